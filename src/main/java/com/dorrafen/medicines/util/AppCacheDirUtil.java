/*
 * Resolves the app's cache directory and manages files under it: getCacheDirPath picks the
 * directory, creatImageFile makes a fresh empty image file there or in a given directory, and the
 * other helpers delete a file or take the name off a path. getPath returns the same
 * tempfile/image/ folder that the one-argument creatImageFile writes to, so creatImageFile(name)
 * matches creatImageFile(getPath(), name + ".jpg").
 */
package com.dorrafen.medicines.util;

import android.os.Environment;
import android.text.TextUtils;

import com.dorrafen.medicines.MeApplication;

import java.io.File;
import java.io.IOException;

/**
 * Cache目录获取工具类
 */
public class AppCacheDirUtil {

    /**
     * 获取系统缓存路径
     */
    public static String getCacheDirPath() {
        String _cachePath = "";
        try {
            // 优先获取外部存储路径
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                _cachePath = MeApplication.getInstance().getApplicationContext().getExternalCacheDir().getPath();
            } else {
                _cachePath = MeApplication.getInstance().getApplicationContext().getCacheDir().getPath();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _cachePath;
    }

    /**
     * 创建空白Image文件供图片使用
     *
     * @param _fileName 文件名（不含扩展名）
     */
    public static File creatImageFile(String _fileName) {
        String path = getCacheDirPath();
        File _imageFileDirectory = new File(path + "/tempfile/image/");
        if (!_imageFileDirectory.exists()) {
            _imageFileDirectory.mkdirs();
        }
        File _imageFile = new File(_imageFileDirectory, _fileName + ".jpg");
        // A file of the same name is deleted first so the caller gets an empty file; an
        // IOException is only printed and the File is still returned.
        if (_imageFile.exists()) {
            _imageFile.delete();
        }
        try {
            _imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _imageFile;
    }

    /**
     * 创建空白Image文件供图片使用
     *
     * @param _path     目录路径
     * @param _fileName 文件名
     */
    public static File creatImageFile(String _path, String _fileName) {
        File _imageFileDirectory = new File(_path);
        if (!_imageFileDirectory.exists()) {
            _imageFileDirectory.mkdirs();
        }
        File _imageFile = new File(_imageFileDirectory, _fileName);
        if (_imageFile.exists()) {
            _imageFile.delete();
        }
        try {
            _imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _imageFile;
    }

    /**
     * 根据路径删除文件
     *
     * @param _path 文件路径
     */
    public static void deleteFile(String _path) {
        // A null or empty path, or one that does not exist, is ignored.
        if (!TextUtils.isEmpty(_path)) {
            File file = new File(_path);
            if (file.exists()) {
                file.delete();
            }
        }


    }

    public static String getPath() {
        return getCacheDirPath() + "/tempfile/image/";
    }

    /**
     * 根据文件路径，获取文件名
     *
     * @param _filePath 文件路径
     */
    public static String getFileNameByPath(String _filePath) {
        String _fileName = null;
        if (_filePath != null && _filePath.length() > 0) {
            // Returns the text after the last slash: "/a/b/c.jpg" gives "c.jpg", "/a/b/" gives "",
            // and null, empty or slash-free paths give null.
            int _index = _filePath.lastIndexOf("/");
            if (_index != -1) {
                _fileName = _filePath.substring(_index + 1);
            }
        }
        return _fileName;
    }
}
