/*
 * Runs the inspection of an incoming shop box against its expected delivery lines, using barcode
 * scans for plain items and RFID tag reads for tagged ones. A box number goes to searchBoxNumber,
 * which loads a master row and then the detail lines from the local database into mProductList.
 * Each Product there holds its expected lines in Info_Products.PRODUCTS, its recorded codes and a
 * counted qty. Barcode scans (onScannerBarcode) and accepted tag reads (onBeforeRfidCodeValidate,
 * then onPassScannerRfidCode) update that list, and two list adapters show it per product or per
 * tag. Saving goes through validateSave and then save; delete removes the stored master;
 * onCustomerDepartChanged resets the list, the flags and the scanner mode.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsFunction;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Camera scan results reach this class through onCameraBarcodeScan, which sends them down the same
 * path as hardware barcode scans.
 */
@LayoutById(R.layout.form_shop_enter_inspection)
public class Form_Shop_Enter_Inspection extends AbstAnnotationSubMenuFragment implements IShopEnterSQLiteHelper, MenuActivity.OnCameraBarcodeScanListener{
    /**
     * Holds the box number of the loaded delivery. Its text is the key for the lookup, for save
     * and for delete. Whether it is blank or focused also decides if a scanned barcode is read as
     * a product or as a box number.
     */
    @ViewById(R.id.tfBill)
    UsTextField mTfBill;
    @ViewById(R.id.inquiryCondition)
    protected ConstraintLayout mConditionInquiry;

    @ViewById(R.id.countTextView)
    private UsCountTextView mCountTextView;
    @ViewById(R.id.listView)
    private UsListView mListView;
    /**
     * The checked id picks which adapter mListView shows; the ids match the keys rb_tp_style and
     * rb_tp_rfid under which the two adapters are registered below.
     */
    @ViewById(R.id.rg_tp_view)
    private UsRadioGroup mRgTpView;
    @ViewById(R.id.tfBarcode)
    private UsTextField mTfBarcode;
    @ViewById(R.id.btn_barcode)
    private UsImageButton mBtnBarcode;

    /**********************************************************************************************
     * 작업 정보 변수
     *********************************************************************************************/
    private ProductList<Info_Products> mProductList = new ProductList<>();

    protected String mWorkTitleText;
    protected Button mBtnSave, mBtnDelete;
    /**
     * YN_TRANS marks a box whose data was already transmitted; it disables saving and blocks
     * scans. YN_SAVE marks a box with an earlier saved inspection; it enables delete and makes the
     * load take stored quantities. nonRFIDSetting presets the counted quantity of untagged lines
     * to their target.
     */
    protected boolean YN_TRANS = false, YN_SAVE = false, nonRFIDSetting;
    @Override
    protected void onAfterViews(View view) {
        {
            // Only option MOB_S0022 with DS_VALUE1 equal to "Y" turns the preset on; a missing
            // option leaves it off.
            AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(findOption -> StringUtils.equals(findOption.CD_OPTION, "MOB_S0022"));
            nonRFIDSetting = options != null
                    && StringUtils.equals(options.DS_VALUE1, "Y"); // RFID 미부착 상품 출고수량 자동셋팅
        }
        setScannerStatusView(mCountTextView);
        // The supplier tells the clear button whether there is any work in the list.
        setBottomButtonToClear(() -> mProductList.size() > 0);
        // Save needs at least one product with a recorded code. Untagged lines loaded from a box
        // always carry one, so a loaded box passes this check even before scanning. Confirming the
        // dialog runs validateSave.
        mBtnSave = setBottomButton(R.string.btn_save, v -> {
            if(mProductList.size() == 0
                    || mProductList.findAll(f -> f.getCodes().size() != 0).size() == 0) {
                toastOrDlgShowWithSound(true, true, "저장 가능한 작업내역이 없습니다.");
                return;
            }

            UsMaterialDlgSimple.build(root, this::validateSave)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confirm_save)
                    .show();

        });
        // Uses the same work check as save; confirming the dialog calls delete, which drops the
        // stored master for this box.
        mBtnDelete = setBottomButton(R.string.btn_delete, v -> {
            if(mProductList.size() == 0
                    || mProductList.findAll(f -> f.getCodes().size() != 0).size() == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
                return;
            }

            UsMaterialDlgSimple.build(root, Form_Shop_Enter_Inspection.this::delete)
                    .setNegativeButton()
                    .setTitle(R.string.common_notify)
                    .setMsg(R.string.msg_confim_delete)
                    .show();
        });
        setBottomButtonToClose(mProductList);

        // With an empty field the product search dialog opens directly. Otherwise the typed text
        // goes to UsFunction.existSearchOrAction with onScannerBarcode as the action; the fallback
        // opens the search dialog and hides the keyboard after a pick.
        mTfBarcode.setOnRightIconClickListener(v -> {
            if(StringUtils.isBlank(mTfBarcode.getText()))
                DefStaticDlg.showSearchProduct(root, this::onScannerBarcode);
            else
                UsFunction.existSearchOrAction(root, mTfBarcode.getText(), this::onScannerBarcode, text -> {
                    DefStaticDlg.showSearchProduct(root, code -> {
                        onScannerBarcode(code);
                        mTfBarcode.hideSoftInputAndClearFocus();
                    });
                });

        });
        // The camera result comes back through onCameraBarcodeScan.
        mBtnBarcode.setOnClickListener(v -> {
            root.requestBarcodeCameraScan();
        });

