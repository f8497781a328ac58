/*
 * Login response data: company, user, access and machine fields, two flags, the assigned customer
 * departments and the menu list, plus an extra payload whose type is fixed by the Info subtype T.
 */
package com.ixmenex.common.model.auth;

import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Info;

/**
 * 로그인응답
 */

public class LoginResponse<T extends Info> {
    public T ADDITIONAL_INFO;

    public String CD_COMPANY;
    public String TP_ACCESS;
    public String CD_DEPART;
    public String TP_KILL;
    public String DS_COMPANY;
    public String DS_USER;
    public String DS_MACHINE;
    public String DM_SERVERTIME;
    public String LOGO_URL;
    public String TP_CUSTOMER;

    public boolean YN_MASTER;
    public boolean YN_OTHER_STOCK_VIEW;

    public UsList<CustomerDepart> ASSIGNED_CUSTOMER_DEPARTS = new UsList<>();

    public MenuList MENU_LIST;
}
