/*
 * Stores WatchListEntity objects in the WATCH_LIST_ENTITY table through greenDAO. It uses the same
 * six columns and string primary key TARGET_PATH as the recent watch list DAO. Properties names
 * the columns and their places. createTable and dropTable manage the table and its unique index.
 * The bindValues overloads write an entity's fields into statement parameters 1–6. The readEntity
 * methods rebuild entities from cursor columns at offsets 0–5. These four lists must keep the same
 * column order.
 */
package com.evberen.ott.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;
import entities.WatchListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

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
         * Ordinals 0–5 must match the column order in createTable and the cursor offsets in
         * readEntity. Only targetPath is flagged as the primary key.
         */
        public final static Property targetPath = new Property(0, String.class, "targetPath", true, "TARGET_PATH");
        public final static Property showId = new Property(1, Long.class, "showId", false, "SHOW_ID");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property userWatchData = new Property(3, String.class, "userWatchData", false, "USER_WATCH_DATA");
        public final static Property insertTime = new Property(4, Long.class, "insertTime", false, "INSERT_TIME");
        public final static Property sectionName = new Property(5, String.class, "sectionName", false, "SECTION_NAME");
    }


    public WatchListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database wrapper, boolean ifNotExists) {
        // One prefix serves both statements, so with ifNotExists true a second call leaves the
        // existing table and index alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        wrapper.execSQL("CREATE TABLE " + constraint + "\"WATCH_LIST_ENTITY\" (" +
                "\"TARGET_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: targetPath
                "\"SHOW_ID\" INTEGER," + // 1: showId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_WATCH_DATA\" TEXT," + // 3: userWatchData
                "\"INSERT_TIME\" INTEGER," + // 4: insertTime
                "\"SECTION_NAME\" TEXT);"); // 5: sectionName
        // Add Indexes
        wrapper.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WATCH_LIST_ENTITY_TARGET_PATH" +
                " ON \"WATCH_LIST_ENTITY\"" +
                " (\"TARGET_PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the call fails if the table is missing. SQLite removes the index
        // along with the table.
        String sql = "DROP TABLE " + (ifExists? "IF EXISTS ": "") + "\"WATCH_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchListEntity entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of a value
        // bound for an earlier entity.
        stmt.clearBindings();

        String targetPath = entity.getTargetPath();
        if (targetPath != null) {
            // A null targetPath is not bound, and the NOT NULL key column then rejects the insert.
            stmt.bindString(1, targetPath);
        }

        Long showId = entity.getShowId();
        // The boxed Long values are null-checked before bindLong unboxes them. The same holds for
        // insertTime below.
        if (showId != null) {
            stmt.bindLong(2, showId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userWatchData = entity.getUserWatchData();
        if (userWatchData != null) {
            stmt.bindString(4, userWatchData);
        }

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(5, insertTime);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchListEntity entity) {
        // Same as the DatabaseStatement overload, but for the platform statement type. Any column
        // change must be made in both.
        stmt.clearBindings();

        String targetPath = entity.getTargetPath();
        if (targetPath != null) {
            stmt.bindString(1, targetPath);
        }

        Long showId = entity.getShowId();
        if (showId != null) {
            stmt.bindLong(2, showId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String userWatchData = entity.getUserWatchData();
        if (userWatchData != null) {
            stmt.bindString(4, userWatchData);
        }

        Long insertTime = entity.getInsertTime();
        if (insertTime != null) {
            stmt.bindLong(5, insertTime);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the entity's starting offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WatchListEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: targetPath, showId, userId, userWatchData,
        // insertTime, sectionName. Each NULL column becomes null.
        return new WatchListEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // targetPath
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // showId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userWatchData
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // insertTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // sectionName
        );
    }

    @Override
    public void readEntity(Cursor cursor, WatchListEntity entity, int offset) {
        // Fills an existing object. Every field is replaced, and NULL columns clear it to null.
        entity.setTargetPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShowId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserWatchData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInsertTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSectionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(WatchListEntity entity, long rowId) {
        // The returned key is the entity's targetPath. SQLite's row id is not used.
        return entity.getTargetPath();
    }

    @Override
    public String getKey(WatchListEntity entity) {
        // Returns null for a null entity. hasKey below dereferences its argument without a check.
        if (entity != null) {
            return entity.getTargetPath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchListEntity entity) {
        // Only a null targetPath counts as having no key.
        return entity.getTargetPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
