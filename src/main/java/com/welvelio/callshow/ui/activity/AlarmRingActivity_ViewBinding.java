/*
 * Binds the eight views of the alarm ringing screen into AlarmRingActivity's fields and sends
 * clicks on the reject and accept icons to its onViewClicked. Those two views are also kept in
 * private fields so that unbind can detach their listeners after the activity's fields are nulled.
 * unbind may be called only once; a second call throws.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.MyVideoView;

import pl.droidsonroids.gif.GifImageView;

public class AlarmRingActivity_ViewBinding implements Unbinder {
  private AlarmRingActivity target;

  /**
   * Both clickable views are kept here because unbind nulls the activity's fields before it
   * removes the listeners.
   */
  private View rejectIconView;

  private View acceptIconView;

  @UiThread
  public AlarmRingActivity_ViewBinding(final AlarmRingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or if the view is not the named type.
    // The six display-only views get no listener.
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ImageView.class);
    target.mBgGif = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mBgGif'", GifImageView.class);
    target.mVvTheme = Utils.findRequiredViewAsType(source, R.id.vv_theme, "field 'mVvTheme'", MyVideoView.class);
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reject_icon, "field 'mRejectIcon' and method 'onViewClicked'");
    target.mRejectIcon = Utils.castView(view, R.id.reject_icon, "field 'mRejectIcon'", ImageView.class);
    rejectIconView = view;
    // Both icons share one handler, ButterKnife's debouncing listener, so onViewClicked must tell
    // them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_icon, "field 'mAcceptIcon' and method 'onViewClicked'");
    target.mAcceptIcon = Utils.castView(view, R.id.accept_icon, "field 'mAcceptIcon'", ImageView.class);
    acceptIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmRingActivity target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBg = null;
    target.mBgGif = null;
    target.mVvTheme = null;
    target.mAvatarIcon = null;
    target.mNumber = null;
    target.mName = null;
    target.mRejectIcon = null;
    target.mAcceptIcon = null;

    // Clearing the listeners also releases the anonymous handlers, which capture the activity.
    rejectIconView.setOnClickListener(null);
    rejectIconView = null;
    acceptIconView.setOnClickListener(null);
    acceptIconView = null;
  }
}
