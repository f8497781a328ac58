/*
 * Lets the user pick style codes through a search dialog and list them with quantities and a
 * running total, then downloads two local databases in parallel. One is the master database and
 * the other is a styles database built from the listed codes. The dialog loads brand, year and
 * season choices each time it is shown. Confirming it replaces the main list. The download
 * observer counts handled responses, and only after the second one does it set up RFID code data
 * and set the download flag. Any failure deletes both database files and clears that flag.
 */
package com.ixmenex.common.form;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.YearAndSeason;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * 공장 > 다운로드
 */
@LayoutById(R.layout.form_fact_download)
public class Form_Fact_Download extends AbstAnnotationSubMenuFragment {

    /**
     * Holds the chosen style codes and quantities; its rows feed both getCollection and the codes
     * sent when downloading.
     */
    @ViewById(R.id.lstList)
    protected UsListView mListView;
    /**
     * Shows the formatted sum of the QT column; its side button opens the style search dialog.
     */
    @ViewById(R.id.et_qt_total)
    protected UsEditText mTvTotalCount;

    @Override
    public Collection getCollection() {
        // Returns the list's live rows, not a copy built here.
        return mListView.rows();
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // not use.
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // not use.
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false; // not use.
    }

    @Override
    protected void restoreState(JsonObject savedState) {
        // not use.
    }

    @Override
    protected void onAfterViews(View contentView) {
        super.onAfterViews(contentView);

        setBottomButton(R.string.btn_download, view -> download());
        setBottomButton(R.string.btn_close, view -> root.replaceInitFragment());

        useTopbar(true);

        // The main list has only the style code and quantity columns, and rows are added only by
        // the dialog's positive button.
        mListView.setAdapter(mAdapter -> {
            mAdapter.addHeader(DefHeader.CD_STYLE)
                    .addHeader(DefHeader.QT);
        });

        mTvTotalCount.setOnButtonClickListener(v -> popupShowSearchDp());
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Not use.
    }

    @Override
    public void onCustomerDepartChanged() {
        // Resets the list and total; the dialog's positive button also calls this so that a
        // confirm replaces earlier rows instead of appending.
        mListView.clear();
        mTvTotalCount.setText("0");
    }

