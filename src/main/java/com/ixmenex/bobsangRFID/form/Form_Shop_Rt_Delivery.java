/*
 * Runs a shop-to-shop stock transfer screen: it counts products into mProductList, either freely
 * or against a chosen order, and then sends, cancels or partly cancels the resulting bill through
 * mRxDataManager. onAfterViews wires the views, the two list adapters and the option flags, and
 * loads work types from the local database; picking a work type sets mIsOrder and resets the
 * screen through onCustomerDepartChanged and billClear. While the waybill field is blank, a
 * scanned barcode is taken as a waybill number: it is checked against BOX_LENGTH and then either
 * loads an existing bill or, for an order, is checked as unused. Once a waybill is set, the
 * scanner moves to RFID mode, and later barcodes and RFID tags are counted as products after
 * checkScan passes. CD_ORDER, TP_ORDER, mIsOrder, the option flags and mProductList are shared by
 * all of these paths, and billClear puts the scanner back into barcode mode.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.bobsangRFID.webservice.models.shop.ShopRT;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.TpWork;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;

import org.apache.commons.lang3.StringUtils;

/**
 * Views are bound through the annotations. Camera barcode results arrive through
 * OnCameraBarcodeScanListener and go to the same handler as hardware scans.
 */
@LayoutById(R.layout.form_shop_rt_delivery)
public class Form_Shop_Rt_Delivery extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {
    @ViewById(R.id.rg_tp_view)
    protected UsRadioGroup mRgTpView;
    @ViewById(R.id.spnType)
    protected UsSpinner mSpnType;
    @ViewById(R.id.dvOrder)
    protected UsDatePicker mDvOrder;
    @ViewById(R.id.dvWork)
    protected UsDatePicker mDvWork;
    @ViewById(R.id.tfReceiveShop)
    protected UsTextField mTfReceiveShop;
    @ViewById(R.id.tfWaybill)
    protected UsTextField mTfWaybill;
    @ViewById(R.id.tfBarcode)
    protected UsTextField mTfBarcode;

    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;
    @ViewById(R.id.listView)
    protected UsListView mListView;
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;
    protected String CD_ORDER;      // 선택된 의뢰번호
    protected String TP_ORDER;      // 발주유형
    @ViewById(R.id.btn_barcode)
    protected UsImageButton mBtnBarcode;

