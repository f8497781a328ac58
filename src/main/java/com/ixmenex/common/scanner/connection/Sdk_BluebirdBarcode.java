package com.ixmenex.common.scanner.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerCustomPref;

import java.util.List;

public class Sdk_BluebirdBarcode extends AbstScanner {

	/**
	 * BlueBird에서 제공하는 Broadcast 시 사용될 Constants
	 */
	public static class Constants {
		/** Constants - API Error code - error **/
		public static final int ERROR_FAILED = -1;
		/** Constants - API Error code - error **/
		public static final int ERROR_NOT_SUPPORTED = -2;
		/** Constants - API Error code - error **/
		public static final int ERROR_NO_RESPONSE = -4;
		/** Constants - API Error code - error **/
		public static final int ERROR_BATTERY_LOW = -5;
		/** Constants - API Error code - error **/
		public static final int ERROR_BARCODE_DECODING_TIMEOUT = -6;

		/** Constants - Barcode status **/
		public static final int BARCODE_CLOSE = 0;
		/** Constants - Barcode status **/
		public static final int BARCODE_OPEN = 1;
		/** Constants - Barcode status **/
		public static final int BARCODE_TRIGGER_ON = 2;

		/** Constants - Barcode Scan related Intent **/
		public static final String ACTION_BARCODE_CALLBACK_DECODING_DATA = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA";
		/** Constants - Barcode Scan related Intent **/
		public static final String ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS";
		/** Constants - Barcode Scan related Intent **/
		public static final String ACTION_BARCODE_CALLBACK_REQUEST_FAILED = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED";
		/** Constants - Barcode Scan related Intent **/
		public static final String ACTION_BARCODE_CALLBACK_PARAMETER = "kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_PARAMETER";
		/** Constants - Barcode Scan related Intent **/
		public static final String ACTION_BARCODE_CALLBACK_GET_STATUS = "kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS";
		
		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_OPEN = "kr.co.bluebird.android.bbapi.action.BARCODE_OPEN";
		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_CLOSE = "kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE";
		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_SET_PARAMETER = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER";
		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_GET_PARAMETER = "kr.co.bluebird.android.bbapi.action.BARCODE_GET_PARAMETER";
		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_SET_TRIGGER = "kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER";

		@SuppressWarnings("unused")
		public static final String ACTION_BARCODE_GET_STATUS = "kr.co.bluebird.android.action.BARCODE_GET_STATUS";

		/** Constants = Intent parameter for Barcode scan **/
		public static final String EXTRA_HANDLE = "EXTRA_HANDLE";
		/** Constants = Intent parameter for Barcode scan **/
		public static final String EXTRA_INT_DATA2 = "EXTRA_INT_DATA2";
		/** Constants = Intent parameter for Barcode scan **/
		public static final String EXTRA_STR_DATA1 = "EXTRA_STR_DATA1";
		/** Constants = Intent parameter for Barcode scan **/
		public static final String EXTRA_INT_DATA3 = "EXTRA_INT_DATA3";
		/** Constants = Intent parameter for Barcode scan **/
		public static final String EXTRA_BARCODE_DECODING_DATA = "EXTRA_BARCODE_DECODING_DATA";
	}

	/** sequence of the open request **/
	private static final int SEQ_BARCODE_OPEN = 100;
	/** which got the result of close **/
	private static final int SEQ_BARCODE_CLOSE = 200;
	/** which got the result of set parameter value **/
	private static final int SEQ_BARCODE_SET_PARAMETER = 600;

	/** Scanner Control Status **/
	private static final String STATUS_OPEN = "STATUS_OPEN";
	/** Scanner Control Status **/
	private static final String STATUS_CLOSE = "STATUS_CLOSE";
	/** Scanner Control Status **/
	private static final String STATUS_TRIGGER_ON = "STATUS_TRIGGER_ON";

	/** Barcode's handle Value. Need when barcode close */
	private int mBarcodeHandle;

	/** Scanner's status */
	private String mCurrentStatus = STATUS_CLOSE;

	/** Broadcast receiver to process scanning result from bluebird scanner. */
	private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Barcode operation sequence
			int seq = intent.getIntExtra(Constants.EXTRA_INT_DATA3, 0);

