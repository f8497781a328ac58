/*
 * Supplies the default behavior of the WMS return barcode transfer screen. It fills the transfer
 * popup and its redraws from the local Room database or from the server, turns selected rows into
 * BarcodeSend payloads, and writes each bill's server outcome back into the local return masters.
 * Every row source writes into the same DefHeader columns that onTransPopupListAdapterInitialize
 * declares, and the send and cancel builders read those cells back. A column that moves or is
 * renamed therefore has to change in every filler and reader together. The payload from
 * onPreSendExecLocalDatabase is what onSendButtonClicked casts and posts. onSendResult and
 * onCancelResult then read the per-bill INFO of the returned list.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnTransList;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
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
 * Form behavior for WMS return barcode work, with its default implementations; implementers only
 * override what differs. Popup rows, redraw rows and send/cancel payloads all share one column
 * layout. Hidden columns carry values (waybill, send bill, order reference) that are read back
 * when sending or cancelling.
 */
public interface IWmsReturnBarcodeHelper extends DefaultForm<IWmsReturnBarcodeHelper.FormListener>, OnlineCheckableLocalWork {

  /**
   * An anonymous FormListener with no behavior of its own; DefaultForm's default listener.
   */
  default FormListener getDefaultInstatnt() {
    // Each call builds a new anonymous listener that relies entirely on FormListener's inherited
    // defaults.
    return new IWmsReturnBarcodeHelper.FormListener() {};
  }

  /**
   * Delegates to getDefaultInstatnt, so an implementer overriding that one method changes both
   * defaults.
   */
  @Override
  default FormListener getDefaultInstatnt_2() {
    return getDefaultInstatnt();
  }

  /**
   * This method and onFormListenerIsInstanceOf both name this interface's FormListener, so
   * DefaultForm matches only listeners of that nested type to this form.
   */
  @Override
  default Class getDefaultFormListenerClass() {
    return IWmsReturnBarcodeHelper.FormListener.class;
  }

