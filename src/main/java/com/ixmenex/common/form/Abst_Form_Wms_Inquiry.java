/*
 * Base fragment for WMS inquiry screens. It shows a collapsible search panel with a date picker,
 * optional division and brand dropdowns, a warehouse dropdown and a supplier field, above a result
 * list. Subclasses supply the titles, the visibility, the division loading and the search through
 * abstract hooks. onAfterViews wires the buttons, fills the warehouses from the assigned customer
 * departments and starts a search when a date is picked or the button is pressed. It then loads
 * brand groups in the background into mBrandGroupMap, calls getGubun and, on success, fills the
 * brand dropdown. mItems holds the results, and the close and clear buttons check it.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.ConfirmCloseable;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_inquiry)
public abstract class Abst_Form_Wms_Inquiry<T> extends AbstAnnotationSubMenuFragment implements ConfirmCloseable {

    @ViewById(R.id.formMst)
    protected ConstraintLayout mFormMst;
    @ViewById(R.id.dpDate)
    protected UsDatePicker mDpDate;
    @ViewById(R.id.btnSearch)
    protected Button mBtnSearch;
    @ViewById(R.id.dropDownGubun)
    protected UsDropDownField mDropDownGubun;
    @ViewById(R.id.listView)
    protected UsListView mListView;
    @ViewById(R.id.tfSupplier)
    protected UsTextField mTfSupplier;                         //거래처
    @ViewById(R.id.dropDownBrand)
    protected UsDropDownField mDropDownBrand;                 //작업브랜드
    @ViewById(R.id.dropDownWarehouse)
    protected UsDropDownField mDropDownWarehouse;             //물류센터

    /**
     * Search results. When it is non-empty, closing asks for confirmation and the clear button's
     * check reports data to clear; getCollection also exposes it.
     */
    protected UsList<T> mItems = new UsList<>();
    /**
     * The key is the brand group and the value lists its brand codes. LinkedHashMap keeps
     * insertion order, so the dropdown follows the order of the rows returned.
     */
    protected Map<CDS, UsList<String>> mBrandGroupMap = new LinkedHashMap<>();
    /**
     * Set in onAfterViews by comparing DefSetting.CD_COMPANY with a fixed code. Brand groups are
     * fetched and the brand dropdown is shown only when it is true.
     */
    protected boolean mIsDaeHyun = false;

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {}

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // contract true collapses the search panel to give the list more room, and false expands
        // it.
        if (contract)
            ToggleAnimation.collapse(mFormMst);
        else
            ToggleAnimation.expand(mFormMst);
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCustomerDepartChanged() {
        // Returns early while the view fields are still null, since every step below dereferences
        // them.
        if (mDpDate == null) {
            return;
        }
        // After a customer department change, results are cleared and the date goes back to today.
        // Each visible dropdown is given its own item list again, and the supplier text is
        // emptied.
        mItems.clear();
        mListView.clear();
        mDpDate.setToday();
        if (mDropDownGubun.getVisibility() == View.VISIBLE)
            mDropDownGubun.setAdapterItems(mDropDownGubun.getItems());
        if (mDropDownBrand.getVisibility() == View.VISIBLE)
            mDropDownBrand.setAdapterItems(mDropDownBrand.getItems());
        mDropDownWarehouse.setAdapterItems(mDropDownWarehouse.getItems());
        mTfSupplier.setText("");
    }

    @Override
    protected void onTouchSubscribeEvent() {
        if (mDpDate == null) {
            return;
        }
        // Clears focus on the first focused field only, checked in this order. The supplier field
        // also hides the soft keyboard.
        if (mDropDownBrand.isFocused())
            mDropDownBrand.clearFocus();
        else if (mDropDownGubun.isFocused())
            mDropDownGubun.clearFocus();
        else if (mDropDownWarehouse.isFocused())
            mDropDownWarehouse.clearFocus();
        else if (mTfSupplier.isFocused())
            mTfSupplier.hideSoftInputAndClearFocus();
    }

    @Override
    public Collection getCollection() {
        return mItems;
    }

    @Override
    protected void onAfterViews(View rootView) {
        mIsDaeHyun = StringUtils.equals(DefSetting.CD_COMPANY, "DAEHYUN");

        // The clear button gets a check that reports whether any results are loaded.
        setBottomButtonToClear(() -> mItems.size() > 0);
        setBottomButton(R.string.btn_close, v -> {
            // With results on screen, a dialog asks before returning to the initial fragment. With
            // no results, it returns at once.
            if (mItems.size() > 0)
                UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                        .setMsg("조회된 데이터가 있습니다.\n닫으시겠습니까?")
                        .setNegativeButton()
                        .show();
            else
                root.replaceInitFragment();
        });
        mDropDownGubun.setVisibility(getGubunVisible());
        mDropDownGubun.setHint(getGubunTitle());
        mDropDownWarehouse.setVisibility(getWarehouseVisible());
        mTfSupplier.setVisibility(getSupplierVisible());
        mTfSupplier.setTitle(getSupplierTitle());
        mTfSupplier.setOriginHint(getSupplierTitle());

        // Uses the initiator constructor to add one CDS per assigned customer department, holding
        // its code and name.
        UsList<CDS> listWarehouse = new UsList<>(cdsList -> {
            for (CustomerDepart depart : DefSetting.ASSIGNED_CUSTOMER_DEPARTS) {
                cdsList.add(new CDS(depart.CD_CUSTOMER, depart.DS_CUSTOMER));
            }
        });
        mDropDownWarehouse.setAdapterItems(listWarehouse);
        // Picking a date runs the search at once, the same as pressing the search button.
        mDpDate.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> btnSearch());
        mBtnSearch.setOnClickListener(view -> btnSearch());

        // The brand groups and getGubun load inside the callable. Its return value is never read
        // by the success handler below.
        Observable.fromCallable(() -> {
            if (mIsDaeHyun) {
                mDropDownBrand.setVisibility(View.VISIBLE);
                // Each row adds one brand code under its group; rows (G1,A), (G1,B), (G2,C) give
                // {G1:[A,B], G2:[C]}.
                for (JsonElement groupJson : DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute()) {
                    String sBrandGrp = DefRest.getString(groupJson, "CD_BRAND_GRP");
                    String sBrandGrpName = DefRest.getString(groupJson, "DS_CODE");
                    CDS oCds = new CDS(sBrandGrp, sBrandGrpName);
                    UsList<String> listBrand = null;
                    // Matches existing keys by code with a linear scan rather than map lookup. The
                    // key created for the first row of a group, with its name, is the one kept.
                    for (Map.Entry<CDS, UsList<String>> entry : mBrandGroupMap.entrySet()) {
                        CDS oEntryCds = entry.getKey();
                        if (StringUtils.equals(oCds.getCode(), oEntryCds.getCode())) {
                            listBrand = entry.getValue();
                            break;
                        }
                    }
                    if (listBrand == null) {
                        listBrand = new UsList<>();
                        mBrandGroupMap.put(oCds, listBrand);
                    }
                    listBrand.add(DefRest.getString(groupJson, "CD_BRAND"));
                }
            }
            // Runs whether or not brands were loaded, so subclasses can load division data on this
            // same background path.
            getGubun();
            return Observable.empty();
        }).subscribe(new LocalDbObserver<Object>(root) {

            @Override
            protected void onHandleSuccess(Object o) {

                // Each entry shows as "name (code)". The ALL entry goes in at index 0 after the
                // loop so it comes first. When the map is empty, the dropdown holds only ALL.
                UsList<CDS> listBrand = new UsList<>();
                for (Map.Entry<CDS, UsList<String>> entry : mBrandGroupMap.entrySet()) {
                    String sCode = entry.getKey().getCode();
                    String sName = entry.getKey().getDisplay();
                    listBrand.add(new CDS(sCode, sName + " (" + sCode + ")"));
                }
                listBrand.add(0, new CDS("ALL", "전체"));
                mDropDownBrand.setAdapterItems(listBrand);
                mDropDownBrand.setItemClickListener(cds -> mDropDownBrand.setCDS(cds));
            }

            @Override
            protected void onHandleError(Throwable e, String sMessage) {
                // A failed load shows the message with sound and then returns to the initial
                // fragment, so the screen isn't used without its brand list.
                toastOrDlgShowWithSound(false, true, "작업브랜드를 불러오지 못했습니다.\n다시 진입해주세요.",
                        () -> root.replaceInitFragment());
            }
        });

    }

    /**
     * Called from both the date listener and the search button, so it has to work for either
     * trigger.
     */
    abstract protected void btnSearch();

    abstract protected String getSupplierTitle();

    abstract protected String getGubunTitle();

    /**
     * Runs inside the background callable, after the brand groups load and before the success
     * handler.
     */
    abstract protected void getGubun();

    abstract protected void popupProductList(Row item);

    /**
     * The three visibility hooks return View visibility constants, which onAfterViews applies
     * directly.
     */
    abstract protected int getWarehouseVisible();

    abstract protected int getGubunVisible();

    abstract protected int getSupplierVisible();

    @Override
    protected void restoreState(JsonObject savedState) {}

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }
}
