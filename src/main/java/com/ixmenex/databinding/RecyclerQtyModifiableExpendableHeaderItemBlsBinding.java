/*
 * Gives typed access to the header row layout recycler_qty_modifiable_expendable_header_item_bls,
 * with final references to six of its views and one bindable Product<Object> item. The static
 * inflate methods build the view tree from that layout and return it as this type. The bind
 * methods wrap a view tree that already exists. Callers then pass a product to setItem, and the
 * concrete subclass copies the product's quantities, colour and style into the views when bindings
 * run.
 */
package com.ixmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.ixmenex.R;
import com.ixmenex.common.domain.Product;

public abstract class RecyclerQtyModifiableExpendableHeaderItemBlsBinding extends ViewDataBinding {
  @NonNull
  public final Chip readQty;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ImageButton rowHandle;

  @NonNull
  public final Chip targetQty;

  @NonNull
  public final TextView title;

  /**
   * The product the views show; it stays null until setItem is called, and getItem returns it
   * unchanged.
   */
  @Bindable
  protected Product<Object> mItem;

  protected RecyclerQtyModifiableExpendableHeaderItemBlsBinding(Object _bindingComponent,
      View _root, int _localFieldCount, Chip readQty, RelativeLayout relativeLayout,
      LinearLayout rowContainer, ImageButton rowHandle, Chip targetQty, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.readQty = readQty;
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.rowHandle = rowHandle;
    this.targetQty = targetQty;
    this.title = title;
  }

  /**
   * Implementations store the item, mark it changed and schedule a rebind rather than updating the
   * views at once.
   */
  public abstract void setItem(@Nullable Product<Object> item);

  @Nullable
  public Product<Object> getItem() {
    return mItem;
  }

  @NonNull
  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil; with attachToRoot false, root
    // only supplies layout parameters and the returned view is not yet added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerQtyModifiableExpendableHeaderItemBlsBinding>inflateInternal(inflater, R.layout.recycler_qty_modifiable_expendable_header_item_bls, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container until
    // it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerQtyModifiableExpendableHeaderItemBlsBinding>inflateInternal(inflater, R.layout.recycler_qty_modifiable_expendable_header_item_bls, null, false, component);
  }

  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerQtyModifiableExpendableHeaderItemBlsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of this same layout, which bind checks by the layout's
    // resource id.
    return (RecyclerQtyModifiableExpendableHeaderItemBlsBinding)bind(component, view, R.layout.recycler_qty_modifiable_expendable_header_item_bls);
  }
}
