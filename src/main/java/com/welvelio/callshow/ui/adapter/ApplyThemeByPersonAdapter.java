/*
 * Binds each contact to a row showing avatar, name and check box. The adapter keeps the set of
 * ticked contact ids itself, so ticks survive row recycling. Tapping anywhere on a row toggles its
 * check box; the box's listener updates the set and then tells the SelectionCallback the row
 * position, the new state and the contact id. The constructor keeps only the context, the list and
 * the callback.
 */
package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ContactInfoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callshow.helper.ImageLoaderHelper;
import rx.subscriptions.CompositeSubscription;

/**
 * One row per contact (avatar, name, tick). Ticks are kept by contact id and reported through
 * SelectionCallback.
 */
public class ApplyThemeByPersonAdapter extends RecyclerView.Adapter<ApplyThemeByPersonAdapter.PersonHolder> {

    public interface SelectionCallback {
        /**
         * position is the adapter position when the row was bound; isSelect is the box's new
         * checked state.
         */
        void onSelectionChanged(int position, boolean isSelect, Long contactId);
    }

    private final Context mContext;
    private final List<ContactInfoBean> mContacts;
    private final SelectionCallback mCallback;
    /**
     * Keyed by contact id, not by position, so a tick stays with its contact when rows are
     * recycled.
     */
    private final Set<Long> mSelected = new HashSet<>();

    public ApplyThemeByPersonAdapter(Context context, ThemeBean themeBean, CallBlockerManager callBlockerManager,
                                     List<ContactInfoBean> contacts, SelectionCallback callback, CompositeSubscription subscriptions) {
        mContext = context;
        mContacts = contacts;
        mCallback = callback;
    }

    @Override
    public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonHolder(LayoutInflater.from(mContext).inflate(R.layout.item_apply_theme_by_person, parent, false));
    }

    @Override
    public void onBindViewHolder(final PersonHolder holder, final int position) {
        final ContactInfoBean contact = mContacts.get(position);
        holder.name.setText(contact.getName());
        // The default photo is set first, so a recycled row never shows the previous contact's
        // picture while the new one loads.
        holder.avatar.setImageResource(R.mipmap.icon_photo_default);
        ImageLoaderHelper.loadImageWithoutPlaceholder(mContext, contact.getPhotoUri(), holder.avatar);
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire a listener bound to another contact and report a false change.
        holder.tick.setOnCheckedChangeListener(null);
        // For example, contact 42 is ticked, scrolled away and scrolled back: the set still holds
        // 42, so the box comes back checked.
        holder.tick.setChecked(mSelected.contains(contact.getContactId()));
        holder.tick.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                mSelected.add(contact.getContactId());
            } else {
                mSelected.remove(contact.getContactId());
            }
            // The callback fires after the set is updated, so it already sees the new selection.
            mCallback.onSelectionChanged(position, isChecked, contact.getContactId());
        });
        // toggle goes through the check box, so row taps and box taps take the same path to the
        // listener above.
        holder.itemView.setOnClickListener(v -> holder.tick.toggle());
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    static class PersonHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final CheckBox tick;

        PersonHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_contact_avatar);
            name = itemView.findViewById(R.id.tv_contact_name);
            tick = itemView.findViewById(R.id.cb_contact);
        }
    }
}
