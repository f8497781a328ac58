/*
 * Shows one Stock in a header row: the title becomes cdColor-cdSize and the stock chip shows
 * getDataBindingStockQty(item). setItem stores the item, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets 0x2. executeBindings copies and clears the bits under the lock, and
 * when either bit is set it reads the item and writes both views.
 */
package com.ixmenex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmenex.R;

public class RecyclerProductInquiryExpandableHeaderItemBindingImpl extends RecyclerProductInquiryExpandableHeaderItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // row_container has no binding tag, so it is located by id and placed in slot 3 of the
        // four slots that mapBindings fills.
        sViewsWithIds.put(R.id.row_container, 3);
    }

    public RecyclerProductInquiryExpandableHeaderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecyclerProductInquiryExpandableHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, 1 the title, 2 the stock chip and 3 the row
        // container; a wrong index would fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears tags only on the tagged views; rowContainer was found by id and is skipped.
        this.relativeLayout.setTag(null);
        this.stockQty.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2, which makes the next executeBindings
                // rewrite both views.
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
        // Other ids return false; a value that is not a Stock makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        // 2 is the id of the "item" variable
        if (2 == variableId) {
            setItem((com.ixmenex.common.model.Stock) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ixmenex.common.model.Stock Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that the item property (id 2) changed; the views themselves are updated
        // later, when the scheduled executeBindings runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing under the lock lets a setItem that arrives during the bind set new bits and get
        // its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stockColorString = null;
        java.lang.String colorSeperator = null;
        com.ixmenex.common.model.Stock item = mItem;
        java.lang.String itemCdColor = null;
        java.lang.String itemCdSize = null;
        java.lang.String itemGetDataBindingStockQty = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item both codes and the quantity stay null, so the title reads
                // null-null and the chip shows no text.
                if (item != null) {
                    // read item.cdColor
                    itemCdColor = item.getCdColor();
                    // read item.cdSize
                    itemCdSize = item.getCdSize();
                }
                // For example, cdColor BLK and cdSize 42 produce the title BLK-42.
                if (item != null) {
                    // read item.getDataBindingStockQty(item)
                    itemGetDataBindingStockQty = item.getDataBindingStockQty(item);
                }

                    // read item.cdColor + "-"
                    colorSeperator = itemCdColor + "-";
                    // read (item.cdColor + "-") + item.cdSize
                    stockColorString = colorSeperator + itemCdSize;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter's setText skips the chip when its text is unchanged, while the title is
            // set directly on every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stockQty, itemGetDataBindingStockQty);
            this.title.setText(stockColorString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
