package com.ixmenex.common.database.room.tuples.factory;

/**
 * Repeats the NO_ORDER to DT_ORDER key fields of TakeoverConfirm and adds one UID and TID per row.
 */
public class TakeoverConfirmDetail {

  public String NO_ORDER; //오더번호
  public String CD_STYLE; //스타일
  public String CD_COLOR; //색상
  public String CD_SIZE; //사이즈
  public String DS_DEGREE; //차수
  public String DT_ORDER; //입고일자
  public String CD_RFIDUID; //유아이디
  public String DS_RFIDTID; //TID
  public String DT_CONFIRM; //검수일시
}
