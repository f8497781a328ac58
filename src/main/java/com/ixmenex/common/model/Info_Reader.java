package com.ixmenex.common.model;

/**
 * Reader connection statistics. TOTAL_READ_TIMES is boxed and may be null, unlike the int
 * counters.
 */
public class Info_Reader {
    // 연결성공
    public String START_READER_CONNECTION_TIME;
    // 연결종료
    public String END_READER_CONNECTION_TIME;
    // 총동작시간
    public int OPERATION_HOUR;
    // 총 접속 요청 횟수
    public int TRY_CONNECTION_TIMES;
    // 접속성공 - 재시도횟수
    public int DISCONNECT_TIMES;
    // 접속실패 - 재시도횟수
    public int FAIL_CONNECTION_TIMES;
    // 누적읽기 횟수
    public Integer TOTAL_READ_TIMES;
    public String LAST_FRAGMENT;
    public String LAST_ACTIVITY;
    public String REMARK;


}
