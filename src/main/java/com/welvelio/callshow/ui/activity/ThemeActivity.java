/*
 * Shows a swipeable pager of themes and lets the user apply the shown one, delete it, or open a
 * per-contact apply screen. setupView fills mThemeBeans from ThemeManager (only downloaded themes
 * when the launch flag is true, otherwise all) and moves the pager to the start index. initData,
 * each page selection and event 8 call setState, which uses mPosition to set the apply button's
 * label and which controls are visible. Applying sets the current theme, animates the button for 3
 * seconds, then posts event 8 so the label refreshes, and may show a full-screen ad. Deleting
 * removes a DIY video on an IO thread, posts event 34 and closes the screen.
 */
package com.welvelio.callshow.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.AdCountBean;
import com.welvelio.callshow.bean.DiyVideoBean;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.view.NbButton;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.AdCounters;
import app.callshow.helper.AdManager;
import app.callshow.helper.AdShowGate;
import app.callshow.helper.RxBus;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.DownloadTask;
import app.callshow.helper.DownloadTaskMap;
import app.callshow.helper.EventMessage;
import rx.schedulers.Schedulers;
import app.callshow.helper.ThemeManager;
import app.callshow.helper.ThemePagerAdapter;
import app.callshow.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThemeActivity extends ToolsBarActivity implements AdShowGate {

    /**
     * Intent extra key for the starting pager index, read in setupView with a default of 0.
     */
    public static final String BUNDLE_KEY = "POSITION_THEME";

    /**
     * Intent extra key for the flag that limits the pager to downloaded themes when true.
     */
    public static final String BUNDLE_FROM = "bundle_from";

    @BindView(R.id.ic_delete)
    ImageView mIcDelete;

    @Inject
    public GreenDaoHelper mGreenDaoHelper;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @BindView(R.id.btn_apply)
    NbButton mTextApply;

    @BindView(R.id.iv_apply_to_different_people)
    ImageView mApplyTheme;

    @Inject
    public ThemeManager mThemeManager;

    /**
     * List behind the pager, built once in setupView and read by setState, onClick and deleteVideo
     * through mPosition.
     */
    private ArrayList<ThemeBean> mThemeBeans;

    /**
     * Index into mThemeBeans of the page on screen; set from the intent, then from every page
     * selection.
     */
    private int mPosition;

    private boolean mFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_detail;
    }

    @Override
    protected void initData() {
        registerEvent();
        // The start index comes unchecked from the intent, so setState can throw here; for
        // example, index 10 with 4 themes fails in its get call, and the exception is only logged.
        try {
            setState();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRegisterEvent(EventMessage eventMessage) {
        super.onRegisterEvent(eventMessage);
        // Event 8 is posted by the apply button's delayed runnable, among any other senders, so
        // the label is rebuilt once the applied theme is current.
        switch (eventMessage.what) {
            case 8:
                // mViewpager is nulled by unbind, and this check keeps setState from running
                // against cleared views.
                if (mViewpager != null) {
                    try {
                        setState();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void setupView() {
        mPosition = getIntent().getIntExtra(BUNDLE_KEY, 0);
        mFrom = getIntent().getBooleanExtra(BUNDLE_FROM, false);
        mThemeBeans = new ArrayList<>();
        // The flag chooses the source list, so the same index can point at a different theme
        // depending on how the screen was launched.
        if (mFrom) {
            mThemeBeans.addAll(mThemeManager.getDownloadedThemes());
        } else {
            mThemeBeans.addAll(mThemeManager.getAllThemes());
        }
        mViewpager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), mThemeBeans));
        // false jumps straight to the page without a scroll animation.
        mViewpager.setCurrentItem(mPosition, false);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mPosition in step with the visible page before setState reads it.
                mPosition = position;

                try {
                    setState();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    /**
     * Launches the screen with the given start index and list flag. The transition is set right
     * after startActivity so the new screen slides in from the right.
     */
    public static void start(Activity context, int position, boolean isFrom) {
        Intent i = new Intent(context, ThemeActivity.class);
        i.putExtra(BUNDLE_KEY, position);
        i.putExtra(BUNDLE_FROM, isFrom);
        context.startActivity(i);
        context.overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a screen-shown event once for each creation of the activity.
        Firebase.getInstance(this).logEvent("\u4e3b\u9898\u8be6\u60c5\u754c\u9762", "\u663e\u793a");

        initAd(this);
    }

    private void initAd(Context context) {
        // Preloads the full-screen ad only when the remote value "hook_phone_ad" equals "1". A
        // missing value falls back to "0" and skips the preload, so the ready check in updateAd
        // can fail later.
        if ("1".equals(AdManager.getInstance(context).getConfigValue("hook_phone_ad", "0"))) {
            AdManager.getInstance(context).loadFullScreenAd();
        }
    }

    public void setState() {
        // With no themes there is nothing to reflect, and the controls keep their layout state.
        if (mThemeBeans == null || mThemeBeans.size() == 0)
            return;

        ThemeBean themeBean = mThemeBeans.get(mPosition);
        if (themeBean == null) return;

        // Themes are matched by id, so the button reads as the current theme exactly when the
        // shown id equals ThemeManager's current id.
        if (themeBean.getThemeId() == mThemeManager.getCurrentThemeId()) {
            mTextApply.setText(getResources().getString(R.string.current_theme));
            mTextApply.setTextColor(getResources().getColor(R.color.black_414141));
        } else {
            mTextApply.setText(getResources().getString(R.string.theme_apply));
            mTextApply.setTextColor(getResources().getColor(R.color.black_333333));
        }
        if (themeBean.getItemType() == 1) {
            mTextApply.setVisibility(View.GONE);
            mIcDelete.setVisibility(View.GONE);
        } else if (themeBean.getItemType() == 2) {
            mIcDelete.setVisibility(View.VISIBLE);
            mTextApply.setVisibility(View.VISIBLE);
        } else {
            mIcDelete.setVisibility(View.GONE);
            // A theme with id 0 always gets the apply button without any download check.
            if (mThemeBeans.get(mPosition).getThemeId() == 0) {
                mTextApply.setVisibility(View.VISIBLE);
            } else {
                // Only a fully downloaded theme can be applied
                DownloadTask task = DownloadTaskMap.getInstance().getTask("theme_" + themeBean.getThemeId());
                if (task != null) {
                    if (task.progress.status == 5) {
                        mTextApply.setVisibility(View.VISIBLE);
                        mApplyTheme.setVisibility(View.VISIBLE);
                    } else {
                        mTextApply.setVisibility(View.GONE);
                        mApplyTheme.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTextApply.setVisibility(View.GONE);
                    mApplyTheme.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The per-contact label takes the same visibility as its icon, so the two appear and
        // disappear together.
        findViewById(R.id.tv_apply_to_different_people).setVisibility(mApplyTheme.getVisibility());
    }

    @OnClick({R.id.btn_apply, R.id.ic_back, R.id.ic_delete, R.id.iv_apply_to_different_people})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_apply_to_different_people:  //应用联系人
                Intent intent = new Intent(this, ApplyThemeByPersonActivity.class);
                // The theme bean is passed as the extra itself under the key "theme".
                intent.putExtra("theme", mThemeBeans.get(mPosition));
                startActivity(intent);
                break;
            case R.id.btn_apply:
                if (mTextApply != null) {
                    // The label is cleared while the button animates. After 3000 ms the animation
                    // stops and event 8 is posted, and setState then writes the label again.
                    mTextApply.startAnim();
                    mTextApply.settext("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can run after the screen is gone; unbind nulls
                            // the button, and this check skips it in that case.
                            if (mTextApply != null) {
                                mTextApply.stopAnim();
                            }
                            RxBus.getInstance().post(new EventMessage(8));
                        }
                    }, 3000);
                }

                try {
                    // Fallback text for the log event when no theme is at the index.
                    String pos = "themeId is null";
                    if (mThemeBeans != null && mThemeBeans.get(mPosition) != null) {
                        pos = mThemeBeans.get(mPosition).getThemeId() + "";
                    }

                    Firebase.getInstance(this).logEvent("\u4e3b\u9898\u8be6\u60c5\u754c\u9762", "\u4e3b\u9898\u5e94\u7528", pos);
                    // An out-of-range mPosition jumps to the catch, which shows a toast and closes
                    // the screen without applying anything.
                    mThemeManager.setCurrentTheme(mThemeBeans.get(mPosition));
                    updateAd();
                } catch (IndexOutOfBoundsException e) {
                    ToastUtils.show("This theme is error");
                    finish();
                }
                break;
            case R.id.ic_back:
                Firebase.getInstance(this).logEvent("\u4e3b\u9898\u8be6\u60c5\u754c\u9762", "\u70b9\u51fb\u8fd4\u56de");
                finish();
                break;
            case R.id.ic_delete:
                Firebase.getInstance(this).logEvent("\u4e3b\u9898\u8be6\u60c5\u754c\u9762", "\u70b9\u51fb\u5220\u9664diy\u89c6\u9891");
                deleteVideo();
                break;
        }
    }

    private void deleteVideo() {
        if (mThemeBeans != null && mThemeBeans.get(mPosition) != null) {
            ThemeBean themeBean = mThemeBeans.get(mPosition);
            if (themeBean == null) {
                return;
            }
            if (themeBean.getItemType() == 2) {
                if (mGreenDaoHelper != null) {
                    // The bean carries only the id and video path, and these serve as the key for
                    // the removal.
                    final DiyVideoBean diyVideo = new DiyVideoBean();
                    // A final copy is needed so the anonymous callback can capture the index.
                    final int position = mPosition;
                    diyVideo.setThemeId(themeBean.getThemeId());
                    diyVideo.setPath(themeBean.getVideoUrl());

                    // subscribeOn runs the removal on the IO scheduler, not on the main thread.
                    mGreenDaoHelper.removeDiyVideo(diyVideo).subscribeOn(Schedulers.io())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onResult((Boolean) o);
                                }

                                public void onResult(Boolean result) {
                                    // The result arrives asynchronously. The isFinishing check
                                    // stops the event from being posted, and finish from being
                                    // called twice, after the user has left. The position is the
                                    // one of the click, even if the user swiped on since.
                                    if (result && !isFinishing()) {
                                        RxBus.getInstance().post(new EventMessage(34, diyVideo, position));
                                        finish();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * The counts list is indexed by AdCounters.getInstallDays(), clamped to the last entry.
     * Example: 3 entries and index 5 give entry 2.
     */
    private void updateAd() {
        // Install days select the row of the ad count table, as described above.
        int applyThemeIndex = AdCounters.getInstallDays();
        List<AdCountBean> counts = CallShowApplication.getInstance().getAdCountList();
        // With no count table, no ad is shown and the counter stays unchanged.
        if (counts == null || counts.size() < 1) {
            return;
        }
        if (applyThemeIndex >= counts.size()) {
            applyThemeIndex = counts.size() - 1;
        }
        int adTimes = counts.get(applyThemeIndex).getApply_theme();
        int alreadyShowTimes = AppPrefs.getThemeAdCount();

        // Show the full-screen ad while the configured count for applying themes is not reached
        if (alreadyShowTimes < adTimes) {
            // The stored count grows only when an ad is ready. For example, with a limit of 2 and
            // 1 already shown, a ready ad stores 2, so later applies skip the block. If no ad is
            // ready, the count stays 1 and the next apply tries again.
            if (AdManager.getInstance(this).isFullScreenAdReady()) {
                Firebase.getInstance(this).logEvent("\u5e7f\u544a\u5168\u5c4f", "\u5e94\u7528\u4e3b\u9898\u5e7f\u544a\u51c6\u5907\u6210\u529f");
                AppPrefs.setThemeAdCount(alreadyShowTimes + 1);
            } else {
                Firebase.getInstance(this).logEvent("\u5e7f\u544a\u5168\u5c4f", "\u5e94\u7528\u4e3b\u9898\u5e7f\u544a\u51c6\u5907\u5931\u8d25");
            }
            Firebase.getInstance(this).logEvent("\u5e7f\u544a\u5168\u5c4f", "\u5e94\u7528\u4e3b\u9898\u5e7f\u544a\u663e\u793a");
            // Called whether or not the ad was reported ready.
            AdManager.getInstance(this).showFullScreenAd("apply_theme");
        }
    }
}
