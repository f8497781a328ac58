/*
 * Per style, color and size pack and assortment quantities that AssortInfo.check divides scanned
 * quantities by.
 */
package com.ixmenex.common.model;

public class AssortDetailInfo {
    public String CD_STYLE;
    public String CD_COLOR;
    public String CD_SIZE;
    public Integer QT_PACK;
    public Integer QT_ASSORT;
}
