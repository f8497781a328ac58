/*
 * Runs a location move screen: the user fixes an outgoing location, whose stock rows fill the
 * product list, then scans product barcodes or box numbers to raise moved quantities and a
 * 7-character code for the incoming location. The work is saved as one master row plus detail rows
 * in the local database, and can be sent at once. A mode flag read from the fragment arguments
 * picks online behaviour, with server stock lookups and optional data handed over from the stock
 * inquiry screen, or offline behaviour, with local lookups and reloading of saved bills. The trans
 * popup callbacks list saved and sent bills, build send payloads from selected rows, and write
 * each server result back to the master table. The online work check reconciles local send flags
 * with a server list. Entered fields, scanned boxes and the product list can be kept in a JSON
 * state object and restored from it.
 */
package com.ixmenex.bobsangRFID.form.pat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.aminography.primedatepicker.common.PickType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.bobsangRFID.form.Form_Wms_Location_Move_Nepa;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.wms.WmsLocationDetail;
import com.ixmenex.common.database.room.entities.wms.WmsLocationMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkInfo;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.form.DefaultFormListener;
import com.ixmenex.common.form.Form_Def_Cmn_Trans;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.model.Bill;
import com.ixmenex.common.model.CheckOnlineWork;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Wms.BarcodeSend;
import com.ixmenex.common.model.Wms.Info_Location;
import com.ixmenex.common.model.Wms.LocationMoveSerialize;
import com.ixmenex.common.model.Wms.StockInquiryItemModel;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.model.WorkCheckItem;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.model.BaseResponse;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

import static com.ixmenex.common.utils.DefSetting.CD_COMPANY;
import static com.ixmenex.common.utils.DefSetting.CD_CUSTOMER;
import static com.ixmenex.common.utils.DefSetting.CD_DEPART;
import static com.ixmenex.common.utils.DefSetting.CD_USER;
import static com.ixmenex.common.utils.DefSetting.DS_CUSTOMER;
import static com.ixmenex.common.utils.DefSetting.DS_DEPART;
import static com.ixmenex.common.utils.DefSetting.EQUIP_NUM;

/**
 * Binds this form to its layout and extends Form_Wms_Location_Move_Nepa, whose inherited text
 * fields, date picker, count view, product list and bottom buttons the methods below configure;
 * the OnlineCheckableLocalWork callbacks serve the trans popup and the online work check.
 */
@LayoutById(R.layout.form_wms_location_move_pat)
public class Form_Wms_Location_Move extends Form_Wms_Location_Move_Nepa implements OnlineCheckableLocalWork {

    /**
     * Shows mProductList through MoveListInitializer; every path that changes quantities or list
     * contents calls reDraw or displayObject so the rows follow the data.
     */
    @ViewById(R.id.listView)
    UsListView mListView;

    // 스캔한 박스번호 리스트
    private UsList<String> mScanBoxList;

    // 온라인 로케이션 이동인 경우 재고조회 화면에서 받아오는 데이터
    private LocationMoveSerialize mSerializeData;

    /**
     * Assigned only by the offline branch of setBottomButtons; searchWorkBill disables it when the
     * loaded bill is already sent and re-enables it for an unsent one.
     */
    private Button mBtnSave;
    /**
     * Filled in onAfterViews and used by save, delete, searchWorkBill and the work list search,
     * each wrapping its call in Observable.fromCallable so the query runs only when subscribed.
     */
    WmsDao mWmsDao;
    private String mWorkTitleText;
    /**
     * Decided in getContentView from the menu argument; it selects network or local lookups, the
     * bill numbering and type codes used by save and trans, the bottom buttons, and whether order
     * date and code travel with each product.
     */
    private boolean mIsOnlineWork = false; // 온라인로케이션 이동 프래그먼트 인지 판별변수.

    /**
     * Lets shared form code pick out listeners meant for this form: only objects implementing the
     * nested FormListener interface match.
     */
    @Override
    public boolean onFormListenerIsInstanceOf(DefaultFormListener listener) {
        return listener instanceof FormListener;
    }

    /**
     * Adds a new MoveFormListener on every call, bound to this form, the database and the date
     * range, then reads the local send status for the current company, depart, customer, equipment
     * and user over that range.
     */
    @Override
    public TransStatus getTransStatus(Context context, WorkDatabase database, String dtfrom, String dtTo) {
        // Registers the trans popup listener (total count, work-number search).
        ProjectManager.addDefaultFormListener(new MoveFormListener(this, database, dtfrom, dtTo));
        return database.wmsDao().getLocationTransStatus(CD_COMPANY, CD_DEPART, CD_CUSTOMER, EQUIP_NUM, CD_USER, dtfrom, dtTo);
    }

    /**
     * Copies one server row into a local tuple so server and local bills render through the same
     * displayTransPopupListView; the server's DT_BILL value goes into DT_WORK, the field local
     * tuples use for the work date.
     */
    final WmsLocationWorkBill makeJsonArrayToTupleObj(JsonElement item) {
        WmsLocationWorkBill transItem = new WmsLocationWorkBill();
        transItem.DT_WORK = DefRest.getString(item, "DT_BILL");
        transItem.CD_WORKBILL = DefRest.getString(item, "CD_WORKBILL");
        transItem.CD_WAREHOUSE = DefRest.getString(item, "CD_WAREHOUSE");
        transItem.DELI_LOC = DefRest.getString(item, "DELI_LOC");
        transItem.ENTER_LOC = DefRest.getString(item, "ENTER_LOC");
        transItem.QT_DELIVERY = DefRest.getInt(item, "QT_DELIVERY");
        transItem.DT_TRANS = DefRest.getString(item, "DT_TRANS");
        transItem.DS_TRANS = DefRest.getString(item, "DS_TRANS");
        transItem.CD_SENDBILL = DefRest.getString(item, "CD_SENDBILL");
        transItem.DS_REMARK = DefRest.getString(item, "DS_REMARK");
        return transItem;
    }

    /**
     * Appends one popup row; YN_TRANS is Y for server rows and N for local ones. Outgoing and
     * incoming locations sit in TEMP1 and TEMP2, and the send bill and remark in hidden columns,
     * because onPreSendExecLocalDatabase reads TEMP2 and DS_REMARK back from the selected rows.
     */
    final void displayTransPopupListView(UsListView listView, WmsLocationWorkBill workobj, boolean isOnline) {
        Row row = listView.newRow();
        row.cell(DefHeader.YN_TRANS).setText(isOnline ? "Y" : "N");
        row.cell(DefHeader.DS_WORK).setText("로케이션이동");
        row.cell(DefHeader.DT_BILL).setText(workobj.DT_WORK);
        row.cell(DefHeader.CD_BILL).setText(workobj.CD_WORKBILL);
        row.cell(DefHeader.CD_WAREHOUSE).setText(workobj.CD_WAREHOUSE);
        row.cell(DefHeader.TEMP1).setText(workobj.DELI_LOC);
        row.cell(DefHeader.TEMP2).setText(workobj.ENTER_LOC);
        row.cell(DefHeader.QT).setIntText(workobj.QT_DELIVERY);
        row.cell(DefHeader.DT_TRANS).setText(workobj.DT_TRANS);
        row.cell(DefHeader.DS_TRANS).setText(workobj.DS_TRANS);
        row.cell(DefHeader.CD_TARGET).setText(workobj.CD_SENDBILL);
        row.cell(DefHeader.DS_REMARK).setText(workobj.DS_REMARK);
    }

