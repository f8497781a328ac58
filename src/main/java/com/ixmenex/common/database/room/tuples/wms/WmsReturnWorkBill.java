package com.ixmenex.common.database.room.tuples.wms;

public class WmsReturnWorkBill {

    public String CD_RETURNBILL; // 반품번호
    public String DT_RETURN; // 반품일자
    public String CD_WAREHOUSE; // 창고코드(로케이션)
    public String DS_REMARK; // 비고
    public String TP_ORDER; // 10:물류자체,20:매장입고,30:매장출고,31:위탁매장출고, 40:위탁입고
    public String CD_SHOP; // 매장코드
    public String DS_SHOP; // 매장명
    public String DT_ORDER; // 물류입고일자
    public String CD_ORDER; // 입출고오더번호
    public String DS_ORDER; // 입출고오더번호
    /**
     * QT_ORDER and QT_RETURN are ints; the returned count is kept apart from the order count.
     */
    public int QT_ORDER; // 입출고오더수량
    public int QT_RETURN; // 반품수량
    public String CD_STYLE; // 스타일
    public String CD_SIZE; // 사이즈
    public String CD_COLOR; // 색상
    /**
     * Only YN_TRANS tracks sending here, with no result text or send time.
     */
    public String YN_TRANS; // 전송완료여부

}
