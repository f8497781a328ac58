/*
 * Runs a return-inspection screen: scanned barcodes raise per-product counts in mProductList,
 * which mListView renders against the target quantities of a return order chosen from a
 * local-database search dialog. The scan path resolves each barcode in the background and then
 * increments the matching product on the UI side. Long-pressing a row opens a plus/minus quantity
 * editor. The same shared list is written by save() to the local database as one master plus
 * numbered detail rows, or sent by trans() to the server. After either succeeds, the bill number
 * is added to the dropdown and billClear() resets the screen.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.text.Editable;
import android.text.InputType;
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
import com.ixmenex.bobsangRFID.form.Form_Wms_Return_Barcode_Nepa;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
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
import java.util.Calendar;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/**
 * Reuses the inherited fields and hooks (mProductList, mDropDownBoxNumber, mRgWorkType, checkScan,
 * validateSave and others) and shows its rows in a UsListView instead of the parent's recycler
 * view.
 */
@LayoutById(R.layout.form_wms_return_barcode_pat)
public class Form_Wms_ReturnInspection extends Form_Wms_Return_Barcode_Nepa {

    @Override
    protected boolean useRecyclerView() {
        // Returning false keeps the parent off its recycler-view path, because every redraw in
        // this class goes through mListView.
        return false;
    }

    /**
     * Bound from the layout by the annotation. Every reDraw or displayObject call in this class
     * targets it, so it must be bound before onAfterViews registers its adapter.
     */
    @ViewById(R.id.listView)
    UsListView mListView;

    @Override
    protected void billClear() {
        // Resets the bill selection, text fields, counts and product list, then re-enables both
        // buttons and unlocks components so a new bill can be started.
        mDropDownBoxNumber.setCdsByCode("");
        mTfRemark.setText("");
        mTfBarcode.setText("");
        mCountTextView.clear();
        mProductList.clear();
        mUsRecyclerView.clear();
        mBtnTrans.setEnabled(true);
        mBtnSave.setEnabled(true);
        lockComponents(false);
        mDropDownBoxNumber.setText("");
        // In manual mode with a shop already chosen, the shop-change handler is rerun so that
        // shop-dependent state is rebuilt after the reset.
        if (mRgWorkType.getCheckedId() == R.id.rbManual && mTfShop.getCDS() != null){
            onSelectedShopChanged();
        }
        // The list view is cleared last, after mProductList is emptied, so no row keeps a tag
        // pointing at a removed product.
        mListView.clear();
    }

    @Override
    protected void onAfterViews(View menu) {
        // The parent wires its views first. The lines below then hide the parent's recycler, empty
        // view, transfer and delete buttons, which leaves mListView as the only list.
        super.onAfterViews(menu);

        mUsRecyclerView.setVisibility(View.GONE);
        mRecyclerEmptyView.setVisibility(View.GONE);
        mBtnTrans.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);

