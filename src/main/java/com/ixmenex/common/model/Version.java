/*
 * Version record holding a bill id, an integer version number and a URL string.
 */
package com.ixmenex.common.model;

public class Version {
    public String CD_BILL;/*버전ID*/
    public int CD_VERSION;/*버전*/
    public String DS_URL;
}
