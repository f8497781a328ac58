package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.IWmsReturnBarcodeHelper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Return inspection by barcode, PAT (Sub.WMS_RETURN_INSPECTION_BARCODE_PAT): a return order (info WMS_RETURN_ORDER_MST/DET) chosen, inspected, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_ReturnInspectionTest {
    @Rule
    public final App app = new App();

    @Test
    public void aReturnOrderIsInspectedSavedAndSent() {
        Pat.open(app, Sub.WMS_RETURN_INSPECTION_BARCODE_PAT);
        app.icon(R.id.tfOrder);
        app.icon("지시차수").pickRow("RO0001");
        app.assertShows("600011112222");

        app.barcode("8801234000024").barcode("8801234000024");
        Form_Wms_ReturnInspection screen = app.screen();
        assertEquals(2, screen.mProductList.sum(p -> p.qty));

        app.closeDialogs().confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // works of one name share one row in Data transmission: the barcode return inspections (one table)
        Pat.sendFromDataTransmission(app, IWmsReturnBarcodeHelper.class);
        List<JsonObject> sent = app.server.data().bills("WMS_RETURN");
        assertEquals(1, sent.size());
        assertEquals("S001", sent.get(0).get("CD_SHOP").getAsString());
        assertEquals(2, sent.get(0).get("QTY").getAsInt());
    }
}
