/*
 * Gives typed access to the two views of the layout_cmn_notice layout, a RecyclerView and a
 * SwipeRefreshLayout, held as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads go through
 * ViewDataBinding.bind, so callers receive a subclass instance whose constructor has filled the
 * fields. Overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.ixmenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixmenex.R;

public abstract class LayoutCmnNoticeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Subclasses pass in the views they located in the inflated tree; the fields are final, so each
   * binding keeps the same two views for its whole life.
   */
  protected LayoutCmnNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static LayoutCmnNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; when attachToRoot is
    // true the inflated view is added to root, otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmnNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCmnNoticeBinding>inflateInternal(inflater, R.layout.layout_cmn_notice, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCmnNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmnNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<LayoutCmnNoticeBinding>inflateInternal(inflater, R.layout.layout_cmn_notice, null, false, component);
  }

  @NonNull
  public static LayoutCmnNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmnNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an existing view against layout_cmn_notice and casts the
    // result to this type.
    return (LayoutCmnNoticeBinding)bind(component, view, R.layout.layout_cmn_notice);
  }
}
