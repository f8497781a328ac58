/*
 * Static helpers for scanning screens: a 13-digit barcode check-digit test, a hex-pair converter,
 * product line popups and a stock query. Each of the three popup overloads first looks the product
 * up in the local database by style, color and size, and opens its dialog only from that lookup's
 * success callback. Callers therefore get results later through the supplied callbacks, not as a
 * return value. The quantity editor keeps its value between 0 and 10000 and hands the chosen
 * number, with the looked-up JSON row, back to the caller. The stock query checks connectivity and
 * input before picking one of two remote endpoints from a stored menu option.
 */
package com.ixmenex.bobsangRFID.utils;

import static com.ixmenex.common.scanner.SoundHelper.Type.FAIL;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action.P0;
import com.ixmenex.common.dialog.Action.P1;
import com.ixmenex.common.dialog.Action.P2;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView.OnMaterialLayoutInflateListener;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple.OnItemClickListener;
import com.ixmenex.common.dialog.newV2.UsSnackBar;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsEditText.OnTextChangedListener;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Unqualified helpers such as hexToBinaryCode and binToDecimalCode are inherited from DefCommon,
 * since this class declares neither.
 */
public class UsCommon extends DefCommon {

	/**
	 * Groups digits by thousands with no decimals, e.g. 1234567 formats as "1,234,567".
	 */
	private static final DecimalFormat priceFormatter = new DecimalFormat("###,###");

	/**
	 * 88 바코드 체크 메서드
	 * 
	 * @param barcode
	 * @return
	 */
	public static boolean is88Barcode(String barcode) {
		boolean result = false;
		// Any length other than 13 returns false without further checks; a null barcode throws on
		// this call.
		if (barcode.length() == 13) {
			char[] charArray = barcode.substring(0, 12).toCharArray();
			// Weights alternate 1,3,1,3 over the first 12 characters, starting with weight 1 at
			// index 0.
			int[] marks = new int[] { 1, 3 };
			int checkSum = 0;

			for (int i = 0; i < charArray.length; ++i) {
				checkSum += Character.getNumericValue((charArray[i])) * marks[i % 2];
			}
			// Worked example for "4006381333931": the weighted sum of the first 12 digits is
			// 4+0+0+18+3+24+1+9+3+9+9+9 = 89, so the expected digit is 10 - 9 = 1, which matches
			// the last character.
			int expectedNum = 10 - checkSum % 10;
			// A sum that is already a multiple of 10, e.g. 90, gives 10 - 0 = 10 here, which must
			// be folded to 0 because a check digit is a single digit.
			if (expectedNum == 10) {
				expectedNum = 0;
			}
			// Parses the 13th character as the check digit. A non-digit there makes the check
			// fail.
			if (expectedNum == NumberUtils.toInt(barcode.substring(12), -1)) {
				result = true;
			}
		}

		return result;
	}

