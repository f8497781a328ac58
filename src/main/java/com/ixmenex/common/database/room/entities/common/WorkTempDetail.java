package com.ixmenex.common.database.room.entities.common;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 공정발주데이타 - 디테일 - PG공정발주에 의해 생성된 데이타
 * 상품들에 대한 세부 생산 테이블
 * PG히스토리 fk작성
 */
@Entity(tableName = "WMMMSORD_WORK_TEMP_DETAIL", primaryKeys = {"DT_WORK", "CD_WORKBILL", "CD_WORKTYPE", "NO_LINE"})
public class WorkTempDetail {
	// The key is WorkTempMaster's plus NO_LINE, so a master has one detail row per line number.
	@NonNull
	public String DT_WORK;		//작업일자
	@NonNull
	public String CD_WORKBILL;	//작업지시번호
	@NonNull
	public String CD_WORKTYPE;	//작업구분

	public String DS_MACHINE = DefSetting.EQUIP_NUM;	//기기번호
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;	//거래처
	public String CD_COMPANY = DefSetting.CD_COMPANY;	//법인
	public String CD_DEPART = DefSetting.CD_DEPART;		//부서
	public String CD_USER = DefSetting.CD_USER;			//작업자

	public String DS_PROD_BARCODE;	//바코드
	public String DS_DEGREE;		//차수
	public String CD_STYLE;		//스타일
	public String CD_COLOR;		//색상
	public String CD_SIZE;		//사이즈

	// Unset ints are stored as 0, not NULL, so a missing quantity reads the same as zero.
	public int QT_TARGET;	//계획수량
	public int NO_LINE;   	//순번
	public int QTY;		//수량

	public String CD_TEMP1;	//여유필드1코드
	public String CD_TEMP2;	//여유필드2코드
	public String CD_TEMP3;	//여유필드3코드
	public String CD_TEMP4;	//여유필드4코드

	// ~~ constructor
	public WorkTempDetail() { }

	// Sets only the key columns. The owner fields keep the DefSetting values read at construction.
	public WorkTempDetail(String dt_work, String cd_workbill, String cd_worktype){
		this();
		this.DT_WORK = dt_work;
		this.CD_WORKBILL = cd_workbill;
		this.CD_WORKTYPE = cd_worktype;
	}

}
