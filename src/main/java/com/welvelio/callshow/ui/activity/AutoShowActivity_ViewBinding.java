/*
 * Butter Knife binding for AutoShowActivity. The constructor fills mIvAutoshow and
 * mTvAutoshowDownload from the source view and fails if either id is missing or of another type.
 * unbind nulls both fields.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

public class AutoShowActivity_ViewBinding implements Unbinder {
  private AutoShowActivity target;

  @UiThread
  public AutoShowActivity_ViewBinding(AutoShowActivity target, View source) {
    this.target = target;

    target.mIvAutoshow = Utils.findRequiredViewAsType(source, R.id.iv_autoshow, "field 'mIvAutoshow'", ImageView.class);
    target.mTvAutoshowDownload = Utils.findRequiredViewAsType(source, R.id.tv_autoshow_download, "field 'mTvAutoshowDownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a second unbind throws.
    this.target = null;

    target.mIvAutoshow = null;
    target.mTvAutoshowDownload = null;
  }
}
