/*
 * Hosts the RFID tag-encoding screen as a sub-menu fragment with a single page, picking which
 * encoding page to load from the configured company code. settingPages hides the tab strip and
 * adds that one page, and onAfterViews then disables the same page's tab when the listener's
 * useExist returns false. The default listener keeps both listener defaults, so both return true.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixmenex.common.app.AbstPagingableSubMenuFragment;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.UsViewPager;

import org.apache.commons.lang3.StringUtils;

public class Form_Cmn_Rfid_Encode extends AbstPagingableSubMenuFragment implements DefaultForm<Form_Cmn_Rfid_Encode.FormListener> {
    @Override
    public FormListener getDefaultInstatnt_2() {
        // An empty anonymous listener keeps every default method, so useDiscard and useExist both
        // return true unless a caller supplies its own listener.
        return new FormListener() { };
    }

    @Override
    public Class<FormListener> getDefaultFormListenerClass() {
        return FormListener.class;
    }

    @Override
    protected void onAfterViews(View rootView) {
        // The class disabled here must be the page added in settingPages, so both methods branch
        // on the same company-code comparison.
        if (!onDefault().useExist()) {
            if (StringUtils.equals(DefSetting.CD_COMPANY, "THENATURE"))
                setEnableTab(Form_Cmn_RfidTag_Encode_TheNature.class, false);
            else
                setEnableTab(Form_Cmn_RfidTag_Encode.class, false);
        }
    }

    @Override
    protected void settingPages(TabLayout tabLayout, UsViewPager viewPager) {
        // The tab strip is hidden because exactly one page is ever added.
        tabLayout.setVisibility(View.GONE);

        // StringUtils.equals is null-safe, so a null company code falls through to the generic
        // encoding page.
        if (StringUtils.equals(DefSetting.CD_COMPANY, "THENATURE"))
            viewPager.add(new Form_Cmn_RfidTag_Encode_TheNature().setRootFrag(this));
        else
            viewPager.add(new Form_Cmn_RfidTag_Encode().setRootFrag(this));
    }

    public interface FormListener extends DefaultFormListener {
        /**
         * 폐기 사용 여부
         *
         * @return boolean
         */
        default boolean useDiscard() {
            return true;
        }

        /**
         * RFID 태그 인코딩 탭 사용 여부
         *
         * @return boolean
         */
        default boolean useExist() {
            return true;
        }
    }
}
