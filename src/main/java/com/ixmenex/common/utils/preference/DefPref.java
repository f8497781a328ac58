/*
 * Declares the app's persisted settings as static typed entries, each built from a key and, for
 * most, a default value. They are grouped by purpose: download history, login, device connection
 * and reader counters, menu options, theme and last selections. The helper methods record, compare
 * and clear the download history against the current ids in DefSetting. RestoreSubMenu saves one
 * JSON state per menu, user and customer and hands it back once. init must receive the Application
 * before getPreference is first called, because getPreference opens named private
 * SharedPreferences files through it and caches each one by name.
 */
package com.ixmenex.common.utils.preference;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.ThemedColorPalette;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.BoolValue;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.CdsValue;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.IntValue;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.Json;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.JsonValue;
import com.ixmenex.common.utils.preference.TypeSafePrefObj.StringValue;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DefPref {
    public static IntValue LAST_DOWNLOAD_PERCENTAGE = new IntValue("LAST_DOWNLOAD_PERCENTAGE", 0);
    public static IntValue LAST_DOWNLOAD_BASE_DATE = new IntValue("LAST_DOWNLOAD_BASE_DATE", 29);
    public static StringValue LAST_UPDATE = new StringValue("LAST_UPDATE");
    public static StringValue LAST_DOWNLOAD_CD_DEPART = new StringValue("LAST_DOWNLOAD_CD_DEPART");
    public static StringValue LAST_DOWNLOAD_CD_CUSTOMER = new StringValue("LAST_DOWNLOAD_CD_CUSTOMER");
    public static StringValue LAST_DOWNLOAD_CD_USER = new StringValue("LAST_DOWNLOAD_CD_USER");

    /*  로그인 / 자동로그인 / 프린팅설정 관련  */
    public static BoolValue CHECK_SAVE_ID = new BoolValue("CHECK_SAVE_ID", false);
    public static BoolValue CHECK_AUTO_LOGIN = new BoolValue("CHECK_AUTO_LOGIN", false);
    public static BoolValue DONT_ASK_SETTING_WHEN_PRINGTING = new BoolValue("DONT_ASK_SETTING_WHEN_PRINGTING", false);
    public static StringValue LAST_LOGIN_COMPANY = new StringValue("LAST_LOGIN_COMPANY");
    public static StringValue LAST_LOGIN_ID = new StringValue("LAST_LOGIN_ID");
    public static StringValue LAST_LOGIN_PS = new StringValue("LAST_LOGIN_PS");
    public static Json<CustomerDepart> LAST_LOGIN_CUSTOMER_DEPART = new Json<CustomerDepart>(CustomerDepart.class, "LAST_LOGIN_CUSTOMER_DEPART");
    
    public static CdsValue LAST_SELECTED_DEPART = new CdsValue("LAST_SELECTED_DEPART");

    /*  최근 연결된 스캐너/프린터, 리더 연결 이력 관련  */
    public static CdsValue LAST_CONNECTED_SCANNER = new CdsValue("LAST_CONNECTED_SCANNER");
    public static Json<BluetoothDevice> LAST_CONNECTED_BLE_SCANNER = new Json<BluetoothDevice>(BluetoothDevice.class, "LAST_CONNECTED_BLE_SCANNER");
    public static CdsValue LAST_CONNECTED_PRINTER = new CdsValue("LAST_CONNECTED_PRINTER", new CDS("192.168.0.*", "9100"));
    public static IntValue LAST_INQUIRY_BASE_WEEK = new IntValue("LAST_INQUIRY_BASE_WEEK", 7);
    public static StringValue START_READER_CONNECTION_TIME = new StringValue("START_READER_CONNECTION_TIME", "0");
    public static StringValue END_READER_CONNECTION_TIME = new StringValue("END_READER_CONNECTION_TIME", "0");
    public static IntValue TRY_CONNECTION_TIMES = new IntValue("TRY_CONNECTION_TIMES", 0);
    public static IntValue FAIL_CONNECTION_TIMES = new IntValue("FAIL_CONNECTION_TIMES", 0);
    public static IntValue DISCONNECT_TIMES = new IntValue("DISCONNECT_TIMES", 0);
    /**
     * Stored as the enum constant's name, so the default is the name of the RFID mode.
     */
    public static StringValue LAST_READER_MODE = new StringValue("LAST_READER_MODE", MODE.RFID.name());
    public static IntValue BLUEBIRD_REGION = new IntValue("BLUEBIRD_REGION");


    /**
     * Menu option list read by RfidCodeUtils.isInitialize to decide which RFID caches must be
     * loaded; defaults to an empty list.
     */
    public static Json<UsList<AppMenuOptions>> APP_MENU_OPTIONS = new Json<>(new TypeToken<UsList<AppMenuOptions>>(){}.getType(), "APP_MENU_OPTIONS", new UsList<>());

    /*  Current Color Palette  */
    public static Json<ThemedColorPalette> APP_THEMED_PALETTE = new Json<>(ThemedColorPalette.class, "APP_THEMED_PALETTE", new ThemedColorPalette());

    /*  Last Selected 관련 Preference  */
    public static Json<HashMap<String, CustomerDepart>> LAST_SELECTED_CUSTOMER = new Json<HashMap<String,CustomerDepart>>(new TypeToken<HashMap<String,CustomerDepart>>(){}.getType(), "LAST_SELECTED_CUSTOMER", new HashMap<>());
    public static CdsValue LAST_SELECTED_WAREHOUSE = new CdsValue("LAST_SELECTED_WAREHOUSE");
    public static CdsValue LAST_SELECTED_SHOP = new CdsValue("LAST_SELECTED_SHOP");
    public static CdsValue LAST_SELECTED_FITTING_FLOOR = new CdsValue("LAST_SELECTED_FITTING_FLOOR");

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 연동 관련 로컬 이력 정보 저장 (마지막 데이터 연동 시간, 조직/거래처/사원 정보)
     */
    public static void setDownload() {
        // The timestamp is stored together with the current depart, customer and user, which
        // isLastDownloadUserSame later compares against.
        String nowDateTime = DefCommon.getDetailDisplayDate(null);
        LAST_UPDATE.set(nowDateTime);
        LAST_DOWNLOAD_CD_DEPART.set(DefSetting.CD_DEPART);
        LAST_DOWNLOAD_CD_CUSTOMER.set(DefSetting.CD_CUSTOMER);
        LAST_DOWNLOAD_CD_USER.set(DefSetting.CD_USER);
    }

    public static boolean isLastDownloadUserSame() {
        // For companies 5000 and 1000, a download must have been recorded and both user and depart
        // must match, while the customer is not compared. For all others, depart, customer and
        // user must all match and LAST_UPDATE is not checked. The current DefSetting values are
        // the receivers of equals, so they are expected to be set.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
            return !StringUtils.isBlank(LAST_UPDATE.get()) && DefSetting.CD_USER.equals(LAST_DOWNLOAD_CD_USER.get()) && DefSetting.CD_DEPART.equals(LAST_DOWNLOAD_CD_DEPART.get());
        } else {
            return DefSetting.CD_DEPART.equals(LAST_DOWNLOAD_CD_DEPART.get())
                    && DefSetting.CD_CUSTOMER.equals(LAST_DOWNLOAD_CD_CUSTOMER.get())
                    && DefSetting.CD_USER.equals(LAST_DOWNLOAD_CD_USER.get());
        }
    }

    /**
     * Clears the four values written by setDownload, so the 5000/1000 branch of
     * isLastDownloadUserSame then fails through the blank LAST_UPDATE.
     */
    public static void removeDownload() {
        LAST_UPDATE.remove();
        LAST_DOWNLOAD_CD_DEPART.remove();
        LAST_DOWNLOAD_CD_CUSTOMER.remove();
        LAST_DOWNLOAD_CD_USER.remove();
    }

    public static class RestoreSubMenu {
        /**
         * One shared entry whose key is replaced by perform before every access; the key given
         * here is only the starting value.
         */
        private static JsonValue pref = new JsonValue("UsPref."+ RestoreSubMenu.class.getSimpleName(), null, null);
        public static void setCurrentState(FormSub currMenu, JsonObject state) {
            if(state == null) return;
            if(currMenu == null) return;

            // The passed object itself gets a RESTORE_DATE property before it is saved, so the
            // caller sees the added property too.
            state.addProperty("RESTORE_DATE", DefCommon.getDetailDisplayDate(null));
            perform(currMenu).set(state);
        }

        public static boolean existLastState(FormSub currMenu) {
            return perform(currMenu).exist();
        }

        public static JsonObject getLastState(FormSub currMenu) {
            if(currMenu == null) return null;
            // The saved state is removed right after reading, so a state can be restored only
            // once.
            JsonObject state = perform(currMenu).get();
            removeLastState(currMenu);
            return state;
        }

        public static void removeLastState(FormSub currMenu) {
            if(currMenu == null) return;
            perform(currMenu).remove();
        }

        /**
         * Points the shared entry at the key menu name.user.customer built from the current
         * DefSetting values, so states of different users or customers do not overwrite each
         * other. Callers must use the returned entry before the next call changes the key.
         */
        private static JsonValue perform(FormSub currMenu) {
            pref.key = currMenu.name() + "." + DefSetting.CD_USER+"."+DefSetting.CD_CUSTOMER;
            return pref;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Application mApplication;

    /**
     * Must run before any preference is read or written through getPreference, since the
     * Application is what opens the files.
     */
    public static void init(Application application) {
        mApplication = application;
    }

    protected static SharedPreferences getPreference(String prefName) {
        // Each file name is opened once and the same SharedPreferences object is reused
        // afterwards; the files are opened in private mode.
        if(preferencesMap.containsKey(prefName)) {
            return preferencesMap.get(prefName);
        } else {
            SharedPreferences preferences = mApplication.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
            preferencesMap.put(prefName, preferences);

            return preferences;
        }
    }

    /**
     * Cache of opened preference files by name, filled lazily by getPreference.
     */
    private static Map<String, SharedPreferences> preferencesMap = new HashMap<>();
}
