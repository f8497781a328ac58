/*
 * Pairs a scanned source box (an entering box, a return box or an open-shop waybill) with the real
 * delivery box or waybill it ships under, and sends the pairs with a chosen shop to the server.
 * onScannerBarcode runs each scan through local checks, then either asks the server for the source
 * box's data (which becomes mCurrentBill) or completes the pending bill with the scanned waybill.
 * Completed bills go into mBillList, which all three list adapters share. In open-shop mode one
 * scan completes a pair. save() checks for duplicates, stamps the shop on every bill and
 * transmits; on success onCustomerDepartChanged resets the screen.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsOneConfigBoxBill;
import com.ixmenex.bobsangRFID.webservice.models.wms.WmsOneConfigTransBill;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Customer;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

@LayoutById(R.layout.form_wms_oneconfigbox_delivery)
public class Form_Wms_OneConfigBox_Delivery extends AbstAnnotationSubMenuFragment
{
    @ViewById(R.id.rgGubun) private UsRadioGroup mRgGubun;
    @ViewById(R.id.etBoxNumber) private UsEditText mEtBoxNumber;
    @ViewById(R.id.etRealNoWaybill) private UsEditText mEtRealNoWayBill;
    @ViewById(R.id.inquiryCondition) private ConstraintLayout mConditionInquiry;

    @ViewById(R.id.spnShop) private UsSpinner mSpnShop;
    @ViewById(R.id.etCustomer) private UsEditText mEtCustomer;

    @ViewById(R.id.listView) private UsListView mListView;

    /**
     * Completed pairs waiting to be sent; all three list adapters display this one list,
     * getCollection returns it, and a reset clears it.
     */
    private UsList<WmsOneConfigBoxBill> mBillList = new UsList<WmsOneConfigBoxBill>();
    private Button mBtnSave;
    /**
     * A bill whose source box the server has returned but which has no real waybill yet; while it
     * is null, the next scan is looked up on the server instead of being used as the waybill.
     */
    private WmsOneConfigBoxBill mCurrentBill;

    /**
     * Set to today's date as yyyyMMdd on every reset.
     */
    private String DT_WORK;

    /**
     * contract true collapses the inquiry condition panel and false expands it.
     */
    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        if(contract)
        {
            ToggleAnimation.collapse(mConditionInquiry);
        }
        else
        {
            ToggleAnimation.expand(mConditionInquiry);
        }
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    public Collection getCollection() {
        return mBillList;
    }

    /**
     * Hides the soft keyboard of the first focused field, checked in the order box number,
     * customer, real waybill; the null check on mRgGubun skips this before the views are bound.
     */
    @Override
    protected void onTouchSubscribeEvent() {
        if(mRgGubun == null) return;

        if(mEtBoxNumber.isFocused())
            mEtBoxNumber.hideSoftInputAndClearFocus();
        else if(mEtCustomer.isFocused())
            mEtCustomer.hideSoftInputAndClearFocus();
        else if(mEtRealNoWayBill.isFocused())
            mEtRealNoWayBill.hideSoftInputAndClearFocus();
    }

    /**
     * Continuous reading lets successive boxes be scanned without retriggering the reader between
     * pairs.
     */
    @Override
    public boolean initializeScanner(boolean connected) {
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    /**
     * Resets the screen to an empty batch with inputs unlocked; save() also calls it after a
     * successful transmission, so a new batch starts at once.
     */
    @Override
    public void onCustomerDepartChanged() {
        if(mRgGubun == null) return;

        DT_WORK = DefCommon.getTodayDate("yyyyMMdd");
        mBillList.clear();
        mListView.clear();
        mBtnSave.setEnabled(true);
        mCurrentBill = null;
        clearEditText();
        lockComponent(false);
        // Barcodes on this screen arrive through onScannerBarcode, so an RFID mode left active is
        // stopped and switched back to barcode.
        if(ScannerHelper.getMode() == MODE.RFID) { ScannerHelper.Stop(); ScannerHelper.SetMode(MODE.BARCODE); }
    }

    /**
     * Locking freezes the mode, the shop and both scan fields once the first scan succeeds, so one
     * batch keeps one type and one shop; the customer field is not toggled here.
     */
    private void lockComponent(boolean Lock){
        mEtBoxNumber.setEnabled(!Lock);
        mEtRealNoWayBill.setEnabled(!Lock);
        mRgGubun.setEnabled(!Lock);
        mSpnShop.setEnabled(!Lock);
    }

    private void clearEditText(){
        mEtBoxNumber.setText("");
        mEtCustomer.setCDS(null);
        mSpnShop.setTempCds(null);
        mEtRealNoWayBill.setText("");
    }

    /**
     * 0 and 8 match View.VISIBLE and View.GONE: the open-shop mode hides the box number field
     * because its single scan is shown in the real waybill field. If no button matches, the
     * caption is empty and the field stays visible.
     */
    private void changeRadioBaseTextComponentTitle() {
        String Caption = "";
        int visible = 0;
        switch (mRgGubun.getCheckedId()) {
            case R.id.rbBaseEnter:
                Caption = "입고박스번호";
                break;
            case R.id.rbBaseOpenShop:
                Caption = "오픈매장운송장";
                visible = 8;
                break;
            case R.id.rbBaseReturn:
                Caption = "반품박스번호";
                break;
        }

        if (mEtBoxNumber.getVisibility() != visible)
            mEtBoxNumber.setVisibility(visible);

        mEtBoxNumber.setTitle(Caption);
        mEtCustomer.setTitle("대상거래처");
    }

    /**
     * The returned type is sent both with the box lookup and with the transmission; it falls back
     * to RETURN when no known button is checked.
     */
    private String getSearchTypeText(){
        String TypeText = "RETURN";
        switch (mRgGubun.getCheckedId()){
            case R.id.rbBaseEnter:      //입고
                TypeText = "ENTER";
                break;

            case R.id.rbBaseOpenShop:   //출고
                TypeText = "DELIVERY";
                break;

            case R.id.rbBaseReturn:     //반품
                TypeText = "RETURN";
                break;
        }
        return TypeText;
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        mEtBoxNumber.setAllCaps(true);
        mEtRealNoWayBill.setAllCaps(true);

        // Pressing Enter in either field feeds its text through the same path as a hardware scan.
        mEtBoxNumber.setOnKeyEnterDownListener(this::onScannerBarcode);
        mEtRealNoWayBill.setOnKeyEnterDownListener(this::onScannerBarcode);

        // The lambda reports whether any bills are held, which is the condition the clear button
        // is given.
        setBottomButtonToClear(() ->
        {
            return mBillList.size() > 0;
        });

        // With an empty list it warns that there is no work; otherwise save() runs only after the
        // user confirms the dialog.
        mBtnSave = setBottomButton(R.string.btn_trans, (button) ->
        {
            if(mBillList.size() == 0)
            {
                toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
            }
            else
            {
                UsMaterialDlgSimple.build(root, () ->
                {
                    save();
                }).setNegativeButton().setTitle(R.string.common_notify).setMsg("전송 하시겠습니까?").show();
            }
        });

        setBottomButtonToClose(mBillList);

        mSpnShop.setHeaderCodeTitleRes(R.string.common_shop_code);
        mSpnShop.setHeaderDisplayTitleRes(R.string.common_shop_name);
        // The shop list is fetched with a blocking execute() call; on success each customer is
        // added as a code and display pair and true is returned, otherwise the error body is shown
        // and false is returned.
        mSpnShop.setOnInitializeTouchListener((context, spinner) ->
        {
            Response<List<Customer>> response = DefRest.DEF_USUNG_COMMON.getCustomers("SHOP").execute();
            if(response.isSuccessful())
            {
                for(Customer cs : response.body())
                    mSpnShop.add(new CDS(cs.CD_CUSTOMER, cs.DS_CUSTOMER));
                return true;
            }

            UsToast.showErrorBody(context, response);
            return false;
        });

        // Switching mode updates the field captions and shows the adapter registered under the
        // checked button's id.
        mRgGubun.setOnCheckedChangeListener((group, checkedId) ->
        {
            changeRadioBaseTextComponentTitle();
            mListView.changeAdapter(checkedId);
        });
        mRgGubun.performCurrentCheckedChange();

        // The three adapters differ only in the title of the box number column, which the
        // open-shop adapter also hides; all three take their rows from mBillList.
        mListView.setAdapter(R.id.rbBaseEnter, new UsListView.OnCollectionAdapterInitialize<WmsOneConfigBoxBill>(mBillList)
        {
            public void onInitialize(UsListAdapter adapter)
            {
                adapter
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(115).setTitleRes(R.string.common_enter_boxnumber))
                        .addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.common_real_delivery_boxnumber))
                        .addHeader(DefHeader.QTY)
                        .setOnRowSelctedChangeListener((row, selected) ->
                        {
                            changeSelectedRowInformation(selected);
                        })
                        .setOnRowLongClickListener((row) ->
                        {
                            return deleteSelectedRow(row);
                        })
                        .isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter adapter, WmsOneConfigBoxBill object)
            {
                // A row is added only when the bill has none yet, and at index 0, so the newest
                // pair appears at the top and showing a bill again adds no duplicate row.
                if(adapter.row(object) == null)
                    displayBill(adapter.newRow(0), object);
            }
        });

        mListView.addAdapter(R.id.rbBaseOpenShop, new UsListView.OnCollectionAdapterInitialize<WmsOneConfigBoxBill>(mBillList)
        {
            public void onInitialize(UsListAdapter adapter)
            {
                adapter
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(115).setTitleRes(R.string.common_open_shop_waybill).setVisible(false))
                        .addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.common_real_delivery_boxnumber))
                        .addHeader(DefHeader.QTY)
                        .setOnRowSelctedChangeListener((row, selected) ->
                        {
                            changeSelectedRowInformation(selected);
                        })
                        .setOnRowLongClickListener((row) ->
                        {
                            return deleteSelectedRow(row);
                        })
                        .isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter adapter, WmsOneConfigBoxBill object)
            {
                if(adapter.row(object) == null)
                    displayBill(adapter.newRow(0), object);
            }
        });

        mListView.addAdapter(R.id.rbBaseReturn, new UsListView.OnCollectionAdapterInitialize<WmsOneConfigBoxBill>(mBillList)
        {
            public void onInitialize(UsListAdapter adapter)
            {
                adapter
                        .addHeader(DefHeader.DS_BOXNUM, Properties.build().setWidth(115).setTitleRes(R.string.common_return_boxnumber))
                        .addHeader(DefHeader.CD_TARGET, Properties.build().setTitleRes(R.string.common_real_delivery_boxnumber))
                        .addHeader(DefHeader.QTY)
                        .setOnRowSelctedChangeListener((row, selected) ->
                        {
                            changeSelectedRowInformation(selected);
                        })
                        .setOnRowLongClickListener((row) ->
                        {
                            return deleteSelectedRow(row);
                        })
                        .isHaveFooter(true).isSelectRow(true);
            }

            @Override
            public void displayObject(UsListAdapter adapter, WmsOneConfigBoxBill object)
            {
                if(adapter.row(object) == null)
                    displayBill(adapter.newRow(0), object);
            }
        });
    }

    /**
     * The bill is stored as the row tag so that selection and deletion can get it back; the new
     * row then becomes the selected one.
     */
    private void displayBill(Row row, WmsOneConfigBoxBill bill)
    {
        row.cell(DefHeader.DS_BOXNUM).setText(bill.DS_BOXNUMBER);
        row.cell(DefHeader.CD_TARGET).setText(bill.NO_REAL_WAYBILL);
        row.cell(DefHeader.QTY).setIntText(bill.QTY);
        row.setTag(bill);
        mListView.setSelectedRow(row);
    }

    /**
     * Fills the fields from the selected bill for viewing and drops any pending bill, so the next
     * scan starts a fresh lookup.
     */
    private void changeSelectedRowInformation(Row selected)
    {
        WmsOneConfigBoxBill bill = (WmsOneConfigBoxBill) selected.getTag();
        if (bill == null)
            return;

        mCurrentBill = null;
        mEtBoxNumber.setText(bill.DS_BOXNUMBER);
        mEtCustomer.setCDSConlon(new CDS(bill.CD_CUSTOMER, bill.DS_CUSTOMER));
        mEtRealNoWayBill.setText(bill.NO_REAL_WAYBILL);
    }

    /**
     * Selects the long-pressed row and removes its bill from the list and the view only after
     * confirmation, then selects the first row. It returns true in every case, including a row
     * with no bill tag, where no dialog is shown.
     */
    private boolean deleteSelectedRow(Row row)
    {
        WmsOneConfigBoxBill bill = (WmsOneConfigBoxBill) row.getTag();
        if(bill == null)
            return true;

        mListView.setSelectedRow(row);
        mListView.notifyDataSetChanged();
        UsMaterialDlgSimple.build(root, ()->
        {
            mBillList.remove(bill);
            mListView.removeRow(row);
            mListView.setSelectedRow(0);
            mListView.notifyDataSetChanged();

        }).setNegativeButton().setTitle(R.string.text_notice).setMsg("선택한 항목을 삭제하시겠습니까?").show();

        return true;
    }

    private void save(){
        // A non-empty placeholder is passed so that the empty-barcode test passes and only the
        // shop selection check applies.
        String message = defaultCheckErrorMessage("SAVE_CHECK");
        if(!StringUtils.isBlank(message))
        {
            toastOrDlgShowWithSound(true, true, false, message);
            return;
        }

        // Checks run in order and the first hit wins: for example, two bills both with box number
        // B1 give the first message before the waybills are compared. The third check compares one
        // bill's box number with another's real waybill.
        if(mBillList.duplicate((left, right) -> StringUtils.equals(left.DS_BOXNUMBER, right.DS_BOXNUMBER)).size() > 0)
            message = "두 번 이상 사용된 대상박스번호가 존재합니다.";
        else if(mBillList.duplicate((left, right) -> StringUtils.equals(left.NO_REAL_WAYBILL, right.NO_REAL_WAYBILL)).size() > 0)
            message = "두 번 이상 사용된 출고박스번호가 존재합니다.";
        else if(mBillList.duplicate((left, right) -> StringUtils.equals(left.DS_BOXNUMBER, right.NO_REAL_WAYBILL)).size() > 0)
            message = "대상박스번호가 출고운송장으로 사용된 항목이 존재합니다.";

        if(!StringUtils.isBlank(message))
        {
            toastOrDlgShowWithSound(true, true, false, message);
            return;
        }

        // The shop cannot be null here because the check above returns early when nothing is
        // selected; every bill is stamped with the same shop.
        CDS shop = mSpnShop.getSelectedCDS();
        mBillList.loop((bill) ->
        {
            bill.CD_REALSHOP = shop.getCode();
            bill.DS_REALSHOP = shop.getDisplay();
        });

        WmsOneConfigTransBill trans = new WmsOneConfigTransBill();
        trans.TP_TYPE = getSearchTypeText();
        trans.BOX_LIST = mBillList;

        // A response with YN_APPLY false shows the server's message and keeps the batch; true
        // reports completion and resets the screen.
        mRxDataManager.wms_oneConfigBoxTrans(trans).subscribe(new NetworkObserver<ApplyBill<WmsOneConfigTransBill>>(root) {
            @Override
            protected void onHandleSuccess(ApplyBill<WmsOneConfigTransBill> value) {
                if(!value.YN_APPLY) {
                    showServerErrorMessage(value.DS_MSG);
                } else {
                    toastOrDlgShowWithSound(false, false, false, "전송이 완료됐습니다.");
                    onCustomerDepartChanged();
                }
            }
        });
    }

    /**
     * Returns an empty string when the scan may proceed; an empty barcode is reported before a
     * missing shop selection.
     */
    private String defaultCheckErrorMessage(String barcode){
        String message;
        if(barcode.length() == 0)
            message = "바코드가 정상적으로 스캔되지 않았습니다.";
        else if (mSpnShop.getSelectedCDS() == null || StringUtils.isBlank(mSpnShop.getSelectedCDS().getCode()))
            message = "실출고매장을 선택해주세요.";
        else
            message = "";

        return message;
    }

    /**
     * Rejects a barcode already used in the list as either a box number or a real waybill; the
     * message quotes the current field title, which changes with the mode.
     */
    private String scanCheck(String barcode){
        String message = "";

        if(mBillList.find((bill)-> StringUtils.equals(bill.DS_BOXNUMBER, barcode)) != null)
        {
            message = String.format("이미 스캔된 %s 입니다.", mEtBoxNumber.getTitle());
        }
        else if(mBillList.find((bill)-> StringUtils.equals(bill.NO_REAL_WAYBILL, barcode)) != null)
        {
            message = String.format("이미 스캔된 %s 입니다.", mEtRealNoWayBill.getTitle());
        }

        return message;
    }

    /**
     * A first scan sends the barcode to the server as the source box, and a second scan completes
     * that bill as its real waybill; in open-shop mode every scan takes the first path and
     * completes at once.
     */
    @Override
    public void onScannerBarcode(String barcodetext)
    {
        String message = defaultCheckErrorMessage(barcodetext);
        if(!StringUtils.isBlank(message))
        {
            toastOrDlgShowWithSound(true, true, false, message);
            return;
        }

        message = scanCheck(barcodetext);
        if(!StringUtils.isBlank(message))
        {
            toastOrDlgShowWithSound(true, true, false, message);
            return;
        }

        // No target box pending: look up the scanned box; otherwise the scan is the real waybill for it
        if(mCurrentBill == null || StringUtils.isBlank(mEtBoxNumber.getText())){
            // The server reports a rejection through a non-blank ERR_MESSAGE field in the returned
            // JSON rather than through an error response.
            mRxDataManager.wms_oneConfigBoxGetTargetData(getSearchTypeText(), barcodetext).subscribe(new NetworkObserver<JsonObject>(root) {

                @Override
                protected void onHandleSuccess(JsonObject value) {
                    String EW_MESSAGE = DefRest.getString(value, "ERR_MESSAGE");
                    if(!StringUtils.isBlank(EW_MESSAGE))
                    {
                        showServerErrorMessage(EW_MESSAGE);
                    } else {
                        // Builds the pending bill from the returned box number, customer and
                        // quantity, and clears the waybill field for the second scan.
                        mCurrentBill = new WmsOneConfigBoxBill();
                        mCurrentBill.DS_BOXNUMBER = DefRest.getString(value, "DS_BOXNUMBER");
                        mCurrentBill.CD_CUSTOMER = DefRest.getString(value, "CD_CUSTOMER");
                        mCurrentBill.DS_CUSTOMER = DefRest.getString(value, "DS_CUSTOMER");
                        mCurrentBill.QTY = DefRest.getInt(value, "QTY");
                        mEtBoxNumber.setText(mCurrentBill.DS_BOXNUMBER);
                        mEtCustomer.setCDSConlon(new CDS(mCurrentBill.CD_CUSTOMER, mCurrentBill.DS_CUSTOMER));
                        mEtRealNoWayBill.setText("");

                        ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                        // Open-shop mode needs no second scan: the returned box number is reused
                        // as the real waybill, and a copy of the bill is listed at once, so
                        // mCurrentBill is null again.
                        if(mRgGubun.getCheckedId() == R.id.rbBaseOpenShop){
                            mCurrentBill.NO_REAL_WAYBILL = mCurrentBill.DS_BOXNUMBER;
                            mEtBoxNumber.setText("");
                            mEtRealNoWayBill.setText(mCurrentBill.NO_REAL_WAYBILL);
                            WmsOneConfigBoxBill bill = new WmsOneConfigBoxBill(mCurrentBill);
                            mBillList.add(bill);
                            mListView.displayObject(bill);
                            mCurrentBill = null;
                        }
                        // The first successful scan of a batch locks the inputs; later scans find
                        // the spinner already disabled and skip this.
                        if (mSpnShop.isEnabled())
                            lockComponent(true);
                    }
                }

                // After an error, the box number field is cleared only when no pairs have been
                // scanned yet.
                @Override
                protected void onHandleError(String message) {
                    super.onHandleError(message);

                    if(mBillList.size() == 0)
                        mEtBoxNumber.setText("");
                }
            });
        }
        else if (mCurrentBill != null && !StringUtils.isBlank(mEtBoxNumber.getText())) {
            mCurrentBill.NO_REAL_WAYBILL = barcodetext;
            mEtRealNoWayBill.setText(mCurrentBill.NO_REAL_WAYBILL);
            // A new bill built from the pending one is what enters the list, and mCurrentBill is
            // then cleared so the next scan starts a new pair.
            WmsOneConfigBoxBill bill = new WmsOneConfigBoxBill(mCurrentBill);
            mBillList.add(bill);
            mListView.displayObject(bill);
            mCurrentBill = null;

            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            if (mSpnShop.isEnabled())
                lockComponent(true);
        }
    }

    private void showServerErrorMessage(String errorMessage){
        toastOrDlgShowWithSound(true, true, true, errorMessage);
    }

    /**
     * restoreState reads nothing, and saveState returns false without writing any state.
     */
    @Override
    protected void restoreState(JsonObject savedState) {

    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

}
