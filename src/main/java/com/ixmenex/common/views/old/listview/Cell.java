/*
 * Holds one column's text and color within a Row, with helpers that fill the text from JSON,
 * string resources, booleans or integers and read it back as an int or a Y/N boolean. Equality and
 * hash use only the text.
 */
package com.ixmenex.common.views.old.listview;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonElement;
import com.ixmenex.R;
import com.ixmenex.common.webservice.DefRest;

import org.apache.commons.lang3.StringUtils;

public class Cell {
  private final Context mContext;
  private final AbstHeader mHeader;
  private final Properties mProperties;
  private final Row mRow;
  /**
   * Starts as an empty string; setText(String) and setIntText(null) can make it null.
   */
  private String mText;
  private int mColor = Color.BLACK;

  public Cell(final Context context, final AbstHeader header, final Row mRow) {
    mContext = context;
    this.mHeader = header;
    this.mRow = mRow;
    mText = "";
    mProperties = new Properties();
  }

  public Properties getProperties() {
    return mProperties;
  }

  public AbstHeader getHeader() {
    return mHeader;
  }

  public void setColor(final int color) {
    mColor = color;
  }

  public int getColor() {
    return mColor;
  }

  public String getText() {
    return mText;
  }

  /**
   * Any parse failure, including null or empty text, yields -1, so a stored "-1" cannot be told
   * apart from invalid text.
   */
  public int getAsInt() {
    try {
      return Integer.parseInt(mText);
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * Returns null unless the text is exactly "Y" or "N", the two values setText(boolean) writes.
   */
  public Boolean getAsBool() {
    if (mText == null) return null;
    if (!StringUtils.equalsAny(mText, "Y", "N")) return null;
    return mText.equals("Y");
  }

  public void setText(final boolean yn) {
    mText = yn ? "Y" : "N";
  }

  public void setText(final String text) {
    mText = text;
  }

  /**
   * When QT_STYLE is 0 the text is just DS_STYLE; otherwise both values are formatted into
   * msg_single_and_others.
   */
  public void setTextOfStyleInfo(final JsonElement root) {
    final int qt_style = DefRest.getInt(root, "QT_STYLE");
    final String ds_style = DefRest.getString(root, "DS_STYLE");
    final String message = (qt_style == 0) ?
      ds_style : mContext.getString(R.string.msg_single_and_others, ds_style, qt_style);
    mText = message;
  }

  public void setText(final JsonElement root, final String memberName) {
    setText(DefRest.getString(root, memberName));
  }

  public void setText(final int resId, final Object... formatArgs) {
    mText = mContext.getString(resId, formatArgs);
  }

  public void setIntText(final Integer value) {
    mText = (value == null) ? null : String.valueOf(value);
  }

  @Override
  public String toString() {
    return "Cell{" + "mHeader=" + mHeader + ", mText='" + mText + '\'' + '}';
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Cell cell = (Cell) o;
    return StringUtils.equals(mText, cell.mText);
  }

  @Override
  public int hashCode() {
    return mText == null ? 0 : mText.hashCode();
  }
}
