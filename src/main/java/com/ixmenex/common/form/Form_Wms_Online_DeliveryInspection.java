/*
 * Runs an Android screen for inspecting online delivery shipments. A waybill or box number is
 * entered, picked from a dated list or scanned. searchBox then loads that shipment's header into
 * mWmsOnlineDelivery and its expected items into mProductList, and switches the scanner to RFID
 * mode. RFID and barcode scans then raise per style, color and size counts, which two list
 * adapters show either by product or by serial. validateTrans checks the work against menu options
 * and a server RFID lookup before trans posts it, and validateDelete guards delete. The flags
 * useOrder, nonRFIDSetting and toWarehouse are read once in onAfterViews, and
 * onCustomerDepartChanged resets all shared state and returns the scanner to barcode mode.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsOnlineDelivery;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_deliveryinspection)
public class Form_Wms_Online_DeliveryInspection extends AbstAnnotationSubMenuFragment {

    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;

    @ViewById(R.id.rgTpView)
    protected UsRadioGroup mRgView;

    @ViewById(R.id.dpDelivery)
    protected UsDatePicker mDpDelivery;

    @ViewById(R.id.tfBill)
    protected UsTextField mTfBill;

    @ViewById(R.id.tfShop)
    protected UsTextField mTfShop;

    @ViewById(R.id.listView)
    protected UsListView mListView;

    /**
     * Header of the shipment being worked. It is null until a box is loaded, a shop is picked or a
     * first item is scanned. When YN_EXIST is true the shipment was already sent, so scanning and
     * transfer are refused and only delete is allowed.
     */
    protected WmsOnlineDelivery mWmsOnlineDelivery;

    /**
     * The three flags come from menu options in onAfterViews and stay fixed for the life of the
     * screen. useOrder switches between inspecting against expected quantities and free
     * inspection. toWarehouse hides the shop field and sends the app's own customer code as the
     * shop.
     */
    protected boolean useOrder, nonRFIDSetting, toWarehouse;

    /**
     * Holds one Product per style, color and size. qty is the inspected count and INFO.QT_TARGET
     * the expected count. The codes hold RFID serials, each counted as 1, or a barcode that stands
     * for the whole qty. setCountView sums INFO.QT_TARGET over every entry, so each Product added
     * here must have INFO set, and every code path in this class does so.
     */
    protected ProductList<Info_ListQty> mProductList = new ProductList<>();

    /**
     * Kept as fields because searchBox and onCustomerDepartChanged enable and disable them to
     * match the shipment's YN_EXIST state.
     */
    protected Button mBtnTrans, mBtnDelete;

    /**
     * Builds the whole screen: it reads the option flags, then wires the bottom buttons, the bill
     * field and its history dialog, the two list adapters and the reset button. It ends with a
     * full reset.
     */
    @Override
    protected void onAfterViews(View v) {
        UsList<AppMenuOptions> options = DefPref.APP_MENU_OPTIONS.get();
        // An option counts as on only when it exists and its DS_VALUE1 is exactly "Y". A missing
        // option or any other value leaves the flag false.
        AppMenuOptions optUseOrder = options.find(option -> StringUtils.equals(option.CD_OPTION, "OPT_W0036"));

        AppMenuOptions optRFID = options.find(option -> StringUtils.equals(option.CD_OPTION, "MOB_W0032"));

        AppMenuOptions optSend = options.find(option -> StringUtils.equals(option.CD_OPTION, "OPT_W0040"));

        useOrder = (optUseOrder != null && StringUtils.equals(optUseOrder.DS_VALUE1, "Y"));
        nonRFIDSetting = (optRFID != null && StringUtils.equals(optRFID.DS_VALUE1, "Y"));
        toWarehouse = (optSend != null && StringUtils.equals(optSend.DS_VALUE1, "Y"));

        // The clear button is given a check that is true only while at least one product is
        // listed.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        mBtnTrans = setBottomButton(R.string.btn_trans, view -> {
            // Transfer needs both a header and a nonzero total. For example, two listed products
            // both at qty 0 sum to 0, so the no-work message shows even though the list is not
            // empty.
            if (mWmsOnlineDelivery == null || mProductList.sum(product -> product.qty) == 0) {
                //작업 내역이 없습니다.
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                // validateTrans runs only on the dialog's positive button, so every transfer
                // passes this confirmation first.
                UsMaterialDlgSimple.build(root, this::validateTrans)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confirm_trans)
                        .show();
            }
        });

        mBtnDelete = setBottomButton(R.string.btn_delete, view -> {
            // Only emptiness is checked here. The header and YN_EXIST checks happen in
            // validateDelete after the user confirms.
            if (mProductList.size() == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {

                UsMaterialDlgSimple.build(root, this::validateDelete)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confim_delete).show();

            }
        });

        setBottomButtonToClose(mProductList);
        setScannerStatusView(mCountTextView);

        // The checked radio id selects the adapter: rbTpStyle shows one row per product, rbTpRfid
        // one row per RFID serial.
        mRgView.setOnCheckedChangeListener((group, checkedId) -> mListView.changeAdapter(checkedId));

        mTfBill.setOnEditorNextDoneActionListener(() -> {
            mTfBill.hideSoftInputAndClearFocus();
            // Text that is blank after trimming is ignored. When products are already listed,
            // reSearchBox asks before the current work is replaced.
            if (!StringUtils.isEmpty(mTfBill.getText().trim())) {
                if (mProductList.size() > 0) {
                    reSearchBox(mTfBill.getText());
                } else {
                    searchBox(mTfBill.getText());
                }
            }
        });

        // The bill field's right icon opens a dialog that lists shipments inspected on a chosen
        // date. From there the user picks one to load.
        mTfBill.setOnRightIconClickListener(view -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker dv;

            @SuppressWarnings("unchecked")
            @Override
            public void onLayoutInflated(UsDlgListView dlgListView, UsListView listView) {
                dv = dlgListView.addView(UsDatePicker.class);
                dv.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                dv.setTitle(R.string.common_inspect_date);
                dv.setTitleWeight(0.2f);
                dv.useSideButton(true);
                // Each press of the date picker's side button fetches the list for the date shown
                // at that moment.
                dv.setOnButtonClickListener(view -> {
                    mRxDataManager
                            .wms_onlineDelivery_searchBoxList(dv.getDateText())
                            .subscribe(new NetworkObserver<UsList<WmsOnlineDelivery<Info_DsStyleQty>>>(root) {
                                @Override
                                protected void onHandleSuccess(UsList<WmsOnlineDelivery<Info_DsStyleQty>> result) {
                                    // The rows are cleared first so that repeated searches replace
                                    // the list instead of appending to it.
                                    listView.clear();
                                    for (WmsOnlineDelivery<Info_DsStyleQty> wmsOnlineDelivery : result) {
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.DT_BILL).setText(wmsOnlineDelivery.DT_WORK);
                                        row.cell(DefHeader.CD_BILL).setText(wmsOnlineDelivery.NO_WAYBILL);

                                        row.cell(DefHeader.CD_CUSTOMER).setText(wmsOnlineDelivery.CD_SHOP);
                                        row.cell(DefHeader.DS_CUSTOMER).setText(wmsOnlineDelivery.DS_SHOP);
                                        // The delivery quantity column is filled here but is only
                                        // visible when useOrder is on, as set in the header
                                        // definitions below.
                                        row.cell(DefHeader.QT_TARGET).setIntText(wmsOnlineDelivery.INFO.QT_TARGET);
                                        row.cell(DefHeader.QTY).setIntText(wmsOnlineDelivery.INFO.QTY);
                                        row.cell(DefHeader.DS_PROD_INFO).setText(wmsOnlineDelivery.INFO.DS_STYLE);
                                        row.setTag(wmsOnlineDelivery);
                                    }
                                    listView.notifyDataSetChanged();
                                }

                                @Override
                                protected void onHandleError(String message) {
                                    super.onHandleError(message);
                                }
                            });
                });

                listView.setAdapter(adapter -> {
                    adapter
                            .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))
                            .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(145).setGravity(Gravity.CENTER))
                            .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(65))
                            .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name))
                            .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery).setVisible(useOrder))
                            .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))
                            .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER))
                            .setOnRowLongClickListener(row -> {
                                // A long press closes the dialog and sends the waybill text
                                // through onScannerBarcode. That applies the same routing and
                                // confirmation as a physical scan of the waybill.
                                dlgListView.dismiss();
                                onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                                return true;
                            })
                            .isSelectRow(true);
                });
            }

            @Override
            public void onPositiveBtnClick(UsListView listView) {
                // A plain selection plus the positive button loads the selected waybill directly
                // through searchBox, or through reSearchBox when there is work to confirm
                // discarding.
                Row row = listView.getSelectedRow();
                if (row == null) {
                    UsToast.show(root, R.string.msg_no_selected);
                } else {
                    if (mProductList.size() > 0) {
                        reSearchBox(row.cell(DefHeader.CD_BILL).getText());
                    } else {
                        searchBox(row.cell(DefHeader.CD_BILL).getText());
                    }
                }
            }
        })
                .setTitle(R.string.dialog_title_search_insped_items)
                .show());

        // The product adapter draws one row per Product, with index, code, delivery quantity
        // (shown only with useOrder) and inspected quantity.
        mListView.setAdapter(R.id.rbTpStyle, new UsListView.OnProductAdapterInitialize<Info_ListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery).setWidth(45).setVisible(useOrder))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.header_qt_insp).setWidth(45))
                        .setOnRowLongClickListener(row -> {

                            // The row is selected first so the user sees which line the popup
                            // edits. The tag set in displayProduct gives back the Product itself.
                            adapter.setSelectedRow(row);
                            Product<Info_ListQty> product = (Product<Info_ListQty>) row.getTag();
                            UsCommon.showProductModifyPopup(root, product, product.qty, (qty, json) -> {
                                // The popup's quantity replaces qty outright. Its barcode is added
                                // to the codes when the product has none or does not already hold
                                // it, so trans later sends this count under that code.
                                product.qty = qty;
                                if (product.getCodes().size() == 0 || !product.containsCode(DefRest.getString(json, "DS_BARCODE"))) {
                                    product.addCode(DefRest.getString(json, "DS_BARCODE"));
                                }

                                // A line with no expected quantity that is edited down to 0 is
                                // dropped. A line with an expected quantity stays and shows 0
                                // against its target.
                                if (product.qty == 0 && product.INFO.QT_TARGET == 0) {
                                    mProductList.remove(product);
                                    mListView.reDraw();
                                } else {
                                    mListView.displayObject(product);
                                }

                                setCountView();

                            }, () -> {
                                UsMaterialDlgSimple.build(root, () -> {
                                    // Without useOrder, deleting a line removes it. With useOrder,
                                    // an expected line stays with qty 0 and only unexpected lines
                                    // go. Clearing an RFID line's serials matters because
                                    // onPassScannerRfidCode ignores any serial the product already
                                    // holds, so the tags can be scanned again.
                                    if (!useOrder) {
                                        mProductList.remove(product);
                                    } else {
                                        if (product.INFO.QT_TARGET > 0) {
                                            product.qty = 0;
                                            if (product.INFO.YN_RFID) {
                                                product.getCodes().clear();
                                            }
                                        } else {
                                            mProductList.remove(product);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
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
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty> product) {
                // The row is looked up by the Product object and created only once. Later calls
                // just refresh the quantity cells and the background color.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(product.style + "-" + product.color + "-" + product.size);
                    row.setTag(product);
                }

                // A missing INFO or a zero target both show 0, so the comparison below always has
                // a number.
                if (product.INFO == null || product.INFO.QT_TARGET == 0) {
                    row.cell(DefHeader.QT_TARGET).setIntText(0);
                } else {
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.QT_TARGET);
                }

                row.cell(DefHeader.QTY).setIntText(product.qty);
                // With useOrder, a row is green only when the target is nonzero and equal to the
                // inspected count. For example, target 3 with qty 3 is green, target 3 with qty 2
                // is red, and target 0 with qty 1 is red because the item was not expected.
                if (useOrder) {
                    if (row.cell(DefHeader.QT_TARGET).getAsInt() == 0) {
                        row.setErrorBackgroundColor();
                    } else if (row.cell(DefHeader.QT_TARGET).getAsInt() == row.cell(DefHeader.QTY).getAsInt()) {
                        row.setSuccessBackgroundColor();
                    } else {
                        row.setErrorBackgroundColor();
                    }
                } else {
                    row.setNormalBackgroundColor();
                }
            }
        });

        // The RFID adapter draws one row per stored serial instead of per product, so single tags
        // can be removed by long press.
        mListView.addAdapter(R.id.rbTpRfid, new UsListView.OnProductAdapterInitialize<Info_ListQty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                // The row tag is the serial string set in displayProduct. The
                                // owning product is found by which product's codes contain that
                                // serial.
                                String DS_SERIAL = row.getTag().toString();
                                Product<Info_ListQty> product = mProductList.find(product1 -> product1.getCodes().contains(DS_SERIAL));
                                if (product != null) {
                                    product.getCodes().remove(DS_SERIAL);
                                    // Each serial counts as one unit, so removing it lowers qty by
                                    // 1.
                                    product.qty = (product.qty - 1);
                                    if (product.getCodes().size() == 0 || product.qty == 0) {
                                        // An emptied line is dropped unless useOrder is on and it
                                        // has an expected quantity. For example, with target 2 and
                                        // one tag scanned, deleting that tag leaves qty 0 with no
                                        // codes, and the line stays to show the shortfall.
                                        if (!useOrder || product.INFO.QT_TARGET == 0) {
                                            mProductList.remove(product);
                                        }
                                    }
                                    mListView.reDraw();
                                    setCountView();
                                }
                            })
                                    .setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty> product) {
                for (String DS_SERIAL : product.getCodes()) {
                    // The class treats only codes of at least 32 characters as RFID serials. The
                    // break leaves the loop at the first shorter code, so no further codes of that
                    // product get rows here.
                    if (DS_SERIAL.length() < 32) {
                        //RFID가 아닙니다.
                        break;
                    }
                    // Rows are keyed by the serial string, so a serial that is already displayed
                    // is not drawn twice.
                    Row row = adapter.row(DS_SERIAL);
                    if (row == null) {
                        row = adapter.newRow();
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, DS_SERIAL));
                        row.setTag(DS_SERIAL);
                    }
                }
            }
        });

        // The count view's first button is hidden and the second becomes the inspection reset.
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        mCountTextView.setOnBtn2ClickListener(view -> {

            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    // Without useOrder, the reset empties the list. With useOrder, it drops lines
                    // with no expected quantity and zeroes RFID lines along with their serials, so
                    // they can be rescanned.
                    if (!useOrder) {
                        mProductList.clear();
                    } else {
                        mProductList.forEachIterator((iterator, product) -> {
                            if (product.INFO == null || product.INFO.QT_TARGET <= 0) {
                                iterator.remove();
                            } else {
                                if (product.INFO != null && product.INFO.YN_RFID) {
                                    product.getCodes().clear();
                                    product.qty = 0;
                                } else if (nonRFIDSetting) {
                                    product.qty = product.INFO.QT_TARGET;
                                }
                            }
                        });
                    }

                    mListView.reDraw();
                    setCountView();
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
            }
        });
        // This must run last. It sets up the bottom buttons and list state created above, and it
        // puts the scanner in barcode mode for the first waybill scan.
        onCustomerDepartChanged();
    }

    /**
     * Feeds a fixed list of RFID codes into onScannerRfidcode as if they had been scanned. The
     * exact text in the bill field picks one of several fixed lists, and any other text gets the
     * last list.
     */
    private void simulateRfidScan(View v) {
        String no = mTfBill.getText();
        if (StringUtils.equals(no, "TEST230303")) {
            onScannerRfidcode("4A414B375757503131424B30333000C8");
            onScannerRfidcode("4A414B375757503131424B30333000C9");
            onScannerRfidcode("4A414B375757503131424B3033320002");
            onScannerRfidcode("4A414B375757503131424B3033320003");
            onScannerRfidcode("4A414B375757503131424B3033320004");

        } else if (StringUtils.equals(no, "TESTNOWAYBILL")) {
            onScannerRfidcode("4A414B375757503131424B30333000C8");
            onScannerRfidcode("4A414B375757503131424B30333000C9");
            onScannerRfidcode("4A414B375757503131424B3033320002");
            onScannerRfidcode("4A414B375757503131424B3033320003");
            onScannerRfidcode("4A414B375757503131424B3033320004");

        } else if (StringUtils.equals(no, "TEST230309")) {
            onScannerRfidcode("4A414B375757503131424B3033320006");
            onScannerRfidcode("4A414B375757503131424B3033320007");
            onScannerRfidcode("4A414B375757503131424B30333000D0");
        } else if (StringUtils.equals(no, "202212210004")) {

            onScannerRfidcode("114A414D335754536534F5709000003A");
            onScannerRfidcode("114A414D335754536534F5709000003C");
            onScannerRfidcode("114A414D335754536534F5709000003D");
            onScannerRfidcode("114A414D335754536534F5709000003F");
            onScannerRfidcode("114A414D335754536534F57090000040");
            onScannerRfidcode("114A414D335754536534F57090000041");
            onScannerRfidcode("114A414D335754536534F57090000042");
            onScannerRfidcode("114A414D335754536534F57090000043");
            onScannerRfidcode("114A414D335754536534F57090000044");
            onScannerRfidcode("114A414D335754536534F57090000045");

        } else {
            onScannerRfidcode("4A414B375757503131424B30333000C8");
            onScannerRfidcode("4A414B375757503131424B30333000C9");
            onScannerRfidcode("4A414B375757503131424B3033320002");
            onScannerRfidcode("4A414B375757503131424B3033320003");
            onScannerRfidcode("4A414B375757503131424B3033320004");
        }
    }

    /**
     * 온라인 배송\n매장 검색
     **/
    protected void searchOnlineShop(CustomerType mCustomerType, Action.P1<CDS> action) {
        // The dialog lists shops from a local query on the typed code. Either a long press or a
        // selection change closes it and passes the row's CDS to action. mCustomerType.apply fills
        // the rows from the query result.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsTextField tfCustomer;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlgListView, UsListView listView) {
                        tfCustomer = dlgListView.addView(UsTextField.class);
                        tfCustomer.setTitle(getString(R.string.common_shop_code));
                        tfCustomer.setOriginHint("검색할 매장을 입력해주세요.");
                        tfCustomer.setAllCaps(true);
                        tfCustomer.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfCustomer.setRightIconDrawable(R.drawable.vector_btn_search);
                        tfCustomer.setOnRightIconClickListener(view -> {
                            search(listView);
                        });
                        tfCustomer.setOnKeyEnterDownListener(text -> {
                            search(listView);
                        });
                        listView
                                .setAdapter(adapter -> {
                                    adapter
                                            .addHeader(DefHeader.TEMP0, Properties.build(R.string.common_shop_code, 60))
                                            .addHeader(DefHeader.TEMP1, Properties.build(R.string.common_shop_name, 150)
                                                    .setGravity(Gravity.CENTER)
                                                    .setTextReplaceListener((row, header) -> {
                                                        // Each row tag is read as a Pair of CDS and JSON,
                                                        // and the shop name cell shows the CDS display text.
                                                        Pair<CDS, JsonObject> pair = (Pair<CDS, JsonObject>) row.getTag();
                                                        return pair.first.getDisplay();
                                                    }))
                                            .setOnRowLongClickListener(row -> {
                                                dlgListView.dismiss();
                                                Pair<CDS, JsonObject> pair = (Pair<CDS, JsonObject>) row.getTag();
                                                action.apply(pair.first);
                                                return true;
                                            })
                                            .setOnRowSelctedChangeListener((lastRow, currRow) -> {
                                                dlgListView.dismiss();
                                                Pair<CDS, JsonObject> pair = (Pair<CDS, JsonObject>) currRow.getTag();
                                                action.apply(pair.first);
                                            })
                                            .isIgnoreNotifyChangedSelectRow(true)
                                            .isSelectRow(true);

                                });
                    }

                    private void search(UsListView listView) {
                        // The list is cleared before each query, so an empty result leaves it
                        // empty.
                        listView.clear();
                        Observable
                                .fromCallable((Callable<JsonArray>) () -> {
                                    // The query runs inside fromCallable, so it executes when
                                    // subscribed, under whatever scheduler RxUtil.applyScheduler
                                    // supplies.
                                    return DefStaticQueryService.CMN.searchOnlineShop(tfCustomer.getText()).execute();
                                })
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray arr) {

                                        if (arr.size() == 0) {
                                            //조회 내역이 없습니다.
                                            UsToast.show(root, R.string.msg_empty_found);
                                        } else {

                                            mCustomerType.apply(arr, listView);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onShowingDialog(AlertDialog dialog, Button negativeBtn,
                                                Button positiveBtn) {
                        tfCustomer.performButtonClick();
                    }
                })
                .setTitle("매장 검색")
                .show();
    }

    protected void changeShopButtonEnable(boolean enable) {
        // In toWarehouse mode the shop field is hidden entirely, because trans sends
        // DefSetting.CD_CUSTOMER as the shop and no choice is needed.
        if (toWarehouse) {
            //값 변경 불가
            mTfShop.setVisibility(View.GONE);
        } else {
            mTfShop.setRightIconVisible(enable);
            if (enable) {
                // Picking a shop creates the header if none exists yet, so a shop can be chosen
                // before any box or item is scanned. The code and name are then carried into
                // trans.
                mTfShop.setOnRightIconClickListener(v -> {
                    searchOnlineShop(CustomerType.SHOP, cds -> {
                        mTfShop.setCDSColon(cds);
                        if (mWmsOnlineDelivery == null) {
                            mWmsOnlineDelivery = new WmsOnlineDelivery();
                        }
                        mWmsOnlineDelivery.CD_SHOP = cds.getCode();
                        mWmsOnlineDelivery.DS_SHOP = cds.getDisplay();
                    });
                });
            } else {
                // Disabling clears the listener as well as hiding the icon, so a shop returned by
                // the server cannot be changed.
                mTfShop.setOnRightIconClickListener(null);
            }
        }
    }

    protected void reSearchBox(String boxNumber) {
        // The box number goes into the confirmation message. Only on confirm does searchBox run,
        // and its reset then discards the current work.
        toastOrDlgShowWithSound(false, true, getString(R.string.msg_working_data_exist_confirm_search, boxNumber), () -> {
            searchBox(boxNumber);
        });
    }


    protected void searchBox(String boxNumber) {

        // retry(3) subscribes again up to three more times after a failure before onHandleError is
        // reached.
        mRxDataManager
                .wms_onlineDelivery_searchBox(boxNumber)
                .retry(3)
                .subscribe(new NetworkObserver<WmsOnlineDelivery<UsList<Scs<Info_ListQty>>>>(root) {
                    @Override
                    protected void onHandleSuccess(WmsOnlineDelivery<UsList<Scs<Info_ListQty>>> result) {
                        // The reset comes first, so the loaded shipment replaces any earlier work
                        // instead of merging with it. The reset also sets barcode mode, which is
                        // switched to RFID further down.
                        onCustomerDepartChanged();
                        mWmsOnlineDelivery = result;
                        // Each returned item becomes a Product with its own new Info_ListQty
                        // copied from the server values. qty starts at the server's QTY and the
                        // codes at its LIST, so a shipment that already has inspections loads with
                        // those counts.
                        for (Scs<Info_ListQty> scs : result.INFO) {
                            Product<Info_ListQty> product = new Product<>(scs);
                            product.INFO = new Info_ListQty();
                            product.INFO.YN_RFID = scs.INFO.YN_RFID;
                            product.INFO.QT_TARGET = scs.INFO.QT_TARGET;
                            product.INFO.QTY = scs.INFO.QTY;
                            product.getCodes().addAll(scs.INFO.LIST);
                            product.qty = scs.INFO.QTY;
                            mProductList.add(product);
                        }
                        // For a shipment already sent (YN_EXIST), the bill is locked, transfer is
                        // disabled and delete is enabled. For a new one the reverse holds.
                        mTfBill.setEditEnable(!mWmsOnlineDelivery.YN_EXIST);
                        mBtnTrans.setEnabled(!mWmsOnlineDelivery.YN_EXIST);
                        mBtnDelete.setEnabled(mWmsOnlineDelivery.YN_EXIST);

                        if (mWmsOnlineDelivery.YN_EXIST) {
                            // A sent shipment shows its own work date, and the inspection reset is
                            // disabled so its counts cannot be changed.
                            mDpDelivery.setDate(mWmsOnlineDelivery.DT_WORK);
                            mCountTextView.setBtn2Enable(false);
                        }

                        mTfBill.setText(mWmsOnlineDelivery.NO_WAYBILL);

                        // A shop that came from the server locks the picker. Otherwise the picker
                        // keeps the state the reset gave it.
                        if (!StringUtils.isEmpty(mWmsOnlineDelivery.CD_SHOP)) {
                            //매장 바꿀수 없음.
                            changeShopButtonEnable(false);
                        }
                        mTfShop.setText(mWmsOnlineDelivery.CD_SHOP + " : " + mWmsOnlineDelivery.DS_SHOP);

                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        // Once a box is loaded, the scanner switches to RFID mode for the items.
                        // The reset returns it to barcode mode.
                        if (ScannerHelper.getMode() != MODE.RFID) {
                            ScannerHelper.Stop();
                            ScannerHelper.SetMode(MODE.RFID);
                        }

                        mListView.reDraw();
                        setCountView();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        // Without useOrder, a lookup failure still lets work go on under the typed
                        // number, held as the waybill of a new or existing header. With useOrder,
                        // a shipment must exist, so the error is only shown.
                        if (!useOrder) {
                            if (mWmsOnlineDelivery == null) {
                                mWmsOnlineDelivery = new WmsOnlineDelivery<>();
                                mWmsOnlineDelivery.YN_EXIST = false;
                            }
                            mTfBill.setText(boxNumber);
                            mWmsOnlineDelivery.NO_WAYBILL = boxNumber;
                        } else {
                            toastOrDlgShowWithSound(true, false, message);
                        }
                    }
                });
    }

    /**
     * Runs the checks that must pass before trans is called. Any failure shows a message or a
     * result list and stops there.
     */
    protected void validateTrans() {

        UsList<AppMenuOptions> options = DefPref.APP_MENU_OPTIONS.get();
        // Only options whose code starts with MOB_W, plus OPT_W0037 and OPT_W0038, are kept for
        // the checks below.
        UsList<AppMenuOptions> appMenuOptions = options.findAll(option ->
                StringUtils.startsWith(option.CD_OPTION, "MOB_W") ||
                        StringUtils.equalsAny(option.CD_OPTION, "OPT_W0037", "OPT_W0038")
        );

        if (appMenuOptions == null) {
            UsMaterialDlgSimple
                    .build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();
            return;
        }

        String errorMsg = null;
        final UsList<Scs> failedList = new UsList<>();
        AppMenuOptions optValidateProd = appMenuOptions.find(option -> StringUtils.equals(option.CD_OPTION, "OPT_W0038"));
        AppMenuOptions optConfirmForce = appMenuOptions.find(option -> StringUtils.equals(option.CD_OPTION, "OPT_W0037"));

        // The checks run in this order and the first one that fails sets the message: shop chosen
        // (skipped with toWarehouse), header present, not already sent, nonzero total inspected.
        if (!toWarehouse && StringUtils.isEmpty(mTfShop.getText())) {
            errorMsg = "매장을 선택해주세요.";
        } else if (mWmsOnlineDelivery == null) {
            errorMsg = "작업내역이 없습니다.";
        } else if (mWmsOnlineDelivery.YN_EXIST) {
            //이미 작업된 내역입니다.
            errorMsg = "이미 작업된 출고 자료는 전송할 수 없습니다.";
        } else if (mProductList.sum(product -> product.qty) == 0) {
            errorMsg = "검수내역이 없습니다.";
        } else {
            //검수 상품의 RFID 여부 체크
            UsList<String> prodList = new UsList<>();
            for (Product product : mProductList) {
                // Lookup keys join style, color and size with no separator. The reply is matched
                // back by its separate CD_STYLE, CD_COLOR and CD_SIZE fields.
                prodList.add(product.style + product.color + product.size);
            }

            // The RFID lookup is executed inline here and its result is iterated directly.
            for (JsonElement rfidCheck : DefStaticQueryService.CMN.checkIsRfidProduct(prodList).execute()) {
                boolean isRfid = StringUtils.equals(DefRest.getString(rfidCheck, "YN_RFID"), "Y");
                String CD_STYLE = DefRest.getString(rfidCheck, "CD_STYLE");
                String CD_COLOR = DefRest.getString(rfidCheck, "CD_COLOR");
                String CD_SIZE = DefRest.getString(rfidCheck, "CD_SIZE");
                Product<Info_ListQty> found = mProductList.find(product -> StringUtils.equals(product.style, CD_STYLE) && StringUtils.equals(product.color, CD_COLOR) && StringUtils.equals(product.size, CD_SIZE));

                if (found != null) {
                    // Every stored code is checked against the server's RFID flag, using 32
                    // characters as the RFID length. A 32-character code on a non-RFID product, or
                    // a shorter code on an RFID product, adds one failure row per code. An example
                    // is a barcode added through the edit popup to a product the server marks as
                    // RFID.
                    for (String serial : found.getCodes()) {

                        if (!isRfid && StringUtils.length(serial) == 32) {
                            failedList.add(new Scs(CD_STYLE, CD_COLOR, CD_SIZE, getString(R.string.msg_non_RFID_product)));
                        } else if (isRfid && StringUtils.length(serial) != 32) {
                            failedList.add(new Scs(CD_STYLE, CD_COLOR, CD_SIZE, getString(R.string.msg_RFID_product)));
                        }
                    }
                }
            }

            // Any mismatch shows the result list and stops the transfer. errorMsg stays null on
            // this path, so nothing else is reported.
            if (failedList.size() > 0) {

                UsDlgListView
                        .build(root, (dlgListView, listView) -> {
                            listView.setAdapter(adapter -> {
                                adapter
                                        .addHeader(DefHeader.CD_PROD)
                                        .addHeader(DefHeader.DS_REMARK);
                            });

                            for (Scs scs : failedList) {
                                Row row = listView.newRow();
                                row.cell(DefHeader.CD_PROD).setText(scs.CD_STYLE + "-" + scs.CD_COLOR + "-" + scs.CD_SIZE);
                                row.cell(DefHeader.DS_REMARK).setText((String) scs.INFO);
                                row.setErrorBackgroundColor();
                                listView.notifyDataSetChanged();
                            }

                        })
                        .removeNegativeButton()
                        .setTitle("상품체크 결과")
                        .show();
                return;
            }
        }

        if (!StringUtils.isBlank(errorMsg)) {
            toastOrDlgShowWithSound(true, true, errorMsg);
            return;
        }

        // Without useOrder there are no expected quantities to compare, so the transfer goes
        // straight out unconfirmed.
        if (!useOrder) {
            trans(false);
        } else {
            // With useOrder, only the first matching rule sets the message: mixed-in (target 0 but
            // counted), short (target above count), over (target below count). Each rule applies
            // only when its DS_VALUE on OPT_W0038 is "N". For example, target 3 with qty 1 and
            // DS_VALUE2 "N" gives the short message.
            boolean force = true;
            if (optValidateProd != null && StringUtils.equals(optValidateProd.DS_VALUE1, "N") //혼입 전송불가
                    && mProductList.find(p -> p.INFO.QT_TARGET == 0 && p.qty > 0) != null) {
                errorMsg = "혼입된 상품이 존재합니다.";
                force = false;
            } else if (optValidateProd != null && StringUtils.equals(optValidateProd.DS_VALUE2, "N") //미입 전송불가
                    && mProductList.find(p -> p.INFO.QT_TARGET != 0 && p.INFO.QT_TARGET > p.qty) != null) {
                errorMsg = "미입된 상품이 존재합니다.";
                force = false;
            } else if (optValidateProd != null && StringUtils.equals(optValidateProd.DS_VALUE3, "N") //과입 전송불가
                    && mProductList.find(p -> p.INFO.QT_TARGET != 0 && p.INFO.QT_TARGET < p.qty) != null) {
                errorMsg = "과입된 상품이 존재합니다.";
                force = false;
            }

            // OPT_W0037 with DS_VALUE1 "N" removes the force option, so a rule failure becomes a
            // hard stop. Without a failure, the transfer still goes out below.
            if (optConfirmForce != null && StringUtils.equals(optConfirmForce.DS_VALUE1, "N")) {
                force = false;
            }

            if (!StringUtils.isBlank(errorMsg)) {
                if (force) {
                    // With forcing allowed, confirming sends the work with YN_CONFIRM set.
                    // Cancelling sends nothing.
                    toastOrDlgShowWithSound(true, true, true, String.format("%s\n%s", errorMsg, "강제확정 하시겠습니까?"), () -> {
                        trans(true);
                    });
                } else {
                    toastOrDlgShowWithSound(true, true, true, errorMsg);
                }
            } else {
                trans(false);
            }
        }
    }

    /**
     * Builds the request from the current header and the listed products and posts it. confirmed
     * marks it as a forced confirmation.
     */
    protected void trans(boolean confirmed) {
        WmsOnlineDelivery<UsList<Map<String, Integer>>> sendWmsOnlineDelivery = new WmsOnlineDelivery<>();

        // The header fields are taken from mWmsOnlineDelivery through clone. The type, date, shop
        // and INFO are then set on the copy.
        sendWmsOnlineDelivery.clone(mWmsOnlineDelivery);
        sendWmsOnlineDelivery.TP_WORK = useOrder ? "ORDER" : "NON_ORDER";
        sendWmsOnlineDelivery.DT_WORK = mDpDelivery.getDateText();

        // With toWarehouse, the app's own customer code replaces whatever shop the header holds.
        if (toWarehouse) {
            sendWmsOnlineDelivery.CD_SHOP = DefSetting.CD_CUSTOMER;
        }
        sendWmsOnlineDelivery.INFO = new UsList<>();

        if (confirmed) {
            sendWmsOnlineDelivery.YN_CONFIRM = "Y";
        }

        // One single-entry map is sent per stored code. An RFID serial maps to 1, and a non-RFID
        // code maps to the product's whole qty. For example, a barcode product with qty 4 and one
        // barcode sends one map with that barcode and 4. A product with no codes sends nothing.
        for (Product<Info_ListQty> product : mProductList) {
            for (String code : product.getCodes()) {
                Map<String, Integer> map = new Hashtable<>();
                if (product.INFO.YN_RFID) {
                    map.put(code, 1);
                } else {
                    map.put(code, product.qty);
                }
                sendWmsOnlineDelivery.INFO.add(map);
            }
        }

        mRxDataManager
                .wms_onlineDelivery_postTrans(sendWmsOnlineDelivery)
                .subscribe(new NetworkObserver<Info_Apply<WmsOnlineDelivery<Object>>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<WmsOnlineDelivery<Object>> applyResult) {
                        // A failed apply plays the fail sound and a successful one the barcode
                        // beep, before any message is shown.
                        ScannerHelper.playSound(!applyResult.YN_APPLY ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                        if (!applyResult.YN_APPLY) {

                            // The server can refuse but allow forcing by returning INFO.YN_CONFIRM
                            // "Y". Accepting repeats trans with confirmed set, and declining shows
                            // the server message.
                            if (StringUtils.equals(applyResult.INFO.YN_CONFIRM, "Y")) {
                                //강제확정 팝업.
                                toastOrDlgShowWithSound(true, true, "강제확정으로 전송 하시겠습니까?", () -> {
                                    trans(true);
                                }, () -> {
                                    toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");

                                    UsDlgListView
                                            .build(root, (dlgListView, listView) -> {
                                                listView.setAdapter(adapter -> {
                                                    adapter
                                                            .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550));
                                                });

                                                // The message goes into a single 550-wide row. The
                                                // preceding toast tells the user to scroll right to
                                                // read it.
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.DS_REMARK).setText(applyResult.DS_MSG);
                                                row.setErrorBackgroundColor();
                                                listView.notifyDataSetChanged();
                                            })
                                            .setTitle(R.string.dlg_title_trans_result)
                                            .removeNegativeButton()
                                            .show();
                                });

                            } else {
                                toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");

                                UsDlgListView
                                        .build(root, (dlgListView, listView) -> {
                                            listView.setAdapter(adapter -> {
                                                adapter
                                                        .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550));
                                            });

                                            Row row = listView.newRow();
                                            row.cell(DefHeader.DS_REMARK).setText(applyResult.DS_MSG);
                                            row.setErrorBackgroundColor();
                                            listView.notifyDataSetChanged();
                                        })
                                        .setTitle(R.string.dlg_title_trans_result)
                                        .removeNegativeButton()
                                        .show();
                            }
                        } else {
                            //전송완료 후 초기화
                            if (StringUtils.isEmpty(mTfBill.getText())) {
                                //전표번호, 박스번호 포함
                                toastOrDlgShowWithSound(false, true, applyResult.DS_MSG + "\n전표번호: " + applyResult.INFO.CD_GATEBILL + "\n박스번호: " + applyResult.INFO.DS_BOXSEQ);
                            } else {
                                // With a waybill entered, only the server message is shown.
                                // Without one, the message also lists the gate bill and box
                                // sequence numbers the server returned.
                                toastOrDlgShowWithSound(false, false, applyResult.DS_MSG);
                            }
                            // After a successful transfer the screen resets for the next box and
                            // the scanner goes back to barcode mode.
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    /**
     * The order of checks matters: an empty list, a missing header and an unsent shipment each
     * stop with their own message. Only a sent shipment reaches delete.
     */
    protected void validateDelete() {
        String errorMsg = null;

        if (mProductList.size() == 0) {
            errorMsg = "검수내역이 없습니다.";
        } else if (mWmsOnlineDelivery == null) {
            errorMsg = "출고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (!mWmsOnlineDelivery.YN_EXIST) {
            errorMsg = "작업 되지 않은 출고 자료는 삭제할 수 없습니다.";
        }

        if (!StringUtils.isBlank(errorMsg)) {
            toastOrDlgShowWithSound(true, true, errorMsg);
            return;
        }
        delete();
    }

    /**
     * Sends the current header for deletion. On success the screen resets, and on a refusal the
     * current work stays loaded.
     */
    protected void delete() {

        mRxDataManager
                .wms_onlineDelivery_delete(mWmsOnlineDelivery)
                .subscribe(new NetworkObserver<Info_Apply<Object>>(root) {
                    @Override
                    protected void onHandleSuccess(Info_Apply<Object> result) {
                        ScannerHelper.playSound(!result.YN_APPLY ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                        // The server message is shown when there is one, otherwise the stock
                        // deleted text. A refusal also gets the error treatment.
                        toastOrDlgShowWithSound(false, !result.YN_APPLY, StringUtils.isEmpty(result.DS_MSG) ? getString(R.string.msg_deleted) : result.DS_MSG);

                        if (result.YN_APPLY) {
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    protected void setCountView() {
        // Sums expected and inspected quantities over all listed products. For example, two lines
        // with targets 3 and 2 and counts 3 and 1 give 5 and 4.
        mCountTextView.setText(convertSummaryFormat(useOrder, mProductList.sum(product -> product.INFO.QT_TARGET), mProductList.sum(product -> product.qty)));
    }

    /**
     * With useOrder the text has two lines, delivered and inspected, for example 5 and 4. Without
     * it only the inspected total is shown, because there are no targets.
     */
    private String convertSummaryFormat(boolean useOrder, int qtTarget, int qty) {
        String summaryFormat;
        if (useOrder) {
            summaryFormat = "출고: %s\n검수: %s";
            summaryFormat = String.format(summaryFormat, DefCommon.formatDecimal(qtTarget), DefCommon.formatDecimal(qty));
        } else {
            summaryFormat = "검수: %s";
            summaryFormat = String.format(summaryFormat, DefCommon.formatDecimal(qty));
        }
        return summaryFormat;
    }

    @Override
    public Collection getCollection() {
        // Returns the live product list, not a copy.
        return mProductList;
    }

    @Override
    public void onCustomerDepartChanged() {
        ScannerHelper.Clear();
        mWmsOnlineDelivery = null;
        mDpDelivery.setToday();
        mTfBill.setText("");
        mTfShop.setText("");
        mCountTextView.clear();
        mCountTextView.setBtn2Enable(true);
        mListView.clear();
        mProductList.clear();
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mRgView.setEnabled(true);
        mTfBill.setEditEnable(true);
        mTfShop.setEditEnable(true);
        // The shop picker is offered only without useOrder. With useOrder the shop comes from the
        // loaded shipment.
        changeShopButtonEnable(!useOrder);

        setCountView();

        // Barcode mode is restored so the next scan is read as a waybill or a product barcode.
        // searchBox switches to RFID mode again after a load.
        if (ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // A true contract collapses the condition panel, and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        // Continuous reading keeps tags coming in without repeated triggers. Duplicates are
        // absorbed by the per-product serial check in onPassScannerRfidCode.
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // With useOrder a waybill and a loaded shipment are required. In either mode a shipment
        // already sent blocks scanning.
        String errorMsg = null;
        if (useOrder && StringUtils.isBlank(mTfBill.getText())) {
            errorMsg = "운송장을 스캔해주세요.";
        } else if (useOrder && mWmsOnlineDelivery == null) {
            errorMsg = "출고정보가 없습니다.\n운송장을 다시 스캔해주세요.";
        } else if (mWmsOnlineDelivery != null && mWmsOnlineDelivery.YN_EXIST) {
            errorMsg = "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.";
        }

        try {
            // A code that fails to convert is dropped silently, before any pending error message
            // is shown, so unreadable tags never stop the scanner.
            if (Product.convert(Product.Type.RFID, rfidCodeScanned) == null) {
                return false;
            }
        } catch (ProductConvertException e) {
            //RFID를 변환하지 못했습니다.
            return false;
        }

        if (!StringUtils.isBlank(errorMsg)) {
            // A real error stops the scanner so that continuous reading does not repeat the same
            // message for every tag.
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true, true, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // The tag is matched to a line by style, color and size. An unknown item gets a new RFID
        // line with no target, which useOrder later colors red as not expected.
        Product<Info_ListQty> mappedProduct = mProductList.find(p -> StringUtils.equals(p.style, rfidProduct.style) && StringUtils.equals(p.color, rfidProduct.color) && StringUtils.equals(p.size, rfidProduct.size));

        if (mappedProduct == null) {
            mappedProduct = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            mappedProduct.INFO = new Info_ListQty();
            mappedProduct.INFO.YN_RFID = true;
            mProductList.add(mappedProduct);
        }

        // A serial already held is ignored with no sound, so repeated reads of one tag count only
        // once.
        if (mappedProduct.containsCode(rfidCodeScanned)) {
            //같은 RFID가 검수 되었습니다.
            return;
        } else if (mappedProduct.INFO.YN_RFID == false) {
            toastOrDlgShowWithSound(true, true, R.string.msg_non_RFID_product);
            return;
        }

        // A header is created so transfer is possible for scan-only work that was never loaded by
        // searchBox.
        if (mWmsOnlineDelivery == null) {
            mWmsOnlineDelivery = new WmsOnlineDelivery<>();
        }

        if (!mBtnTrans.isEnabled()) {
            mBtnTrans.setEnabled(true);
        }

        mappedProduct.addCode(rfidCodeScanned);
        // Both INFO.QTY and qty go up by one for each new serial.
        mappedProduct.INFO.QTY++;
        mappedProduct.qty++;
        mListView.displayObject(mappedProduct);
        setCountView();

        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

    @Override
    public void onScannerBarcode(String barcode) {
        String errorMsg = null;
        // Empty input stops at once. Otherwise the branches decide whether the scan is a waybill
        // to load or a product barcode.
        if (StringUtils.isEmpty(barcode)) {
            toastOrDlgShowWithSound(true, false, "스캔된 바코드가 없습니다.");
            return;
        } else if (useOrder && StringUtils.isEmpty(mTfBill.getText())) {
            //박스번호 바코드를 스캔 후 진행해주세요
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple
                        .build(root, () -> {
                            searchBox(barcode);
                        })
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
                return;
            } else {
                searchBox(barcode);
                return;
            }
        } else if ((!useOrder && mTfBill.isFocused()) || StringUtils.isBlank(mTfBill.getText())) {
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple
                        .build(root, () -> {
                            searchBox(barcode);
                        })
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
                return;
            } else {
                searchBox(barcode);
                return;
            }
        } else if (mWmsOnlineDelivery != null && mWmsOnlineDelivery.YN_EXIST) {
            errorMsg = "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.";
        }

        if (!StringUtils.isBlank(errorMsg)) {
            toastOrDlgShowWithSound(true, false, errorMsg);
            return;
        }

        // Conversion runs inside fromCallable. On failure onErrorReturn shows the message, plays
        // the fail sound and passes on an empty Product, which the observer ignores because its
        // style is empty.
        Observable
                .fromCallable(() -> {
                    return Product.convert(Product.Type.BARCODE, barcode);
                })
                .compose(RxUtil.applyScheduler())
                .onErrorReturn(throwable -> {
                    UsToast.show(root, throwable.getMessage());
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                    return new Product<>(null, null, null);
                })
                .subscribe(new LocalDbObserver<Product<?>>(root) {

                    @Override
                    protected void onHandleSuccess(Product<?> product) {
                        if (StringUtils.isEmpty(product.style)) {
                            return;
                        }

                        // A barcode joins the line with the same style, color and size. A new line
                        // is created as non-RFID and keeps this barcode as its code.
                        Product<Info_ListQty> mappedProduct = mProductList.find(p -> StringUtils.equals(p.style, product.style) && StringUtils.equals(p.color, product.color) && StringUtils.equals(p.size, product.size));

                        if (mappedProduct == null) {
                            mappedProduct = new Product<>(product.style, product.color, product.size);
                            mappedProduct.INFO = new Info_ListQty();
                            mappedProduct.INFO.YN_RFID = false;
                            mappedProduct.addCode(barcode);
                            mProductList.add(mappedProduct);
                        } else if (mappedProduct.INFO.YN_RFID) {
                            toastOrDlgShowWithSound(true, false, "RFID상품은 바코드 스캔으로 작업할 수 없습니다.");
                            return;
                        } else {
                            // An existing non-RFID line keeps only its first barcode. One loaded
                            // from the server with no codes takes this scan's barcode, so trans
                            // has a code to send its qty under.
                            if (mappedProduct.getCodes().size() == 0) {
                                mappedProduct.addCode(barcode);
                            }
                        }

                        // Each barcode scan adds one. For example, three scans of the same item
                        // give qty 3 sent under one barcode.
                        mappedProduct.INFO.QTY++;
                        mappedProduct.qty++;
                        if (!mBtnTrans.isEnabled()) {
                            mBtnTrans.setEnabled(true);
                        }

                        // A header is created here for the same reason as for RFID scans: so
                        // scan-only work can be transferred.
                        if (mWmsOnlineDelivery == null) {
                            mWmsOnlineDelivery = new WmsOnlineDelivery<>();
                        }
                        mListView.displayObject(mappedProduct);
                        setCountView();

                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    }
                });
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        // Returning false turns off the base class's RFID code table check for this screen.
        return false;
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Touches that arrive before the views are bound return early. Otherwise the keyboard is
        // hidden for whichever text field has focus.
        if (mDpDelivery == null) return;
        if (mTfBill.isFocused()) {
            mTfBill.hideSoftInputAndClearFocus();
        }

        if (mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Nothing is restored from savedState.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Nothing is written to outState, and false is returned.
        return false;
    }
}
