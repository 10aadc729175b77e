/*
 * Maps ThemeBean objects to the fifteen columns of the THEME_BEAN table for greenDAO. bindValues
 * writes an entity into a statement at bind indexes 1 to 15, and readEntity reads the same columns
 * back at cursor offsets offset to offset + 14. Both follow the order of the Properties ordinals
 * and of createTable. The key is a primitive long, so readKey, bindValues and hasKey treat 0 as
 * the mark of a theme that has not been stored. Every primitive field goes to a NOT NULL INTEGER
 * column and is always bound; a String field may be null and is then left as SQL NULL.
 */
package com.welvelio.callshow.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.callshow.bean.ThemeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.callshow.helper.DaoSession;

/**
 * ThemeBean's id is a primitive long; 0 means "no id yet", so such a theme gets a new row id
 * instead of clashing with another theme of id 0.
 */
public class ThemeBeanDao extends AbstractDao<ThemeBean, Long> {

    public static final String TABLENAME = "THEME_BEAN";

    public static class Properties {
        /**
         * Declared as long.class, not Long.class, to match the primitive id field of ThemeBean.
         */
        public final static Property id = new Property(0, long.class, "id", true, "_id");
        public final static Property themeId = new Property(1, int.class, "themeId", false, "THEME_ID");
        public final static Property itemType = new Property(2, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property videoId = new Property(3, String.class, "videoId", false, "VIDEO_ID");
        public final static Property paytype = new Property(4, int.class, "paytype", false, "PAYTYPE");
        public final static Property title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property userName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property avatarUrl = new Property(7, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property videoUrl = new Property(8, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property backgroundUrl = new Property(9, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property acceptPhoneImg = new Property(10, String.class, "acceptPhoneImg", false, "ACCEPT_PHONE_IMG");
        public final static Property rejeptPhoneImg = new Property(11, String.class, "rejeptPhoneImg", false, "REJEPT_PHONE_IMG");
        public final static Property count = new Property(12, int.class, "count", false, "COUNT");
        public final static Property completeFlag = new Property(13, int.class, "completeFlag", false, "COMPLETE_FLAG");
        public final static Property playVideo = new Property(14, int.class, "playVideo", false, "PLAY_VIDEO");
    }

    public ThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // With AUTOINCREMENT, SQLite gives each new row a key larger than any used before in this
        // table, so the id of a deleted theme is never handed to a new one.
        db.execSQL("CREATE TABLE \"THEME_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " \"THEME_ID\" INTEGER NOT NULL, \"ITEM_TYPE\" INTEGER NOT NULL, \"VIDEO_ID\" TEXT,"
                + " \"PAYTYPE\" INTEGER NOT NULL, \"TITLE\" TEXT, \"USER_NAME\" TEXT, \"AVATAR_URL\" TEXT,"
                + " \"VIDEO_URL\" TEXT, \"BACKGROUND_URL\" TEXT, \"ACCEPT_PHONE_IMG\" TEXT,"
                + " \"REJEPT_PHONE_IMG\" TEXT, \"COUNT\" INTEGER NOT NULL, \"COMPLETE_FLAG\" INTEGER NOT NULL,"
                + " \"PLAY_VIDEO\" INTEGER NOT NULL);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ThemeBean entity) {
        // This must come first: the statement is reused, and only cleared parameters read as NULL
        // when a field below is skipped.
        stmt.clearBindings();
        // Worked case: if keys up to 12 have been used, a theme with id 0 is inserted with _id
        // unbound and gets 13, which updateKeyAfterInsert puts back into the entity.
        if (entity.getId() != 0) stmt.bindLong(1, entity.getId());
        // These ints, and the three bound at indexes 13 to 15, feed NOT NULL columns; a field
        // never set on the bean is stored as its Java default 0.
        stmt.bindLong(2, entity.getThemeId());
        stmt.bindLong(3, entity.getItemType());
        if (entity.getVideoId() != null) stmt.bindString(4, entity.getVideoId());
        stmt.bindLong(5, entity.getPaytype());
        if (entity.getTitle() != null) stmt.bindString(6, entity.getTitle());
        if (entity.getUserName() != null) stmt.bindString(7, entity.getUserName());
        if (entity.getAvatarUrl() != null) stmt.bindString(8, entity.getAvatarUrl());
        if (entity.getVideoUrl() != null) stmt.bindString(9, entity.getVideoUrl());
        if (entity.getBackgroundUrl() != null) stmt.bindString(10, entity.getBackgroundUrl());
        if (entity.getAcceptPhoneImg() != null) stmt.bindString(11, entity.getAcceptPhoneImg());
        if (entity.getRejeptPhoneImg() != null) stmt.bindString(12, entity.getRejeptPhoneImg());
        stmt.bindLong(13, entity.getCount());
        stmt.bindLong(14, entity.getCompleteFlag());
        stmt.bindLong(15, entity.getPlayVideo());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ThemeBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed here: _id is an INTEGER PRIMARY KEY, which SQLite never leaves
        // NULL in a stored row.
        return cursor.getLong(offset);
    }

    @Override
    public ThemeBean readEntity(Cursor cursor, int offset) {
        ThemeBean entity = new ThemeBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeBean entity, int offset) {
        // The key is read straight into the primitive field rather than through readKey, so the
        // entity never holds a null id.
        entity.setId(cursor.getLong(offset));
        entity.setThemeId(cursor.getInt(offset + 1));
        entity.setItemType(cursor.getInt(offset + 2));
        // String columns stored as NULL read back as null, so these getters can return null after
        // a round trip.
        entity.setVideoId(cursor.getString(offset + 3));
        entity.setPaytype(cursor.getInt(offset + 4));
        entity.setTitle(cursor.getString(offset + 5));
        entity.setUserName(cursor.getString(offset + 6));
        entity.setAvatarUrl(cursor.getString(offset + 7));
        entity.setVideoUrl(cursor.getString(offset + 8));
        entity.setBackgroundUrl(cursor.getString(offset + 9));
        entity.setAcceptPhoneImg(cursor.getString(offset + 10));
        entity.setRejeptPhoneImg(cursor.getString(offset + 11));
        entity.setCount(cursor.getInt(offset + 12));
        entity.setCompleteFlag(cursor.getInt(offset + 13));
        entity.setPlayVideo(cursor.getInt(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(ThemeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeBean entity) {
        // A theme that has not been stored yields a key of 0 here, not null; hasKey is what
        // separates the two cases.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ThemeBean entity) {
        // A zero id reports no key, so the entity counts as new rather than as the row with _id 0;
        // any non-zero id counts as a key.
        return entity.getId() != 0;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
