/*
 * Exercises the GreenDaoHelper from the application component: blocked-number storage, search and
 * removal, alarm rows, DIY video rows, and theme lookup per contact. Most calls are made
 * synchronous with toBlocking().single(). The theme calls deliver on the main thread, so they go
 * through onMain, which alternates real sleeps with idling the main looper until the Observable
 * finishes.
 */
package com.welvelio.callshow.db;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.bean.ApplyThemeByPerson;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.callshow.helper.EventMessage;
import app.callshow.helper.RxBus;
import rx.Observable;
import rx.Subscription;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoHelperTest {

    /**
     * Taken from the application component, so it is the same helper instance the app itself uses.
     */
    private final GreenDaoHelper helper = CallShowApplication.getApplicationComponent().getGreenDaoHelper();

    /**
     * Builds a blocked-number bean with a fixed name; only the contact id and the number vary
     * between calls.
     */
    private static BlackInfoBean black(long contactsId, String number) {
        BlackInfoBean bean = new BlackInfoBean();
        bean.setName("Ann");
        bean.setContactsId(contactsId);
        bean.setPhoneNumber(number);
        return bean;
    }

    /** Waits for an Observable that works on io and delivers on the main thread. */
    private static <T> T onMain(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Runs at most 500 rounds of 10 ms real sleep plus a main-looper idle, about 5 s in all,
        // and stops early on completion or on an error.
        for (int i = 0; i < 500 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        // Returns the first emitted value; assertCompleted above has already failed the test if
        // the Observable never finished.
        return subscriber.getOnNextEvents().get(0);
    }

    @Test
    public void addBlackInfoStoresCleanedNumbersAndRefusesDuplicates() {
        TestSubscriber<EventMessage> events = new TestSubscriber<>();
        // Subscribes to the bus before adding so the events fired by both adds are captured, then
        // unsubscribes right after so later calls are not recorded.
        Subscription subscription = RxBus.getInstance().toObservable(EventMessage.class).subscribe(events);

        // One input holds two numbers split on ';'. They are stored as 15551234567 and 222, the
        // first with '+', spaces, parentheses and dashes removed.
        assertTrue(helper.addBlackInfo(black(0, "+1 (555) 123-4567;222")).toBlocking().single());
        // 555-1234 cleans to 5551234, which the assertions below treat as already present: the
        // call still returns true, but nothing more is stored and the already-have toast is shown.
        assertTrue(helper.addBlackInfo(black(0, "555-1234")).toBlocking().single());
        subscription.unsubscribe();

        List<BlackInfoBean> list = helper.getBlackInfoList().toBlocking().single();
        assertEquals(2, list.size());
        // The expected order puts 222 first and 15551234567 second.
        assertEquals("222", list.get(0).getPhoneNumber());
        assertEquals("15551234567", list.get(1).getPhoneNumber());
        assertEquals("Ann", list.get(1).getName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.database_already_have),
                ShadowToast.getTextOfLatestToast());
        // The second event posted during the adds carries what code 17.
        assertEquals(17, events.getOnNextEvents().get(1).what);
        // The same cleaned number with contactsId 7 instead of 0 is not reported as existing, so
        // the check depends on the contact id as well as the number.
        assertFalse(helper.isBlackInfoExists(black(7, "15551234567")));
    }

    @Test
    public void searchMatchesPartOfTheNumberAndRemoveTakesOnlyThatNumber() {
        helper.addBlackInfo(black(1, "15551234567")).toBlocking().single();
        helper.addBlackInfo(black(1, "415551234567")).toBlocking().single();
        helper.addBlackInfo(black(2, "0301234")).toBlocking().single();

        // "(555) 12" is cleaned to 55512 and matches both numbers that contain it, but not
        // 0301234.
        assertEquals(2, helper.searchBlackInfo("(555) 12").toBlocking().single().size());
        // "+1 555-1234567" cleans to 15551234567. The list below shows that only the exact match
        // is removed, while 415551234567, which contains it, stays.
        assertTrue(helper.removeBlackInfo(black(1, "+1 555-1234567")).toBlocking().single());

        List<BlackInfoBean> left = helper.getBlackInfoList().toBlocking().single();
        assertEquals(2, left.size());
        assertEquals("0301234", left.get(0).getPhoneNumber());
        assertEquals("415551234567", left.get(1).getPhoneNumber());
    }

    @Test
    public void alarmsAreSavedListedNewestFirstAndRemoved() {
        AlarmRingItem first = new AlarmRingItem();
        first.setHour(7);
        first.setRepeat("6,");
        AlarmRingItem second = new AlarmRingItem();
        second.setHour(8);
        // The id later read through first.getId() is the one this save set on the object.
        assertTrue(helper.saveAlarmRing(first).toBlocking().single());
        assertTrue(helper.saveAlarmRing(second).toBlocking().single());

        assertEquals("6,", helper.getAlarmRing(first.getId()).getRepeat());
        // The list is newest first, so the second save, hour 8, comes before hour 7.
        List<AlarmRingItem> list = helper.getAlarmRingList().toBlocking().single();
        assertEquals(8, list.get(0).getHour());
        assertEquals(7, list.get(1).getHour());

        assertTrue(helper.removeAlarmRing(first).toBlocking().single());
        // After removal, the lookup by id yields null rather than throwing.
        assertNull(helper.getAlarmRing(first.getId()));
        assertEquals(1, helper.getAlarmRingList().toBlocking().single().size());
    }

    @Test
    public void diyVideoIsFoundByThemeAndRemovedByAPathWithDashesAndSpaces() {
        DiyVideoBean video = new DiyVideoBean();
        video.setThemeId(-5);
        // The other path differs only by the dash and the " (2)" part, so removing by this path
        // must leave it in place.
        video.setPath("/sdcard/My Videos/clip-01 (2).mp4");
        DiyVideoBean other = new DiyVideoBean();
        other.setThemeId(-6);
        other.setPath("/sdcard/My Videos/clip01.mp4");
        assertTrue(helper.saveDiyVideo(video).toBlocking().single());
        assertTrue(helper.saveDiyVideo(other).toBlocking().single());

        assertEquals(video.getPath(), helper.getDiyVideo(-5).toBlocking().single().getPath());
        assertTrue(helper.removeDiyVideo(video).toBlocking().single());

        // A theme id with no video emits null rather than an error or no value.
        assertNull(helper.getDiyVideo(-5).toBlocking().single());
        List<DiyVideoBean> left = helper.getDiyVideoList().toBlocking().single();
        assertEquals(1, left.size());
        assertEquals(other.getPath(), left.get(0).getPath());
    }

    @Test
    public void themesSavedTwiceGiveTheContactsThemeOrTheDefault() throws InterruptedException {
        ThemeBean blue = new ThemeBean();
        blue.setThemeId(11);
        blue.setTitle("blue");
        ThemeBean red = new ThemeBean();
        red.setThemeId(12);
        red.setTitle("red");
        List<ThemeBean> themes = Arrays.asList(blue, red);
        // Saving the same two themes twice must succeed both times.
        assertTrue(onMain(helper.saveThemes(themes)));
        assertTrue(onMain(helper.saveThemes(themes)));
        // Maps contact 42 to theme 12, the "red" one.
        assertTrue(onMain(helper.saveApplyThemeByPersons(Arrays.asList(new ApplyThemeByPerson(42L, 12)))));

        assertEquals("red", onMain(helper.getThemeForContact(42L)).getTitle());
        ThemeBean defaultTheme = CallShowApplication.getApplicationComponent().getThemeManager().getDefaultTheme();
        // Contact 43 has no mapping, so it gets the theme manager's default theme.
        assertEquals(defaultTheme.getTitle(), onMain(helper.getThemeForContact(43L)).getTitle());
    }
}
