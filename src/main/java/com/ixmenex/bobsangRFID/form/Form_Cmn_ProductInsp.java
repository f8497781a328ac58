/*
 * A tabbed container fragment that hosts the two inspection pages, multi-tag first and single-tag
 * second. It makes sure the shared scanner is in RFID mode before those pages use it. For the two
 * company codes tested at the end, the tab strip is hidden.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixmenex.common.app.AbstPagingableSubMenuFragment;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.UsViewPager;

import org.apache.commons.lang3.StringUtils;

public class Form_Cmn_ProductInsp extends AbstPagingableSubMenuFragment {

    @Override
    protected void settingPages(TabLayout tabLayout, UsViewPager viewPager) {
        viewPager.add(new Form_Cmn_ProductInsp_ByMulti().setRootFrag(this));
        viewPager.add(new Form_Cmn_ProductInsp_BySingle().setRootFrag(this));

        // The scanner is stopped before its mode is switched, and both steps are skipped when it
        // is already in RFID mode.
        if (ScannerHelper.getMode() != MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }

        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "BLSKOREA", "THENATURE"))
            tabLayout.setVisibility(View.GONE);
    }

}
