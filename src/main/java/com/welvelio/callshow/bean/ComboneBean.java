package com.welvelio.callshow.bean;

// A stored theme file and the download tag it is filed under.
public class ComboneBean {

    private String path;
    private String tag;

    public ComboneBean(String path, String tag) {
        this.path = path;
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    public String getTag() {
        return tag;
    }
}
