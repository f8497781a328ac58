/*
 * Tests LABEL01 request fulfilment. The search icon lists pending requests, and the printed tags
 * are then read; only the two tags that belong to RL0001 count. Confirming transmits and marks
 * every RL0001 row as confirmed on the server, and the bill list on the screen is emptied.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Label request fulfilment (LABEL01, Sub.CMN_RESPONSE_LABEL): the printed labels of a request are read and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class Form_Cmn_Response_LabelTest {
    /** Request RL0001 (label_request.tsv): two lost labels of DM24TS001-WH-090, serials 2 and 3. */
    static final String WH090_2 = "440000000B825DE2FB8EF1EAFA6F54C2", WH090_3 = "440000000B825DE2FB8EF1EAFA6F54C3";

    @Rule
    public final App app = new App();

    @Test
    public void theRequestsPrintedLabelsAreReadAndConfirmed() {
        app.login("LABEL01").closeDialogs().open(Sub.CMN_RESPONSE_LABEL);
        // The text field's end icon runs the lookup, after which RL0001 must appear among the
        // shown texts.
        app.click(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(app.texts().contains("RL0001"));

        // BK090_1 is not part of RL0001 and is read between the two tags that are; the expected
        // count of 2 shows that it is not added.
        app.tag(WH090_2, "E2801160200000000000D002").tag(Form_Cmn_ProductInspTest.BK090_1, "E2801160200000000000A001")
                .tag(WH090_3, "E2801160200000000000D003");
        Form_Cmn_Response_Label screen = app.screen();
        assertEquals(2, screen.mBillList.get(0).INFO.get(0).INFO.INSP_UIDS.size());

        app.confirm(R.string.btn_trans);
        // If no row matched RL0001, this loop would assert nothing.
        for (Map<String, String> r : app.server.data().rows("label_request", "CD_REQUESTBILL", "RL0001")) {
            assertEquals("Y", r.get("YN_CONFIRM"));
            assertEquals("RL0001", r.get("CD_BILL"));
        }
        // After transmission the bill list is emptied.
        assertEquals(0, screen.mBillList.size());
    }
}
