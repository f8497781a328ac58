/*
 * Runs an outbound inspection screen. The user picks a planned delivery order, and its planned
 * lines load into mProductList; barcode scans then count pieces against each line's target, and
 * the counted lines are saved as a local master and detail bill under a work number. The same
 * object acts as the transfer helper: it builds popup rows, send payloads and local bill lists
 * from local queries and online results. DT_ORDER, CD_ORDERBILL and CD_WORKDEGREE hold the
 * selected order; applyDeliveryOrder, searchDeliveryBill or restoreState fills them before totals
 * or saves can pass their checks. Database work goes through RxJava observables whose completion
 * redraws the list, refreshes the counter text and sets component locks.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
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
import com.ixmenex.common.form.IWmsDeliInspectBarcodeHelper;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/******************************************************
 * 출고 검수 화면
 ******************************************************/
@LayoutById(R.layout.form_wms_deliveryinspection_pat)
public class Form_Wms_DeliveryInspection extends AbstAnnotationSubMenuFragment implements IWmsDeliInspectBarcodeHelper {

    /**
     * Backing list shared by the main list adapter, the counter text, saving and saved state. For
     * each product, qty is the count made on this screen, INFO.QT_TARGET is the planned quantity,
     * and INFO.QTY is the quantity already recorded under the same order, which refreshOrderTotal
     * fills in.
     */
    protected ProductList<Info_DsStyleQty> mProductList = new ProductList<>();

    @ViewById(R.id.listView)
    UsListView mListView;

    @ViewById(R.id.tfOrder)
    private UsTextField mTfOrder;
    @ViewById(R.id.tfWorkDegree)
    private UsTextField mTfWorkDegree;

    @ViewById(R.id.datePicker)
    private UsDatePicker mDatePicker;

    @ViewById(R.id.tfShop)
    private UsTextField mTfShop;
    @ViewById(R.id.tfRemark)
    private UsTextField mTfRemark;

    /**
     * Holds the work numbers loaded by refreshNewBillSequence. An entry whose display is "(NEW)"
     * is treated as a new bill by saveState and searchDeliveryBill.
     */
    @ViewById(R.id.dropDownWorkNumber)
    private UsDropDownField mDropDownWorkNumber;

    @ViewById(R.id.tfBarcode)
    private UsTextField mTfBarcode;

    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;

    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;

    /**
     * The selected order keys. When a saved bill is loaded, CD_ORDERBILL takes the bill's
     * NO_WAYBILL and CD_WORKDEGREE takes its CD_ORDER, and save writes them back the same way.
     */
    private String DT_ORDER;
    private String CD_ORDERBILL;
    private String CD_WORKDEGREE;

    /**
     * Quantities recorded under the selected order. Only refreshOrderTotal sets them, and
     * billClear resets them to zero; the counter text shows them as accumulated boxes and pieces.
     */
    private int mTotalWorkBox = 0;
    private int mTotalWorkPcs = 0;

    /**
     * Bottom buttons created in onAfterViews; searchDeliveryBill disables both when the loaded
     * bill is already marked transmitted, and billClear enables them again.
     */
    private Button mBtnSave;
    private Button mBtnTrans;

    /**
     * 작업명 TextView 설정
     */
    private String mWorkTitleText;

    @Override
    public int getWorkNameRes() {

        return IWmsDeliInspectBarcodeHelper.super.getWorkNameRes();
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
    public FormListener getDefaultInstatnt() {
        return IWmsDeliInspectBarcodeHelper.super.getDefaultInstatnt();
    }

    @Override
    public Class<FormListener> getDefaultFormListenerClass() {
        return IWmsDeliInspectBarcodeHelper.super.getDefaultFormListenerClass();
    }

    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener formListener) {
        return IWmsDeliInspectBarcodeHelper.super.onFormListenerIsInstanceOf(formListener);
    }

    /**
     * 정상 자료 리턴
     *
     * @return
     */
    @Override
    public Collection<Product<Info_DsStyleQty>> getCollection() {
        // Returns the live mProductList field itself, so later scans and clears show through the
        // returned collection.
        return mProductList;
    }

