package app.callshow.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;

/**
 * Two-tab header for a ViewPager. Clicking a tab switches pages, and selecting a page recolors the
 * tabs.
 */
public class ViewIndicator implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Context context;
    private ViewPager pager;
    private TextView allTab;
    private TextView missedTab;
    private View leftLine;
    private View rightLine;
    private int mode;
    private LinearLayout container;

    /**
     * The instance is not registered on the pager here. The caller must add it as a page listener
     * for the highlight to follow swipes.
     */
    public ViewIndicator(Context context, ViewPager pager, LinearLayout container, int mode) {
        this.context = context;
        this.pager = pager;
        this.container = container;
        this.mode = mode;
        // The view is inflated with attachToRoot false and added only when a container is given.
        // With a null container the tabs never appear.
        View view = LayoutInflater.from(context).inflate(R.layout.callblocker_viewindicaton, container, false);
        allTab = view.findViewById(R.id.tv_all);
        missedTab = view.findViewById(R.id.tv_missed);
        leftLine = view.findViewById(R.id.view_left_line);
        rightLine = view.findViewById(R.id.view_right_line);
        allTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);
        // Mode 0 shows the black_list and history labels. Any other mode shows bighot and bigdiy.
        if (this.mode == 0) {
            allTab.setText(R.string.black_list);
            missedTab.setText(R.string.history);
        } else {
            allTab.setText(R.string.bighot);
            missedTab.setText(R.string.bigdiy);
        }
        if (container != null) {
            container.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Two pages are assumed: position 0 highlights the left tab, and every other position
        // highlights the right one.
        if (position == 0) {
            allTab.setTextColor(ContextCompat.getColor(context, R.color.yellow_block_title));
            missedTab.setTextColor(ContextCompat.getColor(context, R.color.base_white));
            leftLine.setVisibility(View.VISIBLE);
            rightLine.setVisibility(View.GONE);
        } else {
            missedTab.setTextColor(ContextCompat.getColor(context, R.color.yellow_block_title));
            allTab.setTextColor(ContextCompat.getColor(context, R.color.base_white));
            leftLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tv_all selects page 1.
        if (v.getId() == R.id.tv_all) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
        }
    }
}
