/*
 * Shows one call-screen theme preview: a background, avatar, caller name and accept/reject icons
 * from a ThemeBean, plus a GIF, a looping video, a DIY-record prompt or a store promo, depending
 * on the bean's item type. setThemeBean must be called before the view is created, because
 * onViewCreated and initViews do nothing without a bean. For downloadable themes, applyThemeState
 * looks up or creates a DownloadTask in the shared DownloadTaskMap under the key "theme_<id>".
 * startDownload then attaches a listener that updates the progress views, retries connect timeouts
 * with the URL's host prefix toggled, and shows the finished file. setUserVisibleHint and onResume
 * re-run or release the display, and onDestroy unregisters the listener by the same key that was
 * used to add it.
 */
package com.welvelio.callshow.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.recordvideo.RecordVideoActivity;
import com.welvelio.callshow.ui.view.ProgressView;
import com.welvelio.callshow.util.Firebase;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import app.callshow.helper.BaseFragment;
import app.callshow.helper.DownloadListener;
import app.callshow.helper.DownloadTask;
import app.callshow.helper.DownloadTaskMap;
import app.callshow.helper.RxBus;
import app.callshow.helper.EventMessage;
import app.callshow.helper.CommonUtils;
import app.callshow.helper.FileUtils;
import app.callshow.helper.RequestFactory;
import app.callshow.helper.ImageLoaderHelper;
import app.callshow.helper.ThemeManager;

import java.io.File;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

