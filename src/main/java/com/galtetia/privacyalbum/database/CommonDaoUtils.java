package com.galtetia.privacyalbum.database;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Thin wrapper over one greenDAO DAO with the basic insert/update/delete/query calls.
 */
public class CommonDaoUtils<T> {

    private final AbstractDao<T, Long> entityDao;

    public CommonDaoUtils(Class<T> entityClass, AbstractDao<T, Long> dao) {
        this.entityDao = dao;
    }

    /**
     * Inserts a new row; greenDAO sets the generated id on the entity.
     */
    public boolean insert(T entity) {
        return entityDao.insert(entity) != -1;
    }

    public boolean update(T entity) {
        entityDao.update(entity);
        return true;
    }

    public boolean delete(T entity) {
        entityDao.delete(entity);
        return true;
    }

    /**
     * Returns all rows as a new mutable list (empty when there are none). The query has no ORDER BY,
     * so rows come in table order, which is ascending id in practice.
     */
    public List<T> queryAll() {
        return entityDao.loadAll();
    }

    /**
     * Returns the row with this id, or null if there is none.
     */
    public T queryById(long key) {
        return entityDao.load(key);
    }
}
