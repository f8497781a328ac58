package co.kr.veldazo.sled;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.mypidion.custommanager.ICustomService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class BTReader extends AbstractReader implements IBluetoothManager {
    private static final String TAG = BTReader.class.getSimpleName();
    private static BTReader mSLED = null;

    private static final Object mClassLock = new Object();

    private BTProtocol mBPro;
    private SbParamTable mSbParams;

    private Context mContext;
    private Handler mUiHandle;
    private boolean mbReady;
    /**
     * The index is the barcode trigger mode value. BC_SetBarcodeTriggerMode sends the name at that
     * index and BC_GetBarcodeTriggerMode maps the returned name back to it, so reordering changes
     * both.
     */
    private static final String[] triggerModeName = { "Level", "Pulse", "Edge", "Autostand"};
    /**
     * Version string used by isVersionAtLeast; null means ask the sled again. It is cleared by
     * getReader, SD_Open and SD_Close.
     */
    private String mSDVersionCache;

    /**
     * Settings backed up by syncInventoryConfig(true) and restored by syncInventoryConfig(false);
     * created on first use.
     */
    private InventoryParams mInvParams;

    private BTReader(Context context, Handler handle) {
        Logger.log(3, false, TAG, "BTReader");

        // With a null argument the reader stays unusable. mbReady is false and every guarded call
        // fails at isReaderAvailable until getReader supplies both; mSbParams also stays null on
        // this path.
        if (context == null || handle == null) {
            Logger.log(0, true, TAG, "Error, Create Reader Failed. " + "context or handler is null");
            mbReady = false;
            return;
        }

        mContext = context;
        mUiHandle = handle;

        mbReady = true;
        mSDVersionCache = null;

        mSbParams = new SbParamTable();
    }

    /**
     * [API] Gets Reader object
     *
     * @param context A context
     * @param handler A handler to catch values returned from SLED
     * @return On success, returns "BTReader instance", on failure, returns null
     */
    public synchronized static BTReader getReader(Context context, Handler handler) {
        // Both arguments are required; a null returns null and leaves the existing instance
        // untouched. Later calls reuse the one instance and replace its context and handler.
        Logger.log(3, false, TAG, "getReader");

        if (context == null || handler == null) {
            Logger.log(0, true, TAG, "getReader argument Error");
            return null;
        }

        if (mSLED == null) {
            mSLED = new BTReader(context, handler);
        } else {
            synchronized (mClassLock) {
                // Command state 2 is stopped with RF_StopInventory before the handler changes,
                // which also restores any locating settings backed up in mInvParams.
                if(mSLED.mBPro != null && mSLED.mBPro.getCommandState() == 2)
                    mSLED.RF_StopInventory();

                mSLED.reInit(context, handler);
            }
        }

        return mSLED;
    }

    private void reInit(Context context, Handler handler) {
        // Same null rule as the constructor. The protocol object is moved to the new context and
        // handler only when it is already open; otherwise SD_Open passes them on when it runs.
        Logger.log(3, false, TAG, "reInit");
        if (context == null || handler == null) {
            Logger.log(0, true, TAG, "Error, Create Reader Failed. context or handler is null");
            mbReady = false;
            return;
        }

        mContext = context;
        mUiHandle = handler;

        mbReady = true;
        // Clearing the version cache makes the next isVersionAtLeast read the version from the
        // sled again.
        mSDVersionCache = null;

        if (mSbParams == null)
            mSbParams = new SbParamTable();

        if (mBPro != null && mBPro.isOpened()) {
            mBPro.updateContext(mContext, mUiHandle);
        }
    }

    private boolean isBtConnected() {
        Logger.log(3, false, TAG, "isBTConnected");
        // BT_GetConnectState reports 0 when the adapter is off or there is no protocol object, so
        // the guards return -5 in those cases before checkCondition could return -7.
        int boolConnect = BT_GetConnectState();
        if (boolConnect == 2)
            return true;
        else
            return false;
    }

    private boolean isReaderAvailable() {
        Logger.log(3, false, TAG, "isReaderAvailable");
        if (mbReady == false) {
            Logger.log(0, true, TAG, "Reader is not available. Retry GetReader.");
        }

        return mbReady;
    }

    private boolean isBtObjectAvailable() {
        Logger.log(3, false, TAG, "isBTObjectAvailable");
        if (mBPro == null) {
            Logger.log(0, true, TAG, "Bluetooth object is not exist");
            return false;
        }

        return true;
    }

    private boolean isRfidMode() {
        Logger.log(3, false, TAG, "isRFIDMode");
        // Only trigger mode 0 counts as RFID mode. An error code from SD_GetTriggerMode also
        // counts as not RFID, so the inventory calls return -6.
        if(SD_GetTriggerMode() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isHotswapState() {
        Logger.log(3, false, TAG, "checkHotswapState");
        // Precondition: mBPro is not null; every caller has passed checkCondition first.
        return mBPro.isHotswapState();
    }

    /**
     * True only when the reader has a context and handler and SD_Open has created the protocol
     * object that SD_Close has not yet cleared.
     */
    private boolean checkCondition() {
        Logger.log(3, false, TAG, "checkCondition");
        if (!isReaderAvailable() || !isBtObjectAvailable())
            return false;
        else
            return true;
    }

    private boolean isCommandBusy() {
        // A missing protocol object counts as busy. Any nonzero command state, including a running
        // inventory, refuses the new command with -4.
        if (mBPro != null) {
            if (mBPro.getCommandState() != 0) {
                Logger.log(0, true, TAG, "Can't process command. Other command is processing." + mBPro.getCommandState());
                return true;
            } else
                return false;
        } else
            return true;
    }

    private boolean isCommandBlocked() {
        // Unlike isCommandBusy, a missing protocol object does not count as blocked here.
        if (mBPro != null && mBPro.isCommandBlocked()) {
            Logger.log(0, true, TAG, "Can't process command. blocked. Other command is processing.");
            return true;
        } else
            return false;
    }

    private static int checkAccessPassword(String accessPassword) {
        Logger.log(3, false, TAG, "checkAccessPassword");

        // Only the length is checked: exactly 8 characters, and null is rejected. Returns 0 or -3.
        if (accessPassword != null && accessPassword.length() == 8) return 0;

        Logger.log(0, true, TAG, "accessPassword length error. Correct length = SDConsts.ACCESS_PASSWORD_LENGTH");
        return -3;
    }

    private static int checkMemType(int memType) {
        Logger.log(3, false, TAG, "checkMemType");
        // Memory types 0 to 3 inclusive are accepted.
        if (memType <= 3 && memType >= 0)
            return 0;

        Logger.log(0, true, TAG, "RFMemType range = SDConsts.RFMemType.RESERVED ~ SDConsts.RFMemType.USER");
        return -3;
    }

    /**
     * These helpers only log and forward to mBPro; none tests it for null, so callers must have
     * passed checkCondition.
     */
    private int processSbCmd(byte cmd) {
        Logger.log(3, false, TAG, "processSBCmd b");
        return mBPro.sendSbCommand(cmd);
    }

    private int processSbCmdBytes(byte cmd, byte[] data) {
        Logger.log(3, false, TAG, "processSBCmd b b[]");
        return mBPro.sendSbCommandWithData(cmd, data);
    }

    private int processSdCmd(byte cmd) {
        Logger.log(3, false, TAG, "processSDCmd b");
        return mBPro.sendSdCommand(cmd);
    }

    private String processSdCmdString(byte cmd) {
        Logger.log(3, false, TAG, "processSDCmdString b");
        String strMsg = mBPro.sendSdCommandForString(cmd);

        // Error codes -1 and -32 arrive as decimal strings and are replaced with readable text.
        // Any other string, including null and other error codes, passes through unchanged.
        if (Integer.toString(-1).equals(strMsg))
            strMsg = "Error";
        else if (Integer.toString(-32).equals(strMsg))
            strMsg = "Timeout error";

        return strMsg;
    }

    private int processSdCmdWithArg(byte cmd, byte arg) {
        Logger.log(3, false, TAG, "processSDCmd b b");
        return mBPro.sendSdCommandWithArg(cmd, arg);
    }

    private int processSdCmdBytes(byte cmd, byte[] data) {
        Logger.log(3, false, TAG, "processSDCmd b b[]");
        return mBPro.sendSdCommandWithData(cmd, data);
    }

    /**
     * Checks whether the date part of the cached SLED firmware version is at least the given value
     * @param versionToCompare - value to compare against
     * @return whether the SLED is at least version specified
     */
    private boolean isVersionAtLeast(int versionToCompare) {
        // The version is read once and cached. Characters 7 to 14 of the version string are parsed
        // as an integer and compared with the argument. Example: if those characters are
        // "20160801", the value 20160801 passes a check against 20160725 and fails one against
        // 20161104.
        boolean isAtLeast = false;

        if(mSDVersionCache == null) {
            mSDVersionCache = SD_GetVersion();
        }

        // Error results of SD_GetVersion ("Error", "Timeout error", "-15", "-4" and the like) are
        // shorter than 15 characters. They are not cached, so the next call asks the sled again.
        if(mSDVersionCache != null && mSDVersionCache.length() >= 15) {
            String date = mSDVersionCache.substring(0, 15);
            try {
                // A string of 15 or more characters whose date part is not numeric stays cached,
                // so every later check returns false until the cache is cleared by getReader,
                // SD_Open or SD_Close.
                int dateValue = Integer.parseInt(date.substring(7, date.length()));
                if (dateValue >= versionToCompare)
                    isAtLeast = true;
            } catch (NumberFormatException e) {
                Logger.log(0, true, TAG, "NumberFormatException");
            }

        } else {
            mSDVersionCache = null;
        }

        return isAtLeast;
    }

    private int getBatteryLevel() {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without subscribing. This is the host device's battery, not the sled's. The raw
        // EXTRA_LEVEL is returned without scaling by EXTRA_SCALE, and a missing extra reads as 0.
        Intent batteryStatus = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    private static boolean isRfr900FirmwareFile(String filePath) {
        // Accepts a file only if it exists, is longer than 15 bytes, and its last 15 bytes, read
        // as characters by bytesToString, contain "RFR900". Any read exception rejects the file.
        // The whole file is loaded into memory.
        File firmwareFile = new File(filePath);

        if (!firmwareFile.exists()) return false;
        int size = (int)firmwareFile.length();
        byte[] bytes = new byte[size];
        try{
            InputStream buf = new FileInputStream(firmwareFile);
            try {
                buf.read(bytes);
            } finally {
                buf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The last 15 bytes of the file carry the model information
        if (size > 15) {
            byte[] aboutData = new byte[15];
            // For a 1000-byte file, bytes 985 to 999 are copied.
            System.arraycopy(bytes, bytes.length - 15, aboutData, 0, aboutData.length);
            String bytesToString = bytesToString(aboutData);
            if (bytesToString != null) {
                if (bytesToString.contains("RFR900")){
                    return true;
                }
            }
        }
        return false;
    }

    private static String bytesToString(byte[] text) {
        StringBuilder stringBuilder = new StringBuilder();
        // Reads exactly 15 elements, so the array must hold at least 15. Each byte goes to two hex
        // digits and back, giving a char from 0 to 255 instead of a sign-extended value; byte -1
        // becomes "FF", then 255.
        for (int i = 0; i < 15; i++) {
            stringBuilder.append((char)SledUtil.parseIntWithRadix(String.format("%02X", text[i]), 16));
        }
        return stringBuilder.toString();
    }

    private static boolean checkRegionForSerial(int moduleType, String serialStr) {
        // Returns false only for a serial that contains "RFR900" but not "RFR900-" and lacks the
        // token required for moduleType. Serials without "RFR900", serials with "RFR900-" and
        // unknown module types all pass. serialStr must not be null; every caller tests for null
        // first.
        if (serialStr.contains("RFR900")) {
            if (!serialStr.contains("RFR900-")) {
                switch (moduleType) {
                    case 0:
                        if (serialStr.contains("RFR900N") || serialStr.contains("RFR900SN"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "Not supported region.");
                            return false;
                        }
                    case 1:
                        if (serialStr.contains("RFR900W") || serialStr.contains("RFR900SW"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "Not supported region.");
                            return false;
                        }
                    case 2:
                        if (serialStr.contains("RFR900J1"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_1.");
                            return false;
                        }
                    case 3:
                        if (serialStr.contains("RFR900J2"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except JAPAN_2.");
                            return false;
                        }
                    case 4:
                        // "RFR900C" is a prefix of "RFR900CL", so CL serials are excluded here
                        // explicitly; case 8 is the one that accepts them.
                        if ((serialStr.contains("RFR900C")) && !(serialStr.contains("RFR900CL")))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except CHINA.");
                            return false;
                        }
                    case 5:
                        if (serialStr.contains("RFR900EG"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except EGYPT.");
                            return false;
                        }
                    case 6:
                        if (serialStr.contains("RFR900DZ"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except ALGERIA.");
                            return false;
                        }
                    case 7:
                        if (serialStr.contains("RFR900MA"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except MOROCCO.");
                            return false;
                        }
                    case 8:
                        if (serialStr.contains("RFR900CL"))  {
                            break;
                        } else {
                            Logger.log(0, true, TAG, "This RFR900 can't change to other region except CHILE.");
                            return false;
                        }
                    default:
                        // An unknown module type is only logged; the method still returns true.
                        Logger.log(0, true, TAG, "This device has abnormal serial number");
                        break;
                }
            }
        }

        return true;
    }

    private int syncInventoryConfig(boolean doApply) {
        // With doApply true, this backs up singulation, duty cycle, dwell time, radio power,
        // toggle and selection flag into mInvParams and writes the locating values. With false, it
        // writes the backups back in the same order. Each setting is read before it is written.
        // The first negative read or nonzero write is returned at once and the later steps do not
        // run.
        int errCode = 0;

        if (doApply) {
            if (mInvParams == null) {
                mInvParams = new InventoryParams();
            }

            //backup inventory settings & set inventory settings for performing
            int data = mBPro.getRfParam(33);
            if (data >= 0) {
                mInvParams.setSingulation(data);
            } else {
                return data;
            }

            data = mBPro.getRfParam(26);
            if (data >= 0) {
                mInvParams.setMinSingulation(data);
            } else {
                return data;
            }

            data = mBPro.getRfParam(28);
            if (data >= 0) {
                mInvParams.setMaxSingulation(data);
            } else {
                return data;
            }

            String strDutyCycle = mBPro.getRfValue(52);
            int dutyCycle = -1;

            // An empty reply leaves dutyCycle at -1, which is returned as the error.
            if(!"".equals(strDutyCycle)) {
                dutyCycle = SledUtil.parseIntOrMinusOne(strDutyCycle);
            }

            if (dutyCycle >= 0) {
                mInvParams.setDutyCycle(dutyCycle);
            } else {
                return dutyCycle;
            }

            data = mBPro.getRfParam(19);
            if (data >= 0) {
                mInvParams.setDwelltime(data);
            } else {
                return data;
            }

            data = mBPro.getRfParam(31);
            if (data >= 0) {
                mInvParams.setRadioPower(data);
            } else {
                return data;
            }

            data = mBPro.getRfParam(40);
            if (data >= 0) {
                mInvParams.setToggle(data);
            } else {
                return data;
            }

            data = -1;
            String strSelFlag = mBPro.getRfValue(39);
            if(!"".equals(strSelFlag)) {
                data = SledUtil.parseIntOrMinusOne(strSelFlag);
            }
            if (data >= 0) {
                mInvParams.setSelectionFlag(data);
            } else {
                return data;
            }

            // Marked running once every setting is backed up and before the first write;
            // RF_StopInventory restores the backups only when this flag is set.
            mInvParams.setRunning(true);

            // Locating singulation: current 1, minimum 0, maximum 15, in the order
            // RF_SetSingulationControl uses.
            errCode = mBPro.setRfParams(33,
                    Integer.toString(1),
                    Integer.toString(0),
                    Integer.toString(15), Integer.toString(0));

            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfValue(52, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfParams(19, Integer.toString(50), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            // 300 is on the ×10 scale of RF_SetRadioPowerState, so this is power 30.
            errCode = mBPro.setRfParams(31, Integer.toString(300), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfParams(40, Integer.toString(1), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfValue(39, Integer.toString(3));
            if (errCode != 0)
                return errCode;
        } else {
            // revert inventory settings
            if (mInvParams == null)
                return 0;

            errCode = mBPro.setRfParams(33,
                    Integer.toString(mInvParams.getSingulation()),
                    Integer.toString(mInvParams.getMinSingulation()),
                    Integer.toString(mInvParams.getMaxSingulation()),
                    Integer.toString(0));

            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfValue(52, Integer.toString(mInvParams.getDutyCycle()));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfParams(19, Integer.toString(mInvParams.getDwelltime()), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            // The stored power is multiplied by 10 for the write, the same scale
            // RF_SetRadioPowerState uses; a stored 25 is written as "250".
            errCode = mBPro.setRfParams(31, Integer.toString(mInvParams.getRadioPower()*10), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfParams(40, Integer.toString(mInvParams.getToggle()), null, null, Integer.toString(0));
            if (errCode != 0)
                return errCode;

            errCode = mBPro.setRfValue(39, Integer.toString(mInvParams.getSelectionFlag()));
            if (errCode != 0)
                return errCode;

            // If any restore write fails, running stays true, so the next successful
            // RF_StopInventory tries the restore again.
            mInvParams.setRunning(false);
            mInvParams.reset();
        }

        return errCode;
    }

    private int setPowerLimit(int powerLimit) {
        Logger.log(3, false, TAG, "RF_SetPowerLimitation");

        // Accepts 0 to 30. The limit is written ×10 to config 43, except that 30 is written as 0;
        // for example 26 becomes "260". The write is skipped when config 44 already equals the
        // requested value after the 30-to-0 mapping and before scaling.
        if (powerLimit > 30 || powerLimit < 0){
            Logger.log(0, true, TAG, "RFPower range = 0 ~ SDConsts.RFPower.MAX_POWER");
            return -3;
        }

        if(powerLimit == 30)
            powerLimit = 0;

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        int curPowerLimit = mBPro.getRfConfig(44);
        if(curPowerLimit == powerLimit) return 0;

        return mBPro.setRfConfig(43, Integer.toString(powerLimit * 10));
    }

    private static int checkTamType(int tamType) {
        Logger.log(3, false, TAG, "check_ND_TamType");
        // TAM type must be 1 or 2.
        if (tamType <= 2 && tamType > 0)
            return 0;

        Logger.log(0, true, TAG, "RFTamType range = SDConsts.RFTamType.TAM1 ~ SDConsts.RFTamType.TAM2");
        return -3;
    }

    /**
     * [API] Enables Bluetooth adapter
     *
     * @return Return true on success, or return false
     */
    @Override
    public boolean BT_Enable() {
        Logger.log(3, false, TAG, "BT_Enable");
        // Without a protocol object BT_IsEnabled reports false, so this ends in the branch that
        // returns false.
        if (!BT_IsEnabled()) {
            if(mBPro != null)
                return mBPro.enableBluetooth();
            else
                return false;
        } else {
            Logger.log(2, true, TAG, "Bluetooth is already enabled");
            return true;
        }
    }

    /**
     * [API] Disables Bluetooth adapter
     *
     * @return Return true on success, or return false
     */
    @Override
    public boolean BT_Disable() {
        Logger.log(3, false, TAG, "BT_Disable");
        // Without a protocol object BT_IsEnabled reports false, so this logs "already disabled"
        // and returns true without touching the adapter.
        if (BT_IsEnabled()) {
            if(mBPro != null)
                return mBPro.disableBluetooth();
            else
                return false;
        } else {
            Logger.log(2, true, TAG, "Bluetooth is already disabled");
            return true;
        }
    }

    /**
     * [API] Checks if Bluetooth adapter is enabled
     *
     * @return If adapter is state_on return true
     *         If adapter is not state_on return false
     */
    @Override
    public boolean BT_IsEnabled() {
        Logger.log(3, false, TAG, "BT_IsEnabled");

        // Reports false whenever there is no protocol object, whatever the adapter state; every
        // guard that starts with this check then returns -15.
        if(mBPro != null)
            return mBPro.isBluetoothEnabled();
        else
            return false;
    }

    /**
     * [API] Returns a set of currently paired devices
     *
     * @return A Bluetooth set of bonded devices
     */
    @Override
    public Set<BluetoothDevice> BT_GetPairedDevices() {
        Logger.log(3, false, TAG, "BT_GetPairedDevices");

        if (BT_IsEnabled()) {
            if(mBPro != null) {
                return mBPro.getPairedDevices();
            } else
                return null;
        } else {
            Logger.log(2, true, TAG, "Bluetooth is not enable state");
            return null;
        }
    }

    /**
     * [API] Starts scanning bluetooth devices
     *
     * @return Return booleanTrue if start scanning is successful and false if not
     */
    @Override
    public boolean BT_StartScan() {
        Logger.log(3, false, TAG, "BT_StartScan");

        if (BT_IsEnabled() && mBPro != null) {
            // Scanning is refused while connecting (1) or connected (2).
            if (mBPro.getConnectState() == 0) {
                mBPro.startScan();
                return true;
            } else
                Logger.log(2, true, TAG, "Can't execute Bluetooth scanning in Bluetooth connected state");
        }

        return false;
    }

    /**
     * [API] Stops scanning bluetooth devices
     *
     * @return Return boolean true if stop scanning is successful and false if not
     */
    @Override
    public boolean BT_StopScan() {
        Logger.log(3, false, TAG, "BT_StopScan");
        if (BT_IsEnabled() && mBPro != null) {
            mBPro.stopScan();
            return true;
        } else {
            return false;
        }
    }

    /**
     * [API] Connect to SLED
     *
     * @param address - bluetooth address of device.
     * @return  Return 0 (SDConsts.SUCCESS) if connection is successful
     *          Return -18 (SDConsts.BluetoothError.ALREADY_CONNECTING) if already connecting
     *          Return -10 (SDConsts.BluetoothError.ALREADY_BOND) if already bonded
     *          Return -40 if Bluetooth is disabled or unavailable, or the address is null
     */
    @Override
    public int BT_Connect(String address) {
        Logger.log(3, false, TAG, "BT_Connect");

        if (!BT_IsEnabled() || mBPro == null || address == null)
            return -40;

        int state = mBPro.getConnectState();
        if (state == 0) {
            // Returns 0 once the address is handed to connect; the outcome of that call is not
            // checked here.
            mBPro.connect(address);
            return 0;
        }
        else if (state == 1)
            return -18;
        else
            return -10;
    }

    /**
     * [API] Disconnects from connected SLED
     *
     * @return Return 0 (SDConsts.SUCCESS) on success or
     *         Return -9 (SDConsts.BluetoothError.NOTHING_TO_DISCONNECT) if currently not connected or
     *         Return -40 if Bluetooth is disabled or unavailable
     */
    @Override
    public int BT_Disconnect() {
        Logger.log(3, false, TAG, "BT_Disconnect");

        if (!BT_IsEnabled() || mBPro == null)
            return -40;

        int state = mBPro.getConnectState();
        // Disconnects in both the connecting and the connected state.
        if (state != 0) {
            mBPro.disconnect();
            return 0;
        } else
            return -9;
    }

    /**
     * [API] Return connection status
     *
     * @return 0 : Not connected
     *         1 : Connecting
     *         2 : Connected
     */
    @Override
    public int BT_GetConnectState() {
        Logger.log(3, false, TAG, "BT_GetConnectState");

        if(BT_IsEnabled() && mBPro != null)
            return mBPro.getConnectState();
        else
            return 0;
    }

    /**
     * [API] Unbonds(Unpairs) the connected or previously connected SLED
     *
     * @param address bluetooth address to unpair
     * @return Return true if the request has been initiated, Otherwise return false
     */
    @Override
    public boolean BT_UnpairDevice(String address) {
        Logger.log(3, false, TAG, "BT_UnpairDevice");
        if (!BT_IsEnabled() || mBPro == null || address == null) return false;

        return mBPro.unpairDevice(address);
    }

    /**
     * [API] Unbonds(Unpairs) all devices
     *
     * @return Return true if the request has been initiated, Otherwise return false
     */
    @Override
    public boolean BT_UnpairAllDevices() {
        Logger.log(3, false, TAG, "BT_UnpairAllDevices");
        if (!BT_IsEnabled() || mBPro == null) return false;

        // Returns true without any result from unpairAllDevices.
        mBPro.unpairAllDevices();
        return true;
    }

    /**
     * [API] Returns device name of connected SLED
     *
     * @return Return device name, null otherwise
     */
    @Override
    public String BT_GetConnectedDeviceName() {
        Logger.log(3, false, TAG, "BT_GetConnectedDeviceName");
        if (BT_GetConnectState() == 2)
            return mBPro.getConnectedDeviceName();
        else
            return null;
    }

    /**
     * [API] Returns device address of connected SLED
     *
     * @return Return device address, null otherwise
     */
    @Override
    public String BT_GetConnectedDeviceAddr() {
        Logger.log(3, false, TAG, "BT_GetConnectedDeviceAddr");
        if (BT_GetConnectState() == 2)
            return mBPro.getConnectedDeviceAddress();
        else
            return null;
    }

    /**
     * [API] Sets RF frequency band.
     *
     * @param region RF_SetRegion Channel 기본값 부여.
     * @param Channel_list Channel list that you want to set
     * @return On success, SDConsts.SUCCESS, otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetEnableChannels(int region, String[] Channel_list) {
        Logger.log(3, false, TAG, "RF_SetEnableChannels");
        int ret;
        String serialStr;

        if (!BT_IsEnabled()) return -15;
        if (!isBtConnected()) return -5;
        if (!checkCondition()) return -7;

        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // Module type depends on the requested region, and the serial from SD command 9 must allow
        // it; a null serial skips that check. Power limits then follow module type: 7 gets 26; 5,
        // 6 and 8 get 17; 3 gets 24; 1, 2 and 4 get 30; 0 depends on region (12: 5, 28: 26, 33:
        // 20, 35: 14, 34: 27, others 30). Any other module type gets no limit. The limit result is
        // ignored, so a failed limit does not stop the channel change.
        int moduleType = mBPro.getModuleType(region);
        serialStr = processSdCmdString((byte) 9);

        if (serialStr != null && !checkRegionForSerial(moduleType, serialStr)) {
            return -1;
        }

        // Apply the power limit for the module type and region
        if (moduleType == 7) {
            setPowerLimit(26);
        } else if (moduleType != 0 && moduleType != 1 && moduleType != 2 && moduleType != 3 && moduleType != 4) {
            if (moduleType == 5 || moduleType == 6 || moduleType == 8) {
                setPowerLimit(17);
            }
        } else if (moduleType == 0) {
            if (region == 12) {
                setPowerLimit(5);
            } else if (region == 28) {
                setPowerLimit(26);
            } else if (region == 33) {
                setPowerLimit(20);
            } else if (region == 35) {
                setPowerLimit(14);
            } else if (region == 34) {
                setPowerLimit(27);
            } else {
                setPowerLimit(30);
            }
        } else if (moduleType == 3) {
            setPowerLimit(24);
        } else {
            setPowerLimit(30);
        }

        ret = mBPro.setEnableChannels(region, Channel_list);

        return ret;
    }

    /**
     * [API] Sets RF frequency band.
     *
     * @param region RF_SetRegion Channel 기본값 부여.
     * @param Channel_list Channel list that you want to set
     * @return On success, SDConsts.SUCCESS, otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetEnableChannels(String region, String[] Channel_list) {
        Logger.log(3, false, TAG, "RF_SetEnableChannels");
        int ret;
        String serialStr;

        if (!BT_IsEnabled()) return -15;
        if (!isBtConnected()) return -5;
        if (!checkCondition()) return -7;

        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int regTmp = BTProtocol.regionFromIso(region);
        int moduleType = mBPro.getModuleType(regTmp);
        serialStr = processSdCmdString((byte) 9);

        if (serialStr != null && !checkRegionForSerial(moduleType, serialStr)) {
            return -1;
        }

        // Apply the power limit for the module type and region
        if (moduleType == 7) {
            setPowerLimit(26);
        } else if (moduleType != 0 && moduleType != 1 && moduleType != 2 && moduleType != 3 && moduleType != 4) {
            if (moduleType == 5 || moduleType == 6 || moduleType == 8) {
                setPowerLimit(17);
            }
        } else if (moduleType == 0) {
            if (regTmp == 12) {
                setPowerLimit(5);
            } else if (regTmp == 28) {
                setPowerLimit(26);
            } else if (regTmp == 33) {
                setPowerLimit(20);
            } else if (regTmp == 35) {
                setPowerLimit(14);
            } else if (regTmp == 34) {
                setPowerLimit(27);
            } else {
                setPowerLimit(30);
            }
        } else if (moduleType == 3) {
            setPowerLimit(24);
        } else {
            setPowerLimit(30);
        }

        ret = mBPro.setEnableChannels(regTmp, Channel_list);

        return ret;
    }

    /**
     * [API] @hide Sets RF frequency band.
     *
     * @param region RF_SetRegion Channel 기본값 부여.
     * @return On success, SDConsts.SUCCESS, otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_SetRegionISO(String region) {
        Logger.log(3, false, TAG, "RF_SetRegionISO");
        int ret;
        String serialStr;

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        int regTmp = BTProtocol.regionFromIso(region);

        // Only region codes 0 to 37 are accepted after the ISO lookup; any other code returns -3.
        if (regTmp > 37 || regTmp < 0){
            Logger.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.MYANMAR");
            return -3;
        }

        int moduleType = mBPro.getModuleType(regTmp);
        serialStr = processSdCmdString((byte) 9);

        if (serialStr != null && !checkRegionForSerial(moduleType, serialStr)) {
            return -1;
        }

        // Apply the power limit for the module type and region
        if (moduleType == 7) {
            setPowerLimit(26);
        } else if (moduleType != 0 && moduleType != 1 && moduleType != 2 && moduleType != 3 && moduleType != 4) {
            if (moduleType == 5 || moduleType == 6 || moduleType == 8) {
                setPowerLimit(17);
            }
        } else if (moduleType == 0) {
            if (regTmp == 12) {
                setPowerLimit(5);
            } else if (regTmp == 28) {
                setPowerLimit(26);
            } else if (regTmp == 33) {
                setPowerLimit(20);
            } else if (regTmp == 35) {
                setPowerLimit(14);
            } else if (regTmp == 34) {
                setPowerLimit(27);
            } else {
                setPowerLimit(30);
            }
        } else if (moduleType == 3) {
            setPowerLimit(24);
        } else {
            setPowerLimit(30);
        }

        // The region goes to config 11, the entry RF_GetRegion reads.
        ret = mBPro.setRfConfig(11, Integer.toString(regTmp));

        return ret;
    }

    /**
     * [API] Checks if iso of protocol is same as input nation
     *
     * @param nation RFRegion.(nation)
     * @return True on match, False otherwise
     */
    @Override
    public boolean RF_checkRegionISO(String nation) {
        Logger.log(3, false, TAG, "RF_GetRegion");

        // Runs no guards and reads config 11 from mBPro directly, so SD_Open must already have
        // created the protocol object.
        int Countryinput = BTProtocol.regionFromIso(nation);

        if (Countryinput > 37 || Countryinput < 0){
            Logger.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.MYANMAR");
            return false;
        }

        int devRegion = mBPro.getRfConfig(11);
        Logger.log(3, false, TAG, "RF_checkRegionISO::nation = " + Countryinput + " ,devRegion = " + devRegion);

        if(Countryinput == devRegion) return true;
        else return false;
    }

    /**
     * [API] Returns currently enabled channel index list
     *
     * @return On failure, return null
     */
    @Override
    public String[] RF_GetEnableChannels() {
        Logger.log(3, false, TAG, "RF_GetEnableChannels");
        if (!checkCondition()) return null;
        return mBPro.getEnableChannels();
    }

    /**
     * [API] Returns default channel list of region which is set
     *
     * @return On failure, return null
     */
    @Override
    public String[] RF_GetDefaultChannels() {
        Logger.log(3, false, TAG, "RF_GetDefaultChannels");
        if (!checkCondition()) return null;

        int region = mBPro.getRfConfig(11);
        String serialStr;

        // Uses the region currently in config 11; null is returned when the serial does not allow
        // that region's module type.
        int moduleType = mBPro.getModuleType(region);
        serialStr = processSdCmdString((byte) 9);

        if (serialStr != null && !checkRegionForSerial(moduleType, serialStr)) {
            return null;
        }

        return mBPro.getDefaultChannels(region);
    }

    /**
     * [API] Returns currently set duty cycle
     *
     * @return On success, return duty cycle, otherwise represents the error code
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     */
    @Override
    public int RF_GetDutyCycle() {
        Logger.log(3, false, TAG, "RF_GetDutyCycle");

        if (!checkCondition()) return -7;

        int result;
        // Value commands like this check only the reader state. An empty reply is -1, and any
        // other string goes to SledUtil.parseIntOrMinusOne.
        String strDutyCycle = mBPro.getRfValue(52);
        if("".equals(strDutyCycle)) return -1;

        result = SledUtil.parseIntOrMinusOne(strDutyCycle);
        return result;
    }

    /**
     * [API] Sets Duty Cycle
     *
     * @param duty Duty Cycle, unit millisecond
     * @return On success, SDConsts.SUCCESS(0), otherwise represents the error code
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     * -3 : SDConsts.FAILURE_INVALID_INPUT
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     */
    @Override
    public int RF_SetDutyCycle(int duty) {
        Logger.log(3, false, TAG, "RF_SetDutyCycle");

        // Accepts 0 to 1000 ms. Only checkCondition and isCommandBusy run: there is no adapter,
        // connection, blocked or hotswap check.
        if (duty > 1000 || duty < 0){
            Logger.log(0, true, TAG, "Dutycycle range = SDConsts.RFDutyCycle.MIN_DUTY ~ SDConsts.RFDutyCycle.MAX_DUTY millisecond");
            return -3;
        }

        if(!checkCondition())
            return -7;

        if(isCommandBusy())
            return -4;

        return mBPro.setRfValue(52, Integer.toString(duty));
    }

    /**
     * [API] Returns currently set Inventory access timeout
     *
     * @return On success, return timeout, otherwise represents the error code
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     */
    @Override
    public int RF_GetAccessTimeout() {
        Logger.log(3, false, TAG, "RF_GetAccessTimeout");

        if (!checkCondition()) return -7;

        int result;
        String strAccessTimeout = mBPro.getRfValue(51);
        if("".equals(strAccessTimeout)) return -1;

        result = SledUtil.parseIntOrMinusOne(strAccessTimeout);
        return result;
    }

    /**
     * [API] Sets Inventory access timeout
     *
     * @param time Inventory access timeout
     * @return On success, SDConsts.SUCCESS(0), otherwise represents the error code
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     * -3 : SDConsts.FAILURE_INVALID_INPUT
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     */
    @Override
    public int RF_SetAccessTimeout(int time) {
        Logger.log(3, false, TAG, "RF_SetAccessTimeout");

        // Accepts 100 to 10000 ms.
        if (time > 10000 || time < 100) {
            Logger.log(0, true, TAG, "RFAccessTimeout range = SDConsts.RFAccessTimeout.MIN_ACCESS_TIMEOUT ~ SDConsts.RFAccessTimeout.MAX_ACCESS_TIMEOUT milliseconds");
            return -3;
        }

        if(!checkCondition())
            return -7;

        if(isCommandBusy())
            return -4;

        return mBPro.setRfValue(51, Integer.toString(time));
    }

    /**
     * [API] Gets RF power
     *
     * @return On success, return RF power, otherwise represents the error code
     * -15 : SDConsts.BluetoothError.IS_DISABLED
     * -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     * -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     */
    @Override
    public int RF_GetRadioPowerState() {
        Logger.log(3, false, TAG, "RF_GetRadioPowerState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(31);
    }

    /**
     * [API] Sets RF power
     *
     * @param power RF power(5 ~ 30)
     * @return On success, SDConsts.SUCCESS(0), otherwise represents the error code
     * -15 : SDConsts.BluetoothError.IS_DISABLED
     * -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     * -3 : SDConsts.FAILURE_INVALID_INPUT
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     * -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     */
    @Override
    public int RF_SetRadioPowerState(int power) {
        Logger.log(3, false, TAG, "RF_SetRadioPowerState");

        if (power > 30 || power < 5) {
            Logger.log(0, true, TAG, "RadioPower range = SDConsts.RFPower.MIN_POWER ~ SDConsts.RFPower.MAX_POWER");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // The power is sent ×10, so 25 becomes "250".
        return mBPro.setRfParams(31, Integer.toString(power * 10), null, null, Integer.toString(0));
    }

    /**
     * [API] Gets RF LBT S value
     *
     * @return On success, LBT S value, otherwise represents the error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetLBTSValue() {
        Logger.log(3, false, TAG, "RF_GetLBTSValue");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfConfig(68);
    }

    /**
     * [API] Sets RF LBT S value
     *
     * @param lbts RF LBT S value (0, 1 or 3)
     * @return On success, SDConsts.SUCCESS(0), otherwise represents the error code
     * -15 : SDConsts.BluetoothError.IS_DISABLED
     * -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     * -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     * -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     * -3 : SDConsts.FAILURE_INVALID_INPUT
     * -1 : SDConsts.RFError.COMMAND_FAILURE
     * -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     */
    @Override
    public int RF_SetLBTValue(int lbts){
        Logger.log(3, true, TAG, "RF_SetLBTValue");

        // Only 0, 1 and 3 are valid; 2 is rejected.
        if(lbts != 0 && lbts != 1 && lbts != 3) {
            Logger.log(0, true, TAG, "LBT value = 0 or 1 or 3 ");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if (isHotswapState()) return -37;

        return mBPro.setRfConfig(68, Integer.toString(lbts));
    }

    /**
     * [API] Returns currently set RF modulation mode
     *
     * @return On success, Current RF modulation mode(0 ~ 3),
     *         otherwise return represents the error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetRFMode() {
        Logger.log(3, false, TAG, "RF_GetRFMode");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfConfig(24);
    }

    /**
     * [API] Sets RF modulation mode
     *
     * @param rfmode RF modulation mode
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetRFMode(int rfmode) {
        Logger.log(3, false, TAG, "RF_SetRFMode");

        if (rfmode > 3 || rfmode < 0) {
            Logger.log(0, true, TAG, "RFmode range = SDConsts.RFMode.DSB_ASK_1 ~ SDConsts.RFMode.DSB_ASK_2");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // When the mode already matches, nothing is written and 0 is returned.
        int curMode = mBPro.getRfConfig(24);
        if (curMode == rfmode)
            return 0;

        return mBPro.setRfConfig(24, Integer.toString(rfmode));
    }

    /**
     * [API] Gets RF singulation control
     *
     * @return On success, return current RF singulation control,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetSingulationControl() {
        Logger.log(3, false, TAG, "RF_GetSingulationControl");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(33);
    }

    /**
     * [API] Gets RF singulation control minimun value
     *
     * @return On success, return minimum RF singulation control,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetMinSingulationControl() {
        Logger.log(3, false, TAG, "RF_GetMinSingulationControl");
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(26);
    }

    /**
     * [API] Gets RF singulation control maximum value
     *
     * @return On success, return maximum RF singulation control,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetMaxSingulationControl() {
        Logger.log(3, false, TAG, "RF_GetMaxSingulationControl");

        if (!BT_IsEnabled()) return -15;
        if (!isBtConnected()) return -5;
        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(28);
    }

    /**
     * [API] Sets RF singulation control
     *
     * @param s current singulation value
     * @param q0 minimum singulation value
     * @param q1 maximum singulation value (0 means 15)
     * @return On success, return SDConsts.SUCCESS(0),
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetSingulationControl(int s, int q0, int q1) {
        Logger.log(3, false, TAG, "RF_SetSingulationControl");

        // A q1 of 0 stands for 15 and is replaced before validation. The rule is 0 <= q0 <= s <=
        // q1 <= 15. So (4, 0, 0) becomes (4, 0, 15) and is accepted, while (4, 5, 8) is rejected
        // because s < q0.
        if (q1 == 0) q1 = 15;
        if ((s < q0 || s > q1) || s < 0 || s > 15 || q0 > q1 ||
                q0 > 15 || q0 < 0 || q1 > 15 || q1 < 0) {
            Logger.log(0, true, TAG, "RFSingulation range = SDConsts.RFSingulation.MIN_SINGULATION ~ SDConsts.RFSingulation.MAX_SINGULATION");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.setRfParams(33, Integer.toString(s), Integer.toString(q0), Integer.toString(q1), Integer.toString(0));
    }

    /**
     * [API] Returns RF to the factory default configuration
     *
     * @return SDConsts.SUCCESS(0)
     *         otherwise return SDConsts.FAILURE(-1),
     *         or represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_ResetConfigToFactoryDefaults() {
        Logger.log(3, false, TAG, "RF_ResetConfigToFactoryDefaults");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // The boolean result becomes 0 or -1.
        if(mBPro.resetConfigToFactoryDefaults())
            return 0;
        else
            return -1;
    }

    /**
     * [API] Gets RF region
     *
     * @return On success, constant number of SDConsts.RFRegion,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetRegion() {
        Logger.log(3, false, TAG, "RF_GetRegion");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfConfig(11);
    }

    /**
     * [API] Sets RF region
     *
     * @param region RF region
     * @return On success, SDConsts.SUCCESS(0),
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetRegion(int region) {
        Logger.log(3, false, TAG, "RF_SetRegion");

        if (region > 37 || region < 0){
            Logger.log(0, true, TAG, "RFRegion range = SDConsts.RFRegion.KOREA ~ SDConsts.RFRegion.MYANMAR");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // The serial check runs before any limit is written; a serial that does not allow this
        // module type returns -1 and leaves the region unchanged. The limit table is the same as
        // in RF_SetEnableChannels apart from module type 1.
        int moduleType = mBPro.getModuleType(region);
        String serialStr = processSdCmdString((byte) 9);

        Logger.log(0, true, TAG, "serialStr = " + serialStr + " ,moduleType = " + moduleType);

        if (serialStr != null && !checkRegionForSerial(moduleType, serialStr)) {
            return -1;
        }

        // Apply the power limit for the module type and region
        if (moduleType == 7) {
            setPowerLimit(26);
        } else if (moduleType != 0 && moduleType != 1 && moduleType != 2 && moduleType != 3 && moduleType != 4) {
            if (moduleType == 5 || moduleType == 6 || moduleType == 8) {
                setPowerLimit(17);
            }
        } else if (moduleType == 0) {
            if (region == 12) {
                setPowerLimit(5);
            } else if (region == 28) {
                setPowerLimit(26);
            } else if (region == 33) {
                setPowerLimit(20);
            } else if (region == 35) {
                setPowerLimit(14);
            } else if (region == 34) {
                setPowerLimit(27);
            } else {
                setPowerLimit(30);
            }
        } else if (moduleType == 1) {
            // Only in RF_SetRegion is module type 1 limited to 26 for regions 36 and 37 and left
            // unchanged for other regions; the channel and ISO setters give it 30 for every
            // region.
            if (region == 36 || region == 37) {
                setPowerLimit(26);
            }
        } else if (moduleType == 3) {
            setPowerLimit(24);
        } else {
            setPowerLimit(30);
        }

        return mBPro.setRfConfig(11, Integer.toString(region));
    }

    /**
     * [API] Gets available region at this device
     *
     * @return On success, list of available regions, otherwise represents the error code
     * (-15 : SDConsts.BluetoothError.IS_DISABLED
     *  -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *  -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *  -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *  -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String RF_GetAvailableRegionAtThisDevice() {
        Logger.log(3, false, TAG, "RF_GetAvailableRegionAtThisDevice");
        String serialStr;

        if(!BT_IsEnabled()) return (Integer.toString(-15));
        if(!isBtConnected()) return (Integer.toString(-5));
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return (Integer.toString(-4));
        if(isCommandBusy()) return (Integer.toString(-4));
        if(isHotswapState()) return (Integer.toString(-37));

        // Tokens are tested in order and the first match wins; "RFR900CL" is tested inside the
        // "RFR900C" branch because it contains that prefix. Each reply lists "NAME=code;" pairs
        // whose codes are the numbers RF_SetRegion takes, for example "RFRegion:JAPAN_1=13;". An
        // unmatched or null serial gives "RFRegion:UNKNOWN=-1;", and guard failures come back as
        // the code's decimal string.
        serialStr = processSdCmdString((byte) 9);

        if (serialStr != null) {
            if (serialStr.contains("RFR900J1")) {
                return "RFRegion:JAPAN_1=13;";
            }

            if (serialStr.contains("RFR900J2")) {
                return "RFRegion:JAPAN_2=14;";
            }

            if (serialStr.contains("RFR900W") || serialStr.contains("RFR900SW")) {
                return "RFRegion: ETSI=1;INDIA=9;IRAN=11;JORDAN=15;PAKISTAN=19;RUSSIA=29;CAMBODIA=36;MYANMAR=37;";
            }

            if (serialStr.contains("RFR900C")) {
                if (serialStr.contains("RFR900CL")) {
                    return "RFRegion:CHILE=32;";
                } else {
                    return "RFRegion:CHINA=7;";
                }
            }

            if (serialStr.contains("RFR900DZ")) {
                return "RFRegion:ALGERIA=30;";
            }

            if (serialStr.contains("RFR900MA")) {
                return "RFRegion:MOROCCO=17;";
            }

            if (serialStr.contains("RFR900EG")) {
                return "RFRegion:EGYPT=31;";
            }

            if (serialStr.contains("RFR900N") || serialStr.contains("RFR900SN")) {
                return "RFRegion:KOREA=0;FCC=2;AUSTRALIA=3;BANGLADESH=4;BRAZIL=5;BRUNEI=6;HONGKONG=8;INDONESIA=10;ISRAEL=12;MALAYSIA=16;NEW_ZEALAND=18;PERU=20;PHILIPPINES=21;SINGAPORE=22;SOUTH_AFRICA=23;TAIWAN=24;THAILAND=25;URUGUAY=26;VENEZUELA=27;VIETNAM=28;GUATEMALA = 33;MACAO = 34;NICARAGUA = 35;";
            }
        }

        return "RFRegion:UNKNOWN=-1;";
    }

    /**
     * [API] Returns version of RFID module library
     *
     * @return On success, library version,
     *         otherwise represents the error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE)
     */
    @Override
    public String RF_GetLibVersion() {
        Logger.log(3, false, TAG, "RF_GetLibVersion");
        if(!checkCondition())
            return Integer.toString(-7);

        return mBPro.getRfValue(21);
    }

    /**
     * [API] Gets RF RSSI tracking state
     *
     * @return On success, return RSSI tracking state,
     *         On failure, return SDConsts.FAILURE or -7 if not available
     */
    @Override
    public int RF_GetRssiTrackingState() {
        Logger.log(3, false, TAG, "RF_GetRssiTrackingState");

        int result;
        if (!checkCondition()){
            return -7;
        }
        String strSLEDCmdGetRssiTracking = mBPro.getRfValue(17);
        // Both null and empty replies give -1.
        if (strSLEDCmdGetRssiTracking == null || "".equals(strSLEDCmdGetRssiTracking)){
            return -1;
        }
        result = SledUtil.parseIntOrMinusOne(strSLEDCmdGetRssiTracking);
        return result;
    }

    /**
     * [API] Sets RF RSSI tracking
     *
     * @param requestedRssiTracking Requested rssi tracking state
     * @return On success, SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *          (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     */
    @Override
    public int RF_SetRssiTrackingState(int requestedRssiTracking) {
        Logger.log(3, false, TAG, "RF_SetRssiTrackingState");

        if (requestedRssiTracking < 0 || requestedRssiTracking > 1) {
            Logger.log(0, true, TAG, "RFRssi range = SDConsts.RFRssi.ON or SDConsts.RFRssi.OFF");
            return -3;
        }

        if (!checkCondition())
            return -7;

        if (isCommandBusy())
            return -4;

        return mBPro.setRfValue(17, Integer.toString(requestedRssiTracking));
    }

    /**
     * [API] Gets RF session
     *
     * @return On success, return RF session(0 ~ 3), or return represents the error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_GetSession() {
        Logger.log(3, false, TAG, "RF_GetSession");

        if (!checkCondition()) return -7;

        int result;

        String strSLEDCmdGetSession = mBPro.getRfValue(38);
        if("".equals(strSLEDCmdGetSession)) return -1;

        result = SledUtil.parseIntOrMinusOne(strSLEDCmdGetSession);
        return result;
    }

    /**
     * [API] Sets RF session
     *
     * @param value RF session
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise return represents the error code
     *        (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT)
     */
    @Override
    public int RF_SetSession(int value) {
        Logger.log(3, false, TAG, "RF_SetSession");

        if (value > 3 || value < 0) {
            Logger.log(0, true, TAG, "RFSession range = SDConsts.RFSession.SESSION_S0 ~ SDConsts.RFSession.SESSION_S3");
            return -3;
        }

        if (!checkCondition()) return -7;

        if (isCommandBusy()) return -4;

        return mBPro.setRfValue(38, Integer.toString(value));
    }

    /**
     * [API] Gets RF Toggle state
     *
     * @return On success, return RF Toggle state(0 ~ 1),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetToggle() {
        Logger.log(3, false, TAG, "RF_GetToggle");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(40);
    }

    /**
     * [API] Sets RF Toggle state
     *
     * @param value RF Toggle state
     * @return On success, return SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetToggle(int value) {
        Logger.log(3, false, TAG, "RF_SetToggle");

        if (value > 1 || value < 0) {
            Logger.log(0, true, TAG, "RFToggle range = SDConsts.RFToggle.ON or SDConsts.RFToggle.OFF");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.setRfParams(40, Integer.toString(value), null, null, Integer.toString(0));
    }

    /**
     * [API] Removes the tag selection criteria
     *
     * @return On success, return SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_RemoveSelection() {
        Logger.log(3, false, TAG, "RF_RemoveSelection");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.setRfParams(27, "0", null, "0", "0");
    }

    /**
     * [API] Changes tag selection parameters
     * If selection criteria are provided, then they are modified
     *
     * @param selCriteria selection criterias (1 ~ 8 criteria)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetSelection(SelectionCriterias selCriteria) {
        Logger.log(3, false, TAG, "RF_SetSelection");

       // Between 1 and 8 criteria are accepted.
       if (selCriteria == null || selCriteria.getCriteria().size() <= 0 || selCriteria.getCriteria().size() > 8) {
            Logger.log(0, true, TAG, "selectionCriteria is null or selectionCriteria's size < SelectionCriterias.CRITERIA_MIN_COUNT or size > SelectionCriterias.CRITERIA_MAX_COUNT");
            return -3;
        }


        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.setSelection(selCriteria);
    }

    /**
     * [API] Returns current selection criterias
     *
     * @return On success, current selection criterias, otherwise null
     */
    @Override
    public SelectionCriterias RF_GetSelection() {
        Logger.log(3, false, TAG, "RF_GetSelection");

        if(!BT_IsEnabled()) return null;
        if(!isBtConnected()) return null;
        if(!checkCondition()) return null;

        if(isCommandBlocked()) return null;
        if(isCommandBusy()) return null;
        if(isHotswapState()) return null;

        return mBPro.getSelection();
    }

    /**
     * [API] Reboot RFID module
     *
     * @return SDConsts.SUCCESS(0) or SDConsts.FAILURE(-1)
     *         represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_ModuleReboot() {
        Logger.log(3, false, TAG, "RF_ModuleReboot");
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // The reboot is requested through getRfParam(36), and that result is returned as is.
        return mBPro.getRfParam(36);
    }

    /**
     * [API] Returns dwelltime
     *
     * @return dwelltime, otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_GetDwelltime() {
        Logger.log(3, false, TAG, "RF_GetDwelltime");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.getRfParam(19);
    }

    /**
     * [API] Sets dwelltime
     *
     * @param dwelltime dwelltime (50 ~ 400)
     * @return SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_SetDwelltime(int dwelltime){
        Logger.log(3, false, TAG, "RF_GetDwelltime");
        if (dwelltime > 400 || dwelltime < 50) {
            Logger.log(0, true, TAG, "RFDwell range = SDConsts.RFDwell.MIN_DWELL ~ SDConsts.RFDwell.MAX_DWELL");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if (!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return mBPro.setRfParams(19, Integer.toString(dwelltime), null, null, Integer.toString(0));
    }

    /**
     * [API] Returns RFID module Firmware version
     *
     * @return On success, firmware version,
     *         "Error" if not connected,
     *         otherwise represents the error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String RF_GetRFIDVersion() {
        Logger.log(3, false, TAG, "RF_GetRFIDVersion");

        if(!BT_IsEnabled()) return(Integer.toString(-15));
        // When not connected this returns "Error" instead of "-5", as the other version and name
        // getters do. The version itself is an int turned into a string.
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return(Integer.toString(-4));
        if(isCommandBusy()) return(Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        return Integer.toString(mBPro.getRfParam(22));
    }

    /**
     * [API] Updates RFID module Firmware
     *
     * @param filePath - RFID module firmware bin file path
     * @return SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -14 : SDConsts.SDError.TARGET_NEED_TO_CHARGE)
     */
    @Override
    public int RF_UpdateRFIDFirmware(String filePath) {
        Logger.log(3, false, TAG, "RF_UpdateRFIDFirmware");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if (filePath == null) return -3;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        // Requires charge state 1; any other state, including an error code from
        // SD_GetChargeState, returns -14.
        if (SD_GetChargeState() != 1)
            return -14;

        return mBPro.updateRfidFirmware(filePath);
    }

    /**
     * [API] Returns RF inventory session target
     *
     * @return On success, RF inventory session target,
     *         otherwise represents the error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_GetInventorySessionTarget() {
        Logger.log(3, false, TAG, "RF_GetInventorySessionTarget");

        if (!checkCondition()) return -7;

        int result;
        String strSLEDCmdGetInventorySessionTarget = mBPro.getRfValue(25);
        if("".equals(strSLEDCmdGetInventorySessionTarget)) return -1;

        result = SledUtil.parseIntOrMinusOne(strSLEDCmdGetInventorySessionTarget);
        return result;
    }

    /**
     * [API] Sets RF inventory session target
     *
     * @param target RF inventory session target
     * @return SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     */
    @Override
    public int RF_SetInventorySessionTarget(int target) {
        Logger.log(3, false, TAG, "RF_SetInventorySessionTarget");
        if (target > 1 || target < 0) {
            Logger.log(0, true, TAG, "RFInvSessionTarget range = SDConsts.RFInvSessionTarget.TARGET_A ~ SDConsts.RFInvSessionTarget.TARGET_B");
            return -3;
        }

        if (!checkCondition()) return -7;

        if (isCommandBusy()) return -4;

        return mBPro.setRfValue(25, Integer.toString(target));
    }

    /**
     * [API] Returns RF selection flag
     *
     * @return On success, RF selection flag,
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_GetSelectionFlag() {
        Logger.log(3, false, TAG, "RF_GetSelectionFlag");

        if (!checkCondition()) return -7;

        int result;
        String strSLEDCmdGetSelectionFlag = mBPro.getRfValue(39);
        if("".equals(strSLEDCmdGetSelectionFlag)) return -1;

        result = SledUtil.parseIntOrMinusOne(strSLEDCmdGetSelectionFlag);
        return result;
    }

    /**
     * [API] Sets RF selection flag
     *
     * @param flag selection flag
     * @return SDConsts.SUCCESS(0),
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     */
    @Override
    public int RF_SetSelectionFlag(int flag) {
        Logger.log(3, false, TAG, "RF_SetSelectionFlag");
        // Flags 1 to 3 are accepted; 0 is rejected.
        if (flag > 3 || flag <= 0) {
            Logger.log(0, true, TAG, "RFSelectionType range = SDConsts.RFSelectionFlag.ALL ~ SDConsts.RFSelectionFlag.ASSERTED");
            return -3;
        }
        if (!checkCondition()) return -7;

        if (isCommandBusy()) return -4;

        return mBPro.setRfValue(39, Integer.toString(flag));
    }

    /**
     * [API] This command performs inventory
     *
     * @param showInfo - If true, addition information is collected during the inventory operation and returned in the result
     * @param containSel - Inventory with additional selection filter
     * @param showCRC - If true， CRC value id collected during the inventory operation and returned in the result
     *
     * @return On Success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -6 : SDConsts.RFError.NOT_AVAILABLE
     *          -12 : SDConsts.SDError.LOW_BATTERY
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_PerformInventory(boolean showInfo, boolean containSel, boolean showCRC) {
        Logger.log(3, false, TAG, "RF_PerformInventory");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        if(!isRfidMode()) return -6;

        // SD command 1 is the sled battery reading that SD_GetBatteryStatus returns. A result of 7
        // or below, including any negative error code, returns -12 before anything is sent. This
        // is the sled's battery, while the BC_ calls check the host device's battery.
        if(processSdCmd((byte) 1) <= 7) return -12;

        if(mInvParams == null)
            mInvParams = new InventoryParams();
        else
            mInvParams.reset();

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.performInventory(showInfo, showCRC, false, false, false, false);
    }

    /**
     * [API] This command performs inventory with phase/frequency information
     *
     * @param showInfo - If true, addition information is collected during the inventory operation and returned in the result
     * @param containSel - Inventory with additional selection filter
     * @param showCRC - If true, CRC value is collected during the inventory operation and returned in the result
     *
     * @return On Success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *  (-15 : SDConsts.BluetoothError.IS_DISABLED
     *   -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *   -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *   -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *   -1 : SDConsts.RFError.COMMAND_FAILURE
     *   -6 : SDConsts.RFError.NOT_AVAILABLE
     *   -12 : SDConsts.SDError.LOW_BATTERY
     *   -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_PerformInventoryWithPhaseFreq(boolean showInfo, boolean containSel, boolean showCRC) {
        Logger.log(3, true, TAG, "RF_PerformInventoryWithPhaseFreq");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        if(!isRfidMode()) return -6;

        if(processSdCmd((byte) 1) <= 7) return -12;

        if(mInvParams == null)
            mInvParams = new InventoryParams();
        else
            mInvParams.reset();

        if(!mBPro.applySelection(containSel))
            return -1;

        // Same sequence as RF_PerformInventory; only the last two flags to performInventory are
        // set.
        return mBPro.performInventory(showInfo, showCRC, false, false, true, true);
    }

    /**
     * [API] This command performs inventory with locating information
     *
     * @param showInfo - If true, addition information is collected during the inventory operation and returned in the result
     * @param containSel - Inventory with additional selection filter
     * @param showCRC - If true, CRC value is collected during the inventory operation and returned in the result
     *
     * @return On Success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *  (-15 : SDConsts.BluetoothError.IS_DISABLED
     *   -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *   -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *   -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *   -1 : SDConsts.RFError.COMMAND_FAILURE
     *   -6 : SDConsts.RFError.NOT_AVAILABLE
     *   -12 : SDConsts.SDError.LOW_BATTERY
     *   -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_PerformInventoryWithLocating(boolean showInfo, boolean containSel, boolean showCRC) {
        Logger.log(3, false, TAG, "RF_PerformInventoryWithLocating");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        if(!isRfidMode()) return -6;

        if(processSdCmd((byte) 1) <= 7) return -12;

        if(mInvParams == null)
            mInvParams = new InventoryParams();
        else
            mInvParams.reset();

        if(!mBPro.applySelection(containSel))
            return -1;

        // Same sequence as RF_PerformInventory; only the fourth flag to performInventory is set.
        return mBPro.performInventory(showInfo, showCRC, false, true, false, false);
    }

    /**
     * [API] Performs RFID inventory for locating one tag.
     * The inventory settings are switched to locating values and a selection on the given EPC is set.
     *
     * @param epc - tag id for tag to locate
     *
     * @return On success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED)
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED)
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE)
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY)
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     *          -6 : SDConsts.RFError.NOT_AVAILABLE)
     *          -12 : SDConsts.SDError.LOW_BATTERY)
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_PerformInventoryForLocating(String epc) {
        Logger.log(3, false, TAG, "RF_PerformInventoryForLocating");

        // The EPC must have an even number of characters from 2 to 64; its content is not checked.
        if(epc == null || epc.length() == 0 || epc.length() % 2 != 0 || epc.length() > 64) {
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        if(!isRfidMode()) return -6;

        if(processSdCmd((byte) 1) <= 7) return -12;

        // Locating settings are applied and backed up before the selection is built. If a later
        // step here fails they stay applied with mInvParams marked running, and the next
        // successful RF_StopInventory restores them. Any failure in these steps becomes -1; the
        // underlying code is only logged.
        int ret = syncInventoryConfig(true);
        if(ret != 0) {
            Logger.log(0, true, TAG, "Error reason 1 = " + ret);
            return -1;
        }

        SelectionCriterias criteria = new SelectionCriterias();

        // The length argument is 4 per character; a 24-character EPC gives 96.
        ret = criteria.makeCriteria(1, epc, 4, epc.length()*4, 0);
        if(ret != 0) {
            Logger.log(0, true, TAG, "Error reason 2 = " + ret);
            return -1;
        }

        // RF_SetSelection runs the whole guard sequence again before sending the criteria.
        ret = RF_SetSelection(criteria);
        if(ret != 0) {
            Logger.log(0, true, TAG, "Error reason 3 = " + ret);
            return -1;
        }

        if(!mBPro.applySelection(true))
            return -1;

        // showInfo is false and showCRC true here, and the third flag to performInventory is set
        // only in this call.
        return mBPro.performInventory(false, true, true, false, false, false);
    }

    /**
     * [API] This command stops inventory
     * Inventory settings changed for locating are restored afterwards.
     *
     * @return On Success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *         (-1 : SDConsts.FAILURE if Bluetooth is disabled, reader is not available or not connected)
     */
    @Override
    public int RF_StopInventory() {
        Logger.log(3, false, TAG, "RF_StopInventory");

        // Every unmet precondition gives -1 instead of the specific codes. There is no busy or
        // blocked check: getReader calls this exactly when the command state is 2, which
        // isCommandBusy would refuse.
        if (!BT_IsEnabled() || !isReaderAvailable() || !isBtObjectAvailable() || !isBtConnected())
            return -1;

        int result = mBPro.stopInventory();
        // Backups are restored only after a successful stop and only if locating settings were
        // applied. The restore result is ignored and the stop result is returned.
        if(result == 0) {
            if(mInvParams != null && mInvParams.isRunning())
                syncInventoryConfig(false);
        }

        return result;
    }

    /**
     * [API] Sets data on tag
     *
     * @param memType tag memory type
     * @param startAddr tag memory address
     * @param data data to write
     * @param accessPassword access password
     *
     * @return On success, SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_BlockWrite(int memType, int startAddr, String data, String accessPassword) {
        Logger.log(3, false, TAG, "RF_BlockWrite");

        if (checkMemType(memType) == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        return mBPro.blockWrite(memType, startAddr, data, accessPassword);
    }

    /**
     * [API] Permanently locks blocks of tag memory
     *
     * @param memType tag memory type
     * @param blockPtr starting block where the permalock will be applied
     * @param blockRange number of blocks
     * @param accessPassword access password
     *
     * @return On success, SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_BlockPermalock(int memType, int blockPtr, int blockRange, String accessPassword) {
        Logger.log(3, false, TAG, "RF_BlockPermalock");
        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        return mBPro.blockPermalock(memType, blockPtr, blockRange, accessPassword);
    }

    /**
     * [API] Erases data on tag
     *
     * @param memType tag memory type
     * @param startAddr tag memory address
     * @param len length
     * @param accessPassword access password
     *
     * @return On success, SDConsts.SUCCESS(0),
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_BlockErase(int memType, int startAddr, int len, String accessPassword) {
        Logger.log(3, false, TAG, "RF_BlockErase");
        if (checkMemType(memType) == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        return mBPro.blockErase(memType, startAddr, len, accessPassword);
    }

    /**
     * [API] Deactivates the EPC tag permanently
     *
     * @param killPassword kill password
     * @param accessPassword access password
     * @param containSel Kill with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents the error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_KILL(String killPassword, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_KILL");
        Logger.log(3, false, TAG, "checkKillPassword");
        int killPasswordCheck;
        // The kill password must be exactly 8 characters, the same rule as the access password.
        if (killPassword != null && killPassword.length() == 8) {
            killPasswordCheck = 0;
        } else {
            Logger.log(0, true, TAG, "killPassword length error. Correct length = SDConsts.KILL_PASSWORD_LENGTH");
            killPasswordCheck = -3;
        }
        if (killPasswordCheck == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        // Without a usable selection the kill is not sent, and -1 is returned.
        if(!mBPro.applySelection(containSel))
        {
            Logger.log(0, true, TAG, "Please, Set selection");
            return -1;
        }

        return mBPro.kill(killPassword, accessPassword);
    }

    /**
     * [API] Lock/unlock memory regions and/or permanently lock them
     *
     * @param mask - lock mask (4 characters)
     * @param action - lock action (4 characters)
     * @param accessPassword - Access password of the tag
     * @param containSel - Lock command with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents the error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_LOCK(String mask, String action, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_LOCK");
        // Mask and action must each be exactly 4 characters; their content is not checked.
        if (mask == null || mask.length() != 4) {
            Logger.log(0, true, TAG, "Mask error. Correct length = SDConsts.LOCK_MASK_LENGTH");
            return -3;
        }

        if(action == null || action.length() != 4) {
            Logger.log(0, true, TAG, "Action error. Correct length = SDConsts.LOCK_ACTION_LENGTH");
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.lock(mask, action, accessPassword);
    }

    /**
     * [API] This command performs custom inventory
     *
     * @param memType memory type of tag
     * @param startAddr offset where custom inventory begins
     * @param len length of read data
     * @param accessPassword - Access password of the tag
     * @param containSel - Custom inventory with additional selection filter
     *
     * @return On Success, 0 (SDConsts.SUCCESS), otherwise error code is returned
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_PerformInventoryCustom(int memType, int startAddr, int len, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_PerformInventoryCustom");

        if (checkMemType(memType) == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.performInventoryCustom(memType, startAddr, len,  accessPassword);
    }

    /**
     * [API] Read data from tag
     *
     * @param memType tag memory type (EPC, USER or TID)
     * @param startAddr starting location, in words, for memory operation
     * @param len length of the data to get
     * @param accessPassword access password of the tag
     * @param containSel Read with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_READ(int memType, int startAddr, int len, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_READ");

        if (checkMemType(memType) == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.readTag(memType, startAddr, len, accessPassword);
    }

    /**
     * [API] Write data on tag
     *
     * @param memType tag memory type (EPC, USER or TID)
     * @param startAddr starting location, in words, for memory operation
     * @param data data to write on tag
     * @param accessPassword access password of the tag
     * @param containSel Write with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_WRITE(int memType, int startAddr, String data, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_WRITE");

        if (checkMemType(memType) == -3) {
            return -3;
        }

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.writeTag(memType, startAddr, data, accessPassword, 14);
    }

    /**
     * [API] Write new access password into reserved memory area
     *
     * @param currentAccessPassword current(old) access password
     * @param newAccessPassword new access password
     * @param containSel WriteAccessPassword with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_WriteAccessPassword(String currentAccessPassword, String newAccessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_WriteAccessPassword");

        // Only the new password is validated; the current one goes to writeTag as it is.
        if (checkAccessPassword(newAccessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.writeTag(0, 2, currentAccessPassword, newAccessPassword, 15);
    }

    /**
     * [API] Write new kill password into reserved memory area
     *
     * @param currentKillPassword current(old) kill password
     * @param newKillPassword new kill password
     * @param containSel WriteKillPassword with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_WriteKillPassword(String currentKillPassword, String newKillPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_WriteKillPassword");

        // The new kill password is validated with the access-password rule of exactly 8
        // characters.
        if (checkAccessPassword(newKillPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.writeTag(0, 0, currentKillPassword, newKillPassword, 16);
    }

    /**
     * [API] Write new tag id into EPC memory area
     *
     * @param len length
     * @param epc new epc
     * @param accessPassword access password of the tag
     * @param containSel WriteTagID with additional selection filter
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int RF_WriteTagID(int len, String epc, String accessPassword, boolean containSel) {
        Logger.log(3, false, TAG, "RF_WriteTagID");

        if (checkAccessPassword(accessPassword) == -3){
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;

        if(isHotswapState()) return -37;

        if(!mBPro.applySelection(containSel))
            return -1;

        return mBPro.writeTag(1, len, epc, accessPassword, 20);
    }

    /**
     * [API] Opens handler to SLED with the default reader id
     *
     * @return On success, true, otherwise false
     */
    @Override
    public boolean SD_Open() {
        Logger.log(3, false, TAG, "SD_Open");
        return SD_Open("default");
    }

    /**
     * [API] Opens handler to SLED with the given reader id
     * Creates the protocol object with the UI handler passed via getReader, or updates it
     *
     * @param reader_id - reader ID
     *
     * @return On success, true, otherwise false
     */
    @Override
    public boolean SD_Open(String reader_id) {
        Logger.log(3, false, TAG, "SD_Open with Id");
        // Sets the reader id and clears the version cache before opening. The protocol object is
        // created on the first open from the context and handler given to getReader; later opens
        // point the existing object at them. If the handler is null, as after SD_Close, no object
        // can be created and this returns false.
        SDId.setId(reader_id);
        mSDVersionCache = null;

        if(mContext != null && mUiHandle != null) {
            if(mBPro == null) {
                mBPro = new BTProtocol(mContext, mUiHandle);

            } else {
                mBPro.updateContext(mContext, mUiHandle);
            }
        }

        if(mBPro != null)
            return mBPro.open();
        else
            return false;
    }

    /**
     * [API] Disconnects and closes handler opened via SD_Open
     *
     * @return true on success, otherwise false
     */
    @Override
    public boolean SD_Close() {
        Logger.log(3, false, TAG, "SD_Close");
        mSDVersionCache = null;

        // Disconnects before closing the protocol object. Afterwards mBPro and mUiHandle are null,
        // so guarded calls fail, most with -15 from BT_IsEnabled, and SD_Open returns false until
        // getReader supplies a handler again.
        if (!isReaderAvailable() || !isBtObjectAvailable()) return false;

        BT_Disconnect();
        mBPro.close();

        if (mUiHandle != null)
            mUiHandle = null;

        mBPro = null;

        return true;
    }

    /**
     * [API] Returns SLED Firmware version
     *
     * @return On success, firmware version of SLED, "Error" if not connected,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String SD_GetVersion() {
        Logger.log(3, false, TAG, "SD_GetVersion");

        if(!BT_IsEnabled()) return(Integer.toString(-15));
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return(Integer.toString(-4));
        if(isCommandBusy()) return(Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        // Also the source of mSDVersionCache; its short error strings are never cached, as
        // described in isVersionAtLeast.
        return processSdCmdString((byte) 0);
    }

    /**
     * [API] Returns bootloader version
     *
     * @return On success, bootloader version, "Error" if not connected,
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String SD_GetBootLoaderVersion() {
        Logger.log(3, false, TAG, "SD_GetBootLoaderVersion");

        if(!BT_IsEnabled()) return(Integer.toString(-15));
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return(Integer.toString(-4));
        if(isCommandBusy()) return(Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        return processSdCmdString((byte) 24);
    }

    /**
     * [API] Returns battery status
     *
     * @return On success, battery capacity,
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetBatteryStatus() {
        Logger.log(3, false, TAG, "SD_GetBatteryStatus");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 1);
    }

    /**
     * [API] Sets Battery status interval
     *
     * @param second battery status notification interval (1 ~ 10)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetBatteryNotiInterval(int second) {
        Logger.log(3, false, TAG, "SD_SetBatteryNotiInterval");

        if (second <= 0 || second > 10) {
            Logger.log(0, true, TAG, "SD Battery interval range = 1 ~ 10");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -106,
                SledUtil.toBcdByte(second));
    }

    /**
     * [API] Returns current notification interval for periodic battery status updates
     *
     * @return On success, notification interval(1~10) for periodic battery status updates,
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -1 : SDConsts.SDError.COMMAND_FAILURE)
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetBatteryNotiInterval() {
        Logger.log(3, false, TAG, "SD_GetBatteryNotiInterval");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 27);
    }

    /**
     * [API] Returns currently operating mode(RFID reader/Barcode reader)
     *
     * @return On success, currently operating mode, otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE)
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetTriggerMode() {
        Logger.log(3, false, TAG, "SD_GetTriggerMode");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 7);
    }

    /**
     * [API] Sets operation mode (RFID reader/Barcode reader)
     *
     * @param triggerMode operation mode
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.RFError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetTriggerMode(int triggerMode) {
        Logger.log(3, false, TAG, "SD_SetTriggerMode");

        if (triggerMode > 1 || triggerMode < 0) {
            Logger.log(0, true, TAG, "SDTriggerMode range = SDConsts.SDTriggerMode.RFID ~ SDConsts.SDTriggerMode.BARCODE");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // Switching to mode 0 first releases the barcode trigger, passing true, before the mode
        // command is sent.
        if (triggerMode == 0) {
            mBPro.releaseBarcodeTrigger(true);
        }

        return processSdCmdWithArg((byte) -112,
                SledUtil.toBcdByte(triggerMode));
    }

    /**
     * [API] Sets buzzer level
     *
     * @param buzzerLevel buzzer level(low, mid, high)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetBuzzerLevel(int buzzerLevel) {
        Logger.log(3, false, TAG, "SD_SetBuzzerLevel int");

        if (buzzerLevel > 2 || buzzerLevel < 0) {
            Logger.log(0, true, TAG, "SDBuzzerLevel range = SDConsts.SDBuzzerLevel.LOW ~ SDConsts.SDBuzzerLevel.HIGH");

            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -123,
                SledUtil.toBcdByte(buzzerLevel));
    }

    /**
     * [API] Returns currently set buzzer level
     *
     * @return On success, currently set buzzer level, otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE)
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetBuzzerLevel() {
        Logger.log(3, false, TAG, "SD_GetBuzzerLevel");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 17);
    }

    /**
     * [API] Sets Sleep timeout
     *
     * @param sleepTimeout sleep timeout
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetAutoSleepTimeout(int sleepTimeout) {
        Logger.log(3, false, TAG, "SD_SetAutoSleepTimeout int");

        if (sleepTimeout > 6 || sleepTimeout < 0) {
            Logger.log(0, true, TAG, "SDSleepTimeout range = SDConsts.SDSleepTimeout.NO_SLEEP ~ SDConsts.SDSleepTimeout.MIN_10");

            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -122,
                SledUtil.toBcdByte(sleepTimeout));
    }

    /**
     * [API] Returns current sleep timeout setting
     *
     * @return On success, sleep timeout setting,
     *          otherwise represents error code
     *          (-15 : SDConsts.BluetoothError.IS_DISABLED
     *           -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *           -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *           -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *           -1 : SDConsts.SDError.COMMAND_FAILURE)
     *           -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetAutoSleepTimeout() {
        Logger.log(3, false, TAG, "SD_GetAutoSleepTimeout");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 18);
    }

    /**
     * [API] Enables or Disables buzzer
     *
     * @param OnOff buzzer enable state
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetBuzzerEnable(int OnOff) {
        Logger.log(3, false, TAG, "SD_SetBuzzerEnable");

        if (OnOff > 1 || OnOff < 0) {
            Logger.log(0, true, TAG, "SDBuzzerState range = SDConsts.SDBuzzerState.MUTE or SDConsts.SDBuzzerState.NOISY");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -119, (byte)OnOff);
    }

    /**
     * [API] Returns whether the buzzer is enabled or disabled
     *
     * @return On success, The state of buzzer enabled
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE)
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetBuzzerState() {
        Logger.log(3, false, TAG, "SD_GetBuzzerState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 19);
    }

    /**
     * [API] Returns charging state
     *
     * @return On success, The state of charging
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE)
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetChargeState() {
        Logger.log(3, false, TAG, "SD_GetChargeState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 20);
    }

    /**
     * [API] Returns serial number of SLED device
     *
     * @return On success, serial number of sled, "Error" if not connected,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String SD_GetSerialNumber() {
        Logger.log(3, false, TAG, "SD_GetSerialNumber");

        if(!BT_IsEnabled()) return(Integer.toString(-15));
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return(Integer.toString(-4));
        if(isCommandBusy()) return(Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        return processSdCmdString((byte) 9);
    }

    /**
     * [API] Updates Firmware of SLED device
     *
     * @param filePath - SLED device firmware image file path
     * @return SDConsts.SUCCESS on success, otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -14 : SDConsts.SDError.TARGET_NEED_TO_CHARGE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_UpdateSLEDFirmware(String filePath) {
        Logger.log(3, false, TAG, "SD_UpdateSLEDFirmware");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if (filePath == null) return -3;
        // The file is checked before the reader state, so a file without "RFR900" in its last 15
        // bytes returns -3 even while another command is busy.
        if (!isRfr900FirmwareFile(filePath)) {
            Logger.log(0, true, TAG, "File is not available");
            return -3;
        }

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        // Requires charge state 1; any other state, including an error code from
        // SD_GetChargeState, returns -14.
        if (SD_GetChargeState() != 1) return -14;

        return mBPro.updateSledFirmware(filePath, false, false);
    }

    /** @hide
     * [API] Updates Bootlader of SLED device
     * @deprecated This API is not used, not tested
     *
     * @param filePath - SLED device bootloader bin file path
     * @return SDConsts.SUCCESS on success, otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -14 : SDConsts.SDError.TARGET_NEED_TO_CHARGE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Deprecated
    public int SD_UpdateSLEDBootloader(String filePath) {
        Logger.log(3, false, TAG, "SD_UpdateSLEDBootloader");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if (filePath == null) return -3;

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;
        if (SD_GetChargeState() != 1) return -14;

        // No model check runs on this file; the second flag to updateSledFirmware is the only
        // other difference from the firmware update.
        return mBPro.updateSledFirmware(filePath, false, true);
    }

    /**
     * [API] Smart Updates Firmware of SLED device.
     *
     * @param filePath - SLED device firmware image file path
     * @return SDConsts.SUCCESS on success, otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -14 : SDConsts.SDError.TARGET_NEED_TO_CHARGE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SmartUpdateSLEDFirmware(String filePath) {
        Logger.log(3, false, TAG, "SD_SmartUpdateSLEDFirmware");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if (filePath == null) return -3;
        if (!isRfr900FirmwareFile(filePath)) {
            Logger.log(0, true, TAG, "File is not available");
            return -3;
        }

        if(!checkCondition()) return -7;
        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        if (SD_GetChargeState() != 1) return -14;

        // Differs from SD_UpdateSLEDFirmware only in the first flag to updateSledFirmware.
        return mBPro.updateSledFirmware(filePath, true, false);
    }

    /**
     * [API] Sets menu key which is a button that switches between Barcode and RFID
     *
     * @param OnOff whether the button is pressable
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetModeKeyEnable(int OnOff) {
        Logger.log(3, false, TAG, "SD_SetModeKeyEnable");

        if (OnOff > 1 || OnOff < 0) {
            Logger.log(0, true, TAG, "SDModeKeyState range = SDConsts.SDModeKeyState.DISABLE ~ SDConsts.SDModeKeyState.ENABLE");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -109,
                SledUtil.toBcdByte(OnOff));
    }

    /**
     * [API] Returns whether menu key(mode key) is enabled or disabled
     *
     * @return On success, the state of menu key(mode key) enabled
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetModeKeyEnableState() {
        Logger.log(3, false, TAG, "SD_GetModeKeyEnableState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 21);
    }

    /**
     * [API] Sets Trigger key which is a button that does inventory operation or barcode reading
     *
     * @param OnOff whether the button is pressable
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.SDError.COMMAND_FAILURE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetTriggerKeyEnable(int OnOff) {
        Logger.log(3, false, TAG, "SD_SetTriggerKeyEnable");

        if (OnOff > 1 || OnOff < 0) {
            Logger.log(0, true, TAG, "SDTriggerKeyState range = SDConsts.SDTriggerKeyState.DISABLE ~ SDConsts.SDTriggerKeyState.ENABLE");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdWithArg((byte) -108,
                SledUtil.toBcdByte(OnOff));
    }

    /**
     * [API] Returns whether trigger key is enabled or disabled
     *
     * @return On success, the state of trigger key enabled
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_GetTriggerKeyEnableState() {
        Logger.log(3, false, TAG, "SD_GetTriggerKeyEnableState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) 22);
    }

    /**
     * [API] Sets bluetooth name that the SLED devices use
     *
     * @param deviceName it appears this name in system bluetooth search machinery (1 ~ 9 characters)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-19 : SDConsts.BluetoothError.INVALID_BT_NAME
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_SetBTName(String deviceName) {
        Logger.log(3, false, TAG, "SD_SetBTName");

        if (deviceName == null || deviceName.length() <= 0 || deviceName.length() > 9){
            Logger.log(0, true, TAG, "SledBluetoothDeviceName length range = 1 ~ SDConsts.BT_NAME_MAX_LENGTH");
            return -19;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmdBytes((byte) -125, deviceName.getBytes());
    }

    /**
     * [API] Gets bluetooth name that the SLED devices use
     *
     * @return On success, bluetooth name, "Error" if not connected,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String SD_GetBTName() {
        Logger.log(3, false, TAG, "SD_GetBTName");

        if(!BT_IsEnabled()) return (Integer.toString(-15));
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return (Integer.toString(-4));
        if(isCommandBusy()) return (Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        return processSdCmdString((byte) 6);
    }

    /**
     * [API] Gets bluetooth version
     *
     * @return On success, bluetooth firmware version, "Error" if not connected,
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public String SD_GetBTVersion() {
        Logger.log(3, false, TAG, "SD_GetBTVersion");

        if(!BT_IsEnabled()) return (Integer.toString(-15));
        if(!isBtConnected()) return "Error";
        if(!checkCondition()) return (Integer.toString(-7));

        if(isCommandBlocked()) return (Integer.toString(-4));
        if(isCommandBusy()) return (Integer.toString(-4));
        if(isHotswapState()) return(Integer.toString(-37));

        return processSdCmdString((byte) 23);
    }

    /**
     * [API] Set configuration to default value
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -1 : SDConsts.SDError.COMMAND_FAILURE
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SD_ResetConfiguration() {
        Logger.log(3, false, TAG, "SD_ResetConfiguration");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        return processSdCmd((byte) -96);
    }

    /**
     * [API] Set barcode configuration to default value
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SB_ResetBarcodeConfiguration() {
        Logger.log(3, false, TAG, "SB_ResetBarcodeConfiguration");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected())  return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        Logger.log(3, false, TAG, "getBoardType");
        int boardType = 0;

        // The board type is asked for only when the sled firmware date is at least 20161104. Older
        // firmware keeps boardType 0 and gets -36, as does a board type of 0.
        if (isVersionAtLeast(20161104))
        {
            boardType = processSdCmd((byte) 25);
        }

        if (boardType == 0)
            return -36;
        else
            return processSdCmd((byte) -77);
    }

    /**
     * [API] Turns the barcode read beep ON/OFF
     *
     * @param onOff whether the beep will be rang after reading the barcode
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SB_EnableBarcodeSound(boolean onOff) {
        Logger.log(3, false, TAG, "SB_EnableBarcodeSound");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret = processSdCmdWithArg((byte) -76,
                (byte)(onOff ? 1 : 0));

        // A raw 0xFF (255) reply means the parameter is unsupported and is reported as -36; every
        // other reply, including negative codes, passes through. The other SB_ calls below follow
        // the same rule.
        return ret != 0xFF ? ret : -36;
    }

    /**
     *
     * [API] Returns if barcode read beep is ON/OFF
     *
     * @return On success, barcode sound state
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SB_GetBarcodeSoundState() {
        Logger.log(3, false, TAG, "SB_GetBarcodeSoundState");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret = processSdCmd((byte) -75);
        return ret != 0xFF ? ret : -36;
    }

    /**
     * [API] Sets trigger mode to initialize settings for reading barcodes
     *
     * @param triggerMode trigger mode for barcode reading
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SB_SetBarcodeTriggerMode(int triggerMode) {
        Logger.log(3, false, TAG, "SB_SetBarcodeTriggerMode");

        if (triggerMode > 3 || triggerMode < 0) {
            Logger.log(0, true, TAG, "SBBarcodeTriggerMode range = SBBarcodeTriggerMode.LEVEL ~ SBBarcodeTriggerMode.AUTOSTAND");
            return -3;
        }

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret = processSdCmdWithArg((byte) -74,
                (byte) triggerMode);

        return ret != 0xFF ? ret : -36;
    }

    /**
     * [API] Gets barcode trigger mode
     *
     * @return On success, barcode trigger mode
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int SB_GetBarcodeTriggerMode() {
        Logger.log(3, false, TAG, "SB_GetBarcodeTriggerMode");

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret = processSdCmd((byte) -73);

        return ret != 0xFF ? ret : -36;
    }

    /**
     * [API] Enables or disables barcode scanner
     *
     * @param OnOff whether the barcode scanner will be enabled or disabled
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_EnableBarcodeScanner(boolean OnOff) {
        Logger.log(3, false, TAG, "SB_EnableBarcodeScanner " + OnOff);

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret;

        // Scanner commands need sled firmware dated 20160725 or later; older firmware gets -36 and
        // no command is sent.
        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            if(OnOff)
                ret = processSbCmd((byte) -23);
            else
                ret = processSbCmd((byte) -22);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Enables or disables aiming
     *
     * @param OnOff whether the aiming will be enabled or disabled
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_EnableAim(boolean OnOff) {
        Logger.log(3, false, TAG, "SB_EnableAim " + OnOff);

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            if(OnOff)
                ret = processSbCmd((byte) -59);
            else
                ret = processSbCmd((byte) -60);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Enables or disables illumination with default value
     *
     * @param OnOff whether the illumination will be enabled or disabled
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_EnableIllumination(boolean OnOff) {
        Logger.log(3, false, TAG, "SB_EnableIllumination " + OnOff);

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            if(OnOff)
                ret = processSbCmdBytes((byte) -63, (byte[])null);
            else
                ret = processSbCmdBytes((byte) -64, (byte[])null);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Enables or disables illumination
     *
     * @param OnOff whether the illumination will be enabled or disabled
     * @param imageData data sent with the illumination command (up to 251 bytes)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     *
     */
    @Override
    public int SB_EnableIllumination(boolean OnOff, byte[] imageData) {
        Logger.log(3, false, TAG, "SB_EnableIllumination " + OnOff);

        if(!BT_IsEnabled()) return -15;

        // null imageData is allowed; a non-null array may hold at most 251 bytes. This is checked
        // before the connection checks.
        if (imageData != null) {
            if (imageData.length < 0 || imageData.length > 251) {
                Logger.log(0, true, TAG, "imageData length range = 0 ~ SB_ILLUMINATION_DATA_MAX_SIZE");
                return -3;
            }
        }

        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;


        int ret;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            if(OnOff)
                ret = processSbCmdBytes((byte) -63, imageData);
            else
                ret = processSbCmdBytes((byte) -64, imageData);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Gets barcode decoder firmware revision
     *
     * @return On success, barcode decoder firmware revision,
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public String SB_GetRevision() {
        Logger.log(3, false, TAG, "SB_GetRevision");

        if(!BT_IsEnabled()) return Integer.toString(-15);
        if(!isBtConnected()) return Integer.toString(-5);

        if(!checkCondition()) return Integer.toString(-7);
        if(isCommandBlocked()) return Integer.toString(-4);
        if(isCommandBusy()) return Integer.toString(-4);
        if(isHotswapState()) return Integer.toString(-37);

        String ret;

        if (!isVersionAtLeast(20160725))
            ret = Integer.toString(-36);
        else {
            Logger.log(3, false, TAG, "processSBCmdString b");
            ret = mBPro.getSbRevision();

            // The revision string "255" is reported as "-36", matching the 0xFF rule of the
            // numeric calls.
            if (Integer.toString(0xFF).equals(ret)) {
                ret = Integer.toString(-36);
            }
        }

        return ret;
    }

    /** @deprecated use SB_StartScan */
    @Deprecated
    public int SD_StartScanSLEDBarcode(boolean onOff) {
        Logger.log(1, true, TAG, "This api is deprecated, use SB_StartScan");
        return SB_StartScan(onOff);
    }

    /**
     * [API] Starts or stops scanning Barcode by SLED only
     *
     * @param OnOff whether activate barcode scanning
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     *         -6 : SDConsts.RFError.NOT_AVAILABLE)
     *
     */
    @Override
    public int SB_StartScan(boolean OnOff) {
        Logger.log(3, false, TAG, "SB_StartScan " + OnOff);

        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        int ret;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            // Scanning is refused with -6 when the sled is not in trigger mode 1 and its mode key
            // is enabled; an error from SD_GetTriggerMode counts as not mode 1. Both queries run
            // their own guards as separate commands.
            if (SD_GetTriggerMode() != 1 && SD_GetModeKeyEnableState() == 1)
                return -6;

            if(OnOff)
                ret = processSbCmd((byte) -28);
            else
                ret = processSbCmd((byte) -27);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Gets SBParam parameter value
     *
     * @param SBParamSelector Parameter classification
     * @return On success, parameter value
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_GetParamValue(int SBParamSelector) {
        Logger.log(3, false, TAG, "SB_GetParamValue");

        if(!BT_IsEnabled()) return -15;
        // The selector is checked against mSbParams before any connection check, so an unknown
        // selector returns -3 even while disconnected.
        if (!mSbParams.isAvailable(SBParamSelector)){
            Logger.log(0, true, TAG, "Value of SBParam argument is not available");
            return -3;
        }

        int ret;
        byte[] sbParamData = SbParamTable.getParamBytes(SBParamSelector);

        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            ret = processSbCmdBytes((byte) -57, sbParamData);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Sets SBParam parameter value
     *
     * @param SBParamSelector Parameter classification
     * @param ParamData value of SBParam selector
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_SetParamValue(int SBParamSelector, int ParamData) {
        Logger.log(3, false, TAG, "SB_SetParamValue");

        if(!BT_IsEnabled()) return -15;

        if (!mSbParams.isAvailable(SBParamSelector)){
            Logger.log(0, true, TAG, "Value of SBParam argument is not available");
            return -3;
        }

        if(!mSbParams.isValueValid(SBParamSelector, ParamData)) {
            Logger.log(0, true, TAG, "Value of paramData argument is not available");
            return -3;
        }

        int ret;
        byte[] sbParamData = SbParamTable.getParamBytes(SBParamSelector);
        // The payload is the selector bytes followed by one value byte. The cast keeps only the
        // low 8 bits, so 300 would become 44; isValueValid decides which values get this far.
        byte[] setParamData = new byte[sbParamData.length + 1];

        System.arraycopy(sbParamData, 0, setParamData, 0, sbParamData.length);
        setParamData[setParamData.length - 1] = (byte)ParamData;

        if(!isBtConnected()) return -5;
        if(!checkCondition()) return -7;

        if(isCommandBlocked()) return -4;
        if(isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        if (!isVersionAtLeast(20160725))
            ret = -36;
        else {
            ret = processSbCmdBytes((byte) -58, setParamData);

            ret = ret != 0xFF ? ret : -36;
        }

        return ret;
    }

    /**
     * [API] Sets barcode preset value
     *
     * @param presetType type of which should be set
     * @param presetValue value for the type (up to 15 ASCII characters)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int SB_SetBarcodePresetValue(int presetType, String presetValue) {
        Logger.log(3, false, TAG, "SB_SetBarcodePresetValue");

        int cmd;
        byte[] send = null;

        // presetType 0 to 3 selects the command byte. A null or empty presetValue sends a null
        // payload. Otherwise each character is sent as one byte holding its ASCII code, so "AB"
        // becomes 0x41, 0x42.
        switch (presetType) {
            case 0:
                cmd = -72;
                break;
            case 1:
                cmd = -70;
                break;
            case 2:
                cmd = -68;
                break;
            case 3:
                cmd = -66;
                break;
            default:
                Logger.log(0, true, TAG, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
                return -3;
        }

        if (presetValue != null && presetValue.length() > 0) {
            if (presetValue.length() > 15) {
                Logger.log(0, true, TAG, "presetValue length Error : length = 0 ~ SB_PRESET_VALUE_MAX_LENGTH");
                return -3;
            }

            send = new byte[presetValue.length()];

            for (int i = 0; i < presetValue.length(); i++) {
                char chAscii = presetValue.charAt(i);

                if (chAscii < 0x00 || chAscii > 0x7F) {
                    Logger.log(0, true, TAG, "presetValue ascii value Error : range = 0 ~ 127(dec)");
                    return -3;
                } else {
                    send[i] = (byte) chAscii;
                }
            }
        }

        if (!BT_IsEnabled()) return -15;
        if (!isBtConnected()) return -5;
        if (!checkCondition()) return -7;

        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if(isHotswapState()) return -37;

        // Sent as an SD command with data, while the parameter calls use the SB path.
        int ret = processSdCmdBytes((byte)cmd, send);

        ret = ret != 0xFF ? ret : -36;

        return ret;
    }

    /**
     * [API] Gets barcode preset value
     *
     * @param presetType type of which should be get
     * @return On success, barcode preset value
     *         otherwise represents error code
     *        (-15 : SDConsts.BluetoothError.IS_DISABLED
     *         -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public String SB_GetBarcodePresetValue(int presetType) {
        Logger.log(3, false, TAG, "SB_GetBarcodePresetValue");

        int cmd;
        switch (presetType) {
            case 0:
                cmd = -71;
                break;
            case 1:
                cmd = -69;
                break;
            case 2:
                cmd = -67;
                break;
            case 3:
                cmd = -65;
                break;
            default:
                Logger.log(0, true, TAG, "presetType argument Error : range = SBPresetType.PREFIX ~ SBPresetType.POSTAMBLE");
                return Integer.toString(-3);
        }

        if (!BT_IsEnabled()) return Integer.toString(-15);
        if (!isBtConnected()) return Integer.toString(-5);
        if (!checkCondition()) return Integer.toString(-7);

        if (isCommandBlocked()) return Integer.toString(-4);
        if (isCommandBusy()) return Integer.toString(-4);
        if(isHotswapState()) return Integer.toString(-37);

        String ret = processSdCmdString((byte)cmd);

        // A reply longer than 15 characters is reported as "-36"; null passes through.
        if (ret != null) {
            if (ret.length() > 15)
                ret = Integer.toString(-36);
        }

        return ret;
    }

    /**
     * [API] Sets trigger state for easier barcode scanning
     *
     * @param on whether the trigger state will be enabled
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-12 : SDConsts.SDError.LOW_BATTERY
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -6 : SDConsts.RFError.NOT_AVAILABLE
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE
     *          -35 : SDConsts.BCError.COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_SetTriggerState(boolean on) {
        Logger.log(3, false, TAG, "BC_SetTriggerState");

        // A host battery level of 4 or below pauses barcode scanning and returns -12 before any
        // other check; the same rule opens every BC_ call that talks to the scanner.
        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        // The hotswap and mode checks run only while the sled is connected; when it is not, the
        // trigger request still goes to mBPro.
        if(isBtConnected()) {
            if(isHotswapState()) return -37;
            if (SD_GetTriggerMode() != 1 && SD_GetModeKeyEnableState() == 1)
                return -6;
        }

        if (on) {
            if (mBPro.pressBarcodeTrigger()) return 0;
            return -35;
        } else {
            if (mBPro.releaseBarcodeTrigger(false)) return 0;
            return -35;
        }
    }

    /**
     * [API] This pauses Barcode Scanning
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-12 : SDConsts.SDError.LOW_BATTERY
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -34 : SDConsts.BCError.NOT_IN_BC_MODE)
     *
     */
    @Override
    public int BC_PauseBarcode() {
        Logger.log(3, false, TAG, "BC_PauseBarcode");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if (mBPro.pauseBarcode()) return 0;
        return -34;
    }

    /**
     * [API] This command resumes barcode from pause mode
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *          (-12 : SDConsts.SDError.LOW_BATTERY
     *           -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *           -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *           -33 : SDConsts.BCError.NOT_ENABLED_BC_MODE)
     */
    @Override
    public int BC_ResumeBarcode() {
        Logger.log(3, false, TAG, "BC_ResumeBarcode");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        int ret;

        if(mBPro.resumeBarcode((BCResumeListener)null)) ret = 0;
        else ret = -33;

        // short delay after a successful resume
        if(ret == 0) {
            // The calling thread is blocked for 500 ms after a successful resume, and only then is
            // 0 returned.
            SledUtil.sleepMillis(500L);
        }

        return ret;
    }

    /**
     * [API] This command resumes barcode from pause mode
     *
     * @param listener receives the error code when the request fails
     *
     */
    @Override
    public void BC_ResumeBarcode(BCResumeListener listener) {
        Logger.log(3, false, TAG, "BC_ResumeBarcode BCResumeListener");

        // Every failure is reported through the listener. After a successful request nothing is
        // reported from here, and the listener is handed to resumeBarcode.
        if (listener == null) {
            Logger.log(0, true, TAG, "BCResumeListener is null");
            return;
        }

        int ret;

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            listener.onCompleted(-12);
            return;
        }

        if (!checkCondition()) {
            listener.onCompleted(-7);
            return;
        }

        if (isCommandBlocked()) {
            listener.onCompleted(-4);
            return;
        }

        if (isCommandBusy()) {
            listener.onCompleted(-4);
            return;
        }

        if(mBPro.resumeBarcode(listener)) ret = 0;
        else ret = -33;

        if(ret != 0) {
            listener.onCompleted(-33);
        }
    }

    /**
     * [API] Gets barcode status
     *
     * @return Barcode state
     *         0 : resume mode
     *         1 : pause mode
     *         2 : when disconnect
     *
     */
    @Override
    public int BC_GetBarcodeState() {
        Logger.log(3, false, TAG, "BC_GetBarcodeState");

        // Low host battery pauses scanning and reports state 1 (pause), not an error code. A
        // non-null resumedBarcode means resumed, and no protocol object reports 2.
        if (mBPro != null && getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return 1;
        }

        if(mBPro != null) {
            if (mBPro.resumedBarcode != null)
                return 0;
            else
                return 1;
        }
        else
            return 2;
    }

    /**
     * [API] Sets functions to run when barcode key is pressed
     *
     * @param whatfunc when the function you gonna set for barcode key
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER
     *          -1 : SDConsts.FAILURE
     *          -3 : SDConsts.FAILURE_INVALID_INPUT)
     *
     */
    @Override
    public int BC_SetBarcodeKeyFormat(int whatfunc) {
        Logger.log(3, false, TAG, "BC_SetBarcodeKeyFormat");

        if(whatfunc > 3 || whatfunc < 0) {
            Logger.log(0, true, TAG, "BC_SetBarcodeKeyFormat range = SDConsts.BCKeyFormat.PTT_SCAN ~ SDConsts.BCKeyFormat.SCAN_SCAN");
            return -3;
        }

        // From Android M on, only the four model strings listed below are supported, matched
        // against Build.MODEL, DEVICE or PRODUCT; any other device gets -36. The setting goes out
        // as a broadcast, which is delivered asynchronously, so 0 only means the broadcast was
        // sent; the 20 ms sleep is the only wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean mFlag = false;
            String mDevice = Build.DEVICE;
            String mProduct = Build.PRODUCT;
            String mModel = Build.MODEL;
            if((!"EF400".equals(mModel)) && (!"EF400".equals(mDevice)) && (!"EF400".equals(mProduct)) &&
                    (!"EF500".equals(mModel)) && (!"EF500".equals(mDevice)) && (!"EF500".equals(mProduct)) &&
                    (!"EF401".equals(mModel)) && (!"EF401".equals(mDevice)) && (!"EF401".equals(mProduct)) &&
                    (!"EF501".equals(mModel)) && (!"EF501".equals(mDevice)) && (!"EF501".equals(mProduct))) {
                mFlag = true;
            }

            if(mFlag) {
                return -36;
            }

            Intent intent = new Intent();
            intent.setAction("com.bluebird.action.key_custom.switch");
            intent.putExtra("mode", whatfunc);
            mContext.sendBroadcast(intent);
            SledUtil.sleepMillis(20L);

            return 0;
        } else {
            // Before M, the setting goes through a system service looked up by name. Missing
            // classes raise NoClassDefFoundError, an Error that the Exception catch does not
            // cover, so it has its own catch; both return -36.
            ICustomService cs = null;

            try {
                IBinder b = ServiceManager.getService("customservice");
                cs = ICustomService.Stub.asInterface(b);

                if (cs != null) {
                    try {
                        cs.setBBProperty("persist.bluebird.key_custom", Integer.toString(whatfunc));
                    } catch (RemoteException e) {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } catch (Exception e) {
                Logger.log(0, true, TAG, "This API is not supported in this device.");
                return -36;
            } catch (NoClassDefFoundError e) {
                Logger.log(0, true, TAG, "This API is not supported in this device.");
                return -36;
            }
            return 0;
        }
    }

    /**
     * [API] Gets functions currently set when barcode key is pressed
     *
     * @return On success, current barcode key format,
     *         otherwise represents error code
     *         (-36 : SDConsts.BluetoothError.NOT_SUPPORT_PARAMETER)
     */
    @Override
    public int BC_GetBarcodeKeyFormat() {
        Logger.log(3, false, TAG, "BC_GetBarcodeKeyFormat");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class<?> SystemProperties;

            // android.os.SystemProperties is not public API and is reached by reflection; any
            // reflection failure returns -36. The property is read with the default "0".
            try {
                SystemProperties = Class.forName("android.os.SystemProperties");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return -36;
            }

            Method get;

            try {
                get = SystemProperties.getMethod("get",
                        new Class[] { String.class, String.class } );
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return -36;
            }

            String result;

            try {
                result = (String) get.invoke(SystemProperties,
                        new Object[] { "persist.bluebird.key_custom", "0" } );
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return -36;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return -36;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return -36;
            }

            if (result == null) {
                return -36;
            }

            return Integer.parseInt(result);
        } else {

            ICustomService cs = null;
            String ret = null;

            try {
                IBinder b = ServiceManager.getService("customservice");
                cs = ICustomService.Stub.asInterface(b);

                if (cs != null) {
                    try {
                        ret = cs.getBBProperty("persist.bluebird.key_custom");
                    } catch (RemoteException e) {
                        // Before M, a remote failure, a missing service or an empty property reads
                        // as format 0, not as an error.
                        return 0;
                    }

                    if (ret == null || ret.equals(""))
                        return 0;
                    else
                        return Integer.parseInt(ret);
                } else {
                    return 0;
                }
            } catch (Exception e) {
                Logger.log(0, true, TAG, "This API is not supported in this device.");
                return -36;
            } catch (NoClassDefFoundError e) {
                Logger.log(0, true, TAG, "This API is not supported in this device.");
                return -36;
            }
        }
    }

    /**
     * [API] Sets trigger mode to initialize settings for reading barcodes (for easier barcode scanning)
     *
     * @param bCBarcodeTriggerMode trigger mode for barcode reading
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-12 : SDConsts.SDError.LOW_BATTERY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_SetBarcodeTriggerMode(int bCBarcodeTriggerMode) {
        Logger.log(3, false, TAG, "BC_SetBarcodeTriggerMode");
        if(bCBarcodeTriggerMode > 3 || bCBarcodeTriggerMode < 0) {
            Logger.log(0, true, TAG, "BCBarcodeTriggerMode range = SDConsts.BCBarcodeTriggerMode.LEVEL ~ SDConsts.BCBarcodeTriggerMode.AUTOSTAND");
            return -3;
        }

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;
        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        // The mode is sent by name from triggerModeName; the range check above keeps the index in
        // 0 to 3.
        return mBPro.setBarcodeProperty(503, "value", triggerModeName[bCBarcodeTriggerMode]);
    }

    /**
     * [API] Gets barcode trigger mode
     *
     * @return On success, barcode trigger mode,
     *         otherwise represents error code
     *        (-1 : SDConsts.FAILURE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -12 : SDConsts.SDError.LOW_BATTERY
     *         -35, -36 : error returned by the barcode service
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int BC_GetBarcodeTriggerMode() {
        Logger.log(3, false, TAG, "BC_GetBarcodeTriggerMode");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        String result;
        result = mBPro.getBarcodeProperty(503, "value");

        int ret;

        // Maps the returned name back to its index. The service's error strings "-36" and "-35"
        // become those codes; anything else is -1.
        for(ret = 0; ret < 4; ret++)
        {
            if(triggerModeName[ret].equals(result))
                return ret;
        }

        if ("-36".equals(result))
            return -36;
        else if ("-35".equals(result))
            return -35;
        else
            return -1;
    }

    /**
     * [API] Sets multiple scanning mode
     *
     * @param barcodeMultiScan whether to enable/disable the multi scanning mode
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-12 : SDConsts.SDError.LOW_BATTERY
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_SetBarcodeMultiScan(int barcodeMultiScan) {
        Logger.log(3, false, TAG, "BC_SetBarcodeMultiScan");

        if(barcodeMultiScan != 0 && barcodeMultiScan != 1) {
            Logger.log(0, true, TAG, "BCMultiScanState range = SDConsts.BCMultiScanState.DISABLE or SDConsts.BCMultiScanState.ENABLE");
            return -3;
        }

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        return mBPro.setBarcodeProperty(572, "value", Integer.toString(barcodeMultiScan));
    }

    /**
     * [API] Gets multiple scanning mode state
     *
     * @return On success, multiple scan mode,
     *         otherwise represents error code
     *        (-12 : SDConsts.SDError.LOW_BATTERY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int BC_GetBarcodeMultiScanState() {
        Logger.log(3, false, TAG, "BC_GetBarcodeMultiScanState");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        return mBPro.getBarcodePropertyInt(572, "value");
    }

    /**
     * [API] Sets barcode multi scan number
     *
     * @param multiScanNumber barcode multi scan number (1 ~ 10)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-12 : SDConsts.SDError.LOW_BATTERY
     *          -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_SetBarcodeMultiScanNumber(int multiScanNumber) {
        Logger.log(3, false, TAG, "BC_SetBarcodeMultiScanNumber");

        if((multiScanNumber > 10) || (multiScanNumber <= 0)) {
            Logger.log(0, true, TAG, "BCBarcodeMultiNumber range = SDConsts.BCBarcodeMultiNumber.MIN ~ SDConsts.BCBarcodeMultiNumber.MAX");
            return -3;
        }

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        return mBPro.setBarcodeProperty(573, "value", Integer.toString(multiScanNumber));
    }

    /**
     * [API] Gets barcode multi scan number
     *
     * @return On success, Multi scan number,
     *         otherwise represents error code
     *        (-12 : SDConsts.SDError.LOW_BATTERY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -1 : SDConsts.FAILURE
     *         -35, -36 : error returned by the barcode service
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_GetBarcodeMultiScanNumber() {
        Logger.log(3, false, TAG, "BC_SetBarcodeMultiScanNumber");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        String result = mBPro.getBarcodeProperty(573, "value");

        // null gives -1, and "-36" and "-35" are returned as codes; any other string is parsed as
        // the number.
        if (result == null) return -1;

        if ("-36".equals(result))
            return -36;
        else if ("-35".equals(result))
            return -35;
        else
            return Integer.parseInt(result);
    }

    /**
     * [API] Sets barcode multi scan type
     *
     * @param barcodeMultiScanType type to enable(set) barcode multi scan type
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *        (-12 : SDConsts.SDError.LOW_BATTERY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -3 : SDConsts.FAILURE_INVALID_INPUT
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     *
     */
    @Override
    public int BC_SetBarcodeMultiScanType(int barcodeMultiScanType) {
        Logger.log(3, false, TAG, "BC_SetBarcodeMultiScanType");

        if(barcodeMultiScanType != 0 && barcodeMultiScanType != 1) {
            Logger.log(0, true, TAG, "BCMultiScanType range = SDConsts.BCMultiScanType.DISABLE or SDConsts.BCMultiScanType.ENABLE");
            return -3;
        }

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        return mBPro.setBarcodeProperty(574, "value", Integer.toString(barcodeMultiScanType));
    }

    /**
     * [API] Gets barcode multi scan type
     *
     * @return On success, multi scan type,
     *         otherwise represents error code
     *        (-12 : SDConsts.SDError.LOW_BATTERY
     *         -7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *         -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *         -37 : SDConsts.RFError.HOTSWAP_COMMAND_FAILURE)
     */
    @Override
    public int BC_GetBarcodeMultiScanType() {
        Logger.log(3, false, TAG, "BC_GetBarcodeMultiScanType");

        if (getBatteryLevel() <= 4) {
            mBPro.pauseBarcode();
            return -12;
        }

        if (!checkCondition()) return -7;
        if (isCommandBlocked()) return -4;
        if (isCommandBusy()) return -4;

        if(isBtConnected()) {
            if (isHotswapState()) return -37;
        }

        return mBPro.getBarcodePropertyInt(574, "value");
    }

    /**
     * [API] Inserts a key into an NXP DNA tag
     *
     * @param tamType TAM type (1 ~ 2)
     * @param keyData key data (32 characters)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_NXP_DNA_KeyInsertion(int tamType, String keyData) {
        Logger.log(3, false, TAG, "RF_NXP_DNA_KeyInsertion");
        if (checkTamType(tamType) == -3) {
            return -3;
        }

        Logger.log(3, false, TAG, "check_ND_KeyData");
        // keyData must be exactly 32 characters.
        int length = keyData.length();
        int keyDataCheck;
        if (length % 8 == 0 && length == 32) {
            Logger.log(3, true, TAG, "RFkeyData length = " + length);
            keyDataCheck = 0;
        } else {
            keyDataCheck = -3;
        }
        if (keyDataCheck == -3) {
            return -3;
        }

        // Here checkCondition and the busy check run before the adapter and connection checks, and
        // there is no blocked or hotswap check, so the same fault can give a different code than
        // in the RF_ calls.
        if(!checkCondition()) return -7;
        if(isCommandBusy()) return -4;
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        // The NXP commands always run with applySelection(false), without the additional selection
        // filter.
        if(!mBPro.applySelection(false))
            return -1;

        return mBPro.nxpDnaKeyInsertion(tamType, keyData);
    }

    /**
     * [API] Verifies a key of an NXP DNA tag
     *
     * @param tamType TAM type (1 ~ 2)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_NXP_DNA_KeyVerification(int tamType) {
        Logger.log(3, false, TAG, "RF_NXP_DNA_KeyVerification");
        if (checkTamType(tamType) == -3) {
            return -3;
        }

        if(!checkCondition()) return -7;
        if(isCommandBusy()) return -4;
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!mBPro.applySelection(false))
            return -1;

        return mBPro.nxpDnaKeyVerification(tamType);
    }

    /**
     * [API] Activates a key of an NXP DNA tag
     *
     * @param tamType TAM type (1 ~ 2)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_NXP_DNA_KeyActivation(int tamType) {
        Logger.log(3, false, TAG, "RF_NXP_DNA_KeyActivation");
        if (checkTamType(tamType) == -3) {
            return -3;
        }

        if(!checkCondition()) return -7;
        if(isCommandBusy()) return -4;
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!mBPro.applySelection(false))
            return -1;

        return mBPro.nxpDnaKeyActivation(tamType);
    }

    /**
     * [API] Authenticates an NXP DNA tag with TAM1
     *
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_NXP_DNA_Authenticate_TAM1() {
        Logger.log(3, false, TAG, "RF_NXP_DNA_Authenticate_TAM1");

        if(!checkCondition()) return -7;
        if(isCommandBusy()) return -4;
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!mBPro.applySelection(false))
            return -1;

        return mBPro.nxpDnaAuthenticateTam1();
    }

    /**
     * [API] Authenticates an NXP DNA tag with TAM2
     *
     * @param memType memory type (1 ~ 3)
     * @param blockPtr block start position (0 ~ 1)
     * @param blockLen block length (0 ~ 1)
     * @return On success, SDConsts.SUCCESS(0)
     *         otherwise represents error code
     *         (-7 : SDConsts.BluetoothError.NOT_AVAILABLE
     *          -4 : SDConsts.BluetoothError.COMMAND_BLOCKED_BUSY
     *          -15 : SDConsts.BluetoothError.IS_DISABLED
     *          -5 : SDConsts.BluetoothError.IS_NOT_GATT_CONNECTED
     *          -3 : SDConsts.FAILURE_INVALID_INPUT
     *          -1 : SDConsts.RFError.COMMAND_FAILURE)
     */
    @Override
    public int RF_NXP_DNA_Authenticate_TAM2(int memType, int blockPtr, int blockLen) {
        Logger.log(3, false, TAG, "RF_NXP_DNA_Authenticate_TAM2");

        Logger.log(3, false, TAG, "check_ND_MemType");
        int memTypeCheck;
        // memType 1 to 3 is accepted; 0 is rejected, unlike in checkMemType.
        if (memType <= 3 && memType > 0) {
            memTypeCheck = 0;
        } else {
            Logger.log(0, true, TAG, "RFNDMemType range = SDConsts.RFNDMemType.EPC ~ SDConsts.RFMemType.USER");
            memTypeCheck = -3;
        }
        if (memTypeCheck == -3) {
            return -3;
        }

        Logger.log(3, false, TAG, "check_ND_PtrPos");
        int blockPtrCheck;
        // Pointer and length must each be 0 or 1.
        if (blockPtr <= 1 && blockPtr >= 0) {
            blockPtrCheck = 0;
        } else {
            Logger.log(0, true, TAG, "RFBlockStartPos range = SDConsts.RFTamBlockPtr.PTR_0WORD ~ SDConsts.RFTamBlockPtr.PTR_4WORD");
            blockPtrCheck = -3;
        }
        if (blockPtrCheck == -3) {
            return -3;
        }

        Logger.log(3, false, TAG, "check_ND_PtrLen");
        int blockLenCheck;
        if (blockLen <= 1 && blockLen >= 0) {
            blockLenCheck = 0;
        } else {
            Logger.log(0, true, TAG, "RFNDMemLen range = SDConsts.RFTamBlockLen.BLOCK_4WORD ~ SDConsts.RFTamBlockLen.BLOCK_8WORD");
            blockLenCheck = -3;
        }
        if (blockLenCheck == -3) {
            return -3;
        }

        if(!checkCondition()) return -7;
        if(isCommandBusy()) return -4;
        if(!BT_IsEnabled()) return -15;
        if(!isBtConnected()) return -5;

        if(!mBPro.applySelection(false))
            return -1;

        return mBPro.nxpDnaAuthenticateTam2(memType, blockPtr, blockLen);
    }
}
