/*
 * Runs a screen for receiving a returned shipment at a shop. Picking or scanning a pouch (waybill)
 * number loads the sent products from the server into mProductList. Barcode scans for non-RFID
 * products and RFID tag reads then raise each line's received qty. Two list adapters render that
 * same list, one row per product or one row per RFID code. onCustomerDepartChanged returns the
 * screen to its no-bill state, sets the scanner to barcode mode so a waybill can be read, and
 * searchBill later switches it to RFID mode. trans validates the counts against a synced option
 * and posts the result, resetting the screen only on success.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.bobsangRFID.webservice.models.shop.ShopRT;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsImageButton;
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
import java.util.Collections;
import java.util.NoSuchElementException;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields marked ViewById are filled from this layout; several callbacks below return early while
 * mDvEnter is still null, since the views are not usable yet.
 */
@LayoutById(R.layout.form_shop_rt_enter)
public class Form_Shop_Rt_Enter extends AbstAnnotationSubMenuFragment implements MenuActivity.OnCameraBarcodeScanListener {
	@ViewById(R.id.inquiryCondition)
	protected ConstraintLayout mConditionInquiry;
	@ViewById(R.id.btn_barcode)
	protected UsImageButton mBtnBarcode;
	@ViewById(R.id.tfSendShop)
	protected UsTextField mTfSendShop;
	@ViewById(R.id.tfWaybill)
	protected UsTextField mTfWaybill;
	@ViewById(R.id.tfBarcode)
	protected UsTextField mTfBarcode;
	@ViewById(R.id.dvEnter)
	protected UsDatePicker mDvEnter;
	@ViewById(R.id.rgTpView)
	protected UsRadioGroup mRgTpView;
	@ViewById(R.id.countTextView)
	protected UsCountTextView mCountTextView;
	@ViewById(R.id.listView)
	protected UsListView mListView;

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		// A true contract collapses the inquiry-condition panel and false expands it, each with
		// the toggle animation.
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	/**
	 * Each product's INFO.QT_TARGET is the quantity sent and qty is the quantity received;
	 * getCodes holds the codes read on this device, and INFO.LIST holds the RFID codes expected
	 * from the bill.
	 */
	protected ProductList<Info_ListQty<String>> mProductList = new ProductList<>();
	private Button mBtnTrans;
	/**
	 * Allowed waybill lengths taken from option MOB_S0011; a list holding a single 0 accepts a
	 * waybill of any length.
	 */
	private UsList<Integer> BOX_LENGTH = new UsList<>();
	/**
	 * YN_REWORK, mIsTargetProdRead and mIsNonRfidSetQty come from menu options in onAfterViews,
	 * while YN_RFID is replaced by each loaded bill.
	 */
	private boolean YN_RFID, YN_REWORK = false, mIsTargetProdRead = false, mIsNonRfidSetQty;
	/**
	 * Set by a loaded bill; trans refuses to send while it is blank, so a blank value means no
	 * bill has been loaded.
	 */
	private String DT_RT;

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
		// Continuous reading keeps tags streaming until ScannerHelper.Stop is called, which is why
		// the error paths below stop the scanner.
		ScannerHelper.SetContinousReading(true);
		return true;
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// Skips until the views are bound, then clears focus from whichever text field holds it so
		// the soft keyboard closes.
		if (mDvEnter == null) return;
		if (mTfSendShop.isFocused()) clearFocus(mTfSendShop);
		else if (mTfWaybill.isFocused()) clearFocus(mTfWaybill);
		else if (mTfBarcode.isFocused()) clearFocus(mTfBarcode);
	}

	private void clearFocus(UsTextField tf) {
		tf.hideSoftInputAndClearFocus();
	}

	@Override
	public Collection getCollection() {
		return mProductList;
	}

	@Override
	protected void onAfterViews(View view) {
		if (mDvEnter == null) return;
		// The clear button applies only while the list has entries.
		setBottomButtonToClear(() -> mProductList.size() > 0);
		mBtnTrans = setBottomButton(R.string.btn_trans, checked -> {
			// An empty list and a list whose quantities all sum to zero both count as no work; for
			// example, three lines at qty 0 sum to 0 and only show the message.
			if (mProductList.size() == 0 || mProductList.sum(product -> product.qty) == 0) {
				toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
			} else {
				// trans runs only after the user confirms the dialog.
				UsMaterialDlgSimple.build(root, this::trans).setNegativeButton()
						.setTitle(R.string.common_notify).setMsg(R.string.msg_confirm_trans).show();
			}
		});
		setBottomButtonToClose(mProductList);

		setScannerStatusView(mCountTextView);
		mCountTextView.useReadButton(true);
		mCountTextView.useBtn1(false);
		mCountTextView.setBtn2Text("검수 초기화");
		mCountTextView.setOnBtn2ClickListener(v -> {
			if (mProductList.size() > 0) {
				// Resets the inspection after a confirm: lines from the bill (QT_TARGET above 0)
				// keep their row but lose their codes and qty, and lines added only by scanning
				// are removed through the iterator so the list can shrink while it is walked.
				UsMaterialDlgSimple.build(root, () -> {
					mProductList.forEachIterator((iter, product) -> {
						if (product.INFO != null && product.INFO.QT_TARGET > 0) {
							product.getCodes().clear();
							product.qty = 0;
							// Matches searchBill: with option MOB_S0026, a non-RFID bill line is
							// reset to its sent quantity instead of zero.
							if (!product.INFO.YN_RFID && mIsNonRfidSetQty)
								product.qty = product.INFO.QT_TARGET;
						} else {
							iter.remove();
						}
					});
					mListView.reDraw();
					setCountText();
				}).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show();
			}
		});
		setCountText();

		mTfBarcode.setOnRightIconClickListener(v -> {
			// A blank field opens the product search; otherwise the typed text goes to
			// existSearchOrAction, with onScannerBarcode as one action and the search dialog as
			// the other.
			if (StringUtils.isBlank(mTfBarcode.getText())) {
				DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
			} else {
				UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, (barcode) ->
						DefStaticDlg.showSearchProduct(root, result -> {
							this.onScannerBarcode(result);
							clearFocus(mTfBarcode);
						}));
			}
		});

		// Style view adapter, one row per product, with sent and received columns.
		mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Info_ListQty<String>>(mProductList) {
			@Override
			public void onInitialize(final UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index).addHeader(DefHeader.CD_PROD)
						.addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_send))
						.addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_qt_recv)).setOnRowLongClickListener(row -> {
					adapter.setSelectedRow(row);
					adapter.notifyDataSetChanged();
					final Product<Info_ListQty<String>> tag = (Product<Info_ListQty<String>>) row.getTag();
					// Decides the wording of the delete dialog: bill lines are cleared, while
					// scan-only lines are deleted.
					final boolean isClear = tag.INFO != null && tag.INFO.QT_TARGET > 0;
					UsCommon.showProductModifyPopup(root, tag, tag.qty,
							(newQty, productJson) -> {
								tag.qty = newQty;
								// A scan-only line edited down to 0 is removed; a bill line stays
								// at 0 so the shortage remains visible.
								if (tag.qty == 0 && (tag.INFO == null || tag.INFO.QT_TARGET == 0)) {
									// 수량이 0임으로 삭제
									mProductList.remove(tag);
									mListView.reDraw();
								} else {
									mListView.displayObject(tag);
								}
								setCountText();
							},
							() -> {
								final UsMaterialDlgSimple dlg = UsMaterialDlgSimple.build(root, () -> {
									// Bill lines keep their row at qty 0 with their codes cleared,
									// and lines not from the bill leave the list.
									if (tag.INFO.QT_TARGET > 0) {
										tag.qty = 0; // 날아온 것 중에 up 누르고 clear 하면 qty=0 남도록
										tag.getCodes().clear();
									} else {
										mProductList.remove(tag);
									}
									adapter.notifyDataSetChanged();
									mListView.reDraw();
									setCountText();
								}).setMsg(isClear ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
										.setPositiveButtonListener(isClear ? R.string.btn_clear : R.string.common_delete).setNegativeButton();
								dlg.show();
							});
					return true;
				}).isSelectRow(true).isHaveFooter(true);
			}

			@Override
			public void displayProduct(UsListAdapter adapter, Product<Info_ListQty<String>> product) {
				// Rows are found by product; the code, target and tag are written only when the
				// row is first made, and qty is refreshed on every call.
				Row row = adapter.row(product);
				if (row == null) {
					row = adapter.newRow();
					row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
					row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.QT_TARGET);
					row.setTag(product);
				}
				row.cell(DefHeader.QTY).setIntText(product.qty);

				// A line with a target and qty not above it gets the success colour only on an
				// exact match; for example, target 5 shows success at qty 5, no colour at qty 3,
				// and the error colour at qty 6, and a line with target 0 shows the error colour
				// at any qty.
				if (product.INFO != null && product.INFO.QT_TARGET != 0 && product.qty <= product.INFO.QT_TARGET) {
					if (product.qty == product.INFO.QT_TARGET)
						row.setSuccessBackgroundColor();
				} else {
					row.setErrorBackgroundColor();
				}
			}
		});
		// RFID view adapter, one row per RFID code, each row tagged with the code string instead
		// of the product.
		mListView.setAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_ListQty<String>>(mProductList) {
			@Override
			public void onInitialize(final UsListAdapter adapter) {
				adapter.addHeader(DefHeader.Index).addHeader(DefHeader.CD_PROD)
						.addHeader(Header.DS_SERIAL, Properties.build().setWidth(70)).setOnRowLongClickListener(row -> {
					UsMaterialDlgSimple.build(root, () -> {
						// The row tag is the RFID code; the owning product is found by that code,
						// the code is removed, and qty drops by one.
						final String rfidCode = row.getTag().toString();
						final Product<Info_ListQty<String>> product = mProductList.find(pd -> pd.getCodes().contains(rfidCode));
						if (product != null) {
							product.getCodes().remove(rfidCode);
							product.qty--;
							// As in the style view, a line left at 0 with no sent quantity is
							// removed, while bill lines stay.
							if (product.qty == 0 && (product.INFO == null || product.INFO.QT_TARGET == 0)) {
								// 수량이 0임으로 삭제
								mProductList.remove(product);
							}
							mListView.reDraw();
							setCountText();
						}
					}).setMsg(R.string.msg_confirm_delete_selected_line).setNegativeButton().show();
					return true;
				}).isSelectRow(true);
			}

			@Override
			public void displayProduct(UsListAdapter adapter, Product<Info_ListQty<String>> product) {
				// Expected codes from the bill come first; codes shorter than 32 characters get no
				// row, and expected codes already read get the success colour while unread ones
				// stay plain.
				for (String rfidCode : product.INFO.LIST) {
					if (rfidCode.length() < 32) continue;
					Row row = adapter.row(rfidCode);
					if (row == null) {
						row = adapter.newRow();
						row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
						row.cell(Header.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, rfidCode));
						row.setTag(rfidCode);
					}
					if (product.getCodes().contains(rfidCode)) row.setSuccessBackgroundColor();
				}
				// Codes read on this device that had no row from the expected pass are unexpected,
				// so they get a new row in the error colour.
				for (String rfidCode : product.getCodes()) {
					if (rfidCode.length() < 32 || adapter.row(rfidCode) != null) continue;
					Row row = adapter.newRow();
					row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
					row.cell(Header.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, rfidCode));
					row.setTag(rfidCode);
					row.setErrorBackgroundColor();
				}
			}
		});
		// Choosing a radio button swaps the list adapter, and performCurrentCheckedChange applies
		// the button already selected.
		mRgTpView.setOnCheckedChangeListener((v, id) -> mListView.changeAdapter(id));
		mRgTpView.performCurrentCheckedChange();
		mTfWaybill.setOnRightIconClickListener(v -> {
			showInspectListPopup();
		});
		mBtnBarcode.setOnClickListener(v -> {
			root.requestBarcodeCameraScan();
		});

		// Only these four option codes are read; each sets one field below.
		for (AppMenuOptions option : DefPref.APP_MENU_OPTIONS.get().findAll(t ->
				StringUtils.equalsAny(t.CD_OPTION, "MOB_S0011", "MOB_S0016", "MOB_S0017", "MOB_S0026"))) {
			if (StringUtils.equals(option.CD_OPTION, "MOB_S0011")) {
				try {
					if (StringUtils.equals(option.DS_VALUE1, "Y")) {
						// DS_VALUE2 is a comma list of lengths, for example "10, 12" gives [10,
						// 12]; an empty value or "N", or DS_VALUE1 not "Y", adds 0, which means
						// any length.
						if (!StringUtils.isEmpty(option.DS_VALUE2) && !StringUtils.equals(option.DS_VALUE2, "N")) {
							for (String len : option.DS_VALUE2.split(",")) {
								BOX_LENGTH.add(Integer.parseInt(len.trim()));
							}
						} else {
							BOX_LENGTH.add(0); // any length
						}
					} else {
						BOX_LENGTH.add(0); // any length
					}
				} catch (NumberFormatException e) {
					toastOrDlgShowWithSound(true, true, true, "행랑번호 자릿수 옵션 설정 중 오류가 발생했습니다.", () -> {
						root.replaceInitFragment();
					});
					break;
				}
			} else if (StringUtils.equals(option.CD_OPTION, "MOB_S0016")) {
				YN_REWORK = StringUtils.equals(option.DS_VALUE1, "Y");
			} else if (StringUtils.equals(option.CD_OPTION, "MOB_S0017")) {
				mIsTargetProdRead = StringUtils.equals(option.DS_VALUE1, "Y");
			} else if (StringUtils.equals(option.CD_OPTION, "MOB_S0026")) {
				mIsNonRfidSetQty = StringUtils.equals(option.DS_VALUE1, "Y");
			}
		}

		// Starts the screen from the same empty state used after a reset.
		onCustomerDepartChanged();
	}

	/**
	 * Clears the bill date, fields and lists, switches the scanner back to barcode so the next
	 * scan can be a waybill, and unlocks transfer; searchBill and a successful trans both start
	 * with this.
	 */
	@Override
	public void onCustomerDepartChanged() {
		this.YN_RFID = false;
		this.DT_RT = "";
		mDvEnter.setToday();
		mTfSendShop.setCDS(null);
		mTfWaybill.setText("");
		mTfBarcode.setText("");
		mProductList.clear();
		mListView.clear();
		if (ScannerHelper.getMode() == MODE.RFID) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.BARCODE);
		}
		lockButtons(false);
		setCountText();
	}

	private void lockButtons(boolean isLock) {
		mBtnTrans.setEnabled(!isLock);
	}

	protected void setCountText() {
		// Shows sent and received totals; for example, targets 3 and 2 with qtys 1 and 2 give 5
		// sent and 3 received.
		mCountTextView.setText(String.format("보냄: %s pcs, 받음: %s pcs", DefCommon.formatDecimal(mProductList.sum(pd -> pd.INFO.QT_TARGET)), DefCommon.formatDecimal(mProductList.sum(pd -> pd.qty))));
	}

	/**
	 * Dialog that lists bills by date range and inspection state and loads the one the user
	 * selects.
	 */
	protected void showInspectListPopup() {
		UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
			UsDatePicker dvDelivery;
			UsRadioGroup rgType;

			@Override
			public void onLayoutInflated(final UsDlgListView dlg, final UsListView listView) {
				rgType = dlg.addView(UsRadioGroup.class);
				rgType.setOrientation(LinearLayout.HORIZONTAL);
				rgType.setPreDefine(UsRadioGroup.PreDefine.INSPECTED);
				// Changing the inspection filter empties the list so rows from the previous filter
				// are not shown.
				rgType.setOnCheckedChangeListener((g, checkedId) -> listView.clear());

				dvDelivery = dlg.addView(UsDatePicker.class);
				// Sets up range picking, so the picker supplies both a from date and a to date.
				dvDelivery.setDayPickCallback(PickType.RANGE_START);
				dvDelivery.setCalendarResourceVisibleFrom(false);
				dvDelivery.setTitle(R.string.header_dt_rtorder);
				dvDelivery.setTitleWeight(0.3f);
				dvDelivery.useSideButton(true);
				dvDelivery.setOnButtonClickListener(v -> searchBillList(listView));
				listView.setAdapter(a -> a.addHeader(DefHeader.CD_BILL, Properties.build().setGravity(Gravity.CENTER).setTitleRes(R.string.common_pouch_num))
						.addHeader(DefHeader.DS_SHOP, Properties.build().setTitleRes(R.string.common_from_shop).setWidth(130))
						.addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(140))
						.addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_qt_send).setWidth(65))
						.addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_qt_recv).setWidth(65))
						.isIgnoreNotifyChangedSelectRow(true).isSelectRow(true).isHaveFooter(true));
			}

			private void searchBillList(UsListView listView) {
				listView.clear();
				// Filter code sent to the server: the any button gives "1", rb_inspected_n gives
				// "2", and any other choice gives "3".
				mRxDataManager.shop_rtEnter_billList(dvDelivery.getFromDateText(),
						dvDelivery.getToDateText(), rgType.getCheckedId() == R.id.rb_inspected_any ? "1" : (rgType.getCheckedId() == R.id.rb_inspected_n ? "2" : "3"))
						.subscribe(new NetworkObserver<JsonArray>(root) {
							@Override
							protected void onHandleSuccess(JsonArray jsonArray) {
								for (JsonElement bill : jsonArray) {
									Row row = listView.newRow();
									row.cell(DefHeader.CD_BILL).setText(bill, "CD_RTBILL");
									row.cell(DefHeader.DS_SHOP).setText(bill, "DS_FSHOP");
									row.cell(DefHeader.DS_PROD_INFO).setText(bill, "DS_PRODUCT");
									// Sent and received quantities for each bill come from
									// QT_OUTRT and QT_INRT.
									row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(bill, "QT_OUTRT"));
									row.cell(DefHeader.QTY).setIntText(DefRest.getInt(bill, "QT_INRT"));
								}
								listView.notifyDataSetChanged();
							}
						});
			}

			@Override
			public void onPositiveBtnClick(final UsListView listView) {
				// Without a selection a notice is shown; otherwise the selected row's bill code is
				// loaded.
				final Row row = listView.getSelectedRow();
				if (row == null) {
					toastOrDlgShowWithSound(false, false, false, getString(R.string.msg_no_selected));
				} else {
					reSearchBill(row.cell(DefHeader.CD_BILL).getText());
				}
			}
		}).setTitle("RT 보냄처리 내역").show();
	}

	protected void reSearchBill(String waybillNo) {
		// Asks before replacing unsaved work; with an empty list the bill loads at once.
		if (mProductList.size() > 0) {
			UsMaterialDlgSimple.build(root, () -> {
				searchBill(waybillNo);
			}).setNegativeButton().setTitle(R.string.text_notice).setMsg("작업중인 데이터가 있습니다. 조회하시겠습니까?").show();
		} else {
			searchBill(waybillNo);
		}
	}

	protected void searchBill(String noWaybill) {
		// The reset runs before the request, so the old data is gone even if the request fails.
		onCustomerDepartChanged();
		mRxDataManager.shop_rtEnter_searchBill(noWaybill).subscribe(new NetworkObserver<ShopRT>(root) {
			@Override
			protected void onHandleSuccess(ShopRT single) {
				ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
				YN_RFID = single.YN_RFID;
				DT_RT = single.DT_RT;
				mTfWaybill.setText(noWaybill);
				mTfSendShop.setCDSColon(new CDS(single.CD_FSHOP, single.DS_FSHOP));
				mProductList.addAll(single.PRODUCTS);

				// A confirmed bill shows its confirm date and locks transfer unless option
				// MOB_S0016 allows rework.
				if (single.YN_CONFIRM) {
					mDvEnter.setDate(single.DT_CONFIRM);
					if (!YN_REWORK) {
						lockButtons(true);
					}
				} else {
					// 비RFID 상품은 보낸 수량을 받음 수량으로 설정
					if (mIsNonRfidSetQty) {
						// For an unconfirmed bill with option MOB_S0026, non-RFID lines start with
						// the sent quantity as received.
						for (Product<Info_ListQty<String>> product : mProductList) {
							if (!product.INFO.YN_RFID)
								product.qty = product.INFO.QT_TARGET;
						}
					}
				}
				// A confirmed bill whose every line has qty equal to its target locks transfer and
				// tells the user that all of it was received.
				if (single.YN_CONFIRM) {
					boolean areAllClose = true;
					for (Product<Info_ListQty<String>> product : mProductList) {
						if (product.INFO.QT_TARGET == product.qty) continue;
						areAllClose = false;
						break;
					}
					if (areAllClose) {
						lockButtons(true);
						toastOrDlgShowWithSound(false, false, true, "모두 받음 처리한 내역입니다.");
					}
				}

				mListView.reDraw();
				setCountText();

				// After a bill loads, the scanner moves to RFID mode so tags can be counted.
				if (ScannerHelper.getMode() == MODE.BARCODE) {
					ScannerHelper.Stop();
					ScannerHelper.SetMode(MODE.RFID);
				}
			}
		});
	}

	protected void trans() {
		// Option MOB_S0018 sets how strictly received counts must match sent counts.
		final AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(t -> StringUtils.equals(t.CD_OPTION, "MOB_S0018"));
		String errMessage = "";
		// Checks run in order, and only the first failing one sets the message.
		if (mProductList.size() == 0 || mProductList.sum(pd -> pd.qty) == 0) {
			errMessage = "작업 내역이 없습니다.";
		} else if (StringUtils.isBlank(DT_RT)) {
			errMessage = "행랑정보가 정상적으로 로드되지 않았습니다.";
		} else if (mTfSendShop.getCDS() == null || StringUtils.isBlank(mTfSendShop.getText())) {
			errMessage = "받는 매장이 선택되지 않았습니다.";
		} else if (StringUtils.isBlank(mTfWaybill.getText())) {
			errMessage = "행랑번호가 입력되지 않았습니다.";
		} else if (option == null) {
			errMessage = "옵션이 동기화되지 않았습니다.\n옵션을 동기화해주세요.";
		} else if (StringUtils.equals(option.DS_VALUE1, "Y") && mProductList.find(pd -> pd.qty != pd.INFO.QT_TARGET) != null) {
			errMessage = "출고 수량 대비 검수수량이 상이한 상품이 존재합니다.";
		} else if (StringUtils.equals(option.DS_VALUE2, "N") && mProductList.find(pd -> pd.qty < pd.INFO.QT_TARGET) != null) {
			errMessage = "미입된 상품이 존재합니다.";
		} else if (StringUtils.equals(option.DS_VALUE2, "N") && mProductList.find(pd -> pd.qty > pd.INFO.QT_TARGET) != null) {
			errMessage = "과입된 상품이 존재합니다.";
		}

		if (!StringUtils.isBlank(errMessage)) {
			toastOrDlgShowWithSound(true, true, true, errMessage);
		} else {
			// The receiving shop is the current customer and the sending shop comes from the
			// field; the products are added into a new list sized to the current one.
			final ShopRT item = new ShopRT();
			item.DT_RT = this.DT_RT;
			item.CD_RTBILL = mTfWaybill.getText();
			item.DT_CONFIRM = mDvEnter.getDateText();
			item.CD_TSHOP = DefSetting.CD_CUSTOMER;
			item.DS_TSHOP = DefSetting.DS_CUSTOMER;
			item.CD_FSHOP = mTfSendShop.getCDS().getCode();
			item.DS_FSHOP = mTfSendShop.getCDS().getDisplay();
			item.PRODUCTS = new UsList<>(mProductList.size());
			item.PRODUCTS.addAll(mProductList);

			mRxDataManager.shop_rtEnter_trans(item).subscribe(new NetworkObserver<ApplyBill<UsList<Scs<UsList<String>>>>>(root) {
				@Override
				protected void onHandleSuccess(final ApplyBill<UsList<Scs<UsList<String>>>> single) {
					// On rejection the server message is shown and the data stays for another try;
					// on success the screen is reset.
					if (!single.YN_APPLY) {
						UsDlgListView.build(root, (dlg, listView) -> {
							listView.setAdapter(a -> a.addHeader(DefHeader.DS_REMARK));
							Row row = listView.newRow();
							row.cell(DefHeader.DS_REMARK).setText(single.DS_MSG);
							row.setErrorBackgroundColor();
							listView.notifyDataSetChanged();
						}).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
					} else {
						toastOrDlgShowWithSound(false, false, single.DS_MSG);
						// 성공했을 경우만 작업데이터 삭제하고 행랑번호 초기화
						onCustomerDepartChanged();
					}
				}
			});
		}
	}

	protected boolean scanCheck(String barcode) {
		String errMessage = "";
		// Scanning needs a loaded waybill and sending shop; on failure the scanner stops so
		// continuous reading does not repeat the error.
		if (StringUtils.isBlank(mTfWaybill.getText())) {
			errMessage = "행랑번호를 입력해주세요.";
		} else if (mTfSendShop.getCDS() == null || StringUtils.isBlank(mTfSendShop.getText())) {
			errMessage = "보낸 매장 정보가 없습니다.";
		}
		if (!StringUtils.isBlank(errMessage)) {
			ScannerHelper.Stop();
			toastOrDlgShowWithSound(true, true, true, errMessage);
		}
		return StringUtils.isBlank(errMessage);
	}

	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		// scanCheck runs before conversion, so its message appears even for a code that then fails
		// to convert.
		boolean passed = scanCheck(rfidCodeScanned);

		Product<?> product;
		try {
			// A code that cannot be converted to a product, or converts to null, is rejected
			// without a message.
			product = Product.convert(Product.Type.RFID, rfidCodeScanned);
		} catch (ProductConvertException e) {
			return false;
		}
		if (product == null) {
			return false;
		}

		if (!StringUtils.isBlank("")) {
			toastOrDlgShowWithSound(true, true, true, "");
			ScannerHelper.Stop();
			return false;
		}
		return passed;
	}

	@Override
	public void onScannerBarcode(String barcode) {
		// With no waybill yet, a scan is taken as a waybill number if its length is allowed; for
		// example, with [10, 12], a 12-character code loads the bill and an 11-character one lists
		// "10 / 12".
		if (StringUtils.isBlank(mTfWaybill.getText())) {
			if ((BOX_LENGTH.size() == 1 && BOX_LENGTH.get(0) == 0) || BOX_LENGTH.findAll(len -> len.equals(barcode.length())).size() != 0) {
				reSearchBill(barcode);
			} else {
				String boxText = "";
				for (Integer length : BOX_LENGTH) {
					boxText += StringUtils.isEmpty(boxText) ? length.toString() : " / " + length.toString();
				}
				toastOrDlgShowWithSound(true, false, false, String.format("행랑번호 자리수를 확인해주세요.\n[옵션 자리수 - %s 자리]", boxText));
			}
		} else {
			// With a waybill loaded, the scan is looked up as a product barcode in the local
			// database.
			if (!scanCheck(barcode)) {
				return;
			}
			mRxLocalDataManager.getProductByBarcode(barcode).subscribe(new LocalDbObserver<JsonObject>(root) {
				@Override
				protected void onHandleSuccess(final JsonObject productJson) {
					if (productJson != null && productJson.size() > 0) {
						// Products flagged for RFID are refused here, because they are counted
						// only by tag reads.
						if (StringUtils.equals(DefRest.getString(productJson, "YN_RFID"), "Y")) {
							toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
							return;
						}
						String cdStyle = DefRest.getString(productJson, "CD_STYLE");
						String cdColor = DefRest.getString(productJson, "CD_COLOR");
						String cdSize = DefRest.getString(productJson, "CD_SIZE");

						// Lines are matched by style, color and size, so a barcode scan and an
						// RFID read of the same item fall on one line.
						Product<Info_ListQty<String>> product = mProductList.find(p -> StringUtils.equals(p.style, cdStyle) && StringUtils.equals(p.color, cdColor) && StringUtils.equals(p.size, cdSize));
						if (product == null) {
							// With option MOB_S0017, products not on the bill stop the scanner;
							// otherwise a new non-RFID line is added with the next seq.
							if (mIsTargetProdRead) {
								ScannerHelper.Stop();
								toastOrDlgShowWithSound(true, true, true, "RT 가능 상품이 아닙니다.");
								return;
							}
							product = new Product<>(cdStyle, cdColor, cdSize);
							product.seq = getMaxSeq();
							product.INFO = new Info_ListQty<>();
							product.INFO.YN_RFID = false;
							mProductList.add(product);
						}
						// Each barcode scan adds one, including repeats of the same barcode,
						// unlike RFID codes, which count once.
						product.qty++;
						product.addCode(barcode);
						ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
						mListView.displayObject(product);
						setCountText();
					} else {
						// A barcode not found locally only plays the fail sound.
						ScannerHelper.playSound(SoundHelper.Type.FAIL);
					}
				}
			});
		}
	}

	@Override
	public void onCameraBarcodeScan(String barcode) {
		this.onScannerBarcode(barcode);
	}

	@Override
	protected void onPassScannerRfidCode(final Product<?> rfidProduct, final String rfidCodeScanned, String rfidTid, final Action.P0 onSuccess) {
		// Reads with no product or a blank style are ignored.
		if (rfidProduct == null || StringUtils.isEmpty(rfidProduct.style)) {
			return;
		}
		if (StringUtils.equals(DefSetting.CD_COMPANY, "CCRTWORKS")) {
			// For one company code the product is first run through convertBarcode inside a
			// lifecycle-bound observable; a failure goes to onError, which shows the item and
			// counts nothing.
			Observable.fromCallable(() -> {
				return ProductUtil.convertBarcode(rfidProduct.style + rfidProduct.color + rfidProduct.size, null);
			})
					.compose(this.bindToLifecycle())
					.subscribe(new Observer<JsonObject>() {
						@Override
						public void onSubscribe(Disposable disposable) {
						}

						@Override
						public void onNext(JsonObject jsonObject) {
							Product<Info_ListQty<String>> product = mProductList.find(p ->
									StringUtils.equals(p.style, rfidProduct.style)
											&& StringUtils.equals(p.color, rfidProduct.color)
											&& StringUtils.equals(p.size, rfidProduct.size));

							if (product == null) {
								if (mIsTargetProdRead) {
									ScannerHelper.Stop();
									toastOrDlgShowWithSound(true, true, true, String.format("RT 대상 상품이 아닙니다.\n리딩 품번: [%s-%s-%s]",
											rfidProduct.style, rfidProduct.color, rfidProduct.size));
									return;
								}
								product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
								product.seq = getMaxSeq();
								product.INFO = new Info_ListQty<>();
								product.INFO.YN_RFID = true;
								mProductList.add(product);
							}

							// Each RFID code counts once; with option MOB_S0017 it must also be
							// among the bill's expected codes in INFO.LIST.
							if (!product.containsCode(rfidCodeScanned)) {
								if (!mIsTargetProdRead || product.INFO.LIST.contains(rfidCodeScanned)) {
									product.addCode(rfidCodeScanned);
									product.qty++;
									ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
									mListView.displayObject(product);
									setCountText();
								}
							}
						}

						@Override
						public void onError(Throwable throwable) {
							toastOrDlgShowWithSound(true, false, false, String.format("상품 바코드 변환 중 오류가 발생했습니다.\n리딩 품번: [%s-%s-%s]",
									rfidProduct.style, rfidProduct.color, rfidProduct.size));
						}

						@Override
						public void onComplete() {
						}
					});
		} else {
			// Same matching and counting as the branch above, with no barcode conversion.
			Product<Info_ListQty<String>> product = mProductList.find(p ->
					StringUtils.equals(p.style, rfidProduct.style)
							&& StringUtils.equals(p.color, rfidProduct.color)
							&& StringUtils.equals(p.size, rfidProduct.size));

			if (product == null) {
				if (mIsTargetProdRead) {
					ScannerHelper.Stop();
					toastOrDlgShowWithSound(true, true, true, String.format("RT 대상 상품이 아닙니다.\n리딩 품번: [%s-%s-%s]",
							rfidProduct.style, rfidProduct.color, rfidProduct.size));
					return;
				}
				product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
				product.seq = getMaxSeq();
				product.INFO = new Info_ListQty<>();
				product.INFO.YN_RFID = true;
				mProductList.add(product);
			}

			if (!product.containsCode(rfidCodeScanned)) {
				if (!mIsTargetProdRead || product.INFO.LIST.contains(rfidCodeScanned)) {
					product.addCode(rfidCodeScanned);
					product.qty++;
					ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
					mListView.displayObject(product);
					setCountText();
				}
			}
		}
	}

	/**
	 * Next seq is the largest numeric seq plus one; for example, "1" and "3" give "4", and an
	 * empty list or a non-numeric seq gives "1".
	 */
	protected String getMaxSeq() {
		try {
			return String.valueOf(Collections.max(mProductList.distinct(pd -> Integer.parseInt(pd.seq))) + 1);
		} catch (NoSuchTableException | NumberFormatException | NoSuchElementException e) {
			return "1";
		}
	}

	/**
	 * No state is restored, and saveState stores nothing and returns false.
	 */
	@Override
	protected void restoreState(JsonObject savedState) {
	}

	@Override
	protected boolean saveState(JsonObject outState) {
		return false;
	}

	/**
	 * Returns false, so no RFID code table check is requested for this screen.
	 */
	@Override
	protected boolean useCheckRfidCodeTable() {
		return false;
	}
}
