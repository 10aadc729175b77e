/*
 * Provides app-wide singletons built from the one context given to the module: the context itself
 * under the name "AppContext", the shared event bus, the GreenDaoHelper database wrapper and a
 * CallBlockerManager.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import app.callshow.helper.RxBus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ApplicationModule {
    private Context mContext;

    public ApplicationModule(Context context) {
        mContext = context;
    }

    @Singleton
    @Provides
    @Named("AppContext")
    public Context provideAppContext(){
        return mContext;
    }

    @Provides
    @Singleton
    public RxBus provideEventBus() {
        // Returns the bus's static instance. Injected users and code that calls
        // RxBus.getInstance() directly, such as GreenDaoHelper, therefore share one bus.
        return RxBus.getInstance();
    }

    @Provides
    @Singleton
    public GreenDaoHelper provideGreenDaoHelper() {
        return new GreenDaoHelper(mContext);
    }

    @Provides
    @Singleton
    public CallBlockerManager provideCallBlockerManager() {
        return new CallBlockerManager(mContext);
    }
}
