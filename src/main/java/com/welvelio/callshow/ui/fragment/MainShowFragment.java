/*
 * Runs the home screen: a two-column theme grid fed by ThemeListPresenter, a hint bar for the
 * overlay and notification-access permissions, and a help overlay drawn over the system settings
 * screen. Page results arrive through the ThemeListView callbacks. These rebuild the themes list
 * as local themes from ThemeManager followed by fetched ones, pass that list to the adapter, and
 * give ThemeManager a copy without type-4 items. cacheNewThemes saves newly fetched themes to the
 * database once per id. RxBus messages reload an empty grid, redraw all items or refresh one
 * theme, and onResume re-reads both permissions.
 */
package com.welvelio.callshow.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.Firebase;
import com.pnikosis.materialishprogress.ProgressWheel;

import rx.functions.Action1;
import app.callshow.helper.AppPrefs;
import rx.android.schedulers.AndroidSchedulers;
import app.callshow.helper.BaseFragment;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.ThemeListAdapter;
import app.callshow.helper.ThemeListPresenter;
import app.callshow.helper.ThemeListView;
import app.callshow.helper.ApiService;
import app.callshow.helper.GridSpacingItemDecoration;
import app.callshow.helper.PermissionUtils;
import app.callshow.helper.ThemeManager;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home screen theme grid with two columns. It also holds a permission hint bar and an error/empty
 * view, and it reacts to RxBus messages.
 */
public class MainShowFragment extends BaseFragment implements ThemeListView, ThemeListAdapter.OnThemeActionListener {
    @Inject
    public ThemeListPresenter themeListPresenter;

    @Inject
    public ApiService apiService;
    @Inject
    public ThemeListAdapter themeAdapter;
    @Inject
    public GreenDaoHelper mGreenDaoHelper;
    @Inject
    public ThemeManager mThemeManager;

    @BindView(R.id.xcv_mainshow)
    XRecyclerView mXcvMainshow;
    @BindView(R.id.mMeLoading)
    FrameLayout mMMeLoading;
    @BindView(R.id.mRefresh)
    TextView mMRefresh;
    @BindView(R.id.mViewTips)
    TextView mMViewTips;
    @BindView(R.id.mErrEmptyView)
    FrameLayout mMErrEmptyView;
    @BindView(R.id.tv_permission_hint)
    TextView mTvPermissionHint;
    @BindView(R.id.ll_permission_hint)
    LinearLayout mLlPermissionHint;
    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    /**
     * Zero-based index of the last page requested by load-more; refresh resets it to 0.
     */
    private int currentPage = 0;
    /**
     * Local themes followed by fetched ones, in the order the adapter shows them.
     */
    private List<ThemeBean> themes;
    /**
     * Themes this fragment has already sent to the database, matched by id in cacheNewThemes.
     */
    private List<ThemeBean> savedThemes;
    /**
     * Both flags are set by refreshPermissionState and read by onClick.
     */
    private boolean hasNotificationAccess;
    private boolean hasOverlayPermission;

    public MainShowFragment() {
        themes = new ArrayList<>();
        savedThemes = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainshow;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Reset so that a rebuilt view starts paging from the first page again.
        currentPage = 0;
        Firebase.getInstance(getActivity()).logEvent("主界面", "显示");
        AppPrefs.incrementAppStartCount();
        subscribeEvents();
        // Reads both permissions to choose the hint text before the grid is set up.
        refreshPermissionState();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the permissions, so a change made in the settings screen updates the hint when
        // the fragment resumes.
        refreshPermissionState();
    }

    private void initRecyclerView() {

        // Empties the injected adapter before it is attached to the new list.
        clearAdapter();
        mXcvMainshow.setLoadingMoreEnabled(true);
        mXcvMainshow.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mXcvMainshow.addItemDecoration(
                new GridSpacingItemDecoration(2,
                        getResources().getDimensionPixelSize(R.dimen.fragment_main_item_span), false));
        mXcvMainshow.setAdapter(themeAdapter);
        themeAdapter.setListener(this);
        mXcvMainshow.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//刷新
                // Refresh restarts paging at 0 and asks the presenter for its next page instead of
                // calling initData.
                currentPage = 0;
                if (themeListPresenter != null) {
                    themeListPresenter.loadNextPage();
                }
            }

