/*
 * Robolectric tests for the call-block tab of the main screen, with its call-history page and its
 * blacklist page. An in-memory SQLite provider is registered under the call-log authority and
 * seeded with two calls. Setup also grants READ_CALL_LOG, starts a ReplacementServer, and hooks
 * RxJava's io scheduler to run work at once on the calling thread. openTab builds MainActivity and
 * selects tab 1. Each idle advances the looper 300 ms and lays the page out at 480x800, so
 * RecyclerView rows exist for tests to read by child index.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.callshow.helper.AppPrefs;
import app.callshow.helper.EventMessage;
import app.callshow.helper.RxBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CallBolockFragmentTest {

    /** Robolectric has no call-log provider: this one keeps the calls table in memory. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database in memory, so the table lasts only as long as this
            // provider instance. With AUTOINCREMENT, each insert gets a new _id.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri and passes projection, selection and sort order straight to the
            // calls table.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the caller's uri. SQLiteDatabase.insert returns -1 on
            // failure, and that value would be appended too.
            return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("calls", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private ReplacementServer server;
    private ActivityController<MainActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
        AppPrefs.setFeatureFirstOpen(false);
        // Work subscribed on Schedulers.io() now runs synchronously, so call-log loads finish
        // within the looper idle instead of on a background thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The missed call has the later date (2000 vs 1000), so with newest-first order 5551234 is
        // row 1 and 5559876 is row 2 after the header.
        addCall("5551234", CallLog.Calls.MISSED_TYPE, 2000);
        addCall("5559876", CallLog.Calls.INCOMING_TYPE, 1000);
    }

    @After
    public void tearDown() {
        // Resets the RxJava hooks so the immediate io scheduler does not carry into other tests.
        RxJavaHooks.reset();
        System.clearProperty("callshow.server");
        server.stop();
    }

    private void addCall(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Starts the main screen and opens tab 1; root is the call-block page. */
    private void openTab(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabs_main)).getTabAt(1).select();
        // root is the call-block fragment's view after tab 1 is selected; idle then lays it out
        // for reading.
        root = tab().getView();
        idle();
    }

    private void openTab() {
        openTab(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private CallBolockFragment tab() {
        // Searches the main activity's top-level fragments and fails with an AssertionError if no
        // call-block fragment exists.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallBolockFragment) return (CallBolockFragment) fragment;
        }
        throw new AssertionError("no call-block tab");
    }

    private View page(Class<?> type) {
        // Searches the call-block fragment's child fragments, which hold the history and blacklist
        // pages.
        for (Fragment fragment : tab().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + type);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // RecyclerView creates child views only during layout, so measuring and laying out root at
        // a fixed 480x800 is what lets getChildAt return rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private RecyclerView history() {
        return page(CallLogFragment.class).findViewById(R.id.xrcv_calllog);
    }

    private RecyclerView blacklist() {
        return page(BlackNameFragment.class).findViewById(R.id.rv_black_name);
    }

    private int shownPage() {
        return ((ViewPager) root.findViewById(R.id.vp_callblocker)).getCurrentItem();
    }

    /**
     * child is a laid-out child index. In the history list index 0 is the header, so call rows
     * start at 1.
     */
    private String rowText(RecyclerView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    private View popup(int row) {
        // row + 1 skips the header. Clicking the row opens a PopupWindow, whose content view is
        // returned for its menu items.
        history().getChildAt(row + 1).performClick();
        PopupWindow popupWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popupWindow.getContentView();
    }

    @Test
    public void historyListsTheDeviceCallLogNewestFirst() {
        openTab();
        // header + 2 calls + footer
        assertEquals(4, history().getAdapter().getItemCount());
        assertEquals("5551234", rowText(history(), 1, R.id.tv_number));
        assertEquals("5559876", rowText(history(), 2, R.id.tv_number));
    }

    @Test
    public void rowAddedToBlacklistAppearsOnTheBlacklistPage() {
        openTab();
        // popup(1) is the second call, 5559876. Adding it to the blacklist must make it the only
        // blacklist entry, and removing it must empty the list and show tv_nodata.
        popup(1).findViewById(R.id.tv_edit_add2black).performClick();
        idle();
        assertEquals(1, blacklist().getAdapter().getItemCount());
        assertEquals("5559876", rowText(blacklist(), 0, R.id.tv_number));

        blacklist().getChildAt(0).findViewById(R.id.tv_remove).performClick();
        idle();
        assertEquals(0, blacklist().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page(BlackNameFragment.class).findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void deletingARowRemovesItFromTheListAndTheCallLog() {
        openTab();
        // popup(0) is the newest call, 5551234. After the delete is confirmed, the item count
        // drops from 4 to 3, 5559876 moves up to row 1, and the provider keeps 1 row.
        popup(0).findViewById(R.id.tv_edit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(3, history().getAdapter().getItemCount());
        assertEquals("5559876", rowText(history(), 1, R.id.tv_number));
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void anEmptyNumberIsRefused() {
        openTab();
        page(BlackNameFragment.class).findViewById(R.id.tv_add_black).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_black_number)).setText("  ");
        dialog.findViewById(R.id.tv_black_number_ok).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, blacklist().getAdapter().getItemCount());
    }

    @Test
    public void fromUnhookLandsOnTheHistoryPage() {
        // The from_unhook extra must open the call-block tab on inner page 1.
        Intent fromUnhook = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from_unhook", true);
        openTab(fromUnhook);
        assertEquals(1, shownPage());

        ((ViewPager) root.findViewById(R.id.vp_callblocker)).setCurrentItem(0);
        ((TabLayout) controller.get().findViewById(R.id.tabs_main)).getTabAt(0).select();
        // Both pagers are first moved back to 0. Then the same intent arrives through onNewIntent,
        // and both the main pager and the inner pager must return to page 1.
        controller.newIntent(fromUnhook);
        idle();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(1, shownPage());
    }

    @Test
    public void reloadOfAnEmptiedLogShowsNoData() {
        openTab();
        // Every call is deleted from the provider, and EventMessage(18) is posted on RxBus. The
        // history page is expected to reload, show tv_nodata and hide its loading view.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        RxBus.getInstance().post(new EventMessage(18));
        idle();
        assertEquals(View.VISIBLE, page(CallLogFragment.class).findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, page(CallLogFragment.class).findViewById(R.id.rl_loading).getVisibility());
    }
}
