/*
 * Answers questions about a phone number from two sources: the device contacts, read through the
 * PhoneLookup filter URI, and a remote HTTP service reached with Retrofit and RxJava. The contact
 * methods share lookup, which reads one column of the first match. The Observable methods defer
 * that query until subscription, while matchThemedContactId queries at once on the calling thread
 * and then asks the app's database whether that contact has a theme. Each network method builds a
 * new Retrofit client.
 */
package com.welvelio.callshow.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.HttpResponse;
import com.welvelio.callshow.bean.SearchPhoneEntity;
import com.welvelio.callshow.bean.ServiceTimeEntity;

import java.io.InputStream;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Contacts, per-contact theme matching and the remote number lookup for the call screens.
 */
public class CallBlockerManager {
    /**
     * Used only by loadContactPhoto; the other contact methods use the context passed to them.
     */
    private final Context mContext;

    public CallBlockerManager(Context context) {
        mContext = context;
    }

    /**
     * The display name of the contact holding number, or null when none does.
     */
    public Observable<String> getContactName(final String number, final Context context) {
        // fromCallable runs the query when subscribed and emits null when no contact matches.
        return Observable.fromCallable(() -> lookup(number, context, ContactsContract.PhoneLookup.DISPLAY_NAME));
    }

    /**
     * The contact _ID holding number when the user gave that contact a theme of its own, else -1.
     */
    public long matchThemedContactId(String number, Context context) {
        String id = lookup(number, context, ContactsContract.PhoneLookup._ID);
        // No contact becomes -1, the no-match value, before the database is consulted.
        long contactId = id == null ? -1 : Long.parseLong(id);
        // The database is asked only when a contact exists; contact 42 with its own theme gives
        // 42, and without one gives -1.
        return contactId != -1 && CallShowApplication.getApplicationComponent().getGreenDaoHelper()
                .hasThemeForContact(contactId) ? contactId : -1;
    }

    /**
     * The photo of the contact holding number; null when there is no contact or no photo.
     */
    public Observable<Uri> getContactPhotoUri(final String number, final Context context) {
        return Observable.fromCallable(() -> {
            String uri = lookup(number, context, ContactsContract.PhoneLookup.PHOTO_URI);
            return uri == null ? null : Uri.parse(uri);
        });
    }

    public Observable<Drawable> loadContactPhoto(final Uri photoUri) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the stream after decoding, and an open failure reaches the
            // subscriber as onError.
            try (InputStream in = mContext.getContentResolver().openInputStream(photoUri)) {
                return Drawable.createFromStream(in, photoUri.toString());
            }
        });
    }

    public Observable<HttpResponse<SearchPhoneEntity>> searchNumber(String number, String deviceId, String androidId,
                                                                   String version, String countryCode, String simCountryCode,
                                                                   String formatNumber, String extra, boolean vpn) {
        // The Observable from RxJavaCallAdapterFactory sends the request only when subscribed.
        return lookupService().searchNumber(number, deviceId, androidId, version, countryCode, simCountryCode,
                formatNumber, extra, vpn);
    }

    public Observable<HttpResponse<ServiceTimeEntity>> getServiceTime(String deviceId, String androidId, String version,
                                                                     boolean vpn) {
        return lookupService().getServiceTime(deviceId, androidId, version, vpn);
    }

    private static String lookup(String number, Context context, String column) {
        // The number is URL-encoded before it is appended, so characters such as + or # reach the
        // contacts provider as part of the number.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        // A null cursor from the provider is treated as no match.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, so when several contacts share the number, the
            // provider's order decides which one is used.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The lookup server is the one the system property callshow.server names, else the app's server. */
    private static LookupService lookupService() {
        // Retrofit needs the base URL to end with "/" to resolve the relative paths below. Gson
        // parses the JSON replies, and the RxJava adapter turns each call into an Observable.
        return new Retrofit.Builder().baseUrl(System.getProperty("callshow.server", "https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(LookupService.class);
    }

    interface LookupService {
        /**
         * Each parameter becomes one query-string pair, and the boolean is sent as true or false.
         */
        @GET("search/number")
        Observable<HttpResponse<SearchPhoneEntity>> searchNumber(@Query("number") String number,
                                                               @Query("deviceId") String deviceId,
                                                               @Query("androidId") String androidId,
                                                               @Query("version") String version,
                                                               @Query("countryCode") String countryCode,
                                                               @Query("simCountryCode") String simCountryCode,
                                                               @Query("formatNumber") String formatNumber,
                                                               @Query("extra") String extra,
                                                               @Query("vpn") boolean vpn);

        @GET("service/time")
        Observable<HttpResponse<ServiceTimeEntity>> getServiceTime(@Query("deviceId") String deviceId,
                                                                 @Query("androidId") String androidId,
                                                                 @Query("version") String version,
                                                                 @Query("vpn") boolean vpn);
    }
}
