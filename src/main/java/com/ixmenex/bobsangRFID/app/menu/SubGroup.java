/*
 * Defines the menu's sub-groups, each pairing a title string resource and an icon drawable
 * resource with an ordered list of sub-menu entries. The constructor stores every entry given to a
 * constant in `mChilds`, the full list. A second list, `mAvailableChilds`, is built up through
 * `addSubs` and emptied by `clear`. `getSubs` returns that second list when it has entries and the
 * full list otherwise. Because enum constants are single shared instances, this list and any title
 * text set through `setTitleText` last for the whole process and are seen by every caller until
 * changed.
 */
package com.ixmenex.bobsangRFID.app.menu;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.app.menu.DefaultActionSub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each constant carries mutable fields, so changes made through `addSubs`, `clear` or
 * `setTitleText` on one constant are visible everywhere that constant is used.
 */
public enum SubGroup implements AbstSubGroup {
    /**
     * Most constants wrap exactly one `Sub` entry, so `getSubs` yields a one-element list for them
     * unless `addSubs` has added others.
     */
    CMN_DATA_TRANS(R.string.sub_title_shp_data_trans, R.drawable.sel_menu_trans, Sub.CMN_DATA_TRANS),
    CMN_TAG_ENCODING(R.string.submenu_title_cmn_rfiduid_encode, R.drawable.sel_menu_sale, Sub.CMN_TAG_ENCODING),

    CMN_DOWNLOAD(R.string.sub_title_download, R.drawable.vector_file_download, Sub.CMN_DOWNLOAD),
    CMN_PRODUCT_INSP(R.string.submenu_title_product_insp, R.drawable.ico_product, Sub.CMN_PRODUCT_INSP),
    CMN_PRODUCT_SEARCH(R.string.submenu_title_product_search, R.drawable.sel_menu_prod_search, Sub.CMN_PRODUCT_SEARCH),
    CMN_REQUEST_LABEL(R.string.shop_label_request, R.drawable.sel_menu_stock, Sub.CMN_REQUEST_LABEL),
    CMN_RESPONSE_LABEL(R.string.shop_label_response, R.drawable.sel_menu_stock, Sub.CMN_RESPONSE_LABEL),
    /**
     * `CMN_SYSTEM` mixes `DefSub` and `DefaultActionSub` entries, nine in all. They land in
     * `mChilds` in the order written here, which is the order `getSubs` returns while nothing has
     * been marked available.
     */
    CMN_SYSTEM(R.string.subgroup_title_shp_system, R.drawable.ico_system,
            DefSub.CMN_NOTICE, DefSub.CMN_WORK_CHECK, DefaultActionSub.CMN_SCANNER_CONNECT, DefaultActionSub.CMN_OPTIONS,
            DefaultActionSub.CMN_UploadDb, DefaultActionSub.CMN_MENU_OPTION_SYNC, DefSub.CMN_COMPANY_OPTION, DefaultActionSub.CMN_DELETE_OLD_DATA,
            DefaultActionSub.CMN_PDA_OPERATION_TIME),

    /**
     * Several constants across the groups reuse the same title and icon resources. `CMN_DOWNLOAD`,
     * `FACT_DOWNLOAD` and `LABEL_DOWNLOAD` all use `sub_title_download` with
     * `vector_file_download`, so only the constant and its sub tell them apart.
     */
    FACT_DOWNLOAD(R.string.sub_title_download, R.drawable.vector_file_download, Sub.FACT_DOWNLOAD),
    FACT_TAKEOVER_CONFIRM(R.string.scanner_option_title_fact_takeover_confirm, R.drawable.sel_menu_return, Sub.FACT_TAKEOVER_CONFIRM),
    /**
     * These three packing constants share one title and one icon and differ only in the `Sub` they
     * wrap.
     */
    FACT_PACKING_REGIST_BOXWORK(R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, Sub.FACT_PACKING_REGIST_BOXWORK),
    FACT_PACKING_REGIST_MANUAL(R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, Sub.FACT_PACKING_REGIST_MANUAL),
    FACT_PACKING_REGIST_THENATURE(R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, Sub.FACT_PACKING_REGIST_THENATURE),

