package com.ixmenex.common.views.old.listview;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.ixmenex.R;
import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductList;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.form.DefHeader;
import com.ixmenex.common.model.Common.Language;
import com.ixmenex.common.model.Common.LanguageOptions;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.Order;
import com.ixmenex.common.views.old.UsCountView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * A table whose header row, ListView and optional totals footer scroll sideways together. Several
 * adapters can be kept under tags and swapped without rebuilding them.
 */
public class UsListView extends HorizontalScrollView {
    public static final String ADAPTER_TAG_DEFAULT = "adapter_tag_default";
    private static final String TAG = UsListView.class.getSimpleName();
    private Context mContext;
    private LinearLayout mParentLayout, mHeaderLayout, mFooterLayout;
    private ListView mListView;
    private boolean isLastItemVisible = false, isChecked = false;
    private Map<AbstHeader, TextView> mFooterSumuryViewMap = new ArrayMap<>();
    private Map<Object, UsListAdapter> mAdapters = new HashMap<>();

    public UsListView(Context context) {
        this(context, null);
    }

    public UsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the content to at least the viewport width, so narrow tables still fill the
        // screen.
        setFillViewport(true);
        initLayout();
        // Kept for the pagination toast.
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UsListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFillViewport(true);
        initLayout();
        mContext = context;
    }

    private void initLayout() {
        mParentLayout = new LinearLayout(getContext());
        mParentLayout.setOrientation(LinearLayout.VERTICAL);
        mParentLayout.setLayoutParams(new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));

        mHeaderLayout = new LinearLayout(getContext());
        mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        mHeaderLayout.setBackgroundResource(R.color.listview_header_background);

        mListView = new ListView(getContext());
        mListView.setFocusable(true);
        // Zero height with weight 1 gives the list whatever height is left after the header and
        // footer.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        mListView.setBackgroundColor(getContext().getResources().getColor(R.color.listview_background_color));
        mListView.setCacheColorHint(0);
        // Lets focusable controls inside rows take focus before the list itself.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        mListView.setScrollbarFadingEnabled(false);


        mFooterLayout = new LinearLayout(getContext());
        mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFooterLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        mFooterLayout.setBackgroundResource(R.color.listview_header_background);

        mParentLayout.addView(mHeaderLayout, 0);
        mParentLayout.addView(mListView, 1);
        mParentLayout.addView(mFooterLayout, 2);

        addView(mParentLayout);

        //view가 중첩일 경우 자식쪽의 onTouch 호출을 위한 코드
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            mListView.setOnTouchListener((v, event) -> {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
    }

    public void useRecyclerRowInside(boolean enabled) {
        if (enabled) {
            // The listener lives on the current ListView only. changeAdapter replaces that
            // ListView, so a call made before it does not carry over. Passing false does not
            // remove a listener already set.
            mListView.setOnTouchListener((v, event) -> {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
    }

    /**
     * ListView fastScrollEnabled 적용
     *
     * @param enable
     */
    public void setFastScrollEnable(boolean enable) {
        mListView.setFastScrollEnabled(enable);
    }

    /**
     * 선택한 Row를 반환<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @return
     */
    public Row getSelectedRow() {
        // Like most accessors below, this needs an adapter to be set first.
        return getAdapter().getSelectedRow();
    }

    /**
     * 디폴트 adapter 생성
     *
     * @param adapterInitialize Adapter 초기화 method 구현
     */
    public void setAdapter(OnAdapterInitialize adapterInitialize) {
        setAdapter(ADAPTER_TAG_DEFAULT, adapterInitialize);
    }

    /**
     * @param tag
     * @param adapterInitialize Adapter 초기화 method 구현
     */
    public void setAdapter(Object tag, OnAdapterInitialize adapterInitialize) {
        addAdapter(tag, adapterInitialize);
        changeAdapter(tag);
    }

    /**
     * 미리 모든 Row를 생성하여 두고 단순 속성으로 제어할 경우 사용.
     *
     * @param tag
     * @param adapterInitialize Adapter 초기화 method 구현
     */
    public void addAdapter(Object tag, OnAdapterInitialize adapterInitialize) {
        // onInitialize runs before onAfterInitialize, so the second step can rely on the column
        // headers the first one set. A tag that is added again replaces the stored adapter.
        UsListAdapter adapter = new UsListAdapter(getContext(), tag);
        adapterInitialize.onInitialize(adapter);
        adapterInitialize.onAfterInitialize(adapter);
        adapter.setOnAdapterInitialize(adapterInitialize);
        mAdapters.put(tag, adapter);
    }

    /**
     * tap을 변경 할 경우 아답터를 바꾸거나 현재 tap의 adapter를 변경.
     *
     * @param tag
     */
    public void changeAdapter(Object tag) {
        if (mListView != null) {
            UsListAdapter currentAdapter = (UsListAdapter) mListView.getAdapter();
            // Asking for the adapter already on screen is a no-op: nothing is rebuilt or redrawn.
            if (currentAdapter != null
                    && currentAdapter.getTag().equals(tag)
                    && currentAdapter == mAdapters.get(tag)) {
                return;
            }
        }
        UsListAdapter adapter = mAdapters.get(tag);

        // An unknown tag leaves the current list as it is.
        if (adapter == null) {
            return;
        }

        // The whole header/list/footer tree is rebuilt, so the previous adapter's header and
        // footer cells do not pile up. Anything set on the old ListView (touch, scroll or click
        // listeners) is discarded with it.
        removeView(mParentLayout);
        initLayout();//clear

        // The old footer TextViews are gone with the old layout. createHeaderView refills this map
        // for the new footer's SUM and CONTROL columns.
        mFooterSumuryViewMap.clear();//footer 합계 view 초기화

        // The adapter is attached before onAdapterChanged, so the callback sees it through
        // getAdapter().
        mListView.setAdapter(adapter);

        adapter.getOnAdapterInitialize().onAdapterChanged(this);

        //scrollListener 설정
        if (adapter.getOnAdapterInitialize().usePagination()) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loading is only requested once scrolling has come to rest at the bottom.
                    // Acting in onScroll would fire on every frame of a fling. The request is
                    // skipped once the initializer reports that everything is displayed.
                    if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible) {
                        if (!adapter.getOnAdapterInitialize().hasDisplayedAll()) {
                            UsToast.show(mContext, R.string.msg_loading_item);
                            adapter.getOnAdapterInitialize().onScrollReachBottom();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // && binds tighter than ||, so a true hasScrollStopping sets the flag whatever
                    // the counts are. Otherwise the last row is visible when first + visible
                    // reaches the total. For example, 10 + 5 >= 15 with 15 rows. An empty list
                    // (total 0) never counts.
                    isLastItemVisible = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
                            || adapter.getOnAdapterInitialize().hasScrollStopping(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }

        //select row 설정
        if (adapter.isSelectRow()) {
            // A click stores the position and redraws so the row's selected look updates.
            mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getAdapter().setSelectedRow(position);
                    getAdapter().notifyDataSetChanged();
                }
            });
        } else {
            mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            mListView.setOnItemClickListener(null);
        }

        //row longClick 설정
        if (adapter.getRowLongClickListener() != null) {
            mListView.setOnItemLongClickListener((parent, view, position, id) -> {
                // Reads the adapter from the parent so it acts on whatever adapter is attached
                // when the press happens. Returning true consumes the press, while a null row lets
                // it through.
                UsListAdapter attachedAdapter = (UsListAdapter) parent.getAdapter();
                Row selectedRow = attachedAdapter.getItem(position);
                if (selectedRow != null) {
                    attachedAdapter.getRowLongClickListener().onRowLongClickListener(selectedRow);
                    return true;
                } else {
                    return false;
                }
            });
        } else {
            mListView.setOnItemLongClickListener(null);
            // With no listener the rows are made not long-clickable at all.
            mListView.setLongClickable(false);
        }

        //header 설정
        for (Map.Entry<AbstHeader, Properties> entry : adapter.getColumnHeaders().entrySet()) {
            if (entry.getValue().isVisible()) {
                AbstHeader header = entry.getKey();
                mHeaderLayout.addView(createHeaderView(header, entry.getValue()));
                if (adapter.isHaveFooter()) {
                    mFooterLayout.addView(createHeaderView(header, entry.getValue(), false));
                }
            }
        }

        // The footer row takes no space unless the adapter declares one.
        mFooterLayout.setVisibility(adapter.isHaveFooter() ? View.VISIBLE : View.GONE);

        reDraw();
    }

    /**
     * Callback method를 통한 동적 Row Display
     *
     * @param target
     */
    public boolean displayObject(Object target) {
        // Returns false for a null target or when no adapter is set.
        if (target == null) {
            return false;
        }

        UsListAdapter adapter = getAdapter();

        if (adapter != null) {
            adapter.getOnAdapterInitialize().onNewDisplay(adapter, target);

            // Off the main thread the row is still added but the view is not refreshed; the caller
            // has to notify from the UI thread. The method still returns true.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyDataSetChanged();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 현재 List에 설정된 Tag 반환
     *
     * @return
     */
    public Object getAdapterTag() {
        if (mListView.getAdapter() != null) {
            return ((UsListAdapter) mListView.getAdapter()).getTag();
        }
        return null;
    }

    /**
     * ListView의 행 개수를 반환<br>
     *
     * @return
     */
    public int getCount() {
        return mListView.getAdapter().getCount();
    }

    /**
     * Adapter 반환
     *
     * @return
     */
    public UsListAdapter getAdapter() {
        return (UsListAdapter) mListView.getAdapter();
    }

    /**
     * Row 제거
     *
     * @param target
     * @return
     */
    public boolean removeRow(Row target) {
        return getAdapter().removeRow(target);
    }

    /**
     * 지정된 row, column 위치의 Cell 객체 반환
     *
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    public Cell cell(int rowIndex, int columnIndex) {
        return getAdapter().cell(rowIndex, columnIndex);
    }

    /**
     * 지정된 row, column 위치의 Cell 객체 반환
     *
     * @param rowIndex
     * @param columnKey
     * @return
     */
    public Cell cell(int rowIndex, AbstHeader columnKey) {
        return getAdapter().cell(rowIndex, columnKey);
    }

    /**
     * 해당 column의 Cell 객체를 모두 가져옴
     *
     * @param columnKey
     * @return
     */
    public List<Cell> cells(AbstHeader columnKey) {
        List<Cell> cells = new ArrayList<>();

        int index = 0;
        // index counts every column before columnKey, hidden ones included, because
        // getColumnHeaders holds all columns. For example, with columns A, B, C and key C the
        // index is 2. Keys compare by identity, and an absent key gives an empty list.
        for (Map.Entry<AbstHeader, Properties> k : getAdapter().getColumnHeaders().entrySet()) {
            if (k.getKey() == columnKey) {
                for (Row row : rows()) {
                    cells.add(row.cell(index));
                }
            } else {
                index++;
            }
        }
        return cells;
    }

    /**
     * Map에서 지정한 key-value에 일치하는 Row 객체를 반환<br>
     * 키-값이 null이면 null 반환<br>
     * 일치하는 값이 여러개일경우 첫번째 Row 객체 반환<br>
     * 일치하는 값이 없을 경우 null 반환
     *
     * @param value
     * @return
     */
    public Row row(Object value) {
        return getAdapter().row(value);
    }

    public Row row(int rowindex) {
        return getAdapter().getItem(rowindex);
    }

    /**
     * List 객체에서 지정한 key-value에 일치하는 Row 객체를 반환<br>
     * 일치하는 값이 여러개일경우 첫번째 Row 객체 반환<br>
     * 일치하는 값이 없을 경우 null 반환
     *
     * @param key
     * @param value
     * @return
     */
    public Row row(AbstHeader key, String value) {
        return getAdapter().row(key, value);
    }

    /**
     * 전체 Row List 객체 반환
     *
     * @return
     */
    public RowList rows() {
        return getAdapter().rows();
    }

    /**
     * List 객체에서 지정한 key-value에 일치하는 Row List 객체를 반환<br>
     * 일치하는 값이 없을 경우 목록이 비어있는 List 반환(null 아님)
     *
     * @param key
     * @param value
     * @return
     */
    public RowList rows(AbstHeader key, String value) {
        return getAdapter().rows(key, value);
    }

    /**
     * List 객체에서 지정한 조건에 일치하는 Row List 객체를 반환
     * 일치하는 값이 없을 경우 목록이 비어있는 List 반환(null 아님)
     *
     * @param callBack
     * @return
     */
    public RowList rows(RowList.OnSearchListener callBack) {
        return getAdapter().rows(callBack);
    }

    /**
     * List 객체에서 지정한 조건에 일치하는 첫번째 인덱스의 Row 객체 반환
     * 일치하는 값이 여러개일경우 첫번째 Row 객체 반환<br>
     * 일치하는 값이 없을 경우 null 반환
     *
     * @param callBack
     * @return
     */
    public Row row(RowList.OnSearchListener callBack) {
        return getAdapter().row(callBack);
    }

    /**
     * 추가된 Row 객체 반환<br>
     * <p>
     * newRow() 호출 후 값 변경 시 notifyDataSetChanged() 호출을 통한 Row 갱신 필요
     *
     * @return
     */
    public Row newRow() {
        if (getAdapter() != null) {
            return getAdapter().newRow();
        } else {
            return null;
        }
    }

    public Row newRow(int sort) {
        if (getAdapter() != null) {
            return getAdapter().newRow(sort);
        } else {
            return null;
        }
    }

    public Row newRow(Row copyRow) {
        if (getAdapter() != null) {
            return getAdapter().newRow(copyRow);
        } else {
            return null;
        }
    }

    /**
     * Adapter에 선택한 row 설정<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param position
     */
    public void setSelectedRow(int position) {
        getAdapter().setSelectedRow(position);
    }

    /**
     * Adapter에 선택한 row 설정<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param row
     */
    public void setSelectedRow(Row row) {
        getAdapter().setSelectedRow(row);
    }

    /**
     * Adapter에 선택한 row 설정<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param callBack
     */
    public void setSelectedRow(RowList.OnSearchListener callBack) {
        getAdapter().setSelectedRow(callBack);
    }

    /**
     * 해당 index row 부터 스크롤
     *
     * @param row
     */
    public void smoothScrollTo(int row) {
        smoothScrollTo(row, null);
    }

    /**
     * 해당 index row 부터 스크롤<br>
     * y 값 만큼 상단에서 거리를 두고 스크롤 됨
     *
     * @param row
     * @param y
     */
    public void smoothScrollTo(int row, @Nullable Integer y) {
        if (row >= 0 && row < getAdapter().rows().size()) {
            if (y == null) {
                mListView.smoothScrollToPosition(row);
            } else {
                mListView.smoothScrollToPositionFromTop(row, y);
            }
        }
    }

    /**
     * 해당 row 부터 스크롤
     *
     * @param row
     */
    public void smoothScrollTo(Row row) {
        smoothScrollTo(row, null);
    }

    /**
     * 해당 row 부터 스크롤<br>
     * y 값 만큼 상단에서 거리를 두고 스크롤 됨
     *
     * @param row
     * @param y
     */
    public void smoothScrollTo(Row row, @Nullable Integer y) {
        int index = getAdapter().rows().indexOf(row);
        smoothScrollTo(index, y);
    }

    /**
     * 선택된 row 설정 및 해당 row 부터 스크롤 <br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param row
     */
    public void setSelectedAndSmoothScrollTo(Row row) {
        setSelectedAndSmoothScrollTo(row, null);
    }

    /**
     * 선택된 row 설정 및 해당 row 부터 스크롤 <br>
     * y 값 만큼 상단에서 거리를 두고 스크롤 됨<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param row
     * @param y
     */
    public void setSelectedAndSmoothScrollTo(Row row, @Nullable Integer y) {
        if (row != null) {
            setSelectedRow(row);
            smoothScrollTo(row, y);
        }
    }

    /**
     * 특정 key값으로 선택한 row 설정 및 해당 row 부터 스크롤 <br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param callBack
     */
    public void setSelectedAndSmoothScrollTo(RowList.OnSearchListener callBack) {
        setSelectedAndSmoothScrollTo(getAdapter().row(callBack));
    }

    /**
     * 특정 key값으로 선택한 row 설정 및 해당 row 부터 스크롤 <br>
     * y 값 만큼 상단에서 거리를 두고 스크롤 됨<br>
     * isSelectRow() 활성화 시 사용(default : 비활성화)
     *
     * @param callBack
     */
    public void setSelectedAndSmoothScrollTo(RowList.OnSearchListener callBack, @Nullable Integer y) {
        setSelectedAndSmoothScrollTo(getAdapter().row(callBack), y);
    }

    /**
     * ListView adapter notifyDataSetChanged() 함수 호출
     */
    public void notifyDataSetChanged() {
        UsListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (adapter.isHaveFooter()) {
                for (final Entry<AbstHeader, TextView> entry : mFooterSumuryViewMap.entrySet()) {
                    int summary = 0;
                    try {
                        // 합계 도중 오류가 나면 0으로 표시
                        int sum = 0;
                        for (Row row : adapter.rows()) {
                            // Grouping commas are stripped and a blank cell counts as 0. For
                            // example, "1,200", "" and "35" total 1235. If any cell fails to parse
                            // (a decimal, text, or a value beyond int range), the whole column
                            // shows 0, not a partial sum.
                            String cellValue = row.cell(entry.getKey()).getText().replace(",", "");
                            if (DefCommon.isNullOrBlank(cellValue)) {
                                cellValue = "0";
                            }
                            sum += Integer.parseInt(cellValue);
                        }
                        summary = sum;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entry.getValue().setText(DefCommon.formatDecimal(summary));
                }
            }
        }
    }

    /**
     * 데이터만 가져와서 다시 그린다.
     */
    public void reDraw() {
        UsListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getOnAdapterInitialize() != null) {
            //adapter clear
            adapter.clear();
            notifyDataSetChanged();

            adapter.getOnAdapterInitialize().onReDrawAll(adapter);
        }
        notifyDataSetChanged();
    }

    /**
     * 리스트 초기화
     */
    public void clear() {
        if (getAdapter() != null) {
            getAdapter().clear();
        }

        //set all check
        notifyDataSetChanged();
        // setChecked(false) fires the header checkbox listener only when the state changes. That
        // resets isChecked, and no cells are touched because the rows are already cleared.
        for (int i = 0; i < mHeaderLayout.getChildCount(); i++) {
            View view = mHeaderLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(false);
            }
        }
    }

    /**
     * 현재 Adapter가 SelectRow를 사용하는지 여부 반환
     *
     * @return
     */
    public boolean isSelectRow() {
        return getAdapter().isSelectRow();
    }

    /**
     * 선택된 row list 반환 <br>
     * 선택된 항목이 없을 경우 빈 목록 반환 (null 아님)
     *
     * @return
     */
    public RowList getCheckedRow() {
        if (getAdapter() != null) {
            return getAdapter().getCheckedRow();
        }
        return null;
    }

    /**
     * 특정 항목 들의 선택된 row list 반환 <br>
     * 선택된 항목이 없을 경우 빈 목록 반환 (null 아님)
     *
     * @return
     */
    public RowList getCheckedRow(AbstHeader key) {
        if (getAdapter() != null) {
            return getAdapter().getCheckedRow(key);
        }
        return null;
    }

    /**
     * 현재 CheckBox상태를 반환
     *
     * @return
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 전체 선택을 true or false
     *
     * @param isChecked
     */
    public void setCheckedAll(boolean isChecked) {
        // Checking the header boxes also runs their listener, which writes into the enabled cells
        // before the adapter applies the same state.
        for (int i = 0; i < mHeaderLayout.getChildCount(); i++) {
            View view = mHeaderLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(isChecked);
            }
        }
        getAdapter().setCheckedAll(isChecked);
        notifyDataSetChanged();
    }

    /**
     * 선택 여부 true or false
     *
     * @param key
     * @param isChecked
     */
    public void setChecked(AbstHeader key, boolean isChecked) {
        for (int i = 0; i < mHeaderLayout.getChildCount(); i++) {
            View view = mHeaderLayout.getChildAt(i);
            if (view instanceof CheckBox && view.getTag() == key) {
                ((CheckBox) view).setChecked(isChecked);
            }
        }
        getAdapter().setChecked(key, isChecked);
        notifyDataSetChanged();
    }

    protected View createHeaderView(AbstHeader key, Properties properties) {
        return createHeaderView(key, properties, true);
    }

    protected View createHeaderView(AbstHeader key, Properties properties, boolean isHeaderView) {
        View view = null;

        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        int fontSize, padding, headerWidth, headerRightContentsWidth;

        fontSize = (int) resources.getDimension(R.dimen.font_kor_size_def);
        padding = (int) resources.getDimension(R.dimen.very_small_padding);
        headerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        headerRightContentsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, properties.getWidth(), resources.getDisplayMetrics());
        /*
            initialize
         */
        if (isHeaderView) {
            switch (properties.getHeaderType()) {
                case CHECKBOX:
                    // A title resource replaces the select-all checkbox with plain text; -1 means
                    // no title.
                    if (properties.getTitleRes() != -1) {
                        view = new TextView(getContext());

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            ((TextView) view).setTextAppearance(getContext(), R.style.style_listview_row);
                        } else {
                            ((TextView) view).setTextAppearance(R.style.style_listview_row);
                        }

                        ((TextView) view).setText(properties.getTitleRes());
                        ((TextView) view).setGravity(Gravity.CENTER);
                        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                        ((TextView) view).setSingleLine();
                        ((TextView) view).setTextColor(Color.BLACK);
                    } else {
                        view = new CheckBox(new ContextThemeWrapper(getContext(), R.style.CustomCheckbox));
                        ((CheckBox) view).setButtonTintList(new ColorStateList(
                                        new int[][]{
                                                new int[]{-android.R.attr.state_checked}, // unchecked
                                                new int[]{android.R.attr.state_checked}  // checked
                                        },
                                        new int[]{
                                                Color.parseColor("#7a7a7a"),
                                                Color.parseColor(DefSetting.APP_THEMED_PALETTE.checkBoxActivateColor)
                                        }
                                )
                        );
                        ((CheckBox) view).setOnCheckedChangeListener((buttonView, isChecked) -> {
                            // A single flag is shared by every checkbox column, so it reflects
                            // whichever header checkbox changed last.
                            UsListView.this.isChecked = isChecked;
                            for (Row row : getAdapter().rows()) {
                                for (Entry<AbstHeader, Properties> entry : row.getHeaders()) {
                                    // Matching is by identity against the view tag, which is set
                                    // to the column key at the end of createHeaderView. Only
                                    // enabled cells are rewritten as "T"/"F", so disabled cells
                                    // keep their value.
                                    if (buttonView.getTag() == entry.getKey()
                                            && entry.getValue().getHeaderType() == AbstHeader.Type.CHECKBOX) {
                                        Cell cell = row.cell(entry.getKey());
                                        if (cell.getProperties().isEnable()) {
                                            cell.setText(isChecked ? "T" : "F");
                                        }
                                    }
                                }
                            }
                            getAdapter().notifyDataSetChanged();
                        });
                    }
                    break;
                default:
                    view = new TextView(getContext());

                    if (properties.getHeaderIconRes() != -1) {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, properties.getHeaderIconRes(), 0);
                        view.setOnClickListener(headerView -> properties.getHeaderOnClickListener().onHeaderClick(getContext(), UsListView.this));
                    }

                    // These icons replace any header icon set just above.
                    if (!(properties.getLeftHeaderIconRes() == -1 && properties.getRightHeaderIconRes() == -1)) {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
                                properties.getLeftHeaderIconRes() == -1 ? 0 : properties.getLeftHeaderIconRes(),
                                0,
                                properties.getRightHeaderIconRes() == -1 ? 0 : properties.getRightHeaderIconRes(),
                                0
                        );
                        view.setOnTouchListener((headerView, event) -> {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                // Only ACTION_DOWN acts. A touch in the left third of the width
                                // goes to the left icon's listener and the rest goes to the right
                                // one. For example, on a 300px header x <= 100 is left. Returning
                                // true consumes every event, so the click listener set above does
                                // not run when side icons are present.
                                if ((headerView.getWidth() / 3) >= event.getX()) {
                                    if (properties.getLeftHeaderIconClickListener() != null) {
                                        properties.getLeftHeaderIconClickListener().apply(getContext(), UsListView.this);
                                    }
                                } else {
                                    if (properties.getRightHeaderIconClickListener() != null) {
                                        properties.getRightHeaderIconClickListener().apply(getContext(), UsListView.this);
                                    }
                                }
                            }
                            return true;
                        });
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((TextView) view).setTextAppearance(getContext(), R.style.style_listview_row);
                    } else {
                        ((TextView) view).setTextAppearance(R.style.style_listview_row);
                    }

                    String value = "";
                    try {
                        // 1. 필드 가져오기
                        Field field = LanguageOptions.class.getField(key.name());
                        // 2. 필드로 값 가져오기
                        value = Objects.requireNonNull((Language) field.get(field)).DS_KOREA;
                    } catch (NullPointerException | NoSuchFieldException | IllegalAccessException e) {
                    }

                    if (StringUtils.isBlank(value)) {
                        ((TextView) view).setText(properties.getTitleRes());
                    } else {
                        ((TextView) view).setText(value);
                    }

                    ((TextView) view).setGravity(Gravity.CENTER);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    ((TextView) view).setSingleLine();
                    ((TextView) view).setTextColor(Color.BLACK);
                    break;
            }
        } else {
            switch (properties.getHeaderType()) {
                // SUM and CONTROL footer cells start at "0" and are registered so
                // notifyDataSetChanged can write their totals.
                case SUM:
                case CONTROL:
                    view = new TextView(getContext());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ((TextView) view).setTextAppearance(getContext(), R.style.style_listview_row);
                    } else {
                        ((TextView) view).setTextAppearance(R.style.style_listview_row);
                    }
                    ((TextView) view).setGravity(Gravity.RIGHT);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    ((TextView) view).setSingleLine();
                    ((TextView) view).setText("0");
                    mFooterSumuryViewMap.put(key, (TextView) view);
                    break;

                // Other columns get an empty cell so the footer keeps the header's column layout.
                default:
                    view = new TextView(getContext());
                    break;
            }
        }
        // Width is properties.getWidth() in dp, for example 80dp at density 2.0 gives 160px.
        // Checkbox columns get weight 0 and keep that width, while other columns get weight 1 and
        // share any extra width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(headerRightContentsWidth,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ((key.getType() == AbstHeader.Type.CHECKBOX) ? 0 : 1)
        );
        // A 1dp margin on top, right and bottom lets the layout background show between cells as
        // grid lines.
        params.setMargins(0, headerWidth, headerWidth, headerWidth);

        view.setLayoutParams(params);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#DCDCDC"));
        view.setTag(key);
        return view;
    }

    /**
     * 데이터 목록을 List형태의 json string으로 변환
     *
     * @param listener
     * @return
     */
    public JsonArray toJson(UsListAdapter.OnToJsonListener listener) {
        return getAdapter().toJson(listener);
    }

    public interface OnAdapterInitialize<T> {
        /**
         * adapter 생성자 호출 시 아답터 초기화 및 셋팅.
         * Header Column 정보 설정
         *
         * @param adapter
         */
        void onInitialize(UsListAdapter adapter);

        /**
         * onInitialize 이후 추가 설정.
         *
         * @param adapter
         */
        default void onAfterInitialize(UsListAdapter adapter) {
        }

        /**
         * Adapter 변경시 제어.<br>
         * callBack 진행
         */
        default void onAdapterChanged(UsListView view) {
        }

        /**
         * notify에 의한 전체 reDraw 시<br>
         * 초기화 된 adapter값으로 비운후 reDraw<br>
         * callBack 진행
         *
         * @param adapter
         */
        default void onReDrawAll(UsListAdapter adapter) {
        }

        /**
         * reDraw 이외 외부 호출에 의한 Row 객체 추가<br>
         * callBack 진행
         *
         * @param target
         */
        default void onNewDisplay(UsListAdapter adapter, T target) {
        }

        /**
         * 모든 항목이 표시되었는지 여부<br>
         * true 이면 리스트의 마지막 도달 시 onScrollReachBottom을 호출하지 않음
         */
        default boolean hasDisplayedAll() {
            return false;
        }

        /**
         * 리스트의 마지막 도달 시 객체 호출
         */
        default void onScrollReachBottom() {
        }

        /**
         * true 반환 시 스크롤에 의한 페이징을 사용한다.<br>
         */
        default boolean usePagination() {
            return false;
        }

        /**
         * onScroll 발생 시 방지 조건 구현 설명
         *
         * @param firstVisibleItem
         * @param visibleItemCount
         * @param totalItemCount
         * @return
         */
        default boolean hasScrollStopping(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            return false;
        }
    }

    public static abstract class OnCollectionAdapterInitialize<T> implements OnAdapterInitialize<T> {
        protected Collection<T> collection;

        public OnCollectionAdapterInitialize(Collection<T> collection) {
            this.collection = collection;
        }

        @Override
        public void onReDrawAll(UsListAdapter adapter) {
            // Iterates the collection reference passed to the constructor, so later changes to it
            // show on the next reDraw.
            for (T t : collection) {
                displayObject(adapter, t);
            }
            // Called once after a full redraw and after each single display, so totals reflect the
            // rows shown.
            onDrawEnd();
        }

        @Override
        public void onNewDisplay(UsListAdapter adapter, T target) {
            displayObject(adapter, target);
            onDrawEnd();
        }

        @Override
        public boolean hasDisplayedAll() {
            return false;
        }

        @Override
        public void onScrollReachBottom() {
        }

        @Override
        public boolean usePagination() {
            return false;
        }

        @Override
        public boolean hasScrollStopping(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            return false;
        }

        public abstract void displayObject(UsListAdapter adapter, T target);

        public void onDrawEnd() {
        }
    }

    public static abstract class OnProductAdapterInitialize<T> extends OnCollectionAdapterInitialize<Product<T>> {
        UsCountView countView;

        public OnProductAdapterInitialize(ProductList<T> collection) {
            super(collection);
        }

        public OnProductAdapterInitialize(ProductList<T> collection, UsCountView countView) {
            super(collection);
            this.countView = countView;
        }

        @Override
        public void onAfterInitialize(UsListAdapter adapter) {
            //set Listener
            for (Entry<AbstHeader, Properties> entry : adapter.getColumnHeaders().entrySet()) {
                if (entry.getKey() == DefHeader.CD_PROD) {
                    // The sort icon is added to the product-code column only when that column has
                    // no right icon listener yet.
                    if (entry.getValue().getRightHeaderIconClickListener() == null) {
                        entry.getValue().setRightHeaderIconClickListener(R.drawable.vector_sort, new Action.P2<Context, UsListView>() {
                            Order order = Order.DESC;

                            @Override
                            public void apply(Context context, UsListView self) {
                                ((ProductList<T>) collection).sort(order);

                                // Each press flips the order, so the first press sorts DESC, the
                                // next ASC, and so on. The collection is sorted in place and then
                                // redrawn.
                                order = order == Order.DESC ? Order.ASC : Order.DESC;
                                self.reDraw();
                            }
                        });
                    }
                }
            }
            super.onAfterInitialize(adapter);
        }

        @Override
        public final void displayObject(UsListAdapter adapter, Product<T> target) {
            displayProduct(adapter, target);
        }

        @Override
        public void onDrawEnd() {
            if (countView != null) {
                // The cast holds because both constructors only accept a ProductList.
                countView.setTotal(((ProductList<T>) collection).sizeOfQty());
            }
        }

        public abstract void displayProduct(UsListAdapter adapter, Product<T> target);
    }
}
