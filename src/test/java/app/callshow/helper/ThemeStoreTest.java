/*
 * Tests theme listing, caching, downloading and previewing against a local replacement server. Its
 * base URL goes into the callshow.server property and into each test theme's video URL.
 * Presenters, managers and loaders come from the application component, and a recording view turns
 * callbacks into strings that next polls for while draining the main looper. The preview tests
 * wait on the download task's status, then show the theme again so the loader previews the saved
 * file.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lzy.okgo.model.Progress;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.MyVideoView;
import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private ReplacementServer server;
    private String base;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer();
        base = server.start(0);
        System.setProperty("callshow.server", base);
    }

    @After
    public void tearDown() {
        System.clearProperty("callshow.server");
        server.stop();
    }

    private String next() throws InterruptedException {
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the text "nothing" after about 5 seconds, so a missing callback fails an
        // assertion instead of throwing.
        return calls.isEmpty() ? "nothing" : calls.remove(0);
    }

    private ThemeListPresenter presenter() {
        ThemeListPresenter presenter = CallShowApplication.getApplicationComponent().getThemeListPresenter();
        presenter.attachView(new ThemeListView() {
            // Each callback is recorded with its theme ids, separated by spaces.
            public void onInit(List<ThemeBean> themes) { calls.add("init " + ids(themes)); }
            public void addThemes(List<ThemeBean> themes) { calls.add("refresh " + ids(themes)); }
            public void addPageThemes(List<ThemeBean> themes) { calls.add("page " + ids(themes)); }
            public void showCachedThemes(List<ThemeBean> list) { calls.add("cached " + ids(list)); }
            public void showLoadMoreError() { calls.add("refresh error"); }
            public void showPageError() { calls.add("page error"); }
            public void showNoMoreData() { calls.add("no more"); }
        });
        return presenter;
    }

    private static String ids(List<ThemeBean> themes) {
        StringBuilder ids = new StringBuilder();
        for (ThemeBean theme : themes) ids.append(theme.getThemeId()).append(' ');
        return ids.toString().trim();
    }

    /**
     * Builds a theme whose video URL points at a file under media on the test server. The gif test
     * passes an empty videoId.
     */
    private ThemeBean theme(int id, String file, String videoId) {
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(id);
        theme.setVideoId(videoId);
        theme.setVideoUrl(base + "media/" + file);
        return theme;
    }

    @Test
    public void gridLoadsFirstPageThenMorePages() throws Exception {
        ThemeListPresenter presenter = presenter();
        presenter.initData();
        // The first page holds themes 15 and 14 and there are three pages; the later pages hold 13
        // 12, then 11.
        assertEquals("init 15 14", next());
        assertEquals(3, presenter.getTotalPages());
        presenter.loadPage(1);
        assertEquals("page 13 12", next());
        presenter.loadPage(2);
        assertEquals("page 11", next());
        // loadNextPage reports through addThemes, and the ids are those of the first page again.
        presenter.loadNextPage();
        assertEquals("refresh 15 14", next());
    }

    @Test
    public void serverFailureShowsTheCachedThemes() throws Exception {
        ArrayList<ThemeBean> cached = new ArrayList<>();
        cached.add(theme(12, "theme_12.gif", ""));
        // Theme 12 is stored as the cached list before both list paths are made to fail.
        new ThemeManager().setThemeList(cached);
        // With both density list files failing, initData shows the cached themes.
        server.failPath("/size/xhdpi/callflash2_cnt.json");
        server.failPath("/size/xxhdpi/callflash2_cnt.json");
        presenter().initData();
        assertEquals("cached 12", next());
    }

    @Test
    public void themeDownloadsWithProgressThenApplies() throws Exception {
        ThemeBean theme = theme(15, "theme_15.mp4", "v15");
        // The key theme_15 is also the folder and file stem the download is saved under, as the
        // path assertion below shows.
        DownloadTask task = DownloadTaskMap.createTask("theme_15", RequestFactory.createGetRequest(theme.getVideoUrl()), theme);
        task.addListener(new DownloadListener("test") {
            public void onStart(Progress progress) { calls.add("start"); }
            public void onProgress(Progress progress) { calls.add("progress " + progress.currentSize + "/" + progress.totalSize); }
            public void onError(Progress progress) { calls.add("error"); }
            public void onFinish(File file, Progress progress) { calls.add("finish " + file.length()); }
        });
        // The priority is set before build, and start begins the transfer. The listener then sees
        // start, progress and finish, in that order.
        task.setPriority(1).build().start();
        assertEquals("start", next());
        // The served file is 96 bytes, and it arrives in a single progress update.
        assertEquals("progress 96/96", next());
        assertEquals("finish 96", next());
        assertEquals(ThemeVideoLoader.getThemeDir() + "/theme_15/theme_15.mp4", task.progress.filePath);

        // A theme set through the component's manager is read back by a newly constructed
        // ThemeManager, so the current theme id is kept in shared state.
        CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(theme);
        assertEquals(15, new ThemeManager().getCurrentThemeId());
    }

    /**
     * Views created once per test instance and passed to every showTheme call.
     */
    private final MyVideoView video = new MyVideoView(CallShowApplication.getAppContext(), null);
    private final GifImageView gif = new GifImageView(CallShowApplication.getAppContext());

    /** Shows the theme once to download it, then again to preview the downloaded file. */
    private DownloadTask downloadThenShow(ThemeBean theme) throws InterruptedException {
        ThemeVideoLoader loader = CallShowApplication.getApplicationComponent().getThemeVideoLoader();
        // The first show starts the download; the task is then looked up by its theme_ key.
        loader.showTheme(CallShowApplication.getAppContext(), theme, gif, video);
        DownloadTask task = DownloadTaskMap.getInstance().getTask("theme_" + theme.getThemeId());
        // Polls for up to about 5 seconds for status 5, which the assertion requires before the
        // theme is shown again.
        for (int i = 0; i < 250 && task.progress.status != 5; i++) Thread.sleep(20);
        assertEquals(5, task.progress.status);
        loader.showTheme(CallShowApplication.getAppContext(), theme, gif, video);
        return task;
    }

    @Test
    public void downloadedVideoThemePreviews() throws Exception {
        DownloadTask task = downloadThenShow(theme(13, "theme_13.mp4", "v13"));
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video view points at the downloaded path, and that file exists on disk.
        assertEquals(task.progress.filePath, shadowOf(video).getVideoPath());
        assertTrue(new File(task.progress.filePath).isFile());
    }

    @Test
    public void downloadedGifThemePreviews() throws Exception {
        // Lays the gif view out at 100 by 100, so it has a size before the image is loaded into
        // it.
        gif.layout(0, 0, 100, 100);
        downloadThenShow(theme(14, "theme_14.gif", ""));
        // The gif drawable is set asynchronously, so the main looper is drained until it appears.
        for (int i = 0; i < 250 && gif.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, gif.getVisibility());
        // For a gif theme the video view is hidden, and the drawable is Glide's GifDrawable.
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(gif.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
    }
}
