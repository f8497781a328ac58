/*
 * Base screen for an inventory inquiry: subclasses supply the search and subscribe actions, and
 * this class wires the shared conditions (date picker, work number field, collapsible condition
 * panel) and one of two result views. onAfterViews reads useRecyclerView() once into mUseRecycler,
 * which then decides which view is shown, cleared and disposed. The scanner is set to single
 * reads, while RFID handling and state saving do nothing.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;

import java.util.Collection;

@LayoutById(R.layout.form_abstwms_inventory_inquiry)
public abstract class Form_AbstWms_Inventory_Inquiry<T> extends AbstAnnotationSubMenuFragment {

    @ViewById(R.id.listView)
    protected UsListView mListView;

    @ViewById(R.id.usRecyclerView)
    protected UsRecyclerView<T> mUsRecyclerView;

    @ViewById(R.id.emptyView)
    private View mRecyclerEmptyView;

    @ViewById(R.id.datePicker)
    protected UsDatePicker mDatePicker;

    @ViewById(R.id.btnSearch)
    protected Button mBtnSearch;

    @ViewById(R.id.tfWorkNum)
    protected UsTextField mTfWorkNum;

    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;


    /**
     * Result list given to the recycler view as its data source, also returned by getCollection
     * and passed to the close button.
     */
    protected UsList<T> mItems = new UsList<>();

    /**
     * False until onAfterViews sets it from useRecyclerView().
     */
    private boolean mUseRecycler;

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(false);
        return true;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    protected abstract boolean useRecyclerView();

    @Override
    public Collection getCollection() {
        return this.mItems;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // True collapses the condition panel, false expands it.
        if(contract){
            ToggleAnimation.collapse(mConditionInquiry);
        }else{
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the recycler view is disposed here, chosen by the flag set in onAfterViews.
        if (mUseRecycler)
            this.mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    protected final void onTouchSubscribeEvent() {
        // A null date picker means the views are not bound yet, so the touch is ignored.
        if (this.mDatePicker == null) return;

        // A touch while the work number field has focus only hides the keyboard and clears focus;
        // the subclass action runs on a later touch.
        if(this.mTfWorkNum.isFocused()) {
            this.mTfWorkNum.hideSoftInputAndClearFocus();
            return;
        }

        this.onTouchSubscribe();
    }

    /**
     * Default gives no adapter; list-view subclasses supply one by overriding.
     */
    protected UsListView.OnAdapterInitialize<T> setListViewAdapter() { return null; }

    protected abstract void onTouchSubscribe();

    protected abstract void searchWorkBill();

    @Override
    public void onCustomerDepartChanged() {
        // Same unbound-views guard; the reset sets today's date, empties the work number and
        // clears whichever result view is active.
        if (mDatePicker == null) return;

        this.mDatePicker.setToday();
        this.mTfWorkNum.setText("");

        if (this.mUseRecycler) {
            this.mUsRecyclerView.clear();
        } else {
            this.mListView.clear();
        }
    }

    @Override
    protected void onAfterViews(View rootView) {
        super.onAfterViews(rootView);

        // The predicate is evaluated later, so it sees mUseRecycler even though the flag is set
        // below. It reports whether there is anything to clear: three rows give true, none give
        // false.
        setBottomButtonToClear(() -> {
            int itemCount = 0;

            if (this.mUseRecycler) {
                final UsList<T> dataSource = this.mUsRecyclerView.getDataSource();
                itemCount = dataSource.size();
            } else {
                itemCount = this.mItems == null ? 0 : this.mItems.size();
            }

            return itemCount > 0;
        });

        setBottomButtonToClose(mItems);

        // Read once, before the visibility and binding steps that depend on it.
        mUseRecycler = useRecyclerView();

        this.mListView.setVisibility(mUseRecycler ? View.GONE : View.VISIBLE);
        this.mUsRecyclerView.setVisibility(mUseRecycler ? View.VISIBLE : View.GONE);

        if (this.mUseRecycler) {
            this.mUsRecyclerView.useRightSwipeGesture(false);
            // Binds the empty view, item adapter and mItems, with swipe gestures off.
            this.mUsRecyclerView
                    .setEmptyView(this.mRecyclerEmptyView)
                    .setAdapterItem()
                    .setDataSource(this.mItems)
                    .useSwipeGesture(false);

        } else {
            mListView.setAdapter(setListViewAdapter());
        }

        this.mBtnSearch.setOnClickListener(v -> {
            searchWorkBill();
        });
    }
}
