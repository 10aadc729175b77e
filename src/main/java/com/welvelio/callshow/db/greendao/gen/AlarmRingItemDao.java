/*
 * A greenDAO DAO that maps AlarmRingItem to the table ALARM_RING_ITEM. Properties give each
 * field's ordinal and column name, and createTable builds the schema. bindValues writes an entity
 * into a statement's 1-based slots, and readEntity reads it back from cursor columns that start at
 * offset. Column order in createTable, Properties ordinals, bind slots and read offsets must all
 * agree, so a new column must be added at the same position in every one of them. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.callshow.bean.AlarmRingItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.callshow.helper.DaoSession;

public class AlarmRingItemDao extends AbstractDao<AlarmRingItem, Long> {

    public static final String TABLENAME = "ALARM_RING_ITEM";

    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key: it is read at cursor offset + 0 and bound to slot 1.
         * Every other property follows with ordinal n, offset + n and slot n + 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property hour = new Property(1, int.class, "hour", false, "HOUR");
        public final static Property min = new Property(2, int.class, "min", false, "MIN");
        public final static Property repeat = new Property(3, String.class, "repeat", false, "REPEAT");
        public final static Property snooze = new Property(4, int.class, "snooze", false, "SNOOZE");
        public final static Property clockSwitch = new Property(5, boolean.class, "clockSwitch", false, "CLOCK_SWITCH");
        public final static Property repeatSelect = new Property(6, boolean.class, "repeatSelect", false, "REPEAT_SELECT");
        public final static Property remindme = new Property(7, boolean.class, "remindme", false, "REMINDME");
        public final static Property vibrate = new Property(8, boolean.class, "vibrate", false, "VIBRATE");
        public final static Property label = new Property(9, String.class, "label", false, "LABEL");
    }

    public AlarmRingItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // AUTOINCREMENT stops SQLite from reusing row ids of deleted rows. Primitive fields get
        // NOT NULL columns, while REPEAT and LABEL stay nullable like their String fields.
        db.execSQL("CREATE TABLE \"ALARM_RING_ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"HOUR\" INTEGER NOT NULL, \"MIN\" INTEGER NOT NULL, \"REPEAT\" TEXT, \"SNOOZE\" INTEGER NOT NULL,"
                + " \"CLOCK_SWITCH\" INTEGER NOT NULL, \"REPEAT_SELECT\" INTEGER NOT NULL,"
                + " \"REMINDME\" INTEGER NOT NULL, \"VIBRATE\" INTEGER NOT NULL, \"LABEL\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AlarmRingItem entity) {
        // A statement may be reused. Clearing first means a null id, repeat or label leaves its
        // slot NULL instead of a value bound for an earlier entity.
        stmt.clearBindings();
        // With no id bound, the slot is NULL and SQLite assigns a new row id on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getHour());
        stmt.bindLong(3, entity.getMin());
        if (entity.getRepeat() != null) stmt.bindString(4, entity.getRepeat());
        stmt.bindLong(5, entity.getSnooze());
        // Booleans are stored as 1 or 0 integers.
        stmt.bindLong(6, entity.getClockSwitch() ? 1L : 0L);
        stmt.bindLong(7, entity.getRepeatSelect() ? 1L : 0L);
        stmt.bindLong(8, entity.getRemindme() ? 1L : 0L);
        stmt.bindLong(9, entity.getVibrate() ? 1L : 0L);
        if (entity.getLabel() != null) stmt.bindString(10, entity.getLabel());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AlarmRingItem entity) {
        // Wraps the platform statement so both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AlarmRingItem readEntity(Cursor cursor, int offset) {
        AlarmRingItem entity = new AlarmRingItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmRingItem entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setHour(cursor.getInt(offset + 1));
        entity.setMin(cursor.getInt(offset + 2));
        entity.setRepeat(cursor.getString(offset + 3));
        entity.setSnooze(cursor.getInt(offset + 4));
        // Any nonzero value reads as true: 1 gives true, 0 gives false.
        entity.setClockSwitch(cursor.getShort(offset + 5) != 0);
        entity.setRepeatSelect(cursor.getShort(offset + 6) != 0);
        entity.setRemindme(cursor.getShort(offset + 7) != 0);
        entity.setVibrate(cursor.getShort(offset + 8) != 0);
        // itemOpen has no column, so every loaded item has it false.
        entity.setLabel(cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(AlarmRingItem entity, long rowId) {
        // The row id is stored back so later updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlarmRingItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AlarmRingItem entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update existing rows from entities.
        return true;
    }
}
