/*
 * A shop returns one box. A nine-character box number is refused with the length message and a
 * ten-character one is accepted. The box then takes one tag, is saved and sent, and its bill and
 * the shop stock of DM24TS001 BK 095 are read back.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop return of one box (normal return, box numbers of 10 characters: option MOB_S0023). */
@RunWith(RobolectricTestRunner.class)
public class Form_Shop_Return_RegisterTest {
    @Rule
    public final App app = new App();

    @Test
    public void boxOfTheOptionsLengthWithATagIsSavedSentAndLeavesTheShopsStock() {
        ShopWork.shop(app).open(Sub.SHOP_RETURN_REGIST);
        app.barcode("RB0000001");
        // The length message may come as a toast or a dialog, so both are joined before checking.
        assertTrue(app.toast() + app.dialogTexts(), (app.toast() + app.dialogTexts()).contains("박스번호 자리수를 확인해주세요"));
        app.closeDialogs().barcode("RB00000001");
        app.tag(Form_Shop_Enter_InspectionTest.TAG1, "E28011600000000001");
        app.confirm(R.string.btn_save);
        ShopWork.send(app, Form_Shop_Return_Register.class);

        JsonObject box = app.server.data().bills("SHOP_RETURN_REGIST").get(0);
        assertEquals("RB00000001", box.get("CD_BILL").getAsString());
        // The stock row of the returned tag's product reads 4 after the send.
        assertEquals("4", app.server.data().first("shop_stock", "CD_SHOP", "S001", "CD_STYLE", "DM24TS001", "CD_COLOR", "BK", "CD_SIZE", "095").get("QTY"));
    }
}
