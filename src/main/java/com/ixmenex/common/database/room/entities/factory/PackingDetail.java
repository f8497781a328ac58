/*
 * Room entity for a barcode/RFID scan made during outbound packing confirmation, one row per bill
 * number, UID and order number, with DefSetting defaults for company, user and machine.
 */
package com.ixmenex.common.database.room.entities.factory;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 톡톡데이타 - 출고포장확정시 바코드스캔용 (OFF-LINE)
 */
@Entity(tableName = "TTMFACT_PACKING_DETAIL",primaryKeys = {"CD_BILL","CD_UID","NO_ORDER"})
public class PackingDetail {
	// Only the default constructor exists, so all three key fields must be assigned before insert,
	// since a null key column breaks its NOT NULL constraint.
	@NonNull
	public String CD_BILL;         //출고번호
	@NonNull
	public String CD_UID;          //RFID UID
	@NonNull
	public String NO_ORDER;        //발주번호

	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //사업장
	public String CD_USER = DefSetting.CD_USER;          //사용자(작업자)
	public String DS_MACHINE = DefSetting.EQUIP_NUM;	 //기기번호

	public String DT_BILL;         //출고일
	public String DT_ENTER;        //스캔일(입력일)

	public String CD_STYLE;        //스타일

	public String CD_COLOR;        //색상코드
	public String CD_SIZE;         //사이즈코드

	public String DS_TID;		//TID

	public String DS_DEGREE;       //차수
}
