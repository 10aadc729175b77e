/*
 * Presenter for the blacklist screen, with every database step going through GreenDaoHelper.
 * initData loads the list on an io thread and reports onInit, noData or initErr on the main
 * thread. addToBlacklist and removeFromBlacklist change the store; only the removal calls initData
 * again.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.BlackInfoBean;
import com.welvelio.callshow.db.GreenDaoHelper;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The blacklist for BlackListView, kept by GreenDaoHelper. An add is announced by GreenDaoHelper's
 * event 17; a removal reloads the list here.
 */
public class CallBlockStore extends BasePresenter<BlackListView> {
    private final GreenDaoHelper mGreenDaoHelper;

    /**
     * A shared error handler for the add and remove calls, which only prints the stack trace.
     */
    private final Action1<Throwable> mPrintError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Inject
    public CallBlockStore(GreenDaoHelper greenDaoHelper) {
        mGreenDaoHelper = greenDaoHelper;
    }

    public void initData() {
        addSubscription(mGreenDaoHelper.getBlackInfoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BlackInfoBean>>() {
                    @Override
                    public void call(List<BlackInfoBean> blackInfos) {
                        // The view may be detached before the load finishes, so nothing is
                        // reported then.
                        if (view == null) {
                            return;
                        }
                        // An empty list goes to noData, so onInit only ever receives at least one
                        // entry.
                        if (blackInfos.isEmpty()) {
                            view.noData();
                        } else {
                            view.onInit(blackInfos);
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

    /**
     * Runs on the caller's (main) thread: GreenDaoHelper shows a toast for a number already held.
     */
    public void addToBlacklist(BlackInfoBean blackInfo) {
        // Without subscribeOn, the add runs on the calling thread, and its Boolean result is
        // ignored.
        mGreenDaoHelper.addBlackInfo(blackInfo)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean added) {
                    }
                }, mPrintError);
    }

    public void removeFromBlacklist(BlackInfoBean blackInfo) {
        // The removal runs on io, and the reload is delivered on the main thread.
        mGreenDaoHelper.removeBlackInfo(blackInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean removed) {
                        // The whole list is reloaded whatever the Boolean is, including when
                        // nothing was removed.
                        initData();
                    }
                }, mPrintError);
    }
}
