/*
 * Default behaviour for the shop-sale transfer screen. Rows come from the local Room database for
 * untransferred work and from the server for transferred work. Selected rows are packed into bills
 * and sent, and each bill's result is written back to its local master row. Cancellation works the
 * same way with the transfer flags reversed. Row cells carry bill data from one step to the next:
 * the redraw and search methods fill the rows, and the send, cancel and delete methods read them
 * back. The object returned by onPreSendExecLocalDatabase goes to onSendButtonClicked, whose
 * server reply is then handled by onSendResult. The online-check pair compares local transfer
 * flags with the server's bills and rewrites local rows where the two differ.
 */
package com.ixmenex.common.form;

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
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopSaleTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_SaleProduct;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Contract for the shop-sale work screen. It covers listing transferred and untransferred bills,
 * sending local bills to the server, cancelling sent bills, and reconciling local transfer flags
 * with the server.
 * Rows in the transfer list keep extra bill fields in the hidden TEMP columns, and every reader
 * and writer below must use the same slots: TEMP0 server bill, TEMP1 phone, TEMP2 buyer, TEMP3
 * save time, TEMP4 online flag, TEMP5 remark.
 */
public interface IShopSaleSQLiteHelper extends DefaultForm<IShopSaleSQLiteHelper.FormListener>,
        ICommonOption,
        OnlineCheckableLocalWork {

    /**
     * Empty marker type for this screen's listeners. It is the type that
     * getDefaultFormListenerClass returns and that onFormListenerIsInstanceOf tests for.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {

    }

    /**
     * Returns the nested FormListener class, which is the same type that the objects from
     * getDefaultInstatnt and getDefaultInstatnt_2 implement.
     */
    default Class<FormListener> getDefaultFormListenerClass() {
      return IShopSaleSQLiteHelper.FormListener.class;
    }

    /**
     * Static bridge that forwards to the helper's own getDefaultInstatnt and returns the
     * FormListener as a DefaultFormListener.
     */
    private static DefaultFormListener getDefaultInstatnt(IShopSaleSQLiteHelper helper) {
      return helper.getDefaultInstatnt();
    }

    /**
     * Each call builds a new anonymous FormListener that overrides nothing, so every callback
     * keeps the default bodies inherited from Form_Def_Cmn_Trans.FormListener.
     */
    default FormListener getDefaultInstatnt() {
      return new IShopSaleSQLiteHelper.FormListener() {
      };
    }

    /**
     * Built the same way as getDefaultInstatnt, but as a separate object, so the two methods never
     * return the same instance.
     */
    @Override
    default FormListener getDefaultInstatnt_2() {
      return new IShopSaleSQLiteHelper.FormListener() {
      };
    }

    /**
     * True when the listener implements this screen's FormListener, for example one from
     * getDefaultInstatnt. It is false for null, because instanceof on null is false.
     */
    default boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener) {
      return defaultFormListener instanceof IShopSaleSQLiteHelper.FormListener;
    }

    /**
     * The default implementation also registers this screen's dialog listener as a side effect of
     * being called. It then returns the transfer status counts for the current company, department,
     * customer, device and user in the date range.
     */
    default TransStatus getTransStatus(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd) {
      // The listener's fields start out null and are built in onAdditionalDlgListView.
      // onTransTypeChanged and onDlgComponentChangeNotify read tfTotalBill and tfSaleBill
      // directly, so they rely on that setup having run first.
      ProjectManager.addDefaultFormListener(new IShopSaleSQLiteHelper.FormListener() {
        // Sale-type filter. Its selected code, "%", "1" or "2", is passed to both the local and
        // the server search.
        UsDropDownField dropdownSale;
        UsTextField tfSaleBill;
        UsTextField tfTotalBill;
        // Reassigned for every horizontal row added to the dialog, so after setup it points at the
        // last row, the work-number row.
        LinearLayout linearLayout;

        @Override
        public void onTransTypeChanged(Context context, Boolean ynOnline, UsButton firstButton, UsButton secondButton) {
          // Switching between transferred and untransferred work resets the count to 0, empties
          // the search text and resets the dropdown, so stale results are not shown for the other
          // type.
          this.tfTotalBill.setText(String.valueOf(0));
          this.tfSaleBill.setText("");
          if (this.dropdownSale != null) {
            this.dropdownSale.setCdsByCode("");
          }
          // The second button is hidden only when option MOB_S0023 exists, its DS_VALUE1 is "Y"
          // and ynOnline is true. A missing option or any other DS_VALUE1 leaves the button
          // visible.
          AppMenuOptions appMenuOptions = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_S0023"));
          if (appMenuOptions != null) {
            if (StringUtils.equals(appMenuOptions.DS_VALUE1, "Y") && ynOnline) {
              secondButton.setVisibility(View.GONE);
            } else {
              secondButton.setVisibility(View.VISIBLE);
            }
          } else {
            secondButton.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onAdditionalDlgListView(final Context context, final UsListView usListView, UsDlgListView dlgListView, UsDatePicker dp, Form_Def_Cmn_Trans.TransPopupListener onTransChangeListener) {
          // Converts 50dp to pixels for every field row; at a density of 2.0 this gives 100 px.
          // Width 0 with weight 1 makes each field fill its row.
          int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
          this.tfTotalBill = new UsTextField(context);
          this.tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
          this.tfTotalBill.setReadOnly(true);
          this.tfTotalBill.setGravity(Gravity.CENTER);
          this.tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          // Each field gets its own horizontal row from the dialog. The order of these addView
          // calls sets the order on screen, top to bottom: total, sale type, work number.
          this.linearLayout = dlgListView.addView(LinearLayout.class);
          this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
          this.linearLayout.addView(this.tfTotalBill);
  
          this.dropdownSale = new UsDropDownField(context);
          this.dropdownSale.setHint("판매구분");
          this.dropdownSale.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          // The 12sp size is converted to pixels and truncated to an int before it is passed on;
          // at a font scale of 2.0 that is 24.
          this.dropdownSale.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics()));
          this.dropdownSale.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          // Picking an item selects its code and reruns the search at once, so the list always
          // matches the shown filter.
          this.dropdownSale.setItemClickListener(item -> {
            this.dropdownSale.setCdsByCode(item.getCode());
            searchBill(usListView, dp, onTransChangeListener);
          });
          // "%" is a wildcard that matches every sale type. "1" and "2" are the TP_SALE codes that
          // local rows turn into the "판매" and "반품" labels. Starting on "%" makes the first search
          // unfiltered.
          UsList<CDS> listCds = new UsList<>();
          listCds.add(new CDS("%", "전체"));
          listCds.add(new CDS("1", "판매"));
          listCds.add(new CDS("2", "반품"));
          this.dropdownSale.setAdapterItems(listCds);
          this.dropdownSale.setCdsByCode("%");
        
          this.linearLayout = dlgListView.addView(LinearLayout.class);
          this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
          this.linearLayout.addView(this.dropdownSale);

          this.tfSaleBill = new UsTextField(context);
          this.tfSaleBill.setTitle(context.getString(R.string.common_work_number));
          this.tfSaleBill.setOriginHint("검색할 작업번호를 입력해주세요.");
          this.tfSaleBill.setAllCaps(true);
          this.tfSaleBill.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          this.tfSaleBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
          this.tfSaleBill.setRightIconVisible(true);
          this.tfSaleBill.setRightIconDrawable(R.drawable.vector_btn_search);
          // The icon click, the enter key and the next/done action all run the same search.
          // onDlgListViewScanBarcode also fills this field and then calls performButtonClick.
          this.tfSaleBill.setOnRightIconClickListener(view -> searchBill(usListView, dp, onTransChangeListener));
          this.tfSaleBill.setOnKeyEnterDownListener(text -> searchBill(usListView, dp, onTransChangeListener));
          this.tfSaleBill.setOnEditorNextDoneActionListener(() -> searchBill(usListView, dp, onTransChangeListener));
        
          this.linearLayout = dlgListView.addView(LinearLayout.class);
          this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
          this.linearLayout.addView(this.tfSaleBill);
        }

        @Override
        public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean ynTrans) {
          // The total shows the list's row count formatted by DefCommon.formatDecimal. Focus and
          // the soft keyboard are then taken away from the fields so the refreshed list is not
          // hidden.
          this.tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
          if (this.tfTotalBill.isFocused()) {
            this.tfTotalBill.hideSoftInputAndClearFocus();
          }
          if (this.tfSaleBill.isFocused()) {
            this.tfSaleBill.hideSoftInputAndClearFocus();
          }
          if (dropdownSale.isFocused()) {
            dropdownSale.clearFocus();
          }
        }

        // Clears the list first so that new results replace the old ones. When YN_TRANS is false
        // it queries local untransferred rows ("N"); otherwise it asks the server. A blank work
        // number becomes "%". Typed text is passed as is, so "ab" stays "ab" here, while
        // searchBillList would turn it into "%ab%".
        private void searchBill(final UsListView usListView, final UsDatePicker dp, final Form_Def_Cmn_Trans.TransPopupListener onTransChangeListener) {
          usListView.clear();
          if (!onTransChangeListener.YN_TRANS) {
            // The context used here is the one captured from getTransStatus, not the argument
            // given to the other callbacks.
            final RxLocalDbManager manager = RxLocalDbManager.getInstance(context);
            manager.getShopSaleTransList(dp.getFromDateText(), dp.getToDateText(), "N",
                this.dropdownSale.getSelectedCDS().getCode(), !StringUtils.isBlank(this.tfSaleBill.getText()) ? this.tfSaleBill.getText() : "%")
            .subscribe(new LocalDbObserver<JsonArray>(context) {
              @Override
              protected void onHandleSuccess(JsonArray response) {
                // With an empty local result the list stays cleared and is notified with a zero count.
                if (response == null || response.size() == 0) {
                  usListView.notifyDataSetChanged();
                  onDlgComponentChangeNotify(context, usListView, !onTransChangeListener.YN_TRANS);
                  return;
                }

                for (JsonElement jsonElement : response) {
                  Row row = usListView.newRow();
                  row.cell(DefHeader.YN_TRANS).setText("N");
                  row.cell(DefHeader.DT_BILL).setText(jsonElement, "DT_BILL");
                  row.cell(DefHeader.CD_BILL).setText(jsonElement, "CD_BILL");
                  // The local TP_SALE code is turned into a label: "1" becomes "판매" and any other
                  // value becomes "반품". onPreSendExecLocalDatabase and onOnlineCancelButtonClicked
                  // map these labels back to codes.
                  row.cell(DefHeader.TP_WORK).setText(StringUtils.equals(DefRest.getString(jsonElement, "TP_SALE"), "1") ? "판매" : "반품");
                  row.cell(DefHeader.QT).setText(jsonElement, "QTY");
                  int qtStyle = DefRest.getInt(jsonElement, "QT_STYLE");
                  String style = DefRest.getString(jsonElement, "DS_STYLE");
                  // With QT_STYLE 0 only the style text is shown. With QT_STYLE 3 it is formatted
                  // through msg_single_and_others together with the style and 3.
                  row.cell(DefHeader.DS_PROD_INFO).setText((qtStyle == 0 ? style : context.getString(R.string.msg_single_and_others, style, qtStyle)));
                  row.cell(DefHeader.DT_TRANS).setText(jsonElement, "DT_TRANS");
                  row.cell(DefHeader.DS_TRANS).setText(jsonElement, "DS_TRANS");
                  row.cell(DefHeader.TEMP0).setText(jsonElement, "CD_SERVERBILL");
                  row.cell(DefHeader.TEMP1).setText(jsonElement, "DS_PHONE");
                  row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_BUYER");
                  row.cell(DefHeader.TEMP3).setText(jsonElement, "DM_SAVE");
                  row.cell(DefHeader.TEMP4).setText(jsonElement, "YN_ONLINE");
                  row.cell(DefHeader.TEMP5).setText(jsonElement, "DS_REMARK");
                }
                usListView.notifyDataSetChanged();
                onDlgComponentChangeNotify(context, usListView, !onTransChangeListener.YN_TRANS);
                tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
              }
            });
          } else {
            // Server rows are marked "Y" and take TP_SALE and DS_STYLE exactly as returned,
            // without the label mapping or style-count formatting of the local branch.
            RxDataManager.getInstance()
            .getShopSaleTransListWithData(dp.getFromDateText(), dp.getToDateText(),
                this.dropdownSale.getSelectedCDS().getCode(), !StringUtils.isBlank(this.tfSaleBill.getText()) ? this.tfSaleBill.getText() : "%").subscribe(new NetworkObserver<JsonArray>(context) {
              @Override
              protected void onHandleSuccess(JsonArray response) {
                for (JsonElement jsonElement : response) {
                  Row row = usListView.newRow();
                  row.cell(DefHeader.YN_TRANS).setText("Y");
                  row.cell(DefHeader.DT_BILL).setText(jsonElement, "DT_BILL");
                  row.cell(DefHeader.CD_BILL).setText(jsonElement, "CD_BILL");
                  row.cell(DefHeader.TP_WORK).setText(jsonElement, "TP_SALE");
                  row.cell(DefHeader.QT).setText(jsonElement, "QTY");
                  row.cell(DefHeader.DS_PROD_INFO).setText(jsonElement, "DS_STYLE");
                  row.cell(DefHeader.DT_TRANS).setText(jsonElement, "DT_TRANS");
                  row.cell(DefHeader.DS_TRANS).setText(jsonElement, "DS_TRANS");
                  row.cell(DefHeader.TEMP0).setText(jsonElement, "CD_SERVERBILL");
                  row.cell(DefHeader.TEMP1).setText(jsonElement, "DS_PHONE");
                  row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_BUYER");
                  row.cell(DefHeader.TEMP3).setText(jsonElement, "DM_SAVE");
                  row.cell(DefHeader.TEMP4).setText(jsonElement, "YN_ONLINE");
                  row.cell(DefHeader.TEMP5).setText(jsonElement, "DS_REMARK");
                }
                usListView.notifyDataSetChanged();
                onDlgComponentChangeNotify(context, usListView, onTransChangeListener.YN_TRANS);
                tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
              }
            });
          }
          // This runs as soon as the subscription is set up, not when the results arrive.
          if (this.tfSaleBill.isFocused()) {
            this.tfSaleBill.hideSoftInputAndClearFocus();
          }
        }

        @Override
        public void onDlgListViewScanBarcode(Context context, UsListView usListView, String barcodeData) {
          if (this.tfSaleBill != null) {
            this.tfSaleBill.setText(barcodeData);
            this.tfSaleBill.performButtonClick();
          }
        }
      });
      // Argument order here is company, department, customer, device, user. loadShopSaleWorkList
      // takes the user before the device.
      return workDatabase.shopDao().getShopSaleTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dateStart, dateEnd);
    }

    /**
     * fromDate and toDate take the positions that the dialog search fills with the from and to dates.
     */
    default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView transPopupListView, String fromDate, String toDate) {
      // Only the date range is sent, with no sale-type or work-number filter. context and
      // transPopupListView are not used.
      return RxDataManager.getInstance().getShopSaleTransList(fromDate, toDate);
    }

    /**
     * The default starts an asynchronous query and returns true at once, before any rows have been
     * added.
     *
     * Requires a MenuActivity context. The subscription is bound to its lifecycle, so results
     * arriving after the activity ends are dropped.
     */
    default boolean getLocalRequestRedraw(Context context, WorkDatabase workDatabase, UsListView transPopupListView, String fromDate, String toDate) {
      RxLocalDbManager manager = RxLocalDbManager.getInstance(context);
      // Asks for untransferred ("N") rows with "%" wildcards for both sale type and work number,
      // so every local bill in the range is returned.
      manager.getShopSaleTransList(fromDate, toDate, "N", "%", "%")
             .compose(((MenuActivity) context).bindToLifecycle())
             .subscribe(new LocalDbObserver<JsonArray>((MenuActivity) context, false) {
        @Override
        protected void onHandleSuccess(JsonArray response) {
          // On an empty result it returns without notifying. Rows are always appended to
          // transPopupListView without clearing it first.
          if (response == null || response.size() == 0) {
            return;
          }
          for (JsonElement jsonElement : response) {
            Row row = transPopupListView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("N");
            row.cell(DefHeader.DT_BILL).setText(jsonElement, "DT_BILL");
            row.cell(DefHeader.CD_BILL).setText(jsonElement, "CD_BILL");
            String tpWork = DefRest.getString(jsonElement, "TP_SALE");
            row.cell(DefHeader.TP_WORK).setText(StringUtils.equals(tpWork, "1") ? "판매" : "반품");
            row.cell(DefHeader.QT).setText(jsonElement, "QTY");
            int qtStyle = DefRest.getInt(jsonElement, "QT_STYLE");
            String style = DefRest.getString(jsonElement, "DS_STYLE");
            row.cell(DefHeader.DS_PROD_INFO).setText((qtStyle == 0 ? style : context.getString(R.string.msg_single_and_others, style, qtStyle)));
            // DS_TRANS is not filled here, unlike the local branch of the dialog search.
            row.cell(DefHeader.DT_TRANS).setText(jsonElement, "DT_TRANS");
            row.cell(DefHeader.TEMP0).setText(jsonElement, "CD_SERVERBILL");
            row.cell(DefHeader.TEMP1).setText(jsonElement, "DS_PHONE");
            row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_BUYER");
            row.cell(DefHeader.TEMP3).setText(jsonElement, "DM_SAVE");
            row.cell(DefHeader.TEMP4).setText(jsonElement, "YN_ONLINE");
            row.cell(DefHeader.TEMP5).setText(jsonElement, "DS_REMARK");
          }
          transPopupListView.notifyDataSetChanged();
        }
      });
      return true;
    }

    /**
     * Shows a dialog of local work filtered by date range and work number, and also by sale type
     * when ynOnline is "N". Confirming passes the selected row's bill date and work number to
     * onSearchBillAction.
     */
    default void onOpenWorkPopup(Context context, final String ynOnline, Action.P2<String, String> onSearchBillAction) {
      UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
        UsDatePicker dp;
        UsDropDownField dropdownSale;
        UsTextField tfBill;
        LinearLayout linearLayout;
        @Override
        public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
          int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
          this.dp = new UsDatePicker(context);
          this.dp.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
          this.dp.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          this.dp.setTitle(R.string.common_dt_sale);
          this.dp.setTitleWeight(0.2f);
          this.linearLayout = dialog.addView(LinearLayout.class);
          this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
          this.linearLayout.addView(this.dp);

          // The sale-type dropdown exists only when ynOnline is "N". For "Y" dropdownSale stays
          // null and searchBillList uses "%" without reading it.
          if (StringUtils.equals(ynOnline, "N")) {
            this.dropdownSale = new UsDropDownField(context);
            this.dropdownSale.setHint("판매구분");
            this.dropdownSale.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
            this.dropdownSale.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics()));
            this.dropdownSale.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
            this.dropdownSale.setItemClickListener(item -> {
              this.dropdownSale.setCdsByCode(item.getCode());
              searchBillList(ynOnline, listView);
            });
            UsList<CDS> listCds = new UsList<>();
            listCds.add(new CDS("%", "전체"));
            listCds.add(new CDS("1", "판매"));
            listCds.add(new CDS("2", "반품"));
            this.dropdownSale.setAdapterItems(listCds);
            this.dropdownSale.setCdsByCode("%");
          
            this.linearLayout = dialog.addView(LinearLayout.class);
            this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.linearLayout.addView(this.dropdownSale);
          }
          this.tfBill = new UsTextField(context);
          this.tfBill.setTitle(context.getString(R.string.common_work_number));
          this.tfBill.setOriginHint("검색할 작업번호를 입력해주세요.");
          this.tfBill.setAllCaps(true);
          this.tfBill.setLayoutParams(new LinearLayout.LayoutParams(0, heightPx, 1f));
          this.tfBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
          this.tfBill.setRightIconVisible(true);
          this.tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
          this.tfBill.setOnRightIconClickListener(view -> searchBillList(ynOnline, listView));
          this.tfBill.setOnKeyEnterDownListener(text -> searchBillList(ynOnline, listView));
          this.tfBill.setOnEditorNextDoneActionListener(() -> searchBillList(ynOnline, listView));
          // The 10 px bottom padding separates the work-number field from the list below it.
          this.tfBill.setPadding(0, 0, 0, 10);
          this.linearLayout = dialog.addView(LinearLayout.class);
          this.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
          this.linearLayout.addView(this.tfBill);

          // In this dialog TEMP0 holds YN_ONLINE, not the server bill number it holds in the
          // transfer list. It is shown only when ynOnline is "Y".
          listView.setAdapter(usListAdapter -> usListAdapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_sale))
                                                             .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_work_number).setGravity(Gravity.CENTER))
                                                             .addHeader(DefHeader.TEMP0, Properties.build()
                                                                                                   .setTitleRes(R.string.common_yn_online_sale)
                                                                                                   .setWidth(80)
                                                                                                   .setGravity(Gravity.CENTER)
                                                                                                   .setVisible(StringUtils.equals(ynOnline, "Y")))
                                                             .addHeader(DefHeader.DS_PROD_INFO)
                                                             .addHeader(DefHeader.QT)
                                                             .isHaveFooter(true)
                                                             .isSelectRow(true));
        }

        private void searchBillList(String ynOnline, final UsListView listView) {
          listView.clear();
          // A typed "ab" becomes "%ab%", a match anywhere in the work number; blank text becomes
          // "%", which matches everything.
          String tfBillText = StringUtils.isBlank(this.tfBill.getText()) ? "%" : "%" + this.tfBill.getText() + "%";
          // For online work the sale-type filter is forced to "%", because no dropdown was built.
          String dropdownSaleCode = StringUtils.equals(ynOnline, "Y") ? "%" : this.dropdownSale.getSelectedCDS().getCode();
          // The DAO call runs inside fromCallable on the schedulers from RxUtil.applyScheduler.
          // Its argument order puts the user before the device.
          Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).shopDao().loadShopSaleWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, this.dp.getFromDateText(), this.dp.getToDateText(), tfBillText, dropdownSaleCode, ynOnline))
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<List<ShopSaleTrans>>(context) {
                      @Override
                      protected void onHandleSuccess(List<ShopSaleTrans> response) {
                        for (ShopSaleTrans item : response) {
                          Row row = listView.newRow();
                          row.cell(DefHeader.DT_BILL).setText(item.DT_BILL);
                          row.cell(DefHeader.CD_BILL).setText(item.CD_BILL);
                          row.cell(DefHeader.TEMP0).setText(item.YN_ONLINE);
                          // QT_STYLE and QTY are stored as strings and parsed with
                          // Integer.parseInt, so they must hold integer text.
                          int qtStyle = Integer.parseInt(item.QT_STYLE);
                          String style = item.DS_STYLE;
                          row.cell(DefHeader.DS_PROD_INFO).setText((qtStyle == 0 ? style : context.getString(R.string.msg_single_and_others, style, qtStyle)));
                          row.cell(DefHeader.QT).setIntText(Integer.parseInt(item.QTY));
                        }
                      }

                      @Override
                      protected void onHandleFinal() {
                        super.onHandleFinal();
                        if (tfBill.isFocused()) {
                          tfBill.hideSoftInputAndClearFocus();
                        }
                        listView.notifyDataSetChanged();
                        if (listView.rows().size() == 0) {
                          UsToast.show(context, R.string.msg_empty_found);
                        }
                      }
                    });
        }

        @Override
        public void onPositiveBtnClick(UsListView listView) {
          // With no selected row it shows msg_no_selected and does not call onSearchBillAction.
          Row selectedRow = listView.getSelectedRow();
          if (selectedRow == null) {
            UsToast.show(context, R.string.msg_no_selected);
            return;
          }
          onSearchBillAction.apply(selectedRow.cell(DefHeader.DT_BILL).getText(), selectedRow.cell(DefHeader.CD_BILL).getText());
        }
      }).setTitle("작업내역").show();
    }

    default int getWorkNameRes() {
      return R.string.shop_sale_temp_regist;
    }

    default void onTransPopupListAdapterInitialize(final Context context, final UsListAdapter usListAdapter, final Boolean ynOnline) {
      // Header order sets column order. TEMP4 is a visible online column; TEMP0 to TEMP3 and TEMP5
      // are registered hidden so rows can carry the extra bill fields.
      usListAdapter.addHeader(DefHeader.Check)
                   .addHeader(DefHeader.YN_TRANS)
                   .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_sale))
                   .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_sale_bill).setGravity(Gravity.CENTER))
                   .addHeader(DefHeader.TEMP4, Properties.build().setTitleRes(R.string.common_yn_online_sale).setWidth(80).setGravity(Gravity.CENTER))
                   .addHeader(DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_tp_sale).setGravity(Gravity.CENTER).setWidth(80))
                   .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                   .addHeader(DefHeader.DS_PROD_INFO)
                   .addHeader(DefHeader.DT_TRANS)
                   .addHeader(DefHeader.DS_TRANS)
                   .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                   .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                   .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
                   .addHeader(DefHeader.TEMP3, Properties.build().setVisible(false))
                   .addHeader(DefHeader.TEMP5, Properties.build().setVisible(false));
    }

    default void onSuccessOnlineRedraw(final Context context, final UsListView transPopupListView, final Object response) {
      // Rows are added only for a JsonArray with at least one element; any other response leaves
      // the list unchanged. Cells take the server values as they are, so TP_WORK holds the raw
      // TP_SALE code here.
      if (response instanceof JsonArray) {
        JsonArray array = (JsonArray) response;
        if (array.size() > 0) {
          for (JsonElement jsonElement : array) {
            Row row = transPopupListView.newRow();
            row.cell(DefHeader.YN_TRANS).setText("Y");
            row.cell(DefHeader.DT_BILL).setText(jsonElement, "DT_BILL");
            row.cell(DefHeader.CD_BILL).setText(jsonElement, "CD_BILL");
            row.cell(DefHeader.TP_WORK).setText(jsonElement, "TP_SALE");
            row.cell(DefHeader.QT).setText(jsonElement, "QTY");
            row.cell(DefHeader.DS_PROD_INFO).setText(jsonElement, "DS_STYLE");
            row.cell(DefHeader.DT_TRANS).setText(jsonElement, "DT_TRANS");
            row.cell(DefHeader.TEMP0).setText(jsonElement, "CD_SERVERBILL");
            row.cell(DefHeader.TEMP1).setText(jsonElement, "DS_PHONE");
            row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_BUYER");
            row.cell(DefHeader.TEMP3).setText(jsonElement, "DM_SAVE");
            row.cell(DefHeader.TEMP4).setText(jsonElement, "YN_ONLINE");
            row.cell(DefHeader.TEMP5).setText(jsonElement, "DS_REMARK");
          }
        }
      }
    }

    /**
     * Builds delete keys from each row's bill date, work number and server bill number. It returns
     * true only when the affected count equals the row count; for example, 3 rows selected and 2
     * deleted gives false.
     */
    default boolean onLocalDeleteButtonClicked(final WorkDatabase workDatabase, final RowList rowList) {
      List<ShopSaleMaster> deleteItems = new ArrayList<>();
      for (Row row : rowList) {
        ShopSaleMaster item = new ShopSaleMaster();
        item.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
        item.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
        item.CD_SERVERBILL = row.cell(DefHeader.TEMP0).getText();
        deleteItems.add(item);
      }
      // 단일 테이블 삭제이기에 삭제된 row 수로 판단..
      int effected = workDatabase.shopDao().deleteShopSaleMasters(deleteItems);
      Log.d(getClass().getSimpleName(), "effected -> " + effected);
      return effected == (rowList.size());
    }

    /**
     * Whatever this returns is passed unchanged to onSendButtonClicked, so the two must agree on
     * its runtime type.
     *
     * Builds one Bill per selected row and loads that bill's untransferred lines from the database.
     * The result is the object that onSendButtonClicked casts back.
     */
    default Object onPreSendExecLocalDatabase(final Context context, final WorkDatabase workDatabase, final RowList rowList, final boolean ynOnline) {
      // This list type must match the cast in onSendButtonClicked.
      UsList<Bill<UsList<Product<Info_SaleProduct>>>> billList = new UsList<>();
      // Reads through WorkDatabase.getWorkDatabase(context, null) rather than the workDatabase
      // parameter.
      final ShopDao shopDao = WorkDatabase.getWorkDatabase(context, null).shopDao();
      for (Row row : rowList) {
        String dtBill = row.cell(DefHeader.DT_BILL).getText();
        String cdBill = row.cell(DefHeader.CD_BILL).getText();
        // The "판매" label becomes "1" and any other text becomes "2". The text is compared with
        // equals on getText, so the cell must not return null.
        String tpBill = row.cell(DefHeader.TP_WORK).getText().equals("판매") ? "1" : "2";
        Bill<UsList<Product<Info_SaleProduct>>> bill = new Bill<>(new UsList<>());
        bill.DT_BILL = dtBill;
        bill.CD_BILL = cdBill;
        bill.TP_BILL = tpBill;
        // Row cells are copied into bill fields: TEMP3 to DT_WORK, TEMP5 to bill.TEMP0, and TEMP1,
        // TEMP2 and TEMP4 to the bill fields of the same name. onSendResult copies the returned
        // bills back into DM_SAVE, DS_REMARK, DS_PHONE, DS_BUYER and YN_ONLINE.
        bill.DT_WORK = row.cell(DefHeader.TEMP3).getText();
        bill.TEMP0 = row.cell(DefHeader.TEMP5).getText();
        bill.TEMP1 = row.cell(DefHeader.TEMP1).getText();
        bill.TEMP2 = row.cell(DefHeader.TEMP2).getText();
        bill.TEMP4 = row.cell(DefHeader.TEMP4).getText();
        // Lines are filtered by the current DefSetting values and the work number only; the bill
        // date is not passed.
        List<ShopSaleTrans> shopSaleTrans = shopDao.getShopSaleNotTrans(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, cdBill);
        for (ShopSaleTrans item : shopSaleTrans) {
          // Each stored line becomes its own Product with its line number, parsed quantity, one
          // uid and the margin fields. Two lines with the same style, colour and size stay as two
          // products.
          Product<Info_SaleProduct> product = new Product<>(item.CD_STYLE, item.CD_COLOR, item.CD_SIZE);
          product.seq = item.NO_LINE;
          product.INFO = new Info_SaleProduct();
          product.INFO.QTY = Integer.parseInt(item.QTY);
          product.INFO.uids.add(item.CD_UID);
          product.INFO.CD_MARGIN = item.CD_MARGIN;
          product.INFO.DS_MARGIN = item.DS_MARGIN;
          bill.INFO.add(product);
        }
        billList.add(bill);
      }
      return billList;
    }

    default Observable<BaseResponse<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(final Context context,
                                                                                                                                    final Object preSendExecLocalDatabaseObject, final boolean ynOnline) {
      // Unchecked cast: any object other than the list built by onPreSendExecLocalDatabase throws
      // ClassCastException here.
      return RxDataManager.getInstance().shopSalePostTrans((UsList<Bill<UsList<Product<Info_SaleProduct>>>>) preSendExecLocalDatabaseObject);
    }

    /**
     * The default returns true only when every bill was applied. Any failure shows a result dialog
     * and returns false.
     *
     * Writes each bill's transfer result back to its local master row. A reply that is not an
     * ApplyBill changes nothing and returns false.
     */
    default boolean onSendResult(final Context context, final WorkDatabase workDatabase, final Object applyBillObject, final boolean ynOnline) {
      if (applyBillObject instanceof ApplyBill) {
        ShopDao shopDao = WorkDatabase.getWorkDatabase(context, null).shopDao();
        ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>> applyBill = (ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>>>) applyBillObject;
        // The result dialog starts enabled when the overall reply was not applied, and any failed
        // bill turns it on as well. So the method returns true only when the reply and every bill
        // were applied; for example, 2 of 3 bills applied shows the dialog and returns false.
        boolean isResultDialog = !applyBill.YN_APPLY;
        UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark>>>> billList = applyBill.INFO;
        List<ShopSaleMaster> updateItems = new ArrayList<>();
        for (Bill<Info_TransProducts<Ds_Product<Info_Remark>>> bill : billList) {
          ShopSaleMaster item = new ShopSaleMaster();
          // Failed bills are written too, with YN_TRANS "N". The server's CD_TARGET becomes the
          // local CD_SERVERBILL, and the bill's remark becomes DS_TRANS.
          item.YN_TRANS = bill.INFO.YN_APPLY ? "Y" : "N";
          item.DT_TRANS = bill.DT_TRANS;
          item.DS_TRANS = bill.INFO.DS_REMARK;
          item.DT_BILL = bill.DT_BILL;
          item.CD_BILL = bill.CD_BILL;
          item.CD_SERVERBILL = bill.CD_TARGET;
          item.TP_SALE = bill.TP_BILL;
          item.DM_SAVE = bill.DT_WORK;
          item.DS_PHONE = bill.TEMP1;
          item.DS_BUYER = bill.TEMP2;
          item.YN_ONLINE = bill.TEMP4;
          item.DS_REMARK = bill.TEMP0;
          if (!bill.INFO.YN_APPLY) {
            isResultDialog = true;
          }
          updateItems.add(item);
        }
        ((MenuActivity) context).addObserverDisposable(Observable.fromCallable(() -> shopDao.updateShopSaleMaster(updateItems))
                                                                 .compose(RxUtil.applyScheduler())
                                                                 .retry(3)
                                                                 .subscribe(updatedCount -> Log.d(getClass().getSimpleName(), "Insert Updates >> " + String.valueOf(updatedCount)),
                                                                            throwable -> {}, () -> Log.d(getClass().getSimpleName(), "Insert Callable is dispose")));
        if (!isResultDialog) {
          return true;
        }
        // The top list shows one row per bill, green when applied and red otherwise. Each row's
        // tag holds its Bill, and selecting a row fills the bottom list with that bill's product
        // remarks.
        UsDlgListView.build(context, (usDlgListView, usListView) -> {
          final UsListView detailUsListView = usDlgListView.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
          // Height 0 with weight 1 makes the detail list fill the space left below the bill list.
          detailUsListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)));
          detailUsListView.setAdapter(usListAdapter -> usListAdapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                                                                    .addHeader(DefHeader.CD_PROD));
          usListView.setAdapter(usListAdapter -> usListAdapter.addHeader(DefHeader.DT_BILL, R.string.common_dt_sale)
                                                              .addHeader(DefHeader.CD_BILL, R.string.common_cd_bill)
                                                              .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START))
                                                              .setOnRowSelctedChangeListener((previous, selected) -> {
                                                                detailUsListView.clear();
                                                                for (Ds_Product<Info_Remark> product : ((Bill<Info_TransProducts<Ds_Product<Info_Remark>>>) selected.getTag()).INFO.PRODUCTS) {
                                                                  Row productDetailRow = detailUsListView.newRow();
                                                                  productDetailRow.cell(DefHeader.DS_REMARK).setText(product.INFO.DS_REMARK);
                                                                  productDetailRow.cell(DefHeader.CD_PROD).setText(product.DS_PRODUCT);
                                                                }
                                                                detailUsListView.notifyDataSetChanged();
                                                              })
                                                              .isSelectRow(true));
          for (Bill<Info_TransProducts<Ds_Product<Info_Remark>>> bill : applyBill.INFO) {
            Row row = usListView.newRow();
            row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
            row.cell(DefHeader.DS_TRANS).setText(bill.INFO.DS_REMARK);
            row.setTag(bill);
            if (bill.INFO.YN_APPLY) {
              row.setSuccessBackgroundColor();
            } else {
              row.setErrorBackgroundColor();
            }
          }
          usListView.notifyDataSetChanged();
        }).setTitle(R.string.dlg_title_trans_result)
          .removeNegativeButton()
          .show();
      }
      return false;
    }

    default Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(final Context context, final RowList rowList) {
      // Each selected row becomes a cancel request. TEMP0 supplies CD_TARGET, the server bill
      // number, and the transfer date is included. The other fields are copied in the same way as
      // for sending.
      UsList<Bill> usList = new UsList<>();
      for (Row row : rowList) {
        Bill<Info_Apply> bill = new Bill<>();
        bill.DT_BILL = row.cell(DefHeader.DT_BILL).getText();
        bill.CD_BILL = row.cell(DefHeader.CD_BILL).getText();
        bill.CD_TARGET = row.cell(DefHeader.TEMP0).getText();
        bill.DT_TRANS = row.cell(DefHeader.DT_TRANS).getText();
        bill.TP_BILL = StringUtils.equals(row.cell(DefHeader.TP_WORK).getText(), "판매") ? "1" : "2";
        bill.DT_WORK = row.cell(DefHeader.TEMP3).getText();
        bill.TEMP0 = row.cell(DefHeader.TEMP5).getText();
        bill.TEMP1 = row.cell(DefHeader.TEMP1).getText();
        bill.TEMP2 = row.cell(DefHeader.TEMP2).getText();
        bill.TEMP4 = row.cell(DefHeader.TEMP4).getText();
        usList.add(bill);
      }
      return RxDataManager.getInstance()
                          .shopSaleTransDelete(usList);
    }

    /**
     * Same return rule as onSendResult: true only when every cancellation was applied.
     *
     * Applies the cancel results to the local master rows. The flags are the reverse of
     * onSendResult.
     */
    default boolean onCancelResult(Context context, final WorkDatabase workDatabase, final Object usListInfoApplyObject) {
      // An applied cancellation sets YN_TRANS to "N" and clears CD_SERVERBILL and DT_TRANS to "".
      // A failed one keeps "Y" with the server bill number and transfer date. DS_TRANS takes the
      // server message either way.
      if (usListInfoApplyObject instanceof UsList) {
        UsList<Bill<Info_Apply>> usList = (UsList<Bill<Info_Apply>>) usListInfoApplyObject;
        List<ShopSaleMaster> cancelItems = new ArrayList<>();
        boolean isResultDialog = false;
        for (Bill<Info_Apply> item : usList) {
          ShopSaleMaster master = new ShopSaleMaster();
          master.DT_BILL = item.DT_BILL;
          master.CD_BILL = item.CD_BILL;
          master.CD_SERVERBILL = item.INFO.YN_APPLY ? "" : item.CD_TARGET;
          master.DM_SAVE = item.DT_WORK;
          master.TP_SALE = item.TP_BILL;
          master.DS_BUYER = item.TEMP2;
          master.DS_PHONE = item.TEMP1;
          master.YN_ONLINE = item.TEMP4;
          master.DS_REMARK = item.TEMP0;
          master.YN_TRANS = item.INFO.YN_APPLY ? "N" : "Y";
          master.DS_TRANS = item.INFO.DS_MSG;
          master.DT_TRANS = !item.INFO.YN_APPLY ? item.DT_TRANS : "";
          if (!item.INFO.YN_APPLY) {
            isResultDialog = true;
          }
          cancelItems.add(master);
        }
        ((MenuActivity) context).addObserverDisposable(Observable.fromCallable(() -> {
          final ShopDao shopDao = WorkDatabase.getWorkDatabase(context, null).shopDao();
          return shopDao.updateShopSaleMaster(cancelItems);
        }).compose(RxUtil.applyScheduler())
                                                                 .subscribe());
        if (!isResultDialog) {
          return true;
        }
        UsDlgListView.build(context, (usDlgListView, usListView) -> {
          // Lists every bill with its server message, green when the cancellation was applied and
          // red otherwise.
          usListView.setAdapter(usListAdapter -> usListAdapter.addHeader(DefHeader.DT_BILL)
                                                              .addHeader(DefHeader.CD_BILL, Properties.build()
                                                                                                      .setTitleRes(R.string.form_def_shop_return_regist_cd_bill)
                                                                                                      .setWidth(220))
                                                              .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
          for (Bill<Info_Apply> bill : usList) {
            Row row = usListView.newRow();
            row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
            row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
            row.cell(DefHeader.DS_REMARK).setText(bill.INFO.DS_MSG);
            if (bill.INFO.YN_APPLY) {
              row.setSuccessBackgroundColor();
            } else {
              row.setErrorBackgroundColor();
            }
          }
        }).setTitle(R.string.dlg_title_delete_result)
          .removeNegativeButton()
          .show();
      }
      return false;
    }

    default String getBusinessName() {
      // This name is the key given to the CheckOnlineWork built in onGetOnlineWorkCheckBills.
      return "SHOP_SALE_REGIST";
    }

    default CheckOnlineWork onGetOnlineWorkCheckBills(final Context context, final WorkDatabase workDatabase, final String dateStart, final String dateEnd) {
      final CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());
      final ShopDao shopDao = workDatabase.shopDao();
      // Loads every local work item in the range, using "%" for the work number, the sale type and
      // the online flag.
      List<ShopSaleTrans> shopSaleTransList = shopDao.loadShopSaleWorkList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, dateStart, dateEnd, "%", "%",
                                                                           "%");
      for (ShopSaleTrans item : shopSaleTransList) {
        Bill bill = new Bill();
        bill.DT_BILL = item.DT_BILL;
        bill.CD_BILL = item.CD_BILL;
        // YN_RFID holds whether the local YN_TRANS is "Y"; onApplyOnlineWorkCheck compares this
        // flag with the server's.
        bill.YN_RFID = item.YN_TRANS.equals("Y");
        checkOnlineWork.LOCAL_BILLS.add(bill);
      }
      return checkOnlineWork;
    }

    default WorkCheckItem onApplyOnlineWorkCheck(final Context context, final WorkDatabase workDatabase, final CheckOnlineWork localCheckOnlineWorkBills, final WorkCheckItem localWorkCheckItem, final CheckOnlineWork onlineCheckOnlineWorkBills) {
      boolean isFirstMessageResult = true;
      // Local bills without a server bill of the same date and work number are skipped. Where the
      // two flags differ, the local row is updated with the local bill's flag and the result text
      // is set.
      for (Bill localBill : localCheckOnlineWorkBills.LOCAL_BILLS) {
        // find localBill.DT_BILL, localBill.CD_BILL
        Bill onlineBill = onlineCheckOnlineWorkBills.LOCAL_BILLS.find(item -> StringUtils.equals(item.DT_BILL, localBill.DT_BILL) && StringUtils.equals(item.CD_BILL, localBill.CD_BILL));
        if (onlineBill == null) {
          continue;
        }
        if (localBill.YN_RFID != onlineBill.YN_RFID) {
          String adaptResultMessageType = "";
          // A local flag of true selects the first message and false selects the second; the
          // chosen message is also stored in the database.
          if (localBill.YN_RFID) {
            adaptResultMessageType = "미전송에서 전송으로 업데이트";
          } else {
            adaptResultMessageType = "전송에서 미전송으로 업데이트";
          }
          // A leading newline is added only when the item already has result text and this is not
          // the first mismatch found in this call.
          String sbStartString = (!StringUtils.isBlank(localWorkCheckItem.getDsResult()) && !isFirstMessageResult) ? "\n" : "";
          StringBuilder resultMessage = new StringBuilder(sbStartString);
          resultMessage.append("출고일: ");
          resultMessage.append(localBill.DT_BILL);
          resultMessage.append(", 작업일: ");
          resultMessage.append(localBill.DT_WORK);
          resultMessage.append(", 작업번호: ");
          resultMessage.append(localBill.CD_BILL);
          resultMessage.append(" >> ");
          resultMessage.append(adaptResultMessageType);
          localWorkCheckItem.setDsResult(resultMessage.toString());
          workDatabase.shopDao()
                      .updateShopSaleInspectionFromOnlineCheck(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL,
                                                               localBill.YN_RFID ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), adaptResultMessageType);
          isFirstMessageResult = false;
        }
      }
      return localWorkCheckItem;
    }

    /**
     * ynOnline null matches both online and offline rows.
     *
     * Removes detail rows first and master rows second, both using the same cutoff time and online
     * filter.
     */
    default void onDeleteLocalOldDatas(WorkDatabase workDatabase, final String deleteTime, final Boolean ynOnline) {
      final ShopDao shopDao = workDatabase.shopDao();
      // Detail rows are deleted before master rows, using the same cutoff. ynOnline null becomes
      // "%", true becomes "Y" and false becomes "N".
      shopDao.onOldDataDeleteShopSaleDetails(deleteTime, ynOnline == null ? "%" : ynOnline ? "Y" : "N");
      shopDao.onOldDataDeleteShopSaleMasters(deleteTime, ynOnline == null ? "%" : ynOnline ? "Y" : "N");
    }
}
