/*
 * Configures the application at startup: init() feeds a ProjectManagerBuilder with login and admin
 * layout services that turn a server-sent MenuList into menu objects, Room migrations that carry
 * the local work database from schema 7 to 23, listeners for the brand logo, app updates and
 * device-date checks, and scanner settings that pick devices, tag filters and code parsing per
 * company code. The migrations are instance fields, ready before init() runs, and go to the
 * builder as one ordered array. Most branches read shared DefSetting values and the stored
 * OPT_C0005 menu option, so those must be current whenever a listener runs. A scanner-creation
 * callback is added on ProjectManager.instance() only after create().
 */
package com.ixmenex.bobsangRFID.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixmenex.BuildConfig;
import com.ixmenex.R;
import com.ixmenex.bobsangRFID.app.menu.Main;
import com.ixmenex.bobsangRFID.app.menu.Sub;
import com.ixmenex.bobsangRFID.app.menu.SubGroup;
import com.ixmenex.bobsangRFID.scanner.FormScannerOption;
import com.ixmenex.bobsangRFID.utils.ProductUtil;
import com.ixmenex.bobsangRFID.utils.UsCommon;
import com.ixmenex.common.app.AbstApp;
import com.ixmenex.common.app.LoginActivity;
import com.ixmenex.common.app.MenuActivity;
import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.AbstSubGroup;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.DefSub;
import com.ixmenex.common.app.menu.DefaultActionSub;
import com.ixmenex.common.app.menu.MenuType;
import com.ixmenex.common.database.DefStaticQueryService;
import com.ixmenex.common.database.room.WorkDatabase;
import com.ixmenex.common.dialog.newV2.AbstListenMaterialDialog;
import com.ixmenex.common.dialog.newV2.UsMaterialDlgSimple;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.Product;
import com.ixmenex.common.domain.ProductConvertException;
import com.ixmenex.common.model.Info_Null;
import com.ixmenex.common.model.auth.AppMenuOptions;
import com.ixmenex.common.model.auth.Menu;
import com.ixmenex.common.model.auth.MenuList;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.ProjectManagerBuilder;
import com.ixmenex.common.project.db.DbHelper;
import com.ixmenex.common.project.db.DefaultSQLiteHelper;
import com.ixmenex.common.project.listener.OnProjectListener;
import com.ixmenex.common.project.listener.OnScannerSettingListener;
import com.ixmenex.common.project.listener.OnUpdateListener;
import com.ixmenex.common.project.service.DefaultAdminLayoutService;
import com.ixmenex.common.project.service.DefaultIntroLayoutService;
import com.ixmenex.common.project.service.DefaultLoginLayoutService;
import com.ixmenex.common.project.util.CompanyUtils;
import com.ixmenex.common.scanner.EQUIPMENT;
import com.ixmenex.common.scanner.connection.AbstScanner;
import com.ixmenex.common.scanner.connection.Bluebird;
import com.ixmenex.common.scanner.option.AbstFormScannerOption;
import com.ixmenex.common.scanner.option.Power;
import com.ixmenex.common.scanner.option.ScannerSetting;
import com.ixmenex.common.utils.DefCommon;
import com.ixmenex.common.utils.DefSetting;
import com.ixmenex.common.utils.code.DefBarcodeSpec;
import com.ixmenex.common.utils.code.RfidCodeUtils;
import com.ixmenex.common.utils.preference.DefPref;
import com.ixmenex.common.utils.rx.RxUtil;
import com.ixmenex.common.webservice.DefRest;
import com.ixmenex.common.webservice.UsRetrofit;
import com.ixmenex.common.webservice.rx.NetworkObserver;
import com.ixmenex.usLibrary.exception.RfidConvertException;
import com.ixmenex.usLibrary.utils.RfidUtils;

import io.reactivex.Observable;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Application class whose one override, init(), does all the configuration; its fields are the
 * sixteen Migration objects, each created once per instance and used only in the array passed to
 * setRoomMigrations.
 */
public class UsApp extends AbstApp {

