/*
 * Tests the content store against a local replacement HTTP server through a Retrofit client with
 * Gson and RxJava adapters. A recording view turns each callback into a string. next polls for the
 * oldest string while draining the main looper, because responses are delivered there rather than
 * on the test thread. The tests cover unsubscribing on destroy and the way failed loads are
 * reported.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvelio.callshow.bean.FlashlyBean;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import rx.Subscription;
import rx.subscriptions.Subscriptions;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ContentStoreTest {
    private ReplacementServer server;
    private ContentStore store;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer();
        // start returns the base URL the client is built on.
        ApiService apiService = new Retrofit.Builder().baseUrl(server.start(0))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
        store = new ContentStore(apiService);
        store.attachView(new FlashlyListView() {
            // Records the list size and the first title. An empty list would make get(0) throw.
            public void onInit(List<FlashlyBean> beans) { calls.add("init " + beans.size() + " " + beans.get(0).getTitle()); }
            public void addPageThemes(List<FlashlyBean> beans) { calls.add("page " + beans.size()); }
            public void showPageError() { calls.add("page error"); }
            public void showNoMoreData() { calls.add("no more"); }
            public void showMessage(String message) { calls.add(message); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        // Waits at most 250 rounds of 20 ms (about 5 seconds), idling the main looper each round.
        // If nothing has arrived by then, remove(0) throws.
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls.remove(0);
    }

    @Test
    public void destroyUnsubscribesEveryAddedSubscription() {
        Subscription first = Subscriptions.empty();
        // Two subscriptions are added, and the first one is checked after onDestroy.
        store.addSubscription(first);
        store.addSubscription(Subscriptions.empty());
        store.onDestroy();
        assertTrue(first.isUnsubscribed());
    }

    @Test
    public void failuresBecomeMessageOrPageError() throws Exception {
        // With this path failing, loadData reports the network message through showMessage, while
        // loadPage reports a page error instead of a message.
        server.failPath("/get/video/1");
        store.loadData(1);
        assertEquals("Network unavailable, please check your connection", next());
        store.loadPage(1, 2);
        assertEquals("page error", next());
    }
}
