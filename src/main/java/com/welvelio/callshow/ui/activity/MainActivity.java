/*
 * Runs the app's home screen: a tabbed pager, a navigation drawer with call-show and flash
 * switches, and the full-screen ad logic tied to entering and leaving the screen. On create it
 * tries the enter ad, and on first open it prompts for notification-listener access and call-show
 * permission. When the enter or exit ad is enabled but not ready, it plays a snow animation
 * instead, which ends in a themed dialog. Per-day ad limits come from the application's ad count
 * list, indexed by install day, and are compared with counters kept in AppPrefs. Back presses are
 * taken over in onKeyDown to run the exit flow, and the navigation switches write their state back
 * to AppPrefs.
 */
package com.welvelio.callshow.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.AdCountBean;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.view.SnowFlakesLayout;

import app.callshow.helper.AdCounters;
import app.callshow.helper.AdManager;
import app.callshow.helper.AdShowGate;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.DialogHelper;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.ImageLoaderHelper;
import app.callshow.helper.MainTabPagerAdapter;
import app.callshow.helper.PermissionUtils;
import app.callshow.helper.RateDialogFragment;
import app.callshow.helper.TaskCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Registers itself with the ad manager in onCreate as its AdShowGate, answered by allowShowAd.
 */
public class MainActivity extends ToolsBarActivity implements AdShowGate {
    /**
     * Settings.Secure key whose value is a colon-separated list of flattened component names,
     * parsed by isEnabled.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    @Inject
    @Named("main")
    public List<String> mTitles;
    /**
     * Supplies the pager's pages and builds each tab's custom view through createTabView(index,
     * selected).
     */
    @Inject
    public MainTabPagerAdapter mMainAdapter;
    @BindView(R.id.tabs_main)
    TabLayout mTabsMain;
    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    @BindView(R.id.call_show_switch)
    SwitchCompat mCallShowSwitch;
    @BindView(R.id.call_flash_switch)
    SwitchCompat mCallFlashSwitch;
    @BindView(R.id.item_call_show_switch)
    LinearLayout mItemCallShowSwitch;
    @BindView(R.id.item_call_flash_switch)
    LinearLayout mItemCallFlashSwitch;
    @BindView(R.id.item_rate_us)
    LinearLayout mItemRateUs;
    @BindView(R.id.item_share_friend)
    LinearLayout mItemShareFriend;
    @BindView(R.id.item_feedback)
    LinearLayout mItemFeedback;
    @BindView(R.id.item_settings)
    LinearLayout mItemSettings;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;

    /**
     * Hosts the snow animation run by initSnowFlaker; its end callback opens the enter or exit
     * dialog.
     */
    @BindView(R.id.note_layout)
    SnowFlakesLayout mNoteLayout;

    /**
     * While true, the call-show switch listener ignores changes; it is set on first start when
     * call show is off and cleared once permission is granted or the request returns.
     */
    private boolean mIsCheckPermission = false;
    /**
     * Index of the selected tab, updated by the tab listener and reapplied in initData when
     * non-zero.
     */
    private int pageIndex = 0;
    /**
     * Read once from the launch intent; when true the enter snow animation is skipped.
     */
    private boolean from_unhook = false;

