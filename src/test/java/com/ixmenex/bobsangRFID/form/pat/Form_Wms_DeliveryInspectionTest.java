package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.IWmsDeliInspectBarcodeHelper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Delivery inspection by barcode, PAT (Sub.WMS_DELIVERY_INSPECTION_BARCODE_PAT): an order (info
 * WMS_DELIVERY_ORDER_MST/DET) chosen by work bill and shop is locked for this handheld on the server,
 * inspected by piece and plan = actual, saved and sent from Data transmission.
 */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_DeliveryInspectionTest {
    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        Pat.open(app, Sub.WMS_DELIVERY_INSPECTION_BARCODE_PAT);
    }

    /** The order dialog: work bill, shop, then the order's row. */
    private void chooseOrder(String bill, String shop) {
        app.icon(R.id.tfOrder);
        app.pick("작업차수", bill);
        app.pick("매장", shop).pickRow(bill);
    }

    private Map<String, String> order(String bill) {
        return app.server.data().first("WMS_DELIVERY_ORDER_MST", "CD_ORDERBILL", bill);
    }

    @Test
    public void aLockedOrderIsInspectedToPlanSavedAndSent() {
        chooseOrder("DO0001", "강남점");
        app.click("선택완료").click(app.activity.getString(R.string.common_ok));
        assertEquals("WMS01", order("DO0001").get("CD_WORK_USER"));
        Form_Wms_DeliveryInspection screen = app.screen();
        assertEquals(2, screen.mProductList.size());

        app.barcode("8801234000055");
        assertEquals(1, screen.mProductList.sum(p -> p.qty));
        app.click("예정=실적 처리").click(app.activity.getString(R.string.common_ok));
        assertEquals(5, screen.mProductList.sum(p -> p.qty));
        app.barcode("8801234000055");
        app.assertShows("예정수량보다 작업수량이 초과되는 상품입니다.");
        assertEquals(5, screen.mProductList.sum(p -> p.qty));

        app.closeDialogs().confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // works of one name share one row in Data transmission: the barcode delivery inspections (one table)
        Pat.sendFromDataTransmission(app, IWmsDeliInspectBarcodeHelper.class);
        List<JsonObject> sent = app.server.data().bills("WMS_DELIVERY");
        assertEquals(1, sent.size());
        assertEquals("S001", sent.get(0).get("CD_SHOP").getAsString());
        assertEquals(5, sent.get(0).get("QTY").getAsInt());
    }

    @Test
    public void anOrderLockedByAnotherHandheldCannotBeChosen() {
        chooseOrder("DO0004", "홍대점");
        View select = app.dialog() == null ? null : App.views(app.dialog().getWindow().getDecorView(), View.class).stream()
                .filter(v -> v instanceof android.widget.TextView && "선택완료".contentEquals(((android.widget.TextView) v).getText())).findFirst().orElse(null);
        assertFalse(select.isEnabled());
        assertEquals("WMS02", order("DO0004").get("CD_WORK_USER"));
        assertEquals(0, ((Form_Wms_DeliveryInspection) app.screen()).mProductList.size());
    }
}
