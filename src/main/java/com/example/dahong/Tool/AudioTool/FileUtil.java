package com.example.dahong.Tool.AudioTool;

import com.example.dahong.Aplication.myApplication;

import java.io.File;

/**
 * Folders of the audio cache: <root>/wav for recordings and synthesis, <root>/mp3 for MP3s. The
 * MP3 of a WAV is its path with "wav" replaced by "mp3". Folders are made when asked for, since
 * clearing the cache deletes the root.
 */
public class FileUtil {

    public static File getFileRootPath() {
        return new File(myApplication.getInstence().getExternalFilesDir(null), "audio");
    }

    public static String getStringRootPath() {
        return getFileRootPath().getAbsolutePath();
    }

    /** "dhls" and "dhls.wav" name the same file. */
    public static String getWavFileAbsolutePath(String fileName) {
        if (!fileName.endsWith(".wav")) {
            fileName = fileName + ".wav";
        }
        return new File(folder("wav"), fileName).getAbsolutePath();
    }

    public static String getMp3Path() {
        return folder("mp3").getAbsolutePath();
    }

    /** fileName with its extension, e.g. "dhls.mp3". */
    public static String getMp3FileAbsolutePath(String fileName) {
        return new File(folder("mp3"), fileName).getAbsolutePath();
    }

    /** Deletes the folder and all it holds; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    private static File folder(String name) {
        File dir = new File(getFileRootPath(), name);
        dir.mkdirs();
        return dir;
    }
}