			if (action.equals(Constants.ACTION_BARCODE_CALLBACK_DECODING_DATA)) {

				// received Decoding data from BluebirdSDK
				byte[] bData = intent
						.getByteArrayExtra(Constants.EXTRA_BARCODE_DECODING_DATA);
				if (mListener != null && bData != null)
					mListener.onScannerBarcode(new String(bData).replaceAll(
							"(\\r\\n|\\r|\\n|\\n\\r)", "").trim());
			} else if (action
					.equals(Constants.ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS)) {
				mBarcodeHandle = intent.getIntExtra(Constants.EXTRA_HANDLE, 0);

				// received Barcode open event from BluebirdSDK
				switch (seq) {
				case SEQ_BARCODE_OPEN:
					// 스캐너가 오픈되었을 때는 무조건 beep sound를 사용중지 하도록 한다.
					mContext.sendBroadcast(getSetSoundIntent(mBarcodeHandle,
							false));

					mContext.sendBroadcast(getBluebirdSetParameterIntent(mBarcodeHandle));

					break;
				}

			} else if (action
					.equals(Constants.ACTION_BARCODE_CALLBACK_REQUEST_FAILED)) {
				/* error */
			} else if (action
					.equals(Constants.ACTION_BARCODE_CALLBACK_PARAMETER)) {
				/* parameter return */
			} else if (action
					.equals(Constants.ACTION_BARCODE_CALLBACK_GET_STATUS)) {
				/* status return */
			}

		}
	};

	public Sdk_BluebirdBarcode(Context context, OnScannerListener myScnnerListener,
			String connectPrefName) {
		super(context, myScnnerListener, connectPrefName);
		
		myScnnerListener.onScannerConnect(context, true);

		IntentFilter filter = new IntentFilter();

		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_DECODING_DATA);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_REQUEST_FAILED);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_PARAMETER);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_GET_STATUS);

		context.registerReceiver(mScanDataReceiver, filter);
		
		context.sendBroadcast(getBarcodeOpenIntent());
	}

	/**
	 * @param flag
	 *            사운드 사용 여부 (사용되지 않으며 항상 사운드를 끔)
	 */
	public static void useBarcodeSound(final Context context, boolean flag) {

		BroadcastReceiver mConfigDataReceiver = new BroadcastReceiver() {
			int handle;

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Barcode operation sequence
				int seq = intent.getIntExtra(Constants.EXTRA_INT_DATA3, 0);

				if (action
						.equals(Constants.ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS)) {
					switch (seq) {
					case SEQ_BARCODE_OPEN:
						handle = intent.getIntExtra(Constants.EXTRA_HANDLE, 0);
						context.sendBroadcast(getSetSoundIntent(handle, false));

						context.sendBroadcast(getBluebirdSetParameterIntent(handle));

						break;
					case 400:
						Log.d("BLUEBIRD SDK >>> ",
								"Disabled DATAWEDGE MODE :: SUCCESS");
						context.unregisterReceiver(this);
						break;
					}
				} else if (action
						.equals(Constants.ACTION_BARCODE_CALLBACK_REQUEST_FAILED)) {
					/* error */
					if (seq == SEQ_BARCODE_OPEN || seq == 400) {
						context.unregisterReceiver(this);
					}
				} else if (action
						.equals(Constants.ACTION_BARCODE_CALLBACK_PARAMETER)) {
					/* parameter return */
				} else if (action
						.equals(Constants.ACTION_BARCODE_CALLBACK_GET_STATUS)) {
					/* status return */
				}
			}

		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_REQUEST_SUCCESS);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_REQUEST_FAILED);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_PARAMETER);
		filter.addAction(Constants.ACTION_BARCODE_CALLBACK_GET_STATUS);

		context.registerReceiver(mConfigDataReceiver, filter);

		context.sendBroadcast(getBarcodeOpenIntent());

	}

	/**
	 * Set parameter를 위한 스캐너 설정 값을 담는 intent
	 * 
	 * @param handle
	 *            barcode designator
	 * @return calling Broadcast Intent
	 */
	private static Intent getBluebirdSetParameterIntent(int handle) {

		Intent intent = new Intent(Constants.ACTION_BARCODE_SET_PARAMETER);
		intent.putExtra(Constants.EXTRA_HANDLE, handle);

		// parameter 번호
		intent.putExtra(Constants.EXTRA_INT_DATA2, 545);
		// parameter 값
		intent.putExtra(Constants.EXTRA_STR_DATA1, "0");
		// request sequence
		intent.putExtra(Constants.EXTRA_INT_DATA3, 400);
		return intent;
	}

	/**
	 * returns Barcode scanner open intent {@link Constants#ACTION_BARCODE_OPEN},
	 * @return Broadcase intent
	 */
	private static Intent getBarcodeOpenIntent() {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_BARCODE_OPEN);
		intent.putExtra(Constants.EXTRA_INT_DATA3,
				Sdk_BluebirdBarcode.SEQ_BARCODE_OPEN);

		return intent;
	}

	/**
	 * returns Barcode scanner close {@link Constants#ACTION_BARCODE_CLOSE} Intent
	 * 
	 * @param handle
	 *            - scanner's handle value
	 * @return Broadcase intent
	 */
	private static Intent getBarcodeCloseIntent(int handle) {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_BARCODE_CLOSE);
		intent.putExtra(Constants.EXTRA_HANDLE, handle);
		intent.putExtra(Constants.EXTRA_INT_DATA3,
				Sdk_BluebirdBarcode.SEQ_BARCODE_CLOSE);

		return intent;
	}

	/**
	 * @param handle
	 *            - scanner's handle value
	 * @param soundOn
	 *            - true/false for beep
	 * @return Broadcase intent
	 */
	private static Intent getSetSoundIntent(int handle, boolean soundOn) {
		Intent intent = new Intent();
		intent.setAction(Constants.ACTION_BARCODE_SET_PARAMETER);
		intent.putExtra(Constants.EXTRA_HANDLE, handle);
		intent.putExtra(Constants.EXTRA_INT_DATA2, 502);
		intent.putExtra(Constants.EXTRA_STR_DATA1, soundOn ? "1" : "0");
		intent.putExtra(Constants.EXTRA_INT_DATA3,
				Sdk_BluebirdBarcode.SEQ_BARCODE_SET_PARAMETER);

		return intent;
	}

	public void stop() {
		// do nothing...
	}

	public void start() {
		// do nothing...
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void release(boolean disconnect) {

		if (disconnect) {
			disconnect();
		}
	}

	@Override
	public void disconnect() {

		try {
			mContext.sendBroadcast(getBarcodeCloseIntent(mBarcodeHandle));
			mContext.unregisterReceiver(mScanDataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void applyCustomSetting(ScannerCustomPref customPrefs) {
		
	}

	@Override
	public boolean setScannerSetting(AbstFormScannerOption scannerOption) {
		return false;
	}

	@Override
	protected List<ScannerCustomPref> getCustomSettings() {
		return null;
	}

	@Override
	public int getPowerValue(Power power) {
		return 0;
	}

}
