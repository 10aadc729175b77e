/*
 * Connects MainShowFragment's view fields to views found by id under a source view, and sends
 * clicks on the refresh text and the permission-hint row to the fragment's onClick. The
 * constructor fills every field and attaches the click listeners. unbind reverses this and may run
 * only once, because it clears target and throws on a second call. The two clickable views are
 * also kept in fields of their own, so unbind can still detach their listeners after the
 * fragment's fields are nulled.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MainShowFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private MainShowFragment target;

  /**
   * Kept only so unbind can remove the click listener from the refresh view.
   */
  private View refreshView;

  private View permissionHintView;

  @UiThread
  public MainShowFragment_ViewBinding(final MainShowFragment target, View source) {
    this.target = target;

    // Reused for both clickable views, because each one needs its plain View reference after the
    // typed cast.
    View view;
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    target.mMMeLoading = Utils.findRequiredViewAsType(source, R.id.mMeLoading, "field 'mMMeLoading'", FrameLayout.class);
    target.mMViewTips = Utils.findRequiredViewAsType(source, R.id.mViewTips, "field 'mMViewTips'", TextView.class);
    // The quoted field text is only used in the failure message when the id is not found in
    // source.
    view = Utils.findRequiredView(source, R.id.mRefresh, "field 'mMRefresh'");
    target.mMRefresh = Utils.castView(view, R.id.mRefresh, "field 'mMRefresh'", TextView.class);
    refreshView = view;
    // The debouncing wrapper filters rapid repeated clicks before doClick forwards them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMErrEmptyView = Utils.findRequiredViewAsType(source, R.id.mErrEmptyView, "field 'mMErrEmptyView'", FrameLayout.class);
    target.mXcvMainshow = Utils.findRequiredViewAsType(source, R.id.xcv_mainshow, "field 'mXcvMainshow'", XRecyclerView.class);
    target.mTvPermissionHint = Utils.findRequiredViewAsType(source, R.id.tv_permission_hint, "field 'mTvPermissionHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_permission_hint, "field 'mLlPermissionHint'");
    target.mLlPermissionHint = Utils.castView(view, R.id.ll_permission_hint, "field 'mLlPermissionHint'", LinearLayout.class);
    permissionHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainShowFragment target = this.target;
    // A second unbind finds target already null and fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressWheel = null;
    target.mMMeLoading = null;
    target.mMViewTips = null;
    target.mMRefresh = null;
    target.mMErrEmptyView = null;
    target.mXcvMainshow = null;
    target.mTvPermissionHint = null;
    target.mLlPermissionHint = null;

    // The click listeners are removed so the detached views no longer call back into the fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
    permissionHintView.setOnClickListener(null);
    permissionHintView = null;
  }
}
