/*
 * Runs a packing-and-shipping screen that groups scanned RFID tags into one box by style, color
 * and size, then sends the box to the server. The screen starts in barcode mode. A scanned box
 * barcode, or a box picked in the search dialog, loads that box's lines through getBoxDetail,
 * which then switches the scanner to RFID mode. Each accepted tag passes through
 * onBeforeRfidCodeValidate and onPassScannerRfidCode into mProductList, the single list shared by
 * the recycler view, the count text, getCollection and the transmit payload. The flag mIsTrans
 * blocks scanning, removal, clearing and re-sending, and a successful trans or delete resets the
 * screen through onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Factory.PackingBill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 포장출고 / 네이처
 */

@LayoutById(R.layout.form_fact_packing_regist_thenature)
public class Form_Fact_Packing_Regist_TheNature extends AbstAnnotationSubMenuFragment {

    /**
     * Bill date. It is locked once the first tag is accepted or a box is loaded, and its text
     * becomes DT_BILL on transmit and the date key on delete.
     */
    @ViewById(R.id.datePicker) UsDatePicker mDpDate;
    /**
     * Box number. Tag reads are refused while it is blank, it is sent as CD_BILL on transmit, and
     * it is the box key on delete.
     */
    @ViewById(R.id.tfBoxNumber) UsTextField mTfBoxNumber;
    /**
     * Bottom transmit button, assigned in onAfterViews. It stays disabled while the scanner reads
     * and while mIsTrans is true.
     */
    Button mBtnTrans;
    private Button mBtnDelete;
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
    /**
     * Expandable list of grouped products whose data source is mProductList, so every change to
     * that list is followed by a notify call on this view.
     */
    @ViewById(R.id.usRecyclerView) UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
    @ViewById(R.id.emptyView) private View mRecyclerEmptyView;
    @ViewById(R.id.countTextView) private UsCountTextView mCountTextView;

    /**
     * Holds one entry per distinct style, color and size. qty counts the tags held in that entry's
     * codes, and INFO.QT_TARGET holds the scheduled quantity from the server, which is zero for
     * entries created only by scanning.
     */
    ProductList<Info_DsStyleQty> mProductList = new ProductList<>();
    /**
     * Set to true when a loaded box comes back with at least one tag code. It is reset only by
     * onCustomerDepartChanged or by a new getBoxDetail.
     */
    boolean mIsTrans = false;

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // The panel collapses when contract is true and expands otherwise.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Opts this screen into the RFID code check table that deleteCheckRfidCodeTable and
     * initialCheckRfidCodeTable below keep in step with mProductList.
     */
    @Override
    protected boolean useCheckRfidCodeTable(){
        return true;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        // The scanner uses the menu option and the project default filter, and continuous reading
        // keeps tags arriving until the scanner is stopped.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    public void onScannerStart() {
        // RFID 읽기 시작할 때
        super.onScannerStart();
        // Both buttons are disabled while reading, so the list cannot be sent or deleted in the
        // middle of a scan.
        mBtnTrans.setEnabled(false);
        mBtnDelete.setEnabled(false);
    }

    @Override
    public void onScannerStop() {
        super.onScannerStop();
        // RFID 읽기 멈출 때
        if(mIsTrans == false) {
            // Transmit comes back only for a box not yet sent, while delete is re-enabled in both
            // cases.
            mBtnTrans.setEnabled(true);
        }
        mBtnDelete.setEnabled(true);
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // 읽은 자료가 RFID 형식오류 인경우 : return false
        // 읽은것이 이미 등록된 자료인 경우 : return false
        if(StringUtils.isBlank(mTfBoxNumber.getText())){
            // A tag has nowhere to go until a box number exists, so reading is stopped instead of
            // rejecting tags one at a time.
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, R.string.msg_plz_scan_box_number);
            return false;
        }

