/*
 * Runs a warehouse location-move screen with two modes held in TP_WORK. In "DELI" mode it loads
 * stock rows for a location and/or style and counts qtDeli per product. In "ENTER" mode it loads a
 * planned move by work number and date and counts qtEnter against qtDeli. The radio group switches
 * the mode, and then lockComponent and setListener change which text fields are editable and what
 * their search actions open. Both paths fill the shared mProductList, which backs the recycler
 * view, the count text and the transmit payload. A scan of seven characters (dashes ignored) is
 * taken as a location and any other scan raises the count on one matching row. trans validates,
 * posts one BarcodeSend built from the rows with a nonzero count, and then resets the screen or
 * reloads the remaining work.
 */
package com.ixmenex.bobsangRFID.form;

import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.Collection;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/**
 * Scanner input reaches this screen through onScannerBarcode, and the list handed to the base
 * class through getCollection is mProductList.
 */
@LayoutById(R.layout.form_wms_location_move)
public class Form_Wms_Location_Move extends AbstAnnotationSubMenuFragment {

    /**
     * Shown only when DefSetting.CD_COMPANY is "5000" or "1000". It leaves for the stock inquiry
     * screen, and asks first when rows are loaded.
     */
    @ViewById(R.id.btn_changeFragment)
    protected UsThemedButton mBtnChangeFragment;

    /**
     * Selects the work mode, and its listener writes TP_WORK. Every setWorkData variant disables
     * it after its reset, so the mode cannot change while a work set is loaded.
     * onCustomerDepartChanged enables it again.
     */
    @ViewById(R.id.rg_tp_view)
    protected UsRadioGroup mRgGroup;
    /**
     * Work number field. It is editable only in ENTER mode, where its search actions open the
     * planned-move dialog. Its text is sent as CD_BILLNO.
     */
    @ViewById(R.id.tf_workNum)
    protected UsTextField mTfWorkNum;
    /**
     * Work date. It is set to today on every reset and to the bill date when a planned move is
     * loaded, and its text becomes DT_YYMMDD on transmit.
     */
    @ViewById(R.id.dp_work)
    protected UsDatePicker mDpWork;
    /**
     * Source location. In DELI mode it seeds the location stock dialog and is cleared right after
     * locationButtonClick returns. In ENTER mode it shows the loaded bill's target.
     */
    @ViewById(R.id.tf_deliLoc)
    protected UsTextField mTfDeliLoc;
    /**
     * Destination location for ENTER mode. It must be seven characters once dashes are removed,
     * and it is sent as CD_BRAND.
     */
    @ViewById(R.id.tf_enterLoc)
    protected UsTextField mTfEnterLoc;
    /**
     * Free text sent as DS_REMARK.
     */
    @ViewById(R.id.tf_remark)
    protected UsTextField mTfRemark;
    /**
     * Style filter that seeds the location stock search in DELI mode, together with mTfDeliLoc.
     */
    @ViewById(R.id.tf_style)
    protected UsTextField mTfStyle;
    /**
     * Search-condition area folded and unfolded by onExpandInquiryCondition.
     */
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;
    /**
     * Shows the moved-quantity total from setCountText and carries the two bulk buttons set up in
     * onAfterViews.
     */
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;
    @ViewById(R.id.emptyView)
    protected View mRecyclerEmptyView;
    /**
     * Bound to mProductList in onAfterViews, so it always draws the same list instance this class
     * edits.
     */
    @ViewById(R.id.usRecyclerView)
    protected UsRecyclerView<Product<Info_Location>> mUsRecyclerView;

    /**
     * Created by setBottomButtons rather than bound from the layout, so it stays null until
     * onAfterViews has run. bottomButtonEnable, and so onCustomerDepartChanged, rely on that
     * order.
     */
    protected Button mBtnTrans;

    /**
     * Mode flag compared against "DELI" and "ENTER" throughout. Every branch that does not test
     * for "DELI" treats the value as the entry side. Within this class only these two values are
     * assigned: the initial value and the radio listener.
     */
    protected String TP_WORK = "DELI";
    /**
     * Rows being worked on. The same instance is the recycler data source and the getCollection
     * result, so it is cleared and refilled, never reassigned.
     */
    protected ProductList<Info_Location> mProductList = new ProductList<>();
    // 출고로케이션 전표 리스트
    UsList<Bill<ProductList<Info_Location>>> deliveryList = new UsList<>();
    /**
     * Guards locationButtonClick against opening a second location stock dialog. It is set true
     * when the dialog's layout is inflated and set false by either dialog button.
     */
    protected boolean isDlgShowing = false;

    /**
     * Returns the screen to an empty, editable state for the current mode. Every setWorkData
     * variant calls it first, so loading always replaces the rows and never appends. A failed
     * planned-move search also calls it to drop partial state.
     */
    @Override
    public void onCustomerDepartChanged() {
        mDpWork.setToday();
        mRgGroup.setEnabled(true);
        mTfWorkNum.setText("");
        mTfDeliLoc.setText("");
        mTfEnterLoc.setText("");
        mTfStyle.setText("");
        mTfRemark.setText("");
        mCountTextView.clear();
        // The data and the recycler are cleared together so the view never shows rows that are no
        // longer in the list. setCountText then shows a total of zero.
        mProductList.clear();
        mUsRecyclerView.clear();
        setCountText();
        bottomButtonEnable(true);
        // Runs last so field editability matches TP_WORK after the fields were emptied.
        lockComponent();
    }

