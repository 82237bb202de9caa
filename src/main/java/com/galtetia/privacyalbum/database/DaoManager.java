package com.galtetia.privacyalbum.database;

import android.content.Context;

import com.galtetia.privacyalbum.base.BaseApplication;

/**
 * Holds the one greenDAO session of the app. The database file is opened lazily on the first
 * getDaoSession call, so DaoUtilsStoreImage/DaoUtilsStoreVideo may ask for the session before any
 * activity has called init.
 */
public class DaoManager {

    private static final String DB_NAME = "privacy_album.db";

    private static volatile DaoManager instance;

    private Context context;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Remembers the context used to open the database. Once the session exists this changes
     * nothing, so calling it from every activity is harmless.
     */
    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Opens the database on the first call, with the context from init or, if init has not been
     * called yet, BaseApplication.getAppContext().
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (context == null) {
                context = BaseApplication.getAppContext();
            }
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
