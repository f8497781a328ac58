/*
 * Runs an inventory-count register screen on top of the base register form, adding a work-location
 * field that narrows both scanning and the count display. A search dialog loads order lines from
 * the server and groups them into bills by date and bill number. It then merges inspected counts
 * saved in the local database and shows one summary row per bill number. Choosing a row loads that
 * number's products into mProductList and its header into mInventoryData. Later scans either set
 * the work location or add one to a product's qtDeli; mProductList and mTfWorkLocation are the
 * state shared by scanning, onApplyProduct and setCountText.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.form.Form_Wms_Inventory_Register_Nepa;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryOrderWorkDetail;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/**
 * Takes the list view, buttons, count view, dropdowns, product list and inventory data used below
 * from the base form; mTfWorkLocation is the only view field declared here.
 */
@LayoutById(R.layout.form_wms_inventory_register_pat)
public class Form_Wms_Inventory_Register extends Form_Wms_Inventory_Register_Nepa {
    //region ViewComponents
    @ViewById(R.id.tfWorkLocation) private UsTextField mTfWorkLocation;
    //endregion

    @Override
    protected void onTouchSubscribeEvent() {
        // After the base handler runs, the location field also loses focus and its soft keyboard;
        // onScannerBarcode calls this right after it writes a scanned location into the field.
        super.onTouchSubscribeEvent();
        if (mTfWorkLocation.isFocused()) mTfWorkLocation.hideSoftInputAndClearFocus();
    }

    @Override
    protected void onAfterViews(View mainView) {
        // After the base view setup, the Enter key and the IME next/done action on the location
        // field both go to onScannerBarcode. Typed text therefore takes the same path as a
        // hardware scan, including the location-length test.
        super.onAfterViews(mainView);
        mTfWorkLocation.setOnKeyEnterDownListener(this::onScannerBarcode);
        mTfWorkLocation.setOnEditorNextDoneActionListener(() -> onScannerBarcode(mTfWorkLocation.getText()));
        mListView.setFastScrollEnable(true);
        // The transmit and delete buttons are hidden here even though the base form creates them.
        mBtnTrans.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
        mCountTextView.setTextSize(24);
    }

    @Override
    protected void billClear() {
        // Clearing the location as well means a newly loaded order starts with no location scope,
        // so setCountText falls back to the base count text.
        super.billClear();
        mTfWorkLocation.setText("");
    }