    WMS_ENTER_INSPECTION_BOXWORK(R.string.scanner_option_title_wms_enter_inspection, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_BOXWORK),
    WMS_ENTER_INSPECTION_MANUALWORK(R.string.enter_register, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_MANUALWORK),
    WMS_ENTER_INSPECTION_BARCODE(R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_BARCODE),
    WMS_ENTER_INSPECTION_BARCODE_DAEHYUN(R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN),
    WMS_ENTER_INSPECTION_BARCODE_NEPA(R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA),
    WMS_ENTER_INQUIRY(R.string.wms_enter_inquiry, R.drawable.sel_menu_sale, Sub.WMS_ENTER_INQUIRY),
    WMS_DELIVERY_INSPECTION(R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION),
    WMS_ONLINE_DELIVERY_INSPECTION(R.string.wms_online_delivery_insp, R.drawable.sel_menu_rt_out, Sub.WMS_ONLINE_DELIVERY_INSPECTION),
    WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN(R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN),
    WMS_DELIVERY_INSPECTION_BARCODE_NEPA(R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION_BARCODE_NEPA),

    WMS_DELIVERY_INQUIRY(R.string.wms_delivery_inquiry, R.drawable.sel_menu_sale, Sub.WMS_DELIVERY_INQUIRY),
    WMS_DELIVERY_INQUIRY_DAEHYUN(R.string.wms_delivery_inquiry, R.drawable.sel_menu_sale, Sub.WMS_DELIVERY_INQUIRY_DAEHYUN),
    WMS_DELIVERY_INSPECTION_BOXWORK(R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION_BOXWORK),
    WMS_DELIVERY_INSPECTION_MANUALWORK(R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION_MANUALWORK),

    WMS_STOCK_INQUIRY_DAEHYUN(R.string.scanner_option_title_wms_stock_inquiry, R.drawable.sel_menu_delivery_insp, Sub.WMS_STOCK_INQUIRY_DAEHYUN),
    WMS_STOCK_INQUIRY_NEPA(R.string.scanner_option_title_wms_stock_inquiry, R.drawable.sel_menu_delivery_insp, Sub.WMS_STOCK_INQUIRY_NEPA),


    WMS_RETURN_INSPECTION(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION),
    WMS_RETURN_INSPECTION_ONLY_STYLE(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION_ONLY_STYLE),
    WMS_RETURN_INSPECTION_BOXWORK(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION_BOXWORK),
    WMS_RETURN_INSPECTION_MANUALWORK(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION_MANUALWORK),
    WMS_RETURN_INSPECTION_BARCODE_NEPA(R.string.scanner_option_title_wms_return_inspection_barcode, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION_BARCODE_NEPA),
    WMS_RETURN_INQUIRY_NEPA(R.string.wms_return_inquiry, R.drawable.sel_menu_sale, Sub.WMS_RETURN_INQUIRY_NEPA),
    WMS_RETURN_ARRIVE(R.string.wms_return_arrive, R.drawable.sel_menu_rt_in, Sub.WMS_RETURN_ARRIVE),
    WMS_ENTRETURN_INSPECTION(R.string.scanner_option_title_wms_entreturn_insp, R.drawable.sel_menu_return, Sub.WMS_ENTRETURN_INSPECTION),
    WMS_ENTRETURN_INSPECTION_MANUALWORK(R.string.scanner_option_title_wms_entreturn_insp, R.drawable.sel_menu_return, Sub.WMS_ENTRETURN_INSPECTION_MANUALWORK),

