/*
 * Builds the five DAOs from the master's per-class configs and registers each under its entity
 * class, so generic session calls keyed by entity type reach the right DAO. Each DAO gets its own
 * cloned config with a new identity scope of the requested type. The getters return these fixed
 * instances, created once in the constructor.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.bean.ApplyThemeByPerson;
import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.greendao.gen.AlarmRingItemDao;
import com.welvelio.callshow.db.greendao.gen.ApplyThemeByPersonDao;
import com.welvelio.callshow.db.greendao.gen.BlackInfoBeanDao;
import com.welvelio.callshow.db.greendao.gen.DiyVideoBeanDao;
import com.welvelio.callshow.db.greendao.gen.ThemeBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final BlackInfoBeanDao blackInfoBeanDao;
    private final DiyVideoBeanDao diyVideoBeanDao;
    private final ThemeBeanDao themeBeanDao;
    private final ApplyThemeByPersonDao applyThemeByPersonDao;
    private final AlarmRingItemDao alarmRingItemDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Passing this lets each DAO reach back to the session that owns it.
        blackInfoBeanDao = new BlackInfoBeanDao(config(daoConfigMap, BlackInfoBeanDao.class, type), this);
        diyVideoBeanDao = new DiyVideoBeanDao(config(daoConfigMap, DiyVideoBeanDao.class, type), this);
        themeBeanDao = new ThemeBeanDao(config(daoConfigMap, ThemeBeanDao.class, type), this);
        applyThemeByPersonDao = new ApplyThemeByPersonDao(config(daoConfigMap, ApplyThemeByPersonDao.class, type), this);
        alarmRingItemDao = new AlarmRingItemDao(config(daoConfigMap, AlarmRingItemDao.class, type), this);
        // registerDao maps the entity class to its DAO, which is how session-level operations on a
        // BlackInfoBean find blackInfoBeanDao.
        registerDao(BlackInfoBean.class, blackInfoBeanDao);
        registerDao(DiyVideoBean.class, diyVideoBeanDao);
        registerDao(ThemeBean.class, themeBeanDao);
        registerDao(ApplyThemeByPerson.class, applyThemeByPersonDao);
        registerDao(AlarmRingItem.class, alarmRingItemDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that initIdentityScope does not change the master's shared config. A DAO class
        // missing from the map makes get return null, and clone then throws NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The type decides caching: Session keeps one identity cache per session, while None keeps
        // none.
        config.initIdentityScope(type);
        return config;
    }

    public BlackInfoBeanDao getBlackInfoBeanDao() {
        return blackInfoBeanDao;
    }

    public DiyVideoBeanDao getDiyVideoBeanDao() {
        return diyVideoBeanDao;
    }

    public ThemeBeanDao getThemeBeanDao() {
        return themeBeanDao;
    }

    public ApplyThemeByPersonDao getApplyThemeByPersonDao() {
        return applyThemeByPersonDao;
    }

    public AlarmRingItemDao getAlarmRingItemDao() {
        return alarmRingItemDao;
    }
}
