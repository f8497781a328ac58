/*
 * Handles the server reply to sending one location-move work bill. When every returned entry is
 * marked applied, it confirms with a message and a beep. It then stores the first send-bill code
 * with a "Y" flag on the local master and has the form reload through onCustomerDepartChanged.
 * Otherwise it opens a result dialog that lists each entry, with a detail pane showing the failure
 * message of the selected row, and calls form.delete(false, master). A network error also leads to
 * form.delete.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.entities.wms.WmsLocationMaster;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

class WmsSendObserver extends NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>> {
    @NonNull
    final Form_Wms_Location_Move form;
    @NonNull
    final WmsLocationMaster master;

    WmsSendObserver(@NonNull Form_Wms_Location_Move form, @NonNull MenuActivity menuActivity, @NonNull WmsLocationMaster master) {
        super(menuActivity);
        this.form = form;
        this.master = master;
    }

    @Override protected void onHandleSuccess(@NonNull UsList<BarcodeSend<Info_Apply<String>>> list) {
        // No unapplied entry means every send was applied. An empty reply counts as a failed send.
        if (list.size() > 0 && list.findAll(sendBill -> !sendBill.INFO.YN_APPLY).size() == 0) {
            form.toastOrDlgShowWithSound(false, true, String.format("전송이 완료되었습니다.\n전표번호: [%s]", master.CD_WORKBILL));
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

            // Only the first entry's CD_SENDBILL is recorded against the master, and
            // master.DT_WORK is passed in two argument positions.
            Observable.fromCallable(() -> form.mWmsDao.updateWmsLocationMaster(master.CD_COMPANY, master.CD_DEPART, master.CD_CUSTOMER, master.CD_USER, master.DS_MACHINE,
                    master.DT_WORK, master.CD_WORKBILL, list.get(0).CD_SENDBILL, "Y", master.DT_WORK, "전송이 완료 됐습니다.")
            ).compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(form.root,false) {
                        @Override protected void onHandleSuccess(Integer res) {
                            // The reload runs only after the local update succeeds.
                            form.onCustomerDepartChanged();
                        }});
        }

        else UsDlgListView.build(form.root, (dialog, listView) -> {
            // For example, three entries with one YN_APPLY false give a findAll size of 1, so this
            // dialog opens instead. A second list is added at the bottom as a detail pane.
            UsListView headerListView = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
            // Height 0 with weight 1 lets the detail pane take the remaining vertical space.
            headerListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)));
            headerListView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));


            listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DT_BILL)
                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                    .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                    .setOnRowSelctedChangeListener((prev, current) -> {
                        // The detail pane is cleared on every selection and gets a row only when
                        // the selected entry failed, showing its DS_MSG.
                        headerListView.clear();
                        BarcodeSend<Info_Apply<String>> item = (BarcodeSend<Info_Apply<String>>) current.getTag();
                        if (!item.INFO.YN_APPLY) headerListView.newRow().cell(DefHeader.DS_REMARK).setText(item.INFO.DS_MSG);
                        headerListView.notifyDataSetChanged();
                    })
                    .isSelectRow(true));
            // One row per returned entry, coloured success or error by YN_APPLY; the tag lets the
            // selection listener read the entry back.
            for (BarcodeSend<Info_Apply<String>> sendBill : list) {
                Row row = listView.newRow();
                row.cell(DefHeader.DT_BILL)
                        .setText(sendBill.DT_YYMMDD);
                row.cell(DefHeader.CD_BILL)
                        .setText(sendBill.CD_SENDBILL);
                row.cell(DefHeader.DS_TRANS)
                        .setText(sendBill.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                row.setTag(sendBill);
                if (sendBill.INFO.YN_APPLY) row.setSuccessBackgroundColor();
                else row.setErrorBackgroundColor();
            }
            listView.notifyDataSetChanged();
            // Runs while the dialog's layout is filled, with the result discarded, passing false
            // and the master just as onError does.
            form.delete(false, master).compose(RxUtil.applyScheduler())
                    .subscribe();
        }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
    }

    /**
     * A failed request takes the same form.delete(false, master) path as a reply with an unapplied
     * entry, but opens no dialog.
     */
    @Override public void onError(Throwable e) {
        form.delete(false, master).compose(RxUtil.applyScheduler())
                .subscribe();
    }
}
