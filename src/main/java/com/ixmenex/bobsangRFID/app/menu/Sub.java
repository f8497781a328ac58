/*
 * Lists each submenu screen the app can open as an enum constant. Each constant pairs a fragment
 * class that extends AbstSubMenuFragment with a title string resource, an icon drawable and, for
 * scanner-driven screens, a scanner option. Callers read a constant through the FormSub and
 * AbstSubGroup accessors: getFragmentClass returns the screen's fragment class, getTitleRes and
 * getIconRes give its label and icon, and getOption hands over its scanner settings. getSubs makes
 * each constant a group of one by wrapping it in a single-element list. Enum constants are
 * process-wide singletons, so a title set through setTitleText is shared by every caller of that
 * constant.
 */
package com.ixmenex.bobsangRFID.app.menu;

import com.ixmenex.R;
import com.ixmenex.bobsangRFID.form.Form_Cmn_ProductInsp;
import com.ixmenex.bobsangRFID.form.Form_Cmn_ProductSearch;
import com.ixmenex.bobsangRFID.form.Form_Cmn_Request_Label;
import com.ixmenex.bobsangRFID.form.Form_Cmn_Response_Label;
import com.ixmenex.bobsangRFID.form.Form_Cmn_Rfid_Encode;
import com.ixmenex.bobsangRFID.form.Form_Cs_AsComplete;
import com.ixmenex.bobsangRFID.form.Form_Fact_Packing_Regist_TheNature;
import com.ixmenex.bobsangRFID.form.Form_Fact_TakeOver_Confirm;
import com.ixmenex.bobsangRFID.form.Form_Label_Takeover_Regist;
import com.ixmenex.bobsangRFID.form.Form_Shop_Inventory_Register_Rfid;
import com.ixmenex.bobsangRFID.form.Form_Shop_Product_Inquiry;
import com.ixmenex.bobsangRFID.form.Form_Shop_Rt_Delivery;
import com.ixmenex.bobsangRFID.form.Form_Shop_Rt_Enter;
import com.ixmenex.bobsangRFID.form.Form_Shop_Rt_Enter_Multi;
import com.ixmenex.bobsangRFID.form.Form_Shop_Stock_Inquiry;
import com.ixmenex.bobsangRFID.form.Form_Wms_DeliveryInspection_DaeHyun;
import com.ixmenex.bobsangRFID.form.Form_Wms_DeliveryInspection_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_Delivery_Inquiry_DaeHyun;
import com.ixmenex.bobsangRFID.form.Form_Wms_Delivery_Inspection;
import com.ixmenex.bobsangRFID.form.Form_Wms_Inventory_Inquiry_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_Inventory_Register_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_Location_Move;
import com.ixmenex.bobsangRFID.form.Form_Wms_Location_Move_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_OneConfigBox_Delivery;
import com.ixmenex.bobsangRFID.form.Form_Wms_OtherInOut_Inspection;
import com.ixmenex.bobsangRFID.form.Form_Wms_OtherInOut_Manual_Inspection;
import com.ixmenex.bobsangRFID.form.Form_Wms_Return_Barcode_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_Return_Inquiry_Nepa;
import com.ixmenex.bobsangRFID.form.Form_Wms_Return_Insp;
import com.ixmenex.bobsangRFID.form.Form_Wms_Return_Insp_OnlyStyle;
import com.ixmenex.bobsangRFID.form.Form_Wms_Stock_Inquiry_DaeHyun;
import com.ixmenex.bobsangRFID.form.Form_Wms_Stock_Inquiry_Nepa;
import com.ixmenex.bobsangRFID.scanner.FormScannerOption;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.app.menu.MenuState;
import com.ixmenex.common.form.Form_Def_Cmn_Download;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.Form_Fact_Download;
import com.ixmenex.common.form.Form_Fact_PackingRegist_BoxWork;
import com.ixmenex.common.form.Form_Fact_PackingRegist_ManualWork;
import com.ixmenex.common.form.Form_Label_Download;
import com.ixmenex.common.form.Form_Shop_Enter_Inspection;
import com.ixmenex.common.form.Form_Shop_Enter_Inspection_MultiBox;
import com.ixmenex.common.form.Form_Shop_Fitting_Log;
import com.ixmenex.common.form.Form_Shop_Inventory_Inquiry;
import com.ixmenex.common.form.Form_Shop_Inventory_Register;
import com.ixmenex.common.form.Form_Shop_Online_Sale_Register;
import com.ixmenex.common.form.Form_Shop_OverLack_Inquiry;
import com.ixmenex.common.form.Form_Shop_Product_Search;
import com.ixmenex.common.form.Form_Shop_Product_Stock_Search;
import com.ixmenex.common.form.Form_Shop_Return_Register;
import com.ixmenex.common.form.Form_Shop_Sale_Register;
import com.ixmenex.common.form.Form_Wms_DeliveryInspection_BoxWork;
import com.ixmenex.common.form.Form_Wms_DeliveryInspection_ManualWork;
import com.ixmenex.common.form.Form_Wms_Delivery_Inquiry;
import com.ixmenex.common.form.Form_Wms_EntReturn_Inspection;
import com.ixmenex.common.form.Form_Wms_EntReturn_Inspection_ManualWork;
import com.ixmenex.common.form.Form_Wms_EnterInspection_Barcode;
import com.ixmenex.common.form.Form_Wms_EnterInspection_Barcode_DaeHyun;
import com.ixmenex.common.form.Form_Wms_EnterInspection_Barcode_Nepa;
import com.ixmenex.common.form.Form_Wms_EnterInspection_BoxWork;
import com.ixmenex.common.form.Form_Wms_EnterInspection_ManualWork;
import com.ixmenex.common.form.Form_Wms_Enter_Inquiry;
import com.ixmenex.common.form.Form_Wms_Inventory_Register;
import com.ixmenex.common.form.Form_Wms_Inventory_Register_Rfid;
import com.ixmenex.common.form.Form_Wms_Location_Move_Inquiry;
import com.ixmenex.common.form.Form_Wms_Location_Move_Rfid;
import com.ixmenex.common.form.Form_Wms_Online_DeliveryInspection;
import com.ixmenex.common.form.Form_Wms_Online_ReturnInsp;
import com.ixmenex.common.form.Form_Wms_ReturnInspection_BoxWork;
import com.ixmenex.common.form.Form_Wms_ReturnInspection_ManualWork;
import com.ixmenex.common.form.Form_Wms_Return_Arrive;
import com.ixmenex.common.form.Form_Wms_Waybill_Inspection;
import com.ixmenex.common.form.erp.Form_ErpWms_Inventory_Register;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles, icons and fragment classes are not unique across constants; the three download entries
 * share sub_title_download, for example. Only the constant itself tells two menu entries apart.
 */
