/*
 * Turns annotated interface methods into SQLite SELECT statements, runs them and converts the
 * resulting cursor into a JSON object, a JSON array or a boolean. The constructor reads either a
 * raw query annotation or a QuerySelect description (table, joins, columns, sums, filters,
 * grouping, order, limit) into per-table maps. replaceArgs must run before execute: it hands
 * argument values to the parameter setters and rebuilds the copied filter map that makeQuery
 * reads. execute assembles the SQL, rewrites it through the setters, attaches extra databases,
 * runs it and passes the cursor to the subclass's onExecute before closing the cursor and the
 * database.
 */
package com.ixmenex.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.common.database.anno.Join;
import com.ixmenex.common.database.anno.JoinWhere;
import com.ixmenex.common.database.anno.OrderBy;
import com.ixmenex.common.database.anno.OrderBys;
import com.ixmenex.common.database.anno.QString;
import com.ixmenex.common.database.anno.QuerySelect;
import com.ixmenex.common.database.anno.SelectSum;
import com.ixmenex.common.database.anno.SelectSums;
import com.ixmenex.common.database.anno.Set;
import com.ixmenex.common.database.anno.Where;
import com.ixmenex.common.database.anno.WhereBetween;
import com.ixmenex.common.database.anno.WhereBetweens;
import com.ixmenex.common.database.anno.WhereLike;
import com.ixmenex.common.database.anno.WhereLikes;
import com.ixmenex.common.database.anno.WhereValue;
import com.ixmenex.common.database.anno.WhereValues;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;
import com.ixmenex.common.utils.Order;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Result is whatever onExecute builds from the cursor; each nested subclass fixes it to one return
 * shape.
 */
public abstract class SelectExecuter<Result> extends AbstQueryExecuter {
    private static final String TAG = SelectExecuter.class.getSimpleName();

    private static final int DEFAULT_COL_LENGTH = 10;

    /**
     * Position in this list fixes each joined table's alias: the first join is B, the second C,
     * and so on.
     */
    private List<String> mJoinTables = new ArrayList<>();
    private Map<String, JoinWhere[]> mJoinWheres = new HashMap<>();

    /**
     * Keyed by table name, then by column; a null annotation means a plain column, a SelectSum
     * annotation means the column is emitted as SUM(...) AS column.
     */
    private Map<String, Map<String, Annotation>> mSelect = new LinkedHashMap<>();
    /**
     * Filter template built once by the constructor; a null annotation means an equality test
     * against a placeholder named after the column.
     */
    private Map<String, Map<String, Annotation>> mTableWhereAnnos = new HashMap<>();
    /**
     * Per-call copy of the filter template, rebuilt by replaceArgs so that null arguments can drop
     * conditions without altering the template; makeQuery reads only this copy.
     */
    private Map<String, Map<String, Annotation>> mCopyTableWhereAnnos = new HashMap<>();
    private Map<String, Map<String, Annotation>> mGroup = new LinkedHashMap<>();
    private Map<String, List<String>> mOrder = new LinkedHashMap<>();
    /**
     * Zero leaves the LIMIT clause out of the generated query.
     */
    private Integer mLimit;

    /**
     * When set, the query text comes from elsewhere and the select, filter, group and order maps
     * stay empty.
     */
    QString mSQuery;
    String mTable;
    Method mMethod;

