/*
 * Saves bills through each Room DAO family (common, factory, shop and WMS) into an on-disk data.db
 * and reads them back. setUp sets the DefSetting company, department, customer, user and machine
 * values before it builds the database, and every read passes those same values as its leading
 * arguments. Every DAO call goes through io, which runs it on one shared background thread and
 * waits for its result. tearDown closes the database after each test.
 */
package com.ixmenex.common.database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.ixmenex.common.database.room.daos.CommonDao;
import com.ixmenex.common.database.room.daos.FactoryDao;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.utils.DefSetting;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A bill saved and read back through each DAO family in the order the forms call them: delete the
 * bill's master, insert the master, insert the details, read the bill. Saving a second time
 * replaces the first bill's lines (the master delete cascades to its details).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkDatabaseTest {

    /**
     * Built in setUp and closed in tearDown, so each test gets its own database object.
     */
    private WorkDatabase db;

    @Before
    public void setUp() {
        // These values are set before any entity is created, and the reads below repeat them as
        // the arguments C01, D01, W01, U01, M01.
        DefSetting.CD_COMPANY = "C01";
        DefSetting.CD_DEPART = "D01";
        DefSetting.CD_CUSTOMER = "W01";
        DefSetting.CD_USER = "U01";
        DefSetting.EQUIP_NUM = "M01";
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), WorkDatabase.class, "data.db").build();
    }

    @After
    public void tearDown() {
        db.getOpenHelper().close();
    }

    /**
     * A single thread serves every call, so DAO calls from one test run in the order they are
     * submitted.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** The forms run every DAO call off the main thread (RxUtil.applyScheduler); Room refuses it there. */
    static <T> T io(Callable<T> call) throws Exception {
        // get() blocks until the call has finished; an exception thrown by the DAO arrives wrapped
        // in ExecutionException and fails the test.
        return IO.submit(call).get();
    }

    @Test
    public void commonWorkTempBillIsSavedSentAndReadBack() throws Exception {
        CommonDao dao = db.commonDao();
        // Two saves under the same master key: B-OLD first, then B-NEW, so exactly one line
        // holding B-NEW must remain.
        for (String barcode : new String[] {"B-OLD", "B-NEW"}) {
            WorkTempMaster master = new WorkTempMaster("20240105", "A4-001", "A4");
            master.YN_TRANS = "N";
            WorkTempDetail detail = new WorkTempDetail(master.DT_WORK, master.CD_WORKBILL, master.CD_WORKTYPE);
            detail.NO_LINE = 1;
            detail.DS_PROD_BARCODE = barcode;
            detail.QT_TARGET = detail.QTY = 3;
            // Deleting the master first also removes the previous pass's details; on the first
            // pass there is nothing to delete.
            io(() -> dao.deleteWorkTempMaster(master));
            io(() -> dao.insertWorkTempMaster(master));
            io(() -> dao.insertWorkTempDetails(Arrays.asList(detail)));
        }
        List<WorkTempTuple> bill = io(() -> dao.getWorkTempBill("C01", "D01", "W01", "U01", "M01", "20240105", "A4-001", "A4"));
        assertEquals(1, bill.size());
        assertEquals("B-NEW", bill.get(0).DS_PROD_BARCODE);
        assertEquals(3, bill.get(0).QTY);

        // The update returns the number of rows changed, so 1 means all eight key values matched
        // the saved master and it now carries S-9 and the sent flag Y.
        assertEquals(1, (int) io(() -> dao.updateWorkTypeMaster("C01", "D01", "W01", "U01", "M01", "20240105", "A4-001", "A4", "S-9", "Y", "20240105", "OK")));
        // The date range covers the bill's work date and the flag Y matches the update above, so
        // the one sent bill comes back with its send bill.
        List<WorkTempTuple> sent = io(() -> dao.getWorkTempTransList("C01", "D01", "W01", "U01", "M01", "", "20240101", "20240131", "Y", "A4"));
        assertEquals(1, sent.size());
        assertEquals("S-9", sent.get(0).CD_SENDBILL);
    }

    @Test
    public void factoryPackingBoxIsSavedAndReadBack() throws Exception {
        FactoryDao dao = db.factoryDao();
        // The second pass keeps U-1 and adds U-4, so reading back only U-1 and U-4 shows that U-2
        // and U-3 went with the deleted master.
        for (List<String> uids : Arrays.asList(Arrays.asList("U-1", "U-2", "U-3"), Arrays.asList("U-1", "U-4"))) {
            PackingMaster master = new PackingMaster("20240105", "BOX-1");
            master.NO_ORDER = "";
            master.YN_TRANS = "N";
            PackingDetail[] details = new PackingDetail[uids.size()];
            for (int i = 0; i < details.length; i++) {
                details[i] = new PackingDetail();
                details[i].DT_BILL = master.DT_BILL;
                details[i].CD_BILL = master.CD_BILL;
                details[i].NO_ORDER = master.NO_ORDER;
                details[i].CD_STYLE = "ST1";
                details[i].CD_UID = uids.get(i);
            }
            // The delete goes through a block that returns 0 so it fits Callable, and the target
            // is a fresh master that carries only the date and the bill number.
            io(() -> { dao.packingDeleteMaster(new PackingMaster(master.DT_BILL, master.CD_BILL)); return 0; });
            io(() -> dao.packingInsertMaster(master));
            io(() -> dao.packingInsertDetail(Arrays.asList(details)));
        }
        List<PackingDetail> box = io(() -> dao.packingDetails("C01", "D01", "W01", "U01", "M01", "20240105", "BOX-1"));
        // The UIDs are sorted before the comparison, so the order of the rows does not matter.
        assertEquals(Arrays.asList("U-1", "U-4"), box.stream().map(d -> d.CD_UID).sorted().collect(Collectors.toList()));
        // Only one box exists, and it is unsent, so the list filtered by N has one entry.
        assertEquals(1, io(() -> dao.packingTransList("C01", "D01", "W01", "U01", "M01", "%", "20240101", "20240131", "N")).size());
    }

    @Test
    public void shopInventoryBillIsSavedAndReadBack() throws Exception {
        ShopDao dao = db.shopDao();
        // QTY is 5 and then 7 on the same line key, so reading 7 shows the second save replaced
        // the first rather than adding to it.
        for (int qty : new int[] {5, 7}) {
            ShopInventoryMaster master = new ShopInventoryMaster("20240105", "INV-1");
            master.CD_SHOP = "SHOP1";
            master.YN_TRANS = "N";
            ShopInventoryDetail detail = new ShopInventoryDetail();
            detail.NO_LINE = 1;
            detail.DT_INVENTORY = master.DT_INVENTORY;
            detail.CD_INVENTORYBILL = master.CD_INVENTORYBILL;
            detail.CD_STYLE = "ST1";
            detail.CD_COLOR = "BK";
            detail.CD_SIZE = "95";
            detail.DS_BARCODE = "ST1BK95";
            detail.QTY = qty;
            io(() -> dao.deleteShopInventoryMaster(master));
            io(() -> dao.insertShopInventoryMaster(master));
            io(() -> dao.insertShopInventoryDetails(Arrays.asList(detail)));
        }
        List<ShopInventoryWorkBill> bill = io(() -> dao.getInventoryWorkList("C01", "D01", "W01", "U01", "M01", "20240105", "INV-1"));
        assertEquals(1, bill.size());
        // The bill tuple carries CD_SHOP from the master together with the detail's quantity.
        assertEquals("SHOP1", bill.get(0).CD_SHOP);
        assertEquals(7, bill.get(0).QTY);
    }

    @Test
    public void wmsEnterBillIsSavedAndReadBackWithItsOrderQuantity() throws Exception {
        WmsDao dao = db.wmsDao();
        // QT_ENTER changes from 1 to 4 between the passes while QT_ORDER stays 6, so the read
        // checks both the replacement and the planned quantity.
        for (int qty : new int[] {1, 4}) {
            WmsEnterMaster master = new WmsEnterMaster("20240105", "E-1");
            master.TP_WORK = "1";
            master.YN_TRANS = "N";
            WmsEnterDetail detail = new WmsEnterDetail();
            detail.DT_ENTER = master.DT_ENTER;
            detail.CD_ENTERBILL = master.CD_ENTERBILL;
            detail.NO_LINE = 1;
            detail.CD_STYLE = "ST1";
            detail.DS_DEGREE = "1";
            detail.CD_COLOR = "BK";
            detail.CD_SIZE = "95";
            detail.QT_ORDER = 6;
            detail.QT_ENTER = qty;
            io(() -> dao.deleteWmsEnterMaster(master));
            io(() -> dao.insertWmsEnterMaster(master));
            io(() -> dao.insertWmsEnterDetails(Arrays.asList(detail)));
        }
        List<WmsEnterWorkBill> bill = io(() -> dao.getEnterWorkByWorkNumber("C01", "D01", "W01", "U01", "M01", "20240105", "E-1"));
        assertEquals(1, bill.size());
        assertEquals(4, bill.get(0).QT_ENTER);
        // Form_Wms_EnterInspection_Barcode restores each product's planned quantity from the saved line
        WmsEnterDetail saved = io(() -> dao.getEnterDetail("C01", "D01", "W01", "U01", "M01", "20240105", "E-1", "ST1", "1", "BK", "95"));
        assertEquals(6, saved.QT_ORDER);
        // Size 100 matches no saved line, so getEnterDetail returns null and does not throw.
        assertNull(io(() -> dao.getEnterDetail("C01", "D01", "W01", "U01", "M01", "20240105", "E-1", "ST1", "1", "BK", "100")));
    }

    @Test
    public void wmsInventoryTransStatusNonCustomerSumsEveryCustomer() throws Exception {
        WmsDao dao = db.wmsDao();
        // The totals are taken per send flag across both customers: sent 3+5=8 and unsent 4+6=10.
        int[][] customerQty = {{3, 4}, {5, 6}}; // sent, unsent per customer
        for (int c = 0; c < 2; c++) {
            // Bill numbers I-0 and I-1 repeat for W01 and W02, and only DefSetting.CD_CUSTOMER
            // differs between the two passes.
            DefSetting.CD_CUSTOMER = "W0" + (c + 1);
            for (int sent = 0; sent < 2; sent++) {
                WmsInventoryMaster master = new WmsInventoryMaster("20240105", "I-" + sent);
                master.CD_TYPE1 = master.CD_TYPE2 = master.CD_BRAND = "";
                // Index 0 is saved as sent (Y) and index 1 as unsent (N), the same order as the
                // columns of customerQty.
                master.YN_TRANS = sent == 0 ? "Y" : "N";
                WmsInventoryDetail detail = new WmsInventoryDetail();
                detail.DT_INVENTORY = master.DT_INVENTORY;
                detail.CD_INVENTORYBILL = master.CD_INVENTORYBILL;
                detail.NO_LINE = 1;
                detail.CD_STYLE = "ST1";
                detail.CD_COLOR = "BK";
                detail.CD_SIZE = "95";
                detail.QTY = customerQty[c][sent];
                // No delete comes first here, because each master key is saved only once.
                io(() -> dao.insertWmsInventoryMaster(master));
                io(() -> dao.insertWmsInventoryDetails(Arrays.asList(detail)));
            }
        }
        // The call takes no customer argument; with DefSetting still at W02, the totals also
        // include W01's bills.
        TransStatus status = io(() -> dao.getInventoryTransStatusNonCustomer("C01", "D01", "M01", "U01", "20240101", "20240131"));
        assertEquals(8, status.QT_TRANS_YES);
        assertEquals(10, status.QT_TRANS_NO);
    }
}
