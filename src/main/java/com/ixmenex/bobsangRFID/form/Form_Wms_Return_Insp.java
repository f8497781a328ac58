/*
 * Runs a screen that inspects returned goods against a return bill loaded from the server. A bill
 * number is typed, scanned, or picked from a date-range list, and searchBill then fills
 * mProductList with one row per expected item and switches the scanner to RFID. Barcode and RFID
 * reads raise a row's inspected counts, and swipe actions remove, edit or clear those counts
 * unless the bill was already sent (YN_EXIST). validateSave checks the counts against menu
 * options, save posts the read codes and may resend with a forced-confirm flag, and delete cancels
 * a sent bill. Many branches depend on whether DefSetting.CD_COMPANY equals one hard-coded company
 * code, which changes counting, posting and label printing.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.ScanType;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.Info_WmsReturnQty;
import com.ixmenex.common.model.Wms.WmsReturn;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.printer.LabelParameter;
import com.ixmenex.printer.executer.PrinterExecuter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * The layout and annotated views are bound by annotation. The three bottom buttons are not
 * annotated: they are assigned in onAfterViews and stay null until then, so billClear must not run
 * earlier.
 */
@LayoutById(R.layout.form_wms_return_insp)
public class Form_Wms_Return_Insp extends AbstAnnotationSubMenuFragment {

	/**
	 * Panel that onExpandInquiryCondition collapses or expands.
	 */
	@ViewById(R.id.inquiryCondition)
	protected ConstraintLayout mConditionInquiry;

	/**
	 * Shows total, expected, inspected and error counts written by notifyCount, and also serves as
	 * the scanner status view.
	 */
	@ViewById(R.id.countView)
	protected UsCountView mCountView;

	/**
	 * Holds the current bill number. Empty text means no bill is loaded, and scanCheck and
	 * onScannerBarcode use that to decide whether a scan is a box number or a product.
	 */
	@ViewById(R.id.tfBill)
	protected UsTextField mTfBill;
	/**
	 * Filled by setCDSColon when a bill loads. save and the print button read the second
	 * colon-separated part, so they rely on a bill having been loaded first.
	 */
	@ViewById(R.id.tfShop)
	protected UsTextField mTfShop;
	/**
	 * Visibility, editability and length hint come from the MOB_W0010 option. A barcode scan can
	 * also fill it while it is blank.
	 */
	@ViewById(R.id.tfLocation)
	protected UsTextField mTfLocation;
	/**
	 * Bill date. billClear resets it to today and enables it; a bill that was already sent sets it
	 * to DT_RFID and locks it. Its date text is sent as DT_BILL by save, delete and print.
	 */
	@ViewById(R.id.dv_bill)
	protected UsDatePicker mDvBill;

	/**
	 * Shows the rows of mProductList, each with an expandable list of the codes read for it.
	 */
	@ViewById(R.id.usRecyclerView)
	protected UsRecyclerView<Product<Info_WmsReturnQty>> mUsRecyclerView;

	@ViewById(R.id.emptyView)
	protected View mRecyclerEmptyView;

	/**
	 * Save stays enabled only while the loaded bill is unsent. Delete and print are enabled once
	 * the server reports the bill already exists.
	 */
	protected UsThemedButton mBtnSave;
	protected UsThemedButton mBtnDelete;
	protected UsThemedButton mBtnPrint;

	/**
	 * One entry per style/color/size. getCodes() holds the RFID codes read or loaded; qty and
	 * INFO.QTY count inspected units; INFO.QT_TARGET is the expected return quantity. Rows with
	 * QT_TARGET 0 come only from scanning, not from the bill. The same instance is the recycler
	 * data source and is returned by getCollection.
	 */
	protected ProductList<Info_WmsReturnQty> mProductList = new ProductList<>();
	/**
	 * Header of the loaded bill, or null when none is loaded. When YN_EXIST is true, edits and
	 * scans are refused.
	 */
	protected WmsReturn mWmsReturn;
	/**
	 * Sent as TEMP0 "Y" instead of "C". It becomes true only after the user accepts the
	 * forced-confirm prompt, and billClear resets it.
	 */
	protected boolean isConfirm = false;

