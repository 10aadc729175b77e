/*
 * Shows the auto-show layout as the cloud dialog, with a random recommendation image, a
 * full-screen ad under the cloud_dialog placement and a download link to MainActivity. Unlike
 * AutoShowActivity, it sets the autodialog-showing flag in onCreate and records the last cloud
 * dialog time. Its onNewIntent has no extra to skip the ad, so every delivered intent shows one.
 * onDestroy clears the flag again.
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

public class CloudDialogActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_autoshow)
    ImageView mIvAutoshow;
    @BindView(R.id.tv_autoshow_download)
    TextView mTvAutoshowDownload;
    @Inject
    public ThemeManager mThemeManager;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("云弹窗", "显示");
        AppPrefs.setAutodialogShowing(true);
        AppPrefs.setLastCloudDialogTime(System.currentTimeMillis());
        setContentView();
        initData();
        // The launch intent goes through onNewIntent, so the image and ad logic runs on the first
        // start as well as on later intents.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        if (mThemeManager != null) {
            List<ThemeBean> list = mThemeManager.getThemeList();
            if (list != null && list.size() > 0) {
                pickVideoThemes(list);
            }
        }

        // Readiness is logged right after the load request, and the ad is then asked to show
        // whatever the result.
        AdManager.getInstance(this).loadFullScreenAd();
        if (AdManager.getInstance(this).isFullScreenAdReady()) {
            Firebase.getInstance(this).logEvent("广告全屏", "云弹窗全屏准备成功");
        } else {
            Firebase.getInstance(this).logEvent("广告全屏", "云弹窗全屏准备失败");
        }

        AdManager.getInstance(this).showFullScreenAd("cloud_dialog");
        Firebase.getInstance(this).logEvent("广告全屏", "云弹窗全屏广告显示");
    }

    @Override
    public void initializeInjector () {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId () {
        // Reuses the auto-show layout, which is why the bound ids are iv_autoshow and
        // tv_autoshow_download.
        return R.layout.activity_autoshow;
    }

    @Override
    protected void setupView () {
    }

    @Override
    protected void initData () {
        mTvAutoshowDownload.setOnClickListener(this);
    }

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
            // The index from 0 to size-1 picks the image file. With three video themes, the URL
            // ends in recommand/0.jpg, 1.jpg or 2.jpg after the base from the callshow.server
            // property.
            int position = random.nextInt(videoTheme.size());
            Glide.with(this).load(System.getProperty("callshow.server", "https://images.example/") + "recommand/" + position + ".jpg").placeholder(R.mipmap.bg_autoshow_default).into(mIvAutoshow);
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.tv_autoshow_download:
                Firebase.getInstance(this).logEvent("云弹窗", "云弹窗下载");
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
