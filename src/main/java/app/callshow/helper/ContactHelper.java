/*
 * Turns every phone row of the contacts provider into a ContactBean with name, decoded photo and
 * number, so a contact with two numbers yields two beans. It also posts the blacklisted-call
 * notification through NotificationHelper.
 */
package app.callshow.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ContactBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (one entry per number, with the contact's photo) for the call screen.
 */
public class ContactHelper {

    public static List<ContactBean> loadContacts(Context context) throws IOException {
        List<ContactBean> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // The projection gives index 0 the contact id, 1 the display name and 2 the number. There
        // is no selection or sort order, so rows come in the provider's order.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                // The photo is looked up by contact id for each row, so a contact with several
                // numbers has its photo decoded once per number. No photo gives a null stream and
                // a null bitmap.
                InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0)));
                contacts.add(new ContactBean(cursor.getString(1),
                        photo == null ? null : BitmapFactory.decodeStream(photo), cursor.getString(2)));
                if (photo != null) {
                    photo.close();
                }
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    public static void notifyBlackListed(Context context) {
        // Id 3 keeps this apart from the incoming (1) and missed (2) notifications.
        // clearNotifications cancels only 1 and 2, so this one stays until tapped or dismissed.
        NotificationHelper.post(context, 3, android.R.drawable.sym_call_missed, context.getString(R.string.blacklisted_call));
    }
}
