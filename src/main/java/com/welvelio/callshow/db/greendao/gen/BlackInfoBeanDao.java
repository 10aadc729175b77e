/*
 * Maps BlackInfoBean objects to rows of the BLACK_INFO_BEAN SQLite table for greenDAO. greenDAO
 * calls bindValues to write an entity into an insert or update statement, and readEntity to build
 * one back from a query cursor. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes and the cursor offsets all use the same order, with id first and phone
 * number fifth, so adding or moving a column means changing all four together. The id is a
 * nullable Long: a null id marks a new row whose key SQLite picks.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.callshow.bean.BlackInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.callshow.helper.DaoSession;

public class BlackInfoBeanDao extends AbstractDao<BlackInfoBean, Long> {

    public static final String TABLENAME = "BLACK_INFO_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column, which SQLite uses as the row
         * id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property avrtarUri = new Property(2, String.class, "avrtarUri", false, "AVRTAR_URI");
        public final static Property contactsId = new Property(3, long.class, "contactsId", false, "CONTACTS_ID");
        public final static Property phoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
    }

    public BlackInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE \"BLACK_INFO_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT,"
                + " \"AVRTAR_URI\" TEXT, \"CONTACTS_ID\" INTEGER NOT NULL, \"PHONE_NUMBER\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, BlackInfoBean entity) {
        // The statement is reused, so clearing it first makes any field skipped below for being
        // null go in as SQL NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
        // A null id is left unbound so that AUTOINCREMENT assigns the key; updateKeyAfterInsert
        // then copies it back into the entity.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getAvrtarUri() != null) stmt.bindString(3, entity.getAvrtarUri());
        // Always bound because contactsId is a primitive long and its column is NOT NULL.
        stmt.bindLong(4, entity.getContactsId());
        if (entity.getPhoneNumber() != null) stmt.bindString(5, entity.getPhoneNumber());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BlackInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes a null key rather than the 0 that getLong would return.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BlackInfoBean readEntity(Cursor cursor, int offset) {
        BlackInfoBean entity = new BlackInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlackInfoBean entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Each column is read at the entity's start offset plus its ordinal, so the same code also
        // works when the row is part of a wider joined cursor.
        entity.setName(cursor.getString(offset + 1));
        entity.setAvrtarUri(cursor.getString(offset + 2));
        entity.setContactsId(cursor.getLong(offset + 3));
        entity.setPhoneNumber(cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(BlackInfoBean entity, long rowId) {
        // Writes the row id of a fresh insert into the entity, so a later update or delete of this
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlackInfoBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BlackInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
