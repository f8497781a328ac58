package com.ixmenex.common.database.room.entities.shop;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ixmenex.common.utils.DefSetting;

@Entity(tableName = "WMIMBASC_SHOP_RETURN_MASTER", primaryKeys = {"DT_RETURN", "CD_RETURN"})
public class ShopReturnMaster {

    // Both key columns must be filled before insert. The second constructor is the one that sets
    // them.
    @NonNull
    public String DT_RETURN;	 		//반송일자_C
    @NonNull
    public String CD_RETURN; 			//반송번호_C
    public String DT_ORDER;    		//반품번호  차수			//계량일자//F1
    public String CD_ORDER;	       		//반품번호  반품번호		//전표번호
    public String TP_RETURN;			//구분1~~n
    public String TP_RETURN2;			//구분2
    public String TP_RETURN3;			//구분3
    public String DS_ORDER; //               F2F 반송번호


    //아래정보는 RFID에서 전송되지 않음.
    public String DS_REMARK;        //비고내용

    // These values are taken from DefSetting when the object is created, so changing DefSetting
    // later does not update this object.
    public String CD_COMPANY = DefSetting.CD_COMPANY;   //법인
    public String CD_DEPART = DefSetting.CD_DEPART;    //부서
    public String CD_CUSTOMER = DefSetting.CD_CUSTOMER;  //거래처
    public String CD_USER = DefSetting.CD_USER;        //사용자(작업자)
    public String DS_MACHINE = DefSetting.EQUIP_NUM;     //기기번호

    public String YN_TRANS;        //전송확정여부
    public String DT_TRANS;        //전송일시
    public String DS_TRANS;        //전송에러 메세지

    public ShopReturnMaster() {
    }

    public ShopReturnMaster(String dt_return, String cd_return) {
        this();
        this.DT_RETURN = dt_return;
        this.CD_RETURN = cd_return;
    }

}
