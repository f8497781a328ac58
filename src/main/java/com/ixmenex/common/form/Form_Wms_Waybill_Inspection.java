/*
 * Runs the courier waybill inspection screen for returns, with a date, a return type (B2C sends
 * "2", B2B sends "3", kept in mTpWork) and a work-number dropdown loaded from the server. The
 * dropdown always starts with "(NEW)". With it selected, scanned or typed barcodes are checked,
 * looked up on the server and collected in mItems, which the recycler shows. Picking an existing
 * work number instead loads that work's waybills and disables transmit. Transmit posts one record
 * per item, shows a per-row result dialog if any record fails, and then resets the screen through
 * onCustomerDepartChanged. Changing the type, the date or the customer clears the list and reloads
 * the work numbers.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 택배송장 검수
 */
@LayoutById(R.layout.form_wms_waybill_inspection)
public class Form_Wms_Waybill_Inspection extends AbstAnnotationSubMenuFragment {

    @ViewById(R.id.formMst) protected ConstraintLayout mFormMst;
    @ViewById(R.id.emptyView) private View mRecyclerEmptyView;
    @ViewById(R.id.dpDate) private UsDatePicker mDpWork;
    @ViewById(R.id.dropDownWorkNumber) private UsDropDownField mDropDownWorkNumber;
    @ViewById(R.id.rgType) private UsRadioGroup mRgType;
    @ViewById(R.id.tfWaybill) private UsTextField mTfWaybill;
    /**
     * Bound to mItems in onAfterViews, so every change to mItems must be followed by one of its
     * notify or clear calls to keep the display in step.
     */
    @ViewById(R.id.usRecyclerView) UsRecyclerView<WaybillItem> mUsRecyclerView;
    /**
     * The single list that the recycler displays, transmit sends, getCollection returns and the
     * clear and close buttons inspect.
     */
    UsList<WaybillItem> mItems = new UsList<>();
    /**
     * Assigned in onAfterViews. It is disabled while an already-sent work number is shown and
     * enabled again by every reset path.
     */
    private Button mBtnTrans;
    /**
     * Starts as "2", matching B2C return. It is passed to every server request and also becomes
     * the int work type on each item (2 or 3).
     */
    String mTpWork = "2";

    /**
     * Gives the recycler item its waybill number. It is attached only to items added by scanning,
     * not to items loaded for an existing work number.
     */
    private IDataBindingHelper<WaybillItem> mDataBindingHelper = new IDataBindingHelper<WaybillItem>() {
        @Override public String getWaybill(WaybillItem item) {
            return item.getNoWaybill();
        }
    };

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // True collapses the inquiry-condition panel; false expands it.
        if (contract) {
            ToggleAnimation.collapse(mFormMst);
        } else {
            ToggleAnimation.expand(mFormMst);
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // The base setup runs first, then the scanner is configured with this menu's option and
        // the project's default filter. Continuous reading is turned off so one trigger yields one
        // barcode.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        // The RFID code-table check is switched off for this form, which only handles barcodes.
        return false;
    }

    @Override
    public void onCustomerDepartChanged() {
        // Returns early while the injected date picker is still null, so no view is touched before
        // binding.
        if (null == mDpWork) return;
        // Resets the date, input, list and buttons but keeps the selected return type, so mTpWork
        // is unchanged for the work-number reload.
        mDpWork.setToday();
        mTfWaybill.setText("");
        mItems.clear();
        mUsRecyclerView.clear();
        mBtnTrans.setEnabled(true);
        mRgType.setEnabled(true);
        refreshNewBillSequence();
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Same null guard as above. It drops focus from whichever input holds it so the soft
        // keyboard closes.
        if (null == mDpWork) return;
        if (mTfWaybill.isFocused()) mTfWaybill.hideSoftInputAndClearFocus();
        else if (mDropDownWorkNumber.isFocused()) mDropDownWorkNumber.clearFocus();
    }

    @Override
    public Collection getCollection() {
        return mItems;
    }

