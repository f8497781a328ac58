/*
 * Receives barcodes from a scan service broadcast rather than a serial link. The constructor
 * registers a receiver for the scancontext action, each matching broadcast passes its
 * "Scan_context" string to the listener, and disconnect unregisters it. Settings, power and
 * start/stop calls do nothing, and the connection always reports as up.
 */
package com.ixmenex.common.scanner.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixmenex.common.scanner.OnScannerListener;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerCustomPref;

import java.util.List;

/**
 * 스캔 서비스의 broadcast로 바코드를 받는 스캐너.
 */
public class Sdk_Shr200 extends AbstScanner {

	/* Actions to which this app has subscribed */
	private static final String ACTION_SCANSERVICE_SCANCONTEXT = "com.android.scanservice.scancontext";
	
	/**
	 * Internal broadcast receiver for packages
	 * */
	private BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (mListener != null) {
				if (action.equals(ACTION_SCANSERVICE_SCANCONTEXT)) {
					// The extra is null when a broadcast lacks "Scan_context", and it is forwarded
					// as is.
					mListener.onScannerBarcode(intent.getStringExtra("Scan_context"));
				}
			}
		}
	};
	
	public Sdk_Shr200(Context context, OnScannerListener myScnnerListener,
			String connectPrefName) {
		super(context, myScnnerListener, connectPrefName);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SCANSERVICE_SCANCONTEXT);
		context.registerReceiver(mScanDataReceiver, filter);
		
		myScnnerListener.onScannerConnect(context, true);
	}
	
	
	/** {@inheritDoc} */
	public void release(boolean disconnect) {
		// release(false) leaves the receiver registered, so broadcasts keep reaching the listener.
		if (disconnect) {
			disconnect();
		}
	}

	@Override
	public void disconnect() {
		try {
			// A second disconnect makes unregisterReceiver throw for the receiver it already
			// removed; the catch only prints the trace.
			mContext.unregisterReceiver(mScanDataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean setScannerSetting(AbstFormScannerOption scannerOption) {
		// 처리할 수 없음
		return false;
	}

	@Override
	protected void applyCustomSetting(ScannerCustomPref customPrefs) {
		// 처리하지 않음!
	}

	@Override
	protected List<ScannerCustomPref> getCustomSettings() {
		// Returns null, not an empty list, so callers must handle it.
		return null;
	}

	@Override
	public int getPowerValue(Power power) {
		return 0;
	}
	
	/** {@inheritDoc} */
	public boolean isConnected() {
		return true;
	}
	
	/** {@inheritDoc} */
	public void start() {
		// do nothing...
	}
	
	/** {@inheritDoc} */
	public void stop() {
		// do nothing...
	}
	
}
