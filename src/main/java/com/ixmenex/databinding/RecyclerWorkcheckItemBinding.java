/*
 * Gives typed access to the work-check row layout recycler_workcheck_item, with final references
 * to eleven of its views and two bindable values. The WorkCheckItem supplies the data for the row.
 * The Form_Def_Cmn_WorkCheck receives the row's click events. The static inflate methods build the
 * view tree from that layout, and the bind methods wrap a view tree that already exists. Both
 * variables need to be set for the row to show data and to react to clicks; the concrete subclass
 * keeps them in the fields here.
 */
package com.ixmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;
import com.ixmenex.common.form.Form_Def_Cmn_WorkCheck;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;

public abstract class RecyclerWorkcheckItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout anotherComponent;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutMaster;

  @NonNull
  public final LinearLayout layoutNotTrans;

  @NonNull
  public final LinearLayout layoutTrans;

  @NonNull
  public final TextView tvDsResult;

  @NonNull
  public final TextView tvNotTrans;

  @NonNull
  public final TextView tvTrans;

  @NonNull
  public final TextView tvWorkName;

  /**
   * The row's data; null until setItem is called.
   */
  @Bindable
  protected WorkCheckItem mItem;

  /**
   * The handler for clicks on the row; while it is null, clicks do nothing.
   */
  @Bindable
  protected Form_Def_Cmn_WorkCheck mModel;

  protected RecyclerWorkcheckItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout anotherComponent, View divider1, ImageView ivExpand,
      LinearLayout layoutInfo, LinearLayout layoutMaster, LinearLayout layoutNotTrans,
      LinearLayout layoutTrans, TextView tvDsResult, TextView tvNotTrans, TextView tvTrans,
      TextView tvWorkName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anotherComponent = anotherComponent;
    this.divider1 = divider1;
    this.ivExpand = ivExpand;
    this.layoutInfo = layoutInfo;
    this.layoutMaster = layoutMaster;
    this.layoutNotTrans = layoutNotTrans;
    this.layoutTrans = layoutTrans;
    this.tvDsResult = tvDsResult;
    this.tvNotTrans = tvNotTrans;
    this.tvTrans = tvTrans;
    this.tvWorkName = tvWorkName;
  }

  /**
   * Implementations store the item and schedule a rebind of the row's texts.
   */
  public abstract void setItem(@Nullable WorkCheckItem item);

  @Nullable
  public WorkCheckItem getItem() {
    return mItem;
  }

  /**
   * Implementations store the model; it is read when a click happens, not when bindings run.
   */
  public abstract void setModel(@Nullable Form_Def_Cmn_WorkCheck model);

  @Nullable
  public Form_Def_Cmn_WorkCheck getModel() {
    return mModel;
  }

  @NonNull
  public static RecyclerWorkcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; with attachToRoot false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerWorkcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerWorkcheckItemBinding>inflateInternal(inflater, R.layout.recycler_workcheck_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerWorkcheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecyclerWorkcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecyclerWorkcheckItemBinding>inflateInternal(inflater, R.layout.recycler_workcheck_item, null, false, component);
  }

  public static RecyclerWorkcheckItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerWorkcheckItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of recycler_workcheck_item, the layout id passed to bind.
    return (RecyclerWorkcheckItemBinding)bind(component, view, R.layout.recycler_workcheck_item);
  }
}
