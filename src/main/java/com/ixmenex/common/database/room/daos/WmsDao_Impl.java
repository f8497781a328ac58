package com.ixmenex.common.database.room.daos;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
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

/**
 * Room implementation of {@link WmsDao}. Holds the insert, delete, update and
 * cleanup statements for the WMS master and detail tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WmsDao_Impl implements WmsDao {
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

  private final EntityDeletionOrUpdateAdapter<WmsEnterMaster> __deletionAdapterOfWmsEnterMaster;

  private final EntityDeletionOrUpdateAdapter<WmsDeliveryMaster> __deletionAdapterOfWmsDeliveryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsInventoryMaster> __deletionAdapterOfWmsInventoryMaster;

  private final EntityDeletionOrUpdateAdapter<WmsLocationMaster> __deletionAdapterOfWmsLocationMaster;

  private final EntityDeletionOrUpdateAdapter<WmsReturnMaster> __deletionAdapterOfWmsReturnMaster;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsEnterMaster;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsEnterDetails;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsDeliveryDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWmsDeliveryMaster;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWmsInventoryMasterNonCustomer;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWmsInventoryDetails;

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
}
