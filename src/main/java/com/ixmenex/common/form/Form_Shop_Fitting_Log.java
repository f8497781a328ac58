/*
 * Records fitting-room entries and exits by reading RFID tags on the garments a customer carries.
 * getRoomInfo first loads every room, fills the floor spinner, and labels the ten room buttons
 * through applyBtnRoom. While finishedSearch is false, scanned UIDs only pile up in
 * readUidForSearch. When the scanner stops, getRoomStatusWithTagList asks the server whether those
 * tags belong to an open room record: if not, the screen switches to entrance mode with the tags
 * as rows, and if so it loads the record, locks the inputs and marks the scanned tags as left. The
 * transfer button sends the list through trans, and changeListener detaches the room and work
 * listeners around every programmatic check so those checks do not start lookups or resets.
 */
package com.ixmenex.common.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstAnnotationSubMenuFragment;
import com.ixmenex.common.app.annotation.LayoutById;
import com.ixmenex.common.app.annotation.ViewById;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.model.Common.ApplyBill;
import com.ixmenex.common.model.Info_QtyTarget;
import com.ixmenex.common.model.Scs;
import com.ixmenex.common.model.ShopFittingRoomInfo;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.scanner.ScannerHelper;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.views.newV2.UsDatePicker;
import com.ixmenex.common.views.old.UsCountTextView;
import com.ixmenex.common.views.old.UsRadioGroup;
import com.ixmenex.common.views.old.UsSpinner;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListAdapter;
import com.ixmenex.common.views.old.listview.UsListView;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.rx.NetworkObserver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;

/**
 * Works in two phases that share mProductList, finishedSearch and readUidForSearch: a search phase
 * that only gathers tag UIDs, then an editing phase in which scans add entrance rows or mark leave
 * rows.
 */
@LayoutById(R.layout.form_shop_fitting_log)
public class Form_Shop_Fitting_Log extends AbstAnnotationSubMenuFragment implements View.OnClickListener {

    @ViewById(R.id.layoutOfRoom)
    protected LinearLayout mlayoutOfRoom;
    @ViewById(R.id.layoutOfAge)
    protected LinearLayout mLayoutOfAge;
    /**
     * The ten room buttons are relabelled by applyBtnRoom; each button's tag holds the room name,
     * which room lookups and trans send to the server.
     */
    @ViewById(R.id.rbRoom1)
    protected RadioButton mBtnRoom1;
    @ViewById(R.id.rbRoom2)
    protected RadioButton mBtnRoom2;
    @ViewById(R.id.rbRoom3)
    protected RadioButton mBtnRoom3;
    @ViewById(R.id.rbRoom4)
    protected RadioButton mBtnRoom4;
    @ViewById(R.id.rbRoom5)
    protected RadioButton mBtnRoom5;
    @ViewById(R.id.rbRoom6)
    protected RadioButton mBtnRoom6;
    @ViewById(R.id.rbRoom7)
    protected RadioButton mBtnRoom7;
    @ViewById(R.id.rbRoom8)
    protected RadioButton mBtnRoom8;
    @ViewById(R.id.rbRoom9)
    protected RadioButton mBtnRoom9;
    @ViewById(R.id.rbRoom10)
    protected RadioButton mBtnRoom10;

    @ViewById(R.id.dvFitting)
    protected UsDatePicker mDvFitting;
    @ViewById(R.id.spnFloor)
    protected UsSpinner mSpnFloor;
    @ViewById(R.id.countTextView)
    protected UsCountTextView mCountTextView;
    @ViewById(R.id.listView)
    protected UsListView mListView;

    /**
     * The two age groups behave as one choice: ageListener1 and ageListener2 clear the other group
     * whenever a button is checked.
     */
    @ViewById(R.id.rg_tp_age1)
    protected UsRadioGroup mRgAge1;
    @ViewById(R.id.rg_tp_age2)
    protected UsRadioGroup mRgAge2;
    @ViewById(R.id.rg_tp_gender)
    protected UsRadioGroup mRgGender;
    @ViewById(R.id.rg_tp_work)
    protected UsRadioGroup mRgWork;
    /**
     * The two room groups likewise behave as one choice, and applyBtnRoom hides the second group
     * when the floor has fewer than six rooms.
     */
    @ViewById(R.id.rg_tp_room1)
    protected UsRadioGroup mRgRoom1;
    @ViewById(R.id.rg_tp_room2)
    protected UsRadioGroup mRgRoom2;

    /**
     * One row per tag: INFO.TEMP0 holds the UID and QTY is always 1, so the quantity sum equals
     * the row count. In leave mode, INFO.TEMP1 is set to the same UID once the tag is seen going
     * out. An empty TEMP1 means the item is not yet confirmed as leaving.
     */
    protected ProductList<Info_QtyTarget> mProductList = new ProductList<>();
    /**
     * Rooms of every floor as returned by getRoomInfo; that method appends, so
     * onCustomerDepartChanged clears this list before reloading.
     */
    protected UsList<ShopFittingRoomInfo> roomInfo = new UsList<>();
    /**
     * False while UIDs are being gathered for a lookup; set true after a tag-list or room lookup,
     * which switches onPassScannerRfidCode from gathering to editing rows.
     */
    protected boolean finishedSearch = false;

