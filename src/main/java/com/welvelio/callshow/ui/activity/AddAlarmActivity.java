/*
 * Builds one AlarmRingItem from the screen's controls and saves it. onCreate binds the layout;
 * setupView then configures the picker, the two collapsed panels and the snooze tape, and initData
 * sets the default snooze. After that every click goes through onViewClicked, which writes into
 * the single mAlarm and mirrors the change in the views. The hour and minute are read only when
 * Save is pressed, and the activity closes only when the database reports the row as saved.
 */
package com.welvelio.callshow.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.view.ExpandLayout;
import com.welvelio.callshow.view.TapeView;

import app.callshow.helper.AdCounters;
import app.callshow.helper.AlarmScheduler;
import app.callshow.helper.AlertPlayer;
import app.callshow.helper.EventMessage;
import app.callshow.helper.RxBus;
import app.callshow.helper.ToastUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import javax.inject.Inject;

/**
 * Adds one alarm: time, repeat days, label, remind with snooze minutes, vibrate. Save stores and
 * schedules it, then posts event 36 for the alarm list.
 */
public class AddAlarmActivity extends BaseActivity {
    /**
     * Snooze minutes shown and stored before the user moves the tape.
     */
    private static final int DEFAULT_SNOOZE = 5;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.timePickerStart)
    TimePicker mTimePickerStart;
    @BindView(R.id.ll_repeat)
    LinearLayout mLlRepeat;
    @BindView(R.id.iv_alarm)
    ImageView mIvAlarm;
    @BindView(R.id.el_addalrm)
    ExpandLayout mElAddalrm;
    @BindView(R.id.tv_sun)
    TextView mTvSun;
    @BindView(R.id.tv_mon)
    TextView mTvMon;
    @BindView(R.id.tv_tue)
    TextView mTvTue;
    @BindView(R.id.tv_wed)
    TextView mTvWed;
    @BindView(R.id.tv_thu)
    TextView mTvThu;
    @BindView(R.id.tv_fri)
    TextView mTvFri;
    @BindView(R.id.tv_sat)
    TextView mTvSat;
    @BindView(R.id.ll_label)
    LinearLayout mLlLabel;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.ll_remind)
    LinearLayout mLlRemind;
    @BindView(R.id.switch_remind)
    SwitchCompat mSwitchRemind;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.el_select_time)
    ExpandLayout mElSelectTime;
    @BindView(R.id.tv_value)
    TextView mTvValue;
    @BindView(R.id.tape_view)
    TapeView mTapeView;
    @BindView(R.id.switch_vibrate)
    SwitchCompat mSwitchVibrate;
    @BindView(R.id.ll_vibrate)
    LinearLayout mLlVibrate;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;

    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    /**
     * The one alarm this screen edits; clicks change it in place and saveAlarm stores this same
     * object.
     */
    private final AlarmRingItem mAlarm = new AlarmRingItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setupView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_alarm;
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void setupView() {
        // In 24-hour mode, saveAlarm reads the picker's hour as 0 to 23.
        mTimePickerStart.setIs24HourView(true);
        // Both panels start folded; repeat days and snooze minutes appear only when their option
        // is switched on.
        mElAddalrm.initExpand(false, this);
        mElSelectTime.initExpand(false, this);
        mTapeView.setOnValueChangeListener(new TapeView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                showSnooze(value);
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the tape and the stored snooze directly, so mAlarm has 5 minutes even if the user
        // never touches the tape.
        mTapeView.setValue(DEFAULT_SNOOZE);
        showSnooze(DEFAULT_SNOOZE);
    }

    private void showSnooze(int minutes) {
        // Every tape move lands here, so the stored snooze always matches the number shown.
        mAlarm.setSnooze(minutes);
        mTvValue.setText(minutes + " min");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_repeat:
                // Folding the panel keeps the chosen days in mAlarm; saveAlarm clears them later
                // because repeat is then off.
                if (mAlarm.getRepeatSelect()) {
                    mAlarm.setRepeatSelect(false);
                    mElAddalrm.collapse();
                    mIvAlarm.setImageResource(R.mipmap.btn_repeat_normal);
                } else {
                    mAlarm.setRepeatSelect(true);
                    mElAddalrm.expand();
                    mIvAlarm.setImageResource(R.mipmap.btn_repeat_selected);
                    // Saturday is chosen when repeat is turned on with no day, as in the list.
                    if (TextUtils.isEmpty(mAlarm.getRepeat())) {
                        toggleRepeatDay("6", mTvSat);
                    }
                }
                break;
            case R.id.tv_sun:
                toggleRepeatDay("0", mTvSun);
                break;
            case R.id.tv_mon:
                toggleRepeatDay("1", mTvMon);
                break;
            case R.id.tv_tue:
                toggleRepeatDay("2", mTvTue);
                break;
            case R.id.tv_wed:
                toggleRepeatDay("3", mTvWed);
                break;
            case R.id.tv_thu:
                toggleRepeatDay("4", mTvThu);
                break;
            case R.id.tv_fri:
                toggleRepeatDay("5", mTvFri);
                break;
            case R.id.tv_sat:
                toggleRepeatDay("6", mTvSat);
                break;
            case R.id.ll_label:
                showLabelDialog();
                break;
            case R.id.ll_remind:
                // Toggles the alarm's own flag and then copies it into the switch, so the view and
                // the alarm cannot drift apart.
                mAlarm.setRemindme(!mAlarm.getRemindme());
                mSwitchRemind.setChecked(mAlarm.getRemindme());
                if (mAlarm.getRemindme()) {
                    mElSelectTime.expand();
                } else {
                    mElSelectTime.collapse();
                }
                break;
            case R.id.ll_vibrate:
                mAlarm.setVibrate(!mAlarm.getVibrate());
                mSwitchVibrate.setChecked(mAlarm.getVibrate());
                if (mAlarm.getVibrate()) {
                    // Gives one buzz as a preview when vibration is turned on; turning it off is
                    // silent.
                    AlertPlayer.getInstance(this).vibrateOnce();
                }
                break;
            case R.id.tv_save:
                saveAlarm();
                break;
            default:
                break;
        }
    }

    /**
     * Adds or removes one day digit ("0" Sunday .. "6" Saturday); removing the last day turns
     * repeat off.
     */
    private void toggleRepeatDay(String day, TextView textView) {
        String repeat = mAlarm.getRepeat();
        // Each day is one digit followed by a comma, so contains finds a day exactly: turning on
        // Monday and then Wednesday gives "1,3,".
        if (repeat.contains(day)) {
            textView.setBackground(null);
            // Removing the digit together with its comma keeps the format: removing Monday from
            // "1,3," leaves "3,".
            mAlarm.setRepeat(repeat.replace(day + ",", ""));
            // With no day left the panel folds and the icon switches back, as if repeat had been
            // tapped off.
            if (TextUtils.isEmpty(mAlarm.getRepeat())) {
                mAlarm.setRepeatSelect(false);
                mElAddalrm.collapse();
                mIvAlarm.setImageResource(R.mipmap.btn_repeat_normal);
            }
        } else {
            textView.setBackgroundResource(R.drawable.bg_repeat_alarm);
            mAlarm.setRepeat(repeat + day + ",");
        }
    }

    private void showLabelDialog() {
        // Reuses the blacklist number input layout, retitled and given a label hint, as the label
        // prompt.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_black_input, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.label);
        final EditText etLabel = (EditText) view.findViewById(R.id.et_black_number);
        etLabel.setHint(R.string.input_label);
        etLabel.setInputType(InputType.TYPE_CLASS_TEXT);
        if (!TextUtils.isEmpty(mAlarm.getLabel())) {
            etLabel.setText(mAlarm.getLabel());
        }
        view.findViewById(R.id.tv_black_number_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_black_number_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = etLabel.getText().toString();
                // An empty label keeps the dialog open with a hint toast instead of storing an
                // empty label.
                if (TextUtils.isEmpty(label)) {
                    ToastUtils.show(getString(R.string.input_label));
                } else {
                    mTvLabel.setText(label);
                    mAlarm.setLabel(label);
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same rule as the list's editor: an alarm with repeat days is on; otherwise the days are
     * cleared and it is on only if its time is still ahead today.
     */
    private void saveAlarm() {
        // getCurrentHour and getCurrentMinute give the 24-hour time set in the picker, so 07:30
        // becomes hour 7 and minute 30.
        mAlarm.setHour(mTimePickerStart.getCurrentHour());
        mAlarm.setMin(mTimePickerStart.getCurrentMinute());
        if (mAlarm.getRepeatSelect() && !TextUtils.isEmpty(mAlarm.getRepeat())) {
            mAlarm.setClockSwitch(true);
        } else {
            // Worked case: turning repeat on (which picks Saturday) and then off leaves repeat
            // "6," with repeatSelect false, so the days are cleared here and the alarm is saved as
            // a one-time alarm.
            mAlarm.setRepeat("");
            mAlarm.setClockSwitch(AdCounters.isTimeAhead(mAlarm));
        }
        // The save result is delivered on the main thread, because the callback schedules the
        // alarm, posts to the bus and finishes the activity.
        addSubscribe(mGreenDaoHelper.saveAlarmRing(mAlarm).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean saved) {
                // When saving fails, nothing is scheduled and the screen stays open with its
                // values.
                if (saved) {
                    // The id exists only after the insert; it is the PendingIntent's request code.
                    if (mAlarm.getClockSwitch()) {
                        AlarmScheduler.scheduleAlarm(AddAlarmActivity.this, mAlarm, mAlarm.getRepeatSelect());
                    }
                    // Event 36 carries this same alarm object to the list, after scheduling and
                    // before the screen closes.
                    RxBus.getInstance().post(new EventMessage(36, mAlarm));
                    finish();
                }
            }
        }));
    }
}