    /**
     * Schema 7 to 8. Rebuilds the inventory master and detail tables with definitions identical to
     * the ones it first creates, and rebuilds the enter master and detail tables to add TP_WORK
     * and NO_WEIGHT. Each rebuild keeps one order: create a _BACK table with the target
     * definition, copy rows into it with INSERT…SELECT, drop the old table, rename _BACK to the
     * old name, then create the unique index. The index step must come last, because dropping a
     * table drops its indexes and none were created on the _BACK copies.
     */
    final Migration migration_7_8 = new Migration(7, 8) {
        // Room compares the migrated database with its entity definitions, so every column type,
        // NOT NULL, DEFAULT, primary key and index written in these statements has to match those
        // entities exactly; the index names use Room's own index_<table>_<columns> pattern so they
        // line up with what Room expects.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 실사
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // The table creation just above and this index only take effect when the inventory
            // tables are missing; they make sure the copy below always has a source table, so on
            // such a device the INSERT…SELECT simply copies zero rows.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            // Detail rows point at their master row through the seven shared key columns; with ON
            // DELETE CASCADE, removing a master row removes its detail rows whenever SQLite is
            // enforcing foreign keys. The detail key adds NO_LINE, CD_STYLE, CD_COLOR and CD_SIZE,
            // so one bill may hold the same product on different line numbers.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `WMS_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");

            // The backup definition equals the one above column for column, so this rebuild moves
            // every inventory master row unchanged and only replaces whatever table definition the
            // device had with this one.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // Both column lists name the same sixteen columns in the same order, so each value
            // lands in its matching column; the runs of spaces inside the SQL string have no
            // effect on the statement.
            database.execSQL("INSERT INTO `WMS_INVENTORY_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS            FROM `WMS_INVENTORY_MST`");

            // The detail backup's foreign key names WMS_INVENTORY_MST rather than the _BACK table,
            // so once the master backup is renamed below, the reference resolves to the rebuilt
            // master by that name.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `WMS_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // Fourteen columns are copied by name, QTY included, so detail quantities come through
            // the rebuild as they were stored.
            database.execSQL("INSERT INTO `WMS_INVENTORY_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QTY)          SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QTY            FROM `WMS_INVENTORY_DET`");

            // The originals can be dropped only after both copies above have run; dropping them
            // also drops their unique indexes, which is why each renamed table gets its index
            // created again right after the rename.
            database.execSQL("DROP TABLE `WMS_INVENTORY_MST`");
            database.execSQL("DROP TABLE `WMS_INVENTORY_DET`");

            // Renaming, rather than copying a second time, leaves the rows where the backup put
            // them while giving the table the name the entity expects.
            database.execSQL("ALTER TABLE WMS_INVENTORY_MST_BACK RENAME TO WMS_INVENTORY_MST");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");

            database.execSQL("ALTER TABLE WMS_INVENTORY_DET_BACK RENAME TO WMS_INVENTORY_DET");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");

            // 입고 TP_WORK 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_ENTER_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SUPPLIER` TEXT, `DS_SUPPLIER` TEXT, `TP_WORK` TEXT, `DT_ENTER` TEXT NOT NULL, `CD_ENTERBILL` TEXT NOT NULL, `CD_SENDBILL` TEXT, `NO_WAYBILL` TEXT, `TP_ORDER` TEXT, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `DS_LOCATION` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`))");
            // TP_WORK is filled with the literal '1' for every copied row, since nothing is read
            // from the old enter master for it; DT_ORDER is absent from both column lists, so it
            // stays NULL in every copied row.
            database.execSQL("INSERT INTO `WMS_ENTER_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, CD_WAREHOUSE, CD_SUPPLIER, DS_SUPPLIER, TP_WORK, DT_ENTER, CD_ENTERBILL, CD_SENDBILL, NO_WAYBILL, TP_ORDER, CD_ORDER, DS_LOCATION, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS) SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, CD_WAREHOUSE, CD_SUPPLIER, DS_SUPPLIER, '1', DT_ENTER, CD_ENTERBILL, CD_SENDBILL, NO_WAYBILL, TP_ORDER, CD_ORDER, DS_LOCATION, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS   FROM WMS_ENTER_MST");

            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_ENTER_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_ENTER` TEXT NOT NULL, `CD_ENTERBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QT_ORDER` INTEGER NOT NULL DEFAULT 0, `QT_ENTER` INTEGER NOT NULL DEFAULT 0, `NO_WEIGHT` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`) REFERENCES `WMS_ENTER_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // NO_WEIGHT receives the literal 0 in every copied detail row, the same value as its
            // column default; QT_ORDER and QT_ENTER are copied as stored.
            database.execSQL("INSERT INTO `WMS_ENTER_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ENTER, CD_ENTERBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QT_ORDER, QT_ENTER, NO_WEIGHT) SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ENTER, CD_ENTERBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QT_ORDER, QT_ENTER, 0   FROM WMS_ENTER_DET");

            // Both enter tables are dropped only after their rows have been copied into the _BACK
            // tables above.
            database.execSQL("DROP TABLE `WMS_ENTER_MST`");
            database.execSQL("DROP TABLE `WMS_ENTER_DET`");

            database.execSQL("ALTER TABLE WMS_ENTER_MST_BACK RENAME TO WMS_ENTER_MST");
            // The unique index over the enter master key is created again on the renamed table;
            // the old one went away with the dropped table.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_ENTER_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_ENTER_CD_ENTERBILL` ON `WMS_ENTER_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`)");

            database.execSQL("ALTER TABLE WMS_ENTER_DET_BACK RENAME TO WMS_ENTER_DET");
            // The detail index covers the same eleven columns as the detail primary key, so its
            // uniqueness matches that key.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_ENTER_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_ENTER_CD_ENTERBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_ENTER_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ENTER`, `CD_ENTERBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };
    /**
     * Schema 8 to 9. Adds the location master and detail tables only; no existing table is touched
     * and no rows are copied. Every statement uses IF NOT EXISTS, so a table or index already
     * present on the device is left as it is instead of making the migration fail.
     */
    final Migration migration_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 출고 재고위치 변경
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_LOCATION_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_WORK` TEXT NOT NULL, `CD_WORKBILL` TEXT NOT NULL, `TP_WORK` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `DELI_LOC` TEXT NOT NULL, `ENTER_LOC` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_LOCATION_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_WORK_CD_WORKBILL` ON `WMS_LOCATION_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`)");
            // Each location detail row carries two quantities, QT_ENTER and QT_DELIVERY, both
            // defaulting to 0, and cascades away with its master row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_LOCATION_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_WORK` TEXT NOT NULL, `CD_WORKBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QT_ENTER` INTEGER NOT NULL DEFAULT 0, `QT_DELIVERY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`) REFERENCES `WMS_LOCATION_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_LOCATION_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_WORK_CD_WORKBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_LOCATION_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };
    /**
     * Schema 9 to 10. Creates the return master and detail tables and their unique key indexes,
     * with no data copied. The master keys on DT_RETURN and CD_RETURNBILL after the five shared
     * columns; the detail adds NO_LINE, style, color and size to that key and holds QT_ORDER and
     * QT_RETURN, both defaulting to 0.
     */
    final Migration migration_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_RETURN_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SHOP` TEXT, `DS_SHOP` TEXT, `DT_RETURN` TEXT NOT NULL, `CD_RETURNBILL` TEXT NOT NULL, `TP_WORK` TEXT, `CD_SENDBILL` TEXT, `NO_WAYBILL` TEXT, `TP_ORDER` TEXT, `DS_ORDER` TEXT, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `DS_LOCATION` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_RETURN_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_RETURN_CD_RETURNBILL` ON `WMS_RETURN_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_RETURN_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_RETURN` TEXT NOT NULL, `CD_RETURNBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QT_ORDER` INTEGER NOT NULL DEFAULT 0, `QT_RETURN` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`) REFERENCES `WMS_RETURN_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_RETURN_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_RETURN_CD_RETURNBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_RETURN_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURNBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };
    /**
     * Schema 10 to 11. Adds one non-unique index on the return master that skips DT_RETURN. The
     * primary-key index orders DT_RETURN before CD_RETURNBILL, so a lookup by the first five
     * columns plus CD_RETURNBILL, with no date, can only use that index up to DS_MACHINE; this
     * index covers the whole filter.
     */
    final Migration migration_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WMS_RETURN_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_CD_RETURNBILL` ON `WMS_RETURN_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `CD_RETURNBILL`)");
        }
    };
    /**
     * Schema 11 to 12. Makes sure the inventory tables exist, then rebuilds them: the master gains
     * CD_ORDERBILL and the detail gains QT_TARGET. Rows go through _BACK tables, the originals are
     * dropped, the backups renamed and the unique indexes created again, in the same order as the
     * 7 to 8 rebuild.
     */
    final Migration migration_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 1. 신규 실사 테이블 생성
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `WMS_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");

            // 2. 컬럼 변경을 위한 테이블 백업
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `CD_ORDERBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // CD_ORDERBILL is not in the copy list, so every copied inventory master row has it
            // NULL.
            database.execSQL("INSERT INTO `WMS_INVENTORY_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS            FROM `WMS_INVENTORY_MST`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_DEGREE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_BARCODE` TEXT, `QT_TARGET` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `WMS_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // QT_TARGET is not copied either, so each existing detail row gets the column default:
            // a row stored with QTY 5 comes out with QT_TARGET 0 and QTY 5.
            database.execSQL("INSERT INTO `WMS_INVENTORY_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QTY)          SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_DEGREE, CD_COLOR, CD_SIZE, DS_BARCODE, QTY            FROM `WMS_INVENTORY_DET`");

            // 3. 기존 테이블 삭제
            database.execSQL("DROP TABLE `WMS_INVENTORY_MST`");
            database.execSQL("DROP TABLE `WMS_INVENTORY_DET`");

            // 4. 백업 테이블을 원본 테이블로 변경
            database.execSQL("ALTER TABLE WMS_INVENTORY_MST_BACK RENAME TO WMS_INVENTORY_MST");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");

            database.execSQL("ALTER TABLE WMS_INVENTORY_DET_BACK RENAME TO WMS_INVENTORY_DET");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `WMS_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };

    /**
     * Schema 12 to 13. Creates the shop inventory master and detail tables with their unique key
     * indexes; nothing is copied. The master requires CD_SHOP, and the detail keeps DS_STYLE next
     * to CD_STYLE and a QTY defaulting to 0.
     */
    final Migration migration_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 1. 신규 실사 테이블 생성
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_SHOP` TEXT NOT NULL, `DS_REMARK` TEXT, `CD_SENDBILL` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `SHOP_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };

    /**
     * Schema 13 to 14. Replaces the shop inventory detail table with one that adds DS_HJCODE after
     * CD_SIZE. Existing detail rows are not copied, so the table comes back empty; the shop
     * inventory master is left alone.
     */
    final Migration migration_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A plain DROP TABLE without IF EXISTS fails when the table is missing; in the
            // migration chain it runs after 12 to 13 has created the table.
            database.execSQL("DROP TABLE `SHOP_INVENTORY_DET`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_HJCODE` TEXT, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };

    /**
     * Schema 14 to 15. Adds the temporary work master and detail tables. CD_WORKTYPE is part of
     * both keys, so the same work bill number and date can exist once per work type.
     */
    final Migration migration_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 임시 작업지시
            database.execSQL("CREATE TABLE IF NOT EXISTS `WORK_TEMP_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_WORK` TEXT NOT NULL, `CD_WORKBILL` TEXT NOT NULL, `CD_WORKTYPE` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SHOP` TEXT, `CD_SENDBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WORK_TEMP_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_WORK_CD_WORKBILL_CD_WORKTYPE` ON `WORK_TEMP_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`)");
            // Unlike the other detail tables, this key ends at NO_LINE, and style, color and size
            // are nullable, so a detail row is identified by its line number alone within a bill
            // and work type. QT_TARGET and QTY both default to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `WORK_TEMP_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_WORK` TEXT NOT NULL, `CD_WORKBILL` TEXT NOT NULL, `CD_WORKTYPE` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_TEMP1` TEXT, `CD_TEMP2` TEXT, `CD_TEMP3` TEXT, `CD_TEMP4` TEXT, `CD_STYLE` TEXT, `DS_DEGREE` TEXT, `CD_COLOR` TEXT, `CD_SIZE` TEXT, `DS_PROD_BARCODE` TEXT, `QT_TARGET` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`, `NO_LINE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`) REFERENCES `WORK_TEMP_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WORK_TEMP_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_WORK_CD_WORKBILL_CD_WORKTYPE_NO_LINE` ON `WORK_TEMP_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_WORK`, `CD_WORKBILL`, `CD_WORKTYPE`, `NO_LINE`)");
            // Four non-unique indexes, one per CD_TEMP column, each led by the five shared columns
            // and CD_WORKTYPE, so a search on one CD_TEMP value within a work type can use an
            // index without naming a bill or date.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WORK_TEMP_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_CD_WORKTYPE_CD_TEMP1` ON `WORK_TEMP_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `CD_WORKTYPE`, `CD_TEMP1`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WORK_TEMP_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_CD_WORKTYPE_CD_TEMP2` ON `WORK_TEMP_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `CD_WORKTYPE`, `CD_TEMP2`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WORK_TEMP_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_CD_WORKTYPE_CD_TEMP3` ON `WORK_TEMP_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `CD_WORKTYPE`, `CD_TEMP3`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_WORK_TEMP_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_CD_WORKTYPE_CD_TEMP4` ON `WORK_TEMP_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `CD_WORKTYPE`, `CD_TEMP4`)");
        }
    };

    /**
     * Schema 15 to 16. Ensures the inventory master exists with CD_ORDERBILL, then rebuilds it
     * with DS_WAREHOUSE added after CD_WAREHOUSE. The inventory detail table is not touched here.
     */
    final Migration migration_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 실수 CD_ORDERBILL(실사지시 번호) 컬럼 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `CD_ORDERBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // The creation above and this index only affect a device lacking the table; there the
            // copy below reads an empty table that already has CD_ORDERBILL, a column the
            // INSERT…SELECT names and therefore needs.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");

            // 실수 테이블 DS_WAREHOUSE 컬럼 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `WMS_INVENTORY_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_TYPE1` TEXT NOT NULL, `CD_TYPE2` TEXT NOT NULL, `CD_BRAND` TEXT NOT NULL, `CD_WAREHOUSE` TEXT, `DS_WAREHOUSE` TEXT, `CD_SENDBILL` TEXT, `CD_ORDERBILL` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // CD_ORDERBILL is now copied as stored; DS_WAREHOUSE is left out of both lists, so it
            // is NULL in every copied row.
            database.execSQL("INSERT INTO `WMS_INVENTORY_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, CD_ORDERBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_TYPE1, CD_TYPE2, CD_BRAND, CD_WAREHOUSE, CD_SENDBILL, CD_ORDERBILL, DS_REMARK, DT_TRANS, YN_TRANS, DS_TRANS            FROM `WMS_INVENTORY_MST`");
            // Only the master is rebuilt in this step, so one drop and one rename finish it;
            // inventory detail rows keep referring to WMS_INVENTORY_MST by name.
            database.execSQL("DROP TABLE `WMS_INVENTORY_MST`");
            database.execSQL("ALTER TABLE WMS_INVENTORY_MST_BACK RENAME TO WMS_INVENTORY_MST");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_WMS_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `WMS_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");

        }
    };

    /**
     * Schema 16 to 17. Ensures the shop inventory tables exist, then rebuilds both: the master
     * gains DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION and YN_RFID, and the detail gains
     * QT_TARGET. The rebuild follows the copy, drop, rename and reindex order used by the other
     * rebuilds in this class.
     */
    final Migration migration_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 1. 신규 실사 테이블 생성
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_SHOP` TEXT NOT NULL, `DS_REMARK` TEXT, `CD_SENDBILL` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `SHOP_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_HJCODE` TEXT, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
            // 2. 컬럼 변경을 위한 테이블 백업
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_SHOP` TEXT NOT NULL, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `CD_TYPE1` TEXT, `CD_TYPE2` TEXT, `CD_LOCATION` TEXT, `DS_REMARK` TEXT, `CD_SENDBILL` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, `YN_RFID` TEXT DEFAULT 'N', PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // Only the thirteen old master columns are copied; the five new text columns come out
            // NULL and YN_RFID takes its default 'N' in every copied row.
            database.execSQL("INSERT INTO `SHOP_INVENTORY_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS            FROM `SHOP_INVENTORY_MST`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_HJCODE` TEXT, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `QT_TARGET` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // QT_TARGET is left to its default, so a detail row copied with QTY 3 comes out with
            // QT_TARGET 0 and QTY 3; DS_HJCODE, added by the 13 to 14 rebuild, is copied as
            // stored.
            database.execSQL("INSERT INTO `SHOP_INVENTORY_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, QTY )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, QTY            FROM `SHOP_INVENTORY_DET`");
            // 3. 기존 테이블 삭제
            database.execSQL("DROP TABLE `SHOP_INVENTORY_MST`");
            database.execSQL("DROP TABLE `SHOP_INVENTORY_DET`");
            // 4. 백업 테이블을 원본 테이블로 변경
            database.execSQL("ALTER TABLE SHOP_INVENTORY_MST_BACK RENAME TO SHOP_INVENTORY_MST");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `SHOP_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            database.execSQL("ALTER TABLE SHOP_INVENTORY_DET_BACK RENAME TO SHOP_INVENTORY_DET");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };

    /**
     * Schema 17 to 18. Moves YN_RFID from the shop inventory master to the detail table. Unlike
     * the other rebuilds, the originals are recreated under their own names and filled back from
     * the _BACK tables, which are dropped at the end, so the data is copied twice.
     */
    final Migration migration_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 2. 컬럼 삭제를 위한 테이블 백업
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_SHOP` TEXT NOT NULL, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `CD_TYPE1` TEXT, `CD_TYPE2` TEXT, `CD_LOCATION` TEXT, `DS_REMARK` TEXT, `CD_SENDBILL` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // The five order and location columns are not read from the old master: each copied
            // row gets '' in DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2 and CD_LOCATION, whatever it
            // held before. The old master's YN_RFID has no column in this backup and is not
            // carried over.
            database.execSQL("INSERT INTO `SHOP_INVENTORY_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, '' AS DT_ORDER, '' AS CD_ORDER, '' AS CD_TYPE1, '' AS CD_TYPE2, '' AS CD_LOCATION, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS            FROM `SHOP_INVENTORY_MST`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_HJCODE` TEXT, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `YN_RFID` TEXT DEFAULT 'N', `QT_TARGET` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // QT_TARGET is written as the literal 0, replacing any stored target: a row holding
            // QT_TARGET 10 and QTY 4 leaves this step with 0 and 4. YN_RFID is not listed, so it
            // takes its default 'N'.
            database.execSQL("INSERT INTO `SHOP_INVENTORY_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, QT_TARGET, QTY )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, 0 AS QT_TARGET, QTY            FROM `SHOP_INVENTORY_DET`");
            // 3. 기존 테이블 삭제
            database.execSQL("DROP TABLE `SHOP_INVENTORY_MST`");
            // The old tables can go once their rows sit in the _BACK tables; their indexes are
            // dropped with them.
            database.execSQL("DROP TABLE `SHOP_INVENTORY_DET`");
            // 3. 생성
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `CD_SHOP` TEXT NOT NULL, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `CD_TYPE1` TEXT, `CD_TYPE2` TEXT, `CD_LOCATION` TEXT, `DS_REMARK` TEXT, `CD_SENDBILL` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`))");
            // The tables are created here with their final definitions and the Room index names,
            // so each index is made right after its table instead of after a rename.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL` ON `SHOP_INVENTORY_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_INVENTORY_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_INVENTORY` TEXT NOT NULL, `CD_INVENTORYBILL` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_HJCODE` TEXT, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `YN_RFID` TEXT DEFAULT 'N', `QT_TARGET` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) REFERENCES `SHOP_INVENTORY_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_INVENTORY_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_INVENTORY_CD_INVENTORYBILL_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_INVENTORY_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_INVENTORY`, `CD_INVENTORYBILL`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
            // 4. 데이터 가져오기
            database.execSQL("INSERT INTO `SHOP_INVENTORY_MST` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, DS_REMARK, CD_SENDBILL, DT_TRANS, YN_TRANS, DS_TRANS            FROM `SHOP_INVENTORY_MST_BACK`");

            // The master copy just above brings back every column, so the empty strings written
            // into the backup arrive unchanged. This detail copy reads YN_RFID from a backup where
            // it was never written, so every row lands with 'N'; QT_TARGET lands as 0.
            database.execSQL("INSERT INTO `SHOP_INVENTORY_DET` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, YN_RFID, QT_TARGET, QTY )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY, CD_INVENTORYBILL, NO_LINE, CD_STYLE, DS_STYLE, CD_COLOR, CD_SIZE, DS_HJCODE, DS_DEGREE, DS_BARCODE, YN_RFID, QT_TARGET, QTY            FROM `SHOP_INVENTORY_DET_BACK`");
            // 5. 임시 테이블 제거
            database.execSQL("DROP TABLE `SHOP_INVENTORY_MST_BACK`");
            // The _BACK tables are dropped last, once both copies back have run, because until
            // then they hold the only copy of the rows.
            database.execSQL("DROP TABLE `SHOP_INVENTORY_DET_BACK`");
        }
    };

    /**
     * Schema 18 to 19. Ensures FACT_LABEL_TAKEOVER exists, then rebuilds it with DT_DELIVERY
     * placed after NO_ORDER. Its key ends in DT_ORDER and CD_RFIDUID, so a tag UID appears at most
     * once per order date within the five shared columns.
     */
    final Migration migration_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // FACT_LABEL_TAKEOVER
            database.execSQL("CREATE TABLE IF NOT EXISTS `FACT_LABEL_TAKEOVER` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_ORDER` TEXT NOT NULL, `NO_ORDER` TEXT NOT NULL, `CD_RFIDUID` TEXT NOT NULL, `DS_RFIDTID` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT, `CD_SIZE` TEXT, `DS_DEGREE` TEXT NOT NULL, `DT_CONFIRM` TEXT, `YN_CONFIRM` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DT_TRANS` TEXT, `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ORDER`, `CD_RFIDUID`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FACT_LABEL_TAKEOVER_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_ORDER_CD_RFIDUID` ON `FACT_LABEL_TAKEOVER` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ORDER`, `CD_RFIDUID`)");

            // 실수 DT_DELIVERY 컬럼 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `FACT_LABEL_TAKEOVER_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_ORDER` TEXT NOT NULL, `NO_ORDER` TEXT NOT NULL, `DT_DELIVERY` TEXT, `CD_RFIDUID` TEXT NOT NULL, `DS_RFIDTID` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT, `CD_SIZE` TEXT, `DS_DEGREE` TEXT NOT NULL, `DT_CONFIRM` TEXT, `YN_CONFIRM` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DT_TRANS` TEXT, `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ORDER`, `CD_RFIDUID`))");
            // DT_DELIVERY is left out of the copy, so every copied row has it NULL; the other
            // eighteen columns carry over as stored.
            database.execSQL("INSERT INTO `FACT_LABEL_TAKEOVER_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ORDER, NO_ORDER, CD_RFIDUID, DS_RFIDTID, CD_STYLE, CD_COLOR, CD_SIZE, DS_DEGREE, DT_CONFIRM, YN_CONFIRM, YN_TRANS, DT_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_ORDER, NO_ORDER, CD_RFIDUID, DS_RFIDTID, CD_STYLE, CD_COLOR, CD_SIZE, DS_DEGREE, DT_CONFIRM, YN_CONFIRM, YN_TRANS, DT_TRANS, DS_TRANS            FROM `FACT_LABEL_TAKEOVER`");
            database.execSQL("DROP TABLE `FACT_LABEL_TAKEOVER`");

            // This table has no detail child, so a single drop and rename finish the rebuild
            // before its unique index is created again.
            database.execSQL("ALTER TABLE FACT_LABEL_TAKEOVER_BACK RENAME TO FACT_LABEL_TAKEOVER");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FACT_LABEL_TAKEOVER_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_ORDER_CD_RFIDUID` ON `FACT_LABEL_TAKEOVER` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_ORDER`, `CD_RFIDUID`)");
        }
    };

    /**
     * Schema 19 to 20. Creates the shop enter inspection tables. The master's index is non-unique
     * even though it lists exactly the primary key columns; row uniqueness still comes from the
     * primary key itself.
     */
    final Migration migration_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 매장 인수검사 SHOP_ENTER_INSPECTION_MST, SHOP_ENTER_INSPECTION_DET
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_ENTER_INSPECTION_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `DT_WORK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_ENTER_INSPECTION_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_ENTER_INSPECTION_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
            // CD_UID is part of the detail key, so each detail row is one tag UID for a style,
            // color and size on a bill. QT_TARGET, QTY and NO_LINE are TEXT here, not INTEGER, so
            // code reading them gets strings.
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_ENTER_INSPECTION_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `CD_UID` TEXT NOT NULL, `QT_TARGET` TEXT, `QTY` TEXT, `NO_LINE` TEXT, `DM_READ` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) REFERENCES `SHOP_ENTER_INSPECTION_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_ENTER_INSPECTION_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL_CD_STYLE_CD_COLOR_CD_SIZE_CD_UID` ON `SHOP_ENTER_INSPECTION_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`)");
            // Besides the unique key index, a second, non-unique index lists just the seven bill
            // columns; Room expects both to exist under these exact names.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_ENTER_INSPECTION_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_ENTER_INSPECTION_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
        }
    };

    /**
     * Schema 20 to 21. Creates the shop return master and detail tables. The master holds three
     * return type columns and order references; the detail can hold CD_RFIDUID, YN_RFID defaulting
     * to 'N', and QT_STOCK and QTY, both defaulting to 0.
     */
    final Migration migration_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 매장 매장반품 SHOP_RETURN_MST, SHOP_RETURN_DET
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_RETURN_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_RETURN` TEXT NOT NULL, `CD_RETURN` TEXT NOT NULL, `DT_ORDER` TEXT, `CD_ORDER` TEXT, `DS_ORDER` TEXT, `TP_RETURN` TEXT, `TP_RETURN2` TEXT, `TP_RETURN3` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_RETURN_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_RETURN_CD_RETURN` ON `SHOP_RETURN_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_RETURN_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_RETURN` TEXT NOT NULL, `CD_RETURN` TEXT NOT NULL, `NO_LINE` INTEGER NOT NULL, `CD_STYLE` TEXT NOT NULL, `DS_STYLE` TEXT, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `DS_DEGREE` TEXT, `DS_BARCODE` TEXT, `CD_RFIDUID` TEXT, `YN_RFID` TEXT DEFAULT 'N', `QT_STOCK` INTEGER NOT NULL DEFAULT 0, `QTY` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`) REFERENCES `SHOP_RETURN_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_RETURN_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_RETURN_CD_RETURN_NO_LINE_CD_STYLE_CD_COLOR_CD_SIZE` ON `SHOP_RETURN_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_RETURN`, `CD_RETURN`, `NO_LINE`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`)");
        }
    };

    /**
     * Schema 21 to 22. Creates the shop sale registration tables. The master requires TP_SALE and
     * YN_ONLINE; its index over the key columns is non-unique, with the primary key keeping rows
     * unique.
     */
    final Migration migration_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SHOP_SALE_REGIST_MST, SHOP_SALE_REGIST_DET
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `TP_SALE` TEXT NOT NULL, `YN_ONLINE` TEXT NOT NULL, `DS_PHONE` TEXT, `DS_BUYER` TEXT, `DT_TRANS` TEXT, `DM_SAVE` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
            // The detail key adds style, color, size, CD_UID and NO_LINE, so the same tag can
            // appear on several lines of one bill. NO_LINE, QTY and UN_TAG are TEXT columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `CD_MARGIN` TEXT NOT NULL, `DS_MARGIN` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `CD_UID` TEXT NOT NULL, `UN_TAG` TEXT, `QTY` TEXT, `NO_LINE` TEXT NOT NULL, `DM_READ` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) REFERENCES `SHOP_SALE_REGIST_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL_CD_STYLE_CD_COLOR_CD_SIZE_CD_UID_NO_LINE` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
        }
    };

    /**
     * Schema 22 to 23. Repeats the 21 to 22 creations with IF NOT EXISTS so the copy has a source
     * on any device, then rebuilds both sale tables: the master gains DS_REMARK and the detail
     * gains UN_CURRENT.
     */
    final Migration migration_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SHOP_SALE_REGIST_MST, SHOP_SALE_REGIST_DET
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_MST` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `TP_SALE` TEXT NOT NULL, `YN_ONLINE` TEXT NOT NULL, `DS_PHONE` TEXT, `DS_BUYER` TEXT, `DT_TRANS` TEXT, `DM_SAVE` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_DET` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `CD_MARGIN` TEXT NOT NULL, `DS_MARGIN` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `CD_UID` TEXT NOT NULL, `UN_TAG` TEXT, `QTY` TEXT, `NO_LINE` TEXT NOT NULL, `DM_READ` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) REFERENCES `SHOP_SALE_REGIST_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL_CD_STYLE_CD_COLOR_CD_SIZE_CD_UID_NO_LINE` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");

            // 실수 DS_REMARK 컬럼 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_MST_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `TP_SALE` TEXT NOT NULL, `YN_ONLINE` TEXT NOT NULL, `DS_PHONE` TEXT, `DS_BUYER` TEXT, `DS_REMARK` TEXT, `DT_TRANS` TEXT, `DM_SAVE` TEXT, `YN_TRANS` TEXT DEFAULT 'N', `DS_TRANS` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`))");
            // DS_REMARK is not in the copy list, so every copied sale master row has it NULL.
            database.execSQL("INSERT INTO `SHOP_SALE_REGIST_MST_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_BILL, CD_BILL, CD_SERVERBILL, TP_SALE, YN_ONLINE, DS_PHONE, DS_BUYER, DT_TRANS, DM_SAVE, YN_TRANS, DS_TRANS )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_BILL, CD_BILL, CD_SERVERBILL, TP_SALE, YN_ONLINE, DS_PHONE, DS_BUYER, DT_TRANS, DM_SAVE, YN_TRANS, DS_TRANS            FROM `SHOP_SALE_REGIST_MST`");
            // 실수 UN_CURRENT 컬럼 추가
            database.execSQL("CREATE TABLE IF NOT EXISTS `SHOP_SALE_REGIST_DET_BACK` (`CD_COMPANY` TEXT NOT NULL, `CD_DEPART` TEXT NOT NULL, `CD_CUSTOMER` TEXT NOT NULL, `CD_USER` TEXT NOT NULL, `DS_MACHINE` TEXT NOT NULL, `DT_BILL` TEXT NOT NULL, `CD_BILL` TEXT NOT NULL, `CD_SERVERBILL` TEXT, `CD_MARGIN` TEXT NOT NULL, `DS_MARGIN` TEXT NOT NULL, `CD_STYLE` TEXT NOT NULL, `CD_COLOR` TEXT NOT NULL, `CD_SIZE` TEXT NOT NULL, `CD_UID` TEXT NOT NULL, `UN_TAG` TEXT, `UN_CURRENT` TEXT, `QTY` TEXT, `NO_LINE` TEXT NOT NULL, `DM_READ` TEXT, PRIMARY KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`), FOREIGN KEY(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) REFERENCES `SHOP_SALE_REGIST_MST`(`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // UN_CURRENT is not in the copy list either and stays NULL; UN_TAG and QTY keep their
            // stored text.
            database.execSQL("INSERT INTO `SHOP_SALE_REGIST_DET_BACK` (CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_BILL, CD_BILL, CD_SERVERBILL, CD_MARGIN, DS_MARGIN, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID, UN_TAG, QTY, NO_LINE, DM_READ )         SELECT CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_BILL, CD_BILL, CD_SERVERBILL, CD_MARGIN, DS_MARGIN, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID, UN_TAG, QTY, NO_LINE, DM_READ            FROM `SHOP_SALE_REGIST_DET`");

            // Both originals are dropped only after both copies into the _BACK tables exist.
            database.execSQL("DROP TABLE `SHOP_SALE_REGIST_MST`");
            database.execSQL("DROP TABLE `SHOP_SALE_REGIST_DET`");

            database.execSQL("ALTER TABLE SHOP_SALE_REGIST_MST_BACK RENAME TO SHOP_SALE_REGIST_MST");
            // The sale master index is non-unique, as in 21 to 22, so it is recreated with CREATE
            // INDEX and not CREATE UNIQUE INDEX.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_MST_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_MST` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");

            database.execSQL("ALTER TABLE SHOP_SALE_REGIST_DET_BACK RENAME TO SHOP_SALE_REGIST_DET");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL_CD_STYLE_CD_COLOR_CD_SIZE_CD_UID_NO_LINE` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`, `CD_STYLE`, `CD_COLOR`, `CD_SIZE`, `CD_UID`, `NO_LINE`)");
            // Both detail indexes come back, the unique key index and the non-unique bill index,
            // because both were dropped with the old table.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_SHOP_SALE_REGIST_DET_CD_COMPANY_CD_DEPART_CD_CUSTOMER_CD_USER_DS_MACHINE_DT_BILL_CD_BILL` ON `SHOP_SALE_REGIST_DET` (`CD_COMPANY`, `CD_DEPART`, `CD_CUSTOMER`, `CD_USER`, `DS_MACHINE`, `DT_BILL`, `CD_BILL`)");
        }
    };

    /**
     * Does all configuration in two steps: the builder chain ending in create(), then the extra
     * scanner callback. The anonymous services and listeners below are constructed here; their
     * methods run whenever the project code calls them.
     */
    @Override
    protected void init() {

        // Each setter returns the builder, so every service, the migration array, the listeners
        // and the database helper end up in one object that create() consumes; anything that needs
        // the finished manager goes through ProjectManager.instance() after create(), as the last
        // statement of this method does.
        new ProjectManagerBuilder(this)
            .setExceptionReportUrl(UsRetrofit.toServer("http://cloud.example/mws/base/reportError"))
            .setIntroLayoutService(new DefaultIntroLayoutService() {

            })
            .setLoginLayoutService(new DefaultLoginLayoutService<Info_Null>() {
                // Left empty, so nothing extra happens before a login attempt.
                @Override
                protected void onBeforLogin() {

                }

                // Builds the menu root for a logged-in user from the server's MenuList. A null
                // list fails with an exception saying no menu was assigned; otherwise the list is
                // stored in DefSetting.APP_MENU_ACCESSIBLE and the root comes from getAbstMain(),
                // which here returns a constant. Quick menus and group menus are then filled from
                // the visible entries, and that same root object is returned.
                @Override
                protected AbstMain onMenuInitialize(MenuList menuList) throws Exception {
                    if (menuList == null) {
                        throw new Exception("메뉴 초기화 중 오류가 발생했습니다.\n할당된 메뉴 정보가 없습니다.");
                    } else {
                        // Stored before the root is resolved, so the list is kept in DefSetting
                        // even when the next check throws.
                        DefSetting.APP_MENU_ACCESSIBLE = menuList;
                        AbstMain main = getAbstMain();
                        if (main == null) {
                            throw new Exception("기본 설정된 메뉴 정보를 불러올 수 없습니다.\n다시 시도해주세요.");
                        } else {
                            // With an empty QUICK_MENUS list setQuickMenus is not called, so the
                            // root keeps whatever quick menus it held before; group menus below
                            // follow the same rule. QUICK_MENUS must not be null, since size() is
                            // called on it.
                            if (menuList.QUICK_MENUS.size() > 0) {
                                ArrayList<BaseSub> quicks = new ArrayList<>();
                                for (Menu menu : menuList.QUICK_MENUS) {
                                    // Hidden entries are skipped. Sub.valueOf looks an entry up by
                                    // its CD_MENU name; a code with no matching constant throws
                                    // IllegalArgumentException, which is caught so an unknown code
                                    // drops only that entry.
                                    if (menu.YN_VISIBLE) {
                                        try {
                                            Sub q = Sub.valueOf(menu.CD_MENU);
                                            // A non-blank DS_MENU replaces the quick menu's title.
                                            // The title is set on the object valueOf returns, so
                                            // it stays on that shared constant for later uses too,
                                            // not just for this list.
                                            if (!StringUtils.isBlank(menu.DS_MENU)) {
                                                q.setTitleText(menu.DS_MENU);
                                            }
                                            quicks.add(q);
                                        } catch (IllegalArgumentException ignored) {

                                        }
                                    }
                                }
                                main.setQuickMenus(quicks);
                            }
                            // Group entries arrive as rows of a group code (CD_MENU) and a child
                            // code (CD_CHILDMENU). For example rows G1/X, G1/C1, G2/C2, G1/C3 give
                            // [G1 with C1 and C3, G2 with C2], groups kept in the order they first
                            // appear. Unknown group codes are skipped through the caught
                            // IllegalArgumentException.
                            if (menuList.GROUP_MENUS.size() > 0) {
                                ArrayList<AbstSubGroup> groups = new ArrayList<>();
                                for (Menu menu : menuList.GROUP_MENUS) {
                                    if (menu.YN_VISIBLE) {
                                        try {
                                            SubGroup g = SubGroup.valueOf(menu.CD_MENU);
                                            // g.clear() runs only on the group's first visible row
                                            // in this build, before the group is retitled from a
                                            // non-blank DS_MENU and appended; later rows for the
                                            // same group only add children.
                                            if (!groups.contains(g)) {
                                                g.clear();
                                                if (!StringUtils.isBlank(menu.DS_MENU)) {
                                                    g.setTitleText(menu.DS_MENU);
                                                }
                                                groups.add(g);
                                            }
                                            // The child code "X" marks a row that only declares
                                            // the group, so no child is looked up for it.
                                            if (!StringUtils.equals(menu.CD_CHILDMENU, "X")) {
                                                List<BaseSub> originSubs = g.getInitializedOriginSubs();
                                                BaseSub child = null;
                                                // The child is found by comparing CD_CHILDMENU with
                                                // name() of each entry from
                                                // getInitializedOriginSubs(); only DefSub and
                                                // DefaultActionSub entries can match, and the first
                                                // match ends the search.
                                                for (BaseSub sub : originSubs) {
                                                    if ((sub instanceof DefSub && StringUtils.equals(((DefSub) sub).name(), menu.CD_CHILDMENU)) ||
                                                            (sub instanceof DefaultActionSub && StringUtils.equals(((DefaultActionSub) sub).name(), menu.CD_CHILDMENU))) {
                                                        child = sub;
                                                        break;
                                                    }
                                                }
                                                // A child code with no match is dropped without
                                                // notice; a match is retitled when DS_CHILDMENU is
                                                // non-blank and added to the group already held in
                                                // the list.
                                                if (child != null) {
                                                    if (!StringUtils.isBlank(menu.DS_CHILDMENU)) {
                                                        child.setTitleText(menu.DS_CHILDMENU);
                                                    }
                                                    groups.get(groups.indexOf(g)).addSubs(child);
                                                }
                                            }
                                        } catch (IllegalArgumentException ignored) {

                                        }
                                    }
                                }
                                main.setGroupMenus(groups);
                            }
                        }
                        // Returns the WMS constant that getAbstMain() gave, now carrying any quick
                        // and group menus set above.
                        return main;
                    }
                }

                @Override
                protected AbstMain getAbstMain() {
                    AbstMain main = Main.WMS;
                    if (StringUtils.equals(BuildConfig.UBOB_CUSTTYPE, "5000")) {
                        main.setTitleText("가람 WMS");
                    } else if (StringUtils.equals(BuildConfig.UBOB_CUSTTYPE, "1000")) {
                        main.setTitleText("하늘 WMS");
                    }
                    return main;
                }

                @Override
                protected void onInitializeDatabase(RxAppCompatActivity activity) {
                    // Opens the work database for this activity with every Main constant, not only
                    // the root chosen for this login.
                    WorkDatabase.getWorkDatabase(activity, Main.values());
                }
            })
            .setAdminLayoutService(new DefaultAdminLayoutService() {
                // Admin version of the menu build. It differs from the login version in how the
                // root is picked, by DefSetting.TP_CUSTOMER, and it applies no UBOB_CUSTTYPE
                // title; quick and group menus are filled by the same steps as above.
                @Override
                protected AbstMain onMenuInitialize(MenuList menuList) throws Exception {
                    if (menuList == null) {
                        throw new Exception("메뉴 초기화 중 오류가 발생했습니다.\n할당된 메뉴 정보가 없습니다.");
                    } else {
                        DefSetting.APP_MENU_ACCESSIBLE = menuList;
                        AbstMain main;
                        // TP_CUSTOMER "1" and "2" both map to WMS, "3" to FACT, "4" to LABEL, "5"
                        // to SHOP and "8" to CS; any other value, such as "6", leaves main null
                        // and ends in the exception below.
                        switch (DefSetting.TP_CUSTOMER) {
                            case "1": case "2":
                                main = Main.WMS;
                                break;
                            case "3":
                                main = Main.FACT;
                                break;
                            case "4":
                                main = Main.LABEL;
                                break;
                            case "5":
                                main = Main.SHOP;
                                break;
                            case "8":
                                main = Main.CS;
                                break;
                            default:
                                main = null;
                        }
                        if (main == null) {
                            throw new Exception("기본 설정된 메뉴 정보를 불러올 수 없습니다.\n다시 시도해주세요.");
                        } else {
                            if (menuList.QUICK_MENUS.size() > 0) {
                                ArrayList<BaseSub> quicks = new ArrayList<>();
                                for (Menu menu : menuList.QUICK_MENUS) {
                                    if (menu.YN_VISIBLE) {
                                        try {
                                            Sub q = Sub.valueOf(menu.CD_MENU);
                                            if (!StringUtils.isBlank(menu.DS_MENU)) {
                                                q.setTitleText(menu.DS_MENU);
                                            }
                                            quicks.add(q);
                                        } catch (IllegalArgumentException ignored) {

                                        }
                                    }
                                }
                                main.setQuickMenus(quicks);
                            }
                            if (menuList.GROUP_MENUS.size() > 0) {
                                ArrayList<AbstSubGroup> groups = new ArrayList<>();
                                for (Menu menu : menuList.GROUP_MENUS) {
                                    if (menu.YN_VISIBLE) {
                                        try {
                                            SubGroup g = SubGroup.valueOf(menu.CD_MENU);
                                            if (!groups.contains(g)) {
                                                g.clear();
                                                if (!StringUtils.isBlank(menu.DS_MENU)) {
                                                    g.setTitleText(menu.DS_MENU);
                                                }
                                                groups.add(g);
                                            }
                                            if (!StringUtils.equals(menu.CD_CHILDMENU, "X")) {
                                                List<BaseSub> originSubs = g.getInitializedOriginSubs();
                                                BaseSub child = null;
                                                for (BaseSub sub : originSubs) {
                                                    if ((sub instanceof DefSub && StringUtils.equals(((DefSub) sub).name(), menu.CD_CHILDMENU)) ||
                                                            (sub instanceof DefaultActionSub && StringUtils.equals(((DefaultActionSub) sub).name(), menu.CD_CHILDMENU))) {
                                                        child = sub;
                                                        break;
                                                    }
                                                }
                                                if (child != null) {
                                                    if (!StringUtils.isBlank(menu.DS_CHILDMENU)) {
                                                        child.setTitleText(menu.DS_CHILDMENU);
                                                    }
                                                    groups.get(groups.indexOf(g)).addSubs(child);
                                                }
                                            }
                                        } catch (IllegalArgumentException ignored) {

                                        }
                                    }
                                }
                                main.setGroupMenus(groups);
                            }
                        }
                        return main;
                    }
                }

                @Override
                protected void setMainMenu(MenuInitializer initializer) {
                    // Adds root buttons by TP_CUSTOMER. For "2", "3", "4", "5" and "8" the third
                    // argument of each add call is the same code onMenuInitialize maps to that
                    // root. Type "1" gets the plain WMS button; type "2" first gets the WMS title
                    // chosen by UBOB_CUSTTYPE, as in getAbstMain().
                    switch (DefSetting.TP_CUSTOMER) {
                        case "1":
                            initializer.add(Main.WMS, R.string.menu_btn_wms, "2", "WAREHOUSE");
                            break;
                        case "2":
                            Main wms = Main.WMS;
                            if (StringUtils.equals(BuildConfig.UBOB_CUSTTYPE, "5000")) {
                                wms.setTitleText("가람 WMS");
                            } else if (StringUtils.equals(BuildConfig.UBOB_CUSTTYPE, "1000")) {
                                wms.setTitleText("하늘 WMS");
                            }
                            initializer.add(wms, R.string.menu_btn_wms, "2", "WAREHOUSE");
                            break;
                        // Types "3", "4" and "5" add no root button at all.
                        case "3": case "4": case "5":
                            break;
                        // Any other type gets all six roots, added in the order listed here.
                        default:
                            initializer.add(Main.LABEL, R.string.menu_btn_label, "4", "LABEL");
                            initializer.add(Main.FACT, R.string.menu_btn_fact, "3", "FACTORY");
                            initializer.add(Main.WMS, R.string.menu_btn_wms, "2", "WAREHOUSE");
                            initializer.add(Main.SHOP, R.string.menu_btn_shop, "5", "SHOP");
                            initializer.add(Main.MANAGER, R.string.menu_manager, "1", "MANAGER");
                            initializer.add(Main.CS, R.string.menu_btn_cs, "8", "CS");
                    }
                }
            })
            .setRoomMigrations(new Migration[] {
                    migration_7_8, migration_8_9, migration_9_10, migration_10_11,
                    migration_11_12, migration_12_13, migration_13_14, migration_14_15,
                    migration_15_16, migration_16_17, migration_17_18, migration_18_19,
                    migration_19_20, migration_20_21, migration_21_22, migration_22_23 })
            .setOnProjectListener(new OnProjectListener() {
                // Left empty, so no older local data is checked here.
                @Override
                public void checkOldDatas(Context context) {

                }

                // Loads the brand logo over the network into iv; a null iv means nothing is
                // loaded. The address is built by UsRetrofit.toServer from a fixed path plus
                // DefSetting.LOGO_URL.
                @Override
                public void setBrandLogo(Context context, ImageView iv) {
                    if (iv != null) {
                        // fromCallable defers the download until subscription, and
                        // RxUtil.applyScheduler decides where it runs and where the result is
                        // delivered. try-with-resources closes the stream once decoding ends or
                        // fails.
                        Observable.fromCallable(() -> {
                                try (InputStream in = new URL(UsRetrofit.toServer("http://cloud.example/mws/AppLogo/" + DefSetting.LOGO_URL)).openStream()) {
                                    // BitmapFactory.decodeStream returns null for data it cannot
                                    // decode; RxJava 2 turns a null from the callable into a
                                    // NullPointerException error, so that case also reaches
                                    // onError.
                                    return BitmapFactory.decodeStream(in);
                                }
                            })
                            .compose(RxUtil.applyScheduler())
                            .subscribe(new NetworkObserver<Bitmap>(context, false) {
                                @Override
                                protected void onHandleSuccess(Bitmap bitmap) {
                                    iv.setImageBitmap(bitmap);
                                }

                                // Any failure, whether a bad address, a network error or an
                                // undecodable image, puts the bundled fallback logo into iv
                                // instead.
                                @Override
                                public void onError(Throwable t) {
                                    iv.setImageResource(R.drawable.ussoft_bottom_logo);
                                }
                            });
                    }
                }

                // Exceptions passed here are neither logged nor reported.
                @Override
                public void onExceptionLogging(Exception e) {

                }

                // Returns false every time; no reading resources are prepared here.
                @Override
                public boolean initReadingResource(Context context) {
                    return false;
                }

                // Shows a dialog for a required update with the update message and an update
                // button. Confirming starts DefCommon.updateAPK with the URL carried by the
                // exception; declining calls onUserCancel, but only when a listener was supplied.
                @Override
                public void onNeedUpdate(Context context, UsRetrofit.NeedUpdateException e, OnUpdateListener onUpdateListener) {
                    UsMaterialDlgSimple.build(context, new AbstListenMaterialDialog.OnListenDialogListener() {
                        @Override
                        public void onPositiveButtonClicked() {
                            // context must be an Activity here; any other Context makes this cast
                            // throw ClassCastException.
                            DefCommon.updateAPK((Activity) context, e.getUpdateUrl());
                        }

                        @Override
                        public void onNegativeButtonClicked() {
                            if (onUpdateListener != null) {
                                onUpdateListener.onUserCancel();
                            }
                        }
                    })
                            .setMsg(R.string.msg_update)
                            .setPositiveButtonListener(R.string.common_update)
                            .show();
                }

                // Decides whether the user may switch menus by comparing the server date with the
                // device date: true lets the switch go ahead, false comes with a dialog. Errors
                // while checking fall back to true after a short toast.
                @Override
                public boolean confirmReplaceMenu(MenuActivity context, MenuType menuType) {
                    try {
                        // A blank or non-numeric DM_SERVERTIME cannot be compared, so a dialog
                        // says the server time is unknown, and its callback finishes this activity
                        // and opens LoginActivity; the method then returns false.
                        if (StringUtils.isBlank(DefSetting.DM_SERVERTIME) || !TextUtils.isDigitsOnly(DefSetting.DM_SERVERTIME)) {
                            UsMaterialDlgSimple.build(context, () -> DefCommon.finishAndNextActivity(context, LoginActivity.class))
                                    .setTitle(R.string.common_notify)
                                    .setMsg("서버의 시간 정보를 확인할 수 없습니다.\n로그인 화면으로 돌아갑니다.")
                                    .removeNegativeButton()
                                    .show();
                        } else {
                            // Both sides are yyyyMMdd strings parsed as ints, so a later date is a
                            // larger number: a server date one day ahead of the device gives the
                            // warning about the device's network time setting and returns false,
                            // while an equal or earlier server date returns true.
                            if (Integer.parseInt(DefSetting.DM_SERVERTIME) > Integer.parseInt(DefCommon.getTodayDate("yyyyMMdd"))) {
                                UsMaterialDlgSimple.build(context)
                                        .setTitle("PDA 네트워크 시간 설정이 올바르지 않습니다.")
                                        .setMsg("[설정]-[날짜 및 시간]-네트워크 시간 사용 및 인터넷 시간대 사용 여부를 확인해주세요.")
                                        .removeNegativeButton()
                                        .show();
                            } else {
                                return true;
                            }
                        }
                    } catch (Exception ignored) {
                        // A DM_SERVERTIME too long for an int, such as fourteen digits, makes
                        // parseInt throw NumberFormatException and lands here: a toast reports the
                        // error and the method returns true, letting the switch go ahead.
                        UsToast.show(context, "시스템 시간 확인 중 오류가 발생했습니다.");
                        return true;
                    }
                    return false;
                }
            })
            .setOnScannerSettingListener(new OnScannerSettingListener() {
                // Chooses the scanner types from the OPT_C0005 menu option. With no such option,
                // or neither value "Y", the single default device is used. DS_VALUE1 "Y" is
                // checked first, so when both values are "Y" the barcode-only device wins. With
                // DS_VALUE2 "Y" the array depends on DefSetting.CD_COMPANY: one company code gets
                // one RFID device, two others get two devices, and every other code gets three.
                @Override
                public EQUIPMENT[] useScanner() {
                    EQUIPMENT[] equipments = new EQUIPMENT[] { EQUIPMENT.BLUEBIRD };
                    // The option is the first stored entry whose CD_OPTION equals OPT_C0005; the
                    // null check below is how a missing option is handled.
                    AppMenuOptions options = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "OPT_C0005"));
                    if (options != null) {
                        if (StringUtils.equals(options.DS_VALUE1, "Y")) { // 바코드 전용
                            equipments = new EQUIPMENT[] { EQUIPMENT.BLUEBIRD_BARCODE };
                        } else if (StringUtils.equals(options.DS_VALUE2, "Y")) { // rfid 전용
                            if (StringUtils.equals(DefSetting.CD_COMPANY, "JAMBANGEE")) {
                                equipments = new EQUIPMENT[] { EQUIPMENT.C72 };
                            } else {
                                if (StringUtils.equalsAny(DefSetting.CD_COMPANY, "THENATURE", "CCRTWORKS")) {
                                    equipments = new EQUIPMENT[] { EQUIPMENT.BLUEBIRD, EQUIPMENT.C72 };
                                } else {
                                    equipments = new EQUIPMENT[] { EQUIPMENT.BLUEBIRD, EQUIPMENT.AT907, EQUIPMENT.C72 };
                                }
                            }
                        }
                    }
                    return equipments;
                }

                @Override
                public Class<? extends AbstFormScannerOption> getAbstFormScannerOptionImpl() {
                    // Names the options class for the scanner code; onDefaultSetting below walks
                    // the values() of this same class.
                    return FormScannerOption.class;
                }

                // Sets a default power for every FormScannerOption: the option whose title
                // resource is the RFID UID encode submenu gets Power.VALUE_05, and every other
                // option gets Power.VALUE_30.
                @Override
                public void onDefaultSetting(AbstScanner scanner, ScannerSetting setting) {
                    for (FormScannerOption option : FormScannerOption.values()) {
                        if (option.titleRes() == R.string.submenu_title_cmn_rfiduid_encode) {
                            setting.setPower(option, Power.VALUE_05);
                        } else {
                            setting.setPower(option, Power.VALUE_30);
                        }
                    }
                }

                @Override
                public AbstScanner.Filter getDefaultFilter() {
                    // The filter decides for each scanned input whether to accept it.
                    // DefSetting.CD_COMPANY is read inside the lambda, so each input is judged by
                    // the company set at scan time, not when the filter was created.
                    return input -> {
                        switch (DefSetting.CD_COMPANY) {
                            // For this company code the input is parsed through the registered
                            // scanner listener's onCustomCodeParse for the BRAND field, and it is
                            // accepted only when that returns "NG".
                            case "THENATURE":
                                return StringUtils.equals(ProjectManager.onScannerSettingListener().onCustomCodeParse(Product.Field.BRAND, input), "NG");
                            case "JAMBANGEE":
                                // This company's check is handed to its CompanyUtils helper; the
                                // three codes in the next case accept every input without looking
                                // at it.
                                return CompanyUtils.JamBangEe.getInstance().isSupportRfidCode(input);
                            case "UBOBDEMO_RFID1": case "BLSKOREA": case "CCRTWORKS":
                                return true;
                            default:
                                // Any other company: the first two characters of the input are
                                // converted by DefCommon.hexToString and the result must equal
                                // DefSetting.CD_DEPART. The input needs at least two characters,
                                // since substring(0, 2) throws StringIndexOutOfBoundsException on
                                // shorter ones.
                                String hex = input.substring(0, 2);
                                String hexBrandCode = DefCommon.hexToString(hex);
                                return StringUtils.equals(hexBrandCode, DefSetting.CD_DEPART);
                        }
                    };
                }

                // Extracts one product field from a scanned code. Two company codes hand the work
                // to their CompanyUtils helpers, one returns null for every field, one uses
                // RfidCodeUtils.parse, and all others go through the default decoder below.
                @Override
                public String onCustomCodeParse(Product.Field field, String code) {
                    switch (DefSetting.CD_COMPANY) {
                        case "JAMBANGEE":
                            return CompanyUtils.JamBangEe.getInstance().decodeRfid(field, code);
                        case "THENATURE":
                            return CompanyUtils.TheNature.getInstance().decodeNature(field, code);
                        case "BLSKOREA":
                            return null;
                        case "LAYER":
                            return RfidCodeUtils.parse(field, code);
                        default:
                            try {
                                // The default path decodes with a fixed first argument and
                                // DefSetting.CD_DEPART, then splits on "-": part 0 is treated as a
                                // barcode and part 1 as the serial. For example a decoded
                                // "P100-0007" gives STYLE, COLOR and SIZE from
                                // ProductUtil.convertBarcode("P100"), SERIAL "0007", and "P100"
                                // for every other field.
                                String[] codes = RfidUtils.Default.getInstance().decodeRfid("UBOBDEMO_RFID1", DefSetting.CD_DEPART, code)
                                        .split("-");
                                JsonObject jsonObject = ProductUtil.convertBarcode(codes[0]);
                                switch (field) {
                                    case STYLE:
                                        return DefRest.getString(jsonObject, "CD_STYLE");
                                    case COLOR:
                                        return DefRest.getString(jsonObject, "CD_COLOR");
                                    case SIZE:
                                        return DefRest.getString(jsonObject, "CD_SIZE");
                                    case SERIAL:
                                        return codes[1];
                                    default:
                                        return codes[0];
                                }
                            } catch (RfidConvertException e) {
                                // A decoding failure is not rethrown: its message is returned in
                                // place of the field value, so callers receive that text instead
                                // of a code.
                                return e.getMessage();
                            } catch (IndexOutOfBoundsException e) {
                                // A decoded value without "-" has only one part, so asking for
                                // SERIAL reads codes[1], throws ArrayIndexOutOfBoundsException and
                                // returns "Scan Error"; the other fields still work from part 0.
                                return "Scan Error";
                            }
                    }
                }

                // Only the PRODUCT spec is checked, through UsCommon.is88Barcode; every other spec
                // accepts any contents.
                @Override
                public boolean discernDefBarcodeSpec(DefBarcodeSpec defBarcodeSpec, String contents) {
                    switch (defBarcodeSpec) {
                        case PRODUCT:
                            return UsCommon.is88Barcode(contents);
                        default:
                            return true;
                    }
                }

                // Looks a scanned barcode up as a product, choosing the query by company code and
                // running it with execute(). The result is never null: when the query yields null,
                // an empty JsonObject is returned.
                @Override
                public JsonObject onConvertBarcodeToProduct(String defaultContents) {
                    JsonObject result;
                    if (StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")) {
                        result = DefStaticQueryService.CMN.getProductByConvertedBarcodeWithRFID_ForBLS(defaultContents).execute();
                    } else {
                        result = DefStaticQueryService.CMN.getProductByConvertedBarcodeWithRFID(defaultContents).execute();
                    }
                    if (result != null) {
                        // This is the same OPT_C0005 entry useScanner reads; here it only feeds
                        // the check below.
                        AppMenuOptions option_Rfid_전용 = DefPref.APP_MENU_OPTIONS.get().find(option -> StringUtils.equals(option.CD_OPTION, "OPT_C0005"));
                        if (!StringUtils.equals(DefSetting.CD_COMPANY, "BLSKOREA")) {
                            // Outside the one company code with its own query, a product flagged
                            // YN_RFID is refused unless barcode-only mode is on: with the option
                            // missing, or DS_VALUE1 anything but "Y", a ProductConvertException is
                            // thrown. So an RFID product scanned by barcode gets through only when
                            // DS_VALUE1 is "Y".
                            if (DefRest.getBool(result, "YN_RFID")
                                    && (option_Rfid_전용 == null || !StringUtils.equals(option_Rfid_전용.DS_VALUE1, "Y"))) {
                                throw new ProductConvertException("RFID 상품은 바코드 스캔하여 등록 할 수 없습니다.");
                            }
                        }
                    } else {
                        result = new JsonObject();
                    }
                    return result;
                }

                // Formats a product for display. With style S1, color BK, size M and degree 2:
                // STYLE gives "S1", DEGREE "S1(2)", COLOR "S1-BK", COLOR_DEGREE "S1-BK(2)", SIZE
                // and PRODUCT_CODE "S1-BK-M", SIZE_DEGREE and PRODUCT_DEGREE_CODE "S1-BK-M(2)".
                // With degree null the parenthesised part is left off; any other field gives null.
                @Override
                public String displayProduct(Product.Field field, Product productInfo) {
                    switch (field) {
                        case STYLE:
                            return productInfo.style;
                        case DEGREE:
                            return productInfo.style + (productInfo.degree != null ? "(" + productInfo.degree + ")" : "");
                        case COLOR:
                            return productInfo.style + "-" + productInfo.color;
                        case COLOR_DEGREE:
                            return productInfo.style + "-" + productInfo.color
                                    + (productInfo.degree != null ? "(" + productInfo.degree + ")" : "");
                        case SIZE:
                        case PRODUCT_CODE:
                            // Only degree is null-checked; a null style, color or size is
                            // concatenated as the text "null", so a null color gives "S1-null-M".
                            return productInfo.style + "-" + productInfo.color + "-" + productInfo.size;
                        case SIZE_DEGREE:
                        case PRODUCT_DEGREE_CODE:
                            return productInfo.style + "-" + productInfo.color + "-" + productInfo.size
                                    + (productInfo.degree != null ? "(" + productInfo.degree + ")" : "");
                        default:
                            return null;
                    }
                }
            })
            .setDbHelper(new DbHelper(this, builder -> builder
                    .addHelper(new DefaultSQLiteHelper(this, "master.db"))
                    .addHelper(new DefaultSQLiteHelper(this, "info.db"))
                    .addHelper(new DefaultSQLiteHelper(this, "stylies.db"))))
            .create();

        // C72 and AT907 (offered by useScanner) have no driver of their own: they read through the
        // sled reader in RFID mode, as BLUEBIRD does.
        ProjectManager.instance().setOnAdditionalCreateScannerListener((context, listener, address) -> {
            // Every request gets a new RFID reader of the same type, built from the given context
            // and listener; init() is called before it is returned, so callers receive a reader
            // that is already initialised.
            Bluebird scanner = new Bluebird.RFID(context, listener);
            scanner.init();
            return scanner;
        });
    }
}
