package com.ixmenex.common.model.Common;

/**
 *  생성자에서 반드시 T INFO 를 Set 하자
 */
public class ApplyBill<T> {

    public Boolean YN_APPLY;
    public String DS_MSG;

    public T INFO;

    /**
     * The only constructor needs INFO, so no instance is built without it; YN_APPLY and DS_MSG
     * start null.
     */
    public ApplyBill(T info) {
        this.INFO = info;
    }
}