    public SelectExecuter(Method method) {
        mMethod = method;

        mSQuery = mMethod.getAnnotation(QString.class);
        if (mSQuery != null) {
            // Do Nothing
        } else {
            QuerySelect q = mMethod.getAnnotation(QuerySelect.class);
            mTable = q.table();

            Join[] joins = q.joins();

            Map<String, Annotation> selectMap = new LinkedHashMap<>();
            for (String column : q.select()) {
                selectMap.put(column, null);
            }
            mSelect.put(mTable, selectMap);

            if (q.group().length != 0) {
                Map<String, Annotation> groupMap = new LinkedHashMap<>();
                for (String column : q.group()) {
                    groupMap.put(column, null);
                }
                mGroup.put(mTable, groupMap);
            }

            // Created before the annotation loop because addOrderBy calls mOrder.get(mTable) and
            // needs the list to exist.
            mOrder.put(mTable, new ArrayList<>());

            Map<String, Annotation> whereMap = new LinkedHashMap<>();
            for (String column : q.whereEqual()) {
                whereMap.put(column, null);
            }

            // Each filter is keyed by column, so a later annotation for the same column replaces
            // an earlier one, including a whereEqual entry.
            for (Annotation anno : mMethod.getAnnotations()) {
                if (anno instanceof SelectSum) {
                    addSelectSum(mTable, (SelectSum) anno);
                } else if (anno instanceof SelectSums) {
                    SelectSums sums = (SelectSums) anno;
                    for (SelectSum s : sums.value()) {
                        addSelectSum(mTable, s);
                    }
                } else if (anno instanceof WhereValue) {
                    whereMap.put(((WhereValue) anno).column(), anno);
                } else if (anno instanceof WhereValues) {
                    for (WhereValue v : ((WhereValues) anno).value()) {
                        whereMap.put(v.column(), v);
                    }
                } else if (anno instanceof WhereLike) {
                    whereMap.put(((WhereLike) anno).column(), anno);
                } else if (anno instanceof WhereLikes) {
                    for (WhereLike l : ((WhereLikes) anno).value()) {
                        whereMap.put(l.column(), l);
                    }
                } else if (anno instanceof WhereBetween) {
                    whereMap.put(((WhereBetween) anno).column(), anno);
                } else if (anno instanceof WhereBetweens) {
                    for (WhereBetween b : ((WhereBetweens) anno).value()) {
                        whereMap.put(b.column(), b);
                    }
                } else if (anno instanceof OrderBy) {
                    addOrderBy(mTable, (OrderBy) anno);
                } else if (anno instanceof OrderBys) {
                    for (OrderBy o : ((OrderBys) anno).value()) {
                        addOrderBy(mTable, o);
                    }
                }
            }

            // Parameter Where annotations are put last, so they override any method-level filter
            // on the same column.
            for (Annotation[] annos : mMethod.getParameterAnnotations()) {
                Where where = getWhereAnno(annos);
                if (where != null) {
                    whereMap.put(where.value(), where);
                }
            }

            mTableWhereAnnos.put(mTable, whereMap);

            // Columns from q.order() are appended after those from OrderBy annotations, so the
            // annotated orderings come first in ORDER BY.
            mOrder.get(mTable).addAll(Arrays.asList(q.order()));
            mLimit = q.limit();

            for (Join j : joins) {
                String jTable = j.table();
                mJoinTables.add(jTable);

                Map<String, Annotation> jSelectMap = new LinkedHashMap<>();
                for (String column : j.select()) {
                    jSelectMap.put(column, null);
                }
                mSelect.put(jTable, jSelectMap);

                if (j.group().length != 0) {
                    Map<String, Annotation> groupMap = new LinkedHashMap<>();
                    for (String column : j.group()) {
                        groupMap.put(column, null);
                    }
                    mGroup.put(jTable, groupMap);
                }

                mOrder.put(jTable, new ArrayList<>(Arrays.asList(j.order())));

                // Kept separately so makeQuery can emit each table's LEFT JOIN ... ON clauses.
                mJoinWheres.put(jTable, j.joinWheres());

                Map<String, Annotation> jWhereMap = new LinkedHashMap<>();
                for (String column : j.whereEqual()) {
                    jWhereMap.put(column, null);
                }
                mTableWhereAnnos.put(jTable, jWhereMap);
            }
        }

        setupParamSetter(mMethod);
    }

    private void addSelectSum(String table, SelectSum anno) {
        // Requires the table's select map to exist already; the constructor creates it before
        // scanning annotations.
        mSelect.get(table).put(anno.column(), anno);
    }

