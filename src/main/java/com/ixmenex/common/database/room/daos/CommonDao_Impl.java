/*
 * Stores and reads rows of four SQLite tables through Room: READ_RFIDUID, LOCAL_WORK_DELETE_LOG,
 * WORK_TEMP_MST (master) and WORK_TEMP_DET (detail). The constructor builds one insertion,
 * deletion or shared-statement object per write. Each object holds its SQL and a bind routine that
 * maps entity fields or method arguments to positional placeholders, and the public methods reuse
 * these objects against the single shared __db. Every write runs in its own begin /
 * setTransactionSuccessful / endTransaction block, so an exception rolls back the whole call. The
 * blocking reads acquire a pooled RoomSQLiteQuery, map cursor rows into entity or tuple objects,
 * and release cursor and query in finally. Master and detail rows are linked only by equality on
 * their eight shared key columns inside SQL joins, and the old-data detail purge looks its bills
 * up in WORK_TEMP_MST.
 */
package com.ixmenex.common.database.room.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CommonDao over one RoomDatabase. Instances hold only the prepared SQL helpers built
 * in the constructor. Each write and blocking read starts with assertNotSuspendingTransaction, so
 * these methods must not be called from inside a suspending Room transaction.
 */
@SuppressWarnings("unchecked")
public final class CommonDao_Impl implements CommonDao {
    /**
     * The database that every adapter, shared statement and pooled query below is bound to; all
     * transactions in this class are begun and ended on it.
     */
    private final RoomDatabase __db;

    /**
     * Single-row insert into READ_RFIDUID using INSERT OR IGNORE. A row that would violate a table
     * constraint is skipped instead of raising an exception. Only insertReadRfidCode uses it.
     */
    private final EntityInsertionAdapter<ReadRfidUid> __insertionAdapterOfReadRfidUid;

    /**
     * Same column list and binding as the adapter above, but with INSERT OR ABORT, so a constraint
     * conflict throws. Only the batch method insertRfidCodes uses it, which lets one bad row fail
     * the whole batch.
     */
    private final EntityInsertionAdapter<ReadRfidUid> __insertionAdapterOfReadRfidUid_1;

    /**
     * Insert for LOCAL_WORK_DELETE_LOG rows, used by insertNoticeGone; its SQL passes ID through
     * nullif so that a zero ID is not written as a literal value.
     */
    private final EntityInsertionAdapter<LocalWorkDeleteLog> __insertionAdapterOfLocalWorkDeleteLog;

    /**
     * Insert for one WORK_TEMP_MST row, with all fifteen columns bound from the entity; used by
     * insertWorkTempMaster.
     */
    private final EntityInsertionAdapter<WorkTempMaster> __insertionAdapterOfWorkTempMaster;

    /**
     * Insert for WORK_TEMP_DET rows, with all twenty columns bound from the entity; used by
     * insertWorkTempDetails for whole lists.
     */
    private final EntityInsertionAdapter<WorkTempDetail> __insertionAdapterOfWorkTempDetail;

    /**
     * Deletes READ_RFIDUID rows by matching only four fields of the given entity (CD_COMPANY,
     * CD_DEPART, CD_WORK, CD_RFIDUID); its remaining five fields play no part in the match.
     */
    private final EntityDeletionOrUpdateAdapter<ReadRfidUid> __deletionAdapterOfReadRfidUid;

    /**
     * Deletes WORK_TEMP_MST rows matching all eight key fields of the given entity. Detail rows in
     * WORK_TEMP_DET that share those keys are left in place.
     */
    private final EntityDeletionOrUpdateAdapter<WorkTempMaster> __deletionAdapterOfWorkTempMaster;

