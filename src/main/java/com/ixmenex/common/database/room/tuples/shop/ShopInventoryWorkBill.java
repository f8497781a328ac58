/*
 * Plain data holder for a shop inventory work bill. It has public String fields plus two int
 * counts, QT_TARGET and QTY, and no methods or validation.
 */
package com.ixmenex.common.database.room.tuples.shop;

public class ShopInventoryWorkBill {

  public String CD_INVENTORYBILL;
  public String CD_ORDER;
  public String DT_TRANS; //전송정보
  public String DS_TRANS;
  public String YN_TRANS;
  public String CD_COLOR;
  public String DS_BARCODE;
  public String CD_LOCATION;
  public String CD_SIZE;
  public String CD_STYLE;
  public String CD_TYPE1;
  public String CD_TYPE2;
  public String DT_INVENTORY;
  public String DT_ORDER;
  /**
   * Being int, QT_TARGET defaults to 0 when unset, while the String fields default to null.
   */
  public int QT_TARGET;

  public String CD_SENDBILL;
  public String CD_SHOP; //매장명
  public String DS_REMARK;
  public String DS_SHOP; //매장명
  public String DS_STYLE;
  public String DS_DEGREE;
  public String DS_HJCODE;
  public String YN_RFID;
  public int QTY;

}
