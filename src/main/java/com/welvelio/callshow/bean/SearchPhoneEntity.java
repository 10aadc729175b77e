package com.welvelio.callshow.bean;

// The number lookup answer: where the number belongs.
public class SearchPhoneEntity {

    private String belong_area;

    public String getBelong_area() {
        return belong_area;
    }
}
