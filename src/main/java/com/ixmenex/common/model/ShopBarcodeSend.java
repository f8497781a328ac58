/*
 * Send header of string fields plus a DETAILS list, starting empty, of Sdcs keys that each carry
 * an Info_DsStyleQty payload.
 */
package com.ixmenex.common.model;

import com.ixmenex.common.domain.UsList;

public class ShopBarcodeSend<T> {
    public String CD_SENDBILL, CD_ACCOUNT, CD_BILLNO;
    public String CD_SHOP, CD_TYPE1, DS_WORK, DS_REMARK, DT_YYMMDD;
    public UsList<Sdcs<Info_DsStyleQty>> DETAILS = new UsList<>();

    public T INFO;
}
