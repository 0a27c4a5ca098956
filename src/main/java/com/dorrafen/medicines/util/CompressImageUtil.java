/*
 * Shrinks bitmaps by re-encoding them as JPEG in memory. compressImageByRatio lowers quality once
 * and then decodes with a sample size, compressImageByQuality steps quality down until the data is
 * small and decodes it back to a Bitmap, and compressByQuality does the same with a 300 KB target
 * but returns the JPEG bytes. None of the methods recycles the input bitmap.
 */
package com.dorrafen.medicines.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 压缩图片工具类
 */
public class CompressImageUtil {

    private static final String DEBUG_TAG = "CompressImageUtil";

    public static Bitmap compressImageByRatio(Bitmap _bitmapImage) {
        ByteArrayOutputStream _outputStream = new ByteArrayOutputStream();
        _bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, _outputStream);

        Log.e(DEBUG_TAG, "compressImageByRatio===  " + _outputStream.toByteArray().length);
        // Integer division makes this true from 2048 bytes up, so nearly any image is re-encoded
        // at quality 50 before sampling.
        if (_outputStream.toByteArray().length / 1024 > 1) {
            _outputStream.reset();
            _bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, _outputStream);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(_outputStream.toByteArray());
        BitmapFactory.Options _options = new BitmapFactory.Options();
        _options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set only outWidth and outHeight are filled in; a fresh stream is
        // made for the real decode because this one has been read.
        BitmapFactory.decodeStream(isBm, null, _options); // 此时只读取尺寸，不返回图片

        _options.inJustDecodeBounds = false;
        // 缩放比
        int be = 1;
        // 缩放不超过800*480像素
        float hh = 800f;
        // 宽度上限800f
        float ww = 480f;
        // 高度上限480f
        int realWidth = _options.outWidth;
        int realHeight = _options.outHeight;
        // Width is capped by hh (800) and height by ww (480), and a square image keeps be at 1.
        // For 1600x1200 the first branch gives be = (int)(1600 / 800) = 2, so the decode keeps
        // every second pixel in each direction.
        if (realWidth > realHeight && realWidth > hh) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (realWidth / hh);
        } else if (realWidth < realHeight && realHeight > ww) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (realHeight / ww);
        }
        if (be <= 0) {
            be = 1;
        }
        _options.inSampleSize = be;
        // 设置缩放比例
        _options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 降低图片从ARGB888到RGB565
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        ByteArrayInputStream isBitmap = new ByteArrayInputStream(_outputStream.toByteArray());
        // RGB_565 drops alpha and uses two bytes per pixel.
        return BitmapFactory.decodeStream(isBitmap, null, _options);
    }

    public static Bitmap compressImageByQuality(Bitmap _bitmapImage) {
        ByteArrayOutputStream _outputStream = new ByteArrayOutputStream();
        int __options = 100;
        _bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, _outputStream);
        Log.e(DEBUG_TAG, "compressImageByQuality=    ==  " + _outputStream.toByteArray().length + " M");

        // Quality drops by 9 per pass (91, 82, 73, ...) until the JPEG is 100 KB or less in
        // integer KB, or the lowest quality (1) has been tried.
        while (_outputStream.toByteArray().length / 1024 > 100 && __options > 9) {
            _outputStream.reset();
            // 重置baos即清空_outputStream
            __options -= 9;
            // 每次都减少9
            _bitmapImage.compress(Bitmap.CompressFormat.JPEG, __options, _outputStream);
            // 这里压缩options%，把压缩后的数据存放到_outputStream中

            Log.e(DEBUG_TAG, "compressImageByQuality===  " + _outputStream.toByteArray().length + " M");
            // After the pass at quality 1 this clamp to 9 ends the loop; the data kept is still
            // the quality-1 JPEG.
            if (__options <= 9) {
                __options = 9;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(_outputStream.toByteArray());
        // Decoding the chosen JPEG gives a full-size Bitmap; only the quality is reduced.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 进质量压缩
     *
     * @param _bitmapImage 原图
     * @return 压缩后的JPEG数据
     */
    public static byte[] compressByQuality(Bitmap _bitmapImage) {
        // bytes starts as a 1 MB zero-filled buffer and is replaced by the final JPEG unless an
        // exception cuts the method short.
        byte[] bytes = new byte[1024 * 1024];
        ByteArrayOutputStream _outputStream = new ByteArrayOutputStream();
        try {
            int __options = 100;
            _bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, _outputStream);
            long length = _outputStream.toByteArray().length;
            Log.e(DEBUG_TAG, "---compressImageByQuality=    ==  " + length);

            // Each pass lowers quality by 10 (90, 80, ... 10, 0) while the data is over 300 KB in
            // integer KB.
            while (_outputStream.toByteArray().length / 1024 > 300) {
                _outputStream.reset();
                // 重置baos即清空_outputStream
                __options -= 10;
                // 每次都减少10
                _bitmapImage.compress(Bitmap.CompressFormat.JPEG, __options, _outputStream);
                // 这里压缩options%，把压缩后的数据存放到_outputStream中

                Log.e(DEBUG_TAG, "---compressImageByQuality===  " + ByteArrayUtil.byteConversionGBMBKB(_outputStream.toByteArray().length));
                // From quality 10 down each pass stores its data in bytes, so that is what is
                // returned if a later compress call throws and the catch below is taken.
                if (__options <= 15) {
                    bytes = _outputStream.toByteArray();
                }
            }
            Log.e(DEBUG_TAG, "---compressImageByQuality=  last  ==  " + ByteArrayUtil.byteConversionGBMBKB(_outputStream.toByteArray().length));
            bytes = _outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (_outputStream != null) {
                try {
                    _outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
