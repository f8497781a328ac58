/*
 * Holds the app's session state as mutable static fields: user, company, store, selected customer,
 * permissions, theme palette and brand logo. Other code reads and writes these fields directly.
 * clear() puts most of them back to empty, null or false, reloads the palette from preferences,
 * and frees the logo through recycleBrandLogo(). Device identifiers, version values, DS_USER,
 * DS_SHOP, DS_SUBMENU and YN_OTHER_STOCK_VIEW are left as they are by clear().
 */
package com.ixmenex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.ThemedColorPalette;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.old.listview.UsListView;

/**
 * Declared abstract and made only of static members, so it is used without creating an instance.
 */
public abstract class DefSetting {
    public static String EQUIP_NUM = ""; // 기기번호

    // 고객데이터 관련
    public static String USER_PASSWORD = ""; // 사용자 비밀번호
    public static String CD_USER = ""; // 사용자코드
    @Deprecated
    public static String TP_USERTYPE = ""; // 사용자종류
    public static String CD_COMPANY = "";  // 회사코드
    @Deprecated
    public static String CD_SUPPLIER_WH = "";  // 업체창고코드
    @Deprecated
    public static String DS_SUPPLIER_WH = "";
    @Deprecated
    public static String CD_BRAND = "";
    @Deprecated
    public static String DS_BRAND = ""; // 브랜드명
    /**
     * Starts as true, and clear() sets it back to true rather than false.
     */
    public static boolean YN_RFID_BRAND =  true;
    public static String CD_DEPART = "";  //매장코드
    public static String DS_DEPART;  //매장명
    @Deprecated
    public static String CD_SHOP = "";
    @Deprecated
    public static String DS_SHOP = "";
    public static String DS_USER = ""; // 사용자 명
    @Deprecated
    public static String DS_MAINMENU = "";
    @Deprecated
    public static String DS_SUBMENU = "";

    public static String DM_SERVERTIME;

    public static String MACHINE_GUBUN = "1"; // 기기 구분
    /** 기기시리얼 번호 **/
    public static String MACHINE_SERIAL = "";
    public static String DS_PHONENUM = ""; // 전화번호
    /**
     * Version name and version number are a fixed pair that clear() never changes.
     */
    public static String DS_VERSION = "1.1.2";
    public static int CD_VERSION = 12;

    public static String ANDROID_ID = ""; // 안드로이드 기기번호
    public static double APP_INCHES;// 폰사이즈
    public static String TP_CUSTOMER;
    public static String CD_CUSTOMER;
    public static String DS_CUSTOMER; // 선택한 거래처 명
    public static boolean IS_ADMIN;
    public static boolean IS_MANAGER;
    public static boolean YN_OTHER_STOCK_VIEW;
    public static Bitmap BRAND_LOGO;
    public static UsList<CustomerDepart> ASSIGNED_CUSTOMER_DEPARTS;

    public static String TP_ACCESS; //사용자 그룹에 따른 접근권한
    public static String TP_KILL;

    /**
     * Boxed Integer, so it is null until clear() first sets it to 0.
     */
    public static Integer TOTAL_READ_TIMES;
    /**
     * 사용자 마지막 액션 시간
     */
    public static long APP_LAST_ACTION;
    public static MenuList APP_MENU_ACCESSIBLE;
    public static ThemedColorPalette APP_THEMED_PALETTE;

    /**
     * Both callbacks are assigned by other code and set to null by clear(), so any reader must
     * check for null before calling them.
     */
    public static Action.P3<CustomerDepart.Type, UsMaterialDlgListView, UsListView> CHANGE_CUSTOMER_INFLATE_CALLBACK;
    public static Action.P2<Context, CustomerDepart> CHANGE_CUSTOMER_POSITIVE_CALLBACK;
    /**
     * 브랜드 로고 이미지 URL
     */
    public static String LOGO_URL;
    /**
     * Set back to empty by recycleBrandLogo() together with BRAND_LOGO, so the two are always
     * cleared at the same time.
     */
    public static String CD_DOWNLOADED_DEPART_LOGO = "";

    public static void clear() {

        CD_COMPANY = "";
        CD_DEPART = "";
        DS_DEPART=null;
        CD_SHOP = "";
        CD_SUPPLIER_WH = "";
        EQUIP_NUM = "";
        CD_BRAND = "";
        DS_BRAND = "";
        YN_RFID_BRAND = true;


        CD_USER = "";
        USER_PASSWORD = "";

        TP_USERTYPE = "";
        DS_MAINMENU = "";

        TP_CUSTOMER = null;
        CD_CUSTOMER = null;
        DS_CUSTOMER = null;

        IS_ADMIN = false;
        IS_MANAGER = false;
        ASSIGNED_CUSTOMER_DEPARTS = null;

        TP_ACCESS = null;
        TP_KILL = null;

        TOTAL_READ_TIMES = 0;
        APP_LAST_ACTION = 0;
        APP_MENU_ACCESSIBLE = null;
        // The palette is not nulled but reloaded from the stored preference, so it still holds a
        // usable theme after clear().
        APP_THEMED_PALETTE = DefPref.APP_THEMED_PALETTE.get();
        DM_SERVERTIME = "";
        LOGO_URL = "";

        CHANGE_CUSTOMER_INFLATE_CALLBACK = null;
        CHANGE_CUSTOMER_POSITIVE_CALLBACK = null;
        // Called last, so the logo bitmap is released after the text fields are reset.
        recycleBrandLogo();
    }

    /**
     * recycle() frees the bitmap's pixel memory, and a recycled bitmap can no longer be drawn, so
     * the field is nulled to stop later reuse. The logo code is reset even when no bitmap was
     * held.
     */
    public static void recycleBrandLogo() {
        if (BRAND_LOGO != null) {
            BRAND_LOGO.recycle();
            BRAND_LOGO = null;
        }
        CD_DOWNLOADED_DEPART_LOGO = "";
    }
}
