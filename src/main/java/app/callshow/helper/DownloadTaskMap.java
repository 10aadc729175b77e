package app.callshow.helper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The theme download tasks by tag ("theme_<id>"), shared by the grid, the detail pages and the
 * call screen.
 */
public class DownloadTaskMap {
    private static final DownloadTaskMap INSTANCE = new DownloadTaskMap();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static DownloadTaskMap getInstance() {
        return INSTANCE;
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }

    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    /** A new task saving to <theme dir>/<tag>/<file name of the URL>; it replaces any under the tag. */
    public static DownloadTask createTask(String tag, GetRequest request, ThemeBean themeBean) {
        Progress progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.filePath = ThemeVideoLoader.getThemeDir() + "/" + tag + "/"
                + request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1);
        DownloadTask task = new DownloadTask(progress, request);
        INSTANCE.tasks.put(tag, task);
        return task;
    }
}