        if(mIsTrans) {
            // A box that was already sent takes no new tags, and the scanner is stopped so the
            // message shows only once.
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, false, R.string.msg_already_transed_box);
            return false;
        }

        // Only codes exactly 32 characters long go on to lookup. Any other length is dropped
        // without a message or a stop.
        return (rfidCodeScanned.length() == 32) ? true : false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // A null product from the lookup is ignored, so nothing is counted and no sound plays.
        if(rfidProduct == null) { return; }
        // The date locks on the first accepted tag, so the bill date cannot change under scanned
        // data.
        if(mDpDate.isEnabled()) { mDpDate.setEnabled(false); }

        // Products are matched on style, color and size only. Degree is not part of the key.
        Product findProduct = mProductList.find(p -> StringUtils.equals(p.style, rfidProduct.style) && StringUtils.equals(p.color, rfidProduct.color) && StringUtils.equals(p.size, rfidProduct.size));
        if(findProduct == null) {
            // Example: the first tag for style A, color B, size M creates an entry with qty 0, and
            // the increment makes it 1. A second tag with the same key takes the else branch and
            // makes it 2.
            findProduct = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            findProduct.INFO = new Info_DsStyleQty();
            findProduct.setDataBindingHelper(mDataBindingHelper);
            findProduct.qty ++;
            findProduct.addCode(rfidCodeScanned);

            mProductList.add(findProduct);
            mUsRecyclerView.notifyItemInserted(findProduct);
        } else {
            findProduct.qty ++;
            findProduct.addCode(rfidCodeScanned);

            // Only the changed row is redrawn. The new-entry branch uses an insert notify, which
            // keeps the recycler aligned with mProductList.
            mUsRecyclerView.notifyItemChanged(findProduct);
        }

        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
        setCountText();
    }

    /**
     * Resets the screen for a new box. It is called after a successful transmit or delete, as well
     * as on a customer or department change.
     */
    @Override
    public void onCustomerDepartChanged() {
        // Guards against a call that arrives before onAfterViews has bound the views.
        if(mDpDate == null) { return; }
        mIsTrans = false;
        mDpDate.setToday();
        mDpDate.setEnabled(true);
        mTfBoxNumber.setText("");
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mProductList.clear();
        mUsRecyclerView.clear();
        // The count is written as zero directly, matching the list that was just cleared.
        mCountTextView.setText(String.format(root.getString(R.string.common_performance2) + ": %s", 0));
        ScannerHelper.Clear();
        // Clears the local tag table, so codes from the previous box no longer count as already
        // read.
        deleteCheckRfidCodeTable();

        // Switches back to barcode mode so the next scan is read as a box number.
        if(ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }

    }

    @Override
    protected void onTouchSubscribeEvent() {
        if(mDpDate == null) { return; }

        // A touch elsewhere closes the keyboard of the box field.
        if(mTfBoxNumber.isFocused()) {
            mTfBoxNumber.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {

        // Returns the live product list, not a copy.
        return mProductList;
    }

    protected void restoreState(JsonObject savedState) {}

    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void onAfterViews(View v) {

        // On the two listed device models below Android R, a notice is shown, and its action
        // replaces this screen with the initial fragment.
        if(StringUtils.equalsAny(Build.MODEL, "C72", "CK-C72")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            UsMaterialDlgSimple.build(root, () -> {
                root.replaceInitFragment();
            }).setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_unsupported_android_version).show();
        }

        // The clear button is offered only while the list has entries.
        setBottomButtonToClear(() -> { return mProductList.size() > 0; });
        // Transmit and delete both ask for confirmation before calling trans or delete.
        mBtnTrans = setBottomButton(R.string.btn_trans, button -> {
            UsMaterialDlgSimple.build(root, () -> trans())
                               .setNegativeButton()
                               .setTitle(R.string.common_notify)
                               .setMsg(R.string.msg_confirm_trans)
                               .show();
        });
        mBtnDelete = setBottomButton(R.string.btn_delete, button -> {
            UsMaterialDlgSimple.build(root, () -> delete())
                               .setNegativeButton()
                               .setTitle(R.string.common_notify)
                               .setMsg(R.string.msg_confim_delete)
                               .show();
        });
        setBottomButtonToClose(mProductList);

        setScannerStatusView(mCountTextView);
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text(root.getString(R.string.common_qty_clear));
        // The initial count is the sum of qty over all products, formatted by DefCommon.
        mCountTextView.setText(String.format(root.getString(R.string.common_performance2) + ": %s", DefCommon.formatDecimal(mProductList.sum(p -> p.qty))));
        mCountTextView.setOnBtn2ClickListener(button -> {
            new UsMaterialDlgSimple(root, () -> {
                if(!mIsTrans) {
                    // Entries with a nonzero target keep their place with qty and codes reset, so
                    // the target stays visible. Entries without a target exist only because of
                    // scanning and are removed through the iterator.
                    mProductList.forEachIterator((iterator, o) -> {
                        if (o.INFO != null && o.INFO.QT_TARGET != 0) {
                            o.qty = 0;
                            o.getCodes().clear();
                        } else {
                            iterator.remove();
                        }
                    });

                    // Empties the local tag table so the same tags can be read again after the
                    // clear.
                    deleteCheckRfidCodeTable();
                    mUsRecyclerView.notifyDataSetChanged();

                    setCountText();
                } else {
                    // A sent box cannot be cleared.
                    toastOrDlgShowWithSound(true, false, R.string.msg_already_transed_box);
                }
            }).setNegativeButton()
               .setTitle(R.string.text_notice)
               .setMsg(R.string.msg_confirm_insp_all_clear)
               .show();
        });

        // Right swipe exposes the remove action that the swipe listener below handles.
        mUsRecyclerView.useRightSwipeGesture(true);
        mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
                       .setAdapterItem(R.layout.recycler_qty_modifiable_expendable_header_item,
                               this,
                               new UsList(),
                               new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>() {
            @Override
            public void addViewsInSubRoot(Context context, ViewGroup subRoot) {
                // Each expanded row holds a 120dp list of the tag codes carried by that product.
                UsListView usListView = new UsListView(root);
                usListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DefCommon.dpToPx(root, 120)));
                usListView.setAdapter(subRoot, new UsListView.OnAdapterInitialize<Product<Info_DsStyleQty>>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        adapter.addHeader(DefHeader.NO_SEQ)
                               .addHeader(DefHeader.DS_SERIAL);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, Product<Info_DsStyleQty> product) {
                        // Rows are numbered from 1 in the order the codes were added. The serial
                        // column joins the literal prefix with style, color, size and the serial
                        // field decoded from the tag code.
                        int i = 1;
                        for(String rfidCode : product.getCodes()) {
                            Row row = usListView.newRow();
                            String serialNo = CompanyUtils.TheNature.getInstance().decodeNature(Product.Field.SERIAL, rfidCode);

                            row.cell(DefHeader.NO_SEQ).setText(String.valueOf(i++));
                            row.cell(DefHeader.DS_SERIAL).setText("NG" + product.style + product.color + product.size + serialNo);
                        }
                    }
                });
                
                usListView.useRecyclerRowInside(true);
                subRoot.addView(usListView);
                // The list view is stored as the tag of subRoot, so onBindViewDisplaySubView can
                // find it and refill it when the row is rebound.
                subRoot.setTag(usListView);
            }

            @Override
            public void onBindViewDisplaySubView(ViewGroup subRoot, Product<Info_DsStyleQty> item) {
                UsListView subView = (UsListView) subRoot.getTag();
                if(subView != null) {
                    // Clears the list before redisplaying it, so a recycled row does not keep the
                    // previous product's codes.
                    subView.clear();
                    subView.displayObject(item);
                }
            }

            @Override
            public Integer[] getTouchableViewIds() {
                // Inside the row, only the read-quantity view takes touches.
                return new Integer[]{R.id.readQty};
            }
        })
                       .useRemoveButton(true)
                       .useModifyButton(false)
                       .useClearAllButton(false)
                       .setDataSource(mProductList);
        mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>() {
            @Override
            public void onRemove(Product<Info_DsStyleQty> removeItem, int position) {
                // Removal is refused for a sent box.
                if(mIsTrans) {
                    toastOrDlgShowWithSound(true, false, R.string.msg_already_transed_box);
                    return;
                }

                if(removeItem != null) {
                    // Builds one local-table entry per code of the removed product, so exactly
                    // those tags can be read again. Blank key parts are stored as "X".
                    List<ReadRfidUid> localCheckRfids = new ArrayList<>();
                    for(String rfidCode : mProductList.find(p -> StringUtils.equals(p.style, removeItem.style) && StringUtils.equals(p.color, removeItem.color) && StringUtils.equals(p.size, removeItem.size)).getCodes()) {
                        ReadRfidUid localCheckRfid = new ReadRfidUid();
                        localCheckRfid.CD_WORK = Form_Fact_Packing_Regist_TheNature.this.getClass().getSimpleName();
                        localCheckRfid.CD_STYLE = StringUtils.isBlank(removeItem.style) ? "X" : removeItem.style;
                        localCheckRfid.DS_DEGREE = StringUtils.isBlank(removeItem.degree) ? "X" : removeItem.degree;
                        localCheckRfid.CD_COLOR = StringUtils.isBlank(removeItem.color) ? "X" : removeItem.color;
                        localCheckRfid.CD_SIZE = StringUtils.isBlank(removeItem.size) ? "X" : removeItem.size;
                        localCheckRfid.CD_RFIDUID = rfidCode;
                        localCheckRfids.add(localCheckRfid);
                    }

                    Form_Fact_Packing_Regist_TheNature.this.deleteCheckRfidCodeTable(localCheckRfids);
                    // Entries with a target of at least 1 stay with qty 0, and the others are
                    // dropped. In both cases the codes are cleared only after the table entries
                    // above were built from them.
                    if(removeItem.INFO != null && removeItem.INFO.QT_TARGET >= 1) {
                        removeItem.qty = 0;
                        mUsRecyclerView.notifyItemChanged(position);
                    } else {
                        mProductList.remove(removeItem);
                        mUsRecyclerView.notifyItemRemoved(position);
                    }
                    removeItem.getCodes().clear();

                    setCountText();
                }
            }
        });

        // The screen opens in barcode mode, waiting for a box number.
        if(ScannerHelper.getMode() == MODE.RFID) {
            ScannerHelper.SetMode(MODE.BARCODE);
        }


        /****BARCODE 클릭 시 작업자료 echo****/
        mTfBoxNumber.setOnRightIconClickListener(icon -> {
            // Loading another box replaces the work on screen, so the user confirms first when the
            // list has entries.
            if(mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> searchBox())
                                   .setMsg(R.string.msg_working_data_exist_confirm_search2)
                                   .setTitle(R.string.text_notice)
                                   .setNegativeButton()
                                   .show();
            } else {
                searchBox();
            }

        });
    }

    /**
     * Shared count refresh that sums qty across mProductList; for example, entries of 3 and 2 show
     * 5.
     */
    final void setCountText() {
        mCountTextView.setText(String.format(root.getString(R.string.common_performance2) + ": %s", DefCommon.formatDecimal(mProductList.sum(p -> p.qty))));
    }


    /**
     * Supplies the target text, read text and background color of each recycler row from its
     * product.
     */
    protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>() {
        @Override public String getTargetQty(Product<Info_DsStyleQty> product) {
            return root.getString(R.string.common_qt_config) + " : " + DefCommon.formatDecimal(product.INFO.QT_TARGET);
        }

        @Override
        public String getReadQty(Product<Info_DsStyleQty> product) {
            return root.getString(R.string.common_performance2) + " : " + DefCommon.formatDecimal(product.qty);
        }

        @Override
        public int getRowBackgroundColor(Product<Info_DsStyleQty> product) {
            int regularBgColor = root.getResources().getColor(R.color.listview_background_color);
            // Rows without a target get the error color, which is the same case that validateTrans
            // reports as unscheduled.
            return (product.INFO == null || product.INFO.QT_TARGET == 0) ? root.getResources().getColor(R.color.listview_row_error_color) : regularBgColor;
        }
    };

    /**
     * The checks run in order, and only the first failure is shown.
     */
    private boolean validateTrans() {
        String validateMessage = "";

        // A list where every entry has qty 0, for example after a quantity clear, counts as no
        // work.
        if(mProductList.size() == 0 || mProductList.find(p -> p.qty > 0) == null) {
            validateMessage = root.getString(R.string.msg_no_work);
        } else if(StringUtils.isBlank(mTfBoxNumber.getText())) {
            validateMessage = root.getString(R.string.msg_please_scan_box_barcode);
        } else if(mProductList.find(p -> p.INFO.QT_TARGET == 0) != null) {
            validateMessage = root.getString(R.string.msg_unscheduled_products);
        } else if(mProductList.find(p -> p.qty != p.INFO.QT_TARGET) != null) {
            validateMessage = root.getString(R.string.msg_config_qty_differ_performance_qty);
        }

        if(!StringUtils.isBlank(validateMessage)) {
            toastOrDlgShowWithSound(true, true, validateMessage);
            return false;
        }

        return true;
    }

    private void trans() {
        // Nothing is sent unless validateTrans passes.
        if(!validateTrans()) { return; }

        // The payload nests one entry per product with its style, color and size, and each entry
        // holds that product's tag codes as a list of uid entries.
        PackingBill<UsList<Scs<UsList<Uid<String>>>>> packingBill = new PackingBill<>();
        packingBill.DT_BILL = mDpDate.getDateText();
        packingBill.CD_BILL = mTfBoxNumber.getText();
        // TP_ASSORT is taken from the first product only.
        packingBill.TP_ASSORT = mProductList.get(0).INFO.TEMP0;
        packingBill.QTY = mProductList.sizeOfQty();
        packingBill.INFO = new UsList<>(scsList -> { for(Product<Info_DsStyleQty> p : mProductList) {
                Scs<UsList<Uid<String>>> scs = new Scs<>();
                scs.CD_STYLE = p.style;
                scs.CD_COLOR = p.color;
                scs.CD_SIZE = p.size;
                scs.INFO = new UsList<>(uidList -> { for(String code : p.getCodes()) {
                        Uid<String> uid = new Uid<>();
                        uid.CD_UID = code;
                        uidList.add(uid);
                }});

                scsList.add(scs);
        }});

        mRxDataManager.fact_packing_postTrans(packingBill)
                      .subscribe(new NetworkObserver<PackingBill<Info_Apply<String>>>(root) {
                          @Override
                          protected void onHandleSuccess(PackingBill<Info_Apply<String>> object) {
                              // YN_APPLY true resets the screen for the next box. Otherwise the
                              // server's DS_MSG is shown and the list stays as it is.
                              if(object.INFO.YN_APPLY) {
                                 toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
                                 onCustomerDepartChanged();
                              } else {
                                  toastOrDlgShowWithSound(true, true, object.INFO.DS_MSG);
                              }
                          }
                      });
    }

    private void delete() {
        // Delete is refused when nothing is loaded. Otherwise the request uses the current date
        // and box number text.
        if(mProductList.size() == 0) {
            toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
            return;
        }

        mRxDataManager.fact_packing_deleteBox(mDpDate.getDateText(), mTfBoxNumber.getText())
          .subscribe(new NetworkObserver<Info_Apply<String>>(root) {
              @Override
              protected void onHandleSuccess(Info_Apply<String> object) {
                  if(object.YN_APPLY) {
                      toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                      onCustomerDepartChanged();
                  } else {
                      toastOrDlgShowWithSound(true, true, object.DS_MSG);
                  }
              }
          });
    }

    @Override
    public void onScannerBarcode(String barcodeCode) {
        // Blank barcodes stop here with a message.
        if(!scanCheck(barcodeCode)) { return; }
        if(mProductList.size() > 0) {
            // A scanned barcode is taken as a box number and loaded with an empty work date, after
            // confirmation if work is already on screen.
            UsMaterialDlgSimple.build(root, () -> getBoxDetail(barcodeCode, ""))
                               .setMsg(R.string.msg_working_data_exist_confirm_search2)
                               .setTitle(R.string.text_notice)
                               .setNegativeButton()
                               .show();
        } else {
            getBoxDetail(barcodeCode, "");
        }
    }

    private void searchBox() {

        // Box search dialog. A date range and an optional box number filter the server list, and
        // the confirmed row loads that box.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker datePicker;
            UsTextField tfBoxNum;

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {


                datePicker = dialog.addView(UsDatePicker.class);
                datePicker.setTitle(R.string.common_dt_packing);
                datePicker.setTitleWeight(0.2f);
                datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
                // Picking a new range reruns the search at once.
                datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) ->
                        search(listView));

                tfBoxNum = dialog.addView(UsTextField.class);
                tfBoxNum.setOriginHint(root.getString(R.string.msg_please_enter_box_number_search));
                tfBoxNum.setTitle(root.getString(R.string.header_cd_boxno));
                tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
                tfBoxNum.setAllCaps(true);
                // The search icon, the Enter key, and the next or done action on the box field all
                // rerun the search.
                tfBoxNum.setOnRightIconClickListener(v -> search(listView));
                tfBoxNum.setOnKeyEnterDownListener(s -> search(listView));
                tfBoxNum.setOnEditorNextDoneActionListener(() -> search(listView));

                listView.setAdapter(adapter -> adapter.addHeader(
                                                             DefHeader.DT_WORK, Properties.build()
                                                                                          .setTitleRes(R.string.common_dt_packing)
                                                                                          .setWidth(80)
                                                      )
                                                      .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(140))
                                                      .addHeader(DefHeader.QT_TARGET)
                                                      .addHeader(DefHeader.QT_INSP)
                                                      .isSelectRow(true)
                                                      .isHaveFooter(true));

                // Fills the list once as soon as the dialog opens.
                search(listView);
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                Row row = listView.getSelectedRow();
                if(row == null) {
                    toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                    return;
                }

                // Passes on the selected row's box number and date, where the date column holds
                // DT_BILL from the search result.
                String boxNum = row.cell(DefHeader.DS_BOXNUM).getText();
                String workDate = row.cell(DefHeader.DT_WORK).getText();
                getBoxDetail(boxNum, workDate);
            }

            private void search(UsListView listView) {
                // Empties the list before the request, so results from earlier searches are not
                // mixed in.
                listView.clear();
                mRxDataManager.fact_packing_searchBoxList(datePicker.getFromDateText(), datePicker.getToDateText(), tfBoxNum.getText())
                              .subscribe(new NetworkObserver<JsonArray>(root) {
                                  @Override
                                  protected void onHandleSuccess(JsonArray object) {
                                      for(JsonElement jsonElement : object) {
                                          Row row = listView.newRow();
                                          row.cell(DefHeader.DT_WORK).setText(DefRest.getString(jsonElement, "DT_BILL"));
                                          row.cell(DefHeader.DS_BOXNUM).setText(DefRest.getString(jsonElement, "CD_BILL"));
                                          row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(jsonElement, "QT_TARGET"));
                                          row.cell(DefHeader.QT_INSP).setIntText(DefRest.getInt(jsonElement, "QTY"));
                                          row.setTag(row);
                                      }

                                      listView.notifyDataSetChanged();
                                  }
                              });

                // The keyboard is closed once a search starts from the box field.
                if(tfBoxNum.isFocused()) { tfBoxNum.hideSoftInputAndClearFocus(); }
            }
        })
          .setTitle(R.string.common_packing_list)
          .show();
    }

    private void getBoxDetail(String boxNumber, String workDate) {
        // Clears the screen state first. mIsTrans goes back to false and is set again only if the
        // reply holds tag codes.
        mProductList.clear();
        mUsRecyclerView.clear();
        mCountTextView.setText(String.format(root.getString(R.string.common_performance2) + ": %s", 0));
        ScannerHelper.Clear();
        mIsTrans = false;

        // The box request runs as the action passed to deleteCheckRfidCodeTableAction, and the
        // local tag table is filled again from the reply.
        deleteCheckRfidCodeTableAction(() -> {
            mRxDataManager.fact_packing_getBoxDetailList(boxNumber, workDate)
                          .subscribe(new NetworkObserver<JsonArray>(root) {
                              @Override
                              protected void onHandleSuccess(JsonArray object) {
                                  // An empty reply means no such box. The screen stays cleared and
                                  // the scanner mode is left unchanged.
                                  if(object == null || object.size() == 0) {
                                      ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                      toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
                                      return;
                                  }
                                  ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                                  List<ReadRfidUid> localCheckRfids = new ArrayList<>();
                                  for(JsonElement jsonElement : object) {
                                      String styleCode = DefRest.getString(jsonElement, "CD_STYLE");
                                      String colorCode = DefRest.getString(jsonElement, "CD_COLOR");
                                      String sizeCode = DefRest.getString(jsonElement, "CD_SIZE");
                                      int perQty = DefRest.getInt(jsonElement, "QTY");

                                      // Rows are merged on style, color and size. Two rows for
                                      // A/B/M with QTY 1 each give one product with qty 2, while
                                      // TP_ASSORT and the target come from the first row.
                                      Product<Info_DsStyleQty> product = mProductList.find(p -> StringUtils.equals(p.style, styleCode) && StringUtils.equals(p.color, colorCode) && StringUtils.equals(p.size, sizeCode));
                                      if(product == null) {
                                          product = new Product<>(styleCode, colorCode, sizeCode);
                                          product.qty = perQty;
                                          product.INFO = new Info_DsStyleQty();
                                          product.INFO.TEMP0 = DefRest.getString(jsonElement, "TP_ASSORT");
                                          product.INFO.QT_TARGET = DefRest.getInt(jsonElement, "QT_TARGET");
                                          product.setDataBindingHelper(mDataBindingHelper);
                                          mProductList.add(product);
                                      } else {
                                          product.qty += perQty;
                                      }

                                      // Any row carrying a tag code marks the box as sent. The
                                      // code is added to the product and to the local check table,
                                      // together with its decoded serial.
                                      String codeStr = DefRest.getString(jsonElement, "CD_RFIDUID");
                                      if(!StringUtils.isBlank(codeStr)) {
                                          if(!mIsTrans) { mIsTrans = true; }

                                          product.addCode(codeStr);
                                          ReadRfidUid localCheckRfid = new ReadRfidUid();
                                          localCheckRfid.CD_WORK = Form_Fact_Packing_Regist_TheNature.class.getSimpleName();
                                          localCheckRfid.CD_RFIDUID = codeStr;
                                          localCheckRfid.CD_STYLE = styleCode;
                                          localCheckRfid.CD_COLOR = colorCode;
                                          localCheckRfid.CD_SIZE = sizeCode;
                                          localCheckRfid.DS_RFIDTID = CompanyUtils.TheNature.getInstance().decodeNature(Product.Field.SERIAL, codeStr);
                                          localCheckRfids.add(localCheckRfid);
                                      }
                                  }
                                  // Loads the local check table with every code of the loaded box.
                                  initialCheckRfidCodeTable(localCheckRfids);

                                  // The date and box number come from the first row of the reply.
                                  JsonElement firstElement = object.get(0);
                                  mDpDate.setDate(DefRest.getString(firstElement, "DT_BILL"));
                                  mTfBoxNumber.setText(DefRest.getString(firstElement, "CD_BILL"));

                                  // Transmit is available only for a box whose reply held no
                                  // codes.
                                  mBtnTrans.setEnabled(!mIsTrans);

                                  mUsRecyclerView.notifyDataSetChanged();
                                  setCountText();
                                  // Locks the date and switches to RFID mode so tags can be read
                                  // into the loaded box.
                                  mDpDate.setEnabled(false);
                                  if(ScannerHelper.getMode() == MODE.BARCODE) {
                                      ScannerHelper.SetMode(MODE.RFID);
                                  }
                              }


                              @Override
                              protected void onHandleError(String errorMessage) {
                                  // A failed request plays the fail sound and shows the error,
                                  // leaving the screen cleared.
                                  ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                  toastOrDlgShowWithSound(true, false, errorMessage);
                              }
                          });
        });

    }

    private boolean scanCheck(String barcodeCode) {
        String errMessage = "";
        // Only blank barcodes are rejected. Any other text passes on as a box number.
        if(StringUtils.isBlank(barcodeCode)) {
            errMessage = root.getString(R.string.msg_no_scanned);
        }

        if(!StringUtils.isBlank(errMessage)) {
            toastOrDlgShowWithSound(true, true, false, errMessage);
            return false;
        }

        return true;
    }
}
