package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * The key omits DT_INVENTORY even though ShopInventoryMaster keys on it, so line numbers must be
 * unique per bill number across all dates.
 */
@Entity(tableName = "WMIMTABL_SHOP_INVENTORY_DETAIL", primaryKeys = {"CD_INVENTORYBILL", "NO_LINE"})
public class ShopInventoryDetail {

	@NonNull
	public String CD_INVENTORYBILL; 							//	전표번호_C
	// A primitive int needs no @NonNull to be a key column. An unset line is stored as 0.
	public int    NO_LINE;      								//	순번_N
	public String DT_INVENTORY;    								//	계량일자
	public String DS_DEGREE; 	     							//	차수
	public String CD_STYLE;  	     							//	L9	CHAR(16)	스타일
	public String CD_COLOR;  	     							//	L10	CHAR(6)		컬러
	public String CD_SIZE; 	     								//	N17	CHAR(10)	사이즈
	public int QTY; 				 						    //	수량
	public String DS_BARCODE;		 							//	NC7	CHAR(16)	UID
	public String DS_STYLE;			 							//	NC5	CHAR(13)	착오방지
	public String DS_HJCODE;		 							//	UF15	CHAR	활자 코드
	public String YN_RFID;			 							//	UF16	CHAR(1)	    RFID
	public int QT_TARGET;	 			 						//	계획수량


	//아래정보는 RFID에서 전송되지 않음.
	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;
	public String CD_USER = DefSetting.CD_USER;
	public String DS_MACHINE = DefSetting.EQUIP_NUM;

}
