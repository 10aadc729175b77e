package com.welvelio.callshow.bean;

// One entry of the device call log.
public class CallLogBean {

    private String number;

    public CallLogBean(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
