/*
 * Static helpers for deleting, checking, listing, writing and reading files. Each method stands
 * alone, and several print or swallow errors rather than throwing.
 */
package app.callshow.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 文件操作类
 *
 */

public class FileUtils {



    /**
     * Deletes only a regular file; a directory or a missing path returns false without touching
     * anything.
     */
    public static boolean deleteFile(String fileString) {
        File file = new File(fileString);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String fileString) {
        boolean exists = false;
        try {
            File file = new File(fileString);
            // A null path makes new File throw, and the empty catch turns that into false.
            exists = file != null && file.exists();
        }catch (Exception e){

        }
        return exists;

    }
    public static boolean deleteLocalFile(File file) {
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Removes only the directory's direct regular-file children and does not enter subdirectories,
     * so the final delete succeeds only if none were present. A plain file is deleted directly.
     */
    public static void deleteRecursively(File directory){
        if(directory.isDirectory()){
            File[] files = directory.listFiles();
            for(int i=0;i<files.length;i++){
                deleteLocalFile(files[i]);
            }
            directory.delete();
        }
        else if(directory.exists()){
            directory.delete();
        }
    }
    public static void collectMp4Files(File dir, List<String> mp4FileList) {
        // listFiles returns null when dir is not a readable directory, which ends the walk for
        // that branch.
        File[] files = dir.listFiles();
        if(files==null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                collectMp4Files(file, mp4FileList);
            } else if (file.getName().endsWith(".mp4")) {
                mp4FileList.add(file.getAbsolutePath());
            }
        }
    }

    public static void writeInternalFile(Context context, String filename, String s) {
        // MODE_PRIVATE replaces any existing file of that name in app-private storage. The bytes
        // use the platform default charset.
        try (FileOutputStream fout = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            fout.write(s.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFileText(String filename) throws Exception {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filename), "UTF-8"));
            String s = null;
            // readLine strips line endings, so lines are joined with no separator: a file with a
            // and b on two lines returns ab. On an error, the text read so far is returned.
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                reader.close();
        }
        return sb.toString();
    }
}
