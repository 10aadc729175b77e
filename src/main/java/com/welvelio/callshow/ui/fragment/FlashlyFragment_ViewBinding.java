/*
 * Binds the ViewPager and the indicator row of FlashlyFragment by id and clears them in unbind. A
 * lookup fails if its view is missing or has another type. Calling unbind twice throws
 * IllegalStateException, because the first call nulls the target.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

public class FlashlyFragment_ViewBinding implements Unbinder {
  private FlashlyFragment target;

  @UiThread
  public FlashlyFragment_ViewBinding(FlashlyFragment target, View source) {
    this.target = target;

    target.mLlCallblockerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
    target.mVpCallblocker = Utils.findRequiredViewAsType(source, R.id.vp_callblocker, "field 'mVpCallblocker'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashlyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears both view references, so the fragment holds none of its views after unbind.
    target.mLlCallblockerIndicator = null;
    target.mVpCallblocker = null;
  }
}