	public static String hexToString(String hex) {

		// Only used when the length is even, where this equals length / 2, the number of
		// two-character pairs.
		int patternSize = (int) Math.floor(hex.length() / 2.0);
		int reminder = hex.length() % 2;

		String result = "";
		int i = 0;

		// Odd-length input, and also empty input, returns the empty string because no pair is
		// processed.
		if (reminder == 0) {
			// Post-increment makes i run from 1 to patternSize inside the body, so pair i covers
			// characters (i-1)*2 to i*2, e.g. i = 1 takes indices 0 and 1.
			while (i++ < patternSize) {
				// Each pair goes through hexToBinaryCode and then binToDecimalCode, and the
				// decimal text is parsed as an int and appended with no separator. Parsing throws
				// if the converted text is not a valid integer.
				result = result + Integer.parseInt(binToDecimalCode(hexToBinaryCode(hex.substring((i - 1) * 2, i * 2))));
			}
		}

		return result;
	}

	
	/**
	 * 수량 수정 팝업
	 * @param <T>
	 * @param context
	 * @param product
	 * @param currentQty	현재 수량 
	 * @param onQtyAppliedAction
	 * @param onLineDeleteAction
	 */
	public static <T> void showProductModifyPopup(final Context context, final Product<T> product, final int currentQty, final P2<Integer, JsonObject> onQtyAppliedAction, final P0 onLineDeleteAction) {
		
		// The popup is built only after this lookup succeeds. The JSON row it returns is later
		// passed to onQtyAppliedAction.
		RxLocalDbManager.getInstance(context).getProductInfoBySdcs(product.style, product.color, product.size)
			.subscribe(new LocalDbObserver<JsonObject>(context) {
				@Override
				protected void onHandleSuccess(JsonObject jsonObject) {
					
					String YN_RFID = DefRest.getString(jsonObject, "YN_RFID");
					
					// StringUtils.equals is null-safe, so a missing or any non-"N" YN_RFID value
					// takes the else branch and deletes the line at once, without a dialog.
					if( StringUtils.equals(YN_RFID, "N") ) {
						
						UsMaterialDlgSimple.build(context).setItems(
								new OnItemClickListener() {
									@Override
									protected int[] res() {
										return new int[] {R.string.common_modify, R.string.common_line_delete};
									}
		
									@Override
									protected void onItemClick(int resId, String text) {
										if (resId == R.string.common_modify) {
		
											UsMaterialDlgListView.build(context, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new OnMaterialLayoutInflateListener() {
												UsTextField tfTargetQty;				// 대상 수량 인풋
												LinearLayout linearLayout;				// 버튼 레이아웃
												// These views are built when the listener object is
												// created, before onLayoutInflated runs, so the
												// button lambdas and onPositiveButtonClicked can all
												// refer to the same instances.
												UsEditText etInspQty = new UsEditText(context);			// 실수량 에디트텍스트
												UsThemedButton btnMinus = new UsThemedButton(context);	// - 버튼
												UsThemedButton btnPlus = new UsThemedButton(context);	// + 버튼
												@Override
												public void onLayoutInflated(final UsMaterialDlgListView dialog, UsListView listView) {
													
													//UI 추가
													// 대상 수량
													tfTargetQty = dialog.addView(UsTextField.class);
													tfTargetQty.setTitle("현재 수량");
													tfTargetQty.setReadOnly(true);
													// Shows the product code from the scanner settings
													// listener next to the quantity passed in, so the
													// user sees the starting value beside the editor.
													tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product) + " : 현재 수량 => "+currentQty );
													tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
													
													// 버튼 레이아웃
													linearLayout = dialog.addView(LinearLayout.class);
													linearLayout.setOrientation(LinearLayout.HORIZONTAL);
													linearLayout.setGravity(Gravity.CENTER);
											        
											        // - 버튼
													btnMinus.setWidth(80);
													btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
													btnMinus.setText(R.string.common_minus);
													linearLayout.addView(btnMinus);
													
													// 조정할 수량
													etInspQty.setMinimumWidth(200);
													etInspQty.setTitleWeight(0.3f);
													etInspQty.setText( Integer.toString(currentQty) );
													etInspQty.setInputType( InputType.TYPE_CLASS_NUMBER );
													etInspQty.setUseNumberFormat(true);
													etInspQty.setGravity(Gravity.CENTER);
													// Strips commas from whatever was typed or set. The
													// listener detaches itself before calling setText
													// and reattaches afterwards; without that, setText
													// would fire afterTextChanged again and recurse.
													etInspQty.addTextChangedListener(new OnTextChangedListener() {
														@Override
														public void afterTextChanged(Editable s) {
															etInspQty.getEditText().removeTextChangedListener(this);			// 리스너 비활성화
															etInspQty.setText(s.toString().replace(",", ""));	// 실수량에 콤마 제거
															etInspQty.setSelectLast();
															etInspQty.addTextChangedListener(this);							// 리스너 활성화
		
														}
													});
													
													// The 0 to 10000 range matches the limits the plus
													// and minus buttons enforce below.
													etInspQty.setMinMaxValue(0, 10000);
													linearLayout.addView(etInspQty);
													
													// + 버튼
													btnPlus.setWidth(80);
													btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
													btnPlus.setText(R.string.common_plus);
													linearLayout.addView(btnPlus);
													
													
													//버튼리스너 추가
													// - 버튼 동작
													btnMinus.setOnClickListener(v -> {
														// [-] 누를때마다 수량 변경
														int modifyQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
														// Unparsable text counts as 0, and the decrement is
														// applied only above 0, so pressing minus at 0
														// leaves 0 unchanged.
														if( modifyQty > 0 ) etInspQty.setText( String.valueOf(modifyQty - 1) );
													});
													
													// + 버튼 동작
													btnPlus.setOnClickListener(v -> {
														// [+] 누를때마다 수량 변경
														int modifyQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
														// Increments up to 10000 inclusive, e.g. 9999
														// becomes 10000. Pressing plus again at 10000 shows
														// the limit snackbar instead of changing the value.
														if( modifyQty < 10000 ) etInspQty.setText( String.valueOf(modifyQty + 1) );
														else UsSnackBar.createSnackBarWithAction(context, linearLayout, "최대 10,000개 까지 입력할 수 있습니다.", null).show();
													});
													
													// The dialog's own list is hidden because this
													// editor uses only the views added above.
													listView.setVisibility(View.GONE);
												}
												
												@Override
												public void onPositiveButtonClicked(UsListView listView) {
													
													// Commas are removed before parsing, and empty or
													// non-numeric text falls back to 0. A negative
													// result is then clamped to 0 before being handed to
													// the caller along with the database row.
													int passQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
													if( passQty < 0 ) passQty = 0;
													
													onQtyAppliedAction.apply(passQty, jsonObject);
												}
											}).show();
		
										} else if (resId == R.string.common_line_delete) {
											onLineDeleteAction.apply();
										}
									}
								}
		
						).setNegativeButton().show();
						
					}else {
						onLineDeleteAction.apply();
					}
				}
			});
	}
	
	
	/**
	 * 수량 수정 팝업
	 * @param context
	 * @param product
	 * @param currentQty	현재 수량 
	 * @param onQtyAppliedAction
	 * @param onLineDeleteAction
	 * @param onAllDeleteAction
	 * @param <T>
	 */
	public static <T> void showProductModifyPopup(final Context context, final Product<T> product, final int currentQty, final P2<Integer, JsonObject> onQtyAppliedAction, final P0 onLineDeleteAction, final P0 onAllDeleteAction) {
		
		// Same lookup-then-dialog flow as the five-argument overload, with an extra clear-all
		// option routed to onAllDeleteAction.
		RxLocalDbManager.getInstance(context).getProductInfoBySdcs(product.style, product.color, product.size)
			.subscribe(new LocalDbObserver<JsonObject>(context) {
				@Override
				protected void onHandleSuccess(JsonObject jsonObject) {
					
					String YN_RFID = DefRest.getString(jsonObject, "YN_RFID");
					
					// Only items whose YN_RFID is exactly "N" can have their quantity edited;
					// other items still get a menu here, but it omits the modify option.
					if( StringUtils.equals(YN_RFID, "N") ) {
					
						UsMaterialDlgSimple.build(context).setItems(
								new OnItemClickListener() {
									@Override
									protected int[] res() {
										return new int[] {R.string.common_modify, R.string.common_line_delete, R.string.btn_clear_all};
									}
		
									@Override
									protected void onItemClick(int resId, String text) {
										if (resId == R.string.common_modify) {
		
											UsMaterialDlgListView.build(context, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new OnMaterialLayoutInflateListener() {
												UsTextField tfTargetQty;				// 대상 수량 인풋
												LinearLayout linearLayout;				// 버튼 레이아웃
												// Created with the listener object so the lambdas
												// and the positive-button handler share these
												// instances.
												UsEditText etInspQty = new UsEditText(context);			// 실수량 에디트텍스트
												UsThemedButton btnMinus = new UsThemedButton(context);	// - 버튼
												UsThemedButton btnPlus = new UsThemedButton(context);	// + 버튼
												@Override
												public void onLayoutInflated(final UsMaterialDlgListView dialog, UsListView listView) {
													
													//UI 추가
													// 대상 수량
													tfTargetQty = dialog.addView(UsTextField.class);
													tfTargetQty.setTitle("현재 수량");
													tfTargetQty.setReadOnly(true);
													tfTargetQty.setText( ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product) + " : 현재 수량 => "+currentQty );
													tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);
													
													// 버튼 레이아웃
													linearLayout = dialog.addView(LinearLayout.class);
													linearLayout.setOrientation(LinearLayout.HORIZONTAL);
													linearLayout.setGravity(Gravity.CENTER);
											        
											        // - 버튼
													btnMinus.setWidth(80);
													btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
													btnMinus.setText(R.string.common_minus);
													linearLayout.addView(btnMinus);
													
													// 조정할 수량
													etInspQty.setMinimumWidth(200);
													etInspQty.setTitleWeight(0.3f);
													etInspQty.setText( Integer.toString(currentQty) );
													etInspQty.setInputType( InputType.TYPE_CLASS_NUMBER );
													etInspQty.setUseNumberFormat(true);
													etInspQty.setGravity(Gravity.CENTER);
													// Detaching before setText and reattaching
													// afterwards keeps afterTextChanged from re-entering
													// itself while commas are removed.
													etInspQty.addTextChangedListener(new OnTextChangedListener() {
														@Override
														public void afterTextChanged(Editable s) {
															etInspQty.getEditText().removeTextChangedListener(this);			// 리스너 비활성화
															etInspQty.setText(s.toString().replace(",", ""));	// 실수량에 콤마 제거
															etInspQty.setSelectLast();
															etInspQty.addTextChangedListener(this);							// 리스너 활성화
		
														}
													});
													
													etInspQty.setMinMaxValue(0, 10000);
													linearLayout.addView(etInspQty);
													
													// + 버튼
													btnPlus.setWidth(80);
													btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
													btnPlus.setText(R.string.common_plus);
													linearLayout.addView(btnPlus);
													
													
													//버튼리스너 추가
													// - 버튼 동작
													btnMinus.setOnClickListener(v -> {
														// [-] 누를때마다 수량 변경
														int modifyQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
														// Never decrements below 0; text that cannot be
														// parsed is treated as 0.
														if( modifyQty > 0 ) etInspQty.setText( String.valueOf(modifyQty - 1) );
													});
													
													// + 버튼 동작
													btnPlus.setOnClickListener(v -> {
														// [+] 누를때마다 수량 변경
														int modifyQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
														// Stops at 10000, the same bound given to
														// setMinMaxValue, and warns with a snackbar beyond
														// it.
														if( modifyQty < 10000 ) etInspQty.setText( String.valueOf(modifyQty + 1) );
														else UsSnackBar.createSnackBarWithAction(context, linearLayout, "최대 10,000개 까지 입력할 수 있습니다.", null).show();
													});
													
													
													listView.setVisibility(View.GONE);
												}
												
												@Override
												public void onPositiveButtonClicked(UsListView listView) {
													
													int passQty = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
													if( passQty < 0 ) passQty = 0;
													
													// The quantity is clamped to at least 0 before the
													// caller receives it together with the looked-up
													// JSON row.
													onQtyAppliedAction.apply(passQty, jsonObject);
												}
											}).show();
		
										} else if (resId == R.string.common_line_delete) {
											onLineDeleteAction.apply();
										} else if (resId == R.string.btn_clear_all) {
											onAllDeleteAction.apply();
										}
									}
								}
		
						).setNegativeButton().show();
						
					}else {

						// Non-"N" items get a delete-only menu: the line-delete and clear-all
						// choices, each mapped to its own callback.
						UsMaterialDlgSimple.build(context).setItems(
								new OnItemClickListener() {
									@Override
									protected int[] res() {
										return new int[] {R.string.common_line_delete, R.string.btn_clear_all};
									}

									@Override
									protected void onItemClick(int resId, String text) {
										if (resId == R.string.common_line_delete) {
											onLineDeleteAction.apply();
										} else if (resId == R.string.btn_clear_all) {
											onAllDeleteAction.apply();
										}
									}
								}

						).setNegativeButton().show();
					}
				}
			});
		
	}
	
	
	
	/**
	 * 수량 수정 팝업
	 * @param <T>
	 * @param context
	 * @param product
	 * @param onLineDeleteAction
	 * @param onBillDeleteAction
	 */
	public static <T> void showProductModifyPopup(final Context context, final Product<T> product, final int currentQty,final P0 onLineDeleteAction, final P0 onBillDeleteAction) {
		//조회
		
		RxLocalDbManager.getInstance(context).getProductInfoBySdcs(product.style, product.color, product.size)
			.subscribe(new LocalDbObserver<JsonObject>(context) {
				// The dialog appears only when the local lookup succeeds, and its contents are the
				// same whatever YN_RFID value the row holds.
				@Override
				protected void onHandleSuccess(JsonObject jsonObject) {
					UsMaterialDlgSimple.build(context).setItems(
							new OnItemClickListener() {
								@Override
								protected int[] res() {
									// The menu offers only deletion: this line, or the whole bill
									// through onBillDeleteAction.
									return new int[] {R.string.common_line_delete, R.string.btn_bill_delete };
								}

								@Override
								protected void onItemClick(int resId, String text) {
									if (resId == R.string.common_line_delete) {
										onLineDeleteAction.apply();
									} else if (resId == R.string.btn_bill_delete) {
										onBillDeleteAction.apply();
									}
								}
							}

					).setNegativeButton().show();
				}
			});
	}

	
	/**
	 * 본사 조회 수량 조회 메서드
	 * 
	 * @param list
	 * @param onAction
	 */
	public static void searchStocks(final Context context, final UsList<Scs<Integer>> list, final P1<UsList<Scs<Integer>>> onAction) {

		// Each precondition failure plays the FAIL sound and shows a toast, and no request is
		// sent.
		if (!(DefCommon.isNetworkConnected(context))) {
			ScannerHelper.playSound(FAIL);
			UsToast.show(context, "인터넷 연결상태를 확인해주세요.");
		} else {
			// A null or empty list is rejected before any menu option lookup or network call
			// happens.
			if ((list == null) || (list.size() == 0)) {
				ScannerHelper.playSound(FAIL);
				UsToast.show(context, "조회할 상품정보가 없습니다.");
			} else {

				// 사용자 동적 메뉴 옵션을 확인하여 본사조회 리스트 가져오기
                AppMenuOptions menuOptions = DefPref.APP_MENU_OPTIONS.get().find(options -> StringUtils.startsWith(options.CD_OPTION, "MOB_S0027"));
				
				((menuOptions != null && StringUtils.equals(menuOptions.DS_VALUE2, "Y")) ? 
						RxDataManager.getInstance().shop_prodInquiry_stocksTargetSystem(list) : RxDataManager.getInstance().shop_prodInquiry_stocks(list)
				).subscribe(new NetworkObserver<UsList<Scs<Integer>>>(context) {
					@Override
					protected void onHandleSuccess(UsList<Scs<Integer>> result) {
						// An empty result shows no message and never calls onAction, so callers
						// see no response in that case.
						if (result.size() > 0) {
							UsToast.show(context, R.string.msg_search_stock_success2);
							// The success toast is shown before the caller's action runs with the
							// returned list.
							onAction.apply(result);
						}
					}
				});
			}
		}
	}
	
}
