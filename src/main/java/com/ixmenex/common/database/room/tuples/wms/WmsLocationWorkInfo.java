package com.ixmenex.common.database.room.tuples.wms;

public class WmsLocationWorkInfo {

  public String CD_WORKBILL; // 시작 로케이션
  public String DS_WORKBILL; // 시작 로케이션명
  public String ENTER_LOC; // 이동 출발 로케이션
  public String DELI_LOC; // 이동 출발 로케이션
  public String DS_PRODUCT; // 작업 제품명
  public String DT_WORK; // 물류입고일자
  public String YN_TRANS; // 전송완료여부
  /**
   * QT_DELIVERY is an int, so a row without a count reads as 0.
   */
  public int QT_DELIVERY; // 이동 가능 수량

}
