package com.ixmenex.common.database.room.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.entities.shop.ShopReturnDetail;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;

/**
 * Shop data access implementation. The constructor wires up the row insertion,
 * deletion and update adapters for the shop tables, together with the reusable
 * SQL statements used for bulk updates and old-data cleanup.
 */
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

  /**
   * The insertion adapters below differ in conflict handling: inventory and return tables abort on
   * duplicates, enter and sale masters replace, and enter and sale details ignore.
   */
  private final EntityInsertionAdapter<ShopInventoryMaster> __insertionAdapterOfShopInventoryMaster;

  private final EntityInsertionAdapter<ShopInventoryDetail> __insertionAdapterOfShopInventoryDetail;

  private final EntityInsertionAdapter<ShopReturnMaster> __insertionAdapterOfShopReturnMaster;

  private final EntityInsertionAdapter<ShopReturnDetail> __insertionAdapterOfShopReturnDetail;

  private final EntityInsertionAdapter<ShopEnterInspectionMaster> __insertionAdapterOfShopEnterInspectionMaster;

  private final EntityInsertionAdapter<ShopEnterInspectionDetail> __insertionAdapterOfShopEnterInspectionDetail;

  private final EntityInsertionAdapter<ShopSaleMaster> __insertionAdapterOfShopSaleMaster;

  private final EntityInsertionAdapter<ShopSaleDetail> __insertionAdapterOfShopSaleDetail;

  /**
   * The deletion adapters match rows on the seven-column key of each master table, with no other
   * columns involved.
   */
  private final EntityDeletionOrUpdateAdapter<ShopInventoryMaster> __deletionAdapterOfShopInventoryMaster;

  private final EntityDeletionOrUpdateAdapter<ShopReturnMaster> __deletionAdapterOfShopReturnMaster;

  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __deletionAdapterOfShopEnterInspectionMaster;

  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __deletionAdapterOfShopSaleMaster;

  /**
   * The update adapters rewrite every column of the row found by the seven-column key.
   */
  private final EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster> __updateAdapterOfShopEnterInspectionMaster;

  private final EntityDeletionOrUpdateAdapter<ShopSaleMaster> __updateAdapterOfShopSaleMaster;

  /**
   * Each shared statement below holds fixed SQL whose placeholders the caller binds positionally.
   * The bind order must follow the placeholder order in each query, which differs between some of
   * them.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShopInventoryMst;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopInventoryDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShopReturnMst;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopReturnDetails;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopEnterDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck;

  /**
   * All adapters and statements are built against the same database instance passed in here. Each
   * one creates its SQL on first use.
   */
  public ShopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopInventoryMaster = new EntityInsertionAdapter<ShopInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: inserting a master whose key already exists fails with a constraint error
        // instead of replacing it. The column list order defines the 1-based bind positions used
        // below. Adding or reordering a column means renumbering every bind call after it.
        return "INSERT OR ABORT INTO `SHOP_INVENTORY_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_INVENTORY`,`CD_INVENTORYBILL`,`CD_SHOP`,`DT_ORDER`,`CD_ORDER`,`CD_TYPE1`,`CD_TYPE2`,`CD_LOCATION`,`DS_REMARK`,`CD_SENDBILL`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopInventoryMaster value) {
        // Every nullable field is bound with bindNull when null. Calling bindString with a null
        // value is not allowed by the statement interface, so each string column needs this
        // branch.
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
    // The key part of this detail row repeats the master's key columns. CD_INVENTORYBILL is the
    // only one the cleanup uses to link details to masters.
    this.__insertionAdapterOfShopInventoryDetail = new EntityInsertionAdapter<ShopInventoryDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT, so a duplicate detail key raises a constraint error. 18 columns map to bind
        // positions 1 to 18.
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
        // NO_LINE is bound with bindLong and no null check, so it is a primitive here and always
        // stored as an integer. In the enter and sale detail tables, the same column name is bound
        // as a nullable string.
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
        // QT_TARGET and QTY are integers in this table, so they can never be stored as NULL. An
        // unset count is written as 0.
        stmt.bindLong(17, value.QT_TARGET);
        stmt.bindLong(18, value.QTY);
      }
    };
    // The return master has 17 columns. DT_RETURN is the date the old-data cleanup tests.
    this.__insertionAdapterOfShopReturnMaster = new EntityInsertionAdapter<ShopReturnMaster>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a duplicate return master key raises a constraint error rather than
        // overwriting the stored row.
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
    // The first seven columns repeat the return master key. CD_RETURN is the only one the cleanup
    // uses to link a detail to its master.
    this.__insertionAdapterOfShopReturnDetail = new EntityInsertionAdapter<ShopReturnDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a duplicate return detail key raises a constraint error. NO_LINE, QT_STOCK and
        // QTY are bound as integers below. Every other column is bound as text.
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
    // The enter inspection master binds 11 columns. DT_WORK is the date the old-data cleanup uses
    // for this table.
    this.__insertionAdapterOfShopEnterInspectionMaster = new EntityInsertionAdapter<ShopEnterInspectionMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a master whose unique or primary key already exists removes the
        // old row and writes the new one. Values not carried by the new object are lost. Only the
        // master row is rewritten; detail rows are not touched by this statement.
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
    // 15 columns, all bound as text, including the quantities and the line number.
    this.__insertionAdapterOfShopEnterInspectionDetail = new EntityInsertionAdapter<ShopEnterInspectionDetail>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a detail row that collides on a unique or primary key is skipped without
        // error. A re-sent detail keeps its first stored values instead of being overwritten.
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
        // In this table QT_TARGET, QTY and NO_LINE are nullable strings. They are bound as text,
        // not integers like the inventory detail counts.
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
    // 17 columns. DM_SAVE is bound between DT_TRANS and YN_TRANS, matching the column list above.
    this.__insertionAdapterOfShopSaleMaster = new EntityInsertionAdapter<ShopSaleMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE, as with the enter inspection master: a repeated key overwrites the whole
        // stored row, including its transmission fields.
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
    // 19 columns, all bound as text, including UN_TAG, UN_CURRENT and QTY.
    this.__insertionAdapterOfShopSaleDetail = new EntityInsertionAdapter<ShopSaleDetail>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: duplicate detail rows are dropped silently, so re-inserting a sale line never
        // updates QTY or prices already stored.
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
        // QTY and NO_LINE are bound as text here, so any ordering or arithmetic on them depends on
        // the column's affinity rather than on this binding.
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
    // Deletion adapters exist only for the four master tables. Deleting a master through them
    // leaves its detail rows in place.
    this.__deletionAdapterOfShopInventoryMaster = new EntityDeletionOrUpdateAdapter<ShopInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // All seven key columns must match for a row to be deleted. A null field in the entity
        // binds NULL, and "= NULL" never holds in SQL, so an entity with any null key field
        // deletes nothing.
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
    // Update adapters exist only for the enter inspection and sale masters. Inventory and return
    // masters are changed through the shared UPDATE statements further down.
    this.__updateAdapterOfShopEnterInspectionMaster = new EntityDeletionOrUpdateAdapter<ShopEnterInspectionMaster>(__db) {
      @Override
      public String createQuery() {
        // The seven key columns appear both in SET and in WHERE, and both are read from the same
        // object. The row is therefore located by the object's current key values, and the key is
        // rewritten with the same values. Changing a key field on the object before calling update
        // makes the WHERE match a different row, or none, rather than re-keying the stored row. On
        // a constraint conflict, OR ABORT fails the statement.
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
        // Positions 12 to 18 repeat the key for the WHERE clause. They must stay in the same
        // column order as the WHERE list in the query. A null key field binds NULL here, so the
        // update matches no row.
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
    this.__updateAdapterOfShopSaleMaster = new EntityDeletionOrUpdateAdapter<ShopSaleMaster>(__db) {
      @Override
      public String createQuery() {
        // 17 SET columns followed by 7 key columns, 24 placeholders in all. The WHERE keys come
        // from the same object as the SET values, so this update cannot move a row to a new key.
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
        // Positions 18 to 24 bind the WHERE key and must follow the WHERE column order of the
        // query. A null key field means no row is updated.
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
    // A SharedSQLiteStatement keeps its compiled SQL for reuse across calls. The caller binds all
    // placeholders on every use, in the order they appear in the query text.
    this.__preparedStmtOfUpdateShopInventoryMst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // 4 SET placeholders (CD_SENDBILL, YN_TRANS, DT_TRANS, DS_TRANS) followed by the 7 key
        // placeholders, 11 in total. A null key value binds NULL, and "= NULL" is never true in
        // SQL, so such a call updates nothing.
        String _query = "UPDATE SHOP_INVENTORY_MST   SET CD_SENDBILL      = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY       = ?   AND CD_DEPART        = ?   AND CD_CUSTOMER      = ?   AND CD_USER          = ?   AND DS_MACHINE       = ?   AND DT_INVENTORY     = ?   AND CD_INVENTORYBILL = ? ";
        return _query;
      }
    };
    // The master and detail cleanups for the same table share the same cut-off and pattern. Run
    // the detail statement first, because it reads this table to decide which details to remove.
    this.__preparedStmtOfOnOldDataDeleteShopInventoryMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // YN_TRANS uses LIKE, so the caller's argument may contain % or _ wildcards, and ASCII
        // letters compare case-insensitively. A row whose YN_TRANS is NULL never matches LIKE and
        // is never removed here. DT_INVENTORY is stored as text, so "<=" compares strings
        // character by character. For example, '9' sorts after '10', so cut-offs only work when
        // both sides share one fixed-width format.
        String _query = "DELETE FROM SHOP_INVENTORY_MST WHERE DT_INVENTORY <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopInventoryDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Details are deleted only when both their own DT_INVENTORY and their master's
        // DT_INVENTORY are at or below the cut-off, and the master's YN_TRANS matches the pattern.
        // The query has three placeholders: cut-off, pattern, cut-off. The cut-off is bound twice.
        // Because the subquery reads SHOP_INVENTORY_MST, this statement must run before the master
        // cleanup. If the masters are deleted first, the subquery finds nothing and the details
        // are left behind. Details are matched to masters by CD_INVENTORYBILL alone, not by the
        // full seven-column key.
        String _query = "DELETE FROM SHOP_INVENTORY_DET WHERE DT_INVENTORY <= ?  AND CD_INVENTORYBILL IN (SELECT CD_INVENTORYBILL FROM SHOP_INVENTORY_MST WHERE YN_TRANS LIKE ? AND DT_INVENTORY <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopReturnMst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Mixed case here still addresses SHOP_RETURN_MST, because SQLite identifiers are
        // case-insensitive. Unlike the inventory update, this one has no send-bill column. So
        // there are 3 SET placeholders followed by the 7 key placeholders, 10 in total.
        String _query = "UPDATE SHOP_Return_MST   SET YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY       = ?   AND CD_DEPART        = ?   AND CD_CUSTOMER      = ?   AND CD_USER          = ?   AND DS_MACHINE       = ?   AND DT_Return        = ?   AND CD_RETURN        = ? ";
        return _query;
      }
    };
    // The matching return detail cleanup reads this table, so call it before this one.
    this.__preparedStmtOfOnOldDataDeleteShopReturnMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Return masters age out by DT_RETURN. The text comparison and LIKE rules of the inventory
        // cleanup apply here too.
        String _query = "DELETE FROM SHOP_Return_MST WHERE DT_Return <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopReturnDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: cut-off, pattern, cut-off. Details are matched to return masters by
        // CD_RETURN alone. Run it before the return master cleanup so the subquery still sees the
        // masters. The mixed-case table and column names resolve to SHOP_RETURN_DET and DT_RETURN,
        // because SQLite identifiers are case-insensitive.
        String _query = "DELETE FROM SHOP_Return_DET WHERE DT_Return <= ?  AND CD_RETURN IN (SELECT CD_RETURN FROM SHOP_Return_MST WHERE YN_TRANS LIKE ? AND DT_Return <= ?)";
        return _query;
      }
    };
    // The matching enter detail cleanup selects its rows from this table, so call it before this
    // one.
    this.__preparedStmtOfOnOldDataDeleteShopEnterMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Enter masters age out by DT_WORK, not by DT_BILL. The enter detail cleanup uses the same
        // DT_WORK condition, so the two stay consistent.
        String _query = "DELETE FROM SHOP_ENTER_INSPECTION_MST WHERE DT_WORK <= ?   AND YN_TRANS LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopEnterDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the inventory and return cleanups, this one has no date condition on the detail
        // row itself. It selects details purely by CD_BILL of qualifying masters. Placeholder
        // order is pattern first, then cut-off. Run it before the enter master cleanup, or the
        // subquery finds no masters and no details are removed.
        String _query = "DELETE FROM SHOP_ENTER_INSPECTION_DET WHERE CD_BILL IN (SELECT CD_BILL                      FROM SHOP_ENTER_INSPECTION_MST                    WHERE YN_TRANS LIKE ? AND DT_WORK <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopEnterInspectionFromOnlineCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SET order here is YN_TRANS, DS_TRANS, DT_TRANS. The inventory and return updates use
        // YN_TRANS, DT_TRANS, DS_TRANS. Callers must bind positions 2 and 3 accordingly, or the
        // description and the time are stored in each other's columns.
        String _query = "UPDATE SHOP_ENTER_INSPECTION_MST   SET YN_TRANS    = ?,       DS_TRANS    = ?,       DT_TRANS    = ?  WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND DT_BILL     = ?   AND CD_BILL     = ? ";
        return _query;
      }
    };
    // The matching sale detail cleanup selects its rows from this table, so call it before this
    // one.
    this.__preparedStmtOfOnOldDataDeleteShopSaleMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sale masters age out by DT_BILL, the same column the sale detail cleanup tests in its
        // subquery.
        String _query = "DELETE FROM SHOP_SALE_REGIST_MST WHERE DT_BILL <= ?   AND YN_TRANS LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteShopSaleDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the enter detail cleanup: details are matched by CD_BILL only, and bound
        // in the order pattern then cut-off. Run it before the sale master cleanup, since it
        // depends on the master rows still being present.
        String _query = "DELETE FROM SHOP_SALE_REGIST_DET WHERE CD_BILL IN (SELECT CD_BILL                      FROM SHOP_SALE_REGIST_MST                    WHERE YN_TRANS LIKE ? AND DT_BILL <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SET order as the enter inspection online check: YN_TRANS, DS_TRANS, DT_TRANS, then
        // the seven key columns, 10 placeholders in all.
        String _query = "UPDATE SHOP_SALE_REGIST_MST   SET YN_TRANS    = ?,       DS_TRANS    = ?,       DT_TRANS    = ?  WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND DT_BILL     = ?   AND CD_BILL     = ? ";
        return _query;
      }
    };
  }

}
