/*
 * Looks up the recorded history of one tag. Every RFID or barcode read clears the screen and asks
 * the server for that code's history. The success handler fills the product, serial and remark
 * fields and adds one list row per history entry. The list is refreshed once, when the request
 * completes. The scanner is set to single reads with the only-new-tag setting off.
 */
package com.ixmenex.bobsangRFID.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstPageFragment;
import com.ixmenex.common.app.Page;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.RfidUidHistory;
import com.ixmenex.common.model.Common.RfidUidHistoryRow;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

@Page(titleRes = R.string.common_insp_single)
public class Form_Cmn_ProductInsp_BySingle extends AbstPageFragment<Form_Cmn_ProductInsp> {
	protected UsEditText mEtRfidSerial, mEtProduct, mEtMessage;
	protected UsListView mListView;

	@Override
	protected void clear() {
		mEtRfidSerial.setText("");
		mEtProduct.setText("");
		mEtMessage.setText("");
		mListView.clear();
	}

	@Override
	public boolean onInitializeScanner(boolean connected) {
		ScannerHelper.SetContinousReading(false);
		ScannerHelper.SetOnlyNewTag(false);
		return true;
	}

	@Override
	public AbstScanner.Filter usingFilter() {
		return ProjectManager.onScannerSettingListener().getDefaultFilter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.form_cmn_product_insp_by_single, null, false);

		mEtRfidSerial = v.findViewById(R.id.et_serial);
		mEtProduct = v.findViewById(R.id.et_product);
		mEtMessage = v.findViewById(R.id.et_message);

		mListView = v.findViewById(R.id.us_listView);
		// The header keys chosen here are the cell keys the success handler fills; the
		// registration date goes into the TEMP9 column.
		mListView.setAdapter(adapter -> {
			adapter.addHeader(DefHeader.TEMP0)
					.addHeader(DefHeader.TEMP0, R.string.form_def_cmn_rfiduid_history_inquiry_ds_history, 70)
					.addHeader(DefHeader.DT_BILL, R.string.form_def_cmn_rfiduid_history_inquiry_dt_bill)
					.addHeader(DefHeader.CD_BILL, R.string.form_def_cmn_rfiduid_history_inquiry_cd_bill, 140)
					.addHeader(DefHeader.DS_CUSTOMER, R.string.form_def_cmn_rfiduid_history_inquiry_ds_customer)
					.addHeader(DefHeader.TEMP9, R.string.form_def_cmn_rfiduid_history_inquiry_dm_regist, 160);
		});

		return v;
	}

	@Override
	public void onInitRootFragment() {
		mRootFrag.setBottomButton(R.string.btn_clear, (View v) -> {
			clear();
		});

		mRootFrag.setBottomButton(R.string.btn_close, (View v) -> {
			// Closing needs no confirmation because this page keeps nothing between reads.
			root.replaceInitFragment();
		});
	}

	@Override
	public void onReadBarcode(String code) {
		searchRfiduidHistory(code);
	}

	@Override
	public boolean onReadRfid(String code) {
		// RFID reads go through the same lookup as barcodes.
		searchRfiduidHistory(code);

		return false;
	}

	protected void searchRfiduidHistory(String code) {
		// Clearing first means a failed request leaves empty fields instead of the previous tag's
		// data.
		clear();

		RxDataManager.getInstance().getSingleUidHistory(code)
				.compose(mRootFrag.<RfidUidHistory>bindToLifecycle())
				.subscribe(new NetworkObserver<RfidUidHistory>(root) {
					@Override
					protected void onHandleSuccess(RfidUidHistory result) {
						ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

						mEtProduct.setText(result.CD_PROD);
						mEtRfidSerial.setText(result.DS_SERIAL);
						mEtMessage.setText(result.DS_REMARK);
						// A null row list shows the not-found toast; an empty but non-null list
						// shows no rows and no toast.
						if (result.rfidUidHistoryRows != null) {

							for (RfidUidHistoryRow historyRow : result.rfidUidHistoryRows) {
								// Rows are only created here; the list is redrawn once in
								// onComplete.
								Row row = mListView.newRow();
								row.cell(DefHeader.TEMP0)
										.setText(historyRow.DS_HISTORY);

								row.cell(DefHeader.DT_BILL)
										.setText(historyRow.DT_BILL);


								row.cell(DefHeader.CD_BILL)
										.setText(historyRow.CD_BILL);

								row.cell(DefHeader.DS_CUSTOMER)
										.setText(historyRow.DS_CUSTOMER);

								row.cell(DefHeader.TEMP9)
										.setText(historyRow.DM_REGISTER);
							}
						} else {
							UsToast.show(root, R.string.msg_empty_found);
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();

						// One redraw after all rows have been added, once the stream completes.
						mListView.notifyDataSetChanged();
					}
				});
	}
}
