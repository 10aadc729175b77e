/*
 * Shows a full-screen prompt with a random recommendation image and, unless the intent says
 * otherwise, a full-screen ad. onCreate logs the display, stamps the last auto-show time and
 * inflates the layout. It then routes the launch intent through onNewIntent, so a first start and
 * a later delivered intent take the same path. The shared autodialog-showing flag is set in
 * initData and cleared in onDestroy. Tapping the download text opens MainActivity and closes this
 * screen.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.util.Firebase;

import app.callshow.helper.AdManager;
import app.callshow.helper.AppPrefs;
import com.bumptech.glide.Glide;
import app.callshow.helper.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class AutoShowActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_autoshow)
    ImageView mIvAutoshow;
    @BindView(R.id.tv_autoshow_download)
    TextView mTvAutoshowDownload;
    @Inject
    public ThemeManager mThemeManager;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("自动弹窗", "显示");
        AppPrefs.setLastAutoshowDialogTime(System.currentTimeMillis());
        setContentView();
        initData();
        onNewIntent(getIntent());
    }

    @Override
    public void initializeInjector () {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId () {
        return R.layout.activity_autoshow;
    }

    @Override
    protected void setupView () {
    }

    @Override
    protected void initData () {
        AppPrefs.setAutodialogShowing(true);
        mTvAutoshowDownload.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // The ad is shown when the extra is absent; a sender must pass false to skip it.
        boolean isShowAd = intent.getBooleanExtra("showAd", true);
        if (mThemeManager != null) {
            List<ThemeBean> list = mThemeManager.getThemeList();
            if (list != null && list.size() > 0) {
                pickVideoThemes(list);
            }
        }

        if (isShowAd) {
            // A load is requested and readiness is logged as success or failure; showFullScreenAd
            // is called in either case.
            AdManager.getInstance(this).loadFullScreenAd();
            if (AdManager.getInstance(this).isFullScreenAdReady()) {
                Firebase.getInstance(this).logEvent("广告全屏", "自动弹窗全屏准备成功");
            } else {
                Firebase.getInstance(this).logEvent("广告全屏", "自动弹窗全屏准备失败");
            }
            AdManager.getInstance(this).showFullScreenAd("auto_show");
            Firebase.getInstance(this).logEvent("广告全屏", "自动弹窗全屏广告显示");
        }
    }

    /**
     * Keeps only themes with a non-empty video id; an empty result leaves the image view
     * untouched.
     */
    private void pickVideoThemes (List<ThemeBean> list) {
        List<ThemeBean> videoTheme = new ArrayList<>();
        for (ThemeBean theme : list) {
            if (!TextUtils.isEmpty(theme.getVideoId())) {
                videoTheme.add(theme);
            }
        }

        initView(videoTheme);
    }

    private void initView (List<ThemeBean> videoTheme) {
        if (videoTheme.size() > 0) {
            Random random = new Random();
            // nextInt gives 0 to size-1, and only this index reaches the URL. With four video
            // themes and position 2, the request is the base from the callshow.server property
            // plus recommand/2.jpg. The placeholder shows until the image loads.
            int position = random.nextInt(videoTheme.size());
            Glide.with(this).load(System.getProperty("callshow.server", "https://images.example/") + "recommand/" + position + ".jpg").placeholder(R.mipmap.bg_autoshow_default).into(mIvAutoshow);
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.tv_autoshow_download:
                Firebase.getInstance(this).logEvent("云弹窗", "自动弹窗下载");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        AppPrefs.setAutodialogShowing(false);
    }
}
