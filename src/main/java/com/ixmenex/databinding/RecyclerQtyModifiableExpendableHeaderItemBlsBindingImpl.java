/*
 * Fills the quantity header row from a Product<Object>: setItem stores the product and sets a
 * dirty bit, and executeBindings later reads the product and writes text, visibility and
 * background into the views. Dirty state lives in mDirtyFlags, which starts with every bit set;
 * bit 0x1 marks a new item and bit 0x2 a full invalidation. Either bit makes executeBindings
 * refresh every bound view. The flags are read and written under a lock on the binding, while the
 * view work runs outside the lock on a copy of the flags. The row handle is found by id only and
 * gets no bound values.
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
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.chip.Chip;
import com.ixmenex.R;
import com.ixmenex.common.domain.Product;

public class RecyclerQtyModifiableExpendableHeaderItemBlsBindingImpl extends RecyclerQtyModifiableExpendableHeaderItemBlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no bound expression are found by id; row_handle goes to slot 5 of the
        // six-slot array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_handle, 5);
    }

    public RecyclerQtyModifiableExpendableHeaderItemBlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecyclerQtyModifiableExpendableHeaderItemBlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes must match what mapBindings assigned: 0 is the root RelativeLayout, 1 to 4
        // are the bound container, title and two chips, and 5 is the handle mapped above. The 0
        // for local field count means no observable fields are watched.
        super(bindingComponent, root, 0
            , (Chip) bindings[4]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[1]
            , (ImageButton) bindings[5]
            , (Chip) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.readQty.setTag(null);
        this.relativeLayout.setTag(null);
        this.rowContainer.setTag(null);
        this.targetQty.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation flag, so the first executeBindings fills every view even if
        // setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone is enough, because executeBindings tests the
                // combined mask 0x3 and a full refresh covers any pending item bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the initial all-ones
            // flags are non-zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the same id that setItem reports through notifyPropertyChanged; any other id
        // returns false and leaves the item unchanged.
        if (2 == variableId) {
            setItem((Product<Object>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Product<Object> Item) {
        // The field is written before the flag is set under the lock, so a rebind that sees the
        // 0x1 bit also sees the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings for a later frame instead of running it now; several setItem
        // calls before that frame lead to one refresh that uses the last item.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside a product after setItem show only
        // once setItem or invalidateAll runs again.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setItem arriving during the view
            // updates sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixmenex.common.domain.Product<java.lang.Object> item = mItem;
        java.lang.String dataBindingReadQty = null;
        java.lang.String style = null;
        int dataBindingReadQtyVisible = 0;
        int dataBindingBackgroundColor = 0;
        int dataBindingTargetQtyVisible = 0;
        java.lang.String dataBindingTargetQty = null;
        java.lang.String titleDataBindingStyleSubstring111 = null;
        java.lang.String titleDataBindingStyle = null;
        java.lang.String titleDataBindingStyleSubstring = null;
        java.lang.String titleDataBindingStyleSubstring5_8 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item these keep their defaults: null texts, and 0 for the colour and
                // visibility, which View.setVisibility treats as VISIBLE.
                if (item != null) {
                    // read item.style
                    style = item.style;
                    // read item.getDataBindingTargetQtyVisible()
                    dataBindingTargetQtyVisible = item.getDataBindingTargetQtyVisible();
                    // read item.getDataBindingReadQtyVisible()
                    dataBindingReadQtyVisible = item.getDataBindingReadQtyVisible();
                }
                if (item != null) {
                    if (item != null) {
                        // read item.getDataBindingTargetQty(item)
                        item.getDataBindingTargetQty(item);
                    }
                    if (item != null) {
                        // read item.getDataBindingTargetQty(item)
                        dataBindingTargetQty = item.getDataBindingTargetQty(item);
                    }
                    if (item != null) {
                        // read item.getDataBindingReadQty(item)
                        item.getDataBindingReadQty(item);
                    }
                    if (item != null) {
                        // read item.getDataBindingReadQty(item)
                        dataBindingReadQty = item.getDataBindingReadQty(item);
                    }
                    if (item != null) {
                        // read item.getDataBindingBackgroundColor(item)
                        item.getDataBindingBackgroundColor(item);
                    }
                    if (item != null) {
                        // read item.getDataBindingBackgroundColor(item)
                        dataBindingBackgroundColor = item.getDataBindingBackgroundColor(item);
                    }
                }
            // Splits style at positions 5, 8 and 11 so that the title shows four dash-separated
            // groups; style needs at least 11 characters or substring throws
            // StringIndexOutOfBoundsException. For example, abcdefghijklm becomes
            // abcde-fgh-ijk-lm.
            if ((style) != null) {
                titleDataBindingStyleSubstring111 = style.substring(11);
                titleDataBindingStyleSubstring = style.substring(8, 11);
                titleDataBindingStyle = style.substring(0, 5);
                titleDataBindingStyleSubstring5_8 = style.substring(5, 8);
            }


                // read item.style.substring(0, 5) + "-"
                titleDataBindingStyle = (titleDataBindingStyle) + ("-");
                // read (item.style.substring(0, 5) + "-") + item.style.substring(5, 8)
                titleDataBindingStyle = (titleDataBindingStyle) + (titleDataBindingStyleSubstring5_8);
                // read ((item.style.substring(0, 5) + "-") + item.style.substring(5, 8)) + "-"
                titleDataBindingStyle = (titleDataBindingStyle) + ("-");
                // read (((item.style.substring(0, 5) + "-") + item.style.substring(5, 8)) + "-") + item.style.substring(8, 11)
                titleDataBindingStyle = (titleDataBindingStyle) + (titleDataBindingStyleSubstring);
                // read ((((item.style.substring(0, 5) + "-") + item.style.substring(5, 8)) + "-") + item.style.substring(8, 11)) + "-"
                titleDataBindingStyle = (titleDataBindingStyle) + ("-");
                // read (((((item.style.substring(0, 5) + "-") + item.style.substring(5, 8)) + "-") + item.style.substring(8, 11)) + "-") + item.style.substring(11)
                titleDataBindingStyle = (titleDataBindingStyle) + (titleDataBindingStyleSubstring111);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // text, while the title below is set directly on every pass.
            TextViewBindingAdapter.setText(this.readQty, dataBindingReadQty);
            this.readQty.setVisibility(dataBindingReadQtyVisible);
            // Converters wraps the colour int in a ColorDrawable before it is set as the row
            // container's background.
            ViewBindingAdapter.setBackground(this.rowContainer, Converters.convertColorToDrawable(dataBindingBackgroundColor));
            TextViewBindingAdapter.setText(this.targetQty, dataBindingTargetQty);
            this.targetQty.setVisibility(dataBindingTargetQtyVisible);
            this.title.setText(titleDataBindingStyle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
