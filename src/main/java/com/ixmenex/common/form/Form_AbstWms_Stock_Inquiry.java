/*
 * Base screen for a warehouse stock inquiry that narrows a search by style, color and size and
 * sends it to a web service. A style reaches applyStyle in three ways: from the style search
 * dialog, from an 11-character barcode, or from a barcode looked up in the local product database.
 * applyStyle fills the style field, builds the color and size drop-downs, and may run
 * searchWareStock at once. searchWareStock gathers the conditions into a WmsStockRequest, lets the
 * subclass check and extend it, and hands the JSON result to the subclass, which fills mItems.
 * Results appear in either a recycler view or a list view, and mUseRecycler decides which one each
 * later clear, redraw and dispose call targets.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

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
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Wms.WmsStockRequest;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_abstwms_stock_inquiry)
public abstract class Form_AbstWms_Stock_Inquiry<T> extends AbstAnnotationSubMenuFragment {

	/**
	 * Panel holding the search conditions; onExpandInquiryCondition collapses or expands it.
	 */
	@ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;
	@ViewById(R.id.datePicker) protected UsDatePicker mDatePicker;
	@ViewById(R.id.tfStyle) protected UsTextField mTfStyle;
	@ViewById(R.id.tfBarcode) protected UsTextField mTfBarcode;
	@ViewById(R.id.dropDownColor) protected UsDropDownField mDropDownColor;
	@ViewById(R.id.dropDownSize) protected UsDropDownField mDropDownSize;
	@ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;
	/**
	 * Set in onAfterViews from useRecyclerView and false until then; every clear, redraw and
	 * dispose branch reads it.
	 */
	private boolean mUseRecycler;
	@ViewById(R.id.usRecyclerView) protected UsRecyclerView<T> mUsRecyclerView;
	@ViewById(R.id.listView) protected UsListView mListView;
	@ViewById(R.id.emptyView) private View mRecyclerEmptyView;

	/**
	 * Maps each color code of the current style to its size choices, each list starting with an
	 * ALL entry; applyStyle builds it and the color drop-down listener reads it to swap the size
	 * list.
	 */
	private Map<String, UsList<CDS>> mColorSizeMap = new HashMap<>();

	/**
	 * Sets up the scanner with this screen's option and the project's default filter, and turns
	 * continuous reading off.
	 */
	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);

		ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
		ScannerHelper.SetContinousReading(false);

		return true;
	}

	/**
	 * Result rows: the subclass fills them in onApplySearchSuccess, they are passed to the
	 * recycler view as its data source, and getCollection returns them.
	 */
	protected UsList<T> mItems = new UsList<>();

	@Override
	public Collection getCollection() {
		return mItems;
	}

	/**
	 * true collapses the condition panel, false expands it.
	 */
	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	/**
	 * The recycler view is disposed only when it was the view in use.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUseRecycler) {
			mUsRecyclerView.disposeOnFragmentLifeCycle();
		}
	}

	/**
	 * A touch first clears focus from whichever input holds it, hiding the keyboard for text
	 * fields. Only a touch with no field focused reaches the subclass's onTouchSubscribe. A null
	 * date picker makes this a no-op before the views are bound.
	 */
	@Override
	protected final void onTouchSubscribeEvent() {

		if(mDatePicker == null) return;

		if (mTfStyle.isFocused()) {
			mTfStyle.hideSoftInputAndClearFocus();
		} else if (mTfBarcode.isFocused()) {
			mTfBarcode.hideSoftInputAndClearFocus();
		} else if (mDropDownColor.isFocused()) {
			mDropDownColor.clearFocus();
		} else if (mDropDownSize.isFocused()){
			mDropDownSize.clearFocus();
		} else {
			onTouchSubscribe();
		}
	}

	protected abstract void onTouchSubscribe();

	/**
	 * Resets the search conditions, barcode, count and whichever result view is active; a null
	 * date picker makes it a no-op before the views are bound.
	 */
	@Override
	public void onCustomerDepartChanged() {
		if(mDatePicker == null) return;

		clearInquiry();
		mTfBarcode.setText("");
		mCountTextView.clear();
		if (mUseRecycler) {
			mUsRecyclerView.clear();
		} else {
			mListView.clear();
		}
	}

	/**
	 * Empties the style field and both drop-downs, and drops the color-to-size map so that the
	 * color listener cannot bring back stale sizes.
	 */
	protected void clearInquiry() {
		mColorSizeMap.clear();
		mTfStyle.setText("");
		mDropDownColor.setAdapterItems(new UsList<>());
		mDropDownSize.setAdapterItems(new UsList<>());
	}

	@Override
	protected void onAfterViews(View rootView) {
		super.onAfterViews(rootView);

		// Reports whether the active result view holds any rows. The count comes from the
		// recycler's data source or from mItems, and a null mItems counts as zero.
		setBottomButtonToClear(() -> {
			int count;

			if (mUseRecycler) {
				UsList<T> dataSource = mUsRecyclerView.getDataSource();
				count = dataSource.size();
			} else {
				count = (mItems == null) ? 0 : mItems.size();
			}
			return count > 0;
		});

		setBottomButton(R.string.btn_search, v -> searchWareStock());
		setBottomButtonToClose(mItems);

		// The choice is made here once, and only the chosen view is made visible.
		mUseRecycler = useRecyclerView();

		mListView.setVisibility(mUseRecycler ? View.GONE : View.VISIBLE);
		mUsRecyclerView.setVisibility(mUseRecycler ? View.VISIBLE : View.GONE);

		// Recycler mode binds mItems as the data source with swipe gestures off. List mode takes
		// its adapter from setListViewAdapter instead.
		if (mUseRecycler) {
			mUsRecyclerView.useRightSwipeGesture(false);
			mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
					.setAdapterItem(R.layout.recycler_product_expandable_header_item, new Product<>())
					.setDataSource(mItems)
					.useSwipeGesture(false);
		} else {
			mListView.setAdapter(setListViewAdapter());
		}

		// The style icon opens a dialog with its own search field, which queries the local
		// database. Choosing a row closes the dialog and calls applyStyle with no color or size
		// and scanner false, so only the drop-downs are rebuilt and no search runs.
		mTfStyle.setOnRightIconClickListener(v -> UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

			UsTextField etStyle;

			@Override
			public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
				etStyle = dialog.addView(UsTextField.class);
				etStyle.setTitle("스타일");
				etStyle.setOriginHint("스타일을 입력해주세요.");
				etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
				etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
				etStyle.setAllCaps(true);
				etStyle.setOnEditorNextDoneActionListener(() -> searchStyle(listView));
				etStyle.setOnKeyEnterDownListener(cdStyle -> searchStyle(listView));
				etStyle.setOnRightIconClickListener(view -> searchStyle(listView));

				// Overriding isVisibleStylePopupDescription can hide the description column.
				listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_STYLE)
						.addHeader(DefHeader.DS_STYLE, Properties.build().setVisible(isVisibleStylePopupDescription()))
						.isIgnoreNotifyChangedSelectRow(true)
						.isSelectRow(true)
						.setOnRowSelctedChangeListener((origin, context) -> {
							dialog.dismiss();
							applyStyle(context.cell(DefHeader.CD_STYLE).getText(), null, null , false);
						}));
			}

			// Hides the keyboard and rejects terms shorter than four characters with a message. It
			// then clears the list and adds one row per local database match with its style code
			// and description.
			private void searchStyle(UsListView listView) {
				if (etStyle.isFocused()) {
					etStyle.hideSoftInputAndClearFocus();
				}
				if(etStyle.getText().length() < 4) {
					toastOrDlgShowWithSound(true, false, "5자리 이상 입력해주세요.");
					return;
				}
				listView.clear();
				RxLocalDbManager.getInstance(root).searchStyle(etStyle.getText()).subscribe(new LocalDbObserver<JsonArray>(root) {
					@Override
					protected void onHandleSuccess(JsonArray result) {
						for (JsonElement je : result) {
							Row row = listView.newRow();
							row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(je, "CD_STYLE"));
							row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(je, "DS_STYLE"));
						}
					}

					// After the lookup the list is redrawn and the field re-enabled; an empty list
					// shows the not-found message.
					@Override
					protected void onHandleFinal() {
						super.onHandleFinal();
						listView.notifyDataSetChanged();
						etStyle.setEnabled(true);
						if (listView.getCount() == 0) {
							toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
						}
					}
				});
			}

			// Puts the cursor in the dialog's style field as soon as it appears.
			@Override
			public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
				etStyle.requestFocusText();
			}
		}).removePositiveButton().setTitle("스타일 검색").show());

		// With a blank field the icon opens the product search dialog. Otherwise
		// UsFunction.existSearchOrAction gets the text, onScannerBarcode and a fallback that opens
		// the product search dialog. A barcode picked there is handled like a scan, and the field
		// then loses focus.
		mTfBarcode.setOnRightIconClickListener(v -> {
			if(StringUtils.isBlank(mTfBarcode.getText())) {
				DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
			} else {
				UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, s -> {
					DefStaticDlg.showSearchProduct(root, barcode -> {
						onScannerBarcode(barcode);
						mTfBarcode.hideSoftInputAndClearFocus();
					});
				});
			}
		});

		// Pressing Enter follows the same rules as the icon, using the entered text.
		mTfBarcode.setOnKeyEnterDownListener(barcode -> {
			if (StringUtils.isBlank(barcode)) {
				DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
			} else {
				UsFunction.existSearchOrAction(root, barcode, this::onScannerBarcode, s -> {
					DefStaticDlg.showSearchProduct(root, barcodeNum -> {
						onScannerBarcode(barcodeNum);
						mTfBarcode.hideSoftInputAndClearFocus();
					});
				});
			}
		});
	}

	protected abstract boolean useRecyclerView();

	protected abstract void setCountText();

	/**
	 * A non-blank message stops searchWareStock and is shown with a sound; a blank or null message
	 * lets the search proceed.
	 */
	protected abstract String onGetSearchValidateMessage();

	/**
	 * Lets the subclass add or change request fields after the date, style, color and size are
	 * set.
	 */
	protected abstract void onMakeSearchInstance(WmsStockRequest wmsStockRequest);

	protected void searchWareStock() {

		final String vMsg = onGetSearchValidateMessage();
		if (!StringUtils.isBlank(vMsg)) {
			toastOrDlgShowWithSound(true, false, vMsg);
			return;
		}

		// Old results are cleared before the request goes out.
		mItems.clear();
		if (mUseRecycler) {
			mUsRecyclerView.clear();
		} else {
			mListView.clear();
		}

		WmsStockRequest payload = new WmsStockRequest();
		payload.dtDate = mDatePicker.getDateText();
		payload.cdStyle = mTfStyle.getText();
		// No selection, or the ALL entry, sends an empty string for color or size.
		payload.cdColor = (mDropDownColor.getSelectedCDS() == null || StringUtils.equals(mDropDownColor.getSelectedCDS().getCode(), "ALL")) ? "" : mDropDownColor.getSelectedCDS().getCode();
		payload.cdSize = (mDropDownSize.getSelectedCDS()  == null  || StringUtils.equals(mDropDownSize.getSelectedCDS().getCode(), "ALL")) ? "" : mDropDownSize.getSelectedCDS().getCode();

		onMakeSearchInstance(payload);

		// The final handler redraws the active view and refreshes the count text after
		// onApplySearchSuccess has filled mItems.
		mRxDataManager.wms_inquiry_wareStock(payload).subscribe(new NetworkObserver<JsonArray>(root) {
			@Override
			protected void onHandleSuccess(JsonArray result) {
				onApplySearchSuccess(result);
			}

			@Override
			protected void onHandleFinal() {
				super.onHandleFinal();
				if (mUseRecycler) {
					mUsRecyclerView.notifyDataSetChanged();
				} else {
					mListView.reDraw();
				}
				setCountText();
			}
		});
	}

	/**
	 * Receives the web service's JSON array; rows the subclass adds to mItems are shown by
	 * searchWareStock's final handler.
	 */
	protected abstract void onApplySearchSuccess(JsonArray result);

	/**
	 * Clears current results, then takes one of two paths. If the company code equals "5000" and a
	 * non-null size is not three characters long, the style field and single-entry color and size
	 * drop-downs are filled straight from the arguments and a search runs at once. Otherwise the
	 * style's color and size rows are loaded from the local database to build the drop-downs.
	 */
	final void applyStyle(String cdStyle, String cdColor, String cdSize, boolean scanner) {
		mItems.clear();
		if (mUseRecycler) {
			mUsRecyclerView.clear();
		} else {
			mListView.clear();
		}


		// 회사 5000: 사이즈가 3자리가 아니면 스타일/컬러/사이즈를 그대로 적용 후 바로 조회
		userCompanyCode:
		{

			// Breaking out of the labeled block falls through to the local database path.
			if (!DefSetting.CD_COMPANY.equals("5000")) {
				break userCompanyCode;
			} else if (cdSize == null || cdSize.length() == 3) {
				break userCompanyCode;
			}

			mTfStyle.setText(cdStyle);

			UsList<CDS> colorList = new UsList<>(items -> items.add(new CDS(cdColor, cdColor)));
			mDropDownColor.setAdapterItems(colorList);
			mDropDownColor.setCdsByCode(cdColor);

			UsList<CDS> sizeList = new UsList<>(items -> items.add(new CDS(cdSize, cdSize)));
			mDropDownSize.setAdapterItems(sizeList);
			mDropDownSize.setCdsByCode(cdSize);

			searchWareStock();

			return;
		}


		// Sizes are grouped under their color, and each new color's list starts with ALL. For
		// example, rows (BLK,S), (BLK,M) and (RED,S) give BLK → [ALL,S,M] and RED → [ALL,S].
		RxLocalDbManager.getInstance(root).getProductCode(cdStyle).subscribe(new LocalDbObserver<JsonArray>(root) {
			@Override
			protected void onHandleSuccess(JsonArray result) {
				// No rows leaves the fields as they are and shows a not-found message.
				if (result.size() == 0) {
					toastOrDlgShowWithSound(true, false, "조회된 상품 정보가 없습니다.");
				} else {

					mTfStyle.setText(cdStyle);
					mColorSizeMap.clear();

					String colorCode, sizeCode;
					UsList<CDS> colorList;

					for (JsonElement je : result) {
						colorCode = DefRest.getString(je, "CD_COLOR");
						sizeCode = DefRest.getString(je, "CD_SIZE");

						UsList<CDS> arrSize = mColorSizeMap.get(colorCode);
						if (arrSize == null) {
							arrSize = new UsList<>();
							arrSize.add(new CDS("ALL", "전체"));
							mColorSizeMap.put(colorCode, arrSize);
						}
						arrSize.add(new CDS(sizeCode, sizeCode));
					}

					// Colors follow a leading ALL in HashMap key order, not in database order.
					colorList = new UsList<>(items -> items.add(new CDS("ALL", "전체")));
					for (String code : mColorSizeMap.keySet()) {
						colorList.add(new CDS(code, code));
					}

					mDropDownColor.setAdapterItems(colorList);
					// Picking a color swaps in that color's size list; picking ALL only selects
					// ALL in the current size list.
					mDropDownColor.setItemClickListener(item -> {
						if (StringUtils.equals(item.getCode(), "ALL")) {
							mDropDownSize.setCdsByCode("ALL");
						} else {
							mDropDownSize.setAdapterItems(mColorSizeMap.get(item.getCode()));
						}
					});

					// The size list holds only ALL until a color is picked.
					mDropDownSize.setAdapterItems(new UsList<>(items -> items.add(new CDS("ALL", "전체"))));
					mDropDownSize.setItemClickListener(null);

					// Scanned input with both color and size selects them and searches right away.
					// A dialog pick stops here and waits for the user.
					if (scanner && StringUtils.isNoneBlank(cdColor, cdSize)) {
						mDropDownColor.setCdsByCode(cdColor);
						mDropDownSize.setAdapterItems(mColorSizeMap.get(cdColor));
						mDropDownSize.setCdsByCode(cdSize);
						searchWareStock();
					}
				}
			}
		});
	}

	/**
	 * Empty: this screen ignores RFID reads.
	 */
	@Override
	protected final void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

	}

	/**
	 * An 11-character barcode is split directly into style, color and size; any other length is
	 * looked up in the local product database. For example, "ABCDEFG1232" gives style "ABCDEFG",
	 * color "123" and size "2".
	 */
	@Override
	public void onScannerBarcode(String barcode) {
		String cdStyle = null;
		String cdColor = null;
		String cdSize = null;


		if(barcode.length() == 11) {
			cdStyle = barcode.substring(0,7);
			cdColor = barcode.substring(7,10);
			cdSize  = barcode.substring(10);
			applyStyle(cdStyle, cdColor, cdSize, true);
		} else {
			// 상품 코드 체크
			RxLocalDbManager.getInstance(root).getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
				@Override
				protected void onHandleSuccess(JsonObject result) {
					// A result with a non-null style plays the barcode beep and is applied;
					// otherwise a fail sound plays and nothing changes.
					if (result != null && result.get("CD_STYLE") != null && !result.get("CD_STYLE").isJsonNull()) {
						ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
						String cdStyle = DefRest.getString(result, "CD_STYLE");
						String cdColor = DefRest.getString(result, "CD_COLOR");
						String cdSize  = DefRest.getString(result, "CD_SIZE");
						applyStyle(cdStyle, cdColor, cdSize, true);
					} else {
						ScannerHelper.playSound(SoundHelper.Type.FAIL);
					}
				}
			});
		}
	}

	/**
	 * Nothing is saved or restored for this screen.
	 */
	@Override
	protected boolean saveState(JsonObject outState) {
		return false;
	}

	@Override
	protected void restoreState(JsonObject savedState) {

	}

	/**
	 * Final, so RFID code table checking stays off for every subclass.
	 */
	@Override
	protected final boolean useCheckRfidCodeTable() {
		return false;
	}

	/**
	 * Returns null by default; a subclass that uses the list view overrides it to supply the
	 * adapter set in onAfterViews.
	 */
	protected UsListView.OnAdapterInitialize<T> setListViewAdapter() {
		return null;
	}

	/**
	 * Returning false hides the description column in the style search dialog.
	 */
	protected boolean isVisibleStylePopupDescription() {
		return true;
	}
}