        // A box picked in the work popup is loaded exactly as if its number had been scanned.
        mTfBill.setOnRightIconClickListener(v -> {
            onOpenWorkPopup(root, this::searchBoxNumber);
        });

        mRgTpView.setOnCheckedChangeListener(
                (group, resid) -> mListView.changeAdapter(resid));

        // Turns off both extra buttons of the counter view, which only shows the summary text from
        // setCountView.
        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);


        // Per-product view: one row per Product with index, product code, target quantity and
        // counted quantity.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.QT_TARGET, R.string.header_qt_delivery, 40)
                        .addHeader(DefHeader.QTY, R.string.header_qt_preent, 40)
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            Product tag = (Product) row.getTag();

                            // True when the row came from expected delivery data; such rows are
                            // only cleared and never removed, and the dialog wording follows this.
                            boolean selectedIsUid = (tag.INFO != null && ((Info_Products) tag.INFO).PRODUCTS.size() > 0);

                            UsCommon.showProductModifyPopup(root, tag, tag.qty
                                    , (qty, json) -> {
                                        tag.qty = qty;

                                        // Adds the DS_BARCODE returned by the editor only when the
                                        // product has no codes or lacks that one, so the same code
                                        // is never recorded twice.
                                        if (tag.getCodes().size() == 0 || !tag.containsCode(DefRest.getString(json, "DS_BARCODE")))
                                            tag.addCode(DefRest.getString(json, "DS_BARCODE"));

                                        // Only a product with no expected lines leaves the list
                                        // when its quantity reaches 0; expected lines stay visible
                                        // with 0.
                                        if (tag.qty == 0 && ((Info_Products) tag.INFO).PRODUCTS.size() == 0) {
                                            mProductList.remove(tag);
                                            mListView.reDraw();
                                        }
                                        else {
                                            mListView.displayObject(tag);
                                        }

                                        setCountView();
                                    }, () -> {
                                        UsMaterialDlgSimple.build(root, () -> {
                                            // An expected line keeps its row with qty 0, and a
                                            // tagged line also loses its read tags. A line that
                                            // was never expected is removed.
                                            if (((Info_Products) tag.INFO).PRODUCTS.size() > 0) {
                                                tag.qty = 0;

                                                if (((Info_Products) tag.INFO).YN_RFID)
                                                    tag.getCodes().clear();
                                            }
                                            else
                                                mProductList.remove(tag);

                                            adapter.notifyDataSetChanged();
                                            mListView.reDraw();
                                            setCountView();
                                        })
                                                .setMsg(selectedIsUid
                                                        ? R.string.msg_confirm_clear_selected_line
                                                        : R.string.msg_confirm_delete_selected_line)
                                                .setPositiveButtonListener(selectedIsUid ? R.string.btn_clear : R.string.common_delete)
                                                .setNegativeButton()
                                                .show();
                                    });
                            return true;
                        })
                        .isSelectRow(true)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> product) {
                // The row is found by the product it is tagged with, so each redraw updates the
                // same row instead of adding one.
                Row row = adapter.row(product);
                if (row == null) {
                    row = adapter.newRow();
                    row.setTag(product);
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(product);
                }

                // For untagged lines the target is the sum of the expected quantities and the
                // count is qty. For tagged lines the target is the number of expected tags and the
                // count is the number of recorded tag codes.
                if (!product.INFO.YN_RFID) {
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.PRODUCTS.sum(f -> f.INFO));
                    row.cell(DefHeader.QTY).setIntText(product.qty);
                }else {
                    row.cell(DefHeader.QT_TARGET).setIntText(product.INFO.PRODUCTS.size());
                    row.cell(DefHeader.QTY).setIntText(product.sizeCodes());

                }

                // Error when an untagged count differs from its target (target 5, counted 4), or
                // when the product has no expected lines at all, that is, it was not part of the
                // delivery.
                if((!product.INFO.YN_RFID && product.INFO.PRODUCTS.sum(f -> f.INFO) != product.qty) // Barcode
                        || product.INFO.PRODUCTS.size() == 0
                ) { // 과입
                    row.setErrorBackgroundColor();
                }
                else if(product.INFO.YN_RFID) {
                    // A tagged line is green only if every read tag is expected and the read count
                    // equals the expected count. Expected A, B, C with A and B read is red because
                    // 3 ≠ 2; A, B, D read is red because D is not expected.
                    UsList<String> qtyCodes = new UsList<>();
                    List<String> codes = product.getCodes();

                    for(Uid uid : product.INFO.PRODUCTS)
                        qtyCodes.add(uid.CD_UID);

                    if(!(qtyCodes.containsAll(codes)
                            && product.INFO.PRODUCTS.sum(f -> f.INFO) == product.getCodes().size()))
                        row.setErrorBackgroundColor();
                    else {
                        row.setSuccessBackgroundColor();
                    }
                }
                else
                    row.setSuccessBackgroundColor();
            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                // Runs displayProduct for every product so all rows get fresh values and colors.
                super.onReDrawAll(adapter);
                for (Product<Info_Products> product : mProductList) {
                    displayProduct(adapter, product);
                }
            }
        });

        // Per-tag view: one row per tag code, tagged with the code itself. Expected tags and read
        // tags share a row when they are equal.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnProductAdapterInitialize<Info_Products>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            return true;
                        })
                ;
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Products> product) {
                // Only codes exactly 32 characters long get a row here. An expected tag is green
                // once it has been read and red while it is still missing.
                for (Uid uid : product.INFO.PRODUCTS) {
                    if (StringUtils.length(uid.CD_UID) == 32) {
                        Row row = adapter.row(uid.CD_UID);
                        if (row == null) {
                            row = adapter.newRow();
                            row.setTag(uid.CD_UID);
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, product));
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, uid.CD_UID));
                        }

                        if (product.getCodes().contains(uid.CD_UID)) {
                            row.setSuccessBackgroundColor();
                        } else
                            row.setErrorBackgroundColor(); // 미입
                    }
                }

                // Adds rows for read tags that were not expected; these rows have no product code
                // cell. Any tag not in the expected list shows red.
                for (String c : product.getCodes()) {
                    if (StringUtils.length(c) == 32) {
                        Row row = adapter.row(c);
                        if (row == null) {
                            row = adapter.newRow();
                            row.setTag(c);
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, c));
                        }

                        if (product.INFO.PRODUCTS.find(f -> StringUtils.equals(f.CD_UID, c)) != null) {
                            row.setSuccessBackgroundColor();
                        } else
                            row.setErrorBackgroundColor();
                    }
                }
            }
        });

        // Starts from the empty state with the scanner in barcode mode, ready for a box number.
        onCustomerDepartChanged();
    }

    private void onTestBillClick(View v) {
        String text = mTfBill.getText();
        if (StringUtils.equals(text, "TEST23031300002")) {
            onScannerRfidcode("4A414B375757503131424B3032380057");
            onScannerRfidcode("4A414B375757503131424B30333000D4");
            onScannerRfidcode("4A414B375757503131424B30333000D3");
            onScannerRfidcode("4A414B375757503131424B3032380050");
            onScannerRfidcode("4A414B375757503131424B30333000CC");
        } else if (StringUtils.equals(text, "TEST23031300003")) {
            onScannerRfidcode("4A414B375757503131424B3032380051");
            onScannerRfidcode("4A414B375757503131424B3032380053");
            onScannerRfidcode("4A414B375757503131424B30333000CE");
        }
    }

    @Override
    public void onCustomerDepartChanged() {
        ScannerHelper.Clear();
        {
            mBtnSave.setEnabled(true);
            mBtnDelete.setEnabled(true);

            mTfBill.setText("");
            mTfBarcode.setText("");

            mListView.clear();
            mCountTextView.clear();
            mProductList.clear();
            mListView.reDraw();
            setCountView();

            YN_TRANS = false;
        }
        // The scanner is stopped before its mode changes, and only when it is not already in
        // barcode mode.
        if(ScannerHelper.getMode() != MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.BARCODE);
        }
    }

    /**
     * Left figure: the sum of all expected quantities, where tagged lines count 1 per tag. Right
     * figure: the sum of qty. Example: an untagged line with target 3 and qty 2 plus a tagged line
     * with two tags, one of them read, gives 5 and 3.
     */
    protected void setCountView() {
        mCountTextView.setText(convertSummaryFormat(mProductList.sum(f -> f.INFO.PRODUCTS.sum(a -> a.INFO)), mProductList.sum(f -> f.qty)));
    }

    private String convertSummaryFormat(int ordered, int delivery) {
        return String.format("출고: %s\n입고: %s"
                , DefCommon.formatDecimal(ordered)
                , DefCommon.formatDecimal(delivery)
        );
    }

    /**
     * Loads a box in two steps. The master row supplies DT_BILL and the flags; only if it exists
     * are the detail lines read and turned into products.
     */
    private void searchBoxNumber(String ds_boxnum) {
        RxLocalDbManager.getInstance(root).getShopEnterTarget(ds_boxnum).compose(bindToLifecycle()).subscribe(new LocalDbObserver<JsonObject>(root) {
            // Set when the master lookup finds nothing; the later steps check it before doing any
            // work.
            Integer errorRes = null;
            String dt_bill;

            @Override
            protected void onHandleSuccess(JsonObject result) {
                // An empty result means the box is unknown. Otherwise the screen is reset first,
                // so a new box never mixes with earlier lines.
                if (result.size() == 0) {
                    errorRes = R.string.msg_not_found_box_number_it;
                } else {
                    onCustomerDepartChanged();
                    dt_bill = DefRest.getString(result, "DT_BILL");
                    YN_SAVE = DefRest.getBool(result, "YN_SAVE");
                    YN_TRANS = DefRest.getBool(result, "YN_TRANS");

                    // A transmitted box cannot be saved again, and delete is offered only when an
                    // inspection was saved before.
                    mBtnSave.setEnabled(!YN_TRANS);
                    mBtnDelete.setEnabled(YN_SAVE);
                }

                if (errorRes == null) {
                    RxLocalDbManager.getInstance(root).getShopEnterTargetDetail(ds_boxnum).compose(bindToLifecycle()).subscribe(new LocalDbObserver<JsonArray>(root) {
                        int qtTotal = 0, qtTarget = 0;

                        @Override
                        protected void onHandleSuccess(JsonArray result) {
                            ScannerHelper.playSound(errorRes != null ? SoundHelper.Type.FAIL : SoundHelper.Type.BEEP_BARCODE);
                            if (errorRes != null) {
                                UsToast.show(root, errorRes, ds_boxnum);
                                return;
                            }

                            // Each detail line becomes an expected entry. Its code is CD_UID, or
                            // style+color+size when CD_UID is empty. Its quantity is 1 for a
                            // tagged line and QT_TARGET otherwise.
                            for (JsonElement line : result) {
                                String cd_uid = DefRest.getString(line, "CD_UID");
                                boolean booRfid = DefRest.getBool(line, "YN_RFID");
                                qtTarget = DefRest.getInt(line, "QT_TARGET");

                                if (StringUtils.isEmpty(cd_uid))
                                    cd_uid = DefRest.getString(line, "CD_STYLE") + DefRest.getString(line, "CD_COLOR") + DefRest.getString(line, "CD_SIZE");

                                Uid<Integer> uid = new Uid<>();
                                uid.CD_UID = cd_uid;
                                uid.INFO = booRfid ? 1 : qtTarget;

                                Product<Info_Products> product = new Product<>(DefRest.getString(line, "CD_STYLE"), DefRest.getString(line, "CD_COLOR"), DefRest.getString(line, "CD_SIZE"));
                                product.seq = ds_boxnum;
                                product.dm_read = 0L;

                                qtTotal += qtTarget;

                                // Lines with the same box-and-product key merge into one Product.
                                // The first line creates Info_Products with DT_BILL, NO_LINE and
                                // YN_RFID; later lines only add entries whose code is not there
                                // yet.
                                Product<Info_Products> findProduct = mProductList.find(Product.Field.SEQ_PRODUCT_CODE, product.get(Product.Field.SEQ_PRODUCT_CODE));
                                if (findProduct == null) {
                                    product.INFO = new Info_Products();
                                    product.INFO.DT_BILL = dt_bill;
                                    product.INFO.NO_LINE = DefRest.getString(line, "NO_LINE");
                                    product.INFO.YN_RFID = booRfid;

                                    // A line with QT_TARGET 0 adds no expected entry, so a product
                                    // built only from such lines counts as unexpected and shows in
                                    // error color.
                                    if (DefRest.getInt(line, "QT_TARGET") != 0)
                                        product.INFO.PRODUCTS.add(uid);

                                    // Sets the starting count of untagged lines only when the
                                    // product is created: the stored QTY after an earlier save,
                                    // otherwise the target if the preset is on, else 0.
                                    if(!booRfid) {
                                        if(YN_SAVE)
                                            product.qty = DefRest.getInt(line, "QTY");
                                        else
                                            product.qty = nonRFIDSetting ? qtTarget : 0;
                                    }

                                    mProductList.add(product);
                                } else {
                                    product = findProduct;
                                    String find_uid = cd_uid;
                                    if (product.INFO.PRODUCTS.find(fv -> StringUtils.equals(fv.CD_UID, find_uid)) == null) {
                                        if (DefRest.getInt(line, "QT_TARGET") != 0)
                                            product.INFO.PRODUCTS.add(uid);
                                    }
                                }

                                // A tagged line with a stored QTY was read in an earlier save, so
                                // the tag is counted and recorded again; continue skips the
                                // untagged step below.
                                if (DefRest.getInt(line, "QTY") != 0 && booRfid) {
                                    product.qty++;
                                    product.addCode(cd_uid);
                                    continue;
                                }

                                // Untagged lines record their own code, which gives save one
                                // detail row for them and makes the product count as work.
                                if(!booRfid)
                                    product.addCode(cd_uid);
                            }

                            // The field is set after loading because the reset at the start of the
                            // load cleared it.
                            mTfBill.setText(ds_boxnum);

                            mListView.reDraw();
                            setCountView();
                            // After a box loads, the scanner switches to RFID mode to read the
                            // box's tags.
                            if (ScannerHelper.getMode() != MODE.RFID) {
                                ScannerHelper.Stop();
                                ScannerHelper.SetMode(MODE.RFID);
                            }
                        }

                        @Override
                        protected void onHandleFinal() {
                            // Still warns after a transmitted box has been shown; scans stay
                            // blocked because YN_TRANS is set.
                            if(YN_TRANS)
                                toastOrDlgShowWithSound(true, true, "이미 전송된 전표입니다.\n재작업을 원하시면 전송취소 후 진행해주세요.");
                        }
                    });
                } else {
                    // Unknown box: the box number appears in the message and the fail sound plays.
                    UsToast.show(root, errorRes, ds_boxnum);
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                }
            }
        });
    }

    /**
     * Checks the work against already-used tags and against the option rules, then saves directly,
     * asks the user, or stops with a message.
     */
    protected void validateSave() {
        // Collects the options this check reads: every MOB_S option plus OPT_S0001 and OPT_S0002.
        UsList<AppMenuOptions> opts
                = DefPref.APP_MENU_OPTIONS.get().findAll(f ->
                StringUtils.startsWith(f.CD_OPTION, "MOB_S")
                        || StringUtils.equalsAny(f.CD_OPTION, "OPT_S0001", "OPT_S0002"));

        if (opts == null) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("해당 메뉴에 옵션 권한이 부여 되어 있지 않습니다.\n" +
                            " 다시 로그인 해주세요.")
                    .removeNegativeButton()
                    .show();

            return;
        }

        if(mProductList.size() == 0
                || mProductList.findAll(f -> f.getCodes().size() != 0).size() == 0) {
            UsMaterialDlgSimple.build(root)
                    .setTitle(R.string.common_notify)
                    .setMsg("저장 가능한 작업내역이 없습니다.")
                    .removeNegativeButton()
                    .show();

            return;
        }

        // MOB_S0030 says, per condition, whether it blocks saving ("N" blocks). MOB_S0029 with
        // DS_VALUE1 "Y" turns on confirm mode, where conditions that are not blocked lead to a
        // confirmation dialog instead of an error.
        AppMenuOptions validOpt = opts.find(f -> StringUtils.equals(f.CD_OPTION, "MOB_S0030"));
        AppMenuOptions confirmOpt = opts.find(f -> StringUtils.equals(f.CD_OPTION, "MOB_S0029"));
        boolean validationConfirmOpt = confirmOpt != null && StringUtils.equals(confirmOpt.DS_VALUE1, "Y");

        // validateContainsNotUidsAtQuery checks the tags against stored inspections; rows it
        // reports are listed with their DT_BILL and box number. Only a true result goes on to the
        // checks below.
        Observable.fromCallable(() -> mProductList.validateContainsNotUidsAtQuery(root, R.string.msg_already_used, new ProductList.OnContainsUidsAtQueryListener() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.DT_BILL)
                        .addHeader(DefHeader.CD_BILL, Properties.build().setTitleRes(R.string.header_cd_boxno))
                ;
            }

            @Override
            public void onNewDisplay(Row row, AlreadyUsedUidTuple tuple) {
                row.cell(DefHeader.DT_BILL).setText(tuple.DT_BILL);
                row.cell(DefHeader.CD_BILL).setText(tuple.CD_BILL);
            }

            @Override
            public List<AlreadyUsedUidTuple> onExecute(List<String> uids) {
                UsList<String> bills = new UsList<>();
                bills.add(mTfBill.getText());

                return WorkDatabase.getWorkDatabase(root, null).shopDao().shopEnterCheckIsUsedUidList(DefSetting.CD_COMPANY, DefSetting.CD_DEPART, DefSetting.CD_CUSTOMER, DefSetting.CD_USER, DefSetting.EQUIP_NUM, bills, uids);
            }
        })).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Boolean>(root) {
            @Override
            protected void onHandleSuccess(Boolean result) {
                if (result) {
                    String errorMsg = null;
                    boolean unCheckCond = false, etcCond = false, unEnteredCond = false, doubleEnteredCond = false;

                    // rfidUids collects the expected tags of tagged products, and barUids collects
                    // the codes actually read for them.
                    UsList<String> rfidUids = new UsList<>();
                    UsList<String> barUids = new UsList<>();

                    for (Product<Info_Products> product : mProductList) {
                        if (product.INFO.YN_RFID) {
                            for (Uid uid : product.INFO.PRODUCTS)
                                rfidUids.add(uid.CD_UID);

                            barUids.addAll(product.getCodes());
                        } else if (product.INFO.PRODUCTS.size() > 0) {
                            // 수량이 다른 첫 바코드 상품에서 검사 중단
                            if (product.INFO.PRODUCTS.get(0).INFO > product.qty) {
                                unEnteredCond = true;
                                break;
                            } else if (product.INFO.PRODUCTS.get(0).INFO < product.qty) {
                                doubleEnteredCond = true;
                                break;
                            }
                        }
                    }

                    /*
                    MOB_S0030, MOB_S0029
                    validOpt.DS_VALUE1: 혼입 제한
                    validOpt.DS_VALUE2: 미입, 예정과 다른 태그 제한
                    validOpt.DS_VALUE3: 과입 제한
                    */
                    if (!barUids.containsAll(rfidUids)) {
                        if (!rfidUids.containsAll(barUids))
                            etcCond = true;
                        else
                            unEnteredCond = true;
                    } else if (!rfidUids.containsAll(barUids)) {
                        doubleEnteredCond = true;
                    } else {
                        unCheckCond = mProductList.find(f -> f.INFO.PRODUCTS.size() == 0 && f.qty > 0) != null;
                    }

                    // Only the first matching condition gives a message. Without confirm mode
                    // every condition blocks; with it, a condition blocks only when its MOB_S0030
                    // value is "N": DS_VALUE1 for mixed-in, DS_VALUE2 for missing and unexpected
                    // tags, DS_VALUE3 for over-read.
                    if ((!validationConfirmOpt || StringUtils.equals(validOpt != null ? validOpt.DS_VALUE1 : null, "N")) && unCheckCond)
                        errorMsg = "혼입된 상품이 존재합니다.";
                    else if ((!validationConfirmOpt || StringUtils.equals(validOpt != null ? validOpt.DS_VALUE2 : null, "N")) && unEnteredCond)
                        errorMsg = "미입된 상품이 존재합니다.";
                    else if ((!validationConfirmOpt || StringUtils.equals(validOpt != null ? validOpt.DS_VALUE2 : null, "N")) && etcCond)
                        errorMsg = "예정과 다른 태그가 읽힌 상품이 존재합니다.";
                    else if ((!validationConfirmOpt || StringUtils.equals(validOpt != null ? validOpt.DS_VALUE3 : null, "N")) && doubleEnteredCond)
                        errorMsg = "과입된 상품이 존재합니다.";

                    if (!StringUtils.isBlank(errorMsg)) {
                        ScannerHelper.playSound(SoundHelper.Type.FAIL);
                        UsMaterialDlgSimple.build(root)
                                .setTitle("알림")
                                .setMsg(errorMsg)
                                .removeNegativeButton()
                                .show();

                        return;
                    }

                    // Without confirm mode any condition has already stopped above, so reaching
                    // this point means all checks passed. In confirm mode, remaining conditions
                    // need a yes from the user before save runs.
                    if (!validationConfirmOpt || (!unCheckCond && !unEnteredCond && !etcCond && !doubleEnteredCond)) {
                        save();
                    } else {
                        UsMaterialDlgSimple.build(root, Form_Shop_Enter_Inspection.this::save)
                                .setNegativeButton()
                                .setMsg("출고수량과 검수수량이 상이한 박스가 존재합니다.\n" +
                                        "저장하시겠습니까?")
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Writes the inspection as one master row plus detail rows, replacing any stored inspection
     * with the same date and box number.
     */
    protected void save() {
        ShopDao dao = WorkDatabase.getWorkDatabase(root, null).shopDao();

        ShopEnterInspectionMaster master = new ShopEnterInspectionMaster();
        // The date comes from the first product, which is a loaded line whenever a box was loaded
        // before anything was scanned.
        String dtBill = mProductList.get(0).INFO.DT_BILL;
        String cdBill = mTfBill.getText();
        master.DT_BILL = dtBill;
        master.CD_BILL = cdBill;
        master.DT_WORK = DefCommon.getTodayDate("yyyyMMdd");
        master.YN_TRANS = "N";

        ArrayList<ShopEnterInspectionDetail> details = new ArrayList<>();

        for (Product<Info_Products> product : mProductList) {
            // One detail per recorded code. An untagged line stores its first expected quantity
            // and qty. A read tag stores QTY 1 and the expected tag count as target, or target 0
            // when the tag was not expected.
            for (String code : product.getCodes()) {
                ShopEnterInspectionDetail detail = new ShopEnterInspectionDetail();
                detail.DT_BILL = dtBill;
                detail.CD_BILL = cdBill;

                detail.NO_LINE = product.INFO.NO_LINE; // TODO: 확인필요
                detail.CD_STYLE = product.style;
                detail.CD_COLOR = product.color;
                detail.CD_SIZE = product.size;
                detail.CD_UID = code;
                if(!product.INFO.YN_RFID)
                    detail.QT_TARGET = product.INFO.PRODUCTS.size() == 0 ? "0" : Integer.toString(product.INFO.PRODUCTS.get(0).INFO);
                else
                    detail.QT_TARGET = product.INFO.PRODUCTS.find(f -> StringUtils.equals(f.CD_UID, code)) != null ? Integer.toString(product.INFO.PRODUCTS.size()) : "0";

                detail.QTY = !product.INFO.YN_RFID ? Integer.toString(product.qty) : "1";
                detail.DM_READ = Long.toString(product.dm_read);

                details.add(detail);
            }

            // Expected entries that were never recorded are stored with QTY 0. Example: expected
            // tags A, B, C with A and B read give two rows with QTY 1 and one row for C with QTY
            // 0, each with target 3.
            for (Uid uid : product.INFO.PRODUCTS) {
                if (!product.containsCode(uid.CD_UID)) {
                    ShopEnterInspectionDetail detail = new ShopEnterInspectionDetail();
                    detail.DT_BILL = dtBill;
                    detail.CD_BILL = cdBill;

                    detail.NO_LINE = product.INFO.NO_LINE; // TODO: 확인필요
                    detail.CD_STYLE = product.style;
                    detail.CD_COLOR = product.color;
                    detail.CD_SIZE = product.size;
                    detail.CD_UID = uid.CD_UID;
                    if(!product.INFO.YN_RFID)
                        detail.QT_TARGET = Integer.toString(product.INFO.PRODUCTS.get(0).INFO);
                    else
                        detail.QT_TARGET = Integer.toString(product.INFO.PRODUCTS.size());

                    detail.QTY = "0";
                    detail.DM_READ = product.dm_read > 0 ? Long.toString(product.dm_read) : "0";

                    details.add(detail);
                }
            }
        }

        // concat runs the delete, the master insert and the detail insert one after another, so
        // the old master is removed before the new rows go in.
        Observable.concat(
                RxLocalDbManager.getInstance(root).shopEnterDeleteMaster(dao, new ShopEnterInspectionMaster(dtBill, cdBill)),
                RxLocalDbManager.getInstance(root).shopEnterInsertMaster(dao, master),
                RxLocalDbManager.getInstance(root).shopEnterInsertDetail(dao, details)
        )
                .compose(bindToLifecycle()).subscribe(new LocalDbObserver(root) {
                    int cntResult = 0, intSuccessCnt = 0;

                    @Override
                    protected void onHandleSuccess(Object result) {
                        // Each emission is either a list of row counts from a batch insert or a
                        // single count; both are added to cntResult.
                        intSuccessCnt++;

                        if (result instanceof List)
                            for (Long successCnt : (List<Long>) result)
                                cntResult += successCnt;
                        else
                            cntResult += (Long) result;
                    }

                    @Override
                    protected void onHandleFinal() {
                        super.onHandleFinal();
                        // The success message and the reset happen only when some rows were
                        // affected and exactly two emissions reached onHandleSuccess.
                        if (cntResult > 0 && intSuccessCnt == 2) {
                            UsToast.show(root, R.string.msg_save_success);
                            onCustomerDepartChanged();
                        }
                    }
                });
    }

    private void delete() {
        if(mProductList.size() == 0) {
            toastOrDlgShowWithSound(true, false, R.string.msg_no_work);
            return;
        }

        ShopDao dao = WorkDatabase.getWorkDatabase(root, null).shopDao();
        ShopEnterInspectionMaster master = new ShopEnterInspectionMaster();
        // The stored master is found by the first product's DT_BILL together with the box number
        // in the field.
        master.DT_BILL = mProductList.get(0).INFO.DT_BILL;
        master.CD_BILL = mTfBill.getText();

        Observable.fromCallable(() -> {
            dao.deleteShopEnterMaster(master);
            return Observable.empty();
        }).compose(RxUtil.applyScheduler()).subscribe(new LocalDbObserver<Object>(root) {
            // Once the delete call finishes, the message is shown and the screen goes back to the
            // empty state.
            @Override
            protected void onHandleFinal() {
                UsToast.show(root, R.string.msg_deleted);
                onCustomerDepartChanged();
            }
        });
    }


    //region Scanner 상품 처리

    @Override
    public void onCameraBarcodeScan(String code) {
        onScannerBarcode(code);
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // An empty scan stops here with a message and no lookup.
        if(StringUtils.isEmpty(barcode)) {
            toastOrDlgShowWithSound(true
                    , false
                    , "스캔된 바코드가 없습니다.");
            return;
        }

        // A scan counts as a product only when a box number is present and the box field is not
        // focused; otherwise it is read as a box number.
        if(!StringUtils.isBlank(mTfBill.getText()) && !mTfBill.isFocused()) {
            if(mProductList.size() > 0 && YN_TRANS) {
                toastOrDlgShowWithSound(true, false, "이미 전송된 전표입니다.\n재작업을 원하시면 전송취소 후 진행해주세요.");
                return;
            }

            // A failed conversion shows its message and passes on a product with no style, which
            // the handler below ignores.
            Observable.fromCallable(() -> {
                return Product.convert(Product.Type.BARCODE, barcode);
            }).compose(RxUtil.applyScheduler()).onErrorReturn(err -> {
                UsToast.show(root, err.getMessage());
                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                return new Product<>(null, null, null);
            }).subscribe(
                    new LocalDbObserver<Product<?>>(root) {
                @Override
                protected void onHandleSuccess(Product<?> product) {
                    if(StringUtils.isEmpty(product.style))
                        return;

                    // Matches by style, color and size only, so a barcode adds to a loaded line
                    // with any box number.
                    Product<Info_Products> scanProduct = mProductList.find(f ->
                            StringUtils.equals(f.style, product.style)
                                    && StringUtils.equals(f.color, product.color)
                                    && StringUtils.equals(f.size, product.size));

                    // An item that is not in the delivery becomes a new untagged line with no
                    // expected entries. It shows in error color and counts as mixed-in during
                    // validation.
                    if(scanProduct == null) {
                        scanProduct = new Product<>(product.style, product.color, product.size);
                        scanProduct.INFO = new Info_Products();
                        scanProduct.INFO.YN_RFID = false;
                        scanProduct.addCode(barcode);

                        mProductList.add(scanProduct);
                    }
                    else {
                        // Tagged products can only be counted by tag reads; a barcode scan on one
                        // is rejected.
                        if(scanProduct.INFO.YN_RFID) {
                            toastOrDlgShowWithSound(true
                                    , false
                                    , "RFID상품은 바코드 스캔으로 작업할 수 없습니다.");

                            return;
                        }

                        // Only the first barcode is kept as the code, so repeated scans raise qty
                        // without adding codes.
                        if(scanProduct.getCodes().size() == 0)
                            scanProduct.addCode(barcode);
                    }

                    // Each scan adds 1; three scans against a target of 3 turn the row green.
                    scanProduct.qty += 1;

                    mListView.displayObject(scanProduct);
                    setCountView();

                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                }
            });
        }
        else {
            // Loading a box replaces the current work, so the user must confirm first when the
            // list is not empty.
            if(mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    searchBoxNumber(barcode);
                })
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_working_data_exist_confirm_search2)
                        .show();

                return;
            }

            searchBoxNumber(barcode);
        }
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        String msg = null;
        if(StringUtils.isBlank(mTfBill.getText()))
            msg = "운송장을 스캔해주세요.";
        else if(mProductList.size() == 0)
            msg = "입고예정정보가 없습니다.\n운송장을 다시 스캔해주세요.";
        else if(YN_TRANS)
            msg = "이미 전송된 전표입니다.\n재작업을 원하시면 삭제 후 진행해주세요.";

        try {
            Product product = Product.convert(Product.Type.RFID, rfidCodeScanned);
            if (product == null) {
                return false;
            }
        } catch (ProductConvertException exception) {
            return false;
        }

        if(!StringUtils.isBlank(msg)) {
            ScannerHelper.Stop();
            toastOrDlgShowWithSound(true
                    , true
                    , msg);

            return false;
        }

        return true;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        Product<Info_Products> findUidProduct = mProductList.find(f -> f.INFO.PRODUCTS.find(k -> k.CD_UID.equals(rfidCodeScanned)) != null);
        if(findUidProduct != null) {
            if(!findUidProduct.getCodes().contains(rfidCodeScanned)) {
                findUidProduct.addCode(rfidCodeScanned);
                findUidProduct.qty++;

                if (findUidProduct.dm_read <= 0)
                    findUidProduct.dm_read = System.currentTimeMillis();

                mListView.displayObject(findUidProduct);
                setCountView();
            }
        }
        // RFID로 읽힌 상품을 목록에서 찾지 못한 경우 처리
        else {
            // 상품을 스타일로 다시한번 찾아 RFID 수량을 추가 처리
            Product<Info_Products> productStyle = mProductList.find(f ->
                    StringUtils.equals(f.style, rfidProduct.style)
                    && StringUtils.equals(f.color, rfidProduct.color)
                    && StringUtils.equals(f.size, rfidProduct.size));

            if(productStyle != null) {
                if(!productStyle.getCodes().contains(rfidCodeScanned)) {
                    productStyle.addCode(rfidCodeScanned);
                    productStyle.qty++;

                    if (productStyle.dm_read <= 0)
                        productStyle.dm_read = System.currentTimeMillis();

                    mListView.displayObject(productStyle);
                    setCountView();
                }
            }
            // RFID로 읽힌 상품을 스타일로 하지 못한경우 새로 생성하여 처리.
            else {
                // A tag matching no product creates a new tagged line with no expected entries.
                // Its NO_LINE is the current row count plus one.
                Product<Info_Products> newProduct = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                newProduct.INFO = new Info_Products();
                newProduct.INFO.YN_RFID = true;
                newProduct.INFO.NO_LINE = Integer.toString(mListView.rows().size() + 1);
                newProduct.addCode(rfidCodeScanned);
                newProduct.qty++;

                if (newProduct.dm_read <= 0)
                    newProduct.dm_read = System.currentTimeMillis();

                mProductList.add(newProduct);

                mListView.displayObject(newProduct);
                setCountView();
            }
        }
    }
    //endregion

    @Override
    protected boolean saveState(JsonObject outState) {
        // State is saved only while work exists; returning false means nothing was stored.
        if(mProductList.size() > 0) {
            outState.addProperty("YN_TRANS", YN_TRANS);
            outState.addProperty("YN_SAVE", YN_SAVE);
            outState.addProperty("CD_BILL", mTfBill.getText());
            outState.add("RESTORE_PRODUCT_LIST", mProductList.toJsonArray());

            return true;
        }

        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {
        // Restores the flags, the box number and the product list, then sets the buttons: save
        // unless transmitted, delete only when saved and not transmitted.
        this.YN_TRANS = DefRest.getBool(savedState, "YN_TRANS");
        this.YN_SAVE = DefRest.getBool(savedState, "YN_SAVE");
        this.mTfBill.setText(DefRest.getString(savedState, "CD_BILL"));
        this.mProductList = ProductList.fromJsonArray(savedState.getAsJsonArray("RESTORE_PRODUCT_LIST"), Info_Products.class);

        mBtnSave.setEnabled(YN_TRANS ? false : true);
        mBtnDelete.setEnabled(YN_TRANS || !YN_SAVE ? false : true);
        mListView.reDraw();
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    public void setWorkNameText(String text) {
        mWorkTitleText = text;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the inquiry area and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Clearing focus matters, because a focused box field makes the next barcode scan load a
        // box.
        if(mTfBill.isFocused())
            mTfBill.hideSoftInputAndClearFocus();
        else if (mTfBarcode.isFocused()) {
            mTfBarcode.hideSoftInputAndClearFocus();
        }
    }

    /**
     * Per-product data for a loaded line: date, line number, whether it is tagged, and the
     * expected entries. Each entry carries a quantity, which is 1 per tag for tagged lines and the
     * line's QT_TARGET otherwise.
     */
    private class Info_Products implements Info {
        public String DT_BILL, NO_LINE;
        public boolean YN_RFID;
        public UsList<Uid<Integer>> PRODUCTS = new UsList<>();
    }

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this
                , getManutype().getOption()
                , ProjectManager.onScannerSettingListener().getDefaultFilter()
        );
        ScannerHelper.SetContinousReading(true);

        return true;
    }
}
