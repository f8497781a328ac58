package com.ixmenex.bobsangRFID.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;

import java.time.Duration;
import java.util.List;

import standin.server.Data;

/** What the WMS screen tests of this package share. */
final class WmsTests {
    private WmsTests() {
    }

    /** A warehouse user logged in, the master and info data downloaded (CMN_DOWNLOAD), at a menu entry. */
    static App open(App app, String company, String user, Sub entry) {
        app.login(company, user).closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn);
        return app.open(entry);
    }

    static App open(App app, Sub entry) {
        return open(app, App.COMPANY, "WMS01", entry);
    }

    /**
     * Switches the sled with the top bar's mode toggle (the toggle is not told the sled's mode when it connects,
     * so it may take a second tap, as it does the user).
     */
    static App mode(App app, MODE mode) {
        for (int i = 0; i < 2 && ScannerHelper.getMode() != mode; i++) app.click(R.id.top_btn_scanner_mode);
        return app;
    }

    /** A barcode read with the sled in barcode mode. */
    static App barcode(App app, String code) {
        return mode(app, MODE.BARCODE).barcode(code);
    }

    /** A tag read with the sled in RFID mode. */
    static App tag(App app, String epc, String tid) {
        return mode(app, MODE.RFID).tag(epc, tid);
    }

    /**
     * A bill of a business (work DS_WORK, one line of a style in colour IN, size 030) as the server keeps it once
     * sent, from warehouse W001 to shop S001; {@code fields}: more of its header's names and values.
     */
    static void sent(App app, String business, String work, String bill, String style, int qty, String... fields) {
        JsonObject b = new JsonObject();
        for (String[] kv : new String[][]{{"DT_BILL", Data.today()}, {"CD_BILL", bill}, {"CD_COMPANY", "DEMO"}, {"CD_CUSTOMER", "W001"}, {"CD_WAREHOUSE", "W001"},
                {"DS_WORK", work}, {"CD_SHOP", "S001"}, {"YN_CONFIRM", "N"}}) b.addProperty(kv[0], kv[1]);
        for (int i = 0; i < fields.length; i += 2) b.addProperty(fields[i], fields[i + 1]);
        JsonObject d = new JsonObject();
        d.addProperty("CD_STYLE", style);
        d.addProperty("CD_COLOR", "IN");
        d.addProperty("CD_SIZE", "030");
        d.addProperty("QTY", qty);
        JsonArray details = new JsonArray();
        details.add(d);
        b.add("DETAILS", details);
        app.server.data().bills(business).add(b);
    }

    /** The labels the printer stand-in printed, once {@code count} have arrived (the app prints in the background). */
    static List<String> labels(App app, int count) {
        long end = System.currentTimeMillis() + 10_000;
        while (app.printer().labels().size() < count && System.currentTimeMillis() < end) app.idleFor(Duration.ofMillis(50));
        return app.printer().labels();
    }

    /** Presses a bottom button by its text and confirms the question it asks. */
    static App confirm(App app, int button) {
        return app.click(app.activity.getString(button)).click(app.activity.getString(R.string.common_ok));
    }
}
