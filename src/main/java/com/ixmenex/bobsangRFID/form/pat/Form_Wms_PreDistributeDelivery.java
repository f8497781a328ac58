/*
 * Runs a scan screen that pairs temporary-shop box barcodes with delivery waybill numbers for one
 * chosen shop and re-delivery date. It stores the pairs as local work bills under work type "A3"
 * and posts them to the server. It also implements the callbacks a shared transfer form uses to
 * list, send, cancel, check and purge those bills. The user picks a date and shop in a dialog,
 * which loads the expected boxes into mDistributeItems. Scans then fill mTfTempShopCode and
 * mTfWaybill in turn, and onScannerBarcode checks each pair against the local database before
 * writing the waybill onto the matching item. save deletes any master for the selected work
 * number, then inserts a new master and its detail lines, and trans runs save first and posts the
 * same pairs once it succeeds.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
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
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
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
import com.ixmenex.common.model.Wms.WmsPreDistribute;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.WmsPreDistributeItem;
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

/**
 * Acts as both the scan fragment and the OnlineCheckableLocalWork provider, so one instance
 * answers the scan screen and the shared transfer and online-check flows. Most local queries it
 * issues are scoped by the DefSetting company, department, customer, user and equipment values
 * plus the fixed work type "A3".
 */
@LayoutById(R.layout.form_wms_predistributedelivery)
public class Form_Wms_PreDistributeDelivery extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork {
    //region @ViewById
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;
    /**
     * Lists the work numbers saved locally for the date in mDatePicker; refreshWorkBill fills it.
     * Its selected code is the bill number used by save, trans and the waybill check in
     * onScannerBarcode.
     */
    @ViewById(R.id.dropDownWorkNumber)
    private UsDropDownField mDropDownWorkNumber;
    /**
     * First scan slot: holds the temp-shop barcode after a first scan matches a loaded item, and
     * is cleared only when a matching waybill has been written onto that item.
     */
    @ViewById(R.id.tfTempShopCode)
    private UsTextField mTfTempShopCode;
    /**
     * Second scan slot: receives the next barcode once mTfTempShopCode is filled; cleared together
     * with the first slot after a successful match.
     */
    @ViewById(R.id.tfWaybill)
    private UsTextField mTfWaybill;
    /**
     * Shows the total box count and the count of boxes that have both a temp-shop barcode and a
     * waybill; setCountText writes it.
     */
    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;
    /**
     * Holds the chosen shop as a CDS. While its CDS is null, both scanning and saving are refused
     * with a prompt; textFieldClear sets it back to null.
     */
    @ViewById(R.id.tfShop)
    UsTextField mTfShop;
    /**
     * Supplies the work date used as the bill date when loading work numbers, reloading a bill,
     * saving and sending.
     */
    @ViewById(R.id.datePicker)
    UsDatePicker mDatePicker;
    /**
     * Shows one row per entry of mDistributeItems; each row is tagged with its item so the adapter
     * can find and update it.
     */
    @ViewById(R.id.listView)
    private UsListView mListView;
    //endregion

    private WmsDao mWmsDao;
    /**
     * Both DAOs are taken from the shared WorkDatabase in onAfterViews, so they are null until
     * that method has run.
     */
    private CommonDao mCommonDao;

    private String mWorkTitleText;
    /**
     * Disabled when every loaded box already has a waybill or a reloaded bill is already
     * transferred; billClear enables it again.
     */
    private Button mBtnSave;
    /**
     * Hidden in onAfterViews, but still enabled and disabled together with mBtnSave by the same
     * code paths.
     */
    private Button mBtnTrans;


    /**
     * Set from the row chosen in the shop dialog (through searchDeliveryInformation) or from
     * CD_TEMP3 of a reloaded bill, and reset to null by textFieldClear. save writes it to each
     * detail's CD_TEMP3, and trans sends it as REF_DT_YYMMDD.
     */
    private String DT_DELIVERY; // 재출고일자 (저장, 전송할때도 필요)


    /**
     * Holds one entry per expected temp-shop box for the current shop and date. The list view, the
     * counters, save and trans all read from it, and getCollection hands out this same list.
     */
    UsList<WmsPreDistributeItem> mDistributeItems = new UsList<>();

