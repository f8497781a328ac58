/*
 * A warehouse receiving-inspection screen: the user picks a planned inbound order, whose expected
 * items load into mProductList, then scans barcodes to count pieces against each item's planned
 * quantity. Saving writes one WmsEnterMaster and its WmsEnterDetail lines to the local Room
 * database. Transmitting runs the same validation and save, then sends the bill as a BarcodeSend,
 * and onSendResult records the outcome. Most methods share mProductList and the order key fields
 * TP_WORK, DT_ORDER and NO_ORDER. searchOrder or searchEnterBill must fill those fields and the
 * supplier before refreshOrderTotal, validateSave or save can work.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.Form_Wms_EnterInspection_Barcode;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Views and state used below but not declared here, such as mProductList, mTfSupplier,
 * mDropDownWorkNumber, mWmsDao, TP_WORK, DT_ORDER and NO_ORDER, come from the
 * Form_Wms_EnterInspection_Barcode superclass chain and are read and written freely by these
 * overrides.
 */
@LayoutById(R.layout.form_wms_enterinspection_pat)
public class Form_Wms_EnterInspection extends Form_Wms_EnterInspection_Barcode {

    /**
     * Box/hanger choice for the bill: rbBox maps to "1" and any other checked button to "2". save
     * stores it as TP_ORDER and trans sends it as TP_WORK; billClear re-enables it and a loaded,
     * already transmitted bill disables it.
     */
    @ViewById(R.id.rgEnterType)
    private UsRadioGroup mRgEnterType;
    /**
     * Displays mProductList through EnterInspectionAdapterInitializer, so most edits to the list
     * are followed by reDraw or displayObject to keep the screen in step.
     */
    @ViewById(R.id.listView)
    UsListView mListView;

