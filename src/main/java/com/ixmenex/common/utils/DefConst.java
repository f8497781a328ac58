/*
 * Gathers the app's shared constants and a few process-wide mutable settings in one holder class.
 * Nested classes group related values: HTTP-style result codes, intent extra keys, broadcast and
 * scanner intent actions, database table names, business keys, a checked exception, and three
 * printer label templates. Nothing here runs logic beyond field initialization. DefConst's own
 * statics, such as the Bluetooth adapter lookup and the color list, are set up when the outer
 * class is first initialized, and each static nested class initializes on its own first use.
 * Static final strings and primitives with literal values are copied into calling classes at
 * compile time, so callers must be recompiled after such a value changes.
 */
package com.ixmenex.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.ixmenex.printer.template.FontFile;
import com.ixmenex.printer.template.LabelBuilder;
import com.ixmenex.printer.template.PC_Barcode128;
import com.ixmenex.printer.template.PC_DownloadFormat;
import com.ixmenex.printer.template.PC_FieldData;
import com.ixmenex.printer.template.PC_FieldNumber;
import com.ixmenex.printer.template.PC_FieldOrigin;
import com.ixmenex.printer.template.PC_Font;
import com.ixmenex.printer.template.PC_FontIdentifier;
import com.ixmenex.printer.template.PC_GraphicBox;
import com.ixmenex.printer.template.PW_Barcode;
import com.ixmenex.printer.template.PW_Parameter;

/**
 * Never instantiated by the shown code; every member is static or a nested type, so it is used
 * only as DefConst.X or DefConst.Nested.X.
 */
public class DefConst {

    /**
     * Holds the simple class name "DefConst"; being private, only code inside this class can read
     * it.
     */
    private final static String TAG = DefConst.class.getSimpleName();

    /**
     * A compile-time constant, so any "if (DefConst.ENABLE_SCREENSHOT_MODE)" in another class is
     * resolved when that class is compiled; flipping it to true takes effect only after those
     * classes are rebuilt.
     */
    public static final boolean ENABLE_SCREENSHOT_MODE = false;

    /**
     * Looked up once, when DefConst is first initialized, and shared afterwards; getDefaultAdapter
     * returns null on a device without Bluetooth, so readers must handle null. Reading a literal
     * string constant does not initialize DefConst, so the lookup happens only when a non-constant
     * static such as this one is first touched.
     */
    public static final BluetoothAdapter BLUETOOTH_ADAPTER = BluetoothAdapter.getDefaultAdapter();

    /**
     * Mutable process-wide flag that starts false; any class can set it, and the value lasts until
     * the process ends, after which it starts as false again.
     */
    public static boolean CREATE_TABLES_AND_CHECK_OLD_DATAS = false;
    /**
     * Same lifetime as the flag above: starts false, can be changed from anywhere, and is not
     * persisted, so a restarted process sees false again.
     */
    public static boolean IS_SHOWN_FORM_UPDATE_ALERT = false;

    /**
     * Not final, so, unlike the constants, it is read at run time and a change made by one class
     * is seen by every later reader in the process.
     */
    public static int LENGTH_DEFAULT_SEARCH = 5;
    /**
     * Starts at 165 and, like the field above, is mutable and read at run time rather than inlined
     * into callers.
     */
    public static int LENGTH_DEFAULT_500BYTES = 165;

    /**
     * Database file names; each of the four values is distinct, so each names its own file, and
     * renaming one points code at a different, initially empty file.
     */
    public static final String DB_MASTER = "master.db";
    /**
     * Second of the four database file names; its value differs from the other three.
     */
    public static final String DB_INFO = "info.db";
    /**
     * Third database file name; renaming it points code at a different file, as with the others.
     */
    public static final String DB_DATA = "data.db";
    /**
     * Fourth database file name; the spelling of the value is kept exactly as written because code
     * opens the file by this string.
     */
    public static final String DB_STYLIES = "stylies.db";

