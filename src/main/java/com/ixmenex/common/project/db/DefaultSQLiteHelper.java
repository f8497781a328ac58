/*
 * Concrete helper whose onCreate does nothing, so opening it never creates tables; the version
 * defaults to 1.
 */
package com.ixmenex.common.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DefaultSQLiteHelper extends UsSQLiteHelper {

    public DefaultSQLiteHelper(Context context, String mName) {
        this(context, mName, 1);
    }

    public DefaultSQLiteHelper(Context context, String mName, int mVersion) {
        super(context, mName, mVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //EMPTY
    }
}
