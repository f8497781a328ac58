/*
 * Runs a packing screen where a box number is scanned first and then product barcodes or RFID tags
 * are scanned into it. Each scanned code goes into mProductList as an entry of a Product's INFO
 * map: RFID tags are keyed by their 32-character code, and barcodes by a running counter. Two
 * adapters on mListView show that same list, one row per product or one row per RFID serial, and a
 * radio group switches between them. Save runs validateSave's option checks before handing off to
 * onValidateSave, and delete hands off to onDelete. Both finish by calling
 * onCustomerDepartChanged, which resets every field, flag and scanner mode. An optional
 * degree-search button looks up degree-less RFID codes in the local database and splits rows by
 * degree.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.DegreeTID;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Cell;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.themed.UsThemedCheckBox;
import com.ixmenex.common.webservice.DefRest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 포장 담기
 */
@LayoutById(R.layout.form_fact_packingregist_boxwork)
public class Form_Fact_PackingRegist_BoxWork extends AbstAnnotationSubMenuFragment implements IFactPackingSQLiteHelper {

	/* 기본정보 */
	protected String mWorkTitleText;                                // 상단층 왼쪽에 업무 이름으로 쓰일 변수
	/**
	 * Condition panel that onExpandInquiryCondition collapses or expands.
	 */
	@ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
	/**
	 * Box number field. Whether it is blank and whether it has focus decide if onScannerBarcode
	 * treats a scan as a box number or as a product barcode.
	 */
	@ViewById(R.id.tfBill) protected UsTextField mTfBill;
	/**
	 * Its text is also checked before each scan when the product selection option's DS_VALUE2 is
	 * "Y".
	 */
	@ViewById(R.id.tfProduct) protected UsTextField mTfProduct;                        // 품목선택 옵션 사용시에만 보여주는 품번 텍스트 필드
	/**
	 * Several methods use a null check on this field to skip work before the views are bound.
	 */
	@ViewById(R.id.dpBill) protected UsDatePicker mDpBill;
	/**
	 * Shows the total of all INFO sizes across mProductList, and is recomputed after every change
	 * to the list.
	 */
	@ViewById(R.id.countView) protected UsCountView mCountView;
	// 대상품
	protected ProductList<Map<String, DegreeTID>> mProductList = new ProductList<>();
	// listview view binding helper
	protected IDataBindingHelper<Product<Map<String, DegreeTID>>> mDataBindingHelper = new IDataBindingHelper<Product<Map<String, DegreeTID>>>() {
		// The target quantity is shown only when the warehouse-enter reference option is on.
		@Override
		public int getTargetQtyTextVisibility() {
			return useWarehouseEnter() ? View.VISIBLE : View.GONE;
		}

		// For example, qty 5 shows the label followed by 5, and qty -1 shows 0.
		@Override
		public String getTargetQty(Product<Map<String, DegreeTID>> object) {
			// qty == -1 인 놈은 대상품등록 안되있는 놈이다 즉, invalid 값이라 표기한다.
			return root.getString(R.string.common_qt_config) + " : " +
					(object.qty == -1 ? 0 : object.qty);
		}

		// Each key in INFO is one read, whether it is a barcode counter key or an RFID code.
		@Override
		public String getReadQty(Product<Map<String, DegreeTID>> object) {
			return root.getString(R.string.common_insped) + " : " +
					object.INFO.size();
		}

		// Rows with qty -1 get the error color, the same marking displayProduct applies in the
		// style view.
		@Override
		public int getRowBackgroundColor(Product<Map<String, DegreeTID>> object) {
			return (object.qty == -1 ? root.getResources().getColor(R.color.listview_row_error_color) : root.getResources().getColor(R.color.listview_background_color));
		}
	};
	/**
	 * Taken from app option MOB_F0007 (DS_VALUE1 equal to "Y"). When true, scans of products not
	 * already in the list are dropped instead of added.
	 */
	protected boolean mIsTargetProdRead = false;
	/**
	 * Cached from useWarehouseEnter() in onAfterViews. It controls the target quantity column, the
	 * -1 marking of new products, the NO_ORDER check on save and the table check at startup.
	 */
	private boolean mIsUseWarehouseEnter;
	/**
	 * When either this or warehouse enter is on, a reset leaves the box field empty and waits for
	 * a scan instead of searching at once.
	 */
	private boolean mIsUseBoxBarcode;
	/**
	 * Read in validateSave for assort boxes: DS_VALUE1 "Y" allows one style only, and DS_VALUE2
	 * "Y" allows one style-color only.
	 */
	private AppMenuOptions mAssortStyleCheck;
	/**
	 * Raw comma-separated list of allowed box number lengths, where "-1" means no limit.
	 * onAfterViews parses it into mCheckLengthList.
	 */
	String mCheckLength;
	@ViewById(R.id.listView) UsListView mListView;
	protected String DT_WORK;
	protected String DT_ENTER;                                        // 업무일자 또는 입고일자
	protected String TP_ASSORT;                                    // 종별구분
	protected String CD_ASSORT;                                    // 종별코드
	protected String NO_ORDER;
	/**
	 * Set by onSearchBoxFinal when the loaded box is already transmitted. While true, scans and
	 * row edits are refused and save is disabled.
	 */
	private boolean mIsTrans = false;
	/**
	 * Next synthetic INFO key for a barcode read, since the same barcode can be scanned many times
	 * and the map needs distinct keys. Keys come out as "0", "1", "2" and so on.
	 */
	private int mBarcodeCnt = 0;
	/**
	 * The checked id selects the adapter registered under the same id (rb_tp_style or rb_tp_rfid).
	 */
	@ViewById(R.id.rg_tp_view) private UsRadioGroup mRgTpView;
	/**
	 * Assigned in onAfterViews, so any reset that touches it must run after that assignment.
	 */
	private Button mBtnSave;
	/**
	 * Shown only when isLeftOverBoxRegistable() is true. When checked, it turns on the missed and
	 * over quantity checks in validateSave.
	 */
	@ViewById(R.id.checkboxLeftOver) private UsThemedCheckBox mCheckboxLeftOver;
	/**
	 * When true, RFID matching also compares degree and product names get a "(degree)" suffix. The
	 * degree-search button is added only when this starts false, and a successful search sets it
	 * true.
	 */
	boolean mIsRfidCodeDegreeExtract;
	/**
	 * Parsed box number lengths. A single -1 entry means any length is accepted.
	 */
	UsList<Integer> mCheckLengthList = new UsList<>();
	/**
	 * True while the degree lookup runs. onBeforeRfidCodeValidate rejects every tag read until it
	 * is cleared.
	 */
	boolean isValidPopupOpen = false;

	@Override
	public void setWorkNameText(String workName) {
		mWorkTitleText = workName;
	}

	@Override
	public String getWorkNameText() {
		return mWorkTitleText;
	}

