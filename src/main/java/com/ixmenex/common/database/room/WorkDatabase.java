/*
 * Keeps one Room database of work entities, stored as data.db under the helper's root path,
 * together with the raw SupportSQLiteDatabase that Room hands to the open callback.
 * getWorkDatabase builds it once, adds any project migrations, and then calls init. init walks
 * each main menu's group subs and quick menus, and creates an instance of every form fragment
 * class that implements OnlineCheckableLocalWork, skipping duplicates. onDeleteAllWorkData later
 * asks each collected work to purge old local data, then empties READ_RFIDUID and vacuums.
 * attachDatabase depends on the open callback having set mDatabase first.
 */
package com.ixmenex.common.database.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixmenex.common.app.menu.AbstMain;
import com.ixmenex.common.app.menu.BaseSub;
import com.ixmenex.common.app.menu.FormSub;
import com.ixmenex.common.database.NoSuchTableException;
import com.ixmenex.common.database.room.daos.CommonDao;
import com.ixmenex.common.database.room.daos.FactoryDao;
import com.ixmenex.common.database.room.daos.ShopDao;
import com.ixmenex.common.database.room.daos.WmsDao;
import com.ixmenex.common.database.room.entities.common.LocalWorkDeleteLog;
import com.ixmenex.common.database.room.entities.common.ReadRfidUid;
import com.ixmenex.common.database.room.entities.common.WorkTempDetail;
import com.ixmenex.common.database.room.entities.common.WorkTempMaster;
import com.ixmenex.common.database.room.entities.factory.FactTakeover;
import com.ixmenex.common.database.room.entities.factory.PackingDetail;
import com.ixmenex.common.database.room.entities.factory.PackingMaster;
import com.ixmenex.common.database.room.entities.factory.PackingTarget;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionDetail;
import com.ixmenex.common.database.room.entities.shop.ShopEnterInspectionMaster;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryDetail;
import com.ixmenex.common.database.room.entities.shop.ShopInventoryMaster;
import com.ixmenex.common.database.room.entities.shop.ShopReturnDetail;
import com.ixmenex.common.database.room.entities.shop.ShopReturnMaster;
import com.ixmenex.common.database.room.entities.shop.ShopSaleDetail;
import com.ixmenex.common.database.room.entities.shop.ShopSaleMaster;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsDeliveryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsEnterDetail;
import com.ixmenex.common.database.room.entities.wms.WmsEnterMaster;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryDetail;
import com.ixmenex.common.database.room.entities.wms.WmsInventoryMaster;
import com.ixmenex.common.database.room.entities.wms.WmsLocationDetail;
import com.ixmenex.common.database.room.entities.wms.WmsLocationMaster;
import com.ixmenex.common.database.room.entities.wms.WmsReturnDetail;
import com.ixmenex.common.database.room.entities.wms.WmsReturnMaster;
import com.ixmenex.common.dialog.old.UsToast;
import com.ixmenex.common.domain.UsList;
import com.ixmenex.common.form.OnlineCheckableLocalWork;
import com.ixmenex.common.project.ProjectManager;
import com.ixmenex.common.project.db.UsSQLiteHelper;

import java.io.File;

import lombok.val;

import org.acra.ACRA;
import org.apache.commons.lang3.StringUtils;

@Database(entities = {
        ReadRfidUid.class, LocalWorkDeleteLog.class, WorkTempMaster.class, WorkTempDetail.class,
        PackingMaster.class, PackingDetail.class, PackingTarget.class, FactTakeover.class,
        ShopInventoryMaster.class, ShopInventoryDetail.class, ShopEnterInspectionMaster.class,
        ShopEnterInspectionDetail.class, ShopReturnMaster.class, ShopReturnDetail.class,
        ShopSaleMaster.class, ShopSaleDetail.class, WmsEnterMaster.class, WmsEnterDetail.class,
        WmsDeliveryMaster.class, WmsDeliveryDetail.class, WmsInventoryMaster.class,
        WmsInventoryDetail.class, WmsLocationMaster.class, WmsLocationDetail.class,
        WmsReturnMaster.class, WmsReturnDetail.class},
        version = 23, exportSchema = false)
public abstract class WorkDatabase extends RoomDatabase {

    // Singleton returned by both getters; it is null until getWorkDatabase runs and again after
    // destroyInstance.
    protected static WorkDatabase INSTANCE;

    // Local works gathered from the menus; it stays null until init runs and is the list
    // onDeleteAllWorkData iterates.
    protected static UsList<OnlineCheckableLocalWork> mLocalWorks;

    // Set only by the onOpen callback, so it stays null until Room has actually opened the
    // database, even after build.
    public static SupportSQLiteDatabase mDatabase;

    public abstract CommonDao commonDao();

    public abstract FactoryDao factoryDao();

    public abstract ShopDao shopDao();

    public abstract WmsDao wmsDao();

    public static WorkDatabase getInstance() {
        return INSTANCE;
    }

