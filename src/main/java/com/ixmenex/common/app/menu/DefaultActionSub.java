/*
 * Holds the common sub-menu actions as an enum, each pairing a title string resource, an icon
 * resource and an Action lambda that receives the context, the menu activity, the main menu and
 * the current menu. Most actions open a dialog built with UsMaterialDlgSimple and do their work
 * only in the callback passed to build, handing off to the local database, the scanner helper, the
 * REST layer or preferences. The kill-tag entry chains two dialogs: a six-digit code is checked
 * against a value fetched from the server, and only then are the access and kill passwords passed
 * to the scanner.
 */
package com.ixmenex.common.app.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Apply;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsAsync;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.UsDateView;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.Accessors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

@Getter
@Accessors(prefix = "m")
@AllArgsConstructor
public enum DefaultActionSub implements ActionableSub {

    /**
     * Returns without doing anything unless Build.MODEL starts with one of the listed model
     * prefixes, so on other hardware this entry is a no-op.
     */
    CMN_PDA_OPERATION_TIME(R.string.submenu_title_cmn_pda_operation_time, R.drawable.sel_menu_swing_conn, (context, activity, mainMenu, currentMenu) -> {
        if (!StringUtils.startsWithAny(Build.MODEL, "EF4", "EF5", "C72", "CK-C72"))
            return;

        DefStaticDlg.viewOperationHour(context);
    }),

