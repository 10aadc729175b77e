package com.welvelio.callshow.bean;

// The lookup service's reply: code 0 means success, data holds the answer.
public class HttpResponse<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
