package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;
import com.ixmenex.common.database.room.tuples.shop.ShopReturnWorkBill;

import java.util.ArrayList;
import java.util.List;

public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

  @Override
  public List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String inventoryBillCode, String cdShop,
      String dtInventoryFrom, String dtInventoryTo, String ynTrans) {
    // Returns one row per inventory master bill. The inner join drops bills that have no detail
    // rows. QTY sums the detail quantities, for example details of 3 and 5 give 8. QT_TARGET takes
    // MAX, so a target repeated on every detail line is counted once. DT_INVENTORY BETWEEN
    // compares text, so the dates only range correctly when they are fixed-width, zero-padded
    // strings.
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
    // The 10 must equal the number of '?' in _sql. Binding past the acquired count fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    // The five key columns use '='. A null bound here never compares true, so a null key gives an
    // empty list rather than an error.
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
    // Binding follows the order of the placeholders in the SQL, not the order of the Java
    // parameters. Slots 6 and 7 are the date range, 8 is ynTrans, 9 the bill code and 10 the shop.
    // Moving a clause in the SQL means reordering these blocks to match.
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
    // ynTrans goes into LIKE with no wildcards added. An exact flag matches only that flag, and
    // "%" matches any non-null flag.
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    // The bill code and shop are wrapped as '%' || ? || '%', so they match as substrings. An empty
    // string matches every non-null value. A null argument makes the LIKE yield NULL and drops
    // every row.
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
    // This is Room's guard against running a blocking query inside a suspending transaction from
    // this thread.
    __db.assertNotSuspendingTransaction();
    // The cursor is not pre-copied and no cancellation signal is passed, so the query cannot be
    // cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ShopInventoryWorkBill> _result = new ArrayList<ShopInventoryWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopInventoryWorkBill _item;
        _item = new ShopInventoryWorkBill();
        // The indices follow the SELECT column order. Adding or reordering a selected column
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
        // The aggregates are read with no isNull check, so a NULL SUM or MAX cannot be told apart
        // from the value getInt returns for it.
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
   * Overload that adds a type filter. tpInventory fills four separate placeholders in the CASE, so
   * it is bound four times (11 to 14). '01' keeps CD_TYPE1 '1' or '2', '03' keeps '3' or '4', '02'
   * keeps '5'. Any other value is used as a LIKE pattern, so "%" keeps every non-null type. A null
   * tpInventory makes every WHEN and the ELSE evaluate to NULL, so no rows come back.
   */
  @Override
  public List<ShopInventoryWorkBill> getInventoryTransList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String inventoryBillCode, String cdShop,
      String dtInventoryFrom, String dtInventoryTo, String ynTrans, String tpInventory) {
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
    // The 14 covers the ten filters plus the four CASE placeholders that all carry tpInventory.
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
   * Lists the lines of a single return bill, because both DT_RETURN and CD_RETURN must match
   * exactly. Lines with QTY of zero or less are excluded. Detail lines sharing style, color, size,
   * RFID UID and barcode are merged into one row with their QTY summed. DS_ORDER, YN_RFID and
   * QT_STOCK take MAX, so merged lines report one value rather than a total.
   */
  @Override
  public List<ShopReturnWorkBill> getReturnWorkList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtReturn, String cdReturn) {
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
    // The 7 must equal the placeholder count. Slots 1 to 7 follow the WHERE clause order, which
    // matches the parameter order here.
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
        // The stock and quantity are aggregates read without an isNull check. The QTY > 0 filter
        // means every group has at least one positive line to sum.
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

}
