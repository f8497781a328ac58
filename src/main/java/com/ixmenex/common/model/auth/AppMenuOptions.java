package com.ixmenex.common.model.auth;

/**
 * One run-time option code with up to three option/description pairs; each DS_VALUEn describes the
 * DS_OPTIONn just above it.
 */
public class AppMenuOptions {
    //------------------------------------------------------------------------------------------
    // 프로그램 RUN-TIME 설정값
    //------------------------------------------------------------------------------------------
    public String CD_OPTION;            // RUN-TIME 설정값 코드

    public String DS_OPTION1;           // RUN-TIME 설정 옵션<데이터 OPTION1>
    public String DS_VALUE1;            //       |          |___<데이터 옵션 설명>
    public String DS_OPTION2;           //       |__<데이터 OPTION2>
    public String DS_VALUE2;            //       |          |___<데이터 옵션 설명>
    public String DS_OPTION3;           //       |__<데이터 OPTION3>
    public String DS_VALUE3;            //                  |___<데이터 옵션 설명>
}
