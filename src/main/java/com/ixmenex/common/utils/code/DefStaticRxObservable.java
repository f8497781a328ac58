/*
 * Shared data lookups for work screens. getWorkTypeList reads the work types for a work's business
 * name from the local database and hands a non-empty result to the caller. getInventoryStock asks
 * the server for stock of one style, optionally narrowed by color and size. It merges the returned
 * quantities into a product list in a background task, then refreshes the list view on success.
 */
package com.ixmenex.common.utils.code;

import android.content.Context;

import com.google.gson.JsonArray;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.UsAsync;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DefStaticRxObservable {

	/***
	 * 작업 종류 리스트를 가져와줌
	 *
	 * @param context
	 * @param work
	 * @param action
	 */
	public static void getWorkTypeList(Context context, OnlineCheckableLocalWork work, Action.P1<JsonArray> action) {

		RxLocalDbManager.getInstance(context).getWorkTypes(work.getBusinessName())
				.subscribe(new LocalDbObserver<JsonArray>(context) {
					@Override
					protected void onHandleSuccess(JsonArray jsonElements) {
						// An empty result never reaches action; the user is asked to download work
						// data instead.
						if (jsonElements.size() > 0) {
							action.apply(jsonElements);
						} else {
							UsToast.show(context, R.string.msg_plz_download_becuase_work_data_is_empty);
						}
					}

					@Override
					protected void onHandleError(Throwable e, String message) {
						// 오류는 무시한다.
					}
				});
	}


	/**
	 * String values for stock search types; StockSearchTypes is kept only in source, so it carries
	 * nothing at runtime.
	 */
	public static final String STOCK_SEARCH_OWN = "STOCK_SEARCH_OWN";
	public static final String STOCK_SEARCH_OTHER = "STOCK_SEARCH_OTHER";

	@Retention(RetentionPolicy.SOURCE)
	public @interface StockSearchTypes {
	}

	/**
	 * [DEPRECATED]
	 * <p>
	 * 서버 재고조회 의뢰작업 기능
	 *
	 * @param context
	 * @param listView
	 * @param productList
	 * @param style
	 * @param color
	 * @param size
	 */
	@Deprecated
	public static void getInventoryStock(final Context context, final UsListView listView
			, final ProductList<Info_Qty> productList
			, final String style, final String color, final String size) {
		UsAsync.execute(context, new UsAsync.OnExecuteCallback<Boolean>() {
			@Override
			public Boolean doInBackground() throws IOException, UsRetrofit.ResponseException, DefConst.MappingListNotFoundException {
				List<Scs> style_barcodesList = new ArrayList<>();
				Scs scs = new Scs();
				scs.CD_STYLE = style;
				// color and size must be non-null; a value equal to the localized "all" label
				// leaves that field of the query unset.
				if (!color.equals(context.getString(R.string.common_all)))
					scs.CD_COLOR = color;
				if (!size.equals(context.getString(R.string.common_all)))
					scs.CD_SIZE = size;
				style_barcodesList.add(scs);
				// One request carrying a single filter; an unsuccessful response leaves
				// productList untouched.
				Response<List<Scs<Integer>>> stockResponse = DefRest.DEF_USUNG_COMMON.stockQtyByProductSearch(style_barcodesList).execute();
				if (stockResponse.isSuccessful()) {
					List<Scs<Integer>> scsList = stockResponse.body();
					// An empty list is filled straight from the response, one product per result,
					// with its stock in INFO.QTY.
					if (productList.size() == 0) {
						// 상품리스트가 비어있으면, 재고조회해서 찾은 상품들집어넣기.
						for (Scs<Integer> scsInner : scsList) {
							Product<Info_Qty> product = new Product<>(scsInner);
							if (product.INFO == null)
								product.INFO = new Info_Qty();
							product.INFO.QTY = scsInner.INFO;
							productList.add(product);
						}
					} else {
						// 상품리스트에 값이 있다면
						// 재고조회 상품들과 겹쳐보면서, 없는 상품들은 추가하고
						// 겹치는 상품의 재고수량만 조회한것으로 변경.
						for (Scs<Integer> scsInner : scsList) {
							// Products are matched by style, color and size joined with no
							// separator, e.g. "A100" + "BK" + "M" gives "A100BKM"; a match only
							// has its quantity replaced, and a miss is added.
							Product<Info_Qty> product = productList.find(Product.Field.PRODUCT_CODE, scsInner.CD_STYLE + scsInner.CD_COLOR + scsInner.CD_SIZE);
							if (product == null) {
								product = new Product<>(scsInner);
								if (product.INFO == null)
									product.INFO = new Info_Qty();
								product.INFO.QTY = scsInner.INFO;
								productList.add(product);
							} else {
								if (product.INFO == null)
									product.INFO = new Info_Qty();
								product.INFO.QTY = scsInner.INFO;
							}
						}
					}
				}
				// true is returned only when no exception escapes and the response was successful.
				return stockResponse.isSuccessful();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A null or false result shows nothing and leaves the view as it was.
				if (result != null && result) {
					UsToast.show(context, R.string.msg_search_stock_success);
					listView.notifyDataSetChanged();
					listView.reDraw();
				}
			}
		});
	}

}
