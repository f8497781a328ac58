/*
 * Loads label request bills from the server for a date range and product, groups every returned
 * tag uid under its bill and its style-color-size-degree line, then lets the operator read RFID
 * tags to mark expected uids as inspected. searchRequest fills mBillList and mSendUids,
 * onBeforeRfidCodeValidate filters each read, and onPassScannerRfidCode adds an accepted uid to
 * the matching line. Two list adapters render the same mBillList, one per line and one per read
 * tag. The transfer button posts mBillList through validateTrans and trans, which then drops bills
 * judged complete. onCustomerDepartChanged resets the lists and scanner mode and runs before every
 * search.
 */
package com.ixmenex.bobsangRFID.form;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Common.LabelReqBill;
import com.ixmenex.common.model.Common.SdcsQty;
import com.ixmenex.common.model.Common.TargetAndInspUids;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_cmn_response_label)
public class Form_Cmn_Response_Label extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {
	@ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
	@ViewById(R.id.rgType) private UsRadioGroup mRgType;
	@ViewById(R.id.dpBill) private UsDatePicker mDpBill;
	@ViewById(R.id.tfProduct) private UsTextField mTfProduct;
	@ViewById(R.id.countTextView) private UsCountTextView mCountTextView;
	@ViewById(R.id.listView) UsListView mListView;

	/**
	 * One LabelReqBill per request date and request number; each INFO list holds one SdcsQty per
	 * product line, with TARGET_UIDS from the server and INSP_UIDS read or already confirmed. Both
	 * adapters, the count text and the transfer read this list.
	 */
	UsList<LabelReqBill<SdcsQty<TargetAndInspUids>>> mBillList = new UsList<>();
	/**
	 * Uids the server reported as confirmed; a line reset keeps these in INSP_UIDS and removes the
	 * rest.
	 */
	UsList<String> mSendUids = new UsList<>();

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		// true collapses the condition panel, false expands it.
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// A null view means the views are not bound yet, so nothing is touched.
		if(mDpBill == null) return;

