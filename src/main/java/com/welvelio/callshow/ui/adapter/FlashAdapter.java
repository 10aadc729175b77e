/*
 * Binds each FlashlyBean to a card: the card gets the bean's title, and Glide loads its preview
 * image into the card's image view. The list is read at bind time, so a caller that changes it
 * must notify the adapter itself.
 */
package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.FlashlyBean;

import java.util.List;

/**
 * Cards of flash videos: the preview image and the title. Shows the caller's list, which it does
 * not copy.
 */
public class FlashAdapter extends RecyclerView.Adapter<FlashAdapter.FlashHolder> {
    private final Context context;
    private final List<FlashlyBean> beans;

    public FlashAdapter(Context context, List<FlashlyBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public FlashHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlashHolder(LayoutInflater.from(context).inflate(R.layout.item_flash, parent, false));
    }

    @Override
    public void onBindViewHolder(FlashHolder holder, int position) {
        FlashlyBean bean = beans.get(position);
        holder.title.setText(bean.getTitle());
        // Glide ties the request to the context's lifecycle. Loading into a recycled view replaces
        // any earlier request on that view, so a reused card does not end up showing the old
        // image.
        Glide.with(context).load(bean.getImageUrl()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    static class FlashHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        FlashHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_flash);
            title = itemView.findViewById(R.id.tv_flash_title);
        }
    }
}
