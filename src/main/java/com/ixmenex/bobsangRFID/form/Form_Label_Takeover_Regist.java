/*
 * Registers the takeover of RFID tags for a production order. The user picks an order in a search
 * dialog, and the server returns the expected tags grouped by style, color, size and degree. Each
 * scanned code that matches an expected tag gets QTY 1. mTargets is the shared state: both list
 * adapters, the count view, scan validation and the send step all read it. It is replaced as a
 * whole on clear, on order selection and after a successful send, and the radio group switches
 * between a per-group list and a per-tag list.
 */
package com.ixmenex.bobsangRFID.form;

import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.Info_Takeover;
import com.ixmenex.common.model.Info_UidTid;
import com.ixmenex.common.model.Sdcs;
import com.ixmenex.common.model.Uid;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.MODE;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsCountView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.views.old.recycler.ToggleAnimation;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.form_label_takeover_regist)
public class Form_Label_Takeover_Regist extends AbstAnnotationSubMenuFragment {
    @ViewById(R.id.inquiryCondition)
    private ConstraintLayout mConditionInquiry;
    @ViewById(R.id.rg_tp_view)
    private UsRadioGroup mRgTpView;
    @ViewById(R.id.datePicker)
    private UsDatePicker mDatePicker;
    @ViewById(R.id.et_bill)
    UsTextField mTfBill;
    @ViewById(R.id.countView)
    UsCountView mCountView;
    @ViewById(R.id.listView)
    UsListView mListView;

