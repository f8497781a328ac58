package com.ixmenex.common.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;

import com.ixmenex.R;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.CommonDao;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.AbstMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.ICommonOption;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.model.auth.Menu;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Sub-menu screen base: checks menu access, builds its view from annotations and, when enabled,
 * keeps scanned tags in a local table keyed by company, depart and this class's simple name.
 */
public abstract class AbstAnnotationSubMenuFragment extends AbstRestoreableSubMenuFragment
        implements ConfirmCloseable, MenuActivity.OnFoldingListener, ICommonOption {

    /**
     * 조회조건의 checkRfidCode 테이블 관리 여부 필드
     * <br>`useCheckRfidCodeTable` 메서드를 오버라이드해서 true를 반환하면 테이블 관리.
     */
    private boolean mUseCheckRfidCodeTable = false;

    /**
     * 스캔된 tag 정보를 임시 저장하는 테이블 Dao
     */
    private CommonDao mCommonDao;

    // ========================================================

    @Override
    public final void onFoldingMst(boolean contract) {
        onExpandInquiryCondition(contract);
    }

    /**
     * 메뉴 접근 가능 여부를 확인한 뒤, {@link AnnotationFragment} 의 createViewByAnnotation 메서드로 뷰를 통으로 구성하여 제공한다.
     * 접근할 수 없는 메뉴이면 안내 화면을 제공한다.
     */
    @Override
    public View getContentView(LayoutInflater inflater) {

        Bundle arguments = getArguments();
        // Without arguments or an accessible-menu list the access check is skipped and the view is
        // built.
        if (arguments != null && DefSetting.APP_MENU_ACCESSIBLE != null) {

            Menu targetMenu = null;
            // The form argument must be a FormSub; its name() is compared with the menu codes.
            MenuType form = (MenuType) arguments.get(MenuType.class.getName());
            Iterator<Menu> iter = DefSetting.APP_MENU_ACCESSIBLE.QUICK_MENUS.iterator();
            while (iter.hasNext()) {
                Menu menu = iter.next();
                if (form != null &&
                        StringUtils.equals(((FormSub) form).name(),
                                menu.CD_MENU)) {
                    targetMenu = menu;
                    break;
                }
            }

            // Group menus are searched only when no quick menu matched; there a match on CD_MENU
            // or CD_CHILDMENU counts.
            if (targetMenu == null) {
                iter = DefSetting.APP_MENU_ACCESSIBLE.GROUP_MENUS.iterator();
                while (iter.hasNext()) {
                    Menu menu = iter.next();
                    if (form != null &&
                            StringUtils.equalsAny(((FormSub) form).name(),
                                    menu.CD_MENU,
                                    menu.CD_CHILDMENU)) {
                        targetMenu = menu;
                        break;
                    }
                }
            }

            // A menu found in neither list counts as accessible; only an explicit YN_ACCESSIBLE
            // false shows the notice layout, and then nothing below runs.
            if (targetMenu != null && !targetMenu.YN_ACCESSIBLE) {
                toastOrDlgShowWithSound(false, true, targetMenu.DS_REMARK);
                return inflater.inflate(R.layout.sub_not_releaseed, null, false);
            }
        }

        // Restores the remembered customer into DefSetting before the view is built.
        checkLastCustomerMemorize();

        View views = AnnotationFragment.createViewByAnnotation(getActivity(), this.getClass(), this);
        // Runs after the view is built; mCommonDao stays null until then, and for good when the
        // table is not used.
        setUseCheckRfidCodeTable();
        mTvTopCustomer.setEnabled(useTopBarCustomerChange());
        return views;
    }

    @Override
    protected final void onCustomerDepartSubscribeEvent() {
        // With OPT_C0006 set to "Y" the chosen customer is remembered per user and screen, e.g.
        // user U1 on SampleFragment uses key "U1-SampleFragment".
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find((optionCd) -> StringUtils.equals(optionCd.CD_OPTION, "OPT_C0006"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y")) {
            HashMap<String, CustomerDepart> selectedCustomerMap = DefPref.LAST_SELECTED_CUSTOMER.get();
            // A login to another company stores null here (DefaultLoginLayoutService), so start a new map.
            if (selectedCustomerMap == null) selectedCustomerMap = new HashMap<>();
            CustomerDepart customerDepart = DefPref.LAST_LOGIN_CUSTOMER_DEPART.get();
            selectedCustomerMap.put(DefSetting.CD_USER + "-" + this.getClass().getSimpleName(), customerDepart);
            // The whole map is written back so the preference holds the change.
            DefPref.LAST_SELECTED_CUSTOMER.set(selectedCustomerMap);
        }
        // Subclasses are notified whether or not the option is on.
        onCustomerDepartChanged();
    }

    private void checkLastCustomerMemorize() {
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find((optionCd) -> StringUtils.equals(optionCd.CD_OPTION, "OPT_C0006"));
        if (option != null && StringUtils.equals(option.DS_VALUE1, "Y")) {
            HashMap<String, CustomerDepart> selectedCustomerMap = DefPref.LAST_SELECTED_CUSTOMER.get();
            CustomerDepart customerDepart = selectedCustomerMap == null ?
                    null : selectedCustomerMap.get(DefSetting.CD_USER + "-" + this.getClass().getSimpleName());

            // Nothing remembered for this screen falls back to the last login customer.
            if (customerDepart == null) {
                customerDepart = DefPref.LAST_LOGIN_CUSTOMER_DEPART.get();
            }

            DefSetting.CD_DEPART = customerDepart.CD_DEPART;
            DefSetting.DS_DEPART = customerDepart.DS_DEPART;
            DefSetting.CD_CUSTOMER = customerDepart.CD_CUSTOMER;
            DefSetting.DS_CUSTOMER = customerDepart.DS_CUSTOMER;
        }
    }

    // ========= Overloading Methods (Inner Utils Method)

    public final void toastOrDlgShowWithSound(boolean actSound, boolean actConfirmDlg, Integer stringResId) {
        // stringResId is unboxed, so it must not be null.
        toastOrDlgShowWithSound(actSound, actConfirmDlg, root.getString(stringResId), null);
    }

    protected final void toastOrDlgShowWithSound(boolean actSound, boolean actConfirmDlg, Integer stringResId, final Action.P0 onAction) {
        toastOrDlgShowWithSound(actSound, actConfirmDlg, root.getString(stringResId), onAction);
    }

    public final void toastOrDlgShowWithSound(boolean actSound, boolean actConfirmDlg, String msg) {
        toastOrDlgShowWithSound(actSound, actConfirmDlg, msg, null);
    }

    public final void toastOrDlgShowWithSound(boolean actSound, boolean actVibration, boolean actConfirmDlg, String msg) {
        toastOrDlgShowWithSound(actSound, actVibration, actConfirmDlg, msg, null);
    }

    public final void toastOrDlgShowWithSound(boolean actSound, boolean actConfirmDlg, String msg, final Action.P0 onAction) {
        // This overload always turns vibration off.
        toastOrDlgShowWithSound(actSound,
                false/*바이브레이션 기본값으로 무효처리...*/,
                actConfirmDlg,
                msg,
                onAction);
    }

    /**
     * 메시지 dialog or toast 화면 표시와 소리 재생을 위한 오버로딩된 메서드들.
     *
     * @param actSound      소리 재생 여부
     * @param actVibration  vibration 기능 여부
     * @param actConfirmDlg 확인 알림창 출력 여부
     * @param msg           메시지
     * @param onAction      함수 포인터
     */
    protected final void toastOrDlgShowWithSound(boolean actSound, boolean actVibration, boolean actConfirmDlg, String msg, final Action.P0 onAction) {
        if (actSound) {
            // Every sound from these helpers is the failure tone.
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
        }
        if (actVibration) {
            AbstApp.vibrate(1000);
        }
        if (actConfirmDlg) {
            AbstMaterialDialog dialog = UsMaterialDlgSimple.build(root, () -> {
                if (onAction != null) {
                    onAction.apply();
                }
            }).setTitle(R.string.common_notify).setMsg(msg);

            // A cancel button is added only when there is an action to decline.
            if (onAction != null) {
                dialog.setNegativeButton();
            }
            dialog.show();
        } else {
            UsToast.show(root, msg);
        }
    }

    protected final void toastOrDlgShowWithSound(boolean actSound, boolean actConfirmDlg, String msg, final Action.P0 onActionOK, final Action.P0 onActionCancel) {
        if (actSound) {
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
        }
        if (actConfirmDlg) {
            // Both callbacks are called without null checks, so both must be given.
            UsMaterialDlgSimple.build(root, new AbstListenMaterialDialog.OnListenDialogListener() {
                @Override
                public void onPositiveButtonClicked() {
                    onActionOK.apply();
                }

                @Override
                public void onNegativeButtonClicked() {
                    onActionCancel.apply();
                }
            }).setTitle(R.string.common_notify).setMsg(msg).setNegativeButton().show();
        } else {
            UsToast.show(root, msg);
        }
    }

    // ================================================= Table CheckRfidCode

    @Deprecated
    protected abstract boolean useCheckRfidCodeTable();

    /**
     * checkRfidCode 테이블 데이터 전체 삭제
     */
    protected final void deleteCheckRfidCodeTable() {
        deleteCheckRfidCodeTableAction(null);
    }

    /**
     * checkRfidCode 테이블 데이터 삭제 후 `onAction`을 수행한다.
     *
     * @param onAction 삭제 후 수행할 동작
     */
    @SuppressLint("CheckResult")
    protected final void deleteCheckRfidCodeTableAction(final Action.P0 onAction) {
        // Clears every row for the current company, depart and screen; onAction runs only after
        // the delete succeeds.
        Observable.fromCallable(() -> mCommonDao.onAllReadRfidCodeDelete(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, getClass().getSimpleName()))
                .compose(RxUtil.<Integer>applyScheduler())
                .subscribe(new LocalDbObserver<Integer>(root) {
                    @Override
                    protected void onHandleSuccess(Integer response) {
                        if (onAction != null) {
                            onAction.apply();
                        }
                    }
                });
    }

    /**
     * checkRfidCode 테이블 데이터 단 건 삭제
     *
     * @param rfidcode 삭제할 RFID 코드
     */
    @SuppressLint("CheckResult")
    protected final void deleteCheckRfidCodeTable(String rfidcode) {
        Observable.fromCallable(() -> mCommonDao.onReadRfidCodeDelete(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, getClass().getSimpleName(), rfidcode))
                .compose(RxUtil.<Integer>applyScheduler())
                .subscribe(new LocalDbObserver<Integer>(root, false) {
                    @Override
                    protected void onHandleSuccess(Integer response) {
                    }
                });
    }

    /**
     * checkRfidCode 테이블 데이터 리스트 삭제
     *
     * @param readRfidUids 삭제할 레코드 목록
     */
    @SuppressLint("CheckResult")
    protected final void deleteCheckRfidCodeTable(List<ReadRfidUid> readRfidUids) {
        Observable.fromCallable(() -> {
            // Takes a fresh DAO instead of mCommonDao, so it works even when table management is
            // off.
            WorkDatabase.getWorkDatabase(root, null).commonDao().onReadRfidCodesDelete(readRfidUids);
            return true;
        }).compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Boolean>(root, false) {
                    @Override
                    protected void onHandleSuccess(Boolean response) {
                    }
                });
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // This screen's stored tags are cleared when its view goes, so they do not carry over to
        // the next open.
        if (mUseCheckRfidCodeTable) {
            deleteCheckRfidCodeTable();
        }
        super.onDestroyView();
    }

    /**
     * 스캐너 콜백메서드 [RFID]. TID 없이 RFID 코드만 스캔되었을 때 호출되며, 리더기 재연결을 요청하는 알림창을 띄운다.
     *
     * @param rfidCodeScanned 스캔된 rfid 코드
     * @return 항상 false
     */
    @Override
    public final boolean onScannerRfidcode(String rfidCodeScanned) {
        // Scans without a TID are always refused with sound, vibration and a dialog; nothing is
        // stored.
        toastOrDlgShowWithSound(true, true, true, "태그 TID 를 인식할 수 없습니다.\n리더기를 재연결 해주세요.");
        return false;
    }

    /**
     * 스캐너 콜백메서드 [RFID]. 테이블 관리를 사용하면 스캔한 RFID TAG 를 로컬DB 의 별도 테이블에 저장한 뒤,
     * 저장에 성공한 경우에만 {@link #onPassScannerRfidCode} 를 호출한다.
     *
     * @param rfidCodeScanned 스캔된 RFID 코드 TAG. 예 !!! 031000012345678
     * @param rfidTid         스캔된 TID 번호. 예 !!! 30740EF0330001EF86212837
     * @return 항상 false
     */
    @SuppressLint("CheckResult")
    @Override
    public final boolean onScannerRfidcode(final String rfidCodeScanned, final String rfidTid) {
        if (mUseCheckRfidCodeTable) {
            // 데이터 유효성 검사 서브 프로세스 호출. return result ....
            if (!onBeforeRfidCodeValidate(rfidCodeScanned, rfidTid)) {
                return false;
            }

            final Product pd = Product.convert(Product.Type.RFID, rfidCodeScanned);
            Observable.fromCallable(() -> {
                ReadRfidUid rfidUid = new ReadRfidUid();
                rfidUid.CD_WORK = getClass().getSimpleName();
                rfidUid.CD_RFIDUID = rfidCodeScanned;
                rfidUid.DS_RFIDTID = rfidTid;
                // Blank product parts are stored as "X".
                rfidUid.CD_STYLE = StringUtils.isBlank(pd.style) ? "X" : pd.style;
                rfidUid.DS_DEGREE = StringUtils.isBlank(pd.degree) ? "X" : pd.degree;
                rfidUid.CD_COLOR = StringUtils.isBlank(pd.color) ? "X" : pd.color;
                rfidUid.CD_SIZE = StringUtils.isBlank(pd.size) ? "X" : pd.size;
                return mCommonDao.insertReadRfidCode(rfidUid);
            }).compose(RxUtil.<Long>applyScheduler())
                    .subscribe(new LocalDbObserver<Long>(root, false) {
                        @Override
                        protected void onHandleSuccess(Long aLong) {
                            // A row id of -1 means nothing was inserted, so the tag is not passed
                            // on.
                            if (aLong != -1) {// success insert
                                // onSuccess removes only this tag's row, so the same tag can be
                                // stored again after it is handled.
                                onPassScannerRfidCode(pd, rfidCodeScanned, rfidTid, () -> deleteCheckRfidCodeTable(rfidCodeScanned));
                            }
                        }
                    });

        } else {
            if (onBeforeRfidCodeValidate(rfidCodeScanned, rfidTid)) {
                // Without the table there is no row to remove, so onSuccess is null.
                onPassScannerRfidCode(Product.convert(Product.Type.RFID, rfidCodeScanned), rfidCodeScanned, rfidTid, null);
            }
        }

        // Always false, whichever path ran.
        return false;
    }

    private void setUseCheckRfidCodeTable() {
        mUseCheckRfidCodeTable = useCheckRfidCodeTable();
        if (mUseCheckRfidCodeTable) {
            // The DAO is fetched only when the table is used; the single-tag, all-tag and insert
            // paths depend on it being set.
            mCommonDao = WorkDatabase.getWorkDatabase(root, null).commonDao();
        }
    }

    /**
     * RFID 관리 테이블의 데이터를 가져오고 callback 메서드를 수행한다.
     *
     * @param callback 조회 결과를 받을 콜백
     */
    @SuppressLint("CheckResult")
    protected final void getReadRfidCodeTableData(final Action.P1<UsList<ReadRfidUid>> callback) {
        // Results are copied into a UsList; a null callback just drops them.
        Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(root, null)
                .commonDao().getReadRfidUid(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, getClass().getSimpleName()))
                .compose(RxUtil.<List<ReadRfidUid>>applyScheduler())
                .subscribe(new NetworkObserver<List<ReadRfidUid>>(root) {
                    @Override
                    protected void onHandleSuccess(List<ReadRfidUid> readRfidUids) {
                        UsList<ReadRfidUid> result = new UsList<>();
                        result.addAll(readRfidUids);
                        if (callback != null) {
                            callback.apply(result);
                        }
                    }
                });
    }

    /**
     * api 결과 리스트로 오는 상품 목록을 스타일+컬러+사이즈 키의 HashMap 형식으로 변환한다.
     *
     * @param rfidProducts Api 응답
     * @return 상품 키 별 RFID 코드 목록 맵
     */
    protected final Map<String, UsList<String>> makeTargetRfidCodeMapOfProduct(ProductList<Info_Null> rfidProducts) {
        HashMap<String, UsList<String>> result = new HashMap<>();
        for (Product<Info_Null> rfidProduct : rfidProducts) {
            // Codes are copied into a new list sized to the product's codes.
            UsList<String> codes = new UsList<>(rfidProduct.getCodes().size());
            codes.addAll(rfidProduct.getCodes());
            // The key joins style, color and size with no separator, e.g. "AB12"+"BK"+"95" gives
            // "AB12BK95"; a later product with the same key replaces the earlier one.
            result.put(rfidProduct.style + rfidProduct.color + rfidProduct.size, codes);
        }
        return result;
    }

    @SuppressLint("CheckResult")
    public final void initialCheckRfidCodeTable(List<ReadRfidUid> readRfidUids) {
        // Inserts the given rows in bulk; the returned ids are ignored.
        Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(root, null)
                .commonDao().insertRfidCodes(readRfidUids))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<Long>>(root, false) {
                    @Override
                    protected void onHandleSuccess(List<Long> response) {
                    }
                });
    }

    // ================================================= For Sub Class OverridningMethod (Abstract and Optional)

    /**
     * 조회조건 영역의 접힘/펼침 시 호출된다.
     *
     * @param contract 접힘 여부
     */
    protected abstract void onExpandInquiryCondition(boolean contract);

    /**
     * 스캔된 태그에 대하여 handling 수행 콜백 메서드.
     *
     * @param rfidProduct     스캔된 태그에서 변환된 Product
     * @param rfidCodeScanned 스캔된 인코딩코드.
     * @param rfidTid         스캔된 TID 번호
     * @param onSuccess       값이 있는 콜백메서드이면 처리성공시 RFID Code 저장 테이블의 해당 레코드를 삭제할것임.
     */
    protected abstract void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess);

    /**
     * Scanned RFID Code 에 대하여 데이터 유효성을 검사한다.
     *
     * @param rfidCodeScanned 스캔된 RFID Code
     * @param rfidTid         tid
     * @return result
     */
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Accepts every tag unless overridden.
        return true;
    }

    /**
     * 상단 바의 고객 변경 기능 사용 여부.
     *
     * @return 사용 여부
     */
    protected boolean useTopBarCustomerChange() {
        return true;
    }

    @Override
    public final boolean useFoldingDet() {
        // Detail folding is always off and, being final, cannot be turned on by subclasses.
        return false;
    }
}
