/*
 * Stores and reads shop inventory, return, enter-inspection and sale bills in SQLite through Room,
 * each kept as master rows plus detail lines that share company, department, customer, user,
 * machine, bill date and bill code. The constructor builds every insertion, deletion and update
 * adapter and every shared statement once against one RoomDatabase, and each write method then
 * runs one adapter call or one shared statement inside a transaction on it. Query methods bind
 * arguments by position and copy cursor columns by fixed index into tuple objects. Old-data detail
 * deletes take bill codes from master rows, so they must run before the matching master deletes.
 */
package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shop data access implementation. The constructor wires up the row insertion,
 * deletion and update adapters for the shop tables, together with the reusable
 * SQL statements used for bulk updates and old-data cleanup.
 */
public final class ShopDao_Impl implements ShopDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database. Each
   * write method brackets its work in beginTransaction and endTransaction here, so an exception
   * thrown before setTransactionSuccessful leaves nothing written.
   */
  private final RoomDatabase __db;

  /**
   * Backs insertShopInventoryMaster. Its INSERT OR ABORT policy makes a row that breaks a
   * uniqueness constraint of SHOP_INVENTORY_MST throw an exception instead of replacing the stored
   * row.
   */
  private final EntityInsertionAdapter<ShopInventoryMaster> __insertionAdapterOfShopInventoryMaster;

  /**
   * Backs insertShopInventoryDetails, which hands it the whole list inside one transaction, so a
   * single conflicting line aborts and rolls back every line of that call.
   */
  private final EntityInsertionAdapter<ShopInventoryDetail> __insertionAdapterOfShopInventoryDetail;

  /**
   * Backs insertShopReturnMaster with INSERT OR ABORT, so a conflicting return master throws
   * rather than overwriting.
   */
  private final EntityInsertionAdapter<ShopReturnMaster> __insertionAdapterOfShopReturnMaster;

  /**
   * Backs insertShopReturnDetails with the same abort policy, so one bad line in the list undoes
   * the whole list.
   */
  private final EntityInsertionAdapter<ShopReturnDetail> __insertionAdapterOfShopReturnDetail;

  /**
   * Backs insertShopEnterMaster with INSERT OR REPLACE, so saving a master whose key already
   * exists swaps the old row for the new one instead of failing.
   */
  private final EntityInsertionAdapter<ShopEnterInspectionMaster> __insertionAdapterOfShopEnterInspectionMaster;

  /**
   * Backs insertShopEnterDetail with INSERT OR IGNORE, so lines that would conflict are skipped
   * and the rest of the list is still stored.
   */
  private final EntityInsertionAdapter<ShopEnterInspectionDetail> __insertionAdapterOfShopEnterInspectionDetail;

  /**
   * Backs insertShopSaleMaster with INSERT OR REPLACE, the same overwrite policy the enter masters
   * use.
   */
  private final EntityInsertionAdapter<ShopSaleMaster> __insertionAdapterOfShopSaleMaster;

  /**
   * Backs insertShopSaleDetail with INSERT OR IGNORE, so duplicate sale lines are dropped one by
   * one instead of failing the batch.
   */
  private final EntityInsertionAdapter<ShopSaleDetail> __insertionAdapterOfShopSaleDetail;

  /**
   * Deletes SHOP_INVENTORY_MST rows by the seven key fields of the passed object; its other fields
   * play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ShopInventoryMaster> __deletionAdapterOfShopInventoryMaster;

  /**
   * Deletes SHOP_RETURN_MST rows by the seven key fields, the return date and code taking the
   * place of the inventory date and bill.
   */
  private final EntityDeletionOrUpdateAdapter<ShopReturnMaster> __deletionAdapterOfShopReturnMaster;

  /**
   * Deletes SHOP_ENTER_INSPECTION_MST rows by the seven key fields, ending with DT_BILL and
   * CD_BILL. Both deleteShopEnterMaster and deleteShopMasters share it.
   */
  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __deletionAdapterOfShopEnterInspectionMaster;

  /**
   * Deletes SHOP_SALE_REGIST_MST rows by the seven key fields. deleteShopSaleMaster and
   * deleteShopSaleMasters share it.
   */
  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __deletionAdapterOfShopSaleMaster;

  /**
   * Rewrites every column of a matched SHOP_ENTER_INSPECTION_MST row from the object;
   * updateShopMaster runs it once per list element.
   */
  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __updateAdapterOfShopEnterInspectionMaster;

  /**
   * Rewrites every column of a matched SHOP_SALE_REGIST_MST row from the object;
   * updateShopSaleMaster runs it once per list element.
   */
  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __updateAdapterOfShopSaleMaster;

  /**
   * Each shared statement below holds fixed SQL whose placeholders the caller binds positionally.
   * The bind order must follow the placeholder order in each query, which differs between some of
   * them.
   * Each shared statement is compiled once and reused. Every acquire needs a matching release, or
   * later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopInventoryMst;

  /**
   * Used only by onOldDataDeleteShopInventoryMasters: a date cutoff in position one and a YN_TRANS
   * pattern in position two.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryMasters;

  /**
   * Used only by onOldDataDeleteShopInventoryDetails; the date cutoff appears twice, in positions
   * one and three, around the pattern in position two.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryDetails;

  /**
   * Used only by updateShopReturnMst; three SET values come before seven key values.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopReturnMst;

  /**
   * Used only by onOldDataDeleteShopReturnMasters, with the same date-then-pattern order as the
   * inventory master delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnMasters;

  /**
   * Used only by onOldDataDeleteShopReturnDetails, with the same date, pattern, date layout as the
   * inventory detail delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnDetails;

  /**
   * Used only by onOldDataDeleteShopEnterMasters: date cutoff on DT_WORK first, then the YN_TRANS
   * pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterMasters;

  /**
   * Used only by onOldDataDeleteShopEnterDetails, whose two placeholders run pattern first and
   * date second, the reverse of the master delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterDetails;

  /**
   * Used only by updateShopEnterInspectionFromOnlineCheck; its SET list runs YN_TRANS, DS_TRANS,
   * DT_TRANS, unlike the return update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck;

  /**
   * Used only by onOldDataDeleteShopSaleMasters: date cutoff on DT_BILL first, then the YN_TRANS
   * pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleMasters;

  /**
   * Used only by onOldDataDeleteShopSaleDetails, with the pattern first and the date second.
   */
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleDetails;

  /**
   * Used only by updateShopSaleInspectionFromOnlineCheck; its SET list runs YN_TRANS, DS_TRANS,
   * DT_TRANS, followed by seven key values.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck;

  /**
   * Every adapter and shared statement is created here, but each one compiles its SQL only when it
   * is first acquired, so building this object does not touch the database file. The same database
   * reference is passed to all of them, so they share its connection and transaction state.
   */
  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill placeholders in exactly the column order of createQuery;
    // inserting a column into one without the other shifts every later value into the wrong
    // column.
    this.__insertionAdapterOfShopInventoryMaster = new EntityInsertionAdapter<ShopInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns and eighteen placeholders. Every field is a string, so every column is
        // bound with either bindString or bindNull.
        return "INSERT OR ABORT INTO `SHOP_INVENTORY_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_INVENTORY`,`CD_INVENTORYBILL`,`CD_SHOP`,`DT_ORDER`,`CD_ORDER`,`CD_TYPE1`,`CD_TYPE2`,`CD_LOCATION`,`DS_REMARK`,`CD_SENDBILL`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopInventoryMaster value) {
        // A null field is bound as SQL NULL explicitly, because Android's bindString rejects a
        // null argument with an exception.
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_INVENTORY == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_INVENTORY);
        }
        if (value.CD_INVENTORYBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_INVENTORYBILL);
        }
        if (value.CD_SHOP == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_SHOP);
        }
        if (value.DT_ORDER == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.DT_ORDER);
        }
        if (value.CD_ORDER == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.CD_ORDER);
        }
        if (value.CD_TYPE1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_TYPE1);
        }
        if (value.CD_TYPE2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_TYPE2);
        }
        if (value.CD_LOCATION == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_LOCATION);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DS_REMARK);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CD_SENDBILL);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.DS_TRANS);
        }
      }
    };
    // Detail line for an inventory bill; it repeats the master's seven key fields so the list
    // queries can join lines back to their master.
    this.__insertionAdapterOfShopInventoryDetail = new EntityInsertionAdapter<ShopInventoryDetail>(__db) {
      @Override
      public String createQuery() {
        // Same seven leading key columns as the master insert, followed by line data; NO_LINE,
        // QT_TARGET and QTY take the numeric positions 8, 17 and 18.
        return "INSERT OR ABORT INTO `SHOP_INVENTORY_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_INVENTORY`,`CD_INVENTORYBILL`,`NO_LINE`,`CD_STYLE`,`DS_STYLE`,`CD_COLOR`,`CD_SIZE`,`DS_HJCODE`,`DS_DEGREE`,`DS_BARCODE`,`YN_RFID`,`QT_TARGET`,`QTY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopInventoryDetail value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_INVENTORY == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_INVENTORY);
        }
        if (value.CD_INVENTORYBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_INVENTORYBILL);
        }
        // NO_LINE is bound with bindLong and no null check, so the entity field must be a
        // primitive number and a line can never store NULL here.
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_STYLE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_STYLE);
        }
        if (value.CD_COLOR == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_SIZE);
        }
        if (value.DS_HJCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_HJCODE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DS_DEGREE);
        }
        if (value.DS_BARCODE == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DS_BARCODE);
        }
        if (value.YN_RFID == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.YN_RFID);
        }
        // QT_TARGET and QTY are primitive numbers too, so an unset quantity is stored as 0, not
        // NULL.
        stmt.bindLong(17, value.QT_TARGET);
        stmt.bindLong(18, value.QTY);
      }
    };
    // Return master insert with seventeen columns; compared with the inventory master it has no
    // CD_SHOP, CD_SENDBILL, CD_TYPE1 or CD_TYPE2 and adds DS_ORDER and three TP_RETURN columns.
    this.__insertionAdapterOfShopReturnMaster = new EntityInsertionAdapter<ShopReturnMaster>(__db) {
      @Override
      public String createQuery() {
        // The seven key columns end with DT_RETURN and CD_RETURN; the return delete adapter and
        // the return update statement match rows on the same seven.
        return "INSERT OR ABORT INTO `SHOP_RETURN_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_RETURN`,`CD_RETURN`,`DT_ORDER`,`CD_ORDER`,`DS_ORDER`,`TP_RETURN`,`TP_RETURN2`,`TP_RETURN3`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopReturnMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_RETURN == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_RETURN);
        }
        if (value.CD_RETURN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_RETURN);
        }
        if (value.DT_ORDER == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DT_ORDER);
        }
        if (value.CD_ORDER == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_ORDER);
        }
        if (value.DS_ORDER == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_ORDER);
        }
        if (value.TP_RETURN == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.TP_RETURN);
        }
        if (value.TP_RETURN2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.TP_RETURN2);
        }
        if (value.TP_RETURN3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.TP_RETURN3);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DS_TRANS);
        }
      }
    };
    // Return detail insert; CD_RFIDUID is stored per line, and shopReturnCheckIsUsedUidList reads
    // it back to find tags already used in other return bills.
    this.__insertionAdapterOfShopReturnDetail = new EntityInsertionAdapter<ShopReturnDetail>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SHOP_RETURN_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_RETURN`,`CD_RETURN`,`NO_LINE`,`CD_STYLE`,`DS_STYLE`,`CD_COLOR`,`CD_SIZE`,`DS_DEGREE`,`DS_BARCODE`,`CD_RFIDUID`,`YN_RFID`,`QT_STOCK`,`QTY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopReturnDetail value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_RETURN == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_RETURN);
        }
        if (value.CD_RETURN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_RETURN);
        }
        // NO_LINE, QT_STOCK and QTY are primitive numbers bound with bindLong, so they are never
        // NULL in SHOP_RETURN_DET.
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_STYLE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_STYLE);
        }
        if (value.CD_COLOR == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_SIZE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_DEGREE);
        }
        if (value.DS_BARCODE == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DS_BARCODE);
        }
        if (value.CD_RFIDUID == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CD_RFIDUID);
        }
        if (value.YN_RFID == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.YN_RFID);
        }
        stmt.bindLong(17, value.QT_STOCK);
        stmt.bindLong(18, value.QTY);
      }
    };
    // Enter-inspection master insert. With the REPLACE policy a master saved again under the same
    // key loses its old column values, including the transfer columns YN_TRANS, DT_TRANS and
    // DS_TRANS.
    this.__insertionAdapterOfShopEnterInspectionMaster = new EntityInsertionAdapter<ShopEnterInspectionMaster>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns; DT_WORK is the date that the enter status query and the enter old-data
        // delete filter on, while DT_BILL is part of the key.
        return "INSERT OR REPLACE INTO `SHOP_ENTER_INSPECTION_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`DT_WORK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEnterInspectionMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.DT_WORK == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DT_WORK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DS_TRANS);
        }
      }
    };
    // Enter-inspection detail insert. Unlike the inventory and return details, every column here,
    // quantities included, is a string.
    this.__insertionAdapterOfShopEnterInspectionDetail = new EntityInsertionAdapter<ShopEnterInspectionDetail>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE a conflicting line is skipped and its slot in the returned id list is -1,
        // so callers that count ids must test for -1 to tell stored lines from skipped ones.
        return "INSERT OR IGNORE INTO `SHOP_ENTER_INSPECTION_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`CD_STYLE`,`CD_COLOR`,`CD_SIZE`,`CD_UID`,`QT_TARGET`,`QTY`,`NO_LINE`,`DM_READ`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEnterInspectionDetail value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.CD_STYLE == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_STYLE);
        }
        if (value.CD_COLOR == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.CD_SIZE);
        }
        if (value.CD_UID == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_UID);
        }
        // QT_TARGET, QTY, NO_LINE and DM_READ are strings on this entity, so they can be NULL and
        // are bound with bindString rather than bindLong.
        if (value.QT_TARGET == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.QT_TARGET);
        }
        if (value.QTY == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.QTY);
        }
        if (value.NO_LINE == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.NO_LINE);
        }
        if (value.DM_READ == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DM_READ);
        }
      }
    };
    // Sale master insert with the REPLACE policy; DM_SAVE is the ordering value carried up to the
    // sale work list, and CD_SERVERBILL is stored beside the local CD_BILL.
    this.__insertionAdapterOfShopSaleMaster = new EntityInsertionAdapter<ShopSaleMaster>(__db) {
      @Override
      public String createQuery() {
        // Seventeen columns; the sale update adapter writes the same seventeen in the same order
        // before its seven key placeholders.
        return "INSERT OR REPLACE INTO `SHOP_SALE_REGIST_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`CD_SERVERBILL`,`TP_SALE`,`YN_ONLINE`,`DS_PHONE`,`DS_BUYER`,`DS_REMARK`,`DT_TRANS`,`DM_SAVE`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopSaleMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.CD_SERVERBILL == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_SERVERBILL);
        }
        if (value.TP_SALE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TP_SALE);
        }
        if (value.YN_ONLINE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.YN_ONLINE);
        }
        if (value.DS_PHONE == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DS_PHONE);
        }
        if (value.DS_BUYER == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DS_BUYER);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DT_TRANS);
        }
        if (value.DM_SAVE == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DM_SAVE);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DS_TRANS);
        }
      }
    };
    // Sale detail insert with OR IGNORE, so duplicate lines produce -1 ids instead of an
    // exception.
    this.__insertionAdapterOfShopSaleDetail = new EntityInsertionAdapter<ShopSaleDetail>(__db) {
      @Override
      public String createQuery() {
        // Nineteen string columns; CD_MARGIN and DS_MARGIN exist only on sale lines and come back
        // through getShopSaleNotTrans.
        return "INSERT OR IGNORE INTO `SHOP_SALE_REGIST_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`CD_SERVERBILL`,`CD_MARGIN`,`DS_MARGIN`,`CD_STYLE`,`CD_COLOR`,`CD_SIZE`,`CD_UID`,`UN_TAG`,`UN_CURRENT`,`QTY`,`NO_LINE`,`DM_READ`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopSaleDetail value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.CD_SERVERBILL == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_SERVERBILL);
        }
        if (value.CD_MARGIN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_MARGIN);
        }
        if (value.DS_MARGIN == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_MARGIN);
        }
        if (value.CD_STYLE == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_STYLE);
        }
        if (value.CD_COLOR == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_SIZE);
        }
        if (value.CD_UID == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CD_UID);
        }
        if (value.UN_TAG == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.UN_TAG);
        }
        if (value.UN_CURRENT == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.UN_CURRENT);
        }
        if (value.QTY == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.QTY);
        }
        if (value.NO_LINE == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.NO_LINE);
        }
        if (value.DM_READ == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.DM_READ);
        }
      }
    };
    // The WHERE clause compares each key column with =, so an object with a null key field binds
    // NULL, the comparison is never true and nothing is deleted; handle then returns 0.
    this.__deletionAdapterOfShopInventoryMaster = new EntityDeletionOrUpdateAdapter<ShopInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // Only SHOP_INVENTORY_MST appears in this DELETE; removing the lines in SHOP_INVENTORY_DET
        // is not part of this statement.
        return "DELETE FROM `SHOP_INVENTORY_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_INVENTORY` = ? AND `CD_INVENTORYBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopInventoryMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_INVENTORY == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_INVENTORY);
        }
        if (value.CD_INVENTORYBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_INVENTORYBILL);
        }
      }
    };
    // Return master delete keyed on seven columns; a null in any key field means 0 rows match, as
    // with the inventory delete.
    this.__deletionAdapterOfShopReturnMaster = new EntityDeletionOrUpdateAdapter<ShopReturnMaster>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SHOP_RETURN_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_RETURN` = ? AND `CD_RETURN` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopReturnMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_RETURN == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_RETURN);
        }
        if (value.CD_RETURN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_RETURN);
        }
      }
    };
    // Enter-inspection master delete, shared by the single and list delete methods; only
    // SHOP_ENTER_INSPECTION_MST is touched.
    this.__deletionAdapterOfShopEnterInspectionMaster = new EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SHOP_ENTER_INSPECTION_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEnterInspectionMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
      }
    };
    // Sale master delete keyed on seven columns; details in SHOP_SALE_REGIST_DET are not part of
    // this statement.
    this.__deletionAdapterOfShopSaleMaster = new EntityDeletionOrUpdateAdapter<ShopSaleMaster>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SHOP_SALE_REGIST_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopSaleMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
      }
    };
    // UPDATE OR ABORT: if the new values break a constraint, the statement throws and the
    // surrounding transaction in updateShopMaster rolls back every update of that list.
    this.__updateAdapterOfShopEnterInspectionMaster = new EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster>(__db) {
      @Override
      public String createQuery() {
        // Eleven SET placeholders followed by seven WHERE placeholders, eighteen in total; the key
        // columns appear on both sides.
        return "UPDATE OR ABORT `SHOP_ENTER_INSPECTION_MST` SET `CD_COMPANY` = ?,`CD_DEPART` = ?,`CD_CUSTOMER` = ?,`CD_USER` = ?,`DS_MACHINE` = ?,`DT_BILL` = ?,`CD_BILL` = ?,`DT_WORK` = ?,`DT_TRANS` = ?,`YN_TRANS` = ?,`DS_TRANS` = ? WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopEnterInspectionMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.DT_WORK == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DT_WORK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DS_TRANS);
        }
        // Positions 12 to 18 bind the key fields a second time, now for the WHERE clause. The row
        // is found by the key values the object holds now, so an object whose key fields were
        // changed since it was read updates 0 rows.
        if (value.CD_COMPANY == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.CD_BILL);
        }
      }
    };
    // Sale master update rewriting all seventeen columns of the row whose seven key columns equal
    // the object's own key values.
    this.__updateAdapterOfShopSaleMaster = new EntityDeletionOrUpdateAdapter<ShopSaleMaster>(__db) {
      @Override
      public String createQuery() {
        // Seventeen SET placeholders plus seven WHERE placeholders make 24 binds; bind positions
        // 18 to 24 must stay in WHERE-clause order.
        return "UPDATE OR ABORT `SHOP_SALE_REGIST_MST` SET `CD_COMPANY` = ?,`CD_DEPART` = ?,`CD_CUSTOMER` = ?,`CD_USER` = ?,`DS_MACHINE` = ?,`DT_BILL` = ?,`CD_BILL` = ?,`CD_SERVERBILL` = ?,`TP_SALE` = ?,`YN_ONLINE` = ?,`DS_PHONE` = ?,`DS_BUYER` = ?,`DS_REMARK` = ?,`DT_TRANS` = ?,`DM_SAVE` = ?,`YN_TRANS` = ?,`DS_TRANS` = ? WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopSaleMaster value) {
        if (value.CD_COMPANY == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_BILL);
        }
        if (value.CD_SERVERBILL == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_SERVERBILL);
        }
        if (value.TP_SALE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TP_SALE);
        }
        if (value.YN_ONLINE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.YN_ONLINE);
        }
        if (value.DS_PHONE == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.DS_PHONE);
        }
        if (value.DS_BUYER == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DS_BUYER);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.DT_TRANS);
        }
        if (value.DM_SAVE == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DM_SAVE);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DS_TRANS);
        }
        // From here the same key fields are bound again for the WHERE clause, as in the
        // enter-inspection update adapter.
        if (value.CD_COMPANY == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.CD_BILL);
        }
      }
    };
    // Placeholders 1 to 4 fill CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS; 5 to 11 select the
    // row by its seven key columns.
    this.__preparedStmtOfUpdateShopInventoryMst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE SHOP_INVENTORY_MST   SET CD_SENDBILL      = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY       = ?   AND CD_DEPART        = ?   AND CD_CUSTOMER      = ?   AND CD_USER          = ?   AND DS_MACHINE       = ?   AND DT_INVENTORY     = ?   AND CD_INVENTORYBILL = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopInventoryMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // DT_INVENTORY <= ? compares as text, so the cutoff sorts correctly only if it has the
        // same fixed-width layout as the stored dates. YN_TRANS LIKE ? takes a pattern, so a
        // wildcard such as % matches every non-null flag.
        String _query = "DELETE FROM SHOP_INVENTORY_MST WHERE DT_INVENTORY <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopInventoryDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The detail rows are matched by their own DT_INVENTORY and by CD_INVENTORYBILL values
        // found among master rows that pass the same date and flag tests. If the masters were
        // deleted first, the subquery would find nothing and these details would stay.
        String _query = "DELETE FROM SHOP_INVENTORY_DET WHERE DT_INVENTORY <= ?  AND CD_INVENTORYBILL IN (SELECT CD_INVENTORYBILL FROM SHOP_INVENTORY_MST WHERE YN_TRANS LIKE ? AND DT_INVENTORY <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopReturnMst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite treats table and column names without regard to case, so SHOP_Return_MST and
        // DT_Return refer to SHOP_RETURN_MST and DT_RETURN.
        String _query = "UPDATE SHOP_Return_MST   SET YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY       = ?   AND CD_DEPART        = ?   AND CD_CUSTOMER      = ?   AND CD_USER          = ?   AND DS_MACHINE       = ?   AND DT_Return        = ?   AND CD_RETURN        = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopReturnMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Return master cutoff delete: text comparison of DT_RETURN against the first value, LIKE
        // of YN_TRANS against the second.
        String _query = "DELETE FROM SHOP_Return_MST WHERE DT_Return <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopReturnDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Return detail cutoff delete; like the inventory one, it depends on the master rows still
        // existing when it runs.
        String _query = "DELETE FROM SHOP_Return_DET WHERE DT_Return <= ?  AND CD_RETURN IN (SELECT CD_RETURN FROM SHOP_Return_MST WHERE YN_TRANS LIKE ? AND DT_Return <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopEnterMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Enter master cutoff delete filters on DT_WORK, not on the key date DT_BILL.
        String _query = "DELETE FROM SHOP_ENTER_INSPECTION_MST WHERE DT_WORK <= ?   AND YN_TRANS LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopEnterDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching is by CD_BILL alone: any detail row whose bill code appears among the selected
        // masters is removed, whatever its other key columns are. Placeholder one is the YN_TRANS
        // pattern and two is the DT_WORK cutoff.
        String _query = "DELETE FROM SHOP_ENTER_INSPECTION_DET WHERE CD_BILL IN (SELECT CD_BILL                      FROM SHOP_ENTER_INSPECTION_MST                    WHERE YN_TRANS LIKE ? AND DT_WORK <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes only the three transfer columns of one enter master, chosen by its seven key
        // columns; the SET order is YN_TRANS, DS_TRANS, DT_TRANS.
        String _query = "UPDATE SHOP_ENTER_INSPECTION_MST   SET YN_TRANS    = ?,       DS_TRANS    = ?,       DT_TRANS    = ?  WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND DT_BILL     = ?   AND CD_BILL     = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopSaleMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sale master cutoff delete on DT_BILL and the YN_TRANS pattern.
        String _query = "DELETE FROM SHOP_SALE_REGIST_MST WHERE DT_BILL <= ?   AND YN_TRANS LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopSaleDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with enter details, sale details are matched only by CD_BILL against the masters that
        // pass the flag and date tests, so the masters must still be present.
        String _query = "DELETE FROM SHOP_SALE_REGIST_DET WHERE CD_BILL IN (SELECT CD_BILL                      FROM SHOP_SALE_REGIST_MST                    WHERE YN_TRANS LIKE ? AND DT_BILL <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes YN_TRANS, DS_TRANS and DT_TRANS of one sale master; the key columns in the WHERE
        // clause follow the same order as the table's key.
        String _query = "UPDATE SHOP_SALE_REGIST_MST   SET YN_TRANS    = ?,       DS_TRANS    = ?,       DT_TRANS    = ?  WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND DT_BILL     = ?   AND CD_BILL     = ? ";
        return _query;
      }
    };
  }



  /**
   * Returns the SQLite rowid of the new row. On a conflict the ABORT policy throws, endTransaction
   * runs without the success mark, and nothing is stored.
   */
  @Override
  public long insertShopInventoryMaster(final ShopInventoryMaster model) {
    // Fails at once if called inside a Room suspending transaction, since this blocking method
    // opens its own transaction on the calling thread.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it, and ending it without
    // the success mark makes the outer transaction roll back as well.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopInventoryMaster.insertAndReturnId(model);
      // Reached only after the insert returned, so an exception skips it and endTransaction in the
      // finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one rowid per element, in list order; an empty list inserts nothing and returns an
   * empty list, and any conflicting line throws and undoes the lines inserted before it.
   */
  @Override
  public List<Long> insertShopInventoryDetails(final List<ShopInventoryDetail> model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopInventoryDetail.insertAndReturnIdsList(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Return master counterpart of insertShopInventoryMaster, with the same abort-and-roll-back
   * behaviour on a conflict.
   */
  @Override
  public long insertShopReturnMaster(final ShopReturnMaster model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopReturnMaster.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all return lines in one transaction, so the detail set of a return is stored whole or
   * not at all.
   */
  @Override
  public List<Long> insertShopReturnDetails(final List<ShopReturnDetail> model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopReturnDetail.insertAndReturnIdsList(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * With the REPLACE policy this never fails on a duplicate key; the old master row is removed and
   * the returned rowid belongs to the new row.
   */
  @Override
  public long insertShopEnterMaster(final ShopEnterInspectionMaster details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopEnterInspectionMaster.insertAndReturnId(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Skipped duplicates appear as -1 in the returned list, so its length always equals the input
   * size even when fewer rows were stored.
   */
  @Override
  public List<Long> insertShopEnterDetail(final List<ShopEnterInspectionDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopEnterInspectionDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sale master insert with REPLACE; calling it again with the same key overwrites the stored
   * master and its transfer columns.
   */
  @Override
  public long insertShopSaleMaster(final ShopSaleMaster details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShopSaleMaster.insertAndReturnId(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sale lines go in through OR IGNORE, so the call succeeds even when some lines already exist;
   * check the ids for -1 to see which ones were skipped.
   */
  @Override
  public List<Long> insertShopSaleDetail(final List<ShopSaleDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfShopSaleDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns 1 when a row with the object's seven key values was deleted and 0 when none matched,
   * including the case of a null key field.
   */
  @Override
  public int deleteShopInventoryMaster(final ShopInventoryMaster model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the DELETE once with this object's key bound and reports the rows it changed;
      // _total only carries that count out of the transaction.
      _total +=__deletionAdapterOfShopInventoryMaster.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the DELETE once per element and sums the counts, so the result can be
   * lower than the list size when some objects match nothing.
   */
  @Override
  public int deleteShopInventoryMasters(final List<ShopInventoryMaster> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopInventoryMaster.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single return master delete; the count says whether the key matched.
   */
  @Override
  public int deleteShopReturnMaster(final ShopReturnMaster model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopReturnMaster.handle(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed return master in one transaction, so an exception partway leaves all of
   * them in place.
   */
  @Override
  public int deleteShopReturnMasters(final List<ShopReturnMaster> model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopReturnMaster.handleMultiple(model);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The deleted-row count from handle is dropped, so callers cannot tell a missing row from a
   * deleted one.
   */
  @Override
  public void deleteShopEnterMaster(final ShopEnterInspectionMaster inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShopEnterInspectionMaster.handle(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Despite its general name, this deletes only enter-inspection masters, summing the rows removed
   * across the list.
   */
  @Override
  public int deleteShopMasters(final List<ShopEnterInspectionMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopEnterInspectionMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one sale master and discards the count, as deleteShopEnterMaster does.
   */
  @Override
  public void deleteShopSaleMaster(final ShopSaleMaster inspection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShopSaleMaster.handle(inspection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all listed sale masters in one transaction and returns the total rows removed.
   */
  @Override
  public int deleteShopSaleMasters(final List<ShopSaleMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfShopSaleMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many enter masters were found and rewritten; objects whose key matches no row add
   * 0.
   */
  @Override
  public int updateShopMaster(final List<ShopEnterInspectionMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfShopEnterInspectionMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sale master counterpart of updateShopMaster, returning the summed update count.
   */
  @Override
  public int updateShopSaleMaster(final List<ShopSaleMaster> models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfShopSaleMaster.handleMultiple(models);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments go to placeholders by the SQL, not by their names: invenName1, invMngdeptcd,
   * keycode2 and invMngdeptnm1 become CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS, and memo,
   * ivtNum, ctrtDeptcd, ctrtDt, keycode, invenCd and keycode1 match CD_COMPANY through
   * CD_INVENTORYBILL in key order.
   */
  @Override
  public int updateShopInventoryMst(final String memo, final String ivtNum,
      final String ctrtDeptcd, final String ctrtDt, final String keycode, final String invenCd,
      final String keycode1, final String invenName1, final String invMngdeptcd,
      final String keycode2, final String invMngdeptnm1) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens; all eleven placeholders
    // are rebound on every call, so values from an earlier use of the shared statement cannot
    // carry over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopInventoryMst.acquire();
    int _argIndex = 1;
    // A null argument becomes SQL NULL; in the WHERE part that means = NULL, which matches no row,
    // so the update returns 0.
    if (invenName1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenName1);
    }
    _argIndex = 2;
    if (invMngdeptcd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invMngdeptcd);
    }
    _argIndex = 3;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 4;
    if (invMngdeptnm1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invMngdeptnm1);
    }
    _argIndex = 5;
    if (memo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, memo);
    }
    _argIndex = 6;
    if (ivtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ivtNum);
    }
    _argIndex = 7;
    if (ctrtDeptcd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtDeptcd);
    }
    _argIndex = 8;
    if (ctrtDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtDt);
    }
    _argIndex = 9;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    _argIndex = 10;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 11;
    if (keycode1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode1);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; 0 means no master has that
      // seven-column key.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction and even on failure, returning the shared statement
      // for the next caller.
      __preparedStmtOfUpdateShopInventoryMst.release(_stmt);
    }
  }

  /**
   * accessKey is the DT_INVENTORY cutoff and storgeCd the YN_TRANS pattern. Run
   * onOldDataDeleteShopInventoryDetails first with the same arguments, since that delete finds its
   * bill codes in the masters this one removes.
   */
  @Override
  public void onOldDataDeleteShopInventoryMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopInventoryMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopInventoryMasters.release(_stmt);
    }
  }

  /**
   * accessKey fills the date cutoff in positions one and three and storgeCd the YN_TRANS pattern
   * in position two; details are kept unless both their own date and their master pass the test.
   */
  @Override
  public void onOldDataDeleteShopInventoryDetails(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopInventoryDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    // Position three is the cutoff inside the subquery, so the same accessKey bounds both the
    // detail rows and the masters they are matched against.
    _argIndex = 3;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopInventoryDetails.release(_stmt);
    }
  }

  /**
   * Binding follows the SQL: invenCd, keycode2 and returnWhsdlvrdt set YN_TRANS, DT_TRANS and
   * DS_TRANS, and ctrtNum, returnprces, rteNum, delireqnum, dstbDd, rteDds and keycode match
   * CD_COMPANY, CD_DEPART, CD_CUSTOMER, CD_USER, DS_MACHINE, DT_RETURN and CD_RETURN.
   */
  @Override
  public int updateShopReturnMst(final String ctrtNum, final String returnprces,
      final String rteNum, final String delireqnum, final String dstbDd, final String rteDds,
      final String keycode, final String invenCd, final String keycode2,
      final String returnWhsdlvrdt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopReturnMst.acquire();
    int _argIndex = 1;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 2;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 3;
    if (returnWhsdlvrdt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnWhsdlvrdt);
    }
    _argIndex = 4;
    if (ctrtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtNum);
    }
    _argIndex = 5;
    if (returnprces == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnprces);
    }
    _argIndex = 6;
    if (rteNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteNum);
    }
    _argIndex = 7;
    if (delireqnum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, delireqnum);
    }
    _argIndex = 8;
    if (dstbDd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstbDd);
    }
    _argIndex = 9;
    if (rteDds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteDds);
    }
    _argIndex = 10;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    __db.beginTransaction();
    try {
      // Returns the number of return masters changed, 0 when the key matches nothing or any key
      // argument is null.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopReturnMst.release(_stmt);
    }
  }

  /**
   * accessKey is the DT_RETURN cutoff and storgeCd the YN_TRANS pattern; call
   * onOldDataDeleteShopReturnDetails before this with the same arguments.
   */
  @Override
  public void onOldDataDeleteShopReturnMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopReturnMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopReturnMasters.release(_stmt);
    }
  }

  /**
   * Same argument roles as the master delete; accessKey is bound twice, once for the detail date
   * and once for the master date in the subquery.
   */
  @Override
  public void onOldDataDeleteShopReturnDetails(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopReturnDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    _argIndex = 3;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopReturnDetails.release(_stmt);
    }
  }

  /**
   * accessKey is the DT_WORK cutoff and storgeCd the YN_TRANS pattern.
   */
  @Override
  public void onOldDataDeleteShopEnterMasters(final String accessKey, final String storgeCd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopEnterMasters.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopEnterMasters.release(_stmt);
    }
  }

  /**
   * The parameter order is the reverse of the master delete, but the binding compensates: position
   * one, the YN_TRANS pattern, takes accessKey and position two, the DT_WORK cutoff, takes
   * storgeCd. Called with the same two arguments in the same order as
   * onOldDataDeleteShopEnterMasters, the first is the date and the second the pattern in both.
   */
  @Override
  public void onOldDataDeleteShopEnterDetails(final String storgeCd, final String accessKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopEnterDetails.acquire();
    int _argIndex = 1;
    if (accessKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessKey);
    }
    _argIndex = 2;
    if (storgeCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storgeCd);
    }
    // Must run while the enter masters still exist, because the subquery reads their CD_BILL
    // values.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopEnterDetails.release(_stmt);
    }
  }

  /**
   * Binding follows the SQL: invenCd sets YN_TRANS, keycode2 sets DS_TRANS, returnWhsdlvrdt sets
   * DT_TRANS, and ctrtNum, returnprces, rteNum, delireqnum, dstbDd, rteDds and keycode match
   * CD_COMPANY through CD_BILL in key order.
   */
  @Override
  public int updateShopEnterInspectionFromOnlineCheck(final String ctrtNum,
      final String returnprces, final String rteNum, final String delireqnum, final String dstbDd,
      final String rteDds, final String keycode, final String invenCd, final String keycode2,
      final String returnWhsdlvrdt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck.acquire();
    int _argIndex = 1;
    if (invenCd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invenCd);
    }
    _argIndex = 2;
    if (keycode2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode2);
    }
    _argIndex = 3;
    if (returnWhsdlvrdt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnWhsdlvrdt);
    }
    _argIndex = 4;
    if (ctrtNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ctrtNum);
    }
    _argIndex = 5;
    if (returnprces == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, returnprces);
    }
    _argIndex = 6;
    if (rteNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteNum);
    }
    _argIndex = 7;
    if (delireqnum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, delireqnum);
    }
    _argIndex = 8;
    if (dstbDd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstbDd);
    }
    _argIndex = 9;
    if (rteDds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rteDds);
    }
    _argIndex = 10;
    if (keycode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keycode);
    }
    __db.beginTransaction();
    try {
      // Returns the number of enter masters whose transfer columns were rewritten.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck.release(_stmt);
    }
  }


  /**
   * CD_COMPANY fills the DT_BILL <= ? cutoff and DT_SALE the YN_TRANS LIKE ? pattern, whatever the
   * names suggest; onOldDataDeleteShopSaleDetails must run first.
   */
  @Override
  public void onOldDataDeleteShopSaleMasters(String CD_COMPANY, String DT_SALE) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopSaleMasters.acquire();
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (DT_SALE == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, DT_SALE);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopSaleMasters.release(_stmt);
    }
  }

  /**
   * Here DT_SALE fills position one, the YN_TRANS pattern, and CD_COMPANY fills position two, the
   * DT_BILL cutoff, so with the same two arguments as onOldDataDeleteShopSaleMasters both
   * statements use the first as the date and the second as the pattern.
   */
  @Override
  public void onOldDataDeleteShopSaleDetails(String CD_COMPANY, String DT_SALE) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopSaleDetails.acquire();
    int _argIndex = 1;
    if (DT_SALE == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, DT_SALE);
    }
    _argIndex = 2;
    if (CD_COMPANY == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, CD_COMPANY);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteShopSaleDetails.release(_stmt);
    }
  }

  /**
   * By position: yn sets YN_TRANS, dt sets DS_TRANS and cdUser sets DT_TRANS; companyCode,
   * departCode, customerCode, user, machine, date and shopCode match CD_COMPANY, CD_DEPART,
   * CD_CUSTOMER, CD_USER, DS_MACHINE, DT_BILL and CD_BILL.
   */
  @Override
  public int updateShopSaleInspectionFromOnlineCheck(String companyCode, String departCode,
      String customerCode, String user, String machine, String date, String shopCode, String yn,
      String dt, String cdUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck.acquire();
    int _argIndex = 1;
    if (yn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, yn);
    }
    _argIndex = 2;
    if (dt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt);
    }
    _argIndex = 3;
    if (cdUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdUser);
    }
    _argIndex = 4;
    if (companyCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, companyCode);
    }
    _argIndex = 5;
    if (departCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, departCode);
    }
    _argIndex = 6;
    if (customerCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customerCode);
    }
    _argIndex = 7;
    if (user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user);
    }
    _argIndex = 8;
    if (machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, machine);
    }
    _argIndex = 9;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 10;
    if (shopCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shopCode);
    }
    __db.beginTransaction();
    try {
      // Returns 1 when the sale master was found and 0 when its key matched nothing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck.release(_stmt);
    }
  }

  /**
   * Returns a proposed new bill row followed by the existing bills for the day. The subquery
   * aggregates without GROUP BY, so it yields exactly one row even when nothing matches: no bills
   * gives suffix '001', and a highest suffix of 007 gives 008. That row's CD_BILL is time, machine
   * and suffix joined by hyphens, such as 143005-M1-008 for machine M1. UNION ALL adds one row per
   * existing bill, with the bill code in both DS_BILL and CD_BILL.
   */
  @Override
  public List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY, String CD_SHOP) {
    // SUBSTR('000' || n, -3, 3) keeps the last three characters, so 8 becomes 008 and 12 becomes
    // 012; a highest suffix of 999 becomes 1000, which keeps only 000. CD_SHOP uses LIKE, so a
    // wildcard pattern covers several shops.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || CD_INVENTORYBILL          ELSE CD_INVENTORYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY             , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL          FROM SHOP_INVENTORY_MST IM         WHERE IM.CD_COMPANY   = ?           AND IM.CD_DEPART    = ?           AND IM.CD_CUSTOMER  = ?           AND IM.CD_USER      = ?           AND IM.DS_MACHINE   = ?           AND IM.DT_INVENTORY = ?           AND IM.CD_SHOP   LIKE ?       )  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL AS CD_BILL   FROM SHOP_INVENTORY_MST IM  WHERE IM.CD_COMPANY   = ?    AND IM.CD_DEPART    = ?    AND IM.CD_CUSTOMER  = ?    AND IM.CD_USER      = ?    AND IM.DS_MACHINE   = ?    AND IM.DT_INVENTORY = ?   AND IM.CD_SHOP   LIKE ?";
    // Seventeen placeholders: three in the computed columns, seven in the subquery filter and
    // seven in the UNION ALL part.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 17);
    int _argIndex = 1;
    // Position one is the machine code embedded in the new CD_BILL; DS_MACHINE is bound again at
    // 3, 8 and 15 for its other uses.
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    // Position two is the fallback date: IFNULL(MAX(DT_INVENTORY), ?) returns it when the day has
    // no bills, so the new row still carries a DT_BILL.
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 3;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 4;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 5;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 6;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 7;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 8;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 9;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 10;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    // Positions 11 to 17 repeat the filter for the UNION ALL branch, which lists bills already
    // saved that day under the same shop pattern.
    _argIndex = 11;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 12;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 13;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 14;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 15;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 16;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 17;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    // The check runs again before the read because binding above can take time; the query itself
    // opens no transaction.
    __db.assertNotSuspendingTransaction();
    // maybeCopy false returns the live cursor, and the null cancellation signal means the query
    // cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount makes the cursor count every row before the loop, which also sizes the list
      // exactly.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled RoomSQLiteQuery in finally keeps both from
      // leaking when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same new-bill calculation as getInventoryWorkSequences, but without a CD_SHOP filter, and the
   * new code puts the machine first, then a ten-digit month, day, hour, minute and second stamp,
   * then the three-digit suffix.
   */
  @Override
  public List<WorkInfo> getShopInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY) {
    // The suffix still comes from the highest last three digits of the day's bills for this
    // machine and user; only the prefix layout differs from the shop-filtered variant.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN ? || '-' || STRFTIME('%m%d%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || CD_INVENTORYBILL          ELSE CD_INVENTORYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY             , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL          FROM SHOP_INVENTORY_MST IM         WHERE IM.CD_COMPANY   = ?           AND IM.CD_DEPART    = ?           AND IM.CD_CUSTOMER  = ?           AND IM.CD_USER      = ?           AND IM.DS_MACHINE   = ?           AND IM.DT_INVENTORY = ?        )  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL AS CD_BILL   FROM SHOP_INVENTORY_MST IM  WHERE IM.CD_COMPANY   = ?    AND IM.CD_DEPART    = ?    AND IM.CD_CUSTOMER  = ?    AND IM.CD_USER      = ?    AND IM.DS_MACHINE   = ?    AND IM.DT_INVENTORY = ?";
    // Fifteen placeholders: three in the computed columns and six filter values for each half of
    // the union.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    int _argIndex = 1;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 3;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 4;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 5;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 6;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 7;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 8;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 9;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 10;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 11;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 12;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 13;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 14;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 15;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One row per detail line of one inventory bill: the seven arguments select the master, and the
   * implicit join ties each line to it on all seven key columns, with no grouping.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY,
      String CD_INVENTORYBILL) {
    // Lines whose key columns differ from the master in any of the seven fields do not appear,
    // because each is compared by equality.
    final String _sql = "SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS CD_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.YN_TRANS     , IM.CD_SHOP, IM.DS_REMARK, ID.CD_STYLE, ID.DS_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_HJCODE, ID.QT_TARGET, ID.QTY, ID.DS_DEGREE, ID.DS_BARCODE FROM SHOP_INVENTORY_MST IM     , SHOP_INVENTORY_DET ID WHERE IM.CD_COMPANY       = ?   AND IM.CD_DEPART        = ?   AND IM.CD_CUSTOMER      = ?   AND IM.CD_USER          = ?   AND IM.DS_MACHINE       = ?   AND IM.DT_INVENTORY     = ?   AND IM.CD_INVENTORYBILL = ?   AND IM.CD_COMPANY       = ID.CD_COMPANY   AND IM.CD_DEPART        = ID.CD_DEPART   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER   AND IM.CD_USER          = ID.CD_USER   AND IM.DS_MACHINE       = ID.DS_MACHINE   AND IM.DT_INVENTORY     = ID.DT_INVENTORY   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 7;
    if (CD_INVENTORYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_INVENTORYBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        // Mapping starts at column 3; the indices must follow the SELECT list, so reordering the
        // selected columns requires changing these numbers.
        if (_cursor.isNull(3)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.DS_STYLE = null;
        } else {
          _item.DS_STYLE = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_HJCODE = null;
        } else {
          _item.DS_HJCODE = _cursor.getString(10);
        }
        // getInt on Android's SQLite cursor returns 0 for NULL, so missing quantities arrive as 0.
        _item.QT_TARGET = _cursor.getInt(11);
        _item.QTY = _cursor.getInt(12);
        if (_cursor.isNull(13)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(14);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * Sums the lines of one inventory bill per style, colour, size and barcode. Rows are ordered by
   * NO_SEQ: 0 when the summed QTY is positive, 1 when it differs from the largest target, 2
   * otherwise. For example sum 5 gives 0; sum 0 with target 3 gives 1; sum 0 with target 0 gives
   * 2.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryWorkByWorkNumber(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dt, String workNumber) {
    // CD_LOCATION and DS_REMARK are taken with MAX, so they stay out of the GROUP BY. Any other
    // selected column left out of it would take its value from an arbitrary row of the group.
    final String _sql = " SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2"
            + "       , MAX(IM.CD_LOCATION) AS CD_LOCATION, MAX(IM.DS_REMARK) AS DS_REMARK, IM.CD_SENDBILL"
            + "         , ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS QT_TARGET"
            + "        , IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID"
            + "         , CASE WHEN SUM(ID.QTY) > 0 THEN 0"
            + "              WHEN SUM(ID.QTY) <> MAX(ID.QT_TARGET) THEN 1"
            + "             ELSE 2 END AS NO_SEQ"
            + "    FROM SHOP_INVENTORY_MST IM"
            + "           , SHOP_INVENTORY_DET ID"
            + "       WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "         AND IM.CD_DEPART        = ID.CD_DEPART"
            + "         AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "         AND IM.CD_USER          = ID.CD_USER"
            + "         AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "         AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "         AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "         AND IM.CD_COMPANY       = ?"
            + "     AND IM.CD_DEPART        = ?"
            + "     AND IM.CD_CUSTOMER      = ?"
            + "     AND IM.CD_USER          = ?"
            + "     AND IM.DS_MACHINE       = ?"
            + "     AND IM.DT_INVENTORY     = ?"
            + "     AND IM.CD_INVENTORYBILL = ?"
            + "   GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_SENDBILL, ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID"
            + "     ORDER BY NO_SEQ ";
    // Seven placeholders, all in the WHERE clause, matching the master's seven key columns in
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dt);
    }
    _argIndex = 7;
    if (workNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fixed indices follow the SELECT order; NO_SEQ is selected as column 19 only to sort by and
      // is not copied into the item.
      final int _cursorIndexOfDTINVENTORY = 0;
      final int _cursorIndexOfCDINVENTORYBILL = 1;
      final int _cursorIndexOfDTORDER = 2;
      final int _cursorIndexOfCDORDER = 3;
      final int _cursorIndexOfCDTYPE1 = 4;
      final int _cursorIndexOfCDTYPE2 = 5;
      final int _cursorIndexOfCDLOCATION = 6;
      final int _cursorIndexOfDSREMARK = 7;
      final int _cursorIndexOfCDSENDBILL = 8;
      final int _cursorIndexOfCDSTYLE = 9;
      final int _cursorIndexOfCDCOLOR = 10;
      final int _cursorIndexOfCDSIZE = 11;
      final int _cursorIndexOfDSBARCODE = 12;
      final int _cursorIndexOfQTY = 13;
      final int _cursorIndexOfQTTARGET = 14;
      final int _cursorIndexOfDTTRANS = 15;
      final int _cursorIndexOfDSTRANS = 16;
      final int _cursorIndexOfYNTRANS = 17;
      final int _cursorIndexOfYNRFID = 18;
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTINVENTORY)) {
          _item.DT_INVENTORY = null;
        } else {
          _item.DT_INVENTORY = _cursor.getString(_cursorIndexOfDTINVENTORY);
        }
        if (_cursor.isNull(_cursorIndexOfCDINVENTORYBILL)) {
          _item.CD_INVENTORYBILL = null;
        } else {
          _item.CD_INVENTORYBILL = _cursor.getString(_cursorIndexOfCDINVENTORYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDTORDER)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(_cursorIndexOfDTORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDORDER)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(_cursorIndexOfCDORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE1)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(_cursorIndexOfCDTYPE1);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE2)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(_cursorIndexOfCDTYPE2);
        }
        if (_cursor.isNull(_cursorIndexOfCDLOCATION)) {
          _item.CD_LOCATION = null;
        } else {
          _item.CD_LOCATION = _cursor.getString(_cursorIndexOfCDLOCATION);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfCDCOLOR)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(_cursorIndexOfCDCOLOR);
        }
        if (_cursor.isNull(_cursorIndexOfCDSIZE)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(_cursorIndexOfCDSIZE);
        }
        if (_cursor.isNull(_cursorIndexOfDSBARCODE)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(_cursorIndexOfDSBARCODE);
        }
        // QTY is the summed detail quantity and QT_TARGET the largest target in the group, both
        // read with getInt, so NULL becomes 0.
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        if (_cursor.isNull(_cursorIndexOfDTTRANS)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(_cursorIndexOfDTTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDSTRANS)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(_cursorIndexOfDSTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfYNRFID)) {
          _item.YN_RFID = null;
        } else {
          _item.YN_RFID = _cursor.getString(_cursorIndexOfYNRFID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds inventory lines by order date and order code instead of by bill, so the result can span
   * several inventory bills of the same order.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryWorkByOrderNumber(String cdCompany,
      String cdDepart, String cdCustomer, String cdUser, String dsMachine, String dtOrder,
      String cdOrder) {
    // DT_ORDER and CD_ORDER belong to the master, so every line of every matching bill joins in.
    final String _sql = " SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_LOCATION, IM.DS_REMARK, IM.CD_SENDBILL"
            + "      , ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QTY, ID.QT_TARGET, IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID"
            + "   FROM SHOP_INVENTORY_MST IM"
            + "      , SHOP_INVENTORY_DET ID"
            + "  WHERE IM.CD_COMPANY       = ID.CD_COMPANY"
            + "    AND IM.CD_DEPART        = ID.CD_DEPART"
            + "    AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER"
            + "    AND IM.CD_USER          = ID.CD_USER"
            + "    AND IM.DS_MACHINE       = ID.DS_MACHINE"
            + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
            + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
            + "    AND IM.CD_COMPANY       = ?"
            + "    AND IM.CD_DEPART        = ?"
            + "    AND IM.CD_CUSTOMER      = ?"
            + "    AND IM.CD_USER          = ?"
            + "    AND IM.DS_MACHINE       = ?"
            + "    AND IM.DT_ORDER         = ?"
            + "    AND IM.CD_ORDER         = ?"
            + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.DT_ORDER, IM.CD_ORDER, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_LOCATION, IM.DS_REMARK, IM.CD_SENDBILL, ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, IM.DT_TRANS, IM.DS_TRANS, IM.YN_TRANS, ID.YN_RFID";
    // Seven placeholders: five identity columns, then DT_ORDER and CD_ORDER.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 7;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTINVENTORY = 0;
      final int _cursorIndexOfCDINVENTORYBILL = 1;
      final int _cursorIndexOfDTORDER = 2;
      final int _cursorIndexOfCDORDER = 3;
      final int _cursorIndexOfCDTYPE1 = 4;
      final int _cursorIndexOfCDTYPE2 = 5;
      final int _cursorIndexOfCDLOCATION = 6;
      final int _cursorIndexOfDSREMARK = 7;
      final int _cursorIndexOfCDSENDBILL = 8;
      final int _cursorIndexOfCDSTYLE = 9;
      final int _cursorIndexOfCDCOLOR = 10;
      final int _cursorIndexOfCDSIZE = 11;
      final int _cursorIndexOfDSBARCODE = 12;
      final int _cursorIndexOfQTY = 13;
      final int _cursorIndexOfQTTARGET = 14;
      final int _cursorIndexOfDTTRANS = 15;
      final int _cursorIndexOfDSTRANS = 16;
      final int _cursorIndexOfYNTRANS = 17;
      final int _cursorIndexOfYNRFID = 18;
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTINVENTORY)) {
          _item.DT_INVENTORY = null;
        } else {
          _item.DT_INVENTORY = _cursor.getString(_cursorIndexOfDTINVENTORY);
        }
        if (_cursor.isNull(_cursorIndexOfCDINVENTORYBILL)) {
          _item.CD_INVENTORYBILL = null;
        } else {
          _item.CD_INVENTORYBILL = _cursor.getString(_cursorIndexOfCDINVENTORYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDTORDER)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(_cursorIndexOfDTORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDORDER)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(_cursorIndexOfCDORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE1)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(_cursorIndexOfCDTYPE1);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE2)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(_cursorIndexOfCDTYPE2);
        }
        if (_cursor.isNull(_cursorIndexOfCDLOCATION)) {
          _item.CD_LOCATION = null;
        } else {
          _item.CD_LOCATION = _cursor.getString(_cursorIndexOfCDLOCATION);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfCDCOLOR)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(_cursorIndexOfCDCOLOR);
        }
        if (_cursor.isNull(_cursorIndexOfCDSIZE)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(_cursorIndexOfCDSIZE);
        }
        if (_cursor.isNull(_cursorIndexOfDSBARCODE)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(_cursorIndexOfDSBARCODE);
        }
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        if (_cursor.isNull(_cursorIndexOfDTTRANS)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(_cursorIndexOfDTTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDSTRANS)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(_cursorIndexOfDSTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfYNRFID)) {
          _item.YN_RFID = null;
        } else {
          _item.YN_RFID = _cursor.getString(_cursorIndexOfYNRFID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns summed detail quantities of sent and unsent inventory bills in a date range. The inner
   * query yields one row per YN_TRANS value, and the outer MAX picks each column. For example Y
   * bills totalling 12 and N bills totalling 5 give inner rows (12, 0) and (0, 5), so the result
   * is 12 sent and 5 unsent. With no rows the outer aggregate still returns one row and IFNULL
   * makes it 0 and 0.
   */
  @Override
  public TransStatus getInventoryTransStatus(String cdCompany, String cdDepart, String cdCustomer,
      String dsMachine, String cdUser, String dtFrom, String dtTo) {
    // A flag other than Y or N gives an inner row of (0, 0), which never raises either maximum.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM SHOP_INVENTORY_MST A,"
            + "                SHOP_INVENTORY_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_INVENTORY     = B.DT_INVENTORY"
            + "            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL"
            + "            AND A.CD_COMPANY      = ?"
            + "            AND A.CD_DEPART       = ?"
            + "            AND A.CD_CUSTOMER     = ?"
            + "            AND A.CD_USER         = ?"
            + "            AND A.DS_MACHINE      = ?"
            + "            AND A.DT_INVENTORY BETWEEN ? AND ?"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS"
            + "         )";
    // The parameters list dsMachine before cdUser, but binding follows the placeholders: cdUser
    // goes to position 4 and dsMachine to position 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    // BETWEEN includes both ends and compares text, so dtFrom and dtTo need the stored date
    // layout; swapped bounds match nothing.
    _argIndex = 6;
    if (dtFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtFrom);
    }
    _argIndex = 7;
    if (dtTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtTo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQTTRANSYES = 0;
      final int _cursorIndexOfQTTRANSNO = 1;
      final TransStatus _result;
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(_cursorIndexOfQTTRANSYES);
        _result.QT_TRANS_NO = _cursor.getInt(_cursorIndexOfQTTRANSNO);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One row per inventory bill with its line quantities summed. YN_TRANS must match the ynTrans
   * pattern, and the bill and shop codes must contain inventoryBillCode and cdShop anywhere inside
   * them.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String inventoryBillCode, String cdShop,
      String dtInventoryFrom, String dtInventoryTo, String ynTrans) {
    // DT_ORDER, CD_ORDER, CD_TYPE1, Cd_TYPE2 and CD_LOCATION are not qualified but exist only in
    // the master table, so they resolve to IM; column names are not case sensitive.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, Cd_TYPE2, CD_LOCATION "
        + "    ,  SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS QT_TARGET, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK "
        + "  FROM SHOP_INVENTORY_MST IM "
        + "     , SHOP_INVENTORY_DET ID "
        + " WHERE IM.CD_COMPANY       = ID.CD_COMPANY "
        + "   AND IM.CD_DEPART        = ID.CD_DEPART "
        + "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER "
        + "   AND IM.CD_USER          = ID.CD_USER "
        + "   AND IM.DS_MACHINE       = ID.DS_MACHINE "
        + "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY "
        + "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL "
        + "   AND IM.CD_COMPANY       = ? "
        + "   AND IM.CD_DEPART        = ? "
        + "   AND IM.CD_CUSTOMER      = ? "
        + "   AND IM.CD_USER          = ? "
        + "   AND IM.DS_MACHINE       = ? "
        + "   AND IM.DT_INVENTORY BETWEEN ? AND ? "
        + "   AND IM.YN_TRANS LIKE ? "
        + "   AND IM.CD_INVENTORYBILL LIKE '%' || ? || '%'"
        + "   AND IM.CD_SHOP LIKE '%' || ? || '%' GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK";
    // Ten placeholders; the order is identity, date range, flag pattern, bill fragment, shop
    // fragment, not the parameter order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dtInventoryFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtInventoryFrom);
    }
    _argIndex = 7;
    if (dtInventoryTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtInventoryTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    // A null inventoryBillCode or cdShop makes the pattern '%' || NULL || '%', which is NULL, so
    // no bill matches; pass a value to filter.
    _argIndex = 9;
    if (inventoryBillCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inventoryBillCode);
    }
    _argIndex = 10;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_INVENTORY = null;
        } else {
          _item.DT_INVENTORY = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_INVENTORYBILL = null;
        } else {
          _item.CD_INVENTORYBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.CD_LOCATION = null;
        } else {
          _item.CD_LOCATION = _cursor.getString(8);
        }
        _item.QTY = _cursor.getInt(9);
        _item.QT_TARGET = _cursor.getInt(10);
        if (_cursor.isNull(11)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(14);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same bill list as the ten-argument overload, plus a filter on CD_TYPE1 chosen by tpInventory:
   * '01' keeps types 1 and 2, '03' keeps 3 and 4, '02' keeps 5, and any other value is used as a
   * LIKE pattern on CD_TYPE1.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String inventoryBillCode, String cdShop,
      String dtInventoryFrom, String dtInventoryTo, String ynTrans, String tpInventory) {
    // The CASE in the WHERE clause yields the truth of the chosen branch; a null tpInventory fails
    // every WHEN and reaches the ELSE LIKE NULL, which matches nothing.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, Cd_TYPE2, CD_LOCATION "
        + "    ,  SUM(ID.QTY) AS QTY, MAX(ID.QT_TARGET) AS QT_TARGET, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK "
        + "  FROM SHOP_INVENTORY_MST IM "
        + "     , SHOP_INVENTORY_DET ID "
        + " WHERE IM.CD_COMPANY       = ID.CD_COMPANY "
        + "   AND IM.CD_DEPART        = ID.CD_DEPART "
        + "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER "
        + "   AND IM.CD_USER          = ID.CD_USER "
        + "   AND IM.DS_MACHINE       = ID.DS_MACHINE "
        + "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY "
        + "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL "
        + "   AND IM.CD_COMPANY       = ? "
        + "   AND IM.CD_DEPART        = ? "
        + "   AND IM.CD_CUSTOMER      = ? "
        + "   AND IM.CD_USER          = ? "
        + "   AND IM.DS_MACHINE       = ? "
        + "   AND IM.DT_INVENTORY BETWEEN ? AND ? "
        + "   AND IM.YN_TRANS LIKE ? "
        + "   AND IM.CD_INVENTORYBILL LIKE '%' || ? || '%'"
        + "   AND IM.CD_SHOP LIKE '%' || ? || '%'"
        + "   AND CASE WHEN ? = '01' THEN IM.CD_TYPE1 IN ('1', '2') "
        + "           WHEN ? = '03' THEN IM.CD_TYPE1 IN ('3', '4') "
        + "            WHEN ? = '02' THEN IM.CD_TYPE1 = '5' "
        + "            ELSE IM.CD_TYPE1 LIKE ? END "
        + " GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_SENDBILL, IM.CD_SHOP, DT_ORDER, CD_ORDER, CD_TYPE1, CD_TYPE2, CD_LOCATION, IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK";
    // Fourteen placeholders: the ten of the base query followed by four copies of tpInventory for
    // the CASE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dtInventoryFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtInventoryFrom);
    }
    _argIndex = 7;
    if (dtInventoryTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtInventoryTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 9;
    if (inventoryBillCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inventoryBillCode);
    }
    _argIndex = 10;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    // tpInventory fills positions 11 to 14, one for each WHEN test and one for the ELSE pattern,
    // so all four always carry the same value.
    _argIndex = 11;
    if (tpInventory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpInventory);
    }
    _argIndex = 12;
    if (tpInventory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpInventory);
    }
    _argIndex = 13;
    if (tpInventory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpInventory);
    }
    _argIndex = 14;
    if (tpInventory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpInventory);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_INVENTORY = null;
        } else {
          _item.DT_INVENTORY = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_INVENTORYBILL = null;
        } else {
          _item.CD_INVENTORYBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.CD_LOCATION = null;
        } else {
          _item.CD_LOCATION = _cursor.getString(8);
        }
        _item.QTY = _cursor.getInt(9);
        _item.QT_TARGET = _cursor.getInt(10);
        if (_cursor.isNull(11)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(14);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lines of one return bill with positive quantity, grouped per style, colour, size, RFID UID and
   * barcode with summed QTY. Lines with zero or negative QTY are dropped before grouping, so a
   * bill whose lines are all at zero returns an empty list.
   */
  @Override
  public List<ShopReturnWorkBill> getReturnWorkList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtReturn, String cdReturn) {
    // DS_ORDER, YN_RFID and QT_STOCK are taken with MAX so they can stay out of the GROUP BY;
    // QT_STOCK is the largest stock figure in the group, not a sum.
    final String _sql = " SELECT RM.DT_RETURN"
        + " , RM.CD_RETURN"
        + " , RM.DT_ORDER "
        + " , RM.CD_ORDER "
        + " , MAX(RM.DS_ORDER) AS DS_ORDER "
        + "     , RM.TP_RETURN , RM.TP_RETURN2, RM.TP_RETURN3, RD.CD_STYLE "
        + " , RD.CD_COLOR, RD.CD_SIZE, MAX(RD.YN_RFID) AS YN_RFID "
        + "     , RD.CD_RFIDUID, RD.DS_BARCODE, MAX(RD.QT_STOCK) AS QT_STOCK, SUM(RD.QTY) AS QTY, RM.DT_TRANS, RM.DS_TRANS, RM.YN_TRANS "
        + "  FROM SHOP_RETURN_MST RM "
        + "     , SHOP_RETURN_DET RD "
        + " WHERE RM.CD_COMPANY  = RD.CD_COMPANY "
        + "   AND RM.CD_DEPART   = RD.CD_DEPART "
        + "   AND RM.CD_CUSTOMER = RD.CD_CUSTOMER "
        + "   AND RM.CD_USER     = RD.CD_USER "
        + "   AND RM.DS_MACHINE  = RD.DS_MACHINE "
        + "   AND RM.DT_RETURN   = RD.DT_RETURN "
        + "   AND RM.CD_RETURN   = RD.CD_RETURN "
        + "   AND RM.CD_COMPANY  = ? "
        + "   AND RM.CD_DEPART   = ? "
        + "   AND RM.CD_CUSTOMER = ? "
        + "   AND RM.CD_USER     = ? "
        + "   AND RM.DS_MACHINE  = ? "
        + "   AND RM.DT_RETURN   = ? "
        + "   AND RM.CD_RETURN   = ? "
        + "   AND RD.QTY         > 0 "
        + " GROUP BY RM.DT_RETURN, RM.CD_RETURN, RM.DT_ORDER, RM.CD_ORDER, RM.TP_RETURN, RM.TP_RETURN2, RM.TP_RETURN3, RD.CD_STYLE, RD.CD_COLOR, RD.CD_SIZE, RD.CD_RFIDUID, RD.DS_BARCODE, RM.DT_TRANS, RM.DS_TRANS, RM.YN_TRANS";
    // Seven placeholders selecting the return master by its seven key columns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dtReturn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtReturn);
    }
    _argIndex = 7;
    if (cdReturn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdReturn);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopReturnWorkBill> _result = new ArrayList<ShopReturnWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopReturnWorkBill _item;
        _item = new ShopReturnWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_RETURN = null;
        } else {
          _item.CD_RETURN = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_ORDER = null;
        } else {
          _item.DS_ORDER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.TP_RETURN = null;
        } else {
          _item.TP_RETURN = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.TP_RETURN2 = null;
        } else {
          _item.TP_RETURN2 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.TP_RETURN3 = null;
        } else {
          _item.TP_RETURN3 = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.YN_RFID = null;
        } else {
          _item.YN_RFID = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_RFIDUID = null;
        } else {
          _item.CD_RFIDUID = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(13);
        }
        // QT_STOCK and QTY read NULL as 0 through getInt.
        _item.QT_STOCK = _cursor.getInt(14);
        _item.QTY = _cursor.getInt(15);
        if (_cursor.isNull(16)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(17);
        }
        if (_cursor.isNull(18)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(18);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Query methods for shop return and shop enter bills: transaction status lookups,
   * bill lists, used-UID checks and enter inspection lines.
   */

  @Override
  public TransStatus getReturnTransStatus(final String company, final String depart,
      final String customer, final String machine, final String user, final String startDt,
      final String endDt) {
    // Sent and unsent quantities of return bills whose DT_RETURN falls in the range, computed the
    // same way as the inventory status: one inner row per flag, outer MAX per column, 0 when
    // nothing matches. The signature lists machine before user, but user binds at position 4 and
    // machine at 5 to follow the SQL.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM SHOP_RETURN_MST A,                SHOP_RETURN_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_RETURN       = B.DT_RETURN            AND A.CD_RETURN       = B.CD_RETURN            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_RETURN BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer query aggregates without GROUP BY, so it returns exactly one row and this branch
      // yields a TransStatus with values 0 or more.
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One row per return bill with summed line QTY and the largest QT_STOCK. TP_RETURN, YN_TRANS and
   * CD_RETURN are matched with plain LIKE against returnType, transYn and billNo, so callers add
   * their own wildcards for partial matches.
   */
  @Override
  public List<ShopReturnWorkBill> getReturnTransList(final String company, final String depart,
      final String customer, final String user, final String machine, final String billNo,
      final String returnType, final String startDt, final String endDt, final String transYn) {
    // DS_ORDER in the GROUP BY has no table prefix but only the master has it, so it resolves to
    // RM.
    final String _sql = "SELECT RM.DT_RETURN , RM.CD_RETURN , RM.DT_ORDER, RM.CD_ORDER, RM.DS_ORDER      , RM.TP_RETURN, RM.TP_RETURN2, RM.TP_RETURN3, SUM(RD.QTY) AS QTY, MAX(RD.QT_STOCK) AS QT_STOCK, RM.YN_TRANS, RM.DT_TRANS, RM.DS_TRANS   FROM SHOP_RETURN_MST RM      , SHOP_RETURN_DET RD  WHERE RM.CD_COMPANY  = RD.CD_COMPANY    AND RM.CD_DEPART   = RD.CD_DEPART    AND RM.CD_CUSTOMER = RD.CD_CUSTOMER    AND RM.CD_USER     = RD.CD_USER    AND RM.DS_MACHINE  = RD.DS_MACHINE    AND RM.DT_RETURN   = RD.DT_RETURN    AND RM.CD_RETURN   = RD.CD_RETURN    AND RM.CD_COMPANY  = ?    AND RM.CD_DEPART   = ?    AND RM.CD_CUSTOMER = ?    AND RM.CD_USER     = ?    AND RM.DS_MACHINE  = ?    AND RM.DT_RETURN BETWEEN ? AND ?    AND RM.TP_RETURN LIKE ?    AND RM.YN_TRANS  LIKE ?    AND RM.CD_RETURN LIKE ?  GROUP BY RM.DT_RETURN, RM.CD_RETURN, RM.DT_ORDER, RM.CD_ORDER, DS_ORDER, RM.TP_RETURN, RM.TP_RETURN2, RM.TP_RETURN3, RM.YN_TRANS, RM.DT_TRANS, RM.DS_TRANS ";
    // Ten placeholders; returnType, transYn and billNo bind at 8, 9 and 10, which is not their
    // order in the parameter list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
    }
    _argIndex = 8;
    if (returnType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, returnType);
    }
    _argIndex = 9;
    if (transYn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transYn);
    }
    _argIndex = 10;
    if (billNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTRETURN = 0;
      final int _cursorIndexOfCDRETURN = 1;
      final int _cursorIndexOfDTORDER = 2;
      final int _cursorIndexOfCDORDER = 3;
      final int _cursorIndexOfDSORDER = 4;
      final int _cursorIndexOfTPRETURN = 5;
      final int _cursorIndexOfTPRETURN2 = 6;
      final int _cursorIndexOfTPRETURN3 = 7;
      final int _cursorIndexOfQTY = 8;
      final int _cursorIndexOfQTSTOCK = 9;
      final int _cursorIndexOfYNTRANS = 10;
      final int _cursorIndexOfDTTRANS = 11;
      final int _cursorIndexOfDSTRANS = 12;
      final List<ShopReturnWorkBill> _result = new ArrayList<ShopReturnWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopReturnWorkBill _item;
        _item = new ShopReturnWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDRETURN)) {
          _item.CD_RETURN = null;
        } else {
          _item.CD_RETURN = _cursor.getString(_cursorIndexOfCDRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfDTORDER)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(_cursorIndexOfDTORDER);
        }
        if (_cursor.isNull(_cursorIndexOfCDORDER)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(_cursorIndexOfCDORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSORDER)) {
          _item.DS_ORDER = null;
        } else {
          _item.DS_ORDER = _cursor.getString(_cursorIndexOfDSORDER);
        }
        if (_cursor.isNull(_cursorIndexOfTPRETURN)) {
          _item.TP_RETURN = null;
        } else {
          _item.TP_RETURN = _cursor.getString(_cursorIndexOfTPRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfTPRETURN2)) {
          _item.TP_RETURN2 = null;
        } else {
          _item.TP_RETURN2 = _cursor.getString(_cursorIndexOfTPRETURN2);
        }
        if (_cursor.isNull(_cursorIndexOfTPRETURN3)) {
          _item.TP_RETURN3 = null;
        } else {
          _item.TP_RETURN3 = _cursor.getString(_cursorIndexOfTPRETURN3);
        }
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _item.QT_STOCK = _cursor.getInt(_cursorIndexOfQTSTOCK);
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDTTRANS)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(_cursorIndexOfDTTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfDSTRANS)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(_cursorIndexOfDSTRANS);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists return lines with the same identity and return date that carry any of the given RFID
   * UIDs but belong to a different return bill, so callers can reject tags already used elsewhere
   * that day. Only UIDs exactly 32 characters long are matched.
   */
  @Override
  public List<AlreadyUsedUidTuple> shopReturnCheckIsUsedUidList(final String company,
      final String depart, final String customer, final String user, final String machine,
      final String dt, final String noBill, final List<String> uidList) {
    // The SQL is built per call because the IN list needs one placeholder per UID.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(" SELECT DT_RETURN AS DT_BILL, CD_RETURN AS CD_BILL, CD_RFIDUID AS CD_UID   FROM SHOP_RETURN_DET  WHERE CD_COMPANY       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_DEPART        = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_CUSTOMER      = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_USER          = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND DS_MACHINE       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND DT_RETURN        = ");
    _stringBuilder.append("?");
    // CD_RETURN != ? leaves out the bill being edited, so its own earlier lines never count as
    // conflicts; a null noBill makes the test NULL and returns no rows.
    _stringBuilder.append("    AND CD_RETURN       != ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_RFIDUID      IN (");
    // A null uidList throws here. An empty list yields IN (), which SQLite accepts and which
    // matches nothing. A very long list can exceed SQLite's limit on bound parameters and make the
    // query fail.
    final int _inputSize = uidList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")    AND LENGTH(CD_RFIDUID) = 32 ");
    final String _sql = _stringBuilder.toString();
    // Seven fixed placeholders plus one per UID; with 3 UIDs the count is 10 and the UIDs sit at
    // positions 8, 9 and 10.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (dt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dt);
    }
    _argIndex = 7;
    if (noBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noBill);
    }
    // UIDs are bound from position 8 in list order; a null element binds NULL, which matches no
    // row.
    _argIndex = 8;
    for (String _item : uidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfCDBILL = 1;
      final int _cursorIndexOfCDUID = 2;
      final List<AlreadyUsedUidTuple> _result = new ArrayList<AlreadyUsedUidTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlreadyUsedUidTuple _item_1;
        _item_1 = new AlreadyUsedUidTuple();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item_1.DT_BILL = null;
        } else {
          _item_1.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item_1.CD_BILL = null;
        } else {
          _item_1.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDUID)) {
          _item_1.CD_UID = null;
        } else {
          _item_1.CD_UID = _cursor.getString(_cursorIndexOfCDUID);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sent and unsent quantities of enter-inspection bills whose DT_WORK lies in the range, not
   * their key date DT_BILL. Machine precedes user in the signature, but user binds at 4 and
   * machine at 5.
   */
  @Override
  public TransStatus getShopEnterTransStatus(final String company, final String depart,
      final String customer, final String machine, final String user, final String startDt,
      final String endDt) {
    // B.QTY is stored as text on these details; SUM converts each value to a number before adding.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_YES,                 CASE                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_NO           FROM SHOP_ENTER_INSPECTION_MST A,                 SHOP_ENTER_INSPECTION_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_BILL        = B.DT_BILL            AND A.CD_BILL        = B.CD_BILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lines of one enter bill ordered by DM_READ. ynTrans Y returns every line; N returns only lines
   * whose QTY is not 0; any other value, null included, satisfies neither test and returns
   * nothing.
   */
  @Override
  public List<ShopEnterTrans> getShopEnterNotTrans(final String company, final String depart,
      final String customer, final String user, final String machine, final String noBill,
      final String ynTrans) {
    // The bill is selected by CD_BILL and the five identity columns; DT_BILL is not compared, so
    // same-coded bills of different dates are combined.
    final String _sql = "SELECT A.NO_LINE AS NO_LINE, A.CD_STYLE AS CD_STYLE, A.CD_COLOR AS CD_COLOR, A.CD_SIZE AS CD_SIZE, A.CD_UID AS CD_UID, A.QT_TARGET AS QT_TARGET, A.QTY AS QTY   FROM SHOP_ENTER_INSPECTION_DET A WHERE A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_BILL         = ?   AND (? = 'Y' OR (? = 'N' AND A.QTY != 0)) GROUP BY A.NO_LINE, A.CD_STYLE, A.CD_COLOR, A.CD_SIZE, A.CD_UID, A.QT_TARGET, A.QTY ORDER BY A.DM_READ";
    // Eight placeholders: six filters and ynTrans twice, once for each test in the OR.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (noBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noBill);
    }
    _argIndex = 7;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNOLINE = 0;
      final int _cursorIndexOfCDSTYLE = 1;
      final int _cursorIndexOfCDCOLOR = 2;
      final int _cursorIndexOfCDSIZE = 3;
      final int _cursorIndexOfCDUID = 4;
      final int _cursorIndexOfQTTARGET = 5;
      final int _cursorIndexOfQTY = 6;
      final List<ShopEnterTrans> _result = new ArrayList<ShopEnterTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopEnterTrans _item;
        _item = new ShopEnterTrans();
        if (_cursor.isNull(_cursorIndexOfNOLINE)) {
          _item.NO_LINE = null;
        } else {
          _item.NO_LINE = _cursor.getString(_cursorIndexOfNOLINE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfCDCOLOR)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(_cursorIndexOfCDCOLOR);
        }
        if (_cursor.isNull(_cursorIndexOfCDSIZE)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(_cursorIndexOfCDSIZE);
        }
        if (_cursor.isNull(_cursorIndexOfCDUID)) {
          _item.CD_UID = null;
        } else {
          _item.CD_UID = _cursor.getString(_cursorIndexOfCDUID);
        }
        if (_cursor.isNull(_cursorIndexOfQTTARGET)) {
          _item.QT_TARGET = null;
        } else {
          _item.QT_TARGET = _cursor.getString(_cursorIndexOfQTTARGET);
        }
        if (_cursor.isNull(_cursorIndexOfQTY)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(_cursorIndexOfQTY);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }


  /**
   * One row per enter bill in a DT_WORK range. The inner query groups lines per style, colour and
   * size, taking the largest QT_TARGET and summing QTY; the outer query adds those per bill. For
   * example two lines of one item with target 3 and QTY 1 each give (3, 2), and a second item with
   * (2, 2) makes the bill total 5 and 4.
   */
  @Override
  public List<ShopEnterTrans> loadShopEnterWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO,
      String CD_BILL, String YN_TRANS) {
    // CD_BILL and YN_TRANS use LIKE, so callers pass % to accept any bill or flag; BETWEEN on
    // DT_WORK includes both ends.
    final String _sql = "SELECT DT_BILL     "
        + ", DT_WORK     "
        + ", CD_BILL     "
        + ", DT_TRANS     "
        + ", DS_TRANS     "
        + ", YN_TRANS     "
        + ", SUM(QT_TARGET) AS QT_TARGET     "
        + ", SUM(QTY) AS QTY  "
        + "FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, A.DT_WORK             "
        + ", A.CD_BILL   , A.DT_TRANS , A.YN_TRANS   , A.DS_TRANS, MAX(QT_TARGET) AS QT_TARGET, SUM(QTY) AS QTY          FROM SHOP_ENTER_INSPECTION_MST A             , SHOP_ENTER_INSPECTION_DET B         "
        + "WHERE A.CD_COMPANY      = ?           AND A.CD_DEPART       = ?           AND A.CD_CUSTOMER     = ?           AND A.CD_USER         = ?           AND A.DS_MACHINE      = ?           AND A.DT_WORK   BETWEEN ? AND ?           AND A.CD_BILL      LIKE ?           AND A.YN_TRANS     LIKE ?           AND A.CD_COMPANY      = B.CD_COMPANY           AND A.CD_DEPART       = B.CD_DEPART           AND A.CD_CUSTOMER     = B.CD_CUSTOMER           AND A.CD_USER         = B.CD_USER           AND A.DS_MACHINE      = B.DS_MACHINE           AND A.CD_BILL         = B.CD_BILL           AND A.DT_BILL         = B.DT_BILL         "
        + "GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL, A.DT_WORK, A.CD_BILL, A.DT_TRANS                , A.YN_TRANS  , A.DS_TRANS , B.CD_STYLE   , B.CD_COLOR, B.CD_SIZE)  GROUP BY DT_BILL, DT_WORK, CD_BILL, DT_TRANS, DS_TRANS, YN_TRANS ";
    // Nine placeholders: five identity columns, the two DT_WORK bounds, the bill pattern and the
    // flag pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 7;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    _argIndex = 8;
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopEnterTrans> _result = new ArrayList<ShopEnterTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopEnterTrans _item;
        _item = new ShopEnterTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(5);
        }
        // The summed QT_TARGET and QTY are read as strings because the tuple stores them as text.
        if (_cursor.isNull(6)) {
          _item.QT_TARGET = null;
        } else {
          _item.QT_TARGET = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(7);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists enter lines for the same identity that carry any of the given 32-character UIDs but
   * belong to a bill outside listBillCode, so tags already used in other bills can be flagged.
   */
  @Override
  public List<AlreadyUsedUidTuple> shopEnterCheckIsUsedUidList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, List<String> listBillCode,
      List<String> listUid) {
    StringBuilder stringBuilder = StringUtil.newStringBuilder();
    stringBuilder.append("SELECT DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID  FROM SHOP_ENTER_INSPECTION_DET WHERE CD_COMPANY       = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_DEPART        = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_CUSTOMER      = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND CD_USER          = ");
    stringBuilder.append("?");
    stringBuilder.append("   AND DS_MACHINE       = ");
    stringBuilder.append("?");
    // NOT IN with an empty bill list is true for every row, so an empty listBillCode checks the
    // UIDs against all bills. A null inside the list makes NOT IN never true for any row, so
    // nothing is returned.
    stringBuilder.append("   AND CD_BILL          NOT IN (");
    // Either list being null throws at size(); each list adds one placeholder per element to the
    // argument count.
    final int _inputSize = listBillCode.size();
    StringUtil.appendPlaceholders(stringBuilder, _inputSize);
    stringBuilder.append(")");
    stringBuilder.append("   AND CD_UID           IN (");
    final int _inputSize_1 = listUid.size();
    StringUtil.appendPlaceholders(stringBuilder, _inputSize_1);
    stringBuilder.append(")");
    stringBuilder.append("  AND LENGTH(CD_UID)   = 32");
    final String _sql = stringBuilder.toString();
    // Five fixed placeholders plus both lists; with 2 bill codes and 3 UIDs the count is 10.
    final int _argCount = 5 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    // Bill codes fill positions 6 onward in list order.
    _argIndex = 6;
    for (String _item : listBillCode) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Resetting to 6 + _inputSize puts the first UID right after the last bill code; with 2 bill
    // codes it starts at position 8.
    _argIndex = 6 + _inputSize;
    for (String _item_1 : listUid) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AlreadyUsedUidTuple> _result = new ArrayList<AlreadyUsedUidTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlreadyUsedUidTuple _item_2;
        _item_2 = new AlreadyUsedUidTuple();
        if (_cursor.isNull(0)) {
          _item_2.DT_BILL = null;
        } else {
          _item_2.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item_2.CD_BILL = null;
        } else {
          _item_2.CD_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item_2.CD_STYLE = null;
        } else {
          _item_2.CD_STYLE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item_2.CD_COLOR = null;
        } else {
          _item_2.CD_COLOR = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item_2.CD_SIZE = null;
        } else {
          _item_2.CD_SIZE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item_2.CD_UID = null;
        } else {
          _item_2.CD_UID = _cursor.getString(5);
        }
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sent and unsent quantities of sale bills whose DT_BILL lies in the range, folded to one row
   * with the same MAX and IFNULL steps as the other status queries. Despite the parameter order,
   * CD_USER binds at 4 and DS_MACHINE at 5.
   */
  @Override
  public TransStatus getShopSaleTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String DS_MACHINE, String CD_USER, String FR_DATE, String TO_DATE) {
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   "
        + "FROM (         SELECT CASE                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_YES,                 CASE                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_NO           FROM SHOP_SALE_REGIST_MST A,                 SHOP_SALE_REGIST_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_BILL        = B.DT_BILL            AND A.CD_BILL        = B.CD_BILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_BILL BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (FR_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, FR_DATE);
    }
    _argIndex = 7;
    if (TO_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TO_DATE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lines of one sale bill ordered by DM_READ, with no flag filter; the bill is picked by CD_BILL
   * and the five identity columns, without comparing DT_BILL.
   */
  @Override
  public List<ShopSaleTrans> getShopSaleNotTrans(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_BILL) {
    // CD_MARGIN and DS_MARGIN are not in the GROUP BY, so when lines of a group differ in them the
    // returned values come from an arbitrary row of the group.
    final String _sql = "SELECT NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_MARGIN, DS_MARGIN, CD_UID, QTY   FROM SHOP_SALE_REGIST_DET WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?   AND CD_USER         = ?   AND DS_MACHINE      = ?   AND CD_BILL         = ? GROUP BY NO_LINE, CD_STYLE, CD_COLOR, CD_SIZE, CD_UID, QTY ORDER BY DM_READ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopSaleTrans> _result = new ArrayList<ShopSaleTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopSaleTrans _item;
        _item = new ShopSaleTrans();
        if (_cursor.isNull(0)) {
          _item.NO_LINE = null;
        } else {
          _item.NO_LINE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_MARGIN = null;
        } else {
          _item.CD_MARGIN = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DS_MARGIN = null;
        } else {
          _item.DS_MARGIN = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_UID = null;
        } else {
          _item.CD_UID = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(7);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One row per sale bill in a DT_BILL range. The inner query sums QTY per style, colour and size;
   * the outer one returns the highest style code as DS_STYLE, the number of other styles as
   * QT_STYLE and the total quantity. A bill with styles A, B and C gives DS_STYLE C and QT_STYLE
   * 2; a single-style bill gives 0.
   */
  @Override
  public List<ShopSaleTrans> loadShopSaleWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_FROM, String DT_TO,
      String CD_BILL, String TP_SALE, String YN_ONLINE) {
    // CD_BILL, TP_SALE and YN_ONLINE use LIKE, so % accepts any value; a null argument matches
    // nothing.
    final String _sql = "SELECT DT_BILL       "
        + ", DM_SAVE      "
        + ", CD_BILL      "
        + ", CD_SERVERBILL      "
        + ", TP_SALE      "
        + ", DT_TRANS      "
        + ", DS_TRANS      "
        + ", YN_TRANS      "
        + ", DS_PHONE      "
        + ", DS_BUYER      "
        + ", YN_ONLINE      "
        + ", DS_REMARK      "
        + ", MAX(CD_STYLE) AS DS_STYLE      "
        + ", COUNT(DISTINCT CD_STYLE) - 1 AS QT_STYLE      "
        + ", SUM(QTY) AS QTY  "
        + "FROM (SELECT A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER, A.DS_MACHINE, A.DT_BILL, A.DM_SAVE, A.CD_BILL, A.CD_SERVERBILL             "
        + ", B.CD_STYLE, B.CD_COLOR, B.CD_SIZE, A.DT_TRANS , A.YN_TRANS, A.DS_TRANS, SUM(QTY) AS QTY, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK          FROM SHOP_SALE_REGIST_MST A             , SHOP_SALE_REGIST_DET B         "
        + "WHERE A.CD_COMPANY      = ?           AND A.CD_DEPART       = ?           AND A.CD_CUSTOMER     = ?           AND A.CD_USER         = ?           AND A.DS_MACHINE      = ?           AND A.DT_BILL   BETWEEN ? AND ?           AND A.CD_BILL      LIKE ?           AND A.TP_SALE      LIKE ?           AND A.YN_ONLINE    LIKE ?           AND A.CD_COMPANY      = B.CD_COMPANY           AND A.CD_DEPART       = B.CD_DEPART           AND A.CD_CUSTOMER     = B.CD_CUSTOMER           AND A.CD_USER         = B.CD_USER           AND A.DS_MACHINE      = B.DS_MACHINE           AND A.CD_BILL         = B.CD_BILL           AND A.DT_BILL         = B.DT_BILL         "
        + "GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.CD_USER , A.DS_MACHINE, A.DT_BILL , A.DM_SAVE, A.CD_BILL , A.CD_SERVERBILL                , B.CD_STYLE  , B.CD_COLOR , B.CD_SIZE    , A.DT_TRANS, A.YN_TRANS  , A.DS_TRANS, A.TP_SALE, A.DS_PHONE, A.DS_BUYER, A.YN_ONLINE, A.DS_REMARK)  GROUP BY DT_BILL, DM_SAVE, CD_BILL, CD_SERVERBILL, TP_SALE, DT_TRANS, DS_TRANS, YN_TRANS, DS_PHONE, DS_BUYER, YN_ONLINE, DS_REMARK ";
    // Ten placeholders in the order company, department, customer, user, machine, the two dates,
    // bill pattern, sale type pattern and online pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    _argIndex = 3;
    if (CD_CUSTOMER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_CUSTOMER);
    }
    _argIndex = 4;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 6;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 7;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    _argIndex = 8;
    if (CD_BILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_BILL);
    }
    _argIndex = 9;
    if (TP_SALE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TP_SALE);
    }
    _argIndex = 10;
    if (YN_ONLINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_ONLINE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopSaleTrans> _result = new ArrayList<ShopSaleTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopSaleTrans _item;
        _item = new ShopSaleTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DM_SAVE = null;
        } else {
          _item.DM_SAVE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        if (_cursor.isNull(5)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DS_PHONE = null;
        } else {
          _item.DS_PHONE = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_BUYER = null;
        } else {
          _item.DS_BUYER = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.YN_ONLINE = null;
        } else {
          _item.YN_ONLINE = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.DS_STYLE = null;
        } else {
          _item.DS_STYLE = _cursor.getString(12);
        }
        // QT_STYLE and QTY arrive as strings, so callers that need numbers must parse them.
        if (_cursor.isNull(13)) {
          _item.QT_STYLE = null;
        } else {
          _item.QT_STYLE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(14);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this class binds and reads every column directly as a string or
   * a number and needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