    /**
     * Builds a form with a radio group for the transmitted state and a date view, then opens a
     * second, confirming dialog before anything is deleted.
     */
    CMN_DELETE_OLD_DATA(R.string.submenu_title_cmn_delete_olddata, R.drawable.sel_menu_swing_conn, (context, activity, mainMenu, currentMenu) -> {
        final LinearLayout llLayout = new LinearLayout(context);
        llLayout.setOrientation(LinearLayout.VERTICAL);

        final UsRadioGroup rgTrans = new UsRadioGroup(context);
        rgTrans.setOrientation(LinearLayout.HORIZONTAL);
        rgTrans.setPreDefine(UsRadioGroup.PreDefine.TRANS_ALL);
        // Preselects the yes option, which the switch below maps to isTrans = true.
        rgTrans.check(R.id.rb_trans_yes);

        final UsDateView tvDate = new UsDateView(context);
        tvDate.useSideButton(false);
        tvDate.setTitle(R.string.common_dt);
        tvDate.setTitleWeight(0.3f);

        llLayout.addView(rgTrans);
        llLayout.addView(tvDate);

        // The outer dialog's callback builds the confirming dialog at that moment, so its message
        // echoes the date and option chosen in the form; only the inner callback runs the deletion
        // inside Observable.fromCallable.
        UsMaterialDlgSimple.build(context, () -> UsMaterialDlgSimple.build(context, () -> Observable.fromCallable(() -> {
            final Boolean isTrans;
            // Maps the radio choice to a three-state filter: all gives null, yes gives true, no
            // gives false, and an unknown id falls back to null, the same as all.
            switch (rgTrans.getCheckedId()) {
                case R.id.rb_trans_all:
                    isTrans = null;
                    break;
                case R.id.rb_trans_yes:
                    isTrans = true;
                    break;
                case R.id.rb_trans_no:
                    isTrans = false;
                    break;
                default:
                    isTrans = null;
            }
            // Passes the date exactly as the date view shows it, along with the filter; the
            // Boolean it returns decides whether the success handler does anything.
            return WorkDatabase.getWorkDatabase(context, null).onDeleteAllWorkData(context, tvDate.getDateText(), isTrans);
        }).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Boolean>(context) {
            @Override
            protected void onHandleSuccess(Boolean result) {
                // A null or false result ends here silently, with no refresh and no toast.
                if (result == null || !result)
                    return;
                // Only when the host is a MenuActivity showing an AbstSubMenuFragment is that
                // fragment told to reload through onCustomerDepartChanged; any other host still
                // gets the toast.
                if (context instanceof MenuActivity && ((MenuActivity) context).getFragment() instanceof AbstSubMenuFragment) {
                    ((AbstSubMenuFragment) (((MenuActivity) context).getFragment())).onCustomerDepartChanged();
                }
                UsToast.show(context, R.string.msg_deleted);
            }
        }))
                .setMsg(context.getString(R.string.msg_confirm_delete_old_data, tvDate.getDateText(), context.getString(rgTrans.getCheckedId() == R.id.rb_trans_all ? R.string.common_all : (rgTrans.getCheckedId() == R.id.rb_trans_yes) ? R.string.common_trans : R.string.common_trans_not))
                        + "\n저장하지 않은 데이터는 사라집니다.")
                .setNegativeButton()
                .show())
                .setView(llLayout)
                .setUnRegistAutoCloseDialog(true)
                .setMsg(R.string.dlg_title_delete_old_data)
                .setNegativeButton()
                .show();
    }),

    /**
     * Hands device selection entirely to ScannerHelper; no dialog is built here.
     */
    CMN_SCANNER_CONNECT(R.string.submenu_title_shp_scanner_connect, R.drawable.sel_menu_swing_conn, (context, activity, mainMenu, currentMenu) -> ScannerHelper.SelectEquipMent()),
    CMN_OPTIONS(R.string.submenu_title_shp_scanner_option, R.drawable.sel_menu_swing_ant, (context, activity, mainMenu, currentMenu) -> {
        // Returns when the main menu is not an AbstMain, because ShowScannerOption is called with
        // it cast to that type; when no scanner is connected, a toast is shown in place of the
        // options.
        if (!(mainMenu instanceof AbstMain))
            return;
        if (ScannerHelper.IsConnected())
            ScannerHelper.ShowScannerOption((AbstMain) mainMenu, currentMenu);
        else
            UsToast.show(context, R.string.msg_scanner_none_scanner);
    }),

    CMN_PRINTER_SETTING(R.string.submenu_title_cmn_printer_setting, R.drawable.sel_menu_delivery_insp, (context, activity, mainMenu, currentMenu) -> DefCommon.printSetting(context)),

    /**
     * Gates tag killing behind a six-digit code: six single-digit fields from dlg_kill_tag_certify
     * collect it, and a match opens a second dialog for the passwords.
     */
    CMN_KILL_TAG(R.string.submenu_title_cmn_kill_tag, R.drawable.menu_delivery_insp, (context, menuActivity, mainMenu, currentMenu) -> {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dlg_kill_tag_certify, null);

        final EditText etNumberOne = (EditText) view.findViewById(R.id.et_number_one);
        final EditText etNumberTwo = view.findViewById(R.id.et_number_two);
        final EditText etNumberThree = view.findViewById(R.id.et_number_three);
        final EditText etNumberFour = view.findViewById(R.id.et_number_four);
        final EditText etNumberFive = view.findViewById(R.id.et_number_five);
        final EditText etNumberSix = view.findViewById(R.id.et_number_six);

        // The anonymous listener keeps its dialog state in fields; the buttons are assigned in
        // onShowingDialog before the text watcher is attached, and the watcher reads them.
        UsMaterialDlgSimple.build(context, new AbstListenMaterialDialog.OnListenDialogListener() {

            // Holds the certification dialog so that the close button, a failed code fetch and a
            // successful check can each dismiss it.
            AlertDialog alertDialog;
            // certification number received from the server
            String PASSWORD = "";

            @Override
            public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                this.alertDialog = dialog;


                //AlertDialog
                btnConfirm = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                // The button in the negative slot is rewired to run the code check, so
                // onPositiveButtonClicked is reached from this click.
                btnConfirm.setOnClickListener(v -> onPositiveButtonClicked());

                // Stays disabled until all six fields are non-blank; the text watcher turns it
                // back on.
                btnConfirm.setEnabled(false);


                // The button in the positive slot only closes the dialog.
                btnClose = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btnClose.setOnClickListener(v -> dlgDismiss(alertDialog));

                // The neutral button, labelled with btn_clear, empties all six fields and puts
                // focus back on the first, so entry can start over.
                dialog
                        .getButton(DialogInterface.BUTTON_NEUTRAL)
                        .setOnClickListener(v -> {
                            etNumberOne.setText("");
                            etNumberTwo.setText("");
                            etNumberThree.setText("");
                            etNumberFour.setText("");
                            etNumberFive.setText("");
                            etNumberSix.setText("");

                            etNumberOne.requestFocus();
                            menuActivity.hideImplicitKeybarod(false);
                        });

                //EditText
                etNumberOne.addTextChangedListener(textWatcher);
                etNumberTwo.addTextChangedListener(textWatcher);
                etNumberThree.addTextChangedListener(textWatcher);
                etNumberFour.addTextChangedListener(textWatcher);
                etNumberFive.addTextChangedListener(textWatcher);
                etNumberSix.addTextChangedListener(textWatcher);

                etNumberOne.requestFocus();
                menuActivity.hideImplicitKeybarod(false);

                // Fetches the expected code each time the dialog is shown; on success PASSWORD
                // takes the INFO field of the response, and a fetch error closes the dialog.
                RxDataManager.getInstance().getKillTagCertifyNumber()
                        .subscribe(new NetworkObserver<Apply<String>>(context) {
                            @Override
                            protected void onHandleSuccess(Apply<String> result) {
                                PASSWORD = result.INFO;
                            }

                            @Override
                            protected void onHandleError(String errorMsg) {
                                super.onHandleError(errorMsg);
                                // Closes the dialog after the base observer has handled the error,
                                // since there is no code to check against.
                                dlgDismiss(alertDialog);
                            }
                        });

            }

            Button btnClose;
            // The text watcher dereferences btnConfirm, so it must already be assigned when the
            // watcher is attached, which onShowingDialog does in that order.
            Button btnConfirm;

            @Override
            public void onPositiveButtonClicked() {
                String errorMsg = null;
                // Joins the six fields in order; with one character per field, as the focus
                // hopping assumes, typing 1 to 6 gives 123456, which has length 6.
                String strCombineNumber = etNumberOne.getText().toString() + etNumberTwo.getText().toString() + etNumberThree.getText().toString() + etNumberFour.getText().toString() + etNumberFive.getText().toString() + etNumberSix.getText().toString();

                // Length is checked before the match so that a short entry gets its own message;
                // either failure plays the FAIL sound and shows a toast while the dialog stays
                // open.
                if (strCombineNumber.length() != 6)
                    errorMsg = "인증번호 6자리가 입력되지 않았습니다.";
                else if (!StringUtils.equals(PASSWORD, strCombineNumber))
                    errorMsg = "인증번호가 일치하지 않습니다.";

                if (!StringUtils.isBlank(errorMsg)) {
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    UsToast.show(context, errorMsg);
                } else {
                    // On a match the certification dialog is closed first, and a new dialog asks
                    // for the access and kill passwords.
                    dlgDismiss(alertDialog);

                    final LinearLayout llLayout = new LinearLayout(context);
                    llLayout.setOrientation(LinearLayout.VERTICAL);

                    UsEditText etPw_Access = new UsEditText(context);
                    etPw_Access.setTitle("PW ACCESS");
                    etPw_Access.setTitleWeight(0.5f);

                    UsEditText etPw_Kill = new UsEditText(context);
                    etPw_Kill.setTitle("PW KILL");
                    etPw_Kill.setTitleWeight(0.5f);

                    llLayout.addView(etPw_Access);
                    llLayout.addView(etPw_Kill);

                    // This second dialog listens to the scanner, has its positive button removed,
                    // and does its work through the neutral button labelled with the kill-tag
                    // title.
                    UsMaterialDlgSimple.build(context, new AbstListenMaterialDialog.OnListenDialogListener() {
                        @Override
                        public void onShowingDialog(final AlertDialog dialog, Button negativeButton, Button positiveButton) {
                            alertDialog = dialog;
                            Button btnKillTag = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                            btnKillTag.setOnClickListener(v -> {
                                final String ACCESS = etPw_Access.getText();
                                final String KILL = etPw_Kill.getText();

                                // Both passwords must be exactly 8 characters; otherwise a toast
                                // asks for 8 characters and nothing is sent to the scanner.
                                if (ACCESS.length() == 8 && KILL.length() == 8) {
                                    UsToast.show(context, "킬태그를 시작합니다.");
                                    ScannerHelper.killTag(ACCESS, KILL);
                                } else {
                                    UsToast.show(context, "8자리를 입력하세요.");
                                }
                            });

                            ScannerHelper.SetOnlyNewTag(false);

                        }

                        @Override
                        public boolean onScanRfidTid(String rfid, String tid) {
                            // A scanned tag stops the scanner and clicks the kill button, so a
                            // read starts the kill with whatever passwords are typed; it returns
                            // true when it acts and false when no dialog is held.
                            if (alertDialog != null) {
                                ScannerHelper.Stop();
                                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onPositiveButtonClicked() {

                        }

                        @Override
                        public void onNeutralButtonClicked() {

                        }
                    })
                            .listenScanner()
                            .setView(llLayout)
                            .removePositiveButton()
                            .setNegativeButton()
                            .setNeutralButton(R.string.submenu_title_cmn_kill_tag)
                            .show();
                }
            }

            @Override
            public void onNegativeButtonClicked() {

            }

            private void dlgDismiss(AlertDialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }

            // True only when all six fields are non-blank; it both enables the confirm button and
            // stops focus hopping once every field is filled.
            private boolean validCombineSuccess() {
                return StringUtils.isNoneBlank(etNumberOne.getText().toString(), etNumberTwo.getText().toString(), etNumberThree.getText().toString(), etNumberFour.getText().toString(), etNumberFive.getText().toString(), etNumberSix.getText().toString());
            }

            // One watcher is shared by all six fields, so it cannot tell which field changed and
            // checks which one has focus.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // beforeTextChanged still sees the old text, so it is the onTextChanged call
                    // that reflects the new state of the button.
                    btnConfirm.setEnabled(validCombineSuccess());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    btnConfirm.setEnabled(validCombineSuccess());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After a one-character entry, focus moves to the next field unless all six
                    // are already filled; for example, typing 4 into field three while field six
                    // is empty jumps to field four, while deleting gives length 0 and leaves focus
                    // where it is.
                    String inputMsg = s.toString();

                    if (etNumberOne.isFocused()) {
                        if (inputMsg.length() == 1 && !validCombineSuccess()) {
                            etNumberTwo.requestFocus();
                        }
                    } else if (etNumberTwo.isFocused()) {
                        if (inputMsg.length() == 1 && !validCombineSuccess()) {
                            etNumberThree.requestFocus();
                        }
                    } else if (etNumberThree.isFocused()) {
                        if (inputMsg.length() == 1 && !validCombineSuccess()) {
                            etNumberFour.requestFocus();
                        }
                    } else if (etNumberFour.isFocused()) {
                        if (inputMsg.length() == 1 && !validCombineSuccess()) {
                            etNumberFive.requestFocus();
                        }
                    } else if (etNumberFive.isFocused()) {
                        if (inputMsg.length() == 1 && !validCombineSuccess()) {
                            etNumberSix.requestFocus();
                        }
                    } else if (etNumberSix.isFocused() && inputMsg.length() == 1) {
                        menuActivity.hideImplicitKeybarod(true);
                        btnConfirm.setEnabled(validCombineSuccess());
                    }

                }
            };
        })
                .setView(view)
                .setTitle("인증")
                .setNegativeButton()
                .setUnRegistAutoCloseDialog(true)
                .setNeutralButton(R.string.btn_clear)
                .show();
    }),

    /**
     * Once confirmed, zips the app's database files and uploads them as a single multipart file,
     * with the work done in doInBackground through UsAsync.
     */
    CMN_UploadDb(R.string.submenu_title_cmn_upload_db, R.drawable.vector_upload, (context, activity, mainMenu, currentMenu) -> UsMaterialDlgSimple.build(context, () -> UsAsync.execute(context, new UsAsync.OnExecuteCallback() {

        private int BUFFER_SIZE = 8192;
        // Kept as fields so that onException can reach the archive for cleanup.
        File[] dbFiles;
        File zipFile;

        @Override
        public Object doInBackground() throws IOException, UsRetrofit.ResponseException, DefConst.MappingListNotFoundException {
            // Names are lower-cased before matching, so .db, .db-shm and .db-wal files match in
            // any case; every file other than master.db is included at any size.
            final String PATH_DB = UsSQLiteHelper.getDbRootPath(context);
            // master.db is only included while it is smaller than 5 MB
            dbFiles = new File(PATH_DB).listFiles((dir, name) ->
                    (name.toLowerCase().endsWith(".db") || name.toLowerCase().endsWith(".db-shm") || name.toLowerCase().endsWith(".db-wal"))
                            && (!name.toLowerCase().equals("master.db") || new File(dir.getPath() + File.separator + name).length() < 5242880L));

            // listFiles returns null when the folder is missing or cannot be read; that case and
            // an empty match both show a toast and return null.
            if (dbFiles == null || dbFiles.length == 0)
                UsToast.show(context, R.string.msg_not_exist_db);
            else {
                // The archive goes into the database folder itself, named <user
                // code>_<yyyyMMdd_HHmmss>.zip; the folder was listed before this point and .zip
                // fails the filter anyway, so the archive never includes itself.
                String strZipFilePath = PATH_DB + File.separator + (DefSetting.CD_USER + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime()) + ".zip");

                try {
                    zip(dbFiles, strZipFilePath);
                    zipFile = new File(strZipFilePath);

                } catch (IOException e) {
                    // A zip failure returns early with a toast; zipFile is assigned only after zip
                    // returns.
                    e.printStackTrace();
                    UsToast.show(context, R.string.msg_fail_zip);
                    return null;
                }

                // Sends the whole archive as the form field uploaded_file under its own file name;
                // execute() is a blocking call, which fits its place inside doInBackground.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData("uploaded_file", zipFile.getName(), requestBody);
                Response<String> body = DefRest.USUNG_BASE.uploadDb(part).execute();
                // A successful response shows its body text as the toast; otherwise the error body
                // is shown.
                if (body.isSuccessful()) {
                    UsToast.show(context, body.body());
                } else {
                    UsToast.showErrorBody(context, body);
                }
                // Deletes the archive after either outcome; an exception thrown by execute skips
                // this line and is handled in onException.
                zipFile.delete();
            }
            return null;
        }

        @Override
        public boolean onException(Context c, Exception e) {
            // zipFile is still null unless zipping finished, so only a completed archive is
            // removed before the default handling runs.
            if (zipFile != null)
                zipFile.delete();
            return super.onException(c, e);
        }

        // Writes each file as a flat entry and copies it in BUFFER_SIZE chunks; the finally blocks
        // close each input and the archive even when a read fails.
        public void zip(File[] files, String zipFilePath) throws IOException {
            ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                for (int i = 0; i < files.length; i++) {
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(files[i]), BUFFER_SIZE);
                    try {
                        String path = files[i].getPath();
                        // Keeps only the text after the last '/', so a file at a path ending in
                        // /work.db becomes the entry work.db.
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        zipOut.putNextEntry(new ZipEntry(name));
                        int c;
                        // read returns -1 at end of file, and only the c bytes actually read are
                        // written, so the last short chunk is not padded.
                        while ((c = in.read(buf, 0, BUFFER_SIZE)) != -1) {
                            zipOut.write(buf, 0, c);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                zipOut.close();
            }
        }

    }))
            .setMsg(R.string.msg_confim_upload_db)
            .setNegativeButton()
            .show()),

    /**
     * After confirmation, fetches the menu options from the server and stores them in preferences
     * only when the list is non-empty; an empty list keeps the old options and reports failure.
     */
    CMN_MENU_OPTION_SYNC(R.string.submenu_title_cmn_menu_option_sync, R.drawable.vector_upload, (context, activity, mainMenu, currentMenu) -> UsMaterialDlgSimple.build(context, () -> RxDataManager.getInstance().getAppMenuOptions()
            .subscribe(new NetworkObserver<UsList<AppMenuOptions>>(context) {
                @Override
                protected void onHandleSuccess(UsList<AppMenuOptions> result) {
                    if (result.size() > 0) {
                        DefPref.APP_MENU_OPTIONS.set(result);
                        UsToast.show(context, R.string.msg_option_sync_success);
                    } else
                        UsToast.show(context, R.string.msg_option_sync_failed);
                }
            }))
            .setTitle(R.string.text_notice)
            .setNegativeButton()
            .setMsg(R.string.msg_option_sync_information)
            .show()),
    ;

    /**
     * Read through Lombok getters that drop the m prefix, giving getTitleRes, getIconRes and
     * getAction.
     */
    int mTitleRes;
    int mIconRes;
    Action mAction;

}
