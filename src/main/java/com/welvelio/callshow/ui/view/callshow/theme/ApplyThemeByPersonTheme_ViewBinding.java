/*
 * Wires each view field of ApplyThemeByPersonTheme to its child in the inflated layout, and unbind
 * clears those fields again. The constructor looks up each id under source with Butter Knife's
 * required lookup. That lookup throws if a view is absent or has the wrong type, so the layout
 * must hold all eight ids.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.MyVideoView;

import pl.droidsonroids.gif.GifImageView;

public class ApplyThemeByPersonTheme_ViewBinding implements Unbinder {
  private ApplyThemeByPersonTheme target;

  @UiThread
  public ApplyThemeByPersonTheme_ViewBinding(ApplyThemeByPersonTheme target, View source) {
    // Kept so unbind can clear the same instance's fields.
    this.target = target;

    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
    target.mBgGif = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mBgGif'", GifImageView.class);
    target.mMvvCallShow = Utils.findRequiredViewAsType(source, R.id.mvv_call_show, "field 'mMvvCallShow'", MyVideoView.class);
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mRejectIcon = Utils.findRequiredViewAsType(source, R.id.reject_icon, "field 'mRejectIcon'", ImageView.class);
    target.mAcceptIcon = Utils.findRequiredViewAsType(source, R.id.accept_icon, "field 'mAcceptIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyThemeByPersonTheme target = this.target;
    // The field is nulled just below, so any call after the first one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg = null;
    target.mBgGif = null;
    target.mMvvCallShow = null;
    target.mAvatarIcon = null;
    target.mNumber = null;
    target.mName = null;
    target.mRejectIcon = null;
    target.mAcceptIcon = null;
  }
}
