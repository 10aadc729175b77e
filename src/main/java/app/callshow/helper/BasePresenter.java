/*
 * Base presenter that holds one view of type T between attachView and onDestroy, with an init hook
 * that attachView calls right after storing the view. Subscriptions passed to addSubscription
 * collect in a lazily created CompositeSubscription, which onDestroy cancels before clearing the
 * view. getSplashDelay turns mStartTime into a main-thread timer.
 */
package app.callshow.helper;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

public class BasePresenter<T extends BaseView> {

    public CompositeSubscription subscriptions;
    protected T view;

    /**
     * 绑定视图并执行初始化
     *
     * @param view 要绑定的视图
     */
    public void attachView(@NonNull T view) {
        this.view = view;
        init();
    }

    protected void init() {
    }

    public void onDestroy() {
        release();
        view = null;
    }

    /**
     * 取消尚未结束的订阅并释放 {@link #subscriptions}。
     */
    private void release() {
        if (null != subscriptions && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected long mStartTime;

    public Observable getSplashDelay() {
        // 距 mStartTime 不足3.5s时延迟剩余时长，随后在主线程发射
        long diff = 3500 - (System.currentTimeMillis() - mStartTime);
        return Observable.timer(diff >= 0 ? diff : 0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
