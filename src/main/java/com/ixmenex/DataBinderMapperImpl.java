/*
 * Resolves layout resources to their binding classes for the androidx data-binding library. A
 * static SparseIntArray turns each resource layout id into a local constant from 1 to 12.
 * getDataBinder switches on that constant and checks the root view's tag string before
 * constructing the matching binding. getLayoutId does the reverse lookup from tag string to
 * resource id, and convertBrIdToString turns binding variable ids into names. The lookup tables
 * are filled once in static initializers and only read afterwards, and collectDependencies names
 * the library's base-adapters mapper as the one dependency.
 */
package com.ixmenex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixmenex.databinding.LayoutCmnNoticeBindingImpl;
import com.ixmenex.databinding.RecyclerBasicExpandableHeaderItemBindingImpl;
import com.ixmenex.databinding.RecyclerCompanyoptionItemBindingImpl;
import com.ixmenex.databinding.RecyclerLocationItemBindingImpl;
import com.ixmenex.databinding.RecyclerNoticeItemBindingImpl;
import com.ixmenex.databinding.RecyclerProductExpandableHeaderItemBindingImpl;
import com.ixmenex.databinding.RecyclerProductHjcodeExpandableHeaderItemBindingImpl;
import com.ixmenex.databinding.RecyclerProductInquiryExpandableHeaderItemBindingImpl;
import com.ixmenex.databinding.RecyclerQtyModifiableExpendableHeaderItemBindingImpl;
import com.ixmenex.databinding.RecyclerQtyModifiableExpendableHeaderItemBlsBindingImpl;
import com.ixmenex.databinding.RecyclerWaybillItemBindingImpl;
import com.ixmenex.databinding.RecyclerWorkcheckItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids begin at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as "not one of these layouts".
   */
  private static final int LAYOUT_LAYOUTCMNNOTICE = 1;

  private static final int LAYOUT_RECYCLERBASICEXPANDABLEHEADERITEM = 2;

  private static final int LAYOUT_RECYCLERCOMPANYOPTIONITEM = 3;

  private static final int LAYOUT_RECYCLERLOCATIONITEM = 4;

  private static final int LAYOUT_RECYCLERNOTICEITEM = 5;

  private static final int LAYOUT_RECYCLERPRODUCTEXPANDABLEHEADERITEM = 6;

  private static final int LAYOUT_RECYCLERPRODUCTHJCODEEXPANDABLEHEADERITEM = 7;

  private static final int LAYOUT_RECYCLERPRODUCTINQUIRYEXPANDABLEHEADERITEM = 8;

  private static final int LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEM = 9;

  private static final int LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEMBLS = 10;

  private static final int LAYOUT_RECYCLERWAYBILLITEM = 11;

  private static final int LAYOUT_RECYCLERWORKCHECKITEM = 12;

  /**
   * Sized for the twelve entries the static block puts in; read-only after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cmn_notice, LAYOUT_LAYOUTCMNNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_basic_expandable_header_item, LAYOUT_RECYCLERBASICEXPANDABLEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_companyoption_item, LAYOUT_RECYCLERCOMPANYOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_location_item, LAYOUT_RECYCLERLOCATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_notice_item, LAYOUT_RECYCLERNOTICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_product_expandable_header_item, LAYOUT_RECYCLERPRODUCTEXPANDABLEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_product_hjcode_expandable_header_item, LAYOUT_RECYCLERPRODUCTHJCODEEXPANDABLEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_product_inquiry_expandable_header_item, LAYOUT_RECYCLERPRODUCTINQUIRYEXPANDABLEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_qty_modifiable_expendable_header_item, LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_qty_modifiable_expendable_header_item_bls, LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEMBLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_waybill_item, LAYOUT_RECYCLERWAYBILLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_workcheck_item, LAYOUT_RECYCLERWORKCHECKITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layout ids skip straight to returning null without inspecting the view.
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout variant; a known layout whose view has no tag is an
      // error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag for its own layout and builds that binding; any other
      // tag, such as one naming a different layout, throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCMNNOTICE: {
          if ("layout/layout_cmn_notice_0".equals(tag)) {
            return new LayoutCmnNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cmn_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERBASICEXPANDABLEHEADERITEM: {
          if ("layout/recycler_basic_expandable_header_item_0".equals(tag)) {
            return new RecyclerBasicExpandableHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_basic_expandable_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERCOMPANYOPTIONITEM: {
          if ("layout/recycler_companyoption_item_0".equals(tag)) {
            return new RecyclerCompanyoptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_companyoption_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERLOCATIONITEM: {
          if ("layout/recycler_location_item_0".equals(tag)) {
            return new RecyclerLocationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_location_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERNOTICEITEM: {
          if ("layout/recycler_notice_item_0".equals(tag)) {
            return new RecyclerNoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_notice_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERPRODUCTEXPANDABLEHEADERITEM: {
          if ("layout/recycler_product_expandable_header_item_0".equals(tag)) {
            return new RecyclerProductExpandableHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_product_expandable_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERPRODUCTHJCODEEXPANDABLEHEADERITEM: {
          if ("layout/recycler_product_hjcode_expandable_header_item_0".equals(tag)) {
            return new RecyclerProductHjcodeExpandableHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_product_hjcode_expandable_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERPRODUCTINQUIRYEXPANDABLEHEADERITEM: {
          if ("layout/recycler_product_inquiry_expandable_header_item_0".equals(tag)) {
            return new RecyclerProductInquiryExpandableHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_product_inquiry_expandable_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEM: {
          if ("layout/recycler_qty_modifiable_expendable_header_item_0".equals(tag)) {
            return new RecyclerQtyModifiableExpendableHeaderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_qty_modifiable_expendable_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERQTYMODIFIABLEEXPENDABLEHEADERITEMBLS: {
          if ("layout/recycler_qty_modifiable_expendable_header_item_bls_0".equals(tag)) {
            return new RecyclerQtyModifiableExpendableHeaderItemBlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_qty_modifiable_expendable_header_item_bls is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERWAYBILLITEM: {
          if ("layout/recycler_waybill_item_0".equals(tag)) {
            return new RecyclerWaybillItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_waybill_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERWORKCHECKITEM: {
          if ("layout/recycler_workcheck_item_0".equals(tag)) {
            return new RecyclerWorkcheckItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_workcheck_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup, since each known case either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty view arrays give null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; no case builds a binding from
    // several root views, so this overload returns null whenever it does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check in getDataBinder: a known "_0" tag gives its resource layout id,
    // and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0–3 give "_all", "anotherComponent", "item" and "model", matching BR; any other id gives
    // null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new base-adapters mapper instance is created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs on first access to sKeys, so the name table is built only
   * when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "anotherComponent");
      sKeys.put(2, "item");
      sKeys.put(3, "model");
    }
  }

  /**
   * Keys are the same "layout/<name>_0" strings getDataBinder accepts, so getLayoutId and
   * getDataBinder agree on which tags are valid; built on the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/layout_cmn_notice_0", R.layout.layout_cmn_notice);
      sKeys.put("layout/recycler_basic_expandable_header_item_0", R.layout.recycler_basic_expandable_header_item);
      sKeys.put("layout/recycler_companyoption_item_0", R.layout.recycler_companyoption_item);
      sKeys.put("layout/recycler_location_item_0", R.layout.recycler_location_item);
      sKeys.put("layout/recycler_notice_item_0", R.layout.recycler_notice_item);
      sKeys.put("layout/recycler_product_expandable_header_item_0", R.layout.recycler_product_expandable_header_item);
      sKeys.put("layout/recycler_product_hjcode_expandable_header_item_0", R.layout.recycler_product_hjcode_expandable_header_item);
      sKeys.put("layout/recycler_product_inquiry_expandable_header_item_0", R.layout.recycler_product_inquiry_expandable_header_item);
      sKeys.put("layout/recycler_qty_modifiable_expendable_header_item_0", R.layout.recycler_qty_modifiable_expendable_header_item);
      sKeys.put("layout/recycler_qty_modifiable_expendable_header_item_bls_0", R.layout.recycler_qty_modifiable_expendable_header_item_bls);
      sKeys.put("layout/recycler_waybill_item_0", R.layout.recycler_waybill_item);
      sKeys.put("layout/recycler_workcheck_item_0", R.layout.recycler_workcheck_item);
    }
  }
}
