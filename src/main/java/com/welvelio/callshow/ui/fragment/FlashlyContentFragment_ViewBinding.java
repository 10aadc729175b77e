/*
 * Binds the three views of FlashlyContentFragment by id from the inflated layout and clears them
 * again. The constructor looks up the list, the no-data text and the loading overlay, and a lookup
 * fails if its id is missing or has the wrong view type. unbind nulls the view fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;

public class FlashlyContentFragment_ViewBinding implements Unbinder {
  private FlashlyContentFragment target;

  @UiThread
  public FlashlyContentFragment_ViewBinding(FlashlyContentFragment target, View source) {
    this.target = target;

    target.mXrcvFlashContent = Utils.findRequiredViewAsType(source, R.id.xrcv_calllog, "field 'mXrcvFlashContent'", XRecyclerView.class);
    target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashlyContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated unbind.
    this.target = null;

    target.mXrcvFlashContent = null;
    target.mTvNodata = null;
    target.mRlLoading = null;
  }
}
