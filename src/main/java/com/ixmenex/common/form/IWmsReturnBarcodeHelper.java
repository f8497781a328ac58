package com.ixmenex.common.form;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

/**
 * Form behavior for WMS return barcode work. Every default method hands off to
 * IWmsReturnBarcodeHelperDefaults, passing this helper along, so shared logic lives in one static
 * class and implementers only override what differs.
 */
public interface IWmsReturnBarcodeHelper extends DefaultForm<IWmsReturnBarcodeHelper.FormListener>, OnlineCheckableLocalWork {

  /**
   * An anonymous FormListener with no behavior of its own; DefaultForm's default listener.
   */
  default FormListener getDefaultInstatnt() {
    return IWmsReturnBarcodeHelperDefaults.newDefaultInstance(this);
  }
  @Override
  default FormListener getDefaultInstatnt_2() {
    return getDefaultInstatnt();
  }
  @Override
  default Class getDefaultFormListenerClass() {
    return IWmsReturnBarcodeHelperDefaults.getDefaultFormListenerClass(this);
  }
  @Override
  default boolean onFormListenerIsInstanceOf(DefaultFormListener defaultFormListener) {
    return IWmsReturnBarcodeHelperDefaults.onFormListenerIsInstanceOf(this, defaultFormListener);
  }
  @Override
  default TransStatus getTransStatus(Context context, WorkDatabase db, String dtStart, String dtEnd) {
    return IWmsReturnBarcodeHelperDefaults.getTransStatus(this, context, db, dtStart, dtEnd);
  }
  @Override
  default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
    IWmsReturnBarcodeHelperDefaults.onTransPopupListAdapterInitialize(this, context, adapter, ynTrans);
  }
  @Override
  default Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String dtStart, String dtEnd) {
    return IWmsReturnBarcodeHelperDefaults.getOnlineRequestRedraw(this, context, listView, dtStart, dtEnd);
  }
  @Override
  default boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String dtStart, String dtEnd) {
    return IWmsReturnBarcodeHelperDefaults.getLocalRequestRedraw(this, context, db, listView, dtStart, dtEnd);
  }
  @Override
  default void onSuccessOnlineRedraw(Context context, UsListView listView, Object result) {
    IWmsReturnBarcodeHelperDefaults.onSuccessOnlineRedraw(this, context, listView, result);
  }
  @Override
  default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList selectedRowList) {
    return IWmsReturnBarcodeHelperDefaults.onLocalDeleteButtonClicked(this, database, selectedRowList);
  }
  @Override
  default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList selectedRowList, boolean ynSend) {
    return IWmsReturnBarcodeHelperDefaults.onPreSendExecLocalDatabase(this, context, database, selectedRowList, ynSend);
  }
  @Override
  default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object result, boolean ynSend) {
    return IWmsReturnBarcodeHelperDefaults.onSendButtonClicked(this, context, result, ynSend);
  }
  @Override
  default boolean onSendResult(Context context, WorkDatabase database, Object result, boolean ynSend) {
    return IWmsReturnBarcodeHelperDefaults.onSendResult(this, context, database, result, ynSend);
  }
  @Override
  default Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList selectedRowList) {
    return IWmsReturnBarcodeHelperDefaults.onOnlineCancelButtonClicked(this, context, selectedRowList);
  }
  @Override
  default boolean onCancelResult(Context context, WorkDatabase database, Object result) {
    return IWmsReturnBarcodeHelperDefaults.onCancelResult(this, context, database, result);
  }
  @Override
  default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dateStart, String dateEnd) {
    return IWmsReturnBarcodeHelperDefaults.onGetOnlineWorkCheckBills(this, context, database, dateStart, dateEnd);
  }
  @Override
  default void onDeleteLocalOldDatas(WorkDatabase database, String dtOld, Boolean ynDeleted) {
    IWmsReturnBarcodeHelperDefaults.onDeleteLocalOldDatas(this, database, dtOld, ynDeleted);
  }
  @Override
  default String getBusinessName() {
    return IWmsReturnBarcodeHelperDefaults.getBusinessName(this);
  }
  @Override
  default int getWorkNameRes() {
    return IWmsReturnBarcodeHelperDefaults.getWorkNameRes(this);
  }
  @Override
  default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem localWorkCheckItem, CheckOnlineWork onlineWork) {
    return IWmsReturnBarcodeHelperDefaults.onApplyOnlineWorkCheck(this, context, database, localWork, localWorkCheckItem, onlineWork);
  }

  /**
   * An empty marker type. onFormListenerIsInstanceOf checks against it to pick this form's
   * listeners out of the default form listeners.
   */
  interface FormListener extends Form_Def_Cmn_Trans.FormListener {

  }
}