    /**
     * `WMS_INVENTORY` wraps `Sub.ERPWMS_INVENTORY_REGISTER`, which is a different sub from the one
     * `WMS_INVENTORY_REGISTER` on the next line wraps.
     */
    WMS_INVENTORY(R.string.common_wms_inventory_management, R.drawable.sel_menu_stock, Sub.ERPWMS_INVENTORY_REGISTER),
    /**
     * The inventory register constants use the same title and icon resources as the return
     * inspection constants.
     */
    WMS_INVENTORY_REGISTER(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_INVENTORY_REGISTER),
    WMS_INVENTORY_REGISTER_NEPA(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_INVENTORY_REGISTER_NEPA),
    WMS_INVENTORY_REGISTER_RFID(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_INVENTORY_REGISTER_RFID),

    WMS_INVENTORY_INQUIRY_NEPA(R.string.wms_inventory_inquiry, R.drawable.sel_menu_sale, Sub.WMS_INVENTORY_INQUIRY_NEPA),

    WMS_LOCATION_MOVE_RFID(R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out, Sub.WMS_LOCATION_MOVE_RFID),
    WMS_LOCATION_MOVE(R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out, Sub.WMS_LOCATION_MOVE),
    WMS_LOCATION_MOVE_NEPA(R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out, Sub.WMS_LOCATION_MOVE_NEPA),
    WMS_LOCATION_MOVE_INQUIRY_NEPA(R.string.scanner_option_title_wms_location_move_inquiry, R.drawable.sel_menu_rt_out, Sub.WMS_LOCATION_MOVE_INQUIRY_NEPA),

    WMS_WAYBILL_INSPECTION_NEPA(R.string.wms_waybill_insp, R.drawable.menu_delivery_insp, Sub.WMS_WAYBILL_INSPECTION_NEPA),

    WMS_OTHERINOUT_INSPECTION(R.string.wms_other_enter_insp_menu, R.drawable.menu_delivery_insp, Sub.WMS_OTHERINOUT_INSPECTION),

    WMS_ONECONFIGBOX_DELIVERY(R.string.scanner_option_title_wms_one_config_box_delivery, R.drawable.menu_delivery_insp, Sub.WMS_ONECONFIGBOX_DELIVERY),
    // 공통 유틸리티
    CMN_KILL_TAG(R.string.submenu_title_cmn_kill_tag, R.drawable.sel_menu_bujok, DefaultActionSub.CMN_KILL_TAG),
    /**
     * The utility constants wrap `DefaultActionSub` entries rather than `Sub` entries. Any
     * `BaseSub` implementation can be passed to the constructor.
     */
    CMN_PRINTER_SETTING(R.string.submenu_title_cmn_printer_setting, R.drawable.sel_menu_delivery_insp, DefaultActionSub.CMN_PRINTER_SETTING),

    WMS_STOCK_INQUIRY_PAT(R.string.scanner_option_title_wms_stock_inquiry, R.drawable.sel_menu_delivery_insp, Sub.WMS_STOCK_INQUIRY_PAT),


    /**
     * `WMS_LOCATION_MOVE_PAT` holds two entries, online then offline, so its full list has length
     * 2.
     */
    WMS_LOCATION_MOVE_PAT(R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out,
            Sub.WMS_LOCATION_MOVE_PAT_ONLINE, Sub.WMS_LOCATION_MOVE_PAT_OFFLINE
    ),

    WMS_PRE_DISTRIBUTE_DELIVERY_PAT(R.string.scanner_option_title_wms_pre_distribute_delivery, R.drawable.menu_rt_in, Sub.WMS_PRE_DISTRIBUTE_DELIVERY_PAT),

    WMS_GIFT_DELIVERY_PAT(R.string.scanner_option_title_wms_gift_delivery, R.drawable.sel_menu_stock, Sub.WMS_GIFT_DELIVERY_PAT),

    WMS_HAND_WRITTEN_SCAN_PAT(R.string.scanner_option_title_wms_hand_written_scan, R.drawable.menu_rt_in_over, Sub.WMS_HAND_WRITTEN_SCAN_PAT),

    WMS_INVENTORY_REGISTER_PAT(R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, Sub.WMS_INVENTORY_REGISTER_PAT),

    WMS_WAYBILL_INSPECTION_PAT(R.string.wms_waybill_insp, R.drawable.menu_delivery_insp, Sub.WMS_WAYBILL_INSPECTION_PAT),