            @Override
            public void onLoadMore() {//加载更多
                if (themeListPresenter != null) {
                    // The first page is page 0, so with 3 pages load-more requests 1 and 2, and the
                    // third call shows the no-more-data toast.
                    if (currentPage < themeListPresenter.getTotalPages() - 1) {
                        currentPage++;
                        themeListPresenter.loadPage(currentPage);
                    } else {
                        showNoMoreData();
                        finishLoadMore();
                    }
                }
            }
        });

        // The loading frame is shown only when a presenter exists; onInit, addThemes,
        // showCachedThemes or showLoadMoreError hide it.
        if (themeListPresenter != null) {
            mMMeLoading.setVisibility(View.VISIBLE);
            themeListPresenter.attachView(this);
            themeListPresenter.initData();
        }
    }

    private void subscribeEvents() {
        // Messages are observed on the main thread because every case touches views or the
        // adapter.
        addSubscribe(RxBus.getInstance().toObservable(EventMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventMessage>() {
                    @Override
                    public void call(EventMessage eventMessage) {
                        switch (eventMessage.what) {
                            case 4:
                                Firebase.getInstance(getActivity()).logEvent("主界面", "网络变化");
                                // Only an empty grid is reloaded; a grid that has items keeps
                                // them.
                                if (themeAdapter != null && themeAdapter.getItemCount() == 0) {
                                    reloadData();
                                }
                                break;
                            case 8:
                                Firebase.getInstance(getActivity()).logEvent("主界面", "选中主题变化");
                                if (themeAdapter != null) {
                                    themeAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 37:
                                // The message's position field carries a theme id, which
                                // updateThemeItem maps to an adapter row.
                                updateThemeItem(eventMessage.position);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 更新主题item
     *
     * @param themeId item id
     */
    private void updateThemeItem(int themeId) {
        int themeIndex = themeAdapter.findPositionByThemeId(themeId);
        // -1 means the id is not shown, and nothing is refreshed. Otherwise the row is one past
        // the index, so index 2 refreshes row 3.
        if (themeIndex != -1) {
            themeAdapter.refreshItem(themeIndex + 1);
        }
    }

    private void reloadData() {
        if (themeListPresenter != null) {
            // Hides the error view and empties the grid before asking for the first data again.
            mMErrEmptyView.setVisibility(View.GONE);
            clearAdapter();
            themeListPresenter.initData();
        }
    }

    @Override
    public void initializeInjector() {
        createActivityComponent().inject(this);
    }

    @OnClick({R.id.ll_permission_hint, R.id.mRefresh})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRefresh:
                Firebase.getInstance(getActivity()).logEvent("主界面", "点击没网，刷新数据");
                reloadData();
                break;
            case R.id.ll_permission_hint:
                Firebase.getInstance(getActivity()).logEvent("主界面", "点击设置权限");
                // With overlay permission already granted, the hint can only be about notification
                // access, so the notification settings open along with the help overlay.
                if (hasOverlayPermission) {
                    openPermissionSettingWithOverlay();
                } else {
                    requestOverlayPermission();
                }
                break;
        }
    }

    /**
     * Drops items of type 4 and keeps the rest in order. The result is a new ArrayList, which the
     * casts at the callers depend on.
     */
    private List<ThemeBean> filterItems(List<ThemeBean> list) {
        List<ThemeBean> themeBeans = new ArrayList<>();
        for (ThemeBean bean : list) {
            if (bean.getItemType() != 4) {
                themeBeans.add(bean);
            }
        }
        return themeBeans;
    }

    @Override
    public void onInit(List<ThemeBean> beans) {
        if (themes != null) {
            themes.clear();
            // Local themes come first, so fetched items follow them.
            themes.addAll(mThemeManager.getLocalThemes());
            themes.addAll(beans);
            cacheNewThemes(beans);
            // ThemeManager gets the filtered copy, while the adapter gets the full list including
            // type-4 items.
            mThemeManager.setThemeList((ArrayList<ThemeBean>) filterItems(themes));
            if (themeAdapter != null) {
                themeAdapter.setThemes(themes);
            }
            // The first item becomes the current theme only when none is set yet.
            if (mThemeManager.getCurrentTheme() == null && themes.size() > 0) {
                mThemeManager.setCurrentTheme(themes.get(0));
            }
            if (mMMeLoading != null) {
                mMMeLoading.setVisibility(View.GONE);
            }
            // The empty message appears only when the adapter has no items after setThemes.
            if (themeAdapter.getItemCount() <= 0) {
                mMViewTips.setText(R.string.data_empty);
                mMErrEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCachedThemes(List<ThemeBean> themeBeans) {
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(0);
        }
        // Cached themes go to the adapter as given and the themes field is left unchanged, so a
        // later page is appended to whatever that list held before.
        mThemeManager.setThemeList((ArrayList<ThemeBean>) filterItems(themeBeans));
        if (mMMeLoading != null) mMMeLoading.setVisibility(View.GONE);
        if (mMErrEmptyView != null) mMErrEmptyView.setVisibility(View.GONE);
        if (mThemeManager.getCurrentTheme() == null && themeBeans != null && themeBeans.size() > 0) {
            mThemeManager.setCurrentTheme(themeBeans.get(0));
        }
        if (themeAdapter != null) {
            themeAdapter.setThemes(themeBeans);
        }
    }

    public void clearAdapter() {
        if (themeAdapter != null) {
            themeAdapter.removeAll();
        }
    }

    @Override
    public void addThemes(List<ThemeBean> beans) {
        // Same merge as onInit, except that fetched themes are not saved and no empty view is
        // shown.
        finishRefresh();
        themes.clear();
        themes.addAll(mThemeManager.getLocalThemes());
        themes.addAll(beans);
        mThemeManager.setThemeList((ArrayList<ThemeBean>) filterItems(themes));
        if (themeAdapter != null) {
            themeAdapter.setThemes(themes);
        }
        if (mThemeManager.getCurrentTheme() == null && themes.size() > 0) {
            mThemeManager.setCurrentTheme(themes.get(0));
        }
        if (mMMeLoading != null) mMMeLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoadMoreError() {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getString(R.string.network_fail));
        } else {
            ToastUtils.show(getString(R.string.refresh_error_toast));
        }
        // The grid falls back to the local themes, as addThemes with an empty result would.
        themes.clear();
        themes.addAll(mThemeManager.getLocalThemes());
        List<ThemeBean> themeBeans = themes;
        mThemeManager.setThemeList((ArrayList<ThemeBean>) filterItems(themeBeans));
        if (mMMeLoading != null) {
            mMMeLoading.setVisibility(View.GONE);
        }
        if (mMErrEmptyView != null) {
            mMErrEmptyView.setVisibility(View.GONE);
        }
        if (mThemeManager.getCurrentTheme() == null && themeBeans.size() > 0) {
            mThemeManager.setCurrentTheme(themeBeans.get(0));
        }
        if (themeAdapter != null) {
            themeAdapter.setThemes(themeBeans);
        }
        finishRefresh();
    }

    public void finishRefresh() {
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(0);
        }
    }

    @Override
    public void addPageThemes(List<ThemeBean> beans) {
        //加载更多成功
        finishLoadMore();
        // An empty page is reported as the end of the list, and currentPage keeps the value
        // onLoadMore advanced it to.
        if (beans.size() <= 0) {
            showNoMoreData();
        } else {
            cacheNewThemes(beans);
            // Themes are appended only while an adapter exists, so the themes list and the adapter
            // stay in step.
            if (themeAdapter != null) {
                this.themes.addAll(beans);
                mThemeManager.setThemeList((ArrayList<ThemeBean>) filterItems(themes));
                themeAdapter.setThemes(themes);
            }
        }
    }

    @Override
    public void showPageError() {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getString(R.string.network_fail));
        } else {
            ToastUtils.show(getString(R.string.server_err));
        }
        // The failed page is requested again by the next load-more.
        currentPage--;
        finishLoadMore();
    }

    public void finishLoadMore() {
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(1);
        }
    }

    @Override
    public void showNoMoreData() {
        ToastUtils.show(getString(R.string.load_no_more_data));
    }

    @Override
    public void onThemeClick(ThemeBean theme, int position) {
        // Positions 0 and 1 both open index 0, and any later position opens one less, so position
        // 3 opens index 2.
        if (position != 0) {
            ThemeActivity.start(getActivity(), position - 1, true);
        } else {
            ThemeActivity.start(getActivity(), position, true);
        }
    }

    @Override
    public void onDiyClick() {

    }

    @Override
    public void onRecommendClick() {
        if (getActivity() != null) {
            CommonUtils.openInStore(getActivity(), "com.personalization.call.flash");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both injected objects get their own onDestroy after the base class has run its own.
        if (themeAdapter != null) themeAdapter.onDestroy();
        if (themeListPresenter != null) themeListPresenter.onDestroy();
    }

    /**
     * 保存网络获取的主题到数据库
     *
     * @param themeBeans 网络获取的主题
     */
    private List<ThemeBean> cacheNewThemes(List<ThemeBean> themeBeans) {
        // Returns the fetched themes whose id is not yet in savedThemes. Ids are compared only
        // with savedThemes, which grows after the loop, so an id repeated within one batch is kept
        // twice.
        boolean isFind;
        List<ThemeBean> newThemes = new ArrayList<>();
        if (themeBeans != null && themeBeans.size() > 0) {
            for (int i = 0; i < themeBeans.size(); i++) {
                ThemeBean netTheme = themeBeans.get(i);
                isFind = false;
                for (ThemeBean cacheTheme : savedThemes) {
                    if (netTheme.getId() == (cacheTheme.getId())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    newThemes.add(netTheme);
                }
            }
            if (newThemes.size() > 0) {
                // savedThemes is updated before the save runs, and the save result is ignored
                // apart from printing errors.
                savedThemes.addAll(newThemes);
                addSubscribe(mGreenDaoHelper.saveThemes(newThemes)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            }
        }
        return newThemes;
    }

    private void refreshPermissionState() {
        // Overlay permission takes precedence. The hint shows the overlay message when that
        // permission is missing, and the notification-access message only when overlay is granted
        // but access is not.
        hasOverlayPermission = PermissionUtils.canDrawOverlays(getActivity());
        hasNotificationAccess = isEnabled();
        if (hasOverlayPermission && hasNotificationAccess) {
            mLlPermissionHint.setVisibility(View.GONE);
        } else {
            if (!hasOverlayPermission) {
                mTvPermissionHint.setText(getString(R.string.enable_the_screen_permission_to_use));
                mLlPermissionHint.setVisibility(View.VISIBLE);
            } else {
                mTvPermissionHint.setText(getString(R.string.enable_notifications_access_to_answer_calls));
                mLlPermissionHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openPermissionSettingWithOverlay() {
        this.openPermissionSetting();
        // After one second, the help layout is drawn over the settings screen opened just before.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showOverlay(R.layout.accessibility_layout);
            }
        }, 1000);
    }

    private void requestOverlayPermission() {
        PermissionUtils.requestDrawOverlays(getActivity());
    }

    /**
     * Reads the colon-separated list of enabled notification listeners, such as
     * "a.b/a.b.X:c.d/c.d.Y", and returns true when any entry belongs to this package; an empty or
     * missing setting gives false.
     */
    private boolean isEnabled() {
        boolean enabledNotificationListeners = false;
        String packageName = getActivity().getPackageName();
        final String flat = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");

            for (String flattened : names) {
                final ComponentName name = ComponentName.unflattenFromString(flattened);
                if (name != null && TextUtils.equals(packageName, name.getPackageName())) {
                    return true;
                }
            }
            return enabledNotificationListeners;
        }
        return enabledNotificationListeners;
    }


    /**
     * Draws a full-screen, transparent, portrait window from the given layout through the
     * application instance, so it does not depend on the fragment. The window type is
     * TYPE_SYSTEM_ALERT from Android N on and TYPE_TOAST before that.
     */
    public static void showOverlay(@LayoutRes int layoutResId) {
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSPARENT;//窗口透明
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.CENTER;
        final WindowManager windowManager = (WindowManager) CallShowApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) CallShowApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(layoutResId, null);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listeners are attached 500 ms after the window appears, so a touch in that
                // first half second does not close it. After that, a tap or a cancelled touch
                // removes the window.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    windowManager.removeView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    try {
                                        windowManager.removeView(view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }, 500L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // If addView throws, the error is printed and no window appears.
        try {
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPermissionSetting() {
        // Opens the system screen where notification access is granted, using its action string.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

}
