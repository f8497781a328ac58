/*
 * Generic result with a message, an INFO payload and YN_APPLY, which stays false unless set; the
 * String constructor fills only DS_MSG.
 */
package com.ixmenex.common.model;

public class Apply<T> {
    public String DS_MSG;
    public T INFO;
    public boolean YN_APPLY;
    public Apply() {
    }
    public Apply(String ds_info) {
        this.DS_MSG = ds_info;
    }
}
