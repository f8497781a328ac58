package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 매장데이타 - 입고확인검수 TG가 디테일을 검품한 데이터
 * 매장 입고검수 히스토리 fk작성
 */
@Entity(tableName = "WMIMTGET_SHOP_ENTER_INSPECTION_DETAIL", primaryKeys = {"DT_BILL", "CD_BILL", "NO_LINE"})
public class ShopEnterInspectionDetail {
	@NonNull
	public String DT_BILL;		//입고일자
	@NonNull
	public String CD_BILL;		//전표번호
	// NO_LINE is text, so "2" and "02" are different keys, and ordering is by characters.
	@NonNull
	public String NO_LINE;      //순번   	//라인번호

	public String CD_COMPANY = DefSetting.CD_COMPANY;   //법인
	public String CD_DEPART = DefSetting.CD_DEPART;    //부서
	public String CD_USER = DefSetting.CD_USER;      //작업자
	public String DS_MACHINE = DefSetting.EQUIP_NUM;        //기기번호
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //거래처

	public String CD_STYLE;      //스타일     //모바일에서 스캔한 데이터
	public String CD_COLOR;      //색상       //모바일에서 스캔한 데이터
	public String CD_SIZE;     //사이즈     //모바일에서 스캔한 데이터

	// Will be used as a flag to check the uploading state of a document.  (미사용)
	public String DM_READ;   //수신여부

	public String CD_UID;        //UID   //모바일에서 스캔한 데이터
	// Quantities are held as strings. They may be null and must be parsed before any arithmetic.
	public String QT_TARGET;	 	//계획수량
	public String QTY;    	//수량

	// ~~ constructor
	public ShopEnterInspectionDetail() {
	}

}
