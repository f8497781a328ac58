/*
 * Runs a receiving-inspection screen. Boxes identified by waybill barcodes are loaded from the
 * local database, their expected items are checked off by RFID reads, and the result is written
 * back as inspection records. A dialog opened from the date picker switches the scanner to barcode
 * mode, looks up up to ten boxes and builds products into mProductList_Dlg; confirming it copies
 * the checked boxes' products into mProductList and returns the scanner to RFID mode. RFID reads
 * then mark expected tags as read on matching products, while two list adapters and a count view
 * show progress. Saving checks option flags, queries for tags already used and compares expected
 * with read codes, then replaces each box's master and detail rows.
 */
package com.ixmenex.common.form;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds two product lists, the working list shown on screen and the dialog's list, and both group
 * products by box through each product's seq, which is set to the box barcode.
 */
@LayoutById(R.layout.form_shop_enter_inspection_multibox)
public class Form_Shop_Enter_Inspection_MultiBox extends AbstAnnotationSubMenuFragment implements IShopEnterSQLiteHelper {

    /**
     * The checked id selects which adapter of mListView is shown; rb_tp_style and rb_tp_rfid are
     * the ids the two adapters are registered under.
     */
    @ViewById(R.id.rg_tp_view)
    private UsRadioGroup mRgTpView;

    /**
     * Shows the expected and inspected totals written by setCountView and is also handed to the
     * base class as the scanner status view.
     */
    @ViewById(R.id.countTextView)
    UsCountTextView mCountTextView;

    /**
     * Its button opens the box dialog, and its date text becomes DT_WORK on each saved master row;
     * saveState and restoreState carry its date.
     */
    @ViewById(R.id.dpBill)
    private UsDatePicker mDpBill;

    @ViewById(R.id.listView)
    UsListView mListView;

    /**
     * Working list holding the products of the boxes confirmed in the dialog; RFID matching, the
     * count view, validation and save all read it, and both adapters are built over it.
     */
    ProductList<Info_Products> mProductList = new ProductList<>();
    /**
     * 운송장 목록 팝업에서 사용하는 작업내역
     */
    ProductList<Info_Products> mProductList_Dlg = new ProductList<>();

    /**
     * Assigned in onAfterViews before onCustomerDepartChanged runs there, since that method
     * enables it.
     */
    private Button mBtnSave;

    protected boolean YN_TRANS = false;

    /**
     * Set once in onAfterViews from menu option MOB_S0022.
     */
    protected boolean nonRFIDHandWork;

    /**
     * Per-product data attached as Product.INFO. Each expected entry in PRODUCTS carries INFO 1
     * for an RFID line and the line's QT_TARGET otherwise, so summing INFO over PRODUCTS gives the
     * product's expected quantity.
     */
    class Info_Products implements Info {
        public String DT_BILL;
        public String NO_LINE;
        public boolean YN_RFID;
        public boolean YN_TRANS;
        /**
         * An entry's CD_UID is the tag code, or, when the detail line has none, the style, color
         * and size codes joined together.
         */
        public UsList<Uid<Integer>> PRODUCTS = new UsList<>();
    }

