/*
 * Shows a full-screen alarm ringing screen for the AlarmRingItem passed in the "alarmclock" intent
 * extra. initData shows the item's label, themes the screen, relabels the two buttons and starts a
 * two-minute timer that may reschedule the alarm and then closes the screen. The reject button
 * ("ignore") reschedules only when remind-me and the clock switch are both on, and the accept
 * button ("stop") reschedules only repeating alarms. Otherwise each button switches the alarm off,
 * saves it and posts an event on success. Vibration starts in onResume when the item asks for it,
 * and it stops in onDestroy together with every subscription.
 */
package com.welvelio.callshow.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.bean.AlarmRingItem;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.view.MyVideoView;
import com.welvelio.callshow.util.Firebase;

import rx.functions.Action1;
import app.callshow.helper.AlarmScheduler;
import app.callshow.helper.AlertPlayer;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.DownloadTaskMap;
import app.callshow.helper.EventMessage;
import app.callshow.helper.FileUtils;
import app.callshow.helper.ImageLoaderHelper;
import rx.Observable;
import app.callshow.helper.RxBus;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

public class AlarmRingActivity extends BaseActivity {

    /**
     * Read once in initData. If the extra is missing, the activity finishes before anything else
     * reads it.
     */
    private AlarmRingItem ringItem;