    /**
     * Passing 0 and 0 to overridePendingTransition starts the screen with no transition animation.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //主界面，显示
        Firebase.getInstance(this).logEvent("主界面","显示");
        // Only the launch intent is read here; later intents reach whereFrom through onNewIntent
        // instead.
        from_unhook = getIntent().getBooleanExtra("from_unhook", false);
        // The start count feeds setupNavigationView, where a count of 1 or less is treated as
        // first start.
        AppPrefs.incrementAppStartCount();
        // An empty prefix leaves the logged event names unprefixed; the touch retry passes
        // "from_touch" instead.
        showInAd("");
        //首次打开时检查通知权限和来电秀权限
        if (AppPrefs.isFeatureFirstOpen()){
            openSetting();
            tryToOpenCallShow();
            // Cleared only after both prompts are started, so they appear on the first open alone.
            AppPrefs.setFeatureFirstOpen(false);
        }
        // Runs after showInAd, so if the ad was not ready and only a load was started, the snow
        // animation plays instead.
        showAnim(0);
        // Ties the ad manager's gate to this instance; allowShowAd answers its queries.
        AdManager.getInstance(this).setAdShowGate(this);
    }


    /**
     * 再次进入时根据来源切换页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so whereFrom reads the new extras rather than those the
        // activity was created with.
        setIntent(intent);
        whereFrom();
    }

    /**
     * 显示动画
     * @param from 0：进入
     *             1：退出
     */
    private void showAnim(int from){

        switch (from){
            case 0://进入
                // The snow animation is only a fallback for an enabled but unready enter ad; with
                // the config value not "1", nothing is shown.
                if("1".equals(AdManager.getInstance(this).getConfigValue("home_enter_ad", "0"))){
                    if (!AdManager.getInstance(this).isFullScreenAdReady()){
                        //退出和注销回来的时候，不显示下雪
                        if (!from_unhook){
                            initSnowFlaker(0);
                        }
                    }
                }
                break;
            case 1://退出
                //根据设置显示广告或者显示弹对话框
                if ("1".equals(AdManager.getInstance(this).getConfigValue("home_exit_ad", "0"))){
                    // The exit ad is tried only while today's exit counter is under its limit;
                    // past the limit, the confirm dialog opens directly.
                    if (isShowExitAppAd()){
                        if (!AdManager.getInstance(this).isFullScreenAdReady()){
                            // Prevents a second exit animation from starting while one is still
                            // running after repeated back presses.
                            if (!isAnimShow){
                                initSnowFlaker(1);
                            }
                        }else{
                            // The ad and the confirm dialog are opened together, so the dialog is
                            // waiting once the ad closes.
                            showOutAd();
                            exitAppDialog();
                        }
                    }else{
                        exitAppDialog();
                    }
                }else{
                    exitAppDialog();
                }
                break;
        }

    }
    /**
     * 判断是否退出时广告出现是否超过次数，超过不显示，还显示下雪动画
     * @return
     *          true:显示雪花动画
     *          false:不显示雪花动画，退出app
     */
    private boolean isShowExitAppAd() {
        // Picks the row of the ad count list for the current install day, clamped to the last
        // row. With 3 rows and install day 5, row 2 is used. A null or empty list means the
        // exit ad is allowed.
        int dayIndex = AdCounters.getInstallDays();
        List<AdCountBean> exitList = CallShowApplication.getInstance().getAdCountList();
        //错误兼容处理
        if (exitList == null || exitList.size() < 1) {
            return true;
        }
        if (dayIndex >= exitList.size()) {
            dayIndex = exitList.size() - 1;
        }
        boolean isShowAd = false;
        int exit_ = exitList.get(dayIndex).getExit_();
        // With a limit of 3 for today and 3 exit ads already counted, 3 < 3 is false and the plain
        // confirm dialog is used.
        if (AppPrefs.getExitAppAdCount() < exit_) {
            isShowAd = true;
        }
        return isShowAd;
    }

