/*
 * Reads a whole file into a String in character chunks; every overload resolves its arguments to a
 * File and delegates to readFile(File). The text is decoded with the platform default charset
 * because the reader is built without one. A missing file, a read failure or unmounted external
 * storage all yield an empty string, which callers cannot tell apart from an empty file.
 */
package com.elrotor.cast.sink.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

/*
 * 读取文件内容
 *
 */
public class FileReader {
    private static final String TAG = "FileReader";

    /**
     * The path is resolved against the external storage root, and the file is read only while that
     * storage is mounted.
     */
    public static String readSdCardFile(String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return readFile(Environment.getExternalStorageDirectory(), path);
        }
        return "";
    }

    public static String readFile(String path, String fileName) {
        return readFile(new File(path), fileName);
    }

    public static String readFile(File parent, String fileName) {
        return readFile(new File(parent, fileName));
    }

    public static String readFile(String fileName) {
        return readFile(new File(fileName));
    }

    public static String readFile(File classFile) {
        if (classFile.exists()) {
            InputStreamReader in1 = null;
            FileInputStream in = null;

            try {
                in = new FileInputStream(classFile);
                in1 = new InputStreamReader(in);
                StringWriter stringWriter = new StringWriter();

                int charCount;
                char[] chars = new char[1024];
                // Copies up to 1024 chars at a time until read returns −1 at end of stream.
                while ((charCount = in1.read(chars)) != -1) {
                    stringWriter.write(chars, 0, charCount);
                }
                return stringWriter.toString();
            } catch (Exception e) {
                Logger.w(TAG, e);
            } finally {
                try {
                    if (in1 != null)
                        in1.close();
                } catch (Exception e) {
                    Logger.w(TAG, e);
                }

                try {
                    if (in != null)
                        in.close();

                } catch (Exception e) {
                    Logger.w(TAG, e);
                }
            }
        }
        return "";
    }
}
