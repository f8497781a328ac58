/*
 * Runs a warehouse inventory counting screen on top of the shop RFID inventory form. Scanned codes
 * wait in mReadMap until the user applies the inspection; they are then merged into mProductMap,
 * keyed by style+color+size. That map feeds two list adapters: one shows a row per product, the
 * other a row per 32-character tag. Existing work bills are loaded from the Room WMS DAO by work
 * number or through a request-selection dialog, and save deletes the old master before inserting
 * the master and its detail lines in sequence. Shared flags (mYnAll, mIsShownStock,
 * mIsClickedInspBtn, mIsTrans) decide row colors, what clearing and deleting do, and whether edits
 * are refused.
 */
package com.ixmenex.common.form;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.form.Form_Shop_Inventory_Register_Rfid;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.domain.WorkType;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.Order;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.AbstHeader;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Overrides the bill-search, save and sequence hooks of the shop form so they read and write the
 * WMS inventory master and detail tables through mWmsDao. It also replaces the screen wiring with
 * WMS-specific buttons, adapters and dropdown behavior.
 */
public class Form_Wms_Inventory_Register_Rfid extends Form_Shop_Inventory_Register_Rfid implements IWmsInventoryHelper {

    /**
     * DAO for the WMS inventory tables. It stays null until onAfterViews assigns it, so
     * searchInformation, refreshNewBillSequence, searchInventoryBill, save and delete all rely on
     * that method having run first.
     */
    private WmsDao mWmsDao;

