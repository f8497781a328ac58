/*
 * Info payload holding a single CD_UID string.
 */
package com.ixmenex.common.model;

public class Cmn_Info_Uid implements Info {
    public String CD_UID;
}
