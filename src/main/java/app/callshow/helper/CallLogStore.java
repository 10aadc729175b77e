/*
 * Loads the device call log off the main thread and reports it to the attached view, and deletes
 * single entries by id. initData runs queryCallLogs on the io scheduler and switches to the main
 * thread. There an empty list goes to noData, a non-empty one to onInit, and any error goes to
 * initErr, including a missing READ_CALL_LOG permission. That subscription is passed to
 * addSubscription; the one made by deleteCallLog is not.
 */
package app.callshow.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;

import com.welvelio.callshow.bean.CallLogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the device call log (newest first) for CallLogView and deletes single entries.
 */
public class CallLogStore extends BasePresenter<CallLogView> {
    private final Context mContext;

    @Inject
    public CallLogStore(Context context) {
        mContext = context;
    }

    public void initData() {
        addSubscription(Observable.fromCallable(new Callable<List<CallLogBean>>() {
            @Override
            public List<CallLogBean> call() {
                return queryCallLogs();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CallLogBean>>() {
                    @Override
                    public void call(List<CallLogBean> callLogs) {
                        // The view may have been detached while the query ran on the io thread, so
                        // a null view drops the result.
                        if (view == null) {
                            return;
                        }
                        if (callLogs.isEmpty()) {
                            view.noData();
                        } else {
                            view.onInit(callLogs);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (view != null) {
                            view.initErr();
                        }
                    }
                }));
    }

    private List<CallLogBean> queryCallLogs() {
        // Throwing rather than returning an empty list sends this case to the error action, so the
        // view shows initErr instead of noData.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("READ_CALL_LOG not granted");
        }
        List<CallLogBean> callLogs = new ArrayList<>();
        // The projection order fixes the indices read below: 0 id, 1 number, 2 type, 3 date. DESC
        // on date puts the newest call first.
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE},
                null, null, CallLog.Calls.DATE + " DESC");
        // A null cursor yields an empty list, which the subscriber turns into noData.
        if (cursor == null) {
            return callLogs;
        }
        try {
            while (cursor.moveToNext()) {
                callLogs.add(new CallLogBean(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return callLogs;
    }

    public void deleteCallLog(final CallLogBean callLog) {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Deletes only the row whose _ID equals the bean's id. The returned row count
                // reaches the empty action below and is discarded; errors are only printed.
                return mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                        CallLog.Calls._ID + "=?", new String[]{String.valueOf(callLog.getId())});
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer deleted) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
