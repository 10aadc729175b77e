/*
 * Robolectric tests that drive FlashlyFragment inside a bare AppCompatActivity against a local
 * ReplacementServer, whose address is put in the "callshow.server" system property before each
 * test and cleared after it. open() attaches the fragment, runs pending main-looper work, then
 * keeps the ViewPager so page() can reach each page's view. Tests poll with await(), which sleeps
 * and drains the main looper so results from background work reach the UI. Further pages load by
 * scrolling to the end of the list and reporting an idle scroll state.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FlashlyFragmentTest {
    private ReplacementServer server;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer();
        // The address string returned by start is what the app reads from the property;
        // failedPageIsAskedAgain later parses its port out of it.
        System.setProperty("callshow.server", server.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty("callshow.server");
        server.stop();
    }

    private void open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FlashlyFragment()).commitNow();
        // commitNow attaches the fragment at once, but anything it posts to the main looper runs
        // only when the looper is idled, so this comes before the pager lookup.
        shadowOf(Looper.getMainLooper()).idle();
        pager = activity.findViewById(R.id.vp_callblocker);
    }

    private View page(int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms, about 5 seconds. Each round sleeps so background threads can
        // finish, then idles the main looper so their posted results are delivered. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Items of the page's list, without XRecyclerView's header and footer rows. */
    private int items(XRecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void listsFirstPageThenLoadsNextPageUntilNoMoreData() throws Exception {
        open();
        final XRecyclerView list = page(0).findViewById(R.id.xrcv_calllog);
        // The first page from the server is expected to hold 10 items.
        await(() -> items(list) == 10);
        // Row views are laid out after the data arrives, so position 1, the first item after the
        // header, is awaited on its own.
        await(() -> list.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("Hot flash 1", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_flash_title)).getText().toString());

        // With the header at position 0, position items(list) is the last data row, which brings
        // the end of the list on screen.
        list.scrollToPosition(items(list));
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on this idle scroll callback to start loading the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds 2 items: 10 becomes 12.
        await(() -> items(list) == 12);

        // A further idle callback asks for a third page; the server has none, so a "No more data"
        // toast is expected and the count stays at 12.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, items(list));
    }

    @Test
    public void fourthTabShowsMessageWhenServerAnswersNone() throws Exception {
        open();
        pager.getRootView().findViewById(R.id.tv_fourth).performClick();
        assertEquals(3, pager.getCurrentItem());
        final TextView message = page(3).findViewById(R.id.tv_nodata);
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No data", message.getText().toString());
    }

    @Test
    public void failedPageIsAskedAgain() throws Exception {
        open();
        final XRecyclerView list = page(0).findViewById(R.id.xrcv_calllog);
        await(() -> items(list) == 10);
        int port = URI.create(System.getProperty("callshow.server")).getPort();
        // With the server stopped, the next page request fails.
        server.stop();
        // Header at 0 and items at 1 to 10 put the footer at items(list) + 1, here 11.
        list.scrollToPosition(items(list) + 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        final View footer = list.getLayoutManager().findViewByPosition(items(list) + 1);
        await(() -> footer.getVisibility() == View.GONE);

        // Restarting on the same port keeps the address in the property valid, so the next idle
        // callback asks for the same page again and reaches 12 items.
        server.start(port);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> items(list) == 12);
    }
}
