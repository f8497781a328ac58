/*
 * Runs inbound inspection by box where the user picks the producer by hand instead of taking it
 * from an order. The manual flag is set before the parent's setup runs. A box lookup locks
 * supplier selection when the server finds the box. When the lookup fails, a new, unsaved RFID box
 * record is built so work can go on. RFID reads are refused until a supplier is chosen, and saving
 * needs a new record that has inspected items.
 */
package com.ixmenex.common.form;

import android.view.View;

import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.TargetAndInspUids;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsEnter;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

/**
 * 생산처를 직접 선택하여 진행하는 입고검수.
 */
public class Form_Wms_EnterInspection_ManualWork extends Form_Wms_EnterInspection_BoxWork {

    @Override
    public void onCustomerDepartChanged() {
        // Nothing changes until mDvEnter is set. After that, each change enables delete and
        // supplier selection, clears the bill and moves the scanner from barcode to RFID.
        if (mDvEnter == null)
            return;
        mBtnDelete.setEnabled(true);
        changeSupplierButtonEnable(true);
        billClear();

        if (ScannerHelper.getMode() == MODE.BARCODE) {
            // The scanner is stopped before its mode is switched, and only when it is in barcode
            // mode.
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    @Override
    protected void onAfterViews(View v) {
        // Set before super.onAfterViews so the parent's setup already sees this screen as manual
        // registration.
        mManualRegister = true;
        super.onAfterViews(v);

        changeSupplierButtonEnable(true);
    }

    @Override
    protected void searchBox(String boxNumber) {
        // Each search first resets the screen as if the department had changed, so data from the
        // last box does not carry over.
        onCustomerDepartChanged();

        /// 박스번호 조회
        mRxDataManager.wms_enter_searchNonOrderBox(boxNumber)
                .subscribe(new NetworkObserver<WmsEnter<UsList<Scs<TargetAndInspUids>>>>(root) {
                    @Override
                    protected void onHandleSuccess(WmsEnter<UsList<Scs<TargetAndInspUids>>> body) {
                        // A box the server knows fixes its supplier, so picking is turned off.
                        changeSupplierButtonEnable(false);
                        applySearchBoxSuccess(body);
                    }

                    @Override
                    protected void onHandleFinal() {
                        applySearchBoxFinally();
                    }

                    @Override
                    protected void onHandleError(String errorMessage) {
                        // When the lookup fails, a new record is made for this box: not existing
                        // yet, not an assorted box, and an RFID box. Supplier picking stays on so
                        // the user can choose one.
                        mTfBoxNumber.setText(boxNumber);
                        mWmsEnter = new WmsEnter<>();
                        mWmsEnter.YN_EXIST = false;
                        mWmsEnter.YN_ASSORT_BOX = false;
                        mWmsEnter.BOX_ID = boxNumber;
                        mWmsEnter.YN_RFIDBOX = true;

                        changeSupplierButtonEnable(true);
                    }
                });
    }

    /**
     * 거래처 선택기능 활성화(true)/비활성화(false) 시킨다
     *
     * @param bool 거래처 선택 활성화 boolean 값
     */
    private void changeSupplierButtonEnable(boolean bool) {
        mTfSupplier.setRightIconVisible(bool);
        if (bool) {
            mTfSupplier.setOnRightIconClickListener(v ->
                    DefStaticDlg.searchCustomer(root, CustomerType.SUPPLIER, false,
                            customerDestributions -> mTfSupplier.setCDSColon(customerDestributions)));
        } else {
            mTfSupplier.setOnRightIconClickListener(null);
        }
    }

    @Override
    protected void validateSave() {
        String message = null;

        // The checks run in order: no record, an already existing record, then no inspected codes;
        // only the first failure is shown.
        if (mWmsEnter == null) {
            message = "입고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (mWmsEnter.YN_EXIST) {
            message = "이미 작업된 입고 자료는 전송할 수 없습니다.";
        } else if (mProductList.sizeOfCode() == 0) {
            message = "검수내역이 없습니다.";
        }

        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, message);
        } else {
            save(false);
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        boolean ret = super.onBeforeRfidCodeValidate(rfidCodeScanned, rfidTid);

        if (ret) {
            // An RFID read is accepted only if the parent accepts it and a supplier is selected
            // with non-blank text.
            if (mTfSupplier.getCDS() == null ||
                    StringUtils.isBlank(mTfSupplier.getText())) {
                toastOrDlgShowWithSound(true, false, false, "생산처를 선택해주세요.");
                ret = false;
            }
        }
        return ret;
    }
}
