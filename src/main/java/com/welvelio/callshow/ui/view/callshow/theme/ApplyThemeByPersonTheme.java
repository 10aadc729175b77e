/*
 * Builds the call-screen theme from a ThemeBean passed in. The shared base inflates the layout,
 * binds the fields and wires the buttons, and initView then picks the images and a background.
 * Images come from the bean's URLs when the network is up, and from bundled drawables otherwise.
 * The background becomes a looping local video, a GIF from a URL, a cached video, or a GIF from a
 * finished download, chosen by item type, theme id and video id.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.MyVideoView;

import app.callshow.helper.CommonUtils;
import app.callshow.helper.DownloadTask;
import app.callshow.helper.DownloadTaskMap;
import app.callshow.helper.FileUtils;
import app.callshow.helper.ImageLoaderHelper;

import pl.droidsonroids.gif.GifImageView;

public class ApplyThemeByPersonTheme extends BaseTheme {

    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.bg_gif)
    GifImageView mBgGif;
    @BindView(R.id.mvv_call_show)
    MyVideoView mMvvCallShow;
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

    /**
     * Assigned only after the base constructor returns, so the first initView call sees null here.
     */
    private ThemeBean mThemeBean;

    public ApplyThemeByPersonTheme(@NonNull Context context, ThemeBean themeBean) {
        super(context);
        mThemeBean = themeBean;
        // This is the second initView run. The run from the base constructor happened while
        // mThemeBean was still null, so it took only the bundled-image branch.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_call_show;
    }

    @Override
    protected int getAcceptButtonId() {
        return R.id.accept_icon;
    }

    @Override
    protected int getIgnoreButtonId() {
        return R.id.reject_icon;
    }

    @Override
    protected int getPhoneNumberViewId() {
        return R.id.number;
    }

    @Override
    protected int getNameViewId() {
        return R.id.name;
    }

    @Override
    protected int getAvatarViewId() {
        return R.id.avatar_icon;
    }

    @Override
    protected void initView() {
        // Both conditions must hold; with no network or no bean, bundled drawables are shown
        // instead.
        if (CommonUtils.isNetworkAvailable(getContext()) && mThemeBean != null) {
            ImageLoaderHelper.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mBg);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getRejeptPhoneImg(), mRejectIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getAcceptPhoneImg(), mAcceptIcon);
        } else {
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_reject, mRejectIcon);
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_accept, mAcceptIcon);
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_preview_neon, mBg);
        }

        // Runs after either image branch.
        CallShowApplication.getApplicationComponent().getThemeManager().animateAcceptIcon(mAcceptIcon);

        if (mThemeBean != null) {
            // Item type 2 plays a video file from the path stored as the video URL. If that path
            // is empty or the file is absent, neither background view is changed.
            if (mThemeBean.getItemType() == 2) {
                String videoPath = mThemeBean.getVideoUrl();
                if (!TextUtils.isEmpty(videoPath) && FileUtils.fileExists(videoPath)) {
                    mBgGif.setVisibility(GONE);
                    mMvvCallShow.setVisibility(VISIBLE);
                    mMvvCallShow.setVideoPath(videoPath);
                    mMvvCallShow.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mMvvCallShow.start();
                        }
                    });
                    // On completion playback restarts and looping is turned on, so from then on
                    // the player repeats by itself.
                    mMvvCallShow.setOnCompletionListener(mp -> {
                        mp.start();
                        mp.setLooping(true);
                    });
                }
            } else {
                // Theme id 0 loads the GIF straight from the video URL.
                if (mThemeBean.getThemeId() == 0) {
                    ImageLoaderHelper.loadGifFromUrl(getContext(), mThemeBean.getVideoUrl(), mBgGif);
                    mBgGif.setVisibility(VISIBLE);
                    mMvvCallShow.setVisibility(GONE);
                } else {
                    // A non-empty video id hands the video view to the shared loader, which plays
                    // a cached copy.
                    if (!TextUtils.isEmpty(mThemeBean.getVideoId())) {
                        mBgGif.setVisibility(GONE);
                        mMvvCallShow.setVisibility(VISIBLE);
                        CallShowApplication.getApplicationComponent().getThemeVideoLoader().showCachedVideo(mThemeBean, mMvvCallShow);
                    } else {
                        mBgGif.setVisibility(VISIBLE);
                        mMvvCallShow.setVisibility(GONE);
                        // Download tasks are keyed by theme id; for example, id 7 gives "theme_7".
                        String taskTag = "theme_" + mThemeBean.getThemeId();
                        DownloadTask task = DownloadTaskMap.getInstance().getTask(taskTag);
                        // A GIF theme restored without its task has no file to show.
                        String localGif = task == null ? null : task.progress.filePath;
                        ImageLoaderHelper.loadGif(getContext(), localGif, mBgGif);
                    }

                }
            }

        }
    }
}
