package com.welvelio.callshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvelio.callshow.bean.AdCountBean;
import com.welvelio.callshow.bean.CodeBean;
import com.welvelio.callshow.bean.ContactBean;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.service.StoreThemeService;
import com.welvelio.callshow.ui.service.CallShowService;

import app.callshow.helper.AdController;
import app.callshow.helper.ApplicationComponent;
import app.callshow.helper.ApplicationComponentImpl;
import app.callshow.helper.ContactManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the application component and the app-wide state the screens and services read.
 */
public class CallShowApplication extends Application {
    private static CallShowApplication sInstance;
    private static ApplicationComponent sApplicationComponent;
    private static final Executor sExecutor = Executors.newCachedThreadPool();
    private static final ContactManager sContactManager = new ContactManager();

    /** True while at least one activity of the app is started. */
    public static boolean isAppForeground;
    private int mStartedActivities;

    private List<AdCountBean> mAdCountList;
    private CodeBean mCodeBean;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sApplicationComponent = new ApplicationComponentImpl(new ApplicationModule(this));
        AdController.init(this);
        startService(new Intent(this, StoreThemeService.class));
        startService(new Intent(this, CallShowService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                isAppForeground = ++mStartedActivities > 0;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isAppForeground = --mStartedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static CallShowApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static ApplicationComponent getApplicationComponent() {
        return sApplicationComponent;
    }

    public static Executor getExecutor() {
        return sExecutor;
    }

    public static ContactManager getContactManager() {
        return sContactManager;
    }

    public void setContacts(List<ContactBean> contacts) {
        sContactManager.setContacts(contacts);
    }

    public CodeBean getCodeBean() {
        return mCodeBean;
    }

    public void setCodeBean(CodeBean codeBean) {
        mCodeBean = codeBean;
    }

    public List<AdCountBean> getAdCountList() {
        return mAdCountList;
    }

    public void setAdCountList(List<AdCountBean> adCountList) {
        mAdCountList = adCountList;
    }
}
