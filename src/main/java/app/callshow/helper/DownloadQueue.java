package app.callshow.helper;

import com.lzy.okgo.model.Progress;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The known download records by tag: finished downloads and the files restored by
 * StoreThemeService, so tasks can be rebuilt when the theme list is rebuilt.
 */
public class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();
    private final Map<String, Progress> records = new ConcurrentHashMap<>();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public Progress getProgress(String tag) {
        return records.get(tag);
    }

    public void enqueue(List<Progress> progressList) {
        for (Progress progress : progressList) {
            records.put(progress.tag, progress);
        }
    }
}
