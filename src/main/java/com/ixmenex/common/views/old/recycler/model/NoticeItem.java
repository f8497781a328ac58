/*
 * Holds one notice row (date string, title, content and sequence number) plus a UI-only expanded
 * flag. It can also check whether the notice date is today. Dates are stored as given; getDate and
 * isToday both strip dots before use, so a yyyy.MM.dd value becomes yyyyMMdd.
 */
package com.ixmenex.common.views.old.recycler.model;

import com.ixmenex.common.utils.DefCommon;

import org.apache.commons.lang3.StringUtils;

public class NoticeItem {
    private String DT_NOTICE;
    private String DS_TITLE;
    private String DS_CONTENT;
    private int NO_SEQ;
    /**
     * View state only, not part of the notice data; starts collapsed.
     */
    private boolean mIsExpanded = false;

    public String getNoticeDate() {
        return DT_NOTICE;
    }

    public String getDate() {
        // StringUtils.replace returns null for a null date instead of throwing.
        return StringUtils.replace(DT_NOTICE, ".", "");
    }

    public void setNoticeDate(String noticeDate) {
        this.DT_NOTICE = noticeDate;
    }

    public String getNoticeTitle() {
        return DS_TITLE;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.DS_TITLE = noticeTitle;
    }

    public String getNoticeContent() {
        return DS_CONTENT;
    }

    public void setNoticeContent(String noticeContent) {
        this.DS_CONTENT = noticeContent;
    }

    public int getNoticeId() {
        return NO_SEQ;
    }

    public void setNoticeId(int noticeId) {
        this.NO_SEQ = noticeId;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    /**
     * Requires a date to be set, because it calls String.replace directly rather than StringUtils;
     * only a date that equals today's yyyyMMdd after dots are removed returns true.
     */
    public boolean isToday() {
        String today = DefCommon.getTodayDate("yyyyMMdd");
        return StringUtils.equals(DT_NOTICE.replace(".", ""), today);
    }

}
