/*
 * Wraps an INFO payload with a remark and two text slots.
 */
package com.ixmenex.common.model;

public class Info_Remark<T> implements Info {
    public T INFO;
    public String DS_REMARK;
    public String TEMP0;
    public String TEMP1;
}
