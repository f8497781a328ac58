/*
 * Handles the confirm button of the inspection dialog on the RFID inventory-register form, moving
 * codes buffered in the form's read map into its product map and list. The read map is keyed by
 * "style-color-size" with lists of read codes, and its keys are joined without dashes to query the
 * local product table. Codes whose length does not match the product's RFID flag are removed and
 * listed in a popup, then onHandleFinal merges the remaining codes into products, refreshes rows,
 * clears the read map and beeps. It reads and writes the form's fields directly rather than
 * through methods.
 */
package com.ixmenex.bobsangRFID.form;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class InspectDialogListener implements AbstListenMaterialDialog.OnListenDialogListener {
    /**
     * Set in onShowingDialog so the click handler can dismiss it; it stays null until the dialog
     * has been shown.
     */
    AlertDialog dlg;

    final Form_Shop_Inventory_Register_Rfid form;

    InspectDialogListener(Form_Shop_Inventory_Register_Rfid form) {
        this.form = form;
    }

    @Override
    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
        this.dlg = dialog;
    }

    @Override
    public void onPositiveButtonClicked() {
        // Both guards return before dismiss, so on a blocked or empty inspection the dialog stays
        // open with a message.
        if (form.mIsTrans) {
            form.toastOrDlgShowWithSound(false, true, "이미 전송된 작업번호이므로 작업할 수 없습니다.");
            return;
        }
        if (form.mReadMap.size() == 0) {
            form.toastOrDlgShowWithSound(false, false, "검수 내역이 없습니다.");
            return;
        }
        dlg.dismiss();

        final UsList<String> list = new UsList<String>();

        // Each key must have three non-empty dash-separated parts; for example "ST01-BK-95"
        // becomes "ST01BK95", the format the product check expects.
        for (String key : form.mReadMap.keySet()) {
            list.add(StringUtils.split(key, "-")[0] +
                    StringUtils.split(key, "-")[1] +
                    StringUtils.split(key, "-")[2]);
        }

        form.mRxLocalDataManager.checkProduct(list)
                .subscribe(new LocalDbObserver<JsonArray>(form.root) {

                    // Collects mismatch rows across the whole response so they appear together in
                    // one popup.
                    final UsList<Scs> checkList = new UsList<>();

                    @Override
                    protected void onHandleSuccess(JsonArray array) {
                        if (array.size() > 0) {
                            for (JsonElement element : array) {
                                String cd_style = DefRest.getString(element, "CD_STYLE");
                                String cd_color = DefRest.getString(element, "CD_COLOR");
                                String cd_size = DefRest.getString(element, "CD_SIZE");
                                boolean ynRfid = StringUtils.equals(DefRest.getString(element, "YN_RFID"), "Y");
                                
                                // Rebuilds the dashed read-map key from the returned columns; the
                                // list is null when the response holds a product with no read
                                // entry, and then both counters stay zero.
                                UsList<String> epcList = form.mReadMap.get(cd_style + "-" + cd_color + "-" + cd_size);

                                int rfidProdQt = 0;
                                int nonRfidProdQt = 0;
                                UsList<String> deleteList = new UsList<>();
                                if(epcList != null) {
                                    // 상품의 RFID 여부와 읽은 코드 길이(32자리)가 맞지 않는 코드를 골라 제외한다
                                    for (String s : epcList) {
                                        // For an RFID product with codes of length 32, 13 and 32,
                                        // the 13-character code is counted and removed, leaving
                                        // two codes; a non-RFID product instead drops its
                                        // 32-character codes.
                                        if (ynRfid) {
                                            if (s.length() != 32) {
                                                nonRfidProdQt++;
                                                deleteList.add(s);
                                            }
                                        } else {
                                            if (s.length() == 32) {
                                                rfidProdQt++;
                                                deleteList.add(s);
                                            }
                                        }
                                    }
                                    // Removal changes the list stored in mReadMap itself, so the
                                    // excluded codes are not merged later in onHandleFinal.
                                    epcList.removeAll(deleteList);
                                }

                                // Only one of the two counters can be non-zero for a product,
                                // since each product takes just one branch, so each product adds
                                // at most one popup row.
                                if (nonRfidProdQt > 0) {
                                    Info_QtyTarget info = new Info_QtyTarget();
                                    info.QTY = nonRfidProdQt;
                                    info.TEMP0 = form.getString(R.string.msg_RFID_product);
                                    checkList.add(new Scs(cd_style, cd_color, cd_size, info));
                                }

                                if (rfidProdQt > 0) {
                                    Info_QtyTarget info = new Info_QtyTarget();
                                    info.QTY = rfidProdQt;
                                    info.TEMP0 = form.getString(R.string.msg_non_RFID_product);
                                    checkList.add(new Scs(cd_style, cd_color, cd_size, info));
                                }
                            }
                        }

                        // With mismatches, showLoadingProgress runs from the popup's show
                        // callback; without them it is called directly.
                        if (checkList.size() > 0) {
                            UsDlgListView.build(form.root, new UsDlgListView.OnLayoutInflateListener() {
                                @Override
                                public void onLayoutInflated(UsDlgListView dialog, UsListView lvPopup) {
                                    lvPopup.setAdapter(c -> c
                                            .addHeader(DefHeader.CD_PROD)
                                            .addHeader(DefHeader.QT)
                                            .addHeader(DefHeader.DS_REMARK)
                                            .isHaveFooter(true));

                                    for (Scs scs : checkList) {
                                        Row row = lvPopup.newRow();
                                        row.cell(DefHeader.CD_PROD).setText(scs.CD_STYLE + "-" + scs.CD_COLOR + "-" + scs.CD_SIZE);
                                        row.cell(DefHeader.QT).setIntText(((Info_QtyTarget) scs.INFO).QTY);
                                        row.cell(DefHeader.DS_REMARK).setText(((Info_QtyTarget) scs.INFO).TEMP0);
                                        row.setErrorBackgroundColor();
                                    }

                                    lvPopup.notifyDataSetChanged();
                                }

                                @Override
                                public void onShowingDailog(android.app.AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                                    form.showLoadingProgress();
                                }
                            }).removeNegativeButton().setTitle("상품체크 결과").show();
                        }
                        else
                            form.showLoadingProgress();
                    }

                    @Override
                    protected void onHandleFinal() {


                        // Entries whose lists were emptied by the length check, or were empty
                        // already, are skipped.
                        for (Map.Entry<String, UsList<String>> entry : form.mReadMap.entrySet()) {
                            String key = entry.getKey();
                            UsList<String> value = entry.getValue();

                            if (value.size() > 0) {
                                String cdStyle = StringUtils.split(key, "-")[0];
                                String cdColor = StringUtils.split(key, "-")[1];
                                String cdSize = StringUtils.split(key, "-")[2];

                                // The product map uses the key without dashes, the same format
                                // StockDialogListener uses when it loads stock.
                                Product product = form.mProductMap.get(cdStyle + cdColor + cdSize);

                                if (product == null) {
                                    // A code read for a product not yet in the map clears
                                    // mIsShownStock unless the selected code in mDropDownSilsaDiv
                                    // is "02".
                                    if (!StringUtils.equals(form.mDropDownSilsaDiv.getSelectedCDS().getCode(), "02")) {
                                        form.mIsShownStock = false;
                                    }
                                    product = new Product(cdStyle, cdColor, cdSize);
                                    product.INFO = new Info_QtyTarget();
                                    // When mYnAll is false, a newly added product gets QTY -1;
                                    // otherwise QTY keeps the Info_QtyTarget default.
                                    if (!form.mYnAll) {
                                        ((Info_QtyTarget) product.INFO).QTY = -1;
                                    }
                                    form.mProductMap.put(cdStyle + cdColor + cdSize, product);
                                }

                                // qty grows by the full list size even for codes the product
                                // already holds, while addCode below skips them; with stored code
                                // A and list [A, B], qty rises by 2 and the codes become A and B.
                                product.qty += value.size();

                                // A QTY of -2 is reset to 0 only when qty lands exactly on
                                // QT_TARGET: with a target of 5, going from 3 to 5 resets it, but
                                // going from 3 to 6 leaves -2.
                                if (((Info_QtyTarget) product.INFO).QTY == -2) {
                                    if (product.qty == ((Info_QtyTarget) product.INFO).QT_TARGET) {
                                        ((Info_QtyTarget) product.INFO).QTY = 0;
                                    }
                                }

                                for (String epc : value) {
                                    if (!product.containsCode(epc)) {
                                        product.addCode(epc);
                                    }
                                }

                                form.mListView.displayObject(product);
                            }
                        }


                        // The progress dialog is dismissed only if showing, since it may not have
                        // been shown on this path.
                        if (form.mProgressDlg.isShowing()) {
                            form.mProgressDlg.dismiss();
                        }
                        if (!form.mIsClickedInspBtn) {
                            form.mIsClickedInspBtn = true;
                        }
                        // Clearing the buffer makes the next inspection start empty, so merged
                        // codes are not counted again.
                        form.mReadMap.clear();
                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    }
                });
    }
}
