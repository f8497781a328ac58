/*
 * Runs a stock-count screen. A request bill fetched from the server fills the list with rows of
 * location, style, color, size and expected stock, and each scan or manual edit raises the counted
 * quantity of one row. mProductList is the working list that the list view, count text, save and
 * send all read. mInventoryData keeps the header of the bill in work, and its TEMP0 flag blocks
 * scanning and editing once it is "Y". Saving deletes the master and then writes master and detail
 * rows to the local database under the work date and work number; sending runs that save first and
 * only then posts the counts.
 */
package com.ixmenex.bobsangRFID.form;

import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_Wms_Inventory_Register;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Binds its layout through the annotation and reuses the work date, work number dropdown, barcode
 * field, remark field, count text and bottom buttons that it uses without declaring them,
 * overriding the search, save, send, delete and reset steps.
 */
@LayoutById(R.layout.form_wms_inventory_register_nepa)
public class Form_Wms_Inventory_Register_Nepa extends Form_Wms_Inventory_Register {

    /**
     * Holds the count type codes from the code master. onCustomerDepartChanged locks its
     * selection, a chosen request or a stored bill sets it, and save and send read its selected
     * code.
     */
    @ViewById(R.id.dropDownSilsaDiv)
    protected UsDropDownField mDropdownSilsaType;

    /**
     * Shows the request bill number, and its right icon opens the request search; scanCheck
     * refuses scans while it is empty, so a bill must be chosen before counting.
     */
    @ViewById(R.id.tfBillNum)
    protected UsTextField mTfBillNum;

    /**
     * Codes and labels for the type dropdown, filled from the code-master query in onAfterViews.
     */
    protected UsList<CDS> mSilsaDivision = new UsList<>();

    /**
     * Current type code; it starts as "1", follows dropdown clicks and is overwritten when a
     * stored bill loads, while save and send take the code from the dropdown itself.
     */
    protected String TP_SILSA = "1";

    /**
     * Working rows: a row is keyed by style, color, size and location, with qtStock as the
     * expected quantity and qtDeli as the counted one.
     */
    protected ProductList<Info_Location> mProductList = new ProductList<>();

    /**
     * Header of the bill in work, holding the request bill number, its date, its type and TEMP0,
     * which is "N" after a request is chosen and the stored send flag after a local bill loads.
     */
    protected Bill<ProductList<Info_Location>> mInventoryData = new Bill<>(); // 재고실사 전표 데이터

    /**
     * Formats the expected and counted labels and the background of a recycler row; the list view
     * this screen shows builds its own cells in onNewDisplay.
     */
    protected IDataBindingHelper<Product<Info_Location>> mDataBindingHelper = new IDataBindingHelper<Product<Info_Location>>() {
        @Override
        public String getTargetQty(Product<Info_Location> item) {
            return root.getString(R.string.header_qt_stock) + " : " + DefCommon.formatDecimal(item.INFO.qtStock);
        }

        @Override
        public String getReadQty(Product<Info_Location> item) {
            return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(item.INFO.qtDeli);
        }

        @Override
        public int getRowBackgroundColor(Product<Info_Location> item) {
            return root.getResources().getColor(R.color.listview_background_color);
        }
    };

