package com.ixmenex.common.database.room.entities.common;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 공정발주데이타 - 마스터 - PG공정발주에 의해 생성된 데이타
 * 주문 or 작업지시등 마스터 테이블
 * PG히스토리 fk작성
 */
@Entity(tableName = "WMMMSORD_WORK_TEMP_MASTER" , primaryKeys = {"DT_WORK","CD_WORKBILL","CD_WORKTYPE" })
public class WorkTempMaster {
	// Key columns must be non-null because they form the composite primary key. WorkTempDetail
	// uses the same three.
	@NonNull
	public String DT_WORK;		//작업일자
	@NonNull
	public String CD_WORKBILL;	//작업지시번호
	@NonNull
	public String CD_WORKTYPE;		//작업구분

	// These defaults are read from DefSetting when the object is constructed, so later DefSetting
	// changes don't reach existing objects.
	public String DS_MACHINE = DefSetting.EQUIP_NUM;		//기기번호
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;	//거래처
	public String CD_COMPANY = DefSetting.CD_COMPANY;		//법인
	public String CD_DEPART = DefSetting.CD_DEPART;		//부서
	public String CD_USER = DefSetting.CD_USER;			//작업자

	public String CD_SHOP;			//매장코드
	public String CD_SENDBILL;		//전표번호
	public String CD_WAREHOUSE;	//입고창고코드
	public String YN_TRANS; 		//전송여부
	public String DT_TRANS; 		//전송일시
	public String DS_TRANS; 		//전송 오류내용
	public String DS_REMARK;		//비고

	// ~~ constructor
	public WorkTempMaster(){}

	public WorkTempMaster(String dt_work, String cd_workbill, String cd_worktype){
		this();
		this.DT_WORK = dt_work;
		this.CD_WORKBILL = cd_workbill;
		this.CD_WORKTYPE = cd_worktype;
	}
}
