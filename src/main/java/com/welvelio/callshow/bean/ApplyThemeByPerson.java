package com.welvelio.callshow.bean;

/**
 * Links one contact to one theme. Boxed fields allow null, and the no-argument constructor leaves
 * all three null.
 */
public class ApplyThemeByPerson {

    private Long id;
    private Long contactId;
    private Integer themeId;
    public ApplyThemeByPerson(Long contactId, Integer themeId) {
        this.contactId = contactId;
        this.themeId = themeId;
    }
    public ApplyThemeByPerson() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getThemeId() {
        return themeId;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

}
