package com.tencent.qspeakerclient.core.db;

import com.tencent.qspeakerclient.core.model.main.entity.HomeDiscoveryData;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Builds the session around one Database. For each DAO it clones that DAO's config from the shared
 * map and sets up an identity scope of the given type. It then creates both DAOs and registers
 * them by entity class, so generic session calls for HomeDiscoveryData or HomeFeedData go to the
 * matching DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig homeDiscoveryDataDaoConfig;
    private final DaoConfig homeFeedDataDaoConfig;

    private final HomeDiscoveryDataDao homeDiscoveryDataDao;
    private final HomeFeedDataDao homeFeedDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope changes only this session's copy, not the
        // shared map entry. If the map has no entry for this DAO class, get returns null and clone
        // throws a NullPointerException.
        homeDiscoveryDataDaoConfig = daoConfigMap.get(HomeDiscoveryDataDao.class).clone();
        homeDiscoveryDataDaoConfig.initIdentityScope(type);

        homeFeedDataDaoConfig = daoConfigMap.get(HomeFeedDataDao.class).clone();
        homeFeedDataDaoConfig.initIdentityScope(type);

        homeDiscoveryDataDao = new HomeDiscoveryDataDao(homeDiscoveryDataDaoConfig, this);
        homeFeedDataDao = new HomeFeedDataDao(homeFeedDataDaoConfig, this);

        registerDao(HomeDiscoveryData.class, homeDiscoveryDataDao);
        registerDao(HomeFeedData.class, homeFeedDataDao);
    }
    
    /**
     * Empties both identity scopes. The DAOs stay usable, but they no longer hold cached entity
     * instances.
     */
    public void clear() {
        homeDiscoveryDataDaoConfig.clearIdentityScope();
        homeFeedDataDaoConfig.clearIdentityScope();
    }

    public HomeDiscoveryDataDao getHomeDiscoveryDataDao() {
        return homeDiscoveryDataDao;
    }

    public HomeFeedDataDao getHomeFeedDataDao() {
        return homeFeedDataDao;
    }

}
