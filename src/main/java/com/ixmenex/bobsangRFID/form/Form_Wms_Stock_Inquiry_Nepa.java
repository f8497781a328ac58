/*
 * A stock inquiry screen that searches by warehouse, location and style, lists stock per location,
 * and sends checked rows as a location-move transfer. The warehouse field holds one or more codes
 * picked from a search dialog, joined with ", ", and the last pick is saved to preferences and
 * restored on open. The location field reformats typed text with hyphens, and a 7-character
 * scanned barcode is treated as a location and searched at once. Each result row shows stock,
 * delivery-expected and move-expected quantities. Button 1 sends stock minus both expected
 * quantities for checked rows from one warehouse, then shows per-bill results or refreshes the
 * search.
 */
package com.ixmenex.bobsangRFID.form;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.Form_AbstWms_Stock_Inquiry;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.model.Wms.StockInquiryItemModel;
import com.ixmenex.common.model.Wms.WmsStockRequest;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.themed.UsThemedButton;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_stock_inquiry_nepa)
public class Form_Wms_Stock_Inquiry_Nepa extends Form_AbstWms_Stock_Inquiry<Product<StockInquiryItemModel>>{

    @ViewById(R.id.btn_deli)
    private UsThemedButton mBtnDeli;
    @ViewById(R.id.btn_changeFragment)
    private UsThemedButton mBtnChangeFragment;
    /**
     * Holds the warehouse selection, which may combine several codes and displays joined by ", ",
     * as built in the warehouse dialog callback.
     */
    @ViewById(R.id.tfWarehouse)
    private UsTextField mTfWarehouse;
    @ViewById(R.id.tfLocation)
    protected UsTextField mTfLocation;
    @ViewById(R.id.rgGubun)
    private UsRadioGroup mRgGubun;

    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        // A location belongs to the previous customer or department, so it is cleared when that
        // changes.
        mTfLocation.setText("");
    }

    @Override
    protected void onTouchSubscribe() {
        // A touch outside the inputs hides the keyboard for whichever of the warehouse or location
        // fields has focus. The warehouse field is checked first.
        if (mTfWarehouse.isFocused()) {
            mTfWarehouse.hideSoftInputAndClearFocus();
        } else if (mTfLocation.isFocused()) {
            mTfLocation.hideSoftInputAndClearFocus();
        }
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        useTopbar(false);

        // 물류창고 검색 아이콘 클릭 이벤트를 설정한다.
        mTfWarehouse.setOnRightIconClickListener(v -> {
            DefStaticDlg.searchCustomer(root, CustomerType.WAREHOUSE, true
                    , null
                    , listView -> {
                                    // The current selection is split back into single codes so the
                                    // dialog can pre-check them. For example, "W01, W02" has its
                                    // spaces removed to give "W01,W02", which is split into [W01,
                                    // W02]. A null or blank code gives no list, and nothing is
                                    // checked.
                                    String warehouse = mTfWarehouse.getCDS() == null
                                                    || StringUtils.isBlank(mTfWarehouse.getCDS().getCode())
                                            ? null
                                            : mTfWarehouse.getCDS().getCode().trim();

                                    List<String> codeList = StringUtils.isBlank(warehouse)
                                            ? null
                                            : Arrays.asList(warehouse.replace(" ", "").split("\\s*,\\s*"));

                                    if (codeList != null && codeList.size() != 0) {
                                        for (String item : codeList) {
                                            // A dialog row matches a selected code when its
                                            // `TEMP0` cell equals the code. Matching rows get
                                            // their check cell set to "T". Codes that match no row
                                            // are ignored.
                                            Row row = listView.rows().find(r -> StringUtils.equals(r.cell(DefHeader.TEMP0).getText(), item));

                                            if (row != null) {
                                                row.cell(DefHeader.Check).setText("T");
                                            }
                                        }

                                        listView.notifyDataSetChanged();
                                    }
                                }
                    , cds -> {
                                    // A result whose code is "init" clears the whole selection.
                                    // Any other non-null result is added to the existing
                                    // selection.
                                    if (cds != null && StringUtils.equals(cds.getCode(), "init")) {
                                        mTfWarehouse.setCDS(null);
                                    } else if (cds != null){
                                        StringBuilder code = new StringBuilder();
                                        StringBuilder display = new StringBuilder();
                                        CDS prevCDS = mTfWarehouse.getCDS();

                                        // The first pick is stored as it is. Later picks are
                                        // appended to both code and display. For example, a
                                        // previous W01/A plus a new W02/B gives code "W01, W02"
                                        // and display "A, B".
                                        if (prevCDS == null) {
                                            mTfWarehouse.setCDS(cds);
                                        } else {
                                            code.append(prevCDS.getCode()).append(", ").append(cds.getCode());
                                            display.append(prevCDS.getDisplay()).append(", ").append(cds.getDisplay());
                                            mTfWarehouse.setCDS(new CDS(code.toString(), display.toString()));
                                        }
                                    }

                                    // The resulting selection, including a cleared one, is saved
                                    // so the next opening of the screen restores it.
                                    DefPref.LAST_SELECTED_WAREHOUSE.set(mTfWarehouse.getCDS());
                                });
        });

        // 마지막으로 검색한 창고코드 알아와 미리 입력
        mTfWarehouse.setCDS(DefPref.LAST_SELECTED_WAREHOUSE.get());

        // 카운트 텍스트 기본값 설정
        mCountTextView.setDefaultText(convertSummaryFormat(0,0,0));

        // 로케이션입력칸이 7자 까지만 입력될수 있게 설정
        mTfLocation.addOnTextChangedListener(new UsEditText.OnTextChangedListener() {
            // Set when the last edit removed one character, so that `afterTextChanged` does not
            // put a hyphen back in while the user is deleting.
            boolean isRemoveBackspace = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A one-character replacement on text ending in "-" drops the last two characters,
                // so deleting removes the hyphen together with the character before it. For
                // example, "A-B-" becomes "A-".
                if (count == 1 && StringUtils.equals(StringUtils.substring(s.toString(), s.length() - 1), "-")) {
                    mTfLocation.setText(s.toString().substring(0, s.length() -2));
                    mTfLocation.setSelectLast();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before == 1) {
                    isRemoveBackspace = true;
                } else {
                    isRemoveBackspace = false;
                }

                // 지금 7자리인데 11자리까지 입력되게
                if (s.length() > 11) {
                    // The limit of 11 is 7 location characters plus the 4 hyphens that
                    // `afterTextChanged` inserts, as in "A-B-CD-EF-G". Longer text is cut back to
                    // its first 11 characters, and the cursor moves to the end.
                    toastOrDlgShowWithSound(false, false, "7자 이상 입력할 수 없습니다.");
                    mTfLocation.setText(mTfLocation.getText().substring(0, 11));
                    mTfLocation.setSelectLast();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isRemoveBackspace) {
                    return;
                }

                // Appending a hyphen after lengths 1, 3, 6 and 9 builds the pattern X-X-XX-XX-X as
                // the user types. For example, typing "A" gives "A-", and typing "B" then gives
                // "A-B-".
                if (s.length() == 1 || s.length() == 3 || s.length() == 6 || s.length() == 9) {
                    s.append("-");
                }
            }
        });

        // 출고, 화면전환 버튼은 숨긴다.
        mBtnDeli.setVisibility(View.GONE);
        mBtnChangeFragment.setVisibility(View.GONE);

        // 네파 로케이션이동
        mCountTextView.setBtn1Text(getString(R.string.common_delivery));
        // Button 1 sends the checked rows as a location move. It requires at least one checked row
        // and a passing `validateTrans`, and it asks for confirmation before `transLocationMove`
        // runs.
        mCountTextView.setOnBtn1ClickListener(v -> {
            RowList rows = mListView.getCheckedRow();
            if (rows.size() > 0) {

                if (!validateTrans(rows)) {
                    return;
                }

                UsMaterialDlgSimple.build(root, () -> transLocationMove(rows))
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("체크한 모든 상품을 출고하시겠습니까?")
                        .show();
            } else {
                toastOrDlgShowWithSound(true, false, "선택한 자료가 없습니다.");
            }
        });

        // 입고 버튼
        mCountTextView.setBtn2Text(getString(R.string.common_enter));
        // Button 2 opens the location-move menu. When rows are displayed, it first asks for
        // confirmation, and with an empty list it switches straight away.
        mCountTextView.setOnBtn2ClickListener(v -> {
            if (mListView.rows().size() > 0) {
                UsMaterialDlgSimple.build(root, () -> root.replaceFragment(Sub.WMS_LOCATION_MOVE_NEPA))
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("조회중인 데이터가 있습니다.\n로케이션이동 메뉴로 이동하시겠습니까?")
                        .show();
            } else {
                root.replaceFragment(Sub.WMS_LOCATION_MOVE_NEPA);
            }
        });
    }

    @Override
    protected UsListView.OnAdapterInitialize<Product<StockInquiryItemModel>> setListViewAdapter() {
        // The list is bound to `mItems`. Its column order gives check, warehouse, location, style,
        // color, size, stock, delivery expected and move expected. `validateTrans` and
        // `transLocationMove` later read the `QT_STOCK`, `QT_DELI` and `QTY` cells back.
        return new UsListView.OnCollectionAdapterInitialize<Product<StockInquiryItemModel>>(mItems) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Check)
                        .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setTitleRes(R.string.common_warehouse2_code).setWidth(80))
                        .addHeader(DefHeader.DS_LOCATION, Properties.build().setTitleRes(R.string.common_location_number).setWidth(130))
                        .addHeader(DefHeader.CD_STYLE, Properties.build().setWidth(120))
                        .addHeader(DefHeader.CD_COLOR, Properties.build().setTitleRes(R.string.header_cd_color_2))
                        .addHeader(DefHeader.CD_SIZE)
                        .addHeader(DefHeader.QT_STOCK, Properties.build().setTitleRes(R.string.common_qt_stock).setWidth(70))
                        .addHeader(DefHeader.QT_DELI, Properties.build().setTitleRes(R.string.common_qt_delivery_expect).setWidth(95))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_qt_location_move_expect).setWidth(150))
                        .isHaveFooter(true);
            }

            @Override
            public void displayObject(UsListAdapter adapter, Product<StockInquiryItemModel> data) {
                // A row is built only when none exists yet for this data, so the cells of an
                // existing row are not rewritten. The data is kept as the row tag.
                Row outRow = adapter.row(data);
                if (outRow == null) {
                    outRow = adapter.newRow();
                    outRow.cell(DefHeader.CD_WAREHOUSE).setText(data.INFO.cdAccount);
                    outRow.cell(DefHeader.DS_LOCATION).setText(data.INFO.cdLoc);
                    outRow.cell(DefHeader.CD_STYLE).setText(data.style);
                    outRow.cell(DefHeader.CD_COLOR).setText(data.color);
                    outRow.cell(DefHeader.CD_SIZE).setText(data.size);
                    outRow.cell(DefHeader.QT_STOCK).setIntText(data.INFO.qtStock);
                    outRow.cell(DefHeader.QT_DELI).setIntText(data.INFO.qtDeliveryExpect);
                    outRow.cell(DefHeader.QTY).setIntText(data.INFO.qtLocationMoveExpect);
                    outRow.setTag(data);
                }
            }
        };
    }

    private String convertSummaryFormat(int stock, int delivery, int move) {
        return String.format("재고: %s\n출고예정: %s  /  로케이션: %s"
                , DefCommon.formatDecimal(stock)
                , DefCommon.formatDecimal(delivery)
                , DefCommon.formatDecimal(move));
    }

    @Override
    protected void setCountText() {
        // Each total treats an item without `INFO` as 0. For example, stocks of 5 and 7 plus one
        // item without `INFO` show a stock total of 12.
        mCountTextView.setText(convertSummaryFormat(mItems.sum(i -> i.INFO == null ? 0 : i.INFO.qtStock)
                , mItems.sum(i -> i.INFO == null ? 0 : i.INFO.qtDeliveryExpect)
                , mItems.sum(i -> i.INFO == null ? 0 : i.INFO.qtLocationMoveExpect)));
    }

    @Override
    protected String onGetSearchValidateMessage() {
        // Searching needs at least a style or a location. An empty message lets the search go
        // ahead.
        return StringUtils.isAllBlank(mTfStyle.getText(), mTfLocation.getText()) ? "스타일 혹은 로케이션 중 하나를 입력해주세요." : "";
    }

    @Override
    protected void onMakeSearchInstance(WmsStockRequest request) {
        // `cdAccount` receives the full warehouse code text, which may list several codes
        // separated by ", ". When nothing is selected it is empty.
        request.cdAccount = mTfWarehouse.getCDS() == null ? "" : mTfWarehouse.getCDS().getCode();
        // The radio group maps to a type code: "1" when `rbRealStock` is checked, and "2" for any
        // other choice.
        request.tpGubun = mRgGubun.getCheckedId() == R.id.rbRealStock ? "1" : "2";
        request.cdLoc = mTfLocation.getText();
    }

    @Override
    protected void onApplySearchSuccess(JsonArray array) {
        // The response fields map in order to the list columns: `QT_STOCK1` is stock, `QT_STOCK2`
        // is delivery expected and `QT_STOCK3` is move expected.
        for (JsonElement je : array) {
            Product<StockInquiryItemModel> item = new Product<>(je);
            item.INFO = new StockInquiryItemModel();
            item.INFO.cdAccount = DefRest.getString(je, "CD_ACCOUNT");
            item.INFO.dsAccount = DefRest.getString(je, "DS_ACCOUNT");
            item.INFO.cdLoc = DefRest.getString(je, "CD_LOC");
            item.INFO.qtStock = DefRest.getInt(je, "QT_STOCK1");
            item.INFO.qtDeliveryExpect = DefRest.getInt(je, "QT_STOCK2");
            item.INFO.qtLocationMoveExpect = DefRest.getInt(je, "QT_STOCK3");
            mItems.add(item);
        }
    }

    @Override
    public void onScannerBarcode(String barcodeData) {
        if (!StringUtils.isBlank(barcodeData)) {
            // Hyphens are stripped first, so a formatted location label such as "A-B-CD-EF-G"
            // becomes "ABCDEFG".
            if (StringUtils.contains(barcodeData, "-")) {
                barcodeData = barcodeData.replaceAll("-", "");
            }

            // Exactly 7 characters counts as a location. The previous results are cleared, the
            // location is filled in and the search runs at once. Any other length clears the
            // location and passes the barcode on to the base handling.
            if (barcodeData.length() == 7) {
                clearInquiry();
                mTfLocation.setText(barcodeData);

                searchWareStock();
            } else {
                mTfLocation.setText("");
                super.onScannerBarcode(barcodeData);
            }
        } else {
            toastOrDlgShowWithSound(true, false, "빈 값의 바코드가 스캔됐습니다.");
        }
    }

    @Override
    protected boolean useRecyclerView() {
        return false;
    }

    private boolean validateTrans(RowList rows) {
        String validateMsg = "";

        // The move-available quantity of a row is stock minus delivery expected minus move
        // expected. For example, 10 - 4 - 6 = 0 cannot be moved. The check fails only when every
        // checked row is at 0 or below, while a mix of rows passes.
        if (rows.findAll(r -> r.cell(DefHeader.QT_STOCK).getAsInt() -  r.cell(DefHeader.QT_DELI).getAsInt() - r.cell(DefHeader.QTY).getAsInt() <= 0).size() == rows.size()) {
            validateMsg = "이동가능수량이 없는 상품들만 선택되었습니다.\n(재고수량 - 출고예정수량 - LOC이동예정수량) 이 0보다 커야 합니다.";
        } else if (rows.distinct(r -> r.cell(DefHeader.CD_WAREHOUSE)).size() > 1) {
            validateMsg = "두 개 이상의 물류창고가 선택되었습니다.\n출고는 한 번에 하나의 물류창고에서만 가능합니다.";
        }

        if (!validateMsg.isEmpty()) {
            toastOrDlgShowWithSound(true, true, validateMsg);
        }
        // The check passes when no message was set. A failure shows the message with sound and
        // returns false.
        return validateMsg.isEmpty();
    }

    private void transLocationMove(RowList rows) {
        // A single `BarcodeSend` is built and wrapped in a one-element list. Its header date comes
        // from the date picker, followed by fixed type and work codes.
        UsList<BarcodeSend<UsList<Product<Info_Location>>>> sendSource = new UsList<>();
        BarcodeSend<UsList<Product<Info_Location>>> send = new BarcodeSend<>();
        send.INFO = new UsList<>();

        // 헤더
        send.DT_YYMMDD = mDatePicker.getDateText();
        send.CD_BILLNO = "";
        send.CD_TYPE1 = "1";
        send.DS_WORK = "C1";

        for (Row row : rows) {
            // 이동가능수량 = 재고수량 -  출고예정수량 - LOC이동예정수량
            int qtyMoveAvailable = row.cell(DefHeader.QT_STOCK).getAsInt()
                    - row.cell(DefHeader.QT_DELI).getAsInt()
                    - row.cell(DefHeader.QTY).getAsInt();

            // 이동가능수량이 0보다 작거나 같은 상품은 빼고 전송한다.
            if (qtyMoveAvailable <= 0) {
                // Rows that cannot be moved are skipped. For example, stock 10, delivery 3 and
                // move 2 give 5, which is sent as `qtDeli`, while a result of 0 or less sends
                // nothing.
                continue;
            }

            // Set again on each row. `validateTrans` has already limited the rows to one
            // warehouse, so every row writes the same value.
            send.CD_WAREHOUSE = row.cell(DefHeader.CD_WAREHOUSE).getText();

            Product<Info_Location> data = new Product<>();
            data.INFO = new Info_Location();
            data.style = row.cell(DefHeader.CD_STYLE).getText();
            data.color = row.cell(DefHeader.CD_COLOR).getText();
            data.size = row.cell(DefHeader.CD_SIZE).getText();
            data.INFO.cdDeliLocation = row.cell(DefHeader.DS_LOCATION).getText();
            data.INFO.qtStock = row.cell(DefHeader.QT_STOCK).getAsInt();
            data.INFO.qtDeli = qtyMoveAvailable;
            send.INFO.add(data);
        }

        sendSource.add(send);
        mRxDataManager.wms_location_barcodePostTrans(sendSource)
                .subscribe(new NetworkObserver<UsList<BarcodeSend<Info_Apply<String>>>>(root) {
                    @Override
                    protected void onHandleSuccess(UsList<BarcodeSend<Info_Apply<String>>> data) {
                        // When every returned bill is applied, the screen confirms, beeps and
                        // searches again. Otherwise a result dialog lists each bill.
                        if (data.findAll(d -> !d.INFO.YN_APPLY).size() == 0) {
                            toastOrDlgShowWithSound(false, false, "전송이 완료 됐습니다.");
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            searchWareStock();
                        } else {
                            // The dialog lists one row per returned bill, with a green or red
                            // background for success or failure. Selecting a failed row shows its
                            // `DS_MSG` in the lower list.
                            UsDlgListView.build(root, (dlg, listView) -> {
                                        UsListView dsRemark = dlg.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                                        dsRemark.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)));
                                        dsRemark.setAdapter(a -> a.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START)));

                                        listView.setAdapter(a -> {
                                            a.addHeader(DefHeader.DT_BILL)
                                                    .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                                                    .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                                                    .setOnRowSelctedChangeListener((bRow, cRow) -> {
                                                        dsRemark.clear();
                                                        BarcodeSend<Info_Apply<String>> cRowData = (BarcodeSend<Info_Apply<String>>) cRow.getTag();

                                                        if (!cRowData.INFO.YN_APPLY) {
                                                            dsRemark.newRow().cell(DefHeader.DS_REMARK).setText(cRowData.INFO.DS_MSG);
                                                        }

                                                        dsRemark.notifyDataSetChanged();
                                                    })
                                                    .isSelectRow(true);
                                        });

                                        for (BarcodeSend<Info_Apply<String>> item : data) {
                                            Row row = listView.newRow();
                                            row.cell(DefHeader.DT_BILL).setText(item.DT_YYMMDD);
                                            row.cell(DefHeader.CD_BILL).setText(item.CD_SENDBILL);
                                            row.cell(DefHeader.DS_TRANS).setText(item.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                                            row.setTag(item);

                                            if (item.INFO.YN_APPLY) {
                                                row.setSuccessBackgroundColor();
                                            } else {
                                                row.setErrorBackgroundColor();
                                            }
                                        }

                                        listView.notifyDataSetChanged();
                                        // When any result message contains "기간계", the stock list
                                        // is searched again even though the transfer partly
                                        // failed.
                                        if (data.findAll(d -> d.INFO.DS_MSG.contains("기간계")).size() > 0) {
                                            searchWareStock();
                                        }
                                    })
                                    .setTitle(R.string.dlg_title_trans_result)
                                    .removeNegativeButton()
                                    .show();
                        }
                    }
                });
    }
}
