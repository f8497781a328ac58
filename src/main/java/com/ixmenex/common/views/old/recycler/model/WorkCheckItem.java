/*
 * Holds one work entry for a check screen: a work description, not-transferred and transferred
 * counts, a result message and an expanded flag. It can also keep a linked
 * OnlineCheckableLocalWork object. clear resets only the counts and the message.
 */
package com.ixmenex.common.views.old.recycler.model;

import com.ixmenex.common.form.OnlineCheckableLocalWork;

public class WorkCheckItem {
    private String DS_WORK;
    private int QT_NOT_TRANS;
    private int QT_TRANS;
    private String DS_RESULT;

    private boolean mIsExpanded = false;
    private OnlineCheckableLocalWork mLocalWork;

    /**
     * Starts with a default no-result message, so getDsResult is non-null until a caller sets
     * null.
     */
    public WorkCheckItem() {
        this.DS_RESULT = "처리된 결과가 없습니다.";
    }

    public String getDsWork() {
        return DS_WORK;
    }

    public void setDsWork(String dsWork) {
        this.DS_WORK = dsWork;
    }

    public int getQtNotTrans() {
        return QT_NOT_TRANS;
    }

    public void setQtNotTrans(int qtNotTrans) {
        this.QT_NOT_TRANS = qtNotTrans;
    }

    public int getQtTrans() {
        return QT_TRANS;
    }

    public void setQtTrans(int qtTrans) {
        this.QT_TRANS = qtTrans;
    }

    public String getDsResult() {
        return DS_RESULT;
    }

    public void setDsResult(String dsResult) {
        this.DS_RESULT = dsResult;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    /**
     * Restores the constructor's message and zeroes both counts, but keeps DS_WORK, the expanded
     * flag and the linked local work.
     */
    public void clear() {
        QT_NOT_TRANS = 0;
        QT_TRANS = 0;
        DS_RESULT = "처리된 결과가 없습니다.";
    }

    public void setLocalWorkObject(OnlineCheckableLocalWork localWork) {
        this.mLocalWork = localWork;
    }

    public OnlineCheckableLocalWork getLocalWorkObject() {
        return mLocalWork;
    }
}
