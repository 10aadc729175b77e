/*
 * Binds the add-alarm screen's views into the activity's fields and sends clicks from thirteen of
 * them to its single onViewClicked method. The constructor looks up each view by id in the source
 * hierarchy, casts it to the field's type and stores it on the target. Each clickable view is also
 * kept in a private field of this binder so that unbind can still reach it after the target's
 * fields are cleared. unbind may run only once: it nulls the target's view fields, removes every
 * click listener set here and drops its own references.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.ExpandLayout;
import com.welvelio.callshow.view.TapeView;

public class AddAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null here means the bindings were already
   * cleared.
   */
  private AddAlarmActivity target;

  /**
   * This and the twelve View fields after it hold the clickable views. They are kept apart from
   * the target's fields because unbind nulls those first and still needs these views to remove
   * their listeners.
   */
  private View ivBackView;

  private View llRepeatView;

  private View tvSunView;

  private View tvMonView;

  private View tvTueView;

  private View tvWedView;

  private View tvThuView;

  private View tvFriView;

  private View tvSatView;

  private View llLabelView;

  private View llRemindView;

  private View tvSaveView;

  private View llVibrateView;

  @UiThread
  public AddAlarmActivity_ViewBinding(final AddAlarmActivity target, View source) {
    this.target = target;

    View view;
    // The one local `view` is reused for each clickable view. The view is found, cast into the
    // target field, remembered in a private field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeat taps into one doClick. Every
    // handler here calls the same onViewClicked, which must tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept by the binder,
    // so unbind only nulls the target field for them.
    target.mTimePickerStart = Utils.findRequiredViewAsType(source, R.id.timePickerStart, "field 'mTimePickerStart'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.ll_repeat, "field 'mLlRepeat' and method 'onViewClicked'");
    target.mLlRepeat = Utils.castView(view, R.id.ll_repeat, "field 'mLlRepeat'", LinearLayout.class);
    llRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alarm, "field 'mIvAlarm'", ImageView.class);
    // The two ExpandLayout fields, mElAddalrm here and mElSelectTime below, are bound like any
    // other view. Only their declared type differs.
    target.mElAddalrm = Utils.findRequiredViewAsType(source, R.id.el_addalrm, "field 'mElAddalrm'", ExpandLayout.class);
    // The seven day-of-week views, Sunday to Saturday, each get an identical listener. They reach
    // onViewClicked with their own ids, R.id.tv_sun through R.id.tv_sat.
    view = Utils.findRequiredView(source, R.id.tv_sun, "field 'mTvSun' and method 'onViewClicked'");
    target.mTvSun = Utils.castView(view, R.id.tv_sun, "field 'mTvSun'", TextView.class);
    tvSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mon, "field 'mTvMon' and method 'onViewClicked'");
    target.mTvMon = Utils.castView(view, R.id.tv_mon, "field 'mTvMon'", TextView.class);
    tvMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tue, "field 'mTvTue' and method 'onViewClicked'");
    target.mTvTue = Utils.castView(view, R.id.tv_tue, "field 'mTvTue'", TextView.class);
    tvTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wed, "field 'mTvWed' and method 'onViewClicked'");
    target.mTvWed = Utils.castView(view, R.id.tv_wed, "field 'mTvWed'", TextView.class);
    tvWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thu, "field 'mTvThu' and method 'onViewClicked'");
    target.mTvThu = Utils.castView(view, R.id.tv_thu, "field 'mTvThu'", TextView.class);
    tvThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fri, "field 'mTvFri' and method 'onViewClicked'");
    target.mTvFri = Utils.castView(view, R.id.tv_fri, "field 'mTvFri'", TextView.class);
    tvFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sat, "field 'mTvSat' and method 'onViewClicked'");
    target.mTvSat = Utils.castView(view, R.id.tv_sat, "field 'mTvSat'", TextView.class);
    tvSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label, "field 'mLlLabel' and method 'onViewClicked'");
    target.mLlLabel = Utils.castView(view, R.id.ll_label, "field 'mLlLabel'", LinearLayout.class);
    llLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_remind, "field 'mLlRemind' and method 'onViewClicked'");
    target.mLlRemind = Utils.castView(view, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    llRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remind and vibrate switches are bound without listeners. Only their enclosing rows,
    // ll_remind and ll_vibrate, receive clicks from this binder.
    target.mSwitchRemind = Utils.findRequiredViewAsType(source, R.id.switch_remind, "field 'mSwitchRemind'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mElSelectTime = Utils.findRequiredViewAsType(source, R.id.el_select_time, "field 'mElSelectTime'", ExpandLayout.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    target.mTapeView = Utils.findRequiredViewAsType(source, R.id.tape_view, "field 'mTapeView'", TapeView.class);
    target.mSwitchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'mSwitchVibrate'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_vibrate, "field 'mLlVibrate' and method 'onViewClicked'");
    target.mLlVibrate = Utils.castView(view, R.id.ll_vibrate, "field 'mLlVibrate'", LinearLayout.class);
    llVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAlarmActivity target = this.target;
    // The target is copied to a local before the field is nulled, so the rest of the method still
    // reaches the activity. A second call finds null and throws IllegalStateException instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity with no view references after unbind.
    target.mIvBack = null;
    target.mTimePickerStart = null;
    target.mLlRepeat = null;
    target.mIvAlarm = null;
    target.mElAddalrm = null;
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
    target.mTvSave = null;
    target.mElSelectTime = null;
    target.mTvValue = null;
    target.mTapeView = null;
    target.mSwitchVibrate = null;
    target.mLlVibrate = null;
    target.mScrollview = null;

    // Setting each listener to null also releases the anonymous listener, which captures the
    // target. The retained field is then nulled so the binder holds no views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llRepeatView.setOnClickListener(null);
    llRepeatView = null;
    tvSunView.setOnClickListener(null);
    tvSunView = null;
    tvMonView.setOnClickListener(null);
    tvMonView = null;
    tvTueView.setOnClickListener(null);
    tvTueView = null;
    tvWedView.setOnClickListener(null);
    tvWedView = null;
    tvThuView.setOnClickListener(null);
    tvThuView = null;
    tvFriView.setOnClickListener(null);
    tvFriView = null;
    tvSatView.setOnClickListener(null);
    tvSatView = null;
    llLabelView.setOnClickListener(null);
    llLabelView = null;
    llRemindView.setOnClickListener(null);
    llRemindView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    llVibrateView.setOnClickListener(null);
    llVibrateView = null;
  }
}
