/*
 * Builds one ImageBeanDao and one VideoBeanDao per session from the master's configs. It registers
 * each by entity class, so session-level calls and the two getters reach the same DAO instances.
 */
package com.galtetia.privacyalbum.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.galtetia.privacyalbum.bean.ImageBean;
import com.galtetia.privacyalbum.bean.VideoBean;

import com.galtetia.privacyalbum.database.ImageBeanDao;
import com.galtetia.privacyalbum.database.VideoBeanDao;

// Laid out as greenDAO generates it.

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig imageBeanDaoConfig;
    private final DaoConfig videoBeanDaoConfig;

    private final ImageBeanDao imageBeanDao;
    private final VideoBeanDao videoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope and the master's config
        // stays untouched. The map must hold both DAO classes.
        imageBeanDaoConfig = daoConfigMap.get(ImageBeanDao.class).clone();
        imageBeanDaoConfig.initIdentityScope(type);

        videoBeanDaoConfig = daoConfigMap.get(VideoBeanDao.class).clone();
        videoBeanDaoConfig.initIdentityScope(type);

        imageBeanDao = new ImageBeanDao(imageBeanDaoConfig, this);
        videoBeanDao = new VideoBeanDao(videoBeanDaoConfig, this);

        registerDao(ImageBean.class, imageBeanDao);
        registerDao(VideoBean.class, videoBeanDao);
    }

    public void clear() {
        // Empties both entity caches, so later loads read the rows from the database again.
        imageBeanDaoConfig.clearIdentityScope();
        videoBeanDaoConfig.clearIdentityScope();
    }

    public ImageBeanDao getImageBeanDao() {
        return imageBeanDao;
    }

    public VideoBeanDao getVideoBeanDao() {
        return videoBeanDao;
    }

}
