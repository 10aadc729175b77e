/*
 * Registers theme videos already on disk as finished downloads. It collects file paths under the
 * theme directory through FileUtils.collectMp4Files, and takes each file's tag from the path
 * segment after "theme". Each file gets a Progress marked finished, with its size set to the file
 * length. The task is stored in DownloadTaskMap under its tag, and the whole list is passed to
 * DownloadQueue.
 */
package com.welvelio.callshow.service;

import android.app.IntentService;
import android.content.Intent;

import com.welvelio.callshow.bean.ComboneBean;
import com.lzy.okgo.model.Progress;

import app.callshow.helper.DownloadQueue;
import app.callshow.helper.DownloadTaskMap;
import app.callshow.helper.FileUtils;
import app.callshow.helper.DownloadTask;
import app.callshow.helper.ThemeVideoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoreThemeService extends IntentService {
    public StoreThemeService() {
        super("storeTheme");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing, so no scan runs in that case.
        if (intent != null) {
            parseThemeFiles();
        }
    }

    private void parseThemeFiles() {
        ArrayList<String> themeFiles = listThemeFiles();
        if (themeFiles.size() > 0) {
            List<ComboneBean> tags = new ArrayList<>();
            for (int i = 0; i < themeFiles.size(); i++) {
                String path = themeFiles.get(i);
                System.out.println(path);
                // For ".../theme/love/a.mp4" the segment after "theme" gives the tag "love"; paths
                // with no "theme" segment add nothing.
                String[] childrens = path.split("/");
                for (int j = 0; j < childrens.length; j++) {
                    // the path segment after "theme" is the tag
                    if (childrens[j].equals("theme")) {
                        // The pre-increment reads the next segment, and the break keeps only the
                        // first "theme" match per path.
                        ComboneBean comboneBean = new ComboneBean(path, childrens[++j]);
                        tags.add(comboneBean);
                        break;
                    }
                }
            }
            buildDownloadTasks(tags);
        }
    }

    public ArrayList<String> listThemeFiles() {
        File file = new File(ThemeVideoLoader.getThemeDir());
        ArrayList<String> listPath = new ArrayList<>();
        FileUtils.collectMp4Files(file, listPath);
        return listPath;
    }

    private void buildDownloadTasks(List<ComboneBean> tags) {
        List<Progress> progressList = new ArrayList<>();
        for (ComboneBean comboneBean : tags) {
            File file = new File(comboneBean.getPath());
            Progress progress = new Progress();
            // mark as already finished
            progress.status = 5;
            // Equal current and total sizes make the entry read as fully downloaded.
            progress.currentSize = progress.totalSize = file.length();
            progress.tag = comboneBean.getTag();
            progress.filePath = comboneBean.getPath();
            progressList.add(progress);
            // Tags are map keys, so a second file with the same tag replaces the earlier task,
            // while both Progress objects stay in the list.
            DownloadTaskMap.getInstance().getTasks().put(comboneBean.getTag(), new DownloadTask(progress));
        }
        DownloadQueue.getInstance().enqueue(progressList);
    }
}
