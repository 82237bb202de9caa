/*
 * Maps ImageBean objects to the four columns of IMAGE_BEAN and back, keeping the image list as
 * JSON text through StringListConverter. Inserts bind the bean's fields to statement slots 1 to 4.
 * Reads take cursor columns offset to offset+3 in the same order. The key methods let greenDAO
 * write the new row id back into the bean after an insert.
 */
package com.galtetia.privacyalbum.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

import com.galtetia.privacyalbum.bean.StringListConverter;
import java.util.List;

import com.galtetia.privacyalbum.bean.ImageBean;

// Laid out as greenDAO generates a DAO; the SQLiteStatement binding hands on to the DatabaseStatement one.
/**
 * DAO for table "IMAGE_BEAN".
*/
public class ImageBeanDao extends AbstractDao<ImageBean, Long> {

    public static final String TABLENAME = "IMAGE_BEAN";

    /**
     * Properties of entity ImageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions used with offset in readKey and readEntity, so
         * moving a column means changing both.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Filename = new Property(2, String.class, "filename", false, "FILENAME");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
    }

    /**
     * StringListConverter has no fields, so this one instance serves every row this DAO reads or
     * writes.
     */
    private final StringListConverter imagesConverter = new StringListConverter();

    public ImageBeanDao(DaoConfig config) {
        super(config);
    }

    public ImageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"FILENAME\" TEXT," + // 2: filename
                "\"IMAGES\" TEXT);"); // 3: images
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageBean entity) {
        // Clears the previous bean's bindings so that a null field here goes in as NULL, not the
        // last row's value. Statement slots start at 1, while cursor columns start at offset.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so AUTOINCREMENT assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(3, filename);
        }

        List<String> images = entity.getImages();
        if (images != null) {
            // Example: a list holding only x is stored as the text ["x"], and an empty list as [].
            // A null list skips this bind and stays NULL.
            stmt.bindString(4, imagesConverter.convertToDatabaseValue(images));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImageBean readEntity(Cursor cursor, int offset) {
        // A NULL IMAGES column gives a null list. Text that is not a JSON array makes the
        // converter throw a RuntimeException, which ends the whole load.
        ImageBean entity = new ImageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filename
            cursor.isNull(offset + 3) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 3)) // images
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageBean entity, int offset) {
        // Overwrites every field of an existing bean, setting a field to null wherever its column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }

    @Override
    protected final Long updateKeyAfterInsert(ImageBean entity, long rowId) {
        // Receives SQLite's row id after an insert, so the caller's bean carries it and later
        // update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImageBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageBean entity) {
        // update and delete rely on this; a bean that was never inserted has a null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on these beans.
        return true;
    }

}
