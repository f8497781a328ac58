/*
 * Holds typed references to the views of a product header row and the bound
 * Product<Info_DsStyleQty> item, and offers static factories that inflate that layout or attach to
 * an already inflated view. Each factory ends in the AndroidX ViewDataBinding inflateInternal or
 * bind helper, called with this layout's resource id. The object that comes back is an instance of
 * a concrete subclass that implements setItem. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so callers normally use those.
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
import com.ixmenex.common.model.Info_DsStyleQty;

public abstract class RecyclerProductHjcodeExpandableHeaderItemBinding extends ViewDataBinding {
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
   * Last value passed to setItem; the concrete subclass writes it and reads it when it rebinds the
   * views, and getItem returns it as is, so it is null until an item is set.
   */
  @Bindable
  protected Product<Info_DsStyleQty> mItem;

  protected RecyclerProductHjcodeExpandableHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Chip readQty, RelativeLayout relativeLayout,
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
   * Implemented by the subclass, which also marks the binding dirty and schedules the views to be
   * refreshed from the new item.
   */
  public abstract void setItem(@Nullable Product<Info_DsStyleQty> item);

  @Nullable
  public Product<Info_DsStyleQty> getItem() {
    return mItem;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters, which is the usual choice inside a RecyclerView adapter.
   */
  @NonNull
  public static RecyclerProductHjcodeExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductHjcodeExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerProductHjcodeExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_hjcode_expandable_header_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so any layout parameters declared on the row's root are not applied
   * from a container.
   */
  @NonNull
  public static RecyclerProductHjcodeExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductHjcodeExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerProductHjcodeExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_hjcode_expandable_header_item, null, false, component);
  }

  /**
   * For a view that was already inflated from this layout, such as one created elsewhere for a
   * view holder.
   */
  public static RecyclerProductHjcodeExpandableHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerProductHjcodeExpandableHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RecyclerProductHjcodeExpandableHeaderItemBinding)bind(component, view, R.layout.recycler_product_hjcode_expandable_header_item);
  }
}
