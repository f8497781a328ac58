/*
 * Runs an inventory registration screen in which scanned barcodes build a list of product lines,
 * which are saved as a master and detail bill in the local Room database and can then be uploaded.
 * The work date drives refreshNewBillSequence, which fills the work-number dropdown. Picking a
 * work number either resets the screen or loads a stored bill through searchInventoryBill. Scans
 * go through onScannerBarcode into mProductList, which the list view, count text, save and trans
 * all share. Transfer first runs the full validated save and uploads only after every local step
 * has succeeded.
 */
package com.ixmenex.common.form.erp;

import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.views.themed.UsThemedCheckBox;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The annotated view fields stay null until they are bound, which is why onTouchSubscribeEvent
 * checks mDpWork before using any field.
 */
@LayoutById(R.layout.form_erpwms_inventory_register)
public class Form_ErpWms_Inventory_Register extends AbstAnnotationSubMenuFragment implements IErpWmsInventoryHelper {
    /**
     * When checked, a repeat scan of a known barcode or product code raises the quantity of the
     * existing line instead of adding a new line.
     */
    @ViewById(R.id.cbAccumulate)
    protected UsThemedCheckBox mCbAccumulate;
    @ViewById(R.id.emptyView)
    protected View mRecyclerEmptyView;
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;
    @ViewById(R.id.dp_work)
    protected UsDatePicker mDpWork;
    @ViewById(R.id.listView)
    protected UsListView mListView;
    /**
     * The recycler is hidden in onAfterViews, so products are only shown through mListView; the
     * recycler is still disposed in onDestroy.
     */
    @ViewById(R.id.usRecyclerView)
    protected UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
    /**
     * Holds the work numbers for the chosen date; the code of the selected entry is the bill key
     * used by load, save, delete and upload.
     */
    @ViewById(R.id.dropDownWorkNum)
    protected UsDropDownField mDropdownWorkNum;
    @ViewById(R.id.tf_barcode)
    protected UsTextField mTfBarcode;
    /**
     * The CDS of this field supplies the warehouse code and name to the saved master and to the
     * upload, and scanning is refused while the field is empty.
     */
    @ViewById(R.id.tfWarehouse)
    protected UsTextField mTfWarehouse;
    @ViewById(R.id.tf_remark)
    protected UsTextField mTfRemark;

    /**
     * Assigned near the end of onAfterViews; every local query below uses it, so it must be set
     * before refreshNewBillSequence first runs.
     */
    protected WmsDao mWmsDao;
    /**
     * Warehouse code and name pairs, filled once in onAfterViews; searchWarehouse filters this
     * list and searchInventoryBill looks up stored warehouse codes in it.
     */
    protected UsList<CDS> mWarehouseList = new UsList<>();
    /**
     * Working set of scanned lines; the seq, style, color and size of each entry, joined together,
     * form the tag of its list row.
     */
    protected ProductList<Info_DsStyleQty> mProductList = new ProductList<>();
    protected String mWorkTitleText;

    /**
     * Formats recycler rows: the read quantity as a label plus the formatted qty, a fixed
     * background color, and no target quantity text.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override
        public String getReadQty(Product<Info_DsStyleQty> product) {
            return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(product.qty);
        }

        @Override
        public int getRowBackgroundColor(Product<Info_DsStyleQty> product) {
            return root.getResources().getColor(R.color.listview_background_color);
        }

        @Override
        public int getTargetQtyTextVisibility() {
            return View.GONE;
        }
    };

    /**
     * Kept in fields so bottomBtnEnabled can disable save and transfer when a transmitted bill is
     * loaded.
     */
    protected Button mBtnSave;
    protected Button mBtnTrans;
    protected Button mBtnDelete;

