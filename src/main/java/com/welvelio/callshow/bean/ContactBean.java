package com.welvelio.callshow.bean;

import android.graphics.Bitmap;

// A contact found by phone number; avatar is null when the contact has no photo.
public class ContactBean {

    private String name;
    private Bitmap avatar;
    private String number;

    public ContactBean(String name, Bitmap avatar, String number) {
        this.name = name;
        this.avatar = avatar;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getNumber() {
        return number;
    }
}
