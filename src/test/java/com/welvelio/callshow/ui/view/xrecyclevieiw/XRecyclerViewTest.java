/*
 * Exercises XRecyclerView's pull-to-refresh and load-more behaviour through a LoadingListener that
 * counts the calls it receives. The adapter serves three 20-pixel rows and records each position
 * it binds. The view wraps these rows between a header at list position 0 and a footer at position
 * 4. Tests feed touch and scroll-state events by hand and expect no new listener call until
 * refreshComplete ends the current one.
 */
package com.welvelio.callshow.ui.view.xrecyclevieiw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {
    private XRecyclerView view;
    private int refreshes;
    private int loads;
    /**
     * Adapter positions passed to onBindViewHolder, in order, so a test can see which row a
     * notification rebound.
     */
    private final List<Integer> bound = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new XRecyclerView(activity, null);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        view.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(view);
        // Lets layout and the first binds run, so the footer view exists when a test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View footer() {
        // Header 0, items 1 to 3, footer 4.
        return view.getLayoutManager().findViewByPosition(4);
    }

    /**
     * A down at y 0, a move to the given y and an up there make one vertical pull of that
     * distance.
     */
    private void pull(float distance) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, distance, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, distance, 0));
    }

    @Test
    public void loadMoreShowsFooterAndWaitsForCompletion() {
        view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second idle event comes while loading is still under way, so the count stays at one.
        view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, footer().getVisibility());

        // refreshComplete(1) ends a load-more and hides the footer; refreshComplete(0), in the
        // pull test, ends a refresh.
        view.refreshComplete(1);
        assertEquals(View.GONE, footer().getVisibility());
        view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }

    @Test
    public void loadMoreDisabledNeverCallsListener() {
        view.setLoadingMoreEnabled(false);
        view.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
    }

    @Test
    public void longPullRefreshesOnceUntilComplete() {
        pull(20);
        assertEquals(0, refreshes);

        // A 20-pixel pull is too short to refresh; 400 pixels triggers one refresh, and a second
        // long pull before completion adds none.
        pull(400);
        pull(400);
        assertEquals(1, refreshes);

        view.refreshComplete(0);
        pull(400);
        assertEquals(2, refreshes);
    }

    @Test
    public void itemNotificationsUseListPositionsWithHeaderAtZero() {
        bound.clear();
        // Position 2 is read as a list position; with the header at 0, the wrapped adapter is
        // bound at position 1.
        adapter.notifyItemChanged(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) bound.get(0));
    }
}
