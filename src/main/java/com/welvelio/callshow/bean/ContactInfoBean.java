package com.welvelio.callshow.bean;

// One contact in the per-contact theme list; no present code reads its fields.
public class ContactInfoBean {
}
