/*
 * A read-only holder for one country's ad settings: a country code, start and end times and a list
 * of ad counts. It has no setters or constructor, so only reflective filling sets its fields.
 */
package com.welvelio.callshow.bean;

import java.util.List;

// 一个国家的广告配置 (call2_ad.json)
public class CodeBean {

    private String country_code;
    private int start_time;
    private int end_time;
    private List<AdCountBean> ad_count;

    public String getCountry_code() {
        return country_code;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public List<AdCountBean> getAd_count() {
        return ad_count;
    }
}
