/*
 * Builds time-stamped jpg names and launches the system crop activity through a shared intent
 * builder. Both crop entry points take the same settings from buildCropIntent and differ only in
 * where the cropped jpeg goes: back over the source uri, or into a file that is created first. The
 * result reaches the activity's onActivityResult under the given request code.
 */
package com.dorrafen.medicines.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片命名与系统裁剪工具类
 */
public class ImageUtils {

    /**
     * 以当前时间（精确到毫秒）生成jpg文件名
     */
    public static String getImageName() {
        // Millisecond precision; two names made within the same millisecond are equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        return "IMG_" + dateFormat.format(new Date()) + ".jpg";
    }

    /**
     * 裁剪拍照得到的图片，裁剪结果覆盖原文件
     */
    public static void startImageCrop(Activity _activity, Uri _uri, int _outputX, int _outputY, int _requestCode) {
        Intent intent = buildCropIntent(_uri, _outputX, _outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, _uri);
        _activity.startActivityForResult(intent, _requestCode);
    }

    /**
     * 裁剪相册选取的图片，裁剪结果写入_outFile
     */
    public static void startImageCropAvatar(Activity _activity, Uri _uri, int _outputX, int _outputY, int _requestCode, File _outFile) {
        // 裁剪程序只能写入已存在的目录，先建好目标文件
        AppCacheDirUtil.creatImageFile(_outFile.getParent(), _outFile.getName());
        Intent intent = buildCropIntent(_uri, _outputX, _outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(_outFile));
        _activity.startActivityForResult(intent, _requestCode);
    }

    private static Intent buildCropIntent(Uri _uri, int _outputX, int _outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(_uri, "image/*");
        intent.putExtra("crop", "true");
        // The output size doubles as the aspect ratio, so 300 by 300 gives a square frame and 400
        // by 300 a 4:3 one.
        intent.putExtra("aspectX", _outputX);
        intent.putExtra("aspectY", _outputY);
        intent.putExtra("outputX", _outputX);
        intent.putExtra("outputY", _outputY);
        intent.putExtra("scale", true);
        // With return-data false the image is not sent back as a bitmap in the result intent,
        // which is why both callers set EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }
}
