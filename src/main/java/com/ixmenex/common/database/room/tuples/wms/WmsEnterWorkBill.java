package com.ixmenex.common.database.room.tuples.wms;

public class WmsEnterWorkBill {

  public String CD_WAREHOUSE; // 창고코드(로케이션)
  public String CD_ENTERBILL; //입고번호
  public String TP_WORK; // 1 : 입고, 2 : 이동
  public String CD_SENDBILL; // 물류전표번호
  public String DT_ENTER; // 입고일자
  public String DS_LOCATION; // 입고위치
  public String DS_SUPPLIER; // 출고창고명
  public String DT_ORDER; // 물류입고일자
  public String CD_SUPPLIER; // 출고창고
  public String NO_WAYBILL; // 운송장
  public String DS_REMARK; // 비고
  public String DS_TRANS; // 입고전송결과
  public String DT_TRANS; // 입고 전송일
  public String YN_TRANS; // 입고 전송여부
  public String CD_ORDER; // 입출고오더번호
  public String TP_ORDER; // 10:물류자체,20:매장입고,30:매장출고,31:유통매장출고, 40:유통수주입고
  public String CD_STYLE; // 스타일
  public String CD_SIZE; // 사이즈
  public String CD_COLOR; // 색상
  public String DS_DEGREE; // 차수
  /**
   * Both quantities are ints; QT_ORDER holds the completed amount when TP_WORK is a move.
   */
  public int QT_ENTER; // 입고수량(이동시작수량)
  public int QT_ORDER; // 입고, 이동수량(이동완료 수량)
  public String DS_BARCODE; //오더바코드

  /**
   * NO_WEIGHT is an int, so weights are whole numbers only.
   */
  public int NO_WEIGHT; //무게
}
