/*
 * Parcelable record describing one theme, so it can be passed between Android components.
 * writeToParcel and the protected Parcel constructor must handle the same fields, in the same
 * order and with the same types, because a Parcel holds no field names. Android rebuilds instances
 * through CREATOR, which calls that constructor. The field defaults itemType 0 and playVideo 1
 * last only for the no-argument constructor; the other two constructors overwrite every field.
 */
package com.welvelio.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储单个主题的信息
 */

public class ThemeBean implements Parcelable {

    /**
     * Primitive long, but it is parcelled boxed through writeValue/readValue, not
     * writeLong/readLong.
     */
    private long id;
    private int themeId;
    /**
     * Starts at 0 unless a constructor assigns it.
     */
    private int itemType = 0;
    private String videoId;
    private int paytype;
    private String title;
    /**
     * 作者名字
     */
    private String userName;
    /**
     * 作者头像
     */
    private String avatarUrl;

    /**
     * 视频地址
     */
    private String videoUrl;
    /**
     * 背景对应的下载地址
     */
    private String backgroundUrl;
    /**
     * 接通界面背景地址
     */
    private String acceptPhoneImg;
    /**
     * 拒接界面背景地址
     */
    private String rejeptPhoneImg;
    /**
     * 浏览量
     */
    private int count;
    /**
     * 下载完成标记
     */
    private int completeFlag;

    /**
     * 是否允许播放视频
     */
    private int playVideo = 1;

    /**
     * Leaves itemType 0, playVideo 1, other numbers 0 and strings null, for setters to fill in.
     */
    public ThemeBean() {
    }

    /**
     * Assigns all fifteen fields, so the initializer defaults never survive this path.
     */
    public ThemeBean(long id, int themeId, int itemType, String videoId, int paytype, String title, String userName, String avatarUrl, String videoUrl, String backgroundUrl, String acceptPhoneImg, String rejeptPhoneImg, int count, int completeFlag, int playVideo) {
        this.id = id;
        this.themeId = themeId;
        this.itemType = itemType;
        this.videoId = videoId;
        this.paytype = paytype;
        this.title = title;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.videoUrl = videoUrl;
        this.backgroundUrl = backgroundUrl;
        this.acceptPhoneImg = acceptPhoneImg;
        this.rejeptPhoneImg = rejeptPhoneImg;
        this.count = count;
        this.completeFlag = completeFlag;
        this.playVideo = playVideo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Unboxes into the primitive field, so a null argument throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getAcceptPhoneImg() {
        return acceptPhoneImg;
    }

    public void setAcceptPhoneImg(String acceptPhoneImg) {
        this.acceptPhoneImg = acceptPhoneImg;
    }

    public String getRejeptPhoneImg() {
        return rejeptPhoneImg;
    }

    public void setRejeptPhoneImg(String rejeptPhoneImg) {
        this.rejeptPhoneImg = rejeptPhoneImg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    /**
     * Android calls createFromParcel to rebuild a ThemeBean. newArray(i) returns an array of i
     * null slots.
     */
    public static final Parcelable.Creator<ThemeBean> CREATOR = new Parcelable.Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel parcel) {
            return new ThemeBean(parcel);
        }

        @Override
        public ThemeBean[] newArray(int i) {
            return new ThemeBean[i];
        }
    };


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // writeValue stores a type tag before the boxed Long, which lets readValue rebuild a Long.
        parcel.writeValue(this.id);
        parcel.writeInt(this.themeId);
        parcel.writeInt(this.itemType);
        // String fields may be null; writeString records the null and readString gives it back.
        parcel.writeString(videoId);
        parcel.writeInt(this.paytype);
        parcel.writeString(this.title);
        parcel.writeString(this.userName);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.backgroundUrl);
        parcel.writeString(this.acceptPhoneImg);
        parcel.writeString(this.rejeptPhoneImg);
        parcel.writeInt(this.count);
        parcel.writeInt(this.completeFlag);
        parcel.writeInt(this.playVideo);
    }

    /**
     * Reads back in exactly the sequence written: id, themeId, itemType, videoId, paytype, the
     * seven strings, then count, completeFlag and playVideo.
     */
    protected ThemeBean(Parcel in) {
        // readValue returns Object; the tag written earlier makes it a Long, which is cast and
        // then unboxed.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.themeId = in.readInt();
        this.itemType = in.readInt();
        this.videoId = in.readString();
        this.paytype = in.readInt();
        this.title = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.videoUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.acceptPhoneImg = in.readString();
        this.rejeptPhoneImg = in.readString();
        this.count = in.readInt();
        this.completeFlag = in.readInt();
        this.playVideo = in.readInt();
    }

    public int getPlayVideo() {
        return playVideo;
    }

    public void setPlayVideo(int playVideo) {
        this.playVideo = playVideo;
    }

    /**
     * String fields are wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "ThemeBean{" +
                "id=" + id +
                ", themeId=" + themeId +
                ", itemType=" + itemType +
                ", videoId='" + videoId + '\'' +
                ", paytype=" + paytype +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", acceptPhoneImg='" + acceptPhoneImg + '\'' +
                ", rejeptPhoneImg='" + rejeptPhoneImg + '\'' +
                ", count=" + count +
                ", completeFlag=" + completeFlag +
                ", playVideo=" + playVideo +
                '}';
    }
}
