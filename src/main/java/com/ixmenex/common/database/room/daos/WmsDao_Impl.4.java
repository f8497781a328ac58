package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.wms.WmsEnterWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocking queries over WMS_ENTER_MST joined to WMS_ENTER_DET on their seven shared key columns.
 * Every method binds a null argument as SQL NULL, and "= NULL", "BETWEEN" with a NULL bound, and
 * "LIKE NULL" are never true, so a null filter yields no rows.
 */
@SuppressWarnings("unchecked")
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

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
}
