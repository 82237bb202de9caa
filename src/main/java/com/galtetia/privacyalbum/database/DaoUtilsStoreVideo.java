/*
 * Holds one shared CommonDaoUtils for VideoBean. It is created during class initialization from
 * DaoManager's session and its VideoBeanDao, so every getInstance().getDaoUtils() call returns
 * that same wrapper.
 */
package com.galtetia.privacyalbum.database;

import com.galtetia.privacyalbum.bean.VideoBean;

public class DaoUtilsStoreVideo {
    private static volatile DaoUtilsStoreVideo instance = new DaoUtilsStoreVideo();

    public static DaoUtilsStoreVideo getInstance() {
        return instance;
    }

    private CommonDaoUtils<VideoBean> videoBeanCommonDaoUtils;

    private DaoUtilsStoreVideo() {
        videoBeanCommonDaoUtils = new CommonDaoUtils<>(VideoBean.class, DaoManager.getInstance().getDaoSession().getVideoBeanDao());

    }

    public CommonDaoUtils<VideoBean> getDaoUtils() {
        return videoBeanCommonDaoUtils;
    }
}