    /**
     * Order matters here: buttons, warehouse list, listeners and list adapter are set up first,
     * and only then are the DAO obtained and onCustomerDepartChanged run, because that reset
     * queries the DAO and clears the list view.
     */
    @Override
    protected void onAfterViews(View view) {


        // The supplied condition is true only while the list holds items.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        // After confirmation, validateSave(false, null) saves locally and resets the screen on
        // success.
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            UsMaterialDlgSimple.build(root, () -> validateSave(false, null)).setNegativeButton()
                               .setTitle(R.string.common_notify)
                               .setMsg("현재 작업번호를 저장 하시겠습니까?")
                               .show();
        });


        // After confirmation, trans saves locally first and uploads only when that save succeeds.
        mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
            UsMaterialDlgSimple.build(root, this::trans).setNegativeButton()
                               .setTitle(R.string.common_notify)
                               .setMsg("현재 작업번호를 전송 하시겠습니까?")
                               .show();
        });

        // Deletion requires a loaded work number and at least one line; it removes the master row
        // for the current date and work number and then resets the screen.
        mBtnDelete = setBottomButton(R.string.btn_bill_delete, v -> {
            UsMaterialDlgSimple.build(root, () -> {

                String msg = "";

                if (mDropdownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropdownWorkNum.getSelectedCDS().getCode())) {
                    msg = "작업번호를 정상적으로 불러오지 못했습니다.";
                }
                else if (mProductList.size() == 0) {
                    msg = "작업 내역이 없습니다.";
                }

                if (!StringUtils.isBlank(msg)) {
                    toastOrDlgShowWithSound(true, false, msg);
                } else {
                    delete(true, new WmsInventoryMaster(mDpWork.getDateText(), mDropdownWorkNum.getSelectedCDS().getCode()));
                }
            }).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 작업번호를 삭제 하시겠습니까?").show();
        });

        setBottomButtonToClose(mProductList);

        // Products are shown in the older list view while the recycler stays hidden.
        mListView.setVisibility(View.VISIBLE);
        mUsRecyclerView.setVisibility(View.GONE);


        {   // 물류센터 로딩
            // Online, warehouses come from the customer search with type WAREHOUSE and are read
            // from the CD_CUSTOMER and DS_CUSTOMER keys. Offline, the local query returns
            // CD_WAREHOUSE and DS_WAREHOUSE keys. The online list fills only when the response
            // arrives.
            if (DefCommon.isNetworkConnected(root)) {
                mRxDataManager.searchCustomers("WAREHOUSE", "")
                              .subscribe(new NetworkObserver<JsonArray>(root) {

                    @Override
                    protected void onHandleSuccess(JsonArray data) {
                        if (data != null && data.size() > 0) {
                            for (JsonElement item : data) {
                                mWarehouseList
                                        .add(new CDS(DefRest.getString(item, "CD_CUSTOMER"), DefRest.getString(item, "DS_CUSTOMER")));
                            }
                        }
                    }
                });
            } else {
                // A null or empty result leaves the warehouse list empty.
                JsonArray result = DefStaticQueryService.CMN.searchWarehouse("").execute();
                if (result != null && result.size() != 0) {
                    for (JsonElement item : result) {
                        mWarehouseList.add(new CDS(DefRest.getString(item, "CD_WAREHOUSE"),
                                                   DefRest.getString(item, "DS_WAREHOUSE")));
                    }
                }
            }
        }


        {   // event
            // A new date only reloads the work numbers; lines already scanned stay in the list.
            mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                refreshNewBillSequence();
            });

            mDropdownWorkNum.setItemClickListener(cds -> {

                // Read before the dropdown changes, so that a cancelled confirmation can put the
                // previous work number back.
                CDS existsCode = mDropdownWorkNum.getSelectedCDS();

                // With lines in the list, the user must confirm before the list is replaced;
                // otherwise the new selection is applied and loaded at once.
                if (mProductList.size() > 0) {

                    UsMaterialDlgSimple.build(root, new AbstListenMaterialDialog.OnListenDialogListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            mDropdownWorkNum.setCdsByCode(cds.getCode());
                            searchInventoryBill(cds);
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                            mDropdownWorkNum.setCdsByCode(existsCode.getCode());
                        }
                    }).setNegativeButton()
                                       .setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?")
                                       .setTitle(R.string.text_notice)
                                       .show();
                }
                else {
                    mDropdownWorkNum.setCdsByCode(cds.getCode());
                    searchInventoryBill(cds);
                }
            });

            mTfWarehouse.setOnRightIconClickListener(v -> {
                searchWarehouse();
            });

            // With an empty field the icon opens product search; with text, existSearchOrAction
            // either passes the text to onScannerBarcode or opens a search, and a choice from that
            // search also hides the keyboard.
            mTfBarcode.setOnRightIconClickListener(v -> {
                if (StringUtils.isBlank(mTfBarcode.getText())) {
                    DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
                } else {
                    UsFunction.existSearchOrAction(root,
                                                   mTfBarcode.getText(),
                                                   this::onScannerBarcode,
                                                   findText -> DefStaticDlg.showSearchProduct(root, value -> {
                      onScannerBarcode(value);
                      mTfBarcode.hideSoftInputAndClearFocus();
                  }));
                }
            });

            // The Enter key follows the same path as the search icon.
            mTfBarcode.setOnKeyEnterDownListener(value -> {
                if (StringUtils.isBlank(value)) {
                    DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
                } else {
                    UsFunction.existSearchOrAction(root, value, this::onScannerBarcode, find -> DefStaticDlg
                            .showSearchProduct(root, barcode -> {
                                onScannerBarcode(barcode);
                                mTfBarcode.hideSoftInputAndClearFocus();
                            }));
                }
            });
        }

        {   // count text 1,2
            mCountTextView.useBtn1(false);
            // The second counter button removes every line after confirmation, redraws the list
            // and recounts; nothing in the local database is touched.
            mCountTextView.setBtn2Text("실적초기화");
            mCountTextView.setOnBtn2ClickListener(v -> UsMaterialDlgSimple.build(root, () -> {
              // Entries are removed through the iterator the list passes in, so removal while
              // iterating is allowed.
              mProductList.forEachIterator((iterator, value) -> iterator.remove());
              mListView.reDraw();
              setCountText();
          }).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 작업번호의 작업내역을 초기화 하시겠습니까?").show());

        }

        {   // list view
            // Four columns; rows are matched to products by the tag built in onNewDisplay.
            mListView.setAdapter(new UsListView.OnAdapterInitialize<ProductList<Info_DsStyleQty>>() {
                @Override
                public void onInitialize(UsListAdapter adapter) {

                    adapter.addHeader(DefHeader.CD_PROD) //
                           .addHeader(DefHeader.CD_COLOR) //
                           .addHeader(DefHeader.CD_SIZE) //
                           .addHeader(DefHeader.QTY)  //
                           .setOnRowLongClickListener(row -> {

                             UsMaterialDlgListView.build(root,
                                                         UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT,
                                                         new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                                  UsTextField tfTargetQty;
                                  LinearLayout linearLayout;
                                  UsEditText etInspQty = new UsEditText(root);
                                  UsThemedButton btnMinus = new UsThemedButton(root);
                                  UsThemedButton btnPlus = new UsThemedButton(root);

                                  @Override
                                  public void onLayoutInflated(UsMaterialDlgListView listDialog, UsListView lv) {

                                      // Matches the row tag against seq+style+color+size. For
                                      // example, seq "2", style "A10", color "BK" and size "95"
                                      // give "2A10BK95". Seq keeps two lines of the same product
                                      // apart when accumulate is off.
                                      Product<Info_DsStyleQty> product = mProductList.find(it -> StringUtils.equals(
                                              it.seq + it.style + it.color + it.size,
                                              row.getTag().toString()));

                                      tfTargetQty = listDialog.addView(UsTextField.class);
                                      tfTargetQty.setTitle("현재 수량");
                                      tfTargetQty.setReadOnly(true);
                                      // Read-only line showing the product code and the quantity
                                      // before editing.
                                      tfTargetQty.setText(ProjectManager.onScannerSettingListener()
                                                                        .displayProduct(Product.Field.PRODUCT_CODE,
                                                                                        product) + " : 현재 수량 => " + product.qty);
                                      tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

                                      linearLayout = listDialog.addView(LinearLayout.class);
                                      linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                      linearLayout.setGravity(Gravity.CENTER);

                                      btnMinus.setWidth(80);
                                      btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                      btnMinus.setText(R.string.common_minus);
                                      linearLayout.addView(btnMinus);

                                      etInspQty.setMinimumWidth(200);
                                      etInspQty.setTitleWeight(0.3f);
                                      etInspQty.setText(Integer.toString(product.qty));
                                      etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);    // 숫자만 입력
                                      etInspQty.setUseNumberFormat(true);
                                      etInspQty.setGravity(Gravity.CENTER);
                                      // The listener detaches itself before rewriting the text
                                      // without commas and reattaches afterwards; otherwise
                                      // setText would fire it again and recurse.
                                      etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener() {
                                          @Override
                                          public void afterTextChanged(Editable s) {
                                              etInspQty.getEditText().removeTextChangedListener(this);
                                              etInspQty.setText(s.toString().replace(",", ""));
                                              etInspQty.setSelectLast();
                                              etInspQty.addTextChangedListener(this);
                                          }
                                      });

                                      // The 0 to 10000 range matches the limits enforced by the
                                      // minus and plus buttons.
                                      etInspQty.setMinMaxValue(0L, 10000L);

                                      linearLayout.addView(etInspQty);

                                      btnPlus.setWidth(80);
                                      btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                      btnPlus.setText(R.string.common_plus);
                                      linearLayout.addView(btnPlus);

                                      // Minus stops at 0. Plus stops at 10000 and shows a warning
                                      // instead; for example, 9999 becomes 10000, and a further
                                      // press only warns.
                                      btnMinus.setOnClickListener(v -> {
                                          if (parseQty(etInspQty.getText()) > 0) {
                                              etInspQty.setText(String.valueOf(parseQty(etInspQty.getText())-1));
                                          }
                                      });

                                      btnPlus.setOnClickListener(v -> {
                                          if (parseQty(etInspQty.getText()) < 10000) {
                                              etInspQty.setText(String.valueOf(parseQty(etInspQty.getText())+1));
                                          } else {
                                              toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
                                          }
                                      });

                                      // Hides the list view of the dialog, so only the quantity
                                      // controls show.
                                      lv.setVisibility(View.GONE);
                                  }

                                  @Override
                                  public void onPositiveButtonClicked(UsListView listView) {
                                      Product<Info_DsStyleQty> product = mProductList.find(it ->
                                                                                                   StringUtils.equals(
                                                                                                           it.seq + it.style + it.color + it.size,
                                                                                                           row.getTag().toString()));

                                      // The edited value is written back, floored at 0.
                                      // displayObject then updates the QTY cell of the row
                                      // carrying the same tag.
                                      product.qty = Math.max(parseQty(etInspQty.getText()), 0);

                                      mListView.displayObject(mProductList);
                                      mListView.notifyDataSetChanged();

                                      setCountText();
                                  }
                              }).show();
                               return true;
                           }).isHaveFooter(true);
                }

                // For each product, the row is looked up by its tag. A missing row is inserted at
                // position 0, so the newest line is on top; an existing row only has its quantity
                // refreshed. Rows are never removed here, so billClear clears the list view
                // itself.
                @Override
                public void onNewDisplay(UsListAdapter adapter, ProductList<Info_DsStyleQty> dataList) {
                    for (Product<Info_DsStyleQty> product : dataList) {
                        Row row = adapter.row(product.seq + product.style + product.color + product.size);
                        if (row == null) {  // insert
                            row = adapter.newRow(0);
                            row.cell(DefHeader.CD_PROD).setText(product.style);
                            row.cell(DefHeader.CD_COLOR).setText(product.color);
                            row.cell(DefHeader.CD_SIZE).setText(product.size);
                            row.cell(DefHeader.QTY).setIntText(product.qty);
                            row.setTag(product.seq + product.style + product.color + product.size);
                        } else {
                            row.cell(DefHeader.QTY).setIntText(product.qty);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        {
            mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
            onCustomerDepartChanged();
        }
    }

    /**
     * An entry displayed as "(NEW)" means no stored bill: the screen is reset to today with fresh
     * work numbers instead of being loaded.
     */
    protected void searchInventoryBill(CDS cds) {

        if (StringUtils.equals(cds.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }

        // Clearing happens before the query, so a failed or empty load leaves an empty screen.
        billClear();

        // The query is keyed by the company, depart, customer, user and equipment settings plus
        // the date and work number. Any error becomes an empty list, so a database failure shows
        // the same not-found message as a missing bill.
        Observable.fromCallable(() -> mWmsDao.getInventoryWorkByWorkNumberInManagerApp(
                DefSetting.CD_COMPANY,
                DefSetting.CD_DEPART,
                DefSetting.CD_CUSTOMER,
                DefSetting.CD_USER,
                DefSetting.EQUIP_NUM,
                mDpWork.getDateText(),
                cds.getCode()))
                  .compose(RxUtil.applyScheduler())
                  .onErrorReturn(e -> new ArrayList<>())
                  .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(root) {

                      @Override
                      protected void onHandleSuccess(List<WmsInventoryWorkBill> dataList) {

                          ScannerHelper.playSound(dataList.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                          if (dataList.size() == 0) {
                              toastOrDlgShowWithSound(false, true, "작업번호를" + " 찾을 수 없습니다.");
                          }
                          else {
                              // Only the first row is read as the header: its transmitted flag,
                              // warehouse and remark apply to the whole bill. A "Y" flag locks the
                              // reset button, date, warehouse, save and transfer, which leaves the
                              // bill viewable and deletable only.
                              boolean isHeader = true;
                              int index = 0;
                              for (WmsInventoryWorkBill item : dataList) {
                                  if (isHeader) {
                                      if (StringUtils.equals(item.YN_TRANS, "Y")) {
                                          mCountTextView.setBtn2Enable(false);
                                          lockComponent(true);
                                          bottomBtnEnabled(false);
                                      }

                                      {   // header 정보
                                          // The stored warehouse code is matched in
                                          // mWarehouseList; if the code is not there, find has
                                          // nothing to return for the field.
                                          mTfWarehouse
                                                  .setCDS(mWarehouseList.find(it -> it.getCode().equals(item.CD_WAREHOUSE)));
                                          mTfRemark.setText(StringUtils.isBlank(item.DS_REMARK) ? "" : item.DS_REMARK);
                                      }
                                      isHeader = false;
                                  }

                                  // Each stored row becomes its own line with seq set to its
                                  // position, so repeated style, color and size rows stay
                                  // separate. The stored barcode becomes the first code, which
                                  // save and trans write back.
                                  Product<Info_DsStyleQty> product = new Product<>(item.CD_STYLE,
                                                                                   item.CD_COLOR,
                                                                                   item.CD_SIZE,
                                                                                   item.DS_DEGREE);
                                  product.addCode(item.DS_BARCODE);
                                  product.seq = String.valueOf(index);
                                  product.qty = item.QTY;
                                  product.INFO = new Info_DsStyleQty();
                                  product.INFO.DS_STYLE = "";
                                  product.INFO.QTY = item.QTY;
                                  mProductList.add(product);
                                  index += 1;
                              }
                              mListView.displayObject(mProductList);
                              mListView.notifyDataSetChanged();
                              setCountText();
                          }
                      }
                  });
    }

    /**
     * Shared reset after save, transfer, delete and the "(NEW)" choice: the date returns to today,
     * the bill is cleared and the work numbers are reloaded.
     */
    @Override
    public void onCustomerDepartChanged() {
        mDpWork.setToday();
        billClear();
        refreshNewBillSequence();
    }

    /**
     * Also undoes any lock set by loading a transmitted bill. The warehouse field is not cleared,
     * so the last warehouse carries over.
     */
    protected void billClear() {
        mTfBarcode.setText("");
        mTfRemark.setText("");
        mProductList.clear();
        mCountTextView.setText(String.format("수량: %s", 0));
        mListView.clear();

        mCountTextView.setBtn2Enable(true);
        bottomBtnEnabled(true);
        lockComponent(false);
    }

    /**
     * Besides enabling or disabling the date and warehouse, this removes the search icon listener
     * on the warehouse field while locked and reinstalls it otherwise.
     */
    protected void lockComponent(boolean lock) {
        mDpWork.setEnabled(!lock);
        mTfWarehouse.setEditEnable(!lock);

        if (lock) {
            mTfWarehouse.setOnRightIconClickListener(null);
        } else {
            mTfWarehouse.setOnRightIconClickListener(v -> searchWarehouse());
        }
    }

    /**
     * Strips thousands separators and trims; blank text gives 0, and "1,250" gives 1250. Text with
     * other non-digits makes Integer.parseInt throw NumberFormatException.
     */
    private int parseQty(String text) {
        String s = text.replace(",", "");
        return StringUtils.isBlank(s) ? 0 : Integer.parseInt(s.trim());
    }

    protected void bottomBtnEnabled(boolean enable) {
        mBtnTrans.setEnabled(enable);
        mBtnSave.setEnabled(enable);
    }

    /**
     * Sums the qty of every line; for example, lines of 3 and 2 show a count of 5.
     */
    protected void setCountText() {
        mCountTextView.setText(String.format("수량: %s",
                                             DefCommon.formatDecimal(mProductList.sum(it -> it.qty))
        ));
    }

    /**
     * 선택한 작업일자의 작업번호 목록을 다시 불러온다.
     */
    protected void refreshNewBillSequence() {

        // The date is captured before the asynchronous call, so the query uses the date as it was
        // when requested.
        final String workDate = mDpWork.getDateText();

        Observable.fromCallable(() -> mWmsDao.getInventoryWorkSequences(DefSetting.CD_COMPANY,
                                                                        DefSetting.CD_DEPART,
                                                                        DefSetting.CD_CUSTOMER,
                                                                        DefSetting.CD_USER,
                                                                        DefSetting.EQUIP_NUM,
                                                                        workDate))
                  .compose(RxUtil.applyScheduler())
                  .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {

                   @Override
                   protected void onHandleSuccess(List<WorkInfo> dataList) {
                       applyBillSequence(dataList);
                   }

                   // On failure, a message is shown and replaceInitFragment leaves this screen
                   // once it is dismissed.
                   @Override
                   protected void onHandleError(Throwable e, String msg) {
                       toastOrDlgShowWithSound(false, true, "작업번호를" + " 불러오지 못 했습니다.\n다시 진입해주세요.", () -> {
                           root.replaceInitFragment();
                       });
                   }
               });
    }

    /**
     * Each WorkInfo becomes a CDS with CD_BILL as code and DS_BILL as display, and the result
     * replaces the dropdown contents.
     */
    protected void applyBillSequence(List<WorkInfo> list) {

        UsList<CDS> billCodeList = new UsList<>(target -> {
            for (WorkInfo info : list) {
                target.add(new CDS(info.CD_BILL, info.DS_BILL));
            }
        });

        mDropdownWorkNum.setAdapterItems(billCodeList);
    }


    /**
     * Needs a selected work number and a warehouse. Brand and both types are fixed to "X", and
     * YN_TRANS "N" marks the saved bill as not yet transmitted.
     */
    protected void save(boolean isTransCall, Action.P0 onAction) {

        final String dtInventory = mDpWork.getDateText();
        final String cdInven = mDropdownWorkNum.getSelectedCDS().getCode();

        WmsInventoryMaster master = new WmsInventoryMaster(dtInventory, cdInven);
        master.CD_BRAND = "X";
        master.CD_WAREHOUSE = mTfWarehouse.getCDS().getCode();
        master.DS_WAREHOUSE = mTfWarehouse.getCDS().getDisplay();
        master.DS_REMARK = mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText();
        master.CD_TYPE1 = "X";
        master.CD_TYPE2 = "X";
        master.YN_TRANS = "N";

        // concat subscribes to each source only after the previous one completes, so the old
        // master is deleted before the new master and details are inserted.
        Observable.concat(
                delete(false, master),
                Observable.fromCallable(() -> mWmsDao.insertWmsInventoryMaster(master)),

                Observable.fromCallable(() -> {
                    // NO_LINE starts at 1 in list order; three lines get 1, 2 and 3. DS_BARCODE
                    // takes the first code of the line, or "" if it has none.
                    List<WmsInventoryDetail> list = new ArrayList<>();
                    int idx = 1;
                    for (Product<Info_DsStyleQty> product : mProductList) {
                        WmsInventoryDetail detail = new WmsInventoryDetail();
                        detail.DT_INVENTORY = dtInventory;
                        detail.CD_INVENTORYBILL = cdInven;
                        detail.NO_LINE = idx++;
                        detail.CD_STYLE = product.style;
                        detail.DS_DEGREE = product.degree;
                        detail.CD_COLOR = product.color;
                        detail.CD_SIZE = product.size;
                        detail.DS_BARCODE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0);
                        detail.QTY = product.qty;
                        list.add(detail);
                    }
                    return mWmsDao.insertWmsInventoryDetails(list);
                })
        ).compose(RxUtil.applyScheduler())
          .subscribe(new LocalDbObserver<Object>(root) {

              // The counters live in a new observer for each save call, so results never carry
              // over between saves.
              int successCnt = 0;
              int finished = 0;

              @Override
              protected void onHandleSuccess(Object data) {

                  // Each of the three fromCallable sources emits one value, so finished counts the
                  // steps that returned.
                  finished++;

                  // Long results, one per detail in the list or one for the master, are summed. An
                  // Integer result, such as the delete count, matches neither branch and adds
                  // nothing.
                  if (data instanceof List) {
                      for (Long r : ((List<Long>) data)) {
                          successCnt += r;
                      }
                  } else if (data instanceof Long) {
                      successCnt += (long) data;
                  }
              }

              @Override
              protected void onHandleFinal() {
                  super.onHandleFinal();

                  // Success needs all three steps to have emitted and a positive insert total. On
                  // a transfer call, onAction performs the upload instead of the save message and
                  // reset.
                  if (successCnt > 0 && finished == 3) {  // Observable.concat 개수만큼.

                      if (!isTransCall) {
                          toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                          onCustomerDepartChanged();
                      } else {
                          if (onAction != null) onAction.apply();
                      }
                  }
              }

              // The cleanup delete runs on its own; both its result and any failure are ignored.
              @Override
              public void onError(Throwable e) {    // 로컬 오류시 저장된 마스터를 삭제한다.
                  super.onError(e);
                  delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
              }
          });
    }


    /**
     * 검증 후 저장
     */
    protected void validateSave(boolean isTransCall, Action.P0 onAction) {

        // Checks run in order and only the first failure is shown; for example, a 101-character
        // remark is rejected and nothing is saved.
        String msg = "";
        if (mProductList.size() == 0) {
            msg = "작업 내역이 없습니다.";
        }
        else if (mDropdownWorkNum.getSelectedCDS() == null || mDropdownWorkNum.getSelectedCDS().getCode().isEmpty()) {
            msg = "작업번호를 불러올 수 없습니다.";
        }
        else if (mTfRemark.getText().length() > 100) {
            msg = "전표비고가 100자리를 넘습니다.";
        }

        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, false, msg);
        } else { // validate pass
            save(isTransCall, onAction);
        }
    }

    protected void trans() {

        // The upload is built inside the save callback, so it runs only after the local save fully
        // succeeded and sends the same lines that were stored.
        validateSave(true, () -> {

            // One BarcodeSend with DS_WORK "D1" carries the header fields and one Sdcs detail per
            // line.
            UsList<BarcodeSend<Info_DsStyleQty>> uploadData = new UsList<>(target -> {

                BarcodeSend<Info_DsStyleQty> sendData = new BarcodeSend<>();
                sendData.DS_WORK = "D1";
                sendData.CD_BRAND = "X";
                sendData.CD_WAREHOUSE = mTfWarehouse.getCDS().getCode();
                sendData.DT_YYMMDD = mDpWork.getDateText();
                sendData.CD_BILLNO = mDropdownWorkNum.getSelectedCDS().getCode();
                sendData.DS_REMARK = mTfRemark.getText().isEmpty() ? "" : mTfRemark.getText();
                sendData.CD_TYPE1 = "X";
                sendData.CD_TYPE2 = "X";

                for (Product<Info_DsStyleQty> product : mProductList) {
                    Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(product.style, product.degree, product.color, product.size);
                    sdcs.INFO = new Info_DsStyleQty();
                    sdcs.INFO.QTY = product.qty;
                    // In the upload, DS_STYLE of each detail carries the first barcode of the
                    // line, not a style name.
                    sdcs.INFO.DS_STYLE = product.getCodes().size() == 0 ? "" : product.getCodes().get(0);
                    sendData.DETAILS.add(sdcs);
                }

                target.add(sendData);
            });

            mRxDataManager.preProcess(onSendButtonClicked(root, uploadData, false))
                          .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {

                              @Override
                              protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> data) {

                                  // Only when onSendResult reports true, given the local database
                                  // and the server reply, is success announced and the screen
                                  // reset.
                                  if (onSendResult(root,
                                                   WorkDatabase.getWorkDatabase(root, null),
                                                   data,
                                                   false)) {
                                      toastOrDlgShowWithSound(false, true, R.string.msg_trans_success);
                                      onCustomerDepartChanged();
                                  }
                              }
                          });
        });
    }

    /**
     * Returns a cold observable. With isRequest true it also subscribes itself, shows the message
     * only when rows were deleted, and always beeps and resets. save passes false, so there the
     * delete runs only inside its concat.
     */
    protected Observable<Integer> delete(boolean isRequest, WmsInventoryMaster master) {

        Observable<Integer> observable = Observable.fromCallable(() -> mWmsDao.deleteWmsInventoryMaster(master));

        if (isRequest) {
            observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
                @Override
                protected void onHandleSuccess(Integer data) {
                    if (data > 0)
                        toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    onCustomerDepartChanged();
                }
            });
        }
        return observable;
    }

    protected void searchWarehouse() {

        // The dialog filters mWarehouseList locally; the chosen row sets the warehouse field.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

            UsTextField tfWarehouse;

            @Override
            public void onLayoutInflated(UsMaterialDlgListView listDialog, UsListView lv) {

                tfWarehouse = listDialog.addView(UsTextField.class);
                tfWarehouse.setTitle(root.getString(R.string.common_warehouse_code));
                tfWarehouse.setOriginHint("검색할 물류센터를 입력해주세요.");
                tfWarehouse.setAllCaps(true);
                tfWarehouse.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfWarehouse.setRightIconDrawable(R.drawable.vector_btn_search);
                tfWarehouse.setOnRightIconClickListener(v -> {
                    search(lv, tfWarehouse.getText());
                });
                tfWarehouse.setOnKeyEnterDownListener(s -> {
                    search(lv, tfWarehouse.getText());
                });

                lv.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_WAREHOUSE, R.string.common_code) //
                                                .addHeader(DefHeader.DS_WAREHOUSE,
                                                           Properties.build()
                                                                     .setWidth(150)
                                                                     .setTitleRes(R.string.common_code_name)
                                                ).isSelectRow(true));
            }

            @Override
            public void onPositiveButtonClicked(UsListView lv) {
                Row row = lv.getSelectedRow();
                if (row == null) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                } else {
                    mTfWarehouse.setCDS(new CDS(row.cell(DefHeader.CD_WAREHOUSE).getText(),
                                                row.cell(DefHeader.DS_WAREHOUSE).getText()));

                    // The choice is stored as the last selected warehouse, and the work numbers
                    // are reloaded.
                    DefPref.LAST_SELECTED_WAREHOUSE.set(mTfWarehouse.getCDS());

                    refreshNewBillSequence();
                }
            }

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                // Pressing the search button as the dialog opens runs search with the current
                // keyword, initially empty, so the full list appears.
                tfWarehouse.performButtonClick();
            }

            // An empty keyword lists every warehouse; otherwise a case-sensitive contains match
            // runs on code or name. The focus is dropped afterwards so the results are not
            // covered.
            private void search(UsListView lv, String keyword) {
                lv.clear();
                if (keyword.isEmpty()) {
                    for (CDS cds : mWarehouseList) {
                        Row row = lv.newRow();
                        row.cell(DefHeader.CD_WAREHOUSE).setText(cds.getCode());
                        row.cell(DefHeader.DS_WAREHOUSE).setText(cds.getDisplay());
                        row.setTag(row);
                    }

                } else {
                    for (CDS cds : mWarehouseList.findAll(it -> it.getCode().contains(keyword) || it.getDisplay()
                                                                                                    .contains(keyword)
                    )) {
                        Row row = lv.newRow();
                        row.cell(DefHeader.CD_WAREHOUSE).setText(cds.getCode());
                        row.cell(DefHeader.DS_WAREHOUSE).setText(cds.getDisplay());
                        row.setTag(row);
                    }
                }
                if (tfWarehouse.isFocused()) {
                    tfWarehouse.clearFocus();
                }

                lv.notifyDataSetChanged();
            }
        }).setTitle("물류센터 선택").show();
    }

    /**
     * RFID scans are not handled on this screen.
     */
    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    /**
     * Checks in order: empty value, missing warehouse, then a quick local accumulate, and only
     * otherwise a product lookup in the local database.
     */
    @Override
    public void onScannerBarcode(String value) {

        if (value.isEmpty()) {
            toastOrDlgShowWithSound(true, true, false, "스캔된 바코드가 없습니다.");
            return;
        }

        if (mTfWarehouse.getCDS() == null || mTfWarehouse.getText().isEmpty()) {
            toastOrDlgShowWithSound(true, true, false, "물류센터를 선택해주세요.");
            return;
        }

        // Matches an existing line by barcode; with accumulate on, its quantity rises by one
        // without a database lookup.
        Product<Info_DsStyleQty> existsProduct = mProductList.find(Product.Field.CODE, value);

        if (existsProduct != null && mCbAccumulate.isChecked()) {

            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

            existsProduct.qty += 1;

            mListView.displayObject(mProductList);
            mListView.notifyDataSetChanged();
            setCountText();
            return;
        }

        mRxLocalDataManager.getProductByBarcode(value).subscribe(new LocalDbObserver<JsonObject>(root) {
            @Override
            protected void onHandleSuccess(JsonObject data) {

                Product<Info_DsStyleQty> product = new Product<>(data);

                // A match by style+color+size reuses the existing line when accumulate is on, and
                // gives that line the barcode if it had none.
                Product<Info_DsStyleQty> sameProduct = mProductList.find(Product.Field.PRODUCT_CODE,
                                                                         product.style + product.color + product.size
                );

                if (sameProduct != null && mCbAccumulate.isChecked()) {
                    if (sameProduct.sizeCodes() == 0) {
                        sameProduct.addCode(value);
                    }
                    product = sameProduct;
                } else {
                    // A new line takes the current list size as its seq; with 4 lines it gets "4".
                    product.seq = String.valueOf(mProductList.size());
                    product.INFO = new Info_DsStyleQty();
                    product.INFO.TEMP0 = DefRest.getString(data, "DS_HJCODE");
                    product.INFO.DS_STYLE = DefRest.getString(data, "DS_STYLE");
                }

                // These fields are refreshed from the lookup both for a reused line and for a new
                // one.
                product.INFO.TEMP0 = DefRest.getString(data, "DS_HJCODE");
                product.INFO.DS_STYLE = DefRest.getString(data, "DS_STYLE");

                // A blank style means the barcode was not resolved: the fail sound plays and
                // nothing changes.
                boolean isValidate = !StringUtils.isBlank(product.style);

                ScannerHelper.playSound(isValidate ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

                if (isValidate) {

                    // A new line starts from its own qty and a reused line continues from its
                    // current count; either way it goes up by one.
                    product.qty++;

                    // A reused line already holds a code, so only its quantity changes and it is
                    // not added a second time.
                    if (product.getCodes().size() == 0) {   // 바코드가 없는 신규 상품만 목록에 추가
                        product.addCode(value);
                        mProductList.add(0, product);
                    }

                    mListView.displayObject(mProductList);
                    mListView.notifyDataSetChanged();
                    setCountText();

                }
            }
        });

    }

    @Override
    public void setWorkNameText(String name){
        // Stores the work title handed in through the helper interface; getWorkNameText returns it
        // unchanged.
        mWorkTitleText = name;
    }

    @Override
    public String getWorkNameText(){
        return mWorkTitleText;
    }

    @Override
    public Collection getCollection() {
        // Exposes the live product list, not a copy.
        return mProductList;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // True collapses the inquiry conditions and false expands them.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Returns early if the views are not bound yet; otherwise it clears the focus of the first
        // focused field and hides the keyboard for the text fields.
        if (mDpWork == null) return;

        if (mDropdownWorkNum.isFocused()) {
            mDropdownWorkNum.clearFocus();
        } else if (mTfRemark.isFocused()) {
            mTfRemark.hideSoftInputAndClearFocus();
        } else if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    public boolean initializeScanner(boolean connected) {

        // Initialises with the project default filter, then turns continuous reading off.
        super.initializeScanner(connected);

        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener()
                                                                                .getDefaultFilter()
        );


        ScannerHelper.SetContinousReading(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hidden recycler is still disposed with the fragment.
        if (mUsRecyclerView != null) mUsRecyclerView.disposeOnFragmentLifeCycle();
    }

    @Override
    public String getBusinessName() {
        // Fixed business key returned for this screen.
        return "ERPWMS_INVENTORY";
    }

    @Override
    public int getWorkNameRes() {
        // Title resource for this work screen.
        return R.string.scanner_option_title_wms_inventory_regist;
    }
}
