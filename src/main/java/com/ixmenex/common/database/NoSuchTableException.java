/*
 * SQLite exception that carries the names of the tables involved; both constructors take them as
 * varargs and getTables returns that array.
 */
package com.ixmenex.common.database;

import android.database.sqlite.SQLiteException;

public class NoSuchTableException extends SQLiteException {
    String[] tables;

    public NoSuchTableException(String... tables) {
        this.tables = tables;
    }

    public NoSuchTableException(String error, Throwable cause, String... tables) {
        super(error, cause);
        this.tables = tables;
    }

    public String[] getTables() {
        return this.tables;
    }
}
