/*
 * Supplies the extra search controls for the transmission popup of the location move form and
 * keeps its total counter in step with the popup list. onAdditionalDlgListView builds a read-only
 * total field and a work-number search field into the dialog. Tapping the search icon fills the
 * list either from the local Room database, when YN_TRANS is false, or from the server, when it is
 * true, always using the dt_from to dt_to range given at construction. After either load,
 * onDlgComponentChangeNotify writes the row count into the total field. The two text fields exist
 * only after onAdditionalDlgListView has run, so the other two callbacks rely on it being called
 * first.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

class MoveFormListener implements Form_Wms_Location_Move.FormListener{
    @NonNull
    final Form_Wms_Location_Move form;
    @NonNull
    final WorkDatabase workDatabase;
    /**
     * Date range bounds, passed unchanged to both the local query and the server request.
     */
    @NonNull
    final String dt_from;
    @NonNull
    final String dt_to;

    /**
     * Reused for each row added to the dialog; after onAdditionalDlgListView it refers to the
     * second row, the one holding tfBoxNum.
     */
    LinearLayout linearLayout;
    UsTextField tfTotalBill;
    UsTextField tfBoxNum;

    MoveFormListener(@NonNull Form_Wms_Location_Move form, @NonNull WorkDatabase workDatabase, @NonNull String dt_from, @NonNull String dt_to) {
        this.form = form;
        this.workDatabase = workDatabase;
        this.dt_from = dt_from;
        this.dt_to = dt_to;
    }

    /**
     * Resets the counter to 0 and empties the search text whenever the trans type flips, and shows
     * the print button only when YN_TRANS is false. It dereferences fields built in
     * onAdditionalDlgListView, so it must not run before that call.
     */
    @Override public void onTransTypeChanged(@NonNull Context context, Boolean YN_TRANS, UsButton btnBillType, UsButton btnPrint) {
        tfTotalBill.setText("0");
        tfBoxNum.setText("");
        btnPrint.setVisibility(YN_TRANS ? View.GONE : View.VISIBLE);
    }
    @Override public void onAdditionalDlgListView(@NonNull Context context, @NonNull UsListView listView, @NonNull UsDlgListView dlg, UsDatePicker datePicker, @NonNull Form_Def_Cmn_Trans.TransPopupListener listener) {

        // Converts 50 dp to pixels for the field height; at a display density of 2.0 this gives
        // 100 px.
        int px50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());


        tfTotalBill = new UsTextField(context);
        tfTotalBill.setTitle(context.getString(R.string.common_total_bill));
        tfTotalBill.setReadOnly(true);
        tfTotalBill.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the field take the whole width of its horizontal row.
        tfTotalBill.setLayoutParams(new LinearLayout.LayoutParams(0,
                px50, 1.0f));
        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfTotalBill);

        tfBoxNum = new UsTextField(context);
        tfBoxNum.setTitle(context.getString(R.string.common_work_number));
        tfBoxNum.setOriginHint("검색할 작업번호를 입력해주세요.");
        tfBoxNum.setAllCaps(true);
        tfBoxNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
        tfBoxNum.setRightIconDrawable(R.drawable.vector_btn_search);
        tfBoxNum.setEditEnable(true);
        tfBoxNum.setLayoutParams(new LinearLayout.LayoutParams(0,
                px50, 1.0f));
        linearLayout = dlg.addView(LinearLayout.class);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(tfBoxNum);
        tfBoxNum.setOnRightIconClickListener(view -> {



            // Rows from a previous search are dropped before either source adds new ones, so
            // results from two searches never mix.
            listView.clear();
            if (!listener.YN_TRANS) {
            // A blank work number is sent to the local query as "%", together with the company,
            // depart, customer, user and device settings and a final "N".
            Observable.fromCallable(() -> workDatabase.wmsDao().getLocationTransList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, StringUtils.isBlank(tfBoxNum.getText()) ? "%" : tfBoxNum.getText(), dt_from, dt_to, "N")).compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<List<WmsLocationWorkBill>>(context) {
                        @Override protected void onHandleSuccess(List<WmsLocationWorkBill> masters) {
                            for (WmsLocationWorkBill master : masters) {
                                // false marks these rows as coming from the local database, unlike
                                // the true used for server rows below.
                                form.displayTransPopupListView(listView, master, false);
                            }
                            listView.notifyDataSetChanged();
                            // Runs only after the list is refreshed, so the total reflects the new
                            // row count.
                            onDlgComponentChangeNotify(context, listView, listener.YN_TRANS);
                        }});
            }
            else {
                // transmitted bills are fetched from the server
                RxDataManager rdm = RxDataManager.getInstance();
                // Unlike the local query, a blank work number is sent to the server as an empty
                // string.
                rdm.preProcess(rdm.wms_location_getTransList(dt_from, dt_to, StringUtils.isBlank(tfBoxNum.getText()) ? "" : tfBoxNum.getText()))
                        .subscribe(new NetworkObserver<JsonArray>(context){
                            @Override
                            protected void onHandleSuccess(JsonArray list) {
                                for(JsonElement e : list){
                                    // Each JSON element is first converted by the form into the
                                    // tuple type the local path also displays.
                                    form.displayTransPopupListView(listView, form.makeJsonArrayToTupleObj(e), true);
                                }
                                listView.notifyDataSetChanged();
                                onDlgComponentChangeNotify(context, listView, listener.YN_TRANS);
                            }});
            }
            // Runs right after the request is started, not when results arrive, so the keyboard
            // closes at once.
            if (tfBoxNum.isFocused()) {
                tfBoxNum.hideSoftInputAndClearFocus();
            }



        });


    }

    @Override
    public void onDlgComponentChangeNotify(@NonNull Context context, @NonNull UsListView listView, boolean YN_TRANS) {
        // The total is the list's current row count passed through DefCommon.formatDecimal.
        // Afterwards focus is cleared from whichever field holds it, checking the total field
        // first.
        tfTotalBill.setText(DefCommon.formatDecimal(listView.getCount()));

        if (tfTotalBill.isFocused()) {
            tfTotalBill.hideSoftInputAndClearFocus();
        } else if (tfBoxNum.isFocused()) {
            tfBoxNum.hideSoftInputAndClearFocus();
        }

    }
}
