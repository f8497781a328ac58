/*
 * Adds a work-type column, brand and work-number filters, and a bill count to the inherited
 * barcode enter-inspection transmit popup, and fills its list. getTransStatus registers a
 * FormListener whose onAdditionalDlgListView builds a total-bill field, a brand dropdown and a
 * work-number search field. A search clears the list and loads untransmitted bills ("N") from the
 * local Room database or transmitted bills ("Y") from the server, then onDlgComponentChangeNotify
 * refreshes the count. getLocalRequestRedraw and onSuccessOnlineRedraw fill rows with the columns
 * declared in onTransPopupListAdapterInitialize.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import java.util.List;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

//	TP_WORK 1 (회사 5000은 2도) 및 TP_BILL B1은 입고, 그 외는 반품으로 표시
@LayoutById( R.layout.form_wms_enterinspection_barcode_daehyun )
public class Form_Wms_EnterInspection_Barcode_DaeHyun
	extends Form_Wms_EnterInspection_Barcode
{
	/**
	 * Registers the popup listener first and then returns the local transmit status for the date
	 * range, so each status request also installs the dialog extensions.
	 */
	@Override public TransStatus getTransStatus(Context context, WorkDatabase db, String dateFrom, String dateTo)
	{
		// The listener keeps its views in fields, and they are assigned only in
		// onAdditionalDlgListView. onTransTypeChanged and onDlgComponentChangeNotify dereference
		// them, so they need that method to have run first.
		ProjectManager.addDefaultFormListener(new FormListener()
		{
			private UsTextField tfTotalBill, tfBoxNum;
			private UsDropDownField dropDownBrand;
			// Holds each horizontal row as it is built; it is reassigned for the second row, so
			// after setup it refers to the row with the work-number field.
			private LinearLayout linearLayout;

			@Override public void onTransTypeChanged(Context context, Boolean isTrans, UsButton btnRetrieve, UsButton btnBarcodeScan)
			{
				// Switching between transmitted and untransmitted resets the count, the
				// work-number text and the brand selection, so filters from one mode do not carry
				// over.
				tfTotalBill.setText("0");
				tfBoxNum.setText("");
				dropDownBrand.setCdsByCode("");


				// The scan button is hidden only when option MOB_W0015 exists, its DS_VALUE1 is
				// "N", and isTrans is true; a missing option or any other value leaves it visible.
				AppMenuOptions barcodeScan = DefPref.APP_MENU_OPTIONS.get().find(uo -> StringUtils.equals(uo.CD_OPTION, "MOB_W0015"));

				if ( barcodeScan != null && StringUtils.equals(barcodeScan.DS_VALUE1, "N") && isTrans)
				{
					btnBarcodeScan.setVisibility(View.GONE);
				}
				else
				{
					btnBarcodeScan.setVisibility(View.VISIBLE);
				}
			}

			// Builds two rows above the dialog list: the total count with the brand dropdown, then
			// the work-number search field. Its search handler drives all reloading of the list.
			@Override public void onAdditionalDlgListView(Context context, UsListView listView, UsDlgListView dlgListView, UsDatePicker datePicker, Form_Def_Cmn_Trans.TransPopupListener transPopupListener)
			{
				// Converts 50dp to pixels for the row height; at a density of 2.0 this gives 100
				// px, and the int cast truncates any fraction.
				int compHeight = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics() );

				tfTotalBill = new UsTextField(context);
				tfTotalBill.setTitle( context.getString(R.string.common_total_bill) );
				tfTotalBill.setReadOnly(true);
				tfTotalBill.setGravity(Gravity.CENTER);
				// Width 0 with weight 1 makes views in the same row share its width evenly, so the
				// count field and the brand dropdown each take half.
				tfTotalBill.setLayoutParams( new LinearLayout.LayoutParams(0, compHeight, 1) );


				dropDownBrand = new UsDropDownField(context);
				dropDownBrand.setHint("브랜드");

				// Brand choices come from the brand code groups query, and each label shows the
				// name followed by the code in parentheses, for example code B with name N shows
				// as "N (B)".
				UsList<CDS>	brands = new UsList<>();

				for ( JsonElement e : DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.getBrandCodeGroups().execute(context) )
				{
					String code = DefRest.getString(e, "CD_BRAND_GRP");
					String name = DefRest.getString(e, "DS_CODE");

					// The query can return a code more than once; only the first row for a code is
					// added, and later names for that code are dropped.
					if ( brands.containsNot( b-> StringUtils.equals(b.getCode(), code) ) )
						brands.add( new CDS( code, name + " (" + code + ")" ) );
				}

				dropDownBrand.setAdapterItems(brands);

				// Picking a brand stores the selection and then calls tfBoxNum.performButtonClick,
				// so the choice is followed by the field's button action without a separate tap.
				dropDownBrand.setItemClickListener( cds -> {
					dropDownBrand.setCDS(cds);
					tfBoxNum.performButtonClick();
				} );

				// 12sp is converted to a pixel count from the display metrics before it is passed
				// to the dropdown.
				dropDownBrand.setTextSize( (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics() ) );
				dropDownBrand.setLayoutParams( new LinearLayout.LayoutParams( 0, compHeight, 1 ) );
				dropDownBrand.setCdsByCode("");


				linearLayout = dlgListView.addView(LinearLayout.class);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(tfTotalBill);
				linearLayout.addView(dropDownBrand);








				tfBoxNum = new UsTextField(context);
				tfBoxNum.setTitle( context.getString(R.string.common_work_number) );
				tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
				tfBoxNum.setAllCaps(true);
				tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
				tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
				tfBoxNum.setEditEnable(true);
				tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams( 0, compHeight, 1));

				linearLayout = dlgListView.addView(LinearLayout.class);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(tfBoxNum);
				// Search handler. It empties the list, then reloads it from the source that
				// matches the popup's transmit mode.
				tfBoxNum.setOnRightIconClickListener( (v) -> {
					listView.clear();

					// Untransmitted mode reads the local database. Blank work-number or brand
					// filters are sent as "%", while the server branch below sends "" for the same
					// case.
					if ( !transPopupListener.YN_TRANS )
					{
						// The Room query runs inside fromCallable, so it executes only when
						// subscribed and on the schedulers set by RxUtil.applyScheduler.
						Observable.fromCallable( () -> {
							return db.wmsDao().getEnterTransListDaeHyun(
									DefSetting.CD_COMPANY,
									DefSetting.CD_DEPART,
									DefSetting.CD_CUSTOMER,
									DefSetting.CD_USER,
									DefSetting.EQUIP_NUM,
									StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(),
									(dropDownBrand.getSelectedCDS() == null || StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode())) ? "%" : dropDownBrand.getSelectedCDS().getCode(),
									datePicker.getFromDateText(),
									datePicker.getToDateText(),
									"N");
						})
						.compose(RxUtil.applyScheduler())
						.subscribe( new LocalDbObserver<List<WmsEnterWorkBill>>(context) {

							@Override
							protected void onHandleSuccess( List<WmsEnterWorkBill> bills) {
								for (WmsEnterWorkBill b : bills) {
									Row r = listView.newRow();

									r.cell(DefHeader.YN_TRANS).setText("N");
									// The work label depends on the company. Company "5000" treats
									// TP_WORK "1" or "2" as 입고, while other companies treat only
									// "1" as 입고; for example, TP_WORK "2" shows 입고 at 5000 and 반품
									// elsewhere.
									r.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefSetting.CD_COMPANY, "5000") ?
											StringUtils.equalsAny(b.TP_WORK, "1", "2") ? "입고" : "반품" :
											StringUtils.equalsAny(b.TP_WORK, "1") ? "입고" : "반품");
									r.cell(DefHeader.DT_BILL).setText(b.DT_ENTER);
									r.cell(DefHeader.CD_BILL).setText(b.CD_ENTERBILL);
									r.cell(DefHeader.CD_SUPPLIER).setText(b.CD_SUPPLIER);
									r.cell(DefHeader.DS_SUPPLIER).setText(b.DS_SUPPLIER);
									r.cell(DefHeader.CD_WAREHOUSE).setText(b.CD_WAREHOUSE);
									r.cell(DefHeader.QT).setIntText(b.QT_ENTER);
									r.cell(DefHeader.DT_TRANS).setText(b.DT_TRANS);
									r.cell(DefHeader.DS_TRANS).setText(b.DS_TRANS);
									r.cell(DefHeader.CD_TARGET).setText(b.NO_WAYBILL);
									r.cell(DefHeader.TEMP0).setText(b.CD_SENDBILL);
									r.cell(DefHeader.TEMP2).setText(b.TP_WORK);
									r.cell(DefHeader.DS_REMARK).setText(b.DS_LOCATION);
									r.cell(DefHeader.DT_TARGET).setText(b.DT_ORDER);
									r.cell(DefHeader.CD_ORDER).setText(b.CD_ORDER);
									r.cell(DefHeader.DS_TARGET).setText(b.TP_ORDER);
									// The visible brand column is keyed by TP_WORK but is filled
									// with the bill's TP_ORDER. The raw TP_WORK code is kept in
									// the hidden TEMP2 column.
									r.cell(DefHeader.TP_WORK).setText(b.TP_ORDER);
								}

								// After the rows are added, the adapter is refreshed and the count
								// field is updated from the new row total.
								listView.notifyDataSetChanged();
								onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
							}
						} );
					}
					else
					{
						// Transmitted mode asks the server for barcode transmit bills in the date
						// range, filtered by brand and work number.
						RxDataManager manager = RxDataManager.getInstance();

						manager.preProcess(
								manager.wms_enter_getBarcodeTransList(
										datePicker.getFromDateText(),
										datePicker.getToDateText(),
										(dropDownBrand.getSelectedCDS() == null || StringUtils.isBlank(dropDownBrand.getSelectedCDS().getCode())) ? "" : dropDownBrand.getSelectedCDS().getCode(),
										StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText() ))
								.subscribe( new NetworkObserver<UsList<Bill>>(context) {
									@Override
									protected void onHandleSuccess( UsList<Bill> bills) {
										for ( Bill b : bills )
										{
											Row r = listView.newRow();

											r.cell(DefHeader.YN_TRANS).setText("Y");
											// Server bills show 입고 only when TP_BILL is exactly
											// "B1"; any other value, including null, shows 반품.
											r.cell(DefHeader.DS_WORK).setText(StringUtils.equals(b.TP_BILL, "B1") ? "입고" : "반품");
											r.cell(DefHeader.DT_BILL).setText(b.DT_BILL);
											r.cell(DefHeader.CD_BILL).setText(b.CD_BILL);
											r.cell(DefHeader.CD_SUPPLIER).setText(b.CD_CUSTOMER);
											r.cell(DefHeader.DS_SUPPLIER).setText(b.DS_CUSTOMER);
											r.cell(DefHeader.CD_WAREHOUSE).setText(b.TEMP0);
											r.cell(DefHeader.QT).setIntText(b.TOTAL_QTY);
											r.cell(DefHeader.DT_TRANS).setText(b.DT_TRANS);
											r.cell(DefHeader.DS_TRANS).setText(b.DS_BILL);
											r.cell(DefHeader.CD_TARGET).setText(b.TEMP1);
											r.cell(DefHeader.TEMP0).setText(b.TEMP3);
											r.cell(DefHeader.TEMP2).setText(b.TP_BILL);
											r.cell(DefHeader.DS_REMARK).setText(b.TEMP2);
											r.cell(DefHeader.DT_TARGET).setText(b.DT_TARGET);
											r.cell(DefHeader.CD_ORDER).setText(b.CD_TARGET);
											r.cell(DefHeader.DS_TARGET).setText(b.DS_TARGET);
											// Online rows put DS_TARGET in both the hidden
											// DS_TARGET column and the visible brand column.
											r.cell(DefHeader.TP_WORK).setText(b.DS_TARGET);
										}

										listView.notifyDataSetChanged();
										onDlgComponentChangeNotify(context, listView, transPopupListener.YN_TRANS);
									}
								} );
					}

					// This runs as soon as the query has been started, not when results arrive.
					// The dropdown only loses focus, while the text field also hides the soft
					// keyboard.
					if ( dropDownBrand.isFocused() )
						dropDownBrand.clearFocus();
					else if ( tfBoxNum.isFocused() )
						tfBoxNum.hideSoftInputAndClearFocus();
				});
			}

			@Override public void onDlgListViewScanBarcode(Context context, UsListView listView, String barcode) { }

			@Override public void onDlgComponentChangeNotify(Context context, UsListView listView, boolean onlineMode)
			{
				// The total is the number of rows now in the list, formatted by
				// DefCommon.formatDecimal. With no bills it shows the formatted zero.
				tfTotalBill.setText( DefCommon.formatDecimal( listView.getCount() ) );

				if ( tfTotalBill.isFocused() )
				{
					tfTotalBill.hideSoftInputAndClearFocus();
				}
				else if ( dropDownBrand.isFocused() )
				{
					dropDownBrand.clearFocus();
				}
				else if ( tfBoxNum.isFocused() )
				{
					tfBoxNum.hideSoftInputAndClearFocus();
				}
			}
		} );

		// The status query passes EQUIP_NUM before CD_USER, unlike the list queries in this file,
		// so each call follows its own DAO method's parameter order.
		return db.wmsDao().getEnterTransStatus(
				DefSetting.CD_COMPANY,
				DefSetting.CD_DEPART,
				DefSetting.CD_CUSTOMER,
				DefSetting.EQUIP_NUM,
				DefSetting.CD_USER,
				dateFrom,
				dateTo);
	}

	/**
	 * Declares the popup columns in display order. Hidden columns still hold values that rows
	 * write, such as bill codes, supplier, waybill and raw work type.
	 */
	@Override public void onTransPopupListAdapterInitialize( Context context, UsListAdapter adapter, Boolean onlineMode)
	{
		adapter.addHeader( DefHeader.Check )
				.addHeader( DefHeader.YN_TRANS )
				.addHeader( DefHeader.DS_WORK, Properties.build().setTitleRes( R.string.common_tp_job_division ).setGravity(Gravity.CENTER) )
				.addHeader( DefHeader.DT_BILL )
				.addHeader( DefHeader.TP_WORK, Properties.build().setTitleRes(R.string.common_brand).setWidth(80).setGravity( Gravity.CENTER ) )
				.addHeader( DefHeader.CD_BILL, Properties.build().setWidth(220).setVisible(false) )
				.addHeader( DefHeader.CD_SUPPLIER, Properties.build().setVisible(false) )
				.addHeader( DefHeader.DS_SUPPLIER, Properties.build().setVisible(false) )
				.addHeader( DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70).setVisible(false) )
				.addHeader( DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(65) )
				.addHeader( DefHeader.DT_TRANS )
				.addHeader( DefHeader.DS_TRANS )
				.addHeader( DefHeader.CD_TARGET, Properties.build().setVisible(false) )
				.addHeader( DefHeader.TEMP0, Properties.build().setVisible(false) )
				.addHeader( DefHeader.TEMP1, Properties.build().setVisible(false) )
				.addHeader( DefHeader.TEMP2, Properties.build().setVisible(false) )
				.addHeader( DefHeader.DS_REMARK, Properties.build().setVisible(false) )
				.addHeader( DefHeader.DT_TARGET, Properties.build().setVisible(false) )
				.addHeader( DefHeader.CD_ORDER, Properties.build().setVisible(false) )
				.addHeader( DefHeader.DS_TARGET, Properties.build().setVisible(false) )
				.isHaveFooter(true);
	}

	/**
	 * Fills the list with every untransmitted local bill in the date range, using "%" for both the
	 * work-number and brand filters. Rows are appended and the list is not cleared here.
	 */
	@Override public boolean getLocalRequestRedraw( Context context, WorkDatabase db, UsListView listView, String dateFrom, String dateTo)
	{
		List<WmsEnterWorkBill> bills = db.wmsDao().getEnterTransList(
				DefSetting.CD_COMPANY,
				DefSetting.CD_DEPART,
				DefSetting.CD_CUSTOMER,
				DefSetting.CD_USER,
				DefSetting.EQUIP_NUM,
				"%",
				"%",
				dateFrom,
				dateTo,
				"N");

		// When nothing matches, no rows are added and false is returned; true is returned once at
		// least one row has been appended.
		if ( bills.size() == 0 ) return false;

		for (WmsEnterWorkBill b : bills)
		{
			Row r = listView.newRow();

			r.cell(DefHeader.YN_TRANS).setText("N");
			// Uses the same company-dependent 입고 and 반품 rule as the search handler.
			r.cell(DefHeader.DS_WORK).setText(StringUtils.equals(DefSetting.CD_COMPANY, "5000") ?
					StringUtils.equalsAny(b.TP_WORK, "1", "2") ? "입고" : "반품" :
					StringUtils.equalsAny(b.TP_WORK, "1") ? "입고" : "반품");
			r.cell(DefHeader.DT_BILL).setText(b.DT_ENTER);
			r.cell(DefHeader.CD_BILL).setText(b.CD_ENTERBILL);
			r.cell(DefHeader.CD_SUPPLIER).setText(b.CD_SUPPLIER);
			r.cell(DefHeader.DS_SUPPLIER).setText(b.DS_SUPPLIER);
			r.cell(DefHeader.CD_WAREHOUSE).setText(b.CD_WAREHOUSE);
			r.cell(DefHeader.QT).setIntText(b.QT_ENTER);
			r.cell(DefHeader.DT_TRANS).setText(b.DT_TRANS);
			r.cell(DefHeader.DS_TRANS).setText(b.DS_TRANS);
			r.cell(DefHeader.CD_TARGET).setText(b.NO_WAYBILL);
			r.cell(DefHeader.TEMP0).setText(b.CD_SENDBILL);
			// Unlike the search handler, this redraw also stores TP_ORDER in TEMP1 and takes
			// DS_REMARK from the bill's remark field, not its location.
			r.cell(DefHeader.TEMP1).setText(b.TP_ORDER);
			r.cell(DefHeader.TEMP2).setText(b.TP_WORK);
			r.cell(DefHeader.DS_REMARK).setText(b.DS_REMARK);
			r.cell(DefHeader.DT_TARGET).setText(b.DT_ORDER);
			r.cell(DefHeader.CD_ORDER).setText(b.CD_ORDER);
			// Local rows leave the target name empty, because the local bill record supplies none
			// here.
			r.cell(DefHeader.DS_TARGET).setText("");
			r.cell(DefHeader.TP_WORK).setText(b.TP_ORDER);
		}

		return true;
	}

	/**
	 * Appends server bills as transmitted rows; any result that is not a UsList leaves the list
	 * unchanged.
	 */
	@Override public void onSuccessOnlineRedraw( Context context, UsListView listView, Object result)
	{
		if ( result instanceof UsList )
		{
			// Only the container type is checked before this cast, so the elements are assumed to
			// be Bill objects.
			UsList<Bill> bills = (UsList<Bill>) result;

			for ( Bill b : bills )
			{
				Row r = listView.newRow();

				r.cell(DefHeader.YN_TRANS).setText("Y");
				r.cell(DefHeader.DS_WORK).setText(StringUtils.equals(b.TP_BILL, "B1") ? "입고" : "반품");
				r.cell(DefHeader.DT_BILL).setText(b.DT_BILL);
				r.cell(DefHeader.CD_BILL).setText(b.CD_BILL);
				r.cell(DefHeader.CD_SUPPLIER).setText(b.CD_CUSTOMER);
				r.cell(DefHeader.DS_SUPPLIER).setText(b.DS_CUSTOMER);
				r.cell(DefHeader.CD_WAREHOUSE).setText(b.TEMP0);
				r.cell(DefHeader.QT).setIntText(b.TOTAL_QTY);
				r.cell(DefHeader.DT_TRANS).setText(b.DT_TRANS);
				r.cell(DefHeader.DS_TRANS).setText(b.DS_BILL);
				r.cell(DefHeader.CD_TARGET).setText(b.TEMP1);
				r.cell(DefHeader.TEMP0).setText(b.TEMP3);
				// Fills TEMP1 from TEMP4, a column the online search handler leaves unset.
				r.cell(DefHeader.TEMP1).setText(b.TEMP4);
				r.cell(DefHeader.TEMP2).setText(b.TP_BILL);
				r.cell(DefHeader.DS_REMARK).setText(b.TEMP2);
				r.cell(DefHeader.DT_TARGET).setText(b.DT_TARGET);
				r.cell(DefHeader.CD_ORDER).setText(b.CD_TARGET);
				r.cell(DefHeader.DS_TARGET).setText(b.DS_TARGET);
				r.cell(DefHeader.TP_WORK).setText(b.DS_TARGET);
			}
		}
	}
}
