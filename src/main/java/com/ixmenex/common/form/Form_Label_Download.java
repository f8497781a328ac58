/*
 * Adds a product search popup to the download form inherited from Form_Fact_Download, opened from
 * the total-count view's button. When the popup shows, it loads brand, year and season choices
 * from the server. A style search, typed or taken from a scanned barcode, fills the popup list
 * with style codes and quantities, filtered by the brand, year and season chosen. Checked rows are
 * then copied into the form's own list, and their quantities replace the total count. The season
 * field opens a nested checklist built from the season list loaded when the popup was shown.
 */
package com.ixmenex.common.form;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.YearAndSeason;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class Form_Label_Download extends Form_Fact_Download {

    /**
     * Passes the request straight to the parent, so style loading behaves exactly as in
     * Form_Fact_Download.
     */
    @Override
    protected Observable<Response<ResponseBody>> getStylesObserver(List<String> listServerVersion) {
        return super.getStylesObserver(listServerVersion);
    }

    @Override
    protected  void onAfterViews(View view) {
        super.onAfterViews(view);
        // The search popup can only be reached through this button on the total-count view.
        mTvTotalCount.setOnButtonClickListener(button -> popupShowSearchDp());
        // The button starts disabled, so the popup cannot open until it is enabled again.
        mTvTotalCount.setButtonEnabled(false);
    }

    /**
     * Builds the search popup. Its anonymous listener keeps the filter views and the season list
     * as fields, so the scan handler, the nested season dialog, the search callbacks and the
     * confirm handler all share them.
     */
    private void  popupShowSearchDp(){
        UsMaterialDlgListView
                .build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsSpinner spnBrand;
                    UsSpinner spnYear;
                    UsEditText etSeason;
                    UsEditText etStyle;
                    // Starts empty and is replaced by the server's season list, with an "All"
                    // entry put at index 0, each time the popup's load succeeds; until then the
                    // season checklist has no rows.
                    UsList<CDS> SEASON_CDS = new UsList<>();
                    @Override
                    public boolean onScanBarcode(String barcode) {
                        // 9자리 스타일 추출
                        if (barcode.length() < 9) {
                            UsToast.show(root, R.string.msg_barcode_length_too_short);
                        } else {
                            String style = barcode.substring(0, 9);
                            etStyle.setText(style);
                            etStyle.performButtonClick();
                        }
                        return true;
                    }

                    private void initSpinner(UsSpinner spinner) {
                        // Every spinner begins with an "All" entry whose code is null, and it is
                        // selected. Server values are added after it later.
                        spinner.add(new CDS(null, getString(R.string.common_all)));
                        spinner.set(0);
                        spinner.setDisplayType(1);
                        spinner.useSideButton(false);
                        spinner.setSpinnerIconStyle(1);
                    }

                    public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                        dialog.listenScanner();
                        spnBrand = dialog.addView(UsSpinner.class); {
                            spnBrand.setTitle(R.string.common_brand);
                            initSpinner(spnBrand);
                        }

                        spnYear = dialog.addView(UsSpinner.class); {
                            spnYear.setTitle(R.string.header_year);
                            initSpinner(spnYear);
                        }

                        etSeason = dialog.addView(UsEditText.class); {
                            etSeason.setTitle(R.string.header_season);
                            etSeason.setStyle(UsEditText.STYLE_TEXT_VIEW);
                            etSeason.useSideButton(true);
                            etSeason.setEditEnable(false);
                            // The season filter starts as "All" with a null code, so the style
                            // search passes a null season until the user picks one.
                            etSeason.setCDS(new CDS(null, getString(R.string.common_all)));
                            etSeason.setOnButtonClickListener(button -> {
                                UsMaterialDlgListView
                                        .build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                                            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                                                // The hidden TEMP0 column carries each season's code
                                                // next to its visible name, so the confirm handler
                                                // can rebuild both.
                                                listView.setAdapter(adapter -> adapter
                                                        .addHeader(DefHeader.Check)
                                                        .addHeader(DefHeader.SEASON)
                                                        .addHeader(DefHeader.TEMP0, Properties.build().setVisible(false))
                                                );

                                                for (CDS cds : SEASON_CDS) {
                                                    Row row = listView.newRow();
                                                    row.cell(DefHeader.SEASON).setText(cds.getDisplay());
                                                    row.cell(DefHeader.TEMP0).setText(cds.getCode());
                                                }
                                                listView.notifyDataSetChanged();
                                            }

                                            public void onPositiveButtonClicked(UsListView listView) {
                                                StringBuilder codes = new StringBuilder();
                                                StringBuilder displays = new StringBuilder();
                                                RowList rowList = listView.getCheckedRow();
                                                // The selection rules are: at least one row must be
                                                // checked, and "All" may not be checked together
                                                // with other seasons.
                                                if (rowList.size() == 0) {
                                                    UsToast.show(root, R.string.msg_no_selected);
                                                } else if (rowList.size() > 1 && rowList.contains(row -> StringUtils.equals(row.cell(DefHeader.SEASON).getText(), getString(R.string.common_all)))) {
                                                    UsToast.show(root, R.string.msg_wrong_select_season);
                                                } else {
                                                    for (Row row : rowList) {
                                                        // Joins the checked rows in list order with commas
                                                        // and no leading separator. For example, codes S1
                                                        // and S2 with names Spring and Summer give the code
                                                        // "S1,S2" and the display "Spring,Summer".
                                                        if (codes.toString().isEmpty()) {
                                                            codes.append(row.cell(DefHeader.TEMP0).getText());
                                                            displays.append(row.cell(DefHeader.SEASON).getText());
                                                        } else {
                                                            codes.append(",").append(row.cell(DefHeader.TEMP0).getText());
                                                            displays.append(",").append(row.cell(DefHeader.SEASON).getText());
                                                        }
                                                    }

                                                    // If only "All" was checked, the joined display
                                                    // equals the "All" text, so the code is stored as
                                                    // null. This matches the field's initial state, so
                                                    // no season filter is sent.
                                                    etSeason.setCDS(new CDS(displays.toString().equals(getString(R.string.common_all)) ? null : codes.toString(), displays.toString()));
                                                }
                                            }
                                        })
                                        .show();
                            });
                        }

                        etStyle = dialog.addView(UsEditText.class); {
                            etStyle.setTitle(R.string.common_product);
                            etStyle.useSideButton(true);
                            etStyle.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                            // Each search clears the previous results first. The field is disabled
                            // while the request runs, so it cannot be resubmitted before an answer
                            // arrives.
                            etStyle.setOnButtonClickListener(button -> {
                                listView.clear();
                                etStyle.setEnabled(false);
                                // The arguments are year code, season code (null or comma-joined),
                                // style text and brand code, in that order.
                                mRxDataManager.label_getSearchStyle(
                                        spnYear.getSelectedBy(CDS.Type.CODE),
                                        etSeason.getCDS().getCode(),
                                        etStyle.getText(),
                                        spnBrand.getSelectedBy(CDS.Type.CODE)
                                )
                                .compose(bindToLifecycle())
                                .subscribe(new NetworkObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray result) {
                                        // The server answer is a JSON array. Each element is
                                        // passed to the list and shown through the adapter's
                                        // onNewDisplay below.
                                        for (JsonElement el : result) {
                                            listView.displayObject(el);
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        // Runs in the final callback, so the field becomes usable
                                        // again and is emptied for the next style, ready for a
                                        // typed or scanned entry.
                                        etStyle.setEnabled(true);
                                        etStyle.setText("");
                                    }
                                });
                            });
                        }

                        // The Check column lets the user select result rows. The footer is
                        // switched on for the result list.
                        listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {
                            @Override
                            public void onInitialize(UsListAdapter adapter) {
                                adapter.addHeader(DefHeader.Check)
                                        .addHeader(DefHeader.CD_STYLE)
                                        .addHeader(DefHeader.QT)
                                        .isHaveFooter(true);
                            }
                            @Override
                            public void onNewDisplay(UsListAdapter adapter, JsonObject object) {
                                Row row = adapter.newRow();
                                // Reads the server fields CD_STYLE and QTY from each result
                                // object. The quantity goes in as an int so it can be summed
                                // later.
                                row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(object, "CD_STYLE"));
                                row.cell(DefHeader.QT).setIntText(DefRest.getInt(object, "QTY"));
                            }
                        });
                    }

                    // With nothing checked, it only shows a toast and changes nothing on the form.
                    public void onPositiveButtonClicked(UsListView listview) {
                        int totalCount = 0;
                        List<Row> searchRows = listview.getCheckedRow();
                        if (searchRows.size() > 0) {
                            // Called before any rows are added to the form's list, so whatever it
                            // does to the form happens before the new rows arrive.
                            onCustomerDepartChanged();
                            for (Row srow: searchRows) {
                                Row row = mListView.newRow();
                                row.cell(DefHeader.CD_STYLE).setText(srow.cell(DefHeader.CD_STYLE).getText());
                                int qty = srow.cell(DefHeader.QT).getAsInt();
                                row.cell(DefHeader.QT).setIntText(qty);
                                // The total counts only the rows checked in this popup, and it
                                // replaces the shown total rather than adding to it. For example,
                                // checked quantities 3 and 5 show "8", formatted by formatDecimal.
                                totalCount += qty;
                            }
                            mListView.notifyDataSetChanged();
                            mTvTotalCount.setText(DefCommon.formatDecimal(totalCount));
                        } else {
                            UsToast.show(root, R.string.msg_no_selected);
                        }
                    }

                    // Starts the choice load each time the dialog is shown. On success, the
                    // results fill the shared season list and the two spinners.
                    public void onShowingDialog(AlertDialog self, Button negativeButton, Button positiveButton) {
                        mRxDataManager
                                .label_getYearAndSeason()
                                .compose(bindToLifecycle())
                                .subscribe(new NetworkObserver<YearAndSeason>(root) {
                                    @Override
                                    protected void onHandleSuccess(YearAndSeason result) {
                                        // Replaces the season list rather than merging into it,
                                        // then puts "All" with a null code first. The nested
                                        // season dialog relies on this list.
                                        SEASON_CDS = result.seasons;
                                        SEASON_CDS.add(0, new CDS(null, getString(R.string.common_all)));

                                        // Brands and years are added after the "All" entry that
                                        // initSpinner placed, so "All" stays first and selected.
                                        spnBrand.addAll(result.brand);
                                        spnYear.addAll(result.years);

                                        spnBrand.setOnInitializeTouchListener(null);
                                        spnYear.setOnInitializeTouchListener(null);
                                    }
                                });
                    }

                }).setTitle(R.string.common_choice_product_code)
                  .show();
    }

}