    /**
     * Menu type codes; each value is the single letter that ends its field name, and all four
     * differ, so a string comparison tells them apart.
     */
    public static final String MAINMENU_TYPE_S = "S";
    /**
     * Second menu type code; its value is the letter that ends the field name.
     */
    public static final String MAINMENU_TYPE_M = "M";
    /**
     * Third menu type code, distinct from the other three.
     */
    public static final String MAINMENU_TYPE_L = "L";
    /**
     * Fourth menu type code, distinct from the other three.
     */
    public static final String MAINMENU_TYPE_C = "C";

    /**
     * A single key string; code that saves and code that reads the last choice must both use this
     * constant so the keys match.
     */
    public static final String LAST_SELECTED_CUSTOMER_KEY = "LAST_SELECTED_CUSTOMER";

    /**
     * Android picks the color of the first state row that matches a view's current states. Every
     * view is either enabled or not enabled, so the first two rows between them match every case,
     * and the last two rows are never reached. For example, a pressed, enabled view matches row
     * one and gets BLACK. Because all four colors are BLACK, the list yields black in every state;
     * giving one state its own color means putting its row above the first two. The trailing comma
     * after the last color is legal Java and adds no entry.
     */
    public static final ColorStateList COLOR_STATE_LIST = new ColorStateList(new int[][]{
        new int[]{android.R.attr.state_enabled},
        new int[]{-android.R.attr.state_enabled},
        new int[]{-android.R.attr.state_checked},
        new int[]{android.R.attr.state_pressed}
    }, new int[]{
        Color.BLACK,
        Color.BLACK,
        Color.BLACK,
        Color.BLACK,
    });

    /**
     * Integer result codes compared against server replies; the values are plain HTTP status
     * numbers.
     */
    public static class WebService{
        /**
         * 200, the standard HTTP success status.
         */
        public static final int OK = 200;
        /**
         * Mapped to 400, the standard HTTP "bad request" status, under this class's own name for
         * the case.
         */
        public static final int DATA_NO_SUCH = 400;
        /**
         * 404, the standard HTTP "not found" status.
         */
        public static final int NOT_FOUND = 404;
    }

    /**
     * Key strings for values passed through intent extras; sender and receiver must use the same
     * constant for a value to arrive.
     */
    public static class Extra{
        /**
         * Each of the three battery keys has a different value, so the three readings travel as
         * separate extras without overwriting each other.
         */
        public static final String BATTERY_MAX = "extraBatteryMax";
        /**
         * Key for the minimum reading, kept distinct from the maximum and current keys above and
         * below.
         */
        public static final String BATTERY_MIN = "extraBatteryMin";
        /**
         * Key for the current reading; like the other two, its value starts with "extraBattery".
         */
        public static final String BATTERY_CURRENT = "extraBatteryCurrent";
    }

    /**
     * Action names for broadcast intents; the first three are the app's own, and the rest match
     * the string names of the scanner intent API whose "com.symbol.datawedge" prefix they carry.
     */
    public static class Action{
        /**
         * App-defined action; a receiver registered for this exact string gets the broadcast, so
         * sender and receiver must share the constant.
         */
        public static final String ON_SCANNER_BATTERY_CHANGED = "com.ixmenex.onScannerBatteryChanged";
        /**
         * App-defined connect action, paired with the disconnect action on the next line.
         */
        public static final String ON_SCANNER_CONNECTED = "com.ixmenex.onScannerConnected";
        /**
         * The value spells "DisConnected" with a capital C; matching is exact, so the value must
         * stay as written while both sides use this constant.
         */
        public static final String ON_SCANNER_DISCONNECTED = "com.ixmenex.onScannerDisConnected";

