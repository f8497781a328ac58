/*
 * Callback telling the caller that the user cancelled an update.
 */
package com.ixmenex.common.project.listener;

public interface OnUpdateListener {
    /**
     * @see com.ixmenex.common.webservice.UsRetrofit
     */
    void onUserCancel();
}