    /**
     * INFO.INFO is the list of groups, and each group's INFO maps an RFID code to its Info_UidTid,
     * whose QTY is 0 until scanned. The initial Info_Apply has no INFO. onAfterViews calls
     * onCustomerDepartChanged before any button is wired, which builds INFO and its list so the
     * listeners can read them.
     */
    Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> mTargets = new Info_Apply<>();

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
        // true collapses the inquiry condition panel and false expands it.
        if (contract)
            ToggleAnimation.collapse(mConditionInquiry);
        else
            ToggleAnimation.expand(mConditionInquiry);
    }

    @Override
    protected void onAfterViews(View v) {
        setScannerStatusView(mCountView);
        // Builds the empty placeholder first so every button listener below finds a non-null
        // mTargets.INFO.
        onCustomerDepartChanged();
        setBottomButton(R.string.btn_search, button -> {
            // Walks every tag of every group and passes its code through onPassScannerRfidCode as
            // if it had been scanned, with a running 1-based counter in the TID position. Every
            // expected tag ends with QTY 1 and a Uid holding its counter, so two groups of 3 and 2
            // tags get counters 1 to 5.
            int Index = 1;
            for (Sdcs<HashMap<String, Info_UidTid>> item : mTargets.INFO.INFO) {
                for (Map.Entry<String, Info_UidTid> row : item.INFO.entrySet())
                    onPassScannerRfidCode(null, row.getKey(), Index++ + "", null);
            }
        });
        setBottomButton(R.string.btn_clear, button -> {
            // Asks for confirmation only while an order is loaded (non-blank CD_STYLE). Confirming
            // runs onCustomerDepartChanged, which resets the whole screen.
            if (!StringUtils.isBlank(mTargets.INFO.CD_STYLE))
                UsMaterialDlgSimple.build(root, this::onCustomerDepartChanged).setMsg(R.string.msg_confirm_clear).setNegativeButton().show();
            else UsToast.show(root, R.string.msg_no_work);
        });
        setBottomButton(R.string.btn_trans, button -> {
            // validate then refuses the send if no tag has a QTY yet.
            if (mTargets.INFO.CD_STYLE != null)
                validate();
            else toastOrDlgShowWithSound(true, true, R.string.msg_no_work);
        });
        setBottomButton(R.string.btn_close, button -> {
            // Confirmation is needed only while an order is loaded; otherwise the screen closes at
            // once.
            if (!StringUtils.isBlank(mTargets.INFO.CD_STYLE))
                UsMaterialDlgSimple.build(root, root::replaceInitFragment).setMsg(R.string.msg_confirm_close).setNegativeButton().show();
            else root.replaceInitFragment();
        });
        // The checked radio id selects the adapter registered under the same id: rb_tp_style for
        // group rows, rb_tp_rfid for tag rows.
        mRgTpView.setOnCheckedChangeListener((radioGroup, id) -> mListView.changeAdapter(id));
        // Each group row is tagged with CD_STYLE+CD_COLOR+CD_SIZE+DS_DEGREE concatenated. The
        // long-click lookup and onNewDisplay rebuild that same key, so all three must stay in
        // step.
        mListView.setAdapter(R.id.rb_tp_style, new UsListView.OnAdapterInitialize<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index, Properties.build().setWidth(15))
                        .addHeader(DefHeader.CD_PROD, Properties.build().setWidth(190))
                        .addHeader(Header.QTY_ORDER_ABBR, Properties.build().setWidth(45).setGravity(Gravity.CENTER))
                        .addHeader(Header.QTY_TAKEOVER_ABBR, Properties.build().setTitleRes(R.string.qty_takeover).setWidth(45).setGravity(Gravity.CENTER))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                // On confirmation, finds the group whose concatenated key equals
                                // the row tag and resets every tag in it to QTY 0. It then redraws
                                // so the order and takeover counts and the total are recalculated.
                                Sdcs<HashMap<String, Info_UidTid>> Sdcs0 = mTargets.INFO.INFO.find(d -> StringUtils.equals(d.CD_STYLE + d.CD_COLOR + d.CD_SIZE + d.DS_DEGREE, row.getTag().toString()));
                                for (Map.Entry<String, Info_UidTid> item : Sdcs0.INFO.entrySet())
                                    item.getValue().QTY = 0;
                                adapter.notifyDataSetChanged();
                                onReDrawAll(adapter);
                                mListView.notifyDataSetChanged();
                            }).setMsg(R.string.msg_confirm_delete_selected_line).setPositiveButtonListener(R.string.common_delete).setNegativeButton().show();
                            // Returning true consumes the long click.
                            return true;
                        }).isSelectRow(true).isHaveFooter(true);

            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                // A redraw always renders the shared mTargets, not a value passed in.
                onNewDisplay(adapter, mTargets);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> value) {
                for (Sdcs<HashMap<String, Info_UidTid>> item : value.INFO.INFO) {
                    // Reuses a group's existing row and creates one only on first display, so
                    // repeated displayObject calls update counts in place.
                    Row row = adapter.row(item.CD_STYLE + item.CD_COLOR + item.CD_SIZE + item.DS_DEGREE);
                    if (row == null) {
                        row = adapter.newRow();
                        row.setTag(item.CD_STYLE + item.CD_COLOR + item.CD_SIZE + item.DS_DEGREE);
                        row.cell(DefHeader.CD_PROD).setText(item.CD_STYLE + "-" + item.CD_COLOR + "-" + item.CD_SIZE + "-(" + item.DS_DEGREE + ")");
                    }
                    // numQty counts the expected tags in the group, and realQty sums their QTY,
                    // which this file sets only to 0 or 1. For example, a group of 4 tags with 3
                    // scanned shows 4 and 3 on the error background; at 4 and 4 it turns normal.
                    int numQty = 0;
                    numQty += item.INFO.size();
                    int realQty = 0;
                    realQty += new UsList<>(item.INFO.values()).sum((v) -> v.QTY);
                    row.cell(Header.QTY_ORDER_ABBR).setIntText(numQty);
                    row.cell(Header.QTY_TAKEOVER_ABBR).setIntText(realQty);
                    if (numQty == realQty)
                        row.setNormalBackgroundColor();
                    else
                        row.setErrorBackgroundColor();
                }
                // The total is the sum of QTY over all groups.
                mCountView.setTotal(mTargets.INFO.INFO.sum(a -> new UsList<>(a.INFO.values()).sum(v -> v.QTY)));
            }

        });
        // Each tag row is tagged with its raw RFID code, which is the map key that the long click
        // and the redraw look up.
        mListView.addAdapter(R.id.rb_tp_rfid, new UsListView.OnAdapterInitialize<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>() {
            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.Index)
                        .addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(70))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            UsMaterialDlgSimple.build(root, () -> {
                                // Finds the group holding the tag and resets only that tag to QTY
                                // 0, then redraws and recomputes the total. The break stops after
                                // the single match, since map keys are unique.
                                Sdcs<HashMap<String, Info_UidTid>> data = mTargets.INFO.INFO.find(detail -> detail.INFO.containsKey(row.getTag().toString()));
                                if (data != null) {
                                    for (Map.Entry<String, Info_UidTid> item : data.INFO.entrySet()) {
                                        if (StringUtils.equals(item.getKey(), row.getTag().toString())) {
                                            item.getValue().QTY = 0;
                                            mListView.reDraw();
                                            mCountView.setTotal(mTargets.INFO.INFO.sum(a -> new UsList<>(a.INFO.values()).sum(v -> v.QTY)));
                                            break;
                                        }
                                    }
                                }
                            }).setMsg(R.string.msg_confirm_delete_selected_line).setNegativeButton().show();
                            return true;
                        });
            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                onNewDisplay(adapter, mTargets);
            }

            @Override
            public void onNewDisplay(UsListAdapter adapter, Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> value) {
                for (Sdcs<HashMap<String, Info_UidTid>> item : value.INFO.INFO) {
                    for (Map.Entry<String, Info_UidTid> sub : item.INFO.entrySet()) {
                        String key = sub.getKey();
                        Info_UidTid uid = sub.getValue();
                        Row row = adapter.row(key);
                        if (row == null) {
                            row = adapter.newRow();
                            row.setTag(key);
                            row.cell(DefHeader.CD_PROD).setText(item.CD_STYLE + "-" + item.CD_COLOR + "-" + item.CD_SIZE + "-(" + item.DS_DEGREE + ")");
                            // The serial column is parsed from the RFID code by the project's
                            // scanner setting listener rather than read from the stored data.
                            row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.SERIAL, key));
                        }
                        // A tag row stays on the error background until its QTY is set.
                        if (uid.QTY == 0)
                            row.setErrorBackgroundColor();
                        else row.setNormalBackgroundColor();
                    }
                }
                mCountView.setTotal(mTargets.INFO.INFO.sum(a -> new UsList<>(a.INFO.values()).sum(v -> v.QTY)));
            }
        });
        // The bill field's right icon opens an order search dialog with a date picker and an
        // order-number/style field. Its results fill the dialog list, and its positive button
        // loads the chosen order.
        mTfBill.setOnRightIconClickListener(icon -> UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                    UsTextField et;
                    UsDatePicker dv;

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        dv = dialog.addView(UsDatePicker.class);
                        dv.setTitle(R.string.common_dt_order);
                        dv.setTitleWeight(0.3f);
                        et = dialog.addView(UsTextField.class);
                        et.setTitle(getString(R.string.order_number) + "/" + getString(R.string.common_style));
                        et.setHint(getString(R.string.msg_please_input_order_number_or_style));
                        et.setAllCaps(true);
                        et.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        et.setRightIconDrawable(R.drawable.vector_btn_search);
                        et.setOnRightIconClickListener(anchor -> {
                            // Searches by the typed text and the picked date. bindToLifecycle ties
                            // the subscription to the fragment's lifecycle.
                            mRxDataManager.getUidDbByStylesOverview(et.getText(), dv.getDateText())
                                    .compose(bindToLifecycle())
                                    .subscribe(new NetworkObserver<UsList<Info_Takeover>>(root) {
                                        @Override
                                        protected void onHandleSuccess(UsList<Info_Takeover> data) {
                                            if (data == null || data.size() == 0)
                                                UsToast.show(root, R.string.msg_empty_found);
                                            else if (StringUtils.equals(data.get(0).CD_STYLE, root.getString(R.string.msg_empty_found)))
                                                UsToast.show(root, R.string.msg_empty_found);
                                            else {
                                                // Old results are cleared first. Each Info_Takeover
                                                // is stored as its row's tag so the positive button
                                                // can read it back.
                                                listView.clear();
                                                for (final Info_Takeover row : data) {
                                                    Row newRow = listView.newRow();
                                                    newRow.cell(DefHeader.DS_DEGREE).setText(row.DS_DEGREE);
                                                    newRow.cell(DefHeader.DT_ORDER).setText(row.DT_ORDER);
                                                    newRow.cell(DefHeader.CD_STYLE).setText(row.CD_STYLE);
                                                    newRow.cell(DefHeader.NO_SEQ).setText(row.NO_ORDER);
                                                    // QT_SENT holds the row's QTY and the QTY column
                                                    // holds TARGET_QTY. The positive button compares
                                                    // these two texts to refuse orders that are already
                                                    // complete.
                                                    newRow.cell(Header.QT_SENT).setIntText(row.QTY);
                                                    newRow.cell(DefHeader.QTY).setIntText(row.TARGET_QTY);
                                                    newRow.setTag(row);
                                                }
                                                listView.notifyDataSetChanged();
                                            }
                                        }
                                    });
                        });
                        listView.setAdapter(adapter -> {
                            adapter.addHeader(DefHeader.NO_SEQ, Properties.build().setTitleRes(R.string.order_number).setWidth(200));
                            // The order date is kept as a hidden column.
                            adapter.addHeader(DefHeader.DT_ORDER, Properties.build().setTitleRes(R.string.common_dt_order).setVisible(false));
                            adapter.addHeader(DefHeader.CD_STYLE);
                            adapter.addHeader(DefHeader.DS_DEGREE, Properties.build().setWidth(40));
                            adapter.addHeader(DefHeader.QTY, Properties.build().setWidth(50));
                            adapter.addHeader(Header.QT_SENT, Properties.build().setWidth(50));
                            adapter.isSelectRow(true).isHaveFooter(true);
                        });

                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // With no row selected a message is shown. Equal sent and target texts
                        // mark a completed order, which is refused.
                        Row selectedRow = listView.getSelectedRow();
                        if (selectedRow == null)
                            UsToast.show(root, R.string.msg_no_selected);
                        else if (StringUtils.equals(selectedRow.cell(Header.QT_SENT).getText(), selectedRow.cell(DefHeader.QTY).getText()))
                            UsToast.show(root, R.string.msg_cannot_get_completed_data);
                        else {
                            final Info_Takeover takeover = ((Info_Takeover) selectedRow.getTag());
                            // The previous order is dropped before the request, so scans are
                            // refused while it loads. If the response is not applied or has no
                            // INFO, mTargets stays an empty placeholder, yet the dialog is still
                            // dismissed.
                            mTargets = new Info_Apply<>();
                            mTargets.INFO = new Info_Takeover<>();
                            mTargets.INFO.INFO = new UsList<>();
                            mListView.clear();
                            mCountView.clear();
                            ScannerHelper.Clear();
                            mRxDataManager.getUidDbByStyles(takeover)
                                    .subscribe(new NetworkObserver<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>(root) {
                                        @Override
                                        protected void onHandleSuccess(Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> data) {
                                            // mTargets is replaced only by an applied response
                                            // that has INFO. displayObject renders it in whichever
                                            // adapter is current, and the bill field shows its
                                            // order number.
                                            if (data != null && data.YN_APPLY && data.INFO != null) {
                                                mTargets = data;
                                                mListView.displayObject(mTargets);
                                                mTfBill.setText(mTargets.INFO.NO_ORDER);
                                            }
                                            UsDlgListView.dismissLastDlg();
                                        }
                                    });
                        }
                    }
                }).setTitle(R.string.common_order_info)
                .show()
        );
    }

    @Override
    public void onCustomerDepartChanged() {
        // The placeholder keeps CD_STYLE blank, so the buttons and onBeforeRfidCodeValidate treat
        // the screen as having no work.
        mTargets = new Info_Apply<>();
        mTargets.INFO = new Info_Takeover<>();
        mTargets.INFO.INFO = new UsList<>();
        mTfBill.setText("");
        mListView.clear();
        mCountView.clear();
        mDatePicker.setToday();
        ScannerHelper.Clear();
        // Barcode mode is stopped and switched to RFID, because this screen accepts RFID tags
        // only.
        if (ScannerHelper.getMode() == MODE.BARCODE) {
            ScannerHelper.Stop();
            ScannerHelper.SetMode(MODE.RFID);
        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Returns while the views are not yet injected (mDatePicker still null). Otherwise a touch
        // takes keyboard focus away from the bill field.
        if (mDatePicker == null)
            return;
        if (mTfBill.isFocused())
            mTfBill.hideSoftInputAndClearFocus();
    }

    @Override
    protected void restoreState(JsonObject savedState) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected boolean onBeforeRfidCodeValidate(String rfidCodeScanned, String rfidTid) {
        // Scanning is refused until an order is loaded. The empty placeholder built by
        // onCustomerDepartChanged has a blank CD_STYLE, as does the placeholder set while a new
        // order is being fetched. Stopping the reader also ends the continuous reading switched on in
        // initializeScanner.
        if (mTargets == null || mTargets.INFO == null || StringUtils.isBlank(mTargets.INFO.CD_STYLE)) {
            UsToast.show(root, R.string.msg_no_selected);
            ScannerHelper.playSound(SoundHelper.Type.FAIL);
            ScannerHelper.Stop();
            return false;
        }
        // A scan passes only when its code is an expected tag still at QTY 0. Unknown codes and
        // tags already scanned return false.
        for (Sdcs<HashMap<String, Info_UidTid>> item : mTargets.INFO.INFO) {
            Info_UidTid uid = item.INFO.get(rfidCodeScanned);
            if (uid != null && uid.QTY == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Finds the group holding the scanned code. Codes outside every group fall through without
        // any display change or sound.
        Sdcs<HashMap<String, Info_UidTid>> sdcs = mTargets.INFO.INFO.find(data -> data.INFO.get(rfidCodeScanned) != null);
        Info_UidTid uid = null;
        if (sdcs != null) {
            uid = sdcs.INFO.get(rfidCodeScanned);
        }
        if (uid != null) {
            // Marks the tag as taken over and records its TID once, matching an existing Uid by
            // its INFO so a repeated TID adds nothing. The list and total are then redrawn.
            uid.QTY = 1;
            if (!uid.uidTids.contains(v -> StringUtils.equals(v.INFO, rfidTid)))
                uid.uidTids.add(new Uid(rfidTid));
            mListView.displayObject(mTargets);
            ScannerHelper.playSound(SoundHelper.Type.BEEP_RFID);
        }
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // Initializes the reader with the manutype option and the project's default filter, turns
        // on continuous reading and always reports success.
        super.initializeScanner(connected);
        ScannerHelper.Initialize(this, getManutype().getOption(), ProjectManager.onScannerSettingListener().getDefaultFilter());
        ScannerHelper.SetContinousReading(true);
        return true;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    public void onScannerBarcode(String barcode) {
        UsToast.show(root, R.string.msg_only_rfid_tags);
        ScannerHelper.playSound(SoundHelper.Type.FAIL);
    }

    private void validate() {
        // Sums QTY across all groups; a total of 0 shows the no-work message. strId stays 0 when
        // there is no error, and only then is the confirmation shown, which runs trans.
        int total = 0;
        for (Sdcs<HashMap<String, Info_UidTid>> item : mTargets.INFO.INFO) {
            total += new UsList<>(item.INFO.values()).sum(v -> v.QTY);
        }
        int strId = 0;
        if (total == 0)
            strId = R.string.msg_no_work;
        if (strId != 0)
            toastOrDlgShowWithSound(true, false, false, getString(strId));
        else
            UsMaterialDlgSimple.build(root, this::trans).setMsg(R.string.msg_confirm_trans)
                    .setPositiveButtonListener(R.string.btn_trans).setNegativeButton().show();
    }

    private void trans() {
        // Sends the whole mTargets, including tags still at QTY 0.
        mRxDataManager.labelSendToFactory(mTargets).subscribe(new NetworkObserver<Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>>>(root) {
            @Override
            protected void onHandleSuccess(Info_Apply<Info_Takeover<UsList<Sdcs<HashMap<String, Info_UidTid>>>>> value) {
                // collect tags returned with an error message in TEMP0
                Map<String, Info_UidTid> map = new HashMap<>();
                // A tag counts as failed when its TEMP0 is non-blank and longer than ten
                // characters.
                for (Sdcs<HashMap<String, Info_UidTid>> item : value.INFO.INFO) {
                    for (Map.Entry<String, Info_UidTid> uid : item.INFO.entrySet()) {
                        if (!StringUtils.isBlank(uid.getValue().TEMP0) && uid.getValue().TEMP0.length() > 10)
                            map.put(uid.getKey(), uid.getValue());
                    }
                }
                // The failure dialog opens when any tag failed or the response was not applied,
                // and mTargets is kept so the same order can be sent again.
                if (map.size() != 0 || !value.YN_APPLY) {
                    UsDlgListView.build(root, new UsDlgListView.OnLayoutInflateListener() {
                        UsListView msgListView;

                        @Override
                        public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                            msgListView = dialog.addView(UsListView.class);
                            msgListView.setAdapter(adapter -> {
                                adapter.addHeader(Header.FAILURE_REASON);
                                adapter.isSelectRow(true);
                            });
                            // When YN_APPLY is false or any tag failed, the single message row shows
                            // DS_MSG followed by TEMP1, "=>" and TEMP0 for each failed tag.
                            if (!value.YN_APPLY || map.size() != 0) {
                                StringBuilder sb = new StringBuilder();
                                for (Map.Entry<String, Info_UidTid> uid : map.entrySet()) {
                                    sb.append(uid.getValue().TEMP1)
                                            .append("\n=>")
                                            .append(uid.getValue().TEMP0)
                                            .append("\n");
                                }
                                msgListView.newRow().cell(Header.FAILURE_REASON).setText(StringUtils.defaultString(value.DS_MSG) + sb.toString());
                            }
                        }
                    }).setTitle("전송실패").removeNegativeButton().show();
                    ScannerHelper.playSound(SoundHelper.Type.FAIL);
                } else {
                    // On success the list is redrawn, the success message and beep play, and
                    // onCustomerDepartChanged resets the screen for the next order.
                    mListView.reDraw();
                    toastOrDlgShowWithSound(false, false, true, getString(R.string.msg_trans_success));
                    ScannerHelper.playSound(SoundHelper.Type.BEEP_BARCODE);
                    onCustomerDepartChanged();
                }
            }
        });
    }

    @Override
    public Collection getCollection() {
        // Returns the live group list held by mTargets.
        return mTargets.INFO.INFO;
    }
}
