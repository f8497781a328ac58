package com.ixmenex.common.database.room.tuples.factory;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Ssdcs;
import com.ixmenex.common.model.Uid;

public class TakeoverConfirm {

  ///////////////////////////////////////////////////////////////////////////
  // 이 객체로 서버 통신을 하기 때문에 DB column 과 아무 상관연관 관계가 있을 필요없다.
  // 하지만, view 에는 '별칭으로 매칭 시킬 칼럼명'을 DS 로 시작하는 필드를 만들어 채워진다.
  ///////////////////////////////////////////////////////////////////////////

  public String NO_ORDER; //오더번호
  public String CD_STYLE; //스타일
  public String CD_COLOR; //색상
  public String CD_SIZE; //사이즈
  public String DS_DEGREE; //차수
  /**
   * QTY and TARGET_QTY are ints, so missing values read as 0.
   */
  public int QTY; //배송량
  public int TARGET_QTY; //배송량
  public String DT_DELIVERY; //배송일자
  public String DT_ORDER; //입고일자
  public String YN_CONFIRM; //검수여부

  /**
   * Nested list of Ssdcs entries, each holding a list of Uid<String>. Per the header, this travels
   * to the server and is not a DB column.
   */
  public UsList<Ssdcs<UsList<Uid<String>>>> DETAILS; //검수 RFID Details
}
