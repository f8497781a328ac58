/*
 * Downloads master.db over HTTP from a local server that serves stubs/server/data, writes it into
 * the application's files directory, and opens it read-only to run the product-by-barcode query.
 * The query text is the string resource named in the class comment. Its :DS_BARCODE, :CD_COMPANY
 * and :CD_DEPART parameters are replaced by quoted literals before rawQuery, and the test checks
 * the first row's style, color, size and RFID flag.
 */
package com.ixmenex.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * master.db as the download screen fetches it (common/masterDb, named by Content-Disposition),
 * queried with the SQL that DefStaticQueryService.CMN.getProductByBarcode names by its pinned id
 * 2131755750. Until SelectExecuter compiles, the test binds the values the way ParamSetter does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MasterDbTest {

    @Test
    public void downloadedMasterDbAnswersTheProductByBarcodeQuery() throws Exception {
        // The server is stopped in the finally block, whether or not the request or the file write
        // succeeds.
        StandInServer server = StandInServer.start(0, new File("stubs/server/data"));
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "master.db");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "mws/common/masterDb").build()).execute()) {
            // The header must name master.db as an attachment, which is how the download screen
            // picks the file name.
            assertEquals("attachment; filename=master.db", response.header("Content-Disposition"));
            Files.write(db.toPath(), response.body().bytes());
        } finally {
            server.stop();
        }

        // Every parameter becomes a quoted SQL literal, so rawQuery gets the finished text and
        // null bind arguments.
        String sql = RuntimeEnvironment.getApplication().getString(2131755750)
                .replace(":DS_BARCODE", "'8801234000017'").replace(":CD_COMPANY", "'DEMO'").replace(":CD_DEPART", "'D'");
        SQLiteDatabase master = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = master.rawQuery(sql, null)) {
            // moveToFirst fails the test when no product matches the barcode for that company and
            // department.
            assertTrue(c.moveToFirst());
            assertEquals("DM24TS001", c.getString(c.getColumnIndex("CD_STYLE")));
            assertEquals("BK", c.getString(c.getColumnIndex("CD_COLOR")));
            assertEquals("090", c.getString(c.getColumnIndex("CD_SIZE")));
            assertEquals("Y", c.getString(c.getColumnIndex("YN_RFID")));
        } finally {
            master.close();
        }
    }
}