    private void download() {

        // Gathers the style code of every row; with no rows an empty list is still passed to
        // getStylesObserver.
        List<String> rowList = new ArrayList<>();
        if(mListView.rows().size() > 0) {
            for (Row row : mListView.rows()) {
                rowList.add(row.cell(DefHeader.CD_STYLE).getText());
            }
        }

        // merge subscribes to both requests at once, so their responses can arrive in either order
        // and each one reaches onHandleSuccess separately; requests run on the io scheduler and
        // file writing on the computation scheduler.
        Observable.merge(mRxDataManager.masterDb(), getStylesObserver(rowList))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new NetworkObserver<Response<ResponseBody>>(root) {

                    // Both helpers are looked up once when the observer is built and are shared by
                    // the success and error paths.
                    final UsSQLiteHelper masterHelper = ProjectManager.dbHelper().findDbByDbName("master.db");
                    final UsSQLiteHelper stylesHelper = ProjectManager.dbHelper().findDbByDbName("stylies.db");
                    // Counts handled responses starting at 1: the first success finds 1, is not
                    // final and raises it to 2; the second finds 2 and runs the completion step.
                    int successCnt = 1;

                    @Override
                    protected void onHandleSuccess(Response<ResponseBody> resp) {
                        // A null response is treated as a failure and shown with the default
                        // failure message.
                        if (null == resp) {
                            onHandleError("");
                            return;
                        }
                        try {
                            // Responses are routed by URL path: a path ending in "masterDb" in any
                            // letter case goes to the master helper, and every other path goes to
                            // the styles helper.
                            if (StringUtils.endsWithIgnoreCase(resp.raw().request().url().uri().getPath(), "masterDb")) {
                                masterHelper.rxDownloadStreamResult(resp);
                            } else {
                                // An IllegalStateException while writing the styles file is
                                // reported as a generic failure and returns before the counter
                                // moves.
                                try {
                                    stylesHelper.rxDownloadStreamResult(resp);
                                } catch (IllegalStateException e) {
                                    onHandleError("");
                                    return;
                                }
                            }

                            if (successCnt == 2) {
                                // The RFID conversion data is set up only after both files are
                                // written; if that fails, onHandleError removes both files and the
                                // download flag.
                                boolean isOk = RfidCodeUtils.initialize(root);
                                if (!isOk) {
                                    onHandleError("RFID 코드변환에 필요한 데이터 초기화 중 오류가 발생했습니다.\n다시 다운로드 해주세요.");
                                } else {
                                    // The download flag is set only when both writes and the RFID
                                    // setup succeed.
                                    DefPref.setDownload();
                                    UsToast.show(root, R.string.msg_download_completed);
                                }
                            } else {
                                successCnt++;
                            }
                        } catch (IOException e) {
                            // IOException from writing a stream goes to the observer's onError
                            // rather than straight to onHandleError.
                            onError(e);
                        }
                    }

                    @Override
                    protected void onHandleError(String message) {
                        // Deletes both database files and clears the flag whichever request
                        // failed, so a half-finished download is not recorded as complete.
                        FileUtils.deleteQuietly(new File(masterHelper.getPath()));
                        if (null != stylesHelper) {
                            FileUtils.deleteQuietly(new File(stylesHelper.getPath()));
                        }
                        DefPref.removeDownload();
                        // A blank message falls back to the generic download failure text.
                        UsToast.show(root, StringUtils.isBlank(message) ? root.getString(R.string.msg_failed_download) : message);
                    }
                });
    }

    /**
     * custom hook
     */
    protected Observable<Response<ResponseBody>> getStylesObserver(List<String> params) {
        // Subclasses can override this to fetch the styles database another way; by default it
        // sends the collected style codes.
        return mRxDataManager.fact_getUidDbByStyles(params);
    }

    private void popupShowSearchDp() {

        // Builds a dialog with brand, year and season filters, a style field and a checkable
        // result list; its positive button copies the checked results into the main list.
        final UsDlgListView dialog = UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

            // Season options for the season picker; they stay empty until the year and season
            // request succeeds, which swaps in the server list with "all" in front.
            private UsList<CDS> SEASON_CDS = new UsList<>();
            private UsSpinner spnBrand, spnYear;
            private UsEditText etSeason;
            private UsTextField etStyle;

            @Override
            public boolean onScanBarcode(String barcodeString) {
                // A scan of at least 9 characters uses only its first 9 as the style code and runs
                // the search as if the icon were clicked, so "ABCDEFGHI123" searches "ABCDEFGHI";
                // returning true marks every scan as handled.
                if (barcodeString.length() < 9) {
                    UsToast.show(root, R.string.msg_barcode_length_too_short);
                } else {
                    String barcode = barcodeString.substring(0, 9);
                    etStyle.setText(barcode);
                    etStyle.performButtonClick();
                }
                return true;
            }

            private void initSpinner(UsSpinner view) {
                // Each spinner starts with a single "all" entry whose code is null, selected at
                // index 0, so a search sends a null code until the user picks a value.
                view.add(new CDS(null, getString(R.string.common_all)));
                view.set(0);
                view.setDisplayType(1);
                view.useSideButton(false);
                view.setSpinnerIconStyle(1);
            }

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dialog.listenScanner();

                // 브랜드
                spnBrand = dialog.addView(UsSpinner.class);
                spnBrand.setTitle(R.string.common_brand);
                initSpinner(spnBrand);

                // 년도
                spnYear = dialog.addView(UsSpinner.class);
                spnYear.setTitle(R.string.header_year);
                initSpinner(spnYear);

                // 시즌
                etSeason = dialog.addView(UsEditText.class);
                etSeason.setTitle(R.string.header_season);
                etSeason.setStyle(UsEditText.STYLE_TEXT_VIEW);
                etSeason.useSideButton(true);
                etSeason.setEditEnable(false);
                // The season starts as "all" with a null code, the same as the spinners.
                etSeason.setCDS(new CDS(null, getString(R.string.common_all)));
                etSeason.setOnButtonClickListener(v -> UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                        listView.setAdapter(mAdapter -> {
                            // The season picker has a check column, the visible season name and a
                            // hidden TEMP0 column that carries each season's code.
                            mAdapter.addHeader(DefHeader.Check)
                                    .addHeader(DefHeader.SEASON)
                                    .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false));
                        });
                        for (CDS item : SEASON_CDS) {
                            Row row = listView.newRow();
                            row.cell(DefHeader.SEASON).setText(item.getDisplay());
                            row.cell(DefHeader.TEMP0).setText(item.getCode());
                        }
                        listView.notifyDataSetChanged();
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {

                        final StringBuilder sbSelect_code = new StringBuilder();
                        final StringBuilder sbSelect_name = new StringBuilder();

                        RowList checkedRow = listView.getCheckedRow();
                        // Rejects an empty selection, and also rejects "all" when it is checked
                        // together with other seasons.
                        if (checkedRow.size() == 0) {
                            UsToast.show(root, R.string.msg_no_selected);
                        } else {
                            if (checkedRow.size() > 1) {
                                if (checkedRow.contains(row -> StringUtils.equals(row.cell(DefHeader.SEASON).getText(), getString(R.string.common_all)))) {
                                    UsToast.show(root, R.string.msg_wrong_select_season);
                                    return;
                                }
                            }
                            // Joins the checked codes and names with commas in list order, so
                            // codes S1 and S2 named Spring and Summer give "S1,S2" and
                            // "Spring,Summer".
                            for (Row row : checkedRow) {

                                if (sbSelect_code.toString().isEmpty()) {
                                    sbSelect_code.append(row.cell(DefHeader.TEMP0).getText());
                                    sbSelect_name.append(row.cell(DefHeader.SEASON).getText());
                                } else {
                                    sbSelect_code.append(",");
                                    sbSelect_code.append(row.cell(DefHeader.TEMP0).getText());
                                    sbSelect_name.append(",");
                                    sbSelect_name.append(row.cell(DefHeader.SEASON).getText());
                                }
                            }

                            // If only "all" is checked, the stored code is null so the search is
                            // not filtered by season; otherwise the joined codes are stored (the
                            // variable named sbName holds codes).
                            String sbName = sbSelect_name.toString().equals(getString(R.string.common_all)) ? null : sbSelect_code.toString();

                            etSeason.setCDS(new CDS(sbName, sbSelect_name.toString()));
                        }
                    }
                }).show());

                // 스타일
                etStyle = dialog.addView(UsTextField.class);
                etStyle.setTitle(root.getString(R.string.common_product));
                etStyle.setOriginHint(root.getString(R.string.msg_plz_enter_product_code));
                etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                etStyle.setAllCaps(true);

                // Each search clears the old results and disables the style field until
                // onHandleFinal enables it again and empties it, whether the request succeeded or
                // not.
                etStyle.setOnRightIconClickListener(v -> {
                    listView.clear();
                    etStyle.setEnabled(false);
                    // Arguments are year code, season code or codes, typed style text and brand
                    // code, in that order.
                    RxDataManager.getInstance().fact_getSearchStyle(
                            spnYear.getSelectedBy(CDS.Type.CODE),
                            etSeason.getCDS().getCode(),
                            etStyle.getText(),
                            spnBrand.getSelectedBy(CDS.Type.CODE)
                    ).compose(bindToLifecycle())
                            .subscribe(new NetworkObserver<JsonArray>(root) {

                                @Override
                                protected void onHandleSuccess(JsonArray result) {
                                    // Each returned element is handed to displayObject; the
                                    // adapter set below turns its CD_STYLE and QTY fields into a
                                    // row.
                                    for (JsonElement e : result) {
                                        listView.displayObject(e);
                                    }
                                }

                                @Override
                                protected void onHandleFinal() {
                                    etStyle.setEnabled(true);
                                    etStyle.setText("");
                                }
                            });
                });

                listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {

                    @Override
                    public void onInitialize(UsListAdapter mAdapter) {
                        // Result rows have a check column, style code and quantity, with a footer
                        // row enabled.
                        mAdapter.addHeader(DefHeader.Check)
                                .addHeader(DefHeader.CD_STYLE)
                                .addHeader(DefHeader.QT)
                                .isHaveFooter(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, JsonObject item) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(item, "CD_STYLE"));
                        // The server's QTY field goes into the QT column, which the positive
                        // button later reads back as an int.
                        row.cell(DefHeader.QT).setIntText(DefRest.getInt(item, "QTY"));
                    }
                });
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {

                List<Row> lst = listView.getCheckedRow();
                int size = lst.size();
                if (size > 0) {

                    // Clears the main list and total first, so only the rows checked now remain.
                    onCustomerDepartChanged();

                    int totalCount = 0;

                    // Copies each checked style and quantity and adds them up: checked quantities
                    // 3 and 5 give a total of 8, shown formatted.
                    for (Row row : lst) {
                        Row newRow = mListView.newRow();
                        newRow.cell(DefHeader.CD_STYLE).setText(row.cell(DefHeader.CD_STYLE).getText());
                        int qt = row.cell(DefHeader.QT).getAsInt();
                        newRow.cell(DefHeader.QT).setIntText(qt);
                        totalCount += qt;
                    }

                    mListView.notifyDataSetChanged();
                    mTvTotalCount.setText(DefCommon.formatDecimal(totalCount));

                } else {
                    UsToast.show(root, R.string.msg_no_selected);
                }
            }

            @Override
            public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                // Brand, year and season choices are requested each time the dialog opens, and the
                // request is bound to the fragment lifecycle.
                RxDataManager.getInstance().fact_getYearAndSeason()
                        .compose(bindToLifecycle())
                        .subscribe(new NetworkObserver<YearAndSeason>(root) {

                            @Override
                            protected void onHandleSuccess(YearAndSeason yearAndSeason) {
                                // The server season list is used as received, with an "all" entry
                                // of null code put at index 0 to match the spinners.
                                SEASON_CDS = yearAndSeason.seasons;
                                SEASON_CDS.add(0, new CDS(null, getString(R.string.common_all)));
                                spnBrand.addAll(yearAndSeason.brand);
                                spnYear.addAll(yearAndSeason.years);
                                spnBrand.setOnInitializeTouchListener(null);
                                spnYear.setOnInitializeTouchListener(null);
                            }
                        });
            }
        });

        dialog.setTitle(R.string.common_choice_product_code).show();
    }
}
