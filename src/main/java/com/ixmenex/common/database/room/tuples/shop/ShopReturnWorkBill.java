package com.ixmenex.common.database.room.tuples.shop;

public class ShopReturnWorkBill {

  /////////////////////////////////////////////////////////////////////////////
  // 이 객체로 서버 통신을 하기 때문에 DB column 과 아무 상관연관 관계가 있을 필요없다.
  // 하지만, view 에는 '별칭으로 매칭 시킬 칼럼명'을 DS 로 시작하는 필드를 만들어 채워진다.
  /////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public String CD_RETURN; // 반품번호
  public String CD_STYLE;
  public String CD_COLOR;
  public String CD_SIZE;
  public String DT_ORDER;
  public String CD_ORDER;
  /**
   * Three return-type codes are kept as separate Strings. This class does not interpret their
   * values.
   */
  public String TP_RETURN;
  public String TP_RETURN2;
  public String TP_RETURN3;
  public String DT_RETURN;
  public String DS_BARCODE;
  public String CD_RFIDUID;
  public String DS_STYLE;
  public String DS_SHOP;
  /**
   * The send state is split over DT_TRANS, DS_TRANS and YN_TRANS; read the two code fields
   * together.
   */
  public String DT_TRANS;
  public String DS_TRANS; // 02:전송완료, 03:전송실패(3회실패수 이상), 04:전송중
  public String YN_TRANS; // N:전송전,Y:전송성공

  /////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////
  public String DS_REMARK;
  public String DS_ORDER;
  public String DS_DEGREE; // 차수
  /**
   * QTY and QT_STOCK are ints, so they read as 0 when the source has no value.
   */
  public int QTY; // 추가 수량
  public String YN_RFID; // RFID Y/N
  public int QT_STOCK;
}
