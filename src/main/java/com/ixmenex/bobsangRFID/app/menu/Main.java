/*
 * Defines the fixed set of top-level menus, one per enum constant. Each constant is built from a
 * string resource id for its title, an ordered array of sub-menu groups and an ordered array of
 * quick-menu entries. The constructor copies both arrays into ArrayLists, and the getters return
 * those live lists, so a caller that edits a returned list edits the menu itself. Each constant is
 * a single shared instance, so the setters change the title or lists for every later reader of
 * that constant.
 */
package com.ixmenex.bobsangRFID.app.menu;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.app.menu.DefaultActionSub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group arrays mix SubGroup entries with plain Sub and DefSub entries, which compiles only because
 * those types are AbstSubGroup; quick-menu arrays likewise mix Sub, DefSub and DefaultActionSub as
 * BaseSub. MANAGER is the only constant whose quick menu has no DefaultActionSub.CMN_OPTIONS
 * entry.
 */
public enum Main implements AbstMain {
	//추가유형 (MAIN메뉴라인)-> (SUB그룹메뉴,DEF)-> (DEFAULT서브메뉴)
	MANAGER(R.string.menu_manager, 												// 관리자
			new AbstSubGroup[] 
					{DefSub.CMN_DOWNLOAD,Sub.CMN_DATA_TRANS,
					
			        SubGroup.SHOP_INVENTORY,SubGroup.WMS_INVENTORY,SubGroup.CMN_SYSTEM}, 	                        //그룹 
					new BaseSub[] 
				           {DefSub.CMN_DOWNLOAD,
					        Sub.SHOP_INVENTORY_REGISTER, Sub.SHOP_INVENTORY_INQUIRY,Sub.SHOP_STOCK_INQUIRY,
						    Sub.SHOP_OVERLACK_INQUIRY,
						    Sub.ERPWMS_INVENTORY_REGISTER,
						    Sub.CMN_DATA_TRANS
					       }), 																				//빠른메뉴
	   /**
	    * Each quick-menu entry here except the two DefaultActionSub actions has a group entry of
	    * the same name.
	    */
	   LABEL(R.string.menu_label,//라벨
			new AbstSubGroup[] 
					{SubGroup.LABEL_DOWNLOAD,SubGroup.LABEL_TAKEOVER_REGIST,
					 SubGroup.CMN_PRODUCT_INSP,
					 SubGroup.CMN_PRODUCT_SEARCH,
					 SubGroup.CMN_SYSTEM}, 	                 												//그룹 
			new BaseSub[] 
					{Sub.LABEL_DOWNLOAD, 
					 Sub.LABEL_TAKEOVER_REGIST, 
					 Sub.CMN_PRODUCT_INSP,
					 Sub.CMN_PRODUCT_SEARCH, DefaultActionSub.CMN_SCANNER_CONNECT, 
					 DefaultActionSub.CMN_OPTIONS}), 					   								//빠른메뉴
	/**
	 * Sub.CMN_DATA_TRANS appears twice in this group array, and the constructor keeps both, so
	 * getGroups() returns it at both positions.
	 */
	FACT(R.string.menu_fact,//공장
			new AbstSubGroup[] 
					{SubGroup.FACT_DOWNLOAD,
					 Sub.CMN_DATA_TRANS,
					 Sub.CMN_TAG_ENCODING,
					 SubGroup.FACT_PACKING_REGIST_BOXWORK,
					 SubGroup.FACT_PACKING_REGIST_MANUAL,
					 SubGroup.CMN_PRODUCT_INSP,
					 SubGroup.CMN_PRODUCT_SEARCH,
					 Sub.CMN_DATA_TRANS,
					 SubGroup.CMN_SYSTEM}, 	                 												//그룹 
			new BaseSub[] 
					{Sub.FACT_DOWNLOAD,
					 Sub.FACT_TAKEOVER_CONFIRM,
					 Sub.FACT_PACKING_REGIST_BOXWORK,
					 Sub.FACT_PACKING_REGIST_MANUAL, Sub.FACT_PACKING_REGIST_THENATURE, 
					 Sub.CMN_PRODUCT_INSP,
					 Sub.CMN_TAG_ENCODING, 
					 Sub.CMN_PRODUCT_SEARCH, Sub.CMN_DATA_TRANS, DefaultActionSub.CMN_SCANNER_CONNECT, 
					 DefaultActionSub.CMN_OPTIONS}), 																				//빠른메뉴
	/**
	 * WMS has the largest menu. Its group array lists
	 * SubGroup.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN and SubGroup.WMS_ENTER_INSPECTION_BARCODE_NEPA
	 * twice each, and both copies are kept in order. In its quick menu, CMN_SCANNER_CONNECT sits
	 * mid-list ahead of the PAT entries, and it stays at that position.
	 */
	WMS(R.string.menu_wms, 											// 물류팀
	        new AbstSubGroup[] 
	        		{DefSub.CMN_DOWNLOAD,SubGroup.WMS_ENTER_INSPECTION_BOXWORK,SubGroup.WMS_ENTER_INSPECTION_MANUALWORK,SubGroup.WMS_ENTER_INSPECTION_BARCODE,
	        		     SubGroup.WMS_ENTER_INQUIRY,
	        		     SubGroup.WMS_DELIVERY_INSPECTION,SubGroup.WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN,SubGroup.WMS_DELIVERY_INSPECTION_BARCODE_NEPA,
	        		     SubGroup.WMS_RETURN_ARRIVE,SubGroup.WMS_DELIVERY_INQUIRY,SubGroup.WMS_DELIVERY_INQUIRY_DAEHYUN,
	        		     SubGroup.WMS_RETURN_INSPECTION, Sub.WMS_RETURN_INSPECTION_ONLY_STYLE, SubGroup.WMS_RETURN_INSPECTION_BARCODE_NEPA, SubGroup.WMS_RETURN_INSPECTION_BOXWORK,SubGroup.WMS_RETURN_INSPECTION_MANUALWORK,
	        		     Sub.CMN_DATA_TRANS,Sub.WMS_ONLINE_DELIVERY_INSPECTION,
	        		     SubGroup.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN,SubGroup.WMS_ENTER_INSPECTION_BARCODE_NEPA,SubGroup.WMS_INVENTORY_REGISTER,SubGroup.WMS_INVENTORY_REGISTER_RFID,
	        		     SubGroup.WMS_INVENTORY_REGISTER_NEPA,SubGroup.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN,SubGroup.WMS_ENTER_INSPECTION_BARCODE_NEPA,SubGroup.WMS_RETURN_INQUIRY_NEPA,
	        		     SubGroup.WMS_STOCK_INQUIRY_DAEHYUN,SubGroup.WMS_STOCK_INQUIRY_NEPA,   
	        		     SubGroup.WMS_LOCATION_MOVE_RFID,SubGroup.WMS_LOCATION_MOVE,SubGroup.WMS_LOCATION_MOVE_NEPA,SubGroup.WMS_LOCATION_MOVE_INQUIRY_NEPA,
	        		     SubGroup.WMS_WAYBILL_INSPECTION_NEPA,SubGroup.WMS_INVENTORY_INQUIRY_NEPA,
	        		     SubGroup.CMN_PRODUCT_INSP,
	        		     SubGroup.CMN_PRODUCT_SEARCH, SubGroup.CMN_KILL_TAG,
	        		     SubGroup.WMS_INVENTORY_REGISTER_PAT,SubGroup.WMS_LOCATION_MOVE_PAT,
	        		     SubGroup.WMS_PRE_DISTRIBUTE_DELIVERY_PAT,SubGroup.WMS_GIFT_DELIVERY_PAT,
	        		     SubGroup.WMS_HAND_WRITTEN_SCAN_PAT,SubGroup.WMS_STOCK_INQUIRY_PAT,
	        		     SubGroup.WMS_WAYBILL_INSPECTION_PAT,SubGroup.WMS_RETURN_INSPECTION_BARCODE_PAT,
	        		     SubGroup.WMS_DELIVERY_INSPECTION_BARCODE_PAT,SubGroup.WMS_DELIVERY_MANAGER,
	        		     SubGroup.WMS_ENTRETURN_INSPECTION, SubGroup.WMS_ENTRETURN_INSPECTION_MANUALWORK,
	        		     SubGroup.WMS_ONLINE_RETURN_INSPECTION,
	        		     SubGroup.CMN_PRINTER_SETTING,
	        		     SubGroup.CMN_SYSTEM
	        		     }, 																		//그룹 							
	        new BaseSub[] 
	        		 {DefSub.CMN_DOWNLOAD,Sub.WMS_ENTER_INSPECTION_BOXWORK, 
	        		  Sub.WMS_ENTER_INSPECTION_MANUALWORK,Sub.WMS_ENTER_INSPECTION_BARCODE,
	        		  Sub.WMS_ENTRETURN_INSPECTION,
	        		  Sub.WMS_RETURN_INSPECTION,
	        		  Sub.WMS_ENTER_INSPECTION_BARCODE_DAEHYUN,Sub.WMS_ENTER_INSPECTION_BARCODE_NEPA,
	        		  Sub.WMS_DELIVERY_INSPECTION_BOXWORK,
	        		  Sub.WMS_DELIVERY_INSPECTION_MANUALWORK,Sub.WMS_ONLINE_DELIVERY_INSPECTION, 
	        		  Sub.WMS_RETURN_ARRIVE,
	        		  Sub.WMS_DELIVERY_INSPECTION,Sub.WMS_DELIVERY_INSPECTION_BARCODE_DAEHYUN,Sub.WMS_DELIVERY_INSPECTION_BARCODE_NEPA,Sub.WMS_RETURN_INSPECTION_ONLY_STYLE,
	        		  Sub.WMS_RETURN_INSPECTION_BARCODE_NEPA, Sub.WMS_RETURN_INSPECTION_BOXWORK,Sub.WMS_RETURN_INSPECTION_MANUALWORK,
	        		  Sub.WMS_STOCK_INQUIRY_DAEHYUN,Sub.WMS_STOCK_INQUIRY_NEPA,Sub.CMN_DATA_TRANS,
	        		  Sub.WMS_INVENTORY_REGISTER,Sub.WMS_INVENTORY_REGISTER_RFID,Sub.WMS_INVENTORY_REGISTER_NEPA,
	        		  Sub.WMS_LOCATION_MOVE_RFID,Sub.WMS_LOCATION_MOVE,Sub.WMS_LOCATION_MOVE_NEPA,
	        		  Sub.WMS_WAYBILL_INSPECTION_NEPA,Sub.WMS_INVENTORY_INQUIRY_NEPA,
	        		  Sub.CMN_PRODUCT_INSP, Sub.CMN_PRODUCT_SEARCH, 
	        		  DefaultActionSub.CMN_SCANNER_CONNECT,
	        		  Sub.WMS_STOCK_INQUIRY_PAT,Sub.WMS_LOCATION_MOVE_PAT_ONLINE,
	        		  Sub.WMS_LOCATION_MOVE_PAT_OFFLINE,Sub.WMS_PRE_DISTRIBUTE_DELIVERY_PAT,
	        		  Sub.WMS_GIFT_DELIVERY_PAT,Sub.WMS_HAND_WRITTEN_SCAN_PAT,
	        		  Sub.WMS_INVENTORY_REGISTER_PAT,Sub.WMS_WAYBILL_INSPECTION_PAT, 
	        		  Sub.WMS_RETURN_INSPECTION_BARCODE_PAT,Sub.WMS_DELIVERY_INSPECTION_BARCODE_PAT,
	        		  Sub.WMS_ONECONFIGBOX_DELIVERY,
	        		  Sub.WMS_ONLINE_RETURN_INSPECTION,
	        		  DefaultActionSub.CMN_OPTIONS}), 		//빠른메뉴
	/**
	 * Sub.SHOP_ENTER_INSPECTION and Sub.SHOP_ENTER_INSPECTION_MULTIBOX go straight into the group
	 * array as single items rather than through SubGroup entries. This quick menu has no
	 * CMN_SCANNER_CONNECT entry.
	 */
	SHOP(R.string.menu_shop, 												// 매장
			new AbstSubGroup[] 
					{DefSub.CMN_DOWNLOAD, Sub.CMN_DATA_TRANS,Sub.SHOP_ENTER_INSPECTION,Sub.SHOP_ENTER_INSPECTION_MULTIBOX,
					 SubGroup.CMN_PRODUCT_INSP,
					 SubGroup.SHOP_INVENTORY_REGISTER,
					 SubGroup.SHOP_INVENTORY_INQUIRY,SubGroup.SHOP_RETURN_REGIST,SubGroup.SHOP_RT,SubGroup.SHOP_SALE_REGISTER,
					 SubGroup.SHOP_STOCK_INQUIRY,SubGroup.SHOP_OVERLACK_INQUIRY,SubGroup.SHOP_FITTING_LOG,
					 SubGroup.CMN_PRODUCT_SEARCH,
					 SubGroup.CMN_SYSTEM}, 	           //그룹 
			new BaseSub[] 
					{DefSub.CMN_DOWNLOAD, Sub.CMN_PRODUCT_INSP,
					 Sub.SHOP_INVENTORY_REGISTER, Sub.SHOP_INVENTORY_REGISTER_RFID,
					 Sub.SHOP_INVENTORY_INQUIRY,
					 Sub.SHOP_STOCK_INQUIRY, Sub.SHOP_OVERLACK_INQUIRY, 
					 Sub.SHOP_RT_DELIVERY,Sub.SHOP_RT_ENTER,Sub.SHOP_RT_ENTER_MULTI,
					 Sub.SHOP_PRODUCT_SEARCH2,
					 Sub.SHOP_PRODUCT_INQUIRY2,Sub.SHOP_ENTER_INSPECTION,Sub.SHOP_ENTER_INSPECTION_MULTIBOX,
					 Sub.SHOP_RETURN_REGIST, Sub.SHOP_SALE_REGISTER, Sub.CMN_DATA_TRANS,
					 Sub.CMN_PRODUCT_SEARCH, DefaultActionSub.CMN_OPTIONS}), 				//빠른메뉴
	/**
	 * The quick menu includes Sub.CMN_TAG_ENCODING, though this constant's group array has no
	 * entry for it. The semicolon ending this constant closes the constant list, so the fields and
	 * methods below can follow.
	 */
	CS(R.string.menu_cs,//CS팀
			new AbstSubGroup[] 
					{DefSub.CMN_DOWNLOAD,
					 SubGroup.CS_AS_COMPLETE,
					 SubGroup.CMN_PRODUCT_INSP,
					 SubGroup.CMN_PRODUCT_SEARCH,
					 SubGroup.CMN_SYSTEM}, 	                 												//그룹 
			new BaseSub[] 
					{DefSub.CMN_DOWNLOAD, 
					 Sub.CMN_TAG_ENCODING, 
					 Sub.CS_AS_COMPLETE, Sub.CMN_PRODUCT_INSP,
					 Sub.CMN_PRODUCT_SEARCH,
					 DefaultActionSub.CMN_OPTIONS}); 								//빠른메뉴

