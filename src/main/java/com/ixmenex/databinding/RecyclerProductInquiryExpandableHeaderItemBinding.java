/*
 * Holds typed references to the stock header row's views and the bound Stock item, and provides
 * static factories that inflate the layout or attach to an existing view. Every factory passes the
 * layout's resource id to the AndroidX ViewDataBinding inflateInternal or bind helper, which
 * returns a concrete subclass implementing setItem. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixmenex.common.model.Stock;

public abstract class RecyclerProductInquiryExpandableHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final Chip stockQty;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setItem and read when the views are rebound; getItem returns it as
   * is, and it is null until an item is set.
   */
  @Bindable
  protected Stock mItem;

  protected RecyclerProductInquiryExpandableHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeLayout, LinearLayout rowContainer, Chip stockQty,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.stockQty = stockQty;
    this.title = title;
  }

  /**
   * The subclass stores the item, marks the binding dirty and schedules a rebind of the title and
   * the stock chip.
   */
  public abstract void setItem(@Nullable Stock item);

  @Nullable
  public Stock getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, root supplies layout parameters without the row being added to it, as
   * a RecyclerView adapter needs.
   */
  @NonNull
  public static RecyclerProductInquiryExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductInquiryExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerProductInquiryExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_inquiry_expandable_header_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's root gets no layout parameters from a container.
   */
  @NonNull
  public static RecyclerProductInquiryExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductInquiryExpandableHeaderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RecyclerProductInquiryExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_inquiry_expandable_header_item, null, false, component);
  }

  /**
   * Attaches to a view that was already inflated from this layout.
   */
  public static RecyclerProductInquiryExpandableHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerProductInquiryExpandableHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RecyclerProductInquiryExpandableHeaderItemBinding)bind(component, view, R.layout.recycler_product_inquiry_expandable_header_item);
  }
}
