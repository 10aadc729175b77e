package app.callshow.helper;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each incoming error to a timer of delayMs until more than maxRetries errors have been seen;
 * after that the error itself is passed on.
 */
public class RetryWithDelay implements Func1 {

    public final int maxRetries;
    public final int delayMs;
    private static final String TAG = RetryWithDelay.class.getSimpleName();
    /**
     * Never reset, so one instance counts errors across every stream it handles; with maxRetries
     * 3, the fourth error is passed on.
     */
    public int retryCount;

    @Override
    public Object call(Object o) {
        // The argument must be an Observable of Throwable, or the cast fails.
        return mapErrors((Observable) o);
    }

    public RetryWithDelay(int maxRetries, int delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    public Observable<?> mapErrors(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return retryOrFail((Throwable) o);
            }

            // Retries after a delay until the retry limit is exceeded, then passes the error on
            public Observable<?> retryOrFail(Throwable throwable) {
                return ++retryCount <= maxRetries
                        ? Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                        : Observable.error(throwable);
            }
        });
    }
}
