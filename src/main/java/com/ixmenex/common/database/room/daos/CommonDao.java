/*
 * Declares the Room queries for the local RFID scan table, the delete log and the work-temp master
 * and detail tables. Scans are inserted, listed and deleted per company, department and work code.
 * A work-temp bill is one master row plus detail lines joined on eight key columns (company,
 * department, customer, user, machine, work date, bill and work type), and it is read back line by
 * line, as per-bill totals or as sent and unsent quantity totals. Send results are written back
 * onto the master, and old rows are purged by date and send state; the detail purge reads the
 * master table, so it must run before the master purge.
 */
package com.ixmenex.common.database.room.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.tuples.common.TransStatus;
import com.ixmenex.common.database.room.tuples.common.WorkTempTuple;
import io.reactivex.Observable;

import java.util.List;

/**
 * RFID 스캔 기록, 삭제로그, 공정발주(WORK_TEMP) 테이블에 대한 Data Access Object
 */
@Dao
public interface CommonDao {

    /**
     * A conflicting row is skipped instead of raising an error, and the returned row id is then
     * -1, so a caller can tell a repeat scan from a new one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertReadRfidCode(ReadRfidUid rfidUid);

    /**
     * Uses Room's default abort strategy, so one conflicting row fails the whole call; the ids
     * come back in the order of the input list.
     */
    @Insert
    List<Long> insertRfidCodes(List<ReadRfidUid> rfids);

    @Insert
    long insertNoticeGone(LocalWorkDeleteLog workDeleteLog);

    @Insert
    long insertWorkTempMaster(WorkTempMaster workTempMst);

    @Insert
    List<Long> insertWorkTempDetails(List<WorkTempDetail> workTempDets);

    @Delete
    void onReadRfidCodesDelete(List<ReadRfidUid> targets);

    /**
     * Rows are matched by the entity's primary key, and the count of removed rows is returned, 0
     * when nothing matched.
     */
    @Delete
    int deleteWorkTempMaster(WorkTempMaster targets);

    @Delete
    int deleteWorkTempMasters(List<WorkTempMaster> targets);

    /**
     * Clears every scan for one company, department and work code and returns the number removed;
     * the next query narrows this to a single UID.
     */
    @Query("DELETE FROM READ_RFIDUID WHERE CD_COMPANY = :CD_COMPANY AND CD_DEPART = :CD_DEPART AND CD_WORK = "
            + ":CD_WORK")
    int onAllReadRfidCodeDelete(String CD_COMPANY, String CD_DEPART, String CD_WORK);

    @Query("DELETE FROM READ_RFIDUID WHERE CD_COMPANY = :CD_COMPANY AND CD_DEPART = :CD_DEPART AND CD_WORK = "
            + ":CD_WORK AND CD_RFIDUID = :CD_RFIDUID")
    int onReadRfidCodeDelete(String CD_COMPANY, String CD_DEPART, String CD_WORK, String CD_RFIDUID);

    /**
     * YN_TRANS goes through LIKE, so '%' purges rows in any send state while 'Y' keeps unsent
     * ones. DT_WORK is compared as a string, so the argument must use the stored date format.
     */
    @Query("DELETE FROM WORK_TEMP_MST WHERE DT_WORK <= :DT_WORK AND YN_TRANS LIKE :YN_TRANS AND CD_WORKTYPE = "
            + ":CD_WORKTYPE")
    void onOldDataDeleteWorkTempMasters(String DT_WORK, String YN_TRANS, String CD_WORKTYPE);

    /**
     * The subquery reads WORK_TEMP_MST, so this must run before onOldDataDeleteWorkTempMasters;
     * once the masters are gone, no bill numbers match and the details stay. Details are linked to
     * masters by CD_WORKBILL alone.
     */
    @Query("DELETE FROM WORK_TEMP_DET WHERE DT_WORK <= :DT_WORK"
            + "  AND CD_WORKBILL IN (SELECT CD_WORKBILL FROM WORK_TEMP_MST WHERE YN_TRANS LIKE :YN_TRANS AND "
            + "DT_WORK <= :DT_WORK)"
            + "  AND CD_WORKTYPE = :CD_WORKTYPE")
    void onOldDataDeleteWorkTempDetails(String DT_WORK, String YN_TRANS, String CD_WORKTYPE);

