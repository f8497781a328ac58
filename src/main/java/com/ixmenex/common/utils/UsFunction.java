/*
 * Helpers for product-scanning screens: one clears or drops a product shown in a recycler view,
 * the other resolves a typed style or barcode to a single barcode. removeProductTag either resets
 * a product in place or removes it from its list, then tells the recycler view which kind of
 * change happened at the given position. existSearchOrAction queries the local database and passes
 * a barcode to the caller's action. It does so directly when exactly one record matches, or after
 * the user picks a row in a list dialog that can also run its own style search.
 */
package com.ixmenex.common.utils;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

public class UsFunction {

	/**
	 * Shorthand with no canClear test, so with isShow true the product is always removed from the
	 * list rather than reset.
	 */
	public static <RECYCLER, PRODUCT> void removeProductTag(final int position, final UsRecyclerView<RECYCLER> recyclerView, final Product<PRODUCT> product, final ProductList productList, final boolean isShow) {
		removeProductTag(position, recyclerView, product, productList, isShow, null, null);
	}

	/**
	 * 상품 삭제
	 *
	 * @param recyclerView
	 * @param product
	 */
	public static <RECYCLER, PRODUCT> void removeProductTag(final int position, final UsRecyclerView<RECYCLER> recyclerView
			, final Product<PRODUCT> product, final ProductList productList
			, final boolean isShow
			, Function.P1<Product<PRODUCT>, Boolean> canClear
			, Action.P1<Product<PRODUCT>> clearAction
	) {
		// With isShow false nothing changes. The product is reset in place only when canClear is
		// given and returns true for it; otherwise it is removed. position must be the product's
		// index in the recycler view, because the notify call in either branch refers to it.
		if (isShow) {
			if (canClear != null && canClear.apply(product)) {
				// A reset keeps the row but zeroes dm_read and qty; clearAction, when given,
				// replaces the default clearing of the product's code list.
				product.dm_read = 0;
				product.qty = 0;
				if (clearAction == null) {
					product.getCodes().clear();
				} else {
					clearAction.apply(product);
				}
				recyclerView.notifyItemChanged(position);
			} else {
				productList.remove(product);
				recyclerView.notifyItemRemoved(position);
			}
		}
	}

	/**
	 * text must be non-null and at least eight characters long; shorter input only shows a toast
	 * and runs no lookup.
	 */
	public static void existSearchOrAction(Context context, String text, Action.P1<String> action, Action.P1<String> defaultAction) {
		if (text.length() < 8) {
			UsToast.show(context, "8자리 이상 입력해주세요.");
		} else {

			RxLocalDbManager.getInstance(context).searchBarcodeByStyleOrBarcode(text)
					.subscribe(new LocalDbObserver<JsonArray>(context) {
						@Override
						protected void onHandleSuccess(JsonArray jsonArray) {
							if (jsonArray.size() == 0 || jsonArray.size() > 1) {
								// 결과가 없거나 두개 이상이면 상품 검색 다이얼로그에서 고르게 한다.
								UsDlgListView.OnLayoutInflateListener listener = new UsDlgListView.OnLayoutInflateListener() {

									// The style input is kept as a field so the search click
									// handler and the result callbacks can read it and re-enable
									// it.
									UsTextField etStyle;

									@Override
									public void onLayoutInflated(final UsDlgListView dialog, final UsListView listView) {
										dialog.listenScanner();
										etStyle = dialog.addView(UsTextField.class);
										etStyle.setTitle(context.getString(R.string.common_product));
										etStyle.setOriginHint(context.getString(R.string.msg_plz_enter_product_code));
										etStyle.setRightIconMode(-1);
										etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
										etStyle.setAllCaps(true);
										etStyle.setOnRightIconClickListener((view) -> {
											// Clears the previous rows and disables the field
											// until the search finishes, so a second click cannot
											// start an overlapping search; the short-input branch
											// re-enables it at once, the search in onHandleFinal.
											listView.clear();
											etStyle.setEnabled(false);
											// The style search needs at least three characters, a
											// looser limit than the eight required by the first
											// lookup.
											if (etStyle.getText().length() < 3) {
												UsToast.show(context, R.string.msg_default_input_upper_length, 3);
												etStyle.setEnabled(true);
											} else {

												RxLocalDbManager.getInstance(context).searchBarcodeByStyle(etStyle.getText())
														.subscribe(new LocalDbObserver<JsonArray>(context) {
															@Override
															protected void onHandleSuccess(JsonArray jsonArray) {
																for (JsonElement jsonElement : jsonArray) {
																	listView.displayObject(jsonElement);
																}
															}

															@Override
															protected void onHandleFinal() {
																listView.notifyDataSetChanged();
																etStyle.setEnabled(true);
															}
														});

											}
										});
										// Shows brand, product, color, size and product
										// description, with the barcode column hidden; selectable
										// rows let onPositiveBtnClick read the chosen row.
										listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {
											@Override
											public void onInitialize(UsListAdapter adapter) {
												adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_brand))
														.addHeader(DefHeader.CD_STYLE, R.string.common_product)
														.addHeader(DefHeader.CD_COLOR)
														.addHeader(DefHeader.CD_SIZE)
														.addHeader(DefHeader.TEMP1, Properties.build().setWidth(170).setTitleRes(R.string.common_ds_product))
														.addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
														.isSelectRow(true);
											}

											// Builds one row for a style-search result; the row
											// tag, taken from CD_UID, is what the positive button
											// later passes to action.
											@Override
											public void onNewDisplay(UsListAdapter adapter, JsonObject jsonObject) {
												Row row = adapter.newRow();
												row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonObject, "CD_BRAND"));
												row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(jsonObject, "CD_STYLE"));
												row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(jsonObject, "CD_COLOR"));
												row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(jsonObject, "CD_SIZE"));
												row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonObject, "DS_STYLE"));
												row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(jsonObject, "CD_UID"));
												row.setTag(DefRest.getString(jsonObject, "CD_UID"));
											}
										});
										// Fills the dialog with the matches from the first lookup,
										// which may be none, tagging each row with its DS_BARCODE;
										// this runs after setAdapter so the rows use the headers
										// defined there.
										for (JsonElement jsonElement : jsonArray) {
											Row row = listView.newRow();
											row.cell(DefHeader.TEMP0).setText(DefRest.getString(jsonElement, "CD_BRAND"));
											row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(jsonElement, "CD_STYLE"));
											row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(jsonElement, "CD_COLOR"));
											row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(jsonElement, "CD_SIZE"));
											row.cell(DefHeader.TEMP1).setText(DefRest.getString(jsonElement, "DS_STYLE"));
											row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(jsonElement, "DS_BARCODE"));
											row.setTag(DefRest.getString(jsonElement, "DS_BARCODE"));
										}
										listView.notifyDataSetChanged();
									}

									@Override
									public void onPositiveBtnClick(UsListView listView) {
										// With no row selected only a toast appears; otherwise the
										// row's tag string is passed to action.
										Row row = listView.getSelectedRow();
										if (row == null) {
											UsToast.show(context, R.string.msg_no_selected);
										} else {
											String dsBarcode = (String) row.getTag();
											action.apply(dsBarcode);
										}
									}

								};
								UsDlgListView.build(context, listener).setTitle(R.string.common_choice_product_code).show();
							} else {
								// Exactly one match skips the dialog, and its DS_BARCODE goes
								// straight to action.
								action.apply(DefRest.getString(jsonArray.get(0), "DS_BARCODE"));
							}
						}
					});

		}
	}

}
