package com.example.dahong.Tool.Address;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * Writes text files into the app's private files folder.
 */
public class FileHelper {
    private Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /** Replaces the private file fileName with content (UTF-8). */
    public void save(String fileName, String content) throws Exception {
        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
