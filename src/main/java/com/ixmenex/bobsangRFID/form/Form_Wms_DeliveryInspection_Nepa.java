/*
 * Drives a barcode delivery-inspection screen that checks scanned products against a delivery
 * order picked from the local database. The order field's search icon opens a filter dialog, and
 * picking a row calls applyDeliveryOrder, which loads the order's detail lines into mProductList
 * with their target quantities. The order date, order bill and work degree are kept in three
 * fields, which later feed the work-sequence lookup, the total check, the saved master and the
 * transfer data. Scans are checked by checkScan and then onValidateScanProduct, and saving is
 * gated by the MOB_W0020 menu option. searchDeliveryBill reloads a stored work and restores the
 * same state through onSearchDeliveryBillSuccess.
 */
package com.ixmenex.bobsangRFID.form;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_AbstWms_DeliveryInspection_Barcode;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Supplies the order-specific hooks that the base barcode delivery-inspection form calls for
 * dialogs, validation, saving and transfer.
 */
@LayoutById(R.layout.form_wms_deliveryinspection_nepa)
public class Form_Wms_DeliveryInspection_Nepa extends Form_AbstWms_DeliveryInspection_Barcode {
    @ViewById(R.id.tfWorkDegree) private UsTextField mTfWorkDegree; // 작업차수
    @ViewById(R.id.tfOrder) private UsTextField mTfOrder; // 발주번호

    /**
     * These three values form the key of the chosen order. They are set only by a successful
     * applyDeliveryOrder or by onSearchDeliveryBillSuccess, and they are nulled only by
     * onCustomerDepartChanged.
     */
    private String CD_WORKDEGREE; // 작업차수
    private String CD_ORDERBILL; // 발주번호
    private String DT_ORDER; // 작업일자

    /**
     * This form loads no basic data of its own.
     */
    @Override
    protected void onBasicDataInitialize() {}

    /**
     * Resets the whole screen. It also runs when "(NEW)" is picked in searchDeliveryBill, so
     * clearing the order key here keeps a new bill from carrying the previous order into save or
     * transfer.
     */
    @Override
    public void onCustomerDepartChanged() {
        mTfShop.setCDS(null);
        mTfWorkDegree.setCDS(null);
        mTfOrder.setCDS(null);

        CD_WORKDEGREE = null;
        CD_ORDERBILL = null;
        DT_ORDER = null;

        // The list is emptied before billClear runs, so billClear's quantity reset then walks an
        // empty list.
        mProductList.clear();
        mCountTextView.clear();

        mUsRecyclerView.clear(); // 리사이클러 뷰 초기화

        billClear(); // 전표 초기화
    }

    /**
     * Keeps the product rows but zeroes their scanned quantities. It re-enables the save and
     * transfer buttons that searchDeliveryBill turns off for transferred bills, unlocks the
     * components and refreshes the new bill sequence. The order key fields are left untouched.
     */
    @Override
    protected void billClear() {
        mTfRemark.setText("");
        mTfBarcode.setText("");
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);

        // Resetting only qty keeps each row's target, so the same order can be scanned again from
        // zero.
        mProductList.forEachIterator((index, product) -> {
            product.qty = 0;
        });

        mUsRecyclerView.notifyDataSetChanged();
        setCountText();
        lockComponents(false);

