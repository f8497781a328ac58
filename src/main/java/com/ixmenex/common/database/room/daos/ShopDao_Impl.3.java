package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopDao on Room. Every argument is bound by position, and a null argument binds SQL NULL.
 */
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleMasters;

  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteShopSaleDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck;

  @Override
  public void onOldDataDeleteShopSaleMasters(String CD_COMPANY, String DT_SALE) {
    // Room rejects this blocking call while a suspending transaction is open on the calling
    // thread.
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
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and endTransaction rolls
    // the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement goes back for reuse only here in finally, so a failed delete still
      // releases it.
      __preparedStmtOfOnOldDataDeleteShopSaleMasters.release(_stmt);
    }
  }

  @Override
  public void onOldDataDeleteShopSaleDetails(String CD_COMPANY, String DT_SALE) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteShopSaleDetails.acquire();
    int _argIndex = 1;
    // Positions follow the prepared delete's placeholders. Here DT_SALE is 1 and CD_COMPANY is 2,
    // the reverse of the masters delete, so swapping them would delete by the wrong keys.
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

  @Override
  public int updateShopSaleInspectionFromOnlineCheck(String companyCode, String departCode,
      String customerCode, String user, String machine, String date, String shopCode, String yn,
      String dt, String cdUser) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck.acquire();
    int _argIndex = 1;
    // The update takes the three new values (yn, dt, cdUser) at positions 1–3 and the seven keys
    // at 4–10, not in parameter order.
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
      // Returns the number of rows changed; 0 means nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopSaleInspectionFromOnlineCheck.release(_stmt);
    }
  }

  @Override
  public List<WorkInfo> getInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY, String CD_SHOP) {
    // The numbering subquery uses aggregates, so it always returns exactly one row, even when no
    // bill matches. The result therefore always holds one '(NEW)' entry, plus one entry for each
    // existing bill from the UNION ALL branch.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN STRFTIME('%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || ? || '-' || CD_INVENTORYBILL          ELSE CD_INVENTORYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY             , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL          FROM SHOP_INVENTORY_MST IM         WHERE IM.CD_COMPANY   = ?           AND IM.CD_DEPART    = ?           AND IM.CD_CUSTOMER  = ?           AND IM.CD_USER      = ?           AND IM.DS_MACHINE   = ?           AND IM.DT_INVENTORY = ?           AND IM.CD_SHOP   LIKE ?       )  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL AS CD_BILL   FROM SHOP_INVENTORY_MST IM  WHERE IM.CD_COMPANY   = ?    AND IM.CD_DEPART    = ?    AND IM.CD_CUSTOMER  = ?    AND IM.CD_USER      = ?    AND IM.DS_MACHINE   = ?    AND IM.DT_INVENTORY = ?   AND IM.CD_SHOP   LIKE ?";
    // The 17 must equal the placeholder count: 3 in the outer select, 7 in the numbering subquery
    // and 7 in the UNION ALL branch.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 17);
    // Positions follow the order of the placeholders in the SQL, not the parameter order. The
    // first three are the machine inside the new code, then the date and machine used as IFNULL
    // fallbacks.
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
    // CD_SHOP is matched with LIKE, so '%' and '_' in it act as wildcards. A null binds NULL,
    // which matches no row, leaving only the '(NEW)' entry. The same holds for a null in any key
    // compared with '='.
    if (CD_SHOP == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, CD_SHOP);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count presizes the list, so no regrowth happens while rows are copied.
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
      // The cursor is closed before the query object is returned to Room's pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkInfo> getShopInventoryWorkSequences(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY) {
    // This uses the same numbering as getInventoryWorkSequences, but the code is
    // DS_MACHINE-MMDDHHMMSS-suffix, for example "M1-" + ten time digits + "-008". There is no shop
    // filter, so the suffix counts bills across all shops for that date.
    final String _sql = "SELECT DT_INVENTORY AS DT_BILL      , '(NEW)'    AS DS_BILL      , CASE          WHEN LENGTH(CD_INVENTORYBILL) = 3 THEN ? || '-' || STRFTIME('%m%d%H%M%S', datetime('NOW', 'LOCALTIME')) || '-' || CD_INVENTORYBILL          ELSE CD_INVENTORYBILL        END AS CD_BILL   FROM (        SELECT IFNULL(MAX(IM.DT_INVENTORY), ?) AS DT_INVENTORY             , IFNULL(MAX(IM.DS_MACHINE), ?) AS DS_MACHINE             , SUBSTR('000' || IFNULL(MAX(CAST(SUBSTR(IM.CD_INVENTORYBILL, -3) AS NUMBER)) + 1, '001'), -3, 3) AS CD_INVENTORYBILL          FROM SHOP_INVENTORY_MST IM         WHERE IM.CD_COMPANY   = ?           AND IM.CD_DEPART    = ?           AND IM.CD_CUSTOMER  = ?           AND IM.CD_USER      = ?           AND IM.DS_MACHINE   = ?           AND IM.DT_INVENTORY = ?        )  UNION ALL SELECT IM.DT_INVENTORY AS DT_BILL, IM.CD_INVENTORYBILL AS DS_BILL, IM.CD_INVENTORYBILL AS CD_BILL   FROM SHOP_INVENTORY_MST IM  WHERE IM.CD_COMPANY   = ?    AND IM.CD_DEPART    = ?    AND IM.CD_CUSTOMER  = ?    AND IM.CD_USER      = ?    AND IM.DS_MACHINE   = ?    AND IM.DT_INVENTORY = ?";
    // 15 = 3 in the outer select + 6 in the subquery + 6 in the UNION ALL branch.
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

  @Override
  public List<ShopInventoryWorkBill> getInventoryWorkList(String CD_COMPANY, String CD_DEPART,
      String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_INVENTORY,
      String CD_INVENTORYBILL) {
    // This is an inner join, so a master bill with no detail rows returns nothing. Every key uses
    // '=', so a null argument yields an empty list.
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
        // Columns are read by fixed position, starting at index 3. Reordering the SELECT list
        // would shift every field below.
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
        // Quantities are read without a null check. A NULL in SQLite reads as 0 here, so a missing
        // quantity looks the same as zero.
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
}
