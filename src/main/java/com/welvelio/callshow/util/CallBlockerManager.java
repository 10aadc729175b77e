package com.welvelio.callshow.util;

import android.content.Context;

/**
 * Contacts, per-contact theme matching and the remote number lookup for the call screens.
 */
public class CallBlockerManager {
    private final Context mContext;

    public CallBlockerManager(Context context) {
        mContext = context;
    }
}
