/*
 * Loads the recorded DIY videos through GreenDaoHelper, turns each into a ThemeBean with toTheme
 * on an io thread, and hands the list to the attached view on the main thread. initData sends the
 * list to onInit and refreshData to addThemes. On failure the view gets the themes last cached in
 * ThemeManager instead.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the DIY page: the recorded videos from the database, as local video themes
 * (item type 2) with theme_0's images.
 */
public class ThemeRepository extends BasePresenter<ThemeView> {

    private final GreenDaoHelper mGreenDaoHelper;
    private final ThemeManager mThemeManager;

    @Inject
    public ThemeRepository(GreenDaoHelper greenDaoHelper, ThemeManager themeManager) {
        mGreenDaoHelper = greenDaoHelper;
        mThemeManager = themeManager;
    }

    public void initData() {
        loadThemes(false);
    }

    /**
     * Pull to refresh: the list goes to addThemes, which also ends the refresh.
     */
    public void refreshData() {
        loadThemes(true);
    }

    private void loadThemes(final boolean refresh) {
        // The subscription goes to BasePresenter's addSubscription rather than to a field here.
        addSubscription(mGreenDaoHelper.getDiyVideoList()
                .map(new Func1<List<DiyVideoBean>, List<ThemeBean>>() {
                    @Override
                    public List<ThemeBean> call(List<DiyVideoBean> videos) {
                        List<ThemeBean> themes = new ArrayList<>();
                        for (DiyVideoBean video : videos) {
                            themes.add(toTheme(video));
                        }
                        return themes;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ThemeBean>>() {
                    @Override
                    public void call(List<ThemeBean> themes) {
                        // The view may be gone by the time the query finishes, so a null view
                        // drops the result.
                        if (view == null) {
                            return;
                        }
                        if (refresh) {
                            view.addThemes(themes);
                        } else {
                            view.onInit(themes);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the query or the mapping lands here. The fallback is
                        // ThemeManager's in-memory list from cacheThemes, which starts empty and
                        // is not read from preferences.
                        if (view != null) {
                            view.showCachedThemes(mThemeManager.getAllThemes());
                        }
                    }
                }));
    }

    /**
     * A recorded video as a DIY theme: it reuses theme_0's asset images for the preview, the
     * buttons and the avatar; only the video differs.
     */
    public static ThemeBean toTheme(DiyVideoBean video) {
        ThemeBean theme = new ThemeBean();
        theme.setVideoUrl(video.getPath());
        // Item type 2 marks a recorded video cell. The theme id is the video's own, while the
        // title matches the built-in theme's.
        theme.setItemType(2);
        theme.setThemeId(video.getThemeId());
        theme.setUserName("Own diy");
        theme.setTitle("Dazzling Light");
        theme.setBackgroundUrl("file:///android_asset/theme_0/theme_preview.png");
        theme.setAcceptPhoneImg("file:///android_asset/theme_0/theme_accept.png");
        theme.setRejeptPhoneImg("file:///android_asset/theme_0/theme_reject.png");
        theme.setAvatarUrl("file:///android_asset/theme_0/theme_avatar.png");
        return theme;
    }
}
