package com.ixmenex.common.database.room.tuples.wms;

public class WmsInventoryOrderWorkDetail {

  public String CD_INVENTORYBILL; //재고번호
  public String CD_ORDERBILL; //오더번호
  public String CD_STYLE; //스타일
  public String CD_COLOR; //색상
  public String CD_SIZE; //사이즈
  /**
   * QT_INSPECT is an int, so a row with no inspected count reads as 0.
   */
  public int QT_INSPECT; //재고조사수량
  public String DT_INVENTORY; //재고조사일시
  public String DT_ORDER; //오더일자
  public String CD_LOC; //로케이션 코드
}
