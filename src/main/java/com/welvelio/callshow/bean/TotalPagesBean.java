/*
 * Holds one int, read through getPage; there is no setter.
 */
package com.welvelio.callshow.bean;

// 主题分页文件的总数
public class TotalPagesBean {

    private int page;

    public int getPage() {
        return page;
    }
}
