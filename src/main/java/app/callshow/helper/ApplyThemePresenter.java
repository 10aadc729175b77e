/*
 * Queries the device contacts for id, display name and photo URI, sorted by name, on an io thread,
 * then reports to the ContactListView on the main thread. An empty result and a failed query are
 * reported through separate callbacks.
 */
package app.callshow.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.welvelio.callshow.bean.ContactInfoBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the device contacts on io and answers with onInit, noData (none) or initErr (the query
 * failed, e.g. without READ_CONTACTS).
 */
public class ApplyThemePresenter extends BasePresenter<ContactListView> {
    private final Context mContext;

    @Inject
    public ApplyThemePresenter(@Named("AppContext") Context context) {
        mContext = context;
    }

    public void loadContacts() {
        // fromCallable delays the query until subscription and routes any exception it throws,
        // such as a denied permission, to the error callback.
        addSubscription(Observable.fromCallable(this::queryContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    if (view == null) return;
                    if (contacts.isEmpty()) {
                        view.noData();
                    } else {
                        view.onInit(contacts);
                    }
                }, throwable -> {
                    if (view != null) view.initErr();
                }));
    }

    private List<ContactInfoBean> queryContacts() {
        List<ContactInfoBean> contacts = new ArrayList<>();
        // The projection order fixes the column indexes used below: 0 is the id, 1 the name, 2 the
        // photo URI.
        Cursor cursor = mContext.getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI}, null, null, Contacts.DISPLAY_NAME);
        // A null cursor yields an empty list, so the view receives noData rather than initErr.
        if (cursor == null) return contacts;
        try {
            while (cursor.moveToNext()) {
                contacts.add(new ContactInfoBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed in finally even when reading a row throws.
            cursor.close();
        }
        return contacts;
    }
}