		if(mTfProduct.isFocused()) mTfProduct.hideSoftInputAndClearFocus();
	}

	@Override
	public Collection getCollection() {
		return mBillList;
	}

	@Override
	public void onCustomerDepartChanged() {
		// Same binding guard; onAfterViews calls this once the views exist.
		if(mDpBill == null) return;

		mBillList.clear();
		mListView.clear();
		clearInfo();

		// Leaves the scanner in RFID mode so the next read goes to onPassScannerRfidCode.
		if(ScannerHelper.getMode() == MODE.BARCODE) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.RFID);
		}
	}

	private void clearInfo() {
		mTfProduct.setText("");

		setCountText();
	}

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		// Continuous reading is turned on; repeated reads of a uid already in INSP_UIDS are
		// rejected by onBeforeRfidCodeValidate.
		ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
		ScannerHelper.SetContinousReading(true);
		return true;
	}

	@Override
	protected void onAfterViews(View view) {
		setBottomButtonToClear(() -> mBillList.size() > 0);

		setBottomButton(R.string.btn_trans, btn -> {
			// The total is a sum over bills of the sum over lines of INSP_UIDS sizes; for two
			// bills with 3 and 0 inspected uids it is 3, so the confirmation opens.
			if(mBillList.size() == 0 || mBillList.sum(p -> p.INFO.sum(q -> q.INFO.INSP_UIDS.size())) == 0)
				toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
			else {
				// The positive button runs validateTrans, which leads to trans.
				UsMaterialDlgSimple.build(root, this::validateTrans).setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_confirm_trans)
						.show();
			}
		});

		setBottomButtonToClose(mBillList);

		mTfProduct.setOnRightIconClickListener(v -> {
			// Asks first when data is loaded, because searchRequest starts with
			// onCustomerDepartChanged, which clears mBillList.
			if(mBillList.size() > 0) {
				UsMaterialDlgSimple.build(root, () -> searchRequest(mDpBill.getFromDateText(), mDpBill.getToDateText(), mTfProduct.getText()))
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg(R.string.msg_working_data_exist_confirm_search2)
						.show();
			} else {
				searchRequest(mDpBill.getFromDateText(), mDpBill.getToDateText(), mTfProduct.getText());
			}
		});

		mDpBill.setCalendarResourceVisibleFrom(false);

		setScannerStatusView(mCountTextView);
		// Converts 24sp to pixels for this display; the cast drops any fraction.
		mCountTextView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, root.getResources().getDisplayMetrics()));
		mCountTextView.useReadButton(true);
		mCountTextView.useBtn1(false);
		mCountTextView.useBtn2(false);

		setCountText();
		
		// Adapter selected by the rbStyle radio id, one row per bill line with requested and
		// present counts.
		mListView.setAdapter(R.id.rbStyle, new UsListView.OnCollectionAdapterInitialize<LabelReqBill<SdcsQty<TargetAndInspUids>>>(mBillList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index)
						.addHeader(DefHeader.CD_PROD)
						.addHeader(DefHeader.QT_REQUEST, Properties.build().setHeaderType(AbstHeader.Type.SUM))
						.addHeader(DefHeader.QT_PREENT)
						.addHeader(DefHeader.TP_REQUEST)
						.addHeader(DefHeader.DT_REQUEST)
						.addHeader(DefHeader.CD_REQUESTNUM, Properties.build().setWidth(200))
						.setOnRowLongClickListener(row -> {
							adapter.setSelectedRow(row);
							adapter.notifyDataSetChanged();

							// The bill is found by matching the row's date and request number
							// cells, and its line by rebuilding the "STYLE-COLOR-SIZE(DEGREE)"
							// label and comparing it to the product cell.
							LabelReqBill<SdcsQty<TargetAndInspUids>> bill = mBillList.get(b -> StringUtils.equals(b.DT_REQUEST, row.cell(DefHeader.DT_REQUEST).getText()) && StringUtils.equals(b.CD_REQUESTBILL, row.cell(DefHeader.CD_REQUESTNUM).getText()));
							SdcsQty<TargetAndInspUids> qty = bill.INFO.get(g -> StringUtils.equals(g.CD_STYLE + "-" + g.CD_COLOR + "-" + g.CD_SIZE + "(" + g.DS_DEGREE + ")", row.cell(DefHeader.CD_PROD).getText()));

							UsMaterialDlgSimple.build(root)
									.setItems(new UsMaterialDlgSimple.OnItemClickListener() {
										@Override
										protected int[] res() {
											return new int[] { R.string.common_line_delete, R.string.btn_bill_delete };
										}
										@Override
										protected void onItemClick(int resId, String name) {
											switch(resId) {
												case R.string.common_line_delete: {
													UsMaterialDlgSimple.build(root, () -> {
														// keep only the uids that were already confirmed on the server
														qty.INFO.INSP_UIDS.forEachIterator((i, uid) -> {
															if(!mSendUids.contains(uid))
																i.remove();
														});

														// Redisplaying just this bill reuses its rows, so
														// only their present counts and colors change.
														mListView.displayObject(bill);

														setCountText();
													})
															.setMsg("선택한 라인의 입고 수량을 초기화 하시겠습니까?")
															.setNegativeButton().setPositiveButtonListener(R.string.btn_clear)
															.show();
												} break;
												case R.string.btn_bill_delete: {
													UsMaterialDlgSimple.build(root, () -> {
														// reDraw rebuilds every row from the remaining
														// mBillList.
														mBillList.remove(bill);
														mListView.reDraw();

														setCountText();
													})
															.setMsg("선택한 신청번호를 삭제하시겠습니까?")
															.setNegativeButton().setPositiveButtonListener(R.string.common_delete)
															.show();
												} break;
											}
										}
									})
									.setNegativeButton()
									.show();

							return true;
						})
						.isHaveFooter(true)
						.isSelectRow(true);
			}

			@Override
			public void displayObject(UsListAdapter adapter, LabelReqBill<SdcsQty<TargetAndInspUids>> billDs) {
				for(SdcsQty<TargetAndInspUids> qty : billDs.INFO) {
					// The row key is the request number followed by the product label, e.g. "R1"
					// and "ST-BK-95(1)" give "R1ST-BK-95(1)"; an existing row is reused and only
					// its count and color are refreshed.
					Row row = adapter.row(billDs.CD_REQUESTBILL + qty.CD_STYLE + "-" + qty.CD_COLOR + "-" + qty.CD_SIZE + "(" + qty.DS_DEGREE + ")");

					if(row == null) {
						row = adapter.newRow();
						row.cell(DefHeader.DT_REQUEST).setText(billDs.DT_REQUEST);
						row.cell(DefHeader.TP_REQUEST).setText(billDs.TP_REQUEST);
						row.cell(DefHeader.CD_REQUESTNUM).setText(billDs.CD_REQUESTBILL);
						row.cell(DefHeader.CD_PROD).setText(qty.CD_STYLE + "-" + qty.CD_COLOR + "-" + qty.CD_SIZE + "(" + qty.DS_DEGREE + ")");
						row.cell(DefHeader.QT_REQUEST).setIntText(qty.QTY);
						row.setTag(billDs.CD_REQUESTBILL + qty.CD_STYLE + "-" + qty.CD_COLOR + "-" + qty.CD_SIZE + "(" + qty.DS_DEGREE + ")");
					}

					row.cell(DefHeader.QT_PREENT).setIntText(qty.INFO.INSP_UIDS.size());
					// Any mismatch, under or over the requested quantity, gets the error color.
					if(qty.QTY != qty.INFO.INSP_UIDS.size())
						row.setErrorBackgroundColor();
					else
						row.setNormalBackgroundColor();
				}
			}
		});

		// Adapter selected by the rbRfid radio id, one row per inspected uid.
		mListView.addAdapter(R.id.rbRfid, new UsListView.OnCollectionAdapterInitialize<LabelReqBill<SdcsQty<TargetAndInspUids>>>(mBillList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index)
						.addHeader(DefHeader.CD_PROD)
						.addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
						.setOnRowLongClickListener(row -> {
							adapter.setSelectedRow(row);

							return true;
						});
			}

			@Override
			public void displayObject(UsListAdapter adapter, LabelReqBill<SdcsQty<TargetAndInspUids>> bill) {
				for (SdcsQty<TargetAndInspUids> qty : bill.INFO) {
					for(String rfid : qty.INFO.INSP_UIDS) {
						// Only 32-character uids get a row, and the tag lookup keeps one row per
						// uid; the serial cell comes from the project's scanner setting parser.
						if(rfid.length() == 32 && adapter.row(rfid) == null) {
							Row row = adapter.newRow();
							row.cell(DefHeader.CD_PROD).setText(qty.CD_STYLE + "-" + qty.CD_COLOR + "-" + qty.CD_SIZE + "(" + qty.DS_DEGREE + ")");
							row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, rfid));
							row.setTag(rfid);
						}
					}
				}
			}
		});

		// Both adapters read mBillList, so switching only changes which view is shown.
		mRgType.setOnCheckedChangeListener((group, checkedId) -> {
			mListView.changeAdapter(checkedId);
		});

		// Initial reset: empty lists, zero count, scanner in RFID mode.
		onCustomerDepartChanged();
	}


	final void setCountText() {
		// The shown number is the total of inspected uids over all lines of all bills.
		mCountTextView.setText(String.format("%s", DefCommon.formatDecimal(mBillList.sum(p -> p.INFO.sum(q -> q.INFO.INSP_UIDS.size())))));
	}

	private void searchRequest(String dtFrom, String dtTo, String cdProduct) {
		onCustomerDepartChanged();

		mRxDataManager.cmn_responseLabel_searchRequest(dtFrom, dtTo, cdProduct).subscribe(new NetworkObserver<JsonArray>(root) {
			@Override
			protected void onHandleSuccess(JsonArray jsonArray) {
				// Each element describes one uid of one request line; rows are merged into bills
				// and lines below.
				for(JsonElement e : jsonArray) {
					String dtRequest = DefRest.getString(e, "DT_REQUEST");
					String cdRequestBill = DefRest.getString(e, "CD_REQUESTBILL");
					String tpRequest = DefRest.getString(e, "TP_REQUEST");
					String cdStyle = DefRest.getString(e, "CD_STYLE");
					String dsDegree = DefRest.getString(e, "DS_DEGREE");
					String cdColor = DefRest.getString(e, "CD_COLOR");
					String cdSize = DefRest.getString(e, "CD_SIZE");
					String cdRfiduid = DefRest.getString(e, "CD_RFIDUID");

					// A bill is keyed by request date and request number and created the first
					// time that pair appears.
					LabelReqBill<SdcsQty<TargetAndInspUids>> billDs = mBillList.find(b -> StringUtils.equals(b.DT_REQUEST, dtRequest) && StringUtils.equals(b.CD_REQUESTBILL, cdRequestBill));
					if(billDs == null) {
						billDs = new LabelReqBill<>();
						billDs.DT_REQUEST = dtRequest;
						billDs.CD_REQUESTBILL = cdRequestBill;
						// "A" maps to one label; every other value, null included, maps to the
						// other.
						billDs.TP_REQUEST = StringUtils.equals(tpRequest, "A") ? "분실" : "불량";
						billDs.INFO = new UsList<>();
						mBillList.add(billDs);
					}

					// A line is keyed by style, degree, color and size; QTY is read only from the
					// first element that creates it.
					SdcsQty<TargetAndInspUids> qtyDs = billDs.INFO.find(q -> StringUtils.equals(q.CD_STYLE, cdStyle) && StringUtils.equals(q.DS_DEGREE, dsDegree) && StringUtils.equals(q.CD_COLOR, cdColor) && StringUtils.equals(q.CD_SIZE, cdSize));
					if(qtyDs == null) {
						qtyDs = new SdcsQty<>();
						qtyDs.CD_STYLE = cdStyle;
						qtyDs.DS_DEGREE = dsDegree;
						qtyDs.CD_COLOR = cdColor;
						qtyDs.CD_SIZE = cdSize;
						qtyDs.QTY = DefRest.getInt(e, "QT_REQUEST");
						qtyDs.INFO = new TargetAndInspUids();
						billDs.INFO.add(qtyDs);
					}

					qtyDs.INFO.TARGET_UIDS.add(cdRfiduid);

					// already confirmed uids count as inspected and are remembered as sent
					if(DefRest.getBool(e, "YN_CONFIRM") && !qtyDs.INFO.INSP_UIDS.contains(cdRfiduid) && StringUtils.equals(billDs.CD_REQUESTBILL, DefRest.getString(e, "CD_BILL"))) {
						qtyDs.INFO.INSP_UIDS.add(cdRfiduid);
						mSendUids.add(cdRfiduid);
					}
				}

				// One redraw after the whole array is merged, then the count.
				mListView.reDraw();

				setCountText();
			}
		});
	}

	private void validateTrans() {
		// A blank message means the checks passed and trans runs.
		String validMsg = StringUtils.EMPTY;

		if(mBillList.size() == 0)
			validMsg = getString(R.string.msg_no_work);

		if(!StringUtils.isBlank(validMsg))
			toastOrDlgShowWithSound(true, false, validMsg);
		else
			trans();
	}

	private void trans() {
		mRxDataManager.cmn_responseLabel_postTrans(mBillList).subscribe(new NetworkObserver<ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>>>(root) {
			// Holds the bills the server applied, used only on the partial failure path.
			UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>> successBills = new UsList<>();

			@Override
			protected void onHandleSuccess(ApplyBill<UsList<Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>>> result) {
				// Any unapplied bill opens the result dialog; otherwise the full success branch
				// runs.
				if(result.INFO.any(a -> !a.INFO.YN_APPLY)) {
					successBills = result.INFO.findAll(a -> a.INFO.YN_APPLY);

					// The dialog lists every returned bill on top and fills the lower list from
					// the selected row's PRODUCTS, read through the row tag.
					UsDlgListView.build(root, (container, billList) -> {
						UsListView remarkList = container.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
						remarkList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)));
						remarkList.setAdapter(adapter -> {
							adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START))
									.addHeader(DefHeader.CD_PROD);
						});

						billList.setAdapter(adapter -> {
							adapter.addHeader(DefHeader.DT_BILL, R.string.common_dt_sale)
									.addHeader(DefHeader.CD_BILL, R.string.common_cd_bill)
									.addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START))
									.setOnRowSelctedChangeListener((prevRow, selectedRow) -> {
										remarkList.clear();

										for (Ds_Product<Info_Remark<String>> p : ((Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>>) selectedRow.getTag()).INFO.PRODUCTS) {
											Row productRow = remarkList.newRow();
											productRow.cell(DefHeader.DS_REMARK).setText(p.INFO.DS_REMARK);
											productRow.cell(DefHeader.CD_PROD).setText(p.DS_PRODUCT);
										}

										remarkList.notifyDataSetChanged();
									})
									.isSelectRow(true);
						});

						for (Bill<Info_TransProducts<Ds_Product<Info_Remark<String>>>> info : result.INFO) {
							Row row = billList.newRow();
							row.cell(DefHeader.DT_BILL).setText(info.DT_BILL);
							row.cell(DefHeader.CD_BILL).setText(info.CD_BILL);
							row.cell(DefHeader.DS_TRANS).setText(info.INFO.DS_REMARK);
							row.setTag(info);

							// Applied bills get the success color and the rest the error color.
							if (info.INFO.YN_APPLY)
								row.setSuccessBackgroundColor();
							else
								row.setErrorBackgroundColor();
						}

						billList.notifyDataSetChanged();
					})
							.setTitle(R.string.dlg_title_trans_result)
							.removeNegativeButton()
							.show();

					if(successBills.size() != 0) {
						mListView.clear();
						// A loaded bill is dropped only when a successful result matches its date
						// and number and its target total equals its requested total; lines with
						// QTY 5 and 3 and 8 targets are dropped, with 6 targets kept.
						mBillList.removeAll(b -> successBills.contains(s -> StringUtils.equals(b.DT_REQUEST, s.DT_BILL) && StringUtils.equals(b.CD_REQUESTBILL, s.CD_BILL) && b.INFO.sum(q -> q.INFO.TARGET_UIDS.size()) == b.INFO.sum(q -> q.QTY)));
						mListView.reDraw();
					}
				} else {
					// On full success, bills whose target count equals the requested total are
					// removed; when none qualify, the success message shows and everything resets,
					// and otherwise no message is shown.
					UsList<LabelReqBill<SdcsQty<TargetAndInspUids>>> removeBills = mBillList.findAll(b -> b.INFO.sum(q -> q.INFO.TARGET_UIDS.size()) == b.INFO.sum(q -> q.QTY));
					if(removeBills == null || removeBills.size() <= 0) {
						toastOrDlgShowWithSound(false, false, R.string.msg_trans_success);
						onCustomerDepartChanged();
					} else {
						mListView.clear();
						mBillList.removeAll(removeBills);
						mListView.reDraw();
					}
				}
			}
		});
	}

	/**
	 * No RFID code table check is applied to reads in this fragment.
	 */
	@Override protected boolean useCheckRfidCodeTable() {
		return false;
	}

	/**
	 * Nothing is saved or restored; saveState reports false.
	 */
	@Override protected void restoreState(JsonObject savedState) {}

	@Override protected boolean saveState(JsonObject outState) {
		return false;
	}

	@Override
	public void onScannerBarcode(String barcode) {
		// Barcodes are not used here: reading stops, the operator is told to read an RFID tag, and
		// RFID mode is restored.
		ScannerHelper.Stop();
		toastOrDlgShowWithSound(true, true, "RFID 태그를 리딩해주세요.");
		ScannerHelper.SetMode(MODE.RFID);
	}

	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		String validMsg = "";

		// A message is set only when no bills are loaded.
		if(mBillList == null || mBillList.size() == 0)
			validMsg = "신청내역을 조회해주세요.";

		// A code that fails RFID conversion is rejected silently, before any message, so unrelated
		// tags raise no warning.
		try {
			Product.convert(Product.Type.RFID, rfidCodeScanned);
		} catch (ProductConvertException | StringIndexOutOfBoundsException ex) {
			return false;
		}

		// With no bills loaded, reading stops and the message plays with sound.
		if(!StringUtils.isBlank(validMsg)) {
			ScannerHelper.Stop();

			toastOrDlgShowWithSound(false, true, validMsg);
		}

		// Accepts only when bills are loaded and no line of any bill already lists the uid as
		// inspected.
		return StringUtils.isBlank(validMsg) && !mBillList.contains(b -> b.INFO.contains(q -> q.INFO.INSP_UIDS.contains(rfidCodeScanned)));
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
		// only bills whose line still expects this tag and is not yet complete
		LabelReqBill<SdcsQty<TargetAndInspUids>> bill = mBillList.find(b -> b.INFO.contains(q -> q.INFO.TARGET_UIDS.contains(rfidCodeScanned) && q.QTY != q.INFO.INSP_UIDS.size()));
		// When no incomplete line expects the uid, the read is ignored without sound or message.
		if(bill != null) {
			SdcsQty<TargetAndInspUids> qty = bill.INFO.find(q -> q.INFO.TARGET_UIDS.contains(rfidCodeScanned));
			qty.INFO.INSP_UIDS.add(rfidCodeScanned);

			// Refreshes only this bill's rows and the total, then beeps to confirm the read.
			mListView.displayObject(bill);

			setCountText();

			ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
		}
	}

	@Override
	public void onCameraBarcodeScan(String barcode) {
		onScannerBarcode(barcode);
	}
}
