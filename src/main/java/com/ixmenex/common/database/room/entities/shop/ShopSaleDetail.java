/*
 * Room entity for one scanned item of an offline shop sale, keyed by sale date, sale number and
 * UID. It keeps style, color, size, quantity, margin and price as strings, with DefSetting
 * defaults for company, user and machine.
 */
package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 판매(스캔)정보 - DETAIL (Off-line)
 */
@Entity(tableName = "TTMSALE_SHOP_SALE_DETAIL",primaryKeys = {"DT_BILL","CD_BILL","CD_UID"})
public class ShopSaleDetail {

	//PK
	@NonNull
	public String DT_BILL;         //판매일자
	@NonNull
	public String CD_BILL;         //판매번호
	@NonNull
	public String CD_UID;

	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //사업장
	public String CD_USER = DefSetting.CD_USER;          //사용자(작업자)
	public String DS_MACHINE = DefSetting.EQUIP_NUM;	 //기기번호

    public String CD_STYLE;      //스타일
    public String CD_COLOR;      //색상
    public String CD_SIZE;       //사이즈
    public String NO_LINE;   	//순번
    public String QTY;			//수량

    public String DS_MARGIN;	//마진유형명
    public String CD_MARGIN;    //마진유형코드

    public String UN_CURRENT;   //기본심의가
	public String UN_TAG;       //라벨단가

    public String DM_READ;
    public String CD_SERVERBILL;

	// ~~ constructor
	public ShopSaleDetail() { }

	// Fills only date and bill; CD_UID must be set before insert, and rescanning a UID on the same
	// bill gives the same key.
	public ShopSaleDetail(String dt_bill, String cd_bill){
		this();
		this.DT_BILL = dt_bill;
		this.CD_BILL = cd_bill;
	}

}
