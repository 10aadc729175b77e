package com.welvelio.callshow.bean;

// One contact in the per-contact theme list: its ContactsContract _ID, name and photo URI.
public class ContactInfoBean {
    private Long contactId;
    private String name;
    private String photoUri;

    public ContactInfoBean(Long contactId, String name, String photoUri) {
        this.contactId = contactId;
        this.name = name;
        this.photoUri = photoUri;
    }

    public Long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
