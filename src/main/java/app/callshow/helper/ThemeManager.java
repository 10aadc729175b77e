package app.callshow.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main grid's theme list and the current call-show theme. Both are kept in preferences, so the
 * call screen and the grid find them after a restart.
 */
public class ThemeManager {
    private static final String KEY_CURRENT = "current_theme";
    private static final String KEY_LIST = "theme_list";
    private final Gson gson = new Gson();
    private ThemeBean currentTheme;
    private ArrayList<ThemeBean> themeList;
    private ArrayList<ThemeBean> allThemes = new ArrayList<>();

    private SharedPreferences prefs() {
        return CallShowApplication.getAppContext().getSharedPreferences("theme_manager", Context.MODE_PRIVATE);
    }

    public ThemeBean getCurrentTheme() {
        if (currentTheme == null) {
            currentTheme = gson.fromJson(prefs().getString(KEY_CURRENT, null), ThemeBean.class);
        }
        return currentTheme;
    }

    public int getCurrentThemeId() {
        ThemeBean theme = getCurrentTheme();
        return theme == null ? 0 : theme.getThemeId();
    }

    public void setCurrentTheme(ThemeBean theme) {
        currentTheme = theme;
        prefs().edit().putString(KEY_CURRENT, gson.toJson(theme)).apply();
    }

    /** The built-in theme 0: a GIF and images from the assets. */
    public ThemeBean getDefaultTheme() {
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(0);
        theme.setTitle("Dazzling Light");
        theme.setUserName("Call Show");
        theme.setVideoUrl("file:///android_asset/theme_0/theme.gif");
        theme.setBackgroundUrl("file:///android_asset/theme_0/theme_preview.png");
        theme.setAcceptPhoneImg("file:///android_asset/theme_0/theme_accept.png");
        theme.setRejeptPhoneImg("file:///android_asset/theme_0/theme_reject.png");
        theme.setAvatarUrl("file:///android_asset/theme_0/theme_avatar.png");
        return theme;
    }

    /** The themes that come with the app, shown ahead of the fetched ones. */
    public List<ThemeBean> getLocalThemes() {
        List<ThemeBean> themes = new ArrayList<>();
        themes.add(getDefaultTheme());
        return themes;
    }

    /** The DIY tab's first cells: the record cell (item type 1), then the built-in themes. */
    public List<ThemeBean> getDefaultThemes() {
        ThemeBean diyCell = new ThemeBean();
        diyCell.setItemType(1);
        List<ThemeBean> themes = new ArrayList<>();
        themes.add(diyCell);
        themes.addAll(getLocalThemes());
        return themes;
    }

    /** The list itself, so callers may add to it and remove from it. */
    public List<ThemeBean> getThemeList() {
        if (themeList == null) {
            themeList = gson.fromJson(prefs().getString(KEY_LIST, null), new TypeToken<ArrayList<ThemeBean>>() {}.getType());
            if (themeList == null) {
                themeList = new ArrayList<>();
            }
        }
        return themeList;
    }

    public void setThemeList(ArrayList<ThemeBean> themes) {
        themeList = themes;
        prefs().edit().putString(KEY_LIST, gson.toJson(themes)).apply();
    }

    /** The DIY tab's list, apart from the main grid's; callers may add to it and remove from it. */
    public List<ThemeBean> getAllThemes() {
        return allThemes;
    }

    public void cacheThemes(ArrayList<ThemeBean> themes) {
        allThemes = themes;
    }

    /** The list without its first cell: the main grid opens its position - 1 here. */
    public List<ThemeBean> getDownloadedThemes() {
        List<ThemeBean> themes = getThemeList();
        return themes.isEmpty() ? new ArrayList<ThemeBean>() : new ArrayList<>(themes.subList(1, themes.size()));
    }

    /** The theme card with this id is redrawn (MainShowFragment reads the id from position). */
    public void onThemeDownloaded(int themeId) {
        RxBus.getInstance().post(new EventMessage(37, null, themeId));
    }

    /** Pulses the accept icon until the view is detached. */
    public void animateAcceptIcon(ImageView icon) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        icon.startAnimation(pulse);
    }
}