  @Override
  default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
    return listener instanceof IWmsReturnBarcodeHelper.FormListener;
  }

  /**
   * Each call registers a fresh listener through ProjectManager and then returns the status counts
   * for the date range. The status query passes EQUIP_NUM third, unlike the list queries below,
   * where it comes fifth; each call follows its own DAO parameter order.
   */
  @Override
  default TransStatus getTransStatus(Context context, WorkDatabase database, String dateFrom, String dateTo) {
    // Adds the bill count and box number search fields to the transfer popup
    ProjectManager.addDefaultFormListener(new IWmsReturnBarcodeHelper.FormListener() {

      // State shared across the listener's callbacks. onAdditionalDlgListView creates the two
      // fields, and onTransTypeChanged and onDlgComponentChangeNotify write to them afterwards.
      LinearLayout linearLayout;
      UsTextField tfTotalBill;
      UsTextField tfBoxNum;

      @Override
      public void onTransTypeChanged(Context context, Boolean ynTrans, UsButton btnTrans, UsButton btnAll) {
        // Switching between transferred and untransferred views resets the shown count and clears
        // the search text, so stale filters do not carry over.
        tfTotalBill.setText("0");

        tfBoxNum.setText("");

        // Looks up the MOB_W0018 app menu option by CD_OPTION. find yields null when no option has
        // that code.
        AppMenuOptions amoMobW0018 =  DefPref.APP_MENU_OPTIONS.get().find(option->StringUtils.equals(option.CD_OPTION, "MOB_W0018"));

        // The all button is hidden only when the option exists, its DS_VALUE1 is "N" and the
        // transferred view is active. For example, with the option missing or the untransferred
        // view active, the button stays visible.
        if(amoMobW0018 != null && StringUtils.equals(amoMobW0018.DS_VALUE1, "N") && ynTrans) {
          btnAll.setVisibility(View.GONE);
        } else {
          btnAll.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAdditionalDlgListView(Context context, final UsListView lvFrom, UsDlgListView dlgListView, UsDatePicker dtp, Form_Def_Cmn_Trans.TransPopupListener listener) {

        // Converts 50 dp to pixels for both field rows. For example, a display density of 2.0
        // gives 100 px, and the int cast truncates any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        // Zero width with weight 1 lets the field take the whole width of its horizontal row.
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));

        // Each addView call adds a separate horizontal container, so the total field and the
        // search field sit in stacked rows rather than side by side.
        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        tfBoxNum = new UsTextField(context);
        tfBoxNum.setTitle(context.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 박스(전표)번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));

        linearLayout = dlgListView.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfBoxNum);

        // The search icon rebuilds the popup list from scratch. It clears lvFrom first, so the
        // later count equals only the new result size.
        tfBoxNum.setOnRightIconClickListener(v -> {

          lvFrom.clear();

          // An untransferred view queries the local return list off the main thread through
          // RxUtil's scheduler. A transferred view asks the server instead.
          if(!listener.YN_TRANS) {
            // A blank box number becomes "%", the same value the redraw methods pass when no box
            // filter is wanted. The trailing "N" matches the value getLocalRequestRedraw passes.
            Observable.fromCallable(() -> database.wmsDao().getReturnTransList(DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(),
                dtp.getFromDateText(),
                dtp.getToDateText(),
                "N"))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WmsReturnTransList>>(context) {
                  @Override
                  protected void onHandleSuccess(List<WmsReturnTransList> list) {
                    // Rows are appended in the order the DAO returns them, and each fills every
                    // declared column, including the hidden ones.
                    for(WmsReturnTransList returnTransList : list) {
                      Row row = lvFrom.newRow();

                      row.cell(DefHeader.YN_TRANS).setText("N");
                      // The work label gets one suffix when TP_WORK is "1" and the other suffix
                      // for any other value, null included, because StringUtils.equals tolerates
                      // null.
                      row.cell(DefHeader.DS_WORK).setText("반품" + (StringUtils.equals(returnTransList.TP_WORK, "1") ? "(예정)" : "(수기)"));
                      row.cell(DefHeader.TP_WORK).setText(returnTransList.TP_WORK);
                      row.cell(DefHeader.DT_BILL).setText(returnTransList.DT_RETURN);
                      row.cell(DefHeader.CD_BILL).setText(returnTransList.CD_RETURNBILL);
                      row.cell(DefHeader.CD_SHOP).setText(returnTransList.CD_SHOP);
                      row.cell(DefHeader.DS_SHOP).setText(returnTransList.DS_SHOP);
                      row.cell(DefHeader.CD_WAREHOUSE).setText(returnTransList.CD_WAREHOUSE);
                      row.cell(DefHeader.QT).setIntText(returnTransList.QTY);
                      row.cell(DefHeader.DT_TRANS).setText(returnTransList.DT_TRANS);
                      row.cell(DefHeader.DS_TRANS).setText(returnTransList.DS_TRANS);
                      // These cells hold values the send and cancel payloads read back: CD_TARGET
                      // holds the waybill, TEMP0 the send bill and TEMP1 the order type.
                      // DT_TARGET, CD_ORDER and DS_TARGET hold the order date, order code and
                      // order description that become the REF fields.
                      row.cell(DefHeader.CD_TARGET).setText(returnTransList.NO_WAYBILL);
                      row.cell(DefHeader.TEMP0).setText(returnTransList.CD_SENDBILL);
                      row.cell(DefHeader.TEMP1).setText(returnTransList.TP_ORDER);
                      row.cell(DefHeader.DS_REMARK).setText(returnTransList.DS_REMARK);
                      row.cell(DefHeader.DT_TARGET).setText(returnTransList.DT_ORDER);
                      row.cell(DefHeader.CD_ORDER).setText(returnTransList.CD_ORDER);
                      row.cell(DefHeader.DS_TARGET).setText(returnTransList.DS_ORDER);
                    }
                    // The total is refreshed after the rows are added, because
                    // onDlgComponentChangeNotify takes the count from lvFrom.getCount().
                    lvFrom.notifyDataSetChanged();
                    onDlgComponentChangeNotify(context, lvFrom, listener.YN_TRANS);
                  }
                });

          } else {
            // The server branch routes the request through preProcess. It sends an empty string,
            // not "%", for a blank box number.
            RxDataManager rxDataManager = RxDataManager.getInstance();
            rxDataManager.preProcess(rxDataManager.wms_return_getBarcodeTransList(
                dtp.getFromDateText(),
                dtp.getToDateText(),
                StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText()))
                .subscribe(new NetworkObserver<JsonArray>(context) {
                  @Override
                  protected void onHandleSuccess(JsonArray jsonArrayValue) {
                    for(JsonElement jsonElement : jsonArrayValue) {
                      Row row = lvFrom.newRow();

                      row.cell(DefHeader.YN_TRANS).setText("N");
                      row.cell(DefHeader.DS_WORK).setText("반품");
                      row.cell(DefHeader.TP_WORK).setText(DefRest.getString(jsonElement, "TP_WORK"));
                      row.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsonElement, "DT_BILL"));
                      row.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsonElement, "CD_BILL"));
                      row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(jsonElement, "CD_SHOP"));
                      row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(jsonElement, "DS_SHOP"));
                      row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsonElement, "CD_WAREHOUSE"));
                      // QTY is read with DefRest.getInt, while every other field is read as a
                      // string.
                      row.cell(DefHeader.QT).setIntText(DefRest.getInt(jsonElement, "QTY"));
                      row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsonElement, "DT_TRANS"));
                      row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsonElement, "DS_TRANS"));
                      row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(jsonElement, "NO_WAYBILL"));
                      row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_SENDBILL"));
                      row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonElement, "TP_ORDER"));
                      row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsonElement, "DS_REMARK"));
                      row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(jsonElement, "DT_ORDER"));
                      row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(jsonElement, "CD_ORDER"));
                      row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(jsonElement, "DS_ORDER"));
                    }
                    lvFrom.notifyDataSetChanged();
                    onDlgComponentChangeNotify(context, lvFrom, listener.YN_TRANS);
                  }
                });
          }

          // Runs as soon as the query is started, not when it finishes, so the keyboard closes
          // before any results arrive.
          if(tfBoxNum.isFocused()) {
            tfBoxNum.hideSoftInputAndClearFocus();
          }
        });
      }

      @Override
      public void onDlgComponentChangeNotify(Context context, final UsListView lvFrom, boolean ynTrans) {

        // The total shows the formatted row count. For example, 3 loaded rows show
        // DefCommon.formatDecimal(3).
        tfTotalBill.setText(DefCommon.formatDecimal(lvFrom.getCount()));

        // At most one field loses focus per call, and the total field is checked first.
        if(tfTotalBill.isFocused()) {
          tfTotalBill.hideSoftInputAndClearFocus();
        } else if(tfBoxNum.isFocused()) {
          tfBoxNum.hideSoftInputAndClearFocus();
        }
      }
    });

    // The popup status comes from the WmsDao status query, scoped to the current DefSetting
    // company, department, equipment, customer and user.
    return database.wmsDao()
        .getReturnTransStatus(DefSetting.CD_COMPANY,
            DefSetting.CD_DEPART,
            DefSetting.EQUIP_NUM,
            DefSetting.CD_CUSTOMER,
            DefSetting.CD_USER,
            dateFrom,
            dateTo);
  }

  /**
   * This header list is the single column layout that every row filler here writes into. Hidden
   * columns still keep their values for the send and cancel payloads, so removing one would drop
   * data from those requests.
   */
  @Override
  default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
    // Check comes first so rows can be selected for send, delete or cancel. A footer is enabled at
    // the end of the chain.
    adapter.addHeader(DefHeader.Check)
        .addHeader(DefHeader.YN_TRANS)
        .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
        .addHeader(DefHeader.TP_WORK, Properties.build().setVisible(false))
        .addHeader(DefHeader.DT_BILL)
        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(250))
        .addHeader(DefHeader.CD_SHOP, Properties.build().setVisible(false))
        .addHeader(DefHeader.DS_SHOP, Properties.build().setVisible(false))
        .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
        .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
        .addHeader(DefHeader.DT_TRANS)
        .addHeader(DefHeader.DS_TRANS)
        .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
        .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
        .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
        .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
        .addHeader(DefHeader.DT_TARGET, Properties.build().setVisible(false))
        .addHeader(DefHeader.CD_ORDER, Properties.build().setVisible(false))
        .addHeader(DefHeader.DS_TARGET, Properties.build().setVisible(false))
        .isHaveFooter(true);
  }

  /**
   * The online redraw always asks for all boxes by passing "%" as the box filter.
   */
  @Override
  default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String dateFrom, String dateTo) {
    return RxDataManager.getInstance().wms_return_getBarcodeTransList(dateFrom, dateTo, "%");
  }

  /**
   * Returns false when the query yields no rows, without touching listView, and true after
   * appending one row per result. The "N" argument matches the value the untransferred popup
   * search passes.
   */
  @Override
  default boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String dateFrom, String dateTo) {
    List<WmsReturnTransList> list = database.wmsDao().getReturnTransList(
        DefSetting.CD_COMPANY,
        DefSetting.CD_DEPART,
        DefSetting.CD_CUSTOMER,
        DefSetting.CD_USER,
        DefSetting.EQUIP_NUM,
        "%",
        dateFrom,
        dateTo,
        "N");

    if(list.size() == 0) {
      return false;
    }

    for(WmsReturnTransList returnTransList : list) {
      Row row = listView.newRow();

      row.cell(DefHeader.YN_TRANS).setText("N");
      // The redraw uses the plain return label with no suffix, unlike the popup search, which
      // appends one chosen by TP_WORK.
      row.cell(DefHeader.DS_WORK).setText("반품");
      row.cell(DefHeader.TP_WORK).setText(returnTransList.TP_WORK);
      row.cell(DefHeader.DT_BILL).setText(returnTransList.DT_RETURN);
      row.cell(DefHeader.CD_BILL).setText(returnTransList.CD_RETURNBILL);
      row.cell(DefHeader.CD_SHOP).setText(returnTransList.CD_SHOP);
      row.cell(DefHeader.DS_SHOP).setText(returnTransList.DS_SHOP);
      row.cell(DefHeader.CD_WAREHOUSE).setText(returnTransList.CD_WAREHOUSE);
      row.cell(DefHeader.QT).setIntText(returnTransList.QTY);
      row.cell(DefHeader.DT_TRANS).setText(returnTransList.DT_TRANS);
      row.cell(DefHeader.DS_TRANS).setText(returnTransList.DS_TRANS);
      row.cell(DefHeader.CD_TARGET).setText(returnTransList.NO_WAYBILL);
      row.cell(DefHeader.TEMP0).setText(returnTransList.CD_SENDBILL);
      row.cell(DefHeader.TEMP1).setText(returnTransList.TP_ORDER);
      row.cell(DefHeader.DS_REMARK).setText(returnTransList.DS_REMARK);
      row.cell(DefHeader.DT_TARGET).setText(returnTransList.DT_ORDER);
      row.cell(DefHeader.CD_ORDER).setText(returnTransList.CD_ORDER);
      row.cell(DefHeader.DS_TARGET).setText(returnTransList.DS_ORDER);
    }
    return true;
  }

  @Override
  default void onSuccessOnlineRedraw(Context context, UsListView listView, Object result) {
    // A result that is not a JsonArray, null included, leaves the list unchanged.
    if(result instanceof JsonArray) {
      for(JsonElement jsonElement : (JsonArray) result) {
        Row row = listView.newRow();

        row.cell(DefHeader.YN_TRANS).setText("N");
        row.cell(DefHeader.DS_WORK).setText("반품");
        row.cell(DefHeader.TP_WORK).setText(DefRest.getString(jsonElement, "TP_WORK"));
        row.cell(DefHeader.DT_BILL).setText(DefRest.getString(jsonElement, "DT_BILL"));
        row.cell(DefHeader.CD_BILL).setText(DefRest.getString(jsonElement, "CD_BILL"));
        row.cell(DefHeader.CD_SHOP).setText(DefRest.getString(jsonElement, "CD_SHOP"));
        row.cell(DefHeader.DS_SHOP).setText(DefRest.getString(jsonElement, "DS_SHOP"));
        row.cell(DefHeader.CD_WAREHOUSE).setText(DefRest.getString(jsonElement, "CD_WAREHOUSE"));
        row.cell(DefHeader.QT).setIntText(DefRest.getInt(jsonElement, "QTY"));
        row.cell(DefHeader.DT_TRANS).setText(DefRest.getString(jsonElement, "DT_TRANS"));
        row.cell(DefHeader.DS_TRANS).setText(DefRest.getString(jsonElement, "DS_TRANS"));
        row.cell(DefHeader.CD_TARGET).setText(DefRest.getString(jsonElement, "NO_WAYBILL"));
        row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_SENDBILL"));
        row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonElement, "TP_ORDER"));
        row.cell(DefHeader.DS_REMARK).setText(DefRest.getString(jsonElement, "DS_REMARK"));
        row.cell(DefHeader.DT_TARGET).setText(DefRest.getString(jsonElement, "DT_ORDER"));
        row.cell(DefHeader.CD_ORDER).setText(DefRest.getString(jsonElement, "CD_ORDER"));
        row.cell(DefHeader.DS_TARGET).setText(DefRest.getString(jsonElement, "DS_ORDER"));
      }
    }
  }

  @Override
  default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList selectedRowList) {
    // Each selected row becomes a WmsReturnMaster keyed only by bill date and bill code taken from
    // its cells.
    List<WmsReturnMaster> wmsReturnMasterList = new ArrayList<>();

    for(Row row : selectedRowList) {
      wmsReturnMasterList.add(new WmsReturnMaster(row.cell(DefHeader.DT_BILL).getText(),
          row.cell(DefHeader.CD_BILL).getText()
      ));
    }

    int effected = database.wmsDao().deleteWmsReturnMasters(wmsReturnMasterList);
    Log.d(getClass().getSimpleName(), "effected -> " + effected);

    // Succeeds only when the affected count equals the selection size. For example, 3 selected
    // rows with 2 deleted returns false.
    return effected == selectedRowList.size();
  }

  @Override
  default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rowList, boolean ynConfirm) {
    // Builds one BarcodeSend per row from its cells and attaches that bill's local detail lines.
    // The list is returned as Object for onSendButtonClicked to cast.
    final UsList<BarcodeSend<Info_Apply<String>>> sends = new UsList<>();

    WmsDao wmsDao = database.wmsDao();

    for(Row row : rowList) {
      String dtBill = row.cell(DefHeader.DT_BILL).getText();
      String cdBill = row.cell(DefHeader.CD_BILL).getText();

      BarcodeSend<Info_Apply<String>> barcodeSend = new BarcodeSend<>();

      barcodeSend.TP_WORK = row.cell(DefHeader.TP_WORK).getText();
      // The work code is the fixed "A2", the same value the cancel payload uses.
      barcodeSend.DS_WORK = "A2";
      barcodeSend.CD_ACCOUNT = row.cell(DefHeader.CD_SHOP).getText();
      barcodeSend.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
      barcodeSend.DT_YYMMDD = dtBill;
      barcodeSend.CD_BILLNO = cdBill;
      barcodeSend.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
      barcodeSend.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
      barcodeSend.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
      barcodeSend.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
      barcodeSend.REF_SEQ = row.cell(DefHeader.DS_TARGET).getText();
      // CD_TYPE1 carries the order type stored in the hidden TEMP1 cell.
      barcodeSend.CD_TYPE1 = row.cell(DefHeader.TEMP1).getText();

      // Details are fetched per row by bill date and bill code within the current DefSetting
      // scope. A bill with no local details adds nothing to DETAILS.
      List<WmsReturnDetail> wmsReturnDetails = wmsDao.getReturnDetails(DefSetting.CD_COMPANY,
          DefSetting.CD_DEPART,
          DefSetting.CD_CUSTOMER,
          DefSetting.CD_USER,
          DefSetting.EQUIP_NUM,
          dtBill,
          cdBill);

      for(WmsReturnDetail wmsReturnDetail : wmsReturnDetails) {
        // Sdcs is held as a raw type, so the INFO assignments below cast it back to
        // Info_DsStyleQty.
        Sdcs sdcs = new Sdcs<Info_DsStyleQty>(wmsReturnDetail.CD_STYLE,
            wmsReturnDetail.DS_DEGREE,
            wmsReturnDetail.CD_COLOR,
            wmsReturnDetail.CD_SIZE);

        sdcs.INFO = new Info_DsStyleQty();
        ((Info_DsStyleQty) sdcs.INFO).QT_TARGET = wmsReturnDetail.QT_ORDER;
        ((Info_DsStyleQty) sdcs.INFO).QTY = wmsReturnDetail.QT_RETURN;
        ((Info_DsStyleQty) sdcs.INFO).DS_STYLE = wmsReturnDetail.DS_BARCODE;

        barcodeSend.DETAILS.add(sdcs);
      }
      sends.add(barcodeSend);
    }
    return sends;
  }

  /**
   * sends must be the UsList built by onPreSendExecLocalDatabase. Any other type fails on the
   * cast.
   */
  @Override
  default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object sends, boolean ynConfirm) {
    return RxDataManager.getInstance().wms_return_barcodePostTrans((UsList<BarcodeSend>) sends);
  }

  @Override
  default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynConfirm) {

    if(result instanceof UsList) {
      UsList<BarcodeSend<Info_Apply<String>>> sends = (UsList<BarcodeSend<Info_Apply<String>>>) result;
      // A single send with YN_APPLY false marks the whole batch as failed.
      boolean ynFailure = sends.find(send -> !send.INFO.YN_APPLY) != null;

      List observableList = new ArrayList<>();

      for(BarcodeSend<Info_Apply<String>> send : sends) {
        // Each bill's local master records the server's send bill, a "Y" or "N" applied flag, the
        // returned INFO value and the message.
        observableList.add(Observable.fromCallable(() -> database.wmsDao().updateWmsReturnMaster(
            DefSetting.CD_COMPANY,
            DefSetting.CD_DEPART,
            DefSetting.CD_CUSTOMER,
            DefSetting.CD_USER,
            DefSetting.EQUIP_NUM,
            send.DT_YYMMDD,
            send.CD_BILLNO,
            send.CD_SENDBILL,
            send.INFO.YN_APPLY ? "Y" : "N",
            send.INFO.INFO,
            send.INFO.DS_MSG
        )));
      }

      // The merged updates run on RxUtil's scheduler with no result handlers. This method does not
      // wait for them, so the dialog can appear before they finish.
      Observable.merge(observableList)
          .compose(RxUtil.applyScheduler())
          .subscribe();

      // Returns true only when every bill was applied. Otherwise it shows the per-bill result
      // dialog and returns false.
      if(!ynFailure) {
        return true;
      } else {
        // The left list shows each bill and its outcome. Selecting a row fills the bottom list
        // with that send's message, but only when the send failed.
        UsDlgListView.build(context, (dialog, left) -> {
          UsListView remark = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
          remark.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)));
          remark.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

          left.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
              .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
              .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
              .setOnRowSelctedChangeListener(((oldRow, newRow) -> {
                remark.clear();
                // The tag is the BarcodeSend attached when the rows are filled below, so every row
                // carries its own result.
                BarcodeSend<Info_Apply<String>> send = (BarcodeSend<Info_Apply<String>>) newRow.getTag();
                if(!send.INFO.YN_APPLY) {
                  remark.newRow().cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
                }
                remark.notifyDataSetChanged();
              }))
              .isSelectRow(true)
          );

          for(BarcodeSend<Info_Apply<String>> send : sends) {
            Row row = left.newRow();
            row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
            row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
            // The status text and the row colour both follow YN_APPLY for that bill.
            row.cell(DefHeader.DS_TRANS).setText(send.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
            row.setTag(send);
            if(send.INFO.YN_APPLY) {
              row.setSuccessBackgroundColor();
            } else {
              row.setErrorBackgroundColor();
            }
          }
          left.notifyDataSetChanged();
        }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
      }
    }
    // Also reached when the result is not a UsList, which reports failure without any local update
    // or dialog.
    return false;
  }

  @Override
  default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList selectedRowList) {
    // Builds the cancel request from the selected rows. Unlike the send payload, it carries the
    // send bill from TEMP0 and sets neither TP_WORK nor CD_TYPE1.
    final UsList<BarcodeSend> sends = new UsList<>();

    for(Row row : selectedRowList) {
      BarcodeSend sendBarcodeTrans = new BarcodeSend();
      sendBarcodeTrans.DS_WORK = "A2";
      sendBarcodeTrans.CD_ACCOUNT = row.cell(DefHeader.CD_SHOP).getText();
      sendBarcodeTrans.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
      sendBarcodeTrans.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
      sendBarcodeTrans.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
      sendBarcodeTrans.CD_SENDBILL = row.cell(DefHeader.TEMP0).getText();
      sendBarcodeTrans.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
      sendBarcodeTrans.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
      sendBarcodeTrans.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
      sendBarcodeTrans.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
      sendBarcodeTrans.REF_SEQ = row.cell(DefHeader.DS_TARGET).getText();
      sends.add(sendBarcodeTrans);
    }

    return RxDataManager.getInstance().wms_return_deleteBarcodeList(sends);
  }

  /**
   * A successful cancel clears the master's send bill and sets the flag to "N". A failed cancel
   * keeps the send bill and marks "Y". Both outcomes store an empty INFO and the server message.
   */
  @Override
  default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
    if(result instanceof UsList) {
      UsList<BarcodeSend<Info_Apply<String>>> sends = (UsList<BarcodeSend<Info_Apply<String>>>) result;
      boolean ynFailure = sends.find(send -> !send.INFO.YN_APPLY) != null;

      List observableList = new ArrayList<>();

      for(BarcodeSend<Info_Apply<String>> send : sends) {
        observableList.add(Observable.fromCallable(() -> database.wmsDao().updateWmsReturnMaster(
            DefSetting.CD_COMPANY,
            DefSetting.CD_DEPART,
            DefSetting.CD_CUSTOMER,
            DefSetting.CD_USER,
            DefSetting.EQUIP_NUM,
            send.DT_YYMMDD,
            send.CD_BILLNO,
            send.INFO.YN_APPLY ? "" : send.CD_SENDBILL,
            send.INFO.YN_APPLY ? "N" : "Y",
            "",
            send.INFO.DS_MSG
        )));
      }

      Observable.merge(observableList)
          .compose(RxUtil.applyScheduler())
          .subscribe();

      // Returns true only when every cancel was applied. Otherwise it lists every bill with its
      // message, colours the rows by outcome and returns false.
      if(!ynFailure) {
        return true;
      } else {
        UsDlgListView.build(context, (dialog, left) -> {
          left.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
              .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
              .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

          for(BarcodeSend<Info_Apply<String>> send : sends) {
            Row row = left.newRow();
            row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
            row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
            row.cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
            if(send.INFO.YN_APPLY) {
              row.setSuccessBackgroundColor();
            } else {
              row.setErrorBackgroundColor();
            }
          }

        }).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
      }
    }
    return false;
  }

  @Override
  default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dateStart, String dateEnd) {
    // The online check carries only the business name, and onApplyOnlineWorkCheck returns the
    // local item unchanged, so online checks add no bills here.
    return new CheckOnlineWork(getBusinessName());
  }

  @Override
  default void onDeleteLocalOldDatas(WorkDatabase database, String dtOld, Boolean ynTrans) {
    // Details are deleted before masters, and both deletes use the same date and filter.
    WmsDao wmsDao = database.wmsDao();

    // A null ynTrans maps to "%", true to "Y" and false to "N", so null applies both deletes to
    // every transfer state.
    wmsDao.onOldDataDeleteWmsReturnDetails(dtOld, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
    wmsDao.onOldDataDeleteWmsReturnMasters(dtOld, ynTrans == null ? "%" : ynTrans ? "Y" : "N");
  }

  @Override
  default String getBusinessName() {
    // The business name also labels the CheckOnlineWork built in onGetOnlineWorkCheckBills.
    return "WMS_RETURN";
  }

  @Override
  default int getWorkNameRes() {
    return R.string.scanner_option_title_wms_return_inspection_barcode;
  }

  @Override
  default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem localWorkCheckItem, CheckOnlineWork onlineWork) {
    return localWorkCheckItem;
  }

  /**
   * Adds no members of its own. It exists so the listener type checks above can tell this form's
   * listeners apart from those of other forms.
   */
  interface FormListener extends Form_Def_Cmn_Trans.FormListener {

  }
}
