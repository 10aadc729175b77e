/*
 * Holds its own copy of the call log entries, replaced by setItems and emptied by clearItems, each
 * followed by a full refresh. Binding a row shows the number in both the name and number fields.
 * It then starts a contact-name lookup on the io scheduler, and applies the result on the main
 * thread only if the row still shows that number. Each lookup is added to the caller's
 * CompositeSubscription, so the caller decides when lookups are cancelled.
 */
package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.CallLogBean;
import com.welvelio.callshow.util.CallBlockerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Call log rows: contact name (the number until CallBlockerManager finds one), number and time;
 * missed calls in red. A tap reports the row's index in getItems().
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final CallBlockerManager mCallBlockerManager;
    /**
     * May be null; clicks are then ignored.
     */
    private final OnItemClickListener mListener;
    private final CompositeSubscription mSubscriptions;
    private final List<CallLogBean> mItems = new ArrayList<>();
    /**
     * Month without padding, two-digit day, 24-hour time: a call on 5 March at 14:07 shows as
     * "3-05 14:07". The English locale keeps the digits Latin whatever the device language.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("M-dd HH:mm", Locale.ENGLISH);

    public CallLogAdapter(Context context, CallBlockerManager callBlockerManager, OnItemClickListener listener, CompositeSubscription subscriptions) {
        mContext = context;
        mCallBlockerManager = callBlockerManager;
        mListener = listener;
        mSubscriptions = subscriptions;
    }

    public void setItems(List<CallLogBean> items) {
        mItems.clear();
        // The entries are copied into mItems, so later changes to the caller's list do not reach
        // the adapter until setItems is called again.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; the index passed to onItemClick points into it.
     */
    public List<CallLogBean> getItems() {
        return mItems;
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public CallLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallLogHolder(LayoutInflater.from(mContext).inflate(R.layout.item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(final CallLogHolder holder, int position) {
        final CallLogBean callLog = mItems.get(position);
        final String number = callLog.getNumber();
        // The number stands in as the name until the lookup below finds a contact.
        holder.tvName.setText(number);
        // The colour is set on every bind because rows are recycled; otherwise a reused
        // missed-call row would stay red.
        holder.tvName.setTextColor(callLog.getType() == CallLog.Calls.MISSED_TYPE ? Color.RED : Color.BLACK);
        holder.tvNumber.setText(number);
        holder.tvTime.setText(mDateFormat.format(new Date(callLog.getDate())));
        // The tag records which number this row currently shows; the async name callback checks
        // it.
        holder.itemView.setTag(number);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter sits behind XRecyclerView's header row.
                int index = holder.getAdapterPosition() - 1;
                if (mListener != null && index >= 0) {
                    mListener.onItemClick(v, index);
                }
            }
        });
        // No lookup for a null or empty number; the row keeps what was set above.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        mSubscriptions.add(mCallBlockerManager.getContactName(number, mContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // A recycled row now showing another number has a different tag, so a late
                        // answer for the old number is ignored.
                        if (!TextUtils.isEmpty(name) && number.equals(holder.itemView.getTag())) {
                            holder.tvName.setText(name);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the row keeps showing the number.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class CallLogHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvNumber;
        final TextView tvTime;

        CallLogHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
