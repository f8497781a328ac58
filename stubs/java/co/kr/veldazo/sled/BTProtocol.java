/*
 * Keeps the Bluetooth link disconnected: getConnectState answers 0, most sled commands answer -5,
 * queries for strings or channel lists answer null or an empty string, and the packet handlers do
 * nothing. State is kept only in the open flag, the stored selection and resumedBarcode. Adapter
 * calls go to the default BluetoothAdapter and return false, or an empty set, when the device has
 * none.
 */
package co.kr.veldazo.sled;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the sled SDK's Bluetooth protocol layer under BTReader (not the vendor code). No
 * sled answers over Bluetooth here (the app uses {@link Reader}), so the link stays disconnected
 * (state 0) and every sled command answers -5, not connected; Bluetooth adapter calls go to the
 * adapter.
 */
class BTProtocol {
    private static final int NOT_CONNECTED = -5;

    interface StatusListener {
        void onResetRejected();

        void onPowerResult(boolean success);
    }

    private Context context;
    Handler btHandler;
    private boolean opened;
    private SelectionCriterias selection;
    boolean sledAck;
    StatusListener statusListener;
    /** Non-null while barcode scanning is resumed. */
    Boolean resumedBarcode;

    BTProtocol(Context context, Handler handler) {
        updateContext(context, handler);
    }

    void updateContext(Context context, Handler handler) {
        this.context = context;
        this.btHandler = handler;
    }

    boolean open() {
        opened = true;
        return true;
    }

    void close() {
        opened = false;
    }

    boolean isOpened() {
        return opened;
    }

    /** ISO country code to region number, or -1. */
    static int regionFromIso(String iso) {
        if (iso == null) return -1;
        switch (iso.toUpperCase()) {
            case "KR": return 0;
            case "US": return 2;
            case "JP": return 3;
            case "CN": return 4;
            default: return -1;
        }
    }

    //region Bluetooth
    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    boolean isBluetoothEnabled() { return adapter() != null && adapter().isEnabled(); }
    boolean enableBluetooth() { return adapter() != null && adapter().enable(); }
    boolean disableBluetooth() { return adapter() != null && adapter().disable(); }
    Set<BluetoothDevice> getPairedDevices() { return adapter() == null ? Collections.emptySet() : adapter().getBondedDevices(); }
    void startScan() { if (adapter() != null) adapter().startDiscovery(); }
    void stopScan() { if (adapter() != null) adapter().cancelDiscovery(); }
    boolean unpairDevice(String address) { return false; }
    void unpairAllDevices() { }
    int getConnectState() { return 0; }
    void connect(String address) { }
    void disconnect() { }
    String getConnectedDeviceName() { return null; }
    String getConnectedDeviceAddress() { return null; }
    //endregion

    //region state
    int getCommandState() { return 0; }
    boolean isCommandBlocked() { return false; }
    boolean isHotswapState() { return false; }
    int getDeviceType() { return 0; }
    void setHeaderReceived(boolean received) { }
    void setFeatures(int features) { }
    void setDetailStatusReceived(boolean received) { }
    //endregion

    //region sled commands
    int getRfConfig(int id) { return NOT_CONNECTED; }
    int setRfConfig(int id, String value) { return NOT_CONNECTED; }
    int getRfParam(int id) { return NOT_CONNECTED; }
    int setRfParams(int id, String value, String min, String max, String option) { return NOT_CONNECTED; }
    String getRfValue(int id) { return ""; }
    int setRfValue(int id, String value) { return NOT_CONNECTED; }
    int getModuleType(int region) { return NOT_CONNECTED; }
    int setEnableChannels(int region, String[] channels) { return NOT_CONNECTED; }
    String[] getEnableChannels() { return null; }
    String[] getDefaultChannels(int region) { return null; }
    boolean resetConfigToFactoryDefaults() { return false; }

    boolean applySelection(boolean containSel) { return !containSel || selection != null; }
    int setSelection(SelectionCriterias criterias) { selection = criterias; return 0; }
    SelectionCriterias getSelection() { return selection; }

    int performInventory(boolean showInfo, boolean showCrc, boolean locating, boolean withLocating, boolean phase, boolean freq) { return NOT_CONNECTED; }
    int performInventoryCustom(int memType, int startAddr, int len, String accessPassword) { return NOT_CONNECTED; }
    int stopInventory() { return NOT_CONNECTED; }
    int readTag(int memType, int startAddr, int len, String accessPassword) { return NOT_CONNECTED; }
    int writeTag(int memType, int startAddr, String data, String accessPassword, int command) { return NOT_CONNECTED; }
    int blockWrite(int memType, int startAddr, String data, String accessPassword) { return NOT_CONNECTED; }
    int blockPermalock(int memType, int blockPtr, int blockRange, String accessPassword) { return NOT_CONNECTED; }
    int blockErase(int memType, int startAddr, int len, String accessPassword) { return NOT_CONNECTED; }
    int kill(String killPassword, String accessPassword) { return NOT_CONNECTED; }
    int lock(String mask, String action, String accessPassword) { return NOT_CONNECTED; }
    int nxpDnaKeyInsertion(int tamType, String keyData) { return NOT_CONNECTED; }
    int nxpDnaKeyVerification(int tamType) { return NOT_CONNECTED; }
    int nxpDnaKeyActivation(int tamType) { return NOT_CONNECTED; }
    int nxpDnaAuthenticateTam1() { return NOT_CONNECTED; }
    int nxpDnaAuthenticateTam2(int memType, int blockPtr, int blockLen) { return NOT_CONNECTED; }
    int updateRfidFirmware(String filePath) { return NOT_CONNECTED; }
    int updateSledFirmware(String filePath, boolean bootloader, boolean smart) { return NOT_CONNECTED; }

    int sendSdCommand(byte cmd) { return NOT_CONNECTED; }
    int sendSdCommandWithArg(byte cmd, byte arg) { return NOT_CONNECTED; }
    int sendSdCommandWithData(byte cmd, byte[] data) { return NOT_CONNECTED; }
    String sendSdCommandForString(byte cmd) { return null; }
    int sendSbCommand(byte cmd) { return NOT_CONNECTED; }
    int sendSbCommandWithData(byte cmd, byte[] data) { return NOT_CONNECTED; }
    String getSbRevision() { return null; }

    boolean pauseBarcode() { resumedBarcode = null; return true; }
    boolean resumeBarcode(BCResumeListener listener) { return false; }
    boolean pressBarcodeTrigger() { return false; }
    boolean releaseBarcodeTrigger(boolean force) { return false; }
    String getBarcodeProperty(int id, String name) { return null; }
    int getBarcodePropertyInt(int id, String name) { return NOT_CONNECTED; }
    int setBarcodeProperty(int id, String name, String value) { return NOT_CONNECTED; }
    //endregion

    //region packets from BluetoothInterface (none arrive without a link)
    void onConnectionStateChanged() { }
    void onDataReceived(byte[] data) { }
    void onBbbcDataReceived(byte[] data) { }
    void onResponse(byte[] data) { }
    void onResetSuccess() { }
    void onResetNoAction() { }
    void onPowerSuccess() { }
    void onPowerNoAction() { }
    void onDetailStatusResult(int result) { }
    void onBufferCleared(byte buffer) { }
    void onResumeResult(int result) { }
    void onUntrusted() { }
    //endregion
}
