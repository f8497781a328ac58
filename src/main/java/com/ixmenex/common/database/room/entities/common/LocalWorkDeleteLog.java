package com.ixmenex.common.database.room.entities.common;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * 본지 - 플래그 삭제로그
 * 서버로부터 수신한 데이타의 원래 Key를 현장에서 삭제(Flag)하는 경우, 해당Key를 저장하여 회신용으로 사용한다.
 */
@Entity(tableName = "WMIMOB_LOCAL_WORK_DELETE_LOG",
        primaryKeys = {"DT_DATE", "DS_TABLENAME", "DM_REGISTER", "ID"})
public class LocalWorkDeleteLog {
    // ID is a primitive, so an unset ID is stored as 0. Two logs with the same date, table and
    // register key need distinct IDs, or they collide on the key.
    @NonNull
    public String DT_DATE;                    //삭제일자
    @NonNull
    public String DS_TABLENAME;				//삭제테이블/화면 명
    @NonNull
    public String DM_REGISTER;                //삭제로그등록키
    @NonNull
    public int    ID;							//삭제로그등록SEQ

}
