/*
 * A picker that holds a list of CDS entries and one selected entry, and shows that entry's display
 * text. Tapping the text or the side button opens a list dialog. Picking a row dismisses the
 * dialog, stores the row's CDS as the selection and then fires the spinner listener. An optional
 * initializer fills the list before the dialog first opens. The programmatic set methods change
 * only the selection and the text.
 */
package com.ixmenex.common.views.old;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsDlgListView;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.CDS;
import com.ixmenex.common.domain.CDSList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.utils.DefConst;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.views.old.listview.Properties;
import com.ixmenex.common.views.old.listview.Row;
import com.ixmenex.common.views.old.listview.UsListView;

import java.util.Collection;
import java.util.Objects;

import io.reactivex.Observable;

/**
 * 공통코드(CDS) 목록에서 하나를 고르는 뷰. 누르면 목록 다이얼로그(UsDlgListView)가 열리고,
 * 고른 항목의 표시값을 보여준다.
 */
public class UsSpinner extends AbstView {
    /**
     * 목록을 처음 열 때 한 번 항목을 채운다(백그라운드에서 실행). true 를 돌려주면 다시 부르지 않는다.
     */
    public interface OnInitializeTouchListener {
        /**
         * If this throws, the message is shown in a toast and the dialog does not open; the
         * initializer is kept, so the next tap runs it again.
         */
        boolean onInitialize(Context context, UsSpinner spinner) throws Exception;
    }

    /**
     * Assigned in getContentView, so setEnabled, setTempCds and setSpinnerIconStyle need the
     * content view to have been built first.
     */
    private TextView mTextView;
    private CDSList mCdsList;
    /**
     * Null means nothing is selected, and the text is then empty.
     */
    private CDS mSelectedCds;
    private Action.P1<CDS> mOnSpinnerListener;
    /**
     * Dropped after its first successful run, so later taps open the dialog directly.
     */
    private OnInitializeTouchListener mOnInitializeTouchListener;
    private UsDlgListView.ListViewHeight mListViewHeight = UsDlgListView.ListViewHeight.WEIGHT;
    /**
     * 0: 목록에 코드와 표시값을 보여준다. 1: 표시값만 보여준다.
     */
    private int mDisplayType = 0;
    /**
     * Column titles for the dialog's code and display columns.
     */
    private int mHeaderCodeTitleRes = R.string.common_code;
    private int mHeaderDisplayTitleRes = R.string.common_code_name;

    public UsSpinner(Context context) {
        super(context);
    }

