/*
 * Carries the per-column display settings a list view reads: visibility, enablement, width, title,
 * gravity, header type, icon resources, and the click, button and text-replacement callbacks.
 * Setters return this, so a column can be configured in one chained expression starting from
 * build(); setEnable alone returns nothing. applyText produces the text shown for a cell, and
 * TextProperties extends it with further transforms.
 */
package com.ixmenex.common.views.old.listview;

import android.content.Context;

import com.ixmenex.common.dialog.Action;
import com.ixmenex.common.dialog.Function;

import org.apache.commons.lang3.StringUtils;

public class Properties {
  boolean mVisible = true;
  boolean mEnable = true;
  /**
   * Default rule for integer columns, mapping text to "" or "0" as described on the enum.
   */
  IntValueHandleType mIntValueHandleType = IntValueHandleType.EMPTY_AND_ZERO_TO_EMPTY;
  /**
   * -1 here and in the resource and gravity fields below marks a value that was never set.
   */
  int mWidth = -1;
  int mTitleRes = -1;
  int mGravity = -1;
  /**
   * When set, it supplies the cell text in place of the stored text; see applyText.
   */
  Function.P2<Row, AbstHeader, String> mTextReplaceListener;
  OnHeaderClickListener mHeaderClickListener;
  Action.P2<Context, UsListView> mLeftHeaderIconClickListener;
  Action.P2<Context, UsListView> mRightHeaderIconClickListener;
  Action.P2<Row, Integer> mMinusButtonClickListener;
  Action.P2<Row, Integer> mPlusButtonClickListener;
  Action.P2<Row, Boolean> mRelativeCheckBoxCheckedListener;
  int mHeaderIconRes = -1;
  int mLeftHeaderIconRes = -1;
  int mRightHeaderIconRes = -1;
  AbstHeader.Type mHeaderType;
  /**
   * These two have getters and setters but, unlike the package-private fields above, are private
   * to this class.
   */
  private OnCellClickListener cellClickListener;
  private OnCellLongClickListener cellLongClickListener;

  public static Properties build() {
    // Leaves title and width at -1 and header type null.
    return build(-1, -1);
  }

  public static Properties build(final int resTitle, final int width) {
    return build(resTitle, width, null);
  }

  public static Properties build(final int resTitle, final int width, final AbstHeader.Type headerType) {
    return new Properties()
      .setTitleRes(resTitle)
      .setWidth(width)
      .setHeaderType(headerType);
  }

  public Properties setVisible(final boolean visible) {
    mVisible = visible;
    return this;
  }

  public Properties setWidth(final int width) {
    mWidth = width;
    return this;
  }

  public Properties setTitleRes(final int titleRes) {
    mTitleRes = titleRes;
    return this;
  }

  public Properties setGravity(final int gravity) {
    mGravity = gravity;
    return this;
  }

  public Properties setHeaderType(final AbstHeader.Type headerType) {
    mHeaderType = headerType;
    return this;
  }

  /**
   * Icon and handler are stored together; passing -1 with a listener keeps the unset icon marker.
   */
  public Properties setHeaderClickListener(final int iconRes, final OnHeaderClickListener listener) {
    mHeaderIconRes = iconRes;
    mHeaderClickListener = listener;
    return this;
  }

  public Properties setLeftHeaderIconClickListener(final int iconRes, final Action.P2<Context, UsListView> listener) {
    mLeftHeaderIconRes = iconRes;
    mLeftHeaderIconClickListener = listener;
    return this;
  }

  public Properties setRightHeaderIconClickListener(final int iconRes, final Action.P2<Context, UsListView> listener) {
    mRightHeaderIconRes = iconRes;
    mRightHeaderIconClickListener = listener;
    return this;
  }

  public Properties setMinusButtonClickListener(final Action.P2<Row, Integer> listener) {
    mMinusButtonClickListener = listener;
    return this;
  }

  public Properties setPlusButtonClickListener(final Action.P2<Row, Integer> listener) {
    mPlusButtonClickListener = listener;
    return this;
  }

  public Properties setRelativeCheckBoxCheckedListener(final Action.P2<Row, Boolean> listener) {
    this.mRelativeCheckBoxCheckedListener = listener;
    return this;
  }

