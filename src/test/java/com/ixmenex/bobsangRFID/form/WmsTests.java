package com.ixmenex.bobsangRFID.form;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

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
}