        // Bulk apply copies each product's target into its scanned qty, but only where INFO exists
        // and QT_TARGET is positive. For example, target 5 with qty 2 becomes 5, while target 0
        // with qty 3 stays 3.
        mCountTextView.setOnBtn1ClickListener(v -> {
            // The inherited checkScan is called with an empty barcode, and the confirmation dialog
            // opens only when it returns true.
            if (checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                    for (Product<Info_DsStyleQty> product : mProductList) {
                        if (product.INFO != null) {
                            if (product.INFO.QT_TARGET > 0) {
                                product.qty = product.INFO.QT_TARGET;
                            }
                        }
                    }
                    // After the list changes, the rows are redrawn, the totals recomputed and the
                    // lock state re-evaluated, in that order, so the count and locks reflect the
                    // new quantities.
                    mListView.reDraw();

                    setCountText();
                    checkAndLockComponents();
                }).setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });
        // Reset button. In any mode other than order mode, every product is dropped.
        mCountTextView.setOnBtn2ClickListener(v -> {
            if (checkScan("")) {
                UsMaterialDlgSimple.build(root, () -> {
                    // In order mode, rows without INFO or with a negative target are removed. All
                    // remaining rows keep their target but have qty set back to 0.
                    if (mRgWorkType.getCheckedId() != R.id.rbOrder) {
                        mProductList.clear();
                    } else {
                        // forEachIterator hands over the iterator so removal happens through it
                        // while the list is being walked.
                        mProductList.forEachIterator((iterator, product) -> {
                            Info_DsStyleQty info = product.INFO;
                            if (info == null || info.QT_TARGET < 0) {
                                iterator.remove();
                            } else {
                                product.qty = 0;
                            }
                        });
                    }
                    mListView.reDraw();

                    setCountText();
                    checkAndLockComponents();
                }).setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
            }
        });

        // The adapter wraps mProductList directly, so edits to that list appear after reDraw or
        // displayObject. It shows three columns: product code, schedule (target) and performance
        // (qty).
        mListView.setAdapter(new UsListView.OnProductAdapterInitialize<Info_DsStyleQty>(mProductList) {

            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150));
                adapter.addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule));
                adapter.addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_performance));

                // A long press selects the row and opens a quantity editor for the product stored
                // in its tag. Returning true consumes the press.
                adapter.setOnRowLongClickListener(row -> {
                    mListView.setSelectedRow(row);
                    mListView.notifyDataSetChanged();

                    Product<Info_DsStyleQty> tag = (Product<Info_DsStyleQty>) row.getTag();
                    UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT,
                            new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                                // These controls are created once per dialog, with root as
                                // context, when the anonymous listener is built.
                                UsEditText etInspQty = new UsEditText(root);
                                LinearLayout linearLayout;
                                UsThemedButton btnMinus = new UsThemedButton(root);
                                UsThemedButton btnPlus = new UsThemedButton(root);
                                UsTextField tfTargetQty;

                                private int parseInspQty() {
                                    // Commas from number formatting are stripped before parsing,
                                    // and blank text counts as 0. For example, "1,200" becomes
                                    // 1200.
                                    String text = etInspQty.getText().replace(",", "");
                                    return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text.trim());
                                }

                                @Override
                                public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {

                                    tfTargetQty = dlg.addView(UsTextField.class);
                                    tfTargetQty.setTitle("현재 수량");
                                    tfTargetQty.setReadOnly(true);
                                    // The read-only field shows the product code followed by its
                                    // current qty, so the user can compare before and after the
                                    // edit.
                                    tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, tag) +
                                            " : 현재 수량 => " + tag.qty);
                                    tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                    linearLayout = dlg.addView(LinearLayout.class);
                                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    linearLayout.setGravity(Gravity.CENTER);

                                    btnMinus.setWidth(80);
                                    btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    btnMinus.setText(R.string.common_minus);
                                    linearLayout.addView(btnMinus);

                                    etInspQty.setMinimumWidth(200);
                                    etInspQty.setTitleWeight(.3f);
                                    etInspQty.setText(Integer.toString(tag.qty));
                                    etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    etInspQty.setUseNumberFormat(true);
                                    etInspQty.setGravity(Gravity.CENTER);
                                    // The listener detaches itself before rewriting the text
                                    // without commas and reattaches afterwards. Without that, its
                                    // own setText would call it again without end.
                                    etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {

                                        // 입력값에서 콤마를 제거해 다시 설정하고 커서를 끝으로 이동
                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            etInspQty.getEditText().removeTextChangedListener(this);
                                            etInspQty.setText(s.toString().replace(",", ""));
                                            etInspQty.setSelectLast();
                                            etInspQty.addTextChangedListener(this);
                                        }
                                    });
                                    // The 0 to 10000 range matches the plus button's cap below.
                                    etInspQty.setMinMaxValue(0L, 10000L);
                                    linearLayout.addView(etInspQty);

                                    btnPlus.setWidth(80);
                                    btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                    btnPlus.setText(R.string.common_plus);
                                    linearLayout.addView(btnPlus);

                                    btnMinus.setOnClickListener(v -> {
                                        // Minus never goes below 0, so pressing it at 0 leaves the
                                        // value unchanged.
                                        if (parseInspQty() > 0) {
                                            etInspQty.setText(String.valueOf(parseInspQty() - 1));
                                        }
                                    });
                                    btnPlus.setOnClickListener(v -> {
                                        // Plus stops at 10000. For example, 9999 becomes 10000,
                                        // and the next press shows the limit message instead.
                                        if (parseInspQty() < 10000) {
                                            etInspQty.setText(String.valueOf(parseInspQty() + 1));
                                        } else {
                                            toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                        }
                                    });

                                    // The dialog's built-in list is hidden, so only the custom
                                    // controls above are shown.
                                    listView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPositiveButtonClicked(UsListView listView) {
                                    int newQty = Math.max(parseInspQty(), 0);
                                    // A zero qty on a product with no target (INFO null or
                                    // QT_TARGET 0) removes the product entirely. Otherwise the new
                                    // qty is stored, including 0 for a row that has a target. For
                                    // example, target 3 edited to 0 keeps the row showing 0.
                                    if (!(newQty == 0 && (tag.INFO == null || tag.INFO.QT_TARGET == 0))) {
                                        tag.qty = newQty;
                                        // displayObject refreshes only this product's row through
                                        // displayProduct below, instead of redrawing the whole
                                        // list.
                                        mListView.displayObject(tag);
                                        setCountText();
                                    } else {
                                        mProductList.remove(tag);
                                        mListView.reDraw();
                                    }

                                }
                            }).show();
                    return true;
                }).isHaveFooter(true)
                        .isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_DsStyleQty> product) {
                // A row is created only the first time a product is displayed: it gets the code,
                // the target and the product as tag. This step reads product.INFO, so INFO must be
                // set by then, which the scan path does when it creates a product.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();

                    row.cell(DefHeader.CD_PROD).setText((ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product)));
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.QT_TARGET);
                    row.setTag(product);
                }
                // Each display moves the row to the top, selects it and refreshes the qty cell, so
                // the most recently touched product is always listed first.
                adapter.move(row, 0);
                adapter.setSelectedRow(row);
                row.cell(DefHeader.QTY).setIntText(product.qty);
            }
        });

        // The order icon opens a search dialog. Choosing a row closes the dialog and loads that
        // return order.
        mTfOrder.setOnRightIconClickListener(v -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

            LinearLayout linearLayout;
            UsDatePicker datePicker;
            UsTextField tfOrder;
            UsTextField tfShop;

            @Override
            public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                // 60 dp is converted to pixels for the current screen density and used as the
                // maximum height of both text fields.
                int listViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, root.getResources().getDisplayMetrics());

                linearLayout = dlg.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);

                datePicker = new UsDatePicker(root);
                datePicker.setTitle(R.string.text_orddate);
                datePicker.setDayPickCallback(PickType.RANGE_START);
                datePicker.setTitleWeight(.4f);
                Calendar c = Calendar.getInstance();
                // The default start date is two months before today. For example, a search opened
                // on the 15th of a month starts from the 15th two months earlier.
                c.setTime(DefCommon.parseDate(CDS.Type.CODE, DefCommon.getTodayDate("yyyyMMdd")));
                c.add(Calendar.MONTH, -2);
                datePicker.setDateFrom(DefCommon.formatDate(CDS.Type.CODE, c));
                // Every date change reruns the search, as do the order field's icon and Enter key,
                // and each shop selection.
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> search(listView));
                linearLayout.addView(datePicker);

                tfOrder = new UsTextField(root);
                tfOrder.setTitle("지시차수");
                tfOrder.setOriginHint("검색할 지시차수를 입력해주세요.");
                tfOrder.setAllCaps(true);
                tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
                tfOrder.setOnRightIconClickListener(view -> search(listView));
                tfOrder.setOnKeyEnterDownListener(text -> search(listView));
                tfOrder.setMaxHeight(listViewHeight);
                linearLayout.addView(tfOrder);

                tfShop = new UsTextField(root);
                tfShop.setTitle("매장");
                tfShop.setOriginHint("검색할 매장을 선택해주세요.");
                tfShop.setReadOnly(true);
                tfShop.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfShop.setRightIconDrawable(R.drawable.vector_btn_search);
                // The shop field is read-only and can only be filled through the customer search
                // dialog, which then triggers a new search.
                tfShop.setOnRightIconClickListener(view -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, null, cds -> {
                    tfShop.setCDS(cds);
                    search(listView);
                }));
                tfShop.setMaxHeight(listViewHeight);
                linearLayout.addView(tfShop);

                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.YN_COMPLETE)
                        .addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.text_orddate))
                        .addHeader(DefHeader.CD_ORDER, Properties.build().setTitleRes(R.string.text_degree).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.text_order_type).setWidth(85))
                        .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.text_order_type_name).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setTitleRes(R.string.common_warehouse2).setWidth(85))
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(180).setGravity(Gravity.CENTER))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.text_return_qty).setWidth(100))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.text_work_qty).setWidth(100))
                        .isHaveFooter(true)
                        .isSelectRow(true)
                        .isIgnoreNotifyChangedSelectRow(true)
                        .setOnRowSelctedChangeListener((oldRow, newRow) -> {
                            // The dialog closes first. The tag holds the raw JSON of the order row
                            // built in search.
                            dlg.dismiss();
                            JsonElement order = (JsonElement) newRow.getTag();

                            // When products are already loaded or scanned, applyReturnOrder runs
                            // only after the user confirms the warning. With an empty list, it
                            // runs at once.
                            if (mProductList.size() > 0) {
                                toastOrDlgShowWithSound(false, true, "작업중인 데이터가 있습니다.\n확인을 누르시면 초기화됩니다.", () -> {
                                    applyReturnOrder(order);
                                });
                            } else {
                                applyReturnOrder(order);
                            }
                        }));
            }

            private void search(UsListView listView) {
                // The list is cleared before each query. The order text and the shop code (or an
                // empty string when no shop is chosen) are passed along with the date range as
                // filters.
                listView.clear();
                RxLocalDbManager.getInstance(root).getWmsReturnBarcodeOrderListFromTo(datePicker.getFromDateText(), datePicker.getToDateText(), tfOrder.getText(), tfShop.getCDS() == null ? "" : tfShop.getCDS().getCode())
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray s) {
                                int size = s.size();
                                // An empty result shows the not-found message and leaves the list
                                // empty. onHandleFinal still refreshes it.
                                if (size == 0) {
                                    toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
                                    return;
                                }

                                for (JsonElement element : s) {
                                    Row row = listView.newRow();

                                    int qtyTarget = DefRest.getInt(element, "QT_TARGET");
                                    int qty = DefRest.getInt(element, "QTY");

                                    // The status is incomplete when qty is 0, complete when qty
                                    // equals the target, and partial otherwise. For example,
                                    // target 10 with qty 4 is partial, and qty above target is
                                    // also partial.
                                    row.cell(DefHeader.YN_COMPLETE).setText((qty == 0 ? "미완료" : (qtyTarget == qty ? "완료" : "부분완료")));
                                    row.cell(DefHeader.DT_ORDER).setText(element, "DT_ORDER");
                                    row.cell(DefHeader.CD_ORDER).setText(element, "CD_ORDERBILL");
                                    row.cell(DefHeader.TP).setText(element, "TP_RETURN");
                                    row.cell(DefHeader.TP_WORK).setText(element, "DS_RETURN");
                                    row.cell(DefHeader.CD_WAREHOUSE).setText(element, "CD_WAREHOUSE");
                                    row.cell(DefHeader.DS_BOXNUM).setText(element, "NO_WAYBILL");
                                    row.cell(DefHeader.QT_TARGET).setIntText(qtyTarget);
                                    row.cell(DefHeader.QTY).setIntText(qty);
                                    // The raw JSON is kept on the row so the selection listener
                                    // can pass it to applyReturnOrder unchanged.
                                    row.setTag(element);
                                }

                            }

                            @Override
                            protected void onHandleFinal() {
                                super.onHandleFinal();
                                // Refreshing in the final callback repaints the list whether the
                                // query succeeded, came back empty or failed.
                                listView.notifyDataSetChanged();
                            }
                        });

            }
        }).removeNegativeButton()
                .setUnRegistAutoCloseDialog(true)
                .setTitle("반품예정 선택")
                .show());
    }

    @Override
    protected void save(boolean isTransCall, Action.P0 onAction) {
        // The master key is the work date and the selected bill code. YN_TRANS starts as "N", and
        // TP_WORK is "1" in order mode and "2" otherwise.
        final String dtWork = mDtWork.getDateText();
        final String noBill = mDropDownBoxNumber.getSelectedCDS().getCode();
        final WmsReturnMaster master = new WmsReturnMaster(dtWork, noBill);
        master.YN_TRANS = "N";
        master.DS_REMARK = StringUtils.isBlank(mTfRemark.getText()) ? "" : mTfRemark.getText();
        master.TP_WORK = mRgWorkType.getCheckedId() == R.id.rbOrder ? "1" : "2";
        // onMakeSaveMaster lets the inherited code fill any remaining master fields before
        // anything is written.
        onMakeSaveMaster(master);
        // concat subscribes to its sources one after another: the existing rows for this bill are
        // deleted before the master and then the details are inserted. This way a re-save replaces
        // the old records instead of duplicating them.
        Observable.concat(
                delete(false, master),
                Observable.fromCallable(() -> mWmsDao.insertWmsReturnMaster(master)),
                Observable.fromCallable(() -> {
                    List<WmsReturnDetail> details = new ArrayList<>();
                    int no_line = 1;
                    for (Product<Info_DsStyleQty> product : mProductList) {
                        final WmsReturnDetail detail = new WmsReturnDetail();
                        detail.DT_RETURN = dtWork;
                        detail.CD_RETURNBILL = noBill;
                        detail.NO_LINE = no_line++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        // The first barcode of each product is stored, or an empty string when it
                        // has none. QT_ORDER falls back to 0 for products without INFO.
                        detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0);
                        detail.QT_ORDER = product.INFO == null ? 0 : product.INFO.QT_TARGET;
                        detail.QT_RETURN = product.qty;
                        details.add(detail);
                    }
                    return mWmsDao.insertWmsReturnDetails(details);
                })
        ).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {

            // finished counts the emissions from the three concat sources. successCnt adds up each
            // Long result, or each element when the result is a List of Long. Any other result
            // type is counted only in finished.
            int finished = 0;
            int successCnt = 0;

            @Override
            protected void onHandleSuccess(Object result) {
                finished++;
                if (result instanceof List) {
                    for (Long r : (List<Long>) result) {
                        successCnt += r;
                    }
                } else if (result instanceof Long) {
                    successCnt += (Long) result;
                }
            }

            @Override
            protected void onHandleFinal() {
                super.onHandleFinal();
                // Completion requires all three steps to have emitted and a positive total. For a
                // plain save, the bill is added to the dropdown and the screen is cleared. For a
                // save called from trans, the callback runs instead.
                if (successCnt > 0 && finished == 3) {
                    if (!isTransCall) {
                        final CDS cds = mDropDownBoxNumber.getSelectedCDS();
                        UsList<CDS> list = mDropDownBoxNumber.getItems();
                        // The saved bill is added at the front of the dropdown only when it is not
                        // already there, and then the selection is reset.
                        if (list.size() == 0 || !list.contains(item -> StringUtils.equals(item.getCode(), cds.getCode()))) {
                            list.add(0, new CDS(cds.getCode(), cds.getDisplay()));
                            mDropDownBoxNumber.setAdapterItems(list);
                            mDropDownBoxNumber.setCdsByCode("");
                        }
                        toastOrDlgShowWithSound(false, true, String.format("저장이 완료되었습니다.\n전표번호: [%s]", master.CD_RETURNBILL));
                        billClear();
                    } else {
                        if (onAction != null) {
                            onAction.apply();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a failure, the delete for this bill runs again to remove any partially
                // inserted rows. Its result and any error are ignored.
                delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
            }
        });
    }

    @Override
    protected void onSearchWorkBillFinal() {
        // Redrawing here shows the products that the inherited bill search put into mProductList.
        mListView.reDraw();
    }

    @Override
    protected void applyOrderUiComponents(String dtOrder, String cdOrderBill, String noWaybill, String cdWarehouse, String returnType) {
        super.applyOrderUiComponents(dtOrder, cdOrderBill, noWaybill, cdWarehouse, returnType);
        // The inherited code applies the order's fields first, and then mListView is redrawn from
        // the updated product list.
        mListView.reDraw();
    }

    @Override
    protected void trans() {
        // The true flag marks this as a transfer, and the send is built only inside the callback
        // that validateSave runs.
        validateSave(true, () -> {
            final UsList<BarcodeSend<Info_DsStyleQty>> list = new UsList<>(sendList -> {
                // A single BarcodeSend master carries the date, bill and remark, and
                // onMakeTransData fills the rest.
                final BarcodeSend<Info_DsStyleQty> master = new BarcodeSend<>();
                master.DT_YYMMDD = mDtWork.getDateText();
                master.CD_BILLNO = mDropDownBoxNumber.getSelectedCDS().getCode();
                master.DS_LOCATION = "";
                master.DS_REMARK = mTfRemark.getText();
                onMakeTransData(master);

                for (Product<Info_DsStyleQty> product : mProductList) {
                    // Each product becomes one detail with its target and counted qty. DS_STYLE
                    // carries the first barcode, or an empty string when there is none. This step
                    // reads product.INFO, which must be set.
                    Sdcs<Info_DsStyleQty> details = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    details.INFO = new Info_DsStyleQty();
                    details.INFO.QT_TARGET = product.INFO.QT_TARGET;
                    details.INFO.QTY = product.qty;
                    details.INFO.DS_STYLE = product.getCodes().size() > 0 ? product.getCodes().get(0) : "";
                    master.DETAILS.add(details);
                }

                sendList.add(master);
            });

            // preProcess wraps the send. The success branch runs only when onSendResult accepts
            // the server's reply, and then the bill number returned in the first entry is shown.
            mRxDataManager.preProcess(onSendButtonClicked(root, list, false)).subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                @Override
                protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> list) {
                    if (onSendResult(root, WorkDatabase.getWorkDatabase(root, null), list, false)) {
                        toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", list.get(0).CD_BILLNO));

                        CDS cds = mDropDownBoxNumber.getSelectedCDS();

                        UsList<CDS> items = mDropDownBoxNumber.getItems();
                        // As in save, the bill is added to the dropdown only if it is missing, and
                        // then the screen is cleared for the next bill.
                        if (items.size() == 0 || !items.contains(item -> StringUtils.equals(item.getCode(), cds.getCode()))) {
                            items.add(0, new CDS(cds.getCode(), cds.getDisplay()));
                            mDropDownBoxNumber.setAdapterItems(items);
                            mDropDownBoxNumber.setCdsByCode("");
                        }
                        billClear();
                    }
                }
            });

        });
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // Both inherited gates must pass before any lookup, and the lookup itself runs off the UI
        // thread through applyScheduler.
        if (!onContinueScanBarcode(barcode)) return;

        if (checkScan(barcode)) {
            Observable.fromCallable(() -> {
                // A barcode already in the list returns its product directly. The count is raised
                // later, in onHandleSuccess.
                Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, barcode);
                if (product == null) {
                    JsonObject productJson;
                    String errMsg = "";
                    // 회사코드 5000이고 11자리 바코드면 바코드를 잘라 품번/컬러/사이즈로 사용
                    if (DefSetting.CD_COMPANY.equals("5000") && barcode.length() == 11) {
                        productJson = new JsonObject();
                        productJson.addProperty("CD_STYLE", barcode.substring(0, 7));
                        productJson.addProperty("DS_DEGREE", "0");
                        productJson.addProperty("CD_COLOR", barcode.substring(7, 10));
                        productJson.addProperty("CD_SIZE", barcode.substring(10));
                    } else {
                        // In every other case, the product is fetched synchronously on the
                        // background thread, passed through the warehouse/brand check, and
                        // validated. A non-blank message means rejection.
                        productJson = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();

                        CompanyUtils.DokLipMun.getInstance()
                                .checkWarehouseBrandStyle(productJson);

                        errMsg = onValidateScanProduct(productJson);
                    }

                    if (!StringUtils.isBlank(errMsg)) {
                        toastOrDlgShowWithSound(false, false, errMsg);
                        // A rejected scan returns a product with a null style, which the
                        // subscriber treats as a failure.
                        return new Product<>(null, null, null);
                    }
                    // 품번이 리턴되면 성공

                    product = new Product<>(productJson);
                    // A different barcode for the same style, color and size reuses the existing
                    // product. The barcode is added to it only when it has no codes yet.
                    Product<Info_DsStyleQty> find = mProductList.find(Product.Field.PRODUCT_CODE, product.style + product.color + product.size);
                    if (find == null) {
                        product.INFO = new Info_DsStyleQty();
                        product.INFO.DS_STYLE = DefRest.getString(productJson, "DS_STYLE").isEmpty() ? "" : DefRest.getString(productJson, "DS_STYLE");
                    } else {
                        product = find;
                        if (product.sizeCodes() == 0) {
                            product.addCode(barcode);
                        }
                        // 동일품번 업데이트
                    }
                    // The style description from the lookup is written over the product's INFO, or
                    // an empty string when the lookup has none.
                    product.INFO.DS_STYLE = !DefRest.getString(productJson, "DS_STYLE").isEmpty() ? DefRest.getString(productJson, "DS_STYLE") : "";
                }

                return product;
            }).compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> {
                        // Any error thrown during the lookup is reported silently unless it is a
                        // ProductConvertException. Its message is then shown, and an empty product
                        // sends the scan down the failure path.
                        if (ACRA.isInitialised() && !(throwable instanceof ProductConvertException)) {
                            ACRA.getErrorReporter().handleSilentException(throwable);
                        }
                        toastOrDlgShowWithSound(false, false, throwable.getMessage());
                        return new Product(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root) {

                        @Override
                        protected void onHandleSuccess(Product<Info_DsStyleQty> product) {
                            // Success is decided only by a non-blank style. It selects the beep or
                            // failure sound, and only successful scans change any data.
                            boolean success = !StringUtils.isBlank(product.style);

                            ScannerHelper.playSound(success ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                            if (success) {
                                checkAndLockComponents();

                                // Each successful scan adds 1. A product with no codes is treated
                                // as new: it receives the barcode and the binding helper and is
                                // inserted at the front. For example, a first scan takes qty from
                                // 0 to 1 and adds the row, and a second scan takes it from 1 to 2
                                // without adding it again.
                                product.qty += 1;
                                if (product.getCodes().size() == 0) {
                                    product.addCode(barcode);
                                    if (product.getDataBindingHelper() == null) {
                                        product.setDataBindingHelper(mDataBindingHelper);
                                    }
                                    mProductList.add(0, product);
                                }
                                mListView.displayObject(product);
                                setCountText();
                            }
                        }
                    });
        }
    }
}