    /**
     * Only listeners implementing the nested FormListener interface are accepted for this form.
     */
    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener callback) {
        return callback instanceof FormListener;
    }

    /**
     * Registers a new EnterInspectionFormListener bound to this form and the given database on
     * every call, then returns the local transmit status counts for the company, depart, customer,
     * equipment and user within the date range.
     */
    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase database, String strDate, String edDate) {
        ProjectManager.addDefaultFormListener(new EnterInspectionFormListener(this, database));

        return database.wmsDao().getEnterTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER,
                strDate, edDate);
    }

    /**
     * Columns of the transmit popup list, filled by getLocalRequestRedraw. The hidden columns
     * carry values the popup needs without showing them: CD_TARGET holds the waybill (box) number,
     * TEMP0 the send-bill code, DS_REMARK the remark and DS_TARGET is always left empty.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isFirstRow) {
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL)
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220))
                .addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_SUPPLIER)
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false)) // temp1: 입고구분
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false)) // temp2: 작업구분 (TP_WORK)
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .addHeader(DefHeader.DT_TARGET, Properties.build().setVisible(false)) // dt_target: 입고예정일자
                .addHeader(DefHeader.CD_ORDER, Properties.build().setVisible(false)) // cd_order: 입고예정번호
                .addHeader(DefHeader.DS_TARGET, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * Fills the popup with the locally saved bills in the date range, passing "%" for two filters
     * and "N" as the last argument. When the query returns nothing it adds no rows and returns
     * false; otherwise it returns true after one row per bill.
     */
    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase wdb, UsListView listView, String strDate, String edDate) {
        List<WmsEnterWorkBill> list = wdb.wmsDao().getEnterTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%",
                strDate, edDate, "N");

        if (list.size() == 0) return false;

        for (WmsEnterWorkBill data : list) {
            Row row = listView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("N");
            // TP_WORK "1" or "2" is shown as the receiving label and every other value, null
            // included, as the return label. trans uses the same split to choose "B1" or "B2".
            final String ds_work = StringUtils.equalsAny(data.TP_WORK, "1", "2") ? "입고" : "반품";
            row.cell(DefHeader.DS_WORK).setText(ds_work);
            row.cell(DefHeader.DT_BILL).setText(data.DT_ENTER);
            row.cell(DefHeader.CD_BILL).setText(data.CD_ENTERBILL);
            row.cell(DefHeader.CD_SUPPLIER).setText(data.CD_SUPPLIER);
            row.cell(DefHeader.DS_SUPPLIER).setText(data.DS_SUPPLIER);
            row.cell(DefHeader.CD_WAREHOUSE).setText(data.CD_WAREHOUSE);
            // QT_ENTER is written as an integer cell so the footer enabled in the adapter setup
            // can total it.
            row.cell(DefHeader.QT).setIntText(data.QT_ENTER);
            row.cell(DefHeader.DT_TRANS).setText(data.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(data.DS_TRANS);
            row.cell(DefHeader.CD_TARGET).setText(data.NO_WAYBILL);
            row.cell(DefHeader.TEMP0).setText(data.CD_SENDBILL);
            row.cell(DefHeader.TEMP1).setText(data.TP_ORDER);
            row.cell(DefHeader.TEMP2).setText(data.TP_WORK);
            row.cell(DefHeader.DS_REMARK).setText(data.DS_REMARK);
            row.cell(DefHeader.DT_TARGET).setText(data.DT_ORDER);
            row.cell(DefHeader.CD_ORDER).setText(data.CD_ORDER);
            row.cell(DefHeader.DS_TARGET).setText("");
        }

        return true;
    }

    /**
     * Handles the transmit response, which must be a UsList of BarcodeSend whose INFO is an
     * Info_Apply; any other object is ignored and false is returned. Local updates are queued for
     * every entry whether it succeeded or not, then true is returned only when no entry failed.
     */
    @Override
    public boolean onSendResult(Context context, WorkDatabase wdb, Object object, boolean allComplete) {
        if (object instanceof UsList) {
            UsList<BarcodeSend> list = (UsList) object;

            // True only when find reports no entry with YN_APPLY false, i.e. every sent bill was
            // applied.
            boolean YN_APPLY = list.find(barcode -> !((Info_Apply) barcode.INFO).YN_APPLY) == null;

            final List<Observable<?>> observables = new ArrayList<>();
            list.forEach(barcode -> {
                // Records each bill's apply flag as "Y" or "N", the INFO value cast to String and
                // the DS_MSG message on the matching local master, keyed by bill date, bill number
                // and send-bill code.
                observables.add(Observable.fromCallable(() -> wdb.wmsDao().updateWmsEnterMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                        barcode.DT_YYMMDD, barcode.CD_BILLNO, barcode.CD_SENDBILL, ((Info_Apply) barcode.INFO).YN_APPLY ? "Y" : "N",
                        (String) ((Info_Apply) barcode.INFO).INFO, ((Info_Apply) barcode.INFO).DS_MSG)));

                // Also runs the static query's deleteOrder for the supplier account and the
                // referenced order date and number, whatever the apply result. The callable
                // returns 1 only so it can sit in the same observable list.
                observables.add(Observable.fromCallable(() -> {
                    DefStaticQueryService.WMS_ENTER_BARCODE_REGIST.deleteOrder(DefSetting.CD_CUSTOMER, barcode.CD_ACCOUNT,
                            barcode.REF_DT_YYMMDD, barcode.REF_CD_BILLNO).execute();
                    return 1;
                }));

            });

            // mergeDelayError lets every update and delete run even if one fails; errors are held
            // until all finish and then only reported silently to ACRA. The subscription is not
            // awaited, so the return value below does not depend on these writes.
            Observable.mergeDelayError(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe(result -> { }, throwable -> {
                        if (ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(throwable);
                    });

            // On full success no dialog is shown; any failure falls through to the result dialog
            // and the method returns false.
            if (YN_APPLY) return true;

            // 전송 실패메세지 팝업
            UsDlgListView.build(context, (view, billList) -> {

                // contentView 영역 설정
                UsListView listView = view.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                // A height of 0 with weight 1.0 makes the remark list take the space left under
                // the bill list in the dialog.
                listView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)));
                // contentView 어댑터 설정
                listView.setAdapter((remarkAdapter) -> {
                    remarkAdapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START));
                });

                // One row per sent bill with a success or failure text; selecting a row shows that
                // bill's failure message in the remark list below.
                billList.setAdapter((adapter) -> {
                    adapter.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                            .setOnRowSelctedChangeListener((previous, current) -> {
                                // The remark list is cleared on every selection, so a successful
                                // bill leaves it empty instead of showing the previous bill's
                                // message.
                                listView.clear();
                                BarcodeSend barcode = (BarcodeSend) current.getTag();
                                if (!((Info_Apply) barcode.INFO).YN_APPLY) {
                                    listView.newRow().cell(DefHeader.DS_REMARK).setText(((Info_Apply) barcode.INFO).DS_MSG);
                                }
                                listView.notifyDataSetChanged();
                            })
                            .isSelectRow(true);
                });

                list.forEach(barcode -> {
                    Row row = billList.newRow();
                    row.cell(DefHeader.DT_BILL).setText(barcode.DT_YYMMDD);
                    row.cell(DefHeader.CD_BILL).setText(barcode.CD_BILLNO);
                    row.cell(DefHeader.DS_TRANS).setText(((Info_Apply) barcode.INFO).YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                    // The BarcodeSend is stored as the row tag so the selection listener above can
                    // read its Info_Apply.
                    row.setTag(barcode);

                    if (((Info_Apply) barcode.INFO).YN_APPLY) {
                        row.setSuccessBackgroundColor();
                    } else {
                        row.setErrorBackgroundColor();
                    }
                });
                billList.notifyDataSetChanged();

            }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();

        }
        return false;
    }

    /**
     * Full reset used when customer or depart changes and when "(NEW)" is chosen in
     * searchEnterBill: drops the selected order, supplier, products and order key fields, then
     * also clears the bill inputs.
     */
    @Override
    public void onCustomerDepartChanged() {
        mTfWmsEnter.setText("");
        mTfSupplier.setCDS(null);
        mCountTextView.clear();
        mProductList.clear();
        mListView.clear();
        // Nulling DT_ORDER and NO_ORDER makes refreshOrderTotal and validateSave refuse to work
        // until another order is selected.
        DT_ORDER = null;
        NO_ORDER = null;
        billClear();
    }

    /**
     * Prepares a new bill on the same order: clears bill inputs and scanned quantities but keeps
     * the planned products, re-enables editing and asks for a new bill number.
     */
    @Override
    protected void billClear() {
        // Reset here because the cumulative figure belongs to the bill on screen;
        // refreshOrderTotal recomputes it after a save.
        mTotalWorkPcs = 0;
        mTfLocation.setText("");
        mTfRemark.setText("");
        mTfBarcode.setText("");
        // Products stay in the list with their targets, so the next bill of the same order starts
        // from the plan with all counts at 0.
        mProductList.forEachIterator((index, product) -> product.qty = 0);
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);
        mRgEnterType.setEnabled(true);
        lockComponent(false);
        refreshNewBillSequence();
    }

    @Override
    protected void onAfterViews(View view) {
        // The superclass setup runs first so the inherited views used below are bound.
        super.onAfterViews(view);

        // First summary button, after confirmation, copies each planned quantity into the scanned
        // quantity. Example: target 5 and qty 2 becomes qty 5; products without INFO or with a
        // target of 0 or less keep their qty.
        mCountTextView.setOnBtn1ClickListener(v -> {
            UsMaterialDlgSimple.build(root, () -> {
                for (Product<Info_DsStyleQty> product : mProductList) {
                    if (product.INFO != null && product.INFO.QT_TARGET > 0)
                        product.qty = product.INFO.QT_TARGET;
                }
                mListView.reDraw();
                setCountText();
            }).setNegativeButton().setTitle(R.string.text_notice).setMsg("예정 정보와 실적 정보를 일괄처리 합니다.").show();
        });
        // Second summary button, after confirmation, zeroes every product that has INFO and a
        // target of 0 or more and removes every other product, i.e. those without INFO or with a
        // negative target.
        mCountTextView.setOnBtn2ClickListener(v -> {
            UsMaterialDlgSimple.build(root, () -> {
                mProductList.forEachIterator((iterator, product) -> {
                    if (product.INFO != null && product.INFO.QT_TARGET >= 0)
                        product.qty = 0;
                    else
                        iterator.remove();
                });
                mListView.reDraw();
                setCountText();
            }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
        });

        // The order field's icon opens the planned-order picker; its row handling belongs to
        // EnterInspectionOrderSelectListener.
        mTfWmsEnter.setOnRightIconClickListener(view1 -> {
            UsDlgListView.build(root, new EnterInspectionOrderSelectListener(this))
                    .removePositiveButton().setTitle("입고예정 선택").show();
        });

        mListView.setAdapter(new EnterInspectionAdapterInitializer(this, mProductList));

        mCountTextView.setTextSize(24);
        // The superclass's recycler, its empty view and the transmit and delete buttons are hidden
        // because this form shows products in mListView.
        mUsRecyclerView.setVisibility(View.GONE);
        mRecyclerEmptyView.setVisibility(View.GONE);
        mBtnTrans.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
    }

    /**
     * Sum of INFO.QTY over mProductList, set by refreshOrderTotal and shown as the cumulative pcs
     * figure in the summary.
     */
    private int mTotalWorkPcs = 0;

    /**
     * isConvertDecimal is not used; the first line shows the planned total and the cumulative pcs,
     * the second line the scanned total. Example: parent 100, mTotalWorkPcs 30 and current 12 give
     * the planned 100, cumulative 30 and result 12 figures.
     */
    @Override
    protected String convertSummaryFormat(boolean isConvertDecimal, int parent, int current) {
        return String.format("예정: %s 누적pcs: %s\n실적: %s",
                DefCommon.formatDecimal(parent),
                DefCommon.formatDecimal(mTotalWorkPcs),
                DefCommon.formatDecimal(current));
    }

    @Override
    protected void setCountText() {
        // Reads product.INFO.QT_TARGET with no null check, so every product in the list needs
        // INFO; searchOrder, searchEnterBill and onScannerBarcode all set it.
        int parent = mProductList.sum(product -> product.INFO.QT_TARGET);
        int current = mProductList.sum(product -> product.qty);
        mCountTextView.setText(convertSummaryFormat(true, parent, current));
    }

    /**
     * Reads the picked order row and applies its type before searching: TP "1" selects box and
     * anything else hanger. Because searchOrder empties mProductList, a non-empty list first needs
     * the user's confirmation.
     */
    @Override
    protected void preSearchOrder(Row row) {
        String TP_WORK = row.cell(DefHeader.TP_WORK).getText();
        String DT_ORDER = row.cell(DefHeader.DT_ORDER).getText();
        String NO_ORDER = row.cell(DefHeader.CD_ORDER).getText();
        String CD_SUPPLIER = row.cell(DefHeader.CD_SUPPLIER).getText();
        String DS_SUPPLIER = row.cell(DefHeader.DS_SUPPLIER).getText();
        String TP = row.cell(DefHeader.TP).getText();

        mRgEnterType.check(StringUtils.equals(TP, "1") ? R.id.rbBox : R.id.rbHanger);

        if (mProductList.size() > 0) {
            toastOrDlgShowWithSound(false, true, R.string.msg_working_data_exist_confirm_search2, () -> {
                searchOrder(TP_WORK, DT_ORDER, NO_ORDER, CD_SUPPLIER, DS_SUPPLIER);
            });
        } else {
            searchOrder(TP_WORK, DT_ORDER, NO_ORDER, CD_SUPPLIER, DS_SUPPLIER);
        }
    }

    /**
     * Loads the planned lines of one order into mProductList. The screen list is cleared before
     * the query, so an empty result leaves both empty and keeps the old TP_WORK, DT_ORDER and
     * NO_ORDER.
     */
    @Override
    protected void searchOrder(String TP_WORK, String DT_ORDER, String NO_ORDER, String CD_SUPPLIER, String DS_SUPPLIER) {
        mListView.clear();
        mProductList.clear();

        RxLocalDbManager.getInstance(root).getWmsEnterBarcodeOrderInfoPat(CD_SUPPLIER, DT_ORDER, NO_ORDER)
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray arr) {
                        if (arr.size() == 0) {
                            toastOrDlgShowWithSound(false, false, "조회된 예정 정보가 없습니다.");
                            return;
                        }

                        // Qualified with the class name because the parameters shadow the fields
                        // of the same names.
                        Form_Wms_EnterInspection.this.TP_WORK = TP_WORK;
                        Form_Wms_EnterInspection.this.DT_ORDER = DT_ORDER;
                        Form_Wms_EnterInspection.this.NO_ORDER = NO_ORDER;
                        mTfWmsEnter.setText(Form_Wms_EnterInspection.this.NO_ORDER);
                        mTfSupplier.setCDS(CD_SUPPLIER, DS_SUPPLIER);
                        // Each JSON row becomes one product: its barcode is added as a code only
                        // when non-blank, TP_ASSORT becomes seq, QT_ORDER the planned target and
                        // NO_WEIGHT goes into TEMP0, which validateSave and save treat as the
                        // weight.
                        for (JsonElement element : arr) {
                            Product<Info_DsStyleQty> product = new Product<>(element);
                            String DS_BARCODE = DefRest.getString(element, "DS_BARCODE");
                            if (!StringUtils.isBlank(DS_BARCODE))
                                product.addCode(DS_BARCODE);
                            product.setDataBindingHelper(mDataBindingHelper);
                            product.seq = DefRest.getString(element, "TP_ASSORT");
                            product.INFO = new Info_DsStyleQty();
                            product.INFO.DS_STYLE = DefRest.getString(element, "DS_STYLE");
                            product.INFO.QT_TARGET = DefRest.getInt(element, "QT_ORDER");
                            product.INFO.TEMP0 = DefRest.getString(element, "NO_WEIGHT");
                            mProductList.add(product);
                        }

                        // true makes refreshOrderTotal beep and ask for a new bill number once the
                        // totals are in.
                        refreshOrderTotal(true);
                    }
                });
    }

    /**
     * Recomputes each product's INFO.QTY from the stored totals of the current supplier and order,
     * then the cumulative pcs. It stops with an error when the supplier code is missing, or when
     * DT_ORDER or NO_ORDER is blank.
     */
    private void refreshOrderTotal(boolean isRefreshBill) {
        String error = "";
        CDS supplier = mTfSupplier.getCDS();
        if (supplier == null || StringUtils.isBlank(supplier.getCode())) {
            error = "입고예정번호에 생산처를 확인할 수 없습니다.";
        } else if (StringUtils.isAnyBlank(DT_ORDER, NO_ORDER)) {
            error = "입고예정번호 정보를 가져오지 못했습니다.";
        }

        if (!StringUtils.isBlank(error)) {
            toastOrDlgShowWithSound(true, true, true, error);
            return;
        }

        // DefSetting.CD_CUSTOMER is passed twice, once among the device keys and once before the
        // supplier code; the query runs through RxUtil.applyScheduler.
        Observable.fromCallable(() -> mWmsDao.getEnterOrderTotalScsDetails(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, DefSetting.CD_CUSTOMER, supplier.getCode(),
                DT_ORDER, NO_ORDER))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<ScsDetailQty>>(root) {
                    @Override
                    protected void onHandleSuccess(List<ScsDetailQty> list) {
                        for (ScsDetailQty qty : list) {
                            // Products are matched by style, color and size codes joined without
                            // separators. Example: stored qty 10 for a SKU with qty 3 on screen
                            // gives INFO.QTY 7. Products with no stored row keep their previous
                            // INFO.QTY.
                            Product<Info_DsStyleQty> product = mProductList.find(Product.Field.PRODUCT_CODE, qty.CD_STYLE + qty.CD_COLOR + qty.CD_SIZE);
                            if (product != null && product.INFO != null)
                                product.INFO.QTY = qty.QTY - product.qty;
                        }
                        // The cumulative pcs shown in the summary is the sum of stored quantities
                        // outside the bill on screen.
                        // Products without INFO count as 0.
                        mTotalWorkPcs = mProductList.sum(product -> product.INFO == null ? 0 : product.INFO.QTY);
                    }

                    @Override
                    protected void onHandleFinal() {
                        // Runs after the query finishes, so the list and summary are redrawn with
                        // the new INFO.QTY values.
                        mListView.reDraw();
                        setCountText();
                        // searchEnterBill passes false so the bill number it loaded is kept;
                        // searchOrder and a finished save pass true and get a fresh number.
                        if (isRefreshBill) {
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            refreshNewBillSequence();
                        }
                    }
                });
    }

    /**
     * Checks run in order and only the first failure is shown. The OPT_W0020 option's DS_VALUE1,
     * DS_VALUE2 and DS_VALUE3 each block one case when set to "N": products outside the plan,
     * products under target and products over target.
     */
    @Override
    protected void validateSave(boolean isTransCall, Action.P0 onAction) {
        String error = "";
        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(o -> StringUtils.equals(o.CD_OPTION, "OPT_W0020"));

        if (mTfSupplier.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfSupplier.getText())) {
            error = "생산처를 선택해주세요.";
        } else if (mTfBoxNumber.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfBoxNumber.getText())) {
            error = "박스번호를 입력해주세요.";
        } else if (mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode())) {
            error = "작업번호가 정상적으로 불러오지 못했습니다.";
        } else if (mTfRemark.getText().length() > 100) {
            error = "전표비고가 100자리를 넘습니다.";
        } else if (mProductList.sum(product -> product.qty) == 0) {
            error = "실적 내역이 없습니다.";
        } else if (options == null) {
            error = "옵션이 동기화 되어 있지 않습니다.\n옵션을 동기화해주세요.";
        } else if (mProductList.find(product -> (product.qty > 0 || product.INFO.QTY > 0)
                && (StringUtils.isBlank(product.INFO.TEMP0) || NumberUtils.toInt(product.INFO.TEMP0) == 0)) != null) {
            error = "실적처리된 상품 중 중량이 입력되지 않은 상품이 있습니다.";
        } else if (StringUtils.equals(options.DS_VALUE1, "N") && mProductList.find(product -> product.INFO == null || product.INFO.QT_TARGET == 0) != null) {
            error = "예정 외 상품이 존재합니다.";
        } else if (StringUtils.equals(options.DS_VALUE2, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET > product.qty) != null) {
            error = "예정 대비 미입 상품이 존재합니다.";
        } else if (StringUtils.equals(options.DS_VALUE3, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET < product.qty) != null) {
            error = "예정 대비 과입 상품이 존재합니다.";
        }

        if (!StringUtils.isBlank(error)) {
            toastOrDlgShowWithSound(true, true, false, error);
        } else {
            try {
                // With the MOB_W0004 option's DS_VALUE1 set to "Y", the total is checked before
                // saving. If that option is absent, reading DS_VALUE1 throws inside the try and
                // the user gets the error message instead of a save.
                AppMenuOptions menuOptions = DefPref.APP_MENU_OPTIONS.get().find(o -> StringUtils.equals(o.CD_OPTION, "MOB_W0004"));

                if (StringUtils.equals(menuOptions.DS_VALUE1, "Y")) {
                    // Sends supplier, order, bill date, bill number and the scanned total; any
                    // non-blank DS_MSG in the reply is shown and blocks the save. Errors inside
                    // this asynchronous call are not caught by the surrounding try.
                    RxLocalDbManager.getInstance(root).wmsEnterBarcodeValidateTotalOrderQty(mTfSupplier.getCDS().getCode(), DT_ORDER, NO_ORDER,
                            mDvEnter.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode(), mProductList.sum(product -> product.qty))
                            .subscribe(new LocalDbObserver<JsonObject>(root) {
                                @Override
                                protected void onHandleSuccess(JsonObject result) {
                                    String msg = DefRest.getStringIfNotNull(result, "DS_MSG");
                                    if (!StringUtils.isBlank(msg)) {
                                        UsMaterialDlgSimple.build(root).setTitle("예정 검증결과").setMsg(msg).removeNegativeButton().show();
                                    } else {
                                        save(isTransCall, onAction);
                                    }
                                }
                            });
                } else {
                    save(isTransCall, onAction);
                }

            } catch (Exception e) {
                if (ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(e);
                toastOrDlgShowWithSound(true, false, "총량 검증 중 오류가 발생했습니다.");
            }
        }
    }

    /**
     * Writes the bill on screen to the local database. It assumes validateSave has passed, because
     * it reads the work number and supplier without null checks.
     */
    @Override
    protected void save(boolean isTransCall, Action.P0 onAction) {

        final String DT_ENTER = mDvEnter.getDateText();
        final String CD_ENTERBILL = mDropDownWorkNumber.getSelectedCDS().getCode();
        final CDS supplier = mTfSupplier.getCDS();
        final WmsEnterMaster master = new WmsEnterMaster(DT_ENTER, CD_ENTERBILL);

        master.TP_WORK = TP_WORK;
        master.YN_TRANS = "N";
        master.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        master.CD_SUPPLIER = supplier.getCode();
        master.DS_SUPPLIER = supplier.getDisplay();
        master.DS_REMARK = mTfRemark.getText();
        // The same box/hanger mapping as trans, where it is sent as TP_WORK.
        master.TP_ORDER = mRgEnterType.getCheckedId() == R.id.rbBox ? "1" : "2"; // 1:박스입고, 2:행거입고
        master.NO_WAYBILL = mTfBoxNumber.getText(); // 입고 박스번호
        master.DS_LOCATION = mTfLocation.getText(); // 입고 위치
        master.DT_ORDER = DT_ORDER;
        master.CD_ORDER = NO_ORDER;


        // concat subscribes to each source only after the one before completes, so delete(false,
        // master) finishes before the master insert, and that insert before the detail insert.
        Observable.concat(delete(false, master),
                Observable.fromCallable(() -> mWmsDao.insertWmsEnterMaster(master)),
                Observable.fromCallable(() -> {
                    List<WmsEnterDetail> list = new ArrayList<>();
                    // Detail lines are numbered from 1 in list order, so a re-save numbers them
                    // again from 1.
                    int _NO_LINE = 1;
                    for (Product<Info_DsStyleQty> product : mProductList) {
                        WmsEnterDetail detail = new WmsEnterDetail();
                        detail.DT_ENTER = DT_ENTER;
                        detail.CD_ENTERBILL = CD_ENTERBILL;
                        detail.NO_LINE = _NO_LINE++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        // Only the first barcode of a product is stored; a product without codes
                        // stores an empty string.
                        detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0);
                        detail.QT_ORDER = product.INFO == null ? 0 : product.INFO.QT_TARGET;
                        detail.QT_ENTER = product.qty;
                        try {
                            // A weight that is not all digits becomes 0; isNumeric rejects signs
                            // and decimal points, so "12.5" stores 0. A digit string too large for
                            // an int, such as "99999999999", makes parseInt throw and is also
                            // stored as 0 after an ACRA report.
                            detail.NO_WEIGHT = product.INFO == null || !StringUtils.isNumeric(product.INFO.TEMP0) ? 0:Integer.parseInt(product.INFO.TEMP0);
                        } catch(NumberFormatException e) {
                            if (ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(e);
                            detail.NO_WEIGHT = 0;
                        }
                        list.add(detail);
                    }
                    return mWmsDao.insertWmsEnterDetails(list);
                }))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    // successCnt adds up the Long results or lists of Long results of the three
                    // steps; finished counts their emissions.
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object object) {
                        ++finished;

                        if (object instanceof List) {
                            for (long value : (List<Long>) object) successCnt += value;
                        } else if (object instanceof Long) {
                            successCnt += (Long) object;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // Success needs all three steps to have emitted and at least one positive
                        // result. A plain save shows the bill number, clears the bill and
                        // refreshes totals; a transmit save only runs onAction.
                        if (successCnt > 0 && finished == 3) {
                            if (!isTransCall) {
                                toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n전표번호: [%s]", master.CD_ENTERBILL));
                                billClear();
                                refreshOrderTotal(true);
                            } else {
                                if (onAction != null) onAction.apply();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On any error delete(false, master) is run again in the background and
                        // its result and errors are ignored.
                        delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
                    }
                });
    }

    /**
     * Transmits the bill on screen by validating and saving it first. onAction only runs after a
     * successful save, so nothing is sent when validation or the save fails.
     */
    @Override
    protected void trans() {
        validateSave(true, () -> {
            // The UsList is filled by the given callback with exactly one BarcodeSend for the
            // current bill.
            UsList<BarcodeSend> list = new UsList<>(con -> {
                final BarcodeSend send = new BarcodeSend<>();
                // TP_WORK "1" or "2" is sent as "B1", anything else as "B2"; TP_WORK itself goes
                // in TP_ENTER and the box/hanger code in TP_WORK.
                send.DS_WORK = StringUtils.equalsAny(TP_WORK, "1", "2") ? "B1" : "B2";
                send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
                send.CD_ACCOUNT = mTfSupplier.getCDS() == null ? "" : mTfSupplier.getCDS().getCode();
                send.DT_YYMMDD = mDvEnter.getDateText();
                send.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode();
                send.DS_LOCATION = mTfLocation.getText();
                send.DS_REMARK = mTfRemark.getText();
                send.TP_ENTER = TP_WORK;
                send.TP_WORK = mRgEnterType.getCheckedId() != R.id.rbBox ? "2" : "1";
                send.REF_DT_YYMMDD = DT_ORDER;
                send.REF_CD_BILLNO = NO_ORDER;
                send.REF_SEQ = "";

                // One Sdcs per product carries its target, scanned quantity, first barcode in
                // DS_STYLE and weight in TEMP0, where any non-digit weight is sent as "0".
                for (Product<Info_DsStyleQty> product : mProductList) {
                    Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    sdcs.INFO = new Info_DsStyleQty();
                    sdcs.INFO.QT_TARGET = product.INFO.QT_TARGET;
                    sdcs.INFO.QTY = product.qty;
                    sdcs.INFO.DS_STYLE = product.getCodes().size() > 0 ? product.getCodes().get(0) : "";
                    try {
                        sdcs.INFO.TEMP0 = product.INFO == null || !StringUtils.isNumeric(product.INFO.TEMP0) ? "0":product.INFO.TEMP0;
                    } catch (NumberFormatException e) {
                        if (ACRA.isInitialised()) ACRA.getErrorReporter().handleSilentException(e);
                        sdcs.INFO.TEMP0 = "0";
                    }
                    send.DETAILS.add(sdcs);
                }
                con.add(send);
            });

            // The send goes through mRxDataManager.preProcess and its result is handled by
            // EnterInspectionSendObserver.
            mRxDataManager.preProcess(onSendButtonClicked(root, list, false))
                    .subscribe(new EnterInspectionSendObserver(this, root));

        });
    }

    /**
     * Loads a saved bill chosen in the work number drop-down; the "(NEW)" entry resets the whole
     * screen instead.
     */
    @Override
    protected void searchEnterBill(CDS cds) {
        if (StringUtils.equals(cds.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        mProductList.clear();
        mListView.clear();

        // Query errors become an empty list, so a failed read gets the same failure sound and
        // message as a missing bill.
        Observable.fromCallable(() -> mWmsDao.getEnterWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDvEnter.getDateText(), cds.getCode()))
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribe(new LocalDbObserver<List<WmsEnterWorkBill>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WmsEnterWorkBill> list) {

                        ScannerHelper.playSound(list.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                        if (list.size() == 0) {
                            toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                            return;
                        }

                        mDropDownWorkNumber.setCDS(cds);
                        boolean isFirst = true;
                        for (WmsEnterWorkBill data : list) {
                            // Header fields come from the first row only, since all rows of one
                            // bill share them.
                            if (isFirst) {
                                lockComponent(true);
                                // A bill already transmitted ("Y") has save, transmit and the
                                // box/hanger choice disabled so it cannot be changed on screen.
                                if (StringUtils.equals(data.YN_TRANS, "Y")) {
                                    mBtnTrans.setEnabled(false);
                                    mBtnSave.setEnabled(false);
                                    mRgEnterType.setEnabled(false);
                                } else {
                                    mBtnTrans.setEnabled(true);
                                    mBtnSave.setEnabled(true);
                                    mRgEnterType.setEnabled(true);
                                }
                                mTfSupplier.setCDSColon(new CDS(data.CD_SUPPLIER, data.DS_SUPPLIER));
                                mTfBoxNumber.setCDS(data.NO_WAYBILL, data.NO_WAYBILL);
                                Form_Wms_EnterInspection.this.TP_WORK = data.TP_WORK;
                                mRgEnterType.check(StringUtils.equals(data.TP_ORDER, "1") ? R.id.rbBox : R.id.rbHanger);
                                Form_Wms_EnterInspection.this.DT_ORDER = data.DT_ORDER;
                                Form_Wms_EnterInspection.this.NO_ORDER = data.CD_ORDER;
                                mTfWmsEnter.setText(Form_Wms_EnterInspection.this.NO_ORDER);
                                mTfRemark.setText(StringUtils.isBlank(data.DS_REMARK) ? "":data.DS_REMARK);

                                isFirst = false;
                            }
                            // Each saved line becomes a product with its stored quantity and
                            // target; the stored weight is turned back into a string in TEMP0.
                            Product<Info_DsStyleQty> product = new Product<>(data.CD_STYLE, data.CD_COLOR, data.CD_SIZE, data.DS_DEGREE);
                            product.setDataBindingHelper(mDataBindingHelper);
                            product.addCode(data.DS_BARCODE);
                            product.qty = data.QT_ENTER; // 입고 수량
                            product.INFO = new Info_DsStyleQty();
                            product.INFO.QT_TARGET = data.QT_ORDER; // 입고 예정 수량
                            product.INFO.DS_STYLE = "";
                            product.INFO.TEMP0 = String.valueOf(data.NO_WEIGHT);

                            mProductList.add(product);
                        }

                        // false keeps the work number just loaded instead of asking for a new one.
                        refreshOrderTotal(false);
                    }
                });
    }

    @Override
    protected String onValidateScanProduct(JsonObject result) {
        DefRest.getString(result, "CD_BRAND");
        return super.onValidateScanProduct(result);
    }

    /**
     * Adds one piece for a scanned barcode. A rejected scan is signalled by a product whose style
     * is null, which the subscriber treats as failure; errors are turned into that same form by
     * onErrorReturn.
     */
    @Override
    public void onScannerBarcode(final String barcode) { // ProductSearch
        Observable.fromCallable(() -> {
            Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, barcode);
            // A barcode not yet in the list is looked up through the static query service; a
            // validation error, or company code "5000" or "1000", rejects products outside the
            // plan.
            if (product == null) {
                // 신규 상품
                JsonObject object = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                String error = onValidateScanProduct(object);
                if (!StringUtils.isBlank(error)) {
                    toastOrDlgShowWithSound(false, false, error);
                } else if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
                    toastOrDlgShowWithSound(false, false, "예정에 없는 상품을 스캔했습니다.");
                } else {
                    product = new Product<>(object);
                    product.INFO = new Info_DsStyleQty();
                    product.INFO.DS_STYLE = DefRest.getString(object, "DS_STYLE");
                }
                return product == null ? new Product<Info_DsStyleQty>(null, null, null) : product ;
            } else {
                // A known product may not go over its target. Example: target 10, INFO.QTY 7 and
                // qty 3 gives 7 + 3 + 1 = 11 > 10, rejected; with qty 2 the sum is 10, accepted
                // and qty becomes 3.
                if (product.INFO.QTY + product.qty + 1 > product.INFO.QT_TARGET) {
                    toastOrDlgShowWithSound(false, false, "예정수량보다 작업수량이 초과되는 상품입니다.");
                    return new Product<Info_DsStyleQty>(null, null, null);
                }
            }

            return product;
        }).compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> {
                    // ProductConvertException is not sent to ACRA, but its message is still shown
                    // like any other error.
                    if (ACRA.isInitialised()) {
                        if (!(throwable instanceof ProductConvertException))
                            ACRA.getErrorReporter().handleSilentException(throwable);
                    }
                    toastOrDlgShowWithSound(false, false, throwable.getMessage());
                    return new Product<>(null, null, null);
                })
                .subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {
                    @Override
                    protected void onHandleSuccess(Product<Info_DsStyleQty> product) {
                        // blank is true when the product has a style, i.e. the scan was accepted.
                        boolean blank = !StringUtils.isBlank(product.style);
                        ScannerHelper.playSound(blank ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                        if (blank) {
                            lockComponent(true);
                            product.qty += 1;

                            mListView.displayObject(product);
                            // A product new to the list has no codes yet, so it gets the scanned
                            // barcode and is put at the top; a known product is already listed and
                            // is scrolled to instead.
                            if (product.getCodes().size() == 0) {
                                product.addCode(barcode);
                                mProductList.add(0, product);
                            } else {
                                // 같은 상품 스크롤
                                mListView.setSelectedAndSmoothScrollTo(row -> row.getTag() == product);
                            }

                            setCountText();
                        }
                    }
                });
    }

    /**
     * Marker type that onFormListenerIsInstanceOf checks listeners against.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {

    }
}
