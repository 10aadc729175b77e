/*
 * Drives the alarm feature through its screens: AddAlarmActivity with its time picker and label
 * dialog, AlarmFragment hosted in a bare AppCompatActivity, AlarmRingActivity with accept and
 * reject, AlarmClockReceiver, and AlarmAdapter. Alarms are saved through the shared GreenDaoHelper
 * with io work run inline, and scheduling is read from Robolectric's AlarmManager shadow. Times
 * come from the real clock, so each expectation is built from Calendar.getInstance() inside the
 * test.
 */
package com.welvelio.callshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.AddAlarmActivity;
import com.welvelio.callshow.ui.activity.AlarmRingActivity;
import com.welvelio.callshow.ui.adapter.AlarmAdapter;
import com.welvelio.callshow.ui.fragment.AlarmFragment;
import com.welvelio.callshow.ui.receiver.AlarmClockReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.callshow.helper.AlarmScheduler;
import app.callshow.helper.EventMessage;
import app.callshow.helper.RxBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the app's AlarmManager. getNextScheduledAlarm removes the alarm it
     * returns, while peekNextScheduledAlarm leaves it in place.
     */
    private ShadowAlarmManager alarms;
    private GreenDaoHelper db;

    @Before
    public void setUp() {
        // io work runs on the calling thread, so saves are stored before the next line; the hook
        // is reset after each test.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        db = CallShowApplication.getApplicationComponent().getGreenDaoHelper();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static void click(View view) {
        // Idles the main looper after the click so that posted work and main-thread deliveries run
        // before the assertions.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar at(Calendar time) {
        // Copies the time and drops seconds and milliseconds, so 07:42:31.250 becomes
        // 07:42:00.000, the form in which alarm triggers are compared.
        Calendar minute = (Calendar) time.clone();
        minute.set(Calendar.SECOND, 0);
        minute.set(Calendar.MILLISECOND, 0);
        return minute;
    }

    private View showAlarmTab() {
        // A plain AppCompatActivity hosts the fragment so the tab is tested alone. commitNow
        // attaches it at once, and the idle delivers its loaded list.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlarmFragment tab = new AlarmFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getView();
    }

    private static View row(View tab) {
        RecyclerView list = tab.findViewById(R.id.rv_alarm);
        // The list is not part of a laid-out window, so it is measured with spec 0 (unspecified)
        // and laid out at 480 by 1600 to make it create rows. Returns null when there are none.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }

    /** A stored alarm that is on and rings at this minute. */
    private AlarmRingItem ringingNow(String repeat, boolean remind) {
        // Uses the hour and minute of now, so the alarm rings at this minute.
        Calendar now = Calendar.getInstance();
        AlarmRingItem item = new AlarmRingItem();
        item.setHour(now.get(Calendar.HOUR_OF_DAY));
        item.setMin(now.get(Calendar.MINUTE));
        item.setRepeat(repeat);
        // Repeat selection follows whether any days were given.
        item.setRepeatSelect(!repeat.isEmpty());
        item.setRemindme(remind);
        item.setSnooze(5);
        item.setClockSwitch(true);
        // Saved with the io hook inline, so the item has its stored id when returned.
        db.saveAlarmRing(item).subscribe();
        return item;
    }

    private AlarmRingActivity ring(AlarmRingItem item) {
        // The ring screen receives the alarm as the "alarmclock" extra.
        return Robolectric.buildActivity(AlarmRingActivity.class,
                new Intent(app, AlarmRingActivity.class).putExtra("alarmclock", item)).setup().get();
    }

    @Test
    public void addedAlarmIsListedScheduledAndRingsWithItsLabel() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);
        // Skips rather than fails when two minutes from now falls on the next day, as when 23:59
        // becomes 00:01.
        assumeTrue(later.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        View tab = showAlarmTab();

        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
        TimePicker picker = add.findViewById(R.id.timePickerStart);
        picker.setCurrentHour(later.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(later.get(Calendar.MINUTE));
        // Opens the label dialog, which is then filled with "Wake up" and confirmed.
        click(add.findViewById(R.id.ll_label));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_black_number)).setText("Wake up");
        click(dialog.findViewById(R.id.tv_black_number_ok));
        click(add.findViewById(R.id.tv_save));

        assertTrue(add.isFinishing());
        // The row shows the time zero-padded, so 7:05 would read "07:05".
        assertEquals(String.format("%02d:%02d", later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE)),
                ((TextView) row(tab).findViewById(R.id.tv_time)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        // The trigger is the chosen minute at second 0.
        assertEquals(at(later).getTimeInMillis(), scheduled.getTriggerAtMs());

        // The scheduled PendingIntent's intent is handed to the receiver directly, and the
        // receiver must start the ring screen showing the label.
        new AlarmClockReceiver().onReceive(app, shadowOf(scheduled.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        AlarmRingActivity ring = Robolectric.buildActivity(AlarmRingActivity.class, started).setup().get();
        assertEquals("Wake up", ((TextView) ring.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void rejectWithRemindRingsAgainSnoozeMinutesLater() {
        AlarmRingItem item = ringingNow("", true);
        // The 5-minute snooze, 300,000 ms, is counted from the reject, so the trigger must fall
        // between before + 300,000 and now + 300,000.
        long before = System.currentTimeMillis();
        click(ring(item).findViewById(R.id.reject_icon));

        long trigger = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(trigger >= before + 5 * 60000L && trigger <= System.currentTimeMillis() + 5 * 60000L);
    }

    @Test
    public void acceptSchedulesTheNextRepeatDayOrTurnsAOneOffOff() {
        // Calendar numbers days from Sunday = 1 to Saturday = 7, so DAY_OF_WEEK % 7 is 0 on
        // Saturday and unchanged otherwise. With days counted from 0 for Sunday, as the expected
        // trigger tomorrow implies, this names tomorrow: on a Monday (2) the repeat is "2," for
        // Tuesday.
        AlarmRingItem repeating = ringingNow(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + ",", false);
        // Tomorrow at the alarm's hour and minute, at second 0.
        Calendar tomorrow = at(Calendar.getInstance());
        tomorrow.set(Calendar.HOUR_OF_DAY, repeating.getHour());
        tomorrow.set(Calendar.MINUTE, repeating.getMin());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(ring(repeating).findViewById(R.id.accept_icon));
        assertEquals(tomorrow.getTimeInMillis(), alarms.getNextScheduledAlarm().getTriggerAtMs());

        // Removed so the tab below lists only the one-off alarm.
        db.removeAlarmRing(repeating).subscribe();
        AlarmRingItem oneOff = ringingNow("", false);
        View tab = showAlarmTab();
        // The tab shows the one-off switched on before the ring screen is accepted.
        assertTrue(((SwitchCompat) row(tab).findViewById(R.id.switch_alarm)).isChecked());
        click(ring(oneOff).findViewById(R.id.accept_icon));

        assertFalse(db.getAlarmRing(oneOff.getId()).getClockSwitch());
        // The open tab's row switches off too, not only the stored alarm.
        assertFalse(((SwitchCompat) row(tab).findViewById(R.id.switch_alarm)).isChecked());
    }

    @Test
    public void theTimeoutOfAClosedRingScreenLeavesTheNextRepeatDay() {
        TestScheduler clock = new TestScheduler();
        // A TestScheduler replaces the computation scheduler, so timers there move only with
        // advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        AlarmRingItem repeating = ringingNow(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + ",", true);
        org.robolectric.android.controller.ActivityController<AlarmRingActivity> ring = Robolectric.buildActivity(AlarmRingActivity.class,
                new Intent(app, AlarmRingActivity.class).putExtra("alarmclock", repeating)).setup();
        click(ring.get().findViewById(R.id.accept_icon));
        // Peeked rather than taken, so the alarm stays in the shadow's list for the final check.
        long nextDay = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        ring.destroy();
        // Two minutes pass on the test clock after the ring screen is destroyed; the next-day
        // alarm must still be the next scheduled one afterwards.
        clock.advanceTimeBy(2, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(nextDay, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void deleteCancelsTheScheduledRing() {
        AlarmRingItem item = ringingNow(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + ",", false);
        // Schedules a ring for the saved item so the delete has something to cancel.
        AlarmScheduler.scheduleAlarm(app, item, true);
        View tab = showAlarmTab();
        // Expands the row first to reveal its delete control.
        click(row(tab).findViewById(R.id.iv_todown));
        click(row(tab).findViewById(R.id.ll_delete));

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(db.getAlarmRing(item.getId()));
        // With its only alarm gone, the tab shows its empty view.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void expandingAnotherRowSavesTheEditsOfTheOpenOne() {
        AlarmRingItem first = ringingNow("", false);
        AlarmRingItem second = ringingNow("", false);
        View tab = showAlarmTab();
        click(row(tab).findViewById(R.id.iv_todown));
        click(row(tab).findViewById(R.id.ll_remind));
        // The second row is the list's second child. Expanding it must store the change made in
        // the row that was open.
        click(((ViewGroup) row(tab).getParent()).getChildAt(1).findViewById(R.id.iv_todown));

        GreenDaoHelper stored = new GreenDaoHelper(app);
        // Reads back through a new GreenDaoHelper. Either alarm may be the edited one, since the
        // order of the list decides which alarm sits in the first row.
        assertTrue(stored.getAlarmRing(first.getId()).getRemindme() || stored.getAlarmRing(second.getId()).getRemindme());
    }

    @Test
    public void alarmsDeliveredAfterTheListViewIsGoneDoNotCrash() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlarmFragment tab = new AlarmFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Detaching destroys the fragment's view. The test passes if calling onInit with a list
        // afterwards does not throw.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.onInit(Arrays.asList(ringingNow("", false)));
    }

    @Test
    public void anUnknownIdFromTheRingScreenLeavesTheListListening() {
        View tab = showAlarmTab();
        AlarmRingItem unknown = new AlarmRingItem();
        unknown.setId(999L);
        // Event code 38 is posted first with id 999, which no stored alarm has; the list must
        // still take the code 36 event that follows and show its alarm.
        RxBus.getInstance().post(new EventMessage(38, unknown));
        RxBus.getInstance().post(new EventMessage(36, ringingNow("", false)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.rv_alarm)).getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowLeavesThePreviousAlarmAlone() {
        AlarmRingItem on = ringingNow("1,", false);
        AlarmRingItem off = ringingNow("", false);
        // Switched off only on the object, so the stored row stays on.
        off.setClockSwitch(false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView.Adapter adapter = new AlarmAdapter(host, new ArrayList<>(Arrays.asList(on, off)), db);
        // Binds one holder to the first alarm and then rebinds it to the second, as a recycled row
        // would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Rebinding must not change the first alarm's switch, and tv_mon must have no background
        // once the row shows the alarm without repeat days.
        assertTrue(on.getClockSwitch());
        assertNull(holder.itemView.findViewById(R.id.tv_mon).getBackground());
    }

    @Test
    public void emptyLabelIsRefused() {
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class).setup().get();
        click(add.findViewById(R.id.ll_label));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms with the label field left empty.
        click(dialog.findViewById(R.id.tv_black_number_ok));

        assertEquals(add.getString(R.string.input_label), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open and the label text keeps its default.
        assertEquals(add.getString(R.string.label), ((TextView) add.findViewById(R.id.tv_label)).getText().toString());
    }
}
