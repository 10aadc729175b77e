/*
 * Wraps any adapter set on the list in one that adds two extra rows, a header TextView first and a
 * footer TextView last, whose heights the list sets itself. Dragging down in onTouchEvent
 * stretches the header by half the finger's movement. Releasing it at one row height or more sets
 * mRefreshing and calls onRefresh. When scrolling stops with the last item shown,
 * onScrollStateChanged sets mLoadingData, opens the footer and calls onLoadMore. Both flags stay
 * set until refreshComplete, and either one blocks a new load-more.
 */
package com.welvelio.callshow.ui.view.xrecyclevieiw;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header at position 0 and a load-more footer at the end.
 * The wrapped adapter's change notifications pass through unchanged, so callers notify with list
 * positions in which the header counts as 0.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The wrapped adapter must not use these two view types, or its rows would be taken for the
     * header or footer.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView mHeaderView;
    private final TextView mFooterView;
    /**
     * One row height, 56 dp in pixels: the footer opens to it, the header must be pulled to it,
     * and the header holds it while refreshing.
     */
    private final int mRowHeight;
    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingData;
    private boolean mRefreshing;
    /**
     * The finger's last raw y; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mHeaderView = makeRow(context, "Pull to refresh");
        mFooterView = makeRow(context, "Loading...");
        // Both rows start at height 0, so they take no space until pulled open or loading.
        setRowHeight(mHeaderView, 0);
        setRowHeight(mFooterView, 0);
        mFooterView.setVisibility(GONE);
    }

    private static TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        // LayoutParams here resolves to RecyclerView.LayoutParams, since the class extends
        // RecyclerView.
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        params.height = height;
        row.setLayoutParams(params);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 0 ends a refresh and folds the header; any other type ends a load-more and hides the footer.
     */
    public void refreshComplete(int type) {
        if (type == 0) {
            mRefreshing = false;
            // The header label is reset so the next pull starts from the idle text.
            mHeaderView.setText("Pull to refresh");
            setRowHeight(mHeaderView, 0);
        } else {
            mLoadingData = false;
            mFooterView.setVisibility(GONE);
            setRowHeight(mFooterView, 0);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter on this list returns the wrapper, not the
        // adapter passed in.
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only when scrolling has just stopped, a listener exists, load-more is on, and no
        // refresh or load-more is running.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingData || mRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids are handled by this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last visible position per span; the largest is kept.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // The last list item (just above the footer) is on screen.
        if (layoutManager != null && last >= layoutManager.getItemCount() - 2) {
            // With 10 wrapped items, getItemCount is 12 and the test needs last position 10 or
            // more, that is the final item or the footer. The flag then stays set until
            // refreshComplete with a nonzero type, so later idle states do not call onLoadMore
            // again.
            mLoadingData = true;
            mFooterView.setVisibility(VISIBLE);
            setRowHeight(mFooterView, mRowHeight);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Screen coordinate of the finger at the start of the gesture.
            mLastY = e.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A MOVE with no recorded start begins tracking here, so its dy is 0.
            if (mLastY == -1) {
                mLastY = e.getRawY();
            }
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            int height = mHeaderView.getLayoutParams().height;
            // The header resizes only when not refreshing and while attached to the list, and only
            // on a downward move or while already open, so moving back up can shrink an open
            // header to 0.
            if (!mRefreshing && mHeaderView.getParent() != null && (dy > 0 || height > 0)) {
                // The header grows by half the finger's movement: at density 2 a row is 112 px,
                // which takes 224 px of downward drag from a closed header.
                height = Math.max(0, height + (int) (dy / 2));
                setRowHeight(mHeaderView, height);
                mHeaderView.setText(height >= mRowHeight ? "Release to refresh" : "Pull to refresh");
                if (height > 0) {
                    // While the header is open, the event is returned without calling super, so
                    // the list does not also scroll with the same movement.
                    return false;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared so the next gesture starts tracking afresh.
            mLastY = -1;
            if (!mRefreshing) {
                // Without a listener, a fully pulled header just folds back like a short pull.
                if (mHeaderView.getLayoutParams().height >= mRowHeight && mLoadingListener != null) {
                    mRefreshing = true;
                    mHeaderView.setText("Refreshing...");
                    // The header snaps to exactly one row and stays there until
                    // refreshComplete(0).
                    setRowHeight(mHeaderView, mRowHeight);
                    mLoadingListener.onRefresh();
                } else {
                    setRowHeight(mHeaderView, 0);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Puts the header at position 0 and the footer at the last position, and shifts every other
     * position down by one for the wrapped adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Observing the inner adapter lets notify calls made on it reach the list, which only
            // sees the wrapper.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        private boolean isRow(int position) {
            // With 3 inner items there are 5 positions, and 0 and 4 are the extra rows.
            return position == 0 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Inner positions start at 0, so list position 1 is inner item 0.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // The holders wrap the single header and footer instances built in the
                // constructor, so the heights and text set elsewhere show directly. The anonymous
                // subclass exists because ViewHolder is abstract.
                View row = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
                return new ViewHolder(row) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The extra rows need no binding, since their content is set directly on the shared
            // views.
            if (!isRow(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isRow(position)) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                // This replaces any span size lookup already on the grid, and it is installed only
                // if the grid is the layout manager when setAdapter runs.
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // In a grid, the header and footer take the whole row, and each item takes
                        // one span.
                        return isRow(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so the header and footer are marked full span
            // as they are attached.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams && isRow(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }
}
