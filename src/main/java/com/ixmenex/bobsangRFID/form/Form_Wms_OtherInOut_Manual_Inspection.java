/*
 * Runs a manual inspection screen for miscellaneous goods receipts and deliveries on top of the
 * inherited inspection form. It hides the order field and adds a shop field that is shown only for
 * deliveries. It installs two list adapters, one row per product with quantities and one row per
 * scanned serial, both over the shared mProductList. A search popup lists server bills for a date
 * range and bill number, and choosing one runs applyBill, which fills the shared bill fields
 * (CD_SHOP, DT_INOUT, CD_INOUTBILL) and the product list. trans posts the inspected list and
 * delete sends the stored bill keys, and a successful reply to either resets the form through
 * onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsInOut;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import static com.ixmenex.common.form.DefHeader.CD_BILL;
import static com.ixmenex.common.form.DefHeader.CD_PROD;
import static com.ixmenex.common.form.DefHeader.DS_PROD_INFO;
import static com.ixmenex.common.form.DefHeader.DS_REMARK;
import static com.ixmenex.common.form.DefHeader.DS_SERIAL;
import static com.ixmenex.common.form.DefHeader.DT_BILL;
import static com.ixmenex.common.form.DefHeader.Index;
import static com.ixmenex.common.form.DefHeader.QT;
import static com.ixmenex.common.form.DefHeader.QTY;
import static java.lang.String.format;
import static org.apache.commons.lang3.StringUtils.isBlank;

@Deprecated
@SuppressWarnings("unused")
@LayoutById(R.layout.form_wms_otherinout_manual_inspection)
public class Form_Wms_OtherInOut_Manual_Inspection extends Form_Wms_OtherInOut_Inspection {
    /**
     * Shop picker: trans requires a selection for deliveries and takes CD_SHOP from its code, and
     * the reset clears it.
     */
    @ViewById(R.id.tfShop) private UsTextField mTfShop;

    @Override
    protected void onTouchSubscribeEvent(){
        super.onTouchSubscribeEvent();
        if(mTfShop.isFocused())mTfShop.hideSoftInputAndClearFocus();
    }

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        // Clearing the shop together with the inherited reset stops a shop picked for one bill
        // from carrying over after a reload, transfer or delete.
        mTfShop.setCDS(null);
    }

    @Override
    protected void onAfterViews(View rootView) {
        super.onAfterViews(rootView);
	    mTfOrder.setVisibility(View.GONE);
	    // The right icon opens a shop-type customer search, and the chosen customer is stored
	    // straight into the field.
	    mTfShop.setOnRightIconClickListener(v -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, cds -> mTfShop.setCDS(cds)));
        mRgTpType.setOnCheckedChangeListener((group, checkedId) -> {
            // Receipts hide the shop field because only deliveries need it, and the target label
            // set here is also used in the bill popup's title.
            boolean isEnter = checkedId == R.id.rb_tp_enter;
            mTfShop.setVisibility(isEnter ? View.GONE : View.VISIBLE);
            mTargetText = getString(isEnter ? R.string.header_qt_preent : R.string.common_delivery);
            setCountText();
        });
        // Fires the listener once for the current selection, so the shop visibility and labels
        // match it before the user changes anything.
        mRgTpType.performCurrentCheckedChange();

        initListView();
        // Starts as a non-RFID bill; applyBill later sets mIsRfidOrder from the loaded bill.
        mIsRfidOrder = false;
	    mIsTargetProdRead = false;
    }

	@Override
	protected void configureBottom() {
		setBottomButtonToClear(() -> mProductList.size() > 0);
		setBottomButton(R.string.btn_search, view -> showInspectedPopup());
		// trans and delete run only after the user confirms in a dialog.
		mBtnTrans = setBottomButton(R.string.btn_trans, view -> UsMaterialDlgSimple.build(root, Form_Wms_OtherInOut_Manual_Inspection.this::trans)
                .setNegativeButton()
				.setTitle(R.string.common_notify)
				.setMsg(R.string.msg_confirm_trans)
				.show());
		mBtnDelete = setBottomButton(R.string.btn_delete, view -> UsMaterialDlgSimple.build(root, Form_Wms_OtherInOut_Manual_Inspection.this::delete)
                .setNegativeButton()
				.setTitle(R.string.common_notify)
				.setMsg(R.string.msg_confim_delete)
				.show());
		setBottomButtonToClose(mProductList);
	}
	/**
	 * Popup for finding a sent bill: the user picks a date range, optionally types a bill number,
	 * runs the search, selects a row and confirms to load that bill through applyBill.
	 */
	private void showInspectedPopup(){
		UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
			UsDatePicker dv;
			UsTextField tfOrder;

			@Override
			public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
				dv = dlg.addView(UsDatePicker.class);
				// Range picking gives the from and to dates that searchBill sends.
				dv.setDayPickCallback(PickType.RANGE_START);
				dv.setTitle(R.string.header_dt_work);
				dv.setTitleWeight(0.2f);

				tfOrder = dlg.addView(UsTextField.class);
				tfOrder.setTitle("전표번호");
				tfOrder.setOriginHint("검색할 전표번호를 입력해주세요.");
				tfOrder.setAllCaps(true);
				tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
				tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
				// The search icon and the Enter key both run the same search.
				tfOrder.setOnRightIconClickListener(v -> searchBill(listView));
				tfOrder.setOnKeyEnterDownListener(text -> searchBill(listView));

				listView.setAdapter(adapter -> adapter.addHeader(DT_BILL, Properties.build().setTitleRes(R.string.header_dt_work))
						.addHeader(CD_BILL, Properties.build().setTitleRes(R.string.common_cd_bill).setWidth(170).setGravity(Gravity.CENTER))
						.addHeader(DS_PROD_INFO)
						.addHeader(QT)
						.isHaveFooter(true)
						.isSelectRow(true)
						.setOnRowLongClickListener(row -> {
							// A long press only closes the dialog; loading a bill goes through the
							// positive button.
							dlg.dismiss();
							return true;
						}));
			}

			@Override
			public void onPositiveBtnClick(UsListView listView) {
				// Only the selected row's date and bill code are passed on; applyBill fetches the
				// full bill again from the server.
				Row selectedRow = listView.getSelectedRow();
				if(selectedRow == null)toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
				else applyBill(selectedRow.cell(DT_BILL).getText(), selectedRow.cell(CD_BILL).getText());
			}

			private void searchBill(UsListView listView){
				// Emptying the list first keeps earlier results from mixing with the new ones.
				listView.clear();
				// "1" means receipt and "2" means delivery, the same codes that applyBill and
				// trans send.
				mRxDataManager.wms_otherInOut_billList(mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2", dv.getFromDateText(), dv.getToDateText(), tfOrder.getText())
					.subscribe(new NetworkObserver<JsonArray>(root){
						@Override
						protected void onHandleSuccess(JsonArray array) {
							for(JsonElement element : array) {
								Row row = listView.newRow();
								row.cell(DT_BILL).setText(element, "DT_INOUT");
								row.cell(CD_BILL).setText(element, "CD_INOUTBILL");
								row.cell(DS_PROD_INFO).setText(element, "DS_PRODUCT");
								row.cell(QT).setIntText(DefRest.getInt(element, "QTY"));
								// The raw JSON element is kept as the row tag.
								row.setTag(element);
							}
							listView.notifyDataSetChanged();
						}
					});
			}
		}).setTitle(format("기타%s 전송 리스트", mTargetText)).show();
	}
	@Override
	protected void setCountText() {
		// Adds up qty over all products, so products with qty 3 and 5 show "8 pcs".
		mCountTextView.setText(format("%s: %s pcs", getString(R.string.common_insped), DefCommon.formatDecimal(mProductList.sum(product -> product.qty))));
	}
	@Override
    protected void initListView() {
        // Style adapter: one row per product, showing its code and inspected quantity.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Integer>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(Index)
                        .addHeader(CD_PROD, Properties.build().setWidth(190))
                        .addHeader(QTY, Properties.build().setTitleRes(R.string.header_qt_insp).setWidth(45))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            Product<Integer> tag = (Product<Integer>)row.getTag();
                            UsCommon.showProductModifyPopup(root, tag, tag.qty, (qty, info) -> {
                                tag.qty = qty;
                                // A product with no quantity and no target (INFO 0) is dropped,
                                // while one with a target stays listed at qty 0 so it can still be
                                // compared with its target.
                                if(tag.qty == 0 && tag.INFO == 0){
                                    mProductList.remove(tag);
                                    mListView.reDraw();
                                }else{
                                    mListView.displayObject(tag);
                                }
                                setCountText();
                            },() -> {
                                UsMaterialDlgSimple.build(root, () -> {
                                    // Deleting a line that has a target only zeroes its qty and
                                    // clears its codes, keeping the row; a line without a target
                                    // is removed from the list.
                                    if(tag.INFO > 0) {
	                                    tag.qty = 0;
	                                    tag.getCodes().clear();
                                    }
                                    else mProductList.remove(tag);
                                    adapter.notifyDataSetChanged();
                                    mListView.reDraw();
                                    setCountText();
                                }).setMsg(R.string.msg_confirm_delete_selected_line)
                                  .setPositiveButtonListener(R.string.common_delete)
                                  .setNegativeButton()
                                  .show();
                            });
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Integer> product){
                Row row = adapter.row(product);
                // Products already shown reuse their row and only the quantity cell is refreshed.
                if(row == null){
                    row = adapter.newRow();
                    row.cell(CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(product);
                }
                row.cell(QTY).setIntText(product.qty);
                // The first product displayed locks the form components; the type group's enabled
                // state shows whether that has already happened.
                if(mRgTpType.isEnabled())lockComponents(true);
            }
        });
        // RFID adapter: one row per scanned code rather than per product.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Integer>(mProductList) {
	        @Override
	        public void onInitialize(UsListAdapter adapter) {
		        adapter.addHeader(Index)
				        .addHeader(DS_SERIAL, Properties.build().setGravity(Gravity.CENTER).setWidth(200))
				        .setOnRowLongClickListener(row -> {
					        adapter.setSelectedRow(row);
					        return true;
				        });
	        }

	        @Override
	        public void displayProduct(UsListAdapter adapter, Product<Integer> product) {
		        for(String code : product.getCodes()) {
			        // Rows are keyed by code, so calling displayProduct again adds only the new
			        // codes.
			        if(adapter.row(code) == null) {
				        Row row = adapter.newRow();
				        row.cell(DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
				        row.setTag(code);
			        }
		        }
                if(mRgTpType.isEnabled())lockComponents(true);
	        }
        });
    }
    private void applyBill(String dtBill, String cdBill){
        // If work is in progress, the user must confirm a reset first; the method then calls
        // itself with the same bill.
        if(mProductList.size() > 0){
           toastOrDlgShowWithSound(false, true, "작업중인 데이터가 있습니다.\n초기화 후 조회하시겠습니까?", () -> {
               onCustomerDepartChanged();
               applyBill(dtBill, cdBill);
           });
        }else {
            mRxDataManager.wms_otherInOut_bill(mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2", dtBill, cdBill)
                    .subscribe(new NetworkObserver<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>(root) {
                        @Override
                        protected void onHandleSuccess(WmsInOut<UsList<Scs<Info_ListQty<String>>>> object) {
                            // True only when find returns no line with YN_RFID false.
                            mIsRfidOrder = object.INFO.find(scs -> !scs.INFO.YN_RFID) == null;
                            // These keys are kept for delete, which sends them back.
                            CD_SHOP = object.CD_SHOP;
                            DT_INOUT = object.DT_INOUT;
                            CD_INOUTBILL = object.CD_INOUTBILL;
                            mTfWaybill.setText(object.NO_WAYBILL);
                            mTfRemark.setText(object.DS_REMARK);
                            applyProducts(object);
                        }
                    });
        }
    }
    protected void trans(){
		String cdShop = "";
    	// Checks run in order: no inspected quantity first, then a delivery without a shop. A
    	// blank message means both passed.
    	String msg = mProductList.sum(item -> item.qty) == 0 ? "검수된 상품이 없습니다." :
		             mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mTfShop.getCDS() == null ? "출고 시 매장이 선택되어야 합니다." : "";
		if(!isBlank(msg)) toastOrDlgShowWithSound(true, true, true, msg);
		else{
			WmsInOut<UsList<Scs<Info_ListQty<String>>>> out = new WmsInOut<>();
			// The inout date is the end date of the work date picker.
			out.DT_INOUT = mDvWork.getToDateText();
			out.NO_WAYBILL = mTfWaybill.getText();
			// No order is linked in this flow, so the order fields and status go out empty.
			out.DT_ORDER = "";
			out.CD_ORDER = "";
			out.TP_INOUT = mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2";
			out.TP_INOUTSTATUS = "";
			out.TP_GUBUN = "2";
			// Receipts have no shop selected, so they send the empty cdShop.
			out.CD_SHOP = mTfShop.getCDS() != null ? mTfShop.getCDS().getCode() : cdShop;
			out.DS_REMARK = mTfRemark.getText();
			out.INFO = new UsList<>();

			for(Product<Integer> product : mProductList){
				Scs<Info_ListQty<String>> scs = new Scs<>(product.style, product.color, product.size, new Info_ListQty<>());
				// 32-character codes are RFID serials
				scs.INFO.YN_RFID = new UsList<>(product.getCodes()).find(code -> code.length() == 32) != null;
				// QT_TARGET carries the product's INFO value, which is its target quantity from a
				// loaded bill.
				scs.INFO.QT_TARGET = product.INFO;
				scs.INFO.QTY = product.qty;
                scs.INFO.LIST.addAll(product.getCodes());
                out.INFO.add(scs);
			}
			mRxDataManager.wms_otherInOut_postTrans(out)
					.subscribe(new NetworkObserver<Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>>(root) {
						@Override
						protected void onHandleSuccess(Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>> apply) {
							// The failure sound plays whenever YN_APPLY is false, before the
							// server message is shown.
							ScannerHelper.playSound(!apply.YN_APPLY ? SoundHelper.Type.FAIL : SoundHelper.Type.SUCCESS);
							if(!apply.YN_APPLY){
								toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
								// On failure, the server's DS_MSG is shown in one wide
								// error-coloured row, and the popup has no negative button.
								UsDlgListView.build(root, (dlg, listView) -> {
									listView.setAdapter(adapter -> adapter.addHeader(DS_REMARK, Properties.build().setWidth(550)));
									Row row = listView.newRow();
									row.cell(DS_REMARK).setText(apply.DS_MSG);
									row.setErrorBackgroundColor();
									listView.notifyDataSetChanged();
								})
								.setTitle(R.string.dlg_title_trans_result)
								.removeNegativeButton()
								.show();
							}else {
								toastOrDlgShowWithSound(false, true, apply.DS_MSG);
								// A successful transfer clears the form for the next job.
								onCustomerDepartChanged();
							}
						}
					});
		}
    }
	@Override
    protected void delete(){
        // Delete runs only when the total inspected quantity is above zero, the same check trans
        // makes.
        String msg = (mProductList.sum(product -> product.qty) == 0) ? "검수된 상품이 없습니다." : "";
        if(!isBlank(msg)){
            toastOrDlgShowWithSound(true, true, true, msg);
        }else{
            WmsInOut<Boolean> out = new WmsInOut<>();
            // The bill keys come from applyBill; DT_ORDER and CD_ORDER are inherited fields that
            // this class never sets.
            out.DT_INOUT = DT_INOUT;
            out.CD_INOUTBILL = CD_INOUTBILL;
            out.DT_ORDER = DT_ORDER;
            out.CD_ORDER = CD_ORDER;
            out.CD_SHOP = CD_SHOP;

            mRxDataManager.wms_otherInOut_delete(out).subscribe(new NetworkObserver<Info_Apply<Boolean>>(root){
                @Override
                protected void onHandleSuccess(Info_Apply<Boolean> apply) {
                    // A null reply plays the failure sound and then ends the handler without a
                    // message.
                    ScannerHelper.playSound((apply!=null&&apply.YN_APPLY) ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                    if(apply==null) return;
                    toastOrDlgShowWithSound(false, !apply.YN_APPLY, apply.DS_MSG);
                    if(apply.YN_APPLY){
                        onCustomerDepartChanged();
                    }
                }
            });
        }
    }
    @Override
    protected boolean checkScan(String barcode) { return true; }
}
