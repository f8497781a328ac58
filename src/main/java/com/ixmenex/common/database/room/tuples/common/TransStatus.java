package com.ixmenex.common.database.room.tuples.common;

/**
 * 上传状态
 */
public class TransStatus {

    // 没上传的数据
    public int QT_TRANS_NO;

    // 已经上传的数据
    public int QT_TRANS_YES;
}
