package com.welvelio.callshow.bean;

/**
 * One blocked number. contactsId is 0 for a number that is not from a contact (such as one taken
 * from the call log), so the duplicate check always has a value to compare.
 */
public class BlackInfoBean {

    private Long id;
    private String name;
    private String avrtarUri;
    private long contactsId;
    private String phoneNumber;

    public BlackInfoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvrtarUri() {
        return avrtarUri;
    }

    public void setAvrtarUri(String avrtarUri) {
        this.avrtarUri = avrtarUri;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
