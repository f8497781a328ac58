/*
 * Gives typed access to the waybill row layout recycler_waybill_item, with final references to
 * five of its views and one bindable WaybillItem. The static inflate methods build the view tree
 * from that layout and return it as this type. The bind methods wrap a view tree that already
 * exists. A caller hands the row's WaybillItem to setItem, and the concrete subclass copies the
 * order and waybill values into the two text views when bindings run.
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

import com.ixmenex.R;
import com.ixmenex.common.views.newV2.recycler.itemModel.WaybillItem;

public abstract class RecyclerWaybillItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ImageButton rowHandle;

  @NonNull
  public final TextView tvNoOrder;

  @NonNull
  public final TextView tvNoWaybill;

  /**
   * The waybill shown by the row; it is null until setItem is called, and getItem returns it
   * unchanged.
   */
  @Bindable
  protected WaybillItem mItem;

  protected RecyclerWaybillItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relativeLayout, LinearLayout rowContainer, ImageButton rowHandle,
      TextView tvNoOrder, TextView tvNoWaybill) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.rowHandle = rowHandle;
    this.tvNoOrder = tvNoOrder;
    this.tvNoWaybill = tvNoWaybill;
  }

  /**
   * Implementations record the item and schedule a rebind instead of touching the views directly.
   */
  public abstract void setItem(@Nullable WaybillItem item);

  @Nullable
  public WaybillItem getItem() {
    return mItem;
  }

  @NonNull
  public static RecyclerWaybillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; when attachToRoot is false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerWaybillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerWaybillItemBinding>inflateInternal(inflater, R.layout.recycler_waybill_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerWaybillItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view, so no container layout parameters are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerWaybillItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerWaybillItemBinding>inflateInternal(inflater, R.layout.recycler_waybill_item, null, false, component);
  }

  public static RecyclerWaybillItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerWaybillItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of recycler_waybill_item, the layout id passed to bind for the
    // lookup.
    return (RecyclerWaybillItemBinding)bind(component, view, R.layout.recycler_waybill_item);
  }
}
