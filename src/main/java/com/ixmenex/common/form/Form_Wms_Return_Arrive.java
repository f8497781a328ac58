/*
 * Records the arrival of returned boxes. Each scanned barcode is sent to the server as a return
 * bill number for the current user, and the server's verdict is added to mBillList and shown as a
 * success or error row. displayObject draws each new bill and updates the success and failure
 * counters through setCountView. onCustomerDepartChanged resets the counters, the list and the
 * scanner, and it runs at the end of onAfterViews to set the starting state. The search icon on
 * the bill field opens a dialog that lists earlier arrival records from the server, filtered by a
 * date range and a box number.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Apply;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

@LayoutById(R.layout.form_wms_return_arrive)
public class Form_Wms_Return_Arrive extends AbstAnnotationSubMenuFragment {
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;

    @ViewById(R.id.tfBill)
    private UsTextField mTfBill;

    @ViewById(R.id.dpBill)
    private UsDatePicker mDpBill;

    @ViewById(R.id.listView)
    private UsListView mListView;

    /**
     * Counts the bills the server accepted (YN_APPLY true). Together with failed below, it is
     * reset in onCustomerDepartChanged and raised only in displayObject.
     */
    private int success;

    /**
     * A single Bill instance is reused for every lookup, and searchBill overwrites its bill number
     * and customer before each request.
     */
    private Bill<Apply> bill = new Bill<>();
    /**
     * Backs the main list adapter and is what getCollection returns.
     */
    private UsList<Bill<Apply>> mBillList = new UsList<>();


    @Override
    public void onCustomerDepartChanged() {
        // Clears all work state (counters, label, rows and bills). It also puts the scanner back
        // in barcode mode, stopping it first if it was in another mode, because this screen
        // handles only barcodes.
        ScannerHelper.Clear();
        this.success = 0;
        this.failed = 0;
        mCountTextView.clear();
        // Calling setCountView after the clear shows zero for both counts instead of an empty
        // label.
        setCountView(this.success, this.failed);
        mListView.clear();
        mBillList.clear();
        if (ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        mTfBill.clearFocus();
    }

    @Override
    public Collection getCollection() {
        return this.mBillList;
    }

    private void searchBill(String barcode) {
        // The scanned text becomes the bill number, and DefSetting.CD_USER is sent as the
        // customer.
        this.bill.CD_BILL = barcode;
        this.bill.CD_CUSTOMER = DefSetting.CD_USER;
        mRxDataManager.wmsReturnArrive(this.bill).subscribe(new NetworkObserver<Bill<Apply>>(root) {
            @Override
            protected void onHandleSuccess(Bill<Apply> data) {
                SoundHelper.Type type;
                // The sound is chosen before the null check: an accepted bill beeps, while a
                // rejected bill or a null response plays the failure sound.
                if (data != null && data.INFO.YN_APPLY) type = SoundHelper.Type.BEEP_BARCODE;
                else type = SoundHelper.Type.FAIL;
                ScannerHelper.playSound(type);
                // A null response adds nothing to the list.
                if (data == null) return;
                Form_Wms_Return_Arrive.this.mBillList.add(data);
                mListView.displayObject(data);
            }
        });
    }

    private int failed = 0;

    @Override
    protected void onAfterViews(View view) {
        mCountTextView.setToggleButtonVisible(false);
        setScannerStatusView(mCountTextView);
        // Clear is enabled only while rows are shown. In the same case, closing asks for
        // confirmation; otherwise it goes straight back to the initial fragment.
        setBottomButtonToClear(() -> Form_Wms_Return_Arrive.this.mListView.rows().size() > 0);
        setBottomButton(R.string.btn_close, v -> {
            if (Form_Wms_Return_Arrive.this.mListView.rows().size() > 0) {
                UsMaterialDlgSimple.build(Form_Wms_Return_Arrive.this.root, Form_Wms_Return_Arrive.this.root::replaceInitFragment).setMsg(R.string.msg_confirm_close).setNegativeButton().show();
            } else {
                Form_Wms_Return_Arrive.this.root.replaceInitFragment();
            }
        });

        mTfBill.setOnRightIconClickListener(v -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker datePicker;
            UsTextField tfBill;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {

                datePicker = dialog.addView(UsDatePicker.class);
                // The dialog's date range and bill text filter the history. Changing the dates,
                // tapping the search icon, pressing Enter or using the keyboard's next/done action
                // all rerun the same query.
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                datePicker.setTitle(R.string.common_inspect_date);
                datePicker.setTitleWeight(0.2f);
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> searchSentBill(listView));

                tfBill = dialog.addView(UsTextField.class);
                tfBill.setEditEnable(true);
                tfBill.setTitle(getString(R.string.common_return_bill));
                tfBill.setOriginHint(getString( R.string.msg_please_enter_box_number_search));
                tfBill.setAllCaps(true);
                tfBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBill.setOnRightIconClickListener(v -> searchSentBill(listView));
                tfBill.setOnKeyEnterDownListener(s -> searchSentBill(listView));
                tfBill.setOnEditorNextDoneActionListener(() -> searchSentBill(listView));

                listView.setAdapter(ua -> {
                    ua.addHeader(DefHeader.DS_BOXNUM).addHeader(DefHeader.CD_SHOP, Properties.build().setTitleRes(R.string.common_shop_name)).addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_box_qty).setWidth(65).setGravity(Gravity.CENTER)).addHeader(DefHeader.QT).addHeader(DefHeader.DT_WORK).isHaveFooter(true).isSelectRow(true);
                });

                // The history loads as soon as the dialog is built, using the picker's initial
                // range.
                searchSentBill(listView);
            }

            private void searchSentBill(UsListView listView) {
                // The rows are cleared first, so each search replaces the previous results instead
                // of adding to them.
                listView.clear();
                mRxDataManager.wmsReturnArriveList(datePicker.getFromDateText(), datePicker.getToDateText(), tfBill.getText()).subscribe(new NetworkObserver<UsList<Bill<Apply>>>(root) {
                    @Override
                    protected void onHandleSuccess(UsList<Bill<Apply>> response) {
                        for (Bill bill : response) {
                            Row row = listView.newRow();
                            // Each bill is one box, so the box quantity cell is always 1, and the
                            // item count comes from TOTAL_QTY.
                            row.cell(DefHeader.QTY).setIntText(1);
                            row.cell(DefHeader.DS_BOXNUM).setText(bill.CD_BILL);
                            row.cell(DefHeader.CD_SHOP).setText(bill.DS_CUSTOMER);
                            row.cell(DefHeader.QT).setIntText(bill.TOTAL_QTY);
                            row.cell(DefHeader.DT_WORK).setText(bill.DT_WORK);
                        }
                        listView.notifyDataSetChanged();
                    }
                });
            }

        }).setTitle("반품도착 검수 내역").removeNegativeButton().show());

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);
        mCountTextView.useReadButton(false);

        mListView.setAdapter(new UsListView.OnCollectionAdapterInitialize<Bill<Apply>>(mBillList) {
            @Override
            public void onInitialize(UsListAdapter a) {
                // Uses the same columns as the history dialog except the last one, which shows the
                // server's message instead of the work date.
                a.addHeader(DefHeader.DS_BOXNUM).addHeader(DefHeader.CD_SHOP, Properties.build().setTitleRes(R.string.common_shop_name)).addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_box_qty).setWidth(65).setGravity(Gravity.CENTER)).addHeader(DefHeader.QT).addHeader(DefHeader.DS_REMARK).isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter a, Bill<Apply> data) {
                Row row = a.row(data);
                // A bill that already has a row is neither redrawn nor counted again, so only new
                // rows change the counters.
                if (row == null) {
                    row = a.newRow();
                    row.cell(DefHeader.QTY).setIntText(1);
                    row.cell(DefHeader.CD_SHOP).setText(data.DS_CUSTOMER);
                    row.cell(DefHeader.DS_BOXNUM).setText(data.CD_BILL);
                    row.cell(DefHeader.QT).setIntText(data.TOTAL_QTY);
                    row.cell(DefHeader.DS_REMARK).setText(data.INFO.DS_MSG);

                    // Rejected bills get an error row and raise failed, and accepted bills get a
                    // success row and raise success. For example, two accepted scans and one
                    // rejected scan show 2 and 1.
                    if (!data.INFO.YN_APPLY) {
                        row.setErrorBackgroundColor();
                        Form_Wms_Return_Arrive.this.setCountView(Form_Wms_Return_Arrive.this.success, ++Form_Wms_Return_Arrive.this.failed);
                    } else {
                        row.setSuccessBackgroundColor();
                        Form_Wms_Return_Arrive.this.setCountView(++Form_Wms_Return_Arrive.this.success, Form_Wms_Return_Arrive.this.failed);
                    }

                    a.notifyDataSetChanged();
                }
            }
        });

        // Sets the starting state: zeroed counters, an empty list and barcode mode.
        onCustomerDepartChanged();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);

        // The reader reads continuously and reports only tags it has not seen before.
        ScannerHelper.Initialize(this, this.getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        ScannerHelper.SetOnlyNewTag(true);
        return true;
    }

    @Override
    public void onScannerBarcode(String code) {
        // Every barcode is treated as a bill number, and no products are scanned on this screen.
        searchBill(code);
    }

    /**
     * RFID tags that reach this screen are ignored.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
    }

    /**
     * No screen state is kept: restoreState does nothing and saveState stores nothing.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    protected void setCountView(int success, int failed) {
        // Shows two lines, the normal count and then the error count, each formatted with
        // DefCommon.formatDecimal.
        mCountTextView.setText(String.format("정상: %s\n오류: %s", DefCommon.formatDecimal(success), DefCommon.formatDecimal(failed)));
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the inquiry panel, and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

}
