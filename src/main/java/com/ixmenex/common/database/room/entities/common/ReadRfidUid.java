package com.ixmenex.common.database.room.entities.common;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixmenex.common.utils.DefSetting;

/**
 * 전송RFID - RFID 스캔한 모든 정보
 */
@Entity(tableName = "WMMTMOST_COM_READ_RFID_UID")
public class ReadRfidUid {
    /**
     * Only CD_RFIDUID is unique here. Nothing in this table stops two rows from sharing one
     * DS_RFIDTID.
     */
    @PrimaryKey
    @NonNull
    public String CD_RFIDUID;    //RFIDKEY 모바일 고유키 (조회된 기 TID가 존재하면 기TID의 UID로 치환한다. CLI에서)

    public String DS_RFIDTID;    //RFIDTAGID;

    public String DS_DEGREE;        //차수
    public String CD_STYLE;        //스타일
    public String CD_COLOR;        //색상
    public String CD_SIZE;        //사이즈
    public String CD_WORK;        //작업지시코드

    /**
     * Company and department are copied from DefSetting when the object is built, not when it is
     * saved.
     */
    public String CD_COMPANY = DefSetting.CD_COMPANY;        //법인
    public String CD_DEPART = DefSetting.CD_DEPART;        //부서
}
