package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the extra search controls of the send popup. The fields stay null until
 * onAdditionalDlgListView has run. onTransTypeChanged and onDlgComponentChangeNotify dereference
 * them, so they must be called after it.
 */
class IShopReturnHelper$2 implements IShopReturnHelper.FormListener {

    IShopReturnHelper$2(IShopReturnHelper helper, WorkDatabase workDatabase, Context context) {
        this.helper = helper;
        this.workDatabase = workDatabase;
        this.context = context;
    }

    final IShopReturnHelper helper;
    final WorkDatabase workDatabase;
    final Context context;

    UsTextField tfTotalBill;
    UsTextField tfBoxNum;
    LinearLayout llInfoLayout;
    UsDropDownField ddfType;

    @Override
    public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsThemedButton btnTrans, UsThemedButton btnCancel) {
        // Switching between sent and unsent resets the filters to their defaults: a total of 0, no
        // box number, and the "%" (all) type.
        tfTotalBill.setText("0");
        tfBoxNum.setText("");
        ddfType.setCdsByCode("%");

        AppMenuOptions optionItem = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0028"));

        // With MOB_S0028 set to "Y", cancel is hidden on the sent list. In every other case it is
        // shown.
        if(optionItem != null && StringUtils.equals(optionItem.DS_VALUE1, "Y") && YN_TRANS)
            btnCancel.setVisibility(View.GONE);
        else
            btnCancel.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAdditionalDlgListView(Context c, UsListView listView, UsDlgListView dlgListView, UsDatePicker dpLocalDate, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        // 50dp converted to pixels. At density 2.0 this gives 100px.
        int elementHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, c.getResources().getDisplayMetrics());

        tfTotalBill = new UsTextField(c);
        tfTotalBill.setTitle(c.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
        // Each field is placed in its own new horizontal row. The reference is overwritten each
        // time and only the last row is kept.
        llInfoLayout = dlgListView.addView(LinearLayout.class);
        llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        llInfoLayout.addView(tfTotalBill);

        tfBoxNum = new UsTextField(c);
        tfBoxNum.setTitle(c.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 박스번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(-1);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
        llInfoLayout = dlgListView.addView(LinearLayout.class);
        llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        llInfoLayout.addView(tfBoxNum);
        // The search runs only from the icon, not on every keystroke.
        tfBoxNum.setOnRightIconClickListener(view -> setSearchData(listView, dpLocalDate, transPopupListener));

        ddfType = new UsDropDownField(c);
        ddfType.setHint(c.getString(R.string.common_tp_return2));
        ddfType.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
        // 12sp converted to pixels and truncated to int. At a scale of 2.0 this gives 24.
        ddfType.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F, c.getResources().getDisplayMetrics()));
        ddfType.setLayoutParams(new LinearLayout.LayoutParams(0, elementHeight, 1));
        // Choosing a type reruns the search at once.
        ddfType.setItemClickListener(cds -> {
            ddfType.setCdsByCode(cds.getCode());
            setSearchData(listView, dpLocalDate, transPopupListener);
        });

        CDSList cdsList = new CDSList();
        // "%" is the wildcard code and is listed first, so "all" is the default selection.
        cdsList.add(new CDS("%", "전체"));
        // The type list is queried synchronously on the calling thread.
        JsonArray jsonArray = DefStaticQueryService.CMN.getWorkTypeList("SHOP_RETURN_REGIST").execute();
        for(JsonElement jsonElement : jsonArray)
            cdsList.add(new WorkType(jsonElement));
        ddfType.setAdapterItems(cdsList);
        ddfType.setCdsByCode("%");
        llInfoLayout = dlgListView.addView(LinearLayout.class);
        llInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        llInfoLayout.addView(ddfType);
    }

    /**
     * Clears the list before querying, so results replace the old rows rather than adding to them.
     */
    private void setSearchData(UsListView listView, UsDatePicker dpLocalDate, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
        listView.clear();
        if(!transPopupListener.YN_TRANS) {
            // Local query: only unsent bills ("N"). A blank box number becomes the "%" wildcard.
            Observable.fromCallable(() -> workDatabase.shopDao().getReturnTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER,
                    DefSetting.EQUIP_NUM, StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), ddfType.getSelectedCDS().getCode(), dpLocalDate.getFromDateText(), dpLocalDate.getToDateText(), "N"))
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new IShopReturnHelper$2$1(this, context, listView, transPopupListener));
        }
        else {
            // Sent bills are queried on the server. The box number is passed as typed.
            RxDataManager rxDataManager = RxDataManager.getInstance();
            rxDataManager.preProcess(rxDataManager.shop_return_getTransList(dpLocalDate.getFromDateText(), dpLocalDate.getToDateText(), tfBoxNum.getText(), ddfType.getSelectedCDS().getCode()))
                    .subscribe(new IShopReturnHelper$2$2(this, context, listView, transPopupListener));
        }

        if(tfBoxNum.isFocused())
            tfBoxNum.hideSoftInputAndClearFocus();
    }

    @Override
    public void onDlgComponentChangeNotify(Context c, UsListView listView, boolean YN_TRANS) {
        // The total shows the row count, formatted as a decimal string.
        tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));
        if(tfTotalBill.isFocused())
            tfTotalBill.hideSoftInputAndClearFocus();
        else if(tfBoxNum.isFocused())
            tfBoxNum.hideSoftInputAndClearFocus();
    }

}
