/*
 * Wraps one greenDAO session over the "callshow-db" SQLite database and exposes reads and writes
 * for blocked numbers, user-made videos, themes, per-contact theme choices and alarm rings. Most
 * methods return cold Observables built with Observable.create. Nothing touches the database until
 * someone subscribes, and the work then runs on the subscribing thread unless the method sets
 * schedulers itself, as the theme methods do. Phone numbers are normalized by stripping plus
 * signs, dashes, spaces and parentheses before they are matched or stored. A change to the block
 * list is announced on RxBus.
 */
package com.welvelio.callshow.db;

import android.content.Context;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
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

import app.callshow.helper.CommonUtils;
import app.callshow.helper.DaoMaster;
import app.callshow.helper.DaoSession;
import app.callshow.helper.DatabaseOpenHelper;
import app.callshow.helper.EventMessage;
import rx.android.schedulers.AndroidSchedulers;
import app.callshow.helper.RxBus;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GreenDaoHelper {

    private static final String TAG = GreenDaoHelper.class.getSimpleName();
    private Context mContext;
    private DatabaseOpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private BlackInfoBeanDao blackInfoBeanDao;
    private DiyVideoBeanDao diyVideoBeanDao;
    private ThemeBeanDao themeBeanDao;
    private ApplyThemeByPersonDao applyThemeByPersonDao;
    private AlarmRingItemDao alarmRingItemDao;

    /**
     * Opens the database writable on the calling thread, which may run schema creation or upgrade
     * and blocks until that finishes. All DAOs come from this one session.
     */
    public GreenDaoHelper(Context context) {
        mContext = context;
        openHelper = new DatabaseOpenHelper(mContext, "callshow-db", null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        blackInfoBeanDao = daoSession.getBlackInfoBeanDao();
        diyVideoBeanDao = daoSession.getDiyVideoBeanDao();
        themeBeanDao = daoSession.getThemeBeanDao();
        applyThemeByPersonDao = daoSession.getApplyThemeByPersonDao();
        alarmRingItemDao = daoSession.getAlarmRingItemDao();
    }

    public Observable<List<BlackInfoBean>> getBlackInfoList() {
        return Observable.create(new Observable.OnSubscribe<List<BlackInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<BlackInfoBean>> subscriber) {
                // Rows come newest first by id; an empty table emits an empty list.
                subscriber.onNext(blackInfoBeanDao.queryBuilder().orderDesc(BlackInfoBeanDao.Properties.id).list());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> addBlackInfo(final BlackInfoBean bean) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Event 17 is posted and true is emitted even when every number was a duplicate
                // and nothing was inserted. A failed count or insert is emitted as an error.
                insertBlackInfoWithSplit(bean);
                RxBus.getInstance().post(new EventMessage(17));
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Split the big number with semicolon;
     *
     * @param bean the bean which need to save in DB.
     */
    private void insertBlackInfoWithSplit(BlackInfoBean bean) {
        // Example: "123;456" becomes two new beans that copy the name, avatar and contacts id,
        // with numbers "123" and "456". A number without ";" goes through as the caller's own
        // bean, so normalization changes that bean's number in place. String.split drops trailing
        // empty pieces, so "123;" yields one bean.
        List<BlackInfoBean> blackInfoBeenList = new ArrayList<>();
        if (bean.getPhoneNumber().contains(";")) {
            String[] phoneNumbers = bean.getPhoneNumber().split(";");
            for (int i = 0; i < phoneNumbers.length; i++) {
                BlackInfoBean infoBean = new BlackInfoBean();
                infoBean.setName(bean.getName());
                infoBean.setAvrtarUri(bean.getAvrtarUri());
                infoBean.setContactsId(bean.getContactsId());
                infoBean.setPhoneNumber(phoneNumbers[i]);
                blackInfoBeenList.add(infoBean);
            }
        }else{
            blackInfoBeenList.add(bean);
        }

        for (BlackInfoBean value : blackInfoBeenList) {
            String phone = value.getPhoneNumber();
            // The check is given the raw number but strips the same characters itself. An empty
            // number counts as existing, so it only shows the toast and is skipped.
            if (isBlackInfoExists(value)) {
                // A toast is shown for each skipped number, and the loop goes on with the rest.
                ToastUtils.show(mContext.getString(R.string.database_already_have));
            } else {
                try {
                    // Example: "+1 (555) 123-4567" becomes "15551234567", which is the form stored
                    // and queried.
                    String query = phone.replace("+", "")
                            .replace("-", "").replace(" ", "")
                            .replace("(", "").replace(")", "");
                    value.setPhoneNumber(query);
                    // This is a substring match within one contacts id. A stored "15551234567"
                    // counts as containing "5551234567", so the shorter number is not inserted for
                    // that contact.
                    long countNum = blackInfoBeanDao.queryBuilder().where(blackInfoBeanDao.queryBuilder()
                            .and(BlackInfoBeanDao.Properties.contactsId.eq(value.getContactsId()),
                                    BlackInfoBeanDao.Properties.phoneNumber.like("%" + query + "%"))).count();
                    if (countNum <= 0) {
                        blackInfoBeanDao.insert(value);
                    }
                } catch (Exception e) {
                    // Rethrowing lets the failure leave call(). Numbers after the failing one are
                    // not inserted, while those already inserted stay.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Returns true when CommonUtils.isEmpty reports the number empty. Otherwise it returns true only
     * if a row with the same contacts id holds a number containing the stripped number.
     */
    public boolean isBlackInfoExists(final BlackInfoBean bean) {
        boolean result = true;
        String value = bean.getPhoneNumber();
        if (!CommonUtils.isEmpty(value)) {
            String query = value.replace("+", "")
                    .replace("-", "").replace(" ", "")
                    .replace("(", "").replace(")", "");
            // Runs on the caller's thread, not inside an Observable. The LIKE pattern "%query%"
            // lets "5551234567" match a stored "15551234567", and any "%" or "_" left in the
            // number act as SQL wildcards.
            long countNum = blackInfoBeanDao.queryBuilder().where(blackInfoBeanDao.queryBuilder()
                    .and(BlackInfoBeanDao.Properties.contactsId.eq(bean.getContactsId()),
                            BlackInfoBeanDao.Properties.phoneNumber.like("%" + query + "%"))).count();
            if (countNum <= 0) {
                result = false;
            }
        }
        return result;
    }

    public Observable<List<BlackInfoBean>> searchBlackInfo(final String phone) {
        return Observable.create(new Observable.OnSubscribe<List<BlackInfoBean>>() {
            @Override
            public void call(Subscriber<? super List<BlackInfoBean>> subscriber) {
                // The search is not limited to one contact. A query that is empty after stripping
                // becomes "%%" and matches every row.
                String query = phone.replace("+", "")
                        .replace("-", "").replace(" ", "")
                        .replace("(", "").replace(")", "");
                subscriber.onNext(blackInfoBeanDao.queryBuilder()
                        .where(BlackInfoBeanDao.Properties.phoneNumber.like("%" + query + "%")).list());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes every row of the bean's contacts id whose number is the stripped number.
     * A failed query or delete is emitted as an error.
     */
    public Observable<Boolean> removeBlackInfo(final BlackInfoBean bean) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String value = bean.getPhoneNumber();
                try {
                    String query = value.replace("+", "")
                            .replace("-", "").replace(" ", "")
                            .replace("(", "").replace(")", "");
                    // This match is exact, unlike the substring match used when adding, so
                    // "5551234567" does not delete a stored "15551234567".
                    List<BlackInfoBean> list = blackInfoBeanDao.queryBuilder().
                            where(BlackInfoBeanDao.Properties.contactsId.eq(bean.getContactsId()),
                                    BlackInfoBeanDao.Properties.phoneNumber.eq(query)).list();
                    // All matched rows are deleted in one transaction.
                    blackInfoBeanDao.deleteInTx(list);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> saveDiyVideo(final DiyVideoBean video) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // insertOrReplace returns the SQLite row id, so a positive id is reported as true.
                subscriber.onNext(diyVideoBeanDao.insertOrReplace(video) > 0);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<DiyVideoBean>> getDiyVideoList() {
        return Observable.create(new Observable.OnSubscribe<List<DiyVideoBean>>() {
            @Override
            public void call(Subscriber<? super List<DiyVideoBean>> subscriber) {
                subscriber.onNext(diyVideoBeanDao.queryBuilder().orderDesc(DiyVideoBeanDao.Properties.id).list());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<DiyVideoBean> getDiyVideo(final int themeId) {
        return Observable.create(new Observable.OnSubscribe<DiyVideoBean>() {
            @Override
            public void call(Subscriber<? super DiyVideoBean> subscriber) {
                // unique() emits null when no row has this themeId and throws when more than one
                // does; the throw reaches the subscriber as an error.
                subscriber.onNext(diyVideoBeanDao.queryBuilder().where(DiyVideoBeanDao.Properties.themeId.eq(themeId)).unique());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> removeDiyVideo(final DiyVideoBean videoBean) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                String value = videoBean.getPath();
                try {
                    // Deletes every row whose path contains the given path as a substring. A
                    // failure is printed and emitted as false, not as an error.
                    List<DiyVideoBean> list = diyVideoBeanDao.queryBuilder().
                            where(DiyVideoBeanDao.Properties.path.like("%" + value + "%")).list();
                    diyVideoBeanDao.deleteInTx(list);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> saveThemes(final List<ThemeBean> themes) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // insertOrReplaceInTx writes all themes in one transaction and replaces a row with
                // the same id; a theme with id 0 gets a new row.
                themeBeanDao.insertOrReplaceInTx(themes);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> saveApplyThemeByPersons(final List<ApplyThemeByPerson> applyThemes) {
        // With one item emitted there is nothing to buffer, so backpressure mode NONE is used.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                applyThemeByPersonDao.insertOrReplaceInTx(applyThemes);
                emitter.onNext(true);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the contact has a saved theme assignment of its own. */
    public boolean hasThemeForContact(long contactId) {
        // A synchronous count on the caller's thread.
        return applyThemeByPersonDao.queryBuilder()
                .where(ApplyThemeByPersonDao.Properties.contactId.eq(contactId)).count() > 0;
    }

    public Observable<ThemeBean> getThemeForContact(final long contactId) {
        return Observable.create(new Action1<Emitter<ThemeBean>>() {
            @Override
            public void call(Emitter<ThemeBean> emitter) {
                boolean found = false;
                // Walks every assignment, newest id first. For each assignment of this contact, it
                // scans all themes for the same theme id and emits that theme. Example: contact 5
                // is assigned theme 12, and theme 12 is saved, so theme 12 is emitted.
                List<ApplyThemeByPerson> list = applyThemeByPersonDao.queryBuilder()
                        .orderDesc(ApplyThemeByPersonDao.Properties.id).list();
                for (ApplyThemeByPerson person : list) {
                    if (person.getContactId().equals(contactId)) {
                        for (ThemeBean theme : themeBeanDao.queryBuilder()
                                .orderDesc(ThemeBeanDao.Properties.themeId).list()) {
                            if (theme.getThemeId() == person.getThemeId()) {
                                emitter.onNext(theme);
                                emitter.onCompleted();
                                found = true;
                            }
                        }
                    }
                }
                // If the contact has no assignment, or its theme id matches no saved theme, the
                // ThemeManager default theme is emitted instead.
                if (!found) {
                    // This reads the singleton through the application component, which must
                    // already be built.
                    emitter.onNext(CallShowApplication.getApplicationComponent().getThemeManager().getDefaultTheme());
                    emitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<AlarmRingItem>> getAlarmRingList() {
        return Observable.create(new Observable.OnSubscribe<List<AlarmRingItem>>() {
            @Override
            public void call(Subscriber<? super List<AlarmRingItem>> subscriber) {
                // Alarm rings come newest first by id.
                subscriber.onNext(alarmRingItemDao.queryBuilder().orderDesc(AlarmRingItemDao.Properties.id).list());
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> saveAlarmRing(final AlarmRingItem item) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(alarmRingItemDao.insertOrReplace(item) > 0);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Boolean> removeAlarmRing(final AlarmRingItem item) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean res = false;
                try {
                    // Deletes by the item's key. Any failure, including an item with no key, is
                    // swallowed and emitted as false.
                    alarmRingItemDao.delete(item);
                    res = true;
                } catch (Exception e) {
                }
                subscriber.onNext(res);
                subscriber.onCompleted();
            }
        });
    }

    public AlarmRingItem getAlarmRing(Long alarmId) {
        // Synchronous; returns null when no alarm has this id and throws when more than one does.
        return alarmRingItemDao.queryBuilder().where(AlarmRingItemDao.Properties.id.eq(alarmId)).unique();
    }
}