    // The mains argument is used only on the first build; later calls return the existing instance
    // and ignore both arguments.
    public static WorkDatabase getWorkDatabase(final Context context, AbstMain[] mains) {
        if (WorkDatabase.INSTANCE == null) {
            val builder = Room.databaseBuilder(context, WorkDatabase.class, UsSQLiteHelper.getDbRootPath(context) + File.separator + "data.db").addCallback(new RoomDatabase.Callback() {
                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    super.onOpen(db);
                    WorkDatabase.mDatabase = db;
                }
            });
            // Migrations come from ProjectManager, and the builder gets none when that value is
            // null.
            if (ProjectManager.getWorkDatabaseRoomMigrations() != null) {
                builder.addMigrations(ProjectManager.getWorkDatabaseRoomMigrations());
            }
            WorkDatabase.INSTANCE = builder.build();
            // init runs only after build; with its null guard, a rebuild after destroyInstance
            // does not collect works again.
            WorkDatabase.init(mains);
        }
        return WorkDatabase.INSTANCE;
    }

    public static void init(AbstMain[] mains) {
        if (mLocalWorks == null) {
            mLocalWorks = new UsList<>();
            // Group subs are added before quick menus, so a quick menu pointing at an already
            // collected work is dropped by add's duplicate check.
            for (val main : mains) {
                for (val group : main.getGroups()) {
                    for (val sub : group.getSubs()) {
                        add(sub);
                    }
                }
                for (val sub : main.getQuickMenus()) {
                    add(sub);
                }
            }
        }
    }

    private static void add(BaseSub sub) {
        if (sub instanceof FormSub) {
            Class<?> clazz;
            try {
                clazz = ((FormSub)sub).getFragmentClass();
                // Only fragment classes implementing OnlineCheckableLocalWork are kept; other
                // FormSubs, and subs that are not FormSubs, are passed over.
                if (OnlineCheckableLocalWork.class.isAssignableFrom(clazz)) {
                    // newInstance needs an accessible no-argument constructor; any exception here
                    // is caught below, and that sub is simply left out.
                    val work = (OnlineCheckableLocalWork)clazz.newInstance();
                    // A work is skipped if a listed one has the same class, or if the new work's
                    // business name is non-null and equals a listed one's. So two different
                    // classes that share a business name yield only the first.
                    if (!mLocalWorks.contains(listed -> listed.getClass() == work.getClass() || work.getBusinessName() != null && StringUtils.equals(listed.getBusinessName(), work.getBusinessName()))) {
                        mLocalWorks.add(work);
                    }
                }
            } catch (Exception e) {
                // ignore e
            }
        }
    }

    // Each name serves both as the file under the root path and as the schema alias, so a name
    // such as base attaches root/base AS base. With no names, the loop does nothing and the method
    // just returns INSTANCE.
    public static WorkDatabase attachDatabase(final Context context, String... attachDbNames) {
        // Throws when Room has not opened the database yet or destroyInstance has cleared it.
        if (mDatabase == null) {
            throw new NoSuchTableException("Database is null.");

        } else {
            for (String attachDbName : attachDbNames) {
                String query = "ATTACH DATABASE '"
                        + UsSQLiteHelper.getDbRootPath(context) + File.separator +
                        attachDbName + "' AS '" + attachDbName + "'";
                mDatabase.execSQL(query);
            }
            return WorkDatabase.INSTANCE;
        }
    }

    /**
     * Closes and clears INSTANCE and mDatabase; mLocalWorks keeps its value, so a rebuild skips
     * init's collection.
     */
    public static void destroyInstance() {
        if (WorkDatabase.INSTANCE != null) {
            WorkDatabase.INSTANCE.close();
        }
        WorkDatabase.mDatabase = null;
        WorkDatabase.INSTANCE = null;
    }

    public boolean onDeleteAllWorkData(Context context, String thresholdDate, Boolean ynTrans) {
        // Returns false when no works were collected, even though nothing failed and nothing was
        // deleted.
        if (mLocalWorks != null && mLocalWorks.size() > 0) {
            try {
                for (val work : mLocalWorks) {
                    // Each work gets the singleton from getInstance(), not this, together with the
                    // caller's threshold date and ynTrans flag.
                    work.onDeleteLocalOldDatas(getInstance(), thresholdDate, ynTrans);
                }

                // When mDatabase is null, READ_RFIDUID is left alone, but the method still returns
                // true.
                if (WorkDatabase.mDatabase != null) {
                    WorkDatabase.mDatabase.execSQL("DELETE FROM READ_RFIDUID");
                    // VACUUM rebuilds the SQLite file so that space freed by the deletes is given
                    // back.
                    WorkDatabase.mDatabase.execSQL("VACUUM");
                }
                return true;
            } catch (Exception e) {
                UsToast.show(context, "알 수 없는 에러가 발생했습니다.");
                if (ACRA.isInitialised()) {
                    ACRA.getErrorReporter().handleSilentException(e);
                }
                return false;
            }
        }
        return false;
    }
}
