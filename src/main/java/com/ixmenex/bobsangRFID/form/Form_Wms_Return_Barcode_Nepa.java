/*
 * Specializes the shared return-barcode form for two work modes chosen by the mRgWorkType radio
 * group. In order mode, scans belong to a selected return order. In manual mode, a shop is picked
 * and a new box bill number is generated from the local database. Order type, order name,
 * warehouse code and warehouse name are held in fields. They are filled from an applied return
 * order or a searched work bill, and the order pair is reset when the customer department changes.
 * checkScan requires an order or a shop plus a box number. A scan made while no box number is set
 * triggers a work-bill search, whose pre-search hook loads the expected order lines. The save and
 * transmit hooks stamp mode-dependent codes onto outgoing data.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.form.Form_AbstWms_Return_Barcode;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_return_barcode_nepa)
public class Form_Wms_Return_Barcode_Nepa extends Form_AbstWms_Return_Barcode {
    /**
     * Session order and warehouse values. In order mode, checkScan requires all four to be
     * non-blank, and the save and transmit hooks copy TP_ORDER and CD_WAREHOUSE into outgoing
     * records.
     */
    private String TP_ORDER,
                   DS_ORDER,
                   CD_WAREHOUSE,
                   DS_WAREHOUSE;
    
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        // Only the order pair is reset and the warehouse stays as it was, so in order mode
        // checkScan fails until an order or work bill sets TP_ORDER and DS_ORDER again.
        TP_ORDER = DS_ORDER = null;
    }
    
    @Override
    protected void billClear() {
        super.billClear();
        // Blanks the box-number text after the base form clears the bill.
        mDropDownBoxNumber.setText("");
        mUsRecyclerView.notifyDataSetChanged();
        // In manual mode with a shop still selected, a fresh box bill number is generated at once,
        // so scanning can continue without picking the shop again.
        if (mRgWorkType.getCheckedId() == R.id.rbManual && mTfShop.getCDS() != null) {
            onSelectedShopChanged();
        }
    }
    
    @Override
    protected void onWorkTypeChanged(String code) {
        // Changing mode drops the selected shop, so a manual-mode box number is only generated
        // again after a shop is chosen.
        mTfShop.setCDS(null);
        refreshWorkList();
    }
    
    @Override
    protected void onSelectedShopChanged() {
        // mTfShop must hold a selected shop, because its code is read without a null check. The
        // sequence is built off the main thread from company, department, user and equipment
        // settings, the warehouse code, the shop code and the work date.
        Observable.fromCallable(() -> mWmsDao.createReturnNewWorkBillSequence(
            DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
            getWarehouseCode(), mTfShop.getCDS().getCode(), mDtWork.getDateText()))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<WorkInfo>(root) {
                    @Override
                    protected void onHandleSuccess(WorkInfo warehouse) {
                        // A blank CD_BILL leaves the field untouched. Otherwise DS_BILL is shown
                        // as text, and a CDS with CD_BILL as both code and display becomes the
                        // selection that checkScan and onContinueScanBarcode read.
                        if (!StringUtils.isBlank(warehouse.CD_BILL)) {
                            mDropDownBoxNumber.setText(warehouse.DS_BILL);
                            mDropDownBoxNumber.setCDS(new CDS(warehouse.CD_BILL, warehouse.CD_BILL));
                        }
                    }
                });
    }
    
    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);
        // The warehouse starts as the default customer and is replaced when onPreApplyReturnOrder
        // runs.
        CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        DS_WAREHOUSE = DefSetting.DS_CUSTOMER;
    }
    
    @Override
    protected boolean checkScan(String barcode) {
        // The mode check runs first, and the box number is tested only if it passed, so at most
        // one message is shown. For example, in manual mode with no shop and no box, only the shop
        // prompt appears.
        boolean useOrder = mRgWorkType.getCheckedId() == R.id.rbOrder;
        String msg = "";
        if (useOrder) {
            if (StringUtils.isAnyBlank(CD_WAREHOUSE, DS_WAREHOUSE, 
                    TP_ORDER, DS_ORDER, mTfOrder.getText())) {
                msg = "반품 지시를 선택해주세요.";
            }
        } else {
            if (mTfShop.getCDS() == null) {
                msg = "매장을 선택해주세요.";
            }
        }
        if (StringUtils.isBlank(msg) && (mDropDownBoxNumber.getSelectedCDS() == null || 
                StringUtils.isBlank(mDropDownBoxNumber.getSelectedCDS().getCode()))) {
            msg = "박스번호가 없습니다.\n예정을 선택하거나 박스번호를 스캔해주세요.";
        }
        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, false, msg);
        }
        // True exactly when no message was set; a failing check has already shown its message with
        // sound.
        return StringUtils.isBlank(msg);
    }
    
    @Override
    protected void onSearchWorkBillSuccess(WmsReturnWorkBill workBill) {
        // Keeps the found bill's order type and name so a resumed order-mode bill passes
        // checkScan.
        TP_ORDER = workBill.TP_ORDER;
        DS_ORDER = workBill.DS_ORDER;
    }
    
    @Override
    protected void onPreApplyReturnOrder(String warehouseCode, String warehouseName,
                                         String gradeClass, String gradeName,
                                         String nationCode, String orderType, String orderName) {
        // The grade and nation arguments are ignored; only the warehouse and order identity are
        // kept for the checks and outgoing data.
        CD_WAREHOUSE = warehouseCode;
        DS_WAREHOUSE = warehouseName;
        TP_ORDER = orderType;
        DS_ORDER = orderName;
    }
    
    /**
     * A result counts as found only when NO_WAYBILL is present and not JSON null; that item is
     * passed to applyReturnOrder, and anything else shows a no-data message with sound.
     */
    private void searchReturnOrderMaster(String CD_BILLNO, Action.P0 callback) {
        RxLocalDbManager.getInstance(root)
                .getWmsReturnBarcodeOrderMaster(CD_BILLNO)
                .subscribe(new LocalDbObserver<JsonObject>(root) {
                    @Override
                    protected void onHandleSuccess(JsonObject item) {
                        if (item.get("NO_WAYBILL") != null && !item.get("NO_WAYBILL").isJsonNull()) {
                            applyReturnOrder(item);
                        } else {
                            toastOrDlgShowWithSound(true, false,
                                    "조회된 예정 자료가 없습니다.");
                        }
                    }
                });
    }
    
    /**
     * Only order mode does work here; manual mode goes straight to the callback. With order fields
     * and warehouse filled and a shop selected, the box is checked against other orders; otherwise
     * the order master is looked up by box number.
     */
    @Override
    protected void onPreSearchWorkBillCallback(String CD_BILLNO, Action.P0 afterSearchedWorkBillCallback) {
        boolean useOrder = mRgWorkType.getCheckedId() == R.id.rbOrder;
        if (useOrder) {
            if (!StringUtils.isAnyBlank(mTfOrder.getText(), mTfOrderDate.getText(), CD_WAREHOUSE) &&
                    mTfShop.getCDS() != null) {
                String DT_ORDER = mTfOrderDate.getCDS().getCode();
                String CD_ORDER_BILLNO = mTfOrder.getText();
                String CD_ACCOUNT = mTfShop.getCDS().getCode();
                // anotherContainOrderCheck returns the conflicts for this box. An empty array lets
                // the detail load go ahead. Otherwise each row's DS_MSG becomes one line of the
                // error, so two rows give two lines, and the callback is not run.
                RxLocalDbManager.getInstance(root)
                        .anotherContainOrderCheck(CD_BILLNO, CD_ACCOUNT, DT_ORDER, CD_ORDER_BILLNO)
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray list) {
                                if (list.size() == 0) {
                                    // The product list is emptied before the detail query, so the
                                    // new order lines replace the previous box's lines instead of
                                    // adding to them.
                                    mProductList.clear();
                                    // 데이터 가져오기.
                                    RxLocalDbManager.getInstance(root)
                                            .getWmsReturnBarcodeOrderDetails(DT_ORDER, CD_ORDER_BILLNO,
                                                    CD_ACCOUNT, CD_BILLNO)
                                            .subscribe(new LocalDbObserver<JsonArray>(root) {
                                                @Override
                                                protected void onHandleSuccess(JsonArray list) {
                                                    // The scanned bill becomes the box-number text even
                                                    // when no detail rows come back.
                                                    mDropDownBoxNumber.setText(CD_BILLNO);
                                                    if (list.size() > 0) {
                                                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                                        boolean first = false;
                                                        for (JsonElement element : list) {
                                                            if (!first) first = true;
                                                            // Each detail row becomes a Product carrying
                                                            // QT_TARGET and DS_STYLE in an Info_DsStyleQty. Its
                                                            // barcode is added only when DS_BARCODE is
                                                            // non-blank, so a row without one is listed but gets
                                                            // no code.
                                                            Product product = new Product<>(element);
                                                            product.setDataBindingHelper(mDataBindingHelper);
                                                            product.INFO = new Info_DsStyleQty();
                                                            ((Info_DsStyleQty) product.INFO).QT_TARGET = DefRest.getInt(element, "QT_TARGET");
                                                            ((Info_DsStyleQty) product.INFO).DS_STYLE = DefRest.getString(element, "DS_STYLE");
                                                            String code = DefRest.getString(element, "DS_BARCODE");
                                                            if (!StringUtils.isBlank(code))
                                                                product.addCode(code);
                                                            mProductList.add(product);
                                                        }
                                                    }
                                                    // Runs for empty and non-empty results alike; the
                                                    // beep plays only when at least one line was loaded.
                                                    afterSearchedWorkBillCallback.apply();
                                                }
                                            });
                                } else {
                                    StringBuilder msg = new StringBuilder();
                                    for (JsonElement element : list) {
                                        msg.append(DefRest.getString(element, "DS_MSG")).append("\n");
                                    }
                                    toastOrDlgShowWithSound(true, true, msg.toString());
                                }
                            }
                        });
            } else {
                searchReturnOrderMaster(CD_BILLNO, afterSearchedWorkBillCallback);
            }
        } else {
            // Manual mode needs no order lookup, so it proceeds straight to the work-bill
            // callback.
            afterSearchedWorkBillCallback.apply();
        }
    }
    
    @Override
    protected void onMakeSaveMaster(WmsReturnMaster data) {
        // A shop must be selected here. The waybill number mirrors the return bill number in both
        // modes.
        data.CD_WAREHOUSE = CD_WAREHOUSE;
        data.CD_SHOP = mTfShop.getCDS().getCode();
        data.DS_SHOP = mTfShop.getCDS().getDisplay();
        data.NO_WAYBILL = data.CD_RETURNBILL;
        // Order mode records the order type, the order text as DS_ORDER, the order date code and
        // the return bill as CD_ORDER. Manual mode stores only the fixed type "RR".
        if (mRgWorkType.getCheckedId() == R.id.rbOrder) {
            data.TP_ORDER = TP_ORDER; // 반품유형
            data.DS_ORDER = mTfOrder.getText();
            data.DT_ORDER = mTfOrderDate.getCDS().getCode();
            data.CD_ORDER = data.CD_RETURNBILL;
        } else {
            data.TP_ORDER = "RR";
        }
    }
    
    @Override
    protected void onMakeTransData(BarcodeSend<?> data) {
        // "A2" is the same work code that Form_Wms_Return_Inquiry_Nepa uses when listing bills.
        data.DS_WORK = "A2";
        data.CD_WAREHOUSE = getWarehouseCode();
        data.CD_ACCOUNT = mTfShop.getCDS().getCode();
        data.NO_WAYBILL = data.CD_BILLNO;
        // TP_WORK is "1" in order mode and "2" in manual mode. The REF_ fields are filled only for
        // "1": the order date code, the bill number and the order text. For "2" all three are
        // empty strings. CD_TYPE1 follows the same split as TP_ORDER in onMakeSaveMaster.
        data.TP_WORK = mRgWorkType.getCheckedId() == 
                R.id.rbOrder ? "1" : "2";
        data.REF_DT_YYMMDD = data.TP_WORK.equals("1") ? mTfOrderDate.getCDS().getCode() : "";
        data.REF_CD_BILLNO = data.TP_WORK.equals("1") ? data.CD_BILLNO : "";
        data.REF_SEQ = data.TP_WORK.equals("1") ? mTfOrder.getText() : "";
        data.CD_TYPE1 = mRgWorkType.getCheckedId() == 
                R.id.rbOrder ? TP_ORDER : "RR";
    }
    
    @Override
    protected String onValidateScanProduct(JsonObject item) {
        // Returns null for every item, so no per-product check is added here.
        return null;
    }
    
    @Override
    protected boolean onContinueScanBarcode(String barcode) {
        // While no box number is selected, the scanned barcode is used to search a work bill.
        // Returning false keeps the base form from continuing with it.
        if (mDropDownBoxNumber.getSelectedCDS() == null || 
                StringUtils.isBlank(mDropDownBoxNumber.getSelectedCDS().getCode())) {
            searchWorkBill(barcode);
            return false;
        }
        return true;
    }
    
    @Override
    protected void onTouchSubscribe() {
        
    }
    
    /**
     * Returns true regardless of which radio button is checked.
     */
    @Override
    protected boolean useOrder() {
        return true;
    }
}
