/*
 * Typed handle for the recycler_basic_expandable_header_item layout, holding its RelativeLayout
 * and row container, an ImageButton handle, title and subtitle TextViews, and one bindable
 * BasicExpandableHeaderItem. The inflate overloads feed ViewDataBinding.inflateInternal with that
 * layout id and the bind overloads feed ViewDataBinding.bind, falling back to
 * DataBindingUtil.getDefaultComponent() when no component is given. setItem is left to a subclass,
 * which stores the item in mItem and schedules the texts to be refreshed; getItem returns that
 * stored value, or null before any call.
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
import com.ixmenex.common.views.newV2.recycler.itemModel.BasicExpandableHeaderItem;

public abstract class RecyclerBasicExpandableHeaderItemBinding extends ViewDataBinding {
  @Bindable
  protected BasicExpandableHeaderItem mItem;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ImageButton rowHandle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The subclass passes views in parameter order; title and subtitle share the TextView type, so
   * swapping them would compile but put each text in the other view.
   */
  protected RecyclerBasicExpandableHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout relativeLayout, LinearLayout rowContainer,
      ImageButton rowHandle, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relativeLayout = relativeLayout;
    this.rowContainer = rowContainer;
    this.rowHandle = rowHandle;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implementations store the item and request a rebind; with a null item the title and subtitle
   * receive null text.
   */
  public abstract void setItem(@Nullable BasicExpandableHeaderItem item);

  @Nullable
  public BasicExpandableHeaderItem getItem() {
    return mItem;
  }

  @NonNull
  public static RecyclerBasicExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerBasicExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false root only supplies
    // layout parameters and the caller attaches the view.
    return ViewDataBinding.<RecyclerBasicExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_basic_expandable_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerBasicExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerBasicExpandableHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<RecyclerBasicExpandableHeaderItemBinding>inflateInternal(inflater, R.layout.recycler_basic_expandable_header_item, null, false, component);
  }

  @NonNull
  public static RecyclerBasicExpandableHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerBasicExpandableHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves or creates the binding for an existing view of this layout and casts it to this
    // type.
    return (RecyclerBasicExpandableHeaderItemBinding)bind(component, view, R.layout.recycler_basic_expandable_header_item);
  }
}
