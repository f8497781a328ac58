package com.ixmenex.common.database.room.tuples.wms;

public class WmsDeliveryWorkBill {

    public String CD_WAREHOUSE; // 창고코드(로케이션)
    public String CD_DELIVERYBILL; //출고번호
    public String CD_TYPE1; //B2B : 출고창고, 이동: 입고창고
    public String CD_TYPE2; //C 유통
    public String CD_TYPE3; //C 매장출고 A:정상
    public String CD_TYPE4; // B2B : SAP전표번호 입고(전송완료)전송결과
    /**
     * TP_WORK selects how CD_TYPE1 and CD_TYPE4 are read: 1 for delivery, 2 for move.
     */
    public String TP_WORK; // 1 : 출고, 2 : 이동
    public String CD_SENDBILL; // 물류전표번호
    public String DT_DELIVERY; // 출고일자
    public String DS_LOCATION; // 출고위치
    public String DT_ORDER; // 물류입고일자
    public String CD_BRAND; // 매장, 유통업자 명
    public String NO_WAYBILL; // 운송장
    public String DS_REMARK; // 비고
    public String DS_TRANS; // 출고(입고)전송결과
    public String DT_TRANS; // 출고 전송일
    public String YN_TRANS; // 출고 전송여부
    public String CD_ORDER; // 입출고오더번호
    public String TP_ORDER; // 10:물류자체,20:매장입고,30:매장출고,31:유통매장출고, 40:유통수주입고
    public String CD_STYLE; // 스타일
    public String CD_SIZE; // 사이즈
    public String CD_COLOR; // 색상
    public String DS_DEGREE; // 차수
    public String CD_SHOP; // 매장코드
    public String DS_SHOP; // 매장명
    /**
     * QT_ENTER and QT_ORDER are ints, so an unset count reads as 0.
     */
    public int QT_ENTER; // 입고수량(이동시작수량)
    public int QT_ORDER; // 출고, 이동수량
    public String DS_BARCODE; // 오더바코드


}
