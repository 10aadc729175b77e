// Stand-in for the BatMobi Etap SDK (com.briratia) AdError; only the members the app uses.
package com.briratia;

public class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
