/*
 * Declares what the app-wide injector fills in and hands out: the database helper, call blocker,
 * theme manager and video loader, the API service, and the theme list presenter and adapter.
 */
package app.callshow.helper;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

/**
 * The application-wide component.
 */
public interface ApplicationComponent {
    void inject(BaseActivity activity);

    /**
     * Fills the service's injected fields from this component's providers.
     */
    void inject(CallShowService service);

    Context getAppContext();

    GreenDaoHelper getGreenDaoHelper();

    CallBlockerManager getCallBlockerManager();

    ThemeManager getThemeManager();

    ThemeVideoLoader getThemeVideoLoader();

    ApiService getApiService();

    /** A new presenter on each call. */
    ThemeListPresenter getThemeListPresenter();

    /** A new adapter on each call. */
    ThemeListAdapter getThemeListAdapter();
}
