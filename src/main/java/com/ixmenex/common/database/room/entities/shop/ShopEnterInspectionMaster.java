package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 매장데이타 - 입고확인검수 TG가 확인 & 회신 & 전송한 데이터
 * PG히스토리 fk작성
 */
@Entity(tableName = "WMIMTGET_SHOP_ENTER_INSPECTION_MASTER" , primaryKeys = {"DT_BILL","CD_BILL"})
public class ShopEnterInspectionMaster {
	// The key is the bill date plus the bill number. DT_WORK holds the entry date separately and
	// is not part of the key.
	@NonNull
	public String DT_BILL;		//전표번호 일자
	@NonNull
	public String CD_BILL;		//전표번호

	public String DT_WORK;		//입고일자

	public String CD_COMPANY = DefSetting.CD_COMPANY;   //법인
	public String CD_DEPART = DefSetting.CD_DEPART;    //부서
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //거래처
	public String CD_USER = DefSetting.CD_USER;      //작업자
	public String DS_MACHINE = DefSetting.EQUIP_NUM;        //기기번호

	public String YN_TRANS; 		//전송여부
	public String DT_TRANS; 		//전송일시
	public String DS_TRANS; 		//전송 오류내용

	// ~~ constructor
	public ShopEnterInspectionMaster() {
	}

	// Sets only the key; the transfer fields start null.
	public ShopEnterInspectionMaster(String dt_bill, String cd_bill) {
		this();
		this.DT_BILL = dt_bill;
		this.CD_BILL = cd_bill;
	}
}
