/*
 * Parses a barcode from each Bluetooth read as the bytes before the first line feed (0x0a).
 */
package com.ixmenex.common.scanner.connection;

import android.content.Context;

import com.ixmenex.common.scanner.OnScannerListener;

import java.io.InputStream;

/**
 * SMS 1339 블루투스 스캐너 지원.
 */
public class Sdk_Sms1339 extends AbstBluetoothInConection {

	public Sdk_Sms1339(Context context, OnScannerListener myScnnerListener,
			String bluetoothMac) {
		super(context, myScnnerListener, bluetoothMac);
	}

	/**
     * 수신된 데이터에서 바코드를 파싱하는 메소드.
     */
	@Override
	public String onRun(InputStream input, byte[] buf, int bytes) {
		String buffer = "";
		
		// 줄바꿈(0x0a) 앞까지를 바코드로 사용
		for (int i = 0; i < bytes; i++) {
			if (buf[i] == 0x0a) {
				// A carriage return before the line feed is kept: "ABC\r\n" yields "ABC\r". If no
				// 0x0a appears within bytes, the result is null.
				buffer = new String(buf, 0, i);
				return buffer;
			}
		}
		
		return null;
	}
	
}
