/*
 * Typed handle for the recycler_location_item layout: location and title TextViews, two Chip views
 * named readQty and targetQty, a RelativeLayout, a LinearLayout row container, an ImageButton
 * handle, and a bindable Product<Object> item. Inflate overloads pass that layout id to
 * ViewDataBinding.inflateInternal, and bind overloads use ViewDataBinding.bind, with
 * DataBindingUtil.getDefaultComponent() when no component is supplied. setItem is left to a
 * subclass, and getItem returns whatever was stored, or null before any call.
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

public abstract class RecyclerLocationItemBinding extends ViewDataBinding {
  /**
   * Typed with Object as the type argument, so only a Product<Object> can be stored here; a
   * Product<String>, for example, is not assignable without a cast.
   */
  @Bindable
  protected Product<Object> mItem;

  @NonNull
  public final TextView location;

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
   * The subclass passes views in parameter order; readQty and targetQty share the Chip type, as do
   * location and title the TextView type, so a swap would compile but mix them up.
   */
  protected RecyclerLocationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView location, Chip readQty, RelativeLayout relativeLayout, LinearLayout rowContainer,
      ImageButton rowHandle, Chip targetQty, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.location = location;
    this.readQty = readQty;
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.rowHandle = rowHandle;
    this.targetQty = targetQty;
    this.title = title;
  }

  /**
   * getItem returns mItem, so an implementation must store the item there for the getter to see
   * it.
   */
  public abstract void setItem(@Nullable Product<Object> item);

  @Nullable
  public Product<Object> getItem() {
    return mItem;
  }

  @NonNull
  public static RecyclerLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the returned root is not yet a child of root, and the caller must
    // attach it.
    return ViewDataBinding.<RecyclerLocationItemBinding>inflateInternal(inflater, R.layout.recycler_location_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<RecyclerLocationItemBinding>inflateInternal(inflater, R.layout.recycler_location_item, null, false, component);
  }

  @NonNull
  public static RecyclerLocationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerLocationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding resolved for this view against recycler_location_item.
    return (RecyclerLocationItemBinding)bind(component, view, R.layout.recycler_location_item);
  }
}
