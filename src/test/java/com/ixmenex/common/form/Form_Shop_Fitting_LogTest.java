/*
 * Fitting-room log of shop S001. A tag read before a room is chosen is refused. It is then sent as
 * an IN entry for room A1 and, after switching to leaving and rereading the tag, as an OUT entry
 * with nothing missing.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fitting-room log of shop S001 (rooms in shop_fitting_rooms.tsv). */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Fitting_LogTest {
    @Rule
    public final App app = new App();

    @Test
    public void customerEntersARoomWithATagAndLeavesWithIt() {
        ShopWork.shop(app).open(Sub.SHOP_FITTING_LOG).tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        app.click(app.activity.getString(R.string.btn_trans));
        app.click(app.activity.getString(R.string.common_ok));
        // Sending without a room chosen gives the choose-room message as the second dialog text.
        assertEquals("피팅룸을 선택해주세요.", app.dialogTexts().get(1));
        // Picks room A1 and an age group before sending again.
        app.click(app.activity.getString(R.string.common_ok)).click("A1").click("20대");
        app.confirm(R.string.btn_trans);

        JsonObject in = app.server.data().bills("SHOP_FITTING_LOG").get(0);
        assertEquals("A1", in.get("DS_ROOM").getAsString());
        assertEquals("IN", in.get("TP_INOUT").getAsString());

        app.click("퇴실").click("A1").tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        app.confirm(R.string.btn_trans);
        // The second bill is the exit, and QT_MISSING is 0 because the same tag came back.
        JsonObject out = app.server.data().bills("SHOP_FITTING_LOG").get(1);
        assertEquals("OUT", out.get("TP_INOUT").getAsString());
        assertEquals(0, out.get("QT_MISSING").getAsInt());
    }
}
