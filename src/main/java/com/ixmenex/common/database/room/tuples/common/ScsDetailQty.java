/*
 * Groups a style, color and size with an int quantity that defaults to zero.
 */
package com.ixmenex.common.database.room.tuples.common;

public class ScsDetailQty {

    // 款号
    public String CD_STYLE;

    // 颜色
    public String CD_COLOR;

    // 尺码
    public String CD_SIZE;

    // 数量
    public int QTY;
}
