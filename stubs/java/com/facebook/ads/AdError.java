// Stand-in for the Facebook Audience Network SDK (com.facebook.ads) AdError; only the members the app uses.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
