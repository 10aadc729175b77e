/*
 * Pages a fixed list of fragments and builds the custom tab views for them. Both lists arrive
 * through injection under the "main" name and are read by position, so the titles list must be at
 * least as long as the fragment list for every tab that is drawn. Tab labels come only from
 * createTabView, because getPageTitle supplies none.
 */
package app.callshow.helper;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MainTabPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;
    private List<String> mTitles;

    @Inject
    public MainTabPagerAdapter(FragmentManager fm, @Named("main")List<BaseFragment> fragmentList, @Named("main")List<String> titles) {
        super(fm);
        this.mFragments = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // An empty or null list yields a null fragment rather than an index error.
        if(!CommonUtils.isCollectionEmpty(mFragments)){
            fragment = mFragments.get(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 创建TabLayout的tab提示view的View
     */
    public View createTabView(int position, boolean isSelected) {
        // Inflating with a null parent means the layout parameters of the item layout's root are
        // not applied.
        View tabView = LayoutInflater.from(CallShowApplication.getAppContext()).inflate(R.layout.item_main_tab, null);
        TextView tv_title = tabView.findViewById(R.id.tv_title);
        View view_line = tabView.findViewById(R.id.view_line);
        tv_title.setText(mTitles.get(position));
        // The selected tab shows its underline and the first color. Unselected tabs hide the
        // underline with GONE, so it takes no space, and use the second color.
        if (isSelected) {
            view_line.setVisibility(View.VISIBLE);
            tv_title.setTextColor(Color.parseColor("#fff000"));
        } else {
            view_line.setVisibility(View.GONE);
            tv_title.setTextColor(Color.parseColor("#80fff32f"));
        }
        return tabView;
    }
}