public enum Sub implements FormSub, AbstSubGroup {

	/**
	 * Constants built with three arguments, like this one, go through the constructor that never
	 * assigns mOption, so getOption returns null for them.
	 */
	CMN_DOWNLOAD(Form_Def_Cmn_Download.class, R.string.sub_title_download, R.drawable.sel_menu_down),
	CMN_PRODUCT_INSP(Form_Cmn_ProductInsp.class, R.string.submenu_title_product_insp,
			R.drawable.sel_menu_prod, FormScannerOption.CMN_PRODUCT_INSP),
	CMN_PRODUCT_SEARCH(Form_Cmn_ProductSearch.class, R.string.submenu_title_product_search,
			R.drawable.sel_menu_prod_search, FormScannerOption.CMN_PRODUCT_SEARCH),
    CMN_TAG_ENCODING(Form_Cmn_Rfid_Encode.class, R.string.submenu_title_cmn_rfiduid_encode, R.drawable.sel_menu_sale),
	CMN_DATA_TRANS(Form_Def_Cmn_Trans.class, R.string.sub_title_shp_data_trans, R.drawable.sel_menu_trans),

    //요청 생성 화면 전용
	CMN_REQUEST_LABEL(Form_Cmn_Request_Label.class, R.string.shop_label_request, R.drawable.sel_menu_stock,FormScannerOption.CMN_REQUEST_LABEL),

    //요청 화면과 같은 스캐너 옵션 사용
	CMN_RESPONSE_LABEL(Form_Cmn_Response_Label.class, R.string.shop_label_response, R.drawable.sel_menu_stock,FormScannerOption.CMN_REQUEST_LABEL),

