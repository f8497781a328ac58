/*
 * Concrete binding that copies a BasicExpandableHeaderItem's title and subtitle into two
 * TextViews. The constructor maps five views, hands them to the parent and calls invalidateAll;
 * setItem, or setVariable with id 2, stores the item, sets bit 0x1 and requests a rebind, and
 * executeBindings later reads the item and sets both texts. Dirty bits are read and cleared under
 * the object's lock, so a change that arrives during a pass sets a fresh bit instead of being
 * lost.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;

public class RecyclerBasicExpandableHeaderItemBindingImpl extends RecyclerBasicExpandableHeaderItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the row container and handle are found by id, at slots 3 and 4; title and subtitle fill
    // slots 1 and 2 from their layout tags and the root takes slot 0, so five slots are mapped.
    sViewsWithIds.put(R.id.row_container, 3);
    sViewsWithIds.put(R.id.row_handle, 4);
  }

  public RecyclerBasicExpandableHeaderItemBindingImpl(
    @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private RecyclerBasicExpandableHeaderItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // These three views were found through binding tags, which are cleared once they have been
    // mapped.
    this.relativeLayout.setTag(null);
    this.subtitle.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation; because executeBindings tests the mask 0x3, this bit
        // alone is enough to refresh both texts.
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
    // 2 is the property id for item; any other id returns false, telling the caller that the
    // variable was not taken.
    if (2 == variableId) {
      setItem((com.ixmenex.common.views.newV2.recycler.itemModel.BasicExpandableHeaderItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setItem(@Nullable com.ixmenex.common.views.newV2.recycler.itemModel.BasicExpandableHeaderItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // OR-ing keeps bits that are already pending, so a pending 0x2 from invalidateAll becomes
      // 0x3.
      mDirtyFlags |= 0x1L;
    }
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
    // Takes a snapshot and resets under the lock; a setItem arriving mid-pass sets a new bit and
    // causes another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemSubTitle = null;
    java.lang.String itemTitle = null;
    // Read once into a local, so the rest of the pass sees the same item even if mItem is replaced
    // meanwhile.
    com.ixmenex.common.views.newV2.recycler.itemModel.BasicExpandableHeaderItem item = mItem;

    // Either bit 0x1 (item changed) or bit 0x2 (invalidated) triggers the read; with a null item
    // both strings stay null.
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
          // read item.getTitle()
          itemTitle = item.getTitle();
          // read item.getSubTitle()
          itemSubTitle = item.getSubTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A TextView shows empty text when setText receives null.
      this.subtitle.setText(itemSubTitle);
      this.title.setText(itemTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
