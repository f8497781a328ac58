/*
 * Runs an online return inspection screen, where the operator loads a return bill by a waybill
 * number that is typed, scanned or picked from a date-range search dialog. The inspected items are
 * gathered in mProductList, keyed by style, color and size. Barcode scans add one unit at a time.
 * Tags accepted by onBeforeRfidCodeValidate reach onPassScannerRfidCode, which adds each tag code
 * as one unit, and a product keeps the RFID or non-RFID kind it was created with. Two list
 * adapters, switched by the radio group, draw the same list per product or per tag, and the trans
 * and delete buttons post or cancel the work and reset the screen through onCustomerDepartChanged
 * on success.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.model.Wms.WmsReturn;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_online_return_insp)
public class Form_Wms_Online_ReturnInsp extends AbstAnnotationSubMenuFragment
{
    /**
     * Holds the waybill number; while it is blank or focused, a scanned barcode is treated as a
     * waybill to search rather than as a product.
     */
    @ViewById(R.id.tfWaybill)
    private UsTextField mTfWaybill;
    /**
     * Bill date: set to today on reset, set to the gate date when a bill is loaded, and read as
     * DT_RFID when sending.
     */
    @ViewById(R.id.dpBill)
    private UsDatePicker mDpBill;

    /**
     * Its checked id, R.id.rbStyle or R.id.rbRfid, picks which list adapter is shown.
     */
    @ViewById(R.id.rgType)
    private UsRadioGroup mRgType;
    @ViewById(R.id.tfProduct)
    private UsTextField mTfProduct;
    @ViewById(R.id.listView)
    private UsListView mListView;

    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;

    /**
     * Working set shared by both adapters, the counter and the send call; each add path searches
     * it first, so entries stay unique by style, color and size.
     */
    protected ProductList<Info_WmsReturnQty> mProductList = new ProductList<>();
    protected Button mBtnTrans;
    protected Button mBtnDelete;
    /**
     * Bill built by searchBill, or null after a reset; its YN_EXIST flag blocks edits, and
     * delete() sends this object to the cancel call.
     */
    protected WmsReturn mWmsReturn;

    @Override
    protected void onExpandInquiryCondition(boolean contract)
    {
        // A true contract collapses the inquiry condition panel, and false expands it.
        if (contract) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    @Override
    protected void onTouchSubscribeEvent()
    {
        // A null mDpBill means the views are not bound yet, so the text fields below can't be used
        // either.
        if (mDpBill == null) return;

        // Only one field is released per touch, and the product field is checked before the
        // waybill field.
        if (mTfProduct.isFocused())
        {
            mTfProduct.hideSoftInputAndClearFocus();
        }
        else if (mTfWaybill.isFocused())
        {
            mTfWaybill.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection()
    {
        // Returns the live working list itself, so whatever uses it sees later adds and removals.
        return mProductList;
    }

    @Override
    public boolean initializeScanner(boolean connected)
    {
        super.initializeScanner(connected);

        // Sets the scanner up with this screen's option and the project's default filter, then
        // turns on continuous reading; true is returned whatever connected was.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onAfterViews(View view)
    {
        // The clear button is tied to the condition that the list is not empty.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        // Sending needs at least one line and a confirmation, then validateTrans, which also
        // refuses a list whose quantities add up to zero.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            if (mProductList.size() == 0)
            {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
            else
            {
                UsMaterialDlgSimple.build(root, () -> {
                    if (validateTrans())
                    {
                        trans();
                    }
                }).setNegativeButton().setMsg(R.string.msg_confirm_trans).show();
            }

        });
        // Delete asks for confirmation first; validateDelete then also requires a bill loaded by
        // searchBill.
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            if (mProductList.size() == 0)
            {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
            else
            {
                UsMaterialDlgSimple.build(root, () -> {
                    validateDelete();
                }).setNegativeButton().setMsg(R.string.msg_confim_delete).show();
            }
        });
        setBottomButtonToClose(mProductList);

        // Enter loads the typed bill, and with work already in the list reSearchBill asks first;
        // input that is blank after trimming is ignored.
        mTfWaybill.setOnKeyEnterDownListener(s -> {
            if (!StringUtils.isEmpty(s.trim()))
            {
                if (mProductList.size() > 0)
                {
                    reSearchBill(s);
                }
                else
                {
                    searchBill(s);
                }
            }
        });
        // The right icon opens a dialog that lists inspected bills for a date range; choosing one
        // loads it by its waybill column.
        mTfWaybill.setOnRightIconClickListener(v -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener()
        {
            UsDatePicker datePicker;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView)
            {
                datePicker = dialog.addView(UsDatePicker.class);
                // Range mode gives a from and to date, and the side button sends that pair to the
                // box-list search.
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                datePicker.setTitle(R.string.common_inspect_date);
                datePicker.setTitleWeight(0.2F);
                datePicker.useSideButton(true);
                datePicker.setOnButtonClickListener(v -> {
                    mRxDataManager.wms_onlineReturn_searchBoxList(datePicker.getFromDateText(), datePicker.getToDateText())
                            .subscribe(new NetworkObserver<JsonArray>(root)
                            {
                                @Override
                                protected void onHandleSuccess(JsonArray response)
                                {
                                    // Clearing first keeps repeated searches from stacking rows;
                                    // each element becomes one row, with the whole JSON element
                                    // kept as its tag.
                                    listView.clear();
                                    for (JsonElement element : response)
                                    {
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(element, "DT_BILL"));
                                        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(element, "CD_BILL"));
                                        row.cell(DefHeader.CD_WAYBILL).setText(DefRest.getString(element, "NO_WAYBILL"));
                                        // The customer columns are filled from the warehouse
                                        // fields, matching the warehouse titles given to those
                                        // headers below.
                                        row.cell(DefHeader.CD_CUSTOMER).setText(DefRest.getString(element, "CD_WAREHOUSE"));
                                        row.cell(DefHeader.DS_CUSTOMER).setText(DefRest.getString(element, "DS_WAREHOUSE"));
                                        row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                                        row.cell(DefHeader.DS_PROD_INFO).setText(DefRest.getString(element, "DS_STYLE"));
                                        row.setTag(element);
                                    }
                                    listView.notifyDataSetChanged();
                                }
                            });
                });
                listView.setAdapter(a ->
                {
                    // The bill column is hidden; row actions read only the waybill column.
                    a.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))
                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_return_bill).setWidth(145).setGravity(Gravity.CENTER).setVisible(false))
                            .addHeader(DefHeader.CD_WAYBILL, Properties.build().setTitleRes(R.string.common_waybill_num).setWidth(160).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_warehouse).setWidth(80))
                            .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_warehouse_name))
                            .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))
                            .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER))
                            .setOnRowLongClickListener(row -> {
                                dialog.dismiss();
                                // A long-press loads the bill by the waybill column, as the
                                // positive button does.
                                if (mProductList.size() > 0)
                                {
                                    reSearchBill(row.cell(DefHeader.CD_WAYBILL).getText());
                                }
                                else
                                {
                                    searchBill(row.cell(DefHeader.CD_WAYBILL).getText());
                                }
                                return true;
                            })

                            .isSelectRow(true);
                });
            }

            @Override
            public void onPositiveBtnClick(UsListView listView)
            {
                // Without a selection only a toast is shown; with one, its waybill is loaded,
                // asking first when the list already has work.
                Row row = listView.getSelectedRow();
                if (row == null)
                {
                    UsToast.show(root, R.string.msg_no_selected);
                }
                else
                {
                    if (mProductList.size() > 0)
                    {
                        reSearchBill(row.cell(DefHeader.CD_WAYBILL).getText());
                    }
                    else
                    {
                        searchBill(row.cell(DefHeader.CD_WAYBILL).getText());
                    }
                }
            }
        }).setTitle(R.string.dialog_title_search_insped_items).show());

        mTfProduct.setOnRightIconClickListener(v -> {
            // An empty field opens the product search directly; otherwise the text goes to
            // existSearchOrAction with onScannerBarcode and a fallback that opens the search and
            // feeds the chosen item in as a scan.
            if (StringUtils.isBlank(mTfProduct.getText()))
            {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            }
            else
            {
                UsFunction.existSearchOrAction(root, mTfProduct.getText(), this::onScannerBarcode, s -> {
                    DefStaticDlg.showSearchProduct(root, s1 -> {
                        onScannerBarcode(s1);
                        mTfProduct.hideSoftInputAndClearFocus();
                    });
                });
            }
        });

        // Starts the counter at zero in the same pattern that notifyCount later fills in.
        mCountTextView.setDefaultText(String.format("검수: %s", 0));
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        // The second button resets all inspected lines after a confirmation, except on a bill
        // loaded from the server.
        mCountTextView.setOnBtn2ClickListener(v -> {
            if (mProductList.size() > 0)
            {
                UsMaterialDlgSimple.build(root, () -> {
                    if (mWmsReturn != null && mWmsReturn.YN_EXIST)
                    {
                        toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                        return;
                    }
                    // Removing through the iterator lets the list be emptied while it is walked;
                    // each product's row is dropped from the view as well.
                    mProductList.forEachIterator((iterator, product) -> {
                        product.qty = 0;
                        iterator.remove();
                        mListView.removeRow(mListView.row(product));
                    });
                    mListView.reDraw();
                    notifyCount();
                }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
            }
        });
        setScannerStatusView(mCountTextView);

        // Product view: one row per product, showing its quantity.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnProductAdapterInitialize<Info_WmsReturnQty>(mProductList)
        {
            @Override
            public void onInitialize(UsListAdapter adapter)
            {
                adapter.addHeader(DefHeader.Index, Properties.build().setWidth(15))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(45))

                        .setOnRowLongClickListener(row -> {
                            // Selects the pressed row before any check, so the user sees which
                            // line is meant.
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();

                            final Product tag = (Product) row.getTag();

                            if (mWmsReturn != null && mWmsReturn.YN_EXIST)
                            {
                                toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                return false;
                            }

                            // The popup returns a new quantity; a product with no code takes the
                            // item's DS_BARCODE, because trans() sends one entry per code and a
                            // product without codes would send nothing.
                            UsCommon.showProductModifyPopup(root, tag, tag.qty, (qty, item) -> {
                                if (tag.getCodes().size() == 0) tag.addCode(DefRest.getString(item, "DS_BARCODE"));

                                tag.qty = qty;
                                // A quantity of zero drops the line, and any other value just
                                // redraws its row.
                                if (tag.qty == 0)
                                {
                                    mProductList.remove(tag);
                                    mListView.reDraw();
                                }
                                else
                                {
                                    mListView.displayObject(tag);
                                }
                                mListView.notifyDataSetChanged();
                                notifyCount();
                            }, () -> {
                                UsMaterialDlgSimple.build(root, () -> {
                                    mProductList.remove(tag);
                                    mListView.reDraw();
                                    notifyCount();
                                }).setMsg(R.string.msg_confirm_delete_selected_line).setPositiveButtonListener(R.string.common_delete).setNegativeButton().show();
                            });
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);

            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_WmsReturnQty> product)
            {
                // Reuses the row already tagged with this product, so a repeat display only
                // refreshes the quantity cell.
                Row row = adapter.row(product);
                if (row == null)
                {
                    row = adapter.newRow();
                    // Example: style ABC, color 01 and size 95 show as ABC-01-95.
                    row.cell(DefHeader.CD_PROD).setText(product.style + "-" + product.color + "-" + product.size);
                    row.setTag(product);
                }
                row.cell(DefHeader.QT_INSP).setIntText(product.qty);

                notifyCount();
            }
        });
        // Tag view: one row per 32-character code, with the code string itself as the row tag.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnProductAdapterInitialize<Info_WmsReturnQty>(mProductList)
        {
            @Override
            public void onInitialize(UsListAdapter adapter)
            {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);

                            UsMaterialDlgSimple.build(root, () -> {

                                // The row tag is the code, so its owner is found by code; one unit
                                // comes off per removed tag, and the product goes once it has no
                                // codes or no quantity left.
                                final String rfidCode = row.getTag().toString();
                                final Product product = mProductList.find(product1 -> product1.getCodes().contains(rfidCode));
                                // A code that no product holds any more leaves the list unchanged.
                                if (product == null) return;

                                product.getCodes().remove(rfidCode);
                                product.qty -= 1;
                                if (product.getCodes().size() == 0 || product.qty == 0)
                                {
                                    mProductList.remove(product);
                                }

                                mListView.reDraw();
                                notifyCount();
                            }).setMsg(R.string.msg_confirm_delete_selected_line).setPositiveButtonListener(R.string.common_delete).setNegativeButton().show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_WmsReturnQty> product)
            {
                for (String code : product.getCodes())
                {
                    // Codes of any other length, such as barcodes, are skipped, and codes already
                    // shown aren't added again; a product holding one barcode and two tags gives
                    // two rows.
                    if (code.length() != 32 || adapter.row(code) != null) continue;

                    Row row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                    row.setTag(code);

                }

                notifyCount();
            }
        });
        // Switches the list view to the adapter registered under the checked radio id.
        mRgType.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));

        // Runs the reset once, so date, buttons and lists start in their empty state.
        onCustomerDepartChanged();
    }

    @Override
    protected void restoreState(JsonObject savedState)
    {
        // 복원 불가
    }

    @Override
    protected boolean saveState(JsonObject outState)
    {
        // 복원 불가
        return false;
    }

    private void scanTestRfidCodes(View view)
    {
        onScannerRfidcode("4A414B37575750343143483033320086");
        onScannerRfidcode("4A414B37575750343143483033320087");
        onScannerRfidcode("4A414B37575750343143483033320088");
        onScannerRfidcode("4A414B37575750343143483033320089");
        onScannerRfidcode("114A414D34575357846424BF02000081");
        onScannerRfidcode("114A414D34575357846424BF02000082");
        onScannerRfidcode("114A414D34575357846424BF02000085");
        onScannerRfidcode("114A414D34575357846424BF02000086");
    }

    @Override
    public void onCustomerDepartChanged()
    {
        // Resets the whole screen: blank waybill, today's date, both buttons enabled, no loaded
        // bill and empty lists.
        mTfWaybill.setText("");
        mDpBill.setToday();
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mWmsReturn = null;
        clearBill();
    }

    private void clearBill()
    {
        // Clears the data and both views together, so neither the rows nor the counter keep stale
        // items.
        mProductList.clear();
        mListView.clear();
        mCountTextView.clear();
    }

    private void notifyCount()
    {
        // Rewrites the counter from the list's sizeOfQty, formatted by DefCommon.formatDecimal, in
        // the same pattern as the default text.
        mCountTextView.setText(String.format("검수: %s", DefCommon.formatDecimal(mProductList.sizeOfQty())));
    }

    final void reSearchBill(String waybillNumber)
    {
        // Only the confirm path calls searchBill, so unsent work survives a cancel.
        UsMaterialDlgSimple.build(root, () -> {
            searchBill(waybillNumber);
        }).setNegativeButton().setMsg(getString(R.string.msg_working_data_exist_confirm_search, waybillNumber)).show();
    }

    final void searchBill(String waybillNumber)
    {
        // Loads a return bill by waybill number and rebuilds the working list from the response
        // lines.
        mRxDataManager.wms_onlineReturn_searchBox(waybillNumber).subscribe(new NetworkObserver<JsonArray>(root)
        {
            @Override
            protected void onHandleSuccess(JsonArray response)
            {
                // Resetting first keeps the new bill's lines from mixing with earlier work, and it
                // also clears mWmsReturn before it is rebuilt.
                onCustomerDepartChanged();

                mWmsReturn = new WmsReturn<>();
                // The waybill, gate date and warehouse come from the first response element only.
                mWmsReturn.CD_BILL = DefRest.getString(response.get(0), "NO_WAYBILL");
                mWmsReturn.DT_RFID = DefRest.getString(response.get(0), "DT_GATE");
                mWmsReturn.CD_CUSTOMER = DefRest.getString(response.get(0), "CD_WAREHOUSE");
                // Marks the bill as already sent, which is what disables sending below and blocks
                // the edit paths that check YN_EXIST.
                mWmsReturn.YN_EXIST = true;
                mWmsReturn.INFO = new UsList<>();

                for (JsonElement element : response)
                {
                    final String style = DefRest.getString(element, "CD_STYLE");
                    final String color = DefRest.getString(element, "CD_COLOR");
                    final String size = DefRest.getString(element, "CD_SIZE");

                    // Lines are merged by style, color and size: two lines of one product with
                    // QT_GATE 2 and 3 become one product with qty 5 and both CD_RFIDUID codes.
                    Product product = mProductList.find(product1 -> StringUtils.equals(product1.style, style) && StringUtils.equals(product1.color, color) && StringUtils.equals(product1.size, size));

                    if (product == null)
                    {
                        // The RFID flag is taken from the first line seen for each product.
                        product = new Product(style, color, size);
                        product.INFO = new Info_WmsReturnQty();
                        ((Info_WmsReturnQty) product.INFO).YN_RFID = DefRest.getBool(element, "YN_RFID");
                        mProductList.add(product);
                    }

                    product.addCode(DefRest.getString(element, "CD_RFIDUID"));
                    product.qty += DefRest.getInt(element, "QT_GATE");
                }

                if (mWmsReturn.YN_EXIST)
                {
                    mDpBill.setDate(mWmsReturn.DT_RFID);
                    mBtnTrans.setEnabled(false);
                    mBtnDelete.setEnabled(true);
                }
                mTfWaybill.setText(mWmsReturn.CD_BILL);

                // After loading, a scanner in barcode mode is stopped and switched to RFID, so the
                // next reads collect tags.
                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                if (ScannerHelper.getMode() == MODE.BARCODE)
                {
                    ScannerHelper.Stop();
                    ScannerHelper.SetMode(MODE.RFID);
                }
                mListView.reDraw();
                notifyCount();
            }

            @Override
            public void onError(Throwable e)
            {
                // An empty result is not shown as an error: the typed waybill stays in the field
                // and the observer completes without loading anything.
                if (e instanceof RxUtil.NoSuchDataException)
                {
                    mTfWaybill.setText(waybillNumber);
                    super.onComplete();
                }
                else
                    super.onError(e);
            }
        });
    }

    private boolean validateTrans()
    {
        String errorMsg = null;
        // Tests the list's sizeOfQty rather than the number of lines.
        if (mProductList.sizeOfQty() == 0) errorMsg = "검수내역이 없습니다.";

        if (!StringUtils.isEmpty(errorMsg)) toastOrDlgShowWithSound(true, true, errorMsg);
        return StringUtils.isEmpty(errorMsg);
    }

    private void trans()
    {
        // The request is built from the screen rather than from mWmsReturn: the picker date, the
        // waybill text and the configured customer.
        WmsReturn wmsReturn = new WmsReturn<>();
        wmsReturn.DT_RFID = mDpBill.getDateText();
        wmsReturn.CD_BILL = mTfWaybill.getText();
        wmsReturn.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
        wmsReturn.INFO = new UsList<>();
        for (Product<Info_WmsReturnQty> product : mProductList)
        {
            for (String code : product.getCodes())
            {
                // One single-entry map per code: a 32-character tag counts 1, and any other code
                // carries the whole qty, so a barcode product with qty 4 sends one map of 4 and a
                // product with two tags sends two maps of 1.
                final Map map = new Hashtable();
                map.put(code, code.length() != 32 ? product.qty : 1);
                ((UsList) wmsReturn.INFO).add(map);
            }
        }

        mRxDataManager.wms_onlineReturn_postTrans(wmsReturn).subscribe(new NetworkObserver<Info_Apply<WmsReturn<Object>>>(root)
        {
            @Override
            protected void onHandleSuccess(Info_Apply<WmsReturn<Object>> response)
            {
                // A refused send shows the server message in a one-row error list and keeps the
                // work on screen.
                if (!response.YN_APPLY)
                {
                    UsDlgListView.build(root, (dialog, listView) -> {
                        listView.setAdapter(a -> a.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));

                        Row row = listView.newRow();
                        row.cell(DefHeader.DS_REMARK).setText(response.DS_MSG);
                        row.setErrorBackgroundColor();
                        listView.notifyDataSetChanged();
                    }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                }
                else
                {
                    // With no waybill typed, the message also shows the response's CD_BILL and
                    // TEMP1 values under bill and box labels.
                    if (StringUtils.isBlank(mTfWaybill.getText()))
                    {
                        toastOrDlgShowWithSound(false, true, String.format(
                                "%s\n전표번호: %s\n박스번호: %s",
                                response.DS_MSG,
                                response.INFO.CD_BILL,
                                response.INFO.TEMP1
                        ));
                    }
                    else
                    {
                        toastOrDlgShowWithSound(false, false, response.DS_MSG);
                    }
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    // Success resets the screen for the next bill.
                    onCustomerDepartChanged();
                }
            }
        });
    }

    private void validateDelete()
    {
        String errorMsg = "";

        // Cancelling needs a bill loaded through searchBill; work scanned without one can't be
        // deleted here.
        if (mWmsReturn == null || mProductList.size() == 0)
        {
            errorMsg = "검수내역이 없습니다.";
        }

        if (!StringUtils.isBlank(errorMsg)) toastOrDlgShowWithSound(false, false, errorMsg);
        else delete();
    }

    private void delete()
    {
        mRxDataManager.wms_onlineReturn_postCancel(mWmsReturn).subscribe(new NetworkObserver<Info_Apply<String>>(root)
        {
            @Override
            protected void onHandleSuccess(Info_Apply<String> response)
            {
                // A null response plays the fail sound and stops there.
                ScannerHelper.playSound(response != null && response.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);

                if (response == null) return;
                // The message takes the error style only when the cancel was refused, and only
                // success clears the screen.
                toastOrDlgShowWithSound(false, !response.YN_APPLY, response.DS_MSG);
                if (response.YN_APPLY)
                {
                    onCustomerDepartChanged();
                }
            }
        });
    }

    private boolean scanCheck(String barcode)
    {
        // A non-blank scan with no waybill set passes at once, since it will become a bill search;
        // otherwise a loaded sent bill refuses it, and any refusal stops the scanner and shows the
        // message.
        String errorMsg = StringUtils.isBlank(barcode) ? "바코드가 스캔되지 않았습니다." : "";

        if (StringUtils.isBlank(errorMsg) && StringUtils.isBlank(mTfWaybill.getText()))
        {
            return true;
        }

        if (StringUtils.isBlank(errorMsg) && mWmsReturn != null && mWmsReturn.YN_EXIST)
        {
            errorMsg = "전송된 전표는 작업할 수 없습니다.";
        }

        if (!StringUtils.isBlank(errorMsg))
        {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    public void onScannerBarcode(String barcode)
    {
        if (!scanCheck(barcode)) return;

        // A focused or empty waybill field makes the scan a waybill: with an empty field it loads
        // that bill, and into a focused field over existing work it asks first.
        if (mTfWaybill.isFocused() || StringUtils.isBlank(mTfWaybill.getText()))
        {
            if (mProductList.sizeOfQty() > 0 && !StringUtils.isBlank(mTfWaybill.getText()))
                reSearchBill(barcode);
            else
                searchBill(barcode);
            return;
        }

        // Parsing runs on the scheduler from RxUtil.applyScheduler; a parse failure shows its
        // message, plays the fail sound and yields an empty product that the success handler
        // drops.
        Observable.fromCallable(() -> Product.convert(Product.Type.BARCODE, barcode))
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(e -> {
                    UsToast.show(root, e.getMessage());
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    return new Product<>(null, null, null);
                })
                .subscribe(new LocalDbObserver<Product<?>>(root)
                {
                    @Override
                    protected void onHandleSuccess(Product<?> scannedProduct)
                    {
                        if (scannedProduct == null || StringUtils.isBlank(scannedProduct.style)) return;

                        // Finds the line with the same style, color and size, or starts a new
                        // non-RFID one.
                        Product product = mProductList.find(product1 -> StringUtils.equals(product1.style, scannedProduct.style) && StringUtils.equals(product1.color, scannedProduct.color) && StringUtils.equals(product1.size, scannedProduct.size));
                        if (product == null)
                        {
                            product = new Product();
                            product.style = scannedProduct.style;
                            product.color = scannedProduct.color;
                            product.size = scannedProduct.size;
                            product.INFO = new Info_WmsReturnQty();
                            ((Info_WmsReturnQty) product.INFO).YN_RFID = false;
                            mProductList.add(product);
                        }
                        else if (((Info_WmsReturnQty) product.INFO).YN_RFID)
                        {
                            // A product counted by tags can't take barcode units, so the scan is
                            // refused and nothing changes.
                            toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                            return;
                        }

                        // Each scan adds one unit, and the first barcode is kept as the product's
                        // only code, which trans() later sends with the full qty.
                        product.qty += 1;
                        if (product.getCodes().size() == 0) product.addCode(barcode);
                        mListView.displayObject(product);
                        notifyCount();
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    }
                });
    }

    @Override
    protected boolean useCheckRfidCodeTable()
    {
        return false;
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid)
    {
        String errorMsg = "";

        // A disabled send button means a sent bill is loaded; otherwise tags whose length isn't 32
        // are dropped without a message.
        if (!mBtnTrans.isEnabled()) errorMsg = "전송된 전표는 작업할 수 없습니다.";
        else if (rfidCodeScanned.length() != 32) return false;

        try
        {
            // The tag is decoded to a product, and its style, color and size joined together are
            // checked by a query; an N answer sets the non-RFID message with the product in
            // brackets.
            Product product = Product.convert(Product.Type.RFID, rfidCodeScanned);
            if (product == null) return false;
            JsonArray array = DefStaticQueryService.CMN.checkIsRfidProduct(new UsList<>(list -> list.add(product.style + product.color + product.size))).execute();
            if (array != null && array.size() > 0)
            {
                if (StringUtils.equals(DefRest.getString(array.get(0), "YN_RFID"), "N"))
                    errorMsg = getString(R.string.msg_non_RFID_product) + "\n[" + product.style + "-" + product.color + "-" + product.size + "]";
            }

        }
        catch (ProductConvertException e)
        {
            // Tags that fail to decode are dropped without a message.
            return false;
        }


        if (!StringUtils.isBlank(errorMsg))
        {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, errorMsg);
        }
        // Accepts only with no error and a code not already in the list, so reading the same tag
        // again adds no second unit.
        return StringUtils.isBlank(errorMsg) && !mProductList.contains(Product.Field.CODE, rfidCodeScanned);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess)
    {
        // Merges by style, color and size like the barcode path, and creates an RFID product when
        // none matches.
        Product product = mProductList.find(p -> StringUtils.equals(p.style, rfidProduct.style) && StringUtils.equals(p.color, rfidProduct.color) && StringUtils.equals(p.size, rfidProduct.size));

        if (product == null)
        {
            product = new Product();
            product.style = rfidProduct.style;
            product.color = rfidProduct.color;
            product.size = rfidProduct.size;
            product.INFO = new Info_WmsReturnQty();
            ((Info_WmsReturnQty) product.INFO).YN_RFID = true;
            mProductList.add(product);
        }
        else if (!((Info_WmsReturnQty) product.INFO).YN_RFID)
        {
            // A product counted by barcode can't take tags, so the scanner stops and the tag is
            // dropped.
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, R.string.msg_non_RFID_product);
            return;
        }

        // Each accepted tag adds its code and one unit, then the row and counter are refreshed.
        product.addCode(rfidCodeScanned);
        product.qty += 1;

        mListView.displayObject(product);
        notifyCount();

        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }
}
