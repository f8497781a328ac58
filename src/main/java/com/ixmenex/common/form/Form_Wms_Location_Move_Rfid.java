/*
 * Runs a handheld screen for moving stock from one warehouse location to another. Work lines build
 * up in mProductList from several sources: a chosen move request, a from-location's stock, scanned
 * box numbers, product barcodes and RFID tags. One of three list adapters shows those lines,
 * chosen by the radio group or by the fixed "order" key once a request is loaded. RFID lines
 * created by scanning queue their first UID in mReadUidList, and stopping the scanner sends that
 * queue to the server to learn each tag's real location. The transfer button confirms, checks the
 * locations, then posts one bill per line with a nonzero quantity, and onCustomerDepartChanged
 * resets the screen after success.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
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
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment whose views are bound by id through the annotations on its fields. Every handler reads
 * and writes the shared mProductList and the from/to location fields, so their text must stay in
 * step with the lines' CD_FLOC values.
 */
@LayoutById(R.layout.form_wms_location_move_rfid)
public class Form_Wms_Location_Move_Rfid extends AbstAnnotationSubMenuFragment {
    /**
     * Panel holding the inquiry inputs; onExpandInquiryCondition collapses or expands it.
     */
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;
    /**
     * Work date whose text becomes DT_BILL on every posted line.
     */
    @ViewById(R.id.dpWork)
    private UsDatePicker mDpWork;
    /**
     * Radio group whose checked id names the adapter mListView shows: rbStyle for per-product
     * rows, rbRfid for per-tag rows.
     */
    @ViewById(R.id.rgType)
    private UsRadioGroup mRgType;
    @ViewById(R.id.listView)
    UsListView mListView;
    /**
     * Move type selector; its selected code is sent to the box lookup and posted as TP_BILL. It is
     * locked once a box or request has been loaded, so all lines share one type.
     */
    @ViewById(R.id.dropDownGubun)
    UsDropDownField mDropDownGubun;
    /**
     * Request number; while it is non-blank the screen is in request mode, which blocks location
     * and box scans and the adding of new barcode lines.
     */
    @ViewById(R.id.tfOrder)
    UsTextField mTfOrder;
    /**
     * From-location text; new barcode and box lines are matched and tagged with it, and style rows
     * differing from it are highlighted.
     */
    @ViewById(R.id.tfFLocation)
    UsTextField mTfFLocation;
    @ViewById(R.id.tfFWarehouse)
    UsTextField mTfFWarehouse;
    /**
     * To-location text, posted as TEMP2 and required by validateTrans.
     */
    @ViewById(R.id.tfTLocation)
    UsTextField mTfTLocation;
    @ViewById(R.id.tfTWarehouse)
    UsTextField mTfTWarehouse;
    /**
     * Box number input; a barcode scanned while it has focus is looked up with searchBill.
     */
    @ViewById(R.id.tfBoxNumber)
    UsTextField mTfBoxNumber;
    @ViewById(R.id.tfProduct)
    private UsTextField mTfProduct;
    private Button mBtnTrans;

    /**
     * Working lines, one per style/color/size at a source location. qty is the counted amount and
     * the code list holds the RFID UIDs or barcode sent with the line.
     */
    ProductList<Info_Products> mProductList = new ProductList<>();
    /**
     * RFID UIDs from lines that onPassScannerRfidCode had to create; onScannerStop sends them to
     * searchRfidLocation, which clears this list when the call ends.
     */
    private UsList<Uid<Scs<Info_Remark<String>>>> mReadUidList = new UsList<>();

    /**
     * Per-line data carried inside each Product of mProductList.
     */
    static class Info_Products implements Info {
        public String CD_FLOC;
        public String CD_FWAREHOUSE;
        /**
         * Reference quantity shown in the QT_STOCK column: stock on hand for location loads,
         * ordered amount for request loads.
         */
        public int QT_TARGET;
        /**
         * Whether the product is RFID-tagged; it decides whether every box UID is kept as a code
         * and how deletions treat box contents.
         */
        public boolean YN_RFID;
        /**
         * Pairs of RFID UID (CD_UID) and box number (INFO) added by searchBill; empty for lines
         * from other sources.
         */
        public UsList<Uid<String>> PRODUCTS = new UsList<>();
    }

    /**
     * Returns the screen to its empty state: clears all fields, unlocks the ones setOrder locked,
     * drops every line and puts the scanner back in barcode mode. Called at the end of
     * onAfterViews, after a successful transfer and when loading a request fails.
     */
    @Override
    public void onCustomerDepartChanged() {
        mTfOrder.setText("");

        mTfFLocation.setText("");
        // setOrder disables this field and hides its search icon, so both must be restored here or
        // a new non-request move could not pick a location.
        mTfFLocation.setEnabled(true);
        mTfFLocation.setRightIconVisible(true);
        mTfFWarehouse.setText("");
        mTfTLocation.setText("");
        mTfTLocation.setEnabled(true);
        mTfTLocation.setRightIconVisible(true);
        mTfTWarehouse.setText("");
        mTfBoxNumber.setText("");
        mTfBoxNumber.setEnabled(true);
        mTfBoxNumber.setRightIconVisible(true);
        mTfProduct.setText("");

        clearBill();

        // Replaces the "order" adapter that setOrder may have installed with the one matching the
        // current radio choice.
        mListView.changeAdapter(mRgType.getCheckedId());

        // Unlocks the move type, which searchBill and setOrder lock.
        mDropDownGubun.setSelectEnable(true);

        // Location, box and product fields are all fed by barcode scans, so the scanner starts
        // each new job in barcode mode; it is stopped before the mode is changed.
        if (ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }


    /**
     * Removes every working line and its rows but leaves the form fields as they are.
     */
    final void clearBill() {
        mProductList.clear();
        mListView.clear();
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mTfFLocation == null) {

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
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    protected void onAfterViews(View view) {
        // The clear button is active only while there is at least one line.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnTrans = setBottomButton(R.string.btn_trans, (View v) -> {
            // 작업한 데이터를 전송합니다.
            if (mProductList.size() == 0 || mProductList.sum(p -> p.qty) == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
                return;
            }

            // Only a confirmed dialog reaches validateTrans, which runs further checks before
            // trans posts anything.
            UsMaterialDlgSimple.build(root, this::validateTrans)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confirm_trans)
                    .show();
        });
        // The close button is given the working list.
        setBottomButtonToClose(mProductList);


