package com.ixmenex.common.database.room.tuples.wms;

public class WmsLocationWorkBill {

  public String CD_WORKBILL; // 시작 로케이션
  public String CD_WAREHOUSE; // 창고 코드
  public String CD_DELIVERY; // 출고 로케이션
  public String CD_ENTER; // 로케이션 이전 출고 로케이션
  public int QT_DELIVERY; // 출고 가능 수량
  public String DT_TRANS; // 로케이션변경시간
  public String DS_TRANS; // 로케이션변경실패사유
  public String YN_TRANS; // 로케이션변경완료여부
  public String TP_WORK; // F:일반  B:BOM
  public String CD_SENDBILL; // 재고번호
  /**
   * DS_BARCODE holds a BASE64 image string and can be far larger than the other fields.
   */
  public String DS_BARCODE; // 바코드 이미지(BASE64)
  public String CD_STYLE; // 이동 헤더 스타일
  public String CD_TYPE1; // 이동 헤더 제품명
  public String CD_SIZE; // 사이즈
  public String CD_COLOR; // 컬러코드
  public String DS_DEGREE; // 차수
  public String DS_REMARK; // 납품요청사항
  public int QT_ENTER; // 입고 수량
  /**
   * ENTER_LOC and DELI_LOC sit beside CD_ENTER and CD_DELIVERY; both pairs hold locations.
   */
  public String ENTER_LOC; // 입고 로케이션
  public String DELI_LOC; // 출고 로케이션
  public String DT_WORK; // 작업일자

}
