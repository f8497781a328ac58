package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Factory.PackingBill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Contract for the factory packing form. It joins online-checkable local work, the default form
 * plumbing and common options, then adds the box search, save and delete hooks that the observers
 * in this package call back into.
 */
public interface IFactPackingSQLiteHelper
        extends OnlineCheckableLocalWork,
        DefaultForm<IFactPackingSQLiteHelper.FormListener>,
        ICommonOption {

    interface FormListener extends Form_Def_Cmn_Trans.FormListener {}

    @Override
    default Class<FormListener> getDefaultFormListenerClass() {
        return IFactPackingSQLiteHelperDefaults.getDefaultFormListenerClass(this);
    }

    @Override
    default FormListener getDefaultInstatnt_2() {
        return IFactPackingSQLiteHelperDefaults.getDefaultInstatnt_2(this);
    }

    @Override
    default int getWorkNameRes() {
        return IFactPackingSQLiteHelperDefaults.getWorkNameRes(this);
    }

    @Override
    default String getBusinessName() {
        return IFactPackingSQLiteHelperDefaults.getBusinessName(this);
    }

    /**
     * The chosen work value is passed to action as a String.
     */
    default void onOpenWorkPopup(Context context, Action.P1<String> action) {
        UsDlgListView.build(context, new IFactPackingSQLiteHelper$3(this, context, action)).setTitle(R.string.common_packing_list).show();
    }

    /**
     * selectedList pre-checks matching rows in the product dialog. action receives the checked
     * rows, with style-color-size duplicates removed.
     */
    default void onOpenProductSelectPopup(Context context, UsList<Sdcs<?>> selectedList, Action.P1<UsList<Sdcs<?>>> action) {
        UsMaterialDlgListView.build(context, new ProductSelectLayoutListener(this, context, selectedList, action)).setTitle(R.string.dlg_title_select_product).setNegativeButton().show();
    }

    @Override
    default boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String dtBill, String cdBill) {
        return IFactPackingSQLiteHelperDefaults.getLocalRequestRedraw(this, context, db, listView, dtBill, cdBill);
    }

    @Override
    default Observable<BaseResponse<UsList<PackingBill>>> getOnlineRequestRedraw(Context context, UsListView listView, String dtBill, String cdBill) {
        return IFactPackingSQLiteHelperDefaults.getOnlineRequestRedraw(this, context, listView, dtBill, cdBill);
    }

    @Override
    default void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans) {
        IFactPackingSQLiteHelperDefaults.onTransPopupListAdapterInitialize(this, context, adapter, ynTrans);
    }

    @Override
    default void onSuccessOnlineRedraw(Context context, UsListView listView, Object result) {
        IFactPackingSQLiteHelperDefaults.onSuccessOnlineRedraw(this, context, listView, result);
    }

    @Override
    default Observable<BaseResponse<UsList<PackingBill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rows) {
        return IFactPackingSQLiteHelperDefaults.onOnlineCancelButtonClicked(this, context, rows);
    }

    @Override
    default Observable<BaseResponse<ApplyBill<UsList<PackingBill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(Context context, Object data, boolean ynManual) {
        return IFactPackingSQLiteHelperDefaults.onSendButtonClicked(this, context, data, ynManual);
    }

    default boolean isAvailableSaveSameUid() {
        return IFactPackingSQLiteHelperDefaults.isAvailableSaveSameUid(this);
    }

    @Override
    default boolean onCancelResult(Context context, WorkDatabase db, Object result) {
        return IFactPackingSQLiteHelperDefaults.onCancelResult(this, context, db, result);
    }

    @Override
    default boolean onSendResult(Context context, WorkDatabase db, Object result, boolean success) {
        return IFactPackingSQLiteHelperDefaults.onSendResult(this, context, db, result, success);
    }

    @Override
    default CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase db, String dsBill, String cdBill) {
        return IFactPackingSQLiteHelperDefaults.onGetOnlineWorkCheckBills(this, context, db, dsBill, cdBill);
    }

    @Override
    default WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase db, CheckOnlineWork checkWork, WorkCheckItem currentItem, CheckOnlineWork item) {
        return IFactPackingSQLiteHelperDefaults.onApplyOnlineWorkCheck(this, context, db, checkWork, currentItem, item);
    }

    @Override
    default boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return IFactPackingSQLiteHelperDefaults.onFormListenerIsInstanceOf(this, listener);
    }

    @Override
    default void onDeleteLocalOldDatas(WorkDatabase db, String dsBill, Boolean ynDelete) {
        IFactPackingSQLiteHelperDefaults.onDeleteLocalOldDatas(this, db, dsBill, ynDelete);
    }

    default <T> void onValidateSave(Context context, String dtBill, String dsCustom, ProductList<Map<String, DegreeTID>> blueprint, UsCountView countView, UsListView listView, boolean ynManual) {
        IFactPackingSQLiteHelperDefaults.onValidateSave(this, context, dtBill, dsCustom, blueprint, countView, listView, ynManual);
    }

    default void onSave(Context context, PackingMaster master, ProductList<Map<String, DegreeTID>> blueprint, Action.P0 action) {
        IFactPackingSQLiteHelperDefaults.onSave(this, context, master, blueprint, action);
    }

    default boolean isLeftOverBoxRegistable() {
        return IFactPackingSQLiteHelperDefaults.isLeftOverBoxRegistable(this);
    }
    default boolean isSolidBoxQtyValidate() {
        return IFactPackingSQLiteHelperDefaults.isSolidBoxQtyValidate(this);
    }
    default boolean useSolidInformation() {
        return IFactPackingSQLiteHelperDefaults.useSolidInformation(this);
    }
    /**
     * Gates the assort lookup after a box search. It is consulted only when TP_ASSORT is "A".
     */
    default boolean useAssortInformation() {
        return IFactPackingSQLiteHelperDefaults.useAssortInformation(this);
    }
    default AppMenuOptions getAssortStyleCheck() {
        return IFactPackingSQLiteHelperDefaults.getAssortStyleCheck(this);
    }
    default AppMenuOptions getSolidBoxProductValidate() {
        return IFactPackingSQLiteHelperDefaults.getSolidBoxProductValidate(this);
    }
    default boolean useBoxBarcode() {
        return IFactPackingSQLiteHelperDefaults.useBoxBarcode(this);
    }
    /**
     * When true, a box with no DT_ENTER is rejected unless the search is manual. Products loaded
     * from saved detail also start at qty -1 instead of 0.
     */
    default boolean useWarehouseEnter() {
        return IFactPackingSQLiteHelperDefaults.useWarehouseEnter(this);
    }
    default AppMenuOptions useProductSelection() {
        return IFactPackingSQLiteHelperDefaults.useProductSelection(this);
    }
    default String getBarcodeCheckLength() {
        return IFactPackingSQLiteHelperDefaults.getBarcodeCheckLength(this);
    }
    default AppMenuOptions getValidCheck() {
        return IFactPackingSQLiteHelperDefaults.getValidCheck(this);
    }
    default boolean useOnSaveProdDegreeCheck() {
        return IFactPackingSQLiteHelperDefaults.useOnSaveProdDegreeCheck(this);
    }

    //SearchBox
    default void onSearchBoxInfo(Context context, IDataBindingHelper<Product<Map<String, DegreeTID>>> helper, String dsBoxNo, String dtBill, Boolean ynManual, ProductList<Map<String, DegreeTID>> product, UsTextField tfBill) {
        IFactPackingSQLiteHelperDefaults.onSearchBoxInfo(this, context, helper, dsBoxNo, dtBill, ynManual, product, tfBill);
    }
    /**
     * Called once the first box row passes its checks, before product rows are merged. isSaved and
     * isTrans are true for any non-blank value other than "N".
     */
    void onSearchBoxEnterInfo(boolean isSaved, String dtBill, String dtEnter, String noOrder, String tpAssort, String cdAssort);
    /**
     * Can run more than once per search. BoxInfoObserver calls it when it finishes, and so do the
     * detail and assort lookups it starts.
     */
    void onSearchBoxFinal(boolean isTrans);

    @Override
    default Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rows, boolean isCanceled) {
        return IFactPackingSQLiteHelperDefaults.onPreSendExecLocalDatabase(this, context, database, rows, isCanceled);
    }

    @Override
    default boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rows) {
        return IFactPackingSQLiteHelperDefaults.onLocalDeleteButtonClicked(this, database, rows);
    }

    default void onDelete(Context context, String dtBill, String dsBoxNo, Action.P0 action) {
        IFactPackingSQLiteHelperDefaults.onDelete(this, context, dtBill, dsBoxNo, action);
    }

    void save();

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase database, String dsBill, String cdBill) {
        return IFactPackingSQLiteHelperDefaults.getTransStatus(this, context, database, dsBill, cdBill);
    }
}