    @Override
    protected void searchOrder() {
        // The anonymous listener keeps its own orderList for the life of the dialog; each search
        // clears it and rebuilds it from the server result plus local work data.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            // Holds one Bill per (DT_BILL, CD_BILL) pair, and each bill's INFO lists its product
            // lines. Several bills can share one bill number on different dates, and both the
            // summary rows and setWorkData merge them by number.
            UsList<Bill<ProductList<Info_Location>>> orderList = new UsList<>();
            UsDatePicker dpWork;
            UsTextField etWorkNum;

            @Override
            public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
                dlgListView.listenScanner();
                dpWork = dlgListView.addView(UsDatePicker.class);
                dpWork.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                dpWork.setToday();
                dpWork.setEnabled(true);
                dpWork.setTitle(R.string.header_dt_inventory);
                dpWork.setTitleWeight(0.3f);
                // Changing the date runs the search again with the new date and whatever is
                // currently typed in the number field.
                dpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                    searchOrderList(listView, etWorkNum.getText(), toDate);
                });
                etWorkNum = dlgListView.addView(UsTextField.class);
                // Whatever is typed in this field is sent to the server as the cdInventory filter
                // in searchOrderList.
                etWorkNum.setTitle(root.getString(R.string.common_location));
                etWorkNum.setOriginHint("\uc804\ud45c\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                etWorkNum.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                etWorkNum.setRightIconDrawable(R.drawable.vector_btn_search);
                etWorkNum.setAllCaps(true);
                etWorkNum.setOnRightIconClickListener(v -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchOrderList(listView, etWorkNum.getText(), dpWork.getDateText());
                });
                etWorkNum.setOnEditorNextDoneActionListener(() -> {
                    etWorkNum.hideSoftInputAndClearFocus();
                    searchOrderList(listView, etWorkNum.getText(), dpWork.getDateText());
                });
                // This dialog does not add its rows through onNewDisplay; onHandleFinal creates
                // them directly, and the headers set here define the five columns those rows fill,
                // with the work-date column hidden.
                listView.setAdapter(new UsListView.OnAdapterInitialize<UsList<Bill<Info_Location>>>() {
                    @Override
                    public void onInitialize(UsListAdapter adapter) {
                        adapter.addHeader(DefHeader.YN_COMPLETE)
                                .addHeader(DefHeader.CD_BILL)
                                .addHeader(DefHeader.DT_WORK, Properties.build().setVisible(false))
                                .addHeader(DefHeader.TP_INVENTORY, Properties.build().setWidth(65))
                                .addHeader(DefHeader.QT_STOCK)
                                .isSelectRow(true);
                    }

                    @Override
                    public void onNewDisplay(UsListAdapter adapter, UsList<Bill<Info_Location>> list) {
                        for (Bill<Info_Location> bill : list) {
                            Row row = adapter.newRow();
                            row.cell(DefHeader.YN_COMPLETE).setText(bill.DS_BILL);
                            row.cell(DefHeader.CD_BILL).setText(bill.CD_BILL);
                            row.cell(DefHeader.DT_WORK).setText(bill.DT_BILL);
                            row.cell(DefHeader.TP_INVENTORY).setText(bill.TP_BILL);
                            row.cell(DefHeader.QT_STOCK).setIntText(bill.INFO.qtStock);
                        }
                    }
                });
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // The dialog's positive button needs a selected summary row; if none is selected
                // it only shows a toast.
                Row selectedRow = listView.getSelectedRow();
                if (selectedRow == null)
                    UsToast.show(root, R.string.msg_no_selected);
                else {
                    // If any product already loaded has a nonzero inspected quantity, the user
                    // must confirm before it is replaced. For example, one product with qtDeli 3
                    // brings up the confirm dialog, while all zeros load at once.
                    if (mProductList.findAll(product -> product.INFO.qtDeli != 0).size() != 0)
                        UsMaterialDlgSimple
                                .build(root, () -> setWorkData(selectedRow))
                                .setNegativeButton()
                                .setTitle(R.string.common_notify)
                                .setMsg(getString(R.string.msg_working_data_exist_confirm_search, selectedRow.cell(DefHeader.CD_BILL).getText()))
                                .show();
                    else setWorkData(selectedRow);
                }
            }

            // Resets the work date to today, locks the type dropdown and enables both count
            // buttons before clearing. It then copies every product of every bill with the chosen
            // number into mProductList and fills the inventory header from the first of those
            // bills.
            private void setWorkData(Row selectedRow) {
                mDpWork.setToday();
                mDropdownSilsaType.setSelectEnable(false);
                mCountTextView.setBtn1Enable(true);
                mCountTextView.setBtn2Enable(true);
                // billClear runs before the products are added; if it ran after them, the location
                // field and whatever the base form resets would be cleared after loading.
                billClear();
                // This check comes after billClear, so when it fails the form is already cleared
                // and the type dropdown stays locked.
                if (mDropdownSilsaType.getSelectedCDS() == null) {
                    toastOrDlgShowWithSound(true, false, true, getContext().getString(R.string.msg_base_init_is_fail));
                    return;
                }
                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                String cdBill = selectedRow.cell(DefHeader.CD_BILL).getText();
                // The bill header is taken from the first match by bill number; products of every
                // bill sharing that number are loaded.
                Bill bill = orderList.find(b -> b.CD_BILL.equals(cdBill));
                // The raw Collection cast lets the Info_Location product lines be added to
                // mProductList without a generic type mismatch.
                for (Bill<ProductList<Info_Location>> sameBill : orderList.findAll(b -> b.CD_BILL.equals(cdBill)))
                    mProductList.addAll((Collection) sameBill.INFO);
                mInventoryData.DT_BILL = bill.DT_BILL;
                mInventoryData.CD_BILL = bill.CD_BILL;
                mInventoryData.TP_BILL = bill.TP_BILL;
                // TEMP0 is reset to "N" for each order loaded this way.
                mInventoryData.TEMP0 = "N";
                // TEMP1 and TEMP2 come from the bill, where combineLocalWorkData fills them from
                // the first matching local detail; they stay blank when no local work exists.
                mInventoryData.TEMP1 = bill.TEMP1; //DT_INVENTORY
                mInventoryData.TEMP2 = bill.TEMP2; //CD_INVENTORYBILL
                // INFO is given a new ProductList filled from mProductList after loading.
                mInventoryData.INFO = new ProductList<>();
                mInventoryData.INFO.addAll(mProductList);

                // The work date and work number are restored only when local work filled at least
                // one of them; otherwise the date stays at today from the start of this method.
                if (!StringUtils.isAllBlank(mInventoryData.TEMP1, mInventoryData.TEMP2)) {
                    mDpWork.setDate(mInventoryData.TEMP1);
                    mDropdownWorkNum.setText(mInventoryData.TEMP2);
                }
                mTfBillNum.setText(cdBill);
                // The type dropdown is locked, so it is set here by code from the bill's TP_BILL.
                mDropdownSilsaType.setCdsByCode(bill.TP_BILL);

                mListView.displayObject(mProductList);
                mListView.notifyDataSetChanged();
                setCountText();
            }

            // Fetches order lines for a number and date, rebuilds orderList, then hands off to
            // combineLocalWorkData, which builds the visible rows.
            private void searchOrderList(UsListView listView, String cdInventory, String dtInventory) {

                mRxDataManager.wms_inventory_getOrderList(cdInventory, dtInventory)
                        .subscribe(new NetworkObserver<JsonArray>(root) {

                            @Override
                            protected void onHandleSuccess(JsonArray orderArray) {
                                // Both lists are cleared before the empty check, so an empty
                                // result leaves the dialog blank, shows a message and skips the
                                // local merge.
                                listView.clear();
                                orderList.clear();
                                if (orderArray == null || orderArray.size() == 0) {
                                    toastOrDlgShowWithSound(true, true, "\uc804\ud45c\uc815\ubcf4\uac00 \uc5c6\uc5b4 \uc791\uc5c5 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4.");
                                    return;
                                }
                                // Each JSON element is one product line, and lines with the same
                                // DT_INVENTORY and CD_INVENTORY share a bill. For example, three
                                // lines on one date and number plus two on another date give two
                                // bills, with 3 and 2 products.
                                for (JsonElement e : orderArray) {
                                    String billNum = DefRest.getString(e, "CD_INVENTORY");
                                    String billDate = DefRest.getString(e, "DT_INVENTORY");
                                    String type = DefRest.getString(e, "TP_INVENTORY");
                                    if (orderList.findAll(b -> b.DT_BILL.equals(billDate) && b.CD_BILL.equals(billNum)).size() == 0) {
                                        Bill<ProductList<Info_Location>> newBill = new Bill<>();
                                        newBill.INFO = new ProductList<>();
                                        Product<Info_Location> newProduction = new Product<>();
                                        newProduction.INFO = new Info_Location();
                                        newBill.CD_BILL = billNum;
                                        newBill.DT_BILL = billDate;
                                        newBill.TP_BILL = type;
                                        // CD_TARGET is taken from the first line that creates the
                                        // bill; later lines for the same bill do not change it.
                                        newBill.CD_TARGET = DefRest.getString(e, "CD_LOC");
                                        newProduction.style = DefRest.getString(e, "CD_STYLE");
                                        newProduction.color = DefRest.getString(e, "CD_COLOR");
                                        newProduction.size = DefRest.getString(e, "CD_SIZE");
                                        newProduction.INFO.qtStock = DefRest.getInt(e, "QT_STOCK");
                                        newProduction.INFO.cdDeliLocation = DefRest.getString(e, "CD_LOC");
                                        newBill.INFO.add(newProduction);
                                        orderList.add(newBill);
                                    } else {
                                        Product<Info_Location> newProduction = new Product<>();
                                        newProduction.INFO = new Info_Location();
                                        // The bill must already exist here, because the findAll
                                        // above found at least one with this date and number.
                                        Bill<ProductList<Info_Location>> bill = orderList.find(b -> b.DT_BILL.equals(billDate) && b.CD_BILL.equals(billNum));
                                        newProduction.style = DefRest.getString(e, "CD_STYLE");
                                        newProduction.color = DefRest.getString(e, "CD_COLOR");
                                        newProduction.size = DefRest.getString(e, "CD_SIZE");
                                        newProduction.INFO.qtStock = DefRest.getInt(e, "QT_STOCK");
                                        newProduction.INFO.cdDeliLocation = DefRest.getString(e, "CD_LOC");
                                        bill.INFO.add(newProduction);
                                    }
                                }
                                // The local merge starts only after every server line has been
                                // grouped, so local details can be matched against complete bills.
                                combineLocalWorkData(listView);
                            }
                        });
            }

            private void combineLocalWorkData(UsListView listView) {
                // The local query is keyed by company, department, user and equipment from
                // settings plus each distinct date-and-number string; the concatenation matches
                // how bills are keyed above.
                Observable.fromCallable(() ->
                        mWmsDao.getInventoryOrderWorkDetails(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_USER, DefSetting.EQUIP_NUM, orderList.<String>distinct(bill -> bill.DT_BILL + bill.CD_BILL))
                ).compose(RxUtil.applyScheduler())
                        .subscribe(new LocalDbObserver<List<WmsInventoryOrderWorkDetail>>(root) {
                            @Override
                            protected void onHandleSuccess(List<WmsInventoryOrderWorkDetail> localWorkDetailList) {
                                if (localWorkDetailList.size() != 0) {
                                    for (WmsInventoryOrderWorkDetail localDetail : localWorkDetailList) {
                                        // Local details whose date and order number are not in the
                                        // current server result are skipped.
                                        Bill<ProductList<Info_Location>> bill = orderList.find(b -> StringUtils.equals(b.DT_BILL, localDetail.DT_ORDER) && StringUtils.equals(b.CD_BILL, localDetail.CD_ORDERBILL));
                                        if (bill == null) continue;
                                        // A local detail matches a product line on location,
                                        // style, color and size together. If none matches, a
                                        // product with zero stock is added, so locally counted
                                        // items outside the order still show and count.
                                        Product<Info_Location> product =
                                                bill.INFO.find(p ->
                                                        StringUtils.equals(p.INFO.cdDeliLocation, localDetail.CD_LOC) &&
                                                                StringUtils.equals(p.style, localDetail.CD_STYLE) &&
                                                                StringUtils.equals(p.color, localDetail.CD_COLOR) &&
                                                                StringUtils.equals(p.size, localDetail.CD_SIZE));
                                        if (product == null) {
                                            product = new Product<>(localDetail.CD_STYLE, localDetail.CD_COLOR, localDetail.CD_SIZE);
                                            product.INFO = new Info_Location();
                                            product.INFO.cdDeliLocation = localDetail.CD_LOC;
                                            product.INFO.qtStock = 0;
                                            bill.INFO.add(product);
                                        }
                                        // Only the first detail for a bill fills TEMP1 and TEMP2;
                                        // later details for the same bill do not overwrite them.
                                        if (StringUtils.isBlank(bill.TEMP1)) {
                                            bill.TEMP1 = localDetail.DT_INVENTORY;
                                            bill.TEMP2 = localDetail.CD_INVENTORYBILL;
                                        }
                                        // The local QT_INSPECT replaces qtDeli instead of adding
                                        // to it.
                                        product.INFO.qtDeli = localDetail.QT_INSPECT;
                                    }
                                }
                            }

                            @Override
                            protected void onHandleFinal() {
                                // Builds one row per distinct bill number, summing stock and
                                // inspected quantities over every bill with that number across
                                // dates.
                                for (String billNum : orderList.<String>distinct(b -> b.CD_BILL)) {
                                    UsList<Bill<ProductList<Info_Location>>> billSearchList = orderList.findAll(b -> StringUtils.equals(b.CD_BILL, billNum));
                                    Row row = listView.newRow();
                                    int qtStock = billSearchList.sum(b -> b.INFO.sum(p -> p.INFO.qtStock));
                                    int qtInspect = billSearchList.sum(b -> b.INFO.sum(p -> p.INFO.qtDeli));
                                    // Picks one of three fixed labels. The first applies when
                                    // stock equals inspected, which includes 0 and 0; the second
                                    // when nothing is inspected; the third otherwise. For example,
                                    // stock 10 with 4 inspected gets the third label.
                                    row.cell(DefHeader.YN_COMPLETE).setText(qtStock == qtInspect ? "\uc644\ub8cc" : (qtInspect == 0 ? "\ubbf8\uc644\ub8cc" : "\ubd80\ubd84\uc644\ub8cc"));
                                    row.cell(DefHeader.CD_BILL).setText(billNum);
                                    // Date and type come from the first bill in the group; a
                                    // TP_BILL of "1" selects one type label and any other value
                                    // selects the other.
                                    row.cell(DefHeader.DT_WORK).setText(billSearchList.get(0).DT_BILL);
                                    row.cell(DefHeader.TP_INVENTORY).setText(billSearchList.get(0).TP_BILL.equals("1") ? "\uc81c\ud488" : "\ub85c\ucf00\uc774\uc158");
                                    row.cell(DefHeader.QT_STOCK).setIntText(qtStock);
                                    // The row tag holds the grouped bills, but setWorkData looks
                                    // the bills up again by the CD_BILL cell text.
                                    row.setTag(billSearchList);
                                }
                                listView.notifyDataSetChanged();
                            }
                        });
            }
        }).setTitle("\uc7ac\uace0\uc2e4\uc0ac \uc120\ud0dd").show();
    }

    @Override
    protected void onSaveTransSuccess(boolean isSave, String cdInventory) {
        // Both branches show a dialog with the bill number; the message text depends on isSave.
        if (!isSave) toastOrDlgShowWithSound(false, true, String.format("\uc800\uc7a5\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uc804\ud45c\ubc88\ud638: [%s]", cdInventory));
        else toastOrDlgShowWithSound(false, true, String.format("\uc804\uc1a1\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uc804\ud45c\ubc88\ud638: [%s]", cdInventory));
    }

    @Override
    protected void setCountText() {
        // With no location set, the base count text is used. Otherwise three figures are shown:
        // total inspected across all products, stock at the location and inspected at the
        // location. For example, two products at the location with stock 5 and 3, inspected 2 and
        // 0, plus 4 inspected elsewhere, give 6, 8 and 2.
        if (StringUtils.isBlank(mTfWorkLocation.getText())) super.setCountText();
        else {
            UsList<Product<Info_Location>> list = mProductList.findAll(p -> StringUtils.equals(p.INFO.cdDeliLocation, mTfWorkLocation.getText()));

            int qtStock = list.sum(p -> p.INFO.qtStock);
            int qtReal = list.sum(p -> p.INFO.qtDeli);

            mCountTextView.setText(String.format("\uc2e4\uc801: %s\nLOC\uc7ac\uace0: %s / LOC\uc2e4\uc801: %s"
                    , DefCommon.formatDecimal(mProductList.sum(p -> p.INFO.qtDeli))
                    , DefCommon.formatDecimal(qtStock)
                    , DefCommon.formatDecimal(qtReal)));
        }
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // Dashes are removed before the length test and before the value is stored. A code such as
        // "AB-12-345" becomes "AB12345", seven characters, and is treated as a work location
        // rather than a product barcode.
        if (barcode.replace("-", "").length() == 7) {  // 로케이션
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            mTfWorkLocation.setText(barcode.replace("-", ""));
            onTouchSubscribeEvent();
            // The list scrolls to the location only if some product is already there; the count
            // text is refreshed either way.
            if (mProductList.find(product -> StringUtils.equals(product.INFO.cdDeliLocation, barcode.replace("-", ""))) != null) {
                mListView.setSelectedAndSmoothScrollTo(row -> StringUtils.equals(row.cell(DefHeader.DS_LOCATION).getText(), barcode.replace("-", "")));
                mListView.notifyDataSetChanged();
            }
            setCountText();
        } else {
            // Non-location barcodes go through the base form's scanCheck first.
            if (scanCheck(barcode)) {
                String workLocation = mTfWorkLocation.getText();
                // With no work location, both sides of the location comparison are "", so any
                // product whose style+color+size equals the barcode matches. With a location set,
                // the product's location must also equal it.
                Product<Info_Location> productFound = mProductList.find(product -> (product.style + product.color + product.size).equals(barcode) && StringUtils.equals(StringUtils.isBlank(workLocation) ? "" : workLocation, !StringUtils.isBlank(workLocation) ? product.INFO.cdDeliLocation : ""));
                // The server barcode lookup runs only when no loaded product matched; a product
                // created this way gets the current work location if one is set.
                Observable.fromCallable(() -> {
                    Product<Info_Location> productAdded = productFound;
                    if (productAdded == null) {
                        JsonObject productJson = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                        productAdded = new Product<>(productJson);
                        productAdded.INFO = new Info_Location();
                        if (!StringUtils.isBlank(workLocation)) {
                            productAdded.INFO.cdDeliLocation = workLocation;
                        }
                    }
                    return productAdded;
                }).compose(RxUtil.applyScheduler())
                        .onErrorReturn(throwable -> {
                            if (ACRA.isInitialised() && !(throwable instanceof ProductConvertException))
                                ACRA.getErrorReporter().handleSilentException(throwable);
                            toastOrDlgShowWithSound(false, false, throwable.getMessage());
                            return new Product<>(null, null, null);
                        }).subscribe(new LocalDbObserver<Product<Info_Location>>(root) {
                    @Override
                    protected void onHandleSuccess(Product<Info_Location> product) {
                        Form_Wms_Inventory_Register.this.onApplyProduct(product, barcode);
                    }
                });
            }
        }
    }

    @Override
    protected void onApplyProduct(Product<Info_Location> product, String barcode) {
        // A blank style marks a failed lookup, including the placeholder from onErrorReturn.
        boolean isSuccess = !StringUtils.isBlank(product.style);
        ScannerHelper.playSound(isSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
        if (!isSuccess) return;
        // Components are locked after the first accepted scan.
        lockComponent(true);

        Product<Info_Location> existProduct;
        // The product is searched again here rather than reusing the match from onScannerBarcode;
        // with a location, both barcode and the dash-stripped location must match.
        if (!StringUtils.isBlank(mTfWorkLocation.getText()))
            existProduct = mProductList.find(p -> (p.style + p.color + p.size).equals(barcode) && StringUtils.equals(p.INFO.cdDeliLocation, mTfWorkLocation.getText().replace("-", "")));
        else {
            // Without a location, a barcode that matches more than one loaded product is refused
            // until a location is scanned. For example, one item stocked at two locations gives
            // two matches, shows a message and changes no count.
            if (mProductList.findAll(p -> (p.style + p.color + p.size).equals(barcode)).size() > 1) {
                toastOrDlgShowWithSound(true, false, false, "\ub85c\ucf00\uc774\uc158\uc774 2\uac1c \uc774\uc0c1 \uc874\uc7ac\ud558\ub294 \uc0c1\ud488\uc785\ub2c8\ub2e4.\n\ub85c\ucf00\uc774\uc158\uc744 \uba3c\uc800 \uc2a4\uce94\ud574\uc8fc\uc138\uc694.");
                return;
            }
            existProduct = mProductList.find(p -> (p.style + p.color + p.size).equals(barcode));
        }

        // A product not in the order is refused when no location is set; with a location, it is
        // added with zero stock at that location.
        if (existProduct == null) {
            if (StringUtils.isBlank(mTfWorkLocation.getText())) {
                toastOrDlgShowWithSound(false, true, true, "\ub300\uc0c1 \uc678 \ud488\ubc88 \uc2a4\uce94 \uc2dc \uc791\uc5c5\ub85c\ucf00\uc774\uc158\uc774 \uc785\ub825\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
                return;
            }
            if (product.INFO == null) product.INFO = new Info_Location();
            product.INFO.qtStock = 0;
            product.INFO.cdDeliLocation = mTfWorkLocation.getText().replace("-", "");
            mProductList.add(product);
        } else {
            product = existProduct;
        }
        // Each accepted scan adds exactly one to the inspected quantity.
        product.INFO.qtDeli++;
        mListView.displayObject(mProductList);
        Product<Info_Location> finalProduct = product;
        // Selects the row whose tag is the same object as the counted product.
        mListView.setSelectedAndSmoothScrollTo(row -> row.getTag() == finalProduct);
        setCountText();
    }

    @Override
    public boolean useCenterCode() {
        // Returns false for the base form's useCenterCode check.
        return false;
    }
}
