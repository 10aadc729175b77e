/*
 * An immutable call-log record: row id, number, call type and date are set once in the constructor
 * and are only read afterwards.
 */
package com.welvelio.callshow.bean;

// One entry of the device call log.
public class CallLogBean {

    private long id;
    private String number;
    private int type;
    private long date;

    public CallLogBean(long id, String number, int type, long date) {
        this.id = id;
        this.number = number;
        this.type = type;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }
}
