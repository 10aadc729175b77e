package app.callshow.helper;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import okhttp3.OkHttpClient;

/**
 * Hand-written ApplicationComponent.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {

    /**
     * BaseActivity has no injected fields of its own; its subclasses inject through their
     * ActivityComponent.
     */
    @Override
    public void inject(BaseActivity activity) {
    }

    private final ApiModule apiModule = new ApiModule(CallShowApplication.getAppContext());
    private final Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(apiModule::provideHttpClient);
    private final Provider<ApiService> apiServiceProvider = DoubleCheck.provider(() -> apiModule.provideRetrofitService(
            apiModule.provideBaseUrl(), httpClientProvider.get(),
            apiModule.provideGsonConverterFactory(), apiModule.provideRxJavaCallAdapterFactory()));
    private final Provider<ThemeManager> themeManagerProvider = DoubleCheck.provider(apiModule::provideApiHelper);
    private final Provider<ThemeVideoLoader> themeVideoLoaderProvider =
            DoubleCheck.provider(() -> apiModule.provideHttpHelper(httpClientProvider.get()));
    private final Provider<ThemeListPresenter> themeListPresenterProvider =
            ThemeListPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, themeManagerProvider);
    private final Provider<ThemeListAdapter> themeListAdapterProvider = ThemeListAdapterFactory.create(
            MembersInjectors.noOp(), CallShowApplication::getAppContext, themeManagerProvider, themeVideoLoaderProvider);

    @Override
    public ThemeManager getThemeManager() {
        return themeManagerProvider.get();
    }

    @Override
    public ThemeVideoLoader getThemeVideoLoader() {
        return themeVideoLoaderProvider.get();
    }

    @Override
    public ApiService getApiService() {
        return apiServiceProvider.get();
    }

    @Override
    public ThemeListPresenter getThemeListPresenter() {
        return themeListPresenterProvider.get();
    }

    @Override
    public ThemeListAdapter getThemeListAdapter() {
        return themeListAdapterProvider.get();
    }
}
