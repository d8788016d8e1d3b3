/*
 * Writes files under the external storage root and checks whether they exist there; every name is
 * joined onto that root, so callers pass relative paths.
 */
package com.zenrilio.what.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** SD卡上的文件(路径相对于外部存储根目录) */
public class FileUtil {

    private final File sdRoot = Environment.getExternalStorageDirectory();

    public boolean isFileExist(String fileName) {
        return new File(sdRoot, fileName).exists();
    }

    /** 把输入流写到 SD卡/path/fileName, 失败返回 null */
    public File writeToSDCard(String path, String fileName, InputStream input) {
        new File(sdRoot, path).mkdirs();
        // path and fileName are joined by plain concatenation, so path needs a trailing separator.
        // "a/b/" with "c.mp3" gives a/b/c.mp3, but "a/b" gives bc.mp3 inside a, outside the
        // directory mkdirs created.
        File file = new File(sdRoot, path + fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1; the input stream is left open for
            // the caller to close.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
