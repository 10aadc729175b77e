/*
 * Dagger module that keeps a context and declares no provider methods.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;

import dagger.Module;

@Module
public class ReceiverModule {
    private Context mContext;

    public ReceiverModule(Context context) {
        mContext = context;
    }
}
