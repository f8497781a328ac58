package co.kr.veldazo.sled;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * Stand-in for the sled SDK's Bluetooth side of a reader (not the vendor code): the BT_ calls
 * BTReader implements.
 */
interface IBluetoothManager {
    boolean BT_Enable();
    boolean BT_Disable();
    boolean BT_IsEnabled();
    Set<BluetoothDevice> BT_GetPairedDevices();
    boolean BT_StartScan();
    boolean BT_StopScan();
    int BT_Connect(String address);
    int BT_Disconnect();
    int BT_GetConnectState();
    boolean BT_UnpairDevice(String address);
    boolean BT_UnpairAllDevices();
    String BT_GetConnectedDeviceName();
    String BT_GetConnectedDeviceAddr();
}
