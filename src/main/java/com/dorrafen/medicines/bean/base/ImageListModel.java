/*
 * Describes an image folder by its path, first image and image count, and derives a display name
 * from the path.
 */
package com.dorrafen.medicines.bean.base;

/**
 * 图片文件夹：路径、第一张图片路径和图片数量
 */
public class ImageListModel {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    /**
     * Sets name to the text after the last slash: "/sdcard/DCIM/Camera" gives "Camera", a path
     * with no slash is kept whole, and a null dir throws NullPointerException.
     */
    public ImageListModel(String dir, String firstImagePath, int count) {
        this.dir = dir;
        this.firstImagePath = firstImagePath;
        this.count = count;
        // 文件夹名取路径最后一段
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
