/*
 * Hosts several AbstPageFragment pages in a UsViewPager with TabLayout tabs. It forwards scanner
 * events, clicks, activity results and reset requests to whichever page is current. getContentView
 * builds the layout, lets the subclass add pages through settingPages, and then replaces each
 * annotated tab with a text-and-icon view. A touch on such a tab is first offered to the current
 * page. The forwarding methods all use mViewPager, which getContentView creates, so they need it
 * to have run first.
 */
package com.ixmenex.common.app;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixmenex.R;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.old.UsViewPager;

public abstract class AbstPagingableSubMenuFragment extends AbstSubMenuFragment implements MenuActivity.OnActivityResultListener {
    /**
     * Both fields stay null until getContentView inflates the layout.
     */
    UsViewPager mViewPager;
    TabLayout mTabLayout;

    @Override
    protected void onTouchSubscribeEvent() {
    }

    @Override
    public final View getContentView(LayoutInflater inflater) {
        // A DefaultForm whose onDefault returns null gets a toast and no content view at all.
        if ((this instanceof DefaultForm) && ((DefaultForm) this).onDefault() == null) {
            UsToast.show(root, "DefaultFormListener is null.");
            return null;
        }
        final View layout = inflater.inflate(R.layout.sub_pagingable, null, false);
        mTabLayout = (TabLayout) layout.findViewById(R.id.tabLayout);
        mViewPager = (UsViewPager) layout.findViewById(R.id.viewPager);
        // The pager is tied to this fragment before the tabs are bound to it and before
        // settingPages adds pages.
        mViewPager.init(AbstPagingableSubMenuFragment.this);
        mTabLayout.setupWithViewPager(mViewPager);

        // The subclass registers its pages here, so the tab loop below sees the final page list.
        settingPages(mTabLayout, mViewPager);

        for (int i = 0; i < mViewPager.pages().size(); i++) {
            // Pages without a Page annotation keep the default tab view.
            Page p = mViewPager.getPageAnno(i);
            if (p != null) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                final TextView defaultTabView = new TextView(getActivity());
                defaultTabView.setGravity(Gravity.CENTER);
                defaultTabView.setTextColor(getResources().getColorStateList(R.color.selector_tab_text));
                defaultTabView.setText(p.titleRes());
                if (p.iconRes() != 0) {
                    // From API 17 on, the icon is placed on the start side so it follows layout
                    // direction; older versions fall back to the left side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        defaultTabView.setCompoundDrawablesRelativeWithIntrinsicBounds(p.iconRes(), 0, 0, 0);
                    else
                        defaultTabView.setCompoundDrawablesWithIntrinsicBounds(p.iconRes(), 0, 0, 0);
                }

                // The touch listener sits on the tab's parent view. It consumes the touch only on
                // ACTION_DOWN when the current page's onTabTouch returns true, which blocks the
                // tab switch. The default onTabTouch returns false, so tabs switch normally.
                tab.setCustomView(defaultTabView);
                ((View) defaultTabView.getParent()).setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_DOWN && mViewPager.getCurrentPage().onTabTouch(mViewPager.getPage(tab.getPosition())));
            }
        }
        // The first page is selected by hand so that index 0 gets the same selection handling as
        // later switches.
        mViewPager.onPageSelected(0);
        return layout;
    }

    protected abstract void settingPages(TabLayout tabLayout, UsViewPager viewPager);

    @Override
    public boolean useRemoveSearch() {
        return true;
    }

    /**
     * 선택된 page 의 필터로 스캐너를 초기화합니다.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        // The scanner is set up with the current page's filter, and then the page gets its own
        // hook. Its return value is passed back, and the default is false.
        ScannerHelper.Initialize(this, getManutype().getOption(), mViewPager.getCurrentFilter());
        return mViewPager.getCurrentPage().onInitializeScanner(connected);
    }

    @Override
    public void onClick(View view) {
        mViewPager.getCurrentPage().onClick(view);
    }

    @Override
    public void onScannerStart() {
        super.onScannerStart();
        mViewPager.getCurrentPage().onScannerStart();
    }

    @Override
    public void onScannerStop() {
        super.onScannerStop();
        mViewPager.getCurrentPage().onScannerStop();
    }

    @Override
    public boolean onScannerFind(String code) {
        // The page's result is returned unchanged, so the page decides whether the code was
        // handled.
        return mViewPager.getCurrentPage().onFind(code);
    }

    @Override
    public boolean onScannerFind(String code, String subCode) {
        return mViewPager.getCurrentPage().onFind(code, subCode);
    }

    /**
     * 선택된 page 의 Fragment를 반환합니다.
     */
    public AbstPageFragment getCurrentPage() {
        return mViewPager.getCurrentPage();
    }

    @Override
    public void onScannerBarcode(String code) {
        mViewPager.getCurrentPage().onReadBarcode(code);
    }

    @Override
    public boolean onScannerRfidcode(String rfid) {
        return mViewPager.getCurrentPage().onReadRfid(rfid);
    }

    @Override
    public boolean onScannerRfidcode(String rfid, String tid) {
        // The tid is dropped; the page only receives the rfid value.
        return mViewPager.getCurrentPage().onReadRfid(rfid);
    }

    @Override
    public void onScannerWrite(boolean success, String message) {
        mViewPager.getCurrentPage().onScannerWrite(success, message);
    }

    @Override
    public void onScannerWriteAccessPw(boolean success, String message) {
        mViewPager.getCurrentPage().onScannerWriteAccessPw(success, message);
    }

    @Override
    public void onScannerWriteKillPw(boolean success, String message) {
        mViewPager.getCurrentPage().onScannerWriteKillPw(success, message);
    }

    @Override
    public void onScannerTagLock(boolean success, String message) {
        mViewPager.getCurrentPage().onScannerTagLock(success, message);
    }

    @Override
    public boolean onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only if the current page implements the listener. The page's own
        // answer is ignored, and this method always returns false.
        AbstPageFragment currentPage = mViewPager.getCurrentPage();
        if (currentPage instanceof MenuActivity.OnActivityResultListener) {
            ((MenuActivity.OnActivityResultListener) currentPage).onFragmentResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * 지정한 페이지로 이동하며 data 를 전달합니다.
     *
     * @param page 이동할 TabLayout 의 페이지 처리 fragment
     */
    public void requestPageChange(Class<? extends AbstPageFragment> page, Object data) {
        mViewPager.set(page, data);
    }

    /**
     * @param page    대상 페이지 클래스
     * @param enabled 활성화 여부
     *                TabLayout 의 페이지를 활성화/비활성화
     */
    public void setEnableTab(Class<? extends AbstPageFragment> page, boolean enabled) {
        // An index of -1 means the page class is not registered, and then nothing changes.
        int i = mViewPager.getIndex(page);
        if (i != -1) {
            // Annotated tabs have a custom view. Both it and its parent, which carries the touch
            // listener, are toggled. Other tabs toggle the tab's own view.
            View customView = mTabLayout.getTabAt(i).getCustomView();
            if (customView != null) {
                customView.setEnabled(enabled);
                ((View) customView.getParent()).setEnabled(enabled);
            } else
                mTabLayout.getTabAt(i).view.setEnabled(enabled);
        }
    }

    /**
     * 고객사/부서 변경 시 현재 페이지를 초기화합니다.
     */
    @Override
    public void onCustomerDepartChanged() {
        // Only the current page is cleared; the other pages keep their data.
        mViewPager.getCurrentPage().clear();
    }
}
