package com.welvelio.callshow.dagger.moulde;

import android.app.Service;

import dagger.Module;

/**
 * Module with no provider methods; it only keeps the given service.
 */
@Module
public class ServiceModule {
    private Service mService;

    public ServiceModule(Service service) {
        mService = service;
    }
}
