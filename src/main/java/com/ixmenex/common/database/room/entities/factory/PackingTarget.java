/*
 * Room entity for an outbound packing target line per bill, style, color, size and delivery
 * sequence, with target, assort and packed quantities.
 */
package com.ixmenex.common.database.room.entities.factory;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * 톡톡데이타 - 출고대상 (ON-LINE)
 */
@Entity(tableName = "TTMFACT_PACKING_TARGET",primaryKeys = {"CD_BILL","CD_STYLE","CD_COLOR","CD_SIZE","NO_DELIVERYSEQ"})
public class PackingTarget {

	@NonNull
	public String CD_BILL;         //출고번호
	@NonNull
	public String CD_STYLE;
	@NonNull
	public String CD_COLOR;        //색상코드
	@NonNull
	public String CD_SIZE;         //사이즈코드

	@NonNull
    public String NO_DELIVERYSEQ;  //차수순번

	// Unlike the other packing entities, these fields have no DefSetting defaults, so they stay
	// null unless set.
	public String CD_COMPANY;
	public String CD_DEPART;
	public String CD_CUSTOMER;  //사업장
	public String CD_USER;          //사용자(작업자)
	public String DS_MACHINE;	 //기기번호

	public String DT_BILL;         //출고일자
	public String DT_ENTER;       //스캔일(입력일)

	public int QT_TARGET;         //총수량
	public int QT_ASSORT;         //구분수량
	public int QT_PACK;           //포장수량


}
