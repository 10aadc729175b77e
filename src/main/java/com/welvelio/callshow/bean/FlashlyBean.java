package com.welvelio.callshow.bean;

// One item of the flash video list.
public class FlashlyBean {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
