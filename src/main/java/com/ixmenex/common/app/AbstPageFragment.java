package com.ixmenex.common.app;

import android.view.View;

import com.ixmenex.common.scanner.connection.AbstScanner;

/**
 * One tab page of an AbstPagingableSubMenuFragment. The parent forwards clicks and scanner events
 * to whichever page is current, and passes the return value of each handler back as its own.
 */
public abstract class AbstPageFragment<RootFrag extends AbstPagingableSubMenuFragment> extends AnnotationFragment implements View.OnClickListener {
    protected RootFrag mRootFrag;
    public MenuActivity root;

    /**
     * Call before using root; it copies root from the parent fragment, so the parent's root must
     * already be set. Returns this for chaining.
     */
    public AbstPageFragment setRootFrag(RootFrag rootFrag) {
        mRootFrag = rootFrag;
        root = mRootFrag.root;
        return this;
    }

    /**
     * 현재 페이지 기준으로 스캐너를 초기화할 때 호출됩니다.
     */
    public boolean onInitializeScanner(boolean connected) {
        return false;
    }

    /**
     * Pageable Fragment 가 초기화 될때 호출됩니다.
     */
    public abstract void onInitRootFragment();

    @Override
    public void onClick(View view) {
    }

    /**
     * 스캐너가 시작되었을 때 호출됩니다.
     */
    public void onScannerStart() {

    }

    /**
     * 스캐너가 중지되었을 때 호출됩니다.
     */
    public void onScannerStop() {

    }

    /**
     * 스캔된 값은 code 의 값으로 전달됩니다.
     *
     * @param code 입력된 바코드 값
     */
    public boolean onFind(String code) {
        return false;
    }

    /**
     * 두 개의 값으로 스캔 결과가 전달될 때 호출됩니다.
     */
    public boolean onFind(String code, String subCode) {
        return false;
    }

    /**
     * RFID 태그를 스캔했을때 RFID 값과 함께 호출됩니다.
     *
     * @param rfid 태그 값
     */
    public boolean onReadRfid(String rfid) {
        return false;
    }

    /**
     * 바코드를 스캔했을때 바코드 값과 함께 호출됩니다.
     */
    public void onReadBarcode(String barcode) {

    }

    /**
     * RFID 쓰기 결과를 전달합니다.
     */
    public void onScannerWrite(boolean success, String message) {

    }

    /**
     * Access 비밀번호 쓰기 결과를 전달합니다.
     */
    public void onScannerWriteAccessPw(boolean success, String message) {

    }

    /**
     * Kill 비밀번호 쓰기 결과를 전달합니다.
     */
    public void onScannerWriteKillPw(boolean success, String message) {

    }

    /**
     * 태그 Lock 결과를 전달합니다.
     */
    public void onScannerTagLock(boolean success, String message) {

    }

    /**
     * Called on ACTION_DOWN on a tab, with the page whose tab was touched. Returning true consumes
     * the touch, so the tab is not selected.
     */
    public boolean onTabTouch(AbstPageFragment<RootFrag> touchedPage) {
        return false;
    }

    /**
     * 페이지에서 사용할 스캐너 필터를 반환합니다.
     */
    public AbstScanner.Filter usingFilter() {
        return null;
    }

    /**
     * requestPageChange() 로 전달된 값을 처리합니다.
     */
    public void onRequestPageChange(Object msg) {

    }
}
