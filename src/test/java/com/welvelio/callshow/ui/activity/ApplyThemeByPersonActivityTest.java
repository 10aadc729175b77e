/*
 * Robolectric tests for the screen that applies one theme to the contacts ticked in its list. A
 * fake contacts provider answers every query with three rows, ids 7, 8 and 9. Setup saves theme 15
 * through the GreenDaoHelper, opens the activity with that theme as the "theme" extra, and polls
 * until the row for Cy is bound. Each test ticks a contact by clicking the parent of the TextView
 * that shows its name, then presses the apply button. The tests then check the toast, or the theme
 * that the helper reads back for each contact.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeByPersonActivityTest {
    /**
     * Every query gets the same three rows whatever the uri or selection. MatrixCursor.addRow
     * throws when the row length differs from the projection length, so this works only for a
     * three-column projection.
     */
    public static class FakeContacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Ann", null});
            cursor.addRow(new Object[]{8L, "Bob", null});
            cursor.addRow(new Object[]{9L, "Cy", null});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ApplyThemeByPersonActivity activity;
    /**
     * Taken from the application component when the test instance is built. Setup saves through
     * it, and the first test reads per-contact themes back through it.
     */
    private final GreenDaoHelper dao = CallShowApplication.getApplicationComponent().getGreenDaoHelper();

    /**
     * Each pass sleeps 20 ms and advances the paused main looper by 20 ms, for at most 250 passes
     * (about 5 s real and 5 s simulated). On timeout it returns without failing, so the assertion
     * that follows reports the problem.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Depth-first walk that adds the root itself and every descendant of the given type to found,
     * then returns found so calls can chain on it.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /**
     * Returns the parent of the first TextView in the list whose text equals name exactly. It
     * returns null while that row is not yet bound, which is what the waitFor conditions poll on.
     */
    private View row(String name) {
        for (TextView text : find(activity.findViewById(R.id.xRecycler_apply_theme_by_theme), TextView.class, new ArrayList<>())) {
            if (name.contentEquals(text.getText())) return (View) text.getParent();
        }
        return null;
    }

    @Before
    public void openWithContacts() throws Exception {
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(15);
        theme.setTitle("Neon Rings");
        dao.saveThemes(Collections.singletonList(theme)).subscribe();
        Intent intent = new Intent(CallShowApplication.getAppContext(), ApplyThemeByPersonActivity.class).putExtra("theme", theme);
        activity = Robolectric.buildActivity(ApplyThemeByPersonActivity.class, intent).setup().get();
        // The list fills asynchronously, so setup blocks until the third contact's row exists
        // before any test clicks.
        waitFor(() -> row("Cy") != null);
    }

    @Test
    public void twoTickedContactsAreSavedAndReadBackPerContact() throws Exception {
        // Ticks Ann (id 7) and Bob (id 8) and leaves Cy (id 9) unticked.
        row("Ann").performClick();
        row("Bob").performClick();
        activity.findViewById(R.id.btn_apply_theme_by_person).performClick();
        // Saving finishes off the main thread, so the test waits for any toast to appear before
        // checking its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        TreeMap<Long, Integer> themes = new TreeMap<>();
        // contactId is a final copy because the lambda cannot capture the changing loop variable.
        for (long id = 7; id <= 9; id++) {
            final long contactId = id;
            dao.getThemeForContact(id).subscribe(theme -> themes.put(contactId, theme.getThemeId()));
        }
        waitFor(() -> themes.size() == 3);
        // TreeMap sorts its keys, so toString is stable. The two ticked contacts read back theme
        // 15, and the unticked one reads 0.
        assertEquals("{7=15, 8=15, 9=0}", themes.toString());
    }

    @Test
    public void applyingWithoutAThemeFailsInsteadOfCrashing() throws Exception {
        // Rebuilt with no intent, so no theme extra exists. Applying must show set_failed rather
        // than throw.
        activity = Robolectric.buildActivity(ApplyThemeByPersonActivity.class).setup().get();
        waitFor(() -> row("Ann") != null);
        row("Ann").performClick();
        activity.findViewById(R.id.btn_apply_theme_by_person).performClick();
        assertEquals(activity.getString(R.string.set_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithNoneTickedShowsThePrompt() {
        // Applying with no contact ticked shows the please_select_contacts prompt instead of
        // saving.
        activity.findViewById(R.id.btn_apply_theme_by_person).performClick();
        assertEquals(activity.getString(R.string.please_select_contacts), ShadowToast.getTextOfLatestToast());
    }
}
