/*
 * Typed handle for the recycler_companyoption_item layout: a master and an option LinearLayout, a
 * divider, two UsRadioButtons in a UsRadioGroup, an EditText and a name TextView, plus two
 * bindable values, a CompanyOptionItem and a Form_Cmn_CompanyOption. Inflate overloads go through
 * ViewDataBinding.inflateInternal with that layout id and bind overloads through
 * ViewDataBinding.bind, using DataBindingUtil.getDefaultComponent() when no component is passed. A
 * subclass supplies setItem and setModel, and the getters return what those setters stored.
 */
package com.ixmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;
import com.ixmenex.common.form.Form_Cmn_CompanyOption;
import com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem;
import com.ixmenex.common.views.old.UsRadioButton;
import com.ixmenex.common.views.old.UsRadioGroup;

public abstract class RecyclerCompanyoptionItemBinding extends ViewDataBinding {
  /**
   * Source of every value shown in the row; the subclass reads it on each rebind and writes the
   * EditText's text back into it.
   */
  @Bindable
  protected CompanyOptionItem mItem;

  /**
   * The subclass setter only keeps this reference and schedules no rebind, so no view depends on
   * it.
   */
  @Bindable
  protected Form_Cmn_CompanyOption mModel;

  @NonNull
  public final View divider1;

  @NonNull
  public final LinearLayout layoutMaster;

  @NonNull
  public final LinearLayout layoutOption;

  @NonNull
  public final UsRadioButton rbN1;

  @NonNull
  public final UsRadioButton rbY1;

  @NonNull
  public final UsRadioGroup rgOption1;

  @NonNull
  public final EditText tfOption1;

  @NonNull
  public final TextView tvOptionName;

  /**
   * The subclass passes views in parameter order; rbN1 and rbY1 share a type, as do the two
   * LinearLayouts, so swapping either pair would compile but bind the wrong view.
   */
  protected RecyclerCompanyoptionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider1, LinearLayout layoutMaster, LinearLayout layoutOption,
      UsRadioButton rbN1, UsRadioButton rbY1, UsRadioGroup rgOption1, EditText tfOption1,
      TextView tvOptionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider1 = divider1;
    this.layoutMaster = layoutMaster;
    this.layoutOption = layoutOption;
    this.rbN1 = rbN1;
    this.rbY1 = rbY1;
    this.rgOption1 = rgOption1;
    this.tfOption1 = tfOption1;
    this.tvOptionName = tvOptionName;
  }

  /**
   * Implementations store the item and request a rebind that refreshes every value-bearing view in
   * the row.
   */
  public abstract void setItem(@Nullable CompanyOptionItem item);

  /**
   * In the subclass this only stores the reference without triggering a refresh.
   */
  public abstract void setModel(@Nullable Form_Cmn_CompanyOption model);

  @Nullable
  public CompanyOptionItem getItem() {
    return mItem;
  }

  @Nullable
  public Form_Cmn_CompanyOption getModel() {
    return mModel;
  }

  @NonNull
  public static RecyclerCompanyoptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerCompanyoptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerCompanyoptionItemBinding>inflateInternal(inflater, R.layout.recycler_companyoption_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerCompanyoptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerCompanyoptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<RecyclerCompanyoptionItemBinding>inflateInternal(inflater, R.layout.recycler_companyoption_item, null, false, component);
  }

  @NonNull
  public static RecyclerCompanyoptionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerCompanyoptionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding found or created for this view of recycler_companyoption_item.
    return (RecyclerCompanyoptionItemBinding)bind(component, view, R.layout.recycler_companyoption_item);
  }
}