        /**
         * Action string of the scanner intent API, used to send commands to it.
         */
        public static final String DW_ACTION = "com.symbol.datawedge.api.ACTION";
        /**
         * Single-user-token action; the value has no "api" segment, unlike the two lines around
         * it, and must match exactly whatever the scanner setup uses.
         */
        public static final String DW_BARCODE_ACTION = "com.symbol.dwsingleusertokens.single";
        /**
         * Action on which the scanner API reports command results.
         */
        public static final String DW_APIRESULT_ACTION = "com.symbol.datawedge.api.RESULT_ACTION";
        /**
         * Category paired with the barcode action two lines up; a receiver filter using both must
         * list both strings.
         */
        public static final String DW_BARCODE_CATEGORY = "zebra.intent.dwsingleusertokens.SINGLE";
        /**
         * Extra key under which the command identifier comes back in a result intent; this value
         * has no package prefix, unlike the keys below.
         */
        public static final String ZEBRA_DATA_WEDGE_RECEIVED_IDENTIFIER = "COMMAND_IDENTIFIER";
        /**
         * Extra key that holds the symbology label type of a scanned code.
         */
        public static final String DW_DATA_LABEL_TYPE = "com.symbol.datawedge.label_type";
        /**
         * Extra key that holds the decoded barcode text.
         */
        public static final String DW_DATA_STRING = "com.symbol.datawedge.data_string";
    }

    /**
     * Database table names. In every entry the value equals the field name, so code can build SQL
     * from either one, and any rename must change both the name and the value.
     */
    public static class Table{

        /**
         * Table of barcodes; the value matches the field name, as in every entry here.
         */
        public static final String BARCODE = "BARCODE";                     //바코드
        /**
         * Table of RFID codes, alongside the barcode table above.
         */
        public static final String RFIDCODE = "RFIDCODE";                   //RFID 코드

        /**
         * The MST, DET and INFO suffixes in this group recur across many table groups below, which
         * come as matching MST and DET pairs.
         */
        public static final String CMN_INVENTORY_MST = "CMN_INVENTORY_MST";             //재고실사 MST
        /**
         * Paired with the MST table above.
         */
        public static final String CMN_INVENTORY_DET = "CMN_INVENTORY_DET";             //재고실사 DET
        /**
         * Third table of the same inventory group, which has an INFO table as well as MST and DET.
         */
        public static final String CMN_INVENTORY_INFO = "CMN_INVENTORY_INFO";           //재고실사 INFO
        /**
         * First of a three-table group whose third table uses a TARGET suffix.
         */
        public static final String FACT_PACKING_MST = "FACT_PACKING_MST";               //협력사 패킹 MST
        /**
         * Paired with the MST table above.
         */
        public static final String FACT_PACKING_DET ="FACT_PACKING_DET";                //협력사 패킹 DET
        /**
         * Third table of the packing group.
         */
        public static final String FACT_PACKING_TARGET ="FACT_PACKING_TARGET";          //협력사 패킹 TARGET

        /**
         * Same name and value as the FACT_LABEL_TAKEOVER constant in the Bussines class, so both
         * constants give the same string.
         */
        public static final String FACT_LABEL_TAKEOVER  = "FACT_LABEL_TAKEOVER";    //협력사 라벨발행 인수자
        /**
         * Uses the same MST suffix as the common inventory table but a different prefix, so the
         * two groups are separate tables.
         */
        public static final String SHOP_INVENTORY_MST = "SHOP_INVENTORY_MST";           //재고실사 MST
        /**
         * Paired with the MST table above.
         */
        public static final String SHOP_INVENTORY_DET = "SHOP_INVENTORY_DET";           //재고실사 DET
        /**
         * Holds the ordering for the shop inventory group, as its comment says.
         */
        public static final String SHOP_INVENTORY_ORDER = "SHOP_INVENTORY_ORDER";       //재고실사 순서관리

        //매장입수
        public static final String SHOP_ENTER_TARGET_MST = "SHOP_ENTER_TARGET_MST";     //매장입수 대상 MST
        /**
         * Paired with SHOP_ENTER_TARGET_MST above; the target and inspection tables form two
         * MST/DET pairs.
         */
        public static final String SHOP_ENTER_TARGET_DET = "SHOP_ENTER_TARGET_DET";     //매장입수 대상 DET
        /**
         * Inspection MST table, separate from the target tables.
         */
        public static final String SHOP_ENTER_INSPECTION_MST = "SHOP_ENTER_INSPECTION_MST";    //매장입수 검수 MST
        /**
         * Paired with the inspection MST table above.
         */
        public static final String SHOP_ENTER_INSPECTION_DET ="SHOP_ENTER_INSPECTION_DET";   //매장입수 검수 DET