    /**
     * Supplies each recycler row's texts and colour. TP_WORK is read on every bind, so after a
     * mode switch the same rows relabel themselves on their next refresh. It is attached to each
     * product in the setWorkData methods and again when a scan counts a row.
     */
    protected IDataBindingHelper<Product<Info_Location>> mDataBindingHelper = new IDataBindingHelper<Product<Info_Location>>() {
        @Override
        public String getBill(Product<Info_Location> product) {
            // The bill label of a row is its source location.
            return product.INFO.cdDeliLocation;
        }

        @Override
        public String getTargetQty(Product<Info_Location> product) {
            // The number is qtStock in both modes, and only the header string changes with
            // TP_WORK.
            return new StringBuilder().append(root.getString(TP_WORK.equals("DELI") ? R.string.header_qt_stock : R.string.header_qt_delivery))
                    .append(" : ")
                    .append(DefCommon.formatDecimal(product.INFO.qtStock)).toString();
        }

        @Override
        public String getReadQty(Product<Info_Location> product) {
            // Shows qtDeli in DELI mode and qtEnter in ENTER mode, each after the header for that
            // mode.
            return new StringBuilder().append(getString(TP_WORK.equals("DELI") ? R.string.header_qt_delivery : R.string.common_enter))
                    .append(" : ")
                    .append(DefCommon.formatDecimal(TP_WORK.equals("DELI") ? product.INFO.qtDeli : product.INFO.qtEnter)).toString();
        }

        @Override
        public int getRowBackgroundColor(Product<Info_Location> product) {
            // A row takes the error colour when the counted amount exceeds qtStock. In DELI mode,
            // qtDeli 5 against qtStock 4 is an error and qtDeli 4 is not. ENTER mode compares
            // qtEnter with qtStock the same way.
            if (TP_WORK.equals("DELI"))
                return product.INFO.qtDeli <= product.INFO.qtStock
                        ? root.getResources().getColor(R.color.listview_background_color)
                        : root.getResources().getColor(R.color.listview_row_error_color);
            else
                return product.INFO.qtStock >= product.INFO.qtEnter
                        ? root.getResources().getColor(R.color.listview_background_color)
                        : root.getResources().getColor(R.color.listview_row_error_color);
        }
    };

    /**
     * Sums the counted field of every row for the current mode, so it must be called after any
     * change to qtDeli or qtEnter. For example, rows with qtDeli 2 and 3 show 5.
     */
    protected void setCountText() {
        if (TP_WORK.equals("DELI")) {
            mCountTextView.setText(String.format("이동수량: %s", DefCommon.formatDecimal(mProductList.sum(product -> product.INFO.qtDeli))));
        } else {
            mCountTextView.setText(String.format("이동수량: %s", DefCommon.formatDecimal(mProductList.sum(product -> product.INFO.qtEnter))));
        }
    }

    /**
     * Needs mBtnTrans, so it may only run after setBottomButtons.
     */
    protected void bottomButtonEnable(boolean isEnable) {
        mBtnTrans.setEnabled(isEnable);
    }

    /**
     * Turns the quantity editor's text into an int by dropping commas: "1,250" gives 1250 and
     * empty text gives 0. Any other non-digit text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parseQty(String text) {
        String value = text.replace(",", "");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * DELI mode opens the source location and style for typing and locks the work number and
     * destination. ENTER mode does the reverse. setListener has to follow so the open fields also
     * get their search actions.
     */
    protected void lockComponent() {
        mTfWorkNum.setEditEnable(!TP_WORK.equals("DELI"));
        mTfDeliLoc.setEditEnable(TP_WORK.equals("DELI"));
        mTfEnterLoc.setEditEnable(!TP_WORK.equals("DELI"));
        mTfStyle.setEditEnable(TP_WORK.equals("DELI"));
    }

    /**
     * Attaches search actions to the fields that are open in the current mode and drops the icon
     * listeners of the others. The radio listener calls it again on each mode switch.
     */
    protected void setListener() {
        if (TP_WORK.equals("DELI")) {
            mTfWorkNum.setOnRightIconClickListener(null);
            // Each of the three triggers opens the location stock dialog, whose inflate step reads
            // mTfDeliLoc and mTfStyle as its initial search. The field is emptied after the call.
            mTfDeliLoc.setOnRightIconClickListener(view -> {
                mTfDeliLoc.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfDeliLoc.setText("");
            });
            mTfDeliLoc.setOnEditorNextDoneActionListener(() -> {
                mTfDeliLoc.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfDeliLoc.setText("");
            });
            mTfDeliLoc.setOnKeyEnterDownListener((text) -> {
                mTfDeliLoc.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfDeliLoc.setText("");
            });
            // Style entry opens the same dialog, so a location, a style or both can seed the
            // search.
            mTfStyle.setOnRightIconClickListener(view -> {
                mTfStyle.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfStyle.setText("");
            });
            mTfStyle.setOnEditorNextDoneActionListener(() -> {
                mTfStyle.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfStyle.setText("");
            });
            mTfStyle.setOnKeyEnterDownListener((text) -> {
                mTfStyle.hideSoftInputAndClearFocus();
                locationButtonClick();
                mTfStyle.setText("");
            });
        } else {
            // In ENTER mode these triggers open the planned-move dialog. That dialog has its own
            // work number field and does not read this field's text.
            mTfWorkNum.setOnRightIconClickListener(view -> {
                mTfWorkNum.hideSoftInputAndClearFocus();
                searchWorkNum();
            });
            mTfWorkNum.setOnEditorNextDoneActionListener(() -> {
                mTfWorkNum.hideSoftInputAndClearFocus();
                searchWorkNum();
            });
            mTfWorkNum.setOnKeyEnterDownListener((text) -> {
                mTfWorkNum.hideSoftInputAndClearFocus();
                searchWorkNum();
            });
            // Only the icon listeners are removed here. Typing is blocked by lockComponent.
            mTfDeliLoc.setOnRightIconClickListener(null);
            mTfStyle.setOnRightIconClickListener(null);
        }
    }

    /**
     * Builds the bottom bar. The clear button gets a check that is true only while mProductList
     * has rows, and transmit asks for confirmation before trans runs.
     */
    protected void setBottomButtons() {
        setBottomButtonToClear(() -> mProductList.size() > 0);

        // The returned button is kept so bottomButtonEnable can toggle it.
        mBtnTrans = setBottomButton(R.string.btn_trans, view -> UsMaterialDlgSimple.build(root, this::trans)
                .setNegativeButton()
                .setTitle(R.string.common_notify)
                .setMsg("현재 전표를 전송 하시겠습니까?")
                .show());

        setBottomButtonToClose(mProductList);
    }