	// === 공장 ===
	FACT_DOWNLOAD(Form_Fact_Download.class, R.string.sub_title_download, R.drawable.sel_menu_down),
	FACT_TAKEOVER_CONFIRM(Form_Fact_TakeOver_Confirm.class, R.string.scanner_option_title_fact_takeover_confirm, R.drawable.sel_menu_return, FormScannerOption.FACT_TAKEOVER_CONFIRM),
	/**
	 * The three packing-registration entries share one title, one icon and the FACT_PACKING_REGIST
	 * option, and differ only in fragment class. A change to that option reaches all three
	 * screens.
	 */
	FACT_PACKING_REGIST_BOXWORK(Form_Fact_PackingRegist_BoxWork.class, R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, FormScannerOption.FACT_PACKING_REGIST),
	FACT_PACKING_REGIST_MANUAL(Form_Fact_PackingRegist_ManualWork.class, R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, FormScannerOption.FACT_PACKING_REGIST),
	FACT_PACKING_REGIST_THENATURE(Form_Fact_Packing_Regist_TheNature.class, R.string.scanner_option_title_fact_packing_regist, R.drawable.menu_rt_in, FormScannerOption.FACT_PACKING_REGIST),

	// === 대리점 ===
	//입고
	WMS_ENTER_INSPECTION_BOXWORK(Form_Wms_EnterInspection_BoxWork.class, R.string.scanner_option_title_wms_enter_inspection, R.drawable.menu_rt_in, FormScannerOption.WMS_ENTER_INSP),
	/**
	 * Shares WMS_ENTER_INSP with the box-work entry above, but shows the enter_register title
	 * instead of the inspection title.
	 */
	WMS_ENTER_INSPECTION_MANUALWORK(Form_Wms_EnterInspection_ManualWork.class, R.string.enter_register, R.drawable.menu_rt_in, FormScannerOption.WMS_ENTER_INSP),
	/**
	 * None of the plain, DaeHyun or Nepa barcode enter-inspection entries carries a scanner
	 * option, so getOption returns null for each of them.
	 */
	WMS_ENTER_INSPECTION_BARCODE(Form_Wms_EnterInspection_Barcode.class, R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in),

	WMS_ENTER_INSPECTION_BARCODE_DAEHYUN(Form_Wms_EnterInspection_Barcode_DaeHyun.class, R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in),
	WMS_ENTER_INSPECTION_BARCODE_NEPA(Form_Wms_EnterInspection_Barcode_Nepa.class, R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in),

	WMS_ENTER_INQUIRY(Form_Wms_Enter_Inquiry.class, R.string.wms_enter_inquiry, R.drawable.sel_menu_sale),

	//출고
	WMS_DELIVERY_INSPECTION(Form_Wms_Delivery_Inspection.class, R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),

	/**
	 * Like WMS_DELIVERY_INSPECTION above, every delivery-inspection entry through
	 * WMS_ONLINE_DELIVERY_INSPECTION passes FormScannerOption.WMS_DELIVERY_INSP, and so does
	 * WMS_DELIVERY_INSPECTION_BARCODE_PAT. Edits to that option therefore affect all of these
	 * screens.
	 */
	WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN(Form_Wms_DeliveryInspection_DaeHyun.class, R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),
	WMS_DELIVERY_INSPECTION_BARCODE_NEPA(Form_Wms_DeliveryInspection_Nepa.class, R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),

	WMS_DELIVERY_INSPECTION_BOXWORK(Form_Wms_DeliveryInspection_BoxWork.class, R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),
	WMS_DELIVERY_INSPECTION_MANUALWORK(Form_Wms_DeliveryInspection_ManualWork.class, R.string.wms_delivery_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),
	WMS_ONLINE_DELIVERY_INSPECTION(Form_Wms_Online_DeliveryInspection.class, R.string.wms_online_delivery_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),

	WMS_DELIVERY_INQUIRY(Form_Wms_Delivery_Inquiry.class, R.string.wms_delivery_inquiry, R.drawable.sel_menu_sale),

	/**
	 * Uses the same title and icon as WMS_DELIVERY_INQUIRY; only the fragment class differs.
	 */
	WMS_DELIVERY_INQUIRY_DAEHYUN(Form_Wms_Delivery_Inquiry_DaeHyun.class, R.string.wms_delivery_inquiry, R.drawable.sel_menu_sale),

