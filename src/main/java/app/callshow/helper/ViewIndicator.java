/*
 * Builds a tab header from an inflated layout, ties each tab to one ViewPager page and recolors
 * the tabs as pages change. The constructor fixes how many tabs exist and keeps the tabs and lines
 * arrays aligned with page numbers. onClick moves the pager, and onPageSelected shows its
 * position. The caller has to register the object with the pager, because the constructor does
 * not.
 */
package app.callshow.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;

import java.util.Arrays;

/**
 * Tab header for a ViewPager: two tabs in mode 0, four in any other mode. Clicking a tab switches
 * to its page, and selecting a page recolors the tabs.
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
    private TextView[] tabs;
    private View[] lines;

    public ViewIndicator(Context context, ViewPager pager, LinearLayout container, int mode) {
        this.context = context;
        this.pager = pager;
        this.container = container;
        this.mode = mode;
        // The layout is inflated without attaching it, so it is added below only when a container
        // exists; with a null container the header is built but never shown.
        View view = LayoutInflater.from(context).inflate(R.layout.callblocker_viewindicaton, container, false);
        allTab = view.findViewById(R.id.tv_all);
        missedTab = view.findViewById(R.id.tv_missed);
        leftLine = view.findViewById(R.id.view_left_line);
        rightLine = view.findViewById(R.id.view_right_line);
        tabs = new TextView[]{allTab, missedTab};
        lines = new View[]{leftLine, rightLine};
        // Mode 0 shows the black_list and history labels. Any other mode shows bighot, bigdiy,
        // bigclassic and bigother, one per flash page.
        if (this.mode == 0) {
            allTab.setText(R.string.black_list);
            missedTab.setText(R.string.history);
        } else {
            allTab.setText(R.string.bighot);
            missedTab.setText(R.string.bigdiy);
            TextView thirdTab = view.findViewById(R.id.tv_third);
            TextView fourthTab = view.findViewById(R.id.tv_fourth);
            thirdTab.setText(R.string.bigclassic);
            fourthTab.setText(R.string.bigother);
            ((View) thirdTab.getParent()).setVisibility(View.VISIBLE);
            ((View) fourthTab.getParent()).setVisibility(View.VISIBLE);
            // Both arrays are replaced, so tab i, line i and page i stay aligned across all four
            // tabs.
            tabs = new TextView[]{allTab, missedTab, thirdTab, fourthTab};
            lines = new View[]{leftLine, rightLine, view.findViewById(R.id.view_third_line), view.findViewById(R.id.view_fourth_line)};
        }
        for (TextView tab : tabs) {
            // All tabs share this one listener, and onClick tells them apart by their index in
            // tabs.
            tab.setOnClickListener(this);
        }
        if (container != null) {
            container.addView(view);
        }
    }

    /**
     * Scroll progress is ignored; the tabs change only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the tab of the selected page is highlighted.
        for (int i = 0; i < tabs.length; i++) {
            // This is the only code here that sets tab colors and line visibility. If position is
            // beyond the last tab, for example page 3 in two-tab mode, no tab is highlighted.
            tabs[i].setTextColor(ContextCompat.getColor(context, i == position ? R.color.yellow_block_title : R.color.base_white));
            lines[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // indexOf compares with equals, which for views is identity, so the clicked tab's index is
        // its page: the third tab in four-tab mode selects page 2.
        pager.setCurrentItem(Arrays.asList(tabs).indexOf(v));
    }
}