    /**
     * Filled by initializeInjector through the activity component and used by onViewClicked to
     * save an alarm that has been switched off.
     */
    @Inject
    public GreenDaoHelper mGreenDaoHelper;
    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.bg_gif)
    GifImageView mBgGif;
    @BindView(R.id.vv_theme)
    MyVideoView mVvTheme;
    @BindView(R.id.avatar_icon)
    ImageView mAvatarIcon;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.reject_icon)
    ImageView mRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mAcceptIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event for the screen being shown, before the layout and data are
        // set up.
        Firebase.getInstance(this).logEvent("\u54cd\u94c3\u754c\u9762", "\u5c55\u793a");
        setContentView();
        initData();

    }

    @Override
    protected void initData() {
        // Without an item there is nothing to show or reschedule, so the screen closes and the
        // return stops the rest of initData from dereferencing null.
        ringItem = getIntent().getParcelableExtra("alarmclock");
        if (ringItem == null) {
            finish();
            return;
        }
        String label = ringItem.getLabel();
        // TextUtils.isEmpty covers both null and "", so a missing label hides the text view
        // instead of leaving it blank.
        if (TextUtils.isEmpty(label)) {
            mNumber.setVisibility(View.GONE);
        } else {
            mNumber.setVisibility(View.VISIBLE);
            mNumber.setText(label);
        }

        initThemeData();
        ((TextView) findViewById(R.id.reject_label)).setText(R.string.alarm_ignore);
        ((TextView) findViewById(R.id.accept_label)).setText(R.string.alarm_stop);

        // close the ringing screen after two minutes; onDestroy cancels it
        addSubscribe(Observable.timer(2L, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object t) {
                // Observable.timer emits a single Long (0) when the two minutes end, and it is
                // cast back here.
                onAlarmTimeout((Long) t);
            }

            public void onAlarmTimeout(Long aLong) {
                // Scheduled again with the flag false only when both remind-me and the clock
                // switch are on. Unlike the reject button, a timeout never switches the alarm off
                // or saves it. The screen closes in every case.
                if (ringItem.getRemindme() && ringItem.getClockSwitch()) {
                    AlarmScheduler.scheduleAlarm(AlarmRingActivity.this, ringItem, false);
                }
                finish();
            }


        }));
    }

    /**
     * Runs in two independent steps. First, the background and button images come from the theme's
     * URLs only when the network is up and a theme exists; otherwise bundled drawables are used.
     * Second, the background media is chosen by theme type.
     */
    private void initThemeData() {
        //加载主题数据
        ThemeBean themeBean = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(this);
        if (isNetworkAvailable && null != themeBean) {
            ImageLoaderHelper.loadImage(this, themeBean.getBackgroundUrl(), mBg);
            ImageLoaderHelper.loadImageWithoutPlaceholder(this, themeBean.getRejeptPhoneImg(), mRejectIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(this, themeBean.getAcceptPhoneImg(), mAcceptIcon);
        } else {
            ImageLoaderHelper.loadResImage(this,R.drawable.theme_reject, mRejectIcon);
            ImageLoaderHelper.loadResImage(this,R.drawable.theme_accept, mAcceptIcon);
            ImageLoaderHelper.loadResImage(this,R.drawable.theme_preview_neon, mBg);
        }
        // The accept icon is animated whichever image source was chosen above.
        CallShowApplication.getApplicationComponent().getThemeManager().animateAcceptIcon(mAcceptIcon);
        if (null != themeBean) {
            //开始准备主题背景
            int type = themeBean.getItemType();
            // item type 2: video theme
            if (type == 2) {
                // The video plays only if its path is non-empty and the file exists locally.
                // Otherwise neither view's visibility is changed here.
                String url = themeBean.getVideoUrl();
                if (!TextUtils.isEmpty(url) && FileUtils.fileExists(url)) {
                    mBgGif.setVisibility(View.GONE);
                    mVvTheme.setVisibility(View.VISIBLE);
                    mVvTheme.setVideoPath(url);
                    mVvTheme.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mVvTheme.start();
                        }
                    });
                    // On the first completion the player restarts and turns looping on, so later
                    // plays loop without coming back through this callback.
                    mVvTheme.setOnCompletionListener(mp -> {
                        mp.start();
                        mp.setLooping(true);
                    });
                }
            } else if (themeBean.getThemeId() == 0) {
                ImageLoaderHelper.loadGifFromUrl(this, themeBean.getVideoUrl(), mBgGif);
                mBgGif.setVisibility(View.VISIBLE);
                mVvTheme.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(themeBean.getVideoId())) {
                mBgGif.setVisibility(View.GONE);
                CallShowApplication.getApplicationComponent().getThemeVideoLoader().showCachedVideo(themeBean, mVvTheme);
            } else {
                mVvTheme.setVisibility(View.GONE);
                String url = "";
                // The download task is looked up under "theme_" plus the id, for example
                // "theme_15". Its file is used only if both the task and its progress exist and the
                // file is on disk; otherwise the GIF view is hidden.
                if (null != DownloadTaskMap.getInstance().getTask("theme_" + themeBean.getThemeId()) && null != DownloadTaskMap.getInstance().getTask("theme_" + themeBean.getThemeId()).progress) {
                    url = DownloadTaskMap.getInstance().getTask("theme_" + themeBean.getThemeId()).progress.filePath;
                }
                // The GIF is loaded only if the download path is non-empty and the file exists.
                // For example, an unfinished or unknown task leaves url as "" and hides the view.
                if (!TextUtils.isEmpty(url) && new File(url).exists()) {
                    mBgGif.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.loadGif(this, url, mBgGif);
                } else {
                    mBgGif.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void initializeInjector() {
        // This injection is what sets mGreenDaoHelper; both click branches depend on it when they
        // save.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the theme layout, which is why initData overwrites its two button labels with the
        // alarm texts.
        return R.layout.fragment_theme;
    }

    @OnClick({R.id.reject_icon, R.id.accept_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reject is named "ignore" in the UI.
            case R.id.reject_icon:
                Firebase.getInstance(this).logEvent("\u54cd\u94c3\u754c\u9762", "\u5ffd\u7565\u672c\u6b21\u95f9\u949f");
                //开始下一个闹钟
                if (ringItem.getRemindme() && ringItem.getClockSwitch()) {
                    AlarmScheduler.scheduleAlarm(AlarmRingActivity.this, ringItem, false);
                } else {
                    // Otherwise the alarm is switched off in memory and saved. Event code 38,
                    // carrying the item, is posted only if the save reports true.
                    ringItem.setClockSwitch(false);
                    addSubscribe(mGreenDaoHelper.saveAlarmRing(ringItem).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        @Override
                        public void call(Object t) {
                            handleSaveResult((Boolean) t);
                        }

                        public void handleSaveResult(Boolean aBoolean) {
                            if (aBoolean) {
                                RxBus.getInstance().post(new EventMessage(38, ringItem));
                            }
                        }


                    }));
                }
                // The screen finishes right away and does not wait for the save to report back.
                finish();
                break;
            case R.id.accept_icon:
                Firebase.getInstance(this).logEvent("\u54cd\u94c3\u754c\u9762", "\u505c\u6b62\u672c\u6b21\u95f9\u949f");
                // Only a switched-on alarm with repeat selected and a non-empty repeat value is
                // rescheduled, with the flag true. For example, a one-off alarm with repeatSelect
                // false is switched off and saved.
                if (ringItem.getClockSwitch() && ringItem.getRepeatSelect() && !TextUtils.isEmpty(ringItem.getRepeat())) {
                    AlarmScheduler.scheduleAlarm(AlarmRingActivity.this, ringItem, true);
                } else {
                    ringItem.setClockSwitch(false);
                    addSubscribe(mGreenDaoHelper.saveAlarmRing(ringItem).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        @Override
                        public void call(Object t) {
                            handleSaveResult((Boolean) t);
                        }

                        public void handleSaveResult(Boolean aBoolean) {
                            if (aBoolean) {
                                RxBus.getInstance().post(new EventMessage(38, ringItem));
                            }
                        }


                    }));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ringItem may be null here if initData finished early. The check also means a
        // non-vibrating alarm never starts the vibration.
        if (ringItem != null && ringItem.getVibrate()) {
            AlertPlayer.getInstance(this).vibrateRepeating();
        }
    }


    @Override
    protected void onDestroy() {
        // unSubscribe cancels the two-minute timer and any pending save, and AlertPlayer.stop ends
        // what onResume started.
        super.onDestroy();
        unSubscribe();
        AlertPlayer.getInstance(this).stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so back is swallowed and the screen closes only through a
        // button or the timeout. Every other key goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


}
