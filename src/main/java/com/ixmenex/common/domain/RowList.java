/*
 * Searches a list of rows with a caller-supplied predicate, returning either the first hit or a
 * new list of every hit.
 */
package com.ixmenex.common.domain;

import com.ixmenex.common.views.old.listview.Row;

public class RowList extends UsList<Row> {
    public interface OnSearchListener {
        boolean onSearch(Row row);
    }

    /**
     * Returns null when no row matches.
     */
    public Row row(OnSearchListener listener) {
        for (Row row : this) {
            if (listener.onSearch(row)) return row;
        }
        return null;
    }

    /**
     * Builds a new RowList in the original order; the source is unchanged and no match gives an
     * empty list, not null.
     */
    public RowList rows(OnSearchListener listener) {
        RowList rowList = new RowList();
        for (Row row : this) {
            if (listener.onSearch(row)) {
                rowList.add(row);
            }
        }
        return rowList;
    }
}
