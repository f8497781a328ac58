/*
 * Lets a user attach scanned waybill numbers to the order lines of a chosen product, then save
 * those lines to the local work-temp tables and, through the shared transmission screen, send them
 * to the server under work type "A4". A product is picked in a dialog, and its order lines are
 * loaded into mGiftItems. Each scanned waybill goes to the first line of the matching shop that
 * has none yet. Saving replaces the master and details keyed by the picker date and the selected
 * work number. The transmission callbacks rebuild send payloads from those stored details, write
 * the server's per-bill results back, reconcile transmitted flags with an online check and purge
 * old rows. mGiftItems, DT_ORDER and the enabled state of the save and transmit buttons are the
 * state that loading, scanning and saving share.
 */
package com.ixmenex.bobsangRFID.form.pat;

import static com.ixmenex.common.utils.DefSetting.CD_COMPANY;
import static com.ixmenex.common.utils.DefSetting.CD_CUSTOMER;
import static com.ixmenex.common.utils.DefSetting.CD_DEPART;
import static com.ixmenex.common.utils.DefSetting.CD_USER;
import static com.ixmenex.common.utils.DefSetting.EQUIP_NUM;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.CommonDao;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.WmsGiftDeliveryItem;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.helper.StringUtil;

@LayoutById(R.layout.form_wms_gift_delivery)
public class Form_Wms_Gift_Delivery extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork {

