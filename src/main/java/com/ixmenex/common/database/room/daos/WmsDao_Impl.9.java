package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for stocktaking (inventory) work bills. Every method binds its arguments
 * by position, runs one read query and maps result columns by index, so the SELECT order and the
 * read indices must change together.
 */
@SuppressWarnings("unchecked")
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;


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
    // Customer is not filtered here but remains in the inner GROUP BY. If several customers match,
    // MAX returns the largest single customer's sum, not their total. For example, 'Y' sums of 30
    // and 20 for two customers give QT_TRANS_YES = 30.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WMS_INVENTORY_MST A,                WMS_INVENTORY_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_INVENTORY     = B.DT_INVENTORY            AND A.CD_INVENTORYBILL = B.CD_INVENTORYBILL            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_INVENTORY BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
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
}
