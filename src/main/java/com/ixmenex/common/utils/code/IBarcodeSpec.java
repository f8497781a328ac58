/*
 * Contract for a barcode kind: recognize a code and report a mismatch.
 */
package com.ixmenex.common.utils.code;

import android.content.Context;

public interface IBarcodeSpec {
	boolean is(String code); // 가장먼저타입검사
	void showErrorToast(Context context, String code);
}
