/*
 * Admin menu service that wires a department spinner and opens menus. When asked for display
 * buttons, the subclass registers its menus through MenuInitializer, which fills mMenuMap and
 * mMenuSettingMap together. A menu without a setting opens at once as the logged-in user. A menu
 * with a setting first shows a customer search dialog. Picking a customer resets local databases,
 * stores the customer in DefSetting and preferences, fetches the menu list and opens whatever
 * onMenuInitialize builds from it.
 */
package com.ixmenex.common.project.service;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.ixmenex.R;
import com.ixmenex.common.app.AdminMenuActivity;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Customer;
import com.ixmenex.common.model.CustomerDepart;
import com.ixmenex.common.model.Depart;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsAsync;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.common.webservice.rx.RxDataManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

public abstract class DefaultAdminLayoutService extends AdminLayoutService {
    /**
     * Brand logo view, looked up in onCreated and handed to setBrandLogo when the department
     * changes.
     */
    ImageView iv;
    AbstMain menus = null;

    @Override
    public void onCreated(AdminMenuActivity context, UsSpinner spDeparts) {
        iv = context.findViewById(R.id.ivBrandLogo);

        spDeparts.setListViewHeight(UsDlgListView.ListViewHeight.WRAP_CONTENT);
        // Departments load through a blocking REST call when the spinner is first touched, and
        // each one is added as a CDS(code, display). The return value reports success: true after
        // filling, false after the error body is shown.
        spDeparts.setOnInitializeTouchListener((dialog, sp) -> {
            Response<List<Depart>> r = DefRest.DEF_USUNG_COMMON.getDeparts().execute();
            if (r.isSuccessful()) {
                List<Depart> departs = r.body();
                for (Depart depart : departs) {
                    spDeparts.add(new CDS(depart.CD_DEPART, depart.DS_DEPART));
                }
                return true;
            } else {
                UsToast.showErrorBody(dialog, r);
                return false;
            }
        });
        // A null selection is ignored; otherwise the department is saved as the last selection and
        // made current in DefSetting.
        spDeparts.setOnSpinnerListener(cds -> {
            if (cds != null) {
                DefPref.LAST_SELECTED_DEPART.set(cds);
                DefSetting.CD_DEPART = cds.getCode();
                DefSetting.DS_DEPART = cds.getDisplay();

                // The logo reloads when none is loaded yet or it was downloaded for another
                // department, e.g. logo for "A" while "B" is selected.
                if (DefSetting.BRAND_LOGO == null || !DefSetting.CD_DOWNLOADED_DEPART_LOGO.equals(DefSetting.CD_DEPART)) {
                    ProjectManager.onProjectListener().setBrandLogo(context, iv);
                }
            }
        });
        // Restores the last saved department and fires the listener, so DefSetting and the logo
        // match it from the start.
        spDeparts.setTempCds(DefPref.LAST_SELECTED_DEPART.get());
        spDeparts.performCdsSelectedListener();
    }

    /**
     * Subclasses call init.add for each menu. This runs from setDisplayButtons, after mMenuMap
     * exists, so add must not be called outside it.
     */
    protected abstract void setMainMenu(MenuInitializer init);

    @Override
    protected void setDisplayButtons(Map<MenuType, Integer> menus) {
        // Clears the current customer. The search list later hides only the code equal to
        // CD_CUSTOMER, so no customer is hidden at first.
        DefSetting.CD_CUSTOMER = "";
        setMainMenu(new MenuInitializer());
    }

