/*
 * Barcode kinds a scanner screen can expect. Recognizing a tag, ordering candidates and building
 * error messages are all delegated to the project's scanner settings listener.
 */
package com.ixmenex.common.utils.code;

import android.content.Context;

import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.project.ProjectManager;

import java.util.Arrays;

public enum DefBarcodeSpec implements IBarcodeSpec {

	BILL_FACT_DELIVERY_INSP, // 거래명세표 공장출고검수명 바코드
	BOX_NUMBER_RT_DELIVERY, // 출고용반송박스번호
	BOX_NUMBER_RT_ENTER, // 입고용반송박스번호
	BOX_NUMBER_RETURN, // 반품 반송 박스번호
	BOX_NUMBER_ENTER, // 입고작업 박스번호
	PRODUCT, // 상품
	UID; // RFID or Barcode

	/**
	 * Sorts the caller's array in place by the listener's priority, lowest first, then returns the
	 * first spec that recognizes tag; it returns null when none does or when possibles is empty.
	 */
	public static DefBarcodeSpec parse(String tag,DefBarcodeSpec... possibles){

		// 스펙별 우선순위대로 정렬한 뒤 처음 맞는 스펙을 돌려준다.
		Arrays.sort(possibles, (o1, o2) -> (ProjectManager.onScannerSettingListener().orderDiscernDefBarcodeSpec(o1) - ProjectManager.onScannerSettingListener().orderDiscernDefBarcodeSpec(o2)));

		for(DefBarcodeSpec possible : possibles){
			if(possible.is(tag)) return possible;
		}
		return null;
	}

	@Override
	public boolean is(String tag) {
		return ProjectManager.onScannerSettingListener().discernDefBarcodeSpec(this, tag);
	}

	public String getErrorMsg(Context context, String tag) {
		return ProjectManager.onScannerSettingListener().getDefBarcodeSpecErrorString(context, this, tag);
	}

	@Override
	public void showErrorToast(Context context, String tag) {
		// A null message from the listener means no toast is shown.
		String err = getErrorMsg(context, tag);
		if(err != null) UsToast.show(context, err);
	}
}