	/**
	 * Taken from MOB_W0010 DS_VALUE2. When true, a barcode scan first fills a visible, blank
	 * location field instead of counting a product.
	 */
	protected boolean mIsLocationScanAble = false;

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		// contract true collapses the panel; false expands it.
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// A touch elsewhere drops focus from the bill and shop fields, which also hides the soft
		// keyboard.
		if (mTfBill.isFocused()) {
			mTfBill.hideSoftInputAndClearFocus();
		}
		if (mTfShop.isFocused()) {
			mTfShop.hideSoftInputAndClearFocus();
		}
	}

	@Override
	public Collection getCollection() {
		// Returns the live list, so every later scan or edit is visible through it.
		return mProductList;
	}

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);

		// The scanner uses this menu's option and the project's default filter. Continuous reading
		// is turned on.
		ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
		ScannerHelper.SetContinousReading(true);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the recycler's subscriptions together with the fragment.
		mUsRecyclerView.disposeOnFragmentLifeCycle();
	}

	/**
	 * Returns the screen to the no-bill state. The scanner goes back to barcode mode so the next
	 * scan is taken as a box number. The local RFID check table is not touched here; the callers
	 * clear it.
	 */
	private void billClear(){
		if(ScannerHelper.getMode() == MODE.RFID){
			ScannerHelper.SetMode(MODE.BARCODE);
		}

		mTfShop.setText("");
		mTfBill.setText("");
		mTfLocation.setText("");
		mProductList.clear();
		mUsRecyclerView.clear();
		mCountView.clear();
		mDvBill.setToday();
		mDvBill.setEnabled(true);

		mBtnSave.setEnabled(true);
		mBtnDelete.setEnabled(false);
		mBtnPrint.setEnabled(false);

		// With mWmsReturn null, validateSave fails and the sent-bill guards no longer block
		// editing.
		mWmsReturn = null;
		isConfirm = false;
	}

	@Override
	public void onCustomerDepartChanged() {
		billClear();
		deleteCheckRfidCodeTable();
	}

	@Override
    protected void onAfterViews(View view) {
		// The clear button gets a condition that the list is non-empty.
		setBottomButtonToClear(() -> mProductList.size() > 0);
		// An empty list only shows a toast. Otherwise, after the user confirms, save() runs only
		// when validateSave passes.
		mBtnSave = (UsThemedButton) setBottomButton(R.string.btn_trans, v -> {
			if (mProductList.size() == 0) {
				UsToast.show(root, R.string.msg_no_work);
				return;
			}

			UsMaterialDlgSimple.build(root, () -> {
				if (validateSave()) {
					save();
				}
			})
					.setNegativeButton()
					.setMsg("전송 하시겠습니까?")
					.show();
		});

		// Asks for confirmation, then calls delete().
		mBtnDelete = (UsThemedButton) setBottomButton(R.string.btn_delete, v -> {
			UsMaterialDlgSimple.build(root, this::delete)
					.setNegativeButton()
					.setMsg("전송 취소하시겠습니까?")
					.show();
		});

		// Builds a print bill from what is on screen. A loaded bill and at least one row are
		// required.
		mBtnPrint = (UsThemedButton) setBottomButton(R.string.common_print, v -> {
			if(mWmsReturn == null || mProductList.size() == 0){
				UsToast.show(root, "출력할 데이터가 없습니다.");
				return;
			}

			Bill<ProductList<Info_WmsReturnQty>> form = new Bill<>(new ProductList<>());
			form.DT_BILL = mDvBill.getDateText();
			form.CD_BILL = mTfBill.getText();
			form.CD_TARGET = mTfShop.getText().split(":")[1];
			form.INFO.addAll(mProductList);

			UsMaterialDlgSimple.build(root, () -> {
				printing(form);
			}).setMsg(R.string.msg_confirm_printing_return_data)
					.setNegativeButton()
					.show();
		});

		// The print button is shown only for the hard-coded company code.
		if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
			mBtnPrint.setVisibility(View.VISIBLE);
		}else{
			mBtnPrint.setVisibility(View.GONE);
		}

		setBottomButtonToClose(mProductList);

		// Blank input is ignored. When rows already exist, reSearchBill asks before they are
		// replaced.
		mTfBill.setOnKeyEnterDownListener(billNo -> {
			if (StringUtils.isEmpty(billNo.trim())) return;

			if (mProductList.size() > 0) {
				reSearchBill(billNo);
			} else {
				searchBill(billNo);
			}
		});
		// Opens a dialog listing inspected bills whose dates fall in a chosen range.
		mTfBill.setOnRightIconClickListener(v -> {
			UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
				@Override
				public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
					UsDatePicker dvDlg = dlgListView.addView(UsDatePicker.class);
					// Range picking provides the from and to dates used in the query below.
					dvDlg.setDayPickCallback(PickType.RANGE_START);
					dvDlg.setTitle(R.string.common_inspect_date);
					dvDlg.setTitleWeight(0.2f);
					dvDlg.useSideButton(true);
					dvDlg.setOnButtonClickListener(extraView -> {
						// Each returned bill becomes a row tagged with its Bill, showing expected
						// and inspected quantities.
						mRxDataManager.wms_return_searchBoxList(dvDlg.getFromDateText(), dvDlg.getToDateText())
								.subscribe(new NetworkObserver<UsList<Bill<Info_QtyTarget>>>(root) {
									@Override
									protected void onHandleSuccess(UsList<Bill<Info_QtyTarget>> result) {
										listView.clear();
										for (Bill<Info_QtyTarget> bill : result) {
											Row row = listView.newRow();
											row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
											row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
											row.cell(DefHeader.CD_CUSTOMER).setText(bill.CD_CUSTOMER);
											row.cell(DefHeader.DS_CUSTOMER).setText(bill.DS_CUSTOMER);
											row.cell(DefHeader.QT_TARGET).setIntText(bill.INFO.QT_TARGET);
											row.cell(DefHeader.QTY).setIntText(bill.INFO.QTY);
											row.cell(DefHeader.DS_PROD_INFO).setText(bill.DS_BILL);
											row.setTag(bill);
										}
										listView.notifyDataSetChanged();
									}

									@Override
									protected void onHandleError(String errMsg) {
										super.onHandleError(errMsg);
									}
								});

					});
					listView.setAdapter(adapter -> {
						adapter.addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))
								.addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.common_return_bill).setWidth(145).setGravity(Gravity.CENTER))
								.addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(65))
								.addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name))
								.addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_return))
								.addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))
								.addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER))
								.setOnRowLongClickListener(longClickedRow -> {
									// Long-pressing a row closes the dialog and passes the bill
									// number through onScannerBarcode, so it goes through the same
									// checks as a scanned box.
									dlgListView.dismiss();
									onScannerBarcode(longClickedRow.cell(DefHeader.CD_BILL).getText());
									return true;
								})
								.isSelectRow(true);
					});
				}

				@Override
				public void onPositiveBtnClick(UsListView listView) {
					// Loads the selected bill, asking first when rows already exist.
					Row selectedRow = listView.getSelectedRow();
					if (selectedRow == null) {
						UsToast.show(root, R.string.msg_no_selected);
					} else {
						if (mProductList.size() > 0){
							reSearchBill(selectedRow.cell(DefHeader.CD_BILL).getText());
						} else {
							searchBill(selectedRow.cell(DefHeader.CD_BILL).getText());
						}
					}
				}
			}).setTitle(R.string.dialog_title_search_insped_items).show();
		});
		setScannerStatusView(mCountView);
		/**
		 * RecyclerView
		 */
		mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
				.setAdapterItem(R.layout.recycler_qty_modifiable_expendable_header_item, this, new UsList<>(),
					new UsRecyclerAdapter.SubItemListener<Product<Info_WmsReturnQty>>() {

						// Builds a 120dp list of a row's codes and stores it as the sub root's
						// tag, which is how onBindViewDisplaySubView finds it again.
						@Override
						public void addViewsInSubRoot(Context context, ViewGroup subItemRoot) {
							UsListView usListView = new UsListView(root);
							usListView.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									DefCommon.dpToPx(root, 120)
							));
							usListView.setAdapter(subItemRoot, new UsListView.OnAdapterInitialize<Product<Info_WmsReturnQty>>() {
								@Override
								public void onInitialize(UsListAdapter adapter) {
									adapter.addHeader(DefHeader.Index)
											.addHeader(DefHeader.DS_SERIAL)
											.isSelectRow(true);
								}

								@Override
								public void onNewDisplay(UsListAdapter adapter, Product<Info_WmsReturnQty> parent) {
									// A product whose codes were cleared empties the list instead
									// of adding rows.
									if(adapter.rows().size() > 0 && parent.sizeCodes() == 0){
										adapter.clear();
										adapter.notifyDataSetChanged();
										return;
									}

									for (String code : parent.getCodes()) {
										// Codes starting with "-" are skipped, and a code that
										// already has a row is not added twice. Each row shows
										// only the code's last five characters.
										if(code.startsWith("-") || adapter.row(code) != null) continue;
										Row row = adapter.newRow();
										row.cell(DefHeader.DS_SERIAL).setText(code.substring(code.length() - 5));

										row.setTag(code);
									}
								}
							});
							usListView.useRecyclerRowInside(true);
							subItemRoot.addView(usListView);
							subItemRoot.setTag(usListView);
						}

						@Override
						public void onBindViewDisplaySubView(ViewGroup subItemRoot, Product<Info_WmsReturnQty> parent) {
							// Clearing before display keeps a recycled view from showing another
							// product's codes.
							UsListView usListView = (UsListView) subItemRoot.getTag();
							if (usListView != null) {
								usListView.clear();
								usListView.displayObject(parent);
							}
						}

						@Override
						public Integer[] getTouchableViewIds() {
							return new Integer[] {R.id.readQty};
						}
		})
				.useRemoveButton(true)
				.useModifyButton(true)
				.setDataSource(mProductList);
		// Each swipe action is refused while the loaded bill is marked as sent.
		mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_WmsReturnQty>>() {
			@Override
			public void onRemove(Product<Info_WmsReturnQty> product, int position) {
				// rfidOpt.DS_VALUE1 is read without a null check, so MOB_W0001 must be among the
				// menu options.
				AppMenuOptions rfidOpt = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0001"));
				if(mWmsReturn != null && mWmsReturn.YN_EXIST){
					UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
					return;
				}
				// Manual removal is allowed unless both MOB_W0001 DS_VALUE1 is "Y" and the product
				// is an RFID product.
				if(!StringUtils.equals(rfidOpt.DS_VALUE1, "Y") || !product.INFO.YN_RFID){
					if(product != null){
						List<ReadRfidUid> list = new ArrayList<>();
						// Codes are taken from the swiped row.
						// Each blank field is stored as "X" in the entries passed to
						// deleteCheckRfidCodeTable.
						for(String code : product.getCodes()){
							ReadRfidUid item = new ReadRfidUid();
							item.CD_WORK = Form_Wms_Return_Insp.this.getClass().getSimpleName();
							item.CD_STYLE = StringUtils.isBlank(product.style) ? "X" : product.style;
							item.DS_DEGREE = StringUtils.isBlank(product.degree) ? "X" : product.degree;
							item.CD_COLOR = StringUtils.isBlank(product.color) ? "X" : product.color;
							item.CD_SIZE = StringUtils.isBlank(product.size) ? "X" : product.size;
							item.CD_RFIDUID = code;

							list.add(item);
						}

						// Drops these entries from the local RFID check table.
						deleteCheckRfidCodeTable(list);

						// All counts go to zero. A row from the bill stays with 0 inspected; a
						// scan-only row (QT_TARGET 0) is removed.
						product.getCodes().clear();
						product.qty = 0;
						product.INFO.QTY = 0;

						if(product.INFO.QT_TARGET == 0){
							mProductList.remove(product);
						}
					}
				}else{
					UsToast.show(root, "RFID상품은 수기로 수정할 수 없습니다.");
					return;
				}

				mUsRecyclerView.notifyDataSetChanged(mProductList);
				notifyCount();
			}

			@Override
			public void onModify(Product<Info_WmsReturnQty> product, int position) {
				// Same sent-bill and RFID gates as onRemove.
				AppMenuOptions rfidOpt = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0001"));
				if(mWmsReturn != null && mWmsReturn.YN_EXIST){
					UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
					return;
				}
				if(!StringUtils.equals(rfidOpt.DS_VALUE1, "Y") || !product.INFO.YN_RFID){
					// The dialog offers minus and plus buttons around a number field that starts
					// at the current qty.
					UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
						LinearLayout linearLayout;
						UsEditText etInspQty = new UsEditText(root);
						UsTextField tfTargetQty;
						UsButton btnMinus = new UsButton(root);
						UsButton btnPlus = new UsButton(root);

						@Override
						public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
							Product<Info_WmsReturnQty> findProduct = product;

							/* 반품수량 */
							tfTargetQty = dlgListView.addView(UsTextField.class);
							tfTargetQty.setTitle(root.getString(R.string.common_return));
							tfTargetQty.setReadOnly(true);
							// The read-only line shows style-color-size with the expected return
							// quantity.
							tfTargetQty.setText(findProduct.style + "-" + findProduct.color + "-"+ findProduct.size + " : 반품=> " + findProduct.INFO.QT_TARGET);

							linearLayout = dlgListView.addView(LinearLayout.class);
							linearLayout.setOrientation(LinearLayout.HORIZONTAL);
							linearLayout.setGravity(Gravity.CENTER);
							btnMinus.setWidth(80);
							btnMinus.setText(R.string.common_minus);
							linearLayout.addView(btnMinus);

							/* 현재수량 */
							etInspQty.setMinimumWidth(200);
							etInspQty.setTitle(root.getString(R.string.common_insped));
							etInspQty.setTitleWeight(0.3f);
							etInspQty.setText(Integer.toString(findProduct.qty));
							etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
							etInspQty.setMinMaxValue(0, 999);

							linearLayout.addView(etInspQty);

							btnPlus.setWidth(80);
							btnPlus.setText(R.string.common_plus);
							linearLayout.addView(btnPlus);
							btnMinus.setOnClickListener(v->{
								// Minus stops at zero.
								if(NumberUtils.toInt(etInspQty.getText()) > 0) {
									etInspQty.setIntText(NumberUtils.toInt(etInspQty.getText()) - 1);
								}
							});
							btnPlus.setOnClickListener(v->{
								if(NumberUtils.toInt(etInspQty.getText()) < 1000) {
									etInspQty.setIntText(NumberUtils.toInt(etInspQty.getText()) + 1);
								}
							});

							// Only the added views are shown; the dialog's own list is hidden.
							listView.setVisibility(View.GONE);
						}

						@Override
						public void onPositiveButtonClicked(UsListView listView) {
							Product<Info_WmsReturnQty> findProduct = product;
							// Read codes cannot be partly kept. If fewer units are entered than
							// codes were read, the user confirms and all codes are dropped,
							// setting qty to 0. For example, 5 codes and an entry of 3 gives 0,
							// not 3.
							if(findProduct.getCodes().size() > NumberUtils.toInt(etInspQty.getText())){
								UsMaterialDlgSimple.build(root)
										.setMsg("리딩된 코드가 초기화됩니다.\n초기화 하시겠습니까?")
										.setNegativeButton()
										.setPositiveButtonListener(R.string.common_ok, (dialog, which) -> {
											List<ReadRfidUid> list = new ArrayList<>();
											for(String code : findProduct.getCodes()){
												ReadRfidUid item = new ReadRfidUid();
												item.CD_WORK = Form_Wms_Return_Insp.this.getClass().getSimpleName();
												item.CD_STYLE = StringUtils.isBlank(product.style) ? "X" : product.style;
												item.DS_DEGREE = StringUtils.isBlank(product.degree) ? "X" : product.degree;
												item.CD_COLOR = StringUtils.isBlank(product.color) ? "X" : product.color;
												item.CD_SIZE = StringUtils.isBlank(product.size) ? "X" : product.size;
												item.CD_RFIDUID = code;

												list.add(item);
											}

											deleteCheckRfidCodeTable(list);

											findProduct.setDataBindingHelper(mDataBindingHelper);
											findProduct.getCodes().clear();
											findProduct.qty = 0;
											findProduct.INFO.QTY = 0;

											// A row not on the bill is removed from the list; a
											// row from the bill is only redrawn.
											if(findProduct.INFO.QT_TARGET == 0){
												mProductList.remove(findProduct);
												mUsRecyclerView.notifyDataSetChanged(mProductList);
											}else{
												mUsRecyclerView.notifyItemChanged(findProduct);
											}

											notifyCount();
										})
										.show();
							}else{
								// NumberUtils.toInt gives 0 for non-numeric text, and Math.max
								// keeps the result from going below zero. So "abc" stores 0.
								findProduct.setDataBindingHelper(mDataBindingHelper);
								findProduct.qty = Math.max(NumberUtils.toInt(etInspQty.getText()), 0);
								findProduct.INFO.QTY = Math.max(NumberUtils.toInt(etInspQty.getText()), 0);

								// A zero count removes only a row that is not on the bill.
								if(findProduct.qty == 0 && findProduct.INFO.QT_TARGET == 0){
									mProductList.remove(findProduct);
									mUsRecyclerView.notifyDataSetChanged(mProductList);
								}else{
									mUsRecyclerView.notifyItemChanged(findProduct);
								}

								notifyCount();
							}
						}
					}).show();
				}else{
					UsToast.show(root, "RFID상품은 수기로 수정할 수 없습니다.");
					return;
				}
			}

			@Override
			public void onClearAll(UsList<Product<Info_WmsReturnQty>> products) {
				if(mWmsReturn != null && mWmsReturn.YN_EXIST){
					UsToast.show(root, "전송된 전표는 수정할 수 없습니다.");
					return;
				}

				// Unlike a single remove, this also empties INSP_LIST. Scan-only rows are removed
				// through the iterator while iterating.
				mProductList.forEachIterator((iterator, item) -> {
					item.INFO.INSP_LIST.clear();
					item.INFO.QTY = 0;
					item.qty = 0;
					item.getCodes().clear();

					if(item.INFO.QT_TARGET == 0){
						iterator.remove();
					}
				});
				mUsRecyclerView.notifyDataSetChanged();
				notifyCount();

				// Clears the whole local RFID check table, not just selected codes.
				deleteCheckRfidCodeTable();
			}
		});

		// DS_VALUE1 has the form flag@length. "Y@10" shows the field with length 10. A bare "Y"
		// has no index 1, and the caught exception keeps the default 20.
		AppMenuOptions location = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0010"));
		if(location != null){
			String[] temp = location.DS_VALUE1.split("@");

			boolean locationInsp = StringUtils.equals(temp[0], "Y");
			int maxLength = 20;
			try{
				maxLength = Integer.parseInt(temp[1]);
			}catch (ArrayIndexOutOfBoundsException ignore){ }
			mTfLocation.setVisibility(locationInsp ? View.VISIBLE : View.GONE);

			// The field is editable only when DS_VALUE3 is "Y"; then pressing enter writes the
			// typed text.
			boolean readOnly = !StringUtils.equals(location.DS_VALUE3, "Y");

			mTfLocation.setReadOnly(readOnly);
			if(!readOnly){
				mTfLocation.setEndIconVisible(true);
				mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
				mTfLocation.setOnKeyEnterDownListener((locationText) -> {
					mTfLocation.setText(locationText);
				});
			}
			// A length of 0 falls back to a counter of 20 and sets no error text, because the hint
			// needs maxLength above 0.
			mTfLocation.setCounterLength(maxLength == 0 ? 20 : maxLength);

			if(maxLength > 0){
				mTfLocation.setErrorText(maxLength + " 자리로 입력해주세요.");
			}

			mIsLocationScanAble = StringUtils.equals(location.DS_VALUE2, "Y");
		}

        // Must come after the buttons are assigned, because billClear sets their enabled state.
        onCustomerDepartChanged();
    }

	/**
	 * Asks for confirmation before loading another bill over existing rows.
	 */
	protected void reSearchBill(String billNo){
		UsMaterialDlgSimple.build(root, () -> searchBill(billNo))
				.setNegativeButton()
				.setMsg(getString(R.string.msg_working_data_exist_confirm_search, billNo))
				.show();
	}

	/**
	 * Clears the screen, then clears the check table, and only in that action's callback asks the
	 * server for the bill. Each returned Scs becomes a Product with a fresh Info_WmsReturnQty
	 * copying its lists and quantities.
	 */
	protected void searchBill(String billNo){
		billClear();

		deleteCheckRfidCodeTableAction(() -> {
			mRxDataManager.wms_return_searchBox(billNo)
					.subscribe(new NetworkObserver<WmsReturn<UsList<Scs<Info_WmsReturnQty>>>>(root) {
						@Override
						protected void onHandleSuccess(WmsReturn<UsList<Scs<Info_WmsReturnQty>>> result) {
							// The two branches differ. The hard-coded company branch copies
							// YN_RFID and sets qty to the server QTY only for a sent bill. The
							// other branch sets qty to the number of loaded INSP_LIST codes and
							// leaves YN_RFID as the new info object has it.
							if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
								mWmsReturn = result;
								for(Scs<Info_WmsReturnQty> scs : result.INFO){
									Product<Info_WmsReturnQty> product = new Product<>(scs);
									product.INFO = new Info_WmsReturnQty();
									product.setDataBindingHelper(mDataBindingHelper);
									product.INFO.INSP_LIST.addAll(scs.INFO.INSP_LIST);
									product.INFO.LIST.addAll(scs.INFO.LIST);
									product.INFO.QT_TARGET = scs.INFO.QT_TARGET;
									product.INFO.QTY = scs.INFO.QTY;
									product.INFO.YN_RFID = scs.INFO.YN_RFID;

									// Codes already inspected on the server become the row's
									// codes, so they are shown and counted.
									if(product.INFO.INSP_LIST.size() > 0){
										product.getCodes().addAll(product.INFO.INSP_LIST);
									}
									if(mWmsReturn.YN_EXIST){
										product.qty = scs.INFO.QTY;
									}

									mProductList.add(product);
								}

								// A bill that was already sent locks the date, disables save, and
								// enables delete and print.
								if(mWmsReturn.YN_EXIST){
									mDvBill.setDate(mWmsReturn.DT_RFID);
									mDvBill.setEnabled(false);
									mBtnSave.setEnabled(false);
									mBtnDelete.setEnabled(true);
									mBtnPrint.setEnabled(true);
								}

								mTfShop.setCDSColon(new CDS(mWmsReturn.CD_CUSTOMER, mWmsReturn.DS_CUSTOMER));
								mTfBill.setText(mWmsReturn.CD_BILL);
								ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
								// Once a bill is loaded, further reads are taken as RFID tags.
								ScannerHelper.SetMode(MODE.RFID);

								mUsRecyclerView.notifyDataSetChanged(mProductList);
								notifyCount();
							}else{
								mWmsReturn = result;
								for(Scs<Info_WmsReturnQty> scs : result.INFO){
									Product<Info_WmsReturnQty> product = new Product<>(scs);
									product.INFO = new Info_WmsReturnQty();
									product.setDataBindingHelper(mDataBindingHelper);
									product.INFO.INSP_LIST.addAll(scs.INFO.INSP_LIST);
									product.INFO.LIST.addAll(scs.INFO.LIST);
									product.INFO.QT_TARGET = scs.INFO.QT_TARGET;
									product.INFO.QTY = scs.INFO.QTY;

									if(product.INFO.INSP_LIST.size() > 0){
										product.getCodes().addAll(product.INFO.INSP_LIST);
										product.qty += product.getCodes().size();
									}

									mProductList.add(product);
								}

								if(mWmsReturn.YN_EXIST){
									mDvBill.setDate(mWmsReturn.DT_RFID);
									mDvBill.setEnabled(false);
									mBtnSave.setEnabled(false);
									mBtnDelete.setEnabled(true);
									mBtnPrint.setEnabled(true);
								}

								mTfShop.setCDSColon(new CDS(mWmsReturn.CD_CUSTOMER, mWmsReturn.DS_CUSTOMER));
								mTfBill.setText(mWmsReturn.CD_BILL);
								ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
								ScannerHelper.SetMode(MODE.RFID);

								mUsRecyclerView.notifyDataSetChanged(mProductList);
								notifyCount();
							}
						}

						@Override
						protected void onHandleError(String errMsg) {
							// Shows the server's error together with a sound.
							toastOrDlgShowWithSound(true, false, errMsg);
						}
					});
		});
	}

	/**
	 * The first failing rule wins. The rules are: a loaded bill; at least one code when MOB_W0001
	 * DS_VALUE1 is "Y"; a non-zero qty total; no scan-only rows outside the hard-coded company
	 * code; then the MOB_W0007 checks. Any error is shown with sound.
	 */
	protected boolean validateSave(){
		String error = null;
		AppMenuOptions insp = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0007"));
		AppMenuOptions rfid = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0001"));

		if(mWmsReturn == null) {
			error = "반품예정 정보가 없습니다. 박스를 재스캔 해주세요.";
		}else if(mProductList.sizeOfCode() == 0 && StringUtils.equals(rfid.DS_VALUE1, "Y")){
			error = "검수내역이 없습니다. RFID 상품을 리딩해주세요.";
		}else if(mProductList.sum(f -> f.qty) == 0){
			error = "검수내역이 없습니다.";
		}else if(!StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") && mProductList.find(f -> f.INFO == null || f.INFO.QT_TARGET == 0) != null){
			error = "반품 대상 상품이 아닌 상품이 존재합니다.";
		}else if(insp != null){
			if(StringUtils.equals(insp.DS_VALUE1, "Y")){
				// When DS_VALUE1 is "Y", the expected total must equal the inspected total. With
				// targets 3 and 2 (total 5) and 4 codes read, this fails. The hard-coded company
				// code compares qty totals instead of code counts.
				if(mProductList.sum(f -> f.INFO != null ? f.INFO.QT_TARGET : 0) != mProductList.sum(f -> (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA") ? f.qty : f.sizeCodes()))){
					error = "반품예정 대비 검수수량이 일치하지 않습니다.";
				}
			}
			if(StringUtils.isEmpty(error)){
				// DS_VALUE2 "N" forbids any row with fewer units than expected; DS_VALUE3 "N"
				// forbids any row with more. Both are judged on INFO.QTY.
				if(StringUtils.equals(insp.DS_VALUE2, "N") && mProductList.find(f -> f.INFO != null && f.INFO.QTY < f.INFO.QT_TARGET) != null){
					error = "미입 상품이 존재합니다.";
				}else if(StringUtils.equals(insp.DS_VALUE3, "N") && mProductList.find(f -> f.INFO != null && f.INFO.QTY > f.INFO.QT_TARGET) != null){
					error = "과입 상품이 존재합니다.";
				}
			}
		}

		if(!StringUtils.isEmpty(error)){
			toastOrDlgShowWithSound(true, true, error);
		}
		// True only when no rule set an error.
		return StringUtils.isEmpty(error);
	}

	/**
	 * Posts the bill as a list of single-entry maps from code to count.
	 */
	protected void save(){

		Bill<UsList<Map<String, Integer>>> form = new Bill<>(new UsList<>());
		form.DT_BILL = mDvBill.getDateText();
		form.CD_BILL = mTfBill.getText();
		form.CD_TARGET = mTfShop.getText().split(":")[1];
		// After the user accepts the forced confirm, TEMP0 is "Y"; otherwise it is "C".
		form.TEMP0 = isConfirm ? "Y" : "C";

		UsList<String> tempList = new UsList<>();

		if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
			for(Product<Info_WmsReturnQty> product : mProductList) {

				// Units counted without a tag become a placeholder key "-" plus style, color and
				// size. With qty 5 and 3 codes, etcQty is 2. tempList spans all products, and the
				// loop below adds a map only for keys not yet in form.INFO, so each key is posted
				// once, carrying the etcQty of the product being processed.
				int etcQty = product.qty - product.getCodes().size();
				if(etcQty > 0){
					String etcKey = "-" + product.style + product.color + product.size;
					Map<String, Integer> etcMap = form.INFO.find(f -> f.get(etcKey) != null);
					if(etcMap != null){
						etcMap.put(etcKey, etcMap.get(etcKey) + etcQty);
					}
					for (int i = 0; i < etcQty; i++) {
						tempList.add("-" + product.style + product.color + product.size);
					}
				}

				for(String code : tempList){
					Map<String, Integer> map = new Hashtable<>();
					if(form.INFO.find(f -> f.get(code) != null) == null){
						map.put(code, etcQty);
						form.INFO.add(map);
					}
				}

				// Each read code is posted once with count 1; a code already present is skipped.
				for(String code : product.getCodes()){
					Map<String, Integer> map = new Hashtable<>();
					if(form.INFO.find(f -> f.get(code) != null) == null){
						map.put(code, 1);
						form.INFO.add(map);
					}
				}
			}
		}else{
			// Here every code is posted with count 1, with no duplicate check. Units that have no
			// code are not posted.
			for(Product<Info_WmsReturnQty> product : mProductList) {
				for(String code : product.getCodes()){
					Map<String, Integer> map = new Hashtable<>();
					map.put(code, 1);
					form.INFO.add(map);
				}
			}
		}

		mRxDataManager.wms_return_postTrans(form)
				.subscribe(new NetworkObserver<Bill<Info_Apply>>(root) {
					@Override
					protected void onHandleSuccess(Bill<Info_Apply> result) {
						// A rejected send shows the server's DS_MSG in an error list.
						if (!result.INFO.YN_APPLY) {
							UsDlgListView.build(root, (dialog, listView) -> {
										listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
										Row row = listView.newRow();
										row.cell(DefHeader.DS_REMARK).setText(result.INFO.DS_MSG);
										row.setErrorBackgroundColor();
										listView.notifyDataSetChanged();
									})
									.setTitle("전송실패")
									.removeNegativeButton()
									.show();
						} else {
							// A success reply with DS_MSG "Y" means the quantities differ. If the
							// user confirms, the same bill is resent with isConfirm true.
							if(result.INFO.DS_MSG.equals("Y")){
								UsMaterialDlgSimple.build(root, () -> {
									isConfirm = true;
									save();
								})
										.setNegativeButton()
										.setMsg("반품수량과 검수수량이 다릅니다.\n강제확정 하시겠습니까?")
										.show();
							}else{
								ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
								// For the hard-coded company code, a successful send prints labels
								// from the current rows, and printing() then resets the screen.
								if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
									Bill<ProductList<Info_WmsReturnQty>> printForm = new Bill<>(new ProductList<>());
									printForm.DT_BILL = form.DT_BILL;
									printForm.CD_BILL = form.CD_BILL;
									printForm.CD_TARGET = form.CD_TARGET;
									printForm.INFO.addAll(mProductList);

									printing(printForm);
								}

								UsToast.show(root, R.string.msg_trans_success);
							}
						}
					}
				});
	}

	/**
	 * Requires a loaded bill with rows. Sends the date and bill number, and on success resets the
	 * screen and the check table.
	 */
	protected void delete(){
		if(mWmsReturn != null && mProductList.size() != 0){
			Bill<?> form = new Bill<>();
			form.DT_BILL = mDvBill.getDateText();
			form.CD_BILL = mTfBill.getText();

			mRxDataManager.wms_return_delete(form)
					.subscribe(new NetworkObserver<Bill<Info_Apply>>(root) {
						@Override
						protected void onHandleSuccess(Bill<Info_Apply> result) {
							if (!result.INFO.YN_APPLY) {
								UsDlgListView.build(root, (dialog, listView) -> {
											listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));
											Row row = listView.newRow();
											row.cell(DefHeader.DS_REMARK).setText(result.INFO.DS_MSG);
											row.setErrorBackgroundColor();
											listView.notifyDataSetChanged();
										})
										.setTitle("삭제실패")
										.removeNegativeButton()
										.show();
							} else {
								ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
								UsToast.show(root, R.string.msg_deleted);

								onCustomerDepartChanged();
							}
						}
					});
		}else{
			UsToast.show(root, "삭제할 데이터가 없습니다.");
		}
	}

	/**
	 * The hard-coded company code counts qty for total and inspected. The other branch totals
	 * INFO.QTY and counts codes for RFID rows and QTY for the rest. Error is the number of codes
	 * on scan-only rows; for example, 2 tags on a QT_TARGET 0 row give 2.
	 */
	protected void notifyCount() {
		if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
			mCountView.setTotal(mProductList.sum(f -> f.qty));
			mCountView.setDesired(mProductList.sum(f -> f.INFO.QT_TARGET));
			mCountView.setInsp(mProductList.sum(f -> f.qty));
			mCountView.setError(mProductList.findAll(f -> f.INFO.QT_TARGET == 0).sum(f -> f.getCodes().size()));
		}else{
			mCountView.setTotal(mProductList.sum(f -> f.INFO.QTY));
			mCountView.setDesired(mProductList.sum(f -> f.INFO.QT_TARGET));
			mCountView.setInsp(mProductList.sum(f -> f.INFO.YN_RFID ? f.getCodes().size() : f.INFO.QTY));
			mCountView.setError(mProductList.findAll(f -> f.INFO.QT_TARGET == 0).sum(f -> f.getCodes().size()));
		}
	}

	/**
	 * Returns null to let the scan proceed, "" to stop it silently, or a message to show.
	 */
	protected String scanCheck(ScanType type, String barcode){
        String msg = null;
		String updateError = "전송된 전표는 작업할 수 없습니다.";

		switch(type){
			case BARCODE:
				// A non-19-digit code while a bill is loaded is treated as a new box number
				if(!StringUtils.isEmpty(mTfBill.getText()) && barcode.length() != 19){
					if(mProductList.size() > 0){
						reSearchBill(barcode);
						msg = "";
					}
					break;
				}
				// A sent bill refuses scans. A 19-character code with no bill loaded is refused
				// with a prompt.
				if(mWmsReturn != null && mWmsReturn.YN_EXIST){
					msg = updateError;
				}else if(StringUtils.isEmpty(mTfBill.getText()) && barcode.length() == 19){
					msg = getString(R.string.msg_empty_scan_waybill);
				}
				break;
			case RFID:
				// An RFID read with no bill clears the reader, switches back to barcode mode, and
				// asks for a box number.
				if(StringUtils.isEmpty(mTfBill.getText())){
					ScannerHelper.Clear();
					ScannerHelper.SetMode(MODE.BARCODE);
					msg = getString(R.string.msg_plz_scan_box_number);
				}else if(mProductList.size() == 0){
					msg = getString(R.string.msg_not_exist_prod_info);
				}else if(mWmsReturn != null && mWmsReturn.YN_EXIST){
					msg = updateError;
				}
				break;
		}
		return msg;
	}

	/**
	 * Supplies the expected and inspected text for each row and its background color.
	 */
	protected IDataBindingHelper<Product<Info_WmsReturnQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_WmsReturnQty>>() {
		@Override
		public String getTargetQty(Product<Info_WmsReturnQty> item) {
			return root.getString(R.string.common_return) + " : " + item.INFO.QT_TARGET;
		}

		@Override
		public String getReadQty(Product<Info_WmsReturnQty> item) {
			return root.getString(R.string.common_insped) + " : " + item.INFO.QTY;
		}

		@Override
		public int getRowBackgroundColor(Product<Info_WmsReturnQty> item) {
			// The first row with the same style/color/size must exist, because its QT_TARGET is
			// read without a null check. The color is normal only when qty equals that target.
			Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> StringUtils.equals(f.style, item.style) && StringUtils.equals(f.color, item.color) && StringUtils.equals(f.size, item.size));
			return item.qty == findProduct.INFO.QT_TARGET ? root.getResources().getColor(R.color.listview_background_color)
					: root.getResources().getColor(R.color.listview_row_error_color);
		}
	};

	@Override
	public void onScannerBarcode(String barcode) {
		String msg = scanCheck(ScanType.BARCODE, barcode);
		// scan is dereferenced without a null check once a bill is loaded, so MOB_W0012 must be
		// present then.
		AppMenuOptions scan = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0012"));

		if(msg != null){
			if(!StringUtils.isEmpty(msg)){
				toastOrDlgShowWithSound(true, true, false, msg);
			}
		}else if(StringUtils.isEmpty(mTfBill.getText())){
			// With no bill, a code of any length other than 19 is searched as a bill. scanCheck
			// has already rejected 19-character codes.
			if (barcode.length() != 19) {
				searchBill(barcode);
			}
		} else if(StringUtils.equals(scan.DS_VALUE2, "Y")){
			Observable.fromCallable(() -> Product.convert(Product.Type.BARCODE, barcode))
					.compose(RxUtil.applyScheduler())
					.onErrorReturn( ex -> {
						UsToast.show(root, ex.getMessage());
						ScannerHelper.playSound(SoundHelper.Type.FAIL);
						// A failed conversion yields a product with null fields, which the style
						// check below skips.
						return new Product<>(null, null, null);
					})
					.subscribe(new LocalDbObserver<Product<?>>(root){
						@Override
						protected void onHandleSuccess(Product<?> p) {
							if(p.style != null && !StringUtils.isEmpty(p.style)){
								Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> f.INFO.QTY != f.INFO.QT_TARGET && StringUtils.equals(f.style, p.style) && StringUtils.equals(f.color, p.color) && StringUtils.equals(f.size, p.size));
								if(findProduct != null){
									findProduct.setDataBindingHelper(mDataBindingHelper);
									findProduct.INFO.QTY++;
									findProduct.qty++;

									mUsRecyclerView.notifyItemChanged(findProduct);
								}else{
									findProduct = new Product<>();
									findProduct.style = p.style;
									findProduct.color = p.color;
									findProduct.size = p.size;

									findProduct.INFO = new Info_WmsReturnQty();
									findProduct.INFO.QTY++;
									findProduct.qty++;
									mProductList.add(findProduct);

									findProduct.setDataBindingHelper(mDataBindingHelper);
									mUsRecyclerView.notifyDataSetChanged(mProductList);
								}
								notifyCount();
								ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
							}
						}
					});
		} else if(StringUtils.equals(scan.DS_VALUE1, "Y")){
			if(mIsLocationScanAble && mTfLocation.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfLocation.getText())){
				mTfLocation.setText(barcode);
			}else{
				Observable.fromCallable(() -> Product.convert(Product.Type.BARCODE, barcode))
						.compose(RxUtil.applyScheduler())
						.onErrorReturn(ex -> {
							UsToast.show(root, ex.getMessage());
							ScannerHelper.playSound(SoundHelper.Type.FAIL);
							return new Product<>(null, null, null);
						})
						.subscribe(new LocalDbObserver<Product<?>>(root) {
							@Override
							protected void onHandleSuccess(Product<?> product) {
								Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> f.INFO.QTY != f.INFO.QT_TARGET && StringUtils.equals(f.style, product.style) && StringUtils.equals(f.color, product.color) && StringUtils.equals(f.size, product.size));
								if(findProduct != null){
									// RFID products must be read by tag, so their barcodes are
									// refused.
									if(findProduct.INFO.YN_RFID){
										UsToast.show(root, "RFID상품입니다.\n태그를 리딩해주세요.");
										ScannerHelper.playSound(SoundHelper.Type.FAIL);
									}else{
										findProduct.setDataBindingHelper(mDataBindingHelper);

										findProduct.INFO.QTY++;
										findProduct.qty++;

										mUsRecyclerView.notifyItemChanged(findProduct);
										notifyCount();
										ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
									}
								}else{
									UsToast.show(root, "유효하지 않은 바코드입니다.");
									ScannerHelper.playSound(SoundHelper.Type.FAIL);
								}
							}
						});
			}
		}
	}

	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		// Tags must be 24 characters for the hard-coded company code and 32 otherwise; any other
		// length is dropped silently.
		if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
			if(rfidCodeScanned.length() != 24) return false;
		}else if(rfidCodeScanned.length() != 32) return false;

		String msg = scanCheck(ScanType.RFID, rfidCodeScanned);
		if(!StringUtils.isEmpty(msg)){
			// A refused tag stops the reader before the message is shown, so the rest of the
			// stream is not processed.
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, false, msg);
			ScannerHelper.playSound(SoundHelper.Type.FAIL);
			return false;
		}

		return true;
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

		AppMenuOptions scan = DefPref.APP_MENU_OPTIONS.get().find( f -> StringUtils.equals(f.CD_OPTION, "MOB_W0012"));

		if(StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")){
			// The conversion result is not used. A failing conversion shows its message with the
			// failure sound, and the code is not counted.
			Observable.fromCallable(() -> ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null))
					.compose(bindToLifecycle())
					.subscribe(new Observer<JsonObject>() {
						@Override
						public void onSubscribe(Disposable d) {

						}

						@Override
						public void onNext(JsonObject json) {
							// Matches the first row with the same style/color/size that does not
							// yet hold this code. Otherwise a new scan-only row holding the code
							// is added.
							Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> StringUtils.equals(f.style, rfidProduct.style) && StringUtils.equals(f.color, rfidProduct.color) && StringUtils.equals(f.size, rfidProduct.size) && f.INFO != null && !f.getCodes().contains(rfidCodeScanned));
							if(findProduct != null){
								findProduct.setDataBindingHelper(mDataBindingHelper);
								findProduct.addCode(rfidCodeScanned);

								findProduct.INFO.QTY++;
								findProduct.qty++;

								mUsRecyclerView.notifyItemChanged(findProduct);
							}else{
								findProduct = new Product<>();
								findProduct.style = rfidProduct.style;
								findProduct.color = rfidProduct.color;
								findProduct.size = rfidProduct.size;
								findProduct.addCode(rfidCodeScanned);

								findProduct.INFO = new Info_WmsReturnQty();
								findProduct.INFO.QTY++;
								findProduct.qty++;
								mProductList.add(findProduct);

								findProduct.setDataBindingHelper(mDataBindingHelper);
								mUsRecyclerView.notifyDataSetChanged(mProductList);
							}
							notifyCount();

							ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
						}

						@Override
						public void onComplete() {

						}

						@Override
						public void onError(Throwable e) {
							UsToast.show(root, e.getMessage());
							ScannerHelper.playSound(SoundHelper.Type.FAIL);

						}
					});
		}else{
			// When DS_VALUE1 is "Y", a tag counts only if it is in a row's expected LIST and not
			// in its INSP_LIST; any other tag is ignored without a sound. When neither option is
			// "Y", nothing is counted.
			if(StringUtils.equals(scan.DS_VALUE1, "Y")){
				Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> f.INFO != null && f.INFO.LIST.contains(rfidCodeScanned) && !f.INFO.INSP_LIST.contains(rfidCodeScanned));
				if(findProduct != null){
					findProduct.setDataBindingHelper(mDataBindingHelper);
					findProduct.addCode(rfidCodeScanned);

					findProduct.INFO.QTY++;
					findProduct.qty++;

					mUsRecyclerView.notifyItemChanged(findProduct);

					notifyCount();
					ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
				}
			}else if(StringUtils.equals(scan.DS_VALUE2, "Y")){
				// Matches the first row whose INSP_LIST lacks the code, whatever that row's style.
				// A new row is created only when every row already lists it.
				Product<Info_WmsReturnQty> findProduct = mProductList.find(f -> f.INFO != null && !f.INFO.INSP_LIST.contains(rfidCodeScanned));
				if(findProduct != null){
					findProduct.setDataBindingHelper(mDataBindingHelper);
					findProduct.addCode(rfidCodeScanned);

					findProduct.INFO.QTY++;
					findProduct.qty++;
				}else{
					findProduct = new Product<>();
					findProduct.style = rfidProduct.style;
					findProduct.color = rfidProduct.color;
					findProduct.size = rfidProduct.size;
					findProduct.addCode(rfidCodeScanned);

					findProduct.INFO = new Info_WmsReturnQty();
					findProduct.INFO.QTY++;
					findProduct.qty++;
					mProductList.add(findProduct);

					findProduct.setDataBindingHelper(mDataBindingHelper);
					mUsRecyclerView.notifyDataSetChanged(mProductList);
				}

				mUsRecyclerView.notifyItemChanged(findProduct);

				notifyCount();
				ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
			}
		}
	}

	/**
	 * Reformats the yyyyMMdd date as yyyy.MM.dd and prints only rows with qty not equal to 0,
	 * twenty per label page. A date that fails to parse shows an error and skips the reset.
	 */
	protected void printing(Bill<ProductList<Info_WmsReturnQty>> form){
		try{
			Date date = new SimpleDateFormat("yyyyMMdd").parse(form.DT_BILL);
			String dtBill = new SimpleDateFormat("yyyy.MM.dd").format(date);

			UsList<Product<Info_WmsReturnQty>> list = new UsList<>();
			list.addAll(form.INFO.findAll(f -> f.qty != 0));

			int maxIndex = list.size() - 1;
			// For example, 45 rows give ceil(45 / 20) = 3 pages.
			int mPage = (int)Math.ceil(list.size() * 1.0 / 20.0);
			// One shared counter that every page's listener advances by 20 in printPage, so pages
			// take consecutive slices in the order printPage runs.
			int index[] = {0};
			int page = 1;

			// 20 rows per label page
			for (int i = 0; i < list.size(); i+=20) {
				// The last page stops at the final row; with 45 rows, the page starting at 40 ends
				// at 44.
				int lastIndex = (i + 19) >= list.size() ? maxIndex : i + 19;
				int finalIndex = lastIndex;

				final int finalPage = page;

				DefCommon.printWithDirect(root, new ReturnInspPrintListener(form, dtBill, index, finalIndex, list, finalPage, mPage));

				page++;
			}

			// The screen is reset once all pages have been handed to the printer.
			onCustomerDepartChanged();
		}catch (ParseException e){
			UsToast.show(root, R.string.msg_eroor_print);
		}
	}

	/** One 20-row label page of printing(), run by ReturnInspPrintListener. */
	static void printPage(Bill<ProductList<Info_WmsReturnQty>> form, String dtBill, int[] index, int finalIndex, UsList<Product<Info_WmsReturnQty>> list, int finalPage, int mPage, PrinterExecuter executer) {
		// Fills 20 style and quantity slots from the shared index; empty slots get blank text. A
		// style is cut at 5, 8, 11 and 13, so "ABCDEFGHIJKLM" prints as "ABCDE-FGH-IJK-LM", and
		// styles must be at least 13 characters. TOTAL sums all rows, not just this page, and PAGE
		// reads like "1 / 3".
		executer.print(DefConst.Label.GATERETURN_BILL, parameter -> {
			LabelParameter.Parameters p = parameter.newParams();
			p.add("DS_SHOP", form.CD_TARGET);
			p.add("DT_DATE", dtBill);
			p.add("DS_BARCODE", form.CD_BILL);

			for (int y = 0; y < 20; y++) {
				if(index[0] <= finalIndex){
					Product<Info_WmsReturnQty> item = list.get(index[0]);
					if(item.qty != 0){
						String style = item.style.substring(0, 5) + "-" + item.style.substring(5, 8) + "-" + item.style.substring(8, 11) + "-" + item.style.substring(11, 13);
						p.add("DS_STYLE" + y, style);
						p.add("QTY" + y, item.qty);
					}else{
						p.add("DS_STYLE" + y, "");
						p.add("QTY" + y, "");
					}
				}else{
					p.add("DS_STYLE" + y, "");
					p.add("QTY" + y, "");
				}

				// The index advances even for blank slots, so each page moves exactly 20.
				index[0]++;
			}

			DecimalFormat format = new DecimalFormat("###,###");
			p.add("TOTAL", format.format(list.sum(f -> f.qty)));
			p.add("PAGE", finalPage + " / " + mPage);
			p.end();
		});
	}

	/**
	 * Turns on the base class's local RFID check table, which this screen clears through
	 * deleteCheckRfidCodeTable.
	 */
	@Override
	protected boolean useCheckRfidCodeTable() {
		return true;
	}

	/**
	 * No screen state is restored here, and saveState writes nothing into outState.
	 */
	@Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }
}
