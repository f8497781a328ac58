/*
 * Collects waybill barcodes for a chosen date and work type, looks each one up on the server and
 * sends the collected rows as one work batch. The radio group sets mTpWork ("2" or "3") and picks
 * one of two list adapters, both built over the shared mItems list. The work-number dropdown holds
 * "(NEW)" followed by the server's existing sequences for that date and type. "(NEW)" allows
 * scanning and sending, while an existing number loads its already-sent rows through
 * WaybillListObserver and disables sending. Changing the customer, date or type clears mItems and
 * the list, then reloads the dropdown. After a send, the screen resets the same way.
 */
package com.ixmenex.bobsangRFID.form.pat;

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
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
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
 * mDpWork serves as the marker that views are ready: onCustomerDepartChanged and
 * onTouchSubscribeEvent return early while it is still null.
 */
@LayoutById(R.layout.form_wms_waybill_inspection_pat)
public class Form_Wms_Waybill_Inspection extends AbstAnnotationSubMenuFragment {

    /**
     * Header panel that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.formMst)
    protected ConstraintLayout mFormMst;
    @ViewById(R.id.dpDate)
    private UsDatePicker mDpWork;
    @ViewById(R.id.dropDownWorkNumber)
    private UsDropDownField mDropDownWorkNumber;
    @ViewById(R.id.rgType)
    private UsRadioGroup mRgType;
    @ViewById(R.id.listView)
    UsListView mListView;
    @ViewById(R.id.tfWaybill)
    private UsTextField mTfWaybill;
    /**
     * Not bound by annotation; it is created in onAfterViews by setBottomButton, so it is null
     * until then.
     */
    private Button mBtnTrans;

    /**
     * Holds the JSON rows that are scanned or loaded from the server. Both adapters and
     * WaybillListObserver work on this same list, so it must be cleared together with mListView
     * whenever the date, type or work number changes.
     */
    UsList<JsonObject> mItems = new UsList<>();
    /**
     * "2" matches rbB2CReturn and "3" matches rbB2COrderCancel. It is passed to the waybill lookup
     * and the sequence query, and it is reset when performCurrentCheckedChange fires the radio
     * listener.
     */
    private String mTpWork = "2";

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        // Continuous reading is off, so each trigger delivers a single barcode to
        // onScannerBarcode.
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /**
     * 입고처.운송장이 변경될 경우
     *  - 메뉴내용을 Clear한다.
     *  - 문서번호를 채번하게 한다.
     *  - DropDown에 목록을 채워준다.
     *
     */
    @Override
    public void onCustomerDepartChanged() {

        //화면이 아직 초기화 전이면 아무 고지없이 return...
        if(mDpWork == null)
            return;

        // The date goes back to today before refreshNewBillSequence, which queries by the picker's
        // current date text.
        mDpWork.setToday();
        mTfWaybill.setText("");
        mItems.clear();

        mListView.clear();

        //입고처가 바뀌었을 경우에도 "전송" 요청버튼을 Display해준다.
        mBtnTrans.setEnabled(true);

        // Type selection is re-enabled so a fresh batch can pick its type again.
        mRgType.setEnabled(true);

        //문서번호 List를 Refresh해준다.
        refreshNewBillSequence();
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the header and false expands it.
        if(contract)
            ToggleAnimation.collapse(mFormMst);
        else
            ToggleAnimation.expand(mFormMst);
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if(mDpWork == null)
            return;

        // At most one field loses focus per touch; the waybill field also hides the soft keyboard.
        if(mTfWaybill.isFocused()) {
            mTfWaybill.hideSoftInputAndClearFocus();
        }else if(mDropDownWorkNumber.isFocused()){
            mDropDownWorkNumber.clearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        // Returns the live mItems list itself, not a copy.
        return mItems;
    }

    @Override
    protected void restoreState(final JsonObject savedState) {
    }

    @Override
    protected boolean saveState(final JsonObject outState) {
        // Nothing is saved, matching the empty restoreState.
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }


    @Override
    protected void onAfterViews(View rootView) {
        super.onAfterViews(rootView);

        // The clear button's condition holds only while mItems has at least one entry.
        setBottomButtonToClear(() -> mItems.size() > 0);

        // An empty list only shows a toast; otherwise trans runs after the user confirms the
        // dialog.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            if (mItems.size() == 0)
                UsToast.show(root, R.string.msg_no_work);
            else
                UsMaterialDlgSimple.build(root, this::trans).setNegativeButton().setMsg(R.string.msg_confirm_trans).show();
        });

