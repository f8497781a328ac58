package com.ixmenex.common.database.room.tuples.factory;

/**
 * YN_TRANS, DS_TRANS and DT_TRANS record the send outcome for each confirmed UID row.
 */
public class TakeoverConfirmTrans {

  public String NO_ORDER; //오더번호
  public String CD_STYLE; //스타일
  public String CD_COLOR; //색상
  public String CD_SIZE; //사이즈
  public String DS_DEGREE; //차수
  public String CD_RFIDUID; //유아이디
  public String DT_CONFIRM; //검수일시
  public String DT_ORDER; //입고일자
  public String YN_CONFIRM; //검수 여부
  public String DT_TRANS; //전송일시
  public String DS_TRANS; //전송 결과
  public String YN_TRANS; //전송 여부
}
