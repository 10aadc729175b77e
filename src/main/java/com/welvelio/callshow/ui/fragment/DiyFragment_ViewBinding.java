/*
 * Binds DiyFragment's four view fields to the views with matching ids in the inflated layout,
 * using Utils.findRequiredViewAsType for each lookup, and sets those fields back to null on
 * unbind.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;

public class DiyFragment_ViewBinding implements Unbinder {
  private DiyFragment target;

  @UiThread
  public DiyFragment_ViewBinding(DiyFragment target, View source) {
    this.target = target;

    target.mMMeLoading = Utils.findRequiredViewAsType(source, R.id.mMeLoading, "field 'mMMeLoading'", FrameLayout.class);
    target.mMViewTips = Utils.findRequiredViewAsType(source, R.id.mViewTips, "field 'mMViewTips'", TextView.class);
    target.mMErrEmptyView = Utils.findRequiredViewAsType(source, R.id.mErrEmptyView, "field 'mMErrEmptyView'", FrameLayout.class);
    target.mXcvMainshow = Utils.findRequiredViewAsType(source, R.id.xcv_mainshow, "field 'mXcvMainshow'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyFragment target = this.target;
    // A second unbind throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set back to null.
    target.mMMeLoading = null;
    target.mMViewTips = null;
    target.mMErrEmptyView = null;
    target.mXcvMainshow = null;
  }
}
