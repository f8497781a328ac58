/*
 * Inserts rows into the one table named by a QueryInsert annotation, all inside one transaction.
 * replaceArgs takes a callback. execute opens the table's database, begins the transaction and
 * hands the callback a Params object; the callback makes rows with newRow, fills them with add and
 * stores each with insert. The first insert compiles one prepared statement that every later row
 * of the run reuses, and execute returns the number of rows inserted. replaceArgs must be called
 * before execute.
 */
package com.ixmenex.common.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ixmenex.common.database.anno.QueryInsert;
import com.ixmenex.common.project.ProjectManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsertExecuter extends AbstQueryExecuter {

    private static final String TAG = InsertExecuter.class.getSimpleName();
    String mTable;
    Method mMethod;
    OnParamSetter mOnParamSetter;

    public InsertExecuter(Method method) {
        QueryInsert anno = method.getAnnotation(QueryInsert.class);

        mMethod = method;
        mTable = anno.table();
    }

    @Override
    public InsertExecuter replaceArgs(Object... args) {
        // Only the first argument is read, and it must be an OnParamSetter or the cast throws.
        mOnParamSetter = (OnParamSetter) args[0];
        return this;
    }

    public int execute() {
        SQLiteDatabase sqLiteDatabase = ProjectManager.dbHelper().findDbByTableName(mTable).getWritableDatabase();

        Params params = null;
        try {
            sqLiteDatabase.beginTransaction();

            params = new Params(mTable, sqLiteDatabase, ProjectManager.dbHelper().getDefaultParamSetter());
            mOnParamSetter.onParamSet(params);
            Log.d(TAG, params.cnt + " :: " + (params.statement == null ? "statement is null" : params.statement.toString()));

            // Marked successful only after the callback returns; if the callback throws,
            // endTransaction in the finally block rolls back every row.
            sqLiteDatabase.setTransactionSuccessful();
            return params.cnt;
            }
        finally {
            // Releases the compiled statement before the connection closes; params stays null only
            // when the Params constructor was never reached.
            if (params != null) {
                params.clearStatement();
            }
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public interface OnParamSetter {
        void onParamSet(Params params);
    }

    /**
     * State shared by all rows of one execute run: table, open database, default values, compiled
     * statement, column-to-position map and running row count.
     */
    public static class Params {

        String table;
        int cnt = 0;
        SQLiteStatement statement;
        Map<String, Integer> keySequenceMap = new HashMap<>();
        SQLiteDatabase db;
        ParamSetter.Fixed defaultParamSetter;

        public Params(String table, SQLiteDatabase db, ParamSetter.Fixed defaultParamSetter) {
            this.table = table;
            this.db = db;
            this.defaultParamSetter = defaultParamSetter;
        }

        public InsertRow newRow() {
            return new InsertRow(this);
        }

        public void clearStatement() {
            if (statement != null) {
                statement.close();
            }
            statement = null;
            keySequenceMap.clear();
        }
    }

    public static class InsertRow {
        Params params;
        Map<String, Object> mParams = new HashMap<>();

        public InsertRow(Params params) {
            this.params = params;
        }

        public InsertRow add(String key, Object value) {
            mParams.put(key, value);
            return this;
        }

        /**
         * Joins the names with ", " and cuts the trailing separator; the list must be non-empty,
         * or the end index goes negative.
         */
        private String sqlSelectColumns(List<String> columns) {
            StringBuilder selectColumns = new StringBuilder();

            for (String column : columns) {
                selectColumns.append(column).append(", ");
            }

            return selectColumns.substring(0, selectColumns.length() - 2);
        }

        public final void insert() {
            // Only the first row compiles the statement, so its columns fix the column list for
            // the whole run.
            if (this.params.statement == null) {
                List<String> columns = new ArrayList<>();
                StringBuilder query = new StringBuilder();
                List<String> dbTableColumns = ProjectManager.dbHelper().getTableColumns(params.table);

                // Default keys are taken only when the table has such a column, while row keys are
                // always taken. With defaults REG_ID and X, a table without X and a row of NAME
                // and REG_ID, this gives INSERT INTO T ( REG_ID, NAME ) VALUES ( ?1, ?2 ).
                for (String key : this.params.defaultParamSetter.mListener.keys()) {
                    if (dbTableColumns.contains(key) && !columns.contains(key)) {
                        columns.add(key);
                        // Positions are 0-based and equal the column's index in columns, so
                        // binding adds 1 to reach the matching ?N.
                        this.params.keySequenceMap.put(key, this.params.keySequenceMap.size());
                    }
                }
                for (String key : this.mParams.keySet()) {
                    if (!columns.contains(key)) {
                        columns.add(key) ;
                        this.params.keySequenceMap.put(key, this.params.keySequenceMap.size());
                    }
                }

                query.append(" INSERT INTO ").append(this.params.table).append(" ( ")
                        .append(sqlSelectColumns(columns)).append(" ) VALUES ( ");
                for (int i = 0; i < columns.size(); i++) {
                    query.append("?").append(i + 1).append( (i == (columns.size() - 1))
                        ? "" : ", ");
                }
                query.append(" ) ");

                this.params.statement = this.params.db.compileStatement(query.toString());
            }
            // Clears the previous row's values, so a column this row does not set is bound as
            // NULL.
            this.params.statement.clearBindings();

            Integer sequence;
            // Defaults are bound first, so a row value for the same column overwrites them; a null
            // default is bound as an empty string.
            for (Map.Entry<String, String> param : this.params.defaultParamSetter.entrySet()) {
                sequence = this.params.keySequenceMap.get(param.getKey());
                if (sequence != null) {
                    this.params.statement.bindString(sequence + 1, param.getValue() == null ? "" : param.getValue());
                }
            }
            // Every key here must be among the first row's columns, since an unknown key makes the
            // lookup return null and adding 1 throws. Values bind as text: null becomes an empty
            // string and Boolean becomes Y or N.
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                this.params.statement.bindString(this.params.keySequenceMap.get(param.getKey()) + 1,
                        param.getValue() == null ? "" :
                                (param.getValue() instanceof Boolean ? ( ((Boolean) param.getValue()) ? "Y" : "N")
                                        : param.getValue().toString())
                );
            }
            this.params.statement.executeInsert();
            this.params.cnt++;
        }
    }

}
