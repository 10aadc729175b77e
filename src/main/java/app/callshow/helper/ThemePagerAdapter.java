/*
 * Pages through a list of theme beans, one ThemeFragment per position. Fragments are kept in a
 * positional cache, so each position reuses its fragment and gets its bean set again on every
 * getItem call. destroyItem does nothing, so pages are not detached when they scroll away.
 */
package app.callshow.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.fragment.ThemeFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    private ArrayList <ThemeBean> themes;
    private List<ThemeFragment> fragments = new ArrayList<>();

    @Inject
    public ThemePagerAdapter(FragmentManager fm, ArrayList<ThemeBean> themes) {
        super(fm);
        this.themes = themes;
    }

    @Override
    public Fragment getItem(int position) {
        ThemeFragment fragment = null;
        // A cached fragment is reused and rebound to the current bean at that position.
        if(fragments.size() > position){
            fragment = fragments.get(position);
            if (fragment != null) {
                fragment.setThemeBean(themes.get(position));
                return fragment;
            }

        }
        // The cache grows with null slots so set can target any position. Example: asking for
        // position 3 with one cached entry adds three nulls first.
        while (position >= fragments.size()) {
            fragments.add(null);
        }
        fragment=new ThemeFragment();
        fragment.setThemeBean(themes.get(position));
        fragments.set(position,fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the injected list; the constructor stores that list itself, so
        // changes to it change the count.
        return themes.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
