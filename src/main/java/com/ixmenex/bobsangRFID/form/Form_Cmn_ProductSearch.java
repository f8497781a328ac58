/*
 * Lets the user pick one search target, either a tag prefix or a style, style plus colour, or
 * style plus colour plus size, and then runs a continuous RFID read that keeps only matching tags.
 * Matches are listed per product, and a progress view shows the scanner's signal or locating
 * value. A target can come from typed text through a lookup dialog, from a barcode or camera scan
 * resolved by a local database or network call, or from an RFID read passed in by the base class.
 * setTagSearch and setSearch fill the target fields and enable Start, and onScannerFind filters
 * every EPC against those fields. The radio group's change handler resets all of this state, and
 * also runs on startup and when the customer changes.
 */
package com.ixmenex.bobsangRFID.form;

import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.DefStaticDlg;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Qty;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsACRAReportPrimer;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsImageButton;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;
import com.ixmenex.usLibrary.views.UsProgressView;

import io.reactivex.Observable;

import java.util.Collection;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

/**
 * 상품검색 화면입니다.
 */
@LayoutById(R.layout.form_cmn_product_search)
public class Form_Cmn_ProductSearch extends AbstAnnotationSubMenuFragment
        implements MenuActivity.OnReplaceFragmentListener
        , MenuActivity.OnCameraBarcodeScanListener {

    /**
     * The checked id here (rb_search_tag, rb_search_style, rb_search_color or rb_search_size)
     * decides the parse path, the lookup field and which target fields onScannerFind compares.
     */
    @ViewById(R.id.rg_type_search)
    private UsRadioGroup mRgTpSearch;
    @ViewById(R.id.et_search)
    private UsEditText mEtSearch;
    @ViewById(R.id.et_search_uid)
    private UsEditText mEtTargetTag;
    @ViewById(R.id.et_search_style)
    private UsEditText mEtTargetStyle;
    @ViewById(R.id.et_search_color)
    private UsEditText mEtTargetColor;
    @ViewById(R.id.et_search_size)
    private UsEditText mEtTargetSize;
    @ViewById(R.id.btn_barcode)
    private UsImageButton mBtnBarcode;
    @ViewById(R.id.us_listView)
    private UsListView mListView;
    @ViewById(R.id.us_progress)
    private UsProgressView mProgress;

    private Button mBtnClear;
    private Button mBtnStart;
    private Button mBtnStop;
    private Button mBtnClose;

    /**
     * Set to true only while ScannerHelper.removeSearch runs from this class, so useRemoveSearch
     * reports true only during that call.
     */
    boolean isRemoveSearch = false;
    /**
     * Mirrors the progress view's toggle and is returned to the scanner by
     * onScannerUseLocatingInventory.
     */
    boolean useLocInventory = true;
    /**
     * Accepted RFID reads go into this list, which feeds the list view adapter and is the
     * collection the base class gets from getCollection.
     */
    ProductList<Info_Qty> mProductList = new ProductList<>();

    @Override
    public Collection getCollection() {
        return mProductList;
    }

    @Override
    public void onReplace(MenuType current) {
        // Leaving this screen drops any armed search filter so it does not carry over to the next
        // menu.
        ScannerHelper.removeSearch();
    }

    @Override
    public void onReplaceInitMenuType() {
        ScannerHelper.removeSearch();
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);

        // Continuous reading is turned on and the only-new-tag setting is turned off, so the same
        // tag keeps reaching onScannerFind during one run.
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        ScannerHelper.SetOnlyNewTag(false);

        return true;
    }

    /**
     * Re-runs the radio group handler, which clears the targets, list and scanner search.
     */
    @Override
    public void onCustomerDepartChanged() {
        //거래처 변경 시
        mRgTpSearch.performCurrentCheckedChange();
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // The progress view's toggle decides what onScannerUseLocatingInventory returns on later
        // scanner queries.
        mProgress.subscribeToggleStatus(b -> useLocInventory = b);
        // Clear is offered only when the list has at least one row.
        mBtnClear = setBottomButtonToClear(() -> mListView.rows().size() > 0);

        mBtnStart = setBottomButton(R.string.btn_start, v -> ScannerHelper.Start());
        // Width 0 with weight 0.9 lets Start share the bottom bar by weight, and the height is
        // 45dp converted to pixels for this screen's density.
        mBtnStart.setLayoutParams(new LinearLayout.LayoutParams(0
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, getResources().getDisplayMetrics())
                , 0.9f));

        mBtnStop = setBottomButton(R.string.btn_stop, v -> ScannerHelper.Stop());
        mBtnStop.setLayoutParams(new LinearLayout.LayoutParams(0
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, getResources().getDisplayMetrics())
                , 0.9f));

        mBtnClose = setBottomButtonToClose(mProductList);

        //radioButton check change
        mRgTpSearch.setOnCheckedChangeListener((radioGroup, checkedId) -> {

            // A change of search type wipes the targets, input, results and scanner search. Start
            // stays disabled until setTagSearch or setSearch succeeds with a new target.
            clearTargets(checkedId);
            mEtSearch.clear();
            mProductList.clear();
            mListView.clear();

            //스캐너 리셋(서치 제거)
            isRemoveSearch = true;
            // The flag is raised only around this call, so the scanner side sees useRemoveSearch
            // return true just for this removal.
            ScannerHelper.removeSearch();
            isRemoveSearch = false;

            mBtnClear.setEnabled(true);
            mBtnStart.setEnabled(false);
            mBtnStop.setEnabled(false);
            mBtnClose.setEnabled(true);

            //진행율 현황 전체 평균 계산에 넣을지 결정
            mProgress.setAverageCalculate(checkedId != R.id.rb_search_tag);
        });

        //search
        mEtSearch.setAllCaps(true);
        // Enter in the field goes through the same path as tapping the side button.
        mEtSearch.setOnKeyEnterDownListener(text -> mEtSearch.performButtonClick());
        mEtSearch.setOnButtonClickListener(v -> {
            // The input is read and cleared before dispatch. Tag mode needs no lookup, while the
            // other modes open a product search dialog.
            String search = mEtSearch.getText();
            mEtSearch.setText("");
            if (mRgTpSearch.getCheckedId() == R.id.rb_search_tag) setTagSearch(search);
            else popupSearchProduct(search);
        });

        // A camera scan comes back through onCameraBarcodeScan and so follows the same path as a
        // hardware barcode.
        mBtnBarcode.setOnClickListener(v -> root.requestBarcodeCameraScan());

        //listView
        mListView.setAdapter(R.id.rb_search_style, new UsListView.OnProductAdapterInitialize<Info_Qty>(mProductList) {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.START))
                        .addHeader(DefHeader.QT_INSP)
                        .isHaveFooter(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_Qty> product) {
                // Rows are keyed by product code, so repeated reads of one product update a single
                // row instead of adding new ones.
                String key = product.get(Product.Field.PRODUCT_CODE);
                Row row = adapter.row(key);

                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener()
                            .displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.setTag(key);
                }
                // The inspected-quantity cell is rewritten from product.sizeCodes() on every
                // display, including the first one.
                row.cell(DefHeader.QT_INSP).setIntText(product.sizeCodes());
            }
        });

        //라디오 그룹 체크값에 따라 결과목록들을 초기화.
        mRgTpSearch.performCurrentCheckedChange();

        //포커스에 따른 진행률 효과 제거 처리.
        mEtSearch.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            // Focus decides the progress view: it is hidden while the search field is focused and
            // shown again when focus leaves, and leaving also closes the soft keyboard.
            if (!hasFocus) mEtSearch.hideSoftInputAndClearFocus();

            if (hasFocus && mProgress.getComponentsVisibilityState())
                mProgress.changeComponentsVisibility(false);
            else mProgress.changeComponentsVisibility(!hasFocus);
        });

        //RFID init
        if (ScannerHelper.getMode() != MODE.RFID) {
            // The reader is stopped before switching to RFID mode, because these searches read
            // tags, not barcodes.
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    /**
     * Shorter input is rejected with a message that names 12. Longer input is cut to its first 12
     * characters, so a 24-character EPC keeps characters 0 to 11, the same prefix onScannerFind
     * compares.
     */
    private void setTagSearch(String tag) {
        //tag check
        if (tag.length() < 12) {
            UsToast.show(root, R.string.msg_default_input_upper_length, 12);
            return;
        }
        if (tag.length() > 12) tag = tag.substring(0, 12);
        // The copy exists because tag may have been reassigned above, and the lambdas need a
        // variable that does not change.
        String newTag = tag;
        // ScannerHelper.setSearch runs inside the Observable, and any exception is reported
        // silently to ACRA when it is initialised and turned into false, so it shows up as the
        // same failure toast.
        Observable.fromCallable(() -> ScannerHelper.setSearch(newTag))
                .compose(bindToLifecycle())
                .onErrorReturn(t -> {
                    if (ACRA.isInitialised()) {
                        UsACRAReportPrimer.setErrorReportCustomFieldDatas(root, ACRA.getErrorReporter());
                        ACRA.getErrorReporter().handleSilentException(t);
                    }
                    return false;
                })
                .subscribe(new LocalDbObserver<Boolean>(root) {
                    @Override
                    protected void onHandleSuccess(Boolean result) {
                        // A null or false result leaves the target and Start unchanged. Success
                        // stores the tag as the target and enables Start.
                        if (result == null || !result) {
                            toastOrDlgShowWithSound(false, false, R.string.msg_fail_set_search);
                        } else {
                            mEtSearch.clear();
                            mEtTargetTag.setText(newTag);
                            mBtnStart.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Style mode searches by style and colour mode by style-colour. Every other mode, which here
     * means size mode, searches by full product code.
     */
    private void popupSearchProduct(String search) {
        int checkedId = mRgTpSearch.getCheckedId();
        Product.Field fld = (checkedId == R.id.rb_search_style) ? Product.Field.STYLE
                : (checkedId == R.id.rb_search_color) ? Product.Field.STYLE_COLOR : Product.Field.PRODUCT_CODE;

        DefStaticDlg.searchProduct(root, search, fld, new DefStaticDlg.OnSearchListener() {
            @Override
            public JsonArray onExecute(Product.Field field, String search) {
                // Each field runs its own local query, and an unknown field gives an empty array,
                // so the dialog shows no results.
                switch (field) {
                    case STYLE:
                        return DefStaticQueryService.CMN.searchStyle(search).execute();
                    case STYLE_COLOR:
                        return DefStaticQueryService.CMN.searchStyleColor(search).execute();
                    case PRODUCT_CODE:
                        return DefStaticQueryService.CMN.searchProductCode(search).execute();
                    default:
                        return new JsonArray();
                }
            }

            @Override
            public void onClick(JsonObject data) {
                setSearch(new Product<>(data));
            }

            @Override
            public void onInitialize(UsDlgListView dialog, UsListAdapter adapter) {
            }

            @Override
            public void onDrawRow(Row row, JsonObject data) {
            }
        });
    }

    /**
     * Style mode targets only the style, colour mode adds the colour, and size mode adds colour
     * and size. The same rule decides both the scanner search arguments and which target fields
     * are filled.
     */
    private void setSearch(Product product) {
        int checkedId = mRgTpSearch.getCheckedId();

        try {
            //mapping_code list setup이 필요하고 C72 기종이 아니면, rfid 태그로 서치.
            if (useRfidCodeUtilMapping() && !StringUtils.equalsAny(Build.MODEL, "C72",
                    "CK-C72")) {
                // On devices other than the listed models, when RFID code mapping is used, the
                // scanner gets a search filter. Colour is passed as null in style mode and size as
                // null unless size mode.
                if (!ScannerHelper.setSearch(product.style
                        , checkedId != R.id.rb_search_style ? product.color : null
                        , checkedId == R.id.rb_search_size ? product.size : null)) {
                    // When the filter cannot be set, the target fields stay as they were and Start
                    // stays disabled.
                    UsToast.show(root, R.string.msg_fail_set_search);
                } else {
                    mEtTargetStyle.setText(product.style);
                    if (checkedId != R.id.rb_search_style) mEtTargetColor.setText(product.color);
                    if (checkedId == R.id.rb_search_size) mEtTargetSize.setText(product.size);
                    mBtnStart.setEnabled(true);
                }
            } else {
                // On the listed models, or without code mapping, only the target fields are
                // filled. The match is then made in onScannerFind against these texts after the
                // non-mapping flag is set.
                mEtTargetStyle.setText(product.style);
                if (checkedId != R.id.rb_search_style) {
                    mEtTargetColor.setText(product.color);
                }

                if (checkedId == R.id.rb_search_size) {
                    mEtTargetSize.setText(product.size);
                }

                ScannerHelper.setNonRfidMappingCode(true);
                mBtnStart.setEnabled(true);
            }

        } catch (DefConst.MappingListNotFoundException e) {
            // Raised when the mapping list is missing, which the message reports as failed base
            // data.
            UsMaterialDlgSimple.build(root)
                    .setMsg(R.string.msg_base_init_is_fail)
                    .show();
        }
    }

    /**
     * Tag mode shows only the tag field. The other modes show style, colour and size, blank the
     * style, and fill a placeholder "all" text into whichever of colour or size the mode will not
     * compare.
     */
    private void clearTargets(int type) {
        String blank = "";
        if (type == R.id.rb_search_tag) {
            mEtTargetStyle.setVisibility(View.INVISIBLE);
            mEtTargetColor.setVisibility(View.INVISIBLE);
            mEtTargetSize.setVisibility(View.INVISIBLE);
            mEtTargetTag.setVisibility(View.VISIBLE);
            mEtTargetTag.setText(blank);
            mEtSearch.setHint(R.string.msg_input_tag);
        } else {
            mEtTargetStyle.setVisibility(View.VISIBLE);
            mEtTargetColor.setVisibility(View.VISIBLE);
            mEtTargetSize.setVisibility(View.VISIBLE);
            mEtTargetStyle.setText(blank);

            String all = getString(R.string.common_all);
            // Colour shows "all" only in style mode, and size shows "all" in style and colour
            // modes. onScannerFind skips comparing exactly those fields, so the placeholder text
            // is never matched against an EPC.
            mEtTargetColor.setText(type == R.id.rb_search_style ? all : blank);
            mEtTargetSize.setText(type == R.id.rb_search_size ? blank : all);
            mEtTargetTag.setVisibility(View.INVISIBLE);
            mEtSearch.setHint(R.string.msg_input_barcode_or_tag);
        }
    }

    @Override
    public void onScannerStart() {
        // While reading, everything except Stop is disabled, so the target and the list cannot
        // change mid-run.
        mEtSearch.setEnabled(false);
        mBtnClear.setEnabled(false);
        mBtnStart.setEnabled(false);
        mBtnStop.setEnabled(true);
        mBtnClose.setEnabled(false);
    }

    @Override
    public void onScannerStop() {
        mEtSearch.setEnabled(true);
        mBtnClear.setEnabled(true);
        // Start is re-enabled on every stop, because the target fields keep their values after a
        // run.
        mBtnStart.setEnabled(true);
        mBtnStop.setEnabled(false);
        mBtnClose.setEnabled(true);

        //progress
        mProgress.clearProgress();
    }

    @Override
    public void onScannerBarcode(String barcode) {
        // A barcode cannot produce a 12-character tag target, so tag mode rejects it with a fail
        // sound.
        if (mRgTpSearch.getCheckedId() == R.id.rb_search_tag) {
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            UsToast.show(root, R.string.msg_cant_read_when_tag);
        } else {
            // The previous search and targets are cleared before the lookup. A failed lookup
            // therefore leaves no target and Start disabled.
            isRemoveSearch = true;
            ScannerHelper.removeSearch();
            isRemoveSearch = false;
            clearTargets(mRgTpSearch.getCheckedId());

            // When the configured company code equals this value, the barcode is resolved from the
            // local database. Otherwise it is resolved through the network service.
            if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")) {
                RxLocalDbManager.getInstance(root)
                        .getProductByBarcodeForBls(barcode)
                        .subscribe(new LocalDbObserver<JsonObject>(root) {
                            @Override
                            protected void onHandleSuccess(JsonObject result) {
                                // A missing result, or a CD_STYLE that is absent or JSON null,
                                // counts as not found.
                                if (result == null || result.get("CD_STYLE") == null
                                        || result.get("CD_STYLE").isJsonNull()) {
                                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                                } else {
                                    setSearch(new Product<>(result));
                                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                }
                            }
                        });
            } else {
                // A network result becomes the target product. On error the base observer's
                // handling runs first and then the fail sound plays.
                RxDataManager.getInstance().getSCSFromBarcode(barcode)
                        .subscribe(new NetworkObserver<Sdcs<String>>(root) {
                            @Override
                            protected void onHandleSuccess(Sdcs<String> scs) {
                                setSearch(new Product<>(scs));
                                ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ScannerHelper.playSound(SoundHelper.Type.FAIL);
                            }
                        });
            }

        }
    }

    /**
     * On the listed models, once a style target is set, this returns false without asking the base
     * class. Otherwise the base class decides.
     */
    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        //C72 기종에서 검색 대상 스타일이 지정되어 있으면 false 반환.
        if (StringUtils.equalsAny(Build.MODEL, "C72", "CK-C72") &&
                !StringUtils.isBlank(mEtTargetStyle.getText())) return false;

        return super.onBeforeRfidCodeValidate(rfidCodeScanned, rfidTid);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // The reader is stopped so that an RFID read used to pick a target does not also count as
        // a search hit.
        ScannerHelper.Stop();

        // In tag mode the raw scanned code becomes the tag target and is cut to 12 characters. In
        // the other modes the decoded product becomes the target, and if no product was decoded a
        // fail sound plays. onSuccess is not called on any path.
        if (mRgTpSearch.getCheckedId() == R.id.rb_search_tag) {
            setTagSearch(rfidCodeScanned);

        } else if (rfidProduct != null) {
            setSearch(rfidProduct);
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);

        } else ScannerHelper.playSound(SoundHelper.Type.FAIL);
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    public boolean onScannerUseRssiOrLoc() {
        // Asks the scanner for RSSI or locating values, which arrive in onRssiOrLocCalculate and
        // drive the progress view.
        return true;
    }

    @Override
    public boolean onScannerUseLocatingInventory() {
        return useLocInventory;
    }

    @Override
    public void onRssiOrLocCalculate(double result) {
        mProgress.updateProgress(result);
    }

    @Override
    public boolean useRemoveSearch() {
        // True only while this class is inside a removeSearch call, as set around each call.
        return isRemoveSearch;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        // Skips the base class's RFID code table check for reads on this screen.
        return false;
    }

    @Override
    public boolean onScannerFind(String epc) {
        // Tag mode compares the first 12 characters of the EPC with the tag target. Other modes
        // compare the parsed style, then colour unless style mode, then size only in size mode.
        // Any mismatch returns false before the list is touched.
        if (mRgTpSearch.getCheckedId() == R.id.rb_search_tag) {
            if (!StringUtils.equals(epc.substring(0, 12), mEtTargetTag.getText())) return false;
        } else {
            if (!StringUtils.equals(RfidCodeUtils.parse(Product.Field.STYLE, epc), mEtTargetStyle.getText())
                    || (mRgTpSearch.getCheckedId() != R.id.rb_search_style && !StringUtils.equals(RfidCodeUtils.parse(Product.Field.COLOR, epc), mEtTargetColor.getText()))
                    || (mRgTpSearch.getCheckedId() == R.id.rb_search_size && !StringUtils.equals(RfidCodeUtils.parse(Product.Field.SIZE, epc), mEtTargetSize.getText())))
                return false;
        }

        // A matching EPC is added to the product list by product code and the row for that product
        // is refreshed, and the method returns true.
        mListView.displayObject(mProductList.add(Product.Type.RFID, Product.Field.PRODUCT_CODE, epc));
        return true;
    }

    /**
     * Nothing is saved or restored, so a recreated screen starts with no target and an empty list.
     */
    @Override
    protected boolean saveState(JsonObject outState) { return false; }
    @Override
    protected void restoreState(JsonObject savedState) {}

    @Override
    protected void onTouchSubscribeEvent() {}

    @Override
    public void onCameraBarcodeScan(String barcode) {
        // Camera results follow the hardware barcode path, including the rejection in tag mode.
        onScannerBarcode(barcode);
    }
}
