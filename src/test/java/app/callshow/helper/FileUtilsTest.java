/*
 * Tests the file helpers inside a JUnit temporary folder that is deleted after each test.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void collectsMp4FilesFromSubfolders() throws Exception {
        File themes = folder.newFolder("themes");
        File sub = new File(themes, "a");
        sub.mkdirs();
        new File(themes, "one.mp4").createNewFile();
        new File(sub, "two.mp4").createNewFile();
        new File(sub, "cover.jpg").createNewFile();
        new File(sub, "upper.MP4").createNewFile();

        List<String> found = new ArrayList<>();
        // The search descends into subfolders and matches only the lowercase .mp4 extension, so
        // cover.jpg and upper.MP4 are left out.
        FileUtils.collectMp4Files(themes, found);
        // Sorting fixes the order for the assertions: the path through folder a sorts before
        // one.mp4.
        Collections.sort(found);

        assertEquals(2, found.size());
        assertEquals(new File(sub, "two.mp4").getAbsolutePath(), found.get(0));
        assertEquals(new File(themes, "one.mp4").getAbsolutePath(), found.get(1));
    }

    @Test
    public void deleteFileRemovesOnlyRegularFiles() throws Exception {
        File dir = folder.newFolder("keep");
        File file = folder.newFile("video.mp4");

        // A directory path returns false and the directory stays; a regular file returns true and
        // is removed.
        assertFalse(FileUtils.deleteFile(dir.getPath()));
        assertTrue(dir.exists());
        assertTrue(FileUtils.deleteFile(file.getPath()));
        assertFalse(FileUtils.fileExists(file.getPath()));
        // A null path reports false rather than throwing.
        assertFalse(FileUtils.fileExists(null));
    }
}
