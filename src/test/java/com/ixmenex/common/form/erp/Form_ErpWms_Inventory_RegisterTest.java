/*
 * Counts stock in the manager's ERP count screen and checks what is sent. The test chooses the
 * warehouse and switches the scanner to barcode mode. It reads one barcode twice and checks that
 * the bill carries the chosen warehouse and a quantity of 2.
 */
package com.ixmenex.common.form.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Main;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager's ERP stock count (Sub.ERPWMS_INVENTORY_REGISTER), reached from MANAGER01's menu and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class Form_ErpWms_Inventory_RegisterTest {
    @Rule
    public final App app = new App();

    @Test
    public void countAtAChosenWarehouseIsSent() {
        // A manager picks a department, the WMS menu and a warehouse before the menu opens; the
        // order of these steps follows the login flow.
        app.login("MANAGER01").chooseAdmin("D", R.string.menu_btn_wms, "W001");
        app.closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs();
        // The count screen must be among the manager's quick menus, or opening it below would not
        // match what the user sees.
        assertTrue(((Main) ((MenuActivity) app.activity).getInitMenuType()).getQuickMenus().contains(Sub.ERPWMS_INVENTORY_REGISTER));
        app.open(Sub.ERPWMS_INVENTORY_REGISTER);
        // The end icon of the warehouse field opens a picker screen, which follow enters next.
        app.activity.findViewById(R.id.tfWarehouse).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        app.follow().pickRow("W001").click(app.activity.getString(R.string.common_ok));
        while (ScannerHelper.getMode() != MODE.BARCODE) app.click(R.id.top_btn_scanner_mode);
        // The same barcode twice counts as 2 of one product, sent as QT 2.
        app.barcode("8801234000017").barcode("8801234000017");

        app.confirm(R.string.btn_trans);

        JsonObject bill = app.server.data().bills("ERPWMS_INVENTORY").get(0);
        assertEquals("W001", bill.get("CD_WAREHOUSE").getAsString());
        assertEquals(2, bill.get("QT").getAsInt());
    }
}
