/*
 * Lists the supported scanner devices, each with whether Bluetooth discovery is needed, an
 * optional device-name filter and a label for display.
 */
package com.ixmenex.common.scanner;

import com.ixmenex.common.dialog.Function;

import org.apache.commons.lang3.StringUtils;

public enum EQUIPMENT {
    SWING(true, name -> StringUtils.startsWith(name, "SWING"), "Swing-U "),
    BLUEBIRD(false, null, "BlueBird"),
    BLUEBIRD_BARCODE(false, null, "BlueBird Barcode"),
    DR900(false, null, "BlueBird DR900"),
    SMS1339(true, name -> StringUtils.startsWith(name, "MS3"), "SMS-1339"),
    /**
     * Because && binds tighter than ||, a name matches when it starts with "PM3", or when it
     * starts with "SN" and has exactly 12 characters, such as "SN0123456789".
     */
    PM3(true, name -> StringUtils.startsWith(name, "PM3") || StringUtils.startsWith(name, "SN") && name.length() == 12, "PM3"),
    KDC200(true, name -> StringUtils.startsWith(name, "KDC200"), "KDC200"),
    KDC250(true, name -> StringUtils.startsWith(name, "KDC250"), "KDC250"),
    KDC270(true, name -> StringUtils.startsWith(name, "KDC270"), "KDC270"),
    KDC280(true, name -> StringUtils.startsWith(name, "KDC280"), "KDC280"),
    KDC350(true, name -> StringUtils.startsWith(name, "KDC350"), "KDC350"),
    /**
     * Unlike the prefix filters above, this one needs an exact match with one of the two names.
     */
    SHR200(false, name -> StringUtils.equalsAny(name, "C5000", "SHR-200"), "SHR-200"),
    AT907(false, null, "AT-907"),
    C72(false, null, "C72");

    boolean needDiscovery;

    /**
     * Null for devices without a name filter, so callers must check before applying it.
     */
    private Function.P1<String, Boolean> mBluetoothNameFilter;
    String displayName;

    EQUIPMENT(boolean needDiscovery, Function.P1<String, Boolean> mBluetoothNameFilter, String displayName) {
        this.needDiscovery = needDiscovery;
        this.mBluetoothNameFilter = mBluetoothNameFilter;
        this.displayName = displayName;
    }

    public boolean isNeedDiscovery() {
        return needDiscovery;
    }

    public Function.P1<String, Boolean> getBluetoothNameFilter() {
        return mBluetoothNameFilter;
    }

    public String getDisplayName() {
        return displayName;
    }
}
