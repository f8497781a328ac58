package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the WmsDao queries against WMS_INVENTORY_MST and WMS_INVENTORY_DET. Arguments are bound by
 * position and result columns are read by index, so the SQL text, the bind order and the cursor
 * indices must always change together.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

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

}