    /**
     * 검색조건 리스트뷰 Header 정의
     *
     * @param adapter
     * @param isOnline
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isOnline) {
        // In the redraw methods the CD_ORDER column is filled from NO_WAYBILL and the CD_BILL
        // column from CD_ORDER, matching the titles set here for work bill and work degree.
        adapter
                .addHeader(DefHeader.Check)
                .addHeader(DefHeader.DT_ORDER, R.string.common_dt_work)
                .addHeader(DefHeader.CD_ORDER, Properties.build().setWidth(140).setTitleRes(R.string.common_delivery_work_bill))
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(80).setTitleRes(R.string.common_work_degree))
                .addHeader(DefHeader.CD_SHOP)
                .addHeader(DefHeader.DS_SHOP, Properties.build().setVisible(false))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT_TARGET, Properties.build().setGravity(Gravity.CENTER).setWidth(85).setTitleRes(R.string.common_schedule))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85).setTitleRes(R.string.common_accumulate_box))
                .addHeader(DefHeader.QTY, Properties.build().setGravity(Gravity.CENTER).setWidth(85).setTitleRes(R.string.common_performance))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .isHaveFooter(true);
    }

    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase database, String dateStart, String dateEnd) {

        // Each call registers the trans popup listener (total count, work-number search).
        ProjectManager.addDefaultFormListener(new DeliveryInspectionFormListener(this, dateStart, dateEnd));

        // Each call adds a new DeliveryInspectionFormListener built with the same date range, then
        // returns the status counts for the current company, department, customer, device and
        // user.
        return database.wmsDao().getDeliveryTransStatusPat(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dateStart, dateEnd);
    }

    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String dateStart, String dateEnd) {

        // Returns false when the local query gives no rows and adds no rows in that case;
        // otherwise it adds one row per JSON element and returns true.
        JsonArray result = DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getTransListPat(dateStart, dateEnd, "", false).execute(context);

        if (result.size() == 0)
            return false;

        // The row mapping matches onSuccessOnlineRedraw, so local and online lists show the same
        // columns from the same JSON keys.
        for (JsonElement e : result) {
            Row row = listView.newRow();
            row.cell(DefHeader.DT_ORDER).setText(e, "DT_ORDER");
            row.cell(DefHeader.CD_ORDER).setText(e, "NO_WAYBILL");
            row.cell(DefHeader.CD_BILL).setText(e, "CD_ORDER");
            row.cell(DefHeader.CD_SHOP).setText(e, "CD_SHOP");
            row.cell(DefHeader.DS_SHOP).setText(e, "DS_SHOP");
            row.cell(DefHeader.CD_WAREHOUSE).setText(e, "CD_WAREHOUSE");
            row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(e, "QT_TARGET"));
            row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT_TOT_BOX"));
            row.cell(DefHeader.QTY).setIntText(DefRest.getInt(e, "QTY"));
            row.cell(DefHeader.DT_TRANS).setText(e, "DT_TRANS");
            row.cell(DefHeader.DS_TRANS).setText(e, "DS_TRANS");
        }

        return true;
    }

    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object object) {

        // Any result that is not a JsonArray is ignored and no rows are added.
        if (object instanceof JsonArray) {
            JsonArray result = (JsonArray) object;

            for (JsonElement e : result) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_ORDER).setText(e, "DT_ORDER");
                row.cell(DefHeader.CD_ORDER).setText(e, "NO_WAYBILL");
                row.cell(DefHeader.CD_BILL).setText(e, "CD_ORDER");
                row.cell(DefHeader.CD_SHOP).setText(e, "CD_SHOP");
                row.cell(DefHeader.DS_SHOP).setText(e, "DS_SHOP");
                row.cell(DefHeader.CD_WAREHOUSE).setText(e, "CD_WAREHOUSE");
                row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(e, "QT_TARGET"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT_TOT_BOX"));
                row.cell(DefHeader.QTY).setIntText(DefRest.getInt(e, "QTY"));
                row.cell(DefHeader.DT_TRANS).setText(e, "DT_TRANS");
                row.cell(DefHeader.DS_TRANS).setText(e, "DS_TRANS");
            }

        }
    }

    /**
     * Local db 전송 사전 데이터 정리
     *
     * @param context
     * @param database
     * @param rowList
     * @param isOnline
     * @return
     */
    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean isOnline) {

        // Builds one BarcodeSend per delivery date and delivery bill pair, each holding the
        // untransmitted detail lines of that pair across every selected row.
        UsList<BarcodeSend<Info_DsStyleQty>> list = new UsList<>();
        WmsDao wmsDao = database.wmsDao();

        for (Row row : rowList) {

            String DT_ORDER = row.cell(DefHeader.DT_ORDER).getText();
            String CD_WORKDEGREE = row.cell(DefHeader.CD_BILL).getText();
            String NO_WAYBILL = row.cell(DefHeader.CD_ORDER).getText();

            List<WmsDeliveryWorkBill> transData = wmsDao.getDeliveryTransDataPat(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, DT_ORDER, CD_WORKDEGREE, NO_WAYBILL);

            for (WmsDeliveryWorkBill workBill : transData) {

                // 이미 전송된 자료는 제외
                if (StringUtils.equals(workBill.YN_TRANS, "Y"))
                    continue;

                // Groups by DT_DELIVERY and CD_DELIVERYBILL. For example, three work bill rows
                // with the same date and bill but different SKUs become one BarcodeSend with three
                // details.
                BarcodeSend<Info_DsStyleQty> bs = list.find(send -> StringUtils.equals(send.DT_YYMMDD, workBill.DT_DELIVERY) && StringUtils.equals(send.CD_BILLNO, workBill.CD_DELIVERYBILL));

                if (bs == null) {
                    bs = new BarcodeSend<>();
                    bs.DS_WORK = "A1";
                    bs.CD_ACCOUNT = workBill.CD_SHOP;
                    bs.CD_WAREHOUSE = workBill.CD_WAREHOUSE;
                    bs.DT_YYMMDD = workBill.DT_DELIVERY;
                    bs.CD_BILLNO = workBill.CD_DELIVERYBILL;
                    bs.NO_WAYBILL = workBill.NO_WAYBILL;
                    bs.DS_REMARK = workBill.DS_REMARK;

                    // The REF fields carry the source order: its date, its waybill number, and its
                    // order code used as the sequence.
                    bs.REF_DT_YYMMDD = workBill.DT_ORDER;
                    bs.REF_CD_BILLNO = workBill.NO_WAYBILL;
                    bs.REF_SEQ = workBill.CD_ORDER;

                    list.add(bs);
                }

                // Each detail keeps the planned quantity as QT_TARGET and the entered count as
                // QTY.
                Sdcs<Info_DsStyleQty> detail = new Sdcs<>(workBill.CD_STYLE, workBill.DS_DEGREE, workBill.CD_COLOR, workBill.CD_SIZE);
                detail.INFO = new Info_DsStyleQty();
                detail.INFO.QT_TARGET = workBill.QT_ORDER;
                detail.INFO.QTY = workBill.QT_ENTER;

                // DS_BARCODE는 "바코드/로케이션" 형식
                if(StringUtils.contains(workBill.DS_BARCODE, '/')) {

                    try{
                        // Example: "ABC/L01" gives DS_STYLE "ABC" and location "L01". "ABC/"
                        // gives DS_STYLE "ABC" and an empty location.
                        String[] temp = workBill.DS_BARCODE.split("/", -1);

                        detail.INFO.DS_STYLE = temp[0];
                        detail.INFO.TEMP0 = temp[1];

                    }catch(Exception e) {
                        detail.INFO.DS_STYLE = workBill.DS_BARCODE;
                    }

                }else {
                    detail.INFO.DS_STYLE = workBill.DS_BARCODE;
                }


                bs.DETAILS.add(detail);
            }

        }

        return list;
    }

    /**
     * 온라인 작업 비교용 로컬 전표 조회
     *
     * @param context
     * @param database
     * @param dateStart
     * @param dateEnd
     * @return
     */
    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dateStart, String dateEnd) {

        // Gathers every local delivery bill in the date range as a Bill; YN_RFID is true only for
        // bills already marked transmitted.
        CheckOnlineWork result = new CheckOnlineWork(getBusinessName());
        WmsDao wmsDao = database.wmsDao();

        List<WmsDeliveryWorkBill> transData = wmsDao.getDeliveryTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "", "", "", dateStart, dateEnd, "%");

        for (WmsDeliveryWorkBill workBill : transData) {
            Bill bill = new Bill<>();

            bill.TP_BILL = workBill.TP_WORK;
            bill.DT_BILL = workBill.DT_DELIVERY;
            bill.CD_BILL = workBill.CD_DELIVERYBILL;
            bill.CD_CUSTOMER = workBill.CD_WAREHOUSE;
            bill.CD_TARGET = workBill.CD_SENDBILL;
            bill.YN_RFID = StringUtils.equals(workBill.YN_TRANS, "Y");

            result.LOCAL_BILLS.add(bill);
        }

        return result;
    }

    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork local, WorkCheckItem localBill, CheckOnlineWork online) {
        return IWmsDeliInspectBarcodeHelper.super.onApplyOnlineWorkCheck(context, database, local, localBill, online);
    }

    @Override
    public boolean onCancelResult(Context context, WorkDatabase database, Object object) {
        return IWmsDeliInspectBarcodeHelper.super.onCancelResult(context, database, object);
    }

    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList) {
        return IWmsDeliInspectBarcodeHelper.super.onLocalDeleteButtonClicked(database, rowList);
    }

    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rowList) {
        return IWmsDeliInspectBarcodeHelper.super.onOnlineCancelButtonClicked(context, rowList);
    }

    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object object, boolean isOnline) {
        return IWmsDeliInspectBarcodeHelper.super.onSendButtonClicked(context, object, isOnline);
    }

    @Override
    public boolean onSendResult(Context context, WorkDatabase database, Object object, boolean result) {
        return IWmsDeliInspectBarcodeHelper.super.onSendResult(context, database, object, result);
    }

    @Override
    public void onDeleteLocalOldDatas(WorkDatabase database, String beforeDate, Boolean isDeferred) {
        IWmsDeliInspectBarcodeHelper.super.onDeleteLocalOldDatas(database, beforeDate, isDeferred);
    }

    /**
     * Turns off the RFID code table for this screen; the RFID pass-through below does nothing, so
     * only barcode scans change counts.
     */
    @Override
    protected final boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected final void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        return;
    }

    /**
     * 작업 중인 값 (outState) 저장
     *
     * @param outState
     * @return
     */
    @Override
    protected boolean saveState(JsonObject outState) {

        // Writes state only when some product has a count above zero and the selected work number
        // is "(NEW)"; otherwise outState is left untouched. It returns false in every case.
        if (mProductList.size() > 0 && mProductList.find(product -> product.qty > 0) != null) {

            //작업번호가 신규인 경우에만 작업 정보 저장.
            if (StringUtils.equals(mDropDownWorkNumber.getSelectedCDS().getDisplay(), "(NEW)")) {
                outState.addProperty("DT_WORK", mDatePicker.getDateText());
                outState.addProperty("DT_ORDER", this.DT_ORDER);
                outState.addProperty("CD_ORDERBILL", this.CD_ORDERBILL);
                outState.addProperty("CD_WORKDEGREE", this.CD_WORKDEGREE);

                outState.addProperty("DS_REMARK", mTfRemark.getText());

                CDS cds = mTfShop.getCDS();

                if (cds != null) {
                    outState.addProperty("CD_SHOP", cds.getCode());
                    outState.addProperty("DS_SHOP", cds.getDisplay());
                }

                outState.add("PRODUCT_LIST", mProductList.toJsonArray());
            }
        }

        return false;
    }

    /**
     * 이전 처리 값 (savedState) 복구
     *
     * @param savedState
     */
    @Override
    protected void restoreState(JsonObject savedState) {

        // Restores the order keys, remark, shop and product list, then locks the date and pickers,
        // because the restored counts belong to the restored order.
        mDatePicker.setDate(DefRest.getString(savedState, "DT_WORK"));
        this.DT_ORDER = DefRest.getString(savedState, "DT_ORDER");
        this.CD_ORDERBILL = DefRest.getString(savedState, "CD_ORDERBILL");
        this.CD_WORKDEGREE = DefRest.getString(savedState, "CD_WORKDEGREE");
        mTfRemark.setText(DefRest.getString(savedState, "DS_REMARK"));

        {
            String CD_SHOP = DefRest.getString(savedState, "CD_SHOP");
            // The shop is restored only when a code was saved, since saveState skips it when no
            // shop was chosen.
            if (!StringUtils.isBlank(CD_SHOP))
                mTfShop.setCDS(new CDS(CD_SHOP, DefRest.getString(savedState, "DS_SHOP")));
        }

        mProductList = ProductList.fromJsonArray(savedState.getAsJsonArray("PRODUCT_LIST"), Info_DsStyleQty.class);
        lockComponents(true);
        mListView.reDraw();

        setCountText();
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // A true argument collapses the inquiry condition panel and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * 스캐너 초기화
     *
     * @param connected
     * @return
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        // Runs the shared initialization, then sets up the scanner with the menu option and the
        // default filter, turns continuous reading off, and always reports true.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /**
     * Touch 이벤트 발생시 키보드 keeping 시 focus clear
     */
    @Override
    protected void onTouchSubscribeEvent() {

        // A null date picker means the views are not bound yet. Only the first focused field in
        // this order loses focus; the text fields also hide the soft keyboard.
        if (mDatePicker == null) return;

        if (mDropDownWorkNumber.isFocused()) {
            mDropDownWorkNumber.clearFocus();
        } else if (mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        } else if (mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        } else if (mTfWorkDegree.isFocused()) {
            mTfWorkDegree.hideSoftInputAndClearFocus();
        } else if (mTfOrder.isFocused()) {
            mTfOrder.hideSoftInputAndClearFocus();
        }

    }


    @Override
    public void onCustomerDepartChanged() {
        // Full reset: clears the shop, degree and order fields, the order keys, the products and
        // the list. billClear then reloads work numbers with the now empty keys.
        this.mTfShop.setCDS(null);
        this.mTfWorkDegree.setCDS(null);
        this.mTfOrder.setCDS(null);

        this.CD_WORKDEGREE = null;
        this.CD_ORDERBILL = null;
        this.DT_ORDER = null;

        this.mProductList.clear();
        this.mCountTextView.clear();
        this.mListView.clear();
        billClear();
    }

    /**
     * 전표 입력 상태 초기화
     */
    private void billClear() {

        // Keeps the products but zeroes each count, so planned lines stay visible. It unlocks the
        // date and pickers and reloads work numbers for the picker date.
        mTotalWorkBox = 0;
        mTotalWorkPcs = 0;

        mTfRemark.setText("");
        mTfBarcode.setText("");
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);

        mProductList.forEachIterator((iterator, item) -> item.qty = 0);

        setCountText();

        lockComponents(false);
        refreshNewBillSequence();
    }

    /**
     * 누적/예정/실적 요약 문자열
     *
     * @return
     */
    private String convertSummaryFormat(int qtTarget, int qt) {

        // The box total is printed as a plain integer, while the piece total, target and actual
        // pass through DefCommon.formatDecimal.
        return String.format("누적box: %s 누적pcs: %s\n예정: %s\t실적: %s", mTotalWorkBox, DefCommon.formatDecimal(mTotalWorkPcs), DefCommon.formatDecimal(qtTarget), DefCommon.formatDecimal(qt));
    }

    final void setCountText() {
        // The target is the sum of INFO.QT_TARGET over all products and the actual is the sum of
        // qty, the counts made on this screen.
        mCountTextView.setText(convertSummaryFormat(mProductList.sum(product -> product.INFO.QT_TARGET), mProductList.sum(product -> product.qty)));
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        {
            // Passes a supplier that reports whether any products are loaded.
            setBottomButtonToClear(() -> mProductList.size() > 0);
        }
        // Save asks for confirmation first, then runs validateSave with isTrans false and no
        // callback.
        mBtnSave = setBottomButton(R.string.btn_save, v -> UsMaterialDlgSimple.build(root, () -> validateSave(false, null)).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 저장 하시겠습니까?").show());
        // The transfer button is built with a confirmation that calls trans, but it is hidden
        // right away.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> UsMaterialDlgSimple.build(root, this::trans).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 전송 하시겠습니까?").show());
        mBtnTrans.setVisibility(View.GONE);

        this.setBottomButtonToClose(mProductList);

        // Changing the date reloads the work number list for the new date.
        mDatePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());

        //스캐너 리스트뷰 (메인)
        mListView.setAdapter(new DeliveryInspectionAdapterInitializer(this, mProductList));
        mTfShop.setEndIconVisible(false);

        //출고 예정 선택
        mTfOrder.setOnRightIconClickListener(v -> {
            // Opens the planned order picker; DeliveryInspectionOrderSelectListener receives this
            // form.
            UsDlgListView.build(root, new DeliveryInspectionOrderSelectListener(this))
                    .removePositiveButton()
                    .setNegativeButton(R.string.btn_close)
                    .setUnRegistAutoCloseDialog(true)
                    .setTitle("출고예정 선택")
                    .show();
        });
        mCountTextView.setTextSize(24);
        mCountTextView.setDefaultText(convertSummaryFormat(0,0));
        mCountTextView.setBtn1Text("예정=실적 처리");
        // "Target = actual" runs only after checkScan passes and the user confirms. Each line with
        // a positive target gets qty set to it; for example, target 5 with 2 scanned becomes 5.
        // Lines with no target keep their count.
        mCountTextView.setOnBtn1ClickListener(v -> {

            boolean controlable = checkScan("");

            if (controlable) {
                UsMaterialDlgSimple.build(root, () -> {
                    for (Product<Info_DsStyleQty> product : mProductList) {
                        if (product.INFO != null && product.INFO.QT_TARGET > 0) {
                            product.qty = product.INFO.QT_TARGET;
                        }
                    }

                    mListView.reDraw();
                    setCountText();
                    checkAndLockComponents();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("예정 정보와 실적 정보를 일괄처리 합니다.").show();
            }
        });
        mCountTextView.setBtn2Text("실적초기화");
        // The reset also needs checkScan and confirmation. Lines with INFO and a target of zero or
        // more go back to qty 0; lines without INFO or with a negative target are removed through
        // the iterator.
        mCountTextView.setOnBtn2ClickListener(v -> {

            boolean controlable = checkScan("");

            if (controlable) {
                UsMaterialDlgSimple.build(root, () -> {
                    mProductList.forEachIterator((iterator, item) -> {
                        if (item.INFO != null && item.INFO.QT_TARGET >= 0) {
                            item.qty = 0;
                        } else {
                            iterator.remove();
                        }
                    });
                    mListView.reDraw();
                    setCountText();
                    checkAndLockComponents();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
            }
        });

        mTfRemark.setEndIconVisible(true);
        // The 100 character limit set here is checked again in validateSave before saving.
        mTfRemark.setErrorText("전표비고는 100자리까지만 입력 가능합니다.");
        mTfRemark.setCounterLength(100);

        // A blank field opens the product search; otherwise the text goes to existSearchOrAction
        // with onScannerBarcode as the action and a product search as the other path, which hides
        // the keyboard after a pick.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, Form_Wms_DeliveryInspection.this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), Form_Wms_DeliveryInspection.this::onScannerBarcode, barcode -> DefStaticDlg.showSearchProduct(root, picked -> {
                    Form_Wms_DeliveryInspection.this.onScannerBarcode(picked);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }
        });

        // Pressing Enter follows the same path as the right icon, using the entered barcode.
        mTfBarcode.setOnKeyEnterDownListener(barcode -> {
            if (StringUtils.isBlank(barcode)) {
                DefStaticDlg.showSearchProduct(root, Form_Wms_DeliveryInspection.this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, barcode, Form_Wms_DeliveryInspection.this::onScannerBarcode, text -> DefStaticDlg.showSearchProduct(root, picked -> {
                    Form_Wms_DeliveryInspection.this.onScannerBarcode(picked);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }
        });

        // Picking a work number loads that saved bill, or resets the screen for "(NEW)".
        mDropDownWorkNumber.setItemClickListener(Form_Wms_DeliveryInspection.this::searchDeliveryBill);

        // mWmsDao is assigned here, before the first refreshNewBillSequence call below; every DAO
        // callable in this class reads it.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();

        toastOrDlgShowWithSound(false, false, "기초 데이터 초기화 중 입니다.");

        // With no scheduler on this subscribe, the callable runs at once on the calling thread;
        // refreshNewBillSequence then schedules its own query.
        Observable.fromCallable(() -> {
            refreshNewBillSequence();
            return Observable.empty();
        }).subscribe();
    }

    WmsDao mWmsDao;

    private void refreshNewBillSequence() {
        refreshNewBillSequence(mDatePicker.getDateText());
    }

    /**
     * 작업번호 업데이트
     *
     * @param dateText
     */
    private void refreshNewBillSequence(String dateText) {

        // Blank shop and order keys become empty strings, so the query always gets non-null
        // filters.
        String CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        String DT_ORDER = StringUtils.isBlank(this.DT_ORDER) ? "" : this.DT_ORDER;
        String CD_WORKDEGREE = StringUtils.isBlank(this.CD_WORKDEGREE) ? "" : this.CD_WORKDEGREE;
        String CD_ORDERBILL = StringUtils.isBlank(this.CD_ORDERBILL) ? "" : this.CD_ORDERBILL;

        // On success the list fills the work number dropdown. On failure the user is told to enter
        // again, and the screen is replaced with the initial fragment.
        Observable.fromCallable(() -> mWmsDao.getDeliveryWorkSequencesNepa(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, dateText, CD_SHOP, DT_ORDER, CD_WORKDEGREE, CD_ORDERBILL)).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
            @Override
            protected void onHandleSuccess(List<WorkInfo> list) {
                applyBillSequence(list);
            }

            @Override
            protected void onHandleError(Throwable e, String errorMessage) {
                toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
            }
        });
    }

    private void applyBillSequence(List<WorkInfo> list) {

        // Each WorkInfo becomes a dropdown entry whose code is CD_BILL and whose display is
        // DS_BILL, in query order.
        UsList<CDS> dropDownList = new UsList<>(item -> {
            for (WorkInfo detail : list) {
                item.add(new CDS(detail.CD_BILL, detail.DS_BILL));
            }
        });

        mDropDownWorkNumber.setAdapterItems(dropDownList);
    }

    /**
     * Sends the lock request for the given filter; the callback receives the server's Boolean only
     * from onHandleSuccess.
     */
    final void lockOrder(BarcodeSend<?> filter, Action.P1<Boolean> result) {
        mRxDataManager.wms_delivery_lock_order(filter).subscribe(new NetworkObserver<Boolean>(root) {
            @Override
            protected void onHandleSuccess(Boolean lockResult) {
                result.apply(lockResult);
            }
        });
    }

    final void applyDeliveryOrder(String DT_ORDER, String CD_ORDERBILL, String CD_WORKDEGREE, String CD_SHOP, String DS_SHOP) {

        // Clears counts and products before the query. billClear reloads work numbers with the old
        // keys, and refreshOrderTotal(true) reloads them again once the new keys are set.
        billClear();
        mProductList.clear();

        RxLocalDbManager.getInstance(root).getWmsDeliveryBarcodeOrderDetailsPat(DefSetting.CD_CUSTOMER, CD_SHOP, DT_ORDER, CD_ORDERBILL).subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray jsonElements) {

                // With no planned details the keys and fields keep their earlier values and the
                // product list stays empty.
                if (jsonElements.size() == 0) {
                    toastOrDlgShowWithSound(true, false, "조회된 예정 디테일 자료가 없습니다.");
                } else {

                    Form_Wms_DeliveryInspection.this.DT_ORDER = DT_ORDER;
                    Form_Wms_DeliveryInspection.this.CD_ORDERBILL = CD_ORDERBILL;
                    Form_Wms_DeliveryInspection.this.CD_WORKDEGREE = CD_WORKDEGREE;

                    mTfOrder.setText(Form_Wms_DeliveryInspection.this.CD_ORDERBILL);
                    mTfWorkDegree.setText(Form_Wms_DeliveryInspection.this.CD_WORKDEGREE);
                    mTfShop.setCDS(new CDS(CD_SHOP, DS_SHOP));

                    for (JsonElement e : jsonElements) {

                        // The barcode is added as a code so onScannerBarcode can find the line by
                        // Product.Field.CODE, and CD_LOCATION goes into TEMP0 for save to join
                        // with the barcode.
                        Product<Info_DsStyleQty> product = new Product<>(e);
                        product.INFO = new Info_DsStyleQty();
                        product.INFO.DS_STYLE = DefRest.getString(e, "DS_STYLE");
                        product.INFO.QT_TARGET = DefRest.getInt(e, "QT_TARGET");
                        product.INFO.TEMP0 = DefRest.getString(e, "CD_LOCATION");
                        product.addCode(DefRest.getString(e, "DS_BARCODE"));
                        mProductList.add(product);
                    }
                    // True asks refreshOrderTotal to beep and reload work numbers once totals are
                    // drawn.
                    refreshOrderTotal(true);
                }
            }
        });
    }

    private void refreshOrderTotal(boolean isRefreshBill) {

        // Needs a shop code and all three order keys; when any is blank an error is shown and no
        // query runs.
        CDS cdsShop = mTfShop.getCDS();
        String errorMessage = "";
        if (cdsShop == null || StringUtils.isBlank(cdsShop.getCode())) {
            errorMessage = "출고작업전표에 매장을 확인할 수 없습니다.";
        } else if (StringUtils.isAnyBlank(DT_ORDER, CD_ORDERBILL, CD_WORKDEGREE)) {
            errorMessage = "출고작업전표에 지시 정보를 가져오지 못했습니다.";
        }

        if (!StringUtils.isBlank(errorMessage)) {
            toastOrDlgShowWithSound(true, true, true, errorMessage);
            return;
        }

        // Two queries merged under one scheduler. The first stores the recorded box count; the
        // second copies recorded piece counts into INFO.QTY. Neither emits items, so the observer
        // only reacts in onHandleFinal.
        Observable.merge(

            Observable.fromCallable(() -> mWmsDao.getDeliveryOrderTotalBox(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, DefSetting.CD_CUSTOMER, cdsShop.getCode(), DT_ORDER, CD_WORKDEGREE, CD_ORDERBILL)).flatMap(integer -> {
                this.mTotalWorkBox = integer;
                return Observable.empty();
            }),

            Observable.fromCallable(() -> mWmsDao.getDeliveryOrderTotalScsDetails(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, DefSetting.CD_CUSTOMER, cdsShop.getCode(), DT_ORDER, CD_WORKDEGREE, CD_ORDERBILL)).flatMap(result -> {

                for (ScsDetailQty e : result) {
                    // The lookup key is style, color and size concatenated; for example "S1", "BK"
                    // and "M" give "S1BKM". Lines with no match keep their earlier INFO.QTY.
                    Product<Info_DsStyleQty> product = mProductList.find(Product.Field.PRODUCT_CODE, e.CD_STYLE + e.CD_COLOR + e.CD_SIZE);

                    if (product != null && product.INFO != null) {
                        product.INFO.QTY = e.QTY;
                    }
                }

                // The piece total is recomputed over all products after the copy, counting 0 for
                // products without INFO.
                this.mTotalWorkPcs = mProductList.sum(product -> product.INFO == null ? 0 : product.INFO.QTY);

                return Observable.empty();
            })
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            @Override
            protected void onHandleFinal() {
                // Redraws even if a query failed, so the list and counter show whatever was
                // applied.
                mListView.reDraw();
                setCountText();

                if (isRefreshBill) {
                    //화면 초기화 발생임.
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    refreshNewBillSequence();
                }
            }
        });
    }

    protected void searchDeliveryBill(CDS cds) {

        // The "(NEW)" entry does a full reset instead of a lookup.
        if (StringUtils.equals(cds.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        mProductList.clear();
        mListView.clear();

        // A query error becomes an empty list, so failures take the "work number not found" path
        // with the fail sound.
        Observable.fromCallable(() -> mWmsDao.getDeliveryWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDatePicker.getDateText(), cds.getCode()))
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribe(new LocalDbObserver<List<WmsDeliveryWorkBill>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WmsDeliveryWorkBill> list) {
                        ScannerHelper.playSound(list.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                        if (list.size() == 0) {
                            toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                        } else {
                            // The first row of the saved bill fills the shop, remark and order
                            // keys, and locks the date and pickers; each row, the first included,
                            // adds one product.
                            boolean isClear = true;
                            for (WmsDeliveryWorkBill bill : list) {

                                if (isClear) {
                                    lockComponents(true);

                                    // A bill already marked transmitted can be viewed but not
                                    // saved or sent again.
                                    if (StringUtils.equals(bill.YN_TRANS, "Y")) {
                                        mBtnTrans.setEnabled(false);
                                        mBtnSave.setEnabled(false);
                                    }

                                    mTfShop.setCDS(new CDS(bill.CD_SHOP, bill.DS_SHOP));
                                    mTfShop.setEndIconVisible(false);
                                    mTfRemark.setText(bill.DS_REMARK);

                                    DT_ORDER = bill.DT_ORDER;
                                    CD_ORDERBILL = bill.NO_WAYBILL;
                                    CD_WORKDEGREE = bill.CD_ORDER;
                                    mTfWorkDegree.setText(CD_WORKDEGREE);
                                    mTfOrder.setText(CD_ORDERBILL);

                                    isClear = false;
                                }

                                // The product starts with its saved count as qty; INFO.QTY is left
                                // for refreshOrderTotal(false) to fill.
                                Product<Info_DsStyleQty> scan = new Product<>(bill.CD_STYLE, bill.CD_COLOR, bill.CD_SIZE, bill.DS_DEGREE);
                                scan.qty = bill.QT_ENTER;
                                
                                scan.INFO = new Info_DsStyleQty();
                                scan.INFO.DS_STYLE = "";
                                scan.INFO.QT_TARGET = bill.QT_ORDER;

                                // DS_BARCODE is read in the "code/location" form that save writes;
                                // a value without a slash is taken whole as the code.
                                if (!StringUtils.isBlank(bill.DS_BARCODE)) {
                                    if(StringUtils.contains(bill.DS_BARCODE, '/')) {

                                        try{
                                            // "A/B" gives code "A" and location "B". A value with
                                            // nothing after the slash, such as "A/", gives code
                                            // "A" and an empty location.
                                            String[] temp = bill.DS_BARCODE.split("/", -1);

                                            scan.addCode(temp[0]);
                                            scan.INFO.TEMP0 = temp[1];
                                        }catch(Exception e) {
                                            scan.addCode(bill.DS_BARCODE);
                                        }

                                    }else {
                                        scan.addCode(bill.DS_BARCODE);
                                    }
                                }

                                mProductList.add(scan);
                            }

                            // False keeps the dropdown selection: no beep and no work number
                            // reload.
                            refreshOrderTotal(false);
                        }
                    }
                });
    }

    /**
     * Returns "" when saving may go on, a message when it may not, or "null" when checkScan has
     * already shown its own message. The first failing check wins.
     */
    private String onValidateSaveMessage() {

        // The MOB_W0020 option must be present. A value of "N" blocks a case: DS_VALUE1 lines with
        // no plan, DS_VALUE2 lines under target, DS_VALUE3 lines over target.
        AppMenuOptions MOB_W0020 = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0020"));
        String msg = "";

        if (!checkScan("")) {
            msg = "null";
        } else if (MOB_W0020 == null) {
            msg = "옵션이 동기화 되어 있지 않습니다.\n옵션을 동기화해주세요.";
        } else if (StringUtils.equals(MOB_W0020.DS_VALUE1, "N") && mProductList.find(product -> product.INFO == null || product.INFO.QT_TARGET == 0) != null) {
            msg = "예정 외 상품이 존재합니다.";
        } else if (StringUtils.equals(MOB_W0020.DS_VALUE2, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET > product.qty) != null) {
            msg = "예정 대비 미입 상품이 존재합니다.";
        } else if (StringUtils.equals(MOB_W0020.DS_VALUE3, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET < product.qty) != null) {
            msg = "예정 대비 과입 상품이 존재합니다.";
        }

        return msg;
    }

    /**
     * Checks run in order: counts exist, shop if visible, work number, remark length, then the
     * option rules. Only when all pass does saving go on, with or without the total check.
     */
    private void validateSave(boolean isTrans, Action.P0 fnc) {

        String msg = "";

        // Also stops when products exist but every count is still zero.
        if (mProductList.size() == 0 || mProductList.sum(product -> product.qty) == 0) {
            msg = "작업 내역이 없습니다.";
        } else if (mTfShop.getVisibility() == View.VISIBLE && mTfShop.getCDS() == null) {
            msg = "매장 정보가 없습니다.";
        } else if (mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode())) {
            msg = "작업번호를 불러올 수 없습니다.";
        } else if (mTfRemark.getText().length() > 100) {
            msg = "전표비고가 100자리를 넘습니다.";
        }
        else {
            msg = onValidateSaveMessage();
        }

        // "null" means checkScan already warned the user, so nothing more is shown.
        if (StringUtils.equals(msg, "null")) {
            return;
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
        } else {

            try {
                // When MOB_W0014 DS_VALUE1 is "Y", per-SKU totals are checked against the plan
                // before saving; otherwise save runs at once.
                AppMenuOptions MOB_W0014 = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0014"));

                if (MOB_W0014 != null && StringUtils.equals(MOB_W0014.DS_VALUE1, "Y")) {
                    RxLocalDbManager.getInstance(root).getWmsDeliveryOrderSkuTotalCheck(DefSetting.CD_CUSTOMER, mTfShop.getCDS().getCode(), DT_ORDER, CD_WORKDEGREE, CD_ORDERBILL, mDropDownWorkNumber.getSelectedCDS().getCode()).subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray result) {

                            // An empty result means no plan rows were found, so the save stops
                            // with a prompt to download.
                            if (result.size() == 0) {
                                toastOrDlgShowWithSound(true, true, "예정 정보가 조회되지 않습니다.\n다운로드 받아주세요.");
                            } else {
                                UsList<Scs> errorList = new UsList<>(item -> {

                                    for (JsonElement e : result) {

                                        String CD_STYLE = DefRest.getString(e, "CD_STYLE");
                                        String CD_COLOR = DefRest.getString(e, "CD_COLOR");
                                        String CD_SIZE = DefRest.getString(e, "CD_SIZE");

                                        int QT_ORDER = DefRest.getInt(e, "QT_ORDER");
                                        int QTY = DefRest.getInt(e, "QTY");

                                        Product<Info_DsStyleQty> sku = mProductList.find(product -> StringUtils.equals(product.style, CD_STYLE) && StringUtils.equals(product.color, CD_COLOR) && StringUtils.equals(product.size, CD_SIZE));

                                        if (sku != null) {
                                            //실적수량을 더하면 예정수량을 초과할 경우
                                            if ((sku.qty + QTY) > QT_ORDER) {
                                                item.add(new Scs<>(CD_STYLE, CD_COLOR, CD_SIZE, "실적 수량이 예정 수량을 초과합니다.\n예정: " + QT_ORDER + " pcs, 실적: " + QTY + " pcs, 검수: " + sku.qty + " pcs"));
                                            }
                                        }
                                    }
                                });

                                // Any listed SKU shows the result dialog instead of saving; saving
                                // runs only when no SKU goes over.
                                if (errorList.size() != 0) {
                                    UsDlgListView.build(root, (view, listView) -> {
                                        listView.setAdapter(item -> item.addHeader(DefHeader.CD_STYLE).addHeader(DefHeader.CD_COLOR).addHeader(DefHeader.CD_SIZE).addHeader(DefHeader.DS_REMARK));

                                        for (Scs scs : errorList) {
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.CD_STYLE).setText(scs.CD_STYLE);
                                            row.cell(DefHeader.CD_COLOR).setText(scs.CD_COLOR);
                                            row.cell(DefHeader.CD_SIZE).setText(scs.CD_SIZE);
                                            row.cell(DefHeader.DS_REMARK).setText((String) scs.INFO);

                                            row.setErrorBackgroundColor();
                                        }

                                        listView.notifyDataSetChanged();
                                        toastOrDlgShowWithSound(false, false, "좌우로 스와이프 하여 정보를 확인해주세요.");

                                    }).removeNegativeButton().setTitle("예정 검증 결과").show();
                                } else {
                                    save(isTrans, fnc);
                                }
                            }
                        }
                    });
                } else {
                    save(isTrans, fnc);
                }
            } catch (Exception exception) {
                // Exceptions thrown while this block runs are sent to ACRA quietly when it is
                // initialised, and the user sees a general total check error.
                if (ACRA.isInitialised()) {
                    ACRA.getErrorReporter().handleSilentException(exception);
                }

                toastOrDlgShowWithSound(true, false, "총량 검증 중 오류가 발생했습니다.");
            }
        }
    }

    /**
     * 저장 처리
     *
     * @param isTrans
     * @param fnc
     */
    private void save(boolean isTrans, Action.P0 fnc) {

        // The master key is the picker date plus the selected work number; the same pair keys each
        // detail line.
        String DT_DELIVERY = mDatePicker.getDateText();
        String CD_BILL = mDropDownWorkNumber.getSelectedCDS().getCode();

        WmsDeliveryMaster master = new WmsDeliveryMaster(DT_DELIVERY, CD_BILL);
        master.CD_WAREHOUSE = master.CD_CUSTOMER;
        master.CD_SHOP = this.mTfShop.getCDS() == null ? "" : this.mTfShop.getCDS().getCode();
        master.DS_SHOP = this.mTfShop.getCDS() == null ? "" : this.mTfShop.getCDS().getDisplay();
        master.TP_WORK = "A1";
        // Blank order keys are stored as empty strings.
        master.NO_WAYBILL = StringUtils.isBlank(this.CD_ORDERBILL) ? "" : this.CD_ORDERBILL;
        master.DT_ORDER = StringUtils.isBlank(this.DT_ORDER) ? "" : this.DT_ORDER;
        master.CD_ORDER = StringUtils.isBlank(this.CD_WORKDEGREE) ? "" : this.CD_WORKDEGREE;
        master.YN_TRANS = "N";
        master.DS_REMARK = StringUtils.isBlank(mTfRemark.getText()) ? "" : mTfRemark.getText();

        // concat runs the steps in order: delete any master with the same key, insert the master,
        // then insert the details. Saving under an existing work number therefore replaces its
        // master.
        Observable.concat(
                delete(false, master),
                Observable.fromCallable(() -> mWmsDao.insertWmsDeliveryMaster(master)),
                Observable.fromCallable(() -> {
                    List<WmsDeliveryDetail> list = new ArrayList<>();

                    int NO_LINE = 1;
                    for (Product<Info_DsStyleQty> product : mProductList) {

                        if (product.qty == 0)
                            continue;

                        WmsDeliveryDetail detail = new WmsDeliveryDetail();
                        detail.DT_DELIVERY = DT_DELIVERY;
                        detail.CD_DELIVERYBILL = CD_BILL;
                        detail.NO_LINE = NO_LINE++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        // Written as first code, slash, location. Code "880123" with TEMP0 "L01"
                        // gives "880123/L01", a blank TEMP0 gives "880123/", and a product with no
                        // codes gives "".
                        detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0) + "/" + (product.INFO == null || StringUtils.isBlank(product.INFO.TEMP0) ? "" : product.INFO.TEMP0);
                        detail.QT_ORDER = product.INFO == null ? 0 : product.INFO.QT_TARGET;
                        detail.QT_ENTER = product.qty;
                        list.add(detail);
                    }

                    return mWmsDao.insertWmsDeliveryDetails(list);
                })
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // finished counts emissions from the three steps; successCnt adds only Long values or
            // lists of Long, so the delete step's Integer adds nothing.
            int successCnt = 0;
            int finished = 0;

            @Override
            protected void onHandleSuccess(Object data) {
                finished++;
                if (data instanceof List) {
                    //noinspection unchecked
                    for (Long lng : (List<Long>) data) {
                        this.successCnt += lng;
                    }
                } else if (data instanceof Long) {
                    this.successCnt += (Long) data;
                }
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();

                // Success needs all three steps to have emitted and at least one counted insert.
                if (this.successCnt > 0 && this.finished == 3) {
                    if (!isTrans) {
                        // After a plain save: shows the work number, zeroes counts through
                        // billClear, then refreshOrderTotal(true) reloads the totals and work
                        // numbers.
                        toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n박스번호: [%s]", master.CD_DELIVERYBILL));
                        billClear();
                        refreshOrderTotal(true);
                    } else {
                        if (fnc != null) {
                            fnc.apply();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On any error the master for this key is deleted again, and the outcome of that
                // delete is ignored.
                super.onError(e);
                delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
            }
        });
    }

    /**
     * 저장 이전 삭제처리
     *
     * @return
     */
    private Observable<Integer> delete(boolean display, WmsDeliveryMaster master) {

        // With display false the observable is returned unsubscribed, for the caller to compose.
        // With display true it is also subscribed here, which shows a deletion notice when rows
        // were removed and then resets the screen.
        Observable<Integer> observable = Observable.fromCallable(() -> mWmsDao.deleteWmsDeliveryMaster(master));

        if (display) {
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
     * 스캔 가능 여부 확인 (출고 예정, 작업차수, 매장)
     *
     * @param barcode
     */
    private boolean checkScan(String barcode) {
        // Checks the order, work degree and shop fields in that order; the first blank one gives
        // the message shown, and true is returned only when none is blank.
        String message = "";
        if (StringUtils.isBlank(mTfOrder.getText())) {
            message = "출고 예정을 선택해주세요.";
        } else if (StringUtils.isBlank(mTfWorkDegree.getText())) {
            message = "작업차수 정보가 없습니다.\n출고 예정을 다시 선택해주세요.";
        } else if (StringUtils.isBlank(mTfShop.getText())) {
            message = "매장 정보가 없습니다.\n출고 예정을 다시 선택해주세요.";
        }

        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, false, message);
        }

        return StringUtils.isBlank(message);
    }

    @Override
    public void onScannerBarcode(String barcode) {

        //출고 예정이 선택되지 않았으면 스캔 불가
        if (!checkScan(barcode)) return;

        Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {

            // A barcode not in the plan, or a scan over target, gives a product with null fields;
            // onHandleSuccess reads its blank style as a failed scan.
            Product<Info_DsStyleQty> result = mProductList.find(Product.Field.CODE, barcode);

            //제품정보가 없는 경우
            if (result == null) {
                toastOrDlgShowWithSound(false, false, "예정에 없는 상품을 스캔했습니다.");
                return new Product<>(null, null, null);
            }

            // Counts this scan plus counts already made and recorded. Target 10, recorded 6,
            // scanned 3 gives 10, which is accepted; the next scan gives 11 and is rejected.
            int moreScan = result.qty + result.INFO.QTY + 1;
            int targetQty = result.INFO.QT_TARGET;

            if (moreScan > targetQty) {
                toastOrDlgShowWithSound(false, false, "예정수량보다 작업수량이 초과되는 상품입니다.");
                result = new Product<>(null, null, null);
            }

            return result;
        }).compose(RxUtil.applyScheduler()).onErrorReturn(throwable -> {
            // Errors are turned into a failed scan with their message shown;
            // ProductConvertException is not sent to ACRA.
            if (ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) {
                ACRA.getErrorReporter().handleSilentException(throwable);
            }
            toastOrDlgShowWithSound(false, false, throwable.getMessage());
            return new Product<>(null, null, null);
        }).subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {
            @Override
            protected void onHandleSuccess(Product<Info_DsStyleQty> product) {

                boolean isSuccess = !StringUtils.isBlank(product.style);

                ScannerHelper.playSound(isSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                if (isSuccess) {

                    // The first good scan locks the date and pickers so the order cannot change
                    // while counting.
                    checkAndLockComponents();

                    product.qty++;
                    mListView.displayObject(product);

                    // A product with no codes takes the scanned barcode and goes to the top of the
                    // list; otherwise the row whose tag is this product is selected and scrolled
                    // to.
                    if (product.getCodes().size() == 0) {
                        product.addCode(barcode);
                        mProductList.add(0, product);
                    } else {
                        mListView.setSelectedAndSmoothScrollTo(row -> row.getTag() == product);
                    }

                    setCountText();
                }
            }
        });
    }

    /**
     * 잠금 상태 변경
     *
     * @param isLock
     */
    private void lockComponents(boolean isLock) {
        // Locking hides the shop and order picker icons and disables the date picker; unlocking
        // reverses all three.
        mTfShop.setEndIconVisible(!isLock);
        mDatePicker.setEnabled(!isLock);
        mTfOrder.setEndIconVisible(!isLock);
    }

    /**
     * 필요한 경우에만 잠금상태로 전환
     */
    private void checkAndLockComponents() {
        // Locks only when the date picker is still enabled, so repeated scans skip redundant lock
        // calls.
        if (mDatePicker.isEnabled())
            lockComponents(true);
    }

    /**
     * Called from the confirmation on the hidden transfer button.
     */
    private void trans() {
    }

}
