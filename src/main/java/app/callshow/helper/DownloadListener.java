package app.callshow.helper;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Callbacks of one DownloadTask, delivered on the main thread. The tag names the listener for
 * DownloadTask.unregister.
 */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);
}
