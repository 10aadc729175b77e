/*
 * Binds the views in UnHookCallActivity's layout to its fields and routes clicks on three views to
 * its onClick, then undoes all of it in unbind. The constructor looks up each id under source
 * through ButterKnife's required-view helpers, which throw if an id is missing or has the wrong
 * type. The three clickable views are kept in fields so unbind can remove their listeners. unbind
 * can succeed only once per binding.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.CircleImageView;

public class UnHookCallActivity_ViewBinding implements Unbinder {
  private UnHookCallActivity target;

  private View ivCloseView;

  private View tvViewMoreView;

  private View ivCloseUnhookView;

  @UiThread
  public UnHookCallActivity_ViewBinding(final UnHookCallActivity target, View source) {
    this.target = target;

    View view;
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    target.mTvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mTvPhoneName'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    // iv_close is both a field and a click target, so its view is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    // Each listener forwards the clicked view to onClick, which tells the buttons apart by id;
    // DebouncingOnClickListener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'mTvViewMore' and method 'onClick'");
    target.mTvViewMore = Utils.castView(view, R.id.tv_view_more, "field 'mTvViewMore'", TextView.class);
    tvViewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
    // iv_close_unhook has no field in the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_close_unhook, "method 'onClick'");
    ivCloseUnhookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnHookCallActivity target = this.target;
    // A second unbind finds target cleared and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields is what the null checks in its Rx callbacks rely on after
    // unbinding.
    target.mCivAvatar = null;
    target.mTvPhoneName = null;
    target.mTvDetail = null;
    target.mTvArea = null;
    target.mIvClose = null;
    target.mTvViewMore = null;
    target.mFlAd = null;

    // Removing the listeners stops the views from keeping this binding, and through it the
    // activity, reachable.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvViewMoreView.setOnClickListener(null);
    tvViewMoreView = null;
    ivCloseUnhookView.setOnClickListener(null);
    ivCloseUnhookView = null;
  }
}
