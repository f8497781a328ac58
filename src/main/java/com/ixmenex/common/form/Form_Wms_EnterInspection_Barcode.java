/*
 * Runs the barcode receiving-inspection screen: the user picks a receiving date, a receiving
 * division (TP_WORK), a work number and, depending on menu options, either a work brand or a
 * planned order, then scans barcodes that add up quantities in mProductList. The list is saved to
 * the local Room master/detail tables through validateSave and save, or saved and then posted to
 * the server through trans. The OnlineCheckableLocalWork overrides feed a shared transmission
 * popup: they list local and online bills, build send and cancel payloads from hidden row columns,
 * and write results back to the local master. Setup is chained: onAfterViews reads options and
 * wires listeners, initBaseCodeMaster loads divisions, initializeWorkBrand loads brand groups when
 * brands are shown, and refreshNewBillSequence finally fills the work-number dropdown.
 */
package com.ixmenex.common.form;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerAdapter;
import com.ixmenex.common.views.newV2.recycler.UsRecyclerView;
import com.ixmenex.common.views.newV2.recycler.itemModel.IDataBindingHelper;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Fragment holding one inbound bill being edited, with its header fields, the working product list
 * and the order reference (DT_ORDER/NO_ORDER), plus the transmission-popup callbacks that work on
 * stored bills for the same company, department, customer, user and device settings.
 */
@LayoutById(R.layout.form_wms_enterinsepction_barcode)
public class Form_Wms_EnterInspection_Barcode extends AbstAnnotationSubMenuFragment implements OnlineCheckableLocalWork
{
	/**
	 * Set by the division dropdown, by a loaded bill or by a chosen order, and cleared by none of
	 * them. It picks the B1/B2 work kind: with company "5000", "1" and "2" give B1; with any other
	 * company only "1" does, so "2" gives B2.
	 */
	protected String TP_WORK;   // 작업구분(입고구분 코드)

	/**
	 * Assigned in onAfterViews, so they are null until views are bound; searchEnterBill disables
	 * save and transmit for an already-transmitted bill and billClear enables them again.
	 */
	protected Button mBtnDelete;
	protected Button mBtnSave;
	protected Button mBtnTrans;

	@ViewById(R.id.countTextView)
	protected UsCountTextView mCountTextView;

	/**
	 * Bound to mProductList in onAfterViews, so every change to the list must be followed by a
	 * notify call on this view.
	 */
	@ViewById(R.id.usRecyclerView)
	protected UsRecyclerView<Product<Info_DsStyleQty>> mUsRecyclerView;
	@ViewById(R.id.emptyView)
	protected View mRecyclerEmptyView;

	/**
	 * The single working list read by the count text, save, trans and getCollection; new scans go
	 * in at index 0, and every product built in this class gets a non-null INFO.
	 */
	protected ProductList<Info_DsStyleQty> mProductList = new ProductList<>();

	/* 조회조건 */
	// 공급처
	@ViewById(R.id.tfSupplier)
	protected UsTextField mTfSupplier;

	// 박스번호 -> 전송 시 NO_WAYBILL
	@ViewById(R.id.tfBoxNumber)
	protected UsTextField mTfBoxNumber;

	// 작업번호
	@ViewById(R.id.dropDownWorkNumber)
	protected UsDropDownField mDropDownWorkNumber;

	// 작업 로케이션
	@ViewById(R.id.tfLocation)
	protected UsTextField mTfLocation;

	// 바코드
	@ViewById(R.id.tfBarcode)
	protected UsTextField mTfBarcode;

	// 입고예정
	@ViewById(R.id.tfWmsEnter)
	protected UsTextField mTfWmsEnter;

	// 전표비고
	@ViewById(R.id.tfRemark)
	protected UsTextField mTfRemark;

	// 작업브랜드
	@ViewById(R.id.dropDownBrand)
	protected UsDropDownField mDropDownBrand;

	// 작업제목
	private String mWorkTitleText;

	// key => 브랜드 그룹 code, display
	// value => 그룹에 속한 브랜드 코드 목록
	private Map<CDS, UsList<String>> mBrandGroupMap = new LinkedHashMap<>();

	/**
	 * Assigned in onAfterViews; refreshNewBillSequence, searchEnterBill, save and delete all use
	 * it, so none of them may run before views are set up.
	 */
	protected WmsDao mWmsDao;

	// 입고구분
	@ViewById(R.id.dropDownEnterDiv)
	private UsDropDownField mDropDownEnterDivision;

	/**
	 * Filled once from code master type "IN" and sorted by numeric code before it becomes the
	 * division dropdown's items.
	 */
	public UsList<CDS> mEnterDivisions = new UsList<>();

	// 로케이션 스캔 가능 여부
	private boolean mIsLocationScanAble = false;

	// 주문여부 체크
	private boolean mUseOrder = false;

	/**
	 * Attached to every product added to the list so rows show the planned quantity only in order
	 * mode and flag lines that have no plan.
	 */
	protected IDataBindingHelper<Product<Info_DsStyleQty>> mDataBindingHelper = new IDataBindingHelper<Product<Info_DsStyleQty>>()
	{
		@Override
		public int getTargetQtyTextVisibility()
		{
			return mUseOrder ? View.VISIBLE : View.GONE;
		}

		@Override
		public String getReadQty(Product<Info_DsStyleQty> item)
		{
			// Both texts are a localized label plus DefCommon.formatDecimal of the value; the
			// target text reads item.INFO, which every product built here has.
			return root.getString(R.string.common_performance) + " : " + DefCommon.formatDecimal(item.qty);
		}

		@Override
		public String getTargetQty(Product<Info_DsStyleQty> item)
		{
			return root.getString(R.string.common_schedule) + " : " + DefCommon.formatDecimal(item.INFO.QT_TARGET);
		}

		@Override
		public int getRowBackgroundColor(Product<Info_DsStyleQty> item)
		{
			int color = root.getResources().getColor(R.color.listview_background_color);
			// Only in order mode: a product without INFO or with QT_TARGET 0 was scanned outside
			// the plan and gets the error row color; for example a target of 3 keeps the normal
			// color, a target of 0 turns red.
			if (mUseOrder && (item.INFO == null || item.INFO.QT_TARGET == 0))
			{
				color = root.getResources().getColor(R.color.listview_row_error_color);
			}

			return color;
		}
	};

	/**
	 * Lets the shared listener registry recognise listeners of this form's own FormListener type.
	 */
	@Override
	public boolean onFormListenerIsInstanceOf(DefaultFormListener listener)
	{
		return listener instanceof Form_Wms_EnterInspection_Barcode.FormListener;
	}

	/**
	 * Adds one hook to the shared transmission listener for re-reading planned quantities from the
	 * local database.
	 */
	interface FormListener extends Form_Def_Cmn_Trans.FormListener
	{
		// 작업 상품들의 QT_TARGET 을 로컬DB 기준으로 다시 세팅; false 면 실패
		default boolean onSettedQtTargetAllProducts() { return true; }
	}

	/**
	 * Registers a listener whose hook rewrites each working product's QT_TARGET from the stored
	 * detail QT_ORDER for the current date and work number, then returns the local transmission
	 * status for the date range. A product with no stored detail keeps its current target.
	 */
	@Override
	public TransStatus getTransStatus(Context context, WorkDatabase database, String dtFrom, String dtTo)
	{
		// 작업 상품들의 QT_TARGET 을 로컬DB 기준으로 다시 세팅
		ProjectManager.addDefaultFormListener(new WmsEnterBarcodeFormListener(this, database) {
			@Override
			public boolean onSettedQtTargetAllProducts()
			{
				try
				{
					// All lookups run in one Room transaction; a unique-key violation is reported
					// silently to ACRA when it is initialised, shown to the user, and makes the
					// hook return false.
					database.runInTransaction(() -> {
						for (Product<Info_DsStyleQty> item : mProductList)
						{
							WmsEnterDetail detail = database.wmsDao().getEnterDetail(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDvEnter.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode(), item.style, item.degree, item.color, item.size);
							if (detail != null)
							{
								item.INFO.QT_TARGET = detail.QT_ORDER;
							}
						}
					});
				}
				catch (SQLiteConstraintException e)
				{
					// 유니크 키 위배시 알림
					if (ACRA.isInitialised())
					{
						ACRA.getErrorReporter().handleSilentException(e);
					}
					toastOrDlgShowWithSound(false, false, R.string.msg_fail_local_save_data_confirm_unique);

					return false;
				}

				return true;
			}
		});

		return database.wmsDao().getEnterTransStatus(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.EQUIP_NUM, DefSetting.CD_USER, dtFrom, dtTo);
	}

