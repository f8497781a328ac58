/*
 * Checks that the Migration fields UsApp holds, read by reflection, bring older work databases up
 * to version 23 and keep their rows. Each test builds the current schema through WorkDatabase,
 * rewrites it with raw SQL into an older shape, stamps that version with setVersion and closes it.
 * It then reopens the same data.db with the migrations added, so Room upgrades the file when it
 * opens. When usAppMigrations returns null, assumeTrue skips the test. Room must refuse DAO calls
 * on the main thread, so DAO reads go through io, which WorkDatabaseTest shares.
 */
package com.ixmenex.common.database.room;

import static com.ixmenex.common.database.room.WorkDatabaseTest.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkDatabaseMigrationTest {

    /** Tables that UsApp's migrations 7→8 … 22→23 create; a version-7 database has none of them. */
    private static final String[] CREATED_BY_MIGRATIONS = {"WMS_ENTER_DET", "WMS_ENTER_MST", "WMS_INVENTORY_DET",
            "WMS_INVENTORY_MST", "WMS_LOCATION_DET", "WMS_LOCATION_MST", "WMS_RETURN_DET", "WMS_RETURN_MST",
            "SHOP_INVENTORY_DET", "SHOP_INVENTORY_MST", "WORK_TEMP_DET", "WORK_TEMP_MST", "FACT_LABEL_TAKEOVER",
            "SHOP_ENTER_INSPECTION_DET", "SHOP_ENTER_INSPECTION_MST", "SHOP_RETURN_DET", "SHOP_RETURN_MST",
            "SHOP_SALE_REGIST_DET", "SHOP_SALE_REGIST_MST"};

    /**
     * The migrations are fields of UsApp, which needs the whole app to compile. Until UsApp is in
     * the build this test is skipped (assumption); it runs by itself once UsApp is on the class path.
     */
    @Test
    public void version7DatabaseMigratesTo23AndKeepsItsBills() throws Exception {
        Migration[] migrations = usAppMigrations();
        assumeTrue("UsApp (the migrations 7→23) is not in the build yet", migrations != null);

        // version 7: the tables no migration touches as they are now, and the entry tables in the
        // shape MIGRATION_7_8 copies from (no TP_WORK/DT_ORDER, no NO_WEIGHT)
        WorkDatabase v7 = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WorkDatabase.class, "data.db").build();
        // Opening the writable database makes Room create every table at the current version; the
        // SQL below then rolls the file back.
        SupportSQLiteDatabase db = v7.getOpenHelper().getWritableDatabase();
        for (String table : CREATED_BY_MIGRATIONS) {
            // Dropping the tables that the migrations create leaves only what a version-7 file
            // holds, before the two entry tables are created again in their older shape.
            db.execSQL("DROP TABLE " + table);
        }
        db.execSQL("CREATE TABLE `WMS_ENTER_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SUPPLIER` TEXT, `DS_SUPPLIER` TEXT, `DT_ENTER` TEXT NOT NULL, `CD_ENTERBILL` TEXT NOT NULL, `CD_SENDBILL` TEXT, `NO_WAYBILL` TEXT, `TP_ORDER` TEXT, `CD_ORDER` TEXT, `DS_LOCATION` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`))");
        db.execSQL("CREATE TABLE `WMS_ENTER_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_ENTER` TEXT NOT NULL, `CD_ENTERBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QT_ORDER` INTEGER NOT NULL DEFAULT 0, `QT_ENTER` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`))");
        // Bill E-7 has one master and one line with QT_ENTER 2, and the DAO read below looks up
        // exactly these key values.
        db.execSQL("INSERT INTO WMS_ENTER_MST (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ENTER, CD_ENTERBILL, YN_TRANS) VALUES ('C01', 'D01', 'W01', 'U01', 'M01', '20200105', 'E-7', 'N')");
        db.execSQL("INSERT INTO WMS_ENTER_DET (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ENTER, CD_ENTERBILL, NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, QT_ORDER, QT_ENTER) VALUES ('C01', 'D01', 'W01', 'U01', 'M01', '20200105', 'E-7', 1, 'ST1', 'BK', '95', 2, 2)");
        // With version 7 stamped, Room runs the migrations from 7 upward on the next open; at the
        // current version it would run none.
        db.setVersion(7);
        // The file is closed so that the second builder opens it fresh and reads the version-7
        // state.
        v7.getOpenHelper().close();

        // Room runs the migrations on open, then checks every table against WorkDatabase_Impl
        WorkDatabase v23 = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WorkDatabase.class, "data.db")
                .addMigrations(migrations).build();
        // The first DAO call opens the database, so the migrations and Room's schema check run
        // here, on the io thread.
        List<WmsEnterWorkBill> bill = io(() -> v23.wmsDao().getEnterWorkByWorkNumber("C01", "D01", "W01", "U01", "M01", "20200105", "E-7"));
        assertEquals(23, v23.getOpenHelper().getWritableDatabase().getVersion());
        assertEquals(1, bill.size());
        // The version-7 row had no TP_WORK column, so "1" here comes from the migrations, and
        // QT_ENTER 2 shows the line was kept.
        assertEquals("1", bill.get(0).TP_WORK);
        assertEquals(2, bill.get(0).QT_ENTER);
        v23.getOpenHelper().close();
    }

    @Test
    public void version15InventoryBillKeepsItsOrderBillNumber() throws Exception {
        Migration[] migrations = usAppMigrations();
        assumeTrue("UsApp (the migrations 7→23) is not in the build yet", migrations != null);

        // version 15: the inventory master as migration 11→12 leaves it (CD_ORDERBILL, no DS_WAREHOUSE)
        WorkDatabase v15 = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WorkDatabase.class, "data.db").build();
        SupportSQLiteDatabase db = v15.getOpenHelper().getWritableDatabase();
        db.execSQL("DROP TABLE WMS_INVENTORY_MST");
        // The table is recreated with CD_ORDERBILL and without DS_WAREHOUSE, and the row I-1
        // carries order bill O-15.
        db.execSQL("CREATE TABLE `WMS_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `CD_ORDERBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
        db.execSQL("INSERT INTO WMS_INVENTORY_MST (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_ORDERBILL) VALUES ('C01', 'D01', 'W01', 'U01', 'M01', '20200105', 'I-1', '1', '1', 'B1', 'O-15')");
        // With version 15 stamped, only the migrations from 15 upward run when v23 opens.
        db.setVersion(15);
        v15.getOpenHelper().close();

        WorkDatabase v23 = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WorkDatabase.class, "data.db")
                .addMigrations(migrations).build();
        // A raw query on the open helper is enough here, because only the CD_ORDERBILL value has
        // to survive.
        android.database.Cursor c = v23.getOpenHelper().getWritableDatabase().query("SELECT CD_ORDERBILL FROM WMS_INVENTORY_MST WHERE CD_INVENTORYBILL = 'I-1'");
        assertTrue(c.moveToFirst());
        assertEquals("O-15", c.getString(0));
        c.close();
        v23.getOpenHelper().close();
    }

    /** UsApp's Migration fields, or null while UsApp is not on the class path. */
    private static Migration[] usAppMigrations() throws Exception {
        Class<?> usApp;
        try {
            // Loading by name keeps this class free of a compile-time reference to UsApp, and when
            // the class is absent the method returns null, which skips the tests.
            usApp = Class.forName("com.ixmenex.bobsangRFID.app.UsApp");
        } catch (ClassNotFoundException e) {
            return null;
        }
        // An instance is built with the no-argument constructor so that field.get can read
        // instance fields as well as static ones.
        Object app = usApp.getDeclaredConstructor().newInstance();
        List<Migration> migrations = new ArrayList<>();
        for (Field field : usApp.getDeclaredFields()) {
            // Collects each field declared as Migration or a subtype. getDeclaredFields has no
            // fixed order, but Room picks migrations by their start and end versions, not by array
            // position.
            if (Migration.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                migrations.add((Migration) field.get(app));
            }
        }
        // With no Migration fields this is an empty array rather than null, so the assumption
        // passes.
        return migrations.toArray(new Migration[0]);
    }
}
