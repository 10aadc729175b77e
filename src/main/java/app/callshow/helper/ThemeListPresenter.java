/*
 * Loads the theme list page by page for a ThemeListView and registers download tasks for the
 * themes it receives. initData asks ApiService for the page count, stores it in totalPages, then
 * requests the first file through loadThemes(0). buildFileName counts file numbers down from
 * totalPages, and loadNextPage or loadPage fetch further files. Each request chooses the Xhdpi or
 * Xxhdpi endpoints from CommonUtils.isLowDensityDevice() and switches to the main thread before
 * calling the view. The latest request is kept in mSubscription, so loadNextPage can wait for it
 * and onDestroy can cancel it.
 */
package app.callshow.helper;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.bean.TotalPagesBean;
import com.lzy.okgo.model.Progress;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class ThemeListPresenter extends BasePresenter<ThemeListView> {

    /**
     * Injected through the constructor; every remote call, both the page count and the theme
     * files, goes through this service.
     */
    ApiService themeService;
    /**
     * Supplies the locally cached theme list that is shown when the page count or the first list
     * fails to load.
     */
    ThemeManager mThemeManager;
    /**
     * Holds the most recently started request; each new request replaces this reference, so only
     * that one is checked by loadNextPage and cancelled in onDestroy.
     */
    private Subscription mSubscription;

    /**
     * Starts at 1 and stays there when the page-count response is null, so buildFileName(0) then
     * returns callflash2_p1.json.
     */
    private int totalPages = 1;

    /**
     * ThemeListPresenterFactory builds the presenter through this constructor, passing in the
     * service and the cache manager.
     */
    @Inject
    public ThemeListPresenter(ApiService themeService, ThemeManager themeManager) {
        this.themeService = themeService;
        this.mThemeManager = themeManager;
    }

    @Override
    protected void init() {
        super.init();
    }

    /**
     * Call this after attachView, because results reach the view only while it is set. The page
     * count must be known before the first theme file is requested, so loadThemes(0) runs only
     * inside the success callback. A failure skips the network list entirely.
     */
    public void initData() {
        // Both branches are the same apart from the endpoint: true selects getTotalPagesXhdpi,
        // false selects getTotalPagesXxhdpi.
        if (CommonUtils.isLowDensityDevice()) {
            mSubscription = themeService.getTotalPagesXhdpi()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TotalPagesBean>() {
                        @Override
                        public void call(TotalPagesBean bean) {
                            // A null body keeps the previous totalPages, but loadThemes(0) still
                            // runs with that value.
                            if (null != bean) {
                                totalPages = bean.getPage();
                            }
                            loadThemes(0);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // 远程总页数查询失败，从本地缓存读取主题列表
                            if (view != null) {
                                // getThemeList is read on the main thread here, because observeOn
                                // precedes the error callback as well.
                                view.showCachedThemes(mThemeManager.getThemeList());
                            }
                        }
                    });
        } else {
            // Same handling as the low-density branch, using the Xxhdpi page-count endpoint.
            mSubscription = themeService.getTotalPagesXxhdpi()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TotalPagesBean>() {
                        @Override
                        public void call(TotalPagesBean bean) {
                            if (null != bean) {
                                totalPages = bean.getPage();
                            }
                            loadThemes(0);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // 远程总页数查询失败，从本地缓存读取主题列表
                            if (view != null) {
                                view.showCachedThemes(mThemeManager.getThemeList());
                            }
                        }
                    });
        }
    }

    /**
     * Returns the value from the latest non-null page-count response, or 1 before any such
     * response arrives.
     */
    public int getTotalPages() {
        return totalPages;
    }

    /**
     * request 0 delivers the list through onInit and falls back to the cached list on error.
     * request 1 appends through addThemes and reports a failure with showLoadMoreError. Any other
     * value starts nothing and leaves mSubscription unchanged.
     */
    private void loadThemes(final int request) {
        if (CommonUtils.isLowDensityDevice()) {
            if (request == 0) {
                mSubscription = themeService.getThemesXhdpi(buildFileName(0))
                        .doOnNext(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                cacheDownloadTasks(themes);
                            }

                            // A task is created only when getTask returns null for the key and
                            // DownloadQueue holds a Progress for it, so a key that already has a
                            // task is left untouched on repeated loads.
                            private void cacheDownloadTasks(List<ThemeBean> themes) {
                                if (themes.size() > 0) {
                                    for (ThemeBean theme : themes) {
                                        // Example: a theme whose getThemeId() is 42 maps to key
                                        // theme_42, the key used for both DownloadTaskMap and
                                        // DownloadQueue.
                                        String key = "theme_" + theme.getThemeId();
                                        if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                            Progress progress = DownloadQueue.getInstance().getProgress(key);
                                            // Themes with no stored Progress get no task here.
                                            if (progress != null) {
                                                DownloadTask downloadTask = new DownloadTask(progress);
                                                DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                // 主题列表加载成功
                                if (view != null) {
                                    // onInit receives the remote list; the cached list is used
                                    // only when this request fails.
                                    view.onInit(themes);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 远程主题列表加载失败，从本地缓存读取主题列表
                                if (view != null) {
                                    view.showCachedThemes(mThemeManager.getThemeList());
                                }
                            }
                        });
            } else if (request == 1) {
                mSubscription = themeService.getThemesXhdpi(buildFileName(0))
                        .doOnNext(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                cacheDownloadTasks(themes);
                            }

                            private void cacheDownloadTasks(List<ThemeBean> themes) {
                                if (themes.size() > 0) {
                                    for (ThemeBean theme : themes) {
                                        String key = "theme_" + theme.getThemeId();
                                        if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                            Progress progress = DownloadQueue.getInstance().getProgress(key);
                                            if (progress != null) {
                                                DownloadTask downloadTask = new DownloadTask(progress);
                                                DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                if (view != null) {
                                    view.addThemes(themes);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 加载下一页主题列表失败
                                if (view != null) {
                                    // Unlike a failed first load, a failed follow-up shows no
                                    // cached list; the view only gets showLoadMoreError.
                                    view.showLoadMoreError();
                                }
                            }
                        });
            }
        } else {
            // The same two request cases as above, against the Xxhdpi endpoints.
            if (request == 0) {
                mSubscription = themeService.getThemesXxhdpi(buildFileName(0))
                        .doOnNext(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                cacheDownloadTasks(themes);
                            }

                            private void cacheDownloadTasks(List<ThemeBean> themes) {
                                if (themes.size() > 0) {
                                    for (ThemeBean theme : themes) {
                                        String key = "theme_" + theme.getThemeId();
                                        if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                            Progress progress = DownloadQueue.getInstance().getProgress(key);
                                            if (progress != null) {
                                                DownloadTask downloadTask = new DownloadTask(progress);
                                                DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                // 主题列表加载成功
                                if (view != null) {
                                    view.onInit(themes);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 远程主题列表加载失败，从本地缓存读取主题列表
                                if (view != null) {
                                    view.showCachedThemes(mThemeManager.getThemeList());
                                }
                            }
                        });
            } else if (request == 1) {
                // Follow-up load for the Xxhdpi branch, appended through addThemes.
                mSubscription = themeService.getThemesXxhdpi(buildFileName(0))
                        .doOnNext(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                cacheDownloadTasks(themes);
                            }

                            private void cacheDownloadTasks(List<ThemeBean> themes) {
                                if (themes.size() > 0) {
                                    for (ThemeBean theme : themes) {
                                        String key = "theme_" + theme.getThemeId();
                                        if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                            Progress progress = DownloadQueue.getInstance().getProgress(key);
                                            if (progress != null) {
                                                DownloadTask downloadTask = new DownloadTask(progress);
                                                DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ThemeBean>>() {
                            @Override
                            public void call(List<ThemeBean> themes) {
                                if (view != null) {
                                    view.addThemes(themes);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 加载下一页主题列表失败
                                if (view != null) {
                                    view.showLoadMoreError();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Counts down from totalPages: with totalPages 5, page 0 gives callflash2_p5.json and page 2
     * gives callflash2_p3.json, so page 0 is the highest-numbered file.
     */
    public String buildFileName(int page) {
        // A page above totalPages yields a zero or negative number in the name; for example,
        // totalPages 3 and page 4 give callflash2_p-1.json.
        return "callflash2_p" + (totalPages - page) + ".json";
    }

    /**
     * Starts request 1 only when no request has been stored or the stored one has ended. RxJava 1
     * subscribers unsubscribe after onCompleted or onError, so isUnsubscribed turns true once a
     * load finishes, and calls made while a load is in flight are dropped.
     */
    public void loadNextPage() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            loadThemes(1);
        }
    }

    /**
     * Fetches the file for the given page index without checking mSubscription, so it may run
     * alongside other loads. A null or empty list reports showNoMoreData, a non-empty one goes to
     * addPageThemes, and an error goes to showPageError.
     */
    public void loadPage(int page) {
        if (CommonUtils.isLowDensityDevice()) {
            // Low-density devices read the file from getThemesXhdpi; others read it from
            // getThemesXxhdpi below.
            mSubscription = themeService.getThemesXhdpi(buildFileName(page))
                    .doOnNext(new Action1<List<ThemeBean>>() {
                        @Override
                        public void call(List<ThemeBean> themes) {
                            cacheDownloadTasks(themes);
                        }

                        private void cacheDownloadTasks(List<ThemeBean> themes) {
                            // A null or empty list registers nothing and passes on to the
                            // subscriber, which treats it as no more data.
                            if (themes != null && themes.size() > 0) {
                                for (ThemeBean theme : themes) {
                                    String key = "theme_" + theme.getThemeId();
                                    if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                        Progress progress = DownloadQueue.getInstance().getProgress(key);
                                        if (progress != null) {
                                            DownloadTask downloadTask = new DownloadTask(progress);
                                            DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ThemeBean>>() {
                        @Override
                        public void call(List<ThemeBean> themes) {
                            if (view != null) {
                                if (themes != null && themes.size() > 0) {
                                    view.addPageThemes(themes);
                                } else {
                                    view.showNoMoreData();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null) {
                                // No cached list is shown for page loads, unlike a failed first
                                // load.
                                view.showPageError();
                            }
                        }
                    });
        } else {
            // Same flow against the Xxhdpi endpoint.
            mSubscription = themeService.getThemesXxhdpi(buildFileName(page))
                    .doOnNext(new Action1<List<ThemeBean>>() {
                        @Override
                        public void call(List<ThemeBean> themes) {
                            cacheDownloadTasks(themes);
                        }

                        private void cacheDownloadTasks(List<ThemeBean> themes) {
                            if (themes != null && themes.size() > 0) {
                                for (ThemeBean theme : themes) {
                                    String key = "theme_" + theme.getThemeId();
                                    if (DownloadTaskMap.getInstance().getTask(key) == null) {
                                        Progress progress = DownloadQueue.getInstance().getProgress(key);
                                        if (progress != null) {
                                            DownloadTask downloadTask = new DownloadTask(progress);
                                            DownloadTaskMap.getInstance().getTasks().put(key, downloadTask);
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ThemeBean>>() {
                        @Override
                        public void call(List<ThemeBean> themes) {
                            if (view != null) {
                                if (themes != null && themes.size() > 0) {
                                    view.addPageThemes(themes);
                                } else {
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
                    });
        }
    }

    /**
     * This presenter stores its requests in mSubscription instead of adding them through
     * addSubscription, so the base release does not reach them and they are cancelled here.
     */
    @Override
    public void onDestroy() {
        // super clears view first, so any callback still queued on the main thread finds view null
        // and does nothing.
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
