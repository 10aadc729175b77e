/*
 * Checks the base fragment's lifecycle through a small subclass that records its hook calls and
 * registers one RxJava subscription. The fragment is added and later removed with commitNow, so
 * every lifecycle step has run before the assertions read the recorded calls, the loaded flag and
 * the subscription.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class PageFragment extends BaseFragment {
        /**
         * Hook names in the order they were called.
         */
        final List<String> calls = new ArrayList<>();
        Subscription subscription;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initializeInjector() {
            calls.add("inject");
        }

        @Override
        public void initViews(View view, Bundle savedInstanceState) {
            calls.add("views");
            // A subscription to an empty PublishSubject. It stays open until the base class
            // unsubscribes it.
            subscription = PublishSubject.create().subscribe();
            addSubscribe(subscription);
        }
    }

    @Test
    public void injectsBeforeViewsAndReleasesSubscriptionsWithTheView() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow runs the add synchronously, so the creation hooks have finished when it
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Injection is recorded before view setup, and the data-loaded flag is already set once
        // the views exist.
        assertEquals(2, fragment.calls.size());
        assertEquals("inject", fragment.calls.get(0));
        assertTrue(fragment.isDataLoaded());

        // Removing the fragment destroys its view. That clears the flag and unsubscribes
        // everything that was passed to addSubscribe.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.isDataLoaded());
        assertTrue(fragment.subscription.isUnsubscribed());
    }
}
