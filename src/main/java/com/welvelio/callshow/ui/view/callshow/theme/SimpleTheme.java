/*
 * Call-screen theme that takes its settings from the theme manager's current theme rather than
 * from a bean passed in. It shares the layout and view ids with the bean-based theme and makes the
 * same choice of images and background. For a downloaded GIF, however, it shows the GIF view only
 * when the file exists on disk. The base constructor already runs initView, and the one-argument
 * constructor runs it a second time.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class SimpleTheme extends BaseTheme {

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
    @BindView(R.id.accept_icon)
    ImageView mAcceptIcon;
    @BindView(R.id.reject_icon)
    ImageView mRejectIcon;

    /**
     * Reloaded from the theme manager on every initView call.
     */
    private ThemeBean mThemeBean;

    public SimpleTheme(@NonNull Context context) {
        super(context);
        // Second initView run, after the one from the base constructor. The two- and
        // three-argument constructors rely on the base call alone.
        initView();
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // May be null; in that case bundled images are shown and no background is chosen.
        mThemeBean = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        if (CommonUtils.isNetworkAvailable(getContext()) && mThemeBean != null) {
            ImageLoaderHelper.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mBg);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getRejeptPhoneImg(), mRejectIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getAcceptPhoneImg(), mAcceptIcon);
        } else {
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_reject, mRejectIcon);
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_accept, mAcceptIcon);
            ImageLoaderHelper.loadResImage(getContext(), R.drawable.theme_preview_neon, mBg);
        }

        // The accept icon is animated after either image branch.
        CallShowApplication.getApplicationComponent().getThemeManager().animateAcceptIcon(mAcceptIcon);

        if (mThemeBean != null) {
            // Item type 2 treats the video URL as a local path. An empty path or an absent file
            // leaves both background views as they were.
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
                    // After the first completion the player restarts and switches to looping, so
                    // later plays repeat without this callback.
                    mMvvCallShow.setOnCompletionListener(mp -> {
                        mp.start();
                        mp.setLooping(true);
                    });
                }
            } else {
                // Theme id 0 loads the GIF from its URL.
                if (mThemeBean.getThemeId() == 0) {
                    ImageLoaderHelper.loadGifFromUrl(getContext(), mThemeBean.getVideoUrl(), mBgGif);
                    mBgGif.setVisibility(VISIBLE);
                    mMvvCallShow.setVisibility(GONE);
                } else {
                    // A non-empty video id hides the GIF and lets the shared loader show the
                    // cached video.
                    if (!TextUtils.isEmpty(mThemeBean.getVideoId())) {
                        mBgGif.setVisibility(GONE);
                        CallShowApplication.getApplicationComponent().getThemeVideoLoader().showCachedVideo(mThemeBean, mMvvCallShow);
                    } else {
                        mMvvCallShow.setVisibility(GONE);
                        // Tasks are looked up by tag; for example, theme id 12 gives "theme_12".
                        String taskTag = "theme_" + mThemeBean.getThemeId();
                        DownloadTask task = DownloadTaskMap.getInstance().getTask(taskTag);
                        // A GIF theme restored without its task has no file to show.
                        String localGif = task == null ? null : task.progress.filePath;
                        // The GIF view is shown only for a non-empty path to an existing file.
                        // Otherwise it is hidden, and since the video view is also gone, no
                        // animated background remains.
                        if (!TextUtils.isEmpty(localGif) && new File(localGif).exists()) {
                            mBgGif.setVisibility(VISIBLE);
                            ImageLoaderHelper.loadGif(getContext(), localGif, mBgGif);
                        } else {
                            mBgGif.setVisibility(GONE);
                        }
                    }

                }
            }

        }
    }
}
