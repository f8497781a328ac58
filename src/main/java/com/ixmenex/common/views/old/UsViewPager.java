/*
 * A ViewPager whose pages are fragments kept in mPages in tab order. init must run before add,
 * because add notifies the adapter that init installs. The FragmentPagerAdapter serves pages
 * straight from the list and takes titles from each page class's Page annotation. On each page
 * selection, the root fragment's bottom buttons are cleared and rebuilt by the page, and the
 * scanner is re-initialised when the root is resumed. set jumps to a page by class and hands it
 * data.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixmenex.common.app.AbstPageFragment;
import com.ixmenex.common.app.AbstPagingableSubMenuFragment;
import com.ixmenex.common.app.Page;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.connection.AbstScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstPagingableSubMenuFragment 의 탭 페이지(AbstPageFragment)를 넘기는 ViewPager.
 * 페이지가 선택되면 하단 버튼을 그 페이지의 것으로 바꾸고 스캐너를 그 페이지의 필터로 다시 초기화한다.
 */
public class UsViewPager extends ViewPager {
    /**
     * Each page instance is returned as is by getItem, so a page object must not be added twice.
     */
    private final List<AbstPageFragment> mPages = new ArrayList<>();
    private AbstPagingableSubMenuFragment mRootFrag;

    public UsViewPager(@NonNull Context context) {
        super(context);
    }

    public UsViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(AbstPagingableSubMenuFragment rootFrag) {
        mRootFrag = rootFrag;
        // Uses the root fragment's child fragment manager; only the current page is moved to the
        // resumed state.
        setAdapter(new FragmentPagerAdapter(rootFrag.getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Page page = getPageAnno(position);
                // Null when the page class has no Page annotation.
                return page == null ? null : getContext().getString(page.titleRes());
            }
        });
        // A listener of its own: ViewPager's onPageScrolled hook (which must call super) has the
        // listener's name, so the pager is not its own listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards to the public onPageSelected so that the same work can also be
                // triggered directly.
                UsViewPager.this.onPageSelected(position);
            }
        });
    }

    public void add(AbstPageFragment page) {
        mPages.add(page);
        // getAdapter() is only non-null after init.
        getAdapter().notifyDataSetChanged();
    }

    public List<AbstPageFragment> pages() {
        return mPages;
    }

    public AbstPageFragment getPage(int position) {
        return mPages.get(position);
    }

    public AbstPageFragment getCurrentPage() {
        // Throws IndexOutOfBoundsException when no pages have been added.
        return mPages.get(getCurrentItem());
    }

    public Page getPageAnno(int position) {
        // Read from the page's runtime class, so a subclass needs its own annotation unless Page
        // is inherited.
        return mPages.get(position).getClass().getAnnotation(Page.class);
    }

    public AbstScanner.Filter getCurrentFilter() {
        return getCurrentPage().usingFilter();
    }

    /**
     * 없는 페이지이면 -1.
     */
    public int getIndex(Class<? extends AbstPageFragment> page) {
        for (int i = 0; i < mPages.size(); i++) {
            // Exact class match: a subclass of the requested page does not match, and the first
            // match wins.
            if (mPages.get(i).getClass() == page) return i;
        }
        return -1;
    }

    /**
     * page 로 넘기고 data 를 그 페이지의 onRequestPageChange 로 전한다.
     */
    public void set(Class<? extends AbstPageFragment> page, Object data) {
        int index = getIndex(page);
        if (index == -1) return;
        // When index is already the current item, ViewPager does not report a new selection, so
        // onPageSelected is skipped; the data is still delivered.
        setCurrentItem(index);
        mPages.get(index).onRequestPageChange(data);
    }

    public void onPageSelected(int position) {
        // Cleared first, so the selected page's onInitRootFragment can add its own buttons without
        // leftovers from the previous page.
        mRootFrag.clearBottomBtnAll();
        mPages.get(position).onInitRootFragment();
        // 뷰가 만들어지는 중(첫 페이지)에는 onStart 에서 스캐너를 초기화한다.
        if (mRootFrag.isResumed()) mRootFrag.initializeScanner(ScannerHelper.IsConnected());
    }
}
