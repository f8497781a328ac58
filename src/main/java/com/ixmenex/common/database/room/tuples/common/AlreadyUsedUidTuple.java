/*
 * Holds a bill code, bill date, UID and item attributes as public strings, all null until set.
 */
package com.ixmenex.common.database.room.tuples.common;

public class AlreadyUsedUidTuple {

    public String CD_BILL;

    public String DT_BILL;

    public String CD_UID;

    public String CD_STYLE;

    public String CD_COLOR;

    public String CD_SIZE;

    public String DS_DEGREE;
}
