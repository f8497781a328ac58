/*
 * Binds one expandable product header. setItem stores the Product, sets dirty bit 0x1 and requests
 * a rebind. executeBindings then copies the read and target quantities with their visibilities, a
 * background drawable and a style-color-size title to the views. mDirtyFlags is the only state the
 * setters and the rebind pass share: it is written under the object lock and taken and cleared in
 * one locked step.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;

public class RecyclerProductExpandableHeaderItemBindingImpl extends RecyclerProductExpandableHeaderItemBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // row_handle is found by id into slot 5; slots 0 to 4 come from the layout's tagged views.
        sViewsWithIds.put(R.id.row_handle, 5);
    }
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerProductExpandableHeaderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 6 slots, one past the highest index 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecyclerProductExpandableHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.Chip) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag of each view located by tag; rowHandle came by id and is left as it is.
        this.readQty.setTag(null);
        this.relativeLayout.setTag(null);
        this.rowContainer.setTag(null);
        this.targetQty.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with the full-rebind bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, which the 0x3 mask in executeBindings handles the same as an item
                // change.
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
        // 2 is the variable id of "item"
        if (2 == variableId) {
            // Ids other than 2 return false; a value that is not a Product throws
            // ClassCastException at the cast.
            setItem((com.ixmenex.common.domain.Product<java.lang.Object>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.ixmenex.common.domain.Product<java.lang.Object> Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORed under the lock so the bit is not lost to a concurrent executeBindings clearing
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so a field change never dirties this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen together; a setItem after this sets the bit again and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        com.ixmenex.common.domain.Product<java.lang.Object> item = mItem;
        android.graphics.drawable.Drawable androidxDatabindingAdaptersViewBindingAdaptersConvertColorToDrawableRowContainerInt0 = null;
        int itemGetDataBindingBackgroundColor = 0;
        int itemGetDataBindingReadQtyVisible = 0;
        java.lang.String itemGetDataBindingReadQty = null;
        int itemGetDataBindingTargetQtyVisible = 0;
        java.lang.String itemGetDataBindingTargetQty = null;
        java.lang.String itemStyleItemColorItemSizeText = null;

        // With a null item the strings stay null, both visibilities stay 0, which equals
        // View.VISIBLE so both chips show, and the background color stays 0.
        if ((dirtyFlags & 0x3L) != 0) {
                java.lang.String itemStyle = null;
                java.lang.String itemSize = null;
                java.lang.String itemColor = null;

                if (item != null) {
                    // read item.style
                    itemStyle = item.style;
                    // read item.getDataBindingTargetQtyVisible()
                    itemGetDataBindingTargetQtyVisible = item.getDataBindingTargetQtyVisible();
                    // read item.getDataBindingReadQtyVisible()
                    itemGetDataBindingReadQtyVisible = item.getDataBindingReadQtyVisible();
                    // read item.size
                    itemSize = item.size;
                    // read item.color
                    itemColor = item.color;
                }
                // After these reads the title is joined as style-color-size: "S1", "Red" and "M"
                // give "S1-Red-M", and a null item gives "null-null-null".
                if (item != null) {
                    // read item.getDataBindingTargetQty(item)
                    itemGetDataBindingTargetQty = item.getDataBindingTargetQty(item);
                    // read item.getDataBindingReadQty(item)
                    itemGetDataBindingReadQty = item.getDataBindingReadQty(item);
                    // read item.getDataBindingBackgroundColor(item)
                    itemGetDataBindingBackgroundColor = item.getDataBindingBackgroundColor(item);
                }

                // read item.style + "-"
                java.lang.String itemStyleItemStyle = (itemStyle) + ("-");
                // read (item.style + "-") + item.color
                java.lang.String itemStyleItemColor = (itemStyleItemStyle) + (itemColor);
                // read ((item.style + "-") + item.color) + "-"
                java.lang.String itemStyleItemColorSeparator = (itemStyleItemColor) + ("-");
                // read (((item.style + "-") + item.color) + "-") + item.size
                itemStyleItemColorItemSizeText = (itemStyleItemColorSeparator) + (itemSize);

                // read androidx.databinding.adapters.Converters.convertColorToDrawable(item.getDataBindingBackgroundColor(item))
                androidxDatabindingAdaptersViewBindingAdaptersConvertColorToDrawableRowContainerInt0 = androidx.databinding.adapters.Converters.convertColorToDrawable(itemGetDataBindingBackgroundColor);
        }
        // All views are written in the same case that computed their values; rowContainer gets a
        // drawable built from the background color.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readQty, itemGetDataBindingReadQty);
            this.readQty.setVisibility(itemGetDataBindingReadQtyVisible);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowContainer, androidxDatabindingAdaptersViewBindingAdaptersConvertColorToDrawableRowContainerInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetQty, itemGetDataBindingTargetQty);
            this.targetQty.setVisibility(itemGetDataBindingTargetQtyVisible);
            this.title.setText(itemStyleItemColorItemSizeText);
        }
    }
}
