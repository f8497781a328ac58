package com.ixmenex.common.form;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.usLibrary.utils.RfidUtils;

/** What the WMS screen tests of common/form share: the warehouse user at a menu entry, the sled's reads, tags. */
final class WmsScreens {
    private WmsScreens() {
    }

    /** The warehouse user (WMS01, W001) logged in, master and info data downloaded (CMN_DOWNLOAD), at a menu entry. */
    static App open(App app, Sub entry) {
        app.login("WMS01").closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        return app.open(entry);
    }

    static App tag(App app, String epc) {
        return app.mode(MODE.RFID).tag(epc, "E280116000" + epc.substring(26));
    }

    /** The tag the app writes for a product (usLibrary RfidUtils: depart "D" of the data user, style+colour+size, 6-digit serial). */
    static String epc(String style, String color, String size, int serial) {
        try {
            return RfidUtils.Default.getInstance().encodeRfid("UBOBDEMO_RFID1", "D", style + color + size, String.format("%06d", serial));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
