/*
 * Two unrelated byte helpers: one reads a whole file into memory, the other renders a byte count
 * with a binary unit.
 */
package com.dorrafen.medicines.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 字节数组工具类
 */
public class ByteArrayUtil {

    /**
     * 读取文件的全部字节，读取失败时返回空数组
     */
    public static byte[] file2Byte(File _file) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(_file);
            // Reads in 1024-byte chunks and writes only len bytes, since the last read usually
            // fills the buffer only in part.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException _e) {
            // A missing file gives an empty array; a failure partway returns the bytes read up to
            // that point.
            _e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
            }
        }
        return outputStream.toByteArray();
    }

    /**
     * 字节数转换为GB/MB/KB/B表示
     */
    public static String byteConversionGBMBKB(int _bytes) {
        // 1024 * 1024 * 1024 is 1073741824, below Integer.MAX_VALUE, so the constant fits in an
        // int.
        final int GB = 1024 * 1024 * 1024;
        final int MB = 1024 * 1024;
        final int KB = 1024;
        if (_bytes >= GB) {
            // Checked from the largest unit down: 1536 is below MB but at least KB, so it prints
            // 1.50KB, and 1023 prints 1023B.
            return String.format("%.2fGB", (float) _bytes / GB);
        } else if (_bytes >= MB) {
            return String.format("%.2fMB", (float) _bytes / MB);
        } else if (_bytes >= KB) {
            return String.format("%.2fKB", (float) _bytes / KB);
        }
        return _bytes + "B";
    }
}
