/*
 * Plain data holder with public fields for a packing record: bill, order and assort codes, an int
 * quantity, and transfer status fields.
 */
package com.ixmenex.common.database.room.tuples.factory;

public class PackingTrans {

  public String CD_BILL; //주문번호
  public String NO_ORDER; //오더번호
  public String CD_ASSORT; //분류코드
  public String TP_ASSORT; //분류 유형 1:주문 2:재주문
  public int QTY;
  public String TP_BOX;
  public String DT_ENTER;
  public String DT_BILL;
  public String DS_TRANS;
  public String DT_TRANS;
  public String YN_TRANS;
  public String DS_STYLE;
}
