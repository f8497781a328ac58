package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

/**
 * 판매(스캔)정보 - HEADER (Off-line)
 */
@Entity(tableName = "TTMSALE_SHOP_SALE_MASTER",primaryKeys = {"DT_BILL","CD_BILL"})
public class ShopSaleMaster {

	//PK
	@NonNull
	public String DT_BILL;         //판매일자
	@NonNull
	public String CD_BILL;         //판매번호

	// TP_SALE is NOT NULL but outside the key, and neither constructor sets it, so it must be
	// assigned before insert.
	@NonNull
	public String TP_SALE;	// 판매구분 : (" ", 소매, 도매, 소비자(후장))


	public String CD_COMPANY = DefSetting.CD_COMPANY;
	public String CD_DEPART = DefSetting.CD_DEPART;
	public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //사업장
	public String CD_USER = DefSetting.CD_USER;          //사용자(작업자)
	public String DS_MACHINE = DefSetting.EQUIP_NUM;	 //기기번호

	public String DM_SAVE; 		//임시저장여부   [ "0" : 미임시저장,  "1" :임시저장 ]
	public String DS_BUYER;    //구매자(전장)    //[ 판매구분이 "소비자(후장)"일때만 사용 ]
	public String DS_PHONE;    //연락처           //[ 판매구분이 "소비자(후장)"일때만 사용 ]
	public String YN_ONLINE;   //온라인여부

	public String DS_REMARK;	// 특이사항


	public String CD_SERVERBILL;  //임시저장시 인터페이스 서버를 거쳐서 온라인 처리후 생성된 키를 기입한다.
	                            //문자열일 경우 임시키일 가능성이 있으니 삭제하지 말고 보관
	//전송 필드
	//임시저장은 전송키는 필요없다. 임시저장 => 전송시 전송여부 이후부터 필요함.
	public String YN_TRANS;        //전송확정여부
	public String DT_TRANS;        //전송일시
	public String DS_TRANS;        //전송에러 메세지


	// ~~ constructor
	public ShopSaleMaster() {}

	// Sets only the key. DM_SAVE, CD_SERVERBILL and the transfer fields start null.
	public ShopSaleMaster(String dt_bill, String cd_bill){
		this();
		this.DT_BILL = dt_bill;
		this.CD_BILL = cd_bill;
	}
}
