/*
 * Tests of the A/S completion screen for user CS01, each starting from the screen opened in
 * @Before. A bill is loaded by scanning its A/S barcode, its items are matched by the TID of the
 * tags read, and the confirm button sends the completion. The cs_as rows, looked up by TID through
 * item(), then show the resulting step, date and user. The tests cover a send, the deletion of a
 * completion picked from the day's list, tags that are not on the bill, and a server refusal that
 * keeps the read work on screen.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.domain.Product;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Data;

/** A/S completion (CS01, Sub.CS_AS_COMPLETE): bills of cs_as.tsv read by A/S barcode, items by their tag TID. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cs_AsCompleteTest {
    /**
     * Every read uses this one EPC, so items are told apart only by the TID passed with it.
     */
    static final String EPC = "4D0011223344556677889900AABBCCDD";

    @Rule
    public final App app = new App();

    @Before
    public void openScreen() {
        app.login("CS01").closeDialogs().open(Sub.CS_AS_COMPLETE);
    }

    private Map<String, String> item(String tid) {
        // Returns the first cs_as row whose DS_RFIDTID equals the tid; one test writes into the
        // returned map to change the server's state before sending.
        return app.server.data().first("cs_as", "DS_RFIDTID", tid);
    }

    private Form_Cs_AsComplete screen() {
        // Gives the A/S screen's own type so that tests can read its mProductList.
        return app.screen();
    }

    @Test
    public void scannedBillsReadItemIsSentAsCompleted() {
        app.barcode("AS24000101");
        assertEquals("AS24000101", ((com.ixmenex.common.views.newV2.UsTextField) app.activity.findViewById(R.id.tfAsBarcode)).getText());
        assertTrue(app.texts().contains("강남점"));
        // The bill lists two items, and only the one whose tag is read below is marked complete.
        assertEquals(2, screen().mProductList.size());

        app.tag(EPC, "E28011602000A50000000101");
        app.confirm(R.string.btn_trans);

        Map<String, String> sent = item("E28011602000A50000000101");
        assertEquals("2", sent.get("TP_STEP"));
        assertEquals(Data.today(), sent.get("DT_COMPLETE"));
        assertEquals("CS01", sent.get("CD_USER"));
        // The item whose tag was not read keeps step 1.
        assertEquals("1", item("E28011602000A50000000102").get("TP_STEP"));
        assertEquals("1건 A/S 완료 처리되었습니다.", app.toast());
        // After a successful send the product list is emptied.
        assertEquals(0, screen().mProductList.size());
    }

    @Test
    public void completedBillPickedFromTheDaysListIsDeletedBackToReceived() {
        // The field's end icon opens the bill search, and answering its question with yes lists
        // the completed bills: AS24000090 appears, while the not-yet-completed AS24000101 does
        // not.
        app.click(com.google.android.material.R.id.text_input_end_icon).click(R.id.rb_confirm_yes);
        assertTrue(app.dialogTexts().contains("AS24000090"));
        assertTrue(!app.dialogTexts().contains("AS24000101"));
        app.pickRow("AS24000090").click(app.activity.getString(R.string.common_ok));

        app.tag(EPC, "E28011602000A50000000090");
        // Confirming the delete sets the step back to 1 and empties the completion date.
        app.confirm(R.string.common_delete);

        assertEquals("1", item("E28011602000A50000000090").get("TP_STEP"));
        assertEquals("", item("E28011602000A50000000090").get("DT_COMPLETE"));
        assertEquals("1건 A/S 완료가 삭제되었습니다.", app.toast());
    }

    @Test
    public void tagsOffTheBillAreNotCountedAndAServerRefusalKeepsTheWork() {
        app.barcode("AS24000101");
        app.tag(EPC, "E28011602000A50000000103");
        // A TID that is not on the bill adds nothing, so the total quantity stays 0 and the send
        // finds no work.
        assertEquals(0, screen().mProductList.sum(p -> p.qty));
        app.click(app.activity.getString(R.string.btn_trans));
        assertTrue(app.dialogTexts().contains("작업 내역이 없습니다."));
        app.closeDialogs();

        app.tag(EPC, "E28011602000A50000000102");
        // Marks the item as completed on the server between the read and the send, so the send is
        // refused.
        item("E28011602000A50000000102").put("TP_STEP", "2");
        app.confirm(R.string.btn_trans);

        assertTrue(String.join(" ", app.dialogTexts()).contains("이미 A/S 완료된 상품입니다."));
        // After the refusal the read item is still on screen with quantity 1, and the other item
        // on the server is untouched.
        Product<?> read = screen().mProductList.find(p -> p.qty == 1);
        assertEquals("DM24PT002", read.style);
        assertEquals("1", item("E28011602000A50000000101").get("TP_STEP"));
    }
}