	//반품
	WMS_RETURN_INSPECTION(Form_Wms_Return_Insp.class, R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, FormScannerOption.WMS_RETURN_INSP),
	/**
	 * The return-inspection entries down to the only-style variant share WMS_RETURN_INSP. The Nepa
	 * barcode entry below has no option.
	 */
	WMS_RETURN_INSPECTION_BOXWORK(Form_Wms_ReturnInspection_BoxWork.class, R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, FormScannerOption.WMS_RETURN_INSP),
	WMS_RETURN_INSPECTION_MANUALWORK(Form_Wms_ReturnInspection_ManualWork.class, R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, FormScannerOption.WMS_RETURN_INSP),
	WMS_RETURN_INSPECTION_ONLY_STYLE(Form_Wms_Return_Insp_OnlyStyle.class, R.string.scanner_option_title_wms_return_inspection, R.drawable.menu_return, FormScannerOption.WMS_RETURN_INSP),
	WMS_RETURN_INSPECTION_BARCODE_NEPA(Form_Wms_Return_Barcode_Nepa.class, R.string.scanner_option_title_wms_return_inspection_barcode, R.drawable.menu_return ),

	WMS_RETURN_INQUIRY_NEPA(Form_Wms_Return_Inquiry_Nepa.class, R.string.wms_return_inquiry, R.drawable.sel_menu_sale),

	
	WMS_RETURN_ARRIVE(Form_Wms_Return_Arrive.class, R.string.wms_return_arrive, R.drawable.sel_menu_rt_in, FormScannerOption.WMS_RETURN_ARRIVE),
	WMS_ONLINE_RETURN_INSPECTION(Form_Wms_Online_ReturnInsp.class, R.string.wms_online_return, R.drawable.sel_menu_return, FormScannerOption.WMS_ONLINE_RETURN),
	/**
	 * The standard and manual-work entries for this inspection share the WMS_ENTRETURN_INSP option
	 * and title.
	 */
	WMS_ENTRETURN_INSPECTION(Form_Wms_EntReturn_Inspection.class, R.string.scanner_option_title_wms_entreturn_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_ENTRETURN_INSP),
	WMS_ENTRETURN_INSPECTION_MANUALWORK(Form_Wms_EntReturn_Inspection_ManualWork.class, R.string.scanner_option_title_wms_entreturn_insp, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_ENTRETURN_INSP),

	//재고
	WMS_INVENTORY_REGISTER(Form_Wms_Inventory_Register.class, R.string.scanner_option_title_wms_inventory_regist, R.drawable.sel_menu_stock, FormScannerOption.WMS_INVENTORY_REGIST),
	/**
	 * Shares its title with WMS_INVENTORY_REGISTER but has no scanner option, so getOption returns
	 * null here.
	 */
	ERPWMS_INVENTORY_REGISTER(Form_ErpWms_Inventory_Register.class, R.string.scanner_option_title_wms_inventory_regist, R.drawable.sel_menu_stock),

	/**
	 * Shares WMS_INVENTORY_REGIST with WMS_INVENTORY_REGISTER and WMS_INVENTORY_REGISTER_PAT.
	 */
	WMS_INVENTORY_REGISTER_NEPA(Form_Wms_Inventory_Register_Nepa.class, R.string.scanner_option_title_wms_inventory_regist, R.drawable.sel_menu_stock, FormScannerOption.WMS_INVENTORY_REGIST),
	WMS_INVENTORY_INQUIRY_NEPA(Form_Wms_Inventory_Inquiry_Nepa.class, R.string.wms_inventory_inquiry, R.drawable.sel_menu_sale),
	WMS_INVENTORY_REGISTER_RFID(Form_Wms_Inventory_Register_Rfid.class, R.string.scanner_option_title_wms_inventory_regist, R.drawable.sel_menu_stock),

	WMS_STOCK_INQUIRY_DAEHYUN(Form_Wms_Stock_Inquiry_DaeHyun.class,R.string.scanner_option_title_wms_stock_inquiry,R.drawable.sel_menu_sale),
	WMS_STOCK_INQUIRY_NEPA(Form_Wms_Stock_Inquiry_Nepa.class,R.string.scanner_option_title_wms_stock_inquiry,R.drawable.sel_menu_sale),

