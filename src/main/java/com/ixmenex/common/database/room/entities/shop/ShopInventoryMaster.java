package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * Field names serve as column names, so renaming a field renames its column.
 */
@Entity(tableName = "WMIMTABL_SHOP_INVENTORY_MASTER", primaryKeys = {"DT_INVENTORY", "CD_INVENTORYBILL"})
public class ShopInventoryMaster {

	@NonNull
	public String DT_INVENTORY;     // 재고조사일자_C
	@NonNull
	public String CD_INVENTORYBILL; // 재고조사번호_C

	public String CD_COMPANY = DefSetting.CD_COMPANY;		  //법인L0
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;    	  //거래처
	public String CD_DEPART = DefSetting.CD_DEPART;    		//부서L49
	public String CD_USER = DefSetting.CD_USER;      			//회원키 - 작업자
	public String DS_MACHINE = DefSetting.EQUIP_NUM;          //기기번호

	public String CD_TYPE1; 	 //  창고코드             // ST	CHAR(10)	구분1
	public String CD_TYPE2; 	 //  창고코드             // ST	CHAR(10)	구분2
	public String CD_LOCATION;	 //  매장코드
	public String DT_ORDER;   	 // 등록일자                     // 계량일자
	public String CD_ORDER; 	 //  등록번호             //  전표번호
	public String CD_SHOP;   	 //  매장코드
	public String CD_SENDBILL;   //  전표번호

	public String DS_REMARK;    //비고
	public String YN_TRANS; 	//전송여부
	public String DT_TRANS; 	//전송일시
	public String DS_TRANS; 	//전송 오류내용

	public ShopInventoryMaster() {
	}

	// Sets only the two key columns. The owner fields are copied from DefSetting at construction.
	public ShopInventoryMaster(String dt_inventory, String cd_inventorybill) {
		this();
		this.DT_INVENTORY = dt_inventory;
		this.CD_INVENTORYBILL = cd_inventorybill;
	}
}
