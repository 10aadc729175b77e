/*
 * Holds a list of contacts that is swapped in whole and returns the first whose number matches by
 * PhoneNumberUtils.compare, or null when none does.
 */
package app.callshow.helper;

import android.telephony.PhoneNumberUtils;

import com.welvelio.callshow.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts last loaded by CallShowService, looked up by phone number.
 */
public class ContactManager {
    /**
     * Volatile so that a list set on one thread is seen by lookups on another. setContacts stores
     * the caller's list reference as is.
     */
    private volatile List<ContactBean> mContacts = new ArrayList<>();

    public void setContacts(List<ContactBean> contacts) {
        mContacts = contacts;
    }

    public ContactBean findContact(String number) {
        for (ContactBean contact : mContacts) {
            if (PhoneNumberUtils.compare(number, contact.getNumber())) {
                return contact;
            }
        }
        return null;
    }
}
