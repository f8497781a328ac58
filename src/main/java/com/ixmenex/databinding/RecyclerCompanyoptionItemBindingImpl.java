/*
 * Concrete binding that shows one CompanyOptionItem as a row and feeds user input back into it.
 * The constructor maps eight views and calls invalidateAll; setItem sets bit 0x2 and requests a
 * rebind, and executeBindings then copies the item's option name, text value, checked state,
 * visibilities and input type into the views. Input flows back by two paths: a text watcher on the
 * EditText writes its text through item.setDsValue1, and a shared OnCheckedChangeListenerImpl on
 * rbY1 forwards checked changes to item.changeOption. The model variable is only stored.
 */
package com.ixmenex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.ixmenex.R;

public class RecyclerCompanyoptionItemBindingImpl extends RecyclerCompanyoptionItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only layoutOption and divider1 are looked up by id, at slots 6 and 7; the other six views
    // fill slots 0 to 5 from layout tags, which is why eight slots are mapped.
    sViewsWithIds.put(R.id.layoutOption, 6);
    sViewsWithIds.put(R.id.divider1, 7);
  }
  // listeners
  @Nullable
  private OnCheckedChangeListenerImpl mItemChangeOptionAndroidWidgetCompoundButtonOnCheckedChangeListener;
  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener tfOption1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of item.getDsValue1()
      //         is item.setDsValue1((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tfOption1);
      // localize variables for thread safety
      com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem item = mItem;
      // item != null
      boolean itemJavaLangObjectNull = (item) != (null);
      // With no item bound, typed text is dropped instead of stored.
      if (itemJavaLangObjectNull) {
        item.setDsValue1(((java.lang.String) (callbackArg_0)));
      }
    }
  };

  public RecyclerCompanyoptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private RecyclerCompanyoptionItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow the parent constructor's order: divider1 7, layoutMaster 0 (the root),
    // layoutOption 6, rbN1 4, rbY1 3, rgOption1 2, tfOption1 5, tvOptionName 1.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[7]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[6]
        , (com.ixmenex.common.views.old.UsRadioButton) bindings[4]
        , (com.ixmenex.common.views.old.UsRadioButton) bindings[3]
        , (com.ixmenex.common.views.old.UsRadioGroup) bindings[2]
        , (android.widget.EditText) bindings[5]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the binding tags on the tag-mapped views now that they have been collected.
    this.layoutMaster.setTag(null);
    this.rbN1.setTag(null);
    this.rbY1.setTag(null);
    this.rgOption1.setTag(null);
    this.tfOption1.setTag(null);
    this.tvOptionName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 marks a full invalidation; it is the only bit that installs the EditText
        // watcher, and it also matches the mask 0x6, so the item's values are bound as well.
        mDirtyFlags = 0x4L;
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
    // 3 selects the model and 2 the item; any other id returns false.
    if (3 == variableId) {
      setModel((com.ixmenex.common.form.Form_Cmn_CompanyOption) variable);
    }
    else if (2 == variableId) {
      setItem((com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setModel(@Nullable com.ixmenex.common.form.Form_Cmn_CompanyOption Model) {
    // Only stores the reference; no dirty bit is set and no rebind follows, and executeBindings
    // never reads mModel.
    this.mModel = Model;
  }
  public void setItem(@Nullable com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x2 means the item changed; OR-ing keeps a pending 0x4, giving 0x6.
      mDirtyFlags |= 0x2L;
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
    synchronized(this) {
      // Takes a snapshot and resets under the lock, so changes made during this pass set a new bit
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemDataBindingInputType = 0;
    java.lang.String itemDsOption = null;
    int itemDataBindingTextFieldVisibility = 0;
    int itemDataBindingRadioGroupVisibility = 0;
    boolean itemYnValue1 = false;
    boolean notItemYnValue1 = false;
    java.lang.String itemDsValue1 = null;
    OnCheckedChangeListenerImpl itemChangeOptionListener = null;
    com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem item = mItem;

    // True for bit 0x2 or 0x4; after setItem alone dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2, so the
    // values are read.
    if ((dirtyFlags & 0x6L) != 0) {



        // With a null item the defaults stay: texts null, both visibilities and the input type 0,
        // itemYnValue1 false; below, rbN1 is then checked, rbY1 unchecked and rbY1's listener
        // cleared.
        if (item != null) {
          // read item.getDataBindingInputType()
          itemDataBindingInputType = item.getDataBindingInputType();
          // read item.getDsOption()
          itemDsOption = item.getDsOption();
          // read item.getDataBindingTextFieldVisible()
          itemDataBindingTextFieldVisibility = item.getDataBindingTextFieldVisible();
          // read item.getDataBindingRadioGroupVisible()
          itemDataBindingRadioGroupVisibility = item.getDataBindingRadioGroupVisible();
          // read item.getYnValue1()
          itemYnValue1 = item.getYnValue1();
          // read item.getDsValue1()
          itemDsValue1 = item.getDsValue1();
          // reuse one listener instance, bound to the current item
          if (mItemChangeOptionAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
            mItemChangeOptionAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl();
          }
          // setValue returns the listener only for a non-null item, which holds inside this
          // branch.
          itemChangeOptionListener = mItemChangeOptionAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(item);
        }


        // read !item.getYnValue1()
        notItemYnValue1 = !itemYnValue1;
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state differs, so
      // an unchanged value fires no checked-change event.
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbN1, notItemYnValue1);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbY1, itemYnValue1);
      // Installed after both setChecked calls; the shared listener was already retargeted by
      // setValue above, so on a later pass a state change made by setChecked on rbY1 is reported
      // to the new item.
      CompoundButtonBindingAdapter.setListeners(this.rbY1, itemChangeOptionListener, (InverseBindingListener) null);
      this.rgOption1.setVisibility(itemDataBindingRadioGroupVisibility);
      this.tfOption1.setVisibility(itemDataBindingTextFieldVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tfOption1, itemDsValue1);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOptionName, itemDsOption);
      // setInputType is applied only when the SDK level is 3 or higher.
      if (getBuildSdkInt() >= 3) {
        this.tfOption1.setInputType(itemDataBindingInputType);
      }
    }
    // Only a full invalidation (bit 0x4) reaches here, so the watcher is installed on the first
    // pass, not on every item change.
    if ((dirtyFlags & 0x4L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tfOption1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tfOption1androidTextAttrChanged);
    }
  }
  /**
   * Reusable checked-change listener holding the current item; one instance serves every item this
   * binding shows.
   */
  public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
    private com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem value;
    public OnCheckedChangeListenerImpl setValue(com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem value) {
      this.value = value;
      // Returning null for a null item lets the caller clear the button's listener instead of
      // attaching one whose onCheckedChanged would call changeOption on null.
      return value == null ? null : this;
    }
    @Override
    public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
      value.changeOption(button, isChecked);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 1 (0x2L): item
      flag 2 (0x4L): null
    flag mapping end*/
}
