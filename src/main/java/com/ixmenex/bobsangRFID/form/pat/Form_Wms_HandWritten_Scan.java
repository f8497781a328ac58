/*
 * Lets the user build a hand-written scan bill of work type "F1" by scanning product barcodes,
 * save it to the local temp master and detail tables, and send it to the server. Scanned products
 * live in mProductList, and each product's INFO holds its barcode. onAfterViews wires the views
 * and loads the work numbers for the picked date. Picking a work number loads its stored lines
 * into the list, and each scan adds one to a product's quantity. save deletes the old master and
 * then inserts the master and the details in that order; trans saves first and then posts. The
 * OnlineCheckableLocalWork callbacks feed the shared transmission popup: listing local and server
 * bills, deleting them, building the send payload, recording the results and matching local send
 * flags to the server's.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.CommonDao;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_handwritten_scan)
public class Form_Wms_HandWritten_Scan extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork {

    /**
     * Panel that onExpandInquiryCondition collapses or expands.
     */
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    /**
     * Shows mProductList through the adapter set up in onAfterViews; rows are found again by their
     * Product tag.
     */
    @ViewById(R.id.listView) UsListView mListView;
    Button mBtnSave;
    /**
     * Assigned in onAfterViews and hidden there at once; billClear and searchWorkBill still toggle
     * its enabled state.
     */
    private Button mBtnTrans;
    /**
     * Its date text becomes DT_WORK of the saved master. A null value also means the views are not
     * bound yet, so onTouchSubscribeEvent and onCustomerDepartChanged return early in that case.
     */
    @ViewById(R.id.datePicker) private UsDatePicker mDatePicker;
    /**
     * Holds the work numbers for the picked date; the selected item's code becomes CD_WORKBILL on
     * save and trans.
     */
    @ViewById(R.id.dropDownWorkNumber) private UsDropDownField mDropDownWorkNumber;
    @ViewById(R.id.tfBarcode) private UsTextField mTfBarcode;
    @ViewById(R.id.countTextView) private UsCountTextView mCountTextView;

    /**
     * Assigned in onAfterViews before the first refreshWorkBill, which needs it.
     */
    private WmsDao mWmsDao;
    private CommonDao mCommonDao;
    /**
     * Set from outside through setWorkNameText and returned unchanged by getWorkNameText.
     */
    private String mWorkTitleText;

    /**
     * In-memory bill being edited. Each Product carries style, color, size, the scanned barcode in
     * INFO and its count in qty. save, trans, setCountText and getCollection all read this one
     * list.
     */
    ProductList<String> mProductList = new ProductList<>();

    /**
     * Marker type, so onFormListenerIsInstanceOf can pick out the listener registered in
     * getTransStatus.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    /**
     * True only for listeners built from the FormListener marker.
     */
    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof FormListener;
    }

    /**
     * Registers a FormListener with ProjectManager that adds a total field and a work-number
     * search field to the transmission popup. It then returns the send status counts for the date
     * range and type "F1" from the local database.
     */
    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase database, String dtFrom, String dtTo) {
        ProjectManager.addDefaultFormListener(new FormListener() {
            // These three views are created only in onAdditionalDlgListView, so the other
            // callbacks depend on it having run first.
            LinearLayout linearLayout;
            UsTextField tfBoxNum;
            UsTextField tfTotalBill;

            // When the popup switches between sent and unsent, the total resets to "0", the search
            // text empties and the inquiry button is hidden in sent mode.
            @Override
            public void onTransTypeChanged(Context context, Boolean trans, UsButton typeButton, UsButton inquiryButton) {
                tfTotalBill.setText("0");
                tfBoxNum.setText("");
                inquiryButton.setVisibility(trans ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAdditionalDlgListView(Context context, UsListView view, UsDlgListView dlgListView, UsDatePicker datePicker,
                    Form_Def_Cmn_Trans.TransPopupListener listener) {
                // Converts 50dp to pixels for the field height; on a display density of 2.0 this
                // gives 100 pixels.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                // Zero width with weight 1 lets the field take the full width of its horizontal
                // row.
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0f));

                // Each field gets its own horizontal row in the dialog; the linearLayout field is
                // reused for the second row.
                linearLayout = dlgListView.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                tfBoxNum = new UsTextField(context);
                tfBoxNum.setTitle(context.getString(R.string.common_work_number));
                tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
                tfBoxNum.setAllCaps(true);
                tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBoxNum.setEditEnable(true);
                tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0f));

                linearLayout = dlgListView.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfBoxNum);

                // The search icon clears the popup list and refills it. In unsent mode it reads
                // the local database, with a blank search text replaced by "%". In sent mode it
                // asks the server, with a blank text sent as "".
                tfBoxNum.setOnRightIconClickListener(v -> {
                    view.clear();
                    if (!listener.YN_TRANS) {
                        // 미전송 데이터는 로컬 DB에서 검색
                        Observable.fromCallable(() -> database.wmsDao().getHandWrittenTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), dtFrom, dtTo, "N", "F1"))
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<List<WorkTempTuple>>(context) {
                                    @Override
                                    protected void onHandleSuccess(List<WorkTempTuple> data) {
                                        // Local results are always drawn as unsent ("N") rows;
                                        // notifying afterwards updates the total field.
                                        for (WorkTempTuple datum : data) {
                                            displayTransPopupListView(view, datum, false);
                                        }
                                        view.notifyDataSetChanged();
                                        onDlgComponentChangeNotify(context, view, listener.YN_TRANS);
                                    }
                                });
                    } else {
                        // The server call goes through preProcess before the NetworkObserver
                        // handles the JSON array.
                        RxDataManager.getInstance()
                                .preProcess(RxDataManager.getInstance().wms_handWrittenScan_getTransList(dtFrom, dtTo, StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText()))
                                .subscribe(new NetworkObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray arr) {
                                        for (JsonElement e : arr) {
                                            // Each server element is mapped to a tuple and drawn
                                            // as a sent ("Y") row.
                                            WorkTempTuple tuple = makeJsonArrayToTupleObj(e);
                                            displayTransPopupListView(view, tuple, true);
                                        }
                                        view.notifyDataSetChanged();
                                        onDlgComponentChangeNotify(context, view, listener.YN_TRANS);
                                    }
                                });
                    }
                    // Runs right after the request is started, not after its results arrive, so
                    // the keyboard closes at once.
                    if (tfBoxNum.isFocused()) tfBoxNum.hideSoftInputAndClearFocus();
                });
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView view, boolean flag) {
                // The total is the popup list's row count, formatted by DefCommon.formatDecimal.
                tfTotalBill.setText(DefCommon.formatDecimal(view.getCount()));
                if (tfTotalBill.isFocused()) tfTotalBill.hideSoftInputAndClearFocus();
                else if (tfBoxNum.isFocused()) tfBoxNum.hideSoftInputAndClearFocus();
            }
        });

        // Type "F1" narrows the status counts to this screen's bills.
        return database.wmsDao().getHandwrittenScanTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dtFrom, dtTo, "F1");
    }

    /**
     * Column layout of the transmission popup. CD_TARGET and DS_REMARK are hidden but still filled
     * by displayTransPopupListView, so their values travel with each row.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * The online redraw asks for every server bill in the range, with "%" as the search text.
     */
    @Override
    public Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView view, String dtFrom, String dtTo) {
        return RxDataManager.getInstance().wms_handWrittenScan_getTransList(dtFrom, dtTo, "%");
    }

    /**
     * Draws the unsent local bills of the range. It returns false when there are none and true
     * once rows are added; it does not notify the list itself.
     */
    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView view, String dtFrom, String dtTo) {
        List<WorkTempTuple> tuples = database.wmsDao().getHandWrittenTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", dtFrom, dtTo, "N", "F1");
        if (tuples.size() == 0) {
            return false;
        } else {
            for (WorkTempTuple tuple : tuples) {
                displayTransPopupListView(view, tuple, false);
            }
            return true;
        }
    }

    /**
     * Maps one server JSON element onto the tuple fields the popup rows use. The server's DT_BILL
     * goes into DT_WORK; style, color and size are not filled.
     */
    final WorkTempTuple makeJsonArrayToTupleObj(JsonElement e) {
        WorkTempTuple tuple = new WorkTempTuple();
        tuple.DT_WORK = DefRest.getString(e, "DT_BILL");
        tuple.CD_WORKBILL = DefRest.getString(e, "CD_WORKBILL");
        tuple.CD_WAREHOUSE = DefRest.getString(e, "CD_WAREHOUSE");
        tuple.QTY = DefRest.getInt(e, "QTY");
        tuple.DT_TRANS = DefRest.getString(e, "DT_TRANS");
        tuple.DS_TRANS = DefRest.getString(e, "DS_TRANS");
        tuple.CD_SENDBILL = DefRest.getString(e, "CD_SENDBILL");
        tuple.DS_REMARK = DefRest.getString(e, "DS_REMARK");
        return tuple;
    }

    /**
     * Builds one popup row. The DT_BILL and CD_BILL cells are read back later as the bill key by
     * onLocalDeleteButtonClicked and onPreSendExecLocalDatabase, so they must hold the work date
     * and work number.
     */
    final void displayTransPopupListView(UsListView listView, WorkTempTuple tuple, boolean ynTrans) {
        Row row = listView.newRow();
        row.cell(DefHeader.YN_TRANS).setText(ynTrans ? "Y" : "N");
        // Fixed job label for every row of this screen.
        row.cell(DefHeader.DS_WORK).setText("박스별수기스캔");
        row.cell(DefHeader.DT_BILL).setText(tuple.DT_WORK);
        row.cell(DefHeader.CD_BILL).setText(tuple.CD_WORKBILL);
        row.cell(DefHeader.CD_WAREHOUSE).setText(tuple.CD_WAREHOUSE);
        row.cell(DefHeader.QT).setIntText(tuple.QTY);
        row.cell(DefHeader.DT_TRANS).setText(tuple.DT_TRANS);
        row.cell(DefHeader.DS_TRANS).setText(tuple.DS_TRANS);
        // The server-side send bill number goes into the hidden CD_TARGET column.
        row.cell(DefHeader.CD_TARGET).setText(tuple.CD_SENDBILL);
        row.cell(DefHeader.DS_REMARK).setText(tuple.DS_REMARK);
    }

    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object o) {
        // Anything other than a JsonArray draws nothing.
        if (o instanceof JsonArray) {
            JsonArray arr = (JsonArray) o;
            for (JsonElement e : arr) {
                WorkTempTuple t = makeJsonArrayToTupleObj(e);
                displayTransPopupListView(listView, t, true);
            }
        }
    }

    /**
     * Deletes the local masters of the selected rows, keyed by date, work number and "F1". It
     * returns true only when the deleted count equals the row count; for example, 3 selected rows
     * with 2 deleted gives false.
     */
    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rows) {
        List<WorkTempMaster> masters = new ArrayList<>();
        for (Row row : rows) {
            masters.add(new WorkTempMaster(row.cell(DefHeader.DT_BILL).getText(),
                    row.cell(DefHeader.CD_BILL).getText(),
                    "F1"));
        }

        int effected = database.commonDao().deleteWorkTempMasters(masters);
        Log.d(getClass().getSimpleName(), "effected -> " + effected);
        return effected == rows.size();
    }

    /**
     * Builds the send payload from local data: one BarcodeSend per selected row, filled with that
     * bill's stored detail lines. The customer code is sent in CD_WAREHOUSE.
     */
    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rows, boolean stautsInquiryCall) {
        UsList<BarcodeSend> data = new UsList<>();
        CommonDao commonDao = database.commonDao();
        for (Row row : rows) {
            String dtbill = row.cell(DefHeader.DT_BILL).getText();
            String cdbill = row.cell(DefHeader.CD_BILL).getText();

            BarcodeSend s = new BarcodeSend<>();
            s.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
            s.DT_YYMMDD = dtbill;
            s.CD_BILLNO = cdbill;
            // s is a raw BarcodeSend, so lines are added to INFO through a raw UsList cast.
            s.INFO = new UsList<Scs<Info_QtyTarget>>();

            // Loads every detail line of this bill for the current company, department, customer,
            // user and device.
            List<WorkTempTuple> tuples = commonDao
                    .getWorkTempBill(DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            dtbill,
                            cdbill,
                            "F1");
            for (WorkTempTuple tuple : tuples) {
                Scs<Info_QtyTarget> scs = new Scs<>();
                scs.CD_STYLE = tuple.CD_STYLE;
                scs.CD_COLOR = tuple.CD_COLOR;
                scs.CD_SIZE = tuple.CD_SIZE;
                scs.INFO = new Info_QtyTarget();
                // The scanned barcode travels in TEMP0 next to the quantity.
                scs.INFO.TEMP0 = tuple.DS_PROD_BARCODE;
                scs.INFO.QTY = tuple.QTY;
                ((UsList) s.INFO).add(scs);
            }
            data.add(s);
        }
        return data;
    }

    /**
     * Posts the payload built by onPreSendExecLocalDatabase or trans; the server answers with one
     * apply result per bill.
     */
    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object postData, boolean trans) {
        return RxDataManager.getInstance().wms_handWrittenScan_postTrans((UsList) postData);
    }

    /**
     * For each returned bill, writes the send number, the "Y"/"N" apply flag, INFO and the message
     * into the local master. It returns true only when every bill applied; otherwise it shows a
     * per-bill result dialog and returns false. A non-UsList argument returns false.
     */
    @Override
    public boolean onSendResult(Context context, WorkDatabase database, Object o, boolean inquiryCall) {
        if (o instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> data = (UsList<BarcodeSend<Info_Apply<String>>>) o;
            // find returns null when no bill failed, so error is true as soon as one bill has
            // YN_APPLY false.
            boolean error = data.find(e -> !e.INFO.YN_APPLY) != null;
            List<Observable<Integer>> list = new ArrayList<>();
            for (BarcodeSend<Info_Apply<String>> row : data) {
                list.add(Observable.fromCallable(() -> database
                        .commonDao()
                        .updateWorkTypeMaster(DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                row.DT_YYMMDD,
                                row.CD_BILLNO,
                                "F1",
                                row.CD_SENDBILL,
                                row.INFO.YN_APPLY ? "Y" : "N",
                                row.INFO.INFO,
                                row.INFO.DS_MSG)));
            }
            // The local updates run in the background and are not waited for, so the method
            // returns before they finish.
            Observable.merge(list).compose(RxUtil.applyScheduler()).subscribe();

            // The result dialog is shown only when at least one bill failed.
            if (!error) return true;

            // Top list shows each bill with its outcome; the bottom list shows the server message
            // of the selected failed bill.
            UsDlgListView.build(context, (dialog, listView) -> {
                UsListView detailView = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                // Zero height with weight 1 lets the detail list fill the space the dialog leaves
                // free.
                detailView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)));
                detailView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                listView.setAdapter(adapter -> adapter
                        .addHeader(DefHeader.DT_BILL)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150).setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                        .setOnRowSelctedChangeListener((prevRow, currentRow) -> {
                            // Clears first, so a successful bill shows an empty detail list
                            // instead of the previous message.
                            detailView.clear();
                            // The tag is the BarcodeSend stored on the row when the rows are built
                            // below.
                            BarcodeSend<Info_Apply<String>> tag = (BarcodeSend<Info_Apply<String>>) currentRow.getTag();
                            if (!tag.INFO.YN_APPLY) {
                                detailView.newRow()
                                        .cell(DefHeader.DS_REMARK).setText(tag.INFO.DS_MSG);
                            }
                            detailView.notifyDataSetChanged();
                        })
                        .isSelectRow(true));

                for (BarcodeSend<Info_Apply<String>> item : data) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(item.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(item.CD_BILLNO);
                    row.cell(DefHeader.DS_TRANS).setText(item.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                    row.setTag(item);
                    // Green or red row background follows the bill's apply flag.
                    if (item.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                    else row.setErrorBackgroundColor();
                }
                listView.notifyDataSetChanged();
            }).setTitle(R.string.dlg_title_trans_result)
                    .removeNegativeButton()
                    .show();
        }
        return false;
    }

    /**
     * Cancel results are not handled on this screen; it always returns false.
     */
    @Override
    public boolean onCancelResult(Context context, WorkDatabase database, Object o) {
        return false;
    }

    /**
     * No online cancel request exists for this screen, so it returns null.
     */
    @Override
    public <T> Observable<BaseResponse<T>> onOnlineCancelButtonClicked(Context context, RowList rows) {
        return null;
    }

    /**
     * Collects every local bill in the range, sent or unsent ("%"), into a CheckOnlineWork under
     * this screen's business name for comparison with the server.
     */
    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dtFrom, String dtTo) {
        CheckOnlineWork work = new CheckOnlineWork(getBusinessName());

        List<WorkTempTuple> tuples = database.commonDao()
                .getWorkTempTransList(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        "%",
                        dtFrom,
                        dtTo,
                        "%",
                        "F1");
        for (WorkTempTuple tuple : tuples) {
            Bill bill = new Bill<>();
            bill.TP_BILL = "F1";
            bill.DT_BILL = tuple.DT_WORK;
            bill.CD_BILL = tuple.CD_WORKBILL;
            // The warehouse code is carried in CD_CUSTOMER and the send bill number in CD_TARGET.
            bill.CD_CUSTOMER = tuple.CD_WAREHOUSE;
            bill.CD_TARGET = tuple.CD_SENDBILL;
            // YN_RFID holds the local send flag here; it is true only when YN_TRANS is exactly
            // "Y".
            bill.YN_RFID = StringUtils.equals(tuple.YN_TRANS, "Y");
            work.LOCAL_BILLS.add(bill);
        }

        return work;
    }

    /**
     * Matches each local bill to a server bill with the same date and work number. Where the send
     * flags differ, it rewrites the local master and appends a line to the item's result text.
     * Local bills with no server match are left alone.
     */
    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork local, WorkCheckItem item, CheckOnlineWork server) {
        for (Bill localBill : local.LOCAL_BILLS) {
            Bill serverBill = server.LOCAL_BILLS.find(e -> StringUtils.equals(e.DT_BILL, localBill.DT_BILL) && StringUtils.equals(e.CD_BILL, localBill.CD_BILL));
            if (serverBill != null) {
                Boolean ynTrans;
                String text;

                // Bills whose flags agree are skipped, so only mismatches produce a database write
                // and a result line.
                if (localBill.YN_RFID != serverBill.YN_RFID) {
                    // 전송 상태가 불일치하면 로컬 DB의 전송 상태를 갱신한다.
                    if (localBill.YN_RFID) {
                        ynTrans = true;
                        text = "미전송에서 전송으로 업데이트";
                    } else {
                        ynTrans = false;
                        text = "전송에서 미전송으로 업데이트";
                    }

                    // Lines are joined with newlines, and an empty result starts without one, so
                    // three changed bills give three lines.
                    item.setDsResult((StringUtils.isBlank(item.getDsResult()) ? "" : item.getDsResult() + "\n")
                            + "작업일: " + localBill.DT_BILL + ", 작업번호: " + localBill.CD_BILL + " >> " + text);

                    // When ynTrans is false, the send bill number is cleared to "". The current
                    // time in yyyyMMdd_HHmmss format fills the field that onSendResult fills with
                    // the server's INFO.
                    database.commonDao().updateWorkTypeMaster(DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            localBill.DT_BILL,
                            localBill.CD_BILL,
                            "F1",
                            ynTrans ? localBill.CD_TARGET : "",
                            ynTrans ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            text);
                }
            }
        }
        return item;
    }

    /**
     * Removes old masters and details up to dtTo for "F1". A null ynTrans matches any flag ("%"),
     * true only "Y" and false only "N".
     */
    @Override
    public void onDeleteLocalOldDatas(WorkDatabase database, String dtTo, Boolean ynTrans) {
        database.commonDao().onOldDataDeleteWorkTempMasters(dtTo, ynTrans == null ? "%" : ynTrans ? "Y" : "N", "F1");
        database.commonDao().onOldDataDeleteWorkTempDetails(dtTo, ynTrans == null ? "%" : ynTrans ? "Y" : "N", "F1");
    }

    /**
     * Business name used as the key of the CheckOnlineWork built in onGetOnlineWorkCheckBills.
     */
    @Override
    public String getBusinessName() {
        return "WMS_HAND_WRITTEN_SCAN";
    }

    @Override
    public int getWorkNameRes() {
        return R.string.scanner_option_title_wms_hand_written_scan;
    }

    @Override
    public void setWorkNameText(String text) {
        mWorkTitleText = text;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Exposes the live product list, not a copy, to the base class.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * No state is kept across recreation: restore does nothing and save reports false.
     */
    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    /**
     * A true contract collapses the panel; false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    /**
     * Returns false for this screen's check of the RFID code table.
     */
    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Touching elsewhere drops focus from the dropdown, or else hides the keyboard of the barcode
     * field; only one of the two is handled per touch.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDatePicker == null) return;

        if (mDropDownWorkNumber.isFocused())
            mDropDownWorkNumber.clearFocus();
        else if (mTfBarcode.isFocused())
            mTfBarcode.hideSoftInputAndClearFocus();
    }

    /**
     * Left empty; this screen takes product codes through onScannerBarcode.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    /**
     * After the base setup, it configures the scanner with this work's option and the default
     * filter, turns continuous reading off and reports true whatever connected is.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);

        return true;
    }

    /**
     * Also called after saving, sending, deleting or choosing "(NEW)": it empties the screen and
     * reloads the work numbers for the current date.
     */
    @Override
    public void onCustomerDepartChanged() {
        if (mDatePicker == null) return;

        billClear();
        refreshWorkBill();
    }

    /**
     * Re-enables save and send because searchWorkBill disables them for a bill that is already
     * sent.
     */
    private void billClear() {
        mCountTextView.clear();
        mTfBarcode.setText("");
        mProductList.clear();
        mListView.clear();
        mBtnSave.setEnabled(true);
        mBtnTrans.setEnabled(true);
        setCountText();
    }

    final void setCountText() {
        // Shows the sum of qty over all products; two products with qty 3 and 2 show a total of 5.
        mCountTextView.setText(String.format("총 수량: %s", DefCommon.formatDecimal(mProductList.sum(e -> e.qty))));
    }

    /**
     * The DAOs are set before anything else because refreshWorkBill at the end uses mWmsDao.
     */
    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        mCommonDao = WorkDatabase.getWorkDatabase(root, null).commonDao();
        setBottomButtonToClear(() -> mProductList.size() > 1);
        // Save asks for confirmation and then saves without sending.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> save(false, null))
                .setTitle(R.string.text_notice)
                .setMsg(R.string.msg_confirm_save)
                .setNegativeButton()
                .show());
        // Send asks for confirmation and then runs trans, which saves first.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> UsMaterialDlgSimple.build(root, this::trans)
                .setTitle(R.string.text_notice)
                .setMsg(R.string.msg_confirm_trans)
                .setNegativeButton()
                .show());
        setBottomButtonToClose(mProductList);

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);
        // The adapter is bound to mProductList; its displayProduct below decides how a product
        // becomes a row.
        mListView.setAdapter(new UsListView.OnProductAdapterInitialize<String>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150))
                        .addHeader(DefHeader.QTY)
                        .setOnRowLongClickListener(row -> {
                            // The tag is the Product stored in displayProduct, so edits change the
                            // list entry itself.
                            Product<String> tag = (Product<String>) row.getTag();
                            UsMaterialDlgSimple.build(root).setItems(new UsMaterialDlgSimple.OnItemClickListener() {
                                @Override
                                protected int[] res() {
                                    return new int[]{R.string.common_modify, R.string.common_line_delete};
                                }

                                @Override
                                protected void onItemClick(int which, String item) {
                                    // which holds the string resource id from res(), so the cases
                                    // switch on those ids.
                                    switch (which) {
                                        case R.string.common_line_delete:
                                            // Lines can only be deleted while save is enabled,
                                            // that is, while the loaded bill is not marked sent.
                                            if (mBtnSave.isEnabled()) {
                                                mProductList.remove(tag);
                                                mListView.reDraw();
                                                setCountText();
                                            }
                                            break;
                                        case R.string.common_modify:
                                            // Opens a quantity editor with a read-only current
                                            // value and a minus, number field and plus row; the
                                            // product changes only when the positive button is
                                            // pressed.
                                            UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                                                UsEditText etInspQty = new UsEditText(root);
                                                LinearLayout linearLayout;
                                                UsTextField tfTargetQty;
                                                UsThemedButton btnMinus = new UsThemedButton(root);
                                                UsThemedButton btnPlus = new UsThemedButton(root);

                                                @Override
                                                public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                                                    tfTargetQty = dialog.addView(UsTextField.class);
                                                    tfTargetQty.setTitle("현재 수량");

                                                    tfTargetQty.setReadOnly(true);
                                                    tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, tag) + " : 현재 수량 => " + tag.qty);
                                                    tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                                    linearLayout = dialog.addView(LinearLayout.class);
                                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                    linearLayout.setGravity(Gravity.CENTER);

                                                    btnMinus.setWidth(80);
                                                    btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                    btnMinus.setText(R.string.common_minus);
                                                    linearLayout.addView(btnMinus);

                                                    etInspQty.setMinimumWidth(200);
                                                    etInspQty.setTitleWeight(0.3f);
                                                    etInspQty.setText(Integer.toString(tag.qty));
                                                    etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                    etInspQty.setUseNumberFormat(true);
                                                    etInspQty.setGravity(Gravity.CENTER);
                                                    etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                                        @Override
                                                        public void afterTextChanged(Editable s) {
                                                            // The listener removes itself before setText so its
                                                            // own change does not call it again, strips the
                                                            // commas that number formatting adds ("1,200"
                                                            // becomes "1200") and puts the cursor at the end
                                                            // before adding itself back.
                                                            etInspQty.getEditText().removeTextChangedListener(this);
                                                            etInspQty.setText(s.toString().replace(",", ""));
                                                            etInspQty.setSelectLast();
                                                            etInspQty.addTextChangedListener(this);
                                                        }
                                                    });
                                                    // The editor's number range is 0 to 10000, the same
                                                    // bound the plus button checks.
                                                    etInspQty.setMinMaxValue(0, 10000);
                                                    linearLayout.addView(etInspQty);


                                                    btnPlus.setWidth(80);
                                                    btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                    btnPlus.setText(R.string.common_plus);
                                                    linearLayout.addView(btnPlus);

                                                    // Minus stops at zero: "1" becomes "0" and "0" stays
                                                    // as it is.
                                                    btnMinus.setOnClickListener(v -> {
                                                        if (parseQty(etInspQty.getText()) > 0)
                                                            etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) - 1));
                                                    });

                                                    // Plus stops at 10000 and shows a limit message
                                                    // instead of going past it.
                                                    btnPlus.setOnClickListener(v -> {
                                                        if (parseQty(etInspQty.getText()) < 10000)
                                                            etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) + 1));
                                                        else
                                                            toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                                    });
                                                    // The dialog's own list is hidden because only the
                                                    // custom views above are used.
                                                    listView.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onPositiveButtonClicked(UsListView listView) {
                                                    // A negative value is clamped to 0, and 0 removes
                                                    // the product and redraws the whole list; any other
                                                    // value updates only its row.
                                                    tag.qty = Math.max(parseQty(etInspQty.getText()), 0);
                                                    if (tag.qty == 0) {
                                                        mProductList.remove(tag);
                                                        mListView.reDraw();
                                                    } else {
                                                        mListView.displayObject(tag);
                                                    }
                                                    setCountText();
                                                }
                                            })
                                                    .show();
                                            break;
                                    }
                                }
                            }).setNegativeButton().show();
                            return true;
                        })
                        .isHaveFooter(true)
                        .isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<String> product) {
                // Finds an existing row by product. A new one is inserted at the top and tagged
                // with the product, and the quantity cell is refreshed in both cases.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow(0);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(product);
                }
                row.cell(DefHeader.QTY).setIntText(product.qty);
            }
        });


        // With an empty field the icon opens product search. Otherwise the typed text goes to
        // UsFunction.existSearchOrAction with onScannerBarcode as the action and the search dialog
        // as the fallback.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, result -> DefStaticDlg.showSearchProduct(root, item -> {
                    onScannerBarcode(item);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }

        });

        // Choosing a work number loads that bill, or resets the screen for "(NEW)".
        mDropDownWorkNumber.setItemClickListener(item -> searchWorkBill(item));

        mBtnTrans.setVisibility(View.GONE);

        setCountText();
        refreshWorkBill();
    }

    /**
     * Counts one scan of a barcode. A product already holding this barcode is reused. Otherwise
     * the product is looked up by barcode on a background thread and checked with the warehouse
     * brand style check. Any failure is reported to ACRA, unless it is a ProductConvertException,
     * and its message is shown.
     */
    @Override
    public void onScannerBarcode(String text) {
        // This lookup runs on the calling thread before the background work starts.
        Product<String> found = mProductList.find(e -> !StringUtils.isBlank(e.INFO) && StringUtils.equals(e.INFO, text));
        Observable.fromCallable(() -> {
            Product<String> product = found;
            if (product == null) {
                // 신규 Barcode 등록
                JsonObject json = DefStaticQueryService.CMN.getProductByBarcode(text).execute();
                CompanyUtils.DokLipMun.getInstance().checkWarehouseBrandStyle(json);
                product = new Product<>(json);
            }
            return product;
        })
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(e -> {
                    if (ACRA.isInitialised() && !(e instanceof ProductConvertException))
                        ACRA.getErrorReporter().handleSilentException(e);
                    toastOrDlgShowWithSound(true, true, false, e.getMessage());
                    // The empty Product has no style, so the success handler below plays the fail
                    // sound and adds nothing.
                    return new Product<>(null, null, null);
                }).subscribe(new LocalDbObserver<Product<String>>(root) {
                    @Override
                    protected void onHandleSuccess(Product<String> data) {
                        // A non-blank style is the sign of a usable product; it picks the beep or
                        // the fail sound.
                        boolean result = !StringUtils.isBlank(data.style);
                        ScannerHelper.playSound(result ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                        if (result) {
                            // A product found by barcode already has a non-blank INFO, so a blank
                            // INFO marks one built from the lookup.
                            if (StringUtils.isBlank(data.INFO)) {
                                // Checks the list again because it may have gained this barcode
                                // while the lookup ran, for example on a quick second scan;
                                // without this, two rows would hold the same barcode.
                                Product<String> existing = mProductList.find(e -> !StringUtils.isBlank(e.INFO) && StringUtils.equals(e.INFO, text));
                                if (existing != null) {
                                    data = existing;
                                } else {
                                    data.INFO = text;
                                    mProductList.add(data);
                                }
                            }
                            // Every accepted scan adds one, so the third scan of one barcode shows
                            // qty 3.
                            data.qty++;
                            mListView.displayObject(data);
                            setCountText();
                        }
                    }
                });
    }

    /**
     * Null or blank text gives 0; commas and outer spaces are removed, so "1,250" gives 1250.
     * Other non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    private int parseQty(String text) {
        String digits = text == null ? "" : text.replace(",", "");
        return StringUtils.isBlank(digits) ? 0 : Integer.parseInt(digits.trim());
    }

    private void refreshWorkBill() {
        refreshWorkBill(mDatePicker.getDateText());
    }

    /**
     * Loads the work numbers saved for the date and shows each one as code and display text in the
     * dropdown. On failure it shows a message and then returns to the initial fragment.
     */
    private void refreshWorkBill(String dateText) {
        Observable.fromCallable(() -> mWmsDao.getHandWrittenScanWorkSequences(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                dateText))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> data) {
                        UsList<CDS> items = new UsList<>(list -> {
                            for (WorkInfo item : data) {
                                list.add(new CDS(item.CD_BILL, item.DS_BILL));
                            }
                        });
                        mDropDownWorkNumber.setAdapterItems(items);
                    }

                    @Override
                    protected void onHandleError(Throwable e, String message) {
                        toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
                    }
                });
    }

    /**
     * The "(NEW)" entry starts an empty bill instead of loading one. Any other entry clears the
     * screen and reloads that bill's stored lines for the picked date.
     */
    private void searchWorkBill(CDS workBill) {
        if (StringUtils.equals(workBill.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        billClear();

        Observable.fromCallable(() -> mCommonDao.getWorkTempBill(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                mDatePicker.getDateText(),
                workBill.getCode(),
                "F1"))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkTempTuple>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkTempTuple> data) {
                        ScannerHelper.playSound(data.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                        if (data.size() == 0) {
                            toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                        } else {
                            // Only the first line's YN_TRANS is checked; if it is "Y", save and
                            // send are disabled for the whole bill.
                            boolean start = true;
                            for (WorkTempTuple e : data) {
                                if (start) {
                                    // 이미 전송된 작업이면 저장/전송 버튼 비활성화.
                                    if (StringUtils.equals(e.YN_TRANS, "Y")) {
                                        mBtnTrans.setEnabled(false);
                                        mBtnSave.setEnabled(false);
                                    }
                                    start = false;
                                }

                                Product<String> product = new Product<>(e.CD_STYLE, e.CD_COLOR, e.CD_SIZE);
                                // Restoring the stored barcode into INFO lets later scans of the
                                // same code add to this product instead of creating a new one.
                                product.INFO = e.DS_PROD_BARCODE;
                                product.qty = e.QTY;
                                mProductList.add(product);
                            }
                            mListView.reDraw();
                            setCountText();
                        }
                    }
                });
    }

    /**
     * Needs a selected work number with a non-blank code. It writes a master (picked date, that
     * code, "F1", customer code as warehouse, unsent) and one detail per product, replacing any
     * earlier copy of the bill.
     */
    private void save(boolean trans, Action.P0 transAction) {
        if (mDropDownWorkNumber.getSelectedCDS() == null ||
                StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode())) {
            toastOrDlgShowWithSound(true, false, false, "작업번호를 불러오지 못했습니다.");
            return;
        }

        WorkTempMaster master = new WorkTempMaster(mDatePicker.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode(), "F1");
        master.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        master.YN_TRANS = "N";

        // fromCallable is lazy, so neither insert runs until the concat below subscribes.
        Observable<Long> masterInset = Observable.fromCallable(() -> mCommonDao.insertWorkTempMaster(master));
        Observable<List<Long>> detailInsets = Observable.fromCallable(() -> {
            List<WorkTempDetail> list = new ArrayList<>();
            int noLine = 1;
            for (Product<String> p : mProductList) {
                WorkTempDetail detail = new WorkTempDetail(master.DT_WORK, master.CD_WORKBILL, master.CD_WORKTYPE);
                detail.NO_LINE = noLine;
                detail.CD_STYLE = p.style;
                detail.CD_COLOR = p.color;
                detail.CD_SIZE = p.size;
                detail.DS_PROD_BARCODE = p.INFO;
                detail.QTY = p.qty;
                list.add(detail);
                noLine++;
            }
            return mCommonDao.insertWorkTempDetails(list);
        });

        // concat runs the steps one after another: the existing master is removed before the new
        // master and details are inserted.
        Observable.concat(delete(false, master), masterInset, detailInsets)
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object data) {
                        finished++;
                        // delete emits an Integer, which is neither a List nor a Long, so it only
                        // raises finished. The insert results add their Long values to successCnt.
                        if (data instanceof List) for (Long item : (List<Long>) data) successCnt += item;
                        else if (data instanceof Long) successCnt += (long) data;
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();

                        // Success needs all three steps to have emitted and a positive sum from
                        // the inserts.
                        if (successCnt > 0 && finished == 3) {
                            if (!trans) {
                                // A plain save shows the work number and resets the screen; a save
                                // for sending runs the send step instead.
                                toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n전표번호: [%s]", master.CD_WORKBILL));
                                onCustomerDepartChanged();
                            } else if (transAction != null)
                                transAction.apply();
                        }
                    }

                    // On any error the master is deleted again, ignoring that result, so a partly
                    // written bill is removed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
                    }
                });
    }

    /**
     * Saves the current bill and, once the save succeeds, posts it as one BarcodeSend built from
     * the screen's date, work number and products.
     */
    private void trans() {
        save(true, () -> {
            UsList postData = new UsList<>(a -> {
                BarcodeSend s = new BarcodeSend<>();
                s.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
                s.DT_YYMMDD = mDatePicker.getDateText();
                s.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
                s.INFO = new UsList<>();
                for (Product<String> product : mProductList) {
                    Scs<Info_QtyTarget> scs = new Scs<>();
                    scs.CD_STYLE = product.style;
                    scs.CD_COLOR = product.color;
                    scs.CD_SIZE = product.size;
                    scs.INFO = new Info_QtyTarget();
                    scs.INFO.TEMP0 = product.INFO;
                    scs.INFO.QTY = product.qty;
                    ((UsList) s.INFO).add(scs);
                }
                a.add(s);
            });

            mRxDataManager.preProcess(onSendButtonClicked(root, postData, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> data) {
                            // onSendResult records the flags locally and shows the failure dialog
                            // itself, so only full success shows the completion message with the
                            // first returned bill number.
                            if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), data, false)) {
                                toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", data.get(0).CD_BILLNO));
                                onCustomerDepartChanged();
                            }
                        }
                    });
        });
    }

    /**
     * Returns a lazy delete of the master. When deleteCall is true it also runs the delete right
     * away, then shows a message if a row went and resets the screen; save passes false, so there
     * only the caller's subscription runs it.
     */
    private Observable<Integer> delete(boolean deleteCall, WorkTempMaster master) {
        Observable<Integer> observable = Observable.fromCallable(() -> mCommonDao.deleteWorkTempMaster(master));
        if (deleteCall) {
            observable
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer data) {
                            // The deleted message appears only when at least one row was removed,
                            // but the screen is reset either way.
                            if (data > 0)
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);

                            onCustomerDepartChanged();
                        }
                    });
        }
        return observable;
    }
}
