/*
 * The greenDAO schema root for five entity tables at version 1. createAllTables makes the tables.
 * The constructor wraps a raw SQLiteDatabase and registers each DAO class, so that its config
 * lands in daoConfigMap. newSession then hands that map to a DaoSession.
 */
package app.callshow.helper;

import android.database.sqlite.SQLiteDatabase;

import com.welvelio.callshow.db.greendao.gen.AlarmRingItemDao;
import com.welvelio.callshow.db.greendao.gen.ApplyThemeByPersonDao;
import com.welvelio.callshow.db.greendao.gen.BlackInfoBeanDao;
import com.welvelio.callshow.db.greendao.gen.DiyVideoBeanDao;
import com.welvelio.callshow.db.greendao.gen.ThemeBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the schema of "callshow-db": its version, its tables and the DAO classes.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * DatabaseOpenHelper passes this same version to its base class, so the schema version and the
     * open helper stay in step.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db) {
        BlackInfoBeanDao.createTable(db);
        DiyVideoBeanDao.createTable(db);
        ThemeBeanDao.createTable(db);
        ApplyThemeByPersonDao.createTable(db);
        AlarmRingItemDao.createTable(db);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Every DAO that DaoSession builds must be registered here, because DaoSession looks each
        // class up in daoConfigMap and clones its config.
        registerDaoClass(BlackInfoBeanDao.class);
        registerDaoClass(DiyVideoBeanDao.class);
        registerDaoClass(ThemeBeanDao.class);
        registerDaoClass(ApplyThemeByPersonDao.class);
        registerDaoClass(AlarmRingItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means an entity loaded twice through one session comes back as the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
