/*
 * Resets the saved settings and works out a device serial through several fallbacks. It turns
 * Bluetooth on if it is off, then shows either the default login layout or a project layout whose
 * onCreated hook takes over. The permission helpers all work on the same list: the four defaults,
 * plus READ_PHONE_NUMBERS above Android P. Granted permissions go to onPermissionGranted, which
 * only acts on READ_PHONE_STATE, storing the phone number in DefSetting.DS_PHONENUM. Back asks for
 * confirmation before finishing.
 */
package com.ixmenex.common.app;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.service.LayoutService;
import com.ixmenex.common.utils.DefSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 로그인 액티비티
 *
 * - Layout resid설정: ProjectManager에서 구분가능,기본resid 로드
 */
public class LoginActivity extends AbstActivity {

    /**
     * This is the base permission list. requestDefaultPermission and checkSelfDefaultPermissions
     * copy it and add READ_PHONE_NUMBERS on API levels above 28.
     */
    String[] DEFAULT_REQUEST_PERMISSION = { Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION
    };

    /** 프로젝트별 로그인화면처리 */
    LayoutService layoutService;

    /**
     * onRequestPermissionsResult only handles results that carry this code and ignores any others.
     */
    static final int REQUEST_PERMISSION_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 저장된설정값 초기화
        DefSetting.clear();

        // Null means there is no project-specific login screen, and the check at 274 then falls
        // back to the default layout.
        layoutService = ProjectManager.loginLayoutService();

        DefSetting.MACHINE_SERIAL = Build.SERIAL;
        // The fallback chain runs as follows. Build.SERIAL is used first. If it is empty or
        // "unknown", the Wi-Fi MAC address is tried next.
        if(StringUtils.isEmpty(DefSetting.MACHINE_SERIAL) || DefSetting.MACHINE_SERIAL.equals("unknown")) {
            DefSetting.MACHINE_SERIAL = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        }
        // If the MAC address is empty or equals this literal, ANDROID_ID is used. It is also
        // stored in DefSetting.ANDROID_ID, which is only assigned on this path after clear().
        if (StringUtils.isEmpty(DefSetting.MACHINE_SERIAL) || StringUtils.equals(DefSetting.MACHINE_SERIAL, "02:00:00:00:00:00") ) {
            DefSetting.MACHINE_SERIAL = DefSetting.ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // For models starting with C72 or CK on API 29 or later, the global "Serial" setting
            // replaces the serial, while DefSetting.ANDROID_ID keeps the ANDROID_ID value.
            if(StringUtils.startsWithAny(Build.MODEL,"C72", "CK") && Build.VERSION.SDK_INT >= 29) {
                DefSetting.MACHINE_SERIAL = Settings.Global.getString(getContentResolver(), "Serial");
            }
        }

        // * 블루투스 강제로 켜기
        try {
            // getDefaultAdapter returns null on devices without Bluetooth. The resulting
            // exception, like any failure in enabling it, is caught, so onCreate still sets the
            // layout.
            BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!m_BluetoothAdapter.isEnabled()) {
                m_BluetoothAdapter.enable();
            }
        } catch (Exception e) {

        }

        if(layoutService == null) {
            setContentView(R.layout.activity_login);
        } else {
            setContentView(layoutService.getLayoutRes());

            // * 프로젝트별 화면 초기화
            layoutService.onCreated(this);
        }
    }

    public void requestDefaultPermission() {
        // The lambda fills the list with the default permissions before the version-specific one
        // is added.
        UsList<String> permissions = new UsList<>(items -> {
            items.addAll(Arrays.asList(DEFAULT_REQUEST_PERMISSION));
        });

        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }

        requestPermission(permissions.toArray(new String[0]));
    }

    public void requestPermission(String... permissions) {
        List<String> arraylist = new ArrayList<String>();

        for(final String permission : permissions) {
            // Permissions that are already granted are handled immediately, so the phone number
            // can be read without any dialog.
            if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                arraylist.add(permission);
            }
        }

        // The system dialog is only shown when at least one permission is missing.
        if(arraylist.size() != 0) {
            ActivityCompat.requestPermissions(this, arraylist.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    public boolean checkSelfDefaultPermissions() {
        UsList<String> permissions = new UsList<>(items -> {
            items.addAll(Arrays.asList(DEFAULT_REQUEST_PERMISSION));
        });

        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }

        return checkSelfPermissions(permissions.toArray(new String[0]));
    }

    /**
     * This returns false at the first permission that is not granted. An empty argument list
     * returns true.
     */
    public boolean checkSelfPermissions(String... permissions) {
        boolean isGranted = true;

        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_PERMISSION_CODE) {
            // The index pairs each permission with its result. Denied entries are skipped
            // silently, and empty arrays from a cancelled request make the loop a no-op.
            for(int i = 0; i < permissions.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    private void onPermissionGranted(String permission) {
        switch(permission) {
            case Manifest.permission.READ_PHONE_STATE : {
                DefSetting.DS_PHONENUM = getTelephony();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * This returns "" when an exception is thrown, and returns null if getLine1Number returned
     * null. For example, "+821012345678" becomes "01012345678", and "+8221234567" becomes
     * "021234567".
     */
    private String getTelephony(){
        String phoneNum = "";
        try {
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String tmpNum = "";
            // Either permission is enough to read the line number. Otherwise tmpNum stays "".
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                tmpNum = telManager.getLine1Number();
            }

            if(tmpNum != null) {
                if(tmpNum.startsWith("+8210")) {
                    tmpNum = tmpNum.replace("+8210", "010");
                } else if(tmpNum.startsWith("+82")) {
                    tmpNum = tmpNum.replace("+82", "0");
                }
            }

            phoneNum = tmpNum;
        } catch(Exception e) {
        }

        return phoneNum;
    }

    @Override
    public void onBackPressed() {
        // finish runs only from the confirm button, and the negative button just closes the
        // dialog.
        UsMaterialDlgSimple.build(this, this::finish).setMsg(R.string.msg_exit_msg2).setNegativeButton().show();
    }
}
