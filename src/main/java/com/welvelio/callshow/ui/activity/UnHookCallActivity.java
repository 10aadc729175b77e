/*
 * Shows a screen after a call for the number and flag passed as intent extras, filling in the
 * contact name, avatar, a call detail line and a location label, and may show a full-screen ad
 * capped per install day. onCreate starts CodeService and calls initData, which builds
 * SearchNumberUtils and hands the launch intent to onNewIntent, so the first launch and later
 * intents take the same path. The number and flag live in fields and persist between intents. The
 * ad path runs onNewIntent to showAd, then updateByDay, which compares a per-day limit with a
 * stored count, then updateTimes. HookAdListener stores the new count once a counted ad type is
 * shown.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.bean.AdCountBean;
import com.welvelio.callshow.bean.SearchPhoneEntity;
import com.welvelio.callshow.bean.ServiceTimeEntity;
import com.welvelio.callshow.service.CodeService;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.view.CircleImageView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.util.SearchNumberUtils;

import app.callshow.helper.AdBannerController;
import app.callshow.helper.AdController;
import app.callshow.helper.AdCounters;
import app.callshow.helper.AdInfo;
import app.callshow.helper.AdListener2;
import app.callshow.helper.AdManager;
import app.callshow.helper.AppPrefs;
import app.callshow.helper.CommonUtils;
import rx.android.schedulers.AndroidSchedulers;
import app.callshow.helper.RxTransformers;
import rx.Subscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class UnHookCallActivity extends BaseActivity {

    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.tv_phone_name)
    TextView mTvPhoneName;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_view_more)
    TextView mTvViewMore;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;

    /**
     * Filled by initializeInjector; every lookup in setBelongArea, requestServiceTime, setNumber
     * and loadAvatar goes through it.
     */
    @Inject
    public CallBlockerManager mCallBlockerManager;

    /**
     * Used only by setRingStartTime; a call starting on 7 March at 14:05 prints "3-07 14:05"
     * (month unpadded, day padded, 24-hour clock), and Locale.ENGLISH keeps the digits Latin
     * whatever the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("M-dd HH:mm", Locale.ENGLISH);

    /**
     * mNumber and mFlag keep their values between intents, so an intent without both extras reuses
     * the previous call's number and flag.
     */
    private String mNumber;
    private String mFlag;
    private SearchNumberUtils mSearchNumberUtils;
    /**
     * Set while a service-time request is in flight so requestServiceTime does not start a second
     * one; cleared in both onCompleted and onError.
     */
    private boolean mIsRequestingServiceTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("通话之后详情", "显示");
        // Window features must be requested before content is set, so this call precedes
        // setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView();

        startService(new Intent(this, CodeService.class));

        initData();

    }


    @Override
    protected void initData() {
        mSearchNumberUtils = new SearchNumberUtils(this);
        // The launch intent goes through the same handler as later intents, so the extras are read
        // and the screen is filled in one place.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Both extras must be present; if either is missing, neither field changes.
            if (intent.hasExtra("number") && intent.hasExtra("flag")) {
                mFlag = intent.getStringExtra("flag");
                mNumber = intent.getStringExtra("number");

            }
        }
        // No number from this intent or any earlier one leaves nothing to show, so the screen
        // closes before any lookup or ad work.
        if (TextUtils.isEmpty(mNumber)) {
            finish();
            return;
        }
        // Only "UN_HOOK" and "OFF_HOOK" log events; any other flag, or none, logs nothing here but
        // still fills the screen.
        if (!TextUtils.isEmpty(mFlag) && mFlag.equals("UN_HOOK")) {
            Firebase.getInstance(this).logEvent("未接电话界面", "显示");
            Firebase.getInstance(this).logEvent("自定义真活跃", "未接电话弹窗");
        } else if (!TextUtils.isEmpty(mFlag) && mFlag.equals("OFF_HOOK")) {
            Firebase.getInstance(this).logEvent("通话后详情", "显示");
            Firebase.getInstance(this).logEvent("自定义真活跃", "通话后详情");
        }
        // One try block covers all four steps, so an exception in an earlier step skips the
        // lookups after it.
        try {
            setRingStartTime();
            loadAvatar();
            setBelongArea();
            setNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ads are set up and a full-screen ad preloaded on every intent, even when the config flag
        // below is off.
        AdManager.getInstance(this).initAds();
        AdManager.getInstance(this).loadFullScreenAd();
        if("1".equals(AdManager.getInstance(this).getConfigValue("hook_phone_ad", "0"))) {
            try {
                // Drops any listener left from an earlier intent before showAd may install a new
                // HookAdListener, so a stale listener cannot write the count.
                AdManager.getInstance(this).setAdListener(null);
                showAd();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAd()  throws ParseException{
        if("1".equals(AdManager.getInstance(this).getConfigValue("hook_phone_ad", "0"))) {
            int day = AdCounters.getInstallDays();
            Firebase.getInstance(this).logEvent("广告全屏", "挂断电话广告显示"+day);
            List<AdCountBean> adCountBeans = CallShowApplication.getInstance().getAdCountList();
            if(adCountBeans != null && !adCountBeans.isEmpty()) {
                // Clamps the install day to the last entry: with 5 entries, day 7 uses index 4,
                // while day 2 uses index 2.
                int index = day >= adCountBeans.size() ? adCountBeans.size() - 1 : day;
                updateByDay(adCountBeans, index);
            }
        }
    }

    private void updateByDay(List<AdCountBean> adCountBeans, int index) {
        AdCountBean adCountBean = adCountBeans.get(index);
        int count = adCountBean.getCall_deatail_();
        int hookCallRecordTimes = AppPrefs.getOtherDayShowAd();
        // The stored count is compared with the day's limit; with a limit of 3 and a stored count
        // of 1, the ad is shown and the listener will store 2 once it appears.
        if(hookCallRecordTimes < count) {
            // A limit of 99 or more shows the ad without a listener, so the stored count never
            // rises and the limit is never reached.
            if(count < 99) {
                AdManager.getInstance(getApplicationContext()).setAdListener(new HookAdListener(index, hookCallRecordTimes + 1));
            }
            updateTimes();
        } else {
            Firebase.getInstance(this).logEvent("挂断电话详情", "挂断电话广告达到数量"+index);
        }
    }

    /**
     * Carries the count to store after a counted ad is shown; it is attached to the AdManager
     * singleton, not to this screen.
     */
    class HookAdListener extends AdListener2 {
        private int position;
        private int mCount;
        HookAdListener(int index,int count) {
            position = index;
            mCount = count;
        }
        @Override
        public void onAdShown(AdInfo adInfo, int index) {
            super.onAdShown(adInfo, index);
            // Only these ad types count toward the daily limit; other types are shown without
            // changing the stored count.
            if(adInfo.getType() == 4 || adInfo.getType() == 7 || adInfo.getType() == 7 || adInfo.getType() == 9 || adInfo.getType() == 15) {
                AppPrefs.setOtherDayShowAd(mCount);
            }
            // Detaches itself after the first ad shown, so a later ad from another screen cannot
            // write this count.
            AdManager.getInstance(UnHookCallActivity.this).setAdListener(null);
        }

        @Override
        public void onAdClosed(AdInfo adInfo, int index) {
            super.onAdClosed(adInfo, index);
        }
    }

    /**
     * Records in AppPrefs whether the full-screen ad was ready (false) or not (true), and starts a
     * reload when it was not; the show call runs in both cases.
     */
    public void updateTimes() {
        if (AdManager.getInstance(this).isFullScreenAdReady()) {
            Firebase.getInstance(this).logEvent("广告全屏", "挂断电话详情全屏广告准备成功");
            AppPrefs.setHookCallAd(false);
        } else {
            Firebase.getInstance(this).logEvent("广告全屏", "挂断电话详情全屏广告准备失败");
            AppPrefs.setHookCallAd(true);
            AdManager.getInstance(this).loadFullScreenAd();
        }
        AdManager.getInstance(this).showFullScreenAd("unhook_call");
    }

    private void setBelongArea() {
        // Runs alongside the number search and is skipped when a service-time request is already
        // running.
        requestServiceTime();
        addSubscribe(mCallBlockerManager.searchNumber(mNumber,
                mSearchNumberUtils.getDeviceId(),
                mSearchNumberUtils.getAndroidId(),
                mSearchNumberUtils.getVersionName(),
                mSearchNumberUtils.getCountryCode(),
                mSearchNumberUtils.getCountryCode(),
                mSearchNumberUtils.formatNumber(mNumber),
                "",
                CommonUtils.isVpnActive())
                .compose(RxTransformers.handleNetwork())
                .compose(RxTransformers.handleSearchResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchPhoneEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Views can be null once the bindings are cleared, so each callback checks
                        // before touching one; a failed search hides the label.
                        if (mTvArea != null) {
                            mTvArea.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNext(SearchPhoneEntity phoneEntity) {
                        if (mTvArea != null) {
                            // A null or empty area hides the label instead of showing a blank
                            // line.
                            if (phoneEntity.getBelong_area() == null || phoneEntity.getBelong_area().equals("")) {
                                mTvArea.setVisibility(View.GONE);
                            } else {
                                mTvArea.setText(phoneEntity.getBelong_area());
                                mTvArea.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                })

        );
    }

    private void requestServiceTime() {
        if (!mIsRequestingServiceTime) {
            mIsRequestingServiceTime = true;
            addSubscribe(mCallBlockerManager.getServiceTime(
                    mSearchNumberUtils.getDeviceId(),
                    mSearchNumberUtils.getAndroidId(),
                    mSearchNumberUtils.getVersionName(),
                    CommonUtils.isVpnActive())
                    .compose(RxTransformers.handleNetwork())
                    .compose(RxTransformers.handleServiceTime())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ServiceTimeEntity>() {
                        @Override
                        public void onCompleted() {
                            mIsRequestingServiceTime = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mIsRequestingServiceTime = false;
                        }

                        @Override
                        public void onNext(ServiceTimeEntity timeEntity) {
                            if (timeEntity != null) {
                                // Stores the device time in seconds minus the server's timestamp;
                                // for example, a device at 1000 and a server at 990 give 10.
                                long serviceminustime = System.currentTimeMillis() / 1000 - Long.parseLong(timeEntity.getTimestamp());
                                AppPrefs.setServiceTime(serviceminustime);
                            }

                        }
                    })

            );
        }
    }

    private void setNumber() {
        // The name falls back to the raw number both on error and when the lookup returns null or
        // an empty name.
        addSubscribe(mCallBlockerManager.getContactName(mNumber, this)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mTvPhoneName != null) {
                            mTvPhoneName.setText(mNumber);
                        }

                    }

                    @Override
                    public void onNext(String displayName) {
                        if (mTvPhoneName != null) {
                            if (TextUtils.isEmpty(displayName)) {
                                mTvPhoneName.setText(mNumber);
                            } else {
                                mTvPhoneName.setText(displayName);
                            }

                        }
                    }
                }));
    }

    private void loadAvatar() {
        // Two-stage lookup: first the contact's photo URI, then the drawable behind it; an error
        // or a null URI at either stage leaves the avatar as it was.
        addSubscribe(mCallBlockerManager.getContactPhotoUri(mNumber, this)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Subscriber<Uri>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Uri photoUri) {
                        loadAvatarFromUri(photoUri);
                    }

                    private void loadAvatarFromUri(Uri photoUri) {
                        if (photoUri != null) {
                            // The nested subscription is also registered through addSubscribe, so
                            // it is handled like the outer ones.
                            addSubscribe(mCallBlockerManager.loadContactPhoto(photoUri)
                                    .compose(RxTransformers.applySchedulers())
                                    .subscribe(new Subscriber<Drawable>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Drawable drawable) {
                                            if (drawable != null && mCivAvatar != null) {
                                                mCivAvatar.setImageDrawable(drawable);
                                            }
                                        }
                                    }));
                        }

                    }
                }));
    }

    /**
     * Reads callStartTime and callDuration from CallShowService static fields. Duration is in
     * milliseconds and printed as whole seconds: 65400 gives "65". Html.fromHtml lets the string
     * resource carry markup.
     */
    private void setRingStartTime() {
        if (mTvDetail != null) {
            if (!TextUtils.isEmpty(mFlag) && mFlag.equals("UN_HOOK")) {
                mTvDetail.setVisibility(View.VISIBLE);
                mTvDetail.setText(Html.fromHtml(String.format(getString(R.string.unhook_detail), sdf.format(new Date(CallShowService.callStartTime)), "" + CallShowService.callDuration / 1000)));
            } else if (!TextUtils.isEmpty(mFlag) && mFlag.equals("OFF_HOOK")) {
                // After an answered call the detail line is hidden; any other flag leaves its
                // visibility unchanged.
                mTvDetail.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setupView() {

    }

    @Override
    public void initializeInjector() {
        // Fills the @Inject fields, including mCallBlockerManager, from the activity component.
        getActivityComponent().inject(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unhook_call;
    }

    @OnClick({R.id.tv_view_more, R.id.iv_close_unhook, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both close buttons share one branch that logs the same event and closes the screen.
            case R.id.iv_close_unhook:
            case R.id.iv_close:
                Firebase.getInstance(this).logEvent("电话弹窗界面", "关闭");
                finish();
                break;
            case R.id.tv_view_more:
                Firebase.getInstance(this).logEvent("电话弹窗界面", "跳转到历史记录");
                // Opens the main screen with from_unhook set, then closes this one so it is not
                // left in the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from_unhook", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a native ad is requested into mFlAd each time the screen comes
        // back into view.
        AdController.loadNativeAd(0, mFlAd, "通话详情", new AdBannerController(mFlAd, null, new int[]{0, 1}));
    }
}
