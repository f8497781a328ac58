/*
 * Barcode rule whose is() returns false for every value and whose showErrorToast does nothing.
 */
package com.ixmenex.bobsangRFID.app;

import android.content.Context;

import com.ixmenex.common.utils.code.IBarcodeSpec;

public class BarcodeSpec implements IBarcodeSpec{

	
	@Override
	public boolean is(String value) {
		return false;
	}

	@Override
	public void showErrorToast(Context context, String barcode) {

	}	

}