    private void exitAppDialog(){

        // Skips the dialog once finish has begun, so no dialog is attached to a closing activity.
        if (!isFinishing()){
            DialogHelper.showTwoButtonDialog(this, getString(R.string.ensure_exit_app),"", false,false, new DialogHelper.DialogCallback() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * 注销的时候显示第二个页面
     */
    private void whereFrom() {
        // Switches to the second page only when the current intent carries from_unhook and the
        // pager is already bound.
        if (getIntent().getBooleanExtra("from_unhook", false)) {
            if (mVpMain != null){
                mVpMain.setCurrentItem(1);
                // Posts a bus event with code 19 once the pager has moved to page 1.
                RxBus.getInstance().post(new EventMessage(19));
            }
        }
    }

    /**
     * 显示进入广告
     * @param from 事件来源前缀
     */
    private void showInAd(String from){
        // Both the daily limit and the remote config flag must pass before readiness is even
        // checked.
        if (isShowEnterAppAd()){
            boolean home_enter_ad = "1".equals(AdManager.getInstance(this).getConfigValue("home_enter_ad", "0"));
            if(home_enter_ad){
                if (AdManager.getInstance(this).isFullScreenAdReady()){
                    // Recording the shown state stops dispatchTouchEvent from retrying; the enter
                    // counter is raised only on this branch.
                    AppPrefs.setHomeEnterAdShown(true);
                    Firebase.getInstance(this).logEvent("广告全屏",from+"欢迎页全屏准备成功");
                    Firebase.getInstance(this).logEvent("广告全屏",from+"欢迎页全屏广告显示");
                    AdManager.getInstance(this).showFullScreenAd("home_enter_ad");
                    //广告进入次数+1
                    AppPrefs.setEnterAppAdCount(AppPrefs.getEnterAppAdCount()+1);
                }else{
                    AppPrefs.setHomeEnterAdShown(false);
                    Firebase.getInstance(this).logEvent("广告全屏",from+"欢迎页全屏准备失败");
                    // Starts a load so a later touch, which calls showInAd again, can find the ad
                    // ready.
                    AdManager.getInstance(this).loadFullScreenAd();
                }
            }
        }
    }
    /**
     * 判断是否还需要进入app广告显示
     * @return
     *          true:显示
     *          false:不显示
     */
    private boolean isShowEnterAppAd() {
        // Same clamping as the exit check: the install day indexes the list and falls back to the
        // last row. A null or empty list allows the enter ad.
        int dayIndex = AdCounters.getInstallDays();
        List<AdCountBean> enterList = CallShowApplication.getInstance().getAdCountList();
        //错误兼容处理
        if (enterList == null || enterList.size() < 1) {
            return true;
        }
        if (dayIndex >= enterList.size()) {
            dayIndex = enterList.size() - 1;
        }
        boolean isShowAd = false;
        // With a home limit of 2 and an enter counter of 2, the check is false and no enter ad is
        // shown.
        int home_ = enterList.get(dayIndex).getHome();
        if (AppPrefs.getEnterAppAdCount() < home_) {
            isShowAd = true;
        }
        return isShowAd;
    }

    /**
     * True from the start of a snow animation until its end callback, and reset in onDestroy.
     */
    private boolean isAnimShow = false;

    /**
     * 显示雪花动画，from:0：进入
     *                   1：退出
     */
    private void initSnowFlaker(final int from) {
        // Set before the layout is configured, so a back press during setup already sees the
        // animation as running.
        isAnimShow = true;
        mNoteLayout.init();
        mNoteLayout.setWholeAnimateTiming(5000);
        mNoteLayout.setAnimateDuration(3000);
        mNoteLayout.setGenerateSnowTiming(100);
        mNoteLayout.setImageResourceID(R.drawable.icon_music_small);
        mNoteLayout.setEnableRandomCurving(true);
        mNoteLayout.setEnableAlphaFade(true);
        //监听动画结束的回调
        mNoteLayout.setFlakesEndListener(new SnowFlakesLayout.FlakesEndListener() {
            @Override
            public void onFlakesEnd() {
                isAnimShow = false;
                // A 0 source ends in the welcome dialog and any other value in the exit dialog,
                // matching the argument passed to startSnowing below.
                if (from == 0){
                    Firebase.getInstance(MainActivity.this).logEvent("进入广告未显示", "进入弹窗显示");
                    // Avoids stacking a second welcome dialog over one still on screen.
                    if (inDialog == null || !inDialog.isShowing()){
                        if (!MainActivity.this.isFinishing()){
                            showDialogIn();
                        }
                    }

                }else{
                    Firebase.getInstance(MainActivity.this).logEvent("退出广告未显示", "退出弹窗显示");
                    if (MainActivity.this != null && !MainActivity.this.isFinishing()){
                        if (outDialog == null || !outDialog.isShowing()){
                            showDialogOut();
                        }
                    }else{
                        exitAppDialog();
                    }
                }

            }
        });

        // The same source value selects the snowing mode, so enter and exit animations can differ
        // inside the layout.
        if (from == 0){
            mNoteLayout.startSnowing(0);
        }else{
            mNoteLayout.startSnowing(1);
        }
    }

    private Dialog outDialog;
    private void showDialogOut(){
        // A new dialog is built on every call; the field keeps the latest so the isShowing check
        // in the animation callback refers to it.
        outDialog = new Dialog(this, R.style.dialog);
        outDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_theme_end,null);
        outDialog.setContentView(view);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        TextView tv_rate = (TextView) view.findViewById(R.id.tv_rate);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outDialog.dismiss();
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(MainActivity.this).logEvent("退出弹窗","点击进行退出app");
                outDialog.dismiss();
                //执行退出app
                finish();
            }
        });
        tv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(MainActivity.this).logEvent("退出弹窗","点击进行分享");
                //进行分享app
                outDialog.dismiss();
                // The rate button dismisses the dialog and opens the share chooser; the activity
                // stays open.
                gotoShareFriend();
            }
        });
        outDialog.show();
    }
    private Dialog inDialog;
    private void showDialogIn(){
        // Like the exit dialog, this one is rebuilt on each call and kept in the field for the
        // isShowing check.
        inDialog = new Dialog(this, R.style.dialog);
        inDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_theme_start,null);
        inDialog.setContentView(view);

        TextView tv_get = (TextView) view.findViewById(R.id.tv_get_it);
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inDialog.dismiss();
            }
        });
        inDialog.show();
    }

    /**
     * 按下时，进入广告还没显示过就再尝试显示
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reacts only to the first finger down of a gesture, so a retry happens at most once per
        // touch rather than on every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (!AppPrefs.isHomeEnterAdShown()){
                showInAd("from_touch");
            }

        }
        // The event is always passed on, so ad retries never block normal touch handling.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 退出广告显示
     */
    private void showOutAd(){

        if ("1".equals(AdManager.getInstance(this).getConfigValue("home_exit_ad", "0"))) {
            // Readiness is only logged here; the counter increment and the show call below run
            // whether or not the ad is loaded.
            if (AdManager.getInstance(this).isNetworkFullAdLoaded(AdNetwork.Admob)) {
                Firebase.getInstance(this).logEvent("广告全屏", "退出主页全屏准备成功");
            } else {
                Firebase.getInstance(this).logEvent("广告全屏", "退出主页全屏准备失败");
            }
            //广告退出次数+1
            AppPrefs.setExitAppAdCount(AppPrefs.getExitAppAdCount() + 1);
            // Calls the AdMob network directly rather than the generic full-screen call used by
            // the enter ad.
            AdManager.getInstance(this).showNetworkFullAd(AdNetwork.Admob);
            Firebase.getInstance(this).logEvent("广告全屏", "程序退出全屏广告显示");
        }
    }

    /**
     * 判断本应用的通知监听服务是否已启用
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        // Returns false when the setting is empty or null.
        final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String flattened : names) {
                // Entries that cannot be parsed as a component name are skipped rather than
                // failing the check.
                final ComponentName cn = ComponentName.unflattenFromString(flattened);
                if (cn != null) {
                    // Matches on package only, so any listener service from this app counts as
                    // enabled.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupView() {
        Firebase.getInstance(this).logEvent("主界面","是否显示抽屉");
        //菜单图标有自己的颜色
        mNavigationView.setItemIconTintList(null);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, getToolbar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerToggle.syncState();
        setupNavigationView();
    }

    @Override
    protected void initData() {
        mVpMain.setAdapter(mMainAdapter);
        //缓存前2个fragement
        mVpMain.setOffscreenPageLimit(2);
        mTabsMain.setupWithViewPager(mVpMain);
        // Each tab gets its custom view up front, with the selected flag taken from the tab's
        // current state.
        for (int i = 0; i < mTabsMain.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabsMain.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(mMainAdapter.createTabView(i, tabAt.isSelected()));
            }
        }
        mTabsMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageIndex = tab.getPosition();
                for (int i = 0; i < mTabsMain.getTabCount(); i++) {
                    TabLayout.Tab t = mTabsMain.getTabAt(i);
                    if (t != null) {
                        // Clearing the old view before setting the new one makes every tab render
                        // as unselected before the chosen one is redrawn as selected.
                        t.setCustomView(null);
                        t.setCustomView(mMainAdapter.createTabView(i, false));
                    }
                }
                tab.setCustomView(null);
                tab.setCustomView(mMainAdapter.createTabView(pageIndex, true));
                // Keeps the pager in step when the change comes from tapping a tab.
                mVpMain.setCurrentItem(pageIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Restores a non-default page; on a fresh instance pageIndex is still 0 and nothing moves.
        if (pageIndex != 0) {
            mVpMain.setCurrentItem(pageIndex);
        }
        // Lets a launch with from_unhook open on the second page as soon as the pager has its
        // adapter.
        whereFrom();
    }

    @OnClick(R.id.iv_menu)
    public void onMenuClick(View view) {
        // Toggles the drawer from the menu icon, logging which direction was taken.
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            Firebase.getInstance(this).logEvent("主界面","关闭抽屉");
            mDrawerLayout.closeDrawer(Gravity.START, true);
        } else {
            Firebase.getInstance(this).logEvent("主界面","打开抽屉");
            mDrawerLayout.openDrawer(Gravity.START, true);
        }
    }

    @Override
    protected void onRegisterEvent(EventMessage eventMessage) {
        super.onRegisterEvent(eventMessage);
    }

    @Override
    public void initializeInjector() {
        // Injects mTitles and mMainAdapter, which initData needs before it binds the pager.
        getActivityComponent().inject(this);
    }


    /**
     * 通知监听服务未启用时，提示去设置
     */
    public void openSetting() {

        // Prompts only when no listener from this package is enabled; confirming opens the system
        // settings and then the guide overlay.
        if (!isEnabled()) {
            DialogHelper.showTwoButtonDialog(this, getString(R.string.the_final_step), getString(R.string.allow_permissions), getString(R.string.dialog_cancel), getString(R.string.to_set), false, false, new DialogHelper.DialogCallback() {
                @Override
                public void confirm() {
                    Firebase.getInstance(MainActivity.this).logEvent("主界面","点击去设置权限");
                    openPermissionSettingWithOverlay();
                }

                @Override
                public void cancel() {
                    Firebase.getInstance(MainActivity.this).logEvent("主界面","点击取消设置权限");
                }
            });
        }
    }

    private void openPermissionSettingWithOverlay() {
        openPermissionSetting();
        // The one-second delay lets the settings screen come up first so the overlay is drawn over
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Firebase.getInstance(MainActivity.this).logEvent("主界面","点击设置权限展示应用图标");
                showOverlay(R.layout.accessibility_layout);
            }
        }, 1000);

    }

    public static void showOverlay(@LayoutRes int layoutId) {

        // A full-screen, transparent toast-type window that watches outside touches and is laid
        // out in screen coordinates, centered and fixed to portrait.
        final WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        p.gravity = Gravity.CENTER;
        // Uses the application context, so the overlay does not hold this activity and can outlive
        // it.
        final WindowManager windowManager = (WindowManager) CallShowApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) CallShowApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(layoutId, null);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Click and touch listeners are attached only 500 after attachment, so touches
                // landing right after it appears do not remove it.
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
                            public boolean onTouch(View v, MotionEvent motionEvent) {
                                // A cancelled gesture also removes the overlay; the try blocks
                                // keep a removal of an already detached view from throwing.
                                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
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
                }, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        try {
            // A failure to add the window is printed and otherwise ignored, so the permission flow
            // carries on without the overlay.
            windowManager.addView(view, p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPermissionSetting() {
        // Opens the system screen where the user grants notification-listener access, which
        // isEnabled checks.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoaderHelper.loadResImage(this, R.mipmap.icon_callshow, mIvAvatar);
        mTvUserName.setText(R.string.app_name);
        // A granted permission forces the stored call-show flag on, so returning from the settings
        // screen turns the switch on.
        if (PermissionUtils.hasCallShowPermission(this)) {
            mIsCheckPermission = false;
            AppPrefs.setSwitchCallShow(true);
        }
        // Both switches are synced from AppPrefs on every resume to reflect changes made in other
        // screens.
        if (mCallShowSwitch != null) {//设置Switch值
            mCallShowSwitch.setChecked(AppPrefs.isSwitchCallShow());
        }
        if (mCallFlashSwitch != null) {//设置Switch值
            mCallFlashSwitch.setChecked(AppPrefs.isSwitchCallFlash());
        }
    }

    @Override
    public void onBackPressed() {
        //按了返回键，先判断没有打开抽屉。
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//回退键
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                Firebase.getInstance(this).logEvent("主界面","调用双击退出函数");
                // With the drawer closed, back runs the exit flow: ad, animation or confirm
                // dialog, depending on config and limits.
                showAnim(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置侧边栏的点击
     */
    private void setupNavigationView() {
        // Initial switch state comes from AppPrefs before listeners are set, so it does not fire
        // them.
        mCallShowSwitch.setChecked(AppPrefs.isSwitchCallShow());
        mCallFlashSwitch.setChecked(AppPrefs.isSwitchCallFlash());
        mCallShowSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!mIsCheckPermission) {
                Firebase.getInstance(MainActivity.this).logEvent("主界面", "点击是否调用闪光灯" + b);
                // Turning off, or turning on with permission already held, stores the value at
                // once; turning on without permission starts a request and leaves the stored value
                // to the request callbacks.
                if (!b || !tryToOpenCallShow())
                    AppPrefs.setSwitchCallShow(b);
            }
        });
        // The flash switch has no permission step and stores every change directly.
        mCallFlashSwitch.setOnCheckedChangeListener((compoundButton, b) -> AppPrefs.setSwitchCallFlash(b));
        mItemRateUs.setOnClickListener(view -> {
            Firebase.getInstance(MainActivity.this).logEvent("主界面抽屉","点击进行评价");
            RateDialogFragment.showDialog(getSupportFragmentManager());
        });
        mItemShareFriend.setOnClickListener(view -> {
            Firebase.getInstance(MainActivity.this).logEvent("主界面抽屉","点击进行分享");
            gotoShareFriend();
        });
        mItemFeedback.setOnClickListener(view -> {
            Firebase.getInstance(MainActivity.this).logEvent("主界面抽屉","点击进行反馈");
            gotoFeedback();
        });
        mItemSettings.setOnClickListener(view -> {
            Firebase.getInstance(MainActivity.this).logEvent("主界面抽屉","点击进入设置");
            SettingsActivity.goActivity(MainActivity.this);
        });

        // On first start with call show off, mIsCheckPermission blocks the switch listener, and
        // the flash setting is forced off.
        if (AppPrefs.getAppStartCount() <= 1) {
            if (!AppPrefs.isSwitchCallShow()) {
                mIsCheckPermission = true;
            }
            AppPrefs.setSwitchCallFlash(false);
        }
    }

    /**
     * 没有来电秀权限时去申请
     *
     * @return 是否发起了权限申请
     */
    private boolean tryToOpenCallShow() {
        boolean b = false;
        // Returns true only when a request was started; with permission already held, nothing
        // happens and false comes back.
        if (!PermissionUtils.hasCallShowPermission(MainActivity.this)) {
            b = true;
            PermissionUtils.requestCallShowPermission(MainActivity.this, new TaskCallback() {

                @Override
                public void onConfirm() {
                    // Setting the switch runs its listener before the flag is cleared, so any
                    // change during a pending check is not stored by it.
                    mCallShowSwitch.setChecked(true);
                    mIsCheckPermission = false;
                }

                @Override
                public void onCancel() {
                    mCallShowSwitch.setChecked(false);
                    mIsCheckPermission = false;
                }
            });
        }
        return b;
    }


    /**
     * 分享应用
     */
    @SuppressLint("StringFormatMatches")
    private void gotoShareFriend() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The share text is built from a format string filled with the app name, followed by the
        // store page link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_content, getResources().getString(R.string.app_name)) + "https://play.google.com/store/apps/details?id=com.example.ringlight");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_app_share_title)));
    }

    /**
     * 通过邮件反馈
     */
    public void gotoFeedback() {
        // Any exception from building or launching the mail chooser is printed, not rethrown.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "feedback");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent,
                    "Choose an Email client :"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean allowShowAd() {
        // Returns false for every query the ad manager makes through the gate registered in
        // onCreate.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the flag lets the next home screen instance retry the enter ad on touch.
        AppPrefs.setHomeEnterAdShown(false);
        isAnimShow = false;
    }
}
