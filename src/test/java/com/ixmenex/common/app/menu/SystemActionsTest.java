/*
 * Drives the menu's system actions through the App rule while logged in as WMS01, then checks each
 * effect through toasts, stored DefPref values, the requests the server recorded, the Reader's
 * written commands or the labels the printer received. Each test opens one DefaultActionSub entry
 * and fills or clicks the dialog that app currently shows. The private helpers all work on that
 * dialog: dialog() casts it, press() clicks a button and then calls app.follow(), typeCode() fills
 * its six code fields, and powers() collects its power seek bars. issued() reads values back from
 * the server's received requests.
 */
package com.ixmenex.common.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.App;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.R;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.old.UsEditText;

import java.util.List;
import java.util.Map;

import co.kr.veldazo.sled.Reader;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.robolectric.shadows.ShadowBuild;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system actions of the menu (DefaultActionSub): kill tag, printer setting, menu-option sync, DB upload. */
@RunWith(RobolectricTestRunner.class)
public class SystemActionsTest {
    /**
     * As a JUnit rule, App wraps every test method, so each test gets its own App instance.
     */
    @Rule
    public final App app = new App();

    @Before
    public void login() {
        // Runs before each test, so every action starts from a WMS01 login with the login's
        // dialogs closed.
        app.login("WMS01").closeDialogs();
    }

    private AlertDialog dialog() {
        // The cast assumes the shown dialog is an androidx AlertDialog, and dialog() reads it
        // again on every call, so each call returns whichever dialog is showing now.
        return (AlertDialog) app.dialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        // app.follow() runs after every click, so the test reads the next dialog or toast only
        // after the click has been handled.
        app.follow();
    }

    private void typeCode(String code) {
        int[] ids = {R.id.et_number_one, R.id.et_number_two, R.id.et_number_three, R.id.et_number_four, R.id.et_number_five, R.id.et_number_six};
        // Each of the six fields gets one character of code, so code needs at least six
        // characters; for example "123456" puts "1" in et_number_one and "6" in et_number_six.
        for (int i = 0; i < 6; i++) ((EditText) dialog().findViewById(ids[i])).setText(code.substring(i, i + 1));
        app.idle();
    }

    private String issued(String service, String key) {
        String last = null;
        // Scans the recorded requests in order and overwrites last on each match, so the latest
        // request for the service wins. It returns null when no request names the service.
        for (Map<String, String> r : app.server.data().received) if (service.equals(r.get("service"))) last = r.get(key);
        return last;
    }

    @Test
    public void killTagAsksTheServersNumberThenKillsTheTagInTheField() {
        app.open(DefaultActionSub.CMN_KILL_TAG);
        String number = issued("killTagNumber", "INFO");
        // The wrong code is built from the issued one so it can never match: "000001" when the
        // server issued "000000", otherwise "000000".
        typeCode(number.equals("000000") ? "000001" : "000000");
        press(DialogInterface.BUTTON_NEGATIVE); // confirm
        assertEquals("인증번호가 일치하지 않습니다.", app.toast());

        typeCode(number);
        // A second confirm with the matching code replaces the code dialog with the password
        // dialog read below.
        press(DialogInterface.BUTTON_NEGATIVE);
        // The first two UsEditText fields are the access and kill passwords; they must equal the
        // passwords given to the tag below.
        List<UsEditText> passwords = App.views(dialog().getWindow().getDecorView(), UsEditText.class);
        passwords.get(0).setText("11112222");
        passwords.get(1).setText("33334444");
        Reader.Tag tag = Reader.placeTag("3034257BF7194E4000000001", "E2801160200000000000F001");
        tag.accessPassword = "11112222";
        tag.killPassword = "33334444";
        // The tag is placed with passwords equal to the typed ones before the kill button is
        // pressed.
        press(DialogInterface.BUTTON_NEUTRAL); // kill

        // RF_KILL carries the tag's second identifier, the one passed to placeTag.
        assertTrue(Reader.written().contains("RF_KILL E2801160200000000000F001"));
        assertTrue(Reader.tags().isEmpty());
    }