    /**
     * Wires every view once the layout is bound. It ends with onCustomerDepartChanged and
     * setListener, which need mBtnTrans to exist and TP_WORK to hold its starting value.
     */
    @Override
    protected void onAfterViews(View view) {

        setBottomButtons();

        // A mode switch changes only TP_WORK, field editability and listeners. Rows already loaded
        // are kept, and mDataBindingHelper relabels them on their next bind.
        mRgGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            if (checkedId == R.id.rb_tp_delivery) {

                TP_WORK = "DELI";

            } else {

                TP_WORK = "ENTER";

            }
            lockComponent();
            setListener();
        }));

        // Only these two company codes get the stock inquiry shortcut.
        if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")) {
            mBtnChangeFragment.setVisibility(View.VISIBLE);
        } else {
            mBtnChangeFragment.setVisibility(View.GONE);
        }
        // 프레그먼트 전환 버튼
        mBtnChangeFragment.setOnClickListener(v -> {
            // With rows loaded, the user must confirm before replaceFragment leaves this screen.
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> root.replaceFragment(Sub.WMS_STOCK_INQUIRY_NEPA))
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("작업중인 데이터가 있습니다.\n재고조회 메뉴로 이동하시겠습니까?")
                        .show();
            } else {
                root.replaceFragment(Sub.WMS_STOCK_INQUIRY_NEPA);
            }
        });
        // First bulk action: it copies qtStock into the counted field of every row for the current
        // mode. For example, a row with qtStock 7 gets qtDeli 7 in DELI mode.
        mCountTextView.setBtn1Text("예정=실적 처리");
        mCountTextView.setOnBtn1ClickListener(v -> {
            // With an empty list, no dialog opens and nothing happens.
            if (mProductList != null && mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    for (Product<Info_Location> product : mProductList) {
                        if (TP_WORK.equals("DELI")) {
                            product.INFO.qtDeli = product.INFO.qtStock;
                        } else {
                            product.INFO.qtEnter = product.INFO.qtStock;
                        }
                    }
                    // A full refresh is needed because every row may have changed, and then the
                    // total is recomputed.
                    mUsRecyclerView.notifyDataSetChanged();
                    setCountText();
                }).setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });
        // Second bulk action: after confirmation it sets the current mode's counted field to zero
        // on every row, the same work the recycler's clear-all swipe does.
        mCountTextView.setBtn2Text("실적초기화");
        mCountTextView.setOnBtn2ClickListener(v -> {
            UsMaterialDlgSimple.build(root, () -> {
                mProductList.forEachIterator((iterator, product) -> {
                    if (TP_WORK.equals("DELI")) {
                        product.INFO.qtDeli = 0;
                    } else {
                        product.INFO.qtEnter = 0;
                    }
                });
                mUsRecyclerView.notifyDataSetChanged();
                setCountText();
            }).setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                    .show();
        });
        // 리사이클러뷰 설정
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                .setAdapterItem(R.layout.recycler_location_item, this)
                .useRemoveButton(false)
                .useModifyButton(true)
                .useClearAllButton(true)
                .setDataSource(mProductList);
        // 스와이프 리스너 구현
        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_Location>>() {

            // Clear-all sets the counts to zero instead of removing rows, so the loaded work set
            // stays on screen.
            @Override
            public void onClearAll(UsList<Product<Info_Location>> dataSource) {
                mProductList.forEachIterator((iterator, product) -> {
                    if (TP_WORK.equals("DELI")) {
                        product.INFO.qtDeli = 0;
                    } else {
                        product.INFO.qtEnter = 0;
                    }
                });
                mUsRecyclerView.notifyDataSetChanged();
                setCountText();
            }

            // Opens a quantity editor for one row. The row is read by dataSourcePosition both when
            // the editor is built and when OK is pressed, so the position must still refer to the
            // same product at that time.
            @Override
            public void onModify(Product<Info_Location> data, int dataSourcePosition) {

                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                    // The views are fields of the listener so onPositiveButtonClicked can read
                    // etInspQty after inflation.
                    UsTextField tfTargetQty;
                    LinearLayout linearLayout;
                    final UsEditText etInspQty = new UsEditText(root);
                    final UsThemedButton btnMinus = new UsThemedButton(root);
                    final UsThemedButton btnPlus = new UsThemedButton(root);

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                        Product<Info_Location> item = mProductList.get(dataSourcePosition);

                        tfTargetQty = dlg.addView(UsTextField.class);
                        tfTargetQty.setTitle("현재 수량");
                        tfTargetQty.setReadOnly(true);
                        // The header line shows the product code as the scanner settings format
                        // it, followed by the current count for the active mode.
                        tfTargetQty.setText(new StringBuilder()
                                .append(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item))
                                .append(" : 현재 수량 => ")
                                .append(TP_WORK.equals("DELI") ? item.INFO.qtDeli : item.INFO.qtEnter)
                                .toString());
                        tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                        linearLayout = dlg.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        // - , + 버튼 크기
                        int widthPixels = 80;

                        // Minus button, edit field and plus button are added to one centred
                        // horizontal row in that order.
                        btnMinus.setWidth(widthPixels);
                        btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        btnMinus.setText(R.string.common_minus);
                        linearLayout.addView(btnMinus);

                        etInspQty.setMinimumWidth(200);
                        etInspQty.setTitleWeight(0.3F);
                        // Starts from the current count. For example, a row with qtDeli 4 in DELI
                        // mode opens showing 4.
                        etInspQty.setText(Integer.toString(TP_WORK.equals("DELI") ? item.INFO.qtDeli : item.INFO.qtEnter));
                        etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // parseQty strips commas, so formatted text such as "1,000" still parses.
                        etInspQty.setUseNumberFormat(true);
                        etInspQty.setGravity(Gravity.CENTER);

                        // 텍스트 체인지 감지
                        etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // The listener removes itself before rewriting the text so its own
                                // setText does not call afterTextChanged again without end. It
                                // re-adds itself after moving the cursor to the end.
                                etInspQty.getEditText().removeTextChangedListener(this);
                                etInspQty.setText(s.toString().replace(",", ""));
                                etInspQty.setSelectLast();
                                etInspQty.addTextChangedListener(this);
                            }
                        });
                        // The upper bound 10000 matches the limit the plus button checks.
                        etInspQty.setMinMaxValue(0L, 10000L);
                        linearLayout.addView(etInspQty);

                        btnPlus.setWidth(widthPixels);
                        btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        btnPlus.setText(R.string.common_plus);
                        linearLayout.addView(btnPlus);

                        // - 클릭 이벤트
                        btnMinus.setOnClickListener(v -> {
                            // Minus acts only above 0, so this button can never make the count
                            // negative.
                            if (parseQty(etInspQty.getText()) > 0) {
                                etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) - 1));
                            }
                        });
                        // + 클릭 이벤트
                        btnPlus.setOnClickListener(v -> {
                            // Plus acts only below 10000. At 10000 it shows a notice instead of
                            // increasing.
                            if (parseQty(etInspQty.getText()) < 10000) {
                                etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) + 1));
                            } else {
                                toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                            }
                        });
                        // The dialog's own list is hidden because only the added quantity controls
                        // are used.
                        listView.setVisibility(View.GONE);
                    }

                    // Writes the edited value into the active mode's field, and Math.max raises
                    // any negative result to 0. Only this row is refreshed, then the total.
                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {
                        Product<Info_Location> item = mProductList.get(dataSourcePosition);
                        // 현재 수량 변경
                        if (TP_WORK.equals("DELI")) {
                            item.INFO.qtDeli = Math.max(parseQty(etInspQty.getText()), 0);
                            mUsRecyclerView.notifyItemChanged(item);
                        } else {
                            item.INFO.qtEnter = Math.max(parseQty(etInspQty.getText()), 0);
                            mUsRecyclerView.notifyItemChanged(item);
                        }
                        setCountText();
                    }
                }).show();
            }
        });

        // Runs at the end so the reset finds mBtnTrans created and the listener setup sees the
        // default TP_WORK.
        onCustomerDepartChanged();
        setListener();
    }

    // 출고예정조회 다이얼로그
    private void searchWorkNum() {
        // Opens the planned-move dialog used in ENTER mode. Both the date picker and the text
        // field call searchDeliveryList, which fills the dialog list with one row per bill number.
        // OK loads the selected row with setWorkData(Row).
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

            LinearLayout linearLayout;
            UsTextField etWorkNum;
            UsDatePicker dpWork;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dialog.listenScanner();
                // Converts 60dp to pixels for this display, for example 120 pixels at density 2.0.
                // The result caps the text field's height.
                int heightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, root.getResources().getDisplayMetrics());
                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);

                // 작업 날짜
                dpWork = new UsDatePicker(root);
                dpWork.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                dpWork.setToday();
                dpWork.setEnabled(true);
                dpWork.setTitle(R.string.common_dt_work);
                dpWork.setTitleWeight(0.2F);
                // Picking a date reruns the search at once, with the current field text and the
                // newly chosen date.
                dpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) ->
                        searchDeliveryList(listView, etWorkNum.getText(), toDate, false));
                linearLayout.addView(dpWork);

                // 작업번호
                etWorkNum = new UsTextField(root);
                // This field's text is passed to searchDeliveryList as the cdLoc argument.
                etWorkNum.setTitle(root.getString(R.string.common_location));
                etWorkNum.setOriginHint("작업번호를 입력해주세요.");
                etWorkNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etWorkNum.setRightIconDrawable(R.drawable.vector_btn_search);
                etWorkNum.setAllCaps(true);
                etWorkNum.setMaxHeight(heightPixel);
                etWorkNum.setOnRightIconClickListener(view -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchDeliveryList(listView, etWorkNum.getText(), dpWork.getDateText(), false);
                });
                etWorkNum.setOnEditorNextDoneActionListener(() -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchDeliveryList(listView, etWorkNum.getText(), dpWork.getDateText(), false);
                });
                linearLayout.addView(etWorkNum);

                // Columns are the source location, work number and three per-bill totals. Row
                // selection is turned on because onPositiveBtnClick reads the selected row.
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_location))
                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_appointed).setWidth(60))
                        .addHeader(DefHeader.QT_PREENT, Properties.build().setTitleRes(R.string.common_qt_expect).setWidth(60))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_qt_enter).setWidth(60))
                        .isSelectRow(true));
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                final Row row = listView.getSelectedRow();
                // With no row selected, it only shows a toast and the dialog result is ignored.
                if (row == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                } else {
                    // If any loaded row already has a qtEnter count, loading another bill needs
                    // confirmation, because setWorkData resets the screen and those counts.
                    if (mProductList.findAll(product -> product.INFO.qtEnter != 0).size() != 0) {
                        UsMaterialDlgSimple.build(root, () -> setWorkData(row))
                                .setNegativeButton()
                                .setTitle(R.string.common_notify)
                                .setMsg(getString(R.string.msg_working_data_exist_confirm_search, row.cell(DefHeader.TEMP0).getText()))
                                .show();
                    } else {
                        setWorkData(row);
                    }
                }
            }
        }).setTitle("이동예정조회").show();
    }

    // 조회한 값 입력
    private void searchDeliveryList(UsListView listView, String cdLoc, String dtWork, boolean isContinue) {
        // Fetches planned move lines for a location code and date and groups them into
        // deliveryList, one Bill per CD_OUTBILL and DT_OUTLOC pair, each holding its product
        // lines. With isContinue false it lists one dialog row per bill number. With isContinue
        // true there is no list, and the first Bill goes straight to setWorkData; trans uses this
        // after a transmit to reload the remaining work.
        mRxDataManager.wms_location_getDeliveryList(cdLoc, dtWork)
                .subscribe(new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray result) {
                        // deliveryList is rebuilt on every successful response, so later lookups
                        // by bill number see only the latest query.
                        deliveryList.clear();
                        if (result != null && result.size() != 0) {
                            for (JsonElement jsonElement : result) {
                                String key_bill = DefRest.getString(jsonElement, "CD_OUTBILL");
                                String key_date = DefRest.getString(jsonElement, "DT_OUTLOC");
                                // The grouping key is date plus bill number. The first line for a
                                // pair creates the Bill and later lines with the same pair join
                                // it, so three lines of one bill on one date give one Bill with
                                // three products.
                                if (deliveryList.findAll(bill -> bill.DT_BILL.equals(key_date) && bill.CD_BILL.equals(key_bill)).size() == 0) {
                                    Bill<ProductList<Info_Location>> bill = new Bill<>();
                                    bill.INFO = new ProductList<>();
                                    Product<Info_Location> product = new Product<>();
                                    product.INFO = new Info_Location();
                                    bill.CD_BILL = key_bill;
                                    bill.DT_BILL = key_date;
                                    // CD_TARGET comes from the first line of the pair, and later
                                    // lines do not change it.
                                    bill.CD_TARGET = DefRest.getString(jsonElement, "CD_OUTLOC");
                                    product.style = DefRest.getString(jsonElement, "CD_STYLE");
                                    product.color = DefRest.getString(jsonElement, "CD_COLOR");
                                    product.size = DefRest.getString(jsonElement, "CD_SIZE");
                                    product.INFO.cdDeliLocation = DefRest.getString(jsonElement, "CD_OUTLOC");
                                    product.INFO.qtDeli = DefRest.getInt(jsonElement, "QT_OUT");
                                    product.INFO.qtStock = DefRest.getInt(jsonElement, "QT_LOC");
                                    product.INFO.qtEnter = DefRest.getInt(jsonElement, "QT_IN");
                                    // cdStyle receives the DT_OUTLOC value of the line.
                                    product.INFO.cdStyle = key_date;
                                    bill.INFO.add(product);
                                    deliveryList.add(bill);
                                } else {
                                    Product<Info_Location> product = new Product<>();
                                    product.INFO = new Info_Location();
                                    // The pair was found by the check above, so find returns the
                                    // Bill created for it earlier.
                                    Bill<ProductList<Info_Location>> bill = deliveryList.find(temp -> temp.DT_BILL.equals(key_date) && temp.CD_BILL.equals(key_bill));
                                    product.style = DefRest.getString(jsonElement, "CD_STYLE");
                                    product.color = DefRest.getString(jsonElement, "CD_COLOR");
                                    product.size = DefRest.getString(jsonElement, "CD_SIZE");
                                    product.INFO.cdDeliLocation = DefRest.getString(jsonElement, "CD_OUTLOC");
                                    product.INFO.qtDeli = DefRest.getInt(jsonElement, "QT_OUT");
                                    product.INFO.qtStock = DefRest.getInt(jsonElement, "QT_LOC");
                                    product.INFO.qtEnter = DefRest.getInt(jsonElement, "QT_IN");
                                    product.INFO.cdStyle = key_date;
                                    bill.INFO.add(product);
                                }
                            }
                            // The result was non-empty, so deliveryList holds at least one Bill
                            // for get(0).
                            if (isContinue) {
                                setWorkData(deliveryList.get(0));
                            } else {
                                listView.clear();
                                // Bills that share a number but differ in date merge into one
                                // dialog row. TEMP0 takes the first one's target, and the three
                                // columns sum qtDeli, qtStock and qtEnter over all their lines;
                                // lines with qtDeli 2 and 5 show 7.
                                for (String billNo : deliveryList.distinct(bill -> bill.CD_BILL)) {
                                    UsList<Bill<ProductList<Info_Location>>> mList = deliveryList.findAll(bill -> StringUtils.equals(bill.CD_BILL, billNo));
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.CD_BILL).setText(billNo);
                                    row.cell(DefHeader.TEMP0).setText(mList.get(0).CD_TARGET);
                                    row.cell(DefHeader.QT_TARGET).setIntText(mList.sum(bill -> ((ProductList) bill.INFO)
                                            .sum((Function.P1<Product, Integer>) product -> ((Info_Location) product.INFO).qtDeli)));
                                    row.cell(DefHeader.QT_PREENT).setIntText(mList.sum(bill -> ((ProductList) bill.INFO)
                                            .sum((Function.P1<Product, Integer>) product -> ((Info_Location) product.INFO).qtStock)));
                                    row.cell(DefHeader.QTY).setIntText(mList.sum(bill -> ((ProductList) bill.INFO)
                                            .sum((Function.P1<Product, Integer>) product -> ((Info_Location) product.INFO).qtEnter)));
                                    // The row is tagged with the Bill list it stands for.
                                    row.setTag(mList);
                                }
                            }
                        } else {
                            // An empty result is reported as no stock at the location, and the
                            // screen is not reset.
                            toastOrDlgShowWithSound(true, true, "로케이션 재고가 없어 작업 불가능합니다.");
                        }
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        if (!isContinue) {
                            listView.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onHandleError(String message) {
                        if (isContinue) {
                            toastOrDlgShowWithSound(true, false, "모든 작업이 완료되었습니다.");
                        } else {
                            toastOrDlgShowWithSound(true, false, R.string.msg_empty_found);
                        }
                        onCustomerDepartChanged();
                    }
                });
    }

    /**
     * Loads the bill chosen in the dialog. It resets the screen, fills the location, work number
     * and date, and adds the Bill's products to mProductList with qtEnter set to 0 so entry
     * counting starts fresh. The first Bill in deliveryList with that number supplies the date and
     * the products.
     */
    private void setWorkData(Row row) {
        onCustomerDepartChanged();
        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
        // Disabled after the reset, which had enabled it, so the mode stays fixed while the bill
        // is loaded.
        mRgGroup.setEnabled(false);
        String deliLocation = row.cell(DefHeader.TEMP0).getText();
        String billNumber = row.cell(DefHeader.CD_BILL).getText();
        mTfDeliLoc.setText(deliLocation);
        mTfWorkNum.setText(billNumber);
        Bill<ProductList<Info_Location>> work = deliveryList.find(bill -> bill.CD_BILL.equals(billNumber));
        mDpWork.setDate(work.DT_BILL);
        for (Product<Info_Location> product : work.INFO) {
            product.setDataBindingHelper(mDataBindingHelper);
            product.INFO.qtEnter = 0;
            mProductList.add(product);
        }
        mUsRecyclerView.notifyDataSetChanged(mProductList);
    }

    /**
     * Does the same load as the Row variant but takes the Bill directly. searchDeliveryList uses
     * it when continuing after a transmit, with no dialog involved.
     */
    private void setWorkData(Bill<ProductList<Info_Location>> bill) {
        onCustomerDepartChanged();
        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
        // 입고 작업일 경우 라디오 그룹 비활성화
        mRgGroup.setEnabled(false);
        mTfDeliLoc.setText(bill.CD_TARGET);
        mTfWorkNum.setText(bill.CD_BILL);
        mDpWork.setDate(bill.DT_BILL);
        for (Product<Info_Location> product : bill.INFO) {
            product.setDataBindingHelper(mDataBindingHelper);
            product.INFO.qtEnter = 0;
            mProductList.add(product);
        }
        mUsRecyclerView.notifyDataSetChanged(mProductList);
    }
    // 로케이션 변경시 팝업 다이얼로그
    protected void locationButtonClick() {
            // Opens the location stock dialog for DELI mode unless one is already open. It
            // searches by location and/or style, and OK turns every listed row into a product with
            // its stock, not just a selected one.
            if (!isDlgShowing) {
                UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                    LinearLayout linearLayout;

                    UsTextField etLocation;
                    UsTextField etStyle;

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        int heightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, root.getResources().getDisplayMetrics());
                        dialog.listenScanner();
                        linearLayout = dialog.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        // 기타정보
                        String deliLocation = mTfDeliLoc.getText();
                        // The screen fields are read while the dialog inflates and seed the
                        // initial search below.
                        String style = mTfStyle.getText();

                        etLocation = new UsTextField(root);
                        etLocation.setTitle(root.getString(R.string.common_location));
                        etLocation.setOriginHint("로케이션을 입력해주세요.");
                        etLocation.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        etLocation.setRightIconDrawable(R.drawable.vector_btn_search);
                        etLocation.setAllCaps(true);
                        // Both dialog fields run the same search with both current values, so a
                        // style can be combined with a location.
                        etLocation.setOnRightIconClickListener(view -> {
                            etLocation.hideSoftInputAndClearFocus();
                            searchLocationAndStock(listView, etLocation.getText(), etStyle.getText());
                        });
                        etLocation.setOnEditorNextDoneActionListener(() -> {
                            etLocation.hideSoftInputAndClearFocus();
                            searchLocationAndStock(listView, etLocation.getText(), etStyle.getText());
                        });
                        etLocation.setMaxHeight(heightPixel);
                        linearLayout.addView(etLocation);

                        etStyle = new UsTextField(root);
                        etStyle.setTitle(root.getString(R.string.common_style));
                        etStyle.setOriginHint("특정 스타일을 입력해주세요.");
                        etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                        etStyle.setAllCaps(true);
                        etStyle.setOnRightIconClickListener(view -> {
                            etStyle.hideSoftInputAndClearFocus();
                            searchLocationAndStock(listView, etLocation.getText(), etStyle.getText());
                        });
                        etStyle.setOnEditorNextDoneActionListener(() -> {
                            etStyle.hideSoftInputAndClearFocus();
                            searchLocationAndStock(listView, etLocation.getText(), etStyle.getText());
                        });
                        etStyle.setMaxHeight(heightPixel);
                        linearLayout.addView(etStyle);

                        // The columns match what setWorkData(RowList) reads back: TEMP0 as the
                        // source location, then style, colour, size and QT_STOCK.
                        listView.setAdapter(adapter ->
                            adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(70).setTitleRes(R.string.common_deli_loc))
                                    .addHeader(DefHeader.CD_STYLE)
                                    .addHeader(DefHeader.CD_COLOR)
                                    .addHeader(DefHeader.CD_SIZE)
                                    .addHeader(DefHeader.QT_STOCK));
                        // Searches at once only when the screen supplied a location or a style.
                        // With both empty, the user enters them in the dialog.
                        if (!deliLocation.isEmpty() || !style.isEmpty()) {
                            searchLocationAndStock(listView, deliLocation, style);
                        }
                        // Set once the dialog is built, and cleared by either dialog button.
                        isDlgShowing = true;
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // Cleared first so the dialog can be opened again whatever happens next.
                        isDlgShowing = false;
                        // rows() takes all listed rows, so the whole search result becomes the
                        // work set.
                        RowList mRowList = listView.rows();
                        if (mRowList == null) {
                            UsToast.show(root, R.string.msg_no_selected);
                        } else {
                            // Rows that already have qtDeli counts need confirmation before they
                            // are replaced.
                            if (mProductList.findAll(product -> product.INFO.qtDeli != 0).size() != 0) {
                                UsMaterialDlgSimple.build(root, () -> setWorkData(mRowList))
                                        .setNegativeButton()
                                        .setTitle(R.string.common_notify)
                                        .setMsg(getString(R.string.msg_working_data_exist_confirm_search, mRowList.get(0).cell(DefHeader.TEMP0).getText()))
                                        .show();
                            } else {
                                setWorkData(mRowList);
                            }
                        }
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        isDlgShowing = false;
                    }

                    // Builds one new product per dialog row, taking qtStock from the QT_STOCK
                    // cell, after resetting the screen. A header field is filled only when all
                    // rows share one value, so rows from two locations leave mTfDeliLoc empty.
                    private void setWorkData(RowList mRowList) {
                        onCustomerDepartChanged();
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                        // 작업 중 라디오 그룹 비활성화
                        mRgGroup.setEnabled(false);

                        for (Row row : mRowList) {
                            Product<Info_Location> product = new Product<>();
                            product.INFO = new Info_Location();
                            product.setDataBindingHelper(mDataBindingHelper);
                            product.style = row.cell(DefHeader.CD_STYLE).getText();
                            product.color = row.cell(DefHeader.CD_COLOR).getText();
                            product.size = row.cell(DefHeader.CD_SIZE).getText();
                            product.INFO.cdDeliLocation = row.cell(DefHeader.TEMP0).getText();
                            // Integer.parseInt throws NumberFormatException if the cell text is
                            // not a plain integer.
                            product.INFO.qtStock = Integer.parseInt(row.cell(DefHeader.QT_STOCK).getText());
                            mProductList.add(product);
                        }

                        if (mProductList.distinct(product -> product.INFO.cdDeliLocation).size() == 1) {
                            mTfDeliLoc.setText(mProductList.get(0).INFO.cdDeliLocation);
                        }
                        if (mProductList.distinct(product -> product.style).size() == 1) {
                            mTfStyle.setText(mProductList.get(0).style);
                        }
                        mUsRecyclerView.notifyDataSetChanged();
                        setCountText();
                    }

                    // Queries location stock by location code and style text, the latter passed as
                    // cmt, and fills the dialog list, tagging each row with its JSON element. With
                    // both inputs empty it only warns.
                    private void searchLocationAndStock(UsListView listView, String cd_loc, String cmt) {
                        if (cd_loc.isEmpty() && cmt.isEmpty()) {
                            toastOrDlgShowWithSound(true, false, "스타일이나 로케이션을 입력해주세요.");
                            return;
                        }
                        // The list is emptied before the request, so a failed request leaves no
                        // stale rows.
                        listView.clear();
                        mRxDataManager.wms_location_getLocationStock(cd_loc, cmt)
                                .subscribe(new NetworkObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray result) {
                                        if (result != null && result.size() != 0) {
                                            for (JsonElement jsonElement : result) {
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_LOC"));
                                                row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(jsonElement, "CD_STYLE"));
                                                row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(jsonElement, "CD_COLOR"));
                                                row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(jsonElement, "CD_SIZE"));
                                                row.cell(DefHeader.QT_STOCK).setIntText(DefRest.getInt(jsonElement, "QT_STOCK"));
                                                row.setTag(jsonElement);
                                            }
                                        } else {
                                            // An empty result leaves the list empty and warns that
                                            // the location does not exist or has no stock.
                                            toastOrDlgShowWithSound(true, true, "존재하지 않는 로케이션이거나\n재고가 없어 작업 할 수 없습니다.");
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        super.onHandleFinal();
                                        // The refresh runs in onHandleFinal so the list is redrawn
                                        // whichever way the request ends there.
                                        listView.notifyDataSetChanged();
                                    }
                                });
                    }
                }).setTitle("로케이션 재고").show();
            }
    }

    /**
     * Returns true when transmission may go ahead, and otherwise shows the first failing message.
     * With no counted rows it fails with a no-work message. DELI mode fails when any row has
     * qtDeli above qtStock. ENTER mode checks a non-empty destination, then its length, then that
     * no counted row has that destination as its source, then that no row has qtEnter above
     * qtDeli.
     */
    protected boolean validateTrans() {
        String message = "작업한 내역이 없습니다.";
        if (TP_WORK.equals("DELI")) {// 이동등록 작업인 경우
            if (mProductList.findAll(product -> product.INFO.qtDeli != 0).size() != 0) {
                if (mProductList.findAll(product -> product.INFO.qtStock < product.INFO.qtDeli).size() > 0) {// 재고량이 출고량보다 작을 경우
                    message = "출고수량이 재고수량보다 많을 수 없습니다.";
                } else {
                    message = "";
                }
            }
        } else if (TP_WORK.equals("ENTER")) {// 입고 작업인 경우
            if (mProductList.findAll(product -> product.INFO.qtEnter != 0).size() != 0) {
                // The order of checks decides which message appears. For example, destination
                // "A1-23-456" passes the length check because "A123456" has seven characters.
                if(mTfEnterLoc.getText().isEmpty())
                {
                    message = "입고LOC를 입력해주세요.";
                }
                else if(mTfEnterLoc.getText().replace("-", "").length() != 7)
                {
                    message = "입고LOC는 7자리입니다.";
                }
                else if(mProductList.findAll(product -> product.INFO.qtEnter > 0 && product.INFO.cdDeliLocation.equals(mTfEnterLoc.getText())).size() != 0)
                {
                    // Only rows with qtEnter above zero are compared, and the comparison uses the
                    // field text as typed.
                    message = "입고LOC는 출고LOC와 같을 수 없습니다.";
                }
                else if (mProductList.findAll(product -> product.INFO.qtDeli < product.INFO.qtEnter).size() > 0) {
                    // 입고수량이 출고량보다 클 경우
                    message = "입고수량이 출고수량보다 많을 수 없습니다.";
                }
                else {
                    message = "";
                }
            }
        } else {
            // Any other TP_WORK value passes without checks.
            message = "";
        }
        if (!message.isEmpty()) {
            toastOrDlgShowWithSound(true, false, message);
        }
        return message.isEmpty();
    }

    // 전송 버튼
    protected void trans() {
        // Sends one BarcodeSend carrying the date, work number, warehouse, mode type, remark and
        // destination, together with only the rows whose count for the current mode is nonzero. If
        // every result is applied, it reports success and then reloads the remaining work or
        // resets. Otherwise it lists each result with its message.
        if (!validateTrans()) {
            return;
        }
        UsList<BarcodeSend<UsList<Product<Info_Location>>>> mSendData = new UsList<>();
        BarcodeSend<UsList<Product<Info_Location>>> send = new BarcodeSend<>();
        send.INFO = new UsList<>();
        send.DT_YYMMDD = mDpWork.getDateText();
        send.CD_BILLNO = (TP_WORK.equals("1") ? "" : mTfWorkNum.getText());// 작업번호
        send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;// 거래처 코드
        send.CD_TYPE1 = (TP_WORK.equals("DELI") ? "1" : "2");// 입고출고 구분 입고 = 2, 출고 =1
        send.DS_WORK = "C1";
        send.DS_REMARK = mTfRemark.getText();
        send.CD_BRAND = mTfEnterLoc.getText();
        // In DELI mode, rows with qtDeli 0 are left out, so untouched stock lines are never sent.
        UsList<Product<Info_Location>> _infoList = mProductList.findAll(product -> TP_WORK.equals("DELI") ? product.INFO.qtDeli != 0 : product.INFO.qtEnter != 0);
        send.INFO.addAll(_infoList);
        mSendData.add(send);
        mRxDataManager.wms_location_barcodePostTrans(mSendData)
                .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                    @Override
                    protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> result) {
                        // Success means no returned entry has YN_APPLY false. An empty result list
                        // also counts as success.
                        if (result.findAll(send -> !send.INFO.YN_APPLY).size() == 0) {
                            toastOrDlgShowWithSound(false, false, "전송이 완료 됐습니다.");
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            // For company "5000" entry work with a work number, if any row's
                            // qtEnter differs from qtStock, the same number is queried again with
                            // the first Bill's date and the next Bill is loaded through the
                            // continuation path. Otherwise the screen resets.
                            if (DefSetting.CD_COMPANY.equals("5000")
                                    && TP_WORK.equals("ENTER")
                                    && !mTfWorkNum.getText().isEmpty()
                                    && mProductList.findAll(product -> product.INFO.qtStock != product.INFO.qtEnter).size() > 0) {
                                // 전송완료 후 남은 작업 재조회
                                searchDeliveryList(null, mTfWorkNum.getText(), deliveryList.get(0).DT_BILL, true);
                            } else {
                                onCustomerDepartChanged();
                            }
                        } else {
                            // On partial failure a result dialog lists each entry. Selecting one
                            // shows its DS_MSG underneath when it was not applied.
                            UsDlgListView.build(root, (dialog, listView) -> {
                                UsListView remarkList = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                                // Zero height with weight 1 lets the remark list fill the space
                                // left under the main list.
                                remarkList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F)));
                                remarkList.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
                                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                        .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                        .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                                            remarkList.clear();
                                            @SuppressWarnings("unchecked")
                                            BarcodeSend<Info_Apply<String>> item = (BarcodeSend<Info_Apply<String>>) selectedRow.getTag();
                                            if (!item.INFO.YN_APPLY) {
                                                remarkList.newRow().cell(DefHeader.DS_REMARK).setText(item.INFO.DS_MSG);
                                            }
                                            remarkList.notifyDataSetChanged();
                                        }).isSelectRow(true));

                                // Each entry is tagged on its row for the selection listener and
                                // coloured by YN_APPLY.
                                for (BarcodeSend<Info_Apply<String>> item : result) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(item.DT_YYMMDD);
                                    row.cell(DefHeader.CD_BILL).setText(item.CD_SENDBILL);
                                    row.cell(DefHeader.DS_TRANS).setText(item.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                                    row.setTag(item);
                                    if (item.INFO.YN_APPLY) {
                                        row.setSuccessBackgroundColor();
                                    } else {
                                        row.setErrorBackgroundColor();
                                    }
                                }
                                listView.notifyDataSetChanged();

                                // When any message contains the marker text checked here, the same
                                // continue-or-reset step as on success runs, this time for company
                                // "5000" or "1000". Otherwise the loaded rows stay on screen.
                                if (result.findAll(send -> send.INFO.DS_MSG.contains("기간계")).size() > 0) {
                                    if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000")
                                            && TP_WORK.equals("ENTER")
                                            && !mTfWorkNum.getText().isEmpty()
                                            && mProductList.findAll(product -> product.INFO.qtStock != product.INFO.qtEnter).size() > 0) {
                                        // 전송완료 후 남은 작업 재조회
                                        searchDeliveryList(null, mTfWorkNum.getText(), deliveryList.get(0).DT_BILL, true);
                                    } else {
                                        onCustomerDepartChanged();
                                    }
                                }
                            }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                        }
                    }
                });
    }

    /**
     * Product scans in DELI mode always pass. In ENTER mode a seven-character destination and a
     * loaded work number are required first, and the first missing one is reported with a sound.
     */
    protected boolean checkScan(String barcode) {
        String message = "";
        if (TP_WORK.equals("ENTER")) {
            if(mTfEnterLoc.getText().isEmpty())
            {
                message = "입고LOC를 입력해주세요.";
            }
            else if(mTfEnterLoc.getText().replace("-", "").length() != 7)
            {
                message = "입고LOC는 7자리입니다.";
            }
            else if (mTfWorkNum.getText().isEmpty()) {
                message = "입고작업입니다.\n작업할 출고전표를 선택해주세요.";
            }
        }
        if (!StringUtils.isBlank(message)) {
            toastOrDlgShowWithSound(true, true, false, message);
        }
        return StringUtils.isBlank(message);
    }

    /**
     * Routes each scan by its length once dashes are removed. Seven characters is a location, and
     * anything else is a product code matched against style plus colour plus size.
     */
    @Override
    public void onScannerBarcode(String barcode) {
        if (barcode.replace("-", "").length() == 7) {
            if (TP_WORK.equals("DELI")) {
                // In DELI mode the scanned location seeds the stock dialog, and the field is
                // emptied again after the call.
                mTfDeliLoc.setText(barcode);
                locationButtonClick();
                mTfDeliLoc.setText("");
            } else if (TP_WORK.equals("ENTER")) {
                // In ENTER mode it only sets the destination, without dashes, so "A1-23-456"
                // becomes "A123456".
                mTfEnterLoc.setText(barcode.replace("-", ""));
                mTfEnterLoc.clearFocus();
            }
        } else {
            if(!checkScan(barcode))
            {
                return;
            }
            // The lookup runs through RxUtil.applyScheduler. A product already in mProductList is
            // reused, and otherwise the barcode is resolved with a blocking execute() of the
            // product query.
            Observable.fromCallable(() -> {
                // The match key is style, colour and size joined together: style "AB1", colour
                // "RD" and size "95" match barcode "AB1RD95".
                Product<Info_Location> product = mProductList.find(_product -> (_product.style + _product.color + _product.size).equals(barcode));
                if (product == null) {
                    JsonObject jsonObject = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                    // A product found only through the query is never added to mProductList. It
                    // only decides the sound played.
                    product = new Product<>(jsonObject);
                    product.INFO = new Info_Location();
                }
                return product;
            })
            .compose(RxUtil.applyScheduler())
            .onErrorReturn(e -> {
                if (ACRA.isInitialised() && !(e instanceof ProductConvertException)) ACRA.getErrorReporter().handleSilentException(e);
                toastOrDlgShowWithSound(false, false, e.getMessage());
                return new Product<>(null, null, null);
            })
            .subscribe(new LocalDbObserver<Product<Info_Location>>(root) {
                @Override
                protected void onHandleSuccess(Product<Info_Location> product) {
                    // A scan succeeds when the product has a non-blank style.
                    boolean isSuccess = !StringUtils.isBlank(product.style);
                    ScannerHelper.playSound(isSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                    if (isSuccess) {
                        Product<Info_Location> tempData;
                        if (TP_WORK.equals("DELI")) {// 출고 작업
                            // DELI counts only on a row that still has stock left. With qtStock 3
                            // and qtDeli 3 the row no longer matches, so a fourth scan beeps but
                            // changes nothing.
                            tempData = mProductList.find(_product ->
                                    (_product.style + _product.color + _product.size).equals(barcode) &&
                                            _product.INFO.qtStock > _product.INFO.qtDeli);
                        } else {// 입고작업
                            // ENTER counts up to qtDeli in the same way, so qtEnter can never pass
                            // the planned quantity by scanning.
                            tempData = mProductList.find(_product ->
                                    (_product.style + _product.color + _product.size).equals(barcode) &&
                                            _product.INFO.qtDeli > _product.INFO.qtEnter);
                        }
                        // 이전에 측정한 제품이 있다면 실행
                        if (tempData != null) {
                            // Only the first matching row is counted. It is then moved to the top
                            // and refreshed so the last scanned item stays in view.
                            tempData.setDataBindingHelper(mDataBindingHelper);
                            //수량 증가
                            if (TP_WORK.equals("DELI")) {// 출고 작업
                                tempData.INFO.qtDeli++;
                            } else {// 입고작업
                                tempData.INFO.qtEnter++;
                            }
                            // 제일 상단으로 이동
                            mUsRecyclerView.notifyItemMoved(tempData, 0);
                            // 갱신
                            mUsRecyclerView.notifyItemChanged(tempData);
                            // The total is recomputed after each counted scan.
                            setCountText();
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard for whichever screen field has focus. The mDpWork check returns early
     * while the views are not yet assigned.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpWork == null) {
            return;
        }

        // Only the first focused field in this order is handled.
        if (mTfWorkNum.isFocused()) {
            mTfWorkNum.hideSoftInputAndClearFocus();
        } else if (mTfDeliLoc.isFocused()) {
            mTfDeliLoc.hideSoftInputAndClearFocus();
        } else if (mTfEnterLoc.isFocused()) {
            mTfEnterLoc.hideSoftInputAndClearFocus();
        } else if (mTfStyle.isFocused()) {
            mTfStyle.hideSoftInputAndClearFocus();
        } else if (mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Hands the live work list, not a copy, to the base class.
     */
    @Override
    public Collection getCollection() {
        return mProductList;
    }

    /**
     * Sets up the scanner with this menu's option and the project's default filter, and turns
     * continuous reading off.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    /**
     * When contract is true the inquiry area collapses, otherwise it expands.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * The recycler's lifecycle hook runs after the base onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    /**
     * This screen ignores RFID codes, and useCheckRfidCodeTable below returns false.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Returns false and writes nothing to outState. restoreState below is empty.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }
}
