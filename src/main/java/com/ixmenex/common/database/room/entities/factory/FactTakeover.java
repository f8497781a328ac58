/*
 * Room entity for one offline takeover-confirmation row per degree, style, order date and order
 * number. It holds the scanned RFID UID/TID, color, size, delivery and confirmation dates, and
 * transmit status. Company, department, customer, user and machine take their DefSetting values at
 * the moment the object is built. The four-argument constructor fills the key.
 */
package com.ixmenex.common.database.room.entities.factory;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 톡톡데이타 인수확인(납품확정)을 위한 로컬 RFID데이터(OFF-LINE)
 */
@Entity(tableName = "TTMFACT_FACT_TAKEOVER",primaryKeys = {"DS_DEGREE", "CD_STYLE", "DT_ORDER", "NO_ORDER"})
public class FactTakeover {
	@NonNull
	public String DS_DEGREE;       //차수
	@NonNull
	public String CD_STYLE;
	@NonNull
	public String DT_ORDER;        //발주일
	@NonNull
    public String NO_ORDER;        //발주번호

	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //사업장
	public String CD_USER = DefSetting.CD_USER;          //사용자(작업자)
	public String DS_MACHINE = DefSetting.EQUIP_NUM;	 //기기번호

	public String DT_DELIVERY;     //납품일
	public String YN_CONFIRM;      //납품확정여부

	// Color, size and RFID UID/TID are outside the primary key, so two tags under the same order
	// key map to the same row.
	public String CD_RFIDUID;      //RFID UID
	public String CD_COLOR;        //색상코드
	public String CD_SIZE;         //사이즈코드

	public String DS_RFIDTID;      //RFID TID

	public String DT_CONFIRM;      //인수확인일자
	public String DS_TRANS;        //전송메세지
	public String DT_TRANS;        //전송일자
	public String YN_TRANS;        //전송확정여부

	public FactTakeover(){
	}
	public FactTakeover(String ds_degree, String cd_style, String dt_order, String no_order){
		this();
		this.DS_DEGREE = ds_degree;
		this.CD_STYLE = cd_style;
		this.DT_ORDER = dt_order;
		this.NO_ORDER = no_order;
	}


}
