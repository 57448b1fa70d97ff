package com.evberen.ott.database;

import entities.DaoConfig;
import entities.WatchListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import session.DatabaseHandle;
import storage.DatabaseWrapper;

/** 
 * DAO for table "WATCH_LIST_ENTITY".
*/
public class WatchListEntityDao extends AbstractDao<WatchListEntity, String> {

    public static final String TABLENAME = "WATCH_LIST_ENTITY";

    /**
     * Properties of entity WatchListEntity.
     */
    public static class Properties {
        /**
         * Ordinals must stay in step with the column order in createTable.
         */
        public final static Property targetPath = new Property(0, String.class, "targetPath", true, "TARGET_PATH");
        public final static Property showId = new Property(1, Long.class, "showId", false, "SHOW_ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property userWatchData = new Property(3, String.class, "userWatchData", false, "USER_WATCH_DATA");
        public final static Property insertTime = new Property(4, Long.class, "insertTime", false, "INSERT_TIME");
        public final static Property sectionName = new Property(5, String.class, "sectionName", false, "SECTION_NAME");
    }


    public WatchListEntityDao(DatabaseHandle db, DaoConfig config) {
        super(db, config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(DatabaseWrapper wrapper, boolean ifNotExists) {
        // Applied to both statements, so repeated setup does not fail on an existing table or
        // index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        wrapper.executeSql("CREATE TABLE " + constraint + "\"WATCH_LIST_ENTITY\" (" +
                "\"TARGET_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: targetPath
                "\"SHOW_ID\" INTEGER," + // 1: showId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_WATCH_DATA\" TEXT," + // 3: userWatchData
                "\"INSERT_TIME\" INTEGER," + // 4: insertTime
                "\"SECTION_NAME\" TEXT);"); // 5: sectionName
        // Add Indexes
        wrapper.executeSql("CREATE UNIQUE INDEX " + constraint + "IDX_WATCH_LIST_ENTITY_TARGET_PATH" +
                " ON \"WATCH_LIST_ENTITY\"" +
                " (\"TARGET_PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(DatabaseWrapper db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"WATCH_LIST_ENTITY\"";
        db.executeSql(sql);
    }

}
