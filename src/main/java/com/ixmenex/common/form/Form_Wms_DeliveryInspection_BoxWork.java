/*
 * Runs box-by-box delivery inspection. A waybill or box number is looked up through searchBox,
 * which loads the expected style/colour/size lines into mProductList and switches the scanner from
 * barcode to RFID mode. Barcode scans (onScannerBarcode) and RFID reads (onBeforeRfidCodeValidate,
 * then onPassScannerRfidCode) add codes and raise counts on those shared lines. Two list adapters
 * draw the lines either per product or per RFID serial. validateTrans checks the counts against
 * targets and menu options before trans posts them, and validateDelete/delete remove a record that
 * was already sent. onCustomerDepartChanged resets mWmsDelivery, the list, the buttons and the
 * scanner mode after each completed action.
 */
package com.ixmenex.common.form;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.CustomerType;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_DsStyleQty;
import com.ixmenex.common.model.Info_ListQty;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.Wms.WmsDelivery;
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

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_deliveryinspection)
public class Form_Wms_DeliveryInspection_BoxWork extends AbstAnnotationSubMenuFragment {

    /**
     * Panel that onExpandInquiryCondition collapses or expands with an animation.
     */
    @ViewById(R.id.inquiryCondition) protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.tfBill) protected UsTextField mTfBill;
    @ViewById(R.id.dpDelivery) protected UsDatePicker mDpDelivery;
    @ViewById(R.id.tfShop) protected UsTextField mTfShop;
    /**
     * The checked radio id chooses which adapter mListView shows: rbTpStyle gives one row per
     * product and rbTpRfid gives one row per RFID code.
     */
    @ViewById(R.id.rgTpView) protected UsRadioGroup mRgView;
    @ViewById(R.id.listView) protected UsListView mListView;
    @ViewById(R.id.countTextView) protected UsCountTextView mCountTextView;

    /**
     * Made visible only for one company code outside manual registration. Its icon opens a search
     * over other-shipment waybills.
     */
    @ViewById(R.id.tfOtherBill) protected UsTextField mTfOtherBill;

    /**
     * Created in onAfterViews. searchBox disables it for a record that was already sent, and a
     * successful scan enables it again.
     */
    protected Button mBtnTrans;
    protected Button mBtnDelete;

    /**
     * Header of the loaded box, or null until a search succeeds or a shop is picked in manual
     * mode. YN_EXIST marks a record already sent, which blocks scanning and sending but allows
     * deletion.
     */
    protected WmsDelivery mWmsDelivery;

    /**
     * Only read in this class. When true, the target column is hidden, TP_MACHINE "3" is sent, the
     * shop picker is enabled, and a reset empties the whole list.
     */
    protected boolean isManualRegister = false;

    /**
     * One Product per style/color/size. qty is the inspected count, INFO.QT_TARGET the expected
     * count, and the codes hold 32-character RFID tags or a product barcode.
     */
    protected ProductList<Info_ListQty> mProductList = new ProductList<>();

    /**
     * Read only by the reset button: when true, non-RFID lines are reset to their target quantity
     * instead of being left as they are.
     */
    protected boolean nonRFIDSetting;

    @SuppressWarnings("unchecked")
    @Override
    protected void onAfterViews(View v) {
        // Looks up the menu option MOB_W0029. The setting is on only when that option exists and
        // its DS_VALUE1 is "Y".
        AppMenuOptions nonRFIDOption = DefPref.APP_MENU_OPTIONS.get().find(it -> StringUtils.equals(it.CD_OPTION, "MOB_W0029"));
        nonRFIDSetting = nonRFIDOption != null && StringUtils.equals(nonRFIDOption.DS_VALUE1, "Y");

        // The clear button is offered only while at least one line exists.
        setBottomButtonToClear(() -> mProductList.size() > 0);

        mBtnTrans = setBottomButton(R.string.btn_trans, btn -> {
            // A list whose lines exist but all have qty 0 (for example, freshly loaded targets)
            // counts as no work, so no confirmation opens.
            if (mProductList.sum(i -> i.qty) == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                // validateTrans runs only after the user accepts this confirmation.
                UsMaterialDlgSimple.build(root, this::validateTrans)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confirm_trans)
                        .show();
            }
        });

        // Needs inspected quantity just like sending. validateDelete then also requires YN_EXIST.
        mBtnDelete = setBottomButton(R.string.btn_delete, btn -> {
            if (mProductList.sum(i -> i.qty) == 0) {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            } else {
                UsMaterialDlgSimple.build(root, this::validateDelete)
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confim_delete)
                        .show();
            }
        });

        setBottomButtonToClose(mProductList);

        setScannerStatusView(mCountTextView);

        // Switching the radio button swaps adapters on the same list, and both adapters read
        // mProductList.
        mRgView.setOnCheckedChangeListener((RadioGroup buttonView, int checkedId) -> mListView.changeAdapter(checkedId));

        // The Next/Done key on the bill field starts a lookup. Blank input does nothing, and with
        // lines already loaded, reSearchBox asks before the list is replaced.
        mTfBill.setOnEditorNextDoneActionListener(() -> {
            mTfBill.hideSoftInputAndClearFocus();

            if (StringUtils.isEmpty(mTfBill.getText().trim())) {
            } else if (mProductList.size() > 0) {
                reSearchBox(mTfBill.getText());
            } else {
                searchBox(mTfBill.getText());
            }
        });
        // The right icon opens a dialog that lists inspected waybills for a date picked inside the
        // dialog.
        mTfBill.setOnRightIconClickListener(icon -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {

                    UsDatePicker dv;

                    @Override
                    public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                        dv = dlg.addView(UsDatePicker.class);
                        dv.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                        dv.setTitle(R.string.common_inspect_date);
                        dv.setTitleWeight(.2f);
                        dv.useSideButton(true);
                        // The side button of the date picker queries the server for the chosen
                        // date.
                        dv.setOnButtonClickListener(btn -> mRxDataManager
                                .wms_delivery_searchBoxList(dv.getDateText())
                                .subscribe(new NetworkObserver<UsList<WmsDelivery<Info_DsStyleQty>>>(root) {

                                    @Override
                                    protected void onHandleSuccess(UsList<WmsDelivery<Info_DsStyleQty>> response) {
                                        // Cleared before refilling so that repeated searches do
                                        // not stack rows.
                                        listView.clear();
                                        for (WmsDelivery<Info_DsStyleQty> item : response) {
                                            // Normal mode lists records with TP_MACHINE "1", "2"
                                            // or "9", and manual mode lists only "3", the value
                                            // trans stamps on manual sends. For example, a "3"
                                            // record is hidden in normal mode.
                                            if ((!isManualRegister && StringUtils.equalsAny(item.TP_MACHINE, "1", "2", "9")) || (isManualRegister && StringUtils.equals(item.TP_MACHINE, "3"))) {
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.DT_BILL).setText(item.DT_RFID);
                                                row.cell(DefHeader.CD_BILL).setText(item.NO_WAYBILL);
                                                row.cell(DefHeader.CD_CUSTOMER).setText(item.CD_SHOP);
                                                row.cell(DefHeader.DS_CUSTOMER).setText(item.DS_SHOP);
                                                row.cell(DefHeader.QT_TARGET).setIntText(item.INFO.QT_TARGET);
                                                row.cell(DefHeader.QTY).setIntText(item.INFO.QTY);
                                                row.cell(DefHeader.DS_PROD_INFO).setText(item.INFO.DS_STYLE);
                                                // The full record rides on the row as its tag, while
                                                // the waybill cell is what the selection handlers
                                                // read.
                                                row.setTag(item);
                                            }
                                        }
                                        listView.notifyDataSetChanged();
                                    }

                                    @Override
                                    protected void onHandleError(String msg) {
                                        super.onHandleError(msg);
                                    }
                                }));

                        // The delivery-quantity column is hidden in manual mode, as in the main
                        // product adapter.
                        listView.setAdapter(adapter -> adapter
                                .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_inspect_date))
                                .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(145).setGravity(Gravity.CENTER))
                                .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(65))
                                .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name))
                                .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery).setVisible(!isManualRegister))
                                .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.common_insped))
                                .addHeader(DefHeader.DS_PROD_INFO, Properties.build().setWidth(210).setGravity(Gravity.CENTER))
                                .setOnRowLongClickListener(row -> {
                                    // A long press closes the dialog and replays the waybill as a
                                    // barcode scan. onScannerBarcode searches only when the bill
                                    // field is empty; otherwise it parses the waybill as a product
                                    // barcode.
                                    dlg.dismiss();
                                    onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                                    return true;
                                })
                                .isSelectRow(true));
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // The positive button acts on the highlighted row. Without a selection it
                        // only shows a toast.
                        Row row = listView.getSelectedRow();

                        if (row == null) {
                            UsToast.show(root, R.string.msg_no_selected);
                            return;
                        }
                        // The same replace-or-search choice as the bill field's editor action.
                        if (mProductList.size() > 0) {
                            reSearchBox(row.cell(DefHeader.CD_BILL).getText());
                        } else {
                            searchBox(row.cell(DefHeader.CD_BILL).getText());
                        }
                    }
                }).setTitle(R.string.dialog_title_search_insped_items).show());

        if (StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE") && !isManualRegister) {
            mTfOtherBill.setVisibility(View.VISIBLE);
            mTfOtherBill.setOnRightIconClickListener(icon -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                        UsDatePicker dv;

                        @Override
                        public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                            dv = dlg.addView(UsDatePicker.class);
                            dv.setSelectionMode(UsDatePicker.PICKER_MODE_SINGLE);
                            dv.setTitle(R.string.common_delivery_dt);
                            dv.setTitleWeight(.2f);
                            dv.useSideButton(true);
                            // Other-shipment waybills come from a separate query. Rows show DT_PAS
                            // instead of DT_RFID and are not filtered by TP_MACHINE.
                            dv.setOnButtonClickListener(btn -> mRxDataManager
                                    .wms_delivery_searchOtherList(dv.getDateText())
                                    .subscribe(new NetworkObserver<UsList<WmsDelivery<Info_DsStyleQty>>>(root) {

                                        @Override
                                        protected void onHandleSuccess(UsList<WmsDelivery<Info_DsStyleQty>> response) {
                                            listView.clear();
                                            for (WmsDelivery<Info_DsStyleQty> item : response) {
                                                Row row = listView.newRow();
                                                row.cell(DefHeader.DT_BILL).setText(item.DT_PAS);
                                                row.cell(DefHeader.CD_BILL).setText(item.NO_WAYBILL);
                                                row.cell(DefHeader.CD_CUSTOMER).setText(item.CD_SHOP);
                                                row.cell(DefHeader.DS_CUSTOMER).setText(item.DS_SHOP);
                                                row.cell(DefHeader.QT_TARGET).setIntText(item.INFO.QT_TARGET);
                                                row.setTag(item);
                                            }
                                            listView.notifyDataSetChanged();
                                        }

                                        @Override
                                        protected void onHandleError(String msg) {
                                            super.onHandleError(msg);
                                        }
                                    }));

                            listView.setAdapter(adapter -> adapter
                                    .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.common_delivery_dt))
                                    .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_ds_waybill).setWidth(145).setGravity(Gravity.CENTER))
                                    .addHeader(DefHeader.CD_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop).setWidth(65))
                                    .addHeader(DefHeader.DS_CUSTOMER, Properties.build().setTitleRes(R.string.common_shop_name))
                                    .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery))
                                    .setOnRowLongClickListener(row -> {
                                        dlg.dismiss();
                                        // A long press behaves like the inspected-waybill dialog:
                                        // the dialog closes and the waybill goes through
                                        // onScannerBarcode.
                                        onScannerBarcode(row.cell(DefHeader.CD_BILL).getText());
                                        return true;
                                    })
                                    .isSelectRow(true));
                        }

                        @Override
                        public void onPositiveBtnClick(UsListView listView) {
                            // OK with no selected row shows a toast and leaves the current list
                            // untouched.
                            Row row = listView.getSelectedRow();

                            if (row == null) {
                                UsToast.show(root, R.string.msg_no_selected);
                                return;
                            }
                            if (mProductList.size() > 0) {
                                reSearchBox(row.cell(DefHeader.CD_BILL).getText());
                            } else {
                                searchBox(row.cell(DefHeader.CD_BILL).getText());
                            }
                        }
                    }).setTitle("기타출고 운송장 조회").show());
        }

        // The per-product adapter. Its rows are keyed by the Product object, so displayObject
        // updates a row in place.
        mListView.setAdapter(R.id.rbTpStyle, new UsListView.OnProductAdapterInitialize<Info_ListQty>(mProductList) {

            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter
                        .addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(DefHeader.QT_TARGET, Properties.build().setTitleRes(R.string.common_delivery).setWidth(45).setVisible(!isManualRegister))
                        .addHeader(DefHeader.QTY, Properties.build().setTitleRes(R.string.header_qt_insp).setWidth(45))
                        .setOnRowLongClickListener(row -> {
                            // The pressed row is selected first so it stays highlighted while the
                            // popup is open.
                            adapter.setSelectedRow(row);

                            Product<Info_ListQty> item = (Product<Info_ListQty>) row.getTag();

                            // The quantity popup passes back the new quantity and a param object
                            // that carries a DS_BARCODE.
                            UsCommon.showProductModifyPopup(root, item, item.qty, (newQty, param) -> {
                                item.qty = newQty;

                                // The popup's barcode is stored if the line lacks it. trans sends
                                // one entry per code, so a line without any code contributes
                                // nothing.
                                if (item.getCodes().size() == 0 || !item.containsCode(DefRest.getString(param, "DS_BARCODE"))) {
                                    item.addCode(DefRest.getString(param, "DS_BARCODE"));
                                }
                                // A line is dropped only when it has neither a count nor a target.
                                // An expected line edited to 0 stays and shows as short.
                                if (item.qty == 0 && item.INFO.QT_TARGET == 0) {
                                    mProductList.remove(item);
                                    mListView.reDraw();
                                } else {
                                    mListView.displayObject(item);
                                }
                                setCountView();

                            }, () -> UsMaterialDlgSimple.build(root, () -> {
                                // In normal mode an expected line is zeroed rather than removed,
                                // so the shortage stays visible. Its RFID codes are cleared too,
                                // so the serial tab empties for it.
                                if (!isManualRegister && item.INFO.QT_TARGET > 0) {
                                    item.qty = 0;

                                    if (item.INFO.YN_RFID) {
                                        item.getCodes().clear();
                                    }
                                } else {
                                    mProductList.remove(item);
                                }
                                adapter.notifyDataSetChanged();
                                mListView.reDraw();
                                setCountView();
                            }).setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show());

                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty> product) {
                // Reuses the existing row for this product. A new row gets its product label only
                // once, when it is created.
                Row row = adapter.row(product);

                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(product.style + "-" + product.color + "-" + product.size);
                    row.setTag(product);
                }
                // A line without INFO or without a target shows 0, which marks scanned items that
                // were not on the delivery.
                if (product.INFO == null || product.INFO.QT_TARGET == 0) {
                    row.cell(DefHeader.QT_TARGET).setIntText(0);
                } else {
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.QT_TARGET);
                }
                row.cell(DefHeader.QTY).setIntText(product.qty);

                // Colouring in normal mode: target 5 with qty 3 is an error, target 5 with qty 5
                // is a success, and target 0 (an extra item) is an error whatever the qty.
                if (!isManualRegister) {
                    if (row.cell(DefHeader.QT_TARGET).getAsInt() == 0) {
                        row.setErrorBackgroundColor();
                    } else if (row.cell(DefHeader.QT_TARGET).getAsInt() != row.cell(DefHeader.QTY).getAsInt()) {
                        row.setErrorBackgroundColor();
                    } else {
                        row.setSuccessBackgroundColor();
                    }
                } else {
                    row.setNormalBackgroundColor();
                }
            }
        });

        // The per-serial adapter. It draws one row per stored code and tags each row with that
        // code.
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
                                // The owning line is found by searching every product's code list
                                // for this row's code.
                                String code = row.getTag().toString();
                                Product<Info_ListQty> item = mProductList.find(it -> it.getCodes().contains(code));

                                if (item != null) {
                                    item.getCodes().remove(code);
                                    // Removing one tag takes one unit off the count.
                                    item.qty--;

                                    // The line is dropped once its codes or count run out, but
                                    // only in manual mode or for an unexpected line. For example,
                                    // a target-3 line whose last tag is removed stays with qty 0.
                                    if ((item.getCodes().size() == 0 || item.qty == 0) && (isManualRegister || item.INFO.QT_TARGET == 0)) {
                                        mProductList.remove(item);
                                    }
                                    mListView.reDraw();
                                    setCountView();
                                }
                            })  .setMsg(R.string.msg_confirm_delete_selected_line)
                                    .setPositiveButtonListener(R.string.common_delete)
                                    .setNegativeButton()
                                    .show();
                            return true;
                        });
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_ListQty> product) {
                for (String code : product.getCodes()) {
                    // The loop ends at the first code shorter than 32 characters. 32-character
                    // codes are treated as RFID tags, the same length test validateTrans uses.
                    if (code.length() < 32) {
                        break;
                    }

                    // Rows are looked up by code, so redrawing a product does not duplicate
                    // serials that are already shown.
                    Row row = adapter.row(code);

                    if (row == null) {
                        row = adapter.newRow();
                        // Both the product label and the serial text come from the project's
                        // scanner settings rather than from the raw code.
                        row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                        row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, code));
                        row.setTag(code);
                    }
                }
            }
        });

        // Button 1 is hidden, and button 2 resets the current inspection.
        mCountTextView.useBtn1(false);
        mCountTextView.setBtn2Text("검수 초기화");
        mCountTextView.setOnBtn2ClickListener((view) -> {
            // A reset is offered only when lines exist, and it runs after a confirmation.
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    // Manual mode drops everything. Otherwise each line is handled by its kind.
                    if (isManualRegister) {
                        mProductList.clear();
                    } else {
                        mProductList.forEachIterator((it, i) -> {
                            // Unexpected lines are removed, RFID lines lose their tags and count,
                            // and non-RFID lines jump to their target when nonRFIDSetting is on.
                            // For example, target 4 with qty 2 becomes 4.
                            if (i.INFO == null || i.INFO.QT_TARGET <= 0) {
                                it.remove();
                            } else if (i.INFO.YN_RFID) {
                                i.getCodes().clear();
                                i.qty = 0;
                            } else {
                                if (nonRFIDSetting) {
                                    i.qty = i.INFO.QT_TARGET;
                                }
                            }
                        });
                    }
                    mListView.reDraw();
                    setCountView();
                }).setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                        .show();
            }
        });
        mTfShop.setEndIconVisible(false);

        // Runs after the buttons exist because the reset enables mBtnTrans and mBtnDelete. It also
        // starts the screen in barcode mode with an empty list.
        onCustomerDepartChanged();
    }

    // Feeds sample RFID codes for the entered test waybill.
    private void simulateRfidScan(View v) {
        String bill = mTfBill.getText();

        // Each known bill string selects its own fixed batch of tag codes, and any other bill gets
        // the final batch. Every code goes through onScannerRfidcode exactly like a real read.
        if (StringUtils.equals(bill, "TEST23031300001")) {
            onScannerRfidcode("4A414B375757503131424B303238004F");
            onScannerRfidcode("4A414B375757503131424B30333000CA");
            onScannerRfidcode("4A414B375757503131424B30333000CB");
        } else if (StringUtils.equals(bill, "TEST23031300002")) {
            onScannerRfidcode("4A414B375757503131424B3032380050");
            onScannerRfidcode("4A414B375757503131424B30333000CC");
        } else if (StringUtils.equals(bill, "TEST23031300003")) {
            onScannerRfidcode("4A414B375757503131424B3032380051");
            onScannerRfidcode("4A414B375757503131424B3033320005");
            onScannerRfidcode("4A414B375757503131424B30333000CE");
            onScannerRfidcode("4A414B375757503131424B30333000CF");
        } else if (StringUtils.equals(bill, "TEST23031300004")) {
            onScannerRfidcode("4A414B375757503131424B3032380053");
        } else {
            onScannerRfidcode("114A414D335754536534F57090000046");
            onScannerRfidcode("114A414D335754536534F57090000047");
            onScannerRfidcode("114A414D335754536534F5709000004A");
            onScannerRfidcode("114A414D335754536534F5709000004B");
            onScannerRfidcode("114A414D335754536534F5709000004C");
            onScannerRfidcode("114A414D335754536534F5709000004D");
            onScannerRfidcode("114A414D335754536534F5709000004E");
            onScannerRfidcode("114A414D335754536534F5709000004F");
            onScannerRfidcode("114A414D335754536534F57090000050");
            onScannerRfidcode("114A414D335754536534F57090000051");
        }
    }

    protected void reSearchBox(String bill) {
        // The user must confirm discarding the current work before searchBox replaces it.
        toastOrDlgShowWithSound(false, true, getString(R.string.msg_working_data_exist_confirm_search, bill), () -> searchBox(bill));
    }

    protected void searchBox(String bill) {
        // Resets first, so the loaded box replaces everything. The reset also empties the bill
        // field until the response fills it again.
        onCustomerDepartChanged();

        // retry(3) resubscribes up to three more times on error before the observer reports a
        // failure.
        mRxDataManager.wms_delivery_searchBox(bill)
                .retry(3)
                .subscribe(new NetworkObserver<WmsDelivery<UsList<Scs<Info_ListQty>>>>(root) {

                    @Override
                    protected void onHandleSuccess(WmsDelivery<UsList<Scs<Info_ListQty>>> response) {
                        mWmsDelivery = response;
                        for (Scs<Info_ListQty> scs : response.INFO) {
                            // Each server line becomes a Product whose codes and qty come from the
                            // saved LIST and QTY, so work that was already recorded shows up
                            // again.
                            Product<Info_ListQty> item = new Product<>(scs);
                            item.INFO = new Info_ListQty<>();
                            item.INFO.YN_RFID = scs.INFO.YN_RFID;
                            item.INFO.QT_TARGET = scs.INFO.QT_TARGET;
                            item.INFO.QTY = scs.INFO.QTY;
                            item.getCodes().addAll(scs.INFO.LIST);
                            item.qty = scs.INFO.QTY;
                            mProductList.add(item);
                        }

                        // For a sent record, the bill is locked, sending is disabled and deletion
                        // is enabled. Otherwise it is the reverse.
                        mTfBill.setEditEnable(!mWmsDelivery.YN_EXIST);
                        mBtnTrans.setEnabled(!mWmsDelivery.YN_EXIST);
                        mBtnDelete.setEnabled(mWmsDelivery.YN_EXIST);

                        // 기출고 정보에 대해서는 입력 불가 처리
                        if (mWmsDelivery.YN_EXIST) {
                            // A record that was already sent shows its saved inspection date, and
                            // its reset button is disabled.
                            mDpDelivery.setDate(mWmsDelivery.DT_RFID);
                            mCountTextView.setBtn2Enable(false);
                        }
                        // The bill field now holds the server's waybill. From here on,
                        // onScannerBarcode parses scans as products instead of searching.
                        mTfBill.setText(mWmsDelivery.NO_WAYBILL);
                        mTfShop.setText(mWmsDelivery.CD_SHOP + " : " + mWmsDelivery.DS_SHOP);

                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

                        // After a box loads, the scanner switches to RFID reading. It is stopped
                        // before the mode change.
                        if (ScannerHelper.getMode() != MODE.RFID) {
                            ScannerHelper.Stop();
                            ScannerHelper.SetMode(MODE.RFID);
                        }
                        mListView.reDraw();
                        setCountView();
                    }
                });
    }

    protected void validateTrans() {
        // Collects every MOB_W option plus OPT_W0006 and OPT_W0030. The blocking rules below read
        // only the last two.
        UsList<AppMenuOptions> mobileOption = DefPref.APP_MENU_OPTIONS.get().findAll(it -> StringUtils.startsWith(it.CD_OPTION, "MOB_W") || StringUtils.equalsAny(it.CD_OPTION, "OPT_W0006", "OPT_W0030"));

        if (mobileOption == null) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();
            return;
        }
        AppMenuOptions inspOption = mobileOption.find(it -> StringUtils.equals(it.CD_OPTION, "OPT_W0030"));
        AppMenuOptions advcTpOption = mobileOption.find(it -> StringUtils.equals(it.CD_OPTION, "OPT_W0006"));

        String msg = null;
        UsList<Scs<String>> list = new UsList<>();

        // Checks run in order: no header, already sent, then no inspected quantity. Only when all
        // three pass does the RFID consistency check run.
        if (mWmsDelivery == null) {
            msg = "출고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (mWmsDelivery.YN_EXIST) {
            msg = "이미 작업된 출고 자료는 전송할 수 없습니다.";
        } else if (mProductList.sum(it -> it.qty) == 0) {
            msg = "검수내역이 없습니다.";
        } else {
            // Keys are style, colour and size joined with no separator, for example "AB12" + "BK"
            // + "95" gives "AB12BK95".
            UsList<String> params = new UsList<>();

            for (Product<Info_ListQty> item : mProductList) {
                params.add(item.style + item.color + item.size);
            }
            // The server returns a YN_RFID flag per product, and each result is matched back to
            // its line by style, colour and size.
            for (JsonElement it : DefStaticQueryService.CMN.checkIsRfidProduct(params).execute()) {
                boolean isRfid = StringUtils.equals(DefRest.getString(it, "YN_RFID"), "Y");
                String style = DefRest.getString(it, "CD_STYLE");
                String color = DefRest.getString(it, "CD_COLOR");
                String size = DefRest.getString(it, "CD_SIZE");
                Product<Info_ListQty> item = mProductList.find(i -> StringUtils.equals(i.style, style) && StringUtils.equals(i.color, color) && StringUtils.equals(i.size, size));

                if (item != null) {
                    for (String code : item.getCodes()) {
                        // Each code of the wrong kind adds one result row: a 32-character tag on a
                        // non-RFID product, or a shorter code on an RFID product.
                        if (!isRfid && StringUtils.length(code) == 32) {
                            list.add(new Scs<>(style, color, size, getString(R.string.msg_non_RFID_product)));
                        } else if (isRfid && StringUtils.length(code) != 32) {
                            list.add(new Scs<>(style, color, size, getString(R.string.msg_RFID_product)));
                        }
                    }
                }
            }
            // Any mismatch shows the result list and stops the send, with no option to force it.
            if (list.size() > 0) {
                UsDlgListView.build(root, (dlg, listView) -> {
                    listView
                            .setAdapter(adapter -> adapter
                                    .addHeader(DefHeader.CD_PROD)
                                    .addHeader(DefHeader.DS_REMARK));

                    for (Scs<String> scs : list) {
                        Row row = listView.newRow();
                        row.cell(DefHeader.CD_PROD).setText(scs.CD_STYLE + "-" + scs.CD_COLOR + "-" + scs.CD_SIZE);
                        row.cell(DefHeader.DS_REMARK).setText(scs.INFO);
                        row.setErrorBackgroundColor();

                        listView.notifyDataSetChanged();
                    }
                }).removeNegativeButton()
                        .setTitle("상품체크 결과")
                        .show();

                return;
            }
        }
        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
            return;
        }
        // isConfirm tells whether a warning may be overridden with a forced confirmation.
        boolean isConfirm = true;

        // For TP_ASSORT "S", each OPT_W0030 value set to "N" blocks one kind of mismatch.
        // DS_VALUE1 covers extra items (target 0, qty above 0), DS_VALUE2 shortages and DS_VALUE3
        // surpluses. Any other value skips that check.
        if (StringUtils.equals(mWmsDelivery.TP_ASSORT, "S")) {
            if (inspOption != null && StringUtils.equals(inspOption.DS_VALUE1, "N") && mProductList.find(it -> it.INFO.QT_TARGET == 0 && it.qty > 0) != null) {
                msg = "혼입된 상품이 존재합니다.";
                isConfirm = false;
            } else if (inspOption != null && StringUtils.equals(inspOption.DS_VALUE2, "N") && mProductList.find(it -> it.INFO.QT_TARGET != 0 && it.INFO.QT_TARGET > it.qty) != null) {
                msg = "미입된 상품이 존재합니다.";
                isConfirm = false;
            } else if (inspOption != null && StringUtils.equals(inspOption.DS_VALUE3, "N") && mProductList.find(it -> it.INFO.QT_TARGET != 0 && it.INFO.QT_TARGET < it.qty) != null) {
                msg = "과입된 상품이 존재합니다.";
                isConfirm = false;
            }
        } else {
            // Other assortment types need each line's code count to equal its target. For example,
            // target 4 with 3 stored codes blocks the send and cannot be forced.
            if (mProductList.find(it ->
                            it.getCodes().size() == 0 ||
                                    it.getCodes().size() != (it.INFO == null ? 0 : it.INFO.QT_TARGET))
                    != null) {
                msg = "출고 대비 검수 수량이 상이한 상품이 존재합니다.\n아소트팩이 포함된 박스는 강제확정이 불가능합니다.";
                isConfirm = false;
            }
        }

        // When OPT_W0006 has DS_VALUE1 "N", no warning can be forced.
        if (advcTpOption != null && StringUtils.equals(advcTpOption.DS_VALUE1, "N")) {
            isConfirm = false;
        }

        // No warning sends at once. A forcible warning asks first and sends with YN_CONFIRM set,
        // and a blocking warning is only shown.
        if (!StringUtils.isBlank(msg)) {
            if (isConfirm) {
                toastOrDlgShowWithSound(true, true, true, String.format("%s\n%s", msg, "강제확정 하시겠습니까?"), () -> trans(true));
            } else {
                toastOrDlgShowWithSound(true, true, true, msg);
            }
        } else {
            trans(false);
        }
    }

    protected void trans(boolean isConfirmed) {
        // The payload is a copy of the loaded header, with the inspection date taken from the
        // picker rather than from the server.
        WmsDelivery<Object> params = new WmsDelivery<>();
        params.clone(mWmsDelivery);
        params.DT_RFID = mDpDelivery.getDateText();

        if (isManualRegister) {
            // Manual sends are stamped "3", the value the inspected-waybill dialog filters on in
            // manual mode.
            params.TP_MACHINE = "3";
        }
        params.INFO = new UsList<>();

        if (isConfirmed) {
            // YN_CONFIRM is set only on a forced send, and is otherwise left as copied from the
            // header.
            params.YN_CONFIRM = "Y";
        }
        // One map is sent per code. An RFID tag maps to 1 and a barcode maps to the line's whole
        // qty, so a barcode line with qty 7 sends {barcode: 7} and three tags send three {tag: 1}
        // entries.
        for (Product<Info_ListQty> item : mProductList) {
            for (String code : item.getCodes()) {
                Map<String, Integer> info = new Hashtable<>();

                if (item.INFO.YN_RFID) {
                    info.put(code, 1);
                } else {
                    info.put(code, item.qty);
                }
                ((UsList) params.INFO).add(info);
            }
        }
        mRxDataManager.wms_delivery_postTrans((WmsDelivery) params).subscribe(new NetworkObserver<Info_Apply<WmsDelivery<Object>>>(root) {

            @Override
            protected void onHandleSuccess(Info_Apply<WmsDelivery<Object>> response) {
                ScannerHelper.playSound(!response.YN_APPLY ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);

                if (!response.YN_APPLY) {
                    // A rejection whose INFO.YN_CONFIRM is "Y" offers a forced retry through
                    // trans(true). Declining shows the server's message in a wide list.
                    if (StringUtils.equals(response.INFO.YN_CONFIRM, "Y")) {
                        toastOrDlgShowWithSound(true, true, "강제확정으로 전송 하시겠습니까?", () -> trans(true), () -> {
                            toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
                            UsDlgListView.build(root, (dlg, listView) -> {
                                listView
                                        .setAdapter(adapter -> adapter
                                                .addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));

                                Row row = listView.newRow();
                                row.cell(DefHeader.DS_REMARK).setText(response.DS_MSG);
                                row.setErrorBackgroundColor();

                                listView.notifyDataSetChanged();
                            }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                        });
                        return;
                    }
                    // Any other rejection only shows DS_MSG. The screen keeps its data so the user
                    // can correct it and resend.
                    toastOrDlgShowWithSound(false, false, "우측으로 스크롤 하세요.");
                    UsDlgListView.build(root, (dlg, listView) -> {
                        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setWidth(550)));

                        Row row = listView.newRow();
                        row.cell(DefHeader.DS_REMARK).setText(response.DS_MSG);
                        row.setErrorBackgroundColor();

                        listView.notifyDataSetChanged();
                    }).setTitle(R.string.dlg_title_trans_result).removeNegativeButton().show();
                    return;
                }

                // After an applied send, the screen is reset for the next box.
                toastOrDlgShowWithSound(false, false, response.DS_MSG);
                onCustomerDepartChanged();
            }
        });
    }

    protected void validateDelete() {
        String msg = null;

        // Checks run in order: no lines, no header, then a record not yet sent. Only a record that
        // was already sent can be deleted.
        if (mProductList.size() == 0) {
            msg = "검수내역이 없습니다.";
        } else if (mWmsDelivery == null) {
            msg = "출고 정보가 없습니다. 박스번호를 재스캔 해주세요.";
        } else if (!mWmsDelivery.YN_EXIST) {
            msg = "작업 되지 않은 출고 자료는 삭제할 수 없습니다.";
        }
        if (!StringUtils.isBlank(msg)) {
            toastOrDlgShowWithSound(true, true, msg);
            return;
        }
        delete();
    }

    protected void delete() {
        // The loaded header is sent as it stands.
        mRxDataManager.wms_delivery_delete(mWmsDelivery).subscribe(new NetworkObserver<Info_Apply<Object>>(root) {

            @Override
            protected void onHandleSuccess(Info_Apply<Object> response) {
                ScannerHelper.playSound(!response.YN_APPLY ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                // An empty server message is replaced by the standard deleted text. The screen
                // resets only when the server applied the deletion.
                toastOrDlgShowWithSound(false, !response.YN_APPLY, StringUtils.isEmpty(response.DS_MSG) ? getString(R.string.msg_deleted) : response.DS_MSG);
                if (response.YN_APPLY) {
                    onCustomerDepartChanged();
                }
            }
        });
    }

    protected void changeShopButtonEnable(boolean enable) {
        // Only manual mode gets the shop picker. A picked shop creates a header if none exists, so
        // trans has a shop to send.
        mTfShop.setRightIconVisible(enable);
        if (enable) {
            mTfShop.setOnRightIconClickListener((v) -> DefStaticDlg.searchCustomer(root, CustomerType.SHOP, false, (item) -> {
                mTfShop.setCDSColon(item);

                if (mWmsDelivery == null) {
                    mWmsDelivery = new WmsDelivery<>();
                }
                mWmsDelivery.CD_SHOP = item.getCode();
                mWmsDelivery.DS_SHOP = item.getDisplay();
            }));
        } else {
            mTfShop.setOnRightIconClickListener(null);
        }
    }

    protected void setCountView() {
        // Totals are the sums of targets and inspected counts over all lines.
        mCountTextView.setText(convertSummaryFormat(isManualRegister,
                mProductList.sum(it -> it.INFO.QT_TARGET),
                mProductList.sum(it -> it.qty)));
    }

    private String convertSummaryFormat(boolean isManualRegister, int qtyArrival, int qty) {
        if (!isManualRegister) {
            // Normal mode shows delivered and inspected totals on two lines, and manual mode shows
            // only the inspected total.
            return String.format("출고: %s\n검수: %s", DefCommon.formatDecimal(qtyArrival), DefCommon.formatDecimal(qty));
        }
        return String.format("검수: %s", DefCommon.formatDecimal(qty));
    }

    @Override
    public void onScannerBarcode(String code) {
        // Branch order: an empty code is rejected; an empty bill field makes the scan a waybill
        // lookup; a sent record refuses scans; anything else is parsed as a product barcode.
        if (StringUtils.isEmpty(code)) {
            toastOrDlgShowWithSound(true, false, "스캔된 바코드가 없습니다.");
        } else if (StringUtils.isEmpty(mTfBill.getText())) {
            // With lines already present, the user must confirm before the lookup replaces them.
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> searchBox(code))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();
            } else {
                searchBox(code);
            }
        } else if (mWmsDelivery != null && mWmsDelivery.YN_EXIST) {
            toastOrDlgShowWithSound(true, false, "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.");
        } else {
            // The barcode is converted off the main thread. A failed conversion shows the error,
            // plays the fail sound and yields an empty Product, which onHandleSuccess ignores
            // because its style is empty.
            Observable.fromCallable(() -> Product.convert(Product.Type.BARCODE, code))
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(exception -> {
                        UsToast.show(root, exception.getMessage());
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        return new Product<>(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<?>>(root) {

                        @Override
                        protected void onHandleSuccess(Product<?> product) {
                            if (StringUtils.isEmpty(product.style)) {
                                return;
                            }
                            Product<Info_ListQty> item = mProductList.find(it -> StringUtils.equals(it.style, product.style) && StringUtils.equals(it.color, product.color) && StringUtils.equals(it.size, product.size));

                            if (item == null) {
                                // An unknown product becomes a new non-RFID line with no target,
                                // holding the scanned barcode.
                                item = new Product<>(product.style, product.color, product.size);
                                item.INFO = new Info_ListQty<>();
                                item.INFO.YN_RFID = false;
                                item.addCode(code);
                                mProductList.add(item);
                            } else if (item.INFO.YN_RFID) {
                                toastOrDlgShowWithSound(true, false, "RFID상품은 바코드 스캔으로 작업할 수 없습니다.");
                                return;

                            } else if (item.getCodes().size() == 0) {
                                item.addCode(code);
                            }

                            item.INFO.QTY++;
                            item.qty++;

                            // A scan re-enables sending in case an earlier load or action left it
                            // disabled.
                            if (!mBtnTrans.isEnabled()) {
                                mBtnTrans.setEnabled(true);
                            }
                            mListView.displayObject(item);

                            setCountView();

                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        }
                    });
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Blocking states are worked out first, but a tag that fails conversion is then dropped
        // silently even if no bill is loaded. The message appears only for readable tags.
        String msg = null;

        if (StringUtils.isBlank(mTfBill.getText())) {
            msg = "운송장을 스캔해주세요.";
        } else if (mWmsDelivery == null) {
            msg = "출고정보가 없습니다.\n운송장을 다시 스캔해주세요.";
        } else if (mWmsDelivery.YN_EXIST) {
            msg = "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.";
        }
        try {
            Product<?> item = Product.convert(Product.Type.RFID, rfidCodeScanned);

            if (item == null) {
                return false;
            }
        } catch (ProductConvertException e) {
            return false;
        }
        if (StringUtils.isBlank(msg)) {
            return true;
        }
        // For a readable tag in a blocking state, continuous reading is stopped before the message
        // shows, so it is not repeated for every tag read.
        ScannerHelper.Stop();
        toastOrDlgShowWithSound(true, true, msg);
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // The tag is matched to a line by style, colour and size. A tag already stored on that
        // line is ignored, so repeated reads of the same tag count once.
        Product<Info_ListQty> product = mProductList.find(it -> StringUtils.equals(it.style, rfidProduct.style) && StringUtils.equals(it.color, rfidProduct.color) && StringUtils.equals(it.size, rfidProduct.size));

        if (product == null) {
            // A tag for a product not on the delivery creates an RFID line with no target, which
            // the style adapter then colours as an error.
            product = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
            product.INFO = new Info_ListQty<>();
            product.INFO.YN_RFID = true;

            mProductList.add(product);

        } else if (product.containsCode(rfidCodeScanned)) {
            return;
        } else if (!product.INFO.YN_RFID) {
            // A barcode-counted line refuses tags, so the two ways of counting never mix on one
            // line.
            toastOrDlgShowWithSound(true, true, R.string.msg_non_RFID_product);
            return;
        }
        if (!mBtnTrans.isEnabled()) {
            mBtnTrans.setEnabled(true);
        }

        product.addCode(rfidCodeScanned);
        product.INFO.QTY++;
        product.qty++;

        mListView.displayObject(product);

        setCountView();

        ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
    }

    @Override
    public void onCustomerDepartChanged() {
        // The scanner buffer is cleared before the state is reset, so reads of the previous box do
        // not carry over.
        ScannerHelper.Clear();

        mWmsDelivery = null;

        mDpDelivery.setToday();

        mTfBill.setText("");
        mTfShop.setText("");

        mCountTextView.clear();
        // Re-enables the reset button that searchBox disables for records that were already sent.
        mCountTextView.setBtn2Enable(true);

        mListView.clear();

        mProductList.clear();

        // Both buttons start enabled, and searchBox later narrows them according to YN_EXIST.
        mBtnTrans.setEnabled(true);
        mBtnDelete.setEnabled(true);

        mRgView.setEnabled(true);
        mTfBill.setEditEnable(true);
        mTfShop.setEditEnable(true);

        changeShopButtonEnable(isManualRegister);

        setCountView();

        // Returns to barcode mode so that the next scan is taken as a waybill number.
        if (ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Returns early if the views are not bound yet.
        if (mDpDelivery == null) {
            return;
        }
        if (mTfBill.isFocused()) {
            mTfBill.hideSoftInputAndClearFocus();
        }
        if (mTfShop.isFocused()) {
            mTfShop.hideSoftInputAndClearFocus();
        }
        if (mTfOtherBill.isFocused()) {
            mTfOtherBill.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);

        // Scanner setup uses the menu's option and the project's default filter, with continuous
        // reading for bulk tag capture.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);

        return true;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

	@Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }
}