    @Override
    protected void onAfterViews(View view) {
        // The clear button is given a check that is true only while at least one item is listed.
        setBottomButtonToClear(() -> mItems.size() > 0);
        // With an empty list, the transmit button only shows a "no work" toast. Otherwise it asks
        // for confirmation before trans() runs.
        mBtnTrans = setBottomButton(R.string.btn_trans, button -> {
            if (mItems.size() == 0) UsToast.show(root, R.string.msg_no_work);
            else UsMaterialDlgSimple.build(root, () -> trans())
                    .setNegativeButton()
                    .setMsg(R.string.msg_confirm_trans)
                    .show();
        });
        setBottomButtonToClose(mItems);
        // Enter key, the keyboard next/done action and the right icon all send the field text
        // through onScannerBarcode, the same path as a hardware scan.
        mTfWaybill.setOnKeyEnterDownListener(text -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnRightIconClickListener(icon -> onScannerBarcode(mTfWaybill.getText()));

        mUsRecyclerView.useRightSwipeGesture(true);
        // Only the swipe remove button is enabled. Modify and clear-all are off, so rows leave the
        // list through swipe, reset or type, date or dropdown changes.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                .setAdapterItem(R.layout.recycler_waybill_item, this)
                .setDataSource(mItems)
                .useModifyButton(false)
                .useClearAllButton(false)
                .useRemoveButton(true);
        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<WaybillItem>() {
            @Override
            public void onRemove(WaybillItem item, int position) {
                // The data list is updated before the adapter is told the position, so the
                // recycler sees the shortened list.
                mItems.remove(item);
                mUsRecyclerView.notifyItemRemoved(position);
            }
        });

        // The type is read from the checked button. Any id other than the two return buttons
        // leaves mTpWork as it was.
        mRgType.setOnCheckedChangeListener((group, i) -> {
            if (mRgType.getCheckedId() == R.id.rbB2CReturn) {
                mTpWork = "2";
            } else if (mRgType.getCheckedId() == R.id.rbB2BReturn) {
                mTpWork = "3";
            }
            // Scanned items belong to one type, so a type change empties the list and reloads work
            // numbers for the new mTpWork, which is set above first.
            mTfWaybill.setText("");
            mItems.clear();
            mUsRecyclerView.clear();
            mBtnTrans.setEnabled(true);
            mRgType.setEnabled(true);
            refreshNewBillSequence();
        });

        // A new date empties the list and reloads that date's work numbers. The waybill field text
        // is left as is.
        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            mItems.clear();
            mUsRecyclerView.clear();
            mBtnTrans.setEnabled(true);
            mRgType.setEnabled(true);
            refreshNewBillSequence();
        });

        mDropDownWorkNumber.setItemClickListener(item -> {
            mItems.clear();
            // "(NEW)" is the sentinel entry for starting fresh work. Transmit is allowed and the
            // list starts empty.
            if (StringUtils.equals(item.getCode(), "(NEW)")) {
                mBtnTrans.setEnabled(true);
                mItems.clear();
                mUsRecyclerView.clear();
                mRgType.setEnabled(true);
            } else {
                // An existing work number was already sent, so transmit is disabled and its
                // waybills are fetched for the picked date, code and type.
                mBtnTrans.setEnabled(false);
                mRxDataManager.wms_waybill_getWaybillList(mDpWork.getDateText(), item.getCode(), mTpWork).subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray data) {
                        // Each JSON row gives NO_WAYBILL as the waybill and DS_BARCODE as the
                        // order number. The loop appends to mItems, which was cleared at the start
                        // of the click, and the recycler is refreshed once at the end.
                        for (JsonElement json : data) {
                            WaybillItem item = new WaybillItem();
                            item.setNoWaybill(DefRest.getString(json, "NO_WAYBILL"));
                            item.setNoOrder(DefRest.getString(json, "DS_BARCODE"));
                            item.setTpWork(StringUtils.equals(mTpWork, "2") ? 2 : 3);
                            mItems.add(item);
                        }
                        mUsRecyclerView.notifyDataSetChanged(mItems);
                    }
                });
            }
        });
        // Fills the dropdown for the initial date and type once the views are wired.
        refreshNewBillSequence();
    }

    /**
     * Returns true only when no message was set. The checks run in order: blank barcode, then a
     * selected work number other than "(NEW)", then a length under 12. For example, an
     * 11-character scan with "(NEW)" selected fails only on length.
     */
    private boolean scanCheck(String barcode) {
        String msg = "";
        if (StringUtils.isBlank(barcode)) msg = "바코드가 스캔되지 않았습니다.";
        else if (!StringUtils.equals(mDropDownWorkNumber.getSelectedCDS().getCode(), "(NEW)")) msg = "이미 전송된 작업번호입니다.";
        else if (barcode.length() < 12) msg = "12자리 이상 바코드를 스캔해주세요.";
        // Any failure is shown with the alert sound, and the barcode is never sent to the server.
        if (!StringUtils.isBlank(msg)) toastOrDlgShowWithSound(true, true, msg);
        return StringUtils.isBlank(msg);
    }

    @Override
    public void onScannerBarcode(final String barcode) {
        if (!scanCheck(barcode)) return;
        // The field is emptied before the request, so the next scan starts from a blank field
        // whatever the response.
        mTfWaybill.setText("");
        if (mTfWaybill.isFocused()) mTfWaybill.hideSoftInputAndClearFocus();

        // Asks the server whether this barcode is a scheduled waybill for the current type. Only a
        // success adds a row.
        mRxDataManager.wms_waybill_getScheduledWaybill(mTpWork, barcode).subscribe(new NetworkObserver<WaybillItem>(root) {
            @Override
            protected void onHandleSuccess(WaybillItem data) {
                // After the first accepted scan the type is locked, so the list cannot mix B2C and
                // B2B. Every reset path unlocks it again.
                mRgType.setEnabled(false);
                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                // A fresh item is built even for a repeat scan, so each waybill appears only once.
                WaybillItem item = new WaybillItem();
                // 같은 송장이 이미 있으면 지우고 맨 위에 다시 추가
                if (mItems.contains(waybill -> StringUtils.equals(barcode, waybill.getNoWaybill()))) {
                    // The index is taken before removal, because notifyItemRemoved needs the old
                    // position.
                    WaybillItem exist = mItems.find(waybill -> StringUtils.equals(barcode, waybill.getNoWaybill()));
                    int idx = mItems.indexOf(exist);
                    mItems.remove(exist);
                    mUsRecyclerView.notifyItemRemoved(idx);
                }
                item.setDataBindingHelper(mDataBindingHelper);
                item.setNoWaybill(data.getNoWaybill());
                // Only B2C returns carry an order number. For type 3 the order number is never set
                // here, and it is what trans() sends as CD_SENDBILL.
                if (StringUtils.equals(mTpWork, "2")) item.setNoOrder(data.getNoOrder());
                item.setTpWork(StringUtils.equals(mTpWork, "2") ? 2 : 3);
                // The item is appended to mItems, then the recycler is notified of the insert and
                // told to move it to position 0, so the newest scan shows at the top.
                mItems.add(item);
                mUsRecyclerView.smoothScrollToPosition(0);
                mUsRecyclerView.notifyItemInserted(item);
                mUsRecyclerView.notifyItemMoved(item, 0);
            }

            @Override
            protected void onHandleError(String message) {
                // Server errors, including a barcode that is not scheduled, are shown with sound
                // and leave the list unchanged.
                toastOrDlgShowWithSound(true, true, true, message);
            }
        });

    }

    /**
     * 작업번호 드랍다운 조회
     */
    private void refreshNewBillSequence() {
        // Uses the picker's current date text. Every reset path funnels through here.
        refreshNewBillSequence(mDpWork.getDateText());
    }

    private void refreshNewBillSequence(String date) {
        mRxDataManager.wms_waybill_getWaybillWorkSequences(date, mTpWork).subscribe(new NetworkObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray data) {
                // Each row is mapped to a WorkInfo with date, description and code.
                UsList<WorkInfo> workInfos = new UsList<>();
                for (JsonElement json : data) {
                    WorkInfo workInfo = new WorkInfo();
                    workInfo.DT_BILL = DefRest.getString(json, "DT_BILL");
                    workInfo.DS_BILL = DefRest.getString(json, "DS_BILL");
                    workInfo.CD_BILL = DefRest.getString(json, "CD_BILL");
                    workInfos.add(workInfo);
                }
                applyBillSequence(workInfos);
            }

            @Override
            protected void onHandleError(String message) {
                // Without work numbers the screen cannot work, so the user is told to re-enter and
                // the root is sent back to its initial fragment.
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> {
                    root.replaceInitFragment();
                });
            }
        });
    }

    /**
     * 작업번호 드랍다운 바인딩
     */
    private void applyBillSequence(List<WorkInfo> workInfos) {
        // "(NEW)" is always the first entry, followed by each work number as a code with its
        // description. DT_BILL is not used for the dropdown.
        UsList<CDS> cds = new UsList<>(cds1 -> {
            cds1.add(new CDS("(NEW)"));
            for (WorkInfo w : workInfos)
                cds1.add(new CDS(w.CD_BILL, w.DS_BILL));
        });
        mDropDownWorkNumber.setAdapterItems(cds);
    }

    private void trans() {
        // The type is derived again from the checked button with the same mapping as mTpWork, and
        // stays empty if neither return button is checked.
        String type = "";
        if (mRgType.getCheckedId() == R.id.rbB2CReturn) {
            type = "2";
        } else if (mRgType.getCheckedId() == R.id.rbB2BReturn) {
            type = "3";
        }
        UsList<BarcodeSend<Object>> sends = new UsList<>();
        // One record per listed item. Each has the fixed work code "E1", the customer code as
        // warehouse, the picked date, the selected work-number code and the type.
        for (WaybillItem item : mItems) {
            BarcodeSend send = new BarcodeSend();
            send.DS_WORK = "E1";
            send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
            send.DT_YYMMDD = mDpWork.getDateText();
            send.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
            send.CD_SENDBILL = item.getNoOrder();
            send.NO_WAYBILL = item.getNoWaybill();
            send.TP_WORK = type;
            sends.add(send);
        }
        mRxDataManager.wms_waybill_postTrans(sends).subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply>>>(root) {
            @Override
            protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply>> data) {
                // If any result has YN_APPLY false, a result dialog lists every record. Otherwise
                // a plain success message is shown.
                if (data.contains(send -> !send.INFO.YN_APPLY)) {
                    UsDlgListView.build(root, (contentView, listView) -> {
                        UsListView errListView = contentView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                        // A weight of 1 with zero height lets the error list take the remaining
                        // vertical space in the dialog.
                        errListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)));
                        errListView.setAdapter((UsListAdapter adapter) -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
                        listView.setAdapter((UsListAdapter adapter) -> adapter.addHeader(DefHeader.DT_BILL)
                                .addHeader(DefHeader.CD_WAYBILL, Properties.build().setWidth(200))
                                .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                .setOnRowSelctedChangeListener((oldRow, row) -> {
                                    // The error list is cleared on each selection, so it shows
                                    // only the selected row's server message, and nothing for a
                                    // row that succeeded.
                                    errListView.clear();
                                    // The tag holds the result record set in the loop below.
                                    BarcodeSend<Info_Apply> send = (BarcodeSend<Info_Apply>) row.getTag();
                                    if (!send.INFO.YN_APPLY)
                                        errListView.newRow().cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
                                    errListView.notifyDataSetChanged();
                                })
                                .isSelectRow(true));

                        for (BarcodeSend<Info_Apply> row : data) {
                            Row r = listView.newRow();
                            r.cell(DefHeader.DT_BILL).setText(row.DT_YYMMDD);
                            r.cell(DefHeader.CD_WAYBILL).setText(row.NO_WAYBILL);
                            r.cell(DefHeader.DS_TRANS).setText(row.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                            r.setTag(row);
                            if (row.INFO.YN_APPLY) r.setSuccessBackgroundColor();
                            else r.setErrorBackgroundColor();
                        }
                        listView.notifyDataSetChanged();
                    })
                            .setTitle(R.string.dlg_title_trans_result)
                            .removeNegativeButton()
                            .show();
                } else {
                    toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
                }
                // The reset runs after both success and failure, so failed items are dropped from
                // the list as well.
                onCustomerDepartChanged();
            }
        });

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Returns false, so no screen state is saved.
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid,
                                         Action.P0 onSuccess) {

    }
}