	// DefSub --> Default 기능 메뉴 등록 하기,
	int titleRes;
	/**
	 * Starts null and is set only through setTitleText; unlike titleRes, the constructor gives it
	 * no value.
	 */
	String mTitleText;
	/**
	 * Fields are package-private and non-final, so the setters below or any code in this package
	 * can replace these lists, and every user of the constant sees the change.
	 */
	ArrayList<AbstSubGroup> mAryGroup;
	ArrayList<BaseSub> mAryQuickMenu;

	/**
	 * @desc 생성자
	 */
	Main(int title, AbstSubGroup[] ag, BaseSub[] sub) {
		// Runs once per constant, in declaration order from MANAGER to CS, when the enum class is
		// first initialised.
		titleRes = title;
		// Arrays.asList gives a fixed-size view backed by the array. Copying it into a new
		// ArrayList makes the list growable and separate from the array, and it keeps the entry
		// order and any repeated entries.
		mAryGroup = new ArrayList<AbstSubGroup>(Arrays.asList(ag));
		mAryQuickMenu = new ArrayList<BaseSub>(Arrays.asList(sub));
	}
	/**
	 * @Desc Getter
	 */
	@Override
	public int getTitleRes() {
		return titleRes;
	}
	/**
	 * Replaces the resource id on this shared constant, so every later getTitleRes call from any
	 * caller returns the new id.
	 */
	public void setTitleRes(int res) {//Titel 나중에 세팅할수도 있다.
		titleRes = res;
	}
	@Override
	public void setTitleText(String text) {
		mTitleText = text;
	}
	@Override
	public String getTitleText() {
		// Returns null if setTitleText has not yet been called on this constant.
		return mTitleText;
	}
	@Override
	public List<AbstSubGroup> getGroups() {
		// Returns the stored list itself, not a copy, so adding or removing through it changes
		// this menu's groups for all callers.
		return mAryGroup;
	}
	@Override
	public List<BaseSub> getQuickMenus() {
		// Returns the live quick-menu list, the same one setQuickMenus last stored or the
		// constructor built.
		return mAryQuickMenu;
	}
	@Override
	public void setQuickMenus(ArrayList<BaseSub> sub) {
		// Stores the given list by reference, replacing the constructor's copy. Later edits to the
		// caller's list show through getQuickMenus, and passing null makes getQuickMenus return
		// null.
		mAryQuickMenu = sub;
	}
	@Override
	public void setGroupMenus(ArrayList<AbstSubGroup> group) {
		// Same by-reference replacement as setQuickMenus, applied to the group list that getGroups
		// returns.
		mAryGroup = group;
	}
}