	/**
	 * contract true collapses the panel, and false expands it.
	 */
	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		if (contract)
			ToggleAnimation.collapse(mConditionInquiry);
		else
			ToggleAnimation.expand(mConditionInquiry);
	}

	/**
	 * Hands out the live product list rather than a copy, so changes made through it show up here.
	 */
	@Override
	public Collection getCollection() {
		return mProductList;
	}


	/**
	 * Hides the keyboard and drops focus from the text fields. This matters because a scan made
	 * while mTfBill is focused is taken as a box number.
	 */
	@Override
	protected void onTouchSubscribeEvent() {
		if (mDpBill == null)
			return;

		if (mTfBill.isFocused())
			mTfBill.hideSoftInputAndClearFocus();

		if (mTfProduct.isFocused())
			mTfProduct.hideSoftInputAndClearFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Full reset. Clears the box context, the list, the counters and the flags, then decides
	 * whether to wait for a box scan or load target products at once. It is also the completion
	 * callback for save and delete, and the last step of onAfterViews.
	 */
	@Override
	public void onCustomerDepartChanged() {
		if (mDpBill == null)
			return;

		DT_WORK = DefCommon.getTodayDate("yyyyMMdd");
		mDpBill.setDate(DT_WORK);
		DT_ENTER = "";
		TP_ASSORT = "";
		CD_ASSORT = "";
		NO_ORDER = "";

		mProductList.clear();
		mListView.clear();
		mCountView.clear();

		if (mIsUseWarehouseEnter || mIsUseBoxBarcode)
			// 입고상세 참조 또는 박스번호 옵션시 박스번호를 비우고 스캔을 기다린다.
			mTfBill.setText("");
		else
			// 박스번호옵션 및 입고상세 참조 아닐시 기본으로 대상품목을 바로 조회한다.
			onSearchBoxInfo(root, mDataBindingHelper, "", mDpBill.getDateText(), true, mProductList, mTfBill);

		mTfProduct.setText("");

		// The list is now empty, so barcode keys can safely start again from 0.
		mBarcodeCnt = 0;
		mBtnSave.setEnabled(true);
		mIsTrans = false;
		isValidPopupOpen = false;

		if (mCheckboxLeftOver.isChecked())
			mCheckboxLeftOver.setChecked(false);

		// Back to barcode mode so the next scan is read as a box number.
		if (ScannerHelper.getMode() == MODE.RFID) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.BARCODE);
		}
	}

	/**
	 * Same reset as onCustomerDepartChanged, but it keeps the box field text and does not search.
	 * searchBox calls it just before loading a new box.
	 */
	private void clearBill() {
		if (mDpBill == null)
			return;

		DT_WORK = DefCommon.getTodayDate("yyyyMMdd");
		mDpBill.setDate(DT_WORK);
		DT_ENTER = "";
		TP_ASSORT = "";
		CD_ASSORT = "";
		NO_ORDER = "";

		mProductList.clear();
		mListView.clear();
		mCountView.clear();
		mTfProduct.setText("");

		mBarcodeCnt = 0;
		mBtnSave.setEnabled(true);
		mIsTrans = false;
		isValidPopupOpen = false;

		if (mCheckboxLeftOver.isChecked())
			mCheckboxLeftOver.setChecked(false);

		if (ScannerHelper.getMode() == MODE.RFID) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.BARCODE);
		}
	}

	/**
	 * Continuous reading keeps the RFID reader running until ScannerHelper.Stop() is called, which
	 * is why validation failures stop it on purpose.
	 */
	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		ScannerHelper.Initialize(this, getManutype().getOption(),
				ProjectManager.onScannerSettingListener().getDefaultFilter());
		ScannerHelper.SetContinousReading(true);
		return true;
	}

	/**
	 * Reads the options, builds the bottom buttons and both list adapters, and calls
	 * onCustomerDepartChanged at the end. That reset uses mBtnSave, so it has to come after the
	 * button is created.
	 */
	@Override
	protected void onAfterViews(View view) {
		super.onAfterViews(view);

		mIsUseWarehouseEnter = useWarehouseEnter();
		mIsUseBoxBarcode = useBoxBarcode();
		mCheckLength = getBarcodeCheckLength();

		// For example, "-1" gives [-1] and "10, 12" gives [10, 12]. An entry that is not a number
		// makes parseInt throw.
		if (StringUtils.equals(mCheckLength, "-1")) {
			mCheckLengthList.add(-1);
		} else {
			for (String size : mCheckLength.split(","))
				mCheckLengthList.add(Integer.parseInt(size.trim()));
		}

		mAssortStyleCheck = getAssortStyleCheck();
		mIsRfidCodeDegreeExtract = isRfidCodeDegreeExtractable();
		mCheckboxLeftOver.setVisibility(isLeftOverBoxRegistable() ? View.VISIBLE : View.GONE);

		// Given a check that the list has data.
		setBottomButtonToClear(() -> mProductList.size() > 0);
		if (!mIsRfidCodeDegreeExtract) {
			setBottomButton(R.string.btn_search_degree, v -> {
				UsMaterialDlgSimple.build(root, () -> {
							String cResult = "";

							// First it stops if nothing was read at all, then if no row is left
							// without a degree.
							if (mProductList.sum(item -> item.INFO.size()) == 0)
								cResult = getString(R.string.msg_no_work);
							else if (mProductList.find(item -> StringUtils.isBlank(item.degree)) == null)
								cResult = getString(R.string.msg_all_already_viewed);

							if (!StringUtils.isBlank(cResult)) {
								toastOrDlgShowWithSound(false, false, cResult);
							} else {
								// Stopping the reader and raising isValidPopupOpen keeps new tags
								// from changing mProductList while the lookup runs.
								ScannerHelper.Stop();
								isValidPopupOpen = true;

								// Collects the codes of degree-less rows. The inner loop stops
								// right after adding the first key whose length is not 32, so a
								// barcode row adds a single key.
								List<String> RFIDCodeList = new ArrayList<>();
								for (Product<Map<String, DegreeTID>> product : mProductList) {
									if (StringUtils.isBlank(product.degree)) {
										for (String key : product.INFO.keySet()) {
											RFIDCodeList.add(key);
											if (key.length() != 32)
												break;
										}
									}
								}

								mRxLocalDataManager.checkIsExistAtTarget(RFIDCodeList).subscribe(new LocalDbObserver<JsonArray>(root) {
									@Override
									protected void onHandleSuccess(JsonArray arr) {
										// Groups the returned rows by style, degree, color and
										// size, and each group gathers its CD_UID codes. For
										// example, five rows of one SKU split across degrees A and
										// B give two groups.
										if (arr != null && arr.size() > 0) {
											ProductList<Void> foundProdList = new ProductList<>();
											for (JsonElement ele : arr) {
												Product<Void> newProd = new Product<>(ele);
												Product<Void> product = foundProdList.find(item -> StringUtils.equals(item.style, newProd.style)
														&& StringUtils.equals(item.degree, newProd.degree)
														&& StringUtils.equals(item.color, newProd.color)
														&& StringUtils.equals(item.size, newProd.size));
												if (product == null) {
													product = newProd;
													foundProdList.add(product);
												}
												product.addCode(DefRest.getString(ele, "CD_UID"));
											}

											// After this, RFIDCodeList holds only the codes the
											// database did not return.
											for (Product<Void> foundProd : foundProdList)
												RFIDCodeList.removeAll(foundProd.getCodes());

											boolean isExtraRFIDCodeExist = RFIDCodeList.size() > 0;
											// Rows created by splitting are collected here and
											// appended after the iteration, so mProductList is not
											// changed while it is being walked.
											ProductList<Map<String, DegreeTID>> notDegreeProdList = new ProductList<>();
											// Each row is matched only against groups with the
											// same style, color and size. Rows with no such group
											// are left as they are.
											mProductList.forEachIterator((iterator, product) -> {
												UsList<Product<Void>> foundProdList2 = foundProdList.findAll(item -> StringUtils.equals(item.style, product.style)
														&& StringUtils.equals(item.color, product.color)
														&& StringUtils.equals(item.size, product.size));

												if (foundProdList2.size() == 0)
													return;

												// Removals and replacements are gathered first and
												// applied after the loop, because INFO is being
												// iterated.
												UsList<String> removeRFIDCode = new UsList<>();
												Map<String, DegreeTID> modifiedRFIDCode = new HashMap<>();
												Set<Map.Entry<String, DegreeTID>> set = product.INFO.entrySet();
												for (Iterator<Map.Entry<String, DegreeTID>> it = set.iterator(); it.hasNext(); ) {
													Map.Entry<String, DegreeTID> entry = it.next();
													String RFIDCode = entry.getKey();
													DegreeTID tag = entry.getValue();

													Product<Void> foundProd = foundProdList2.find(item -> item.getCodes().contains(RFIDCode));

													if (foundProd == null) {
														// ROW 안에 여러개 차수가 있다면 안됨!!!
														if (!StringUtils.isBlank(product.degree))
															return;

														// A code the database did not match goes to a
														// degree-less split row for the same SKU, which is
														// created the first time it is needed.
														Product<Map<String, DegreeTID>> newProd = notDegreeProdList.find(item2 -> StringUtils.equals(item2.style, product.style)
																&& StringUtils.equals(item2.color, product.color)
																&& StringUtils.equals(item2.size, product.size)
																&& StringUtils.isBlank(item2.degree));
														if (newProd == null) {
															newProd = new Product<>(product.style, product.color, product.size);
															newProd.INFO = new HashMap<>();
															notDegreeProdList.add(newProd);
														}
														newProd.INFO.put(RFIDCode, tag);
														removeRFIDCode.add(RFIDCode);
													} else {
														String newDegree;
														// With one group its degree is used directly.
														// Otherwise the group holding this exact code
														// decides.
														if (foundProdList2.size() == 1)
															newDegree = foundProdList2.get(0).degree;
														else {
															// 차수가 여러개면 해당 코드를 가진 차수를 찾는다.
															newDegree = foundProdList2.find(item -> item.getCodes().contains(RFIDCode)).degree;
														}

														// Row without a degree: either it takes the found
														// degree, or the code moves to another row of the
														// same SKU that already has that degree.
														if (StringUtils.isBlank(product.degree)) {
															Product<Map<String, DegreeTID>> targetProd = mProductList.find(item -> StringUtils.equals(item.style, product.style)
																	&& StringUtils.equals(item.color, product.color)
																	&& StringUtils.equals(item.size, product.size)
																	&& item != product);

															if (targetProd == null || StringUtils.isBlank(targetProd.degree) || !StringUtils.equals(targetProd.degree, newDegree)) {
																// 같은 상품이지만 다른 row에 같은 차수가 저장되지 않았다.
																product.degree = newDegree;
															} else {
																// 같은 상품이고 차수가 같은 targetProd라는 동일값이 하나 더 생긴다면 이는 target row에 합쳐준다.
																targetProd.INFO.put(RFIDCode, tag);
																removeRFIDCode.add(RFIDCode);
															}
														} else {
															// already check degree
															if (StringUtils.equals(product.degree, newDegree)) {
																// 차수가 같으면 현재 row에 유지한다.
																modifiedRFIDCode.put(RFIDCode, new DegreeTID(tag.DS_TID, tag.DS_DEGREE));
																removeRFIDCode.add(RFIDCode);
															} else {
																// 같은 상품인데 다른상품의 차수별 체크 RFID Code를 같이 체크할 경우 해당건에 맞게 Row를 분할
																Product<Void> anotherProd = foundProdList2.find(item -> !StringUtils.equals(product.degree, item.degree));
																if (anotherProd == null) {
																	Product<Void> targetProd = foundProdList2.find(item -> StringUtils.equals(product.degree, item.degree));
																	if (targetProd != null) {
																		// 현재 row에 유지한다.
																		modifiedRFIDCode.put(RFIDCode, new DegreeTID(tag.DS_TID, tag.DS_DEGREE));
																		removeRFIDCode.add(RFIDCode);
																	}
																} else {
																	// The code moves to a split row for that other
																	// degree, created once per SKU and degree.
																	String anotherDegree = anotherProd.degree;
																	Product<Map<String, DegreeTID>> newProd = notDegreeProdList.find(item2 -> StringUtils.equals(item2.style, product.style)
																			&& StringUtils.equals(item2.color, product.color)
																			&& StringUtils.equals(item2.size, product.size)
																			&& StringUtils.equals(item2.degree, anotherDegree));
																	if (newProd == null) {
																		newProd = new Product<>(product.style, product.color, product.size, anotherDegree);
																		newProd.INFO = new HashMap<>();
																		notDegreeProdList.add(newProd);
																	}
																	newProd.INFO.put(RFIDCode, tag);
																	removeRFIDCode.add(RFIDCode);
																}
															}
														}
													}
												}
												// These are applied here, after iteration, to avoid
												// modifying the map while walking it.
												for (String RFIDCode : removeRFIDCode)
													product.INFO.remove(RFIDCode);
												for (Map.Entry<String, DegreeTID> entry : modifiedRFIDCode.entrySet())
													product.INFO.put(entry.getKey(), entry.getValue());

												// Only rows that end up empty and have qty 0 are
												// removed. Target rows (qty > 0) and non-target rows
												// (qty -1) stay even when empty.
												if (product.INFO.size() == 0 && product.qty == 0)
													iterator.remove();
											});

											mProductList.addAll(notDegreeProdList);

											// Lists the codes the database did not know. The
											// serial column is filled only for 32-character codes.
											if (isExtraRFIDCodeExist) {
												UsMaterialDlgListView.build(root, (d, listview) -> {
													listview.setAdapter(adapter -> adapter
															.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(170))
															.addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(90)));

													for (String extraRFIDCode : RFIDCodeList) {
														Product<Map<String, DegreeTID>> prod = mProductList.find(item -> item.INFO.get(extraRFIDCode) != null);

														Row row = listview.newRow();
														row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, prod));
														row.cell(DefHeader.DS_SERIAL).setText(extraRFIDCode.length() == 32 ? ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, extraRFIDCode) : "");
														row.setErrorBackgroundColor();
													}
													listview.notifyDataSetChanged();
												}).setTitle(R.string.msg_not_in_db).removeNegativeButton().show();
											}
											toastOrDlgShowWithSound(false, false, getString(R.string.msg_success_searched));
											// From now on RFID matching includes the degree and
											// row names show it.
											mIsRfidCodeDegreeExtract = true;
										} else {
											toastOrDlgShowWithSound(true, false, getString(R.string.msg_not_in_db));
										}
										// Clears the flag in both outcomes so RFID reads are
										// accepted again.
										isValidPopupOpen = false;
										mListView.reDraw();
									}
								});
							}
						})
						.setTitle(R.string.text_notice)
						.setMsg(R.string.msg_readed_rfid_product_degree_search)
						.setNegativeButton()
						.show();
			});
		}
		// Empty list gives a message. Otherwise the user confirms and validateSave runs.
		mBtnSave = setBottomButton(R.string.btn_save, v -> {
			if (mProductList.size() == 0)
				toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
			else
				UsMaterialDlgSimple.build(root, () -> validateSave())
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_confirm_save)
						.show();
		});
		// Same guard as save. On confirmation delete() runs.
		setBottomButton(R.string.btn_delete, v -> {
			if (mProductList.size() == 0)
				toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
			else
				UsMaterialDlgSimple.build(root, () -> delete())
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_confim_delete)
						.show();
		});
		setBottomButtonToClose(mProductList);

		// A choice made in the work popup goes through onScannerBarcode as if it had been scanned.
		mTfBill.setOnRightIconClickListener(v -> {
			onOpenWorkPopup(root, this::onScannerBarcode);
		});

		if (!mIsUseWarehouseEnter && !mIsUseBoxBarcode)
			// 박스번호옵션 및 입고상세 참조 아닐시 기본으로 대상품목을 바로 조회한다.
			onSearchBoxInfo(root, mDataBindingHelper, "", mDpBill.getDateText(), true, mProductList, mTfBill);

		// The product field is set up only when the product selection option's DS_VALUE1 is "Y".
		if (!StringUtils.equals(useProductSelection().DS_VALUE1, "Y")) {
		} else {
			mTfProduct.setVisibility(View.VISIBLE);
			mTfProduct.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
			mTfProduct.setRightIconDrawable(R.drawable.vector_btn_search);
			mTfProduct.setOriginHint(getString(R.string.msg_please_select_product));
			mTfProduct.setOnRightIconClickListener(v -> {
				if (StringUtils.isBlank(mTfBill.getText())) {
					toastOrDlgShowWithSound(true, false, R.string.msg_plz_scan_box_number);
					return;
				}

				// Passes the distinct SKUs now in the list. The callback replaces the whole list
				// with the chosen products, each with an empty INFO map.
				onOpenProductSelectPopup(root,
						mProductList.distinct(item -> new Sdcs<>(item.style, item.degree, item.color, item.size)),
						products -> {
							mProductList.clear();
							mListView.clear();
							for (Sdcs<?> prod : products) {
								Product<Map<String, DegreeTID>> newProd = new Product<>(prod);
								newProd.INFO = new HashMap<>();
								newProd.setDataBindingHelper(mDataBindingHelper);
								mProductList.add(newProd);
							}

							// For example, three chosen products show the first one's style, color
							// and size followed by " 외 2건".
							mTfProduct.setText(products.get(0).CD_STYLE + "-" + products.get(0).CD_COLOR + "-" + products.get(0).CD_SIZE +
									(products.size() > 1 ? " 외 " + (products.size() - 1) + "건" : ""));
							mListView.reDraw();
						});
			});

			// With DS_VALUE2 "N" the search icon is hidden.
			if (StringUtils.equals(useProductSelection().DS_VALUE2, "N"))
				mTfProduct.setRightIconVisible(false);
		}

		setScannerStatusView(mCountView);

		mRgTpView.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));
		// Style view: one row per Product, with Product objects as row tags.
		mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Map<String, DegreeTID>>(mProductList) {

			@Override
			public void onInitialize(UsListAdapter adapter) {
						// The QT_TARGET column is visible only when warehouse enter is on.
						adapter.addHeader(DefHeader.Index, Properties.build().setWidth(15))
								.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
								.addHeader(DefHeader.QT_TARGET, Properties.build().setWidth(45)
										.setVisible(mIsUseWarehouseEnter))
								.addHeader(DefHeader.QT_INSP, Properties.build().setWidth(45))
								.setOnRowLongClickListener(row -> {
									adapter.setSelectedRow(row);
									adapter.notifyDataSetChanged();

									// The row is still selected, but editing is refused once save
									// is disabled (a transmitted box).
									if (!mBtnSave.isEnabled())
										return false;

									Product<Map<String, DegreeTID>> tag = (Product<Map<String, DegreeTID>>) row.getTag();
									// The first callback receives the new count. The second one,
									// passed last, deletes the row.
									UsCommon.showProductModifyPopup(root, tag, tag.INFO.size(), (cnt, jo) -> {
										if (mIsTrans) {
											toastOrDlgShowWithSound(false, true, R.string.msg_already_transed_box);
										} else {
											int src = tag.INFO.size();
											int target = cnt;
											String RFID = DefRest.getString(jo, "DS_BARCODE");

											// Raising the count adds synthetic keys whose TID is
											// DS_BARCODE from the popup and whose degree is the
											// row's degree. Lowering it removes keys past the
											// target in keySet order; for example, src 5 and
											// target 3 remove keys[3] and keys[4]. With a HashMap
											// that order is unspecified.
											if (target > tag.INFO.size()) {
												for (int i = 0; i < target - src; i++)
													tag.INFO.put(String.valueOf(mBarcodeCnt++), new DegreeTID(RFID, tag.degree));
											} else {
												Object[] keys = tag.INFO.keySet().toArray();
												for (int i = target; i < src; i++)
													tag.INFO.remove(keys[i].toString());
											}

											// A row whose count drops to 0 leaves the list.
											if (tag.INFO.size() == 0) {
												mProductList.remove(tag);
												mListView.reDraw();
											} else {
												// If some reads lack a degree and at least one has
												// one, that one degree is copied into all the
												// blanks.
												UsList<DegreeTID> qtUids = new UsList<>(tag.INFO.values());
												if (qtUids.find(item -> StringUtils.isBlank(item.DS_DEGREE)) != null) {
													DegreeTID filled = qtUids.find(item -> !StringUtils.isBlank(item.DS_DEGREE));
													// 차수가 비어있는 항목은 기존 항목의 차수로 채운다.
													if (filled != null) {
														String degree = filled.DS_DEGREE;
														for (Map.Entry<String, DegreeTID> entry : tag.INFO.entrySet()) {
															if (StringUtils.isBlank(entry.getValue().DS_DEGREE)) {
																DegreeTID c = entry.getValue();
																c.DS_DEGREE = degree;
																entry.setValue(c);
															}
														}
													}
												}
												mListView.displayObject(tag);
											}
											mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
										}
									}, () -> {
										UsMaterialDlgSimple.build(root, () -> {
													if (mIsTrans) {
														toastOrDlgShowWithSound(false, true, R.string.msg_already_transed_box);
													} else {
														// With warehouse enter, a target row (qty > 0) keeps
														// its place and only loses its reads. Any other row
														// is removed.
														if (mIsUseWarehouseEnter && tag.qty > 0)
															tag.INFO.clear();
														else
															mProductList.remove(tag);
														adapter.notifyDataSetChanged();
														mListView.reDraw();
														mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
													}
												})
												.setNegativeButton()
												.setTitle(R.string.text_notice)
												.setMsg(R.string.msg_confirm_delete_selected_line)
												.show();
									});
									return true;
								})
								.isSelectRow(true)
								.isHaveFooter(true);
					}

					@Override
					public void displayProduct(UsListAdapter adapter, Product<Map<String, DegreeTID>> product) {
						// The row is built once. After that only QT_INSP and the total are
						// refreshed, so name and target changes need a full redraw to show.
						Row row = adapter.row(product);
						if (row == null) {
							row = adapter.newRow();
							Cell cell = row.cell(DefHeader.CD_PROD);
							// 차수 추출 사용시 품번 뒤에 (차수)를 붙인다.
							String degree = "";
							// For example, degree A gives "(A)" and a blank degree gives "()".
							if (mIsRfidCodeDegreeExtract)
								degree = "(" + (StringUtils.isBlank(product.degree) ? "" : product.degree) + ")";
							cell.setText(product.style + "-" + product.color + "-" + product.size + String.format("%s", degree));
							row.setTag(product);

							if (mIsUseWarehouseEnter && product.qty == -1) {
								row.cell(DefHeader.QT_TARGET).setIntText(0);
								row.setErrorBackgroundColor();
							} else
								row.cell(DefHeader.QT_TARGET).setIntText(product.qty);
						}
						row.cell(DefHeader.QT_INSP).setIntText(product.INFO.size());
						mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
					}
				});

		// RFID view: one row per 32-character code in any product, with the code itself as the row
		// tag.
		mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Map<String, DegreeTID>>(mProductList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
						adapter.addHeader(DefHeader.Index)
								.addHeader(DefHeader.CD_PROD)
								.addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
								.setOnRowLongClickListener(row -> {
									adapter.setSelectedRow(row);
									UsMaterialDlgSimple.build(root, () -> {
												// Finds the product that owns the code and removes
												// just that entry.
												String uid = row.getTag().toString();
												Product<Map<String, DegreeTID>> tag = mProductList.find(item -> item.INFO.containsKey(uid));
												if (tag == null)
													return;

												for (Map.Entry<String, DegreeTID> entry : tag.INFO.entrySet()) {
													if (StringUtils.equals(entry.getKey(), uid)) {
														tag.INFO.entrySet().remove(entry);
														break;
													}
												}

												// An emptied row is removed only in the two cases
												// noted below. Otherwise it stays with zero reads.
												if (tag.INFO.size() == 0) {
													if (!mIsUseWarehouseEnter && StringUtils.equals(useProductSelection().DS_VALUE2, "N"))
                              /*
                               * 만일, 대상품목 로딩이 없는 놈이었는데 RFID를 몽땅 지워서 0개가 되었을 경우!
                               * 대상품목 로딩이 있는 애들은 RFID 전부 지워도 대상품리스트에서 지우면 안된다. 당연히!
                               */
														mProductList.remove(tag);
													else if (tag.qty == -1)
                              /*
                               * 대상품목이 아닌(qty == -1) 품목은 RFID를 모두 지우면 리스트에서 제거한다.
                               */
														mProductList.remove(tag);
												}

												mListView.reDraw();
												mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
											})
											.setMsg(R.string.msg_confirm_delete_selected_line)
											.setNegativeButton()
											.show();

									return true;
								});
					}

					@Override
					public void displayProduct(UsListAdapter adapter, Product<Map<String, DegreeTID>> product) {
						// Counter keys from barcode scans are skipped here, so a barcode-only box
						// shows no rows in this view.
						for (Map.Entry<String, DegreeTID> entry : product.INFO.entrySet()) {
							String serial = entry.getKey();
							String tid = entry.getValue().DS_TID;
							if (serial.length() != 32)
								// RFID 전용인데 여기에 바코드가 들어왔을 시!
								continue;
							
							Row row = adapter.row(serial);
							if (row == null) {
								row = adapter.newRow();
								row.setTag(serial);
								row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
								row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, serial));
							}

							// RFID 태그 읽을때 TID 가 비어있으면 빨간색으로 처리해 줍니다.
							if (StringUtils.isBlank(tid))
								row.setErrorBackgroundColor();
							else
								row.setNormalBackgroundColor();
						}
						mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
					}
				});

		// Reads MOB_F0007. If the option is missing, mIsTargetProdRead stays false.
		AppMenuOptions appMenu = DefPref.APP_MENU_OPTIONS.get().find(item -> StringUtils.equals(item.CD_OPTION, "MOB_F0007"));
		if (appMenu != null)
			mIsTargetProdRead = StringUtils.equals(appMenu.DS_VALUE1, "Y");

		if (mIsUseWarehouseEnter) {
			// Without the FACT_WH_ENTER_MST table the warehouse-enter flow cannot run, so
			// confirming the notice goes back to the initial fragment.
			if (ProjectManager.dbHelper().findDbByTableName("FACT_WH_ENTER_MST") == null) {
				UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
						.setMsg(R.string.msg_cannot_find_table)
						.setTitle(R.string.text_notice)
						.show();
			}
		}

		// Runs last so the reset sees every view and button set up above.
		onCustomerDepartChanged();
	}

	// test code
	private void addTestRfidCodes(View view) {
		String currentBoxNo = mTfBill.getText();
		if (StringUtils.equals(currentBoxNo, "202212210001")) {
			onScannerRfidcode("114A414D335754536534F57090000017");
			onScannerRfidcode("114A414D335754536534F57090000018");

			onScannerRfidcode("114A414D335754536534F57090000019");
			onScannerRfidcode("114A414D335754536534F5709000001A");
			onScannerRfidcode("114A414D335754536534F5709000001B");
			onScannerRfidcode("114A414D335754536534F5709000001C");
			onScannerRfidcode("114A414D335754536534F5709000001D");
			onScannerRfidcode("114A414D335754536534F5709000001E");
			onScannerRfidcode("114A414D335754536534F5709000001F");
			onScannerRfidcode("114A414D335754536534F57090000020");
		} else if (StringUtils.equals(currentBoxNo, "202212210002")) {
			onScannerRfidcode("114A414D335754536534F57090000021");
			onScannerRfidcode("114A414D335754536534F57090000022");
			onScannerRfidcode("114A414D335754536534F57090000023");
			onScannerRfidcode("114A414D335754536534F57090000024");
			onScannerRfidcode("114A414D335754536534F57090000025");
			onScannerRfidcode("114A414D335754536534F57090000026");
			onScannerRfidcode("114A414D335754536534F57090000027");
			onScannerRfidcode("114A414D335754536534F57090000028");
			onScannerRfidcode("114A414D335754536534F57090000029");
			onScannerRfidcode("114A414D335754536534F5709000002A");
		} else if (StringUtils.equals(currentBoxNo, "202212210003")) {
			onScannerRfidcode("114A414D335754536534F5709000002B");
			onScannerRfidcode("114A414D335754536534F5709000002C");
			onScannerRfidcode("114A414D335754536534F5709000002D");
			onScannerRfidcode("114A414D335754536534F5709000002F");
			onScannerRfidcode("114A414D335754536534F57090000033");
			onScannerRfidcode("114A414D335754536534F57090000034");
			onScannerRfidcode("114A414D335754536534F57090000035");
			onScannerRfidcode("114A414D335754536534F57090000037");
			onScannerRfidcode("114A414D335754536534F57090000038");
			onScannerRfidcode("114A414D335754536534F57090000039");
		} else if (StringUtils.equals(currentBoxNo, "202212210004")) {
			onScannerRfidcode("114A414D335754536534F5709000003A");
			onScannerRfidcode("114A414D335754536534F5709000003C");
			onScannerRfidcode("114A414D335754536534F5709000003D");
			onScannerRfidcode("114A414D335754536534F5709000003F");
			onScannerRfidcode("114A414D335754536534F57090000040");
			onScannerRfidcode("114A414D335754536534F57090000041");
			onScannerRfidcode("114A414D335754536534F57090000042");
			onScannerRfidcode("114A414D335754536534F57090000043");
			onScannerRfidcode("114A414D335754536534F57090000044");
			onScannerRfidcode("114A414D335754536534F57090000045");
		} else {
			onScannerRfidcode("114A414D335754536534F57090000046");
			onScannerRfidcode("114A414D335754536534F57090000047");
			onScannerRfidcode("114A414D335754536534F5709000004A");
			onScannerRfidcode("114A414D335754536534F5709000004B");
			onScannerRfidcode("114A414D335754536534F5709000004C");
			onScannerRfidcode("114A414D335754536534F5709000004D");
			onScannerRfidcode("114A414D335754536534F5709000004E");
			onScannerRfidcode("114A414D335754536534F5709000004F");
			onScannerRfidcode("114A414D335754536534F57090000050");
			onScannerRfidcode("114A414D335754536534F57090000051");
		}
	}

	/**
	 * Stores the warehouse-enter context that validateSave and save read. The date picker changes
	 * only when isIfSetDate is true.
	 */
	@Override
	public void onSearchBoxEnterInfo(boolean isIfSetDate, String dt_work, String dt_enter, String no_order, String tp_assort, String cd_assort) {
		if (isIfSetDate)
			mDpBill.setDate(dt_work);
		DT_ENTER = dt_enter;
		NO_ORDER = no_order;
		TP_ASSORT = tp_assort;
		CD_ASSORT = cd_assort;
	}

	/**
	 * Applies the result of a box load: redraws, locks the screen if transmitted, fills the
	 * product field and re-syncs counters.
	 */
	@Override
	public void onSearchBoxFinal(boolean isTrans) {
		mListView.reDraw();
		if (isTrans) {
			mIsTrans = true;
			mBtnSave.setEnabled(false);
		}

		// Fills the product field from the first loaded style only when it is still blank and the
		// option is on.
		if (StringUtils.equals(useProductSelection().DS_VALUE1, "Y") && StringUtils.isBlank(mTfProduct.getText()) && mProductList.size() > 0) {
			String cCdProd = mProductList.get(0).style;
			mTfProduct.setText(cCdProd + (mProductList.size() > 1 ? " 외 " + (mProductList.size() - 1) + "건" : ""));
		}
		mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));

		// Moves mBarcodeCnt past the largest numeric key already loaded, so new barcode keys never
		// overwrite loaded ones. For example, keys "0" and "4" give 5. 32-character keys are
		// skipped, since RFID codes may be all digits.
		for (Product<Map<String, DegreeTID>> product : mProductList) {
			for (String uid : product.INFO.keySet()) {
				if (!StringUtils.isNumeric(uid) || uid.length() == 32)
					continue;

				int cCnt = Integer.parseInt(uid);
				if (cCnt < mBarcodeCnt)
					continue;

				mBarcodeCnt = cCnt + 1;
			}
		}
	}

	/**
	 * 스캔으로 박스읽었을시 리스트에 정보를 뿌려주기위함이다.
	 */
	protected void searchBox(String query) {
		/*
		 * 박스번호 옵션의 자릿수는 , 를 구분자로 하여 여러개 설정할 수 있다.
		 * -1은 제한없음이다.
		 */

		if ((mCheckLengthList.size() == 1 && mCheckLengthList.get(0) == -1) || mCheckLengthList.findAll(item -> item.equals(query.length())).size() != 0) {
			// Clears the current box first, then loads the new one. An immediate target search is
			// requested only when neither warehouse enter nor box barcode is on.
			clearBill();
			onSearchBoxInfo(root, mDataBindingHelper, query, mDpBill.getDateText(), (!mIsUseWarehouseEnter && !mIsUseBoxBarcode), mProductList, mTfBill);

			// Once a box is loaded, the reader switches to RFID so the next reads are treated as
			// product tags.
			if (ScannerHelper.getMode() == MODE.BARCODE) {
				ScannerHelper.Stop();
				ScannerHelper.SetMode(MODE.RFID);
			}
			return;
		}

		// Builds the allowed lengths for the message, for example "10 / 12".
		String tmpLength = "";
		for (Integer size : mCheckLengthList)
			tmpLength += (StringUtils.isEmpty(tmpLength) ? size.toString() : " / " + size.toString());

		toastOrDlgShowWithSound(true, false, String.format("박스번호 자리수를 확인해주세요.\n[옵션 자리수 - %s 자리]", tmpLength));
	}

	/**
	 * Checks run as an else-if chain, so only the first failing rule is reported. When none fail,
	 * it hands off to onValidateSave.
	 */
	private void validateSave() {
		AppMenuOptions option = getValidCheck();
		int errorResCode = -1;
		// The left-over checks count only when the checkbox is both offered and checked.
		boolean isCheckLeftOver = isLeftOverBoxRegistable() && mCheckboxLeftOver.isChecked() ? true : false;

		if (mProductList.size() == 0) {
			errorResCode = R.string.msg_no_work;
		} else if (StringUtils.isBlank(mTfBill.getText())) {
			errorResCode = R.string.msg_plz_scan_box_number;
		} else if (option == null) {
			errorResCode = R.string.msg_no_app_option;
		} else if (StringUtils.equals(option.DS_VALUE1, "Y") && mProductList.find(item -> item.qty == -1) != null) {
			errorResCode = R.string.msg_not_target_packing_product;
		} else if (StringUtils.equals(option.DS_VALUE2, "Y") && mProductList.find(item -> item.qty > item.INFO.size()) != null && isCheckLeftOver) {
			errorResCode = R.string.msg_missed_qty;
		} else if (StringUtils.equals(option.DS_VALUE3, "Y") && mProductList.find(item -> item.qty < item.INFO.size()) != null && isCheckLeftOver) {
			errorResCode = R.string.msg_over_qty;
		} else if (mIsUseWarehouseEnter && StringUtils.isBlank(NO_ORDER)) {
			errorResCode = R.string.msg_please_warehouse_enter_info;
		} else if ((useAssortInformation() || useSolidInformation()) && StringUtils.isAnyBlank(TP_ASSORT, CD_ASSORT)) {
			errorResCode = R.string.msg_no_distinction_assort_solid;
		} else if (mIsUseWarehouseEnter && mProductList.any(item -> item.INFO.size() == 0)) {
			errorResCode = R.string.msg_not_been_inspected_products;
		} else if (useAssortInformation() && StringUtils.equals(TP_ASSORT, "A")) {
			for (Product<Map<String, DegreeTID>> product : mProductList) {
				if (StringUtils.equals(mAssortStyleCheck.DS_VALUE1, "Y") && mProductList.find(item -> !StringUtils.equals(item.style, product.style)) != null) {
					errorResCode = R.string.msg_assort_only_one_style;
					break;
				}
				if (StringUtils.equals(mAssortStyleCheck.DS_VALUE2, "Y") && mProductList.find(item -> !StringUtils.equals(item.style, product.style) || !StringUtils.equals(item.color, product.color)) != null) {
					errorResCode = R.string.msg_assort_only_one_style_color;
					break;
				}
			}
		} else if (useSolidInformation() && StringUtils.equals(TP_ASSORT, "S")) {
			for (Product<Map<String, DegreeTID>> product : mProductList) {
				if (mProductList.find(item -> !StringUtils.equals(item.style, product.style) || !StringUtils.equals(item.color, product.color) || !StringUtils.equals(item.size, product.size)) != null) {
					errorResCode = R.string.msg_solid_only_one_sku;
					break;
				}
			}
		} else if (StringUtils.equals(getSolidBoxProductValidate().DS_VALUE1, "Y")) {
			for (Product<Map<String, DegreeTID>> product : mProductList) {
				if (mProductList.find(item -> !StringUtils.equals(item.style, product.style)) != null) {
					errorResCode = R.string.msg_assort_only_one_style;
					break;
				}
			}
		} else if (StringUtils.equals(getSolidBoxProductValidate().DS_VALUE2, "Y")) {
			for (Product<Map<String, DegreeTID>> product : mProductList) {
				if (mProductList.find(item -> !StringUtils.equals(item.style, product.style) || !StringUtils.equals(item.color, product.color)) != null) {
					errorResCode = R.string.msg_assort_only_one_style_color;
					break;
				}
			}
		} else if (StringUtils.equals(getSolidBoxProductValidate().DS_VALUE3, "Y")) {
			for (Product<Map<String, DegreeTID>> product : mProductList) {
				if (mProductList.find(item -> !StringUtils.equals(item.style, product.style) || !StringUtils.equals(item.color, product.color) || !StringUtils.equals(item.size, product.size)) != null) {
					errorResCode = R.string.msg_solid_only_one_sku;
					break;
				}
			}
		}

		if (errorResCode != -1)
			toastOrDlgShowWithSound(true, true, errorResCode);
		else
			onValidateSave(root, mTfBill.getText(), TP_ASSORT, mProductList, mCountView, mListView, isCheckLeftOver);
	}

	/**
	 * Builds the packing master from the box code and work date, turning blank fields into "". It
	 * is saved with YN_TRANS "N", and the screen resets through onCustomerDepartChanged
	 * afterwards.
	 */
	@Override
	public void save() {
		String no_box = mTfBill.getCDS().getCode();
		String dt_work = mDpBill.getDateText();
		PackingMaster packingMaster = new PackingMaster(dt_work, no_box);
		packingMaster.DT_ENTER = StringUtils.isBlank(DT_ENTER) ? "" : DT_ENTER;
		packingMaster.NO_ORDER = StringUtils.isBlank(NO_ORDER) ? "" : NO_ORDER;
		packingMaster.TP_BOX = ""; //boxtag 없음.
		packingMaster.TP_ASSORT = StringUtils.isBlank(TP_ASSORT) ? "" : TP_ASSORT;
		packingMaster.CD_ASSORT = StringUtils.isBlank(CD_ASSORT) ? "" : CD_ASSORT;
		packingMaster.YN_TRANS = "N"; // default 값
		onSave(root, packingMaster, mProductList, this::onCustomerDepartChanged);
	}

	/**
	 * Guards an empty list so a message appears instead of a delete of nothing.
	 */
	private void delete() {
		/*
		 * 리스트가 0개인 상태에서도 토스트메시지 띄워주기 위함.
		 */
		int nErrorCode = -1;
		if (mProductList.size() == 0)
			nErrorCode = R.string.msg_no_work;

		if (nErrorCode != -1)
			toastOrDlgShowWithSound(true, true, nErrorCode);
		else
			onDelete(root, mDpBill.getDateText(), mTfBill.getText(), this::onCustomerDepartChanged);
	}

	/**
	 * Checks made before accepting a product barcode. Barcodes are refused when the first row
	 * already holds a 32-character RFID key; only the first row is examined.
	 */
	private boolean validateScan() {
		String cResult = "";
		if (StringUtils.isBlank(mTfBill.getText()))
			cResult = getString(R.string.msg_please_scan_box_barcode);
		else if (StringUtils.equals(useProductSelection().DS_VALUE2, "Y") && StringUtils.isBlank(mTfProduct.getText()))
			cResult = getString(R.string.msg_please_select_product);
		else if (mIsTrans)
			cResult = getString(R.string.msg_already_transed_box);
		else if (mProductList.size() > 0) {
			for (String RFIDCode : mProductList.get(0).INFO.keySet()) {
				if (RFIDCode.length() == 32) {
					cResult = getString(R.string.msg_RFID_box);
					break;
				}
			}
		}
		if (!StringUtils.isBlank(cResult)) {
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, false, cResult);
			return false;
		} else
			return true;
	}

	@Override
	public void onScannerBarcode(String query) {

		// A box in the field and no focus means a product barcode. Otherwise the scan is taken as
		// a box number.
		if (!StringUtils.isBlank(mTfBill.getText()) && !mTfBill.isFocused()) {
			if (!validateScan())
				return;

			// 바코드로 제품정보를 조회한다.
			mRxLocalDataManager.getProductByBarcode(query).subscribe(new LocalDbObserver<JsonObject>(root) {
				@Override
				protected void onHandleSuccess(JsonObject item) {
					// A barcode unknown to the local database is ignored without any message.
					if (item == null || item.size() <= 0)
						return;

					// RFID-tagged products must be read by tag, not by barcode.
					if (StringUtils.equals(DefRest.getString(item, "YN_RFID"), "Y")) {
						toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
						return;
					}

					String CD_STYLE = DefRest.getString(item, "CD_STYLE");
					String CD_COLOR = DefRest.getString(item, "CD_COLOR");
					String CD_SIZE = DefRest.getString(item, "CD_SIZE");
					String DS_DEGREE = DefRest.getString(item, "DS_DEGREE");

					// Barcode matching ignores degree. The read's degree is stored in its
					// DegreeTID instead.
					Product<Map<String, DegreeTID>> targetProd = mProductList.find(v -> StringUtils.equals(v.style, CD_STYLE) && StringUtils.equals(v.color, CD_COLOR) && StringUtils.equals(v.size, CD_SIZE));
					if (targetProd == null) {
						if (mIsTargetProdRead) {
							// 대상품이 아닌 품목을 읽었다. 이를 리스트에 담지않겠다면 여기서 리턴한다.
							return;
						} else {
							targetProd = new Product<>(CD_STYLE, CD_COLOR, CD_SIZE);
							targetProd.INFO = new HashMap<>();
							targetProd.setDataBindingHelper(mDataBindingHelper);
							// qty 개수가 -1 이라면 대상품목이 아닌 녀석을 뜻한다.
							targetProd.qty = (mIsUseWarehouseEnter || !StringUtils.equals(useProductSelection().DS_VALUE2, "N") ? -1 : 0);
							mProductList.add(targetProd);
						}
					}
					// The key is the counter, and the barcode is kept as the TID.
					targetProd.INFO.put(String.valueOf(mBarcodeCnt++), new DegreeTID(query, DS_DEGREE));
					ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
					mListView.reDraw();
					mCountView.setTotal(mProductList.sum(v -> v.INFO.size()));
				}
			});
		} else {
			// A box number of a length that is not allowed is ignored here without a message.
			if ((mCheckLengthList.size() == 1 && mCheckLengthList.get(0) == -1) || mCheckLengthList.findAll(item -> item.equals(query.length())).size() != 0) {
				// If there is work in progress, the user confirms before searchBox replaces it.
				if (mProductList.size() <= 0 && StringUtils.isBlank(mTfProduct.getText())) {
					searchBox(query);
				} else {
					UsMaterialDlgSimple.build(root, () -> searchBox(query))
							.setNegativeButton()
							.setTitle(R.string.common_notify)
							.setMsg(R.string.msg_working_data_exist_confirm_search2)
							.show();
				}
			}
		}
	}

	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		/*
		 * 32자리 RFID 코드만 받고, 차수 검증 팝업이 열려있을 때는 받지 않는다.
		 */
		if (rfidCodeScanned.length() != 32 || isValidPopupOpen)
			return false;

		// RFID counterpart of validateScan. Tags are refused when the first row holds a
		// non-32-character barcode key.
		String cResult = "";
		if (StringUtils.isBlank(mTfBill.getText()))
			cResult = getString(R.string.msg_please_scan_box_barcode);
		else if (StringUtils.equals(useProductSelection().DS_VALUE2, "Y") && StringUtils.isBlank(mTfProduct.getText()))
			cResult = getString(R.string.msg_please_select_product);
		else if (mIsTrans)
			cResult = getString(R.string.msg_already_transed_box);
		else if (mProductList.size() > 0) {
			for (String RFIDCode : mProductList.get(0).INFO.keySet()) {
				if (RFIDCode.length() != 32) {
					cResult = getString(R.string.msg_non_RFID_box);
					break;
				}
			}
		}

		if (!StringUtils.isBlank(cResult)) {
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, false, cResult);
			return false;
		}

		// The tag must also convert into a Product. A null result or a conversion exception
		// rejects it.
		try {
			Product product = Product.convert(Product.Type.RFID, rfidCodeScanned);
			if (product == null)
				return false;
		} catch (ProductConvertException e) {
			return false;
		}

		return true;
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
		if (rfidProduct == null)
			return; // 위에서 어짜피 필터링되서 여기 부분을 들어오면 안된다. 그저 커버칠라고 해놓은것이다.

		// Degree is part of the match only when degree extraction is on.
		Product<Map<String, DegreeTID>> prod = mProductList.find(item -> StringUtils.equals(item.style, rfidProduct.style)
				&& StringUtils.equals(item.color, rfidProduct.color)
				&& StringUtils.equals(item.size, rfidProduct.size)
				&& (!mIsRfidCodeDegreeExtract || StringUtils.equals(item.degree, rfidProduct.degree)));

		/*
		 * 대상품만 읽기 옵션이면 대상품이 아닌 품목은 담지 않는다.
		 */
		if (prod == null && mIsTargetProdRead)
			return;

		if (prod == null) {
			// Looks up the tag's product synchronously. A YN_RFID of "N" stops the reader and
			// rejects the tag.
			String cCdVend = DefRest.getString(DefStaticQueryService.FACT_PACKING_REGIST.getProductInfoByUid(rfidCodeScanned).execute(root), "YN_RFID");
			if (StringUtils.equals(cCdVend, "N")) {
				ScannerHelper.Stop();
				toastOrDlgShowWithSound(false, true, getString(R.string.msg_non_RFID_product) + "[" + rfidProduct.style + "-" + rfidProduct.color + "-" + rfidProduct.size + "]");
				return;
			}

			prod = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
			if (mIsRfidCodeDegreeExtract)
				prod.degree = rfidProduct.degree;
			prod.INFO = new HashMap<>();
			prod.setDataBindingHelper(mDataBindingHelper);
			// Same target rule as for barcodes: -1 unless warehouse enter is off and DS_VALUE2 is
			// "N".
			prod.qty = (mIsUseWarehouseEnter || !StringUtils.equals(useProductSelection().DS_VALUE2, "N") ? -1 : 0);
			mProductList.add(prod);
		} else if (StringUtils.isBlank(prod.degree) && mIsRfidCodeDegreeExtract) {
			prod.degree = rfidProduct.degree;
		}

		// Continuous reading reports the same tag again and again, so a code already in the row is
		// ignored.
		if (prod.INFO.get(rfidCodeScanned) != null)
			return;

		prod.INFO.put(rfidCodeScanned, new DegreeTID(rfidTid, rfidProduct.degree));
		ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
		mListView.reDraw();
		mCountView.setTotal(mProductList.sum(item -> item.INFO.size()));
	}

	/**
	 * Nothing is restored. The screen always starts from the reset in onAfterViews.
	 */
	@Override
	protected void restoreState(JsonObject savedState) {
	}

	@Override
	protected boolean saveState(JsonObject outState) {
		// Returns false with nothing written, so no screen state is kept.
		return false;
	}

	@Override
	protected boolean useCheckRfidCodeTable() {
		// Returns false, so the RFID code table check is not used on this screen.
		return false;
	}
}
