package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.wms.WmsDeliveryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsLocationDetail;
import com.ixmenex.common.database.room.entities.wms.WmsLocationMaster;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.database.room.tuples.common.ScsDetailQty;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import com.ixmenex.common.database.room.tuples.wms.WmsDeliveryWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryOrderWorkDetail;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkBill;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnTransList;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnWorkBill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of {@link WmsDao}. Holds the insert, delete, update and
 * cleanup statements for the WMS master and detail tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WmsDao_Impl implements WmsDao {
  /**
   * Every method here runs on the calling thread against this database and blocks until its
   * transaction ends.
   */
  private final RoomDatabase __db;

  private final  EntityInsertionAdapter<WmsEnterMaster> __insertionAdapterOfWmsEnterMaster;

  private final EntityInsertionAdapter<WmsEnterDetail> __insertionAdapterOfWmsEnterDetail;

  private final EntityInsertionAdapter<WmsDeliveryMaster> __insertionAdapterOfWmsDeliveryMaster;

  private final EntityInsertionAdapter<WmsDeliveryDetail> __insertionAdapterOfWmsDeliveryDetail;

  private final EntityInsertionAdapter<WmsInventoryMaster> __insertionAdapterOfWmsInventoryMaster;

  private final EntityInsertionAdapter<WmsInventoryDetail> __insertionAdapterOfWmsInventoryDetail;

  private final EntityInsertionAdapter<WmsLocationMaster> __insertionAdapterOfWmsLocationMaster;

  private final EntityInsertionAdapter<WmsLocationDetail> __insertionAdapterOfWmsLocationDetail;

  private final EntityInsertionAdapter<WmsReturnMaster> __insertionAdapterOfWmsReturnMaster;

  private final EntityInsertionAdapter<WmsReturnDetail> __insertionAdapterOfWmsReturnDetail;

  /**
   * Deletion adapters exist only for the master types. They match rows by the entity's primary
   * key, so the other fields of the passed object do not change which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<WmsEnterMaster> __deletionAdapterOfWmsEnterMaster;

  private final EntityDeletionOrUpdateAdapter<WmsDeliveryMaster> __deletionAdapterOfWmsDeliveryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsInventoryMaster> __deletionAdapterOfWmsInventoryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsLocationMaster> __deletionAdapterOfWmsLocationMaster;

  private final EntityDeletionOrUpdateAdapter<WmsReturnMaster> __deletionAdapterOfWmsReturnMaster;

  /**
   * Each shared statement is compiled once and lent out by acquire(). Every method gives it back
   * with release() so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsEnterMaster;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterDetails;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsDeliveryMaster;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWmsInventoryMasterNonCustomer;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryDetails;

  /**
   * Each shared statement is handed out by acquire() and must be given back by release() so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsInventoryMaster;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsInventoryMasterNonCustomer;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsLocationMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsLocationDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsLocationMaster;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsReturnMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsReturnDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsReturnMaster;

  // Every adapter and statement below is built on this one database. None of them compiles SQL
  // here: each createQuery runs when the statement is first used.
  public WmsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWmsEnterMaster = new EntityInsertionAdapter<WmsEnterMaster>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a uniqueness or NOT NULL constraint aborts this
        // statement and the insert throws, leaving the existing row as it was. The 21 column names
        // pair with the 21 placeholders by position, and bind fills them in that order. Adding a
        // column needs a new ? here and a shift of every later index in bind.
        return "INSERT OR ABORT INTO `WMS_ENTER_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`CD_WAREHOUSE`,`CD_SUPPLIER`,`DS_SUPPLIER`,`TP_WORK`,`DT_ENTER`,`CD_ENTERBILL`,`CD_SENDBILL`,`NO_WAYBILL`,`TP_ORDER`,`DT_ORDER`,`CD_ORDER`,`DS_LOCATION`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsEnterMaster value) {
        // A null field is bound as SQL NULL, not as an empty string. Queries that compare this
        // column with = will never match it.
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
        if (value.CD_WAREHOUSE == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CD_WAREHOUSE);
        }
        if (value.CD_SUPPLIER == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_SUPPLIER);
        }
        if (value.DS_SUPPLIER == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DS_SUPPLIER);
        }
        if (value.TP_WORK == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TP_WORK);
        }
        if (value.DT_ENTER == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DT_ENTER);
        }
        if (value.CD_ENTERBILL == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_ENTERBILL);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_SENDBILL);
        }
        if (value.NO_WAYBILL == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.NO_WAYBILL);
        }
        if (value.TP_ORDER == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.TP_ORDER);
        }
        if (value.DT_ORDER == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DT_ORDER);
        }
        if (value.CD_ORDER == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.CD_ORDER);
        }
        if (value.DS_LOCATION == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.DS_LOCATION);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.DS_TRANS);
        }
      }
    };
    this.__insertionAdapterOfWmsEnterDetail = new EntityInsertionAdapter<WmsEnterDetail>(__db) {
      @Override
      public String createQuery() {
        // 16 columns. NO_WEIGHT, in slot 16, appears only in this detail table; the delivery,
        // inventory, location and return details stop at 15.
        return "INSERT OR ABORT INTO `WMS_ENTER_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_ENTER`,`CD_ENTERBILL`,`NO_LINE`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_BARCODE`,`QT_ORDER`,`QT_ENTER`,`NO_WEIGHT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsEnterDetail value) {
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
        if (value.DT_ENTER == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_ENTER);
        }
        if (value.CD_ENTERBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_ENTERBILL);
        }
        // NO_LINE is bound with bindLong and no null check, so this adapter always writes a number
        // to the column and never NULL.
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_DEGREE);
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
        if (value.DS_BARCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_BARCODE);
        }
        // QT_ORDER, QT_ENTER and NO_WEIGHT fill the last three of the 16 slots. Like NO_LINE, they
        // are never bound as NULL.
        stmt.bindLong(14, value.QT_ORDER);
        stmt.bindLong(15, value.QT_ENTER);
        stmt.bindLong(16, value.NO_WEIGHT);
      }
    };
    this.__insertionAdapterOfWmsDeliveryMaster = new EntityInsertionAdapter<WmsDeliveryMaster>(__db) {
      @Override
      public String createQuery() {
        // 26 columns. CD_TYPE1 to CD_TYPE4 take slots 10 to 13 and CD_BRAND takes 14, so
        // DT_DELIVERY is 15 and CD_DELIVERYBILL is 16.
        return "INSERT OR ABORT INTO `WMS_DELIVERY_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`CD_WAREHOUSE`,`CD_SHOP`,`DS_SHOP`,`TP_WORK`,`CD_TYPE1`,`CD_TYPE2`,`CD_TYPE3`,`CD_TYPE4`,`CD_BRAND`,`DT_DELIVERY`,`CD_DELIVERYBILL`,`CD_SENDBILL`,`NO_WAYBILL`,`TP_ORDER`,`DT_ORDER`,`CD_ORDER`,`DS_LOCATION`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsDeliveryMaster value) {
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
        if (value.CD_WAREHOUSE == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CD_WAREHOUSE);
        }
        if (value.CD_SHOP == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_SHOP);
        }
        if (value.DS_SHOP == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DS_SHOP);
        }
        if (value.TP_WORK == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.TP_WORK);
        }
        if (value.CD_TYPE1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.CD_TYPE1);
        }
        if (value.CD_TYPE2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_TYPE2);
        }
        if (value.CD_TYPE3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_TYPE3);
        }
        if (value.CD_TYPE4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_TYPE4);
        }
        if (value.CD_BRAND == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CD_BRAND);
        }
        if (value.DT_DELIVERY == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DT_DELIVERY);
        }
        if (value.CD_DELIVERYBILL == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.CD_DELIVERYBILL);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.CD_SENDBILL);
        }
        if (value.NO_WAYBILL == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.NO_WAYBILL);
        }
        if (value.TP_ORDER == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.TP_ORDER);
        }
        if (value.DT_ORDER == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.DT_ORDER);
        }
        if (value.CD_ORDER == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.CD_ORDER);
        }
        if (value.DS_LOCATION == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.DS_LOCATION);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.DS_TRANS);
        }
      }
    };
    this.__insertionAdapterOfWmsDeliveryDetail = new EntityInsertionAdapter<WmsDeliveryDetail>(__db) {
      @Override
      public String createQuery() {
        // 15 columns: the enter-detail layout without NO_WEIGHT. QT_ORDER and QT_ENTER are slots
        // 14 and 15.
        return "INSERT OR ABORT INTO `WMS_DELIVERY_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_DELIVERY`,`CD_DELIVERYBILL`,`NO_LINE`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_BARCODE`,`QT_ORDER`,`QT_ENTER`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsDeliveryDetail value) {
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
        if (value.DT_DELIVERY == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_DELIVERY);
        }
        if (value.CD_DELIVERYBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_DELIVERYBILL);
        }
        // Always bound as a number; a NULL NO_LINE cannot come from this adapter.
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_DEGREE);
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
        if (value.DS_BARCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_BARCODE);
        }
        stmt.bindLong(14, value.QT_ORDER);
        stmt.bindLong(15, value.QT_ENTER);
      }
    };
    this.__insertionAdapterOfWmsInventoryMaster = new EntityInsertionAdapter<WmsInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // 18 columns. This master has no TP_WORK. DT_INVENTORY and CD_INVENTORYBILL sit at slots 6
        // and 7, the same positions the deletion adapter uses.
        return "INSERT OR ABORT INTO `WMS_INVENTORY_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_INVENTORY`,`CD_INVENTORYBILL`,`CD_TYPE1`,`CD_TYPE2`,`CD_BRAND`,`CD_WAREHOUSE`,`DS_WAREHOUSE`,`CD_SENDBILL`,`CD_ORDERBILL`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsInventoryMaster value) {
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
        if (value.CD_TYPE1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.CD_TYPE1);
        }
        if (value.CD_TYPE2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_TYPE2);
        }
        if (value.CD_BRAND == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.CD_BRAND);
        }
        if (value.CD_WAREHOUSE == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CD_WAREHOUSE);
        }
        if (value.DS_WAREHOUSE == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DS_WAREHOUSE);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_SENDBILL);
        }
        if (value.CD_ORDERBILL == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CD_ORDERBILL);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DS_REMARK);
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
    this.__insertionAdapterOfWmsInventoryDetail = new EntityInsertionAdapter<WmsInventoryDetail>(__db) {
      @Override
      public String createQuery() {
        // 15 columns, ending with QT_TARGET at 14 and QTY at 15, both bound as numbers.
        return "INSERT OR ABORT INTO `WMS_INVENTORY_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_INVENTORY`,`CD_INVENTORYBILL`,`NO_LINE`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_BARCODE`,`QT_TARGET`,`QTY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsInventoryDetail value) {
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
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_DEGREE);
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
        if (value.DS_BARCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_BARCODE);
        }
        stmt.bindLong(14, value.QT_TARGET);
        stmt.bindLong(15, value.QTY);
      }
    };
    this.__insertionAdapterOfWmsLocationMaster = new EntityInsertionAdapter<WmsLocationMaster>(__db) {
      @Override
      public String createQuery() {
        // 17 columns. DELI_LOC and ENTER_LOC are slots 10 and 11, between CD_TYPE1 and
        // CD_WAREHOUSE.
        return "INSERT OR ABORT INTO `WMS_LOCATION_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_WORK`,`CD_WORKBILL`,`TP_WORK`,`CD_TYPE1`,`DELI_LOC`,`ENTER_LOC`,`CD_WAREHOUSE`,`CD_SENDBILL`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsLocationMaster value) {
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
        if (value.DT_WORK == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_WORK);
        }
        if (value.CD_WORKBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_WORKBILL);
        }
        if (value.TP_WORK == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.TP_WORK);
        }
        if (value.CD_TYPE1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_TYPE1);
        }
        if (value.DELI_LOC == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DELI_LOC);
        }
        if (value.ENTER_LOC == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ENTER_LOC);
        }
        if (value.CD_WAREHOUSE == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_WAREHOUSE);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CD_SENDBILL);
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
    this.__insertionAdapterOfWmsLocationDetail = new EntityInsertionAdapter<WmsLocationDetail>(__db) {
      @Override
      public String createQuery() {
        // 15 columns, ending with QT_ENTER at 14 and QT_DELIVERY at 15.
        return "INSERT OR ABORT INTO `WMS_LOCATION_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_WORK`,`CD_WORKBILL`,`NO_LINE`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_BARCODE`,`QT_ENTER`,`QT_DELIVERY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsLocationDetail value) {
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
        if (value.DT_WORK == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_WORK);
        }
        if (value.CD_WORKBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_WORKBILL);
        }
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_DEGREE);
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
        if (value.DS_BARCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_BARCODE);
        }
        stmt.bindLong(14, value.QT_ENTER);
        stmt.bindLong(15, value.QT_DELIVERY);
      }
    };
    this.__insertionAdapterOfWmsReturnMaster = new EntityInsertionAdapter<WmsReturnMaster>(__db) {
      @Override
      public String createQuery() {
        // 22 columns. DS_ORDER at slot 15 moves DT_ORDER to 16 and CD_ORDER to 17, one place later
        // than in the enter master. Indexes copied from that adapter would be off by one from here
        // on.
        return "INSERT OR ABORT INTO `WMS_RETURN_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`CD_WAREHOUSE`,`CD_SHOP`,`DS_SHOP`,`DT_RETURN`,`CD_RETURNBILL`,`TP_WORK`,`CD_SENDBILL`,`NO_WAYBILL`,`TP_ORDER`,`DS_ORDER`,`DT_ORDER`,`CD_ORDER`,`DS_LOCATION`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsReturnMaster value) {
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
        if (value.CD_WAREHOUSE == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.CD_WAREHOUSE);
        }
        if (value.CD_SHOP == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_SHOP);
        }
        if (value.DS_SHOP == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DS_SHOP);
        }
        if (value.DT_RETURN == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.DT_RETURN);
        }
        if (value.CD_RETURNBILL == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.CD_RETURNBILL);
        }
        if (value.TP_WORK == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.TP_WORK);
        }
        if (value.CD_SENDBILL == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.CD_SENDBILL);
        }
        if (value.NO_WAYBILL == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.NO_WAYBILL);
        }
        if (value.TP_ORDER == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.TP_ORDER);
        }
        if (value.DS_ORDER == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DS_ORDER);
        }
        if (value.DT_ORDER == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.DT_ORDER);
        }
        if (value.CD_ORDER == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.CD_ORDER);
        }
        if (value.DS_LOCATION == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.DS_LOCATION);
        }
        if (value.DS_REMARK == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.DS_REMARK);
        }
        if (value.DT_TRANS == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.DS_TRANS);
        }
      }
    };
    this.__insertionAdapterOfWmsReturnDetail = new EntityInsertionAdapter<WmsReturnDetail>(__db) {
      @Override
      public String createQuery() {
        // 15 columns, ending with QT_ORDER at 14 and QT_RETURN at 15.
        return "INSERT OR ABORT INTO `WMS_RETURN_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_RETURN`,`CD_RETURNBILL`,`NO_LINE`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_BARCODE`,`QT_ORDER`,`QT_RETURN`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsReturnDetail value) {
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
        if (value.CD_RETURNBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_RETURNBILL);
        }
        stmt.bindLong(8, value.NO_LINE);
        if (value.CD_STYLE == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DS_DEGREE);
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
        if (value.DS_BARCODE == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DS_BARCODE);
        }
        stmt.bindLong(14, value.QT_ORDER);
        stmt.bindLong(15, value.QT_RETURN);
      }
    };
    this.__deletionAdapterOfWmsEnterMaster = new EntityDeletionOrUpdateAdapter<WmsEnterMaster>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on these seven columns only, and bind below must fill them in this
        // order. If any of them is null on the entity, NULL is bound, and col = NULL is never true
        // in SQL. That row is then left in place without an error.
        return "DELETE FROM `WMS_ENTER_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_ENTER` = ? AND `CD_ENTERBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsEnterMaster value) {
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
        if (value.DT_ENTER == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_ENTER);
        }
        if (value.CD_ENTERBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_ENTERBILL);
        }
      }
    };
    this.__deletionAdapterOfWmsDeliveryMaster = new EntityDeletionOrUpdateAdapter<WmsDeliveryMaster>(__db) {
      @Override
      public String createQuery() {
        // Same seven-column match as the enter master, with DT_DELIVERY and CD_DELIVERYBILL as
        // parameters 6 and 7. A null in any key field deletes nothing.
        return "DELETE FROM `WMS_DELIVERY_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_DELIVERY` = ? AND `CD_DELIVERYBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsDeliveryMaster value) {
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
        if (value.DT_DELIVERY == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_DELIVERY);
        }
        if (value.CD_DELIVERYBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_DELIVERYBILL);
        }
      }
    };
    this.__deletionAdapterOfWmsInventoryMaster = new EntityDeletionOrUpdateAdapter<WmsInventoryMaster>(__db) {
      @Override
      public String createQuery() {
        // Same seven-column match as the enter master, with DT_INVENTORY and CD_INVENTORYBILL as
        // parameters 6 and 7. Rows with a NULL CD_CUSTOMER are not matched.
        return "DELETE FROM `WMS_INVENTORY_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_INVENTORY` = ? AND `CD_INVENTORYBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsInventoryMaster value) {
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
    this.__deletionAdapterOfWmsLocationMaster = new EntityDeletionOrUpdateAdapter<WmsLocationMaster>(__db) {
      @Override
      public String createQuery() {
        // Same seven-column match as the enter master, with DT_WORK and CD_WORKBILL as parameters
        // 6 and 7.
        return "DELETE FROM `WMS_LOCATION_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_WORK` = ? AND `CD_WORKBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsLocationMaster value) {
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
        if (value.DT_WORK == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DT_WORK);
        }
        if (value.CD_WORKBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_WORKBILL);
        }
      }
    };
    this.__deletionAdapterOfWmsReturnMaster = new EntityDeletionOrUpdateAdapter<WmsReturnMaster>(__db) {
      @Override
      public String createQuery() {
        // Same seven-column match as the enter master, with DT_RETURN and CD_RETURNBILL as
        // parameters 6 and 7.
        return "DELETE FROM `WMS_RETURN_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_RETURN` = ? AND `CD_RETURNBILL` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WmsReturnMaster value) {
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
        if (value.CD_RETURNBILL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CD_RETURNBILL);
        }
      }
    };
    // The compiled statement is reused between calls and keeps its bindings, so every use must
    // bind all eleven parameters again.
    this.__preparedStmtOfUpdateWmsEnterMaster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 follow the SET order CD_SENDBILL, YN_TRANS, DT_TRANS, DS_TRANS. That
        // is not the insert column order, where DT_TRANS comes before YN_TRANS. Parameters 5 to 11
        // are the seven key columns in the order written. A NULL bound to any key parameter makes
        // that = comparison unknown, so no row is updated and no error is raised.
        final String _query = "UPDATE WMS_ENTER_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY   = ?   AND CD_DEPART    = ?   AND CD_CUSTOMER  = ?  AND CD_USER      = ?   AND DS_MACHINE   = ?   AND DT_ENTER     = ?   AND CD_ENTERBILL = ? ";
        return _query;
      }
    };
    // Shared like the other statements here, so each use binds both parameters again.
    this.__preparedStmtOfOnOldDataDeleteWmsEnterMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is an inclusive cutoff and parameter 2 is a LIKE pattern for YN_TRANS. In
        // SQLite, LIKE treats % and _ as wildcards and by default ignores ASCII case, so a pattern
        // without wildcards acts as a case-insensitive equality. A row whose DT_ENTER or YN_TRANS
        // is NULL never satisfies the test and is kept. DT_ENTER is written with bindString, so
        // when the column holds text, <= compares character by character. The cutoff only orders
        // values correctly if all of them share one fixed width with leading zeros, since "9"
        // sorts after "10" but "09" sorts before it.
        final String _query = "DELETE FROM WMS_ENTER_MST WHERE DT_ENTER <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsEnterDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes detail rows whose own DT_ENTER is at or before parameter 1 and whose
        // CD_ENTERBILL appears on a master row that matches the YN_TRANS pattern in parameter 2
        // and the cutoff in parameter 3. The masters are read through the subquery, so this purge
        // must run before the master purge with the same arguments. Once those masters are gone,
        // the subquery returns no bill codes and the matching details are kept. Details are tied
        // to masters by bill code alone; company, department, customer, user and machine are not
        // compared.
        final String _query = "DELETE FROM WMS_ENTER_DET WHERE DT_ENTER <= ?  AND CD_ENTERBILL IN (SELECT CD_ENTERBILL FROM WMS_ENTER_MST WHERE YN_TRANS LIKE ? AND DT_ENTER <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsDeliveryMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-parameter purge as the enter master: 1 is the DT_DELIVERY cutoff and 2 is the
        // YN_TRANS pattern, with the same text-ordering and NULL rules.
        final String _query = "DELETE FROM WMS_DELIVERY_MST WHERE DT_DELIVERY <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsDeliveryDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three-parameter shape as the enter-detail purge: 1 is the detail date cutoff, 2 is
        // the YN_TRANS pattern and 3 is the master date cutoff. The subquery reads
        // WMS_DELIVERY_MST, so run this before the delivery master purge. The link to the master
        // is by CD_DELIVERYBILL only.
        final String _query = "DELETE FROM WMS_DELIVERY_DET WHERE DT_DELIVERY <= ?  AND CD_DELIVERYBILL IN (SELECT CD_DELIVERYBILL FROM WMS_DELIVERY_MST WHERE YN_TRANS LIKE ? AND DT_DELIVERY <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWmsDeliveryMaster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters laid out like the enter-master update; DT_DELIVERY is 10 and
        // CD_DELIVERYBILL is 11.
        final String _query = "UPDATE WMS_DELIVERY_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?  AND CD_USER         = ?   AND DS_MACHINE      = ?   AND DT_DELIVERY     = ?   AND CD_DELIVERYBILL = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWmsInventoryMasterNonCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Six parameters in the order CD_COMPANY, CD_DEPART, CD_USER, DS_MACHINE, DT_INVENTORY,
        // CD_INVENTORYBILL. CD_CUSTOMER is not compared, so every inventory master with these six
        // values is removed whatever its customer. That includes rows with a NULL CD_CUSTOMER,
        // which the entity deletion adapter cannot match.
        final String _query = "DELETE FROM WMS_INVENTORY_MST WHERE CD_COMPANY       = ?   AND CD_DEPART        = ?   AND CD_USER          = ?   AND DS_MACHINE       = ?   AND DT_INVENTORY     = ?   AND CD_INVENTORYBILL = ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsInventoryMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-parameter purge as the enter master, on DT_INVENTORY. The inventory detail
        // purge depends on these rows, so it has to run first.
        final String _query = "DELETE FROM WMS_INVENTORY_MST WHERE DT_INVENTORY <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsInventoryDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three-parameter shape as the enter-detail purge, keyed on DT_INVENTORY and
        // CD_INVENTORYBILL. It must run while the WMS_INVENTORY_MST rows it depends on still
        // exist.
        final String _query = "DELETE FROM WMS_INVENTORY_DET WHERE DT_INVENTORY <= ?  AND CD_INVENTORYBILL IN (SELECT CD_INVENTORYBILL FROM WMS_INVENTORY_MST WHERE YN_TRANS LIKE ? AND DT_INVENTORY <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWmsInventoryMaster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters laid out like the enter-master update; DT_INVENTORY is 10 and
        // CD_INVENTORYBILL is 11. A row whose CD_CUSTOMER is NULL cannot be reached by this
        // statement.
        final String _query = "UPDATE WMS_INVENTORY_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?  AND CD_USER         = ?   AND DS_MACHINE      = ?   AND DT_INVENTORY     = ?   AND CD_INVENTORYBILL = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWmsInventoryMasterNonCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ten parameters: 1 to 4 are the SET values, and 5 to 10 are CD_COMPANY, CD_DEPART,
        // CD_USER, DS_MACHINE, DT_INVENTORY and CD_INVENTORYBILL. CD_CUSTOMER is not compared, so
        // one call may update rows of several customers, including rows with a NULL customer.
        final String _query = "UPDATE WMS_INVENTORY_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_USER         = ?   AND DS_MACHINE      = ?   AND DT_INVENTORY     = ?   AND CD_INVENTORYBILL = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsLocationMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-parameter purge as the enter master, on DT_WORK.
        final String _query = "DELETE FROM WMS_LOCATION_MST WHERE DT_WORK <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsLocationDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three-parameter shape as the enter-detail purge, keyed on DT_WORK and CD_WORKBILL.
        // Run it before the location master purge, because that purge empties the subquery.
        final String _query = "DELETE FROM WMS_LOCATION_DET WHERE DT_WORK <= ?  AND CD_WORKBILL IN (SELECT CD_WORKBILL FROM WMS_LOCATION_MST WHERE YN_TRANS LIKE ? AND DT_WORK <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWmsLocationMaster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters laid out like the enter-master update; DT_WORK is 10 and CD_WORKBILL
        // is 11.
        final String _query = "UPDATE WMS_LOCATION_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?  AND CD_USER         = ?   AND DS_MACHINE      = ?   AND DT_WORK     = ?   AND CD_WORKBILL = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsReturnMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same two-parameter purge as the enter master, on DT_RETURN.
        final String _query = "DELETE FROM WMS_RETURN_MST WHERE DT_RETURN <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteWmsReturnDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three-parameter shape as the enter-detail purge, keyed on DT_RETURN and
        // CD_RETURNBILL. Run it before the return master purge.
        final String _query = "DELETE FROM WMS_RETURN_DET WHERE DT_RETURN <= ?  AND CD_RETURNBILL IN (SELECT CD_RETURNBILL FROM WMS_RETURN_MST WHERE YN_TRANS LIKE ? AND DT_RETURN <= ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWmsReturnMaster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters laid out like the enter-master update; DT_RETURN is 10 and
        // CD_RETURNBILL is 11.
        final String _query = "UPDATE WMS_RETURN_MST   SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY    = ?   AND CD_DEPART     = ?   AND CD_CUSTOMER   = ?  AND CD_USER       = ?   AND DS_MACHINE    = ?   AND DT_RETURN     = ?   AND CD_RETURNBILL = ? ";
        return _query;
      }
    };
  }

  /**
   * 창고모듈 테이블에 대한 데이터 베이스 Access Object Class
   * 마스터 / 디테일 테이블에 대한 삽입, 삭제, 수정을 트랜젝션 처리하였다.
   * 오래된 데이터 정리용 메소드도 포함되어 있다.
   */

  /**
   * Inserts one enter master in its own transaction and returns the new row id.
   */
  @Override
  public long insertWmsEnterMaster(WmsEnterMaster master) {
    // Room throws here when the call is made inside a suspending transaction, so blocking DAO
    // calls must run outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsEnterMaster.insertAndReturnId(master);
      // Must stay after the insert and before return. If the insert throws, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception. Without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  /**
   * All details are inserted in one transaction, so one failing row rolls back the whole list. Ids
   * come back in input order; for example, three details give a list of three ids. An empty list
   * returns an empty list.
   */
  @Override
  public List<Long> insertWmsEnterDetails(List<WmsEnterDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsEnterDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsDeliveryMaster(WmsDeliveryMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsDeliveryMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All delivery details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsDeliveryDetails(List<WmsDeliveryDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsDeliveryDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsInventoryMaster(WmsInventoryMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsInventoryMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All inventory details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsInventoryDetails(List<WmsInventoryDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsInventoryDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsLocationMaster(WmsLocationMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsLocationMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All location details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsLocationDetails(List<WmsLocationDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsLocationDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWmsReturnMaster(WmsReturnMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfWmsReturnMaster.insertAndReturnId(master);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All return details go in one transaction and ids come back in input order.
   */
  @Override
  public List<Long> insertWmsReturnDetails(List<WmsReturnDetail> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfWmsReturnDetail.insertAndReturnIdsList(details);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows removed: 1 when the master's key exists, 0 when it does not.
   */
  @Override
  public int deleteWmsEnterMaster(WmsEnterMaster master) {
    __db.assertNotSuspendingTransaction();
    // Starting at zero means a row that is already gone yields 0 rather than an error.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsEnterMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the whole list in one transaction and returns the total rows removed. For example,
   * three masters of which one is already gone return 2. An empty list returns 0.
   */
  @Override
  public int deleteWmsEnterMasters(List<WmsEnterMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsEnterMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsDeliveryMaster(WmsDeliveryMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsDeliveryMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsDeliveryMasters(List<WmsDeliveryMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsDeliveryMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsInventoryMaster(WmsInventoryMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsInventoryMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsInventoryMasters(List<WmsInventoryMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsInventoryMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsLocationMaster(WmsLocationMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsLocationMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsLocationMasters(List<WmsLocationMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsLocationMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWmsReturnMaster(WmsReturnMaster master) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsReturnMaster.handle(master);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same contract as deleteWmsEnterMasters: one transaction, total rows removed, 0 for an empty
   * list.
   */
  @Override
  public int deleteWmsReturnMasters(List<WmsReturnMaster> masters) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfWmsReturnMaster.handleMultiple(masters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binding order does not follow parameter order. mobileNum, mobileSeq, mobileUsr and lastMdfyDt
   * take places 1 to 4, and wrhCode through remark take places 5 to 11. These indexes must match
   * the placeholders of the statement's SQL, and changing either side alone puts values in the
   * wrong places. Returns the number of rows changed, 0 when nothing matched.
   */
  @Override
  public int updateWmsEnterMaster(String wrhCode, String deptCode, String empCode, String handleCode,
      String custCode, String qualityCode, String remark, String mobileNum, String mobileSeq,
      String mobileUsr, String lastMdfyDt) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, whether or not the update
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsEnterMaster.acquire();
    int _argIndex = 1;
    // bindString does not accept null, so a null argument is bound as SQL NULL instead.
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 2;
    if (mobileSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileSeq);
    }
    _argIndex = 3;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 4;
    if (lastMdfyDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMdfyDt);
    }
    _argIndex = 5;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 6;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 7;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 8;
    if (handleCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, handleCode);
    }
    _argIndex = 9;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 10;
    if (qualityCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qualityCode);
    }
    _argIndex = 11;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    // All eleven values are bound before the transaction starts, and only the execute runs inside
    // it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so the statement goes back to the pool even
      // when the update throws.
      __preparedStmtOfUpdateWmsEnterMaster.release(_stmt);
    }
  }

  /**
   * mobileUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsEnterMasters(String mobileUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsEnterMasters.acquire();
    int _argIndex = 1;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsEnterMasters.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at both place 1 and place 3, so the SQL takes the user twice. Both places must
   * keep coming from this one argument. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsEnterDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsEnterDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsEnterDetails.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsDeliveryMasters(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters.release(_stmt);
    }
  }

  /**
   * mobUsr fills places 1 and 3 and date fills place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsDeliveryDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails.release(_stmt);
    }
  }

  /**
   * Uses the same index layout as updateWmsEnterMaster: the four mobile and date fields take
   * places 1 to 4 and the other seven take 5 to 11. Returns rows changed, 0 when nothing matched.
   */
  @Override
  public int updateWmsDeliveryMaster(String wrhCode, String deptCode, String empCode,
      String handleCode, String custCode, String qualityCode, String remark, String mobileNum,
      String mobileSeq, String mobileUsr, String lastMdfyDt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsDeliveryMaster.acquire();
    int _argIndex = 1;
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 2;
    if (mobileSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileSeq);
    }
    _argIndex = 3;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    _argIndex = 4;
    if (lastMdfyDt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMdfyDt);
    }
    _argIndex = 5;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 6;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 7;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 8;
    if (handleCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, handleCode);
    }
    _argIndex = 9;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 10;
    if (qualityCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qualityCode);
    }
    _argIndex = 11;
    if (remark == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, remark);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsDeliveryMaster.release(_stmt);
    }
  }

  /**
   * The six arguments are bound in parameter order, places 1 to 6. The row count is discarded, so
   * a caller cannot tell whether a row was removed.
   */
  @Override
  public void deleteWmsInventoryMasterNonCustomer(String wrhCode, String deptCode, String empCode,
      String custCode, String mobileNum, String mobileUsr) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWmsInventoryMasterNonCustomer.acquire();
    int _argIndex = 1;
    if (wrhCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, wrhCode);
    }
    _argIndex = 2;
    if (deptCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deptCode);
    }
    _argIndex = 3;
    if (empCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empCode);
    }
    _argIndex = 4;
    if (custCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, custCode);
    }
    _argIndex = 5;
    if (mobileNum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileNum);
    }
    _argIndex = 6;
    if (mobileUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobileUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWmsInventoryMasterNonCustomer.release(_stmt);
    }
  }

  /**
   * mobUsr is bound at place 1 and date at place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsInventoryMasters(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsInventoryMasters.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsInventoryMasters.release(_stmt);
    }
  }

  /**
   * mobUsr fills places 1 and 3 and date fills place 2. The deleted row count is discarded.
   */
  @Override
  public void onOldDataDeleteWmsInventoryDetails(String mobUsr, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsInventoryDetails.acquire();
    int _argIndex = 1;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (mobUsr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobUsr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsInventoryDetails.release(_stmt);
    }
  }

  /**
   * Room DAO over the WMS tables. Each write reuses a cached statement and runs it in its own
   * transaction. The one query pools its argument holder and builds its result from fixed column
   * positions.
   */

  @Override
  public int updateWmsInventoryMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_in, String item, String QT_IN_LOT_out,
      String QT_IN_NUM_out, String QT_IN_AMT_out, String QT_IN_EXT_out) {
    // Blocks use from inside a suspending transaction, where this blocking call could run on the
    // wrong thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsInventoryMaster.acquire();
    // Slots 1-4 carry the four quantity values and 5-11 the key values. This order must match the
    // placeholder order of the statement this field holds.
    int _argIndex = 1;
    if (QT_IN_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_LOT_out);
    }
    _argIndex = 2;
    if (QT_IN_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_NUM_out);
    }
    _argIndex = 3;
    if (QT_IN_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_AMT_out);
    }
    _argIndex = 4;
    if (QT_IN_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_in == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_in);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    // The write and its commit share one transaction. If execution throws,
    // setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 means no row matched the keys.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally so the cached statement is freed even when the update throws.
      __preparedStmtOfUpdateWmsInventoryMaster.release(_stmt);
    }
  }

  @Override
  public int updateWmsInventoryMasterNonCustomer(String cd_company, String cd_depart,
      String cd_user, String dt_enter, String dt_in, String item, String QT_IN_LOT_out,
      String QT_IN_NUM_out, String QT_IN_AMT_out, String QT_IN_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsInventoryMasterNonCustomer.acquire();
    // Same layout as the customer variant, but slot 7 carries cd_user and there is no plant slot,
    // giving 10 parameters instead of 11.
    int _argIndex = 1;
    if (QT_IN_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_LOT_out);
    }
    _argIndex = 2;
    if (QT_IN_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_NUM_out);
    }
    _argIndex = 3;
    if (QT_IN_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_AMT_out);
    }
    _argIndex = 4;
    if (QT_IN_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_IN_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_user);
    }
    _argIndex = 8;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 9;
    if (dt_in == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_in);
    }
    _argIndex = 10;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsInventoryMasterNonCustomer.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsLocationMasters(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsLocationMasters.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded, so callers cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsLocationMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsLocationDetails(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsLocationDetails.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    // cd_company is bound a second time because this statement has three placeholders and the
    // third also takes the company.
    _argIndex = 3;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsLocationDetails.release(_stmt);
    }
  }

  @Override
  public int updateWmsLocationMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out,
      String QT_BIL_NUM_out, String QT_BIL_AMT_out, String QT_BIL_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsLocationMaster.acquire();
    // Slots 1-4 are the billed quantities and 5-11 the keys, with dt_bill in slot 10 where the
    // inventory update uses dt_in.
    int _argIndex = 1;
    if (QT_BIL_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_LOT_out);
    }
    _argIndex = 2;
    if (QT_BIL_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_NUM_out);
    }
    _argIndex = 3;
    if (QT_BIL_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_AMT_out);
    }
    _argIndex = 4;
    if (QT_BIL_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_bill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_bill);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsLocationMaster.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsReturnMasters(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsReturnMasters.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsReturnMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteWmsReturnDetails(String cd_company, String ds_machine) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWmsReturnDetails.acquire();
    int _argIndex = 1;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 2;
    if (ds_machine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ds_machine);
    }
    // As with the location details delete, the third placeholder repeats the company code.
    _argIndex = 3;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteWmsReturnDetails.release(_stmt);
    }
  }

  @Override
  public int updateWmsReturnMaster(String cd_company, String cd_depart, String cd_customer,
      String cd_plant, String dt_enter, String dt_bill, String item, String QT_BIL_LOT_out,
      String QT_BIL_NUM_out, String QT_BIL_AMT_out, String QT_BIL_EXT_out) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWmsReturnMaster.acquire();
    // Same binding layout as updateWmsLocationMaster; only the prepared statement differs.
    int _argIndex = 1;
    if (QT_BIL_LOT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_LOT_out);
    }
    _argIndex = 2;
    if (QT_BIL_NUM_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_NUM_out);
    }
    _argIndex = 3;
    if (QT_BIL_AMT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_AMT_out);
    }
    _argIndex = 4;
    if (QT_BIL_EXT_out == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, QT_BIL_EXT_out);
    }
    _argIndex = 5;
    if (cd_company == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_company);
    }
    _argIndex = 6;
    if (cd_depart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_depart);
    }
    _argIndex = 7;
    if (cd_customer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_customer);
    }
    _argIndex = 8;
    if (cd_plant == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cd_plant);
    }
    _argIndex = 9;
    if (dt_enter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_enter);
    }
    _argIndex = 10;
    if (dt_bill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dt_bill);
    }
    _argIndex = 11;
    if (item == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, item);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWmsReturnMaster.release(_stmt);
    }
  }

  @Override
  public List<WorkInfo> getEnterWorkSequences(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String billPrefix, String tpWork, String tpDate) {
    // The first branch aggregates without GROUP BY, so it yields exactly one row even when nothing
    // matches; the result therefore always holds one '(NEW)' row plus one row per stored bill for
    // the same key.
    final String _sql = " SELECT DT_ENTER AS DT_BILL      , '(NEW)' AS DS_BILL      , CASE          WHEN LENGTH(CD_ENTERBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || ? || '-' || CD_ENTERBILL          ELSE CD_ENTERBILL        END AS CD_BILL  FROM (       SELECT IFNULL(MAX(EM.DT_ENTER), ?) AS DT_ENTER            , IFNULL(MAX(EM.DS_MACHINE), ?) AS DS_MACHINE            , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(EM.CD_ENTERBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_ENTERBILL         FROM WMS_ENTER_MST EM        WHERE EM.CD_COMPANY  = ?          AND EM.CD_DEPART   = ?          AND EM.CD_CUSTOMER = ?          AND EM.CD_USER     = ?          AND EM.DS_MACHINE  = ?          AND EM.TP_WORK     = ?          AND EM.DT_ENTER    = ?       )  UNION ALL  SELECT EM.DT_ENTER AS DT_BILL       , EM.CD_ENTERBILL AS DS_BILL       , EM.CD_ENTERBILL AS CD_BILL    FROM WMS_ENTER_MST EM   WHERE EM.CD_COMPANY  = ?     AND EM.CD_DEPART   = ?     AND EM.CD_CUSTOMER = ?     AND EM.CD_USER     = ?     AND EM.DS_MACHINE  = ?     AND EM.TP_WORK     = ?     AND EM.DT_ENTER    = ? ";
    // The count must equal the number of '?' in the SQL, 18 here. Adding a placeholder without
    // raising it breaks the binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 18);
    // Positions 1-2 feed the new bill code, 3-4 are the IFNULL fallbacks, 5-11 filter the
    // aggregate and 12-18 filter the listing. Reordering the SQL means reordering these binds.
    int _argIndex = 1;
    // A null prefix or machine makes the whole '||' chain NULL, so the new row's CD_BILL comes
    // back null.
    if (billPrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billPrefix);
    }
    _argIndex = 2;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 3;
    // This is the date used when no row matches. Because the inner WHERE also requires DT_ENTER to
    // equal tpDate, the new row's DT_BILL always comes out as tpDate.
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    // A null filter value binds SQL NULL, and '= NULL' is never true. A null key therefore lists
    // no stored bills and falls back to sequence '001'.
    _argIndex = 5;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 6;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 7;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 8;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 9;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 10;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 11;
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
    }
    _argIndex = 12;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 13;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 14;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 15;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 16;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 17;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 18;
    if (tpDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpDate);
    }
    // The query runs outside an explicit transaction; this only guards against calling it from a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions follow the SELECT column order DT_BILL, DS_BILL, CD_BILL, not a name
      // lookup.
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      // Sized from the row count, which is always at least one because of the '(NEW)' row.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        // Each NULL column maps to a null field rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking queries over WMS_ENTER_MST joined to WMS_ENTER_DET on their seven shared key columns.
   * Every method binds a null argument as SQL NULL, and "= NULL", "BETWEEN" with a NULL bound, and
   * "LIKE NULL" are never true, so a null filter yields no rows.
   */

  /**
   * Returns the detail lines of one entry bill, identified by its full seven-part key.
   */
  @Override
  public List<WmsEnterWorkBill> getEnterWorkByWorkNumber(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_ENTER,
      String CD_ENTERBILL) {
    // GROUP BY covers every selected column, so it acts as DISTINCT. Two detail lines with
    // identical values come back as one item, and their QT_ENTER is not added together.
    final String _sql = "SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.NO_WAYBILL, EM.TP_WORK, EM.TP_ORDER, EM.DT_ORDER, EM.CD_ORDER, EM.DS_LOCATION, EM.DS_REMARK     , ED.CD_STYLE, ED.DS_DEGREE, ED.CD_COLOR, ED.CD_SIZE, ED.DS_BARCODE, ED.QT_ORDER, ED.QT_ENTER, ED.NO_WEIGHT, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS  FROM WMS_ENTER_MST EM     , WMS_ENTER_DET ED  WHERE EM.CD_COMPANY   = ED.CD_COMPANY    AND EM.CD_DEPART    = ED.CD_DEPART    AND EM.CD_CUSTOMER  = ED.CD_CUSTOMER    AND EM.CD_USER      = ED.CD_USER    AND EM.DS_MACHINE   = ED.DS_MACHINE    AND EM.DT_ENTER     = ED.DT_ENTER    AND EM.CD_ENTERBILL = ED.CD_ENTERBILL    AND EM.CD_COMPANY   = ?    AND EM.CD_DEPART    = ?    AND EM.CD_CUSTOMER  = ?    AND EM.CD_USER      = ?    AND EM.DS_MACHINE   = ?    AND EM.DT_ENTER     = ?    AND EM.CD_ENTERBILL = ?  GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.NO_WAYBILL, EM.TP_WORK, EM.TP_ORDER, EM.DT_ORDER, EM.CD_ORDER, EM.DS_LOCATION, EM.DS_REMARK         , ED.CD_STYLE, ED.DS_DEGREE, ED.CD_COLOR, ED.CD_SIZE, ED.DS_BARCODE, ED.QT_ORDER, ED.QT_ENTER, ED.NO_WEIGHT, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS ";
    final int _argCount = 7;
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
    _argIndex = 6;
    if (DT_ENTER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER);
    }
    _argIndex = 7;
    if (CD_ENTERBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ENTERBILL);
    }
    // Room rejects this blocking call if it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument leaves the cursor unwrapped rather than copied into memory, so it must
    // stay open until every row has been read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, which an empty result makes 0.
      final List<WmsEnterWorkBill> _result = new ArrayList<WmsEnterWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsEnterWorkBill _item;
        _item = new WmsEnterWorkBill();
        // Column indexes follow the SELECT list order. Reordering or inserting a selected column
        // means renumbering every read below.
        if (_cursor.isNull(0)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_ENTERBILL = null;
        } else {
          _item.CD_ENTERBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SUPPLIER = null;
        } else {
          _item.CD_SUPPLIER = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DS_SUPPLIER = null;
        } else {
          _item.DS_SUPPLIER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_LOCATION = null;
        } else {
          _item.DS_LOCATION = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(16);
        }
        // These are read without an isNull check, so a NULL in the table is not told apart from 0.
        _item.QT_ORDER = _cursor.getInt(17);
        _item.QT_ENTER = _cursor.getInt(18);
        _item.NO_WEIGHT = _cursor.getInt(19);
        if (_cursor.isNull(20)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(20);
        }
        if (_cursor.isNull(21)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(21);
        }
        if (_cursor.isNull(22)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(22);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool. The finally block does
      // this on exceptions too, and the statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the saved detail line of one product (style, degree, color, size) on one entry bill,
   * or null when the bill has no such line.
   */
  @Override
  public WmsEnterDetail getEnterDetail(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String CD_USER, String DS_MACHINE, String DT_ENTER, String CD_ENTERBILL, String CD_STYLE,
      String DS_DEGREE, String CD_COLOR, String CD_SIZE) {
    final String _sql = "SELECT * FROM WMS_ENTER_DET WHERE CD_COMPANY = ? AND CD_DEPART = ? AND CD_CUSTOMER = ? AND CD_USER = ? AND DS_MACHINE = ? AND DT_ENTER = ? AND CD_ENTERBILL = ? AND CD_STYLE = ? AND DS_DEGREE = ? AND CD_COLOR = ? AND CD_SIZE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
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
    if (DT_ENTER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER);
    }
    _argIndex = 7;
    if (CD_ENTERBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ENTERBILL);
    }
    _argIndex = 8;
    if (CD_STYLE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_STYLE);
    }
    _argIndex = 9;
    if (DS_DEGREE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_DEGREE);
    }
    _argIndex = 10;
    if (CD_COLOR == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COLOR);
    }
    _argIndex = 11;
    if (CD_SIZE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SIZE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCDENTERBILL = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_ENTERBILL");
      final int _cursorIndexOfNOLINE = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_LINE");
      final int _cursorIndexOfDTENTER = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_ENTER");
      final int _cursorIndexOfDSBARCODE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_BARCODE");
      final int _cursorIndexOfCDSTYLE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_STYLE");
      final int _cursorIndexOfCDCOLOR = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COLOR");
      final int _cursorIndexOfCDSIZE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_SIZE");
      final int _cursorIndexOfDSDEGREE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_DEGREE");
      final int _cursorIndexOfQTORDER = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_ORDER");
      final int _cursorIndexOfQTENTER = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_ENTER");
      final int _cursorIndexOfNOWEIGHT = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_WEIGHT");
      final int _cursorIndexOfCDCOMPANY = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
      final int _cursorIndexOfCDDEPART = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
      final int _cursorIndexOfCDCUSTOMER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_CUSTOMER");
      final int _cursorIndexOfCDUSER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_USER");
      final int _cursorIndexOfDSMACHINE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_MACHINE");
      final WmsEnterDetail _result;
      if(_cursor.moveToFirst()) {
        _result = new WmsEnterDetail();
        if (_cursor.isNull(_cursorIndexOfCDENTERBILL)) {
          _result.CD_ENTERBILL = null;
        } else {
          _result.CD_ENTERBILL = _cursor.getString(_cursorIndexOfCDENTERBILL);
        }
        _result.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        if (_cursor.isNull(_cursorIndexOfDTENTER)) {
          _result.DT_ENTER = null;
        } else {
          _result.DT_ENTER = _cursor.getString(_cursorIndexOfDTENTER);
        }
        if (_cursor.isNull(_cursorIndexOfDSBARCODE)) {
          _result.DS_BARCODE = null;
        } else {
          _result.DS_BARCODE = _cursor.getString(_cursorIndexOfDSBARCODE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _result.CD_STYLE = null;
        } else {
          _result.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfCDCOLOR)) {
          _result.CD_COLOR = null;
        } else {
          _result.CD_COLOR = _cursor.getString(_cursorIndexOfCDCOLOR);
        }
        if (_cursor.isNull(_cursorIndexOfCDSIZE)) {
          _result.CD_SIZE = null;
        } else {
          _result.CD_SIZE = _cursor.getString(_cursorIndexOfCDSIZE);
        }
        if (_cursor.isNull(_cursorIndexOfDSDEGREE)) {
          _result.DS_DEGREE = null;
        } else {
          _result.DS_DEGREE = _cursor.getString(_cursorIndexOfDSDEGREE);
        }
        _result.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _result.QT_ENTER = _cursor.getInt(_cursorIndexOfQTENTER);
        _result.NO_WEIGHT = _cursor.getInt(_cursorIndexOfNOWEIGHT);
        if (_cursor.isNull(_cursorIndexOfCDCOMPANY)) {
          _result.CD_COMPANY = null;
        } else {
          _result.CD_COMPANY = _cursor.getString(_cursorIndexOfCDCOMPANY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDEPART)) {
          _result.CD_DEPART = null;
        } else {
          _result.CD_DEPART = _cursor.getString(_cursorIndexOfCDDEPART);
        }
        if (_cursor.isNull(_cursorIndexOfCDCUSTOMER)) {
          _result.CD_CUSTOMER = null;
        } else {
          _result.CD_CUSTOMER = _cursor.getString(_cursorIndexOfCDCUSTOMER);
        }
        if (_cursor.isNull(_cursorIndexOfCDUSER)) {
          _result.CD_USER = null;
        } else {
          _result.CD_USER = _cursor.getString(_cursorIndexOfCDUSER);
        }
        if (_cursor.isNull(_cursorIndexOfDSMACHINE)) {
          _result.DS_MACHINE = null;
        } else {
          _result.DS_MACHINE = _cursor.getString(_cursorIndexOfDSMACHINE);
        }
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
   * Totals QT_ENTER for sent ('Y') and unsent ('N') entries on or between the two dates.
   */
  @Override
  public TransStatus getEnterTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String DS_MACHINE, String CD_USER, String DT_ENTER_FROM, String DT_ENTER_TO) {
    // The inner query gets one row per YN_TRANS value, because the WHERE fixes every other grouped
    // column. Each row carries its sum in one column and 0 in the other, and the outer MAX picks
    // the sums out. For example, Y totals 12 and N totals 5 give rows (12, 0) and (0, 5), which
    // become (12, 5). Rows with any other YN_TRANS add only zeros. The outer aggregate has no
    // GROUP BY, so it returns one row even when nothing matches, and IFNULL turns that row's NULLs
    // into 0.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_ENTER_MST A,                WMS_ENTER_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_ENTER       = B.DT_ENTER            AND A.CD_ENTERBILL   = B.CD_ENTERBILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_ENTER BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders follow the query's order, not the parameter order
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
    // DT_ENTER is compared as text, so the bounds only work if the stored format sorts lexically.
    // Both ends are inclusive.
    _argIndex = 6;
    if (DT_ENTER_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER_FROM);
    }
    _argIndex = 7;
    if (DT_ENTER_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER_TO);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate always returns a row, so the null result only applies if the cursor
      // comes back empty.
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
   * Lists entry bills, one row per master row, with their detail quantities summed.
   */
  @Override
  public List<WmsEnterWorkBill> getEnterTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_ENTERBILL,
      String CD_SUPPLIER, String DT_ENTER_FROM, String DT_ENTER_TO, String YN_TRANS) {
    // YN_TRANS is matched with LIKE, so "%" selects every status. CD_ENTERBILL and CD_SUPPLIER are
    // matched as substrings, and an empty string matches any non-null value. QT_ORDER and
    // NO_WEIGHT are constant 0 here. The column order differs from getEnterWorkByWorkNumber:
    // QT_ENTER is index 6.
    final String _sql = "SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER, 0 AS NO_WEIGHT     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK   FROM WMS_ENTER_MST EM      , WMS_ENTER_DET ED  WHERE EM.CD_COMPANY    = ED.CD_COMPANY    AND EM.CD_DEPART     = ED.CD_DEPART    AND EM.CD_CUSTOMER   = ED.CD_CUSTOMER    AND EM.CD_USER       = ED.CD_USER    AND EM.DS_MACHINE    = ED.DS_MACHINE    AND EM.DT_ENTER      = ED.DT_ENTER    AND EM.CD_ENTERBILL  = ED.CD_ENTERBILL    AND EM.CD_COMPANY    = ?    AND EM.CD_DEPART     = ?    AND EM.CD_CUSTOMER   = ?    AND EM.CD_USER       = ?    AND EM.DS_MACHINE    = ?    AND EM.DT_ENTER BETWEEN ? AND ?    AND EM.YN_TRANS LIKE ?    AND EM.CD_ENTERBILL LIKE '%' || ? || '%'   AND (EM.CD_SUPPLIER LIKE '%' || ? || '%' OR EM.CD_SUPPLIER IS NULL)  GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK ";
    final int _argCount = 10;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders follow the query's order, not the parameter order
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
    if (DT_ENTER_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER_FROM);
    }
    _argIndex = 7;
    if (DT_ENTER_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ENTER_TO);
    }
    // Index 8 is YN_TRANS, ahead of CD_ENTERBILL and CD_SUPPLIER, because that is its position in
    // the WHERE clause.
    _argIndex = 8;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    _argIndex = 9;
    if (CD_ENTERBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ENTERBILL);
    }
    _argIndex = 10;
    // With a null CD_SUPPLIER, only masters whose CD_SUPPLIER is NULL pass the filter. A null
    // CD_ENTERBILL at index 9 matches nothing at all.
    if (CD_SUPPLIER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SUPPLIER);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsEnterWorkBill> _result = new ArrayList<WmsEnterWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsEnterWorkBill _item;
        _item = new WmsEnterWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_ENTERBILL = null;
        } else {
          _item.CD_ENTERBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SUPPLIER = null;
        } else {
          _item.CD_SUPPLIER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_SUPPLIER = null;
        } else {
          _item.DS_SUPPLIER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(5);
        }
        // The inner join guarantees at least one detail row per group, so this sum is NULL only
        // when every QT_ENTER in the group is NULL.
        _item.QT_ENTER = _cursor.getInt(6);
        _item.QT_ORDER = _cursor.getInt(7);
        _item.NO_WEIGHT = _cursor.getInt(8);
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(17);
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
   * Each query binds its arguments by placeholder position, maps columns by index in SELECT order,
   * and closes the cursor and releases the statement on every exit path.
   */

  @Override
  public List<WmsEnterWorkBill> getEnterTransListDaeHyun(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdEnterBill, String tpOrder,
      String dtEnterFrom, String dtEnterTo, String ynTrans) {
    // Every filter is "=", LIKE or BETWEEN, so a null argument matches no row. For the two '%' ||
    // ? || '%' filters, an empty string matches any non-null value. ynTrans is used as a raw LIKE
    // pattern, so "%" selects every non-null state. The BETWEEN on DT_ENTER compares text and
    // includes both ends, so both bounds need the same format and width as the stored dates.
    final String _sql = "SELECT EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER, 0 AS NO_WEIGHT     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK   FROM WMS_ENTER_MST EM      , WMS_ENTER_DET ED  WHERE EM.CD_COMPANY    = ED.CD_COMPANY    AND EM.CD_DEPART     = ED.CD_DEPART    AND EM.CD_CUSTOMER   = ED.CD_CUSTOMER    AND EM.CD_USER       = ED.CD_USER    AND EM.DS_MACHINE    = ED.DS_MACHINE    AND EM.DT_ENTER      = ED.DT_ENTER    AND EM.CD_ENTERBILL  = ED.CD_ENTERBILL    AND EM.CD_COMPANY    = ?    AND EM.CD_DEPART     = ?    AND EM.CD_CUSTOMER   = ?    AND EM.CD_USER       = ?    AND EM.DS_MACHINE    = ?    AND EM.DT_ENTER BETWEEN ? AND ?    AND EM.YN_TRANS LIKE ?    AND EM.CD_ENTERBILL LIKE '%' || ? || '%'   AND EM.TP_ORDER LIKE '%' || ? || '%' GROUP BY EM.DT_ENTER, EM.CD_ENTERBILL, EM.CD_SENDBILL, EM.CD_SUPPLIER, EM.DS_SUPPLIER, EM.CD_WAREHOUSE, EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK ";
    // The count must equal the number of ? in _sql. Bindings follow placeholder order, so dates
    // come 6-7 and ynTrans 8, ahead of cdEnterBill and tpOrder, whatever the parameter order.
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
    if (dtEnterFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtEnterFrom);
    }
    _argIndex = 7;
    if (dtEnterTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtEnterTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 9;
    if (cdEnterBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdEnterBill);
    }
    _argIndex = 10;
    if (tpOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpOrder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsEnterWorkBill> _result = new ArrayList<WmsEnterWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsEnterWorkBill _item;
        _item = new WmsEnterWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_ENTERBILL = null;
        } else {
          _item.CD_ENTERBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SUPPLIER = null;
        } else {
          _item.CD_SUPPLIER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_SUPPLIER = null;
        } else {
          _item.DS_SUPPLIER = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(5);
        }
        // Columns 6-8 are read by position, so they must stay the sixth to eighth items of the
        // SELECT list.
        _item.QT_ENTER = _cursor.getInt(6);
        _item.QT_ORDER = _cursor.getInt(7);
        _item.NO_WEIGHT = _cursor.getInt(8);
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(17);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before release returns the statement to Room's shared pool; it must not
      // be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScsDetailQty> getEnterOrderTotalScsDetails(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdWarehouse, String cdSupplier,
      String dtOrder, String cdOrder) {
    // Sums detail quantities over every enter bill that matches the order key, warehouse and
    // supplier, giving one row per style, colour and size combination. Each argument is compared
    // with "=", so a null one returns an empty list.
    final String _sql = "SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY  FROM WMS_ENTER_MST WM      , WMS_ENTER_DET WD  WHERE WM.CD_COMPANY      = WD.CD_COMPANY    AND WM.CD_DEPART       = WD.CD_DEPART    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER    AND WM.CD_USER         = WD.CD_USER    AND WM.DS_MACHINE      = WD.DS_MACHINE    AND WM.DT_ENTER        = WD.DT_ENTER    AND WM.CD_ENTERBILL    = WD.CD_ENTERBILL    AND WM.CD_COMPANY      = ?    AND WM.CD_DEPART       = ?    AND WM.CD_CUSTOMER     = ?    AND WM.CD_USER         = ?    AND WM.DS_MACHINE      = ?    AND WM.CD_WAREHOUSE    = ?    AND WM.CD_SUPPLIER     = ?    AND WM.DT_ORDER        = ?    AND WM.CD_ORDER        = ?  GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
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
    if (cdWarehouse == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdWarehouse);
    }
    _argIndex = 7;
    if (cdSupplier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdSupplier);
    }
    _argIndex = 8;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 9;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScsDetailQty> _result = new ArrayList<ScsDetailQty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScsDetailQty _item;
        _item = new ScsDetailQty();
        if (_cursor.isNull(0)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(2);
        }
        _item.QTY = _cursor.getInt(3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkInfo> getDeliveryWorkSequences(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtDelivery, String tpWork) {
    // The new-bill row's code is built from today's date, the current local time, tpWork,
    // dsMachine and a three-digit suffix; the date part is characters 3 to 8 of YYYYMMDD, that is,
    // YYMMDD. The suffix is one more than the largest numeric value of the last three characters
    // of the matching bills, left-padded with zeros: a highest suffix of "007" gives 7 + 1 = 8,
    // "0008", then "008". With no matching bill, MAX is NULL, NULL + 1 is NULL, and IFNULL gives
    // "001". A highest suffix of "999" gives "0001000", whose last three characters are "000".
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || ? || '-' || CD_DELIVERYBILL          ELSE CD_DELIVERYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(DM.DT_DELIVERY), ?) AS DT_DELIVERY             , IFNULL(MAX(DM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL          FROM WMS_DELIVERY_MST DM         WHERE DM.CD_COMPANY   = ?           AND DM.CD_DEPART    = ?           AND DM.CD_CUSTOMER  = ?           AND DM.CD_USER      = ?           AND DM.DS_MACHINE   = ?           AND DM.DT_DELIVERY  = ?           AND DM.TP_WORK      = ?        )  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL AS CD_BILL   FROM WMS_DELIVERY_MST DM  WHERE DM.CD_COMPANY   = ?    AND DM.CD_DEPART    = ?    AND DM.CD_CUSTOMER  = ?    AND DM.CD_USER      = ?    AND DM.DS_MACHINE   = ?    AND DM.DT_DELIVERY  = ?   AND DM.TP_WORK      = ? ";
    // The 18 placeholders are bound in their textual order in the SQL, not in parameter order: 1-2
    // go into the CASE expression, 3-4 are IFNULL fallbacks, 5-11 are the subquery filter and
    // 12-18 are the UNION ALL filter. Moving any ? in the SQL means renumbering these bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 18);
    int _argIndex = 1;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 2;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 3;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 6;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 7;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 8;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 9;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 10;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 11;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    _argIndex = 12;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 13;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 14;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 15;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 16;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 17;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 18;
    if (tpWork == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tpWork);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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

  @Override
  public List<WorkInfo> getDeliveryWorkSequencesNepa(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtDelivery, String cdShop,
      String dtOrder, String cdOrder, String noWaybill) {
    // Unlike getDeliveryWorkSequences, the code carries no time part, the shop and waybill take
    // the place of tpWork and dsMachine, and the sequence counts bills per shop, order date, order
    // and waybill rather than per delivery date. dtDelivery serves only as the fallback date for
    // the "(NEW)" row.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_DELIVERYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-' || ? || '-' || ? || '-' || CD_DELIVERYBILL          ELSE CD_DELIVERYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(DM.DT_DELIVERY), ?) AS DT_DELIVERY             , IFNULL(MAX(DM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(DM.CD_DELIVERYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_DELIVERYBILL          FROM WMS_DELIVERY_MST DM         WHERE DM.CD_COMPANY   = ?           AND DM.CD_DEPART    = ?           AND DM.CD_CUSTOMER  = ?           AND DM.CD_USER      = ?           AND DM.DS_MACHINE   = ?           AND DM.CD_SHOP      = ?           AND DM.DT_ORDER     = ?           AND DM.CD_ORDER     = ?           AND DM.NO_WAYBILL   = ?        )  UNION ALL SELECT DM.DT_DELIVERY AS DT_DELIVERY, DM.CD_DELIVERYBILL AS DS_BILL, DM.CD_DELIVERYBILL AS CD_BILL   FROM WMS_DELIVERY_MST DM  WHERE DM.CD_COMPANY   = ?    AND DM.CD_DEPART    = ?    AND DM.CD_CUSTOMER  = ?    AND DM.CD_USER      = ?    AND DM.DS_MACHINE   = ?    AND DM.CD_SHOP      = ?    AND DM.DT_ORDER     = ?    AND DM.CD_ORDER     = ?    AND DM.NO_WAYBILL   = ?";
    // 22 placeholders in textual order: 1-2 go into the CASE expression, 3-4 are IFNULL fallbacks,
    // 5-13 are the subquery filter and 14-22 are the UNION ALL filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 22);
    int _argIndex = 1;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 2;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
    }
    _argIndex = 3;
    if (dtDelivery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtDelivery);
    }
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 6;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 7;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 8;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 9;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 10;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 11;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 12;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    _argIndex = 13;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
    }
    _argIndex = 14;
    if (cdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCompany);
    }
    _argIndex = 15;
    if (cdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdDepart);
    }
    _argIndex = 16;
    if (cdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 17;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    _argIndex = 18;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 19;
    if (cdShop == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdShop);
    }
    _argIndex = 20;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 21;
    if (cdOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdOrder);
    }
    _argIndex = 22;
    if (noWaybill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noWaybill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
   * This is the Room DAO implementation for the WMS delivery tables. Each method binds its
   * arguments, runs one query, and maps the columns to fields by their fixed position. Any change to
   * a SELECT list must therefore be matched in the index constants.
   */

  /**
   * This returns the detail lines of one delivery bill, identified by all seven master key values.
   * Each row also carries its master's fields, and rows come sorted by style, color, then size.
   */
  @Override
  public List<WmsDeliveryWorkBill> getDeliveryWorkByWorkNumber(String COMP,
      String DEPT, String CUST, String USER_NM, String DS_MACHINE,
      String DEL_DATE, String DEL_BILL) {
    // The GROUP BY lists every selected column, so it acts as DISTINCT. Two detail lines with the
    // same values in all 27 columns come back as a single item, not two, and their quantities are
    // not added together.
    final String _sql = "SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4     , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS     , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER   FROM WMS_DELIVERY_MST DM      , WMS_DELIVERY_DET DD  WHERE DM.CD_COMPANY      = DD.CD_COMPANY    AND DM.CD_DEPART       = DD.CD_DEPART    AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER    AND DM.CD_USER         = DD.CD_USER    AND DM.DS_MACHINE      = DD.DS_MACHINE    AND DM.DT_DELIVERY     = DD.DT_DELIVERY    AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL    AND DM.CD_COMPANY      = ?    AND DM.CD_DEPART       = ?    AND DM.CD_CUSTOMER     = ?    AND DM.CD_USER         = ?    AND DM.DS_MACHINE      = ?    AND DM.DT_DELIVERY     = ?    AND DM.CD_DELIVERYBILL = ?  GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4         , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS         , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER  ORDER BY DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE";
    // The argument count must equal the number of "?" placeholders in the SQL, which is seven
    // here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // A null argument binds SQL NULL, and "= NULL" is never true. So any null key here returns an
    // empty list, not a wider search.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DEL_DATE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_DATE);
  }
  _argIndex = 7;
  if (DEL_BILL == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_BILL);
  }
    // This is Room's guard for blocking queries, run before the query starts; Room throws rather
    // than run this query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by their position in the SELECT list.
      final int _cursorIndexOfDTDELIVERY = 0;
      final int _cursorIndexOfCDDELIVERYBILL = 1;
      final int _cursorIndexOfCDSHOP = 2;
      final int _cursorIndexOfDSSHOP = 3;
      final int _cursorIndexOfCDWAREHOUSE = 4;
      final int _cursorIndexOfTPWORK = 5;
      final int _cursorIndexOfCDTYPE1 = 6;
      final int _cursorIndexOfCDTYPE2 = 7;
      final int _cursorIndexOfCDTYPE3 = 8;
      final int _cursorIndexOfCDTYPE4 = 9;
      final int _cursorIndexOfCDBRAND = 10;
      final int _cursorIndexOfNOWAYBILL = 11;
      final int _cursorIndexOfTPORDER = 12;
      final int _cursorIndexOfDTORDER = 13;
      final int _cursorIndexOfCDORDER = 14;
      final int _cursorIndexOfDSLOCATION = 15;
      final int _cursorIndexOfDSREMARK = 16;
      final int _cursorIndexOfYNTRANS = 17;
      final int _cursorIndexOfDTTRANS = 18;
      final int _cursorIndexOfDSTRANS = 19;
      final int _cursorIndexOfCDSTYLE = 20;
      final int _cursorIndexOfDSDEGREE = 21;
      final int _cursorIndexOfCDCOLOR = 22;
      final int _cursorIndexOfCDSIZE = 23;
      final int _cursorIndexOfDSBARCODE = 24;
      final int _cursorIndexOfQTORDER = 25;
      final int _cursorIndexOfQTENTER = 26;
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTDELIVERY)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(_cursorIndexOfDTDELIVERY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDELIVERYBILL)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(_cursorIndexOfCDDELIVERYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfTPWORK)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(_cursorIndexOfTPWORK);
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
        if (_cursor.isNull(_cursorIndexOfCDTYPE3)) {
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(_cursorIndexOfCDTYPE3);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE4)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(_cursorIndexOfCDTYPE4);
        }
        if (_cursor.isNull(_cursorIndexOfCDBRAND)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(_cursorIndexOfCDBRAND);
        }
        if (_cursor.isNull(_cursorIndexOfNOWAYBILL)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(_cursorIndexOfNOWAYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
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
        if (_cursor.isNull(_cursorIndexOfDSLOCATION)) {
          _item.DS_LOCATION = null;
        } else {
          _item.DS_LOCATION = _cursor.getString(_cursorIndexOfDSLOCATION);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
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
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfDSDEGREE)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(_cursorIndexOfDSDEGREE);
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
        // The quantities are read without a null check, because the int fields cannot hold null.
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _item.QT_ENTER = _cursor.getInt(_cursorIndexOfQTENTER);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are released in finally, so an exception during mapping still frees them. The
      // statement goes back to Room's pool and must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns the summed QT_ENTER of transferred ('Y') and untransferred ('N') delivery lines
   * whose DT_DELIVERY falls between DT_FR and DT_TO.
   */
  @Override
  public TransStatus getDeliveryTransStatus(String COMP, String DEPT, String CUST,
      String DS_MACHINE, String USER_NM, String DT_FR, String DT_TO) {
    // The inner query makes one row per YN_TRANS value. That row holds its QT_ENTER sum in the
    // matching column and 0 in the other, and the outer MAX picks each sum out. For example, 'Y'
    // lines of 30 and 'N' lines of 12 give inner rows (30, 0) and (0, 12), so the result is (30,
    // 12). Values other than 'Y' or 'N', or null, only add (0, 0).
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_DELIVERY     = B.DT_DELIVERY            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_DELIVERY BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // Arguments are bound in the order the placeholders appear in the SQL, not in the order of the
    // parameters. USER_NM goes to 4 (CD_USER) and DS_MACHINE to 5, even though the signature lists
    // DS_MACHINE first.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  // BETWEEN includes both ends. A null for either bound matches no row, which leaves the counts at
  // 0 and 0.
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
  }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions follow the two aliases in the outer SELECT.
      final int _cursorIndexOfQTTRANSYES = 0;
      final int _cursorIndexOfQTTRANSNO = 1;
      final TransStatus _result;
      // The outer aggregate has no GROUP BY, so it always yields exactly one row. When nothing
      // matches, IFNULL turns the empty MAX into 0 and 0.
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
   * This is the same as getDeliveryTransStatus except that the date range applies to the master's
   * DT_ORDER instead of DT_DELIVERY. Masters with a null DT_ORDER never fall in the range.
   */
  @Override
  public TransStatus getDeliveryTransStatusPat(String COMP, String DEPT,
      String CUST, String DS_MACHINE, String USER_NM, String DT_FR, String DT_TO) {
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_ENTER)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_DELIVERY_MST A,                WMS_DELIVERY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_DELIVERY     = B.DT_DELIVERY            AND A.CD_DELIVERYBILL = B.CD_DELIVERYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_ORDER BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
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
   * This lists one summary item per delivery bill in a date range, filtered by transfer flag,
   * bill, shop and brand.
   */
  @Override
  public List<WmsDeliveryWorkBill> getDeliveryTransList(String COMP, String DEPT,
      String CUST, String USER_NM, String DS_MACHINE, String DEL_BILL,
      String SHOP, String BRAND, String DT_FR, String DT_TO, String YN_TRANS) {
    // The company, department, customer, user and machine are fixed by the filters, so grouping on
    // the master columns gives one item per delivery bill. Its detail lines are summed: lines of 3
    // and 5 give QT_ENTER 8. A master with no detail rows is dropped by the join. There is no
    // ORDER BY, so row order is not defined.
    final String _sql = "SELECT EM.DT_DELIVERY, EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, SUM(ED.QT_ENTER) AS QT_ENTER, 0 AS QT_ORDER     , EM.YN_TRANS, EM.DT_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, EM.CD_SHOP, EM.DS_SHOP     , EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4  FROM WMS_DELIVERY_MST EM      , WMS_DELIVERY_DET ED  WHERE EM.CD_COMPANY      = ED.CD_COMPANY    AND EM.CD_DEPART       = ED.CD_DEPART    AND EM.CD_CUSTOMER     = ED.CD_CUSTOMER    AND EM.CD_USER         = ED.CD_USER    AND EM.DS_MACHINE      = ED.DS_MACHINE    AND EM.DT_DELIVERY     = ED.DT_DELIVERY    AND EM.CD_DELIVERYBILL = ED.CD_DELIVERYBILL    AND EM.CD_COMPANY      = ?    AND EM.CD_DEPART       = ?    AND EM.CD_CUSTOMER     = ?    AND EM.CD_USER         = ?    AND EM.DS_MACHINE      = ?    AND EM.DT_DELIVERY BETWEEN ? AND ?    AND EM.YN_TRANS LIKE ?    AND EM.CD_DELIVERYBILL LIKE '%' || ? || '%'   AND EM.CD_SHOP LIKE '%' || ? || '%'   AND (EM.CD_BRAND LIKE '%' || ? || '%' OR EM.CD_BRAND IS NULL) GROUP BY EM.DT_DELIVERY, EM.CD_DELIVERYBILL, EM.CD_SENDBILL, EM.CD_WAREHOUSE, EM.DT_TRANS, EM.YN_TRANS, EM.DS_TRANS, EM.NO_WAYBILL, EM.DT_ORDER, EM.CD_ORDER, EM.TP_ORDER, EM.DS_REMARK, EM.TP_WORK, EM.CD_BRAND, EM.CD_SHOP, EM.DS_SHOP         , EM.CD_TYPE1, EM.CD_TYPE2, EM.CD_TYPE3, EM.CD_TYPE4 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    // Binding follows placeholder order, so YN_TRANS goes 8th, ahead of DEL_BILL, SHOP and BRAND,
    // although it is the last parameter.
    int _argIndex = 1;
  if (COMP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, COMP);
  }
  _argIndex = 2;
  if (DEPT == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEPT);
  }
  _argIndex = 3;
  if (CUST == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, CUST);
  }
  _argIndex = 4;
  if (USER_NM == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, USER_NM);
  }
  _argIndex = 5;
  if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DS_MACHINE);
  }
  _argIndex = 6;
  if (DT_FR == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_FR);
  }
  _argIndex = 7;
  if (DT_TO == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DT_TO);
  }
  // YN_TRANS is the whole LIKE pattern, with no wildcards added. "%" matches any non-null value,
  // and "Y" matches only "Y" or "y", because SQLite's LIKE ignores ASCII case. A null argument
  // matches no row.
  _argIndex = 8;
  if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, YN_TRANS);
  }
  // DEL_BILL and SHOP are wrapped in "%" on both sides, so they match as substrings. An empty
  // string matches every non-null value, and null matches nothing. Any "%" or "_" typed by the
  // caller also acts as a wildcard.
  _argIndex = 9;
  if (DEL_BILL == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, DEL_BILL);
  }
  _argIndex = 10;
  if (SHOP == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, SHOP);
  }
  // Masters whose CD_BRAND is null pass the brand filter whatever BRAND is, even when BRAND itself
  // is null.
  _argIndex = 11;
  if (BRAND == null) {
      _statement.bindNull(_argIndex);
  } else {
      _statement.bindString(_argIndex, BRAND);
  }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by their position in the SELECT list.
      final int _cursorIndexOfDTDELIVERY = 0;
      final int _cursorIndexOfCDDELIVERYBILL = 1;
      final int _cursorIndexOfCDSENDBILL = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfQTENTER = 4;
      final int _cursorIndexOfQTORDER = 5;
      final int _cursorIndexOfYNTRANS = 6;
      final int _cursorIndexOfDTTRANS = 7;
      final int _cursorIndexOfDSTRANS = 8;
      final int _cursorIndexOfNOWAYBILL = 9;
      final int _cursorIndexOfDTORDER = 10;
      final int _cursorIndexOfCDORDER = 11;
      final int _cursorIndexOfTPORDER = 12;
      final int _cursorIndexOfDSREMARK = 13;
      final int _cursorIndexOfTPWORK = 14;
      final int _cursorIndexOfCDBRAND = 15;
      final int _cursorIndexOfCDSHOP = 16;
      final int _cursorIndexOfDSSHOP = 17;
      final int _cursorIndexOfCDTYPE1 = 18;
      final int _cursorIndexOfCDTYPE2 = 19;
      final int _cursorIndexOfCDTYPE3 = 20;
      final int _cursorIndexOfCDTYPE4 = 21;
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTDELIVERY)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(_cursorIndexOfDTDELIVERY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDELIVERYBILL)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(_cursorIndexOfCDDELIVERYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        // QT_ENTER is the SUM over the bill's detail lines. QT_ORDER is the constant 0 from the
        // SELECT list and never reflects stored quantities in this query.
        _item.QT_ENTER = _cursor.getInt(_cursorIndexOfQTENTER);
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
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
        if (_cursor.isNull(_cursorIndexOfNOWAYBILL)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(_cursorIndexOfNOWAYBILL);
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
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfTPWORK)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(_cursorIndexOfTPWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDBRAND)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(_cursorIndexOfCDBRAND);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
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
        if (_cursor.isNull(_cursorIndexOfCDTYPE3)) {
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(_cursorIndexOfCDTYPE3);
        }
        if (_cursor.isNull(_cursorIndexOfCDTYPE4)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(_cursorIndexOfCDTYPE4);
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
   * Room query implementations for delivery order totals, delivery transfer data
   * and inventory work sequences of the WMS DAO.
   */

  /**
   * Counts the distinct delivery bills for one order and waybill under the given company,
   * department, customer, user, machine, warehouse and shop.
   */
  @Override
  public Integer getDeliveryOrderTotalBox(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP,
      String DT_ORDER, String CD_ORDER, String NO_WAYBILL) {
    // The inner join on the seven key columns means a master with no detail rows is not counted.
    // DISTINCT stops a bill with many detail lines from being counted more than once.
    final String _sql = "SELECT COUNT(DISTINCT WM.CD_DELIVERYBILL) AS QT_TOT_BOX "
        + " FROM WMS_DELIVERY_MST WM "
        + "     , WMS_DELIVERY_DET WD "
        + " WHERE WM.CD_COMPANY      = WD.CD_COMPANY "
        + "   AND WM.CD_DEPART       = WD.CD_DEPART "
        + "   AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER "
        + "   AND WM.CD_USER         = WD.CD_USER "
        + "   AND WM.DS_MACHINE      = WD.DS_MACHINE "
        + "   AND WM.DT_DELIVERY     = WD.DT_DELIVERY "
        + "   AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL "
        + "   AND WM.CD_COMPANY      = ? "
        + "   AND WM.CD_DEPART       = ? "
        + "   AND WM.CD_CUSTOMER     = ? "
        + "   AND WM.CD_USER         = ? "
        + "   AND WM.DS_MACHINE      = ? "
        + "   AND WM.CD_WAREHOUSE    = ? "
        + "   AND WM.CD_SHOP         = ? "
        + "   AND WM.DT_ORDER        = ? "
        + "   AND WM.CD_ORDER        = ? "
        + "  AND WM.NO_WAYBILL      = ?";
    // The argument count must equal the number of ? placeholders. The statement comes from a
    // shared pool and has to be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    // In SQL, a comparison with NULL is never true, so any null key makes this query match no
    // rows.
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
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 7;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 8;
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    _argIndex = 9;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    _argIndex = 10;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    // Room throws here if this blocking query runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Here false means the cursor is not copied into memory, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT without GROUP BY always returns one row, so a key that matches nothing gives 0
      // rather than null.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the pooled statement only after
      // the results have been fully read. A statement must not be used after it is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Totals the entered quantity for each style, colour and size across all delivery bills of one
   * order and waybill.
   */
  @Override
  public List<ScsDetailQty> getDeliveryOrderTotalScsDetails(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP,
      String DT_ORDER, String CD_ORDER, String NO_WAYBILL) {
    // Each distinct style, colour and size combination becomes one row. Its QT_ENTER values are
    // summed over every matching detail line, across all bills.
    final String _sql = "SELECT WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QT_ENTER) AS QTY "
        + " FROM WMS_DELIVERY_MST WM "
        + "     , WMS_DELIVERY_DET WD "
        + " WHERE WM.CD_COMPANY      = WD.CD_COMPANY "
        + "   AND WM.CD_DEPART       = WD.CD_DEPART "
        + "   AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER "
        + "   AND WM.CD_USER         = WD.CD_USER "
        + "   AND WM.DS_MACHINE      = WD.DS_MACHINE "
        + "   AND WM.DT_DELIVERY     = WD.DT_DELIVERY "
        + "   AND WM.CD_DELIVERYBILL = WD.CD_DELIVERYBILL "
        + "   AND WM.CD_COMPANY      = ? "
        + "   AND WM.CD_DEPART       = ? "
        + "   AND WM.CD_CUSTOMER     = ? "
        + "   AND WM.CD_USER         = ? "
        + "   AND WM.DS_MACHINE      = ? "
        + "   AND WM.CD_WAREHOUSE    = ? "
        + "   AND WM.CD_SHOP         = ? "
        + "   AND WM.DT_ORDER        = ? "
        + "   AND WM.CD_ORDER        = ? "
        + "  AND WM.NO_WAYBILL      = ? "
        + " GROUP BY WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE";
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
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 7;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 8;
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    _argIndex = 9;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    _argIndex = 10;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ScsDetailQty> _result = new ArrayList<ScsDetailQty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScsDetailQty _item;
        _item = new ScsDetailQty();
        if (_cursor.isNull(0)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(2);
        }
        _item.QTY = _cursor.getInt(3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WmsDeliveryWorkBill> getDeliveryTransDataPat(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_ORDER, String CD_ORDER,
      String NO_WAYBILL) {
    // Grouping by every selected column with no aggregate works like DISTINCT. Detail rows that
    // are identical in all of these columns come back as one item. Unlike the totals queries, this
    // one does not filter by warehouse or shop.
    final String _sql = "SELECT DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, "
        + "DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4 "
        + "    , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, DM.DS_LOCATION, "
        + "DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS "
        + "    , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, DD.QT_ORDER, DD.QT_ENTER  "
        + " FROM WMS_DELIVERY_MST DM "
        + "     , WMS_DELIVERY_DET DD "
        + " WHERE DM.CD_COMPANY      = DD.CD_COMPANY "
        + "   AND DM.CD_DEPART       = DD.CD_DEPART "
        + "   AND DM.CD_CUSTOMER     = DD.CD_CUSTOMER "
        + "   AND DM.CD_USER         = DD.CD_USER "
        + "   AND DM.DS_MACHINE      = DD.DS_MACHINE "
        + "   AND DM.DT_DELIVERY     = DD.DT_DELIVERY "
        + "   AND DM.CD_DELIVERYBILL = DD.CD_DELIVERYBILL "
        + "   AND DM.CD_COMPANY      = ? "
        + "   AND DM.CD_DEPART       = ? "
        + "   AND DM.CD_CUSTOMER     = ? "
        + "   AND DM.CD_USER         = ? "
        + "   AND DM.DS_MACHINE      = ? "
        + "   AND DM.DT_ORDER        = ? "
        + "   AND DM.NO_WAYBILL      = ? "
        + "   AND DM.CD_ORDER        = ? "
        + " GROUP BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DM.CD_SHOP, DM.DS_SHOP, DM.CD_WAREHOUSE, "
        + "DM.TP_WORK, DM.CD_TYPE1, DM.CD_TYPE2, DM.CD_TYPE3, DM.CD_TYPE4 "
        + "        , DM.CD_BRAND, DM.NO_WAYBILL, DM.TP_ORDER, DM.DT_ORDER, DM.CD_ORDER, "
        + "DM.DS_LOCATION, DM.DS_REMARK, DM.YN_TRANS, DM.DT_TRANS, DM.DS_TRANS "
        + "        , DD.CD_STYLE, DD.DS_DEGREE, DD.CD_COLOR, DD.CD_SIZE, DD.DS_BARCODE, "
        + "DD.QT_ORDER, DD.QT_ENTER "
        + " ORDER BY DM.DT_DELIVERY, DM.CD_DELIVERYBILL, DD.CD_STYLE, DD.CD_COLOR, DD.CD_SIZE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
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
    if (DT_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_ORDER);
    }
    // In the SQL, NO_WAYBILL comes before CD_ORDER, which is the reverse of the parameter list.
    // Index 7 must stay the waybill and index 8 the order.
    _argIndex = 7;
    if (NO_WAYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, NO_WAYBILL);
    }
    _argIndex = 8;
    if (CD_ORDER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDER);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsDeliveryWorkBill> _result = new ArrayList<WmsDeliveryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsDeliveryWorkBill _item;
        _item = new WmsDeliveryWorkBill();
        // Cursor indices follow the SELECT list order. Adding or moving a selected column shifts
        // every index after it.
        if (_cursor.isNull(0)) {
          _item.DT_DELIVERY = null;
        } else {
          _item.DT_DELIVERY = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_DELIVERYBILL = null;
        } else {
          _item.CD_DELIVERYBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(5);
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
          _item.CD_TYPE3 = null;
        } else {
          _item.CD_TYPE3 = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_TYPE4 = null;
        } else {
          _item.CD_TYPE4 = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_ORDER = null;
        } else {
          _item.CD_ORDER = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.DS_LOCATION = null;
        } else {
          _item.DS_LOCATION = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(16);
        }
        if (_cursor.isNull(17)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(17);
        }
        if (_cursor.isNull(18)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(18);
        }
        if (_cursor.isNull(19)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(19);
        }
        if (_cursor.isNull(20)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(20);
        }
        if (_cursor.isNull(21)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(21);
        }
        if (_cursor.isNull(22)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(22);
        }
        if (_cursor.isNull(23)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(23);
        }
        if (_cursor.isNull(24)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(24);
        }
        _item.QT_ORDER = _cursor.getInt(25);
        _item.QT_ENTER = _cursor.getInt(26);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the "(NEW)" candidate bill for DT_BASEDAY, followed by the existing bills for that
   * day, all sorted by code in descending string order.
   */
  @Override
  public List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_BASEDAY) {
    // The outer query always yields exactly one "(NEW)" row, because the inner SELECT aggregates
    // with MAX and has no GROUP BY. When no inventory bill matches, MAX gives NULL and the IFNULL
    // defaults apply. The next sequence is the numeric value of the last three characters of the
    // highest existing bill, plus one, or '001' if there is none. It is left-padded with '000' and
    // then cut to its last three characters. For example, a highest bill ending in "007" gives 7 +
    // 1 = 8, then '0008', then '008'. With no bills it gives '000001', then '001'. The new code
    // has the form yyMMdd-HHMMSS-D1-<machine>-<sequence>, where SUBSTR(..., 3, 6) drops the
    // century from the eight-digit date. Each existing bill is then added by UNION ALL, with its
    // own code as both label and code.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL "
        + "     , '(NEW)'    AS DS_BILL "
        + "     , CASE "
        + "         WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-' "
        + " || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-D1-' || ? || '-' || "
        + "CD_INVENTORYBILL "
        + "         ELSE CD_INVENTORYBILL "
        + "       END AS CD_BILL "
        + "  FROM ( "
        + "       SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY "
        + "            , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE "
        + "            , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS "
        + "NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL "
        + "         FROM WMS_INVENTORY_MST IM "
        + "        WHERE IM.CD_COMPANY   = ? "
        + "          AND IM.CD_DEPART    = ? "
        + "          AND IM.CD_CUSTOMER  = ? "
        + "          AND IM.CD_USER      = ? "
        + "          AND IM.DS_MACHINE   = ? "
        + "          AND IM.DT_INVENTORY  = ? "
        + "       ) "
        + " UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, "
        + "IM.CD_INVENTORYBILL AS CD_BILL   FROM WMS_INVENTORY_MST IM "
        + " WHERE IM.CD_COMPANY   = ? "
        + "   AND IM.CD_DEPART    = ? "
        + "   AND IM.CD_CUSTOMER  = ? "
        + "   AND IM.CD_USER      = ? "
        + "   AND IM.DS_MACHINE   = ? "
        + "   AND IM.DT_INVENTORY  = ? "
        + " ORDER BY CD_BILL DESC ";
    // There are 15 placeholders, bound by their position in the text. Position 1 is the machine
    // inside the CASE, position 2 is the default date and position 3 is the default machine.
    // Positions 4 to 9 filter the inner query and 10 to 15 filter the union. DS_MACHINE is bound
    // four times and DT_BASEDAY three times. Moving any ? in the SQL means renumbering these
    // bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    int _argIndex = 1;
    // If DS_MACHINE is null, the || concatenation makes the new CD_BILL null. The inner filter on
    // the machine then also matches nothing, so the "(NEW)" row still appears with the default
    // values.
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    // This is used as DT_BILL of the "(NEW)" row when no inventory exists for that day.
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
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
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
    }
    // These filters repeat the inner ones, so the listed bills are the same set the sequence was
    // derived from.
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
    if (DT_BASEDAY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_BASEDAY);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
   * Runs the WmsDao queries against WMS_INVENTORY_MST and WMS_INVENTORY_DET. Arguments are bound by
   * position and result columns are read by index, so the SQL text, the bind order and the cursor
   * indices must always change together.
   */

  /**
   * Returns the bill choices for one user, machine and date. The first row is "(NEW)", which
   * proposes the next bill code, and one row follows for each bill already stored under that key.
   * A null argument matches no stored bill, because "= NULL" is never true in SQL.
   */
  @Override
  public List<WorkInfo> getWmsInventoryWorkSequences(final String CD_COMPANY,
      final String CD_DEPART, final String CD_CUSTOMER, final String CD_USER,
      final String DS_MACHINE, final String DT_INVENTORY) {
    // The inner query aggregates without GROUP BY, so it yields exactly one row even when no bill
    // matches. In that case MAX gives NULL and IFNULL falls back to the bound date and machine.
    // The sequence keeps only the last three characters of '000' followed by the next number. With
    // no bills it gives '001', a highest suffix of 7 gives '008', and 999 gives '000'. The new
    // code joins the machine, the local MMDDHHMMSS time and the sequence, for example
    // "M1-0305140709-008". A null machine makes the whole code NULL, because || with NULL is NULL.
    // Since the WHERE pins DT_INVENTORY, DT_BILL in every row equals the bound date.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL"
        + "      , '(NEW)'    AS DS_BILL"
        + "      , CASE"
        + "          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN ?"
        + " || '-' || STRFTIME('%m%d%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || CD_INVENTORYBILL"
        + "          ELSE CD_INVENTORYBILL"
        + "        END AS CD_BILL"
        + "   FROM ("
        + "        SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY"
        + "             , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE"
        + "             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL"
        + "          FROM WMS_INVENTORY_MST IM"
        + "         WHERE IM.CD_COMPANY   = ?"
        + "           AND IM.CD_DEPART    = ?"
        + "           AND IM.CD_CUSTOMER  = ?"
        + "           AND IM.CD_USER      = ?"
        + "           AND IM.DS_MACHINE   = ?"
        + "           AND IM.DT_INVENTORY  = ?"
        + "        )"
        + "  UNION ALL"
        + " SELECT IM.DT_INVENTORY AS DT_BILL"
        + ", IM.CD_INVENTORYBILL AS DS_BILL"
        + ", IM.CD_INVENTORYBILL AS CD_BILL"
        + "   FROM WMS_INVENTORY_MST IM"
        + "  WHERE IM.CD_COMPANY   = ?"
        + "    AND IM.CD_DEPART    = ?"
        + "    AND IM.CD_CUSTOMER  = ?"
        + "    AND IM.CD_USER      = ?"
        + "    AND IM.DS_MACHINE   = ?"
        + "    AND IM.DT_INVENTORY  = ? ";
    // The 15 placeholders appear in this order: machine for the code prefix, then date and machine
    // as the IFNULL defaults, then the six key values twice, once for each half of the UNION ALL.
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
    // Room checks here that this blocking query is not issued from inside a suspending
    // transaction's context.
    __db.assertNotSuspendingTransaction();
    // Passing false reads the cursor directly instead of copying it into memory first, and null
    // means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
      // The cursor is closed before the statement is released.
      _cursor.close();
      // Release hands the statement back to Room's pool, so nothing may use it after this line.
      _statement.release();
    }
  }

  /**
   * Returns the detail lines of every bill on one order for the given user, machine and warehouse.
   * These lines can span any date and bill code.
   */
  @Override
  public List<WmsInventoryWorkBill> getInventoryWorkByOrderNumber(final String CD_COMPANY,
      final String CD_DEPART, final String CD_CUSTOMER, final String CD_USER,
      final String DS_MACHINE, final String DS_WAREHOUSE, final String CD_ORDERBILL) {
    // The join uses all seven key columns, so a detail line only attaches to its own master row.
    // GROUP BY lists every selected column, so it only folds exactly identical lines into one.
    // Lines that are equal on style, color and size have no fixed order among themselves.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2"
        + "     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS"
        + "     , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
        + "   FROM WMS_INVENTORY_MST IM"
        + "      , WMS_INVENTORY_DET ID"
        + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
        + "    AND IM.CD_DEPART       = ID.CD_DEPART"
        + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
        + "    AND IM.CD_USER         = ID.CD_USER"
        + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
        + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
        + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
        + "    AND IM.CD_COMPANY      = ?"
        + "    AND IM.CD_DEPART       = ?"
        + "    AND IM.CD_CUSTOMER     = ?"
        + "    AND IM.CD_USER         = ?"
        + "    AND IM.DS_MACHINE      = ?"
        + "    AND IM.DS_WAREHOUSE    = ?"
        + "    AND IM.CD_ORDERBILL    = ?"
        + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS"
        + "         , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
        + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE";
    // The seven placeholders are bound in WHERE order: company, depart, customer, user, machine,
    // warehouse, order bill.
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
    if (DS_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_WAREHOUSE);
    }
    _argIndex = 7;
    if (CD_ORDERBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_ORDERBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_WAREHOUSE = null;
        } else {
          _item.DS_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(16);
        }
        // getInt returns 0 for a NULL column, so a missing target or count reads the same as zero.
        _item.QT_TARGET = _cursor.getInt(17);
        _item.QTY = _cursor.getInt(18);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the detail lines of a single bill, identified by date and bill code, sorted by style,
   * color and size. A null argument matches nothing and yields an empty list.
   */
  @Override
  public List<WmsInventoryWorkBill> getInventoryWorkByWorkNumber(final String CD_COMPANY,
      final String CD_DEPART, final String CD_CUSTOMER, final String CD_USER,
      final String DS_MACHINE, final String DT_INVENTORY, final String CD_INVENTORYBILL) {
    // This query uses the same join and duplicate folding as the order lookup, but filters on date
    // and bill code instead of warehouse and order.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2"
        + "     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS"
        + "     , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
        + "   FROM WMS_INVENTORY_MST IM"
        + "      , WMS_INVENTORY_DET ID"
        + "  WHERE IM.CD_COMPANY      = ID.CD_COMPANY"
        + "    AND IM.CD_DEPART       = ID.CD_DEPART"
        + "    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER"
        + "    AND IM.CD_USER         = ID.CD_USER"
        + "    AND IM.DS_MACHINE      = ID.DS_MACHINE"
        + "    AND IM.DT_INVENTORY     = ID.DT_INVENTORY"
        + "    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL"
        + "    AND IM.CD_COMPANY      = ?"
        + "    AND IM.CD_DEPART       = ?"
        + "    AND IM.CD_CUSTOMER     = ?"
        + "    AND IM.CD_USER         = ?"
        + "    AND IM.DS_MACHINE      = ?"
        + "    AND IM.DT_INVENTORY     = ?"
        + "    AND IM.CD_INVENTORYBILL = ?"
        + "  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS"
        + "         , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY"
        + "  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE";
    // The seven placeholders are bound in WHERE order: company, depart, customer, user, machine,
    // date, bill code.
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
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_WAREHOUSE = null;
        } else {
          _item.DS_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(16);
        }
        // As in the order lookup, a NULL target or quantity is read as 0.
        _item.QT_TARGET = _cursor.getInt(17);
        _item.QTY = _cursor.getInt(18);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room DAO implementation for stocktaking (inventory) work bills. Every method binds its arguments
   * by position, runs one read query and maps result columns by index, so the SELECT order and the
   * read indices must change together.
   */

  @Override
  public List<WmsInventoryWorkBill> getInventoryWorkByWorkNumberNonCustomer(
      final String CD_COMPANY, final String CD_DEPART_MY, final String CD_USER,
      final String DS_MACHINE, final String DT_INVENTORY, final String CD_INVENTORYBILL) {
    // This query does not filter on CD_CUSTOMER; the master/detail join still matches on it. The
    // GROUP BY lists every selected column, so fully identical rows are returned once. Unlike the
    // manager-app query, DS_WAREHOUSE is selected here, so detail columns start at index 12.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID  WHERE IM.CD_COMPANY      = ID.CD_COMPANY    AND IM.CD_DEPART       = ID.CD_DEPART    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER    AND IM.CD_USER         = ID.CD_USER    AND IM.DS_MACHINE      = ID.DS_MACHINE    AND IM.DT_INVENTORY     = ID.DT_INVENTORY    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL    AND IM.CD_COMPANY      = ?    AND IM.CD_DEPART       = ?    AND IM.CD_USER         = ?    AND IM.DS_MACHINE      = ?    AND IM.DT_INVENTORY     = ?    AND IM.CD_INVENTORYBILL = ?  GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2, IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS         , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE";
    final int _argCount = 6;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. An "= NULL" comparison is never true, so any null key
    // here yields an empty list.
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART_MY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART_MY);
    }
    _argIndex = 3;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 4;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 5;
    if (DT_INVENTORY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_INVENTORY);
    }
    _argIndex = 6;
    if (CD_INVENTORYBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_INVENTORYBILL);
    }
    // Room asserts this blocking query is not running inside a suspending transaction from another
    // thread.
    __db.assertNotSuspendingTransaction();
    // Passing false returns the cursor directly instead of a copied one. Passing null means the
    // query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list capacity is set to the row count, so adding items never regrows it.
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DS_WAREHOUSE = null;
        } else {
          _item.DS_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(15);
        }
        if (_cursor.isNull(16)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(16);
        }
        // Quantities have no isNull check. A NULL column is read through getInt and does not
        // become a null field.
        _item.QT_TARGET = _cursor.getInt(17);
        _item.QTY = _cursor.getInt(18);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping throws. The
      // statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WmsInventoryWorkBill> getInventoryWorkByWorkNumberInManagerApp(final String CD_COMPANY,
      final String CD_DEPART_MY, final String CD_CUSTOMER, final String CD_USER,
      final String DS_MACHINE, final String DT_INVENTORY, final String CD_INVENTORYBILL) {
    // This query filters on customer and has no GROUP BY, so identical joined rows are all
    // returned. DS_WAREHOUSE is not selected: indices after CD_WAREHOUSE are one lower than in the
    // query without a customer filter, and the item's DS_WAREHOUSE keeps its default.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_WAREHOUSE, IM.CD_TYPE1, IM.CD_TYPE2     , IM.CD_BRAND, IM.DS_REMARK, IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS     , ID.CD_STYLE, ID.DS_DEGREE, ID.CD_COLOR, ID.CD_SIZE, ID.DS_BARCODE, ID.QT_TARGET, ID.QTY   FROM WMS_INVENTORY_MST IM      , WMS_INVENTORY_DET ID  WHERE IM.CD_COMPANY      = ID.CD_COMPANY    AND IM.CD_DEPART       = ID.CD_DEPART    AND IM.CD_CUSTOMER     = ID.CD_CUSTOMER    AND IM.CD_USER         = ID.CD_USER    AND IM.DS_MACHINE      = ID.DS_MACHINE    AND IM.DT_INVENTORY     = ID.DT_INVENTORY    AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL    AND IM.CD_COMPANY      = ?    AND IM.CD_DEPART       = ?    AND IM.CD_CUSTOMER     = ?    AND IM.CD_USER         = ?    AND IM.DS_MACHINE      = ?    AND IM.DT_INVENTORY     = ?    AND IM.CD_INVENTORYBILL = ?  ORDER BY ID.CD_STYLE, ID.CD_COLOR, ID.CD_SIZE";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART_MY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART_MY);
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
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(14);
        }
        if (_cursor.isNull(15)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(15);
        }
        // Quantities have no isNull check. A NULL column is read through getInt and does not
        // become a null field.
        _item.QT_TARGET = _cursor.getInt(16);
        _item.QTY = _cursor.getInt(17);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getInventoryTransStatus(final String CD_COMPANY, final String CD_DEPART_MY,
      final String CD_CUSTOMER, final String DS_MACHINE, final String CD_USER,
      final String START_DATE, final String END_DATE) {
    // The inner query gives one row per YN_TRANS group. That row carries SUM(B.QTY) in the
    // matching column and 0 in the other. The outer MAX picks the sum out of each column. For
    // example, 'Y' details totalling 30 and 'N' details totalling 12 give inner rows (30, 0) and
    // (0, 12), so the result is (30, 12). A YN_TRANS value other than 'Y' or 'N' adds a (0, 0)
    // row.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_INVENTORY_MST A,                WMS_INVENTORY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_INVENTORY     = B.DT_INVENTORY            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_INVENTORY BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null key matches no rows, and the query then returns counts of 0 rather than a null
    // result.
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART_MY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART_MY);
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
    // The bind order follows the SQL, CD_USER then DS_MACHINE. The method parameters list
    // DS_MACHINE before CD_USER.
    _argIndex = 5;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    // BETWEEN includes both START_DATE and END_DATE.
    _argIndex = 6;
    if (START_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, START_DATE);
    }
    _argIndex = 7;
    if (END_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, END_DATE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer SELECT is an aggregate with no GROUP BY, so SQLite returns one row. When nothing
      // matches, IFNULL turns both counts into 0.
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

  @Override
  public TransStatus getInventoryTransStatusNonCustomer(final String CD_COMPANY,
      final String CD_DEPART_MY, final String DS_MACHINE, final String CD_USER,
      final String START_DATE, final String END_DATE) {
    // Customer is not filtered here but remains in the inner GROUP BY, so the outer SUM adds the
    // per-customer sums. For example, 'Y' sums of 30 and 20 for two customers give QT_TRANS_YES = 50.
    final String _sql = "SELECT IFNULL(SUM(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(SUM(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_INVENTORY_MST A,                WMS_INVENTORY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_INVENTORY     = B.DT_INVENTORY            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_INVENTORY BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final int _argCount = 6;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 2;
    if (CD_DEPART_MY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART_MY);
    }
    _argIndex = 3;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 4;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 5;
    if (START_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, START_DATE);
    }
    _argIndex = 6;
    if (END_DATE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, END_DATE);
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
   * Reads the inventory master and detail tables, always joining them on the full seven-column key.
   * Null arguments are bound as SQL NULL. NULL never compares equal and NULL LIKE anything is NULL,
   * so a null key or filter returns an empty list, not an unfiltered one.
   */

  @Override
  public List<WmsInventoryWorkBill> getInventoryTransList(String paramCdCompany,
      String paramCdDepart, String paramCdCustomer, String paramCdUser, String paramDsMachine,
      String paramTypeBill, String paramCdBrand, String paramCdWarehouse, String paramFromDate,
      String paramToDate, String paramPending) {
    // This is an inner join, so a master with no detail rows never appears. BETWEEN is inclusive
    // and compares text, so both date bounds need the same fixed-width format as DT_INVENTORY.
    // YN_TRANS LIKE takes the argument as the whole pattern, so any wildcard comes from the
    // caller. The last three filters are wrapped in '%' and match as substrings. SQLite LIKE
    // ignores ASCII case. IFNULL swaps a fixed label in for a null DS_WAREHOUSE, so column 5 is
    // not null when read below, while GROUP BY still uses the raw column.
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IFNULL(IM.DS_WAREHOUSE, '알수없음') AS DS_WAREHOUSE, SUM(ID.QT_TARGET) AS QT_TARGET, SUM(ID.QTY) AS QTY" + 
        "     , IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2" + 
        "   FROM WMS_INVENTORY_MST IM" + 
        "     , WMS_INVENTORY_DET ID" + 
        " WHERE IM.CD_COMPANY       = ID.CD_COMPANY" + 
        "   AND IM.CD_DEPART        = ID.CD_DEPART" + 
        "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER" + 
        "   AND IM.CD_USER          = ID.CD_USER" + 
        "   AND IM.DS_MACHINE       = ID.DS_MACHINE" + 
        "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY" + 
        "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL" + 
        "   AND IM.CD_COMPANY       = ?" + 
        "   AND IM.CD_DEPART        = ?" + 
        "   AND IM.CD_CUSTOMER      = ?" + 
        "   AND IM.CD_USER          = ?" + 
        "   AND IM.DS_MACHINE       = ?" + 
        "   AND IM.DT_INVENTORY BETWEEN ? AND ?" + 
        "   AND IM.YN_TRANS LIKE ?" + 
        "   AND IM.CD_INVENTORYBILL LIKE '%' || ? || '%'" + 
        "  AND IM.CD_BRAND LIKE '%' || ? || '%'" + 
        "  AND IM.CD_WAREHOUSE LIKE '%' || ? || '%'" + 
        " GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2";
    // The count must equal the number of '?' in the SQL. The statement comes from a shared pool
    // and is returned by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    // Binding follows placeholder order, not parameter order. Pending is the 8th value and
    // paramTypeBill the 9th, so a new placeholder must be added here at its position in the SQL.
    int _argIndex = 1;
    if (paramCdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdCompany);
    }
    _argIndex = 2;
    if (paramCdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdDepart);
    }
    _argIndex = 3;
    if (paramCdCustomer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdCustomer);
    }
    _argIndex = 4;
    if (paramCdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdUser);
    }
    _argIndex = 5;
    if (paramDsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramDsMachine);
    }
    _argIndex = 6;
    if (paramFromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramFromDate);
    }
    _argIndex = 7;
    if (paramToDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramToDate);
    }
    _argIndex = 8;
    if (paramPending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramPending);
    }
    // paramTypeBill fills the CD_INVENTORYBILL substring filter.
    _argIndex = 9;
    if (paramTypeBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramTypeBill);
    }
    _argIndex = 10;
    if (paramCdBrand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdBrand);
    }
    _argIndex = 11;
    if (paramCdWarehouse == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdWarehouse);
    }
    // Room rejects this blocking query when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied, so it must be closed here after reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount() sizes the list up front and forces the cursor to count its rows first.
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
        // Indexes 0 to 14 follow the SELECT list order. Reordering or adding a column in the SQL
        // shifts every index after it.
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DS_WAREHOUSE = null;
        } else {
          _item.DS_WAREHOUSE = _cursor.getString(5);
        }
        // The sums are read without a null check, and getInt keeps only an int. A group whose QTY
        // values are all NULL has a NULL sum.
        _item.QT_TARGET = _cursor.getInt(6);
        _item.QTY = _cursor.getInt(7);
        if (_cursor.isNull(8)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(14);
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
   * Same query without the CD_CUSTOMER filter. CD_CUSTOMER is not in GROUP BY, so bills from
   * different customers that share every grouped column fold into one row, with their quantities
   * added.
   */
  @Override
  public List<WmsInventoryWorkBill> getInventoryTransListNonCustomer(String paramCdCompany,
      String paramCdDepart, String paramCdUser, String paramDsMachine, String paramTypeBill,
      String paramCdBrand, String paramCdWarehouse, String paramFromDate, String paramToDate,
      String paramPending) {
    final String _sql = "SELECT IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IFNULL(IM.DS_WAREHOUSE, '알수없음') AS DS_WAREHOUSE, SUM(ID.QT_TARGET) AS QT_TARGET, SUM(ID.QTY) AS QTY" + 
        "     , IM.YN_TRANS, IM.DT_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2" + 
        "   FROM WMS_INVENTORY_MST IM" + 
        "     , WMS_INVENTORY_DET ID" + 
        " WHERE IM.CD_COMPANY       = ID.CD_COMPANY" + 
        "   AND IM.CD_DEPART        = ID.CD_DEPART" + 
        "   AND IM.CD_CUSTOMER      = ID.CD_CUSTOMER" + 
        "   AND IM.CD_USER          = ID.CD_USER" + 
        "   AND IM.DS_MACHINE       = ID.DS_MACHINE" + 
        "   AND IM.DT_INVENTORY     = ID.DT_INVENTORY" + 
        "   AND IM.CD_INVENTORYBILL = ID.CD_INVENTORYBILL" + 
        "   AND IM.CD_COMPANY       = ?" + 
        "   AND IM.CD_DEPART        = ?" + 
        "   AND IM.CD_USER          = ?" + 
        "   AND IM.DS_MACHINE       = ?" + 
        "   AND IM.DT_INVENTORY BETWEEN ? AND ?" + 
        "   AND IM.YN_TRANS LIKE ?" + 
        "   AND IM.CD_INVENTORYBILL LIKE '%' || ? || '%'" + 
        "  AND IM.CD_BRAND LIKE '%' || ? || '%'" + 
        "  AND IM.CD_WAREHOUSE LIKE '%' || ? || '%'" + 
        " GROUP BY IM.DT_INVENTORY, IM.CD_INVENTORYBILL, IM.CD_ORDERBILL, IM.CD_SENDBILL, IM.CD_WAREHOUSE, IM.DS_WAREHOUSE, IM.DT_TRANS, IM.YN_TRANS, IM.DS_TRANS, IM.DS_REMARK, IM.CD_BRAND, IM.CD_TYPE1, IM.CD_TYPE2";
    // Ten placeholders, one fewer than the customer variant. Every bind index below is shifted
    // down by one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (paramCdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdCompany);
    }
    _argIndex = 2;
    if (paramCdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdDepart);
    }
    _argIndex = 3;
    if (paramCdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdUser);
    }
    _argIndex = 4;
    if (paramDsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramDsMachine);
    }
    _argIndex = 5;
    if (paramFromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramFromDate);
    }
    _argIndex = 6;
    if (paramToDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramToDate);
    }
    _argIndex = 7;
    if (paramPending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramPending);
    }
    // paramTypeBill fills the CD_INVENTORYBILL substring filter here as well.
    _argIndex = 8;
    if (paramTypeBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramTypeBill);
    }
    _argIndex = 9;
    if (paramCdBrand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdBrand);
    }
    _argIndex = 10;
    if (paramCdWarehouse == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdWarehouse);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsInventoryWorkBill> _result = new ArrayList<WmsInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryWorkBill _item;
        _item = new WmsInventoryWorkBill();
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
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DS_WAREHOUSE = null;
        } else {
          _item.DS_WAREHOUSE = _cursor.getString(5);
        }
        _item.QT_TARGET = _cursor.getInt(6);
        _item.QTY = _cursor.getInt(7);
        if (_cursor.isNull(8)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_BRAND = null;
        } else {
          _item.CD_BRAND = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.CD_TYPE2 = null;
        } else {
          _item.CD_TYPE2 = _cursor.getString(14);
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
   * Returns per-location, per-SKU inspected quantities for the orders in orderBills. A null
   * orderBills throws at size().
   */
  @Override
  public List<WmsInventoryOrderWorkDetail> getInventoryOrderWorkDetails(String paramCdCompany,
      String paramCdDepart, String paramCdUser, String paramDsMachine, List<String> orderBills) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT WM.DT_INVENTORY, WM.CD_INVENTORYBILL, WM.CD_TYPE2 AS DT_ORDER, WM.CD_ORDERBILL, WD.DS_BARCODE AS CD_LOC, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, SUM(WD.QTY) AS QT_INSPECT");
    _stringBuilder.append("   FROM WMS_INVENTORY_MST WM");
    _stringBuilder.append("     , WMS_INVENTORY_DET WD");
    _stringBuilder.append(" WHERE WM.CD_COMPANY       = WD.CD_COMPANY");
    _stringBuilder.append("   AND WM.CD_DEPART        = WD.CD_DEPART");
    _stringBuilder.append("   AND WM.CD_CUSTOMER      = WD.CD_CUSTOMER");
    _stringBuilder.append("   AND WM.CD_USER          = WD.CD_USER");
    _stringBuilder.append("   AND WM.DS_MACHINE       = WD.DS_MACHINE");
    _stringBuilder.append("   AND WM.DT_INVENTORY     = WD.DT_INVENTORY");
    _stringBuilder.append("   AND WM.CD_INVENTORYBILL = WD.CD_INVENTORYBILL");
    _stringBuilder.append("   AND WM.CD_COMPANY       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND WM.CD_DEPART        = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND WM.CD_USER          = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND WM.DS_MACHINE       = ");
    _stringBuilder.append("?");
    // Each entry must be CD_TYPE2 and CD_ORDERBILL joined with no separator. For example, "X" and
    // "001" match only "X001". The split is not unique: "AB"+"C" and "A"+"BC" both give "ABC". If
    // either column is NULL the joined value is NULL and never matches.
    _stringBuilder.append("   AND WM.CD_TYPE2 || WM.CD_ORDERBILL IN (");
    // An empty list produces "IN ()", which SQLite accepts and which matches no rows. Each entry
    // adds one host parameter, so a very long list can exceed SQLite's parameter limit.
    final int _inputSize = orderBills.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // This filter runs on detail rows before grouping, so zero and negative rows never enter the
    // sums. The location check below filters after summing instead.
    _stringBuilder.append("   AND WD.QTY > 0");
    _stringBuilder.append(" GROUP BY WM.DT_INVENTORY, WM.CD_INVENTORYBILL, WM.CD_TYPE2, WM.CD_ORDERBILL, WD.DS_BARCODE, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE");
    // Rows are ordered only by type and order bill. Their order within one order is not fixed.
    _stringBuilder.append(" ORDER BY WM.CD_TYPE2, WM.CD_ORDERBILL");
    final String _sql = _stringBuilder.toString();
    // Four fixed keys plus one placeholder per list entry.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (paramCdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdCompany);
    }
    _argIndex = 2;
    if (paramCdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdDepart);
    }
    _argIndex = 3;
    if (paramCdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdUser);
    }
    _argIndex = 4;
    if (paramDsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramDsMachine);
    }
    // List values are bound from index 5 in iteration order. A null entry is bound as NULL and
    // matches nothing.
    _argIndex = 5;
    for (String _item : orderBills) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsInventoryOrderWorkDetail> _result = new ArrayList<WmsInventoryOrderWorkDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryOrderWorkDetail _item_1;
        _item_1 = new WmsInventoryOrderWorkDetail();
        if (_cursor.isNull(0)) {
          _item_1.DT_INVENTORY = null;
        } else {
          _item_1.DT_INVENTORY = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item_1.CD_INVENTORYBILL = null;
        } else {
          _item_1.CD_INVENTORYBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item_1.DT_ORDER = null;
        } else {
          _item_1.DT_ORDER = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item_1.CD_ORDERBILL = null;
        } else {
          _item_1.CD_ORDERBILL = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item_1.CD_LOC = null;
        } else {
          _item_1.CD_LOC = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item_1.CD_STYLE = null;
        } else {
          _item_1.CD_STYLE = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item_1.CD_COLOR = null;
        } else {
          _item_1.CD_COLOR = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item_1.CD_SIZE = null;
        } else {
          _item_1.CD_SIZE = _cursor.getString(7);
        }
        _item_1.QT_INSPECT = _cursor.getInt(8);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums quantities per location and SKU for one CD_TYPE2 / CD_ORDERBILL pair. The result reuses
   * the order-detail type but fills its fields differently.
   */
  @Override
  public List<WmsInventoryOrderWorkDetail> checkInventoryBillLocationSku(String paramCdCompany,
      String paramCdDepart, String paramCdUser, String paramDsMachine, String paramDtOrder,
      String paramCdOrderBill) {
    // DT_ORDER and CD_ORDERBILL are aliased from the inventory date and inventory bill, not from
    // the order columns. The filters still use CD_TYPE2 and CD_ORDERBILL. HAVING drops groups
    // whose net sum is not positive: detail rows of +3 and -1 give 2 and are kept, while +1 and -1
    // give 0 and are dropped. CD_CUSTOMER is neither filtered nor grouped, so matching rows from
    // several customers add together.
    final String _sql = "SELECT WM.DT_INVENTORY AS DT_ORDER" + 
        "     , WM.CD_INVENTORYBILL AS CD_ORDERBILL" + 
        "     , WD.DS_BARCODE AS CD_LOC" + 
        "     , WD.CD_STYLE" + 
        "     , WD.CD_COLOR" + 
        "     , WD.CD_SIZE" + 
        "     , SUM(WD.QTY) AS QT_INSPECT" + 
        "   FROM WMS_INVENTORY_MST WM" + 
        "     , WMS_INVENTORY_DET WD" + 
        " WHERE WM.CD_COMPANY       = WD.CD_COMPANY" + 
        "   AND WM.CD_DEPART        = WD.CD_DEPART" + 
        "   AND WM.CD_CUSTOMER      = WD.CD_CUSTOMER" + 
        "   AND WM.CD_USER          = WD.CD_USER" + 
        "   AND WM.DS_MACHINE       = WD.DS_MACHINE" + 
        "   AND WM.DT_INVENTORY     = WD.DT_INVENTORY" + 
        "   AND WM.CD_INVENTORYBILL = WD.CD_INVENTORYBILL" + 
        "   AND WM.CD_COMPANY       = ?" + 
        "   AND WM.CD_DEPART        = ?" + 
        "   AND WM.CD_USER          = ?" + 
        "   AND WM.DS_MACHINE       = ?" + 
        "   AND WM.CD_TYPE2         = ?" + 
        "   AND WM.CD_ORDERBILL     = ?" + 
        " GROUP BY WM.DT_INVENTORY, WM.CD_INVENTORYBILL, WD.DS_BARCODE, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE" + 
        " HAVING SUM(WD.QTY) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (paramCdCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdCompany);
    }
    _argIndex = 2;
    if (paramCdDepart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdDepart);
    }
    _argIndex = 3;
    if (paramCdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdUser);
    }
    _argIndex = 4;
    if (paramDsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramDsMachine);
    }
    _argIndex = 5;
    if (paramDtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramDtOrder);
    }
    _argIndex = 6;
    if (paramCdOrderBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paramCdOrderBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsInventoryOrderWorkDetail> _result = new ArrayList<WmsInventoryOrderWorkDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsInventoryOrderWorkDetail _item;
        _item = new WmsInventoryOrderWorkDetail();
        // Only columns 0 to 6 exist here. DT_INVENTORY and CD_INVENTORYBILL are never set and keep
        // their defaults, and DT_ORDER receives the inventory date.
        if (_cursor.isNull(0)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_ORDERBILL = null;
        } else {
          _item.CD_ORDERBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_LOC = null;
        } else {
          _item.CD_LOC = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(5);
        }
        _item.QT_INSPECT = _cursor.getInt(6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This class reads WMS location work bills through Room. Each method acquires a pooled statement,
   * binds by position, runs on the caller's thread and always closes the cursor and releases the
   * statement.
   */

  /**
   * Returns a "(NEW)" entry carrying the next bill code, followed by the bills already recorded
   * for this company, department, customer, user, machine, date and work type.
   */
  @Override
  public List<WorkInfo> getLocationWorkSequences(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String date,
      String workTypeCode) {
    // The inner aggregate has no GROUP BY, so the first branch always yields exactly one "(NEW)"
    // row, even when no bill matches. The next sequence is the highest numeric value of the last
    // three characters plus one, left-padded to three digits. A max of 7 gives '000' || 8 =
    // '0008', which becomes '008'. No match gives '000001', which becomes '001'. Suffixes that are
    // not digits cast to 0. The new code reads yyMMdd-HHmmss-C1-<machineCode>-NNN, where yyMMdd
    // comes from characters 3-8 of %Y%m%d. The UNION ALL branch adds one row per existing bill,
    // using its own code as both label and value.
    final String _sql = "\n"
        + "        SELECT DT_WORK AS DT_BILL\n"
        + "              , '(NEW)'    AS DS_BILL\n"
        + "              , CASE\n"
        + "                  WHEN LENGTH(CD_WORKBILL) = 3\n"
        + "                    THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6)\n"
        + "                                || '-'\n"
        + "                                || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME'))\n"
        + "                                || '-'\n"
        + "                                || 'C1'\n"
        + "                                || '-'\n"
        + "                                || ?\n"
        + "                                || '-'\n"
        + "                                || CD_WORKBILL\n"
        + "                  ELSE CD_WORKBILL\n"
        + "                END AS CD_BILL\n"
        + "          FROM (\n"
        + "                SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_WORK\n"
        + "                     , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE\n"
        + "                     , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL\n"
        + "                  FROM WMS_LOCATION_MST WM\n"
        + "                 WHERE WM.CD_COMPANY   = ?\n"
        + "                   AND WM.CD_DEPART    = ?\n"
        + "                   AND WM.CD_CUSTOMER  = ?\n"
        + "                   AND WM.CD_USER      = ?\n"
        + "                   AND WM.DS_MACHINE   = ?\n"
        + "                   AND WM.DT_WORK      = ?\n"
        + "                   AND WM.TP_WORK      = ?\n"
        + "                )\n"
        + "\n"
        + "        UNION ALL\n"
        + "\n"
        + "        SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL\n"
        + "          FROM WMS_LOCATION_MST WM\n"
        + "         WHERE WM.CD_COMPANY   = ?\n"
        + "           AND WM.CD_DEPART    = ?\n"
        + "           AND WM.CD_CUSTOMER  = ?\n"
        + "           AND WM.CD_USER      = ?\n"
        + "           AND WM.DS_MACHINE   = ?\n"
        + "           AND WM.DT_WORK      = ?\n"
        + "       AND WM.TP_WORK      = ?\n"
        + "\n"
        + "    ";
    // This must equal the number of '?' in _sql. Placeholders bind by position, not by name. Slot
    // 1 is machineCode inside the new code, slot 2 is the fallback date, slot 3 is the fallback
    // machine, slots 4-10 filter the first branch and slots 11-17 repeat the same filters for the
    // second branch. Editing the SQL means renumbering every index below.
    final int _argCount = 17;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument binds SQL NULL. In an '=' filter, NULL never compares true, so a null key
    // matches no stored rows. The "(NEW)" row is still produced, built from the fallbacks.
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 4;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 5;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 6;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 7;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 8;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 9;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 10;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    _argIndex = 11;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 12;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 13;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 14;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 15;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 16;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 17;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    // Room checks here that the call is not made inside a suspending transaction from the wrong
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount runs the query to its end so the list can be sized before the rows are copied.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
   * Returns only the "(NEW)" entry with the next bill code for the given keys.
   */
  @Override
  public WorkInfo getLocationWorkMaxSequence(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String date,
      String workTypeCode) {
    // This is the same "(NEW)" row as the first branch of getLocationWorkSequences, with the same
    // sequence and code rules, but without the list of existing bills. The 10 slots are: 1
    // machineCode in the code, 2 fallback date, 3 fallback machine, 4-10 filters.
    final String _sql = "\n"
        + "        SELECT DT_WORK, '(NEW)' AS DS_BILL\n"
        + "     , CASE\n"
        + "          WHEN LENGTH(CD_WORKBILL) = 3\n"
        + "            THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6)\n"
        + "                        || '-'\n"
        + "                        || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME'))\n"
        + "                        || '-'\n"
        + "                        || 'C1'\n"
        + "                        || '-'\n"
        + "                        || ?\n"
        + "                        || '-'\n"
        + "                        || CD_WORKBILL\n"
        + "          ELSE CD_WORKBILL\n"
        + "       END AS CD_BILL\n"
        + "   FROM (\n"
        + "         SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_WORK\n"
        + "              , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE\n"
        + "              , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL\n"
        + "           FROM WMS_LOCATION_MST WM\n"
        + "          WHERE WM.CD_COMPANY   = ?\n"
        + "            AND WM.CD_DEPART    = ?\n"
        + "            AND WM.CD_CUSTOMER  = ?\n"
        + "            AND WM.CD_USER      = ?\n"
        + "            AND WM.DS_MACHINE   = ?\n"
        + "            AND WM.DT_WORK      = ?\n"
        + "            AND WM.TP_WORK      = ?\n"
        + "        )\n"
        + "    ";
    final int _argCount = 10;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 4;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 5;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 6;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 7;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 8;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 9;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 10;
    if (workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workTypeCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
      // The query is an aggregate without GROUP BY and always returns one row, so the null branch
      // is not reached. Column 0 is not read, so DT_BILL is not set by this method.
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(1)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(2);
        }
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
   * Returns the detail lines of one bill, ordered by style, colour and size. The list is empty
   * when the bill or any key does not match.
   */
  @Override
  public List<WmsLocationWorkBill> getLocationWorkByWorkNumber(String companyCode,
      String departCode, String customerCode, String userName, String machineCode, String date,
      String workBill) {
    // Header and detail rows are joined on all seven key columns. The GROUP BY lists every
    // selected column and sums nothing, so it only collapses identical detail lines into one row.
    final String _sql = "\n"
        + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC\n"
        + "     , LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
        + "     , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, LD.QT_ENTER\n"
        + "   FROM WMS_LOCATION_MST LM\n"
        + "      , WMS_LOCATION_DET LD\n"
        + "  WHERE LM.CD_COMPANY      = LD.CD_COMPANY\n"
        + "    AND LM.CD_DEPART       = LD.CD_DEPART\n"
        + "    AND LM.CD_CUSTOMER     = LD.CD_CUSTOMER\n"
        + "    AND LM.CD_USER         = LD.CD_USER\n"
        + "    AND LM.DS_MACHINE      = LD.DS_MACHINE\n"
        + "    AND LM.DT_WORK         = LD.DT_WORK\n"
        + "    AND LM.CD_WORKBILL     = LD.CD_WORKBILL\n"
        + "    AND LM.CD_COMPANY      = ?\n"
        + "    AND LM.CD_DEPART       = ?\n"
        + "    AND LM.CD_CUSTOMER     = ?\n"
        + "    AND LM.CD_USER         = ?\n"
        + "    AND LM.DS_MACHINE      = ?\n"
        + "    AND LM.DT_WORK         = ?\n"
        + "    AND LM.CD_WORKBILL     = ?\n"
        + "  GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_WAREHOUSE, LM.CD_TYPE1, LM.DELI_LOC, LM.ENTER_LOC, LM.DS_REMARK, LM.YN_TRANS, LM.DT_TRANS, LM.DS_TRANS\n"
        + "         , LD.CD_STYLE, LD.DS_DEGREE, LD.CD_COLOR, LD.CD_SIZE, LD.DS_BARCODE, LD.QT_DELIVERY, LD.QT_ENTER\n"
        + "  ORDER BY LD.CD_STYLE, LD.CD_COLOR, LD.CD_SIZE\n"
        + "    ";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 6;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 7;
    if (workBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsLocationWorkBill> _result = new ArrayList<WmsLocationWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsLocationWorkBill _item;
        _item = new WmsLocationWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.DELI_LOC = null;
        } else {
          _item.DELI_LOC = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.ENTER_LOC = null;
        } else {
          _item.ENTER_LOC = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(11);
        }
        if (_cursor.isNull(12)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(12);
        }
        if (_cursor.isNull(13)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.DS_BARCODE = null;
        } else {
          _item.DS_BARCODE = _cursor.getString(14);
        }
        // getInt reads SQL NULL as 0, so a missing quantity becomes 0 rather than an error.
        _item.QT_DELIVERY = _cursor.getInt(15);
        _item.QT_ENTER = _cursor.getInt(16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums delivered quantities of transferred ('Y') and pending ('N') bills over a date range.
   */
  @Override
  public TransStatus getLocationTransStatus(String companyCode, String departCode,
      String customerCode, String machineCode, String userName, String dateFrom, String dateTo) {
    // The inner query returns at most one row per YN_TRANS value, because every other grouped
    // column is fixed by a filter. Each row puts its delivery total in one column and 0 in the
    // other. The outer MAX folds them into one row: (30,0) and (0,12) give (30,12). With no
    // matching rows, IFNULL yields (0,0). YN_TRANS values other than 'Y' and 'N' count in neither
    // column. Only TP_WORK '2' and DT_WORK within the inclusive BETWEEN range are counted.
    final String _sql = "\n"
        + "        SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO\n"
        + "          FROM (\n"
        + "         SELECT CASE\n"
        + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_DELIVERY)\n"
        + "                   ELSE 0\n"
        + "                END AS QT_TRANS_YES,\n"
        + "                CASE\n"
        + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_DELIVERY)\n"
        + "                   ELSE 0\n"
        + "                END AS QT_TRANS_NO\n"
        + "           FROM WMS_LOCATION_MST A,\n"
        + "                WMS_LOCATION_DET B\n"
        + "          WHERE A.CD_COMPANY      = B.CD_COMPANY\n"
        + "            AND A.CD_DEPART       = B.CD_DEPART\n"
        + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER\n"
        + "            AND A.CD_USER         = B.CD_USER\n"
        + "            AND A.DS_MACHINE      = B.DS_MACHINE\n"
        + "            AND A.DT_WORK     = B.DT_WORK\n"
        + "            AND A.CD_WORKBILL = B.CD_WORKBILL\n"
        + "            AND A.CD_COMPANY      = ?\n"
        + "            AND A.CD_DEPART       = ?\n"
        + "            AND A.CD_CUSTOMER     = ?\n"
        + "            AND A.CD_USER         = ?\n"
        + "            AND A.DS_MACHINE      = ?\n"
        + "            AND A.TP_WORK         = '2'\n"
        + "            AND A.DT_WORK BETWEEN ? AND ?\n"
        + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS\n"
        + "        )\n"
        + "    ";
    final int _argCount = 7;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    // userName is bound before machineCode here, to follow CD_USER and DS_MACHINE in the SQL, even
    // though the method takes machineCode first. Callers must pass arguments in the signature's
    // order.
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    _argIndex = 6;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 7;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate always returns one row, so a TransStatus is returned even when nothing
      // matches, with both counts 0.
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
   * Lists bill headers with summed quantities, filtered by transfer status and a substring of the
   * bill code.
   */
  @Override
  public List<WmsLocationWorkBill> getLocationTransList(String companyCode, String departCode,
      String customerCode, String userName, String machineCode, String workBill, String dateFrom,
      String dateTo, String ynTrans) {
    // ynTrans is used as a LIKE pattern, so '%' matches every status. workBill is wrapped in '%',
    // so an empty string matches any non-null code. A null workBill or ynTrans makes the LIKE NULL
    // and returns no rows. GROUP BY over the header columns gives one row per bill, with detail
    // quantities summed.
    final String _sql = "\n"
        + "        SELECT LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, LM.CD_WAREHOUSE, SUM(LD.QT_DELIVERY) AS QT_DELIVERY, SUM(LD.QT_ENTER) AS QT_ENTER\n"
        + "    , LM.DT_TRANS, LM.DS_TRANS, LM.DS_REMARK, LM.CD_TYPE1\n"
        + "   FROM WMS_LOCATION_MST LM\n"
        + "      , WMS_LOCATION_DET LD\n"
        + " WHERE LM.CD_COMPANY       = LD.CD_COMPANY\n"
        + "   AND LM.CD_DEPART        = LD.CD_DEPART\n"
        + "   AND LM.CD_CUSTOMER      = LD.CD_CUSTOMER\n"
        + "   AND LM.CD_USER          = LD.CD_USER\n"
        + "   AND LM.DS_MACHINE       = LD.DS_MACHINE\n"
        + "   AND LM.DT_WORK     = LD.DT_WORK\n"
        + "   AND LM.CD_WORKBILL = LD.CD_WORKBILL\n"
        + "   AND LM.CD_COMPANY       = ?\n"
        + "   AND LM.CD_DEPART        = ?\n"
        + "   AND LM.CD_CUSTOMER      = ?\n"
        + "   AND LM.CD_USER          = ?\n"
        + "   AND LM.DS_MACHINE       = ?\n"
        + "   AND LM.DT_WORK BETWEEN ? AND ?\n"
        + "   AND LM.YN_TRANS LIKE ?\n"
        + "   AND LM.CD_WORKBILL LIKE '%' || ? || '%'\n"
        + "  AND LM.TP_WORK          = '2'\n"
        + " GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.CD_SENDBILL, LM.DELI_LOC, LM.ENTER_LOC, LM.CD_WAREHOUSE, LM.DT_TRANS, LM.DS_TRANS, LM.DS_REMARK, LM.CD_TYPE1\n"
        + "    ";
    final int _argCount = 9;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyCode);
    }
    _argIndex = 2;
    if (departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, departCode);
    }
    _argIndex = 3;
    if (customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customerCode);
    }
    _argIndex = 4;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    _argIndex = 5;
    if (machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machineCode);
    }
    // Binding order follows the SQL (dateFrom, dateTo, ynTrans, workBill), not the parameter list,
    // where workBill comes before the dates.
    _argIndex = 6;
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    _argIndex = 7;
    if (dateTo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateTo);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    _argIndex = 9;
    if (workBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WmsLocationWorkBill> _result = new ArrayList<WmsLocationWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsLocationWorkBill _item;
        _item = new WmsLocationWorkBill();
        if (_cursor.isNull(0)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DELI_LOC = null;
        } else {
          _item.DELI_LOC = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.ENTER_LOC = null;
        } else {
          _item.ENTER_LOC = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(5);
        }
        // The SUMs are null only when every detail quantity in the bill is null, and getInt turns
        // that into 0.
        _item.QT_DELIVERY = _cursor.getInt(6);
        _item.QT_ENTER = _cursor.getInt(7);
        if (_cursor.isNull(8)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.CD_TYPE1 = null;
        } else {
          _item.CD_TYPE1 = _cursor.getString(11);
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
   * Room DAO implementation. Every method binds arguments in placeholder order, binding null as SQL
   * NULL, and reads columns by fixed position. The count given to acquire must equal the number of ?
   * in that method's SQL, and the column index constants must change together with the SELECT list.
   */

  @Override
  public List<WmsLocationWorkInfo> getLocationWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK, String TP_WORK) {
    // Returns one row per work date, bill and location pair. The comma join keeps only masters
    // that have at least one matching detail row. DS_WORKBILL is the last three characters of the
    // bill code. DS_PRODUCT is the style alone when the bill has one distinct style; otherwise it
    // is the greatest style plus the count of the others, so styles A, B and C give "C 외 2건".
    // YN_TRANS is not grouped, so MAX picks one value per group.
    final String _sql = "SELECT LM.DT_WORK\n"
        + "     , LM.CD_WORKBILL\n"
        + "     , SUBSTR(LM.CD_WORKBILL, -3) AS DS_WORKBILL\n"
        + "     , LM.DELI_LOC\n"
        + "     , LM.ENTER_LOC\n"
        + "     , CASE\n"
        + "         WHEN COUNT(DISTINCT LD.CD_STYLE) > 1 THEN MAX(LD.CD_STYLE) || ' 외 ' || (COUNT(DISTINCT LD.CD_STYLE) - 1) || '건'\n"
        + "         ELSE MAX(LD.CD_STYLE)\n"
        + "       END AS DS_PRODUCT \n"
        + "     , SUM(LD.QT_DELIVERY) AS QT_DELIVERY \n"
        + "     , MAX(LM.YN_TRANS)    AS YN_TRANS \n"
        + "  FROM WMS_LOCATION_MST LM\n"
        + "     , WMS_LOCATION_DET LD \n"
        + " WHERE LM.CD_COMPANY  = LD.CD_COMPANY\n"
        + "   AND LM.CD_DEPART   = LD.CD_DEPART\n"
        + "   AND LM.CD_CUSTOMER = LD.CD_CUSTOMER\n"
        + "   AND LM.CD_USER     = LD.CD_USER\n"
        + "   AND LM.DS_MACHINE  = LD.DS_MACHINE\n"
        + "   AND LM.DT_WORK     = LD.DT_WORK\n"
        + "   AND LM.CD_WORKBILL = LD.CD_WORKBILL\n"
        + "   AND LM.CD_COMPANY  = ?\n"
        + "   AND LM.CD_DEPART   = ?\n"
        + "   AND LM.CD_CUSTOMER = ?\n"
        + "   AND LM.CD_USER     = ?\n"
        + "   AND LM.DS_MACHINE  = ?\n"
        + "   AND LM.DT_WORK     = ?\n"
        + "   AND LM.TP_WORK     = ? \n"
        + " GROUP BY LM.DT_WORK, LM.CD_WORKBILL, LM.DELI_LOC, LM.ENTER_LOC\n"
        + " ORDER BY LM.DT_WORK, LM.CD_WORKBILL";
    // A bound NULL never compares equal under "= ?", so a null argument for any filter returns an
    // empty list. The count 7 must match the number of placeholders.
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    _argIndex = 7;
    if (TP_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TP_WORK);
    }
    // The query runs synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // column positions follow the SELECT list
      final int _cursorIndexOfDTWORK = 0;
      final int _cursorIndexOfCDWORKBILL = 1;
      final int _cursorIndexOfDSWORKBILL = 2;
      final int _cursorIndexOfDELILOC = 3;
      final int _cursorIndexOfENTERLOC = 4;
      final int _cursorIndexOfDSPRODUCT = 5;
      final int _cursorIndexOfQTDELIVERY = 6;
      final int _cursorIndexOfYNTRANS = 7;
      // Iteration starts before the first row, so an empty result gives an empty list rather than
      // null.
      final List<WmsLocationWorkInfo> _result = new ArrayList<WmsLocationWorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WmsLocationWorkInfo _item;
        _item = new WmsLocationWorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTWORK)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(_cursorIndexOfDTWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKBILL)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(_cursorIndexOfCDWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSWORKBILL)) {
          _item.DS_WORKBILL = null;
        } else {
          _item.DS_WORKBILL = _cursor.getString(_cursorIndexOfDSWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDELILOC)) {
          _item.DELI_LOC = null;
        } else {
          _item.DELI_LOC = _cursor.getString(_cursorIndexOfDELILOC);
        }
        if (_cursor.isNull(_cursorIndexOfENTERLOC)) {
          _item.ENTER_LOC = null;
        } else {
          _item.ENTER_LOC = _cursor.getString(_cursorIndexOfENTERLOC);
        }
        if (_cursor.isNull(_cursorIndexOfDSPRODUCT)) {
          _item.DS_PRODUCT = null;
        } else {
          _item.DS_PRODUCT = _cursor.getString(_cursorIndexOfDSPRODUCT);
        }
        // The total is read with getInt, without the null check the text columns get.
        _item.QT_DELIVERY = _cursor.getInt(_cursorIndexOfQTDELIVERY);
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if a column read throws. The statement is
      // released only after the cursor is closed, and it must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the detail lines of one bill. GROUP BY lists every selected column, so detail rows
   * identical in all of them collapse into a single row, and QT_ORDER and QT_RETURN are not summed
   * across such duplicates. There is no ORDER BY, so row order is whatever SQLite returns.
   */
  @Override
  public List<WmsReturnWorkBill> getReturnWorkBill(String CD_COMPANY, String CD_DEPART,
      String CD_WAREHOUSE, String CD_USER, String DS_MACHINE, String CD_RETURNBILL) {
    final String _sql = "SELECT WM.DT_RETURN, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_SHOP, WM.TP_ORDER, WM.DS_ORDER, WM.DT_ORDER, WM.CD_ORDER, WM.CD_RETURNBILL, WD.CD_STYLE, WD.CD_COLOR, WD.CD_SIZE, WD.QT_ORDER, WD.QT_RETURN, WM.DS_REMARK, WM.YN_TRANS \n"
        + " FROM WMS_RETURN_MST WM\n"
        + "    , WMS_RETURN_DET WD \n"
        + " WHERE WM.CD_COMPANY    = WD.CD_COMPANY\n"
        + "   AND WM.CD_DEPART     = WD.CD_DEPART\n"
        + "   AND WM.CD_CUSTOMER   = WD.CD_CUSTOMER\n"
        + "   AND WM.CD_USER       = WD.CD_USER\n"
        + "   AND WM.DS_MACHINE    = WD.DS_MACHINE\n"
        + "   AND WM.DT_RETURN     = WD.DT_RETURN\n"
        + "   AND WM.CD_RETURNBILL = WD.CD_RETURNBILL\n"
        + "   AND WM.CD_COMPANY    = ?\n"
        + "   AND WM.CD_DEPART     = ?\n"
        + "   AND WM.CD_WAREHOUSE  = ?\n"
        + "   AND WM.CD_CUSTOMER   = ?\n"
        + "   AND WM.CD_USER       = ?\n"
        + "   AND WM.DS_MACHINE    = ?\n"
        + "   AND WM.CD_RETURNBILL = ?\n"
        + " GROUP BY WM.DT_RETURN, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_SHOP, WM.TP_ORDER, WM.DS_ORDER, WM.DT_ORDER, WM.CD_ORDER, WM.CD_RETURNBILL, WD.CD_STYLE, WD.CD_COLOR, WD.QT_ORDER, WD.CD_SIZE, WD.QT_RETURN, WM.DS_REMARK, WM.YN_TRANS";
    // There are 7 placeholders for 6 parameters because CD_WAREHOUSE fills both placeholder 3 and
    // placeholder 4.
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
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    // the customer column is matched against the warehouse code
    _argIndex = 4;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 5;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 6;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 7;
    if (CD_RETURNBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_RETURNBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // column positions follow the SELECT list
      final int _cursorIndexOfDTRETURN = 0;
      final int _cursorIndexOfCDWAREHOUSE = 1;
      final int _cursorIndexOfCDSHOP = 2;
      final int _cursorIndexOfDSSHOP = 3;
      final int _cursorIndexOfTPORDER = 4;
      final int _cursorIndexOfDSORDER = 5;
      final int _cursorIndexOfDTORDER = 6;
      final int _cursorIndexOfCDORDER = 7;
      final int _cursorIndexOfCDRETURNBILL = 8;
      final int _cursorIndexOfCDSTYLE = 9;
      final int _cursorIndexOfCDCOLOR = 10;
      final int _cursorIndexOfCDSIZE = 11;
      final int _cursorIndexOfQTORDER = 12;
      final int _cursorIndexOfQTRETURN = 13;
      final int _cursorIndexOfDSREMARK = 14;
      final int _cursorIndexOfYNTRANS = 15;
      final List<WmsReturnWorkBill> _result = new ArrayList<WmsReturnWorkBill>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WmsReturnWorkBill _item;
        _item = new WmsReturnWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSORDER)) {
          _item.DS_ORDER = null;
        } else {
          _item.DS_ORDER = _cursor.getString(_cursorIndexOfDSORDER);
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
        if (_cursor.isNull(_cursorIndexOfCDRETURNBILL)) {
          _item.CD_RETURNBILL = null;
        } else {
          _item.CD_RETURNBILL = _cursor.getString(_cursorIndexOfCDRETURNBILL);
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
        // Both quantities are read with getInt, without a null check.
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _item.QT_RETURN = _cursor.getInt(_cursorIndexOfQTRETURN);
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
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
   * Returns one row per bill for the given date. The join drops bills with no detail rows, and
   * GROUP BY folds the detail rows back to one row per bill. DS_BILL repeats the bill code, and
   * rows are sorted by code only.
   */
  @Override
  public List<WorkInfo> getReturnWorkBillList(String CD_COMPANY, String CD_DEPART,
      String CD_USER, String DS_MACHINE, String DT_RETURN, String TP_WORK, String CD_WAREHOUSE) {
    final String _sql = "SELECT RM.DT_RETURN AS DT_BILL, RM.CD_RETURNBILL AS CD_BILL, RM.CD_RETURNBILL AS DS_BILL \n"
        + " FROM WMS_RETURN_MST RM\n"
        + "    , WMS_RETURN_DET RD \n"
        + " WHERE RM.CD_COMPANY     = RD.CD_COMPANY\n"
        + "   AND RM.CD_DEPART      = RD.CD_DEPART\n"
        + "   AND RM.CD_CUSTOMER    = RD.CD_CUSTOMER\n"
        + "   AND RM.CD_USER        = RD.CD_USER\n"
        + "   AND RM.DS_MACHINE     = RD.DS_MACHINE\n"
        + "   AND RM.DT_RETURN      = RD.DT_RETURN\n"
        + "   AND RM.CD_RETURNBILL  = RD.CD_RETURNBILL\n"
        + "   AND RM.CD_COMPANY     = ?\n"
        + "   AND RM.CD_DEPART      = ?\n"
        + "   AND RM.CD_CUSTOMER    = ?\n"
        + "   AND RM.CD_USER        = ?\n"
        + "   AND RM.DS_MACHINE     = ?\n"
        + "   AND RM.DT_RETURN      = ?\n"
        + "   AND RM.TP_WORK        = ?\n"
        + "   AND RM.CD_WAREHOUSE   = ?\n"
        + " GROUP BY RM.DT_RETURN, RM.CD_RETURNBILL\n"
        + " ORDER BY RM.CD_RETURNBILL";
    // There are 8 placeholders for 7 parameters because CD_WAREHOUSE fills placeholders 3 and 8.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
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
    // the customer column is matched against the warehouse code
    _argIndex = 3;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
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
    if (DT_RETURN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN);
    }
    _argIndex = 7;
    if (TP_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, TP_WORK);
    }
    // Placeholder 8 is the CD_WAREHOUSE filter itself, while placeholder 3 carries the same value
    // for the customer match.
    _argIndex = 8;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // column positions follow the SELECT list
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfCDBILL = 1;
      final int _cursorIndexOfDSBILL = 2;
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkInfo createReturnNewWorkBillSequence(String CD_COMPANY, String CD_DEPART,
      String CD_USER, String DS_MACHINE, String CD_WAREHOUSE, String CD_SHOP, String DT_RETURN) {
    // Builds the next return bill code in one query. W_BILL takes the highest existing code for
    // this company, department, warehouse, user, machine, shop and date with TP_WORK '2'. When no
    // row matches, MAX yields NULL and IFNULL substitutes warehouse-date-shop-machine-000. The
    // outer SELECT keeps everything but the last three characters and replaces them with that
    // number plus one, zero-padded to three digits.
    final String _sql = "WITH W_BILL AS (\n"
        + "    SELECT IFNULL(MAX(CD_RETURNBILL), ? || '-' || ? || '-' || ? || '-' || ? || '-' || '000') AS CD_BILL \n"
        + "  FROM WMS_RETURN_MST\n"
        + " WHERE CD_COMPANY   = ?\n"
        + "   AND CD_DEPART    = ?\n"
        + "   AND CD_CUSTOMER  = ?\n"
        + "   AND CD_USER      = ?\n"
        + "   AND DS_MACHINE   = ?\n"
        + "   AND CD_WAREHOUSE = ?\n"
        + "   AND CD_SHOP      = ?\n"
        + "   AND DT_RETURN    = ?\n"
        + "   AND TP_WORK      = '2'\n"
        + ")\n"
        + "SELECT ? AS DT_BILL, '(NEW)' AS DS_BILL \n"
        + "     , SUBSTR(CD_BILL, 0, LENGTH(CD_BILL) - 2) || SUBSTR('000' || CAST(CAST(SUBSTR(CD_BILL, -3) AS NUMBER) + 1 AS TEXT), -3, 3) AS CD_BILL\n"
        + "  FROM W_BILL";
    // There are 13 placeholders: the 4 default-prefix parts, the 8 filter values, and the date
    // echoed as DT_BILL. Binding must follow their order in the SQL, not the parameter order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 13);
    // default bill code prefix: warehouse-date-shop-machine
    int _argIndex = 1;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 2;
    if (DT_RETURN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN);
    }
    _argIndex = 3;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 4;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 5;
    if (CD_COMPANY == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_COMPANY);
    }
    _argIndex = 6;
    if (CD_DEPART == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_DEPART);
    }
    // the customer column is matched against the warehouse code
    _argIndex = 7;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 8;
    if (CD_USER == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_USER);
    }
    _argIndex = 9;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    // Placeholders 10 to 12 filter on CD_WAREHOUSE, CD_SHOP and DT_RETURN. Together with
    // DS_MACHINE these are the same values the default prefix is built from.
    _argIndex = 10;
    if (CD_WAREHOUSE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WAREHOUSE);
    }
    _argIndex = 11;
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
    }
    _argIndex = 12;
    if (DT_RETURN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN);
    }
    // Placeholder 13 is the "? AS DT_BILL" of the outer SELECT, so the returned DT_BILL is always
    // the requested date, never one read from a stored row.
    _argIndex = 13;
    if (DT_RETURN == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // column positions follow the SELECT list
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      final WorkInfo _result;
      // An aggregate without GROUP BY always returns exactly one row. This branch is therefore
      // taken whenever the query runs, even on an empty table.
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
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
   * Lists return bills with their total returned quantity in QTY. BETWEEN includes both ends and
   * compares the values as text, so both bounds need the same format as the stored dates. YN_TRANS
   * is matched with LIKE, so passing '%' accepts every value. The bill code is a substring match,
   * so an empty string matches every non-null code, while null makes the pattern NULL and returns
   * no rows. There is no ORDER BY.
   */
  @Override
  public List<WmsReturnTransList> getReturnTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_RETURNBILL, String DT_RETURN_S,
      String DT_RETURN_E, String YN_TRANS) {
    final String _sql = "SELECT RM.YN_TRANS, RM.TP_WORK, RM.DT_RETURN, RM.CD_RETURNBILL, RM.CD_SHOP, RM.DS_SHOP, RM.CD_WAREHOUSE\n"
        + "     , RM.DT_TRANS, RM.DS_TRANS, RM.NO_WAYBILL, RM.CD_SENDBILL, RM.TP_ORDER, RM.DS_REMARK, RM.DT_ORDER, RM.CD_ORDER,RM.DS_ORDER, SUM(RD.QT_RETURN) AS QTY \n"
        + " FROM WMS_RETURN_MST RM\n"
        + "    , WMS_RETURN_DET RD \n"
        + " WHERE RM.CD_COMPANY     = RD.CD_COMPANY\n"
        + "   AND RM.CD_DEPART      = RD.CD_DEPART\n"
        + "   AND RM.CD_CUSTOMER    = RD.CD_CUSTOMER\n"
        + "   AND RM.CD_USER        = RD.CD_USER\n"
        + "   AND RM.DS_MACHINE     = RD.DS_MACHINE\n"
        + "   AND RM.DT_RETURN      = RD.DT_RETURN\n"
        + "   AND RM.CD_RETURNBILL  = RD.CD_RETURNBILL\n"
        + "   AND RM.CD_COMPANY     = ?\n"
        + "   AND RM.CD_DEPART      = ?\n"
        + "   AND RM.CD_CUSTOMER    = ?\n"
        + "   AND RM.CD_USER        = ?\n"
        + "   AND RM.DS_MACHINE     = ?\n"
        + "   AND RM.DT_RETURN BETWEEN ? AND ?\n"
        + "   AND RM.YN_TRANS LIKE ?\n"
        + "   AND RM.CD_RETURNBILL LIKE '%' || ? || '%'\n"
        + " GROUP BY RM.YN_TRANS, RM.TP_WORK, RM.DT_RETURN, RM.CD_RETURNBILL, RM.CD_SHOP, RM.DS_SHOP, RM.CD_WAREHOUSE \n"
        + "        , RM.DT_TRANS, RM.DS_TRANS, RM.NO_WAYBILL, RM.CD_SENDBILL, RM.TP_ORDER, RM.DS_REMARK, RM.DT_ORDER, RM.CD_ORDER,RM.DS_ORDER";
    // The count of 9 must equal the number of ? in the SQL; the two LIKE operands are placeholders
    // 8 and 9.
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
    if (DT_RETURN_S == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN_S);
    }
    _argIndex = 7;
    if (DT_RETURN_E == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_RETURN_E);
    }
    _argIndex = 8;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    // In the SQL the placeholders run dates, then YN_TRANS, then the bill code, which differs from
    // the method's parameter order. That is why CD_RETURNBILL is bound last, at 9.
    _argIndex = 9;
    if (CD_RETURNBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_RETURNBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // column positions follow the SELECT list
      final int _cursorIndexOfYNTRANS = 0;
      final int _cursorIndexOfTPWORK = 1;
      final int _cursorIndexOfDTRETURN = 2;
      final int _cursorIndexOfCDRETURNBILL = 3;
      final int _cursorIndexOfCDSHOP = 4;
      final int _cursorIndexOfDSSHOP = 5;
      final int _cursorIndexOfCDWAREHOUSE = 6;
      final int _cursorIndexOfDTTRANS = 7;
      final int _cursorIndexOfDSTRANS = 8;
      final int _cursorIndexOfNOWAYBILL = 9;
      final int _cursorIndexOfCDSENDBILL = 10;
      final int _cursorIndexOfTPORDER = 11;
      final int _cursorIndexOfDSREMARK = 12;
      final int _cursorIndexOfDTORDER = 13;
      final int _cursorIndexOfCDORDER = 14;
      final int _cursorIndexOfDSORDER = 15;
      final int _cursorIndexOfQTY = 16;
      final List<WmsReturnTransList> _result = new ArrayList<WmsReturnTransList>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WmsReturnTransList _item;
        _item = new WmsReturnTransList();
        if (_cursor.isNull(_cursorIndexOfYNTRANS)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(_cursorIndexOfYNTRANS);
        }
        if (_cursor.isNull(_cursorIndexOfTPWORK)) {
          _item.TP_WORK = null;
        } else {
          _item.TP_WORK = _cursor.getString(_cursorIndexOfTPWORK);
        }
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDRETURNBILL)) {
          _item.CD_RETURNBILL = null;
        } else {
          _item.CD_RETURNBILL = _cursor.getString(_cursorIndexOfCDRETURNBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfDSSHOP)) {
          _item.DS_SHOP = null;
        } else {
          _item.DS_SHOP = _cursor.getString(_cursorIndexOfDSSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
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
        if (_cursor.isNull(_cursorIndexOfNOWAYBILL)) {
          _item.NO_WAYBILL = null;
        } else {
          _item.NO_WAYBILL = _cursor.getString(_cursorIndexOfNOWAYBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfTPORDER)) {
          _item.TP_ORDER = null;
        } else {
          _item.TP_ORDER = _cursor.getString(_cursorIndexOfTPORDER);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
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
        // QTY is the summed return quantity, read as int like the other quantity columns.
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getReturnTransStatus(String p_companyCode, String p_departCode,
      String p_machineCode, String p_customerCode, String p_userCode, String p_fromDate,
      String p_toDate) {
    // The inner query makes one row per YN_TRANS value. Each row carries its sum in one column and
    // 0 in the other. Because every other GROUP BY key is fixed by the filters, MAX folds these
    // rows into a single pair. For example, rows (12, 0) and (0, 5) become (12, 5). Values of
    // YN_TRANS other than 'Y' and 'N' add to neither total.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QT_RETURN)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QT_RETURN)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_RETURN_MST A,                WMS_RETURN_DET B          WHERE A.CD_COMPANY    = B.CD_COMPANY            AND A.CD_DEPART     = B.CD_DEPART            AND A.CD_CUSTOMER   = B.CD_CUSTOMER            AND A.CD_USER       = B.CD_USER            AND A.DS_MACHINE    = B.DS_MACHINE            AND A.DT_RETURN     = B.DT_RETURN            AND A.CD_RETURNBILL = B.CD_RETURNBILL            AND A.CD_COMPANY    = ?            AND A.CD_DEPART     = ?            AND A.CD_CUSTOMER   = ?            AND A.CD_USER       = ?            AND A.DS_MACHINE    = ?            AND A.DT_RETURN BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    // The count passed to acquire must equal the number of placeholders, and the statement comes
    // from a shared pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // The binding order follows the placeholders in the SQL, not the parameter list. The user code
    // goes to 4 and the machine code to 5, although the method takes the machine code third.
    int _argIndex = 1;
    // A null code is bound as SQL NULL, and "= NULL" never matches, so any null key yields zero
    // totals.
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    // The dates are compared as text and both ends are included. A null bound matches nothing, so
    // the totals come back as 0 and 0.
    _argIndex = 6;
    if (p_fromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_fromDate);
    }
    _argIndex = 7;
    if (p_toDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_toDate);
    }
    // This refuses a blocking query on a thread that is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate has no GROUP BY, so it returns one row even when nothing matches, and
      // IFNULL turns that row into 0 and 0. The null branch is therefore not reached by this
      // query.
      if(_cursor.moveToFirst()) {
        _result = new TransStatus();
        _result.QT_TRANS_YES = _cursor.getInt(0);
        _result.QT_TRANS_NO = _cursor.getInt(1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. The statement must not be
      // used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WmsReturnDetail> getReturnDetails(String p_companyCode, String p_departCode,
      String p_customerCode, String p_userCode, String p_machineCode, String p_returnDate,
      String p_returnBillCode) {
    // The master table is joined on the full seven-column key, so only details whose master exists
    // are returned, and only the detail columns are selected.
    final String _sql = "SELECT RD.*   FROM WMS_RETURN_MST RM      , WMS_RETURN_DET RD  WHERE RM.CD_COMPANY    = RD.CD_COMPANY    AND RM.CD_DEPART     = RD.CD_DEPART    AND RM.CD_CUSTOMER   = RD.CD_CUSTOMER    AND RM.CD_USER       = RD.CD_USER    AND RM.DS_MACHINE    = RD.DS_MACHINE    AND RM.DT_RETURN     = RD.DT_RETURN    AND RM.CD_RETURNBILL = RD.CD_RETURNBILL    AND RM.CD_COMPANY    = ?    AND RM.CD_DEPART     = ?    AND RM.CD_CUSTOMER   = ?    AND RM.CD_USER       = ?    AND RM.DS_MACHINE    = ?    AND RM.DT_RETURN     = ?    AND RM.CD_RETURNBILL = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_returnDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_returnDate);
    }
    _argIndex = 7;
    if (p_returnBillCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_returnBillCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This throws if the detail table no longer has one of these columns, so the entity and the
      // table have to change together.
      final int _cursorIndexOfCDCOMPANY = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
      final int _cursorIndexOfCDDEPART = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
      final int _cursorIndexOfCDCUSTOMER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_CUSTOMER");
      final int _cursorIndexOfCDUSER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_USER");
      final int _cursorIndexOfDSMACHINE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_MACHINE");
      final int _cursorIndexOfDTRETURN = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_RETURN");
      final int _cursorIndexOfCDRETURNBILL = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_RETURNBILL");
      final int _cursorIndexOfNOLINE = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_LINE");
      final int _cursorIndexOfCDSTYLE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_STYLE");
      final int _cursorIndexOfDSDEGREE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_DEGREE");
      final int _cursorIndexOfCDCOLOR = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COLOR");
      final int _cursorIndexOfCDSIZE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_SIZE");
      final int _cursorIndexOfDSBARCODE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_BARCODE");
      final int _cursorIndexOfQTORDER = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_ORDER");
      final int _cursorIndexOfQTRETURN = CursorUtil.getColumnIndexOrThrow(_cursor, "QT_RETURN");
      // The capacity is only a size hint. When no row matches, the result is an empty list, never
      // null.
      final List<WmsReturnDetail> _result = new ArrayList<WmsReturnDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WmsReturnDetail _item;
        _item = new WmsReturnDetail();
        if (_cursor.isNull(_cursorIndexOfCDCOMPANY)) {
          _item.CD_COMPANY = null;
        } else {
          _item.CD_COMPANY = _cursor.getString(_cursorIndexOfCDCOMPANY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDEPART)) {
          _item.CD_DEPART = null;
        } else {
          _item.CD_DEPART = _cursor.getString(_cursorIndexOfCDDEPART);
        }
        if (_cursor.isNull(_cursorIndexOfCDCUSTOMER)) {
          _item.CD_CUSTOMER = null;
        } else {
          _item.CD_CUSTOMER = _cursor.getString(_cursorIndexOfCDCUSTOMER);
        }
        if (_cursor.isNull(_cursorIndexOfCDUSER)) {
          _item.CD_USER = null;
        } else {
          _item.CD_USER = _cursor.getString(_cursorIndexOfCDUSER);
        }
        if (_cursor.isNull(_cursorIndexOfDSMACHINE)) {
          _item.DS_MACHINE = null;
        } else {
          _item.DS_MACHINE = _cursor.getString(_cursorIndexOfDSMACHINE);
        }
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDRETURNBILL)) {
          _item.CD_RETURNBILL = null;
        } else {
          _item.CD_RETURNBILL = _cursor.getString(_cursorIndexOfCDRETURNBILL);
        }
        // NO_LINE, QT_ORDER and QT_RETURN are read as primitives without a null check, unlike the
        // text columns.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfDSDEGREE)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(_cursorIndexOfDSDEGREE);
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
        _item.QT_ORDER = _cursor.getInt(_cursorIndexOfQTORDER);
        _item.QT_RETURN = _cursor.getInt(_cursorIndexOfQTRETURN);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkInfo> getPreDistributeDeliveryWorkSequences(String p_companyCode,
      String p_departCode, String p_customerCode, String p_userCode, String p_machineCode,
      String p_workDate) {
    // The first branch aggregates without GROUP BY, so it always yields exactly one '(NEW)' row,
    // even when the day has no 'A3' bill; UNION ALL then adds one row per existing 'A3' bill of
    // that day, with no ORDER BY. The next number comes from the last three characters of the
    // existing bill codes: suffixes 007 and 012 give 12 + 1 = 13, then '000' || 13 = '00013',
    // trimmed to '013'. With no bill it falls back to '001'. After 999 it gives '0001000', trimmed
    // to '000'. The new bill code is then built as yymmdd-hhmmss-A3-<machine>-<number>. A null
    // machine makes that concatenation NULL.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A3' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'A3'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'A3' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    // There are fifteen placeholders: 1 is the machine code inside the new bill code, 2 and 3 are
    // the fallbacks for an empty day, 4 to 9 filter the aggregate branch and 10 to 15 filter the
    // listing branch. Any change to the SQL must keep this order.
    int _argIndex = 1;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 2;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
    }
    _argIndex = 3;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 4;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 5;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 6;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 7;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 8;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 9;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
    }
    _argIndex = 10;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 11;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 12;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 13;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 14;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 15;
    if (p_workDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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

  @Override
  public WorkInfo getPreDistributeDeliveryCheckBarcode(String p_companyCode, String p_departCode,
      String p_customerCode, String p_userCode, String p_machineCode, String p_temp1Code,
      String p_temp2Code) {
    // GROUP BY reduces the rows to one per bill. If the pair of temp codes appears in several
    // bills, only the first row is read, and without ORDER BY the query does not fix which one
    // that is. When nothing matches, the method returns null.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'A3'   AND CD_TEMP1    = ?   AND CD_TEMP2    = ? GROUP BY DT_WORK, CD_WORKBILL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_temp1Code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_temp1Code);
    }
    _argIndex = 7;
    if (p_temp2Code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_temp2Code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(0)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(2);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getPreDistributeTransStatus(String p_companyCode, String p_departCode,
      String p_customerCode, String p_machineCode, String p_userCode, String p_fromDate,
      String p_toDate, String p_workTypeCode) {
    // This mirrors the return totals, but it joins on the work type as well and counts only detail
    // lines whose CD_TEMP2 is set.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?            AND B.CD_TEMP2 IS NOT NULL          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    // Here too the indexes follow the SQL: the user goes before the machine, and the work type
    // goes before the two dates.
    int _argIndex = 1;
    if (p_companyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_companyCode);
    }
    _argIndex = 2;
    if (p_departCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_departCode);
    }
    _argIndex = 3;
    if (p_customerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_customerCode);
    }
    _argIndex = 4;
    if (p_userCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_userCode);
    }
    _argIndex = 5;
    if (p_machineCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_machineCode);
    }
    _argIndex = 6;
    if (p_workTypeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_workTypeCode);
    }
    // BETWEEN compares the dates as text and includes both ends, so both bounds must use the
    // stored DT_WORK format. A null bound matches nothing and gives 0 and 0.
    _argIndex = 7;
    if (p_fromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_fromDate);
    }
    _argIndex = 8;
    if (p_toDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, p_toDate);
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

  @Override
  public List<WorkTempTuple> getPreDistributeTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F,
      String DT_WORK_T, String YN_TRANS, String CD_WORKTYPE) {
    // Joins each master row to its detail rows on all eight key columns and returns one row per
    // master. Only detail rows with CD_TEMP2 set take part, so a master with no such detail row is
    // left out entirely. A NULL argument in any equality makes that condition unknown, so the list
    // comes back empty. YN_TRANS is matched with LIKE, so a caller can pass a pattern such as '%'
    // to accept every value. CD_WORKBILL is a substring match: an empty string matches every bill,
    // but NULL matches none, because '%' || NULL is NULL.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, SUM(B.QTY) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%'   AND B.CD_TEMP2 IS NOT NULL GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
    // The count must equal the number of ? placeholders in _sql. RoomSQLiteQuery is pooled and
    // sized by this value.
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
    // Binding follows the order of the placeholders in the SQL, not the method's parameter order.
    // CD_WORKTYPE is the last parameter but placeholder 6, and CD_WORKBILL is placeholder 10.
    // Reordering either the SQL or these binds without the other silently swaps the filters.
    _argIndex = 6;
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_WORK_F == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_F);
    }
    _argIndex = 8;
    if (DT_WORK_T == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_T);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    _argIndex = 10;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    // This is a blocking query, so Room refuses to run it inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are fixed positions in the SELECT list, not lookups by name. Any change to the
      // column order in _sql must be mirrored here.
      final int _cursorIndexOfDTWORK = 0;
      final int _cursorIndexOfCDWORKBILL = 1;
      final int _cursorIndexOfCDWORKTYPE = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfCDSHOP = 4;
      final int _cursorIndexOfCDSENDBILL = 5;
      final int _cursorIndexOfDSREMARK = 6;
      final int _cursorIndexOfYNTRANS = 7;
      final int _cursorIndexOfDTTRANS = 8;
      final int _cursorIndexOfDSTRANS = 9;
      final int _cursorIndexOfNOLINE = 10;
      final int _cursorIndexOfQTTARGET = 11;
      final int _cursorIndexOfQTY = 12;
      // An empty result gives an empty list, never null.
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
        if (_cursor.isNull(_cursorIndexOfDTWORK)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(_cursorIndexOfDTWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKBILL)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(_cursorIndexOfCDWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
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
        // The aggregates are read with getInt, so a NULL MAX or SUM is read back as 0, the same as
        // a real zero.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String checkPreDistributeWaybill(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
      String CD_USER, String DS_MACHINE, String CD_TEMP1, String CD_TEMP2, String CD_WORKBILL) {
    // Looks for CD_TEMP1/CD_TEMP2 already recorded on an 'A3' detail row of a different work bill.
    // The result is a ready-made message: DT_WORK, a dash, the last three characters of that
    // CD_WORKBILL, then fixed text with a newline (CHAR(10)). For example, bill "XY-007"
    // contributes "007". A null result means no conflict. If CD_WORKBILL is NULL, "<> ?" is never
    // true, so the result is always null.
    final String _sql = " SELECT WD.DT_WORK || '-' || SUBSTR(WD.CD_WORKBILL, -3) || ' 작업내역에' || CHAR(10) || '이미 사용한 운송장입니다.'   FROM WORK_TEMP_DET WD\n WHERE WD.CD_COMPANY  = ?    AND WD.CD_DEPART   = ?    AND WD.CD_CUSTOMER = ?    AND WD.CD_USER     = ?    AND WD.DS_MACHINE  = ?    AND WD.CD_WORKTYPE = 'A3'    AND WD.CD_TEMP1    = ?    AND WD.CD_TEMP2    = ?    AND WD.CD_WORKBILL <> ?  GROUP BY WD.DT_WORK, WD.CD_WORKBILL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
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
    if (CD_TEMP1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP1);
    }
    _argIndex = 7;
    if (CD_TEMP2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP2);
    }
    _argIndex = 8;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Grouping can yield several conflicting bills; only the first row is reported.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkInfo> getGiftDeliveryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK) {
    // The first branch is an aggregate with no GROUP BY, so it always yields exactly one "(NEW)"
    // row, even with no 'A4' masters for the day. In that case IFNULL falls back to the bound
    // DT_WORK and DS_MACHINE. The next sequence is the highest numeric last-three-character suffix
    // plus 1, prefixed with '000' and cut back to its last three characters. A highest suffix of 7
    // gives 8, then '0008', then '008'. No masters gives '001'. A suffix of 999 gives 1000, then
    // '0001000', then '000'. The new bill code has the form yymmdd-HHMMSS-A4-<DS_MACHINE>-<seq>.
    // UNION ALL then adds one row per existing 'A4' master, using its bill code as both label and
    // code.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'A4' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'A4'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, WM.CD_WORKBILL AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'A4' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
    // There are 15 placeholders in SQL order: 1 is DS_MACHINE in the CASE. 2 and 3 are the IFNULL
    // fallbacks DT_WORK and DS_MACHINE. 4–9 are the inner filters. 10–15 are the filters of the
    // UNION branch. DS_MACHINE and DT_WORK are therefore bound several times each.
    int _argIndex = 1;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      // The list holds at least the "(NEW)" row whenever the query runs.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkInfo _item;
        _item = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _item.DS_BILL = null;
        } else {
          _item.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkInfo checkGiftDeliveryNoWaybill(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_TEMP1) {
    // Finds which 'A4' work bill already holds this CD_TEMP1, one row per DT_WORK/CD_WORKBILL
    // pair. The bill code fills both DS_BILL and CD_BILL.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'A4'   AND CD_TEMP1    = ? GROUP BY DT_WORK, CD_WORKBILL";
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
    if (CD_TEMP1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfDSBILL = 1;
      final int _cursorIndexOfCDBILL = 2;
      final WorkInfo _result;
      // Only the first matching group is returned, and null means CD_TEMP1 is unused. When several
      // bills match, which one comes first is not fixed by the query.
      if (_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSBILL)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(_cursorIndexOfDSBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkTempTuple> getGiftDeliveryTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORK_F,
      String DT_WORK_T, String YN_TRANS, String CD_WORKTYPE) {
    // This has the same joins and filters as getPreDistributeTransList, with two differences.
    // There is no CD_TEMP2 condition, so every detail row counts. QTY is COUNT of joined rows
    // rather than SUM(B.QTY). Because the join requires A.CD_WORKBILL = B.CD_WORKBILL, that column
    // is never NULL in a joined row, so QTY equals the number of detail lines for the master.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, COUNT(A.CD_WORKBILL) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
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
    // As above, CD_WORKTYPE fills placeholder 6 and CD_WORKBILL fills placeholder 10, regardless
    // of their position in the parameter list.
    _argIndex = 6;
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_WORK_F == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_F);
    }
    _argIndex = 8;
    if (DT_WORK_T == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK_T);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    _argIndex = 10;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTWORK = 0;
      final int _cursorIndexOfCDWORKBILL = 1;
      final int _cursorIndexOfCDWORKTYPE = 2;
      final int _cursorIndexOfCDWAREHOUSE = 3;
      final int _cursorIndexOfCDSHOP = 4;
      final int _cursorIndexOfCDSENDBILL = 5;
      final int _cursorIndexOfDSREMARK = 6;
      final int _cursorIndexOfYNTRANS = 7;
      final int _cursorIndexOfDTTRANS = 8;
      final int _cursorIndexOfDSTRANS = 9;
      final int _cursorIndexOfNOLINE = 10;
      final int _cursorIndexOfQTTARGET = 11;
      final int _cursorIndexOfQTY = 12;
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
        if (_cursor.isNull(_cursorIndexOfDTWORK)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(_cursorIndexOfDTWORK);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKBILL)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(_cursorIndexOfCDWORKBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
        }
        if (_cursor.isNull(_cursorIndexOfCDWAREHOUSE)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(_cursorIndexOfCDWAREHOUSE);
        }
        if (_cursor.isNull(_cursorIndexOfCDSHOP)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(_cursorIndexOfCDSHOP);
        }
        if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfDSREMARK)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(_cursorIndexOfDSREMARK);
        }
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
        // NULL aggregates read back as 0 here as well.
        _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
        _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getGiftDeliveryTransStatus(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO,
      String CD_WORKTYPE) {
    // The inner query makes one row per YN_TRANS value. Each row carries its count in one column
    // and 0 in the other, and the outer MAX folds them into a single row. For example, 3 'Y' rows
    // and 2 'N' rows give (3,0) and (0,2), which fold to 3 and 2. COUNT runs over the
    // master-detail join, so each detail line counts once. YN_TRANS values other than 'Y' or 'N'
    // add nothing, and no matching rows gives 0 and 0.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN COUNT(A.CD_WORKBILL)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN COUNT(A.CD_WORKBILL)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    // The placeholder order in the SQL differs from the parameter order. CD_USER is bound 4th
    // before DS_MACHINE, and CD_WORKTYPE 6th before the date range.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    // A null argument makes "= ?" never true, so the counts come back 0 and 0 rather than matching
    // every row.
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    // DT_FROM and DT_TO are bound as text, and BETWEEN includes both ends.
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    // Room's check runs before every query here and must pass before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer query aggregates without GROUP BY, so it always yields one row. The null branch
      // is not reached for this SQL.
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

  @Override
  public List<WorkInfo> getHandWrittenScanWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK) {
    // Returns a '(NEW)' row followed by one row per existing F1 bill for the day. The inner
    // aggregate always yields exactly one row. Its CD_WORKBILL is the highest three-digit suffix
    // plus one, zero-padded to three digits: a maximum suffix of 7 gives 8, then '0008', then
    // '008'. When there are no bills, MAX is NULL and the number becomes '001'. After 999 the
    // padded value '0001000' yields '000'. The new bill code is yyMMdd-HHMMSS-F1-machine-NNN. The
    // date part comes from 'NOW' without LOCALTIME, while the time part uses local time.
    final String _sql = "SELECT DT_DELIVERY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_WORKBILL) = 3 THEN SUBSTR(STRFTIME('%Y%m%d', 'NOW'), 3, 6) || '-'  || STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || 'F1' || '-' || ? || '-' || CD_WORKBILL          ELSE CD_WORKBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(WM.DT_WORK), ?) AS DT_DELIVERY             , IFNULL(MAX(WM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(WM.CD_WORKBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_WORKBILL          FROM WORK_TEMP_MST WM         WHERE WM.CD_COMPANY   = ?           AND WM.CD_DEPART    = ?           AND WM.CD_CUSTOMER  = ?           AND WM.CD_USER      = ?           AND WM.DS_MACHINE   = ?           AND WM.DT_WORK      = ?           AND WM.CD_WORKTYPE  = 'F1'        )  UNION ALL SELECT WM.DT_WORK AS DT_BILL, ? || '-' || SUBSTR(WM.CD_WORKBILL, -3) AS DS_BILL, WM.CD_WORKBILL AS CD_BILL   FROM WORK_TEMP_MST WM  WHERE WM.CD_COMPANY   = ?    AND WM.CD_DEPART    = ?    AND WM.CD_CUSTOMER  = ?    AND WM.CD_USER      = ?    AND WM.DS_MACHINE   = ?    AND WM.DT_WORK      = ?   AND WM.CD_WORKTYPE  = 'F1' ";
    // There are 16 placeholders and DS_MACHINE fills five of them (1, 3, 8, 10, 15). Slot 1 is the
    // machine in the new code and slot 10 is the DS_BILL prefix. DT_WORK fills 2, 9 and 16. Slots
    // 4-9 filter the new-number subquery and 11-16 filter the listed bills, so binding order must
    // follow the placeholders in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 16);
    int _argIndex = 1;
    // A null machine matches no rows. It also turns the concatenated new CD_BILL into NULL,
    // because concatenating with NULL gives NULL.
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
    _argIndex = 2;
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    _argIndex = 10;
    if (DS_MACHINE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DS_MACHINE);
    }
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
    if (DT_WORK == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_WORK);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor count is only a capacity hint, and rows are added in cursor order. The '(NEW)'
      // query has no ORDER BY, so SQLite decides the row order.
      final List<WorkInfo> _result = new ArrayList<WorkInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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

  @Override
  public WorkInfo getHandWrittenScanCheckBarcode(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_TEMP1, String CD_TEMP2) {
    // Finds which F1 bill already holds the scanned CD_TEMP1/CD_TEMP2 pair. GROUP BY collapses the
    // bill's detail lines into one row. DS_BILL and CD_BILL both carry CD_WORKBILL.
    final String _sql = "SELECT DT_WORK AS DT_BILL, CD_WORKBILL AS DS_BILL, CD_WORKBILL AS CD_BILL  FROM WORK_TEMP_DET WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND CD_WORKTYPE = 'F1'   AND CD_TEMP1    = ?   AND CD_TEMP2    = ? GROUP BY DT_WORK, CD_WORKBILL";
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
    if (CD_TEMP1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP1);
    }
    _argIndex = 7;
    if (CD_TEMP2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_TEMP2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkInfo _result;
      // If the pair occurs in several bills, only the first grouped row is returned. No match
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new WorkInfo();
        if (_cursor.isNull(0)) {
          _result.DT_BILL = null;
        } else {
          _result.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _result.DS_BILL = null;
        } else {
          _result.DS_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _result.CD_BILL = null;
        } else {
          _result.CD_BILL = _cursor.getString(2);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getHandwrittenScanTransStatus(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String DT_FROM, String DT_TO,
      String CD_WORKTYPE) {
    // This has the same folding as the gift delivery status but sums detail QTY instead of
    // counting lines. The result is read with getInt.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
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

  @Override
  public List<WorkTempTuple> getHandWrittenTransList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_FROM,
      String DT_TO, String YN_TRANS, String CD_WORKTYPE) {
    // One row per master bill, with the highest detail line number and the summed target and
    // scanned quantities. YN_TRANS goes through LIKE, so '%' matches every state. CD_WORKBILL is a
    // substring match, so an empty string matches every bill. '%' or '_' inside either argument
    // act as wildcards, and a null argument matches nothing.
    final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, SUM(B.QTY) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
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
    if (CD_WORKTYPE == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKTYPE);
    }
    _argIndex = 7;
    if (DT_FROM == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_FROM);
    }
    _argIndex = 8;
    if (DT_TO == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DT_TO);
    }
    _argIndex = 9;
    if (YN_TRANS == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, YN_TRANS);
    }
    _argIndex = 10;
    if (CD_WORKBILL == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_WORKBILL);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkTempTuple _item;
        _item = new WorkTempTuple();
        if (_cursor.isNull(0)) {
          _item.DT_WORK = null;
        } else {
          _item.DT_WORK = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_WORKBILL = null;
        } else {
          _item.CD_WORKBILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_WORKTYPE = null;
        } else {
          _item.CD_WORKTYPE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_WAREHOUSE = null;
        } else {
          _item.CD_WAREHOUSE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_SHOP = null;
        } else {
          _item.CD_SHOP = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_SENDBILL = null;
        } else {
          _item.CD_SENDBILL = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_REMARK = null;
        } else {
          _item.DS_REMARK = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(9);
        }
        _item.NO_LINE = _cursor.getInt(10);
        _item.QT_TARGET = _cursor.getInt(11);
        _item.QTY = _cursor.getInt(12);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // None of these queries needs a type converter. Every column maps to String or int directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
