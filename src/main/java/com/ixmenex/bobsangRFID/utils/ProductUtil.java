/*
 * Looks up product codes from a scanned barcode in the local SQLite master data, limited to the
 * company and department in DefSetting. Each method opens a readable database through
 * ProjectManager's helper, runs one query and reads at most one row. The cursor is closed in
 * finally. Errors are reported silently to ACRA when it is initialised and turned into a null or
 * false result, so callers cannot tell a miss from a failure.
 */
package com.ixmenex.bobsangRFID.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixmenex.common.dialog.Function;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.UsACRAReportPrimer;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

public class ProductUtil {
    private final static String TAG = "ProductUtil";

    public static JsonObject convertBarcode(String barcode) {
        return convertBarcode(barcode, null);
    }

    public static JsonArray getScsByConvertedBarcode(String barcode) {
        return getScsByConvertedBarcode(barcode, null);
    }

    /**
     * Finds the first STYLE row whose style, color and size codes, joined end to end, equal the
     * trimmed barcode. For example, style AB12, color BK and size 095 match the barcode AB12BK095.
     * A null barcode throws at trim(), and that is caught, so the method returns null.
     */
    public static JsonObject convertBarcode(String barcode, Function.P1<Cursor, Boolean> filter) {
        Cursor cursor = null;
        JsonObject infoJo = null;
        try {
            boolean addRow = false;
            String sql = " SELECT CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE FROM STYLE"
                    + " WHERE CD_COMPANY = ? AND CD_DEPART = ? AND CD_STYLE || CD_COLOR || CD_SIZE = ? "
                    + " LIMIT 1 ";

            // Uses master.db when the company is one specific code or the customer type is not
            // "3". Otherwise it uses stylies.db. For example, type "3" with any other company
            // reads stylies.db.
            String dbName = StringUtils.equals(DefSetting.CD_COMPANY, "CCRTWORKS") || !StringUtils.equalsAny(DefSetting.TP_CUSTOMER, "3")
                    ? "master.db" : "stylies.db";

            SQLiteDatabase db = ProjectManager.dbHelper().findDbByDbName(dbName).getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(DefSetting.CD_COMPANY), String.valueOf(DefSetting.CD_DEPART), barcode.trim()});
            // LIMIT 1 means only one row is ever considered, even if several concatenations happen
            // to match.
            if (cursor.moveToNext()) {
                addRow = true;
                infoJo = new JsonObject();
                infoJo.addProperty("CD_STYLE", cursor.getString(cursor.getColumnIndex("CD_STYLE")));
                infoJo.addProperty("DS_DEGREE", cursor.getString(cursor.getColumnIndex("DS_DEGREE")));
                infoJo.addProperty("CD_COLOR", cursor.getString(cursor.getColumnIndex("CD_COLOR")));
                infoJo.addProperty("CD_SIZE", cursor.getString(cursor.getColumnIndex("CD_SIZE")));
            }
            // filter gets the cursor still on the matched row. It is only called when a row was
            // found.
            if (filter != null && addRow) {
                // A false result drops the row that was found, so the method returns null just as
                // it does when nothing matched.
                addRow = filter.apply(cursor);
            }
            if (addRow) {
                return infoJo;
            }
            return null; // filter에 맞지 않으면 null 반환

        } catch (Exception ex) {
            // Only this method records the custom report fields before sending the report.
            if (ACRA.isInitialised()) {
                UsACRAReportPrimer.setErrorReportCustomFieldDatas(null, ACRA.getErrorReporter());
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns a one-element array holding the style, color, size and barcode of the exact barcode
     * match, or null when there is no match or an error occurs.
     */
    public static JsonArray getScsByConvertedBarcode(String barcode, Function.P1<Cursor, Boolean> filter) {
        Cursor cursor = null;
        JsonArray infoJa = new JsonArray();
        try {
            // W_SCS holds the exact barcode rows, tagged NO 1. The union adds every barcode of the
            // same style, tagged NO 2. Because NO 2 rows exist only when W_SCS is non-empty,
            // ordering by NO puts an exact-match row first whenever any row comes back.
            String sql = "WITH W_SCS AS (SELECT CD_STYLE, CD_COLOR, CD_SIZE, DS_BARCODE, CD_COMPANY, CD_DEPART FROM BARCODE WHERE DS_BARCODE = ? AND CD_COMPANY = ? AND CD_DEPART  = ?) " +
                    "SELECT *   FROM (          SELECT CD_STYLE, CD_COLOR, CD_SIZE, DS_BARCODE,  1 AS NO            FROM W_SCS          UNION         SELECT A.CD_STYLE, A.CD_COLOR, A.CD_SIZE, A.DS_BARCODE, 2 AS NO            FROM BARCODE A, W_SCS B           WHERE A.CD_STYLE   = B.CD_STYLE             AND A.CD_COMPANY = B.CD_COMPANY             AND A.CD_DEPART  = B.CD_DEPART        ) ORDER BY NO";
            Log.d(TAG, "getScsByConvertedBarcode: " + sql);

            // Unlike convertBarcode, the database here depends only on the customer type.
            String dbName = !StringUtils.equalsAny(DefSetting.TP_CUSTOMER, "3") ? "master.db" : "stylies.db";

            SQLiteDatabase db = ProjectManager.dbHelper().findDbByDbName(dbName).getReadableDatabase();
            // Arguments follow the placeholder order, with the barcode first. A null company or
            // department throws at trim(), which ends in a null result.
            cursor = db.rawQuery(sql, new String[]{
                    barcode.trim(), DefSetting.CD_COMPANY.trim(), DefSetting.CD_DEPART.trim()});
            // Only the first row is read, so the same-style rows from the union's second part are
            // never returned.
            if (cursor.moveToNext()) {
                JsonObject infoJo = new JsonObject();
                infoJo.addProperty("CD_STYLE", cursor.getString(cursor.getColumnIndex("CD_STYLE")));
                infoJo.addProperty("CD_COLOR", cursor.getString(cursor.getColumnIndex("CD_COLOR")));
                infoJo.addProperty("CD_SIZE", cursor.getString(cursor.getColumnIndex("CD_SIZE")));
                infoJo.addProperty("DS_BARCODE", cursor.getString(cursor.getColumnIndex("DS_BARCODE")));
                infoJa.add(infoJo);
                return infoJa;
            }
            return null;

        } catch (Exception ex) {
            if (ACRA.isInitialised()) {
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns true when any STYLE row joined to this barcode has YN_RFID set to Y, and false on no
     * match or on error.
     */
    public static boolean isBarcodeRFIDProduct(String barcode) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // MAX always yields one row. It is NULL when no barcode matches, which gives false.
            // When both N and Y are present, Y sorts higher and wins.
            String sql = " SELECT MAX(B.YN_RFID) AS YN_RFID" +
                    "   FROM BARCODE A, STYLE B" +
                    "  WHERE A.CD_COMPANY = B.CD_COMPANY" +
                    "   AND A.CD_DEPART  = B.CD_DEPART" +
                    "   AND A.CD_STYLE   = B.CD_STYLE" +
                    "   AND A.CD_COLOR   = B.CD_COLOR" +
                    "   AND A.CD_SIZE    = B.CD_SIZE" +
                    "   AND A.CD_COMPANY = ?" +
                    "   AND A.CD_DEPART  = ?" +
                    "   AND A.DS_BARCODE = ?";
            // Always reads master.db, whatever the customer type.
            SQLiteDatabase db = ProjectManager.dbHelper().findDbByDbName("master.db").getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(DefSetting.CD_COMPANY), String.valueOf(DefSetting.CD_DEPART), barcode.trim()});
            if (cursor.moveToNext()) {
                // The comparison is exact, so a lowercase y or a NULL counts as false.
                result = StringUtils.equals(cursor.getString(cursor.getColumnIndex("YN_RFID")), "Y") ;
            }
        } catch (Exception ex) {
            if (ACRA.isInitialised()) {
                ACRA.getErrorReporter().handleSilentException(ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