        //매장 반품 입고
        public static final String SHOP_RETRUN_TARGET_MST ="SHOP_RETRUN_TARGET_MST";
        /**
         * The field name and value both keep the "RETRUN" spelling; the two must stay identical
         * for the table lookup to work.
         */
        public static final String SHOP_RETRUN_TARGET_DET ="SHOP_RETRUN_TARGET_DET";

        //매장 반품 등록
        public static final String SHOP_RETURN_REGIST_MST = "SHOP_RETURN_REGIST_MST";   //반품등록 MST
        /**
         * Paired with SHOP_RETURN_REGIST_MST; its business key without the suffix is in Bussines.
         */
        public static final String SHOP_RETURN_REGIST_DET = "SHOP_RETURN_REGIST_DET";   //반품등록 DET

        //매장 반품 입수
        public static final String SHOP_RT_ENTER_MST = "SHOP_RT_ENTER_MST";
        /**
         * Paired with SHOP_RT_ENTER_MST; Bussines.SHOP_RT_ENTER is the suffix-free key.
         */
        public static final String SHOP_RT_ENTER_DET = "SHOP_RT_ENTER_DET";

        //매장 판매 등록
        public static final String SHOP_SALE_REGIST_MST = "SHOP_SALE_REGIST_MST";
        /**
         * Paired with SHOP_SALE_REGIST_MST; Bussines.SHOP_SALE_REGIST is the suffix-free key.
         */
        public static final String SHOP_SALE_REGIST_DET = "SHOP_SALE_REGIST_DET";

        //매장 출고
        public static final String SHOP_RT_DELIVERY_MST = "SHOP_RT_DELIVERY_MST";
        /**
         * Paired with SHOP_RT_DELIVERY_MST; Bussines.SHOP_RT_DELIVERY is the suffix-free key.
         */
        public static final String SHOP_RT_DELIVERY_DET = "SHOP_RT_DELIVERY_DET";

        //WMS 재고실사
        public static final String WMS_INVENTORY_MST = "WMS_INVENTORY_MST";
        /**
         * Paired with WMS_INVENTORY_MST; Bussines.WMS_INVENTORY is the suffix-free key.
         */
        public static final String WMS_INVENTORY_DET = "WMS_INVENTORY_DET";

        //LOCAL
        public static final String LOCAL_WORK_DELETE_LOG = "LOCAL_WORK_DELETE_LOG";

    }

    /**
     * Declared without static, so it is an inner class, but its members can still be read as
     * DefConst.Bussines.X with no instance because each is a compile-time String constant. Before
     * Java 16 an inner class may hold only such constants as statics, so adding a static field
     * with a computed value or a static method means first making the class static.
     */
    public class Bussines{
        /**
         * Business keys are mostly a table group's name with the MST or DET suffix removed; this
         * key has no table in the shown Table class.
         */
        public static final String FACT_DELIVERY = "FACT_DELIVERY"; //협력사지시
        /**
         * Same value as Table.FACT_LABEL_TAKEOVER, so code holding either constant compares equal
         * with the other.
         */
        public static final String FACT_LABEL_TAKEOVER  = "FACT_LABEL_TAKEOVER";    //협력사 라벨발행 인수자
        /**
         * Drops the suffix from the SHOP_INVENTORY_MST/DET table names.
         */
        public static final String SHOP_INVENTORY = "SHOP_INVENTORY"; //재고실사
        //매장입수
        public static final String SHOP_ENTER_INSPECTION = "SHOP_ENTER_INSPECTION";     //매장입수 검수

        //매장 반품 등록
        public static final String SHOP_RETURN_REGIST = "SHOP_RETURN_REGIST";

        //매장 반품 입수
        public static final String SHOP_RT_ENTER = "SHOP_RT_ENTER";

