/*
 * Binds a settings screen's views into the matching fields of a SettingsActivity and sends clicks
 * on seven of them to its single onClick method; unbind reverses all of it. The constructor finds
 * each view in source by resource id, and ButterKnife's required lookups throw if a view is
 * missing or has the wrong type. The seven clickable views are also stored here, because unbind
 * nulls the activity's fields before it detaches their listeners. An instance can be unbound once;
 * a second unbind throws.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SettingsActivity target;

  /**
   * Kept only so unbind can detach listeners, since by that point the activity's own fields for
   * these views are already null.
   */
  private View privacyPolicyView;
  private View flashOnOffView;
  private View flash1View;
  private View flash2View;
  private View flash3View;
  private View flash4View;
  private View flash5View;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the untyped view is needed for the listener, and the typed
    // cast is needed for the field.
    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    // The description string only shows up in the exception message when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.item_privacy_policy, "field 'mItemPrivacyPolicy' and method 'onClick'");
    target.mItemPrivacyPolicy = Utils.castView(view, R.id.item_privacy_policy, "field 'mItemPrivacyPolicy'", LinearLayout.class);
    privacyPolicyView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main loop has run once,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same method, so the activity has to tell the views apart by
        // v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_on_off, "field 'mTvFlashOnOff' and method 'onClick'");
    target.mTvFlashOnOff = Utils.castView(view, R.id.tv_flash_on_off, "field 'mTvFlashOnOff'", TextView.class);
    flashOnOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_1, "field 'mTvFlash1' and method 'onClick'");
    target.mTvFlash1 = Utils.castView(view, R.id.tv_flash_1, "field 'mTvFlash1'", TextView.class);
    flash1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_2, "field 'mTvFlash2' and method 'onClick'");
    target.mTvFlash2 = Utils.castView(view, R.id.tv_flash_2, "field 'mTvFlash2'", TextView.class);
    flash2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_3, "field 'mTvFlash3' and method 'onClick'");
    target.mTvFlash3 = Utils.castView(view, R.id.tv_flash_3, "field 'mTvFlash3'", TextView.class);
    flash3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_4, "field 'mTvFlash4' and method 'onClick'");
    target.mTvFlash4 = Utils.castView(view, R.id.tv_flash_4, "field 'mTvFlash4'", TextView.class);
    flash4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flash_5, "field 'mTvFlash5' and method 'onClick'");
    target.mTvFlash5 = Utils.castView(view, R.id.tv_flash_5, "field 'mTvFlash5'", TextView.class);
    flash5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener, so no reference is kept for unbind.
    target.mFlashContainer = Utils.findRequiredViewAsType(source, R.id.flash_container, "field 'mFlashContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field before clearing anything makes any later call fail
    // at the null check.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, including the container that has no
    // listener.
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mAppbarLayout = null;
    target.mItemPrivacyPolicy = null;
    target.mTvFlashOnOff = null;
    target.mTvFlash1 = null;
    target.mTvFlash2 = null;
    target.mTvFlash3 = null;
    target.mTvFlash4 = null;
    target.mTvFlash5 = null;
    target.mFlashContainer = null;

    // Listeners are removed through the stored references, because the activity's fields for these
    // views were nulled above.
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    flashOnOffView.setOnClickListener(null);
    flashOnOffView = null;
    flash1View.setOnClickListener(null);
    flash1View = null;
    flash2View.setOnClickListener(null);
    flash2View = null;
    flash3View.setOnClickListener(null);
    flash3View = null;
    flash4View.setOnClickListener(null);
    flash4View = null;
    flash5View.setOnClickListener(null);
    flash5View = null;
  }
}
