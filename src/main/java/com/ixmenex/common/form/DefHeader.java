/*
 * Defines the list-view columns. Each constant wraps a Properties built from a title string
 * resource, a width and an optional Type such as SUM, CHECKBOX, INDEX, CONTROL or TEMP, and some
 * set gravity too. The constructor fills in Type.NONE when no type was given. The four AbstHeader
 * getters only delegate to that Properties, so the list view reads each column's title, width,
 * type and gravity through the enum constant.
 */
package com.ixmenex.common.form;

import android.view.Gravity;

import com.ixmenex.R;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;

public enum DefHeader implements AbstHeader {

    /**
     * The first four columns have special types: a control column, a row index and two checkbox
     * columns. Of these, only Index and Check2 pass a title resource.
     */
    CONTROL(Properties.build(-1, 80, Type.CONTROL)),
    Index(Properties.build(R.string.header_no, 30, Type.INDEX)),
    Check(Properties.build(-1, 30, Type.CHECKBOX)),
    Check2(Properties.build(R.string.common_customer_delivery, 30, Type.CHECKBOX)),

    /**
     * Columns built with two arguments get no type here, so the constructor turns them into NONE.
     */
    TP_PRODUCT(Properties.build(R.string.header_tp_product, 65)),
    YN_TRANS(Properties.build(R.string.header_yn_trans, 45)),
    DT_TRANS(Properties.build(R.string.common_trans_date, 160)),
    DM_SAVE(Properties.build(R.string.common_trans_date, 160)),
    TP(Properties.build(R.string.common_tp, 45)),
    /**
     * Columns marked SUM carry the SUM type, which the list view can read through getType.
     */
    QTY(Properties.build(R.string.header_qt, 45, Type.SUM)),
    QT_TARGET(Properties.build(R.string.header_qt, 45, Type.SUM)),
    CD_RFIDUID(Properties.build(R.string.header_cd_rfiduid, 150)),
    DS_REMARK(Properties.build(R.string.header_ds_remark, 250)),
    DS_DEGREE(Properties.build(R.string.header_ds_degree, 35)),


    /**
     * Several constants share a title, such as DT_ORDER and DT_TARGET with header_dt_order. Their
     * names tell the data fields apart while the heading reads the same.
     */
    DT_BILL(Properties.build(R.string.header_dt, 85)),
    DT_WORK(Properties.build(R.string.header_dt_work, 85)),
    DT_ORDER(Properties.build(R.string.header_dt_order, 85)),
    DT_TARGET(Properties.build(R.string.header_dt_order, 85)),
    DT_START(Properties.build(R.string.header_dt_start, 85)),
    DT_END(Properties.build(R.string.header_dt_end, 85)),
    DS_TRANS(Properties.build(R.string.header_ds_trans_result, 400)),
    NO_SEQ(Properties.build(R.string.header_no, 30)),

    /**
     * setGravity(Gravity.START) aligns these text columns to the start. The other columns keep
     * whatever gravity Properties.build sets.
     */
    CD_BILL(Properties.build(R.string.header_cd_bill, 115).setGravity(Gravity.START)),
    CD_ORDER(Properties.build(R.string.header_cd_order, 115).setGravity(Gravity.START)),
    DS_ORDER(Properties.build(R.string.header_cd_order, 115).setGravity(Gravity.START)),
    DS_BILL(Properties.build(R.string.header_cd_bill, 115).setGravity(Gravity.START)),
    CD_TARGET(Properties.build(R.string.header_cd_order, 115).setGravity(Gravity.START)),
    DS_TARGET(Properties.build(R.string.common_ds_order, 130).setGravity(Gravity.START)),
    DS_ERROR(Properties.build(R.string.header_ds_error, 250).setGravity(Gravity.START)),
    QT_TRANS_TOT(Properties.build(R.string.header_qt_trans_tot, 60, Type.SUM)),
    QT_TRANS_YES(Properties.build(R.string.header_qt_trans_yes, 45, Type.SUM)),
    QT_TRANS_CLOSE(Properties.build(R.string.header_qt_trans_confirm, 45, Type.SUM)),
    QT_INVEN(Properties.build(R.string.header_qt_inven, 45, Type.SUM)),
    QT_DIFF(Properties.build(R.string.c_header_qt_diff, 45, Type.SUM)),
    QT_TRANS_NO(Properties.build(R.string.header_qt_trans_no, 45, Type.SUM)),
    QT_DELI(Properties.build(R.string.header_qt_delivery, 45, Type.SUM)),
    QT_INSP(Properties.build(R.string.header_qt_insp, 45, Type.SUM)),
    QT_CFG(Properties.build(R.string.header_qt_cfg, 45, Type.SUM)),
    QT_FIX(Properties.build(R.string.c_header_qt_fixed, 45, Type.SUM)),
    QT_PREENT(Properties.build(R.string.header_qt_preent, 45, Type.SUM)),

