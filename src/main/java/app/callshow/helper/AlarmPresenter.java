/*
 * Reads the stored alarm list from GreenDaoHelper on an io thread and hands it to the attached
 * AlarmRingView on the main thread: onInit with the items, or onError with the failure's message.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.db.GreenDaoHelper;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the stored alarms for the alarm list.
 */
public class AlarmPresenter extends BasePresenter<AlarmRingView> {

    private final GreenDaoHelper mGreenDaoHelper;

    @Inject
    public AlarmPresenter(GreenDaoHelper greenDaoHelper) {
        mGreenDaoHelper = greenDaoHelper;
    }

    public void initData() {
        // Passing the subscription to addSubscription lets the base presenter hold it alongside
        // its other work.
        addSubscription(mGreenDaoHelper.getAlarmRingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AlarmRingItem>>() {
                    @Override
                    public void call(List<AlarmRingItem> alarmRingItems) {
                        // The view can be detached by the time the query returns, so both
                        // callbacks check it before calling.
                        if (view != null) {
                            view.onInit(alarmRingItems);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // Only the message is passed on, and a Throwable's message can be
                            // null.
                            view.onError(throwable.getMessage());
                        }
                    }
                }));
    }
}
