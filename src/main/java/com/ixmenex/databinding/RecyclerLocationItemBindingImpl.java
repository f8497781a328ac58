/*
 * Binds one product row of a location list. setItem stores a Product, marks it dirty and asks for
 * a rebind. executeBindings later copies the product's bill, read and target quantities, their
 * visibilities, a background color and a style-color-size title onto the views. All shared state
 * is mDirtyFlags: the setters and invalidateAll write it under the object lock, and
 * executeBindings reads and clears it in one locked step, so a change made during a pass schedules
 * another pass.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;

public class RecyclerLocationItemBindingImpl extends RecyclerLocationItemBinding {

    /**
     * Null because this layout includes no other binding layouts, so mapBindings gets no include
     * table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by id rather than by binding tag; row_handle goes into slot 6 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_handle, 6);
    }
    // bit 0x1: item changed, bit 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerLocationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 7 slots: slots 0 to 5 come from the layout's tagged views and slot 6 from
        // row_handle through sViewsWithIds, and the private constructor then casts each slot to
        // its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecyclerLocationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.chip.Chip) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (com.google.android.material.chip.Chip) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag of each view that was located by tag, once it has been mapped; rowHandle
        // was found by id, so its tag is left as it is.
        this.location.setTag(null);
        this.readQty.setTag(null);
        this.relativeLayout.setTag(null);
        this.rowContainer.setTag(null);
        this.targetQty.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-rebind bit and schedules
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since a full rebind covers the item bit too:
                // executeBindings tests both bits with mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means executeBindings still has
            // work to do.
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
            // A value of another type throws ClassCastException at this cast; ids other than 2
            // return false so the caller knows this layout has no such variable.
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
            // ORed under the lock so a concurrent executeBindings clearing the flags cannot lose
            // this bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings, which reads mItem only then, so several setItem
        // calls before that pass bind just the last item.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 is passed to super), so a field change never
        // marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together; a bit set after this point triggers a further
            // pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once into a local so every view in this pass comes from the same
        // Product.
        com.ixmenex.common.domain.Product<java.lang.Object> item = mItem;
        android.graphics.drawable.Drawable androidxDatabindingAdaptersViewBindingAdaptersConvertColorToDrawableRowContainerInt0 = null;
        int itemGetDataBindingTargetQtyVisible = 0;
        int itemGetDataBindingReadQtyVisible = 0;
        int itemGetDataBindingBackgroundColor = 0;
        java.lang.String itemStyleItemColorItemSizeText = null;
        java.lang.String itemGetDataBindingBill = null;
        java.lang.String itemGetDataBindingReadQty = null;
        java.lang.String itemGetDataBindingTargetQty = null;

        // With a null item every value keeps its default: strings stay null, both visibilities
        // stay 0, which equals View.VISIBLE, and the background color stays 0.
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
                // After these reads the title is joined as style-color-size, so style "S1", color
                // "Red" and size "M" give "S1-Red-M"; a null item gives "null-null-null" because
                // Java string concatenation writes null as the text null.
                if (item != null) {
                    // read item.getDataBindingTargetQty(item)
                    itemGetDataBindingTargetQty = item.getDataBindingTargetQty(item);
                    // read item.getDataBindingReadQty(item)
                    itemGetDataBindingReadQty = item.getDataBindingReadQty(item);
                    // read item.getDataBindingBill(item)
                    itemGetDataBindingBill = item.getDataBindingBill(item);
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

        // Uses the same mask as the computation above, so views are written only with values just
        // recomputed; location gets the bill text, and rowContainer gets a drawable built from the
        // background color.
        if ((dirtyFlags & 0x3L) != 0) {
            this.location.setText(itemGetDataBindingBill);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readQty, itemGetDataBindingReadQty);
            this.readQty.setVisibility(itemGetDataBindingReadQtyVisible);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowContainer, androidxDatabindingAdaptersViewBindingAdaptersConvertColorToDrawableRowContainerInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetQty, itemGetDataBindingTargetQty);
            this.targetQty.setVisibility(itemGetDataBindingTargetQtyVisible);
            this.title.setText(itemStyleItemColorItemSizeText);
        }
    }
}
