/*
 * Shows a company's option settings split into tabs, lets the user edit them and posts the edited
 * rows back. On start, one fetch of the company options builds one radio button per option group,
 * selects tab 0 and calls refresh(). refresh() fetches the options again into mOptionList as
 * CompanyOptionItem rows, each tagged with its tab id. getOptionList() copies the rows whose tag
 * equals the checked radio id into mItems, the list the adapter shows, and runs whenever the
 * checked tab changes. Row clicks update mChange and the two buttons, and update() sends every
 * changed row, then reloads once the server applies them.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Info_Apply;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.views.newV2.recycler.itemModel.CompanyOptionItem;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.recycler.OnViewHolderItemClickListener;
import com.ixmenex.common.views.old.recycler.RecyclerViewAdapter;
import com.ixmenex.common.views.old.recycler.UsItemDecoration;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

@LayoutById(R.layout.layout_cmn_company_option)
public class Form_Cmn_CompanyOption extends AbstAnnotationSubMenuFragment {

    // Up Layout
    @ViewById(R.id.rgOptionTitle)
    private UsRadioGroup mRgOptionTitle;

    // Recycler
    @ViewById(R.id.swipeRefresh)
    private SwipeRefreshLayout mSwipeRefresh;
    @ViewById(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    private Button mBtnRefresh, mBtnSave;
    private RecyclerViewAdapter<CompanyOptionItem> mAdapter;

    /**
     * Rows of the checked tab only. This same list object is handed to the adapter in initList()
     * and to setBottomButtonToClose(), so it is cleared and refilled rather than replaced.
     */
    private UsList<CompanyOptionItem> mItems = new UsList<>();
    /**
     * Every row of every tab from the last refresh. Edits made in one tab stay here while another
     * tab is shown, so the isChanged checks and update() cover all tabs.
     */
    private UsList<CompanyOptionItem> mOptionList = new UsList<>();
    /**
     * Set by mClickListener, and reset after a confirmed refresh, a successful save or a
     * customer/department change.
     */
    private boolean mChange = false;

    /**
     * Given to each row in refresh() as its click listener.
     */
    private OnViewHolderItemClickListener mClickListener = () -> {
        // The assignment inside the condition keeps mChange equal to whether any row of any group
        // is changed. Both buttons are enabled only then, and refresh() asks for
        // confirmation only while this is true.
        if (mChange = mOptionList.contains(CompanyOptionItem::isChanged)) {
            mBtnRefresh.setEnabled(true);
            mBtnSave.setEnabled(true);
        } else {
            mBtnRefresh.setEnabled(false);
            mBtnSave.setEnabled(false);
        }
    };

    @Override
    protected void onAfterViews(View v) {
        mBtnRefresh = setBottomButton(R.string.btn_refresh, view -> refresh());
        mBtnSave = setBottomButton(R.string.btn_save, view -> update());
        setBottomButtonToClose(mItems);

        // Both buttons start disabled, and only mClickListener enables them once a row differs.
        mBtnRefresh.setEnabled(false);
        mBtnSave.setEnabled(false);

        // The spinner is stopped right away, because refresh() fetches asynchronously or may only
        // open a confirmation dialog.
        mSwipeRefresh.setOnRefreshListener(() -> {
            refresh();
            mSwipeRefresh.setRefreshing(false);
        });

        // This first fetch only builds the tab buttons; the rows themselves come from the second
        // fetch in refresh().
        mRxDataManager.getCompanyOptions()
                .subscribe(new NetworkObserver<UsList<AppMenuOptions>>(root) {
                               @Override
                               protected void onHandleSuccess(UsList<AppMenuOptions> result) {
                                   // 옵션 그룹별로 타이틀 라디오버튼을 추가
                                   ArrayList<String> mInitRadio = new ArrayList<>();
                                   for (AppMenuOptions item : result) {
                                       // _cdGroup is the first five characters of CD_OPTION. A tab
                                       // is added only when neither its first three nor its first
                                       // five characters are already recorded. The recorded key is
                                       // "OPT" for OPT codes and "MOB_F", "MOB_W" or "MOB_S" for
                                       // MOB codes, so OPT01 and OPT02 share one tab, and MOB_F01
                                       // and MOB_F02 share another.
                                       String _cdGroup = StringUtils.substring(item.CD_OPTION, 0, 5);
                                       if (!(mInitRadio.contains(StringUtils.substring(_cdGroup, 0, 3))
                                               || mInitRadio.contains(StringUtils.substring(_cdGroup, 0, 5)))) {
                                           RadioButton rad = new RadioButton(getContext());
                                           int id = 0;
                                           String title = "";
                                           // The radio id set here is the same number refresh()
                                           // stores as each row's tag, which getOptionList()
                                           // compares with the checked id. MOB codes are told
                                           // apart by their fifth character only.
                                           if (StringUtils.equals(StringUtils.substring(_cdGroup, 0, 3), "OPT")) {
                                               id = 0;
                                               title = "공통";
                                               _cdGroup = "OPT";
                                           } else if (StringUtils.equals(StringUtils.substring(_cdGroup, 0, 3), "MOB")) {
                                               if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "F")) {
                                                   id = 1;
                                                   title = "생산";
                                                   _cdGroup = "MOB_F";
                                               } else if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "W")) {
                                                   id = 2;
                                                   title = "물류";
                                                   _cdGroup = "MOB_W";
                                               } else if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "S")) {
                                                   id = 3;
                                                   title = "매장";
                                                   _cdGroup = "MOB_S";
                                               }
                                           }
                                           mInitRadio.add(_cdGroup);
                                           rad.setText(title);
                                           rad.setId(id);

                                           mRgOptionTitle.addView(rad, new LinearLayout.LayoutParams(
                                                   LinearLayout.LayoutParams.MATCH_PARENT,
                                                   LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                                       }
                                   }
                               }

                               @Override
                               protected void onHandleFinal() {
                                   // Tab 0 is checked before refresh(), so its final
                                   // getOptionList() filters against a checked tab.
                                   mRgOptionTitle.check(0);
                                   refresh();
                               }
                           }
                );
        // Switching tabs only refilters mOptionList and does not fetch, so unsaved edits in other
        // tabs are kept.
        mRgOptionTitle.setOnCheckedChangeListener((view, id) -> getOptionList());
    }

    /**
     * Ensures the adapter exists first, so getOptionList() always has one to rebind. With unsaved
     * changes it asks first; confirming clears mChange and calls itself again, which then takes
     * the reload branch.
     */
    private void refresh() {
        if (mAdapter == null) {
            initList();
        }

        if (mChange) {
            UsMaterialDlgSimple.build(root, () -> {
                mChange = false;
                refresh();
            }).setMsg("작업중인 데이터가 존재합니다.\n새로고침 하시겠습니까?").setNegativeButton().show();
        } else {
            // Cleared before the fetch so rows are not duplicated. The new row objects replace the
            // old ones, which discards any edits.
            mOptionList.clear();
            mRxDataManager.getCompanyOptions()
                    .subscribe(new NetworkObserver<UsList<AppMenuOptions>>(root) {
                                   @Override
                                   protected void onHandleSuccess(UsList<AppMenuOptions> result) {
                                       for (AppMenuOptions table : result) {
                                           CompanyOptionItem item = new CompanyOptionItem();

                                           int id = 0;
                                           // The tag is 1, 2 or 3 for MOB codes whose fifth
                                           // character is F, W or S, and 0 for everything else,
                                           // matching the radio ids built in onAfterViews. For
                                           // example, MOB_W010 gets tag 2.
                                           String _cdGroup = StringUtils.substring(table.CD_OPTION, 0, 5);
                                           if (StringUtils.equals(StringUtils.substring(_cdGroup, 0, 3), "MOB")) {
                                               if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "F")) {
                                                   id = 1;
                                               } else if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "W")) {
                                                   id = 2;
                                               } else if (StringUtils.equals(StringUtils.substring(_cdGroup, 4, 5), "S")) {
                                                   id = 3;
                                               }
                                           }
                                           item.setCdOption(table.CD_OPTION);
                                           // DS_VALUE1 goes into both the original and the
                                           // editable value, so every row starts with the two
                                           // equal.
                                           item.setDsOption(table.DS_OPTION3);
                                           item.setDsOrigin(table.DS_VALUE1);
                                           item.setDsValue1(table.DS_VALUE1);
                                           // Y/N values become a toggle, with ynValue1 true for Y.
                                           // isNumeric is false for null or empty values and for
                                           // signs or decimal points, so "-1" or "1.5" are not
                                           // digit rows.
                                           item.setIsButton(StringUtils.equals(table.DS_VALUE1, "Y") || StringUtils.equals(table.DS_VALUE1, "N"));
                                           item.setYnValue1(StringUtils.equals(table.DS_VALUE1, "Y"));
                                           item.setIsDigit(StringUtils.isNumeric(table.DS_VALUE1));
                                           item.setClickListener(mClickListener);
                                           item.setTag(id);

                                           mOptionList.add(item);
                                       }
                                   }

                                   @Override
                                   protected void onHandleFinal() {
                                       getOptionList();
                                   }
                               }
                    );
        }
    }

    private void getOptionList() {
        // mItems is refilled in place so the adapter keeps the same list object, and initList()
        // then only rebinds and redraws.
        mItems.clear();
        mItems.addAll(mOptionList.findAll(item -> item.getTag() == mRgOptionTitle.getCheckedId()));

        initList();
    }

    /**
     * On the first call it builds the layout manager, the decoration and the adapter, passing this
     * fragment to the adapter. Later calls only rebind mItems and redraw.
     */
    private void initList() {
        if (this.mAdapter == null) {
            this.mRecyclerView.setLayoutManager(new LinearLayoutManager(root, LinearLayoutManager.VERTICAL, false));
            this.mRecyclerView.setHasFixedSize(true);
            this.mRecyclerView.addItemDecoration(new UsItemDecoration(root));
            this.mRecyclerView.setPreserveFocusAfterLayout(false);

            this.mAdapter = new RecyclerViewAdapter<>(root, R.layout.recycler_companyoption_item, mItems, this);
            this.mRecyclerView.setAdapter(this.mAdapter);
        } else {
            this.mAdapter.setDataSource(mItems).notifyDataSetChanged();
        }
    }

    private void update() {
        // The changed rows of all groups are sent.
        mRxDataManager.companyOptions_postTrans(mOptionList.findAll(CompanyOptionItem::isChanged))
                .subscribe(new NetworkObserver<Info_Apply<CompanyOptionItem>>(root) {
                               @Override
                               protected void onHandleSuccess(Info_Apply<CompanyOptionItem> apply) {
                                   // On success the saved values become the new baseline: mChange
                                   // is cleared before refresh(), so the reload runs without the
                                   // confirmation dialog. On failure the server message is shown
                                   // and the edits stay in place for another try.
                                   if (apply.YN_APPLY) {
                                       //적용되었습니다.
                                       toastOrDlgShowWithSound(false, false, "적용되었습니다.");
                                       mChange = false;
                                       mBtnRefresh.setEnabled(false);
                                       mBtnSave.setEnabled(false);
                                       refresh();
                                   } else {
                                       //처리 실패!!
                                       toastOrDlgShowWithSound(false, false, apply.DS_MSG);
                                   }
                               }
                           }
                );
    }


    //abstract override
    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {

    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {

    }

    @Override
    protected void onTouchSubscribeEvent() {
    }

    @Override
    public Collection getCollection() {
        // Only the rows of the checked tab, not mOptionList.
        return mItems;
    }

    @Override
    public void onCustomerDepartChanged() {
        // Drops the shown rows and the change flag so the next refresh() reloads without asking;
        // mOptionList and the buttons are left as they are.
        mItems.clear();
        mChange = false;
    }

    //State
    @Override
    protected boolean saveState(JsonObject outState) {
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {
    }
}
