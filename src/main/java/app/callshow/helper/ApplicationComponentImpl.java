package app.callshow.helper;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Hand-written ApplicationComponent.
 */
public final class ApplicationComponentImpl implements ApplicationComponent {
    private final Provider<Context> appContextProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<GreenDaoHelper> greenDaoHelperProvider;
    private final Provider<CallBlockerManager> callBlockerManagerProvider;

    public ApplicationComponentImpl(final ApplicationModule applicationModule) {
        appContextProvider = DoubleCheck.provider(applicationModule::provideAppContext);
        rxBusProvider = DoubleCheck.provider(applicationModule::provideEventBus);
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
    public Context getAppContext() {
        return appContextProvider.get();
    }

    @Override
    public RxBus getRxBus() {
        return rxBusProvider.get();
    }

    @Override
    public GreenDaoHelper getGreenDaoHelper() {
        return greenDaoHelperProvider.get();
    }

    @Override
    public CallBlockerManager getCallBlockerManager() {
        return callBlockerManagerProvider.get();
    }
}
