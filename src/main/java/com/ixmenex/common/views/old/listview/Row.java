/*
 * Represents one list row: a Cell per column header, a background color with a status recording
 * how it was set, and an arbitrary tag. Cells are created once in the constructor from the header
 * map. Lookups go by position, header identity, header name or text.
 */
package com.ixmenex.common.views.old.listview;

import android.content.Context;

import com.ixmenex.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Row {
  private static final String TAG = Row.class.getSimpleName();
  /**
   * Held by reference, not copied, so later changes to the caller's map show in properties() and
   * getHeaders() but add or remove no cells.
   */
  private final Map<AbstHeader, Properties> mColumnHeaders;
  private Context mContext;
  private ArrayList<Cell> mCells = new ArrayList<>();
  private int mBackgroundColor = 0;
  private Object Tag;

  private Status rowStatus = Status.NORMAL;

  public Row(final Context context, final Map<AbstHeader, Properties> columnHeaders) {
    mContext = context;
    mColumnHeaders = columnHeaders;
    // Cells follow the key order of the map passed in, which fixes what cell(int) returns.
    for (final AbstHeader header : columnHeaders.keySet())
      mCells.add(new Cell(context, header, this));
  }


  public Set<Map.Entry<AbstHeader, Properties>> getHeaders() {
    return mColumnHeaders.entrySet();
  }

  public Properties properties(final AbstHeader header) {
    return mColumnHeaders.get(header);
  }

  public Cell cell(final int position) {
    return mCells.get(position);
  }

  public Cell cell(final AbstHeader header) {
    // Matches by reference, so an equal but distinct header object is not found and null is
    // returned.
    for (final Cell col : mCells) if (col.getHeader() == header) return col;
    return null;
  }

  public Cell cell(final String name) {
    for (final Cell col : mCells) if (col.getHeader().name().equals(name)) return col;
    return null;
  }

  public Cell searchCell(String text) {
    for (final Cell col : mCells) if (col.getText().equals(text)) return col;
    return null;
  }

  protected ArrayList<Cell> cells() {
    return mCells;
  }

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  public void setBackgroundColor(final int backgroundColor) {
    // Any direct color choice marks the row CUSTOM. The named setters below call this first and
    // then overwrite the status, so that order must stay.
    this.mBackgroundColor = backgroundColor;
    rowStatus = Status.CUSTOM;
  }

  public void setNormalBackgroundColor() {
    setBackgroundColor(0);
    rowStatus = Status.NORMAL;
  }

  public void setErrorBackgroundColor() {
    setBackgroundColor(mContext.getResources().getColor(R.color.listview_row_error_color));
    rowStatus = Status.ERROR;
  }

  public void setSuccessBackgroundColor() {
    setBackgroundColor(mContext.getResources().getColor(R.color.listview_row_success_color));
    rowStatus = Status.SUCCESS;
  }

  public Status getRowStatus() {
    return rowStatus;
  }

  public Object getTag() {
    return Tag;
  }

  public void setTag(final Object tag) {
    Tag = tag;
  }

  @Override
  public String toString() {
    return "Row{" + "mCells=" + mCells + ", mBackgroundColor=" + mBackgroundColor + '}';
  }

  /**
   * Rows are equal when all their cell texts are equal, in order.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == null || getClass() != o.getClass()) return false;
    final Row other = (Row) o;
    if (mCells.size() != other.mCells.size()) return false;
    for (int i = 0; i < mCells.size(); i++)
      if (!Objects.equals(mCells.get(i).getText(), other.mCells.get(i).getText())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // The list hash combines each Cell's text hash in order, which is consistent with equals
    // comparing texts position by position.
    return mCells.hashCode();
  }

  public enum Status {
    NORMAL, SUCCESS, ERROR, CUSTOM
  }
}