        setBottomButtonToClose(mItems);

        // Enter, next/done and the right icon all send the typed text through the same path as a
        // hardware scan.
        mTfWaybill.setOnKeyEnterDownListener(s -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnRightIconClickListener(view -> onScannerBarcode(mTfWaybill.getText()));

        // mTpWork is set first because refreshNewBillSequence at the end of this listener queries
        // with it. Any other checkedId leaves mTpWork unchanged.
        mRgType.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.rbB2CReturn)
                mTpWork = "2";
            else if (checkedId == R.id.rbB2COrderCancel)
                mTpWork = "3";

            // Switches the columns to the adapter registered under the checked button's id.
            mListView.changeAdapter(checkedId);

            mTfWaybill.setText("");
            mItems.clear();

            mListView.clear();

            //입고처가 바뀌었을 경우에도 "전송" 요청버튼을 Display해준다.
            mBtnTrans.setEnabled(true);

            mRgType.setEnabled(true);

            //문서번호 List를 Refresh해준다.
            refreshNewBillSequence();
        });

        // Adapter for rbB2CReturn, with waybill and order number columns.
        mListView.setAdapter(R.id.rbB2CReturn, new UsListView.OnCollectionAdapterInitialize<JsonObject>(mItems) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(100))    //운송장번호
                       .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.header_cd_orderNumber).setWidth(100))    //주문번호
                       .isSelectRow(true).setOnRowLongClickListener(row -> {

                    //Tap한 Row를 강조하기 위해서 선택한 Row로 포커싱을 준다.
                    mListView.setSelectedRow(row);

                    //ListView에 보여진 Row를 삭제할 것인지 Popup을 띄워서 Confirm받는다.
                    UsMaterialDlgSimple.build(root, () -> listViewItemRemoveRow(row)).setNegativeButton().setTitle(R.string.text_notice).setMsg(getString(R.string.msg_confirm_selected_item_remove)).show();

                    //LongTap Event를 처리한 것으로 간주하기 위해 True를 리턴한다.
                    return true;
                });
            }

            @Override
            public void displayObject(UsListAdapter adapter, JsonObject object) {

                // If the object already has a row, no new row is made and the existing one is only
                // selected again.
                Row row = adapter.row(object);

                if (row == null) {
                    row = adapter.newRow(0);
                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(object, "NO_WAYBILL"));      //운송장번호
                    row.cell(DefHeader.TEMP2).setText(DefRest.getString(object, "NO_ORDER"));     //주문번호
                    row.setTag(object);
                }
                mListView.setSelectedRow(row);
            }
        });

        // Adapter for rbB2COrderCancel; it adds a third column showing each row's processing
        // status.
        mListView.addAdapter(R.id.rbB2COrderCancel, new UsListView.OnCollectionAdapterInitialize<JsonObject>(mItems) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(90))    //운송장번호
                       .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.header_cd_orderNumber).setWidth(125))    //주문번호
                       .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.header_ds_cancel).setWidth(45))    //전표처리 상태
                       .isSelectRow(true).setOnRowLongClickListener(row -> {

                    //Tap한 Row를 강조하기 위해서 선택한 Row로 포커싱을 준다.
                    mListView.setSelectedRow(row);

                    //ListView에 보여진 Row를 삭제할 것인지 Popup을 띄워서 Confirm받는다.
                    UsMaterialDlgSimple.build(root, () -> listViewItemRemoveRow(row)).setNegativeButton().setTitle(R.string.text_notice).setMsg(getString(R.string.msg_confirm_selected_item_remove)).show();

                    //LongTap Event를 처리한 것으로 간주하기 위해 True를 리턴한다.
                    return true;
                });
            }

            @Override
            public void displayObject(UsListAdapter adapter, JsonObject object) {

                Row row = adapter.row(object);

                if (row == null) {
                    row = adapter.newRow(0);
                    row.cell(DefHeader.TEMP1).setText(DefRest.getString(object, "NO_WAYBILL"));      //운송장번호
                    row.cell(DefHeader.TEMP2).setText(DefRest.getString(object, "NO_ORDER"));     //주문번호
                    String tpOpr = DefRest.getString(object, "TP_STAT");
                    // TP_STAT "0" shows "요청". Any other value, including a missing one, shows
                    // "불가"; for example, "1" displays "불가".
                    row.cell(DefHeader.TEMP3).setText(StringUtils.equals(tpOpr, "0") ? "요청" : "불가");     //숫자로 오는 것을 스트링값을 설정해주어야함
                    row.setTag(object);
                }
                mListView.setSelectedRow(row);
            }
        });

        //현재 선택된 유형으로 어댑터와 목록을 초기화한다.
        mRgType.performCurrentCheckedChange();

        // A date change drops the current rows, because the same waybill belongs to a different
        // day's batch.
        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            //일자가 바뀌게 되면.. 동일한 운송장이라도 해당일자가 바꼈으니까 listview를 다시 그려준다.
            mItems.clear();

            mListView.clear();

            //입고처가 바뀌었을 경우에도 "전송" 요청버튼을 Display해준다.
            mBtnTrans.setEnabled(true);

            mRgType.setEnabled(true);

            //문서번호 List를 Refresh해준다.
            refreshNewBillSequence();

        });

        //문서번호가 선택되어지는 경우 List는 채워지고, 문서번호는 채번모드로 전환
        mDropDownWorkNumber.setItemClickListener(cds -> {

            // Cleared before both branches so that rows loaded for an existing number replace the
            // old ones instead of appending to them.
            mItems.clear();

            if (StringUtils.equals(cds.getCode(), "(NEW)"))
            {
                //새로운 작업의 전송이 enable된다.
                mBtnTrans.setEnabled(true);

                //처리중인 list는 Clear된다.
                mItems.clear();

                mListView.clear();

                //유형 선택을 다시 허용한다.
                mRgType.setEnabled(true);

            }else{

                //이미 전송된 작업은 다시 전송할 수 없도록 "전송" 버튼을 Disabled로 바꿔준다.
                mBtnTrans.setEnabled(false);

                //서버로부터 선택한 작업번호로 전송된 list를 가져온다.
                mRxDataManager.wms_waybill_getWaybillList(mDpWork.getDateText(), cds.getCode(), mTpWork).subscribe(new WaybillListObserver(this, root));
            }
        });

        //자료의 일관성을 유지시키기 위해서 문서번호 List를 Refresh해준다.
        refreshNewBillSequence();
    }

    /**
     * Removes the row from both mItems and the view, so trans will not send it.
     */
    private void listViewItemRemoveRow(Row row) {

        final JsonObject item = (JsonObject) row.getTag();
        mItems.remove(item);
        mListView.removeRow(row);

        //리스트 정보를 변경하고 List에 적용하기 위해 Notify한다.
        mListView.notifyDataSetChanged();
    }

    /**
     * 전송작업
     * 업무 : E1
     * 거래처 : DefSetting.CD_CUSTOMER
     * 전표번호 : 문서번호
     * 전표일자 : 선택한 일자
     * 작업유형 : 2(B2C 반품), 3(B2C 주문취소)
     */
    private void trans() {

        // Derived from the radio button rather than mTpWork, using the same 2/3 mapping.
        String workType = mRgType.getCheckedId() == R.id.rbB2CReturn ? "2" : "3";
        UsList<BarcodeSend<Object>> body = new UsList<>();

        // Each item becomes one BarcodeSend. The batch fields (work "E1", customer, date, work
        // number) are repeated on every entry; order number, waybill and status come from the
        // item.
        for (JsonObject item : mItems) {
            BarcodeSend send = new BarcodeSend<>();
            send.DS_WORK = "E1";
            send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
            send.DT_YYMMDD = mDpWork.getDateText();
            // The selected dropdown code becomes the bill number of every entry.
            send.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
            send.CD_SENDBILL = DefRest.getString(item, "NO_ORDER");     //주문번호
            send.NO_WAYBILL = DefRest.getString(item, "NO_WAYBILL");     //운송장번호
            send.CD_TYPE2 = DefRest.getString(item, "TP_STAT");         //처리상태
            send.TP_WORK = workType;                                    //작업유형:반품(2) or 주문취소(3)
            body.add(send);
        }

        mRxDataManager.wms_waybill_postTrans(body).subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply>>>(root) {

            @Override
            protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply>> body) {

                //Response가 전송SLIP중에 하나라도 실패하면 전송결과Popup을 보여준다.
                if (body.contains(barcodeSend -> !barcodeSend.INFO.YN_APPLY)) {
                    //총 Message Display ListView를 보여준다.
                    UsDlgListView.build(root, (dialog, fragment) -> {
                        // With a height of 0 and a weight of 1, the message list fills the space
                        // left in the dialog.
                        UsListView msgListView = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                        msgListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)));
                        msgListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                        fragment.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                                                              .addHeader(DefHeader.CD_WAYBILL, Properties.build().setWidth(200))
                                                              .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                                              .setOnRowSelctedChangeListener((oldSelectedRow, selectedRow) -> {

                                                                  // The message list is cleared on every selection, so
                                                                  // it shows only the selected row's message.
                                                                  msgListView.clear();

                                                                  //선택된 Row의 전송 실패 메시지를 아래 목록에 표시한다.
                                                                  BarcodeSend<Info_Apply> flag = (BarcodeSend<Info_Apply>) selectedRow.getTag();

                                                                  // Successful rows add no message line, so selecting
                                                                  // one leaves the list empty.
                                                                  if (!flag.INFO.YN_APPLY) {
                                                                      msgListView.newRow().cell(DefHeader.DS_REMARK).setText(flag.INFO.DS_MSG);
                                                                  }
                                                                  msgListView.notifyDataSetChanged();
                                                              })
                                                              .isSelectRow(true));

                        // One row per response entry, tagged with the entry for the selection
                        // listener and coloured green or red by YN_APPLY.
                        for (BarcodeSend<Info_Apply> flag : body) {
                            Row row = fragment.newRow();
                            row.cell(DefHeader.DT_BILL).setText(flag.DT_YYMMDD);
                            row.cell(DefHeader.CD_WAYBILL).setText(flag.NO_WAYBILL);
                            row.cell(DefHeader.DS_TRANS).setText(flag.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                            row.setTag(flag);
                            if (flag.INFO.YN_APPLY) {
                                row.setSuccessBackgroundColor();
                            } else {
                                row.setErrorBackgroundColor();
                            }
                        }
                        fragment.notifyDataSetChanged();
                    }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                } else {
                    //SLIP의 전송이 완료되었음을 Display해준다.
                    toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", body.get(0).CD_SENDBILL));
                }

                // Runs after either outcome: it clears the batch and reloads the dropdown so the
                // newly used work number appears.
                onCustomerDepartChanged();
            }
        });
    }

    //선택한 일자에 해당하는 작업번호 목록을 가져온다.
    private void refreshNewBillSequence() {
        // Uses the date currently shown in the picker.
        refreshNewBillSequence(mDpWork.getDateText());
    }



    //일자와 작업유형에 해당하는 작업번호 목록을 가져온다.
    private void refreshNewBillSequence(final String dateString) {

        // Each array element becomes a WorkInfo holding date, label and code. On error, the
        // dialog's callback sends the user back to the initial fragment.
        mRxDataManager.wms_waybill_getWaybillWorkSequences(dateString, mTpWork).subscribe(new NetworkObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray body) {
                UsList<WorkInfo> list = new UsList<>();

                for (JsonElement item : body) {
                    WorkInfo info = new WorkInfo();
                    info.DT_BILL = DefRest.getString(item, "DT_BILL");
                    info.DS_BILL = DefRest.getString(item, "DS_BILL");
                    info.CD_BILL = DefRest.getString(item, "CD_BILL");
                    list.add(info);
                }
                applyBillSequence(list);
            }

            @Override
            protected void onHandleError(String errorMsg) {
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
            }
        });
    }

    /**
     * 사용가능한 NewBillSequence..
     */
    private void applyBillSequence(List<WorkInfo> list) {
        // "(NEW)" is always the first entry, followed by each CD_BILL labelled with its DS_BILL;
        // for example, two sequences from the server give three entries.
        UsList<CDS> dropDownItems = new UsList<>(cdsList -> {
            cdsList.add(new CDS("(NEW)"));
            for (WorkInfo item : list) {
                cdsList.add(new CDS(item.CD_BILL, item.DS_BILL));
            }
        });
        mDropDownWorkNumber.setAdapterItems(dropDownItems);
    }

    /**
     * The checks run in order: a blank barcode, a work number other than "(NEW)", then a waybill
     * already in mItems. Only the first failure is reported; for example, scanning an existing
     * waybill while "(NEW)" is selected hits the third check.
     */
    private boolean scanCheck(final String barcode) {
        //scanCheck를 만족시키는 자료만이 restful call을 거쳐서 listview로 add된다.
        String errorMsg = "";

        if (StringUtils.isBlank(barcode)) {
            errorMsg = "바코드가 스캔되지 않았습니다.";
        } else if (!StringUtils.equals(mDropDownWorkNumber.getSelectedCDS().getCode(), "(NEW)")) {
            errorMsg = "이미 전송된 작업번호입니다.";
        } else if (mItems.find(item -> StringUtils.equals(DefRest.getString(item, "NO_WAYBILL"), barcode)) != null) {
            // The noun in the message depends on the type: "운송장" for "2" and "송장" otherwise.
            errorMsg = String.format("이미 스캔된 %s 번호입니다.\n[%s]", StringUtils.equals(mTpWork, "2") ? "운송장": "송장", barcode);
        }

        if(!StringUtils.isBlank(errorMsg)){
            toastOrDlgShowWithSound(true, true, true, errorMsg);
        }
        // Returns true only when no check set a message.
        return StringUtils.isBlank(errorMsg);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
    }

    @Override
    public void onScannerBarcode(String sScanCode) {
        if(!scanCheck(sScanCode))
            return;

        // The field is cleared and unfocused before the asynchronous lookup, so the next scan or
        // entry starts empty.
        mTfWaybill.setText("");
        if(mTfWaybill.isFocused())
            mTfWaybill.hideSoftInputAndClearFocus();

        mRxDataManager.wms_waybill_getScheduledWaybill_pat(mTpWork, sScanCode).subscribe(new NetworkObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject body) {
                //주문취소가 아닐 경우에는 바로 Add를 한다.
                if(StringUtils.equals(mTpWork, "3")){

                    String waybill = DefRest.getString(body, "NO_WAYBILL");
                    if(StringUtils.isBlank(waybill)) {
                        toastOrDlgShowWithSound(true, true, false, "조회된 자료가 없습니다.");
                        return;
                    }

                    String msg = DefRest.getString(body, "DS_REMARK");
                    if(!StringUtils.isBlank(msg)){
                        toastOrDlgShowWithSound(true, true, true, msg);
                    }
                }

                // Added to mItems before displayObject, which creates the row and selects it.
                mItems.add(body);
                mListView.displayObject(body);
            }

            @Override
            protected void onHandleError(String errorMsg) {
                // A lookup failure shows the server's message, and nothing is added.
                toastOrDlgShowWithSound(true, true, true, errorMsg);
            }
        });
    }

}
