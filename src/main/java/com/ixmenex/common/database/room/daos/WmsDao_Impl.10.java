package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryOrderWorkDetail;
import com.ixmenex.common.database.room.tuples.wms.WmsInventoryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the inventory master and detail tables, always joining them on the full seven-column key.
 * Null arguments are bound as SQL NULL. NULL never compares equal and NULL LIKE anything is NULL,
 * so a null key or filter returns an empty list, not an unfiltered one.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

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
}
