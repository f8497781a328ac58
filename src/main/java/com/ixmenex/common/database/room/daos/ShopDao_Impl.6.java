package com.ixmenex.common.database.room.daos;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.shop.ShopEnterTrans;
import com.ixmenex.common.database.room.tuples.shop.ShopReturnWorkBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Query methods for shop return and shop enter bills: transaction status lookups,
 * bill lists, used-UID checks and enter inspection lines.
 */
public final class ShopDao_Impl implements ShopDao {
  private final RoomDatabase __db;

  @Override
  public TransStatus getReturnTransStatus(final String company, final String depart,
      final String customer, final String machine, final String user, final String startDt,
      final String endDt) {
    // The inner query yields at most one row per YN_TRANS value, and each row carries its quantity
    // in only one column. The outer MAX and IFNULL fold these into a single row. For example, Y
    // lines totalling 5 and N lines totalling 3 give inner rows (5, 0) and (0, 3), and the result
    // is (5, 3). With no matches the result is (0, 0). Flags other than Y or N are counted in
    // neither column.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM SHOP_RETURN_MST A,                SHOP_RETURN_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_RETURN       = B.DT_RETURN            AND A.CD_RETURN       = B.CD_RETURN            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.DT_RETURN BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. The comparison "= NULL" is never true, so any null key
    // makes the query match no rows.
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    // The binding order follows the placeholders in the SQL, where CD_USER comes before
    // DS_MACHINE, not the parameter list, which takes machine before user. Index 4 must stay user
    // and index 5 must stay machine, or the two values are compared against the wrong columns.
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
    }
    // This call fails fast when invoked inside a suspending Room transaction, where a blocking
    // query on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // The outer aggregate has no GROUP BY, so SQLite returns one row even when no bill matches.
      // The null branch applies only if the cursor comes back empty.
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
  public List<ShopReturnWorkBill> getReturnTransList(final String company, final String depart,
      final String customer, final String user, final String machine, final String billNo,
      final String returnType, final String startDt, final String endDt, final String transYn) {
    // Detail lines are grouped per bill, with QTY summed and QT_STOCK taken as the maximum. There
    // is no ORDER BY, so the order of bills is not defined.
    final String _sql = "SELECT RM.DT_RETURN , RM.CD_RETURN , RM.DT_ORDER, RM.CD_ORDER, RM.DS_ORDER      , RM.TP_RETURN, RM.TP_RETURN2, RM.TP_RETURN3, SUM(RD.QTY) AS QTY, MAX(RD.QT_STOCK) AS QT_STOCK, RM.YN_TRANS, RM.DT_TRANS, RM.DS_TRANS   FROM SHOP_RETURN_MST RM      , SHOP_RETURN_DET RD  WHERE RM.CD_COMPANY  = RD.CD_COMPANY    AND RM.CD_DEPART   = RD.CD_DEPART    AND RM.CD_CUSTOMER = RD.CD_CUSTOMER    AND RM.CD_USER     = RD.CD_USER    AND RM.DS_MACHINE  = RD.DS_MACHINE    AND RM.DT_RETURN   = RD.DT_RETURN    AND RM.CD_RETURN   = RD.CD_RETURN    AND RM.CD_COMPANY  = ?    AND RM.CD_DEPART   = ?    AND RM.CD_CUSTOMER = ?    AND RM.CD_USER     = ?    AND RM.DS_MACHINE  = ?    AND RM.DT_RETURN BETWEEN ? AND ?    AND RM.TP_RETURN LIKE ?    AND RM.YN_TRANS  LIKE ?    AND RM.CD_RETURN LIKE ?  GROUP BY RM.DT_RETURN, RM.CD_RETURN, RM.DT_ORDER, RM.CD_ORDER, DS_ORDER, RM.TP_RETURN, RM.TP_RETURN2, RM.TP_RETURN3, RM.YN_TRANS, RM.DT_TRANS, RM.DS_TRANS ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
    }
    _argIndex = 8;
    if (returnType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, returnType);
    }
    _argIndex = 9;
    if (transYn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transYn);
    }
    // billNo is bound last because CD_RETURN is the last placeholder in the SQL, even though it
    // comes before returnType in the parameters.
    _argIndex = 10;
    if (billNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, billNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These indexes depend on the column order of the SELECT above. Reordering the selected
      // columns means renumbering them.
      final int _cursorIndexOfDTRETURN = 0;
      final int _cursorIndexOfCDRETURN = 1;
      final int _cursorIndexOfDTORDER = 2;
      final int _cursorIndexOfCDORDER = 3;
      final int _cursorIndexOfDSORDER = 4;
      final int _cursorIndexOfTPRETURN = 5;
      final int _cursorIndexOfTPRETURN2 = 6;
      final int _cursorIndexOfTPRETURN3 = 7;
      final int _cursorIndexOfQTY = 8;
      final int _cursorIndexOfQTSTOCK = 9;
      final int _cursorIndexOfYNTRANS = 10;
      final int _cursorIndexOfDTTRANS = 11;
      final int _cursorIndexOfDSTRANS = 12;
      // getCount runs the query to completion, which lets the list be sized before the rows are
      // read.
      final List<ShopReturnWorkBill> _result = new ArrayList<ShopReturnWorkBill>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopReturnWorkBill _item;
        _item = new ShopReturnWorkBill();
        if (_cursor.isNull(_cursorIndexOfDTRETURN)) {
          _item.DT_RETURN = null;
        } else {
          _item.DT_RETURN = _cursor.getString(_cursorIndexOfDTRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfCDRETURN)) {
          _item.CD_RETURN = null;
        } else {
          _item.CD_RETURN = _cursor.getString(_cursorIndexOfCDRETURN);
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
        if (_cursor.isNull(_cursorIndexOfTPRETURN)) {
          _item.TP_RETURN = null;
        } else {
          _item.TP_RETURN = _cursor.getString(_cursorIndexOfTPRETURN);
        }
        if (_cursor.isNull(_cursorIndexOfTPRETURN2)) {
          _item.TP_RETURN2 = null;
        } else {
          _item.TP_RETURN2 = _cursor.getString(_cursorIndexOfTPRETURN2);
        }
        if (_cursor.isNull(_cursorIndexOfTPRETURN3)) {
          _item.TP_RETURN3 = null;
        } else {
          _item.TP_RETURN3 = _cursor.getString(_cursorIndexOfTPRETURN3);
        }
        _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
        _item.QT_STOCK = _cursor.getInt(_cursorIndexOfQTSTOCK);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AlreadyUsedUidTuple> shopReturnCheckIsUsedUidList(final String company,
      final String depart, final String customer, final String user, final String machine,
      final String dt, final String noBill, final List<String> uidList) {
    // The SQL is built at run time because the IN list needs one placeholder per UID. The
    // statement text therefore changes with the size of uidList.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(" SELECT DT_RETURN AS DT_BILL, CD_RETURN AS CD_BILL, CD_RFIDUID AS CD_UID   FROM SHOP_RETURN_DET  WHERE CD_COMPANY       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_DEPART        = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_CUSTOMER      = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_USER          = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND DS_MACHINE       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND DT_RETURN        = ");
    _stringBuilder.append("?");
    // Rows from the bill given by noBill are excluded, so only other bills on the same date are
    // reported. If noBill is null, nothing matches.
    _stringBuilder.append("    AND CD_RETURN       != ");
    _stringBuilder.append("?");
    _stringBuilder.append("    AND CD_RFIDUID      IN (");
    final int _inputSize = uidList.size();
    // An empty uidList produces "IN ()", which SQLite treats as matching nothing, so the result is
    // empty. Duplicate UIDs do not duplicate rows. A UID used on several other bills yields one
    // row per bill line.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Only UIDs exactly 32 characters long are considered. Shorter or longer values in the table
    // are never reported as used.
    _stringBuilder.append(")    AND LENGTH(CD_RFIDUID) = 32 ");
    final String _sql = _stringBuilder.toString();
    // For example, 3 UIDs give 7 + 3 = 10 arguments, and the UIDs are bound at indexes 8 to 10.
    // The total must stay within SQLite's limit on bound parameters.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (dt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dt);
    }
    _argIndex = 7;
    if (noBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noBill);
    }
    _argIndex = 8;
    // UIDs are bound in list order, starting right after the seven fixed arguments.
    for (String _item : uidList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDTBILL = 0;
      final int _cursorIndexOfCDBILL = 1;
      final int _cursorIndexOfCDUID = 2;
      final List<AlreadyUsedUidTuple> _result = new ArrayList<AlreadyUsedUidTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlreadyUsedUidTuple _item_1;
        _item_1 = new AlreadyUsedUidTuple();
        if (_cursor.isNull(_cursorIndexOfDTBILL)) {
          _item_1.DT_BILL = null;
        } else {
          _item_1.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL)) {
          _item_1.CD_BILL = null;
        } else {
          _item_1.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL);
        }
        if (_cursor.isNull(_cursorIndexOfCDUID)) {
          _item_1.CD_UID = null;
        } else {
          _item_1.CD_UID = _cursor.getString(_cursorIndexOfCDUID);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransStatus getShopEnterTransStatus(final String company, final String depart,
      final String customer, final String machine, final String user, final String startDt,
      final String endDt) {
    // The date range filters on DT_WORK, while the master and detail rows are joined on DT_BILL
    // and CD_BILL. A bill is counted by its work date, not its bill date.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                     WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_YES,                 CASE                     WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                     ELSE 0                 END AS QT_TRANS_NO           FROM SHOP_ENTER_INSPECTION_MST A,                 SHOP_ENTER_INSPECTION_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_BILL        = B.DT_BILL            AND A.CD_BILL        = B.CD_BILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    // As in the return status query, user is bound before machine to match the order of CD_USER
    // and DS_MACHINE in the SQL.
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (startDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDt);
    }
    _argIndex = 7;
    if (endDt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDt);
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
  public List<ShopEnterTrans> getShopEnterNotTrans(final String company, final String depart,
      final String customer, final String user, final String machine, final String noBill,
      final String ynTrans) {
    // The same argument fills both of the last two placeholders. 'Y' returns every line of the
    // bill, and 'N' returns only lines whose QTY is not 0. Any other value, including null,
    // returns nothing.
    final String _sql = "SELECT A.NO_LINE AS NO_LINE, A.CD_STYLE AS CD_STYLE, A.CD_COLOR AS CD_COLOR, A.CD_SIZE AS CD_SIZE, A.CD_UID AS CD_UID, A.QT_TARGET AS QT_TARGET, A.QTY AS QTY   FROM SHOP_ENTER_INSPECTION_DET A WHERE A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_BILL         = ?   AND (? = 'Y' OR (? = 'N' AND A.QTY != 0)) GROUP BY A.NO_LINE, A.CD_STYLE, A.CD_COLOR, A.CD_SIZE, A.CD_UID, A.QT_TARGET, A.QTY ORDER BY A.DM_READ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (company == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, company);
    }
    _argIndex = 2;
    if (depart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, depart);
    }
    _argIndex = 3;
    if (customer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customer);
    }
    _argIndex = 4;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 5;
    if (machine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, machine);
    }
    _argIndex = 6;
    if (noBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noBill);
    }
    _argIndex = 7;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    // The second binding of ynTrans is required because the SQL uses the flag twice. Dropping it
    // leaves placeholder 8 unbound.
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNOLINE = 0;
      final int _cursorIndexOfCDSTYLE = 1;
      final int _cursorIndexOfCDCOLOR = 2;
      final int _cursorIndexOfCDSIZE = 3;
      final int _cursorIndexOfCDUID = 4;
      final int _cursorIndexOfQTTARGET = 5;
      final int _cursorIndexOfQTY = 6;
      final List<ShopEnterTrans> _result = new ArrayList<ShopEnterTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShopEnterTrans _item;
        _item = new ShopEnterTrans();
        if (_cursor.isNull(_cursorIndexOfNOLINE)) {
          _item.NO_LINE = null;
        } else {
          _item.NO_LINE = _cursor.getString(_cursorIndexOfNOLINE);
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
        if (_cursor.isNull(_cursorIndexOfCDUID)) {
          _item.CD_UID = null;
        } else {
          _item.CD_UID = _cursor.getString(_cursorIndexOfCDUID);
        }
        if (_cursor.isNull(_cursorIndexOfQTTARGET)) {
          _item.QT_TARGET = null;
        } else {
          // QT_TARGET and QTY are read as strings, so callers receive their text form, not
          // numbers.
          _item.QT_TARGET = _cursor.getString(_cursorIndexOfQTTARGET);
        }
        if (_cursor.isNull(_cursorIndexOfQTY)) {
          _item.QTY = null;
        } else {
          _item.QTY = _cursor.getString(_cursorIndexOfQTY);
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
