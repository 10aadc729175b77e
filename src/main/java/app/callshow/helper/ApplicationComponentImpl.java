/*
 * Implements ApplicationComponent by hand, wrapping ApplicationModule and ApiModule methods in
 * providers. DoubleCheck providers call their module method on the first get and return that same
 * object afterwards, so each helper, client and service is shared. The theme list presenter and
 * adapter come from unwrapped factories, so every get builds a new one. The field initializers
 * below run in textual order before the constructor body, which is why providers are declared
 * after those they are passed to.
 */
package app.callshow.helper;

import android.content.Context;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import okhttp3.OkHttpClient;

/**
 * Hand-written ApplicationComponent.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {
    private final Provider<Context> appContextProvider;
    private final Provider<GreenDaoHelper> greenDaoHelperProvider;
    private final Provider<CallBlockerManager> callBlockerManagerProvider;

    public ApplicationComponentImpl(final ApplicationModule applicationModule) {
        // Method references defer the module calls until the first get, so constructing the
        // component creates none of these objects.
        appContextProvider = DoubleCheck.provider(applicationModule::provideAppContext);
        greenDaoHelperProvider = DoubleCheck.provider(applicationModule::provideGreenDaoHelper);
        callBlockerManagerProvider = DoubleCheck.provider(applicationModule::provideCallBlockerManager);
    }

    /**
     * BaseActivity has no injected fields of its own; its subclasses inject through their
     * ActivityComponent.
     */
    @Override
    public void inject(BaseActivity activity) {
    }

    @Override
    public void inject(CallShowService service) {
        // A new injector is built on each call, but it draws from the cached providers, so every
        // service receives the same GreenDaoHelper and CallBlockerManager instances.
        CallShowServiceInjector.create(greenDaoHelperProvider, callBlockerManagerProvider).injectMembers(service);
    }

    @Override
    public Context getAppContext() {
        return appContextProvider.get();
    }

    @Override
    public GreenDaoHelper getGreenDaoHelper() {
        return greenDaoHelperProvider.get();
    }

    @Override
    public CallBlockerManager getCallBlockerManager() {
        return callBlockerManagerProvider.get();
    }

    /**
     * This runs while the component is constructed, so the application context must already be
     * available at that point.
     */
    private final ApiModule apiModule = new ApiModule(CallShowApplication.getAppContext());
    /**
     * One cached client feeds both the Retrofit service and the video loader, so both share a
     * single OkHttpClient.
     */
    private final Provider<OkHttpClient> httpClientProvider = DoubleCheck.provider(apiModule::provideHttpClient);
    private final Provider<ApiService> apiServiceProvider = DoubleCheck.provider(() -> apiModule.provideRetrofitService(
            apiModule.provideBaseUrl(), httpClientProvider.get(),
            apiModule.provideGsonConverterFactory(), apiModule.provideRxJavaCallAdapterFactory()));
    private final Provider<ThemeManager> themeManagerProvider = DoubleCheck.provider(apiModule::provideThemeManager);
    private final Provider<ThemeVideoLoader> themeVideoLoaderProvider =
            DoubleCheck.provider(() -> apiModule.provideThemeVideoLoader(httpClientProvider.get()));
    /**
     * The factory receives the provider objects themselves, so apiServiceProvider and
     * themeManagerProvider must be assigned above this line or it would receive null.
     */
    private final Provider<ThemeListPresenter> themeListPresenterProvider =
            ThemeListPresenterFactory.create(MembersInjectors.noOp(), apiServiceProvider, themeManagerProvider);
    /**
     * The adapter's context comes straight from CallShowApplication rather than from
     * appContextProvider.
     */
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
