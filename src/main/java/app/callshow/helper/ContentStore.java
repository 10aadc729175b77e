/*
 * Fetches pages of flash items of one type, ten per page, and hands them to the attached view.
 * loadData and loadPage both go through request. That method maps the response to its list, runs
 * it on the io scheduler and delivers it on the main thread. loadData always asks for page 1,
 * while loadPage takes the caller's page number and appends. Both subscriptions go through
 * addSubscription.
 */
package app.callshow.helper;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.FlashBean;
import com.welvelio.callshow.bean.FlashlyBean;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the flash videos of one type a page at a time (pages count from 1) from
 * ApiService.getFlashList.
 */
public class ContentStore extends BasePresenter<FlashlyListView> {
    /**
     * Kept as a string because getFlashList takes page and size as strings; the page number is
     * converted with String.valueOf to match.
     */
    private static final String PAGE_SIZE = "10";
    private final ApiService apiService;

    @Inject
    public ContentStore(ApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * First page: a non-empty list goes to onInit; an empty one or a failure becomes a message.
     */
    public void loadData(int type) {
        addSubscription(request(type, 1).subscribe(new Action1<List<FlashlyBean>>() {
            @Override
            public void call(List<FlashlyBean> flashlyBeans) {
                // A view detached while the request was running gets nothing.
                if (view != null) {
                    if (flashlyBeans.size() > 0) {
                        view.onInit(flashlyBeans);
                    } else {
                        // An empty first page and a network failure both end as a plain message,
                        // told apart only by the string shown.
                        view.showMessage(CallShowApplication.getAppContext().getString(R.string.data_empty));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.showMessage(CallShowApplication.getAppContext().getString(R.string.network_fail));
                }
            }
        }));
    }

    /**
     * A later page: its items are appended; a page past the end means no more data.
     */
    public void loadPage(int type, int page) {
        addSubscription(request(type, page).subscribe(new Action1<List<FlashlyBean>>() {
            @Override
            public void call(List<FlashlyBean> flashlyBeans) {
                if (view != null) {
                    if (flashlyBeans.size() > 0) {
                        view.addPageThemes(flashlyBeans);
                    } else {
                        // An empty later page ends paging through showNoMoreData. A failed later
                        // page goes to showPageError instead of a message.
                        view.showNoMoreData();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (view != null) {
                    view.showPageError();
                }
            }
        }));
    }

    private Observable<List<FlashlyBean>> request(int type, int page) {
        return apiService.getFlashList(type, String.valueOf(page), PAGE_SIZE)
                .map(new Func1<FlashBean, List<FlashlyBean>>() {
                    @Override
                    public List<FlashlyBean> call(FlashBean flashBean) {
                        // Only the list is passed on; the other contents of the FlashBean are
                        // dropped.
                        return flashBean.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
