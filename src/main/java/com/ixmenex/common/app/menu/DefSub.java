/*
 * Defines the default sub-menu screens as enum constants, each pairing a fragment class with a
 * title string and an icon resource, plus an optional scanner option. Each constant also acts as a
 * sub-menu group that holds only itself, so a single screen can stand wherever a group is
 * expected. The title text is mutable state on the constant and is shared by every user of that
 * constant.
 */
package com.ixmenex.common.app.menu;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.form.Form_Cmn_CompanyOption;
import com.ixmenex.common.form.Form_Def_Cmn_Download;
import com.ixmenex.common.form.Form_Def_Cmn_Notice;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.Form_Def_Cmn_WorkCheck;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;

import java.util.ArrayList;
import java.util.List;

public enum DefSub implements FormSub, AbstSubGroup {
    CMN_NOTICE(Form_Def_Cmn_Notice.class, R.string.submenu_title_cmn_notice, R.drawable.sel_menu_sale),
    CMN_WORK_CHECK(Form_Def_Cmn_WorkCheck.class, R.string.submenu_title_cmn_work_check, R.drawable.sel_menu_rt_out),
    CMN_DOWNLOAD(Form_Def_Cmn_Download.class, R.string.sub_title_download, R.drawable.sel_menu_down),
    CMN_DATA_TRANS(Form_Def_Cmn_Trans.class, R.string.sub_title_shp_data_trans, R.drawable.sel_menu_trans),
    CMN_COMPANY_OPTION(Form_Cmn_CompanyOption.class, R.string.submenu_title_cmn_company_option, R.drawable.ico_system);

    MenuState state;
    Class<? extends AbstSubMenuFragment> mFormCls;
    int mTitleRes;
    String mTitleText;
    int mIconRes = R.drawable.sel_menu_down;
    AbstFormScannerOption mOption;
    String mCd_submenu;

    DefSub(Class<? extends AbstSubMenuFragment> mFormCls, int mTitleRes, int mIconRes) {
        this.mFormCls = mFormCls;
        this.mTitleRes = mTitleRes;
        this.mIconRes = mIconRes;
    }

    /**
     * Same as the three-argument constructor, but it also stores a scanner option, which getOption
     * returns.
     */
    DefSub(Class<? extends AbstSubMenuFragment> mFormCls, int mTitleRes, int mIconRes, AbstFormScannerOption mOption) {
        this.mFormCls = mFormCls;
        this.mTitleRes = mTitleRes;
        this.mIconRes = mIconRes;
        this.mOption = mOption;
    }

    @Override
    public Class getFragmentClass() {
        return mFormCls;
    }

    // 단일 메뉴를 하나짜리 그룹으로 다룬다
    @Override
    public List<BaseSub> getSubs() {
        // Builds a fresh one-element list on every call, so callers can change it without touching
        // the constant; for example, CMN_DOWNLOAD.getSubs() yields [CMN_DOWNLOAD].
        return new ArrayList<BaseSub>() {{
            add(DefSub.this);
        }};
    }

    @Override
    public int getTitleRes() {
        return mTitleRes;
    }

    @Override
    public void setTitleText(String mTitleText) {
        // Overrides the no-op default in AbstSubGroup. Because enum constants are singletons, text
        // set here is seen by every later caller of getTitleText.
        this.mTitleText = mTitleText;
    }

    @Override
    public String getTitleText() {
        return mTitleText;
    }

    @Override
    public int getIconRes() {
        return mIconRes;
    }

    /**
     * The constants above use the three-argument constructor, so mOption stays null for them.
     */
    @Override
    public AbstFormScannerOption getOption() {
        return mOption;
    }

    /**
     * mCd_submenu is not assigned in this enum, so this returns null unless other code sets the
     * field.
     */
    @Override
    public String getSubmenu() {
        return mCd_submenu;
    }

    /**
     * state is not assigned in this enum either, so it returns null unless set elsewhere.
     */
    @Override
    public MenuState state() {
        return state;
    }
}
