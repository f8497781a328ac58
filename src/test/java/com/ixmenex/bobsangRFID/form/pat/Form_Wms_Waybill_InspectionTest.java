package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2C waybill inspection, PAT (Sub.WMS_WAYBILL_INSPECTION_PAT): waybills of b2c_waybills.tsv checked and sent as one work number. */
@RunWith(RobolectricTestRunner.class)
public class Form_Wms_Waybill_InspectionTest {
    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        Pat.open(app, Sub.WMS_WAYBILL_INSPECTION_PAT);
    }

    private Form_Wms_Waybill_Inspection screen() {
        return app.screen();
    }

    private List<Map<String, String>> works() {
        return app.server.data().table("wms_waybill_works");
    }

    private void send() {
        app.confirm(R.string.btn_trans);
    }

    @Test
    public void scannedReturnsAreSentAsOneWorkNumberAndListedFromTheServer() {
        app.barcode("700011110001");
        app.barcode("700011110002");
        assertEquals(2, screen().mItems.size());
        assertTrue(app.texts().contains("B2C-0002"));

        send();
        assertEquals(2, works().size());
        // The first send takes work number 001, which the success message also shows, and the
        // screen's list is emptied after it.
        assertEquals("001", works().get(0).get("CD_BILL"));
        assertEquals("WMS01", works().get(1).get("CD_USER"));
        app.assertShows("전표번호: [001]");
        assertEquals(0, screen().mItems.size());

        // the sent work number is read back from the server, and its waybills are taken
        app.closeDialogs().pick(R.id.dropDownWorkNumber, "001");
        assertEquals(2, screen().mItems.size());
        // Back under (NEW), the waybill already sent under 001 is refused and not added, so mItems
        // stays empty.
        app.pick(R.id.dropDownWorkNumber, "(NEW)").barcode("700011110001");
        app.assertShows("이미 처리된 운송장입니다.");
        assertEquals(0, screen().mItems.size());
    }

    @Test
    public void anOrderThatCannotBeCancelledIsRefused() {
        // In cancel mode 700022220002 is refused as already shipped, while 700022220001 is listed
        // with both texts checked next.
        app.click(R.id.rbB2COrderCancel).barcode("700022220002");
        app.assertShows("이미 출고된 주문으로 취소할 수 없습니다.");
        app.closeDialogs().barcode("700022220001");
        assertTrue(app.texts().contains("불가"));
        assertTrue(app.texts().contains("요청"));

        // The screen reports the send as failed, yet the server holds one row, for 700022220001
        // alone.
        send();
        app.assertShows("전송이 실패 됐습니다.");
        assertEquals(1, works().size());
        assertEquals("700022220001", works().get(0).get("NO_WAYBILL"));
    }
}
