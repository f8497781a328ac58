/*
 * Keeps one active scanner SDK instance in a static field and routes scan, tag and connection work
 * to it. It also drives the pick, discover and connect flow over Bluetooth that creates that
 * instance. initHelper must supply a Context first. connect and connectScanner reach
 * createScannerSdk, which releases any previous instance, builds one for the chosen EQUIPMENT and
 * saves the address and equipment name in DefPref.LAST_CONNECTED_SCANNER, which
 * getLastSavedConnectInfo reads back for reconnecting. Most other public methods forward to that
 * instance and do nothing, or return false or null, when there is none; RFID tag operations also
 * need it to implement RfidInteractable. Registered dialog listeners get first claim on scan and
 * tag events through the listenDlg and isDlgListen methods, and connection and battery changes go
 * out as ordered broadcasts.
 */
package com.ixmenex.common.scanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.old.AbstListenDialog;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.connection.AbstBluetoothConection;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.scanner.connection.Bluebird;
import com.ixmenex.common.scanner.connection.RfidInteractable;
import com.ixmenex.common.scanner.connection.Sdk_BluebirdBarcode;
import com.ixmenex.common.scanner.connection.Sdk_Kdc270;
import com.ixmenex.common.scanner.connection.Sdk_Kdc_1D;
import com.ixmenex.common.scanner.connection.Sdk_Pm3;
import com.ixmenex.common.scanner.connection.Sdk_Shr200;
import com.ixmenex.common.scanner.connection.Sdk_Sms1339;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.preference.DefPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ScannerHelper {
    private static final String TAG = ScannerHelper.class.getSimpleName();
    /**
     * Delay in milliseconds that ShowScannerList waits on the main looper before listing bonded
     * devices when Bluetooth is already on.
     */
    private static final int INTERVAL_WAIT_INIT = 500;
    private static final int INTERVAL_DISCOVERY_AFTER_LOST = 3000;

    /**
     * The single active SDK instance. createScannerSdk and SetMode replace it. Release sets it to
     * null, and so does createScannerSdk when the project hook returns no scanner; while it is
     * null every forwarding method below is a no-op.
     */
    private static AbstScanner mScanner;
    /**
     * Set only by initHelper. Dialogs, receivers and SDK constructors all use it, and most of
     * those paths do not check it for null, so it has to be set before any connect or picker call.
     */
    private static Context mContext;

    /**
     * Dialogs that want scan and tag events before the screen handles them. The newest
     * registration sits at index 0, so the most recently opened dialog is asked first.
     */
    private static List<AbstListenDialog> mListenDialogs = new ArrayList<>();
    private static List<AbstListenMaterialDialog> mListenMaterialDialogs = new ArrayList<>();

    /**
     * Inserts at the front but ignores a callback that is already present. Re-registering
     * therefore neither duplicates delivery nor moves that callback back to the front. Material
     * dialogs are asked only after every plain dialog has declined.
     */
    public static void registMtrDlgScannerListener(AbstListenMaterialDialog hCallback) {
        if (!mListenMaterialDialogs.contains(hCallback)) {
            mListenMaterialDialogs.add(0, hCallback);
        }
    }

    /**
     * Removes by equals, and an unknown callback is a no-op. A dialog that is never unregistered
     * stays in the list and keeps being offered, and possibly consuming, every event.
     */
    public static void unRegistMtrDlgScannerListener(AbstListenMaterialDialog hCallback) {
        mListenMaterialDialogs.remove(hCallback);
    }

    /**
     * Same front-insert and duplicate rule as the material list. Because dispatch walks this list
     * first, a plain dialog always outranks any material dialog.
     */
    public static void registDlgScannerListener(AbstListenDialog hCallback) {
        if (!mListenDialogs.contains(hCallback)) {
            mListenDialogs.add(0, hCallback);
        }
    }

    public static void unRegistDlgScannerListener(AbstListenDialog hCallback) {
        mListenDialogs.remove(hCallback);
    }

    /**
     * Offers the code to plain dialogs and then to material dialogs, newest first within each
     * list, and stops at the first one that returns true. Example: registering A then B gives the
     * list [B, A]; if B returns false and A returns true, the result is true and no material
     * dialog is asked. The result is false when nothing consumes the code, when both lists are
     * empty, or when mode is neither BARCODE nor RFID, including null, since == against a constant
     * is just false.
     */
    public static boolean listenDlg(MODE mode, String code) {
        if (mode == MODE.BARCODE) {
            for (AbstListenDialog listen : mListenDialogs) {
                if (listen.onScanBarcode(code)) {
                    return true;
                }
            }

            for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
                if (listen.onScanBarcode(code)) {
                    return true;
                }
            }
        } else if (mode == MODE.RFID) {
            for (AbstListenDialog listen : mListenDialogs) {
                if (listen.onScanRfid(code)) {
                    return true;
                }
            }

            for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
                if (listen.onScanRfid(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-consumer chain as listenDlg, but for reads that carry both the RFID code and the
     * tag TID. It has no mode check.
     */
    public static boolean listenDlgOfTid(String rfid, String tid) {
        for (AbstListenDialog listen : mListenDialogs) {
            if (listen.onScanRfidTid(rfid, tid)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
            if (listen.onScanRfidTid(rfid, tid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Relays a tag write result down the same chain; true means some dialog claimed the result.
     * The access-password, kill-password, read and lock variants below work the same way, each
     * calling its own callback.
     */
    public static boolean isDlgListenTagWrite(boolean success, String message) {
        for (AbstListenDialog listen : mListenDialogs) {
            if (listen.onTagWrite(success, message)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
            if (listen.onTagWrite(success, message)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDlgListenTagWriteAccessPw(boolean success, String message) {
        for (AbstListenDialog listen : mListenDialogs) {
            if (listen.onTagWriteAccessPw(success, message)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
            if (listen.onTagWriteAccessPw(success, message)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDlgListenTagWriteKillPw(boolean success, String message) {
        for (AbstListenDialog listen : mListenDialogs) {
            if (listen.onTagWriteKillPw(success, message)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog listen : mListenMaterialDialogs) {
            if (listen.onTagWriteKillPw(success, message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read results carry the data read, which can be meaningful only when success is true. The
     * dialog decides that, since the pair is passed through unchanged.
     */
    public static boolean isDlgListenTagRead(boolean success, String data) {

        for (AbstListenDialog dialog : mListenDialogs) {
            if (dialog.onTagRead(success, data)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog dialog : mListenMaterialDialogs) {
            if (dialog.onTagRead(success, data)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDlgListenTagLock(boolean success, String data) {

        for (AbstListenDialog dialog : mListenDialogs) {
            if (dialog.onTagLock(success, data)) {
                return true;
            }
        }

        for (AbstListenMaterialDialog dialog : mListenMaterialDialogs) {
            if (dialog.onTagLock(success, data)) {
                return true;
            }
        }

        return false;
    }



    //Initialize parameter scanner listener
    public static void Initialize() {
        // Resets to the default listener, which overrides only onScannerLost, to show a disconnect
        // toast.
        Initialize(mConnectListener);
    }

    public static void Initialize(OnScannerListener scannerListener) {
        Initialize(scannerListener, null, null);
    }

    public static void Initialize(OnScannerListener scannerListener, AbstFormScannerOption option) {
        Initialize(scannerListener, option, null);
    }

    /**
     * Applies settings in a fixed order: custom settings, then the listener, then the option when
     * given, then the filter, then it stops any running read and clears collected data. A null
     * filter is still passed on to the scanner. With no scanner, only mLastListener changes, so
     * the next created SDK picks up this listener.
     */
    public static void Initialize(OnScannerListener scannerListener, AbstFormScannerOption option, AbstScanner.Filter filter) {
        applyCustomSettings();
        SetOnScannerListener(scannerListener);
        if (option != null) {
            SetScannerSetting(option);
        }
        SetFilter(filter);
        // Clearing after the stop means nothing read before the stop survives the clear.
        Stop();

        Clear();
    }

    /**
     * Replaces the shared Context used by every dialog, receiver, SDK constructor and broadcast in
     * this class.
     */
    public static void initHelper(Context context) {
        mContext = context;
    }

    /**
     * Records the listener before any check, so even a null equipment, which returns false,
     * changes the listener later SDKs receive. It returns false when equipment is null or the
     * project hook builds nothing, and true otherwise. Only on success does it save the (address,
     * equipment name) pair used for later reconnects. Non-discovery devices are saved with
     * whatever address was passed, an empty string from the picker.
     */
    protected static boolean createScannerSdk(EQUIPMENT equipment, String address, OnScannerListener listener) {
        mLastListener = listener;

        if(equipment == null) return false;

        if (mScanner != null) {
            // The old instance is released with disconnect set before being overwritten, so the
            // old device connection is closed before a new SDK opens one.
            mScanner.release(true);
        }

        switch (equipment) {
            case SMS1339:
                mScanner = new Sdk_Sms1339(mContext, mLastListener, address);
                break;
            case SHR200:
                mScanner = new Sdk_Shr200(mContext, mLastListener, address);
                break;
            case PM3:
                mScanner = new Sdk_Pm3(mContext, mLastListener, address);
                break;
            // All three KDC models share one SDK class; only KDC270 has its own.
            case KDC200:
            case KDC250:
            case KDC350:
                mScanner = new Sdk_Kdc_1D(mContext, mLastListener, address);
                break;
            case KDC270:
                mScanner = new Sdk_Kdc270(mContext, mLastListener, address);
                break;
            case BLUEBIRD:
                // The reader mode saved in DefPref.LAST_READER_MODE picks the subclass: exactly
                // "RFID" gives the RFID variant, any other value gives barcode. These constructors
                // take no address, and init must run after construction.
                mScanner = DefPref.LAST_READER_MODE.get().equals("RFID") ? new Bluebird.RFID(mContext, mLastListener) : new Bluebird.BARCODE(mContext, mLastListener);

                ((Bluebird) mScanner).init();
                break;
            case BLUEBIRD_BARCODE:
                mScanner = new Sdk_BluebirdBarcode(mContext, mLastListener, address);
                break;
            default:
                // Equipment not handled above is built by the project hook.
                // onCreateSdkInstanceAfter runs only for these instances, and a null result makes
                // the whole call fail.
                mScanner = ProjectManager.onGetAdditionalCreateScanner(mContext, mLastListener, address);
                if (mScanner == null) {
                    return false;
                }
                mScanner.onCreateSdkInstanceAfter();
                break;
        }

        // The display part stores equipment.name(), so callers can rebuild the constant with
        // EQUIPMENT.valueOf.
        DefPref.LAST_CONNECTED_SCANNER.set(new CDS(address, equipment.name()));
        return true;
    }

    /**
     * Returns the saved record when one exists. Otherwise it builds a default that is not
     * persisted. It returns null when the project lists no scanners; it gives an empty-address
     * entry when the only listed scanner needs discovery; and on models whose name starts with EF4
     * or EF5 it may override that with BLUEBIRD or BLUEBIRD_BARCODE. Several listed scanners on
     * other models give null.
     */
    private static CDS getLastSavedConnectInfo() {
        CDS info = DefPref.LAST_CONNECTED_SCANNER.get();
        if (info == null) {
            // 접속한 스캐너 기록이 없으면 첫번째 스캐너 정보를 추출한다.
            EQUIPMENT[] equipments = ProjectManager.onScannerSettingListener() != null ? ProjectManager.onScannerSettingListener().useScanner() : null;
            if (equipments == null || equipments.length == 0) return null;
            if (equipments.length == 1 && equipments[0].isNeedDiscovery()) {
                info = new CDS("", ProjectManager.onScannerSettingListener().useScanner()[0].name());
            }

            // EF4, EF5 라면 C0005 설정에 따라 타입이 다른
            if (StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5")) {
                // Example: the list [BLUEBIRD, BLUEBIRD_BARCODE] with OPT_C0005 DS_VALUE2 set to
                // "N" picks BLUEBIRD_BARCODE. With "Y" it picks BLUEBIRD. If only BLUEBIRD is
                // listed and the value is not "Y", the earlier result stands.
                AppMenuOptions opt0005 = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "OPT_C0005"));
                boolean isUseBluebirdBarcode = opt0005 != null && StringUtils.equals(opt0005.DS_VALUE2, "Y");
                if (ArrayUtils.contains(equipments, EQUIPMENT.BLUEBIRD) && isUseBluebirdBarcode) {
                    info = new CDS("", EQUIPMENT.BLUEBIRD.name());
                } else if (ArrayUtils.contains(equipments, EQUIPMENT.BLUEBIRD_BARCODE)) {
                    info = new CDS("", EQUIPMENT.BLUEBIRD_BARCODE.name());
                }
            }
        }
        return info;
    }

    /**
     * Lists the project's scanners, or every EQUIPMENT value when there is no settings listener.
     * Tapping a row releases and disconnects the current scanner and closes the list.
     * Discovery-based equipment then opens the Bluetooth device picker; any other equipment is
     * created directly, and the connection attempt counter goes up whether or not creation
     * succeeds.
     */
    public static void SelectEquipMent() {
        List<Map<String, Object>> list = new ArrayList<>();
        EQUIPMENT[] equipments;
        if (ProjectManager.onScannerSettingListener() != null) {
            equipments = ProjectManager.onScannerSettingListener().useScanner();
        } else {
            equipments = EQUIPMENT.values();
        }

        for (EQUIPMENT equipment : equipments) {
            Map<String, Object> map = new HashMap<>();
            map.put("EQUIPMENT", equipment);
            list.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(mContext, list, android.R.layout.simple_list_item_1, new String[]{"EQUIPMENT"}, new int[]{android.R.id.text1});
        // Row clicks are wired here in the binder, which is why the adapter is set with a null
        // click listener. Returning true tells SimpleAdapter the view is fully bound.
        adapter.setViewBinder((view, data, textRepresentation) -> {
            final EQUIPMENT equipment = (EQUIPMENT) data;
            final MODE mode = MODE.RFID;

            ((TextView) view.findViewById(android.R.id.text1)).setText(equipment.getDisplayName());
            view.setOnClickListener(click -> {
                ScannerHelper.Release(true);
                scannerListDialog.dismiss();

                if(equipment.needDiscovery){
                    ShowScannerList(equipment);
                }else {
                    // The direct path uses mLastListener and an empty address, and shows no
                    // progress dialog.
                    createScannerSdk(equipment, "", mLastListener);

                    int count = DefPref.TRY_CONNECTION_TIMES.get();
                    DefPref.TRY_CONNECTION_TIMES.set(++count);
                }

            });

            return true;
        });

        // Not cancelable by back or an outside touch, so the list closes only through Cancel or a
        // row tap.
        scannerListDialog = new AlertDialog.Builder(mContext).setTitle(R.string.common_scanner_list).setAdapter(adapter, null).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).setCancelable(false).create();
        // getButton returns the button only after the dialog is shown, so the OK button is hidden
        // in the show callback and leaves just Cancel.
        scannerListDialog.setOnShowListener(dialog -> ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE));
        scannerListDialog.show();
    }

    /**
     * The most recently shown picker or message dialog. Each new list overwrites it; a row tap
     * dismisses it, and so does a successful connection in connectBluetoothScanner.
     */
    private static Dialog scannerListDialog;

    /**
     * If Bluetooth is off, shows a spinner, asks the system to enable Bluetooth once the spinner
     * shows, and lists bonded devices on the first state change that finds the adapter enabled. If
     * Bluetooth is on, it lists bonded devices after INTERVAL_WAIT_INIT, 500 ms. Cancelling the
     * spinner also dismisses it, which unregisters the receiver.
     */
    public static void ShowScannerList(EQUIPMENT equipment) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {

            Dialog waitingDialog = new Dialog(mContext);
            waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            waitingDialog.setContentView(new ProgressBar(mContext));
            waitingDialog.setCancelable(true);
            waitingDialog.setCanceledOnTouchOutside(false);

            BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // ACTION_STATE_CHANGED also fires for intermediate states such as turning on
                    // or off, so the adapter state is checked rather than reacting to every
                    // broadcast.
                    if (bluetoothAdapter.isEnabled()) {
                        waitingDialog.dismiss();
                        showScannerList(equipment, new ArrayList<>(bluetoothAdapter.getBondedDevices()));
                    }
                }
            };

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(br, filter);

            waitingDialog.setOnDismissListener(dialog -> {
                try {
                    // unregisterReceiver throws if the receiver is already gone, so the error is
                    // swallowed to let a repeated dismiss pass quietly.
                    mContext.unregisterReceiver(br);
                } catch (Exception te) {
                }
            });
            waitingDialog.setOnShowListener((dialogInterface) -> {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mContext.startActivity(enableBTIntent);
            });

            waitingDialog.show();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> showScannerList(equipment, new ArrayList<>(bluetoothAdapter.getBondedDevices())), INTERVAL_WAIT_INIT);
        }
    }

    /**
     * Keeps only named devices whose upper-cased name passes the equipment's Bluetooth name
     * filter, and treats a null list as empty. With no match it shows a message offering
     * discovery. Otherwise tapping a row connects to it with mLastListener; the picker stays open
     * until connectBluetoothScanner reports success.
     */
    private static void showScannerList(EQUIPMENT equipment, List<BluetoothDevice> btDevices) {
        List<Map<String, Object>> pairedDevices = new ArrayList<>();
        if (btDevices != null) {
            for (BluetoothDevice btDevice : btDevices) {
                if (btDevice != null && btDevice.getName() != null && equipment.getBluetoothNameFilter().apply(btDevice.getName().toUpperCase())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("BLUETOOTH_DEVICE", btDevice);
                    pairedDevices.add(map);
                }
            }
        }
        if (pairedDevices.size() == 0) {
            scannerListDialog = new AlertDialog.Builder(mContext).setTitle(R.string.common_scanner_list).setMessage(R.string.msg_scanner_none_scanner).setPositiveButton(R.string.msg_scanner_find_scanner, (dialog, which) -> findScanner(equipment)).setNegativeButton(android.R.string.cancel, null).setCancelable(false).show();
            return;
        }

        SimpleAdapter adapter = new SimpleAdapter(mContext, pairedDevices, R.layout.layout_scanner_device, new String[]{"BLUETOOTH_DEVICE"}, new int[]{R.id.layoutScanner});
        adapter.setViewBinder((view, data, textRepresentation) -> {
            BluetoothDevice device = (BluetoothDevice) data;
            view.setTag(device);
            view.setOnClickListener(btDeviceView -> connectBluetoothScanner(equipment, ((BluetoothDevice)btDeviceView.getTag()).getAddress(), mLastListener));

            // The icon depends only on the upper-cased name prefix: SWINGU, then SWINGH, and every
            // other name gets the kdc270 image.
            int connectedDrawableId = device.getName().toUpperCase().startsWith("SWINGU") ? R.drawable.swing_u : device.getName().toUpperCase().startsWith("SWINGH") ? R.drawable.swing_h : R.drawable.kdc270;
            ((ImageView) view.findViewById(R.id.imgScanner)).setImageResource(connectedDrawableId);

            CDS cds = DefPref.LAST_CONNECTED_SCANNER.get();
            ((TextView) view.findViewById(R.id.txtName)).setText(device.getName());
            ((TextView) view.findViewById(R.id.txtAddress)).setText(device.getAddress());

            // Marks the row whose address equals the saved connection's code, that is, the last
            // scanner this device connected to.
            if (cds != null && device.getAddress().equals(cds.getCode())) {
                // 마지막 접속한 스캐너 정보 표시
                ((ImageView) view.findViewById(R.id.imgConnected)).setImageResource(R.drawable.swing_save);
            } else {
                ((ImageView) view.findViewById(R.id.imgConnected)).setImageDrawable(null);
            }

            return true;
        });

        scannerListDialog = new AlertDialog.Builder(mContext).setTitle(R.string.common_scanner_list).setAdapter(adapter, null).setPositiveButton(R.string.msg_scanner_find_scanner, (dialog, which) -> findScanner(equipment)).setNegativeButton(android.R.string.cancel, null).setCancelable(false).show();
    }

    /**
     * Stops the background reconnect receiver and any running scan first, so only this dialog's
     * receiver reacts to results. It collects every ACTION_FOUND device and, when discovery
     * finishes, closes the spinner and shows the filtered list. Cancelling stops discovery and
     * unregisters the receiver, so no list appears.
     */
    private static void findScanner(EQUIPMENT equipment) {
        stopDiscovery();

        Dialog waitingDialog = new Dialog(mContext);
        waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        waitingDialog.setContentView(new ProgressBar(mContext));
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(false);

        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Read before the action check; it is only used for ACTION_FOUND.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    bluetoothDeviceList.add(device);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    waitingDialog.dismiss();
                    showScannerList(equipment, bluetoothDeviceList);
                }
            }
        };

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(br, filter);

        waitingDialog.setOnDismissListener(dialog -> {
            try {
                mContext.unregisterReceiver(br);
            } catch (Exception te) {
            }
        });

        waitingDialog.setOnCancelListener((dialogInterface) -> {
            if (DefConst.BLUETOOTH_ADAPTER.isDiscovering()) {
                DefConst.BLUETOOTH_ADAPTER.cancelDiscovery();
            }
        });

        waitingDialog.setOnShowListener((dialogInterface) -> {
            if (!DefConst.BLUETOOTH_ADAPTER.isDiscovering()) {
                // Discovery is started only after the receiver is registered and the spinner is
                // visible, and only if no scan is already running. Results arrive asynchronously
                // through the receiver.
                DefConst.BLUETOOTH_ADAPTER.startDiscovery();
            }
        });
        waitingDialog.show();
    }

    /**
     * Drops an existing connection before connecting. Because the default listener is passed,
     * createScannerSdk also makes it mLastListener.
     */
    public static void connectScanner(EQUIPMENT equipment, String address) {
        if (IsConnected()) {
            Disconnect();
        }

        connectBluetoothScanner(equipment, address, mConnectListener);
    }

    /**
     * Shows a spinner and listens for the SDK's connection messages under
     * AbstBluetoothConection.ACTION_MESSAGE before creating the SDK, so no early result is missed.
     * On success it closes the picker and the spinner. On failure it closes only the spinner,
     * leaving the picker open for another try. Other message values are ignored and leave the
     * spinner up until it is cancelled.
     */
    protected static void connectBluetoothScanner(EQUIPMENT equipment, String address, OnScannerListener listener) {
        stopDiscovery();

        Dialog waitingDialog = new Dialog(mContext);
        waitingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        waitingDialog.setContentView(new ProgressBar(mContext));
        waitingDialog.setCancelable(true);
        waitingDialog.setCanceledOnTouchOutside(false);

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callbacks below use the listener the new instance reports, not the listener
                // parameter.
                int msg = intent.getIntExtra("WHAT", -1);
                // 4: 연결 성공, 24: 연결 실패
                if (msg == 4) {

                    try {//스케너 선택창 닫기
                        // When the connect came from connect() or background discovery there may
                        // be no picker, and scannerListDialog is null; that failure is swallowed.
                        scannerListDialog.dismiss();
                    } catch (Exception e) { }

                    waitingDialog.dismiss();

                    //스캐너 연결성공 리스너를 호출한다.
                    if (mScanner != null && mScanner.scannerListener() != null) {
                        mScanner.scannerListener().onScannerConnect(mContext, true);
                    }
                } else if (msg == 24) {
                    waitingDialog.dismiss();

                    if (mScanner != null && mScanner.scannerListener() != null) {
                        mScanner.scannerListener().onScannerConnect(mContext, false);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(AbstBluetoothConection.ACTION_MESSAGE);
        mContext.registerReceiver(br, filter);

        waitingDialog.setOnDismissListener(dialog -> mContext.unregisterReceiver(br));
        // Creation runs only after registerReceiver, when the spinner shows, so the receiver is
        // already in place for the SDK's first message.
        waitingDialog.setOnShowListener(dialogInterface -> createScannerSdk(equipment, address, listener));

        waitingDialog.show();
    }

    // 마지막으로 연결한 스캐너에 연결을 요청함
    public static void requestConnectLastScanner() {
        // A live connection is left alone, so this is safe to call repeatedly, for example on
        // every resume.
        if (IsConnected()) {
            return;
        }

        if (mContext == null) {
            System.out.println("warning: apiContext is null");
            return;
        }

        // Uses the saved record or the default derived from the project settings. The stored
        // display must be an exact EQUIPMENT name, or valueOf throws IllegalArgumentException.
        CDS lastInfo = getLastSavedConnectInfo();
        if (lastInfo != null) {

            String equipmentText = lastInfo.getDisplay();
            if (StringUtils.equals(equipmentText, "C72")) {
                equipmentText = "C72";
            }

            EQUIPMENT equipment = EQUIPMENT.valueOf(equipmentText);
            String address = lastInfo.getCode();

            // A project settings listener, when present, takes over the connect decision;
            // otherwise the generic connect runs with mLastListener.
            if (ProjectManager.onScannerSettingListener() != null) {
                ProjectManager.onScannerSettingListener().onRequestConnectLastScanner(mContext, equipment, address);
            } else {
                ScannerHelper.connect(equipment, address);
            }
        }
    }

    public static void connect(EQUIPMENT equipment, String address) {
        connect(equipment, address,mLastListener);
    }

    /**
     * Discovery-based equipment needs a non-null address and goes through the spinner and receiver
     * path. Any other equipment is created at once with no UI, and its result is not reported.
     */
    public static void connect(EQUIPMENT equipment, String address, OnScannerListener listener) {
        if (equipment.needDiscovery) {
            if (address == null || DefConst.BLUETOOTH_ADAPTER.getRemoteDevice(address) == null) {
                return;
            }
            connectBluetoothScanner(equipment, address, listener);
        } else {
            createScannerSdk(equipment, address, listener);
        }
    }

    /**
     * Background reconnect: each found device's address is compared with the saved connection,
     * read fresh each time, and a match stops discovery and connects through the spinner path.
     * When a scan finishes without a match, startDiscovery runs again, so scanning repeats until a
     * match or a call to stopDiscovery.
     */
    private static final BroadcastReceiver mBaseDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                CDS scannerInfo = getLastSavedConnectInfo();
                if (scannerInfo != null) {
                    final EQUIPMENT equipment = EQUIPMENT.valueOf(scannerInfo.getDisplay());
                    final String address = scannerInfo.getCode();
                    if (address != null && address.equals(device.getAddress())) {
                        stopDiscovery();
                        connectBluetoothScanner(equipment, address, mLastListener);
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                startDiscovery();
            }
        }
    };

    /**
     * Whichever receiver startDiscovery registered last, kept so stopDiscovery unregisters the
     * right one.
     */
    private static BroadcastReceiver mCurrentDiscoveryReceiver = mBaseDiscoveryReceiver;
    /**
     * Always calls stopDiscovery first, so at most one discovery receiver is ever registered. With
     * no saved info, or with discovery-based equipment, it starts a Bluetooth scan watched by the
     * base receiver. For BLUEBIRD it registers the receiver from the Bluebird class for sled
     * attach and detach actions and starts no Bluetooth scan. Other equipment registers nothing.
     */
    public static void startDiscovery() {
        stopDiscovery();

        final CDS scannerInfo = getLastSavedConnectInfo();
        final EQUIPMENT equipment = scannerInfo != null ? EQUIPMENT.valueOf(scannerInfo.getDisplay()) : null;

        if (scannerInfo == null || equipment == null || equipment.needDiscovery) {

            mCurrentDiscoveryReceiver = mBaseDiscoveryReceiver;
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mCurrentDiscoveryReceiver, filter);

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.startDiscovery();
            }

        } else if(equipment.equals(EQUIPMENT.BLUEBIRD)) {
            mCurrentDiscoveryReceiver = Bluebird.getDiscoveryReceiver();
            IntentFilter filter = new IntentFilter("kr.co.bluebird.android.sled.action.SLED_ATTACHED");
            filter.addAction("kr.co.bluebird.android.sled.action.SLED_DETACHED");
            mContext.registerReceiver(mCurrentDiscoveryReceiver, filter);
        }
    }

    /**
     * The unregister error is swallowed because a second call, or a call before any registration,
     * has nothing to remove. The Bluetooth cancel runs in every case, so it also ends a scan
     * started by findScanner.
     */
    public static void stopDiscovery() {
        try {
            mContext.unregisterReceiver(mCurrentDiscoveryReceiver);
        } catch (Exception e) {
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * The default listener: only onScannerLost is overridden, to show a toast, and every other
     * callback keeps the OnScannerListener default.
     */
    public static final OnScannerListener mConnectListener = new OnScannerListener() {
        @Override
        public void onScannerLost() {
            UsToast.show(mContext, R.string.msg_scan_disconnected);
        }
    };

    /**
     * The listener handed to each newly created SDK and to SetMode's replacement instances.
     * SetOnScannerListener and createScannerSdk update it.
     */
    private static OnScannerListener mLastListener = mConnectListener;

    /**
     * Unlike Dispose, this drops the reference, so IsConnected turns false and later forwarding
     * calls become no-ops.
     */
    public static void Release(boolean disconnect) {
        if(mScanner != null) {
            mScanner.release(disconnect);
            mScanner = null;
        }
    }

    /**
     * Keeps the reference, so later calls still go to this instance after Dispose.
     */
    public static void Dispose() {
        if(mScanner != null) mScanner.Dispose();
    }

    /**
     * 연결이 되었는지 여부를 반환함
     */
    public static boolean IsConnected() {
        return mScanner != null ? mScanner.isConnected() : false;
    }

    /**
     * 스케너의 모드를 설정함
     */
    public static boolean SetMode(MODE mode) {
        // For Bluebird instances, asking for a different mode builds the matching subclass with
        // mLastListener and passes the old instance to init; the same mode changes nothing. For
        // other scanners the requested mode is not passed on; onModeChange is called whatever mode
        // is asked for.
        if (mScanner != null) {
            if (mScanner instanceof Bluebird) {
                Bluebird bluebird = (Bluebird) mScanner;
                if (!mode.equals(bluebird.getMode())) {
                    if (MODE.RFID.equals(mode)) {
                        mScanner = new Bluebird.RFID(mContext, mLastListener);

                    } else if (MODE.BARCODE.equals(mode)) {
                        mScanner = new Bluebird.BARCODE(mContext, mLastListener);

                    }
                    ((Bluebird) mScanner).init(bluebird);
                }
            } else {
                mScanner.onModeChange();
            }
        }
        return false;
    }

    /**
     * 스케너 모드를 변경함
     */
    public static void ChangeMode() {
        if(mScanner != null) mScanner.onModeChange();
    }

    /**
     * 음을 재생시킴
     */
    public static void playSound(SoundHelper.Type type) {
        if (mScanner != null) {
            mScanner.playSound(type);
        }
    }

    /**
     * Null when no scanner exists. The Bluebird class reports its own mode, and other scanners
     * answer through onGetMode.
     */
    public static MODE getMode() {
        if (mScanner != null) {
            if (mScanner instanceof Bluebird) {
                return ((Bluebird) mScanner).getMode();
            } else {
                return mScanner.onGetMode();
            }
        }
        return null;
    }

    /**
     * 작업을 시작함
     */
    public static void Start() {
        if(mScanner != null) mScanner.start();
    }

    /**
     * 작업을 중지함
     */
    public static void Stop() {

        if(mScanner != null) mScanner.stop();
    }

    /**
     * 작업을 해제함
     */
    public static void Disconnect() {
        if(mScanner != null) mScanner.disconnect();
    }

    /**
     * Only scanners implementing RfidInteractable take part; others and a missing scanner give
     * false. The mapping exception from the SDK propagates to the caller.
     */
    public static boolean setSearch(String style, String color, String size) throws DefConst.MappingListNotFoundException {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            Log.d(TAG, "setSearch: " + style +"-" + color +"-"+size);
            return ((RfidInteractable) mScanner).setSearch(style, color, size);
        }
        return false;
    }

    public static boolean setSearch(String barcode) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            Log.d(TAG, "setSearch: " + barcode);
            return ((RfidInteractable) mScanner).setSearch(barcode);
        }
        return false;
    }

    public static void SetAllTagReportSetting(boolean allTagReport) {}

    /**
     * Write, kill and password calls are dropped silently when the scanner is missing or cannot do
     * RFID. The boolean variants below return false in that case.
     */
    public static void WriteTag(String accessPassword, String data) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            ((RfidInteractable) mScanner).writeTag(accessPassword, data);
        }
    }

    public static void WriteTag(String barcode) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            ((RfidInteractable) mScanner).writeTag(barcode);
        }
    }

    public static void killTag(String accessPassword, String killPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            ((RfidInteractable) mScanner).killTag(accessPassword, killPassword);
        }
    }

    public static boolean readAccessPassword(String accessPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            return ((RfidInteractable) mScanner).readAccessPassword(accessPassword);
        }
        return false;
    }

    public static boolean readKillPassword(String accessPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            return ((RfidInteractable) mScanner).readKillPassword(accessPassword);
        }
        return false;
    }

    public static boolean writeAccessPassword(String oldAccessPassword, String accessPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            return ((RfidInteractable) mScanner).writeAccessPassword(oldAccessPassword, accessPassword);
        }
        return false;
    }

    public static boolean writeKillPassword(String accessPassword, String killPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            return ((RfidInteractable) mScanner).writeKillPassword(accessPassword, killPassword);
        }
        return false;
    }

    public static boolean tagLock(String mask, String action, String accessPassword) {
        if(mScanner != null && mScanner instanceof RfidInteractable) {
            return ((RfidInteractable) mScanner).tagLock(mask, action, accessPassword);
        }
        return false;
    }

    /**
     * Also needs the scanner itself to agree through useRemoveSearch, so RFID scanners can opt out
     * of removing a search.
     */
    public static void removeSearch() {
        if(mScanner != null && mScanner instanceof RfidInteractable && mScanner.useRemoveSearch()) {
            ((RfidInteractable) mScanner).removeSearch();
        }
    }

    /**
     * Forwarded to every scanner type, not only RFID-capable ones.
     */
    public static void setNonRfidMappingCode(boolean nonMappingCode) {
        if(mScanner != null) {
           mScanner.setNonRfidMappingCode(nonMappingCode);
        }
    }

    public static void Clear() {
        if(mScanner != null) mScanner.clear();
    }

    public static void ShowScannerOption(AbstMain main, MenuType type) {
        if(mScanner != null) {
            mScanner.showScannerOption(main, type);
        }
    }

    public static void applyCustomSettings() {
        if(mScanner != null) mScanner.applyCustomSettings();
    }


    /**
     * 스캐너 옵션 설정
     */
    public static boolean SetScannerSetting(AbstFormScannerOption scannerOption) {
        // Both the scanner and the option must exist, and false covers either missing.
        if (mScanner != null && scannerOption != null) {
            return mScanner.setScannerSetting(scannerOption);
        }
        return false;
    }

    /**
     * 스케너 작업 리스너를 설정
     */
    public static void SetOnScannerListener(OnScannerListener listener) {
        // Stored even without a scanner, so the next SDK created gets this listener.
        mLastListener = listener;
        if(mScanner != null) mScanner.setScannerListener(listener);
    }
    /**
     * Tag Read 작동 필터 설정
     */
    public static void SetFilter(AbstScanner.Filter filter) {
        if(mScanner != null) mScanner.setFilter(filter);
    }

    public static void SetContinousReading(boolean isContinousReading) {
        if(mScanner != null) mScanner.continousReading(isContinousReading);
    }

    public static void SetOnlyNewTag(boolean isOnlyNew) {
        if(mScanner != null) mScanner.onlyNewTag(isOnlyNew);
    }

    public static void SetTagEncode(boolean tagEncode) {
        if(mScanner != null) mScanner.tagEncode(tagEncode);
    }

    public static void requestBatteryState(){
        if(mScanner != null) mScanner.requestBatteryState();
    }

    /**
     * Sends ordered broadcasts, so receivers run one at a time by priority and can abort delivery.
     * Without a Context it does nothing. The battery values travel as int extras.
     */
    public static void onScannerConnected(int maxBattery, int minBattery, int currentBattery){
        if(mContext != null){
            Intent intent = new Intent("com.ixmenex.onScannerConnected");
            intent.putExtra("extraBatteryMax", maxBattery);
            intent.putExtra("extraBatteryMin", minBattery);
            intent.putExtra("extraBatteryCurrent", currentBattery);
            mContext.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Same ordered delivery as the connect broadcast, with no extras.
     */
    public static void onScannerDisConnected(){
        if(mContext != null){
            Intent intent = new Intent("com.ixmenex.onScannerDisConnected");
            mContext.sendOrderedBroadcast(intent, null);
        }
    }

    public static void onScannerBatteryChanged(int batteryCurrent){
        if(mContext != null){
            Intent intent = new Intent("com.ixmenex.onScannerBatteryChanged");
            intent.putExtra("extraBatteryCurrent", batteryCurrent);
            mContext.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Null when no scanner exists; otherwise the answer comes from the instance.
     */
    public static String getBluebirdRFR900Serialnum(){
        if(mScanner != null){
           return mScanner.getBluebirdRFR900Serialnum();
        }
        return null;
    }
}
