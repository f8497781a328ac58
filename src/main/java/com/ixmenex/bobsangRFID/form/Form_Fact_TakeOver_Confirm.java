/*
 * Runs the factory takeover-confirm screen. The user picks an order from locally stored takeover
 * targets. That target's RFID UIDs are grouped into products in mProductList, and each scanned
 * code that one of those products lists is recorded with its tid in that product's INFO map. Two
 * list adapters over the same mProductList show either per-product target and scanned counts or
 * one row per target code, and setDrawEnd keeps the count view at the total of scanned codes.
 * Saving deletes the stored rows for the order and then inserts one FactTakeover row per scanned
 * code; deleting runs the same delete alone, and both reset the screen through
 * onCustomerDepartChanged. The OnlineCheckableLocalWork methods back the transmission popup: they
 * list local and server records, build the send payload from the local database, write server
 * results back as YN_TRANS and DS_TRANS, undo sent data, and reconcile local and server transmit
 * flags.
 */
package com.ixmenex.bobsangRFID.form;

import static com.ixmenex.common.form.DefHeader.*;
import static com.ixmenex.common.views.old.listview.Properties.build;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.FactoryDao;
import com.ixmenex.common.database.room.entities.factory.FactTakeover;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirm;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmDetail;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmTrans;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Ds_Product;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Remark;
import com.ixmenex.common.model.Info_TransProducts;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Ssdcs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.OnRfidSerialReplaceListener;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 제목 : 공장 - 인수데이터 확정
 */
@LayoutById(R.layout.form_fact_takeover_confirm)
public class Form_Fact_TakeOver_Confirm extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork {
	@ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;
	/**
	 * Confirm date, whose text becomes DT_CONFIRM of each saved row. It also tells whether the
	 * views are bound: onTouchSubscribeEvent and onCustomerDepartChanged return early while it is
	 * null.
	 */
	@ViewById(R.id.dpConfirm) private UsDatePicker mDpConfirm;
	/**
	 * Shows the selected order number. save and getDeleteObservable read NO_ORDER from its text,
	 * and its right icon opens the target search dialog.
	 */
	@ViewById(R.id.tfBill) UsTextField mTfBill;
	/**
	 * Holds the number of scanned codes set by setDrawEnd. The save and delete buttons refuse to
	 * act while it is zero.
	 */
	@ViewById(R.id.countView) private UsCountView mCountView;
	/**
	 * Switches mListView between the per-product adapter (rb_tp_style) and the per-code adapter
	 * (rb_tp_rfid).
	 */
	@ViewById(R.id.rg_tp_view) private UsRadioGroup mRgTpView;
	@ViewById(R.id.listView) UsListView mListView;
	/**
	 * Target picked in the search dialog, set just before its products load. save and
	 * getDeleteObservable read DT_ORDER and DT_DELIVERY from it, so they expect a target to have
	 * been picked first.
	 */
	TakeoverConfirm mTargetTakeover;
	/**
	 * One product per style/color/size/degree group. Its codes are the target RFID UIDs, and INFO
	 * maps each scanned code to its rfidTid.
	 */
	ProductList<HashMap<String, String>> mProductList = new ProductList<>();
	protected String mWorkTitleText;

	@Override
	protected void onExpandInquiryCondition(boolean contract) {
		if (contract) {
			ToggleAnimation.collapse(mConditionInquiry);
		} else {
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	@Override
	public void setWorkNameText(String text) {
		mWorkTitleText = text;
	}

	@Override
	public String getWorkNameText() {
		return mWorkTitleText;
	}

	@Override
	public TransStatus getTransStatus(Context context, WorkDatabase database, String dateFrom, String dateTo) {
		return database.factoryDao().getTakeoverConfirmTransStatus(
				DefSetting.CD_COMPANY,
				DefSetting.CD_DEPART,
				DefSetting.CD_CUSTOMER,
				DefSetting.EQUIP_NUM,
				DefSetting.CD_USER,
				dateFrom, dateTo
		);
	}

	@Override
	public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isLocalWork) {
		// The hidden TEMP columns carry the keys that later steps read back: TEMP0 holds the order
		// date, TEMP3 the degree and TEMP4 the style. Rows from the server also carry the order
		// number in TEMP2 and the bill code in TEMP5, which local rows leave empty.
		adapter.addHeader(Check)
			   .addHeader(YN_TRANS)
			   .addHeader(CD_ORDER, build().setTitleRes(R.string.order_number).setGravity(Gravity.CENTER).setWidth(210))
			   .addHeader(DT_WORK, build().setTitleRes(R.string.header_dt_confirm))
			   .addHeader(QT_TARGET, build().setTitleRes(R.string.qty_takeover).setWidth(60))
			   .addHeader(QTY, build().setTitleRes(R.string.qty_takeover1).setWidth(60))
			   .addHeader(DT_TRANS)
			   .addHeader(DS_TRANS)
			   .addHeader(TEMP0, build().setVisible(false))
			   .addHeader(TEMP1, build().setVisible(false))
			   .addHeader(TEMP2, build().setVisible(false))
			   .addHeader(TEMP3, build().setVisible(false))
			   .addHeader(TEMP4, build().setVisible(false))
			   .addHeader(TEMP5, build().setVisible(false));
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Observable<BaseResponse<UsList<Bill>>> getOnlineRequestRedraw(
			Context context, UsListView list, String dateFrom, String dateTo) {
		// Server-side list of confirmations already transmitted in the date range;
		// onSuccessOnlineRedraw turns it into rows.
		return mRxDataManager.fact_getTakeoverConfirmTransList(dateFrom, dateTo);
	}

	@Override
	public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView list, String dateFrom, String dateTo) {
		// Passes "N" so only untransmitted records come back, and marks each row N. Rows are added
		// when the query emits, after this method has already returned true, so
		// notifyDataSetChanged is called inside the callback.
		RxLocalDbManager.getInstance(context).getTakeoverConfirmTransList(dateFrom, dateTo, "N")
				.subscribe(new LocalDbObserver<JsonArray>((MenuActivity) context, false) {
					@Override
					protected void onHandleSuccess(JsonArray datas) {
						for (JsonElement w : datas) {
							Row row = list.newRow();
							row.cell(YN_TRANS).setText("N");
							row.cell(CD_ORDER).setText(DefRest.getString(w, "NO_ORDER"));
							row.cell(DT_WORK).setText(DefRest.getString(w, "DT_CONFIRM"));
							row.cell(QT_TARGET).setText(DefRest.getString(w, "QT_TARGET"));
							row.cell(QTY).setText(DefRest.getString(w, "QTY"));
							row.cell(DT_TRANS).setText(DefRest.getString(w, "DT_TRANS"));
							row.cell(DS_TRANS).setText(DefRest.getString(w, "DS_TRANS"));
							row.cell(TEMP0).setText(DefRest.getString(w, "DT_ORDER"));
							row.cell(TEMP1).setText(DefRest.getString(w, "DT_DELIVERY"));
							row.cell(TEMP3).setText(DefRest.getString(w, "DS_DEGREE"));
							row.cell(TEMP4).setText(DefRest.getString(w, "CD_STYLE"));
						}
						list.notifyDataSetChanged();
					}
				});
		return true;
	}

	@Override
	public void onSuccessOnlineRedraw(Context context, UsListView list, Object rObj) {
		// Server rows are marked Y. The Bill fields map to columns as the server sends them:
		// QT_TARGET comes from TEMP1, QTY from TEMP2 and the order number from DS_TARGET, which is
		// also copied to TEMP2 for cancelling.
		if (rObj instanceof UsList) {
			UsList<Bill> rList = (UsList<Bill>) rObj;
			for (Bill w : rList) {
				Row row = list.newRow();
				row.cell(YN_TRANS).setText("Y");
				row.cell(CD_ORDER).setText(w.DS_TARGET);
				row.cell(DT_WORK).setText(w.DT_WORK);
				row.cell(QT_TARGET).setText(w.TEMP1);
				row.cell(QTY).setText(w.TEMP2);
				row.cell(DT_TRANS).setText(w.DT_TRANS);
				row.cell(DS_TRANS).setText(w.TEMP0);
				row.cell(TEMP0).setText(w.DT_TARGET);
				row.cell(TEMP1).setText(w.DS_BILL);
				row.cell(TEMP2).setText(w.DS_TARGET);
				row.cell(TEMP3).setText(w.TEMP3);
				row.cell(TEMP4).setText(w.TEMP4);
				row.cell(TEMP5).setText(w.CD_BILL);
			}
		}
	}

	@Override
	public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList list) {
		// Deletes each row's records by degree, style, order date and order number, and counts the
		// rows whose delete removed at least one record.
		int sCnt = 0;
		for (Row row : list) {
			String degree = row.cell(TEMP3).getText();
			String style = row.cell(TEMP4).getText();
			String dtOrder = row.cell(TEMP0).getText();
			String noOrder = row.cell(CD_ORDER).getText();
			int result = database.factoryDao().deleteTakeoverConfirm(
					DefSetting.CD_COMPANY,
					DefSetting.CD_DEPART,
					DefSetting.CD_CUSTOMER,
					DefSetting.CD_USER,
					DefSetting.EQUIP_NUM,
					degree, style, dtOrder, noOrder
			);
			if (result > 0) sCnt++;
		}
		// True only when every row removed something; an empty list gives 0 == 0 and so true.
		return sCnt == list.size();
	}

