package com.welvelio.callshow.bean;

// The answer of get/video/{type}; no present code reads its fields.
public class FlashBean {
}