  public Properties setTextReplaceListener(final Function.P2<Row, AbstHeader, String> replaceListener) {
    mTextReplaceListener = replaceListener;
    return this;
  }

  /**
   * The replacement callback wins over the cell's own text. Without one, the row's cell for this
   * header is read, so the header must belong to that row's columns.
   */
  protected String applyText(final AbstHeader header, final Row row) {
    return (mTextReplaceListener != null) ? mTextReplaceListener.apply(row, header) : row.cell(header).getText();
  }

  public int getWidth() {
    return mWidth;
  }

  public int getTitleRes() {
    return mTitleRes;
  }

  public int getHeaderIconRes() {
    return mHeaderIconRes;
  }

  public int getLeftHeaderIconRes() {
    return mLeftHeaderIconRes;
  }

  public int getRightHeaderIconRes() {
    return mRightHeaderIconRes;
  }

  public OnHeaderClickListener getHeaderOnClickListener() {
    return mHeaderClickListener;
  }

  public Action.P2<Context, UsListView> getLeftHeaderIconClickListener() {
    return mLeftHeaderIconClickListener;
  }

  public Action.P2<Context, UsListView> getRightHeaderIconClickListener() {
    return mRightHeaderIconClickListener;
  }

  public Action.P2<Row, Integer> getMinusButtonClickListener() {
    return mMinusButtonClickListener;
  }

  public Action.P2<Row, Integer> getPlusButtonClickListener() {
    return mPlusButtonClickListener;
  }

  public Action.P2<Row, Boolean> getRelativeCheckBoxCheckedListener() {
    return mRelativeCheckBoxCheckedListener;
  }

  public int getGravity() {
    return mGravity;
  }

  public AbstHeader.Type getHeaderType() {
    return mHeaderType;
  }

  public Properties setCellClickListener(final OnCellClickListener cellClickListener) {
    this.cellClickListener = cellClickListener;
    return this;
  }

  public Properties setCellLongClickListener(final OnCellLongClickListener cellLongClickListener) {
    this.cellLongClickListener = cellLongClickListener;
    return this;
  }

  /**
   * Unlike the other setters it returns void, so it cannot be chained.
   */
  public void setEnable(final boolean enable) {
    this.mEnable = enable;
  }

  public Properties setIntValueHandleType(final IntValueHandleType intValueHandleType) {
    this.mIntValueHandleType = intValueHandleType;
    return this;
  }

  public IntValueHandleType getintValueHandleType() {
    return mIntValueHandleType;
  }

  public boolean isEnable() {
    return mEnable;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public OnCellClickListener getCellClickListener() {
    return cellClickListener;
  }

  public OnCellLongClickListener getCellLongClickListener() {
    return cellLongClickListener;
  }

  public interface OnHeaderClickListener {
    void onHeaderClick(final Context context, final UsListView listView);
  }

  public interface OnCellClickListener {
    void onCellClick(final AbstHeader header, final Row row, final Cell cell);
  }

  public interface OnCellLongClickListener {
    boolean onCellLongClick(final AbstHeader header, final Row row, final Cell cell);
  }

  /**
   * Rule for rewriting integer text; callers choose when to apply it, since replace ignores the
   * text for two of the three constants.
   */
  public enum IntValueHandleType {
    EMPTY_AND_ZERO_TO_ZERO, EMPTY_AND_ZERO_TO_EMPTY, EMPTY_TO_EMPTY;

    /**
     * EMPTY_AND_ZERO_TO_ZERO always gives "0" and EMPTY_AND_ZERO_TO_EMPTY always gives "",
     * whatever the text is. EMPTY_TO_EMPTY gives "" for null or "" and "0" for anything else, so
     * "5" becomes "0".
     */
    public String replace(final String text) {
      switch (this) {
        case EMPTY_AND_ZERO_TO_ZERO:
          return "0";
        case EMPTY_AND_ZERO_TO_EMPTY:
          return "";
        case EMPTY_TO_EMPTY:
          return StringUtils.isEmpty(text) ? "" : "0";
        // This is reached only by a constant that has no case above, and text passes through
        // unchanged.
        default:
          return text;
      }
    }
  }
}
