/*
 * Copies session values from DefSetting into an ACRA ErrorReporter as custom key/value fields.
 * Crash reports then carry user, company, store and device details, the network status and the
 * names of the last resumed activity and fragment. The activity and fragment names are found only
 * when the given context is the AbstApp application object. For any other context they are
 * reported as the string "null".
 */
package com.ixmenex.common.utils;

import android.app.Activity;
import android.content.Context;

import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.app.MenuActivity;

import org.acra.ErrorReporter;

public class UsACRAReportPrimer {

	/**
	 * 오류 리포트에 사용자 정의 데이터 추가
	 */
	public static void setErrorReportCustomFieldDatas(Context context, ErrorReporter errorReporter) {
		AbstApp app = null;
		Activity lastActivity = null;
		// instanceof is already false for null, and only AbstApp can give the last resumed
		// activity.
		if(context!=null && context instanceof AbstApp) {
			app = (AbstApp) context;
			lastActivity = app.getLastResumeActivity();
		}

        errorReporter.putCustomData("CD_COMPANY", DefSetting.CD_COMPANY);
		errorReporter.putCustomData("CD_DEPART", DefSetting.CD_DEPART);
		errorReporter.putCustomData("CD_BRAND", DefSetting.CD_DEPART);
		errorReporter.putCustomData("TP_USERTYPE", DefSetting.TP_CUSTOMER);
		errorReporter.putCustomData("CD_SUPPLIER_WH", DefSetting.CD_SUPPLIER_WH);
		errorReporter.putCustomData("CD_SHOP", DefSetting.CD_SHOP);
		errorReporter.putCustomData("DS_SHOP", DefSetting.DS_SHOP);
		errorReporter.putCustomData("CD_USER", DefSetting.CD_USER);
		errorReporter.putCustomData("CD_CUSTOMER", DefSetting.CD_CUSTOMER);
		errorReporter.putCustomData("TP_FLAVOR", "cloudRFIDWms");
		errorReporter.putCustomData("MACHINE_GUBUN", DefSetting.MACHINE_GUBUN);
		errorReporter.putCustomData("MACHINE_SERIAL", DefSetting.MACHINE_SERIAL);
		errorReporter.putCustomData("MACHINE", DefSetting.EQUIP_NUM);
		errorReporter.putCustomData("DS_MAINMENU", DefSetting.DS_MAINMENU);
		errorReporter.putCustomData("DS_SUBMENU", DefSetting.DS_SUBMENU);
		errorReporter.putCustomData("NETWORK_STATUS", DefCommon.getNetworkStatusString(context));
		// The literal "null" is written when no activity is known, so the key is present in every
		// report.
		errorReporter.putCustomData("LAST_ACTIVITY", lastActivity==null ? "null" : lastActivity.getClass().getSimpleName());
		// A fragment name is read only when the last activity is a MenuActivity. Otherwise the
		// value is "null".
		errorReporter.putCustomData("LAST_FRAGMENT", 
				lastActivity!=null && lastActivity instanceof MenuActivity ? ((MenuActivity) lastActivity).getFragment().getClass().getSimpleName() : "null");
	}
}
