/*
 * Room entity for the header of an outbound packing confirmation, keyed by bill date, bill number
 * and order number. It holds box/assort options and transmit status, with DefSetting defaults
 * filled when built.
 */
package com.ixmenex.common.database.room.entities.factory;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 톡톡데이타 - 출고포장확정
 */
@Entity(tableName = "TTMFACT_PACKING_MASTER",primaryKeys = {"DT_BILL","CD_BILL","NO_ORDER"})
public class PackingMaster {
	@NonNull
	public String DT_BILL;         //출고일자
	@NonNull
	public String CD_BILL;         //출고번호
	@NonNull
	public String NO_ORDER;        //발주번호
	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //사업장
	public String CD_USER = DefSetting.CD_USER;          //사용자(작업자)
	public String DS_MACHINE = DefSetting.EQUIP_NUM;	 //기기번호

	public String TP_BOX;          //Box포장여부
	public String TP_ASSORT;       //구분여부

	public String CD_ASSORT;       //구분코드
	public String DT_ENTER;        //스캔일(입력일)

    public String DS_TRANS;        //전송메세지
    public String DT_TRANS;        //전송일자
    public String YN_TRANS;        //전송확정여부



	public PackingMaster(){
	}
	// Sets only bill date and bill number; NO_ORDER stays null and must be assigned before insert
	// because it is a non-null key column.
	public PackingMaster(String dt_bill, String cd_bill){
		this();
		this.DT_BILL = dt_bill;
		this.CD_BILL = cd_bill;
	}
}
