/*
 * Checks screens that every main menu shares, through the App rule's helpers for login, clicks,
 * dialog texts and server data. The notice tests follow the popup shown after login. That popup
 * moves to the next notice when "never see again" is pressed and keeps the hidden notice in the
 * local database, so it stays hidden after a new login. The company option tests change option
 * values on the option screen, save them, and read them back from the server's options table.
 */
package com.ixmenex.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens every main menu shares: notices (and the notice popup at start), company options. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {
    /**
     * JUnit applies the rule around each test.
     */
    @Rule
    public final App app = new App();

    @Test
    public void noticePopupHidesANoticeForGoodAndTheNoticeScreenListsTheServers() {
        app.login("WMS01");
        // the oldest notice first
        assertTrue(app.dialogTexts().contains("재고조사 일정 안내"));
        // Hiding the shown notice moves the popup on to the next one.
        app.click(app.activity.getString(R.string.btn_never_see_again));
        assertTrue(app.dialogTexts().contains("시스템 점검 안내"));
        // Runs the DAO query on a pool thread with supplyAsync and joins its result. Exactly one
        // entry must be hidden: the first notice, stored by its title in DS_TABLENAME.
        List<LocalWorkDeleteLog> hidden = CompletableFuture.supplyAsync(() -> WorkDatabase.getInstance().commonDao().getNoticeGoneList()).join();
        assertEquals(1, hidden.size());
        assertEquals("재고조사 일정 안내", hidden.get(0).DS_TABLENAME);

        // The notice screen lists both notices, including the one hidden from the popup.
        app.closeDialogs().open(DefSub.CMN_NOTICE);
        assertTrue(app.texts().containsAll(List.of("시스템 점검 안내", "재고조사 일정 안내")));
    }

    @Test
    public void aNoticeWithAHighNumberIsHiddenForGoodToo() {
        // the 22nd notice: its number and date together pass the int range
        app.server.data().table("notices").get(0).put("NO_SEQ", "22");
        // The server data is changed before login, so the popup shows the notice that carries the
        // changed number.
        app.login("WMS01");
        app.click(app.activity.getString(R.string.btn_never_see_again));
        assertTrue(app.dialogTexts().contains("시스템 점검 안내"));

        // Logs out from the top bar, confirms, and logs in again. The hidden notice must still be
        // left out of the new popup while the other one shows.
        app.closeDialogs().click(R.id.tvMenuTopLogout).click(app.activity.getString(R.string.common_ok)).login("WMS01");
        assertTrue(app.dialogTexts().contains("시스템 점검 안내"));
        assertFalse(app.dialogTexts().contains("재고조사 일정 안내"));
    }

    @Test
    public void companyOptionChangedAndSavedOnTheServer() {
        app.login("WMS01").closeDialogs().open(DefSub.CMN_COMPANY_OPTION);
        // The option starts as "Y" on the server, so the "N" checked later comes from the save.
        assertEquals("Y", app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "OPT_C0001").get("DS_VALUE1"));
        // the first option of the common group, named on its row: RFID code conversion (OPT_C0001)
        View row = ((RecyclerView) app.activity.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("RFID 코드 변환", ((TextView) row.findViewById(R.id.tvOptionName)).getText().toString());
        // Chooses the not-used value, which the first row's option must take.
        app.click("사용 안 함");
        app.click(app.activity.getString(R.string.btn_save));

        assertEquals("N", app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", "OPT_C0001").get("DS_VALUE1"));
        // The save also reports its result as a toast.
        assertEquals("적용되었습니다.", app.toast());
    }

    @Test
    public void companyOptionsChangedInTwoGroupsAreAllSaved() {
        app.login("WMS01").closeDialogs().open(DefSub.CMN_COMPANY_OPTION);
        app.click("사용 안 함"); // 공통: OPT_C0001
        app.click("물류").click("사용 안 함"); // 물류: MOB_W0001
        app.click(app.activity.getString(R.string.btn_save));

        // Both options must read "N". This shows that a change made in the first group is kept
        // after switching to the second group and is saved along with it.
        for (String option : new String[]{"OPT_C0001", "MOB_W0001"}) {
            assertEquals(option, "N", app.server.data().first("options", "CD_COMPANY", "DEMO", "CD_OPTION", option).get("DS_VALUE1"));
        }
    }
}