    /**
     * Stores the send result on the single master picked by the eight key columns; a return of 0
     * means no master matched and nothing was written.
     */
    @Query("UPDATE WORK_TEMP_MST"
            + "  SET CD_SENDBILL = :CD_SENDBILL, YN_TRANS = :YN_TRANS, DT_TRANS = :DT_TRANS, DS_TRANS = :DS_TRANS "
            + "WHERE CD_COMPANY      = :CD_COMPANY"
            + "   AND CD_DEPART       = :CD_DEPART"
            + "   AND CD_CUSTOMER     = :CD_CUSTOMER"
            + "  AND CD_USER         = :CD_USER"
            + "   AND DS_MACHINE      = :DS_MACHINE"
            + "   AND DT_WORK         = :DT_WORK"
            + "   AND CD_WORKBILL     = :CD_WORKBILL"
            + "   AND CD_WORKTYPE     = :CD_WORKTYPE ")
    int updateWorkTypeMaster(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER, String CD_USER,
            String DS_MACHINE, String DT_WORK, String CD_WORKBILL, String CD_WORKTYPE, String CD_SENDBILL,
            String YN_TRANS, String DT_TRANS, String DS_TRANS);

    /**
     * Room re-runs this query and emits a fresh list whenever LOCAL_WORK_DELETE_LOG changes, so
     * subscribers see later inserts without subscribing again.
     */
    @Query("SELECT * FROM LOCAL_WORK_DELETE_LOG WHERE DT_DATE > :DT_DATE")
    Observable<List<LocalWorkDeleteLog>> getLocalWorkDeleteLogs(String DT_DATE);

    @Query("SELECT * FROM READ_RFIDUID WHERE CD_COMPANY = :CD_COMPANY AND CD_DEPART = :CD_DEPART AND CD_WORK = "
            + ":CD_WORK")
    List<ReadRfidUid> getReadRfidUid(String CD_COMPANY, String CD_DEPART, String CD_WORK);

    @Query("SELECT * FROM LOCAL_WORK_DELETE_LOG")
    List<LocalWorkDeleteLog> getNoticeGoneList();

    /**
     * Returns the lines of one bill with its master columns repeated on each row. Grouping by
     * every selected column drops duplicate joined rows, and rows are ordered by line number, then
     * style, color and size.
     */
    @Query("SELECT WM.DT_WORK  , WM.CD_WORKBILL, WM.CD_WORKTYPE, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_REMARK, "
            + "WM.YN_TRANS     , WD.CD_TEMP1 , WD.CD_TEMP2   , WD.CD_TEMP3   , WD.CD_TEMP4, WD.NO_LINE     , "
            + "WD.CD_STYLE , WD.DS_DEGREE  , WD.CD_COLOR   , WD.CD_SIZE     , WD.DS_PROD_BARCODE, WD.QT_TARGET, "
            + "WD.QTY"
            + "   FROM WORK_TEMP_MST WM      , WORK_TEMP_DET WD"
            + "  WHERE WM.CD_COMPANY      = WD.CD_COMPANY"
            + "    AND WM.CD_DEPART       = WD.CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = WD.CD_CUSTOMER"
            + "    AND WM.CD_USER         = WD.CD_USER"
            + "    AND WM.DS_MACHINE      = WD.DS_MACHINE"
            + "    AND WM.DT_WORK         = WD.DT_WORK"
            + "    AND WM.CD_WORKBILL     = WD.CD_WORKBILL"
            + "    AND WM.CD_WORKTYPE     = WD.CD_WORKTYPE"
            + "    AND WM.CD_COMPANY      = :CD_COMPANY"
            + "    AND WM.CD_DEPART       = :CD_DEPART"
            + "    AND WM.CD_CUSTOMER     = :CD_CUSTOMER"
            + "    AND WM.CD_USER         = :CD_USER"
            + "    AND WM.DS_MACHINE      = :DS_MACHINE"
            + "    AND WM.DT_WORK         = :DT_WORK"
            + "    AND WM.CD_WORKBILL     = :CD_WORKBILL"
            + "    AND WM.CD_WORKTYPE     = :CD_WORKTYPE"
            + "  GROUP BY WM.DT_WORK  , WM.CD_WORKBILL, WM.CD_WORKTYPE, WM.CD_WAREHOUSE, WM.CD_SHOP, WM.DS_REMARK, "
            + "WM.YN_TRANS         , WD.CD_TEMP1 , WD.CD_TEMP2   , WD.CD_TEMP3   , WD.CD_TEMP4, WD.NO_LINE         "
            + ", WD.CD_STYLE , WD.DS_DEGREE  , WD.CD_COLOR   , WD.CD_SIZE     , WD.DS_PROD_BARCODE, WD.QT_TARGET, "
            + "WD.QTY"
            + "  ORDER BY WD.NO_LINE, WD.CD_STYLE , WD.CD_COLOR   , WD.CD_SIZE ")
    List<WorkTempTuple> getWorkTempBill(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String DT_WORK, String CD_WORKBILL, String CD_WORKTYPE);

