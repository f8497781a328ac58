/*
 * Connects the app to a sled RFID/barcode reader through the Reader SDK and turns the SDK's
 * Handler messages into OnScannerListener and ScannerHelper calls. The abstract base holds the
 * shared Reader, its Handler, the selection flags and the firmware version, and implements
 * selection filters, tag password, lock and write commands, settings, and result-code text. The
 * RFID and BARCODE subclasses each build a main-looper Handler in init, obtain the Reader with it,
 * and either take over a previous instance's live link or open a new one. Each message goes first
 * to commonHandleMessage; only messages it leaves unhandled reach the subclass's inventory or
 * barcode decoding. Selection, writes and settings share one order: stop reading, call SD_Connect,
 * and continue only on 0 or -10.
 */
package com.ixmenex.common.scanner.connection;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import co.kr.veldazo.sled.Reader;
import co.kr.veldazo.sled.SDConsts;
import co.kr.veldazo.sled.SelectionCriterias;

import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerCustomPref;
import com.ixmenex.common.scanner.option.ScannerSetting;
import com.ixmenex.common.scanner.option.Volume;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class Bluebird extends AbstScanner implements RfidInteractable {
    private static final String TAG = Bluebird.class.getSimpleName();

    /**
     * Only the attach action is acted on by mDiscoveryReceiver; the detach action is declared
     * alongside it and not handled in that receiver.
     */
    public static final String SLED_ATTACHED = "kr.co.bluebird.android.sled.action.SLED_ATTACHED";
    public static final String SLED_DETACHED = "kr.co.bluebird.android.sled.action.SLED_DETACHED";

    protected static final long CONTINOUS_READING_TIME_MILLIS = 500;
    /**
     * Private message id that the BARCODE handler answers by re-arming the trigger;
     * BARCODE.stop(boolean) removes any pending copy.
     */
    protected static final int MESSAGE_CONTINOUS_READING = 0x54260002;
    /**
     * Timeout posted by start() when waitUntilReading is false; if nothing is consumed within 5000
     * ms, commonHandleMessage receives it and calls stop().
     */
    protected static final long WAIT_UNTIL_READING_TIME_MILLIS = 5000;
    /**
     * Both private ids differ from the SDK 'what' values 0, 1 and 2 that the handlers switch on,
     * so neither can be mistaken for an SDK event.
     */
    protected static final int MESSAGE_WAIT_UNTIL_READING = 0x54260001;
    /**
     * Used in commonHandleMessage to ignore the reader's wake-up event while the device shows the
     * lock screen.
     */
    public KeyguardManager keyguardManager;

    /**
     * One static receiver is shared by every instance. On attach it stops discovery and asks
     * ScannerHelper to reconnect the last scanner, which in turn leads to a new init.
     */
    protected static final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (SLED_ATTACHED.equals(action)) {
                ScannerHelper.stopDiscovery();
                ScannerHelper.requestConnectLastScanner();
            }
        }

    };
    /**
     * When true, inventory results go to onScannerFind and RSSI reporting, as they do with an
     * active selection, even if no selection was set; removeSearch clears it.
     */
    boolean isNonMappingCode;


    /**
     * Returns the same static object every time, so the receiver that one caller registers can be
     * unregistered by another.
     */
    public static BroadcastReceiver getDiscoveryReceiver() {
        return mDiscoveryReceiver;
    }


    /**
     * Built by the subclass init before Reader.getReader, because the Reader posts its events to
     * this Handler; it also carries the read timeout message.
     */
    protected Handler connectivityHandler;
    /**
     * Null until init opens the reader, and set back to null when opening fails or disconnect
     * runs; most methods check it before use.
     */
    protected Reader mReader;
    /**
     * True only after RF_SetSelection returned 0. It is passed to the RFID inventory calls and
     * routes tag results to onScannerFind instead of the normal read path.
     */
    boolean isSelected;
    /**
     * Carried over from the previous instance in RFID.init; parseFirmwareVersion produces values
     * of this form.
     */
    protected Integer mFirmwareVersion;

    /**
     * Halts reading without changing the subclass's start flag; notify decides whether
     * onScannerStop fires. Commands call it with false so a command does not report a stop to the
     * listener.
     */
    protected abstract void stop(boolean notify);
    public abstract MODE getMode();
    protected abstract void setMode();
    /**
     * Takes the previous instance, or null, and returns whether the reader is connected
     * afterwards.
     */
    public abstract boolean init(Bluebird oldBluebird);

