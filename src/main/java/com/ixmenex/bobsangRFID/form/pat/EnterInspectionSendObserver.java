/*
 * Handles the reply from a barcode send. It passes the reply and the work database to the form's
 * onSendResult. Only when that returns true does it show a completion message and call
 * onCustomerDepartChanged.
 */
package com.ixmenex.bobsangRFID.form.pat;

import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.webservice.rx.NetworkObserver;

//WMS에 바코드 전송
class EnterInspectionSendObserver extends NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>> {
    final Form_Wms_EnterInspection form;

    EnterInspectionSendObserver(Form_Wms_EnterInspection form, MenuActivity activity) {
        super(activity);
        this.form = form;
    }

    @Override
    protected void onHandleSuccess(final UsList<BarcodeSend<Info_Apply<String>>> list) {
        if (form.onSendResult(form.root, WorkDatabase.getWorkDatabase(form.root, null), list, false)) {
            // The message shows only the CD_BILLNO of the first entry, read with list.get(0).
            form.toastOrDlgShowWithSound(false, true, String.format("\uC804\uC1A1\uC774 \uC644\uB8CC\uB418\uC5C8\uC2B5\uB2C8\uB2E4.\n\uC804\uD45C\uBC88\uD638: [%s]", list.get(0).CD_BILLNO));
            form.onCustomerDepartChanged();
        }
    }
}
