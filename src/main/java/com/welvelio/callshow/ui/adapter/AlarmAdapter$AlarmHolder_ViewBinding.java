/*
 * Binds the child views of one alarm row into an AlarmAdapter.AlarmHolder and later releases them.
 * The constructor looks up each view in the inflated row by its resource id and assigns it to the
 * matching holder field. unbind clears those same fields and forgets the holder. The calls must
 * run in that order, and each only once: a second unbind throws instead of running twice.
 */
package com.welvelio.callshow.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.ExpandLayout;

public class AlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields receive the views. It becomes null once unbind has run, and that null
   * is how a repeated unbind is detected.
   */
  private AlarmAdapter.AlarmHolder target;

  @UiThread
  public AlarmAdapter$AlarmHolder_ViewBinding(AlarmAdapter.AlarmHolder target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from source, or the view is not of the given
    // class, the ButterKnife helper throws. The quoted field name goes into the error message so
    // the failing binding can be found.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mSwitchAlarm = Utils.findRequiredViewAsType(source, R.id.switch_alarm, "field 'mSwitchAlarm'", SwitchCompat.class);
    target.mTvRepeatDay = Utils.findRequiredViewAsType(source, R.id.tv_repeat_day, "field 'mTvRepeatDay'", TextView.class);
    target.mIvTodown = Utils.findRequiredViewAsType(source, R.id.iv_todown, "field 'mIvTodown'", ImageView.class);
    target.mElAlarm = Utils.findRequiredViewAsType(source, R.id.el_alarm, "field 'mElAlarm'", LinearLayout.class);
    target.mLlRepeat = Utils.findRequiredViewAsType(source, R.id.ll_repeat, "field 'mLlRepeat'", LinearLayout.class);
    target.mIvAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'mIvAlarm'", ImageView.class);
    target.mTvSun = Utils.findRequiredViewAsType(source, R.id.tv_sun, "field 'mTvSun'", TextView.class);
    target.mTvMon = Utils.findRequiredViewAsType(source, R.id.tv_mon, "field 'mTvMon'", TextView.class);
    target.mTvTue = Utils.findRequiredViewAsType(source, R.id.tv_tue, "field 'mTvTue'", TextView.class);
    target.mTvWed = Utils.findRequiredViewAsType(source, R.id.tv_wed, "field 'mTvWed'", TextView.class);
    target.mTvThu = Utils.findRequiredViewAsType(source, R.id.tv_thu, "field 'mTvThu'", TextView.class);
    target.mTvFri = Utils.findRequiredViewAsType(source, R.id.tv_fri, "field 'mTvFri'", TextView.class);
    target.mTvSat = Utils.findRequiredViewAsType(source, R.id.tv_sat, "field 'mTvSat'", TextView.class);
    target.mLlLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'mLlLabel'", LinearLayout.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    target.mSwitchRemind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'mSwitchRemind'", SwitchCompat.class);
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    target.mIvToup = Utils.findRequiredViewAsType(source, R.id.iv_toup, "field 'mIvToup'", ImageView.class);
    target.mLlRepeatTime = Utils.findRequiredViewAsType(source, R.id.ll_repeat_time, "field 'mLlRepeatTime'", LinearLayout.class);
    // The cast to ExpandLayout happens here. A layout whose el_repeat_day is some other view class
    // therefore fails when the row is bound, not later when the adapter calls initExpand, expand
    // or collapse.
    target.mElRepeatDay = Utils.findRequiredViewAsType(source, R.id.el_repeat_day, "field 'mElRepeatDay'", ExpandLayout.class);
    // The holder field is typed as a plain View, so this lookup uses findRequiredView with no
    // class check.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mSwitchVirbate = Utils.findRequiredViewAsType(source, R.id.switch_virbate, "field 'mSwitchVirbate'", SwitchCompat.class);
    target.mLlVibrate = Utils.findRequiredViewAsType(source, R.id.ll_vibrate, "field 'mLlVibrate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its view fields can still be
    // nulled through the local after this.target becomes null.
    AlarmAdapter.AlarmHolder target = this.target;
    // Throwing here makes a double unbind visible instead of letting it pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, which drops the holder's references to the
    // row's views. When a binding is added to or removed from the constructor, this list must
    // change with it.
    target.mTvTime = null;
    target.mSwitchAlarm = null;
    target.mTvRepeatDay = null;
    target.mIvTodown = null;
    target.mElAlarm = null;
    target.mLlRepeat = null;
    target.mIvAlarm = null;
    target.mTvSun = null;
    target.mTvMon = null;
    target.mTvTue = null;
    target.mTvWed = null;
    target.mTvThu = null;
    target.mTvFri = null;
    target.mTvSat = null;
    target.mLlLabel = null;
    target.mTvLabel = null;
    target.mLlRemind = null;
    target.mSwitchRemind = null;
    target.mLlDelete = null;
    target.mIvToup = null;
    target.mLlRepeatTime = null;
    target.mElRepeatDay = null;
    target.mViewLine = null;
    target.mSwitchVirbate = null;
    target.mLlVibrate = null;
  }
}
