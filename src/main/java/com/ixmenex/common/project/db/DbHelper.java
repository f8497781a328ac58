/*
 * Keeps a list of SQLite helpers and a default fixed parameter setter. A caller-supplied callback
 * fills both through a Builder during construction. Lookups walk that list in insertion order and
 * return the first helper that matches a database name or owns a table name. Per-table questions,
 * such as column lists or row presence, go to the helper found.
 */
package com.ixmenex.common.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixmenex.common.database.ParamSetter;
import com.ixmenex.common.utils.DefSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbHelper {
    Context context;
    List<UsSQLiteHelper> mHelperList;
    ParamSetter.Fixed mDefaultParamSetter;

    /**
     * The callback runs before any field is set, so it can only configure the builder; the list
     * and setter are taken from the builder after it returns.
     */
    public DbHelper(Context context, OnCreate onCreate) {
        Builder builder = new Builder(context);
        onCreate.onCreate(builder);
        this.mHelperList = builder.mHelperList;
        this.mDefaultParamSetter = builder.mDefaultParamSetter;
        this.context = context;
    }

    /**
     * Returns null when no helper lists the table or when its column map has no entry for it.
     */
    public List<String> getTableColumns(String tableName) {
        UsSQLiteHelper usSQLiteHelper = findDbByTableName(tableName);
        if (usSQLiteHelper != null) {
            return usSQLiteHelper.mColumns.get(tableName);
        }
        return null;
    }

    public List<UsSQLiteHelper> getHelperList() {
        return mHelperList;
    }

    /**
     * The match is exact and case-sensitive. If addHelper registered duplicate names, only the
     * earliest is ever returned.
     */
    public UsSQLiteHelper findDbByDbName(String dbName) {
        for (UsSQLiteHelper helper : mHelperList) {
            if (helper.mName.equals(dbName)) {
                return helper;
            }
        }
        return null;
    }

    /**
     * Only Builder.addTable or the helper's initialize call fills a helper's table list, so a
     * helper that has done neither never matches here.
     */
    public UsSQLiteHelper findDbByTableName(String tableName) {
        for (UsSQLiteHelper helper : mHelperList) {
            if (helper.mTables.contains(tableName)) {
                return helper;
            }
        }
        return null;
    }


    /**
     * An unknown table gives false without opening any database.
     */
    public boolean isTableAndDataExist(String tableName) {
        // 테이블명으로 DB 찾아서 있을 경우만 exist 호출 (없으면 nullPointer)

        UsSQLiteHelper usSQLiteHelper = findDbByTableName(tableName);

        if (usSQLiteHelper != null) {
            return usSQLiteHelper.isTableAndDataExist(tableName);
        }
        return false;
    }

    public String getDbPathByDbName(String dbName) {
        // 없으면 null

        UsSQLiteHelper usSQLiteHelper = findDbByDbName(dbName);
        if(usSQLiteHelper != null){
            return usSQLiteHelper.getPath();
        }

        return null;
    }

    public ParamSetter.Fixed getDefaultParamSetter() {
        return mDefaultParamSetter;
    }

    public static class Builder {
        List<UsSQLiteHelper> mHelperList = new ArrayList<>();
        Context context;

        /**
         * The keys list names seven parameters, and value maps each of them to a DefSetting field;
         * any other key yields null.
         */
        ParamSetter.Fixed mDefaultParamSetter = new ParamSetter.Fixed(new ParamSetter.Fixed.OnApplyListener() {
            List<String> keys = new ArrayList<String>(){{
                add("CD_COMPANY");
                add("CD_DEPART");
                add("CD_CUSTOMER");
                add("CD_SHOP");
                add("CD_SUPPLIER");
                add("CD_USER");
                add("DS_MACHINE");
            }};

            @Override
            public String value(String key) {
                switch (key) {
                    case "CD_COMPANY":
                        return DefSetting.CD_COMPANY;
                    case "CD_DEPART":
                        return DefSetting.CD_DEPART;
                    case "CD_CUSTOMER":
                        return DefSetting.CD_CUSTOMER;
                    case "CD_SHOP":
                        return DefSetting.CD_CUSTOMER;
                    case "CD_SUPPLIER":
                        return DefSetting.CD_CUSTOMER;
                    case "CD_USER":
                        return DefSetting.CD_USER;
                    case "DS_MACHINE":
                        return DefSetting.EQUIP_NUM;
                    default:
                        return null;
                }
            }

            @Override
            public List<String> keys() {
                return keys;
            }

        });

        /**
         * Because this constructor is protected, code outside this package obtains a Builder only
         * through the DbHelper constructor's callback.
         */
        protected Builder(Context context) {
            this.context = context;
        }

        /**
         * Each tableInfo array holds a table name at index 0 followed by its column names. For
         * example, addTable("a.db", 1, new String[]{"T", "C1", "C2"}) records table T with columns
         * [C1, C2] on the helper named a.db.
         */
        @Deprecated
        public Builder addTable(String dbName, int version, String[]... tableInfo) {
            UsSQLiteHelper helper = null;
            // Reuses a helper already registered under dbName, so version only matters the first
            // time a name is seen.
            for (UsSQLiteHelper findHelper : mHelperList) {
                if (findHelper.mName.equals(dbName)) {
                    helper = findHelper;
                    break;
                }
            }

            if (helper == null) {
                // The created helper's onCreate and onUpgrade are empty, so it never builds or
                // migrates a schema.
                helper = new UsSQLiteHelper(context, dbName, version) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {

                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                    }
                };
                mHelperList.add(helper);
            }

            for (String[] tableColumn : tableInfo) {
                String tableName = tableColumn[0];
                // Skips a duplicate table entry; the line below still replaces that table's
                // earlier column list.
                if (!helper.mTables.contains(tableName)) {
                    helper.mTables.add(tableName);
                }
                // copyOfRange drops the name at index 0, so an array holding only a name gives an
                // empty column list.
                helper.mColumns.put(tableName, Arrays.asList(Arrays.copyOfRange(tableColumn, 1, tableColumn.length)));
            }

            return this;
        }

        public Builder setDefaultParamSetter(ParamSetter.Fixed defaultParamSetter) {
            mDefaultParamSetter = defaultParamSetter;
            return this;
        }

        /**
         * No duplicate-name check is made here.
         */
        public Builder addHelper(UsSQLiteHelper helper) {
            mHelperList.add(helper);
            return this;
        }
    }

    public interface OnCreate {
        void onCreate(Builder builder);
    }

}
