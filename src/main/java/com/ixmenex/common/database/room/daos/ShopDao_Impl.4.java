package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopInventoryWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements ShopDao with SQL that joins SHOP_INVENTORY_MST to SHOP_INVENTORY_DET on
 * their shared seven-column key. All three methods run their queries on the calling thread.
 */
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

@Override
  public List<ShopInventoryWorkBill> getInventoryWorkByWorkNumber(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dt, String workNumber) {
    // NO_SEQ sorts each style/colour/size/barcode group into three bands. Groups whose summed QTY
    // is above 0 come first (0). Groups whose sum differs from the largest QT_TARGET come next
    // (1). Groups whose sum equals it come last (2). For example, sum 3 gives 0, sum 0 with target
    // 5 gives 1, and sum 0 with target 0 gives 2. Rows within one band have no fixed order.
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
    // The 7 must equal the number of ? placeholders. Binding indexes start at 1 and follow the
    // placeholders in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Since "= NULL" is never true, any null key makes the
    // query match no rows, and the method returns an empty list.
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
    // This throws if the call is made from inside a suspending transaction, where a blocking query
    // must not run.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed indexes depend on the exact order of the SELECT list. They cover columns 0 to
      // 18. Adding, removing or reordering a selected column shifts every later index.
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
      // The count only sizes the list. When no rows match, an empty list is returned, never null.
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
        // The quantities are read with getInt and no null check, unlike the text columns around
        // them.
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

  @Override
  public List<ShopInventoryWorkBill> getInventoryWorkByOrderNumber(String cdCompany,
      String cdDepart, String cdCustomer, String cdUser, String dsMachine, String dtOrder,
      String cdOrder) {
    // This query selects by order date and order number instead of by inventory date and bill. The
    // result can therefore span several inventory bills. It has no ORDER BY, so row order is not
    // fixed.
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

  @Override
  public TransStatus getInventoryTransStatus(String cdCompany, String cdDepart, String cdCustomer,
      String dsMachine, String cdUser, String dtFrom, String dtTo) {
    // The inner query yields at most one row per YN_TRANS value, and its CASE puts that row's
    // quantity total in the column for its flag and 0 in the other. The outer MAX then folds these
    // rows into one. For example, a 'Y' total of 10 and an 'N' total of 4 give inner rows (10, 0)
    // and (0, 4), so the result is (10, 4). Rows with any other flag add only zeros. IFNULL turns
    // the NULL that MAX gives over no rows into 0.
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
    // The method takes dsMachine before cdUser, but the SQL expects CD_USER as placeholder 4 and
    // DS_MACHINE as placeholder 5. The binding follows the SQL order, not the parameter order.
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
      // An aggregate without GROUP BY always returns exactly one row, so this branch is taken for
      // this query even when nothing matches, and both counts are then 0.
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

}