    /**
     * True when the selected work type's TP_WORK is ORDER. It controls whether the order date is
     * shown, the order checks in validation and scanning, row colouring and the extra target total
     * in the count text.
     */
    private boolean mIsOrder = false;
    /**
     * Holds one entry per style/color/size. qty is the counted amount, the code list holds the
     * scanned barcodes or RFID codes, and INFO carries stock QTY, order target QT_TARGET and the
     * YN_RFID flag. Both list adapters read from this list.
     */
    protected ProductList<Info_ListQty<String>> mProductList = new ProductList<>();
    /**
     * Set when option MOB_S0012 has DS_VALUE1 "Y". In order mode it refuses any scanned product
     * that is not already in the list, so only items loaded from the order can be counted.
     */
    private boolean mIsTargetProdRead;
    /**
     * Set when option MOB_S0025 has DS_VALUE1 "Y". Non-RFID entries then get qty preset to their
     * order target, both when an order loads and on inspection reset.
     */
    private boolean mIsNonRfidSetQty;
    /**
     * Created in configureButtons during onAfterViews. billClear and lockButtons dereference it,
     * so they must not run before that.
     */
    private Button mBtnTrans;
    private Button mBtnDelete;
    /**
     * Allowed waybill barcode lengths, parsed from option MOB_S0011. A single 0 means any length
     * is accepted. If that option row is absent the list stays empty, and no waybill scan passes
     * the length check in onScannerBarcode.
     */
    private UsList<Integer> BOX_LENGTH = new UsList<>();

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mDvWork == null) return;
        if (mTfReceiveShop.isFocused()) {
            mTfReceiveShop.hideSoftInputAndClearFocus();
        } else if (mTfWaybill.isFocused()) {
            mTfWaybill.hideSoftInputAndClearFocus();
        } else if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onCustomerDepartChanged() {
        billClear();
        mTfReceiveShop.setCDS(null);
    }

    /**
     * Resets the order keys, sets the work date to today, and empties the waybill, barcode field
     * and list. It unlocks the spinner and both buttons and refreshes the counts; the receiving
     * shop and the order date are left as they are.
     */
    public void billClear() {
        CD_ORDER = "";
        TP_ORDER = "";
        mDvWork.setToday();
        mTfWaybill.setText("");
        mTfBarcode.setText("");
        mProductList.clear();
        mListView.clear();
        lockComponents(false);
        lockButtons(false);
        // Barcode mode is restored because, with the waybill now blank, the next scan must be a
        // waybill barcode. RFID mode is set only after a waybill is in place.
        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
        setCountText();
    }

    /**
     * Only the work-type spinner is locked. It is locked once the first item is counted or an
     * order loads, so the type cannot change under a filled list.
     */
    private void lockComponents(boolean lock) {
        mSpnType.setEnabled(!lock);
    }

    private void lockButtons(final boolean lock) {
        mBtnTrans.setEnabled(!lock);
        mBtnDelete.setEnabled(!lock);
    }

    @Override
    protected void onAfterViews(View view) {
        // The guard returns early when view binding did not happen, leaving buttons, adapters and
        // options unset.
        if (mDvWork == null) return;

        configureButtons();
        setScannerStatusView(mCountTextView);
        mCountTextView.useReadButton(true);
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        // Button 2 resets the whole inspection after confirmation, and only when the list is
        // non-empty.
        mCountTextView.setOnBtn2ClickListener(__ -> {
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    // Entries without an order target are removed; order lines are kept with codes
                    // cleared and qty 0. Example: a target-5 line with qty 3 becomes qty 0, a
                    // target-0 line disappears, and a non-RFID target-4 line becomes qty 4 when
                    // mIsNonRfidSetQty is set.
                    mProductList.forEachIterator((iterator, info) -> {
                        if (info.INFO == null || info.INFO.QT_TARGET <= 0) {
                            iterator.remove();
                        } else {
                            info.getCodes().clear();
                            info.qty = 0;
                            if (!info.INFO.YN_RFID && mIsNonRfidSetQty) info.qty = info.INFO.QT_TARGET;
                        }
                    });
                    mListView.reDraw();
                    setCountText();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
            }
        });
        setCountText();

        // The radio group switches the list between the per-product adapter (rb_tp_style) and the
        // per-RFID-code adapter (rb_tp_rfid). Both draw from mProductList.
        mRgTpView.setOnCheckedChangeListener((__, checkedId) -> mListView.changeAdapter(checkedId));
        // The per-product view has one row per entry, with a check column used by delete to pick
        // lines for partial cancel. The entry object itself is stored as the row tag.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Info_ListQty<String>>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Check).addHeader(DefHeader.Index).addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.QT_STOCK)
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.header_qt_order2))
                        .addHeader(DefHeader.QTY).setOnRowLongClickListener(row -> {
                    adapter.setSelectedRow(row);
                    adapter.notifyDataSetChanged();
                    Product<Info_ListQty<String>> info = (Product<Info_ListQty<String>>) row.getTag();
                    boolean isTargetProd = info.INFO != null && info.INFO.QT_TARGET > 0;
                    // The first callback stores the edited quantity; the second is the
                    // clear/delete action offered from the same popup.
                    UsCommon.showProductModifyPopup(root, info, info.qty, (qty, __) -> {
                        info.qty = qty;
                        // Lines not from the order are dropped once they reach zero. Order lines
                        // stay at zero so their target remains visible.
                        if (info.qty == 0 && (info.INFO == null || info.INFO.QT_TARGET == 0)) {
                            mProductList.remove(info);
                            mListView.reDraw();
                        } else {
                            mListView.displayObject(info);
                        }
                        setCountText();
                    }, () -> {
                        // For order lines the confirmation clears the count and codes; for other
                        // lines it removes the entry. The message and button label follow
                        // isTargetProd.
                        UsMaterialDlgSimple.build(root, () -> {
                            if (info.INFO.QT_TARGET > 0) {
                                info.qty = 0;
                                info.getCodes().clear();
                            } else {
                                mProductList.remove(info);
                            }
                            adapter.notifyDataSetChanged();
                            mListView.reDraw();
                            setCountText();
                        }).setMsg(isTargetProd ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                .setPositiveButtonListener(isTargetProd ? R.string.btn_clear : R.string.common_delete).setNegativeButton().show();
                    });
                    return true;
                }).isSelectRow(true).isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty<String>> info) {
                // The row is looked up by entry. Code, target and tag are written only when the
                // row is created, while stock and counted qty are rewritten on every display.
                Row row = adapter.row(info);
                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, info));
                    row.cell(DefHeader.QT_TARGET).setIntText(info.INFO.QT_TARGET);
                    row.setTag(info);
                }
                row.cell(DefHeader.QT_STOCK).setIntText(info.INFO.QTY);
                row.cell(DefHeader.QTY).setIntText(info.qty);
                // In order mode a row turns red when it is not in the order or is over target, and
                // green when qty equals the target. Example, target 3: qty 4 is red, 3 is green, 2
                // is normal. Outside order mode rows are always normal.
                if (mIsOrder && (info.INFO == null || info.INFO.QT_TARGET == 0 || info.qty > info.INFO.QT_TARGET))
                    row.setErrorBackgroundColor();
                else if (mIsOrder && info.qty == info.INFO.QT_TARGET) row.setSuccessBackgroundColor();
                else row.setNormalBackgroundColor();
            }
        });

        // The per-RFID view has one row per stored code, tagged with the code string. It has no
        // check column and no footer.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_ListQty<String>>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index).addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70)).setOnRowLongClickListener(row -> {
                    UsMaterialDlgSimple.build(root, () -> {
                        String rfidCode = row.getTag().toString();
                        // The owning entry is found by the code it contains. Removing the code
                        // also lowers qty by one, and an entry not from the order is dropped when
                        // it reaches zero.
                        Product<Info_ListQty<String>> info = mProductList.find(it -> it.getCodes().contains(rfidCode));
                        if (info != null) {
                            info.getCodes().remove(rfidCode);
                            info.qty--;
                            if (info.qty == 0 && (info.INFO == null || info.INFO.QT_TARGET == 0)) {
                                mProductList.remove(info);
                            }
                            mListView.reDraw();
                            setCountText();
                        }
                    }).setMsg(R.string.msg_confirm_delete_selected_line).setNegativeButton().show();
                    return true;
                }).isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty<String>> info) {
                for (String rfidCode : info.getCodes()) {
                    // Only 32-character codes get rows; codes of other lengths in the same list
                    // are skipped here.
                    if (StringUtils.length(rfidCode) != 32) continue;
                    Row row = adapter.row(rfidCode);
                    if (row == null) {
                        row = adapter.newRow();
                        row.setTag(rfidCode);
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, info));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, rfidCode));
                    }
                    row.setNormalBackgroundColor();
                }
            }
        });

        // In order mode the receiving-shop icon opens a dialog of orders, and choosing one fills
        // the shop through applyOrder. Otherwise it opens a shop customer search.
        mTfReceiveShop.setOnRightIconClickListener(v -> {
            if (mIsOrder) {
                UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                    UsDatePicker dv;

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        dv = dialog.addView(UsDatePicker.class);
                        // A date range is used; its from/to dates and the selected work type code
                        // make up the order query.
                        dv.setDayPickCallback(PickType.RANGE_START);
                        dv.setTitle(R.string.common_dt);
                        dv.setTitleWeight(.2f);
                        dv.useSideButton(true);
                        dv.setOnButtonClickListener(v -> searchOrderList(listView));

                        listView.setAdapter(adapter -> adapter
                                .addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.header_cd_order).setGravity(Gravity.CENTER))
                                .addHeader(DefHeader.CD_TSHOP, Properties.build().setWidth(150))
                                .addHeader(DefHeader.QT_TARGET)
                                .addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.header_tp_order).setWidth(85))
                                .addHeader(DefHeader.YN_COMPLETE, Properties.build().setVisible(false))
                                .isIgnoreNotifyChangedSelectRow(true).isSelectRow(true).isHaveFooter(true));
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // The selected row's tag is the raw order JSON, which applyOrder reads
                        // field by field.
                        Row row = listView.getSelectedRow();
                        if (row == null) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        } else {
                            JsonElement order = (JsonElement) row.getTag();
                            applyOrder(order);
                        }
                    }

                    private void searchOrderList(UsListView listView) {
                        listView.clear();
                        mRxDataManager.shop_rtDelivery_orders(dv.getFromDateText(), dv.getToDateText(), mSpnType.getSelectedCDS().getCode())
                                .subscribe(new NetworkObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray array) {
                                        // Each order row shows its order number, target shop as
                                        // "code : name", ordered quantity, order type text and a
                                        // hidden completion flag.
                                        for (JsonElement order : array) {
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.CD_TARGET).setText(order, "CD_ORDER");
                                            row.cell(DefHeader.CD_TSHOP).setText(String.format("%s : %s", DefRest.getString(order, "CD_TSHOP"), DefRest.getString(order, "DS_TSHOP")));
                                            row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(order, "QT_ORDER"));
                                            row.cell(DefHeader.TP).setText(order, "DS_ORDER");
                                            row.cell(DefHeader.YN_COMPLETE).setText(order, "YN_COMPLETE");
                                            row.setTag(order);
                                        }
                                        listView.notifyDataSetChanged();
                                    }
                                });
                    }
                }).setTitle("본사의뢰 리스트").show();

            } else {
                DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, cds -> mTfReceiveShop.setCDSColon(cds));
            }
        });

        // The waybill icon lists the bills sent on one chosen date. Picking one loads it through
        // reSearchBill, which asks first if work is in progress.
        mTfWaybill.setOnRightIconClickListener(v -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                UsDatePicker dv;

                @Override
                public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                    dv = dialog.addView(UsDatePicker.class);
                    dv.setDayPickCallback(PickType.SINGLE);
                    dv.setTitle(R.string.common_dt_work);
                    dv.setTitleWeight(.2f);
                    dv.useSideButton(true);
                    dv.setOnButtonClickListener(v -> searchWorkBillList(listView));

                    listView.setAdapter(adapter -> adapter
                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_pouch_num).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.CD_TSHOP, Properties.build().setWidth(150))
                            .addHeader(DefHeader.QTY)
                            .isIgnoreNotifyChangedSelectRow(true).isSelectRow(true).isHaveFooter(true));
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {
                    Row row = listView.getSelectedRow();
                    if (row == null) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                    } else {
                        // The bill number is read back from the displayed cell, not from the JSON
                        // tag.
                        reSearchBill(row.cell(DefHeader.CD_BILL).getText());
                    }
                }

                private void searchWorkBillList(UsListView listView) {
                    listView.clear();
                    mRxDataManager.shop_rtDelivery_bills(dv.getDateText()).subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray array) {
                            for (JsonElement bill : array) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.CD_BILL).setText(bill, "CD_RTBILL");
                                row.cell(DefHeader.CD_TSHOP).setText(String.format("%s : %s", DefRest.getString(bill, "CD_TSHOP"), DefRest.getString(bill, "DS_TSHOP")));
                                row.cell(DefHeader.QTY).setIntText(DefRest.getInt(bill, "QTY"));
                                row.setTag(bill);
                            }
                            listView.notifyDataSetChanged();
                        }
                    });
                }
            }).setTitle("RT 보냄 리스트").show();
        });

        // With a blank field the icon opens product search. Otherwise the typed text goes to
        // UsFunction.existSearchOrAction with onScannerBarcode as the action and product search as
        // the fallback. Any chosen barcode goes through onScannerBarcode exactly like a scan.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, (text) -> DefStaticDlg.showSearchProduct(root, selectedBarcode -> {
                    onScannerBarcode(selectedBarcode);
                    mTfBarcode.hideSoftInputAndClearFocus();
                }));
            }
        });

        // The camera result returns through onCameraBarcodeScan.
        mBtnBarcode.setOnClickListener(__ -> root.requestBarcodeCameraScan());

        // Work types are loaded for this menu's key. The first is selected and its listener is
        // fired once, so mIsOrder, order-date visibility and a cleared screen are set before any
        // scan. An empty result asks the user to download work data.
        mRxLocalDataManager.getWorkTypes("SHOP_RT_DELIVERY").subscribe(new LocalDbObserver<JsonArray>(root) {
            @Override
            protected void onHandleSuccess(JsonArray items) {
                if (items.size() > 0) {
                    for (JsonElement item : items) {
                        mSpnType.add(new WorkType(item));
                    }
                    mSpnType.set(0);
                    mSpnType.setOnSpinnerListener(cds -> {
                        mIsOrder = ((WorkType) cds).TP_WORK == TpWork.ORDER;
                        mDvOrder.setVisibility(mIsOrder ? View.VISIBLE : View.GONE);
                        onCustomerDepartChanged();
                    });
                    mSpnType.performCdsSelectedListener();
                } else {
                    toastOrDlgShowWithSound(true, true, true, getString(R.string.msg_plz_download_becuase_work_data_is_empty));
                }
            }
        });

        // Reads the three option rows. MOB_S0011 gives [0] when DS_VALUE1 is not "Y" or DS_VALUE2
        // is empty or "N"; otherwise DS_VALUE2 is split on commas, so "10, 12" gives [10, 12].
        for (AppMenuOptions row : DefPref.APP_MENU_OPTIONS.get().findAll(option -> StringUtils.equalsAny(option.CD_OPTION, "MOB_S0011", "MOB_S0012", "MOB_S0025"))) {
            if (StringUtils.equals(row.CD_OPTION, "MOB_S0011")) {
                try {
                    if (StringUtils.equals(row.DS_VALUE1, "Y")) {
                        if (StringUtils.isEmpty(row.DS_VALUE2) || StringUtils.equals(row.DS_VALUE2, "N")) {
                            BOX_LENGTH.add(0);
                        } else {
                            for (String length : row.DS_VALUE2.split(",")) {
                                BOX_LENGTH.add(Integer.parseInt(length.trim()));
                            }
                        }
                    } else {
                        BOX_LENGTH.add(0);
                    }
                } catch (NumberFormatException e) {
                    toastOrDlgShowWithSound(true, true, true, "행랑번호 자릿수 옵션 설정 중 오류가 발생했습니다.", () -> {
                        root.replaceInitFragment();
                    });
                    break;
                }
            } else if (StringUtils.equals(row.CD_OPTION, "MOB_S0012")) {
                mIsTargetProdRead = StringUtils.equals(row.DS_VALUE1, "Y");
            } else if (StringUtils.equals(row.CD_OPTION, "MOB_S0025")) {
                mIsNonRfidSetQty = StringUtils.equals(row.DS_VALUE1, "Y");
            }
        }
    }

    /**
     * Sets up the bottom bar: clear, which is allowed only with a non-empty list, stock inquiry,
     * send, delete and close. Send and delete refuse to start when no piece has been counted.
     */
    protected void configureButtons() {
        setBottomButtonToClear(() -> mProductList.size() > 0);
        setBottomButton(R.string.dlg_title_stock_select, (view) -> stockInquiry());
        mBtnTrans = setBottomButton(R.string.btn_trans, (view) -> {
            // A list holding only zero-quantity order lines counts as no work, since the summed
            // qty is 0.
            if (mProductList.size() == 0 || mProductList.sum(temp -> temp.qty) == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
                return;
            }
            UsMaterialDlgSimple.build(root, () -> trans()).setNegativeButton().setTitle(R.string.common_notify).setMsg(R.string.msg_confirm_trans).show();
        });
        mBtnDelete = setBottomButton(R.string.btn_delete, (view) -> {
            if (mProductList.size() == 0 || mProductList.sum(temp -> temp.qty) == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
                return;
            }
            UsMaterialDlgSimple.build(root, () -> delete()).setNegativeButton().setTitle(R.string.common_notify).setMsg(R.string.msg_confim_delete).show();
        });
        setBottomButtonToClose(mProductList);
    }

    /**
     * Shows stock and counted totals, plus the order total in order mode. Every entry's INFO is
     * read, so entries created here always get an Info_ListQty.
     */
    protected void setCountText() {
        if (mIsOrder) mCountTextView.setText(String.format("재고: %s pcs, 의뢰: %s pcs\n검수: %s pcs",
                DefCommon.formatDecimal(mProductList.sum(data -> data.INFO.QTY)),
                DefCommon.formatDecimal(mProductList.sum(data -> data.INFO.QT_TARGET)),
                DefCommon.formatDecimal(mProductList.sum(data -> data.qty))));
        else mCountTextView.setText(String.format("재고: %s pcs, 검수: %s pcs",
                DefCommon.formatDecimal(mProductList.sum(data -> data.INFO.QTY)),
                DefCommon.formatDecimal(mProductList.sum(data -> data.qty))));
    }

    @SuppressWarnings("unchecked")
    final void applyOrder(JsonElement order) {
        if (DefRest.getBool(order, "YN_COMPLETE")) {
            String billNo = DefRest.getString(order, "CD_RTBILL");
            if (StringUtils.isBlank(billNo)) {
                toastOrDlgShowWithSound(true, true, true, "이행한 의뢰 RT전표를 확인할 수 없습니다.");
            } else {
                reSearchBill(billNo);
            }
        } else {
            // The reset runs first because billClear blanks TP_ORDER and CD_ORDER, which are set
            // just below.
            onCustomerDepartChanged();
            String dtOrder = DefRest.getString(order, "DT_ORDER");
            String cdTshop = DefRest.getString(order, "CD_TSHOP");
            String dsTshop = DefRest.getString(order, "DS_TSHOP");
            TP_ORDER = DefRest.getString(order, "TP_ORDER");
            CD_ORDER = DefRest.getString(order, "CD_ORDER");
            mRxDataManager.shop_rtDelivery_order(TP_ORDER, dtOrder, CD_ORDER, cdTshop)
                    .subscribe(new NetworkObserver<UsList<Product<Info_ListQty<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<Product<Info_ListQty<String>>> items) {
                            // On an empty result the order keys stay set while the list stays
                            // empty and the controls unlocked.
                            if (items.size() > 0) {
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                lockComponents(true);
                                // Delete is disabled because a freshly loaded order has no saved
                                // bill yet; send stays enabled.
                                mBtnDelete.setEnabled(false);
                                mDvOrder.setDate(dtOrder);
                                mTfReceiveShop.setCDSColon(new CDS(cdTshop, dsTshop));

                                mProductList.addAll(items);
                                if (mIsNonRfidSetQty) {
                                    for (Product<Info_ListQty<String>> info : mProductList) {
                                        if (!info.INFO.YN_RFID) {
                                            info.qty = info.INFO.QT_TARGET;
                                        }
                                    }
                                }
                                mListView.reDraw();
                                setCountText();
                            }
                        }
                    });
        }
    }

    /**
     * Requests stock for every listed style/color/size. Each result is matched back by the
     * concatenated style, color and size as the product code, and its INFO.QTY is updated;
     * unmatched results are ignored.
     */
    private void stockInquiry() {
        if (mProductList.size() == 0) {
            toastOrDlgShowWithSound(false, false, false, "검수 내역이 없습니다.");
        } else {
            UsList<Scs<Integer>> list = new UsList<>(li -> {
                for (Product<Info_ListQty<String>> info : mProductList) {
                    li.add(new Scs<>(info.style, info.color, info.size));
                }
            });
            UsCommon.searchStocks(root, list, (result) -> {
                Product<Info_ListQty<String>> tempInfo;
                for (Scs<Integer> scs : result) {
                    tempInfo = mProductList.find(Product.Field.PRODUCT_CODE, scs.CD_STYLE + scs.CD_COLOR + scs.CD_SIZE);
                    if (tempInfo != null) {
                        tempInfo.INFO.QTY = scs.INFO;
                    }
                }
                mListView.reDraw();
                setCountText();
            });
        }
    }

    /**
     * Checks in order: counted work, work type, receiving shop, waybill, then order keys in order
     * mode. The first failure is shown with sound; the method returns true only when all pass.
     * Send and delete both rely on it.
     */
    private boolean defaultValidate() {
        String msg = "";
        if (mProductList.size() == 0 || mProductList.sum(temp -> temp.qty) == 0)
            msg = "작업 내역이 없습니다.";
        else if (mSpnType.getSelectedCDS() == null) msg = "이동유형이 선택되지 않았습니다.";
        else if (mTfReceiveShop.getCDS() == null || StringUtils.isBlank(mTfReceiveShop.getText()))
            msg = "받는 매장이 선택되지 않았습니다.";
        else if (StringUtils.isBlank(mTfWaybill.getText())) msg = "행랑번호가 입력되지 않았습니다.";
        else if (mIsOrder && StringUtils.isAnyBlank(TP_ORDER, CD_ORDER))
            msg = "의뢰 정보가 설정되지 않았습니다.";

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, true, msg);
        }
        return StringUtils.isBlank(msg);
    }

    /**
     * Builds the request from the screen. The sender comes from DefSetting, the receiver from the
     * shop field, and PRODUCTS is a new list sized to and filled from mProductList.
     */
    private ShopRT makeRequest() {
        ShopRT data = new ShopRT();
        data.TP_RT = mSpnType.getSelectedCDS().getCode();
        data.TP_ORDER = TP_ORDER;
        data.DT_ORDER = mDvOrder.getDateText();
        data.NO_ORDER = CD_ORDER;
        data.DT_RT = mDvWork.getDateText();
        data.CD_RTBILL = mTfWaybill.getText();
        data.CD_FSHOP = DefSetting.CD_CUSTOMER;
        data.DS_FSHOP = DefSetting.DS_CUSTOMER;
        data.CD_TSHOP = mTfReceiveShop.getCDS().getCode();
        data.DS_TSHOP = mTfReceiveShop.getCDS().getDisplay();
        data.PRODUCTS = new UsList<>(mProductList.size());
        data.PRODUCTS.addAll(mProductList);
        return data;
    }

    /**
     * After default validation, option MOB_S0013 adds order checks: DS_VALUE1 "Y" needs every line
     * exactly on target, DS_VALUE2 "N" forbids short lines and DS_VALUE3 "N" forbids over lines.
     * Example: target 5 with qty 4 blocks under the first two. A missing option row blocks sending
     * in every mode.
     */
    private void trans() {
        if (!defaultValidate()) return;
        String msg = "";
        AppMenuOptions menuOpts = DefPref.APP_MENU_OPTIONS.get().find(row -> StringUtils.equals(row.CD_OPTION, "MOB_S0013"));

        if (menuOpts == null) {
            msg = "옵션이 동기화되지 않았습니다.\n옵션을 동기화해주세요.";
        } else if (mIsOrder && StringUtils.equals(menuOpts.DS_VALUE1, "Y") && mProductList.find(temp -> temp.qty != temp.INFO.QT_TARGET) != null) {
            msg = "의뢰 수량 대비 검수수량이 상이한 상품이 존재합니다.";
        } else if (mIsOrder && StringUtils.equals(menuOpts.DS_VALUE2, "N") && mProductList.find(temp -> temp.qty < temp.INFO.QT_TARGET) != null) {
            msg = "미입된 상품이 존재합니다.";
        } else if (mIsOrder && StringUtils.equals(menuOpts.DS_VALUE3, "N") && mProductList.find(temp -> temp.qty > temp.INFO.QT_TARGET) != null) {
            msg = "과입된 상품이 존재합니다.";
        }
        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, true, msg);
        } else {
            mRxDataManager.shop_rtDelivery_trans(makeRequest())
                    .subscribe(new NetworkObserver<ApplyBill<UsList<Scs<UsList<String>>>>>(root) {
                        @Override
                        protected void onHandleSuccess(ApplyBill<UsList<Scs<UsList<String>>>> result) {
                            // A rejected send shows the server message in a one-row error list and
                            // keeps the screen. An accepted one shows the message and clears the
                            // screen for the next bill.
                            if (!result.YN_APPLY) {
                                UsDlgListView.build(root, (dialog, listView) -> {
                                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK));
                                    Row r = listView.newRow();
                                    r.cell(DefHeader.DS_REMARK).setText(result.DS_MSG);
                                    r.setErrorBackgroundColor();
                                    listView.notifyDataSetChanged();
                                }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                            } else {
                                toastOrDlgShowWithSound(false, false, result.DS_MSG);
                                onCustomerDepartChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Cancels the whole bill unless some but not all rows are checked. Example: with 5 entries, 2
     * checked runs partialDelete, while 0 or 5 checked cancels everything.
     */
    private void delete() {
        if (!defaultValidate()) return;
        RowList checkedRows = mListView.getCheckedRow();
        if (checkedRows != null && checkedRows.size() >= 1 && checkedRows.size() != mProductList.size()) {
            partialDelete();
        } else {
            mRxDataManager.shop_rtDelivery_cancel(makeRequest())
                    .subscribe(new NetworkObserver<ApplyBill<Boolean>>(root) {
                        @Override
                        protected void onHandleSuccess(ApplyBill<Boolean> result) {
                            if (result.YN_APPLY) {
                                toastOrDlgShowWithSound(false, false, false, result.DS_MSG);
                                onCustomerDepartChanged();
                            } else {
                                toastOrDlgShowWithSound(true, false, true, result.DS_MSG);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the same header as makeRequest but with PRODUCTS holding only the unchecked entries,
     * which are the lines to keep. On success the checked entries are removed locally.
     */
    private void partialDelete() {
        ShopRT data = new ShopRT();
        data.TP_RT = mSpnType.getSelectedCDS().getCode();
        data.TP_ORDER = TP_ORDER;
        data.DT_ORDER = mDvOrder.getDateText();
        data.NO_ORDER = CD_ORDER;
        data.DT_RT = mDvWork.getDateText();
        data.CD_RTBILL = mTfWaybill.getText();
        data.CD_FSHOP = DefSetting.CD_CUSTOMER;
        data.DS_FSHOP = DefSetting.DS_CUSTOMER;
        data.CD_TSHOP = mTfReceiveShop.getCDS().getCode();
        data.DS_TSHOP = mTfReceiveShop.getCDS().getDisplay();
        data.PRODUCTS = new UsList<>();
        RowList rows = mListView.getCheckedRow();
        for (Product<Info_ListQty<String>> info : mProductList) {
            // Identity comparison works because the per-product rows carry the entry object itself
            // as their tag.
            Row row = rows.find(temp -> temp.getTag() == info);
            if (row == null) data.PRODUCTS.add(info);
        }
        mRxDataManager.shop_rtDelivery_partialCancel(data).subscribe(new NetworkObserver<ApplyBill<Boolean>>(root) {
            @Override
            protected void onHandleSuccess(ApplyBill<Boolean> result) {
                if (result.YN_APPLY) {
                    toastOrDlgShowWithSound(false, false, false, result.DS_MSG);
                    mProductList.removeAll((info) -> rows.contains(row -> info == row.getTag()));
                    mListView.reDraw();
                    setCountText();
                } else {
                    toastOrDlgShowWithSound(true, false, true, result.DS_MSG);
                }
            }
        });
    }

    /**
     * searchBill clears the screen, so a non-empty list first needs confirmation.
     */
    protected void reSearchBill(final String billNo) {
        if (mProductList.size() > 0) {
            UsMaterialDlgSimple.build(root, () -> searchBill(billNo)).setNegativeButton().setTitle(R.string.text_notice).setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?").show();
        } else {
            searchBill(billNo);
        }
    }

    /**
     * Clears the screen, then fetches the bill. A non-blank DT_RT means the bill exists and its
     * header and lines are loaded. The number is put in the waybill field either way, so an
     * unknown number starts a new bill under it.
     */
    protected void searchBill(String billNo) {
        billClear();
        mRxDataManager.shop_rtDelivery_searchBill(billNo).subscribe(new NetworkObserver<ShopRT>(root) {
            @Override
            protected void onHandleSuccess(ShopRT data) {
                // isReturn is true only for an existing bill. It decides whether send or delete is
                // offered.
                boolean isReturn = !StringUtils.isBlank(data.DT_RT);

                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                if (isReturn) {
                    mSpnType.setBy(CDS.Type.CODE, data.TP_RT);
                    mDvWork.setDate(data.DT_RT);
                    mTfReceiveShop.setCDSColon(new CDS(data.CD_TSHOP, data.DS_TSHOP));
                    // Order date and keys are restored only for bills that came from an order.
                    if (!StringUtils.isBlank(data.DT_ORDER)) {
                        mDvOrder.setDate(data.DT_ORDER);
                        TP_ORDER = data.TP_ORDER;
                        CD_ORDER = data.NO_ORDER;
                    }
                    mProductList.addAll(data.PRODUCTS);
                }
                mTfWaybill.setText(billNo);
                // An unconfirmed new bill allows only sending, and an unconfirmed existing bill
                // only deleting. A confirmed bill locks both and shows a notice.
                if (!data.YN_CONFIRM) {
                    mBtnTrans.setEnabled(!isReturn);
                    mBtnDelete.setEnabled(isReturn);
                } else {
                    lockButtons(true);
                    UsMaterialDlgSimple.build(root).removeNegativeButton().setTitle(R.string.text_notice).setMsg("RT 받음처리 완료된 자료입니다.").show();
                }

                mListView.reDraw();
                setCountText();

                // With a waybill now set, the scanner moves to RFID mode so further reads count
                // products.
                if (ScannerHelper.getMode() == MODE.BARCODE) {
                    ScannerHelper.Stop();
                    ScannerHelper.SetMode(MODE.RFID);
                }
            }
        });
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // A blank waybill field means this barcode is a waybill candidate; otherwise it is counted
        // as a product.
        if (StringUtils.isBlank(mTfWaybill.getText())) {
            // The length check passes when BOX_LENGTH is exactly [0], or when the scan's length is
            // in the list. Example: [10, 12] accepts a 12-character scan and rejects an
            // 11-character one.
            if ((BOX_LENGTH.size() == 1 && BOX_LENGTH.get(0) == 0) || BOX_LENGTH.findAll(row -> row.equals(barcode.length())).size() != 0) {
                // Without an order the number is looked up as a bill. With an order it must not
                // belong to an existing bill, and then it only becomes the waybill, with no lines
                // loaded.
                if (StringUtils.isBlank(CD_ORDER)) {
                    reSearchBill(barcode);
                } else {
                    checkForOrderUsedWaybill(barcode, () -> {
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        mTfWaybill.setText(barcode);
                        if (ScannerHelper.getMode() == MODE.BARCODE) {
                            ScannerHelper.Stop();
                            ScannerHelper.SetMode(MODE.RFID);
                        }
                    });
                }
            } else {
                // Lists the allowed lengths joined with " / ", for example "10 / 12", in the error
                // message.
                String boxText = "";
                for (Integer length : BOX_LENGTH) {
                    boxText += StringUtils.isEmpty(boxText) ? length.toString() : " / " + length.toString();
                }
                toastOrDlgShowWithSound(true, false, false, String.format("행랑번호 자리수를 확인해주세요.\n[옵션 자리수 - %s 자리]", boxText));
            }
        } else {
            // Product scans need an order in order mode, a receiving shop and a waybill. checkScan
            // stops the scanner when one is missing.
            if (!checkScan(barcode)) return;

            mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
                @Override
                protected void onHandleSuccess(JsonObject product) {
                    // Products flagged for RFID are refused here, so they can only be counted by
                    // tag. An unknown barcode plays the fail sound.
                    if (product != null && product.size() > 0) {
                        if (StringUtils.equals(DefRest.getString(product, "YN_RFID"), "Y")) {
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                            return;
                        }
                        String style = DefRest.getString(product, "CD_STYLE");
                        String color = DefRest.getString(product, "CD_COLOR");
                        String size = DefRest.getString(product, "CD_SIZE");

                        Product<Info_ListQty<String>> info = mProductList.find(temp -> StringUtils.equals(temp.style, style) && StringUtils.equals(temp.color, color) && StringUtils.equals(temp.size, size));
                        // A product not yet listed is refused in order mode when mIsTargetProdRead
                        // is set. Otherwise it is added with the next seq and a non-RFID INFO.
                        if (info == null) {
                            if (mIsTargetProdRead && mIsOrder) {
                                ScannerHelper.Stop();
                                toastOrDlgShowWithSound(true, true, true, "RT 가능 상품이 아닙니다.");
                                return;
                            } else {
                                info = new Product<>(style, color, size);
                                info.seq = getMaxSeq();
                                info.INFO = new Info_ListQty<>();
                                info.INFO.YN_RFID = false;
                                mProductList.add(info);
                            }
                        }
                        // The spinner is locked on the first counted item.
                        if (mSpnType.isEnabled()) lockComponents(true);
                        info.qty++;
                        // Each barcode scan adds one to qty and stores the barcode, with no
                        // duplicate check, unlike the RFID path.
                        info.addCode(barcode);
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        mListView.displayObject(info);
                        setCountText();
                    } else {
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    }
                }
            });
        }
    }

    /**
     * Shared gate for barcode and RFID scans. It returns true only when every required header
     * value is present.
     */
    protected boolean checkScan(String barcode) {
        String msg = "";
        if (mIsOrder && StringUtils.isBlank(CD_ORDER)) msg = "의뢰를 선택해주세요.";
        else if (mTfReceiveShop.getCDS() == null || StringUtils.isBlank(mTfReceiveShop.getText()))
            msg = "받는매장이 선택되지 않았습니다.";
        else if (StringUtils.isBlank(mTfWaybill.getText())) msg = "행랑번호를 입력해주세요.";

        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, true, msg);
        }
        return StringUtils.isBlank(msg);
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        Product<?> product;
        try {
            product = Product.convert(Product.Type.RFID, rfidCodeScanned);
        } catch (ProductConvertException e) {
            return false;
        }
        if (product == null) return false;
        if (!StringUtils.isBlank("")) {
            toastOrDlgShowWithSound(true, true, true, "");
            ScannerHelper.Stop();
            return false;
        } else {
            return checkScan(rfidCodeScanned);
        }
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Looks the waybill up as a bill. A non-blank DT_RT means it is already used, so a message is
     * shown and next is not called.
     */
    private void checkForOrderUsedWaybill(final String waybill, final Action.P0 next) {
        mRxDataManager.shop_rtDelivery_searchBill(waybill).subscribe(new NetworkObserver<ShopRT>(root) {
            @Override
            protected void onHandleSuccess(ShopRT result) {
                if (!StringUtils.isBlank(result.DT_RT)) {
                    toastOrDlgShowWithSound(true, false, false, "이미 사용된 행랑번호 입니다.");
                } else {
                    next.apply();
                }
            }
        });
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        if (rfidProduct == null || StringUtils.isEmpty(rfidProduct.style)) return;
        // When the company setting matches this code, counting happens only after
        // ProductUtil.convertBarcode emits, with the subscription bound to the fragment lifecycle.
        // A conversion error shows the read style-color-size instead of counting.
        if (StringUtils.equals(DefSetting.CD_COMPANY, "CCRTWORKS")) {
            Observable.fromCallable(() -> ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null))
                    .compose(bindToLifecycle())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(JsonObject info) {
                            Product<Info_ListQty<String>> info_ = mProductList.find(temp -> StringUtils.equals(temp.style, rfidProduct.style) && StringUtils.equals(temp.color, rfidProduct.color) && StringUtils.equals(temp.size, rfidProduct.size));
                            if (info_ == null) {
                                // When a product is not listed and only order items may be read,
                                // the tag is ignored silently; there is no message and no scanner
                                // stop, unlike the barcode path.
                                if (mIsTargetProdRead && mIsOrder) {
                                    return;
                                } else {
                                    info_ = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                                    info_.seq = getMaxSeq();
                                    info_.INFO = new Info_ListQty<>();
                                    info_.INFO.YN_RFID = true;
                                    mProductList.add(info_);
                                }
                            }
                            // The code check makes repeated reads of the same tag during
                            // continuous reading count only once.
                            if (info_.containsCode(rfidCodeScanned)) {
                                return;
                            }
                            if (mSpnType.isEnabled()) lockComponents(true);
                            info_.addCode(rfidCodeScanned);
                            info_.qty++;
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
                            mListView.displayObject(info_);
                            setCountText();
                        }

                        @Override
                        public void onError(Throwable e) {
                            toastOrDlgShowWithSound(true, false, false, String.format("상품 바코드 변환 중 오류가 발생했습니다.\n리딩 품번: [%s-%s-%s]",
                                    rfidProduct.style, rfidProduct.color, rfidProduct.size));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Same counting as the branch above, but done directly without the barcode conversion
            // step.
            Product<Info_ListQty<String>> info = mProductList.find(temp -> StringUtils.equals(temp.style, rfidProduct.style) && StringUtils.equals(temp.color, rfidProduct.color) && StringUtils.equals(temp.size, rfidProduct.size));
            if (info == null) {
                if (mIsTargetProdRead && mIsOrder) {
                    return;
                } else {
                    info = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                    info.seq = getMaxSeq();
                    info.INFO = new Info_ListQty<>();
                    info.INFO.YN_RFID = true;
                    mProductList.add(info);
                }
            }
            if (info.containsCode(rfidCodeScanned)) {
                return;
            }
            if (mSpnType.isEnabled()) lockComponents(true);
            info.addCode(rfidCodeScanned);
            info.qty++;
            ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
            mListView.displayObject(info);
            setCountText();
        }
    }

    /**
     * Returns one more than the largest numeric seq in the list. Example: seqs "1" and "3" give
     * "4". An empty list or any non-numeric seq gives "1".
     */
    protected String getMaxSeq() {
        try {
            int maxSeq = Collections.max(mProductList.distinct(row -> Integer.parseInt(row.seq)));
            return String.valueOf(maxSeq + 1);
        } catch (final NoSuchTableException | NumberFormatException | NoSuchElementException e) {
            return "1";
        }
    }

    @Override
    public void onCameraBarcodeScan(String barcode) {
        onScannerBarcode(barcode);
    }
}
