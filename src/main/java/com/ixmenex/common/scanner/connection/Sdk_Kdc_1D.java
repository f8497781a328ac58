/*
 * Turns each Bluetooth read into a barcode by taking the bytes before the first carriage return.
 */
package com.ixmenex.common.scanner.connection;

import android.content.Context;

import com.ixmenex.common.scanner.OnScannerListener;

import java.io.InputStream;

/**
 * 블루투스로 1D스캐너 지원.
 */
public class Sdk_Kdc_1D extends AbstBluetoothInConection {
	
	byte mStartByte;
	byte mEndByte;
	
	public Sdk_Kdc_1D(Context context, OnScannerListener myScnnerListener,
			String connectPrefName) {
		super(context, myScnnerListener, connectPrefName);
		
		mStartByte = (byte)0x03;
		mEndByte = (byte)0x34;
	}

	
	/**
     * 수신된 데이터에서 바코드를 파싱하는 메소드.
     */
	@Override
	public String onRun(InputStream input, byte[] buf, int bytes) {
		String buffer = "";
		
		// 캐리지 리턴(0x0d) 앞까지를 바코드로 사용
		for (int i = 0; i < bytes; i++) {
			if (buf[i] == 0x0d) {
				buffer = new String(buf, 0, i);
				// Strips line breaks left inside the slice, such as a leading \n from the previous
				// scan: "\nABC\r" yields "ABC".
				buffer = buffer.replace("\r", "").replace("\n", "");
				return buffer;
			}
		}
		// If no carriage return appears within the first bytes, the result is null.
		return null;
	}

}