    CD_PROD(Properties.build(R.string.header_cd_prod, 170).setGravity(Gravity.START)),
    DS_PROD_INFO(Properties.build(R.string.common_product_info, 150).setGravity(Gravity.START)),
    DS_BARCODE(Properties.build(R.string.header_ds_barcode_loc, 150).setGravity(Gravity.START)),
    DS_STYLE(Properties.build(R.string.common_ds_style, 250).setGravity(Gravity.START)),
    TP_WORK(Properties.build(R.string.common_tp_work, 120).setGravity(Gravity.START)),
    DS_WORK(Properties.build(R.string.common_tp_work, 120).setGravity(Gravity.START)),
    CD_DEPART(Properties.build(R.string.header_cd_depart, 45)),
    DS_DEPART(Properties.build(R.string.header_ds_depart, 120)),

    CD_SUPPLIER(Properties.build(R.string.header_cd_supplier, 90)),
    CD_SHOP(Properties.build(R.string.header_cd_shop, 90)),
    DS_SUPPLIER(Properties.build(R.string.header_ds_supplier, 150)),
    DS_BOXNUM(Properties.build(R.string.header_cd_boxno, 90)),
    QT(Properties.build(R.string.header_qt, 45, Type.SUM)),
    CD_STYLE(Properties.build(R.string.header_cd_style, 110)),
    CD_COLOR(Properties.build(R.string.header_cd_color, 60)),
    DS_SERIAL(Properties.build(R.string.common_serial, 200)),
    CD_SIZE(Properties.build(R.string.header_cd_size, 60)),
    DS_SIZE(Properties.build(R.string.header_cd_size, 35)),
    DS_SHOP(Properties.build(R.string.common_shop_name, 35)),
    QT_STOCK(Properties.build(R.string.header_qt_stock, 45, Type.SUM)),
    TP_STOCK(Properties.build(R.string.common_tp_inventory, 45)),
    TP_INVENTORY(Properties.build(R.string.common_tp_inventory, 45)),
    CD_WAYBILL(Properties.build(R.string.header_ds_waybill, 130)),
    DS_DELIVERY(Properties.build(R.string.header_delivery_dt, 85)),
    CD_TSHOP(Properties.build(R.string.header_cd_tshop, 30)),
    CD_FSHOP(Properties.build(R.string.header_cd_fshop, 30)),
    CD_CUSTOMER(Properties.build(R.string.common_customer, 30)),
    DS_CUSTOMER(Properties.build(R.string.common_customer, 150)),
    CD_WAREHOUSE(Properties.build(R.string.common_warehouse, 30)),
    DS_WAREHOUSE(Properties.build(R.string.common_warehouse, 150)),
    DS_BOXINFO(Properties.build(R.string.c_header_ds_boxinfo, 85)),
    TP_ASSORT(Properties.build(R.string.c_header_tp_assort, 85)),
    DT_INVENTORY(Properties.build(R.string.header_dt_inventory, 85)),
    CD_ORDERBILL(Properties.build(R.string.header_cd_orderbill, 120)),
    DS_LOCATION(Properties.build(R.string.header_location_num, 110)),
    CD_ASSORT(Properties.build(R.string.header_cd_assort, 75)),
    TP_STATUS(Properties.build(R.string.header_tp_status, 90)),
    TYPE(Properties.build(R.string.common_type, 80)),
    SEASON(Properties.build(R.string.header_season, 80)),

    DT_REQUEST(Properties.build(R.string.common_tp_requestDate, 85)),
    TP_REQUEST(Properties.build(R.string.common_tp_request, 70)),
    CD_REQUESTNUM(Properties.build(R.string.common_cd_requestNum, 80)),
    QT_REQUEST(Properties.build(R.string.common_qt_request, 50)),
    TP_RT_ORDER(Properties.build(R.string.common_tp_rt_order, 30)),
    YN_COMPLETE(Properties.build(R.string.common_yn_complete, 70)),


    /**
     * Ten interchangeable spare columns of type TEMP, each with -1 for both title resource and
     * width.
     */
    TEMP0(Properties.build(-1, -1, Type.TEMP)), TEMP1(Properties.build(-1, -1, Type.TEMP)),
    TEMP2(Properties.build(-1, -1, Type.TEMP)), TEMP3(Properties.build(-1, -1, Type.TEMP)),
    TEMP4(Properties.build(-1, -1, Type.TEMP)), TEMP5(Properties.build(-1, -1, Type.TEMP)),
    TEMP6(Properties.build(-1, -1, Type.TEMP)), TEMP7(Properties.build(-1, -1, Type.TEMP)),
    TEMP8(Properties.build(-1, -1, Type.TEMP)), TEMP9(Properties.build(-1, -1, Type.TEMP)),
    DISPLAY(Properties.build(R.string.common_display, 150)),
    CODE(Properties.build(R.string.common_code, 30));

    /**
     * One Properties object per constant, kept for the life of the enum. Since each constant is a
     * single shared instance, any change made through this field is seen by every user of that
     * column.
     */
    Properties mProperties;

    DefHeader(Properties builder) {
        // Defaulting to NONE means getType doesn't return null for columns built without a type.
        if (builder.getHeaderType() == null) builder.setHeaderType(Type.NONE);
        this.mProperties = builder;
    }

    @Override
    public Type getType() {
        return mProperties.getHeaderType();
    }

    @Override
    public int getTitleRes() {
        return mProperties.getTitleRes();
    }

    @Override
    public int getWidth() {
        return mProperties.getWidth();
    }

    @Override
    public int getGravity() {
        return mProperties.getGravity();
    }
}