    /**
     * Reusable compiled delete that removes every READ_RFIDUID row for one CD_COMPANY / CD_DEPART
     * / CD_WORK combination, whatever its CD_RFIDUID.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnAllReadRfidCodeDelete;

    /**
     * Reusable compiled delete like the one above, with an extra CD_RFIDUID match, so only rows
     * carrying that one value are removed.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnReadRfidCodeDelete;

    /**
     * Reusable compiled purge of WORK_TEMP_MST rows at or before a DT_WORK cutoff, filtered by a
     * YN_TRANS pattern and an exact CD_WORKTYPE.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWorkTempMasters;

    /**
     * Reusable compiled purge of WORK_TEMP_DET rows whose bill is found through a subquery on
     * WORK_TEMP_MST; it needs its DT_WORK argument twice.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnOldDataDeleteWorkTempDetails;

    /**
     * Reusable compiled update that rewrites the four transfer-related columns of the
     * WORK_TEMP_MST row identified by all eight key columns.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateWorkTypeMaster;

    /**
     * Creates every adapter and shared statement once, all tied to the same database. Each object
     * supplies its SQL through createQuery, and Room compiles that SQL when a statement is
     * acquired.
     */
    public CommonDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReadRfidUid = new EntityInsertionAdapter<ReadRfidUid>(__db) {
            @Override
            public String createQuery() {
                // The i-th placeholder takes the i-th listed column, and bind below must fill
                // positions 1 to 9 in exactly this order; adding or moving a column means changing
                // both places together. On a conflict, OR IGNORE skips the row and
                // insertAndReturnId reports -1 rather than a row id.
                return "INSERT OR IGNORE INTO `READ_RFIDUID` (`CD_COMPANY`,`CD_DEPART`,`CD_WORK`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`CD_RFIDUID`,`DS_RFIDTID`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadRfidUid value) {
                // Every String field is checked before binding: null becomes SQL NULL via
                // bindNull, because Android's bindString rejects a null argument.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_WORK == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_WORK);
                }
                if (value.CD_STYLE == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_STYLE);
                }
                if (value.DS_DEGREE == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DS_DEGREE);
                }
                if (value.CD_COLOR == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.CD_COLOR);
                }
                if (value.CD_SIZE == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.CD_SIZE);
                }
                if (value.CD_RFIDUID == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.CD_RFIDUID);
                }
                if (value.DS_RFIDTID == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.DS_RFIDTID);
                }
            }
        };
        this.__insertionAdapterOfReadRfidUid_1 = new EntityInsertionAdapter<ReadRfidUid>(__db) {
            @Override
            public String createQuery() {
                // Differs from the adapter above only in the conflict clause: OR ABORT raises on a
                // constraint conflict and undoes that statement.
                return "INSERT OR ABORT INTO `READ_RFIDUID` (`CD_COMPANY`,`CD_DEPART`,`CD_WORK`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`CD_RFIDUID`,`DS_RFIDTID`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadRfidUid value) {
                // Binding is identical, position for position, to the OR IGNORE adapter, so both
                // adapters write the same nine columns from a ReadRfidUid.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_WORK == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_WORK);
                }
                if (value.CD_STYLE == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_STYLE);
                }
                if (value.DS_DEGREE == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DS_DEGREE);
                }
                if (value.CD_COLOR == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.CD_COLOR);
                }
                if (value.CD_SIZE == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.CD_SIZE);
                }
                if (value.CD_RFIDUID == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.CD_RFIDUID);
                }
                if (value.DS_RFIDTID == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.DS_RFIDTID);
                }
            }
        };
        this.__insertionAdapterOfLocalWorkDeleteLog = new EntityInsertionAdapter<LocalWorkDeleteLog>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an ID of 0 into NULL before it reaches the table, while any
                // other value is inserted as given. For example, ID 0 stores NULL for that column
                // in the insert, and ID 7 stores 7.
                return "INSERT OR ABORT INTO `LOCAL_WORK_DELETE_LOG` (`ID`,`DT_DATE`,`DS_TABLENAME`,`DM_REGISTER`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalWorkDeleteLog value) {
                // ID goes straight through bindLong with no null check, so a log entry whose ID
                // was never set reaches nullif as 0.
                stmt.bindLong(1, value.ID);
                if (value.DT_DATE == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.DT_DATE);
                }
                if (value.DS_TABLENAME == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.DS_TABLENAME);
                }
                if (value.DM_REGISTER == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.DM_REGISTER);
                }
            }
        };
        this.__insertionAdapterOfWorkTempMaster = new EntityInsertionAdapter<WorkTempMaster>(__db) {
            @Override
            public String createQuery() {
                // Fifteen placeholders in column order. The first eight columns (CD_COMPANY
                // through CD_WORKTYPE) are the key that the deletion adapter, updateWorkTypeMaster
                // and the join queries all match on. CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS
                // are the columns that updateWorkTypeMaster later rewrites.
                return "INSERT OR ABORT INTO `WORK_TEMP_MST` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_WORK`,`CD_WORKBILL`,`CD_WORKTYPE`,`CD_WAREHOUSE`,`CD_SHOP`,`CD_SENDBILL`,`DS_REMARK`,`DT_TRANS`,`YN_TRANS`,`DS_TRANS`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkTempMaster value) {
                // Positions 1 to 15 follow the column list above one to one, with null fields
                // bound as SQL NULL.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_CUSTOMER == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_CUSTOMER);
                }
                if (value.CD_USER == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_USER);
                }
                if (value.DS_MACHINE == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DS_MACHINE);
                }
                if (value.DT_WORK == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.DT_WORK);
                }
                if (value.CD_WORKBILL == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.CD_WORKBILL);
                }
                if (value.CD_WORKTYPE == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.CD_WORKTYPE);
                }
                if (value.CD_WAREHOUSE == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.CD_WAREHOUSE);
                }
                if (value.CD_SHOP == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.CD_SHOP);
                }
                if (value.CD_SENDBILL == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.CD_SENDBILL);
                }
                if (value.DS_REMARK == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.DS_REMARK);
                }
                if (value.DT_TRANS == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.DT_TRANS);
                }
                if (value.YN_TRANS == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.YN_TRANS);
                }
                if (value.DS_TRANS == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.DS_TRANS);
                }
            }
        };
        this.__insertionAdapterOfWorkTempDetail = new EntityInsertionAdapter<WorkTempDetail>(__db) {
            @Override
            public String createQuery() {
                // Twenty placeholders. A detail row repeats the master's eight key columns, which
                // is the only link the join queries in this class use to pair detail rows with
                // their master.
                return "INSERT OR ABORT INTO `WORK_TEMP_DET` (`CD_COMPANY`,`CD_DEPART`,`CD_CUSTOMER`,`CD_USER`,`DS_MACHINE`,`DT_WORK`,`CD_WORKBILL`,`CD_WORKTYPE`,`NO_LINE`,`CD_TEMP1`,`CD_TEMP2`,`CD_TEMP3`,`CD_TEMP4`,`CD_STYLE`,`DS_DEGREE`,`CD_COLOR`,`CD_SIZE`,`DS_PROD_BARCODE`,`QT_TARGET`,`QTY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkTempDetail value) {
                // The eight key fields come first, at positions 1 to 8, in the same order as in
                // the master insert.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_CUSTOMER == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_CUSTOMER);
                }
                if (value.CD_USER == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_USER);
                }
                if (value.DS_MACHINE == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DS_MACHINE);
                }
                if (value.DT_WORK == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.DT_WORK);
                }
                if (value.CD_WORKBILL == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.CD_WORKBILL);
                }
                if (value.CD_WORKTYPE == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.CD_WORKTYPE);
                }
                // NO_LINE is bound with bindLong and no null check, like QT_TARGET and QTY below;
                // the read methods get all three back with getInt.
                stmt.bindLong(9, value.NO_LINE);
                if (value.CD_TEMP1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.CD_TEMP1);
                }
                if (value.CD_TEMP2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.CD_TEMP2);
                }
                if (value.CD_TEMP3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.CD_TEMP3);
                }
                if (value.CD_TEMP4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.CD_TEMP4);
                }
                if (value.CD_STYLE == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.CD_STYLE);
                }
                if (value.DS_DEGREE == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.DS_DEGREE);
                }
                if (value.CD_COLOR == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.CD_COLOR);
                }
                if (value.CD_SIZE == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.CD_SIZE);
                }
                // DS_PROD_BARCODE is position 18, so the two numeric quantities that follow take
                // positions 19 and 20.
                if (value.DS_PROD_BARCODE == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.DS_PROD_BARCODE);
                }
                stmt.bindLong(19, value.QT_TARGET);
                stmt.bindLong(20, value.QTY);
            }
        };
        this.__deletionAdapterOfReadRfidUid = new EntityDeletionOrUpdateAdapter<ReadRfidUid>(__db) {
            @Override
            public String createQuery() {
                // Only four columns form the match, so two entities that differ only in CD_STYLE,
                // CD_SIZE or the other unlisted fields delete the same rows. If any of the four
                // fields is null, it binds NULL, and `= NULL` is never true in SQL, so that entity
                // deletes nothing.
                return "DELETE FROM `READ_RFIDUID` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_WORK` = ? AND `CD_RFIDUID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReadRfidUid value) {
                // Positions 1 to 4 here follow the WHERE clause, not the nine-column insert order.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_WORK == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_WORK);
                }
                if (value.CD_RFIDUID == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_RFIDUID);
                }
            }
        };
        this.__deletionAdapterOfWorkTempMaster = new EntityDeletionOrUpdateAdapter<WorkTempMaster>(__db) {
            @Override
            public String createQuery() {
                // All eight key columns must match. As with the other deletes, a null key field
                // binds NULL and makes the comparison fail, so that entity removes no row.
                return "DELETE FROM `WORK_TEMP_MST` WHERE `CD_COMPANY` = ? AND `CD_DEPART` = ? AND `CD_CUSTOMER` = ? AND `CD_USER` = ? AND `DS_MACHINE` = ? AND `DT_WORK` = ? AND `CD_WORKBILL` = ? AND `CD_WORKTYPE` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WorkTempMaster value) {
                // Binding order is the eight key fields in WHERE-clause order; the other master
                // fields are not read.
                if (value.CD_COMPANY == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.CD_COMPANY);
                }
                if (value.CD_DEPART == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.CD_DEPART);
                }
                if (value.CD_CUSTOMER == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.CD_CUSTOMER);
                }
                if (value.CD_USER == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.CD_USER);
                }
                if (value.DS_MACHINE == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.DS_MACHINE);
                }
                if (value.DT_WORK == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.DT_WORK);
                }
                if (value.CD_WORKBILL == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.CD_WORKBILL);
                }
                if (value.CD_WORKTYPE == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.CD_WORKTYPE);
                }
            }
        };
        this.__preparedStmtOfOnAllReadRfidCodeDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Argument-based counterpart of the entity deletion adapter, without the
                // CD_RFIDUID condition, so it empties the whole group in one statement.
                final String _query = "DELETE FROM READ_RFIDUID WHERE CD_COMPANY = ? AND CD_DEPART = ? AND CD_WORK = ?";
                return _query;
            }
        };
        this.__preparedStmtOfOnReadRfidCodeDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same condition set as the READ_RFIDUID deletion adapter, but taking plain string
                // arguments instead of an entity.
                final String _query = "DELETE FROM READ_RFIDUID WHERE CD_COMPANY = ? AND CD_DEPART = ? AND CD_WORK = ? AND CD_RFIDUID = ?";
                return _query;
            }
        };
        this.__preparedStmtOfOnOldDataDeleteWorkTempMasters = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // DT_WORK <= ? makes the cutoff inclusive, and YN_TRANS LIKE ? accepts either an
                // exact flag or a pattern such as '%'. The DT_WORK value is bound as a string;
                // when the stored values are text, the comparison is lexicographic, so the cutoff
                // selects by date only if every stored value uses one fixed-width,
                // most-significant-first format.
                final String _query = "DELETE FROM WORK_TEMP_MST WHERE DT_WORK <= ? AND YN_TRANS LIKE ? AND CD_WORKTYPE = ?";
                return _query;
            }
        };
        this.__preparedStmtOfOnOldDataDeleteWorkTempDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // DT_WORK takes placeholders 1 and 3, YN_TRANS placeholder 2 and CD_WORKTYPE
                // placeholder 4. The subquery selects bills by CD_WORKBILL alone from masters with
                // a matching flag and date, without filtering on work type; only the outer clause
                // limits CD_WORKTYPE. Because the subquery reads WORK_TEMP_MST, running
                // onOldDataDeleteWorkTempMasters first with the same arguments would remove those
                // masters, and their details would no longer be found.
                final String _query = "DELETE FROM WORK_TEMP_DET WHERE DT_WORK <= ?  AND CD_WORKBILL IN (SELECT CD_WORKBILL FROM WORK_TEMP_MST WHERE YN_TRANS LIKE ? AND DT_WORK <= ?)  AND CD_WORKTYPE = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateWorkTypeMaster = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The four SET placeholders (1 to 4) come before the eight WHERE placeholders (5
                // to 12). updateWorkTypeMaster therefore binds its last four Java parameters
                // first.
                final String _query = "UPDATE WORK_TEMP_MST  SET CD_SENDBILL = ?, YN_TRANS = ?, DT_TRANS = ?, DS_TRANS = ? WHERE CD_COMPANY      = ?   AND CD_DEPART       = ?   AND CD_CUSTOMER     = ?  AND CD_USER         = ?   AND DS_MACHINE      = ?   AND DT_WORK         = ?   AND CD_WORKBILL     = ?   AND CD_WORKTYPE     = ? ";
                return _query;
            }
        };
    }

    /**
     * Inserts one row with OR IGNORE semantics and returns its row id, or -1 when a conflict made
     * the insert skip the row.
     */
    @Override
    public long insertReadRfidCode(ReadRfidUid rfidUid) {
        // Fails fast if the calling thread is inside a suspending transaction, before any
        // transaction is opened here.
        __db.assertNotSuspendingTransaction();
        // Standard write pattern used by every write in this class: if the insert throws,
        // setTransactionSuccessful is never reached and endTransaction in finally rolls the change
        // back.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfReadRfidUid.insertAndReturnId(rfidUid);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction with OR ABORT. The first conflicting row throws,
     * and the rows already inserted in this call are rolled back with it. On success, the result
     * holds one row id per input element, in input order; an empty list writes nothing and returns
     * an empty list.
     */
    @Override
    public List<Long> insertRfidCodes(List<ReadRfidUid> rfids) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfReadRfidUid_1.insertAndReturnIdsList(rfids);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Adds one delete-log row and returns the row id it got; a constraint conflict throws, because
     * the adapter uses OR ABORT.
     */
    @Override
    public long insertNoticeGone(LocalWorkDeleteLog workDeleteLog) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfLocalWorkDeleteLog.insertAndReturnId(workDeleteLog);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts only the master row and returns its row id. Detail rows are written separately
     * through insertWorkTempDetails in a transaction of their own, so a failure there does not
     * undo this insert unless the caller wraps both calls in an outer transaction.
     */
    @Override
    public long insertWorkTempMaster(WorkTempMaster workTempMst) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfWorkTempMaster.insertAndReturnId(workTempMst);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts all detail rows atomically. Any failing row aborts and rolls back the entire list,
     * and the returned ids follow the input order.
     */
    @Override
    public List<Long> insertWorkTempDetails(List<WorkTempDetail> workTempDets) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfWorkTempDetail.insertAndReturnIdsList(workTempDets);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * handleMultiple runs the four-field delete once per element inside this single transaction
     * and discards the deleted-row count. If an element throws, the deletions already made for
     * earlier elements are rolled back too.
     */
    @Override
    public void onReadRfidCodesDelete(List<ReadRfidUid> targets) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfReadRfidUid.handleMultiple(targets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns how many WORK_TEMP_MST rows the eight-key delete removed. _total starts at 0, so a
     * target that matches no row yields 0.
     */
    @Override
    public int deleteWorkTempMaster(WorkTempMaster targets) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfWorkTempMaster.handle(targets);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * handleMultiple adds up the rows deleted for each element. For example, three targets that
     * match 1, 0 and 1 rows return 2, and an empty list returns 0.
     */
    @Override
    public int deleteWorkTempMasters(List<WorkTempMaster> targets) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfWorkTempMaster.handleMultiple(targets);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Binds the three arguments to the shared statement, runs the delete inside a transaction and
     * returns the number of rows removed.
     */
    @Override
    public int onAllReadRfidCodeDelete(String CD_COMPANY, String CD_DEPART, String CD_WORK) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, and the release in finally hands it
        // back. Skipping the release would force later calls to compile a fresh statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfOnAllReadRfidCodeDelete.acquire();
        int _argIndex = 1;
        // A null argument binds NULL; because `= NULL` never matches, the call then deletes
        // nothing and returns 0.
        if (CD_COMPANY == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_COMPANY);
        }
        _argIndex = 2;
        if (CD_DEPART == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_DEPART);
        }
        _argIndex = 3;
        if (CD_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORK);
        }
        // The transaction starts only after all arguments are bound; the statement executes inside
        // it so the deletion commits or rolls back as a unit.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement returns to the pool whether the
            // delete committed or threw.
            __preparedStmtOfOnAllReadRfidCodeDelete.release(_stmt);
        }
    }

    /**
     * Deletes the READ_RFIDUID rows of one group that carry the given CD_RFIDUID and returns how
     * many were removed (0 if none or if any argument is null).
     */
    @Override
    public int onReadRfidCodeDelete(String CD_COMPANY, String CD_DEPART, String CD_WORK,
            String CD_RFIDUID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfOnReadRfidCodeDelete.acquire();
        int _argIndex = 1;
        if (CD_COMPANY == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_COMPANY);
        }
        _argIndex = 2;
        if (CD_DEPART == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_DEPART);
        }
        _argIndex = 3;
        if (CD_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORK);
        }
        _argIndex = 4;
        if (CD_RFIDUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_RFIDUID);
        }
        // Same transaction and release sequence as onAllReadRfidCodeDelete.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfOnReadRfidCodeDelete.release(_stmt);
        }
    }

    /**
     * Purges masters at or before DT_WORK whose YN_TRANS matches the pattern, for one CD_WORKTYPE.
     * The affected-row count is discarded, so the caller cannot tell how many rows went. Detail
     * rows are not touched; purge them first with onOldDataDeleteWorkTempDetails.
     */
    @Override
    public void onOldDataDeleteWorkTempMasters(String DT_WORK, String YN_TRANS, String CD_WORKTYPE) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWorkTempMasters.acquire();
        int _argIndex = 1;
        if (DT_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DT_WORK);
        }
        _argIndex = 2;
        if (YN_TRANS == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, YN_TRANS);
        }
        _argIndex = 3;
        if (CD_WORKTYPE == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORKTYPE);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete still runs and commits even though its count is unused.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfOnOldDataDeleteWorkTempMasters.release(_stmt);
        }
    }

    /**
     * Purges detail rows dated at or before DT_WORK, of the given CD_WORKTYPE, whose CD_WORKBILL
     * belongs to a master matching the YN_TRANS pattern at or before the same cutoff. The method
     * returns nothing.
     */
    @Override
    public void onOldDataDeleteWorkTempDetails(String DT_WORK, String YN_TRANS,
            String CD_WORKTYPE) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfOnOldDataDeleteWorkTempDetails.acquire();
        // The first DT_WORK binding is the outer date cutoff on WORK_TEMP_DET.
        int _argIndex = 1;
        if (DT_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DT_WORK);
        }
        _argIndex = 2;
        if (YN_TRANS == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, YN_TRANS);
        }
        _argIndex = 3;
        // DT_WORK is bound a second time, at placeholder 3, for the subquery's own date cutoff on
        // WORK_TEMP_MST; both positions must stay in step with the SQL.
        if (DT_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DT_WORK);
        }
        _argIndex = 4;
        if (CD_WORKTYPE == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORKTYPE);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfOnOldDataDeleteWorkTempDetails.release(_stmt);
        }
    }

    /**
     * Sets CD_SENDBILL, YN_TRANS, DT_TRANS and DS_TRANS on the single master identified by the
     * first eight parameters, and returns the number of rows changed.
     */
    @Override
    public int updateWorkTypeMaster(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_WORK, String CD_WORKBILL,
            String CD_WORKTYPE, String CD_SENDBILL, String YN_TRANS, String DT_TRANS,
            String DS_TRANS) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkTypeMaster.acquire();
        int _argIndex = 1;
        // The four new values are bound first because their placeholders precede the WHERE clause.
        // Any of them may be null and is then stored as NULL.
        if (CD_SENDBILL == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_SENDBILL);
        }
        _argIndex = 2;
        if (YN_TRANS == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, YN_TRANS);
        }
        _argIndex = 3;
        if (DT_TRANS == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DT_TRANS);
        }
        _argIndex = 4;
        if (DS_TRANS == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DS_TRANS);
        }
        // The eight key arguments fill positions 5 to 12 in WHERE-clause order. A null key makes
        // that comparison fail, so nothing is updated.
        _argIndex = 5;
        if (CD_COMPANY == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_COMPANY);
        }
        _argIndex = 6;
        if (CD_DEPART == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_DEPART);
        }
        _argIndex = 7;
        if (CD_CUSTOMER == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_CUSTOMER);
        }
        _argIndex = 8;
        if (CD_USER == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_USER);
        }
        _argIndex = 9;
        if (DS_MACHINE == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DS_MACHINE);
        }
        _argIndex = 10;
        if (DT_WORK == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, DT_WORK);
        }
        _argIndex = 11;
        if (CD_WORKBILL == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORKBILL);
        }
        _argIndex = 12;
        if (CD_WORKTYPE == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, CD_WORKTYPE);
        }
        __db.beginTransaction();
        try {
            // Returns 0 when no master matches all eight keys, and 1 or more when rows were
            // changed.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateWorkTypeMaster.release(_stmt);
        }
    }

    /**
     * Returns an Observable that emits the LOCAL_WORK_DELETE_LOG rows with DT_DATE strictly after
     * the argument. It emits again whenever that table changes; a null argument binds NULL, and `>
     * NULL` matches no row.
     */
    @Override
    public Observable<List<LocalWorkDeleteLog>> getLocalWorkDeleteLogs(String DT_DATE) {
        final String _sql = "SELECT * FROM LOCAL_WORK_DELETE_LOG WHERE DT_DATE > ?";
        // The query is acquired and bound once, outside the Callable. Every re-run triggered by a
        // table change reuses this bound statement, which is why it is not released after each
        // query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (DT_DATE == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, DT_DATE);
        }
        // The table-name array tells Room which table's changes should re-trigger the Callable.
        // Adding a join to another table would require listing that table here as well.
        return RxRoom.createObservable(__db, new String[]{"LOCAL_WORK_DELETE_LOG"}, new Callable<List<LocalWorkDeleteLog>>() {
            @Override
            public List<LocalWorkDeleteLog> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * returns them in
                    // table-definition order; getColumnIndexOrThrow throws if a column is missing
                    // from the table.
                    final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                    final int _cursorIndexOfDTDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_DATE");
                    final int _cursorIndexOfDSTABLENAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_TABLENAME");
                    final int _cursorIndexOfDMREGISTER = CursorUtil.getColumnIndexOrThrow(_cursor, "DM_REGISTER");
                    // The list is presized to the cursor's row count; an empty result gives an
                    // empty list, not null.
                    final List<LocalWorkDeleteLog> _result = new ArrayList<LocalWorkDeleteLog>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final LocalWorkDeleteLog _item;
                        _item = new LocalWorkDeleteLog();
                        _item.ID = _cursor.getInt(_cursorIndexOfID);
                        if (_cursor.isNull(_cursorIndexOfDTDATE)) {
                            _item.DT_DATE = null;
                        } else {
                            _item.DT_DATE = _cursor.getString(_cursorIndexOfDTDATE);
                        }
                        if (_cursor.isNull(_cursorIndexOfDSTABLENAME)) {
                            _item.DS_TABLENAME = null;
                        } else {
                            _item.DS_TABLENAME = _cursor.getString(_cursorIndexOfDSTABLENAME);
                        }
                        if (_cursor.isNull(_cursorIndexOfDMREGISTER)) {
                            _item.DM_REGISTER = null;
                        } else {
                            _item.DM_REGISTER = _cursor.getString(_cursorIndexOfDMREGISTER);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every run, including failed runs, while the
                    // statement itself stays bound for the next run.
                    _cursor.close();
                }
            }

            // Returns the pooled statement only when this Callable is finalized, because the
            // Observable may execute it again at any point until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read of every READ_RFIDUID row in one CD_COMPANY / CD_DEPART / CD_WORK group. It
     * returns an empty list when no row matches or when any argument is null.
     */
    @Override
    public List<ReadRfidUid> getReadRfidUid(String CD_COMPANY, String CD_DEPART, String CD_WORK) {
        final String _sql = "SELECT * FROM READ_RFIDUID WHERE CD_COMPANY = ? AND CD_DEPART = ? AND CD_WORK = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
        if (CD_WORK == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORK);
        }
        // The thread check runs after binding and before the query executes; the binding itself
        // touches only the pooled query object.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCDCOMPANY = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COMPANY");
            final int _cursorIndexOfCDDEPART = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_DEPART");
            final int _cursorIndexOfCDWORK = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_WORK");
            final int _cursorIndexOfCDSTYLE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_STYLE");
            final int _cursorIndexOfDSDEGREE = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_DEGREE");
            final int _cursorIndexOfCDCOLOR = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_COLOR");
            final int _cursorIndexOfCDSIZE = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_SIZE");
            final int _cursorIndexOfCDRFIDUID = CursorUtil.getColumnIndexOrThrow(_cursor, "CD_RFIDUID");
            final int _cursorIndexOfDSRFIDTID = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_RFIDTID");
            // Each row becomes a new ReadRfidUid with all nine fields copied, and null columns
            // stay null.
            final List<ReadRfidUid> _result = new ArrayList<ReadRfidUid>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadRfidUid _item;
                _item = new ReadRfidUid();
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
                if (_cursor.isNull(_cursorIndexOfCDWORK)) {
                    _item.CD_WORK = null;
                } else {
                    _item.CD_WORK = _cursor.getString(_cursorIndexOfCDWORK);
                }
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
                if (_cursor.isNull(_cursorIndexOfCDRFIDUID)) {
                    _item.CD_RFIDUID = null;
                } else {
                    _item.CD_RFIDUID = _cursor.getString(_cursorIndexOfCDRFIDUID);
                }
                if (_cursor.isNull(_cursorIndexOfDSRFIDTID)) {
                    _item.DS_RFIDTID = null;
                } else {
                    _item.DS_RFIDTID = _cursor.getString(_cursorIndexOfDSRFIDTID);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor first, then returns the query object to Room's pool; both run even
            // if mapping a row threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every LOCAL_WORK_DELETE_LOG row with no filter, as a one-off blocking read, unlike
     * the Observable variant above.
     */
    @Override
    public List<LocalWorkDeleteLog> getNoticeGoneList() {
        final String _sql = "SELECT * FROM LOCAL_WORK_DELETE_LOG";
        // Acquired with 0 arguments because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfDTDATE = CursorUtil.getColumnIndexOrThrow(_cursor, "DT_DATE");
            final int _cursorIndexOfDSTABLENAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DS_TABLENAME");
            final int _cursorIndexOfDMREGISTER = CursorUtil.getColumnIndexOrThrow(_cursor, "DM_REGISTER");
            final List<LocalWorkDeleteLog> _result = new ArrayList<LocalWorkDeleteLog>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LocalWorkDeleteLog _item;
                _item = new LocalWorkDeleteLog();
                _item.ID = _cursor.getInt(_cursorIndexOfID);
                if (_cursor.isNull(_cursorIndexOfDTDATE)) {
                    _item.DT_DATE = null;
                } else {
                    _item.DT_DATE = _cursor.getString(_cursorIndexOfDTDATE);
                }
                if (_cursor.isNull(_cursorIndexOfDSTABLENAME)) {
                    _item.DS_TABLENAME = null;
                } else {
                    _item.DS_TABLENAME = _cursor.getString(_cursorIndexOfDSTABLENAME);
                }
                if (_cursor.isNull(_cursorIndexOfDMREGISTER)) {
                    _item.DM_REGISTER = null;
                } else {
                    _item.DM_REGISTER = _cursor.getString(_cursorIndexOfDMREGISTER);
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
     * Returns the detail lines of one bill, each joined with its master's fields. The master and
     * detail rows must agree on all eight key columns, and the method returns an empty list if the
     * bill has no details.
     */
    @Override
    public List<WorkTempTuple> getWorkTempBill(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String DT_WORK,
            String CD_WORKBILL, String CD_WORKTYPE) {
        final String _sql = "SELECT WM.DT_WORK  , WM.CD_WORKBILL, WM.CD_WORKTYPE, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_REMARK, WM.YN_TRANS     , WD.CD_TEMP1 , WD.CD_TEMP2   , WD.CD_TEMP3   , WD.CD_TEMP4, WD.NO_LINE     , WD.CD_STYLE , WD.DS_DEGREE  , WD.CD_COLOR   , WD.CD_SIZE     , WD.DS_PROD_BARCODE, WD.QT_TARGET, WD.QTY   FROM WORK_TEMP_MST WM      , WORK_TEMP_DET WD  WHERE WM.CD_COMPANY      = WD.CD_COMPANY    AND WM.CD_DEPART       = WD.CD_DEPART    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER    AND WM.CD_USER         = WD.CD_USER    AND WM.DS_MACHINE      = WD.DS_MACHINE    AND WM.DT_WORK         = WD.DT_WORK    AND WM.CD_WORKBILL     = WD.CD_WORKBILL    AND WM.CD_WORKTYPE     = WD.CD_WORKTYPE    AND WM.CD_COMPANY      = ?    AND WM.CD_DEPART       = ?    AND WM.CD_CUSTOMER     = ?    AND WM.CD_USER         = ?    AND WM.DS_MACHINE      = ?    AND WM.DT_WORK         = ?    AND WM.CD_WORKBILL     = ?    AND WM.CD_WORKTYPE     = ?  GROUP BY WM.DT_WORK  , WM.CD_WORKBILL, WM.CD_WORKTYPE, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_REMARK, WM.YN_TRANS         , WD.CD_TEMP1 , WD.CD_TEMP2   , WD.CD_TEMP3   , WD.CD_TEMP4, WD.NO_LINE         , WD.CD_STYLE , WD.DS_DEGREE  , WD.CD_COLOR   , WD.CD_SIZE     , WD.DS_PROD_BARCODE, WD.QT_TARGET, WD.QTY  ORDER BY WD.NO_LINE, WD.CD_STYLE , WD.CD_COLOR   , WD.CD_SIZE ";
        // The 8 here must equal the number of placeholders in the SQL, which are all in the WHERE
        // clause.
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
        if (CD_WORKBILL == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORKBILL);
        }
        _argIndex = 8;
        if (CD_WORKTYPE == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORKTYPE);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are fixed positions 0 to 18 that follow the SELECT list order; changing,
            // adding or reordering a selected column requires renumbering these constants.
            final int _cursorIndexOfDTWORK = 0;
            final int _cursorIndexOfCDWORKBILL = 1;
            final int _cursorIndexOfCDWORKTYPE = 2;
            final int _cursorIndexOfCDWAREHOUSE = 3;
            final int _cursorIndexOfCDSHOP = 4;
            final int _cursorIndexOfDSREMARK = 5;
            final int _cursorIndexOfYNTRANS = 6;
            final int _cursorIndexOfCDTEMP1 = 7;
            final int _cursorIndexOfCDTEMP2 = 8;
            final int _cursorIndexOfCDTEMP3 = 9;
            final int _cursorIndexOfCDTEMP4 = 10;
            final int _cursorIndexOfNOLINE = 11;
            final int _cursorIndexOfCDSTYLE = 12;
            final int _cursorIndexOfDSDEGREE = 13;
            final int _cursorIndexOfCDCOLOR = 14;
            final int _cursorIndexOfCDSIZE = 15;
            final int _cursorIndexOfDSPRODBARCODE = 16;
            final int _cursorIndexOfQTTARGET = 17;
            final int _cursorIndexOfQTY = 18;
            final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkTempTuple _item;
                _item = new WorkTempTuple();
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
                if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
                    _item.CD_WORKTYPE = null;
                } else {
                    _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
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
                if (_cursor.isNull(_cursorIndexOfCDTEMP1)) {
                    _item.CD_TEMP1 = null;
                } else {
                    _item.CD_TEMP1 = _cursor.getString(_cursorIndexOfCDTEMP1);
                }
                if (_cursor.isNull(_cursorIndexOfCDTEMP2)) {
                    _item.CD_TEMP2 = null;
                } else {
                    _item.CD_TEMP2 = _cursor.getString(_cursorIndexOfCDTEMP2);
                }
                if (_cursor.isNull(_cursorIndexOfCDTEMP3)) {
                    _item.CD_TEMP3 = null;
                } else {
                    _item.CD_TEMP3 = _cursor.getString(_cursorIndexOfCDTEMP3);
                }
                if (_cursor.isNull(_cursorIndexOfCDTEMP4)) {
                    _item.CD_TEMP4 = null;
                } else {
                    _item.CD_TEMP4 = _cursor.getString(_cursorIndexOfCDTEMP4);
                }
                // NO_LINE, QT_TARGET and QTY are read with getInt without a null check, matching
                // how they are bound on insert with bindLong.
                _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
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
                if (_cursor.isNull(_cursorIndexOfDSPRODBARCODE)) {
                    _item.DS_PROD_BARCODE = null;
                } else {
                    _item.DS_PROD_BARCODE = _cursor.getString(_cursorIndexOfDSPRODBARCODE);
                }
                _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
                _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sums QTY over detail rows, split by whether the master's YN_TRANS is 'Y' or 'N', for one
     * company, department, customer, user, machine and work type within an inclusive DT_WORK
     * range.
     */
    @Override
    public TransStatus getWorkTypeTransStatus(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String DS_MACHINE, String CD_USER, String DT_WORKFROM,
            String DT_WORKEND, String CD_WORKTYPE) {
        // The inner query yields one row per YN_TRANS value: a 'Y' group puts its SUM in
        // QT_TRANS_YES and 0 in QT_TRANS_NO, and an 'N' group does the reverse. Any other flag
        // value gives 0 and 0. The outer MAX picks the non-zero value from each column. For
        // example, Y totals 5 and N totals 3 give rows (5,0) and (0,3), which produce (5,3). With
        // no matching rows, MAX returns NULL and IFNULL turns the result into (0,0).
        final String _sql = "SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO   FROM (         SELECT CASE                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_YES,                CASE                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)                   ELSE 0                END AS QT_TRANS_NO           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B          WHERE A.CD_COMPANY      = B.CD_COMPANY            AND A.CD_DEPART       = B.CD_DEPART            AND A.CD_CUSTOMER     = B.CD_CUSTOMER            AND A.CD_USER         = B.CD_USER            AND A.DS_MACHINE      = B.DS_MACHINE            AND A.DT_WORK         = B.DT_WORK            AND A.CD_WORKBILL     = B.CD_WORKBILL            AND A.CD_WORKTYPE     = B.CD_WORKTYPE            AND A.CD_COMPANY      = ?            AND A.CD_DEPART       = ?            AND A.CD_CUSTOMER     = ?            AND A.CD_USER         = ?            AND A.DS_MACHINE      = ?            AND A.CD_WORKTYPE     = ?            AND A.DT_WORK BETWEEN ? AND ?          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
        // The Java parameters list DS_MACHINE before CD_USER, but binding follows the SQL:
        // CD_CUSTOMER goes to position 3, CD_USER to 4 and DS_MACHINE to 5.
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
        // CD_WORKTYPE is bound sixth, ahead of the two range bounds, because that is its order in
        // the WHERE clause.
        _argIndex = 6;
        if (CD_WORKTYPE == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORKTYPE);
        }
        _argIndex = 7;
        // DT_WORKFROM and DT_WORKEND become the inclusive BETWEEN bounds. A null bound makes
        // BETWEEN unknown, so nothing is counted and the result is (0,0).
        if (DT_WORKFROM == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, DT_WORKFROM);
        }
        _argIndex = 8;
        if (DT_WORKEND == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, DT_WORKEND);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfQTTRANSYES = 0;
            final int _cursorIndexOfQTTRANSNO = 1;
            final TransStatus _result;
            // An aggregate SELECT without GROUP BY always returns exactly one row, so moveToFirst
            // normally succeeds; the null branch applies only to a cursor with no rows.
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

    /**
     * Lists one summary row per master bill: the master's fields plus the highest NO_LINE and the
     * summed QT_TARGET and QTY of its detail lines, filtered by the usual key fields, work type,
     * an inclusive date range, a YN_TRANS pattern and a CD_WORKBILL substring.
     */
    @Override
    public List<WorkTempTuple> getWorkTempTransList(String CD_COMPANY, String CD_DEPART,
            String CD_CUSTOMER, String CD_USER, String DS_MACHINE, String CD_WORKBILL,
            String DT_WORKFROM, String DT_WORKEND, String YN_TRANS, String CD_WORKTYPE) {
        final String _sql = "SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS QT_TARGET, SUM(B.QTY) AS QTY  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY   AND A.CD_DEPART       = B.CD_DEPART    AND A.CD_CUSTOMER     = B.CD_CUSTOMER   AND A.CD_USER         = B.CD_USER   AND A.DS_MACHINE      = B.DS_MACHINE   AND A.DT_WORK         = B.DT_WORK   AND A.CD_WORKBILL     = B.CD_WORKBILL   AND A.CD_WORKTYPE     = B.CD_WORKTYPE   AND A.CD_COMPANY      = ?   AND A.CD_DEPART       = ?   AND A.CD_CUSTOMER     = ?   AND A.CD_USER         = ?   AND A.DS_MACHINE      = ?   AND A.CD_WORKTYPE     = ?   AND A.DT_WORK BETWEEN ? AND ?   AND A.YN_TRANS LIKE ?   AND A.CD_WORKBILL LIKE '%' || ? || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS";
        // The 10 must match the placeholder count: eight equality or range conditions plus the two
        // LIKE filters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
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
        if (CD_WORKTYPE == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORKTYPE);
        }
        _argIndex = 7;
        if (DT_WORKFROM == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, DT_WORKFROM);
        }
        _argIndex = 8;
        if (DT_WORKEND == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, DT_WORKEND);
        }
        // YN_TRANS is bound as a LIKE pattern, so '%' selects every transfer state and an exact
        // value selects only that state.
        _argIndex = 9;
        if (YN_TRANS == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, YN_TRANS);
        }
        _argIndex = 10;
        // CD_WORKBILL is the sixth Java parameter but is bound last, because its LIKE is the final
        // condition. A null makes the concatenated pattern NULL and matches nothing, while an
        // empty string gives '%%', which matches any non-null bill.
        if (CD_WORKBILL == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, CD_WORKBILL);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Fixed positions 0 to 12 mirror the SELECT list; the three aggregates keep the names
            // NO_LINE, QT_TARGET and QTY through their AS aliases but are read here by position.
            final int _cursorIndexOfDTWORK = 0;
            final int _cursorIndexOfCDWORKBILL = 1;
            final int _cursorIndexOfCDWORKTYPE = 2;
            final int _cursorIndexOfCDWAREHOUSE = 3;
            final int _cursorIndexOfCDSHOP = 4;
            final int _cursorIndexOfCDSENDBILL = 5;
            final int _cursorIndexOfDSREMARK = 6;
            final int _cursorIndexOfYNTRANS = 7;
            final int _cursorIndexOfDTTRANS = 8;
            final int _cursorIndexOfDSTRANS = 9;
            final int _cursorIndexOfNOLINE = 10;
            final int _cursorIndexOfQTTARGET = 11;
            final int _cursorIndexOfQTY = 12;
            final List<WorkTempTuple> _result = new ArrayList<WorkTempTuple>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WorkTempTuple _item;
                _item = new WorkTempTuple();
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
                if (_cursor.isNull(_cursorIndexOfCDWORKTYPE)) {
                    _item.CD_WORKTYPE = null;
                } else {
                    _item.CD_WORKTYPE = _cursor.getString(_cursorIndexOfCDWORKTYPE);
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
                if (_cursor.isNull(_cursorIndexOfCDSENDBILL)) {
                    _item.CD_SENDBILL = null;
                } else {
                    _item.CD_SENDBILL = _cursor.getString(_cursorIndexOfCDSENDBILL);
                }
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
                // These hold aggregated values (the highest line number and the summed
                // quantities), not the fields of any single detail row.
                _item.NO_LINE = _cursor.getInt(_cursorIndexOfNOLINE);
                _item.QT_TARGET = _cursor.getInt(_cursorIndexOfQTTARGET);
                _item.QTY = _cursor.getInt(_cursorIndexOfQTY);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports that no type converters are needed, since every column here is bound and read
     * directly as a string or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
