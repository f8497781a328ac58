/*
 * Drives the order-pick dialog of the delivery inspection form. A work-date picker, a work-degree
 * dropdown and a shop dropdown narrow a local database query, and the matching orders fill a
 * selectable grid. Control runs as a chain: showing the dialog or changing the date loads work
 * degrees, picking a work degree loads shops, and picking a shop loads the order rows. Each step
 * goes through RxLocalDbManager and a nested LocalDbObserver that writes back into this listener's
 * fields. The hidden TEMP1 and TEMP2 columns carry each order's lock user and device, and these
 * decide which buttons are enabled. Locking or unlocking first goes through form.lockOrder, then
 * records the owner in the local order master, and only then opens the order or reloads the grid.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aminography.primedatepicker.common.PickType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsDropDownField;
import com.ixmenex.common.views.old.UsButton;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import org.apache.commons.lang3.StringUtils;

/**
 * Built with the owning form and attached to a UsDlgListView. onLayoutInflated builds the controls
 * and onShowingDailog starts the first query. The nested observers reach back into its dropdown
 * fields and its form.
 */
class DeliveryInspectionOrderSelectListener implements UsDlgListView.OnLayoutInflateListener {
    /**
     * Both buttons start disabled. Only the grid's row-selection listener enables them, by
     * comparing the row's lock owner with this terminal's user and device.
     */
    UsButton btnLockCancel;
    UsButton btnSelect;
    /**
     * Its date text is the first argument of every order query made here, so changing the date
     * restarts the chain at the work-degree list.
     */
    UsDatePicker datePicker;
    UsDropDownField dfShop;
    /**
     * Holds the selected work degree code. Shop and order queries read it through getSelectedCDS
     * and stop with a message when it is null or blank.
     */
    UsDropDownField dfWorkDegree;
    LinearLayout linearLayout;
    /**
     * Supplies the root activity, the lockOrder and applyDeliveryOrder calls, the message helper
     * and the DAO used for completion status.
     */
    final Form_Wms_DeliveryInspection form;

    DeliveryInspectionOrderSelectListener(Form_Wms_DeliveryInspection form) {
        this.form = form;
    }

