package app.callshow.helper;

import com.welvelio.callshow.bean.HttpResponse;
import com.welvelio.callshow.bean.SearchPhoneEntity;
import com.welvelio.callshow.bean.ServiceTimeEntity;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared Rx steps: work on io with results on the main thread, network work on io, and unwrapping
 * of the lookup service's replies (a code other than 0 becomes an error).
 */
public class RxTransformers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> handleNetwork() {
        return observable -> observable.subscribeOn(Schedulers.io());
    }

    public static Observable.Transformer<HttpResponse<SearchPhoneEntity>, SearchPhoneEntity> handleSearchResult() {
        return unwrap();
    }

    public static Observable.Transformer<HttpResponse<ServiceTimeEntity>, ServiceTimeEntity> handleServiceTime() {
        return unwrap();
    }

    private static <T> Observable.Transformer<HttpResponse<T>, T> unwrap() {
        return observable -> observable.flatMap(response -> response.getCode() == 0
                ? Observable.just(response.getData())
                : Observable.<T>error(new IOException("lookup failed with code " + response.getCode())));
    }
}
