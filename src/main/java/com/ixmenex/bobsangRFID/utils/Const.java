/*
 * Holds string constants for this app on top of the shared DefConst. Business keys and local table
 * names are kept in two nested groups, and the three label-takeover names appear in both with
 * equal values.
 */
package com.ixmenex.bobsangRFID.utils;

import com.ixmenex.common.utils.DefConst;

public class Const extends DefConst {

    /**
     * Inner class whose keys match the Table constants of the same names, so either can be passed
     * where only the string value matters.
     */
    public class Bussines {
        public static final String LABEL_TAKEOVER_CONFIRM_TARGET = "LABEL_TAKEOVER_CONFIRM_TARGET";
        public static final String LABEL_TAKEOVER_REGIST_MST = "LABEL_TAKEOVER_REGIST_MST";
        public static final String LABEL_TAKEOVER_REGIST_TARGET = "LABEL_TAKEOVER_REGIST_TARGET";
    }

    /**
     * Extends DefConst.Table, so the table names defined in the shared base are also reachable
     * through this class.
     */
    public static class Table extends DefConst.Table {
        /**
         * The stored table names use SHOP_TEMP_, which is shorter than the field names, so SQL
         * must use these values and not the field spelling.
         */
        public static final String SHOP_TEMPORAY_SALE_REGIST_DET = "SHOP_TEMP_SALE_REGIST_DET";
        public static final String SHOP_TEMPORAY_SALE_REGIST_MST = "SHOP_TEMP_SALE_REGIST_MST";

        public static final String LABEL_TAKEOVER_REGIST_MST = "LABEL_TAKEOVER_REGIST_MST";
        public static final String LABEL_TAKEOVER_REGIST_TARGET = "LABEL_TAKEOVER_REGIST_TARGET";
        public static final String LABEL_TAKEOVER_CONFIRM_TARGET = "LABEL_TAKEOVER_CONFIRM_TARGET";

        public static final String FACT_TAKEOVER_CONFIRM_MST = "FACT_TAKEOVER_CONFIRM_MST";
        /**
         * Names the same BARCODE table that ProductUtil's queries write out literally.
         */
        public static final String TABLE_BARCODE = "BARCODE";
    }
}
