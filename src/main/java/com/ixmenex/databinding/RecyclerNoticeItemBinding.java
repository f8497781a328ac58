/*
 * Declares the view fields and bindable variables of a notice row and the static factories that
 * create its binding for layout recycler_notice_item. The inflate overloads without a component
 * pass DataBindingUtil.getDefaultComponent(), those without a root inflate a detached view, and
 * bind wraps a view already inflated from that layout. The setters are abstract, so the subclass
 * decides how a new item, model or anotherComponent reaches the views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.R;
import com.ixmenex.common.form.Form_Def_Cmn_Notice;
import com.ixmenex.common.views.old.recycler.model.NoticeItem;

public abstract class RecyclerNoticeItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout anotherComponent;

  @NonNull
  public final TextView etTitle;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ConstraintLayout layoutImage;

  @Bindable
  protected NoticeItem mItem;

  /**
   * Receives row clicks through the subclass's click callback; while it is null, clicks do
   * nothing.
   */
  @Bindable
  protected Form_Def_Cmn_Notice mModel;

  /**
   * A View handed to the model on click; it is separate from the anotherComponent LinearLayout
   * field above, which is a view inside this layout.
   */
  @Bindable
  protected View mAnotherComponent;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the four views
   * arrive already cast from the subclass's bindings array.
   */
  protected RecyclerNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout anotherComponent, TextView etTitle, ImageView ivExpand,
      ConstraintLayout layoutImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anotherComponent = anotherComponent;
    this.etTitle = etTitle;
    this.ivExpand = ivExpand;
    this.layoutImage = layoutImage;
  }

  public abstract void setItem(@Nullable NoticeItem item);

  @Nullable
  public NoticeItem getItem() {
    return mItem;
  }

  public abstract void setModel(@Nullable Form_Def_Cmn_Notice model);

  @Nullable
  public Form_Def_Cmn_Notice getModel() {
    return mModel;
  }

  public abstract void setAnotherComponent(@Nullable View anotherComponent);

  @Nullable
  public View getAnotherComponent() {
    return mAnotherComponent;
  }

  @NonNull
  public static RecyclerNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecyclerNoticeItemBinding>inflateInternal(inflater, R.layout.recycler_notice_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no root and no attach, so the caller must add the returned view to a parent itself.
    return ViewDataBinding.<RecyclerNoticeItemBinding>inflateInternal(inflater, R.layout.recycler_notice_item, null, false, component);
  }

  public static RecyclerNoticeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerNoticeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of recycler_notice_item, since the binding is looked
    // up by that layout id.
    return (RecyclerNoticeItemBinding)bind(component, view, R.layout.recycler_notice_item);
  }
}