    private void addOrderBy(String table, OrderBy anno) {
        // Stores the ready-made ORDER BY fragment, e.g. column "date" with DESC gives "date DESC"
        // and with ASC gives just "date".
        mOrder.get(table).add(anno.column() + (anno.order() == Order.ASC ? "" : " " + Order.DESC.name()));
    }

    @Override
    public SelectExecuter replaceArgs(Object... args) {
        QString sQuery = mSQuery;

        if (sQuery != null) {
            if (args != null) {
                Annotation[][] annotations = mMethod.getParameterAnnotations();
                for (int i = 0; i < args.length; i++) {
                    Where wa = getWhereAnno(annotations[i]);
                    ParamSetter s = getParamSetter(wa.value());
                    s.setValue(args[i]);
                }
            }
        } else {
            // where 구문 해체 복사
            mCopyTableWhereAnnos.clear();
            for (Map.Entry<String, Map<String, Annotation>> tableWheres : mTableWhereAnnos.entrySet()) {
                mCopyTableWhereAnnos.put(tableWheres.getKey(), new LinkedHashMap<>(tableWheres.getValue()));
            }

            Annotation[][] annotations = mMethod.getParameterAnnotations();
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    Where wa = getWhereAnno(annotations[i]);

                    ParamSetter s = getParamSetter(wa.value());
                    s.setValue(args[i]);

                    // A null argument removes that column's condition from the main table's
                    // filters only; for a Where("name") parameter given null, no "A.name = ..."
                    // test is generated.
                    if (args[i] == null) {
                        mCopyTableWhereAnnos.get(mTable).remove(wa.value());
                    }
                }
            }
        }

        return this;
    }

    /**
     * With a null value a quoted placeholder is written, e.g. column "id" gives A.id = ':id';
     * otherwise the literal value is quoted, e.g. A.id = '5'.
     */
    private void append(String aliasName, StringBuilder sql, String column, String value, boolean equal) {
        String operation = (equal) ? "=" : "!=";
        sql.append(aliasName).append(".").append(column).append(" ").append(operation);
        if (value == null) {
            sql.append(" ':").append(column).append("'\n");
        } else {
            sql.append(" '").append(value).append("'\n");
        }
    }

    /**
     * BEHIND omits the leading % and FRONT omits the trailing %; e.g. column "name" with FRONT
     * gives A.name LIKE '%:name', and any other direction wraps both sides.
     */
    private void appendLike(String aliasName, StringBuilder sql, String column, Direction direction) {
        sql.append(aliasName).append(".").append(column);
        sql.append(" LIKE '");

        if (direction != Direction.BEHIND) {
            sql.append("%");
        }

        sql.append(":").append(column);

        if (direction != Direction.FRONT) {
            sql.append("%");
        }

        sql.append("'\n");
    }

    /**
     * from and to name placeholders, not the column; an empty from gives A.col < ':to', an empty
     * to gives A.col > ':from', and both set give BETWEEN ':from' AND ':to'.
     */
    private void appendBetween(String aliasName, StringBuilder sql, String column, String from, String to) {
        if (from.isEmpty()) {
            sql.append(aliasName).append(".").append(column).append(" < ':").append(to).append("'\n");
        } else if (to.isEmpty()) {
            sql.append(aliasName).append(".").append(column).append(" > ':").append(from).append("'\n");
        } else {
            sql.append(aliasName).append(".").append(column).append(" BETWEEN ':").append(from).append("' AND ':").append(to).append("'\n");
        }
    }

    private void appendIn(String aliasName, StringBuilder sql, String column, boolean equal) {
        // The placeholder is left unquoted inside the parentheses, e.g. A.code NOT IN (:code) when
        // equal is false.
        sql.append(aliasName).append(".").append(column).append(equal ? "" : " NOT").append(" IN (:").append(column).append(")\n");
    }

    /**
     * Walks every table in map order, writing alias.column for plain entries and SUM(alias.column)
     * AS column for sums; other annotation types produce nothing.
     */
    private String enumerateStringMap(String beginStatement, Map<String, Map<String, Annotation>> stringMap) {
        StringBuilder sb = new StringBuilder();

        sb.append(beginStatement);

        for (Map.Entry<String, Map<String, Annotation>> entry : stringMap.entrySet()) {
            for (Map.Entry<String, Annotation> e : entry.getValue().entrySet()) {
                if (e.getValue() == null) {
                    sb.append(getTableAlias(entry.getKey())).append(".").append(e.getKey()).append(", ");
                } else if (e.getValue() instanceof SelectSum) {
                    sb.append("SUM(").append(getTableAlias(entry.getKey())).append(".").append(e.getKey()).append(") AS ").append(e.getKey()).append(", ");
                }
            }
        }

        // Removes the ", " left after the last column before the newline is added.
        sb.delete(sb.length() - 2, sb.length());
        sb.append("\n");

        return sb.toString();
    }

    /**
     * Same as enumerateStringMap but for plain string lists, so ORDER BY fragments such as "date
     * DESC" become A.date DESC.
     */
    private String enumerateStringList(String beginStatement, Map<String, List<String>> stringList) {
        StringBuilder sb = new StringBuilder();

        sb.append(beginStatement);

        for (Map.Entry<String, List<String>> entry : stringList.entrySet()) {
            for (String s : entry.getValue()) {
                sb.append(getTableAlias(entry.getKey())).append(".").append(s).append(", ");
            }
        }

        sb.delete(sb.length() - 2, sb.length());
        sb.append("\n");

        return sb.toString();
    }

    private String getTableAlias(String table) {
        // The main table is always aliased A, whatever names the joins use.
        if (mTable.equals(table)) {
            return "A";
        } else {
            return String.valueOf((char) ('B' + mJoinTables.indexOf(table)));
        }
    }

    /**
     * Clauses are built in SQL order: SELECT, FROM with LEFT JOINs, WHERE, GROUP BY, ORDER BY,
     * LIMIT, each ending in a newline, and the placeholders inside are left for the parameter
     * setters in execute.
     */
    private String makeQuery() {
        StringBuilder sql = new StringBuilder();

        sql.append(enumerateStringMap("SELECT ", mSelect));

        sql.append("  FROM ").append(mTable).append(" ").append(getTableAlias(mTable));
        // Join clauses follow HashMap iteration order, not declaration order, but the aliases
        // still come from mJoinTables.
        for (Map.Entry<String, JoinWhere[]> entry : mJoinWheres.entrySet()) {
            String aliasName = getTableAlias(entry.getKey());
            sql.append(" LEFT JOIN ").append(entry.getKey()).append(" ").append(aliasName);
            for (JoinWhere jw : entry.getValue()) {
                String jwTable = jw.table();

                int i = 0;
                // Each column of a JoinWhere adds an equality between jw.table() and the joined
                // alias; the first becomes ON and the rest AND.
                for (String column : jw.where()) {
                    sql.append("\n\t\t").append(i++ != 0 ? "   AND " : "    ON ").
                            append(jwTable).append(".").append(column).append(" = ").append(aliasName).append(".").append(column);
                }
            }
        }

        sql.append("\n");

        // Counts emitted conditions so the first one opens WHERE and every later one, from any
        // table, is joined with AND.
        int i = 0;
        for (Map.Entry<String, Map<String, Annotation>> entry : mCopyTableWhereAnnos.entrySet()) {
            for (Map.Entry<String, Annotation> e : entry.getValue().entrySet()) {
                String column = e.getKey();
                Annotation anno = e.getValue();

                // Filters with autoAdd false are skipped here; their parameter values still go to
                // the setters.
                if (anno instanceof Where && !((Where) anno).autoAdd() ||
                        anno instanceof Set && !((Set) anno).autoAdd()) {
                    continue;
                }

                String aliasName = getTableAlias(entry.getKey());
                sql.append(i++ != 0 ? "   AND " : " WHERE ");

                if (anno == null) {
                    append(aliasName, sql, column, null, true);
                } else if (anno instanceof WhereLike) {
                    WhereLike wl = (WhereLike) anno;
                    appendLike(aliasName, sql, column, wl.direction());
                } else if (anno instanceof WhereValue) {
                    String value = ((WhereValue) anno).value();
                    append(aliasName, sql, column, value, true);
                } else if (anno instanceof WhereBetween) {
                    WhereBetween wb = (WhereBetween) anno;
                    appendBetween(aliasName, sql, column, wb.from(), wb.to());
                } else if (anno instanceof Where) {
                    Where wa = (Where) anno;
                    switch (wa.type()) {
                        case NORMAL:
                            append(aliasName, sql, column, null, wa.equal());
                            break;
                        case LIKE:
                            appendLike(aliasName, sql, column, wa.direction());
                            break;
                        case IN:
                            appendIn(aliasName, sql, column, wa.equal());
                    }
                }
            }
        }

        // A single GROUP BY covers the grouped columns of all tables, written once if any table
        // has at least one.
        for (Map.Entry<String, Map<String, Annotation>> entry : mGroup.entrySet()) {
            if (entry.getValue().size() != 0) {
                sql.append(enumerateStringMap(" GROUP BY ", mGroup));
                break;
            }
        }

        // Likewise one ORDER BY lists every table's orderings, main table first since mOrder keeps
        // insertion order.
        for (Map.Entry<String, List<String>> entry : mOrder.entrySet()) {
            if (entry.getValue().size() != 0) {
                sql.append(enumerateStringList(" ORDER BY ", mOrder));
                break;
            }
        }

        if (mLimit != null && mLimit != 0) {
            sql.append("  LIMIT ").append(mLimit);
        }

        return sql.toString();
    }

    /**
     * Any exception leads to onExecute(null), which gives null for RetObject, an empty array for
     * RetArray and false for RetBoolean.
     */
    public Result executeOrDefault() {
        try {
            return execute();
        } catch (Exception e) {
            // Do Nothing
        }

        return onExecute(null);
    }

    /**
     * Kept after the call, so later execute() calls on the same executer still attach the data
     * database.
     */
    private Context mContext;

    public Result execute(Context context) {
        mContext = context;
        return execute();
    }

    /**
     * Opens a database per call and closes it in finally, so each call stands alone apart from the
     * stored context and parameter values.
     */
    public Result execute() {
        WorkDatabase workDatabase = WorkDatabase.getWorkDatabase(mContext, null);

        if (!workDatabase.isOpen()) {
            Log.d(TAG, "Rx Database Query Start");
            workDatabase.commonDao().getLocalWorkDeleteLogs("20210101")
                    .subscribe(new Observer<List<LocalWorkDeleteLog>>() {
                @Override
                public void onSubscribe(Disposable s) {

                }

                @Override
                public void onNext(List<LocalWorkDeleteLog> localWorkDeleteLogs) {
                    Log.d(TAG, Arrays.toString(localWorkDeleteLogs.toArray()));
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

        String query;
        List<UsSQLiteHelper> helpers = null;
        SQLiteDatabase db;
        // In raw-query mode the databases are derived from the query text; missing ones are
        // initialized first, the first becomes the connection and the rest are attached.
        if (mSQuery != null) {
            query = ProjectManager.getQuery(mMethod);

            helpers = getSqliteHelpersFromQuery(query);
            for (UsSQLiteHelper helper : helpers) {
                if (!helper.exist()) {
                    helper.initialize();
                }
            }

            db = helpers.get(0).getWritableDatabase();
        } else {
            query = makeQuery();
            // In generated mode the connection is the database that holds the main table.
            db = ProjectManager.dbHelper().findDbByTableName(mTable).getWritableDatabase();
        }

        // Setters run in registration order and the default setter runs last, so it only sees
        // placeholders the method's setters left.
        for (ParamSetter setter : mParamSetters) {
            query = setter.apply(query);
        }

        query = ProjectManager.dbHelper().getDefaultParamSetter().apply(query);

        Log.d(TAG, query);

        Cursor cursor = null;
        try {
            if (mContext != null) {
                String dir = UsSQLiteHelper.getDbRootPath(mContext);
                db.execSQL("ATTACH DATABASE '" + dir + File.separator + "data.db' AS 'data'");
            }

            if (helpers != null) {
                for (int i = 1; i < helpers.size(); i++) {
                    // Aliases start at ATTACHED1 because the first helper is the connection
                    // itself.
                    db.execSQL("ATTACH DATABASE '" + helpers.get(i).getPath() + "' AS 'ATTACHED" + i + "'");
                }
            }

            cursor = db.rawQuery(query, null);

            // onExecute must finish reading the cursor here, because finally closes it before the
            // result reaches the caller.
            Result ret = onExecute(cursor);

            // The detach steps only run on success; on an exception the finally block still closes
            // the connection.
            if (helpers != null) {
                for (int i = 1; i < helpers.size(); i++) {
                    db.execSQL("DETACH DATABASE 'ATTACHED" + i + "'");
                }
            }

            if (mContext != null) {
                db.execSQL("DETACH DATABASE 'data'");
            }

            return ret;
        } catch (SQLiteException e) {
            // In raw-query mode mTable is null, so the thrown exception carries no table name.
            if (e.getMessage().contains("no such table")) {
                throw new NoSuchTableException(e.getMessage(), e.getCause(), mTable);
            }

            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reads only the row the cursor currently points at, storing every named column as a string; a
     * duplicated column name keeps the last value. An empty cursor gives null.
     */
    private static JsonObject curToJo(Cursor cursor) {
        if (cursor.getCount() > 0) {
            JsonObject jsonObject = new JsonObject();

            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (cursor.getColumnName(i) != null) {
                    jsonObject.addProperty(cursor.getColumnName(i), cursor.getString(i));
                }
            }

            return jsonObject;
        }

        return null;
    }

    private static void printCursorColumns(Cursor cursor) {
    }

    /**
     * Receives null when executeOrDefault caught an exception, so each implementation must handle
     * a null cursor.
     */
    protected abstract Result onExecute(Cursor cursor);

    public static class RetObject extends SelectExecuter<JsonObject> {
        public RetObject(Method method) {
            super(method);
        }

        @Override
        protected JsonObject onExecute(Cursor cursor) {
            printCursorColumns(cursor);

            if (cursor == null) {
                return null;
            }
            // Only the first row is converted; on an empty cursor curToJo returns null.
            cursor.moveToFirst();

            return SelectExecuter.curToJo(cursor);
        }
    }

    public static class RetArray extends SelectExecuter<JsonArray> {
        public RetArray(Method method) {
            super(method);
        }

        @Override
        protected JsonArray onExecute(Cursor cursor) {
            printCursorColumns(cursor);

            JsonArray jsonArray = new JsonArray();
            if (cursor == null) {
                return jsonArray;
            }
            cursor.moveToFirst();

            // A do-while is used because moveToFirst already positioned the cursor; on an empty
            // result the single pass gets null from curToJo and the array stays empty.
            do {
                JsonObject jsonObject = curToJo(cursor);
                if (jsonObject != null) {
                    jsonArray.add(jsonObject);
                }
            } while (cursor.moveToNext());

            return jsonArray;
        }
    }

    public static class RetBoolean extends SelectExecuter<Boolean> {
        public RetBoolean(Method method) {
            super(method);
        }

        @Override
        protected Boolean onExecute(Cursor cursor) {
            printCursorColumns(cursor);

            // True when the query returned at least one row.
            return cursor != null && cursor.moveToFirst() && cursor.getCount() > 0;
        }
    }
}
