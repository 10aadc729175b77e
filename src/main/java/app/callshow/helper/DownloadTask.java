/*
 * A Runnable that downloads one URL on a shared three-thread pool. It writes to a temp file named
 * tag_filename and renames it to progress.filePath. Progress status and sizes are updated as it
 * goes, and listeners keyed by tag hear each event on the main thread. Call order: construct,
 * optionally setPriority and setTimeout, then build (which creates the request if none and applies
 * the timeout), then start. On success the progress is recorded in DownloadQueue.
 */
package app.callshow.helper;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One theme download through OkHttp: it writes to the temp dir and moves the file to
 * progress.filePath when complete. Status: 0 none, 1 waiting, 2 loading, 4 error, 5 finished.
 * Waiting tasks start by priority, highest first.
 */
public class DownloadTask implements Runnable, Comparable<DownloadTask> {
    /**
     * Core and maximum are both 3, so at most three downloads run at once. A task submitted while
     * fewer than three threads exist starts at once. Only tasks left waiting in the queue are
     * ordered by priority.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Fields of this object are written on a pool thread and read by listeners on the main thread.
     */
    public final Progress progress;
    private GetRequest request;
    private int priority;
    private int timeout;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    DownloadTask(Progress progress, GetRequest request) {
        this.progress = progress;
        this.request = request;
    }

    public DownloadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask setTimeout(int millis) {
        this.timeout = millis;
        return this;
    }

    public DownloadTask build() {
        if (request == null) {
            request = RequestFactory.createGetRequest(progress.url);
        }
        // The default timeout of 0 keeps the request's own client. A positive value gives a new
        // client with that connect and read timeout in milliseconds.
        if (timeout > 0) {
            request.client(new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).build());
        }
        return this;
    }

    public void start() {
        // A waiting (1) or loading (2) task ignores start, so it is never queued twice. From none
        // (0), error (4) or finished (5) it downloads again.
        if (progress.status == 1 || progress.status == 2) {
            return;
        }
        progress.status = 1;
        progress.exception = null;
        dispatch(0, null);
        EXECUTOR.execute(this);
    }

    /**
     * Setting status 0 lets the start guard pass, and calling build again re-applies the timeout.
     */
    public void restart() {
        progress.status = 0;
        progress.currentSize = 0;
        build().start();
    }

    public void addListener(DownloadListener listener) {
        listeners.put(listener.tag, listener);
    }

    public void unregister(String tag) {
        listeners.remove(tag);
    }

    @Override
    public int compareTo(DownloadTask other) {
        // Higher priority sorts first. With this at 5 and other at 1, 1 − 5 = −4, so this task is
        // taken from the queue first.
        return other.priority - priority;
    }

    @Override
    public void run() {
        File target = new File(progress.filePath);
        // The tag prefix keeps two tasks whose URLs end in the same file name from sharing a temp
        // file.
        File temp = new File(ThemeVideoLoader.getTempDir(), progress.tag + "_" + target.getName());
        try (Response response = request.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            // contentLength is −1 when the server sends no length. The final size is set from the
            // bytes actually read after the copy.
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            progress.status = 2;
            long lastReport = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    // Progress events are limited to one per 100 ms. lastReport starts at 0, so
                    // the first chunk always reports.
                    if (System.currentTimeMillis() - lastReport >= 100) {
                        lastReport = System.currentTimeMillis();
                        dispatch(1, null);
                    }
                }
            }
            // The target sits in a per-tag subdirectory, which may not exist yet.
            target.getParentFile().mkdirs();
            // renameTo can fail, for example across file systems. That case is turned into an
            // IOException so it ends as an error, not a silent loss.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            progress.totalSize = progress.currentSize;
            progress.status = 5;
            DownloadQueue.getInstance().enqueue(Collections.singletonList(progress));
            dispatch(3, target);
        } catch (IOException e) {
            // A bad HTTP status, a stream failure or a failed rename all delete the partial temp
            // file, store the exception and set status 4. Only IOException is caught here.
            temp.delete();
            progress.exception = e;
            progress.status = 4;
            dispatch(2, null);
        }
    }

    /** 0 start, 1 progress, 2 error, 3 finish; on the main thread. */
    private void dispatch(final int event, final File file) {
        // Listeners are read when the posted runnable runs, so a listener added or removed before
        // then is affected by this event.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    if (event == 0) listener.onStart(progress);
                    else if (event == 1) listener.onProgress(progress);
                    else if (event == 2) listener.onError(progress);
                    else listener.onFinish(file, progress);
                }
            }
        });
    }
}