        // Per-product view for free moves: one row per line showing its source location, product
        // code, reference quantity and counted quantity.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_FSHOP, Properties.build().setTitleRes(R.string.common_fLocation).setWidth(160))
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.QT_STOCK)
                        .addHeader(DefHeader.QTY)
                        .setOnRowLongClickListener(row -> {
                            // Marks the pressed row before the popup opens, so the user can see
                            // which line is being edited.
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();

                            // displayProduct stores the Product as the row tag; a row without one
                            // gets no popup.
                            Product<Info_Products> selected = (Product<Info_Products>)row.getTag();
                            if (selected == null) {
                                return true;
                            }

                            // The first callback applies an edited quantity and the second, after
                            // a confirmation, deletes the line.
                            UsCommon.showProductModifyPopup(root, selected, selected.qty, (qty, item) -> {
                                // A line with no codes takes the barcode from the popup's item, so
                                // it still has one code to post.
                                if (selected.getCodes().size() == 0) {
                                    selected.addCode(DefRest.getString(item, "DS_BARCODE"));
                                }

                                selected.qty = qty;
                                // At zero, a non-RFID line or a line with no box contents is
                                // removed. Otherwise the line stays at zero, and codes not found
                                // among its box UIDs are dropped.
                                if (selected.qty == 0) {
                                    if (!selected.INFO.YN_RFID || selected.INFO.PRODUCTS.size() == 0) {
                                        mProductList.remove(selected);
                                        mListView.reDraw();
                                    } else {
                                        // 박스에 없는 rfid 코드를 삭제하고 수량을 감소시킵니다.
                                        for(String rfidCode : new ArrayList<>(selected.getCodes())) {
                                            // Loops over a copy of the codes so entries can be
                                            // removed from the real list inside the loop. A code
                                            // is removed when no box UID matches it, and Math.max
                                            // keeps qty from going below zero.
                                            Uid<String> uid = selected.INFO.PRODUCTS.find(p -> StringUtils.equals(p.CD_UID, rfidCode));
                                            if (uid == null) {
                                                selected.getCodes().remove(rfidCode);
                                                selected.qty = Math.max(0, selected.qty - 1);
                                            }
                                        }
                                        // The line is kept, so only its row is refreshed rather
                                        // than the whole list.
                                        mListView.displayObject(selected);
                                    }
                                } else {
                                    mListView.displayObject(selected);
                                }
                            }, () -> {
                                // Delete confirmed: lines that are not RFID or have no box
                                // contents are removed outright. Otherwise only codes missing from
                                // the box are removed, one unit each; for example qty 5 with codes
                                // A, B and C, where only A is in a box, ends at qty 3.
                                UsMaterialDlgSimple.build(root, () -> {
                                    if (!selected.INFO.YN_RFID || selected.INFO.PRODUCTS.size() == 0) {
                                        mProductList.remove(selected);
                                        mListView.reDraw();
                                    } else {
                                        // 박스에 없는 rfid 코드를 삭제하고 수량을 감소시킵니다.
                                        for(String rfidCode : new ArrayList<>(selected.getCodes())) {
                                            Uid<String> uid = selected.INFO.PRODUCTS.find(p -> StringUtils.equals(p.CD_UID, rfidCode));
                                            if (uid == null) {
                                                selected.getCodes().remove(rfidCode);
                                                selected.qty--;
                                            }
                                        }
                                        mListView.displayObject(selected);
                                    }
                                })
                                        .setMsg(R.string.msg_confirm_delete_selected_line)
                                        .setPositiveButtonListener(R.string.common_delete)
                                        .setNegativeButton()
                                        .show();
                            });

                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> scs) {
                // Rows are looked up by their Product. An existing row gets only its QTY cell
                // rewritten, so location, product and reference cells keep the values they had
                // when the row was created.
                Row row = adapter.row(scs);
                if(row == null) {
                    row = adapter.newRow();
                    row.setTag(scs);

                    row.cell(DefHeader.CD_FSHOP).setText(scs.INFO.CD_FLOC);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, scs));
                    row.cell(DefHeader.QT_STOCK).setIntText(scs.INFO.QT_TARGET);
                }
                row.cell(DefHeader.QTY).setIntText(scs.qty);

                // Highlights lines from another location than the entered one; for example field
                // "A-01" and line location "B-02" colors the row. A blank field highlights
                // nothing.
                if (!StringUtils.isBlank(mTfFLocation.getText()) && !StringUtils.equals(mTfFLocation.getText(), scs.INFO.CD_FLOC)) {
                    row.setErrorBackgroundColor();
                }
            }
        });

        // Request view, installed only by setOrder under the "order" key. Its reference column is
        // retitled to the ordered quantity.
        mListView.addAdapter("order", new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_FSHOP, Properties.build().setTitleRes(R.string.common_fLocation).setWidth(160))
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.QT_STOCK, Properties.build().setTitleRes(R.string.header_qt_order2))
                        .addHeader(DefHeader.QTY)
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();

                            Product<Info_Products> selected = (Product<Info_Products>)row.getTag();
                            if (selected == null) {
                                return true;
                            }

                            UsCommon.showProductModifyPopup(root, selected, selected.qty, (qty, item) -> {
                                // Same code rule as the style view: a line with no codes takes the
                                // popup item's barcode.
                                if (selected.getCodes().size() == 0) {
                                    selected.addCode(DefRest.getString(item, "DS_BARCODE"));
                                }

                                // Editing here never removes a line, even at zero, so every
                                // requested product stays on screen.
                                selected.qty = qty;
                                mListView.displayObject(selected);
                            }, () -> {
                                // Delete keeps the request line but empties its codes and sets qty
                                // to 0; trans skips zero lines, so the product is simply not sent.
                                UsMaterialDlgSimple.build(root, () -> {
                                    // rfid 코드를 삭제합니다.
                                    selected.getCodes().clear();
                                    selected.qty = 0;
                                    mListView.displayObject(selected);
                                })
                                        .setMsg(R.string.msg_confirm_delete_selected_line)
                                        .setPositiveButtonListener(R.string.common_delete)
                                        .setNegativeButton()
                                        .show();
                            });

                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> scs) {
                Row row = adapter.row(scs);
                if(row == null) {
                    row = adapter.newRow();
                    row.setTag(scs);

                    row.cell(DefHeader.CD_FSHOP).setText(scs.INFO.CD_FLOC);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, scs));
                    row.cell(DefHeader.QT_STOCK).setIntText(scs.INFO.QT_TARGET);
                }
                row.cell(DefHeader.QTY).setIntText(scs.qty);
            }
        });

        // Per-tag view: one row for each code of each line, with the box the tag came from.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_FSHOP, Properties.build().setTitleRes(R.string.common_fLocation).setWidth(160))
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL)
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(180))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();

                            UsMaterialDlgSimple.build(root, () -> {
                                // In this view the row tag is the code itself, not the Product.
                                String rfidCode = row.getTag().toString();
                                // Finds the line holding this code, takes one unit off it and
                                // removes the line once it reaches zero; for example qty 1 goes to
                                // 0 and the line disappears.
                                Product<Info_Products> removeProduct = mProductList.find(p -> p.getCodes().contains(rfidCode));
                                if (removeProduct != null) {
                                    removeProduct.getCodes().remove(rfidCode);
                                    removeProduct.qty--;

                                    if (removeProduct.qty == 0) {
                                        mProductList.remove(removeProduct);
                                    }

                                    mListView.reDraw();
                                }
                            })
                            .setMsg(R.string.msg_confirm_delete_selected_line)
                            .setNegativeButton()
                            .show();

                            return true;
                        })
                        .isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> product) {
                // Only codes exactly 32 characters long get a row, and a code that already has a
                // row (looked up by tag) is not added twice.
                for(String rfidCode : product.getCodes()) {
                    if (StringUtils.length(rfidCode) != 32 || adapter.row(rfidCode) != null) {
                        continue;
                    }
                    Row row = adapter.newRow();
                    row.setTag(rfidCode);

                    row.cell(DefHeader.CD_FSHOP).setText(product.INFO.CD_FLOC);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, rfidCode));
                    // Box number comes from the line's PRODUCTS entry for this UID; tags read
                    // directly rather than through a box have none and show blank.
                    Uid<String> box = product.INFO.PRODUCTS.find(p -> StringUtils.equals(p.CD_UID, rfidCode));
                    row.cell(DefHeader.DS_BOXNUM).setText(box != null
                            ? box.INFO
                            : ""
                    );
                }
            }
        });


        // Request picker: a date-range list of move requests. Confirming one replaces the work
        // with that request's lines.
        mTfOrder.setOnRightIconClickListener(v -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                UsDatePicker dpDate;
                UsListView listView;

                @Override
                public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                    dpDate = dlg.addView(UsDatePicker.class);
                    // Range mode, starting at today; changing the dates or pressing the side
                    // button runs searchOrderList again.
                    dpDate.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                    dpDate.setToday();
                    dpDate.setTitle(R.string.common_dt);
                    dpDate.setTitleWeight(.2f);
                    dpDate.useSideButton(true);
                    dpDate.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                        searchOrderList(fromDate, toDate);
                    });
                    dpDate.setOnButtonClickListener(v -> searchOrderList(dpDate.getFromDateText(), dpDate.getToDateText()));

                    this.listView = listView;
                    // Hidden CD_FSHOP and CD_TSHOP columns hold the warehouse codes, TEMP0 and
                    // TEMP2 show the warehouse names, and TEMP1 and TEMP3 show the from and to
                    // locations; setOrder reads all of them back from the chosen row.
                    this.listView.setAdapter(adapter -> {
                        adapter.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.header_dt_order2))
                                .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setTitleRes(R.string.header_cd_orderbill2))
                                .addHeader(DefHeader.QT_TARGET)
                                .addHeader(DefHeader.CD_FSHOP, Properties.build().setTitleRes(R.string.common_fWarehouse).setWidth(100).setVisible(false))
                                .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_fWarehouse).setWidth(130))
                                .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_fLocation).setWidth(130))
                                .addHeader(DefHeader.CD_TSHOP, Properties.build().setTitleRes(R.string.common_tWarehouse).setWidth(100).setVisible(false))
                                .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.common_tWarehouse).setWidth(130))
                                .addHeader(DefHeader.TEMP3, Properties.build().setTitleRes(R.string.common_tLocation).setWidth(130))
                                .isSelectRow(true);
                    });
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {
                    // Without a selected row the dialog warns and does nothing.
                    Row selectedRow = listView.getSelectedRow();
                    if (selectedRow == null) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        return;
                    }
                    final String orderBill = selectedRow.cell(DefHeader.CD_ORDERBILL).getText();

                    // Existing work needs confirmation first; confirming clears it before the
                    // request's lines are loaded.
                    if (mProductList.size() > 0) {
                        UsMaterialDlgSimple.build(root, () -> {
                            clearBill();

                            mTfOrder.setText(orderBill);
                            searchOrderDetail(selectedRow.cell(DefHeader.DT_ORDER).getText(), orderBill, selectedRow);
                        })
                                .setNegativeButton()
                                .setTitle(R.string.common_notify)
                                .setMsg(R.string.msg_working_data_exist_confirm_search2)
                                .show();
                    } else {
                        mTfOrder.setText(orderBill);
                        searchOrderDetail(selectedRow.cell(DefHeader.DT_ORDER).getText(), orderBill, selectedRow);
                    }
                }

                // Copies the chosen request's locations and warehouses into the form and locks the
                // location, box and move type inputs, so the request cannot be mixed with other
                // sources. It then switches to the "order" view.
                final void setOrder(Row selectedRow) {
                    mTfFLocation.setText(selectedRow.cell(DefHeader.TEMP1).getText());
                    mTfFLocation.setEnabled(false);
                    mTfFLocation.setRightIconVisible(false);
                    mTfFWarehouse.setCDS(new CDS(selectedRow.cell(DefHeader.CD_FSHOP).getText(), selectedRow.cell(DefHeader.TEMP0).getText()));

                    mTfTLocation.setText(selectedRow.cell(DefHeader.TEMP3).getText());
                    mTfTLocation.setEnabled(false);
                    mTfTLocation.setRightIconVisible(false);
                    mTfTWarehouse.setCDS(new CDS(selectedRow.cell(DefHeader.CD_TSHOP).getText(), selectedRow.cell(DefHeader.TEMP2).getText()));

                    mTfBoxNumber.setEnabled(false);
                    mTfBoxNumber.setRightIconVisible(false);

                    mDropDownGubun.setSelectEnable(false);

                    mListView.changeAdapter("order");
                }

                // Loads the request's product lines. Each new style/color/size gets the request's
                // from location and warehouse, the ordered amount as reference and qty 0, and
                // duplicates in the response are skipped.
                private void searchOrderDetail(String dtOrder, String orderBill, Row selectedRow) {
                    mRxDataManager.wms_locationMove_getOrderDetail(dtOrder, orderBill)
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonObjects) {
                                    // An empty result leaves the list unchanged and skips
                                    // setOrder, so the fields stay unlocked while mTfOrder already
                                    // shows the number.
                                    if (jsonObjects == null || jsonObjects.size() <= 0) {
                                        return;
                                    }

                                    for(JsonElement item : jsonObjects) {
                                        String style = DefRest.getString(item, "CD_STYLE");
                                        String color = DefRest.getString(item, "CD_COLOR");
                                        String size = DefRest.getString(item, "CD_SIZE");

                                        // 이미 있는 스타일인지 체크합니다.
                                        Product<Info_Products> product = mProductList.find(p -> StringUtils.equals(p.style, style) && StringUtils.equals(p.color, color) && StringUtils.equals(p.size, size));
                                        if (product != null) {
                                            continue;
                                        }

                                        product = new Product<>(style, color, size);
                                        product.INFO = new Info_Products();
                                        product.INFO.CD_FLOC = selectedRow.cell(DefHeader.TEMP1).getText();
                                        product.INFO.CD_FWAREHOUSE = selectedRow.cell(DefHeader.CD_FSHOP).getText();
                                        product.INFO.QT_TARGET = DefRest.getInt(item, "QT_ORDER");
                                        product.INFO.YN_RFID = DefRest.getBool(item, "YN_RFID");

                                        mProductList.add(product);
                                    }
                                    // Locking happens only after the lines exist, then the list is
                                    // redrawn with the "order" view active.
                                    setOrder(selectedRow);
                                    mListView.reDraw();
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    super.onHandleError(msg);
                                    // A failed load clears everything, including the request
                                    // number set before the call.
                                    onCustomerDepartChanged();
                                }
                            });
                }

                // Refills the request list for the given date range; the old rows are cleared
                // before the call so a failed search shows an empty list.
                private void searchOrderList(String fromDt, String toDt) {
                    listView.clear();

                    mRxDataManager.wms_locationMove_searchOrder(fromDt, toDt)
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonObjects) {
                                    if (jsonObjects == null || jsonObjects.size() <= 0) {
                                        return;
                                    }

                                    for(JsonElement item : jsonObjects) {
                                        Row row = listView.newRow();

                                        row.cell(DefHeader.DT_ORDER).setText(DefRest.getString(item, "DT_ORDER"));
                                        row.cell(DefHeader.CD_ORDERBILL).setText(DefRest.getString(item, "NO_ORDER"));
                                        row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(item, "QT_ORDER"));
                                        row.cell(DefHeader.CD_FSHOP).setText(DefRest.getString(item, "CD_FWAREHOUSE"));
                                        row.cell(DefHeader.TEMP0).setText(DefRest.getString(item, "DS_FWAREHOUSE"));
                                        row.cell(DefHeader.TEMP1).setText(DefRest.getString(item, "CD_FLOCATION"));
                                        row.cell(DefHeader.CD_TSHOP).setText(DefRest.getString(item, "CD_TWAREHOUSE"));
                                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(item, "DS_TWAREHOUSE"));
                                        row.cell(DefHeader.TEMP3).setText(DefRest.getString(item, "CD_TLOCATION"));
                                    }
                                    listView.notifyDataSetChanged();
                                }
                            });
                }
            })
                    .setTitle("로케이션이동 의뢰정보")
                    .setNegativeButton()
                    .show();
        });

        // The same picker serves both ends; true loads stock for the from side, false only fills
        // the to side.
        mTfFLocation.setOnRightIconClickListener(v -> {
            searchLocationPopup(true);
        });
        mTfTLocation.setOnRightIconClickListener(v -> {
            searchLocationPopup(false);
        });
        // Box list dialog: shows the box numbers already loaded from searchBill and can filter
        // them by a typed or scanned key.
        mTfBoxNumber.setOnRightIconClickListener(v -> {
            UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                UsTextField tfBoxNum;
                UsListView listView;

                @Override
                public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                    this.listView = listView;
                    tfBoxNum = dlg.addView(UsTextField.class);
                    tfBoxNum.setOriginHint(root.getString(R.string.msg_plz_scan_box_number));
                    tfBoxNum.setTitle(root.getString(R.string.header_cd_boxno));
                    tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfBoxNum.setAllCaps(true);
                    tfBoxNum.setOnRightIconClickListener(vBoxNum -> search(tfBoxNum.getText()));
                    tfBoxNum.setOnKeyEnterDownListener(s -> search(tfBoxNum.getText()));
                    tfBoxNum.setOnEditorNextDoneActionListener(() -> search(tfBoxNum.getText()));

                    // The single column holds box numbers, and each row's tag is its box number
                    // for duplicate lookups.
                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_BOXNUM));

                    // The first search runs with the field's current text, which is blank when the
                    // dialog opens, so it shows every loaded box.
                    search(tfBoxNum.getText());

                    if (ScannerHelper.getMode() != MODE.BARCODE) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.BARCODE);
                    }
                }

                // Collects box-number lists from the lines' PRODUCTS with distinct and keeps the
                // non-empty ones. Each kept list yields one row, labelled with its first entry.
                private void search(String boxNumber) {
                    listView.clear();

                    UsList<UsList<String>> boxNumbers = mProductList
                            .distinct(p -> p.INFO.PRODUCTS.distinct(uid -> uid.INFO))
                            .findAll(p -> p.size() > 0);

                    // A blank key keeps everything; otherwise a list stays when any of its box
                    // numbers contains the key as a substring, so "12" matches "BX120".
                    UsList<UsList<String>> rst = !StringUtils.isBlank(boxNumber)
                            ? boxNumbers.findAll(p -> p.find(i -> StringUtils.contains(i, boxNumber)) != null)
                            : boxNumbers;

                    for(UsList<String> item : rst) {
                        Row row = listView.row(item.get(0));
                        if (row == null) {
                            row = listView.newRow();
                            row.setTag(item.get(0));
                            row.cell(DefHeader.DS_BOXNUM).setText(item.get(0));
                        }
                    }
                    listView.notifyDataSetChanged();
                }

                // Leaving the dialog puts the scanner in RFID mode for tag reading.
                @Override
                public void onPositiveButtonClicked(UsListView listView) {
                    if (ScannerHelper.getMode() != MODE.RFID) {
                        ScannerHelper.Stop();
                        ScannerHelper.SetMode(MODE.RFID);
                    }
                }
            })
                    .setTitle("반영된 박스번호")
                    .removeNegativeButton()
                    .show();
        });
        // With an empty field the product search dialog opens; otherwise existSearchOrAction is
        // given the text, onScannerBarcode and a fallback that opens the search dialog and hides
        // the keyboard after a pick.
        mTfProduct.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfProduct.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfProduct.getText(), this::onScannerBarcode, key -> {
                    DefStaticDlg.showSearchProduct(root, (value) -> {
                        onScannerBarcode(value);
                        mTfProduct.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        // Checking rbStyle and then firing the current check installs the per-product adapter
        // before any lines exist.
        mRgType.check(R.id.rbStyle);
        mRgType.setOnCheckedChangeListener((group, checkedId) -> {
            mListView.changeAdapter(checkedId);
        });
        mRgType.performCurrentCheckedChange();

        // The move type list has exactly one entry, so its code is always the one sent and posted.
        mDropDownGubun.setAdapterItems(new UsList<>(list -> list.add(new CDS("01", "입고"))));


        onCustomerDepartChanged();
    }

    /**
     * Location picker: searches locations by typed or scanned key. On confirm it fills the from or
     * to fields and, for the from side, loads that location's stock as lines.
     */
    private void searchLocationPopup(boolean isFrom) {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsTextField tfLocation;
            UsListView listView;

            @Override
            public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                // Registers the dialog for scanner input; onScanBarcode below then runs a search
                // with each scanned code.
                dlg.listenScanner();

                this.listView = listView;
                this.tfLocation = dlg.addView(UsTextField.class);
                tfLocation.setOriginHint(root.getString(R.string.msg_plz_scan_location));
                tfLocation.setTitle(root.getString(R.string.common_location));
                tfLocation.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfLocation.setRightIconDrawable(R.drawable.vector_btn_search);
                tfLocation.setAllCaps(true);
                tfLocation.setOnRightIconClickListener(v -> search(tfLocation.getText()));
                tfLocation.setOnKeyEnterDownListener(s -> search(tfLocation.getText()));
                tfLocation.setOnEditorNextDoneActionListener(() -> {
                    search(tfLocation.getText());
                });

                listView.setAdapter(adapter -> {
                    adapter.addHeader(DefHeader.DS_LOCATION)
                            .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setTitleRes(R.string.common_warehouse2_code).setWidth(80))
                            .addHeader(DefHeader.DS_WAREHOUSE, Properties.build().setTitleRes(R.string.common_warehouse2).setWidth(100).setVisible(false))
                            .isSelectRow(true);
                });

                // Opens with a search on the field's current text, then forces barcode mode so
                // location labels can be scanned.
                search(tfLocation.getText());
                if (ScannerHelper.getMode() != MODE.BARCODE) {
                    ScannerHelper.Stop();
                    ScannerHelper.SetMode(MODE.BARCODE);
                }
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // Nothing happens without a selected row; the dialog's own button handling decides
                // whether it closes.
                Row row = listView.getSelectedRow();
                if (row == null) {
                    return;
                }

                final String location = row.cell(DefHeader.DS_LOCATION).getText();
                final String warehouseCode = row.cell(DefHeader.CD_WAREHOUSE).getText();
                final String warehouseName = row.cell(DefHeader.DS_WAREHOUSE).getText();

                if (isFrom) {
                    mTfFLocation.setText(location);
                    mTfFWarehouse.setCDS(new CDS(warehouseCode, warehouseName));

                    // Stock lines for the chosen location are added with qty 0 and the stock
                    // amount as reference, so the user counts against them.
                    mRxDataManager.wms_locationMove_getStock(location)
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray jsonObjects) {
                                    if (jsonObjects == null || jsonObjects.size() <= 0) {
                                        return;
                                    }

                                    for (JsonElement item : jsonObjects) {
                                        String style = DefRest.getString(item, "CD_STYLE");
                                        String color = DefRest.getString(item, "CD_COLOR");
                                        String size = DefRest.getString(item, "CD_SIZE");

                                        // 이미 있는 스타일인지 체크합니다.
                                        Product<Info_Products> product = mProductList.find(p -> StringUtils.equals(p.style, style) && StringUtils.equals(p.color, color) && StringUtils.equals(p.size, size) && StringUtils.equals(p.INFO.CD_FLOC, mTfFLocation.getText()));
                                        if (product != null) {
                                            continue;
                                        }

                                        product = new Product<>(style, color, size);
                                        product.INFO = new Info_Products();
                                        product.INFO.YN_RFID = DefRest.getBool(item, "YN_RFID");
                                        product.INFO.CD_FLOC = DefRest.getString(item, "CD_LOCATION");
                                        product.INFO.CD_FWAREHOUSE = DefRest.getString(item, "CD_WAREHOUSE");
                                        product.INFO.QT_TARGET = DefRest.getInt(item, "QT_STOCK");
                                        product.INFO.PRODUCTS = new UsList<>();

                                        mProductList.add(product);
                                    }
                                    mListView.reDraw();
                                }
                            });

                } else {
                    mTfTLocation.setText(location);
                    mTfTWarehouse.setCDS(new CDS(warehouseCode, warehouseName));
                }

                // After either end is chosen, the scanner switches to RFID so tags can be read.
                if (ScannerHelper.getMode() != MODE.RFID) {
                    ScannerHelper.Stop();
                    ScannerHelper.SetMode(MODE.RFID);
                }
            }

            // Runs a location search for the key, clearing rows first; an empty result shows
            // msg_empty_found.
            private void search(String key) {
                listView.clear();

                mRxDataManager.wms_locationMove_searchLocation(key)
                        .subscribe(new NetworkObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonObjects) {
                                if (jsonObjects == null || jsonObjects.size() <= 0) {
                                    toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                                    return;
                                }

                                for (JsonElement item : jsonObjects) {
                                    String location = DefRest.getString(item, "CD_LOCATION");
                                    String warehouseCode = DefRest.getString(item, "CD_WAREHOUSE");

                                    // For the to side with a from location set, the from location
                                    // itself and locations in other warehouses are dropped. For
                                    // example, with from A-01 in W1, A-01/W1 and B-02/W2 are
                                    // hidden and C-03/W1 is listed, in line with the
                                    // same-warehouse rule in validateTrans.
                                    if (!isFrom && !StringUtils.isBlank(mTfFLocation.getText())) {
                                        if (StringUtils.equals(mTfFLocation.getText(), location)
                                                || !StringUtils.equals(mTfFWarehouse.getCDS().getCode(), warehouseCode)) {
                                            continue;
                                        }
                                    }

                                    Row row = listView.newRow();

                                    row.cell(DefHeader.DS_LOCATION).setText(location);
                                    row.cell(DefHeader.CD_WAREHOUSE).setText(warehouseCode);
                                    row.cell(DefHeader.DS_WAREHOUSE).setText(DefRest.getString(item, "DS_WAREHOUSE"));
                                }
                                listView.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public boolean onScanBarcode(String barcode) {
                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                search(barcode);
                return true;
            }
        })
                .setTitle(getString(R.string.common_location) + " " + getString(R.string.common_list))
                .setNegativeButton()
                .show();
    }

    /**
     * Adds a box's contents by box number and move type. Each returned row adds its QTY to the
     * matching line and records its RFID UID against the box.
     */
    private void searchBill(final String boxNumber) {
        mTfBoxNumber.setText(boxNumber);

        mRxDataManager.wms_locationMove_searchBill(mDropDownGubun.getSelectedCDS().getCode(), boxNumber)
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray jsonObjects) {
                        if (jsonObjects == null || jsonObjects.size() <= 0) {
                            toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                            return;
                        }

                        // A box already present in any line's PRODUCTS is refused; the move type
                        // is still locked on this path.
                        if (mProductList.find(p -> p.INFO.PRODUCTS.find(ii -> StringUtils.equals(ii.INFO, boxNumber)) != null) != null) {
                            toastOrDlgShowWithSound(false, true, R.string.msg_same_already_scanned_box_number);
                            mDropDownGubun.setSelectEnable(false);
                            return;
                        }

                        for(JsonElement item : jsonObjects) {
                            String style = DefRest.getString(item, "CD_STYLE");
                            String color = DefRest.getString(item, "CD_COLOR");
                            String size = DefRest.getString(item, "CD_SIZE");

                            // rfid번호를 멥핑시킵니다.
                            String cdRFID = DefRest.getString(item, "CD_RFIDUID");

                            // Lines are matched on style, color, size and the current from
                            // location; a new line takes its location and warehouse from the
                            // response instead.
                            Product<Info_Products> product = mProductList.find(p -> StringUtils.equals(p.style, style) && StringUtils.equals(p.color, color) && StringUtils.equals(p.size, size) && StringUtils.equals(p.INFO.CD_FLOC, mTfFLocation.getText()));
                            if (product == null) {
                                product = new Product<>(style, color, size);
                                product.INFO = new Info_Products();
                                product.INFO.YN_RFID = DefRest.getBool(item, "YN_RFID");
                                product.INFO.CD_FLOC = DefRest.getString(item, "CD_LOCATION");
                                product.INFO.CD_FWAREHOUSE = DefRest.getString(item, "CD_WAREHOUSE");
                                product.INFO.PRODUCTS = new UsList<>();

                                mProductList.add(product);
                            }

                            // For example a line at qty 2 plus a row with QTY 1 becomes 3, and the
                            // UID/box pair is added whether or not the line already existed.
                            product.qty += DefRest.getInt(item, "QTY");
                            product.INFO.PRODUCTS.add(new Uid<>(cdRFID, boxNumber));

                            // RFID lines keep every box UID as a code, while other lines keep only
                            // their first code.
                            if (product.INFO.YN_RFID || product.getCodes().size() == 0) {
                                product.addCode(cdRFID);
                            }
                        }

                        mListView.reDraw();
                        // The move type is locked once a box has been applied.
                        mDropDownGubun.setSelectEnable(false);
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();

                        mTfBoxNumber.setText("");
                    }
                });
    }

    /**
     * Runs checks in order and reports only the first failure: no work, no to-location, same from
     * and to location, then different from and to warehouses when a from warehouse is set. For
     * example an empty to-location stops at the second check even if the warehouses differ.
     */
    private void validateTrans() {
        // 1. 작업데이터가 없으면 전송할 수 없습니다.
        String errMsg = "";
        if (mProductList.size() == 0 || mProductList.sum(p -> p.qty) == 0) {
            errMsg = getString(R.string.msg_no_work);
        }
        else if (StringUtils.isBlank(mTfTLocation.getText())) {
            errMsg = getString(R.string.msg_plz_scan_location);
        }
        else if (StringUtils.equals(mTfFLocation.getText(), mTfTLocation.getText())) {
            // Blank from and blank to would match here too, but the blank to-location check above
            // catches that case first.
            errMsg = "출고 LOC와 입고 LOC가 동일합니다.";
        }
        else if (mTfFWarehouse.getCDS() != null && !StringUtils.equals(mTfFWarehouse.getCDS().getCode(), mTfTWarehouse.getCDS().getCode())) {
            errMsg = "다른 창고간 이동은 의뢰작업만 가능합니다.";
        }

        if (!StringUtils.isBlank(errMsg)) {
            toastOrDlgShowWithSound(true, true, errMsg);
            return;
        }

        // 2. 데이터 전송.
        trans();
    }

    /**
     * Posts one bill per line with a nonzero quantity. The bill carries the work date, the line's
     * source location and warehouse as TEMP0/TEMP1, the form's to-location and warehouse as
     * TEMP2/TEMP3, the move type and the box UID pairs.
     */
    private void trans() {
        UsList<Product<Bill<UsList<Uid<String>>>>> transList = new UsList<>();
        for(Product<Info_Products> item : mProductList) {
            Product<Bill<UsList<Uid<String>>>> trans = new Product<>(item.style, item.color, item.size);

            // Zero lines, such as request lines never counted, are left out of the post.
            if (item.qty == 0) {
                continue;
            }

            trans.qty = item.qty;
            trans.addCodes(item.getCodes());

            trans.INFO = new Bill<>();
            trans.INFO.DT_BILL = mDpWork.getDateText();
            trans.INFO.TEMP0 = item.INFO.CD_FLOC;
            trans.INFO.TEMP1 = item.INFO.CD_FWAREHOUSE;
            trans.INFO.TEMP2 = mTfTLocation.getText();
            trans.INFO.TEMP3 = mTfTWarehouse.getCDS().getCode();
            trans.INFO.TP_BILL = mDropDownGubun.getSelectedCDS().getCode();
            trans.INFO.YN_RFID = item.INFO.YN_RFID;
            trans.INFO.INFO = new UsList<>();
            trans.INFO.INFO.addAll(item.INFO.PRODUCTS);

            transList.add(trans);
        }

        mRxDataManager.wms_locationMove_postTrans(transList)
                .subscribe(new NetworkObserver<Info_Apply<UsList<Ds_Product<Info_Remark<String>>>>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<UsList<Ds_Product<Info_Remark<String>>>> info) {
                        // A full apply shows success and resets the screen. A rejected apply
                        // either shows the server message or, when per-product details come back,
                        // lists each failed product with its remark, and the work stays in place
                        // for correction.
                        if (info.YN_APPLY) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
                            onCustomerDepartChanged();
                            return;
                        }
                        if (info.INFO == null || info.INFO.size() == 0) {
                            UsMaterialDlgSimple.build(root)
                                    .removeNegativeButton()
                                    .setTitle("전송실패")
                                    .setMsg(info.DS_MSG)
                                    .show();
                            return;
                        }
                        // Each failed product gets a highlighted row with its code and the
                        // server's remark.
                        UsDlgListView.build(root, (dlgLayout, dlgList) -> {
                            dlgList.setAdapter(dlgAdapter -> dlgAdapter
                                    .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(210))
                                    .addHeader(DefHeader.DS_REMARK));
                            for(Ds_Product<Info_Remark<String>> item : info.INFO) {
                                Row dlgRow = dlgList.newRow();

                                dlgRow.cell(DefHeader.CD_PROD).setText(item.DS_PRODUCT);
                                dlgRow.cell(DefHeader.DS_REMARK).setText(item.INFO.DS_REMARK);
                                dlgRow.setErrorBackgroundColor();
                            }
                            dlgList.notifyDataSetChanged();
                        })
                                .setTitle("전송실패")
                                .removeNegativeButton()
                                .show();
                    }
                });
    }

    @Override
    public void onScannerBarcode(final String barcode) {
        if (mTfFLocation.isFocused()) {
            if (!StringUtils.isBlank(mTfOrder.getText())) {
                toastOrDlgShowWithSound(true, true, "의뢰이동은 로케이션 변경이 불가합니다.");
                return;
            }

            mRxDataManager.wms_locationMove_searchLocation(barcode)
                    .subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray jsonObjects) {
                            // A location is filled only when the search returns exactly one match;
                            // no match or several matches leave the fields unchanged.
                            if (jsonObjects == null || jsonObjects.size() != 1) {
                                return;
                            }
                            mTfFLocation.setText(DefRest.getString(jsonObjects.get(0), "CD_LOCATION"));
                            mTfFWarehouse.setCDS(new CDS(DefRest.getString(jsonObjects.get(0), "CD_WAREHOUSE"), DefRest.getString(jsonObjects.get(0), "DS_WAREHOUSE")));
                        }
                    });
        } else if (mTfTLocation.isFocused()) {
            if (!StringUtils.isBlank(mTfOrder.getText())) {
                toastOrDlgShowWithSound(true, true, "의뢰이동은 로케이션 변경이 불가합니다.");
                return;
            }

            mRxDataManager.wms_locationMove_searchLocation(barcode)
                    .subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray jsonObjects) {
                            if (jsonObjects == null || jsonObjects.size() != 1) {
                                return;
                            }
                            mTfTLocation.setText(DefRest.getString(jsonObjects.get(0), "CD_LOCATION"));
                            mTfTWarehouse.setCDS(new CDS(DefRest.getString(jsonObjects.get(0), "CD_WAREHOUSE"), DefRest.getString(jsonObjects.get(0), "DS_WAREHOUSE")));
                        }
                    });
        } else if (mTfBoxNumber.isFocused()) {
            if (!StringUtils.isBlank(mTfOrder.getText())) {
                toastOrDlgShowWithSound(true, true, "의뢰이동은 박스단위 작업이 불가합니다.");
                return;
            }

            // Box scans go through searchBill, which also puts the code into the box field.
            searchBill(barcode);
        } else {
            // A product barcode is looked up in the local database first.
            mRxLocalDataManager.getProductByBarcode(barcode)
                    .subscribe(new LocalDbObserver<JsonObject>(root) {
                        @Override
                        protected void onHandleSuccess(JsonObject jsonObject) {
                            if (jsonObject == null || jsonObject.size() <= 0) {
                                return;
                            }

                            // With no lines yet, the first product scan only loads stock lines
                            // through getStock, called with the scanned product's style code, and
                            // does not count the scan. The next scan of the same product then
                            // counts against those lines.
                            if (mProductList.size() == 0) {
                                mRxDataManager.wms_locationMove_getStock(DefRest.getString(jsonObject, "CD_STYLE"))
                                        .subscribe(new NetworkObserver<JsonArray>(root) {
                                            @Override
                                            protected void onHandleSuccess(JsonArray jsonObjects) {
                                                if (jsonObjects == null || jsonObjects.size() <= 0) {
                                                    return;
                                                }

                                                for (JsonElement item : jsonObjects) {
                                                    String style = DefRest.getString(item, "CD_STYLE");
                                                    String color = DefRest.getString(item, "CD_COLOR");
                                                    String size = DefRest.getString(item, "CD_SIZE");

                                                    Product<Info_Products> scs = mProductList.find(s -> StringUtils.equals(s.style, style) && StringUtils.equals(s.color, color) && StringUtils.equals(s.size, size));
                                                    if (scs != null) {
                                                        continue;
                                                    }

                                                    scs = new Product<>(style, color, size);
                                                    scs.INFO = new Info_Products();
                                                    scs.INFO.YN_RFID = DefRest.getBool(item, "YN_RFID");
                                                    scs.INFO.CD_FLOC = DefRest.getString(item, "CD_LOCATION");
                                                    scs.INFO.CD_FWAREHOUSE = DefRest.getString(item, "CD_WAREHOUSE");
                                                    scs.INFO.QT_TARGET = DefRest.getInt(item, "QT_STOCK");
                                                    scs.INFO.PRODUCTS = new UsList<>();

                                                    mProductList.add(scs);
                                                }
                                                mListView.reDraw();
                                            }
                                        });
                                return;
                            }

                            // RFID-tagged products must be read by RFID, so their barcode is
                            // refused.
                            if (StringUtils.equals(DefRest.getString(jsonObject, "YN_RFID"), "Y")) {
                                // 등록할 수 없습니다.
                                toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                                return;
                            }

                            String style = DefRest.getString(jsonObject, "CD_STYLE");
                            String color = DefRest.getString(jsonObject, "CD_COLOR");
                            String size = DefRest.getString(jsonObject, "CD_SIZE");

                            // Matching includes the from location. In request mode an unmatched
                            // product is ignored silently; otherwise a new non-RFID line is made
                            // at the current from location and warehouse.
                            Product<Info_Products> scs = mProductList.find(s -> StringUtils.equals(s.style, style) && StringUtils.equals(s.color, color) && StringUtils.equals(s.size, size) && StringUtils.equals(s.INFO.CD_FLOC, mTfFLocation.getText()));
                            if (scs == null) {
                                // 오더번호가 있는 상태에서는 제품을 추가할 수 없습니다.
                                if (!StringUtils.isBlank(mTfOrder.getText())) {
                                    return;
                                }
                                scs = new Product<>(style, color, size);
                                scs.INFO = new Info_Products();
                                scs.INFO.YN_RFID = false;
                                scs.INFO.CD_FLOC = mTfFLocation.getText();
                                scs.INFO.CD_FWAREHOUSE = mTfFWarehouse.getCDS().getCode();
                                scs.INFO.PRODUCTS = new UsList<>();

                                mProductList.add(scs);
                            }

                            // Each scan adds one unit, and only the first barcode is stored as the
                            // line's code.
                            scs.qty++;

                            if (scs.getCodes().size() == 0) {
                                scs.addCode(barcode);
                            }
                            mListView.displayObject(scs);
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        }
                    });
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String errMsg = "";
        if (mProductList.size() == 0) {
            errMsg = "작업할 데이터가 없습니다.";
        }

        final Product<?> parsedProduct;
        try {
            parsedProduct = Product.convert(Product.Type.RFID, rfidCodeScanned);
            if (parsedProduct == null) {
                return false;
            }
        } catch (ProductConvertException e) {
            return false;
        }

        if (!StringUtils.isBlank(errMsg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(false, true, errMsg);
        }

        return (StringUtils.isBlank(errMsg) && !mProductList.contains(Product.Field.CODE, rfidCodeScanned));
    }

    @Override
    public void onScannerStop() {
        super.onScannerStop();

        if (StringUtils.isBlank(mTfOrder.getText())) {
            searchRfidLocation(mReadUidList);
        }
    }

    @Override
    public void onScannerStart() {
        super.onScannerStart();


    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        if (rfidProduct == null || StringUtils.isEmpty(rfidProduct.style)) {
             // 빈 rfid 코드입니다.
            return;
        }

        Product<Info_Products> scan = mProductList.find(p -> StringUtils.equals(p.style, rfidProduct.style)
                && StringUtils.equals(p.color, rfidProduct.color)
                && StringUtils.equals(p.size, rfidProduct.size));

        // A new line needs a from location to be entered, yet its CD_FLOC is left blank; its first
        // UID is queued so searchRfidLocation can fill in the real location.
        if (scan == null) {
            // 출고 로케이션이 없으면 추가하지 않습니다.
            if (StringUtils.isBlank(mTfFLocation.getText())) {
                return;
            }

            scan = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            scan.INFO = new Info_Products();
            scan.INFO.YN_RFID = true;
            scan.INFO.PRODUCTS = new UsList<>();

            mProductList.add(scan);

            Uid<Scs<Info_Remark<String>>> uid = new Uid<>();
            uid.CD_UID = rfidCodeScanned;
            uid.INFO = new Scs<>(rfidProduct.style, rfidProduct.color, rfidProduct.size, new Info_Remark<>());
            mReadUidList.add(uid);
        }


        scan.qty++;
        scan.addCode(rfidCodeScanned);

        mListView.displayObject(scan);
        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

    /**
     * Sends the queued UIDs to learn where each tag is stored, matching each reply to a line by
     * style, color and size. A line with no location adopts the reported one. When the reported
     * location differs, that UID leaves the line and a new line holds it: for example a line at A
     * with qty 3 and a UID reported at B becomes qty 2, plus a line at B with qty 1.
     */
    private void searchRfidLocation(UsList<Uid<Scs<Info_Remark<String>>>> rfidList) {
        if (rfidList.size() > 0) {
            mRxDataManager.wms_locationMove_rfidLocation(rfidList)
                    .subscribe(new NetworkObserver<UsList<Uid<Scs<Info_Remark<String>>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<Uid<Scs<Info_Remark<String>>>> list) {
                            if (list == null || list.size() <= 0) {
                                return;
                            }

                            for(Uid<Scs<Info_Remark<String>>> item : list) {
                                Product<Info_Products> scan = mProductList.find(p -> StringUtils.equals(p.style, item.INFO.CD_STYLE)
                                        && StringUtils.equals(p.color, item.INFO.CD_COLOR)
                                        && StringUtils.equals(p.size, item.INFO.CD_SIZE));

                                if (scan == null) {
                                    continue;
                                }

                                if (StringUtils.isBlank(scan.INFO.CD_FLOC)) {
                                    scan.INFO.CD_FLOC = item.INFO.INFO.TEMP0;
                                    scan.INFO.CD_FWAREHOUSE = item.INFO.INFO.TEMP1;
                                    continue;
                                }

                                if (!StringUtils.equals(scan.INFO.CD_FLOC, item.INFO.INFO.TEMP0)) {
                                    scan.qty--;
                                    scan.getCodes().remove(item.CD_UID);

                                    Product<Info_Products> add = new Product<>(item.INFO);
                                    add.INFO = new Info_Products();
                                    add.INFO.CD_FLOC = item.INFO.INFO.TEMP0;
                                    add.INFO.CD_FWAREHOUSE = item.INFO.INFO.TEMP1;

                                    add.qty++;
                                    add.addCode(item.CD_UID);
                                    mProductList.add(add);
                                }
                            }

                            mListView.reDraw();
                        }

                        @Override
                        protected void onHandleFinal() {
                            super.onHandleFinal();
                            // The queue is cleared whether the call succeeds or fails, so each UID
                            // is sent only once.
                            mReadUidList.clear();
                        }
                    });
        }
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }
}