public class ThemeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by initializeInjector and stays null until that runs. It animates the accept icon and
     * is told when a download finishes.
     */
    @Inject
    public ThemeManager mThemeManager;


    /**
     * These view fields are assigned by ThemeFragment_ViewBinding by matching ids, and are null
     * again after its unbind.
     */
    @BindView(R.id.bg)
    ImageView mIvBg;
    @BindView(R.id.avatar_icon)
    ImageView mIvAvatarIcon;
    @BindView(R.id.number)
    TextView mTvNumber;
    @BindView(R.id.name)
    TextView mTvName;
    @BindView(R.id.accept_icon)
    ImageView mIvAcceptIcon;
    @BindView(R.id.reject_icon)
    ImageView mIvRejectIcon;
    @BindView(R.id.progress_download)
    ProgressView mPvDownLoad;
    @BindView(R.id.bg_gif)
    GifImageView mGifBg;
    @BindView(R.id.progress)
    TextView mTvProgress;
    @BindView(R.id.vv_theme)
    VideoView mVvTheme;
    @BindView(R.id.download_again)
    TextView mTvDownloadAgain;
    @BindView(R.id.rl_diy_video)
    RelativeLayout mRlDiyVideo;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.rl_recommend)
    RelativeLayout mRlRecommend;

    private ThemeBean mThemeBean;
    /**
     * Taken from or created in the shared DownloadTaskMap. It is replaced by a new task when a
     * connect timeout triggers a retry.
     */
    private DownloadTask downloadTask;
    /**
     * Incremented before each new first-time task, so this fragment's first task gets priority 1.
     * The timeout retry reuses the current value without incrementing it.
     */
    private int priority;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme;
    }

    /**
     * Only stores the bean and refreshes no views, so it has to be called before onViewCreated and
     * initViews for the bean to appear.
     */
    public void setThemeBean(ThemeBean themeBean) {
        this.mThemeBean = themeBean;

    }


    /**
     * Becoming visible re-applies the theme state, and becoming hidden stops playback. Both are
     * gated by isDataLoaded, because this can be called before the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mThemeBean != null) {
                if (isDataLoaded()) {
                    applyThemeState();
                }
            }
        } else {
            if (isDataLoaded()) {
                release();
            }
        }
    }


    /**
     * Loads the static images and registers the three click targets only when a bean is set.
     * Without a bean, those views get no click listener.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mThemeBean != null) {
            ImageLoaderHelper.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mIvBg);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getAvatarUrl(), mIvAvatarIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getRejeptPhoneImg(), mIvRejectIcon);
            ImageLoaderHelper.loadImageWithoutPlaceholder(getContext(), mThemeBean.getAcceptPhoneImg(), mIvAcceptIcon);
            mTvName.setText(mThemeBean.getUserName());

            mThemeManager.animateAcceptIcon(mIvAcceptIcon);

            mIvAdd.setOnClickListener(this);
            mTvDownloadAgain.setOnClickListener(this);
            mRlRecommend.setOnClickListener(this);
        }
    }

    /**
     * Logs the page view, then chooses the background mode for the bean.
     */
    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "显示");

        if (mThemeBean != null) {
            applyThemeState();
        }
    }

    /**
     * Item type 1 shows the DIY-record prompt. Type 2 plays a local file whose path is in
     * getVideoUrl, and shows no video if the file is missing. Type 4 shows the promo. Any other
     * type uses a static GIF when themeId is 0, and otherwise downloads the theme or shows its
     * download state.
     */
    private void applyThemeState() {
        int itemType = mThemeBean.getItemType();


        switch (itemType) {
            case 1:
                if (mVvTheme != null) {
                    mVvTheme.setVisibility(View.GONE);
                }
                if (mGifBg != null) {
                    mGifBg.setBackground(null);
                }
                mRlDiyVideo.setVisibility(View.VISIBLE);
                mRlRecommend.setVisibility(View.GONE);
                break;
            case 2:
                mRlDiyVideo.setVisibility(View.GONE);
                mRlRecommend.setVisibility(View.GONE);
                String filePath = mThemeBean.getVideoUrl();
                if (!TextUtils.isEmpty(filePath) && FileUtils.fileExists(filePath)) {
                    mGifBg.setVisibility(View.GONE);
                    mVvTheme.setVisibility(View.VISIBLE);
                    mVvTheme.setVideoPath(filePath);
                    mVvTheme.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mVvTheme.start();
                        }
                    });
                    // Restarting on the first completion and then enabling looping keeps later
                    // passes looping without this callback.
                    mVvTheme.setOnCompletionListener(mp -> {
                        mp.start();
                        mp.setLooping(true);
                    });
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and just stops.
                    mVvTheme.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                }
                break;
            case 4:
                mRlDiyVideo.setVisibility(View.GONE);
                mRlRecommend.setVisibility(View.VISIBLE);
                break;
            default:
                mRlDiyVideo.setVisibility(View.GONE);
                mRlRecommend.setVisibility(View.GONE);

                if (mThemeBean.getThemeId() == 0) {
                    showStaticBackground();
                } else {
                    // The same key is rebuilt in redownload and in the timeout retry, so all three
                    // address one map entry.
                    String tag = "theme_" + mThemeBean.getThemeId();
                    downloadTask = DownloadTaskMap.getInstance().getTask(tag);
                    // With no task or a status 0 task, a fresh task is created. The background
                    // image stays on screen while it downloads.
                    if (downloadTask == null || downloadTask.progress.status == 0) { //没有下载信息
                        mTvDownloadAgain.setVisibility(View.GONE);
                        ImageLoaderHelper.loadImage(getContext(), mThemeBean.getBackgroundUrl(), mIvBg);
                        GetRequest request = RequestFactory.createGetRequest(mThemeBean.getVideoUrl());
                        downloadTask = DownloadTaskMap.createTask(tag, request, mThemeBean);
                        downloadTask.setPriority(++priority).build().start();
                        startDownload();
                    } else {
                        // Status 1 or 2 re-attaches a listener to the running task. Status 5 shows
                        // the finished file, status 4 offers the retry button, and any other
                        // status only hides the button.
                        if (downloadTask.progress.status == 2 || downloadTask.progress.status == 1) {
                            mTvDownloadAgain.setVisibility(View.GONE);
                            startDownload();
                        } else if (downloadTask.progress.status == 5) {
                            showDownloadedTheme(downloadTask.progress);
                            mTvDownloadAgain.setVisibility(View.GONE);
                        } else if (downloadTask.progress.status == 4) {
                            mTvDownloadAgain.setVisibility(View.VISIBLE);
                        } else {
                            mTvDownloadAgain.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Treats getVideoUrl as a GIF address and loads it directly, with no download and no progress
     * views.
     */
    private void showStaticBackground() {
        mTvProgress.setVisibility(View.GONE);
        mPvDownLoad.setVisibility(View.GONE);

        mGifBg.setVisibility(View.VISIBLE);
        mVvTheme.setVisibility(View.GONE);
        ImageLoaderHelper.loadGifFromUrl(getContext(), mThemeBean.getVideoUrl(), mGifBg);
    }

    /**
     * Only item type 2 plays a video straight from setup, so only that type is released here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mThemeBean != null) {
            if (mThemeBean.getItemType() == 2) {
                if (mVvTheme != null) {
                    release();
                }
            }
        }

    }

    /**
     * Requires downloadTask to be non-null. The listener key is themeId + "_" + videoUrl (id 7 and
     * url "v" give "7_v"). The bean's URL is never changed, so the key stays the same across
     * retries and matches the one onDestroy unregisters.
     */
    private void startDownload() {
        mTvDownloadAgain.setVisibility(View.GONE);
        mPvDownLoad.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);
        downloadTask.addListener(new DownloadListener(mThemeBean.getThemeId() + "_" + mThemeBean.getVideoUrl()) {
            @Override
            public void onStart(Progress progress) {
                Log.i("ThemeFragment", "onStart: ");
            }

            @Override
            public void onProgress(Progress progress) {
                // The complete flag stays -1 while a download is running or has failed. Only
                // showDownloadedTheme sets it to 1.
                mThemeBean.setCompleteFlag(-1);

                // Progress is drawn only while the fragment is attached, loaded and visible.
                // Exceptions from the view updates are printed and ignored.
                if (getActivity() != null && isDataLoaded() && getUserVisibleHint()) {
                    try {
                        updateDownloadProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Progress progress) {
                mThemeBean.setCompleteFlag(-1);
                String errorMsg = progress.exception.getMessage();

                Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "下载视频失败");

                // 连接超时时切换下载地址后重新下载
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("connectTimeout")) {
                    // The failed task is removed from the map first, so the replacement can be
                    // registered under the same tag.
                    if (downloadTask != null) {
                        DownloadTaskMap.getInstance().removeTask(downloadTask.progress.tag);
                        String url = downloadTask.progress.url;
                        if (!TextUtils.isEmpty(url)) {
                            String newUrl = "";
                            // A URL without "//" is not retried, and the progress views are left
                            // as they are.
                            int index = url.indexOf("//");
                            if (index != -1) {
                                // If the fixed host prefix is present it is removed; otherwise it
                                // is inserted right after "//". For "ab//cd", index is 2, prefix
                                // is "ab//" and suffix is "cd", which gives "ab//" + host prefix +
                                // "cd". Repeated timeouts therefore alternate between the two
                                // forms.
                                if (url.contains("s3-us-west-2.amazonaws.com/")) {
                                    newUrl = url.replace("s3-us-west-2.amazonaws.com/", "");
                                } else {
                                    String prefix = url.substring(0, index + 2);
                                    String suffix = url.substring(index + 2, url.length());
                                    newUrl = prefix + "s3-us-west-2.amazonaws.com/" + suffix;
                                }

                                if (!TextUtils.isEmpty(newUrl)) {
                                    GetRequest request = RequestFactory.createGetRequest(newUrl);
                                    downloadTask = DownloadTaskMap.createTask
                                            ("theme_" + mThemeBean.getThemeId(), request, mThemeBean);
                                    // The retry keeps the current priority instead of incrementing
                                    // it.
                                    downloadTask.setPriority(priority).build().start();
                                    startDownload();
                                }
                            }
                        }
                    }
                } else if (isDataLoaded()) {
                    // Any other error offers the retry button in place of the progress.
                    mPvDownLoad.setVisibility(View.GONE);
                    mTvProgress.setVisibility(View.GONE);
                    mTvDownloadAgain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {

                if (getActivity() != null) {
                    if (isDataLoaded()) {
                        if (getUserVisibleHint()) {
                            showDownloadedTheme(progress);
                        }
                    }
                }
                // Reported even when the UI was not updated. onResume or setUserVisibleHint shows
                // the result later.
                mThemeManager.onThemeDownloaded(mThemeBean.getThemeId());
            }

        });
    }

    /**
     * Status 1 shows the waiting text and status 2 shows a percentage; any other status leaves the
     * views unchanged. For example, currentSize 512 and totalSize 2048 give 0.25, so the bar is
     * set to 25 of 100 and the label to Math.round(25.0) = 25.
     */
    @SuppressLint("StringFormatMatches")
    private void updateDownloadProgress(Progress progress) {
        if (progress.status == 1) {
            mTvProgress.setText(getString(R.string.waiting));
        } else if (progress.status == 2) {
            float currentProgress = (float) ((progress.currentSize * 1.0) / progress.totalSize);
            mPvDownLoad.setMaxCount(100);
            mPvDownLoad.setCurrentCount(100 * currentProgress);
            mTvProgress.setText(getString(R.string.theme_loading, Math.round(currentProgress * 100)));
        }
    }

    /**
     * Hides the progress views and marks the bean as complete. An empty videoId shows the
     * downloaded file as a GIF, and any other value plays it as a looping video. The event is
     * posted after either branch.
     */
    private void showDownloadedTheme(Progress progress) {
        mPvDownLoad.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mThemeBean.setCompleteFlag(1);

        if (TextUtils.isEmpty(mThemeBean.getVideoId())) {
            if (mVvTheme.getVisibility() == View.VISIBLE) {
                mVvTheme.setVisibility(View.GONE);
            }
            if (mGifBg.getVisibility() == View.GONE) {
                mGifBg.setVisibility(View.VISIBLE);
            }
            ImageLoaderHelper.loadGifFromUrl(getContext(), progress.filePath, mGifBg);
        } else {
            if (mVvTheme.getVisibility() == View.GONE) {
                mVvTheme.setVisibility(View.VISIBLE);
            }
            if (mGifBg.getVisibility() == View.VISIBLE) {
                mGifBg.setVisibility(View.GONE);
            }

            mVvTheme.setVideoPath(progress.filePath);
            mVvTheme.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVvTheme.start();
                }
            });
            mVvTheme.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            mVvTheme.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        }
        RxBus.getInstance().post(new EventMessage(8));
    }

    /**
     * Stops playback and clears the GIF background. The listener is unregistered with the same
     * themeId + "_" + videoUrl key that startDownload used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVvTheme != null) {
            mVvTheme.stopPlayback();
        }
        if (mGifBg != null) {
            mGifBg.setBackground(null);
        }

        if (downloadTask != null) {
            if (mThemeBean != null) {
                downloadTask.unregister(mThemeBean.getThemeId() + "_" + mThemeBean.getVideoUrl());
            }
        }
    }

    /**
     * mThemeManager stays null until this injection runs.
     */
    @Override
    public void initializeInjector() {
        createActivityComponent().inject(this);
    }

    /**
     * An empty videoId means a GIF is showing, so the GIF is hidden. Otherwise the video is paused
     * and stopped, but only if it is playing. Any exception is printed and ignored.
     */
    public void release() {
        try {
            String videoId = mThemeBean.getVideoId();
            if (TextUtils.isEmpty(videoId)) {
                if (mGifBg != null) {
                    mGifBg.setBackground(null);
                    mGifBg.setVisibility(View.GONE);
                }

            } else {
                if (mVvTheme != null && mVvTheme.isPlaying()) {
                    mVvTheme.pause();
                    mVvTheme.stopPlayback();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The add button opens RecordVideoActivity and finishes the host activity. The retry text
     * restarts the download, and the promo opens a store listing for a fixed package name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "录制diy视频");
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case R.id.download_again:
                redownload();
                Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "重新下载");
                break;
            case R.id.rl_recommend:
                Firebase.getInstance(getActivity()).logEvent("主题详情界面Fragment", "跳转到callnew谷歌详情界面");
                if (getActivity() != null) {
                    CommonUtils.openInStore(getActivity(), "com.personalization.call.flash");
                }
                break;
        }
    }

    /**
     * Falls back to the map entry under the theme's tag when the field is still null, then
     * restarts that task and re-attaches the progress listener.
     */
    private void redownload() {

        if (downloadTask == null) {
            downloadTask = DownloadTaskMap.getInstance().getTask("theme_" + mThemeBean.getThemeId());
        }

        downloadTask.restart();
        startDownload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a finished download on the visible page. Hidden pages show theirs once
        // setUserVisibleHint makes them visible.
        if (downloadTask != null && getUserVisibleHint()) {
            if (downloadTask.progress.status == 5) {
                showDownloadedTheme(downloadTask.progress);
            }
        }
    }
}
