package com.welvelio.callshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Contacts, per-contact theme matching and the remote number lookup for the call screens.
 */
public class CallBlockerManager {
    private final Context mContext;

    public CallBlockerManager(Context context) {
        mContext = context;
    }

    /**
     * The display name of the contact holding number, or null when none does.
     */
    public Observable<String> getContactName(final String number, final Context context) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                if (cursor == null) {
                    return null;
                }
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
