/*
 * Acts as the view for CallBlockStore. initViews attaches the fragment and calls initData, and the
 * store reports back through onInit, noData or initErr; each of these refills the list and
 * switches between the list and the empty text. Adds and removals go straight to the store, and
 * the list changes only when the store calls back, or when a bus event 17 triggers a reload.
 * onDestroyView calls the store's onDestroy before the views are torn down.
 */
package com.welvelio.callshow.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.callshow.helper.BaseFragment;
import app.callshow.helper.BlackListView;
import app.callshow.helper.CallBlockStore;
import app.callshow.helper.EventMessage;
import app.callshow.helper.RxBus;
import app.callshow.helper.ToastUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Blacklist page: lists the blocked numbers, adds one typed into dialog_add_black_input and removes
 * a row. Reloads on event 17, which GreenDaoHelper posts after an add.
 */
public class BlackNameFragment extends BaseFragment implements BlackListView {
    /**
     * initViews uses the store at once, so injection has to happen before it.
     */
    @Inject
    public CallBlockStore callBlockStore;

    @Inject
    public CallBlockerManager mCallBlockerManager;

    private RecyclerView mRvBlackName;
    private TextView mTvNodata;
    /**
     * Backing list for the inner adapter. It is cleared and refilled in place because the adapter
     * reads this same instance on every bind.
     */
    private final List<BlackInfoBean> blackInfos = new ArrayList<>();
    /**
     * Holds no data of its own; it reads blackInfos directly.
     */
    private final BlackNameAdapter adapter = new BlackNameAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_black_name;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        mRvBlackName = view.findViewById(R.id.rv_black_name);
        mTvNodata = view.findViewById(R.id.tv_nodata);
        mRvBlackName.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBlackName.setAdapter(adapter);
        view.findViewById(R.id.tv_add_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        // Handling is moved to the main thread before the store is asked to reload, and the
        // subscription is handed to addSubscribe.
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage event) {
                        // Other event codes on the same bus are ignored here.
                        if (event.what == 17) {
                            callBlockStore.initData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        // The view is attached before initData so the store has a view to report its first result
        // to.
        callBlockStore.attachView(this);
        callBlockStore.initData();
    }

    @Override
    public void initializeInjector() {
        this.createActivityComponent().inject(this);
    }

    private void showAddDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_black_input, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.add_black_number);
        final EditText etNumber = view.findViewById(R.id.et_black_number);
        view.findViewById(R.id.tv_black_number_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_black_number_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so spaces-only input counts as empty; no other format
                // check is made here.
                String number = etNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.show(getString(R.string.number_empty));
                    return;
                }
                BlackInfoBean blackInfo = new BlackInfoBean();
                blackInfo.setPhoneNumber(number);
                // Nothing is inserted locally; the new row appears only after the store reloads
                // and calls onInit.
                callBlockStore.addToBlacklist(blackInfo);
                // The dialog closes right after the add is requested, before its outcome is known.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onInit(List<BlackInfoBean> blackInfos) {
        // Refilled in place rather than replaced, since the adapter reads this same list.
        this.blackInfos.clear();
        this.blackInfos.addAll(blackInfos);
        adapter.notifyDataSetChanged();
        // 0 selects the list, per showState.
        showState(0);
    }

    @Override
    public void noData() {
        onEmpty(R.string.data_empty);
    }

    @Override
    public void initErr() {
        onEmpty(R.string.load_failed);
    }

    /**
     * The empty state and the error state share this path; only the text shown differs.
     */
    private void onEmpty(int text) {
        blackInfos.clear();
        adapter.notifyDataSetChanged();
        showState(text);
    }

    /**
     * text 0 shows the list; otherwise the list hides and tv_nodata shows that text.
     */
    private void showState(int text) {
        // Skips the visibility change when the views have not been looked up yet.
        if (mRvBlackName == null || mTvNodata == null) {
            return;
        }
        mRvBlackName.setVisibility(text == 0 ? View.VISIBLE : View.GONE);
        mTvNodata.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            mTvNodata.setText(text);
        }
    }

    @Override
    public void onDestroyView() {
        // The store is shut down before super, while the views still exist.
        callBlockStore.onDestroy();
        super.onDestroyView();
    }

    private class BlackNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // row's views are looked up again on each bind instead of being cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_name, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BlackInfoBean blackInfo = blackInfos.get(position);
            String name = blackInfo.getName();
            ((TextView) holder.itemView.findViewById(R.id.tv_number)).setText(TextUtils.isEmpty(name)
                    ? blackInfo.getPhoneNumber() : name + "  " + blackInfo.getPhoneNumber());
            holder.itemView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the bean bound here, not the position, so the right entry is
                    // removed even if rows have shifted; the list itself updates only when the
                    // store reports back.
                    callBlockStore.removeFromBlacklist(blackInfo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return blackInfos.size();
        }
    }
}
