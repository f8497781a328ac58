/*
 * Room data-access interface for four kinds of shop work documents (inventory counts, returns,
 * entry inspections and sales). Each kind is stored as a master table plus a detail table that
 * share the key columns company, department, customer, user, machine, bill date and bill code.
 * Room generates the implementation: insert, delete and update methods act on entity objects,
 * while the query methods join master to detail on those key columns to build work lists, per-bill
 * item lists and totals of sent and unsent quantities. The transfer-state methods rewrite
 * YN_TRANS, DT_TRANS and DS_TRANS on one master picked by its full key, and the purge methods
 * remove old rows by a date cutoff and a YN_TRANS pattern. In each purge pair the detail delete
 * finds its bills through a subquery on the master table, so it has to run before the matching
 * master delete.
 */
package com.ixmenex.common.database.room.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.entities.shop.ShopReturnDetail;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.room.tuples.shop.ShopReturnWorkBill;
import com.ixmenex.common.database.room.tuples.shop.ShopSaleTrans;

import java.util.List;

/**
 * 매장 입고검수 / 재고조사 / 반품 / 판매 테이블에 대한 Data Access Object
 */
@Dao
public interface ShopDao {

    /**
     * Uses Room's default conflict strategy (abort), so a row whose key already exists throws
     * instead of being written; on success the new SQLite row id is returned.
     */
    @Insert
    long insertShopInventoryMaster(ShopInventoryMaster model);

    /**
     * Inserts every detail row in one call and returns their row ids in list order; under the
     * default abort strategy one conflicting row fails the whole call.
     */
    @Insert
    List<Long> insertShopInventoryDetails(List<ShopInventoryDetail> model);

    /**
     * Default abort strategy as for the inventory master: a duplicate key throws, otherwise the
     * new row id comes back.
     */
    @Insert
    long insertShopReturnMaster(ShopReturnMaster model);

    /**
     * Returns one row id per element of the list, in the same order.
     */
    @Insert
    List<Long> insertShopReturnDetails(List<ShopReturnDetail> model);

    /**
     * REPLACE deletes any existing master with the same key and writes this one, so saving an
     * entry-inspection master again overwrites it rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertShopEnterMaster(ShopEnterInspectionMaster details);

    /**
     * With IGNORE, detail rows whose key already exists are left unchanged and their slot in the
     * returned list holds -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertShopEnterDetail(List<ShopEnterInspectionDetail> details);

    /**
     * REPLACE overwrites an existing sale master with the same key, matching the entry-inspection
     * master insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertShopSaleMaster(ShopSaleMaster details);

    /**
     * Conflicting sale detail rows are skipped; their returned id is -1, so callers can count the
     * -1 entries to see how many lines were not written.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertShopSaleDetail(List<ShopSaleDetail> details);

    /**
     * Deletes by the entity's primary key and returns how many rows were removed: 0 when no stored
     * row matches.
     */
    @Delete
    int deleteShopInventoryMaster(ShopInventoryMaster model);

    /**
     * Removes all listed masters by primary key and returns the total removed; only master rows
     * are touched here, not their detail rows.
     */
    @Delete
    int deleteShopInventoryMasters(List<ShopInventoryMaster> model);

    /**
     * Returns the number of return masters removed, 0 if none matched the primary key.
     */
    @Delete
    int deleteShopReturnMaster(ShopReturnMaster model);

    /**
     * Bulk form of the return master delete; the count can be lower than the list size when some
     * entries are no longer stored.
     */
    @Delete
    int deleteShopReturnMasters(List<ShopReturnMaster> model);

    /**
     * Deletes one entry-inspection master by primary key without reporting a count.
     */
    @Delete
    void deleteShopEnterMaster(ShopEnterInspectionMaster inspection);

    /**
     * Deletes the listed entry-inspection masters and returns how many rows were actually removed.
     */
    @Delete
    int deleteShopMasters(List<ShopEnterInspectionMaster> models);

    /**
     * Deletes one sale master by primary key, with no count returned.
     */
    @Delete
    void deleteShopSaleMaster(ShopSaleMaster inspection);

    /**
     * Returns the number of sale masters deleted from the list.
     */
    @Delete
    int deleteShopSaleMasters(List<ShopSaleMaster> models);

    /**
     * Updates entry-inspection masters matched by primary key, writing every column from the
     * entities, and returns the number of rows changed.
     */
    @Update
    int updateShopMaster(List<ShopEnterInspectionMaster> models);

    /**
     * Rewrites whole sale master rows by primary key; entities with no stored match are skipped
     * and not counted.
     */
    @Update
    int updateShopSaleMaster(List<ShopSaleMaster> models);

    /**
     * Marks one inventory master with its transfer result. The first seven arguments bind, in
     * order, to CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_INVENTORY and
     * CD_INVENTORYBILL; the last four set CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS. Room binds
     * by placeholder name, so callers must follow this argument order. Returns the count of
     * updated rows, 0 when the key matches nothing.
     */
    @Query("UPDATE SHOP_INVENTORY_MST"
            + "   SET CD_SENDBILL      = :invenName1, YN_TRANS = :invMngdeptcd, DT_TRANS = :keycode2, DS_TRANS = "
            + ":invMngdeptnm1 WHERE CD_COMPANY       = :memo"
            + "   AND CD_DEPART        = :ivtNum"
            + "   AND CD_CUSTOMER      = :ctrtDeptcd"
            + "   AND CD_USER          = :ctrtDt"
            + "   AND DS_MACHINE       = :keycode"
            + "   AND DT_INVENTORY     = :invenCd"
            + "   AND CD_INVENTORYBILL = :keycode1 ")
    int updateShopInventoryMst(String memo, String ivtNum, String ctrtDeptcd,
            String ctrtDt, String keycode, String invenCd, String keycode1,
            String invenName1, String invMngdeptcd, String keycode2,
            String invMngdeptnm1);