    WMS_ENTER_INSPECTION_BARCODE_PAT(R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in, Sub.WMS_ENTER_INSPECTION_BARCODE_PAT),
    WMS_RETURN_INSPECTION_BARCODE_PAT(R.string.scanner_option_title_wms_return_inspection_barcode, R.drawable.menu_return, Sub.WMS_RETURN_INSPECTION_BARCODE_PAT),
    WMS_DELIVERY_INSPECTION_BARCODE_PAT(R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, Sub.WMS_DELIVERY_INSPECTION_BARCODE_PAT),
    /**
     * `WMS_DELIVERY_MANAGER` reuses `Sub.WMS_ONECONFIGBOX_DELIVERY` and
     * `Sub.WMS_OTHERINOUT_INSPECTION`, which are also the sole entries of their own groups. The
     * same `BaseSub` can therefore sit in several groups, and the duplicate check in `addSubs`
     * applies within one group only.
     */
    WMS_DELIVERY_MANAGER(R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, Sub.WMS_ONECONFIGBOX_DELIVERY, Sub.WMS_OTHERINOUT_INSPECTION, Sub.WMS_OTHERINOUT_MANUAL_REGISTER),
    WMS_ONLINE_RETURN_INSPECTION(R.string.wms_online_return, R.drawable.sel_menu_return, Sub.WMS_ONLINE_RETURN_INSPECTION),

    INQUIRY(R.string.btn_search, R.drawable.menu_prod_search, Sub.SHOP_PRODUCT_SEARCH2, Sub.SHOP_PRODUCT_INQUIRY2),

    /**
     * `SHOP_INVENTORY` gathers four subs that each also appear alone in the
     * `SHOP_INVENTORY_REGISTER`, `SHOP_INVENTORY_INQUIRY`, `SHOP_STOCK_INQUIRY` and
     * `SHOP_OVERLACK_INQUIRY` constants below.
     */
    SHOP_INVENTORY(R.string.common_shop_inventory_management, R.drawable.sel_menu_stock, Sub.SHOP_INVENTORY_REGISTER, Sub.SHOP_INVENTORY_INQUIRY, Sub.SHOP_STOCK_INQUIRY, Sub.SHOP_OVERLACK_INQUIRY),

    SHOP_INVENTORY_REGISTER(R.string.inventory_inquiry, R.drawable.sel_menu_stock, Sub.SHOP_INVENTORY_REGISTER),
    SHOP_INVENTORY_REGISTER_RFID(R.string.inventory_inquiry, R.drawable.sel_menu_stock, Sub.SHOP_INVENTORY_REGISTER_RFID),

    SHOP_INVENTORY_INQUIRY(R.string.wms_inventory_inquiry, R.drawable.sel_menu_sale, Sub.SHOP_INVENTORY_INQUIRY),
    SHOP_STOCK_INQUIRY(R.string.shop_product_inventory, R.drawable.sel_menu_delivery_insp, Sub.SHOP_STOCK_INQUIRY),
    SHOP_OVERLACK_INQUIRY(R.string.shop_overlack_inquiry, R.drawable.sel_menu_bujok, Sub.SHOP_OVERLACK_INQUIRY),
    SHOP_RT(R.string.shop_rt, R.drawable.sel_menu_rt_out, Sub.SHOP_RT_DELIVERY, Sub.SHOP_RT_ENTER, Sub.SHOP_RT_ENTER_MULTI),
    SHOP_ENTER(R.string.shop_enter, R.drawable.sel_menu_delivery_insp, Sub.SHOP_ENTER_INSPECTION, Sub.SHOP_ENTER_INSPECTION_MULTIBOX),
    SHOP_ENTER_INSPECTION_MULTIBOX(R.string.shop_enter_multi, R.drawable.sel_menu_delivery_insp, Sub.SHOP_ENTER_INSPECTION_MULTIBOX),
    SHOP_ENTER_INSPECTION(R.string.shop_enter, R.drawable.sel_menu_delivery_insp, Sub.SHOP_ENTER_INSPECTION),
    SHOP_SALE_REGISTER(R.string.shop_sale_regist, R.drawable.sel_menu_sale, Sub.SHOP_SALE_REGISTER, Sub.SHOP_ONLINE_SALE_REGISTER),
    SHOP_RETURN_REGIST(R.string.scanner_option_title_shop_return_regist, R.drawable.sel_menu_return, Sub.SHOP_RETURN_REGIST),
    SHOP_FITTING_LOG(R.string.shop_fitting_log, R.drawable.sel_menu_delivery_insp, Sub.SHOP_FITTING_LOG),

