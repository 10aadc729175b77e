package com.welvelio.callshow.bean;

// The lookup service's clock, in epoch seconds.
public class ServiceTimeEntity {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