    /**
     * The inner query yields at most one row per YN_TRANS value, with the quantity in one column
     * and 0 in the other, and the outer MAX merges them. Example: sent lines of 5 and 3 plus an
     * unsent line of 2 give inner rows (8,0) and (0,2), so the result is (8,2). With no rows,
     * IFNULL returns (0,0). Room binds by name, so this method's order of DS_MACHINE and CD_USER
     * does not matter.
     */
    @Query("SELECT IFNULL(MAX(QT_TRANS_YES), 0) AS QT_TRANS_YES, IFNULL(MAX(QT_TRANS_NO), 0) AS QT_TRANS_NO"
            + "   FROM ("
            + "         SELECT CASE"
            + "                   WHEN A.YN_TRANS = 'Y' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_YES,"
            + "                CASE"
            + "                   WHEN A.YN_TRANS = 'N' THEN SUM(B.QTY)"
            + "                   ELSE 0"
            + "                END AS QT_TRANS_NO"
            + "           FROM WORK_TEMP_MST A,                WORK_TEMP_DET B"
            + "          WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "            AND A.CD_DEPART       = B.CD_DEPART"
            + "            AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "            AND A.CD_USER         = B.CD_USER"
            + "            AND A.DS_MACHINE      = B.DS_MACHINE"
            + "            AND A.DT_WORK         = B.DT_WORK"
            + "            AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "            AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "            AND A.CD_COMPANY      = :CD_COMPANY"
            + "            AND A.CD_DEPART       = :CD_DEPART"
            + "            AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "            AND A.CD_USER         = :CD_USER"
            + "            AND A.DS_MACHINE      = :DS_MACHINE"
            + "            AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "            AND A.DT_WORK BETWEEN :DT_WORKFROM AND :DT_WORKEND"
            + "          GROUP BY A.CD_COMPANY, A.CD_DEPART, A.CD_CUSTOMER, A.DS_MACHINE, A.YN_TRANS         )")
    TransStatus getWorkTypeTransStatus(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String DS_MACHINE, String CD_USER, String DT_WORKFROM, String DT_WORKEND, String CD_WORKTYPE);

    /**
     * Returns one row per master, with its highest line number and its summed target and quantity
     * over the detail lines. The bill number matches as a substring, and YN_TRANS accepts a LIKE
     * pattern.
     */
    @Query("SELECT A.DT_WORK, A.CD_WORKBILL, A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, "
            + "A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, A.DS_TRANS, MAX(B.NO_LINE) AS NO_LINE, SUM(B.QT_TARGET) AS "
            + "QT_TARGET, SUM(B.QTY) AS QTY"
            + "  FROM WORK_TEMP_MST A     , WORK_TEMP_DET B WHERE A.CD_COMPANY      = B.CD_COMPANY"
            + "   AND A.CD_DEPART       = B.CD_DEPART"
            + "    AND A.CD_CUSTOMER     = B.CD_CUSTOMER"
            + "   AND A.CD_USER         = B.CD_USER"
            + "   AND A.DS_MACHINE      = B.DS_MACHINE"
            + "   AND A.DT_WORK         = B.DT_WORK"
            + "   AND A.CD_WORKBILL     = B.CD_WORKBILL"
            + "   AND A.CD_WORKTYPE     = B.CD_WORKTYPE"
            + "   AND A.CD_COMPANY      = :CD_COMPANY"
            + "   AND A.CD_DEPART       = :CD_DEPART"
            + "   AND A.CD_CUSTOMER     = :CD_CUSTOMER"
            + "   AND A.CD_USER         = :CD_USER"
            + "   AND A.DS_MACHINE      = :DS_MACHINE"
            + "   AND A.CD_WORKTYPE     = :CD_WORKTYPE"
            + "   AND A.DT_WORK BETWEEN :DT_WORKFROM AND :DT_WORKEND"
            + "   AND A.YN_TRANS LIKE :YN_TRANS"
            + "   AND A.CD_WORKBILL LIKE '%' || :CD_WORKBILL || '%' GROUP BY A.DT_WORK, A.CD_WORKBILL, "
            + "A.CD_WORKTYPE, A.CD_WAREHOUSE, A.CD_SHOP, A.CD_SENDBILL, A.DS_REMARK, A.YN_TRANS, A.DT_TRANS, "
            + "A.DS_TRANS")
    List<WorkTempTuple> getWorkTempTransList(String CD_COMPANY, String CD_DEPART, String CD_CUSTOMER,
            String CD_USER, String DS_MACHINE, String CD_WORKBILL, String DT_WORKFROM, String DT_WORKEND,
            String YN_TRANS, String CD_WORKTYPE);
}
