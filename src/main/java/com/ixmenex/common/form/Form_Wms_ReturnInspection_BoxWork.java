/*
 * Runs the return box inspection screen: the user scans or picks a box code, the server returns
 * the expected products per style, color and size along with their expected codes and any earlier
 * inspection, and later barcode or RFID scans raise counts on matching entries in mProductList.
 * Two list adapters draw that same list, one row per product or one row per 32-character code,
 * coloring rows by match state, and notifyCount refreshes the totals after each change. Menu
 * options read in onAfterViews decide location input, whether unexpected products are accepted,
 * non-RFID prefill and how validateTrans treats mixed, short or excess counts before trans posts
 * every collected code. An INFO.QTY of -1 marks a product that holds a code outside its expected
 * list, and mWmsReturn.YN_EXIST blocks scanning and editing for a box the server already holds.
 * onCustomerDepartChanged returns the screen to its empty state, and it runs at startup and after
 * a successful send or delete.
 */
package com.ixmenex.common.form;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.model.Wms.WmsReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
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

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 반품 검수
 */
@LayoutById(R.layout.form_wms_return_inspection)
public class Form_Wms_ReturnInspection_BoxWork extends AbstAnnotationSubMenuFragment {
    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
    @ViewById(R.id.dpBill) protected UsDatePicker mDpBill;
    @ViewById(R.id.tfShop) protected UsTextField mTfShop;
    @ViewById(R.id.tfBill) protected UsTextField mTfBill;
    @ViewById(R.id.tfLocation) protected UsTextField mTfLocation;
    /**
     * Visibility of this dropdown acts as the screen's mode switch: when visible, searches send
     * "Y" instead of "N", the target column is shown, expected-but-unscanned codes get rows and a
     * full reset runs before each search. Its selection is locked and only set from the server's
     * TEMP1.
     */
    @ViewById(R.id.dropDownGubun) protected UsDropDownField mDropdownGubun;
    @ViewById(R.id.tfProduct) protected UsTextField mTfProduct;
    @ViewById(R.id.rgType) protected UsRadioGroup mRgType;
    @ViewById(R.id.listView) protected UsListView mListView;
    @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;

    /**
     * One Product per style, color and size: qty is the inspected count, getCodes holds the
     * scanned 32-character codes (one per unit) or a single barcode for a non-RFID product,
     * INFO.LIST holds the expected codes and INFO.QT_TARGET the expected count.
     */
    protected ProductList<Info_WmsReturnQty> mProductList = new ProductList<>();
    /**
     * Null until a box search succeeds and reset to null by onCustomerDepartChanged; validateTrans
     * refuses to send while it is null, and its YN_EXIST flag blocks every scan and edit path.
     */
    protected WmsReturn mWmsReturn;
    protected Button mBtnTrans, mBtnDelete;
    protected boolean mIsConfirm = false;   //강제확정
    /**
     * Set from the MOB_W0010 option's DS_VALUE2 being "Y" in onAfterViews.
     */
    protected boolean mIsLocationScanAble = false;
    /**
     * MOB_W0012 option; when its DS_VALUE1 is "Y", both the barcode and the RFID scan paths drop a
     * scan whose product is not already in the list, without any message.
     */
    protected AppMenuOptions mReadNonTarget;
    /**
     * True only when the MOB_W0030 option exists with DS_VALUE1 "Y"; read solely by the inspection
     * reset on the count view's second button.
     */
    protected boolean mNonRFIDSetQty = false;

