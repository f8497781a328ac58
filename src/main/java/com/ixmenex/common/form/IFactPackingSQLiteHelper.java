package com.ixmenex.common.form;

import android.content.Context;

import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.dialog.Action;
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
    Class<FormListener> getDefaultFormListenerClass();

    FormListener getDefaultInstatnt();

    @Override
    int getWorkNameRes();

    @Override
    String getBusinessName();

    /**
     * The chosen work value is passed to action as a String.
     */
    void onOpenWorkPopup(Context context, Action.P1<String> action);

    /**
     * selectedList pre-checks matching rows in the product dialog. action receives the checked
     * rows, with style-color-size duplicates removed.
     */
    void onOpenProductSelectPopup(Context context, UsList<Sdcs<?>> selectedList, Action.P1<UsList<Sdcs<?>>> action);

    @Override
    boolean getLocalRequestRedraw(Context context, WorkDatabase db, UsListView listView, String dtBill, String cdBill);

    @Override
    Observable<BaseResponse<UsList<PackingBill>>> getOnlineRequestRedraw(Context context, UsListView listView, String dtBill, String cdBill);

    @Override
    void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean ynTrans);

    @Override
    void onSuccessOnlineRedraw(Context context, UsListView listView, Object result);

    @Override
    Observable<BaseResponse<UsList<PackingBill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList rows);

    @Override
    Observable<BaseResponse<ApplyBill<UsList<PackingBill<Info_TransProducts<Ds_Product<Info_Remark>>>>>>> onSendButtonClicked(Context context, Object data, boolean ynManual);

    boolean isAvailableSaveSameUid();

    @Override
    boolean onCancelResult(Context context, WorkDatabase db, Object result);

    @Override
    boolean onSendResult(Context context, WorkDatabase db, Object result, boolean success);

    @Override
    CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase db, String dsBill, String cdBill);

    @Override
    WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase db, CheckOnlineWork checkWork, WorkCheckItem currentItem, CheckOnlineWork item);

    @Override
    boolean onFormListenerIsInstanceOf(DefaultFormListener listener);

    @Override
    void onDeleteLocalOldDatas(WorkDatabase db, String dsBill, Boolean ynDelete);

    <T> void onValidateSave(Context context, String dtBill, String dsCustom, ProductList<Map<String, DegreeTID>> blueprint, UsCountView countView, UsListView listView, boolean ynManual);

    void onSave(Context context, PackingMaster master, ProductList<Map<String, DegreeTID>> blueprint, Action.P0 action);

    boolean isLeftOverBoxRegistable();
    boolean isSolidBoxQtyValidate();
    boolean useSolidInformation();
    /**
     * Gates the assort lookup after a box search. It is consulted only when TP_ASSORT is "A".
     */
    boolean useAssortInformation();
    AppMenuOptions getAssortStyleCheck();
    AppMenuOptions getSolidBoxProductValidate();
    boolean useBoxBarcode();
    /**
     * When true, a box with no DT_ENTER is rejected unless the search is manual. Products loaded
     * from saved detail also start at qty -1 instead of 0.
     */
    boolean useWarehouseEnter();
    AppMenuOptions useProductSelection();
    String getBarcodeCheckLength();
    AppMenuOptions getValidCheck();
    boolean useOnSaveProdDegreeCheck();

    //SearchBox
    void onSearchBoxInfo(Context context, IDataBindingHelper<Product<Map<String, DegreeTID>>> helper, String dsBoxNo, String dtBill, Boolean ynManual, ProductList<Map<String, DegreeTID>> product, UsTextField tfBill);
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
    Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList rows, boolean isCanceled);

    @Override
    boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rows);

    void onDelete(Context context, String dtBill, String dsBoxNo, Action.P0 action);

    void save();

    @Override
    TransStatus getTransStatus(Context context, WorkDatabase database, String dsBill, String cdBill);
}
