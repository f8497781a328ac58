/*
 * Runs an inbound-box inspection screen. Scanning or picking a box number loads that box's
 * expected and already-inspected items into mProductList. RFID reads then add inspected codes,
 * grouped by style, colour and size. Two bottom buttons either post the inspection or cancel one
 * the server already holds. In mProductList, each Product keeps its expected codes in INFO.CODES
 * and its inspected codes in getCodes() plus qty; both list adapters, setCountView and
 * validateSave read these fields. mWmsEnter holds the loaded box header, and its YN_EXIST decides
 * which button is enabled. A successful box load moves the scanner from barcode to RFID mode, and
 * onCustomerDepartChanged moves it back.
 */
package com.ixmenex.common.form;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.TargetAndInspUids;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Codes;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsEnter;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment that keeps its working data in mProductList and mWmsEnter. onAfterViews wires every
 * view and reads the menu options, then ends with onCustomerDepartChanged, so the screen opens
 * cleared with both buttons enabled.
 */
@LayoutById(R.layout.form_wms_enterinspection)
public class Form_Wms_EnterInspection_BoxWork extends AbstAnnotationSubMenuFragment {
    /**
     * Order-number field. Its visibility comes from option MOB_W0002 and is treated as "order
     * mode" when counts are built, expected rows are kept on reset, and the order number is sent
     * on save.
     */
    @ViewById(R.id.tfWmsEnter)
    protected UsTextField mTfWmsEnter;
    @ViewById(R.id.tfSupplier)
    protected UsTextField mTfSupplier;
    /**
     * Also serves as the views-bound guard in onTouchSubscribeEvent and onCustomerDepartChanged.
     * lockComponents disables it after the first accepted RFID read and re-enables it on reset.
     */
    @ViewById(R.id.dvEnter)
    protected UsDatePicker mDvEnter;
    /**
     * When hidden, save sends an empty BOX_ID and searchSchedule builds the list itself. When
     * visible and empty, onBeforeRfidCodeValidate rejects RFID reads.
     */
    @ViewById(R.id.tfBoxNumber)
    protected UsTextField mTfBoxNumber;
    /**
     * Visibility comes from the first part of the location option's DS_VALUE1. When hidden, every
     * scanned barcode is treated as a box search in onScannerBarcode.
     */
    @ViewById(R.id.tfLocation)
    protected UsTextField mTfLocation;
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;
    /**
     * The checked radio id picks one of the two adapters registered on mListView: rb_tp_style or
     * rb_tp_rfid.
     */
    @ViewById(R.id.rg_tp_view)
    protected UsRadioGroup mRgView;
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.listView)
    protected UsListView mListView;
    /**
     * Created in onAfterViews. applySearchBoxFinally enables exactly one of them from YN_EXIST,
     * and onCustomerDepartChanged re-enables both.
     */
    protected Button mBtnTrans, mBtnDelete;

    /**
     * Header of the loaded box. Null means no box is loaded, and validateSave, validateDelete and
     * onBeforeRfidCodeValidate all refuse to proceed in that case.
     */
    protected WmsEnter mWmsEnter;
    /**
     * NO_ORDER is copied from the loaded box, sent by save when the order field is visible, and
     * passed as the third argument of searchScheduleEnterWork. billClear nulls both.
     */
    private String DT_ORDER, NO_ORDER;
    /**
     * Chooses work type "2" over "1" in the box history search and in save. It also hides the
     * packing-date history column and suppresses error colouring for rows with no expected
     * quantity or with unexpected codes.
     */
    protected boolean mManualRegister = false; //수동등록

    /**
     * Shared working list that both adapters render and setCountView sums. Every Product added to
     * it in this class is given a non-null INFO, which setCountView and the RFID adapter depend
     * on.
     */
    protected ProductList<Info_Codes> mProductList = new ProductList<>();
    /**
     * Set from DS_VALUE2 of the location option. When true and the location field is empty, a
     * scanned barcode fills the location instead of searching a box.
     */
    protected boolean mIsLocationScanAble = false;
    /**
     * Set from option MOB_W0013. When true, onPassScannerRfidCode drops reads whose style, colour
     * and size are not already in mProductList.
     */
    protected boolean mIsTargetProdRead = false;
    /**
     * mIsRfidCodeDegreeExtract adds a bracketed degree to style rows. mIsNonRfidSetQty (option
     * MOB_W0035) makes resets and non-RFID loads count every expected item as inspected. mUseBox
     * (option OPT_W0002) keeps expected rows and the entered count even when the order field is
     * hidden.
     */
    private boolean mIsRfidCodeDegreeExtract, mIsNonRfidSetQty, mUseBox;

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // A true argument collapses the inquiry panel; false expands it.
        if (contract) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Clears focus and keyboard from the first focused field in the order supplier, box number,
     * location, order number. Only one field is handled per call.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDvEnter == null) return;

        if (mTfSupplier.isFocused()) mTfSupplier.hideSoftInputAndClearFocus();
        else if (mTfBoxNumber.isFocused()) mTfBoxNumber.hideSoftInputAndClearFocus();
        else if (mTfLocation.isFocused()) mTfLocation.hideSoftInputAndClearFocus();
        else if (mTfWmsEnter.isFocused()) mTfWmsEnter.hideSoftInputAndClearFocus();
    }

    /**
     * Resets the form fields, the counts and the working data. It leaves button states, the
     * date-picker lock and the scanner mode to its caller.
     */
    protected void billClear() {
        mWmsEnter = null;
        mTfWmsEnter.setText("");
        mTfSupplier.setText("");
        mTfBoxNumber.setText("");
        mTfLocation.setText("");
        mCountTextView.clear();
        mProductList.clear();
        mListView.clear();

        DT_ORDER = null;
        NO_ORDER = null;
    }

    /**
     * Full reset. It runs at start-up, at the start of every searchBox, and after a successful
     * save or delete. Switching RFID back to barcode mode makes the next trigger read a box
     * number, not item tags.
     */
    @Override
    public void onCustomerDepartChanged() {
        if (mDvEnter == null) return;
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        billClear();
        lockComponents(false);

        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption()
                , ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected void onAfterViews(View view) {
        // Read once here, so displayProduct's label format is fixed for the life of the fragment.
        mIsRfidCodeDegreeExtract = isRfidCodeDegreeExtractable();

        // The clear button is only offered while mProductList has at least one product.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            // With no inspected codes, it warns with sound and skips the confirmation. Otherwise
            // the confirmation's positive action runs validateSave, which performs the real
            // checks.
            if (mProductList.sizeOfCode() == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
                return;
            }
            UsMaterialDlgSimple.build(root, this::validateSave)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confirm_trans)
                    .show();
        });

        // Same gate as transmit; the confirmation leads to validateDelete.
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            if (mProductList.sizeOfCode() == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
                return;
            }
            UsMaterialDlgSimple.build(root, this::validateDelete)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confim_delete)
                    .show();
        });
        setBottomButtonToClose(mProductList);
        setScannerStatusView(mCountTextView);

        mRgView.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));
        // The box-number icon opens a history dialog. The dialog filters by a work-date range and
        // an optional box id, and loading a row feeds its box id into onScannerBarcode as if it
        // had been scanned.
        mTfBoxNumber.setOnRightIconClickListener(icon -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                UsDatePicker dv;
                UsTextField tfBoxId;

                @Override
                public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                    // Captured when the dialog inflates, so the order-number column follows the
                    // main screen's order field.
                    boolean visibleInbound = mTfWmsEnter.getVisibility() == View.VISIBLE;

                    dv = dlg.addView(UsDatePicker.class);
                    dv.setDayPickCallback(PickType.RANGE_START);
                    dv.setTitle(R.string.common_dt_work);
                    dv.setTitleWeight(0.2f);

                    tfBoxId = dlg.addView(UsTextField.class);
                    tfBoxId.setTitle(root.getString(R.string.header_cd_boxno));
                    tfBoxId.setOriginHint(root.getString(R.string.msg_please_enter_box_number_search));
                    tfBoxId.setAllCaps(true);
                    tfBoxId.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                    tfBoxId.setRightIconDrawable(R.drawable.vector_btn_search);
                    tfBoxId.setOnRightIconClickListener((v) -> {
                        searchBillList(listView);
                    });
                    tfBoxId.setOnKeyEnterDownListener((text) -> {
                        searchBillList(listView);
                    });

                    // A long press loads the box without needing a selection and closes the dialog
                    // first. The positive button instead requires a selected row and leaves
                    // closing to the dialog.
                    listView.setAdapter((adapter) -> adapter
                            .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_enter))
                            .addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.common_enter_number_seq).setWidth(170).setGravity(Gravity.CENTER).setVisible(visibleInbound))
                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(160).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.DT_WORK, Properties.build().setTitleRes(R.string.common_dt_packing).setVisible(mManualRegister == false))
                            .addHeader(DefHeader.DS_SUPPLIER)
                            .addHeader(DefHeader.DS_PROD_INFO)
                            .addHeader(DefHeader.QT)
                            .isHaveFooter(true)
                            .isSelectRow(true)
                            .setOnRowLongClickListener((row) -> {
                                dlg.dismiss();
                                onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                                return true;
                            })
                    );
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {
                    Row row = listView.getSelectedRow();
                    if (row == null) {
                        toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        return;
                    }
                    onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                }

                // Clears the dialog list before each request, so repeated searches replace the
                // rows. Work type "2" or "1" follows mManualRegister, the same as in save.
                private void searchBillList(UsListView listView) {
                    listView.clear();
                    mRxDataManager.wms_enter_searchBoxList(dv.getFromDateText(), dv.getToDateText(), tfBoxId.getText(), mManualRegister ? "2" : "1")
                            .subscribe(new NetworkObserver<UsList<WmsEnter<Info_DsStyleQty>>>(root) {
                                @Override
                                protected void onHandleSuccess(UsList<WmsEnter<Info_DsStyleQty>> uList) {
                                    // Each returned box becomes one row. Its product description
                                    // and quantity come from the row's INFO summary, and the box
                                    // id goes into CD_BILL for loading.
                                    for (WmsEnter<Info_DsStyleQty> row : uList) {
                                        Row r = listView.newRow();
                                        r.cell(DefHeader.DT_BILL).setText(row.DT_RFIDENT);
                                        r.cell(DefHeader.CD_TARGET).setText(row.NO_ORDER);
                                        r.cell(DefHeader.CD_BILL).setText(row.BOX_ID);
                                        r.cell(DefHeader.DT_WORK).setText(row.DT_PREENT);
                                        r.cell(DefHeader.DS_SUPPLIER).setText(row.DS_SUPPLIER);
                                        r.cell(DefHeader.DS_PROD_INFO).setText(row.INFO.DS_STYLE);
                                        r.cell(DefHeader.QT).setIntText(row.INFO.QTY);
                                    }
                                    listView.notifyDataSetChanged();
                                }
                            });
                }
            }).setTitle("입고 " + (mManualRegister ? "등록" : "검수") + " 내역").show();
        });
        // Style view, with one row per product. It shows the expected count from INFO.CODES next
        // to the inspected qty, and a long press edits or deletes the product.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Info_Codes>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_enter).setWidth(45))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.header_qt_insp).setWidth(45))
                        .setOnRowLongClickListener((row) -> {
                            adapter.setSelectedRow(row);
                            final Product<Info_Codes> product = (Product<Info_Codes>) row.getTag();
                            UsCommon.showProductModifyPopup(root, product, product.qty
                                    , (newQTY, prod) -> {
                                        product.qty = newQTY;
                                        if (product.qty == 0 && product.INFO.CODES.size() == 0) {
                                            mProductList.remove(product);
                                            mListView.reDraw();
                                        } else {
                                            product.getCodes().clear();
                                            for (int i = 1; i <= product.qty; i++) {
                                                product.addCode(i + "");
                                            }
                                            mListView.displayObject(product);
                                        }
                                        setCountView();
                                    }, () -> UsMaterialDlgSimple.build(root, () -> {
                                        if ((mTfWmsEnter.getVisibility() == View.VISIBLE || mUseBox) && product.INFO.CODES.size() > 0) {
                                            // Without mIsNonRfidSetQty the inspection drops to
                                            // zero. With it, the inspection is set to the expected
                                            // count, so 5 expected codes give qty 5 and codes
                                            // "1".."5".
                                            if (!mIsNonRfidSetQty) {
                                                product.qty = 0;
                                                product.getCodes().clear();
                                            } else {
                                                product.qty = product.INFO.CODES.size();
                                                product.getCodes().clear();
                                                for (int i = 1; i <= product.qty; i++) {
                                                    product.addCode(i + "");
                                                }
                                            }
                                        } else mProductList.remove(product);
                                        adapter.notifyDataSetChanged();
                                        mListView.reDraw();
                                        setCountView();
                                    })
                                            .setMsg(R.string.msg_confirm_delete_selected_line)
                                            .setPositiveButtonListener(R.string.common_delete)
                                            .setNegativeButton()
                                            .show());
                            return true;
                        })
                        .isSelectRow(true).isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Codes> product) {
                // The row is looked up by product, so each product keeps a single row. It is
                // created once with a fixed label, and the counts are rewritten on every call.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    Cell cell = row.cell(DefHeader.CD_PROD);
                    // The label is style-colour-size. When degree extraction is on, the degree
                    // follows in brackets, for example "ST1-BK-95(02)"; a blank degree still adds
                    // "()".
                    cell.setText(product.style + "-" + product.color + "-" + product.size + String.format("%s", mIsRfidCodeDegreeExtract ? "(" + (StringUtils.isBlank(product.degree) ? "" : product.degree) + ")" : ""));
                    row.setTag(product);
                }

                // A product with no expected codes shows 0 and, unless manual registration is on,
                // an error background.
                if (product.INFO != null && product.INFO.CODES.size() != 0) {
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.CODES.size()); //입고
                } else {
                    row.cell(DefHeader.QT_TARGET).setIntText(0);
                    if (!mManualRegister) row.setErrorBackgroundColor();
                }
                row.cell(DefHeader.QTY).setIntText(product.qty); //검수
            }
        });
        // RFID view, with one row per tag code and the row tag set to the code string. A long
        // press removes that single code from its product after confirmation.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_Codes>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener((row) -> {
                            adapter.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                // The product is found by which one holds the code. It loses the
                                // code and one unit of qty, and is removed from the list only when
                                // it is left with nothing inspected and had no expected codes.
                                String tag = row.getTag().toString();
                                Product<Info_Codes> product = mProductList.find((item) -> item.getCodes().contains(tag));
                                if (product != null) {
                                    product.getCodes().remove(tag);
                                    product.qty--;
                                    if (product.getCodes().size() == 0 || product.qty == 0) {
                                        if (product.INFO.CODES.size() == 0) mProductList.remove(product);
                                    }
                                    mListView.reDraw();
                                    setCountView();
                                }
                            })
                                    .setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Codes> product) {
                Row row;
                // Expected codes are listed first. The loop breaks at the first code shorter than
                // 32 characters, so products holding numeric placeholders such as "1" produce no
                // rows here.
                for (String code : product.INFO.CODES) {
                    if (code.length() < 32) break;
                    row = adapter.row(code);
                    if (row == null) {
                        row = adapter.newRow();
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                        row.setTag(code);
                    }
                    // Expected but not yet scanned shows the error background; scanned turns the
                    // row back to normal.
                    if (!product.containsCode(code)) row.setErrorBackgroundColor();
                    else row.setNormalBackgroundColor();
                }
                // Scanned codes that were not expected get their own rows, coloured red unless
                // manual registration is on. This loop also stops at the first short placeholder
                // code.
                for (String code : product.getCodes()) {
                    if (code.length() < 32) break;
                    if (!product.INFO.CODES.contains(code)) {
                        row = adapter.row(code);
                        if (row == null) {
                            row = adapter.newRow();
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                            row.setTag(code);
                        }
                        if (!mManualRegister) row.setBackgroundColor(getResources().getColor(R.color.us_red1_color));
                    }
                }
            }
        });

        // Applies the four layout options in whatever order the stored list yields them. Because
        // the entered count depends on both MOB_W0002 and OPT_W0002, each of those branches
        // rewrites the default summary text.
        Iterator<AppMenuOptions> optionIt = DefPref.APP_MENU_OPTIONS.get()
                .findAll(o -> StringUtils.equalsAny(o.CD_OPTION, "MOB_W0002", "MOB_W0008", "OPT_W0002", "MOB_W0035"))
                .iterator();
        AppMenuOptions option;
        String[] args;
        while (optionIt.hasNext()) {
            option = optionIt.next();
            if (StringUtils.equals(option.CD_OPTION, "MOB_W0002")) {
                mTfWmsEnter.setVisibility(StringUtils.equals(option.DS_VALUE1, "Y") ? View.VISIBLE : View.GONE);
                mCountTextView.setDefaultText(convertSummaryFormat(mTfWmsEnter.getVisibility() == View.VISIBLE, 0, 0));
            } else if (StringUtils.equals(option.CD_OPTION, "MOB_W0035")) {
                mIsNonRfidSetQty = StringUtils.equals(option.DS_VALUE1, "Y");
            } else if (StringUtils.equals(option.CD_OPTION, "OPT_W0002")) {
                mUseBox = StringUtils.equals(option.DS_VALUE1, "Y");
                mCountTextView.setDefaultText(convertSummaryFormat(mTfWmsEnter.getVisibility() == View.VISIBLE || mUseBox, 0, 0));
            } else {
                // Location option format is "flag@length". "Y@10" shows the field with a counter
                // of 10. A bare "Y" throws on args[1], which the catch absorbs, so the length
                // stays 20.
                args = option.DS_VALUE1.split("@");
                boolean isUseLocationCode = StringUtils.equals(args[0], "Y");
                int limitLength = 20;
                try {
                    limitLength = Integer.parseInt(args[1]);
                } catch (ArrayIndexOutOfBoundsException e) {
                }

                mTfLocation.setVisibility(isUseLocationCode ? View.VISIBLE : View.GONE);

                // The field is editable only when DS_VALUE3 is "Y". Pressing enter then stores the
                // typed text back into the field.
                boolean isReadOnly = !StringUtils.equals(option.DS_VALUE3, "Y");
                mTfLocation.setReadOnly(isReadOnly);
                if (!isReadOnly) {
                    mTfLocation.setEndIconVisible(true);
                    mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
                    mTfLocation.setOnKeyEnterDownListener((text) -> mTfLocation.setText(text));
                }
                // A length of 0 still gets a counter of 20, and the length-warning text is set
                // only for a positive length.
                mTfLocation.setCounterLength(limitLength != 0 ? limitLength : 20);
                if (limitLength > 0) {
                    mTfLocation.setErrorText(limitLength + " 자리로 입력해주세요.");
                }

                mIsLocationScanAble = StringUtils.equals(option.DS_VALUE2, "Y");
            }
        }

        // Button 2 of the count view resets the whole inspection after confirmation, and does
        // nothing when the list is empty.
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        mCountTextView.setOnBtn2ClickListener((v) -> {
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    // In order or box mode, products with expected codes are kept and reset the
                    // same way as a single-row delete, and products without expected codes are
                    // removed through the iterator. In any other mode the list is emptied.
                    if (mTfWmsEnter.getVisibility() != View.GONE || mUseBox) {
                        mProductList.forEachIterator((it, pro) -> {
                            if (pro.INFO != null && pro.INFO.CODES.size() > 0) {
                                if (!mIsNonRfidSetQty) {
                                    pro.qty = 0;
                                    pro.getCodes().clear();
                                } else {
                                    pro.qty = pro.INFO.CODES.size();
                                    pro.getCodes().clear();
                                    for (int i = 1; i <= pro.qty; i++) {
                                        pro.addCode(i + "");
                                    }
                                }
                            } else it.remove();
                        });
                    } else mProductList.clear();
                    mListView.reDraw();
                    setCountView();
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
            }
        });

        // Looked up separately from the loop above; when the option is absent, mIsTargetProdRead
        // keeps its false default.
        AppMenuOptions targetOption = DefPref.APP_MENU_OPTIONS.get().find((o) -> StringUtils.equals(o.CD_OPTION, "MOB_W0013"));
        if (targetOption != null) {
            mIsTargetProdRead = StringUtils.equals(targetOption.DS_VALUE1, "Y");
        }

        mTfSupplier.setEndIconVisible(false);
        // Starts the screen from the same reset state used after each save or delete.
        onCustomerDepartChanged();
    }

    // Feeds a fixed set of sample RFID codes depending on the entered box number.
    private void simulateRfidScan(View v) {
        // Any box number other than the four listed falls through to the last group of ten codes.
        String barcode = mTfBoxNumber.getText();
        if (StringUtils.equals(barcode, "202212210001")) {
            onScannerRfidcode("114A414D335754536534F57090000017");
            onScannerRfidcode("114A414D335754536534F57090000018");
            onScannerRfidcode("114A414D335754536534F57090000019");
            onScannerRfidcode("114A414D335754536534F5709000001A");
            onScannerRfidcode("114A414D335754536534F5709000001B");
            onScannerRfidcode("114A414D335754536534F5709000001C");
            onScannerRfidcode("114A414D335754536534F5709000001D");
            onScannerRfidcode("114A414D335754536534F5709000001E");
            onScannerRfidcode("114A414D335754536534F5709000001F");
            onScannerRfidcode("114A414D335754536534F57090000020");
        } else if (StringUtils.equals(barcode, "202212210002")) {
            onScannerRfidcode("114A414D335754536534F57090000021");
            onScannerRfidcode("114A414D335754536534F57090000022");
            onScannerRfidcode("114A414D335754536534F57090000023");
            onScannerRfidcode("114A414D335754536534F57090000024");
            onScannerRfidcode("114A414D335754536534F57090000025");
            onScannerRfidcode("114A414D335754536534F57090000026");
            onScannerRfidcode("114A414D335754536534F57090000027");
            onScannerRfidcode("114A414D335754536534F57090000028");
            onScannerRfidcode("114A414D335754536534F57090000029");
            onScannerRfidcode("114A414D335754536534F5709000002A");
        } else if (StringUtils.equals(barcode, "202212210003")) {
            onScannerRfidcode("114A414D335754536534F5709000002B");
            onScannerRfidcode("114A414D335754536534F5709000002C");
            onScannerRfidcode("114A414D335754536534F5709000002D");
            onScannerRfidcode("114A414D335754536534F5709000002F");
            onScannerRfidcode("114A414D335754536534F57090000033");
            onScannerRfidcode("114A414D335754536534F57090000034");
            onScannerRfidcode("114A414D335754536534F57090000035");
            onScannerRfidcode("114A414D335754536534F57090000037");
            onScannerRfidcode("114A414D335754536534F57090000038");
            onScannerRfidcode("114A414D335754536534F57090000039");
        } else if (StringUtils.equals(barcode, "202212210004")) {
            onScannerRfidcode("114A414D335754536534F5709000003A");
            onScannerRfidcode("114A414D335754536534F5709000003C");
            onScannerRfidcode("114A414D335754536534F5709000003D");
            onScannerRfidcode("114A414D335754536534F5709000003F");
            onScannerRfidcode("114A414D335754536534F57090000040");
            onScannerRfidcode("114A414D335754536534F57090000041");
            onScannerRfidcode("114A414D335754536534F57090000042");
            onScannerRfidcode("114A414D335754536534F57090000043");
            onScannerRfidcode("114A414D335754536534F57090000044");
            onScannerRfidcode("114A414D335754536534F57090000045");
        } else {
            onScannerRfidcode("114A414D335754536534F57090000046");
            onScannerRfidcode("114A414D335754536534F57090000047");
            onScannerRfidcode("114A414D335754536534F5709000004A");
            onScannerRfidcode("114A414D335754536534F5709000004B");
            onScannerRfidcode("114A414D335754536534F5709000004C");
            onScannerRfidcode("114A414D335754536534F5709000004D");
            onScannerRfidcode("114A414D335754536534F5709000004E");
            onScannerRfidcode("114A414D335754536534F5709000004F");
            onScannerRfidcode("114A414D335754536534F57090000050");
            onScannerRfidcode("114A414D335754536534F57090000051");
        }
    }

    /**
     * With showEnter, the text has two lines: entered, then inspected. For example, (true, 10, 8)
     * formats 10 and 8 through DefCommon.formatDecimal. Without it, only the inspected line is
     * shown.
     */
    private String convertSummaryFormat(boolean showEnter, int qtyEnter, int qtyInsp) {
        if (showEnter) {
            return String.format("입고: %s\n검수: %s", DefCommon.formatDecimal(qtyEnter), DefCommon.formatDecimal(qtyInsp));
        } else {
            return String.format("검수: %s", DefCommon.formatDecimal(qtyInsp));
        }
    }

    /**
     * The entered count is the total of expected codes, and the inspected count totals
     * Product::sizeCodes. Placeholder codes count the same as RFID codes, so non-RFID products
     * contribute their quantities.
     */
    protected void setCountView() {
        boolean showEnterCount = mTfWmsEnter.getVisibility() == View.VISIBLE || mUseBox;
        int enterCount = mProductList.sum((item) -> item.INFO.CODES.size());
        int inspectionCount = mProductList.sum(Product::sizeCodes);
        mCountTextView.setText(convertSummaryFormat(showEnterCount, enterCount, inspectionCount));
    }

    /**
     * Replaces the working list with the server's scheduled work. Products sharing style, colour
     * and size are merged. applySearchBoxFinally then plays the sound, sets the buttons and
     * redraws.
     */
    protected void searchScheduleEnterWork(String DT_ORDER, String NO_ORDER) {
        mRxDataManager.wms_enter_getScheduleEnterWork(DT_ORDER, NO_ORDER, this.NO_ORDER)
                .subscribe(new NetworkObserver<WmsEnter<UsList<Scs<TargetAndInspUids>>>>(root) {
                    @Override
                    protected void onHandleSuccess(WmsEnter<UsList<Scs<TargetAndInspUids>>> row) {
                        mProductList.clear();
                        mWmsEnter = row;

                        Product<Info_Codes> product;
                        for (Scs<TargetAndInspUids> child : row.INFO) {
                            product = mProductList.find((item) -> StringUtils.equals(item.style, child.CD_STYLE)
                                    && StringUtils.equals(item.color, child.CD_COLOR)
                                    && StringUtils.equals(item.size, child.CD_SIZE));
                            if (product == null) {
                                product = new Product<Info_Codes>(child);
                                product.INFO = new Info_Codes();
                                mProductList.add(product);
                            }
                            // Inspected UIDs become scanned codes and qty. Expected UIDs are
                            // appended to INFO.CODES, so a merged product accumulates both.
                            product.getCodes().addAll(child.INFO.INSP_UIDS);
                            product.qty = child.INFO.INSP_UIDS.size();

                            product.INFO.CODES.addAll(child.INFO.TARGET_UIDS);
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        applySearchBoxFinally();
                    }
                });
    }

    /**
     * The supplier, order number and order fields are always filled on success. Products are built
     * here only when the box field is hidden, and they are added to mProductList without clearing
     * it first.
     */
    protected void searchSchedule(String DT_ORDER, String NO_ORDER, CDS cds) {
        mRxDataManager.wms_enter_getSchedule(DT_ORDER, NO_ORDER)
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray row) {
                        mTfSupplier.setCDSColon(cds);
                        mTfWmsEnter.setText(NO_ORDER);
                        Form_Wms_EnterInspection_BoxWork.this.DT_ORDER = DT_ORDER;
                        Form_Wms_EnterInspection_BoxWork.this.NO_ORDER = NO_ORDER;

                        if (mTfBoxNumber.getVisibility() == View.GONE) {
                            // A fresh header with YN_EXIST false lets validateSave accept a
                            // transmit even though no box was loaded.
                            mWmsEnter = new WmsEnter<>();
                            mWmsEnter.YN_EXIST = false;

                            Product<Info_Codes> product;
                            int qty;
                            for (JsonElement element : row) {
                                product = new Product<Info_Codes>(element);
                                product.seq = DefRest.getString(element, "DS_BOXID");
                                product.INFO = new Info_Codes();
                                // The expected count becomes placeholder codes, so QT_TARGET 3
                                // gives INFO.CODES "1","2","3". The box id goes into product.seq.
                                qty = DefRest.getInt(element, "QT_TARGET");
                                for (int i = 1; i <= qty; i++) {
                                    product.INFO.CODES.add(i + "");
                                }
                                mProductList.add(product);
                            }
                            mListView.reDraw();
                        }
                        setCountView();
                    }
                });
    }

    protected void searchBox(String barcode) {
        // Resetting first sets mWmsEnter to null. If the request finishes without reaching
        // applySearchBoxSuccess, applySearchBoxFinally therefore plays the fail sound and leaves
        // the screen cleared.
        onCustomerDepartChanged();
        mRxDataManager.wms_enter_searchBox(barcode).subscribe(new NetworkObserver<WmsEnter<UsList<Scs<TargetAndInspUids>>>>(root) {
            @Override
            protected void onHandleSuccess(WmsEnter<UsList<Scs<TargetAndInspUids>>> wmsEnter) {
                applySearchBoxSuccess(wmsEnter);
            }

            @Override
            protected void onHandleFinal() {
                applySearchBoxFinally();
            }
        });
    }

    protected void applySearchBoxFinally() {
        // A loaded box is the success test. Transmit is enabled only for boxes not yet worked, and
        // delete only for ones already worked. The mode switch to RFID readies the scanner for
        // item tags.
        boolean isSuccess = mWmsEnter != null;
        ScannerHelper.playSound(isSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
        if (isSuccess) {
            mBtnTrans.setEnabled(!mWmsEnter.YN_EXIST);
            mBtnDelete.setEnabled(mWmsEnter.YN_EXIST);
            mListView.reDraw();
            setCountView();

            if (ScannerHelper.getMode() == MODE.BARCODE) {
                ScannerHelper.Stop();
                ScannerHelper.SetMode(MODE.RFID);
            }
        }
    }

    /**
     * Fills mProductList from a searched box, merging by style, colour and size. RFID boxes use
     * real UIDs for both expected and inspected codes. Other boxes use numeric placeholders that
     * start at "0", unlike the "1"-based placeholders elsewhere.
     */
    protected final void applySearchBoxSuccess(WmsEnter<UsList<Scs<TargetAndInspUids>>> row) {
        mWmsEnter = row;
        NO_ORDER = mWmsEnter.NO_ORDER;

        Product<Info_Codes> product;
        for (Scs<TargetAndInspUids> child : row.INFO) {
            product = mProductList.find((item) -> StringUtils.equals(item.style, child.CD_STYLE)
                    && StringUtils.equals(item.color, child.CD_COLOR)
                    && StringUtils.equals(item.size, child.CD_SIZE));
            if (product == null) {
                product = new Product<Info_Codes>(child);
                product.INFO = new Info_Codes();
                mProductList.add(product);
            }
            if (mWmsEnter.YN_RFIDBOX) {
                product.getCodes().addAll(child.INFO.INSP_UIDS);
                product.qty = child.INFO.INSP_UIDS.size();

                product.INFO.CODES.addAll(child.INFO.TARGET_UIDS);
            } else {
                // Example for a non-RFID box with TARGET_QTY 3 and INSP_QTY 2. If it was already
                // worked, INFO.CODES is "0","1","2", codes are "0","1" and qty is 2. If not worked
                // and mIsNonRfidSetQty is on, qty is 3 and the codes copy all three expected
                // placeholders.
                for (int i = 0; i < child.INFO.TARGET_QTY; i++) {
                    product.INFO.CODES.add(i + "");
                }
                product.qty = row.YN_EXIST || !mIsNonRfidSetQty ? child.INFO.INSP_QTY : child.INFO.TARGET_QTY;
                // For an unworked box with mIsNonRfidSetQty off, qty takes INSP_QTY while no codes
                // are added.
                if (!row.YN_EXIST) {
                    if (mIsNonRfidSetQty) {
                        product.getCodes().addAll(product.INFO.CODES);
                    }
                } else {
                    for (int i = 0; i < child.INFO.INSP_QTY; i++) {
                        product.getCodes().add(i + "");
                    }
                }
            }
        }

        // Header fields come from mWmsEnter. The order number is written only when its field is
        // shown, and the box id is always written.
        mTfSupplier.setCDSColon(new CDS(mWmsEnter.CD_SUPPLIER, mWmsEnter.DS_SUPPLIER));
        if (mTfWmsEnter.getVisibility() == View.VISIBLE) mTfWmsEnter.setText(mWmsEnter.NO_ORDER);
        mTfBoxNumber.setText(mWmsEnter.BOX_ID);
    }

    protected void validateSave() {
        // Collects every "MOB_W" option plus OPT_W0003 (force apply) and OPT_W0020 (quantity
        // rules). A null result means no options are stored, and the user is asked to log in
        // again.
        UsList<AppMenuOptions> oList = DefPref.APP_MENU_OPTIONS.get().findAll((o) -> StringUtils.startsWith(o.CD_OPTION, "MOB_W")
                || StringUtils.equalsAny(o.CD_OPTION, "OPT_W0003", "OPT_W0020"));
        if (oList == null) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();
            return;
        }
        AppMenuOptions oMissApply = oList.find((o) -> StringUtils.equals(o.CD_OPTION, "OPT_W0020"));
        AppMenuOptions oForceApply = oList.find((o) -> StringUtils.equals(o.CD_OPTION, "OPT_W0003"));
        boolean isForceApplyMode = oForceApply != null && StringUtils.equals(oForceApply.DS_VALUE1, "Y");
        String notice = null;
        // Blocking checks run in order: no box loaded, box already worked, nothing inspected. Any
        // of these stops here with no force option.
        if (mWmsEnter == null) notice = "입고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        else if (mWmsEnter.YN_EXIST) notice = "이미 작업된 입고 자료는 전송할 수 없습니다.";
        else if (mProductList.sizeOfCode() == 0) notice = "검수내역이 없습니다.";

        if (!StringUtils.isBlank(notice)) {
            toastOrDlgShowWithSound(true, true, notice);
            return;
        }

        // Only the first failing quantity rule sets the notice. DS_VALUE1 "N" rejects any product
        // with no codes or codes differing from expected. DS_VALUE2 "N" rejects shortfalls, for
        // example 5 expected against 3 inspected. DS_VALUE3 "N" rejects surpluses.
        if (oMissApply != null && StringUtils.equals(oMissApply.DS_VALUE1, "N") && mProductList.find((item) -> item.getCodes().size() == 0
                || item.getCodes().size() != (item.INFO == null ? 0 : item.INFO.CODES.size())) != null) {
            notice = "입고 대비 검수 수량이 상이한 상품이 존재합니다.";
        } else if (oMissApply != null && StringUtils.equals(oMissApply.DS_VALUE2, "N")
                && mProductList.find((item) -> item.INFO.CODES.size() > item.sizeCodes()) != null) {
            notice = "미입된 상품이 존재합니다.";
        } else if (oMissApply != null && StringUtils.equals(oMissApply.DS_VALUE3, "N") && mProductList.find((item) -> item.INFO.CODES.size() < item.sizeCodes()) != null) {
            notice = "과입된 상품이 존재합니다.";
        } else {
            // Reached only when no quantity rule fired. The notice is set as soon as any two
            // products differ in style or colour.
            for (Product item : mProductList) {
                if (mProductList.find((prod) -> !StringUtils.equals(prod.style, item.style)
                        || !StringUtils.equals(prod.color, item.color)) != null
                ) {
                    notice = "타스타일 혹은 다른 색상의 상품이 존재합니다.";
                    break;
                }
            }
        }

        // In force mode, a quantity or mix notice becomes a confirmation whose positive action
        // runs save(true). Otherwise the notice is only shown. With no notice, the data is saved
        // normally.
        if (!StringUtils.isBlank(notice)) {
            if (isForceApplyMode)
                toastOrDlgShowWithSound(true, true, true
                        , String.format("%s\n%s", notice, "강제확정 하시겠습니까?")
                        , () -> save(true));
            else toastOrDlgShowWithSound(true, true, true, notice);
        } else save(false);
    }

    /**
     * Builds the transmit payload from the form and the working list. It relies on mWmsEnter being
     * non-null, which validateSave checks, and it copies YN_RFIDBOX from the loaded box.
     */
    protected void save(boolean isForceApply) {
        WmsEnter<UsList<Scs<UsList<String>>>> data = new WmsEnter<>();
        data.YN_EXIST = false;
        data.DT_RFIDENT = mDvEnter.getDateText();
        // Hidden fields send empty strings, so an order number left from a search is not sent
        // while the order field is hidden.
        data.BOX_ID = mTfBoxNumber.getVisibility() == View.GONE ? "" : mTfBoxNumber.getText();
        data.NO_ORDER = mTfWmsEnter.getVisibility() == View.GONE ? "" : NO_ORDER;
        data.CD_SUPPLIER = mTfSupplier.getCDS().getCode();
        data.TP_WORK = mManualRegister ? "2" : "1";
        data.YN_RFIDBOX = mWmsEnter.YN_RFIDBOX;
        if (isForceApply) data.YN_CONFIRM = "Y";

        data.INFO = new UsList<>();
        Scs<UsList<String>> child;
        for (Product item : mProductList) {
            child = new Scs<>(item.style, item.color, item.size, new UsList<>());
            // RFID boxes send every inspected code. Other boxes send the qty as a single string,
            // so qty 4 becomes ["4"].
            if (data.YN_RFIDBOX) child.INFO.addAll(item.getCodes());
            else child.INFO.add(item.qty + "");
            data.INFO.add(child);
        }

        mRxDataManager.wms_enter_postTrans(data).subscribe(new NetworkObserver<Info_Apply<WmsEnter<UsList<Scs<UsList<String>>>>>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<WmsEnter<UsList<Scs<UsList<String>>>>> apply) {
                // On success the screen resets for the next box. On failure with INFO.YN_CONFIRM
                // "Y", the user may resend forced. Declining, or any other failure, shows the
                // server message in a wide one-column list dialog.
                ScannerHelper.playSound(apply.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                if (apply.YN_APPLY) {
                    toastOrDlgShowWithSound(false, false, apply.DS_MSG);
                    onCustomerDepartChanged();
                } else {
                    if (StringUtils.equals(apply.INFO.YN_CONFIRM, "Y")) {
                        toastOrDlgShowWithSound(true, true
                                , "강제확정으로 전송 하시겠습니까?"
                                , () -> save(true), () -> {
                                    toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
                                    UsDlgListView.build(root, (dlg, listView) -> {
                                                listView.setAdapter((adapter) -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.DS_REMARK).setText(apply.DS_MSG);
                                                row.setErrorBackgroundColor();
                                                listView.notifyDataSetChanged();
                                            })
                                            .setTitle(R.string.dlg_title_trans_result)
                                            .removeNegativeButton()
                                            .show();
                                }
                        );
                    } else {
                        toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
                        UsDlgListView.build(root, (dlg, listView) -> {
                                    listView.setAdapter((adapter) -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.DS_REMARK).setText(apply.DS_MSG);
                                    row.setErrorBackgroundColor();
                                    listView.notifyDataSetChanged();
                                })
                                .setTitle(R.string.dlg_title_trans_result)
                                .removeNegativeButton()
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Mirrors validateSave: deletion needs inspection rows and a loaded box that the server
     * already reports as worked.
     */
    protected void validateDelete() {
        String notice = null;
        if (mProductList.size() == 0) {
            notice = "검수내역이 없습니다.";
        } else if (mWmsEnter == null) {
            notice = "입고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (!mWmsEnter.YN_EXIST) {
            notice = "작업 되지 않은 입고 자료는 삭제할 수 없습니다.";
        }

        if (!StringUtils.isBlank(notice)) toastOrDlgShowWithSound(true, true, notice);
        else delete();
    }

    protected void delete() {
        // Sends the loaded header as-is. A null reply plays the fail sound and stops, and only an
        // applied cancel resets the screen.
        mRxDataManager.wms_enter_postCancel(mWmsEnter).subscribe(new NetworkObserver<Info_Apply<Object>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<Object> row) {
                ScannerHelper.playSound(row != null && row.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                if (row == null) return;
                toastOrDlgShowWithSound(false, !row.YN_APPLY, row.DS_MSG);

                if (row.YN_APPLY) {
                    onCustomerDepartChanged();
                }
            }
        });
    }

    /**
     * Adds one accepted RFID read to the matching product by style, colour and size, creating the
     * product when allowed. A code already held is ignored silently, so repeated reads from
     * continuous scanning do not inflate qty. The first accepted read locks the date picker.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid
            , Action.P0 onSuccess) {
        Product product = mProductList.find((item) -> StringUtils.equals(item.style, rfidProduct.style)
                && StringUtils.equals(item.color, rfidProduct.color)
                && StringUtils.equals(item.size, rfidProduct.size));
        if (product == null) {
            // In target-only mode, a tag for a product that is not on the list is dropped without
            // sound.
            if (mIsTargetProdRead) return;
            product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            product.INFO = new Info_Codes();
            mProductList.add(product);
        }

        if (product.containsCode(rfidCodeScanned)) return;
        product.addCode(rfidCodeScanned);
        product.qty++;

        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
        mListView.displayObject(product);
        setCountView();

        if (mDvEnter.isEnabled()) lockComponents(true);
    }

    protected void lockComponents(boolean bLock) {
        // Only the work-date picker is locked; the text fields stay editable.
        mDvEnter.setEnabled(!bLock);
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String textWarning = null;
        if (mTfBoxNumber.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfBoxNumber.getText())) {
            textWarning = "박스번호를 스캔해주세요.";
        } else if (mWmsEnter == null) {
            textWarning = "패킹 박스 정보가 없습니다.\n박스번호를 다시 스캔해주세요.";
        }
        if (!StringUtils.isBlank(textWarning)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, textWarning);
            return false;
        }
        return true;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        if (mTfLocation.getVisibility() == View.GONE) {
            if (mProductList.size() > 0)
                UsMaterialDlgSimple.build(root, () -> searchBox(barcode))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
            else searchBox(barcode);
        } else if (mTfBoxNumber.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(mTfSupplier.getText())) {
                searchBox(barcode);
            } else if (mIsLocationScanAble && StringUtils.isBlank(mTfLocation.getText())) {
                mTfLocation.setText(barcode);
            } else if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> searchBox(barcode))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
            }
        }
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {
    }
}
