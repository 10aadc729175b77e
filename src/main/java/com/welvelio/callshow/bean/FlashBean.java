package com.welvelio.callshow.bean;

import java.util.List;

// The answer of get/video/{type}: one page of flash videos.
public class FlashBean {
    private List<FlashlyBean> list;

    public List<FlashlyBean> getList() {
        return list;
    }
}
