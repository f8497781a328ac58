/*
 * Lists the scanner screens this app offers, each tied to the Android string resource used as its
 * title. The common scanner code reads that title through the AbstFormScannerOption interface by
 * calling titleRes(). Constants are grouped by name prefix: common (CMN), label and factory
 * (LABEL, FACT), warehouse (WMS), then shop entries (SHOP, DFSHOP, CS). The two CMN label entries
 * sit in the shop group.
 */
package com.ixmenex.bobsangRFID.scanner;

import com.ixmenex.R;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;

/**
 * Declaring order sets ordinal() and values() order, so reordering or inserting constants changes
 * both for any code that relies on them.
 */
public enum FormScannerOption implements AbstFormScannerOption {
    /**
     * Several constants use resources without the scanner_option_title_ prefix, so the resource
     * name does not always follow the constant name.
     */
    CMN_PRODUCT_INSP(R.string.scanner_option_title_product_insp),
    CMN_PRODUCT_SEARCH(R.string.scanner_option_title_product_search),
    CMN_TAG_ENCODING(R.string.submenu_title_cmn_rfiduid_encode),

    LABEL_TAKEOVER_REGIST(R.string.scanner_option_title_label_takeover_regist),
    FACT_TAKEOVER_CONFIRM(R.string.scanner_option_title_fact_takeover_confirm),
    FACT_PACKING_REGIST(R.string.scanner_option_title_fact_packing_regist),
    FACT_PACKING_CANCEL(R.string.scanner_option_title_fact_packing_cancel),

    WMS_ENTER_INSP(R.string.scanner_option_title_wms_enter_inspection),
    WMS_DELIVERY_INSP(R.string.wms_delivery_insp),
    WMS_INVENTORY_REGIST(R.string.scanner_option_title_wms_inventory_regist),
    WMS_OTHER_ENT_DELI(R.string.scanner_option_title_wms_other_ent_deli),
    WMS_DELETE_LOST_ENTER_BOX (R.string.wms_delete_lost_enter_box),
    WMS_CANCEL_ENTERED_BOX(R.string.wms_cancel_entered_box),
    WMS_ENTRETURN_INSP(R.string.scanner_option_title_wms_entreturn_insp),
    WMS_DELIVERY_INSP_SKIPPING_PACKING(R.string.wsm_delivery_insp_skipping_packing),
    WMS_RETURN_INSP(R.string.return_insp),
    WMS_OTHER_ENTER_INSP(R.string.wms_other_enter_insp),
    WMS_CHECK_SORTED_BOX(R.string.wms_check_sorted_box),
    WMS_ONLINE_RETURN(R.string.wms_online_return),
    WMS_DISCARD_RFIDUID(R.string.wms_discard_rfiduid),
    WMS_RETURN_ARRIVE(R.string.wms_return_arrive),
    WMS_ONECONFIGBOX_DELIVERY(R.string.scanner_option_title_wms_one_config_box_delivery),
    WMS_LOCATION_MOVE(R.string.scanner_option_title_wms_location_move),

    SHOP_INVENTORY_REGIST(R.string.scanner_option_title_shop_inventory_regist),
    CMN_REQUEST_LABEL(R.string.shop_label_request),
    CMN_RESPONSE_LABEL(R.string.shop_label_response),
    SHOP_ENTER_INSP(R.string.enter_insp),
    SHOP_RETURN_REGIST(R.string.scanner_option_title_shop_return_regist),
    SHOP_RT_ENTER(R.string.scanner_option_title_shop_rt_enter),
    SHOP_RT_DELIVERY(R.string.scanner_option_title_shop_rt_delivery),
    SHOP_SALE_REGIST(R.string.scanner_option_title_shop_sale_register),
    SHOP_GROUPSALE_REGIST(R.string.shop_groupsale_regist),
    DFSHOP_SALE_REGIST(R.string.menu_title_tablet_sale_regist),
    DFSHOP_GROUPSALE_REGIST(R.string.shop_tablet_groupsale_regist),
    SHOP_PRODUCT_INFO(R.string.shop_product_info),
    SHOP_INVENTORY_INQUIRY(R.string.shop_product_inventory),
    SHOP_FITTING_LOG(R.string.shop_fitting_log),
    CS_AS_COMPLETE(R.string.scanner_option_title_cs_as_complete)
    ;
    /**
     * Holds the R.string id passed to the constructor, read back through titleRes().
     */
    public int titleRes;

    FormScannerOption(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * Returns the same id stored by the constructor and adds no lookup or fallback.
     */
    @Override public int titleRes() { return titleRes; }

}
