/*
 * Holds one shared CommonDaoUtils for ImageBean. It is built when the class initializes, from
 * DaoManager's session and its ImageBeanDao, so every getInstance().getDaoUtils() call returns the
 * same wrapper.
 */
package com.galtetia.privacyalbum.database;

import com.galtetia.privacyalbum.bean.ImageBean;

public class DaoUtilsStoreImage {

    private static volatile DaoUtilsStoreImage instance = new DaoUtilsStoreImage();
    private CommonDaoUtils<ImageBean> imageBeanCommonDaoUtils;


    public static DaoUtilsStoreImage getInstance() {
        return instance;
    }

    private DaoUtilsStoreImage() {
        imageBeanCommonDaoUtils = new CommonDaoUtils<>(ImageBean.class, DaoManager.getInstance().getDaoSession().getImageBeanDao());
    }

    public CommonDaoUtils<ImageBean> getDaoUtils() {
        return imageBeanCommonDaoUtils;
    }

}
