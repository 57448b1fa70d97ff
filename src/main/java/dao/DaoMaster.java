package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evberen.ott.database.UserRecentWatchListEntityDao;
import com.evberen.ott.database.WatchListEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app's database (watch list and recent watch list tables) and the entry point for
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this runs onUpgrade on existing databases. With DevOpenHelper, that drops every
     * table and its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables that are missing. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails instead of being
        // skipped.
        WatchListEntityDao.createTable(db, ifNotExists);
        UserRecentWatchListEntityDao.createTable(db, ifNotExists);
    }

    /** Drops the tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        WatchListEntityDao.dropTable(db, ifExists);
        UserRecentWatchListEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO registered here must also be set up in DaoSession, which reads its config from
        // this map.
        registerDaoClass(WatchListEntityDao.class);
        registerDaoClass(UserRecentWatchListEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope makes loading the same key twice in one session return the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the schema on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is safe because onCreate only runs on a new database, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

    /** Development helper: on a schema upgrade the tables are dropped and created again. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true keeps a missing table from failing the upgrade. All stored rows are
            // lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
