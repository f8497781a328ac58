/*
 * Generic bill record with type, date, number, target, customer, total, text slots, transmission
 * and work times, an RFID flag and an INFO payload of type T. Each constructor fills only its own
 * arguments, and every field is a reference type, so the rest stay null.
 */
package com.ixmenex.common.model;

public class Bill<T> {
    public String TP_BILL;          //전표종류
    public String DT_BILL;          //전표일자
    public String CD_BILL;          //전표번호
    public String DT_TARGET;        // 대상 일자
    public String CD_TARGET;        // 대상 코드
    public Integer TOTAL_QTY;
    public String CD_CUSTOMER;      // 거래처 코드
    public String DS_BILL;
    public String DS_CUSTOMER;
    public String DS_TARGET;
    public String TEMP0;
    public String TEMP1;
    public String TEMP2;
    public String TEMP3;
    public String TEMP4;
    public String DT_TRANS;     // 전송 시간
    public String DT_WORK;      // 작업 시간
    public Boolean YN_RFID;
    public T INFO;
    public Bill() {
    }

    public Bill(T info) {
        this.INFO = info;
    }

    /**
     * no_bill is stored in CD_BILL and no_target in CD_TARGET.
     */
    public Bill(String dt_bill, String no_bill, String dt_target, String no_target) {
        DT_BILL = dt_bill;
        CD_BILL = no_bill;
        DT_TARGET = dt_target;
        CD_TARGET = no_target;
    }

    public Bill(String dt_bill, String no_bill) {
        DT_BILL = dt_bill;
        CD_BILL = no_bill;
    }
}