    /**
     * Lets the shared form code recognise listeners of this form's own nested FormListener type
     * among the ones registered with ProjectManager.
     */
    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof FormListener;
    }

    /**
     * Registers an anonymous FormListener with ProjectManager, then returns the transfer status
     * the WMS DAO computes for "A3" bills in the date range. The listener's fields are created
     * only in onAdditionalDlgListView, so onTransTypeChanged and onDlgComponentChangeNotify rely
     * on that method having run first.
     */
    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase database, String dateFrom, String dateTo) {
        ProjectManager.addDefaultFormListener(new FormListener() {
            // Popup widgets built by onAdditionalDlgListView and shared by the other two callbacks
            // of this listener.
            UsTextField tfTotalBill;
            UsTextField tfBoxNum;
            LinearLayout linearLayout;

            @Override
            public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton btnTrans, UsButton btnNTrans) {
                // Switching between transferred and not-transferred views resets the total and the
                // search text. The extra button stays visible only for the not-transferred view,
                // where ynTrans is false.
                tfTotalBill.setText("0");
                tfBoxNum.setText("");
                btnNTrans.setVisibility(ynTrans ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView usDlgListView, UsDatePicker usDatePicker, Form_Def_Cmn_Trans.TransPopupListener onTransPopupListener) {

                // Converts 50 dp to pixels for the row height; for example, at a display density
                // of 2.0 this gives 100 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

                tfTotalBill = new UsTextField(context);
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                // A width of 0 with weight 1 makes the field take the full width of its horizontal
                // row.
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1.0f));

                // Each field gets its own horizontal row in the dialog, so linearLayout is
                // reassigned for the second field.
                linearLayout = usDlgListView.addView(LinearLayout.class);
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

                linearLayout = usDlgListView.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfBoxNum);

                // The search icon clears the popup list and reloads it from the local database
                // when the popup shows not-transferred bills. When it shows transferred bills, it
                // reloads from the server instead.
                tfBoxNum.setOnRightIconClickListener(view -> {
                    listView.clear();

                    if (!onTransPopupListener.YN_TRANS) {
                        // A blank search box becomes the "%" wildcard so every work number
                        // matches; "N" limits the local query to not-transferred bills.
                        Observable<List<WorkTempTuple>> observable = Observable.fromCallable(() -> database.wmsDao().getPreDistributeTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER, DefSetting.EQUIP_NUM, StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), dateFrom, dateTo, "N",
                                "A3"));
                        observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkTempTuple>>(context) {
                            @Override
                            protected void onHandleSuccess(List<WorkTempTuple> list) {
                                for (WorkTempTuple entity : list) {
                                    displayTransPopupListView(listView, entity, false);
                                }

                                listView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, listView, onTransPopupListener.YN_TRANS);
                            }
                        });

                    } else {
                        RxDataManager instance = RxDataManager.getInstance();
                        // The server query gets an empty string for a blank search box, whereas
                        // the local query uses "%" and getOnlineRequestRedraw sends "%".
                        Observable<BaseResponse<JsonArray>> network = instance.wms_preDistributeDelivery_getTransList(dateFrom, dateTo, StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText());

                        instance.preProcess(network).subscribe(new NetworkObserver<JsonArray>(context) {
                            @Override
                            protected void onHandleSuccess(JsonArray result) {
                                for (JsonElement element : result) {
                                    // Server rows go through makeJsonArrayToTupleObj so both
                                    // sources share displayTransPopupListView, and each row is
                                    // flagged "Y".
                                    displayTransPopupListView(listView, makeJsonArrayToTupleObj(element), true);
                                }

                                listView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, listView, onTransPopupListener.YN_TRANS);
                            }
                        });


                    }

                    // Hides the keyboard as soon as the search has been started; the rows arrive
                    // later in the observers.
                    if (tfBoxNum.isFocused())
                        tfBoxNum.hideSoftInputAndClearFocus();
                });
            }

            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean yn_trans) {
                // The total shown is simply the number of rows now in the popup list.
                tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));

                if (tfTotalBill.isFocused())
                    tfTotalBill.hideSoftInputAndClearFocus();
                else if (tfBoxNum.isFocused())
                    tfBoxNum.hideSoftInputAndClearFocus();
            }
        });

        // Returns the status row the WMS DAO computes for "A3" bills of this company, department,
        // customer, equipment and user between dateFrom and dateTo.
        TransStatus transStatus = database.wmsDao().getPreDistributeTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.EQUIP_NUM, DefSetting.CD_USER, dateFrom, dateTo, "A3");

        return transStatus;

    }

    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        // Defines the popup columns. CD_SHOP and CD_TARGET are hidden but still hold values that
        // onPreSendExecLocalDatabase and onOnlineCancelButtonClicked read back from the selected
        // rows.
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    @Override
    public Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView transPopupListView, String params_DTFrom, String params_DTTo) {
        RxDataManager instance = RxDataManager.getInstance();
        // Asks the server for the transferred list with "%" as the work-number filter, so all
        // bills in the range come back.
        return instance.wms_preDistributeDelivery_getTransList(params_DTFrom, params_DTTo, "%");
    }

    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView listView, String params_DTFrom, String params_DTTo) {
        // Reads the not-transferred ("N") local "A3" bills in the range with no work-number
        // filter.
        List<WorkTempTuple> list = workDatabase.wmsDao().getPreDistributeTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", params_DTFrom, params_DTTo, "N", "A3");
        // Returns false when nothing was found, so the caller can tell that no rows were added.
        if (list.size() == 0) return false;

        for (WorkTempTuple entity : list) {
            displayTransPopupListView(listView, entity, false);
        }

        return true;
    }

    /**
     * Maps one server JSON object onto a WorkTempTuple, putting DT_BILL into DT_WORK so server
     * rows and local rows fill the same popup cells.
     */
    final WorkTempTuple makeJsonArrayToTupleObj(JsonElement jsonElement) {
        WorkTempTuple entity = new WorkTempTuple();
        entity.DT_WORK = DefRest.getString(jsonElement, "DT_BILL");
        entity.CD_WORKBILL = DefRest.getString(jsonElement, "CD_WORKBILL");
        entity.CD_SHOP = DefRest.getString(jsonElement, "CD_SHOP");
        entity.CD_WAREHOUSE = DefRest.getString(jsonElement, "CD_WAREHOUSE");
        entity.QTY = DefRest.getInt(jsonElement, "QTY");
        entity.DT_TRANS = DefRest.getString(jsonElement, "DT_TRANS");
        entity.DS_TRANS = DefRest.getString(jsonElement, "DS_TRANS");
        entity.CD_SENDBILL = DefRest.getString(jsonElement, "CD_SENDBILL");
        entity.DS_REMARK = DefRest.getString(jsonElement, "DS_REMARK");
        return entity;
    }

    /**
     * Appends one popup row from a tuple. yn_trans sets the transfer column, DS_WORK gets a fixed
     * label, and the tuple's CD_SENDBILL goes into the hidden CD_TARGET column.
     */
    final void displayTransPopupListView(UsListView listView, WorkTempTuple entity, boolean yn_trans) {
        Row row = listView.newRow();
        row.cell(DefHeader.YN_TRANS).setText(yn_trans ? "Y" : "N");
        row.cell(DefHeader.DS_WORK).setText("선배분출고");
        row.cell(DefHeader.DT_BILL).setText(entity.DT_WORK);
        row.cell(DefHeader.CD_BILL).setText(entity.CD_WORKBILL);
        row.cell(DefHeader.CD_SHOP).setText(entity.CD_SHOP);
        row.cell(DefHeader.CD_WAREHOUSE).setText(entity.CD_WAREHOUSE);
        row.cell(DefHeader.QT).setIntText(entity.QTY);
        row.cell(DefHeader.DT_TRANS).setText(entity.DT_TRANS);
        row.cell(DefHeader.DS_TRANS).setText(entity.DS_TRANS);
        row.cell(DefHeader.CD_TARGET).setText(entity.CD_SENDBILL);
        row.cell(DefHeader.DS_REMARK).setText(entity.DS_REMARK);
    }

    /**
     * Only a JsonArray result adds rows; any other result type leaves the list unchanged.
     */
    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView transPopupListView, Object onSuccessed) {
        if (onSuccessed instanceof JsonArray) {
            for (JsonElement element : (JsonArray) onSuccessed) {
                displayTransPopupListView(transPopupListView, makeJsonArrayToTupleObj(element), true);
            }
        }
    }

    /**
     * Deletes the local masters of the selected rows, keyed by bill date, bill code and "A3". It
     * returns true only when the deleted count equals the selection size; for example, 3 selected
     * rows with 2 deletions gives false.
     */
    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList selectedRows) {
        List<WorkTempMaster> workMasters = new ArrayList<>();

        for (Row selectedRow : selectedRows) {
            WorkTempMaster removeMaster = new WorkTempMaster(
                    selectedRow.cell(DefHeader.DT_BILL).getText(),
                    selectedRow.cell(DefHeader.CD_BILL).getText(),
                    "A3");
            workMasters.add(removeMaster);
        }

        int effected = database.commonDao().deleteWorkTempMasters(workMasters);
        Log.d(getClass().getSimpleName(), "effected -> " + effected);
        return effected == selectedRows.size();
    }

    /**
     * Builds one BarcodeSend per selected row from the bill date, bill code and hidden shop
     * column, using DefSetting.CD_CUSTOMER as the warehouse. It then fills the send's INFO from
     * that bill's saved detail lines.
     */
    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase workDatabase, RowList selectedRows, boolean ynTrans) {
        UsList<BarcodeSend> news = new UsList<>();
        CommonDao commonDao = workDatabase.commonDao();

        for (Row row : selectedRows) {
            String DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            String CD_BILL = row.cell(DefHeader.CD_BILL).getText();
            String CD_ACCOUNT = row.cell(DefHeader.CD_SHOP).getText();

            BarcodeSend barcodeSend = new BarcodeSend<>();
            barcodeSend.CD_ACCOUNT = CD_ACCOUNT;
            barcodeSend.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
            barcodeSend.DT_YYMMDD = DT_YYMMDD;
            barcodeSend.CD_BILLNO = CD_BILL;
            barcodeSend.INFO = new UsList<>();

            List<WorkTempTuple> workTemps = commonDao.getWorkTempBill(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                    DefSetting.CD_USER, DefSetting.EQUIP_NUM, DT_YYMMDD, CD_BILL, "A3");

            for (WorkTempTuple tempTuple : workTemps) {
                // REF_DT_YYMMDD takes the first non-blank CD_TEMP3 among the details, which save
                // stores as the re-delivery date. It is set even from a detail that is skipped
                // below.
                if (StringUtils.isBlank(barcodeSend.REF_DT_YYMMDD))
                    barcodeSend.REF_DT_YYMMDD = tempTuple.CD_TEMP3;

                // Details without a waybill are not sent. For example, details (box A, no waybill)
                // and (box B, waybill W) yield a single INFO entry, for box B.
                if (StringUtils.isBlank(tempTuple.CD_TEMP2)) continue;

                WmsPreDistribute info = new WmsPreDistribute();
                info.CD_TEMP_SHOP_BARCODE = tempTuple.CD_TEMP1;
                info.NO_WAYBILL = tempTuple.CD_TEMP2;
                info.CD_DELIVERY_SHOP = CD_ACCOUNT;

                ((UsList) barcodeSend.INFO).add(info);
            }

            news.add(barcodeSend);
        }

        return news;
    }

    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object parameters, boolean ynTrans) {
        // The parameters are expected to be the UsList of BarcodeSend built by
        // onPreSendExecLocalDatabase or by trans.
        UsList param = (UsList) parameters;

        RxDataManager instance = RxDataManager.getInstance();
        return instance.wms_preDistributeDelivery_postTrans(param);
    }

    /**
     * Writes each bill's send outcome into its local master: the server's send bill code, "Y" or
     * "N", the INFO payload as a string and the message. It returns true only when every bill was
     * applied. It returns false after showing a result dialog when any bill failed, and also when
     * the result is not a UsList.
     */
    @Override
    public boolean onSendResult(Context context, WorkDatabase workDatabase, Object onSuccessed, boolean ynTrans) {
        if (onSuccessed instanceof UsList) {
            UsList<BarcodeSend<Info_Apply>> _onSuccessed = (UsList<BarcodeSend<Info_Apply>>) onSuccessed;

            // find returns the first bill whose YN_APPLY is false, so a non-null result means at
            // least one bill failed.
            boolean hasFailed = _onSuccessed.find(bill -> !bill.INFO.YN_APPLY) != null; // hasFailed이면, 모든 result 항목을 보게 하자. (성공이든 실패든)

            List<Observable<Integer>> observables = new ArrayList<>();
            for (final BarcodeSend<Info_Apply> result : _onSuccessed) {
                // Each update is deferred through fromCallable and runs only when the merged
                // stream below is subscribed.
                Observable<Integer> observable = Observable.fromCallable(() -> workDatabase.commonDao().updateWorkTypeMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, result.DT_YYMMDD, result.CD_BILLNO,
                        "A3", result.CD_SENDBILL, result.INFO.YN_APPLY ? "Y" : "N", (String) result.INFO.INFO, result.INFO.DS_MSG));
                observables.add(observable);
            }
            // All master updates are started together through merge; the subscription attaches no
            // callbacks.
            Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();

            if (hasFailed) {
                // The dialog lists every bill with a success or failure label; selecting a row
                // shows that bill's failure message in the bottom list.
                UsDlgListView.build(context, (usDlgListView, listView) -> {
                            // 첫번째 listView(bottom)는, 두번째 listview에서 선택했을때, 보여지는 항목에 사용됨.
                            UsListView mainListView = usDlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                            // Zero height with weight 1 makes the bottom list fill the space left
                            // in the dialog.
                            mainListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)));
                            mainListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                            listView.setAdapter(adapter -> adapter
                                    .addHeader(DefHeader.DT_BILL)
                                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150).setTitleRes(R.string.common_work_number))
                                    .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                    .isSelectRow(true)
                                    .setOnRowSelctedChangeListener((prevRow, currentRow) -> {
                                        // Cleared on every selection so only the current bill's
                                        // message is shown; a successful bill leaves the bottom
                                        // list empty.
                                        mainListView.clear();
                                        BarcodeSend<Info_Apply> parameter = (BarcodeSend<Info_Apply>) currentRow.getTag();
                                        if (!parameter.INFO.YN_APPLY) {
                                            Row newRow = mainListView.newRow();
                                            newRow.cell(DefHeader.DS_REMARK).setText(parameter.INFO.DS_MSG);
                                        }

                                        mainListView.notifyDataSetChanged();
                                    }));

                            for (final BarcodeSend<Info_Apply> result : _onSuccessed) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.DT_BILL).setText(result.DT_YYMMDD);
                                row.cell(DefHeader.CD_BILL).setText(result.CD_BILLNO);
                                row.cell(DefHeader.DS_TRANS).setText(result.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                                // The tag carries the send result that the row-selection listener
                                // reads back.
                                row.setTag(result);

                                if (result.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                                else row.setErrorBackgroundColor();
                            }
                            listView.notifyDataSetChanged();

                        }).setTitle(R.string.dlg_title_trans_result)
                        .removeNegativeButton()
                        .show();
            } else {
                // Reached only when no bill failed.
                return true;
            }
        }

        return false;
    }

    /**
     * Builds one cancel request per selected row from the bill date, bill code, hidden CD_TARGET
     * send bill and warehouse, and passes the whole list to the server delete call.
     */
    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList selectedRows) {
        UsList<BarcodeSend> sends = new UsList<>();

        for (Row row : selectedRows) {
            BarcodeSend send = new BarcodeSend<>();
            send.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            send.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            send.CD_SENDBILL = row.cell(DefHeader.CD_TARGET).getText();
            send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
            sends.add(send);
        }

        return RxDataManager.getInstance().wms_preDistributeDelivery_deleteBarcodeList(sends);
    }

    /**
     * Mirrors onSendResult for cancellations. A cancelled bill has its send bill cleared and is
     * marked "N", while a bill whose cancel failed keeps its send bill and stays "Y". It returns
     * true only when every cancel succeeded.
     */
    @Override
    public boolean onCancelResult(Context context, WorkDatabase workDatabase, Object onCanceled) {
        if (onCanceled instanceof UsList) {
            UsList<BarcodeSend<Info_Apply>> _onCanceled = (UsList<BarcodeSend<Info_Apply>>) onCanceled;
            boolean hasFailed = _onCanceled.find(bill -> !bill.INFO.YN_APPLY) != null; // hasFailed이면, 모든 result 항목을 보게 하자. (성공이든 실패든)

            List<Observable<Integer>> observables = new ArrayList<>();
            for (final BarcodeSend<Info_Apply> result : _onCanceled) {
                Observable<Integer> observable = Observable.fromCallable(() -> workDatabase.commonDao().updateWorkTypeMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, result.DT_YYMMDD, result.CD_BILLNO,
                        "A3", result.INFO.YN_APPLY ? "" : result.CD_SENDBILL, result.INFO.YN_APPLY ? "N" : "Y", "", result.INFO.DS_MSG));
                observables.add(observable);
            }
            Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();

            if (hasFailed) {


                // Shows every bill with the server message, coloured by whether its cancel was
                // applied.
                UsDlgListView.build(context, (usDlgListView, listView) -> {
                            listView.setAdapter(adapter -> adapter
                                    .addHeader(DefHeader.DT_BILL)
                                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                    .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                            for (final BarcodeSend<Info_Apply> result : _onCanceled) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.DT_BILL).setText(result.DT_YYMMDD);
                                row.cell(DefHeader.CD_BILL).setText(result.CD_BILLNO);
                                row.cell(DefHeader.DS_REMARK).setText(result.INFO.DS_MSG);

                                if (result.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                                else row.setErrorBackgroundColor();
                            }

                        }).setTitle(R.string.dlg_title_delete_result)
                        .removeNegativeButton()
                        .show();
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects every local "A3" bill in the range, with "%" matching both transfer states, so the
     * caller can compare them with the server. Bill's YN_RFID carries the local transfer flag and
     * CD_CUSTOMER carries the warehouse.
     */
    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase workDatabase, String param_DTFrom, String param_DTTo) {
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());
        List<WorkTempTuple> transList = workDatabase.commonDao().getWorkTempTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", param_DTFrom, param_DTTo, "%", "A3");

        for (WorkTempTuple tuple : transList) {
            Bill bill = new Bill();
            bill.TP_BILL = "A3";
            bill.DT_BILL = tuple.DT_WORK;
            bill.CD_BILL = tuple.CD_WORKBILL;
            bill.CD_CUSTOMER = tuple.CD_WAREHOUSE;
            bill.CD_TARGET = tuple.CD_SENDBILL;
            // true only when the local YN_TRANS is exactly "Y".
            bill.YN_RFID = StringUtils.equals(tuple.YN_TRANS, "Y");
            checkOnlineWork.LOCAL_BILLS.add(bill);
        }

        return checkOnlineWork;
    }

    /**
     * Matches each local bill to a server bill by date and bill code; bills with no server match
     * are left alone. When the two flags differ, it updates the local master from the local bill's
     * own flag and target. It also sets the item's result text to a line naming the date, bill and
     * action, prefixed with a newline when a result was already present.
     */
    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase workDatabase, CheckOnlineWork checkOnlineWork, WorkCheckItem workCheckItem, CheckOnlineWork checkedServerBills) {
        for (Bill localBill : checkOnlineWork.LOCAL_BILLS) {
            final Bill serverBill = checkedServerBills.LOCAL_BILLS.find(bill ->
                    StringUtils.equals(bill.DT_BILL, localBill.DT_BILL) &&
                            StringUtils.equals(bill.CD_BILL, localBill.CD_BILL));

            if (serverBill != null) {
                if (localBill.YN_RFID != serverBill.YN_RFID) {
                    String action = localBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                    workCheckItem.setDsResult((StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : "\n") +
                            "작업일: " + localBill.DT_BILL + ", 작업번호: " + localBill.CD_BILL + " >> " + action);

                    // The current time, formatted with the yyyyMMdd_HHmmss pattern, is written
                    // alongside the action text.
                    workDatabase.commonDao().updateWorkTypeMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL, "A3",
                            localBill.YN_RFID ? localBill.CD_TARGET : "", localBill.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"), action);
                }
            }
        }

        return workCheckItem;
    }

    /**
     * Purges old "A3" masters and then details up to param_DTTo. A null flag becomes "%" and
     * matches both transfer states; true becomes "Y" and false becomes "N".
     */
    @Override
    public void onDeleteLocalOldDatas(WorkDatabase workDatabase, String param_DTTo, Boolean paramYnTrans) {
        workDatabase.commonDao().onOldDataDeleteWorkTempMasters(param_DTTo,
                paramYnTrans != null ? (paramYnTrans ? "Y" : "N") : "%",
                "A3");
        workDatabase.commonDao().onOldDataDeleteWorkTempDetails(param_DTTo,
                paramYnTrans != null ? (paramYnTrans ? "Y" : "N") : "%",
                "A3");
    }

    //region Observer AbstAnnotation
    @Override
    public void setWorkNameText(String workNameText) {
        mWorkTitleText = workNameText;
    }


    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    @Override
    public Collection getCollection() {
        // Returns the live item list itself rather than a copy.
        return mDistributeItems;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the inquiry panel and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mDatePicker == null) // 아직 onAfterViews가 실행되지 않았으면,
            return;

        // Only the first focused field in this order loses focus; the drop-down has no soft
        // keyboard to hide.
        if (mDropDownWorkNumber.isFocused())
            mDropDownWorkNumber.clearFocus();
        else if (mTfShop.isFocused())
            mTfShop.hideSoftInputAndClearFocus();
        else if (mTfTempShopCode.isFocused())
            mTfTempShopCode.hideSoftInputAndClearFocus();
        else if (mTfWaybill.isFocused())
            mTfWaybill.hideSoftInputAndClearFocus();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // Sets up the scanner with this form's option and the default filter, turns continuous
        // reading off, and always reports success.
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this,
                getManutype().getOption(),
                ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);

        return true;
    }

    @Override
    public void onCustomerDepartChanged() {
        if (mDatePicker == null) // 아직 onAfterViews가 실행되지 않았으면,
            return;

        // Resets the form and reloads the work numbers for the current date.
        billClear();
        refreshWorkBill();
    }
    //endregion

    private void textFieldClear() {
        // Clearing the shop makes onScannerBarcode and save refuse input until a shop is chosen
        // again.
        mTfShop.setCDS(null);
        mTfTempShopCode.setText("");
        mTfWaybill.setText("");
        DT_DELIVERY = null;
    }

    /**
     * Empties the fields, items and rows, and re-enables both buttons that
     * searchDeliveryInformation or searchWorkBill may have disabled.
     */
    final void billClear() {
        textFieldClear();
        mDistributeItems.clear();
        mListView.clear();
        mBtnSave.setEnabled(true);
        mBtnTrans.setEnabled(true);
    }

    private void setCountText() {
        // The total counts every item, while the work count needs both a temp-shop barcode and a
        // waybill. For example, 5 boxes with 3 waybills shows "총 : 5 Box,\t작업 : 3 Box".
        int totalCount = mDistributeItems.sum(item -> 1);
        int workCount = mDistributeItems.sum(item -> StringUtils.isBlank(item.getCdTempShopBarcode()) ||
                StringUtils.isBlank(item.getNoWaybill()) ? 0 : 1);


        mCountTextView.setText(String.format("총 : %s Box,\t작업 : %s Box", totalCount, workCount));
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // Both DAOs come from the same shared database instance.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        mCommonDao = WorkDatabase.getWorkDatabase(root, null).commonDao();

        // The clear button is given a check that reports whether any items are loaded.
        setBottomButtonToClear(() -> mDistributeItems.size() > 0);

        // Save asks for confirmation first, then calls save without the transfer step.
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            UsMaterialDlgSimple.build(root, () -> {
                        save(false, null);
                    })
                    .setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_confirm_save)
                    .setNegativeButton()
                    .show();
        });

        // Transfer also asks for confirmation; trans saves first and sends only after the save
        // succeeds.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            UsMaterialDlgSimple.build(root, () -> {
                        trans();
                    })
                    .setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_confirm_trans)
                    .setNegativeButton()
                    .show();
        });

        setBottomButtonToClose(mDistributeItems);

        // Binds the list view to mDistributeItems; displayObject creates or updates the row for a
        // single item.
        mListView.setAdapter(new UsListView.OnCollectionAdapterInitialize<WmsPreDistributeItem>(mDistributeItems) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_temp_store).setWidth(110))
                        .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.common_delivery_waybill).setWidth(110))
                        .setOnRowLongClickListener(clickedRow -> {
                            mListView.setSelectedRow(clickedRow);
                            mListView.notifyDataSetChanged();

                            final WmsPreDistributeItem clickedItem = (WmsPreDistributeItem) clickedRow.getTag();
                            if (!StringUtils.isBlank(clickedItem.getNoWaybill())) {
                                UsMaterialDlgSimple.build(root, () -> {
                                    clickedItem.setNoWaybill("");
                                    mListView.displayObject(clickedItem);
                                })
                                        .setNegativeButton()
                                        .setTitle(R.string.text_notice)
                                        .setMsg("선택한 항목의 출고운송장 번호를 초기화 하시겠습니까?.")
                                        .show();
                            }

                            return true;
                        })
                        .isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter adapter, WmsPreDistributeItem item) {
                // Reuses the item's existing row, so a repeat display updates only the waybill and
                // colour; the TEMP1 text and tag are set once, when the row is created.
                Row row = adapter.row(item);
                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.TEMP1).setText(item.getCdTempShopBarcode());
                    row.setTag(item);
                }

                row.cell(DefHeader.TEMP2).setText(item.getNoWaybill());

                // A blank waybill marks the row with the error colour, a filled one with the
                // success colour.
                if (StringUtils.isBlank(item.getNoWaybill())) row.setErrorBackgroundColor();
                else row.setSuccessBackgroundColor();
            }

            @Override
            public void onDrawEnd() {
                // Refreshes the counters after every full draw, including reDraw calls.
                setCountText();
            }
        });

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);
        mCountTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_kor_size_l));


        // The shop cannot be typed; it is chosen only through the search dialog opened by the
        // icon.
        mTfShop.setEditEnable(false);
        mTfShop.setOnRightIconClickListener(_v -> {
            // Opens a dialog where the user picks a re-delivery date and searches shops. Choosing
            // a row closes the dialog and loads that shop's boxes.
            UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                UsDatePicker dtDelivery;
                UsTextField tfShop;

                @Override
                public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                    dtDelivery = dlg.addView(UsDatePicker.class);
                    dtDelivery.setDayPickCallback(PickType.SINGLE);
                    dtDelivery.setTitle("재출고일자");
                    dtDelivery.setTitleWeight(0.3f);

                    tfShop = dlg.addView(UsTextField.class);
                    tfShop.setTitle("매장");
                    tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                    tfShop.setAllCaps(true);
                    tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                    // Enter, the done action and the search icon all run the same search.
                    tfShop.setOnEditorNextDoneActionListener(() -> search(listView));
                    tfShop.setOnRightIconClickListener(_v -> search(listView));
                    tfShop.setOnKeyEnterDownListener(barcode -> search(listView));

                    // The DT_BILL column is hidden but holds the delivery date that the selection
                    // listener reads.
                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.YN_COMPLETE)
                            .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_re_dt_delivery).setVisible(false))
                            .addHeader(DefHeader.CD_SHOP)
                            .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(100))
                            .isSelectRow(true)
                            .isIgnoreNotifyChangedSelectRow(true)
                            .setOnRowSelctedChangeListener((prevRow, currentRow) -> {
                                // These locals shadow the DT_DELIVERY field; the field is set
                                // later, inside searchDeliveryInformation.
                                final String DT_DELIVERY = currentRow.cell(DefHeader.DT_BILL).getText();
                                final String CD_SHOP = currentRow.cell(DefHeader.CD_SHOP).getText();
                                final String DS_SHOP = currentRow.cell(DefHeader.DS_SHOP).getText();
                                dlg.dismiss();

                                // Asks for confirmation only when more than one item is loaded;
                                // with a single item, the reload goes ahead without asking.
                                if (mDistributeItems.size() > 1) {
                                    toastOrDlgShowWithSound(false, true, "작업중인 데이터가 있습니다. 조회하시겠습니까?", () -> {
                                        billClear();
                                        // billClear runs first so the new boxes are not appended
                                        // to the old ones. The shop's boxes load only after
                                        // refreshWorkBill succeeds, because onAction runs inside
                                        // its success handler.
                                        refreshWorkBill(mDatePicker.getDateText(), () -> searchDeliveryInformation(DT_DELIVERY, CD_SHOP, DS_SHOP));
                                    });

                                } else {
                                    billClear();
                                    refreshWorkBill(mDatePicker.getDateText(), () -> searchDeliveryInformation(DT_DELIVERY, CD_SHOP, DS_SHOP));
                                }
                            }));
                }


                // Queries the local delivery list for the dialog date and the typed shop text, and
                // rebuilds the dialog rows.
                private void search(UsListView listView) {
                    listView.clear();
                    RxLocalDbManager.getInstance(root)
                            .getWmsPreDistributeGetDeliveryList(dtDelivery.getDateText(), tfShop.getText())
                            .subscribe(new LocalDbObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonObjs) {
                                    if (jsonObjs.size() == 0) {
                                        toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                                    } else {
                                        for (JsonElement j : jsonObjs) {
                                            Row row = listView.newRow();
                                            int CNT_INSPECT = DefRest.getInt(j, "CNT_INSPECT");
                                            int CNT_ALL = DefRest.getInt(j, "CNT");
                                            // No inspected boxes gives the not-done label, and all
                                            // inspected gives the done label. Anything between
                                            // gives the partial label; for example, CNT 10 with
                                            // CNT_INSPECT 4 is partial.
                                            row.cell(DefHeader.YN_COMPLETE).setText((CNT_INSPECT == 0) ? "미완료" : (CNT_ALL == CNT_INSPECT) ? "완료" : "부분완료");
                                            row.cell(DefHeader.DT_BILL).setText(j, "DT_DELIVERY");
                                            row.cell(DefHeader.CD_SHOP).setText(j, "CD_SHOP");
                                            row.cell(DefHeader.DS_SHOP).setText(j, "DS_SHOP");
                                            row.setTag(j);
                                        }

                                        listView.notifyDataSetChanged();
                                    }
                                }
                            });
                }


                @Override
                public void onShowingDialog(AlertDialog alertDialog, Button negativeButton, Button positiveButton) {
                    // Runs a search as soon as the dialog shows by clicking the shop field's
                    // button.
                    tfShop.performButtonClick();
                }
            })
                    .removePositiveButton()
                    .setTitle("실출고 매장 조회")
                    .show();
        });

        // Keyboard entry in either field goes through the same onScannerBarcode path as a hardware
        // scan.
        mTfTempShopCode.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfTempShopCode.getText()));
        mTfTempShopCode.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfTempShopCode.setEndIconVisible(true);

        mTfWaybill.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfWaybill.getText()));
        mTfWaybill.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfWaybill.setEndIconVisible(true);

        // Picking a work number reloads that saved bill through searchWorkBill.
        mDropDownWorkNumber.setItemClickListener(this::searchWorkBill);

        mBtnTrans.setVisibility(View.GONE);

        // Loads the work numbers for the initial date.
        refreshWorkBill();
    }

    /**
     * Reloads the work numbers for the date currently in mDatePicker, with no follow-up action.
     */
    private void refreshWorkBill() {
        refreshWorkBill(mDatePicker.getDateText(), null);
    }

    /**
     * Loads the saved work numbers for DT_BILL into the drop-down and refreshes the counters.
     * onAction runs only after a successful load. A load error shows a message and then returns to
     * the initial fragment.
     */
    final void refreshWorkBill(String DT_BILL, Action.P0 onAction) {
        Observable<List<WorkInfo>> workInfoObservable = Observable.fromCallable(() -> mWmsDao.getPreDistributeDeliveryWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER, DefSetting.EQUIP_NUM, DT_BILL));

        workInfoObservable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
            @Override
            protected void onHandleSuccess(List<WorkInfo> list) {

                UsList<CDS> cdsList = new UsList<>(cds -> {
                    for (WorkInfo localInfo : list) {
                        cds.add(new CDS(localInfo.CD_BILL, localInfo.DS_BILL));
                    }
                });

                mDropDownWorkNumber.setAdapterItems(cdsList);
                setCountText();

                if (onAction != null)
                    onAction.apply();
            }

            @Override
            protected void onHandleError(Throwable e, String msg) {
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> {
                    root.replaceInitFragment();
                });

            }
        });
    }

    /**
     * Shows the chosen shop and loads its expected boxes for the delivery date into
     * mDistributeItems. Boxes that already carry a waybill are flagged as already scanned, so save
     * and trans leave them out.
     */
    final void searchDeliveryInformation(String DT_DELIVERY, String CD_SHOP, String DS_SHOP) {
        mTfShop.setCDSColon(new CDS(CD_SHOP, DS_SHOP));

        RxLocalDbManager.getInstance(root)
                .getWmsPreDistributeGetDeliveryInformation(DT_DELIVERY, CD_SHOP)
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonObjs) {
                        if (jsonObjs.size() == 0) {
                            // An empty result only warns; the items, the DT_DELIVERY field and the
                            // buttons stay as they were.
                            toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                        } else {
                            for (JsonElement j : jsonObjs) {
                                WmsPreDistributeItem item = new WmsPreDistributeItem();
                                item.setCdTempShopBarcode(DefRest.getString(j, "CD_TEMPSHOP_BARCODE"));
                                item.setCdShop(DefRest.getString(j, "CD_SHOP"));
                                String waybill = DefRest.getString(j, "NO_WAYBILL");
                                item.setNoWaybill(waybill);
                                item.setYnAlreadyScan(!StringUtils.isBlank(waybill));

                                mDistributeItems.add(item);
                            }

                            int itemCount = mDistributeItems.sum(item -> 1);
                            int workCount = mDistributeItems.sum(item -> StringUtils.isBlank(item.getCdTempShopBarcode()) ||
                                    StringUtils.isBlank(item.getNoWaybill()) ? 0 : 1);

                            // When every loaded box already has a waybill, nothing is left to
                            // save, so both buttons are disabled; for example, 4 boxes with 4
                            // waybills.
                            if (itemCount == workCount) {
                                mBtnSave.setEnabled(false);
                                mBtnTrans.setEnabled(false);
                            }

                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                            // Qualified with the class name because the parameter of the same name
                            // shadows the field.
                            Form_Wms_PreDistributeDelivery.this.DT_DELIVERY = DT_DELIVERY;
                            // reDraw ends in onDrawEnd, which updates the counters.
                            mListView.reDraw();
                        }
                    }
                });
    }

    /**
     * Validates, then replaces the local bill for the selected work number with a new master and
     * detail lines. On success it either reports and resets (trans false) or runs ynTrans (trans
     * true).
     */
    private void save(boolean trans, Action.P0 ynTrans) {
        String message = "";
        if (mTfShop.getCDS() == null) {
            message = "매장 출고 정보를 선택해주세요.";
        } else {
            // The save needs at least one item whose background colour is exactly white.
            int workCount = mDistributeItems.sum(item -> item.getItemBackgroundColor() == Color.parseColor("#FFFFFF")
                    ? 1 : 0);
            if (workCount == 0) {
                message = "작업한 내역이 없습니다.";
            }
        }

        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, false, message);
            return;
        }

        // The master is keyed by the date in mDatePicker, the selected work number and "A3", and
        // starts as not transferred.
        WorkTempMaster workTemp = new WorkTempMaster(mDatePicker.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode(),
                "A3");
        workTemp.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        workTemp.CD_SHOP = mTfShop.getCDS().getCode();
        workTemp.YN_TRANS = "N";

        // fromCallable defers both inserts until concat subscribes, so they run only after the
        // delete.
        Observable<Long> masterObservable = Observable.fromCallable(() -> mCommonDao.insertWorkTempMaster(workTemp));
        Observable<List<Long>> detailObservable = Observable.fromCallable(() -> {
            List<WorkTempDetail> work_detail = new ArrayList<>();
            int NO_LINE = 1;
            for (WmsPreDistributeItem item : mDistributeItems) {
                // Skips boxes loaded with a waybill and boxes still without one, so only newly
                // matched pairs are stored.
                if (!item.getYnAlreadyScan() && !StringUtils.isBlank(item.getNoWaybill())) {
                    WorkTempDetail workTempDetail = new WorkTempDetail(workTemp.DT_WORK, workTemp.CD_WORKBILL, workTemp.CD_WORKTYPE);
                    workTempDetail.NO_LINE = NO_LINE;
                    workTempDetail.CD_TEMP1 = item.getCdTempShopBarcode();
                    workTempDetail.CD_TEMP2 = item.getNoWaybill();
                    // CD_TEMP3 keeps the re-delivery date and CD_TEMP4 the shop display name;
                    // searchWorkBill and onPreSendExecLocalDatabase read these back.
                    workTempDetail.CD_TEMP3 = DT_DELIVERY;
                    workTempDetail.CD_TEMP4 = mTfShop.getCDS().getDisplay();
                    workTempDetail.QTY = 1;

                    work_detail.add(workTempDetail);
                    NO_LINE++;
                }
            }

            return mCommonDao.insertWorkTempDetails(work_detail);
        });

        // Deletes the existing master first so saving the same work number again replaces it;
        // concat runs delete, master insert and detail insert strictly one after another.
        Observable<Integer> mainObservable = delete(false, workTemp);
        Observable.concat(mainObservable, masterObservable, detailObservable)
                .compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // successCnt sums the returned row ids rather than counting rows; the delete count is
            // an Integer and is not added.
            int successCnt = 0;
            int finished = 0;

            @Override
            protected void onHandleSuccess(Object integer) {
                finished++;

                if (integer instanceof List) {
                    for (Long linkedId : (List<Long>) integer) {
                        successCnt += linkedId;
                    }
                } else if (integer instanceof Long) {
                    successCnt += (long) integer;
                }
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();

                // Requires a positive id sum and all three steps to have emitted; the detail step
                // emits even when it inserts no lines.
                if (successCnt > 0 && finished == 3) {
                    if (!trans) {
                        toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n전표번호: [%s]", workTemp.CD_WORKBILL));
                        // Resets the form and reloads the work numbers so the new bill appears in
                        // the drop-down.
                        onCustomerDepartChanged();
                    } else {
                        if (ynTrans != null)
                            ynTrans.apply();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // The cleanup delete runs with empty result and error handlers.
                delete(false, workTemp).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {}); // 저장 처리중 오류가 발생했으므로, 해당 master항목을 삭제한다.
            }
        });
    }

    /**
     * Saves the bill first, then builds and posts a single BarcodeSend for it in the save's
     * success callback.
     */
    private void trans() {
        save(true, () -> {
            UsList<BarcodeSend> parameters = new UsList<>(param -> {
                CDS cdsTrans = mTfShop.getCDS();

                BarcodeSend barcodeSend = new BarcodeSend<>();
                barcodeSend.CD_ACCOUNT = cdsTrans.getCode();
                barcodeSend.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
                barcodeSend.DT_YYMMDD = mDatePicker.getDateText();
                barcodeSend.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
                barcodeSend.REF_DT_YYMMDD = DT_DELIVERY;
                barcodeSend.INFO = new UsList<>();

                // Uses the same filter as save, so the posted pairs match the detail lines just
                // stored.
                for (WmsPreDistributeItem item : mDistributeItems) {
                    if (!item.getYnAlreadyScan() && !StringUtils.isBlank(item.getNoWaybill())) {
                        WmsPreDistribute dist = new WmsPreDistribute();
                        dist.CD_TEMP_SHOP_BARCODE = item.getCdTempShopBarcode();
                        dist.NO_WAYBILL = item.getNoWaybill();
                        dist.CD_DELIVERY_SHOP = cdsTrans.getCode();
                        ((UsList) barcodeSend.INFO).add(dist);
                    }
                }

                param.add(barcodeSend);
            });

            mRxDataManager.preProcess(onSendButtonClicked(root, parameters, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> result) {
                            // onSendResult writes the outcome into the local master and returns
                            // true only when every bill applied; the message uses the first
                            // result's bill number.
                            if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), result, false)) {
                                toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", result.get(0).CD_BILLNO));
                                onCustomerDepartChanged();
                            }
                        }
                    });
        });
    }

    /**
     * Builds a deferred delete of the given master. It subscribes on its own, toasting and
     * resetting the form, only when withViewRedraw is true; otherwise the caller must subscribe
     * for anything to happen.
     */
    private Observable<Integer> delete(boolean withViewRedraw, WorkTempMaster workTempMaster) {
        Observable<Integer> observable = Observable.fromCallable(() -> mCommonDao.deleteWorkTempMaster(workTempMaster));
        if (withViewRedraw) {
            observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
                @Override
                protected void onHandleSuccess(Integer integer) {
                    if (integer > 0)
                        toastOrDlgShowWithSound(false, false, R.string.msg_deleted);

                    onCustomerDepartChanged();
                }
            });
        }

        return observable;
    }

    /**
     * A "(NEW)" choice just resets the form. Any other choice loads that bill's saved detail lines
     * for the current date into the item list.
     */
    private void searchWorkBill(CDS newWork) {
        if (StringUtils.equals(newWork.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        billClear();

        Observable<List<WorkTempTuple>> observable = Observable.fromCallable(() -> mCommonDao.getWorkTempBill(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDatePicker.getDateText(), newWork.getCode(), "A3"));
        observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkTempTuple>>(root) {
            @Override
            protected void onHandleSuccess(List<WorkTempTuple> works) {
                // Plays a failure sound when the bill has no detail lines and a beep otherwise.
                ScannerHelper.playSound(works.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                boolean flag = true;
                if (works.size() == 0) {
                    toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                } else {
                    for (WorkTempTuple tuple : works) {
                        // Only the first tuple restores the master-level state: the transferred
                        // lock, DT_DELIVERY from CD_TEMP3, and the shop code with its name from
                        // CD_TEMP4.
                        if (flag) {
                            if (StringUtils.equals(tuple.YN_TRANS, "Y")) {
                                mBtnTrans.setEnabled(false);
                                mBtnSave.setEnabled(false);
                            }

                            DT_DELIVERY = tuple.CD_TEMP3;
                            mTfShop.setCDSColon(new CDS(tuple.CD_SHOP, tuple.CD_TEMP4));
                            flag = false;
                        }
                        // Each detail line becomes one item with its temp-shop barcode, waybill
                        // and shop code.
                        WmsPreDistributeItem item = new WmsPreDistributeItem();
                        item.setCdTempShopBarcode(tuple.CD_TEMP1);
                        item.setNoWaybill(tuple.CD_TEMP2);
                        item.setCdShop(tuple.CD_SHOP);
                        mDistributeItems.add(item);
                    }

                    mListView.reDraw();
                }
            }
        });
    }

    /**
     * Validates a scan and then advances a two-step pairing. A first scan must match a loaded
     * temp-shop barcode and only fills mTfTempShopCode. The next scan fills mTfWaybill and is
     * checked against the database and the waybill's shop before the pair is written to the item.
     */
    @Override
    public void onScannerBarcode(String barcode) {
        String message = "";

        if (mTfShop.getCDS() == null) {
            message = "매장 출고 정보를 선택해주세요.";
        } else if (StringUtils.isBlank(barcode)) {
            message = "스캔된 바코드 값이 부족합니다.";
        } else if (mDistributeItems.find(item -> StringUtils.equals(item.getNoWaybill(), barcode)) != null) {
            message = "이미 항목에 추가된 바코드 정보입니다.";
        } else if (barcode.length() > 20) {
            message = "20자 까지만 입력 가능합니다.";
        }

        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, false, message);
        } else {
            // With both fields empty this is the first step. With only the temp field set, the
            // barcode goes into the waybill field. With both set, the current field values are
            // checked as they stand.
            if (StringUtils.isBlank(mTfTempShopCode.getText()) && StringUtils.isBlank(mTfWaybill.getText())) {
                final WmsPreDistributeItem item = mDistributeItems.find(_item -> StringUtils.equals(_item.getCdTempShopBarcode(), barcode));
                if (item == null) {
                    message = "출고 정보에 해당하는 가매장 정보가 없습니다.";
                    toastOrDlgShowWithSound(true, true, false, message);
                    return;
                } else {
                    mListView.setSelectedAndSmoothScrollTo(row -> StringUtils.equals(item.getCdTempShopBarcode(), row.cell(DefHeader.TEMP1).getText()));
                    mTfTempShopCode.setText(barcode);

                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    return;
                }

            } else if (!StringUtils.isBlank(mTfTempShopCode.getText()) && StringUtils.isBlank(mTfWaybill.getText())) {
                mTfWaybill.setText(barcode);
            }


            final String tempShopBarcode = mTfTempShopCode.getText();
            final String waybill = mTfWaybill.getText();

            // The DAO returns an error message for the pair, or a blank string when the pair may
            // be used.
            Observable<String> observable = Observable.fromCallable(() -> mWmsDao.checkPreDistributeWaybill(DefSetting.CD_COMPANY,
                    DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                    tempShopBarcode, waybill, mDropDownWorkNumber.getSelectedCDS().getCode()));
            // A query error is mapped to a blank message, so it is treated as a pass.
            observable.compose(RxUtil.applyScheduler()).onErrorReturn(throwable -> "")
                    .subscribe(new LocalDbObserver<String>(root) {
                        @Override
                        protected void onHandleSuccess(String errorMsg) {
                            if (!StringUtils.isBlank(errorMsg)) {
                                toastOrDlgShowWithSound(true, true, true, errorMsg);
                            } else {
                                // Looks up the shop and waybill for the scanned barcode before
                                // accepting the pair.
                                RxLocalDbManager.getInstance(root).getWmsGiftDeliveryNoWaybillInfo(barcode)
                                        .subscribe(new LocalDbObserver<JsonObject>(root) {
                                            @Override
                                            protected void onHandleSuccess(JsonObject result) {
                                                // 입력된 매장코드와 스캔된 waybill 번호에 대한 매장번호가 일치하는지 검사하자.
                                                final String CD_SHOP = DefRest.getString(result, "CD_SHOP");
                                                final String NO_WAYBILL = DefRest.getString(result, "NO_WAYBILL");

                                                // The item for the temp-shop barcode must belong to
                                                // the same shop as the looked-up waybill; on a
                                                // mismatch both fields keep their values.
                                                WmsPreDistributeItem estimateItem = mDistributeItems.find(item -> StringUtils.equals(item.getCdTempShopBarcode(), tempShopBarcode));
                                                if (!StringUtils.equals(estimateItem.getCdShop(), CD_SHOP)) {
                                                    toastOrDlgShowWithSound(true, true, true,
                                                            String.format("[%s] 가매장 정보는\n[%s]출고운송장 정보와 일치하지 않습니다.", tempShopBarcode, NO_WAYBILL));
                                                } else {
                                                    ScannerHelper.playSound(SoundHelper.Type.SUCCESS);

                                                    // The item takes the waybill returned by the lookup,
                                                    // and its row is redrawn in the success colour.
                                                    estimateItem.setNoWaybill(NO_WAYBILL);
                                                    mListView.displayObject(estimateItem);
                                                    mListView.setSelectedAndSmoothScrollTo(row -> StringUtils.equals(row.cell(DefHeader.TEMP1).getText(), estimateItem.getCdTempShopBarcode()));
                                                    setCountText();

                                                    // Emptying both fields puts the next scan back at
                                                    // the first step.
                                                    mTfTempShopCode.setText("");
                                                    mTfWaybill.setText("");
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    @Override
    public String getBusinessName() {
        // Names this work in the CheckOnlineWork built by onGetOnlineWorkCheckBills.
        return "WMS_PRE_DISTRIBUTE_DELIVERY";
    }

    @Override
    public int getWorkNameRes() {
        return R.string.scanner_option_title_wms_pre_distribute_delivery;
    }

    /**
     * RFID reads are ignored by this form.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
    }

    /**
     * This form does not check RFID codes against the code table.
     */
    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    /**
     * Nothing is saved, and false is returned.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    /**
     * Marker type that onFormListenerIsInstanceOf tests for and getTransStatus registers.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {
    }

}
