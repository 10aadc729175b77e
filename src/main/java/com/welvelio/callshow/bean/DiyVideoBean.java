package com.welvelio.callshow.bean;

/**
 * A recorded DIY video: the file path and the theme id it is shown under.
 */
public class DiyVideoBean {

    private Long id;
    private int themeId;
    private String path;

    public DiyVideoBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
