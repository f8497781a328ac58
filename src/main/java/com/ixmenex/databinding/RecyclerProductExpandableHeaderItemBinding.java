/*
 * Holds the views and the bindable Product of an expandable product header row, plus static
 * factories tied to layout recycler_product_expandable_header_item. The inflate overloads without
 * a component use DataBindingUtil.getDefaultComponent(), those without a root inflate a detached
 * view, and bind wraps a view already inflated from that layout. setItem is abstract; the subclass
 * stores the product and schedules the refresh of the views.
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

public abstract class RecyclerProductExpandableHeaderItemBinding extends ViewDataBinding {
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
   * Read by getItem and written by the subclass's setItem; it may be null, and the row then shows
   * default values.
   */
  @Bindable
  protected Product<Object> mItem;

  /**
   * Views arrive already cast from the subclass's bindings array; _localFieldCount is the number
   * of observable fields watched, 0 in the subclass.
   */
  protected RecyclerProductExpandableHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Chip readQty, RelativeLayout relativeLayout, LinearLayout rowContainer,
      ImageButton rowHandle, Chip targetQty, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.readQty = readQty;
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.rowHandle = rowHandle;
    this.targetQty = targetQty;
    this.title = title;
  }

  public abstract void setItem(@Nullable Product<Object> item);

  @Nullable
  public Product<Object> getItem() {
    return mItem;
  }

  @NonNull
  public static RecyclerProductExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated row to root; the default component applies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerProductExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_expandable_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerProductExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerProductExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned view to a parent itself.
    return ViewDataBinding.<RecyclerProductExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_product_expandable_header_item, null, false, component);
  }

  public static RecyclerProductExpandableHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerProductExpandableHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding class is resolved from the layout id, so view must be the root of that layout
    // for the cast to hold.
    return (RecyclerProductExpandableHeaderItemBinding)bind(component, view, R.layout.recycler_product_expandable_header_item);
  }
}
