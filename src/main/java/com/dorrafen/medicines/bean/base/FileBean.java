/*
 * Pairs an image File with its file name; the no-argument constructor leaves both null, and with
 * no setters they stay that way.
 */
package com.dorrafen.medicines.bean.base;

import java.io.File;
import java.io.Serializable;

/**
 * 拍照或裁剪的图片文件及其文件名
 */
public class FileBean implements Serializable {

    private File file;
    private String fileName;

    public FileBean() {
    }

    public FileBean(File file, String fileName) {
        this.file = file;
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}
