/*
 * Runs a shop inventory register screen. The user picks a date, shop and work number, scans
 * barcodes into an in-memory product list, and saves it to the local Room tables as one master row
 * plus numbered detail rows, optionally sending it to the server right after. The same class
 * serves the shared transmit list through the OnlineCheckableLocalWork callbacks, which draw rows,
 * send or cancel selected bills, and write each server result into the local master. mProductList
 * is the working state behind the recycler, count text and save. onAfterViews must run first,
 * since it creates the bottom buttons and the DAO the handlers use.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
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
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.ShopBarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.views.themed.UsThemedCheckBox;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every bill this form builds for the server, in any of its paths, is tagged with work kind "D2",
 * and local masters are keyed by bill date plus work number.
 */
@LayoutById(R.layout.form_shop_inventory_register)
public class Form_Shop_Inventory_Register extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork {

    /**
     * Shop code to shop name cache, filled once in onAfterViews from the server when a network is
     * connected and from the local database otherwise; searchInventoryBill uses it to show a
     * loaded bill's shop by name, falling back to the code itself when the code is missing here.
     */
    private HashMap<String, String> mShopMap = new HashMap<>();
    /**
     * Title text supplied by the host through setWorkNameText and handed back unchanged by
     * getWorkNameText.
     */
    private String mWorkTitleText;