        refreshNewBillSequence();
    }

    @Override
    protected void onTouchSubscribe() {
        // On a touch outside the fields, whichever of the two text fields has focus loses it and
        // the keyboard is hidden.
        if(mTfWorkDegree.isFocused()) mTfWorkDegree.hideSoftInputAndClearFocus();
        else if(mTfOrder.isFocused()) mTfOrder.hideSoftInputAndClearFocus();
    }

    @Override
    protected void onAfterViews(View rootView) {
        super.onAfterViews(rootView);

        // The shop cannot be picked directly on the main screen. It comes only from the chosen
        // order or a loaded bill.
        mTfShop.setEndIconVisible(false); // 거래처 선택 버튼 안보임 처리

        // The order field's right icon opens a dialog for searching and choosing a delivery order,
        // built from a date picker, three filter fields and a result list.
        mTfOrder.setOnRightIconClickListener(icon -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener(){
                LinearLayout linearLayout;
                UsDatePicker datePicker;
                UsTextField tfWorkBill;
                UsTextField tfWorkDegree;
                UsTextField tfShop;

                @Override
                public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                    // 60 dp converted to pixels for the current screen caps the height of each
                    // filter field; on a display with density 2.0 this gives 120 px.
                    final int max_Size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, root.getResources().getDisplayMetrics());

                    linearLayout = dialog.addView(LinearLayout.class);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER);

                    datePicker = new UsDatePicker(root);
                    datePicker.setTitle(R.string.common_dt_work);
                    datePicker.setDayPickCallback(PickType.SINGLE);
                    datePicker.setTitleWeight(0.4f);
                    // Every filter change re-runs the search: a date pick, the enter key or search
                    // icon in either text field, and a shop chosen in the customer dialog.
                    datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                        search(listView);
                    });
                    linearLayout.addView(datePicker);

                    tfWorkBill = new UsTextField(root);
                    tfWorkBill.setTitle("작업전표");
                    tfWorkBill.setOriginHint("검색할 작업전표를 입력해주세요.");
                    tfWorkBill.setAllCaps(true);
                    tfWorkBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfWorkBill.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfWorkBill.setOnRightIconClickListener(v -> {
                        search(listView);
                    });
                    tfWorkBill.setOnKeyEnterDownListener(value -> {
                        search(listView);
                    });
                    tfWorkBill.setMaxHeight(max_Size);
                    linearLayout.addView(tfWorkBill);

                    tfWorkDegree = new UsTextField(root);
                    tfWorkDegree.setTitle("작업차수");
                    tfWorkDegree.setOriginHint("검색할 작업차수를 입력해주세요.");
                    tfWorkDegree.setAllCaps(true);
                    tfWorkDegree.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfWorkDegree.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfWorkDegree.setOnRightIconClickListener(v -> {
                        search(listView);
                    });
                    tfWorkDegree.setOnKeyEnterDownListener(value -> {
                        search(listView);
                    });
                    tfWorkDegree.setMaxHeight(max_Size);
                    linearLayout.addView(tfWorkDegree);

                    tfShop = new UsTextField(root);
                    tfShop.setTitle("매장코드");
                    tfShop.setOriginHint("매장을 선택해주세요.");
                    tfShop.setReadOnly(true);
                    tfShop.setAllCaps(true);
                    tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfShop.setOnRightIconClickListener(v -> {
                        // The shop filter is read-only and can only be filled from the customer
                        // search restricted to shops. The search runs once the shop is set.
                        DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, cds -> {
                            tfShop.setCDS(cds);
                            search(listView);
                        });
                    });
                    tfShop.setMaxHeight(max_Size);
                    linearLayout.addView(tfShop);

                    // 리스트 셋팅
                    listView.setAdapter(adapter -> {
                        // The column keyed CD_ORDER shows the work degree, not the order number;
                        // search fills it from CD_WORKDEGREE.
                        adapter.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.common_dt_work))
                                .addHeader(DefHeader.CD_ORDER, Properties.build().setTitleRes(R.string.common_work_degree).setGravity(Gravity.CENTER))
                                .addHeader(DefHeader.CD_SHOP, Properties.build().setTitleRes(R.string.common_shop_code))
                                .addHeader(DefHeader.DS_SHOP, Properties.build().setTitleRes(R.string.common_shop_name).setWidth(130))
                                .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_total_order_qty).setWidth(85))
                                .isHaveFooter(true)
                                .isSelectRow(true)
                                .isIgnoreNotifyChangedSelectRow(true)
                                .setOnRowSelctedChangeListener((oldSelected, newSelected)->{
                                    // Choosing a row closes the dialog and applies that order,
                                    // reading the JSON element that search stored as the row tag.
                                    dialog.dismiss();
                                    JsonElement findElement = (JsonElement)newSelected.getTag();
                                    applyDeliveryOrder(DefRest.getString(findElement, "DT_ORDER"), DefRest.getString(findElement, "CD_ORDERBILL"), DefRest.getString(findElement, "CD_WORKDEGREE"), DefRest.getString(findElement, "CD_SHOP"), DefRest.getString(findElement, "DS_SHOP"));

                                });
                    });
                }

                // Clears the list and queries with the current filters. With no shop chosen, an
                // empty shop code is sent so the query still runs.
                private void search(UsListView listView){
                    listView.clear();
                    RxLocalDbManager.getInstance(root)
                            .getWmsDeliveryBarcodeOrderListNepa(datePicker.getDateText(), tfWorkBill.getText(), tfWorkDegree.getText(), (tfShop.getCDS() == null) ? "" : tfShop.getCDS().getCode())
                            .subscribe(new LocalDbObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonArray) {
                                    // An empty result only shows a not-found message. Either way
                                    // the list is redrawn in onHandleFinal, so the cleared list is
                                    // shown even when nothing matched.
                                    if(jsonArray.size() == 0){
                                        toastOrDlgShowWithSound(false,false, R.string.msg_empty_found);
                                    }
                                    else {
                                        for (JsonElement element : jsonArray) {
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.DT_ORDER).setText(element, "DT_ORDER");
                                            row.cell(DefHeader.CD_ORDER).setText(element, "CD_WORKDEGREE");
                                            row.cell(DefHeader.CD_SHOP).setText(element, "CD_SHOP");
                                            row.cell(DefHeader.DS_SHOP).setText(element, "DS_SHOP");
                                            row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(element, "QT_TARGET"));
                                            // The row tag carries the whole element so the
                                            // selection listener can read DT_ORDER, CD_ORDERBILL
                                            // and the other keys without another query.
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
            })
                    .removeNegativeButton()
                    .setUnRegistAutoCloseDialog(true)
                    .setTitle("출고예정 선택")
                    .show();
        });
    }

    /**
     * 선택한 출고예정의 디테일 자료를 조회하여 적용
     */
    final void applyDeliveryOrder(String DT_ORDER, String CD_ORDERBILL, String CD_WORKDEGREE, String CD_SHOP, String DS_SHOP){
        // billClear runs first to zero quantities and unlock components. The list is then emptied,
        // because products may have been scanned before any order was chosen.
        billClear();

        mProductList.clear(); // 상품 목록 초기화 (미리 스캔된 상품이 있을수도 있음)

        // Detail lines are looked up by customer, shop, order date and order bill; the work degree
        // is not part of this query.
        RxLocalDbManager.getInstance(root)
                .getWmsDeliveryBarcodeOrderDetailsDaehyun(DefSetting.CD_CUSTOMER, CD_SHOP, DT_ORDER, CD_ORDERBILL)
                .subscribe(new LocalDbObserver<JsonArray>(root){
                    @Override
                    protected void onHandleSuccess(JsonArray jsonArray) {
                        // With no detail lines the order key and the text fields keep their
                        // previous values, while the product list stays empty.
                        if(jsonArray.size() == 0){
                            toastOrDlgShowWithSound(true, false, "조회된 예정 디테일 자료가 없습니다.");
                        }
                        else {
                            // The order key is stored only once detail lines exist. The text
                            // fields are filled from the same values, and checkScan reads those
                            // text fields.
                            Form_Wms_DeliveryInspection_Nepa.this.DT_ORDER = DT_ORDER;
                            Form_Wms_DeliveryInspection_Nepa.this.CD_ORDERBILL = CD_ORDERBILL;
                            Form_Wms_DeliveryInspection_Nepa.this.CD_WORKDEGREE = CD_WORKDEGREE;
                            mTfOrder.setText(Form_Wms_DeliveryInspection_Nepa.this.CD_ORDERBILL);
                            mTfWorkDegree.setText(Form_Wms_DeliveryInspection_Nepa.this.CD_WORKDEGREE);
                            mTfShop.setCDS(new CDS(CD_SHOP, DS_SHOP));

                            for (JsonElement jsonElement : jsonArray) {
                                // Each detail line becomes a product carrying its style name,
                                // target quantity QT_TARGET and barcode. Its scanned quantity is
                                // not set here.
                                Product<Info_DsStyleQty> product = new Product<>(jsonElement);
                                product.setDataBindingHelper(mDataBindingHelper);
                                product.INFO = new Info_DsStyleQty();
                                product.INFO.DS_STYLE = DefRest.getString(jsonElement, "DS_STYLE");
                                product.INFO.QT_TARGET = DefRest.getInt(jsonElement, "QT_TARGET");
                                product.addCode(DefRest.getString(jsonElement, "DS_BARCODE"));

                                mProductList.add(product);
                            }

                            mUsRecyclerView.notifyDataSetChanged(); // 어댑터에게 자료가 업데이트 되었음을 알림
                            setCountText();
                            // The bill sequence is refreshed after the key fields and text fields
                            // are set, since onGetBillGenerateData and onGetDeliveryWorkSequences
                            // read them.
                            refreshNewBillSequence();
                        }
                    }
                });
    }

    @Override
    protected String onGetBillGenerateData() {
        // Returns an empty string when any of the order, shop or work degree text is blank.
        // Otherwise it joins the shop code and the work degree with a hyphen; shop code S01 and
        // degree 3 give S01-3.
        if(StringUtils.isAnyBlank(mTfOrder.getText(), mTfShop.getText(), mTfWorkDegree.getText())){
            return "";
        }

        return mTfShop.getCDS().getCode() + "-" + mTfWorkDegree.getText();
    }

    @Override
    protected List<WorkInfo> onGetDeliveryWorkSequences(String dt_work) {
        // Blank or null key values become empty strings, so the DAO query never receives null for
        // shop, order date, order bill or work degree.
        final String CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        final String DT_ORDER = StringUtils.isBlank(this.DT_ORDER) ? "" : this.DT_ORDER;
        final String CD_ORDER = StringUtils.isBlank(this.CD_ORDERBILL) ? "" : this.CD_ORDERBILL;
        final String CD_WORKDEGREE = StringUtils.isBlank(this.CD_WORKDEGREE) ? "" : this.CD_WORKDEGREE;

        return mWmsDao.getDeliveryWorkSequencesNepa(
                /* CD_COMPANY */ DefSetting.CD_COMPANY,
                /* CD_DEPART */ DefSetting.CD_DEPART,
                /* CD_CUSTOMER */ DefSetting.CD_CUSTOMER,
                /* CD_USER */ DefSetting.CD_USER,
                /* EQUIP_NUM */ DefSetting.EQUIP_NUM,
                /* dt_work */ dt_work,
                /* CD_SHOP */ CD_SHOP,
                DT_ORDER,
                CD_ORDER,
                /* CD_WORKDEGREE */ CD_WORKDEGREE);

    }

    @Override
    protected Observable<JsonArray> getTotalQtyCheckObservable() {
        // Callers need a shop set and a work number selected, because both are dereferenced here
        // without a null check. The check is keyed by customer, shop, the three order fields and
        // the selected work number.
        return RxLocalDbManager.getInstance(root)
                .getWmsDeliveryOrderSkuTotalCheck(DefSetting.CD_CUSTOMER, mTfShop.getCDS().getCode(), DT_ORDER, CD_ORDERBILL, CD_WORKDEGREE, mDropDownWorkNumber.getSelectedCDS().getCode());
    }

    /**
     * Picking "(NEW)" resets the screen. Any other choice loads the stored lines of that work
     * number for the date shown in the date picker.
     */
    @Override
    protected void searchDeliveryBill(final CDS cds) {
        if(StringUtils.equals(cds.getDisplay(), "(NEW)")){
            onCustomerDepartChanged(); // 신규는 화면 초기화
        }
        else {
            // The list and view are emptied before the query, so a failed or empty lookup leaves
            // the screen blank. Errors are turned into an empty list and reported as not found.
            mProductList.clear();
            mUsRecyclerView.clear();

            // 특정 작업일자의 작업번호로 작업정보 조회(매장코드 포함)
            Observable
                    .fromCallable(() -> mWmsDao.getDeliveryWorkByWorkNumber(
                            /* CD_COMPANY */ DefSetting.CD_COMPANY,
                            /* CD_DEPART */ DefSetting.CD_DEPART,
                            /* CD_CUSTOMER */ DefSetting.CD_CUSTOMER,
                            /* CD_USER */ DefSetting.CD_USER,
                            /* EQUIP_NUM */ DefSetting.EQUIP_NUM,
                            /* dt_work */ mDatePicker.getDateText(),
                            cds.getCode()))
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> new ArrayList<>())
                    .subscribe(new LocalDbObserver<List<WmsDeliveryWorkBill>>(root){
                        @Override
                        protected void onHandleSuccess(List<WmsDeliveryWorkBill> bills) {
                            // 소리 핸들링
                            ScannerHelper.playSound(bills.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                            // An empty result plays the fail sound and shows a not-found message.
                            // Any other result plays the barcode beep.
                            if(bills.size() == 0){
                                toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                            }
                            else {
                                boolean bFirst = true;

                                for(WmsDeliveryWorkBill bill : bills){ // 레코드 수만큼
                                    // Only the first record supplies header data: it locks the
                                    // components, disables save and transfer when YN_TRANS is "Y",
                                    // and restores the shop, remark and order key.
                                    if(bFirst){ // 마스터 데이터 최초 1회만
                                        lockComponents(true);

                                        if(StringUtils.equals(bill.YN_TRANS, "Y")){
                                            mBtnTrans.setEnabled(false);
                                            mBtnSave.setEnabled(false);
                                        }

                                        // 출납처와 비고 데이터 설정
                                        mTfShop.setCDS(new CDS(bill.CD_SHOP, bill.DS_SHOP));
                                        // Set again here because lockComponents in the base form
                                        // may change the icon state.
                                        mTfShop.setEndIconVisible(false);
                                        mTfRemark.setText(bill.DS_REMARK);

                                        // Restores the order key from the bill, so later save and
                                        // transfer calls use this bill's order.
                                        onSearchDeliveryBillSuccess(bill);

                                        // 마스터 데이터 1레코드 한정 처리 후 FALSE 설정
                                        bFirst = false;
                                    }

                                    // Each stored line becomes a product keyed by style, color,
                                    // size and degree. Its scanned quantity is the entered
                                    // quantity and its target is the order quantity.
                                    Product<Info_DsStyleQty> product = new Product<>(bill.CD_STYLE, bill.CD_COLOR, bill.CD_SIZE, bill.DS_DEGREE);
                                    product.setDataBindingHelper(mDataBindingHelper);

                                    // A barcode code is attached only when the stored line has
                                    // one; a line without it is matched by style, color and size
                                    // alone.
                                    if(!StringUtils.isBlank(bill.DS_BARCODE)){
                                        product.addCode(bill.DS_BARCODE);
                                    }

                                    product.qty = bill.QT_ENTER; // 출고수량

                                    product.INFO = new Info_DsStyleQty();
                                    product.INFO.DS_STYLE = ""; // 스타일명
                                    product.INFO.QT_TARGET = bill.QT_ORDER; // 주문수량

                                    mProductList.add(product);
                                }

                                mUsRecyclerView.notifyDataSetChanged(); // 어댑터에게 자료가 업데이트 되었음을 알림
                                setCountText();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onSearchDeliveryBillSuccess(WmsDeliveryWorkBill bill) {
        // NO_WAYBILL is read back as the work degree, matching onMakeSaveMaster, which stores the
        // work degree in NO_WAYBILL.
        DT_ORDER = bill.DT_ORDER;
        CD_ORDERBILL = bill.CD_ORDER;
        CD_WORKDEGREE = bill.NO_WAYBILL;

        mTfWorkDegree.setText(CD_WORKDEGREE);
        mTfOrder.setText(CD_ORDERBILL);
    }

    @Override
    protected boolean useOrder() {
        return true;
    }

    @Override
    protected boolean checkScan(String value) {
        // Returns true only when the order, work degree and shop texts are all filled. Only the
        // first missing item is reported, with a message and sound.
        String message = "";

        if(StringUtils.isBlank(mTfOrder.getText())){
            message = "출고 예정을 선택해주세요.";
        }
        else if(StringUtils.isBlank(mTfWorkDegree.getText())){
            message = "작업차수 정보가 없습니다.\n출고 예정을 다시 선택해주세요.";
        }
        else if(StringUtils.isBlank(mTfShop.getText())){
            message = "매장 정보가 없습니다.\n출고 예정을 다시 선택해주세요.";
        }

        if(!StringUtils.isBlank(message)){
            toastOrDlgShowWithSound(true, true, false, message);
        }

        return StringUtils.isBlank(message);
    }

    @Override
    protected String onValidateScanProduct(JsonObject product) {
        // The JSON form is wrapped in a Product and checked by the overload below.
        return onValidateScanProduct(new Product<Info_DsStyleQty>(product));
    }

    @Override
    protected String onValidateScanProduct(Product<Info_DsStyleQty> product) {
        String message = "";

        // A product without target info is replaced by the list entry with the same style, color
        // and size. A product that already has info is checked as given.
        if(product.INFO == null){ // 예정 정보가 없는 상품은 목록에서 같은 스타일/컬러/사이즈의 상품을 찾는다
            final Product<Info_DsStyleQty> scanned = product;
            product = mProductList.find(item -> {
                return StringUtils.equals(item.style, scanned.style) && StringUtils.equals(item.color, scanned.color) && StringUtils.equals(item.size, scanned.size);
            });
        }

        // An empty message accepts the scan. A scan is refused once qty equals the target: with a
        // target of 5, the scan made at qty 4 passes and the one at qty 5 is refused.
        if(product == null){
            message = "예정 외 상품을 스캔했습니다.";
        }
        else if(product.INFO.QT_TARGET == product.qty){
            message = "예정 수량을 초과하는 상품입니다.";
        }

        return message;
    }

    @Override
    protected String onValidateSaveMessage() {
        // Each option value "N" adds a check. DS_VALUE1 blocks products with no info or a target
        // of 0. DS_VALUE2 blocks shortages, so target 5 with qty 3 fails. DS_VALUE3 blocks
        // overages, where the target is below qty. The first failing check wins.
        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0020"));
        String message = "";

        if(!checkScan("")){
            // The literal text "null" is returned here, not a null reference.
            message = "null"; // checkScan 에서 이미 메시지를 표시함
        }
        else if(options == null){
            message = "옵션이 동기화 되어 있지 않습니다.\n옵션을 동기화해주세요.";
        }
        else if(StringUtils.equals(options.DS_VALUE1, "N") && mProductList.find(product -> product.INFO == null || product.INFO.QT_TARGET == 0) != null){
            message = "예정 외 상품이 존재합니다.";
        }
        else if(StringUtils.equals(options.DS_VALUE2, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET > product.qty) != null){
            message = "예정 대비 미입 상품이 존재합니다.";
        }
        else if(StringUtils.equals(options.DS_VALUE3, "N") && mProductList.find(product -> product.INFO != null && product.INFO.QT_TARGET < product.qty) != null){
            message = "예정 대비 과입 상품이 존재합니다.";
        }

        return message;
    }

    @Override
    protected void onMakeSaveMaster(WmsDeliveryMaster master) {

        // The warehouse is set to the customer code and the work type to A1. NO_WAYBILL holds the
        // work degree, which onSearchDeliveryBillSuccess reads back when this bill is reloaded.
        master.CD_WAREHOUSE = master.CD_CUSTOMER;
        master.CD_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getCode();
        master.DS_SHOP = mTfShop.getCDS() == null ? "" : mTfShop.getCDS().getDisplay();
        master.TP_WORK = "A1";

        master.NO_WAYBILL = (StringUtils.isBlank(this.CD_WORKDEGREE) ? "" : this.CD_WORKDEGREE);
        master.DT_ORDER = (StringUtils.isBlank(this.DT_ORDER) ? "" : this.DT_ORDER);
        master.CD_ORDER = (StringUtils.isBlank(this.CD_ORDERBILL) ? "" : this.CD_ORDERBILL);
    }

    @Override
    protected void onMakeTransData(BarcodeSend<?> sendData) {
        // In the transfer data NO_WAYBILL carries the order bill, while the saved master uses it
        // for the work degree. The shop is dereferenced directly, so it needs a shop set.
        sendData.DS_WORK = "A1";
        sendData.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        sendData.CD_ACCOUNT = mTfShop.getCDS().getCode();
        sendData.NO_WAYBILL = CD_ORDERBILL; // 발주번호
        sendData.TP_WORK = "A1";
        sendData.REF_DT_YYMMDD = DT_ORDER; // 작업일자
        sendData.REF_CD_BILLNO = CD_ORDERBILL; // 발주전표번호
        sendData.REF_SEQ = CD_WORKDEGREE; // 작업차수
    }

    @Override
    protected void lockComponents(boolean isLock) {
        super.lockComponents(isLock);
        // The order search icon is hidden while the screen is locked, so a loaded bill's order
        // cannot be swapped.
        mTfOrder.setEndIconVisible(!isLock);
    }

    @Override
    protected String onValidateQtyModify(int targetQty, int modifiedQty) {
        // A null return accepts the edit; a modifiedQty above targetQty is rejected.
        if(targetQty < modifiedQty){
            // With a target of 5, an edit to 5 is accepted and an edit to 6 returns this message.
            return "입력한 수량이 예정 수량을 초과합니다.";
        }

        return null;
    }

}
