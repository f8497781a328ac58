/*
 * Static helpers that open modal pick-and-confirm dialogs: customer search, switching the active
 * customer and depart, yes/no confirmations, closing a screen, product and barcode searches,
 * logout, and device uptime. Most list dialogs follow one path: onLayoutInflated declares the
 * columns and adds an input field, a search runs on a background scheduler through RxUtil or
 * RxLocalDbManager, each result becomes a row whose tag holds the source object, and the positive
 * button or a row gesture reads those tags back and passes them to the caller's callback. The
 * customer/depart switch reads and writes the global DefSetting fields and DefPref preferences.
 * Multi-select customer results reach the listener as a framed sequence: an "init" CDS, each
 * chosen item, then null.
 */
package com.ixmenex.common.dialog.old;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.rx.LocalDbObserver;
import com.ixmenex.common.database.rx.RxLocalDbManager;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgListView;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.scanner.SoundHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.newV2.UsTextField;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class DefStaticDlg {

    public static UsDlgListView dlgListView;
    public static UsListView popUpListView;

    public enum DisplayType {
        STYLE_COLOR_SIZE, STYLE_COLOR, STYLE
    }

    public enum DataType {
        DB, API
    }

    /**
     * 로컬 데이터 베이스 거래처 조회
     *
     * @param context    컨텍스트
     * @param dataType   조회형식
     * @param multi      다중선택 여부
     * @param listener   완료 리스너
     */
    public static void searchCustomer(Context context, CustomerType dataType, boolean multi, Action.P1<CDS> listener) {
        // Passes null for replaceVexistis, so the second column falls back to the CDS display
        // text.
        searchCustomer(context, dataType, multi, null, listener);
    }

    /**
     * 로컬 데이터 베이스 거래처 조회
     *
     * @param context         컨텍스트
     * @param customerType    조회형식
     * @param multi           다중선택 여부
     * @param replaceVexistis null이 아닌경우 리스트목록의 두번째 필드에 고정된 문자를 표시한다.
     * @param listener        완료 리스너
     */
    public static void searchCustomer(Context context, CustomerType customerType,
                                      boolean multi,
                                      Function.P1<Pair<CDS, JsonElement>, String> replaceVexistis,
                                      Action.P1<CDS> listener) {
        // Passes a null initial callback, so nothing runs after the rows are loaded.
        searchCustomer(context, customerType, multi, replaceVexistis, null, listener);
    }

    /**
     * 로컬 데이터 베이스 거래처 조회
     *
     * @param context              컨텍스트
     * @param customerType         조회형식
     * @param multi                다중선택 여부
     * @param replaceVexistis      null이 아닌경우 리스트목록의 두번째 필드에 고정된 문자를 표시한다.
     * @param initial              다이얼로그 초기화
     * @param listener             완료 리스너
     */
    public static void searchCustomer(Context context,
                                      CustomerType customerType,
                                      boolean multi,
                                      Function.P1<Pair<CDS, JsonElement>, String> replaceVexistis,
                                      Action.P1<UsListView> initial,
                                      Action.P1<CDS> listener) {
        // The anonymous listener keeps tfCustomer as state shared by onLayoutInflated, search and
        // onShowingDialog. The field is assigned in onLayoutInflated, so the other two depend on
        // layout inflation having happened first.
        UsMaterialDlgListView.build(context, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {
                    UsTextField tfCustomer;

                    @Override
                    public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                        tfCustomer = dialog.addView(UsTextField.class);
                        tfCustomer.setTitle(context.getString(customerType.dsHeaderTitleRes));
                        tfCustomer.setOriginHint("검색할 " + context.getString(customerType.dsHeaderTitleRes) + "를 입력해주세요.");
                        tfCustomer.setAllCaps(true);
                        tfCustomer.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        tfCustomer.setRightIconDrawable(R.drawable.vector_btn_search);
                        // The search icon and the Enter key both start the same search on the
                        // current text.
                        tfCustomer.setOnRightIconClickListener(view -> search(listView));
                        tfCustomer.setOnKeyEnterDownListener(text -> search(listView));

                        /**
                         * Set adapter display header
                         */
                        listView.setAdapter(adapter -> {
                            // In multi mode the check column is added before the code and name
                            // columns.
                            if (multi) {
                                adapter.addHeader(DefHeader.Check);
                            }

                            adapter.addHeader(DefHeader.TEMP0, Properties.build(customerType.cdHeaderTitleRes, 60))
                                    .addHeader(DefHeader.TEMP1, Properties.build(customerType.dsHeaderTitleRes, 150)
                                            .setGravity(Gravity.CENTER)
                                            .setTextReplaceListener((row, cell) -> {
                                                // This is an unchecked cast. It relies on
                                                // customerType.apply tagging every row with a Pair
                                                // of CDS and its JSON; any other tag type makes this
                                                // cell throw ClassCastException.
                                                Pair<CDS, JsonElement> source = (Pair<CDS, JsonElement>) row.getTag();
                                                return replaceVexistis != null ? replaceVexistis.apply(source) : source.first.getDisplay();
                                            }));

                            // A long press picks this one row and closes the dialog in either
                            // mode. In multi mode the call is wrapped in the same "init" and null
                            // markers as the positive button path, so the listener sees a one-item
                            // batch.
                            adapter.setOnRowLongClickListener(row -> {
                                dialog.dismiss();
                                if (multi) {
                                    listener.apply(new CDS("init", "init"));
                                }
                                listener.apply(((Pair<CDS, JsonElement>) row.getTag()).first);
                                if (multi) {
                                    listener.apply(null);
                                }
                                return true;
                            });
                            adapter.setOnRowSelctedChangeListener((oldRow, row) -> {
                                // Only single mode reacts to a selection change, by closing and
                                // returning the row. Multi mode picks through the check column and
                                // the positive button.
                                if (!multi) {
                                    dialog.dismiss();
                                    listener.apply(((Pair<CDS, JsonElement>) row.getTag()).first);
                                }
                            }).isIgnoreNotifyChangedSelectRow(true)
                                    .isSelectRow(true);
                        });
                    }

                    /**
                     * 검색 쿼리 실행
                     *
                     * @param listView
                     */
                    private void search(UsListView listView) {
                        // listView ui 초기화
                        listView.clear();
                        // The search runs the customerType query on the field text inside
                        // fromCallable, with threading set by RxUtil.applyScheduler, so the
                        // database is not queried on the calling thread. The list is cleared
                        // before the query starts, so an empty result leaves it empty and shows a
                        // toast.
                        Observable.fromCallable(() -> customerType.search(tfCustomer.getText()))
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<JsonArray>(context) {
                                    @Override
                                    protected void onHandleSuccess(JsonArray datas) {
                                        if (datas.size() == 0) {
                                            UsToast.show(context, R.string.msg_empty_found);
                                        } else {
                                            customerType.apply(datas, listView);

                                            // initial runs only in multi mode and only after a
                                            // non-empty result has filled the list, for example to
                                            // pre-check rows.
                                            if (multi && initial != null) {
                                                // initial callback
                                                initial.apply(listView);
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onPositiveButtonClicked(UsListView listView) {
                        // In single mode the positive button does nothing, because picking happens
                        // on row selection.
                        if (multi) {
                            RowList rows = listView.getCheckedRow();
                            if (rows.size() == 0) {
                                UsToast.show(context, R.string.msg_no_selected);
                            } else {
                                // mark start and end for multi callback
                                listener.apply(new CDS("init", "init"));

                                for (Row row : rows) {
                                    listener.apply(((Pair<CDS, JsonElement>) row.getTag()).first);
                                }

                                listener.apply(null);
                            }
                        }
                    }

                    @Override
                    public void onShowingDialog(AlertDialog dialog, Button negativeButton, Button positiveButton) {
                        // Fires the field's button action as soon as the dialog is shown.
                        tfCustomer.performButtonClick();
                    }
                })
                .setTitle(context.getString(customerType.dsHeaderTitleRes) + " " + context.getString(R.string.common_search))
                .show();
    }

    /**
     * Lets the user switch the active depart or customer, or both when type is null. The list is
     * built from DefSetting.ASSIGNED_CUSTOMER_DEPARTS. On confirmation the choice is written to
     * preferences and to the DefSetting globals, dependents are reinitialised, and complete runs
     * last. Registered DefSetting callbacks can replace either the list building or the confirm
     * step.
     */
    public static void changeCustomerDepart(Context context, CustomerDepart.Type type, Action.P0 complete) {
        UsMaterialDlgListView.build(context, new UsMaterialDlgListView.OnMaterialLayoutInflateListener() {

            @Override
            public void onLayoutInflated(UsMaterialDlgListView dialog, UsListView listView) {
                // When CHANGE_CUSTOMER_INFLATE_CALLBACK is set, that callback builds the list
                // instead. The positive handler then still casts each row tag to CustomerDepart,
                // so the callback must tag rows the same way.
                if (DefSetting.CHANGE_CUSTOMER_INFLATE_CALLBACK == null) {
                    /**
                     * Set adapter display header
                     */
                    listView.setAdapter(adapter -> {
                        // The depart column is titled as brand when TP_CUSTOMER is "2", unless the
                        // menu option OPT_C0005 has DS_VALUE1 "Y", in which case it is titled as
                        // depart.
                        boolean visbleBrand = "2".equals(DefSetting.TP_CUSTOMER);
                        AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(it -> StringUtils.equals(it.CD_OPTION, "OPT_C0005"));
                        if (options != null && StringUtils.equals(options.DS_VALUE1, "Y")) visbleBrand = false;

                        // The depart column shows for type null or DEPART. The customer column
                        // shows for CUSTOMER, or whenever the assigned entries span more than one
                        // distinct DS_CUSTOMER name.
                        adapter.addHeader(DefHeader.DS_DEPART, Properties.build()
                                        .setTitleRes(visbleBrand ? R.string.common_brand : R.string.header_ds_depart)
                                        .setVisible(type == null || type == CustomerDepart.Type.DEPART))
                                .addHeader(DefHeader.DS_CUSTOMER, Properties.build()
                                        .setTitleRes("2".equals(DefSetting.TP_CUSTOMER) ? R.string.common_warehouse : R.string.common_customer)
                                        .setVisible(type == CustomerDepart.Type.CUSTOMER || DefSetting.ASSIGNED_CUSTOMER_DEPARTS
                                                .distinct(it -> it.DS_CUSTOMER).size() > 1))
                                .isSelectRow(true);
                    });

                    // Filtering and replacement below run on source, a new UsList built from the
                    // assigned entries, and rows are created from source.
                    UsList<CustomerDepart> source = new UsList<>(DefSetting.ASSIGNED_CUSTOMER_DEPARTS);
                    if (type != null) {
                        switch (type) {
                            case DEPART:
                                // DEPART mode keeps only entries that belong to the current
                                // CD_CUSTOMER.
                                source.forEachIterator((iterator, row) -> {
                                    if (!DefSetting.CD_CUSTOMER.equals(row.CD_CUSTOMER)) {
                                        iterator.remove();
                                    }
                                });
                                break;
                            case CUSTOMER:
                                // This keeps one entry per customer. With entries A1 and A2 for
                                // customer A, A1 is removed because A2 is still present. A2 is
                                // then kept because A1 is gone, given that the iterator removes
                                // from source itself.
                                source.forEachIterator((iterator, row) -> {
                                    boolean isExists = source.contains(it -> it != row && it.CD_CUSTOMER.equals(row.CD_CUSTOMER));
                                    if (isExists) {
                                        // 이미 거래처 존재한다.
                                        iterator.remove();
                                    }
                                });
                                // Each surviving customer entry is swapped for that customer's
                                // entry in the current CD_DEPART, if one exists. Picking a
                                // customer then keeps the current depart where possible; otherwise
                                // the leftover entry's depart is used.
                                for (int i = 0; i < source.size(); i++) {
                                    CustomerDepart customerDepart = source.get(i);
                                    CustomerDepart sourceCustomerDepart = DefSetting.ASSIGNED_CUSTOMER_DEPARTS.get(it -> it != customerDepart
                                            && it.CD_DEPART.equals(DefSetting.CD_DEPART)
                                            && it.CD_CUSTOMER.equals(customerDepart.CD_CUSTOMER));
                                    if (sourceCustomerDepart != null) {
                                        source.set(i, sourceCustomerDepart);
                                    }
                                }
                                break;
                        }
                    }

                    for (CustomerDepart customerDepart : source) {
                        // 창고선택일때 같은 거래처만 표시한다.
                        if (type == CustomerDepart.Type.DEPART && !customerDepart.CD_CUSTOMER.equals(DefSetting.CD_CUSTOMER))
                            continue;

                        Row row = listView.newRow();
                        row.cell(DefHeader.DS_DEPART).setText(customerDepart.DS_DEPART);
                        row.cell(DefHeader.DS_CUSTOMER).setText(customerDepart.DS_CUSTOMER);
                        row.setTag(customerDepart);
                        // The row that matches the current depart and customer starts selected.
                        if (customerDepart.CD_DEPART.equals(DefSetting.CD_DEPART) && customerDepart.CD_CUSTOMER.equals(DefSetting.CD_CUSTOMER))
                            listView.setSelectedRow(row);
                    }
                } else {
                    // callback
                    DefSetting.CHANGE_CUSTOMER_INFLATE_CALLBACK.onAction(type, dialog, listView);
                }
            }

            @Override
            public void onPositiveButtonClicked(UsListView listView) {
                Row selectedRow = listView.getSelectedRow();
                // Nothing happens until a row is selected; the toast asks for a choice.
                if (selectedRow == null) {
                    UsToast.show(context, R.string.msg_no_selected);
                    return;
                }

                CustomerDepart item = (CustomerDepart) selectedRow.getTag();
                if (DefSetting.CHANGE_CUSTOMER_POSITIVE_CALLBACK == null) {
                    // Choosing the pair already in use is rejected, so nothing is reinitialised
                    // for a no-op change.
                    if (item.CD_DEPART.equals(DefSetting.CD_DEPART)
                            && item.CD_CUSTOMER.equals(DefSetting.CD_CUSTOMER)) {
                        UsToast.show(context, R.string.msg_is_equals_current_using_depart_and_customer);
                        return;
                    }

                    UsMaterialDlgSimple.build(context, () -> {
                                // The choice is saved for the next login, and the DefSetting
                                // globals are set before RfidCodeUtils.initialize and the project
                                // listener run, so code there that reads DefSetting sees the new
                                // pair.
                                DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(item);
                                DefSetting.CD_DEPART = item.CD_DEPART;
                                DefSetting.DS_DEPART = item.DS_DEPART;
                                DefSetting.CD_CUSTOMER = item.CD_CUSTOMER;
                                DefSetting.DS_CUSTOMER = item.DS_CUSTOMER;

                                RfidCodeUtils.initialize(context);

                                ProjectManager.onProjectListener().onCustomerDepartsChanged(item);

                                if (complete != null) {
                                    complete.apply();
                                }
                            })
                            .setMsg(R.string.msg_would_you_change_select_it, item.DS_DEPART + " - " + item.DS_CUSTOMER)
                            .setNegativeButton()
                            .show();
                } else {
                    // A registered positive callback takes over completely: there is no same-pair
                    // check and no confirmation, and complete is not called.
                    DefSetting.CHANGE_CUSTOMER_POSITIVE_CALLBACK.apply(context, item);
                }
            }
        })
                .setNegativeButton()
                .show();
    }

    /**
     * Callback used by showConfirmClose to decide whether closing needs the user's confirmation.
     */
    public interface OnConfirm {
        /**
         * 확인 콜벡
         *
         * @return true = confirm, false = not confirm
         */
        boolean onConfirm();
    }

    /**
     * Save step used by showConfirmClose. It runs inside fromCallable, so IOException is routed to
     * the observer instead of the caller.
     */
    public interface OnSave {

        /**
         * 저장 콜벡
         *
         * @return true = success save, false = failed save
         */
        boolean onSave() throws IOException;
    }

    public static void confirm(Context context, String msg, Function.P0<Boolean> confirm,
                               Action.P2<Context, Boolean> listener) {
        // Same as the five-argument form with no negative listener, so cancelling does nothing.
        confirm(context, msg, confirm, listener, null);
    }

    /**
     * Show confirm dialog
     *
     * @param context  Context
     * @param msg      메시지
     * @param confirm  확인 콜벡
     * @param listener 리스너
     */
    public static void confirm(Context context, String msg, Function.P0<Boolean> confirm,
                               Action.P2<Context, Boolean> listener, Action.P1<Context> negativeListener) {
        // The confirm check is evaluated once, before any dialog. It must not return null, because
        // unboxing it in the if would throw.
        Boolean confirm_ = confirm.apply();
        if (confirm_) {
            // The dialog appears only when confirmation is needed. Accepting calls listener with
            // true; cancelling never calls listener and only reaches negativeListener if one was
            // given.
            UsDlgSimple.build(context, new AbstDialog.OnDialogListener() {
                        @Override
                        public void onPositiveBtnClick() {
                            listener.apply(context, confirm_);
                        }

                        @Override
                        public void onNegativeBtnClick() {
                            if (negativeListener != null) {
                                negativeListener.apply(context);
                            }
                        }
                    }).setMsg(msg)
                    .setNegativeButton()
                    .show();
        } else {
            // When no confirmation is needed, listener runs at once with false and no dialog is
            // shown.
            listener.apply(context, confirm_);
        }
    }

    @Deprecated
    public static void showConfirmClose(MenuActivity context) {
        // With a null action the screen always closes at once without asking.
        showConfirmClose(context, null);
    }

    public static void showConfirmClose(MenuActivity context, OnConfirm action) {
        // This closes straight away when there is no action or onConfirm returns false. When
        // onConfirm returns true, the msg_confirm_close dialog must be accepted first.
        if (action == null || !action.onConfirm()) {
            context.replaceInitFragment();
        } else {
            UsDlgSimple.build(context, (AbstListenDialog.OnListenDialogListener) () -> {
                        context.replaceInitFragment();
                    }).setMsg(R.string.msg_confirm_close)
                    .setNegativeButton()
                    .show();
        }
    }


    public static void showConfirmClose(MenuActivity context, Collection datas, OnSave save) {
        // A null collection is treated as nothing to lose and closes at once.
        if (datas == null) {
            context.replaceInitFragment();
            return;
        }

        // A ProductList is counted through its own size method; any other collection uses
        // Collection.size. A zero count closes without asking.
        int size = datas instanceof ProductList ? ((ProductList) datas).size() : datas.size();
        //데이터 리스트가 존재하지 않을 경우
        if (size == 0) {
            context.replaceInitFragment();
            return;
        }

        UsMaterialDlgSimple dlgSimple = UsMaterialDlgSimple.build(context)
                .setMsg(R.string.msg_close_yn)
                .setNegativeButton(R.string.btn_no);
        // Without a save step, "yes" simply closes the screen. With one, "yes" moves to the
        // neutral button and still closes without saving, while the positive button saves first.
        if (save == null) {
            dlgSimple.setPositiveButtonListener(R.string.btn_yes, (dialog, which) -> context.replaceInitFragment()); // 네
        } else {
            dlgSimple.setNeutralButtonListener(R.string.btn_yes, (dialog, which) -> context.replaceInitFragment())
                    .setPositiveButtonListener(R.string.btn_close_after_save, (dialog, which) -> {
                        // save.onSave runs through fromCallable on the RxUtil scheduler. The
                        // screen closes only after it returns true and the user dismisses the
                        // success message; on false nothing further happens.
                        Observable.fromCallable(save::onSave)
                                .compose(RxUtil.applyScheduler())
                                .subscribe(new LocalDbObserver<Boolean>(context) {

                                    @Override
                                    protected void onHandleSuccess(Boolean success) {
                                        if (success) {
                                            UsMaterialDlgSimple.build(context, context::replaceInitFragment)
                                                    .setMsg(R.string.msg_save_success).show();
                                        }
                                    }
                                });
                    });
        }
        dlgSimple.show();
    }

    /**
     * Looks up barcodes by a typed style of at least three characters. The chosen row's CD_UID
     * string is passed to success.
     */
    public static void showSearchProduct(Context ctx, Action.P1<String> success) {
        UsDlgListView.build(ctx, new UsDlgListView.OnLayoutInflateListener() {
                    UsTextField etStyle;

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        // The dialog listens to the hardware scanner while open.
                        dialog.listenScanner();

                        etStyle = dialog.addView(UsTextField.class);
                        etStyle.setTitle(ctx.getString(R.string.common_product));
                        etStyle.setOriginHint(ctx.getString(R.string.msg_plz_enter_product_code));
                        etStyle.setRightIconMode(TextInputLayout.END_ICON_CUSTOM);
                        etStyle.setRightIconDrawable(R.drawable.vector_btn_search);
                        etStyle.setAllCaps(true);
                        etStyle.setOnRightIconClickListener(view -> {
                            listView.clear();

                            // A query shorter than three characters, for example "AB", is refused
                            // with a toast showing 3. The list has already been cleared, so old
                            // results disappear either way.
                            if (etStyle.getText().length() < 3) {
                                UsToast.show(ctx, R.string.msg_default_input_upper_length, 3);
                            } else {
                                // 조회가 끝날 때까지 입력을 막는다.
                                etStyle.setEnabled(false);

                                RxLocalDbManager.getInstance(ctx).searchBarcodeByStyle(etStyle.getText())
                                        .subscribe(new LocalDbObserver<JsonArray>(ctx) {

                                            @Override
                                            protected void onHandleSuccess(JsonArray datas) {
                                                for (JsonElement data : datas) {
                                                    // displayObject hands each element to onNewDisplay
                                                    // below, which builds the row. The list is refreshed
                                                    // once, in onHandleFinal.
                                                    listView.displayObject(data);
                                                }
                                            }

                                            @Override
                                            protected void onHandleFinal() {
                                                listView.notifyDataSetChanged();
                                                // The field is re-enabled in onHandleFinal instead
                                                // of onHandleSuccess, so it also comes back after a
                                                // failed lookup.
                                                etStyle.setEnabled(true);
                                            }
                                        });
                            }
                        });

                        listView.setAdapter(new UsListView.OnAdapterInitialize<JsonObject>() {

                            @Override
                            public void onInitialize(UsListAdapter adapter) {
                                adapter.addHeader(DefHeader.TEMP0, Properties.build().setWidth(60).setTitleRes(R.string.common_brand))
                                        .addHeader(DefHeader.CD_STYLE, R.string.common_product)
                                        .addHeader(DefHeader.CD_COLOR)
                                        .addHeader(DefHeader.CD_SIZE)
                                        .addHeader(DefHeader.TEMP1, Properties.build().setWidth(170).setTitleRes(R.string.common_ds_product))
                                        .addHeader(DefHeader.DS_BARCODE, Properties.build().setVisible(false))
                                        .isSelectRow(true);
                            }

                            @Override
                            public void onNewDisplay(UsListAdapter adapter, JsonObject data) {
                                Row row = adapter.newRow();
                                row.cell(DefHeader.TEMP0).setText(DefRest.getString(data, "CD_BRAND"));
                                row.cell(DefHeader.CD_STYLE).setText(DefRest.getString(data, "CD_STYLE"));
                                row.cell(DefHeader.CD_COLOR).setText(DefRest.getString(data, "CD_COLOR"));
                                row.cell(DefHeader.CD_SIZE).setText(DefRest.getString(data, "CD_SIZE"));
                                row.cell(DefHeader.TEMP1).setText(DefRest.getString(data, "DS_STYLE"));
                                // The barcode column is hidden but still filled, and the same
                                // CD_UID is stored as the row tag that onPositiveBtnClick reads.
                                row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(data, "CD_UID"));
                                row.setTag(DefRest.getString(data, "CD_UID"));
                            }
                        });
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // Only a selected row is returned, cast back to the String tag set in
                        // onNewDisplay.
                        Row row = listView.getSelectedRow();
                        if (row == null) {
                            UsToast.show(ctx, R.string.msg_no_selected);
                        } else {
                            String barcode = (String) row.getTag();
                            success.apply(barcode);
                        }
                    }
                })
                .setTitle(R.string.common_choice_product_code)
                .show();
    }

    /**
     * Display search product dialog
     *
     * @param ctx    Context
     * @param style  제품
     * @param field  제품 표시 형
     * @param multi  다중선택 여부
     * @param result 검색 리스너
     */
    public static void searchProduct(Context ctx, String style, Product.Field field, boolean multi, OnSearchListener result) {
        // A scanned barcode or RFID fills the style field and starts the same search as typing.
        // Each result row is tagged with its JsonObject, and the pick is handed to result.onClick
        // in the overload that matches multi.
        UsDlgListView.build(ctx, new UsDlgListView.OnLayoutInflateListener() {
                    UsEditText etInput;

                    @Override
                    public boolean onScanBarcode(String barcode) {
                        // A barcode counts as found only when the local product has a non-null
                        // CD_STYLE. The success or fail sound plays before the style is put into
                        // the field and the search is fired.
                        RxLocalDbManager.getInstance(ctx).getProductByBarcode(barcode)
                                .subscribe(new LocalDbObserver<JsonObject>(ctx) {

                                    @Override
                                    protected void onHandleSuccess(JsonObject data) {
                                        boolean success = data != null && data.get("CD_STYLE") != null && !data.get("CD_STYLE").isJsonNull();
                                        ScannerHelper.playSound(success ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                                        if (success) {
                                            Product product = new Product(data);
                                            etInput.setText(product.style);
                                            etInput.performButtonClick();
                                        }
                                    }
                                });
                        return true;
                    }

                    @Override
                    public boolean onScanRfid(String rfid) {
                        // The scanner is stopped before decoding. A tag that Product.convert
                        // cannot turn into a product only plays the fail sound.
                        ScannerHelper.Stop();
                        Product product = Product.convert(Product.Type.RFID, rfid);
                        ScannerHelper.playSound(product != null ? SoundHelper.Type.SUCCESS : SoundHelper.Type.FAIL);
                        if (product != null) {
                            etInput.setText(product.style);
                            etInput.performButtonClick();
                        }
                        return true;
                    }

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        /**
                         * Set adapter display header
                         */
                        listView.setAdapter(adapter -> {
                            if (multi) {
                                // Multi mode adds a check column. Single mode instead returns a
                                // long-pressed row immediately and enables row selection for the
                                // positive button.
                                adapter.addHeader(DefHeader.Check);
                            } else {
                                adapter.setOnRowLongClickListener(row -> {
                                    dialog.dismiss();
                                    result.onClick(((JsonObject) row.getTag()));
                                    return true;
                                });
                                adapter.isSelectRow(true);
                            }

                            adapter.addHeader(DefHeader.CD_PROD, Properties.build().setGravity(Gravity.CENTER));

                            // The caller's onInitialize runs after CD_PROD is added, so its
                            // columns follow the product column.
                            result.onInitialize(dialog, adapter);
                        });

                        etInput = dialog.addView(UsEditText.class);
                        etInput.useSideButton(true);
                        etInput.setTitle(R.string.common_style);
                        // The field starts with the given style, which may be null when called
                        // from searchBarcode.
                        etInput.setText(style);
                        etInput.setOnKeyEnterDownListener(v -> {
                            etInput.performButtonClick();
                        });
                        // 영문대문자로 변경
                        etInput.setAllCaps(true);
                        // 버튼 클릭 이벤트 처리
                        etInput.setOnButtonClickListener(view -> {
                            String value = etInput.getText();
                            // Queries need at least five characters; a shorter value such as
                            // "ABCD" shows a toast with 5 and keeps the current rows.
                            if (value.length() >= 5) {
                                listView.clear();

                                // result.onExecute runs inside fromCallable on the RxUtil
                                // scheduler, so a caller may query synchronously, as searchBarcode
                                // does.
                                Observable.fromCallable(() -> result.onExecute(field, value))
                                        .compose(RxUtil.applyScheduler())
                                        .subscribe(new LocalDbObserver<JsonArray>(ctx) {

                                            @Override
                                            protected void onHandleSuccess(JsonArray datas) {
                                                if (datas.size() == 0) {
                                                    UsToast.show(ctx, R.string.msg_empty_found);
                                                } else {

                                                    for (JsonElement element : datas) {
                                                        Row row = listView.newRow();
                                                        row.setTag(element.getAsJsonObject());

                                                        row.cell(DefHeader.CD_PROD)
                                                                .setText(ProjectManager.onScannerSettingListener().displayProduct(field, new Product(element)));

                                                        result.onDrawRow(row, element.getAsJsonObject());
                                                    }

                                                    listView.notifyDataSetChanged();
                                                }
                                            }
                                        });
                            } else {
                                UsToast.show(ctx, R.string.msg_default_input_upper_length, 5);
                            }
                        });
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // Multi mode returns every checked row's JsonObject in one JsonArray
                        // through onClick(JsonArray). Single mode returns the selected row through
                        // onClick(JsonObject). Either mode toasts when nothing is chosen.
                        if (multi) {
                            RowList rows = listView.getCheckedRow();
                            if (rows.size() == 0) {
                                UsToast.show(ctx, R.string.msg_no_selected);
                            } else {
                                JsonArray array = new JsonArray();
                                for (Row row : rows) {
                                    array.add((JsonObject) row.getTag());
                                }
                                result.onClick(array);
                            }
                        } else {
                            if (listView.getSelectedRow() == null) {
                                UsToast.show(ctx, R.string.msg_no_selected);
                            } else {
                                result.onClick(((JsonObject) listView.getSelectedRow().getTag()));
                            }
                        }
                    }
                })
                .listenScanner()
                .setTitle(R.string.shop_product_info)
                .show();
    }

    /**
     * 검색 리스너
     */
    public interface OnSearchListener {
        /**
         * Initialize display listview
         */
        default void onInitialize(UsDlgListView dialog, UsListAdapter adapter) {

        }

        /**
         * Execute search query
         */
        JsonArray onExecute(Product.Field field, String search);

        /**
         * Draw row completed
         */
        default void onDrawRow(Row row, JsonObject data) {
        }

        /**
         * 1개 선택 결과
         */
        default void onClick(JsonObject data) {
        }

        /**
         * 다중선택결과
         */
        default void onClick(JsonArray datas) {
        }
    }

    /**
     * Single-select product search whose pick is reduced to its CD_UID barcode string. It is
     * started with a null style, so the field starts without preset text.
     */
    public static void searchBarcode(Context context, Product.Field field, Action.P1<String> listener) {
        searchProduct(context, null, field, new OnSearchListener() {
            @Override
            public void onInitialize(UsDlgListView dialog, UsListAdapter adapter) {
                adapter.addHeader(DefHeader.DS_STYLE).addHeader(DefHeader.DS_BARCODE);
            }

            @Override
            public void onDrawRow(Row row, JsonObject data) {
                // The rows must carry a DS_STYLE key: a missing key makes get return null, and the
                // isJsonNull call then throws. A JSON null only leaves the cell empty.
                if (!data.get("DS_STYLE").isJsonNull()) {
                    row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(data, "DS_STYLE"));
                }
                row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(data, "CD_UID"));
            }

            @Override
            public JsonArray onExecute(Product.Field field, String search) {
                // This call is synchronous but runs inside searchProduct's fromCallable, so it
                // stays off the calling thread.
                return DefStaticQueryService.CMN.searchBarcodeByStyle(search).execute();
            }

            @Override
            public void onClick(JsonObject data) {
                listener.apply(DefRest.getString(data, "CD_UID"));
            }
        });
    }

    /**
     * @param ctx    Context
     * @param style  제품
     * @param field  제품 표시 형
     * @param result 검색 리스너
     */
    public static void searchProduct(Context ctx, String style, Product.Field field, OnSearchListener result) {
        // Always single-select; the result arrives through onClick(JsonObject).
        searchProduct(ctx, style, field, false, result);
    }

    /**
     * 바코드 검색
     *
     * @param context     Context
     * @param style       제품
     * @param field       표시방법
     * @param multi       다중선택 여부
     * @param useAddtinal 제품 추가 필드 표시
     * @param listener    리스너
     */
    public static void searchBarcodePopup(Context context, String style, boolean multi, Product.Field field,
                                          Action.P2<JsonObject, JsonArray> listener, boolean useAddtinal) {
        // A non-null style is treated as a barcode first. A local product with a non-null CD_STYLE
        // is returned as (data, null) with no popup; otherwise the popup opens with that text and
        // searches at once.
        if (style != null) {
            RxLocalDbManager.getInstance(context).getProductByBarcode(style)
                    .subscribe(new LocalDbObserver<JsonObject>(context) {

                        @Override
                        protected void onHandleSuccess(JsonObject data) {
                            // A non-null result must contain a CD_STYLE key, or the isJsonNull
                            // call throws.
                            if (data != null && !data.get("CD_STYLE").isJsonNull()) {
                                listener.apply(data, null);
                            } else {
                                // 팝업으로 표시한다.
                                displaySearchPopup(context, style, multi, field, listener, useAddtinal);
                            }
                        }
                    });
        } else {
            displaySearchPopup(context, style, multi, field, listener, useAddtinal);
        }
    }

    // 팝업표시
    private static void displaySearchPopup(Context context, String style, boolean multi, Product.Field field,
                                           Action.P2<JsonObject, JsonArray> listener, boolean useAddtinal) {
        // The listener receives (object, null) for a single pick and (null, array) for a multi
        // pick. The style argument also decides whether typed text is searched as a style or as a
        // barcode.
        UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
                    UsEditText etInput;

                    @Override
                    public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                        listView.setAdapter(adapter -> {
                            if (multi) {
                                adapter.addHeader(DefHeader.Check);
                            } else {
                                adapter.setOnRowLongClickListener(row -> {
                                            dialog.dismiss();
                                            listener.apply((JsonObject) row.getTag(), null);
                                            return true;
                                        })
                                        .isSelectRow(true);
                            }

                            adapter.addHeader(DefHeader.CD_PROD);

                            if (useAddtinal) {
                                adapter.addHeader(DefHeader.DS_STYLE).addHeader(DefHeader.DS_BARCODE);
                            }
                        });

                        etInput = dialog.addView(UsEditText.class);
                        etInput.useSideButton(true);
                        // Without a preset style the field and title ask for a style; with one
                        // they ask for a barcode.
                        etInput.setTitle(style == null ? R.string.common_style : R.string.common_product_barcode);
                        etInput.setText(style == null ? "" : style);
                        etInput.setOnKeyEnterDownListener(text -> etInput.performButtonClick());
                        etInput.setAllCaps(true);
                        etInput.setOnButtonClickListener(view -> {
                            // With no preset style, five or more characters search by style, and
                            // fewer show a toast with 5. With a preset style, fewer than eight
                            // characters show a toast with 8; "1234567" is refused and "12345678"
                            // searches by barcode.
                            String keyword = StringUtils.isEmpty(etInput.getText()) ? "" : etInput.getText();
                            if (keyword.length() >= 5 && style == null) {
                                listView.clear();

                                RxLocalDbManager.getInstance(context).searchBarcodeByStyle(keyword)
                                        .subscribe(new LocalDbObserver<JsonArray>(context) {

                                            @Override
                                            protected void onHandleSuccess(JsonArray datas) {
                                                if (datas.size() == 0) {
                                                    UsToast.show(context, R.string.msg_empty_found);
                                                } else {
                                                    // set datas
                                                    setProducts(datas, listView);
                                                }
                                            }
                                        });
                            } else if (keyword.length() < 5 && style == null) {
                                UsToast.show(context, R.string.msg_default_input_upper_length, 5);
                            } else if (keyword.length() < 8) {
                                UsToast.show(context, R.string.msg_default_input_upper_length, 8);
                            } else {
                                listView.clear();

                                RxLocalDbManager.getInstance(context).getSearchProductByBarcode(keyword)
                                        .subscribe(new LocalDbObserver<JsonArray>(context) {

                                            @Override
                                            protected void onHandleSuccess(JsonArray datas) {
                                                if (datas.size() == 0) {
                                                    UsToast.show(context, R.string.msg_empty_found);
                                                } else {
                                                    // A barcode search with exactly one hit closes the
                                                    // dialog and returns it directly. Two or more hits
                                                    // are listed for the user to choose.
                                                    if (datas.size() == 1) {
                                                        dialog.dismiss();
                                                        listener.apply(datas.get(0).getAsJsonObject(), null);
                                                    } else {
                                                        // set datas
                                                        setProducts(datas, listView);
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
                    }

                    // 데이터 바인딩
                    final void setProducts(JsonArray datas, UsListView listView) {
                        // Each row is tagged with its JsonObject, which the pick handlers cast
                        // back. The list is refreshed once after all rows are added.
                        for (JsonElement element : datas) {
                            Row row = listView.newRow();
                            row.setTag(element.getAsJsonObject());
                            row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().displayProduct(field, new Product(element)));

                            JsonObject productJson = element.getAsJsonObject();
                            if (useAddtinal) {
                                // With the extra columns on, a JSON-null DS_STYLE leaves that cell
                                // blank, but the key itself must be present.
                                if (!productJson.get("DS_STYLE").isJsonNull())
                                    row.cell(DefHeader.DS_STYLE).setText(DefRest.getString(productJson, "DS_STYLE"));
                                row.cell(DefHeader.DS_BARCODE).setText(DefRest.getString(productJson, "CD_UID"));
                            }
                        }

                        listView.notifyDataSetChanged();
                    }

                    @Override
                    public void onPositiveBtnClick(UsListView listView) {
                        // Multi mode collects the checked rows' objects into one JsonArray. Single
                        // mode returns the selected row's object, and either mode toasts when
                        // nothing is chosen.
                        if (multi) {
                            RowList rows = listView.getCheckedRow();
                            if (rows.size() == 0) {
                                UsToast.show(context, R.string.msg_no_selected);
                            } else {
                                // 배열로처리한다.
                                JsonArray array = new JsonArray();
                                for (Row row : rows) {
                                    array.add((JsonObject) row.getTag());
                                }
                                listener.apply(null, array);
                            }
                        } else {
                            if (listView.getSelectedRow() == null) {
                                UsToast.show(context, R.string.msg_no_selected);
                            } else {
                                listener.apply((JsonObject) listView.getSelectedRow().getTag(), null);
                            }
                        }
                    }

                    @Override
                    public void onShowingDailog(android.app.AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                        // 검색어가 주어진 경우 바로 조회한다.
                        if (style != null) {
                            etInput.performButtonClick();
                        }
                    }
                })
                .listenScanner()
                .setTitle(style == null ? R.string.dlg_title_search_product : R.string.common_search_barcode)
                .show();
    }

    /**
     * On confirmation, auto-login and the table-creation flag are turned off, the scanner is
     * released, the default form listener is cleared, and LoginActivity replaces the current
     * screen.
     */
    public static void logout(Context context, boolean error) {
        UsMaterialDlgSimple dlg = UsMaterialDlgSimple.build(context, () -> {
                    DefPref.CHECK_AUTO_LOGIN.set(false);
                    DefConst.CREATE_TABLES_AND_CHECK_OLD_DATAS = false;
                    ScannerHelper.Release(true);
                    ProjectManager.clearDefaultFormListener();
                    DefCommon.finishAndNextActivity(context, LoginActivity.class);
                })
                .setMsg(error ? R.string.msg_expire_login_session : R.string.msg_exit_msg3);
        // An expired session (error true) shows no cancel button, so the user can only continue to
        // the login screen.
        if (!error) {
            dlg.setNegativeButton();
        }
        dlg.show();
    }

    public static void viewOperationHour(Context context) {
        // SystemClock.uptimeMillis counts since boot without deep sleep, and toHours truncates:
        // 5,400,000 ms shows as 1 hour. The confirm action is empty.
        UsMaterialDlgSimple.build(context, () -> {
                }).setMsg(context.getString(R.string.submenu_title_cmn_pda_operation_time)
                        + " : "
                        + TimeUnit.MILLISECONDS.toHours(SystemClock.uptimeMillis())
                        + " "
                        + context.getString(R.string.common_hour))
                .show();
    }

    public interface OnClickListener {
        void onClick(UsListView listview);
    }

}
