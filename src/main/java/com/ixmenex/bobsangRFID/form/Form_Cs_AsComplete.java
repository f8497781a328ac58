/*
 * A/S completion screen: the user loads one A/S barcode's received items for the work date, reads
 * their RFID tags to mark them repaired, then sends completion or deletes a completion. A barcode
 * comes from the bill list dialog (filtered by step), the text field's enter key, or a barcode
 * scan, and always goes through reSearchBill and then searchBill, which refills mProductList and
 * switches the scanner to RFID. Tag reads are accepted only after a barcode is loaded and match
 * items by TID, setting qty to 1. mProductList is shared by the list adapter, the count text and
 * the bottom buttons. A successful transfer or delete resets the screen through
 * onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.webservice.models.cs.AsComplete;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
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

/**
 * A/S 완료: 작업일자의 A/S 접수 내역(단계별)에서 A/S 바코드를 고르거나 스캔하여 접수 상품을 불러오고,
 * 수선이 끝난 상품의 태그(TID)를 읽어 완료 전송하거나, 완료된 상품을 읽어 완료를 삭제한다.
 */
@LayoutById(R.layout.form_cs_as_complete)
public class Form_Cs_AsComplete extends AbstAnnotationSubMenuFragment {
	/** cs/asComplete/list 의 단계: 접수(미완료), 완료 */
	static final String STEP_RECEIPT = "1", STEP_COMPLETE = "2";

	@ViewById(R.id.inquiryCondition)
	protected ConstraintLayout mConditionInquiry;
	@ViewById(R.id.dvWork)
	protected UsDatePicker mDvWork;
	@ViewById(R.id.tfAsBarcode)
	protected UsTextField mTfAsBarcode;
	@ViewById(R.id.tfCustomer)
	protected UsTextField mTfCustomer;
	@ViewById(R.id.countTextView)
	protected UsCountTextView mCountTextView;
	@ViewById(R.id.listView)
	protected UsListView mListView;