    /**
     * Removes inventory masters dated on or before the first argument whose YN_TRANS matches the
     * second as a LIKE pattern, e.g. 'Y' for sent bills only or '%' for any state. Run
     * onOldDataDeleteShopInventoryDetails first, because its subquery needs these masters to still
     * exist.
     */
    @Query("DELETE FROM SHOP_INVENTORY_MST WHERE DT_INVENTORY <= :accessKey AND YN_TRANS LIKE :storgeCd")
    void onOldDataDeleteShopInventoryMasters(String accessKey, String storgeCd);

    /**
     * Deletes detail rows dated on or before the cutoff whose bill code belongs to a master that
     * also matches the cutoff and YN_TRANS pattern. If the masters were purged first, the IN
     * subquery would find no bills and these details would stay.
     */
    @Query("DELETE FROM SHOP_INVENTORY_DET WHERE DT_INVENTORY <= :accessKey"
            + "  AND CD_INVENTORYBILL IN (SELECT CD_INVENTORYBILL FROM SHOP_INVENTORY_MST WHERE YN_TRANS LIKE "
            + ":storgeCd AND DT_INVENTORY <= :accessKey)")
    void onOldDataDeleteShopInventoryDetails(String accessKey, String storgeCd);

    /**
     * Writes the transfer result for one return master: YN_TRANS from invenCd, DT_TRANS from
     * keycode2 and DS_TRANS from returnWhsdlvrdt, with the first seven arguments binding to the
     * seven key columns in order. SQLite resolves table names without regard to case, so
     * SHOP_Return_MST is the same table the reads call SHOP_RETURN_MST. Returns the number of rows
     * updated.
     */
    @Query("UPDATE SHOP_Return_MST"
            + "   SET YN_TRANS = :invenCd, DT_TRANS = :keycode2, DS_TRANS = :returnWhsdlvrdt WHERE CD_COMPANY      "
            + " = :ctrtNum"
            + "   AND CD_DEPART        = :returnprces"
            + "   AND CD_CUSTOMER      = :rteNum"
            + "   AND CD_USER          = :delireqnum"
            + "   AND DS_MACHINE       = :dstbDd"
            + "   AND DT_Return        = :rteDds"
            + "   AND CD_RETURN        = :keycode ")
    int updateShopReturnMst(String ctrtNum, String returnprces, String rteNum,
            String delireqnum, String dstbDd, String rteDds, String keycode,
            String invenCd, String keycode2, String returnWhsdlvrdt);

    /**
     * Purges return masters with DT_Return on or before the cutoff and YN_TRANS matching the
     * pattern; call the detail purge before this one.
     */
    @Query("DELETE FROM SHOP_Return_MST WHERE DT_Return <= :accessKey AND YN_TRANS LIKE :storgeCd")
    void onOldDataDeleteShopReturnMasters(String accessKey, String storgeCd);

    /**
     * Deletes return details up to the cutoff whose CD_RETURN is still listed by a matching
     * master; this depends on the masters being present, so it must precede
     * onOldDataDeleteShopReturnMasters.
     */
    @Query("DELETE FROM SHOP_Return_DET WHERE DT_Return <= :accessKey"
            + "  AND CD_RETURN IN (SELECT CD_RETURN FROM SHOP_Return_MST WHERE YN_TRANS LIKE :storgeCd AND "
            + "DT_Return <= :accessKey)")
    void onOldDataDeleteShopReturnDetails(String accessKey, String storgeCd);

    /**
     * Purges entry-inspection masters by work date (DT_WORK) rather than bill date, keeping only
     * rows whose YN_TRANS does not match the pattern.
     */
    @Query("DELETE FROM SHOP_ENTER_INSPECTION_MST WHERE DT_WORK <= :accessKey"
            + "   AND YN_TRANS LIKE :storgeCd ")
    void onOldDataDeleteShopEnterMasters(String accessKey, String storgeCd);

    /**
     * As in the other purge methods, the first argument is the date cutoff (compared with the
     * master's DT_WORK) and the second is the YN_TRANS pattern, even though the placeholder names
     * differ. Details carry no date test of their own and are chosen only through the master
     * subquery, so this must run before the master purge.
     */
    @Query("DELETE FROM SHOP_ENTER_INSPECTION_DET WHERE CD_BILL IN (SELECT CD_BILL"
            + "                      FROM SHOP_ENTER_INSPECTION_MST"
            + "                    WHERE YN_TRANS LIKE :accessKey AND DT_WORK <= :storgeCd)")
    void onOldDataDeleteShopEnterDetails(String storgeCd, String accessKey);

    /**
     * Stores the transfer result on one entry-inspection master: YN_TRANS from invenCd, DS_TRANS
     * from keycode2 and DT_TRANS from returnWhsdlvrdt. Note that DS and DT are in the opposite
     * order from the return update. The row is found by the seven key columns, with DT_BILL and
     * CD_BILL as the last two, and the updated-row count is returned.
     */
    @Query("UPDATE SHOP_ENTER_INSPECTION_MST"
            + "   SET YN_TRANS    = :invenCd,       DS_TRANS    = :keycode2,       DT_TRANS    = :returnWhsdlvrdt"
            + "  WHERE CD_COMPANY  = :ctrtNum"
            + "   AND CD_DEPART   = :returnprces"
            + "   AND CD_CUSTOMER = :rteNum"
            + "   AND CD_USER     = :delireqnum"
            + "   AND DS_MACHINE  = :dstbDd"
            + "   AND DT_BILL     = :rteDds"
            + "   AND CD_BILL     = :keycode ")
    int updateShopEnterInspectionFromOnlineCheck(String ctrtNum, String returnprces,
            String rteNum, String delireqnum, String dstbDd, String rteDds,
            String keycode, String invenCd, String keycode2, String returnWhsdlvrdt);

