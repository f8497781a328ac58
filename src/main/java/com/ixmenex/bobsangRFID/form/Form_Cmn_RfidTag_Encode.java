/*
 * Re-encodes RFID tags for items looked up from a scanned QR or product barcode, with an optional
 * serial. Each lookup asks the server for the item's RFID UID and product info and adds one row to
 * the list; rows whose UID is already listed are skipped. The encode button opens a dialog that
 * works through the list rows in NORMAL or ERROR status, and it first needs a read of the blank
 * tag's TID. Each scanner callback then starts the next step: write the tag, write the access
 * password, write the kill password, lock the tag. A successful lock posts the UID and TID to the
 * server and moves to the next row. The scanner is in RFID mode while the dialog is open and goes
 * back to barcode mode when the dialog closes or the screen is cleared.
 */
package com.ixmenex.bobsangRFID.form;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstPageFragment;
import com.ixmenex.common.app.Page;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.AbstListenDialog;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxBus;
import com.ixmenex.common.utils.rx.RxTouchDispatchEvent;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.OnRfidSerialReplaceListener;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.disposables.Disposable;

import org.apache.commons.lang3.StringUtils;

@Page(titleRes = R.string.submenu_title_cmn_rfiduid_encode)
public class Form_Cmn_RfidTag_Encode extends AbstPageFragment<Form_Cmn_Rfid_Encode> {

    protected UsEditText mEtProductBarcode;
    protected UsEditText mEtSerial;
    protected UsListView mListView;

    /**
     * Resets the screen by emptying the scanner buffer, both inputs and the list. It also drops
     * out of RFID mode so that later scans are read as barcodes again.
     */
    @Override
    protected void clear() {
        ScannerHelper.Clear();
        if(ScannerHelper.getMode() == MODE.RFID){
            ScannerHelper.SetMode(MODE.BARCODE);
        }
        mEtProductBarcode.setText("");
        mEtSerial.setText("");
        mListView.clear();
    }

    @Override
    public boolean onInitializeScanner(boolean connected) {
        // Duplicate reads are not suppressed, so the same tag can be reported again and again;
        // onScanRfidTid compares each report with the TID it already stored. Tag-encode mode makes
        // the scanner report a TID with each read, and clearing the filter lets any tag through.
        ScannerHelper.SetContinousReading(true); //연속읽기
        ScannerHelper.SetOnlyNewTag(false); //중복태그 읽기 함
        ScannerHelper.SetTagEncode(true); //스캐닝한 TID 값을 알려달라
        ScannerHelper.SetFilter(null);
        return true;
    }

    /**
     * Takes the first app menu option whose CD_OPTION starts with the shared prefix and checks
     * DS_VALUE1; returns false when no such option exists. The two methods below do the same with
     * DS_VALUE2 and DS_VALUE3.
     */
    protected boolean useProdBarcodeSerial() {
        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F0014"));
        return options != null && StringUtils.equals(options.DS_VALUE1, "Y");
    }

    /**
     * True only when DS_VALUE2 of the matching option is "Y"; together with useQRBarcode it hides
     * the serial field and starts the lookup straight from a scan.
     */
    protected boolean useDsRfidBarcode() {
        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F0014"));
        return options != null && StringUtils.equals(options.DS_VALUE2, "Y");
    }

    /**
     * True only when DS_VALUE3 of the matching option is "Y".
     */
    protected boolean useQRBarcode() {
        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(e -> StringUtils.startsWith(e.CD_OPTION, "MOB_F0014"));
        return options != null && StringUtils.equals(options.DS_VALUE3, "Y");
    }