    /**
     * Inquiry condition 확장/축소 콜백메서드
     *
     * @param contract true일경우 화면 확장 상태
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // contract reports the current state, so an expanded area is collapsed and a collapsed one
        // is expanded.
        if (contract) ToggleAnimation.collapse(mConditionInquiry);
        else ToggleAnimation.expand(mConditionInquiry);
    }

    /**
     * Drops focus, and the soft keyboard where one exists, from the first focused input in this
     * order. This matters to onScannerBarcode, which treats a scan as a box change only while the
     * bill field keeps focus.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mTfBill.isFocused())
            mTfBill.hideSoftInputAndClearFocus();
        else if (mTfShop.isFocused())
            mTfShop.hideSoftInputAndClearFocus();
        else if (mTfLocation.isFocused())
            mTfLocation.hideSoftInputAndClearFocus();
        else if (mDropdownGubun.isFocused())
            mDropdownGubun.clearFocus();
        else if (mTfProduct.isFocused())
            mTfProduct.hideSoftInputAndClearFocus();
    }

    /**
     * Hands the base class the same list instance that the close button is given in onAfterViews.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Applies the base setup, then configures the scanner with this menu's option and the project
     * default filter in continuous reading mode; the result is true whatever connected is.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the bottom buttons, field listeners and both list adapters, reads the menu options,
     * and fills the dropdown. onCustomerDepartChanged runs last because it enables mBtnTrans and
     * mBtnDelete, which exist only after setBottomButton has created them here.
     */
    @Override
    protected void onAfterViews(View contentView) {
        setBottomButtonToClear(() -> mProductList.size() > 0);

        mBtnTrans = setBottomButton(R.string.btn_trans, view -> {
            // Checking sizeOfQty as well as size means a loaded box whose products still all sit
            // at qty 0 counts as having no work to send.
            if (mProductList.size() == 0 || mProductList.sizeOfQty() == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                // validateTrans may itself start trans from its force-confirm dialog; in that case
                // it returns false, so trans is not reached here a second time.
                UsMaterialDlgSimple.build(root, () -> {
                            if (validateTrans()) {
                                trans();
                            }
                        })
                        .setNegativeButton()
                        .setMsg(R.string.msg_confirm_trans)
                        .show();
            }
        });
        mBtnDelete = setBottomButton(R.string.btn_delete, view -> {
            if (mProductList.size() == 0 || mProductList.sizeOfQty() == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                // Deletion goes through validateDelete, which requires a loaded box and a
                // non-empty list before calling the server.
                UsMaterialDlgSimple.build(root, this::validateDelete)
                        .setNegativeButton()
                        .setMsg(R.string.msg_confim_delete)
                        .show();
            }
        });

        setBottomButtonToClose(mProductList);

        // Enter with only whitespace is ignored. With products already listed, reSearchBill asks
        // for confirmation first, because searchBill throws away the current inspection.
        mTfBill.setOnKeyEnterDownListener(text -> {
            if (!StringUtils.isEmpty(text.trim())) {
                if (mProductList.size() > 0) {
                    reSearchBill(text);
                } else {
                    searchBill(text);
                }
            }
        });
        // Opens a dialog that lists boxes inspected within a chosen date range, so a box can be
        // picked instead of scanned.
        mTfBill.setOnRightIconClickListener(view -> {
            UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                        UsDatePicker dv;

                        @Override
                        public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                            dv = dialog.addView(UsDatePicker.class);
                            // Range pick mode, so the search button reads both a start and an end
                            // date from this picker.
                            dv.setDayPickCallback(PickType.RANGE_START);
                            dv.setTitle(R.string.common_inspect_date);
                            dv.setTitleWeight(.2f);
                            dv.useSideButton(true);
                            dv.setOnButtonClickListener(v -> {
                                // The last argument is the same visibility-based "Y"/"N" flag that
                                // searchBill sends, so the list matches the mode of the current
                                // screen.
                                mRxDataManager.wms_return_searchBoxList_cloud(dv.getFromDateText(), dv.getToDateText(), mDropdownGubun.getVisibility() == View.VISIBLE ? "Y" : "N")
                                        .subscribe(new NetworkObserver<UsList<Bill<Info_QtyTarget>>>(root) {
                                            @Override
                                            protected void onHandleSuccess(UsList<Bill<Info_QtyTarget>> response) {
                                                Row row;
                                                // Clears earlier results so each search replaces the
                                                // rows rather than appending to them.
                                                listView.clear();

                                                for (Bill<Info_QtyTarget> bill : response) {
                                                    row = listView.newRow();
                                                    row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                                                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                                                    row.cell(DefHeader.CD_CUSTOMER).setText(bill.CD_CUSTOMER);
                                                    row.cell(DefHeader.DS_CUSTOMER).setText(bill.DS_CUSTOMER);
                                                    row.cell(DefHeader.QT_TARGET).setIntText(bill.INFO.QT_TARGET);
                                                    row.cell(DefHeader.QTY).setIntText(bill.INFO.QTY);
                                                    row.cell(DefHeader.DS_PROD_INFO).setText(bill.DS_BILL);
                                                    row.setTag(bill);
                                                }
                                                listView.notifyDataSetChanged();
                                            }
                                        });
                            });
                            listView.setAdapter(adapter -> {
                                // The return quantity column follows the dropdown's visibility,
                                // like the main style list.
                                adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))
                                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_return_bill).setWidth(145).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL))
                                        .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(80))
                                        .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name))
                                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_return).setVisible(mDropdownGubun.getVisibility() == View.VISIBLE))
                                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))
                                        .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL))
                                        .setOnRowLongClickListener(row -> {
                                            // A long press closes the dialog and feeds the box
                                            // code through onScannerBarcode, so scanCheck and that
                                            // method's branching apply exactly as for a scanned
                                            // barcode.
                                            dialog.dismiss();
                                            onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                                            return true;
                                        }).isSelectRow(true);
                            });
                        }

                        @Override
                        public void onPositiveBtnClick(UsListView listView) {
                            // The positive button instead calls searchBill or reSearchBill
                            // directly with the selected row's box code, and shows a toast when no
                            // row is selected.
                            Row selectedRow = listView.getSelectedRow();

                            if (selectedRow == null) {
                                UsToast.show(root, R.string.msg_no_selected);
                            } else {
                                if (mProductList.size() > 0) {
                                    reSearchBill(selectedRow.cell(DefHeader.CD_BILL).getText());
                                } else {
                                    searchBill(selectedRow.cell(DefHeader.CD_BILL).getText());
                                }
                            }
                        }
                    }).setTitle(R.string.dialog_title_search_insped_items)
                    .show();
        });
        // Product lookup needs a loaded box code first. A blank field opens the product search,
        // while typed text is resolved by existSearchOrAction, and either way the chosen code
        // reaches onScannerBarcode like a scan.
        mTfProduct.setOnRightIconClickListener(view -> {
            if (StringUtils.isBlank(mTfBill.getText())) {
                toastOrDlgShowWithSound(false, false, R.string.msg_please_scan_box_barcode);
                return;
            }

            if (StringUtils.isBlank(mTfProduct.getText()))
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfProduct.getText(),
                        this::onScannerBarcode,
                        query -> DefStaticDlg.showSearchProduct(root, s -> {
                            onScannerBarcode(s);
                            // After a pick from the search dialog the keyboard is hidden so the
                            // field no longer keeps focus.
                            mTfProduct.hideSoftInputAndClearFocus();
                        })
                );
        });

        // Both figures start at 0 until notifyCount replaces them with the target total and the
        // inspected total.
        mCountTextView.setDefaultText(String.format("반품: %s\n검수: %s", 0, 0));
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        // Resets the whole inspection after a confirmation; nothing happens when the list is
        // empty, and a box the server already holds is refused inside the dialog callback.
        mCountTextView.setOnBtn2ClickListener(view -> {
            if (mProductList.size() > 0)
                UsMaterialDlgSimple.build(root, () -> {
                            if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                                toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                return;
                            }
                            // Resets inspection. When MOB_W0030 DS_VALUE1 is "Y", non-RFID
                            // products are prefilled with their target qty, and every other
                            // product drops to 0. Products with no return target exist only
                            // because they were scanned, so they are removed. The rest lose their
                            // codes and any mismatch flag, and prefilled products take back their
                            // first expected code.
                            mProductList.forEachIterator((iterator, product) -> {
                                if (mNonRFIDSetQty && !product.INFO.YN_RFID) {
                                    product.qty = product.INFO.QT_TARGET;
                                } else {
                                    product.qty = 0;
                                }
                                if (product.INFO.QTY == -1) {
                                    product.INFO.QTY = 0;
                                }
                                if (product.INFO.QT_TARGET == 0) {
                                    iterator.remove();
                                    // Removing through the iterator touches only the list, so the
                                    // matching view row is removed as well to keep the two in
                                    // step.
                                    mListView.removeRow(mListView.row(product));
                                } else {
                                    product.getCodes().clear();
                                    if (mNonRFIDSetQty && !product.INFO.YN_RFID)
                                        product.addCode(product.INFO.LIST.get(0));
                                }
                            });
                            // The redraw after the loop repaints every remaining row with its new
                            // qty and color before the totals are refreshed.
                            mListView.reDraw();
                            notifyCount();
                        }).setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
        });
        // Registers the count view as the place where the base class shows scanner status.
        setScannerStatusView(mCountTextView);

        // Style view, bound to the rbStyle radio: one row per product showing its code, target and
        // inspected qty.
        mListView.setAdapter(R.id.rbStyle, new UsListView.OnProductAdapterInitialize<Info_WmsReturnQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index, Properties.build().setWidth(15))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setWidth(45).setTitleRes(R.string.common_return).setVisible(mDropdownGubun.getVisibility() == View.VISIBLE))
                        .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(45))
                        .setOnRowLongClickListener(row -> {
                            // Marks the pressed row as selected before the popup so the user sees
                            // which line is being changed.
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();
                            Product<Info_WmsReturnQty> product = (Product<Info_WmsReturnQty>) row.getTag();
                            // For an expected product while the dropdown is visible, the remove
                            // action only clears the line; otherwise it deletes it, and both the
                            // confirm message and the button label follow this flag.
                            boolean forClear = mDropdownGubun.getVisibility() == View.VISIBLE && product.INFO != null && product.INFO.QT_TARGET > 0;

                            // Returns false for a box the server already holds, so the long press
                            // is not consumed and no popup opens.
                            if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
                                toastOrDlgShowWithSound(false, false, "전송된 전표는 작업할 수 없습니다.");
                                return false;
                            }

                            UsCommon.showProductModifyPopup(root,
                                    product,
                                    product.qty,
                                    (qty, data) -> {
                                        // trans sends one entry per code, so a product edited by
                                        // hand without any code would otherwise be left out of the
                                        // payload; the barcode from the popup data fills that gap.
                                        if (product.getCodes().size() == 0) {
                                            product.addCode(DefRest.getString(data, "DS_BARCODE"));
                                        }
                                        product.qty = qty;
                                        // At qty 0 a product with no target exists only because of
                                        // scanning and is removed; an expected product stays
                                        // visible but loses its codes and mismatch flag. For
                                        // example, target 2 edited to 0 keeps a row showing 0.
                                        if (product.qty == 0) {
                                            if (product.INFO.QT_TARGET == 0) {
                                                mProductList.remove(product);
                                                mListView.reDraw();
                                            } else {
                                                product.getCodes().clear();
                                                if (product.INFO.QTY == -1) {
                                                    product.INFO.QTY = 0;
                                                }
                                                mListView.displayObject(product);
                                            }
                                        } else {
                                            mListView.displayObject(product);
                                        }
                                        notifyCount();
                                    },
                                    () -> UsMaterialDlgSimple.build(root, () -> {
                                                if (product.INFO.QT_TARGET == 0) {
                                                    mProductList.remove(product);
                                                    mListView.reDraw();
                                                } else {
                                                    product.getCodes().clear();
                                                    product.qty = 0;
                                                    if (product.INFO.QTY == -1) {
                                                        product.INFO.QTY = 0;
                                                    }
                                                    mListView.displayObject(product);
                                                }
                                                notifyCount();
                                            })
                                            .setMsg(forClear ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                            .setPositiveButtonListener(forClear ? R.string.btn_clear : R.string.common_delete)
                                            .setNegativeButton()
                                            .show()
                            );
                            return true;
                        }).isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_WmsReturnQty> item) {
                // The row is looked up by product, so repeated displays of the same product update
                // one row instead of adding more.
                Row row = adapter.row(item);

                if (row == null) {
                    row = adapter.newRow();
                    // Code, target and tag are written only when the row is created; later calls
                    // refresh just the inspected count and the color.
                    row.cell(DefHeader.CD_PROD).setText(item.style + "-" + item.color + "-" + item.size);
                    row.cell(DefHeader.QT_TARGET).setIntText(item.INFO.QT_TARGET);
                    row.setTag(item);
                }
                row.cell(DefHeader.QT_INSP).setIntText(item.qty);
                // Mismatch comes first, then the count comparison. Target 3 with qty 3 is success;
                // qty 4 is error; qty 2 is normal; a product flagged -1 is error whatever its
                // count.
                if (item.INFO.QTY == -1) row.setErrorBackgroundColor();
                else if (item.qty == item.INFO.QT_TARGET) row.setSuccessBackgroundColor();
                else if (item.qty > item.INFO.QT_TARGET) row.setErrorBackgroundColor();
                else row.setNormalBackgroundColor();

                notifyCount();
            }
        });
        // Code view, bound to the rbRfid radio: one row per 32-character code, found again by the
        // code string used as its tag.
        mListView.addAdapter(R.id.rbRfid, new UsListView.OnProductAdapterInitialize<Info_WmsReturnQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            adapter.notifyDataSetChanged();

                            UsMaterialDlgSimple.build(root, () -> {
                                        // The row's tag is the code string set in displayProduct,
                                        // which identifies the product that owns it.
                                        String code = row.getTag().toString();

                                        Product<Info_WmsReturnQty> product = mProductList.find(o -> o.getCodes().contains(code));
                                        if (product != null) {
                                            product.getCodes().remove(code);
                                            // Each RFID code stands for one unit, so removing a
                                            // code lowers qty by one.
                                            product.qty--;

                                            // When nothing remains, a flagged product is removed
                                            // if it was unexpected, or just unflagged if expected.
                                            // When codes remain and they all appear in the
                                            // expected list, the flag is cleared: expected [A, B]
                                            // with scanned A and X is flagged, and deleting X
                                            // leaves [A], which clears it.
                                            if (product.getCodes().size() == 0 || product.qty == 0) {
                                                if (product.INFO.QTY == -1) {
                                                    if (product.INFO.QT_TARGET == 0) {
                                                        mProductList.remove(product);
                                                    } else {
                                                        product.INFO.QTY = 0;
                                                    }
                                                }
                                            } else if (product.INFO.LIST.containsAll(product.getCodes())) {
                                                product.INFO.QTY = 0;
                                            }
                                            mListView.reDraw();
                                            notifyCount();
                                        }
                                    }).setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_WmsReturnQty> item) {
                Row row;

                // In the visible-dropdown mode every expected 32-character code gets a row first:
                // normal color once scanned, error color while still missing.
                if (mDropdownGubun.getVisibility() == View.VISIBLE) {
                    for (String code : item.INFO.LIST) {
                        if (code.length() == 32) {
                            row = adapter.row(code);
                            if (row == null) {
                                row = adapter.newRow();
                                row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item));
                                row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                                row.setTag(code);
                            }
                            if (item.containsCode(code))
                                row.setNormalBackgroundColor();
                            else
                                row.setErrorBackgroundColor();
                        }
                    }
                }

                // Scanned codes are then added if they lack a row; codes of any other length, such
                // as a non-RFID barcode, never get a row in this view.
                for (String code : item.getCodes()) {
                    if (code.length() == 32) {
                        row = adapter.row(code);
                        if (row == null) {
                            row = adapter.newRow();
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item));
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                            row.setTag(code);
                        }

                        // A scanned code missing from the expected list is painted with the red
                        // resource color, which stands apart from the error color used for missing
                        // expected codes.
                        if (mDropdownGubun.getVisibility() == View.VISIBLE
                                && !item.INFO.LIST.contains(code))
                            row.setBackgroundColor(getResources().getColor(R.color.us_red1_color));
                    }
                }

                notifyCount();
            }
        });

        // When the option lookup yields null the user is told to log in again, but setup continues
        // with the remaining defaults.
        if (DefPref.APP_MENU_OPTIONS.get().findAll(option -> StringUtils.equalsAny(option.CD_OPTION, "MOB_W0010", "MOB_W0012", "MOB_W0030", "OPT_W0031", "OPT_W0011")) == null)
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();
        // Kept in a field because both scan paths read it on every scan.
        mReadNonTarget = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0012"));
        AppMenuOptions mobW0030 = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0030"));
        if (mobW0030 != null) mNonRFIDSetQty = StringUtils.equals(mobW0030.DS_VALUE1, "Y");

        // DS_VALUE1 is split on "@" into visibility and digit count: "Y@10" shows the field with a
        // counter of 10 and a hint for 10 digits, while a value without a second part falls back
        // to 20.
        AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(o -> StringUtils.equals(o.CD_OPTION, "MOB_W0010"));
        if (option != null) {
            String[] optionValues = option.DS_VALUE1.split("@");
            int numbersOfInput;

            boolean isVisibleLocation = StringUtils.equals(optionValues[0], "Y");        // 사용유무
            try {
                numbersOfInput = Integer.parseInt(optionValues[1]);             // Location 자리수
            } catch (ArrayIndexOutOfBoundsException e) {
                numbersOfInput = 20;
            }

            mTfLocation.setVisibility(isVisibleLocation ? View.VISIBLE : View.GONE);
            // The field is editable only when DS_VALUE3 is "Y"; Enter then writes the typed text
            // back into the field.
            boolean isReadOnly = !StringUtils.equals(option.DS_VALUE3, "Y");
            mTfLocation.setReadOnly(isReadOnly);

            if (!isReadOnly) {
                mTfLocation.setEndIconVisible(true);
                mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
                mTfLocation.setOnKeyEnterDownListener(mTfLocation::setText);
            }
            // A digit count of 0 still gets a counter of 20, but only a positive count shows the
            // digit hint.
            mTfLocation.setCounterLength(numbersOfInput != 0 ? numbersOfInput : 20);
            if (numbersOfInput > 0) mTfLocation.setErrorText(numbersOfInput + " 자리로 입력해주세요.");
            mIsLocationScanAble = StringUtils.equals(option.DS_VALUE2, "Y");
        }

        // Switches the list between the style view and the code view by the checked radio id; both
        // views read the same product list.
        mRgType.setOnCheckedChangeListener((group, checkId) -> mListView.changeAdapter(checkId));
        // Filled from the local code master of type "RE". If nothing is found the screen cannot
        // work, so the dialog sends the user back to the initial fragment.
        mDropdownGubun.setSelectEnable(false);
        CDSList cdsList = new CDSList();
        for (JsonElement jsonElement : DefStaticQueryService.CMN.getCodeMstByType("RE").execute()) {
            String CD_CODE = DefRest.getString(jsonElement, "CD_CODE");
            cdsList.add(new CDS(CD_CODE, DefRest.getString(jsonElement, "DS_CODE")));
        }
        if (cdsList.size() == 0) {
            UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                    .setMsg(R.string.msg_base_init_is_fail)
                    .setTitle(R.string.text_notice)
                    .show();
        } else {
            mDropdownGubun.setAdapterItems(cdsList);
        }

        // Puts every field, button and the scanner mode into their starting state now that the
        // buttons exist.
        onCustomerDepartChanged();
    }

    private void addTestRfidCodes(View v) {
        boolean isVendor = StringUtils.equals(mTfBill.getText(), "J202301300001");
        if (isVendor) {
            onScannerRfidcode("114A414E31444246253475902700043E");
            onScannerRfidcode("114A414E31444246253475902700043F");
            onScannerRfidcode("114A414E314442462534759027000440");
            onScannerRfidcode("114A414E314442462534759027000441");
            onScannerRfidcode("114A414E314442462534759027000443");
            onScannerRfidcode("114A414E3144424625347590280003F6");
            onScannerRfidcode("114A414E3144424625347590280003F7");
            onScannerRfidcode("114A414E3144424625347590280003F8");
        } else {
            onScannerRfidcode("114A414D34575357846424BF03000088");
            onScannerRfidcode("114A414D34575357846424BF03000089");
            onScannerRfidcode("114A414D34575357846424BF0300008A");
            onScannerRfidcode("114A414D34575357846424BF0300008D");
            onScannerRfidcode("4A414C31444246363642563032360055");
            onScannerRfidcode("4A414C31444246363642563032360056");
            onScannerRfidcode("4A414C31444246363642563032360057");
            onScannerRfidcode("4A414C31444246363642563032360058");
        }
    }

    /**
     * Clears every input and the loaded box, re-enables both buttons, drops the force-confirm
     * flag, empties the list and returns the scanner from RFID to barcode mode, so the next scan
     * is read as a box code.
     */
    @Override
    public void onCustomerDepartChanged() {
        mTfShop.setText("");
        mTfShop.setRightIconVisible(true);
        mTfBill.setText("");
        mTfLocation.setText("");
        mDropdownGubun.setCDS(null);
        mDropdownGubun.setText("");
        mDpBill.setToday();
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mWmsReturn = null;
        mIsConfirm = false;
        clearBill();

        if (ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Empties only the products, rows and totals; the header fields and mWmsReturn stay as they
     * are.
     */
    private void clearBill() {
        mProductList.clear();
        mListView.clear();
        notifyCount();
    }

    /**
     * The return figure is the sum of QT_TARGET over all products, so targets 3 and 2 show 5; the
     * inspected figure comes from sizeOfQty.
     */
    protected void notifyCount() {
        mCountTextView.setText(String.format("반품: %s\n검수: %s",
                DefCommon.formatDecimal(mProductList.sum(value -> value.INFO.QT_TARGET)),
                DefCommon.formatDecimal(mProductList.sizeOfQty())
        ));
    }

    /**
     * Asks before replacing the current inspection; only a positive answer runs searchBill with
     * the same code.
     */
    final void reSearchBill(String text) {
        UsMaterialDlgSimple.build(root, () -> searchBill(text))
                .setNegativeButton()
                .setMsg(getString(R.string.msg_working_data_exist_confirm_search, text))
                .show();
    }

    /**
     * Before querying, the visible-dropdown mode and a box the server already holds get a full
     * reset, while an unsent box only has its product list cleared.
     */
    protected void searchBill(String cd_bill) {
        if (mDropdownGubun.getVisibility() == View.VISIBLE) {
            onCustomerDepartChanged();
        } else {
            if (mWmsReturn == null || !mWmsReturn.YN_EXIST) {
                clearBill();
            } else {
                onCustomerDepartChanged();
            }
        }

        mRxDataManager.wms_return_searchBox_cloud(cd_bill, mDropdownGubun.getVisibility() == View.VISIBLE ? "Y" : "N")
                .subscribe(new NetworkObserver<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>>(root) {
                    @Override
                    protected void onHandleSuccess(WmsReturn<UsList<Scs<Info_WmsReturnQty>>> response) {
                        // The response is stored before the TEMP1 check, so on that early return
                        // the box stays loaded with an empty list.
                        mWmsReturn = response;
                        if (mDropdownGubun.getVisibility() == View.GONE && !StringUtils.isBlank(mWmsReturn.TEMP1)) {
                            toastOrDlgShowWithSound(false, true, "의뢰 대상 박스입니다.\n반품검수 화면에서 작업해주세요.");
                            return;
                        }

                        Product<Info_WmsReturnQty> product;
                        // Each server line becomes a product that copies the expected codes,
                        // target and RFID flag. RFID products take their earlier inspected codes
                        // as their count, while non-RFID products take the server qty and their
                        // first expected code, which assumes that list is not empty.
                        for (Scs<Info_WmsReturnQty> scs : response.INFO) {
                            product = new Product<>(scs);
                            product.INFO = new Info_WmsReturnQty();
                            product.INFO.LIST.addAll(scs.INFO.LIST);
                            product.INFO.QT_TARGET = scs.INFO.QT_TARGET;
                            product.INFO.YN_RFID = scs.INFO.YN_RFID;
                            if (product.INFO.YN_RFID) {
                                if (scs.INFO.INSP_LIST.size() > 0) {
                                    product.getCodes().addAll(scs.INFO.INSP_LIST);
                                    product.qty += product.getCodes().size();
                                }
                            } else {
                                product.qty = scs.INFO.QTY;
                                if (product.getCodes().size() == 0)
                                    product.addCode(scs.INFO.LIST.get(0));
                            }
                            mProductList.add(product);
                        }

                        // A box the server already holds shows its stored date and allows only
                        // delete; a new box allows only send.
                        if (mWmsReturn.YN_EXIST) {
                            mDpBill.setDate(mWmsReturn.DT_RFID);
                            mBtnTrans.setEnabled(false);
                            mBtnDelete.setEnabled(true);
                        } else {
                            mBtnTrans.setEnabled(true);
                            mBtnDelete.setEnabled(false);
                        }
                        mTfShop.setCDSColon(new CDS(mWmsReturn.CD_CUSTOMER, mWmsReturn.DS_CUSTOMER));
                        mTfShop.setRightIconVisible(false);
                        mTfBill.setText(mWmsReturn.CD_BILL);
                        // The dropdown shows the code from TEMP1, which the user cannot change
                        // here.
                        mDropdownGubun.setCdsByCode(mWmsReturn.TEMP1);
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        // After a box loads, product reading switches to RFID;
                        // onBeforeRfidCodeValidate switches back to barcode when no box code is
                        // set.
                        if (ScannerHelper.getMode() == MODE.BARCODE) {
                            ScannerHelper.Stop();
                            ScannerHelper.SetMode(MODE.RFID);
                        }

                        mListView.reDraw();
                        notifyCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unknown box in the hidden-dropdown mode starts a new, empty
                        // inspection under the typed code; super.onComplete ends the request
                        // without the default error handling.
                        if (e instanceof RxUtil.NoSuchDataException && mDropdownGubun.getVisibility() == View.GONE) {
                            mDpBill.setToday();
                            mTfBill.setText(cd_bill);
                            mBtnTrans.setEnabled(true);
                            mBtnDelete.setEnabled(false);
                            if (ScannerHelper.getMode() == MODE.BARCODE) {
                                ScannerHelper.Stop();
                                ScannerHelper.SetMode(MODE.RFID);
                            }
                            super.onComplete();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * 전송 전 검수 내역 검증
     */
    protected boolean validateTrans() {
        // Checks run in two passes. Options set to "N" block sending outright, the product RFID
        // check follows, and options set to "Y" only warn: they offer a forced send when OPT_W0011
        // DS_VALUE1 is "Y". The result is true only when neither pass finds anything.
        UsList<AppMenuOptions> options = DefPref.APP_MENU_OPTIONS.get().findAll(option -> StringUtils.equalsAny(option.CD_OPTION,
                "OPT_W0031",
                "OPT_W0011",
                "MOB_W0034"));

        if (options == null) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();
            return false;
        }

        AppMenuOptions option = options.find((AppMenuOptions o) -> StringUtils.equals(o.CD_OPTION, "OPT_W0031"));
        AppMenuOptions forceConfirmOption = options.find((AppMenuOptions o) -> StringUtils.equals(o.CD_OPTION, "OPT_W0011"));
        boolean useForceConfirm = forceConfirmOption != null && StringUtils.equals(forceConfirmOption.DS_VALUE1, "Y");
        AppMenuOptions mixedRfidOption = options.find((AppMenuOptions o) -> StringUtils.equals(o.CD_OPTION, "MOB_W0034"));
        boolean canTransMixedRfid = mixedRfidOption != null && StringUtils.equals(mixedRfidOption.DS_VALUE1, "Y");

        String msg = null;
        UsList<Scs> nonRFIDs = new UsList<>();

        // Only the first matching condition sets msg; the RFID query in the final else runs only
        // when none of them matched.
        if (mWmsReturn == null) {
            msg = "반품예정 정보가 없습니다. 박스를 재스캔 해주세요.";
        } else if (mProductList.sizeOfQty() == 0) {
            msg = "검수내역이 없습니다.";
        } else if (!canTransMixedRfid && mProductList.find(i -> i.INFO != null && i.INFO.QT_TARGET > 0 && i.INFO.QTY == -1) != null) {
            msg = "반품예정 UID와 검수된 UID가 다른 상품이 존재합니다.";
        } else if (option != null && StringUtils.equals(option.DS_VALUE1, "N") && mProductList.find(i -> i.INFO == null || (i.qty > 0 && i.INFO.QT_TARGET == 0)) != null) {
            msg = "혼입된 상품이 존재합니다.";
        } else if (option != null && StringUtils.equals(option.DS_VALUE2, "N") && mProductList.find(i -> i.INFO != null && i.qty < i.INFO.QT_TARGET) != null) {
            msg = "미입된 상품이 존재합니다.";
        } else if (option != null && StringUtils.equals(option.DS_VALUE3, "N") && mProductList.find(i -> i.INFO != null && i.qty > i.INFO.QT_TARGET) != null) {
            msg = "과입된 상품이 존재합니다.";
        } else {
            UsList<String> styles = new UsList<>();
            styles.addAll(mProductList.distinct(Product.Field.PRODUCT_CODE));
            boolean isRFID;
            Product<Info_WmsReturnQty> key;
            // Asks the local data, once per distinct product code, whether each style, color and
            // size is an RFID product.
            for (JsonElement el : DefStaticQueryService.CMN.checkIsRfidProduct(styles).execute()) {
                isRFID = StringUtils.equals(DefRest.getString(el, "YN_RFID"), "Y");
                String style = DefRest.getString(el, "CD_STYLE");
                String color = DefRest.getString(el, "CD_COLOR");
                String size = DefRest.getString(el, "CD_SIZE");

                if ((key = mProductList.find(o -> StringUtils.equals(o.style, style) && StringUtils.equals(o.color, color) && StringUtils.equals(o.size, size))) != null) {
                    for (String code : key.getCodes()) {
                        // A product that holds a 32-character code but is flagged non-RFID is
                        // listed once, and the break stops further codes of the same product from
                        // adding duplicates.
                        if (code.length() == 32 && !isRFID) {
                            nonRFIDs.add(new Scs(style, color, size, getString(R.string.msg_non_RFID_product)));
                            break;
                        }
                    }
                }
            }

        }

        // First-pass messages block without any option to force, and the RFID result dialog also
        // blocks; only when both are clear are the warning checks evaluated.
        if (!StringUtils.isEmpty(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
            return false;
        } else if (nonRFIDs.size() > 0) {
            UsDlgListView.build(root, (dialog, listView) -> {
                        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.DS_REMARK)
                        );

                        Row row;
                        for (Scs<String> nonRFID : nonRFIDs) {
                            row = listView.newRow();
                            row.cell(DefHeader.CD_PROD).setText(nonRFID.CD_STYLE + "-" + nonRFID.CD_COLOR + "-" + nonRFID.CD_SIZE);
                            row.cell(DefHeader.DS_REMARK).setText(nonRFID.INFO);
                            row.setErrorBackgroundColor();
                            listView.notifyDataSetChanged();
                        }
                    })
                    .removeNegativeButton()
                    .setTitle("상품체크 결과")
                    .show();
            return false;
        } else if (option != null && StringUtils.equals(option.DS_VALUE1, "Y") && mProductList.find(i -> i.INFO == null || (i.qty > 0 && i.INFO.QT_TARGET == 0)) != null) {
            msg = "혼입된 상품이 존재합니다.";
        } else if (option != null && StringUtils.equals(option.DS_VALUE2, "Y") && mProductList.find(i -> i.INFO != null && i.qty < i.INFO.QT_TARGET) != null) {
            msg = "미입된 상품이 존재합니다.";
        } else if (option != null && StringUtils.equals(option.DS_VALUE3, "Y") && mProductList.find(i -> i.INFO != null && i.qty > i.INFO.QT_TARGET) != null) {
            msg = "과입된 상품이 존재합니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            // The forced path sets mIsConfirm and calls trans itself, and false is returned so the
            // caller does not send as well.
            if (useForceConfirm) {
                UsMaterialDlgSimple.build(root, () -> {
                            mIsConfirm = true;
                            trans();
                        }).setMsg(String.format("%s\n%s", msg, "강제확정 하시겠습니까?"))
                        .setTitle(R.string.text_notice)
                        .setNegativeButton()
                        .show();
            } else {
                toastOrDlgShowWithSound(true, true, true, msg);
            }
            return false;
        } else return true;
    }

    /**
     * Builds the send request from the header fields: TEMP0 is "Y" when forced and "C" otherwise,
     * and TP_BILL is "1" in the visible-dropdown mode and "2" otherwise.
     */
    private void trans() {
        Bill bill = new Bill<>(new UsList<>());
        bill.DT_BILL = mDpBill.getDateText();
        bill.CD_BILL = mTfBill.getText();
        bill.CD_TARGET = mTfShop.getCDS().getCode();
        bill.TEMP0 = mIsConfirm ? "Y" : "C";
        bill.TP_BILL = mDropdownGubun.getVisibility() == View.VISIBLE ? "1" : "2";

        Map<String, Object> map;
        // One map per code: a 32-character code counts 1, any other code carries the whole product
        // qty. A non-RFID product with qty 4 sends {barcode: 4}, an RFID product with three codes
        // sends three {code: 1}, and a product with no codes sends nothing.
        for (Product<Info_WmsReturnQty> product : mProductList) {
            for (String code : product.getCodes()) {
                map = new Hashtable<>();
                map.put(code, code.length() == 32 ? 1 : product.qty);
                ((UsList) bill.INFO).add(map);
            }
        }

        mRxDataManager.wms_return_postTrans_cloud(bill)
                .subscribe(new NetworkObserver<Info_Apply<WmsReturn<Object>>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<WmsReturn<Object>> response) {
                        // A rejected send lists the server message. An accepted reply whose DS_MSG
                        // is "Y" asks whether to resend as forced; any other accepted reply counts
                        // as success and resets the screen.
                        if (!response.YN_APPLY) {
                            UsDlgListView.build(root, (dialog, listView) -> {
                                        listView.setAdapter(adapter -> {
                                            adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550));
                                        });
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.DS_REMARK).setText(response.DS_MSG);
                                        row.setErrorBackgroundColor();
                                        listView.notifyDataSetChanged();
                                    }).setTitle(R.string.dlg_title_trans_result)
                                    .removeNegativeButton()
                                    .show();
                        } else if (StringUtils.equals(response.DS_MSG, "Y")) {
                            UsMaterialDlgSimple.build(root, () -> {
                                        mIsConfirm = true;
                                        trans();
                                    }).setNegativeButton()
                                    .setMsg("강제확정으로 전송 하시겠습니까?")
                                    .show();
                        } else {
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            UsToast.show(root, R.string.msg_trans_success);
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    /**
     * Needs a loaded box and at least one listed product before asking the server to delete.
     */
    private void validateDelete() {
        String msg = null;
        if (mWmsReturn == null || mProductList.size() == 0) {
            msg = "검수내역이 없습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(false, false, msg);
        } else {
            delete();
        }
    }

    private void delete() {
        mRxDataManager.wms_return_delete_cloud(mWmsReturn)
                .subscribe(new NetworkObserver<Info_Apply<String>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<String> response) {
                        // The fail sound also plays for a null response, which then ends here
                        // without a message; only an applied delete resets the screen.
                        ScannerHelper.playSound(response != null && response.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);

                        if (response == null) return;
                        toastOrDlgShowWithSound(false, !response.YN_APPLY, response.DS_MSG);
                        if (response.YN_APPLY) onCustomerDepartChanged();
                    }
                });
    }

    /**
     * Rejects a blank scan and any scan for a box the server already holds, stopping the scanner.
     * An empty box field is accepted so that the first scan can be the box code itself.
     */
    protected boolean scanCheck(String barcode) {
        String msg = "";
        if (StringUtils.isBlank(barcode)) msg = "바코드가 스캔되지 않았습니다.";
        else if (StringUtils.isBlank(mTfBill.getText())) { /* do nothing */ }
        else if (mWmsReturn != null && mWmsReturn.YN_EXIST) msg = "전송된 전표는 작업할 수 없습니다.";

        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, msg);
            return false;
        }
        return true;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        if (!scanCheck(barcode)) return;

        // With no box loaded the barcode is taken as a box code; with the box field focused and
        // work already counted it is a box change that needs confirmation; otherwise it is a
        // product barcode.
        if (StringUtils.isEmpty(mTfBill.getText())) { // 박스 미스캔
            searchBill(barcode);
        } else if (mTfBill.isFocused() && mProductList.sizeOfQty() > 0) { // 박스 값 변경
            reSearchBill(barcode);
        } else {
            mRxLocalDataManager.getProductByBarcode(barcode)
                    .subscribe(new LocalDbObserver<JsonObject>(root) {
                        @Override
                        protected void onHandleSuccess(JsonObject response) {
                            // An empty lookup result is ignored without sound or message.
                            if (response != null && response.size() > 0) {
                                // RFID products are refused here, so their units are counted only
                                // through their RFID codes.
                                if (StringUtils.equals(DefRest.getString(response, "YN_RFID"), "Y")) {
                                    toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                                    return;
                                }
                                String style = DefRest.getString(response, "CD_STYLE");
                                String color = DefRest.getString(response, "CD_COLOR");
                                String size = DefRest.getString(response, "CD_SIZE");
                                Product<Info_WmsReturnQty> product = mProductList.find(o -> StringUtils.equals(o.style, style) && StringUtils.equals(o.color, color) && StringUtils.equals(o.size, size));

                                if (product == null) {
                                    // An unexpected product is dropped when MOB_W0012 is "Y";
                                    // otherwise it is added as non-RFID with no target and the -1
                                    // mismatch flag.
                                    if (mReadNonTarget != null && StringUtils.equals(mReadNonTarget.DS_VALUE1, "Y"))
                                        return;

                                    product = new Product<>(style, color, size);
                                    product.INFO = new Info_WmsReturnQty();
                                    product.INFO.YN_RFID = false;
                                    product.INFO.QTY = -1;
                                    mProductList.add(product);
                                } else if (product.INFO.YN_RFID) {
                                    // An expected product first marked as RFID is switched to
                                    // non-RFID once a barcode for it is counted.
                                    product.INFO.YN_RFID = false;
                                }
                                product.qty++;
                                // Only the first barcode is stored as the code, so trans sends
                                // that barcode with the product's full qty.
                                if (product.getCodes().size() == 0)
                                    product.addCode(barcode);
                                mListView.displayObject(product);
                                notifyCount();
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }
                        }
                    });
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // The message is chosen first but is shown only after the code converts into a product, so
        // an unconvertible code returns false silently.
        String msg = "";

        if (StringUtils.isEmpty(mTfBill.getText())) {
            // Without a box code the scanner buffer is cleared and reading returns to barcode mode
            // so the box can be scanned.
            ScannerHelper.Clear();
            ScannerHelper.SetMode(MODE.BARCODE);
            msg = getString(R.string.msg_plz_scan_box_number);
        } else if (mProductList.size() == 0) {
            msg = getString(R.string.msg_not_exist_prod_info);
        } else if (mWmsReturn != null && mWmsReturn.YN_EXIST) {
            msg = "전송된 전표는 작업할 수 없습니다.";
        }

        Product product = null;
        try {
            product = Product.convert(Product.Type.RFID, rfidCodeScanned);
        } catch (ProductConvertException e) {
            return false;
        }

        if (product == null) return false;

        if (!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, msg);
        }

        // True only with no message and a code not already held by any product, so each tag is
        // counted once however often it is read.
        return StringUtils.isBlank(msg) && !mProductList.contains(Product.Field.CODE, rfidCodeScanned);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Matches the RFID product to a listed product by style, color and size.
        Product<Info_WmsReturnQty> myProduct = mProductList.find(o -> StringUtils.equals(o.style, rfidProduct.style) && StringUtils.equals(o.color, rfidProduct.color) && StringUtils.equals(o.size, rfidProduct.size));
        if (myProduct == null) {
            // An unexpected product is dropped when MOB_W0012 is "Y"; otherwise it is added as an
            // RFID product with no target and the -1 mismatch flag.
            if (mReadNonTarget != null && StringUtils.equals(mReadNonTarget.DS_VALUE1, "Y"))
                return;

            myProduct = new Product<>();
            myProduct.style = rfidProduct.style;
            myProduct.color = rfidProduct.color;
            myProduct.size = rfidProduct.size;
            myProduct.INFO = new Info_WmsReturnQty();
            myProduct.INFO.YN_RFID = true;
            myProduct.INFO.QTY = -1;
            mProductList.add(myProduct);
        } else if (!myProduct.INFO.LIST.contains(rfidCodeScanned)) {
            // A listed product reading a code outside its expected list still counts it, but is
            // flagged as mismatched, which blocks sending unless MOB_W0034 allows it.
            myProduct.INFO.QTY = -1;
        } else if (!myProduct.INFO.YN_RFID) {
            // An expected code on a product marked non-RFID stops the scanner and is not counted.
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, R.string.msg_non_RFID_product);
            return;
        }
        myProduct.qty++;
        // The code is kept so the duplicate check in onBeforeRfidCodeValidate, the code view and
        // trans all see it.
        myProduct.addCode(rfidCodeScanned);

        mListView.displayObject(myProduct);
        notifyCount();
        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Nothing is written to outState, and false is returned.
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }
}
