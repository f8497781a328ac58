/*
 * Implements the factory data-access interface over a Room database for label takeovers
 * (FACT_LABEL_TAKEOVER), packing masters (FACT_PACKING_MST) and packing details
 * (FACT_PACKING_DET), plus clean-up of FACT_PACKING_TARGET. The constructor builds the insert,
 * delete and update adapters and the reusable write statements once, all on the same database.
 * Write methods bind arguments, run one statement inside their own transaction and release the
 * statement. Read methods bind a pooled query, copy the cursor into result tuples, and close the
 * cursor and release the query in a finally block. Null string arguments are bound as SQL NULL,
 * and because `col = NULL` is never true, a null key argument matches no row.
 */
package com.ixmenex.common.database.room.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.factory.FactTakeover;
import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.tuples.common.AlreadyUsedUidTuple;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.factory.PackingTrans;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmDetail;
import com.ixmenex.common.database.room.tuples.factory.TakeoverConfirmTrans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one RoomDatabase and the statement objects compiled from it. Every method runs
 * synchronously on the calling thread and returns only after the database work is finished.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FactoryDao_Impl implements FactoryDao {
  // The database that every adapter and statement below is built on. It also supplies the begin,
  // mark-successful and end transaction calls around each write, and it runs the queries for each
  // read.
  private final RoomDatabase __db;

  // Writes whole FactTakeover objects as new rows, binding all 19 columns in one INSERT.
  private final EntityInsertionAdapter<FactTakeover> __insertionAdapterOfFactTakeover;

  // Writes PackingMaster objects as new FACT_PACKING_MST rows, binding all 15 columns.
  private final EntityInsertionAdapter<PackingMaster> __insertionAdapterOfPackingMaster;

  // Writes PackingDetail objects as new FACT_PACKING_DET rows, binding all 15 columns, including
  // CD_UID and DS_TID.
  private final EntityInsertionAdapter<PackingDetail> __insertionAdapterOfPackingDetail;

  // Deletes a FACT_PACKING_MST row that matches the seven key fields of a PackingMaster. Non-key
  // fields of the passed object are ignored.
  private final EntityDeletionOrUpdateAdapter<PackingMaster> __deletionAdapterOfPackingMaster;

  // Rewrites all 15 columns of the FACT_PACKING_MST row found by the same seven key fields that
  // the delete adapter uses.
  private final EntityDeletionOrUpdateAdapter<PackingMaster> __updateAdapterOfPackingMaster;

  // Deletes every takeover row of one order group. The SQL compiles on first use, and
  // acquire/release hands out a cached statement; an acquire made while that statement is still
  // held gets a separate one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTakeoverConfirm;

  // Sets the transfer columns on one takeover row, found by the order group plus the RFID UID.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTakeover;

  // Sets the transfer columns on all takeover rows of an order group, with no RFID UID filter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTakeoverCancel;

  // Purges takeover rows whose confirm value is at or before a cutoff and whose YN_TRANS matches a
  // LIKE pattern.
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteTakeover;

  // Sets the three transfer columns of one packing master, found by its seven-column key.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFactPackingMst;

  // Purges packing masters whose DT_BILL is at or before a cutoff and whose YN_TRANS matches a
  // pattern.
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteMasters;

  // Purges packing details whose bill codes belong to masters that match the same cutoff and
  // pattern.
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteDetails;

  // Purges FACT_PACKING_TARGET rows by the same rule as the detail purge, using the bill codes of
  // matching masters.
  private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteTargets;

  // Builds every adapter and statement up front against the given database. None of them touches
  // the database here; SQL is compiled only when a statement is first used.
  public FactoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFactTakeover = new EntityInsertionAdapter<FactTakeover>(__db) {
      // Binds the fields to placeholders 1 to 19 in the same order as the column list in
      // createQuery. Reordering one side without the other would store values in the wrong
      // columns.
      @Override
      protected void bind(SupportSQLiteStatement statement, FactTakeover value) {
        // A null field is bound as SQL NULL, not skipped, so all 19 placeholders are always
        // filled.
        if (value.CD_COMPANY == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_ORDER == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.DT_ORDER);
        }
        if (value.NO_ORDER == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.NO_ORDER);
        }
        if (value.DT_DELIVERY == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.DT_DELIVERY);
        }
        if (value.CD_RFIDUID == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.CD_RFIDUID);
        }
        if (value.DS_RFIDTID == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.DS_RFIDTID);
        }
        if (value.CD_STYLE == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.CD_STYLE);
        }
        if (value.CD_COLOR == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.CD_SIZE);
        }
        if (value.DS_DEGREE == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.DS_DEGREE);
        }
        if (value.DT_CONFIRM == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.DT_CONFIRM);
        }
        if (value.YN_CONFIRM == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.YN_CONFIRM);
        }
        if (value.YN_TRANS == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.YN_TRANS);
        }
        if (value.DT_TRANS == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.DT_TRANS);
        }
        if (value.DS_TRANS == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.DS_TRANS);
        }
      }

      // With INSERT OR ABORT, a constraint conflict fails the statement with an exception instead
      // of replacing the existing row, and the surrounding transaction in the caller is then
      // rolled back.
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `FACT_LABEL_TAKEOVER` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_ORDER`,`NO_ORDER`,`DT_DELIVERY`,`CD_RFIDUID`,`DS_RFIDTID`,`CD_STYLE`,`CD_COLOR`,`CD_SIZE`,`DS_DEGREE`,`DT_CONFIRM`,`YN_CONFIRM`,`YN_TRANS`,`DT_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The master insert adapter writes the 15 master columns. The first seven (company,
    // department, customer, user, machine, DT_BILL, CD_BILL) are the ones the delete and update
    // adapters later use as the row key.
    this.__insertionAdapterOfPackingMaster = new EntityInsertionAdapter<PackingMaster>(__db) {
      // Placeholder positions 1 to 15 follow the column list in createQuery one for one. For
      // example, TP_BOX is the 10th column and so is bound at index 10.
      @Override
      protected void bind(SupportSQLiteStatement statement, PackingMaster value) {
        if (value.CD_COMPANY == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.CD_BILL);
        }
        if (value.DT_ENTER == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.DT_ENTER);
        }
        if (value.NO_ORDER == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.NO_ORDER);
        }
        if (value.TP_BOX == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.TP_BOX);
        }
        if (value.TP_ASSORT == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.TP_ASSORT);
        }
        if (value.CD_ASSORT == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.CD_ASSORT);
        }
        if (value.DT_TRANS == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.DS_TRANS);
        }
      }

      // Conflicts abort the statement, so inserting a master whose key already exists fails rather
      // than overwriting the stored one.
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `FACT_PACKING_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`DT_ENTER`,`NO_ORDER`,`TP_BOX`,`TP_ASSORT`,`CD_ASSORT`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The detail insert adapter repeats the first nine master columns (through NO_ORDER) on every
    // detail row. That is what lets the packing queries join details to their master on company,
    // department, customer, user, machine, DT_BILL and CD_BILL.
    this.__insertionAdapterOfPackingDetail = new EntityInsertionAdapter<PackingDetail>(__db) {
      // In this column list DS_DEGREE comes before CD_COLOR, so it is bound at index 11 and colour
      // at 12. This order differs from the takeover adapter's and must keep matching createQuery.
      @Override
      protected void bind(SupportSQLiteStatement statement, PackingDetail value) {
        if (value.CD_COMPANY == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.CD_BILL);
        }
        if (value.DT_ENTER == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.DT_ENTER);
        }
        if (value.NO_ORDER == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.NO_ORDER);
        }
        if (value.CD_STYLE == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.CD_STYLE);
        }
        if (value.DS_DEGREE == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.DS_DEGREE);
        }
        if (value.CD_COLOR == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.CD_COLOR);
        }
        if (value.CD_SIZE == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.CD_SIZE);
        }
        if (value.CD_UID == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.CD_UID);
        }
        if (value.DS_TID == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.DS_TID);
        }
      }

      // Each detail row carries one CD_UID, so a list insert adds one row per tag.
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `FACT_PACKING_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_BILL`,`CD_BILL`,`DT_ENTER`,`NO_ORDER`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`CD_UID`,`DS_TID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The delete adapter binds only the seven key fields. Two PackingMaster objects with the same
    // key delete the same row, whatever their other fields hold.
    this.__deletionAdapterOfPackingMaster = new EntityDeletionOrUpdateAdapter<PackingMaster>(__db) {
      // Indexes 1 to 7 line up with the seven `= ?` tests of the WHERE clause below. A null key
      // field binds NULL, which makes that test fail, so the row is not deleted.
      @Override
      protected void bind(SupportSQLiteStatement statement, PackingMaster value) {
        if (value.CD_COMPANY == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.CD_BILL);
        }
      }

      // All seven key columns must be equal for a row to be deleted. A partial key deletes
      // nothing.
      @Override
      protected String createQuery() {
        return "DELETE FROM `FACT_PACKING_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }
    };
    // The update adapter binds each object twice: first its full set of values for the SET list,
    // then its key again for the WHERE clause.
    this.__updateAdapterOfPackingMaster = new EntityDeletionOrUpdateAdapter<PackingMaster>(__db) {
      // Indexes 1 to 15 carry the new column values and 16 to 22 carry the key that locates the
      // row. The key columns are therefore set to the values they are matched on, so this update
      // cannot move a row to a different key. For example, a master with CD_BILL B1 is written as
      // SET CD_BILL = B1 WHERE CD_BILL = B1.
      @Override
      protected void bind(SupportSQLiteStatement statement, PackingMaster value) {
        if (value.CD_COMPANY == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.CD_BILL);
        }
        if (value.DT_ENTER == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.DT_ENTER);
        }
        if (value.NO_ORDER == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.NO_ORDER);
        }
        if (value.TP_BOX == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.TP_BOX);
        }
        if (value.TP_ASSORT == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.TP_ASSORT);
        }
        if (value.CD_ASSORT == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.CD_ASSORT);
        }
        if (value.DT_TRANS == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.DT_TRANS);
        }
        if (value.YN_TRANS == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.YN_TRANS);
        }
        if (value.DS_TRANS == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.DS_TRANS);
        }
        // From here on the same key fields are bound a second time, at 16 to 22, for the WHERE
        // clause.
        if (value.CD_COMPANY == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.CD_COMPANY);
        }
        if (value.CD_DEPART == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.CD_DEPART);
        }
        if (value.CD_CUSTOMER == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.CD_CUSTOMER);
        }
        if (value.CD_USER == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.CD_USER);
        }
        if (value.DS_MACHINE == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.DS_MACHINE);
        }
        if (value.DT_BILL == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.DT_BILL);
        }
        if (value.CD_BILL == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.CD_BILL);
        }
      }

      // UPDATE OR ABORT fails the statement if the new values break a constraint, rather than
      // replacing a conflicting row.
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `FACT_PACKING_MST` SET `CD_COMPANY` = ?,`CD_DEPART` = ?,`CD_CUSTOMER` = ?,`CD_USER` = ?,`DS_MACHINE` = ?,`DT_BILL` = ?,`CD_BILL` = ?,`DT_ENTER` = ?,`NO_ORDER` = ?,`TP_BOX` = ?,`TP_ASSORT` = ?,`CD_ASSORT` = ?,`DT_TRANS` = ?,`YN_TRANS` = ?,`DS_TRANS` = ? WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_BILL` = ? AND `CD_BILL` = ?";
      }
    };
    // The filter has nine columns and no CD_RFIDUID, so one call removes every tag row of that
    // order group for the user and machine.
    this.__preparedStmtOfDeleteTakeoverConfirm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " DELETE FROM FACT_LABEL_TAKEOVER   WHERE CD_COMPANY  = ?     AND CD_DEPART   = ?     AND CD_CUSTOMER = ?    AND CD_USER     = ?     AND DS_MACHINE  = ?     AND DS_DEGREE   = ?     AND CD_STYLE    = ?     AND DT_ORDER    = ?     AND NO_ORDER    = ? ";
        return _query;
      }
    };
    // This is the same key as the delete plus CD_RFIDUID, so one call changes only the rows for a
    // single tag within the order group.
    this.__preparedStmtOfUpdateTakeover = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE FACT_LABEL_TAKEOVER     SET YN_TRANS = ?,         DT_TRANS = ?,         DS_TRANS = ?   WHERE CD_COMPANY  = ?     AND CD_DEPART   = ?     AND CD_CUSTOMER = ?    AND CD_USER     = ?     AND DS_MACHINE  = ?     AND DS_DEGREE   = ?     AND CD_STYLE    = ?     AND DT_ORDER    = ?     AND NO_ORDER    = ?     AND CD_RFIDUID  = ? ";
        return _query;
      }
    };
    // This is the same as the single-tag update without the RFID UID test, so every tag row of the
    // order group receives the same transfer values.
    this.__preparedStmtOfUpdateTakeoverCancel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE FACT_LABEL_TAKEOVER     SET YN_TRANS = ?,         DT_TRANS = ?,         DS_TRANS = ?   WHERE CD_COMPANY  = ?     AND CD_DEPART   = ?     AND CD_CUSTOMER = ?    AND CD_USER     = ?     AND DS_MACHINE  = ?     AND DS_DEGREE   = ?     AND CD_STYLE    = ?     AND DT_ORDER    = ?     AND NO_ORDER    = ? ";
        return _query;
      }
    };
    // DT_CONFIRM is compared as text, so the cutoff must use the same format as the stored values
    // for <= to order them correctly. YN_TRANS is matched with LIKE, so the caller can pass an
    // exact value or a pattern with % wildcards.
    this.__preparedStmtOfOnOldDataDeleteTakeover = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FACT_LABEL_TAKEOVER WHERE DT_CONFIRM <= ?   AND YN_TRANS LIKE ? ";
        return _query;
      }
    };
    // The SET list order is YN_TRANS, DS_TRANS, DT_TRANS, which is not the order of those
    // parameters in the method signature. The method binds them in SET order.
    this.__preparedStmtOfUpdateFactPackingMst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE FACT_PACKING_MST   SET YN_TRANS   = ?,       DS_TRANS   = ?,       DT_TRANS   = ?  WHERE CD_COMPANY  = ?   AND CD_DEPART   = ?   AND CD_CUSTOMER = ?   AND CD_USER     = ?   AND DS_MACHINE  = ?   AND DT_BILL     = ?   AND CD_BILL     = ? ";
        return _query;
      }
    };
    // Removes only master rows. Details and targets that refer to the removed bills are handled by
    // the two statements below, which have to run first.
    this.__preparedStmtOfOnOldDataDeleteMasters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FACT_PACKING_MST WHERE DT_BILL <= ? AND YN_TRANS LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery reads FACT_PACKING_MST, so this delete only finds its bill codes while the
        // matching masters still exist. Run it before onOldDataDeleteMasters with the same cutoff
        // and pattern. The subquery matches on CD_BILL alone, not on the full master key.
        final String _query = "DELETE FROM FACT_PACKING_DET WHERE DT_BILL <= ?   AND CD_BILL IN (                    SELECT CD_BILL                      FROM FACT_PACKING_MST                    WHERE YN_TRANS LIKE ?                      AND DT_BILL <= ?                  )";
        return _query;
      }
    };
    this.__preparedStmtOfOnOldDataDeleteTargets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This follows the same rule as the detail purge and has the same requirement: it must run
        // before the masters delete, because the subquery needs the master rows to find bill
        // codes.
        final String _query = "DELETE FROM FACT_PACKING_TARGET WHERE DT_BILL <= ?   AND CD_BILL IN (                    SELECT CD_BILL                      FROM FACT_PACKING_MST                    WHERE YN_TRANS LIKE ?                      AND DT_BILL <= ?                  )";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction and returns the new row ids in list order. If any
  // row conflicts, none of the rows are kept.
  @Override
  public List<Long> insertTakeoverConfirm(List<FactTakeover> takeoverList) {
    // Room check that throws if this blocking call is made while a coroutine-style suspending
    // transaction is active on the database.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this begin nests inside it, and the work commits
    // or rolls back together with the outer transaction.
    __db.beginTransaction();
    try {
      // If an insert throws, setTransactionSuccessful is skipped, and endTransaction in the
      // finally block rolls back the rows already inserted from this list.
      List<Long> _result = __insertionAdapterOfFactTakeover.insertAndReturnIdsList(takeoverList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on both the success path and the exception path, so the database is
      // never left with an open transaction.
      __db.endTransaction();
    }
  }

  // Inserts one master and returns its row id. A key conflict aborts and throws instead of
  // returning.
  @Override
  public long packingInsertMaster(PackingMaster packingMaster) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPackingMaster.insertAndReturnId(packingMaster);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a list of detail rows in one transaction and returns their row ids in list order. It
  // is all or nothing if one row fails.
  @Override
  public List<Long> packingInsertDetail(List<PackingDetail> packingDetailList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfPackingDetail.insertAndReturnIdsList(packingDetailList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the master row with the object's seven-column key. Its details are not touched, and
  // the row count is not returned.
  @Override
  public void packingDeleteMaster(PackingMaster packingMaster) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPackingMaster.handle(packingMaster);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes several masters in one transaction and returns how many rows were actually removed.
  @Override
  public int packingDeleteMasters(List<PackingMaster> packingMasterList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows affected per object. For example, with three masters of
      // which only two exist in the table, the result is 2.
      _total +=__deletionAdapterOfPackingMaster.handleMultiple(packingMasterList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every listed master by key in one transaction and returns how many rows were
  // changed. Objects whose key matches no row add 0.
  @Override
  public int packingUpdateMasters(List<PackingMaster> packingMasterList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is summed across the list. A row matched twice by duplicate objects is counted
      // twice.
      _total +=__updateAdapterOfPackingMaster.handleMultiple(packingMasterList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all takeover rows of one order group and returns the number removed. Unlike the RFID
  // update, CD_RFIDUID is not part of this filter.
  @Override
  public int deleteTakeoverConfirm(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String dsDegree, String cdStyle, String dtOrder,
      String noOrder) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a new one if it is already in use. It must be
    // released in the finally block below so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTakeoverConfirm.acquire();
    // Bind positions follow the WHERE clause order: company, department, customer, user, machine,
    // degree, style, order date, order number.
    int _argIndex = 1;
    if (cdCompany == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCompany);
    }
    _argIndex = 2;
    if (cdDepart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdDepart);
    }
    _argIndex = 3;
    if (cdCustomer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 4;
    if (cdUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdUser);
    }
    _argIndex = 5;
    if (dsMachine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsMachine);
    }
    _argIndex = 6;
    if (dsDegree == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsDegree);
    }
    _argIndex = 7;
    if (cdStyle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdStyle);
    }
    _argIndex = 8;
    if (dtOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtOrder);
    }
    _argIndex = 9;
    if (noOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noOrder);
    }
    // All arguments are bound before the transaction opens. Only the execution and its commit are
    // inside it.
    __db.beginTransaction();
    try {
      // The number of rows deleted. It is 0 when any key argument is null or nothing matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so the statement is not handed out again
      // while it might still be executing.
      __preparedStmtOfDeleteTakeoverConfirm.release(_stmt);
    }
  }

  // Sets the transfer status, date and message on the rows for one tag within an order group and
  // returns the number of rows changed.
  @Override
  public int updateTakeover(String cdCompany, String cdDepart, String cdCustomer, String cdUser,
      String dsMachine, String dsDegree, String cdStyle, String dtOrder, String noOrder,
      String ynTrans, String dtTrans, String dsTrans, String cdRfidUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTakeover.acquire();
    // The three new transfer values come last in the signature but are bound first, at 1 to 3,
    // because the SET clause comes before the WHERE clause in the SQL.
    int _argIndex = 1;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    _argIndex = 2;
    if (dtTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtTrans);
    }
    _argIndex = 3;
    if (dsTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsTrans);
    }
    // Key arguments start at index 4 and follow the WHERE clause order, which puts degree before
    // style and order date before order number.
    _argIndex = 4;
    if (cdCompany == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCompany);
    }
    _argIndex = 5;
    if (cdDepart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdDepart);
    }
    _argIndex = 6;
    if (cdCustomer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 7;
    if (cdUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdUser);
    }
    _argIndex = 8;
    if (dsMachine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsMachine);
    }
    _argIndex = 9;
    if (dsDegree == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsDegree);
    }
    _argIndex = 10;
    if (cdStyle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdStyle);
    }
    _argIndex = 11;
    if (dtOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtOrder);
    }
    _argIndex = 12;
    if (noOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noOrder);
    }
    // The RFID UID is the 13th and last placeholder. Passing null makes its test fail, so nothing
    // is updated.
    _argIndex = 13;
    if (cdRfidUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdRfidUid);
    }
    // The update runs in its own transaction. If executeUpdateDelete throws, nothing is committed.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTakeover.release(_stmt);
    }
  }

  // Applies the same transfer values to every takeover row of an order group, without narrowing by
  // tag. It returns the number of rows changed.
  @Override
  public int updateTakeoverCancel(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String dsDegree, String cdStyle, String dtOrder,
      String noOrder, String ynTrans, String dtTrans, String dsTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTakeoverCancel.acquire();
    // As in updateTakeover, the transfer values fill indexes 1 to 3, and the nine key arguments
    // fill 4 to 12.
    int _argIndex = 1;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    _argIndex = 2;
    if (dtTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtTrans);
    }
    _argIndex = 3;
    if (dsTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsTrans);
    }
    _argIndex = 4;
    if (cdCompany == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCompany);
    }
    _argIndex = 5;
    if (cdDepart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdDepart);
    }
    _argIndex = 6;
    if (cdCustomer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 7;
    if (cdUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdUser);
    }
    _argIndex = 8;
    if (dsMachine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsMachine);
    }
    _argIndex = 9;
    if (dsDegree == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsDegree);
    }
    _argIndex = 10;
    if (cdStyle == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdStyle);
    }
    _argIndex = 11;
    if (dtOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtOrder);
    }
    _argIndex = 12;
    if (noOrder == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, noOrder);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTakeoverCancel.release(_stmt);
    }
  }

  // Purges takeover rows confirmed at or before the cutoff whose YN_TRANS matches the pattern.
  // Passing % as the pattern matches any non-null YN_TRANS.
  @Override
  public void onOldDataDeleteTakeover(String dtconfirm, String ynTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteTakeover.acquire();
    int _argIndex = 1;
    if (dtconfirm == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtconfirm);
    }
    _argIndex = 2;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteTakeover.release(_stmt);
    }
  }

  // Writes the transfer status, message and date onto one master, found by its seven-column key,
  // and returns the number of rows changed.
  @Override
  public int updateFactPackingMst(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String dtBill, String cdBill, String ynTrans, String dtTrans,
      String dsTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFactPackingMst.acquire();
    // The bind order follows the SET list (YN_TRANS, then DS_TRANS, then DT_TRANS), not the
    // parameter order, where dtTrans comes before dsTrans.
    int _argIndex = 1;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    _argIndex = 2;
    if (dsTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsTrans);
    }
    _argIndex = 3;
    if (dtTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtTrans);
    }
    // The seven key columns follow at 4 to 10, in the same order the master adapters use.
    _argIndex = 4;
    if (cdCompany == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCompany);
    }
    _argIndex = 5;
    if (cdDepart == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdDepart);
    }
    _argIndex = 6;
    if (cdCustomer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdCustomer);
    }
    _argIndex = 7;
    if (cdUser == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdUser);
    }
    _argIndex = 8;
    if (dsMachine == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dsMachine);
    }
    _argIndex = 9;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    _argIndex = 10;
    if (cdBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cdBill);
    }
    // The update runs in its own transaction so it commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFactPackingMst.release(_stmt);
    }
  }

  // Purges masters with DT_BILL at or before the cutoff and a matching YN_TRANS. Call the detail
  // and target purges first, because their subqueries need these master rows.
  @Override
  public void onOldDataDeleteMasters(String dtBill, String ynTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteMasters.acquire();
    int _argIndex = 1;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    _argIndex = 2;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    __db.beginTransaction();
    try {
      // The deleted row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteMasters.release(_stmt);
    }
  }

  // Purges details whose DT_BILL is at or before the cutoff and whose CD_BILL appears among
  // masters that meet the same cutoff and pattern.
  @Override
  public void onOldDataDeleteDetails(String dtBill, String ynTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteDetails.acquire();
    int _argIndex = 1;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    _argIndex = 2;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    // dtBill fills both the outer cutoff (index 1) and the subquery cutoff (index 3). One value
    // therefore drives both comparisons, while ynTrans fills only the subquery.
    _argIndex = 3;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    __db.beginTransaction();
    try {
      // Details are removed in their own transaction, separate from the master purge. A failure
      // between the two calls can leave details deleted while their masters remain.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteDetails.release(_stmt);
    }
  }

  // Purges FACT_PACKING_TARGET rows by the same cutoff and bill-code rule as
  // onOldDataDeleteDetails. It likewise needs the master rows to still exist.
  @Override
  public void onOldDataDeleteTargets(String dtBill, String ynTrans) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteTargets.acquire();
    int _argIndex = 1;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    _argIndex = 2;
    if (ynTrans == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ynTrans);
    }
    // The cutoff is bound again at index 3 for the subquery's DT_BILL test.
    _argIndex = 3;
    if (dtBill == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dtBill);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfOnOldDataDeleteTargets.release(_stmt);
    }
  }

  // Returns the takeover rows for one order group that have the given YN_CONFIRM value, one tuple
  // per row with confirm date, style, degree, colour, size, RFID UID, TID, order number and order
  // date.
  @Override
  public List<TakeoverConfirmDetail> getTakeoverConfirmDetails(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdStyle, String noOrder,
      String dtOrder, String dsDegree, String ynConfirm) {
    // The result columns are read by position 0 to 8 below. Any change to the SELECT list order
    // has to be mirrored in those reads.
    final String _sql = "SELECT DT_CONFIRM    AS DT_CONFIRM    , CD_STYLE       AS CD_STYLE    , DS_DEGREE      AS DS_DEGREE    , CD_COLOR       AS CD_COLOR    , CD_SIZE        AS CD_SIZE    , CD_RFIDUID     AS CD_RFIDUID    , DS_RFIDTID     AS DS_RFIDTID    , NO_ORDER       AS NO_ORDER    , DT_ORDER       AS DT_ORDER   FROM FACT_LABEL_TAKEOVER  WHERE CD_COMPANY     = ?    AND CD_DEPART      = ?    AND CD_CUSTOMER    = ?    AND DS_MACHINE     = ?    AND CD_STYLE       = ?    AND NO_ORDER       = ?    AND DT_ORDER       = ?    AND DS_DEGREE      = ?    AND YN_CONFIRM     = ?    AND CD_USER        = ? ";
    // Takes a pooled query object with exactly 10 argument slots, one for each ? in the SQL. It is
    // returned to the pool by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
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
    // Index 4 is the machine, because the WHERE clause lists DS_MACHINE before CD_STYLE, even
    // though cdUser comes earlier in the signature.
    _argIndex = 4;
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdStyle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdStyle);
    }
    _argIndex = 6;
    if (noOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noOrder);
    }
    _argIndex = 7;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 8;
    if (dsDegree == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsDegree);
    }
    _argIndex = 9;
    if (ynConfirm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynConfirm);
    }
    // cdUser is bound last, at 10, because CD_USER is the last test in the WHERE clause.
    _argIndex = 10;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. false asks for the live cursor rather than an
    // in-memory copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count. When no rows match, an empty list is returned, not
      // null.
      final List<TakeoverConfirmDetail> _result = new ArrayList<TakeoverConfirmDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TakeoverConfirmDetail _item;
        _item = new TakeoverConfirmDetail();
        // Each column is checked for NULL first, so a NULL cell becomes a null field instead of a
        // string.
        if (_cursor.isNull(0)) {
          _item.DT_CONFIRM = null;
        } else {
          _item.DT_CONFIRM = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.CD_RFIDUID = null;
        } else {
          _item.CD_RFIDUID = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DS_RFIDTID = null;
        } else {
          _item.DS_RFIDTID = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(8);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building a tuple throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the distinct RFID UIDs transferred (Y) and not transferred (N) for one user and machine
  // within an inclusive confirm-date range.
  @Override
  public TransStatus getTakeoverConfirmTransStatus(String cdCompany, String cdDepart,
      String cdCustomer, String dsMachine, String cdUser, String dtConfirmStart,
      String dtConfirmEnd) {
    // The inner query makes one row per YN_TRANS value, and that row's count lands in only one of
    // the two columns. The outer MAX picks out each count, and IFNULL turns an empty range into 0.
    // For example, 3 distinct UIDs with Y and 2 with N give inner rows (3,0) and (0,2), and the
    // result is (3,2). Rows with any other YN_TRANS value add 0 to both columns.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO  FROM (       SELECT CASE WHEN YN_TRANS = 'Y' THEN COUNT(DISTINCT CD_RFIDUID) ELSE 0 END AS QT_TRANS_YES            , CASE WHEN YN_TRANS = 'N' THEN COUNT(DISTINCT CD_RFIDUID) ELSE 0 END AS QT_TRANS_NO         FROM FACT_LABEL_TAKEOVER        WHERE CD_COMPANY  = ?          AND CD_DEPART   = ?          AND CD_CUSTOMER = ?          AND DS_MACHINE  = ?          AND CD_USER     = ?          AND DT_CONFIRM BETWEEN ? AND ?        GROUP BY CD_COMPANY, CD_DEPART, CD_CUSTOMER, DS_MACHINE, YN_TRANS        )";
    // Seven slots: five key values, then the start and end of the BETWEEN range, which includes
    // both ends.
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
    if (dsMachine == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsMachine);
    }
    _argIndex = 5;
    if (cdUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdUser);
    }
    // The range bounds are compared as text with DT_CONFIRM, so they must use the stored format.
    _argIndex = 6;
    if (dtConfirmStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtConfirmStart);
    }
    _argIndex = 7;
    if (dtConfirmEnd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtConfirmEnd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // Returns null only if the cursor has no first row. Otherwise both counts are read as ints.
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

  // Lists the tag rows of one order group that have exactly the given confirm value, for sending.
  // Each tuple holds style, degree, colour, size, RFID UID, order number, order date and confirm
  // date.
  @Override
  public List<TakeoverConfirmTrans> loadTakeoverSendingDetail(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtConfirm, String dsDegree,
      String cdStyle, String dtOrder, String noOrder) {
    // DT_CONFIRM is tested with =, not a range, so the caller must pass the stored value exactly.
    final String _sql = "SELECT CD_STYLE      AS CD_STYLE     , DS_DEGREE     AS DS_DEGREE     , CD_COLOR      AS CD_COLOR     , CD_SIZE       AS CD_SIZE     , CD_RFIDUID    AS CD_RFIDUID     , NO_ORDER      AS NO_ORDER     , DT_ORDER      AS DT_ORDER     , DT_CONFIRM    AS DT_CONFIRM   FROM FACT_LABEL_TAKEOVER   WHERE CD_COMPANY   = ?    AND CD_DEPART    = ?    AND CD_CUSTOMER  = ?    AND CD_USER      = ?    AND DS_MACHINE   = ?    AND CD_STYLE     = ?    AND DT_CONFIRM   = ?    AND DT_ORDER     = ?    AND DS_DEGREE    = ?    AND NO_ORDER     = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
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
    if (cdStyle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdStyle);
    }
    // The confirm value is bound at index 7, between style and order date, following the WHERE
    // clause.
    _argIndex = 7;
    if (dtConfirm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtConfirm);
    }
    _argIndex = 8;
    if (dtOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtOrder);
    }
    _argIndex = 9;
    if (dsDegree == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dsDegree);
    }
    _argIndex = 10;
    if (noOrder == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, noOrder);
    }
    // Checked right before the query runs, so a blocking read is never made from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position 0 to 7, in SELECT order, so CD_STYLE is column 0 and
      // DT_CONFIRM is column 7.
      final List<TakeoverConfirmTrans> _result = new ArrayList<TakeoverConfirmTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TakeoverConfirmTrans _item;
        _item = new TakeoverConfirmTrans();
        if (_cursor.isNull(0)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_COLOR = null;
        } else {
          _item.CD_COLOR = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.CD_SIZE = null;
        } else {
          _item.CD_SIZE = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_RFIDUID = null;
        } else {
          _item.CD_RFIDUID = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.DT_CONFIRM = null;
        } else {
          _item.DT_CONFIRM = _cursor.getString(7);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one user and machine's takeover rows within an inclusive confirm range whose YN_TRANS
  // matches the given LIKE pattern. For example, passing N picks the untransferred rows.
  @Override
  public List<TakeoverConfirmTrans> loadTakeoverNotTransList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtConfirmStart,
      String dtConfirmEnd, String ynTrans) {
    // Because YN_TRANS is matched with LIKE, a pattern such as % selects rows of any non-null
    // status. SQLite's LIKE ignores ASCII case, so n also matches N.
    final String _sql = "SELECT CD_STYLE, NO_ORDER, DS_DEGREE, DT_ORDER, CD_RFIDUID, DT_CONFIRM, YN_TRANS  FROM FACT_LABEL_TAKEOVER  WHERE CD_COMPANY   = ?    AND CD_DEPART    = ?    AND CD_CUSTOMER  = ?    AND CD_USER      = ?    AND DS_MACHINE   = ?    AND DT_CONFIRM   BETWEEN  ? AND ?    AND YN_TRANS  LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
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
    if (dtConfirmStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtConfirmStart);
    }
    _argIndex = 7;
    if (dtConfirmEnd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtConfirmEnd);
    }
    // Index 8 is the YN_TRANS pattern. A null pattern makes LIKE return NULL, so no rows are
    // returned.
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TakeoverConfirmTrans> _result = new ArrayList<TakeoverConfirmTrans>(_cursor.getCount());
      // The seven columns are read in SELECT order: style, order number, degree, order date, RFID
      // UID, confirm date, status.
      while(_cursor.moveToNext()) {
        final TakeoverConfirmTrans _item;
        _item = new TakeoverConfirmTrans();
        if (_cursor.isNull(0)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.DT_ORDER = null;
        } else {
          _item.DT_ORDER = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_RFIDUID = null;
        } else {
          _item.CD_RFIDUID = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.DT_CONFIRM = null;
        } else {
          _item.DT_CONFIRM = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(6);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds detail rows in bills other than cdBill that already hold any of the given UIDs, for the
  // same company, department, customer, user and machine. Each hit reports the bill date, bill
  // code, style, colour, size, degree and UID.
  @Override
  public List<AlreadyUsedUidTuple> packingCheckIsUsedUidList(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String cdBill, List<String> uidList) {
    // The SQL is assembled at run time because the IN list needs one placeholder per UID in
    // uidList.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, DS_DEGREE, CD_UID  FROM FACT_PACKING_DET WHERE CD_COMPANY       = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND CD_DEPART        = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND CD_CUSTOMER      = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND CD_USER          = ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND DS_MACHINE       = ");
    _stringBuilder.append("?");
    // CD_BILL != ? leaves out the bill being edited, so its own UIDs are not reported as used. A
    // null cdBill makes this test NULL for every row, so nothing is returned.
    _stringBuilder.append("   AND CD_BILL         != ");
    _stringBuilder.append("?");
    _stringBuilder.append("   AND CD_UID          IN (");
    // uidList must be non-null, because its size is read right away.
    final int _inputSize = uidList.size();
    // Appends one comma-separated ? for each UID. For example, three UIDs give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Six fixed arguments plus one per UID. With three UIDs the query has 9 slots, and the UIDs go
    // at indexes 7, 8 and 9.
    final int _argCount = 6 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
    if (cdBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdBill);
    }
    // UID binding starts right after the six fixed arguments, and the index grows by one per
    // element in list order.
    _argIndex = 7;
    for (String _item : uidList) {
      // A null UID is bound as NULL, which no CD_UID equals, so that element never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the assembled query. A UID used in several other bills yields one row per bill.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AlreadyUsedUidTuple> _result = new ArrayList<AlreadyUsedUidTuple>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlreadyUsedUidTuple _item_1;
        // Each matching detail row becomes one tuple. The cursor is read by position in the SELECT
        // order: DT_BILL, CD_BILL, CD_STYLE, CD_COLOR, CD_SIZE, DS_DEGREE, CD_UID.
        _item_1 = new AlreadyUsedUidTuple();
        if (_cursor.isNull(0)) {
          _item_1.DT_BILL = null;
        } else {
          _item_1.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item_1.CD_BILL = null;
        } else {
          _item_1.CD_BILL = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item_1.CD_STYLE = null;
        } else {
          _item_1.CD_STYLE = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item_1.CD_COLOR = null;
        } else {
          _item_1.CD_COLOR = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item_1.CD_SIZE = null;
        } else {
          _item_1.CD_SIZE = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item_1.DS_DEGREE = null;
        } else {
          _item_1.DS_DEGREE = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item_1.CD_UID = null;
        } else {
          _item_1.CD_UID = _cursor.getString(6);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the detail rows of one bill, found through its master's seven-column key. A bill with
  // no master row, or a master with no details, returns an empty list.
  @Override
  public List<PackingDetail> packingDetails(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String dtBill, String cdBill) {
    // SELECT * on the joined tables returns the master's columns and then the detail's, so several
    // names (CD_COMPANY through NO_ORDER) appear twice in the cursor.
    final String _sql = "SELECT *  FROM FACT_PACKING_MST PM    , FACT_PACKING_DET PD WHERE PM.CD_COMPANY  = PD.CD_COMPANY    AND PM.CD_DEPART   = PD.CD_DEPART    AND PM.CD_CUSTOMER = PD.CD_CUSTOMER    AND PM.CD_USER     = PD.CD_USER    AND PM.DS_MACHINE  = PD.DS_MACHINE    AND PM.DT_BILL     = PD.DT_BILL    AND PM.CD_BILL     = PD.CD_BILL    AND PM.CD_COMPANY  = ?    AND PM.CD_DEPART   = ?    AND PM.CD_CUSTOMER = ?    AND PM.CD_USER     = ?    AND PM.DS_MACHINE  = ?    AND PM.DT_BILL     = ?    AND PM.CD_BILL     = ? ";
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
    if (dtBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBill);
    }
    _argIndex = 7;
    if (cdBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A name missing from the
      // cursor throws immediately instead of giving wrong data.
      final int _cursorIndexOfCDCOMPANY = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
      final int _cursorIndexOfCDDEPART = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
      final int _cursorIndexOfCDCUSTOMER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_CUSTOMER");
      final int _cursorIndexOfCDUSER = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_USER");
      final int _cursorIndexOfDSMACHINE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_MACHINE");
      final int _cursorIndexOfDTBILL = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_BILL");
      final int _cursorIndexOfCDBILL = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_BILL");
      final int _cursorIndexOfDTENTER = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_ENTER");
      final int _cursorIndexOfNOORDER = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_ORDER");
      // These lookups use the same names as the first set, so they resolve to the same positions,
      // and the later assignments in the loop write the same values again.
      final int _cursorIndexOfCDCOMPANY_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
      final int _cursorIndexOfCDDEPART_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
      final int _cursorIndexOfCDCUSTOMER_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_CUSTOMER");
      final int _cursorIndexOfCDUSER_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_USER");
      final int _cursorIndexOfDSMACHINE_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_MACHINE");
      final int _cursorIndexOfDTBILL_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_BILL");
      final int _cursorIndexOfCDBILL_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_BILL");
      final int _cursorIndexOfDTENTER_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_ENTER");
      final int _cursorIndexOfNOORDER_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "NO_ORDER");
      // The detail-only columns (style, degree, colour, size, UID, TID) appear once in the joined
      // cursor.
      final int _cursorIndexOfCDSTYLE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_STYLE");
      final int _cursorIndexOfDSDEGREE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_DEGREE");
      final int _cursorIndexOfCDCOLOR = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COLOR");
      final int _cursorIndexOfCDSIZE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_SIZE");
      final int _cursorIndexOfCDUID = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_UID");
      final int _cursorIndexOfDSTID = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_TID");
      // One PackingDetail is created per joined row. Because the join matches a detail to exactly
      // the requested master, each row is one detail of that bill.
      final List<PackingDetail> _result = new ArrayList<PackingDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackingDetail _item;
        _item = new PackingDetail();
        if (_cursor.isNull(_cursorIndexOfCDCOMPANY)) {
          _item.CD_COMPANY = null;
        } else {
          _item.CD_COMPANY = _cursor.getString(_cursorIndexOfCDCOMPANY);
        }
        if (_cursor.isNull(_cursorIndexOfCDDEPART)) {
          _item.CD_DEPART = null;
        } else {
          _item.CD_DEPART = _cursor.getString(_cursorIndexOfCDDEPART);
        }
        if (_cursor.isNull(_cursorIndexOfCDCUSTOMER)) {
          _item.CD_CUSTOMER = null;
        } else {
          _item.CD_CUSTOMER = _cursor.getString(_cursorIndexOfCDCUSTOMER);
        }
        if (_cursor.isNull(_cursorIndexOfCDUSER)) {
          _item.CD_USER = null;
        } else {
          _item.CD_USER = _cursor.getString(_cursorIndexOfCDUSER);
        }
        if (_cursor.isNull(_cursorIndexOfDSMACHINE)) {
          _item.DS_MACHINE = null;
        } else {
          _item.DS_MACHINE = _cursor.getString(_cursorIndexOfDSMACHINE);
        }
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
        if (_cursor.isNull(_cursorIndexOfDTENTER)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(_cursorIndexOfDTENTER);
        }
        if (_cursor.isNull(_cursorIndexOfNOORDER)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(_cursorIndexOfNOORDER);
        }
        // Filled from the same column positions as the block above, so these fields keep the
        // values just read.
        if (_cursor.isNull(_cursorIndexOfCDCOMPANY_1)) {
          _item.CD_COMPANY = null;
        } else {
          _item.CD_COMPANY = _cursor.getString(_cursorIndexOfCDCOMPANY_1);
        }
        if (_cursor.isNull(_cursorIndexOfCDDEPART_1)) {
          _item.CD_DEPART = null;
        } else {
          _item.CD_DEPART = _cursor.getString(_cursorIndexOfCDDEPART_1);
        }
        if (_cursor.isNull(_cursorIndexOfCDCUSTOMER_1)) {
          _item.CD_CUSTOMER = null;
        } else {
          _item.CD_CUSTOMER = _cursor.getString(_cursorIndexOfCDCUSTOMER_1);
        }
        if (_cursor.isNull(_cursorIndexOfCDUSER_1)) {
          _item.CD_USER = null;
        } else {
          _item.CD_USER = _cursor.getString(_cursorIndexOfCDUSER_1);
        }
        if (_cursor.isNull(_cursorIndexOfDSMACHINE_1)) {
          _item.DS_MACHINE = null;
        } else {
          _item.DS_MACHINE = _cursor.getString(_cursorIndexOfDSMACHINE_1);
        }
        if (_cursor.isNull(_cursorIndexOfDTBILL_1)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(_cursorIndexOfDTBILL_1);
        }
        if (_cursor.isNull(_cursorIndexOfCDBILL_1)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(_cursorIndexOfCDBILL_1);
        }
        if (_cursor.isNull(_cursorIndexOfDTENTER_1)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(_cursorIndexOfDTENTER_1);
        }
        if (_cursor.isNull(_cursorIndexOfNOORDER_1)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(_cursorIndexOfNOORDER_1);
        }
        // The fields specific to the detail come from the detail columns of the join.
        if (_cursor.isNull(_cursorIndexOfCDSTYLE)) {
          _item.CD_STYLE = null;
        } else {
          _item.CD_STYLE = _cursor.getString(_cursorIndexOfCDSTYLE);
        }
        if (_cursor.isNull(_cursorIndexOfDSDEGREE)) {
          _item.DS_DEGREE = null;
        } else {
          _item.DS_DEGREE = _cursor.getString(_cursorIndexOfDSDEGREE);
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
        if (_cursor.isNull(_cursorIndexOfDSTID)) {
          _item.DS_TID = null;
        } else {
          _item.DS_TID = _cursor.getString(_cursorIndexOfDSTID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Summarises each master within an inclusive DT_BILL range whose YN_TRANS and CD_BILL match the
  // given LIKE patterns. Each summary holds its tag count and a style label, ordered by bill date,
  // entry date and bill code.
  @Override
  public List<PackingTrans> packingTransList(String cdCompany, String cdDepart, String cdCustomer,
      String cdUser, String dsMachine, String cdBill, String dtBillStart, String dtBillEnd,
      String ynTrans) {
    // QTY counts the detail UIDs per master. If more than one distinct style+colour+size string
    // exists, DS_STYLE shows MAX style-MAX colour-MAX size, then a fixed suffix with the number of
    // other combinations. For example, details A/R/S, A/R/M and B/K/S give B-R-S with 2. Each MAX
    // is taken per column, so the shown triple need not be a real row. The inner join drops
    // masters without details.
    final String _sql = "SELECT A.DT_BILL       , A.DT_ENTER      , A.CD_BILL       , A.TP_ASSORT     , A.CD_ASSORT     , A.NO_ORDER     , A.TP_BOX     , COUNT(B.CD_UID) AS QTY     , CASE WHEN COUNT(DISTINCT B.CD_STYLE||B.CD_COLOR||B.CD_SIZE) > 1 THEN MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) || ' 외 ' || (COUNT(DISTINCT B.CD_STYLE||B.CD_COLOR||B.CD_SIZE) - 1) || '건' ELSE MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) END AS DS_STYLE     , A.YN_TRANS     , A.DT_TRANS     , A.DS_TRANS   FROM FACT_PACKING_MST A      , FACT_PACKING_DET B  WHERE A.CD_COMPANY    = B.CD_COMPANY    AND A.CD_DEPART     = B.CD_DEPART    AND A.CD_CUSTOMER   = B.CD_CUSTOMER    AND A.CD_USER       = B.CD_USER    AND A.DS_MACHINE    = B.DS_MACHINE    AND A.DT_BILL       = B.DT_BILL    AND A.CD_BILL       = B.CD_BILL    AND A.CD_COMPANY    = ?    AND A.CD_DEPART     = ?    AND A.CD_CUSTOMER   = ?    AND A.CD_USER       = ?    AND A.DS_MACHINE    = ?    AND A.DT_BILL BETWEEN ? AND ?    AND A.YN_TRANS   LIKE ?    AND A.CD_BILL    LIKE ?  GROUP BY A.DT_BILL , A.DT_ENTER, A.CD_BILL, A.TP_ASSORT, A.CD_ASSORT, A.NO_ORDER, A.TP_BOX         , A.YN_TRANS, A.DT_TRANS, A.DS_TRANS  ORDER BY A.DT_BILL , A.DT_ENTER, A.CD_BILL";
    // Nine slots: five key values, the two range bounds, the YN_TRANS pattern and then the CD_BILL
    // pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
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
    if (dtBillStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillStart);
    }
    _argIndex = 7;
    if (dtBillEnd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillEnd);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    // cdBill is bound last, at 9, to match the final LIKE in the WHERE clause, although it is the
    // sixth parameter. It is used as the pattern itself, so it matches a whole code unless the
    // caller adds % wildcards.
    _argIndex = 9;
    if (cdBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PackingTrans> _result = new ArrayList<PackingTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackingTrans _item;
        _item = new PackingTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.TP_ASSORT = null;
        } else {
          _item.TP_ASSORT = _cursor.getString(3);
        }
        if (_cursor.isNull(4)) {
          _item.CD_ASSORT = null;
        } else {
          _item.CD_ASSORT = _cursor.getString(4);
        }
        if (_cursor.isNull(5)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.TP_BOX = null;
        } else {
          _item.TP_BOX = _cursor.getString(6);
        }
        // QTY is a COUNT, which is never NULL, so it is read with getInt and no null check.
        _item.QTY = _cursor.getInt(7);
        if (_cursor.isNull(8)) {
          _item.DS_STYLE = null;
        } else {
          _item.DS_STYLE = _cursor.getString(8);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A variant of packingTransList that also filters details by style and bill code. It returns the
  // same PackingTrans summary with the columns in a different order.
  @Override
  public List<PackingTrans> loadPackingNotTransListWithStyleBox(String cdCompany, String cdDepart,
      String cdCustomer, String cdUser, String dsMachine, String dtBillStart, String dtBillEnd,
      String ynTrans, String cdStyle, String cdBill) {
    // Unlike packingTransList, this join also requires A.DT_ENTER = B.DT_ENTER. The style and bill
    // arguments are wrapped as '%' || ? || '%', so they match anywhere in the value. The label
    // counts distinct styles only, so A/R/S and A/K/M count as one and show no suffix. The style
    // filter applies before grouping, so QTY counts only the matching details.
    final String _sql = "SELECT A.DT_BILL     , A.DT_ENTER     , A.CD_BILL     , A.TP_ASSORT     , COUNT(B.CD_UID)       AS QTY     , CASE WHEN COUNT(DISTINCT B.CD_STYLE) > 1 THEN MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) || ' 외 ' || (COUNT(DISTINCT B.CD_STYLE) - 1) || '건' ELSE MAX(B.CD_STYLE) || '-' || MAX(B.CD_COLOR) || '-' || MAX(B.CD_SIZE) END AS DS_STYLE     , A.DT_TRANS     , A.DS_TRANS     , A.NO_ORDER     , A.CD_ASSORT     , A.TP_BOX     , A.YN_TRANS   FROM FACT_PACKING_MST A      , FACT_PACKING_DET B  WHERE A.CD_COMPANY    = B.CD_COMPANY    AND A.CD_DEPART     = B.CD_DEPART    AND A.CD_CUSTOMER   = B.CD_CUSTOMER    AND A.CD_USER       = B.CD_USER    AND A.DS_MACHINE    = B.DS_MACHINE    AND A.DT_BILL       = B.DT_BILL    AND A.CD_BILL       = B.CD_BILL    AND A.DT_ENTER      = B.DT_ENTER    AND A.CD_COMPANY    = ?    AND A.CD_DEPART     = ?    AND A.CD_CUSTOMER   = ?    AND A.CD_USER       = ?    AND A.DS_MACHINE    = ?    AND A.DT_BILL BETWEEN ? AND ?    AND A.YN_TRANS   LIKE ?    AND B.CD_STYLE   LIKE '%' || ? || '%'    AND A.CD_BILL    LIKE '%' || ? || '%'  GROUP BY A.DT_BILL, A.DT_ENTER, A.CD_BILL, A.TP_ASSORT, A.DT_TRANS, A.DS_TRANS, A.NO_ORDER         , A.CD_ASSORT, A.TP_BOX, A.YN_TRANS  ORDER BY A.DT_BILL , A.DT_ENTER, A.CD_BILL";
    // Ten slots: five key values, the two range bounds, the YN_TRANS pattern, the style fragment
    // and the bill-code fragment.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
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
    if (dtBillStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillStart);
    }
    _argIndex = 7;
    if (dtBillEnd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillEnd);
    }
    _argIndex = 8;
    if (ynTrans == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ynTrans);
    }
    // A null style or bill fragment makes the concatenated pattern NULL, so LIKE never matches and
    // no rows are returned.
    _argIndex = 9;
    if (cdStyle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdStyle);
    }
    _argIndex = 10;
    if (cdBill == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cdBill);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Results are mapped by position following this query's SELECT order, which differs from
      // packingTransList. QTY is column 4 here, not 7.
      final List<PackingTrans> _result = new ArrayList<PackingTrans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackingTrans _item;
        _item = new PackingTrans();
        if (_cursor.isNull(0)) {
          _item.DT_BILL = null;
        } else {
          _item.DT_BILL = _cursor.getString(0);
        }
        if (_cursor.isNull(1)) {
          _item.DT_ENTER = null;
        } else {
          _item.DT_ENTER = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.CD_BILL = null;
        } else {
          _item.CD_BILL = _cursor.getString(2);
        }
        if (_cursor.isNull(3)) {
          _item.TP_ASSORT = null;
        } else {
          _item.TP_ASSORT = _cursor.getString(3);
        }
        // QTY is the COUNT of joined detail UIDs, never NULL, so it is read with getInt and no
        // null check.
        _item.QTY = _cursor.getInt(4);
        if (_cursor.isNull(5)) {
          _item.DS_STYLE = null;
        } else {
          _item.DS_STYLE = _cursor.getString(5);
        }
        if (_cursor.isNull(6)) {
          _item.DT_TRANS = null;
        } else {
          _item.DT_TRANS = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.DS_TRANS = null;
        } else {
          _item.DS_TRANS = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.NO_ORDER = null;
        } else {
          _item.NO_ORDER = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.CD_ASSORT = null;
        } else {
          _item.CD_ASSORT = _cursor.getString(9);
        }
        if (_cursor.isNull(10)) {
          _item.TP_BOX = null;
        } else {
          _item.TP_BOX = _cursor.getString(10);
        }
        if (_cursor.isNull(11)) {
          _item.YN_TRANS = null;
        } else {
          _item.YN_TRANS = _cursor.getString(11);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the joined detail rows of Y and N masters for one user and machine within an inclusive
  // DT_BILL range.
  @Override
  public TransStatus getPackingTransStatus(String cdCompany, String cdDepart, String cdCustomer,
      String dsMachine, String cdUser, String dtBillStart, String dtBillEnd) {
    // COUNT(*) runs over the master-detail join, so it counts tags (detail rows), not bills. For
    // example, one Y master with 4 details and one N master with 3 give (4,3). The outer MAX and
    // IFNULL collapse the per-status rows into one row, with 0 for a status that has no rows.
    final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN COUNT(*)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN COUNT(*)                   ELSE 0                END AS QT_TRANS_NO           FROM FACT_PACKING_MST A,                FACT_PACKING_DET B          WHERE A.CD_COMPANY     = B.CD_COMPANY            AND A.CD_DEPART      = B.CD_DEPART            AND A.CD_CUSTOMER    = B.CD_CUSTOMER            AND A.CD_USER        = B.CD_USER            AND A.DS_MACHINE     = B.DS_MACHINE            AND A.DT_BILL        = B.DT_BILL            AND A.CD_BILL        = B.CD_BILL            AND A.CD_COMPANY     = ?            AND A.CD_DEPART      = ?            AND A.CD_CUSTOMER    = ?            AND A.CD_USER        = ?            AND A.DS_MACHINE     = ?            AND A.DT_BILL BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
    // Seven slots, bound in the WHERE order. That puts cdUser at 4 and dsMachine at 5, even though
    // the signature lists the machine first.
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
    if (dtBillStart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillStart);
    }
    _argIndex = 7;
    if (dtBillEnd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dtBillEnd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TransStatus _result;
      // Returns null only if the cursor has no first row. Otherwise both counts are read as ints.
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

  // Reports that this DAO needs no type converters, because every column it binds or reads is a
  // plain string or integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