	//이동
	WMS_LOCATION_MOVE_RFID(Form_Wms_Location_Move_Rfid.class, R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_LOCATION_MOVE),
	WMS_LOCATION_MOVE(Form_Wms_Location_Move.class, R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out),

	WMS_LOCATION_MOVE_NEPA(Form_Wms_Location_Move_Nepa.class, R.string.scanner_option_title_wms_location_move, R.drawable.sel_menu_rt_out),
	/**
	 * The Nepa move-inquiry entry points at the shared common-package fragment rather than a
	 * Nepa-specific one.
	 */
	WMS_LOCATION_MOVE_INQUIRY_NEPA(Form_Wms_Location_Move_Inquiry.class, R.string.scanner_option_title_wms_location_move_inquiry, R.drawable.sel_menu_rt_out),

	WMS_WAYBILL_INSPECTION_NEPA(Form_Wms_Waybill_Inspection.class, R.string.wms_waybill_insp, R.drawable.menu_delivery_insp),


	//타입입출고
	WMS_OTHERINOUT_INSPECTION(Form_Wms_OtherInOut_Inspection.class, R.string.wms_other_enter_insp_menu, R.drawable.menu_delivery_insp),
	WMS_OTHERINOUT_MANUAL_REGISTER(Form_Wms_OtherInOut_Manual_Inspection.class, R.string.wms_other_enter_insp_menu_manual, R.drawable.menu_delivery_insp),


