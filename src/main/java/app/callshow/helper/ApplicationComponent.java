package app.callshow.helper;

import com.welvelio.callshow.base.BaseActivity;

/**
 * The application-wide component; accessors and inject methods are added as their types join the
 * build.
 */
public interface ApplicationComponent {
    void inject(BaseActivity activity);

    ThemeManager getThemeManager();

    ThemeVideoLoader getThemeVideoLoader();

    ApiService getApiService();

    /** A new presenter on each call. */
    ThemeListPresenter getThemeListPresenter();

    /** A new adapter on each call. */
    ThemeListAdapter getThemeListAdapter();
}
