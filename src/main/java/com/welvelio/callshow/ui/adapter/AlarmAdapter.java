/*
 * Shows alarm items in a RecyclerView, one expandable row per item, and turns taps in a row into
 * in-place edits of that item. bindHolder fills a row from its AlarmRingItem and attaches
 * listeners that change the item. The time picker, the collapse arrow and the alarm switch then
 * call saveAndSchedule, which writes the item through GreenDaoHelper and, once the write reports
 * success, sets or cancels its ring with AlarmScheduler. Repeat days are held as a
 * comma-terminated string of day digits, 0 for Sunday to 6 for Saturday; formatRepeatDays turns it
 * into day names and toggleRepeatDay edits it. Database results are observed on the main thread,
 * and their subscriptions collect in one CompositeSubscription.
 */
package com.welvelio.callshow.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.view.ExpandLayout;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.AdCounters;
import app.callshow.helper.AlarmScheduler;
import app.callshow.helper.AlertPlayer;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import app.callshow.helper.ToastUtils;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder> {

    /**
     * The backing list is held by reference, not copied. Delete removes entries from it directly,
     * setItems replaces it, and the row arrows index into it using the positions they were tagged
     * with.
     */
    private List<AlarmRingItem> items;
    /**
     * The context is cast to Activity for the isFinishing checks and for ExpandLayout.initExpand.
     * The adapter must therefore be built with an Activity, or those casts throw
     * ClassCastException.
     */
    private Context mContext;
    /**
     * When this is null, saveAndSchedule skips both the write and the scheduling.
     */
    private GreenDaoHelper dbHelper;
    /**
     * Created lazily by addSubscribe on first use. Every database subscription made in this
     * adapter is added to it.
     */
    private CompositeSubscription mCompositeSubscription;

    public AlarmAdapter(Context context, List<AlarmRingItem> items, GreenDaoHelper helper) {
        this.mContext = context;
        this.items = items;
        this.dbHelper = helper;
    }

    @Override
    public AlarmAdapter.AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType is passed through, but inflateHolder ignores it, because every row uses the
        // item_alarm layout.
        return inflateHolder(parent, viewType);
    }

    public AlarmHolder inflateHolder(ViewGroup parent, int viewType) {

        // Inflated against parent, unattached, so the item's root keeps its layout_ attributes.
        return new AlarmHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final AlarmHolder holder, int position) {
        // alarm is final and captured by every listener set below. Each click therefore edits this
        // exact object, not whatever sits at this position when the click happens.
        final AlarmRingItem alarm = items.get(position);
        // A null entry skips all binding for the row.
        if (alarm != null) {

            // The collapsed look is applied first. The itemOpen branch further down may replace it
            // with the open look.
            holder.itemView.setBackgroundColor(Color.parseColor("#3a3a3a"));
            holder.mViewLine.setVisibility(View.VISIBLE);

            // Pads each part to two digits. For example, hour 7 and minute 5 give "07:05", while
            // 12 and 30 give "12:30".
            String hour = alarm.getHour() < 10 ? "0" + alarm.getHour() : "" + alarm.getHour();
            String min = alarm.getMin() < 10 ? "0" + alarm.getMin() : "" + alarm.getMin();
            holder.mTvTime.setText(hour + ":" + min);

            // A recycled holder still carries the previous alarm's listener, which setChecked
            // would fire; it is dropped until this alarm's listener is set below.
            holder.mSwitchAlarm.setOnCheckedChangeListener(null);
            if (alarm.getClockSwitch()) {
                holder.mSwitchAlarm.setChecked(true);
            } else {
                holder.mSwitchAlarm.setChecked(false);
            }

            // For example, a repeat value of "1,3," is shown as "Mon,Wed", and an empty or null
            // repeat value is shown as "".
            String repeat = formatRepeatDays(alarm.getRepeat());
            if (!TextUtils.isEmpty(repeat)) {
                holder.mTvRepeatDay.setText(repeat);
            } else {
                holder.mTvRepeatDay.setText("");
            }

            // The repeat icon and the day-picker section follow repeatSelect on every bind, so a
            // recycled row does not keep the previous item's repeat state.
            if (alarm.getRepeatSelect()) {
                holder.mElRepeatDay.initExpand(true, (Activity) mContext);
                holder.mIvAlarm.setImageResource(R.mipmap.btn_repeat_selected);
            } else {
                holder.mElRepeatDay.initExpand(false, (Activity) mContext);
                holder.mIvAlarm.setImageResource(R.mipmap.btn_repeat_normal);
            }

            // No checked-change listener is set on the remind or vibrate switches in this class,
            // so these setChecked calls have no side effects.
            if (alarm.getRemindme()) {
                holder.mSwitchRemind.setChecked(true);
            } else {
                holder.mSwitchRemind.setChecked(false);
            }


            if (alarm.getVibrate()) {
                holder.mSwitchVirbate.setChecked(true);
            } else {
                holder.mSwitchVirbate.setChecked(false);
            }

            // An open row shows the el_alarm detail panel in place of the repeat-time summary, on
            // the lighter background and without the divider. mIvTodown and mIvToup switch a row
            // between these two looks.
            if (alarm.getItemOpen()) {
                holder.mElAlarm.setVisibility(View.VISIBLE);
                holder.mLlRepeatTime.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(Color.parseColor("#767676"));
                holder.mViewLine.setVisibility(View.GONE);
            } else {
                holder.mViewLine.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.parseColor("#3a3a3a"));
                holder.mElAlarm.setVisibility(View.GONE);
                holder.mLlRepeatTime.setVisibility(View.VISIBLE);
            }


            // Each call highlights a day whose digit is present and clears the others.
            highlightRepeatDay(alarm.getRepeat(), "0", holder.mTvSun);
            highlightRepeatDay(alarm.getRepeat(), "1", holder.mTvMon);
            highlightRepeatDay(alarm.getRepeat(), "2", holder.mTvTue);
            highlightRepeatDay(alarm.getRepeat(), "3", holder.mTvWed);
            highlightRepeatDay(alarm.getRepeat(), "4", holder.mTvThu);
            highlightRepeatDay(alarm.getRepeat(), "5", holder.mTvFri);
            highlightRepeatDay(alarm.getRepeat(), "6", holder.mTvSat);

            holder.mTvLabel.setText(alarm.getLabel());

            // The tags record the position at bind time. The arrow listeners read them back at
            // click time to find the item in items.
            holder.mIvTodown.setTag(position);
            holder.mIvToup.setTag(position);


            // 删除
            holder.mLlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed from the list and its ring cancelled only when the
                    // database reports true. A false result leaves both the list and the schedule
                    // untouched.
                    addSubscribe(dbHelper.removeAlarmRing(alarm).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean bool) {
                            if (bool) {
                                AlarmScheduler.cancelAlarm(mContext, alarm);
                                items.remove(alarm);

                                // Once the last alarm is gone, event 37 is posted on RxBus
                                // instead of refreshing the empty list.
                                if (items.size() <= 0) {
                                    RxBus.getInstance().post(new EventMessage(37));
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }));
                }
            });


            // 向下
            holder.mIvTodown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the view's tag, not from the outer position parameter,
                    // which this local shadows.
                    int position = (int) v.getTag();

                    // Clearing every itemOpen flag before setting this one keeps a single expanded
                    // row. The full refresh then rebinds the other rows in their collapsed look.
                    // Another row that was open is saved as it closes, so its edits are kept.
                    for (AlarmRingItem item : items) {
                        if (item.getItemOpen() && item != items.get(position)) {
                            saveAndSchedule(item);
                        }
                        item.setItemOpen(false);
                    }

                    items.get(position).setItemOpen(true);
                    notifyDataSetChanged();
                }
            });

            // 向上
            holder.mIvToup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // This collapses only this row, by updating its own views directly with no
                    // data-set refresh. The view changes match the closed branch of bindHolder.
                    items.get(position).setItemOpen(false);

                    holder.mViewLine.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(Color.parseColor("#3a3a3a"));
                    holder.mElAlarm.setVisibility(View.GONE);
                    holder.mLlRepeatTime.setVisibility(View.VISIBLE);


                    // Closing the row settles the switch. A repeating alarm with at least one
                    // named day stays on. Otherwise repeat is cleared and the switch follows
                    // AdCounters.isTimeAhead. For example, repeatSelect true with repeat "" takes
                    // the else branch. When setChecked changes the state, the switch listener also
                    // runs saveAndSchedule before the call below.
                    if (alarm.getRepeatSelect() && !TextUtils.isEmpty(formatRepeatDays(alarm.getRepeat()))) {
                        holder.mTvRepeatDay.setText(formatRepeatDays(alarm.getRepeat()));
                        holder.mSwitchAlarm.setChecked(true);
                        alarm.setClockSwitch(true);
                    } else {
                        if (AdCounters.isTimeAhead(alarm)) {
                            holder.mSwitchAlarm.setChecked(true);
                            alarm.setClockSwitch(true);
                        } else {
                            alarm.setClockSwitch(false);
                            holder.mSwitchAlarm.setChecked(false);
                        }
                        holder.mTvRepeatDay.setText("");
                        alarm.setRepeat("");
                    }

                    // Saving last means the stored item carries the itemOpen, clockSwitch and
                    // repeat values set above. It also carries any label, remind and vibrate
                    // changes made while the row was open.
                    saveAndSchedule(alarm);
                }
            });


            // 展开
            holder.mLlRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning repeat off collapses the day picker but keeps the repeat string.
                    // Turning it on forces the switch on. Neither branch saves directly: the item
                    // is written through the switch listener when the checked state changes, or
                    // later when the row is closed.
                    if (alarm.getRepeatSelect()) {
                        alarm.setRepeatSelect(false);
                        holder.mElRepeatDay.collapse();
                        holder.mIvAlarm.setImageResource(R.mipmap.btn_repeat_normal);
                        if (AdCounters.isTimeAhead(alarm)) {
                            holder.mSwitchAlarm.setChecked(true);
                            alarm.setClockSwitch(true);
                        } else {
                            alarm.setClockSwitch(false);
                            holder.mSwitchAlarm.setChecked(false);
                        }
                    } else {
                        alarm.setRepeatSelect(true);
                        holder.mElRepeatDay.expand();
                        holder.mSwitchAlarm.setChecked(true);
                        alarm.setClockSwitch(true);

                        holder.mIvAlarm.setImageResource(R.mipmap.btn_repeat_selected);
                        // Only the Saturday view's background is refreshed here, because "6" is
                        // the only day the new string can contain.
                        if (TextUtils.isEmpty(alarm.getRepeat())) {
                            alarm.setRepeat("6,");
                            // 如果开启之前没有选择任何日期，默认是周六
                            highlightRepeatDay(alarm.getRepeat(), "6", holder.mTvSat);
                        }
                    }
                }
            });


            // 标签
            holder.mLlLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label view is passed so the dialog can prefill from its text and write
                    // the confirmed label back to it.
                    showLabelDialog(alarm, holder.mTvLabel);
                }
            });

            // 周日
            holder.mTvSun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each day view passes its digit, along with the views toggleRepeatDay may
                    // update: the day label, the day-picker section, the repeat icon and the alarm
                    // switch.
                    toggleRepeatDay(alarm, "0", holder.mTvSun, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周一
            holder.mTvMon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "1", holder.mTvMon, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周二
            holder.mTvTue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "2", holder.mTvTue, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周三
            holder.mTvWed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "3", holder.mTvWed, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周四
            holder.mTvThu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "4", holder.mTvThu, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周五
            holder.mTvFri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "5", holder.mTvFri, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });

            // 周六
            holder.mTvSat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRepeatDay(alarm, "6", holder.mTvSat, holder.mElRepeatDay, holder.mIvAlarm, holder.mSwitchAlarm);
                }
            });


            // This is attached after every setChecked call above, so binding the row does not
            // trigger it. From then on, any change in checked state, whether made by the user or
            // by code in these listeners, stores the item and then sets or cancels its ring.
            holder.mSwitchAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    alarm.setClockSwitch(isChecked);
                    saveAndSchedule(alarm);
                }
            });

            holder.mLlRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch and the item's remind flag are changed together, but nothing is
                    // written here. The value reaches storage on the next saveAndSchedule for this
                    // item.
                    if (holder.mSwitchRemind.isChecked()) {
                        holder.mSwitchRemind.setChecked(false);
                        alarm.setRemindme(false);
                    } else {
                        holder.mSwitchRemind.setChecked(true);
                        alarm.setRemindme(true);
                    }
                }
            });

            // 选择时间
            holder.mTvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(alarm, holder.mTvTime, holder.mTvRepeatDay, holder.mSwitchAlarm);
                }
            });

            holder.mLlVibrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch tests the item's vibrate flag, not the switch. Turning vibration
                    // on also triggers one vibration through AlertPlayer. As with remind, the
                    // change is not written here.
                    if (alarm.getVibrate()) {
                        holder.mSwitchVirbate.setChecked(false);
                        alarm.setVibrate(false);
                    } else {
                        alarm.setVibrate(true);
                        holder.mSwitchVirbate.setChecked(true);
                        AlertPlayer.getInstance(mContext).vibrateOnce();
                    }
                }
            });
        }
    }

    /**
     * Opens a 24-hour time dialog preset to the alarm's time. On confirm it writes the new time to
     * the item and the row, settles the switch and repeat the same way closing a row does, then
     * saves and schedules. Nothing is shown while the Activity is finishing.
     */
    private void showTimePicker(final AlarmRingItem alarm, final TextView mTvTime, final TextView mTvRepeatDay, final SwitchCompat mSwitchAlarm) {
        if (!((Activity) mContext).isFinishing()) {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            dialog.setCanceledOnTouchOutside(true);

            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_time, null);
            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

            timePicker.setIs24HourView(true);
            // setHour and setMinute need API 23. Older devices use the setCurrentHour and
            // setCurrentMinute forms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(alarm.getHour());
                timePicker.setMinute(alarm.getMin());
            } else {
                timePicker.setCurrentHour(alarm.getHour());
                timePicker.setCurrentMinute(alarm.getMin());
            }
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These zero defaults are overwritten in both branches. The getters are chosen
                    // by API level, as when the picker was preset.
                    int hour = 0;
                    int min = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hour = timePicker.getHour();
                        min = timePicker.getMinute();
                    } else {
                        hour = timePicker.getCurrentHour();
                        min = timePicker.getCurrentMinute();
                    }

                    String hourTemp = hour < 10 ? "0" + hour : "" + hour;
                    String minTemp = min < 10 ? "0" + min : "" + min;
                    mTvTime.setText(hourTemp + ":" + minTemp);
                    alarm.setHour(hour);
                    alarm.setMin(min);

                    // For example, repeatSelect true with repeat "2," keeps the switch on and
                    // shows "Tue". With repeatSelect false, repeat is cleared and the switch is on
                    // only if isTimeAhead is true for the new time.
                    if (alarm.getRepeatSelect() && !TextUtils.isEmpty(formatRepeatDays(alarm.getRepeat()))) {
                        mTvRepeatDay.setText(formatRepeatDays(alarm.getRepeat()));
                        mSwitchAlarm.setChecked(true);
                        alarm.setClockSwitch(true);
                    } else {
                        if (AdCounters.isTimeAhead(alarm)) {
                            mSwitchAlarm.setChecked(true);
                            alarm.setClockSwitch(true);
                        } else {
                            alarm.setClockSwitch(false);
                            mSwitchAlarm.setChecked(false);
                        }
                        mTvRepeatDay.setText("");
                        alarm.setRepeat("");
                    }

                    // The dialog is dismissed right after this call, so the database write and the
                    // scheduling finish after it has closed.
                    saveAndSchedule(alarm);
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Reuses the dialog_add_black_input layout with a label title and hint. Confirming non-empty
     * text updates the row and the item. Confirming empty text shows a toast and keeps the dialog
     * open. The label is not written to the database here.
     */
    private void showLabelDialog(final AlarmRingItem alarm, final TextView tv_label) {
        if (!((Activity) mContext).isFinishing()) {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            dialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_black_input, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(mContext.getString(R.string.label));

            final EditText etLabel = (EditText) view.findViewById(R.id.et_black_number);
            etLabel.setHint(R.string.input_label);
            etLabel.setInputType(InputType.TYPE_CLASS_TEXT);

            // The field is prefilled only when the current label is non-empty and does not contain
            // the R.string.label text. A label that includes that string starts out blank.
            if (!TextUtils.isEmpty(tv_label.getText().toString()) && !tv_label.getText().toString().contains(mContext.getString(R.string.label))) {
                etLabel.setText(tv_label.getText().toString());
            }

            final TextView tvOk = (TextView) view.findViewById(R.id.tv_black_number_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_black_number_cancel);


            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel and confirm each log their own Firebase event before acting.
                    Firebase.getInstance(mContext).logEvent("\u6dfb\u52a0\u95f9\u949f\u9002\u914d\u5668", "\u6807\u7b7e\u5f39\u51fa\u6846\u5173\u95ed");
                    dialog.dismiss();
                }
            });


            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Firebase.getInstance(mContext).logEvent("\u6dfb\u52a0\u95f9\u949f\u9002\u914d\u5668", "\u786e\u5b9a\u6dfb\u52a0\u6807\u7b7e");

                    String labelStr = etLabel.getText().toString();

                    if (TextUtils.isEmpty(labelStr)) {
                        ToastUtils.show(mContext.getString(R.string.input_label));
                    } else {

                        tv_label.setText(labelStr);
                        alarm.setLabel(labelStr);
                        dialog.dismiss();
                    }

                }
            });

            dialog.setContentView(view);

            dialog.show();
        }
    }

    /**
     * 保存、开启闹钟
     */
    private void saveAndSchedule(final AlarmRingItem alarm) {
        // The schedule step waits until the database write reports true, and runs on the UI
        // thread. With the switch on and isTimeAhead true, the alarm is scheduled with its repeat
        // flag. With isTimeAhead false, only a repeating alarm is scheduled, so a one-shot alarm
        // is stored but not set. With the switch off, its pending ring is cancelled.
        if (dbHelper != null && alarm != null) {

            // A null helper or item makes this method do nothing. A false write result neither
            // schedules nor cancels, so any earlier ring stays as it was.
            addSubscribe(dbHelper.saveAlarmRing(alarm).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean bool) {
                    if (bool) {

                        if (alarm.getClockSwitch()) {
                            if (AdCounters.isTimeAhead(alarm)) {
                                if (alarm.getRepeatSelect()) {
                                    AlarmScheduler.scheduleAlarm(mContext, alarm, true);
                                } else {
                                    AlarmScheduler.scheduleAlarm(mContext, alarm, false);
                                }
                            } else {
                                if (alarm.getRepeatSelect()) {
                                    AlarmScheduler.scheduleAlarm(mContext, alarm, true);
                                }
                            }
                        } else {
                            AlarmScheduler.cancelAlarm(mContext, alarm);
                        }
                    }
                }
            }));
        }

    }

    protected void addSubscribe(Subscription subscription) {
        // The CompositeSubscription is created only on the first call, and every later
        // subscription joins the same one.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        mCompositeSubscription.add(subscription);
    }


    /**
     * 选择某一天
     */
    private void toggleRepeatDay(AlarmRingItem alarm, String day, TextView textView, ExpandLayout expandLayout, ImageView imageView, SwitchCompat switchCompat) {

        // Adds day to the comma-terminated repeat string, or removes it, and updates the views
        // passed in. For example, "1,3," with day "3" becomes "1,", and with day "5" becomes
        // "1,3,5,". Days are appended as single digits, so the contains test matches whole
        // entries.
        String selectStr = alarm.getRepeat();
        if (!TextUtils.isEmpty(selectStr) && selectStr.contains(day)) {
            // 已经选择过了，要删除这一天
            textView.setBackground(null);

            String[] dayArray = selectStr.split(",");
            List<String> dayList = Arrays.asList(dayArray);
            // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
            // size and its remove would throw. remove(day) drops only the first match, so "1,3,"
            // minus "3" gives "1,".
            List<String> days = new ArrayList<>();
            days.addAll(dayList);

            days.remove(day);
            alarm.setRepeat(joinDays(days));

            // Removing the last day turns repeat off and collapses the picker. The switch then
            // follows isTimeAhead, as it does for a one-shot alarm.
            if (TextUtils.isEmpty(joinDays(days))) {
                expandLayout.collapse();
                imageView.setImageResource(R.mipmap.btn_repeat_normal);

                alarm.setRepeatSelect(false);

                if (AdCounters.isTimeAhead(alarm)) {
                    switchCompat.setChecked(true);
                    alarm.setClockSwitch(true);
                } else {
                    switchCompat.setChecked(false);
                    alarm.setClockSwitch(false);
                }
            }
        } else {
            // 增加
            textView.setBackgroundResource(R.drawable.bg_repeat_alarm);
            // Adding a day always turns the alarm on. If the switch was off, setChecked fires its
            // listener and the item is saved. If it was already on, the new day is stored at the
            // next saveAndSchedule, such as when the row is closed.
            alarm.setRepeat(alarm.getRepeat() + day + ",");

            switchCompat.setChecked(true);
            alarm.setClockSwitch(true);
        }
    }

    /**
     * 选中某一天的背景色变化
     */
    private void highlightRepeatDay(String repeatDays, String day, TextView textView) {
        // An empty or null repeatDays string clears the background of every day.
        if (!TextUtils.isEmpty(repeatDays) && repeatDays.contains(day)) {
            textView.setBackgroundResource(R.drawable.bg_repeat_alarm);
        } else {
            textView.setBackground(null);
        }
    }

    /**
     * 根据设置的重复天数，显示星期
     */
    private String formatRepeatDays(String daysString) {
        // Maps each digit to its day name and joins the names with commas, dropping the final
        // comma. For example, "0,6," splits to "0" and "6" (split discards the trailing empty
        // piece), builds "Sun,Sat,", and returns "Sun,Sat".
        String daysStr = "";
        if (!TextUtils.isEmpty(daysString)) {
            String[] days = daysString.split(",");

            for (String s : days) {
                daysStr += dayName(s) + ",";
            }
        }

        // A one-character result can only be a lone comma from a single unrecognised entry. For
        // example, "x," gives ",", which becomes "" just as an empty input does.
        if (!TextUtils.isEmpty(daysStr) && daysStr.length() > 1) {
            daysStr = daysStr.substring(0, daysStr.length() - 1);
        } else {
            daysStr = "";
        }

        return daysStr;
    }

    private String joinDays(List<String> days) {

        // Reverses the split: every entry gets a trailing comma. For example, "1" and "3" give
        // "1,3,", and an empty list gives "", which toggleRepeatDay treats as no days.
        String daysStr = "";
        for (String s : days) {
            daysStr += s + ",";
        }

        return daysStr;
    }

    private String dayName(String s) {
        String day = "";
        // Only "0" through "6" have names; any other string, including "", returns "". split never
        // yields null entries, so the String switch does not hit a null.
        switch (s) {
            case "0":
                day = "Sun";
                break;
            case "1":
                day = "Mon";
                break;
            case "2":
                day = "Tue";
                break;
            case "3":
                day = "Wed";
                break;
            case "4":
                day = "Thu";
                break;
            case "5":
                day = "Fri";
                break;
            case "6":
                day = "Sat";
                break;
            default:
                break;

        }

        return day;
    }


    public int indexOfId(long id) {

        // Starting at -1 makes a missing id report -1. The loop does not stop at a match, so with
        // duplicate ids the last matching index is returned.
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                position = i;
            }
        }

        return position;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setItems(List<AlarmRingItem> alarms) {
        // A null argument is ignored and the current items stay. Otherwise the given list is
        // adopted by reference and every row is rebound.
        if (null != alarms) {
            this.items = alarms;
            notifyDataSetChanged();
        }
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor and read by bindHolder. They
     * are not private, so the binding class in the same package can assign them.
     */
    class AlarmHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.switch_alarm)
        SwitchCompat mSwitchAlarm;
        @BindView(R.id.tv_repeat_day)
        TextView mTvRepeatDay;
        @BindView(R.id.iv_todown)
        ImageView mIvTodown;
        @BindView(R.id.el_alarm)
        LinearLayout mElAlarm;
        @BindView(R.id.ll_repeat)
        LinearLayout mLlRepeat;
        @BindView(R.id.iv_alarm)
        ImageView mIvAlarm;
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
        @BindView(R.id.ll_delete)
        LinearLayout mLlDelete;
        @BindView(R.id.iv_toup)
        ImageView mIvToup;
        @BindView(R.id.ll_repeat_time)
        LinearLayout mLlRepeatTime;
        @BindView(R.id.el_repeat_day)
        ExpandLayout mElRepeatDay;
        @BindView(R.id.view_line)
        View mViewLine;
        @BindView(R.id.switch_virbate)
        SwitchCompat mSwitchVirbate;
        @BindView(R.id.ll_vibrate)
        LinearLayout mLlVibrate;

        public AlarmHolder(View view) {
            super(view);
            // Binding in the constructor sets every field before the first bindHolder call. A view
            // missing from item_alarm makes construction throw.
            ButterKnife.bind(this, view);
        }
    }
}
