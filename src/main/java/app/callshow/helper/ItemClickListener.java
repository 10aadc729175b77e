package app.callshow.helper;

import android.view.View;

/**
 * Receives the tapped item's position together with its view.
 */
public interface ItemClickListener {
    /**
     * item点击回调方法
     * @param position 点击的item位置
     */
    void onItemClick(int position, View v);
}
