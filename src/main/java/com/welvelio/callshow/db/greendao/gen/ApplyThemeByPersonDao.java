/*
 * Maps ApplyThemeByPerson, which pairs a contact id with a theme id, to the table
 * APPLY_THEME_BY_PERSON, using the same layout as AlarmRingItemDao. All three columns are nullable
 * boxed types. Each one is bound only when non-null and read back as null when its column is NULL.
 * Ordinals, bind slots and read offsets follow the column order _id, CONTACT_ID, THEME_ID.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.callshow.bean.ApplyThemeByPerson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.callshow.helper.DaoSession;

/**
 * CONTACT_ID is unique, so insertOrReplace swaps a contact's earlier assignment for a new row.
 */
public class ApplyThemeByPersonDao extends AbstractDao<ApplyThemeByPerson, Long> {

    public static final String TABLENAME = "APPLY_THEME_BY_PERSON";

    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property contactId = new Property(1, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property themeId = new Property(2, Integer.class, "themeId", false, "THEME_ID");
    }

    public ApplyThemeByPersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // SQLite allows several NULLs in a UNIQUE column, so uniqueness applies only to non-null
        // contact ids.
        db.execSQL("CREATE TABLE \"APPLY_THEME_BY_PERSON\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"CONTACT_ID\" INTEGER UNIQUE, \"THEME_ID\" INTEGER);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ApplyThemeByPerson entity) {
        // Clearing first means a null field leaves its slot NULL instead of an earlier entity's
        // value.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getContactId() != null) stmt.bindLong(2, entity.getContactId());
        if (entity.getThemeId() != null) stmt.bindLong(3, entity.getThemeId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ApplyThemeByPerson entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ApplyThemeByPerson readEntity(Cursor cursor, int offset) {
        ApplyThemeByPerson entity = new ApplyThemeByPerson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplyThemeByPerson entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // The isNull checks keep NULL columns as null instead of a number.
        entity.setContactId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThemeId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ApplyThemeByPerson entity, long rowId) {
        // The row id is stored back so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ApplyThemeByPerson entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ApplyThemeByPerson entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
