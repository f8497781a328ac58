package com.ixmenex.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Main;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame: launcher, login behind the device check, admin choice, menus, logout, notices and the menu rules. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    @Rule
    public final App app = new App();

    private String text(int res) {
        return app.activity.getString(res);
    }

    @Test
    public void launcherReachesTheLoginScreen() {
        app.launch();

        assertTrue(app.activity instanceof LoginActivity);
        assertEquals(LoginActivity.class.getName(), app.started.get(0).getComponent().getClassName());
        assertTrue(app.texts().contains("로그인"));
        // the certificate state the server gave for this device
        assertTrue(app.texts().contains("인증되지 않은 기기입니다. 로그인하면 기기 인증을 요청할 수 있습니다."));
        // The device check is the first request the launcher sends, so it sits at index 0 of
        // deviceRequests.
        assertEquals("checkDeviceCertified", app.server.data().deviceRequests.get(0).get("service"));
    }

    @Test
    public void loginBehindTheDeviceCheckReachesTheMenuWithTheUsersGroups() {
        app.login("SHOP01");

        // the licence check held: the server refused the device and the app opened the request screen
        assertEquals(DeviceAuthActivity.class.getName(), app.started.get(1).getComponent().getClassName());
        assertEquals("deviceAuthRequest", app.server.data().deviceRequests.get(1).get("service"));
        MenuActivity menu = (MenuActivity) app.activity;
        assertEquals(Main.WMS, menu.getInitMenuType());
        assertTrue(menu.getFragment() instanceof MainMenuFragment);
        List<String> groups = new ArrayList<>(), dataGroups = new ArrayList<>();
        for (AbstSubGroup g : Main.WMS.getGroups()) groups.add(g.toString());
        // The groups the app shows must equal, in the same order, the user's G-type menu rows on
        // the server, so a change of order on either side fails the equality.
        for (Map<String, String> row : app.server.data().rows("menus", "CD_USER", "SHOP01", "TP_MENU", "G")) dataGroups.add(row.get("CD_MENU"));
        assertEquals(dataGroups, groups);
        assertEquals(Sub.SHOP_INVENTORY_REGISTER, Main.WMS.getQuickMenus().get(2));
        assertTrue(app.texts().contains(text(R.string.scanner_option_title_shop_sale_register)) || app.texts().size() > 12);
        assertEquals("S001", DefSetting.CD_CUSTOMER);
    }

    @Test
    public void masterChoosesBrandMenuAndCustomerAndReachesThatMenu() {
        app.login("MASTER");
        assertTrue(app.activity instanceof AdminMenuActivity);
        for (int button : new int[]{R.string.menu_btn_label, R.string.menu_btn_fact, R.string.menu_btn_wms, R.string.menu_btn_shop,
                R.string.menu_manager, R.string.menu_btn_cs}) {
            assertTrue(app.texts().contains(text(button)));
        }

        // The master picks depart D, the CS menu button and customer C001. The frame keeps
        // customer type 8 and C001 in DefSetting and D as the last chosen depart.
        app.chooseAdmin("D", R.string.menu_btn_cs, "C001");

        MenuActivity menu = (MenuActivity) app.activity;
        assertEquals(Main.CS, menu.getInitMenuType());
        assertEquals("8", DefSetting.TP_CUSTOMER);
        assertEquals("C001", DefSetting.CD_CUSTOMER);
        assertEquals("D", DefPref.LAST_SELECTED_DEPART.get().getCode());
        app.closeDialogs().open(Sub.CS_AS_COMPLETE);
        assertTrue(app.screen() instanceof com.ixmenex.bobsangRFID.form.Form_Cs_AsComplete);
    }

    @Test
    public void logoutFromTheDrawerReturnsToLoginWithAutoLoginOff() {
        app.login("WMS01").closeDialogs();
        // Auto login is switched on first so that the logout can be seen to turn it off.
        DefPref.CHECK_AUTO_LOGIN.set(true);

        app.click(R.id.tvMenuTopLogout);
        assertTrue(app.dialogTexts().contains(text(R.string.msg_exit_msg3)));
        app.click(text(R.string.common_ok));

        assertTrue(app.activity instanceof LoginActivity);
        assertFalse(DefPref.CHECK_AUTO_LOGIN.get());
    }

    @Test
    public void noticePopupShowsTheNoticesAndOneNotToSeeAgainStaysHidden() {
        app.login("WMS01");
        assertTrue(app.dialogTexts().contains("재고조사 일정 안내"));
        app.click(text(R.string.btn_next));
        assertTrue(app.dialogTexts().contains("시스템 점검 안내"));
        app.click(text(R.string.btn_never_see_again));
        assertNull(app.dialog());

        // After a logout and a new login, the first notice, which was not marked never-see-again,
        // shows again and is closed with the close button.
        app.closeDialogs().click(R.id.tvMenuTopLogout).click(text(R.string.common_ok)).login("WMS01");

        assertTrue(app.dialogTexts().contains("재고조사 일정 안내"));
        app.click(text(R.string.btn_close));
        assertNull(app.dialog());
    }

    @Test
    public void menusOpenOnlyWithAServerDateNotAfterTheDevicesAndGoBackToLoginWithout() {
        app.login("CS01").closeDialogs();

        // A server date past the device's blocks the menu with the network time message and leaves
        // the main menu in place.
        DefSetting.DM_SERVERTIME = DefCommon.getDate(1);
        app.open(Sub.CS_AS_COMPLETE);
        assertTrue(app.dialogTexts().contains("PDA 네트워크 시간 설정이 올바르지 않습니다."));
        assertTrue(app.screen() instanceof MainMenuFragment);

        app.closeDialogs();
        // With no server date at all the screen still does not open, and the dialog's OK leads
        // back to the login screen.
        DefSetting.DM_SERVERTIME = "";
        app.open(Sub.CS_AS_COMPLETE);
        assertTrue(app.screen() instanceof MainMenuFragment);
        app.click(text(R.string.common_ok));
        assertTrue(app.activity instanceof LoginActivity);
    }

    @Test
    public void sixHoursWithoutATouchLogOutWithAutoLoginOff() throws Exception {
        app.login("CS01").closeDialogs();
        DefPref.CHECK_AUTO_LOGIN.set(true);
        // Six hours and one minute since the last touch puts the app just past the six-hour limit,
        // so a single tick of the timer is enough to log out.
        DefSetting.APP_LAST_ACTION = System.currentTimeMillis() - 6 * 3600_000L - 60_000L;

        // the minute tick of MenuActivity's idle timer, on a timer thread as the Timer runs it
        Field task = MenuActivity.class.getDeclaredField("mActionTimerTask");
        task.setAccessible(true);
        // The task runs on a plain thread and is joined. app.idle() then runs the main looper so
        // that the dialog the tick raises is shown before the assertion.
        Thread tick = new Thread((TimerTask) task.get(app.activity));
        tick.start();
        tick.join();
        app.idle();

        assertTrue(app.dialogTexts().contains(text(R.string.msg_dialog_auto_logout)));
        app.click(text(R.string.common_ok));
        assertTrue(app.activity instanceof LoginActivity);
        assertFalse(DefPref.CHECK_AUTO_LOGIN.get());
    }

    @Test
    public void aMenuTheServerMarksNotAccessibleShowsItsRemarkInsteadOfTheScreen() {
        // Every menus row of CS01 for CS_AS_COMPLETE is edited before login, since these server
        // rows are what the login gives the app.
        for (Map<String, String> row : app.server.data().rows("menus", "CD_USER", "CS01", "CD_MENU", "CS_AS_COMPLETE")) {
            row.put("YN_ACCESSIBLE", "N");
            row.put("DS_REMARK", "A/S 완료는 다음 달부터 사용합니다.");
        }
        app.login("CS01").closeDialogs().open(Sub.CS_AS_COMPLETE);

        // The screen's fragment is still created, but the server's flag replaces its content.
        // R.id.tfAsBarcode is therefore not found, and the remark appears in a dialog.
        Fragment screen = app.screen();
        assertTrue(screen instanceof com.ixmenex.bobsangRFID.form.Form_Cs_AsComplete);
        assertTrue(app.texts().contains("사용할 수 없는 메뉴입니다."));
        assertNull(app.activity.findViewById(R.id.tfAsBarcode));
        assertTrue(app.dialogTexts().contains("A/S 완료는 다음 달부터 사용합니다."));
    }
}