//region ScannerInit
    public Bluebird(Context context, OnScannerListener listener) {
        super(context, listener, "");
        // Passes false to the SDK barcode sound switch; the sound feedback in this class comes
        // from playSound and ScannerHelper.playSound.
        Sdk_BluebirdBarcode.useBarcodeSound(context, false);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * With null there is no previous instance to take over, so the subclass always takes the
     * SD_Open path.
     */
    public boolean init() {
        return init(null);
    }
//endregion

//region Filter

    @Override
    public boolean setSearch(String style, String color, String size) throws DefConst.MappingListNotFoundException {
        // The project's scanner-setting listener builds the criteria from style, color and size; a
        // null result means no filter, and the method returns false without touching the reader.
        SelectionCriterias criterias = (SelectionCriterias) ProjectManager.onScannerSettingListener().onScanerSearch(this, style, color, size);
        if (criterias != null) {
            printCriteria(criterias);
            return setSelectionCriterias(criterias);
        }
        return false;
    }

    /**
     * Debug logging only: writes one line per criterion with its index, action, mask, mask bit
     * length, memory type and start byte.
     */
    private static void printCriteria(SelectionCriterias criterias) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < criterias.getCriteria().size(); i++) {
            SelectionCriterias.Criteria criteria = criterias.getCriteria().get(i);
            builder.append("\n")
                    .append(i).append("]")
                    .append("SelectAction : ").append(criteria.getSelectAction()).append(", ")
                    .append("SelectMask : ").append(criteria.getSelectMask()).append(", ")
                    .append("SelectMaskLengthBit : ").append(criteria.getSelectMaskLengthBit()).append(", ")
                    .append("SelectMemType : ").append(criteria.getSelectMemType()).append(", ")
                    .append("SelectStartPosByte : ").append(criteria.getSelectStartPosByte());
        }

        Log.d(TAG, "setSearch: " + builder.toString());
    }

    /**
     * Pads an odd-length hex mask with a trailing '0' but computes the bit length from the
     * unpadded length, so the padding nibble is not compared. Example: mask "ABC" is sent as
     * "ABC0" with 3 * 4 = 12 bits. The last argument is 0 when swapMaskBit is true and 1
     * otherwise. Returns whatever the SDK's makeCriteria returns.
     */
    public static int makeCriteria(SelectionCriterias criteria, String mask, Integer startPosByte, boolean swapMaskBit) {
        return criteria
                .makeCriteria(1,
                        mask.length() % 2 == 0 ? mask : mask + "0",
                        startPosByte,
                        mask.length() * 4,
                        swapMaskBit ? 0 : 1);
    }

    @Override
    public boolean setSearch(String searchTag) {

        // Same flow as the style/color/size variant, but the listener builds the criteria from a
        // single search tag.
        SelectionCriterias criterias = (SelectionCriterias) ProjectManager.onScannerSettingListener().onScanerSearch(this, searchTag);
        if (criterias != null) {
            {
                printCriteria(criterias);
            }
            return setSelectionCriterias(criterias);
        }
        return false;
    }

    /**
     * Calls the public stop(), which clears the start flag and notifies the listener, before
     * connecting. isSelected changes only when SD_Connect returns 0 or -10. If the connect fails,
     * isSelected keeps its previous value and the method returns false.
     */
    private boolean setSelectionCriterias(SelectionCriterias criterias) {
        boolean returnValue = false;
        if (mReader != null) {
            stop();


            /*
            * Also accept -10 : the reader is already connected */
            int ret = mReader.SD_Connect();
            if (ret == 0 || ret == -10) {
                returnValue = mReader.RF_SetSelection(criterias) == 0;
                isSelected = returnValue;
            }
        }
        return returnValue;
    }

    /**
     * Remove select filter
     */
    @Override
    public void removeSearch() {
        // Clears both selection flags before removing the filter on the reader, so the next
        // inventory result goes through the normal read path. Does nothing when no reader is open.
        if (mReader != null) {
            isSelected = false;
            setNonRfidMappingCode(false);
            mReader.RF_RemoveSelection();
        }
    }

    @Override
    public void setNonRfidMappingCode(boolean nonMappingCode) {
        this.isNonMappingCode = nonMappingCode;

    }
//endregion

//region tag write
    protected boolean sendCmd(Function.P0<Boolean> command) {
        // Shared wrapper for the tag commands. stop(false) quietly ends any running inventory
        // first, then SD_Connect must return 0 or -10. The result is false when there is no reader
        // or the connect fails; otherwise it is the command's own boolean, which is whether the
        // SDK call returned 0.
        if (mReader != null) {

            stop(false);
            int ret = mReader.SD_Connect();
            if (ret == 0 || ret == -10) {
                return command.apply();
            }
        }
        return false;
    }

    @Override
    public boolean readAccessPassword(String password) {
        // Differs from readKillPassword only in the second RF_READ argument (2 here, 0 there).
        return sendCmd(() -> mReader.RF_READ(0, 2, 2, password, false) == 0);
    }

    @Override
    public boolean readKillPassword(String password) {
        return sendCmd(() -> mReader.RF_READ(0, 0, 2, password, false) == 0);
    }



    @Override
    public boolean writeAccessPassword(String oldPassword, String newPassword) {
        // The SDK call takes the new password first and the old one second, the reverse of this
        // method's parameters. The outcome also arrives later as RF result 9 in
        // commonHandleMessage.
        return sendCmd(() -> mReader.RF_WriteAccessPassword(newPassword, oldPassword, false) == 0);
    }

    /**
     * @param accessPassword 현재 액세스 패스워드
     * @param killPassword 입력한 킬패스워드
     */
    @Override
    public boolean writeKillPassword(String accessPassword, String killPassword) {
        // killPassword, the entered value, is passed as the new password and accessPassword after
        // it.
        return sendCmd(() -> mReader.RF_WriteKillPassword(killPassword, accessPassword, false) == 0);
    }

    @Override
    public boolean tagLock(String mask, String action, String accessPassword) {
        // The outcome arrives later as RF result 15, which goes to a listening dialog or else to
        // onScannerTagLock.
        return sendCmd(() -> mReader.RF_LOCK(mask, action, accessPassword, false) == 0);
    }

    @Override
    public void killTag(String accessPassword, String killPassword) {

        // Requires mReader to be set. It calls RF_KILL directly without the stop-and-connect
        // sequence. The result arrives as RF result 16, which commonHandleMessage shows as a
        // toast.
        mReader.RF_KILL(killPassword, accessPassword, false);
    }

    @Override
    public void writeTag(String accessPassword, String data) {
        // Sets radio power to VALUE_05, the lowest power this class offers, before writing,
        // whatever the saved setting is; setScannerSetting sets it again later. SDK return codes
        // are ignored; the outcome arrives as RF result 11.
        if (mReader != null) {
            stop(false);
            int ret = mReader.SD_Connect();
            if (ret == 0 || ret == -10) {
                mReader.RF_SetRadioPowerState(Power.VALUE_05.value(Bluebird.this));
                mReader.RF_WriteTagID(1, data, accessPassword, false);
            }

        }
    }


