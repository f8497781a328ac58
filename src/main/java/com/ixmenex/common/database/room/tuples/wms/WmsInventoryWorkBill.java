package com.ixmenex.common.database.room.tuples.wms;

public class WmsInventoryWorkBill {

    public String CD_INVENTORYBILL; //재고번호
    public String DT_INVENTORY; //재고조사일자
    public String DS_WAREHOUSE; //창고
    public String CD_WAREHOUSE; //창고코드
    /**
     * CD_TYPE1 holds the progress code as a String, so compare it with "1" to "4", not with
     * integers.
     */
    public String CD_TYPE1; //1:완료  2:진행중  3:미전송  4:전송중
    public String CD_TYPE2;
    public String DS_REMARK; //비고
    public String CD_ORDERBILL; //오더번호
    public String DT_ORDER; //오더일자
    public String CD_STYLE; //스타일
    public String CD_SIZE; //사이즈
    public String CD_COLOR; //색상
    public String DS_DEGREE; //차수
    public String CD_BRAND; //브렌드
    public int QTY; //수량
    /**
     * QTY counts this row, while QT_TARGET is the whole total. Both are ints.
     */
    public int QT_TARGET; //수량 (전체)
    public String CD_SENDBILL; //송장번호
    public String DS_BARCODE; //바코드
    public String DS_TRANS; //전송결과
    public String DT_TRANS; //전송일자
    public String YN_TRANS; //전송여부
}
