/*
 * One test of the factory takeover confirmation for FACT01. It first downloads style DM24TS001
 * through a helper of Form_Fact_PackingRegistTest, opens the screen, and looks up order FO0002 in
 * the bill dialog. It then picks the style row, reads three tags, saves, and sends the saved work
 * from the Data transmission screen. The FACT_LABEL_TAKEOVER bill on the server must carry the
 * order number in TEMP3 and the three EPCs in the order they were read.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.Form_Fact_PackingRegistTest;
import com.ixmenex.common.views.newV2.UsTextField;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Factory takeover confirmation (FACT01): an order's labels (info FACT_TAKEOVER_TARGET) read, saved, sent from Data transmission. */
@RunWith(RobolectricTestRunner.class)
public class Form_Fact_TakeOver_ConfirmTest {
    @Rule
    public final App app = new App();

    @Test
    public void anOrdersLabelsAreConfirmedAndSent() {
        app.login("FACT01").closeDialogs();
        // The style has to be on the device before the screen can work with the order's rows.
        Form_Fact_PackingRegistTest.downloadStyles(app, "DM24TS001");
        app.open(Sub.FACT_TAKEOVER_CONFIRM);
        ((UsTextField) app.activity.findViewById(R.id.tfBill)).performButtonClick();
        app.idle();
        // The first text field of the search dialog takes the order number.
        UsTextField order = App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(0);
        order.setText("FO0002");
        order.performButtonClick();
        app.idle();
        app.pickRow("DM24TS001").click(app.activity.getString(R.string.common_ok));
        app.tag("440000000B825DE2FB8EF1EAFA6F54C1", "E2801160200000000000B001").tag("440000000B825DE2FB8EF1EAFABBA001", "E2801160200000000000B002")
                .tag("440000000B825DE2FB8EF1EB382F6FC1", "E2801160200000000000B003");
        Form_Fact_PackingRegistTest.button(app, null, R.string.btn_save);
        // Dismisses the save result before going to data transmission.
        app.click(app.activity.getString(R.string.common_ok)).closeDialogs();
        Form_Fact_PackingRegistTest.sendFromDataTransmission(app, "인수 확인");

        List<JsonObject> sent = app.server.data().bills("FACT_LABEL_TAKEOVER");
        assertEquals(1, sent.size());
        assertEquals("FO0002", sent.get(0).get("TEMP3").getAsString());
        // The tags are compared as JSON text, so the order in which they were read matters.
        assertEquals("[\"440000000B825DE2FB8EF1EAFA6F54C1\",\"440000000B825DE2FB8EF1EAFABBA001\",\"440000000B825DE2FB8EF1EB382F6FC1\"]",
                sent.get(0).get("TAGS").toString());
    }
}
