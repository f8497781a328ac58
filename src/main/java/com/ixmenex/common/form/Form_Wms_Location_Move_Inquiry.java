/*
 * Shows a warehouse location-move inquiry screen with two modes, delivery ("DELI") and enter
 * ("ENTER"), switched by a radio group that also picks one of two list adapters keyed by the radio
 * button ids. A mode change makes one location field editable, sets CD_TYPE1, blanks both fields
 * and the list through onCustomerDepartChanged, then reloads. searchLocationList builds a
 * WmsEnterInquiry from the mode, the location text and the date range, calls the enter or delivery
 * endpoint, and fills mItems through setmItemAdd before display. Long-clicking a row opens a
 * dialog that loads that bill's style, color and size lines from the matching detail endpoint.
 * mItems is the shared state read by the bottom buttons and getCollection.
 */
package com.ixmenex.common.form;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Wms.WmsEnterInquiry;
import com.ixmenex.common.model.Wms.WmsLocationInquiry;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_wms_location_move_inquiry)
public class Form_Wms_Location_Move_Inquiry extends AbstAnnotationSubMenuFragment {

    @ViewById(R.id.listView) private UsListView mListView;
    @ViewById(R.id.rg_tp_view) private UsRadioGroup mRgGroup; // 입고, 출고
    @ViewById(R.id.formMst) private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.dp_work) private UsDatePicker mDpWork;
    @ViewById(R.id.tf_enterLoc) private UsTextField mTfEnterLoc; // 입고 위치
    @ViewById(R.id.tf_deliLoc) private UsTextField mTfDeliLoc; // 출고 위치
    /**
     * Starts at "1" to match the default TP_WORK "DELI"; lockComponent keeps the two in step, and
     * both the summary query and the detail dialog send this value.
     */
    private String CD_TYPE1 = "1";
    /**
     * Only "DELI" and "ENTER" are ever assigned; lockComponent tests for "DELI" while
     * searchLocationList and popupProductList test for "ENTER", so any other value would be
     * treated as enter in one place and delivery in the other.
     */
    private String TP_WORK = "DELI";
    /**
     * Cleared at the start of every search and on customer change, appended to by setmItemAdd, and
     * read by the close button, the clear-button predicate and getCollection.
     */
    private UsList<WmsLocationInquiry> mItems = new UsList<>();
    /**
     * Sent as param.TP_WORK in the summary query and as the first argument of both detail calls;
     * it never changes with the radio mode.
     */
    private String DS_WORK = "C1"; // 업체이동 : C1

    /**
     * Delivery mode enables only the delivery location field and uses CD_TYPE1 "1"; every other
     * mode enables only the enter field with "2". The closing onCustomerDepartChanged blanks both
     * fields, so a location typed in one mode is never sent by the other.
     */
    private void lockComponent() {
        if (StringUtils.equals(TP_WORK, "DELI")) { // 출고
            CD_TYPE1 = "1";
            mTfEnterLoc.setEditEnable(false);
            mTfDeliLoc.setEditEnable(true);
        } else { // 입고
            CD_TYPE1 = "2";
            mTfEnterLoc.setEditEnable(true);
            mTfDeliLoc.setEditEnable(false);
        }
        onCustomerDepartChanged();
    }

    @Override
    protected void onAfterViews(View view) {
        // Runs before any listener is attached so the fields start in the state of the default
        // "DELI" mode.
        lockComponent();

        mRgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The adapter is switched before the search so rows returned for the new mode are
            // drawn with that mode's headers; any id other than rb_tp_delivery selects "ENTER".
            mListView.changeAdapter(checkedId);
            TP_WORK = (checkedId == R.id.rb_tp_delivery) ? "DELI" : "ENTER";
            lockComponent();
            searchLocationList();
        });

        // The delivery and enter adapters differ only in the title of the TEMP1 column; both key
        // rows by bill number.
        mListView.setAdapter(R.id.rb_tp_delivery, new UsListView.OnAdapterInitialize<UsList<WmsLocationInquiry>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                // TEMP0 holds the bill number, TEMP1 the location and TEMP2 the status;
                // popupProductList reads these cells back by the same keys, so a change to this
                // mapping must be mirrored there.
                adapter.addHeader(DefHeader.DT_WORK)
                        .addHeader(DefHeader.TEMP0, Properties.build().setWidth(200).setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(200).setTitleRes(R.string.common_deli_loc))
                        .addHeader(DefHeader.QT,Properties.build().setWidth(100))
                        .addHeader(DefHeader.TEMP2, Properties.build().setWidth(100).setTitleRes(R.string.common_erp_reflection))
                        .setOnRowLongClickListener((row) -> {
                                // Marks the row as selected, opens its detail dialog, and
                                // refreshes so the selection shows; returning true consumes the
                                // long click.
                                mListView.setSelectedRow(row);
                                popupProductList(row);
                                mListView.notifyDataSetChanged();
                                return true;
                            }).isSelectRow(true).isHaveFooter(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<WmsLocationInquiry> items) {
                for (WmsLocationInquiry item : items) {
                    String primaryKey = item.CD_BILLNO;
                    // Rows are keyed by CD_BILLNO and an existing key is skipped, so if a result
                    // holds two items with bill "B1" only the first is shown, with its quantity.
                    if (adapter.row(primaryKey) == null) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.DT_WORK).setText(item.DT_WORK);
                        row.cell(DefHeader.TEMP0).setText(item.CD_BILLNO);
                        row.cell(DefHeader.TEMP1).setText(item.CD_LOC);
                        // QTY is an int parsed by setmItemAdd, so it is set through setIntText.
                        row.cell(DefHeader.QT).setIntText(item.QTY);
                        row.cell(DefHeader.TEMP2).setText(item.TP_STATUS);
                        row.setTag(primaryKey);
                    }
                }
            }
        });

        mListView.addAdapter(R.id.rb_tp_enter, new UsListView.OnAdapterInitialize<UsList<WmsLocationInquiry>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.DT_WORK)
                        .addHeader(DefHeader.TEMP0, Properties.build().setWidth(200).setTitleRes(R.string.common_work_number))
                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(200).setTitleRes(R.string.common_enter_loc))
                        .addHeader(DefHeader.QT,Properties.build().setWidth(100))
                        .addHeader(DefHeader.TEMP2, Properties.build().setWidth(100).setTitleRes(R.string.common_erp_reflection))
                        .setOnRowLongClickListener((row -> {
                                    mListView.setSelectedRow(row);
                                    popupProductList(row);
                                    mListView.notifyDataSetChanged();
                                    return true;
                                })).isSelectRow(true).isHaveFooter(true);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, UsList<WmsLocationInquiry> items) {
                for (WmsLocationInquiry item : items) {
                    String primaryKey = item.CD_BILLNO;
                    // Same de-duplication by CD_BILLNO as the delivery adapter.
                    if (adapter.row(primaryKey) == null) {
                        Row row = adapter.newRow();
                        row.cell(DefHeader.DT_WORK).setText(item.DT_WORK);
                        row.cell(DefHeader.TEMP0).setText(item.CD_BILLNO);
                        row.cell(DefHeader.TEMP1).setText(item.CD_LOC);
                        row.cell(DefHeader.QT).setIntText(item.QTY);
                        row.cell(DefHeader.TEMP2).setText(item.TP_STATUS);
                        row.setTag(primaryKey);
                    }
                }
            }
        });

        // 날짜 선택
        mDpWork.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
            // Any change of the date range reruns the query with the new from and to dates.
            searchLocationList();
        });


        // 입고위치 조회
        mTfEnterLoc.setOnRightIconClickListener(v -> searchLocationList());

        // 출고위치 조회
        mTfDeliLoc.setOnRightIconClickListener(v -> searchLocationList());

        // Both adapters are registered before this first query, so its result can be displayed in
        // the default delivery mode.
        searchLocationList(); // 기본 조회('출고')

        // The predicate reports whether any rows are loaded.
        setBottomButtonToClear(() -> mItems.size() > 0);
        setBottomButton(R.string.btn_close, (v) -> {
            if(mItems.size() > 0){
                // With rows loaded, closing goes through a confirmation dialog whose confirm
                // action returns to the initial fragment; with none it closes at once.
                UsMaterialDlgSimple.build(root, () -> root.replaceInitFragment())
                        .setMsg("조회된 데이터가 있습니다.\n닫으시겠습니까?")
                        .setNegativeButton()
                        .show();
            }else{
                root.replaceInitFragment();
            }
        });
    }


    /**
     * The list and mItems are emptied before the request, so an empty or failed response leaves an
     * empty screen rather than rows from the previous query.
     */
    private void searchLocationList() {
        mItems.clear();
        mListView.clear();

        WmsEnterInquiry param = new WmsEnterInquiry();
        param.CD_BRAND = "";
        // This carries DS_WORK, not the mode field; the mode reaches the server through CD_TYPE1
        // and through the choice of endpoint.
        param.TP_WORK = DS_WORK;
        param.CD_WAREHOUSE = DefSetting.CD_CUSTOMER; // 업체코드
        param.CD_TYPE1 = CD_TYPE1; // 1: 출고, 2: 입고
        // Reads the field of the current mode; the other field is disabled and was blanked by
        // lockComponent.
        param.CD_TYPE2 = (StringUtils.equals(TP_WORK, "ENTER") ? mTfEnterLoc : mTfDeliLoc).getText(); // 위치
        param.CD_TYPE3 = "";
        param.CD_TYPE4 = "";
        param.DT_FROM = mDpWork.getFromDateText();
        param.DT_TO = mDpWork.getToDateText();


        // "ENTER" calls the enter endpoint and any other mode the delivery endpoint; both success
        // handlers are identical.
        if (StringUtils.equals(TP_WORK, "ENTER")){
            mRxDataManager.wms_location_getEnterInquiryList(param)
                    .subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray resultSet) {
                            // Appends into the mItems cleared above, then hands them to the active
                            // adapter's onNewDisplay.
                            setmItemAdd(resultSet);
                            mListView.displayObject(mItems);
                            mListView.notifyDataSetChanged();
                        }
                    });
        }else{
            mRxDataManager.wms_location_getDeliveryInquiryList(param)
                    .subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray resultSet) {
                            setmItemAdd(resultSet);
                            mListView.displayObject(mItems);
                            mListView.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Turns each JSON element into a WmsLocationInquiry; the server's DT_YYMMDD key feeds DT_WORK,
     * and missing keys resolve however DefRest.getString and getInt handle them.
     */
    private void setmItemAdd(JsonArray resultSet){
        for(JsonElement element : resultSet){
            WmsLocationInquiry item = new WmsLocationInquiry();
            item.DT_WORK = DefRest.getString(element, "DT_YYMMDD");
            item.CD_LOC = DefRest.getString(element, "CD_LOC");
            item.CD_BILLNO = DefRest.getString(element, "CD_BILLNO");
            item.QTY = DefRest.getInt(element, "QTY");
            item.TP_STATUS = DefRest.getString(element, "TP_STATUS");

            mItems.add(item);
        }
    }

    /**
     * Builds a dialog whose header views repeat the clicked row's date, bill number and location,
     * then fills its list with that bill's detail lines.
     */
    protected void popupProductList(final Row row) {
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
            UsDatePicker dp_work;
            UsEditText etWorkNumber;
            UsEditText etLocation;
            // Captured when the dialog is built, so a later customer change does not alter an open
            // dialog's query.
            String CD_WAREHOUSE = DefSetting.CD_CUSTOMER;
            // An empty location cell becomes "0" for the detail request; otherwise the cell text
            // is sent as is, so "" gives "0" and "A-01" gives "A-01".
            String locationNo = StringUtils.equals(row.cell(DefHeader.TEMP1).getText(), "") ? "0" : row.cell(DefHeader.TEMP1).getText().toString();

            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                dp_work = dialog.addView(UsDatePicker.class);
                dp_work.setDate(row.cell(DefHeader.DT_WORK).getText());
                // The header views are disabled and read-only; they only display the selected row.
                dp_work.setEnabled(false);
                dp_work.setTitle(R.string.common_dt_work);
                dp_work.setTitleWeight(0.2f);

                etWorkNumber = dialog.addView(UsEditText.class);
                etWorkNumber.setTitle(getString(R.string.common_work_number));
                etWorkNumber.setText(row.cell(DefHeader.TEMP0).getText());
                etWorkNumber.setTitleWeight(0.2f);
                etWorkNumber.setReadOnly(true);
                etWorkNumber.setEnabled(false);

                etLocation = dialog.addView(UsEditText.class);
                // The location title follows the current mode, matching the list column the value
                // came from.
                if (StringUtils.equals(TP_WORK, "ENTER"))
                    etLocation.setTitle(getString(R.string.common_enter_loc));
                else
                    etLocation.setTitle(getString(R.string.common_deli_loc));
                etLocation.setText(row.cell(DefHeader.TEMP1).getText());
                etLocation.setTitleWeight(0.2f);
                etLocation.setReadOnly(true);
                etLocation.setEnabled(false);

                // TEMP2 in the detail list shows each line's status, the same field shown in the
                // summary row.
                listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_STYLE)
                        .addHeader(DefHeader.CD_COLOR)
                        .addHeader(DefHeader.CD_SIZE)
                        .addHeader(DefHeader.QTY)
                        .addHeader(DefHeader.TEMP2, Properties.build().setWidth(80).setTitleRes(R.string.common_erp_reflection))
                        .isHaveFooter(true));


                if (StringUtils.equals(TP_WORK, "ENTER")) {
                    // Uses TP_WORK and CD_TYPE1 as they are when the dialog opens; a mode change
                    // reloads the summary list, so they match the mode the row came from.
                    mRxDataManager.wms_location_getEnterInquiryDetailList(DS_WORK, CD_WAREHOUSE, CD_TYPE1,
                                    locationNo, row.cell(DefHeader.TEMP0).getText())
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray resultSet) {
                                    for (JsonElement element : resultSet) {
                                        // This local row shadows the clicked row inside the
                                        // handler and refers to the new detail row.
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                                        row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                                        row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                                        row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(element, "TP_STATUS"));
                                    }
                                }

                                @Override
                                protected void onHandleFinal() {
                                    // The detail list is refreshed once in onHandleFinal rather
                                    // than after each newRow.
                                    listView.notifyDataSetChanged();
                                }
                            });

                } else {
                    // Mirrors the enter branch with the delivery detail endpoint and the same
                    // arguments.
                    mRxDataManager.wms_location_getDeliveryInquiryDetailList(DS_WORK, CD_WAREHOUSE, CD_TYPE1,
                                    locationNo, row.cell(DefHeader.TEMP0).getText())
                            .subscribe(new NetworkObserver<JsonArray>(root) {
                                @Override
                                protected void onHandleSuccess(JsonArray resultSet) {
                                    for (JsonElement element : resultSet) {
                                        Row row = listView.newRow();
                                        row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(element, "CD_STYLE"));
                                        row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(element, "CD_COLOR"));
                                        row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(element, "CD_SIZE"));
                                        row.cell(DefHeader.QTY).setIntText(DefRest.getInt(element, "QTY"));
                                        row.cell(DefHeader.TEMP2).setText(DefRest.getString(element, "TP_STATUS"));
                                    }
                                }

                                @Override
                                protected void onHandleFinal() {
                                    listView.notifyDataSetChanged();
                                }
                            });
                }
            }
        })
                .removeNegativeButton()
                .show();
    }


    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the condition panel and false expands it.
        if (contract) {
            ToggleAnimation.collapse(mConditionInquiry);
        } else {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    /**
     * Nothing is restored; the screen starts from its defaults.
     */
    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Writes nothing to outState and reports false.
        return false;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        // Reports false, and the scan callback below ignores codes without calling onSuccess.
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    public void onCustomerDepartChanged() {
        mTfDeliLoc.setText("");
        mTfEnterLoc.setText("");
        mItems.clear();
        mListView.clear();
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // At most one location field is checked per touch, with delivery first; it hides the
        // keyboard and drops focus.
        if (mTfDeliLoc.isFocused()) {
            mTfDeliLoc.hideSoftInputAndClearFocus();
        } else if (mTfEnterLoc.isFocused()) {
            mTfEnterLoc.hideSoftInputAndClearFocus();
        }
    }

    @Override
    public Collection getCollection() {
        // Returns the mItems field itself, so callers see rows added or cleared later.
        return mItems;
    }

}
