/*
 * Info payload with a message, an INFO of type T and YN_APPLY, which is false by default.
 */
package com.ixmenex.common.model;

public class Info_Apply<T> implements Info {
    public String DS_MSG;
    public T INFO;
    public boolean YN_APPLY;
}
