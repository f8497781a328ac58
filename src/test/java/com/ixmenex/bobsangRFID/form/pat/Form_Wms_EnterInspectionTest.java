package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.Form_Wms_EnterInspection_Barcode;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enter inspection by barcode, PAT (Sub.WMS_ENTER_INSPECTION_BARCODE_PAT): an order (info WMS_ENTER_ORDER_MST/DET) chosen by date and supplier, inspected, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_EnterInspectionTest {
    @Rule
    public final App app = new App();

    @Test
    public void anOrderChosenBySupplierIsInspectedSavedAndSent() {
        Pat.open(app, Sub.WMS_ENTER_INSPECTION_BARCODE_PAT);
        app.icon(R.id.tfWmsEnter);
        app.pick("생산처", "대한섬유").pickRow("PO0003");
        app.assertShows("예정: 4 누적pcs: 0\n실적: 0");

        app.barcode("8801234000017").barcode("8801234000017").barcode("8801234000024");
        app.assertShows("실적: 3");
        app.barcode("8801234000017");
        app.assertShows("예정수량보다 작업수량이 초과되는 상품입니다.");
        app.assertShows("실적: 3");

        app.closeDialogs().type(R.id.tfBoxNumber, "BOX-01").confirm(R.string.btn_save);
        app.assertShows("저장이 완료되었습니다.");
        // works of one name share one row in Data transmission: the barcode enter inspections (one table)
        Pat.sendFromDataTransmission(app, Form_Wms_EnterInspection_Barcode.class);
        List<JsonObject> sent = app.server.data().bills("WMS_ENTER");
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).get("QTY").getAsInt());
    }
}
