package com.ixmenex.common.database.room.tuples.shop;

public class ShopSaleTrans {
    /////////////////////////////////////////////////////////////////////
    // 이 객체로 서버 통신을 하기 때문에 DB column 과 아무 상관연관 관계가 있을 필요없다.
    // 하지만, view 에는 '별칭으로 매칭 시킬 칼럼명'을 DS 로 시작하는 필드를 만들어 채워진다.
    /////////////////////////////////////////////////////////////////////

    public String CD_BILL;
    public String NO_LINE;
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    /**
     * DS_BUYER and DS_PHONE carry buyer contact data along with the sale row.
     */
    public String DS_BUYER;
    public String DS_PHONE;
    public String CD_UID;
    /**
     * YN_ONLINE is a Y/N flag kept as a String.
     */
    public String YN_ONLINE;
    public String CD_MARGIN;
    public String DM_SAVE;

    /**
     * QTY and QT_STYLE are Strings, so they must be parsed before any arithmetic.
     */
    public String QTY;
    public String QT_STYLE;

    public String DT_BILL;
    public String DS_BILL;
    public String DS_STYLE;
    public String DS_MARGIN;
    public String DS_REMARK;

    public String DT_TRANS;

    // 02:전송완료, 03:전송실패(3회실패수 이상), 04:전송중
    public String DS_TRANS;
    public String YN_TRANS; //N:전송전,Y:전송성공

}
