/*
 * Turns a barcode inbound inspection screen into one where each product line also carries a
 * weight, shown in the list and edited in a dialog. After the parent's view setup, a row template
 * of three read-only fields is built for each item and filled with the pack flag, style name and
 * weight. Swipe actions zero or remove a line, or open a dialog that writes quantity and weight
 * back into the same Product objects held in mProductList. Each change then refreshes the row and
 * calls setCountText. Scans and manual edits are checked against each line's planned quantity
 * QT_TARGET.
 */
package com.ixmenex.common.form;

import static com.ixmenex.common.utils.DefCommon.dpToPx;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_enterinspection_barcode_nepa)
public class Form_Wms_EnterInspection_Barcode_Nepa extends Form_Wms_EnterInspection_Barcode {

    @Override
    protected void onAfterViews(View v) {
        // The parent setup runs first; the adapter, the swipe listener and the data source set
        // below then apply on top of what it configured.
        super.onAfterViews(v);
        mUsRecyclerView
                .setAdapterItem(new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>() {
                    /**
                     * 포장여부
                     */
                    private final int ASSORT_ID = 1;
                    /**
                     * 상품명
                     */
                    private final int STYLE_ID = 2;
                    /**
                     * 중량
                     */
                    private final int WEIGHT_ID = 3;

                    @Override
                    public void addViewsInSubRoot(Context context, ViewGroup container) {
                        // Each row is one horizontal line whose three fields share width by weight
                        // 0.4 : 1 : 0.5, so the style name gets about half of it.
                        LinearLayout linearLayout = new LinearLayout(root);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        UsEditText usEditText = new UsEditText(root);
                        usEditText.setMinimumWidth(200);
                        usEditText.setTitleWeight(0.3f);
                        usEditText.setStyle(UsEditText.STYLE_NONE);
                        usEditText.setEditEnable(false);
                        usEditText.setTitleTextSize(dpToPx(root, 13));
                        usEditText.setTextSize(dpToPx(root, 13));
                        usEditText.setLayoutParams(new LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f));
                        usEditText.setBold(true);
                        // The ids 1, 2 and 3 only need to be unique inside this row, because
                        // onBindViewDisplaySubView looks them up on this LinearLayout and not on
                        // the whole screen.
                        usEditText.setId(ASSORT_ID);
                        linearLayout.addView(usEditText);

                        usEditText = new UsEditText(root);
                        usEditText.setMinimumWidth(200);
                        usEditText.setTitleWeight(0.3f);
                        usEditText.setStyle(UsEditText.STYLE_NONE);
                        usEditText.setEditEnable(false);
                        usEditText.setTitleTextSize(dpToPx(root, 13));
                        usEditText.setTextSize(dpToPx(root, 13));
                        usEditText.setLayoutParams(new LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        usEditText.setBold(true);
                        usEditText.setId(STYLE_ID);
                        linearLayout.addView(usEditText);

                        usEditText = new UsEditText(root);
                        usEditText.setMinimumWidth(200);
                        usEditText.setTitleWeight(0.7f);
                        usEditText.setTitle("중량:");
                        usEditText.setStyle(UsEditText.STYLE_TEXT_VIEW);
                        usEditText.setUseNumberFormat(true);
                        usEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        usEditText.setGravity(Gravity.CENTER);
                        usEditText.setTitleTextSize(dpToPx(root, 13));
                        usEditText.setTextSize(dpToPx(root, 13));
                        usEditText.setLayoutParams(new LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
                        usEditText.setBold(true);
                        usEditText.setTitleBold();
                        usEditText.setId(WEIGHT_ID);
                        // Only the weight field has a title, and it is drawn in red bold to stand
                        // apart from the two unlabelled fields.
                        usEditText.setTitleTextColor(getResources().getColor(R.color.us_red1_color));
                        usEditText.setEditEnable(false);
                        linearLayout.addView(usEditText);

                        container.addView(linearLayout);
                        // The row is stored as the container's tag so binding can get it back
                        // without searching the view tree; if the tag is missing, binding does
                        // nothing.
                        container.setTag(linearLayout);
                    }

                    @Override
                    public void onBindViewDisplaySubView(ViewGroup container,
                                                         Product<Info_DsStyleQty> data) {
                        LinearLayout linearLayout = (LinearLayout) container.getTag();
                        if (linearLayout != null) {
                            UsEditText etAssort = linearLayout.findViewById(ASSORT_ID);
                            UsEditText etStyle = linearLayout.findViewById(STYLE_ID);
                            UsEditText etWeight = linearLayout.findViewById(WEIGHT_ID);

                            if (etAssort != null)
                                etAssort.setText("팩여부: " + (StringUtils.equals(data.seq, "P") ? "Y": "N"));

                            if (etStyle != null)
                                etStyle.setText("상품명: " + data.INFO.DS_STYLE);

                            if (etWeight != null)
                                etWeight.setIntText(Integer.parseInt(StringUtils.isBlank(data.INFO.TEMP0) ? "0": data.INFO.TEMP0));
                        }
                    }

                    @Override
                    public Integer[] getTouchableViewIds() {
                        // The adapter treats only the readQty view as touchable inside an item.
                        return new Integer[]{ R.id.readQty };
                    }
                })
                .useClearAllButton(false)
                .setDataSource(mProductList); /// 리스트 셋팅
        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
            @Override
            public void onRemove(Product<Info_DsStyleQty> data, int position) {
                // 예정 수량이 1개 이상인 품목은 삭제하지 않고 수량만 0으로 만든다.
                if (data.INFO != null && data.INFO.QT_TARGET >= 1) {
                    data.qty = 0;
                    mUsRecyclerView.notifyItemChanged(data);
                } else {
                    mProductList.remove(data);
                    mUsRecyclerView.notifyItemRemoved(position);
                }
                // The count text is refreshed on both branches, since either one changes the
                // scanned total.
                setCountText();
            }

            @Override
            public void onModify(Product<Info_DsStyleQty> data, int position) {
                // The dialog hides its list and uses only the views added in onLayoutInflated: a
                // read-only current quantity, a weight field, and a quantity field between minus
                // and plus buttons.
                UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsTextField tfTargetQty;
                    LinearLayout linearLayout;
                    UsTextField tfWeight;
                    UsEditText etInspQty = new UsEditText(root);
                    UsThemedButton btnMinus = new UsThemedButton(root);
                    UsThemedButton btnPlus = new UsThemedButton(root);

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView materialDlgListView, UsListView listView) {
                        // The item is looked up by the swiped position, and looked up again the
                        // same way when OK is pressed.
                        Product<Info_DsStyleQty> item = mProductList.get(position);
                        tfTargetQty = materialDlgListView.addView(UsTextField.class);
                        tfTargetQty.setTitle("현재 수량");
                        tfTargetQty.setReadOnly(true);
                        tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, item) + " : 현재 수량 => " + item.qty);
                        tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // 중량 입력
                        tfWeight = materialDlgListView.addView(UsTextField.class);
                        tfWeight.setTitle("중량(g)");
                        tfWeight.setOriginHint("중량(g)을 입력해주세요.");
                        tfWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // Commas are stripped before formatDecimal so an already formatted value
                        // is not formatted twice.
                        tfWeight.setText(StringUtils.isBlank(item.INFO.TEMP0) ? "0" : DefCommon.formatDecimal(item.INFO.TEMP0.replace(",", "")));
                        tfWeight.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tfWeight.addOnTextChangedListener(new UsEditText.OnTextChangedListener() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Input longer than 7 characters is cut back to its first 7, and
                                // the keyboard is closed so typing stops.
                                if (s.length() > 7) {
                                    toastOrDlgShowWithSound(false, false, "6자 이상 입력할 수 없습니다.");
                                    tfWeight.setText(tfWeight.getText().substring(0, 7));
                                    tfWeight.setSelectLast();
                                    tfWeight.hideSoftInputAndClearFocus();
                                } else {
                                    // The listener is removed while the text is rewritten, because
                                    // setText would otherwise fire afterTextChanged again and loop
                                    // forever.
                                    tfWeight.removeTextChangedListener(this);
                                    tfWeight.setText(StringUtils.isBlank(s.toString().replace(", ", "")) ? "0" : DefCommon.formatDecimal(s.toString().replace(",", "")));
                                    tfWeight.setSelectLast();
                                    tfWeight.addOnTextChangedListener(this);
                                }
                            }
                        });
                        linearLayout = materialDlgListView.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER);
                        btnMinus.setWidth(80);
                        btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        btnMinus.setText(R.string.common_minus);
                        linearLayout.addView(btnMinus);
                        etInspQty.setMinimumWidth(200);
                        etInspQty.setTitleWeight(0.3f);
                        etInspQty.setText(Integer.toString(item.qty));
                        etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                        etInspQty.setUseNumberFormat(true);
                        etInspQty.setGravity(Gravity.CENTER);
                        etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Commas are stripped with the watcher detached, for the same
                                // reason as in the weight field, so the field always holds plain
                                // digits.
                                etInspQty.getEditText().removeTextChangedListener(this);
                                etInspQty.setText(s.toString().replace(",", ""));
                                etInspQty.setSelectLast();
                                etInspQty.addTextChangedListener(this);
                            }
                        });
                        // The 0 to 10000 range here matches the bounds the minus and plus buttons
                        // enforce.
                        etInspQty.setMinMaxValue(0L, 10000L);
                        linearLayout.addView(etInspQty);
                        btnPlus.setWidth(80);
                        btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        btnPlus.setText(R.string.common_plus);
                        linearLayout.addView(btnPlus);
                        btnMinus.setOnClickListener(v -> {
                            // Minus does nothing at 0, so the value never goes negative; plus
                            // stops at 10000 and shows a message instead.
                            if (parseQty(etInspQty.getText()) > 0) {
                                etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) - 1));
                            }
                        });
                        btnPlus.setOnClickListener(v -> {
                            if (parseQty(etInspQty.getText()) < 10000) {
                                etInspQty.setText(String.valueOf(parseQty(etInspQty.getText()) + 1));
                            } else {
                                toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                            }
                        });

                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {
                        Product<Info_DsStyleQty> item = mProductList.get(position);
                        // A negative parse is clamped to 0. When INFO is null, the planned
                        // quantity counts as 0, so any quantity above 0 fails validation.
                        int qty = Math.max(parseQty(etInspQty.getText()), 0);
                        String msgError = onValidateQtyModify(item.INFO == null ? 0 : item.INFO.QT_TARGET, qty);

                        /***
                         * 입력한 중량을 적용해준다.
                         */
                        int weight = Math.max(parseQty(tfWeight.getText()), 0);

                        // Both null and an empty string count as no error, because the check uses
                        // isBlank.
                        if (!StringUtils.isBlank(msgError)) {
                            toastOrDlgShowWithSound(true, false, msgError);
                        } else {
                            item.qty = qty;
                            // The weight is stored as a plain integer string, so "1,250" typed in
                            // the dialog is saved as "1250".
                            item.INFO.TEMP0 = Integer.toString(weight);

                            mUsRecyclerView.notifyItemChanged(item);
                            setCountText();
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    protected String onValidateScanProduct(JsonObject product) {
        // A raw JSON scan is wrapped in a Product and checked by the overload below.
        return onValidateScanProduct(new Product<Info_DsStyleQty>(product));
    }

    @Override
    protected String onValidateScanProduct(Product<Info_DsStyleQty> product) {
        // A scan without INFO is matched to a planned line by style, color and size, and that
        // line's planned and current quantities are then used.
        if (product.INFO == null) {
            Product<Info_DsStyleQty> scanned = product;
            product = mProductList.find(item -> StringUtils.equals(item.style, scanned.style)
                    && StringUtils.equals(item.color, scanned.color)
                    && StringUtils.equals(item.size, scanned.size));
        }
        // The result is an error when no line matches, or when the line's qty already equals
        // QT_TARGET; for example, with a target of 5, qty 4 passes with "" and qty 5 is rejected.
        return product == null ? "예정 외 상품을 스캔했습니다." :
                product.INFO.QT_TARGET == product.qty ?
                        "예정 수량을 초과하는 상품입니다." : "";
    }

    @Override
    protected String onValidateQtyModify(int qtTarget, int qty) {
        // A quantity is rejected only when it is above the target: target 3 with qty 3 passes, and
        // qty 4 returns the message.
        return qtTarget < qty ? "입력한 수량이 예정 수량을 초과합니다." : null;
    }

    private static int parseQty(String text) {
        // Commas are removed and blank text gives 0, so "1,234" becomes 1234 and null becomes 0;
        // any other non-numeric text throws NumberFormatException.
        String s = text == null ? "" : text.replace(",", "");
        return StringUtils.isBlank(s) ? 0 : Integer.parseInt(s.trim());
    }
}