    /**
     * Gives the base form the working list as its collection.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Wires every control of the screen, then opens the work database and resets the form to a new
     * bill.
     */
    @Override
    protected void onAfterViews(View view) {
        // The clear button gets a check that reports whether any rows are loaded.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            // Save confirms first and then runs validateSave with trans false, so it ends with the
            // save message and a reset form rather than a send.
            UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 저장 하시겠습니까?")
                    .show();
        });
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            // Send confirms first; trans then validates and saves before it posts anything.
            UsMaterialDlgSimple.build(root, this::trans)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 전송 하시겠습니까?")
                    .show();
        });
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> {
            UsMaterialDlgSimple.build(root, () -> {
                        // Deleting needs a loaded work number with a non-blank code and at least
                        // one row; otherwise an error is shown and nothing is removed.
                        String error = "";
                        if (mDropdownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropdownWorkNum.getSelectedCDS().getCode())) {
                            error = "작업번호를 정상적으로 불러오지 못했습니다.";
                        } else if (mProductList.size() == 0) {
                            error = "작업 내역이 없습니다.";
                        }
                        if (!StringUtils.isBlank(error)) {
                            toastOrDlgShowWithSound(true, false, error);
                        } else {
                            // Passing true makes delete subscribe by itself, report the result and
                            // reset the form; the master is keyed by the work date text and the
                            // work number.
                            delete(true, new WmsInventoryMaster(mDpWork.getDateText(), mDropdownWorkNum.getSelectedCDS().getCode()));
                        }
                    }).setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 삭제 하시겠습니까?")
                    .show();
        });

        // The close button is given the working list.
        setBottomButtonToClose(mProductList);

        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());

        mDropdownWorkNum.setItemClickListener(selectedItem -> {
            // When any row already has a counted quantity the user must confirm before the rows
            // are replaced; a list with no counts is replaced at once.
            if (mProductList.findAll(p -> p.INFO.qtDeli != 0).size() > 0) {
                researchInventoryBill(selectedItem);
            } else {
                searchInventoryBill(selectedItem);
            }
        });

        mTfBillNum.setOnRightIconClickListener(v -> {
            searchOrder();
        });
        // Loads the type codes of group "IV" from the code master; a missing or empty result
        // leaves the dropdown empty and shows the init failure message.
        Observable.fromCallable(() ->
                DefStaticQueryService.CMN.getCodeMstByType("IV")
                        .execute(root)
        )
                .compose(bindToLifecycle())
                .subscribe(new LocalDbObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        if (array == null || array.size() == 0) {
                            toastOrDlgShowWithSound(true, false, true, Form_Wms_Inventory_Register_Nepa.this.getContext().getString(R.string.msg_base_init_is_fail));
                        } else {
                            for (JsonElement e : array) {
                                mSilsaDivision.add(new CDS(
                                        DefRest.getString(e, "CD_CODE"),
                                        DefRest.getString(e, "DS_CODE")
                                ));
                                // These three steps repeat for each element, so after the last one
                                // the adapter holds every code read and TP_SILSA matches the
                                // dropdown's selected code.
                                mDropdownSilsaType.setItemClickListener(selectedItem -> TP_SILSA = selectedItem.getCode());
                                mDropdownSilsaType.setAdapterItems(mSilsaDivision);
                                TP_SILSA = mDropdownSilsaType.getSelectedCDS().getCode();
                            }
                        }
                    }
                });
        // A blank field opens the product search dialog; otherwise existSearchOrAction gets the
        // typed text, the scan handler and a fallback that opens the search dialog and closes the
        // keyboard after a pick.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, Form_Wms_Inventory_Register_Nepa.this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(
                        root,
                        mTfBarcode.getText(),
                        Form_Wms_Inventory_Register_Nepa.this::onScannerBarcode,
                        text -> DefStaticDlg.showSearchProduct(root, style -> {
                            onScannerBarcode(style);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        })
                );
            }
        });

        // Enter takes the same two paths as the search icon, except that the blank-field search
        // does not close the keyboard.
        mTfBarcode.setOnKeyEnterDownListener(s -> {
            if (StringUtils.isBlank(s)) {
                DefStaticDlg.showSearchProduct(root, style -> {
                    onScannerBarcode(style);
                });
            } else {
                UsFunction.existSearchOrAction(
                        root,
                        s,
                        Form_Wms_Inventory_Register_Nepa.this::onScannerBarcode,
                        text -> DefStaticDlg.showSearchProduct(root, style -> {
                            onScannerBarcode(style);
                            mTfBarcode.hideSoftInputAndClearFocus();
                        })
                );
            }

        });
        // 일괄처리 & 실적초기화
        mCountTextView.setBtn1Text("예정=실적 처리");
        // Sets the counted quantity to the expected one on each row with positive stock, so stock
        // 5 with count 2 becomes 5, while stock 0 with count 1 stays 1; an empty list opens no
        // dialog.
        mCountTextView.setOnBtn1ClickListener(v -> {
            if (mProductList != null && mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                            for (Product<Info_Location> p : mProductList) {
                                if (p.INFO.qtStock > 0) {
                                    p.INFO.qtDeli = p.INFO.qtStock;
                                }
                            }
                            mListView.displayObject(mProductList);
                            mListView.notifyDataSetChanged();
                            setCountText();
                        })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });
        mCountTextView.setBtn2Text("실적초기화");
        // After confirmation every counted quantity goes back to 0; the rows and their expected
        // stock remain.
        mCountTextView.setOnBtn2ClickListener(v -> UsMaterialDlgSimple.build(root, () -> {
                    mProductList.forEachIterator((iterator, item) -> item.INFO.qtDeli = 0);
                    mListView.displayObject(mProductList);
                    mListView.notifyDataSetChanged();
                    setCountText();
                })
                .setNegativeButton()
                .setTitle(R.string.text_notice)
                .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                .show());

        // This screen draws with the list view, so the recycler is hidden.
        mListView.setVisibility(View.VISIBLE);
        mUsRecyclerView.setVisibility(View.GONE);
        mListView.setAdapter(new UsListView.OnAdapterInitialize<ProductList<Info_Location>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // Columns are location, style, color, size, expected stock and counted quantity;
                // the long-click handler uses the first four cell texts of a row as its key.
                adapter
                        .addHeader(DefHeader.DS_LOCATION, Properties.build()
                                .setTitleRes(R.string.common_location)
                                .setWidth(70)
                        )
                        .addHeader(DefHeader.CD_STYLE, Properties.build()
                                .setWidth(70)
                        )
                        .addHeader(DefHeader.CD_COLOR, R.string.header_cd_color_2, 50)
                        .addHeader(DefHeader.CD_SIZE, Properties.build(R.string.header_cd_size, 50))
                        .addHeader(DefHeader.QT_STOCK, Properties.build(R.string.header_qt_stock, 50))
                        .addHeader(DefHeader.QT_DELI, Properties.build(R.string.common_performance, 50))
                        .setOnRowLongClickListener(row -> {
                            // 전송 후 읽기 전용.
                            if (mInventoryData == null ||
                                    mInventoryData.TEMP0.isEmpty() ||
                                    !mInventoryData.TEMP0.equals("Y")) {
                                // Editing opens only when the bill is not marked sent; a bill with
                                // TEMP0 "Y" gets an error message instead.
                                UsMaterialDlgListView.build(root,
                                        UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                                            // The quantity field is a member of the listener so
                                            // the inflate step and the positive button read the
                                            // same view.
                                            final UsEditText etInspQty = new UsEditText(root);

                                            @Override
                                            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                                                // Finds the product behind the clicked row by
                                                // matching its style, color, size and location
                                                // cells.
                                                Product<Info_Location> item = mProductList.find(p -> p.style.equals(row.cell(DefHeader.CD_STYLE).getText())
                                                        && p.color.equals(row.cell(DefHeader.CD_COLOR).getText())
                                                        && p.size.equals(row.cell(DefHeader.CD_SIZE).getText())
                                                        && p.INFO.cdDeliLocation.equals(row.cell(DefHeader.DS_LOCATION).getText())
                                                );
                                                final UsTextField tfTargetQty = dialog.addView(UsTextField.class);

                                                tfTargetQty.setTitle("현재 수량");
                                                tfTargetQty.setReadOnly(true);
                                                // A read-only line shows the product code and its
                                                // current counted quantity.
                                                tfTargetQty.setText(
                                                        ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item) + " : 현재 수량 => " + item.INFO.qtDeli
                                                );
                                                tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                                LinearLayout inspQtyLayout = dialog.addView(LinearLayout.class);
                                                inspQtyLayout.setOrientation(LinearLayout.HORIZONTAL);
                                                inspQtyLayout.setGravity(Gravity.CENTER);
                                                final UsThemedButton btnMinus = new UsThemedButton(root);
                                                btnMinus.setWidth(80);
                                                btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                btnMinus.setText(R.string.common_minus);
                                                inspQtyLayout.addView(btnMinus);
                                                etInspQty.setMinimumWidth(200);
                                                etInspQty.setTitleWeight(0.3f);
                                                // The editor starts at the current counted quantity.
                                                etInspQty.setText(Integer.toString(item.INFO.qtDeli));
                                                etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                etInspQty.setUseNumberFormat(true);
                                                etInspQty.setGravity(Gravity.CENTER);
                                                // Removes grouping commas after each change; the
                                                // listener is detached while it sets the text, so
                                                // that setText does not call afterTextChanged again,
                                                // and is attached again after the cursor moves to
                                                // the end.
                                                etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        etInspQty.getEditText().removeTextChangedListener(this);
                                                        etInspQty.setText(s.toString().replace(",", ""));
                                                        etInspQty.setSelectLast();
                                                        etInspQty.addTextChangedListener(this);
                                                    }
                                                });
                                                // Input is limited to 0 through 10000, the same cap
                                                // the plus button keeps.
                                                etInspQty.setMinMaxValue(0L, 10000L);

                                                inspQtyLayout.addView(etInspQty);
                                                final UsThemedButton btnPlus = new UsThemedButton(root);
                                                btnPlus.setWidth(80);
                                                btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                                btnPlus.setText(R.string.common_plus);
                                                inspQtyLayout.addView(btnPlus);

                                                btnMinus.setOnClickListener(v -> {
                                                    // Minus lowers the value by one only above zero;
                                                    // text that does not parse counts as 0, so minus
                                                    // then does nothing.
                                                    if (NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0) > 0) {
                                                        etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0) - 1));
                                                    }
                                                });
                                                btnPlus.setOnClickListener(v -> {
                                                    // Plus raises the value by one below 10000, so 9999
                                                    // becomes 10000, and a further press shows the limit
                                                    // message instead.
                                                    if (NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0) < 10000) {
                                                        etInspQty.setText(String.valueOf(NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0) + 1));
                                                    } else {
                                                        toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                                    }
                                                });

                                                // The dialog's own list is hidden, leaving only the
                                                // quantity controls.
                                                listView.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onPositiveButtonClicked(UsListView listView) {
                                                // Looks the product up again from the row cells and
                                                // stores the typed value with commas removed and
                                                // floored at 0; "1,250" stores 1250 and text that
                                                // does not parse stores 0.
                                                mProductList.find(p -> p.style.equals(row.cell(DefHeader.CD_STYLE).getText())
                                                        && p.color.equals(row.cell(DefHeader.CD_COLOR).getText())
                                                        && p.size.equals(row.cell(DefHeader.CD_SIZE).getText())
                                                        && p.INFO.cdDeliLocation.equals(row.cell(DefHeader.DS_LOCATION).getText())
                                                ).INFO.qtDeli = Math.max(NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0), 0);

                                                // Redraws the list and the count text so the new
                                                // quantity shows at once.
                                                mListView.displayObject(mProductList);
                                                mListView.notifyDataSetChanged();
                                                setCountText();
                                            }
                                        })
                                        .show();
                            } else {
                                toastOrDlgShowWithSound(true, false, "이미 전송된 전표이므로 작업할 수 없습니다.");
                            }
                            // Returning true consumes the long click.
                            return true;
                        })
                        .isHaveFooter(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, ProductList<Info_Location> data) {
                // A product that already has a row gets only its counted cell updated; a product
                // without a row gets a new row with every cell filled and the product set as its
                // tag.
                for (Product<Info_Location> item : data) {
                    Row row = adapter.row(item);
                    if (row == null) {
                        row = adapter.newRow();
                        row.cell(DefHeader.DS_LOCATION).setText(item.INFO.cdDeliLocation);
                        row.cell(DefHeader.CD_STYLE).setText(item.style);
                        row.cell(DefHeader.CD_COLOR).setText(item.color);
                        row.cell(DefHeader.CD_SIZE).setText(item.size);
                        row.cell(DefHeader.QT_STOCK).setIntText(item.INFO.qtStock);
                        row.cell(DefHeader.QT_DELI).setIntText(item.INFO.qtDeli);
                        row.setTag(item);
                    } else {
                        row.cell(DefHeader.QT_DELI).setIntText(item.INFO.qtDeli);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // mWmsDao is set before the reset below, and every later load, save and delete goes
        // through it.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        onCustomerDepartChanged();
    }

    /**
     * 재고실사 요청전표 조회
     */
    protected void searchOrder() {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            // orderList holds the bills from the last search, one Bill per date and bill number
            // pair with its product rows; setWorkData takes the chosen request from it.
            UsList<Bill<ProductList<Info_Location>>> orderList = new UsList<>();
            UsDatePicker dpWork;
            UsTextField etWorkNum;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dialog.listenScanner();
                dpWork = dialog.addView(UsDatePicker.class);
                dpWork.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                // The picker starts on today, and choosing a date searches at once with the typed
                // bill number and the chosen date.
                dpWork.setToday();
                dpWork.setEnabled(true);
                dpWork.setTitle(R.string.header_dt_inventory);
                dpWork.setTitleWeight(0.3f);
                dpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    searchOrderList(listView, etWorkNum.getText(), toDate);
                });

                // Bill number field; its search icon and the keyboard done action both close the
                // keyboard and search with the picker's current date text.
                etWorkNum = dialog.addView(UsTextField.class);
                etWorkNum.setTitle(root.getString(R.string.common_location));
                etWorkNum.setOriginHint("전표번호를 입력해주세요.");
                etWorkNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etWorkNum.setRightIconDrawable(R.drawable.vector_btn_search);
                etWorkNum.setAllCaps(true);
                etWorkNum.setOnRightIconClickListener(view -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchOrderList(listView, etWorkNum.getText(), dpWork.getDateText());
                });
                etWorkNum.setOnEditorNextDoneActionListener(() -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchOrderList(listView, etWorkNum.getText(), dpWork.getDateText());
                });

                // Columns are bill number, a hidden date, type and total stock; searchOrderList
                // adds its rows directly through newRow.
                listView.setAdapter(new UsListView.OnAdapterInitialize<UsList<Bill<Info_Location>>>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        adapter.addHeader(DefHeader.CD_BILL)
                                .addHeader(DefHeader.DT_WORK, Properties.build().setVisible(false))
                                .addHeader(DefHeader.TP_INVENTORY)
                                .addHeader(DefHeader.QT_STOCK)
                                .isSelectRow(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, UsList<Bill<Info_Location>> data) {
                        for (Bill<Info_Location> item : data) {
                            Row row = adapter.newRow();
                            row.cell(DefHeader.CD_BILL).setText(item.CD_BILL);    // 요청전표번호
                            row.cell(DefHeader.DT_WORK).setText(item.DT_BILL);    // 전표일자
                            row.cell(DefHeader.TP_INVENTORY).setText(item.TP_BILL); // 구분 (제품, 로케이션)
                            row.cell(DefHeader.QT_STOCK).setIntText(item.INFO.qtStock); // 재고실사 수량
                        }
                    }
                });
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // Without a selected row a toast asks for one; when the current list already has
                // counted quantities, a confirm dialog naming the chosen bill comes before the
                // work is replaced.
                Row row = listView.getSelectedRow();

                if (row == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                } else {
                    boolean isExistWorkingData = mProductList.findAll(item -> item.INFO.qtDeli != 0).size() != 0;
                    if (isExistWorkingData) {
                        UsMaterialDlgSimple.build(root, () -> setWorkData(row))
                                .setNegativeButton()
                                .setTitle(R.string.common_notify)
                                .setMsg(getString(R.string.msg_working_data_exist_confirm_search, row.cell(DefHeader.CD_BILL).getText()))
                                .show();
                    } else {
                        setWorkData(row);
                    }
                }
            }

            // onCustomerDepartChanged runs first, so old rows, remark and bill number are cleared
            // and the date and work number are unlocked before the request's rows are added.
            private void setWorkData(Row row) {
                onCustomerDepartChanged();
                // With no type selected the code master did not load, and the request is not
                // applied.
                if (mDropdownSilsaType.getSelectedCDS() == null) {
                    toastOrDlgShowWithSound(true, false, true, getContext().getString(R.string.msg_base_init_is_fail));
                } else {
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    String contentBillNum = row.cell(DefHeader.CD_BILL).getText();
                    // The request is found in orderList by bill number alone.
                    Bill<ProductList<Info_Location>> orderBill = orderList.find(item -> item.CD_BILL.equals(contentBillNum));
                    mProductList.addAll(orderBill.INFO);

                    mInventoryData.DT_BILL = orderBill.DT_BILL; // 작업전표일자
                    mInventoryData.CD_BILL = orderBill.CD_BILL; // 작업전표번호
                    mInventoryData.TP_BILL = orderBill.TP_BILL; // 제품,로케이션 구분
                    // A freshly chosen request is marked not sent, so scanning and editing are
                    // allowed.
                    mInventoryData.TEMP0 = "N"; // 전송 처리
                    mInventoryData.INFO = new ProductList<>();
                    // The header's INFO gets the same rows that are now in mProductList.
                    mInventoryData.INFO.addAll(mProductList);

                    mTfBillNum.setText(contentBillNum);
                    // The type dropdown follows the request's type code.
                    mDropdownSilsaType.setCdsByCode(orderBill.TP_BILL);

                    mListView.displayObject(mProductList);
                    mListView.notifyDataSetChanged();
                }
            }

            // Asks the server for request rows by bill number and date; each answer clears the
            // dialog list and orderList first, and an empty answer shows an error and leaves both
            // empty.
            private void searchOrderList(UsListView listView, String cdBill, String dtBill) {
                mRxDataManager.wms_inventory_getOrderList(cdBill, dtBill)
                        .subscribe(new NetworkObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray array) {
                                listView.clear();
                                orderList.clear();
                                if (array == null || array.size() == 0) {
                                    toastOrDlgShowWithSound(true, true, "전표정보가 없어 작업 불가능합니다.");
                                } else {
                                    for (JsonElement e : array) {
                                        // Server rows are grouped by DT_INVENTORY and
                                        // CD_INVENTORY: the first row of a pair creates the Bill
                                        // with its type and CD_LOC as CD_TARGET, and every row of
                                        // the pair adds one product with style, color, size, stock
                                        // and location.
                                        String CD_INVENTORY = DefRest.getString(e, "CD_INVENTORY");
                                        String DT_INVENTORY = DefRest.getString(e, "DT_INVENTORY");
                                        String TP_INVENTORY = DefRest.getString(e, "TP_INVENTORY");

                                        if (orderList.findAll(order -> order.DT_BILL.equals(DT_INVENTORY) && order.CD_BILL.equals(CD_INVENTORY)).size() == 0) {
                                            Bill<ProductList<Info_Location>> item = new Bill<>();
                                            item.INFO = new ProductList<>();
                                            Product<Info_Location> p = new Product<>();
                                            p.INFO = new Info_Location();
                                            item.CD_BILL = CD_INVENTORY;
                                            item.DT_BILL = DT_INVENTORY;
                                            item.TP_BILL = TP_INVENTORY;
                                            item.CD_TARGET = DefRest.getString(e, "CD_LOC");
                                            p.style = DefRest.getString(e, "CD_STYLE");
                                            p.color = DefRest.getString(e, "CD_COLOR");
                                            p.size = DefRest.getString(e, "CD_SIZE");
                                            p.INFO.qtStock = DefRest.getInt(e, "QT_STOCK");
                                            p.INFO.cdDeliLocation = DefRest.getString(e, "CD_LOC");
                                            item.INFO.add(p);
                                            orderList.add(item);
                                        } else {
                                            // A later row of a known pair only appends its product
                                            // to that Bill.
                                            Product<Info_Location> p = new Product<>();
                                            p.INFO = new Info_Location();
                                            Bill<ProductList<Info_Location>> item = orderList.find(order -> order.DT_BILL.equals(DT_INVENTORY) && order.CD_BILL.equals(CD_INVENTORY));
                                            p.style = DefRest.getString(e, "CD_STYLE");
                                            p.color = DefRest.getString(e, "CD_COLOR");
                                            p.size = DefRest.getString(e, "CD_SIZE");
                                            p.INFO.qtStock = DefRest.getInt(e, "QT_STOCK");
                                            p.INFO.cdDeliLocation = DefRest.getString(e, "CD_LOC");
                                            item.INFO.add(p);
                                        }
                                    }

                                    // One dialog row per distinct bill number; date and type come
                                    // from the first group with that number, and the quantity sums
                                    // qtStock over every product of those groups, so products with
                                    // 5, 3 and 2 give 10.
                                    UsList<String> CD_BILL = orderList.distinct(item -> item.CD_BILL);

                                    for (String w : CD_BILL) {
                                        UsList<Bill<ProductList<Info_Location>>> orderItem = orderList.findAll(order -> StringUtils.equals(order.CD_BILL, w));
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.CD_BILL).setText(w);
                                        row.cell(DefHeader.DT_WORK).setText(orderItem.get(0).DT_BILL);
                                        // Type "1" shows the product label and any other value the
                                        // location label.
                                        row.cell(DefHeader.TP_INVENTORY).setText(orderItem.get(0).TP_BILL.equals("1") ? "제품" : "로케이션");
                                        row.cell(DefHeader.QT_STOCK).setIntText(
                                                orderItem.sum(item -> item.INFO.sum(info -> info.INFO.qtStock))
                                        );
                                        // The row's tag holds every group with that bill number.
                                        row.setTag(orderItem);
                                    }
                                    listView.notifyDataSetChanged();
                                }
                            }
                        });
            }
        })
                .setTitle("재고실사 선택")
                .show();
    }

    /**
     * Checks in order for at least one row, a work number with a non-empty code and a remark of at
     * most 100 characters; the first failure is shown and nothing is saved, otherwise save runs
     * with the same trans flag and action.
     */
    @Override
    protected void validateSave(boolean trans, Action.P0 onAction) {
        String error = "";
        if (mProductList.size() == 0) {
            error = "작업 내역이 없습니다.";
        } else if (mDropdownWorkNum.getSelectedCDS() == null || mDropdownWorkNum.getSelectedCDS().getCode().isEmpty()) {
            error = "작업번호를 불러올 수 없습니다.";
        } else if (mTfRemark.getText().length() > 100) {
            error = "전표비고가 100자리를 넘습니다.";
        }
        if (!StringUtils.isBlank(error)) {
            toastOrDlgShowWithSound(true, false, error);
        } else {
            save(trans, onAction);
        }
    }

    /**
     * Asks for confirmation, naming the selected work number, before searchInventoryBill replaces
     * the current rows.
     */
    private void researchInventoryBill(CDS selectedItem) {
        toastOrDlgShowWithSound(false, true, getString(R.string.msg_working_data_exist_confirm_search, selectedItem), () -> searchInventoryBill(selectedItem));
    }

    /**
     * 재고실사 전표조회
     */
    @Override
    protected void searchInventoryBill(CDS selectedItem) {
        // The "(NEW)" entry resets the form to a new bill instead of loading rows.
        if (StringUtils.equals(selectedItem.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
        } else {
            // Rows and fields are cleared before the query, so a failed or empty lookup leaves the
            // form empty.
            billClear();
            // Rows are looked up by company, department, customer, user, equipment number, work
            // date and work number; a query error becomes an empty list and so shows the not-found
            // message.
            Observable.fromCallable(() ->
                    mWmsDao.getInventoryWorkByWorkNumber(
                            DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            mDpWork.getDateText(),
                            selectedItem.getCode()
                    )
            )
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> new ArrayList<>())
                    .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(root) {
                        @Override
                        protected void onHandleSuccess(List<WmsInventoryWorkBill> list) {
                            ScannerHelper.playSound(list.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                            if (list.size() == 0) {
                                toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
                            } else {
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                mDropdownWorkNum.setCDS(selectedItem);
                                boolean isMaster = true;
                                // The first row also supplies the header: it locks the date and
                                // work number, copies type, request number, remark and send flag,
                                // and for a sent bill turns off the bulk buttons and the bottom
                                // buttons; every row, the first included, becomes one product.
                                for (WmsInventoryWorkBill data : list) {
                                    if (isMaster) {
                                        lockComponent(true);
                                        // 전송된 전표일때 기능막기
                                        if (StringUtils.equals(data.YN_TRANS, "Y")) {
                                            mCountTextView.setBtn1Enable(false);
                                            mCountTextView.setBtn2Enable(false);
                                            bottomBtnEnabled(false);
                                        }
                                        // 구분 값 가져오기
                                        mDropdownSilsaType.setCdsByCode(data.CD_TYPE1);
                                        mTfBillNum.setText(data.CD_ORDERBILL);
                                        TP_SILSA = data.CD_TYPE1;
                                        mTfRemark.setText(StringUtils.isBlank(data.DS_REMARK) ? "" : data.DS_REMARK);
                                        // 전송된 전표일 때 사용할 변수
                                        mInventoryData.CD_BILL = data.CD_ORDERBILL; // 요청전표
                                        // CD_TYPE2 carries the request date, because save writes
                                        // mInventoryData.DT_BILL there.
                                        mInventoryData.DT_BILL = data.CD_TYPE2; // 전표일자
                                        mInventoryData.TP_BILL = data.CD_TYPE1; // 제품, 로케이션 구분
                                        mInventoryData.TEMP0 = data.YN_TRANS; // 전송처리
                                        isMaster = false;
                                    }
                                    Product<Info_Location> item = new Product<>(data.CD_STYLE, data.CD_COLOR, data.CD_SIZE, data.DS_DEGREE);
                                    item.INFO = new Info_Location();
                                    // DS_BARCODE is read as the location, as save stores it.
                                    item.INFO.cdDeliLocation = data.DS_BARCODE;
                                    // QT_TARGET becomes the expected quantity and QTY the counted
                                    // one, mirroring the mapping in save.
                                    item.INFO.qtStock = data.QT_TARGET;
                                    item.INFO.qtDeli = data.QTY;
                                    mProductList.add(item);
                                }
                                mListView.displayObject(mProductList);
                                mListView.notifyDataSetChanged();
                                setCountText();
                            }
                        }
                    });
        }

    }

    /**
     * The master is keyed by the work date text and the work number; CD_TYPE2 keeps the request
     * date for a later load, and YN_TRANS starts as "N".
     */
    @Override
    protected void save(boolean trans, Action.P0 onAction) {
        String CD_INVENTORY = mDpWork.getDateText();
        String CD_BILL = mDropdownWorkNum.getSelectedCDS().getCode();
        final WmsInventoryMaster inventoryMaster = new WmsInventoryMaster(CD_INVENTORY, CD_BILL);
        inventoryMaster.CD_ORDERBILL = mTfBillNum.getText(); // 요청전표번호
        inventoryMaster.CD_WAREHOUSE = DefSetting.CD_CUSTOMER; // 거래처
        inventoryMaster.DS_REMARK = mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText();
        inventoryMaster.CD_TYPE1 = mDropdownSilsaType.getSelectedCDS().getCode(); // 제품, 로케이션 구분
        inventoryMaster.CD_TYPE2 = mInventoryData.DT_BILL;    // 작업전표일자
        inventoryMaster.CD_BRAND = "X";
        inventoryMaster.YN_TRANS = "N";

        // concat runs the three sources one after another, so the old master is deleted before the
        // new master and the details are inserted, and an error stops the steps that follow.
        Observable.concat(
                delete(false, inventoryMaster),
                Observable.fromCallable(() -> mWmsDao.insertWmsInventoryMaster(inventoryMaster)),
                Observable.fromCallable(() -> {
                    List<WmsInventoryDetail> detailList = new ArrayList<>();
                    // Line numbers start at 1 and follow list order, so three rows get 1, 2 and 3.
                    int count = 1;
                    for (Product<Info_Location> item : mProductList) {
                        WmsInventoryDetail detail = new WmsInventoryDetail();

                        detail.DT_INVENTORY = CD_INVENTORY;
                        detail.CD_INVENTORYBILL = CD_BILL;
                        detail.NO_LINE = count++;
                        detail.CD_STYLE = item.style;
                        detail.DS_DEGREE = item.degree;
                        detail.CD_COLOR = item.color;
                        detail.CD_SIZE = item.size;
                        // The stored barcode column holds the location, for every company.
                        // Loading a bill reads DS_BARCODE back as the location.
                        detail.DS_BARCODE = item.INFO.cdDeliLocation;
                        detail.QT_TARGET = item.INFO.qtStock;
                        detail.QTY = item.INFO.qtDeli;
                        detailList.add(detail);
                    }
                    return mWmsDao.insertWmsInventoryDetails(detailList);
                }))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {
                    // finished counts emissions, three when every step ran; successCnt adds each
                    // Long result and each element of a List result, while an Integer such as the
                    // delete count only moves finished.
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object o) {
                        finished++;
                        if (o instanceof List) {
                            for (long cnt : ((List<Long>) o)) {
                                successCnt += cnt;
                            }
                        } else if (o instanceof Long) {
                            successCnt += (long) o;
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // Success needs all three emissions and a positive successCnt; a plain
                        // save shows the message, beeps and resets the form, while within a send
                        // it calls onAction, which posts the data.
                        if (successCnt > 0 && finished == 3) {
                            if (!trans) {
                                onSaveTransSuccess(false, inventoryMaster.CD_INVENTORYBILL);
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                onCustomerDepartChanged();
                            } else {
                                if (onAction != null) onAction.apply();
                            }
                        }
                    }

                    // On failure the master under the same key is deleted again, with its result
                    // and error ignored, so the partly written master is removed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        delete(false, inventoryMaster)
                                .compose(RxUtil.applyScheduler())
                                .subscribe(count -> {
                                }, throwable -> {
                                });
                    }
                });
    }

    /**
     * sendCall chooses the send message over the save message.
     */
    protected void onSaveTransSuccess(boolean sendCall, String billNum) {
        if (!sendCall)
            toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
        else
            toastOrDlgShowWithSound(false, true, R.string.msg_trans_success);
    }

    @Override
    protected void trans() {
        // validateSave with true saves first and passes this block as onAction, so the post starts
        // only after the local save emitted all three results.
        validateSave(true, () -> {
            // The callback adds one BarcodeSend covering the whole bill to the list.
            final UsList<BarcodeSend<Info_Apply<String>>> sendData = new UsList<>(data -> {
                BarcodeSend<Info_Apply<String>> barcodeSend = new BarcodeSend<>();
                // DS_WORK is "D1"; the header ties the work bill to the request through
                // REF_CD_BILLNO and REF_DT_YYMMDD and carries the type code and remark.
                barcodeSend.DS_WORK = "D1";
                barcodeSend.CD_TYPE2 = mInventoryData.DT_BILL; // 원장전표일자
                barcodeSend.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
                barcodeSend.DT_YYMMDD = mDpWork.getDateText(); // 작업전표일자
                barcodeSend.CD_BILLNO = mDropdownWorkNum.getSelectedCDS().getCode(); // 작업전표번호
                barcodeSend.REF_CD_BILLNO = mInventoryData.CD_BILL;    // 원장전표번호
                barcodeSend.REF_DT_YYMMDD = mInventoryData.DT_BILL;    // 원장전표일자
                barcodeSend.DS_REMARK = mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText();
                barcodeSend.CD_TYPE1 = mDropdownSilsaType.getSelectedCDS().getCode();   // 구분
                for (Product<Info_Location> product : mProductList) {
                    // Each row becomes one detail with its expected and counted quantities, and
                    // the location travels in DS_STYLE.
                    Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    sdcs.INFO = new Info_DsStyleQty();

                    sdcs.INFO.QT_TARGET = product.INFO.qtStock;
                    sdcs.INFO.QTY = product.INFO.qtDeli;
                    sdcs.INFO.DS_STYLE = product.INFO.cdDeliLocation;   // 로케이션
                    barcodeSend.DETAILS.add(sdcs);
                }
                data.add(barcodeSend);
            });

            // onSendButtonClicked builds the request and preProcess runs it; only when
            // onSendResult accepts the reply does the form show the send message and reset.
            mRxDataManager.preProcess(onSendButtonClicked(root, sendData, false))
                    .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                        @Override
                        protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> list) {
                            if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), list, false)) {
                                onSaveTransSuccess(true, list.get(0).CD_BILLNO);
                                onCustomerDepartChanged();
                            }
                        }
                    });

        });
    }

    /**
     * Builds the deletion of the master under the given key. With isAlertDlg true it also
     * subscribes here, beeps when at least one row was removed, shows the deleted message and
     * resets the form; with false nothing runs until the caller subscribes, as save does through
     * concat.
     */
    @Override
    protected Observable<Integer> delete(boolean isAlertDlg, WmsInventoryMaster data) {
        Observable<Integer> observable = Observable.fromCallable(() -> mWmsDao.deleteWmsInventoryMaster(data));
        if (isAlertDlg) {
            observable.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer integer) {
                            if (integer > 0) {
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }
                            toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            onCustomerDepartChanged();
                        }
                    });
        }
        return observable;
    }

    /**
     * The date is set to today before refreshNewBillSequence runs, and billClear unlocks the date
     * and work number and turns the bottom buttons back on after a sent bill turned them off.
     */
    @Override
    public void onCustomerDepartChanged() {
        mDpWork.setToday();
        // The type cannot be picked by hand; a chosen request or a stored bill sets it.
        mDropdownSilsaType.setSelectEnable(false);
        mCountTextView.setBtn1Enable(true);
        mCountTextView.setBtn2Enable(true);
        billClear();
        refreshNewBillSequence();
    }

    /**
     * Empties the barcode, remark and bill number fields, the rows and the list view, and shows a
     * count of 0.
     */
    @Override
    protected void billClear() {
        mTfBarcode.setText("");
        mTfRemark.setText("");

        mProductList.clear();
        mTfBillNum.setText("");
        mCountTextView.setText(String.format("실적: %s", 0));
        mListView.clear();

        bottomBtnEnabled(true);
        lockComponent(false);
    }

    @Override
    protected void setCountText() {
        // The count is the sum of counted quantities, so rows with 3 and 4 show 7.
        int count = mProductList.sum(item -> item.INFO.qtDeli);
        mCountTextView.setText(String.format("실적: %s", DefCommon.formatDecimal(count)));
    }

    /**
     * Only the date and work number are locked; scans and row edits are gated by scanCheck and
     * TEMP0 instead.
     */
    @Override
    protected void lockComponent(boolean lock) {
        mDpWork.setEnabled(!lock);
        mDropdownWorkNum.setSelectEnable(!lock);
    }

    /**
     * Clears focus from the first focused field in this order and closes the keyboard for text
     * fields; a null mDpWork means the views are not bound yet.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpWork == null) {
            return;
        }
        if (mDropdownWorkNum.isFocused()) {
            mDropdownWorkNum.clearFocus();
        } else if (mTfBillNum.isFocused()) {
            mTfBillNum.hideSoftInputAndClearFocus();
        } else if (mDropdownSilsaType.isFocused()) {
            mDropdownSilsaType.clearFocus();
        } else if (mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        } else if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Checks in order for a non-empty barcode, a bill shown in the bill number field and a bill
     * not marked sent; shows the first failure and returns true only when none failed.
     */
    @Override
    protected boolean scanCheck(String barcode) {
        String error = "";
        if (barcode.isEmpty()) {
            error = "스캔된 바코드가 없습니다.";
        } else if (mTfBillNum.getText().isEmpty()) {
            error = "작업할 전표를 선택해주세요.";
        } else if (mInventoryData != null && mInventoryData.TEMP0.equals("Y")) {
            error = "이미 전송된 전표이므로 작업할 수 없습니다.";
        }
        if (!error.isEmpty())
            toastOrDlgShowWithSound(true, true, true, error);
        return StringUtils.isBlank(error);
    }

    /**
     * 스캐너 리스너
     */
    @Override
    public void onScannerBarcode(String barcode) {
        // Looks first for a row whose style, color and size joined together equal the barcode and
        // whose stock is still above its count, so style A1, color BK and size 95 match A1BK95;
        // without such a row the product is fetched by barcode.
        if (scanCheck(barcode)) {
            Observable.fromCallable(() -> {
                Product<Info_Location> product = mProductList.find(i -> (i.style + i.color + i.size).equals(barcode) && i.INFO.qtStock > i.INFO.qtDeli);
                if (product == null) {
                    JsonObject productData = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                    product = new Product<>(productData);
                    product.INFO = new Info_Location();
                }
                return product;
            })
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> {
                        // A failed lookup is reported silently to ACRA unless it is a
                        // ProductConvertException, its message is shown, and an empty product is
                        // returned so onApplyProduct plays the fail sound.
                        if (ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) {
                            ACRA.getErrorReporter().handleSilentException(throwable);
                        }
                        toastOrDlgShowWithSound(false, false, throwable.getMessage());
                        return new Product<>(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<Info_Location>>(root) {
                        @Override
                        protected void onHandleSuccess(Product<Info_Location> info_locationProduct) {
                            onApplyProduct(info_locationProduct, barcode);
                        }
                    });
        }
    }

    /**
     * A product with a style beeps, locks the date and work number and raises by one the count of
     * the open row found the same way as in onScannerBarcode; a known product with no open row,
     * such as stock 2 and count 2, changes no row, and a blank style only plays the fail sound.
     */
    protected void onApplyProduct(Product<Info_Location> product, String barcode) {
        final boolean isExistStyle = !StringUtils.isBlank(product.style);
        ScannerHelper.playSound(isExistStyle ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
        if (isExistStyle) {

            lockComponent(true);

            Product<Info_Location> item = mProductList.find(i -> (i.style + i.color + i.size).equals(barcode) && i.INFO.qtStock > i.INFO.qtDeli);
            if (item != null) {
                item.INFO.qtDeli++;
            }
            mListView.displayObject(mProductList);
            mListView.notifyDataSetChanged();
            setCountText();
        }
    }
}