    // === PAT ===
    WMS_STOCK_INQUIRY_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Stock_Inquiry.class,R.string.scanner_option_title_wms_stock_inquiry,R.drawable.sel_menu_sale),
    /**
     * PAT fragments are written fully qualified because imports from other packages already take
     * simple names such as Form_Wms_Location_Move, Form_Wms_Inventory_Register and
     * Form_Wms_Waybill_Inspection. The online and offline entries use the same fragment class and
     * differ only in title resource.
     */
    WMS_LOCATION_MOVE_PAT_ONLINE(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Location_Move.class, R.string.scanner_option_title_wms_location_move_pat_online, R.drawable.sel_menu_rt_out),
    WMS_LOCATION_MOVE_PAT_OFFLINE(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Location_Move.class, R.string.scanner_option_title_wms_location_move_pat_offline, R.drawable.sel_menu_rt_out),
    WMS_PRE_DISTRIBUTE_DELIVERY_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_PreDistributeDelivery.class, R.string.scanner_option_title_wms_pre_distribute_delivery,  R.drawable.sel_menu_rt_in),
    WMS_GIFT_DELIVERY_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Gift_Delivery.class, R.string.scanner_option_title_wms_gift_delivery, R.drawable.menu_stock_over),
    WMS_HAND_WRITTEN_SCAN_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_HandWritten_Scan.class, R.string.scanner_option_title_wms_hand_written_scan, R.drawable.menu_rt_in_over),

    /**
     * The only PAT entries with a scanner option are this one and the barcode delivery entry.
     */
    WMS_INVENTORY_REGISTER_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Inventory_Register.class, R.string.scanner_option_title_wms_inventory_regist, R.drawable.sel_menu_stock, FormScannerOption.WMS_INVENTORY_REGIST),
    WMS_WAYBILL_INSPECTION_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_Waybill_Inspection.class, R.string.wms_waybill_insp, R.drawable.menu_delivery_insp),

    WMS_ENTER_INSPECTION_BARCODE_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_EnterInspection.class, R.string.scanner_option_title_wms_enter_inspection_barcode, R.drawable.menu_rt_in),
    WMS_RETURN_INSPECTION_BARCODE_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_ReturnInspection.class, R.string.scanner_option_title_wms_return_inspection_barcode, R.drawable.menu_return),
    WMS_DELIVERY_INSPECTION_BARCODE_PAT(com.ixmenex.bobsangRFID.form.pat.Form_Wms_DeliveryInspection.class, R.string.scanner_option_title_wms_delivery_inspection_barcode, R.drawable.sel_menu_rt_out, FormScannerOption.WMS_DELIVERY_INSP),


	//일체형 출고
	WMS_ONECONFIGBOX_DELIVERY(Form_Wms_OneConfigBox_Delivery.class, R.string.scanner_option_title_wms_one_config_box_delivery, R.drawable.menu_delivery_insp, FormScannerOption.WMS_ONECONFIGBOX_DELIVERY),


	// === 매장 ===
	SHOP_PRODUCT_SEARCH(Form_Shop_Product_Search.class, R.string.shop_product_info, R.drawable.sel_menu_stock),
	/**
	 * Shares the shop_product_info title with SHOP_PRODUCT_SEARCH, but opens a different fragment
	 * and carries SHOP_PRODUCT_INFO, while the first entry has no option.
	 */
	SHOP_PRODUCT_SEARCH2(Form_Shop_Product_Inquiry.class, R.string.shop_product_info, R.drawable.sel_menu_stock,FormScannerOption.SHOP_PRODUCT_INFO),
	SHOP_PRODUCT_INQUIRY(Form_Shop_Product_Stock_Search.class, R.string.shop_product_inventory, R.drawable.sel_menu_stock),
	/**
	 * Mirrors the pair above: the same title as SHOP_PRODUCT_INQUIRY, plus a different fragment
	 * and the SHOP_INVENTORY_INQUIRY option.
	 */
	SHOP_PRODUCT_INQUIRY2(Form_Shop_Stock_Inquiry.class, R.string.shop_product_inventory, R.drawable.sel_menu_stock,FormScannerOption.SHOP_INVENTORY_INQUIRY),

	SHOP_INVENTORY_REGISTER(Form_Shop_Inventory_Register.class, R.string.inventory_inquiry, R.drawable.sel_menu_stock),
	/**
	 * The RFID variant adds the SHOP_INVENTORY_REGIST option; the plain SHOP_INVENTORY_REGISTER
	 * above has none.
	 */
	SHOP_INVENTORY_REGISTER_RFID(Form_Shop_Inventory_Register_Rfid.class, R.string.inventory_inquiry, R.drawable.sel_menu_stock,FormScannerOption.SHOP_INVENTORY_REGIST),

	SHOP_INVENTORY_INQUIRY(Form_Shop_Inventory_Inquiry.class, R.string.wms_inventory_inquiry, R.drawable.sel_menu_sale),
	/**
	 * Qualified with the common package because the imported Form_Shop_Stock_Inquiry, used by
	 * SHOP_PRODUCT_INQUIRY2, comes from bobsangRFID.form and takes the simple name.
	 */
	SHOP_STOCK_INQUIRY(com.ixmenex.common.form.Form_Shop_Stock_Inquiry.class, R.string.shop_product_inventory, R.drawable.sel_menu_delivery_insp),
	SHOP_OVERLACK_INQUIRY(Form_Shop_OverLack_Inquiry.class, R.string.shop_overlack_inquiry, R.drawable.sel_menu_bujok),
	SHOP_RETURN_REGIST(Form_Shop_Return_Register.class, R.string.scanner_option_title_shop_return_regist, R.drawable.menu_return, FormScannerOption.SHOP_RETURN_REGIST),
	SHOP_RT_DELIVERY(Form_Shop_Rt_Delivery.class, R.string.scanner_option_title_shop_rt_delivery, R.drawable.sel_menu_rt_out, FormScannerOption.SHOP_RT_DELIVERY),
	SHOP_RT_ENTER(Form_Shop_Rt_Enter.class, R.string.scanner_option_title_shop_rt_enter, R.drawable.sel_menu_rt_in, FormScannerOption.SHOP_RT_ENTER),
	/**
	 * The single and multi return-enter screens share the SHOP_RT_ENTER option.
	 */
	SHOP_RT_ENTER_MULTI(Form_Shop_Rt_Enter_Multi.class, R.string.scanner_option_title_shop_rt_enter_multi, R.drawable.sel_menu_rt_in, FormScannerOption.SHOP_RT_ENTER),
	SHOP_ENTER_INSPECTION_MULTIBOX(Form_Shop_Enter_Inspection_MultiBox.class, R.string.shop_enter_multi, R.drawable.sel_menu_delivery_insp, FormScannerOption.SHOP_ENTER_INSP),
	/**
	 * Both enter-inspection screens, multi-box and single, share SHOP_ENTER_INSP.
	 */
	SHOP_ENTER_INSPECTION(Form_Shop_Enter_Inspection.class, R.string.shop_enter, R.drawable.sel_menu_delivery_insp, FormScannerOption.SHOP_ENTER_INSP),
	SHOP_SALE_REGISTER(Form_Shop_Sale_Register.class, R.string.shop_sale_temp_regist, R.drawable.sel_menu_sale, FormScannerOption.SHOP_SALE_REGIST),
	/**
	 * Online and in-store sale registration share SHOP_SALE_REGIST and differ in title and
	 * fragment.
	 */
	SHOP_ONLINE_SALE_REGISTER(Form_Shop_Online_Sale_Register.class, R.string.shop_sale_online_regist, R.drawable.sel_menu_sale, FormScannerOption.SHOP_SALE_REGIST),
	SHOP_FITTING_LOG(Form_Shop_Fitting_Log.class, R.string.shop_fitting_log, R.drawable.sel_menu_delivery_insp, FormScannerOption.SHOP_FITTING_LOG),


	// === 라벨 ===
	LABEL_DOWNLOAD(Form_Label_Download.class, R.string.sub_title_download,  R.drawable.sel_menu_down),
	LABEL_TAKEOVER_REGIST(Form_Label_Takeover_Regist.class, R.string.submenu_title_label_takeover_regist,  R.drawable.sel_menu_stock, FormScannerOption.LABEL_TAKEOVER_REGIST),

	// === CS ===
	CS_AS_COMPLETE(Form_Cs_AsComplete.class, R.string.scanner_option_title_cs_as_complete, R.drawable.sel_menu_bujok, FormScannerOption.CS_AS_COMPLETE),

	/**
	 * The semicolon ends the constant list and is required because fields and constructors follow.
	 * Declaration order fixes ordinal() and the order values() returns, so inserting constants
	 * shifts both.
	 */
	;

	/**
	 * Fields are package-private, so code in this package can read or write them directly, besides
	 * going through the accessors.
	 */
	Class<? extends AbstSubMenuFragment> mFormCls;
	int mTitleRes;
	/**
	 * Starts null and stays null until setTitleText is called, so getTitleText can return null
	 * while getTitleRes always has the resource id.
	 */
	String mTitleText;
	int mIconRes;
	/**
	 * Neither constructor sets this, so getSubmenu returns null unless other code in the package
	 * writes the field.
	 */
	String mCd_submenu;
	/**
	 * Null for every constant declared with three arguments.
	 */
	AbstFormScannerOption mOption;
	/**
	 * Neither constructor assigns this; state() returns whatever value the field holds.
	 */
	MenuState state;
	
	/**
	 * Used by the constants without a scanner option; mOption keeps its default null.
	 */
	Sub(Class<? extends AbstSubMenuFragment> formCls, int titleRes, int iconRes) {
		mFormCls = formCls;
		mTitleRes = titleRes;
		mIconRes = iconRes;
	}
	
	/**
	 * Used by scanner-driven constants. The same option instance may be passed to several
	 * constants, so it is shared rather than owned by one entry.
	 */
	Sub(Class<? extends AbstSubMenuFragment> formCls, int titleRes, int iconRes, AbstFormScannerOption option){
		mFormCls = formCls;
		mTitleRes = titleRes;
		mIconRes = iconRes;
		mOption = option;
	}

	/**
	 * Returns a raw Class, but the constructor types guarantee it is always a subclass of
	 * AbstSubMenuFragment.
	 */
	@Override
	public Class getFragmentClass() { return mFormCls; }

	@Override
	public List<BaseSub> getSubs() {
		// Double-brace initialization creates an anonymous ArrayList subclass. Sub.this is needed
		// because plain this would mean that list. Each call builds a new one-element list, so a
		// caller that modifies it does not affect other callers.
		return new ArrayList<BaseSub>(){{add(Sub.this);}};
	}

	@Override
	public int getTitleRes() { return mTitleRes; }

	/**
	 * Mutates the enum singleton, so the text stays for the life of the process and every later
	 * getTitleText call on this constant sees it.
	 */
	@Override
	public void setTitleText(String titleText) { mTitleText = titleText; }

	@Override
	public String getTitleText() {
		return mTitleText;
	}

	@Override
	public int getIconRes() {
		return mIconRes;
	}

	/**
	 * Null for constants declared without a scanner option, so callers must handle a missing
	 * option.
	 */
	@Override
	public AbstFormScannerOption getOption() { return mOption; }

	@Override
	public String getSubmenu() { return mCd_submenu; }

	@Override
	public MenuState state() {
		return state;
	}
}
