package com.welvelio.callshow.bean;

// The answer of the IP country lookup.
public class IpCode {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