    @Test
    public void printerSettingKeepsTheAddressAndTheTestPrintReachesThePrinter() throws InterruptedException {
        int port = app.printer().port();
        DefPref.LAST_CONNECTED_PRINTER.set(new com.ixmenex.common.domain.CDS("", ""));
        app.open(DefaultActionSub.CMN_PRINTER_SETTING);
        List<UsEditText> fields = App.views(dialog().getWindow().getDecorView(), UsEditText.class);
        fields.get(0).setText("127.0.0.1");
        fields.get(1).setText(String.valueOf(port));
        app.click(app.activity.getString(R.string.common_ok));
        assertEquals("127.0.0.1", DefPref.LAST_CONNECTED_PRINTER.get().getCode());

        app.open(DefaultActionSub.CMN_PRINTER_SETTING).click("테스트 출력").click(app.activity.getString(R.string.common_ok));

        // Polls at most 100 times at 50 ms, about five seconds, and stops early once a label has
        // arrived.
        for (int i = 0; i < 100 && app.printer().labels().isEmpty(); i++) Thread.sleep(50);
        assertEquals(1, app.printer().labels().size());
    }

    @Test
    public void menuOptionSyncLoadsTheCompanysOptions() {
        // The stored options start empty, so finding OPT_C0005 afterwards shows the sync loaded
        // it.
        DefPref.APP_MENU_OPTIONS.set(new com.ixmenex.common.domain.UsList<>());
        app.open(DefaultActionSub.CMN_MENU_OPTION_SYNC).click(app.activity.getString(R.string.common_ok));

        assertEquals(app.activity.getString(R.string.msg_option_sync_success), app.toast());
        assertTrue(DefPref.APP_MENU_OPTIONS.get().contains(o -> "OPT_C0005".equals(o.CD_OPTION)));
    }

    @Test
    public void uploadDbSendsTheZippedDatabases() {
        app.open(DefaultActionSub.CMN_UploadDb).click(app.activity.getString(R.string.common_ok));

        // The name must be WMS01, an underscore, eight digits, an underscore, six digits and .zip,
        // for example WMS01_12345678_123456.zip.
        assertTrue(issued("uploadSQLiteDb", "filename").matches("WMS01_\\d{8}_\\d{6}\\.zip"));
    }

    @Test
    public void pdaOperationTimeShowsOnTheHandheldsItKnows() {
        app.open(DefaultActionSub.CMN_PDA_OPERATION_TIME);
        // With the default build model no dialog opens; once the model is EF501 the same action
        // shows a dialog whose first text starts with the title and " : ".
        assertEquals(null, app.dialog());
        ShadowBuild.setModel("EF501");
        app.open(DefaultActionSub.CMN_PDA_OPERATION_TIME);
        assertTrue(app.dialogTexts().toString(), app.dialogTexts().get(0).startsWith(app.activity.getString(R.string.submenu_title_cmn_pda_operation_time) + " : "));
    }

    @Test
    public void logoutFromTheDrawerGoesBackToLogin() {
        app.click(R.id.tvMenuTopLogout).click(app.activity.getString(R.string.common_ok));
        // After logout the activity is the login screen again and the scanner has been
        // disconnected.
        assertTrue(app.activity instanceof LoginActivity);
        assertFalse(ScannerHelper.IsConnected());
    }

    private List<DiscreteSeekBar> powers() {
        List<DiscreteSeekBar> out = new java.util.ArrayList<>();
        // Walks every view under the dialog's decor view and keeps the ones with the seek bar id,
        // in the order App.views returns them.
        for (android.view.View v : App.views(app.dialog().getWindow().getDecorView(), android.view.View.class)) {
            if (v.getId() == R.id.dlg_scanner_option_item_seekBar) out.add((DiscreteSeekBar) v);
        }
        return out;
    }

    @Test
    public void scannerPickedFromTheListConnectsAndItsPowerPerScreenIsKept() {
        // The scanner is cleared first, so the BLUEBIRD display afterwards can only come from
        // picking BlueBird in the list.
        DefPref.LAST_CONNECTED_SCANNER.set(new com.ixmenex.common.domain.CDS("", ""));
        app.open(DefaultActionSub.CMN_SCANNER_CONNECT).click("BlueBird");
        assertTrue(ScannerHelper.IsConnected());
        assertEquals(app.activity.getString(R.string.msg_scan_connected), app.toast());
        assertEquals("BLUEBIRD", DefPref.LAST_CONNECTED_SCANNER.get().getDisplay());

        app.open(DefaultActionSub.CMN_OPTIONS);
        DiscreteSeekBar power = powers().get(0);
        int lower = power.getProgress() - 1;
        // The power is set one step below the current value, and the check keeps that value within
        // the bar's minimum; for example progress 30 becomes 29.
        assertTrue(lower >= power.getMin());
        power.setProgress(lower);
        app.click(app.activity.getString(R.string.common_ok));

        app.open(DefaultActionSub.CMN_OPTIONS);
        // Reopening the options and reading the same first bar shows that OK saved the lowered
        // power.
        assertEquals(lower, powers().get(0).getProgress());
    }
}
