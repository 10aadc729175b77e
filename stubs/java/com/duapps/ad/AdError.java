// Stand-in for the DU Ad Platform SDK (com.duapps.ad) AdError; only the members the app uses.
package com.duapps.ad;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