    /**
     * Inquiry condition panel that onExpandInquiryCondition toggles with ToggleAnimation.
     */
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.datePicker) UsDatePicker mDpDate;
    @ViewById(R.id.dropDownWorkNumber) UsDropDownField mDropDownWorkNum;
    /**
     * Accumulate switch: when checked, scanning a product already in the list raises that line's
     * quantity; when unchecked, every successful scan adds a separate line.
     */
    @ViewById(R.id.cbAccumulate) UsThemedCheckBox mCheckBox;
    @ViewById(R.id.tfShop) UsTextField mTfShop;
    @ViewById(R.id.btnReference) private UsThemedButton mBtnReference;
    @ViewById(R.id.tfBarcode) private UsTextField mTfBarcode;
    @ViewById(R.id.tfRemark) private UsTextField mTfRemark;
    /**
     * Recycler bound to mProductList as its data source; lines are added, removed or changed in
     * the list first and then announced to it with the matching notify call.
     */
    @ViewById(R.id.usRecyclerView) UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
    @ViewById(R.id.emptyView) private View mRecyclerEmptyView;
    @ViewById(R.id.countTextView) private UsCountTextView mCountTextView;

    /**
     * Lines of the bill being edited. Filled by scanning or by searchInventoryBill, emptied by
     * clearBill, onCustomerDepartChanged and the count reset, summed by setCountText, and written
     * out by save and trans.
     */
    ProductList<Info_DsStyleQty> mProductList = new ProductList<>();
    /**
     * Created in onAfterViews. Besides starting actions, mBtnSave's enabled state works as the
     * edit lock: searchInventoryBill disables all three for a bill whose master is marked
     * transmitted, and scanning, row removal, row edit and the quantity reset all refuse to run
     * while mBtnSave is disabled.
     */
    private Button mBtnSave, mBtnTrans, mBtnDelete;
    /**
     * DAO taken from the work database in onAfterViews before the first refreshNewBillSequence,
     * and used by save, delete, refreshNewBillSequence and searchInventoryBill.
     */
    private ShopDao mShopDao;

    @Override
    public String getBusinessName() {
        // Key under which onGetOnlineWorkCheckBills groups this form's bills in the
        // CheckOnlineWork it returns.
        return "SHOP_INVENTORY";
    }

    @Override
    public int getWorkNameRes() {
        return R.string.inventory_inquiry;
    }

    @Override
    public void setWorkNameText(String text) {
        mWorkTitleText = text;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener formListener) {
        // Matches only this form's nested FormListener type, so a listener belonging to another
        // form is rejected.
        if(formListener instanceof FormListener) return true;
        return false;
    }

    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase db, String dateFrom, String dateTo) {
        // Every call registers the form's transmit-list listener (shop and work-number filters).
        ProjectManager.addDefaultFormListener(new ShopInventoryFormListener(this, context));
        return db.shopDao().getInventoryTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dateFrom, dateTo);
    }

    @Override
    public boolean onUseChangeAdapter() {
        return true;
    }

    /**
     * Columns for the transmit popup list. TEMP0 is hidden and carries the server send-bill
     * number, DS_REMARK is hidden and carries the bill remark; both are read back from the rows
     * when bills are sent or cancelled.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isOnlineMode) {
        adapter
                .addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER).setVisible(false))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_SHOP, Properties.build().setWidth(70))
                .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(140))
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220).setTitleRes(R.string.common_work_number))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * Same columns as onTransPopupListAdapterInitialize, except that the check and transmit-flag
     * columns are hidden as well.
     */
    @Override
    public void onAddChangeAdapter(Context context, UsListAdapter adapter, Boolean isOnlineMode) {
        adapter
                .addHeader(DefHeader.Check, Properties.build().setVisible(false))
                .addHeader(DefHeader.YN_TRANS, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER).setVisible(false))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_SHOP, Properties.build().setWidth(70))
                .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(140))
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220).setTitleRes(R.string.common_work_number))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    @Override
    public Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String dateFrom, String dateTo) {
        // Admins and customers of type "1" may work on any shop, so the customer filter becomes
        // the "%" wildcard; everyone else sees only rows of DefSetting.CD_CUSTOMER. The last
        // argument is also passed as "%".
        return mRxDataManager.shop_inventory_getBarcodeTransList(dateFrom, dateTo, DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1") ?  "%" :DefSetting.CD_CUSTOMER, "%");
    }

    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase appDatabase, UsListView listView, String dateFrom, String dateTo) {
        // Every row built from this local query is marked YN_TRANS "N" and work kind "D2";
        // returning false when the query yields no rows tells the caller there is nothing local to
        // show.
        JsonArray array = DefStaticQueryService.SHOP_INVENTORY_REGISTER.getTransList(dateFrom, dateTo, false, "%", "%").execute(context);
        if (array.size() == 0) return false;

        for (JsonElement element : array) {
            final Row row = listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DS_WORK).setText("D2");
            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_INVENTORY"));
            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_INVENTORYBILL"));
            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
            row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
            row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QTY"));
            row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
            row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
            row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(element, "DS_REMARK"));
            // TEMP0 keeps the send-bill number so onOnlineCancelButtonClicked can send it back to
            // the server.
            row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "CD_SENDBILL"));
        }
        return true;
    }

    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object data) {
        // Server rows are marked YN_TRANS "Y" and keep their own DS_WORK; any data other than a
        // JsonArray adds no rows. The quantity key here is QT, while local rows read QTY.
        if (data instanceof JsonArray) {
            for (JsonElement element : (JsonArray) data) {
                final Row row = listView.newRow();
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DS_WORK).setText(DefRest.getString(element, "DS_WORK"));
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
                row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(element, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(element, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(element, "DS_TRANS"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(element, "CD_SENDBILL"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(element, "DS_REMARK"));

            }
        }
    }

    @Override
    public Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object list, boolean isOnlineMode) {
        // The list is the UsList built by onPreSendExecLocalDatabase or by trans(); it is cast and
        // posted unchanged.
        return mRxDataManager.shop_inventory_barcodePostTrans((UsList<ShopBarcodeSend<Object>>) list);
    }

    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase appDatabase, RowList selectedRows, boolean isOnlineMode) {
        UsList<ShopBarcodeSend> shopBarcodeSendUsList = new UsList<>();
        ShopDao shopDao = appDatabase.shopDao();

        for (Row selectedRow : selectedRows) {
            String dtBill = selectedRow.cell(DefHeader.DT_BILL).getText();
            String cdBill = selectedRow.cell(DefHeader.CD_BILL).getText();

            ShopBarcodeSend<Info_Apply<String>> send = new ShopBarcodeSend<>();
            send.DS_WORK = "D2";
            send.CD_SHOP = selectedRow.cell(DefHeader.CD_SHOP).getText();
            send.DT_YYMMDD = dtBill;
            send.CD_BILLNO = cdBill;
            send.DS_REMARK = selectedRow.cell(DefHeader.DS_REMARK).getText();
            // Work rows of this bill, limited to the current company, department, customer, user
            // and equipment settings.
            List<ShopInventoryWorkBill> list = shopDao.getInventoryWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, dtBill, cdBill);
            for (ShopInventoryWorkBill workBill : list) {
                Sdcs<Info_DsStyleQty> detail = new Sdcs<>(workBill.CD_STYLE, workBill.DS_DEGREE, workBill.CD_COLOR, workBill.CD_SIZE);
                detail.INFO = new Info_DsStyleQty();
                // The barcode travels in INFO.DS_STYLE, the same field trans() fills with the
                // first scanned code of each line.
                detail.INFO.DS_STYLE = workBill.DS_BARCODE;
                detail.INFO.QTY = workBill.QTY;
                send.DETAILS.add(detail);
            }
            // The send-bill number is taken from the first work row, so each selected bill is
            // expected to have at least one detail row.
            send.CD_SENDBILL = list.get(0).CD_SENDBILL;

            shopBarcodeSendUsList.add(send);
        }

        return shopBarcodeSendUsList;
    }

    @Override
    public boolean onSendResult(Context context, WorkDatabase appDatabase, Object list, boolean isOnlineMode) {
        if (list instanceof UsList) {
            UsList<ShopBarcodeSend<Info_Apply<String>>> sendList = (UsList<ShopBarcodeSend<Info_Apply<String>>>) list;

            // A bill counts as an error when it was not applied, or when it was applied but came
            // back with a message. Example: results (applied, blank) and (applied, "x") give true
            // because of the second one.
            boolean isHaveError = sendList.find(item -> !item.INFO.YN_APPLY || !StringUtils.isBlank(item.INFO.DS_MSG)) != null;

            List<Observable<Object>> observables = new ArrayList<>();
            for (ShopBarcodeSend<Info_Apply<String>> send : sendList) {
                // Each update marks the master transmitted "Y" or untransmitted "N" and stores the
                // send-bill number, INFO.INFO and the message; INFO.INFO takes the argument slot
                // where onApplyOnlineWorkCheck passes a timestamp.
                observables.add(Observable.fromCallable(() ->
                        appDatabase.shopDao().updateShopInventoryMst(
                                DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                send.DT_YYMMDD, send.CD_BILLNO, send.CD_SENDBILL, send.INFO.YN_APPLY ? "Y" : "N", send.INFO.INFO, send.INFO.DS_MSG
                        )
                ));
            }

            // The updates run merged on the scheduler from RxUtil.applyScheduler and are
            // subscribed without an observer, so this method goes on before they finish and their
            // errors are not reported here.
            Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();

            if (!isHaveError) return true;

            // Result dialog: the upper list has one row per bill tagged with its result, and
            // selecting a row fills the lower list with that bill's message when it was not
            // applied.
            UsDlgListView.build(context, (dlg, listView) -> {
                UsListView detailListView = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                // The lower list gets zero height and weight 1, so it takes whatever height
                // remains in the dialog.
                detailListView.setLayoutParams(new LinearLayout.LayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)
                ));
                detailListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                listView.setAdapter(adapter ->
                        adapter.addHeader(DefHeader.DT_BILL)
                                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                .setOnRowSelctedChangeListener((old, selectedRow) -> {
                                    detailListView.clear();
                                    ShopBarcodeSend<Info_Apply> localBarcodeSend = (ShopBarcodeSend<Info_Apply>) selectedRow.getTag();
                                    // Only failed bills show a message here; selecting an applied
                                    // bill leaves the lower list empty.
                                    if (!localBarcodeSend.INFO.YN_APPLY) {

                                        detailListView.newRow().cell(DefHeader.DS_REMARK).setText(localBarcodeSend.INFO.DS_MSG);
                                    }


                                    detailListView.notifyDataSetChanged();
                                }).isSelectRow(true));


                for (ShopBarcodeSend<Info_Apply<String>> barcodeSend : sendList) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(barcodeSend.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(barcodeSend.CD_BILLNO);

                    // An applied bill with a message shows that message and resets the form
                    // through onCustomerDepartChanged; any other bill shows a fixed success or
                    // failure text.
                    if (barcodeSend.INFO.YN_APPLY && !StringUtils.isBlank(barcodeSend.INFO.DS_MSG)) {
                        row.cell(DefHeader.DS_TRANS).setText(barcodeSend.INFO.DS_MSG);
                        onCustomerDepartChanged();
                    } else {
                        row.cell(DefHeader.DS_TRANS).setText(barcodeSend.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                    }

                    // The tag is what the selection listener above reads back to decide which
                    // message to show.
                    row.setTag(barcodeSend);
                    if (barcodeSend.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                    else row.setErrorBackgroundColor();
                }

                listView.notifyDataSetChanged();
            }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
        }

        return false;
    }

    /**
     * @return local delete result if success return true else return false
     */
    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase appDatabase, RowList selectedRows) {
        List<ShopInventoryMaster> list = new ArrayList<>();
        for (Row selectedRow : selectedRows) {
            list.add(new ShopInventoryMaster(selectedRow.cell(DefHeader.DT_BILL).getText(), selectedRow.cell(DefHeader.CD_BILL).getText()));
        }

        // Only master keys are passed; what happens to their detail rows is left to the DAO.
        int effectedCount = appDatabase.shopDao().deleteShopInventoryMasters(list);
        Log.d(getClass().getSimpleName(), "effected -> " + effectedCount);
        return effectedCount == selectedRows.size();
    }

    @Override
    public Observable<BaseResponse<UsList<ShopBarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList selectedRows) {
        UsList<ShopBarcodeSend> list = new UsList<>();
        for (Row selectedRow : selectedRows) {
            ShopBarcodeSend<Info_Apply> send = new ShopBarcodeSend<>();
            send.DS_WORK = "D2";
            send.DT_YYMMDD = selectedRow.cell(DefHeader.DT_BILL).getText();
            send.CD_BILLNO = selectedRow.cell(DefHeader.CD_BILL).getText();
            send.CD_SENDBILL = selectedRow.cell(DefHeader.TEMP0).getText();
            send.CD_SHOP = selectedRow.cell(DefHeader.CD_SHOP).getText();
            send.DS_REMARK = selectedRow.cell(DefHeader.DS_REMARK).getText();
            list.add(send);
        }
        return mRxDataManager.shop_inventory_deleteBarcodeList(list);
    }

    @Override
    public boolean onCancelResult(Context context, WorkDatabase appDatabase, Object data) {
        if (data instanceof UsList) {
            UsList<ShopBarcodeSend<Info_Apply>> sendUsList = (UsList<ShopBarcodeSend<Info_Apply>>) data;

            // Unlike onSendResult, only YN_APPLY decides an error here; a message on an applied
            // bill does not count.
            boolean isHaveError = sendUsList.find(item -> !item.INFO.YN_APPLY) != null;

            List<Observable<Object>> list = new ArrayList<>();
            for (ShopBarcodeSend<Info_Apply> send : sendUsList) {
                list.add(Observable.fromCallable(() ->
                        appDatabase.shopDao().updateShopInventoryMst(
                                DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                send.DT_YYMMDD, send.CD_BILLNO, send.INFO.YN_APPLY ? "" : send.CD_SENDBILL, send.INFO.YN_APPLY ? "N" : "Y", "", send.INFO.DS_MSG
                        )
                ));
            }

            // Same unobserved merge of updates as in onSendResult, so the dialog below can open
            // before the writes finish.
            Observable.merge(list).compose(RxUtil.applyScheduler()).subscribe();

            if (!isHaveError) return true;

            // Result dialog with one row per bill, showing the server message and colored by
            // whether the cancel applied.
            UsDlgListView.build(context, (dlg, listView) -> {
                listView.setAdapter(adapter ->
                        adapter.addHeader(DefHeader.DT_BILL)
                                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                for (ShopBarcodeSend<Info_Apply> send : sendUsList) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
                    row.cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
                    if (send.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                    else row.setErrorBackgroundColor();
                }
            }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
        }

        return false;
    }

    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase appDatabase, String dateFrom, String dateTo) {
        CheckOnlineWork onlineWorkBills = new CheckOnlineWork(getBusinessName());
        for (ShopInventoryWorkBill mst : appDatabase.shopDao().getInventoryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", dateFrom, dateTo, "%")) {
            Bill<Boolean> bill = new Bill<>();
            bill.TP_BILL = "D2";
            bill.DT_BILL = mst.DT_INVENTORY;
            bill.CD_BILL = mst.CD_INVENTORYBILL;
            bill.CD_CUSTOMER = mst.CD_SHOP;
            bill.CD_TARGET = mst.CD_SENDBILL;
            bill.YN_RFID = StringUtils.equals(mst.YN_TRANS, "Y");

            onlineWorkBills.LOCAL_BILLS.add(bill);
        }
        return onlineWorkBills;
    }

    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context,
                                                WorkDatabase appDatabase,
                                                CheckOnlineWork localWork,
                                                WorkCheckItem workCheckItem,
                                                CheckOnlineWork onlineWorkBills) {

        // For each bill in localWork, the bill with the same date and work number is looked up in
        // onlineWorkBills; only when both exist and their YN_RFID flags differ is the local master
        // rewritten to localWork's state and a line appended to the check item's result.
        for (Bill<Boolean> bill : localWork.LOCAL_BILLS) {
            Bill<Boolean> dbBill = onlineWorkBills.LOCAL_BILLS.find(item -> StringUtils.equals(item.DT_BILL, bill.DT_BILL) && StringUtils.equals(item.CD_BILL, bill.CD_BILL));
            if (dbBill != null && bill.YN_RFID != dbBill.YN_RFID) {
                String dsResult = (bill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트");
                // Result lines are joined with newlines; the first one is written without a
                // leading break because the existing result is still blank.
                workCheckItem.setDsResult(StringUtils.defaultString(workCheckItem.getDsResult()) + (StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : "\n") + "작업일: " + bill.DT_BILL + ", 작업번호: " + bill.CD_BILL + " >> " + dsResult);


                // A transmitted state keeps CD_TARGET as the send-bill number and an untransmitted
                // one clears it; a timestamp in yyyyMMdd_HHmmss form and the result text are
                // stored with it.
                appDatabase.shopDao().updateShopInventoryMst(
                        DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                        bill.DT_BILL,
                        bill.CD_BILL,
                        bill.YN_RFID ? bill.CD_TARGET : "",
                        bill.YN_RFID ? "Y" : "N",
                        DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                        dsResult
                );
            }
        }

        return workCheckItem;
    }

    /**
     * @param appDatabase 로컬디비
     * @param dtEnd        삭제기준일
     * @param isTrans      전송유무 null인 경우 모든 데이터, Y인 경우 전송, N인 경우 미전송
     */
    @Override
    public void onDeleteLocalOldDatas(WorkDatabase appDatabase, String dtEnd, Boolean isTrans) {
        // Maps isTrans to the DAO filter: null becomes "%", true "Y", false "N". Detail rows are
        // deleted before masters, both with the same end date and filter.
        ShopDao shopDao = appDatabase.shopDao();
        shopDao.onOldDataDeleteShopInventoryDetails(dtEnd, isTrans == null ? "%" : (isTrans ? "Y" : "N"));
        shopDao.onOldDataDeleteShopInventoryMasters(dtEnd, isTrans == null ? "%" : (isTrans ? "Y" : "N"));
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject in) {

    }

    @Override
    protected void onExpandInquiryCondition(boolean isExpand) {
        if (isExpand) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    @Override
    public boolean initializeScanner(boolean isVisible) {
        super.initializeScanner(isVisible);
        // Uses the scanner settings listener's default filter and the option of the current menu
        // type; continuous reading is then turned off.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public void onCustomerDepartChanged() {
        if (mDpDate == null) return;
        mDpDate.setToday();
        mTfRemark.setText("");
        if (DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            mTfShop.setCDS(DefPref.LAST_SELECTED_SHOP.get());
            mTfShop.setEditEnable(true);
            mTfShop.setRightIconVisible(true);
        }
        mTfBarcode.setText("");
        mProductList.clear();

        mUsRecyclerView.clear();
        setCountText();
        refreshNewBillSequence();
        mDpDate.setEnabled(true);
        mBtnSave.setEnabled(true);
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpDate == null) return;
        // Only the first focused field, checked in this order, loses focus; the text fields also
        // hide the soft keyboard.
        if (mDropDownWorkNum.isFocused()) mDropDownWorkNum.clearFocus();
        else if (mTfRemark.isFocused()) mTfRemark.hideSoftInputAndClearFocus();
        else if (mTfShop.isFocused()) mTfShop.hideSoftInputAndClearFocus();
        else if (mTfBarcode.isFocused()) mTfBarcode.hideSoftInputAndClearFocus();
    }

    @Override
    public Collection getCollection() {
        // Hands the working list to the base class.
        return mProductList;
    }

    final void setCountText() {
        // Total of all line quantities; for example lines with 2, 1 and 5 show 8.
        mCountTextView.setText(String.format("실적: %s", DefCommon.formatDecimal(mProductList.sum(item -> item.qty))));
    }

    @Override
    protected void onAfterViews(View view) {
        // The clear button is given a condition that holds only while the list has lines.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        // Save, transmit and delete each ask for confirmation first; transmit is save(true), which
        // sends only after the local save fully succeeds.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> save(false)).setNegativeButton().setMsg(R.string.msg_confirm_save).setTitle(R.string.text_notice).show());
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> UsMaterialDlgSimple.build(root, () -> save(true)).setTitle(R.string.text_notice).setMsg(R.string.msg_confirm_trans).setNegativeButton().show());
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> UsMaterialDlgSimple.build(root, () -> delete()).setTitle(R.string.text_notice).setMsg(R.string.msg_confim_delete).setNegativeButton().show());
        setBottomButtonToClose(mProductList);

        mCountTextView.useBtn1(false);
        // The second count button empties every line after confirmation, and refuses while the
        // bill is locked.
        mCountTextView.setBtn2Text("실적초기화");
        mCountTextView.setText(String.format("실적: %s", DefCommon.formatDecimal(mProductList.sum(item -> item.qty))));
        mCountTextView.setOnBtn2ClickListener(v ->
                new UsMaterialDlgSimple(root, () -> {
                    if (!mBtnSave.isEnabled()) {
                        toastOrDlgShowWithSound(false, false, "이미 전송된 전표이므로 작업할 수 없습니다.");
                        return;
                    }
                    // Removes every item in place through the iterator, then redraws the recycler
                    // and recounts.
                    mProductList.forEachIterator((iter, item) -> iter.remove());
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show()
        );

        // The right icon, the Enter key and the editor next/done action run the same logic: an
        // empty field opens the product search; otherwise existSearchOrAction gets the typed text,
        // with onScannerBarcode as the direct action and the product search as the alternative,
        // whose pick is scanned and then hides the keyboard.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(
                        root,
                        mTfBarcode.getText(),
                        this::onScannerBarcode,
                        action -> showSearchProduct(root, code -> {
                            onScannerBarcode(code);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        })
                );
            }
        });
        mTfBarcode.setOnKeyEnterDownListener(value -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(
                        root,
                        mTfBarcode.getText(),
                        this::onScannerBarcode,
                        action -> showSearchProduct(root, code -> {
                            onScannerBarcode(code);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        })
                );
            }
        });

        mTfBarcode.setOnEditorNextDoneActionListener(() -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(
                        root,
                        mTfBarcode.getText(),
                        this::onScannerBarcode,
                        action -> showSearchProduct(root, code -> {
                            onScannerBarcode(code);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        })
                );
            }
        });
        // Admins and type "1" customers choose the shop, starting from the last saved pick; other
        // users are fixed to their own customer, and the field and its search icon are disabled.
        if (DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            mTfShop.setEditEnable(true);
            mTfShop.setRightIconVisible(true);
            mTfShop.setCDS(DefPref.LAST_SELECTED_SHOP.get());
        } else {
            mTfShop.setCDS(DefSetting.CD_CUSTOMER, DefSetting.DS_CUSTOMER);
            mTfShop.setEditEnable(false);
            mTfShop.setRightIconVisible(false);
        }

        mTfShop.setOnRightIconClickListener(v -> searchShop());

        // Must be set before refreshNewBillSequence below, whose query uses it.
        mShopDao = WorkDatabase.getWorkDatabase(root, null).shopDao();
        refreshNewBillSequence();
        mUsRecyclerView.useRightSwipeGesture(true);
        // Rows use the expandable header layout with a sub view showing the product name; the
        // remove and modify buttons are on and clear-all is off.
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView).setAdapterItem(
                R.layout.recycler_product_hjcode_expandable_header_item,
                null,
                mProductList,
                new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>() {
                    // View id given to the name field so onBindViewDisplaySubView can find it
                    // inside the row container.
                    final private int DS_STYLE = 1;

                    @Override
                    public void addViewsInSubRoot(Context context, ViewGroup vgRoot) {
                        // Built once per row root; the container is stored as the root's tag so
                        // binding reads it back without building it again.
                        LinearLayout llStyleRoot = new LinearLayout(root);
                        llStyleRoot.setOrientation(LinearLayout.HORIZONTAL);
                        llStyleRoot.setGravity(Gravity.CENTER);

                        UsEditText tfStyleCode = new UsEditText(root);
                        tfStyleCode.setMinimumWidth(200);
                        tfStyleCode.setTitleWeight(0.3f);
                        tfStyleCode.setStyle(UsEditText.STYLE_NONE);
                        tfStyleCode.setEditEnable(false);
                        tfStyleCode.setTitleTextSize(DefCommon.dpToPx(root, 13));
                        tfStyleCode.setTextSize(DefCommon.dpToPx(root, 13));
                        tfStyleCode.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        tfStyleCode.setBold(true);
                        tfStyleCode.setId(DS_STYLE);
                        llStyleRoot.addView(tfStyleCode);

                        vgRoot.addView(llStyleRoot);
                        vgRoot.setTag(llStyleRoot);
                    }

                    @Override
                    public void onBindViewDisplaySubView(ViewGroup vgRoot, Product<Info_DsStyleQty> item) {
                        // A root without the tag, or a container without the field, is left
                        // unchanged.
                        LinearLayout llRoot = (LinearLayout) vgRoot.getTag();
                        if (llRoot != null) {
                            UsEditText tfStyleCode = llRoot.findViewById(DS_STYLE);
                            if (tfStyleCode != null) {
                                tfStyleCode.setText("상품명: " + item.INFO.DS_STYLE);
                            }
                        }
                    }

                    @Override
                    public Integer[] getTouchableViewIds() {
                        // Only the read-quantity view reacts to touch inside a row.
                        return new Integer[]{R.id.readQty};
                    }

                }).useRemoveButton(true).useModifyButton(true).useClearAllButton(false).setDataSource(mProductList);

        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
            @Override
            public void onRemove(Product<Info_DsStyleQty> item, int index) {
                // Both swipe actions refuse while the bill is locked. Removing drops the item from
                // the list, tells the recycler its index and recounts.
                if (!mBtnSave.isEnabled()) {

                    toastOrDlgShowWithSound(false, false, "이미 전송된 전표이므로 작업할 수 없습니다.");
                    return;
                }
                mProductList.remove(item);
                mUsRecyclerView.notifyItemRemoved(index);
                setCountText();
            }

            @Override
            public void onModify(Product<Info_DsStyleQty> item, int dataSourcePosition) {
                // Opens a quantity editor for the line: a minus button, a numeric field limited to
                // 0 to 10000, and a plus button.
                if (!mBtnSave.isEnabled()) {

                    toastOrDlgShowWithSound(false, false, "이미 전송된 전표이므로 작업할 수 없습니다.");
                    return;
                }
                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsTextField tfTargetQty;
                    LinearLayout linearLayout;
                    UsThemedButton btnMinus = new UsThemedButton(root);
                    UsEditText etInspQty = new UsEditText(root);
                    UsThemedButton btnPlus = new UsThemedButton(root);


                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                        tfTargetQty = dlg.addView(UsTextField.class);
                        tfTargetQty.setTitle(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item));
                        tfTargetQty.setAllCaps(true);
                        tfTargetQty.setReadOnly(true);
                        tfTargetQty.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tfTargetQty.setText("현재 수량 => " + item.qty );
                        tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                        linearLayout = dlg.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        btnMinus.setText("-");
                        btnMinus.setWidth(80);
                        btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        linearLayout.addView(btnMinus);

                        etInspQty.setText(String.valueOf(item.qty));
                        etInspQty.setMinimumWidth(200);
                        etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etInspQty.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        etInspQty.setUseNumberFormat(true);
                        etInspQty.setGravity(Gravity.CENTER);
                        // Strips thousands separators while the user types; the listener detaches
                        // itself before setText and reattaches after, so its own change does not
                        // fire it again, and the cursor goes back to the end.
                        etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                            @Override public void afterTextChanged(Editable s) {
                                etInspQty.getEditText().removeTextChangedListener(this);
                                etInspQty.setText(s.toString().replace(",", ""));
                                etInspQty.setSelectLast();
                                etInspQty.addTextChangedListener(this);
                            }
                        });
                        etInspQty.setMinMaxValue(0L, 10000L);
                        linearLayout.addView(etInspQty);

                        btnPlus.setText("+");
                        btnPlus.setWidth(80);
                        btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        linearLayout.addView(btnPlus);

                        btnMinus.setOnClickListener(v -> {
                            // Minus stops at 0 and plus at 10000, where a message is shown
                            // instead; for example pressing plus at 10000 leaves 10000.
                            if (Integer.parseInt(etInspQty.getText().replace(",", "")) > 0) {
                                etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) - 1));
                            }
                        });

                        btnPlus.setOnClickListener(v -> {
                            if (Integer.parseInt(etInspQty.getText().replace(",", "")) < 10000) {
                                etInspQty.setText(String.valueOf(Integer.parseInt(etInspQty.getText().replace(",", "")) + 1));
                            } else {
                                toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                            }
                        });
                    }

                    @Override public void onPositiveButtonClicked(UsListView view) {
                        // A blank field keeps the old quantity. Zero removes the line at its data
                        // source position; any other value is reported to the recycler as moved to
                        // the top and changed. Example: editing 3 to 0 removes the line and lowers
                        // the total by 3.
                        String qtyText = etInspQty.getText().replace(",", "");
                        if (!StringUtils.isBlank(qtyText)) item.qty = Integer.parseInt(qtyText);
                        if (item.qty == 0) {
                            mProductList.remove(dataSourcePosition);
                            mUsRecyclerView.notifyItemRemoved(dataSourcePosition);
                        } else {
                            mUsRecyclerView.notifyItemMoved(dataSourcePosition, 0);
                            mUsRecyclerView.notifyItemChanged(0);
                        }
                        setCountText();
                    }
                }).show();
            }
        });

        // Changing the date drops the current lines and loads the work numbers for the new date;
        // with lines on screen it asks first and changes nothing if declined.
        mDpDate.setOnDateSelectedListener((pickType, previousFromDate, previousToDate, fromDate, toDate) -> {
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    clearBill();
                    refreshNewBillSequence();
                })
                        .setNegativeButton()
                        .setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?")
                        .setTitle(R.string.text_notice)
                        .show();
            } else {
                clearBill();
                refreshNewBillSequence();
            }
        });

        // Choosing a work number loads that bill, asking first when lines exist; the dropdown is
        // set to the chosen code only once the user confirms.
        mDropDownWorkNum.setItemClickListener(cds -> {
            String backupCode = mDropDownWorkNum.getSelectedCDS().getCode();
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    mDropDownWorkNum.setCdsByCode(cds.getCode());
                    searchInventoryBill();
                })
                        .setNegativeButton()
                        .setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?")
                        .setTitle(R.string.text_notice)
                        .show();
            } else {
                mDropDownWorkNum.setCdsByCode(cds.getCode());
                searchInventoryBill();
            }
        });

        mBtnReference.setOnClickListener(v -> {
            // The reference dialog needs a chosen shop.
            if (mTfShop.getCDS() == null) {
                toastOrDlgShowWithSound(true, false, "매장을 선택해주세요.");
                return;
            }
            UsDlgListView.build(root, new ShopInventoryReferenceSearch(this))
                    .setTitle("출고분 참조")
                    .show();
        });

        // Fills mShopMap; an empty result shows a message that leads back to the initial fragment,
        // as this screen needs shop data.
        if (DefCommon.isNetworkConnected(root)) {
            mRxDataManager.searchCustomers("SHOP", "%").subscribe(new NetworkObserver<JsonArray>(root) {
                @Override protected void onHandleSuccess(JsonArray jsonElements) {
                    if (jsonElements != null && jsonElements.size() > 0) {
                        for (JsonElement element : jsonElements) {
                            mShopMap.put(DefRest.getString(element, "CD_SHOP"), DefRest.getString(element, "DS_SHOP"));
                        }
                    } else {
                        toastOrDlgShowWithSound(true, true, R.string.msg_plz_download_becuase_work_data_is_empty, () -> root.replaceInitFragment());
                    }
                }
            });
        } else {
            mRxLocalDataManager.searchShop("").subscribe(new LocalDbObserver<JsonArray>(root) {
                @Override protected void onHandleSuccess(JsonArray jsonArray) {
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (JsonElement element : jsonArray) {
                            mShopMap.put(DefRest.getString(element, "CD_SHOP"), DefRest.getString(element, "DS_SHOP"));
                        }
                    } else {
                        toastOrDlgShowWithSound(true, true, R.string.msg_plz_download_becuase_work_data_is_empty, () -> root.replaceInitFragment());
                    }
                }
            });
        }
    }

    /**
     * Checks in order and stops at the first failure: a blank code, no shop text, then a locked
     * bill. A failure shows its message with sound and returns false.
     */
    private boolean scanCheck(String code) {
        String msg = "";
        if (StringUtils.isBlank(code)) {
            msg = "바코드가 스캔되지 않았습니다.";
        } else if (StringUtils.isBlank(mTfShop.getText())) {
            msg = "매장을 선택해주세요.";
        } else if (!mBtnSave.isEnabled()) {
            msg = "이미 전송된 전표이므로 작업할 수 없습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
        }

        return StringUtils.isBlank(msg);
    }

    @Override
    public void onScannerBarcode(String value) {
        if (!scanCheck(value)) return;
        mTfBarcode.setText("");
        mDpDate.setEnabled(false);
        mTfShop.setEditEnable(false);
        mTfShop.setRightIconVisible(false);
        Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, value);
        // With accumulate checked, a line already holding this barcode just gains one, with no
        // database lookup. With it unchecked, scanning the same barcode twice goes through the
        // lookup both times and yields two lines of quantity 1, total 2.
        if (product != null && mCheckBox.isChecked()) {
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            product.qty++;
            mUsRecyclerView.notifyItemMoved(product, 0);
            mUsRecyclerView.notifyItemChanged(product);
            setCountText();
        } else {
            // Otherwise the product is read from the local database by barcode.
            mRxLocalDataManager.getProductByBarcode(value).subscribe(new LocalDbObserver<JsonObject>(root) {
                @Override protected void onHandleSuccess(JsonObject productJson) {
                    Product<Info_DsStyleQty> tempProduct = new Product<>(productJson);
                    // Matching uses style, color and size joined, so a different barcode for the
                    // same item joins the existing line when accumulating; a matching line that
                    // has no barcode yet takes this one.
                    Product<Info_DsStyleQty> findProduct = mProductList.find(Product.Field.PRODUCT_CODE, tempProduct.style + tempProduct.color + tempProduct.size);
                    if (findProduct != null && mCheckBox.isChecked()) {
                        if (findProduct.sizeCodes() == 0) findProduct.addCode(value);
                        tempProduct = findProduct;
                    } else {
                        tempProduct.INFO = new Info_DsStyleQty();
                        tempProduct.INFO.TEMP0 = DefRest.getString(productJson, "DS_HJCODE");
                        tempProduct.INFO.DS_STYLE = DefRest.getString(productJson, "DS_STYLE");
                    }
                    tempProduct.INFO.TEMP0 = DefRest.getString(productJson, "DS_HJCODE");
                    tempProduct.INFO.DS_STYLE = DefRest.getString(productJson, "DS_STYLE");
                    // A product without a style counts as unknown: the fail sound plays and the
                    // list stays as it was.
                    boolean isVaildProduct = !StringUtils.isBlank(tempProduct.style);
                    ScannerHelper.playSound(isVaildProduct ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                    if (isVaildProduct) {
                        tempProduct.qty++;
                        // A product with no codes is treated as new: it gets the scanned barcode
                        // and goes to the top of the list. A matched product is already in the
                        // list; its quantity is raised and its row and count are refreshed.
                        if (tempProduct.getCodes().size() == 0) {
                            tempProduct.addCode(value);
                            if (tempProduct.getDataBindingHelper() == null) {
                                tempProduct.setDataBindingHelper(mDataBindingHelper);
                            }
                            mProductList.add(0, tempProduct);
                            mUsRecyclerView.notifyItemInserted(0);

                            setCountText();
                        } else {
                            mUsRecyclerView.notifyItemChanged(tempProduct);
                            setCountText();
                        }
                    }
                }
            });
        }
    }

    /**
     * Row text shows each quantity with the performance label; the target quantity is hidden and
     * every row gets the same background.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override public String getReadQty(Product<Info_DsStyleQty> item) {
            return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(item.qty);
        }

        @Override public int getTargetQtyTextVisibility() {
            return View.GONE;
        }

        @Override
        public int getRowBackgroundColor(Product<Info_DsStyleQty> item) {
            return root.getResources().getColor(R.color.listview_background_color);

        }
    };

    /**
     * Checks in order: at least one line, a work number with a non-blank code, a remark of at most
     * 100 characters, and a shop. For example a 101-character remark fails here.
     */
    private boolean validateSave() {
        String msg = "";
        if (mProductList.size() == 0) {
            msg = "작업 내역이 없습니다.";
        } else if (mDropDownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNum.getSelectedCDS().getCode())) {
            msg = "작업번호를 불러올 수 없습니다.";
        } else if (mTfRemark.getText().length() > 100) {
            msg = "전표비고가 100자리를 넘습니다.";
        } else if (StringUtils.isBlank(mTfShop.getText())) {
            msg = "매장을 선택해주세요.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
        }

        return StringUtils.isBlank(msg);
    }

    /**
     * Saves in three steps run one after another on the scheduler: delete the master for this date
     * and work number, insert it again with transmit flag "N", then insert one detail per line.
     * Deleting first lets a bill be saved again under the same key.
     */
    private void save(boolean isTrans) {
        if (!validateSave()) return;
        ShopInventoryMaster shopInventoryMaster = new ShopInventoryMaster(mDpDate.getDateText(), mDropDownWorkNum.getSelectedCDS().getCode());
        shopInventoryMaster.CD_SHOP = mTfShop.getCDS().getCode();
        shopInventoryMaster.DS_REMARK = mTfRemark.getText();
        shopInventoryMaster.YN_TRANS = "N";
        Observable.concat(
                Observable.fromCallable(() -> mShopDao.deleteShopInventoryMaster(shopInventoryMaster)),
                Observable.fromCallable(() -> mShopDao.insertShopInventoryMaster(shopInventoryMaster)),
                Observable.fromCallable(() -> {
                    List<ShopInventoryDetail> list = new ArrayList<>();
                    // Line numbers run from 1 in list order; for example three lines get 1, 2 and
                    // 3.
                    int no = 1;
                    for (Product<Info_DsStyleQty> item : mProductList) {
                        ShopInventoryDetail detail = new ShopInventoryDetail();
                        detail.NO_LINE = no++;
                        detail.DT_INVENTORY = mDpDate.getDateText();
                        detail.CD_INVENTORYBILL = mDropDownWorkNum.getSelectedCDS().getCode();
                        detail.CD_STYLE = item.style;
                        detail.DS_STYLE = item.INFO.DS_STYLE;
                        detail.CD_COLOR = item.color;
                        detail.CD_SIZE = item.size;
                        detail.DS_HJCODE = StringUtils.isBlank(item.INFO.TEMP0) ? "" : item.INFO.TEMP0;
                        detail.DS_DEGREE = item.degree;
                        // Each line stores its first barcode; every line added by scanning or
                        // loaded by searchInventoryBill has one.
                        detail.DS_BARCODE = item.getCodes().get(0);
                        detail.QTY = item.qty;
                        list.add(detail);
                    }
                    return mShopDao.insertShopInventoryDetails(list);
                })
        )
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {

                    // cntFinished counts emissions, one per step; cntSuccess adds one for a Long
                    // and one per id in a List. Example: with two lines, the master's Long and the
                    // two-id list give cntSuccess at least 3, and with the delete step cntFinished
                    // is 3.
                    int cntSuccess, cntFinished;
                    @Override protected void onHandleSuccess(Object value) {
                        cntFinished++;
                        if (value instanceof List) {
                            for (Long rowId : ((List<Long>) value)) {
                                cntSuccess++;
                            }
                        } else if (value instanceof Long) {
                            cntSuccess++;
                        }
                    }

                    @Override protected void onHandleFinal() {
                        // Goes on only when all three steps emitted and something was inserted: a
                        // plain save shows a message and resets the form, a transmit continues
                        // with trans().
                        if (cntSuccess > 0 && cntFinished == 3) {
                            if (!isTrans) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                                onCustomerDepartChanged();
                            } else trans();
                        }
                    }
                });
    }

    private void trans() {
        // Builds one send from what is on screen, not from the database: customer, shop, date,
        // work number and remark, with one detail per line carrying its quantity and its first
        // barcode in INFO.DS_STYLE, blank when a line has none.
        UsList<ShopBarcodeSend> sendList = new UsList<>(items -> {
            ShopBarcodeSend<Object> send = new ShopBarcodeSend<>();
            send.DS_WORK = "D2";
            send.CD_ACCOUNT = DefSetting.CD_CUSTOMER;
            send.CD_SHOP = mTfShop.getCDS().getCode();
            send.DT_YYMMDD = mDpDate.getDateText();
            send.CD_BILLNO = mDropDownWorkNum.getSelectedCDS().getCode();
            send.DS_REMARK = mTfRemark.getText();
            for (Product<Info_DsStyleQty> item : mProductList) {
                Sdcs<Info_DsStyleQty> detail = new Sdcs<>(item.style, item.degree, item.color, item.size);
                detail.INFO = new Info_DsStyleQty();
                detail.INFO.QTY = item.qty;
                detail.INFO.DS_STYLE = item.getCodes().size() == 0 ? "" : item.getCodes().get(0);
                send.DETAILS.add(detail);
            }
            items.add(send);
        });

        // Sends through onSendButtonClicked, as the transmit list does, and feeds the result to
        // onSendResult with isOnlineMode false; the form resets only when every bill was applied.
        mRxDataManager
                .preProcess(onSendButtonClicked(
                        root,
                        sendList,
                        false
                ))
                .subscribe(new NetworkObserver<UsList<ShopBarcodeSend<Info_Apply<String>>>>(root) {
                    @Override protected void onHandleSuccess(UsList<ShopBarcodeSend<Info_Apply<String>>> sendResults) {
                        if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), sendResults, false)) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    private void delete() {
        // Deletes only the master for the current date and work number; when at least one row is
        // deleted it shows a message, beeps and resets the form.
        if (mProductList.size() == 0) {
            toastOrDlgShowWithSound(false, false, "작업 내역이 없습니다.");
            return;
        }
        ShopInventoryMaster shopInventoryMaster = new ShopInventoryMaster(mDpDate.getDateText(), mDropDownWorkNum.getSelectedCDS().getCode());

        Observable.fromCallable(() -> mShopDao.deleteShopInventoryMaster(shopInventoryMaster))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Integer>(root) {
                    @Override protected void onHandleSuccess(Integer deletedCount) {
                        if (deletedCount > 0) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    final void refreshNewBillSequence() {
        // With no shop chosen the sequences are queried with "%" for any shop. Results fill the
        // work-number dropdown through applyBillSequence; a failed query sends the user back to
        // the initial fragment.
        String cdShop = mTfShop.getCDS() == null ? "%" : mTfShop.getCDS().getCode();
        Observable.fromCallable(() -> mShopDao.getInventoryWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDpDate.getDateText(), cdShop))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> workInfos) {
                         applyBillSequence(workInfos);
                    }

                    @Override
                    protected void onHandleError(Throwable t, String msg) {
                        toastOrDlgShowWithSound(true, true, "작업번호를 불러오지 못했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
                    }
                });
    }

    private void applyBillSequence(List<WorkInfo> workInfos) {
        // One dropdown entry per WorkInfo, with CD_BILL as code and DS_BILL as label, in query
        // order.
        UsList<CDS> cdsList = new UsList<>(items -> {
            for (WorkInfo workInfo : workInfos) {
                items.add(new CDS(workInfo.CD_BILL, workInfo.DS_BILL));
            }
        });

        mDropDownWorkNum.setAdapterItems(cdsList);
    }

    final void searchInventoryBill() {
        // An entry labeled "(NEW)" stands for a bill not yet saved, so the form is reset instead
        // of loaded.
        if (StringUtils.equals(mDropDownWorkNum.getSelectedCDS().getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }
        clearBill();

        // A failing query becomes an empty list and ends in the not-found message rather than an
        // error.
        Observable.fromCallable(() -> mShopDao.getInventoryWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDpDate.getDateText(), mDropDownWorkNum.getSelectedCDS().getCode()))
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(item -> new ArrayList<>())
                .subscribe(new LocalDbObserver<List<ShopInventoryWorkBill>>(root) {
                    @Override protected void onHandleSuccess(List<ShopInventoryWorkBill> inventoryMasters) {
                        // The first row carries the bill's master fields: transmit flag, shop and
                        // remark. A transmitted bill disables save, transmit and delete, which
                        // also locks scanning and line edits.
                        if (inventoryMasters.size() > 0) {
                            mTfShop.setEditEnable(false);
                            mTfShop.setRightIconVisible(false);
                            if (StringUtils.equals(inventoryMasters.get(0).YN_TRANS, "Y")) {
                                mBtnSave.setEnabled(false);
                                mBtnTrans.setEnabled(false);
                                mBtnDelete.setEnabled(false);
                            } else {
                                mBtnSave.setEnabled(true);
                                mBtnTrans.setEnabled(true);
                                mBtnDelete.setEnabled(true);
                            }
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            String shop = inventoryMasters.get(0).CD_SHOP;
                            // The shop is filled only when none is chosen; a code missing from
                            // mShopMap is shown as its own name.
                            if (mTfShop.getCDS() == null) {
                                if (mShopMap.get(shop) != null) {
                                    mTfShop.setCDS(shop, mShopMap.get(shop));
                                } else {
                                    mTfShop.setCDS(shop, shop);
                                }
                            }
                            mTfRemark.setText(inventoryMasters.get(0).DS_REMARK);
                            // One line per work row with its barcode, quantity, name and HJ code,
                            // added in query order.
                            for (ShopInventoryWorkBill shopInventoryEntity : inventoryMasters) {
                                Product<Info_DsStyleQty> product = new Product<>(shopInventoryEntity.CD_STYLE, shopInventoryEntity.CD_COLOR, shopInventoryEntity.CD_SIZE, shopInventoryEntity.DS_DEGREE);
                                product.setDataBindingHelper(mDataBindingHelper);
                                product.addCode(shopInventoryEntity.DS_BARCODE);
                                product.qty = shopInventoryEntity.QTY;
                                product.INFO = new Info_DsStyleQty();
                                product.INFO.DS_STYLE = shopInventoryEntity.DS_STYLE;
                                product.INFO.TEMP0 = shopInventoryEntity.DS_HJCODE;
                                product.INFO.QTY = shopInventoryEntity.QTY;
                                mProductList.add(product);
                            }

                            mUsRecyclerView.notifyDataSetChanged();
                            setCountText();
                        } else {
                            toastOrDlgShowWithSound(true, false, "작업번호를 찾을 수 없습니다.");
                        }
                    }
                });
    }

    final void clearBill() {
        // Like onCustomerDepartChanged, but keeps the date and does not reload work numbers; for
        // admins and type "1" customers the shop is emptied rather than restored.
        if (DefSetting.IS_ADMIN || StringUtils.equals(DefSetting.TP_CUSTOMER, "1")) {
            mTfShop.setCDS(null);
            mTfShop.setEditEnable(true);
            mTfShop.setRightIconVisible(true);
        }
        mTfRemark.setText("");
        mTfBarcode.setText("");
        mProductList.clear();
        mUsRecyclerView.clear();
        mDpDate.setEnabled(true);
        mBtnSave.setEnabled(true);
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
    }

    private void searchShop() {
        // Shop picker dialog; searches go to the server when a network is connected and to the
        // local database otherwise.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            UsTextField tfShop;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                tfShop = dlg.addView(UsTextField.class);
                tfShop.setTitle(root.getString(R.string.header_cd_shop));
                tfShop.setOriginHint("검색할 매장을 입력해주세요.");
                tfShop.setAllCaps(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                tfShop.setOnRightIconClickListener(v -> search(listView));
                tfShop.setOnKeyEnterDownListener(value -> search(listView));
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_SHOP)
                        .addHeader(DefHeader.DS_SHOP, Properties.build().setWidth(150)).isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                // The pick is saved as the last selected shop, which onAfterViews and
                // onCustomerDepartChanged restore, and the work numbers are reloaded because they
                // are queried per shop.
                Row selectedRow = listView.getSelectedRow();
                if (selectedRow == null) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                } else {
                    mTfShop.setCDS(new CDS(selectedRow.cell(DefHeader.CD_SHOP).getText(), selectedRow.cell(DefHeader.DS_SHOP).getText()));
                    DefPref.LAST_SELECTED_SHOP.set(mTfShop.getCDS());
                    refreshNewBillSequence();
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button positiveButton, Button negativeButton) {
                // Triggers the search field's button once the dialog is shown.
                tfShop.performButtonClick();
            }

            private void search(UsListView listView) {
                // Old rows are cleared before each search; applyFinal runs at the end of either
                // path to drop focus and redraw the list.
                listView.clear();
                if (DefCommon.isNetworkConnected(root)) {
                    mRxDataManager.searchCustomers("SHOP", tfShop.getText()).subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override protected void onHandleSuccess(JsonArray jsonArray) {
                            applyCustomers(listView, jsonArray);
                        }

                        @Override protected void onHandleFinal() {
                            super.onHandleFinal();
                            applyFinal(listView);
                        }
                    });
                } else {
                    mRxLocalDataManager.searchShop(tfShop.getText()).subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override protected void onHandleSuccess(JsonArray jsonArray) {
                            applyCustomers(listView, jsonArray);
                        }

                        @Override protected void onHandleFinal() {
                            super.onHandleFinal();
                            applyFinal(listView);
                        }
                    });
                }
            }

            private void applyCustomers(UsListView listView, JsonArray jsonArray) {
                for (JsonElement element : jsonArray) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(element, "CD_SHOP"));
                    row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(element, "DS_SHOP"));
                    row.setTag(row);
                }
            }

            private void applyFinal(UsListView listView) {
                if (tfShop.isFocused()) {
                    tfShop.clearFocus();
                }
                listView.notifyDataSetChanged();
            }
        }).setTitle("매장 선택").show();
    }

    /**
     * Opens the product search dialog; the chosen code is passed to action.
     */
    public void showSearchProduct(Context context, final Action.P1<String> action) {

        UsDlgListView.build(context, new ShopInventoryStyleSearch(this, context, action))
                .setTitle(R.string.common_choice_product_code).show();
    }

    /**
     * Marker type that onFormListenerIsInstanceOf accepts as this form's listener.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}
}
