/*
 * Holds two Universal Image Loader getters, each of which initialises its loader on first use with
 * its own cache settings, plus builders for the display options used for avatars and ordinary
 * pictures. Both getters take ImageLoader.getInstance(), the library's single shared loader, so
 * the two fields name the same object and whichever getter first initialises it fixes the
 * configuration. The other getter then returns it unchanged. releaseAllImageLoader destroys it,
 * and the next getter call initialises it again.
 */
package com.dorrafen.medicines.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrafen.medicines.MeApplication;
import com.dorrafen.medicines.R;

import java.io.File;

public class ImageLoaderUtil {


    //记录加载的imageLoader
    private static ImageLoader imageLoader = null;
    private static ImageLoader foreverSaveImageLoader = null;

    public static void releaseAllImageLoader() {
        // After the first destroy the shared loader reports not initialised, so when both fields
        // hold it the second check is skipped and foreverSaveImageLoader stays set.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.destroy();
            imageLoader = null;
        }
        if (foreverSaveImageLoader != null && foreverSaveImageLoader.isInited()) {
            foreverSaveImageLoader.destroy();
            foreverSaveImageLoader = null;
        }
    }

    /**
     * 获取普通缓存的ImageLoader，未初始化时先初始化
     */
    public synchronized static ImageLoader getInstance() {
        // Static synchronized getters share the class lock, so the two cannot initialise the
        // loader at the same time.
        if (imageLoader == null) {
            // The field is null only before first use or after releaseAllImageLoader.
            imageLoader = ImageLoader.getInstance();
        }
        if (!imageLoader.isInited()) {
            // Four loader threads below normal priority, newest request first, a 4 MB LRU memory
            // cache, and disk files named by URI hash code written straight into the cache
            // directory root, which also holds the tempfile and forever folders.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MeApplication.getInstance().getApplicationContext())
                    .threadPoolSize(4)//线程池大小
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    //加载图片的线程优先级
                    .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序，后进先出;
                    .memoryCache(
                            new LruMemoryCache(
                                    4 * 1024 * 1024)//这里是分配给内存缓存的最大值，这里设置为4M
                    )
                    .memoryCacheSize(4 * 1024 * 1024)
                    .diskCache(new UnlimitedDiskCache(new File(AppCacheDirUtil.getCacheDirPath())))
                    .diskCacheSize(100 * 1024 * 1024)//磁盘缓存100M
                    .defaultDisplayImageOptions(
                            DisplayImageOptions.createSimple())
                    .diskCacheFileNameGenerator(
                            new HashCodeFileNameGenerator()) // 用URI的hashCode作为缓存文件名
                    .writeDebugLogs()// Not necessary in common
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    public synchronized static ImageLoader getForeverSaveInstance() {
        if (foreverSaveImageLoader == null) {
            foreverSaveImageLoader = ImageLoader.getInstance();
        }
        if (!foreverSaveImageLoader.isInited()) {
            // Three threads, a 1 MB memory cache that evicts the least often used images, and disk
            // files in the forever subfolder of the cache directory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MeApplication.getInstance().getApplicationContext())
                    .threadPoolSize(3)//线程池大小
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    //加载图片的线程优先级
                    .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序，后进先出;
                    .memoryCache(
                            new UsingFreqLimitedMemoryCache(
                            1024 * 1024)
                    )
                    .diskCache(new UnlimitedDiskCache(new File(AppCacheDirUtil.getCacheDirPath() + "/forever")))
                    .diskCacheSize(10 * 1024 * 1024)//磁盘缓存10M
                    .defaultDisplayImageOptions(
                            DisplayImageOptions.createSimple())
                    .diskCacheFileNameGenerator(
                            new HashCodeFileNameGenerator()) // 用URI的hashCode作为缓存文件名
                    .writeDebugLogs()// Not necessary in common
                    .build();
            foreverSaveImageLoader.init(config);
        }
        return foreverSaveImageLoader;
    }

    /**
     * 自定义医生头像显示Options
     */
    public static DisplayImageOptions getDoctorAvatarDisplayImageOptions() {
        // Each call builds a new options object. Doctor avatars show doctor_picture when the URI
        // is empty or loading fails, get rounded corners with a radius of 10 pixels, are cached in
        // memory and on disk, follow EXIF rotation and decode as RGB_565.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.doctor_picture) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnFail(R.drawable.doctor_picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
    }

    /**
     *  自定义正常头像显示Options
     */
    public static DisplayImageOptions getNormalAvatarDisplayImageOptions() {
        // Builds the same options as getDoctorAvatarDisplayImageOptions.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.doctor_picture) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnFail(R.drawable.doctor_picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
    }

    /**
     * 自定义圆角显示Options
     */
    public static DisplayImageOptions getNormalDisplayImageOptionsWithRounded() {
        // Like the avatar options but with picturebg, which is also shown while the image loads.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.picturebg) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageOnFail(R.drawable.picturebg) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.picturebg) // 设置图片加载过程中显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
    }

    /**
     * 自定义普通显示Options
     */
    public static DisplayImageOptions getNormalDisplayImageOptionsWithoutRounded() {
        // The same as the rounded variant minus the RoundedBitmapDisplayer, so the library's
        // default displayer draws the image unchanged.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.picturebg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.picturebg) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.picturebg) // 设置图片加载过程中显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
    }

    /**
     * 自定义头像显示Options
     */
    public static DisplayImageOptions getAvatarDisplayImageOptionsForCircleView() {
        // Uses picture for empty or failed loads and adds no rounding or loading image.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.picture) // 设置图片Uri为空或是错误的时候显示的图片

                .showImageOnFail(R.drawable.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片以如何的编码方式显示
                .build();
    }

}
