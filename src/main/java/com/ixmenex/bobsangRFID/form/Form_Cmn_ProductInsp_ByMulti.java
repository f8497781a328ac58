/*
 * Inspects many RFID tags in one session. Each read is turned into a Product in mProductList, and
 * a running total goes to the count view. The same list feeds two displays: a recycler with a
 * per-product tag sub-list for the two companies tested in onCreateView, and a two-adapter list
 * view for everyone else. For one company, raw tag codes are used as they are. For the others,
 * tags are parsed, grouped by style, color and size, and each tag is counted once. Clear and close
 * also delete the stored read-tag rows that belong to this form.
 */
package com.ixmenex.bobsangRFID.form;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstPageFragment;
import com.ixmenex.common.app.ConfirmCloseable;
import com.ixmenex.common.app.Page;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

@Page(titleRes = R.string.common_inspection_multi)
public class Form_Cmn_ProductInsp_ByMulti
		extends AbstPageFragment<Form_Cmn_ProductInsp> implements ConfirmCloseable {

	/**
	 * Shows the total returned by setDrawEnd; the root fragment also uses it as the scanner status
	 * view.
	 */
	protected UsCountView mCountView;
	protected UsRecyclerView<Product<Info_Null>> mUsRecyclerView;
	protected View mRecyclerEmptyView;
	protected UsRadioGroup mRgTpDisplay;
	protected UsListView mListView;
	/**
	 * The single data source shared by both list adapters, the recycler and getCollection; every
	 * change must be followed by a view refresh and setDrawEnd.
	 */
	protected ProductList<Info_Null> mProductList = new ProductList<>();

	@Override
	public boolean onInitializeScanner(boolean connected) {
		// Continuous reading is turned on so many tags can be collected per trigger, and previous
		// scanner results and search state are dropped.
		ScannerHelper.SetContinousReading(true);

		ScannerHelper.Clear();
		ScannerHelper.removeSearch();

		return true;
	}

	@Override
	public AbstScanner.Filter usingFilter() {
		return ProjectManager.onScannerSettingListener().getDefaultFilter();
	}

	/**
	 * Empties the model and both views, resets the total to 0 through setDrawEnd, then removes the
	 * stored tag rows.
	 */
	@Override
	public void clear() {
		mProductList.clear();
		mUsRecyclerView.clear();
		mListView.clear();
		setDrawEnd();

		deleteReadRfidCodeTable();
	}

	/**
	 * The delete runs off the UI thread through RxUtil.applyScheduler, and its row count is
	 * ignored.
	 */
	private void deleteReadRfidCodeTable() {
		// 태그 정보 테이블 초기화
		Observable.fromCallable(() ->
				{
					// Rows are keyed by company, department and this class's simple name, so other
					// forms' stored tags are left untouched.
					return WorkDatabase.getWorkDatabase(root, null).commonDao().onAllReadRfidCodeDelete(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, getClass().getSimpleName());
				}
		).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root) {
			@Override
			protected void onHandleSuccess(Integer integer) {
			}
		});
	}

	@Override
	public void onInitRootFragment() {
		mRootFrag.setBottomButton(R.string.btn_clear, (View v) -> {
			// Confirmation is asked only when something has been read; an empty list is cleared at
			// once.
			if (mProductList.size() > 0) {
				UsMaterialDlgSimple.build(root, () -> clear())
						.setMsg(R.string.msg_confirm_clear).setNegativeButton().show();
			} else {
				clear();
			}
		});

		// Closing discards the stored tags and the recycler's subscriptions before going back to
		// the initial fragment, confirming first if the list is not empty.
		mRootFrag.setBottomButton(R.string.btn_close, (View v) -> {
			if (mProductList.size() > 0) {
				UsMaterialDlgSimple.build(root, () -> {
					deleteReadRfidCodeTable();
					mUsRecyclerView.disposeOnFragmentLifeCycle();
					root.replaceInitFragment();
				})
						.setMsg(R.string.msg_close_yn).setNegativeButton().show();
			} else {
				deleteReadRfidCodeTable();
				mUsRecyclerView.disposeOnFragmentLifeCycle();
				root.replaceInitFragment();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.form_cmn_product_insp, null, false);

		mCountView = v.findViewById(R.id.countview);

		mUsRecyclerView = v.findViewById(R.id.usRecyclerView);
		mRecyclerEmptyView = v.findViewById(R.id.emptyView);

		mRgTpDisplay = v.findViewById(R.id.rg_type_display);
		mRgTpDisplay.setOnCheckedChangeListener((group, checkedId) -> {
			// The checked radio button id selects which registered adapter (style or RFID) the
			// list view shows.
			mListView.changeAdapter(checkedId);
		});

		mListView = v.findViewById(R.id.us_listView);

		mRootFrag.setScannerStatusView(mCountView);

		// Only one display path is visible at a time: the recycler and its empty view for these
		// two companies, otherwise the list view and its display-type radio group.
		if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "BLSKOREA", "THENATURE")) {
			mListView.setVisibility(View.GONE);
			mRgTpDisplay.setVisibility(View.GONE);

			mUsRecyclerView.setVisibility(View.VISIBLE);
			mRecyclerEmptyView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mRgTpDisplay.setVisibility(View.VISIBLE);

			mUsRecyclerView.setVisibility(View.GONE);
			mRecyclerEmptyView.setVisibility(View.GONE);
		}

		// Style display: one row per product-degree code, holding how many distinct tags that
		// product has.
		mListView.setAdapter(R.id.rb_display_style,
				new UsListView.OnProductAdapterInitialize<Info_Null>(mProductList, mCountView) {
					@Override
					public void onInitialize(UsListAdapter adapter) {
						adapter.addHeader(DefHeader.Index)
								.addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.START).setWidth(210))
								.addHeader(DefHeader.QT_INSP).isHaveFooter(true);
					}

					@Override
					public void displayProduct(UsListAdapter adapter, Product<Info_Null> product) {
						final String tag = product.get(Product.Field.PRODUCT_DEGREE_CODE);
						// The row is looked up by its tag so repeated displays of the same product
						// update its quantity instead of adding a row.
						Row row = adapter.row(tag);
						if (row == null) {
							row = adapter.newRow();
							row.cell(DefHeader.CD_PROD)
									.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, product));
							row.setTag(tag);
						}
						row.cell(DefHeader.QT_INSP).setIntText(product.sizeCodes());

						// 색상이나 사이즈 값이 없으면 오류 배경색.
						if (StringUtils.isBlank(product.color) || StringUtils.isBlank(product.size))
							row.setErrorBackgroundColor();
						else
							row.setNormalBackgroundColor();
					}
				});

		// RFID display: one row per tag code, so two tags of the same product give two rows.
		mListView.addAdapter(R.id.rb_display_rfid,
				new UsListView.OnProductAdapterInitialize<Info_Null>(mProductList, mCountView) {
					@Override
					public void onInitialize(UsListAdapter adapter) {
						adapter.addHeader(DefHeader.Index, Properties.build().setWidth(35))
								.addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
								.addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(80));
					}

					@Override
					public void displayProduct(UsListAdapter adapter, Product<Info_Null> object) {

						for (String code : object.getCodes()) {

							Row row = adapter.row(code);
							if (row == null) {
								row = adapter.newRow();

								row.cell(DefHeader.CD_PROD)
										.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_DEGREE_CODE, object));
								row.cell(DefHeader.DS_SERIAL)
										.setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
								row.setTag(code);
							}

							// 색상이나 사이즈 값이 없으면 오류 배경색.
							if (StringUtils.isBlank(object.color) || StringUtils.isBlank(object.size))
								row.setErrorBackgroundColor();
							else
								row.setNormalBackgroundColor();
						}
					}
				}
		);

		mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
				.setAdapterItem(new UsRecyclerAdapter.SubItemListener<Product<Info_Null>>() {
					@Override
					public void addViewsInSubRoot(Context context, ViewGroup recyclerSubRoot) {

						// Builds a nested 120dp list inside each recycler item and stores it as
						// the sub-root's tag so onBindViewDisplaySubView can find it again.
						UsListView subListView = new UsListView(root);
						subListView.setLayoutParams(
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DefCommon.dpToPx(root, 120f))
						);
						subListView.setAdapter(recyclerSubRoot,
								new UsListView.OnAdapterInitialize<Product<Info_Null>>() {
									@Override
									public void onInitialize(UsListAdapter adapter) {
										adapter.addHeader(DefHeader.Index)
												.addHeader(DefHeader.DS_SERIAL).isSelectRow(true);
									}

									@Override
									public void onNewDisplay(UsListAdapter adapter,
									                         Product<Info_Null> product) {

										// A product that has lost all its codes while rows remain
										// has its sub-list emptied instead of being redrawn.
										if (adapter.rows().size() > 0 && product.sizeCodes() == 0) {
											adapter.clear();
											adapter.notifyDataSetChanged();
											return;
										}

										for (String code : product.getCodes()) {

											Row row = adapter.row(code);
											if (row == null) {
												row = adapter.newRow();

												// For this company the serial is characters 19 to 23
												// of the raw code, so codes must be at least 24
												// characters long; other companies parse the serial
												// through the scanner settings listener.
												if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA"))
													row.cell(DefHeader.DS_SERIAL)
															.setText(code.substring(19, 24));
												else
													row.cell(DefHeader.DS_SERIAL)
															.setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
												row.setTag(code);
											}
										}
									}
								});
						subListView.useRecyclerRowInside(true);
						recyclerSubRoot.addView(subListView);
						recyclerSubRoot.setTag(subListView);
					}

					@Override
					public void onBindViewDisplaySubView(ViewGroup recyclerSubRoot, Product<Info_Null> product) {
						// The scanner is stopped whenever an item's sub-view is bound, and the
						// sub-list is rebuilt from the product's current codes.
						ScannerHelper.Stop();

						UsListView subListView = (UsListView) recyclerSubRoot.getTag();
						if (subListView != null) {
							subListView.clear();
							subListView.displayObject(product);
						}
					}

					@Override
					public Integer[] getTouchableViewIds() { // Item 내의 각 View를 클릭하기 위해 설정하는 배열.
						// Lets the read-quantity view inside each item receive touches.
						return new Integer[]{R.id.readQty};
					}
				})
				.useModifyButton(false)
				.setDataSource(mProductList);

		// Swipe removal and clear-all both change mProductList directly and then recompute the
		// total.
		mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_Null>>() {
			@Override
			public void onRemove(Product<Info_Null> product, int direction) {
				if (product != null) {
					mProductList.remove(product);
					mUsRecyclerView.notifyItemRemoved(direction);
				}
				mUsRecyclerView.notifyItemChanged(direction);
				setDrawEnd();
			}

			@Override
			public void onClearAll(UsList<Product<Info_Null>> usLists) {
				// Removes through the iterator so the list is not changed under its own loop.
				mProductList.forEachIterator((Iterator<Product<Info_Null>> iter, Product<Info_Null> product) -> {
					iter.remove();
				});
				mUsRecyclerView.notifyDataSetChanged();
				setDrawEnd();
			}
		});
		mUsRecyclerView.addOnItemTouchListener();
		mUsRecyclerView.applyDecoration(root, true);

		// 태그 정보 테이블 초기화
		deleteReadRfidCodeTable();

		return v;
	}

	private void setDrawEnd() {
		// Sums qty over all products; for example, products with qty 3 and 2 give a total of 5.
		final int sum = mProductList.sum((prod) -> prod.qty);
		mCountView.setTotal(sum);
	}

	/**
	 * Attached to every new product: it hides the target-quantity text and shows the read
	 * quantity, e.g. "<inspected label> : 4".
	 */
	protected IDataBindingHelper<Product<Info_Null>> mDataBindingHelper = new IDataBindingHelper<Product<Info_Null>>() {
		@Override
		public int getTargetQtyTextVisibility() {
			return View.GONE;
		}

		@Override
		public String getReadQty(Product<Info_Null> product) {
			return root.getString(R.string.common_insped) + " : " + product.qty;
		}
	};

	@Override
	public boolean onReadRfid(String code) {

		Product<Info_Null> product = null;

		// BLS의 경우 코드 파싱을 하지 않고 사용한다.
		if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")) {

			// Raw mode: the product is matched by its full tag code and created with the code as
			// style and empty color and size.
			product = mProductList.find(Product.Field.CODE, code);
			if (product == null) {
				product = new Product<>(code, "", "");
				product.addCode(code);
				product.setDataBindingHelper(this.mDataBindingHelper);

				mProductList.add(product);
				mUsRecyclerView.notifyItemInserted(mProductList.size() - 1);
			}
			// There is no duplicate check here, so reading the same tag three times gives qty 3.
			product.qty++;
			setDrawEnd();

			ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
			mUsRecyclerView.notifyItemChanged(product);

			return false;
		}

		final Product tmp;
		try {
			// Unparseable codes (a null result or ProductConvertException) are ignored without a
			// sound.
			tmp = Product.convert(Product.Type.RFID, code);
			if (tmp == null)
				return false;

			// Products are matched on the concatenated style, color and size of the parsed tag.
			product = mProductList.find((prod) ->
					(StringUtils.equals(prod.style + prod.color + prod.size, tmp.style + tmp.color + tmp.size)));

		} catch (ProductConvertException ree) {
			return false;
		}

		// A new product starts with no codes; the block below adds the first one.
		if (product == null) {
			product = new Product<>(tmp.style, tmp.color, tmp.size);
			product.setDataBindingHelper(this.mDataBindingHelper);

			mProductList.add(product);
			mUsRecyclerView.notifyItemInserted(mProductList.size() - 1);
		}

		// Each tag code counts once: a repeat read of a known tag changes nothing and plays no
		// beep, while two different tags of the same product give qty 2.
		if (!product.containsCode(code)) {
			product.qty++;
			product.addCode(code);
			setDrawEnd();

			ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
			mListView.displayObject(product);
			mUsRecyclerView.notifyItemChanged(product);
		}

		return false;
	}

	@Override
	public Collection getCollection() {
		return mProductList;
	}
}