    @Override
    public void onClick(MenuType menuType, Context context) {
        // The (tp, cd) pair comes from MenuInitializer.add; null means the menu was never
        // registered with one.
        Pair<String, String> setting = mMenuSettingMap.get(menuType);
        if (setting == null) {
            DefSetting.CD_CUSTOMER = DefSetting.CD_USER;
            DefSetting.DS_CUSTOMER = DefSetting.DS_USER;
            DefCommon.finishAndNextMainMenuActivity(context, menuType);
        } else {
            UsDlgListView.build(context, new UsDlgListView.OnLayoutInflateListener() {
                // Created in onLayoutInflated and clicked again in onShowingDailog to start the
                // first load.
                UsEditText etInput;

                @Override
                public void onLayoutInflated(UsDlgListView dialog, final UsListView listView) {
                    // A long click switches customer at once and closes the dialog; a plain click
                    // only selects the row for the positive button.
                    listView.setAdapter(adapter -> adapter.addHeader(DefHeader.CD_CUSTOMER)
                                .addHeader(DefHeader.DS_CUSTOMER)
                                .setOnRowLongClickListener(r -> {
                                    dialog.dismiss();
                                    replaceActivity((CDS) r.getTag());
                                    return true;
                                })
                                .isSelectRow(true));

                    etInput = dialog.addView(UsEditText.class);
                    etInput.useSideButton(true);
                    etInput.setTitle(R.string.common_customer);
                    // Enter does the same as the side button: fetch on first use, filter
                    // afterwards.
                    etInput.setOnKeyEnterDownListener(e -> etInput.performButtonClick());
                    etInput.setAllCaps(true);

                    etInput.setOnButtonClickListener(new View.OnClickListener() {
                        // The button works in two modes. Until a non-empty customer list is cached
                        // in cdsList it fetches from the server; after that it only filters the
                        // cache.
                        boolean isInitialized = false;
                        CDSList cdsList = new CDSList();

                        @Override
                        public void onClick(View v) {
                            if (!isInitialized) {
                                UsAsync.execute(etInput.getContext(), new UsAsync.OnExecuteCallback<List<Customer>>() {
                                    @Override
                                    protected void onPreExecute() {
                                        listView.clear();
                                    }

                                    @Override
                                    public List<Customer> doInBackground() throws UsRetrofit.ResponseException, IOException {
                                        // Runs off the UI thread with setting.second as the query
                                        // argument. On failure the error is shown and null is
                                        // returned, so onPostExecute does nothing, isInitialized
                                        // stays false and the next click fetches again.
                                        Response<List<Customer>> r = DefRest.DEF_USUNG_COMMON.getCustomers(setting.second).execute();
                                        if (r.isSuccessful()) {
                                            return r.body();
                                        } else {
                                            UsToast.showErrorBody(context, r);
                                            return null;
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(List<Customer> customers) {
                                        if (customers != null) {
                                            // An empty result only shows a message and leaves
                                            // isInitialized false, so the next click retries the
                                            // fetch.
                                            if (customers.size() == 0) {
                                                UsToast.show(context, R.string.msg_empty_found);
                                            } else {
                                                for (Customer cus : customers) {
                                                    cdsList.add(new CDS(cus.CD_CUSTOMER, cus.DS_CUSTOMER));
                                                }
                                                if (!cdsList.isEmpty()) {
                                                    isInitialized = true;
                                                    // Re-enters onClick, now in the filter branch, so
                                                    // the fresh cache is shown filtered by the current
                                                    // input.
                                                    etInput.performButtonClick();
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                listView.clear();
                                String input = etInput.getText();
                                for (CDS cds : cdsList) {
                                    // Codes and names are upper-cased, but the input is compared
                                    // as it is.
                                    String code = cds.getCode().toUpperCase();
                                    String display = cds.getDisplay().toUpperCase();
                                    // Example: input "AB" keeps code "XAB1" or name "ABC SHOP",
                                    // and empty input keeps every entry. The current customer is
                                    // always left out.
                                    if ((input.isEmpty() || code.contains(input) || display.contains(input))
                                            && !StringUtils.equals(DefSetting.CD_CUSTOMER, cds.getCode())) {
                                        Row row = listView.newRow();
                                        row.setTag(cds);
                                        row.cell(DefHeader.DS_CUSTOMER).setText(cds.getDisplay());
                                        row.cell(DefHeader.CD_CUSTOMER).setText(cds.getCode());
                                    }
                                }
                                listView.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onShowingDailog(AlertDialog dialog, Button negativeBtn, Button positiveBtn) {
                    // Opening the dialog triggers the first fetch; with empty input the whole list
                    // is then shown.
                    etInput.performButtonClick();
                }

                private void replaceActivity(CDS cds) {
                    // The database resets run on their own thread and are not awaited, so they
                    // overlap the settings changes and the menu fetch. Each of master.db, info.db
                    // and stylies.db is initialized only if it is found and exists.
                    new Thread(() -> {
                        // 로컬 데이터베이스 초기화
                        try {
                            UsSQLiteHelper dbMaster = ProjectManager.dbHelper().findDbByDbName("master.db");
                            if (dbMaster != null && dbMaster.exist()) {
                                dbMaster.initialize();
                            }

                            UsSQLiteHelper dbInfo = ProjectManager.dbHelper().findDbByDbName("info.db");
                            if (dbInfo != null && dbInfo.exist()) {
                                dbInfo.initialize();
                            }

                            UsSQLiteHelper dbStylies = ProjectManager.dbHelper().findDbByDbName("stylies.db");
                            if (dbStylies != null && dbStylies.exist()) {
                                dbStylies.initialize();
                            }
                        } catch (UsRetrofit.ResponseException e) {
                        }
                    }).start();


                    // The chosen customer becomes current, with TP_CUSTOMER taken from the menu's
                    // registered pair. It is saved together with the current department as the
                    // last login.
                    DefSetting.CD_CUSTOMER = cds.getCode();
                    DefSetting.DS_CUSTOMER = cds.getDisplay();
                    DefSetting.TP_CUSTOMER = setting.first;
                    DefSetting.YN_OTHER_STOCK_VIEW = true;

                    CustomerDepart customerDepart = new CustomerDepart(DefSetting.CD_DEPART, DefSetting.DS_DEPART);
                    customerDepart.CD_CUSTOMER = DefSetting.CD_CUSTOMER;
                    customerDepart.DS_CUSTOMER = DefSetting.DS_CUSTOMER;
                    DefPref.LAST_LOGIN_CUSTOMER_DEPART.set(customerDepart);

                    // The menu list is fetched with the shared scheduler. A non-null model is
                    // turned into a menu by the subclass, and an exception from that goes to
                    // onHandleError.
                    RxDataManager.getInstance().getMenuList()
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new NetworkObserver<MenuList>(context) {
                                // Local to this observer: it carries the built menu from
                                // onHandleSuccess to onComplete and is separate from the outer
                                // field.
                                AbstMain menus = null;

                                @Override
                                protected void onHandleSuccess(MenuList model) {

                                    if (model != null) {
                                        try {
                                            menus = onMenuInitialize(model);
                                        } catch (Exception e) {
                                            onHandleError(e.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();

                                    // Nothing opens when the model was null or building the menu
                                    // failed.
                                    if (menus != null) {
                                        DefCommon.finishAndNextMainMenuActivity(context, menus);
                                    }
                                }
                            });
                }

                @Override
                public void onPositiveBtnClick(UsListView listView) {
                    // The positive button needs a selected row; without one it only shows a
                    // message.
                    if (listView.getSelectedRow() != null) {
                        replaceActivity((CDS) listView.getSelectedRow().getTag());
                    } else {
                        UsToast.show(context, R.string.msg_no_selected);
                    }

                }

            }).listenScanner().setTitle(context.getString(R.string.common_customer) + " " + context.getString(R.string.common_search)).show();
        }

    }


    /**
     * Turns the server's MenuList into the menu to open; any exception is reported through the
     * observer's error handler.
     */
    protected abstract AbstMain onMenuInitialize(MenuList model) throws Exception;


    /**
     * Per menu: first becomes TP_CUSTOMER after a pick, and second is the argument sent with
     * getCustomers.
     */
    Map<MenuType, Pair<String, String>> mMenuSettingMap = new HashMap<>();

    public class MenuInitializer {
        /**
         * Registers the menu in both maps and returns this for chaining. Adding the same menu
         * again replaces its values but keeps its first position in the insertion-ordered
         * mMenuMap.
         */
        public MenuInitializer add(AbstMain mainMenu, int id, String tp, String cd) {

            mMenuMap.put(mainMenu, id);

            mMenuSettingMap.put(mainMenu, Pair.create(tp, cd));
            return this;
        }
    }

    @Override
    public String getTitleRes(Context context) {
        // Returns a fixed string whatever the context.
        return " RFID ADMIN";
    }

}
