/*
 * Shows a WaybillItem in a row: setItem stores the item and sets dirty bit 0x1, invalidateAll sets
 * bit 0x2, and executeBindings refreshes the order and waybill texts when either bit is set.
 * mDirtyFlags starts with every bit set, so a new binding reports pending bindings until its first
 * pass. The row container and handle are found by id only and are never written here. Flag access
 * is locked on the binding, while the views are updated outside the lock.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;
import com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem;

public class RecyclerWaybillItemBindingImpl extends RecyclerWaybillItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container and handle have no bound expressions, so they are mapped by id into slots
        // 3 and 4 of the five-slot bindings array.
        sViewsWithIds.put(R.id.row_container, 3);
        sViewsWithIds.put(R.id.row_handle, 4);
    }

    public RecyclerWaybillItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecyclerWaybillItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must follow the slots: 0 is the root, 2 the order text, 1 the
        // waybill text, and 3 and 4 the views mapped by id above.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (ImageButton) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Only the views that mapBindings found by tag have their tags cleared; the id-mapped
        // views carry none.
        this.relativeLayout.setTag(null);
        this.tvNoOrder.setTag(null);
        this.tvNoWaybill.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which the 0x3 mask in executeBindings catches
                // together with the item bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 2, the id setItem passes to notifyPropertyChanged; any other id returns
        // false.
        if (2 == variableId) {
            setItem((WaybillItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable WaybillItem Item) {
        // The item is assigned before the flag is set under the lock, so the next executeBindings
        // reads this item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // The refresh runs on a later frame, so several setItem calls in a row cost one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no watched fields, changes inside a WaybillItem show only after setItem or
        // invalidateAll is called again.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setItem during the view updates
            // triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem item = mItem;
        java.lang.String dsWaybill = null;
        java.lang.String dsOrder = null;
        int orderVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both texts null and the visibility 0, which
                // View.setVisibility treats as VISIBLE.
                if (item != null) {
                    // read item.getDsWaybill()
                    dsWaybill = item.getDsWaybill();
                    // read item.getDsOrder()
                    dsOrder = item.getDsOrder();
                    // read item.getOrderVisibility()
                    orderVisibility = item.getOrderVisibility();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The order text's visibility comes from the item, so the item can hide the order
            // number per row.
            this.tvNoOrder.setVisibility(orderVisibility);
            this.tvNoOrder.setText(dsOrder);
            this.tvNoWaybill.setText(dsWaybill);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
