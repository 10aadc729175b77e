/*
 * Gson model for a set of ad-control values: six int counters plus a time value and a flag for
 * whether a dialog needs an ad. Fields with @SerializedName read the JSON key given there rather
 * than the field name. Because the class has only the implicit no-argument constructor, any key
 * missing from the JSON leaves its field at 0 or false.
 */
package com.welvelio.callshow.bean;

import com.google.gson.annotations.SerializedName;

// 动态控制广告是否可以显示以及广告显示策略
public class AdCountBean {

    /**
     * home and apply_theme have no annotation, so their JSON keys are the field names themselves.
     */
    private int home;
    /**
     * The JSON key "exit" fills exit_; for example {"exit":2} gives getExit_() == 2.
     */
    @SerializedName("exit")
    private int exit_;
    private int apply_theme;
    @SerializedName("call_deatail")
    private int call_deatail_;
    @SerializedName("cloud")
    private int cloud_;
    @SerializedName("theme")
    private int theme_;
    @SerializedName("dialog_time")
    private int dialog_time_;
    /**
     * When the key is absent this stays false.
     */
    @SerializedName("dialog_need_ad")
    private boolean dialog_need_ad;

    public int getHome() {
        return home;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public int getExit_() {
        return exit_;
    }

    public void setExit_(int exit_) {
        this.exit_ = exit_;
    }

    public int getCloud_() {
        return cloud_;
    }

    public void setCloud_(int cloud_) {
        this.cloud_ = cloud_;
    }

    public int getDialog_time_() {
        return dialog_time_;
    }

    public void setDialog_time_(int dialog_time_) {
        this.dialog_time_ = dialog_time_;
    }

    public int getApply_theme() {
        return apply_theme;
    }

    public void setApply_theme(int apply_theme) {
        this.apply_theme = apply_theme;
    }

    public int getCall_deatail_() {
        return call_deatail_;
    }

    public void setCall_deatail_(int call_deatail_) {
        this.call_deatail_ = call_deatail_;
    }

    public int getTheme_() {
        return theme_;
    }

    public void setTheme_(int theme_) {
        this.theme_ = theme_;
    }

    public boolean isDialog_need_ad() {
        return dialog_need_ad;
    }

    public void setDialog_need_ad(boolean dialog_need_ad) {
        this.dialog_need_ad = dialog_need_ad;
    }

    /**
     * Labels use the JSON keys, not the underscored field names, so log output matches the
     * payload.
     */
    @Override
    public String toString() {
        return "AdCountBean{" +
                "home=" + home +
                ", exit=" + exit_ +
                ", apply_theme=" + apply_theme +
                ", call_deatail=" + call_deatail_ +
                ", cloud=" + cloud_ +
                ", theme=" + theme_ +
                ", dialog_time=" + dialog_time_ +
                ", dialog_need_ad=" + dialog_need_ad +
                '}';
    }
}
