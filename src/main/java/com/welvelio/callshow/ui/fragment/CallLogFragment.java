/*
 * Shows the device call log in a vertical list, with a loading panel and an empty-state text as
 * the other two screens. On view setup the fragment attaches itself to the injected CallLogStore
 * and asks it for data; the store answers through the CallLogView callbacks onInit, noData or
 * initErr, and each callback decides which of the three views is visible. Pull-to-refresh and bus
 * event 18 both clear the held entries and reload. Tapping a row opens a popup that either adds
 * the number to the blacklist through CallBlockStore or, after a confirmation dialog, deletes the
 * entry; both actions address the row by its index in callLogs.
 */
package com.welvelio.callshow.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.bean.CallLogBean;
import com.welvelio.callshow.ui.adapter.CallLogAdapter;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.BaseFragment;
import app.callshow.helper.CallBlockStore;
import app.callshow.helper.CallLogStore;
import app.callshow.helper.CallLogView;
import app.callshow.helper.DialogHelper;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.PopupPositioner;
import rx.android.schedulers.AndroidSchedulers;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallLogFragment extends BaseFragment implements CallLogView {
    @Inject
    public CallLogStore callLogPresenter;

    @Inject
    public CallBlockStore blackListPresenter;

    @Inject
    public CallBlockerManager mCallBlockerManager;

    @BindView(R.id.xrcv_calllog)
    XRecyclerView mXrcvCalllog;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;

    /**
     * The entries currently shown. After a successful load this is whatever adapter.getItems()
     * returns, and the click and delete handlers index into it by adapter position.
     */
    private List<CallLogBean> callLogs;
    private CallLogAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_log;
    }

    @Override public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("通讯录历史界面", "展示");
        subscribeEvents();
        initRecyclerView();
        // The loading panel stays up until one of the store callbacks hides it.
        mXrcvCalllog.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
        // The store is field-injected. If it is null, no load starts and the loading panel stays
        // visible.
        if (callLogPresenter != null) {
            callLogPresenter.attachView(this);
            callLogPresenter.initData();
        }
    }

    private void initRecyclerView() {
        // An existing list is kept. A new empty list means noData can show the empty state on the
        // first load.
        if (callLogs == null) {
            callLogs = new ArrayList<>();
        }
        // Only pull-to-refresh is used, and onLoadMore below does nothing.
        mXrcvCalllog.setLoadingMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mXrcvCalllog.setLayoutManager(manager);
        // The adapter shares the fragment's composite subscription and gets the click listener
        // declared below.
        adapter = new CallLogAdapter(context(), mCallBlockerManager, itemClickListener, getCompositeSubscription());
        mXrcvCalllog.setAdapter(adapter);
        mXrcvCalllog.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override public void onRefresh() {
                mRlLoading.setVisibility(View.VISIBLE);
                if (callLogPresenter != null) {
                    // Emptying the held list before reloading lets noData recognise an empty
                    // result. If the list still held entries, noData would leave the screen
                    // unchanged.
                    if (callLogs != null) {
                        callLogs.clear();
                    }
                    adapter.clearItems();
                    callLogPresenter.initData();
                }
            }

            @Override public void onLoadMore() {

            }
        });
    }

    CallLogAdapter.OnItemClickListener itemClickListener = new CallLogAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, final int position) {
            // Clicks that arrive while the fragment has no activity are ignored, because the menu
            // needs a context.
            if (getActivity() == null) {
                return;
            }
            showItemMenu(view, position);
        }
    };

    //显示删除和移入黑名单如何操作
    private void showItemMenu(View view, final int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popView = inflater.inflate(R.layout.popupwindow_edit_calllog, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popView.findViewById(R.id.tv_edit_add2black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Firebase.getInstance(getActivity()).logEvent("通话记录界面", "从童话记录添加到黑名单");
                // position indexes callLogs directly, so it only matches the tapped row while
                // callLogs is the list the adapter shows.
                CallLogBean calllog = callLogs.get(position);
                // An entry with a null or empty number is skipped: no blacklist entry is added and
                // no toast is shown.
                if (calllog != null && !TextUtils.isEmpty(calllog.getNumber())) {
                    BlackInfoBean blackInfoBean = new BlackInfoBean();
                    blackInfoBean.setPhoneNumber(calllog.getNumber());
                    blackListPresenter.addToBlacklist(blackInfoBean);
                    ToastUtils.show(getContext().getString(R.string.add_to_blacklist));
                }
            }
        });

        popView.findViewById(R.id.tv_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logEvent("通话记录界面", "删除某通话记录");
                // The confirmation dialog is opened first, and then the popup is dismissed.
                confirmDelete(position);
                popupWindow.dismiss();
            }
        });

        // A background drawable, outside-touchable and focusable together let a tap outside the
        // popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // calculatePopupPosition returns x and y for showAtLocation. x is then moved 20 pixels to
        // the left, so a computed 300 becomes 280.
        int[] offsets = PopupPositioner.calculatePopupPosition(view, popView);
        offsets[0] -= 20; //向左偏移
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, offsets[0], offsets[1]);
    }

    //操作确认对话框
    private void confirmDelete(final int position) {
        // No dialog is shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            Firebase.getInstance(getActivity()).logEvent("通讯录历史界面", "是否删除该记录");
            DialogHelper.showTwoButtonDialog(getActivity(), getString(R.string.delete_this_history), "", false, false, new DialogHelper.DialogCallback() {
                @Override
                public void confirm() {
                    Firebase.getInstance(getActivity()).logEvent("通讯录历史界面", "删除该记录");
                    CallLogBean calllog = callLogs.get(position);
                    if (calllog != null) {
                        // The store deletes the stored entry and the local list drops the same
                        // index, so the list shrinks by one. When it reaches zero, the list is
                        // hidden and the empty text is shown instead of refreshing the adapter.
                        callLogPresenter.deleteCallLog(calllog);
                        callLogs.remove(position);
                        if (callLogs.size() <= 0 && mXrcvCalllog != null && mTvNodata != null) {
                            mXrcvCalllog.setVisibility(View.GONE);
                            mTvNodata.setVisibility(View.VISIBLE);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void cancel() {
                    Firebase.getInstance(getActivity()).logEvent("通讯录历史界面", "不删除该记录");
                }
            });
        }
    }

    private void subscribeEvents() {
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Only event code 18 is handled; every other code is ignored.
                        EventMessage event = (EventMessage) o;
                        switch (event.what) {
                            case 18:
                                mXrcvCalllog.setVisibility(View.GONE);
                                mRlLoading.setVisibility(View.VISIBLE);
                                if (callLogPresenter != null) {
                                    // Held entries are cleared as on pull-to-refresh, so noData
                                    // can show the empty state.
                                    callLogs.clear();
                                    adapter.clearItems();
                                    callLogPresenter.initData();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // Errors from the bus stream are only printed.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override public void initializeInjector() {
        // Fills the three @Inject fields from the activity component.
        this.createActivityComponent().inject(this);
    }

    public Context context() {
        return this.getContext();
    }


    @Override
    public void onInit(List<CallLogBean> callLogs) {
        // The refresh indicator ends whatever the result. A null or empty list leaves visibility,
        // the adapter and the held list untouched.
        mXrcvCalllog.refreshComplete(0);
        if (callLogs != null && callLogs.size() > 0) {
            if (mXrcvCalllog != null) {
                mXrcvCalllog.setVisibility(View.VISIBLE);
            }
            if (mTvNodata != null) {
                mTvNodata.setVisibility(View.GONE);
            }
            if (mRlLoading != null) {
                mRlLoading.setVisibility(View.GONE);
            }
            adapter.setItems(callLogs);
            // The held list is taken back from the adapter, so click and delete indexes refer to
            // the entries the adapter shows.
            this.callLogs = adapter.getItems();
        }
    }

    @Override
    public void noData() {
        // Acts only when the held list is empty, as it is after setup, a refresh or event 18.
        // While entries are held, the current list stays on screen.
        if (this.callLogs != null && this.callLogs.size()<=0) {
            if (mXrcvCalllog != null) {
                mXrcvCalllog.refreshComplete(0);
                mXrcvCalllog.setVisibility(View.GONE);
            }
            if (mTvNodata != null) {
                mTvNodata.setVisibility(View.VISIBLE);
            }
            if (mRlLoading != null) {
                mRlLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initErr() {
        // Unlike noData, this shows the empty text whatever the held list contains.
        if (mXrcvCalllog != null) {
            mXrcvCalllog.refreshComplete(0);
            mXrcvCalllog.setVisibility(View.GONE);
        }
        if (mTvNodata != null) {
            mTvNodata.setVisibility(View.VISIBLE);
        }
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
    }
}
