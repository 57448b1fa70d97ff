package dao;

import com.evberen.ott.database.UserRecentWatchListEntityDao;
import com.evberen.ott.database.WatchListEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import entities.UserRecentWatchListEntity;
import entities.WatchListEntity;

/**
 * The app's greenDAO session: one DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig watchListEntityDaoConfig;
    private final DaoConfig userRecentWatchListEntityDaoConfig;

    private final WatchListEntityDao watchListEntityDao;
    private final UserRecentWatchListEntityDao userRecentWatchListEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope and does not share
        // cached entities with other sessions. get returns null, and this line throws, if
        // DaoMaster did not register the DAO.
        watchListEntityDaoConfig = daoConfigMap.get(WatchListEntityDao.class).clone();
        // The scope type decides whether entities are cached by key for this session's lifetime.
        watchListEntityDaoConfig.initIdentityScope(type);

        userRecentWatchListEntityDaoConfig = daoConfigMap.get(UserRecentWatchListEntityDao.class).clone();
        userRecentWatchListEntityDaoConfig.initIdentityScope(type);

        // Each DAO gets this session so that entities loaded through it are tied to the same
        // session.
        watchListEntityDao = new WatchListEntityDao(watchListEntityDaoConfig, this);
        userRecentWatchListEntityDao = new UserRecentWatchListEntityDao(userRecentWatchListEntityDaoConfig, this);

        // Mapping entity class to DAO lets session-level calls such as insert or load find the
        // right table.
        registerDao(WatchListEntity.class, watchListEntityDao);
        registerDao(UserRecentWatchListEntity.class, userRecentWatchListEntityDao);
    }

    public WatchListEntityDao getWatchListEntityDao() {
        return watchListEntityDao;
    }

    public UserRecentWatchListEntityDao getUserRecentWatchListEntityDao() {
        return userRecentWatchListEntityDao;
    }
}
