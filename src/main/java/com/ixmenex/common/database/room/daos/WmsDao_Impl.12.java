package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import com.ixmenex.common.database.room.tuples.common.WorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsLocationWorkInfo;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnTransList;
import com.ixmenex.common.database.room.tuples.wms.WmsReturnWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation. Every method binds arguments in placeholder order, binding null as SQL
 * NULL, and reads columns by fixed position. The count given to acquire must equal the number of ?
 * in that method's SQL, and the column index constants must change together with the SELECT list.
 */
public final class WmsDao_Impl implements WmsDao {
  private final RoomDatabase __db;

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

}
