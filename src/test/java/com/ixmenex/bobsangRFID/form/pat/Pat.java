package com.ixmenex.bobsangRFID.form.pat;

import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.ixmenex.App;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;

/** What the PAT screens' tests share: WMS01 at a menu entry with the sled in barcode mode, drop-down picks. */
final class Pat {
    private Pat() {
    }

    /** WMS01 (warehouse W001) opens the entry; the sled is set to barcode mode (the top bar's scanner-mode toggle). */
    static App open(App app, Sub entry) {
        app.login("WMS01").closeDialogs().open(entry);
        ScannerHelper.SetMode(MODE.BARCODE);
        return app.idle();
    }

    /** Picks the item showing {@code text} from the drop-down field with this id, as a tap in its list does. */
    static App pick(App app, int dropDownId, String text) {
        AutoCompleteTextView list = app.activity.findViewById(dropDownId).findViewById(R.id.textItem);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItem(i))) {
                list.getOnItemClickListener().onItemClick(null, list, i, i);
                return app.follow();
            }
        }
        throw new AssertionError("no item \"" + text + "\"");
    }

    static boolean shows(App app, String text) {
        return String.join(" ", app.dialogTexts()).contains(text) || String.join(" ", app.texts()).contains(text);
    }

    static void assertShows(App app, String text) {
        assertTrue("not shown: " + text + " in " + app.dialogTexts() + " / " + app.texts(), shows(app, text));
    }
}
