package com.ixmenex.common.database.room.tuples.wms;

/**
 * DS_TRANS, DT_TRANS and YN_TRANS hold the send outcome for each return row.
 */
public class WmsReturnTransList {

  public String CD_RETURNBILL;
  public String CD_WAREHOUSE;
  public String TP_WORK;
  public String CD_SENDBILL;
  public String DT_RETURN;
  public String CD_SHOP; // 매장,유통업자코드
  public String NO_WAYBILL; // 운송장
  public String DS_REMARK;
  public String DS_TRANS; // 출고(입고)전송결과
  public String DT_TRANS; // 출고 전송일
  public String YN_TRANS; // 출고 전송여부
  public String CD_ORDER; // 입출고오더번호
  public String TP_ORDER; // 20:매장반품, 21:유통매장반품
  public String DS_ORDER; // 입출고오더번호
  public String DT_ORDER; // 물류입고일자
  public String DS_SHOP; // 매장명
  /**
   * QTY is an int and reads as 0 when unset.
   */
  public int QTY; // 이동수량

}
