package com.ixmenex.bobsangRFID.app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.ActionableSub;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/**
 * Every menu entry the data gives a user of each main menu opens from the drawer: a screen shows its content in
 * MenuActivity, an action runs, and nothing throws. Logins always build Main.WMS from the user's MENU_LIST
 * (UsApp.getAbstMain); MANAGER01 goes through the admin menu (its TP_CUSTOMER 1) to the WMS button. Every Sub entry
 * is offered by some user's menu in the data.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuEntriesTest {
    @Parameters(name = "{0}")
    public static Collection<Object[]> mains() {
        return Arrays.asList(new Object[][]{{"WMS", "WMS01"}, {"SHOP", "SHOP01"}, {"FACT", "FACT01"},
                {"LABEL", "LABEL01"}, {"CS", "CS01"}, {"MANAGER", "MANAGER01"}});
    }

    @Rule
    public final App app = new App();
    private final String user;

    public MenuEntriesTest(String main, String user) {
        this.user = user;
    }

    @Test
    public void everyEntryOpens() {
        app.login(user);
        if (!(app.activity instanceof MenuActivity)) app.chooseAdmin("D", R.string.menu_btn_wms, "W001");
        // the screens work on the downloaded master and info data, as a user downloads them before working
        app.closeDialogs().open(Sub.CMN_DOWNLOAD).click(R.id.tvDownloadBtn).closeDialogs();
        AbstMain main = (AbstMain) ((MenuActivity) app.activity).getInitMenuType();
        Set<BaseSub> entries = new LinkedHashSet<>(main.getQuickMenus());
        for (AbstSubGroup group : main.getGroups()) entries.addAll(group.getSubs());
        assertTrue(entries.size() > 3);

        List<String> failed = new ArrayList<>();
        for (BaseSub entry : entries) {
            String name = entry + " (" + entry.getClass().getSimpleName() + ")";
            try {
                app.closeDialogs().open(entry);
                if (entry instanceof FormSub) {
                    Fragment screen = app.screen();
                    assertEquals(((FormSub) entry).getFragmentClass(), screen.getClass());
                    assertTrue("no content", ((ViewGroup) screen.getView().findViewById(R.id.submenu_content)).getChildCount() > 0);
                } else {
                    assertTrue(entry instanceof ActionableSub);
                }
                assertTrue("left the menu", app.activity instanceof MenuActivity);
                // back to the main menu (as Home does), so what leaving the screen does counts for it too
                ((MenuActivity) app.activity).replaceInitFragment();
                app.idle();
            } catch (Throwable e) {
                failed.add(name + ": " + e + (e.getCause() != null ? " <- " + e.getCause() : "") + " " + app.dialogTexts());
                app.crashes.clear();
                if (!(app.activity instanceof MenuActivity)) break;
            }
        }
        assertTrue(failed.size() + " of " + entries.size() + " entries fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void everyEntryIsOfferedToSomeUser() {
        // A quick-menu row names the entry, or a group row shows a group that lists it (all of it, X, or that child).
        Set<Sub> unoffered = EnumSet.allOf(Sub.class);
        for (Map<String, String> row : app.server.data().rows("menus")) {
            if ("Q".equals(row.get("TP_MENU"))) unoffered.removeIf(sub -> sub.name().equals(row.get("CD_MENU")));
            else for (BaseSub sub : SubGroup.valueOf(row.get("CD_MENU")).getInitializedOriginSubs()) {
                if ("X".equals(row.get("CD_CHILDMENU")) || sub.toString().equals(row.get("CD_CHILDMENU"))) unoffered.remove(sub);
            }
        }
        assertEquals(EnumSet.noneOf(Sub.class), unoffered);
    }
}
