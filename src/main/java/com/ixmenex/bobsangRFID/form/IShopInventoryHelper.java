/*
 * Supplies the shop inventory transfer screen's behaviour as default methods of one interface, so
 * a form that implements it gets local-database, server and close (confirm) handling without code
 * of its own. Unsent work bills live in the local Room database and are read through shopDao,
 * while sent bills and close lists come from RxDataManager server calls. A send takes three calls
 * in order: onPreSendExecLocalDatabase turns the selected rows into request objects,
 * onSendButtonClicked posts them, and onSendResult writes each outcome back to the local masters
 * and shows any failures. List rows carry hidden data in the TEMP0 to TEMP4 columns, which the
 * send and cancel builders read back. Feature switches come from the MOB_S menu options held in
 * DefPref.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Joins OnlineCheckableLocalWork, which the online-check methods near the end serve, with a
 * DefaultForm typed to this helper's own FormListener marker.
 */
public interface IShopInventoryHelper extends OnlineCheckableLocalWork, DefaultForm<IShopInventoryHelper.FormListener> {

    /**
     * Marker type with no members of its own. onFormListenerIsInstanceOf tests against it, so only
     * listeners declared as this type count as this helper's, including the one getTransStatus
     * registers.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener{

    }

    /**
     * Returns the MOB_S0005 option object, or null when the option list has none, and leaves
     * reading its values to the caller. The startsWith filter narrows the list to MOB_S options
     * first, but the exact code match alone decides the result.
     */
    default AppMenuOptions useLocation() {
        return DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x-> StringUtils.equals(x.CD_OPTION, "MOB_S0005"));
    }

    /**
     * True only when option MOB_S0004 exists and its DS_VALUE1 is exactly "Y". A missing option, a
     * null value or other text such as "y" gives false, because StringUtils.equals is null-safe
     * and case-sensitive.
     */
    default boolean usePrinter() {
        AppMenuOptions o= DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x-> StringUtils.equals(x.CD_OPTION, "MOB_S0004"));
        return o!=null && StringUtils.equals(o.DS_VALUE1, "Y");
    }

    /**
     * Applies the same rule to MOB_S0003. The popup's type dropdown checks it and leaves code "03"
     * out while it is false.
     */
    default boolean useInfo() {
        AppMenuOptions o = DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x->StringUtils.equals(x.CD_OPTION, "MOB_S0003"));
        return o!=null && StringUtils.equals(o.DS_VALUE1, "Y");
    }

    /**
     * Applies the same rule to MOB_S0007: the option must exist and DS_VALUE1 must equal "Y",
     * otherwise false.
     */
    default boolean useStock() {
        AppMenuOptions o = DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x->StringUtils.equals(x.CD_OPTION, "MOB_S0007"));
        return o!=null && StringUtils.equals(o.DS_VALUE1, "Y");
    }

    /**
     * Returns the MOB_S0006 option itself, or null, without checking its value; the caller decides
     * what DS_VALUE1 means.
     */
    default AppMenuOptions readNonTarget() {
        return DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x->StringUtils.equals(x.CD_OPTION, "MOB_S0006"));
    }

    /**
     * Applies the same rule to MOB_S0009: true only for an existing option whose DS_VALUE1 is "Y".
     */
    default boolean saveOverStock() {
        AppMenuOptions o=DefPref.APP_MENU_OPTIONS.get().findAll(x->StringUtils.startsWith(x.CD_OPTION, "MOB_S")).find(x->StringUtils.equals(x.CD_OPTION, "MOB_S0009"));
        return o!=null && StringUtils.equals(o.DS_VALUE1, "Y");
    }


    /*=============================================================================================
     *                                                                                  인터페이스 구현
     * -------------------------------------------------------------------------------------------*/
    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        // Names the listener type that belongs to this form. It agrees with the type
        // onFormListenerIsInstanceOf checks below.
        return IShopInventoryHelper.FormListener.class;
    }

    default FormListener getDefaultInstatnt() {
        // Builds a new listener on every call with no overrides, so each callback runs the
        // defaults inherited from Form_Def_Cmn_Trans.FormListener.
        return new IShopInventoryHelper.FormListener() {
            // 기본 클래스를 오버라이드 한다.
        };
    }

    /** The listener ProjectManager.findDefaultFormListener falls back on: this helper's own. */
    @Override
    default FormListener getDefaultInstatnt_2() {
        return getDefaultInstatnt();
    }


    /*=============================================================================================
     *                                                                                      오버라이드
     * -------------------------------------------------------------------------------------------*/
    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        // Checks only the marker type, so the anonymous listener that getTransStatus builds also
        // passes this test.
        return listener instanceof IShopInventoryHelper.FormListener;
    }


    /*=============================================================================================
     *                                                                                        핸들러
     * -------------------------------------------------------------------------------------------*/
    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynConfirm) {
        // A null ynConfirm means the ordinary transfer list. A non-null value means the close
        // list, which drops the YN_TRANS, DT_TRANS and DS_TRANS columns and places CD_SHOP second.
        // onOnlineCancelButtonClicked tells the two lists apart by whether YN_TRANS exists. Both
        // layouts keep the hidden TEMP0 to TEMP4 columns, because the send and cancel paths read
        // origin date, origin bill, type code, location and RF group back from them.
        if(ynConfirm == null){
            adapter.addHeader(DefHeader.Check)
                    .addHeader(DefHeader.YN_TRANS)
                    .addHeader(DefHeader.DT_BILL)//작업일자
                    .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity(Gravity.CENTER).setVisible(false))
                    .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(80))
                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220))//작업번호
                    .addHeader(DefHeader.DS_BILL, Properties.build().setVisible(false))//전표번호
                    .addHeader(DefHeader.CD_SHOP, Properties.build().setWidth(70).setVisible(false))
                    .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.DT_TRANS)
                    .addHeader(DefHeader.DS_TRANS)
                    .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))//원본 작업일자
                    .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))//원본 전표번호
                    .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))//원본 종류
                    .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false))//로케이션
                    .addHeader(DefHeader.TEMP4, Properties.build().setVisible(false))//RF그룹
                    .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                    .isHaveFooter(true);
        }else{
            adapter.addHeader(DefHeader.Check)
                    .addHeader(DefHeader.CD_SHOP, Properties.build().setWidth(70).setVisible(false))
                    .addHeader(DefHeader.DT_BILL)//작업일자
                    .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(80))
                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220))//작업번호
                    .addHeader(DefHeader.DS_BILL, Properties.build().setVisible(false))//전표번호
                    .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))//원본 작업일자
                    .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))//원본 전표번호
                    .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))//원본 종류
                    .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false))//로케이션
                    .addHeader(DefHeader.TEMP4, Properties.build().setVisible(false))//RF그룹
                    .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                    .isHaveFooter(true);
        }
    }

    @Override
    default void onTransTypeChanged(Context context, Boolean ynTrans, Boolean ynConfirm, UsThemedButton btnSend, UsThemedButton btnCancel) {
        // Reads MOB_S0001 straight from the whole option list without the prefix filter. Below,
        // only a DS_VALUE1 of exactly "N" changes anything.
        AppMenuOptions o = DefPref.APP_MENU_OPTIONS.get().find(x -> StringUtils.equals(x.CD_OPTION, "MOB_S0001"));

        if(o!=null && StringUtils.equals(o.DS_VALUE1, "N") && Boolean.TRUE.equals(ynTrans)){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setVisibility(View.VISIBLE);
        }


        // Close mode. With ynConfirm false the list holds unconfirmed bills, so only the send
        // button shows, labelled "마감전송". With true the list holds closed bills, so only the cancel
        // button shows, labelled "마감취소".
        if(ynConfirm != null){
            if(!ynConfirm){
                btnCancel.setVisibility(View.GONE);
                btnSend.setText("마감전송");
                btnSend.setVisibility(View.VISIBLE);
            }else{
                btnSend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("마감취소");
            }
        }else{
            // Transfer mode. Sent rows can only be cancelled, so send hides and cancel gets the
            // transfer-cancel label. Unsent rows show both buttons, and cancel is relabelled as
            // delete.
            if(ynTrans != null && ynTrans){
                btnSend.setVisibility(View.GONE);

                //설정값 이기때문에 확인이 필요함
                int visible = o==null || !StringUtils.equals(o.DS_VALUE1, "N") ? View.VISIBLE : View.GONE;

                // With the option missing, or DS_VALUE1 anything but "N" (for example "Y"),
                // visible is VISIBLE; only "N" gives GONE.
                btnCancel.setVisibility(visible);
                btnCancel.setText(R.string.btn_trans_cancel);
            }else {
                btnSend.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(R.string.btn_delete);
            }
        }
    }

    /**
     * Registers a new popup listener with ProjectManager on every call, then returns the local
     * transfer status for fromDate to toDate from shopDao. The listener captures this call's
     * database, so its local searches query the same WorkDatabase. Its widget fields stay null
     * until the dialog calls onAdditionalDlgListView.
     */
    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase database, String fromDate, String toDate) {

        /*=========================================================================================
         *                                                                  기본 다이얼로그 리스너
         * ---------------------------------------------------------------------------------------*/
        ProjectManager.addDefaultFormListener(new IShopInventoryHelper.FormListener() {

            // Set in onAdditionalDlgListView. The other callbacks read YN_TRANS and YN_CONFIRM
            // from it, so onAdditionalDlgListView must run before any of them, or they fail on
            // null fields.
            private Form_Def_Cmn_Trans.TransPopupListener popupListener;

            private UsListView usListView;

            // Holds the row container most recently added to the dialog. Each widget gets its own
            // horizontal LinearLayout from dialog.addView, and this field is simply reassigned
            // each time.
            private LinearLayout linearLayout;
            // Read-only field showing how many bills are listed. onDlgComponentChangeNotify
            // rewrites it after each search.
            private UsTextField tfTotalBill;
            // Bill-number filter typed by the user. Blank means match every bill: "%" for the
            // local query and "" for the server queries.
            private UsTextField tfInventoryNum;
            // Inventory type filter. It holds "%" for all types, or one code from the IV code
            // master.
            private UsDropDownField dropdownType;

            // 전송 구분이 바뀌면 검색 조건을 초기화한다.
            @Override
            public void onTransTypeChanged(Context context, Boolean ynTrans, UsThemedButton btnSend, UsThemedButton btnCancel) {
                // Resets the filters to their starting state: total "0", no bill number, and type
                // "%" in transfer mode or "01" in close mode. These are the same defaults set when
                // the dialog is built.
                tfTotalBill.setText("0");
                tfInventoryNum.setText("");
                dropdownType.setCdsByCode(popupListener.YN_CONFIRM == null ? "%" : "01");

                // In close mode the dropdown shows only for the unconfirmed list (YN_CONFIRM
                // false) and hides for the confirmed one, where setSearchData sends "%" instead of
                // its value.
                if(popupListener.YN_CONFIRM != null){
                    dropdownType.setVisibility(popupListener.YN_CONFIRM ? View.GONE : View.VISIBLE);
                }
            }

            /**
             * 전송 팝업 다이얼로그 오픈 바로 전에 호출된다. 팝업되는 다이얼로그에 추가할 컴포넌트를 추가한다.
             * @param context 다이얼로그를 생성할 컨텍스트
             * @param usListView 호출부의 UsListView 의 인스턴스
             * @param dialog 팝업대이얼로그
             * @param datePicker 팝업다이얼로그의 날짜컨트롤
             * @param popupListener 팝업의 결과를 받는 리스너
             */
            @Override
            public void onAdditionalDlgListView(Context context, UsListView usListView, UsDlgListView dialog, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener popupListener) {
                // Puts the dialog's date picker in range mode; setSearchData sends both its from
                // and to dates with every query.
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);

                //필드들
                this.popupListener = popupListener;

                this.usListView = usListView;

                //layout params
                int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

                /*
                 * 총전표수
                 */
                tfTotalBill = new UsTextField(context);
                // dp50 converts 50 dp to pixels for this screen's density, for example 100 px at
                // density 2.0. Each added field uses it as its height, with width 0 and weight 1,
                // so it fills its own row.
                tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
                tfTotalBill.setReadOnly(true);
                tfTotalBill.setGravity(Gravity.CENTER);
                tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1f));

                // The first row holds only the read-only total field.
                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfTotalBill);

                /*
                 * 작업번호
                 */
                tfInventoryNum = new UsTextField(context);
                tfInventoryNum.setTitle(context.getString(R.string.common_work_number));
                tfInventoryNum.setOriginHint("검색할 전표번호를 입력해주세요.");
                tfInventoryNum.setAllCaps(true);
                tfInventoryNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfInventoryNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfInventoryNum.setEditEnable(true);
                tfInventoryNum.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1f));

                linearLayout = dialog.addView(LinearLayout.class);

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(tfInventoryNum);

                // Only the search icon runs a search; typing in the field alone does not query
                // anything.
                tfInventoryNum.setOnRightIconClickListener(view -> setSearchData(usListView, datePicker, popupListener));

                //choise
                dropdownType = new UsDropDownField(context);
                dropdownType.setHint("실사구분");
                dropdownType.setLayoutParams(new LinearLayout.LayoutParams(0, dp50, 1f));
                dropdownType.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));

                // Choosing a type stores the choice and searches straight away, so the list always
                // matches the type that is shown.
                dropdownType.setItemClickListener(cds -> {
                    dropdownType.setCdsByCode(cds.getCode());
                    setSearchData(usListView, datePicker, popupListener);
                });

                CDSList list = new CDSList();

                // The "%" all entry exists only in transfer mode. In close mode the list holds
                // only the master codes, so some real type is always selected.
                if(popupListener.YN_CONFIRM == null) {
                    list.add(new CDS("%", "전체"));
                }

                // Loads code and name pairs of code type "IV" while the dialog is being built.
                // execute() hands back the array directly, so building waits for it.
                JsonArray array = DefStaticQueryService.CMN.getCodeMstByType("IV").execute();

                for (JsonElement e : array){
                    String code = DefRest.getString(e, "CD_CODE");

                    // Code "03" is left out whenever useInfo() is false, so that type can't be
                    // chosen in this dropdown.
                    if(StringUtils.equals(code, "03") && !IShopInventoryHelper.this.useInfo()){
                        continue;
                    }

                    list.add(new CDS(code, DefRest.getString(e, "DS_CODE")));
                }

                dropdownType.setAdapterItems(list);
                // Default selection is "01" in close mode and "%" in transfer mode, the same
                // values onTransTypeChanged restores.
                dropdownType.setCdsByCode(popupListener.YN_CONFIRM != null ? "01" : "%"); //default 자체

                linearLayout = dialog.addView(LinearLayout.class);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(dropdownType);
            }

            private void setSearchData(UsListView usListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener popupListener) {

                // Empties the list before any branch runs, so rows from an earlier search never
                // mix with new ones.
                usListView.clear();

                // Picks one of three sources. Unsent bills come from the local database. Sent
                // bills come from the server transfer list when YN_CONFIRM is null. Close lists
                // come from the server confirm list otherwise.
                if(! popupListener.YN_TRANS){
                    // Wraps the Room query in Observable.fromCallable so it runs under
                    // RxUtil.applyScheduler. A blank bill number becomes the "%" wildcard, the
                    // second filter stays "%", the transfer flag is fixed at "N", and the dropdown
                    // code filters the type.
                    Observable.fromCallable(() -> database.shopDao().getInventoryTransList(
                            DefSetting.CD_COMPANY
                            ,DefSetting.CD_DEPART
                            ,DefSetting.CD_CUSTOMER
                            ,DefSetting.CD_USER
                            ,DefSetting.EQUIP_NUM
                            ,StringUtils.isBlank(tfInventoryNum.getText())? "%" : tfInventoryNum.getText()
                            ,"%"
                            , datePicker.getFromDateText()
                            , datePicker.getToDateText(), "N"
                            , dropdownType.getSelectedCDS().getCode())
                    )
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new LocalDbObserver<List<ShopInventoryWorkBill>>(context) {
                                @Override
                                protected void onHandleSuccess(List<ShopInventoryWorkBill> entities) {
                                    /*
                                     * TO-DO 리스트 구성 및 전표 총 수량설정
                                     */
                                    for(ShopInventoryWorkBill i : entities){
                                        Row row = usListView.newRow();

                                        row.cell(DefHeader.YN_TRANS).setText("N");
                                        row.cell(DefHeader.DT_BILL).setText(i.DT_INVENTORY);//작업일자
                                        // CD_TYPE1 "1" or "2" shows "자체", "5" shows "정기", and any
                                        // other value, null included, shows "지시".
                                        row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equalsAny(i.CD_TYPE1, "1", "2") ? "자체" : StringUtils.equals(i.CD_TYPE1, "5") ? "정기" : "지시");//구분자
                                        row.cell(DefHeader.CD_BILL).setText(i.CD_INVENTORYBILL);//작업번호
                                        row.cell(DefHeader.DS_BILL).setText(i.CD_SENDBILL);//전표번호
                                        row.cell(DefHeader.CD_SHOP).setText(i.CD_SHOP);
                                        row.cell(DefHeader.QT).setIntText(i.QTY);
                                        row.cell(DefHeader.DT_TRANS).setText(i.DT_TRANS);
                                        row.cell(DefHeader.DS_TRANS).setText(i.DS_TRANS);
                                        row.cell(DefHeader.DS_REMARK).setText(i.DS_REMARK);
                                        row.cell(DefHeader.TEMP0).setText(i.DT_ORDER); //원본 작업일자
                                        row.cell(DefHeader.TEMP1).setText(i.CD_ORDER); //원본 전표번호
                                        // TEMP2 gets the matching type code: CD_TYPE1 "2" gives
                                        // "01", "5" gives "02", and for example "7" gives "03".
                                        // onPreSendExecLocalDatabase sends this code as CD_TYPE1
                                        // and checks it for "03".
                                        row.cell(DefHeader.TEMP2).setText(StringUtils.equalsAny(i.CD_TYPE1, "1", "2") ? "01" : StringUtils.equals(i.CD_TYPE1, "5") ? "02" : "03");//종류
                                        row.cell(DefHeader.TEMP3).setText(i.CD_LOCATION);
                                        row.cell(DefHeader.TEMP4).setText(i.CD_TYPE2);
                                    }
                                    // On this local path, refresh and count run only inside the
                                    // success handler.
                                    usListView.notifyDataSetChanged();
                                    onDlgComponentChangeNotify(context, usListView, popupListener.YN_TRANS);
                                }

                            });
                }else{
                    RxDataManager instance = RxDataManager.getInstance();

                    if(popupListener.YN_CONFIRM == null){
                        // Sent-bill query: a blank bill number is sent as "" here, where the local
                        // query uses "%", and the dropdown code filters the type.
                        instance.preProcess(instance.shop_inventory_getTransList(
                                    datePicker.getFromDateText(),
                                    datePicker.getToDateText(),
                                    StringUtils.isBlank(tfInventoryNum.getText()) ? "" : tfInventoryNum.getText(),
                                    dropdownType.getSelectedCDS().getCode()
                                )
                        )
                                .subscribe(new NetworkObserver<JsonArray>(context) {

                                    @Override
                                    protected void onHandleSuccess(JsonArray successValue) {
                                        for(JsonElement e : successValue){
                                            Row row = usListView.newRow();
                                            String TP_INVENTORY = DefRest.getString(e, "TP_INVENTORY");
                                            row.cell(DefHeader.YN_TRANS).setText("Y");
                                            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(e, "DT_BILL"));//작업일자
                                            // Server rows already carry the type code, so "01"
                                            // shows "자체", "02" "정기", anything else "지시", and TEMP2
                                            // keeps the raw code.
                                            row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(TP_INVENTORY, "01") ? "자체" : StringUtils.equals(TP_INVENTORY, "02") ? "정기" : "지시");
                                            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(e, "CD_BILL"));//작업번호
                                            row.cell(DefHeader.DS_BILL).setText(DefRest.getString(e, "CD_SENDBILL"));//전표번호
                                            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(e, "CD_SHOP"));
                                            row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT"));
                                            row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(e, "DT_TRANS"));
                                            row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(e, "DS_TRANS"));
                                            row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(e, "DS_REMARK"));
                                            row.cell(DefHeader.TEMP0).setText(DefRest.getString(e, "DT_ORDER")); //원본 작업일자
                                            row.cell(DefHeader.TEMP1).setText(DefRest.getString(e, "NO_ORDER")); //원본 전표번호
                                            row.cell(DefHeader.TEMP2).setText(TP_INVENTORY);
                                            row.cell(DefHeader.TEMP3).setText(DefRest.getString(e, "CD_ZONE"));//로케이션
                                            row.cell(DefHeader.TEMP4).setText(DefRest.getString(e, "CD_TYPE2"));//RF그룹

                                        }
                                    }


                                    @Override
                                    protected void onHandleFinal() {
                                        // For both server queries, the refresh and count run in
                                        // onHandleFinal instead of inside the success handler.
                                        usListView.notifyDataSetChanged();
                                        onDlgComponentChangeNotify(context, usListView, popupListener.YN_TRANS);
                                    }
                                });
                    }else {
                        // Close query. YN_CONFIRM true asks for "Y" and ignores the hidden
                        // dropdown by sending "%". False asks for "N" together with the selected
                        // type.
                        instance.preProcess(instance.shop_inventory_getConfirmList(
                                    datePicker.getFromDateText(),
                                    datePicker.getToDateText(),
                                    popupListener.YN_CONFIRM ? "Y" : "N",
                                    StringUtils.isBlank(tfInventoryNum.getText()) ? "" : tfInventoryNum.getText(),
                                    !popupListener.YN_CONFIRM ? dropdownType.getSelectedCDS().getCode() : "%"
                                ))
                                .subscribe(new NetworkObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray successValue) {

                                        for(JsonElement e : successValue){

                                            Row row = usListView.newRow();
                                            String TP_INVENTORY = DefRest.getString(e, "TP_INVENTORY");
                                            // Unconfirmed rows arrive checked ("T"), ready to be
                                            // closed; confirmed rows arrive unchecked ("F").
                                            row.cell(DefHeader.Check).setText(!popupListener.YN_CONFIRM ? "T" : "F");
                                            row.cell(DefHeader.DT_BILL).setText(DefRest.getString(e, "DT_BILL"));//작업일자
                                            row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(TP_INVENTORY, "01") ? "자체" : StringUtils.equals(TP_INVENTORY, "02") ? "정기" : "지시");
                                            row.cell(DefHeader.CD_BILL).setText(DefRest.getString(e, "CD_BILL"));//작업번호
                                            row.cell(DefHeader.DS_BILL).setText(DefRest.getString(e, "CD_SENDBILL"));//전표번호
                                            row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(e, "CD_SHOP"));
                                            row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT"));
                                            row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(e, "DS_REMARK"));
                                            row.cell(DefHeader.TEMP0).setText(DefRest.getString(e, "DT_ORDER")); //원본 작업일자
                                            row.cell(DefHeader.TEMP1).setText(DefRest.getString(e, "NO_ORDER")); //원본 전표번호
                                            row.cell(DefHeader.TEMP2).setText(TP_INVENTORY);
                                            row.cell(DefHeader.TEMP3).setText(DefRest.getString(e, "CD_ZONE"));//로케이션
                                            row.cell(DefHeader.TEMP4).setText(DefRest.getString(e, "CD_TYPE2"));//RF그룹
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        usListView.notifyDataSetChanged();
                                        // Passes YN_CONFIRM as the ynTrans argument.
                                        // onDlgComponentChangeNotify only counts rows and never
                                        // reads that flag.
                                        onDlgComponentChangeNotify(context, usListView, popupListener.YN_CONFIRM);
                                    }
                                });
                    }
                }

                // Closes the keyboard after a search started from the bill-number field.
                if(tfInventoryNum.isFocused()){
                    tfInventoryNum.hideSoftInputAndClearFocus();
                }
            }

            /**
             * onAdditionalDlgListView 메소드를 통애 동적으로 추가한 컴포넌트의 값이 변경된 후 호출된다.
             * 값 변경으로 인해 추가 된 컴포넌트의 값을 자동으로 갱신 및 설정할 수 있다.
             * @param context 다이얼로그를 생성할 컨텍스트
             * @param usListView 갱신된 UsListView 의 인스턴스
             * @param ynTrans 팝업 클릭된 버튼 종류
             */
            @Override
            public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean ynTrans) {
                // The total is the list's row count passed through DefCommon.formatDecimal.
                tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));

                // At most one field gives up focus: the total field if it has it, otherwise the
                // bill-number field.
                if(tfTotalBill.isFocused()){
                    tfTotalBill.hideSoftInputAndClearFocus();
                }else
                if(tfInventoryNum.isFocused()){
                    tfInventoryNum.hideSoftInputAndClearFocus();
                }
            }
        });
        // Status counts come from shopDao for the configured company, depart, customer, equipment
        // and user within fromDate to toDate.
        return database.shopDao().getInventoryTransStatus(
                DefSetting.CD_COMPANY
                ,DefSetting.CD_DEPART
                ,DefSetting.CD_CUSTOMER
                ,DefSetting.EQUIP_NUM
                ,DefSetting.CD_USER
                ,fromDate
                ,toDate
        );
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView usListView, String fromDate, String toDate) {
        // Redraws sent bills by asking the server with "%" for both bill number and type, so every
        // type in the range comes back.
        return RxDataManager.getInstance().shop_inventory_getTransList(fromDate, toDate, "%", "%");
    }

    @Override
    default Observable<BaseResponse<JsonArray>> getConfirmRequestRedraw(Context context, UsListView usListView, String fromDate, String toDate, boolean ynConfirm) {
        // ynConfirm true sends "Y" with type "%"; false sends "N" with type "01", the same default
        // the popup dropdown starts with in close mode.
        return RxDataManager.getInstance().shop_inventory_getConfirmList(fromDate, toDate, ynConfirm? "Y" : "N", "%", ynConfirm ? "%" : "01");
    }

    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView usListView, String fromDate, String toDate) {
        /*
         * TO-DO 리스트 구성 및 전표 총 수량설정
         */
        List<ShopInventoryWorkBill> bills = database.shopDao().getInventoryTransList(
                DefSetting.CD_COMPANY
                ,DefSetting.CD_DEPART
                ,DefSetting.CD_CUSTOMER
                ,DefSetting.CD_USER
                ,DefSetting.EQUIP_NUM
                ,"%"
                ,"%"
                , fromDate
                , toDate
                , "N"
        );

        // Returns false on an empty result before adding any row, so the caller can tell that no
        // unsent local bill exists in the range. No refresh call is made in this method.
        if(bills.size() == 0){
            return false;
        }

        for(ShopInventoryWorkBill i : bills){
            Row row = usListView.newRow();

            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DT_BILL).setText(i.DT_INVENTORY);//작업일자
            row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equalsAny(i.CD_TYPE1, "1", "2") ? "자체" : StringUtils.equals(i.CD_TYPE1, "5") ? "정기" : "지시");//구분자
            row.cell(DefHeader.CD_BILL).setText(i.CD_INVENTORYBILL);//작업번호
            row.cell(DefHeader.DS_BILL).setText(i.CD_SENDBILL);//전표번호
            row.cell(DefHeader.CD_SHOP).setText(i.CD_SHOP);
            row.cell(DefHeader.QT).setIntText(i.QTY);
            row.cell(DefHeader.DT_TRANS).setText(i.DT_TRANS);
            row.cell(DefHeader.DS_TRANS).setText(i.DS_TRANS);
            row.cell(DefHeader.DS_REMARK).setText(i.DS_REMARK);
            row.cell(DefHeader.TEMP0).setText(i.DT_ORDER); //원본 작업일자
            row.cell(DefHeader.TEMP1).setText(i.CD_ORDER); //원본 전표번호
            // The type mapping here matches the popup's local search, so TEMP2 gets the same code
            // whichever path filled the list.
            row.cell(DefHeader.TEMP2).setText(StringUtils.equalsAny(i.CD_TYPE1, "1", "2") ? "01" : StringUtils.equals(i.CD_TYPE1, "5") ? "02" : "03");//종류
            row.cell(DefHeader.TEMP3).setText(i.CD_LOCATION);
            row.cell(DefHeader.TEMP4).setText(i.CD_TYPE2);
        }

        return true;
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView usListView, Object entity) {
        // Entities other than a JsonArray are ignored and nothing is added. In this method "01"
        // shows "자체", "03" shows "지시", and any other code, a missing one included, shows "정기".
        if(entity instanceof JsonArray){
            for(JsonElement e : (JsonArray) entity){
                Row row = usListView.newRow();
                String TP_INVENTORY = DefRest.getString(e, "TP_INVENTORY");
                row.cell(DefHeader.YN_TRANS).setText("Y");
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(e, "DT_BILL"));//작업일자
                row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(TP_INVENTORY, "01") ? "자체" : StringUtils.equals(TP_INVENTORY, "03") ? "지시" : "정기");
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(e, "CD_BILL"));//작업번호
                row.cell(DefHeader.DS_BILL).setText(DefRest.getString(e, "CD_SENDBILL"));//전표번호
                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(e, "CD_SHOP"));
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT"));
                row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(e, "DT_TRANS"));
                row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(e, "DS_TRANS"));
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(e, "DS_REMARK"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(e, "DT_ORDER")); //원본 작업일자
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(e, "NO_ORDER")); //원본 전표번호
                row.cell(DefHeader.TEMP2).setText(TP_INVENTORY);
                row.cell(DefHeader.TEMP3).setText(DefRest.getString(e, "CD_ZONE"));//로케이션
                row.cell(DefHeader.TEMP4).setText(DefRest.getString(e, "CD_TYPE2"));//RF그룹
            }
        }
    }

    @Override
    default void onSuccessConfirmRedraw(Context context, UsListView usListView, Object entity, boolean ynConfirm) {
        if(entity instanceof JsonArray){
            for(JsonElement e : (JsonArray) entity){
                String TP_INVENTORY = DefRest.getString(e, "TP_INVENTORY");
                Row row = usListView.newRow();
                row.cell(DefHeader.Check).setText(!ynConfirm ? "T" : "F");
                // The check box is enabled only on confirmed rows. Unconfirmed rows stay checked
                // and cannot be unchecked, so every listed unconfirmed bill takes part.
                row.cell(DefHeader.Check).getProperties().setEnable(ynConfirm);
                row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(e, "CD_SHOP"));
                row.cell(DefHeader.DT_BILL).setText(DefRest.getString(e, "DT_BILL"));//작업일자
                row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(TP_INVENTORY, "01") ? "자체" : StringUtils.equals(TP_INVENTORY, "02") ? "정기" : "지시");
                row.cell(DefHeader.CD_BILL).setText(DefRest.getString(e, "CD_BILL"));//작업번호
                row.cell(DefHeader.DS_BILL).setText(DefRest.getString(e, "CD_SENDBILL"));//전표번호
                row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QT"));
                row.cell(DefHeader.TEMP0).setText(DefRest.getString(e, "DT_ORDER")); //원본 작업일자
                row.cell(DefHeader.TEMP1).setText(DefRest.getString(e, "NO_ORDER")); //원본 전표번호
                row.cell(DefHeader.TEMP2).setText(TP_INVENTORY);
                row.cell(DefHeader.TEMP3).setText(DefRest.getString(e, "CD_ZONE"));//로케이션
                row.cell(DefHeader.TEMP4).setText(DefRest.getString(e, "CD_TYPE2"));//RF그룹
                row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(e, "DS_REMARK"));
            }

        }
    }

    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList selectedRows, boolean ynConfirm) {
        // ynConfirm false builds BarcodeSend transfer requests that include every scanned line;
        // true builds lighter Bill records for closing.
        if(!ynConfirm){
            UsList<BarcodeSend<Info_Apply>> barcodeSends = new UsList<>();

            ShopDao shopDao = database.shopDao();

            for(Row row : selectedRows){
                String DT_BILL = row.cell(DefHeader.DT_BILL).getText();
                String CD_BILL = row.cell(DefHeader.CD_BILL).getText();
                BarcodeSend<Info_Apply> barcodeSend = new BarcodeSend<>();
                String TP_INVENTORY = row.cell(DefHeader.TEMP2).getText();
                // The shop code goes out as the warehouse code, and the date and work number
                // identify the bill on the server.
                barcodeSend.CD_WAREHOUSE = row.cell(DefHeader.CD_SHOP).getText();
                barcodeSend.DT_YYMMDD = DT_BILL;
                barcodeSend.CD_BILLNO = CD_BILL;
                barcodeSend.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();

                // 지시(03) 실사는 원본 작업일자와 전표번호를 함께 보낸다
                if(StringUtils.equals(TP_INVENTORY, "03")){
                    barcodeSend.REF_DT_YYMMDD = row.cell(DefHeader.TEMP0).getText();
                    barcodeSend.REF_CD_BILLNO = row.cell(DefHeader.TEMP1).getText();
                }

                // The TEMP2 type code becomes CD_TYPE1, and onSendResult turns it back into a
                // label in the result dialog.
                barcodeSend.CD_TYPE1 = TP_INVENTORY;
                barcodeSend.DS_LOCATION = row.cell(DefHeader.TEMP3).getText();
                barcodeSend.CD_TYPE2 = row.cell(DefHeader.TEMP4).getText();

                // Loads every scanned line of this bill from the local DB by date and work number.
                // Each line becomes one Sdcs detail keyed by style, degree, color and size,
                // carrying the target quantity, the counted quantity and the barcode in TEMP0.
                List<ShopInventoryWorkBill> works = shopDao.getInventoryWorkByWorkNumber(
                        DefSetting.CD_COMPANY
                        , DefSetting.CD_DEPART
                        , DefSetting.CD_CUSTOMER
                        , DefSetting.CD_USER
                        ,DefSetting.EQUIP_NUM
                        , DT_BILL, CD_BILL
                );

                for(ShopInventoryWorkBill i : works){
                    Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(i.CD_STYLE, i.DS_DEGREE, i.CD_COLOR, i.CD_SIZE);
                    sdcs.INFO = new Info_DsStyleQty();
                    sdcs.INFO.QT_TARGET = i.QT_TARGET;
                    sdcs.INFO.QTY = i.QTY;
                    sdcs.INFO.TEMP0 = i.DS_BARCODE;

                    barcodeSend.DETAILS.add(sdcs);
                }

                barcodeSends.add(barcodeSend);
            }

            // This list is the preResult that onSendButtonClicked posts.
            return barcodeSends;

        }else{
            UsList<Bill<String>> bills = new UsList<>();
            for (Row row : selectedRows){

                // Skips a row when a bill with the same DT_BILL is already in the list. For
                // example, two selected rows dated on the same day produce a single Bill, built
                // from the first of them.
                if(bills.find(x->StringUtils.equals(x.DT_BILL, row.cell(DefHeader.DT_BILL).getText())) != null){
                    continue;
                }

                Bill<String> bill = new Bill<>();
                bill.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
                // CD_BILL is filled from the DS_BILL column (the send bill number), not from the
                // work-number column.
                bill.CD_BILL = row.cell(DefHeader.DS_BILL).getText();
                bill.DT_TARGET = row.cell(DefHeader.TEMP0).getText();
                bill.CD_TARGET = row.cell(DefHeader.TEMP1).getText();
                bill.TP_BILL = row.cell(DefHeader.TEMP2).getText();
                // TEMP0 carries the location.
                bill.TEMP0 = row.cell(DefHeader.TEMP3).getText();
                bills.add(bill);
            }
            return bills;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object preResult, boolean ynConfirm) {
        RxDataManager instance = RxDataManager.getInstance();

        // Unchecked cast to a raw UsList. preResult must be what onPreSendExecLocalDatabase
        // returned for the same ynConfirm: BarcodeSend requests for transfer, Bill records for
        // close.
        UsList barcodeSends = (UsList) preResult;

        return ynConfirm ? instance.shop_inventory_PostConfirm(barcodeSends) : instance.shop_inventory_PostTrans(barcodeSends);
    }

    @SuppressWarnings("unchecked")
    @Override
    default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynConfirm) {
        // A result that is not a UsList, null included, skips everything and returns false.
        if(result instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> transSuccess = (UsList<BarcodeSend<Info_Apply<String>>>) result;
            // YN_ERROR becomes true as soon as one item has YN_APPLY false; for example, three
            // results with one failure give true.
            boolean YN_ERROR = transSuccess.find(x -> !x.INFO.YN_APPLY) != null;

            if (!ynConfirm) { // 마감전송이 아닌 경우
                List<Observable<?>> observables = new ArrayList<>();

                // For a transfer, each result rewrites its local master. A success sets "Y" with
                // the server's CD_SENDBILL, a failure sets "N", and both store the INFO text and
                // the message.
                for (BarcodeSend<Info_Apply<String>> i : transSuccess) {
                    observables.add(Observable.fromCallable(
                            () -> database.shopDao().updateShopInventoryMst(
                                    DefSetting.CD_COMPANY,
                                    DefSetting.CD_DEPART,
                                    DefSetting.CD_CUSTOMER,
                                    DefSetting.CD_USER,
                                    DefSetting.EQUIP_NUM,
                                    i.DT_YYMMDD,
                                    i.CD_BILLNO,
                                    i.CD_SENDBILL,
                                    i.INFO.YN_APPLY ? "Y" : "N",
                                    i.INFO.INFO,
                                    i.INFO.DS_MSG
                            )
                        )
                    );
                }

                // Subscribed without waiting, so the return value below does not depend on these
                // writes having finished.
                Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();
            }

            // When every item applied, the method returns true with no dialog. Otherwise a result
            // dialog lists every item, and the method returns false.
            if (!YN_ERROR) {
                return true;
            } else {

                UsDlgListView.build(context, (dialog, builder) -> {
                    // Lower pane that shows the message of whichever result row is selected.
                    UsListView bottomListView = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                    bottomListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)));
                    bottomListView.setAdapter(x -> x.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
                    builder.setAdapter(x -> x.addHeader(DefHeader.DT_BILL)
                                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                        .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(80))
                                        .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                        .setOnRowSelctedChangeListener((previousRow, selectedRow) -> {
                                            bottomListView.clear();
                                            // The tag is the BarcodeSend attached to the row when
                                            // the result list is filled below.
                                            BarcodeSend<Info_Apply<String>> barcodeSend = (BarcodeSend<Info_Apply<String>>) selectedRow.getTag();

                                            // Only failed items show a message; selecting a
                                            // successful row leaves the pane empty.
                                            if (!barcodeSend.INFO.YN_APPLY) {
                                                bottomListView.newRow().cell(DefHeader.DS_REMARK).setText(barcodeSend.INFO.DS_MSG);
                                            }

                                            bottomListView.notifyDataSetChanged();
                                        })
                                        .isSelectRow(true)
                    );

                    for (BarcodeSend<Info_Apply<String>> i : transSuccess) {
                        Row row = builder.newRow();
                        row.cell(DefHeader.DT_BILL).setText(i.DT_YYMMDD);
                        row.cell(DefHeader.CD_BILL).setText(i.CD_BILLNO);

                        // Close results carry the type in TP_WORK and transfer results in
                        // CD_TYPE1. Both map "01" to "자체", "02" to "정기" and anything else to "지시".
                        if (ynConfirm) {
                            row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(i.TP_WORK, "01") ? "자체" : StringUtils.equals(i.TP_WORK, "02") ? "정기" : "지시");
                        } else {
                            row.cell(DefHeader.TP_INVENTORY).setText(StringUtils.equals(i.CD_TYPE1, "01") ? "자체" : StringUtils.equals(i.CD_TYPE1, "02") ? "정기" : "지시");
                        }

                        row.cell(DefHeader.DS_TRANS).setText(i.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                        // The row-selection listener above reads this tag back.
                        row.setTag(i);

                        if (i.INFO.YN_APPLY) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setErrorBackgroundColor();
                        }
                    }

                    builder.notifyDataSetChanged();
                }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
            }
        }
        // Reached after the failure dialog or for a result of the wrong type.
        return false;
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList selectedRows) {
        List<ShopInventoryMaster> masters = new ArrayList<>();

        for(Row row : selectedRows){
            // Each master is identified by work date and work number alone.
            masters.add(new ShopInventoryMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
        }

        int effected = database.shopDao().deleteShopInventoryMasters(masters);

        Log.d(getClass().getSimpleName(), "effected -> " + effected);

        // True only when the deleted count equals the selection size; for example, three selected
        // and two deleted returns false.
        return (effected == selectedRows.size());
    }


    @Override
    default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList selectedRows) {

        UsList<BarcodeSend<Info_Apply>> barcodeSends = new UsList<>();

        // Needs at least one selected row. The transfer layout has a YN_TRANS column and the close
        // layout has none, so the first row's cell shows which list this is and chooses between
        // delete and close-cancel.
        boolean YN_TRANS = selectedRows.get(0).cell(DefHeader.YN_TRANS) != null;  //전송 목록인가

        // Every row sends its reference date and bill, type, location, group and remark whatever
        // its type. The send path, by contrast, adds the reference only for type "03".
        for(Row row : selectedRows){

            BarcodeSend<Info_Apply> barcodeSend = new BarcodeSend<>();
            barcodeSend.CD_WAREHOUSE = row.cell(DefHeader.CD_SHOP).getText();
            barcodeSend.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
            barcodeSend.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
            barcodeSend.REF_DT_YYMMDD = row.cell(DefHeader.TEMP0).getText();
            barcodeSend.REF_CD_BILLNO = row.cell(DefHeader.TEMP1).getText();
            barcodeSend.CD_TYPE1 = row.cell(DefHeader.TEMP2).getText();
            barcodeSend.DS_LOCATION = row.cell(DefHeader.TEMP3).getText();
            barcodeSend.CD_TYPE2 = row.cell(DefHeader.TEMP4).getText(); //작업그룹
            barcodeSend.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
            barcodeSends.add(barcodeSend);
        }

        RxDataManager instance = RxDataManager.getInstance();

        // The raw UsList casts match the request methods' parameters.
        return YN_TRANS ? instance.shop_inventory_deleteList((UsList) barcodeSends) : instance.shop_inventory_cancelConfirmList((UsList) barcodeSends);
    }

    @SuppressWarnings("unchecked")
    @Override
    default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        if(result instanceof UsList){
            UsList<BarcodeSend<Info_Apply>> successCancels = (UsList<BarcodeSend<Info_Apply>>) result;

            boolean YN_ERROR = successCancels.find(x->!x.INFO.YN_APPLY) != null;

            // Needs a non-empty result whose first message is not null. When that message contains
            // "마감", no local master changes; otherwise every item is written back.
            if(! successCancels.get(0).INFO.DS_MSG.contains("마감")){
                List<Observable<?>> observables = new ArrayList<>();

                // An applied cancel clears the send bill and sets "N". A failed one keeps its
                // CD_SENDBILL and stays "Y". In both cases INFO is blanked and the message is
                // stored.
                for(BarcodeSend<Info_Apply> i : successCancels){
                    observables.add(Observable.fromCallable(
                            () -> database.shopDao().updateShopInventoryMst(
                                DefSetting.CD_COMPANY,
                                DefSetting.CD_DEPART,
                                DefSetting.CD_CUSTOMER,
                                DefSetting.CD_USER,
                                DefSetting.EQUIP_NUM,
                                i.DT_YYMMDD,
                                i.CD_BILLNO,
                                i.INFO.YN_APPLY ? "" : i.CD_SENDBILL,
                                i.INFO.YN_APPLY ? "N" : "Y",
                                "",
                                i.INFO.DS_MSG
                            )
                        )
                    );
                }

                Observable.merge(observables)
                        .compose(RxUtil.applyScheduler())
                        .subscribe();
            }

            if(! YN_ERROR){
                return true;
            }else{
                // Shown only when at least one cancel failed. Each row shows its message and is
                // coloured by its own outcome.
                UsDlgListView.build(context, (dialog, builder) -> {
                    builder.setAdapter(x -> x.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                    for (BarcodeSend<Info_Apply> i : successCancels) {
                        Row build = builder.newRow();
                        build.cell(DefHeader.DT_BILL).setText(i.DT_YYMMDD);
                        build.cell(DefHeader.CD_BILL).setText(i.CD_BILLNO);
                        build.cell(DefHeader.DS_REMARK).setText(i.INFO.DS_MSG);

                        if(i.INFO.YN_APPLY){
                            build.setSuccessBackgroundColor();
                        }else{
                            build.setErrorBackgroundColor();
                        }
                    }
                }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
            }
        }
        return false;
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String fromDate, String toDate) {
        // Collects every local bill in the range whatever its transfer state ("%"), tagged TP_BILL
        // "D2", for comparison with the server's list.
        CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());

        List<ShopInventoryWorkBill> bills = database.shopDao().getInventoryTransList(
                DefSetting.CD_COMPANY
                ,DefSetting.CD_DEPART
                ,DefSetting.CD_CUSTOMER
                ,DefSetting.CD_USER
                ,DefSetting.EQUIP_NUM
                ,"%"
                ,"%"
                ,fromDate
                ,toDate
                ,"%"
        );

        for(ShopInventoryWorkBill i : bills){
            Bill workBill = new Bill();
            workBill.TP_BILL = "D2";
            workBill.DT_BILL = i.DT_INVENTORY;
            workBill.CD_BILL = i.CD_INVENTORYBILL;
            workBill.CD_CUSTOMER = i.CD_SHOP;
            // YN_RFID carries the local sent flag: true only when YN_TRANS is exactly "Y".
            workBill.YN_RFID = StringUtils.equals(i.YN_TRANS, "Y");

            checkOnlineWork.LOCAL_BILLS.add(workBill);
        }

        return checkOnlineWork;
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork local, WorkCheckItem workCheckItem, CheckOnlineWork online) {

        // Looks only at bills found on both sides by date and number; bills that exist only
        // locally are left alone.
        for(Bill i : local.LOCAL_BILLS){
            Bill remote = online.LOCAL_BILLS.find(x -> StringUtils.equals(x.DT_BILL, i.DT_BILL) && StringUtils.equals(x.CD_BILL, i.CD_BILL));

            if(remote != null){
                // On a mismatch, both the message and the new local state follow the local bill's
                // YN_RFID. Each change is appended on its own line to the item's existing result
                // text.
                if(i.YN_RFID != remote.YN_RFID){

                    String result = i.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";

                    workCheckItem.setDsResult(
                            (StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : workCheckItem.getDsResult() + "\n")
                                    + "작업일: "
                                    + i.DT_BILL
                                    + ", 작업번호: "
                                    + i.CD_BILL + " >> " + result
                    );

                    // Runs directly on the calling thread, not through Rx. The INFO slot receives
                    // the current time formatted as yyyyMMdd_HHmmss.
                    database.shopDao().updateShopInventoryMst(
                            DefSetting.CD_COMPANY,
                            DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER,
                            DefSetting.CD_USER,
                            DefSetting.EQUIP_NUM,
                            i.DT_BILL,
                            i.CD_BILL,
                            i.YN_RFID ? i.CD_TARGET : "",
                            i.YN_RFID ? "Y" : "N",
                            DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
                            result
                    );
                }
            }
        }

        return workCheckItem;
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase database, String fromDat, Boolean ynTrans) {
        // ynTrans null maps to "%" (every bill), true to "Y" and false to "N". Details are deleted
        // before masters, with the same date and flag.
        database.shopDao().onOldDataDeleteShopInventoryDetails(
                fromDat,
                ynTrans == null ? "%" : ynTrans ? "Y" : "N"
        );

        database.shopDao().onOldDataDeleteShopInventoryMasters(
                fromDat,
                ynTrans == null ? "%" : ynTrans ? "Y" : "N"
        );
    }

    /*=============================================================================================
     *                                                                           application/options
     * -------------------------------------------------------------------------------------------*/
    @Override
    default int getWorkNameRes() {
        // String resource used as this work's title on the scanner options screen.
        return R.string.scanner_option_title_shop_inventory_regist;
    }

}
