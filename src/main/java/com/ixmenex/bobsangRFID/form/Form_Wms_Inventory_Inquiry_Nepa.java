/*
 * Adds an inventory-type filter to the shared WMS inventory inquiry screen and shows the server's
 * results in a fixed-column list. A picker dialog loads type codes from the local database, lets
 * the user check several, and stores them in mTfSilsaType as one comma-joined code and display
 * pair. searchWorkBill sends the work number, date range and that code string to the inquiry call,
 * or ALL when no type is chosen. It builds a Bill for each returned row and passes it to the
 * adapter defined in setListViewAdapter. Changing customer or department clears the type selection
 * so an old filter is not sent with the next search.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_AbstWms_Inventory_Inquiry;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_inventory_inquiry_nepa)
public class Form_Wms_Inventory_Inquiry_Nepa extends Form_AbstWms_Inventory_Inquiry<Bill<Product<Info_Location>>> {

    /**
     * Holds the chosen inventory types; its CDS is null when nothing is chosen, and searchWorkBill
     * then sends ALL.
     */
    @ViewById(R.id.tfSilsaType) UsTextField mTfSilsaType;

    @Override
    protected void onTouchSubscribe() {
        // On touch, the keyboard is closed only when the type field is the focused one.
        if(mTfSilsaType.isFocused()) {
            mTfSilsaType.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();

        // Both the CDS and the visible text are reset, because searchWorkBill reads only the CDS
        // and the text would otherwise show a filter that is no longer applied.
        mTfSilsaType.setCDS(null);
        mTfSilsaType.setText("");
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // The right icon opens a checkable list dialog whose rows are filled once its layout is
        // inflated.
        mTfSilsaType.setOnRightIconClickListener(v -> UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
            @Override
            public void onLayoutInflated(final UsMaterialDlgListView dialog, final UsListView listView) {
                // The CODE column is hidden but still holds each row's code, which the positive
                // button reads back.
                listView.setAdapter(list -> list.addHeader(DefHeader.Check)
                        .addHeader(DefHeader.CODE, Properties.build().setVisible(false))
                        .addHeader(DefHeader.DISPLAY)
                        .isSelectRow(true));

                // Codes of type IV come from the local database, and each JSON element becomes one
                // row built from its CD_CODE and DS_CODE fields.
                mRxLocalDataManager.getCodeMstByType("IV")
                        .subscribe(new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray codes) {
                                for (JsonElement element : codes) {
                                    Row row = listView.newRow();

                                    row.cell(DefHeader.CODE).setText(DefRest.getString(element, "CD_CODE"));
                                    row.cell(DefHeader.DISPLAY).setText(DefRest.getString(element, "DS_CODE"));
                                }

                                listView.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                StringBuilder cdCodeBuilder = new StringBuilder();
                StringBuilder displayBuilder = new StringBuilder();
                RowList rowSelected = listView.getCheckedRow();

                // The previous selection is cleared first, so confirming with nothing checked
                // shows a toast, leaves the field empty, and makes the next search fall back to
                // ALL.
                mTfSilsaType.setCDS(null);
                mTfSilsaType.setText("");

                if(rowSelected.size() == 0) {
                    UsToast.show(root, R.string.msg_no_selected);
                }
                else {
                    for(Row row : rowSelected) {
                        CDS cds = new CDS(row.cell(DefHeader.CODE).getText(), row.cell(DefHeader.DISPLAY).getText());

                        // The first checked row is appended bare and later rows get a comma-space
                        // prefix, so checking codes A and B gives the code string "A, B", and the
                        // display text is joined the same way.
                        if(StringUtils.isBlank(cdCodeBuilder)) {
                            cdCodeBuilder.append(cds.getCode());
                            displayBuilder.append(cds.getDisplay());
                        }
                        else {
                            cdCodeBuilder.append(", ");
                            cdCodeBuilder.append(cds.getCode());
                            displayBuilder.append(", ");
                            displayBuilder.append(cds.getDisplay());
                        }
                    }

                    mTfSilsaType.setCDS(new CDS(cdCodeBuilder.toString(), displayBuilder.toString()));
                }
            }
        }).setTitle(R.string.common_tp_inventory).show());
    }

    @Override
    protected void searchWorkBill() {
        // Both the backing items and the view are emptied before the request, so a failed request
        // leaves an empty list rather than the previous results.
        mItems.clear();
        mListView.clear();

        BarcodeSend paramBarcodeSend = new BarcodeSend<>();
        paramBarcodeSend.CD_BILLNO = mTfWorkNum.getText();
        paramBarcodeSend.DT_YYMMDD = mDatePicker.getFromDateText();
        paramBarcodeSend.REF_DT_YYMMDD = mDatePicker.getToDateText();
        // Brand and the second type are always sent as ALL; only CD_TYPE1 follows the user's
        // choice and carries the comma-joined codes from the dialog.
        paramBarcodeSend.CD_BRAND = "ALL";
        paramBarcodeSend.CD_TYPE1 = mTfSilsaType.getCDS() == null ? "ALL" : mTfSilsaType.getCDS().getCode();
        paramBarcodeSend.CD_TYPE2 = "ALL";

        mRxDataManager.wms_inventory_getInquiryList(paramBarcodeSend)
            .subscribe(new NetworkObserver<JsonArray>(root) {
                @Override
                protected void onHandleSuccess(JsonArray result) {
                    for (JsonElement element : result) {
                        // Each result row gets a fresh Bill with nested Product and Info_Location
                        // objects, so the adapter can read every field through bill.INFO.INFO.
                        Bill<Product<Info_Location>> bill = new Bill<>();
                        bill.INFO = new Product<>();
                        bill.INFO.INFO = new Info_Location();

                        bill.DT_BILL = DefRest.getString(element, "DT_BILL");
                        bill.CD_BILL = DefRest.getString(element, "CD_BILL");
                        // A CD_TYPE1 of 1 maps to the first fixed label and any other value maps
                        // to the second; that label fills the TP_INVENTORY column.
                        bill.TP_BILL = DefRest.getString(element, "CD_TYPE1").equals("1") ? "제품" : "로케이션";

                        bill.INFO.style = DefRest.getString(element, "CD_STYLE");
                        bill.INFO.color = DefRest.getString(element, "CD_COLOR");
                        bill.INFO.size = DefRest.getString(element, "CD_SIZE");
                        bill.INFO.INFO.cdDeliLocation = DefRest.getString(element, "CD_LOC1");
                        bill.INFO.INFO.qtStock = DefRest.getInt(element, "QT_STOCK");
                        bill.INFO.INFO.qtDeli = DefRest.getInt(element, "QT_DELIVERY");

                        mListView.displayObject(bill);
                    }

                    // Rows are added one at a time, and the view is refreshed once after the loop.
                    mListView.notifyDataSetChanged();
                }
            });
    }

    @Override
    protected UsListView.OnAdapterInitialize<Bill<Product<Info_Location>>> setListViewAdapter() {
        return new UsListView.OnCollectionAdapterInitialize<Bill<Product<Info_Location>>>(mItems) {
            @Override
            public void onInitialize(UsListAdapter listAdapter) {
                // The column order here must match the cells filled in displayObject, and the
                // footer row is enabled for this list.
                listAdapter.addHeader(DefHeader.DT_INVENTORY)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(200).setTitleRes(R.string.common_work_number).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL))
                        .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(70))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(70))
                        .addHeader(DefHeader.CD_COLOR, R.string.header_cd_color_2, 50)
                        .addHeader(DefHeader.CD_SIZE, R.string.header_cd_size, 50)
                        .addHeader(DefHeader.DS_LOCATION, R.string.common_location, 70)
                        .addHeader(DefHeader.QT_STOCK, R.string.header_qt_stock, 50)
                        .addHeader(DefHeader.QT_DELI, R.string.common_performance, 50)
                        .isHaveFooter(true);
            }

            @Override
            public void displayObject(UsListAdapter listAdapter, Bill<Product<Info_Location>> bill) {
                // A bill that already has a row is skipped, so displaying the same object twice
                // does not add a duplicate row.
                if(listAdapter.row(bill) == null) {
                    Row row = listAdapter.newRow();

                    row.cell(DefHeader.DT_INVENTORY).setText(bill.DT_BILL);
                    row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                    row.cell(DefHeader.TP_INVENTORY).setText(bill.TP_BILL);

                    row.cell(DefHeader.CD_STYLE).setText(bill.INFO.style);
                    row.cell(DefHeader.CD_COLOR).setText(bill.INFO.color);
                    row.cell(DefHeader.CD_SIZE).setText(bill.INFO.size);

                    row.cell(DefHeader.DS_LOCATION).setText(bill.INFO.INFO.cdDeliLocation);
                    row.cell(DefHeader.QT_STOCK).setIntText(bill.INFO.INFO.qtStock);
                    row.cell(DefHeader.QT_DELI).setIntText(bill.INFO.INFO.qtDeli);
                }
            }
        };
    }

    /**
     * Reports that this screen does not use a recycler view; its list is the UsListView adapter
     * built in setListViewAdapter.
     */
    @Override
    protected boolean useRecyclerView() {
        return false;
    }
}
