/*
 * Runs the old list dialog, spinner and date view under Robolectric and checks what each one hands
 * back to its caller. Each test opens a dialog the way a screen would, then idles the main looper
 * so the dialog gets shown. It then takes the dialog from ShadowDialog.getLatestDialog and walks
 * the dialog's decor view with the recursive find helper to reach the widgets. The product search
 * test also polls with awaitRows, because its rows appear only after the search has run. setUp
 * initialises DefPref before it builds the activity, on every test.
 */
package com.ixmenex.common.dialog.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.DefaultActionSub;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.project.ProjectManagerBuilder;
import com.ixmenex.common.project.listener.OnScannerSettingListener;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.old.UsDateView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.UsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/**
 * The old list dialog, spinner and date view, driven the way the screens drive them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewsDialogsTest {
    /**
     * Built fresh for each test in setUp. The spinner test sets its content view, and the
     * delete-old-data action runs against it.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Initialised with the Robolectric application once per test, before any view or dialog is
        // created.
        DefPref.init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void productSearchDialogListsTheFoundRowsAndReturnsThePickedOne() throws Exception {
        // The registered listener's displayProduct returns the product's style. create() then
        // builds the project manager with that listener.
        new ProjectManagerBuilder(null).setOnScannerSettingListener(new OnScannerSettingListener() {
            @Override
            public String displayProduct(Product.Field field, Product product) {
                return product.style;
            }
        }).create();
        // Collects every row the dialog passes to onClick. The test expects exactly one.
        List<JsonObject> picked = new ArrayList<>();
        // Screens (and the local-DB observer behind this search) live in a MenuActivity.
        MenuActivity menuActivity = Robolectric.buildActivity(MenuActivity.class).get();
        // The search text is "STYLE" and the field is STYLE. Whatever the edit field holds when
        // its button is pressed reaches onExecute as search.
        DefStaticDlg.searchProduct(menuActivity, "STYLE", Product.Field.STYLE, new DefStaticDlg.OnSearchListener() {
            @Override
            public JsonArray onExecute(Product.Field field, String search) {
                // Builds two rows whose CD_STYLE is the search text with "1" and "2" appended.
                // With "STYLE" that gives STYLE1 and STYLE2, the values the assertions check.
                JsonArray rows = new JsonArray();
                for (String style : new String[]{search + "1", search + "2"}) {
                    JsonObject row = new JsonObject();
                    row.addProperty("CD_STYLE", style);
                    rows.add(row);
                }
                return rows;
            }

            @Override
            public void onClick(JsonObject data) {
                // Records the row picked when OK is pressed.
                picked.add(data);
            }
        });
        // Runs the posted work that shows the dialog, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the edit field's button starts the search that calls onExecute.
        find(dialog.getWindow().getDecorView(), UsEditText.class).performButtonClick();
        UsListView listView = find(dialog.getWindow().getDecorView(), UsListView.class);
        // The rows may not be listed on the first idle, so this polls until two are there.
        awaitRows(listView, 2);
        // Index 1 is the second returned row, so its CD_PROD cell must show STYLE2.
        assertEquals("STYLE2", listView.row(1).cell(DefHeader.CD_PROD).getText());

        // The click goes to the ListView inside the UsListView. Position and id 1 pick the second
        // row, and the view argument is null.
        ListView rows = find(listView, ListView.class);
        rows.performItemClick(null, 1, 1);
        // OK sits in the builder's negative slot (AbstDialog swaps the two).
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the OK click run before picked is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        // The data passed on is the second row as built in onExecute, with its CD_STYLE unchanged.
        assertEquals("STYLE2", picked.get(0).get("CD_STYLE").getAsString());
    }

    @Test
    public void spinnerPicksAnItemFromItsListDialog() {
        UsSpinner spinner = new UsSpinner(activity);
        // Adds three items with codes "1" to "3". Each display text is the number followed by "일".
        for (int i = 1; i <= 3; i++) spinner.add(new CDS(String.valueOf(i), i + " 일"));
        // Selects index 0, so the selected code is "1".
        spinner.set(0);
        List<CDS> chosen = new ArrayList<>();
        // Each item the spinner reports is appended to chosen.
        spinner.setOnSpinnerListener(chosen::add);
        // Attaches the spinner to the activity, so its views are shown and clickable.
        activity.setContentView(spinner);
        assertEquals("1", spinner.getSelectedBy(CDS.Type.CODE));

        // The shown text (not the hidden title) opens the list.
        find(spinner, TextView.class, View::hasOnClickListeners).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list dialog opened by the click on the shown text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        UsListView listView = find(dialog.getWindow().getDecorView(), UsListView.class);
        assertEquals(3, listView.getCount());
        // Position 2 is the third item, whose code is "3" and display is "3 일".
        find(listView, ListView.class).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", spinner.getSelectedCDS().getCode());
        assertEquals(1, chosen.size());
        assertEquals("3 일", chosen.get(0).getDisplay());
        // Picking an item also closes the list dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteOldDataDialogDatesFromToday() {
        // Runs the menu action with the activity and null for the other three arguments. The
        // action shows a dialog holding a date view.
        DefaultActionSub.CMN_DELETE_OLD_DATA.getAction().onAction(activity, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        UsDateView dateView = find(dialog.getWindow().getDecorView(), UsDateView.class);
        assertNotNull(dateView);
        // Both sides read Calendar.getInstance, so they match unless the date changes between the
        // two calls.
        assertEquals(DefCommon.formatDate(CDS.Type.CODE, Calendar.getInstance()), dateView.getDateText());
    }

    /**
     * Tries up to 100 times, sleeping 20 ms and idling the main looper on each try, about 2
     * seconds at most. It stops early once count rows are listed. The final assertEquals then
     * fails on too few rows and also on too many.
     */
    private static void awaitRows(UsListView listView, int count) throws InterruptedException {
        for (int i = 0; i < 100 && listView.getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, listView.getCount());
    }

    /**
     * The condition accepts every view, so this returns the first view of the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /**
     * Searches depth-first in child order and tests the root before its children. It returns the
     * first view that is of the type and passes the condition. It returns null when nothing
     * matches, including a non-group root that doesn't match.
     */
    private static <T extends View> T find(View root, Class<T> type, Predicate<View> condition) {
        if (type.isInstance(root) && condition.test(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, condition);
                if (found != null) return found;
            }
        }
        return null;
    }
}
