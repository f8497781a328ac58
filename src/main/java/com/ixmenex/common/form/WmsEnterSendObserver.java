/*
 * Handles the server reply to a barcode send by passing it, with the work database for the form's
 * root, to the form's onSendResult. Only when that returns true does the form show the success
 * message and call onCustomerDepartChanged.
 */
package com.ixmenex.common.form;

import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.webservice.rx.NetworkObserver;

class WmsEnterSendObserver extends NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>
{
    final Form_Wms_EnterInspection_Barcode form;

    WmsEnterSendObserver(Form_Wms_EnterInspection_Barcode form, MenuActivity menuActivity) { super(menuActivity); this.form = form; }

    @Override
    protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> result)
    {
        // A false result from onSendResult leaves the form unchanged, with no success message.
        if(form.onSendResult(
                form.root,
                WorkDatabase.getWorkDatabase(form.root, null),
                result,
                false))
        {
            form.toastOrDlgShowWithSound(
                    false,
                    true,
                    R.string.msg_trans_success);

            form.onCustomerDepartChanged();
        }
    }
}
