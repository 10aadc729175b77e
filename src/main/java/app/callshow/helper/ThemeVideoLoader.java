/*
 * Shows a theme's downloaded GIF or video, starts a download when none exists, and replays a
 * cached video. Downloads are tracked in the shared DownloadTaskMap under the key theme_ plus the
 * theme id. showTheme reads a task's status and file path there. showCachedVideo resets that
 * status to 0 after a playback error, so the next showTheme starts the download again. The storage
 * directories are static, created lazily on first use and shared by all instances.
 */
package app.callshow.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.MyVideoView;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.OkHttpClient;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主题视频加载管理类
 *
 */

public class ThemeVideoLoader {

    private static AppStorageDir themeDirStore = null;
    private static AppStorageDir tempDirStore = null;

    private final int maxCacheSize = 5;
    private final OkHttpClient httpClient;

    private Map<String, Integer> themeIndexes;
    private LinkedList<String> pendingKeys;
    private LinkedList<String> activeKeys;

    public ThemeVideoLoader(OkHttpClient client) {
        this.httpClient = client;
        themeIndexes = new HashMap<>();
        pendingKeys = new LinkedList<>();
        activeKeys = new LinkedList<>();
        // Each construction empties the temporary theme directory.
        FileUtils.deleteRecursively(new File(getTempDir()));
    }

    public String getThemeFileName(int id) {
        // Id 42 gives /theme_42, a leading-slash name ready to append to a directory path.
        return "/" + "theme_" + String.valueOf(id);
    }

    public static String getThemeDir(){
        // Created on first use with the application instance, then reused.
        if(themeDirStore == null){
            themeDirStore = new AppStorageDir(CallShowApplication.getInstance(),"theme");
        }
        return themeDirStore.getPath();
    }

    public static String getTempDir() {
        if(tempDirStore == null) {
            tempDirStore = new AppStorageDir(CallShowApplication.getInstance(), "theme_temp");
        }
        return tempDirStore.getPath();
    }

    @NonNull
    public String getFileName(String fileUrl) {
        // Returns the text after the last slash, or the whole string when there is none, since
        // lastIndexOf gives -1. For example, a/b/c.mp4 gives c.mp4.
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }


    public void showTheme(Context context, ThemeBean themeBean, GifImageView gifView, MyVideoView videoView) {
        DownloadTaskMap map = DownloadTaskMap.getInstance();
        // This tag must match the one built in showCachedVideo, or the two methods would look up
        // different tasks.
        String tag = "theme_" + themeBean.getThemeId();
        DownloadTask task = map.getTask(tag);
        // A task with status 5 is played here; an empty video id means the file is shown as a GIF.
        if(task!=null && task.progress.status == 5) {
            String filePath = task.progress.filePath;
            if (TextUtils.isEmpty(themeBean.getVideoId())) {
                ImageLoaderHelper.loadGif(context,filePath,gifView);
                gifView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            }
            else {
                gifView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(filePath);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                // Restarts playback after the first completion and turns looping on, so later
                // plays loop without calling this listener.
                videoView.setOnCompletionListener(mp -> {
                    mp.start();
                    mp.setLooping(true);
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        videoView.setVisibility(View.GONE);
                        return true;
                    }
                });
            }
        }
        else if (task == null || task.progress.status == 0) {
            // Without a task a download starts (10000 ms timeout); a running one is left alone.
            GetRequest request = RequestFactory.createGetRequest(themeBean.getVideoUrl());
            DownloadTaskMap.createTask(tag,request,themeBean)
                    .setTimeout(10000)
                    .build()
                    .start();
        }
    }

    public void showCachedVideo(ThemeBean themeBean,MyVideoView videoView) {
        DownloadTask task = DownloadTaskMap.getInstance().getTask("theme_" + themeBean.getThemeId());
        if (task != null) {
            String filePath = task.progress.filePath;
            // Plays only when the task recorded a path and the file is still present; otherwise
            // the view is hidden.
            if(!TextUtils.isEmpty(filePath) && FileUtils.fileExists(filePath)) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(filePath);
                videoView.start();
                // Replays by setting the path again on each completion instead of turning looping
                // on.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setVideoPath(filePath);
                        videoView.start();
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The cached file is deleted on a playback error, so the next call finds
                        // no file and hides the view, and the task is reset so that showTheme
                        // downloads it again.
                        FileUtils.deleteFile(filePath);
                        task.progress.status = 0;
                        videoView.setVisibility(View.GONE);
                        return true;
                    }
                });
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
        else {
            videoView.setVisibility(View.GONE);
        }
    }
}
