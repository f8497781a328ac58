/*
 * Downloads the master and info SQLite databases and records when the download finished. The
 * screen shows the last update time and a spinner of 1 to 180 days; the chosen value is saved to
 * preferences and sent with the info request. download() requests both databases in order and
 * writes each response into its database through RxUtil.applyScheduler(). Only after both writes
 * succeed does it initialize the RFID code data and mark the download done. A failure deletes the
 * database files and clears the download record, and FormListener lets a host hide the brand top
 * bar or the day spinner.
 */
package com.ixmenex.common.form;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.app.AbstSubMenuFragment;
import com.ixmenex.common.app.DefaultForm;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

public class Form_Def_Cmn_Download extends AbstSubMenuFragment implements DefaultForm<Form_Def_Cmn_Download.FormListener> {

    private UsThemedButton tvDownloadBtn;
    private TextView tvLastUpdate;
    private UsSpinner mSpnDownloadBaseDay;

    public interface FormListener extends DefaultFormListener {

        /**
         * The brand top bar is shown for every company code except 5000 and 1000.
         */
        default boolean useShownCustomerBrand() {
            return !StringUtils.equalsAny(DefSetting.CD_COMPANY, "5000", "1000");
        }

        default boolean useDownloadBaseDay() {
            return true;
        }
    }

    @Override
    public Class<FormListener> getDefaultFormListenerClass() {
        return FormListener.class;
    }

    @Override
    public FormListener getDefaultInstatnt_2() {
        // Listener with only the interface defaults: brand shown by company code and day spinner
        // on.
        return new FormListener() {
        };
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_download, null, false);

        tvDownloadBtn = view.findViewById(R.id.tvDownloadBtn);
        tvLastUpdate = view.findViewById(R.id.tvLastUpdate);
        mSpnDownloadBaseDay = view.findViewById(R.id.spn_download_base_day);

        tvDownloadBtn.setOnClickListener(v -> download());

        final String strPref1 = getString(R.string.common_day);
        // Entry i has code i and a label of i plus the day suffix, so entry i sits at list
        // position i - 1.
        for (int i = 1; i <= 180; i++) {
            mSpnDownloadBaseDay.add(new CDS(String.valueOf(i), String.valueOf(i) + " " + strPref1));
        }
        // The saved value is the code minus one, which equals the chosen entry's position. For
        // example, picking 30 days saves 29, and 29 is what set() gets back here.
        mSpnDownloadBaseDay.set(DefPref.LAST_DOWNLOAD_BASE_DATE.get());
        mSpnDownloadBaseDay.setOnSpinnerListener(cds -> {
            // 다운로드 기준일자 저장
            DefPref.LAST_DOWNLOAD_BASE_DATE.set(cds.getIntCode() - 1);
        });
        // With the spinner hidden, download() sends the preference default instead of the saved
        // choice.
        if (!onDefault().useDownloadBaseDay()) {
            mSpnDownloadBaseDay.setVisibility(View.GONE);
        }

        useTopbar(onDefault().useShownCustomerBrand());

        // 마지막 업데이트 표시를 초기화 하기 위해.
        this.onCustomerDepartChanged();
        return view;
    }

    @Override
    protected void onTouchSubscribeEvent() {

    }

    @Override
    public void onCustomerDepartChanged() {
        // The last update text is shown only when the stored download belongs to the same user,
        // otherwise it is blank.
        if (DefPref.isLastDownloadUserSame()) {
            tvLastUpdate.setText(DefPref.LAST_UPDATE.get());
        } else {
            tvLastUpdate.setText("");
        }
    }

    private void download() {
        // concat subscribes to infoDb only after masterDb completes, so the master response comes
        // first. The day value adds back the one subtracted when saving: a saved 29 sends 30.
        Observable.concat(
                mRxDataManager.masterDb(),
                mRxDataManager.infoDb(
                        (onDefault().useDownloadBaseDay() ? DefPref.LAST_DOWNLOAD_BASE_DATE.get() : DefPref.LAST_DOWNLOAD_BASE_DATE.getDefValue()) + 1
                )
        ).compose(root.bindToLifecycle()).subscribe(
                new NetworkObserver<Response<ResponseBody>>(root) {

                    // Starts at 1, so the first finished write raises it to 2 and the second
                    // write, seeing 2, completes the download. A failed write never reaches
                    // checkForSuccess.
                    int successCnt = 1;
                    UsSQLiteHelper masterHelper = ProjectManager.dbHelper().findDbByDbName("master.db");
                    UsSQLiteHelper infoHelper = ProjectManager.dbHelper().findDbByDbName("info.db");

                    @Override
                    protected void onHandleSuccess(Response<ResponseBody> response) {
                        // Responses are told apart by their request path: one ending in masterDb,
                        // in any letter case, goes to master.db, and any other goes to info.db.
                        if (StringUtils.endsWithIgnoreCase(response.raw().request().url().uri().getPath(), "masterDb")) {
                            Observable.fromCallable(() -> {
                                masterHelper.rxDownloadStreamResult(response);
                                return true;
                            }).compose(RxUtil.applyScheduler())
                                    .subscribe(new NetworkObserver<Boolean>(root) {
                                        @Override
                                        protected void onHandleError(String e) {
                                            handleError(e);
                                        }

                                        @Override
                                        protected void onHandleSuccess(Boolean bool) {
                                            checkForSuccess();
                                        }
                                    });
                        } else {
                            Observable.fromCallable(() -> {
                                infoHelper.rxDownloadStreamResult(response);
                                return true;
                            }).compose(RxUtil.applyScheduler())
                                    .subscribe(new NetworkObserver<Boolean>(root) {
                                        @Override
                                        protected void onHandleError(String e) {
                                            handleError(e);
                                        }

                                        @Override
                                        protected void onHandleSuccess(Boolean bool) {
                                            checkForSuccess();
                                        }
                                    });
                        }
                    }

                    private void checkForSuccess() {
                        if (successCnt == 2) {
                            // RFID code data is initialized from the fresh databases. If that
                            // fails, the whole download is treated as failed and undone by
                            // handleError.
                            if (RfidCodeUtils.initialize(root)) {
                                DefPref.setDownload();
                                tvLastUpdate.setText(DefPref.LAST_UPDATE.get());
                                //다운로드가 완료되었습니다.
                                UsToast.show(root, R.string.msg_download_completed);
                            } else {
                                onHandleError("RFID 코드변환에 필요한 데이터 초기화 중 오류가 발생했습니다.\n다시 다운로드 해주세요.");
                            }
                        } else {
                            successCnt += 1;
                        }
                    }

                    @Override
                    protected void onHandleError(String e) {
                        handleError(e);
                    }

                    // Reports the error, deletes the database files and removes the download
                    // record, so no partial download stays recorded and a retry must fetch both
                    // databases again.
                    private void handleError(String e) {
                        UsRetrofit.handleException(new UsRetrofit.CustomResponseException(e));
                        FileUtils.deleteQuietly(new File(masterHelper.getPath()));
                        if (infoHelper != null) {
                            FileUtils.deleteQuietly(new File(infoHelper.getPath()));
                        }
                        DefPref.removeDownload();
                        UsToast.show(root, R.string.msg_failed_download);
                    }
                }
        );
    }
}
