/*
 * Online-only sale registration screen built on the shop sale register: it hides the sale-type,
 * online and sale-code controls and records every slip as an online sale. Products enter the
 * in-memory product list from RFID reads, barcode scans or a stored work slip loaded by
 * searchWorkData, and that one list feeds the grid, the quantity summary and the save/restore
 * state. The shared YN_TRANS flag decides whether the slip can still be edited and saved or only
 * have its transmission cancelled. onCustomerDepartChangedWithoutRefreshBill resets the form, so
 * callers run it before applying a new date or loaded data.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_SaleProduct;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Form_Shop_Online_Sale_Register extends Form_Shop_Sale_Register {
    @Override
    protected void onAfterViews(View view) {
        // Gatekeeper: under one fixed company code, only one fixed customer code may use this
        // screen; any other customer gets a notice and is sent back.
        if (StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE") &&
                !StringUtils.equals(DefSetting.CD_CUSTOMER, "MJ0007")) {
            UsMaterialDlgSimple.build(root)
                    .setMsg("해당 메뉴는 온라인매장만 사용 가능합니다.")
                    .show();

            // Returning right after swapping in the initial fragment skips all listener and grid
            // setup below for blocked users.
            root.replaceInitFragment();
            return;
        }

        // Sale type, online flag and sale-code dropdown are fixed for this screen, so they are
        // hidden rather than left for the user to change.
        mCbYnOnline.setVisibility(View.GONE);
        mRgType.setVisibility(View.GONE);
        mDropdownCdSale.setVisibility(View.GONE);
        setScannerStatusView(mCountTextView);
        // The clear button is offered only while at least one product line exists.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        // Transmit asks for confirmation first and only then runs validateSave; an empty list
        // shows a no-work message instead of the dialog.
        mBtnSave = setBottomButton(R.string.btn_trans, v -> {
            if (mProductList != null && mProductList.size() != 0) {
                UsMaterialDlgSimple.build(root, this::validateSave)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confirm_save)
                    .show();
            } else {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
        });
        // Transmission cancel follows the same confirm pattern, but cancelOnline itself also
        // refuses slips that were never transmitted.
        mBtnDelete = setBottomButton(R.string.btn_trans_cancel,  v -> {
            if (mProductList != null && mProductList.size() != 0) {
                UsMaterialDlgSimple.build(root, this::cancelOnline)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confim_delete)
                    .show();
            } else {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
        });
        setBottomButtonToClose(mProductList);

        // Only a real change of the end date with unsaved lines needs confirmation; otherwise the
        // form is reset at once for the new date.
        mDpSale.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            if (!StringUtils.equals(previousToDate, toDate) && mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, new AbstListenMaterialDialog.OnListenDialogListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // Reset must come before setDate because the reset sets the picker to
                        // today, which would overwrite the chosen date if run afterwards.
                        onCustomerDepartChangedWithoutRefreshBill();
                        mDpSale.setDate(toDate);
                        refreshLocalBill();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        // Declining puts the picker back to the previous date, so the on-screen
                        // lines stay consistent with the shown date.
                        mDpSale.setDate(previousToDate);
                    }
                }).setNegativeButton()
                    .setMsg("작업중인 데이터가 있습니다.\n일자 변경 시 초기화됩니다.")
                    .show();
            } else {
                onCustomerDepartChangedWithoutRefreshBill();
                mDpSale.setDate(toDate);
                refreshLocalBill();
            }
        });
        // The bill field's icon opens the stored-work popup, and the picked slip code and date are
        // loaded through searchWorkData.
        mTfBill.setOnRightIconClickListener(v ->
                onOpenWorkPopup(root, "Y", this::searchWorkData));


        // Phone entry is limited to four characters, matching the exact-length check in
        // validateSave.
        mTfPhone.setCounterLength(4);
        mTfPhone.setErrorText("연락처는 최대 4자리입니다.");
        mTfBarcode.setOnRightIconClickListener(v -> {
            // An empty field opens product search directly; otherwise the typed text is passed to
            // existSearchOrAction with onScannerBarcode as the action and product search as the
            // fallback, whose pick is scanned and then the keyboard is dismissed.
            if (StringUtils.isBlank(mTfBarcode.getText())) {
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            } else {
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, code -> {
                    DefStaticDlg.showSearchProduct(root, searchedBarcode -> {
                        onScannerBarcode(searchedBarcode); mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });
            }
        });
        mBtnBarcode.setOnClickListener(v -> {
            root.requestBarcodeCameraScan();
        });
        // Both count-view buttons are turned off because this screen uses none of them.
        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);

        mListView.setAdapter(new UsListView.OnProductAdapterInitialize<Info_SaleProduct>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // The sale-type and tag-price columns are declared but hidden; they still receive
                // values in displayProduct.
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(100))
                        .addHeader(DefHeader.QTY, R.string.common_insped, 40)
                        .addHeader(DefHeader.TEMP0, Properties.build().setTitleRes(R.string.common_tp_sale_type).setWidth(65).setVisible(false))  // 판매구분
                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(100).setTitleRes(R.string.common_am_tag).setVisible(false))
                        .setOnRowLongClickListener(row -> {


                            // Marking the row selected and redrawing gives visual feedback before
                            // the edit popup opens.
                            adapter.setSelectedRow(row);
                            // 선택 색상 적용
                            adapter.notifyDataSetChanged();

                            Product<Info_SaleProduct> product = (Product<Info_SaleProduct>) row.getTag();
                            // The popup returns the new quantity and a data object; if that object
                            // carries a barcode not yet on the line, the code is added both to the
                            // product and to its uid list.
                            UsCommon.showProductModifyPopup(root, product, product.INFO.QTY, (qty, data) -> {
                                product.INFO.QTY = qty;
                                if (!product.INFO.uids.contains(DefRest.getString(data, "DS_BARCODE"))) {
                                    product.addCode(DefRest.getString(data, "DS_BARCODE"));
                                    product.INFO.uids.add(DefRest.getString(data, "DS_BARCODE"));
                                }

                                // A quantity of zero removes the line and redraws the whole grid,
                                // since the row must disappear rather than show 0.
                                if (product.INFO.QTY == 0) {
                                    mProductList.remove(product);
                                    mListView.reDraw();
                                } else {
                                    mListView.displayObject(product);
                                }

                                setCountView();
                            }, () -> {

                                // The second callback is the popup's delete path, which asks again
                                // before removing the line.
                                UsMaterialDlgSimple.build(root, () -> {
                                            mProductList.remove(product);
                                            mListView.reDraw();
                                            setCountView();
                                        })
                                        .setMsg(R.string.msg_confirm_delete_selected_line)
                                        .setPositiveButtonListener(R.string.common_delete)
                                        .setNegativeButton()
                                        .show();
                            });
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_SaleProduct> product) {
                // Rows are matched to products by the adapter; the code, sale type, tag price and
                // serial cells are filled only when the row is first created.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD)
                            .setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.cell(DefHeader.TEMP0).setText(product.INFO.DS_MARGIN);
                    row.cell(DefHeader.TEMP1).setText(product.INFO.UN_TAG);

                    if (product.INFO.YN_RFID) {
                        // The serial cell uses only the first uid, because an RFID line is built
                        // from a single tag read.
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, product.INFO.uids.get(0)));
                    }
                    row.setTag(product);
                }

                // Quantity is refreshed on every call: barcode lines show INFO.QTY, RFID lines
                // show how many uids they hold.
                if (!product.INFO.YN_RFID) {
                    row.cell(DefHeader.QTY).setIntText(product.INFO.QTY);
                } else {
                    row.cell(DefHeader.QTY).setIntText(product.INFO.uids.size());
                }

                row.setNormalBackgroundColor();
            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                super.onReDrawAll(adapter);
                // After the base redraw, every product in the list is displayed again so the grid
                // mirrors the list exactly.
                for (Product<Info_SaleProduct> product : mProductList) {
                    displayProduct(adapter, product);
                }
            }
        });

        // Initial reset plus bill refresh, run last so every control and listener above is ready.
        onCustomerDepartChanged();
    }




    private void onRfidTestClick(View v) {

        onScannerRfidcode("4A414B375757503131424B3032380060");

        onScannerRfidcode("4A414B375757503131424B3032380061");

    }


    @Override
    protected void searchWorkData(String cdBill, String dtBill) {

        // Loads all stored lines of one slip; each JSON element is one product line, and the first
        // element also carries the slip header fields.
        RxLocalDbManager.getInstance(root).getShopSaleWorkData(cdBill, dtBill)
                .compose(bindToLifecycle())
                .subscribe(new LocalDbObserver<JsonArray>(root) {

                    Integer errorRes = null;
                    String cd_bill, dt_bill;

                    @Override
                    protected void onHandleSuccess(JsonArray jsonBill) {

                        // An empty result only sets errorRes; the form is left untouched.
                        if (jsonBill.size() == 0) {
                            errorRes = R.string.msg_empty_found;
                        } else {

                            // Reset first, since it clears the list, sets the date to today and
                            // re-enables fields; the loaded header values then overwrite those
                            // defaults.
                            onCustomerDepartChangedWithoutRefreshBill();
                            dt_bill = DefRest.getString(jsonBill.get(0), "DT_BILL");
                            cd_bill = DefRest.getString(jsonBill.get(0), "CD_BILL");
                            cdServerBill = DefRest.getString(jsonBill.get(0), "CD_SERVERBILL");
                            YN_TRANS = DefRest.getBool(jsonBill.get(0), "YN_TRANS");
                            mDpSale.setDate(dt_bill);

                            // Sale type "1" selects the sale button; any other value selects
                            // return.
                            mRgType.check(StringUtils.equals(DefRest.getString(jsonBill.get(0), "TP_SALE"), "1") ? R.id.rbTpSale : R.id.rbTpReturn);
                            // Both the bill text and its CDS are set to the same code, because
                            // validateSave rejects a bill field whose CDS is null.
                            mTfBill.setCDS(new CDS(cd_bill, cd_bill));
                            mTfBuyer.setText(DefRest.getString(jsonBill.get(0), "DS_BUYER"));
                            mTfPhone.setText(DefRest.getString(jsonBill.get(0), "DS_PHONE"));
                            mTfRemark.setText(DefRest.getString(jsonBill.get(0), "DS_REMARK"));
                            mCbYnOnline.setChecked(DefRest.getBool(jsonBill.get(0), "YN_ONLINE"));

                            for (JsonElement jsonProduct : jsonBill) {

                                final String      cd_style = DefRest.getString(jsonProduct, "CD_STYLE");
                                final String      cd_color = DefRest.getString(jsonProduct, "CD_COLOR");
                                final String      cd_size  = DefRest.getString(jsonProduct, "CD_SIZE");
                                final String      cd_uid   = DefRest.getString(jsonProduct, "CD_UID");

                                Product<Info_SaleProduct> product = new Product<>(cd_style, cd_color, cd_size);
                                product.dm_read = DefRest.getLong(jsonProduct, "DM_READ");
                                product.INFO = new Info_SaleProduct();
                                product.INFO.CD_MARGIN = DefRest.getString(jsonProduct, "CD_MARGIN");
                                product.INFO.DS_MARGIN = DefRest.getString(jsonProduct, "DS_MARGIN");
                                // A UID of exactly 32 characters marks the line as RFID; any other
                                // length, or null, leaves it as a barcode line.
                                product.INFO.YN_RFID = cd_uid != null && cd_uid.length() == 32;
                                product.INFO.QTY = DefRest.getInt(jsonProduct, "QTY");
                                product.INFO.uids.add(cd_uid);
                                product.INFO.UN_TAG = DefRest.getString(jsonProduct, "UN_TAG");

                                // A loaded line is skipped only when an existing line has the same
                                // style, color, size, margin code and text and already holds this
                                // UID; lines are never merged, so each other row becomes its own
                                // list entry.
                                final Product<Info_SaleProduct> saleProduct = mProductList.find(p ->
                                        StringUtils.equals(p.style, product.style) &&
                                        StringUtils.equals(p.color, product.color) &&
                                        StringUtils.equals(p.size, product.size) &&
                                        p.INFO.uids.contains(cd_uid) &&
                                        StringUtils.equals(p.INFO.CD_MARGIN, product.INFO.CD_MARGIN) &&
                                        StringUtils.equals(p.INFO.DS_MARGIN, product.INFO.DS_MARGIN));

                                if (saleProduct == null) {
                                    mProductList.add(product);
                                }
                            }
                            mListView.reDraw();
                            setCountView();


                            // Transmitted slips can only be cancelled, never saved again; new or
                            // untransmitted slips are the reverse.
                            mBtnSave.setEnabled(!YN_TRANS);
                            mBtnDelete.setEnabled(YN_TRANS);

                            // A transmitted slip also locks the sale type, sale code and text
                            // fields until its transmission is cancelled.
                            if (YN_TRANS) {
                                mRgType.setEnabled(false);
                                mDropdownCdSale.setEnabled(false);
                                mTfPhone.setEditEnable(false);
                                mTfBuyer.setEditEnable(false);
                                mTfRemark.setEditEnable(false);
                                toastOrDlgShowWithSound(true, true, "이미 전송된 전표입니다.\n수정을 원하시면 전송취소 후 작업해주세요.");
                            }
                        }
                    }
                });
    }

    @Override
    protected void validateSave() {

        // The do/while(false) block lets each check break out at the first failure, so only one
        // message is shown.
        String errMessage = null;
        do {
            if (mTfBill.getCDS() == null || StringUtils.isBlank(mTfBill.getText())) {
                errMessage = "작업번호가 없습니다.";
                break;
            }
            if (mProductList.size() == 0) {
                errMessage = "작업내역이 없습니다.";
                break;
            }
            // An empty phone passes; a non-empty one must be exactly four characters, so "12"
            // fails and "1234" passes.
            if (!StringUtils.isEmpty(mTfPhone.getText()) && StringUtils.length(mTfPhone.getText()) != 4) {
                errMessage = "연락처는 4자리가 입력되어야합니다.";
                break;
            }
        } while (false);

        if (!StringUtils.isBlank(errMessage)) {
            toastOrDlgShowWithSound(true, true, errMessage);
        } else {
            save("Y");
        }
    }

    protected void cancelOnline() {
        // Only a slip loaded with YN_TRANS set can be cancelled; a fresh slip stops here with a
        // message.
        if (!YN_TRANS) {
            toastOrDlgShowWithSound(true, true, "신규 작업은 전송취소할 수 없습니다.");
            return;
        }

        UsList<Bill> bills = new UsList<>();
        // One bill describes the current slip: its date, local code, the server-side code as
        // target, bill type "1" and the online marker in TEMP4.
        final Bill bill = new Bill();

        bill.DT_BILL = mDpSale.getDateText();
        bill.CD_BILL = mTfBill.getText();
        bill.CD_TARGET = cdServerBill;
        bill.TP_BILL = "1";
        bill.TEMP4 = "Y";   /* 온라인 */
        bills.add(bill);

        mRxDataManager.shopSaleTransDelete(bills).compose(RxUtil.applyScheduler())
                .subscribe(new NetworkObserver<BaseResponse<UsList<Bill<Info_Apply>>>>(root) {
                    @Override
                    protected void onHandleSuccess(BaseResponse<UsList<Bill<Info_Apply>>> response) {

                        // The server answers with one result per bill; each is mapped back into a
                        // local master record for the local update below.
                        final UsList<Bill<Info_Apply>> transBills = response.body;
                        boolean hasError = false;

                        final List<ShopSaleMaster> masters = new ArrayList<>();
                        final ShopSaleMaster master = new ShopSaleMaster();

                        for (Bill<Info_Apply> transBill : transBills) {

                            master.DT_BILL    = transBill.DT_BILL;
                            master.CD_BILL    = transBill.CD_BILL;
                            master.DM_SAVE    = transBill.DT_WORK;
                            master.TP_SALE    = transBill.TP_BILL;
                            master.DS_BUYER   = transBill.TEMP2;
                            master.DS_PHONE   = transBill.TEMP1;
                            master.DS_REMARK  = transBill.TEMP0;
                            master.YN_ONLINE  = transBill.TEMP4;
                            // YN_TRANS is stored inverted from YN_APPLY: an applied cancellation
                            // means the slip is no longer transmitted, so it becomes "N".
                            master.YN_TRANS   = transBill.INFO.YN_APPLY ? "N" : "Y";
                            master.DS_TRANS   = transBill.INFO.DS_MSG;
                            master.DT_TRANS   = "";

                            if (!transBill.INFO.YN_APPLY)
                                hasError |= !transBill.INFO.YN_APPLY;

                            masters.add(master);
                        }

                        // If any bill was not applied, the local database is left unchanged and a
                        // result list shows each bill in success or error color with its server
                        // message.
                        if (hasError) {
                            // 하나라도 에러가 발생한경우
                            UsDlgListView.build(root, (v, listView) -> {
                                listView.setAdapter(adapter -> {
                                    adapter.addHeader(DefHeader.DT_BILL)
                                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.form_def_shop_return_regist_cd_bill).setWidth(220))
                                            .addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START));
                                });
                                for (Bill<Info_Apply> tranBill : transBills) {
                                    Row row = listView.newRow();
                                    row.cell(DefHeader.DT_BILL).setText(tranBill.DT_BILL);
                                    row.cell(DefHeader.CD_BILL).setText(tranBill.CD_BILL);
                                    row.cell(DefHeader.DS_REMARK).setText(tranBill.INFO.DS_MSG);
                                    if (tranBill.INFO.YN_APPLY)
                                        row.setSuccessBackgroundColor();
                                    else
                                        row.setErrorBackgroundColor();
                                }
                            })
                                .setTitle(R.string.dlg_title_delete_result)
                                .removeNegativeButton()
                                .show();
                        } else {

                            // fromCallable runs the local master update off the main thread via
                            // applyScheduler; it returns a non-null object because RxJava 2 treats
                            // a null callable result as an error.
                            Observable.fromCallable(() -> {
                                WorkDatabase.getWorkDatabase(root, null).shopDao().updateShopSaleMaster(masters);
                                return Observable.empty();
                            }).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
                                @Override
                                protected void onHandleSuccess(Object o) {
                                    // Only after the local masters are updated is the slip deleted
                                    // locally through delete.
                                    delete(false, master);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onCustomerDepartChanged() {
        // 전표번호 재채번
        onCustomerDepartChangedWithoutRefreshBill();
        refreshLocalBill();
    }

    @Override
    public void onCustomerDepartChangedWithoutRefreshBill() {
        // Clears the transmitted flag so the reset form counts as new work and both save and
        // cancel are enabled again.
        YN_TRANS = false;
        mDpSale.setToday();

        mTfPhone.setText("");
        mTfBuyer.setText("");
        mTfRemark.setText("");
        mTfBarcode.setText("");

        // The list is cleared in place and the grid emptied separately, since the grid only
        // redraws on request.
        mProductList.clear();
        mListView.clear();

        mTfPhone.setEditEnable(true);
        mTfBuyer.setEditEnable(true);
        mTfRemark.setEditEnable(true);
        mBtnSave.setEnabled(true);
        mBtnDelete.setEnabled(true);

        setCountView();

        // The scanner is switched back to RFID mode on each reset, because RFID reads are the main
        // input of this screen.
        if (ScannerHelper.getMode() != MODE.RFID) {
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    @Override
    protected void setCountView() {
        // The summary adds INFO.QTY over all lines; lines with 3 and 1 give 4, shown as "상품수량: 4".
        int sumOfQty = mProductList.sum(p -> p.INFO.QTY);
        mCountTextView.setText(convertSummaryFormat(sumOfQty));
    }

    @Override
    protected String convertSummaryFormat(int sumOfQty) {
        return String.format("상품수량: %s", DefCommon.formatDecimal(sumOfQty));
    }



    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Returns true only when the raw code converts to a non-null RFID product; a conversion
        // exception is swallowed and leaves the result false.
        boolean readed = false;
        try {
            final Product<?> product = Product.convert(Product.Type.RFID, rfidCodeScanned);
            if (product != null) {
                readed = true;
            }
        } catch (ProductConvertException ex) {}

        return readed;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // 스캔된 리스트에 없는 태그만 그리드에 추가한다.
        final Product<Info_SaleProduct> find = mProductList.find(p ->
                StringUtils.equals(p.style, rfidProduct.style) &&
                        StringUtils.equals(p.color, rfidProduct.color) &&
                        StringUtils.equals(p.size, rfidProduct.size) &&
                        p.INFO.uids.contains(rfidCodeScanned));

        if (find == null) {
            // Each new tag becomes its own line with one uid, normal margin code "1", and quantity
            // raised by one.
            final Product<Info_SaleProduct> saleProduct = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            saleProduct.INFO = new Info_SaleProduct();
            saleProduct.INFO.YN_RFID = true;
            saleProduct.INFO.uids.add(rfidCodeScanned);
            saleProduct.INFO.CD_MARGIN = "1";
            saleProduct.INFO.DS_MARGIN = "정상";
            saleProduct.INFO.QTY++;

            mProductList.add(saleProduct);
            mListView.displayObject(saleProduct);
            setCountView();
            ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
            // A new read re-enables save, in case it was disabled by an earlier loaded slip.
            if (!mBtnSave.isEnabled()) mBtnSave.setEnabled(true);
        } else {
            // A matching line that is not RFID triggers a warning; a repeated RFID tag is ignored
            // silently.
            if (!find.INFO.YN_RFID) {
                toastOrDlgShowWithSound(true, true, R.string.msg_non_RFID_product);
            }
        }
    }



    @Override
    public void onScannerBarcode(String barcode) {

        if (StringUtils.isEmpty(barcode)) {
            toastOrDlgShowWithSound(true, false, "스캔된 바코드가 없습니다.");
        } else if (YN_TRANS) {
            toastOrDlgShowWithSound(true, false, "이미 전송된 전표입니다.\n재작업을 원하시면 전송취소 후 진행해주세요.");
        }
        else {
            mRxLocalDataManager.getProductByBarcode(barcode)
                    .subscribe(new LocalDbObserver<JsonObject>(root) {
                        @Override
                        protected void onHandleSuccess(JsonObject product) {
                            // An empty or missing lookup result only plays the fail sound; nothing
                            // is added.
                            if (product != null && product.size() > 0) {
                                // Products flagged for RFID must be read by tag, so their barcode
                                // is rejected with a message.
                                if (StringUtils.equals(DefRest.getString(product, "YN_RFID"), "Y")) {
                                    toastOrDlgShowWithSound(true, false, R.string.msg_RFID_product);
                                } else {
                                    String style = DefRest.getString(product, "CD_STYLE");
                                    String color = DefRest.getString(product, "CD_COLOR");
                                    String size = DefRest.getString(product, "CD_SIZE");

                                    // Unlike RFID reads, barcode scans merge on style, color and
                                    // size alone, so scanning the same item twice gives one line
                                    // with quantity 2.
                                    Product<Info_SaleProduct> saleProduct = mProductList.find(p ->
                                            StringUtils.equals(p.style, style) &&
                                                    StringUtils.equals(p.color, color) &&
                                                    StringUtils.equals(p.size, size));
                                    if (saleProduct == null) {
                                        saleProduct = new Product<>(style, color, size);
                                        saleProduct.INFO = new Info_SaleProduct();
                                        saleProduct.INFO.YN_RFID = false;
                                        saleProduct.INFO.CD_MARGIN = "1";
                                        saleProduct.INFO.DS_MARGIN = "정상";
                                        saleProduct.INFO.UN_TAG = DefCommon.formatDecimal(DefRest.getString(product, "UN_TAG"));   // 천단위 콤마 나타나게..
                                        saleProduct.INFO.uids.add(barcode);
                                        mProductList.add(saleProduct);
                                    }
                                    // Both counters are raised; INFO.QTY is the one the grid and
                                    // summary display.
                                    saleProduct.INFO.QTY++;
                                    saleProduct.qty++;
                                    mListView.displayObject(saleProduct);
                                    setCountView();
                                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                                    if (!mBtnSave.isEnabled()) mBtnSave.setEnabled(true);
                                }
                            } else {
                                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            }
                        }
                    });
        }
    }

    @Override
    protected boolean saveState(JsonObject outState) {

        // State is written only while lines exist; returning false with an empty list signals
        // nothing to restore.
        if (mProductList.size() > 0) {
            outState.addProperty("DT_BILL", mDpSale.getDateText());
            // Sale type is always written as "1", matching the hidden type control that is fixed
            // to sale on this screen.
            outState.addProperty("TP_SALE", "1");
            outState.addProperty("CD_BILL", mTfBill.getCDS().getCode());
            outState.addProperty("DS_PHONE", mTfPhone.getText());
            // The buyer text is stored under DS_CUSTOMER, and restoreState reads it back under the
            // same key.
            outState.addProperty("DS_CUSTOMER", mTfBuyer.getText());
            outState.addProperty("DS_REMARK", mTfRemark.getText());
            outState.addProperty("YN_TRANS", YN_TRANS);
            outState.addProperty("CD_SERVERBILL", cdServerBill);
            outState.add("RESTORE_PRODUCT_LIST", mProductList.toJsonArray());

            return true;
        }
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

        // The flag and server bill code are restored first, since the button states and a later
        // cancelOnline both depend on them.
        YN_TRANS = DefRest.getBool(savedState, "YN_TRANS");
        cdServerBill = DefRest.getString(savedState, "CD_SERVERBILL");
        mTfBill.setText(DefRest.getString(savedState, "CD_BILL"));
        // Setting the CDS as well as the text keeps validateSave from rejecting the restored bill
        // field.
        mTfBill.setCDS(new CDS(DefRest.getString(savedState, "CD_BILL"), DefRest.getString(savedState, "CD_BILL")));
        mDpSale.setDate(DefRest.getString(savedState, "DT_BILL"));
        mRgType.check(R.id.rbTpSale);
        mTfPhone.setText(DefRest.getString(savedState, "DS_PHONE"));
        mTfBuyer.setText(DefRest.getString(savedState, "DS_CUSTOMER"));
        mTfRemark.setText(DefRest.getString(savedState, "DS_REMARK"));

        // The existing list instance is refilled, so the adapters and close check keep seeing it.
        mProductList.clear();
        mProductList.addAll(ProductList.fromJsonArray(savedState.getAsJsonArray("RESTORE_PRODUCT_LIST"), Info_SaleProduct.class));

        // The same rule as a loaded slip: a transmitted slip can only be cancelled.
        mBtnSave.setEnabled(!YN_TRANS);
        mBtnDelete.setEnabled(YN_TRANS);

        // A full redraw is needed because the restored lines were added to the list without being
        // displayed one by one.
        mListView.reDraw();
    }
}
