/*
 * One test of the label takeover for LABEL01. Order LO0001 is looked up through the bill field's
 * dialog, its style row is picked, three labels are read, and they are sent with two presses of
 * send, the second inside the confirmation dialog. Success is checked by the dialog's message and
 * by every label_orders row being flagged as sent.
 */
package com.ixmenex.bobsangRFID.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.form.Form_Fact_PackingRegistTest;
import com.ixmenex.common.views.newV2.UsTextField;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Label takeover to the factory (LABEL01): an order's printed labels (label_orders LO0001) read and handed over. */
@RunWith(RobolectricTestRunner.class)
public class Form_Label_Takeover_RegistTest {
    @Rule
    public final App app = new App();

    @Test
    public void anOrdersLabelsAreHandedToTheFactory() {
        app.login("LABEL01").closeDialogs().open(Sub.LABEL_TAKEOVER_REGIST);
        ((UsTextField) app.activity.findViewById(R.id.et_bill)).performButtonClick();
        app.idle();
        // The first text field of the lookup dialog takes the order number.
        UsTextField order = App.views(app.dialog().getWindow().getDecorView(), UsTextField.class).get(0);
        order.setText("LO0001");
        order.performButtonClick();
        app.idle();
        app.pickRow("DM24JK003").click(app.activity.getString(R.string.common_ok));
        app.tag("440000000B825D9B01C833F65CC1BD41", "E2801160200000000000C001").tag("440000000B825D9B01C833F65CC1BD42", "E2801160200000000000C002")
                .tag("440000000B825D9B01C833F69A358D01", "E2801160200000000000C003");
        Form_Fact_PackingRegistTest.button(app, null, R.string.btn_trans);
        Form_Fact_PackingRegistTest.button(app, app.dialog(), R.string.btn_trans); // the confirmation's own send button
        assertTrue(app.dialogTexts().contains(app.activity.getString(R.string.msg_trans_success)));

        // Every row of label_orders is checked, so each label the table holds must be among the
        // three read; the row's UID serves as the failure message.
        for (Map<String, String> label : app.server.data().table("label_orders")) {
            assertEquals(label.get("CD_RFIDUID"), "Y", label.get("YN_SEND"));
        }
    }
}