	/** 불러온 A/S 상품. 태그가 읽힌 상품은 qty 1 */
	protected ProductList<AsComplete> mProductList = new ProductList<>();

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		// When contract is true, the condition panel collapses; otherwise it expands.
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		// 상품은 TID 로 찾으므로 태그 필터 없이 읽는다.
		ScannerHelper.Initialize(this, getManutype().getOption());
		return true;
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// Only the barcode field's keyboard is closed, and only while that field has focus.
		if (mTfAsBarcode != null && mTfAsBarcode.isFocused()) mTfAsBarcode.hideSoftInputAndClearFocus();
	}

	@Override
	public Collection getCollection() {
		return mProductList;
	}

	@Override
	protected void onAfterViews(View view) {
		// If the date view is not bound, none of the buttons, list or reset below are set up.
		if (mDvWork == null) return;
		// The predicate is true only once at least one item has been read, because unread items
		// keep qty 0.
		setBottomButtonToClear(() -> mProductList.sum(pd -> pd.qty) > 0);
		// Both send buttons go through confirmSend, which rejects the action when nothing has been
		// read.
		setBottomButton(R.string.btn_trans, v -> confirmSend(R.string.msg_confirm_trans, this::trans));
		setBottomButton(R.string.common_delete, v -> confirmSend(R.string.msg_confirm_as_complete_delete, this::delete));
		setBottomButtonToClose(mProductList);

		setScannerStatusView(mCountTextView);
		mCountTextView.useReadButton(true);
		mCountTextView.useBtn1(false);
		mCountTextView.useBtn2(false);

		// The right icon opens the bill list. The enter key loads the trimmed text, and blank text
		// is ignored.
		mTfAsBarcode.setOnRightIconClickListener(v -> showBillListPopup());
		mTfAsBarcode.setOnKeyEnterDownListener(text -> {
			if (!StringUtils.isBlank(mTfAsBarcode.getText())) reSearchBill(mTfAsBarcode.getText().trim());
		});

		mListView.setAdapter(new UsListView.OnProductAdapterInitialize<AsComplete>(mProductList) {
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index).addHeader(DefHeader.CD_PROD)
						.addHeader(DefHeader.TP, Properties.build().setTitleRes(R.string.header_tp_as_type).setWidth(70))
						.addHeader(DefHeader.TP_STATUS, Properties.build().setTitleRes(R.string.header_tp_as_sale).setWidth(70))
						.addHeader(DefHeader.QTY).isSelectRow(true).isHaveFooter(true);
			}

			@Override
			public void displayProduct(UsListAdapter adapter, Product<AsComplete> product) {
				// Rows are reused, so code and A/S types are written once, while qty is rewritten
				// on every call and the success colour is set once qty is above 0.
				Row row = adapter.row(product);
				if (row == null) {
					row = adapter.newRow();
					row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.SIZE, product));
					row.cell(DefHeader.TP).setText(product.INFO.TP_AS_TYPE);
					row.cell(DefHeader.TP_STATUS).setText(product.INFO.TP_AS_SALE);
					row.setTag(product);
				}
				row.cell(DefHeader.QTY).setIntText(product.qty);
				if (product.qty > 0) row.setSuccessBackgroundColor();
			}
		});
		// Runs last so the screen starts from today's date with an empty list and barcode mode.
		onCustomerDepartChanged();
	}

	/**
	 * 작업일자는 오늘로, 불러온 A/S 내역은 비우고, 다음 스캔을 A/S 바코드로 받도록 바코드 모드로 돌린다.
	 */
	@Override
	public void onCustomerDepartChanged() {
		mDvWork.setToday();
		mTfAsBarcode.setText("");
		mTfCustomer.setText("");
		mProductList.clear();
		mListView.clear();
		// Stop comes before SetMode, and the switch happens only when the scanner is in RFID mode.
		if (ScannerHelper.getMode() == MODE.RFID) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.BARCODE);
		}
		setCountText();
	}

	protected void setCountText() {
		// The first number is the count of loaded items and the second is the sum of qty, for
		// example 5 loaded with 2 read.
		mCountTextView.setText(String.format("접수: %s pcs, 읽음: %s pcs", mProductList.size(), mProductList.sum(pd -> pd.qty)));
	}

	/** 작업일자의 A/S 내역을 단계(미완료/완료)별로 보여주고, 고른 A/S 바코드를 불러온다. */
	protected void showBillListPopup() {
		UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
			UsRadioGroup rgStep;

			@Override
			public void onLayoutInflated(final UsDlgListView dlg, final UsListView listView) {
				rgStep = dlg.addView(UsRadioGroup.class);
				rgStep.setOrientation(LinearLayout.HORIZONTAL);
				rgStep.setPreDefine(UsRadioGroup.PreDefine.CONFIRM);
				// Changing the step reruns the query for the same work date.
				rgStep.setOnCheckedChangeListener((g, checkedId) -> searchBillList(listView));
				listView.setAdapter(a -> a.addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_ds_as_barcode).setWidth(130))
						.addHeader(DefHeader.DS_CUSTOMER, Properties.build().setWidth(110))
						.addHeader(DefHeader.QTY).isSelectRow(true).isHaveFooter(true));
				searchBillList(listView);
			}

			private void searchBillList(UsListView listView) {
				// The list is cleared first because the success handler only appends rows.
				listView.clear();
				// The confirm-yes button selects the complete step "2"; any other selection,
				// including none, selects the receipt step "1".
				String step = rgStep.getCheckedId() == R.id.rb_confirm_yes ? STEP_COMPLETE : STEP_RECEIPT;
				mRxDataManager.cs_asComplete_list(mDvWork.getDateText(), step).subscribe(new NetworkObserver<JsonArray>(root) {
					@Override
					protected void onHandleSuccess(JsonArray bills) {
						for (JsonElement bill : bills) {
							Row row = listView.newRow();
							row.cell(DefHeader.CD_BILL).setText(bill, "DS_AS_BARCODE");
							row.cell(DefHeader.DS_CUSTOMER).setText(bill, "DS_CUSTOMER");
							row.cell(DefHeader.QTY).setIntText(DefRest.getInt(bill, "QTY"));
						}
						listView.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onPositiveBtnClick(UsListView listView) {
				Row row = listView.getSelectedRow();
				if (row == null) {
					// With no row selected, only a message is shown and nothing is loaded.
					toastOrDlgShowWithSound(false, false, false, getString(R.string.msg_no_selected));
				} else {
					reSearchBill(row.cell(DefHeader.CD_BILL).getText());
				}
			}
		}).setTitle(R.string.scanner_option_title_cs_as_complete).show();
	}

	/** 읽은 내역이 있으면 다른 A/S 바코드를 불러오기 전에 묻는다. */
	protected void reSearchBill(String asBarcode) {
		// Loading replaces all items, so read work is lost; the user is asked first only when some
		// qty is above 0.
		if (mProductList.sum(pd -> pd.qty) > 0) {
			UsMaterialDlgSimple.build(root, () -> searchBill(asBarcode)).setNegativeButton()
					.setTitle(R.string.text_notice).setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?").show();
		} else {
			searchBill(asBarcode);
		}
	}

	protected void searchBill(String asBarcode) {
		// The date is captured before the request because the reset in the success handler sets
		// today's date, and the captured value is restored after it.
		String dtWork = mDvWork.getDateText();
		mRxDataManager.cs_asComplete_bill(dtWork, asBarcode).subscribe(new NetworkObserver<JsonArray>(root) {
			@Override
			protected void onHandleSuccess(JsonArray items) {
				// The reset clears old items and can put the scanner in barcode mode; the mode
				// check below then moves it to RFID for the tag reads.
				onCustomerDepartChanged();
				mDvWork.setDate(dtWork);
				mTfAsBarcode.setText(asBarcode);
				for (JsonElement item : items) {
					Product<AsComplete> product = new Product<>(item);
					product.INFO = new AsComplete(item);
					mProductList.add(product);
					// Each item overwrites the customer field, so the last item's customer is
					// shown.
					mTfCustomer.setText(product.INFO.DS_CUSTOMER);
				}
				ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
				mListView.reDraw();
				setCountText();
				// 상품은 태그로 읽는다.
				if (ScannerHelper.getMode() == MODE.BARCODE) {
					ScannerHelper.Stop();
					ScannerHelper.SetMode(MODE.RFID);
				}
			}
		});
	}

	@Override
	public void onScannerBarcode(String barcode) {
		reSearchBill(barcode);
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
		// Without a loaded A/S barcode, tag reads stop the scanner and warn instead of matching.
		if (StringUtils.isBlank(mTfAsBarcode.getText())) {
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, false, "A/S 바코드를 먼저 스캔해주세요.");
			return;
		}
		// Items are matched by tag TID, and a tag with no matching item only plays the fail sound.
		Product<AsComplete> product = mProductList.find(pd -> StringUtils.equals(pd.INFO.DS_TID, rfidTid));
		if (product == null) {
			ScannerHelper.playSound(SoundHelper.Type.FAIL);
			return;
		}
		// A code already read is ignored, and qty is set to 1 rather than incremented, so
		// re-reading a tag never counts above 1.
		if (!product.containsCode(rfidCodeScanned)) {
			product.addCode(rfidCodeScanned);
			product.qty = 1;
			ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
			mListView.displayObject(product);
			setCountText();
		}
	}

	private void confirmSend(int msgRes, Action.P0 send) {
		// With no reads a message is shown; otherwise the send runs only from the dialog's
		// positive button.
		if (mProductList.sum(pd -> pd.qty) == 0) {
			toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
		} else {
			UsMaterialDlgSimple.build(root, send::apply).setNegativeButton().setTitle(R.string.common_notify).setMsg(msgRes).show();
		}
	}

	/** 읽은 상품만 보낸다. */
	private UsList<Product<AsComplete>> readProducts() {
		UsList<Product<AsComplete>> products = new UsList<>();
		// Only read items are sent; with 5 loaded and 2 read, 2 items go to the server.
		products.addAll(mProductList.findAll(pd -> pd.qty > 0));
		return products;
	}

	protected void trans() {
		mRxDataManager.cs_asComplete_trans(readProducts(), mDvWork.getDateText()).subscribe(new NetworkObserver<ApplyBill<UsList<Scs<UsList<String>>>>>(root) {
			@Override
			protected void onHandleSuccess(ApplyBill<UsList<Scs<UsList<String>>>> result) {
				onApplied(result.YN_APPLY, result.DS_MSG);
			}
		});
	}

	protected void delete() {
		// Unlike transfer, delete also sends the A/S barcode currently in the field.
		mRxDataManager.cs_asComplete_delete(readProducts(), mDvWork.getDateText(), mTfAsBarcode.getText()).subscribe(new NetworkObserver<ApplyBill<Boolean>>(root) {
			@Override
			protected void onHandleSuccess(ApplyBill<Boolean> result) {
				onApplied(result.YN_APPLY, result.DS_MSG);
			}
		});
	}

	/** 반영되면 화면을 비우고, 아니면 서버의 사유를 보여준다. */
	private void onApplied(Boolean applied, String msg) {
		// A null YN_APPLY fails Boolean.TRUE.equals, so it is treated as not applied and shows the
		// server message as an error.
		if (Boolean.TRUE.equals(applied)) {
			toastOrDlgShowWithSound(false, false, msg);
			onCustomerDepartChanged();
		} else {
			toastOrDlgShowWithSound(true, true, msg);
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
	protected boolean useCheckRfidCodeTable() {
		return false;
	}
}