	@Override
	public Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList list, boolean isCancel) {
		// Builds one Bill per selected row, with TEMP0 to TEMP3 holding degree, style, order date
		// and order number. onSendResult reads the same fields back from the server reply.
		// isCancel is not used.
		UsList<Bill<UsList<Sdcs>>> sendObj = new UsList<>();
		FactoryDao dao = database.factoryDao();
		for (Row row : list) {
			Bill<UsList<Sdcs>> w = new Bill<>(new UsList<>());
			w.DT_BILL = row.cell(DT_WORK).getText();
			w.TEMP0 = row.cell(TEMP3).getText();//차수
			w.TEMP1 = row.cell(TEMP4).getText();//스타일
			w.TEMP2 = row.cell(TEMP0).getText();//발주일
			w.TEMP3 = row.cell(CD_ORDER).getText();//발주
			List<TakeoverConfirmTrans> datas = dao.loadTakeoverSendingDetail(
					DefSetting.CD_COMPANY,
					DefSetting.CD_DEPART,
					DefSetting.CD_CUSTOMER,
					DefSetting.CD_USER,
					DefSetting.EQUIP_NUM,
					w.DT_BILL, w.TEMP0, w.TEMP1, w.TEMP2, w.TEMP3
			);
			// Groups the detail records by style, degree, color and size into Sdcs entries, each
			// holding the distinct RFID UIDs of its group. For example, records (S1,1,RED,M,A),
			// (S1,1,RED,M,A) and (S1,1,RED,M,B) give one entry with UIDs A and B.
			for (TakeoverConfirmTrans c : datas) {
				Sdcs<UsList<Uid>> e = new Sdcs<>(c.CD_STYLE, c.DS_DEGREE, c.CD_COLOR, c.CD_SIZE);
				// key is a copy of e that the lambdas can capture, because e is reassigned below
				// when a matching entry already exists.
				Sdcs<UsList<Uid>> key = e;
				Sdcs f = w.INFO.find(_f -> StringUtils.equals(_f.CD_STYLE, key.CD_STYLE)
						&& StringUtils.equals(_f.DS_DEGREE, key.DS_DEGREE)
						&& StringUtils.equals(_f.CD_COLOR, key.CD_COLOR)
						&& StringUtils.equals(_f.CD_SIZE, key.CD_SIZE));
				if (f == null) {
					e.INFO = new UsList<>();
					w.INFO.add(e);
				} else {
					e = f;
				}
				Uid g = e.INFO.find(_g -> _g.CD_UID.equals(c.CD_RFIDUID));
				if (g == null) {
					g = new Uid();
					g.CD_UID = c.CD_RFIDUID;
					e.INFO.add(g);
				}
			}
			sendObj.add(w);
		}
		return sendObj;
	}

	@Override
	public Observable<BaseResponse<ApplyBill<UsList<Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>>>>> onSendButtonClicked(Context context, Object sendObj, boolean isCancel) {
		// Posts the list built by onPreSendExecLocalDatabase; isCancel is not used.
		return mRxDataManager.fact_takeoverConfirm_postTrans((UsList) sendObj);
	}

	@Override
	public boolean onSendResult(Context context, WorkDatabase database, Object result, boolean isCancel) {
		if (result instanceof ApplyBill) {
			// isError is set by any failure: a false YN_APPLY on the whole reply, a false YN_RFID
			// on a bill, or a false YN_APPLY on one UID. Bills with YN_RFID false are skipped, so
			// their local rows are not updated.
			boolean isError = false;
			ApplyBill<UsList<Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>>> resultItem = (ApplyBill<UsList<Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>>>) result;
			if(!resultItem.YN_APPLY) isError = true;
			for (Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>> dates : resultItem.INFO) {
				if (!dates.YN_RFID) {
					isError = true;
					continue;
				}
				// Each INFO entry is keyed by RFID UID. The local row for that UID gets YN_TRANS
				// from the entry's YN_APPLY and DS_TRANS from its DS_REMARK, matched by the TEMP0
				// to TEMP3 values sent in onPreSendExecLocalDatabase.
				for (Map.Entry<String, Info_TransProducts<Ds_Product<Info_Remark>>> subItem : dates.INFO.entrySet()) {
					FactTakeover entity = new FactTakeover();
					entity.DT_ORDER = dates.TEMP2;
					entity.NO_ORDER = dates.TEMP3;
					entity.CD_STYLE = dates.TEMP1;
					entity.DS_DEGREE = dates.TEMP0;
					entity.DT_CONFIRM = dates.DT_BILL;
					entity.YN_TRANS = subItem.getValue().YN_APPLY ? "Y" : "N";
					entity.DS_TRANS = Objects.requireNonNull(dates.INFO.get(subItem.getKey())).DS_REMARK;
					entity.DT_TRANS = dates.DT_TRANS;
					entity.CD_RFIDUID = subItem.getKey();
					entity.YN_CONFIRM = "Y";

					if(!Objects.requireNonNull(dates.INFO.get(subItem.getKey())).YN_APPLY || !resultItem.YN_APPLY) isError = true;

					// Each update is subscribed through RxUtil.applyScheduler and not awaited, so
					// this method can return before the local rows are written.
					Observable.fromCallable(() -> database.factoryDao()
							.updateTakeover(
									DefSetting.CD_COMPANY,
									DefSetting.CD_DEPART,
									DefSetting.CD_CUSTOMER,
									DefSetting.CD_USER,
									DefSetting.EQUIP_NUM,
									entity.DS_DEGREE, entity.CD_STYLE,
									entity.DT_ORDER, entity.NO_ORDER,
									entity.YN_TRANS, entity.DT_TRANS,
									entity.DS_TRANS, entity.CD_RFIDUID
							)).compose(RxUtil.applyScheduler()).subscribe();
				}
			}
			// Returns true only when nothing failed. Otherwise it shows a result dialog and falls
			// through to return false.
			if (!isError) return true;
			else {
				// The dialog lists one row per bill with its order number and DS_BILL, on the
				// success background when DS_BILL is blank and the error background otherwise.
				// Selecting a row fills the lower list with the remark and product text of every
				// product in that bill's INFO.
				UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
					@Override
					public void onLayoutInflated(UsDlgListView dialog, UsListView orderList) {
						UsListView detailList = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
						detailList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								0, 1.0f
						)));

						detailList.setAdapter(adapter -> adapter.addHeader(DS_REMARK, build().setGravity(Gravity.START))
								.addHeader(CD_PROD));

						orderList.setAdapter(adapter -> adapter.addHeader(CD_ORDER, build().setWidth(150).setTitleRes(R.string.order_number).setGravity(Gravity.CENTER))
								.addHeader(DS_TRANS, build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
								.setOnRowSelctedChangeListener((before, row) -> {
									detailList.clear();
									Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>> dates = (Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>>) row.getTag();
									for (String key : dates.INFO.keySet()) {
										for (Ds_Product<Info_Remark> product : Objects.requireNonNull(dates.INFO.get(key)).PRODUCTS) {
											Row detailRow = detailList.newRow();
											detailRow.cell(DS_REMARK).setText(product.INFO.DS_REMARK);
											detailRow.cell(CD_PROD).setText(product.DS_PRODUCT);
										}
									}
									detailList.notifyDataSetChanged();
								})
								.isSelectRow(true));

						for (Bill<HashMap<String, Info_TransProducts<Ds_Product<Info_Remark>>>> w : resultItem.INFO) {
							Row row = orderList.newRow();
							row.cell(CD_ORDER).setText(w.TEMP3);
							row.cell(DS_TRANS).setText(w.DS_BILL);
							row.setTag(w);

							if (StringUtils.isBlank(w.DS_BILL)) row.setSuccessBackgroundColor();
							else row.setErrorBackgroundColor();
						}
						orderList.notifyDataSetChanged();
					}
				}).setTitle(R.string.dlg_title_trans_result)
						.removeNegativeButton().show();
			}
		}
		return false;
	}

	@Override
	public Observable<BaseResponse<UsList<Bill<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList list) {
		// Rebuilds the keys from the hidden columns of server rows. DT_WORK and DT_TARGET both
		// take the order date in TEMP0, DT_TRANS takes the confirm date shown in DT_WORK, CD_BILL
		// takes TEMP5 and DS_TARGET the order number in TEMP2. Local rows leave TEMP2 and TEMP5
		// empty.
		UsList<Bill> sendObj = new UsList<>();
		for (Row row : list) {
			Bill w = new Bill();
			w.DT_WORK = row.cell(TEMP0).getText();
			w.CD_BILL = row.cell(TEMP5).getText();
			w.DT_TRANS = row.cell(DT_WORK).getText();
			w.DT_TARGET = row.cell(TEMP0).getText();//발주일
			w.DS_TARGET = row.cell(TEMP2).getText();//발주
			w.TEMP0 = row.cell(TEMP3).getText();//차수
			w.TEMP1 = row.cell(TEMP4).getText();//스타일
			sendObj.add(w);
		}
		return mRxDataManager.fact_takeoverConfirm_delete(sendObj);
	}

	@Override
	public boolean onCancelResult(Context context, WorkDatabase database, Object result) {
		// Each returned bill resets its local records to untransmitted: YN_TRANS is N, DT_TRANS is
		// empty and the server message goes into DS_TRANS, matched by degree, style, order date
		// and order number. The updates are subscribed and not awaited, and the DAO comes from
		// WorkDatabase.getWorkDatabase rather than from the database parameter.
		if (result instanceof UsList) {
			boolean isError = false;
			FactoryDao dao = WorkDatabase.getWorkDatabase(context, null).factoryDao();
			UsList<Bill<Info_Apply>> resultItem = (UsList<Bill<Info_Apply>>) result;
			for (Bill<Info_Apply> w : resultItem) {
				FactTakeover entity = new FactTakeover();
				entity.DT_ORDER = w.DT_TARGET;
				entity.NO_ORDER = w.DS_TARGET;
				entity.CD_STYLE = w.TEMP1;
				entity.DS_DEGREE = w.TEMP0;
				entity.YN_TRANS = "N";
				entity.DS_TRANS = w.INFO.DS_MSG;
				entity.DT_TRANS = "";
				entity.YN_CONFIRM = "Y";
				if(!w.INFO.YN_APPLY) isError = true;
				Observable.fromCallable(() -> 
					dao.updateTakeoverCancel(
						DefSetting.CD_COMPANY,
						DefSetting.CD_DEPART,
						DefSetting.CD_CUSTOMER,
						DefSetting.CD_USER,
						DefSetting.EQUIP_NUM,
						entity.DS_DEGREE, entity.CD_STYLE,
						entity.DT_ORDER, entity.NO_ORDER,
						entity.YN_TRANS, entity.DT_TRANS,
						entity.DS_TRANS
	    	    )).compose(RxUtil.applyScheduler()).subscribe();
			}
			// If any bill failed, a dialog lists each bill with its message, on the success or
			// error background by YN_APPLY, and the method returns false. It returns true only
			// when every bill applied.
			if (isError) {
				UsDlgListView.build(context, (dialog, orderList) -> {
					orderList.setAdapter(adapter -> adapter.addHeader(DT_WORK, R.string.header_dt_confirm)
                            .addHeader(CD_BILL, build().setWidth(85).setTitleRes(R.string.order_number).setGravity(Gravity.CENTER))
                            .addHeader(DS_REMARK, build().setGravity(Gravity.START)));

					for(Bill<Info_Apply> w : resultItem) {
						Row row = orderList.newRow();
						row.cell(DT_WORK).setText(w.DT_BILL);
						row.cell(CD_BILL).setText(w.CD_BILL);
						row.cell(DS_REMARK).setText(w.INFO.DS_MSG);
						if(w.INFO.YN_APPLY) row.setSuccessBackgroundColor();
						else row.setErrorBackgroundColor();
					}
				}).setTitle(R.string.dlg_title_delete_result)
				.removeNegativeButton().show();
			} else {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database,
			  String dateFrom, String dateTo) {
        // Each untransmitted record becomes a Bill keyed by order date in DT_BILL and order number
        // in CD_BILL. Style, degree and RFID UID go into CD_TARGET, TEMP0 and TEMP1, and YN_RFID
        // is true when YN_TRANS is Y. onApplyOnlineWorkCheck matches on the two keys and writes
        // back with the other fields. "%" is passed as the last filter.
        CheckOnlineWork result = new CheckOnlineWork(getBusinessName());
        List<TakeoverConfirmTrans> tBills = database.factoryDao().loadTakeoverNotTransList(
        		DefSetting.CD_COMPANY,
				DefSetting.CD_DEPART,
				DefSetting.CD_CUSTOMER,
				DefSetting.CD_USER,
				DefSetting.EQUIP_NUM,
				dateFrom, dateTo, "%"
    	);
        for (TakeoverConfirmTrans tBill : tBills) {
            Bill tempItem = new Bill<>();
            tempItem.DT_BILL = tBill.DT_ORDER;
            tempItem.CD_BILL = tBill.NO_ORDER;
            tempItem.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
            tempItem.CD_TARGET = tBill.CD_STYLE;
            tempItem.TEMP0 = tBill.DS_DEGREE;
            tempItem.TEMP1 = tBill.CD_RFIDUID;
            tempItem.YN_RFID = StringUtils.equals(tBill.YN_TRANS, "Y");
            result.LOCAL_BILLS.add(tempItem);
        }
        return result;
	}

	@Override
	public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database,
			CheckOnlineWork localWork, WorkCheckItem result, CheckOnlineWork onlineWork) {
		// Each local bill is compared with the first server bill that has the same order date and
		// order number. Bills with no server match are left alone.
		for (Bill localBill : localWork.LOCAL_BILLS) {
			Bill onlineBill = onlineWork.LOCAL_BILLS.find(_w -> StringUtils.equals(_w.DT_BILL, localBill.DT_BILL)
					&& StringUtils.equals(_w.CD_BILL, localBill.CD_BILL));
			// When the flags differ, one message line is appended to the result, with a newline
			// before every line except the first. The local row for that UID is then updated with
			// the local bill's own flag, the current time and the message. yn_trans keeps its
			// first text when the local bill is marked transmitted and takes the second text
			// otherwise.
			if (onlineBill != null && localBill.YN_RFID != onlineBill.YN_RFID) {
				String yn_trans = "미전송에서 전송으로 업데이트";
				if (localBill.YN_RFID != true) yn_trans = "전송에서 미전송으로 업데이트";
				result.setDsResult(StringUtils.defaultString(result.getDsResult())
						+ (StringUtils.isBlank(result.getDsResult()) ? "" : "\n")
						+ "발주일: " + localBill.DT_BILL
						+ ", 발주번호: " + localBill.CD_BILL
						+ " >> " + yn_trans);

				database.factoryDao().updateTakeover(
						DefSetting.CD_COMPANY,
						DefSetting.CD_DEPART,
						DefSetting.CD_CUSTOMER,
						DefSetting.CD_USER,
						DefSetting.EQUIP_NUM,
						localBill.TEMP0,
						localBill.CD_TARGET,
						localBill.DT_BILL,
						localBill.CD_BILL,
						(boolean) localBill.YN_RFID ? "Y" : "N",
						DefCommon.getTodayDate("yyyyMMdd_HHmmss"),
						yn_trans,
						localBill.TEMP1
				);
			}
		}
		return result;
	}

	@Override
	public void onDeleteLocalOldDatas(WorkDatabase database, String fromDt, Boolean ynTrans) {
		// A null ynTrans passes "%" in place of Y or N.
		database.factoryDao().onOldDataDeleteTakeover(fromDt, ynTrans != null ? (ynTrans ? "Y" : "N") : "%");
	}
	
	@Override
	public Collection getCollection() {
		// Returns the target UIDs of every loaded product, not the scanned ones.
		return mProductList.codes();
	}

	@Override
	protected void onTouchSubscribeEvent() {
		// Returns early until the views are bound; after that, a touch takes focus off the order
		// field.
		if (mDpConfirm == null) return;
		if (mTfBill.isFocused()) mTfBill.clearFocus();
	}

	@Override
	public void onCustomerDepartChanged() {
		// Resets the whole work state: order text, products, count and list. save, delete and
		// target selection call it too, so each new target starts empty. A scanner left in barcode
		// mode is stopped and put back in RFID mode.
		if (mDpConfirm == null) return;
		mTfBill.setText("");
		mProductList.clear();
		mCountView.clear();
		mListView.clear();
		if (ScannerHelper.getMode() == MODE.BARCODE) {
			ScannerHelper.Stop();
			ScannerHelper.SetMode(MODE.RFID);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean initializeScanner(boolean connected) {
		super.initializeScanner(connected);
		// Continuous reading with SetOnlyNewTag(false) keeps reporting tags already read;
		// onPassScannerRfidCode records each code only once.
		ScannerHelper.Initialize(this
				, getManutype().getOption()
				, ProjectManager.onScannerSettingListener().getDefaultFilter());
		ScannerHelper.SetContinousReading(true);
		ScannerHelper.SetOnlyNewTag(false);

		return true;
	}

	@Override
	protected void onAfterViews(View rootView) {
		super.onAfterViews(rootView);
		// The supplied check is true while any target product is loaded.
		setBottomButtonToClear(() -> mProductList.size() > 0);

		setBottomButton(R.string.btn_save, v -> {
			// The count view holds scanned codes, so with nothing scanned the button only shows
			// msg_no_work. Otherwise the user confirms before validateSave runs.
			if (mCountView.getTotal() == 0) toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
			else UsMaterialDlgSimple.build(root, () -> validateSave())
					.setNegativeButton().setMsg(R.string.msg_confirm_save).show();
		});

		setBottomButton(R.string.btn_delete, v -> {
			// Uses the same zero check as save, but validateDelete then checks the loaded products
			// rather than the count.
			if (mCountView.getTotal() == 0) toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
			else UsMaterialDlgSimple.build(root, () -> validateDelete())
					.setNegativeButton().setTitle(R.string.common_notify).setMsg(R.string.msg_confim_delete).show();
		});
		setBottomButtonToClose(mProductList);
		setScannerStatusView(mCountView);

		mTfBill.setOnRightIconClickListener(view -> {
			UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
				UsDatePicker datePicker;
				UsTextField etPO;
				UsList<TakeoverConfirm> targets;

				@Override
				public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
					datePicker = dialog.addView(UsDatePicker.class);
					// The search range starts one month before today; its end stays at the
					// picker's default.
					datePicker.setDayPickCallback(UsDatePicker.PICKER_MODE_RANGE);
					datePicker.setTitle(R.string.common_dt_takeover);
					datePicker.setTitleWeight(0.3f);
					Calendar cal = Calendar.getInstance();
					cal.setTime(Objects.requireNonNull(DefCommon.parseDate(CDS.Type.CODE, DefCommon.getTodayDate("yyyyMMdd"))));
					cal.add(Calendar.MONTH, -1);
					datePicker.setDateFrom(DefCommon.formatDate(CDS.Type.CODE, cal));

					etPO = dialog.addView(UsTextField.class);
					etPO.setTitle(getString(R.string.common_order_info)+"/"+getString(R.string.common_style));
					etPO.setOriginHint(getString(R.string.msg_please_input_order_number_or_style));
					etPO.setAllCaps(true);
					etPO.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
					etPO.setRightIconDrawable(R.drawable.vector_btn_search);
					// The search icon and the Enter key run the same search.
					etPO.setOnRightIconClickListener(v -> searchTargetList(listView));
					etPO.setOnKeyEnterDownListener(enterText -> searchTargetList(listView));

					listView.setAdapter(adapter -> adapter.addHeader(NO_SEQ, build().setTitleRes(R.string.order_number).setWidth(200))
							.addHeader(DT_ORDER, build().setTitleRes(R.string.common_dt_order).setVisible(false))
							.addHeader(CD_STYLE)
							.addHeader(DS_DEGREE, build().setWidth(40))
							.addHeader(QT_TARGET, build().setWidth(50).setTitleRes(R.string.qty_takeover))
							.addHeader(QTY, build().setWidth(50).setTitleRes(R.string.qty_takeover1))
							.isSelectRow(true)
							.isHaveFooter(true)
					);
				}

				private void searchTargetList(@NonNull UsListView listView) {
					// Searches local target masters by the picked date range and the entered order
					// number or style. An empty result clears the list and shows a message.
					RxLocalDbManager.getInstance(root).getTakeoverConfirmTargetMaster(datePicker.getFromDateText(), datePicker.getToDateText(), etPO.getText())
							.compose(bindToLifecycle())
							.subscribe(new LocalDbObserver<JsonArray>(root) {
								@Override
								protected void onHandleSuccess(JsonArray localDatas) {
									listView.clear();
									if (localDatas.size() == 0) {
										toastOrDlgShowWithSound(true, false, root.getString(R.string.msg_empty_found));
									} else {
										// Each record becomes a TakeoverConfirm with an empty
										// DETAILS list and is stored as the row tag, which
										// onPositiveBtnClick reads back as the target.
										targets = new UsList<>();
										for (JsonElement result : localDatas) {
											TakeoverConfirm w = new TakeoverConfirm();
											w.YN_CONFIRM = DefRest.getString(result, "YN_CONFIRM");
											w.DT_ORDER = DefRest.getString(result, "DT_ORDER");
											w.DT_DELIVERY = DefRest.getString(result, "DT_DELIVERY");
											w.CD_STYLE = DefRest.getString(result, "CD_STYLE");
											w.NO_ORDER = DefRest.getString(result, "NO_ORDER");
											w.DS_DEGREE = DefRest.getString(result, "DS_DEGREE");
											w.TARGET_QTY = DefRest.getInt(result, "QT_TARGET");
											w.QTY = DefRest.getInt(result, "QTY");
											w.DETAILS = new UsList<>();
											targets.add(w);
										}

										for (TakeoverConfirm target : targets) {
											Row row = listView.newRow();
											row.cell(NO_SEQ).setText(target.NO_ORDER);

											row.cell(DT_ORDER).setText(target.DT_ORDER);
											row.cell(CD_STYLE).setText(target.CD_STYLE);
											row.cell(DS_DEGREE).setText(target.DS_DEGREE);
											row.cell(QT_TARGET).setIntText(target.TARGET_QTY);
											row.cell(QTY).setIntText(target.QTY);
											row.setTag(target);
										}
										listView.notifyDataSetChanged();
									}
								}

								@Override
								protected void onHandleError(Throwable e, String message) {
									// On a failed query the input loses focus and the user is told
									// to download work data first.
									super.onHandleFinal();
									if (etPO.isFocused()) etPO.hideSoftInputAndClearFocus();
									listView.notifyDataSetChanged();
									toastOrDlgShowWithSound(true, true, R.string.msg_plz_download_becuase_work_data_is_empty);
								}
							});
				}

				@Override
				public void onPositiveBtnClick(UsListView listView) {
					// A target whose takeover quantity equals its confirmed quantity is refused as
					// already completed. When products are already loaded, the user must confirm
					// before they are discarded. In both remaining branches
					// onCustomerDepartChanged clears the screen before the new target loads.
					Row selectedRow = listView.getSelectedRow();
					if (selectedRow == null) toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
					else if (selectedRow.cell(QT_TARGET).getAsInt() == selectedRow.cell(QTY).getAsInt()) {
						toastOrDlgShowWithSound(false, false, R.string.msg_cannot_get_completed_data);
					} else if (mProductList.size() > 0) {
						UsMaterialDlgSimple.build(root, () -> {
							        onCustomerDepartChanged();
									mTargetTakeover = (TakeoverConfirm) selectedRow.getTag();
									settingTargetProducts(
										mTargetTakeover.DS_DEGREE,
										mTargetTakeover.CD_STYLE,
										mTargetTakeover.DT_DELIVERY,
										mTargetTakeover.NO_ORDER
									);
								}).setMsg(R.string.msg_working_data_exist_confirm_search2)
								.setTitle(R.string.text_notice).setNegativeButton().show();
					} else {
						onCustomerDepartChanged();
						mTargetTakeover = (TakeoverConfirm) selectedRow.getTag();
						settingTargetProducts(
							mTargetTakeover.DS_DEGREE,
							mTargetTakeover.CD_STYLE,
							mTargetTakeover.DT_DELIVERY,
							mTargetTakeover.NO_ORDER
						);
					}
				}

				// Loads the target's detail records, one per RFID UID, and groups them into
				// DETAILS. A record joins an existing group only when its SEQ, style, degree,
				// color and size match that group and its color and size equal those of the record
				// just before it; otherwise a new group starts. With equal SEQ, style, degree and
				// size, colors RED, RED, BLUE give two groups, but RED, BLUE, RED give three.
				private void settingTargetProducts(String degree, String style, String dtDelivery, String noOrder) {
					RxLocalDbManager.getInstance(root)
							.getTakeoverConfirmTargetDetail(degree, style, dtDelivery, noOrder)
							.compose(bindToLifecycle())
							.subscribe(new LocalDbObserver<JsonArray>(root) {
								@Override
								protected void onHandleSuccess(JsonArray localDatas) {
									String prevColor = "", prevSize = "";
									for (JsonElement result : localDatas) {
										Ssdcs details = new Ssdcs(result);
										Ssdcs compItem = mTargetTakeover.DETAILS.find(_c -> StringUtils.equals(_c.SEQ, details.SEQ)
												&& StringUtils.equals(_c.CD_STYLE, details.CD_STYLE)
												&& StringUtils.equals(_c.DS_DEGREE, details.DS_DEGREE)
												&& StringUtils.equals(_c.CD_COLOR, details.CD_COLOR)
												&& StringUtils.equals(_c.CD_SIZE, details.CD_SIZE));
										if (compItem == null || !StringUtils.equals(compItem.CD_COLOR, prevColor)
												|| !StringUtils.equals(compItem.CD_SIZE, prevSize)) {
											details.INFO = new UsList<>();
											mTargetTakeover.DETAILS.add(details);
											compItem = details;
										}
										Uid uid = new Uid();
										uid.CD_UID = DefRest.getString(result, "CD_RFIDUID");
										((UsList) compItem.INFO).add(uid);
										// DT_DELIVERY is overwritten on each record, so the last
										// record's value stays on the target.
										mTargetTakeover.DT_DELIVERY = DefRest.getString(result, "DT_DELIVERY");
										prevColor = details.CD_COLOR;
										prevSize = details.CD_SIZE;
									}
									// Each group becomes one product whose codes are its distinct
									// UIDs and whose INFO map starts empty. The binding helper
									// shows the code count as the takeover quantity and the INFO
									// size as the inspected count.
									for (Ssdcs d : mTargetTakeover.DETAILS) {
										Product<HashMap<String, String>> p = new Product<>(d);
										p.addCodes(((UsList<Uid>) d.INFO).distinct(c -> c.CD_UID));
										p.INFO = new HashMap<>();
										p.setDataBindingHelper(new IDataBindingHelper<Product<HashMap<String, String>>>() {
											@Override
											public String getTargetQty(Product<HashMap<String, String>> element) {
												return root.getString(R.string.qty_takeover1) + " : " + element.sizeCodes();
											}

											@Override
											public String getReadQty(Product<HashMap<String, String>> element) {
												return root.getString(R.string.common_insped) + " : " + element.INFO.size();
											}
										});
										mProductList.add(p);
									}
									mTfBill.setText(mTargetTakeover.NO_ORDER);
									ScannerHelper.Clear();
									if (ScannerHelper.getMode() == MODE.BARCODE) ScannerHelper.SetMode(MODE.RFID);
									// A target with YN_CONFIRM Y has saved scans, which
									// applyExistsProducts marks as scanned before the list is
									// drawn. Any other target is drawn with nothing scanned.
									if (StringUtils.equals(mTargetTakeover.YN_CONFIRM, "Y")) {
										String degree = mTargetTakeover.DS_DEGREE;
										String style = mTargetTakeover.CD_STYLE;
										String dtOrder = mTargetTakeover.DT_ORDER;
										String noOrder = mTargetTakeover.NO_ORDER;
										applyExistsProducts(degree, style, dtOrder, noOrder);
									} else mListView.reDraw();
								}
							});
				}

				// Reads the saved confirm details for this target and puts each UID with its tid
				// into the matching product's INFO. It does so only when the product lists that
				// UID and has not recorded it yet, so saved UIDs outside the target are dropped.
				// It then redraws and updates the count, as a scan would.
				final void applyExistsProducts(String degree, String style, String dtOrder, String noOrder) {
					Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(root, null).factoryDao()
							.getTakeoverConfirmDetails(
								DefSetting.CD_COMPANY,
								DefSetting.CD_DEPART,
								DefSetting.CD_CUSTOMER,
								DefSetting.CD_USER,
								DefSetting.EQUIP_NUM,
								style, noOrder, dtOrder, degree,
								"Y"
					)).compose(RxUtil.applyScheduler())
					.subscribe(new LocalDbObserver<List<TakeoverConfirmDetail>>(root) {
						@Override
						protected void onHandleSuccess(List<TakeoverConfirmDetail> detail) {
							for (TakeoverConfirmDetail c : detail) {
								Ssdcs ssdcs = new Ssdcs(
									c.CD_STYLE,
									c.DS_DEGREE,
									c.CD_COLOR,
									c.CD_SIZE
								);
								Product<HashMap<String, String>> product = mProductList.find(p ->
								       StringUtils.equals(p.style, ssdcs.CD_STYLE)
									& StringUtils.equals(p.degree, ssdcs.DS_DEGREE)
									&& StringUtils.equals(p.color, ssdcs.CD_COLOR)
									&& StringUtils.equals(p.size, ssdcs.CD_SIZE)
								);
								if(product != null) {
									if(!product.INFO.containsKey(c.CD_RFIDUID)) {
										if(product.getCodes().contains(c.CD_RFIDUID)) {
											product.INFO.put(c.CD_RFIDUID, c.DS_RFIDTID);
										}
									}
								}
							}
							mListView.reDraw();
							setDrawEnd();
						}
					});
				}
			}).setTitle(R.string.common_takeover_info).show();
		});

		mRgTpView.setOnCheckedChangeListener((group, checkId) -> mListView.changeAdapter(checkId));
		mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<HashMap<String, String>>(mProductList) {
			@Override
			public void displayProduct(UsListAdapter adapter, Product<HashMap<String, String>> product) {
				// Rows are keyed by style, color, size and degree joined together, so displaying a
				// product again updates its row instead of adding a new one.
				Row row = adapter.row(product.style + product.color + product.size + product.degree);
				if(row == null) {
					row = adapter.newRow();
					row.setTag(product.style + product.color + product.size + product.degree);
					row.cell(CD_PROD).setText(product.style + "-" + product.color + "-" + product.size + "-(" + product.degree + ")");
				}

				// A row shows the error background until every target code is scanned. For
				// example, 10 target codes with 7 scanned give an error row, while 10 with 10 give
				// a normal one.
				int pQty = product.getCodes().size();
				int sQty = product.INFO.size();
				row.cell(Header.COL01).setIntText(pQty);
				row.cell(Header.QTY_TAKEOVER_ABBR).setIntText(sQty);

				if(pQty == sQty) row.setNormalBackgroundColor();
				else row.setErrorBackgroundColor();
			}

			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(Index, build().setWidth(15))
				    .addHeader(CD_PROD, build().setWidth(190))
					.addHeader(Header.COL01, build().setTitleRes(R.string.qty_takeover).setWidth(45).setHeaderType(AbstHeader.Type.SUM).setGravity(Gravity.CENTER))
					.addHeader(Header.QTY_TAKEOVER_ABBR, build().setWidth(45).setGravity(Gravity.CENTER))
					.setOnRowLongClickListener(row -> {
						// After confirmation, a long press on a product row empties that product's
						// INFO, dropping all its scans, then redraws and recounts.
						adapter.setSelectedRow(row);
						UsMaterialDlgSimple.build(root, () -> {
							mProductList.find(p -> StringUtils.equals(p.style + p.color + p.size + p.degree, row.getTag().toString()))
									.INFO.values().clear();
							adapter.notifyDataSetChanged();
							onReDrawAll(adapter);
							mListView.notifyDataSetChanged();
							setDrawEnd();
						}).setMsg(R.string.msg_confirm_delete_selected_line)
								.setPositiveButtonListener(R.string.common_delete)
								.setNegativeButton().show();
						return true;
					}).isSelectRow(true).isHaveFooter(true);
			}
		});

		mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<HashMap<String, String>>(mProductList) {
			@Override
			public void displayProduct(UsListAdapter adapter, Product<HashMap<String, String>> product) {
				// Makes one row per target code, keyed by the code itself and showing the serial
				// parsed from it. A code stays on the error background until INFO holds a tid for
				// it.
				for (String code : product.getCodes()) {
					Row row = adapter.row(code);
					if (row == null) {
						row = adapter.newRow();
						row.setTag(code);
						row.cell(CD_PROD).setText(product.style + "-" + product.color + "-" + product.size + "-(" + product.degree + ")");
						row.cell(DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
					}
					if (product.INFO.get(code) == null) row.setErrorBackgroundColor();
					else row.setNormalBackgroundColor();
				}
			}
			@Override
			public void onInitialize(UsListAdapter adapter) {
				adapter.addHeader(Index).addHeader(CD_PROD)
						.addHeader(DS_SERIAL, build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
							adapter.setSelectedRow(row);
							UsMaterialDlgSimple.build(root, () -> {
									// Removes only the pressed code from the product that recorded
									// it. The loop breaks right after removing through the entry
									// set, because going on to iterate the HashMap after that
									// removal could throw ConcurrentModificationException.
									String code = row.getTag().toString();
								    Product<HashMap<String, String>> product = mProductList.find(p -> p.INFO.containsKey(code));
								    if (product != null) {
										for (Map.Entry<String, String> entry : product.INFO.entrySet()) {
											if (StringUtils.equals(entry.getKey(), code)) {
												product.INFO.entrySet().remove(entry);
												break;
											}
										}
										mListView.reDraw();
										setDrawEnd();
									}
								}).setMsg(R.string.msg_confirm_delete_selected_line)
								.setNegativeButton().show();
							return true;
						});
			}
		});
	}

	final void setDrawEnd() {
		// The count view total is the number of scanned codes across all products, summed from
		// each INFO size.
		mCountView.setTotal(mProductList.sum(p -> p.INFO.size()));
	}

	private void validateSave() {
		// pQty counts target codes and bQty counts scanned codes. Any difference, such as 12
		// targets with 11 scanned, asks the user before saving; equal counts save at once.
		if (mCountView.getTotal() == 0) {
			toastOrDlgShowWithSound(false, true, root.getString(R.string.msg_no_work));
		} else {
			int pQty = mProductList.sum(p -> p.getCodes().size());
			int bQty = mProductList.sum(p -> p.INFO.size());
			if(pQty != bQty) {
				String msg = root.getString(R.string.msg_takevoer_check_qty_not_equal);
				UsMaterialDlgSimple.build(root, () -> save()).setNegativeButton().setMsg(msg).show();
			} else save();
		}
	}

	private void save() {
		// Checks each product's scans before writing. A product is reported only when its check
		// collects two or more UIDs. Those UIDs are parsed back into style, color and size, and
		// their serials are gathered per style, color and size into dupRfidItem, joined by
		// newlines.
		UsList<Scs> dupRfidItem = new UsList<>();
		for (Product<HashMap<String, String>> p : mProductList) {
			UsList<Uid> dupItem = new UsList<>();
			for (Map.Entry<String, String> entry : p.INFO.entrySet()) {
				if (dupItem.size() == 0 || dupItem.find(_f -> StringUtils.equals(_f.CD_UID, entry.getKey())
						&& !StringUtils.equals((CharSequence) _f.INFO, entry.getValue())) != null) {
					dupItem.add(new Uid(entry.getKey()));
				}
			}
			if (dupItem.size() != 0 && dupItem.size() > 1) {
				for (Uid dupDto : dupItem) {
					StringBuilder dupRfidCode = new StringBuilder();
					Product product = Product.convert(Product.Type.RFID, dupDto.CD_UID);
					Scs compItem = dupRfidItem.find(_d -> StringUtils.equals(_d.CD_STYLE, product.style)
							&& StringUtils.equals(_d.CD_COLOR, product.color)
							&& StringUtils.equals(_d.CD_SIZE, product.size));
					if (compItem == null) {
						compItem = new Scs(product.style, product.color, product.size);
						compItem.INFO = dupRfidCode.append(OnRfidSerialReplaceListener.replaceSerial(dupDto.CD_UID)).toString();
						dupRfidItem.add(compItem);
					} else compItem.INFO = dupRfidCode.append((String) compItem.INFO).append("\n").append(OnRfidSerialReplaceListener.replaceSerial(dupDto.CD_UID)).toString();
				}
			}
		}

		// Any reported group blocks the save: the dialog lists each style, color and size with its
		// serials, and nothing is written.
		if (dupRfidItem.size() > 0) {
			UsDlgListView.build(root, (dialog, detailList) -> {
					detailList.setAdapter(adapter -> adapter.addHeader(CD_PROD, build().setWidth(170))
						.addHeader(DS_REMARK, build().setVisible(false)));
					for (Scs dto : dupRfidItem) {
						Row row = detailList.newRow();
						row.cell(CD_PROD).setText(dto.CD_STYLE + "-" + dto.CD_COLOR + "-" + dto.CD_SIZE);
						row.cell(DS_REMARK).setText((String) dto.INFO);
						row.setErrorBackgroundColor();
					}
					detailList.notifyDataSetChanged();
				}).setTitle(root.getString(R.string.dlg_title_validate_fail) + "-" + root.getString(R.string.msg_same_epc_rfidcode)).removeNegativeButton().show();
		} else {
			// Creates one FactTakeover per scanned code. The order date and delivery date come
			// from the selected target, the order number from the bill field and DS_RFIDTID from
			// the tid, and each row is marked untransmitted and confirmed.
			List<FactTakeover> entities = new ArrayList<>();
			for (Product<HashMap<String, String>> p : mProductList) {
				for (Map.Entry<String, String> s : p.INFO.entrySet()) {
					FactTakeover entity = new FactTakeover();
					entity.DT_CONFIRM = mDpConfirm.getDateText();
					entity.DT_ORDER = mTargetTakeover.DT_ORDER;
					entity.NO_ORDER = mTfBill.getText();
					entity.DT_DELIVERY = mTargetTakeover.DT_DELIVERY;
					entity.DS_DEGREE = p.degree;
					entity.CD_STYLE = p.style;
					entity.CD_COLOR = p.color;
					entity.CD_SIZE = p.size;
					entity.YN_TRANS = "N";
					entity.CD_RFIDUID = s.getKey();
					entity.DS_RFIDTID = s.getValue();
					entity.YN_CONFIRM = "Y";
					entities.add(entity);
				}
			}
			// concat subscribes to the insert only after the delete completes, so rows saved
			// earlier for this order are removed before the current scans are written.
			Observable.concat(
					getDeleteObservable(),
					Observable.fromCallable(() -> WorkDatabase.getWorkDatabase(root, null)
							.factoryDao().insertTakeoverConfirm(entities))
							.compose(RxUtil.applyScheduler())).compose(bindToLifecycle())
					.subscribe(new LocalDbObserver<Object>(root) {
						int insertSuccess = 0;
						@SuppressWarnings("unchecked")
						@Override
						protected void onHandleSuccess(Object result) {
							// Only the insert emits a List. Its values are summed, and a sum above
							// zero shows success and resets the screen. The delete's Integer count
							// is ignored here.
							if(result instanceof List) {
								List<Long> rList = (List<Long>) result;
								for(final long r : rList) {
									insertSuccess += (int) r;
								}
							}
						}
						@Override
						protected void onHandleFinal() {
							super.onHandleFinal();
							if(insertSuccess > 0) {
								toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
								onCustomerDepartChanged();
							}
						}
					});
		}
	}

	private void validateDelete() {
		if (mProductList.size() == 0) {
			toastOrDlgShowWithSound(false, true, root.getString(R.string.msg_no_work));
		} else {
			delete();
		}
	}

	/**
	 * Deletes stored confirm rows for the current order by degree, style, order date and the order
	 * number in the bill field. The loop leaves the entity with the degree and style of the last
	 * product in mProductList.
	 */
	private Observable<Integer> getDeleteObservable() {
		return Observable.fromCallable(() -> {
			FactoryDao dao = WorkDatabase.getWorkDatabase(root, null).factoryDao();
			FactTakeover entity = new FactTakeover();
			for (Product<HashMap<String, String>> p : mProductList) {
				entity.DS_DEGREE = p.degree;
				entity.CD_STYLE = p.style;
				entity.DT_ORDER = mTargetTakeover.DT_ORDER;
				entity.NO_ORDER = mTfBill.getText();
			}
			return dao.deleteTakeoverConfirm(
					DefSetting.CD_COMPANY,
					DefSetting.CD_DEPART,
					DefSetting.CD_CUSTOMER,
					DefSetting.CD_USER,
					DefSetting.EQUIP_NUM,
					entity.DS_DEGREE,
					entity.CD_STYLE,
					entity.DT_ORDER,
					entity.NO_ORDER);
		}).compose(RxUtil.applyScheduler());
	}

	private void delete() {
		// The deleted message and screen reset follow any successful query, whatever count it
		// returns.
		getDeleteObservable().subscribe(new LocalDbObserver<Integer>(root) {
			@Override
			protected void onHandleSuccess(Integer integer) {
				toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
				onCustomerDepartChanged();
			}
		});
	}

	/**
	 * Nothing is kept across recreation: restoreState ignores the saved state, and saveState
	 * stores nothing and returns false.
	 */
	@Override
	protected void restoreState(@NonNull JsonObject savedState) {
	}

	@Override
	protected boolean saveState(JsonObject outState) {
		return false;
	}

	@Override
	protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
		// A code passes only if some loaded product lists it as a target, whether or not it has
		// been scanned already.
		return mProductList.find(p -> p.containsCode(rfidCodeScanned)) != null;
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
		if (rfidProduct != null) {
			// A code goes to the first product that lists it and has not scanned it yet.
			// Continuous reading with SetOnlyNewTag(false) delivers the same tag again and again,
			// and this null check drops every read after the first. The rfidTid is kept as the
			// value and saved as DS_RFIDTID.
			Product<HashMap<String, String>> p = mProductList.find(_p -> _p.containsCode(rfidCodeScanned) && _p.INFO.get(rfidCodeScanned) == null);
			if (p != null) {
				ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
				p.INFO.put(rfidCodeScanned, rfidTid);
				// Refreshes this product's rows, then the count view.
				mListView.displayObject(p);
				setDrawEnd();
			}
		}
	}

	@Override
	public String getBusinessName() {
		// Business key given to CheckOnlineWork in onGetOnlineWorkCheckBills.
		return "FACT_LABEL_TAKEOVER";
	}

	@Override
	public int getWorkNameRes() {
		return R.string.scanner_option_title_fact_takeover_confirm;
	}

	@Override
	protected boolean useCheckRfidCodeTable() {
		return false;
	}
}