    /**
     * Builds the whole dialog in this order: top controls into a vertical layout, then the grid
     * columns and row listener, then the two buttons in a bottom row. The listView passed in is
     * the same grid that every click handler and observer later clears and fills.
     */
    @Override
    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
        // 60dp converted to pixels
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, form.root.getResources().getDisplayMetrics());
        (linearLayout = dialog.addView(LinearLayout.class)).setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        (datePicker = new UsDatePicker(form.root)).setTitle(R.string.common_dt_work);
        datePicker.setDayPickCallback(PickType.SINGLE);
        datePicker.setTitleWeight(0.4F);
        datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> searchWorkDegree());
        linearLayout.addView(datePicker);
        (this.dfWorkDegree = new UsDropDownField(form.root)).setHint("\uc791\uc5c5\ucc28\uc218");
        // The 12sp size follows the user's font scale. It is converted to whole pixels before it
        // is set.
        this.dfWorkDegree.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F,
                form.root.getResources().getDisplayMetrics()));
        // Caps both dropdowns at one grid row plus 10 pixels. At a density of 2.0 the 60dp row is
        // 120 pixels, so the cap is 130.
        int maxHeight = rowHeight + 10;
        this.dfWorkDegree.setMaxHeight(maxHeight);
        // Choosing a work degree clears the grid first, so rows of an earlier degree do not stay
        // visible while the shops for the new one load.
        this.dfWorkDegree.setItemClickListener(cds -> {
            listView.clear();
            this.dfWorkDegree.setCDS(cds);
            searchShopByWorkDegree();
        });
        linearLayout.addView(this.dfWorkDegree);
        (dfShop = new UsDropDownField(form.root)).setHint("\ub9e4\uc7a5");
        dfShop.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, form.root.getResources().getDisplayMetrics()));
        dfShop.setMaxHeight(maxHeight);
        // Picking a shop is the last filter; search checks both selections and then fills the
        // grid.
        dfShop.setItemClickListener(cds -> {
            listView.clear();
            dfShop.setCDS(cds);
            search(listView);
        });
        linearLayout.addView(dfShop);
        // DT_ORDER, TEMP1 and TEMP2 are hidden but still filled for each row, because the lock
        // checks and the status pass read them back. The selection lambda uses btnSelect and
        // btnLockCancel, which are assigned below, so both must exist before the first selection
        // event.
        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.YN_COMPLETE)
                .addHeader(DefHeader.DT_ORDER,
                Properties.build().setTitleRes(R.string.common_dt_work).setVisible(false))
                .addHeader(DefHeader.CD_ORDER,
                Properties.build().setWidth(65).setTitleRes(R.string.common_work_degree).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DS_ORDER,
                Properties.build().setTitleRes(R.string.common_delivery_work_bill).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.CD_SHOP, Properties.build().setTitleRes(R.string.common_shop_code))
                .addHeader(DefHeader.DS_SHOP, Properties.build().setTitleRes(R.string.common_shop_name).setWidth(130))
                .addHeader(DefHeader.QT_TARGET,
                Properties.build().setTitleRes(R.string.common_total_order_qty).setWidth(85))
                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                .addHeader(DefHeader.TEMP2, Properties.build().setVisible(false)).isHaveFooter(true).isSelectRow(true)
                .isIgnoreNotifyChangedSelectRow(true).setOnRowSelctedChangeListener((oldRow, newRow) -> {
            // TEMP1 holds the locking user, TEMP2 the locking device
            String lockUser = newRow.cell(DefHeader.TEMP1).getText();
            String lockDevice = newRow.cell(DefHeader.TEMP2).getText();
            // && binds tighter than ||, so a row is selectable when no user holds it, or when both
            // the user and the device match this terminal. For example, a blank lockUser with a
            // set lockDevice still enables the button, and the click handler then rejects it.
            boolean canSelect = StringUtils.isBlank(lockUser) || StringUtils.equals(lockUser, DefSetting.CD_USER)
                    && StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL);
            // Unlocking needs both the user and the device to match, so a row held by nobody keeps
            // this button disabled.
            boolean canCancelLock = StringUtils.equals(lockUser, DefSetting.CD_USER)
                    && StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL);
            btnSelect.setEnabled(canSelect);
            btnLockCancel.setEnabled(canCancelLock);
        }));
        (btnSelect = new UsButton(form.root)).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        btnSelect.setText("\uc120\ud0dd\uc644\ub8cc");
        // Checks run in this order: a row must be selected, the lock pair must be fully set or
        // fully blank, and it must not belong to another worker. The confirmation dialog opens
        // only when the message stays empty.
        btnSelect.setOnClickListener(v -> {
            Row selectedRow = listView.getSelectedRow();
            if (selectedRow == null) {
                form.toastOrDlgShowWithSound(true, false, false,
                        "\uc120\ud0dd\ub41c \ud56d\ubaa9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
                return;
            }
            String lockUser = selectedRow.cell(DefHeader.TEMP1).getText();
            String lockDevice = selectedRow.cell(DefHeader.TEMP2).getText();
            String errorMessage;
            // A lock with only one half set, a user without a device or a device without a user,
            // is reported as its own error before ownership is checked.
            if (StringUtils.isBlank(lockUser) && !StringUtils.isBlank(lockDevice)) {
                errorMessage = "\uc720\uc800\uac00 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
            } else if (StringUtils.isBlank(lockDevice) && !StringUtils.isBlank(lockUser)) {
                errorMessage = "\uc7a5\ube44\uac00 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
            } else if (!StringUtils.isAllBlank(lockUser, lockDevice) && !StringUtils.equals(lockUser, DefSetting.CD_USER)
                    && !StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL)) {
                // Reached only when both halves are set. The pair is refused here only if neither
                // the user nor the device matches this terminal.
                errorMessage = "\ub2e4\ub978 \uc791\uc5c5\uc790-\uc7a5\ube44\uc5d0\uc11c \uc120\ud0dd\ud55c \uc608\uc815\uc785\ub2c8\ub2e4.";
            } else {
                // Empty means no error; the next test uses isBlank, so an empty string lets the
                // flow continue.
                errorMessage = "";
            }
            if (!StringUtils.isBlank(errorMessage)) {
                form.toastOrDlgShowWithSound(true, true, true, errorMessage);
            } else {
                // The lambda runs only after the user confirms. It uses the lockUser and
                // lockDevice values captured at click time and does not read the row again.
                UsMaterialDlgSimple.build(form.root, () -> {
                    // The row tag is the JsonElement stored by OrderListObserver, so keys such as
                    // DT_ORDER and CD_ORDERBILL come straight from the query result.
                    JsonElement tag = (JsonElement) selectedRow.getTag();
                    if (StringUtils.isAllBlank(lockUser, lockDevice)) {
                        // not locked yet: lock it for this user and device
                        if (!DefCommon.isNetworkConnected(form.root)) {
                            form.toastOrDlgShowWithSound(true, false, false,
                                    "\uc608\uc815\uc744 \uc7a0\uadf8\uae30 \uc704\ud574 \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                        } else {
                            // Builds the server lock request: the order date goes into DT_YYMMDD,
                            // the work degree into CD_BILLNO and the shop into CD_ACCOUNT. Type 1
                            // means lock; the unlock path sends 2 instead.
                            BarcodeSend send = new BarcodeSend<>();
                            send.DT_YYMMDD = DefRest.getString(tag, "DT_ORDER");
                            send.CD_BILLNO = DefRest.getString(tag, "CD_WORKDEGREE");
                            send.CD_ACCOUNT = DefRest.getString(tag, "CD_SHOP");
                            send.CD_TYPE1 = "1";
                            // The callback reports whether the server accepted. On refusal only a
                            // fail sound plays and the dialog stays open.
                            form.lockOrder(send, isLocked -> {
                                if (!isLocked) {
                                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                } else {
                                    // The local order master is updated only after the server lock
                                    // succeeds, so the stored owner never records a lock the
                                    // server refused. OrderLockedObserver then closes the dialog
                                    // and opens the order.
                                    Observable.fromCallable(() -> {
                                        DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.updateOrderMasterLock(DefSetting.CD_USER,
                                                DefSetting.MACHINE_SERIAL, DefSetting.CD_CUSTOMER, send.CD_ACCOUNT,
                                                send.DT_YYMMDD, DefRest.getString(tag, "CD_ORDERBILL"), send.CD_BILLNO)
                                                .execute("info.db");
                                        // OrderLockedObserver ignores the callable's result; only
                                        // its successful completion matters.
                                        return Observable.empty();
                                    }).compose(RxUtil.applyScheduler())
                                            .subscribe(new OrderLockedObserver(this, form.root, dialog,
                                            send, tag));
                                }
                            });
                        }
                    } else if (StringUtils.equals(lockUser, DefSetting.CD_USER)
                            && StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL)) {
                        // already locked by this user and device
                        dialog.dismiss();
                        // A row this terminal already holds opens directly, with no server call
                        // and no local write.
                        form.applyDeliveryOrder(DefRest.getString(tag, "DT_ORDER"),
                                DefRest.getString(tag, "CD_ORDERBILL"), DefRest.getString(tag, "CD_WORKDEGREE"),
                                DefRest.getString(tag, "CD_SHOP"), DefRest.getString(tag, "DS_SHOP"));
                    }
                }).setNegativeButton().setTitle(R.string.text_notice)
                        .setMsg(String.format("\uc120\ud0dd\ud55c %s\n\uc791\uc5c5\ucc28\uc218 \uc608\uc815\uc744 \uc791\uc5c5\ud569\ub2c8\ub2e4.\n\uc791\uc5c5 \uc2dc\uc791 \ud6c4\uc5d0\ub294 \ub2e4\ub978 \uc7a5\ube44\uc5d0\uc11c \uc791\uc5c5\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                        selectedRow.cell(DefHeader.CD_ORDER).getText())).show();
            }
        });
        btnSelect.setEnabled(false);
        (btnLockCancel = new UsButton(form.root)).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        btnLockCancel.setText("\uc7a0\uae08\ucde8\uc18c");
        // Runs the same sequence of checks as the select button, but a confirmed unlock proceeds
        // only when both halves match this terminal.
        btnLockCancel.setOnClickListener(v -> {
            Row selectedRow = listView.getSelectedRow();
            if (selectedRow == null) {
                form.toastOrDlgShowWithSound(true, false, false,
                        "\uc120\ud0dd\ub41c \ud56d\ubaa9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
                return;
            }
            String lockUser = selectedRow.cell(DefHeader.TEMP1).getText();
            String lockDevice = selectedRow.cell(DefHeader.TEMP2).getText();
            String errorMessage;
            if (StringUtils.isBlank(lockUser) && !StringUtils.isBlank(lockDevice)) {
                errorMessage = "\uc720\uc800\uac00 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
            } else if (StringUtils.isBlank(lockDevice) && !StringUtils.isBlank(lockUser)) {
                errorMessage = "\uc7a5\ube44\uac00 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
            } else if (!StringUtils.isAllBlank(lockUser, lockDevice) && !StringUtils.equals(lockUser, DefSetting.CD_USER)
                    && !StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL)) {
                errorMessage = "\ub2e4\ub978 \uc791\uc5c5\uc790-\uc7a5\ube44\uc5d0\uc11c \uc120\ud0dd\ud55c \uc608\uc815\uc785\ub2c8\ub2e4.";
            } else {
                errorMessage = "";
            }
            if (!StringUtils.isBlank(errorMessage)) {
                form.toastOrDlgShowWithSound(true, true, true, errorMessage);
            } else {
                UsMaterialDlgSimple.build(form.root, () -> {
                    JsonElement tag = (JsonElement) selectedRow.getTag();
                    // Here the lock must belong to this user and device. A blank pair passes the
                    // checks above but ends in the cannot-unlock message below.
                    if (StringUtils.equals(lockUser, DefSetting.CD_USER)
                            && StringUtils.equals(lockDevice, DefSetting.MACHINE_SERIAL)) {
                        if (!DefCommon.isNetworkConnected(form.root)) {
                            form.toastOrDlgShowWithSound(true, false, false,
                                    "\uc608\uc815 \uc7a0\uae08\ud574\uc81c \uc704\ud574 \ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.");
                        } else {
                            BarcodeSend send = new BarcodeSend<>();
                            send.DT_YYMMDD = DefRest.getString(tag, "DT_ORDER");
                            send.CD_BILLNO = DefRest.getString(tag, "CD_WORKDEGREE");
                            send.CD_ACCOUNT = DefRest.getString(tag, "CD_SHOP");
                            // Type 2 asks the server to release the lock, reusing the same date,
                            // work degree and shop fields as locking.
                            send.CD_TYPE1 = "2";
                            // On success OrderUnlockedObserver refreshes the grid through search,
                            // which reloads the rows from the local table that was just updated.
                            form.lockOrder(send, isLocked -> {
                                if (!isLocked) {
                                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                } else {
                                    // clear the lock owner locally
                                    Observable.fromCallable(() -> {
                                        DefStaticQueryService.WMS_DELIVERY_BARCODE_REGIST.updateOrderMasterLock("", "",
                                                DefSetting.CD_CUSTOMER, send.CD_ACCOUNT, send.DT_YYMMDD,
                                                DefRest.getString(tag, "CD_ORDERBILL"), send.CD_BILLNO)
                                                .execute("info.db");
                                        return Observable.empty();
                                    }).compose(RxUtil.applyScheduler())
                                            .subscribe(new OrderUnlockedObserver(this, form.root, listView));
                                }
                            });
                        }
                    } else {
                        form.toastOrDlgShowWithSound(true, true,
                                "\uc7a0\uae08\ud574\uc81c \ud560 \uc218 \uc5c6\ub294 \uc608\uc815\uc785\ub2c8\ub2e4.");
                    }
                }).setNegativeButton().setTitle(R.string.text_notice)
                        .setMsg(String.format("\uc120\ud0dd\ud55c %s\n\uc791\uc5c5\ucc28\uc218 \uc608\uc815\uc744 \uc120\ud0dd\ucde8\uc18c \ud569\ub2c8\ub2e4.\n\ucde8\uc18c \ud6c4\uc5d0\ub294 \ub2e4\ub978 \uc7a5\ube44\uc5d0\uc11c \uc791\uc5c5\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
                        selectedRow.cell(DefHeader.CD_ORDER).getText())).show();
            }
        });
        btnLockCancel.setEnabled(false);
        // The two buttons share the bottom row equally, because each has width 0 and weight 1.
        LinearLayout layout = dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, LinearLayout.class);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(btnSelect);
        layout.addView(btnLockCancel);
    }

    /**
     * First step of the chain: loads order rows for the picked date alone and hands them to
     * WorkDegreeObserver, which fills the work degree dropdown.
     */
    private void searchWorkDegree() {
        RxLocalDbManager.getInstance(form.root)
                .getWmsDeliveryBarcodeOrderListPat(datePicker.getDateText(), "", "", "")
                .subscribe(new WorkDegreeObserver(this, form.root));
    }

    /**
     * Second step: requires a non-blank work degree code. With one, it queries orders for that
     * date and degree and lets ShopObserver fill the shop dropdown; otherwise it shows a message
     * and runs no query.
     */
    private void searchShopByWorkDegree() {
        if (dfWorkDegree.getSelectedCDS() != null && !StringUtils.isBlank(dfWorkDegree.getSelectedCDS().getCode())) {
            RxLocalDbManager.getInstance(form.root)
                    .getWmsDeliveryBarcodeOrderListPat(datePicker.getDateText(),
                    dfWorkDegree.getSelectedCDS().getCode(), "", "")
                    .subscribe(new ShopObserver(this, form.root));
            return;
        }
        form.toastOrDlgShowWithSound(true, false, false,
                "\uc120\ud0dd\ub41c \uc791\uc5c5\ucc28\uc218\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
    }

    /**
     * Final step, also rerun after an unlock. It clears the grid, requires both a work degree and
     * a shop code, and then queries the orders for that date, degree and shop.
     */
    final void search(UsListView listView) {
        listView.clear();
        String errorMessage;
        if (dfWorkDegree.getSelectedCDS() != null && !StringUtils.isBlank(dfWorkDegree.getSelectedCDS().getCode())) {
            if (dfShop.getSelectedCDS() != null && !StringUtils.isBlank(dfShop.getSelectedCDS().getCode())) {
                errorMessage = "";
            } else {
                errorMessage = "\uc120\ud0dd\ub41c \ub9e4\uc7a5\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.";
            }
        } else {
            errorMessage = "\uc120\ud0dd\ub41c \uc791\uc5c5\ucc28\uc218\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
        }
        if (!StringUtils.isBlank(errorMessage)) {
            form.toastOrDlgShowWithSound(true, false, false, errorMessage);
            return;
        }
        RxLocalDbManager.getInstance(form.root)
                .getWmsDeliveryBarcodeOrderListPat(datePicker.getDateText(), dfWorkDegree.getSelectedCDS().getCode(),
                "", dfShop.getSelectedCDS().getCode())
                .subscribe(new OrderListObserver(this, form.root, listView));
    }

    /**
     * Runs when the dialog is shown and loads the work degrees for the date currently in the
     * picker.
     */
    @Override
    public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
        searchWorkDegree();
    }

    /**
     * Finishes a lock once the local owner update completes: it closes the dialog and opens the
     * order on the form. Date, work degree and shop come from the lock request; the order bill and
     * shop name come from the row's JSON.
     */
    static class OrderLockedObserver extends LocalDbObserver<Object> {
        final DeliveryInspectionOrderSelectListener orderSelectListener;
        final UsDlgListView dialog;
        final BarcodeSend lockRequest;
        final JsonElement order;

        OrderLockedObserver(DeliveryInspectionOrderSelectListener orderSelectListener, MenuActivity activity, UsDlgListView dialog, BarcodeSend lockRequest, JsonElement order) {
            super(activity);
            this.orderSelectListener = orderSelectListener;
            this.dialog = dialog;
            this.lockRequest = lockRequest;
            this.order = order;
        }

        @Override
        protected void onHandleSuccess(Object result) {
            this.dialog.dismiss();
            this.orderSelectListener.form.applyDeliveryOrder(this.lockRequest.DT_YYMMDD, DefRest.getString(this.order, "CD_ORDERBILL"), this.lockRequest.CD_BILLNO, this.lockRequest.CD_ACCOUNT, DefRest.getString(this.order, "DS_SHOP"));
        }
    }

    /**
     * Finishes an unlock by showing a notice and rerunning search on the same grid. That search
     * refills the grid only while both dropdowns still hold a selection.
     */
    static class OrderUnlockedObserver extends LocalDbObserver<Object> {
        final DeliveryInspectionOrderSelectListener orderSelectListener;
        final UsListView listView;

        OrderUnlockedObserver(DeliveryInspectionOrderSelectListener orderSelectListener, MenuActivity activity, UsListView listView) {
            super(activity);
            this.orderSelectListener = orderSelectListener;
            this.listView = listView;
        }

        @Override
        protected void onHandleSuccess(Object result) {
            this.orderSelectListener.form.toastOrDlgShowWithSound(false, false, false, "잠금해제 되었습니다.");
            this.orderSelectListener.search(this.listView);
        }
    }

    /**
     * Turns the date query result into dropdown items whose code and label are both CD_ORDERBILL.
     * An empty result only shows a message and leaves the earlier items in place.
     */
    static class WorkDegreeObserver extends LocalDbObserver<JsonArray> {
        final DeliveryInspectionOrderSelectListener orderSelectListener;

        WorkDegreeObserver(DeliveryInspectionOrderSelectListener orderSelectListener, MenuActivity menu) {
            super(menu);
            this.orderSelectListener = orderSelectListener;
        }

        @Override
        protected void onHandleSuccess(JsonArray jsonElements) {

            if (jsonElements.size() == 0) {
                orderSelectListener.form.toastOrDlgShowWithSound(false, false, "해당 작업일에 조회된 작업차수가 없습니다.");
            } else {
                UsList<CDS> items = new UsList<>();
                for (JsonElement jsonElement : jsonElements) {
                    String cdWorkDegree = DefRest.getString(jsonElement, "CD_ORDERBILL");
                    items.add(new CDS(cdWorkDegree, cdWorkDegree));
                }
                orderSelectListener.dfWorkDegree.setAdapterItems(items);
                // Leaves the field showing no value until the user picks one of the new items.
                orderSelectListener.dfWorkDegree.setText("");
            }
        }
    }

    /**
     * Fills the shop dropdown with CD_SHOP codes labelled by DS_SHOP. On an empty result it shows
     * a message and keeps the current items.
     */
    static class ShopObserver extends LocalDbObserver<JsonArray> {
        final DeliveryInspectionOrderSelectListener orderSelectListener;

        ShopObserver(DeliveryInspectionOrderSelectListener orderSelectListener, MenuActivity menu) {
            super(menu);
            this.orderSelectListener = orderSelectListener;
        }

        @Override
        protected void onHandleSuccess(JsonArray jsonElements) {

            if (jsonElements.size() == 0) {
                orderSelectListener.form.toastOrDlgShowWithSound(false, false, "해당 작업일에 조회된 작업차수가 없습니다.");
            } else {
                UsList<CDS> items = new UsList<>();
                for (JsonElement jsonElement : jsonElements)
                    items.add(new CDS(DefRest.getString(jsonElement, "CD_SHOP"), DefRest.getString(jsonElement, "DS_SHOP")));
                orderSelectListener.dfShop.setAdapterItems(items);
                orderSelectListener.dfShop.setText("");
            }
        }
    }

    /**
     * Loads the order grid in two passes. onHandleSuccess adds one row per JSON element, with the
     * lock columns set and the element stored as the tag. onHandleFinal then computes each row's
     * completion status and redraws the grid.
     */
    static class OrderListObserver extends LocalDbObserver<JsonArray> {
        final DeliveryInspectionOrderSelectListener orderSelectListener;
        final UsListView listView;

        OrderListObserver(DeliveryInspectionOrderSelectListener orderSelectListener, MenuActivity menu, UsListView listView) {
            super(menu);
            this.orderSelectListener = orderSelectListener;
            this.listView = listView;
        }

        @Override
        protected void onHandleSuccess(JsonArray jsonElements) {

            if (jsonElements.size() == 0)
                orderSelectListener.form.toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
            else {
                for (JsonElement jsonElement : jsonElements) {
                    Row row = listView.newRow();
                    // DT_ORDER is hidden but is read again by the status pass.
                    row.cell(DefHeader.DT_ORDER).setText(jsonElement, "DT_ORDER");
                    // CD_ORDER shows CD_ORDERBILL and DS_ORDER shows CD_WORKDEGREE. The lock code
                    // reads both values from the tag, not from these cells.
                    row.cell(DefHeader.CD_ORDER).setText(jsonElement, "CD_ORDERBILL");
                    row.cell(DefHeader.DS_ORDER).setText(jsonElement, "CD_WORKDEGREE");
                    row.cell(DefHeader.CD_SHOP).setText(jsonElement, "CD_SHOP");
                    row.cell(DefHeader.DS_SHOP).setText(jsonElement, "DS_SHOP");
                    row.cell(DefHeader.QT_TARGET).setIntText(DefRest.getInt(jsonElement, "QT_TARGET"));
                    // The lock owner's user and device go into the hidden TEMP1 and TEMP2 columns,
                    // which the selection listener and both buttons read.
                    row.cell(DefHeader.TEMP1).setText(jsonElement, "CD_WORK_USER");
                    row.cell(DefHeader.TEMP2).setText(jsonElement, "DS_WORK_MACHINE");
                    // The tag keeps the full JSON so the click handlers can read fields that have
                    // no visible column.
                    row.setTag(jsonElement);
                }
            }
        }

        @Override
        protected void onHandleFinal() {
            super.onHandleFinal();
            listView.notifyDataSetChanged();
            Observable
                    .fromCallable(() -> {
                        // Mark each row complete, incomplete or partial by comparing scanned quantity to target
                        for (Row row : listView.rows()) {
                            final String cdShop = row.cell(DefHeader.CD_SHOP).getText();
                            final String dtOrder = row.cell(DefHeader.DT_ORDER).getText();
                            String cdOrderBill = DefRest.getString((JsonElement) row.getTag(), "CD_ORDERBILL");
                            String cdWorkDegree = DefRest.getString((JsonElement) row.getTag(), "CD_WORKDEGREE");
                            // Fetches the scanned detail quantities for this order from mWmsDao.
                            // The key is the terminal's settings plus the row's shop, date, order
                            // bill and work degree.
                            UsList details = new UsList<>(orderSelectListener.form.mWmsDao.getDeliveryOrderTotalScsDetails(DefSetting.CD_COMPANY,
                                    DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM,
                                    DefSetting.CD_CUSTOMER, cdShop, dtOrder, cdOrderBill, cdWorkDegree));

                            int qtTarget = row.cell(DefHeader.QT_TARGET).getAsInt();
                            // Adds up the QTY of each detail into qtTotal.
                            int qtTotal = details.sum((Function.P1<ScsDetailQty, Integer>) scsDetailQty -> scsDetailQty.QTY);
                            // For a target of 10, a total of 10 gives the first label, 0 gives the
                            // second, and any other total, such as 4 or 12, gives the third. A
                            // target of 0 with no scans gives the first label, because equality is
                            // tested first.
                            row.cell(DefHeader.YN_COMPLETE).setText(qtTarget == qtTotal ? "완료" : qtTotal == 0 ? "미완료" : "부분완료");
                        }
                        return true;
                    })
                    .compose(RxUtil.applyScheduler())
                    .subscribe(new StatusRedrawObserver(this, orderSelectListener.form.root));
        }

        /**
         * Redraws the grid after the status pass so the YN_COMPLETE texts written to the rows
         * become visible.
         */
        static class StatusRedrawObserver extends LocalDbObserver<Boolean> {
            final OrderListObserver orderListObserver;

            StatusRedrawObserver(OrderListObserver orderListObserver, MenuActivity menu) {
                super(menu);
                this.orderListObserver = orderListObserver;
            }

            @Override
            protected void onHandleSuccess(Boolean aBoolean) {
                orderListObserver.listView.notifyDataSetChanged();
            }
        }
    }
}
