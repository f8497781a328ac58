/*
 * Builds and runs one SQL UPDATE for a reflected method. A method with a QString annotation uses
 * query text looked up for that method; otherwise the statement is assembled from the QueryUpdate
 * table and the method's Where and Set parameters. The constructor reads the annotations once, and
 * replaceArgs must run before each execute so the parameter setters and the per-call SET and WHERE
 * lists hold the current arguments. execute substitutes every setter and then the default setter
 * into the text, runs it on a writable database and closes that database afterwards.
 */
package com.ixmenex.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixmenex.common.database.anno.QString;
import com.ixmenex.common.database.anno.QueryUpdate;
import com.ixmenex.common.database.anno.Set;
import com.ixmenex.common.database.anno.Where;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UpdateExecuter extends AbstQueryExecuter {
    private static final String TAG = UpdateExecuter.class.getSimpleName();
    QString mSQuery;
    Method mMethod;
    String mTable;
    /**
     * Helpers resolved from the query text on the first QString execute and reused on later calls;
     * only the first one is written to.
     */
    List<UsSQLiteHelper> databases;
    /**
     * Columns from QueryUpdate.whereEqual, each mapped to null, used to reset mExecuteWheres at
     * the start of every replaceArgs.
     */
    private Map<String, Object> mWheres = new HashMap<>();
    /**
     * WHERE columns for the next execute: a null value means an equality test, a Direction value
     * means a LIKE test with wildcards on the sides that direction allows.
     */
    private Map<String, Object> mExecuteWheres = new HashMap<>();
    /**
     * SET columns for the next execute, in parameter order.
     */
    private List<String> mExecuteSets = new ArrayList<>();
    /**
     * Target database name, set only while execute(String) runs; when blank, the helper is found
     * by table name instead.
     */
    private String mDbName;


    public UpdateExecuter(Method method) {
        mMethod = method;
        // The assignment inside the test lets QString win, so QueryUpdate is read only when
        // QString is absent.
        if (null == (mSQuery = mMethod.getAnnotation(QString.class))) {
            QueryUpdate update = mMethod.getAnnotation(QueryUpdate.class);
            mTable = update.table();

            // setup whereEqual
            String[] whereEqual = update.whereEqual();
            for (int i = 0; i < whereEqual.length; i++) {
                String s = whereEqual[i];
                mWheres.put(s, null);
            }
        }

        // setup params
        setupParamSetter(mMethod);
    }
    @Override
    public UpdateExecuter replaceArgs(Object... args) {
        // With fixed query text only the setters need the new values; no SET or WHERE list is
        // kept.
        if (null != mSQuery) {
            if (null != args) {
                Annotation[][] annotations = mMethod.getParameterAnnotations();
                for (int i = 0; i < args.length; i++) {
                    Where w = getAnno(Where.class, annotations[i]);
                    if (null != w) {
                        getParamSetter(w.value()).setValue(args[i]);
                    }
                    Set set = getAnno(Set.class, annotations[i]);
                    if (null != set) {
                        getParamSetter(set.value()).setValue(args[i]);
                    }
                }
            }
        } else {
            // Both lists are rebuilt from scratch so columns from an earlier call cannot leak into
            // this one.
            mExecuteWheres.clear();
            mExecuteSets.clear();
            for (String key : mWheres.keySet()) {
                mExecuteWheres.put(key, null);
            }
            Annotation[][] annotations = mMethod.getParameterAnnotations();
            for (int i = 0; i < args.length; i++) {
                Where w = getAnno(Where.class, annotations[i]);
                if (null != w) {
                    getParamSetter(w.value()).setValue(args[i]);
                    // A null argument drops the column from WHERE, even one listed in whereEqual,
                    // so passing null for "id" updates without that filter.
                    if (null == args[i]) {
                        mExecuteWheres.remove(w.value());
                    } else if (w.type() == Where.Type.NORMAL) {
                        mExecuteWheres.put(w.value(), null);
                    } else if (w.type() == Where.Type.LIKE) {
                        mExecuteWheres.put(w.value(), w.direction());
                    }
                }
                Set set = getAnno(Set.class, annotations[i]);
                if (null != set) {
                    getParamSetter(set.value()).setValue(args[i]);
                    if (null == args[i]) {
                        mExecuteSets.remove(set.value());
                    } else {
                        mExecuteSets.add(set.value());
                    }
                }
            }
        }
        return this;
    }


    public void execute(String dbName) {
        mDbName = dbName;
        try {
            execute();
        } finally {
            mDbName = null;
        }
    }

    public void execute() {

        String query;
        SQLiteDatabase db;
        if (null != mSQuery) {
            query = ProjectManager.getQuery(mMethod);
            if (null == databases) {
                databases = getSqliteHelpersFromQuery(query);
            }

            db = databases.get(0).getWritableDatabase();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("UPDATE ")
                   .append(mTable)
                   .append("\n");
            builder.append("   SET ");
            for (String s : mExecuteSets) {
                builder.append(s)
                       .append(" = ':")
                       .append(s)
                       .append("'");
                // Adds a separator after every column but the last, so sets [a, b] give "a =
                // ':a',\n b = ':b'".
                if (mExecuteSets.indexOf(s) != mExecuteSets.size() - 1) {
                    builder.append(",")
                           .append("\n");
                }
            }
            int i = 0;
            for (Map.Entry<String, Object> entry : mExecuteWheres.entrySet()) {
                String wKey = entry.getKey();
                Object wValue = entry.getValue();

                // The first entry opens the clause and later ones join with AND; entries come from
                // a HashMap, so clause order is not fixed.
                builder.append(i == 0 ? " WHERE " : "  AND ");
                if (null == wValue) {
                    builder.append(wKey)
                           .append(" = ':")
                           .append(wKey)
                           .append("'" + "\n");
                } else if (wValue instanceof Direction) {
                    builder.append(wKey)
                           .append(" LIKE '");
                    // BEHIND omits the leading wildcard and FRONT the trailing one; for key name
                    // with FRONT the clause is name LIKE '%:name'.
                    if (wValue != Direction.BEHIND) {
                        builder.append("%");
                    }
                    builder.append(":")
                           .append(wKey);
                    if (wValue != Direction.FRONT) {
                        builder.append("%");
                    }
                    builder.append("'" + "\n");
                } else if (wValue instanceof String) {
                    builder.append(wKey)
                           .append(" = '")
                           .append(wValue)
                           .append("'" + "\n");
                }
                i++;
            }
            query = builder.toString();

            UsSQLiteHelper helper;
            // A blank or null name falls back to finding the database that holds the table.
            if (StringUtils.isBlank(mDbName)) {
                helper = ProjectManager.dbHelper().findDbByTableName(mTable);
            } else {
                helper = ProjectManager.dbHelper().findDbByDbName(mDbName);
            }


            db = helper.getWritableDatabase();

        }

        // Each setter replaces its own placeholders first; the default setter then fills whatever
        // is left.
        for (ParamSetter setter : mParamSetters) {
            query = setter.apply(query);
        }
        query = ProjectManager.dbHelper().getDefaultParamSetter().apply(query);
        Log.d(TAG, query);
        try {
            db.execSQL(query);
        } finally {
            // The database is closed even when execSQL throws.
            db.close();
        }
    }
}