    public UsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Both the side button and the text (see getContentView) open the same list.
        mCdsList = new CDSList();
        setOnButtonClickListener(v -> showList());
    }

    @Override
    protected View getContentView() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine();
        mTextView.setTextColor(DefConst.COLOR_STATE_LIST);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_kor_size_def));
        mTextView.setOnClickListener(v -> showList());
        return mTextView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }

    /**
     * 1 이면 텍스트 오른쪽에 펼침 화살표를 그린다(사이드 버튼 대신).
     */
    public void setSpinnerIconStyle(int style) {
        // Any style other than 1 removes the right-hand drawable.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, style == 1 ? R.drawable.vector_arrow_drop_down : 0, 0);
    }

    public void setDisplayType(int displayType) {
        mDisplayType = displayType;
    }

    public void setHeaderCodeTitleRes(int titleRes) {
        mHeaderCodeTitleRes = titleRes;
    }

    public void setHeaderDisplayTitleRes(int titleRes) {
        mHeaderDisplayTitleRes = titleRes;
    }

    public void setListViewHeight(UsDlgListView.ListViewHeight listViewHeight) {
        mListViewHeight = listViewHeight;
    }

    public void setOnSpinnerListener(Action.P1<CDS> listener) {
        mOnSpinnerListener = listener;
    }

    public void setOnInitializeTouchListener(OnInitializeTouchListener listener) {
        mOnInitializeTouchListener = listener;
    }

    public void add(CDS cds) {
        mCdsList.add(cds);
    }

    public void addAll(Collection<? extends CDS> items) {
        mCdsList.addAll(items);
    }

    /**
     * 항목과 선택을 모두 지운다.
     */
    public void clear() {
        mCdsList.clear();
        setTempCds(null);
    }

    public int size() {
        return mCdsList.size();
    }

    public CDSList getCdsList() {
        return mCdsList;
    }

    public boolean contains(CDS.Type type, String value) {
        // Objects.equals is used, so a null value matches an entry whose field is null.
        for (CDS cds : mCdsList) {
            if (Objects.equals(cds.get(type), value)) return true;
        }
        return false;
    }

    public CDS getSelectedCDS() {
        return mSelectedCds;
    }

    /**
     * 선택이 없으면 null.
     */
    public String getSelectedBy(CDS.Type type) {
        return mSelectedCds == null ? null : mSelectedCds.get(type);
    }

    /**
     * 아래 set 메소드들은 리스너를 부르지 않는다. 필요하면 performCdsSelectedListener 를 부른다.
     */
    public void set(int position) {
        // A position outside 0..size-1 clears the selection instead of throwing; for example, with
        // 3 items set(3) clears it.
        setTempCds(position >= 0 && position < mCdsList.size() ? mCdsList.get(position) : null);
    }

    public void setBy(CDS.Type type, String value) {
        // The first match wins when values repeat, and no match clears the selection.
        CDS found = null;
        for (CDS cds : mCdsList) {
            if (Objects.equals(cds.get(type), value)) {
                found = cds;
                break;
            }
        }
        setTempCds(found);
    }

    public void setByCode(String code) {
        setBy(CDS.Type.CODE, code);
    }

    /**
     * 목록에 없는 값도 그대로 선택값으로 둔다. null 이면 선택을 지운다.
     */
    public void setTempCds(CDS cds) {
        mSelectedCds = cds;
        mTextView.setText(cds == null ? "" : cds.getDisplay());
    }

    public void performCdsSelectedListener() {
        if (mOnSpinnerListener != null) mOnSpinnerListener.apply(mSelectedCds);
    }

    private void showList() {
        // Taps on a disabled spinner are ignored.
        if (!isEnabled()) return;
        if (mOnInitializeTouchListener == null) {
            buildDialog();
            return;
        }
        // Kept in a local so that if a different initializer is registered while this one runs,
        // only this instance is cleared and the newer one survives.
        OnInitializeTouchListener initializer = mOnInitializeTouchListener;
        Observable.fromCallable(() -> initializer.onInitialize(getContext(), this))
                .compose(RxUtil.applyScheduler())
                .subscribe(initialized -> {
                    // A false result keeps the initializer and does not open the dialog this time.
                    if (initialized) {
                        if (mOnInitializeTouchListener == initializer) mOnInitializeTouchListener = null;
                        buildDialog();
                    }
                }, e -> UsToast.show(getContext(), String.valueOf(e.getMessage())));
    }

    private void buildDialog() {
        UsDlgListView.build(getContext(), mListViewHeight, new UsDlgListView.OnLayoutInflateListener() {
            @Override
            public void onLayoutInflated(UsDlgListView dialog, UsListView listView) {
                listView.setAdapter(adapter -> {
                    // The code column is hidden when display type is 1, leaving only the centred
                    // display column.
                    adapter.addHeader(DefHeader.TEMP0, Properties.build(mHeaderCodeTitleRes, 60).setVisible(mDisplayType != 1))
                            .addHeader(DefHeader.TEMP1, Properties.build(mHeaderDisplayTitleRes, 150).setGravity(Gravity.CENTER));
                    // The selection is stored before the listener fires, so the listener sees the
                    // new value through getSelectedCDS.
                    adapter.setOnRowSelctedChangeListener((oldRow, row) -> {
                        dialog.dismiss();
                        setTempCds((CDS) row.getTag());
                        performCdsSelectedListener();
                    }).isIgnoreNotifyChangedSelectRow(true).isSelectRow(true);
                });
                // Rows are rebuilt from mCdsList each time the dialog opens, so items added later
                // appear on the next open. The row tag carries the CDS back to the selection
                // handler.
                for (CDS cds : mCdsList) {
                    Row row = listView.newRow();
                    row.cell(DefHeader.TEMP0).setText(cds.getCode());
                    row.cell(DefHeader.TEMP1).setText(cds.getDisplay());
                    row.setTag(cds);
                }
                // Notifies the adapter once, after all rows have been added.
                listView.notifyDataSetChanged();
            }
        }).removePositiveButton().setTitle(getTitle()).show();
    }
}