    /**
     * The first argument is the cutoff compared with DT_BILL and the second is the YN_TRANS LIKE
     * pattern, whatever their names. Sale details must be purged first.
     */
    @Query("DELETE FROM SHOP_SALE_REGIST_MST WHERE DT_BILL <= :CD_COMPANY"
            + "   AND YN_TRANS LIKE :DT_SALE ")
    void onOldDataDeleteShopSaleMasters(String CD_COMPANY, String DT_SALE);

    /**
     * Picks sale details only through master bills that pass the same cutoff and pattern, so it
     * depends on those masters not yet being deleted.
     */
    @Query("DELETE FROM SHOP_SALE_REGIST_DET WHERE CD_BILL IN (SELECT CD_BILL"
            + "                      FROM SHOP_SALE_REGIST_MST"
            + "                    WHERE YN_TRANS LIKE :DT_SALE AND DT_BILL <= :CD_COMPANY)")
    void onOldDataDeleteShopSaleDetails(String CD_COMPANY, String DT_SALE);

    /**
     * Updates the transfer state of one sale master picked by its seven key columns, with CD_BILL
     * from shopCode. It sets YN_TRANS from yn, DS_TRANS from dt and DT_TRANS from cdUser, and
     * returns how many rows changed.
     */
    @Query("UPDATE SHOP_SALE_REGIST_MST"
            + "   SET YN_TRANS    = :yn,       DS_TRANS    = :dt,       DT_TRANS    = :cdUser"
            + "  WHERE CD_COMPANY  = :companyCode"
            + "   AND CD_DEPART   = :departCode"
            + "   AND CD_CUSTOMER = :customerCode"
            + "   AND CD_USER     = :user"
            + "   AND DS_MACHINE  = :machine"
            + "   AND DT_BILL     = :date"
            + "   AND CD_BILL     = :shopCode ")
    int updateShopSaleInspectionFromOnlineCheck(String companyCode, String departCode, String customerCode,
            String user, String machine, String date, String shopCode, String yn, String dt, String cdUser);