	/**
	 * Column layout for the transmission popup. Hidden columns carry the values the send and
	 * cancel builders read back: CD_TARGET holds the box number, TEMP0 the send bill code, TEMP1
	 * the brand code, TEMP2 the division or bill type, and DT_TARGET/CD_ORDER/DS_TARGET the order
	 * reference. DS_SUPPLIER is hidden for one particular company code.
	 */
	@Override
	public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isTrans)
	{
		adapter.addHeader(DefHeader.Check)
				.addHeader(DefHeader.YN_TRANS)
				.addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
				.addHeader(DefHeader.DT_BILL)
				.addHeader(DefHeader.CD_BILL, Properties.build().setWidth(220))
				.addHeader(DefHeader.CD_SUPPLIER, Properties.build().setVisible(false))
				.addHeader(DefHeader.DS_SUPPLIER, Properties.build().setVisible(!StringUtils.equals(DefSetting.CD_COMPANY, "DAEHYUN")))
				.addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
				.addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER))
				.addHeader(DefHeader.DT_TRANS)
				.addHeader(DefHeader.DS_TRANS)
				.addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
				.addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
				.addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
				.addHeader(DefHeader.TEMP2, Properties.build().setVisible(false))
				.addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
				.addHeader(DefHeader.DT_TARGET, Properties.build().setVisible(false))
				.addHeader(DefHeader.CD_ORDER, Properties.build().setVisible(false))
				.addHeader(DefHeader.DS_TARGET, Properties.build().setVisible(false))
				.isHaveFooter(true);
	}

	@Override
	public Observable<BaseResponse<UsList<Bill>>> getOnlineRequestRedraw(Context context, UsListView listView, String dtFrom, String dtTo)
	{
		// Both filter arguments are "%" so the server lists all barcode receiving bills in the
		// date range.
		return RxDataManager.getInstance().wms_enter_getBarcodeTransList(dtFrom, dtTo, "%", "%");
	}

	@Override
	public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String dtFrom, String dtTo)
	{
		// Only bills whose transmission flag is "N" are listed; the two "%" arguments leave the
		// other filters open.
		List<WmsEnterWorkBill> list = database.wmsDao().getEnterTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%"
				, dtFrom
				, dtTo
				, "N");

		// Returns false with no rows added when nothing is pending, so the caller can tell an
		// empty local list apart from a filled one.
		if (list.size() == 0)
		{
			return false;
		}

		for (WmsEnterWorkBill bill : list)
		{
			Row row = listView.newRow();

			row.cell(DefHeader.YN_TRANS).setText("N");
			// Shows the receipt label for the same TP_WORK values that map to B1 elsewhere and the
			// return label for everything else; for example TP_WORK "2" is a receipt for company
			// "5000" and a return for any other company.
			row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefSetting.CD_COMPANY, "5000") ? (StringUtils.equalsAny(bill.TP_WORK, "1", "2") ? "입고" : "반품") : (StringUtils.equals(bill.TP_WORK, "1") ? "입고" : "반품"));
			row.cell(DefHeader.DT_BILL).setText(bill.DT_ENTER);
			row.cell(DefHeader.CD_BILL).setText(bill.CD_ENTERBILL);
			row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_SUPPLIER);
			row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_SUPPLIER);
			row.cell(DefHeader.CD_WAREHOUSE).setText(bill.CD_WAREHOUSE);
			row.cell(DefHeader.QT).setIntText(bill.QT_ENTER);
			row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
			row.cell(DefHeader.DS_TRANS).setText(bill.DS_TRANS);
			// The box number, send bill code, brand code and division code go into hidden columns
			// that onPreSendExecLocalDatabase reads back.
			row.cell(DefHeader.CD_TARGET).setText(bill.NO_WAYBILL);
			row.cell(DefHeader.TEMP0).setText(bill.CD_SENDBILL);
			row.cell(DefHeader.TEMP1).setText(bill.TP_ORDER);
			row.cell(DefHeader.TEMP2).setText(bill.TP_WORK);
			row.cell(DefHeader.DS_REMARK).setText(bill.DS_REMARK);
			row.cell(DefHeader.DT_TARGET).setText(bill.DT_ORDER);
			row.cell(DefHeader.CD_ORDER).setText(bill.CD_ORDER);
			// Local bills carry no reference sequence, so DS_TARGET is left empty.
			row.cell(DefHeader.DS_TARGET).setText("");
		}

		return true;
	}

	@Override
	public void onSuccessOnlineRedraw(Context context, UsListView listView, Object result)
	{
		// Anything other than a UsList result leaves the list untouched.
		if (result instanceof UsList)
		{
			UsList<Bill> list = (UsList<Bill>) result;
			for (Bill bill : list)
			{
				Row row = listView.newRow();

				row.cell(DefHeader.YN_TRANS).setText("Y");
				// Online rows are labelled from the server bill type: "B1" is a receipt, anything
				// else a return.
				row.cell(DefHeader.DS_WORK).setText(StringUtils.equals(bill.TP_BILL, "B1") ? "입고" : "반품");
				row.cell(DefHeader.DT_BILL).setText(bill.DT_BILL);
				row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
				row.cell(DefHeader.CD_SUPPLIER).setText(bill.CD_CUSTOMER);
				row.cell(DefHeader.DS_SUPPLIER).setText(bill.DS_CUSTOMER);
				row.cell(DefHeader.CD_WAREHOUSE).setText(bill.TEMP0);
				row.cell(DefHeader.QT).setIntText(bill.TOTAL_QTY);
				row.cell(DefHeader.DT_TRANS).setText(bill.DT_TRANS);
				row.cell(DefHeader.DS_TRANS).setText(bill.DS_BILL);
				row.cell(DefHeader.CD_TARGET).setText(bill.TEMP1);
				row.cell(DefHeader.TEMP0).setText(bill.TEMP3);
				row.cell(DefHeader.TEMP1).setText(bill.TEMP4);
				// For online rows TEMP2 holds the server bill type (TP_BILL), not the division
				// code held there by local rows.
				row.cell(DefHeader.TEMP2).setText(bill.TP_BILL);
				row.cell(DefHeader.DS_REMARK).setText(bill.TEMP2);
				row.cell(DefHeader.DT_TARGET).setText(bill.DT_TARGET);
				row.cell(DefHeader.CD_ORDER).setText(bill.CD_TARGET);
				row.cell(DefHeader.DS_TARGET).setText(bill.DS_TARGET);
			}
		}
	}

	/**
	 * Builds key-only masters from each row's bill date and bill code and deletes them in one
	 * call. Success means every checked row was deleted; for example 3 checked rows with 2 deleted
	 * returns false.
	 */
	@Override
	public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList rowList)
	{
		List<WmsEnterMaster> masters = new ArrayList<>();
		for (Row row : rowList)
		{
			masters.add(new WmsEnterMaster(row.cell(DefHeader.DT_BILL).getText(), row.cell(DefHeader.CD_BILL).getText()));
		}

		int effected = database.wmsDao().deleteWmsEnterMasters(masters);
		Log.d(this.getClass().getSimpleName(), "effected -> " + effected);

		return effected == rowList.size();
	}

	/**
	 * Turns each checked local row into one BarcodeSend whose details come from the stored detail
	 * rows of that bill. The returned list is the preSendResult handed to onSendButtonClicked and
	 * later to onSendResult.
	 */
	@Override
	public Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList list, boolean isResend)
	{
		UsList<BarcodeSend> sends = new UsList<>();
		WmsDao wmsDao = database.wmsDao();

		for (Row row : list)
		{
			String baseYyMMdd = row.cell(DefHeader.DT_BILL).getText();
			String cdBillNo = row.cell(DefHeader.CD_BILL).getText();
			String tpWork = row.cell(DefHeader.TEMP2).getText();

			BarcodeSend send = new BarcodeSend();
			// As in trans(): for company "5000", TP_WORK "1" or "2" maps to B1. For others only "1"
			// does. Everything else maps to B2.
			send.DS_WORK = (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000") ? StringUtils.equalsAny(tpWork, "1", "2") : StringUtils.equals(tpWork, "1")) ? "B1" : "B2";
			send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
			send.CD_ACCOUNT = row.cell(DefHeader.CD_SUPPLIER).getText();
			send.DT_YYMMDD = baseYyMMdd;
			send.CD_BILLNO = cdBillNo;
			send.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
			// As in trans(), the division code is sent as TP_ENTER and the brand code as TP_WORK.
			send.TP_ENTER = row.cell(DefHeader.TEMP2).getText();
			send.TP_WORK = row.cell(DefHeader.TEMP1).getText();
			send.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
			send.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
			send.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
			send.REF_SEQ = row.cell(DefHeader.DS_TARGET).getText();

			// Each stored detail becomes an Sdcs line keyed by style, degree, color and size; the
			// barcode travels in DS_STYLE and the weight as text in TEMP0.
			for (WmsEnterWorkBill product : wmsDao.getEnterWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, baseYyMMdd, cdBillNo))
			{
				Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(product.CD_STYLE, product.DS_DEGREE, product.CD_COLOR, product.CD_SIZE);
				sdcs.INFO = new Info_DsStyleQty();
				sdcs.INFO.QT_TARGET = product.QT_ORDER;
				sdcs.INFO.QTY = product.QT_ENTER;
				sdcs.INFO.DS_STYLE = product.DS_BARCODE;
				try
				{
					sdcs.INFO.TEMP0 = String.valueOf(product.NO_WEIGHT);
				}
				catch (NumberFormatException e)
				{
					if (ACRA.isInitialised())
					{
						ACRA.getErrorReporter().handleSilentException(e);
					}
					sdcs.INFO.TEMP0 = "0";
				}

				send.DETAILS.add(sdcs);
			}
			sends.add(send);
		}

		return sends;
	}

	@Override
	public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object preSendResult, boolean isResend)
	{
		// Posts the whole list in one request; trans() uses this same call with a list built from
		// the screen.
		return mRxDataManager.wms_enter_barcodePostTrans((UsList) preSendResult);
	}

	/**
	 * Writes each item's result back to its local master: the send bill code, "Y" or "N" from
	 * YN_APPLY, the INFO value and the message. Returns true only when every item was applied;
	 * otherwise it shows a per-bill result dialog and returns false.
	 */
	@Override
	public boolean onSendResult(Context context, WorkDatabase database, Object preSendResult, boolean isResend)
	{
		if (preSendResult instanceof UsList)
		{
			UsList<BarcodeSend<Info_Apply<String>>> sends = (UsList<BarcodeSend<Info_Apply<String>>>) preSendResult;
			// One unapplied item is enough to treat the whole batch as having errors.
			boolean haveError = sends.find(sendItem -> !sendItem.INFO.YN_APPLY) != null;

			List<Observable<Integer>> observables = new ArrayList<>();
			for (BarcodeSend<Info_Apply<String>> send : sends)
			{
				observables.add(Observable.fromCallable(() -> database.wmsDao().updateWmsEnterMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, send.DT_YYMMDD, send.CD_BILLNO, send.CD_SENDBILL, send.INFO.YN_APPLY ? "Y" : "N", send.INFO.INFO, send.INFO.DS_MSG)));
			}
			// The master updates run on the scheduler from RxUtil with no result handling, so this
			// method returns before they finish.
			Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();

			if (!haveError)
			{
				return true;
			}

			// The top list has one row per bill, coloured by outcome; selecting a row shows that
			// bill's failure message in the bottom list, which stays empty for a successful bill.
			UsDlgListView.build(context, (dialog, topList) -> {
				UsListView detailList = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
				// Zero height with weight 1 lets the bottom list take the space left in the
				// dialog.
				detailList.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)));
				detailList.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

				topList.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
						.addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
						.addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
						.setOnRowSelctedChangeListener((prevRow, selectedRow) -> {
							detailList.clear();

							// The tag is the send object stored on the row in the loop below.
							BarcodeSend<Info_Apply<String>> send = (BarcodeSend<Info_Apply<String>>) selectedRow.getTag();

							if (!send.INFO.YN_APPLY)
							{
								detailList.newRow().cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
							}

							detailList.notifyDataSetChanged();
						})
						.isSelectRow(true));

				for (BarcodeSend<Info_Apply<String>> send : sends)
				{
					Row row = topList.newRow();
					row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
					row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
					row.cell(DefHeader.DS_TRANS).setText(send.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
					row.setTag(send);
					if (send.INFO.YN_APPLY)
					{
						row.setSuccessBackgroundColor();
					}
					else
					{
						row.setErrorBackgroundColor();
					}
				}

				topList.notifyDataSetChanged();

			}).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
		}

		// Also returns false when the result is not a UsList.
		return false;
	}

	/**
	 * Builds one cancel request per checked online row, always with work kind "B1", and sends the
	 * send bill code from TEMP0 together with the bill's date and number.
	 */
	@Override
	public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply>>>> onOnlineCancelButtonClicked(Context context, RowList checkedRowList)
	{
		UsList<BarcodeSend> sends = new UsList<>();

		for (Row row : checkedRowList)
		{
			BarcodeSend send = new BarcodeSend();

			send.DS_WORK = "B1";
			send.DT_YYMMDD = row.cell(DefHeader.DT_BILL).getText();
			send.CD_BILLNO = row.cell(DefHeader.CD_BILL).getText();
			send.CD_SENDBILL = row.cell(DefHeader.TEMP0).getText();
			send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();
			send.CD_ACCOUNT = row.cell(DefHeader.CD_SUPPLIER).getText();
			send.NO_WAYBILL = row.cell(DefHeader.CD_TARGET).getText();
			send.DS_REMARK = row.cell(DefHeader.DS_REMARK).getText();
			send.REF_DT_YYMMDD = row.cell(DefHeader.DT_TARGET).getText();
			send.REF_CD_BILLNO = row.cell(DefHeader.CD_ORDER).getText();
			send.REF_SEQ = row.cell(DefHeader.DS_TARGET).getText();

			sends.add(send);
		}

		return RxDataManager.getInstance().wms_enter_deleteBarcodeList(sends);
	}

	/**
	 * Updates the local master for each cancel result: when the cancel applied, the send bill code
	 * is cleared and the flag set to "N"; when it failed, the send bill code stays and the flag
	 * stays "Y". Returns true only if all applied, otherwise shows a dialog and returns false.
	 */
	@Override
	public boolean onCancelResult(Context context, WorkDatabase database, Object resultData)
	{
		if (resultData instanceof UsList)
		{
			UsList<BarcodeSend<Info_Apply<?>>> sends = (UsList<BarcodeSend<Info_Apply<?>>>) resultData;
			boolean haveError = sends.find(sendItem -> !sendItem.INFO.YN_APPLY) != null;

			List<Observable<Integer>> observables = new ArrayList<>();
			for (BarcodeSend<Info_Apply<?>> send : sends)
			{
				observables.add(Observable.fromCallable(() -> database.wmsDao().updateWmsEnterMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, send.DT_YYMMDD, send.CD_BILLNO, send.INFO.YN_APPLY ? "" : send.CD_SENDBILL, send.INFO.YN_APPLY ? "N" : "Y", "", send.INFO.DS_MSG)));
			}
			// As in onSendResult, the updates run on the scheduler with no result handling.
			Observable.merge(observables).compose(RxUtil.applyScheduler()).subscribe();

			if (!haveError)
			{
				return true;
			}

			UsDlgListView.build(context, (dialog, listView) -> {
				listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
						.addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
						.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));
				for (BarcodeSend<Info_Apply<?>> send : sends)
				{
					Row row = listView.newRow();
					row.cell(DefHeader.DT_BILL).setText(send.DT_YYMMDD);
					row.cell(DefHeader.CD_BILL).setText(send.CD_BILLNO);
					row.cell(DefHeader.DS_REMARK).setText(send.INFO.DS_MSG);
					if (send.INFO.YN_APPLY)
					{
						row.setSuccessBackgroundColor();
					}
					else
					{
						row.setErrorBackgroundColor();
					}
				}
			}).setTitle(R.string.dlg_title_delete_result).removeNegativeButton().show();
		}

		return false;
	}

	/**
	 * Collects every local bill in the range, transmitted or not ("%" filter), as Bill objects for
	 * comparison with the server. The work kind uses the usual B1/B2 mapping, the warehouse goes
	 * into CD_CUSTOMER, the send bill code into CD_TARGET and the "Y" flag into the YN_RFID
	 * boolean.
	 */
	@Override
	public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dtFrom, String dtTo)
	{
		CheckOnlineWork checkOnlineWork = new CheckOnlineWork(getBusinessName());

		List<WmsEnterWorkBill> bills = database.wmsDao().getEnterTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, "%", "%", dtFrom, dtTo, "%");

		for (WmsEnterWorkBill localBill : bills)
		{
			Bill bill = new Bill();
			bill.TP_BILL = (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000") ? StringUtils.equalsAny(localBill.TP_WORK, "1", "2") : StringUtils.equals(localBill.TP_WORK, "1")) ? "B1" : "B2";
			bill.DT_BILL = localBill.DT_ENTER;
			bill.CD_BILL = localBill.CD_ENTERBILL;
			bill.CD_CUSTOMER = localBill.CD_WAREHOUSE;
			bill.CD_TARGET = localBill.CD_SENDBILL;
			bill.YN_RFID = StringUtils.equals(localBill.YN_TRANS, "Y");

			checkOnlineWork.LOCAL_BILLS.add(bill);
		}

		return checkOnlineWork;
	}

	/**
	 * Matches each local bill to an online bill by bill date and bill code; unmatched bills are
	 * skipped. Where the transmitted flags differ, it appends a line to the check result and
	 * updates the local master with the local bill's flag and send bill code and the current time.
	 */
	@Override
	public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem workCheckItem, CheckOnlineWork onlineWork)
	{
		for (Bill localBill : localWork.LOCAL_BILLS)
		{
			Bill onlineBill = onlineWork.LOCAL_BILLS.find(e -> StringUtils.equals(e.DT_BILL, localBill.DT_BILL) && StringUtils.equals(e.CD_BILL, localBill.CD_BILL));
			if (onlineBill != null)
			{
				if (localBill.YN_RFID != onlineBill.YN_RFID)
				{
					String resultText;
					// For example, a local bill flagged transmitted whose online copy is not gets
					// the "untransmitted to transmitted" text.
					if (localBill.YN_RFID)
					{
						resultText = "미전송에서 전송으로 업데이트";
					}
					else
					{
						resultText = "전송에서 미전송으로 업데이트";
					}

					// A newline is added only when the result already has text, so the first entry
					// starts without a line break.
					workCheckItem.setDsResult(StringUtils.join(workCheckItem.getDsResult(), StringUtils.isBlank(workCheckItem.getDsResult()) ? "" : "\n", "작업일: ", localBill.DT_BILL, ", 작업번호: ", localBill.CD_BILL, " >> ", resultText));

					// local 변경
					database.wmsDao().updateWmsEnterMaster(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, localBill.DT_BILL, localBill.CD_BILL, localBill.YN_RFID ? localBill.CD_TARGET : "", localBill.YN_RFID ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), resultText);
				}
			}
		}

		return workCheckItem;
	}

	@Override
	public void onDeleteLocalOldDatas(WorkDatabase database, String baseYyMMdd, Boolean ynTrans)
	{
		WmsDao wmsDao = database.wmsDao();
		// Details are deleted before masters; a null flag becomes the "%" wildcard so both
		// transmitted and untransmitted rows older than the base date go, true becomes "Y" and
		// false "N".
		wmsDao.onOldDataDeleteWmsEnterDetails(baseYyMMdd, ynTrans == null ? "%" : ynTrans == true ? "Y" : "N");
		wmsDao.onOldDataDeleteWmsEnterMasters(baseYyMMdd, ynTrans == null ? "%" : ynTrans == true ? "Y" : "N");
	}

	@Override
	public void setWorkNameText(String workName)
	{
		this.mWorkTitleText = workName;
	}

	@Override
	public String getWorkNameText()
	{
		return mWorkTitleText;
	}

	/**
	 * Collapses or expands the inquiry-condition panel with the shared toggle animation.
	 */
	@Override
	protected void onExpandInquiryCondition(boolean isCollapse)
	{
		if (isCollapse)
		{
			ToggleAnimation.collapse(mConditionInquiry);
		}
		else
		{
			ToggleAnimation.expand(mConditionInquiry);
		}
	}

	@Override
	protected void restoreState(JsonObject state) {}

	/**
	 * Nothing is stored, so the screen state is not restored either.
	 */
	@Override
	protected boolean saveState(JsonObject state)
	{
		return false;
	}

	// 조회조건 - 입고일자
	@ViewById(R.id.dvEnter)
	protected UsDatePicker mDvEnter;

	// 조회조건
	@ViewById(R.id.inquiryCondition)
	private ConstraintLayout mConditionInquiry;

	@Override
	public Collection getCollection()
	{
		// Exposes the working list to the base fragment.
		return mProductList;
	}

	@Override
	protected void onTouchSubscribeEvent()
	{
		// Returns early when views are not bound yet.
		if (mDvEnter == null) return;

		// Clears focus from the first focused field only, hiding the keyboard for text fields.
		if (mTfSupplier.isFocused()) mTfSupplier.hideSoftInputAndClearFocus();
		else if (mTfBoxNumber.isFocused()) mTfBoxNumber.hideSoftInputAndClearFocus();
		else if (mDropDownWorkNumber.isFocused()) mDropDownWorkNumber.clearFocus();
		else if (mTfLocation.isFocused()) mTfLocation.hideSoftInputAndClearFocus();
		else if (mTfBarcode.isFocused()) mTfBarcode.hideSoftInputAndClearFocus();
		else if (mTfWmsEnter.isFocused()) mTfWmsEnter.hideSoftInputAndClearFocus();
		else if (mTfRemark.isFocused()) mTfRemark.hideSoftInputAndClearFocus();
		else if (mDropDownBrand.isFocused()) mDropDownBrand.clearFocus();
		else if (mDropDownEnterDivision.isFocused()) mDropDownEnterDivision.clearFocus();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Disposes the recycler's subscriptions after the fragment's own teardown.
		mUsRecyclerView.disposeOnFragmentLifeCycle();
	}

	@Override
	protected boolean useCheckRfidCodeTable()
	{
		// The form reads barcodes only, so no RFID code table is checked and RFID hand-offs are
		// ignored.
		return false;
	}

	@Override
	protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess)
	{
	}

	/**
	 * Resets the bill header and working list to a blank state, restores the last saved brand,
	 * clears the order reference, re-enables save and transmit and unlocks the selectors. TP_WORK
	 * and the work-number list are left as they are.
	 */
	protected void billClear()
	{
		mTfWmsEnter.setText(""); // 입고 예정 지움
		mTfSupplier.setText("");
		mTfBoxNumber.setText("");
		mTfLocation.setText("");
		mTfRemark.setText("");
		mTfBarcode.setText("");

		// The key is the user code, a form class name and "-ENTER_BRAND", the same key used when
		// the brand is loaded and saved in initializeWorkBrand, so the brand choice is kept per
		// user.
		CDS selectedBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_EnterInspection_Barcode_DaeHyun.class.getSimpleName() + "-ENTER_BRAND");
		mDropDownBrand.setCdsByCode(selectedBrand == null ? "" : selectedBrand.getCode());

		mCountTextView.clear();

		mProductList.clear();
		mUsRecyclerView.clear();

		DT_ORDER = null;
		NO_ORDER = null;

		mBtnTrans.setEnabled(true);
		mBtnSave.setEnabled(true);
		lockComponent(false);
	}

	/**
	 * Used to start a new bill: after a save, after a delete, and when the "(NEW)" work number is
	 * picked.
	 */
	@Override
	public void onCustomerDepartChanged()
	{
		// 뷰가 바인딩되기 전에 호출되는 경우 대비
		if (mDvEnter == null) return;

		// 전표 내용 초기화
		billClear();

		// 작업번호 초기화
		refreshNewBillSequence();
	}

	@Override
	public boolean initializeScanner(boolean isResume)
	{
		super.initializeScanner(isResume);

		ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
		// Each trigger reads one barcode; onScannerBarcode handles each read on its own.
		ScannerHelper.SetContinousReading(false); // 연속모드 사용하지 않음

		return true;
	}

	@Override
	protected void onAfterViews(View view)
	{
		// Passes a check that reports whether any products are loaded.
		setBottomButtonToClear(() -> mProductList.size() > 0);

		// Saving directly uses validateSave with isTransCall false, so a successful save clears
		// the screen for a new bill.
		mBtnSave = setBottomButton(R.string.btn_save,
				(v) -> UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
						.setNegativeButton()
						.setTitle(R.string.common_notify)
						.setMsg("현재 전표를 저장 하시겠습니까?")
						.show());

		mBtnTrans = setBottomButton(R.string.btn_trans, (v) -> UsMaterialDlgSimple.build(root, this::trans).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 전송 하시겠습니까?").show());
		// Deleting needs a loaded work number and at least one product; delete(true, ...) then
		// removes the master in the background and resets the form.
		mBtnDelete = setBottomButton(R.string.btn_bill_delete, (v) -> UsMaterialDlgSimple.build(root, () -> {
			String msg = "";
			if (mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode()))
			{
				msg = "작업번호를 정상적으로 불러오지 못했습니다.";
			}
			else if (mProductList.size() == 0)
			{
				msg = "작업 내역이 없습니다.";
			}

			if (!StringUtils.isBlank(msg))
			{
				toastOrDlgShowWithSound(true, false, msg);
			}
			else
			{
				delete(true, new WmsEnterMaster(mDvEnter.getDateText(), mDropDownWorkNumber.getSelectedCDS().getCode()));
			}
		}).setNegativeButton().setTitle(R.string.common_notify).setMsg("현재 전표를 삭제 하시겠습니까?").show());
		setBottomButtonToClose(mProductList);

		// The work-number sequence depends on the date, so any date change reloads it.
		mDvEnter.setOnDateSelectedListener((pickType, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence());

		// optional => 서브 아이템들 표시하는 리스너
		mUsRecyclerView.setEmptyView(mRecyclerEmptyView)
				.setAdapterItem(new UsRecyclerAdapter.SubItemListener<Product<Info_DsStyleQty>>()
				{
					// Fixed view id used to find the product-name field again inside the sub
					// layout.
					private final int STYLE_ID = 2;

					@Override
					public void addViewsInSubRoot(Context context, ViewGroup subRoot)
					{
						LinearLayout subLayout = new LinearLayout(root);
						subLayout.setOrientation(LinearLayout.HORIZONTAL);
						subLayout.setGravity(Gravity.CENTER);

						UsEditText etStyle = new UsEditText(root);
						etStyle.setMinimumWidth(200);
						etStyle.setTitleWeight(0.3f);
						etStyle.setStyle(UsEditText.STYLE_NONE);
						etStyle.setEditEnable(false);
						etStyle.setTitleTextSize(DefCommon.dpToPx(root, 13f));
						etStyle.setTextSize(DefCommon.dpToPx(root, 13f));
						etStyle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
						etStyle.setBold(true);
						etStyle.setId(STYLE_ID);

						subLayout.addView(etStyle);

						subRoot.addView(subLayout);
						// The sub layout is stored as the tag so binding can reach it without
						// searching the view tree.
						subRoot.setTag(subLayout);
					}

					@Override
					public void onBindViewDisplaySubView(ViewGroup subRoot, Product<Info_DsStyleQty> product)
					{
						LinearLayout subLayout = (LinearLayout) subRoot.getTag();
						if (subLayout != null)
						{
							// A missing layout or field leaves the row without a product name.
							UsEditText etStyle = subLayout.findViewById(STYLE_ID);
							if (etStyle != null)
							{
								etStyle.setText("상품명: " + product.INFO.DS_STYLE);
							}
						}
					}

					@Override
					public Integer[] getTouchableViewIds()
					{
						// Only the read-quantity view reacts to touch inside a row.
						return new Integer[] { R.id.readQty };
					}
				})
				.useRemoveButton(true)
				.useModifyButton(true)
				.useClearAllButton(false)
				.setDataSource(mProductList);

		// Swipe actions on a row: remove and modify.
		mUsRecyclerView.setOnSwipeSelectListener(new UsRecyclerView.OnSwipeSelectListener<Product<Info_DsStyleQty>>()
		{
			@Override
			public void onRemove(Product<Info_DsStyleQty> item, int position)
			{
				// 주문수량이 있는 경우 ==> 목록은 유지하고 수량만 0으로 처리
				if (item.INFO != null && item.INFO.QT_TARGET >= 1)
				{
					item.qty = 0;
					mUsRecyclerView.notifyItemChanged(item);
				}
				else
				{
					// Products without a plan are removed by identity, and the recycler is told
					// which position went.
					mProductList.remove(item);
					mUsRecyclerView.notifyItemRemoved(position);
				}

				setCountText();
			}

			@Override
			public void onModify(Product<Info_DsStyleQty> item, int dataSourcePosition)
			{
				// Opens a dialog for editing one line's quantity, with minus and plus buttons, and
				// applies the value on confirm.
				UsMaterialDlgListView.build(root, UsMaterialDlgListView.ListViewHeight.WRAP_CONTENT, new UsMaterialDlgListView.OnMaterialLayoutInflateListener()
				{
					UsTextField tfTargetQty;
					LinearLayout linearLayout;
					UsEditText etInspQty = new UsEditText(root);
					UsThemedButton btnMinus = new UsThemedButton(root);
					UsThemedButton btnPlus = new UsThemedButton(root);

					@Override
					public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView)
					{
						// The item is read by data-source position when the dialog opens and again
						// on confirm.
						Product<Info_DsStyleQty> modifySelectedItem = mProductList.get(dataSourcePosition);

						tfTargetQty = dialog.addView(UsTextField.class);
						tfTargetQty.setTitle("현재 수량");
						tfTargetQty.setReadOnly(true);
						tfTargetQty.setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, modifySelectedItem) + " : 현재 수량 => " + modifySelectedItem.qty);
						tfTargetQty.setTextEditAlignment(View.TEXT_ALIGNMENT_CENTER);

						linearLayout = dialog.addView(LinearLayout.class);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout.setGravity(Gravity.CENTER);

						btnMinus.setWidth(80);
						btnMinus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						btnMinus.setText(R.string.common_minus);
						linearLayout.addView(btnMinus);

						etInspQty.setMinimumWidth(200);
						etInspQty.setTitleWeight(0.3f);
						etInspQty.setText(Integer.toString(modifySelectedItem.qty));
						etInspQty.setInputType(InputType.TYPE_CLASS_NUMBER);
						etInspQty.setUseNumberFormat(true);
						etInspQty.setGravity(Gravity.CENTER);
						etInspQty.addTextChangedListener(new UsEditText.OnTextChangedListener()
						{
							@Override
							public void afterTextChanged(Editable editable)
							{
								// The listener is removed while the commas are stripped so that
								// setting the text does not fire it again, then re-added.
								etInspQty.getEditText().removeTextChangedListener(this);
								etInspQty.setText(editable.toString().replace(",", ""));
								etInspQty.setSelectLast();
								etInspQty.addTextChangedListener(this);
							}
						});
						// Accepted range 0 to 10,000; the plus button keeps the same upper bound.
						etInspQty.setMinMaxValue(0L, 10_000L);
						linearLayout.addView(etInspQty);

						btnPlus.setWidth(80);
						btnPlus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						btnPlus.setText(R.string.common_plus);
						linearLayout.addView(btnPlus);

						btnMinus.setOnClickListener(clickView -> {
							// Non-numeric or empty text counts as 0, so minus then does nothing.
							int prevValue = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
							if (prevValue > 0)
							{
								etInspQty.setText(String.valueOf(prevValue - 1));
							}
						});

						btnPlus.setOnClickListener(clickView -> {
							int prevValue = NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0);
							if (prevValue < 10_000)
							{
								etInspQty.setText(String.valueOf(prevValue + 1));
							}
							else
							{
								// For example at 10,000 a plus press shows this message and keeps
								// the value.
								toastOrDlgShowWithSound(false, false, "최대 10,000개 까지 입력할 수 있습니다.");
							}
						});

						listView.setVisibility(View.GONE);
					}

					@Override
					public void onPositiveButtonClicked(UsListView listView)
					{
						Product<Info_DsStyleQty> product = mProductList.get(dataSourcePosition);

						// Negative or unreadable input becomes 0; for example "" gives 0 and "-3"
						// gives 0. The validation hook gets the order quantity (0 without INFO)
						// and the new quantity.
						int inspectionQty = Math.max(NumberUtils.toInt(etInspQty.getText().replace(",", ""), 0), 0);
						int orderQty = product.INFO == null ? 0 : product.INFO.QT_TARGET;
						String findError = onValidateQtyModify(orderQty, inspectionQty);

						if (!StringUtils.isBlank(findError))
						{
							toastOrDlgShowWithSound(true, false, findError);
						}
						else
						{
							// 수정값이 0이면서 주문서 체크가 아닌 경우 => 리스트에서 완전 삭제
							if (inspectionQty == 0 && !mUseOrder)
							{
								// Matches on the swiped item's style, color and size, so every
								// entry sharing those three values is removed.
								mProductList.remove(e -> e.style.equals(item.style) && e.color.equals(item.color) && e.size.equals(item.size));

								mUsRecyclerView.notifyItemRemoved(dataSourcePosition);
							}
							else
							{
								product.qty = inspectionQty;
								mUsRecyclerView.notifyItemChanged(product);
							}

							setCountText();
						}
					}
				}).show();
			}
		});

		mTfRemark.setEndIconVisible(true);
		mTfRemark.setErrorText("전표비고는 100자리까지만 입력 가능합니다.");
		mTfRemark.setCounterLength(100);

		// 작업옵션 체크
		for (AppMenuOptions menuOption : DefPref.APP_MENU_OPTIONS.get().findAll(e -> StringUtils.equalsAny(e.CD_OPTION, "MOB_W0002", "MOB_W0008", "OPT_W0002")))
		{
			// MOB_W0002 turns order mode on or off, MOB_W0008 sets up the location field, and the
			// remaining option, OPT_W0002, decides whether the box-number field stays visible.
			if (StringUtils.equals(menuOption.CD_OPTION, "MOB_W0002"))
			{
				// 입고예정 주문여부
				mUseOrder = StringUtils.equals(menuOption.DS_VALUE1, "Y");

				mCountTextView.setDefaultText(convertSummaryFormat(mUseOrder, 0, 0));

				if (mUseOrder)
				{
					mTfWmsEnter.setVisibility(View.VISIBLE);
					// The right icon opens the order-search dialog so a planned order can be
					// picked.
					mTfWmsEnter.setOnRightIconClickListener(e -> UsDlgListView.build(root, new WmsEnterOrderSearch(this)).removePositiveButton().setTitle("입고예정 선택").show());
				}
				else
				{
					mTfWmsEnter.setVisibility(View.GONE);
				}
			}
			else if (StringUtils.equals(menuOption.CD_OPTION, "MOB_W0008"))
			{
				// 작업로케이션 설정 옵션
				String[] parseDsValue1 = menuOption.DS_VALUE1.split("@");

				boolean useLocation = StringUtils.equals(parseDsValue1[0], "Y");
				int maxTextLength = 20;

				try
				{
					maxTextLength = Integer.parseInt(parseDsValue1[1]);
				}
				catch (ArrayIndexOutOfBoundsException ignore) {}

				mTfLocation.setVisibility(useLocation ? View.VISIBLE : View.GONE);
				// The field takes typed input only when DS_VALUE3 is "Y"; otherwise it is
				// read-only.
				boolean useManualInput = !StringUtils.equals(menuOption.DS_VALUE3, "Y");
				mTfLocation.setReadOnly(useManualInput);
				if (!useManualInput)
				{
					mTfLocation.setEndIconVisible(true);
					mTfLocation.setInputType(InputType.TYPE_CLASS_TEXT);
					mTfLocation.setOnKeyEnterDownListener(newText -> {
						mTfLocation.setText(newText);
					});
				}
				// A configured length of 0 falls back to a counter of 20.
				mTfLocation.setCounterLength(maxTextLength == 0 ? 20 : maxTextLength);
				if (maxTextLength > 0)
				{
					mTfLocation.setErrorText(maxTextLength + " 자리로 입력해주세요.");
				}

				// DS_VALUE2 "Y" marks the location as scannable.
				mIsLocationScanAble = StringUtils.equals(menuOption.DS_VALUE2, "Y");
			}
			else
			{
				// 박스번호 사용 체크
				if (!StringUtils.equals(menuOption.DS_VALUE1, "Y"))
				{
					// With OPT_W0002 present and DS_VALUE1 other than "Y", the box number is
					// hidden, which also skips its required check in validateSave; without the
					// option the field stays visible.
					mTfBoxNumber.setVisibility(View.GONE);
				}
			}
		}

		// Order mode hides the brand selector and offers a button that copies planned into read
		// quantities; barcode mode shows the brand and division selectors and hides that button.
		if (mUseOrder)
		{
			// 주문서 체크시
			mDropDownBrand.setVisibility(View.GONE);
			mCountTextView.setBtn1Text("예정=실적 처리");
			mCountTextView.setOnBtn1ClickListener(e -> UsMaterialDlgSimple.build(root, () -> {
				for (Product<Info_DsStyleQty> item : mProductList)
				{
					// Only lines with a plan above zero are changed; for example a line with
					// target 4 and read 1 becomes 4, an unplanned line keeps its read count.
					if (mUseOrder && item.INFO != null && item.INFO.QT_TARGET > 0)
					{
						item.qty = item.INFO.QT_TARGET;
					}
				}
				mUsRecyclerView.notifyDataSetChanged();

				setCountText();
			}).setNegativeButton().setTitle(R.string.text_notice).setMsg("예정 정보와 실적 정보를 일괄처리 합니다.").show());
		}
		else
		{
			// 바코드 체크시
			mTfSupplier.setVisibility(View.GONE);
			// The supplier field is hidden in barcode mode, but its search icon is still wired to
			// the supplier search.
			mTfSupplier.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
			mTfSupplier.setRightIconDrawable(R.drawable.vector_btn_search);
			mTfSupplier.setOnRightIconClickListener(e -> {
				DefStaticDlg.searchCustomer(root, CustomerType.SUPPLIER, false, cds -> {
					mTfSupplier.setCDS(cds);
				});
			});

			mDropDownBrand.setVisibility(View.VISIBLE);
			mDropDownEnterDivision.setVisibility(View.VISIBLE);
			mCountTextView.useBtn1(false);
		}

		mCountTextView.setBtn2Text("실적초기화");
		// Resetting clears the whole list outside order mode; in order mode lines with INFO and a
		// target of 0 or more are kept at quantity 0 and any other line is removed.
		mCountTextView.setOnBtn2ClickListener(e -> UsMaterialDlgSimple.build(root, () -> {
			if (!mUseOrder)
			{
				mProductList.clear();
			}
			else
			{
				mProductList.forEachIterator((iter, item) -> {
					if (item.INFO != null && item.INFO.QT_TARGET >= 0)
					{
						item.qty = 0;
					}
					else
					{
						iter.remove();
					}
				});
			}

			mUsRecyclerView.notifyDataSetChanged();

			setCountText();
		}).setNegativeButton().setTitle(R.string.text_notice).setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?").show());

		// Blank text opens the product search; otherwise the text goes to
		// UsFunction.existSearchOrAction with onScannerBarcode as the action and a product-search
		// dialog as the fallback.
		mTfBarcode.setOnRightIconClickListener(v -> {
			if (StringUtils.isBlank(mTfBarcode.getText()) )
			{
				DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
			}
			else
			{
				UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, _ignore -> {
					DefStaticDlg.showSearchProduct(root, _barcode -> {
						onScannerBarcode(_barcode);
						mTfBarcode.hideSoftInputAndClearFocus();
					});
				});
			}
		});

		// The enter key follows the same path as the search icon, using the typed text.
		mTfBarcode.setOnKeyEnterDownListener(searchText -> {
			if (StringUtils.isBlank(searchText))
			{
				DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
			}
			else
			{
				UsFunction.existSearchOrAction(root, searchText, this::onScannerBarcode, _ignore -> DefStaticDlg.showSearchProduct(root, _barcode -> {
					onScannerBarcode(_barcode);
					mTfBarcode.hideSoftInputAndClearFocus();
				}));
			}
		});

		// Picking a work number loads that bill, or starts a new one for the "(NEW)" entry.
		mDropDownWorkNumber.setItemClickListener(this::searchEnterBill);

		mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();

		// Kicks off the setup chain: divisions, then brands if visible, then the work-number
		// sequence.
		Observable.fromCallable(() -> {
			initBaseCodeMaster();
			return true;
		}).subscribe(new LocalDbObserver<Boolean>(root, false));
	}

	/**
	 * 현재 선택된 입고일자를 기준으로 작업번호 시퀀스를 조회해서 UI에 적용하는 메소드
	 */
	@SuppressLint("CheckResult")
	protected void refreshNewBillSequence()
	{
		refreshNewBillSequence(mDvEnter.getDateText());
	}

	@SuppressLint("CheckResult")
	private void refreshNewBillSequence(String dtEnter)
	{
		// The work kind passed in uses the B1/B2 mapping from TP_WORK, so TP_WORK must be set
		// before this runs; initBaseCodeMaster sets it before the first call.
		Observable.fromCallable(() -> mWmsDao.getEnterWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000") ? StringUtils.equalsAny(TP_WORK, "1", "2") : StringUtils.equals(TP_WORK, "1")) ? "B1" : "B2", TP_WORK, dtEnter))
				.compose(RxUtil.applyScheduler())
				.subscribe(new LocalDbObserver<List<WorkInfo>>(root)
				{
					@Override
					protected void onHandleSuccess(List<WorkInfo> workInfos)
					{
						// Each entry has the bill code as code and DS_BILL as display; an entry
						// displayed as "(NEW)" makes searchEnterBill start a fresh bill.
						UsList<CDS> items = new UsList<>(target -> {
							for (WorkInfo workInfo : workInfos)
							{
								target.add(new CDS(workInfo.CD_BILL, workInfo.DS_BILL));
							}
						});

						mDropDownWorkNumber.setAdapterItems(items);
					}

					@Override
					protected void onHandleError(Throwable e, String msg)
					{
						// Without a work number the screen cannot save, so a failed load sends the
						// user back to the initial fragment.
						toastOrDlgShowWithSound(false, true, "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.", () -> root.replaceInitFragment());
					}
				});
	}

	/**
	 * Loads the receiving-division codes (type "IN"), sorts them by numeric code, wires the
	 * division dropdown and then continues the setup chain.
	 */
	private void initBaseCodeMaster()
	{
		RxLocalDbManager.getInstance(root).getCodeMstByType("IN").subscribe(new LocalDbObserver<JsonArray>(root)
		{
			@Override
			protected void onHandleSuccess(JsonArray arr)
			{
				// With no base codes downloaded the form cannot run, so it returns to the initial
				// fragment.
				if (arr.size() == 0)
				{
					toastOrDlgShowWithSound(true, true, "조회된 기초코드 목록이 없습니다.\n다운로드 받아주세요.", () -> root.replaceInitFragment());
					return;
				}

				for (JsonElement ele : arr)
				{
					mEnterDivisions.add(new CDS(DefRest.getString(ele, "CD_CODE"), DefRest.getString(ele, "DS_CODE")));
				}

				// 입고구분 코드 오름차순 정렬
				Collections.sort(mEnterDivisions, (o1, o2) -> Integer.compare(Integer.parseInt(o1.getCode()), Integer.parseInt(o2.getCode())));

				// The work-number sequence depends on the division, so a change clears the bill
				// and reloads the sequence.
				mDropDownEnterDivision.setItemClickListener(cds -> {
					TP_WORK = cds.getCode();

					// 입고구분 변경시 작업번호 새로운 값 조회해오도록 처리
					billClear();
					refreshNewBillSequence();
				});

				mDropDownEnterDivision.setAdapterItems(mEnterDivisions);
				// TP_WORK starts as the dropdown's initial selection.
				TP_WORK = mDropDownEnterDivision.getSelectedCDS().getCode();

				// The brand selector is visible only in barcode mode; in that case
				// initializeWorkBrand runs and refreshes the sequence at its end.
				if (mDropDownBrand.getVisibility() == View.VISIBLE)
				{
					initializeWorkBrand();
				}
				else
				{
					// 시퀀스 처리
					refreshNewBillSequence();
				}
			}
		});
	}

	/**
	 * Groups brand rows by brand-group code into mBrandGroupMap, in first-seen order, and fills
	 * the brand dropdown with one entry per group.
	 */
	private void initializeWorkBrand()
	{
		RxLocalDbManager.getInstance(root).getWmsDeliveryBrandCodeGroups().subscribe(new LocalDbObserver<JsonArray>(root)
		{
			@Override
			protected void onHandleSuccess(JsonArray arr)
			{
				if (arr.size() == 0)
				{
					toastOrDlgShowWithSound(true, true, "조회된 기초코드 목록이 없습니다.\n다운로드 받아주세요.", () -> root.replaceInitFragment());
					return;
				}

				for (JsonElement ele : arr)
				{
					// 브랜드 그룹 코드/명으로 그룹핑하고 그룹에 속한 브랜드 코드를 모음
					String brand_grp_code = DefRest.getString(ele, "CD_BRAND_GRP");

					String brand_grp_disp = DefRest.getString(ele, "DS_CODE");

					CDS brandGroupKey = new CDS(brand_grp_code, brand_grp_disp);

					UsList<String> brandCodes = null;
					// Existing groups are found by comparing codes, so rows with the same group
					// code share one list even if their display names differ.
					for (Map.Entry<CDS, UsList<String>> element : mBrandGroupMap.entrySet())
					{
						CDS key = element.getKey();
						if (StringUtils.equals(brandGroupKey.getCode(), key.getCode()))
						{
							brandCodes = element.getValue();
							break;
						}
					}

					if (brandCodes == null)
					{
						brandCodes = new UsList<>();
						mBrandGroupMap.put(brandGroupKey, brandCodes);
					}
					brandCodes.add(DefRest.getString(ele, "CD_BRAND"));
				}

				UsList<CDS> items = new UsList<>();
				for (Map.Entry<CDS, UsList<String>> e : mBrandGroupMap.entrySet())
				{
					// Each entry shows "display (code)"; for example group code "A1" named "Main"
					// shows "Main (A1)".
					items.add(new CDS(e.getKey().getCode(), e.getKey().getDisplay() + " (" + e.getKey().getCode() + ")"));
				}

				CDS selectedBrand = CompanyUtils.getLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_EnterInspection_Barcode_DaeHyun.class.getSimpleName() + "-ENTER_BRAND");
				mDropDownBrand.setAdapterItems(items);
				mDropDownBrand.setCdsByCode(selectedBrand == null ? "" : selectedBrand.getCode());
				// Each brand choice is saved under the same per-user key read in billClear.
				mDropDownBrand.setItemClickListener(cds -> CompanyUtils.setLastSelectedBrand(DefSetting.CD_USER + "-" + Form_Wms_EnterInspection_Barcode_DaeHyun.class.getSimpleName() + "-ENTER_BRAND", cds));

				refreshNewBillSequence();
			}
		});
	}

	/**
	 * Reference to the planned order the bill is built from; set by searchOrder or by loading a
	 * bill in order mode, cleared by billClear, and sent with save, trans and the strict total
	 * check.
	 */
	protected String DT_ORDER;
	protected String NO_ORDER;

	// 주문내역 조회
	protected void preSearchOrder(Row selectedRow)
	{
		// Reads the order type, date, number and supplier from the picked row and asks for
		// confirmation before replacing a non-empty working list.
		String tpWork = selectedRow.cell(DefHeader.TP_WORK).getText();
		String dtOrder = selectedRow.cell(DefHeader.DT_ORDER).getText();
		String noOrder = selectedRow.cell(DefHeader.CD_ORDER).getText();
		String cdSupplier = selectedRow.cell(DefHeader.CD_SUPPLIER).getText();
		String dsSupplier = selectedRow.cell(DefHeader.DS_SUPPLIER).getText();

		if (mProductList.size() > 0)
		{
			toastOrDlgShowWithSound(false, true, R.string.msg_working_data_exist_confirm_search2, () -> searchOrder(tpWork, dtOrder, noOrder, cdSupplier, dsSupplier));
		}
		else
		{
			searchOrder(tpWork, dtOrder, noOrder, cdSupplier, dsSupplier);
		}
	}

	@SuppressLint("CheckResult")
	protected void searchOrder(String tpWork, String dtOrder, String noOrder, String cdSupplier, String dsSupplier)
	{
		// The list is emptied before the lookup, so it stays empty if the order has no lines.
		mProductList.clear();

		RxLocalDbManager.getInstance(root).getWmsEnterBarcodeOrderInfo(cdSupplier, dtOrder, noOrder).subscribe(new LocalDbObserver<JsonArray>(root)
		{
			@Override
			protected void onHandleSuccess(JsonArray arr)
			{
				if (arr.size() == 0)
				{
					toastOrDlgShowWithSound(false, false, "조회된 예정 정보가 없습니다.");
				}
				else
				{
					{
						// Header values change only when the order has lines, so an empty result
						// keeps the previous division and order reference.
						TP_WORK = tpWork;
						DT_ORDER = dtOrder;
						NO_ORDER = noOrder;
						mTfWmsEnter.setText(NO_ORDER);

						mTfSupplier.setCDS(cdSupplier, dsSupplier);
					}

					for (JsonElement ele : arr)
					{
						// Planned lines start with the Product default quantity; TP_ASSORT is kept
						// as seq and QT_ORDER becomes the target.
						Product<Info_DsStyleQty> product = new Product<>(ele);

						String dsBarcode = DefRest.getString(ele, "DS_BARCODE");
						if (!StringUtils.isBlank(dsBarcode))
						{
							product.addCode(dsBarcode);
						}

						product.setDataBindingHelper(mDataBindingHelper);
						product.seq = DefRest.getString(ele, "TP_ASSORT");
						product.INFO = new Info_DsStyleQty();
						product.INFO.DS_STYLE = DefRest.getString(ele, "DS_STYLE");
						product.INFO.QT_TARGET = DefRest.getInt(ele, "QT_ORDER");
						mProductList.add(product);
					}
				}
			}

			@Override
			protected void onHandleFinal()
			{
				super.onHandleFinal();

				// Runs after success or error, so the view and count always match the list.
				mUsRecyclerView.notifyDataSetChanged();

				setCountText();
			}
		});
	}

	@SuppressLint("CheckResult")
	protected void searchEnterBill(CDS otherCDS)
	{
		// The "(NEW)" entry starts a blank bill instead of loading one.
		if (StringUtils.equals(otherCDS.getDisplay(), "(NEW)"))
		{
			onCustomerDepartChanged();
			return;
		}

		billClear();

		// A database error becomes an empty list, which is reported as a missing work number.
		Observable.fromCallable(() -> mWmsDao.getEnterWorkByWorkNumber(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, mDvEnter.getDateText(), otherCDS.getCode())).compose(RxUtil.applyScheduler()).onErrorReturn(e -> new ArrayList<>()).subscribe(new LocalDbObserver<List<WmsEnterWorkBill>>(root)
		{
			@Override
			protected void onHandleSuccess(List<WmsEnterWorkBill> results)
			{
				ScannerHelper.playSound(results.size() == 0 ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
				if (results.size() == 0)
				{
					toastOrDlgShowWithSound(false, true, "작업번호를 찾을 수 없습니다.");
				}
				else
				{
					mDropDownWorkNumber.setCDS(otherCDS);

					boolean isMaster = true;
					for (WmsEnterWorkBill product : results)
					{
						// The first row fills the header fields, locks the selectors and, for a
						// transmitted bill ("Y"), disables save and transmit.
						if (isMaster)
						{
							lockComponent(true);
							if (StringUtils.equals(product.YN_TRANS, "Y"))
							{
								mBtnTrans.setEnabled(false);
								mBtnSave.setEnabled(false);
							}

							mTfSupplier.setCDSColon(new CDS(product.CD_SUPPLIER, product.DS_SUPPLIER));
							mTfBoxNumber.setCDS(product.NO_WAYBILL, product.NO_WAYBILL); // 코드와 디스플레이 모두 박스번호

							TP_WORK = product.TP_WORK;

							if (mDropDownEnterDivision.getVisibility() == View.VISIBLE )
							{
								mDropDownEnterDivision.setCdsByCode(TP_WORK);
							}

							if (mDropDownBrand.getVisibility() == View.VISIBLE)
							{
								mDropDownBrand.setCdsByCode(product.TP_ORDER);
							}

							if (mUseOrder)
							{
								DT_ORDER = product.DT_ORDER;
								NO_ORDER = product.CD_ORDER;

								mTfWmsEnter.setText(NO_ORDER);
							}

							mTfRemark.setText(StringUtils.isBlank(product.DS_REMARK) ? "" : product.DS_REMARK);

							isMaster = false;
						}

						// Each stored row becomes a working line with its barcode, entered
						// quantity, order quantity as target and weight as text in TEMP0.
						Product<Info_DsStyleQty> item = new Product<>(product.CD_STYLE, product.CD_COLOR, product.CD_SIZE, product.DS_DEGREE);
						item.setDataBindingHelper(mDataBindingHelper);
						item.addCode(product.DS_BARCODE);
						item.qty = product.QT_ENTER;
						item.INFO = new Info_DsStyleQty();
						item.INFO.QT_TARGET = product.QT_ORDER;
						item.INFO.DS_STYLE = "";
						item.INFO.TEMP0 = String.valueOf(product.NO_WEIGHT);

						mProductList.add(item);
					}

					mUsRecyclerView.notifyDataSetChanged();
					setCountText();
				}
			}
		});
	}

	/**
	 * 카운트 표시 문자열 포맷
	 *
	 * @param useOrder
	 * @param targetQty
	 * @param readQty
	 * @return 예정/실적 카운트 Text
	 */
	protected String convertSummaryFormat(boolean useOrder, int targetQty, int readQty)
	{
		// Order mode shows planned and read totals on two lines, barcode mode only the read total,
		// each formatted with DefCommon.formatDecimal.
		return useOrder ? String.format("예정: %s\n실적: %s", DefCommon.formatDecimal(targetQty), DefCommon.formatDecimal(readQty)) : String.format("실적: %s", DefCommon.formatDecimal(readQty));
	}

	/**
	 * 예정/실적 합계를 카운트 뷰에 표시
	 *
	 * @see #mCountTextView
	 * @see #convertSummaryFormat(boolean, int, int)
	 */
	protected void setCountText()
	{
		// Sums targets and read quantities over the whole list; every product built in this class
		// has INFO, so the target sum can read it directly.
		mCountTextView.setText(convertSummaryFormat(mUseOrder, mProductList.sum(item -> item.INFO.QT_TARGET), mProductList.sum(item -> item.qty)));
	}

	/**
	 * 수량 수정 검증. 하위 구현체에서 오버라이딩
	 *
	 * @return 공백이면 통과, 아니면 에러 메시지
	 */
	protected String onValidateQtyModify(int targetQty, int inspQty)
	{
		// Default accepts any quantity; a blank string means the change is allowed.
		return "";
	}

	/**
	 * 스캔 상품 검증. 하위 구현체에서 오버라이딩
	 *
	 * @return 공백이면 통과, 아니면 에러 메시지
	 */
	protected String onValidateScanProduct(Product<Info_DsStyleQty> pickingProduct)
	{
		// Default accepts any scanned product.
		return "";
	}

	/**
	 * @see #onValidateScanProduct(Product)
	 */
	protected String onValidateScanProduct(JsonObject result)
	{
		// Called with the lookup result before a new product is built; a non-blank message rejects
		// the scan.
		return "";
	}

	protected void validateSave(boolean isTransCall, Action.P0 postAction)
	{
		// OPT_W0020 sets the plan checks: DS_VALUE1 "N" forbids lines with no plan, DS_VALUE2 "N"
		// forbids under-receipt and DS_VALUE3 "N" forbids over-receipt.
		AppMenuOptions option = DefPref.APP_MENU_OPTIONS.get().find(e -> StringUtils.equals(e.CD_OPTION, "OPT_W0020"));

		String errorMsg;

		if (mTfSupplier.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfSupplier.getText()))
		{
			errorMsg = "생산처를 선택해주세요.";
		}
		else if (mDropDownBrand.getVisibility() == View.VISIBLE && mDropDownBrand.getSelectedCDS() == null)
		{
			errorMsg = "작업브랜드가 선택되지 않았습니다.";
		}
		else if ((mDropDownEnterDivision.getVisibility() == View.VISIBLE && mDropDownEnterDivision.getSelectedCDS() == null) || StringUtils.isBlank(TP_WORK))
		{
			errorMsg = "입고구분이 선택되지 않았습니다.";
		}
		else if (mTfBoxNumber.getVisibility() == View.VISIBLE && StringUtils.isBlank(mTfBoxNumber.getText()))
		{
			errorMsg = "박스번호를 입력해주세요.";
		}
		else if (mDropDownWorkNumber.getSelectedCDS() == null || StringUtils.isBlank(mDropDownWorkNumber.getSelectedCDS().getCode()))
		{
			errorMsg = "작업번호가 정상적으로 불러오지 못했습니다.";
		}
		else if (mTfRemark.getText().length() > 100)
		{
			errorMsg = "전표비고가 100자리를 넘습니다.";
		}
		else if (option == null)
		{
			errorMsg = "옵션이 동기화 되어 있지 않습니다.\n옵션을 동기화해주세요.";
		}
		else if (StringUtils.equals(option.DS_VALUE1, "N") && mProductList.find(item -> item.INFO == null || item.INFO.QT_TARGET == 0) != null)
		{
			errorMsg = "예정 외 상품이 존재합니다.";
		}
		else if (StringUtils.equals(option.DS_VALUE2, "N") && mProductList.find(item -> item.INFO != null && item.INFO.QT_TARGET > item.qty) != null)
		{
			errorMsg = "예정 대비 미입 상품이 존재합니다.";
		}
		else if (StringUtils.equals(option.DS_VALUE3, "N") && mProductList.find(item -> item.INFO != null && item.INFO.QT_TARGET < item.qty) != null)
		{
			errorMsg = "예정 대비 과입 상품이 존재합니다.";
		}
		else
		{
			errorMsg = "";
		}

		if (!StringUtils.isBlank(errorMsg))
		{
			toastOrDlgShowWithSound(true, false, errorMsg);
		}
		else
		{
			try
			{
				// In order mode with MOB_W0004 set to "Y", the read total is checked against the
				// order through the local database before saving. Any exception thrown here,
				// including a missing MOB_W0004 option, is reported and shown as the total-check
				// error.
				if (mUseOrder && StringUtils.equals(DefPref.APP_MENU_OPTIONS.get().find(e -> StringUtils.equals(e.CD_OPTION, "MOB_W0004")).DS_VALUE1, "Y"))
				{
					// 예정과 입고 대비 수량을 엄격하게 체크함
					RxLocalDbManager.getInstance(root)
							.wmsEnterBarcodeValidateTotalOrderQty(mTfSupplier.getCDS().getCode()
									, DT_ORDER
									, NO_ORDER
									, mDvEnter.getDateText()
									, mDropDownWorkNumber.getSelectedCDS().getCode()
									, mProductList.sum(item -> item.qty))
							.subscribe(new LocalDbObserver<JsonObject>(root)
							{
								@Override
								protected void onHandleSuccess(JsonObject resultJson)
								{
									String msg = DefRest.getStringIfNotNull(resultJson, "DS_MSG");

									// A blank DS_MSG means the total check passed.
									if (StringUtils.isBlank(msg))
									{
										save(isTransCall, postAction);
									}
									else
									{
										UsMaterialDlgSimple.build(root).setTitle("예정 검증결과").setMsg(msg).removeNegativeButton().show();
									}
								}
							});
				}
				else
				{
					save(isTransCall, postAction);
				}
			}
			catch (Exception e)
			{
				if (ACRA.isInitialised())
				{
					ACRA.getErrorReporter().handleSilentException(e);
				}
				toastOrDlgShowWithSound(true, false, "총량 검증 중 오류가 발생했습니다.");
			}

		}
	}

	/**
	 * @see #validateSave(boolean, Action.P0)
	 */
	protected void save(boolean isTransCall, Action.P0 postAction)
	{
		// Saves the current bill by running, in order, a delete of any stored bill with the same
		// date and work number, an insert of the master and an insert of one detail per product.
		// Observable.concat keeps this order, so old rows are gone before the new ones go in.
		String enterDateText = mDvEnter.getDateText();
		String workNumber = mDropDownWorkNumber.getSelectedCDS().getCode();
		CDS supplierCDS = mTfSupplier.getCDS();

		WmsEnterMaster master = new WmsEnterMaster(enterDateText, workNumber);
		master.TP_WORK = TP_WORK;
		master.YN_TRANS = "N";
		master.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
		if (supplierCDS != null)
		{
			master.CD_SUPPLIER = supplierCDS.getCode();
			master.DS_SUPPLIER = supplierCDS.getDisplay();
		}
		if (mDropDownBrand.getVisibility() == View.VISIBLE)
		{
			// The brand is stored as TP_ORDER only when the brand selector is visible.
			master.TP_ORDER = mDropDownBrand.getSelectedCDS().getCode();
		}
		master.DS_REMARK = mTfRemark.getText();
		master.NO_WAYBILL = mTfBoxNumber.getText();
		master.DS_LOCATION = mTfLocation.getText();

		if (mUseOrder)
		{
			// 주문여부 체크 값
			master.DT_ORDER = DT_ORDER;
			master.CD_ORDER = NO_ORDER;
		}

		// 기존 전표 삭제 -> 마스터 저장 -> 디테일 저장
		Observable.concat(delete(false, master), Observable.fromCallable(() -> mWmsDao.insertWmsEnterMaster(master)), Observable.fromCallable(() -> {
			List<WmsEnterDetail> list = new ArrayList<>();
			// Line numbers follow list order starting at 1; for example three products get 1, 2
			// and 3.
			int wmsNoLineCnt = 1;

			for (Product<Info_DsStyleQty> item : mProductList)
			{
				WmsEnterDetail detail = new WmsEnterDetail();

				detail.DT_ENTER = enterDateText;
				detail.CD_ENTERBILL = workNumber;
				detail.NO_LINE = wmsNoLineCnt++;
				detail.CD_STYLE = item.style;
				detail.DS_DEGREE = item.degree;
				detail.CD_COLOR = item.color;
				detail.CD_SIZE = item.size;
				// The first code of the product is stored as its barcode, or "" when it has none.
				detail.DS_BARCODE = item.getCodes().size() == 0 ? "" : item.getCodes().get(0);
				detail.QT_ORDER = item.INFO == null ? 0 : item.INFO.QT_TARGET;
				detail.QT_ENTER = item.qty;
				try
				{
					// Only an all-digit TEMP0 is parsed; for example "12" gives 12, while "" or
					// "1.5" give 0.
					detail.NO_WEIGHT = item.INFO != null && StringUtils.isNumeric(item.INFO.TEMP0) ? Integer.parseInt(item.INFO.TEMP0) : 0;
				}
				catch (NumberFormatException e)
				{
					if (ACRA.isInitialised())
					{
						ACRA.getErrorReporter().handleSilentException(e);
					}
					detail.NO_WEIGHT = 0;
				}

				list.add(detail);
			}

			return mWmsDao.insertWmsEnterDetails(list);
		})).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root)
		{
			// finished counts the three steps; successCnt adds Long and List of Long results,
			// while the delete step's Integer count is not added.
			int successCnt = 0;
			int finished = 0;

			@Override
			protected void onHandleSuccess(Object result)
			{
				finished++;
				if (result instanceof List)
				{
					List<Long> list = (List<Long>) result;
					for (Long successNum : list)
					{
						successCnt += successNum;
					}
				}
				else if (result instanceof Long)
				{
					successCnt += (Long) result;
				}
			}

			@Override
			protected void onHandleFinal()
			{
				super.onHandleFinal();

				// Success needs all three steps finished and a positive total; for a transmit call
				// the post action then sends the bill instead of clearing the screen.
				if (successCnt > 0 && finished == 3)
				{
					if (!isTransCall)
					{
						toastOrDlgShowWithSound(false, false, R.string.msg_save_success);

						// 성공적으로 저장하면 전표 내용 초기화
						onCustomerDepartChanged();
					}
					else
					{
						if (postAction != null)
						{
							postAction.apply();
						}
					}
				}
			}

			@Override
			public void onError(Throwable e)
			{
				super.onError(e);

				// On failure the master is deleted again so no half-saved bill is left.
				delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
			}
		});
	}

	/**
	 * Transmitting first validates and saves the bill; only after a successful save does the post
	 * action build the request from the screen and post it, with the result handled by
	 * WmsEnterSendObserver.
	 */
	protected void trans()
	{
		validateSave(true, () -> {
			UsList<BarcodeSend> sends = new UsList<>(target -> {
				BarcodeSend send = new BarcodeSend();

				// Same B1/B2 mapping as elsewhere, written as a negated test; for example company
				// "5000" with TP_WORK "2" gives B1.
				String dsWork = (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000") ? !StringUtils.equalsAny(TP_WORK, "1", "2") : !StringUtils.equals(TP_WORK, "1")) ? "B2" : "B1";
				send.DS_WORK = dsWork;
				send.CD_WAREHOUSE = DefSetting.CD_CUSTOMER; // 창고코드 ==> CD_CUSTOMER 와 같은 값
				send.CD_ACCOUNT = mTfSupplier.getCDS() == null ? "" : mTfSupplier.getCDS().getCode(); // 공급처 선택값
				send.DT_YYMMDD = mDvEnter.getDateText(); // 캘린더에서 선택된 날짜
				send.CD_BILLNO = mDropDownWorkNumber.getSelectedCDS().getCode(); // 작업번호
				send.NO_WAYBILL = mTfBoxNumber.getText();
				send.DS_LOCATION = mTfLocation.getText();
				send.DS_REMARK = mTfRemark.getText();
				send.TP_ENTER = TP_WORK;
				// The brand code is sent as TP_WORK and the division code as TP_ENTER.
				send.TP_WORK = mDropDownBrand.getSelectedCDS() == null ? "" : mDropDownBrand.getSelectedCDS().getCode();

				if (mUseOrder)
				{
					send.REF_DT_YYMMDD = DT_ORDER; // 주문일자
					send.REF_CD_BILLNO = NO_ORDER; // 관리번호(주문번호)
					send.REF_SEQ = "";
				}

				for (Product<Info_DsStyleQty> item : mProductList)
				{
					Sdcs<Info_DsStyleQty> sdcs = new Sdcs<>(item.style, item.degree, item.color, item.size);
					sdcs.INFO = new Info_DsStyleQty();
					sdcs.INFO.QT_TARGET = item.INFO.QT_TARGET;
					sdcs.INFO.QTY = item.qty;
					// The first barcode travels in DS_STYLE, as in onPreSendExecLocalDatabase.
					sdcs.INFO.DS_STYLE = item.getCodes().size() > 0 ? item.getCodes().get(0) : "";
					try
					{
						// A non-numeric weight is sent as "0".
						sdcs.INFO.TEMP0 = item.INFO != null && StringUtils.isNumeric(item.INFO.TEMP0) ? item.INFO.TEMP0 : "0";
					}
					catch (NumberFormatException e)
					{
						if (ACRA.isInitialised())
						{
							ACRA.getErrorReporter().handleSilentException(e);
						}
						sdcs.INFO.TEMP0 = "0";
					}

					send.DETAILS.add(sdcs);
				}

				target.add(send);
			});

			mRxDataManager.preProcess(onSendButtonClicked(root, sends, false)).subscribe(new WmsEnterSendObserver(this, root));
		});
	}

	/**
	 * Returns a delete that runs each time it is subscribed. With asyncCall it is also run once
	 * here on the scheduler, which shows a deleted message when rows went and always resets the
	 * form; save concatenates the returned one into its own chain.
	 */
	protected final Observable<Integer> delete(boolean asyncCall, WmsEnterMaster master)
	{
		Observable<Integer> observable = Observable.fromCallable(() -> mWmsDao.deleteWmsEnterMaster(master));
		if (asyncCall)
		{
			observable.compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Integer>(root)
			{
				@Override
				protected void onHandleSuccess(Integer result)
				{
					if (result > 0)
					{
						toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
					}

					// 전표 내용 초기화
					onCustomerDepartChanged();
				}
			});
		}

		return observable;
	}

	@Override
	public void onScannerBarcode(String barcode)
	{
		// With the brand selector visible a brand must be picked before any scan counts.
		boolean useBrand = mDropDownBrand.getVisibility() == View.VISIBLE;
		if (useBrand)
		{
			// 작업브랜드 선택 여부 검사
			if (mDropDownBrand.getSelectedCDS() == null)
			{
				toastOrDlgShowWithSound(true, false, "작업브랜드를 선택해주세요.");
				return;
			}
		}

		Observable.<Product<Info_DsStyleQty>>fromCallable(() -> {
			// An existing line with the same code is reused; otherwise the barcode is looked up
			// through DefStaticQueryService and checked.
			Product<Info_DsStyleQty> product = mProductList.find(Product.Field.CODE, barcode);
			if (product == null)
			{
				JsonObject result = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();

				String queryFindMsg = onValidateScanProduct(result);

				if (!StringUtils.isBlank(queryFindMsg))
				{
					toastOrDlgShowWithSound(false, false, queryFindMsg);
					// A product with null style, color and size marks a rejected scan; the
					// subscriber treats a blank style as failure.
					return new Product<>(null, null, null);
				}

				if (useBrand)
				{
					String brand = DefRest.getString(result, "CD_BRAND");

					CDS selectedGroupKey = null;
					for (Map.Entry<CDS, UsList<String>> e : mBrandGroupMap.entrySet())
					{
						if (StringUtils.equals(e.getKey().getCode(), mDropDownBrand.getSelectedCDS().getCode()))
						{
							selectedGroupKey = e.getKey();
							break;
						}
					}

					// The chosen group is found by code; an unknown group gives a null list, so
					// the scan is rejected.
					UsList<String> items = mBrandGroupMap.get(selectedGroupKey);
					if (items == null || !items.contains(brand))
					{
						toastOrDlgShowWithSound(false, false, "선택된 작업브랜드와 다른 브랜드 상품을 스캔했습니다.");

						return new Product<>(null, null, null);
					}
				}
				else
				{
					if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000"))
					{
						// Without brand checks, company codes "5000" and "1000" reject any barcode
						// not already in the list.
						toastOrDlgShowWithSound(false, false, "예정에 없는 상품을 스캔했습니다.");
						return new Product<>(null, null, null);
					}
				}

				product = new Product<>(result);
				product.INFO = new Info_DsStyleQty();
				product.INFO.DS_STYLE = DefRest.getString(result, "DS_STYLE");
			}
			else if (DefSetting.CD_COMPANY.equals("5000") && product.qty >= product.INFO.QT_TARGET)
			{
				// For company "5000", a line already at its target takes no more scans; for
				// example target 5 and read 5 rejects the sixth scan.
				toastOrDlgShowWithSound(false, false, "예정수량보다 작업수량이 많을 수 없습니다.");
				return new Product<>(null, null, null);
			}

			return product;
		}).compose(RxUtil.applyScheduler()).onErrorReturn(e -> {
			if (ACRA.isInitialised() && !(e instanceof ProductConvertException))
			{
				ACRA.getErrorReporter().handleSilentException(e);
			}

			toastOrDlgShowWithSound(false, false, e.getMessage());
			return new Product<>(null, null, null);
		}).subscribe(new LocalDbObserver<Product<Info_DsStyleQty>>(root)
		{
			@Override
			protected void onHandleSuccess(Product<Info_DsStyleQty> newProduct)
			{
				// A blank style means the scan was rejected.
				boolean found = StringUtils.isBlank(newProduct.style) ? false : true;

				ScannerHelper.playSound(found ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

				if (found)
				{
					lockComponent(true);
					newProduct.qty++;

					// A product found by code already has codes, so an empty code list marks one
					// just built from the lookup result, which is tagged with the barcode and
					// inserted at the top.
					if (newProduct.getCodes().size() == 0)
					{
						newProduct.addCode(barcode);
						newProduct.setDataBindingHelper(mDataBindingHelper);
						mProductList.add(0, newProduct);

						mUsRecyclerView.notifyItemInserted(0);
					}
					else
					{
						// A line scanned again moves to the top and is redrawn with its new
						// quantity.
						mUsRecyclerView.notifyItemMoved(newProduct, 0);
						mUsRecyclerView.notifyItemChanged(newProduct);
					}

					setCountText();
				}
			}
		});
	}

	/**
	 * Once lines exist, the brand and division selectors and the order-search icon are locked so
	 * the bill header cannot change under them; billClear unlocks them.
	 */
	protected void lockComponent(boolean sw)
	{
		mDropDownBrand.setSelectEnable(!sw);
		mDropDownEnterDivision.setSelectEnable(!sw);
		mTfWmsEnter.setRightIconVisible(!sw);
	}

	@Override
	public String getBusinessName()
	{
		// Business name used to label this form's work in the online work check.
		return "WMS_ENTER";
	}

	@Override
	public int getWorkNameRes()
	{
		return R.string.scanner_option_title_wms_enter_inspection_barcode;
	}
}
