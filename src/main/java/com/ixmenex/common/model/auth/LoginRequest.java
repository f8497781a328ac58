/*
 * Serializable login request carrying company code, user code and password; the no-argument
 * constructor leaves all three null so they can be filled field by field.
 */
package com.ixmenex.common.model.auth;

import java.io.Serializable;

/**
 * 로그인요청
 */
public class LoginRequest implements Serializable {
    public String CD_COMPANY;          // 회사코드
    public String CD_USER;             // 사용자코드
    public String DS_PASSWORD;         // 사용자 비밀번호

    public LoginRequest() {
    }

    public LoginRequest(String companyCode, String userCode, String password) {
        this.CD_COMPANY = companyCode;
        this.CD_USER = userCode;
        this.DS_PASSWORD = password;
    }
}
