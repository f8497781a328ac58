/*
 * Fills one header row from a Product<Info_DsStyleQty>: a title built as style-color-size with an
 * optional second line from INFO.TEMP0, two quantity chips with their visibility, and a background
 * color on the row container. setItem stores the item, sets a dirty bit and asks for a rebind. The
 * data binding runtime then calls executeBindings, which copies and clears the dirty bits under
 * the lock and pushes the item's values into the views. Bit 0x1 means the item changed and 0x2
 * means everything was invalidated; either one triggers the full update.
 */
package com.ixmenex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmenex.R;

public class RecyclerProductHjcodeExpandableHeaderItemBindingImpl extends RecyclerProductHjcodeExpandableHeaderItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.row_handle, 5);
    }

    public RecyclerProductHjcodeExpandableHeaderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecyclerProductHjcodeExpandableHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root RelativeLayout, 1 row container, 2 title, 3 target chip, 4 read
        // chip, 5 handle; a wrong index would fail the cast or bind the wrong view.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.Chip) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags now that the views are resolved; rowHandle is skipped because it
        // was found by id.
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
                // Replaces any pending bits with 0x2 alone, which executeBindings treats like an
                // item change, so every view is rewritten on the next pass.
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
        // Returns false for any other id so the caller knows this layout has no such variable; a
        // value that is not a Product makes the cast throw ClassCastException.
        boolean variableSet = true;
        // 2 is the id of the "item" variable
        if (2 == variableId) {
            setItem((com.ixmenex.common.domain.Product<com.ixmenex.common.model.Info_DsStyleQty>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.ixmenex.common.domain.Product<com.ixmenex.common.model.Info_DsStyleQty> Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the item property (id 2) are told of the change, and requestRebind
        // schedules executeBindings rather than writing the views here.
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
        // Copying and zeroing the field under the lock means a setItem that arrives while views
        // are being written sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleString = null;
        int itemTargetQtyVisible = 0;
        boolean tEMP0Blank = false;
        java.lang.String tEMP0Suffix = null;
        java.lang.String targetQtyString = null;
        java.lang.String itemGetDataBindingReadQtyItemGetDataBindingReadQty = null;
        int itemReadQtyVisible = 0;
        java.lang.String itemStyle = null;
        int itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor = 0;
        java.lang.String itemColorSeperator = null;
        com.ixmenex.common.model.Info_DsStyleQty itemINFO = null;
        java.lang.String titleSeperatorTEMP0 = null;
        java.lang.String tEMP0 = null;
        com.ixmenex.common.domain.Product<com.ixmenex.common.model.Info_DsStyleQty> item = mItem;
        java.lang.String itemSize = null;
        java.lang.String itemColor = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every read keeps its default: strings stay null and both
                // visibility values stay 0, which is View.VISIBLE.
                if (item != null) {
                    // read item.style
                    itemStyle = item.style;
                    // read item.targetQtyVisible
                    itemTargetQtyVisible = item.getDataBindingTargetQtyVisible();
                    // read item.readQtyVisible
                    itemReadQtyVisible = item.getDataBindingReadQtyVisible();
                    // read item.INFO
                    itemINFO = item.INFO;
                    // read item.size
                    itemSize = item.size;
                    // read item.color
                    itemColor = item.color;
                }
                // The title pieces are concatenated even when item is null, so a missing item or
                // field shows as the text null, giving null-null-null.
                if (item != null) {
                    // read item.getDataBindingTargetQty(item)
                    targetQtyString = item.getDataBindingTargetQty(item);
                    // read item.getDataBindingReadQty(item)
                    itemGetDataBindingReadQtyItemGetDataBindingReadQty = item.getDataBindingReadQty(item);
                    // read item.getDataBindingBackgroundColor(item)
                    itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor = item.getDataBindingBackgroundColor(item);
                }
                // read item.INFO.TEMP0
                tEMP0 = ((itemINFO) != null) ? itemINFO.TEMP0 : null;
                // read itemStyle + "-"
                titleSeperatorTEMP0 = itemStyle + "-";
                // read itemStyle + "-" + itemColor
                titleString = titleSeperatorTEMP0 + itemColor;
                // read StringUtils.isBlank(item.INFO.TEMP0)
                tEMP0Blank = org.apache.commons.lang3.StringUtils.isBlank(tEMP0);
                // Picks bit 0x8 when TEMP0 is blank (null, empty or only whitespace, per
                // StringUtils.isBlank) and 0x4 otherwise; the enclosing check already holds, so
                // one of the two is always added.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(tEMP0Blank) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read (itemStyle + "-" + itemColor) + "-"
                    itemColorSeperator = titleString + "-";
                    // read (((itemStyle + "-" + itemColor) + "-") + itemSize)
                    titleString = itemColorSeperator + itemSize;
        }
        // Builds the second title line only when bit 0x4 was chosen, so a blank TEMP0 never shows
        // as empty parentheses.
        if ((dirtyFlags & 0x4L) != 0) {
            // read "\n(" + tEMP0 + ")"
            tEMP0Suffix = "\n(" + tEMP0 + ")";
        }
        // Example: style A1, color RED, size M and TEMP0 X give A1-RED-M, then a newline and (X);
        // a blank TEMP0 leaves just A1-RED-M.
        if ((dirtyFlags & 0x3L) != 0) {
            // read (((itemStyle + "-" + itemColor) + "-") + itemSize) + (StringUtils.isBlank(tEMP0) ? "" : "\n(" + tEMP0 + ")")
            titleString = titleString + ((tEMP0Blank) ? "" : tEMP0Suffix);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter's setText leaves a chip alone when its text is unchanged, while the
            // title at the end is set directly on every pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readQty, itemGetDataBindingReadQtyItemGetDataBindingReadQty);
            this.readQty.setVisibility(itemReadQtyVisible);
            // A color of 0, as from a null item, becomes a fully transparent ColorDrawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(itemGetDataBindingBackgroundColorItemGetDataBindingBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetQty, targetQtyString);
            this.targetQty.setVisibility(itemTargetQtyVisible);
            this.title.setText(titleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