    /**
     * Builds a bill picker for one user, machine, date and shop pattern: one '(NEW)' row carrying
     * a freshly built bill code, plus one row per existing master. The inner aggregate always
     * yields exactly one row, even with no matches. IFNULL falls back to the given date and
     * machine, and the sequence is the highest numeric value of the last three characters of
     * existing codes plus one, left-padded to three digits. For example, existing codes ending 004
     * and 007 give 7+1=8, then '0008', then '008'; with no masters the result is '001'. The new
     * code is the device's local time as HHMMSS, then the machine and the sequence, e.g.
     * '143005-M1-008'.
     */
    @Query("SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) "
            + "|| '-' || :DS_MACHINE || '-' || CD_INVENTORYBILL"
            + "          ELSE CD_INVENTORYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(IM.DT_INVENTORY), :DT_INVENTORY) AS DT_INVENTORY             , "
            + "IFNULL(MAX(IM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL"
            + "          FROM SHOP_INVENTORY_MST IM"
            + "         WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "           AND IM.CD_DEPART    = :CD_DEPART"
            + "           AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND IM.CD_USER      = :CD_USER"
            + "           AND IM.DS_MACHINE   = :DS_MACHINE"
            + "           AND IM.DT_INVENTORY = :DT_INVENTORY"
            + "           AND IM.CD_SHOP   LIKE :CD_SHOP       )"
            + "  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL "
            + "AS CD_BILL"
            + "   FROM SHOP_INVENTORY_MST IM"
            + "  WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "    AND IM.CD_DEPART    = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND IM.CD_USER      = :CD_USER"
            + "    AND IM.DS_MACHINE   = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY = :DT_INVENTORY"
            + "   AND IM.CD_SHOP   LIKE :CD_SHOP")
    List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_INVENTORY, String CD_SHOP);

    /**
     * Same bill picker as getInventoryWorkSequences but without the shop filter, and with a new
     * code laid out as machine, local MMddHHmmss and sequence, e.g. 'M1-0309143005-008'. The
     * sequence still counts the last three characters of every master for that user, machine and
     * date, so adding a month and day to the code does not reset it.
     */
    @Query("SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE"
            + "          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN :DS_MACHINE || '-' || STRFTIME('%m%d%H%M%S', "
            + "datetime('NOW', 'LOCALTIME')) || '-' || CD_INVENTORYBILL"
            + "          ELSE CD_INVENTORYBILL"
            + "        END AS CD_BILL"
            + "   FROM ("
            + "        SELECT IFNULL(MAX(IM.DT_INVENTORY), :DT_INVENTORY) AS DT_INVENTORY             , "
            + "IFNULL(MAX(IM.DS_MACHINE), :DS_MACHINE) AS DS_MACHINE             , SUBSTR('000' || "
            + "IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL"
            + "          FROM SHOP_INVENTORY_MST IM"
            + "         WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "           AND IM.CD_DEPART    = :CD_DEPART"
            + "           AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "           AND IM.CD_USER      = :CD_USER"
            + "           AND IM.DS_MACHINE   = :DS_MACHINE"
            + "           AND IM.DT_INVENTORY = :DT_INVENTORY        )"
            + "  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL "
            + "AS CD_BILL"
            + "   FROM SHOP_INVENTORY_MST IM"
            + "  WHERE IM.CD_COMPANY   = :CD_COMPANY"
            + "    AND IM.CD_DEPART    = :CD_DEPART"
            + "    AND IM.CD_CUSTOMER  = :CD_CUSTOMER"
            + "    AND IM.CD_USER      = :CD_USER"
            + "    AND IM.DS_MACHINE   = :DS_MACHINE"
            + "    AND IM.DT_INVENTORY = :DT_INVENTORY")
    List<WorkInfo> getShopInventoryWorkSequences(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_INVENTORY);

    /**
     * Returns one row per detail line of a single inventory bill, joined to its master on all
     * seven key columns. The bill code is exposed as both CD_BILL and DS_BILL so the result fits
     * the same tuple shape the work-sequence rows use.
     */
    @Query("SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS CD_BILL, IM.CD_INVENTORYBILL AS DS_BILL, "
            + "IM.YN_TRANS     , IM.CD_SHOP, IM.DS_REMARK, ID.CD_STYLE, ID.DS_STYLE, ID.CD_COLOR, ID.CD_SIZE, "
            + "ID.DS_HJCODE, ID.QT_TARGET, ID.QTY, ID.DS_DEGREE, ID.DS_BARCODE FROM SHOP_INVENTORY_MST IM     , "
            + "SHOP_INVENTORY_DET ID WHERE IM.CD_COMPANY       = :CD_COMPANY"
            + "   AND IM.CD_DEPART        = :CD_DEPART"
            + "   AND IM.CD_CUSTOMER      = :CD_CUSTOMER"
            + "   AND IM.CD_USER          = :CD_USER"
            + "   AND IM.DS_MACHINE       = :DS_MACHINE"
            + "   AND IM.DT_INVENTORY     = :DT_INVENTORY"
            + "   AND IM.CD_INVENTORYBILL = :CD_INVENTORYBILL"
            + "   AND IM.CD_COMPANY       = ID.CD_COMPANY"
            + "   AND IM.CD_DEPART        = ID.CD_DEPART"
            + "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "   AND IM.CD_USER          = ID.CD_USER"
            + "   AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL ")
    List<ShopInventoryWorkBill> getInventoryWorkList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_INVENTORY, String CD_INVENTORYBILL);

    /**
     * Lists the items of one inventory bill, grouping detail rows per style, colour, size, barcode
     * and RFID flag, with QTY summed and QT_TARGET as the largest target. NO_SEQ orders the list:
     * any item with a positive total comes first (0), then items whose total differs from the
     * target (1), then the rest (2). For example, a total of 3 gives 0; a total of 0 against a
     * target of 5 gives 1; a total of 0 against a target of 0 gives 2.
     */
    @Query(" SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2    "
            + "   , MAX(IM.CD_LOCATION) AS CD_LOCATION, MAX(IM.DS_REMARK) AS DS_REMARK, IM.CD_SENDBILL         , "
            + "ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS "
            + "QT_TARGET        , IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID         , CASE WHEN "
            + "SUM(ID.QTY) > 0 THEN 0"
            + "              WHEN SUM(ID.QTY) <> MAX(ID.QT_TARGET) THEN 1"
            + "             ELSE 2 END AS NO_SEQ"
            + "    FROM SHOP_INVENTORY_MST IM           , SHOP_INVENTORY_DET ID"
            + "       WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "         AND IM.CD_DEPART        = ID.CD_DEPART"
            + "         AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "         AND IM.CD_USER          = ID.CD_USER"
            + "         AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "         AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "         AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "         AND IM.CD_COMPANY       = :cdCompany"
            + "     AND IM.CD_DEPART        = :cdDepart"
            + "     AND IM.CD_CUSTOMER      = :cdCustomer"
            + "     AND IM.CD_USER          = :cdUser"
            + "     AND IM.DS_MACHINE       = :dsMachine"
            + "     AND IM.DT_INVENTORY     = :dt"
            + "     AND IM.CD_INVENTORYBILL = :workNumber"
            + "   GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, "
            + "IM.CD_TYPE2, IM.CD_SENDBILL, ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, IM.DT_TRANS, "
            + "IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID"
            + "     ORDER BY NO_SEQ ")
    List<ShopInventoryWorkBill> getInventoryWorkByWorkNumber(String cdCompany, String cdDepart,
            String cdCustomer, String cdUser, String dsMachine, String dt, String workNumber);

    /**
     * Looks up inventory lines by the order date and order code instead of the bill key, so the
     * result can span several inventory bills that reference the same order. Rows sharing every
     * grouped column collapse into one.
     */
    @Query(" SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2, "
            + "IM.CD_LOCATION, IM.DS_REMARK, IM.CD_SENDBILL      , ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, "
            + "ID.DS_BARCODE, ID.QTY, ID.QT_TARGET, IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID"
            + "   FROM SHOP_INVENTORY_MST IM      , SHOP_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART        = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER          = ID.CD_USER"
            + "    AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY       = :cdCompany"
            + "    AND IM.CD_DEPART        = :cdDepart"
            + "    AND IM.CD_CUSTOMER      = :cdCustomer"
            + "    AND IM.CD_USER          = :cdUser"
            + "    AND IM.DS_MACHINE       = :dsMachine"
            + "    AND IM.DT_ORDER         = :dtOrder"
            + "    AND IM.CD_ORDER         = :cdOrder"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, "
            + "IM.CD_TYPE2, IM.CD_LOCATION, IM.DS_REMARK, IM.CD_SENDBILL, ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, "
            + "ID.DS_BARCODE, IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID")
    List<ShopInventoryWorkBill> getInventoryWorkByOrderNumber(String cdCompany, String cdDepart,
            String cdCustomer, String cdUser, String dsMachine, String dtOrder, String cdOrder);

    /**
     * Totals scanned quantities for sent and unsent inventory bills in a date range (inclusive).
     * The inner query makes one row per YN_TRANS value, putting its sum in the matching column,
     * and the outer MAX merges them. For example, 'Y' bills totalling 12 and 'N' bills totalling 5
     * give the rows (12,0) and (0,5), which merge to (12,5); no matches give (0,0) through IFNULL.
     * Other YN_TRANS values add to neither column. The signature takes the machine before the
     * user.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM SHOP_INVENTORY_MST A,                SHOP_INVENTORY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_INVENTORY     = B.DT_INVENTORY"
            + "            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL"
            + "            AND A.CD_COMPANY      = :cdCompany"
            + "            AND A.CD_DEPART       = :cdDepart"
            + "            AND A.CD_CUSTOMER     = :cdCustomer"
            + "            AND A.CD_USER         = :cdUser"
            + "            AND A.DS_MACHINE      = :dsMachine"
            + "            AND A.DT_INVENTORY BETWEEN :dtFrom AND :dtTo"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getInventoryTransStatus(String cdCompany, String cdDepart, String cdCustomer,
            String dsMachine, String cdUser, String dtFrom, String dtTo);

    /**
     * Searches inventory bills for a history list, one row per bill with summed QTY and the
     * largest target. ynTrans is used as a raw LIKE pattern ('%' for all), while the bill code and
     * shop are wrapped in '%' for substring matching, so an empty string matches any non-null
     * value. SQLite's LIKE ignores ASCII case.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, "
            + "CD_TYPE1, Cd_TYPE2, CD_LOCATION     ,  SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS QT_TARGET, "
            + "IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK"
            + "   FROM SHOP_INVENTORY_MST IM      , SHOP_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART        = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER          = ID.CD_USER"
            + "    AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY       = :cdCompany"
            + "    AND IM.CD_DEPART        = :cdDepart"
            + "    AND IM.CD_CUSTOMER      = :cdCustomer"
            + "    AND IM.CD_USER          = :cdUser"
            + "    AND IM.DS_MACHINE       = :dsMachine"
            + "    AND IM.DT_INVENTORY BETWEEN :dtInventoryFrom AND :dtInventoryTo"
            + "    AND IM.YN_TRANS LIKE :ynTrans"
            + "    AND IM.CD_INVENTORYBILL LIKE '%' || :inventoryBillCode || '%'"
            + "   AND IM.CD_SHOP LIKE '%' || :cdShop || '%' GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, "
            + "IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, IM.DT_TRANS, "
            + "IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK")
    List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String inventoryBillCode, String cdShop, String dtInventoryFrom,
            String dtInventoryTo, String ynTrans);

    /**
     * Same search as the ten-argument overload plus a type filter on CD_TYPE1: '01' keeps types 1
     * and 2, '03' keeps 3 and 4, '02' keeps 5. Any other value is applied as a LIKE pattern, so
     * '%' disables the filter.
     */
    @Query("SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, "
            + "CD_TYPE1, Cd_TYPE2, CD_LOCATION     ,  SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS QT_TARGET, "
            + "IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK"
            + "   FROM SHOP_INVENTORY_MST IM      , SHOP_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART        = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER          = ID.CD_USER"
            + "    AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY       = :cdCompany"
            + "    AND IM.CD_DEPART        = :cdDepart"
            + "    AND IM.CD_CUSTOMER      = :cdCustomer"
            + "    AND IM.CD_USER          = :cdUser"
            + "    AND IM.DS_MACHINE       = :dsMachine"
            + "    AND IM.DT_INVENTORY BETWEEN :dtInventoryFrom AND :dtInventoryTo"
            + "    AND IM.YN_TRANS LIKE :ynTrans"
            + "    AND IM.CD_INVENTORYBILL LIKE '%' || :inventoryBillCode || '%'"
            + "   AND IM.CD_SHOP LIKE '%' || :cdShop || '%'"
            + "   AND CASE WHEN :tpInventory = '01' THEN IM.CD_TYPE1 IN ('1', '2')"
            + "            WHEN :tpInventory = '03' THEN IM.CD_TYPE1 IN ('3', '4')"
            + "             WHEN :tpInventory = '02' THEN IM.CD_TYPE1 = '5'"
            + "             ELSE IM.CD_TYPE1 LIKE :tpInventory END"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, "
            + "CD_TYPE1, CD_TYPE2, CD_LOCATION, IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK")
    List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String inventoryBillCode, String cdShop, String dtInventoryFrom,
            String dtInventoryTo, String ynTrans, String tpInventory);

    /**
     * Lists the items of one return bill, skipping detail rows with zero or negative QTY. Rows are
     * grouped per style, colour, size, RFID UID and barcode with QTY summed and stock as its
     * maximum, so each tagged item keeps its own row.
     */
    @Query(" SELECT RM.DT_RETURN , RM.CD_RETURN , RM.DT_ORDER  , RM.CD_ORDER  , MAX(RM.DS_ORDER) AS DS_ORDER    "
            + "  , RM.TP_RETURN , RM.TP_RETURN2, RM.TP_RETURN3, RD.CD_STYLE  , RD.CD_COLOR, RD.CD_SIZE, "
            + "MAX(RD.YN_RFID) AS YN_RFID      , RD.CD_RFIDUID, RD.DS_BARCODE, MAX(RD.QT_STOCK) AS QT_STOCK, "
            + "SUM(RD.QTY) AS QTY, RM.DT_TRANS, RM.DS_TRANS, RM.YN_TRANS"
            + "   FROM SHOP_RETURN_MST RM      , SHOP_RETURN_DET RD"
            + "  WHERE RM.CD_COMPANY  = RD.CD_COMPANY"
            + "    AND RM.CD_DEPART   = RD.CD_DEPART"
            + "    AND RM.CD_CUSTOMER = RD.CD_CUSTOMER"
            + "    AND RM.CD_USER     = RD.CD_USER"
            + "    AND RM.DS_MACHINE  = RD.DS_MACHINE"
            + "    AND RM.DT_RETURN   = RD.DT_RETURN"
            + "    AND RM.CD_RETURN   = RD.CD_RETURN"
            + "    AND RM.CD_COMPANY  = :cdCompany"
            + "    AND RM.CD_DEPART   = :cdDepart"
            + "    AND RM.CD_CUSTOMER = :cdCustomer"
            + "    AND RM.CD_USER     = :cdUser"
            + "    AND RM.DS_MACHINE  = :dsMachine"
            + "    AND RM.DT_RETURN   = :dtReturn"
            + "    AND RM.CD_RETURN   = :cdReturn"
            + "    AND RD.QTY         > 0"
            + "  GROUP BY RM.DT_RETURN, RM.CD_RETURN, RM.DT_ORDER, RM.CD_ORDER, RM.TP_RETURN, RM.TP_RETURN2, "
            + "RM.TP_RETURN3, RD.CD_STYLE, RD.CD_COLOR, RD.CD_SIZE, RD.CD_RFIDUID, RD.DS_BARCODE, RM.DT_TRANS, "
            + "RM.DS_TRANS, RM.YN_TRANS")
    List<ShopReturnWorkBill> getReturnWorkList(String cdCompany, String cdDepart, String cdCustomer,
            String cdUser, String dsMachine, String dtReturn, String cdReturn);

    /**
     * Sent and unsent quantity totals for returns dated between startDt and endDt inclusive, built
     * with the same per-YN_TRANS sum and outer MAX as the inventory status, giving (0,0) when
     * nothing matches. The machine comes before the user in the arguments.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM SHOP_RETURN_MST A,                SHOP_RETURN_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_RETURN       = B.DT_RETURN"
            + "            AND A.CD_RETURN       = B.CD_RETURN"
            + "            AND A.CD_COMPANY      = :company"
            + "            AND A.CD_DEPART       = :depart"
            + "            AND A.CD_CUSTOMER     = :customer"
            + "            AND A.CD_USER         = :user"
            + "            AND A.DS_MACHINE      = :machine"
            + "            AND A.DT_RETURN BETWEEN :startDt AND :endDt"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getReturnTransStatus(String company, String depart, String customer,
            String machine, String user, String startDt, String endDt);

    /**
     * One summary row per return bill in the date range, with total QTY and the largest stock
     * value. billNo, returnType and transYn are passed to LIKE as given, with no wildcards added,
     * so callers supply '%' themselves to match partially or all.
     */
    @Query("SELECT RM.DT_RETURN , RM.CD_RETURN , RM.DT_ORDER, RM.CD_ORDER, RM.DS_ORDER      , RM.TP_RETURN, "
            + "RM.TP_RETURN2, RM.TP_RETURN3, SUM(RD.QTY) AS QTY, MAX(RD.QT_STOCK) AS QT_STOCK, RM.YN_TRANS, "
            + "RM.DT_TRANS, RM.DS_TRANS"
            + "   FROM SHOP_RETURN_MST RM      , SHOP_RETURN_DET RD"
            + "  WHERE RM.CD_COMPANY  = RD.CD_COMPANY"
            + "    AND RM.CD_DEPART   = RD.CD_DEPART"
            + "    AND RM.CD_CUSTOMER = RD.CD_CUSTOMER"
            + "    AND RM.CD_USER     = RD.CD_USER"
            + "    AND RM.DS_MACHINE  = RD.DS_MACHINE"
            + "    AND RM.DT_RETURN   = RD.DT_RETURN"
            + "    AND RM.CD_RETURN   = RD.CD_RETURN"
            + "    AND RM.CD_COMPANY  = :company"
            + "    AND RM.CD_DEPART   = :depart"
            + "    AND RM.CD_CUSTOMER = :customer"
            + "    AND RM.CD_USER     = :user"
            + "    AND RM.DS_MACHINE  = :machine"
            + "    AND RM.DT_RETURN BETWEEN :startDt AND :endDt"
            + "    AND RM.TP_RETURN LIKE :returnType"
            + "    AND RM.YN_TRANS  LIKE :transYn"
            + "    AND RM.CD_RETURN LIKE :billNo"
            + "  GROUP BY RM.DT_RETURN, RM.CD_RETURN, RM.DT_ORDER, RM.CD_ORDER, DS_ORDER, RM.TP_RETURN, "
            + "RM.TP_RETURN2, RM.TP_RETURN3, RM.YN_TRANS, RM.DT_TRANS, RM.DS_TRANS ")
    List<ShopReturnWorkBill> getReturnTransList(String company, String depart,
            String customer, String user, String machine, String billNo,
            String returnType, String startDt, String endDt, String transYn);

    /**
     * Reports which of the given 32-character RFID UIDs already appear on another return bill of
     * the same date for this user and machine. The bill being edited is excluded through noBill,
     * and UIDs of any other length are never reported. Room expands uidList into one bound value
     * per element.
     */
    @Query(" SELECT DT_RETURN AS DT_BILL, CD_RETURN AS CD_BILL, CD_RFIDUID AS CD_UID"
            + "   FROM SHOP_RETURN_DET"
            + "  WHERE CD_COMPANY       = :company"
            + "    AND CD_DEPART        = :depart"
            + "    AND CD_CUSTOMER      = :customer"
            + "    AND CD_USER          = :user"
            + "    AND DS_MACHINE       = :machine"
            + "    AND DT_RETURN        = :dt"
            + "    AND CD_RETURN       != :noBill"
            + "    AND CD_RFIDUID      IN (:uidList)"
            + "    AND LENGTH(CD_RFIDUID) = 32 ")
    List<AlreadyUsedUidTuple> shopReturnCheckIsUsedUidList(String company, String depart,
            String customer, String user, String machine, String dt,
            String noBill, List<String> uidList);

    /**
     * Sent and unsent totals for entry inspections, filtered by work date (DT_WORK) while joining
     * on bill date and code, with (0,0) when nothing matches. The machine comes before the user in
     * the arguments.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                     ELSE 0"
            + "                 END AS QT_TRANS_YES,"
            + "                 CASE"
            + "                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                     ELSE 0"
            + "                 END AS QT_TRANS_NO"
            + "           FROM SHOP_ENTER_INSPECTION_MST A,                 SHOP_ENTER_INSPECTION_DET B"
            + "          WHERE A.CD_COMPANY     = B.CD_COMPANY"
            + "            AND A.CD_DEPART      = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER    = B.CD_CUSTOMER"
            + "            AND A.CD_USER        = B.CD_USER"
            + "            AND A.DS_MACHINE     = B.DS_MACHINE"
            + "            AND A.DT_BILL        = B.DT_BILL"
            + "            AND A.CD_BILL        = B.CD_BILL"
            + "            AND A.CD_COMPANY     = :company"
            + "            AND A.CD_DEPART      = :depart"
            + "            AND A.CD_CUSTOMER    = :customer"
            + "            AND A.CD_USER        = :user"
            + "            AND A.DS_MACHINE     = :machine"
            + "            AND A.DT_WORK BETWEEN :startDt AND :endDt"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getShopEnterTransStatus(String company, String depart, String customer,
            String machine, String user, String startDt, String endDt);

    /**
     * Reads the detail lines of one entry-inspection bill in DM_READ order. With ynTrans 'Y' every
     * line is returned; with 'N' only lines with a non-zero QTY are returned; any other value
     * matches nothing. Lines identical in every selected column are returned once.
     */
    @Query("SELECT A.NO_LINE AS NO_LINE, A.CD_STYLE AS CD_STYLE, A.CD_COLOR AS CD_COLOR, A.CD_SIZE AS CD_SIZE, "
            + "A.CD_UID AS CD_UID, A.QT_TARGET AS QT_TARGET, A.QTY AS QTY"
            + "   FROM SHOP_ENTER_INSPECTION_DET A WHERE A.CD_COMPANY      = :company"
            + "   AND A.CD_DEPART       = :depart"
            + "   AND A.CD_CUSTOMER     = :customer"
            + "   AND A.CD_USER         = :user"
            + "   AND A.DS_MACHINE      = :machine"
            + "   AND A.CD_BILL         = :noBill"
            + "   AND (:ynTrans = 'Y' OR (:ynTrans = 'N' AND A.QTY != 0)) GROUP BY A.NO_LINE, A.CD_STYLE, "
            + "A.CD_COLOR, A.CD_SIZE, A.CD_UID, A.QT_TARGET, A.QTY ORDER BY A.DM_READ")
    List<ShopEnterTrans> getShopEnterNotTrans(String company, String depart,
            String customer, String user, String machine, String noBill,
            String ynTrans);

    /**
     * Summarises entry-inspection bills. The inner query groups each bill per style, colour and
     * size, taking the largest QT_TARGET and the summed QTY, so an item repeated on several detail
     * rows counts its target once. The outer query then adds these up per bill. For example, item
     * A on two rows with target 3 and qty 1 each gives (3,2), item B gives (2,0), and the bill
     * shows target 5 and qty 2. CD_BILL and YN_TRANS are raw LIKE patterns.
     */
    @Query("SELECT DT_BILL     , DT_WORK     , CD_BILL     , DT_TRANS     , DS_TRANS     , YN_TRANS     , "
            + "SUM(QT_TARGET) AS QT_TARGET     , SUM(QTY) AS QTY"
            + "  FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, "
            + "A.DT_WORK             , A.CD_BILL   , A.DT_TRANS , A.YN_TRANS   , A.DS_TRANS, MAX(QT_TARGET) AS "
            + "QT_TARGET, SUM(QTY) AS QTY"
            + "          FROM SHOP_ENTER_INSPECTION_MST A             , SHOP_ENTER_INSPECTION_DET B"
            + "         WHERE A.CD_COMPANY      = :CD_COMPANY"
            + "           AND A.CD_DEPART       = :CD_DEPART"
            + "           AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "           AND A.CD_USER         = :CD_USER"
            + "           AND A.DS_MACHINE      = :DS_MACHINE"
            + "           AND A.DT_WORK   BETWEEN :DT_FROM AND :DT_TO"
            + "           AND A.CD_BILL      LIKE :CD_BILL"
            + "           AND A.YN_TRANS     LIKE :YN_TRANS"
            + "           AND A.CD_COMPANY      = B.CD_COMPANY"
            + "           AND A.CD_DEPART       = B.CD_DEPART"
            + "           AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "           AND A.CD_USER         = B.CD_USER"
            + "           AND A.DS_MACHINE      = B.DS_MACHINE"
            + "           AND A.CD_BILL         = B.CD_BILL"
            + "           AND A.DT_BILL         = B.DT_BILL"
            + "         GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL, "
            + "A.DT_WORK, A.CD_BILL, A.DT_TRANS                , A.YN_TRANS  , A.DS_TRANS , B.CD_STYLE   , "
            + "B.CD_COLOR, B.CD_SIZE)"
            + "  GROUP BY DT_BILL, DT_WORK, CD_BILL, DT_TRANS, DS_TRANS, YN_TRANS ")
    List<ShopEnterTrans> loadShopEnterWorkList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO, String CD_BILL, String YN_TRANS);

    /**
     * Finds which 32-character UIDs in listUid are already on any entry-inspection bill outside
     * listBillCode for this user and machine, across all dates. Callers put the bills they are
     * currently editing in listBillCode so those do not count as prior use.
     */
    @Query("SELECT DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID"
            + "  FROM SHOP_ENTER_INSPECTION_DET WHERE CD_COMPANY       = :CD_COMPANY"
            + "   AND CD_DEPART        = :CD_DEPART"
            + "   AND CD_CUSTOMER      = :CD_CUSTOMER"
            + "   AND CD_USER          = :CD_USER"
            + "   AND DS_MACHINE       = :DS_MACHINE"
            + "   AND CD_BILL          NOT IN (:listBillCode)"
            + "   AND CD_UID           IN (:listUid)"
            + "  AND LENGTH(CD_UID)   = 32")
    List<AlreadyUsedUidTuple> shopEnterCheckIsUsedUidList(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE, List<String> listBillCode,
            List<String> listUid);

    /**
     * Sent and unsent totals for sales with DT_BILL between FR_DATE and TO_DATE inclusive, with
     * (0,0) when there are none. DS_MACHINE is declared before CD_USER.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                     ELSE 0"
            + "                 END AS QT_TRANS_YES,"
            + "                 CASE"
            + "                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                     ELSE 0"
            + "                 END AS QT_TRANS_NO"
            + "           FROM SHOP_SALE_REGIST_MST A,                 SHOP_SALE_REGIST_DET B"
            + "          WHERE A.CD_COMPANY     = B.CD_COMPANY"
            + "            AND A.CD_DEPART      = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER    = B.CD_CUSTOMER"
            + "            AND A.CD_USER        = B.CD_USER"
            + "            AND A.DS_MACHINE     = B.DS_MACHINE"
            + "            AND A.DT_BILL        = B.DT_BILL"
            + "            AND A.CD_BILL        = B.CD_BILL"
            + "            AND A.CD_COMPANY     = :CD_COMPANY"
            + "            AND A.CD_DEPART      = :CD_DEPART"
            + "            AND A.CD_CUSTOMER    = :CD_CUSTOMER"
            + "            AND A.CD_USER        = :CD_USER"
            + "            AND A.DS_MACHINE     = :DS_MACHINE"
            + "            AND A.DT_BILL BETWEEN :FR_DATE AND :TO_DATE"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getShopSaleTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String DS_MACHINE, String CD_USER, String FR_DATE, String TO_DATE);

    /**
     * Returns the lines of one sale bill in DM_READ order, including the margin code and text.
     * Only the grouped columns decide uniqueness, so lines equal in number, item, UID and quantity
     * come back as a single row.
     */
    @Query("SELECT NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_MARGIN, DS_MARGIN, CD_UID, QTY"
            + "   FROM SHOP_SALE_REGIST_DET WHERE CD_COMPANY      = :CD_COMPANY"
            + "   AND CD_DEPART       = :CD_DEPART"
            + "   AND CD_CUSTOMER     = :CD_CUSTOMER"
            + "   AND CD_USER         = :CD_USER"
            + "   AND DS_MACHINE      = :DS_MACHINE"
            + "   AND CD_BILL         = :CD_BILL GROUP BY NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID, QTY ORDER "
            + "BY DM_READ")
    List<ShopSaleTrans> getShopSaleNotTrans(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_BILL);

    /**
     * Summarises sale bills for the list screen. The inner query sums QTY per bill and style,
     * colour and size; the outer query collapses each bill, showing the greatest style code as
     * DS_STYLE and the number of other styles as QT_STYLE. For example, styles A, B and C on one
     * bill give DS_STYLE 'C' and QT_STYLE 2. CD_BILL, TP_SALE and YN_ONLINE are raw LIKE patterns;
     * unlike the entry list, transfer state is not filtered.
     */
    @Query("SELECT DT_BILL       , DM_SAVE      , CD_BILL      , CD_SERVERBILL      , TP_SALE      , DT_TRANS   "
            + "   , DS_TRANS      , YN_TRANS      , DS_PHONE      , DS_BUYER      , YN_ONLINE      , DS_REMARK     "
            + " , MAX(CD_STYLE) AS DS_STYLE      , COUNT(DISTINCT CD_STYLE) - 1 AS QT_STYLE      , SUM(QTY) AS QTY"
            + "  FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, "
            + "A.DM_SAVE, A.CD_BILL, A.CD_SERVERBILL             , B.CD_STYLE, B.CD_COLOR, B.CD_SIZE, A.DT_TRANS , "
            + "A.YN_TRANS, A.DS_TRANS, SUM(QTY) AS QTY, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK"
            + "          FROM SHOP_SALE_REGIST_MST A             , SHOP_SALE_REGIST_DET B"
            + "         WHERE A.CD_COMPANY      = :CD_COMPANY"
            + "           AND A.CD_DEPART       = :CD_DEPART"
            + "           AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "           AND A.CD_USER         = :CD_USER"
            + "           AND A.DS_MACHINE      = :DS_MACHINE"
            + "           AND A.DT_BILL   BETWEEN :DT_FROM AND :DT_TO"
            + "           AND A.CD_BILL      LIKE :CD_BILL"
            + "           AND A.TP_SALE      LIKE :TP_SALE"
            + "           AND A.YN_ONLINE    LIKE :YN_ONLINE"
            + "           AND A.CD_COMPANY      = B.CD_COMPANY"
            + "           AND A.CD_DEPART       = B.CD_DEPART"
            + "           AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "           AND A.CD_USER         = B.CD_USER"
            + "           AND A.DS_MACHINE      = B.DS_MACHINE"
            + "           AND A.CD_BILL         = B.CD_BILL"
            + "           AND A.DT_BILL         = B.DT_BILL"
            + "         GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL , "
            + "A.DM_SAVE, A.CD_BILL , A.CD_SERVERBILL                , B.CD_STYLE  , B.CD_COLOR , B.CD_SIZE    , "
            + "A.DT_TRANS, A.YN_TRANS  , A.DS_TRANS, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK)"
            + "  GROUP BY DT_BILL, DM_SAVE, CD_BILL, CD_SERVERBILL, TP_SALE, DT_TRANS, DS_TRANS, YN_TRANS, "
            + "DS_PHONE, DS_BUYER, YN_ONLINE, DS_REMARK ")
    List<ShopSaleTrans> loadShopSaleWorkList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO, String CD_BILL, String TP_SALE,
            String YN_ONLINE);
}
