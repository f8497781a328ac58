/*
 * Adds a button to the parent stock inquiry screen that hands the checked stock rows to the online
 * location-move screen. After the parent's view setup, the second count-bar button is relabelled
 * and asks for confirmation when clicked. On confirm it gathers the products behind the checked
 * rows and requires them to share one location and one warehouse. It then finds that warehouse
 * among the assigned departs and overwrites the global customer/depart settings and the saved
 * preference before switching fragments.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.view.View;

import com.google.gson.Gson;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.bobsangRFID.form.Form_Wms_Stock_Inquiry_Nepa;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Wms.LocationMoveSerialize;
import com.ixmenex.common.model.Wms.StockInquiryItemModel;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.old.listview.Row;

import org.apache.commons.lang3.StringUtils;

public class Form_Wms_Stock_Inquiry extends Form_Wms_Stock_Inquiry_Nepa {

    @Override
    protected void onAfterViews(View v) {
        // The parent's view setup runs first, and the count bar, list and location field used
        // below are configured after it.
        super.onAfterViews(v);

        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("이동");
        mCountTextView.setOnBtn2ClickListener(button -> {
            // An empty selection stops here with a message, so the later get(0) calls always have
            // a product to read.
            if (mListView.getCheckedRow().size() == 0) {
                toastOrDlgShowWithSound(true, true, false, "선택된 항목이 없습니다.");
                return;
            }

            UsMaterialDlgSimple.build(root, () -> {
                        UsList<Product> products = new UsList<>();
                        for (Row row : mListView.getCheckedRow()) {
                            products.add((Product) row.getTag());
                        }

                        // Each selected product's INFO is cast to StockInquiryItemModel, and its
                        // location and account codes are reduced to distinct values so that a
                        // mixed selection can be rejected.
                        UsList distinctLocation = products.distinct((Function.P1<Product, String>) p -> ((StockInquiryItemModel) p.INFO).cdLoc);
                        UsList distinctWarehouse = products.distinct((Function.P1<Product, String>) p -> ((StockInquiryItemModel) p.INFO).cdAccount);

                        if (distinctLocation.size() > 1) {
                            toastOrDlgShowWithSound(true, true, false, "출고 로케이션 정보가 2개 이상입니다.");
                            return;
                        }

                        if (distinctWarehouse.size() > 1) {
                            toastOrDlgShowWithSound(true, true, false, "이동하려는 상품의 창고 정보가 2개 이상입니다.");
                            return;
                        }

                        // The single account code is matched against CD_CUSTOMER of the assigned
                        // departs, and a warehouse with no assigned depart yields null.
                        CustomerDepart depart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS.find(departWithCustomer -> {
                            if (StringUtils.equals(departWithCustomer.CD_CUSTOMER, (CharSequence) distinctWarehouse.get(0))) {
                                return true;
                            }
                            return false;
                        });

                        if (depart == null) {
                            toastOrDlgShowWithSound(true, true, false, "이동 창고 정보를 찾을 수 없습니다.\n창고 권한을 확인해야 합니다.");
                            return;
                        }

                        // Switch the active customer/depart to the warehouse of the selected items
                        DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(depart);
                        DefSetting.CD_DEPART = depart.CD_DEPART;
                        DefSetting.DS_DEPART = depart.DS_DEPART;
                        DefSetting.CD_CUSTOMER = depart.CD_CUSTOMER;
                        DefSetting.DS_CUSTOMER = depart.DS_CUSTOMER;
                        updateTopbar();

                        LocationMoveSerialize serialize = new LocationMoveSerialize();
                        serialize.setWarehouse((String) distinctWarehouse.get(0));
                        // A typed location overrides the items' own location, and hyphens are
                        // stripped either way; for example, a blank field with item location
                        // A-01-02 gives A0102.
                        serialize.setLocation((StringUtils.isBlank(mTfLocation.getText()) ? (String) distinctLocation.get(0) : mTfLocation.getText()).replace("-", ""));
                        serialize.setProductJson(new Gson().toJson(products));
                        // The serialized warehouse, location and product JSON are passed to the
                        // online location-move fragment.
                        root.replaceFragment(Sub.WMS_LOCATION_MOVE_PAT_ONLINE, serialize);
                    }).setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg("선택된 항목들을 로케이션이동(온라인) 메뉴로 이동하시겠습니까?")
                    .show();
        });
    }
}
