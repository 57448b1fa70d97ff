package com.evberen.ott.database;

import entities.DaoConfig;
import entities.UserRecentWatchListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DatabaseHandle;
import storage.DatabaseWrapper;

/** 
 * DAO for table "USER_RECENT_WATCH_LIST_ENTITY".
*/
public class UserRecentWatchListEntityDao extends AbstractDao<UserRecentWatchListEntity, String> {

    public static final String TABLENAME = "USER_RECENT_WATCH_LIST_ENTITY";

    /**
     * Properties of entity UserRecentWatchListEntity.
     */
    public static class Properties {
        /**
         * Column order here must match the CREATE TABLE order; the ordinal is the column index.
         */
        public final static Property targetPath = new Property(0, String.class, "targetPath", true, "TARGET_PATH");
        public final static Property showId = new Property(1, Long.class, "showId", false, "SHOW_ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property userWatchData = new Property(3, String.class, "userWatchData", false, "USER_WATCH_DATA");
        public final static Property insertTime = new Property(4, Long.class, "insertTime", false, "INSERT_TIME");
        public final static Property sectionName = new Property(5, String.class, "sectionName", false, "SECTION_NAME");
    }


    public UserRecentWatchListEntityDao(DatabaseHandle db, DaoConfig config) {
        super(db, config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(DatabaseWrapper wrapper, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index are created only when missing, so
        // repeated calls are harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        wrapper.executeSql("CREATE TABLE " + constraint + "\"USER_RECENT_WATCH_LIST_ENTITY\" (" +
                "\"TARGET_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: targetPath
                "\"SHOW_ID\" INTEGER," + // 1: showId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_WATCH_DATA\" TEXT," + // 3: userWatchData
                "\"INSERT_TIME\" INTEGER," + // 4: insertTime
                "\"SECTION_NAME\" TEXT);"); // 5: sectionName
        // Add Indexes
        wrapper.executeSql("CREATE UNIQUE INDEX " + constraint + "IDX_USER_RECENT_WATCH_LIST_ENTITY_TARGET_PATH" +
                " ON \"USER_RECENT_WATCH_LIST_ENTITY\"" +
                " (\"TARGET_PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(DatabaseWrapper db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"USER_RECENT_WATCH_LIST_ENTITY\"";
        db.executeSql(sql);
    }

}