    /**
     * Declares the popup columns that displayTransPopupListView fills and that the delete and send
     * callbacks read; the leading Check column makes rows selectable, and CD_TARGET and DS_REMARK
     * stay hidden while still holding their values.
     */
    @Override
    public void onTransPopupListAdapterInitialize(Context context, UsListAdapter adapter, Boolean isOnline) {
        adapter.addHeader(DefHeader.Check)
                .addHeader(DefHeader.YN_TRANS)
                .addHeader(DefHeader.DS_WORK, Properties.build().setTitleRes(R.string.common_tp_job_division).setGravity(Gravity.CENTER))
                .addHeader(DefHeader.DT_BILL, Properties.build().setTitleRes(R.string.header_dt_work))
                .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(230))
                .addHeader(DefHeader.CD_WAREHOUSE, Properties.build().setWidth(70))
                .addHeader(DefHeader.TEMP1, Properties.build().setTitleRes(R.string.common_deli_loc).setWidth(85))
                .addHeader(DefHeader.TEMP2, Properties.build().setTitleRes(R.string.common_enter_loc).setWidth(85))
                .addHeader(DefHeader.QT, Properties.build().setGravity(Gravity.CENTER).setWidth(85))
                .addHeader(DefHeader.DT_TRANS)
                .addHeader(DefHeader.DS_TRANS)
                .addHeader(DefHeader.CD_TARGET, Properties.build().setVisible(false))
                .addHeader(DefHeader.DS_REMARK, Properties.build().setVisible(false))
                .isHaveFooter(true);
    }

    /**
     * Fetches the server's sent bills for the range; the result reaches onSuccessOnlineRedraw,
     * which renders it.
     */
    @Override
    public Observable<BaseResponse<JsonArray>> getOnlineRequestRedraw(Context context, UsListView listView, String dtFrom, String dtTo) {
        return RxDataManager.getInstance().wms_location_getTransList(dtFrom, dtTo, "%");
    }

    /**
     * Lists local bills for the range, passing N as the final filter where
     * onGetOnlineWorkCheckBills passes %. Returns false when nothing matches, and true after
     * adding every bill as an N row.
     */
    @Override
    public boolean getLocalRequestRedraw(Context context, WorkDatabase database, UsListView listView, String dtFrom, String dtTo) {
        List<WmsLocationWorkBill> offListObjs = database.wmsDao().getLocationTransList(CD_COMPANY, CD_DEPART, CD_CUSTOMER,
                CD_USER, EQUIP_NUM, "%", dtFrom, dtTo, "N");

        if (offListObjs.size() == 0) {
            return false;
        } else {
            // 데이터 표시
            for (WmsLocationWorkBill workobj : offListObjs) {
                displayTransPopupListView(listView, workobj, false);

            }
            return true;
        }
    }

    /**
     * Anything other than a JsonArray is ignored; each element is mapped by
     * makeJsonArrayToTupleObj and added as a Y row.
     */
    @Override
    public void onSuccessOnlineRedraw(Context context, UsListView listView, Object findedDatas) {
        // 서버에서 JsonArray타입을 리턴받았을 경우
        if (findedDatas instanceof JsonArray) {
            JsonArray datas = (JsonArray) findedDatas;
            for (JsonElement item : datas) {
                WmsLocationWorkBill workobj = makeJsonArrayToTupleObj(item);
                displayTransPopupListView(listView, workobj, true);
            }
        }
    }

    /**
     * Rebuilds master keys from each selected row's date and bill number and deletes them in one
     * DAO call. The result is true only when the deleted count equals the selection size, so
     * selecting three rows and deleting two returns false.
     */
    @Override
    public boolean onLocalDeleteButtonClicked(WorkDatabase database, RowList selectedRows) {
        List<WmsLocationMaster> workBillList = new ArrayList<>();

        for (Row selectedRow : selectedRows) {
            WmsLocationMaster workBill = new WmsLocationMaster(selectedRow.cell(DefHeader.DT_BILL).getText(),
                    selectedRow.cell(DefHeader.CD_BILL).getText());
            workBillList.add(workBill);
        }
        int deletedCount = database.wmsDao().deleteWmsLocationMasters(workBillList);
        Log.d(getClass().getSimpleName(), "effected -> " + deletedCount);
        return deletedCount == selectedRows.size();
    }

    /**
     * Builds the send payload: one BarcodeSend per selected row, with header codes C1 and 2, the
     * current customer as warehouse, the incoming location from TEMP2 as CD_BRAND and the remark,
     * plus one Product per detail row loaded by date and bill number. onSendButtonClicked receives
     * this list as its Object argument.
     */
    @Override
    public Object onPreSendExecLocalDatabase(Context context, WorkDatabase database, RowList selectedRows, boolean isOnline) {
        UsList<BarcodeSend<UsList<Product<Info_Location>>>> sendList = new UsList<>();
        WmsDao dao = database.wmsDao();
        for (Row selectedRow : selectedRows) {
            String dtWork = selectedRow.cell(DefHeader.DT_BILL).getText();
            String cdWorkBill = selectedRow.cell(DefHeader.CD_BILL).getText();
            BarcodeSend<UsList<Product<Info_Location>>> sendItem = new BarcodeSend<>();
            sendItem.DS_WORK = "C1";
            sendItem.CD_WAREHOUSE = CD_CUSTOMER;
            sendItem.DT_YYMMDD = dtWork;
            sendItem.CD_BILLNO = cdWorkBill;
            sendItem.CD_TYPE1 = "2";
            sendItem.CD_BRAND = selectedRow.cell(DefHeader.TEMP2).getText();
            sendItem.DS_REMARK  = selectedRow.cell(DefHeader.DS_REMARK).getText();

            sendItem.INFO = new UsList<>();
            // 상품사이즈정보를 가져온다.
            List<WmsLocationWorkBill> productObjs = dao.getLocationWorkByWorkNumber(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM, dtWork, cdWorkBill);
            for (WmsLocationWorkBill workBill : productObjs) {
                Product<Info_Location> sendProduct = new Product<>();
                sendProduct.style = workBill.CD_STYLE;
                sendProduct.color = workBill.CD_COLOR;
                sendProduct.size = workBill.CD_SIZE;

                sendProduct.INFO = new Info_Location();
                // DS_BARCODE holds order date and order code joined with a hyphen, written by save
                // only in offline mode; X-Y splits into dtOrder X and cdOrder Y. When it is null
                // the order fields stay unset.
                if (workBill.DS_BARCODE != null) {
                    sendProduct.INFO.dtOrder = workBill.DS_BARCODE.split("-")[0];
                    sendProduct.INFO.cdOrder = workBill.DS_BARCODE.split("-")[1];
                }
                // QT_ENTER carries the stock quantity recorded at save time and QT_DELIVERY the
                // moved quantity.
                sendProduct.INFO.qtStock = workBill.QT_ENTER;
                sendProduct.INFO.qtDeli = workBill.QT_DELIVERY;
                sendProduct.INFO.cdDeliLocation = workBill.DELI_LOC;

                sendItem.INFO.add(sendProduct);
            }

            sendList.add(sendItem);
        }
        return sendList;
    }


    /**
     * Posts the list built by onPreSendExecLocalDatabase; the cast only holds for that exact
     * payload type, so the two callbacks must stay in step.
     */
    @Override
    public Observable<BaseResponse<UsList<BarcodeSend<Info_Apply<String>>>>> onSendButtonClicked(Context context, Object barcodeSendList, boolean isOnline) {
        return RxDataManager.getInstance().wms_location_offLineBarcodePostTrans((UsList<BarcodeSend<UsList<Product<Info_Location>>>>) barcodeSendList);
    }

    /**
     * Writes each server result back to its local master and decides the popup outcome: true when
     * every bill applied, false when applyObj is not a UsList or any bill failed, in which case a
     * dialog lists each bill's result.
     */
    @Override
    public boolean onSendResult(Context context, WorkDatabase database, Object applyObj, boolean isOnline) {
        if (applyObj instanceof UsList) {
            UsList<BarcodeSend<Info_Apply<String>>> list = (UsList<BarcodeSend<Info_Apply<String>>>) applyObj;
            // True as soon as one item has YN_APPLY false; find returns the first match or null,
            // so an empty list counts as no failure.
            boolean isExceptionSend =
                    list.find(
                            new Function.P1<BarcodeSend<Info_Apply<String>>, Boolean>() {
                                @Override
                                public Boolean apply(BarcodeSend<Info_Apply<String>> item) {
                                    return item.INFO.YN_APPLY == false;
                                }
                            }) != null;

            // Each item becomes a deferred update setting the send bill, a Y or N flag, the
            // returned INFO value and the message. They are merged and subscribed without waiting,
            // so the method returns before the updates finish.
            List<Observable<?>> observables = new ArrayList<>();
            for (BarcodeSend<Info_Apply<String>> applyItem : list) {
                observables.add(Observable.fromCallable(() ->
                        database.wmsDao().updateWmsLocationMaster(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM,
                                applyItem.DT_YYMMDD, applyItem.CD_BILLNO, applyItem.CD_SENDBILL,
                                applyItem.INFO.YN_APPLY ? "Y" : "N",
                                applyItem.INFO.INFO, applyItem.INFO.DS_MSG)));
            }
            Observable.merge(observables)
                    .compose(RxUtil.applyScheduler())
                    .subscribe();

            if (!isExceptionSend) {
                return true;
            }
            // The dialog's main list holds one row per bill, and a remark list added below it
            // shows the message of whichever failed bill is selected.
            UsDlgListView.build(context, (dialog, listView) -> {
                UsListView remarkListView =
                        dialog.addView(UsDlgListView.ContentLayoutType.BOTTOM, UsListView.class);
                // Height 0 with weight 1 makes the remark list take the space left under the main
                // list.
                remarkListView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)));
                remarkListView.setAdapter(adapter -> {
                   adapter.addHeader(DefHeader.DS_REMARK, Properties.build().setGravity(Gravity.START));
                });

                listView.setAdapter(adapter -> {
                    adapter.addHeader(DefHeader.DT_BILL)
                            .addHeader(DefHeader.CD_BILL, Properties.build().setWidth(150))
                            .addHeader(DefHeader.DS_TRANS, Properties.build().setGravity(Gravity.START).setGravity(Gravity.CENTER))
                            .setOnRowSelctedChangeListener((oldRow, selectedRow) -> {
                                // Cleared on every selection so only the selected bill's message
                                // shows; a successful bill leaves it empty.
                                remarkListView.clear();
                                // The tag is the BarcodeSend set on the row further down.
                                BarcodeSend<Info_Apply<String>> sendItem = (BarcodeSend<Info_Apply<String>>) selectedRow.getTag();
                                if (!sendItem.INFO.YN_APPLY) {
                                    remarkListView.newRow().cell(DefHeader.DS_REMARK).setText(sendItem.INFO.DS_MSG);
                                }
                                remarkListView.notifyDataSetChanged();
                            })
                            .isSelectRow(true);
                });

                for (BarcodeSend<Info_Apply<String>> applyItem : list) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.DT_BILL).setText(applyItem.DT_YYMMDD);
                    // The bill column shows the server's CD_SENDBILL, not the local CD_BILLNO.
                    row.cell(DefHeader.CD_BILL).setText(applyItem.CD_SENDBILL);
                    row.cell(DefHeader.DS_TRANS).setText(applyItem.INFO.YN_APPLY ? "전송이 완료 됐습니다." : "전송이 실패 됐습니다.");
                    row.setTag(applyItem);
                    if (applyItem.INFO.YN_APPLY) {
                        row.setSuccessBackgroundColor();
                    } else {
                        row.setErrorBackgroundColor();
                    }
                }
                listView.notifyDataSetChanged();
            })
                    .setTitle(R.string.dlg_title_trans_result)
                    .removeNegativeButton()
                    .show();
        }
        // False is returned both for a non-list result and after showing the failure dialog.
        return false;
    }

    @Override
    public boolean onCancelResult(Context context, WorkDatabase database, Object result) {
        return false;
    }

    @Override
    public <T> Observable<BaseResponse<T>> onOnlineCancelButtonClicked(Context context, RowList selectedRows) {
        return null;
    }

    /**
     * Gathers every local bill in the range, whatever its send flag (%), as a C1 Bill keyed by
     * date and bill number. YN_RFID carries whether YN_TRANS equals Y; StringUtils.equals treats
     * null as not equal, so a null flag becomes false.
     */
    @Override
    public CheckOnlineWork onGetOnlineWorkCheckBills(Context context, WorkDatabase database, String dtFrom, String dtTo) {
        CheckOnlineWork onLocalWork = new CheckOnlineWork(getBusinessName());
        // 업무가공을 위한 마스터 데이터 검색하여 이관데이터에 추가
        List<WmsLocationWorkBill> localDatas =
                database.wmsDao().getLocationTransList
                        (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM, "%", dtFrom, dtTo, "%");
        for (WmsLocationWorkBill localData : localDatas) {
            // 이관 정보를 만들고 이관데이터에 추가
            Bill<Object> bill = new Bill<>();
            bill.TP_BILL = "C1";
            bill.DT_BILL = localData.DT_WORK;
            bill.CD_BILL = localData.CD_WORKBILL;
            bill.CD_CUSTOMER = localData.CD_WAREHOUSE;
            bill.CD_TARGET = localData.CD_SENDBILL;
            bill.YN_RFID = StringUtils.equals(localData.YN_TRANS, "Y");
            onLocalWork.LOCAL_BILLS.add(bill);
        }
        return onLocalWork;
    }

    /**
     * Matches each local bill to the online list by date and bill number; unmatched bills and
     * bills whose YN_RFID agrees are skipped. For a differing pair a line is appended to the
     * item's result text, and the local master is updated from localBill: Y with its CD_TARGET
     * when YN_RFID is true, otherwise N with an empty send bill, stamped with the current time and
     * the same description. The update runs on the calling thread.
     */
    @Override
    public WorkCheckItem onApplyOnlineWorkCheck(Context context, WorkDatabase database, CheckOnlineWork localWork, WorkCheckItem item, CheckOnlineWork onlineList) {
        // 업무마다 체크하여 로컬에 업데이트하고 변경된 의미를 Description 값에 설정하여 리턴
        for (Bill localBill : localWork.LOCAL_BILLS) {
            Bill onlineBill = onlineList.LOCAL_BILLS.find(findObj -> StringUtils.equals(findObj.DT_BILL, localBill.DT_BILL)
                    && StringUtils.equals(findObj.CD_BILL, localBill.CD_BILL));
            if (onlineBill != null && localBill.YN_RFID != onlineBill.YN_RFID) {
                String executeDescription = localBill.YN_RFID ? "미전송에서 전송으로 업데이트" : "전송에서 미전송으로 업데이트";
                // The separator is empty while the result text is blank, so the first change has
                // no leading newline and each later one starts on a new line.
                item.setDsResult(StringUtils.join(
                        StringUtils.defaultString(item.getDsResult())
                        , StringUtils.isBlank(item.getDsResult()) ? "" : "\n"
                        , "작업일: ", localBill.DT_BILL, ", 작업번호: ", localBill.CD_BILL
                        , " >> ", executeDescription));
                database.wmsDao().updateWmsLocationMaster(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM,
                        localBill.DT_BILL, localBill.CD_BILL, localBill.YN_RFID ? localBill.CD_TARGET : "",
                        localBill.YN_RFID ? "Y" : "N", DefCommon.getTodayDate("yyyyMMdd_HHmmss"), executeDescription);
            }
        }

        return item;
    }

    /**
     * Maps the flag to a filter: null gives %, true gives Y and false gives N; masters are deleted
     * before details with the same date format and filter.
     */
    @Override
    public void onDeleteLocalOldDatas(WorkDatabase database, String dateTimeFormat, Boolean isTrans) {
        WmsDao dao = database.wmsDao();
        dao.onOldDataDeleteWmsLocationMasters(dateTimeFormat, isTrans == null ? "%" : isTrans ? "Y" : "N");
        dao.onOldDataDeleteWmsLocationDetails(dateTimeFormat, isTrans == null ? "%" : isTrans ? "Y" : "N");
    }

    @Override
    public void setWorkNameText(String text) {
        mWorkTitleText = text;
    }

    @Override
    public String getWorkNameText() {
        return mWorkTitleText;
    }

    /**
     * Restores only when the saved IS_ONLINE_WORK equals the current mode, so state saved in one
     * mode is not replayed in the other. Field text, scanned boxes and the product list come back,
     * and the outgoing location is locked as it is after a location lookup.
     */
    @Override
    protected void restoreState(JsonObject savedState) {
        boolean restoreIsOnileWork = DefRest.getBool(savedState, "IS_ONLINE_WORK");
        // 복원할 때 온라인작업의 여부 일치 여부도 따져야 한다.
        if (mIsOnlineWork == restoreIsOnileWork) {
            mTfDeliLoc.setText(DefRest.getString(savedState, "CD_DELI_LOC"));    // 출고LOC
            mTfStyle.setText(DefRest.getString(savedState, "CD_STYLE"));         // 스타일
            mTfEnterLoc.setText(DefRest.getString(savedState, "CD_ENTER_LOC"));  // 입고LOC
            mTfRemark.setText(DefRest.getString(savedState, "DS_REMARK"));       // 비고

            String scanBoxes = DefRest.getString(savedState, "SCAN_BOX_LIST");
            // A blank value gives an empty list; Arrays.asList is fixed-size, so its items are
            // copied into a new UsList that later box scans can grow.
            List<String> scanList = StringUtils.isBlank(scanBoxes) ? new ArrayList<>() : Arrays.asList(scanBoxes.split(","));
            // With no saved boxes mScanBoxList keeps its current value.
            if (scanList.size() > 0) {
                mScanBoxList = new UsList<>();
                mScanBoxList.addAll(scanList);
            }

            mProductList = ProductList.fromJsonArray(savedState.getAsJsonArray("PRODUCT_LIST"), Info_Location.class);
            // Each restored product gets the form's binding helper, as products added by the other
            // paths do.
            mProductList.forEachIterator((iterator, item) -> {
                item.setDataBindingHelper(mDataBindingHelper);
            });
            mListView.reDraw();
            mTfDeliLoc.setEditEnable(false);
            mTfDeliLoc.setRightIconVisible(false);


            // Recomputes moved quantity and box count from the restored data.
            setCountText();
        }
    }

    /**
     * Stores state only when some product has INFO with qtDeli above 0, and returns false
     * otherwise. The mode flag is saved for restoreState to compare, and boxes are joined with
     * commas to match the split on restore.
     */
    @Override
    protected boolean saveState(JsonObject outState) {
        if (mProductList.size() > 0 && mProductList.find(item -> item.INFO != null && item.INFO.qtDeli > 0) != null) {
            outState.addProperty("IS_ONLINE_WORK", mIsOnlineWork);

            outState.addProperty("CD_DELI_LOC", mTfDeliLoc.getText());    // 출고LOC
            outState.addProperty("CD_STYLE", mTfStyle.getText());         // 스타일
            outState.addProperty("CD_ENTER_LOC", mTfEnterLoc.getText());  // 입고LOC
            outState.addProperty("DS_REMARK", mTfRemark.getText());       // 비고
            // StringUtils.join returns null for a null list, which is the case before any box is
            // scanned.
            outState.addProperty("SCAN_BOX_LIST", StringUtils.join(mScanBoxList, ","));
            outState.add("PRODUCT_LIST", mProductList.toJsonArray());

            return true;
        }
        return false;
    }

    /**
     * Reads arguments after the parent builds the view. The mode is online only when the MenuType
     * argument is Sub.WMS_LOCATION_MOVE_PAT_ONLINE; a LocationMoveSerialize under
     * FRAGMENT_SERIALIZABLE is kept for onAfterViews, which shows it and then clears it.
     */
    @Override
    public View getContentView(LayoutInflater inflater) {
        View createdView = super.getContentView(inflater);

        Bundle arguments = getArguments();
        if (arguments != null) {

            Object data = getArguments().getSerializable(MenuType.class.getName());
            mIsOnlineWork = data == Sub.WMS_LOCATION_MOVE_PAT_ONLINE;
            LocationMoveSerialize serializable = (LocationMoveSerialize) arguments.getSerializable("FRAGMENT_SERIALIZABLE");
            if (serializable != null) {
                mSerializeData = serializable;
            }
        }
        return createdView;
    }

    /**
     * Also serves as the form reset after a save, a location lookup or a bill load: clears the
     * list view and scanned boxes, and in offline mode sets the work number back to (NEW) so the
     * next save takes a new sequence.
     */
    @Override
    public void onCustomerDepartChanged() {
        super.onCustomerDepartChanged();
        mListView.clear();
        mScanBoxList = null;

        if (!mIsOnlineWork) {
            refreshWorkBill();
        }
    }

    /**
     * Online mode retitles the work number field as a box number, because applySearchBox writes
     * each accepted box number into it.
     */
    @Override
    protected void setListener() {
        if (mIsOnlineWork) {
            String titleText = root.getString(R.string.header_cd_boxno);
            mTfWorkNum.setTitle(titleText);
            mTfWorkNum.setHint(titleText);
            mTfWorkNum.setOriginHint(titleText);
        }
    }

    /**
     * The work number field is editable only online, where it takes typed box numbers; the
     * location and style fields are unlocked with their search icons shown.
     */
    @Override
    protected void lockComponent() {
        mTfWorkNum.setEditEnable(mIsOnlineWork);
        mTfDeliLoc.setEditEnable(true);
        mTfDeliLoc.setRightIconVisible(true);
        mTfEnterLoc.setEditEnable(true);
        mTfStyle.setEditEnable(true);
        mTfStyle.setRightIconVisible(true);
    }

    /**
     * Online mode keeps the parent's buttons. Offline mode adds clear, save and close: the clear
     * check is true while products are listed, and save asks for confirmation before
     * validateSave(false, null), which saves without sending.
     */
    @Override
    protected void setBottomButtons() {
        if (mIsOnlineWork) {
            super.setBottomButtons();
        } else {
            setBottomButtonToClear(() -> mProductList.size() > 0);
            mBtnSave = setBottomButton(R.string.btn_save,(view) -> {
                UsMaterialDlgSimple.build(root, () -> validateSave(false, null))
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg("현재 전표를 저장 하시겠습니까?")
                        .show();
            });
            setBottomButtonToClose(mProductList);
        }
    }

    /**
     * Only the trans button is toggled, and only when it exists; the offline save button is not
     * affected.
     */
    @Override
    protected void bottomButtonEnable(boolean enable) {
        if (mBtnTrans != null) {
            mBtnTrans.setEnabled(enable);
        }
    }

    @Override
    protected void onAfterViews(View view) {
        super.onAfterViews(view);

        // The radio group is hidden and the incoming location opened for typing on every start.
        mRgGroup.setVisibility(View.GONE);
        mTfEnterLoc.setEditEnable(true);

        // The DAO is taken once here and reused by the save, load and delete paths.
        mWmsDao = WorkDatabase.getWorkDatabase(root, null).wmsDao();
        // Offline, the work number icon opens the saved work list and the number starts as (NEW).
        // Online, the icon and the Enter key pass the typed text to onScannerBarcode, so a box
        // number can be keyed in as if scanned.
        if (!mIsOnlineWork) {
            mTfWorkNum.setOnRightIconClickListener(_view -> {
                searchWorkBillList();
            });
            refreshWorkBill();
        } else {
            mTfWorkNum.setRightIconVisible(true);
            mTfWorkNum.setOnRightIconClickListener(_view -> {
                onScannerBarcode(mTfWorkNum.getText());
            });
            mTfWorkNum.setOnKeyEnterDownListener(barcode -> {
                onScannerBarcode(barcode);
            });
        }

        // 스타일 찾기 버튼 클릭
        mTfStyle.setOnRightIconClickListener(_view -> {
            showSearchStylePopup();
        });

        // 출고로케이션 검색
        mTfDeliLoc.setOnRightIconClickListener(v -> {
            // A blank outgoing location only shows a message; otherwise locationButtonClick loads
            // that location's stock.
            if (StringUtils.isBlank(mTfDeliLoc.getText())) {
                toastOrDlgShowWithSound(true, false, false, "출고LOC를 스캔하거나 입력해주세요.");
            } else {
                locationButtonClick();
            }
        });

        // 재고조회 화면 이동 버튼 클릭
        mBtnChangeFragment.setOnClickListener(_view -> {
            // With products listed, moving to the stock inquiry screen asks first, since the
            // unsaved work is left behind.
            if (mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    root.replaceFragment(Sub.WMS_STOCK_INQUIRY_PAT);
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("작업중인 데이터가 있습니다.\n재고조회 메뉴로 이동하시겠습니까?")
                        .show();
            } else {
                root.replaceFragment(Sub.WMS_STOCK_INQUIRY_PAT);
            }
        });


        // 온라인 로케이션 이동의 경우 재고조회에서 받아온 데이터 화면에 표시
        if (mIsOnlineWork && mSerializeData != null) {
            // The inquiry screen's products arrive as JSON; each becomes a product at the passed
            // location with its stock quantity, and the location and style fields are then locked.
            Type productListType = new TypeToken<UsList<Product<StockInquiryItemModel>>>() {}.getType();
            UsList<Product<StockInquiryItemModel>> inquiryProduct = new Gson().fromJson(mSerializeData.getProductJson(), productListType);
            String deliLoc = mSerializeData.getLocation();
            mTfDeliLoc.setText(deliLoc);
            mTfDeliLoc.setRightIconVisible(false);
            mTfDeliLoc.setEditEnable(false);

            for (Product<StockInquiryItemModel> product : inquiryProduct) {
                Product<Info_Location> item = new Product<>(product.style, product.color, product.size);
                item.INFO = new Info_Location();
                item.INFO.cdDeliLocation = deliLoc;
                item.INFO.qtStock = product.INFO.qtStock;
                item.setDataBindingHelper(mDataBindingHelper);
                mProductList.add(item);
            }

            // The style field shows the first style plus how many other distinct styles exist:
            // styles A, A and B give A with 1 more.
            int distinctCount = mProductList.distinct(Product.Field.STYLE).size();
            String displayText = mProductList.get(0).style;
            if (distinctCount != 1) {
                displayText = String.format("%s 외 %s개", displayText, distinctCount - 1);
            }
            mTfStyle.setText(displayText);
            mTfStyle.setEditEnable(false);
            mTfStyle.setRightIconVisible(false);
            mListView.reDraw();
            setCountText();

            // 창고 정보가 동일하지 않을 경우 재고조회에서 조회된 창고로 변경
            if (!StringUtils.equals(CD_CUSTOMER, mSerializeData.getWarehouse())) {
                CustomerDepart findCustomerDepart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS.find(item ->
                        StringUtils.equals(item.CD_CUSTOMER, mSerializeData.getWarehouse()));
                // The matching assigned customer depart is stored as the last login and copied
                // into the shared DefSetting values, so the queries and saves that follow use the
                // inquiry's warehouse; updateTopbar shows the change.
                DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(findCustomerDepart);
                CD_DEPART = findCustomerDepart.CD_DEPART;
                DS_DEPART = findCustomerDepart.DS_DEPART;
                CD_CUSTOMER = findCustomerDepart.CD_CUSTOMER;
                DS_CUSTOMER = findCustomerDepart.DS_CUSTOMER;
            }
            toastOrDlgShowWithSound(false, false, true,"재고조회 메뉴로 부터 데이터가 설정 됐습니다.");

            // Clearing the data makes the preload happen once, not again on a later onAfterViews.
            mSerializeData = null;
            updateTopbar();
        }

        // 리스트뷰 어댑터 생성
        mListView.setAdapter(new MoveListInitializer(this, mProductList));

        // 화면 카운트(수량) 표기 TXT 클릭
        mCountTextView.setOnBtn1ClickListener(v -> {
            // After confirmation every product's moved quantity is set to its stock, so stock 5
            // becomes 5 moved; nothing happens with an empty list.
            if (mProductList != null && mProductList.size() > 0) {
                UsMaterialDlgSimple.build(root, () -> {
                    for (Product<Info_Location> product : mProductList) {
                        product.INFO.qtDeli = product.INFO.qtStock;
                    }
                    mListView.reDraw();
                    setCountText();
                })
                        .setNegativeButton()
                        .setTitle(R.string.text_notice)
                        .setMsg("예정 정보와 실적 정보를 일괄처리 합니다.")
                        .show();
            }
        });
        // After confirmation every moved quantity returns to 0; scanned boxes are kept, so the box
        // count does not change.
        mCountTextView.setOnBtn2ClickListener(v -> {
            UsMaterialDlgSimple.build(root, () -> {
                mProductList.forEachIterator((iterator, product) -> {
                    product.INFO.qtDeli = 0;
                });
                mListView.reDraw();
                setCountText();

            })
                    .setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg("현재 전체 검수 내역을 초기화 하시겠습니까?")
                    .show();
        });

        // Only the list view is used for this form, so the recycler view and its empty view are
        // hidden.
        mCountTextView.setTextSize(24);
        mUsRecyclerView.setVisibility(View.GONE);
        mRecyclerEmptyView.setVisibility(View.GONE);
    }

    /**
     * Shows total moved quantity and scanned box count. The box count is 0 when no box was scanned
     * or the product list is empty; qtDeli of 2 and 3 with one box gives 5 and 1.
     */
    @Override
    protected void setCountText() {
        mCountTextView.setText(String.format(
                "이동수량: %s\n스캔 Box 수: %s",
                DefCommon.formatDecimal(mProductList.sum(s -> s.INFO.qtDeli)),
                DefCommon.formatDecimal(mScanBoxList == null || mProductList.size() == 0 ? 0 : mScanBoxList.size())));
    }

    // 스타일 찾기 버튼 클릭 및 스캐너 처리 시 팝업 출력 메서드
    private void showSearchStylePopup() {
        // Opens a product search dialog. Choosing a style keeps only the rows of that style in
        // mProductList and locks the style field; a style absent from the list gives an error and
        // leaves the list alone. If the style field already has text, the dialog searches it on
        // opening.
        UsMaterialDlgListView.build(root, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    // Shared by onLayoutInflated, searchTargetList and onShowingDialog within this
                    // one dialog.
                    UsTextField tfProduct;
                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dlg, UsListView listView) {
                        tfProduct = dlg.addView(UsTextField.class);
                        tfProduct.setTitle(getString(R.string.common_product));
                        tfProduct.setOriginHint(getString(R.string.msg_plz_enter_product_code));

                        tfProduct.setAllCaps(true);
                        tfProduct.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfProduct.setRightIconDrawable(R.drawable.vector_btn_search);
                        // The search icon, the Enter key and the keyboard done action all run the
                        // same search.
                        tfProduct.setOnRightIconClickListener(view -> {
                            searchTargetList(listView);
                        });
                        tfProduct.setOnKeyEnterDownListener(barcod -> {
                            searchTargetList(listView);
                        });
                        tfProduct.setOnEditorNextDoneActionListener(() -> {
                            searchTargetList(listView);
                        });


                        listView.setAdapter(adapter -> {
                            adapter.addHeader(DefHeader.CD_STYLE, Properties.build().setGravity(Gravity.CENTER).setWidth(80))
                                    .addHeader(DefHeader.DS_STYLE)
                                    .isIgnoreNotifyChangedSelectRow(true)
                                    .isSelectRow(true)
                                    .setOnRowSelctedChangeListener((oldRow, selectedRow) -> {
                                        // The dialog closes before the check, so an unknown style
                                        // is reported after it has gone.
                                        dlg.dismiss();
                                        String findStyle = selectedRow.cell(DefHeader.CD_STYLE).getText();

                                        // 스타일을 설정하기 전에 세팅 가능한 유무를 판단한다. 현재 리스트에 해당 스타일이 존재해야 함
                                        Product<Info_Location> findOrder =
                                                mProductList.find(f -> StringUtils.equals(f.style, findStyle));
                                        // With styles A and B listed, choosing B removes every A
                                        // row; choosing C leaves both and shows the error message
                                        // with a sound.
                                        if (findOrder == null) {
                                            toastOrDlgShowWithSound(true, true, false
                                                    , String.format("현재 로케이션 재고 리스트에\n[%s] 상품이 없습니다.", findStyle));
                                        } else {

                                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                                            mTfStyle.setText(findStyle);
                                            mTfStyle.setRightIconVisible(false);
                                            mTfStyle.setEditEnable(false);

                                            // 필터링하여 화면 초기화
                                            mProductList.removeAll(f -> !StringUtils.equals(f.style, findOrder.style));
                                            mListView.reDraw();
                                            setCountText();
                                        }
                                    });
                        });

                    }

                    // Searches local styles by the typed text, requiring at least 5 characters, so
                    // four characters give a message and no query. The list is cleared before each
                    // search and each result row is tagged with its JSON.
                    private void searchTargetList(UsListView listView) {
                        if (tfProduct.getText().length() < 5) {
                            toastOrDlgShowWithSound(true, false, false, "5자리 이상 입력해주세요.");
                        } else {
                            listView.clear();
                            RxLocalDbManager.getInstance(root).searchStyle(tfProduct.getText())
                                    .subscribe(new LocalDbObserver<JsonArray>(root) {
                                        @Override
                                        protected void onHandleSuccess(JsonArray result) {
                                            for (JsonElement item : result) {
                                                Row row = listView.newRow();
                                                String findStyle = DefRest.getString(item, "CD_STYLE");
                                                String dsStyle = DefRest.getString(item, "DS_STYLE");

                                                row.cell(DefHeader.CD_STYLE).setText(findStyle);
                                                row.cell(DefHeader.DS_STYLE).setText(dsStyle);
                                                row.setTag(item);
                                            }
                                            listView.notifyDataSetChanged();
                                        }
                                    });
                        }
                    }

                    // Runs once the dialog is shown: a style already in the form is copied into
                    // the field and searched at once.
                    @Override
                    public void onShowingDialog(AlertDialog dlg, Button negativeButton, Button positiveButton) {
                        if (!StringUtils.isBlank(mTfStyle.getText())) {
                            tfProduct.setText(mTfStyle.getText());
                            tfProduct.performButtonClick();
                        }
                    }
                })
                .setNegativeButton()
                .removePositiveButton()
                .setTitle(R.string.dlg_title_select_product)
                .setNegativeButton()
                .show();
    }

    // 전표번호 새로고침(NEW) 메소드
    private void refreshWorkBill() {
        // (NEW) is both code and display text; save treats the code (NEW) as a request for the
        // next sequence number.
        mTfWorkNum.setCDS("(NEW)", "(NEW)");
    }

    // 작업완료 리스트에서 선택된 작업을 바탕으로 새로운 작업을 고유번호와 함께 검색하는 메서드
    private void confirmSearchWorkBill(JsonElement item) {
        // Loading a bill resets the form, so a non-empty product list asks first.
        if (mProductList.size() > 0) {
            UsMaterialDlgSimple.build(root, () -> searchWorkBill(item))
                    .setNegativeButton()
                    .setTitle(R.string.text_notice)
                    .setMsg(R.string.msg_working_data_exist_confirm_search2)
                    .show();
        } else {
            searchWorkBill(item);
        }
    }

    /**
     * Resets the form, then loads the bill's detail rows by date and bill number. The first row
     * fills the header fields and enables save and trans only for unsent bills; every row becomes
     * a product with stock, moved quantity and its own outgoing location.
     */
    private void searchWorkBill(JsonElement item) {
        onCustomerDepartChanged();
        final String dtWork = DefRest.getString(item, "DT_WORK");
        final String dsWorkBill = DefRest.getString(item, "DS_WORKBILL");
        final String cdWorkBill = DefRest.getString(item, "CD_WORKBILL");
        final boolean isTrans = DefRest.getBool(item, "YN_TRANS");

        Observable.fromCallable(() -> mWmsDao.getLocationWorkByWorkNumber(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM, dtWork, cdWorkBill))
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<List<WmsLocationWorkBill>>(root) {
                    @Override
                    protected void onHandleSuccess(List<WmsLocationWorkBill> result) {
                        if (result.size() == 0) {
                            // An empty result leaves the form reset, with only a message.
                            toastOrDlgShowWithSound(false,false,"조회된 자료가 없습니다.");
                        } else {
                            boolean isFirst = true;
                            for (WmsLocationWorkBill order : result) {
                                // Header values come from the first row alone; the remaining rows
                                // only add products.
                                if (isFirst) {
                                    mDpWork.setDate(dtWork);
                                    mTfWorkNum.setCDS(cdWorkBill, dsWorkBill);
                                    mTfRemark.setText(order.DS_REMARK);
                                    if (!StringUtils.isBlank(order.DELI_LOC)) {
                                        mTfDeliLoc.setText(order.DELI_LOC);
                                    }
                                    if (!StringUtils.isBlank(order.ENTER_LOC)) {
                                        mTfEnterLoc.setText(order.ENTER_LOC);
                                    }

                                    // YN_TRANS from the list JSON disables saving and sending for
                                    // a bill already sent.
                                    mBtnSave.setEnabled(!isTrans);
                                    if (mBtnTrans != null) {
                                        mBtnTrans.setEnabled(!isTrans);
                                    }
                                    isFirst = false;
                                }

                                Product<Info_Location> item = new Product<>();
                                item.style = order.CD_STYLE;
                                item.color = order.CD_COLOR;
                                item.size = order.CD_SIZE;
                                item.INFO = new Info_Location();
                                // DS_DEGREE is where save stores each product's outgoing location.
                                item.INFO.cdDeliLocation = order.DS_DEGREE;
                                item.INFO.qtStock = order.QT_ENTER;
                                item.INFO.qtDeli = order.QT_DELIVERY;
                                // Order date and code are split back from DS_BARCODE in offline
                                // mode, the only mode in which save writes it.
                                if (!mIsOnlineWork) {
                                    item.INFO.dtOrder = order.DS_BARCODE.split("-")[0];
                                    item.INFO.cdOrder = order.DS_BARCODE.split("-")[1];
                                }
                                item.setDataBindingHelper(mDataBindingHelper);
                                mProductList.add(item);
                            }
                            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                            mListView.reDraw();
                            setCountText();
                        }
                    }
                });
    }

    // 작업완료 리스트 가져오고 새로운 작업을 불러오는 메서드
    private void searchWorkBillList() {
        // Shows saved bills for one work date, queried with type 2, the type save uses offline.
        // Picking a row closes the dialog and loads that bill through confirmSearchWorkBill.
        UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                    UsDatePicker datePicker;
                    LinearLayout linearLayout;
                    @Override
                    public void onLayoutInflated(UsDlgListView dlg, UsListView listView) {
                        linearLayout = dlg.addView(LinearLayout.class);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setGravity(Gravity.CENTER);

                        datePicker = new UsDatePicker(root);
                        datePicker.setTitle(R.string.common_dt_work);
                        datePicker.setDayPickCallback(PickType.SINGLE);
                        datePicker.setTitleWeight(0.4f);
                        datePicker.useSideButton(true);
                        // Both the side button and a date selection rerun the search, and
                        // onShowingDailog clicks the button so the list loads when the dialog
                        // opens.
                        datePicker.setOnButtonClickListener(v -> {
                            search(listView);
                        });
                        datePicker.setOnDateSelectedListener((selectionMode, previousFromDate, previousToDate, fromDate, toDate) -> {
                            search(listView);
                        });
                        linearLayout.addView(datePicker);

                        listView.setAdapter(adapter -> {
                            adapter.addHeader(DefHeader.CD_BILL,        Properties.build().setTitleRes(R.string.common_work_number).setWidth(mIsOnlineWork ? 115 : 80).setGravity(Gravity.CENTER))
                                    .addHeader(DefHeader.DT_TARGET,     Properties.build().setTitleRes(R.string.common_deli_loc).setWidth(80))
                                    .addHeader(DefHeader.CD_TARGET,     Properties.build().setTitleRes(R.string.common_enter_loc).setWidth(80))
                                    .addHeader(DefHeader.DS_PROD_INFO)
                                    .addHeader(DefHeader.QT_DELI,       Properties.build().setTitleRes(R.string.common_qt_total_work).setWidth(95))
                                    .addHeader(DefHeader.YN_TRANS)                                                       // 전송유무
                                    .isHaveFooter(true)
                                    .isSelectRow(true)
                                    .isIgnoreNotifyChangedSelectRow(true)
                                    .setOnRowSelctedChangeListener((oldRow, newRow) -> {
                                        // The row tag is the JSON built in search, carrying the
                                        // keys searchWorkBill reads.
                                        dlg.dismiss();
                                        confirmSearchWorkBill((JsonElement) newRow.getTag());
                                    });
                        });
                    }

                    // Loads the work list for the chosen date and turns each row into a
                    // JsonObject, so the dialog rows and searchWorkBill share one format.
                    private void search(UsListView listView) {
                        listView.clear();
                        Observable.fromCallable(() -> mWmsDao.getLocationWorkList(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM
                                        , datePicker.getDateText(), "2"))
                                .flatMap(list -> {
                                    JsonArray jsonArray = new JsonArray();
                                    for (WmsLocationWorkInfo item : list) {
                                        JsonObject jsonObj = new JsonObject();
                                        jsonObj.addProperty("DT_WORK",          item.DT_WORK);
                                        jsonObj.addProperty("CD_WORKBILL",      item.CD_WORKBILL);
                                        jsonObj.addProperty("DS_WORKBILL",      item.DS_WORKBILL);
                                        jsonObj.addProperty("DELI_LOC",         item.DELI_LOC);
                                        jsonObj.addProperty("ENTER_LOC",        item.ENTER_LOC);
                                        jsonObj.addProperty("DS_PRODUCT",       item.DS_PRODUCT);
                                        jsonObj.addProperty("QT_DELIVERY",  item.QT_DELIVERY);
                                        jsonObj.addProperty("YN_TRANS",         item.YN_TRANS);

                                        jsonArray.add(jsonObj);
                                    }
                                    return Observable.just(jsonArray);
                                })
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<JsonArray>(root) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray result) {
                                        applyWorkList(listView, result);
                                    }

                                    // Notifying in the final hook refreshes the list after
                                    // success, an empty result or an error alike.
                                    @Override
                                    protected void onHandleFinal() {
                                        super.onHandleFinal();

                                        listView.notifyDataSetChanged();
                                    }
                                });
                    }

                    @Override
                    public void onShowingDailog(android.app.AlertDialog dlg, Button negativeBtn, Button positiveBtn) {
                        datePicker.performButtonClick();
                    }
                })
                .removePositiveButton()
                .setNegativeButton(R.string.btn_close)
                .setUnRegistAutoCloseDialog(true)
                .setTitle("로케이션이동 작업완료 리스트")
                .show();
    }

    /**
     * Fills the work list dialog; an empty array shows a not-found message. The bill column shows
     * DS_WORKBILL, and each row keeps its whole JSON as tag.
     */
    private void applyWorkList(UsListView listView, JsonArray result) {
        if (result.size() == 0) {
            toastOrDlgShowWithSound(false, false, R.string.msg_empty_found);
        } else {
            for (JsonElement item : result) {
                Row row = listView.newRow();
                row.cell(DefHeader.CD_BILL)         .setText(item, "DS_WORKBILL");
                row.cell(DefHeader.DT_TARGET)       .setText(item, "DELI_LOC");
                row.cell(DefHeader.CD_TARGET)       .setText(item, "ENTER_LOC");
                row.cell(DefHeader.DS_PROD_INFO)    .setText(item, "DS_PRODUCT");
                row.cell(DefHeader.QT_DELI)         .setIntText(DefRest.getInt(item, "QT_DELIVERY"));
                row.cell(DefHeader.YN_TRANS)        .setText(item, "YN_TRANS");
                row.setTag(item);
            }
        }
    }

    // 전표 저장 전 유효성 검사
    private void validateSave(boolean isCallTrans, Action.P1<WmsLocationMaster> actionIfSuccess) {
        boolean isValid = true;
        String message = "";

        if (mProductList.findAll(f -> f.INFO.qtDeli != 0).size() == 0) {
            isValid = false;
            message = "작업한 내역이 없습니다.";
        } else if (mProductList.findAll(f -> f.INFO.qtStock < f.INFO.qtDeli).size() > 0) {
            // Stock 3 with 4 moved fails here; stock 3 with 3 moved passes.
            isValid = false;
            message = "출고수량이 재고수량보다 많을 수 없습니다.";
        } else if (mTfEnterLoc.getText().isEmpty()) {
            isValid = false;
            message = "입고LOC를 입력해주세요.";
        } else if (mTfEnterLoc.getText().replace("-", "").length() != 7) {
            // AB-12345 becomes AB12345 and passes; AB-1234 leaves 6 characters and fails.
            isValid = false;
            message = "입고LOC는 7자리입니다.";
        } else if (mProductList.findAll(f -> f.INFO.cdDeliLocation.equals(mTfEnterLoc.getText())).size() != 0) {
            // This compares the raw field text, hyphens included, with each product's outgoing
            // location.
            isValid = false;
            message = "입고LOC는 출고LOC와 같을 수 없습니다.";
        } else if (mIsOnlineWork && !DefCommon.isNetworkConnected(root)) {
            isValid = false;
            message = "네트워크 연결상태를 확인해주세요.";
        }

        if (!isValid) {
            toastOrDlgShowWithSound(true, false, message);
        } else {
            save(isCallTrans, actionIfSuccess);
        }
    }

    // 출고로케이션 검색 버튼 이벤트
    @Override
    protected void locationButtonClick() {
        // Online, the server's stock for the location is fetched; offline, local order rows. Both
        // feed applySearchLocation.
        String findLocation = mTfDeliLoc.getText();
        if (mIsOnlineWork) {

            mRxDataManager.wms_location_getLocationStock(findLocation, "")
                    .subscribe(new NetworkObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray jsonArray) {
                            applySearchLocation(jsonArray, findLocation);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A no-data error is handled like an empty result: message, cleared
                            // field, and the observer's completion path instead of its default
                            // error handling.
                            if (throwable instanceof RxUtil.NoSuchDataException) {
                                toastOrDlgShowWithSound(true, true, "존재하지 않는 로케이션이거나\n재고가 없어 작업 할 수 없습니다.");
                                mTfDeliLoc.setText("");
                                super.onComplete();
                            } else {
                                super.onError(throwable);
                            }
                        }
                    });
        } else {
            mRxLocalDataManager.getWmsLocationMoveGetLocationOrder(findLocation)
                    .subscribe(new LocalDbObserver<JsonArray>(root) {
                        @Override
                        protected void onHandleSuccess(JsonArray result) {
                            applySearchLocation(result, findLocation);
                        }
                    });
        }
    }

    /**
     * Empty or null results show a message and clear the outgoing location. Otherwise the form is
     * reset, which offline also starts a new (NEW) bill, and each row becomes a product with
     * location CD_LOC and stock QT_STOCK; offline rows also keep order date and bill so save can
     * build DS_BARCODE. The outgoing location is then locked.
     */
    private void applySearchLocation(JsonArray jsonArray, String findLocation) {
        if (jsonArray == null || jsonArray.size() == 0) {
            toastOrDlgShowWithSound(true, true, "존재하지 않는 로케이션이거나\n재고가 없어 작업 할 수 없습니다.");
            mTfDeliLoc.setText("");
        } else {
            onCustomerDepartChanged();
            ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
            for (JsonElement item : jsonArray) {
                Product<Info_Location> order = new Product<>(item);
                order.INFO = new Info_Location();
                order.setDataBindingHelper(mDataBindingHelper);


                order.INFO.cdDeliLocation = DefRest.getString(item, "CD_LOC");
                order.INFO.qtStock = DefRest.getInt(item, "QT_STOCK");
                if (!mIsOnlineWork) {
                    order.INFO.dtOrder = DefRest.getString(item, "DT_ORDER");
                    order.INFO.cdOrder = DefRest.getString(item, "CD_ORDERBILL");
                }

                mProductList.add(order);
            }
            // The field is set from the searched text, not from the rows' CD_LOC values.
            mTfDeliLoc.setText(findLocation);
            mTfDeliLoc.setEditEnable(false);
            mTfDeliLoc.setRightIconVisible(false);
            mListView.reDraw();
            setCountText();
        }
    }

    // 저장 메소드
    private void save(boolean isCallTrans, Action.P1<WmsLocationMaster> actionIfSuccess) {
        // Online always asks for a new number; offline reuses the work number field's code, which
        // is a loaded bill number or (NEW).
        final String cdBill = mIsOnlineWork ? "(NEW)" : mTfWorkNum.getCDS().getCode();
        final String dtWork = mDpWork.getDateText();
        // Type 1 online and 2 offline; it picks the sequence series and is stored as TP_WORK, and
        // the offline work list queries type 2.
        final String tpWork = mIsOnlineWork ? "1" : "2";

        Observable.fromCallable(() -> {
                    // 작업번호가 신규일 경우 전표번호를 조회한다.
                    if (StringUtils.equals(cdBill, "(NEW)")) {
                        // Next bill number for this date and type, taken from the local maximum.
                        return mWmsDao.getLocationWorkMaxSequence(CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, EQUIP_NUM, dtWork, tpWork);
                    } else {
                        // An existing bill keeps its number; insert deletes and rewrites it under
                        // that number.
                        WorkInfo result = new WorkInfo();
                        result.CD_BILL = cdBill;
                        result.DT_BILL = dtWork;
                        result.DS_BILL = cdBill;
                        return result;
                    }
                })
                .compose(RxUtil.applyScheduler())
                .subscribe(new LocalDbObserver<WorkInfo>(root) {
                    @Override
                    protected void onHandleSuccess(WorkInfo workBillInfo) {
                        WmsLocationMaster workBill = new WmsLocationMaster(dtWork, workBillInfo.CD_BILL);
                        workBill.TP_WORK = tpWork;
                        // Type code 3 online and 2 offline, the same values trans sends as
                        // CD_TYPE1.
                        workBill.CD_TYPE1 = mIsOnlineWork ? "3" : "2";
                        workBill.DELI_LOC = mTfDeliLoc.getText();
                        workBill.ENTER_LOC = mTfEnterLoc.getText();
                        workBill.CD_WAREHOUSE = CD_CUSTOMER;
                        workBill.DS_REMARK = mTfRemark.getText();
                        // Every save marks the bill unsent.
                        workBill.YN_TRANS = "N";

                        List<WmsLocationDetail> products = new ArrayList<>();
                        int lineNo = 1;
                        for (Product<Info_Location> product : mProductList) {
                            if (product.INFO.qtDeli == 0) { continue; }
                            WmsLocationDetail item = new WmsLocationDetail();
                            item.DT_WORK = dtWork;
                            item.CD_WORKBILL = workBillInfo.CD_BILL;   // 전표번호 채번된 번호 셋팅
                            item.NO_LINE = lineNo++;
                            item.CD_STYLE = product.style;
                            item.DS_DEGREE = product.INFO.cdDeliLocation;
                            item.CD_COLOR = product.color;
                            item.CD_SIZE = product.size;
                            item.QT_ENTER = product.INFO.qtStock;
                            item.QT_DELIVERY = product.INFO.qtDeli;
                            if (!mIsOnlineWork) {
                                // Joined as date, hyphen, code: the format searchWorkBill and
                                // onPreSendExecLocalDatabase split on.
                                item.DS_BARCODE = product.INFO.dtOrder + "-" + product.INFO.cdOrder;
                            }
                            products.add(item);
                        }
                        // The detail insert is passed unstarted so concat can run it after the
                        // delete and the master insert.
                        insert(workBill, Observable.fromCallable(() -> mWmsDao.insertWmsLocationDetails(products)));
                    }

                    @Override
                    protected void onHandleError(Throwable throwable, String errDescription) {
                        // Reached when the sequence lookup fails; nothing is written.
                        toastOrDlgShowWithSound(false, true,
                                "새로운 작업번호를 불러오지 못 했습니다.\n다시 시도해주세요.");
                    }

                    // concat subscribes delete, master insert and detail insert one after another.
                    // finished counts emissions and successCnt adds the Long row ids; the Integer
                    // delete count matches neither branch and adds nothing.
                    private void insert(WmsLocationMaster workBill, Observable<List<Long>> insertObservables) {
                        Observable.concat(
                                delete(false, workBill),                                         // 1. 기존 데이터 삭제
                                Observable.fromCallable(() -> mWmsDao.insertWmsLocationMaster(workBill)),        // 2. 마스터테이블 저장
                                insertObservables)                                                              // 3. 상세테이블 저장
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<Object>(root) {
                                    int successCnt = 0;
                                    int finished = 0;
                                    @Override
                                    protected void onHandleSuccess(Object stepResult) {
                                        finished++;
                                        if (stepResult instanceof List) {
                                            for (Long item : (List<Long>) stepResult) {
                                                successCnt += item;
                                            }
                                        } else if (stepResult instanceof Long) {
                                            successCnt += (long) stepResult;
                                        }
                                    }

                                    @Override
                                    protected void onHandleFinal() {
                                        super.onHandleFinal();
                                        // Success needs all three steps to have emitted and a
                                        // positive id sum: delete 0, master id 12 and detail ids
                                        // 30 and 31 give 3 steps and 73.
                                        if (successCnt > 0 && finished == 3) {
                                            if (!isCallTrans) {
                                                // A plain save shows the bill number and resets the
                                                // form; from trans the saved master goes to the
                                                // callback instead.
                                                toastOrDlgShowWithSound(false, true,
                                                        String.format("저장이 완료되었습니다.\n전표번호: [%s]", workBill.CD_WORKBILL));
                                                onCustomerDepartChanged();
                                            } else {
                                                if (actionIfSuccess != null) {
                                                    actionIfSuccess.apply(workBill);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // After the default error handling the master is deleted
                                        // again to undo a partial write; errors from that delete
                                        // are dropped.
                                        super.onError(e);

                                        // 실패 시 저장하려던 값 롤백.
                                        delete(false, workBill).compose(RxUtil.applyScheduler()).subscribe(cnt -> {}, throwable -> {});
                                    }
                                });
                    }
                });
    }

    // RFID Trans 요청 메소드
    @Override
    protected void trans() {
        // Validates and saves first with isCallTrans true; only after a successful save is one
        // BarcodeSend built from the saved master, with an empty CD_BILLNO, the incoming location
        // as CD_BRAND and the products with nonzero qtDeli, then posted. WmsSendObserver receives
        // the response together with that master.
        validateSave(true, (workBillInfo) -> {
            UsList<BarcodeSend<UsList<Product<Info_Location>>>> sendLists = new UsList<>();
            BarcodeSend<UsList<Product<Info_Location>>> sendData = new BarcodeSend<>();
            sendData.INFO = new UsList<>();
            sendData.DT_YYMMDD = workBillInfo.DT_WORK;
            sendData.CD_BILLNO = "";
            sendData.CD_WAREHOUSE = CD_CUSTOMER;
            sendData.CD_TYPE1 = mIsOnlineWork ? "3" : "2";
            sendData.DS_WORK = "C1";
            sendData.DS_REMARK = workBillInfo.DS_REMARK;
            sendData.CD_BRAND = workBillInfo.ENTER_LOC;

            UsList<Product<Info_Location>> sendProducts = mProductList.findAll((findItem) -> findItem.INFO.qtDeli != 0);
            sendData.INFO.addAll(sendProducts);
            sendLists.add(sendData);

            mRxDataManager.wms_location_barcodePostTrans(sendLists)
                    .subscribe(new WmsSendObserver(this, root, workBillInfo));
        });
    }

    /**
     * Returns a deferred master delete. With isCallTransMethod true it also runs one delete at
     * once, showing a message when rows went and resetting the form; the returned observable
     * deletes again each time it is subscribed. Both calls in save pass false.
     */
    final Observable<Integer> delete(boolean isCallTransMethod, WmsLocationMaster workBill) {
        Observable<Integer> observable = Observable.fromCallable(() -> mWmsDao.deleteWmsLocationMaster(workBill));
        if (isCallTransMethod) {
            observable.compose(RxUtil.applyScheduler())
                    .subscribe(new LocalDbObserver<Integer>(root) {
                        @Override
                        protected void onHandleSuccess(Integer result) {
                            if (result > 0) {
                                toastOrDlgShowWithSound(false, false, R.string.msg_deleted);
                            }

                            onCustomerDepartChanged();
                        }
                    });
        }
        return observable;
    }

    // 스캐너로 바코드 스캔 이벤트
    @Override
    public void onScannerBarcode(String barcode) {
        // 출고로케이션을 먼저 입력해야 함.
        if (StringUtils.isBlank(mTfDeliLoc.getText()) && barcode.replace("-","").length() > 7) {
            // Branches are tried in order. A code longer than 7 characters without hyphens is
            // refused while no outgoing location is set, since boxes and products are matched
            // against that location's stock.
            toastOrDlgShowWithSound(true, true, false, "출고LOC를 먼저 입력해주세요.");
        // 바코드 길이가 15이상이면 박스번호
        } else if ((mProductList.size() != 0 && barcode.length() >= 15)) {
            // Box branch: needs a listed product and 15 or more raw characters. A box already in
            // mScanBoxList is refused.
            if (mScanBoxList != null && mScanBoxList.contains(boxNumber -> StringUtils.equals(boxNumber, barcode))) {
                toastOrDlgShowWithSound(true, true, true, String.format("[%s]\n이미 스캔된 박스번호 입니다.", barcode));
            } else {
                toastOrDlgShowWithSound(false, false, "박스 내품정보를 조회합니다.");
                // The flag is captured so the observer type, network or local, matches the mode at
                // scan time.
                boolean isOnlineWork = mIsOnlineWork;
                mRxDataManager.wms_location_getBoxProducts(barcode)
                        .subscribe(isOnlineWork ? new NetworkObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray jsonArray) {
                                applySearchBox(barcode, jsonArray);
                            }
                        } : new LocalDbObserver<JsonArray>(root) {
                            @Override
                            protected void onHandleSuccess(JsonArray result) {
                                applySearchBox(barcode, result);
                            }
                        });
            }
        // 출고로케이션이 이미 입력되어 있고, 입력한 바코드 길이가 7자리면 입고 로케이션 입력
        } else if (!StringUtils.isBlank(mTfDeliLoc.getText()) && barcode.replace("-", "").length() == 7) {
            // Incoming branch: a 7-character code with an outgoing location set. Text equal to the
            // outgoing location is refused; otherwise it is stored without hyphens.
            if (StringUtils.equals(mTfDeliLoc.getText(), barcode)) {
                toastOrDlgShowWithSound(true, true, false, "출고LOC와 입고LOC가 같습니다.");
            } else {
                mTfEnterLoc.setText(barcode.replace("-",""));
                mTfEnterLoc.clearFocus();
            }
        // 로케이션을 재설정 하려고 할 경우
        } else if (barcode.replace("-","").length() == 7) {
            // Reached with a 7-character code and no outgoing location: the code becomes the
            // outgoing location and its stock is loaded.
            if (StringUtils.isBlank(mTfDeliLoc.getText()) ||
                    mProductList.findAll(item -> item.INFO.qtDeli != 0).size() == 0) {
                mTfDeliLoc.setText(barcode);
                locationButtonClick();
            } else {
                UsMaterialDlgSimple.build(root, () -> {
                    mTfDeliLoc.setText(barcode);
                    locationButtonClick();
                })
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(getString(R.string.msg_working_data_exist_confirm_search, barcode))
                        .show();
            }
        } else {
            // 상품 바코드 스캔
            Observable.fromCallable(() -> {
                        // Product branch: a listed product matches when style, color and size
                        // joined equal the code, so S1, BK and M match S1BKM. Otherwise the code
                        // is looked up synchronously inside the callable.
                        Product<Info_Location> productFind = mProductList.find(p -> (p.style + p.color + p.size).equals(barcode));
                        if (productFind == null) {
                            JsonObject object = DefStaticQueryService.CMN.getProductByBarcode(barcode).execute();
                            productFind = new Product(object);
                            productFind.INFO = new Info_Location();
                        }
                        return productFind;
                    })
                    .compose(RxUtil.applyScheduler())
                    .onErrorReturn(throwable -> {
                        // Errors are reported to ACRA when it is initialised, except
                        // ProductConvertException, then shown, and an empty product takes their
                        // place so the observer plays the fail sound.
                        if (ACRA.isInitialised()) {
                            if (!(throwable instanceof ProductConvertException)) {
                                ACRA.getErrorReporter().handleSilentException(throwable);
                            }
                        }
                        toastOrDlgShowWithSound(false, false, throwable.getMessage());
                        return new Product<>(null, null, null);
                    })
                    .subscribe(new LocalDbObserver<Product<Info_Location>>(root) {
                        @Override
                        protected void onHandleSuccess(Product<Info_Location> result) {
                            boolean isCheckSuccess = !StringUtils.isBlank(result.style);
                            ScannerHelper.playSound(isCheckSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);
                            if (isCheckSuccess) {
                                // Only a matching product with room left is raised: stock 2 with 2
                                // moved does not match, so the scan adds nothing.
                                Product<Info_Location> findProduct = mProductList.find(f ->
                                        (f.style + f.color + f.size).equals(barcode) && f.INFO.qtStock > f.INFO.qtDeli);
                                if (findProduct != null) {
                                    findProduct.setDataBindingHelper(mDataBindingHelper);
                                    findProduct.INFO.qtDeli++;
                                    mListView.displayObject(findProduct);
                                    // Selects the row whose tag is this exact product instance.
                                    mListView.setSelectedAndSmoothScrollTo(f -> f.getTag() == findProduct);
                                    setCountText();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Applies a box all or nothing. Every item is checked first and the loop stops at the first
     * problem: product not listed, box quantity alone above stock, or moved plus box quantity
     * above stock. Stock 10, 6 moved and a box of 5 give 11 and reject the whole box; otherwise
     * each quantity is added, the box is recorded and its number shown in the work number field.
     */
    private void applySearchBox(String findBoxNumber, JsonArray jsonArray) {
        boolean isCheckSuccess = jsonArray.size() > 0;
        // An empty box result only plays the fail sound.
        ScannerHelper.playSound(isCheckSuccess ? SoundHelper.Type.BEEP_BARCODE : SoundHelper.Type.FAIL);

        if (isCheckSuccess) {
            String exceptionResult = "";
            ProductList<String> resultList = new ProductList<>();
            for (JsonElement item : jsonArray) {
                Product<String> order = new Product<>(item);
                order.qty = DefRest.getInt(item, "QTY");

                Product<?> findProduct = mProductList.find(f -> StringUtils.equals(f.style, order.style)
                        && StringUtils.equals(f.color, order.color) && StringUtils.equals(f.size, order.size));
                if (findProduct == null) {
                    // displayProduct formats the product code for the message.
                    exceptionResult = String.format("선택된 로케이션에 박스 내품\n[%s] 상품이 존재하지 않습니다.", ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, order));
                } else if (((Info_Location) findProduct.INFO).qtStock < order.qty) {
                    exceptionResult = String.format("출고수량이 재고수량보다 많습니다.\n[%s]", ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, order));
                } else if (((Info_Location) findProduct.INFO).qtStock < (((Info_Location) findProduct.INFO).qtDeli + order.qty)) {
                    exceptionResult = String.format("출고수량이 재고수량보다 많아집니다.\n[%s]-[내품수: %s pcs]", ProjectManager.onScannerSettingListener().displayProduct(Product.Field.PRODUCT_CODE, order), order.qty);
                }

                if (!StringUtils.isBlank(exceptionResult)) {
                    break;
                }
                resultList.add(order);
            }

            if (!StringUtils.isBlank(exceptionResult)) {
                toastOrDlgShowWithSound(true, true, true, exceptionResult + "\n박스 정보가 반영되지 않습니다.");
            } else {
                // 정상이니 출고수량에 더한다.
                for (Product<String> item : resultList) {
                    // Every item here passed the lookup above, so a listed product is found for
                    // it.
                    Product<Info_Location> findProduct =
                            mProductList.find(f -> StringUtils.equals(f.style, item.style)
                                    && StringUtils.equals(f.color, item.color) && StringUtils.equals(f.size, item.size));
                    findProduct.INFO.qtDeli += item.qty;
                    // degree records the box that last added to this product.
                    findProduct.degree = findBoxNumber;
                }

                if (mScanBoxList == null) {
                    mScanBoxList = new UsList<>();
                }
                mTfWorkNum.setText(findBoxNumber);
                mScanBoxList.add(findBoxNumber);
                mListView.reDraw();
                setCountText();
            }
        }

    }

    @Override
    public String getBusinessName() {
        // Names this work in the CheckOnlineWork built by onGetOnlineWorkCheckBills.
        return "WMS_LOCATION_MOVE";
    }

    @Override
    public int getWorkNameRes() {
        return R.string.scanner_option_title_wms_location_move_pat_offline;
    }

    /**
     * Marker type matched by onFormListenerIsInstanceOf.
     */
    interface FormListener extends Form_Def_Cmn_Trans.FormListener {
    }
}
