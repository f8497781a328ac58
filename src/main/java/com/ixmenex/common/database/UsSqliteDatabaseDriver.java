/*
 * Exposes app SQLite databases to the inspector's database driver. The files provider opens or
 * creates temp.db and lists only that file. Every table or query request opens that file and
 * attaches each .db in the helper root folder under its base name, so tables from all databases
 * appear as schema.table. executeSQL picks how to run a statement from its first word and passes
 * the outcome to the inspector's result handler. Each call opens and closes its own connection, so
 * attachments last only for that call.
 */
package com.ixmenex.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.facebook.stetho.common.Util;
import com.facebook.stetho.inspector.database.DatabaseConnectionProvider;
import com.facebook.stetho.inspector.database.DatabaseFilesProvider;
import com.facebook.stetho.inspector.database.DefaultDatabaseConnectionProvider;
import com.facebook.stetho.inspector.protocol.module.BaseDatabaseDriver;
import com.facebook.stetho.inspector.protocol.module.Database;
import com.facebook.stetho.inspector.protocol.module.DatabaseDescriptor;
import com.facebook.stetho.inspector.protocol.module.DatabaseDriver2;
import com.ixmenex.common.project.db.UsSQLiteHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class UsSqliteDatabaseDriver extends DatabaseDriver2<UsSqliteDatabaseDriver.SqliteDatabaseDescriptor> {
    /**
     * Suffixes of the side files SQLite keeps next to a database; these are hidden when the main
     * file is also listed.
     */
    private static final String[] UNINTERESTING_FILENAME_SUFFIXES = new String[] {
            "-journal", "-shm", "-uid", "-wal"
    };

    /**
     * This runs lazily from getDatabaseNames, after construction, so the context is set by then;
     * any failure is printed and yields an empty list.
     */
    private final DatabaseFilesProvider mDatabaseFilesProvider = () -> {
        List<File> result = new ArrayList<>();
        try {
            SQLiteDatabase temp = mContext.openOrCreateDatabase("temp.db", Context.MODE_PRIVATE, null);
            File file = new File(temp.getPath());
            temp.close();
            result.add(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    };
    private final DatabaseConnectionProvider mDatabaseConnectionProvider = new DefaultDatabaseConnectionProvider();

    public UsSqliteDatabaseDriver(Context context) {
        super(context);
    }

    @Override
    public List<SqliteDatabaseDescriptor> getDatabaseNames() {
        List<SqliteDatabaseDescriptor> databaseNames = new ArrayList<>();
        List<File> files = mDatabaseFilesProvider.getDatabaseFiles();
        // Sorting first gives the inspector a stable order before side files are filtered out.
        Collections.sort(files);
        files = tidyDatabaseList(files);
        for (File file : files) {
            databaseNames.add(new SqliteDatabaseDescriptor(file));
        }
        return databaseNames;
    }

    /**
     * Drops a file only when it ends in a listed suffix and the same path without it is present:
     * [a.db, a.db-journal, b.db-wal] gives a.db and b.db-wal.
     */
    static List<File> tidyDatabaseList(List<File> databaseFiles) {
        Set<File> allEntries = new HashSet<>(databaseFiles);
        List<File> filtered = new ArrayList<>();
        for (File entry : databaseFiles) {
            String entryPath = entry.getPath();
            String entryWithoutSuffix = removeSuffix(entryPath, UNINTERESTING_FILENAME_SUFFIXES);
            if (!entryWithoutSuffix.equals(entryPath) && allEntries.contains(new File(entryWithoutSuffix))) {
                continue;
            }
            filtered.add(entry);
        }
        return filtered;
    }

    /**
     * Strips just the first matching suffix; a name with no match comes back unchanged.
     */
    private static String removeSuffix(String name, String[] suffixes) {
        String result = name;
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                result = name.substring(0, name.length() - suffix.length());
                break;
            }
        }
        return result;
    }

    @Override
    public List<String> getTableNames(SqliteDatabaseDescriptor descriptor) throws SQLiteException {
        SQLiteDatabase database = openDatabase(descriptor);
        try {
            // One row per schema on this connection, main plus each attached file, with the schema
            // name in column 1.
            Cursor cursor = database.rawQuery("PRAGMA database_list;", null);
            try {
                List<String> tableNames = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Cursor tablesCursor = database.rawQuery(
                            "SELECT name FROM " + cursor.getString(1) + ".sqlite_master WHERE type IN (?, ?)",
                            new String[] { "table", "view" });
                    try {
                        while (tablesCursor.moveToNext()) {
                            // Android's own locale table is skipped so only app tables show.
                            if (!StringUtils.equals(tablesCursor.getString(0), "android_metadata")) {
                                tableNames.add(cursor.getString(1) + '.' + tablesCursor.getString(0));
                            }
                        }
                    } finally {
                        tablesCursor.close();
                    }
                }
                return tableNames;
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
    }

    @Override
    public Database.ExecuteSQLResponse executeSQL(
            SqliteDatabaseDescriptor descriptor,
            String query,
            BaseDatabaseDriver.ExecuteResultHandler<Database.ExecuteSQLResponse> handler) throws SQLiteException {
        Util.throwIfNull(query);
        Util.throwIfNull(handler);

        SQLiteDatabase database = openDatabase(descriptor);
        try {
            // The match ignores case, but only a space ends the word, so "SELECT\n*" reaches the
            // default branch.
            String cmd = getFirstWord(query).toUpperCase();
            switch (cmd) {
                case "INSERT":
                    return executeInsert(database, query, handler);

                case "UPDATE":
                case "DELETE":
                    return executeUpdateDelete(database, query, handler);

                case "PRAGMA":
                case "EXPLAIN":
                    // These return rows, so they are run as a select.
                    return executeSelect(database, query, handler);

                case "WITH":
                case "SELECT":
                    // Table names from getTableNames are schema.table; quoting them whole would
                    // read as one identifier, so the quotes are stripped to let SQLite resolve the
                    // schema.
                    if (query.startsWith("SELECT rowid, * FROM \"")) {
                        query = query.replace("\"", "");
                    }
                    return executeSelect(database, query, handler);

                default:
                    // Anything else runs through execSQL, which returns no rows or counts.
                    return executeRawQuery(database, query, handler);
            }
        } finally {
            database.close();
        }
    }

    private static String getFirstWord(String query) {
        String result = query.trim();
        int indexOfWhitespace = result.indexOf(' ');
        if (indexOfWhitespace >= 0) {
            result = result.substring(0, indexOfWhitespace);
        }
        return result;
    }

    private <T> T executeUpdateDelete(
            SQLiteDatabase database,
            String query,
            BaseDatabaseDriver.ExecuteResultHandler<T> handler) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            // Returns the number of rows the UPDATE or DELETE changed.
            int rowsAffected = statement.executeUpdateDelete();
            return handler.handleUpdateDelete(rowsAffected);
        } finally {
            statement.close();
        }
    }

    private <T> T executeInsert(
            SQLiteDatabase database,
            String query,
            BaseDatabaseDriver.ExecuteResultHandler<T> handler) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            // Returns the row ID of the inserted row, or -1 if the insert failed.
            long lastInsertRow = statement.executeInsert();
            return handler.handleInsert(lastInsertRow);
        } finally {
            statement.close();
        }
    }

    private <T> T executeSelect(
            SQLiteDatabase database,
            String query,
            BaseDatabaseDriver.ExecuteResultHandler<T> handler) {
        Cursor cursor = database.rawQuery(query, null);
        try {
            // The cursor is closed once the handler returns, so the handler must read all rows
            // during the call.
            return handler.handleSelect(cursor);
        } finally {
            cursor.close();
        }
    }

    private <T> T executeRawQuery(
            SQLiteDatabase database,
            String query,
            BaseDatabaseDriver.ExecuteResultHandler<T> handler) {
        database.execSQL(query);
        return handler.handleRawQuery();
    }

    private SQLiteDatabase openDatabase(SqliteDatabaseDescriptor descriptor) throws SQLiteException {
        Util.throwIfNull(descriptor);
        SQLiteDatabase database = mDatabaseConnectionProvider.openDatabase(descriptor.file);
        // Every .db file in this folder is attached, so an attached file's tables read as its base
        // name plus the table, e.g. orders.items for orders.db.
        File dbRootFile = new File(UsSQLiteHelper.getDbRootPath(mContext));

        // Attach every .db file in the root folder under its base name
        File[] files = dbRootFile.listFiles((file, name) -> name.endsWith(".db"));
        for (File file : files) {
            // The alias is the file name without its extension.
            String sql = "ATTACH DATABASE '" + file.getPath() + "' AS '" + FilenameUtils.removeExtension(file.getName()) + "'";
            database.execSQL(sql);
        }
        return database;
    }

    static class SqliteDatabaseDescriptor implements DatabaseDescriptor {
        /**
         * The file the inspector opens as the main schema; its name is what the inspector lists.
         */
        public final File file;

        public SqliteDatabaseDescriptor(File file) {
            this.file = file;
        }

        @Override
        public String name() {
            return file.getName();
        }
    }
}
