/*
 * Plain row model holding a title and a subtitle, read only through getters; both start as null.
 */
package com.ixmenex.common.views.newV2.recycler.itemModel;

/**
 * recycler_basic_expandable_header_item 의 기본 행 모델(제목, 부제목).
 */
public class BasicExpandableHeaderItem {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
