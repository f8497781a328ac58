/*
 * Builds and runs DELETE statements described by a QueryDelete annotation on a method. The
 * constructor records the target tables and the equality keys. replaceArgs turns one call's
 * arguments into per-key conditions and passes the values to the inherited parameter setters.
 * execute then writes one statement per table with :key placeholders, fills them through those
 * setters and the helper's default setter, and runs it. replaceArgs must run before each execute,
 * because execute reads the conditions it leaves.
 */
package com.ixmenex.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixmenex.common.database.anno.QueryDelete;
import com.ixmenex.common.database.anno.Where;
import com.ixmenex.common.project.ProjectManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteExecuter extends AbstQueryExecuter {
    private static final String TAG = DeleteExecuter.class.getSimpleName() ;
    List<String> mTables = new ArrayList<>();
    /**
     * Keys from whereEqual, each mapped to null, and copied into mExecuteWheres at the start of
     * every replaceArgs call.
     */
    private Map<String, Object> mWheres = new HashMap<>();
    /**
     * Conditions for the next execute: a null value means an equality test and a Direction means a
     * LIKE pattern.
     */
    private Map<String, Object> mExecuteWheres = new HashMap<>();
    Method mMethod;

    public DeleteExecuter(Method method) {
        QueryDelete anno = method.getAnnotation(QueryDelete.class);

        mMethod = method;
        mTables = new ArrayList<>(Arrays.asList(anno.table()));
        for (String key : anno.whereEqual()) {
            mWheres.put(key, null);
        }
        setupParamSetter(method);
    }

    @Override
    public DeleteExecuter replaceArgs(Object... args) {
        // Resets to the annotation's equality keys, so conditions from an earlier call do not
        // carry over.
        mExecuteWheres.clear();
        for (String key : mWheres.keySet()) {
            mExecuteWheres.put(key, null);
        }

        Annotation[][] annotations = mMethod.getParameterAnnotations();
        Where whereAnno;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Each argument is matched by position to its parameter's Where annotation, whose
                // value names both the placeholder key and its setter.
                whereAnno = getWhereAnno(annotations[i]);
                getParamSetter(whereAnno.value()).setValue(args[i]);

                // A null argument drops its condition. If no conditions remain, the statement has
                // no WHERE clause and removes every row of the table.
                if (args[i] == null) {
                    mExecuteWheres.remove(whereAnno.value());
                } else if (whereAnno.type() == Where.Type.NORMAL) {
                    mExecuteWheres.put(whereAnno.value(), null);
                } else if (whereAnno.type() == Where.Type.LIKE) {
                    mExecuteWheres.put(whereAnno.value(), whereAnno.direction());
                }
            }
        }
        return this;
    }

    public void execute() {
        for (String table : mTables) {
            StringBuilder query = new StringBuilder();
            String key;
            Object value;

            query.append("DELETE FROM ").append(table).append("\n");

            int i = 0;
            for (Map.Entry<String, Object> entry : mExecuteWheres.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();

                // The first condition opens WHERE and each later one is joined with AND, in the
                // HashMap's iteration order.
                query.append((i++ == 0) ? " WHERE " : "  AND ");
                if (value == null) {
                    // With key ID and argument A'B this gives ID = ':ID', which the string setter
                    // turns into ID = 'A''B'.
                    query.append(key).append(" = ':").append(key).append("'\n");
                } else if (value instanceof Direction) {
                    query.append(key).append(" LIKE '");
                    // FRONT and BOTH put % before the placeholder, and BEHIND and BOTH put it
                    // after, so BEHIND on NAME gives NAME LIKE ':NAME%'.
                    if (value != Direction.BEHIND) {
                        query.append("%");
                    }
                    query.append(":").append(key).append("");
                    if (value != Direction.FRONT) {
                        query.append("%");
                    }
                    query.append("'\n");
                } else if (value instanceof String) {
                    query.append(key).append(" = '").append(value).append("'\n");
                }
            }

            String sql = query.toString();

            // Method setters run before the default setter, so a key handled by both takes the
            // method's value.
            for (ParamSetter setter : mParamSetters) {
                sql = setter.apply(sql);
            }
            sql = ProjectManager.dbHelper().getDefaultParamSetter().apply(sql);

            Log.d(TAG, sql);

            // The connection is looked up by table, used for one statement and closed, once per
            // table.
            SQLiteDatabase sqLiteDatabase = ProjectManager.dbHelper().findDbByTableName(table).getWritableDatabase();
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();
        }
    }
}
