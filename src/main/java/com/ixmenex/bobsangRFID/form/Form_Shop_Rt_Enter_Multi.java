/*
 * Loads several RT bills, checks their RFID tags against each bill's expected serial codes, and
 * sends the received quantities. Bills come in two ways: a waybill barcode scan goes through
 * onScannerBarcode and searchBill, and a pick from the dated popup goes through searchBills. Both
 * add to mBills and mProductList and display the bill in the current view. In RFID mode,
 * onPassScannerRfidCode matches each tag to a loaded bill's product and counts it once. The send
 * button runs validateTrans, which fills mErrorBills, then trans, which sends the other bills and
 * keeps only the failed ones afterwards.
 */
package com.ixmenex.bobsangRFID.form;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.bobsangRFID.webservice.models.shop.ShopRT;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("ALL")
@LayoutById(R.layout.form_shop_rt_enter_multi)
public class Form_Shop_Rt_Enter_Multi extends AbstAnnotationSubMenuFragment {
  /**
   * Loaded bills, read by both list adapters, the count text and the send. Each product's
   * INFO.LIST holds the expected codes, getCodes() the codes read so far, and qty the count of
   * those reads.
   */
  UsList<ShopRT> mBills = new UsList<>();
  /**
   * Bills that failed the last validateTrans pass. trans leaves them out of the send and, after a
   * successful send, makes them the new mBills.
   */
  private UsList<ShopRT> mErrorBills = new UsList<>();
  /**
   * Products of every loaded bill in one list, backing the per-tag RFID view. It is filled on
   * load, rebuilt after a partial send and cleared on reset.
   */
  private ProductList<Info_ListQty<String>> mProductList = new ProductList<>();
  
  @ViewById(R.id.rgTpView) protected UsRadioGroup mRgTpView;
  @ViewById(R.id.listView) protected UsListView mListView;
  @ViewById(R.id.dvEnter) protected UsDatePicker mDvEnter;
  @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
  @ViewById(R.id.tfWaybill) protected UsTextField mTfWaybill;
  @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;
  
  private Button mBtnTrans;


  @Override
  protected void onExpandInquiryCondition(boolean contract) {
    // A true contract collapses the inquiry panel; false expands it.
    if (contract) ToggleAnimation.collapse(mConditionInquiry);
    else ToggleAnimation.expand(mConditionInquiry);
  }

  @Override
  public Collection getCollection() {
    return mBills;
  }
  
  @Override
  protected void onTouchSubscribeEvent() {
    // Does nothing until the views are bound; otherwise a touch elsewhere closes the keyboard of a
    // focused waybill field.
    if (mDvEnter == null) return;

    if (mTfWaybill.isFocused()) {
      mTfWaybill.hideSoftInputAndClearFocus();
    }
  }
  
  @Override
  public boolean initializeScanner(boolean connected) {
    super.initializeScanner(connected);
    ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
    // Continuous reading lets tags keep streaming in without a trigger press per tag.
    ScannerHelper.SetContinousReading(true);
    return true;
  }
  
  @Override
  public void onCustomerDepartChanged() {
    // Full reset: the date goes back to today and every loaded bill, error bill, product row and
    // scan is dropped.
    mDvEnter.setToday();
    mTfWaybill.setText("");
    mListView.clear();
    mBills.clear();
    mErrorBills.clear();
    mProductList.clear();
    setCountText();
  
    // RFID mode is entered only when bills are picked from the popup. The scanner is stopped
    // before the mode change, and barcode mode means the next read is taken as a waybill number.
    if (ScannerHelper.getMode() == MODE.RFID) {
      ScannerHelper.Stop();
      ScannerHelper.SetMode(MODE.BARCODE);
    }
  }
  
