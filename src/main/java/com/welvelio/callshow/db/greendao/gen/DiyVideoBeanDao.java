/*
 * Maps DiyVideoBean objects to the DIY_VIDEO_BEAN table for greenDAO. bindValues fills a statement
 * from an entity in the column order _id, THEME_ID, PATH, and readEntity reads the same three
 * columns back from a cursor starting at a given offset. The key is a nullable Long, so an entity
 * with no id is inserted as a new row and gets its key through updateKeyAfterInsert.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.callshow.bean.DiyVideoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.callshow.helper.DaoSession;

public class DiyVideoBeanDao extends AbstractDao<DiyVideoBean, Long> {

    public static final String TABLENAME = "DIY_VIDEO_BEAN";

    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property themeId = new Property(1, int.class, "themeId", false, "THEME_ID");
        public final static Property path = new Property(2, String.class, "path", false, "PATH");
    }

    public DiyVideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"DIY_VIDEO_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"THEME_ID\" INTEGER NOT NULL, \"PATH\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DiyVideoBean entity) {
        stmt.clearBindings();
        // Skipping a null id leaves the parameter NULL after clearBindings, which lets
        // AUTOINCREMENT choose the key.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // themeId is a primitive int for the NOT NULL THEME_ID column, so it is always bound.
        stmt.bindLong(2, entity.getThemeId());
        // A null path stays NULL in the row and reads back as null from getString.
        if (entity.getPath() != null) stmt.bindString(3, entity.getPath());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiyVideoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Maps a NULL key column to null instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DiyVideoBean readEntity(Cursor cursor, int offset) {
        DiyVideoBean entity = new DiyVideoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiyVideoBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Offsets follow the Properties ordinals: id at offset, themeId at offset + 1, path at
        // offset + 2.
        entity.setThemeId(cursor.getInt(offset + 1));
        entity.setPath(cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(DiyVideoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiyVideoBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DiyVideoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