//endregion

//region Activity
    @Override
    public void showScannerOption(AbstMain main, MenuType type) {
        // The options screen opens only after a successful connect, so nothing is shown when the
        // reader is missing or the connect fails.
        if (mReader != null) {
            stop(false);
            int ret = mReader.SD_Connect();
            if (ret == 0 || ret == -10) {
                super.showScannerOption(main, type);
            }
        }
    }

    @Override
    public boolean setScannerSetting(AbstFormScannerOption formScannerOption) {

        // Loads the saved setting before stopping the reader. Power comes from the saved setting
        // for this form when one exists, otherwise from the defaults. Volume is then applied from
        // the saved setting. Returns true only when SD_Connect returned 0 or -10.
        if (mReader != null) {

            ScannerSetting scannerSetting = loadSetting();
            stop(false);
            int ret = mReader.SD_Connect();
            if (ret == 0 || ret == -10) {
                Power power;
                if (scannerSetting.containsPower(formScannerOption)) {
                    power = scannerSetting.getPower(formScannerOption);
                } else {
                    power = getDefaultSetting().getPower(formScannerOption);
                }
                mReader.RF_SetRadioPowerState(power.value(Bluebird.this));
                setVolume(scannerSetting.getVolume());
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public Volume getVolumeMin() {
        // Volume and power bounds that the settings UI offers for this reader.
        return Volume.MUTE;
    }

    @Override
    public Volume getVolumeMax() {
        return Volume.HIGH;
    }

    @Override
    public Power getPowerMin() {
        return Power.VALUE_05;
    }

    @Override
    public Power getPowerMax() {
        return Power.VALUE_30;
    }

    @Override
    public int getPowerValue(Power power) {
        // Maps the enum position to a 1-based value: the first Power constant gives 1 and the
        // third gives 3.
        return power.ordinal() + 1;
    }

    @Override
    protected List<ScannerCustomPref> getCustomSettings() {
        // Lists the five reader-specific preferences; each one's name resource is matched by a
        // case in applyCustomSetting.
        ArrayList<ScannerCustomPref> list = new ArrayList<>();
        list.add(ScannerCustomPref.BLUEBIRD_RFMODE);
        list.add(ScannerCustomPref.BLUEBIRD_REGION);
        list.add(ScannerCustomPref.BLUEBIRD_RFTOGGLE);
        list.add(ScannerCustomPref.BLUEBIRD_RFINVSESSIONTARGET);
        list.add(ScannerCustomPref.BLUEBIRD_RFSESSION);
        return list;
    }

    @Override
    protected void applyCustomSetting(ScannerCustomPref pref) {
        // Each case reads the preference as an Integer and writes it to the reader only when the
        // reader reports a different value. Unknown preferences are ignored. Nothing happens when
        // no reader is open.
        if (mReader != null) {
            switch (pref.getNameRes()) {
                case R.string.scanner_custom_option_bluebird_region: {
                    int region = (Integer) pref.get();
                    if (mReader.RF_GetRegion() != region) {
                        mReader.RF_SetRegion(region);
                    }
                    // outside Korean locale the region is forced to 2
                    if (!Locale.getDefault().getLanguage().equals("ko") && region != 2) {
                        mReader.RF_SetRegion(2);
                        DefPref.BLUEBIRD_REGION.set(2);
                    }
                    break;
                }
                case R.string.scanner_custom_option_bluebird_rfinvsessiontarget: {
                    int target = (Integer) pref.get();
                    if (mReader.RF_GetInventorySessionTarget() != target) {
                        mReader.RF_SetInventorySessionTarget(target);
                    }
                    break;
                }
                case R.string.scanner_custom_option_bluebird_rfmode: {
                    int mode = (Integer) pref.get();
                    if (mReader.RF_GetRFMode() != mode) {
                        mReader.RF_SetRFMode(mode);
                    }
                    break;
                }
                case R.string.scanner_custom_option_bluebird_rfsession: {
                    int session = (Integer) pref.get();
                    if (mReader.RF_GetSession() != session) {
                        mReader.RF_SetSession(session);
                    }
                    break;
                }
                case R.string.scanner_custom_option_bluebird_rftoggle: {
                    int toggle = (Integer) pref.get();
                    if (mReader.RF_GetToggle() != toggle) {
                        mReader.RF_SetToggle(toggle);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
//endregion

//region Battery

    @Override
    public void requestBatteryState() {
        // Requires mReader to be set; it forwards the SDK battery status straight to
        // ScannerHelper.
        ScannerHelper.onScannerBatteryChanged(mReader.SD_GetBatteryStatus());
    }

    @Override
    public String getBluebirdRFR900Serialnum() {
        // Returns the serial only when the connect state is 1. Otherwise it returns a Korean "not
        // connected to the reader" message, so callers always get a displayable string.
        return mReader != null && (mReader.SD_GetConnectState() == 1)
                ? mReader.SD_GetSerialNumber()
                : "리더기와 연결되지 않았습니다.";
    }

    @Override
    public boolean useRemoveSearch() {
        // False when no listener is attached; otherwise the listener decides.
        return mListener != null && mListener.useRemoveSearch();
    }
//endregion

//region String

    /**
     * to get error message although which is not documented
     *
     * @param resultCode result code of the reader
     * @return name of the matching RFResult constant
     */
    protected static String parseResultCode(int resultCode) {
        // Looks up the number by reflection over the public int fields of RFResult and returns the
        // first field name whose value matches; getFields order decides between equal values. A
        // reflection error is printed, and both that case and no match give "UNKNOWN (n)".
        try {
            for (Field field : SDConsts.RFResult.class.getFields()) {
                if (int.class.equals(field.getType())) {
                    if (field.getInt(null) == resultCode) {
                        // 해당 코드의 상수명 반환
                        return field.getName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format((Locale) null, "UNKNOWN (%d)", resultCode);
    }
    /**
     * Maps reader result codes to Korean messages for the user. 0 gives the success text, unlisted
     * codes give "unknown error[code]", and for example -12 gives the low-battery message and -5
     * the not-connected message.
     */
    protected static String parseResultCodeToTranslate(int resultCode) {
        String message = "알 수 없는 오류[" + resultCode + "]";
        switch (resultCode) {
            case 0: {
                break;
            }
            case -12: {
                message = "배터리가 부족합니다.";
                break;
            }
            case -1: {
                message = "리더기 기타 에러입니다.";
                break;
            }
            case -3: {
                message = "Access PW 오류입니다.";
                break;
            }
            case -14: {
                message = "충전상태 에러입니다.";
                break;
            }
            case -16: {
                message = "리더기 통신 에러입니다.";
                break;
            }
            case -32: {
                message = "태그 접근시간이 초과 됐습니다.";
                break;
            }
            case 4: {
                message = "이미 인코딩된 태그입니다.";
                break;
            }
            case -36: {
                message = "지원되지 않는 API입니다.";
                break;
            }
            case -17: {
                message = "중지되었습니다. 다시 시도하세요.";
                break;
            }
            case 9: {
                message = "재시도 횟수가 초과하여 실패 됐습니다.";
                break;
            }
            case -6: {
                message = "리더기 모드 에러입니다.";
                break;
            }
            case -4: {
                message = "다른 명령어가 실행되고 있습니다.";
                break;
            }
            case -7: {
                message = "리더기 상태 혹은 조건 에러입니다.";
                break;
            }
            case -5: {
                message = "리더기와 연결되어 있지 않습니다.";
                break;
            }
            default:
                break;
        }

        return resultCode == 0 ? "성공 !" : message;
    }

    /**
     * get field name of specific class
     *
     * @param code value to look up
     * @param type class holding the constants,
     *             RFResult.class, SDResult.class or BCResult.class
     * @return class and constant name with the value
     */
    protected static String parseCode(int code, Class type) {
        // Works like parseResultCode for any constants class, but prefixes the declaring class's
        // simple name. Example: a match in RFResult gives "RFResult.NAME(code)"; no match gives
        // "UNKNOWN (code)".
        try {
            for (Field field : type.getFields()) {
                if (int.class.equals(field.getType())) {
                    if (field.getInt(null) == code) {
                        // 해당 what값의 상수명 반환
                        Class cls = field.getDeclaringClass();
                        return (cls.getSimpleName() + "." + field.getName() + "(" + code + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format((Locale) null, "UNKNOWN (%d)", code);
    }

    /**
     * Chooses the command-message and result constant classes by m.what (0 RF, 2 barcode, 1 SD),
     * and looks up arg1 in both, joined by " : ". Any other what gives "UNKNOWN what (n)".
     */
    protected String parseMessage(Message m) {
        switch (m.what) {
            case 0:
                return parseCode(m.arg1, SDConsts.RFCmdMsg.class) + " : " + parseCode(m.arg1, SDConsts.RFResult.class);

            case 2:
                return parseCode(m.arg1, SDConsts.BCCmdMsg.class) + " : " + parseCode(m.arg1, SDConsts.BCResult.class);

            case 1:
                return parseCode(m.arg1, SDConsts.SDCmdMsg.class) + " : " + parseCode(m.arg1, SDConsts.SDResult.class);

            default:
                return String.format((Locale) null, "UNKNOWN what (%d)", m.what);
        }
    }

    /**
     * Returns the first run of exactly eight digits as an int, or null when there is none.
     * Example: "abc12345678x" gives 12345678. Eight digits always fit in an int.
     */
    public static Integer parseFirmwareVersion(String buildversion) {
        Matcher matcher = Pattern.compile("[0-9]{8}").matcher(buildversion);

        if (matcher.find()) {
            return Integer.parseInt(matcher.group());
        }
        return null;
    }
//endregion

    protected boolean commonHandleMessage(Message msg) {
        if (msg.what == MESSAGE_WAIT_UNTIL_READING) {
            this.stop();
            return true;
        }
        switch (msg.what) {
            case 1: {// scanner notification
                switch (msg.arg1) {
                    case 45: {// trigger mode changed
                        // An RFID instance switches to BARCODE when arg2 is 1 and stays on RFID
                        // otherwise; a barcode instance always switches back to RFID. The new
                        // mode's name is then saved, and RFID is stored if ScannerHelper has no
                        // mode.
                        if (getMode() == MODE.RFID) {
                            ScannerHelper.SetMode(msg.arg2 == 1 ? MODE.BARCODE : MODE.RFID);
                        } else {
                            ScannerHelper.SetMode(MODE.RFID);
                        }
                        try {
                            DefPref.LAST_READER_MODE.set(ScannerHelper.getMode().name());
                        } catch (NullPointerException e) {
                            DefPref.LAST_READER_MODE.set(MODE.RFID.name());
                        }
                        return true;
                    }
                    case 47: {// reader woke up, arg2 == 0 : reconnect
                        // While the lock screen is up the event is consumed and ignored, so the
                        // reader is not reconnected behind the lock screen.
                        if (this.keyguardManager.inKeyguardRestrictedInputMode()) {
                            // in lock screen
                            return true;
                        }
                        // When arg2 is 0, a successful connect sets the trigger mode for this
                        // instance and reports the connection with battery status. On failure, the
                        // code is sent to the server and, on some device models, a sound is
                        // played. Any other outcome ends with onScannerConnect(false).
                        if (msg.arg2 == 0) {
                            int ret = mReader.SD_Connect();
                            if (ret == 0 || ret == -10) {
                                setMode();
                                ScannerHelper.onScannerConnected(100, 0, mReader.SD_GetBatteryStatus());
                                if (mListener != null) {
                                    mListener.onScannerConnect(mContext, true);
                                    mListener.onScannerMode(getMode());
                                }
                                return true;
                            }
                            DefCommon.readerConnectionInfoSendToServer(mContext, ret);
                            if (Build.MODEL.startsWith("EF5") || StringUtils.equalsAny(Build.MODEL, "EF400", "EF500")) {
                                ScannerHelper.playSound(SoundHelper.Type.SUCCESS);
                            }
                        }
                        if (mListener != null) {
                            mListener.onScannerConnect(mContext, false);
                        }
                        return true;
                    }
                    case 51: {// reader disconnected
                        // Reports the loss to ScannerHelper, the listener and the server, releases
                        // the scanner, and restarts discovery so the attach receiver can reconnect
                        // when the sled comes back.
                        ScannerHelper.onScannerDisConnected();
                        if (mListener != null) {
                            mListener.onScannerLost();
                        }
                        DefCommon.readerConnectionInfoSendToServer(mContext, "SLED_UNKNOWN_DISCONNECTED");
                        if (Build.MODEL.startsWith("EF5") || StringUtils.equalsAny(Build.MODEL, "EF400", "EF500")) {
                            ScannerHelper.playSound(SoundHelper.Type.SUCCESS);
                        }
                        ScannerHelper.Release(true);
                        ScannerHelper.startDiscovery();
                        return true;
                    }
                    // Trigger press starts reading; release stops it and calls wakeLock, which
                    // requires mContext to be a MenuActivity.
                    case 41: {// trigger pressed
                        start();
                        return true;
                    }
                    case 42: {// trigger released
                        stop();
                        ((MenuActivity) mContext).wakeLock();
                        return true;
                    }
                    case 43: {// battery status
                        ScannerHelper.onScannerBatteryChanged(msg.arg2);
                        return true;
                    }
                    default:
                        break;
                }
                break;
            }
            case 0: {// RF command result, arg2 : result code
                switch (msg.arg1) {
                    case 7: {
                        // Tag read results go to the read dialog with the raw constant name from
                        // parseResultCode, not the translated text the other cases use.
                        ScannerHelper.isDlgListenTagRead(msg.arg2 == 0, parseResultCode(msg.arg2));
                        return true;
                    }
                    case 15: {// tag lock
                        // A listening dialog gets the result first; only when no dialog takes it
                        // does the listener receive it. The write cases below follow the same
                        // order.
                        if (!ScannerHelper.isDlgListenTagLock(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2))) {
                            if (mListener != null) {
                                mListener.onScannerTagLock(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2));
                            }
                        }
                        return true;
                    }
                    case 16: {// tag kill
                        UsToast.show(mContext, parseResultCodeToTranslate(msg.arg2));
                        return true;
                    }
                    case 9: {// write access password
                        if (!ScannerHelper.isDlgListenTagWriteAccessPw(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2))) {
                            if (mListener != null) {
                                mListener.onScannerWriteAccessPw(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2));
                            }
                        }
                        return true;
                    }
                    case 10: {// write kill password
                        if (!ScannerHelper.isDlgListenTagWriteKillPw(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2))) {
                            if (mListener != null) {
                                mListener.onScannerWriteKillPw(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2));
                            }
                        }
                        return true;
                    }
                    case 11: {// write tag id
                        if (!ScannerHelper.isDlgListenTagWrite(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2))) {
                            if (mListener != null) {
                                mListener.onScannerWrite(msg.arg2 == 0, parseResultCodeToTranslate(msg.arg2));
                            }
                        }
                        return true;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // False hands the message to the subclass handler.
        return false;
    }

    /**
     * Inventory-based RFID reading. start is a Boolean that begins as null, so the first start()
     * and the first stop() both get past their guards.
     */
    public static class RFID extends Bluebird {
        protected Boolean start;

        public RFID(Context context, OnScannerListener listener) {
            super(context, listener);

        }

        /**
         * Runs on the main looper, so listener callbacks and sounds happen on the UI thread.
         * Messages that arrive before the reader is opened or after disconnect are dropped.
         */
        protected void initHandler() {
            connectivityHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    // nothing to do until the reader is opened
                    if (mReader == null) {
                        return;
                    }

                    if (commonHandleMessage(msg)) {
                        return;
                    }

                    switch (msg.what) {
                        case 0: {// RF command result

                            boolean done = false;
                            switch (msg.arg1) {
                                // info is everything after the first '='; without '=', indexOf
                                // gives -1, so info becomes the whole string.
                                case 18: {// inventory result : tagId;...=info, rssi between ':' and '^'

                                    if (msg.obj != null) {
                                        String[] fields = ((String) msg.obj).split("[;]");
                                        String tagId = fields[0];
                                        final String info = ((String) msg.obj).substring(((String) msg.obj).indexOf("=") + 1);


                                        if (tagId != null) {

                                            // Accepted lengths: with the company code checked
                                            // here, 24 or 28. Otherwise, when CD_DEPART is not
                                            // "V", 32 or 36, or any length while tagEncode is set.
                                            // When CD_DEPART is "V", 24, 28, 32 or 36. Tags of
                                            // other lengths leave done false.
                                            if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") ?
                                                    tagId.length() == 24 || tagId.length() == 28
                                                    : !DefSetting.CD_DEPART.equals("V") ?
                                                    tagId.length() == 32 || tagId.length() == 36 || tagEncode
                                                    : tagId.length() == 24
                                                    || tagId.length() == 28
                                                    || tagId.length() == 32
                                                    || tagId.length() == 36) {

                                                // Drops a 4-character prefix: 28 becomes 24 under
                                                // the company code, 36 becomes 32 otherwise. A
                                                // 28-character tag outside the company code keeps
                                                // its length.
                                                tagId = StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") ?
                                                        tagId.length() == 28 ? tagId.substring(4) : tagId :
                                                        tagId.length() == 36 ? tagId.substring(4) : tagId;


                                                boolean consume = false;
                                                // With onlyNewTag, a tag already in readTagSet is
                                                // skipped, and a new one is recorded before
                                                // filtering, so a tag the filter rejects is still
                                                // not offered again.
                                                if (mListener != null && start && !(onlyNewTag && readTagSet.contains(tagId))) {
                                                    if (onlyNewTag) {
                                                        readTagSet.add(tagId);
                                                    }
                                                    // While tagEncode is set the filter is bypassed and
                                                    // every accepted tag is consumed.
                                                    if (mFilter != null) {
                                                        if (tagEncode) {
                                                            consume = true;
                                                        } else {
                                                            consume = mFilter.doFilter(tagId);
                                                        }
                                                    } else {
                                                        consume = true;
                                                    }

                                                    if (consume) {

                                                        // With a selection or non-mapping mode, RSSI is read
                                                        // from the whole message between ':' and '^' (for
                                                        // example "...:-45.5^" gives -45.5), but only when
                                                        // onScannerFind accepts the tag.
                                                        if (isSelected || isNonMappingCode) {
                                                            if (mListener.onScannerFind(tagId)) {
                                                                String temp = ((String) msg.obj).substring(((String) msg.obj).indexOf(":") + 1, ((String) msg.obj).indexOf("^"));
                                                                double rssi = Double.parseDouble(temp);
                                                                mListener.onRssiOrLocCalculate(rssi);
                                                                playSound(SoundHelper.Type.TAG_FOUND, 1.0F);

                                                            }
                                                        } else {
                                                            // The TID dialog, the RFID dialog and then the
                                                            // listener are tried in that order; the first that
                                                            // returns true stops the chain. RSSI is reported
                                                            // only if the listener asks for it, and a plain beep
                                                            // plays otherwise.
                                                            if (ScannerHelper.listenDlgOfTid(tagId, info)
                                                                    || ScannerHelper.listenDlg(MODE.RFID, tagId)
                                                                    || mListener.onScannerRfidcode(tagId, info)) {

                                                                if (mListener.onScannerUseRssiOrLoc()) {
                                                                    String temp = ((String) msg.obj).substring(((String) msg.obj).indexOf(":") + 1, ((String) msg.obj).indexOf("^"));
                                                                    double rssi = Double.parseDouble(temp);
                                                                    mListener.onRssiOrLocCalculate(rssi);
                                                                    playSound(SoundHelper.Type.TAG_FOUND, 1.0F);
                                                                } else {
                                                                    playSound(SoundHelper.Type.BEEP_RFID, 1.0F);
                                                                }
                                                            }
                                                        }

                                                        // Counts every consumed tag, including those that no
                                                        // dialog or listener accepted.
                                                        DefSetting.TOTAL_READ_TIMES += 1;
                                                    }
                                                }
                                                done = consume;
                                            }
                                        }
                                    }

                                    break;
                                }
                                case 5:
                                // Single-tag results need no prefix stripping and have no
                                // tagEncode bypass. The two length clauses together require 24 or
                                // 28 characters under the company code and 32 or 36 otherwise.
                                case 7: {// single tag result : tagId;rssi:value
                                    boolean consume = false;
                                    if (msg.obj != null) {
                                        String[] fields = ((String) msg.obj).split("[;]");
                                        String tagId = fields[0];
                                        if (tagId != null && (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") || tagId.length() == 32 || tagId.length() == 36)
                                                && (!StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") || tagId.length() == 24 || tagId.length() == 28)) {

                                            if (mListener != null && start && !(onlyNewTag && readTagSet.contains(tagId))) {
                                                if (onlyNewTag) {
                                                    readTagSet.add(tagId);
                                                }
                                                consume = mFilter == null || mFilter.doFilter(tagId);
                                                if (consume) {


                                                    if (isSelected || isNonMappingCode) {
                                                        if (mListener.onScannerFind(tagId)) {

                                                            // Here RSSI is taken from the second field after its
                                                            // ':', for example "rssi:-50" gives -50.
                                                            String temp = fields[1].substring(fields[1].indexOf(":") + 1);
                                                            double rssi = Double.parseDouble(temp);
                                                            mListener.onRssiOrLocCalculate(rssi);
                                                            playSound(SoundHelper.Type.TAG_FOUND, 1.0F);
                                                        }
                                                    } else {

                                                        if (ScannerHelper.listenDlg(MODE.RFID, tagId)
                                                                || mListener.onScannerRfidcode(tagId)) {
                                                            playSound(SoundHelper.Type.BEEP_RFID);
                                                        }
                                                    }
                                                    DefSetting.TOTAL_READ_TIMES += 1;

                                                }
                                            }
                                            done = consume;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }

                            // A consumed tag cancels the timeout, and reading stops unless
                            // continousReading is set.
                            if (done) {
                                connectivityHandler.removeMessages(MESSAGE_WAIT_UNTIL_READING);
                                if (!continousReading) {
                                    stop();
                                }
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }
            };
        }

        /**
         * On the takeover path SD_Open is not called again: volume, selection and firmware version
         * are copied and the listener is told the mode but gets no onScannerConnect. On the fresh
         * path a failed SD_Open leaves mReader null. SD_Wakeup runs after any successful open,
         * connected or not. mListener must be non-null here.
         */
        @Override public boolean init(Bluebird oldBluebird) {
            // the Handler must exist before the Reader is obtained
            initHandler();

            if (oldBluebird != null) {
                oldBluebird.stop(false);
            }
            // reuse the connection of the previous instance when it is still connected
            if ((oldBluebird != null)
                    && (oldBluebird.mReader != null)
                    && (oldBluebird.mReader.SD_GetConnectState() == 1)) {
                mReader = Reader.getReader(mContext, connectivityHandler);
                setVolume(oldBluebird.getVolume());
                isSelected = oldBluebird.isSelected;
                mFirmwareVersion = oldBluebird.mFirmwareVersion;
                setMode();
                mListener.onScannerMode(getMode());
                mListener.onInitialize();
            } else {
                mReader = Reader.getReader(mContext, connectivityHandler);
                if (mReader.SD_Open()) {
                    int state = mReader.SD_GetConnectState();
                    if (state == 1) {
                        setMode();
                        mListener.onScannerConnect(mContext, true);
                        mListener.onScannerMode(getMode());
                        mListener.onInitialize();
                    }

                    mReader.SD_Wakeup();
                } else {
                    mReader = null;
                }
            }
            return isConnected();
        }

        @Override
        public void release(boolean disconnect) {
            clear();
            stop(false);
            mListener = null;
            if (disconnect) {
                disconnect();
            }
        }

        @Override public boolean isConnected() {
            // Connected means the reader exists and reports connect state 1.
            return mReader != null && mReader.SD_GetConnectState() == 1;
        }

        @Override public void start() {
            // start stays true even when the inventory call fails, so a further start() returns at
            // this guard until stop() runs.
            if (Boolean.TRUE.equals(start)) return;//Probably already start
            start = true;
            if (mReader != null) {
                int ret;

                // Listeners that use RSSI get a standard or locating inventory; others get the
                // custom inventory. isSelected is passed to each call, so an active selection
                // limits what is read.
                if (mListener.onScannerUseRssiOrLoc()) {
                    if (mListener.onScannerUseLocatingInventory()) {
                        ret = mReader.RF_PerformInventoryWithLocating(false, isSelected, true);
                    } else {
                        ret = mReader.RF_PerformInventory(false, isSelected, true);
                    }
                } else {
                    ret = mReader.RF_PerformInventoryCustom(2, 0, 6, "00000000", isSelected);

                }


                if (ret == 0) {
                    if (mListener != null) {
                        mListener.onScannerStart();
                    }
                    if (!waitUntilReading) {
                        // stop automatically when nothing is read in time
                        connectivityHandler.sendMessageDelayed(connectivityHandler.obtainMessage(MESSAGE_WAIT_UNTIL_READING),
                                WAIT_UNTIL_READING_TIME_MILLIS);
                    }
                } else if (ret == -12 || ret == -5) {
                    // Only low battery (-12) and not connected (-5) are shown to the user, as
                    // constant names; other failures are silent.
                    UsToast.show(mContext, parseResultCode(ret));
                }
            }
        }

        @Override public void stop() {
            // Clears the flag before stop(true), so stop(true) only halts the radio and notifies.
            if (Boolean.FALSE.equals(start)) return; //probably already stop
            start = false;
            stop(true);
        }

        @Override public void disconnect() {
            // After this the handler drops every message because mReader is null.
            if (mReader != null) {
                mReader.SD_Close();
                mReader = null;
            }
        }

        @Override public MODE getMode() {
            return MODE.RFID;
        }

        /**
         * Always cancels the timeout; the listener hears onScannerStop only when RF_StopInventory
         * returns 0 and notify is true.
         */
        @Override protected void stop(boolean notify) {
            if (connectivityHandler != null) {
                connectivityHandler.removeMessages(MESSAGE_WAIT_UNTIL_READING);
            }
            if (mReader != null) {
                int ret = mReader.RF_StopInventory();
                if (ret == 0) {
                    if (mListener != null && notify) {
                        mListener.onScannerStop();
                    }
                }
            }
        }

        /**
         * Trigger mode 0 is used by RFID and 1 by BARCODE; the mode is written only when the
         * reader reports a different value.
         */
        @Override protected void setMode() {
            if (mReader != null) {
                if (mReader.SD_GetTriggerMode() != 0) {
                    mReader.SD_SetTriggerMode(0);
                }
            }
        }
    }

    /**
     * Trigger-driven barcode reading on the same sled; each decode ends the read unless
     * waitUntilReading keeps the trigger armed.
     */
    public static class BARCODE extends Bluebird {

        private Boolean start;

        public BARCODE(Context context,OnScannerListener listener) {
            super(context,listener);
        }

        /**
         * Same as RFID.init except that mFirmwareVersion is not copied on the takeover path.
         */
        @Override public boolean init(Bluebird oldBluebird) {
            // the Handler must exist before the Reader is obtained
            initHandler();

            if (oldBluebird != null) {
                oldBluebird.stop(false);
            }
            // reuse the connection of the previous instance when it is still connected
            if ((oldBluebird != null) && (oldBluebird.mReader != null) && (oldBluebird.mReader.SD_GetConnectState() == 1)) {
                mReader = Reader.getReader(mContext, connectivityHandler);
                setVolume(oldBluebird.getVolume());
                isSelected = oldBluebird.isSelected;
                setMode();
                mListener.onScannerMode(getMode());
                mListener.onInitialize();
            } else {
                mReader = Reader.getReader(mContext, connectivityHandler);
                if (mReader.SD_Open()) {
                    int state = mReader.SD_GetConnectState();
                    if (state == 1) {
                        setMode();
                        mListener.onScannerConnect(mContext, true);
                        mListener.onScannerMode(getMode());
                        mListener.onInitialize();
                    }
                    mReader.SD_Wakeup();
                } else {
                    mReader = null;
                }
            }
            return isConnected();
        }

        /**
         * Barcode events: 81 calls start(), 82 calls stop(), and 80 delivers a decoded barcode in
         * msg.obj.
         */
        private void initHandler() {
            connectivityHandler = new Handler(Looper.getMainLooper()) {
                @Override public void handleMessage(Message msg) {

                    // nothing to do until the reader is opened
                    if (mReader == null) {
                        return;
                    }

                    if (commonHandleMessage(msg)) {
                        return;
                    }

                    switch (msg.what) {

                        case 2: {// barcode message
                            if (msg.arg1 == 81) {
                                start();
                            } else if (msg.arg1 == 82) {
                                stop();
                            } else if (msg.arg1 == 80) { //Barcode Decoding.

                                boolean done = false;
                                if (msg.obj != null) {
                                    // msg.obj : barcode;...
                                    String barcode = null;
                                    String[] fields = ((String) msg.obj).split("[;]");
                                    if (fields.length > 0) {
                                        // Removes every line break and trims. Example: "12345\r\n"
                                        // becomes "12345". A blank result is ignored.
                                        fields[0] = fields[0].replaceAll("(\\r\\n|\\r|\\n|\\n\\r)", "").trim();
                                        barcode = fields[0];
                                    }
                                    if (!DefCommon.isNullOrBlank(barcode)) {

                                        boolean consume = true;

                                        // A listening dialog gets the barcode first, otherwise the
                                        // listener does. stop() then ends the read, so each
                                        // trigger cycle yields one barcode.
                                        if (mListener != null && start) {
                                            if (!ScannerHelper.listenDlg(MODE.BARCODE, barcode)) {
                                                mListener.onScannerBarcode(barcode);
                                            }

                                            stop();
                                            done = consume;

                                        }
                                        if (done) {
                                            connectivityHandler.removeMessages(MESSAGE_WAIT_UNTIL_READING);
                                        }
                                    }
                                }
                                // Re-arms the trigger while still started if nothing was consumed
                                // or waitUntilReading is set. After a consumed barcode start is
                                // already false, so this reaches stop(), which returns at its
                                // guard.
                                if (!done || waitUntilReading) {
                                    if (Boolean.TRUE.equals(start)) {
                                        // keep reading while started
                                        mReader.BC_SetTriggerState(true);
                                    } else {
                                        stop();
                                    }
                                }
                            }
                            break;
                        }

                        case MESSAGE_CONTINOUS_READING: {
                            // Turns the barcode trigger back on for another read.
                            mReader.BC_SetTriggerState(true);
                            break;
                        }

                        default:
                            break;
                    }
                }
            };
        }

        @Override public void release(boolean disconnect) {
            clear();
            stop(false);
            mListener = null;
            if (disconnect) {
                disconnect();
            }
        }

        @Override public boolean isConnected() {
            // Unlike RFID, this does not query the connect state; a non-null reader counts as
            // connected.
            return mReader != null;
        }

        @Override public void start() {
            if (Boolean.TRUE.equals(start)) return; //Probably already start
            start = true;
            if (mReader != null) {
                // Drops any pending SDK messages (what 0, 1 and 2) so results left from an earlier
                // read are not processed in this one.
                connectivityHandler.removeMessages(0);
                connectivityHandler.removeMessages(1);
                connectivityHandler.removeMessages(2);

                mReader.BC_SetTriggerState(true);
                if (mListener != null) {
                    mListener.onScannerStart();
                }
                if (!waitUntilReading) {
                    // stop automatically when nothing is read in time
                    connectivityHandler.sendMessageDelayed(connectivityHandler.obtainMessage(MESSAGE_WAIT_UNTIL_READING), WAIT_UNTIL_READING_TIME_MILLIS);
                }
            }
        }

        @Override public void stop() {
            if (Boolean.FALSE.equals(start)) return; //Probably already stop
            start = false;
            stop(true);
        }

        @Override public void disconnect() {
            if (mReader != null) {
                mReader.SD_Close();
                mReader = null;
            }
        }

        /**
         * Cancels the timeout and continuous messages and any queued SDK messages, then turns the
         * trigger off. Unlike RFID, onScannerStop fires whenever notify is true, without checking
         * an SDK return code.
         */
        @Override protected void stop(boolean notify) {
            if (connectivityHandler != null) {
                connectivityHandler.removeMessages(MESSAGE_WAIT_UNTIL_READING);
                connectivityHandler.removeMessages(MESSAGE_CONTINOUS_READING);
            }
            if (mReader != null) {
                connectivityHandler.removeMessages(0);
                connectivityHandler.removeMessages(1);
                connectivityHandler.removeMessages(2);
                mReader.BC_SetTriggerState(false);
                if (mListener != null && notify) {
                    mListener.onScannerStop();
                }
            }
        }

        @Override public MODE getMode() {
            return MODE.BARCODE;
        }

        @Override protected void setMode() {
            if (mReader != null) {
                if (mReader.SD_GetTriggerMode() != 1) {
                    mReader.SD_SetTriggerMode(1);
                }
            }
        }
    }
}