    @Override
    public void onInitRootFragment() {
        // The supplier handed to the clear button is true only when the list holds two or more
        // rows.
        mRootFrag.setBottomButtonToClear(() -> mListView.rows().size() > 1);
        mRootFrag.setBottomButton(R.string.btn_encoding, v -> {
            Row selectedRow = mListView.getSelectedRow();

            // The mode switches to RFID here, before the selection check, so that the dialog can
            // read tags as soon as it opens.
            if(selectedRow != null && ScannerHelper.getMode() == MODE.BARCODE){
                ScannerHelper.SetMode(MODE.RFID);
            }

            // The first function returns a message only when no row is selected; otherwise it
            // returns null and the dialog-building function runs.
            UsToast.showIfError(root, context -> {
                //Error Checking 조건넣기
                if(selectedRow == null) return context.getString(R.string.msg_no_selected);
                return null;
            }, context -> {
                // Read-only product info and serial fields show the current row, and the text view
                // below them reports progress and errors for each encoding step.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                //-- View Create
                UsEditText etProductInfo = new UsEditText(context);
                etProductInfo.setTitleWeight(0.35f);
                etProductInfo.setReadOnly(true);
                etProductInfo.setTitle(DefHeader.DS_PROD_INFO.getTitleRes());

                UsEditText etRfiduid = new UsEditText(context);
                etRfiduid.setTitleWeight(0.35f);
                etRfiduid.setTitle(DefHeader.DS_SERIAL.getTitleRes());
                etRfiduid.setReadOnly(true);

                TextView etResult = new TextView(context);
                etResult.setGravity(Gravity.CENTER);

                layout.addView(etProductInfo);
                layout.addView(etRfiduid);
                layout.addView(etResult);
                //-- End View Create

                //-- Dialog Create
                UsDlgSimple.build(context, new AbstListenDialog.OnListenDialogListener() {
                    // State for one dialog session: currentRowIdx points into rows, TID holds the
                    // tag read for the current row, and encodeStartDlg is the progress spinner
                    // shown while a write is running.
                    int currentRowIdx = 0;
                    Button btnEncoding;
                    Button btnClose;
                    Row currentRow;
                    String TID = null;
                    AlertDialog encodeStartDlg;
                    UsList<Row> rows;
                    boolean encodingSuccess;

                    // Shows rows[currentRowIdx] rather than the passed row, and clears TID so the
                    // next tag has to be read again. For example, with 3 rows and currentRowIdx 3,
                    // nothing is redrawn and the dialog stays open. Only an empty rows list shows
                    // a toast and closes the dialog.
                    final void reDrawTo(Row row) {
                        TID = null;
                        if(!(rows == null || rows.size() == 0 || rows.size() <= currentRowIdx)) {
                            Row rowMove = rows.get(currentRowIdx);
                            currentRow = rowMove;
                            String prodBarcode = (String) rowMove.getTag();
                            mListView.setSelectedAndSmoothScrollTo(rowMove);
                            etProductInfo.setText(rowMove.cell(DefHeader.DS_PROD_INFO).getText());
                            etRfiduid.setCDS(prodBarcode, rowMove.cell(DefHeader.DS_SERIAL).getText());
                            etResult.setBackgroundColor(Color.TRANSPARENT);
                            etResult.setText("");
                            encodingSuccess = false;
                            btnEncoding.setEnabled(true);
                            return;
                        }

                        // A null or empty rows list falls through to the close path; a list whose
                        // index has run past its end returns here and leaves the last row on
                        // screen.
                        if (!(rows == null || rows.size() == 0)) return;
                        UsToast.show(context, R.string.msg_no_work);
                        // Closing through the close button also sends the scanner back to barcode
                        // mode.
                        btnClose.performClick();
                    }

                    @Override
                    public boolean onScanRfidTid(String code, String tid) {
                        // Once a TID is held, any read of a different TID is rejected and reading
                        // stops. For example, with TID "A" stored, a report of "B" gets a warning
                        // and returns false.
                        if (!StringUtils.isEmpty(TID) && !StringUtils.equals(TID, tid)) {
                            UsToast.show(root, "TID 값이 달라졌습니다.\n인코딩할 태그가 올바르게 놓여있는지 확인하세요.");
                            ScannerHelper.Stop();
                            return false;
                        }
                        // Stores the TID, stops continuous reading so that the write is not
                        // interrupted, and starts the write at once without a button press.
                        TID = tid;
                        ScannerHelper.Stop();
                        etResult.setText("RFID TID : " + TID);
                        etResult.setBackgroundColor(Color.parseColor("#a6c9ff"));

                        onPositiveBtnClick();
                        return true;
                    }

                    @Override
                    public boolean onTagWrite(boolean isSuccess, String error) {
                        if (isSuccess) {
                            etResult.setText("Write 성공, AccessPw 시작..");
                            // A successful tag write starts the access-password write. The new
                            // password is TP_ACCESS, or the fixed default when that setting is
                            // blank; the result arrives in onTagWriteAccessPw.
                            ScannerHelper.writeAccessPassword("00000000", StringUtils.isBlank(DefSetting.TP_ACCESS) ? "00000000" : DefSetting.TP_ACCESS);
                        } else {
                            // On failure, the row whose tag equals the code in the serial field is
                            // marked with the error color. Encoding is enabled again so that the
                            // user can retry, and the spinner is closed.
                            String errorMessage = "WriteTagID : " + error;
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            etResult.setBackgroundColor(Color.parseColor("#F25E5E"));
                            etResult.setText(errorMessage);
                            Row row = mListView.row(r -> StringUtils.equals(etRfiduid.getCDS().getCode(), (String) r.getTag()));
                            row.setErrorBackgroundColor();
                            btnEncoding.setEnabled(true);
                            mListView.notifyDataSetChanged();
                            if (encodeStartDlg != null && encodeStartDlg.isShowing()) {
                                encodeStartDlg.dismiss();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onTagWriteAccessPw(boolean isSuccess, String error) {
                        if (isSuccess) {
                            etResult.setText("AccessPw 성공, KillPw 시작..");
                            // The access password just written authorizes the kill-password write,
                            // and the same blank-to-default fallback applies to both values. The
                            // result comes back in onTagWriteKillPw.
                            ScannerHelper.writeKillPassword(
                                    StringUtils.isBlank(DefSetting.TP_ACCESS) ? "00000000" : DefSetting.TP_ACCESS,
                                    StringUtils.isBlank(DefSetting.TP_KILL) ? "00000000" : DefSetting.TP_KILL);
                        } else {
                            String errorMessage = "WriteAccessPw : " + error;
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            etResult.setBackgroundColor(Color.parseColor("#F25E5E"));
                            etResult.setText(errorMessage);
                            Row row = mListView.row(r -> StringUtils.equals(etRfiduid.getCDS().getCode(), (String) r.getTag()));
                            row.setErrorBackgroundColor();
                            btnEncoding.setEnabled(true);
                            mListView.notifyDataSetChanged();
                            if (encodeStartDlg != null && encodeStartDlg.isShowing()) {
                                encodeStartDlg.dismiss();
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public boolean onTagWriteKillPw(boolean isSuccess, String error) {
                        if (isSuccess) {
                            etResult.setText("KillPw 성공, TagLock 시작..");
                            // The lock is authorized with the access password and uses fixed code
                            // arguments; its result comes back in onTagLock.
                            ScannerHelper.tagLock("0030", "0020", StringUtils.isBlank(DefSetting.TP_ACCESS) ? "00000000" : DefSetting.TP_ACCESS);
                            return true;
                        } else {
                            String errorMessage = "WriteKillPw : " + error;
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            etResult.setBackgroundColor(Color.parseColor("#F25E5E"));
                            etResult.setText(errorMessage);
                            Row row = mListView.row(r -> StringUtils.equals(etRfiduid.getCDS().getCode(), (String) r.getTag()));
                            row.setErrorBackgroundColor();
                            btnEncoding.setEnabled(true);
                            mListView.notifyDataSetChanged();
                            if (encodeStartDlg != null && encodeStartDlg.isShowing()) {
                                encodeStartDlg.dismiss();
                            }
                            return false;
                        }
                    }

                    @Override
                    public boolean onTagLock(boolean isSuccess, String error) {
                        // The sound and the color follow the lock result, and the text always
                        // shows the error string the scanner passed in.
                        ScannerHelper.playSound(isSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                        etResult.setBackgroundColor(Color.parseColor(isSuccess ? "#a6c9ff" : "#F25E5E"));

                        String message = "Tag Lock : " + error;
                        etResult.setText(message);

                        if (encodeStartDlg != null && encodeStartDlg.isShowing()) {
                            encodeStartDlg.dismiss();
                        }
                        // A success marks the row green and advances currentRowIdx before the
                        // server call, so that reDrawTo, run from apply, shows the next row.
                        if (isSuccess) {
                            btnEncoding.setEnabled(false);
                            Row row = mListView.row(r -> StringUtils.equals(etRfiduid.getCDS().getCode(), (String) r.getTag()));
                            row.setSuccessBackgroundColor();

                            currentRowIdx = currentRowIdx + 1;
                            // With 2 rows, the second successful lock makes currentRowIdx 2, which
                            // equals the size, so encoding stays disabled.
                            if (rows != null && rows.size() == currentRowIdx) {
                                btnEncoding.setEnabled(false);
                            }
                            apply(etRfiduid.getCDS().getCode(), row);
                            mListView.notifyDataSetChanged();
                            return true;
                        } else {
                            Row row = mListView.row(r -> StringUtils.equals(etRfiduid.getCDS().getCode(), (String) r.getTag()));
                            row.setErrorBackgroundColor();
                            btnEncoding.setEnabled(true);
                            mListView.notifyDataSetChanged();
                            return false;
                        }

                    }

                    @Override
                    public void onPositiveBtnClick() {
                        // Encoding can't start until a blank tag's TID has been read, because the
                        // TID is sent to the server later in apply.
                        if (StringUtils.isEmpty(TID)) {
                            etResult.setBackgroundColor(Color.parseColor("#F25E5E"));
                            etResult.setText("인코딩 시작 전에는 공태그를 한 번 리딩을 해야합니다.");
                            ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            return;
                        }

                        UsToast.show(context, "인코딩을 시작합니다..");
                        // encodeStartDlg is null until the dialog is shown, so the spinner appears
                        // only after onShowingDailog has run.
                        if (encodeStartDlg != null) {
                            encodeStartDlg.show();
                        }

                        btnEncoding.setEnabled(false);
                        // Writes the UID shown in the serial field, behind a fixed four-character
                        // prefix. The button stays disabled until a callback re-enables it.
                        ScannerHelper.WriteTag("00000000", "4000" + etRfiduid.getCDS().getCode());
                    }

                    // Sends the UID and the TID stored for this row to the server. When YN_APPLY
                    // is true the dialog moves to the next row; when it is false only the server's
                    // message is shown, and reDrawTo is not called.
                    private void apply(String prodBarcode, Row row) {
                        JsonObject object = new JsonObject();
                        object.addProperty("CD_RFIDUID", prodBarcode);
                        object.addProperty("DS_RFIDTID", TID);

                        RxDataManager.getInstance().postRfidReEncode(object).subscribe(new NetworkObserver<Info_Apply>(root) {
                            @Override
                            protected void onHandleSuccess(Info_Apply infoApply) {
                                ScannerHelper.playSound(infoApply.YN_APPLY ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                                if (!infoApply.YN_APPLY) {
                                    UsMaterialDlgSimple.build(root).removeNegativeButton().setTitle(R.string.text_notice).setMsg(infoApply.DS_MSG).show();
                                } else {
                                    btnEncoding.setEnabled(false);
                                    reDrawTo(row);
                                }
                            }

                            @Override
                            protected void onHandleError(String message) {
                                super.onHandleError(message);
                                // A network or server error keeps the tag as encoded but warns
                                // that the server record was not updated.
                                showFailedTagUpdateMessage(true);
                            }
                        });
                    }

                    @Override
                    public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {

                        // For one specific company code, the selected row's barcode cell and tag
                        // are checked by that company's parser. An invalid pair closes the dialog
                        // at once; a valid pair switches to RFID mode.
                        if (StringUtils.equals(DefSetting.CD_COMPANY, "THENATURE")) {
                            String prodBarcode = selectedRow.cell(DefHeader.DS_BARCODE).getText();
                            String cdWarehouse = (String) selectedRow.getTag();

                            if (!CompanyUtils.TheNature.getInstance().isParseValid(cdWarehouse, prodBarcode)) {
                                UsToast.show(root, "변환할 수 없는 상품 바코드입니다.");
                                dlgDismiss(dialog);
                            } else {
                                if(ScannerHelper.getMode() == MODE.BARCODE){
                                    ScannerHelper.SetMode(MODE.RFID);
                                }
                            }
                        }
                        // Clearing the scanner buffer means that only tags read from now on can
                        // supply the TID.
                        ScannerHelper.Clear();
                        encodeStartDlg = new AlertDialog.Builder(context)
                                .setView(new ProgressBar(context))
                                .setCancelable(false)
                                .create();
                        // A transparent window leaves only the progress bar visible, and the
                        // dialog can't be cancelled, so it closes only through the callbacks.
                        encodeStartDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Setting a click listener on each dialog button replaces the dialog's
                        // default dismiss-on-click. The encode button therefore keeps the dialog
                        // open, and close goes through dlgDismiss.
                        btnEncoding = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        btnEncoding.setOnClickListener(v -> onPositiveBtnClick());

                        btnClose = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btnClose.setOnClickListener(v -> dlgDismiss(dialog));

                        // Only rows in NORMAL or ERROR status are encoded; rows with any other
                        // status are left out of the session.
                        rows = mListView.rows().findAll(row ->
                                row.getRowStatus() == Row.Status.NORMAL || row.getRowStatus() == Row.Status.ERROR);

                        // This must run after both buttons are assigned, because reDrawTo enables
                        // btnEncoding and may click btnClose.
                        reDrawTo(selectedRow);
                    }

                    // Besides closing the dialog, goes back to barcode mode so that the main
                    // screen reads barcodes again.
                    private void dlgDismiss(AlertDialog dialog) {
                        dialog.dismiss();
                        if(ScannerHelper.getMode() == MODE.RFID){
                            ScannerHelper.SetMode(MODE.BARCODE);
                        }
                    }
                })
                        .setView(layout)
                        .removePositiveButton()
                        .setNeutralButton(R.string.btn_encoding)
                        .setNegativeButton()
                        .listenScanner()
                        .setGravity(Gravity.BOTTOM)
                        .setTitle(R.string.btn_re_encoding)
                        .show();

                // Returning true reports that the dialog was handled.
                return true;
            });
        });
        // The close button passes the current rows to the confirm-close dialog.
        mRootFrag.setBottomButton(R.string.btn_close, v -> DefStaticDlg.showConfirmClose(root, mListView.rows(),null));
    }

    @Override
    public AbstScanner.Filter usingFilter() {
        // Uses the project's default scanner filter for this screen.
        return ProjectManager.onScannerSettingListener().getDefaultFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is attached by the caller.
        View view = inflater.inflate(R.layout.form_cmn_rfidtag_encode, null, false);
        mEtProductBarcode = (UsEditText) view.findViewById(R.id.et_product_barcode);
        mEtProductBarcode.setHint("QR 바코드를 스캔해주세요.");
        mEtSerial = (UsEditText) view.findViewById(R.id.et_serial);
        mListView = (UsListView) view.findViewById(R.id.listView);

        // Enter in either input goes through onReadBarcode, the same path as a scan.
        mEtProductBarcode.setOnKeyEnterDownListener(this::onReadBarcode);
        mEtSerial.setOnKeyEnterDownListener(this::onReadBarcode);
        mEtSerial.setOnButtonClickListener(v -> searchRfidCode());

        // With either option on, the serial field is hidden, and a product scan alone starts the
        // lookup from onReadBarcode.
        if(useDsRfidBarcode() || useQRBarcode()){
            mEtSerial.setVisibility(View.GONE);
        }

        // A touch anywhere on the screen clears focus from whichever input has it. The
        // subscription ends with the lifecycle, and the disposable is registered with root.
        Disposable disposable = RxBus.getInstance().filteredObservable(RxTouchDispatchEvent.class)
                .compose(root.bindToLifecycle())
                .subscribe(event -> {
                    if (mEtProductBarcode.isFocused()) {
                        mEtProductBarcode.clearFocus();
                    } else if (mEtSerial.isFocused()) {
                        mEtSerial.clearFocus();
                    }
                });
        root.addObserverDisposable(disposable);

        // CD_RFIDUID is a hidden column that searchRfidCode uses to find rows already in the list.
        // The serial column shows its text through replaceSerial.
        mListView.setAdapter(adapter -> adapter
                .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(190))
                .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(90).setTextReplaceListener((row, header) -> OnRfidSerialReplaceListener.replaceSerial(row.cell(DefHeader.DS_SERIAL).getText())))
                .addHeader(DefHeader.CD_RFIDUID, Properties.build().setVisible(false))
                .isSelectRow(true));

        // clear uses the views, so it can run only after they are assigned above.
        clear();
        return view;
    }

    /**
     * Checks the inputs, asks the server for the UID that matches the barcode and serial, and adds
     * one row per new UID.
     */
    private void searchRfidCode() {
        String errmSg = "";
        // The barcode is always required; the serial is required only when useProdBarcodeSerial is
        // on.
        if (StringUtils.isBlank(mEtProductBarcode.getText())) {
            errmSg = "QR 바코드를 스캔해주세요.";
        } else if (useProdBarcodeSerial() && StringUtils.isBlank(mEtSerial.getText())) {
            errmSg = root.getString(R.string.msg_please_scan_serial);
        }

        if (!StringUtils.isBlank(errmSg)) {
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            UsMaterialDlgSimple.build(root).removeNegativeButton().setTitle(R.string.common_notify).setMsg(errmSg).show();
            return;
        }

        RxDataManager.getInstance().getRfidCodeFromBarcodeSerial(mEtProductBarcode.getText(), mEtSerial.getText()).subscribe(new NetworkObserver<Sdcs<Uid<String>>>(root) {
            @Override
            protected void onHandleSuccess(Sdcs<Uid<String>> sdcs) {
                // A UID already in the list only clears the inputs, with no sound and no new row.
                Row findRow = mListView.rows().find(row -> StringUtils.equals(row.cell(DefHeader.CD_RFIDUID).getText(), sdcs.INFO.CD_UID));
                if(findRow != null){
                    mEtProductBarcode.setText("");
                    mEtSerial.setText("");
                    return;
                }

                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                Row row = mListView.newRow();
                // For example, style "AB1", color "BK", size "95" and degree "1" give
                // "AB1-BK-95(1)".
                row.cell(DefHeader.DS_PROD_INFO).setText(sdcs.CD_STYLE + "-" + sdcs.CD_COLOR + "-" + sdcs.CD_SIZE + "(" + sdcs.DS_DEGREE + ")");
                row.cell(DefHeader.DS_SERIAL).setText(sdcs.INFO.INFO);
                row.cell(DefHeader.CD_RFIDUID).setText(sdcs.INFO.CD_UID);
                // The tag holds the UID, which the dialog uses both to find this row and as the
                // code it writes.
                row.setTag(sdcs.INFO.CD_UID);
                mListView.notifyDataSetChanged();
                mEtProductBarcode.setText("");
                mEtSerial.setText("");
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs first, then the fail sound plays.
                super.onError(e);
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
            }
        });
    }

    /**
     * The caller chooses whether a fail sound goes with the notice.
     */
    final void showFailedTagUpdateMessage(boolean soundAlert) {
        if (soundAlert) ScannerHelper.playSound(SoundHelper.Type.FAIL);
        UsMaterialDlgSimple.build(root).setTitle(R.string.text_notice).setMsg(R.string.msg_tag_encode_failed_update).removeNegativeButton().show();
    }

    @Override
    public void onReadBarcode(String barcode) {
        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

        // Only a scan longer than 3 characters into an empty product field counts as the product
        // barcode. For example, "ABCD" fills the product field; "ABC", or any scan once that field
        // is filled, goes to the serial field.
        if(StringUtils.isBlank(mEtProductBarcode.getText()) && barcode.length() > 3){
            mEtProductBarcode.setText(barcode);
            if(useDsRfidBarcode() || useQRBarcode()) {
                searchRfidCode();
            }
        }else {
            mEtSerial.setText(barcode);
        }
    }

}