        //매장 판매 등록
        public static final String SHOP_SALE_REGIST = "SHOP_SALE_REGIST";

        //매장 출고
        public static final String SHOP_RT_DELIVERY = "SHOP_RT_DELIVERY";

        //LOCAL
        public static final String LOCAL_WORK_DELETE_LOG = "LOCAL_WORK_DELETE_LOG";

        //WMS 재고실사
        public static final String WMS_INVENTORY = "WMS_INVENTORY";

        //프로그램 버전 이력관리
        public static final String LOCAL_WORK_VERSION  = "LOCAL_WORK_VERSION";
        /**
         * A key on its own with no matching table name; its value, like the rest here, equals the
         * field name.
         */
        public static final String UPDATE_ALERTABLE_VERSION = "UPDATE_ALERTABLE_VERSION";
    }


    /**
     * Checked exception with no fields and only the default constructor, so it carries no message
     * or cause; methods that throw it must declare it, and callers must catch it or declare it
     * too.
     */
    public static class MappingListNotFoundException extends Exception{
    }

    /**
     * Holds three label templates built by chaining add calls on LabelBuilder. As static final
     * fields of a static nested class, they are built on first access to Label, not when DefConst
     * initializes. Every PC_Font refers to "1", the identifier bound to KFONT3 by the
     * PC_FontIdentifier call added near the start of each builder. GATERETURN_BILL and
     * DELIVERY_BILL mix fixed captions (PC_FieldData) with named fields (PW_Parameter or
     * PW_Barcode with PC_FieldNumber): DT_DATE, DS_BARCODE, DS_STYLE0 to DS_STYLE19, QTY0 to
     * QTY19, TOTAL and PAGE, with DELIVERY_BILL also adding CD_SHOP, DS_REMARK and DS_BOX. Slots 0
     * to 9 form the left column and 10 to 19 the right, giving twenty style/quantity pairs. In the
     * gate-return layout row i sits at y = 370 + 40·i, so slot 9 is at 730. In the delivery layout
     * the step is 50, so slot 9 is at 370 + 450 = 820. TEST_BILL has no PC_DownloadFormat and
     * prints only fixed sample text.
     */
    public static class Label{

        /**
         * 반품 송장
         */
        public static final LabelBuilder GATERETURN_BILL = new LabelBuilder()

                .add(new PC_DownloadFormat("GateReturn"))
                .add(new PC_FontIdentifier("1", FontFile.KFONT3))

                //테두리
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,930,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,285), new PC_GraphicBox(385,675,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,800,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,100,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(385,100,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,260,5,0, PC_GraphicBox.Color.BLACK))