    /**
     * Stays true until initializeScanner runs, so onScannerStop sends no lookup before the scanner
     * has been set up for this screen.
     */
    protected boolean firstInitMenu = true;
    /**
     * Distinct UIDs gathered in the search phase; getRoomStatusWithTagList receives this same list
     * and clears it after a successful lookup.
     */
    protected UsList<String> readUidForSearch = new UsList<>();

    @Override
    public void onScannerStop() {
        // A lookup is sent only when a scan session ends during the search phase, not in editing
        // mode.
        if (!finishedSearch && !firstInitMenu)
            getRoomStatusWithTagList(readUidForSearch);
    }

    @Override
    protected void onPassScannerRfidCode(Product<?> rfidProduct, String rfidCodeScanned, String rfidTid, Action.P0 onSuccess) {
        // Tags whose decoded product has no style are dropped in both phases.
        if (StringUtils.isEmpty(rfidProduct.style)) return;

        // Search phase: only record the UID, skipping exact duplicates, and leave the lookup to
        // onScannerStop.
        if (finishedSearch == false) {
            if (readUidForSearch.find(x -> StringUtils.equals(x, rfidCodeScanned)) == null) {
                readUidForSearch.add(rfidCodeScanned);
            }

        } else {
            // Copied into a local variable so the lambdas below can capture it.
            Product finalProduct = rfidProduct;

            // Entrance mode: a tag already listed with the same style, colour, size and UID is
            // ignored, so reading it again does not add a second unit.
            if (mRgWork.getCheckedId() == R.id.rb_entrance) {
                if (mProductList.find(x -> StringUtils.equals(x.style, finalProduct.style)
                        && StringUtils.equals(x.color, finalProduct.color)
                        && StringUtils.equals(x.size, finalProduct.size)
                        && StringUtils.equals(x.INFO.TEMP0, rfidCodeScanned)) == null) {

                    Product<Info_QtyTarget> p = new Product<>(rfidProduct.style, rfidProduct.color, rfidProduct.size);
                    p.INFO = new Info_QtyTarget();
                    p.INFO.TEMP0 = rfidCodeScanned;
                    p.INFO.QTY = 1;
                    mProductList.add(p);
                    mListView.displayObject(p);
                }
            } else {
                // Leave mode: only an existing row for this UID whose TEMP1 is still empty is
                // marked. Tags not in the loaded record, and rows already marked, are left
                // untouched.
                Product<Info_QtyTarget> existProduct = mProductList.find(x -> StringUtils.equals(x.style, finalProduct.style)
                        && StringUtils.equals(x.color, finalProduct.color)
                        && StringUtils.equals(x.size, finalProduct.size)
                        && StringUtils.equals(x.INFO.TEMP0, rfidCodeScanned)
                        && StringUtils.isEmpty(x.INFO.TEMP1));

                if (existProduct != null) {
                    existProduct.INFO.TEMP1 = rfidCodeScanned;
                    mListView.displayObject(existProduct);
                }
            }
        }
    }

    @Override
    public void onCustomerDepartChanged() {
        // Re-enables every input that a lookup locked.
        mRgGender.setEnabled(true);
        mRgWork.setEnabled(true);
        mRgAge1.setEnabled(true);
        mRgAge2.setEnabled(true);
        mRgRoom1.setEnabled(true);
        mRgRoom2.setEnabled(true);
        mSpnFloor.setEnabled(true);

        // The room listeners ignore checkedId -1, so clearing here starts no room lookup even when
        // the listeners are attached.
        mRgRoom1.clearCheck();
        mRgRoom2.clearCheck();

        setCountText(0);
        mListView.clear();
        mProductList.clear();

        // Cleared because getRoomInfo appends to this list rather than replacing it.
        roomInfo.clear();

        // Returns to the search phase, so the next scans are gathered for a lookup instead of
        // becoming rows.
        finishedSearch = false;

        // Reloads the rooms, which also rebuilds the room buttons for the current work mode.
        getRoomInfo();
    }

