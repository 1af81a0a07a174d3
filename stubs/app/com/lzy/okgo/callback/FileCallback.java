/*
 * Posts progress after every 8 KB read, where OkGo throttles it by time, and derives no name when
 * destFileName is null.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback (library not served): writes the reply body to destFileDir/
 * destFileName (the folder is made if missing), posting downloadProgress to the main looper.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir, destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir), file = new File(dir, destFileName);
        dir.mkdirs();
        ResponseBody body = response.body();
        long total = body.contentLength(), done = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                final Progress p = new Progress(done += n, total);
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
            }
        }
        return file;
    }
}
