/*
 * Runs a screen for inspecting miscellaneous inbound or outbound goods. The user picks inbound or
 * outbound, can load an order from the server through a search dialog, and then scans barcodes or
 * RFID tags. Scans pile up in mProductList, one Product per style, colour and size: INFO holds the
 * ordered target, qty holds the inspected count, and the codes hold what was scanned. Two list
 * adapters, one for quantities and one for RFID serials, read that same list, and setCountText
 * sums it. trans posts the list to the server and delete removes a saved inspection; both use the
 * order fields that applyOrder stores, and onCustomerDepartChanged clears everything again.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsInOut;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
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

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

// 용도 : 기타입고・출고 검수 등록
///////////////////////////////////////////////////////////////////
@LayoutById(R.layout.form_wms_otherinout_inspection)
public class Form_Wms_OtherInOut_Inspection extends AbstAnnotationSubMenuFragment {
	@ViewById(R.id.inquiryCondition)
	protected ConstraintLayout mConditionInquiry; // 기타입고요청 조회 조건
	@ViewById(R.id.dvWork)
	protected UsDatePicker mDvWork; // 작업기간
	@ViewById(R.id.rg_tp_type)
	protected UsRadioGroup mRgTpType; // 기타입고 / 기타출고
	@ViewById(R.id.rg_tp_view)
	protected UsRadioGroup mRgTpView; // 수량 / RFID
	@ViewById(R.id.tfOrder)
	protected UsTextField mTfOrder; // 기타입고 / 기타출고지시정보
	@ViewById(R.id.tfWaybill)
	protected UsTextField mTfWaybill; // 송장번호
	@ViewById(R.id.tfRemark)
	protected UsTextField mTfRemark; // 비고
	@ViewById(R.id.listView)
	protected UsListView mListView;
	@ViewById(R.id.countTextView)
	protected UsCountTextView mCountTextView;
	/**
	 * Created in configureBottom. applyProducts flips which of the two is enabled from the
	 * server's YN_EXIST flag, and onCustomerDepartChanged enables both again.
	 */
	protected Button mBtnTrans;
	protected Button mBtnDelete;

	/**
	 * One entry per style/colour/size. INFO is the order target and is 0 for lines that only come
	 * from scanning; qty is the inspected count; the codes are the scanned barcodes or RFID codes.
	 */
	protected ProductList<Integer> mProductList = new ProductList<>(); // INFO: 지시 수량(QT_TARGET)
	/**
	 * Set from menu option MOB_W0031. When true, a scan whose product is not already in the list
	 * is dropped without a sound or message.
	 */
	protected boolean mIsTargetProdRead = false;

	// 지시 조회 정보
	protected String TP_INOUTSTATUS; // 입출고 사유
	protected String DT_ORDER; // 지시 일자
	protected String CD_ORDER; // 지시 번호
	protected String CD_SHOP; // 거래처
	/**
	 * Both come from the server response in applyOrder. In order mode, delete refuses to run while
	 * either is blank.
	 */
	protected String DT_INOUT;
	protected String CD_INOUTBILL;

	protected boolean mUseEnterOrder; // 기타입고 지시 기능 사용 여부
	protected boolean mUseDeliveryOrder; // 기타출고 지시 기능 사용 여부
	protected boolean mIsNonRfidSetQty; // RFID가 아닌 상품인 경우 지시수량만큼 입/출고 기입하는 기능 사용 여부
	protected boolean mUseEnterManual; // 기타입고 수기 등록 기능 사용 여부

	/**
	 * Set in applyOrder: true only when no line of the loaded order has YN_RFID false, so an order
	 * with no lines also gives true.
	 */
	protected boolean mIsRfidOrder;

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		if (contract) ToggleAnimation.collapse(mConditionInquiry);
		else ToggleAnimation.expand(mConditionInquiry);
	}

	@Override
	public Collection getCollection() {
		return mProductList;
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// A null date picker means the views are not bound yet, so nothing is touched.
		if (mDvWork == null) return;
		if (mTfOrder.isFocused()) {
			mTfOrder.hideSoftInputAndClearFocus();
		} else if (mTfWaybill.isFocused()) {
			mTfWaybill.hideSoftInputAndClearFocus();
		} else if (mTfRemark.isFocused()) {
			mTfRemark.hideSoftInputAndClearFocus();
		}
	}

	/**
	 * Resets the form to an empty, unlocked state. It runs when the user asks for it, after a
	 * successful transfer or delete, and before applyOrder loads an order over existing work.
	 */
	@Override
	public void onCustomerDepartChanged() {
		if (mDvWork == null) return;
		mDvWork.setToday();
		mTfOrder.setText("");
		mTfWaybill.setText("");
		mTfRemark.setText("");
		mProductList.clear();
		mListView.clear();
		mBtnTrans.setEnabled(true);
		mBtnDelete.setEnabled(true);
		lockComponents(false);
		setCountText();

		TP_INOUTSTATUS = "";
		CD_INOUTBILL = "";
		DT_INOUT = "";
		CD_SHOP = "";
		CD_ORDER = "";
		DT_ORDER = "";

		// Puts the scanner back into RFID mode when it was left in barcode mode, for example after
		// a waybill scan.
		if (ScannerHelper.getMode() == MODE.BARCODE) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.RFID);
		}
	}

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		ScannerHelper.Initialize(this
				, getManutype().getOption()
				, ProjectManager.onScannerSettingListener().getDefaultFilter()
		);
		// With continuous reading on, each tag read arrives through onBeforeRfidCodeValidate and
		// then onPassScannerRfidCode.
		ScannerHelper.SetContinousReading(true);
		return true;
	}

	@Override
	protected void onAfterViews(View view) {
		super.onAfterViews(view);
		// Creates mBtnTrans and mBtnDelete, which later steps and onCustomerDepartChanged use.
		configureBottom();
		setScannerStatusView(mCountTextView);
		mCountTextView.useReadButton(true);
		mCountTextView.useBtn1(false);
		mCountTextView.setBtn2Text("검수 초기화");
		// "Reset inspection" keeps lines that have a target above 0, clears their codes and sets
		// qty to 0, and removes every other line. In inbound order mode, or outbound order mode
		// with mIsNonRfidSetQty on, qty is set back to the target instead. For example, a line
		// with INFO 5 and qty 3 becomes qty 5 there, and qty 0 otherwise.
		mCountTextView.setOnBtn2ClickListener(v -> {
			if (mProductList.size() > 0) {
				UsMaterialDlgSimple.build(root, () -> {
					mProductList.forEachIterator((iterator, product) -> {
						if (product.INFO != null && product.INFO > 0) {
							product.getCodes().clear();
							product.qty = 0;
							if ((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder && mIsNonRfidSetQty)) {
								product.qty = product.INFO;
							}
						} else {
							iterator.remove();
						}
					});
					mListView.reDraw();
					setCountText();
				}).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
			}
		});

		// The view radio swaps adapters by its checked id; initListView registers those adapters
		// under rb_tp_style and rb_tp_rfid.
		mRgTpView.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));
		// mTargetText, set here, is also used in the count text, the order dialog title and the
		// error messages.
		mRgTpType.setOnCheckedChangeListener((group, checkedId) -> {
			mTargetText = getString(checkedId == R.id.rb_tp_enter ? R.string.header_qt_preent : R.string.common_delivery);
			mTfOrder.setOriginHint(String.format("기타%s 지시를 선택해주세요.", mTargetText));
			mTfOrder.setTitle(String.format("기타%s지시", mTargetText));
			setCountText();
		});
		// Fires the listener once for the current choice, so mTargetText is filled before
		// setCountText runs below.
		mRgTpType.performCurrentCheckedChange();

		// The right icon of the order field opens a dialog to search for and pick an order.
		mTfOrder.setOnRightIconClickListener(v -> {
			UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
						private UsDatePicker dvOrder;
						private UsTextField tfOrder;

						@Override
						public void onLayoutInflated(UsDlgListView usDlgListView, UsListView usListView) {
							dvOrder = usDlgListView.addView(UsDatePicker.class);
							dvOrder.setDayPickCallback(PickType.RANGE_START);
							dvOrder.setTitle(R.string.header_dt_order);
							dvOrder.setTitleWeight(0.2f);
							tfOrder = usDlgListView.addView(UsTextField.class);
							tfOrder.setTitle(root.getString(R.string.text_ordnum));
							tfOrder.setOriginHint("검색할 지시번호를 입력해주세요.");
							tfOrder.setAllCaps(true);
							tfOrder.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
							tfOrder.setRightIconDrawable(R.drawable.vector_btn_search);
							// The search icon and the Enter key both run the same search.
							tfOrder.setOnRightIconClickListener(v -> searchOrder(usListView));
							tfOrder.setOnKeyEnterDownListener(text -> searchOrder(usListView));
							usListView.setAdapter(adapter -> adapter
									.addHeader(DefHeader.DT_TARGET, Properties.build().setTitleRes(R.string.header_dt_order))
									.addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.text_ordnum).setWidth(170).setGravity(Gravity.CENTER))
									.addHeader(DefHeader.TP, Properties.build().setVisible(false))
									.addHeader(DefHeader.TP_STATUS, Properties.build().setTitleRes(R.string.common_other_ent_deli_reason))
									.addHeader(DefHeader.DS_PROD_INFO)
									.addHeader(DefHeader.QT)
									.isIgnoreNotifyChangedSelectRow(true)
									.isHaveFooter(true)
									.isSelectRow(true)
									.setOnRowLongClickListener(row -> {
										usDlgListView.dismiss();
										return true;
									})
							);
						}

						@Override
						public void onPositiveBtnClick(UsListView usListView) {
							// The hidden TP column carries the reason code, so applyOrder gets it
							// along with the date and the order number.
							Row selectedRow = usListView.getSelectedRow();
							if (selectedRow == null) {
								toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
							} else {
								applyOrder(selectedRow.cell(DefHeader.DT_TARGET).getText(), selectedRow.cell(DefHeader.CD_TARGET).getText(), selectedRow.cell(DefHeader.TP).getText());
							}
						}

						private void searchOrder(UsListView usListView) {
							// Clears old results first, then queries with "1" for inbound or "2"
							// for outbound, the picked date range and the typed order number.
							usListView.clear();
							mRxDataManager.wms_otherInOut_orderList(
									mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2"
									, dvOrder.getFromDateText()
									, dvOrder.getToDateText()
									, tfOrder.getText())
									.subscribe(new NetworkObserver<JsonArray>(root) {
										@Override
										protected void onHandleSuccess(JsonArray array) {
											for (JsonElement e : array) {
												Row row = usListView.newRow();
												row.cell(DefHeader.DT_TARGET).setText(e, "DT_ORDER");
												row.cell(DefHeader.CD_TARGET).setText(e, "CD_ORDER");
												row.cell(DefHeader.TP).setText(e, "TP_INOUTSTATUS");
												row.cell(DefHeader.TP_STATUS).setText(e, "DS_INOUTSTATUS");
												row.cell(DefHeader.DS_PROD_INFO).setText(e, "DS_PRODUCT");
												row.cell(DefHeader.QT).setIntText(DefRest.getInt(e, "QTY"));
												row.setTag(e);
											}
											usListView.notifyDataSetChanged();
										}
									});
						}
					}).setTitle(String.format("%s 지시 선택", mTargetText))
					.show();
		});

		initListView();
		setCountText();

		// Only these four options are read. A flag whose option is absent keeps its default of
		// false.
		UsList<AppMenuOptions> appMenuOptionsUsList = DefPref.APP_MENU_OPTIONS.get().findAll(options -> StringUtils.equalsAny(options.CD_OPTION, "MOB_W0031", "MOB_W0036", "MOB_W0037", "MOB_W0039"));
		if (appMenuOptionsUsList != null && appMenuOptionsUsList.size() > 0) {
			for (AppMenuOptions options : appMenuOptionsUsList) {
				if (StringUtils.equals(options.CD_OPTION, "MOB_W0031")) { // 물류 > 기타입고/출고요청 > 지시 대상 품번 RFID 스캔
					mIsTargetProdRead = StringUtils.equals(options.DS_VALUE1, "Y");
				} else if (StringUtils.equals(options.CD_OPTION, "MOB_W0036")) { // 물류 > 기타입고/출고검수 > RFID 아닌 상품 지시수 적용
					mIsNonRfidSetQty = StringUtils.equals(options.DS_VALUE1, "Y");
				} else if (StringUtils.equals(options.CD_OPTION, "MOB_W0037")) { // 물류 > 기타입고/출고검수 > 오더정보 관리 (지시연계)
					mUseEnterOrder = StringUtils.equals(options.DS_VALUE1, "Y");
					// MOB_W0037 holds two values: DS_VALUE1 turns on order mode for inbound and
					// DS_VALUE2 for outbound.
					mUseDeliveryOrder = StringUtils.equals(options.DS_VALUE2, "Y");
				} else if (StringUtils.equals(options.CD_OPTION, "MOB_W0039")) { // 물류 > 기타입고 (기타입고 수기등록)
					mUseEnterManual = StringUtils.equals(options.DS_VALUE1, "Y");
				}
			}
		}
	}

	protected void configureBottom() {
		setBottomButtonToClear(() -> mProductList.size() > 0);
		mBtnTrans = setBottomButton(R.string.btn_trans, v -> {
			// Both transfer and delete require the inspected total to be above 0 before asking for
			// confirmation.
			if (mProductList.sum(p -> p.qty) == 0) {
				toastOrDlgShowWithSound(true, true, "검수된 상품이 없습니다.");
			} else {
				// false means a normal transfer; trans(true) is reached only through the
				// forced-confirm path after a failure.
				UsMaterialDlgSimple.build(root, () -> trans(false))
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_confirm_trans)
						.show();
			}
		});
		mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
			if (mProductList.sum(p -> p.qty) == 0) {
				toastOrDlgShowWithSound(true, true, "검수된 상품이 없습니다.");
			} else {
				UsMaterialDlgSimple.build(root, this::delete)
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_confim_delete)
						.show();
			}
		});
		setBottomButtonToClose(mProductList);
	}

	protected void initListView() {
		// Quantity view: one row per product with target and inspected counts; a long press opens
		// the edit popup.
		mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Integer>(mProductList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index)
						.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
						.addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_schedule).setWidth(45))
						.addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.header_qt_insp).setWidth(45))
						.setOnRowLongClickListener(row -> {
							adapter.setSelectedRow(row);
							Product<Integer> tag = (Product<Integer>) row.getTag();
							UsCommon.showProductModifyPopup(root, tag, tag.qty
									, (qty, popupData) -> {
										tag.qty = qty;
										// A line is removed only when both the edited count and
										// its target are 0; otherwise the row is redrawn with the
										// new count.
										if (tag.qty == 0 && tag.INFO == 0) {
											mProductList.remove(tag);
											mListView.reDraw();
										} else {
											mListView.displayObject(tag);
										}
										setCountText();
									}
									, () -> UsMaterialDlgSimple.build(root, () -> {
										if (tag.INFO > 0) {
											tag.qty = 0;
											tag.getCodes().clear();
										} else {
											mProductList.remove(tag);
										}
										adapter.notifyDataSetChanged();
										mListView.reDraw();
										setCountText();
									}).setMsg(R.string.msg_confirm_delete_selected_line)
											.setPositiveButtonListener(R.string.common_delete)
											.setNegativeButton()
											.show());
							return true;
						})
						.isSelectRow(true)
						.isHaveFooter(true);
			}

			@Override
			public void displayProduct(UsListAdapter adapter, Product<Integer> product) {
				// Reuses the product's row when it exists, so code and target are written once and
				// only the count is refreshed.
				Row row = adapter.row(product);
				if (row == null) {
					row = adapter.newRow();
					row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
					row.cell(DefHeader.QT_TARGET).setIntText(product.INFO);
					row.setTag(product);
				}
				row.cell(DefHeader.QTY).setIntText(product.qty);
				// In order mode, lines outside the order show the error color. Lines whose count
				// matches the order show the success color, and the others the normal color.
				if ((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder)) {
					if (product.INFO == null || product.INFO == 0) {
						row.setErrorBackgroundColor();
					} else if (product.INFO == product.qty) {
						row.setSuccessBackgroundColor();
					} else {
						row.setNormalBackgroundColor();
					}
				}
			}
		});
		// RFID view: one row per scanned code, tagged with the code itself.
		mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Integer>(mProductList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index)
						.addHeader(DefHeader.CD_PROD)
						.addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
						.setOnRowLongClickListener(row -> {
							adapter.setSelectedRow(row);
							// Removes the serial from whichever product holds it and lowers that
							// product's count by one. A product that ends with no codes or a zero
							// count is dropped only when its target is 0. For example, a scan-only
							// product with one tag disappears, while an order line with target 4
							// stays.
							UsMaterialDlgSimple.build(root, () -> {
										String serial = row.getTag().toString();
										Product<Integer> p = mProductList.find(s -> s.getCodes().contains(serial));
										if(p != null) {
											p.getCodes().remove(serial);
											p.qty -= 1;
											if (p.getCodes().size() == 0 || p.qty == 0) {
												if (p.INFO == 0) {
													mProductList.remove(p);
												}
											}
											mListView.reDraw();
											setCountText();
										}
									})
									.setMsg(R.string.msg_confirm_delete_selected_line)
									.setPositiveButtonListener(R.string.common_delete)
									.setNegativeButton()
									.show();
							return true;
						});
			}

			@Override
			public void displayProduct(UsListAdapter adapter, Product<Integer> product) {
				for (String code : product.getCodes()) {
					// Codes shorter than 32 characters get no row in this view, and a code already
					// shown is not added again.
					if (code.length() >= 32 && adapter.row(code) == null) {
						Row row = adapter.newRow();
						row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
						row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
						row.setTag(code);
					}
				}
			}
		});
	}

	protected String mTargetText = "";

	/**
	 * Only the inbound/outbound radio is locked. It is locked once an order is applied or a first
	 * scan is accepted, so the type cannot change under existing lines.
	 */
	protected void lockComponents(boolean lock) {
		mRgTpType.setEnabled(!lock);
	}

	/**
	 * Shows two lines: the sum of targets and the sum of inspected counts. For example, lines with
	 * targets 5 and 3 and counts 2 and 3 show 8 pcs and 5 pcs.
	 */
	protected void setCountText() {
		mCountTextView.setText(String.format("%s: %s pcs\n%s: %s pcs"
				, mTargetText, DefCommon.formatDecimal(mProductList.sum(p -> p.INFO))
				, getString(R.string.common_insped), DefCommon.formatDecimal(mProductList.sum(p -> p.qty))));
	}

	/**
	 * When work exists, the user is asked to confirm a reset. After onCustomerDepartChanged the
	 * list is empty, so the recursive call goes straight to the server fetch.
	 */
	protected void applyOrder(String dtOrder, String cdOrder, String tpStatus) {
		if (mProductList.size() > 0) {
			toastOrDlgShowWithSound(false, true, "작업중인 데이터가 있습니다.\n초기화 후 조회하시겠습니까?", () -> {
				onCustomerDepartChanged();
				applyOrder(dtOrder, cdOrder, tpStatus);
			});
		} else {
			mRxDataManager.wms_otherInOut_order(mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2"
					, dtOrder, cdOrder)
					.subscribe(new NetworkObserver<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>(root) {
						@Override
						protected void onHandleSuccess(WmsInOut<UsList<Scs<Info_ListQty<String>>>> co) {
							mIsRfidOrder = co.INFO.find(scs -> !scs.INFO.YN_RFID) == null;
							// These identifiers are kept for trans and delete, which send them
							// back to the server.
							TP_INOUTSTATUS = tpStatus;
							DT_ORDER = dtOrder;
							CD_ORDER = cdOrder;
							CD_SHOP = co.CD_SHOP;
							DT_INOUT = co.DT_INOUT;
							CD_INOUTBILL = co.CD_INOUTBILL;
							mTfOrder.setText(cdOrder);
							mTfWaybill.setText(co.NO_WAYBILL);
							mTfRemark.setText(co.DS_REMARK);
							applyProducts(co);
						}
					});
		}
	}

	/**
	 * Merges the server lines into the list by style/colour/size. New lines take QT_TARGET as
	 * their target; codes are appended and qty is overwritten with the server's QTY. If the
	 * inspection already exists on the server only delete is enabled, otherwise only transfer.
	 */
	protected void applyProducts(WmsInOut<UsList<Scs<Info_ListQty<String>>>> co) {
		for (Scs<Info_ListQty<String>> scs : co.INFO) {
			Product<Integer> product = mProductList.find(p -> StringUtils.equals(p.style, scs.CD_STYLE) && StringUtils.equals(p.color, scs.CD_COLOR) && StringUtils.equals(p.size, scs.CD_SIZE));
			if (product == null) {
				product = new Product<>(scs);
				product.INFO = scs.INFO.QT_TARGET;
				mProductList.add(product);
			}
			product.getCodes().addAll(scs.INFO.LIST);
			product.qty = scs.INFO.QTY;
		}
		mBtnTrans.setEnabled(!co.YN_EXIST);
		mBtnDelete.setEnabled(co.YN_EXIST);
		lockComponents(true);
		mListView.reDraw();
		setCountText();
		ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
	}

	/**
	 * isNoSystemMarkQuit becomes YN_CONFIRM "Y", which asks the server for a forced confirmation.
	 */
	protected void trans(boolean isNoSystemMarkQuit) {
		String error = "";
		// In order mode an order must be chosen first; in every mode the inspected total must be
		// above 0.
		if (((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder))
				&& StringUtils.isBlank(mTfOrder.getText())) {
			error = String.format("%s 지시를 선택해주세요.", mTargetText);
		} else if (mProductList.sum(product -> product.qty) == 0) {
			error = "검수된 상품이 없습니다.";
		}

		if (!StringUtils.isBlank(error)) {
			toastOrDlgShowWithSound(true, true, true, error);
		} else {
			WmsInOut<UsList<Scs<Info_ListQty<String>>>> send = new WmsInOut<>();
			send.YN_CONFIRM = isNoSystemMarkQuit ? "Y" : "N";
			// The date sent is the picker's end date, not the DT_INOUT field loaded with the
			// order.
			send.DT_INOUT = mDvWork.getToDateText();
			send.NO_WAYBILL = mTfWaybill.getText();
			send.DT_ORDER = DT_ORDER;
			send.CD_ORDER = CD_ORDER;
			send.TP_INOUT = mRgTpType.getCheckedId() == R.id.rb_tp_enter ? "1" : "2"; // 1: 입고, 2: 출고
			send.TP_INOUTSTATUS = TP_INOUTSTATUS;

			if (StringUtils.equals(send.TP_INOUT, "1")) {
				send.TP_GUBUN = mUseEnterOrder ? "1" : "2"; // 1: 지시, 2: 비지시
			} else {
				send.TP_GUBUN = mUseDeliveryOrder ? "1" : "2"; // 1: 지시, 2: 비지시
			}

			send.CD_SHOP = CD_SHOP;

			send.DS_REMARK = mTfRemark.getText();
			send.INFO = new UsList<>();
			// Every line is sent, including those with a count of 0, so the server sees both
			// target and inspected count.
			for (Product<Integer> product : mProductList) {
				Scs<Info_ListQty<String>> data = new Scs<>(product.style, product.color, product.size, new Info_ListQty<>());
				// A line is marked as RFID when any of its codes is exactly 32 characters long.
				data.INFO.YN_RFID = new UsList<>(product.getCodes()).find(code -> code.length() == 32) != null;
				data.INFO.QT_TARGET = product.INFO;
				data.INFO.QTY = product.qty;
				data.INFO.LIST.addAll(product.getCodes());
				send.INFO.add(data);
			}
			mRxDataManager.wms_otherInOut_postTrans(send)
					.subscribe(new NetworkObserver<Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>>>(root) {
						@Override
						protected void onHandleSuccess(Info_Apply<WmsInOut<UsList<Scs<Info_ListQty<String>>>>> response) {
							ScannerHelper.playSound(response.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
							// On failure the server message is shown in a list dialog. Its
							// positive button offers a forced resend only when the response's
							// YN_CONFIRM is "Y".
							if (!response.YN_APPLY) {
								toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
								UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
											@Override
											public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
												listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));

												Row row = listView.newRow();
												row.cell(DefHeader.DS_REMARK).setText(response.DS_MSG);
												row.setErrorBackgroundColor();
												listView.notifyDataSetChanged();
											}

											@Override
											public void onPositiveBtnClick(UsListView listView) {
												if (StringUtils.equals(response.INFO.YN_CONFIRM, "Y")) {
													toastOrDlgShowWithSound(false, false, true, "강제확정으로 전송 하시겠습니까?"
															, () -> trans(true));
												}
											}
										})
										.setTitle(R.string.dlg_title_trans_result)
										.removeNegativeButton()
										.show();
							} else {
								toastOrDlgShowWithSound(false, true, response.DS_MSG);
								// On success the form is cleared for the next inspection.
								onCustomerDepartChanged();
							}
						}
					});
		}
	}

	protected void delete() {
		String error = "";
		// Same checks as trans, plus, in order mode, all four order identifiers must be filled.
		// These are set only through applyOrder.
		if (((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder))
				&& StringUtils.isBlank(mTfOrder.getText())) {
			error = String.format("%s 지시를 선택해주세요.", mTargetText);
		} else if (mProductList.sum(product -> product.qty) == 0) {
			error = "검수된 상품이 없습니다.";
		} else if (((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder))
				&& StringUtils.isAnyBlank(DT_ORDER, CD_ORDER, DT_INOUT, CD_INOUTBILL)) {
			error = String.format("%s 정보가 올바르지 않습니다.", mTargetText);
		}
		if (!StringUtils.isBlank(error)) {
			toastOrDlgShowWithSound(true, true, true, error);
		} else {
			// The payload identifies the saved record by its dates, bill and order numbers and
			// shop; no lines are sent.
			WmsInOut<Boolean> wmsInOut = new WmsInOut<>();
			wmsInOut.DT_INOUT = DT_INOUT;
			wmsInOut.CD_INOUTBILL = CD_INOUTBILL;
			wmsInOut.DT_ORDER = DT_ORDER;
			wmsInOut.CD_ORDER = CD_ORDER;
			wmsInOut.CD_SHOP = CD_SHOP;
			mRxDataManager.wms_otherInOut_delete(wmsInOut)
					.subscribe(new NetworkObserver<Info_Apply<Boolean>>(root) {
						@Override
						protected void onHandleSuccess(Info_Apply<Boolean> apply) {
							ScannerHelper.playSound(apply != null && apply.YN_APPLY ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
							// A null response plays the fail sound and changes nothing else.
							if (apply == null) return;
							toastOrDlgShowWithSound(false, !apply.YN_APPLY, apply.DS_MSG);
							if (apply.YN_APPLY) {
								onCustomerDepartChanged();
							}
						}
					});
		}
	}

	/**
	 * In order mode an order must be picked. In inbound mode without orders, manual entry must be
	 * allowed. Outbound mode without orders always passes. Any error stops the scanner and shows a
	 * message.
	 */
	protected boolean checkScan(String barcode) {
		String error = "";
		if ((mRgTpType.getCheckedId() == R.id.rb_tp_enter && mUseEnterOrder) || (mRgTpType.getCheckedId() == R.id.rb_tp_delivery && mUseDeliveryOrder)) {
			if (StringUtils.isBlank(mTfOrder.getText())) {
				error = String.format("%s 지시를 선택해주세요.", mTargetText);
			}
		} else if (mRgTpType.getCheckedId() == R.id.rb_tp_enter && !mUseEnterOrder && !mUseEnterManual) {
			error = "기타입고 수기등록이 불가합니다.";
		}
		if (!StringUtils.isBlank(error)) {
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, true, true, error);
		}
		return StringUtils.isBlank(error);
	}

	/**
	 * RFID reads pass the same gate as barcodes before they are validated.
	 */
	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		return checkScan(rfidCodeScanned);
	}

	@Override
	public void onScannerBarcode(String barcode) {
		if (!checkScan(barcode)) return;

		// An empty, focused waybill field takes the barcode as the waybill number; no product is
		// counted for it.
		if (StringUtils.isBlank(mTfWaybill.getText()) && mTfWaybill.isFocused()) {
			ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
			mTfWaybill.setText(barcode);
			if (ScannerHelper.getMode() == MODE.BARCODE) {
				ScannerHelper.Stop();
				ScannerHelper.SetMode(MODE.RFID);
			}
			return;
		}

		mRxLocalDataManager.getProductByBarcode(barcode)
				.subscribe(new LocalDbObserver<JsonObject>(root) {
					@Override
					protected void onHandleSuccess(JsonObject object) {
						// A product flagged as RFID cannot be counted by barcode, and an unknown
						// barcode only plays the fail sound.
						if (object != null && object.size() > 0) {
							if (StringUtils.equals(DefRest.getString(object, "YN_RFID"), "Y")) {
								toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
								return;
							}
						} else {
							ScannerHelper.playSound(SoundHelper.Type.FAIL);
							return;
						}

						// The first accepted scan locks the type radio.
						if (mRgTpType.isEnabled()) {
							lockComponents(true);
						}

						String style = DefRest.getString(object, "CD_STYLE");
						String color = DefRest.getString(object, "CD_COLOR");
						String size = DefRest.getString(object, "CD_SIZE");

						Product<Integer> product = mProductList.find(p -> StringUtils.equals(p.style, style) && StringUtils.equals(p.color, color) && StringUtils.equals(p.size, size));
						if (product == null) {
							// Scan-only lines start with a target of 0, which the quantity view
							// shows in the error colour while in order mode.
							if (mIsTargetProdRead) return;
							product = new Product<>(style, color, size);
							product.INFO = 0;
							mProductList.add(product);
						}
						// Each barcode scan adds one, so scanning the same barcode twice counts
						// two.
						product.qty += 1;
						product.addCode(barcode);

						ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
						mListView.displayObject(product);
						setCountText();
					}
				});
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
		// Matches on style/colour/size as in the barcode path, but a tag code already held by the
		// product is ignored before the count rises, so each tag counts once.
		Product<Integer> p = mProductList.find(prd -> StringUtils.equals(prd.style, rfidProduct.style) && StringUtils.equals(prd.color, rfidProduct.color) && StringUtils.equals(prd.size, rfidProduct.size));
		if (p == null) {
			if (mIsTargetProdRead) return;
			p = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
			p.INFO = 0;
			mProductList.add(p);
		}
		if (p.containsCode(rfidCodeScanned)) return;
		if (mRgTpType.isEnabled()) lockComponents(true);
		p.addCode(rfidCodeScanned);

		p.qty += 1;

		ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
		mListView.displayObject(p);
		setCountText();
	}

	/**
	 * Returns false, so this form skips the RFID code table check.
	 */
	@Override
	protected boolean useCheckRfidCodeTable() {
		return false;
	}

	/**
	 * Nothing is saved, so a recreated screen starts empty.
	 */
	@Override
	protected boolean saveState(JsonObject outState) { return false; }

	@Override
	protected void restoreState(JsonObject savedState) { }
}
