/*
 * Opens a SQLite file under the app's default files directory and caches its table names and each
 * table's columns. initialize rebuilds that cache from sqlite_master. Both download methods write
 * a new database file from an HTTP response, unzipping it first when the Content-Disposition file
 * name ends in .zip, and then call initialize. Table checks open the database, query it and close
 * it again.
 */
package com.ixmenex.common.project.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixmenex.common.utils.DefCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public abstract class UsSQLiteHelper extends SQLiteOpenHelper{

    private static final String TAG = UsSQLiteHelper.class.getSimpleName();

    /**
     * Table names in discovery order; filled by initialize or by DbHelper.Builder.addTable.
     */
    final List<String> mTables = new ArrayList<>();
    final Map<String, List<String>> mColumns = new HashMap<>();
    final String mName;
    final int mVersion;

    protected final Context context;

    /**
     * The full path goes to SQLiteOpenHelper, so name must be a file name relative to the root
     * directory.
     */
    public UsSQLiteHelper(Context context, String name, int version) {
        super(context, getDbRootPath(context) + File.separator + name, null, version);
        this.context = context;
        this.mName = name;
        this.mVersion = version;
    }

    /**
     * Both caches are cleared first, so a failure partway through leaves only the tables read so
     * far.
     */
    public void initialize() {
        mTables.clear();
        mColumns.clear();

        SQLiteDatabase db = getReadableDatabase();

        Cursor tableCursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);

        tableCursor.moveToFirst();

        while (!tableCursor.isAfterLast()) {
            int columnIndex = tableCursor.getColumnIndex("name");
            String tableName = tableCursor.getString(columnIndex);

            // Only this cursor's column names are used.
            Cursor cursor = db.query(tableName, null, null, null, null, null, null);
            mTables.add(tableName);
            mColumns.put(tableName, Arrays.asList(cursor.getColumnNames()));
            cursor.close();
            tableCursor.moveToNext();
        }
        tableCursor.close();
        // Because the database is closed here, later calls to getReadableDatabase reopen the file.
        db.close();
    }


    /**
     * True only when the table exists and has at least one row. For example, an empty table gives
     * count 1 from the first query and 0 from the second, so the result is false.
     */
    public boolean isTableAndDataExist(String tableName){
        SQLiteDatabase db = getReadableDatabase();
        boolean exist = false;

        // 테이블명은 문자열/식별자로 이스케이프하여 쿼리에 사용
        int count = UsSQLiteHelper.getIntByQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = '" + String.valueOf(tableName).replace("'", "''") + "'");
        if(count > 0){
            count = UsSQLiteHelper.getIntByQuery(db, "SELECT COUNT(*) FROM \"" + String.valueOf(tableName).replace("\"", "\"\"") + "\"");
            if(count > 0){
                exist = true;
            }
        }
        db.close();
        return exist;
    }

    /**
     * Returns the first column of the first row, or -1 when there is no row; the cursor is closed
     * on both paths.
     */
    private static int getIntByQuery(SQLiteDatabase db, String query) {
        Cursor cursor = db.rawQuery(query, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return -1;
        }

        int retVal = cursor.getInt(0);

        if (cursor != null) {
            cursor.close();
        }
        Log.d(TAG, "getIntByQuery ->  retVal : " + retVal + " :: " + query);
        return retVal;
    }


    /**
     * Rebuilds the same path that the constructor passed to SQLiteOpenHelper.
     */
    public String getPath() {
        return getDbRootPath(context) + File.separator + mName;
    }

    public String getName(){
        return this.mName;
    }

    public boolean exist() {
        return new File(getPath()).exists();
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static String getDbRootPath(Context context) {
        return DefCommon.getDefaultFilesDir(context).getPath();
    }

    /**
     * Equality uses only mName, ignoring version and subclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UsSQLiteHelper))
            return false;

        return mName.equals(((UsSQLiteHelper) obj).mName);
    }
    /**
     * Runs the call synchronously and throws IllegalStateException carrying the error body text
     * when the response is not successful.
     */
    public void downlaod(Call<ResponseBody> call) throws IOException {
        Response<ResponseBody> response = call.execute();

        if (!response.isSuccessful()) {
            throw new IllegalStateException(response.errorBody().string());
        }


        // Captures the value after filename= or filename*=, either quoted or up to a semicolon or
        // newline. For example, filename="data.zip" captures "data.zip", which becomes data.zip
        // once the quotes are stripped, so the zip branch runs.
        Pattern contentDispositionPattern = Pattern.compile("filename\\*?=((['\"])[\\s\\S]*?\\2|[^;\\n]*)");
        Matcher matcher = contentDispositionPattern.matcher(response.headers().get("Content-Disposition"));

        if (matcher.find() && matcher.group(1).replaceAll("^['\"]|['\"]$", "").endsWith(".zip")) {
            File db = new File(getPath());
            // The first file that unzip returns is renamed onto the database path after any old
            // file is deleted.
            File zip = DefCommon.unzip(response.body().byteStream(), getDbRootPath(context)).get(0);

            if (db.exists())
                db.delete();

            zip.renameTo(db);
        } else {
            // Any other body is copied byte for byte over the database path, and the stream is
            // closed even if the copy fails.
            FileOutputStream out = new FileOutputStream(getPath());
            try {
                IOUtils.copy(response.body().byteStream(), out);
            } finally {
                out.close();
            }
        }

        initialize();
    }

    /**
     * Handles the response the same way as downlaod, but takes one the caller already holds, so no
     * request is made here.
     */
    public void rxDownloadStreamResult(Response<ResponseBody> response) throws IOException{

            if (!response.isSuccessful()) {
                throw new IllegalStateException(response.errorBody().string());
            }

            Pattern contentDispositionPattern = Pattern.compile("filename\\*?=((['\"])[\\s\\S]*?\\2|[^;\\n]*)");
            Matcher matcher = contentDispositionPattern.matcher(response.headers().get("Content-Disposition"));

            if (matcher.find() && matcher.group(1).replaceAll("^['\"]|['\"]$", "").endsWith(".zip")) {
                File db = new File(getPath());
                File zip = DefCommon.unzip(response.body().byteStream(), getDbRootPath(context)).get(0);

                if (db.exists())
                    db.delete();

                zip.renameTo(db);
            } else {
                FileOutputStream out = new FileOutputStream(getPath());
                try {
                    IOUtils.copy(response.body().byteStream(), out);
                } finally {
                    out.close();
                }
            }

            initialize();
    }


}
