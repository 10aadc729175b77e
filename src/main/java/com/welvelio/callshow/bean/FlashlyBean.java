package com.welvelio.callshow.bean;

// One item of the flash video list; no present code reads its fields.
public class FlashlyBean {
}