  @Override
  protected void onAfterViews(View view) {
    if (mDvEnter == null) return;
    
    // The clear button acts only while at least one bill is loaded.
    setBottomButtonToClear(() -> mBills.size() > 0);
    
    mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
     // Refuses to send when no bill is loaded or nothing has been read. For example, two loaded
     // bills with qty 0 on every product sum to 0 and show the "no work" message.
     if (mBills.size() == 0 || mBills.sum(rt -> rt.PRODUCTS.sum(p -> p.qty)) == 0) {
      toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
      return;
    }
    // The confirmation leads to validateTrans, which may block the send or narrow it to the valid
    // bills.
    UsMaterialDlgSimple.build(root, () -> validateTrans())
        .setNegativeButton()
        .setTitle(R.string.common_notify)
        .setMsg(R.string.msg_confirm_trans)
        .show();
    });
    setBottomButtonToClose(mBills);
    
    setScannerStatusView(mCountTextView);
    mCountTextView.useReadButton(true);
    mCountTextView.useBtn1(false);
    // Second count-bar button, labelled as an inspection reset.
    mCountTextView.setBtn2Text("검수 초기화");
    mCountTextView.setOnBtn2ClickListener(v -> {
      // Asks for confirmation only when bills are loaded; otherwise the press does nothing.
      if (mBills.size() > 0)
        UsMaterialDlgSimple.build(root, () -> {
          // Resets scan results only. Bills and their targets stay loaded. The scanner is cleared
          // too, so the tags already read are reported again.
          mBills.forEachIterator((iterator, rt) -> {
            for (Product p : rt.PRODUCTS) {
              p.qty = 0;
              p.getCodes().clear();
            }
          });
          
          ScannerHelper.Clear();
          mListView.reDraw();
          setCountText();
        })
            .setNegativeButton()
            .setTitle(R.string.text_notice)
            .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
            .show();
    });
    
    setCountText();
    
    // Bill view: one row per ShopRT.
    mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnCollectionAdapterInitialize<ShopRT>(mBills) {
      @Override
      public void displayObject(UsListAdapter adapter, ShopRT rt) {
        // Rows are looked up by bill, so the fixed cells are filled once and later calls only
        // refresh the two quantity cells and the colour.
        Row row = adapter.row(rt);
        if (row == null) {
          row = adapter.newRow();
          row.cell(DefHeader.DT_BILL).setText(rt.DT_RT);
          row.cell(DefHeader.CD_FSHOP).setText(rt.CD_FSHOP);
          row.cell(DefHeader.DS_SHOP).setText(rt.DS_FSHOP);
          row.cell(DefHeader.CD_BILL).setText(rt.CD_RTBILL);
          row.setTag(rt);
        }
        
        // isEnable is true for a bill that is not yet confirmed.
        boolean isEnable = !rt.YN_CONFIRM;
        row.cell(DefHeader.QT_TARGET).setIntText(rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET));
        row.cell(DefHeader.QTY).setIntText(rt.PRODUCTS.sum(p -> p.qty));
        
        // An unconfirmed bill is green when its summed target equals its summed qty; for example,
        // targets 3 and 2 with 5 reads give green, and 4 reads give red. A confirmed bill also
        // needs a non-zero target, and the count of products whose reads cover their whole
        // expected list must equal the qty sum.
        if (isEnable && rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET) == rt.PRODUCTS.sum(p -> p.qty)
                || !isEnable && rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET) != 0 && rt.PRODUCTS.sum(p -> p.qty) == rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET)
                && rt.PRODUCTS.findAll(p -> p.getCodes().containsAll(p.INFO.LIST)).size() == rt.PRODUCTS.sum(p -> p.qty))
          row.setSuccessBackgroundColor();
        else row.setErrorBackgroundColor();
      }
      
      @Override
      public void onInitialize(UsListAdapter adapter) {
        // The date and source-shop code columns exist but are hidden; only the shop name, bill
        // code, sent and received quantities show.
        adapter.addHeader(DefHeader.Index)
            .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.header_dt_rtorder).setVisible(false))
            .addHeader(DefHeader.CD_FSHOP, Properties.build().setVisible(false))
            .addHeader(DefHeader.DS_SHOP, Properties.build().setTitleRes(R.string.common_from_shop).setWidth(130).setGravity(Gravity.CENTER))
            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_pouch_num))
            .addHeader(DefHeader.QT_TARGET, Properties.build().setWidth(65).setTitleRes(R.string.common_qt_send))
            .addHeader(DefHeader.QTY, Properties.build().setWidth(65).setTitleRes(R.string.common_qt_recv))
            .setOnRowLongClickListener(row -> {
              // The tag is the ShopRT stored when the row was created in displayObject.
              ShopRT tag = (ShopRT) row.getTag();
              
              adapter.setSelectedRow(row);
              adapter.notifyDataSetChanged();
              
              // A confirmed bill gets no clear menu, though its row is still selected.
              if (!tag.YN_CONFIRM)
                UsMaterialDlgSimple.build(root)
                  .setItems(new UsMaterialDlgSimple.OnItemClickListener() {
                    @Override
                    protected int[] res() {
                      return new int[]{R.string.common_clear_it, R.string.common_clear_all};
                    }
                    
                    @Override
                    protected Object[] getTitleResArgs(int res) {
                      // Only the single-clear entry gets a format argument: the bill code of the
                      // pressed row.
                      if (res == R.string.common_clear_it) return new Object[]{row.cell(DefHeader.CD_BILL).getText()};
                      return null;
                    }
                    
                    @Override
                    protected void onItemClick(int res, String content) {
                      switch (res) {
                        case R.string.common_clear_all:
                          // Zeroes reads on every loaded bill; the bills themselves stay loaded.
                          mBills.forEachIterator((iterator, p) -> {
                            for (Product product : p.PRODUCTS) {
                              product.getCodes().clear();
                              product.qty = 0;
                            }
                          });
                          break;
                        
                        case R.string.common_clear_it:
                          // Zeroes reads on the pressed bill only.
                          for (Product p : tag.PRODUCTS) {
                            p.getCodes().clear();
                            p.qty = 0;
                          }
                          break;
                      }
                      // The scanner is cleared after either choice so tags already read count
                      // again on the next pass.
                      ScannerHelper.Clear();
                      mListView.reDraw();
                      setCountText();
                    }
                  })
                  .setNegativeButton()
                  .show();
              // Returning true consumes the long press.
              return true;
            }).isSelectRow(true).isHaveFooter(true);
      }
    });

    // Per-tag view: one row per expected code, across all products in mProductList.
    mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_ListQty<String>>(mProductList){
      @Override
      public void displayProduct(UsListAdapter adapter, Product<Info_ListQty<String>> product) {
        // Walks the expected codes, not the codes read, so tags still missing also get a row.
        for (String code : product.INFO.LIST) {
          // Codes shorter than 32 characters get no row.
          if (code.length() < 32) continue;
          
          // Rows are keyed by the code string, so a redisplay reuses the row and only updates its
          // colour.
          Row row = adapter.row(code);
          if(row == null) {
            row = adapter.newRow();
            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
            row.setTag(code);
          }

          // A row turns green once its code is among the product's reads.
          if(product.getCodes().contains(code)) row.setSuccessBackgroundColor();
        }
      }
      
      @Override
      public void onInitialize(UsListAdapter adapter) {
        adapter.addHeader(DefHeader.Index)
            .addHeader(DefHeader.CD_PROD)
            .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
            .setOnRowLongClickListener(row -> {
              adapter.setSelectedRow(row);
              adapter.notifyDataSetChanged();

              // On confirmation, one read is removed from whichever loaded bill holds it.
              UsMaterialDlgSimple.build(root, () -> {
                String code = row.getTag().toString();
                // The search uses codes already read, so an expected but unread code finds no bill
                // and nothing changes.
                ShopRT rt = mBills.find(r -> r.PRODUCTS.find(p -> p.containsCode(code)) != null);
                if(rt != null) {
                  Product<Info_ListQty<String>> product = rt.PRODUCTS.find(p -> p.containsCode(code));
                  if(product != null) {
                    product.getCodes().remove(code);
                    // qty is lowered together with the code removal so the count stays equal to
                    // the codes read.
                    product.qty--;
                    mListView.reDraw();
                    setCountText();
                  }
                }
              })
                  .setMsg(R.string.msg_confirm_delete_selected_line)
                  .setNegativeButton()
                  .show();
              return true;
            })
            .isSelectRow(true);
      }
    });

    // The checked radio id is also the adapter id, so switching swaps between the bill view and
    // the per-tag view.
    mRgTpView.setOnCheckedChangeListener((group, checkedId)
        -> mListView.changeAdapter(checkedId));
    // Applies the current radio selection once so an adapter is active from the start.
    mRgTpView.performCurrentCheckedChange();
    
    // The icon beside the waybill field opens the popup of bills not yet inspected.
    mTfWaybill.setOnRightIconClickListener(v -> showInspectListPopup());
  
    // Allowed waybill number lengths; a single 0 accepts any length
    AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(o -> StringUtils.equals(o.CD_OPTION, "MOB_S0011"));
    // With DS_VALUE1 "Y" and DS_VALUE2 "10, 12", BOX_LENGTH becomes [10, 12]. An empty DS_VALUE2
    // or "N", any other DS_VALUE1, or no such option gives [0]. A non-numeric entry shows an
    // error and returns to the initial screen; entries parsed before it stay in the list.
    try {
      if (options != null && StringUtils.equals(options.DS_VALUE1, "Y")) {
        if (!StringUtils.isEmpty(options.DS_VALUE2)
            && !StringUtils.equals(options.DS_VALUE2, "N")) {
          
          String[] boxLenArr = options.DS_VALUE2.split(",");
          for (String boxLen : boxLenArr) {
            BOX_LENGTH.add(Integer.parseInt(boxLen.trim()));
          }
        } else {
          BOX_LENGTH.add(0);
        }
      } else {
        BOX_LENGTH.add(0);
      }
    } catch (NumberFormatException ex) {
      toastOrDlgShowWithSound(true, true, true, "행랑번호 자릿수 옵션 설정 중 오류가 발생했습니다.",
          () -> root.replaceInitFragment());
    }
    
    // The startup reset also puts the scanner in barcode mode, ready for waybill numbers.
    onCustomerDepartChanged();
  }
  
  final void setCountText() {
    // Sums target and qty across all bills; for example, targets 10 and 5 with 7 and 5 reads show
    // sent 15 pcs and received 12 pcs.
    mCountTextView.setText(String.format("보냄: %s pcs, 받음: %s pcs"
        , DefCommon.formatDecimal(mBills.sum(b -> b.PRODUCTS.sum(p -> p.INFO.QT_TARGET)))
        , DefCommon.formatDecimal(mBills.sum(b -> b.PRODUCTS.sum(p -> p.qty)))));
  }
  
  /**
   * Popup listing bills in a chosen date range, from which several bills can be checked and loaded
   * at once.
   */
  private void showInspectListPopup() {
    
    UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
      // Held as a field so searchBillList can read the chosen range.
      UsDatePicker dvDelivery;
      
      @Override
      public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
        dvDelivery = dialog.addView(UsDatePicker.class);
        // Range picking: the picker supplies both a from date and a to date.
        dvDelivery.setDayPickCallback(PickType.RANGE_START);
        dvDelivery.setCalendarResourceVisibleFrom(false);
        dvDelivery.setTitle(R.string.header_dt_rtorder);
        dvDelivery.setTitleWeight(0.3f);
        dvDelivery.useSideButton(true);
        // The side button runs the search; the list stays empty until it is pressed.
        dvDelivery.setOnButtonClickListener(v -> searchBillList(listView));
  
        listView.setAdapter(adapter -> {
          // The Check column allows several bills to be chosen for onPositiveBtnClick.
          adapter.addHeader(DefHeader.Check)
              .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.header_dt_rtorder).setVisible(false))
              .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_pouch_num))
              .addHeader(DefHeader.DS_SHOP, Properties.build().setTitleRes(R.string.common_from_shop).setWidth(130))
              .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(160))
              .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_send).setWidth(65))
              .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_qt_recv).setWidth(65))
              .isIgnoreNotifyChangedSelectRow(true)
              .isSelectRow(true)
              .isHaveFooter(true);
        });
      }
  
      // Replaces the popup rows with the bills in the picker range; the "2" argument is passed as
      // it stands.
      private void searchBillList(UsListView listView) {
        // Cleared before the request, so each search replaces rather than appends.
        listView.clear();
        mRxDataManager.shop_rtEnter_billList(dvDelivery.getFromDateText(), dvDelivery.getToDateText(), "2").subscribe(new NetworkObserver<JsonArray>(root) {
          @Override
          protected void onHandleSuccess(JsonArray response) {
            for (JsonElement elem : response) {
              Row row = listView.newRow();
              row.cell(DefHeader.DT_BILL).setText(elem, "DT_RT");
              row.cell(DefHeader.CD_BILL).setText(elem, "CD_RTBILL");
              row.cell(DefHeader.DS_SHOP).setText(elem, "DS_FSHOP");
              row.cell(DefHeader.DS_PROD_INFO).setText(elem, "DS_PRODUCT");
              // QT_OUTRT fills the sent column and QT_INRT the received column.
              row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(elem, "QT_OUTRT"));
              row.cell(DefHeader.QTY).setIntText(DefRest.getInt(elem, "QT_INRT"));
            }
            listView.notifyDataSetChanged();
          }
        });
      }
  
      @Override
      public void onPositiveBtnClick(UsListView listView) {
        // With nothing checked, a message is shown and the popup stays as it is.
        RowList rows = listView.getCheckedRow();
        if (rows == null || rows.size() == 0) {
          toastOrDlgShowWithSound(false, false, false, getString(R.string.msg_no_selected));
          return;
        }
        
        // Skips bills already loaded, so re-picking a loaded bill never loads it twice.
        UsList<String> cdBills = new UsList<>();
        for (Row row : rows) {
          String cdBill = row.cell(DefHeader.CD_BILL).getText();
          if (mBills.find(b -> StringUtils.equals(b.CD_RTBILL, cdBill)) == null)
            cdBills.add(cdBill);
        }
        
        // The request runs asynchronously; the RFID switch below happens at once, before the bills
        // arrive.
        searchBills(cdBills);
        
        if (ScannerHelper.getMode() != MODE.RFID) {
          ScannerHelper.Stop();
          // RFID mode sends reads to onBeforeRfidCodeValidate and onPassScannerRfidCode instead of
          // onScannerBarcode.
          ScannerHelper.SetMode(MODE.RFID);
        }
      }
  
      private void searchBills(UsList<String> cdBills) {
        mRxDataManager.shop_rtEnter_searchBill_multi(cdBills).subscribe(new NetworkObserver<UsList<ShopRT>>(root) {
          @Override
          protected void onHandleSuccess(UsList<ShopRT> response) {
            // Problems across all returned bills are gathered and shown together in one dialog
            // after the loop.
            UsList<Info_Remark<String>> remarkList = new UsList<>();
  
            for (ShopRT rt : response) {
              Info_Remark<String> inforRemark = new Info_Remark<>();
              String remark = StringUtils.EMPTY;
              
              
              // A confirmed bill, or one with any non-RFID product, is not loaded; the confirmed
              // check wins when both apply.
              if (rt.YN_CONFIRM)
                remark = "검수완료된 행랑번호입니다.\n추가 작업은 RT받음처리에서 가능합니다.";
              else if (rt.PRODUCTS.find(p -> !p.INFO.YN_RFID) != null)
                remark = "바코드 상품이 혼재된 박스입니다.\nRT받음처리에서 작업해주세요.";
  
              if (!StringUtils.isBlank(remark)) {
                inforRemark.DS_REMARK = remark;
                inforRemark.INFO = rt.CD_RTBILL;
                remarkList.add(inforRemark);
                continue;
              }
            
              // For each code the server already lists as read on this bill, warns when another
              // loaded bill holds the same code; the bill is still loaded.
              for (Iterator<Product<Info_ListQty<String>>> iterator = rt.PRODUCTS.iterator(); iterator.hasNext(); ) {
                for (String code : iterator.next().getCodes()) {
                  ShopRT b = mBills.find(lb -> lb.PRODUCTS.find(p -> p.containsCode(code)) != null);
                  if (b != null) {
                    Info_Remark<String> r = new Info_Remark<>();
                    r.DS_REMARK = getString(R.string.msg_already_contains_is_at, code, b.CD_RTBILL);
                    r.INFO = rt.CD_RTBILL;
                    remarkList.add(r);
                  }
                }
              }
              
              // Loaded bills go into both lists and are drawn in whichever view is currently
              // shown.
              mBills.add(rt);
              mProductList.addAll(rt.PRODUCTS);
              if(mRgTpView.getCheckedId() == R.id.rb_tp_style)
                mListView.displayObject(rt);
              else
                for(Product p : rt.PRODUCTS)
                  mListView.displayObject(p);
            }
  
            // One beep per response, however many bills it held.
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            setCountText();
  
            // The remark dialog appears only when at least one bill was skipped or warned about.
            if (remarkList.size() > 0) {
              UsDlgListView.build(root, (dialog, listView) -> {
                listView.setAdapter(adapter -> {
                  adapter.addHeader(DefHeader.CD_BILL, Properties.build().setWidth(140).setTitleRes(R.string.common_pouch_num))
                      .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(270));
                });
  
                for (Info_Remark r : remarkList) {
                  Row row = listView.newRow();
                  row.cell(DefHeader.CD_BILL).setText((String) r.INFO);
                  row.cell(DefHeader.DS_REMARK).setText(r.DS_REMARK);
                }
                listView.notifyDataSetChanged();
              }).setTitle("메세지를 확인해주세요.")
                  .removeNegativeButton()
                  .show();
            }
          }
        });
      }
    }).setTitle("RT 보냄처리 미검수 내역")
        .show();
  }
  
  private void searchBill(String waybillNum) {
    // Loads one bill by waybill number, applying the same confirmed and barcode-mix rejections as
    // the popup but as direct messages.
    mRxDataManager.shop_rtEnter_searchBill(waybillNum).subscribe(new NetworkObserver<ShopRT>(root) {
      @Override
      protected void onHandleSuccess(ShopRT response) {
        if (response.YN_CONFIRM) {
          toastOrDlgShowWithSound(true, true, String.format("검수완료된 행랑번호입니다.\n추가 작업은 RT받음처리에서 가능합니다.\n%s", waybillNum));
          return;
        }
        
        if (response.PRODUCTS.find(p -> !p.INFO.YN_RFID) != null) {
          toastOrDlgShowWithSound(true, true, String.format("바코드 상품이 혼재된 박스입니다.\nRT받음처리에서 작업해주세요.\n%s", waybillNum));
          return;
        }
        
        // The same waybill read again before this answer came is already loaded by then.
        if (!scanCheck(waybillNum)) return;
        
        // Drawn in the current view only; the other view picks the bill up from its backing list
        // when switched to.
        mBills.add(response);
        mProductList.addAll(response.PRODUCTS);
        if(mRgTpView.getCheckedId() == R.id.rb_tp_style)
          mListView.displayObject(response);
        else
          for(Product p : response.PRODUCTS)
            mListView.displayObject(p);
        
        // Refreshes the sent and received totals after the new bill's targets are added.
        setCountText();
      }
    });
  }
  
  /**
   * Allowed waybill lengths, filled in onAfterViews; [0] accepts any length. If the first entry
   * fails to parse, the list stays empty and every barcode then fails the length check.
   */
  private UsList<Integer> BOX_LENGTH = new UsList<>();
  /**
   * Returns false when a loaded bill already has this code, after stopping the scanner and showing
   * the message.
   */
  private boolean scanCheck(String barcode) {
    String error = StringUtils.EMPTY;
  
    if(mBills.find(b -> StringUtils.equals(b.CD_RTBILL, barcode)) != null)
      error = getString(R.string.msg_already_added_box_it, barcode);

    if (!StringUtils.isBlank(error)) {
      // Stopping keeps continuous reading from repeating the same error.
      ScannerHelper.Stop();
      toastOrDlgShowWithSound(true, true, true, error);
    }
    
    return StringUtils.isBlank(error);
  }
  
  @Override
  public void onScannerBarcode(String barcode) {
    // With BOX_LENGTH [10, 12], a 12-character barcode passes and an 11-character one is rejected.
    if(!(BOX_LENGTH.size() == 1 && BOX_LENGTH.get(0) == 0)
        && BOX_LENGTH.findAll(n -> n.equals(barcode.length())).size() == 0) {
      // Joins the allowed lengths for the message, e.g. [10, 12] becomes "10 / 12".
      String lengthStr = "";
      for (Integer n : BOX_LENGTH)
        lengthStr += StringUtils.isEmpty(lengthStr) ? n.toString() : " / " + n.toString();
  
      String message = String.format("행랑번호 자리수를 확인해주세요.\n[옵션 자리수 - %s 자리]", lengthStr);
  
      toastOrDlgShowWithSound(true, false, false, message);
      return;
    }
    
    // Checked again here so a bill already loaded costs no request.
    if (!scanCheck(barcode)) return;
    
    searchBill(barcode);
  
    // The beep confirms the scan was accepted and sent, not that the bill was found.
    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
  }
  
  @Override
  protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
    // An RFID code equal to a loaded bill's number is flagged by scanCheck, which stops the
    // scanner and shows the message.
    boolean isSuccess = scanCheck(rfidCodeScanned);
    
    Product product;
    try {
      // A code that cannot be converted to a product is rejected without a message.
      product = Product.convert(Product.Type.RFID, rfidCodeScanned);
    } catch (ProductConvertException e) {
      return false;
    }
    if (product == null) return false;

    String error = StringUtils.EMPTY;
    if(!StringUtils.isBlank(error)) {
      toastOrDlgShowWithSound(true, true, true, error);
      ScannerHelper.Stop();
      return false;
    }
    
    // A convertible code passes unless scanCheck flagged it above.
    return isSuccess;
  }
  
  @Override
  protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
    // Reads without a style are ignored; onSuccess is not called here.
    if (rfidProduct == null || StringUtils.isEmpty(rfidProduct.style)) return;
    
    // Only a bill whose expected list holds this code can take it; tags on no loaded list are
    // dropped silently.
    ShopRT bill = mBills.find(b -> b.PRODUCTS.find(p -> p.INFO.LIST.contains(rfidCodeScanned)) != null);
    if (bill != null) {
      // For this one company code, the count waits for a barcode conversion of style, colour and
      // size to succeed.
      if (StringUtils.equals(DefSetting.CD_COMPANY, "CCRTWORKS")) {
        // In this company-specific path the count update happens in onNext, after convertBarcode
        // runs. A failure leaves the counts unchanged and shows a message. bindToLifecycle ties
        // the subscription to the fragment lifecycle.
        Observable.fromCallable(() ->
            ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null))
            .compose(bindToLifecycle())
            .subscribe(new Observer<JsonObject>() {
              @Override
        public void onSubscribe(Disposable d) {
            
        }

        @Override
        public void onNext(JsonObject jsonObject) {
                // Matches the loaded product by style, colour and size, as in the other branch.
                Product<Info_ListQty<String>> product = bill.PRODUCTS.find(p -> StringUtils.equals(p.style, rfidProduct.style) && StringUtils.equals(p.color, rfidProduct.color) && StringUtils.equals(p.size, rfidProduct.size));
                // Counts a tag only once, because continuous reading reports the same tag again
                // and again, and only when the product expects it.
                if (product != null && !product.containsCode(rfidCodeScanned) && product.INFO.LIST.contains(rfidCodeScanned)) {
                  product.addCode(rfidCodeScanned);
                  product.qty++;
                  ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
        
                  // Redraws the bill row or its product rows depending on the current view.
                  if(mRgTpView.getCheckedId() == R.id.rb_tp_style)
                    mListView.displayObject(bill);
                  else
                    for(Product p : bill.PRODUCTS) {
                      mListView.displayObject(p);
                    }
        
                  setCountText();
                }
        }

        @Override
        public void onError(Throwable e) {
          // The message names the style, colour and size that were read so the failing item can be
          // found.
          toastOrDlgShowWithSound(true, false, false, String.format("상품 바코드 변환 중 오류가 발생했습니다.\n리딩 품번: [%s-%s-%s]",
              rfidProduct.style, rfidProduct.color, rfidProduct.size));
        }

        @Override
        public void onComplete() {

              }
            });
      } else {
        // Same count as the company-specific branch, done at once without the conversion step.
        Product<Info_ListQty<String>> product = bill.PRODUCTS.find(p -> StringUtils.equals(p.style, rfidProduct.style) && StringUtils.equals(p.color, rfidProduct.color) && StringUtils.equals(p.size, rfidProduct.size));
        if (product != null && !product.containsCode(rfidCodeScanned) && product.INFO.LIST.contains(rfidCodeScanned)) {
          product.addCode(rfidCodeScanned);
          product.qty++;
          ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
          
          if(mRgTpView.getCheckedId() == R.id.rb_tp_style)
            mListView.displayObject(bill);
          else
            for(Product p : bill.PRODUCTS)
              mListView.displayObject(p);
          
          // Refreshes the totals after each newly counted tag.
          setCountText();
        }
      }
    }
  }
  
  @Override
  protected void restoreState(JsonObject savedState) {}
  
  @Override
  protected boolean saveState(JsonObject outState) { return false; }

  @Override
  protected boolean useCheckRfidCodeTable() { return false; }

  /**
   * Checks each loaded bill, records the failures in mErrorBills, and either sends at once or
   * shows the failures first.
   */
  private void validateTrans() {
    UsList<Info_Remark<String>> remarkList = new UsList<>();
    // Cleared first so only this pass's failures are excluded from the send.
    mErrorBills.clear();
    
    for(ShopRT rt : mBills) {
      Info_Remark<String> infoRemark = new Info_Remark<>();
  
      String error = StringUtils.EMPTY;
      
      // Checks run in order and only the first failure is kept. For example, target 5 with 0 reads
      // is "not inspected", target 5 with 4 reads is a quantity mismatch, and reads outside a
      // product's expected list fail last.
      if (rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET) > 0 && rt.PRODUCTS.sum(p -> p.qty) == 0)
        error = "검수되지 않은 행랑번호입니다.";
        
      else if (rt.PRODUCTS.sum(p -> p.INFO.QT_TARGET) != rt.PRODUCTS.sum(p -> p.qty))
        error = getString(R.string.msg_qty_not_match);
        
      else if (rt.PRODUCTS.findAll(p -> p.INFO.LIST.containsAll(p.getCodes())).size() != rt.PRODUCTS.size()){
        Log.d("수량>>>>", rt.PRODUCTS.findAll(p -> p.INFO.LIST.containsAll(p.getCodes())).size() + "");
          error = "보낸매장에서 등록한 일련번호가 아닌 상품이 존재합니다.";
      } 

  
      // A failed bill gets a remark row and joins mErrorBills.
      if(!StringUtils.isBlank(error)) {
        infoRemark.DS_REMARK = error;
        infoRemark.INFO = rt.CD_RTBILL;
        remarkList.add(infoRemark);
        mErrorBills.add(rt);
      }
    }
    
    if (remarkList.size() > 0) {
      // The partial-send button is offered only when some bills passed; for example, 3 bills with
      // 1 failure gives true, and 2 failures out of 2 gives false.
      boolean isNeutralBtn = remarkList.size() != mBills.size();
  
      // No positive button: the dialog can only be closed or, with a partial failure, used to
      // send.
      UsDlgListView remarkDlg = UsDlgListView.build(root, (dialog, listView) -> {
        listView.setAdapter(adapter -> {
          adapter.addHeader(DefHeader.CD_BILL, Properties.build().setWidth(140).setTitleRes(R.string.common_pouch_num))
              .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(270));
        });
    
        for (Info_Remark<String> r : remarkList) {
          Row row = listView.newRow();
          row.cell(DefHeader.CD_BILL).setText(r.INFO);
          row.cell(DefHeader.DS_REMARK).setText(r.DS_REMARK);
        }
    
        listView.notifyDataSetChanged();
      })
          .setTitle("메세지를 확인해주세요.")
          .removePositiveButton();

      // Only some boxes failed: allow sending the valid ones
      if (isNeutralBtn)
        remarkDlg.setNeutralButtonListener(R.string.btn_trans, (di, which) -> {
          // Error bills stay in mBills and trans leaves them out of the send, so a successful send
          // reloads them for rework and a failed one keeps every bill.
          trans();
        });
      // The remark list is shown first; the notice built below is shown after it.
      remarkDlg.show();

      // Explains whether sending the remaining bills is possible or only the errors need review.
      UsMaterialDlgSimple.build(root)
          .setTitle("알림")
          .setMsg(
              isNeutralBtn
                  ? "오류내용 확인 후 그래도 전송을 원하시면 왼쪽하단 전송버튼을 눌러주세요.\n오류박스를 제외한 정상박스만 전송됩니다."
                  : "오류내용을 확인해주세요."
          )
          .removeNegativeButton()
          .show();
    } else trans();
  }
  
  
  private void trans() {
    for (ShopRT rt : mBills) {
      // The entry date is stamped on every loaded bill, failed ones included.
      rt.DT_CONFIRM = mDvEnter.getDateText();
    }
    
    // Sends only the bills that passed validateTrans.
    mRxDataManager.shop_rtEnter_multi_trans(mBills.findAll(rt -> !mErrorBills.contains(rt))).subscribe(new NetworkObserver<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>>(root) {
      @Override
      protected void onHandleSuccess(ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>> response) {
        // Per-bill results for the failure dialog title; for example, 5 boxes with 3 applied show
        // 5, 3 and 2.
        int totalBox = response.INFO.size();
        int sucessBox = response.INFO.findAll(b -> b.INFO.YN_APPLY).size();
        int errorBox = response.INFO.findAll(b -> !b.INFO.YN_APPLY).size();
  
        // YN_APPLY on the whole response decides success; the per-bill flags are used only for the
        // failure display.
        if (response.YN_APPLY) {
          toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);

          // With no failed bills, a full reset follows, scanner mode included.
          if(mErrorBills.size() == 0) onCustomerDepartChanged();
          else {
            // Otherwise only the failed bills stay loaded, keeping their reads for rework.
            mBills.clear();
            mProductList.clear();
            mBills.addAll(mErrorBills);
            for (ShopRT rt : mBills) {
              mProductList.addAll(rt.PRODUCTS);
            }
            mListView.reDraw();
  
            setCountText();
          }
        } else {
          // Failure dialog: bills on top, and below them the product remarks of the selected bill.
          UsDlgListView.build(root, (dialog, listView) -> {
            UsListView detailView = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
            // Zero height with weight 1 lets the detail list take the remaining dialog height.
            detailView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)));
            detailView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
                .addHeader(DefHeader.CD_PROD));
    
            listView.setAdapter(adapter -> {
              adapter.addHeader(DefHeader.DT_BILL, R.string.header_dt_rtorder)
                  .addHeader(DefHeader.CD_BILL, R.string.common_pouch_num)
                  .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START))
                  .setOnRowSelctedChangeListener((previousSelectedRow, selectedRow) -> {
                    // Refilled on each selection from the products of the selected bill's result.
                    detailView.clear();
                    for (Ds_Product<Info_Remark<String>> p : ((Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>) selectedRow.getTag()).INFO.PRODUCTS) {
                      Row row = detailView.newRow();
                      row.cell(DefHeader.DS_REMARK).setText(p.INFO.DS_REMARK);
                      row.cell(DefHeader.CD_PROD).setText(p.DS_PRODUCT);
                    }
                    detailView.notifyDataSetChanged();
                  })
                  .isSelectRow(true);
            });
    
            // One row per bill result, green if applied and red if not.
            for (Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>> b : response.INFO) {
              Row row = listView.newRow();
              row.cell(DefHeader.DT_BILL).setText(b.DT_BILL);
              row.cell(DefHeader.CD_BILL).setText(b.CD_BILL);
              row.cell(DefHeader.DS_TRANS).setText(b.INFO.DS_REMARK);
              row.setTag(b);
  
              if (b.INFO.YN_APPLY) row.setSuccessBackgroundColor();
              else row.setErrorBackgroundColor();
            }
    
            listView.notifyDataSetChanged();
          }).setTitle("2131755381 [총박스: " + totalBox + ", 성공: " + sucessBox + ", 실패: " + errorBox + "]")
              .removeNegativeButton()
              .show();
        }
      }
    });
  }
}