                //일자
                .add(new PC_FieldOrigin(55,75), new PC_Font(30,30,"1"), new PC_FieldData("일자:"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(150,75), new PC_Font(30,30,"1"), new PC_FieldNumber("DT_DATE")))
                //로케이션
                .add(new PC_FieldOrigin(440,75), new PC_Font(30,30,"1"), new PC_FieldData("로케이션:"))//부제목
                .add(new PC_FieldOrigin(135,320), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(345,320), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                //바코드
                .add(new PW_Barcode( new PC_FieldOrigin(215,165), new PC_Barcode128().width(2).height(75), new PC_FieldNumber("DS_BARCODE")))
                .add(new PW_Parameter(new PC_FieldOrigin(320,250), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_BARCODE")))

                .add(new PW_Parameter(new PC_FieldOrigin(55,370), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE0")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,370), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY0")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,410), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE1")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,410), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY1")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,450), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE2")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,450), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY2")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,490), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE3")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,490), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY3")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,530), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE4")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,530), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY4")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,570), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE5")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,570), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY5")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,610), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE6")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,610), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY6")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,650), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE7")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,650), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY7")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,690), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE8")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,690), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY8")))
                .add(new PW_Parameter(new PC_FieldOrigin(55,730), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE9")))
                .add(new PW_Parameter(new PC_FieldOrigin(345,730), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY9")))
                .add(new PC_FieldOrigin(525,320), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(735,320), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(445,370), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE10")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,370), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY10")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,410), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE11")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,410), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY11")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,450), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE12")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,450), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY12")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,490), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE13")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,490), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY13")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,530), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE14")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,530), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY14")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,570), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE15")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,570), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY15")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,610), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE16")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,610), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY16")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,650), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE17")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,650), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY17")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,690), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE18")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,690), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY18")))
                .add(new PW_Parameter(new PC_FieldOrigin(445,730), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE19")))
                .add(new PW_Parameter(new PC_FieldOrigin(735,730), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY19")))

                .add(new PC_FieldOrigin(480,870), new PC_Font(30,30,"1"), new PC_FieldData("Total :"))
                .add(new PW_Parameter(new PC_FieldOrigin(680,870), new PC_Font(30,30,"1"), new PC_FieldNumber("TOTAL")))
                .add(new PW_Parameter(new PC_FieldOrigin(150,870), new PC_Font(30,30,"1"), new PC_FieldNumber("PAGE")));

        /**
         * 납품 송장
         */
        public static final LabelBuilder DELIVERY_BILL = new LabelBuilder()

                .add(new PC_DownloadFormat("Delivery"))
                .add(new PC_FontIdentifier("1", FontFile.KFONT3))

                //테두리
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(790,960,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(790,60,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(790,120,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(395,120,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(790,250,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,255), new PC_GraphicBox(395,715,5,0,PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(15,10), new PC_GraphicBox(790,900,5,0,PC_GraphicBox.Color.BLACK))

                //일자
                .add(new PC_FieldOrigin(25,25), new PC_Font(30,30,"1"), new PC_FieldData("일자:"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(110,25), new PC_Font(30,30,"1"), new PC_FieldNumber("DT_DATE")))
                //매장코드
                .add(new PC_FieldOrigin(420,25), new PC_Font(30,30,"1"), new PC_FieldData("매장코드:"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(560,25), new PC_Font(30,30,"1"), new PC_FieldNumber("CD_SHOP")))
                .add(new PC_FieldOrigin(25,90), new PC_Font(30,30,"1"), new PC_FieldData("비고:"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(100,90), new PC_Font(30,30,"1"), new PC_FieldNumber("DS_REMARK")))

                .add(new PC_FieldOrigin(420,90), new PC_Font(30,30,"1"), new PC_FieldData("박스번호:"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(560,90), new PC_Font(30,30,"1"), new PC_FieldNumber("DS_BOX")))
                //바코드
                .add(new PW_Barcode( new PC_FieldOrigin(170,140), new PC_Barcode128().width(2).height(75), new PC_FieldNumber("DS_BARCODE")))
                .add(new PW_Parameter(new PC_FieldOrigin(250,225), new PC_Font(30,30,"1"), new PC_FieldNumber("DS_BARCODE")))
                .add(new PC_FieldOrigin(115,300), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(325,300), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(35,370), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE0")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,370), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY0")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,420), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE1")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,420), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY1")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,470), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE2")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,470), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY2")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,520), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE3")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,520), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY3")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,570), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE4")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,570), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY4")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,620), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE5")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,620), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY5")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,670), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE6")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,670), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY6")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,720), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE7")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,720), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY7")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,770), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE8")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,770), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY8")))
                .add(new PW_Parameter(new PC_FieldOrigin(35,820), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE9")))
                .add(new PW_Parameter(new PC_FieldOrigin(325,820), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY9")))
                .add(new PC_FieldOrigin(515,300), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(725,300), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                .add(new PW_Parameter(new PC_FieldOrigin(435,370), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE10")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,370), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY10")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,420), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE11")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,420), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY11")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,470), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE12")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,470), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY12")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,520), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE13")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,520), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY13")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,570), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE14")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,570), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY14")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,620), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE15")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,620), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY15")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,670), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE16")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,670), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY16")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,720), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE17")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,720), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY17")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,770), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE18")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,770), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY18")))
                .add(new PW_Parameter(new PC_FieldOrigin(435,820), new PC_Font(25,25,"1"), new PC_FieldNumber("DS_STYLE19")))
                .add(new PW_Parameter(new PC_FieldOrigin(725,820), new PC_Font(25,25,"1"), new PC_FieldNumber("QTY19")))

                .add(new PW_Parameter(new PC_FieldOrigin(140,920), new PC_Font(30,30,"1"), new PC_FieldNumber("PAGE")))
                .add(new PC_FieldOrigin(460,920), new PC_Font(30,30,"1"), new PC_FieldData("Total :"))
                .add(new PW_Parameter(new PC_FieldOrigin(660,920), new PC_Font(30,30,"1"), new PC_FieldNumber("TOTAL")));

        /**
         * 테스트용
         */
        public static final LabelBuilder TEST_BILL = new LabelBuilder()

                .add(new PC_FontIdentifier("1", FontFile.KFONT3))

                //테두리
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,930,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,290), new PC_GraphicBox(385,670,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,800,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,100,5,0, PC_GraphicBox.Color.BLACK))
                .add(new PC_FieldOrigin(35,30), new PC_GraphicBox(770,260,5,0, PC_GraphicBox.Color.BLACK))


                //일자
                .add(new PC_FieldOrigin(55,75), new PC_Font(30,30,"1"), new PC_FieldData("일자:"))//부제목
                .add(new PC_FieldOrigin(150,75), new PC_Font(30,30,"1"), new PC_FieldData("20XX.XX.XX"))
                //로케이션
                .add(new PC_FieldOrigin(440,75), new PC_Font(30,30,"1"), new PC_FieldData("로케이션:"))//부제목
                        //목록
                .add(new PC_FieldOrigin(135,320), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(345,320), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                        //바코드
                .add(new PW_Barcode( new PC_FieldOrigin(290,165), new PC_Barcode128().width(2).height(75), new PC_FieldData("123456789000")))
                .add(new PC_FieldOrigin(330,250), new PC_Font(25,25,"1"), new PC_FieldData("123456789000"))

                .add(new PC_FieldOrigin(55,370), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT"))
                        //수량
                .add(new PC_FieldOrigin(345,370), new PC_Font(25,25,"1"), new PC_FieldData("10"))

                .add(new PC_FieldOrigin(55,410), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT2"))
                .add(new PC_FieldOrigin(345,410), new PC_Font(25,25,"1"), new PC_FieldData("5"))
                .add(new PC_FieldOrigin(55,450), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT3"))
                .add(new PC_FieldOrigin(345,450), new PC_Font(25,25,"1"), new PC_FieldData("7"))
                .add(new PC_FieldOrigin(525,320), new PC_Font(30,30,"1"), new PC_FieldData("Style"))//부제목
                .add(new PC_FieldOrigin(735,320), new PC_Font(30,30,"1"), new PC_FieldData("Qty"))//부제목
                .add(new PC_FieldOrigin(445,370), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT4"))
                .add(new PC_FieldOrigin(735,370), new PC_Font(25,25,"1"), new PC_FieldData("300"))
                .add(new PC_FieldOrigin(445,410), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT5"))
                .add(new PC_FieldOrigin(735,410), new PC_Font(25,25,"1"), new PC_FieldData("2"))
                .add(new PC_FieldOrigin(445,450), new PC_Font(25,25,"1"), new PC_FieldData("TEST_STYLE_PRINT6"))
                .add(new PC_FieldOrigin(735,450), new PC_Font(25,25,"1"), new PC_FieldData("9"))

                .add(new PC_FieldOrigin(480,870), new PC_Font(30,30,"1"), new PC_FieldData("Total :"))
                .add(new PC_FieldOrigin(680,870), new PC_Font(30,30,"1"), new PC_FieldData("1,000"))

                .add(new PC_FieldOrigin(135,870), new PC_Font(30,30,"1"), new PC_FieldData("1 / 1"));
    }
}
