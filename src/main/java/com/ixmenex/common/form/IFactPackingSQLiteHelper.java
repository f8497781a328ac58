/*
 * Defines the packing form contract for work kept in the local database. Most default methods pass
 * straight to IFactPackingSQLiteHelperDefaults with this as the first argument, while save,
 * onSearchBoxEnterInfo and onSearchBoxFinal stay abstract here. The nested classes do four jobs:
 * they build the saved-box dialog, observe save and delete results, feed the already-used UID
 * check, and add a total field and a box-scan hook to the transfer popup. Local queries call a
 * WorkDatabase DAO inside Observable.fromCallable, are composed with RxUtil.applyScheduler, and
 * deliver their rows to LocalDbObserver subclasses. Those subclasses fill UsListView rows and then
 * notify the list.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.ixmenex.R;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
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
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableEmpty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public interface IFactPackingSQLiteHelper
        extends OnlineCheckableLocalWork,
        DefaultForm<IFactPackingSQLiteHelper.FormListener>,
        ICommonOption {

    /**
     * Adds no methods to the common transfer listener; it gives this form its own listener type,
     * which EmptyFormListener and TransStyleBoxSearchListener implement.
     */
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
     * Opens the saved packing list dialog. action receives the box number of the chosen row,
     * whether it was picked by long press or by the positive button.
     */
    default void onOpenWorkPopup(Context context, Action.P1<String> action) {
        UsDlgListView.build(context, new WorkPopupListener(this, context, action)).setTitle(R.string.common_packing_list).show();
    }

    /**
     * selectedList pre-checks rows the user chose before. When the positive button is pressed,
     * action receives the checked products with duplicates removed.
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

    /**
     * All arguments go unchanged to the defaults class; blueprint is the same product list that
     * the box lookup observers fill.
     */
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
        // Passes the searched box, bill date, manual flag, product list and bill field to the
        // defaults class. BoxInfoObserver takes the same set of values and calls back the two
        // methods below.
        IFactPackingSQLiteHelperDefaults.onSearchBoxInfo(this, context, helper, dsBoxNo, dtBill, ynManual, product, tfBill);
    }
    /**
     * Called by BoxInfoObserver with the header values of the first row of a found box, before
     * that box's products are added to the list.
     */
    void onSearchBoxEnterInfo(boolean isSaved, String dtBill, String dtEnter, String noOrder, String tpAssort, String cdAssort);
    /**
     * Called when a box lookup or one of its follow-up queries ends. isTrans is true when the
     * box's transfer flag was non-blank and not "N".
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

    /**
     * SaveOnValidObserver calls this only after validation has returned true.
     */
    void save();

    @Override
    default TransStatus getTransStatus(Context context, WorkDatabase database, String dsBill, String cdBill) {
        return IFactPackingSQLiteHelperDefaults.getTransStatus(this, context, database, dsBill, cdBill);
    }

    /**
     * Builds the saved-box dialog from a date range picker, a box number search field and a list.
     * Each search refills the list from the local database through PackingTransObserver, which
     * reads tfBill and context back from this listener.
     */
    class WorkPopupListener implements UsDlgListView.OnLayoutInflateListener
    {
        final IFactPackingSQLiteHelper helper;
        final Context context;
        final Action.P1<String> onSearchBillAction;
        /**
         * dp and tfBill are created in onLayoutInflated, so searchBillList and the positive button
         * rely on the layout having been inflated first.
         */
        UsDatePicker dp;
        UsTextField tfBill;

        WorkPopupListener(IFactPackingSQLiteHelper helper, Context context, Action.P1<String> onSearchBillAction) {
            this.helper = helper;
            this.context = context;
            this.onSearchBillAction = onSearchBillAction;
        }

        @Override
        public void onLayoutInflated(final UsDlgListView view, final UsListView usListView)
        {
            dp = view.addView(UsDatePicker.class);
            // Range mode gives the search both a from date and a to date.
            dp.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
            dp.setTitle(R.string.common_dt_work);
            dp.setTitleWeight(0.2f);

            tfBill = view.addView(UsTextField.class);
            tfBill.setTitle(context.getString(R.string.header_cd_boxno));
            tfBill.setOriginHint(context.getString(R.string.msg_please_enter_box_number_search));
            tfBill.setAllCaps(true);
            tfBill.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
            tfBill.setRightIconDrawable(R.drawable.vector_btn_search);
            tfBill.setOnRightIconClickListener(v -> searchBillList(usListView));
            // Both the search icon and the Enter key run the same search against the list view of
            // this dialog.
            tfBill.setOnKeyEnterDownListener(text -> searchBillList(usListView));

            // The planned incoming date column is visible only when the form uses warehouse entry.
            usListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_dt_packing))
                    .addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.common_incoming_plan_date).setVisible(helper.useWarehouseEnter()))
                    .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno).setWidth(220).setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.TP_ASSORT, Properties.build().setTitleRes(R.string.common_tp_assort)
                            .setTextReplaceListener((row, column) -> !StringUtils.isBlank(row.cell(DefHeader.TP_ASSORT).getText())
                                    && row.cell(DefHeader.TP_ASSORT).getText().equals("A")
                                    ? "Y" : "N"))
                    .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
                    .addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER)).setOnRowLongClickListener(row -> {
                        // A long press closes the dialog and hands the row's box number to the
                        // caller at once, without the positive button.
                        view.dismiss();
                        onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
                        return true;
                    }).isHaveFooter(true).isSelectRow(true));
        }

        private void searchBillList(UsListView usListView)
        {
            usListView.clear();
            // The typed text is wrapped in % for a partial match, so "B12" becomes "%B12%". An
            // empty field becomes "%" and matches every box, and "%" is also passed as the last
            // query argument.
            String cd_bill = StringUtils.isBlank(tfBill.getText()) ? "%" : "%"+tfBill.getText()+"%";
            // The results go to PackingTransObserver, which adds the rows and refreshes the list
            // when the query ends.
            Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null).factoryDao()
                    .packingTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                            cd_bill, dp.getFromDateText(), dp.getToDateText(), "%"))
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new PackingTransObserver(this, context, usListView));
        }

        @Override
        public void onPositiveBtnClick(UsListView usListView)
        {
            Row row = usListView.getSelectedRow();
            // With no selected row a toast is shown, the dialog stays open and the action is not
            // called.
            if (row == null) UsToast.show(context, R.string.msg_no_selected);
            else onSearchBillAction.apply(row.cell(DefHeader.CD_BILL).getText());
        }
    }

    /**
     * Receives the outcome of the save validation and calls save only when it is true; false
     * leaves the form as it is.
     */
    class SaveOnValidObserver extends LocalDbObserver<Boolean> {
        final IFactPackingSQLiteHelper helper;

        SaveOnValidObserver(IFactPackingSQLiteHelper helper, Context context) {
            super(context);
            this.helper = helper;
        }

        @Override
        protected void onHandleSuccess(Boolean isValid) {
            if (isValid)
                helper.save();
        }
    }

    /**
     * Gives ProductList the pieces of the already-used UID check: the codes to look for, the query
     * that finds other boxes holding them, and how each match is shown.
     */
    class UsedUidQueryListener implements ProductList.OnContainsUidsAtQueryListener {
        final IFactPackingSQLiteHelper helper;
        final ProductList<Map<String, DegreeTID>> productList;
        final Context context;
        final String boxId;

        UsedUidQueryListener(IFactPackingSQLiteHelper helper, ProductList<Map<String, DegreeTID>> productList, Context context, String boxId) {
            this.helper = helper;
            this.productList = productList;
            this.context = context;
            this.boxId = boxId;
        }

        @Override
        public List<String> onGetCodes() {
            // Gathers the INFO keys of every product, keeping only keys exactly 32 characters
            // long. Every product must have a non-null INFO map, as the ones made by the box
            // lookup observers do.
            List<String> codes = new ArrayList<>();
            for (Product<Map<String, DegreeTID>> product : productList)
                for (String cd : product.INFO.keySet())
                    if (cd.length() == 32)
                        codes.add(cd);
            return codes;
        }

        @Override
        public void onInitialize(UsListAdapter usListAdapter) {
            // Matches are listed with their bill date and box number.
            usListAdapter.addHeader(DefHeader.DT_BILL)
                    .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno));
        }

        @Override
        public void onNewDisplay(Row row, AlreadyUsedUidTuple alreadyUsedUidTuple) {
            row.cell(DefHeader.DT_BILL).setText(alreadyUsedUidTuple.DT_BILL);
            row.cell(DefHeader.CD_BILL).setText(alreadyUsedUidTuple.CD_BILL);
        }

        @Override
        public List<AlreadyUsedUidTuple> onExecute(List<String> codes) {
            // The query is limited to the configured company, department, customer, user and
            // equipment, and also takes this box's id along with the codes.
            return WorkDatabase.getWorkDatabase(context, null).factoryDao()
                    .packingCheckIsUsedUidList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                            DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, boxId, codes);
        }
    }

    /**
     * Collects the results of separate save steps. finished counts each result, and successCnt
     * sums the inserted row counts.
     */
    class SaveResultObserver extends LocalDbObserver<Object> {
        final IFactPackingSQLiteHelper helper;
        final Context context;
        final Action.P0 onClearAction;
        int successCnt = 0, finished = 0;

        SaveResultObserver(IFactPackingSQLiteHelper helper, Context observerContext, Context context, Action.P0 onClearAction) {
            super(observerContext);
            this.helper = helper;
            this.context = context;
            this.onClearAction = onClearAction;
        }

        @Override
        protected void onHandleSuccess(Object result) {
            finished++;

            // A List result is read as inserted row counts, so [1, 1, 2] adds 4. An
            // ObservableEmpty adds nothing, and any other result is cast to Long.
            if (result instanceof List) {
                for (Long inserted : (List<Long>) result) successCnt += inserted;
            } else if (!(result instanceof ObservableEmpty)) {
                successCnt += (Long) result;
            }
        }

        @Override
        protected void onHandleFinal() {
            super.onHandleFinal();
            // report only once all three results have arrived
            if (successCnt > 0 && finished == 3) {
                // At least one inserted row is needed as well; if the steps insert nothing, no
                // toast is shown and the form is not cleared.
                UsToast.show(context, R.string.msg_save_success);
                if (onClearAction != null) onClearAction.apply();
            }
        }
    }

    /**
     * Reports a delete without reading its results. There is no onHandleSuccess override, and the
     * message and clear action run in onHandleFinal.
     */
    class DeleteResultObserver extends LocalDbObserver<Object> {
        final IFactPackingSQLiteHelper helper;
        final Context context;
        final Action.P0 onClearAction;

        DeleteResultObserver(IFactPackingSQLiteHelper helper, Context observerContext, Context context, Action.P0 onClearAction) {
            super(observerContext);
            this.helper = helper;
            this.context = context;
            this.onClearAction = onClearAction;
        }

        @Override
        protected void onHandleFinal() {
            super.onHandleFinal();
            UsToast.show(context, R.string.msg_deleted);
            // onClearAction may be null, in which case only the toast is shown.
            if (onClearAction != null) onClearAction.apply();
        }
    }

    /**
     * Overrides no callback, so each callback keeps the default behavior of the inherited listener
     * interface; helper is only stored.
     */
    class EmptyFormListener implements IFactPackingSQLiteHelper.FormListener
    {
        final IFactPackingSQLiteHelper helper;

        EmptyFormListener(IFactPackingSQLiteHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * Adds a read-only field showing the row count to the transfer popup. The nested observers
     * fill that popup's list from local untransferred boxes or from server transferred boxes.
     */
    class TransStyleBoxSearchListener implements IFactPackingSQLiteHelper.FormListener
    {
        final IFactPackingSQLiteHelper helper;
        /**
         * These fields can be null whenever a callback runs, so each callback checks them first.
         */
        UsTextField tfTotalBill;
        UsTextField tfStyleCode;
        UsTextField tfBoxNum;
        LinearLayout linearLayout;

        TransStyleBoxSearchListener(IFactPackingSQLiteHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onTransTypeChanged(Context context, Boolean YN_TRANS, UsThemedButton btnDlgNegative, UsThemedButton btnDlgPositive) {
            if (tfStyleCode != null) tfStyleCode.setText("");
            if (tfTotalBill != null) tfTotalBill.setText("0");
            if (tfBoxNum != null) tfBoxNum.setText("");
        }

        @Override
        public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dialog, UsDatePicker dp, Form_Def_Cmn_Trans.TransPopupListener popupListener)
        {
            // Converts 50 dp to pixels for the current screen density and uses that as the field
            // height. Width 0 with weight 1 lets the field fill the row.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            tfTotalBill = new UsTextField(context);
            tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
            tfTotalBill.setReadOnly(true);
            tfTotalBill.setGravity(Gravity.CENTER);
            tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0, size, 1f));

            // The dialog creates the horizontal row, and the total field is then placed inside it.
            linearLayout = dialog.addView(LinearLayout.class);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(tfTotalBill);
        }

        private void searchByStyleAndBox(
                Form_Def_Cmn_Trans.TransPopupListener popupListener,
                UsListView listView, Context context, UsDatePicker dp, View view)
        {
            if (StringUtils.isBlank(tfStyleCode.getText())
             && StringUtils.isBlank(tfBoxNum.getText()))
            {
                popupListener.requestReDraw();
            } else {
                listView.clear();
                if (! popupListener.YN_TRANS) {
                    Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(context, null)
                            .factoryDao().loadPackingNotTransListWithStyleBox(
                                    DefSetting.CD_COMPANY, DefSetting.CD_DEPART,
                                    DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                    dp.getFromDateText(), dp.getToDateText(), "N",
                                    StringUtils.isBlank(tfStyleCode.getText()) ? "%" : tfStyleCode.getText(),
                                    StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText()))
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new LocalTransObserver(this, context, listView, context, popupListener));
                } else {
                    RxDataManager.getInstance().fact_packing_getTransListWithStyleBox(
                            dp.getFromDateText(), dp.getToDateText(),
                            tfStyleCode.getText(), tfBoxNum.getText())
                            .subscribe(new ServerTransObserver(this, context, listView, context, popupListener));
                }
            }
            if (tfStyleCode.isFocused()) tfStyleCode.hideSoftInputAndClearFocus();
            else if (tfBoxNum.isFocused()) tfBoxNum.hideSoftInputAndClearFocus();
        }

        @Override
        public void onDlgComponentChangeNotify(Context context, UsListView usListView, boolean YN_TRANS) {
            // The total shows the list's row count formatted by DefCommon. Then at most one
            // focused field, checked in this order, hides the keyboard and loses focus.
            if (tfTotalBill != null) tfTotalBill.setText(DefCommon.formatDecimal(usListView.getCount()));
            if (tfTotalBill != null && tfTotalBill.isFocused())
                tfTotalBill.hideSoftInputAndClearFocus();
            else if (tfStyleCode != null && tfStyleCode.isFocused())
                tfStyleCode.hideSoftInputAndClearFocus();
            else if (tfBoxNum != null && tfBoxNum.isFocused())
                tfBoxNum.hideSoftInputAndClearFocus();
        }

        @Override
        public void onDlgListViewScanBarcode(Context context, UsListView usListView, String code) {
            // A scanned code goes into the box field, and the field's button is pressed. The scan
            // is ignored when that field does not exist.
            if (tfBoxNum != null) {
                tfBoxNum.setText(code);
                tfBoxNum.performButtonClick();
            }
        }

        /**
         * Adds local packing rows to the popup list, each marked "N" for not transferred, and then
         * notifies the listener so the total is updated.
         */
        static class LocalTransObserver extends LocalDbObserver<List<PackingTrans>> {
            final TransStyleBoxSearchListener formListener;
            final UsListView listView;
            final Context context;
            final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

            LocalTransObserver(TransStyleBoxSearchListener formListener, Context observerContext, UsListView listView, Context context, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                super(observerContext);
                this.formListener = formListener;
                this.listView = listView;
                this.context = context;
                this.transPopupListener = transPopupListener;
            }

            @Override
            protected void onHandleSuccess(List<PackingTrans> packingTrans)
            {
                for (PackingTrans trans : packingTrans) {
                    Row row = listView.newRow();
                    // Every row gets its transfer flag before the data columns.
                    row.cell(DefHeader.YN_TRANS).setText("N");
                    row.cell(DefHeader.DT_BILL).setText(trans.DT_BILL);
                    row.cell(DefHeader.DT_TARGET).setText(trans.DT_ENTER);
                    row.cell(DefHeader.CD_BILL).setText(trans.CD_BILL);
                    row.cell(DefHeader.TP_ASSORT).setText(trans.TP_ASSORT);
                    row.cell(DefHeader.QT).setIntText(trans.QTY);
                    row.cell(DefHeader.CD_PROD).setText(trans.DS_STYLE);
                    row.cell(DefHeader.DT_TRANS).setText(trans.DT_TRANS);
                    row.cell(DefHeader.DS_TRANS).setText(trans.DS_TRANS);
                    // The TEMP columns hold the order number, assort code and box type next to the
                    // visible columns.
                    row.cell(DefHeader.TEMP1).setText(trans.NO_ORDER);
                    row.cell(DefHeader.TEMP2).setText(trans.CD_ASSORT);
                    row.cell(DefHeader.TEMP3).setText(trans.TP_BOX);
                }
                // The list is refreshed once after all rows are added, and the listener then reads
                // the new row count.
                listView.notifyDataSetChanged();
                formListener.onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
            }
        }

        /**
         * Uses the same row layout as LocalTransObserver but for server results, each marked "Y"
         * for transferred.
         */
        static class ServerTransObserver extends NetworkObserver<UsList<PackingBill>> {
            final TransStyleBoxSearchListener formListener;
            final UsListView listView;
            final Context context;
            final Form_Def_Cmn_Trans.TransPopupListener transPopupListener;

            ServerTransObserver(TransStyleBoxSearchListener formListener, Context observerContext, UsListView listView, Context context, Form_Def_Cmn_Trans.TransPopupListener transPopupListener) {
                super(observerContext);
                this.formListener = formListener;
                this.listView = listView;
                this.context = context;
                this.transPopupListener = transPopupListener;
            }

            @Override
            protected void onHandleSuccess(UsList<PackingBill> packingBill)
            {
                for (PackingBill bill : packingBill) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.YN_TRANS).setText("Y");
                    row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
                    row.cell(DefHeader.DT_TARGET).setText(bill.DT_ENTER);
                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                    // An assort type of "N" is shown as blank; other values are shown as given.
                    row.cell(DefHeader.TP_ASSORT).setText(StringUtils.equals(bill.TP_ASSORT, "N") ? "" : bill.TP_ASSORT);
                    row.cell(DefHeader.QT).setIntText(bill.QTY);
                    // The product column takes CD_PROD here, while local rows take DS_STYLE.
                    row.cell(DefHeader.CD_PROD).setText(bill.CD_PROD);
                    row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
                    row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
                    row.cell(DefHeader.TEMP1).setText(bill.NO_ORDER);
                    row.cell(DefHeader.TEMP2).setText(bill.CD_ASSORT);
                    row.cell(DefHeader.TEMP3).setText(bill.TP_BOX);
                }
                listView.notifyDataSetChanged();
                formListener.onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
            }
        }
    }
}
