/*
 * A serializable response envelope with a numeric code, a message and a body of type E.
 */
package com.ixmenex.common.webservice.model;

import java.io.Serializable;

public class BaseResponse<E> implements Serializable {
    public int responseCode;
    public String responseMsg;
    public E body;
}
