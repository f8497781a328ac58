/*
 * Adapts a list of rows into a multi-column table for a ListView. Columns are registered with
 * addHeader in an insertion-ordered map of header to Properties, and that order fixes column order
 * everywhere. Rows live in a RowList, and newRow hands each new Row the current column map, so
 * columns are meant to be added before rows. getView builds one horizontal layout per row with a
 * text, checkbox or plus/minus view for each visible column, then rebinds text, listeners and
 * colors on every call. The selected row, the "T"/"F" checkbox cell texts and the decorator are
 * shared between binding and the public selection and check helpers.
 */
package com.ixmenex.common.views.old.listview;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.R;
import com.ixmenex.common.domain.RowList;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.views.old.UsEditText;
import com.ixmenex.common.views.old.UsImageButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UsListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Resolved once in the constructor; getView uses it only when the selected row has no
     * background color of its own (0).
     */
    private final int SELECTED_ROW_COLOR;
    /**
     * Opaque caller data, only stored and returned by getTag().
     */
    private final Object TAG;
    /**
     * LinkedHashMap keeps the order in which addHeader was called, which is the display order and
     * the order behind the column indexes computed in row(header, value) and rows(header, value).
     */
    private Map<AbstHeader, Properties> mColumnHeaders = new LinkedHashMap<>();
    private RowList mRows = new RowList();
    private boolean haveFooter = false;
    private boolean isSelectRow = false;
    /**
     * When true, notifyDataSetChanged leaves the selection empty instead of auto-selecting the
     * first row.
     */
    private boolean isIgnoreNotifyChangedSelectRow = false;
    /**
     * Compared by identity, both here and in getView when painting the selected background.
     */
    private Row mSelectedRow = null;
    private OnRowSelctedChangeListener rowSelctedChangeListener;
    private OnRowLongClickListener rowLongClickListener;
    private UsListView.OnAdapterInitialize mOnAdapterInitialize;
    /**
     * The default decorator gives each cell a striped background by row parity: position 0 takes
     * the even color, 1 the odd color, 2 the even color again. onCellCreate keeps its empty
     * default.
     */
    private Decorator mDecorator = (View view, Row row, AbstHeader columnName, int position, int columnIdx) -> {
        view.setBackgroundResource(position % 2 == 0? R.color.listview_row_def_decorator_even_background_color : R.color.listview_row_def_decorator_odd_background_color);//斑马纹
    };

    /**
     * 任意のデータをtagとして保持します.
     * UsListView.getAdapter().getTag();で得ます
     */
    public UsListAdapter(Context mContext, Object tag) {
        this.mContext = mContext;
        SELECTED_ROW_COLOR = mContext.getResources().getColor(R.color.listview_row_selected_color);
        this.TAG = tag;
    }

    public void setOnAdapterInitialize(UsListView.OnAdapterInitialize mOnAdapterInitialize) {
        this.mOnAdapterInitialize = mOnAdapterInitialize;
    }

    public UsListView.OnAdapterInitialize getOnAdapterInitialize() {
        return mOnAdapterInitialize;
    }

    /**
     *
     * @return コンストラクタで渡された任意のデータ.
     * UsListView.getAdapter().getTag();で得ます
     */
    public Object getTag() {
        return TAG;
    }

    public Map<AbstHeader, Properties> getColumnHeaders() {
        return mColumnHeaders;
    }

    /**
     * listViewの合計列が必要な場合true
     */
    public UsListAdapter isHaveFooter(boolean yes) {
        // The flag is only stored here and read back by isHaveFooter(); nothing else in this class
        // acts on it.
        this.haveFooter = yes;
        return this;
    }

    public UsListAdapter setDecorator(Decorator mDecorator) {
        this.mDecorator = mDecorator;
        return this;
    }

    public boolean isHaveFooter() {
        return haveFooter;
    }


    public boolean isSelectRow() {
        return isSelectRow;
    }

    public UsListAdapter isSelectRow(boolean isSelectRow) {
        // Enables the first-row auto-selection performed in notifyDataSetChanged.
        this.isSelectRow = isSelectRow;
        return this;
    }

    public UsListAdapter isIgnoreNotifyChangedSelectRow(boolean isIgnoreNotifyChangedSelectRow) {
        this.isIgnoreNotifyChangedSelectRow = isIgnoreNotifyChangedSelectRow;
        return this;
    }

    public void setSelectedRow(Row row) {
        // Ignores null, the already selected row and rows not in the list. The listener runs
        // before the field changes, so it receives the old selection, possibly null, and
        // getSelectedRow() still returns it. No redraw happens here; the caller must notify to
        // repaint backgrounds.
        if (row != null && mSelectedRow != row && mRows.contains(row)) {
            if (this.rowSelctedChangeListener != null) {
                this.rowSelctedChangeListener.onRowSelctedChange(mSelectedRow, row);
            }
            mSelectedRow = row;
        }
    }

    public void setSelectedRow(int idx) {
        // getItem returns null for an out-of-range index, so a bad index is silently ignored.
        setSelectedRow(getItem(idx));
    }

    public void setSelectedRow(RowList.OnSearchListener listener) {
        setSelectedRow(mRows.row(listener));
    }

    /**
     * listViewの選択された行を返します.
     *
     * @return 選択された行
     */
    protected Row getSelectedRow() {
        return mSelectedRow;
    }

    public OnRowLongClickListener getRowLongClickListener() {
        return rowLongClickListener;
    }

    public UsListAdapter setOnRowSelctedChangeListener(OnRowSelctedChangeListener rowSelctedChangeListener) {
        this.rowSelctedChangeListener = rowSelctedChangeListener;
        return this;
    }

    public UsListAdapter setOnRowLongClickListener(OnRowLongClickListener rowLongClickListener) {
        this.rowLongClickListener = rowLongClickListener;
        return this;
    }

    /**
     * listViewに列を追加します.<br>
     * getView時、この定義された順により表示されます.
     *
     * @param abstHeader
     * @return 自分
     */
    public UsListAdapter addHeader(AbstHeader abstHeader) {
        return addHeader(abstHeader, Properties.build());
    }

    /**
     * listViewに列を追加します.<br>
     * getView時、この定義された順により表示されます.
     *
     * @param abstHeader
     * @param titleRes
     * @return 自分
     */
    public UsListAdapter addHeader(AbstHeader abstHeader, int titleRes) {
        return addHeader(abstHeader, Properties.build().setTitleRes(titleRes));
    }

    /**
     * listViewに列を追加します.<br>
     * getView時、この定義された順により表示されます.
     *
     * @param abstHeader
     * @param titleRes
     * @param width
     * @return 自分
     */
    public UsListAdapter addHeader(AbstHeader abstHeader, int titleRes, int width) {
        return addHeader(abstHeader, Properties.build(titleRes, width));
    }

    /**
     * listViewに列を追加します.<br>
     * getView時、この定義された順により表示されます.
     *
     * @param abstHeader
     * @param properties
     * @return 自分
     */
    public UsListAdapter addHeader(AbstHeader abstHeader, Properties properties) {
        // -1 marks an unset value. Values given in properties win, and the header's own values
        // only fill the gaps.
        if (properties.getTitleRes() == -1) {
            properties.setTitleRes(abstHeader.getTitleRes());
        }
        if (properties.getWidth() == -1) {
            // With no width from either source, the column is hidden, and makeView/getView skip
            // it.
            if (abstHeader.getWidth() == -1) {
                properties.setVisible(false);
            } else {
                properties.setWidth(abstHeader.getWidth());
            }
        }
        // Gravity may stay -1; makeView then picks a default by column type.
        if (properties.getGravity() == -1 && abstHeader.getGravity() != -1) {
            properties.setGravity(abstHeader.getGravity());
        }

        if (properties.getHeaderType() == null) {
            properties.setHeaderType(abstHeader.getType());
        }

        // Unlike the other fields, a non-null handle type from the header overrides whatever
        // properties already held.
        if (abstHeader.getIntValueHandleType() != null)
            properties.setIntValueHandleType(abstHeader.getIntValueHandleType());
        mColumnHeaders.put(abstHeader, properties);
        return this;
    }

    public Row row(Object tag) {

        // A null tag never matches; otherwise the first row whose tag equals the argument is
        // returned.
        if (tag == null) {
            return null;
        }
        for (Row row : rows()) {
            if (row.getTag() != null && row.getTag().equals(tag)) {
                return row;
            }
        }
        return null;
    }

    public Row row(AbstHeader header, String value) {
        // Finds the header's position by identity in insertion order. For example, with columns A,
        // B, C and header B, colIdx is 1. It then returns the first row whose cell text at that
        // index equals value, which must be non-null.
        int colIdx = 0;
        for (AbstHeader abstHeader : mColumnHeaders.keySet()) {
            if (abstHeader == header) {
                break;
            }
            colIdx++;
        }
        for (Row row : rows()) {
            if (value.equals(row.cell(colIdx).getText())) {
                return row;
            }
        }
        return null;
    }

    public Row row(RowList.OnSearchListener listener) {
        return mRows.row(listener);
    }

    public RowList rows(RowList.OnSearchListener listener) {
        return mRows.rows(listener);
    }

    public RowList rows(AbstHeader header, String value) {
        // Same column lookup as row(header, value), but collects every matching row in list order
        // instead of stopping at the first.
        RowList rows = new RowList();

        int colIdx = 0;
        for (AbstHeader abstHeader : mColumnHeaders.keySet()) {
            if (abstHeader == header) {
                break;
            }
            colIdx++;
        }
        for (Row row : rows()) {

            if (value.equals(row.cell(colIdx).getText())) {
                rows.add(row);
            }

        }
        return rows;
    }

    public RowList rows() {
        return mRows;
    }

    public Cell cell(int rowIdx, int colIdx) {
        return mRows.get(rowIdx).cell(colIdx);
    }

    public Cell cell(int rowIdx, AbstHeader abstHeader) {
        return mRows.get(rowIdx).cell(abstHeader);
    }

    public Row newRow() {
        // Appends a row built from the context and the current column map.
        Row row = new Row(mContext, mColumnHeaders);
        return newRow(row);
    }

    public Row newRow(Row row) {
        mRows.add(row);
        return row;
    }

    public Row newRow(int Idx) {
        Row row = new Row(mContext, mColumnHeaders);
        // Inserts at Idx rather than appending, so existing rows at and after Idx shift down by
        // one.
        mRows.add(Idx, row);
        return row;
    }

    public boolean removeRow(Row row) {
        mRows.remove(row);
        return true;
    }

    public void move(Row row, int toIdx) {
        // Reinserts only if the row was present. toIdx counts positions after the removal: moving
        // the first of four rows to 2 places it third in the final list.
        if (mRows.remove(row)) {
            mRows.add(toIdx, row);
        }
    }

    public void clear() {
        mRows.clear();
        // Selection is dropped without calling the row-selection listener.
        mSelectedRow = null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Auto-selection runs before super so the redraw already shows it, and only when selection
        // mode is on, rows exist, nothing is selected and it is not suppressed. The listener then
        // sees null as the previous row.
        if (this.isSelectRow() && this.mRows.size() != 0 && this.mSelectedRow == null && this.isIgnoreNotifyChangedSelectRow == false) {
            setSelectedRow(0);//自動で初行に選択される
        }
        super.notifyDataSetChanged();
    }

    /**
     * Chackboxのcellを全部false / true 設定します
     *
     * @param checked
     */
    public void setCheckedAll(boolean checked) {
        for (AbstHeader column : this.mColumnHeaders.keySet()) {
            // Columns are filtered by the header's own type, and each of their cells gets "T" or
            // "F", the same encoding getView reads and writes.
            if (column.getType() == AbstHeader.Type.CHECKBOX) {
                for (Row row : mRows) {
                    row.cell(column).setText(checked ? "T" : "F");
                }
            }
        }
    }

    public void setChecked(AbstHeader abstHeader, boolean checked) {
        for (AbstHeader column : this.mColumnHeaders.keySet()) {
            // Only the column identical to abstHeader is changed, and only if it is a checkbox
            // column.
            if (abstHeader == column && column.getType() == AbstHeader.Type.CHECKBOX) {
                for (Row row : mRows) {
                    row.cell(column).setText(checked ? "T" : "F");
                }
            }
        }
    }

    /**
     * Checkされた行リストを返します.
     */
    public RowList getCheckedRow() {
        RowList rows = new RowList();
        for (AbstHeader column : this.mColumnHeaders.keySet()) {
            if (column.getType() == AbstHeader.Type.CHECKBOX) {
                for (Row row : mRows) {
                    // A row qualifies if any checkbox column holds "T", case-insensitively. The
                    // contains check keeps a row from being added twice when several of its
                    // checkbox columns are checked.
                    if (row.cell(column).getText().toUpperCase().equals("T") && rows.contains(row) == false) {
                        rows.add(row);
                    }
                }
            }
        }

        return rows;
    }

    /**
     * Checkされた行リストを返します.
     */
    public RowList getCheckedRow(AbstHeader abstHeader) {
        RowList rows = new RowList();
        for (AbstHeader column : this.mColumnHeaders.keySet()) {
            if (abstHeader == column && column.getType() == AbstHeader.Type.CHECKBOX) {
                for (Row row : mRows) {
                    // Same test as getCheckedRow(), limited to the one column identical to
                    // abstHeader.
                    if (row.cell(column).getText().toUpperCase().equals("T") && rows.contains(row) == false) {
                        rows.add(row);
                    }
                }
            }
        }

        return rows;
    }

    public JsonArray toJson(OnToJsonListener listener) {
        JsonArray rows = new JsonArray();
        for (Row row : this.mRows) {
            JsonObject rowObj = new JsonObject();
            for (Cell cell : row.cells()) {
                // listener must be non-null. A null mapping falls back to the column's title
                // string. If two cells map to the same key, the later cell's text replaces the
                // earlier one in the object.
                String jsonKey = listener.headerToJsonKeyMapping(cell.getHeader());
                if (jsonKey == null) {
                    jsonKey = this.mContext.getString(cell.getHeader().getTitleRes());
                }
                rowObj.addProperty(jsonKey, cell.getText());
            }
            rows.add(rowObj);
        }
        return rows;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Row getItem(int position) {
        // Any failure, such as an index out of range, yields null; setSelectedRow(int) relies on
        // this.
        try {
            return mRows.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted, removed or moved.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // New views are built once per recycled slot, while the binding below runs on every call.
        Row row = mRows.get(pos);
        Holder holder;
        if (view == null) {
            holder = new Holder();

            // 해당 Row 레이아웃 구성
            LinearLayout layoutRow = new LinearLayout(mContext);
            view = layoutRow;
            layoutRow.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
            layoutRow.setOrientation(LinearLayout.HORIZONTAL);
            // Keeps checkboxes and buttons inside the row from taking focus away from the list row
            // itself.
            layoutRow.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // Counts only visible columns, so the index passed to the decorator skips hidden ones.
            int colIdx = 0;
            for (Map.Entry<AbstHeader, Properties> header : this.mColumnHeaders.entrySet()) {
                if (header.getValue().isVisible()) {
                    View tv = makeView(header.getKey(), header.getValue());
                    // The Holder later finds this view again through the header tag that makeView
                    // set.
                    layoutRow.addView(holder.holdView(tv));

                    if (mDecorator != null) {
                        // onCellCreate sees only the row that first used this view; the view is
                        // later recycled for other rows, so row-specific work belongs in
                        // onDecorate.
                        mDecorator.onCellCreate(tv, row, header.getKey(), pos, colIdx++);
                    }
                }
            }
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // 0 means the row has no color. For a selected row, 0 becomes SELECTED_ROW_COLOR and any
        // other color is darkened.
        int rowColor = row.getBackgroundColor();
        if (this.mSelectedRow == row) {//選択している行の処理
            if (rowColor == 0) {
                rowColor = SELECTED_ROW_COLOR;
            } else {
                rowColor = DefCommon.darkenColor(rowColor);
            }
        }
        view.setBackgroundColor(rowColor);


        int colIdx = 0;
        for (Map.Entry<AbstHeader, Properties> headerEty : this.mColumnHeaders.entrySet()) {
            AbstHeader header = headerEty.getKey();
            Properties property = headerEty.getValue();

            // null for columns that were hidden when this view was built.
            View viewCell = holder.findTextViewByColumnName(header);

            if (viewCell != null && headerEty.getValue().isVisible()) {
                Cell cell = row.cell(header);
                viewCell.setEnabled(cell.getProperties().isEnable());
                if (property.getCellClickListener() != null) {
                    // Listeners are reassigned on every bind because the view is recycled, and
                    // they look the row up again through getItem(pos) when clicked.
                    viewCell.setOnClickListener(c -> property.getCellClickListener().onCellClick(header, getItem(pos), getItem(pos).cell(header)));
                }
                if (property.getCellLongClickListener() != null) {
                    viewCell.setOnLongClickListener(c -> property.getCellLongClickListener().onCellLongClick(header, getItem(pos), getItem(pos).cell(header)));
                }

                AbstHeader.Type headerType = property.getHeaderType();
                switch (headerType) {
                    case INDEX:
                        ((TextView) viewCell).setText(StringUtils.isEmpty(row.cell(header).getText()) ? String.valueOf(pos + 1) : row.cell(header).getText());
                        break;
                    case CHECKBOX:
                        CheckBox chk = ((CheckBox) viewCell);
                        // The listener is attached before setChecked. If binding changes a
                        // recycled checkbox's state, the listener fires, rewrites the cell with
                        // "T" or "F" and calls the relative listener.
                        chk.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            this.getItem(pos).cell(header).setText(isChecked ? "T" : "F");
                            if (property.getRelativeCheckBoxCheckedListener() != null) {
                                property.getRelativeCheckBoxCheckedListener().apply(row, isChecked);
                            }
                        });
                        // Binding checks the box only for exactly "T".
                        chk.setChecked(row.cell(header).getText().equals("T"));
                        // Per-cell visibility can hide the checkbox even though the column itself
                        // is visible.
                        chk.setVisibility(row.cell(header).getProperties().mVisible ? View.VISIBLE : View.GONE);
                        break;
                    case CONTROL:
                        // The quantity shown comes from applyText. The buttons parse that text as
                        // an integer and update only this TextView, not the cell; listeners
                        // receive the new number.
                        TextView edtQty = (TextView) viewCell.findViewById(R.id.tv_qty);
                        edtQty.setText(property.applyText(header, row));
                        ((UsImageButton) viewCell.findViewById(R.id.btn_minus)).setOnClickListener(
                                (View button) -> {
                                    int editNum = Integer.parseInt(edtQty.getText().toString()) - 1;
                                    // Stops at zero: with "0" shown, the minus button computes -1
                                    // and returns without changing anything.
                                    if (editNum < 0) {
                                        return;
                                    }
                                    edtQty.setText(String.valueOf(editNum));
                                    if (property.getMinusButtonClickListener() != null) {
                                        property.getMinusButtonClickListener().apply(row, Integer.parseInt(edtQty.getText().toString()));
                                    }
                                });

                        ((UsImageButton) viewCell.findViewById(R.id.btn_plus)).setOnClickListener(
                                (View button) -> {
                                    int editNum = Integer.parseInt(edtQty.getText().toString()) + 1;

                                    edtQty.setText(String.valueOf(editNum));
                                    if (property.getPlusButtonClickListener() != null) {
                                        property.getPlusButtonClickListener().apply(row, Integer.parseInt(edtQty.getText().toString()));
                                    }
                                });
                        break;
                    default:

                        // SUM cells with empty or "0" text show the handle type's replacement; any
                        // other value goes through formatDecimal.
                        if (headerType == AbstHeader.Type.SUM) {
                            String txtSum = row.cell(header).getText();
                            ((TextView) viewCell).setText(
                                    StringUtils.isEmpty(txtSum) || txtSum.equals("0") ?
                                            property.mIntValueHandleType.replace(txtSum) : DefCommon.formatDecimal(txtSum)
                            );
                        } else {
                            ((TextView) viewCell).setText(property.applyText(header, row));
                        }
                        ((TextView) viewCell).setTextColor(cell.getColor());
                        break;
                }

                if (mDecorator != null) {
                    // Runs after binding on every call, so a decorator can override the background
                    // or colors set above.
                    mDecorator.onDecorate(viewCell, row, headerEty.getKey(), pos, colIdx++);
                }
            }
        }

        return view;
    }

    // 셀 뷰 생성
    private View makeView(AbstHeader abstHeader, Properties property) {
        // Picks the cell view from the column type resolved in addHeader. A CONTROL column
        // requires mContext to be an Activity.
        View tv;
        AbstHeader.Type headerType = property.getHeaderType();

        // The column width in dp becomes pixels; for example, width 100 at density 2.0 gives 200
        // px.
        int padding = (int) mContext.getResources().getDimension(R.dimen.very_small_padding);

        // dp -> px
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, property.getWidth(),
                mContext.getResources().getDisplayMetrics());

        if (headerType == AbstHeader.Type.CHECKBOX) {// チャックボックス
            // The tint list gives separate colors for the unchecked and checked states, the
            // checked one taken from the app palette.
            tv = new CheckBox(new ContextThemeWrapper(mContext, R.style.CustomCheckbox));
            ((CheckBox) tv).setButtonTintList(new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_checked}, //Not Checked state
                                    new int[]{android.R.attr.state_checked}   //Checked state
                            }
                            , new int[] {
                            Color.parseColor("#7a7a7a"),
                            Color.parseColor(DefSetting.APP_THEMED_PALETTE.checkBoxActivateColor)
                    }
                    )
            );
        } else if (headerType == AbstHeader.Type.CONTROL) {// 増減控除ボタン
            tv = ((Activity)mContext).getLayoutInflater().inflate(R.layout.layout_plus_minus, null);
        } else {
            tv = new TextView(mContext);
            // Before Android M only the Context-taking setTextAppearance exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ((TextView) tv).setTextAppearance(mContext, R.style.style_listview_row);
            } else {
                ((TextView) tv).setTextAppearance(R.style.style_listview_row);// MARSHMALLOW 6 에서 사용 가능
            }
            // With no gravity set, SUM columns align to the end and all other columns are
            // centered.
            if (property.getGravity() == -1) {
                if (headerType == AbstHeader.Type.SUM) {
                    ((TextView)tv).setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                } else {
                    ((TextView)tv).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                ((TextView)tv).setGravity(property.getGravity());
            }
        }

        // The header tag is what Holder.findTextViewByColumnName matches, so every created cell
        // needs it.
        tv.setTag(abstHeader);
        tv.setPadding(padding, padding, padding, padding);

        // Checkboxes keep their exact width (weight 0), while other cells get weight 1 and share
        // leftover row space on top of their width.
        if (tv instanceof CheckBox) {
            LinearLayout.LayoutParams lpTc = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.FILL_PARENT, 0);
            tv.setLayoutParams(lpTc);
        } else {
            LinearLayout.LayoutParams lpTc = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.FILL_PARENT, 1);
            tv.setLayoutParams(lpTc);
        }
        return tv;
    }

    public interface OnRowSelctedChangeListener {
        void onRowSelctedChange(Row pre_row, Row new_row);
    }

    /**
     * Only stored and returned by this adapter; nothing here invokes it.
     */
    public interface OnRowLongClickListener {
        boolean onRowLongClickListener(Row row);
    }

    /**
     * onDecorate runs on every bind of each visible cell; onCellCreate runs once, when a cell view
     * is first built.
     */
    public interface Decorator {


        void onDecorate(View cellView, Row row, AbstHeader columnName, int position, int columnIdx);

        default void onCellCreate(View cellView, Row row, AbstHeader columnName, int position, int columnIdx) {
        }
    }


    /**
     * Returning null makes toJson use the column's title string as the key.
     */
    public interface OnToJsonListener {
       String headerToJsonKeyMapping(AbstHeader header);

    }

    /**
     * Per-row cache of cell views, stored as the row view's tag so recycled views skip rebuilding.
     */
    class Holder {
        ArrayList<View> mViews = new ArrayList<>();

        private View holdView(View v) {
            mViews.add(v);
            return v;
        }

        /**
         * Linear search comparing each view's header tag with equals; it returns null when the
         * column had no view.
         */
        private View findTextViewByColumnName(AbstHeader columnName) {
            for (View v : mViews) {
                if (v.getTag().equals(columnName)) {
                    return v;
                }
            }
            return null;
        }
    }

}