    /**
     * Inquiry-condition panel that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;

    /**
     * Matches only listeners of this form's own FormListener type, such as the anonymous one
     * getTransStatus registers with ProjectManager.
     */
    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof FormListener;
    }

    /**
     * Marker sub-interface with no members of its own; its only role here is to let
     * onFormListenerIsInstanceOf tell this form's listener apart from other Form_Def_Cmn_Trans
     * listeners.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {
    }

    /**
     * Registers a dialog listener that adds a total-count field and a work-number search field to
     * the transmission popup, then returns the status summary for the date range. The query runs
     * on the calling thread, and each call registers a new listener.
     */
    @Override
    public TransStatus getTransStatus(final Context context, final WorkDatabase db, final String dtFrom, final String dtTo) {
        // tfTotalBill and tfBoxNum are created only in onAdditionalDlgListView, while
        // onTransTypeChanged and onDlgComponentChangeNotify dereference them, so the popup must
        // build its extra views before either of those callbacks fires.
        ProjectManager.addDefaultFormListener(new FormListener() {
            UsTextField tfTotalBill, tfBoxNum;
            LinearLayout linearLayout;
            @Override
            public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton btnTrans, UsButton btnOline) {
                // Switching between the transmitted and untransmitted lists resets the count to 0
                // and clears the search term; the online button shows only when ynTrans is false.
                tfTotalBill.setText("0");
                tfBoxNum.setText("");
                btnOline.setVisibility((ynTrans ? View.GONE : View.VISIBLE));
            }

            @Override
            public void onAdditionalDlgListView(final Context context, final UsListView listView, UsDlgListView dialog, UsDatePicker datePicker, final Form_Def_Cmn_Trans.TransPopupListener popupListener) {
                // 50 dp converted to pixels for the current screen; for example, at a density of
                // 2.0 this gives 100 px.
                int textHeight = 50;
                textHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textHeight, context.getResources().getDisplayMetrics());

                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                // Width 0 with weight 1.0 makes the field fill its horizontal row.
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, textHeight, 1.0f));
                // Each field is placed in its own new horizontal row added to the dialog.
                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                tfBoxNum = new UsTextField(context);
                tfBoxNum.setTitle(context.getString(R.string.common_work_number));
                tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
                tfBoxNum.setAllCaps(true);
                tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBoxNum.setEditEnable(true);
                tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, textHeight, 1.0f));
                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfBoxNum);
                // Search icon click: clears the list, then queries local untransmitted rows when
                // the popup is in untransmitted mode, or asks the server when it is in transmitted
                // mode. The list holds only the new results.
                tfBoxNum.setOnRightIconClickListener(v -> {
                    listView.clear();
                    if (!popupListener.YN_TRANS) {
                        // A blank work number becomes the "%" wildcard, so every local bill in the
                        // range matches; "N" restricts to untransmitted rows and "A4" to this
                        // form's work type.
                        Observable.fromCallable(() -> db.wmsDao().getGiftDeliveryTransList(
                                CD_COMPANY,
                                CD_DEPART,
                                CD_CUSTOMER,
                                CD_USER,
                                EQUIP_NUM,
                                (StringUtils.isBlank(tfBoxNum.getText()) ?
                                        "%" : tfBoxNum.getText()),
                                dtFrom,
                                dtTo,
                                "N",
                                "A4"
                        )).compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<List<WorkTempTuple>>(context) {
                                    @Override
                                    protected void onHandleSuccess(List<WorkTempTuple> workTempTuples) {
                                        for (WorkTempTuple tuple : workTempTuples) {
                                            // Local rows are labelled "N" because they come from
                                            // the untransmitted query.
                                            displayTransPopupListView(listView, tuple, false);
                                        }
                                        listView.notifyDataSetChanged();
                                        // The count is refreshed after all rows are appended, so
                                        // tfTotalBill shows the new row total.
                                        onDlgComponentChangeNotify(context, listView, popupListener.YN_TRANS);
                                    }
                                });
                    } else {
                        RxDataManager rxDataManager = RxDataManager.getInstance();
                        // For the server query, a blank work number is sent as an empty string
                        // rather than "%".
                        rxDataManager.preProcess(rxDataManager.wms_giftDelivery_getTransList(
                                dtFrom,
                                dtTo,
                                (StringUtils.isBlank(tfBoxNum.getText()) ?
                                        "" : tfBoxNum.getText())
                        )).subscribe(new NetworkObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonArray) {
                                for (JsonElement jsonElement : jsonArray) {
                                    // Each server element is mapped into a WorkTempTuple and
                                    // labelled "Y", so local and server rows share one display
                                    // routine.
                                    displayTransPopupListView(listView, makeJsonArrayToTupleObj(jsonElement), true);
                                }
                                listView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, listView, popupListener.YN_TRANS);
                            }
                        });
                    }
                    // Hides the keyboard if the search field still has focus after the search is
                    // started.
                    if (tfBoxNum.isFocused()) {
                        tfBoxNum.hideSoftInputAndClearFocus();
                    }
                });
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean ynTrans) {
                // The total is the number of rows currently in the dialog list, formatted by
                // DefCommon.formatDecimal; for example, 1234 rows are shown in that helper's
                // decimal format.
                tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
                if (tfTotalBill.isFocused()) {
                    tfTotalBill.hideSoftInputAndClearFocus();
                } else if (tfBoxNum.isFocused()) {
                    tfBoxNum.hideSoftInputAndClearFocus();
                }
            }
        });
        // Argument order here puts EQUIP_NUM before CD_USER, unlike getGiftDeliveryTransList; any
        // change must keep it aligned with the DAO signature.
        return db.wmsDao().getGiftDeliveryTransStatus(CD_COMPANY, CD_DEPART, CD_CUSTOMER, EQUIP_NUM, CD_USER, dtFrom, dtTo, "A4");
    }

    /**
     * Maps one server row onto a WorkTempTuple by reusing tuple slots: DT_BILL goes into DT_WORK
     * and DT_ORDER into CD_SHOP. displayTransPopupListView reads them back from those same slots.
     */
    final WorkTempTuple makeJsonArrayToTupleObj(JsonElement jsonElement) {
        WorkTempTuple tuple = new WorkTempTuple();
        tuple.DT_WORK = DefRest.getString(jsonElement, "DT_BILL");
        tuple.CD_WORKBILL = DefRest.getString(jsonElement, "CD_WORKBILL");
        tuple.CD_WAREHOUSE = DefRest.getString(jsonElement, "CD_WAREHOUSE");
        tuple.QTY = DefRest.getInt(jsonElement, "QTY");
        // CD_SHOP carries the order date, matching save(), which stores DT_ORDER in the master's
        // CD_SHOP; local and server rows therefore both show it in the CD_ORDER column.
        tuple.CD_SHOP = DefRest.getString(jsonElement, "DT_ORDER");
        tuple.DT_TRANS = DefRest.getString(jsonElement, "DT_TRANS");
        tuple.DS_TRANS = DefRest.getString(jsonElement, "DS_TRANS");
        tuple.CD_SENDBILL = DefRest.getString(jsonElement, "CD_SENDBILL");
        tuple.DS_REMARK = DefRest.getString(jsonElement, "DS_REMARK");
        return tuple;
    }

    /**
     * Appends one row to the popup list without notifying the adapter; the search callbacks call
     * notifyDataSetChanged themselves after their loops.
     */
    final void displayTransPopupListView(UsListView listView, WorkTempTuple tuple, boolean ynTrans) {
        Row row = listView.newRow();
        // ynTrans only labels where the row came from: true for server rows, false for local rows.
        row.cell(DefHeader.YN_TRANS).setText((ynTrans ? "Y" : "N"));
        // Fixed job-division text, the same for every row of this form.
        row.cell(DefHeader.DS_WORK).setText("사은품출고");
        row.cell(DefHeader.DT_BILL).setText(tuple.DT_WORK);
        row.cell(DefHeader.CD_BILL).setText(tuple.CD_WORKBILL);
        row.cell(DefHeader.CD_WAREHOUSE).setText(tuple.CD_WAREHOUSE);
        row.cell(DefHeader.QT).setIntText(tuple.QTY);
        row.cell(DefHeader.DT_TRANS).setText(tuple.DT_TRANS);
        row.cell(DefHeader.DS_TRANS).setText(tuple.DS_TRANS);
        // The hidden CD_ORDER cell holds the order date; onPreSendExecLocalDatabase reads it back
        // as REF_DT_YYMMDD and as each item's order date.
        row.cell(DefHeader.CD_ORDER).setText(tuple.CD_SHOP);
        row.cell(DefHeader.CD_TARGET).setText(tuple.CD_SENDBILL);
        row.cell(DefHeader.DS_REMARK).setText(tuple.DS_REMARK);
    }

    /**
     * Defines the popup columns. CD_ORDER, CD_TARGET and DS_REMARK are hidden but still filled by
     * displayTransPopupListView, so selected rows carry the values read at send time.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_ORDER, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * Online redraw requests every work number in the range by passing "%".
     */
    @Override
    public Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String dtFrom, String dtTo) {
        return RxDataManager.getInstance().wms_giftDelivery_getTransList(dtFrom, dtTo, "%");
    }

    /**
     * Synchronously loads every untransmitted "A4" bill in the range and appends it labelled "N".
     * Returns false only when none exist, leaving the list untouched; the rows are not notified
     * here.
     */
    @Override
    public boolean getLocalRequestRedraw(final Context context, final WorkDatabase db, final UsListView listView, String dtFrom, String dtTo) {
        List<WorkTempTuple> transList = db.wmsDao().getGiftDeliveryTransList(
                CD_COMPANY,
                CD_DEPART,
                CD_CUSTOMER,
                CD_USER,
                EQUIP_NUM,
                "%",
                dtFrom,
                dtTo,
                "N",
                "A4"
        );
        int size = transList.size();
        if (size == 0) {
            return false;
        }
        for (WorkTempTuple tuple : transList) {
            displayTransPopupListView(listView, tuple, false);
        }
        return true;
    }

    /**
     * Responses that are not a JsonArray are ignored, so the list stays as it was.
     */
    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object responseData) {
        if (responseData instanceof JsonArray) {
            for (JsonElement jsonElement : ((JsonArray) responseData)) {
                displayTransPopupListView(listView, makeJsonArrayToTupleObj(jsonElement), true);
            }
        }
    }

    /**
     * Builds key-only masters from each selected row's date and bill number with work type "A4"
     * and deletes them in one call. Returns true only when the deleted count equals the selection
     * size; for example, 3 selected rows with 2 deleted gives false.
     */
    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase db, RowList selectedRows) {
        List<WorkTempMaster> deletes = new ArrayList<>();
        for (Row row : selectedRows) {
            deletes.add(new WorkTempMaster(
                    row.cell(DefHeader.DT_BILL).getText(),
                    row.cell(DefHeader.CD_BILL).getText(),
                    "A4"
            ));
        }

        int effect = db.commonDao().deleteWorkTempMasters(deletes);
        Log.d(getClass().getSimpleName(), "effected -> " + effect);
        return effect == selectedRows.size();
    }

    /**
     * For each selected row, rebuilds a send payload from the details stored by save(). The
     * warehouse is set to CD_CUSTOMER, not to the row's warehouse cell, and the order date comes
     * from the hidden CD_ORDER cell.
     */
    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase localDb, RowList selectedRows, boolean ynTrans) {
        UsList<BarcodeSend<UsList<WmsGiftDeliveryItem>>> sends = new UsList<>();
        final CommonDao dao = localDb.commonDao();

        for (Row row : selectedRows) {

            final String DT_BILL = row.cell(DefHeader.DT_BILL).getText();
            final String CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            final String CD_ORDER = row.cell(DefHeader.CD_ORDER).getText();

            BarcodeSend<UsList<WmsGiftDeliveryItem>> send = new BarcodeSend<>();
            send.CD_WAREHOUSE = CD_CUSTOMER;
            send.DT_YYMMDD = DT_BILL;
            send.CD_BILLNO = CD_BILL;
            send.REF_DT_YYMMDD = CD_ORDER;
            send.INFO = new UsList<>();

            // Loads the stored detail tuples of this bill, keyed by the session codes, date, bill
            // number and "A4".
            List<WorkTempTuple> tuples =  dao.getWorkTempBill(
                    CD_COMPANY,
                    CD_DEPART,
                    CD_CUSTOMER,
                    CD_USER,
                    EQUIP_NUM,
                    DT_BILL,
                    CD_BILL,
                    "A4"
            );

            // Reverses save()'s column mapping: DS_DEGREE and CD_SIZE back to the two sequence
            // numbers, CD_COLOR to the order code, CD_STYLE to the brand and CD_TEMP1..4 to
            // waybill, product name, shop code and shop name. parseInt works because save() wrote
            // these as String.valueOf(int); any non-numeric text would throw
            // NumberFormatException.
            for (WorkTempTuple tuple : tuples) {
                WmsGiftDeliveryItem item = new WmsGiftDeliveryItem();
                item.setDtOrder(CD_ORDER);
                item.setCdOrder(tuple.CD_COLOR);
                item.setNoSeq(Integer.parseInt(tuple.DS_DEGREE));
                item.setDNoSeq(Integer.parseInt(tuple.CD_SIZE));
                item.setCdBrand(tuple.CD_STYLE);
                item.setCdCgds(tuple.DS_PROD_BARCODE);
                item.setDsCgds(tuple.CD_TEMP2);
                item.setNoWaybill(tuple.CD_TEMP1);
                item.setCdShop(tuple.CD_TEMP3);
                item.setDsShop(tuple.CD_TEMP4);
                item.setQtOrder(tuple.QT_TARGET);

                send.INFO.add(item);
            }
            sends.add(send);
        }

        // Returned as a plain Object; onSendButtonClicked casts it back to UsList.
        return sends;
    }

    /**
     * Posts either the list from onPreSendExecLocalDatabase or the single-bill list built in
     * trans(); both are UsList of BarcodeSend, which the raw cast relies on. ynTrans is not used.
     */
    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sendDatas, boolean ynTrans) {
        return RxDataManager.getInstance().wms_giftDelivery_postTrans((UsList) sendDatas);
    }

    /**
     * Writes each bill's server outcome to its local master, then returns true only when every
     * send was applied. If any failed, it shows a result dialog and returns false; a non-UsList
     * result also returns false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean onSendResult(Context context, WorkDatabase db, Object results, boolean ynTrans) {
        if (results instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> sends = (UsList<BarcodeSend<Info_Apply<String>>>) results;
            // hasErrors is true as soon as one send has INFO.YN_APPLY false; for example, 3 sends
            // with 1 rejected gives true.
            boolean hasErrors = (sends.find(send -> !send.INFO.YN_APPLY) != null);
            List<Observable<Integer>> deleteObservables = new ArrayList<>();
            for (BarcodeSend<Info_Apply<String>> send : sends) {
                // Despite the list's name, each observable updates the master: it stores the
                // server's send bill, a Y/N applied flag, INFO.INFO and the server message for
                // that bill.
                deleteObservables.add(Observable.fromCallable(() -> db.commonDao().updateWorkTypeMaster(
                        CD_COMPANY,
                        CD_DEPART,
                        CD_CUSTOMER,
                        CD_USER,
                        EQUIP_NUM,
                        send.DT_YYMMDD,
                        send.CD_BILLNO,
                        "A4",
                        send.CD_SENDBILL,
                        (send.INFO.YN_APPLY ? "Y" : "N"),
                        send.INFO.INFO,
                        send.INFO.DS_MSG
                )));
            }
            // The updates are merged and subscribed without callbacks, so this method returns, and
            // the dialog opens, without waiting for them to finish.
            Observable.merge(deleteObservables).compose(RxUtil.applyScheduler()).subscribe();
            if (hasErrors) {
                // Top list shows one row per send, coloured for success or error; selecting a row
                // fills the bottom list with that send's server message, but only when it failed.
                UsDlgListView.build(context, (dialog, listView) -> {
                    UsListView resultList = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    resultList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)));
                    resultList.setAdapter(listAdapter -> {
                        listAdapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START));
                    });
                    listView.setAdapter(listAdapter -> {
                        listAdapter.addHeader(DefHeader.DT_BILL)
                                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150).setTitleRes(R.string.common_work_number))
                                .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                .setOnRowSelctedChangeListener((previous, current) -> {
                                    resultList.clear();
                                    // The row tag is the BarcodeSend attached when the rows are
                                    // filled below.
                                    BarcodeSend<Info_Apply<String>> exec = (BarcodeSend<Info_Apply<String>>) current.getTag();
                                    if (!exec.INFO.YN_APPLY) {
                                        resultList.newRow().cell(DefHeader.DS_REMARK).setText(exec.INFO.DS_MSG);
                                    }
                                    resultList.notifyDataSetChanged();
                                })
                                .isSelectRow(true);
                    });
                    for (BarcodeSend<Info_Apply<String>> send : sends) {
                        Row row = listView.newRow();
                        row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
                        row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
                        // Status text depends only on INFO.YN_APPLY.
                        row.cell(DefHeader.DS_TRANS).setText(send.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                        row.setTag(send);
                        if (send.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                    listView.notifyDataSetChanged();
                }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every local "A4" bill in the range, with any work number and any transmitted flag
     * ("%" for both), as Bill entries. YN_RFID records whether the bill's YN_TRANS is "Y".
     */
    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase db, String dtFrom, String dtTo) {
        CheckOnlineWork checkBills = new CheckOnlineWork(getBusinessName());
        for (WorkTempTuple tuple : db.commonDao().getWorkTempTransList(
                CD_COMPANY,
                CD_DEPART,
                CD_CUSTOMER,
                CD_USER,
                EQUIP_NUM,
                "%",
                dtFrom,
                dtTo,
                "%",
                "A4"
        )) {
            Bill local = new Bill();
            local.TP_BILL = "A4";
            local.DT_BILL = tuple.DT_WORK;
            local.CD_BILL = tuple.CD_WORKBILL;
            local.CD_CUSTOMER = tuple.CD_WAREHOUSE;
            local.CD_TARGET = tuple.CD_SENDBILL;
            local.YN_RFID = StringUtils.equals(tuple.YN_TRANS,"Y");
            checkBills.LOCAL_BILLS.add(local);
        }
        return checkBills;
    }

    /**
     * For each source bill, finds the target bill with the same date and bill number; unmatched
     * bills are skipped. When the transmitted flags differ, it appends a line to the result text
     * and rewrites the local master to the source's state.
     */
    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase db, CheckOnlineWork source, WorkCheckItem result, CheckOnlineWork target) {
        for (Bill local : source.LOCAL_BILLS) {
            Bill dest = target.LOCAL_BILLS.find(bill -> (StringUtils.equals(bill.DT_BILL, local.DT_BILL) && StringUtils.equals(bill.CD_BILL, local.CD_BILL)));
            if (dest != null) {
                if (local.YN_RFID != dest.YN_RFID) {
                    // The message depends on the direction: one text when the source marks the
                    // bill transmitted and the target does not, another for the reverse.
                    String dsResult = (local.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트");
                    // defaultString turns a null result text into "", and the newline is added
                    // only when text already exists, so the first entry has no leading blank line.
                    result.setDsResult(StringUtils.defaultString(result.getDsResult()) + (StringUtils.isBlank(result.getDsResult()) ? "" : "\n") + "작업일: " + local.DT_BILL + ", 작업번호: " + local.CD_BILL + " >> " + dsResult);
                    // A bill becoming transmitted keeps its CD_TARGET as the send bill, while one
                    // reverting gets an empty send bill. The timestamp uses the "yyyyMMdd_HHmmss"
                    // format.
                    db.commonDao().updateWorkTypeMaster(
                            CD_COMPANY,
                            CD_DEPART,
                            CD_CUSTOMER,
                            CD_USER,
                            EQUIP_NUM,
                            local.DT_BILL,
                            local.CD_BILL,
                            "A4",
                            (local.YN_RFID ? local.CD_TARGET : ""),
                            (local.YN_RFID ? "Y" : "N"),
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            dsResult
                    );
                }
            }
        }
        return result;
    }

    /**
     * Purges masters first, then details, for "A4" with dtFrom as the date argument. A null
     * ynTrans becomes "%" to match both states; true becomes "Y" and false "N".
     */
    @Override
    public void onDeleteLocalOldDatas(WorkDatabase db, String dtFrom, Boolean ynTrans) {
        CommonDao dao = db.commonDao();
        dao.onOldDataDeleteWorkTempMasters(dtFrom, (ynTrans == null ? "%" : (ynTrans ? "Y" : "N")), "A4");
        dao.onOldDataDeleteWorkTempDetails(dtFrom, (ynTrans == null ? "%" : (ynTrans ? "Y" : "N")), "A4");
    }

    /**
     * Working set of order lines for the loaded bill or order. It backs the list adapter, the
     * count text, validation, save and the transmit payload.
     */
    UsList<WmsGiftDeliveryItem> mGiftItems = new UsList<WmsGiftDeliveryItem>();
    /**
     * Order date of the loaded lines; null until a bill or order is loaded, and validateSave
     * refuses to save while it is blank.
     */
    String DT_ORDER;

    /**
     * Both DAOs are assigned in onAfterViews and are null before it runs.
     */
    private WmsDao mWmsDao;
    private CommonDao mCommonDao;

    /**
     * Disabled together when a loaded bill is already transmitted; billClear enables them again.
     * The save button's state also decides whether a long press may clear a waybill.
     */
    private Button mBtnSave, mBtnTrans;

    private String mWorkTitleText;
    @Override
    public void setWorkNameText(String workName) {
        mWorkTitleText = workName;
    }
    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }
    /**
     * Returns the live mGiftItems list, not a copy.
     */
    @Override
    public Collection getCollection() {
        return mGiftItems;
    }

    /**
     * contract true collapses the inquiry panel; false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @ViewById(R.id.datePicker) private UsDatePicker mDatePicker;
    @ViewById(R.id.dropDownWorkNumber) private UsDropDownField mDropDownWorkNumber;
    /**
     * Returns early while mDatePicker is still null; otherwise it releases focus from the first
     * focused field in this order: work-number dropdown, product field, waybill field.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDatePicker == null) {
            return;
        }
        if (mDropDownWorkNumber.isFocused()) {
            mDropDownWorkNumber.clearFocus();
        } else if (mTfProductCode.isFocused()) {
            mTfProductCode.hideSoftInputAndClearFocus();
        } else if (mTfWaybill.isFocused()) {
            mTfWaybill.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Sets up the scanner with this screen's option and the default filter, turns continuous
     * reading off so each trigger reads once, and always reports success.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /**
     * Starts a fresh bill: clears the working state and reloads the work-number dropdown. It also
     * runs after a save, after a transmit and when "(NEW)" is chosen; it does nothing before the
     * views are bound.
     */
    @Override
    public void onCustomerDepartChanged() {
        if (mDatePicker == null) {
            return;
        }
        billClear();
        refreshWorkBill();
    }

    @ViewById(R.id.tfProductCode) UsTextField mTfProductCode;
    @ViewById(R.id.tfWaybill) private UsTextField mTfWaybill;
    /**
     * Shows the product search icon again, since it is hidden once a product is loaded, and clears
     * both the product selection and the waybill text.
     */
    private void textFieldClear() {
        mTfProductCode.setEndIconVisible(true);
        mTfProductCode.setCDS(null);
        mTfWaybill.setText("");
    }

    /**
     * Resets everything tied to the loaded bill and re-enables both buttons, so a new bill starts
     * editable.
     */
    private void billClear() {
        textFieldClear();
        DT_ORDER = null;
        mGiftItems.clear();
        mListView.clear();
        mBtnSave.setEnabled(true);
        mBtnTrans.setEnabled(true);
    }

    @ViewById(R.id.countTextView) private UsCountTextView mCountTextView;
    /**
     * Total is the item count and done is the number of items with a non-blank waybill; for
     * example, 5 lines with 2 scanned show 5 and 2.
     */
    private void setCountText() {
        mCountTextView.setText(String.format(
                "총 : %s 건,\t작업 : %s 건",
                mGiftItems.sum(item -> 1),
                mGiftItems.sum(item -> (!StringUtils.isBlank(item.getNoWaybill())) ? 1 : 0)
        ));
    }

    /**
     * List view bound to mGiftItems through the collection adapter set up in onAfterViews.
     */
    @ViewById(R.id.listView) UsListView mListView;
    @Override
    protected void onAfterViews(View mainView) {
        super.onAfterViews(mainView);

        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        mCommonDao = WorkDatabase.getWorkDatabase(root, null).commonDao();
        // The clear button receives a check that reports whether any items are loaded.
        setBottomButtonToClear(() -> (mGiftItems.size() > 0));
        // Save asks for confirmation and then validates as a standalone save (ynTransCall false),
        // which ends with a message and a reset.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> validateSave(false, null)).setTitle(R.string.text_notice).setMsg(R.string.msg_confirm_save).setNegativeButton().show());
        // Transmit asks for confirmation and then runs trans(), which saves before sending.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            UsMaterialDlgSimple.build(root, this::trans).setTitle(R.string.text_notice).setMsg(R.string.msg_confirm_trans).setNegativeButton().show();
        });
        setBottomButtonToClose(mGiftItems);

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);
        mCountTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_kor_size_l));
        // Two columns, shop name and waybill; every row is tagged with its WmsGiftDeliveryItem so
        // rows can be found by item.
        mListView.setAdapter(new UsListView.OnCollectionAdapterInitialize<WmsGiftDeliveryItem>(mGiftItems) {
            @Override
            public void onInitialize(UsListAdapter listAdapter) {
                listAdapter.addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_shop).setWidth(110))
                        .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(110))
                        .setOnRowLongClickListener(row -> {
                            mListView.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                WmsGiftDeliveryItem item = (WmsGiftDeliveryItem) row.getTag();
                                if (mBtnSave.isEnabled()) {
                                    if (!StringUtils.isBlank(item.getNoWaybill())) {
                                        item.setNoWaybill("");
                                        mListView.displayObject(item);
                                        setCountText();
                                    }
                                }
                            }).setTitle(R.string.text_notice).setMsg("선택한 항목의 운송장 번호를 초기화 하시겠습니까?").setNegativeButton().show();
                            return true;
                        })
                        .isSelectRow(true);
            }

            // Reuses the item's existing row or creates one, writing the shop name only on
            // creation. The waybill cell and colour are refreshed on every call: error colour
            // while the waybill is blank, success colour once it is set.
            @Override
            public void displayObject(UsListAdapter listAdapter, WmsGiftDeliveryItem item) {
                Row row = listAdapter.row(item);
                if (row == null) {
                    row = listAdapter.newRow();
                    row.cell(DefHeader.TEMP1).setText(item.getDsShop());
                    row.setTag(item);
                }
                row.cell(DefHeader.TEMP2).setText(item.getNoWaybill());
                if (StringUtils.isBlank(item.getNoWaybill())) {
                    row.setErrorBackgroundColor();
                } else {
                    row.setSuccessBackgroundColor();
                }
            }

            // After a full redraw, the counts are recomputed from mGiftItems.
            @Override
            public void onDrawEnd() {
                setCountText();
            }
        });

        // Product search icon opens the product dialog; the waybill field's done and enter actions
        // feed onScannerBarcode, the same path as a hardware scan.
        mTfProductCode.setOnRightIconClickListener(v -> searchProductCode());
        mTfWaybill.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfWaybill.setEndIconVisible(true);
        // Picking a work number loads that stored bill through searchWorkBill.
        mDropDownWorkNumber.setItemClickListener(this::searchWorkBill);
        // The transmit button starts hidden; trans() is reachable only if it is made visible.
        mBtnTrans.setVisibility(View.GONE);

        refreshWorkBill();
        setCountText();
    }

    /**
     * Reloads the dropdown for the date currently shown in the picker, with no follow-up action.
     */
    private void refreshWorkBill() {
        refreshWorkBill(mDatePicker.getDateText(), null);
    }

    /**
     * Loads the work numbers saved for this session and date as CDS(code, display) dropdown items,
     * then runs onAction. On failure it shows an error and returns to the initial fragment.
     */
    private void refreshWorkBill(String date, Action.P0 onAction) {
        Observable.fromCallable(() ->
                mWmsDao.getGiftDeliveryWorkSequences(
                        CD_COMPANY,
                        CD_DEPART,
                        CD_CUSTOMER,
                        CD_USER,
                        EQUIP_NUM,
                        date
                )
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
            @Override
            protected void onHandleSuccess(List<WorkInfo> workInfos) {
                UsList<CDS> cdsList = new UsList<>(dest -> {
                    for (WorkInfo info : workInfos) {
                        dest.add(new CDS(info.CD_BILL, info.DS_BILL));
                    }
                });
                mDropDownWorkNumber.setAdapterItems(cdsList);
                setCountText();
                if (onAction != null) {
                    onAction.apply();
                }
            }

            @Override
            protected void onHandleError(Throwable e, String message) {
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
            }
        });
    }

    /**
     * A dropdown entry displayed as "(NEW)" resets to a new bill. Any other entry clears the
     * screen and loads that bill's stored details for the picker date.
     */
    private void searchWorkBill(CDS item) {
        if (StringUtils.equals(item.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
        } else {
            billClear();
            Observable.fromCallable(() -> mCommonDao.getWorkTempBill(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM, mDatePicker.getDateText(), item.getCode(), "A4")).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkTempTuple>>(root) {
                @Override
                protected void onHandleSuccess(List<WorkTempTuple> workTempTuples) {
                    ScannerHelper.playSound((workTempTuples.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE));
                    if (workTempTuples.size() == 0) {
                        toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                    } else {
                        // The first tuple alone supplies the order date (stored in CD_SHOP), the
                        // product code and name, and the transmitted flag. A "Y" flag disables
                        // save and transmit, so a transmitted bill stays read-only.
                        boolean onceFlag = true;
                        for (WorkTempTuple tuple : workTempTuples) {
                            if (onceFlag) {
                                onceFlag = false;
                                DT_ORDER = tuple.CD_SHOP;
                                mTfProductCode.setCDS(tuple.DS_PROD_BARCODE, tuple.CD_TEMP2);
                                mTfProductCode.setEndIconVisible(false);
                                if (StringUtils.equals(tuple.YN_TRANS, "Y")) {
                                    mBtnTrans.setEnabled(false);
                                    mBtnSave.setEnabled(false);
                                }
                            }
                            // Same column mapping as onPreSendExecLocalDatabase; the stored
                            // sequence strings are parsed back into ints.
                            WmsGiftDeliveryItem planItem = new WmsGiftDeliveryItem();
                            planItem.setDtOrder(DT_ORDER);
                            planItem.setCdOrder(tuple.CD_COLOR);
                            planItem.setNoSeq(Integer.parseInt(tuple.DS_DEGREE));
                            planItem.setDNoSeq(Integer.parseInt(tuple.CD_SIZE));
                            planItem.setCdBrand(tuple.CD_STYLE);
                            planItem.setCdCgds(tuple.DS_PROD_BARCODE);
                            planItem.setDsCgds(tuple.CD_TEMP2);
                            planItem.setNoWaybill(tuple.CD_TEMP1);
                            planItem.setCdShop(tuple.CD_TEMP3);
                            planItem.setDsShop(tuple.CD_TEMP4);
                            planItem.setQtOrder(tuple.QT_TARGET);

                            mGiftItems.add(planItem);
                        }
                        // Rebuilds the rows from mGiftItems, and onDrawEnd updates the counts.
                        mListView.reDraw();
                    }
                }
            });
        }
    }

    /**
     * Asks before replacing lines that are already loaded; with an empty list it searches straight
     * away.
     */
    private void confirmSearchGiftOrder(final String dtOrder, final String cdCgds) {
        if (mGiftItems.size() > 0) {
            UsMaterialDlgSimple.build(root, () -> searchGiftOrder(dtOrder, cdCgds))
                    .setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_working_data_exist_confirm_search2)
                    .show();
        } else {
            searchGiftOrder(dtOrder, cdCgds);
        }
    }

    /**
     * Clears the screen, refreshes the dropdown, and only after that loads the orders for the
     * given date and product from local data, so the order load follows the dropdown reset. Every
     * loaded line starts without a waybill.
     */
    private void searchGiftOrder(final String dtOrder, final String cdCgds) {
        billClear();
        refreshWorkBill(mDatePicker.getDateText(), () -> {
            RxLocalDbManager.getInstance(root)
                    .getWmsGiftDeliveryOrders(dtOrder, cdCgds)
                    .subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray jsonArray) {
                            // An empty result leaves the screen in its cleared state.
                            if (jsonArray.size() == 0) {
                                toastOrDlgShowWithSound(true, true, false, "조회된 지시 자료가 없습니다.");
                            } else {
                                // Only the first element sets DT_ORDER and the product display,
                                // and every line is stamped with that same DT_ORDER.
                                boolean isOnce = true;
                                for (JsonElement element : jsonArray) {
                                    String DS_CGDS = DefRest.getString(element, "DS_CGDS");
                                    if (isOnce) {
                                        isOnce = false;
                                        DT_ORDER = DefRest.getString(element, "DT_ORDER");
                                        mTfProductCode.setCDS(cdCgds, DS_CGDS);
                                        mTfProductCode.setEndIconVisible(false);
                                    }
                                    WmsGiftDeliveryItem planItem = new WmsGiftDeliveryItem();
                                    planItem.setDtOrder(DT_ORDER);
                                    planItem.setCdOrder(DefRest.getString(element, "CD_ORDER"));
                                    planItem.setNoSeq(DefRest.getInt(element, "NO_SEQ"));
                                    planItem.setDNoSeq(DefRest.getInt(element, "NO_DSEQ"));
                                    planItem.setCdBrand(DefRest.getString(element, "CD_BRAND"));
                                    planItem.setCdCgds(DefRest.getString(element, "CD_CGDS"));
                                    planItem.setDsCgds(DS_CGDS);
                                    planItem.setCdShop(DefRest.getString(element, "CD_SHOP"));
                                    planItem.setDsShop(DefRest.getString(element, "DS_SHOP"));
                                    planItem.setQtOrder(DefRest.getInt(element, "QT_ORDER"));

                                    mGiftItems.add(planItem);
                                }
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                mListView.reDraw();
                            }
                        }
                    });
        });
    }

    /**
     * Checks in order, and the first failure wins: no lines, no selected work number (null or
     * empty code), blank DT_ORDER, or any line without a waybill. For example, 3 lines with 1
     * unscanned are blocked by the last check.
     */
    private void validateSave(boolean ynTransCall, Action.P0 onAfterSave) {
        String errorMessage = "";
        if (mGiftItems.size() == 0) {
            errorMessage = "작업 내역이 없습니다.";
        } else if (mDropDownWorkNumber.getSelectedCDS() == null || mDropDownWorkNumber.getSelectedCDS().getCode().isEmpty()) {
            errorMessage = "작업번호를 불러올 수 없습니다.";
        } else if (StringUtils.isAnyBlank(DT_ORDER)) {
            errorMessage = "선택된 출고 지시 정보가 없습니다.";
        } else if (mGiftItems.find(item -> StringUtil.isBlank(item.getNoWaybill())) != null) {
            errorMessage = "운송장번호가 등록되지 않은 항목이 있습니다.";
        }
        if (!StringUtils.isBlank(errorMessage)) {
            toastOrDlgShowWithSound(true, false, errorMessage);
        } else {
            save(ynTransCall, onAfterSave);
        }
    }

    /**
     * Builds a master keyed by the picker date, the selected work number and "A4", then runs
     * delete, insert master and insert details in sequence. Re-saving the same key replaces the
     * earlier rows.
     */
    private void save(boolean ynTransCall, Action.P0 onAfterSave) {
        WorkTempMaster master = new WorkTempMaster(mDatePicker.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode(), "A4");
        master.CD_WAREHOUSE = CD_CUSTOMER;
        master.CD_SHOP = DT_ORDER;
        master.YN_TRANS = "N";
        Observable<Long> master_observable = Observable.fromCallable(() -> mCommonDao.insertWorkTempMaster(master));
        // The detail list is built when the concatenated stream reaches this step, so it reflects
        // mGiftItems at that moment.
        Observable<List<Long>> detail_observable = Observable.fromCallable(() -> {
            List<WorkTempDetail> details = new ArrayList<>();
            // NO_LINE follows mGiftItems order starting at 1; for example, three lines get 1, 2
            // and 3.
            int no_line = 1;
            for (WmsGiftDeliveryItem item : mGiftItems) {
                WorkTempDetail detail = new WorkTempDetail(master.DT_WORK, master.CD_WORKBILL, master.CD_WORKTYPE);
                detail.DS_DEGREE = String.valueOf(item.getNoSeq());
                detail.CD_COLOR = item.getCdOrder();
                detail.CD_SIZE = String.valueOf(item.getDNoSeq());
                detail.NO_LINE = no_line;
                detail.CD_TEMP1 = item.getNoWaybill();
                detail.DS_PROD_BARCODE = item.getCdCgds();
                detail.CD_TEMP2 = item.getDsCgds();
                detail.CD_TEMP3 = item.getCdShop();
                detail.CD_TEMP4 = item.getDsShop();
                detail.CD_STYLE = item.getCdBrand();
                // The order quantity fills both QT_TARGET and QTY.
                detail.QT_TARGET = item.getQtOrder();
                detail.QTY = item.getQtOrder();
                details.add(detail);
                no_line++;
            }
            return mCommonDao.insertWorkTempDetails(details);
        });
        // concat subscribes to the three steps one after another, so the old rows are gone before
        // the new master and details are inserted.
        Observable.concat(delete(false, master), master_observable, detail_observable).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // successCnt adds up the Long and List<Long> values emitted by the inserts. The delete
            // step emits an Integer, which neither branch adds, so it only counts toward finished.
            int successCnt = 0, finished = 0;
            @Override
            protected void onHandleSuccess(Object o) {
                finished++;
                if (o instanceof List) {
                    for (long result : ((List<Long>) o)) {
                        successCnt += result;
                    }
                } else if (o instanceof Long) {
                    successCnt += ((Long) o);
                }
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();
                // Success needs a positive sum and all three steps emitted; for example, a master
                // with 2 details emits 3 times.
                if (successCnt > 0 && finished == 3) {
                    // A standalone save reports the bill number and resets. When called from
                    // trans(), the lines are left loaded so onAfterSave can send them.
                    if (!ynTransCall) {
                        toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n전표번호: [%s]", master.CD_WORKBILL));
                        onCustomerDepartChanged();
                    } else {
                        if (onAfterSave != null) {
                            onAfterSave.apply();
                        }
                    }
                }
            }

            // After an error, the master is deleted by key again, and the outcome of that delete
            // is ignored.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
            }
        });
    }
    /**
     * Saves first with ynTransCall true, then builds one BarcodeSend from the current screen state
     * with every line. It posts that through onSendButtonClicked and records the results through
     * onSendResult; the success message shows the first result's bill number.
     */
    @SuppressWarnings("unchecked")
    private void trans() {
        save(true, () -> {
            final UsList<BarcodeSend<UsList<WmsGiftDeliveryItem>>> sends = new UsList<>(dest -> {
                BarcodeSend<UsList<WmsGiftDeliveryItem>> send = new BarcodeSend<>();
                send.CD_WAREHOUSE = CD_CUSTOMER;
                send.DT_YYMMDD = mDatePicker.getDateText();
                send.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
                send.REF_DT_YYMMDD = DT_ORDER;
                send.INFO = new UsList<>();
                send.INFO.addAll(mGiftItems);
                dest.add(send);
            });
            mRxDataManager.preProcess(onSendButtonClicked(root, sends, false)).subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                @Override
                protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> barcodeSends) {
                    if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), barcodeSends, false)) {
                        toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", barcodeSends.get(0).CD_BILLNO));
                        onCustomerDepartChanged();
                    }
                }
            });
        });
    }

    /**
     * Returns a cold delete of the master. It runs itself, shows a message when rows were deleted
     * and then resets, only when isSubscribe is true. The callers in this class pass false and
     * subscribe to it themselves.
     */
    private Observable<Integer> delete(boolean isSubscribe, WorkTempMaster master) {
        final Observable<Integer> observable = Observable.fromCallable(() -> mCommonDao.deleteWorkTempMaster(master));
        if (isSubscribe) {
            observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
                @Override
                protected void onHandleSuccess(Integer integer) {
                    if (integer > 0) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                    }
                    onCustomerDepartChanged();
                }
            });
        }
        return observable;
    }

    /**
     * Returns an empty string when a product is selected (text and CDS both present) and lines are
     * loaded; otherwise it returns the first failing message.
     */
    private String checkErrorMessage(String barcode) {
        String errorMsg = "";
        if (StringUtils.isBlank(mTfProductCode.getText()) || mTfProductCode.getCDS() == null) {
            errorMsg = "유상품을 선택해주세요.";
        } else if (mGiftItems.size() == 0) {
            errorMsg = "출고지시 정보가 없습니다. 초기화 후 다시 시도해주세요.";
        }
        return errorMsg;
    }

    /**
     * Dialog for choosing a product: an order-date picker plus a product text field. Choosing a
     * date, tapping the icon or pressing enter all search; selecting a result closes the dialog
     * and loads that product's orders for the picked date.
     */
    private void searchProductCode() {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            LinearLayout linearLayout;
            UsDatePicker datePicker;
            UsTextField tfProduct;
            @Override
            public void onLayoutInflated(final UsDlgListView dialog, final UsListView listView) {
                final int textHeight = 60;
                // 60 dp converted to pixels and used as the product field's maximum height.
                final int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textHeight, root.getResources().getDisplayMetrics());

                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);

                datePicker = new UsDatePicker(root);
                datePicker.setTitle("주문일자");
                datePicker.setDayPickCallback(PickType.SINGLE);
                datePicker.setTitleWeight(0.4f);
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    search(listView);
                });
                linearLayout.addView(datePicker);

                tfProduct = new UsTextField(root);
                tfProduct.setTitle("유상품");
                tfProduct.setOriginHint("검색할 유상품을 입력해주세요.");
                tfProduct.setAllCaps(true);
                tfProduct.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfProduct.setRightIconDrawable(R.drawable.vector_btn_search);
                tfProduct.setOnRightIconClickListener(v -> {
                    search(listView);
                });
                tfProduct.setOnKeyEnterDownListener(value -> {
                    search(listView);
                });
                tfProduct.setMaxHeight(defaultHeight);
                linearLayout.addView(tfProduct);

                listView.setAdapter(listAdapter -> {
                    // The hidden CD_STYLE column holds the bare product code, since DS_PROD_INFO
                    // shows "code:name" and the selection handler needs the code alone.
                    listAdapter.addHeader(DefHeader.YN_COMPLETE).addHeader(DefHeader.DS_PROD_INFO, Properties.build().setTitleRes(R.string.common_cd_cgds).setWidth(180)).addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_total_pcss).setWidth(55)).addHeader(DefHeader.CD_STYLE, Properties.build().setVisible(false))
                            .isHaveFooter(true)
                            .isSelectRow(true)
                            .isIgnoreNotifyChangedSelectRow(true)
                            .setOnRowSelctedChangeListener((previous, selected) -> {
                                dialog.dismiss();
                                confirmSearchGiftOrder(datePicker.getDateText(), selected.cell(DefHeader.CD_STYLE).getText());
                            });
                });
            }

            // Clears the list and queries by the picked date and product text. The refresh sits in
            // onHandleFinal rather than in onHandleSuccess.
            private void search(UsListView listView) {
                listView.clear();
                RxLocalDbManager.getInstance(root)
                        .getWmsGiftDeliveryProductCodes(datePicker.getDateText(), tfProduct.getText())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonArray) {
                                if (jsonArray.size() == 0) {
                                    toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                                } else {
                                    for (JsonElement element : jsonArray) {
                                        Row row = listView.newRow();
                                        String cd_cgds = DefRest.getString(element, "CD_CGDS");
                                        int count = DefRest.getInt(element, "CNT");
                                        int inspectedCount = DefRest.getInt(element, "CNT_INSPECT");
                                        // A product is complete when its count equals its
                                        // inspected count; for example, CNT 10 with CNT_INSPECT 10
                                        // is complete, while 10 with 7 is not.
                                        row.cell(DefHeader.YN_COMPLETE).setText(count == inspectedCount ? "완료" : "미완료");
                                        row.cell(DefHeader.DS_PROD_INFO).setText(cd_cgds + ":" + DefRest.getString(element, "DS_CGDS"));
                                        row.cell(DefHeader.QT_TARGET).setIntText(count);
                                        row.cell(DefHeader.CD_STYLE).setText(cd_cgds);
                                        row.setTag(element);
                                    }
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                super.onHandleFinal();
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).removePositiveButton().setNegativeButton(R.string.btn_close).setUnRegistAutoCloseDialog(true).setTitle(getString(R.string.common_gift_delivery_order) + " 선택").show();
    }

    /**
     * Waybill scan flow: first check the product and the lines, reject a waybill already in the
     * list or a list with no line left to fill, then look the barcode up in the downloaded
     * waybills to find its shop and assign it.
     */
    @Override
    public void onScannerBarcode(String scannerBarcode) {
        final String barcode = scannerBarcode;
        String errorMessage = checkErrorMessage(barcode);
        if (StringUtils.isBlank(errorMessage)) {
            // This duplicate check covers only the current list; applyForce separately checks
            // bills already saved.
            if (mGiftItems.find(item -> (StringUtils.equals(item.getNoWaybill(), barcode))) != null) {
                errorMessage = "이미 스캔된 운송장번호 입니다.";
            } else if (mGiftItems.find(item -> StringUtils.isBlank(item.getNoWaybill())) == null) {
                errorMessage = "해당 출고지시건에 운송장 정보 등록이 모두 완료됐습니다.";
            }
        }

        if (!StringUtils.isBlank(errorMessage)) {
            toastOrDlgShowWithSound(true, true, false, errorMessage);
        } else {
            RxLocalDbManager.getInstance(root)
                    .getWmsGiftDeliveryNoWaybillInfo(barcode)
                    .subscribe(new LocalDbObserver<JsonObject>(root) {
                        @Override
                        protected void onHandleSuccess(JsonObject jsonObject) {
                            applyToList(
                                DefRest.getString(jsonObject, "CD_SHOP"),
                                DefRest.getString(jsonObject, "NO_WAYBILL")
                            );
                        }

                        // Assigns the waybill to the first item of the same shop that has none yet
                        private void applyToList(String cdShop, String noWaybill) {
                            // matchItem is the first line of the waybill's shop whose waybill is
                            // still blank. A blank NO_WAYBILL from the lookup means the barcode is
                            // not among the downloaded waybills. For example, with lines S1
                            // (empty), S1 (filled) and S2, a waybill for S1 goes to the first
                            // line.
                            final WmsGiftDeliveryItem matchItem = mGiftItems.find(item -> StringUtils.equals(item.getCdShop(), cdShop) && StringUtils.isBlank(item.getNoWaybill()));
                            String errorMessage = "";
                            if (StringUtils.isBlank(noWaybill)) {
                                errorMessage = "다운받은 사은품출고 운송장 목록에 해당 운송장번호가 없습니다.";
                            } else if (matchItem == null) {
                                errorMessage = "운송장 스캔이 모두 완료된 매장입니다.";
                            }

                            if (!StringUtils.isBlank(errorMessage)) {
                                toastOrDlgShowWithSound(true, true, true, errorMessage);
                            } else if (matchItem != null) {
                                applyForce(matchItem);
                            }
                        }
                        // Checks whether the barcode is already saved on a stored bill before
                        // applying it. A DAO error is turned into an empty WorkInfo, which is
                        // treated as not found, so the waybill is applied.
                        private void applyForce(WmsGiftDeliveryItem item) {
                            Observable
                                    .fromCallable(() -> mWmsDao.checkGiftDeliveryNoWaybill(
                                            CD_COMPANY,
                                            CD_DEPART,
                                            CD_CUSTOMER,
                                            CD_USER,
                                            EQUIP_NUM,
                                            barcode
                                    ))
                                    .compose(RxUtil.applyScheduler())
                                    .onErrorReturn(throwable -> new WorkInfo())
                                    .subscribe(new LocalDbObserver<WorkInfo>(root) {
                                        @Override
                                        protected void onHandleSuccess(WorkInfo workInfo) {
                                            // A non-blank DT_BILL means another saved bill uses
                                            // this waybill; its date and number are shown and
                                            // nothing changes.
                                            if (!StringUtils.isBlank(workInfo.DT_BILL)) {
                                                toastOrDlgShowWithSound(true, true, true,
                                                        String.format("[%s::%s]\n전표에 이미 등록된 운송장바코드입니다.",
                                                                workInfo.DT_BILL,
                                                                workInfo.CD_BILL
                                                        )
                                                );
                                            } else {
                                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                                // The line object is updated in place, its row is
                                                // refreshed, and the row whose tag is that same
                                                // object is selected and scrolled to before the
                                                // counts are recomputed.
                                                item.setNoWaybill(barcode);
                                                mListView.displayObject(item);
                                                mListView.setSelectedAndSmoothScrollTo(row -> row.getTag() == item);
                                                setCountText();
                                            }
                                        }
                                    });
                        }
                    });
        }
        // Focus is released right after the lookup is started, not when it completes.
        onTouchSubscribeEvent();
    }

    /**
     * Writes nothing into outState and returns false, and restoreState does nothing.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    /**
     * Business name that onGetOnlineWorkCheckBills passes to CheckOnlineWork.
     */
    @Override
    public String getBusinessName() {
        return "WMS_GIFT_DELIVERY";
    }

    /**
     * RFID code-table checks are turned off for this screen, and onPassScannerRfidCode is empty.
     */
    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    public <T> Observable<BaseResponse<T>> onOnlineCancelButtonClicked(Context context, RowList selectedRows) {
        return null;
    }

    @Override
    public boolean onCancelResult(Context context, WorkDatabase localDb, Object responseData) {
        return false;
    }

    /**
     * String resource used as this work's title.
     */
    @Override
    public int getWorkNameRes() {
        return R.string.scanner_option_title_wms_gift_delivery;
    }
}
