package com.welvelio.callshow.dagger.moulde;

import android.app.Service;

import dagger.Module;

/**
 * Module with no provider methods.
 */
@Module
public class ServiceModule {
    public ServiceModule(Service service) {
    }
}