    /**
     * Wires the whole screen: bottom buttons, the two inspection buttons on the count view, the
     * location options, both list adapters, the barcode search icon and the dropdown listeners. It
     * then loads the code masters and work types and resets the form through
     * onCustomerDepartChanged.
     */
    @Override
    protected void onAfterViews(View view) {
        // The screen starts in full-count mode. In this mode every scanned product is accepted and
        // reset or delete removes products outright; loading a partial bill or request sets the
        // flag to false.
        mYnAll = true;
        mReadNonTarget = readNonTarget();
        
        // 하단 버튼 초기화 및 설정
        setBottomButtonToClear(() -> mCount > 0);
        // Save is refused with a sound when nothing has been counted. Otherwise a confirm dialog
        // calls validateSave with false and no follow-up action.
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            if (mCount == 0) {
                toastOrDlgShowWithSound(true, true,
                        "작업 내역이 없습니다.");
            } else {
                UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg("현재 전표를 저장 하시겠습니까?")
                        .show();
            }
        });
        // Delete needs both some counted work and a selected work number with a non-blank code.
        // Either failure is reported through one message and stops before any dialog is shown.
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            String message = "";
            if (mCount == 0) {
                message = "작업 내역이 없습니다.";
            } else if (mDropdownWorkNum.getSelectedCDS() == null || StringUtils.isBlank(mDropdownWorkNum.getSelectedCDS().getCode())) {
                message = "작업번호를 정상적으로 불러오지 못했습니다.";
            }

            if (!StringUtils.isBlank(message)) {
                toastOrDlgShowWithSound(true, false, message);
                return;
            }
            // The master handed to delete carries only the work date and the selected work number.
            // Passing true makes delete subscribe on its own, show the deleted message when rows
            // went away, and reset the form.
            UsMaterialDlgSimple.build(root, () -> delete(true,
                            new WmsInventoryMaster(
                                    mDpWork.getDateText(),
                                    mDropdownWorkNum.getSelectedCDS().getCode()))
                    )
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg("현재 전표를 삭제 하시겠습니까?")
                    .show();
        });
        if (usePrinter()) {
            setBottomButton(R.string.common_print, v ->
                    UsMaterialDlgSimple.build(root, () -> {
                            })
                            .setNegativeButton()
                            .setMsg(R.string.msg_confirm_printing_data)
                            .setTitle(R.string.text_notice)
                            .show()
            );
        }
        setBottomButtonToClose(mProductMap.values());
        // Opened here rather than at field declaration because root is needed to reach the work
        // database.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        // When the information option is off, the order field is relabeled as a specific-inventory
        // search. This matches its right-icon handler, which in that case always calls
        // searchSpecificInventory.
        mUseInfo = useInfo();
        if (!mUseInfo) {
            mTfOrder.setTitle(getString(R.string.common_specific_inventory_search));
            mTfOrder.setOriginHint(getString(R.string.common_specific_inventory_search));
        }
        // The count view starts at "0" and gets two buttons: the first merges the buffered reads
        // into the product list, the second resets the whole inspection.
        mCountTextView.setDefaultText("0");
        mCountTextView.setBtn1Text("검수반영");
        mCountTextView.setBtn2Text("검수 초기화");
        // applyDimension turns 24sp into pixels for the current display, and the int cast
        // truncates the result. For example, a density of 2.0 with a font scale of 1.0 gives 48.
        mCountTextView.setTextSize((int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                24,
                root.getResources().getDisplayMetrics())
        );
        // Apply-inspection flow: confirm, refuse if the bill was already transmitted or nothing is
        // buffered, check each read product's RFID flag, list mismatches, and then merge the
        // matching codes in onHandleFinal.
        mCountTextView.setOnBtn1ClickListener(
                v -> UsMaterialDlgSimple.build(
                            root,
                            new AbstListenMaterialDialog.OnListenDialogListener() {

                                // Captured when the dialog shows so the positive handler can
                                // dismiss it itself, and only after both guard checks have passed.
                                AlertDialog dlg;

                                @Override
                                public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                                    dlg = dialog;
                                }

                                @Override
                                public void onPositiveButtonClicked() {
                                    // mIsTrans is set from YN_TRANS whenever a bill is loaded, and
                                    // it blocks every edit path on this screen.
                                    if (mIsTrans) {
                                        toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                        return;
                                    }
                                    if (mReadMap.size() == 0) {
                                        toastOrDlgShowWithSound(false, false, "검수 내역이 없습니다.");
                                        return;
                                    }
                                    dlg.dismiss();
                                    // mReadMap keys have the form style-color-size; the three
                                    // parts are joined without separators into product codes for
                                    // checkProduct. For example, "AB12-BK-095" becomes
                                    // "AB12BK095". Each key needs three non-empty parts, because
                                    // StringUtils.split skips empty tokens and the third index
                                    // must exist.
                                    UsList<String> list = new UsList<>();
                                    for (String code : mReadMap.keySet()) {
                                        list.add(
                                                StringUtils.split(code, "-")[0]+
                                                StringUtils.split(code, "-")[1]+
                                                StringUtils.split(code, "-")[2]);
                                    }
                                    mRxLocalDataManager.checkProduct(list).subscribe(
                                            new LocalDbObserver<JsonArray>(root) {

                                                // Collects one row per product and mismatch kind, to
                                                // be shown in the result dialog before the counts
                                                // are merged.
                                                UsList<Scs<Info_QtyTarget>> checkList = new UsList();

                                                @Override
                                                protected void onHandleSuccess(JsonArray jsonResults) {
                                                    if (jsonResults.size() > 0) {
                                                        for (JsonElement json : jsonResults) {
                                                            String style = DefRest.getString(json, "CD_STYLE");
                                                            String color = DefRest.getString(json, "CD_COLOR");
                                                            String size = DefRest.getString(json, "CD_SIZE");
                                                            // A product flagged YN_RFID "Y" should only have
                                                            // 32-character codes, and any other product should
                                                            // have none. Codes that break this are counted and
                                                            // removed from the list stored in mReadMap itself,
                                                            // so onHandleFinal merges only the codes that fit.
                                                            boolean ynRfid = StringUtils.equals(DefRest.getString(json, "YN_RFID"), "Y");
                                                            UsList<String> codes = mReadMap.get(style+"-"+color+"-"+size);
                                                            UsList<String> removeCodes = new UsList<>();
                                                            int nonRfidCnt = 0, rfidCnt = 0;
                                                            if (codes != null) {
                                                                // For example, an RFID product read as one
                                                                // 32-character tag plus one 13-digit barcode gives
                                                                // nonRfidCnt 1 and keeps only the tag in mReadMap.
                                                                for (String code : codes) {
                                                                    if (ynRfid) {
                                                                        if (code.length() != 32) {
                                                                            nonRfidCnt++;
                                                                            removeCodes.add(code);
                                                                        }
                                                                    } else {
                                                                        if (code.length() == 32) {
                                                                            rfidCnt++;
                                                                            removeCodes.add(code);
                                                                        }
                                                                    }
                                                                }
                                                                codes.removeAll(removeCodes);
                                                            }
                                                            // One product can yield two rows. Dropped non-tag
                                                            // codes are remarked with the RFID-product message,
                                                            // and dropped tags with the non-RFID-product
                                                            // message.
                                                            if (nonRfidCnt > 0) {
                                                                Info_QtyTarget info = new Info_QtyTarget();
                                                                info.QTY = nonRfidCnt;
                                                                info.TEMP0 = getString(R.string.msg_RFID_product);
                                                                checkList.add(new Scs(style, color, size, info));
                                                            }
                                                            if (rfidCnt > 0) {
                                                                Info_QtyTarget info = new Info_QtyTarget();
                                                                info.QTY = rfidCnt;
                                                                info.TEMP0 = getString(R.string.msg_non_RFID_product);
                                                                checkList.add(new Scs(style, color, size, info));
                                                            }
                                                        }
                                                    }
                                                    // When mismatches exist they are listed in a dialog
                                                    // with only a positive button, and the loading
                                                    // progress starts as that dialog shows. Otherwise
                                                    // the progress starts at once; onHandleFinal
                                                    // dismisses mProgressDlg if it is still showing.
                                                    if (checkList.size() > 0) {
                                                        UsDlgListView.build(root,
                                                                new UsDlgListView.OnLayoutInflateListener() {

                                                                    @Override
                                                                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                                                                        listView.setAdapter(h -> h
                                                                                .addHeader(DefHeader.CD_PROD)
                                                                                .addHeader(DefHeader.QT)
                                                                                .addHeader(DefHeader.DS_REMARK)
                                                                                .isHaveFooter(true)
                                                                        );
                                                                        for (Scs<Info_QtyTarget> product : checkList) {
                                                                            Row row = listView.newRow();
                                                                            row.cell(DefHeader.CD_PROD).setText(product.CD_STYLE +"-"+product.CD_COLOR+"-"+product.CD_SIZE);
                                                                            row.cell(DefHeader.QT).setIntText(product.INFO.QTY);
                                                                            row.cell(DefHeader.DS_REMARK).setText(product.INFO.TEMP0);
                                                                            row.setErrorBackgroundColor();
                                                                        }
                                                                        listView.notifyDataSetChanged();
                                                                    }

                                                                    @Override
                                                                    public void onShowingDailog(android.app.AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                                                                        showLoadingProgress();
                                                                    }
                                                                })
                                                        .removeNegativeButton()
                                                        .setTitle("상품체크 결과")
                                                        .show();
                                                    } else {
                                                        showLoadingProgress();
                                                    }
                                                }

                                                @Override
                                                protected void onHandleFinal() {
                                                    // Merges whatever remains in mReadMap after
                                                    // filtering. Keys whose every code was removed are
                                                    // skipped, so a product made only of mismatched
                                                    // reads never gets a row.
                                                    for (Map.Entry<String, UsList<String>> entry : mReadMap.entrySet()) {
                                                        String key = entry.getKey();
                                                        UsList<String> codes = entry.getValue();

                                                        if (codes.size() > 0) {
                                                            String style = StringUtils.split(key, "-")[0];
                                                            String color = StringUtils.split(key, "-")[1];
                                                            String size = StringUtils.split(key, "-")[2];
                                                            // A product not yet in mProductMap is created here.
                                                            // Unless the division code is "02", this turns
                                                            // mIsShownStock off. In partial mode the new product
                                                            // is also marked -1, so it draws red and moves to
                                                            // the top.
                                                            Product<Info_QtyTarget> product = mProductMap.get(style+color+size);
                                                            if (product == null) {
                                                                if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "02")) {
                                                                    mIsShownStock = false;
                                                                }
                                                                product = new Product(style, color, size);
                                                                product.INFO = new Info_QtyTarget();
                                                                if (!mYnAll) {
                                                                    product.INFO.QTY = -1;
                                                                }
                                                                // -1 : 작업대상 외 상품, -2 : 목표수량과 불일치
                                                                mProductMap.put(style+color+size, product);
                                                            }
                                                            // qty grows by the number of read codes, while
                                                            // addCode below skips codes the product already
                                                            // holds. qty and getCodes().size() can therefore
                                                            // differ after repeated reads.
                                                            product.qty += codes.size();
                                                            // A product marked -2 returns to 0 once its count
                                                            // meets the target. For example, with a target of 5
                                                            // and 3 counted, applying 2 more reads gives qty 5
                                                            // and clears the mismatch.
                                                            if (product.INFO.QTY == -2 && product.qty == product.INFO.QT_TARGET) {
                                                                product.INFO.QTY = 0;
                                                            }
                                                            for (String barcode : codes) {
                                                                if (!product.containsCode(barcode)) {
                                                                    product.addCode(barcode);
                                                                }
                                                            }
                                                            mListView.displayObject(product);
                                                        }
                                                    }
                                                    if (mProgressDlg.isShowing()) {
                                                        mProgressDlg.dismiss();
                                                    }
                                                    // This flag makes displayObject mark non-target
                                                    // products and move flagged rows to the top. The
                                                    // sort handlers reset it so those moves don't undo a
                                                    // sort.
                                                    if (!mIsClickedInspBtn) {
                                                        mIsClickedInspBtn = true;
                                                    }
                                                    // Clearing the buffer means the next apply merges
                                                    // only reads taken after this one.
                                                    mReadMap.clear();
                                                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                                }
                                            });
                                }
                            })
                            .setNegativeButton()
                            .setTitle(R.string.text_notice)
                            .setMsg("검수수량을 반영하시겠습니까?")
                            .show()
        );
        // Reset does nothing while nothing is counted. After confirmation, full mode empties the
        // map and list. Partial mode deletes only products marked -1 and zeroes the target
        // products, keeping their rows so the target list survives.
        mCountTextView.setOnBtn2ClickListener(
                v -> {
                    if (mCount > 0) {
                        UsMaterialDlgSimple.build(root, () -> {
                                    if (mIsTrans) {
                                        toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                        return;
                                    }
                                    if (mYnAll) {
                                        mProductMap.clear();
                                        mListView.clear();
                                    } else {
                                        // An explicit iterator is used so entries can be removed
                                        // from mProductMap during the loop without a
                                        // ConcurrentModificationException.
                                        Iterator<Map.Entry<String, Product<Info_QtyTarget>>> iterator = mProductMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Product<Info_QtyTarget> product = iterator.next().getValue();
                                            if (product.INFO.QTY == -1) {
                                                iterator.remove();
                                                mListView.removeRow(mListView.row(product));
                                            } else {
                                                product.qty = 0;
                                                product.INFO.QTY = 0;
                                                product.getCodes().clear();
                                            }
                                        }
                                        mListView.reDraw();
                                    }
                                    // After a reset the buffered reads are dropped too, the count
                                    // text is refreshed, and lockComponent(false) reverses the
                                    // lock taken when a bill is loaded.
                                    mReadMap.clear();
                                    setCountText();
                                    lockComponent(false);
                                })
                                .setNegativeButton()
                                .setTitle(R.string.text_notice)
                                .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                                .show();
                    }

                }
        );
        setScannerStatusView(mCountTextView);
        // A new work date reloads the work-number sequences saved for that date through
        // refreshNewBillSequence.
        mDpWork.setOnDateSelectedListener(
                (selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> refreshNewBillSequence()
        );
        // Switching work numbers while products or buffered reads exist asks first, and loads the
        // selected bill only after the user confirms.
        mDropdownWorkNum.setItemClickListener(selected -> {
            if (mProductMap.size() > 0 || mReadMap.size() > 0) {
                toastOrDlgShowWithSound(
                        false, true,
                        root.getString(R.string.msg_working_data_exist_confirm_search, selected.getDisplay()),
                        () -> searchInventoryBill(selected)
                );
            } else {
                searchInventoryBill(selected);
            }
        });
        // The order field is not typed into. It is filled only by the search dialogs or by a
        // loaded bill, and its right icon chooses between the request dialog and
        // specific-inventory search.
        mTfOrder.setEditEnable(false);
        mTfOrder.setOnRightIconClickListener(v->{
                if(mUseInfo && StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(),"03")) {
                    searchInformation();
                } else {
                    searchSpecificInventory();
                }
            }
        );
        AppMenuOptions useLocation = useLocation();
        // DS_VALUE1 holds a flag and an optional length separated by "@". For example, "Y@6"
        // enables location with 6 characters, while "Y" alone leaves index 1 missing; the
        // ArrayIndexOutOfBoundsException is caught and the length stays 0. A non-numeric second
        // part raises NumberFormatException, which this catch does not cover.
        String[] subLocation = StringUtils.split(useLocation.DS_VALUE1, "@");
        mUseLocation = StringUtils.equals(subLocation[0], "Y");
        mIsLocationScanAble = StringUtils.equals(useLocation.DS_VALUE2,"Y");
        mLocationLength = 0;
        // The location field is read-only unless DS_VALUE3 is exactly "Y", so a null or blank
        // option also makes it read-only.
        mIsLocationOnlyRead = !StringUtils.equals(useLocation.DS_VALUE3,"Y");
        try {
            mLocationLength = Integer.parseInt(subLocation[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Without a configured length the counter allows 20 characters and no length error text is
        // set.
        mTfGubun.setCounterLength(mLocationLength == 0 ? 20 : mLocationLength);
        if (mLocationLength > 0) {
            mTfGubun.setErrorText(mLocationLength+" 자리로 입력해주세요.");
        }
        // Style view: one row per product, fed from mProductMap.values() and tagged with the
        // Product object so later calls find the same row.
        mListView.setAdapter(
                R.id.rbStyle,
                new UsListView.OnCollectionAdapterInitialize<Product<Info_QtyTarget>>(mProductMap.values()) {

                    @Override
                    public void displayObject(UsListAdapter adapter, Product<Info_QtyTarget> product) {
                        Row row = adapter.row(product);
                        if (row == null) {
                            row = adapter.newRow();
                            row.cell(DefHeader.DT_ORDER).setText(mDtOrder);
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.setTag(product);
                        }
                        // The quantity cell is rewritten on every call, while the date and product
                        // code are set only when the row is first created.
                        row.cell(DefHeader.QT_INSP).setIntText(product.qty);

                        // After an inspection apply, in partial mode with targets shown, a product
                        // that was counted but has a target of 0 is marked -1 when the division is
                        // not "01".
                        if (mIsShownStock && mIsClickedInspBtn) {
                            if (!mYnAll && product.qty > 0 && product.INFO.QT_TARGET == 0 && !StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01")) {
                                product.INFO.QTY = -1;
                            }
                        }

                        // Color precedence: -1 is red, -2 is the error color, a met positive
                        // target is the success color, and anything else is normal. For example,
                        // with target 5, qty 5 shows success and qty 4 shows normal. Flagged rows
                        // move to index 0 only after an inspection apply.
                        if (product.INFO.QTY == -1) {
                            row.setBackgroundColor(getResources().getColor(R.color.us_red1_color));
                            if (mIsClickedInspBtn) {
                                adapter.move(row, 0);
                            }
                        } else if (product.INFO.QTY == -2) {
                            row.setErrorBackgroundColor();
                            if (mIsClickedInspBtn) {
                                adapter.move(row, 0);
                            }
                        } else if (product.INFO.QT_TARGET > 0 && product.qty == product.INFO.QT_TARGET) {
                            row.setSuccessBackgroundColor();
                        } else {
                            row.setNormalBackgroundColor();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        // DT_ORDER is kept hidden because it only carries mDtOrder alongside each
                        // row.
                        adapter.addHeader(DefHeader.DT_ORDER, Properties.build().setVisible(false))
                                .addHeader(DefHeader.Index, Properties.build().setWidth(50))
                                .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(150).setTitleRes(R.string.common_product_barcode))
                                .addHeader(DefHeader.QT_INSP, Properties.build().setWidth(60))
                                .setOnRowLongClickListener(row -> {
                                    adapter.setSelectedRow(row);
                                    adapter.notifyDataSetChanged();
                                    Product<Info_QtyTarget> product = (Product<Info_QtyTarget>) row.getTag();
                                    // In partial mode a target product with QTY 0 is cleared back
                                    // to zero rather than deleted, so the popup's message and
                                    // button text switch to the clear variants.
                                    boolean isClearMode = !mYnAll && product.INFO != null && product.INFO.QTY == 0;
                                    UsCommon.showProductModifyPopup(root,
                                            product, product.qty,
                                            (count, data) -> {
                                                if (mIsTrans) {
                                                    toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                                    return;
                                                }
                                                // Setting zero keeps a partial-mode target product
                                                // with QTY 0; any other product is removed from
                                                // mProductMap and the list redrawn.
                                                product.qty = count;
                                                if (product.qty == 0) {
                                                    if (!mYnAll && product.INFO.QTY != -1) {
                                                        product.INFO.QTY = 0;
                                                        mListView.displayObject(product);
                                                    } else {
                                                        mProductMap.remove(product.style + product.color + product.size);
                                                        mListView.reDraw();
                                                    }
                                                } else {
                                                    // A product given a nonzero count with no codes gets
                                                    // DS_BARCODE from the popup data. Otherwise save
                                                    // would take its multi-line branch with no codes and
                                                    // write no detail for it.
                                                    if (product.getCodes().size() == 0) {
                                                        product.addCode(DefRest.getString(data, "DS_BARCODE"));
                                                    }
                                                    mListView.displayObject(product);
                                                }
                                                setCountText();
                                            },
                                            () -> UsMaterialDlgSimple.build(root, () -> {
                                                        if (mIsTrans) {
                                                            toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                                            return;
                                                        }
                                                        // Same split as a zero count: partial-mode target
                                                        // products are emptied in place, and others are
                                                        // removed.
                                                        if (!mYnAll && product.INFO.QTY != -1) {
                                                            product.qty = 0;
                                                            product.INFO.QTY = 0;
                                                            product.getCodes().clear();
                                                            mListView.displayObject(product);
                                                        } else {
                                                            mProductMap.remove(product.style + product.color + product.size);
                                                            mListView.reDraw();
                                                        }
                                                        // The buffered reads for this product are dropped
                                                        // too, so a later apply cannot bring it back.
                                                        mReadMap.remove(product.style + "-" + product.color + "-" + product.size);
                                                        mListView.notifyDataSetChanged();
                                                        setCountText();
                                                    })
                                                    .setMsg(isClearMode ? R.string.msg_confirm_clear_selected_line : R.string.msg_confirm_delete_selected_line)
                                                    .setPositiveButtonListener(isClearMode ? R.string.btn_clear : R.string.common_delete)
                                                    .setNegativeButton()
                                                    .show()
                                    );
                                    return true;
                                })
                                .isSelectRow(true)
                                .isHaveFooter(true);
                    }

                    @Override
                    public void onAfterInitialize(UsListAdapter adapter) {
                        // Each sort icon is attached only when the header has none, so running
                        // onAfterInitialize again does not add a second listener.
                        for (Map.Entry<AbstHeader, Properties> headers : adapter.getColumnHeaders().entrySet()) {
                            if (headers.getKey() == DefHeader.CD_PROD && headers.getValue().getRightHeaderIconClickListener() == null) {
                                headers.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {

                                    // Each listener keeps its own direction. Starting at DESC, the
                                    // first click multiplies the comparison by -1 (descending),
                                    // then flips to ASC for the next click.
                                    Order order = Order.DESC;

                                    @Override
                                    public void apply(Context context, UsListView listView) {
                                        // Clearing this stops displayObject from moving flagged
                                        // rows to the top during the redraw, which would break the
                                        // new order.
                                        mIsClickedInspBtn = false;
                                        List<Map.Entry<String, Product<Info_QtyTarget>>> entryList = new LinkedList<>(mProductMap.entrySet());
                                        // Products are compared by style, then color, then size,
                                        // and each level is used only when the earlier ones are
                                        // equal.
                                        Collections.sort(entryList, (entry1, entry2) -> {
                                            int compare = 0;
                                            if (!StringUtils.equals(entry1.getValue().style, entry2.getValue().style)) {
                                                compare = StringUtils.compare(entry1.getValue().style, entry2.getValue().style);
                                            } else if (!StringUtils.equals(entry1.getValue().color, entry2.getValue().color)) {
                                                compare = StringUtils.compare(entry1.getValue().color, entry2.getValue().color);
                                            } else if (!StringUtils.equals(entry1.getValue().size, entry2.getValue().size)) {
                                                compare = StringUtils.compare(entry1.getValue().size, entry2.getValue().size);
                                            }

                                            if (order == Order.ASC) {
                                                return compare;
                                            }
                                            return compare * -1;
                                        });
                                        // The list draws from mProductMap.values(), so the map is
                                        // rebuilt by inserting entries in sorted order before the
                                        // redraw.
                                        mProductMap.clear();
                                        for (Map.Entry<String, Product<Info_QtyTarget>> entry : entryList) {
                                            mProductMap.put(entry.getKey(), entry.getValue());
                                        }
                                        order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                        listView.reDraw();
                                    }
                                });
                            } else if (headers.getKey() == DefHeader.QT_INSP && headers.getValue().getRightHeaderIconClickListener() == null) {
                                headers.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                                    Order order = Order.DESC;

                                    @Override
                                    public void apply(Context context, UsListView listView) {
                                        mIsClickedInspBtn = false;
                                        List<Map.Entry<String, Product<Info_QtyTarget>>> entryList = new LinkedList<>(mProductMap.entrySet());
                                        // Products are compared by counted qty only, and equal
                                        // counts compare as 0. For example, qty 7 lists before qty
                                        // 3 on the first, descending click.
                                        Collections.sort(entryList, (entry1, entry2) -> {
                                            int compare = 0;
                                            if (entry1.getValue().qty != entry2.getValue().qty) {
                                                compare = Integer.compare(entry1.getValue().qty, entry2.getValue().qty);
                                            }

                                            if (order == Order.ASC) {
                                                return compare;
                                            }
                                            return compare * -1;
                                        });
                                        mProductMap.clear();
                                        for (Map.Entry<String, Product<Info_QtyTarget>> entry : entryList) {
                                            mProductMap.put(entry.getKey(), entry.getValue());
                                        }
                                        order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                        listView.reDraw();
                                    }
                                });
                            }
                        }
                    }
                }
        );
        // RFID view: one row per 32-character code, tagged with the code string. It shares
        // mProductMap.values() with the style view, so both show the same data.
        mListView.addAdapter(
                R.id.rbRfid,
                new UsListView.OnCollectionAdapterInitialize<Product<Info_QtyTarget>>(mProductMap.values()) {

                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        adapter.addHeader(DefHeader.Index)
                                .addHeader(DefHeader.CD_PROD)
                                .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                                .setOnRowLongClickListener(row -> {
                                    // Returning true consumes the long click even when the edit is
                                    // refused.
                                    if (mIsTrans) {
                                        toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
                                        return true;
                                    }
                                    UsMaterialDlgSimple.build(root, () -> {
                                        // The row tag is the tag code itself. The loop stops at
                                        // the first product whose codes contain it.
                                        String code = row.getTag().toString();
                                        Product<Info_QtyTarget> key = new Product<>();
                                        for (String keys : mProductMap.keySet()) {
                                            if (Objects.requireNonNull(mProductMap.get(keys)).getCodes().contains(code)) {
                                                key = mProductMap.get(keys);
                                                break;
                                            }
                                        }
                                        if (key != null) {
                                            mProductMap.keySet().remove(code);
                                            key.getCodes().remove(code);
                                            // Each tag counts as exactly one unit, so removing a
                                            // tag lowers qty by one.
                                            key.qty--;

                                            // A partial-mode target product stays listed. It is
                                            // marked -2 when its qty no longer equals the target
                                            // while targets are shown, or reset to 0 otherwise.
                                            // For example, with target 3 and qty 3, removing a tag
                                            // gives qty 2 and -2. Other products are dropped once
                                            // their last tag goes.
                                            if (!mYnAll && key.INFO.QTY != -1) {
                                                if (key.qty != key.INFO.QT_TARGET && mIsShownStock) {
                                                    key.INFO.QTY = -2;
                                                } else {
                                                    key.INFO.QTY = 0;
                                                }
                                            } else if (key.qty == 0) {
                                                mProductMap.remove(key.style + key.color + key.size);
                                            }
                                            mListView.reDraw();
                                            mListView.notifyDataSetChanged();
                                            setCountText();
                                            // When the last counted unit is removed, the date and
                                            // work number unlock again.
                                            if (mCount == 0) {
                                                lockComponent(false);
                                            }
                                        }
                                    })
                                            .setMsg(R.string.msg_confirm_delete_selected_line)
                                            .setNegativeButton()
                                            .show();
                                    return true;
                                })
                                .isSelectRow(true);
                    }

                    @Override
                    public void displayObject(UsListAdapter adapter, Product<Info_QtyTarget> product) {
                        for (String barcode : product.getCodes()) {
                            // Codes that are not 32 characters are ordinary barcodes counted as
                            // quantities, so this view skips them.
                            if (barcode.length() != 32) {
                                continue;
                            }
                            Row row = adapter.row(barcode);
                            if (row == null) {
                                row = adapter.newRow();
                                row.setTag(barcode);
                                row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                                // The serial column shows the value the scanner settings parse out
                                // of the tag, not the raw code.
                                row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, barcode));
                            }
                            if (product.INFO.QTY == -1) {
                                row.setBackgroundColor(getResources().getColor(R.color.us_red1_color));
                            } else {
                                row.setNormalBackgroundColor();
                            }
                        }
                        // Refreshed after each product so the count view follows what the adapter
                        // shows.
                        setCountText();
                    }

                    @Override
                    public void onAfterInitialize(UsListAdapter adapter) {
                        for (Map.Entry<AbstHeader, Properties> headers : adapter.getColumnHeaders().entrySet()) {
                            if (headers.getKey() == DefHeader.CD_PROD && headers.getValue().getRightHeaderIconClickListener() == null) {
                                headers.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {

                                    Order order = Order.DESC;

                                    @Override
                                    public void apply(Context context, UsListView listView) {
                                        mIsClickedInspBtn = false;
                                        List<Map.Entry<String, Product<Info_QtyTarget>>> entryList = new LinkedList<>(mProductMap.entrySet());
                                        Collections.sort(entryList, (entry1, entry2) -> {
                                            int compare = 0;
                                            if (!StringUtils.equals(entry1.getValue().style, entry2.getValue().style)) {
                                                compare = StringUtils.compare(entry1.getValue().style, entry2.getValue().style);
                                            } else if (!StringUtils.equals(entry1.getValue().color, entry2.getValue().color)) {
                                                compare = StringUtils.compare(entry1.getValue().color, entry2.getValue().color);
                                            } else if (!StringUtils.equals(entry1.getValue().size, entry2.getValue().size)) {
                                                compare = StringUtils.compare(entry1.getValue().size, entry2.getValue().size);
                                            }

                                            if (order == Order.ASC) {
                                                return compare;
                                            }
                                            return compare * -1;
                                        });
                                        mProductMap.clear();
                                        for (Map.Entry<String, Product<Info_QtyTarget>> entry : entryList) {
                                            mProductMap.put(entry.getKey(), entry.getValue());
                                        }
                                        order = (order == Order.DESC ? Order.ASC : Order.DESC);
                                        listView.reDraw();
                                    }
                                });
                            }
                        }
                    }
                }
        );
        mRgType.setOnCheckedChangeListener((group, checkedId) -> {
            mListView.changeAdapter(checkedId);
        });
        // 검색 아이콘: 입력값이 없으면 상품 검색, 있으면 입력값으로 조회
        mTfBarcode.setOnRightIconClickListener(
                v -> {
                    // With an empty field the product search dialog opens directly. Otherwise the
                    // typed text goes to UsFunction.existSearchOrAction with onScannerBarcode and
                    // a fallback that opens the same search.
                    if (StringUtils.isBlank(mTfBarcode.getText())) {
                        DefStaticDlg.showSearchProduct(root, barcode -> onScannerBarcode(barcode));
                    } else {
                        UsFunction.existSearchOrAction(
                                root,
                                mTfBarcode.getText(),
                                this::onScannerBarcode,
                                barcode -> DefStaticDlg.showSearchProduct(
                                        root,
                                        code -> {
                                            onScannerBarcode(code);
                                            // After a product is picked from the fallback search,
                                            // the keyboard is hidden and focus cleared so later
                                            // scans are not typed into the field.
                                            mTfBarcode.hideSoftInputAndClearFocus();
                                        }
                                )
                        );
                    }
                }
        );
        // The four code types are loaded in one query. Each returned row is then sorted into
        // mBrandList, mYearList, mSeasonList or mItemList by its CD_CODETYPE.
        CDSList inventoryTypes = new CDSList();
        UsList<String> codes = new UsList<>(p -> {
            p.add("BR");
            p.add("YE");
            p.add("SN");
            p.add("IT");
        });
        mRxLocalDataManager.getCodeMstsByType(codes).subscribe(
                new LocalDbObserver<JsonArray>(root) {

                    @Override
                    protected void onHandleSuccess(JsonArray jsonResults) {
                        // No code-master rows means base data is missing. The dialog has no
                        // negative button, so the only way out is replaceInitFragment.
                        if (jsonResults.size() == 0) {
                            UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                                    .setTitle(R.string.text_notice)
                                    .setMsg(R.string.msg_base_init_is_fail)
                                    .removeNegativeButton()
                                    .show();
                        } else {
                            for (JsonElement json : jsonResults) {
                                String type = DefRest.getString(json, "CD_CODETYPE");
                                String code = DefRest.getString(json, "CD_CODE");
                                String name = DefRest.getString(json, "DS_CODE");
                                if (StringUtils.equals(type, "BR")) {
                                    mBrandList.add(new CDS(code, name));
                                } else if (StringUtils.equals(type, "YE")) {
                                    mYearList.add(new CDS(code, name));
                                } else if (StringUtils.equals(type, "SN")) {
                                    mSeasonList.add(new CDS(code, name));
                                } else if (StringUtils.equals(type, "IT")) {
                                    mItemList.add(new CDS(code, name));
                                }
                            }
                            // Work types are loaded only after the code masters succeed. Their
                            // CD_WORK "02" entry is skipped, so the division dropdown never offers
                            // it from this list.
                            mRxLocalDataManager.getWorkTypes(getBusinessName())
                                    .subscribe(new LocalDbObserver<JsonArray>(root) {
                                        @Override
                                        protected void onHandleSuccess(JsonArray jsonResults) {
                                            if (jsonResults.size() > 0) {
                                                for (JsonElement json : jsonResults) {
                                                    String WorkCode = DefRest.getString(json, "CD_WORK");
                                                    if(StringUtils.equals(WorkCode,"02")){
                                                        continue;
                                                    }
                                                    inventoryTypes.add(new WorkType(json));
                                                }
                                                mDropDownSilsaDiv.setAdapterItems(inventoryTypes);
                                            } else {
                                                toastOrDlgShowWithSound(true, true, true,
                                                        getString(R.string.msg_plz_download_becuase_work_data_is_empty));
                                            }
                                        }
                                    });
                        }
                    }

                    // A failed code-master query also sends the user back to the init fragment,
                    // with the work-data download message.
                    @Override
                    protected void onHandleError(Throwable throwable, String message) {
                        UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                                .setTitle(R.string.text_notice)
                                .setMsg(R.string.msg_plz_download_becuase_work_data_is_empty)
                                .removeNegativeButton()
                                .show();
                    }
                }
        );
        // Every division change calls billClear before relabeling. Division "01" shows the
        // location field when configured, editable unless read-only. Division "03" shows the order
        // field and a read-only inspection-type field and disables save until a request is chosen.
        mDropDownSilsaDiv.setItemClickListener(selected -> {
            billClear();
            if (StringUtils.equals(selected.getCode(), "01")) {
                mTfOrder.setTitle(getString(R.string.common_specific_inventory_search));
                mTfOrder.setOriginHint(getString(R.string.common_specific_inventory_search));
                mTfGubun.setVisibility(mUseLocation ? View.VISIBLE : View.GONE);
                mTfGubun.setTitle("실사구역");
                mTfGubun.setOriginHint("실사구역");
                mTfGubun.setEditEnable(!mIsLocationOnlyRead);
                if (!mIsLocationOnlyRead) {
                    mTfGubun.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                mTfOrder.setVisibility(View.VISIBLE);
            } else if (StringUtils.equals(selected.getCode(), "03")) {
                mTfOrder.setTitle(getString(R.string.header_cd_order));
                mTfOrder.setOriginHint(getString(R.string.header_cd_order));
                mTfGubun.setVisibility(View.VISIBLE);
                mTfGubun.setTitle(getString(R.string.text_insp_type_name));
                mTfGubun.setOriginHint(getString(R.string.text_insp_type_name));
                mTfGubun.setEditEnable(false);
                mTfOrder.setVisibility(View.VISIBLE);
            }
            mBtnSave.setEnabled(!StringUtils.equals(selected.getCode(), "03"));
        });
        // Runs last so the form starts cleared, after every listener it depends on is in place.
        onCustomerDepartChanged();
    }
    /**
     * Every reset path (start, save success, delete, choosing "(NEW)") comes through here, so the
     * base reset is always followed by billClear.
     */
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        billClear();
    }
    /**
     * Opens a request picker with a date and a request-number field. Choosing a row loads the work
     * bill saved for that request, or starts a new count prepared from the request.
     */
    @Override
    protected void searchInformation() {
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                    // Kept as fields so the listeners can read them. tfInformation is assigned
                    // after the date listener is set, but that listener only runs later on user
                    // action, when the field already exists.
                    UsDatePicker datePicker;
                    UsTextField tfInformation;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                        datePicker = dialog.addView(UsDatePicker.class);
                        datePicker.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                        datePicker.setToday();
                        datePicker.setEnabled(true);
                        datePicker.setTitle(R.string.header_dt_order2);
                        datePicker.setTitleWeight(0.3f);
                        // A date change searches with the newly selected date. The other triggers
                        // read the picker's current date text instead.
                        datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                            search(listView, tfInformation.getText(), toDate);
                        });
                        tfInformation = dialog.addView(UsTextField.class);
                        tfInformation.setOriginHint("의뢰번호를 입력해주세요.");
                        tfInformation.setTitle(root.getString(R.string.header_cd_order));
                        tfInformation.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfInformation.setRightIconDrawable(R.drawable.vector_btn_search);
                        tfInformation.setAllCaps(true);
                        tfInformation.setOnRightIconClickListener(v -> search(listView, tfInformation.getText(), datePicker.getDateText()));
                        tfInformation.setOnKeyEnterDownListener(barcode -> search(listView, tfInformation.getText(), datePicker.getDateText()));
                        tfInformation.setOnEditorNextDoneActionListener(() -> search(listView, tfInformation.getText(), datePicker.getDateText()));
                        listView.setAdapter(a -> a
                                .addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.header_dt_order2))
                                .addHeader(DefHeader.CD_ORDERBILL, Properties.build().setTitleRes(R.string.header_cd_order))
                                .addHeader(DefHeader.TP_WORK, Properties.build().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setWidth(80))
                                .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                                .addHeader(DefHeader.TEMP1, Properties.build().setVisible(false))
                                .isSelectRow(true)
                        );
                        if (tfInformation.isFocused()) {
                            tfInformation.hideSoftInputAndClearFocus();
                        }
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {

                        // The current list is cleared only once a row is selected, so
                        // confirming with no row selected keeps it.

                        if (listView.getSelectedRow() == null) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_no_selected);
                        } else {
                            // Confirming a row discards the current products and list without
                            // asking, unlike switching work numbers on the main screen.
                            mProductMap.clear();
                            mListView.clear();
                            Row selectedRow = listView.getSelectedRow();
                            // mDtOrder holds the request date. save stores it in the master's
                            // DS_WAREHOUSE, and searchInventoryBill reads it back from there for
                            // types 3 and 4.
                            mDtOrder = selectedRow.cell(DefHeader.DT_ORDER).getText();
                            String orderBill = selectedRow.cell(DefHeader.CD_ORDERBILL).getText();
                            mTfOrder.setText(orderBill);
                            // The lookup runs through RxUtil.applyScheduler, and any error becomes
                            // an empty list, so a failed query is handled like a request with no
                            // saved bill.
                            Observable.fromCallable(() -> mWmsDao.getInventoryWorkByOrderNumber(
                                            DefSetting.CD_COMPANY,
                                            DefSetting.CD_DEPART,
                                            DefSetting.CD_CUSTOMER,
                                            DefSetting.CD_USER,
                                            DefSetting.EQUIP_NUM,
                                            mDtOrder,
                                            orderBill
                                    ))
                                    .compose(RxUtil.applyScheduler())
                                    .onErrorReturn(throwable -> new ArrayList<>())
                                    .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(root) {
                                        @Override
                                        protected void onHandleSuccess(List<WmsInventoryWorkBill> bills) {
                                            if (bills.size() > 0) {
                                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                                WmsInventoryWorkBill first = bills.get(0) ;
                                                String tpType1 = first.CD_TYPE1;
                                                // The saved CD_TYPE1 selects the division: "1" or
                                                // "2" gives "01", "5" gives "02", and anything else
                                                // gives "03". For example, "4" gives "03" with
                                                // mYnAll false. performItemClicked runs the division
                                                // listener, including billClear, before the bill's
                                                // values are written below.
                                                mDropDownSilsaDiv.setCdsByCode(StringUtils.equalsAny(tpType1, "1", "2") ? "01" : (StringUtils.equals(tpType1, "5") ? "02" : "03"));
                                                mDropDownSilsaDiv.performItemClicked();
                                                mYnAll = StringUtils.equalsAny(tpType1, "1", "3");
                                                // 작업번호 세팅
                                                mDpWork.setDate(first.DT_INVENTORY);
                                                mDropdownWorkNum.setCDS(new CDS(first.CD_INVENTORYBILL, first.CD_INVENTORYBILL));
                                                mDropdownWorkNum.setText(first.CD_INVENTORYBILL);
                                                if (StringUtils.equalsAny(tpType1, "1", "2")) {
                                                    mTfGubun.setText(first.CD_TYPE2);
                                                }
                                                mTfOrder.setText(!StringUtils.isBlank(first.CD_ORDERBILL) ? first.CD_ORDERBILL : "");
                                                // 추출
                                                for (WmsInventoryWorkBill buf : bills) {
                                                    String style = buf.CD_STYLE;
                                                    String color = buf.CD_COLOR;
                                                    String size = buf.CD_SIZE;
                                                    String barcode = buf.DS_BARCODE;
                                                    Product<Info_QtyTarget> product = mProductMap.get(style + color + size);
                                                    if (product == null) {
                                                        product = new Product(style, color, size);
                                                        product.INFO = new Info_QtyTarget();
                                                        product.INFO.QT_TARGET = buf.QT_TARGET;
                                                        if (product.INFO.QT_TARGET > 0 && !mIsShownStock) {
                                                            mIsShownStock = true;
                                                        }
                                                        mProductMap.put(style + color + size, product);
                                                    }
                                                    if (buf.QTY > 0) {
                                                        product.addCode(barcode);
                                                        if (product.getCodes().get(0).length() == 32) {
                                                            ++product.qty;
                                                        } else {
                                                            product.qty = buf.QTY;
                                                        }
                                                        // In partial mode with targets shown, a counted
                                                        // product that has no target is marked -1.
                                                        if (mIsShownStock && !mYnAll) {
                                                            if (product.INFO.QT_TARGET == 0) {
                                                                product.INFO.QTY = -1;
                                                            }
                                                        }
                                                    }
                                                    mProductMap.put(style + color + size, product);
                                                }
                                                mListView.reDraw();
                                                mListView.notifyDataSetChanged();
                                                setCountText();
                                                // Loading a bill locks the date and work number so
                                                // the count stays tied to that bill until reset.
                                                if (mDpWork.isEnabled()) {
                                                    lockComponent(true);
                                                }
                                                // A transmitted bill cannot be saved again. On this
                                                // path delete is enabled only for a transmitted
                                                // bill.
                                                mIsTrans = StringUtils.equals(bills.get(0).YN_TRANS, "Y");
                                                mBtnSave.setEnabled(!StringUtils.equals(bills.get(0).YN_TRANS, "Y"));
                                                mBtnDelete.setEnabled(StringUtils.equals(bills.get(0).YN_TRANS, "Y"));
                                            } else {
                                                // The label written by search marks a partial
                                                // request, whose products are loaded asynchronously
                                                // as targets with qty 0. Any other label means a
                                                // full count with no preset products.
                                                if (StringUtils.equals(selectedRow.cell(DefHeader.TP_WORK).getText(), "부분")) {
                                                    mYnAll = false;
                                                    mRxLocalDataManager.getWmsInventoryOrderProduct(
                                                            selectedRow.cell(DefHeader.DT_ORDER).getText(),
                                                            orderBill
                                                    ).subscribe(new LocalDbObserver<JsonArray>(root) {

                                                        @Override
                                                        protected void onHandleSuccess(JsonArray jsonResults) {
                                                            if (jsonResults.size() > 0) {
                                                                for (JsonElement json : jsonResults) {
                                                                    String style = DefRest.getString(json, "CD_STYLE");
                                                                    String color = DefRest.getString(json, "CD_COLOR");
                                                                    String size = DefRest.getString(json, "CD_SIZE");
                                                                    Product<Info_QtyTarget> product = new Product<Info_QtyTarget>(style, color, size);
                                                                    product.INFO = new Info_QtyTarget();

                                                                    mDtOrder = DefRest.getString(json, "DT_ORDER");
                                                                    product.INFO.QT_TARGET = DefRest.getInt(json, "QTY");
                                                                    mProductMap.put(style + color + size, product);
                                                                }
                                                                mIsShownStock = true;
                                                                mListView.reDraw();
                                                                mListView.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mYnAll = true;
                                                }
                                                mBtnSave.setEnabled(true);
                                                // The hidden cells carry TP_INSP and DS_INSP from
                                                // search, so the inspection-type field gets both
                                                // code and name.
                                                mTfGubun.setCDS(new CDS(
                                                        selectedRow.cell(DefHeader.TEMP0).getText(),
                                                        selectedRow.cell(DefHeader.TEMP1).getText()
                                                ));
                                            }
                                        }
                                    });
                        }

                    }

                    // Clears the dialog list before each query, so rows from earlier searches
                    // never mix in. The keyboard is hidden only when rows were found.
                    private void search(UsListView listView, String orderBill, String date) {
                        listView.clear();
                        mRxLocalDataManager.getWmsInventoryOrder(date, orderBill)
                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray jsonResults) {
                                        if (jsonResults != null && jsonResults.size() > 0) {
                                            for (JsonElement json : jsonResults) {
                                                Row row = listView.newRow();
                                                String dtOrder = DefRest.getString(json, "DT_ORDER");
                                                String cdOrder = DefRest.getString(json, "CD_ORDER");
                                                row.cell(DefHeader.DT_ORDER).setText(dtOrder);
                                                row.cell(DefHeader.CD_ORDERBILL).setText(cdOrder);
                                                // TP_GOODS "A" is shown as the full label and any
                                                // other value as partial. The confirm handler tests
                                                // this label to pick its loading path.
                                                row.cell(DefHeader.TP_WORK).setText((StringUtils.equals(DefRest.getString(json, "TP_GOODS"), "A") ? "전체" : "부분"));
                                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(json, "TP_INSP"));
                                                row.cell(DefHeader.TEMP1).setText(DefRest.getString(json, "DS_INSP"));
                                            }
                                            listView.notifyDataSetChanged();
                                            if (tfInformation.isFocused()) {
                                                tfInformation.hideSoftInputAndClearFocus();
                                            }
                                        }
                                    }

                                });
                    }
                }
        )
                .setTitle("의뢰 선택")
                .show();
    }
    /**
     * Loads the work sequences saved for the current date and device keys, then passes them to
     * applyBillSequence to fill the work-number choices. A failure sends the user back to the init
     * fragment.
     */
    @Override
    protected void refreshNewBillSequence() {
        String dtOrder = mDpWork.getDateText();
        Observable.fromCallable(() -> mWmsDao.getWmsInventoryWorkSequences(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER,  DefSetting.CD_USER, DefSetting.EQUIP_NUM, dtOrder))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WorkInfo>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WorkInfo> works) {
                        applyBillSequence(works);
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, String message) {
                        toastOrDlgShowWithSound(false, true,
                                "작업번호를 불러오지 못 했습니다.\n다시 진입해주세요.",
                                () -> root.replaceInitFragment());
                    }
                });
    }
    /**
     * Loads the saved bill for the selected work number. "(NEW)" resets the form instead, and a
     * number with no rows restores the previous selection.
     */
    @Override
    protected void searchInventoryBill(CDS selected) {
        if (StringUtils.equals(selected.getDisplay(), "(NEW)")) {
            onCustomerDepartChanged();
            return;
        }
        // Read before the query so the dropdown can be put back when the chosen number has no
        // rows.
        String beforeCode = mDropdownWorkNum.getSelectedCDS().getCode();
        Observable.fromCallable(() -> mWmsDao.getInventoryWorkByWorkNumber(
                        DefSetting.CD_COMPANY,
                        DefSetting.CD_DEPART,
                        DefSetting.CD_CUSTOMER,
                        DefSetting.CD_USER,
                        DefSetting.EQUIP_NUM,
                        mDpWork.getDateText(),
                        selected.getCode()
                ))
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribe(new LocalDbObserver<List<WmsInventoryWorkBill>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WmsInventoryWorkBill> bills) {
                        if (bills.size() > 0) {
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            String tpType1 = bills.get(0).CD_TYPE1;
                            mDropDownSilsaDiv.setCdsByCode(StringUtils.equalsAny(tpType1, "1", "2") ? "01" : (StringUtils.equals(tpType1, "5") ? "02" : "03"));
                            mDropDownSilsaDiv.performItemClicked();
                            mYnAll = StringUtils.equalsAny(tpType1, "1", "3");
                            // Request-based types "3" and "4" restore the request date from
                            // DS_WAREHOUSE, where save stored mDtOrder. All other types restore
                            // the location from CD_TYPE2 into mTfGubun.
                            if (StringUtils.equalsAny(tpType1, "3", "4")) {
                                mDtOrder = bills.get(0).DS_WAREHOUSE;
                            } else {
                                mTfGubun.setText(bills.get(0).CD_TYPE2);
                            }
                            mTfOrder.setText(!StringUtils.isBlank(bills.get(0).CD_ORDERBILL) ? bills.get(0).CD_ORDERBILL : "");
                            if (mDpWork.isEnabled()) {
                                lockComponent(true);
                            }
                            for (WmsInventoryWorkBill buf : bills) {
                                Product<Info_QtyTarget> product = mProductMap.get(buf.CD_STYLE + buf.CD_COLOR + buf.CD_SIZE);
                                if (product == null) {
                                    product = new Product<>(buf.CD_STYLE, buf.CD_COLOR, buf.CD_SIZE);
                                    product.INFO = new Info_QtyTarget();
                                    product.INFO.QT_TARGET = buf.QT_TARGET;
                                    if (product.INFO.QT_TARGET > 0 && !mIsShownStock) {
                                        mIsShownStock = true;
                                    }
                                    mProductMap.put(buf.CD_STYLE + buf.CD_COLOR + buf.CD_SIZE, product);
                                    // For type "2" bills, each product is also recorded in
                                    // mSpecificMap under the same style+color+size key.
                                    if (StringUtils.equals(tpType1, "2")) {
                                        Scs<String> scs = new Scs<>();
                                        scs.CD_STYLE = buf.CD_STYLE;
                                        scs.CD_COLOR = buf.CD_COLOR;
                                        scs.CD_SIZE = buf.CD_SIZE;
                                        mSpecificMap.put(buf.CD_STYLE + buf.CD_COLOR + buf.CD_SIZE, scs);
                                    }
                                }
                                if (buf.QTY > 0) {
                                    product.addCode(buf.DS_BARCODE);
                                    // The first code decides the counting style. A 32-character
                                    // code adds 1 per saved row, and any other code takes the
                                    // row's QTY as the product total.
                                    if (product.getCodes().get(0).length() == 32) {
                                        ++product.qty;
                                    } else {
                                        product.qty = buf.QTY;
                                    }
                                    // Here a counted product without a target is marked -1
                                    // whenever the division is not "01" in partial mode. Unlike
                                    // searchInformation, this does not depend on mIsShownStock.
                                    if (!StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") && !mYnAll) {
                                        if (product.INFO.QT_TARGET == 0) {
                                            product.INFO.QTY = -1;
                                        }
                                    }
                                }
                                mProductMap.put(buf.CD_STYLE + buf.CD_COLOR + buf.CD_SIZE, product);
                            }
                            mListView.reDraw();
                            setCountText();
                            mIsTrans = StringUtils.equals(bills.get(0).YN_TRANS, "Y");
                            mBtnSave.setEnabled(!StringUtils.equals(bills.get(0).YN_TRANS, "Y"));
                            // On this path delete stays enabled whether or not the bill was
                            // transmitted.
                            mBtnDelete.setEnabled(true);
                        } else {
                            toastOrDlgShowWithSound(
                                    true, false,
                                    "작업번호를 찾을 수 없습니다."
                            );
                            mDropdownWorkNum.setCdsByCode(beforeCode);
                        }
                    }
                });
    }
    /**
     * Writes the current count as one master plus detail lines under the selected date and work
     * number, replacing whatever was saved for that key. With isCallOnTrans the onAction callback
     * runs instead of the success message and reset.
     */
    @Override
    protected void save(boolean isCallOnTrans, Action.P0 onAction) {
        String dtInventory = mDpWork.getDateText();
        String cdInventorybill = mDropdownWorkNum.getSelectedCDS().getCode();
        WmsInventoryMaster master = new WmsInventoryMaster(
                dtInventory,
                cdInventorybill
        );
        // DS_WAREHOUSE carries mDtOrder, the request date, which searchInventoryBill reads back
        // into mDtOrder for types 3 and 4.
        master.DS_WAREHOUSE = mDtOrder;
        master.CD_ORDERBILL = mTfOrder.getText();
        master.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
        master.CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
        master.CD_BRAND = "X";
        // Type derivation: division "03" with the information option gives "3" or "4" by mYnAll.
        // Division "02" gives "5". Anything else gives "1" or "2" by mYnAll, so "03" without the
        // option also saves as "1" or "2".
        master.CD_TYPE1 = (StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "03") && mUseInfo)
                ? (mYnAll ? "3" : "4") :
                StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "02")
                       ? "5"
                        : (mYnAll ? "1" : "2"); // 1:전체실사, 2:부분실사, 3:전체의뢰검수, 4:부분의뢰검수
        // Only division "01" saves a location; other divisions save an empty string.
        master.CD_TYPE2 = StringUtils.equals(mDropDownSilsaDiv.getSelectedCDS().getCode(), "01") ? mTfGubun.getText() : ""; // 구역
        master.YN_TRANS = "N";

        // concat subscribes to each step only after the previous one completes, so the old master
        // is deleted before the new master and details are inserted. The details callable reads
        // mProductMap only when its turn comes.
        Observable.concat(
                        delete(false, master),
                        Observable.fromCallable(() -> mWmsDao.insertWmsInventoryMaster(master)),
                        Observable.fromCallable(() -> {
                            List<WmsInventoryDetail> details = new ArrayList<>();
                            // Line numbers run from 1 across all products, in mProductMap's
                            // iteration order.
                            int NO_LINE = 1;
                            for(Product<Info_QtyTarget> product : mProductMap.values()) {
                                // A barcode product, or any product with qty 0, becomes a single
                                // line holding its total; a zero-qty target product saves QTY 0
                                // with an empty barcode. A tag product becomes one QTY 1 line per
                                // tag. For example, 3 tags give 3 lines, and a barcode product
                                // counted 7 gives one line with QTY 7.
                                if ((product.getCodes().size() > 0 && product.getCodes().get(0).length() != 32) || product.qty == 0) {
                                    WmsInventoryDetail detail = new WmsInventoryDetail() ;
                                    detail.DT_INVENTORY = dtInventory;
                                    detail.CD_INVENTORYBILL = cdInventorybill;
                                    detail.NO_LINE = NO_LINE++;
                                    detail.CD_STYLE = product.style;
                                    detail.DS_DEGREE = product.degree;
                                    detail.CD_COLOR = product.color;
                                    detail.CD_SIZE = product.size;
                                    detail.QTY = product.qty;
                                    detail.DS_BARCODE = (product.qty > 0) ? product.getCodes().get(0) : "";
                                    detail.QT_TARGET = product.INFO.QT_TARGET;
                                    details.add(detail);
                                } else {
                                    for (String barcode : product.getCodes()) {
                                        WmsInventoryDetail detail = new WmsInventoryDetail() ;
                                        detail.DT_INVENTORY = dtInventory;
                                        detail.CD_INVENTORYBILL = cdInventorybill;
                                        detail.NO_LINE = NO_LINE++;
                                        detail.CD_STYLE = product.style;
                                        detail.DS_DEGREE = product.degree;
                                        detail.CD_COLOR = product.color;
                                        detail.CD_SIZE = product.size;
                                        detail.DS_BARCODE = barcode;
                                        detail.QTY = 1;
                                        detail.QT_TARGET = product.INFO.QT_TARGET;
                                        details.add(detail);
                                    }
                                }
                            }
                            return mWmsDao.insertWmsInventoryDetails(details);
                        })
                )
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<Object>(root) {

                    // finished counts emissions from the three concatenated steps. The delete step
                    // emits an Integer, which neither branch below adds, but it still raises
                    // finished.
                    int successCnt = 0;
                    int finished = 0;

                    @Override
                    protected void onHandleSuccess(Object results) {
                        ++finished;
                        if (results instanceof List) {
                            for (Long result : ((List<Long>)results)) {
                                successCnt += result;
                            }
                        } else if (results instanceof Long) {
                            successCnt += ((Long) results).longValue();
                        }

                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // Success needs all three steps to have emitted and a positive sum from
                        // the inserts. A failure in any step stops the later ones, so finished
                        // stays below 3.
                        if (successCnt > 0 && finished == 3) {
                            if (!isCallOnTrans) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_save_success);
                                onCustomerDepartChanged();
                            } else {
                                if (onAction != null) {
                                    onAction.apply();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On a failure, the master for this bill is deleted again. Both outcomes
                        // of that cleanup are ignored.
                        delete(false, master).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, t -> {});
                    }
                });
    }

    /**
     * Returns a cold Observable that deletes the master matching the given key each time it is
     * subscribed. With isAction the method also subscribes itself to report and reset; without it,
     * the caller subscribes, as save's concat and error cleanup do.
     */
    private Observable<Integer> delete(boolean isAction, WmsInventoryMaster master) {
        Observable<Integer> db = Observable.fromCallable(() -> mWmsDao.deleteWmsInventoryMaster(master));
        if (isAction) {
            db.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer results) {
                            // The deleted message appears only when rows were actually removed,
                            // but the sound and form reset happen either way.
                            if (results > 0) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            }
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            onCustomerDepartChanged();
                        }
                    });
        }
        return db;
    }

    @Override
    public String getBusinessName() {
        // Passed to getWorkTypes when the division dropdown is filled, so it selects this screen's
        // work types.
        return "INVENTORY_WMS";
    }
}
