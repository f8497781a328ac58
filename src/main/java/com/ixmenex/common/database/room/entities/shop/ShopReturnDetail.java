package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/***
 * 매장 반품 - 디테일
 */
@Entity(tableName = "WMIMBASC_SHOP_RETURN_DETAIL", primaryKeys ={"DT_RETURN", "CD_RETURN", "NO_LINE"})
public class ShopReturnDetail  {

    // Keyed like the master (DT_RETURN, CD_RETURN) plus the line number, so the same CD_RETURN
    // on two dates keeps its own lines.
    @NonNull
    public String CD_RETURN;    //    반품번호_C
    public int NO_LINE;  		//   라인순번_N
    @NonNull
    public String DT_RETURN;    //    반송일자_C
    public String DS_DEGREE; 	//   차수             	// DS	CHAR(6)
    public String CD_STYLE;  	//   스타일              // N5	CHAR(16)	품번
    public String CD_COLOR;  	//   색상               // N6	CHAR(6)		색상
    public String CD_SIZE; 		//   사이즈              // N7	CHAR(10)	사이즈
    public int QTY; 		//	  수량
    public String CD_RFIDUID;	 	//   NC7	CHAR(16)	UID
    public String DS_STYLE;		//   NC5	CHAR(13)	착오방지
    public String DS_BARCODE;	//   바코드
    // QT_STOCK is an int; an unset value is saved as 0.
    public int QT_STOCK;	// 양품/불량
    public String YN_RFID;	// N56 CHAR(1) RFID 	RFID가 없으면 1 //Y면 "1" < RFID //N면 "0"
	public String CD_COMPANY = DefSetting.CD_COMPANY;   //법인
	public String CD_DEPART = DefSetting.CD_DEPART;    //부서
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;    //거래처
	public String CD_USER = DefSetting.CD_USER;
	public String DS_MACHINE = DefSetting.EQUIP_NUM;    //기기번호

}
