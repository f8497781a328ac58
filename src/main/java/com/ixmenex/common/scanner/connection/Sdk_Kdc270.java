/*
 * Extracts a barcode from each Bluetooth read buffer passed to onRun.
 */
package com.ixmenex.common.scanner.connection;

import android.content.Context;

import com.ixmenex.common.scanner.OnScannerListener;

import java.io.InputStream;

/**
 * KDC270 Bluetooth용
 */
public class Sdk_Kdc270 extends AbstBluetoothInConection {

	byte mStartByte;
	byte mEndByte;
	
	public Sdk_Kdc270(Context context, OnScannerListener myScnnerListener,
			String connectPrefName) {
		super(context, myScnnerListener, connectPrefName);
		
		mStartByte = (byte)0x03;
		mEndByte = (byte)0x40;
	}

	
	/**
     * 수신된 데이터에서 바코드를 파싱하는 메소드.
     */
	@Override
	public String onRun(InputStream input, byte[] buf, int bytes) {

		int i;
		for (i = 0; i < bytes; i++) {
			if (buf[i] == mEndByte) {
				try {
					// The frame length sits at index 4. For buf[4] = 15, the 10 bytes at indices 6
					// to 15 become the barcode. If that range fails, the method retries from index
					// 7 using the length at buf[5].
					return new String(buf, 6, buf[4] - 5);
				} catch (StringIndexOutOfBoundsException e) {
					try {
						return (new String(buf, 7, buf[5] - 7));
					} catch (StringIndexOutOfBoundsException e1) {
						return "Scan Error";
					}
				}
			}
		}
		// Without the 0x40 byte, the text before the first \r is returned trimmed, or null if no
		// \r arrived.
		String buffer = new String(buf, 0, bytes);
		int r = buffer.indexOf("\r");

		if (r != -1) {
			return buffer.substring(0, buffer.indexOf("\r")).trim();
		}
		
		
		return null;
	}
	
	
}