    /**
     * Selecting an age in the first group clears the second. Its listener is detached during
     * clearCheck so that the clearing fires no callback into this pair.
     */
    private final RadioGroup.OnCheckedChangeListener ageListener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                mRgAge2.setOnCheckedChangeListener(null);
                mRgAge2.clearCheck();
                mRgAge2.setOnCheckedChangeListener(ageListener2);
            }
        }
    };

    /**
     * Mirror of ageListener1: selecting in the second group clears the first.
     */
    private final RadioGroup.OnCheckedChangeListener ageListener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                mRgAge1.setOnCheckedChangeListener(null);
                mRgAge1.clearCheck();
                mRgAge1.setOnCheckedChangeListener(ageListener1);
            }
        }
    };

    /**
     * Keeps the two room groups exclusive in the same way as the age listeners. In leave mode with
     * an empty list, choosing a room also loads the items recorded in that room. The checked id is
     * resolved to its RadioButton through root, so getRoomStatusWithRoom can read the room-name
     * tag.
     */
    private final RadioGroup.OnCheckedChangeListener roomListener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                mRgRoom2.setOnCheckedChangeListener(null);
                mRgRoom2.clearCheck();
                mRgRoom2.setOnCheckedChangeListener(roomListener2);

                // The lookup runs only for an empty list, so the rows of a record already loaded
                // are not loaded a second time.
                if (mRgWork.getCheckedId() == R.id.rb_leave && mProductList.size() == 0) {
                    getRoomStatusWithRoom(root.findViewById(checkedId));
                }
            }
        }
    };

    /**
     * Mirror of roomListener1 for the second room group.
     */
    private final RadioGroup.OnCheckedChangeListener roomListener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                mRgRoom1.setOnCheckedChangeListener(null);
                mRgRoom1.clearCheck();
                mRgRoom1.setOnCheckedChangeListener(roomListener1);

                if (mRgWork.getCheckedId() == R.id.rb_leave && mProductList.size() == 0) {
                    getRoomStatusWithRoom(root.findViewById(checkedId));
                }
            }
        }
    };

    /**
     * Detaching is needed before any check or clearCheck done by code, so that lookups and resets
     * cannot trigger themselves again. Attaching restores the room listeners and a work listener
     * that resets the form whenever the entrance or leave mode changes. The age listeners are not
     * touched here.
     */
    private void changeListener(boolean attach) {
        if (attach == true) {
            mRgRoom1.setOnCheckedChangeListener(roomListener1);
            mRgRoom2.setOnCheckedChangeListener(roomListener2);
            mRgWork.setOnCheckedChangeListener((group, checkedId) -> {
                // Listeners stay off during the reset, so clearing the room groups and reloading
                // cannot fire room lookups in between.
                changeListener(false);
                onCustomerDepartChanged();
                changeListener(true);
            });
        } else {
            mRgRoom1.setOnCheckedChangeListener(null);
            mRgRoom2.setOnCheckedChangeListener(null);
            mRgWork.setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected void onAfterViews(View fragmentView) {

        this.setBottomButtonToClear(() -> mProductList.size() > 0);

        // Transfer is refused when there is nothing to send. In leave mode, if any row lacks TEMP1
        // (entered but not scanned out), the user must confirm a leave that does not match the
        // entrance. Otherwise a plain confirmation is shown, and both confirm paths call trans.
        this.setBottomButton(R.string.btn_trans, (v) -> {
            if (mProductList.size() == 0 || mProductList.sum(x ->
                    x.INFO.QTY) == 0) {
                toastOrDlgShowWithSound(true, true, "작업 내역이 없습니다.");
            } else if (mRgWork.getCheckedId() == R.id.rb_leave &&
                    mProductList.findAll(x -> StringUtils.isEmpty(x.INFO.TEMP1)).size() != 0) {
                UsMaterialDlgSimple.build(root, () -> trans())
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg("입장수량과 퇴장수량이 상이한 상품이 있습니다.\n퇴실처리 하시겠습니까?").show();
            } else {
                UsMaterialDlgSimple.build(root, () -> trans())
                        .setNegativeButton()
                        .setTitle(R.string.common_notify)
                        .setMsg(R.string.msg_confirm_trans).show();
            }
        });
        this.setBottomButtonToClose(mProductList);


        // Same work-mode listener that changeListener(true) attaches; the first attachment happens
        // here.
        mRgWork.setOnCheckedChangeListener((group, checkedId) -> {
            changeListener(false);
            onCustomerDepartChanged();
            changeListener(true);
        });

        mRgAge1.setOnCheckedChangeListener(ageListener1);
        mRgAge2.setOnCheckedChangeListener(ageListener2);

        mRgRoom1.setOnCheckedChangeListener(roomListener1);
        mRgRoom2.setOnCheckedChangeListener(roomListener2);

        mCountTextView.useBtn1(false);
        mCountTextView.useBtn2(false);

        // Two columns: product code, and the serial parsed from the tag UID in TEMP0.
        mListView.setAdapter(new UsListView.OnProductAdapterInitialize<Info_QtyTarget>(mProductList) {

            @Override
            public void onInitialize(UsListAdapter adapter) {
                adapter.addHeader(DefHeader.CD_PROD)
                        .addHeader(DefHeader.DS_SERIAL, Properties.build().setWidth(100))
                        .setOnRowLongClickListener(row -> {
                            adapter.setSelectedRow(row);
                            Product p = (Product) row.getTag();
                            UsCommon.showProductModifyPopup(root, p, ((Info_QtyTarget) p.INFO).QTY, (qty, note) -> {

                            }, () -> {
                                UsMaterialDlgSimple.build(root, () -> {
                                    if (mRgWork.getCheckedId() == R.id.rb_entrance) {
                                        mProductList.remove(p);
                                    } else {
                                        ((Info_QtyTarget) p.INFO).TEMP1 = "";
                                    }

                                    // After a delete, the adapter is refreshed, the count is
                                    // recomputed and the list is redrawn so row colours follow the
                                    // new TEMP1.
                                    adapter.notifyDataSetChanged();
                                    setCountText(mProductList.sum(x ->
                                            x.INFO.QTY));
                                    mListView.reDraw();
                                }).setMsg(R.string.msg_confirm_delete_selected_line)
                                        .setPositiveButtonListener(R.string.common_delete)
                                        .setNegativeButton()
                                        .show();
                            });
                            return true;
                        })
                        .isSelectRow(true);
            }

            @Override
            public void displayProduct(UsListAdapter adapter, Product<Info_QtyTarget> product) {
                // Reuses the row already bound to this product, or creates one and tags it with
                // the product so that long press can find it again.
                Row row = adapter.row(product);

                if (row == null) {
                    row = adapter.newRow();
                    row.cell(DefHeader.CD_PROD).setText(ProjectManager.onScannerSettingListener().
                            displayProduct(Product.Field.PRODUCT_CODE, product));
                    row.cell(DefHeader.DS_SERIAL).setText(ProjectManager.onScannerSettingListener().
                            onCustomCodeParse(Product.Field.SERIAL, product.INFO.TEMP0));
                    row.setTag(product);
                }
                // Each row has QTY 1, so three rows give a count of 3.
                setCountText(mProductList.sum(x -> x.INFO.QTY));

                // Entrance rows keep the normal colour. Leave rows show the error colour until
                // their tag is scanned out (TEMP1 set) and the success colour after that.
                if (mRgWork.getCheckedId() == R.id.rb_entrance) {
                    row.setNormalBackgroundColor();
                } else {
                    if (StringUtils.isEmpty(product.INFO.TEMP1))
                        row.setErrorBackgroundColor();
                    else
                        row.setSuccessBackgroundColor();
                }
            }

            @Override
            public void onReDrawAll(UsListAdapter adapter) {
                // Lookups add server rows straight into mProductList without displayObject, so the
                // redraw must show every product again.
                super.onReDrawAll(adapter);

                for (Product<Info_QtyTarget> p : mProductList) {
                    displayProduct(adapter, p);
                }
                setCountText(mProductList.sum(x -> x.INFO.QTY));
            }
        });

        getRoomInfo();
    }

    /**
     * Shows the total with the label "수량" (quantity), formatted by DefCommon.formatDecimal.
     */
    private void setCountText(int sum) {
        mCountTextView.setText(String.format("수량: %s", DefCommon.formatDecimal(sum)));
    }

    @Override
    protected void onExpandInquiryCondition(boolean contract) {
    }

    @Override
    protected boolean saveState(JsonObject outState) {
        // Nothing is written into outState.
        return false;
    }

    @Override
    protected void restoreState(JsonObject savedState) {

    }

    private void trans() {


        // A room must be chosen in one of the two groups before anything is sent.
        if (mRgRoom1.getCheckedId() == -1 && mRgRoom2.getCheckedId() == -1) {
            toastOrDlgShowWithSound(true, true, "피팅룸을 선택해주세요.");
            return;
        }

        ShopFittingRoomInfo rm = new ShopFittingRoomInfo();
        rm.CD_FLOOR = mSpnFloor.getSelectedCDS().getCode();
        // "IN" for entrance mode; any other mode is sent as "OUT".
        rm.TP_INOUT = mRgWork.getCheckedId() == R.id.rb_entrance ? "IN" : "OUT";
        String room = "";
        String age = "";
        // The room name comes from the checked button's tag, taken from whichever group holds the
        // check.
        if (mRgRoom1.getCheckedRadioButtonId() != -1)
            room = ((RadioButton) root.findViewById(mRgRoom1.getCheckedRadioButtonId())).getTag().toString();
        else
            room = ((RadioButton) root.findViewById(mRgRoom2.getCheckedRadioButtonId())).getTag().toString();

        // The age is taken from the button's label text, while lookups pick age buttons by their
        // tag.
        if (mRgAge1.getCheckedRadioButtonId() != -1)
            age = ((RadioButton) root.findViewById(mRgAge1.getCheckedRadioButtonId())).getText().toString();
        else
            age = ((RadioButton) root.findViewById(mRgAge2.getCheckedRadioButtonId())).getText().toString();


        rm.DS_ROOM = room;
        rm.TP_AGE = age;
        // Any selection other than the male button is sent as the female value.
        rm.TP_GENDER = mRgGender.getCheckedId() == R.id.rbMale ? "남성" : "여성";
        // Sends the device's first non-loopback IPv4 address, or null if none is found.
        rm.CURRENT_IP = Form_Shop_Fitting_Log.getWifiAddress();
        // The whole list is sent, TEMP1 markers included, so the server can tell which items were
        // scanned out.
        rm.PRODUCTS = mProductList;

        mRxDataManager.shop_fitting_trans(rm).subscribe(new NetworkObserver<ApplyBill<UsList<Scs<UsList<String>>>>>(root) {
            @Override
            protected void onHandleSuccess(ApplyBill<UsList<Scs<UsList<String>>>> applyBill) {

                // On rejection, the server message is shown in a one-row error list and the form
                // is kept as is, so the user can try again.
                if (applyBill.YN_APPLY == false) {
                    UsDlgListView.build(root, (view, listView) -> {
                        listView.setAdapter(adapter -> adapter.addHeader(DefHeader.DS_REMARK));
                        Row row = listView.newRow();
                        row.cell(DefHeader.DS_REMARK).setText(applyBill.DS_MSG);
                        row.setErrorBackgroundColor();
                        listView.notifyDataSetChanged();
                    }).setTitle(R.string.dlg_title_trans_result)
                            .removeNegativeButton()
                            .show();

                } else {
                    // On success, the message is shown and the form goes back to the search phase
                    // with fresh room states.
                    toastOrDlgShowWithSound(false, false, applyBill.DS_MSG);
                    onCustomerDepartChanged();
                }

            }
        });
    }

    /**
     * Walks all network interfaces in enumeration order and returns the first IPv4 address that is
     * not loopback. No check is made that the interface is Wi-Fi. Returns null when no such
     * address exists or when listing the interfaces throws a SocketException.
     */
    public static String getWifiAddress() {
        try {
            Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enumNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();

                    if (inetAddress.isLoopbackAddress() == false && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Loads the open record of the chosen room on the selected floor. Each element is one tag, and
     * the first element also carries the room, floor, age and gender of the record.
     */
    private void getRoomStatusWithRoom(View view) {
        RadioButton rbtn = (RadioButton) view;
        mRxDataManager.shop_fitting_getRoomStatusWithRoom(mSpnFloor.getSelectedCDS().getCode(), rbtn.getTag().toString()).subscribe(
                new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray resp) {

                        // Listeners are off while the record's values are checked in below, so
                        // those checks do not call this method again or reset the form.
                        changeListener(false);

                        // The room, floor and age values are read from element 0, so this path
                        // expects at least one element.
                        String room = DefRest.getString(resp.get(0), "DS_ROOM");
                        String floor = DefRest.getString(resp.get(0), "CD_FLOOR");
                        String age = DefRest.getString(resp.get(0), "DS_AGE");

                        for (JsonElement r : resp) {
                            // Each loaded tag becomes one row with QTY 1 and an empty TEMP1, so it
                            // shows as not yet left until it is scanned.
                            Product<Info_QtyTarget> p = new Product<>();

                            p.style = DefRest.getString(r, "CD_STYLE");
                            p.color = DefRest.getString(r, "CD_COLOR");
                            p.size = DefRest.getString(r, "CD_SIZE");
                            p.INFO = new Info_QtyTarget();
                            p.INFO.QTY = 1;
                            p.INFO.TEMP0 = DefRest.getString(r, "CD_RFIDUID");

                            mProductList.add(p);
                        }

                        // Floor, gender, work mode, age and room are set from the record and
                        // locked. The user can then only scan items out or send.
                        mSpnFloor.setByCode(floor);
                        mSpnFloor.setEnabled(false);
                        mRgGender.setEnabled(false);
                        mRgWork.setEnabled(false);


                        mRgGender.check(StringUtils.equals(DefRest.getString(resp.get(0), "DS_GENDER"), "남성") ? R.id.rbMale : R.id.rbFeMale);

                        mRgAge1.setEnabled(false);
                        mRgAge2.setEnabled(false);
                        mRgRoom1.setEnabled(false);
                        mRgRoom2.setEnabled(false);

                        // Age and room buttons are found by tag: the first group is tried, then
                        // the second.
                        if (mRgAge1.findViewWithTag(age) != null) {
                            RadioButton btn = mRgAge1.findViewWithTag(age);
                            mRgAge1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgAge2.findViewWithTag(age);
                            mRgAge2.check(btn.getId());
                        }

                        if (mRgRoom1.findViewWithTag(room) != null) {
                            RadioButton btn = mRgRoom1.findViewWithTag(room);
                            mRgRoom1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgRoom2.findViewWithTag(room);
                            mRgRoom2.check(btn.getId());
                        }

                        // Shows the rows added above, whose colours mark them as not yet left.
                        mListView.reDraw();

                        // From here on, scans in leave mode mark rows instead of being gathered.
                        finishedSearch = true;
                        changeListener(true);
                    }

                    // The error is always shown. A message containing "퇴장" also unchecks the
                    // pressed room button, and in leave mode disables it so it cannot be chosen
                    // again.
                    @Override
                    protected void onHandleError(String message) {
                        toastOrDlgShowWithSound(true, true, message);
                        if (StringUtils.contains(message, "퇴장")) {
                            changeListener(false);
                            rbtn.setChecked(false);
                            if (mRgWork.getCheckedId() == R.id.rb_leave) {
                                rbtn.setEnabled(false);
                            }
                            changeListener(true);
                        }

                    }
                });
    }

    /**
     * Single-tag form of the lookup. An empty answer starts an entrance with this tag as its first
     * row. Otherwise the record is loaded, and this tag is marked as scanned out.
     */
    private void getRoomStatusWithTag(String rfid) {
        mRxDataManager.shop_fitting_getRoomStatusWithTag(rfid).subscribe(
                new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray resp) {


                        if (resp == null || resp.size() == 0) {

                            changeListener(false);

                            // The work mode is checked while listeners are off, so
                            // onCustomerDepartChanged is called here directly to reset the form.
                            mRgWork.check(R.id.rb_entrance);
                            onCustomerDepartChanged();
                            // The tag UID is decoded into style, colour and size so the row can
                            // show a product code.
                            Product p = Product.convert(Product.Type.RFID, rfid);

                            Product finalProduct = p;
                            if (mProductList.find(x -> StringUtils.equals(x.style, finalProduct.style)
                                    && StringUtils.equals(x.color, finalProduct.color)
                                    && StringUtils.equals(x.size, finalProduct.size)
                                    && StringUtils.equals(x.INFO.TEMP0, rfid)) == null) {

                                Product<Info_QtyTarget> product = new Product<>(p.style, p.color, p.size);
                                product.INFO = new Info_QtyTarget();
                                product.INFO.TEMP0 = rfid;
                                product.INFO.QTY = 1;
                                mProductList.add(product);
                                mListView.displayObject(product);
                            }

                            changeListener(true);
                            return;
                        }
                        changeListener(false);
                        // The room, floor, age and in/out values are read from element 0 of a
                        // non-empty answer.
                        String room = DefRest.getString(resp.get(0), "DS_ROOM");
                        String floor = DefRest.getString(resp.get(0), "CD_FLOOR");
                        String age = DefRest.getString(resp.get(0), "DS_AGE");
                        String inout = DefRest.getString(resp.get(0), "TP_INOUT");

                        for (JsonElement r : resp) {
                            Product<Info_QtyTarget> p = new Product<>();

                            p.style = DefRest.getString(r, "CD_STYLE");
                            p.color = DefRest.getString(r, "CD_COLOR");
                            p.size = DefRest.getString(r, "CD_SIZE");
                            p.INFO = new Info_QtyTarget();
                            p.INFO.QTY = 1;
                            p.INFO.TEMP0 = DefRest.getString(r, "CD_RFIDUID");

                            mProductList.add(p);
                        }

                        // The scanned tag is marked as already read out. This expects the tag to
                        // appear among the returned rows.
                        mProductList.find(x -> StringUtils.equals(x.INFO.TEMP0, rfid)).
                                INFO.TEMP1 = rfid;

                        mSpnFloor.setByCode(floor);
                        mSpnFloor.setEnabled(false);
                        mRgWork.setEnabled(false);


                        // A record that is "IN" means the customer is inside, so the screen
                        // switches to leave mode; any other value switches it to entrance mode.
                        mRgWork.check(StringUtils.equals(inout, "IN") ? R.id.rb_leave : R.id.rb_entrance);

                        mRgGender.setEnabled(false);


                        mRgGender.check(StringUtils.equals(DefRest.getString(resp.get(0), "DS_GENDER"), "남성") ? R.id.rbMale : R.id.rbFeMale);

                        mRgAge1.setEnabled(false);
                        mRgAge2.setEnabled(false);
                        mRgRoom1.setEnabled(false);
                        mRgRoom2.setEnabled(false);

                        if (mRgAge1.findViewWithTag(age) != null) {
                            RadioButton btn = mRgAge1.findViewWithTag(age);
                            mRgAge1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgAge2.findViewWithTag(age);
                            mRgAge2.check(btn.getId());
                        }

                        if (mRgRoom1.findViewWithTag(room) != null) {
                            RadioButton btn = mRgRoom1.findViewWithTag(room);
                            mRgRoom1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgRoom2.findViewWithTag(room);
                            mRgRoom2.check(btn.getId());
                        }

                        mListView.reDraw();

                        changeListener(true);
                    }

                    @Override
                    protected void onHandleError(String message) {
                        toastOrDlgShowWithSound(true, true, message);
                    }
                });
    }

    /**
     * Main lookup, run once a search-phase scan stops, with every UID that was gathered. An empty
     * answer means none of the tags is in an open record, so they all start a new entrance. A
     * non-empty answer loads that record in the mode it implies and marks the scanned tags that
     * belong to it.
     */
    private void getRoomStatusWithTagList(UsList<String> tagList) {
        mRxDataManager.shop_fitting_getRoomStatusWithTagList(tagList).subscribe(
                new NetworkObserver<JsonArray>(root) {
                    @Override
                    protected void onHandleSuccess(JsonArray resp) {

                        // Listeners are off for both branches; each branch turns them back on
                        // before it returns.
                        changeListener(false);

                        if (resp == null || resp.size() == 0) {

                            mRgWork.check(R.id.rb_entrance);
                            // The reset sets finishedSearch to false, which is why finishedSearch
                            // is set to true only after this call.
                            onCustomerDepartChanged();

                            for (String rfid : tagList) {
                                Product p = Product.convert(Product.Type.RFID, rfid);

                                Product finalProduct = p;
                                // Duplicates are checked by style, colour, size and UID, so each
                                // distinct tag gives exactly one row.
                                if (mProductList.find(x -> StringUtils.equals(x.style, finalProduct.style)
                                        && StringUtils.equals(x.color, finalProduct.color)
                                        && StringUtils.equals(x.size, finalProduct.size)
                                        && StringUtils.equals(x.INFO.TEMP0, rfid)) == null) {

                                    Product<Info_QtyTarget> product = new Product<>(p.style, p.color, p.size);
                                    product.INFO = new Info_QtyTarget();
                                    product.INFO.TEMP0 = rfid;
                                    product.INFO.QTY = 1;
                                    mProductList.add(product);
                                    mListView.displayObject(product);
                                }
                            }

                            changeListener(true);

                            finishedSearch = true;

                            // tagList is readUidForSearch itself, so clearing it starts the next
                            // search with no UIDs.
                            tagList.clear();
                            return;
                        }


                        // The room, floor, age and in/out values come from element 0 of a
                        // non-empty answer.
                        String room = DefRest.getString(resp.get(0), "DS_ROOM");
                        String floor = DefRest.getString(resp.get(0), "CD_FLOOR");
                        String age = DefRest.getString(resp.get(0), "DS_AGE");
                        String inout = DefRest.getString(resp.get(0), "TP_INOUT");


                        for (JsonElement r : resp) {
                            Product<Info_QtyTarget> p = new Product<>();

                            p.style = DefRest.getString(r, "CD_STYLE");
                            p.color = DefRest.getString(r, "CD_COLOR");
                            p.size = DefRest.getString(r, "CD_SIZE");
                            p.INFO = new Info_QtyTarget();
                            p.INFO.QTY = 1;
                            p.INFO.TEMP0 = DefRest.getString(r, "CD_RFIDUID");

                            mProductList.add(p);
                        }


                        // Each scanned tag found among the returned rows is marked as read out.
                        // Scanned tags that are not in the record add no row.
                        for (String s : tagList) {
                            Product<Info_QtyTarget> product = mProductList.find(x ->
                                    StringUtils.equals(x.INFO.TEMP0, s));
                            if (product != null)
                                product.INFO.TEMP1 = s;
                        }

                        mSpnFloor.setByCode(floor);
                        mSpnFloor.setEnabled(false);
                        mRgWork.setEnabled(false);


                        // "IN" switches the screen to leave mode and any other value to entrance
                        // mode, as in getRoomStatusWithTag.
                        mRgWork.check(StringUtils.equals(inout, "IN") ? R.id.rb_leave : R.id.rb_entrance);

                        mRgGender.setEnabled(false);


                        mRgGender.check(StringUtils.equals(DefRest.getString(resp.get(0), "DS_GENDER"), "남성") ? R.id.rbMale : R.id.rbFeMale);

                        mRgAge1.setEnabled(false);
                        mRgAge2.setEnabled(false);
                        mRgRoom1.setEnabled(false);
                        mRgRoom2.setEnabled(false);

                        if (mRgAge1.findViewWithTag(age) != null) {
                            RadioButton btn = mRgAge1.findViewWithTag(age);
                            mRgAge1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgAge2.findViewWithTag(age);
                            mRgAge2.check(btn.getId());
                        }

                        if (mRgRoom1.findViewWithTag(room) != null) {
                            RadioButton btn = mRgRoom1.findViewWithTag(room);
                            mRgRoom1.check(btn.getId());
                        } else {
                            RadioButton btn = mRgRoom2.findViewWithTag(room);
                            mRgRoom2.check(btn.getId());
                        }

                        mListView.reDraw();

                        changeListener(true);

                        // Ends the search phase, so later scans edit rows instead of being
                        // gathered.
                        if (finishedSearch == false)
                            finishedSearch = true;

                        tagList.clear();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        toastOrDlgShowWithSound(true, true, message);
                    }
                });
    }

    /**
     * Loads every room on every floor. With no rooms, or on an error, the screen gives way to the
     * initial fragment.
     */
    private void getRoomInfo() {
        mRxDataManager.shop_fitting_getSpace().subscribe(
                new NetworkObserver<JsonArray>(root) {

                    @Override
                    protected void onHandleSuccess(JsonArray resp) {
                        // The message asks the user to have head office register fitting rooms.
                        if (resp == null || resp.size() == 0) {
                            toastOrDlgShowWithSound(true, true, "피팅룸 정보가 없습니다.\n본사에 피팅룸 등록 요청해주세요.");
                            root.replaceInitFragment();
                            return;
                        }

                        // Appends to roomInfo, so callers must clear it first.
                        for (JsonElement r : resp) {
                            ShopFittingRoomInfo info = new ShopFittingRoomInfo();
                            info.CD_FLOOR = DefRest.getString(r, "CD_FLOOR");
                            info.DS_FLOOR = DefRest.getString(r, "DS_FLOOR");
                            info.DS_ROOM = DefRest.getString(r, "DS_ROOM");
                            info.TP_INOUT = DefRest.getString(r, "TP_INOUT");
                            roomInfo.add(info);
                        }

                        CDSList tempCDS = new CDSList();

                        // One spinner entry per distinct floor code, labelled with the floor name
                        // of the first room on that floor. For example, rooms (F1, A), (F1, B) and
                        // (F2, C) give the entries F1 and F2.
                        UsList<String> floorEpc = roomInfo.distinct(x -> x.CD_FLOOR);
                        for (String floorStr : floorEpc) {
                            ShopFittingRoomInfo info = roomInfo.find(x -> StringUtils.equals(x.CD_FLOOR, floorStr));
                            tempCDS.add(new CDS(floorStr, info.DS_FLOOR));
                        }

                        mSpnFloor.clear();
                        mSpnFloor.addAll(tempCDS);

                        // The floor chosen last time is restored if it still exists; otherwise the
                        // first floor is selected.
                        if (DefPref.LAST_SELECTED_FITTING_FLOOR.get() != null
                                && tempCDS.find(x -> StringUtils.equals(x.getCode(), DefPref.LAST_SELECTED_FITTING_FLOOR.get().getCode())) != null) {
                            CDS floor = tempCDS.find(x -> StringUtils.equals(x.getCode(), DefPref.LAST_SELECTED_FITTING_FLOOR.get().getCode()));
                            mSpnFloor.setByCode(floor.getCode());
                        } else {
                            mSpnFloor.setByCode(tempCDS.get(0).getCode());
                        }
                        // Choosing a floor remembers it and relabels the room buttons for that
                        // floor.
                        mSpnFloor.setOnSpinnerListener(x -> {
                            DefPref.LAST_SELECTED_FITTING_FLOOR.set(x);
                            applyBtnRoom(roomInfo, x.getCode());
                        });
                        // The buttons are labelled once for the floor selected above.
                        applyBtnRoom(roomInfo, mSpnFloor.getSelectedCDS().getCode());
                    }

                    @Override
                    protected void onHandleError(String message) {
                        toastOrDlgShowWithSound(true, true, message);
                        root.replaceInitFragment();
                    }
                });
    }

    /**
     * Shows the rooms of the given floor on the ten room buttons, in list order. Rooms beyond the
     * tenth get no button.
     */
    private void applyBtnRoom(UsList<ShopFittingRoomInfo> rooms, String floor) {

        // Scanning stops whenever the buttons are rebuilt, as happens on floor changes and resets.
        ScannerHelper.Stop();


        // A check left from the previous floor would point at a button that may now show another
        // room.
        mRgRoom1.clearCheck();
        mRgRoom2.clearCheck();

        // Only rooms of the given floor, in the order roomInfo holds them.
        UsList<ShopFittingRoomInfo> roomUl = rooms.findAll(x -> StringUtils.equals(x.CD_FLOOR, floor));

        int count = roomUl.size();

        // Up to five rooms only need the first group; six or more also show the second.
        if (count < 6) {
            mRgRoom2.setVisibility(View.GONE);
        } else {
            mRgRoom2.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i <= 9; i++) {
            // Past the floor's last room, the flags are all false.
            boolean isExsist = i < count ? true : false;

            boolean isIn = isExsist && StringUtils.equals(roomUl.get(i).TP_INOUT, "IN") ? true : false;
            // A button is enabled when these two differ. In entrance mode, a room that is not "IN"
            // is enabled (free) and an "IN" room is disabled (occupied). In leave mode only "IN"
            // rooms are enabled.
            boolean isEntrance = isExsist && mRgWork.getCheckedId() == R.id.rb_entrance ? true : false;
            // Cases fall through; each later iteration overwrites the following buttons again.
            switch (i) {
                // The value written last wins. With three rooms, iteration 2 first shows room 3 on
                // buttons 3 to 10, and iteration 3 then hides buttons 4 to 10. Button k therefore
                // ends up with room index k-1 or is hidden.
                case 0:
                    // A room with an empty name keeps its slot but stays invisible.
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom1.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom1.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom1.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom1.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom1.setVisibility(View.INVISIBLE);
                    }
                case 1:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom2.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom2.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom2.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom2.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom2.setVisibility(View.INVISIBLE);
                    }
                case 2:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom3.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom3.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom3.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom3.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom3.setVisibility(View.INVISIBLE);
                    }
                case 3:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom4.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom4.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom4.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom4.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom4.setVisibility(View.INVISIBLE);
                    }
                case 4:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom5.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom5.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom5.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom5.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom5.setVisibility(View.INVISIBLE);
                    }
                case 5:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom6.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom6.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom6.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom6.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom6.setVisibility(View.INVISIBLE);
                    }
                case 6:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom7.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom7.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom7.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom7.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom7.setVisibility(View.INVISIBLE);
                    }
                case 7:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom8.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom8.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom8.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom8.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom8.setVisibility(View.INVISIBLE);
                    }
                case 8:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom9.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom9.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom9.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom9.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom9.setVisibility(View.INVISIBLE);
                    }
                case 9:
                    if (isExsist && !StringUtils.isEmpty(roomUl.get(i).DS_ROOM)) {
                        mBtnRoom10.setTag(roomUl.get(i).DS_ROOM);
                        mBtnRoom10.setText(roomUl.get(i).DS_ROOM);
                        mBtnRoom10.setEnabled(isEntrance == isIn ? false : true);
                        mBtnRoom10.setVisibility(View.VISIBLE);
                    } else {
                        mBtnRoom10.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

        }
    }

    @Override
    protected void onTouchSubscribeEvent() {
        // Touching elsewhere drops focus from the floor spinner.
        if (mSpnFloor.isFocused()) mSpnFloor.clearFocus();
    }

    @Override
    public Collection getCollection() {
        // The base class is given the live product list.
        return mProductList;
    }

    @Override
    public boolean initializeScanner(boolean connected) {
        // Scanning uses the default filter of the current scanner settings.
        ScannerHelper.Initialize(this, getManutype().getOption(),
                ProjectManager.onScannerSettingListener().getDefaultFilter());
        // From now on, onScannerStop may send tag-list lookups.
        firstInitMenu = false;
        // Continuous reading keeps tags arriving until the scanner is stopped, which then triggers
        // onScannerStop.
        ScannerHelper.SetContinousReading(true); //연속으로 읽기

        return true;
    }

    @Override
    protected boolean useCheckRfidCodeTable() {
        return false;
    }
}
