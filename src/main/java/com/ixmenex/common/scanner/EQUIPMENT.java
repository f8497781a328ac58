package com.ixmenex.common.scanner;

import com.ixmenex.common.dialog.Function;

import org.apache.commons.lang3.StringUtils;

public enum EQUIPMENT {
    SWING(true, str -> StringUtils.startsWith(str, "SWING"), "Swing-U "),
    BLUEBIRD(false, null, "BlueBird"),
    BLUEBIRD_BARCODE(false, null, "BlueBird Barcode"),
    DR900(false, null, "BlueBird DR900"),
    SMS1339(true, str -> StringUtils.startsWith(str, "MS3"), "SMS-1339"),
    PM3(true, str -> StringUtils.startsWith(str, "PM3") || StringUtils.startsWith(str, "SN") && str.length() == 12, "PM3"),
    KDC200(true, str -> StringUtils.startsWith(str, "KDC200"), "KDC200"),
    KDC250(true, str -> StringUtils.startsWith(str, "KDC250"), "KDC250"),
    KDC270(true, str -> StringUtils.startsWith(str, "KDC270"), "KDC270"),
    KDC280(true, str -> StringUtils.startsWith(str, "KDC280"), "KDC280"),
    KDC350(true, str -> StringUtils.startsWith(str, "KDC350"), "KDC350"),
    SHR200(false, str -> StringUtils.equalsAny(str, "C5000", "SHR-200"), "SHR-200"),
    AT907(false, null, "AT-907"),
    C72(false, null, "C72");

    boolean needDiscovery;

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
