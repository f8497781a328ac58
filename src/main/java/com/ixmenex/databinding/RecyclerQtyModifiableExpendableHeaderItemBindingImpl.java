/*
 * Fills one header row from a Product<Object>: the title style-color-size, a read chip and a
 * target chip each with its own visibility, and the row container's background color. setItem
 * stores the item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings copies and clears the bits under the lock, and if either bit is set it reads
 * everything from the item and writes all views at once.
 */
package com.ixmenex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmenex.R;

public class RecyclerQtyModifiableExpendableHeaderItemBindingImpl extends RecyclerQtyModifiableExpendableHeaderItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // row_handle has no binding tag, so it is found by id and put in slot 5 of the six slots
        // that mapBindings fills; slots 0 to 4 hold the tagged views.
        sViewsWithIds.put(R.id.row_handle, 5);
    }

    public RecyclerQtyModifiableExpendableHeaderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecyclerQtyModifiableExpendableHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are 0 root RelativeLayout, 1 row container, 2 title, 3 target chip, 4 read chip
        // and 5 handle.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.Chip) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Removes the binding tags from the tagged views; rowHandle, found by id, is left as it
        // is.
        this.readQty.setTag(null);
        this.relativeLayout.setTag(null);
        this.rowContainer.setTag(null);
        this.targetQty.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2, which makes the next executeBindings
                // rewrite every view.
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
        // Any other id returns false; a value that is not a Product throws ClassCastException at
        // the cast.
        boolean variableSet = true;
        // 2 is the id of the "item" variable
        if (2 == variableId) {
            setItem((com.ixmenex.common.domain.Product<java.lang.Object>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ixmenex.common.domain.Product<java.lang.Object> Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 2, the item; the views change only when the scheduled
        // executeBindings runs.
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
        // Copy and clear under the lock, so an item set during binding leaves new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleString = null;
        int itemTargetQtyVisible = 0;
        java.lang.String itemStyle = null;
        int itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor = 0;
        java.lang.String targetQtyString = null;
        java.lang.String colorSeperator = null;
        com.ixmenex.common.domain.Product<java.lang.Object> item = mItem;
        java.lang.String itemStyleSeperator = null;
        java.lang.String itemStyleString = null;
        java.lang.String itemColor = null;
        java.lang.String itemGetDataBindingReadQtyItemGetDataBindingReadQty = null;
        int itemReadQtyVisible = 0;
        java.lang.String itemSize = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves the strings null and both visibility values at 0, which is
                // View.VISIBLE, so both chips stay shown but without text.
                if (item != null) {
                    // read item.style
                    itemStyle = item.style;
                    // read item.targetQtyVisible
                    itemTargetQtyVisible = item.getDataBindingTargetQtyVisible();
                    // read item.readQtyVisible
                    itemReadQtyVisible = item.getDataBindingReadQtyVisible();
                    // read item.size
                    itemSize = item.size;
                    // read item.color
                    itemColor = item.color;
                }
                // The title is concatenated outside the null checks, so style A, color RED and
                // size M give A-RED-M, while a null item gives null-null-null.
                if (item != null) {
                    // read item.getDataBindingBackgroundColor(item)
                    itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor = item.getDataBindingBackgroundColor(item);
                    // read item.getDataBindingTargetQty(item)
                    targetQtyString = item.getDataBindingTargetQty(item);
                    // read item.getDataBindingReadQty(item)
                    itemGetDataBindingReadQtyItemGetDataBindingReadQty = item.getDataBindingReadQty(item);
                }

                    // read itemStyle + "-"
                    itemStyleSeperator = itemStyle + "-";
                    // read (itemStyle + "-") + itemColor
                    itemStyleString = itemStyleSeperator + itemColor;
                    // read ((itemStyle + "-") + itemColor) + "-"
                    colorSeperator = itemStyleString + "-";
                    // read (((itemStyle + "-") + itemColor) + "-") + itemSize
                    titleString = colorSeperator + itemSize;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter's setText leaves a chip untouched when its text is unchanged, while the
            // title is set directly on every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readQty, itemGetDataBindingReadQtyItemGetDataBindingReadQty);
            this.readQty.setVisibility(itemReadQtyVisible);
            // A background color of 0, as with a null item, becomes a transparent ColorDrawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetQty, targetQtyString);
            this.targetQty.setVisibility(itemTargetQtyVisible);
            this.title.setText(titleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