    /**
     * Set-up order matters: mBtnSave and both list adapters exist before onCustomerDepartChanged
     * runs at the end, which enables the button and redraws the list.
     */
    @Override
    protected void onAfterViews(View view) {

        // nonRFIDHandWork becomes true only if MOB_S0022 is among the stored menu options and its
        // DS_VALUE1 equals Y.
        AppMenuOptions appMenuOption = DefPref.APP_MENU_OPTIONS.get().find(item ->
                StringUtils.equals(item.CD_OPTION, "MOB_S0022"));
        nonRFIDHandWork = appMenuOption != null && StringUtils.equals(appMenuOption.DS_VALUE1, "Y");

        setScannerStatusView(mCountTextView);

        // The supplied check reports whether the working list has any product.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            // At least one product must have read codes; for example, a list whose products all
            // have empty code lists is refused here with a failure sound before any dialog opens.
            if (mProductList.size() == 0 || mProductList.findAll(item -> item.getCodes().size() != 0).size() == 0) {

                toastOrDlgShowWithSound(true, true, "저장 가능한 작업내역이 없습니다.");

                return;
            }
            // validateSave runs only after the user accepts the save confirmation.
            UsMaterialDlgSimple.build(root, this::validateSave).setNegativeButton().setTitle(R.string.common_notify).setMsg(R.string.msg_confirm_save).show();
        });

        setBottomButtonToClose(mProductList);

        // Box barcodes are read in barcode mode, so an active RFID scan is stopped and the mode
        // switched; onPositiveBtnClick in the dialog switches back to RFID.
        mDpBill.setOnButtonClickListener(v -> {
            if (ScannerHelper.getMode() == MODE.RFID) {
                ScannerHelper.Stop();
                ScannerHelper.SetMode(MODE.BARCODE);
            }
            // The dialog built here lists looked-up boxes with a check column, has a neutral
            // delete-selection button and no negative button, listens to the scanner, and its
            // title states the ten-box limit.
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

                UsEditText etBill;
                UsListView listView;

                // Sends every scanned barcode to the same lookup used for typed entry and returns
                // true.
                @Override
                public boolean onScanBarcode(String barcode) {
                    searchBoxNumber(barcode);
                    return true;
                }

                // Rejects an eleventh box and a barcode already listed before touching the
                // database; otherwise it runs the header lookup and, only if that passes, the
                // detail lookup that builds products and adds a dialog row. For example, with ten
                // rows already shown any barcode gets the limit toast and a fail sound.
                private void searchBoxNumber(String barcode) {
                    if (listView.rows().size() >= 10) {
                        UsToast.show(root, R.string.msg_warning_max_insp, 10);
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        return;
                    }
                    if (listView.row(DefHeader.CD_BILL, barcode) != null) {
                        UsToast.show(root, R.string.msg_already_added_box_it, barcode);
                        return;
                    }
                    RxLocalDbManager.getInstance(root).getShopEnterTarget(barcode)
                            .compose(bindToLifecycle())
                            .subscribe(new LocalDbObserver<JsonObject>(root) {
                                // Shared by both lookups: the header sets dt_bill for the new
                                // products, and errorRes, once set by the header or by the detail
                                // check, stops the box from being added.
                                String dt_bill;
                                Integer errorRes = null;

                                @Override
                                protected void onHandleSuccess(JsonObject data) {

                                    // Checks run in order and the first match wins: an empty
                                    // result means the box was not found, while YN_BARCODE_BOX
                                    // equal to Y and YN_TRANS true each refuse the box with their
                                    // own message.
                                    if (data.size() == 0) {
                                        errorRes = R.string.msg_not_found_box_number_it;
                                    } else if (StringUtils.equals(DefRest.getString(data, "YN_BARCODE_BOX"), "Y")) {
                                        errorRes = R.string.msg_box_with_mixed_barcode_products;
                                    } else if (DefRest.getBool(data, "YN_TRANS")) {
                                        errorRes = R.string.msg_this_box_already_sent;
                                    } else {
                                        dt_bill = DefRest.getString(data, "DT_BILL");
                                    }
                                    if (errorRes == null) {
                                        RxLocalDbManager.getInstance(root).getShopEnterTargetDetail(barcode)
                                                .compose(bindToLifecycle())
                                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                                    int qtTotal = 0, qtTarget = 0;

                                                    @Override
                                                    protected void onHandleSuccess(JsonArray data) {
                                                        // The box is refused if any of its RFID lines has a
                                                        // UID that the dialog list already finds under
                                                        // Product.Field.CODE; the scan stops at the first
                                                        // such line.
                                                        for (JsonElement jsonObject : data) {
                                                            if (!StringUtils.isBlank(DefRest.getString(jsonObject, "CD_UID")) &&
                                                                    DefRest.getBool(jsonObject, "YN_RFID") &&
                                                                    mProductList_Dlg.find(Product.Field.CODE, DefRest.getString(jsonObject, "CD_UID")) != null) {
                                                                errorRes = R.string.msg_already_contains_is_at;
                                                                break;
                                                            }
                                                        }

                                                        // The sound reflects the combined result of the
                                                        // header and detail checks; on error the box is
                                                        // reported with its barcode and nothing is added.
                                                        ScannerHelper.playSound(errorRes != null ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                                                        if (errorRes != null) {
                                                            UsToast.show(root, (int) errorRes, barcode);
                                                            return;
                                                        }
                                                        // Lines with the same seq and product code merge
                                                        // into one product that gains only UIDs not yet
                                                        // present; for example, two RFID lines of one style,
                                                        // color and size in box B1 give one product with two
                                                        // expected entries and a target of 2.
                                                        for (JsonElement jElement : data) {
                                                            Product<Info_Products> mProduct;
                                                            String codeScan = DefRest.getString(jElement, "CD_UID");
                                                            boolean YN_RFID = DefRest.getBool(jElement, "YN_RFID");
                                                            // The target is 1 for an RFID line and QT_TARGET for
                                                            // any other line; it feeds both the entry's INFO and
                                                            // the box total qtTotal.
                                                            qtTarget = YN_RFID ? 1 : DefRest.getInt(jElement, "QT_TARGET");

                                                            if (StringUtils.isEmpty(codeScan)) {
                                                                codeScan = DefRest.getString(jElement, "CD_STYLE") +
                                                                        DefRest.getString(jElement, "CD_COLOR") +
                                                                        DefRest.getString(jElement, "CD_SIZE");
                                                            }
                                                            Uid<Integer> uid = new Uid<>();
                                                            uid.CD_UID = codeScan;
                                                            uid.INFO = YN_RFID ? 1 : qtTarget;

                                                            final Product<Info_Products> _product = new Product<>(DefRest.getString(jElement, "CD_STYLE"), DefRest.getString(jElement, "CD_COLOR"), DefRest.getString(jElement, "CD_SIZE"));
                                                            // seq ties the product to its box; dialog rows,
                                                            // working-list filters and save all group products
                                                            // by it.
                                                            _product.seq = barcode;
                                                            // Zero means no tag has been read yet;
                                                            // onPassScannerRfidCode stamps the time of the first
                                                            // match.
                                                            _product.dm_read = 0;
                                                            qtTotal += qtTarget;

                                                            if ((mProduct = mProductList_Dlg.find(Product.Field.SEQ_PRODUCT_CODE, _product.get(Product.Field.SEQ_PRODUCT_CODE))) == null) {
                                                                mProduct = _product;
                                                                mProduct.INFO = new Info_Products();
                                                                mProduct.INFO.DT_BILL = dt_bill;
                                                                mProduct.INFO.NO_LINE = DefRest.getString(jElement, "NO_LINE");
                                                                mProduct.INFO.YN_RFID = DefRest.getBool(jElement, "YN_RFID");
                                                                mProduct.INFO.PRODUCTS.add(uid);
                                                                // A non-RFID line starts with qty equal to its
                                                                // target and its key added as a code, so it counts
                                                                // as fully received without any scan.
                                                                if (!YN_RFID)
                                                                    mProduct.qty = qtTarget;
                                                                mProductList_Dlg.add(mProduct);
                                                            } else {
                                                                final String cdUid = codeScan;
                                                                if (mProduct.INFO.PRODUCTS.find(item -> StringUtils.equals(item.CD_UID, cdUid)) == null) {
                                                                    mProduct.INFO.PRODUCTS.add(uid);
                                                                }
                                                            }
                                                            // An RFID line whose detail QTY is non-zero is taken
                                                            // as already read: its tag is added as a code and
                                                            // counted in qty. An RFID line with QTY 0 waits for
                                                            // a scan.
                                                            if (DefRest.getInt(jElement, "QTY") != 0 && YN_RFID) {
                                                                mProduct.qty++;
                                                                mProduct.addCode(codeScan);
                                                            } else if (!YN_RFID) {
                                                                mProduct.addCode(codeScan);
                                                            }
                                                        }
                                                        // The new row is tagged with the barcode and its
                                                        // Check cell set to T; the target and inspected
                                                        // cells are then compared as text to choose the row
                                                        // color.
                                                        Row row = listView.newRow();
                                                        row.setTag(barcode);
                                                        row.cell(DefHeader.Check).setText("T");
                                                        row.cell(DefHeader.CD_BILL).setText(barcode);
                                                        row.cell(DefHeader.QT_TARGET).setIntText(qtTotal);
                                                        row.cell(DefHeader.QT_INSP).setIntText(mProductList_Dlg.findAll(Product.Field.SEQ, barcode).sizeOfQty());
                                                        if (StringUtils.equals(row.cell(DefHeader.QT_TARGET).getText(), row.cell(DefHeader.QT_INSP).getText())) {
                                                            row.setSuccessBackgroundColor();
                                                        } else {
                                                            row.setErrorBackgroundColor();
                                                        }
                                                        listView.notifyDataSetChanged();
                                                    }
                                                });
                                    } else {
                                        // Header failures show the barcode in the message together
                                        // with a fail sound.
                                        toastOrDlgShowWithSound(true, true, getString(errorRes, barcode));
                                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                    }
                                }
                            });
                }

                @Override
                public void onLayoutInflated(UsDlgListView dialogListView, UsListView listView) {
                    // Manual entry path: Enter triggers the side button, which refuses empty text,
                    // runs the same lookup as a scan and then clears the field.
                    etBill = dialogListView.addView(UsEditText.class);
                    etBill.setTitle(R.string.common_waybill_num);
                    etBill.useSideButton(true);
                    etBill.setAllCaps(true);
                    etBill.setOnKeyEnterDownListener(v-> {
                        etBill.performButtonClick();
                    });
                    etBill.setOnButtonClickListener(v -> {
                        if (Strings.isNullOrEmpty(etBill.getText())) {
                            UsToast.show(root, R.string.msg_please_scan_box_barcode);
                            return;
                        }
                        searchBoxNumber(etBill.getText());
                        etBill.setText("");
                    });
                    this.listView = listView;
                    listView.setAdapter(adapter -> {
                        adapter.addHeader(DefHeader.Check)
                                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_waybill_num).setWidth(180).setGravity(Gravity.CENTER))
                                .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.header_qt_delivery))
                                .addHeader(DefHeader.QT_INSP, Properties.build().setTitleRes(R.string.header_qt_preent));
                    });

                    // The dialog list is replaced by the working list only when the working list
                    // has products, so a reopened dialog starts from the boxes currently on
                    // screen.
                    if (mProductList.size() != 0) {
                        mProductList_Dlg.clear();
                        mProductList_Dlg.addAll(mProductList);
                    }

                    // Builds one row per distinct box. The target sums INFO over every expected
                    // entry and the inspected count sums qty; for example, a box with an RFID
                    // product of three tags (one read) plus a non-RFID line with QT_TARGET 5 shows
                    // 8 against 6.
                    for (String seqBill : mProductList_Dlg.distinct(Product.Field.SEQ)) {
                        ProductList<Info_Products> temp = mProductList_Dlg.findAll(Product.Field.SEQ, seqBill);
                        Row row = listView.newRow();
                        row.cell(DefHeader.CD_BILL).setText(seqBill);
                        int qtTarget = temp.sum(item -> item.INFO.PRODUCTS.sum(uid -> uid.INFO));
                        int qtInsp = temp.sum(item -> item.qty);
                        row.cell(DefHeader.QT_TARGET).setIntText(qtTarget);
                        row.cell(DefHeader.QT_INSP).setIntText(qtInsp);
                        if (qtTarget == qtInsp) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }
                    listView.notifyDataSetChanged();
                }

                // With nothing checked it only shows a toast; otherwise, after confirmation, it
                // removes each checked row and every dialog product whose seq equals that row's
                // waybill number.
                private void deleteSelection() {
                    RowList checkedRow = listView.getCheckedRow();
                    if (checkedRow.size() == 0) {
                        UsToast.show(root, R.string.msg_no_selected);
                        return;
                    }
                    UsMaterialDlgSimple.build(root, () -> {
                        for (Row row : checkedRow) {
                            listView.removeRow(row);
                            mProductList_Dlg.removeAll(Product.Field.SEQ, row.cell(DefHeader.CD_BILL).getText());
                        }
                        listView.notifyDataSetChanged();
                    }).setMsg(R.string.msg_confirm_delete_selected).setNegativeButton().show();
                }

                @Override
                public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                    // The neutral button gets its own click listener here, so pressing it runs
                    // deleteSelection.
                    Button nButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
                    nButton.setOnClickListener(v -> deleteSelection());
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {

                    // The scanner is cleared and RFID mode restored before the selection is
                    // examined, so even an empty selection leaves the scanner ready for tags.
                    ScannerHelper.Clear();

                    // 팝업에서 확인 후 스캐너를 Barcode에서 RFID 모드로 되돌림
                    mCountTextView.clear();
                    if (ScannerHelper.getMode() != MODE.RFID) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.RFID);
                    }

                    final RowList checkedRow = listView.getCheckedRow();
                    if (checkedRow == null || checkedRow.size() == 0) {
                        UsToast.show(root, R.string.msg_no_selected);
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        setCountView();
                    } else if (checkedRow.size() > 0) {
                        // If the main list already shows rows, the user must confirm, and then the
                        // working list is emptied and rebuilt from the checked boxes only;
                        // otherwise the checked boxes' products are added directly.
                        if (mListView.rows().size() > 0) {
                            UsMaterialDlgSimple.build(root, () -> {
                                mListView.clear();
                                mProductList.clear();
                                for (Row row : checkedRow) {
                                    // Products are matched to a checked row by a seq equal to the
                                    // row's waybill cell text.
                                    mProductList.addAll(mProductList_Dlg.findAll(item -> StringUtils.equals(item.seq, row.cell(DefHeader.CD_BILL).getText())));
                                    mListView.reDraw();
                                }
                                setCountView();
                            }).setMsg("작업중인 데이터가 존재합니다, 새로 조회 하시겠습니까?").setNegativeButton().show();
                        } else {
                            for (Row row : checkedRow) {
                                mProductList.addAll(mProductList_Dlg.findAll(item -> StringUtils.equals(item.seq, row.cell(DefHeader.CD_BILL).getText())));
                                mListView.reDraw();
                            }
                            setCountView();
                        }
                    }
                }

            }).setTitle(getString(R.string.enter_insp) + " " + getString(R.string.common_list) + " (10박스 까지 가능)").setNeutralButton(R.string.btn_delete_selection).removeNegativeButton().listenScanner().show();
        });

        // The count view's two buttons are hidden on this screen.
        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);

        mRgTpView.setOnCheckedChangeListener((group, checkedId) -> {
            mListView.changeAdapter(checkedId);
        });

        // Style view: one row per product showing waybill, product code, target and read count.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_BILL, R.string.common_waybill_number, 90)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(145))
                        .addHeader(DefHeader.QT_TARGET, R.string.header_qt_delivery, 40)
                        .addHeader(DefHeader.QTY, R.string.header_qt_preent, 40)
                        .setOnRowLongClickListener(row -> {
                            // A long press opens the modify popup with two actions: clear or
                            // delete this line, or remove the whole box from both lists.
                            adapter.setSelectedRow(row);
                            Product<Info_Products> p = (Product<Info_Products>) row.getTag();
                            // True when the product has expected entries; it picks the message and
                            // button label of the first action.
                            final boolean nonRfid = p.INFO != null && p.INFO.PRODUCTS.size() > 0;
                            UsCommon.showProductModifyPopup(root, p, p.qty,
                                    () -> {
                                        UsMaterialDlgSimple.build(root, () -> {
                                            // A line with expected entries is kept with qty reset
                                            // to 0, and for RFID lines its read codes are dropped
                                            // as well; a line without expected entries is removed
                                            // from the working list.
                                            if (p.INFO.PRODUCTS.size() > 0) {
                                                p.qty = 0;
                                                if (p.INFO.YN_RFID)
                                                    p.getCodes().clear();
                                            } else {
                                                mProductList.remove(p);
                                            }
                                            adapter.notifyDataSetChanged();
                                            mListView.reDraw();
                                            setCountView();
                                        }).setMsg(nonRfid ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                                .setPositiveButtonListener(nonRfid ? R.string.btn_clear : R.string.common_delete).setNegativeButton().show();
                                    },
                                    () -> {
                                        UsMaterialDlgSimple.build(root, () -> {
                                            // Every product of the same box is removed from both
                                            // lists, so the box is also gone when the dialog is
                                            // reopened.
                                            final UsList<Product<Info_Products>> temp = mProductList.findAll(products -> StringUtils.equals(products.seq, p.seq));
                                            mProductList.removeAll(temp);
                                            mProductList_Dlg.removeAll(temp);
                                            adapter.notifyDataSetChanged();
                                            mListView.reDraw();
                                            setCountView();
                                        }).setMsg(String.format("%s 운송장을 작업목록에서 삭제하시겠습니까?", p.seq)).setPositiveButtonListener(R.string.common_delete).setNegativeButton().show();
                                    }
                            );
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> product) {
                // A row is found by its product and created once with waybill and product code;
                // later calls only refresh the counts and the color.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    row.setTag(product);
                    row.cell(DefHeader.CD_BILL).setText(product.seq);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(product);
                }
                // The target column shows the sum of expected quantities and the quantity column the
                // number of read codes. Success needs that sum to equal qty.
                final int qtTarget = product.INFO.PRODUCTS.sum(uid -> uid.INFO);
                row.cell(DefHeader.QT_TARGET).setIntText(qtTarget);
                row.cell(DefHeader.QTY).setIntText(product.sizeCodes());
                if (qtTarget == product.qty) {
                    row.setSuccessBackgroundColor();
                } else {
                    row.setErrorBackgroundColor();
                }
            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                // After the base redraw, every product in the working list is shown again through
                // displayProduct.
                super.onReDrawAll(adapter);
                for (Product<Info_Products> product : mProductList) {
                    displayProduct(adapter, product);
                }
            }
        });

        // Tag view: one row per expected UID, keyed by that UID, showing the product code and the
        // serial parsed from the UID.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> product) {
                for (Uid<Integer> uid : product.INFO.PRODUCTS) {
                    // Entries whose CD_UID is not exactly 32 characters get no row here.
                    if (StringUtils.length(uid.CD_UID) != 32)
                        continue;
                    Row row = adapter.row(uid.CD_UID);
                    if (row == null) {
                        row = adapter.newRow();
                        row.setTag(uid.CD_UID);
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, uid.CD_UID));
                    }
                    // The row is shown with the success color once the tag is among the product's
                    // read codes, and with the error color while it is still missing.
                    if (product.getCodes().contains(uid.CD_UID)) {
                        row.setSuccessBackgroundColor();
                    } else {
                        row.setErrorBackgroundColor();
                    }
                }
            }
        });

        // Starts from an empty state with the save button enabled and the scanner in RFID mode.
        onCustomerDepartChanged();
    }

    /**
     * Passes five fixed tag codes in turn to onScannerRfidcode.
     */
    private void scanSampleRfidCodes(View view) {
        onScannerRfidcode("4A414B375757503131424B3032380055");
        onScannerRfidcode("4A414B375757503131424B3032380056");
        onScannerRfidcode("4A414B375757503131424B30333000D2");
        onScannerRfidcode("4A414B375757503131424B3032380057");
        onScannerRfidcode("4A414B375757503131424B30333000D4");
    }

    /**
     * Resets the screen: the scanner, the save button, both lists, the list view and the count
     * text, then RFID mode. It also runs after a successful save.
     */
    @Override
    public void onCustomerDepartChanged() {

        ScannerHelper.Clear();

        mBtnSave.setEnabled(true);

        mListView.clear();
        mCountTextView.clear();
        mProductList.clear();
        mProductList_Dlg.clear();
        mListView.reDraw();
        setCountView();

        if (ScannerHelper.getMode() != MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    /**
     * The expected total sums INFO over every expected entry of every product, and the inspected
     * total sums qty; for example, two RFID products with 2 and 4 expected tags, of which 2 and 1
     * are read, give 6 and 3.
     */
    protected void setCountView() {
        mCountTextView.setText(convertSummaryFormat(
                mProductList.sum(item -> item.INFO.PRODUCTS.sum(uid -> uid.INFO)),
                mProductList.sum(item -> item.qty)));
    }

    /**
     * Two lines, expected then received, each number formatted by DefCommon.formatDecimal.
     */
    private String convertSummaryFormat(int qtTarget, int qtInsp) {
        return String.format("출고: %s\n입고: %s", DefCommon.formatDecimal(qtTarget), DefCommon.formatDecimal(qtInsp));
    }

    /**
     * Reached from the save confirmation. It checks the menu options and that some product has
     * read codes, and runs the used-tag query through Observable.fromCallable with
     * RxUtil.applyScheduler. It then compares expected with read codes and either blocks, asks
     * again, or calls save.
     */
    protected void validateSave() {

        // With no MOB_S options the user is told to log in again and nothing is saved.
        UsList<AppMenuOptions> _menuOptions = DefPref.APP_MENU_OPTIONS.get().findAll(item -> StringUtils.startsWith(item.CD_OPTION, "MOB_S"));

        if (_menuOptions == null) {
            UsMaterialDlgSimple.build(root).setTitle(R.string.common_notify).setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.").removeNegativeButton().show();
            return;
        }

        // The same no-read-codes check as the save button, shown here as a dialog.
        if (mProductList.size() == 0 || mProductList.findAll(item -> item.getCodes().size() != 0).size() == 0) {
            UsMaterialDlgSimple.build(root).setTitle(R.string.common_notify).setMsg("저장 가능한 작업내역이 없습니다.").removeNegativeButton().show();
            return;
        }


        final AppMenuOptions _mobs0030 = _menuOptions.find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0030"));
        final AppMenuOptions _mobs0029 = _menuOptions.find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0029"));
        // nonSafe is true when MOB_S0029 has DS_VALUE1 equal to Y; it lets MOB_S0030 decide which
        // mismatches may still be saved.
        final boolean nonSafe = _mobs0029 != null && StringUtils.equals(_mobs0029.DS_VALUE1, "Y");

        Observable.fromCallable(() -> {

            // validateContainsNotUidsAtQuery is given msg_already_used and a listener that
            // supplies the codes (onGetCodes), the query (onExecute) and the layout for reported
            // AlreadyUsedUidTuple rows (onInitialize, onNewDisplay); only a true result lets
            // validation continue.
            final boolean isValid = mProductList.validateContainsNotUidsAtQuery(root, R.string.msg_already_used, new ProductList.OnContainsUidsAtQueryListener() {
                @Override
                public List<String> onGetCodes() {
                    // Only the read codes of lines with YN_RFID set are checked.
                    List<String> codes = new ArrayList<>();
                    for (Product<Info_Products> p : mProductList) {
                        if (p.INFO.YN_RFID) {
                            codes.addAll(p.getCodes());
                        }
                    }
                    return codes;
                }

                @Override
                public void onInitialize(UsListAdapter adapter) {
                    adapter.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno));
                }

                @Override
                public void onNewDisplay(Row row, AlreadyUsedUidTuple tuple) {
                    row.cell(DefHeader.DT_BILL).setText(tuple.DT_BILL);
                    row.cell(DefHeader.CD_BILL).setText(tuple.CD_BILL);
                }

                @Override
                public List<AlreadyUsedUidTuple> onExecute(List<String> codes) {
                    // The query receives one box barcode per product, repeats included, together
                    // with the current company, depart, customer, user and equipment settings.
                    UsList<String> seqList = new UsList<>();
                    for (Product<Info_Products> p : mProductList) {
                        seqList.add(p.seq);
                    }
                    return WorkDatabase
                            .getWorkDatabase(root, null)
                            .shopDao()
                            .shopEnterCheckIsUsedUidList(DefSetting.CD_COMPANY,
                                    DefSetting.CD_DEPART,
                                    DefSetting.CD_CUSTOMER,
                                    DefSetting.CD_USER,
                                    DefSetting.EQUIP_NUM,
                                    seqList,
                                    codes);
                }
            });
            return isValid;
        })
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Boolean>(root) {

                    @Override
                    protected void onHandleSuccess(Boolean isValid) {
                        if (isValid) {

                            //입고수량, 검수수량 검증
                            String msg = null;
                            UsList<String> expectedUids = new UsList<>();
                            UsList<String> readCodes = new UsList<>();


                            boolean mixed = false; //혼입된 상품이 존재하면 T
                            boolean scheduled = false; //미입된 상품이 존재하면 T
                            boolean prepaid = false;//예정과 다른 태그가 읽힌 상품 존재하면 T
                            boolean over = false; //과입된 상품이 존재하면 T

                            for (final Product<Info_Products> p : mProductList) {
                                for (final Uid<Integer> uid : p.INFO.PRODUCTS) {
                                    expectedUids.add(uid.CD_UID);
                                }
                                readCodes.addAll(p.getCodes());
                            }

                            // expectedUids holds every expected UID and readCodes every read code. Exactly
                            // one flag is set, checked in this order. For example, with expected
                            // {a,b}: read {a} sets scheduled, read {a,c} sets prepaid, and read
                            // {a,b,c} sets over. When the sets match, mixed is set if a line
                            // without expected UIDs has qty. A box missing one tag while another
                            // box has an extra tag is reported only as prepaid.
                            if (!readCodes.containsAll(expectedUids)) {
                                if (expectedUids.containsAll(readCodes)) {
                                    scheduled = true;
                                } else {
                                    prepaid = true;
                                }
                            } else if (!expectedUids.containsAll(readCodes)) {
                                over = true;
                            } else if (mProductList.find(product -> product.INFO.PRODUCTS.size() == 0 && product.qty > 0) != null) {
                                mixed = true;
                            }

                            // Without nonSafe any flag blocks the save with its message. With
                            // nonSafe, a flag blocks only when the matching MOB_S0030 value is N:
                            // DS_VALUE1 for mixed, DS_VALUE2 for scheduled and prepaid, DS_VALUE3
                            // for over, and nothing blocks if MOB_S0030 is missing. For example,
                            // nonSafe with DS_VALUE3 equal to N and an extra tag read shows the
                            // over message.
                            if ((!nonSafe || StringUtils.equals(_mobs0030 != null ? _mobs0030.DS_VALUE1 : null, "N")) && mixed) {
                                msg = "혼입된 상품이 존재합니다.";
                            } else if ((!nonSafe || StringUtils.equals(_mobs0030 != null ? _mobs0030.DS_VALUE2 : null, "N")) && scheduled) {
                                msg = "미입된 상품이 존재합니다.";
                            } else if ((!nonSafe || StringUtils.equals(_mobs0030 != null ? _mobs0030.DS_VALUE2 : null, "N")) && prepaid) {
                                msg = "예정과 다른 태그가 읽힌 상품이 존재합니다.";
                            } else if ((!nonSafe || StringUtils.equals(_mobs0030 != null ? _mobs0030.DS_VALUE3 : null, "N")) && over) {
                                msg = "과입된 상품이 존재합니다.";
                            }

                            if (StringUtils.isBlank(msg) == false) {
                                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                UsMaterialDlgSimple.build(root).setTitle("알림").setMsg(msg).removeNegativeButton().show();
                            } else if (nonSafe && (mixed || scheduled || prepaid || over)) {
                                UsMaterialDlgSimple.build(root, () -> save()).setNegativeButton().setMsg("출고수량과 검수수량이 상이한 박스가 존재합니다.\n저장하시겠습니까?").show();
                            } else {
                                save();
                            }
                        }
                    }
                });
    }

    /**
     * Writes one master and its detail rows for each box whose products have a non-zero total qty.
     * Details come both from read codes and from expected UIDs never read, and each box is written
     * by a chain that deletes the old master, then inserts the master and the details.
     */
    protected void save() {

        final ShopDao shopDao = WorkDatabase.getWorkDatabase(root, null).shopDao();
        for (String seq : mProductList.distinct(Product.Field.SEQ)) {

            final ShopEnterInspectionMaster master = new ShopEnterInspectionMaster();

            final UsList<Product<Info_Products>> temp = mProductList.findAll(products -> products.seq.equals(seq));
            // A box whose products sum to zero qty is skipped, so nothing is written for it and
            // any earlier rows for it are left untouched.
            if (temp.size() == 0 || temp.sum(item -> item.qty) == 0) {
                continue;
            }

            // The first product's DT_BILL serves the whole box, since all its products took
            // dt_bill from the same header lookup.
            final String DT_BILL = temp.get(0).INFO.DT_BILL;
            master.DT_BILL = DT_BILL;
            master.CD_BILL = seq;
            master.DT_WORK = mDpBill.getDateText();
            // New records are saved with YN_TRANS set to N.
            master.YN_TRANS = "N";

            final List<ShopEnterInspectionDetail> details = new ArrayList<>();
            for (Product<Info_Products> p : temp) {

                for (String code : p.getCodes()) {
                    ShopEnterInspectionDetail detail = new ShopEnterInspectionDetail();
                    detail.DT_BILL = DT_BILL;
                    detail.CD_BILL = seq;
                    detail.NO_LINE = p.INFO.NO_LINE;
                    detail.CD_STYLE = p.style;
                    detail.CD_COLOR = p.color;
                    detail.CD_SIZE = p.size;
                    detail.CD_UID = code;
                    // For a non-RFID line, QT_TARGET is the first expected entry's INFO, which is
                    // the line's QT_TARGET. For an RFID line it is the number of expected tags on
                    // this product when the read code is one of them, and 0 when it is not; for
                    // example, a product with three expected tags records 3 for each expected
                    // read.
                    detail.QT_TARGET = !p.INFO.YN_RFID ? (p.INFO.PRODUCTS.get(0).INFO).toString() : p.INFO.PRODUCTS.find(item -> StringUtils.equals(item.CD_UID, code)) != null ? Integer.toString(p.INFO.PRODUCTS.size()) : "0";
                    // Each RFID code records a quantity of 1, while a non-RFID line records its
                    // qty.
                    detail.QTY = !p.INFO.YN_RFID ? Integer.toString(p.qty) : "1";
                    detail.DM_READ = Long.toString(p.dm_read);
                    details.add(detail);
                }

                // 읽히지 않은 예정 UID는 수량 0으로 기록
                for (Uid<Integer> uid : p.INFO.PRODUCTS) {
                    if (p.containsCode(uid.CD_UID) == false) {
                        ShopEnterInspectionDetail detail = new ShopEnterInspectionDetail();
                        detail.DT_BILL = DT_BILL;
                        detail.CD_BILL = seq;
                        detail.NO_LINE = p.INFO.NO_LINE;
                        detail.CD_STYLE = p.style;
                        detail.CD_COLOR = p.color;
                        detail.CD_SIZE = p.size;
                        detail.CD_UID = uid.CD_UID;
                        // The same target rule as for read codes, except that an RFID entry always
                        // gets the product's expected tag count; DM_READ keeps the product's first
                        // read time, or 0.
                        detail.QT_TARGET = !p.INFO.YN_RFID ? (p.INFO.PRODUCTS.get(0).INFO).toString() : Integer.toString(p.INFO.PRODUCTS.size());
                        detail.QTY = "0";
                        detail.DM_READ = p.dm_read > 0 ? Long.toString(p.dm_read) : "0";
                        details.add(detail);
                    }
                }
            }

            // concat subscribes to the three steps one after another, so the box's old master is
            // deleted before the new master and details are inserted; each box in the loop gets
            // its own chain.
            Observable.concat(RxLocalDbManager.getInstance(root).shopEnterDeleteMaster(shopDao, new ShopEnterInspectionMaster(DT_BILL, seq)),

                    RxLocalDbManager.getInstance(root).shopEnterInsertMaster(shopDao, master),

                    RxLocalDbManager.getInstance(root).shopEnterInsertDetail(shopDao, details)).compose(bindToLifecycle())
                    .subscribe(new LocalDbObserver(root) {
                        // Per-chain counters: finished counts the results delivered, and
                        // successCnt adds up the Long values they carry.
                        int successCnt = 0, finished = 0;

                        @Override
                        protected void onHandleSuccess(Object data) {
                            finished++;
                            // A List result is summed element by element as Long values, and any
                            // other result is cast to Long.
                            if (data instanceof List) {
                                for (Long aLong : (List<Long>) data) {
                                    successCnt += aLong;
                                }
                            } else {
                                successCnt += (Long) data;
                            }
                        }

                        @Override
                        protected void onHandleFinal() {
                            super.onHandleFinal();

                            // Success is reported, and the screen reset, only if this chain
                            // delivered exactly two results whose values sum above zero.
                            if (successCnt > 0 && finished == 2) {
                                UsToast.show(root, R.string.msg_save_success);
                                onCustomerDepartChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Runs before a tag is accepted. A code for which Product.convert returns null or throws is
     * dropped silently, even with an empty working list; a convertible code with no boxes loaded
     * stops the scanner and prompts for a waybill scan.
     */
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String errMsg = null;

        if (mProductList.size() == 0) {
            errMsg = "작업할 운송장 정보가 없습니다.\n운송장을 스캔해주세요.";
        }

        Product<?> product = null;
        try {
            if ((product = Product.convert(Product.Type.RFID, rfidCodeScanned)) == null) {
                return false;
            }
        } catch (ProductConvertException e) {
            return false;
        }

        if (StringUtils.isBlank(errMsg) == false) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, errMsg);
            return false;
        }
        return true;
    }

    /**
     * Matches the tag to the first working product that expects it and has not yet read it; a tag
     * matching nothing, or one read again, changes nothing. On a match the code is added, qty
     * rises by one, the first read time is stamped once, and only that product's display and the
     * totals are refreshed.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

        final Product<Info_Products> p = mProductList.find(products -> products.INFO.PRODUCTS.find(uid -> uid.CD_UID.equals(rfidCodeScanned)) != null && products.containsCode(rfidCodeScanned) == false);
        // 작업내역과 태그가 일치 하면
        if (p != null) {
            p.addCode(rfidCodeScanned);
            p.qty++;
            if (p.dm_read <= 0) {
                p.dm_read = System.currentTimeMillis();
            }
            mListView.displayObject(p);
            setCountView();
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {

    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }


    /**
     * Writes the bill date and the working list as JSON only when there is work to keep, and
     * returns whether anything was written.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        if (mProductList.size() > 0) {
            outState.addProperty("DT_BILL", mDpBill.getToDateText());
            outState.add("RESTORE_PRODUCT_LIST", mProductList.toJsonArray());
            return true;
        }
        return false;
    }

    /**
     * Replaces the working list with one rebuilt from the saved JSON as Info_Products and redraws;
     * the dialog list is not restored.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
        mDpBill.setDate(DefRest.getString(savedState, "DT_BILL"));
        mProductList = ProductList.fromJsonArray(savedState.getAsJsonArray("RESTORE_PRODUCT_LIST"), Info_Products.class);
        mListView.reDraw();
    }

    /**
     * Work name stored by setWorkNameText and returned by getWorkNameText.
     */
    protected String mWorkTitleText;

    @Override
    public void setWorkNameText(String workname) {
        mWorkTitleText = workname;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Exposes the working list.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * After the base setup, it initializes the scanner with this screen, the type's option and the
     * project's default filter, turns on continuous reading, and returns true.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }
}
