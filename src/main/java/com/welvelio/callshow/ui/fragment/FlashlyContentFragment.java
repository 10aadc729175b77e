/*
 * Shows one category of flash items in a two-column staggered grid and loads them page by page
 * through the injected ContentStore. The category number arrives in the "info" argument and is
 * sent with every request, while pageIndex tracks the last page asked for. The store answers
 * through the FlashlyListView callbacks: onInit replaces the list, addPageThemes appends a page,
 * and showPageError, showNoMoreData and showMessage end loading or show the error text.
 * initRecyclerView attaches the store to this view before it calls loadData.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.FlashlyBean;
import com.welvelio.callshow.ui.adapter.FlashAdapter;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.Firebase;

import app.callshow.helper.BaseFragment;
import app.callshow.helper.ContentStore;
import app.callshow.helper.FlashlyListView;
import app.callshow.helper.SpaceItemDecoration;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FlashlyContentFragment extends BaseFragment implements FlashlyListView {


    @BindView(R.id.xrcv_calllog)
    XRecyclerView mXrcvFlashContent;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @Inject
    public ContentStore presenter;
    /**
     * Backing list shared with FlashAdapter by reference; the callbacks change it in place and
     * then notify the adapter.
     */
    private List<FlashlyBean> beans;
    private FlashAdapter adapter;
    /**
     * Last page requested by load-more. Pull-to-refresh resets it to 1, so the first load-more
     * after that asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Category number read from the "info" argument and sent with every store request.
     */
    private int type;

    /**
     * Stores the category under "info". initViews reads it back and falls back to 1 when no
     * arguments are set.
     */
    public static FlashlyContentFragment newInstance(int type) {
        FlashlyContentFragment fragment = new FlashlyContentFragment();
        Bundle args = new Bundle();
        args.putInt("info", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_log;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        type = getArguments() != null ? getArguments().getInt("info") : 1;
        ButterKnife.bind(view);
        Firebase.getInstance(getActivity()).logEvent("来自于" + type + "的flashly界面", "显示");
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The loading overlay stays up until onInit or showMessage hides it.
        mRlLoading.setVisibility(View.VISIBLE);
        // An already filled list is kept, so building the views again keeps the earlier items.
        if (beans == null) {
            beans = new ArrayList<>();
        }
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mXrcvFlashContent.setLayoutManager(mLayoutManager);
        int margin = 16;
        mXrcvFlashContent.addItemDecoration(new SpaceItemDecoration(margin));
        adapter = new FlashAdapter(getActivity(), beans);
        mXrcvFlashContent.setAdapter(adapter);

        mXrcvFlashContent.setLoadingMoreEnabled(true);

        mXrcvFlashContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                presenter.loadData(type);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; showPageError steps it back when the page fails.
                pageIndex++;
                presenter.loadPage(type, pageIndex);
            }
        });
        // Without an injected store nothing is requested and the loading overlay stays visible.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.loadData(type);
        }
    }

    @Override
    public void initializeInjector() {
        createActivityComponent().inject(this);
    }

    @Override
    public void onInit(List<FlashlyBean> flashlyBeenList) {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (mXrcvFlashContent != null) {
            mXrcvFlashContent.refreshComplete(0);
        }
        // A null or empty result leaves the current items in place rather than clearing the grid.
        if (flashlyBeenList != null && flashlyBeenList.size() > 0) {
            beans.clear();
            beans.addAll(flashlyBeenList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the grid with the message text; nothing in this class shows the grid again.
     */
    @Override
    public void showMessage(String msg) {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        if (mTvNodata != null) {
            mTvNodata.setVisibility(View.VISIBLE);
            mTvNodata.setText(msg);
        }
        if (mXrcvFlashContent != null) {
            mXrcvFlashContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void addPageThemes(List<FlashlyBean> beans) {
        finishLoading();
        if (this.beans != null) {
            this.beans.addAll(beans);
            // The insert range starts one past the old size. With 10 items and a 5-item page, the
            // list grows to 15 and the range starts at 15 - 5 + 1 = 11.
            adapter.notifyItemRangeInserted(this.beans.size() - beans.size() + 1, beans.size());
        }
    }

    @Override
    public void showPageError() {
        // The failed page is requested again by the next load-more.
        pageIndex--;
        finishLoading();
    }

    /**
     * Turns load-more back on and ends the load-more indicator; each paging callback calls it.
     */
    public void finishLoading() {
        if (mXrcvFlashContent != null) {
            mXrcvFlashContent.setLoadingMoreEnabled(true);
            mXrcvFlashContent.refreshComplete(1);
        }
    }

    @Override
    public void showNoMoreData() {
        finishLoading();
        ToastUtils.show(getString(R.string.load_no_more_data));
    }
}
