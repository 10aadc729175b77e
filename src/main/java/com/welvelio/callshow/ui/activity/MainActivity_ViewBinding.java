/*
 * Finds each view of MainActivity's layout by id, writes it into the activity's matching field,
 * and routes clicks on the menu icon to onMenuClick. unbind reverses this: it nulls those fields
 * and detaches the listener. The activity is held in target from construction until unbind, and
 * unbind can run only once; after it, the activity's view fields are null.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.view.SnowFlakesLayout;

/**
 * Binds the tabs, pager, drawer and snow views of MainActivity; the menu view calls onMenuClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; null here means the bindings were
   * already released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View menuView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name goes into that error. A layout change that drops or retypes one of these
    // views therefore fails at bind time, not later at first use.
    target.mTabsMain = Utils.findRequiredViewAsType(source, R.id.tabs_main, "field 'mTabsMain'", TabLayout.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mCallShowSwitch = Utils.findRequiredViewAsType(source, R.id.call_show_switch, "field 'mCallShowSwitch'", SwitchCompat.class);
    target.mCallFlashSwitch = Utils.findRequiredViewAsType(source, R.id.call_flash_switch, "field 'mCallFlashSwitch'", SwitchCompat.class);
    target.mItemCallShowSwitch = Utils.findRequiredViewAsType(source, R.id.item_call_show_switch, "field 'mItemCallShowSwitch'", LinearLayout.class);
    target.mItemCallFlashSwitch = Utils.findRequiredViewAsType(source, R.id.item_call_flash_switch, "field 'mItemCallFlashSwitch'", LinearLayout.class);
    target.mItemRateUs = Utils.findRequiredViewAsType(source, R.id.item_rate_us, "field 'mItemRateUs'", LinearLayout.class);
    target.mItemShareFriend = Utils.findRequiredViewAsType(source, R.id.item_share_friend, "field 'mItemShareFriend'", LinearLayout.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", LinearLayout.class);
    target.mItemSettings = Utils.findRequiredViewAsType(source, R.id.item_settings, "field 'mItemSettings'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    target.mNoteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'mNoteLayout'", SnowFlakesLayout.class);
    // Looked up as a plain View because only its clicks are used and no activity field receives
    // it.
    menuView = Utils.findRequiredView(source, R.id.iv_menu, "method 'onMenuClick'");
    // The debouncing listener suppresses clicks that arrive in quick succession, so a fast double
    // tap reaches onMenuClick once.
    menuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call even if a
    // step below throws.
    this.target = null;

    target.mTabsMain = null;
    target.mVpMain = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mCallShowSwitch = null;
    target.mCallFlashSwitch = null;
    target.mItemCallShowSwitch = null;
    target.mItemCallFlashSwitch = null;
    target.mItemRateUs = null;
    target.mItemShareFriend = null;
    target.mItemFeedback = null;
    target.mItemSettings = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mNoteLayout = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the menu
    // view stops holding it.
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