    LABEL_DOWNLOAD(R.string.sub_title_download, R.drawable.vector_file_download, Sub.LABEL_DOWNLOAD),
    LABEL_TAKEOVER_REGIST(R.string.submenu_title_label_takeover_regist, R.drawable.sel_menu_stock, Sub.LABEL_TAKEOVER_REGIST),
    CS_AS_COMPLETE(R.string.scanner_option_title_cs_as_complete, R.drawable.sel_menu_bujok, Sub.CS_AS_COMPLETE),

    /**
     * This semicolon ends the constant list. Java requires it because the enum body goes on to
     * declare fields and methods.
     */
    ;

    /**
     * The constructor replaces this initial value with a resizable copy of its arguments.
     * `getInitializedOriginSubs` hands out this same list object, so a caller that modifies the
     * returned list changes this field.
     */
    List<BaseSub> mChilds = new ArrayList<>();
    /**
     * Starts empty and grows only through `addSubs`, in call order. While it is empty, `getSubs`
     * treats the group as unfiltered.
     */
    List<BaseSub> mAvailableChilds = new ArrayList<>();
    int titleRes;
    int iconRes;
    /**
     * Stays null until `setTitleText` is called. It is kept separate from `titleRes`, and nothing
     * in this enum links the two.
     */
    String titleText;

    /**
     * `Arrays.asList` gives a fixed-size view of the varargs array. Wrapping it in a new
     * `ArrayList` makes `mChilds` resizable and detaches it from that array.
     */
    SubGroup(int titleRes, int iconRes, BaseSub... subs) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        mChilds = new ArrayList<>(Arrays.asList(subs));
    }

    @Override
    public List<BaseSub> getInitializedOriginSubs() {
        // Returns the full list from construction time, ignoring any filtering done through
        // `addSubs`.
        return mChilds;
    }

    // Falls back to all subs while none have been marked available
    @Override
    public List<BaseSub> getSubs() {
        // For example, in a group built with `[a, b]`, calling `addSubs(a)` makes this return
        // `[a]`, and `clear()` brings back `[a, b]`. An empty filter cannot be expressed:
        // emptiness always means "show all". Either list is returned directly rather than as a
        // copy.
        return mAvailableChilds.size() == 0 ? mChilds : mAvailableChilds;
    }

    @Override
    public void addSubs(BaseSub sub) {
        // `contains` uses `equals`, so adding an entry that is already present does nothing. Each
        // call scans the list, which is cheap at these sizes. The entry is not checked against
        // `mChilds`, so a sub from outside this group is accepted.
        if (!mAvailableChilds.contains(sub)) {
            mAvailableChilds.add(sub);
        }
    }

    @Override
    public void clear() {
        // Only the filter list is emptied, and `mChilds` is left untouched. After this call,
        // `getSubs` returns the full list again until the next `addSubs`.
        mAvailableChilds.clear();
    }

    @Override
    public int getTitleRes() {
        // Always returns the constructor's resource id, even after `setTitleText` has stored a
        // text.
        return titleRes;
    }

    @Override
    public void setTitleText(String text) {
        // Overwrites any earlier text. Passing null returns `getTitleText` to its initial null
        // state.
        titleText = text;
    }

    @Override
    public String getTitleText() {
        // Returns null until `setTitleText` has been called on this constant.
        return titleText;
    }

    @Override
    public int getIconRes() {
        // Returns the drawable resource id fixed at construction. No method here changes it.
        return iconRes;
    }

}
