/*
 * Holds per-request settings for ImageLoader: a placeholder resource (-1 for none), whether disk
 * caching is on, and the cache folder. With no folder given, the constructor uses the external
 * cache directory, or the internal one when that is absent, plus a fixed subfolder. If the path is
 * still empty, it switches disk caching off.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;

/**
 * 图片设置选项信息供ImageTask使用
 */
public class ImageOptions {

    private static final String TAG = "ImageLoader";

    /* 默认缓存路径 */
    private static String DEFAULT_CACHE_DIR = "zhyhCache/";

    /* 是否缓存到文件，默认缓存 */
    private boolean cacheOnDisk = true;

    /* 默认显示的图片 */
    private int defaultImageRes = -1;

    /* 缓存路径 */
    private String cachePath;

    /**
     * 构造选项类
     * @param context
     * @param defaultImageRes
     * @param cacheOnDisk
     * @param cacheDir
     */
    public ImageOptions(Context context, int defaultImageRes, boolean cacheOnDisk, String cacheDir) {
        this.defaultImageRes = defaultImageRes;
        this.cacheOnDisk = cacheOnDisk;
        if (this.cacheOnDisk){
            this.cachePath = cacheDir;
            try {
                if (TextUtils.isEmpty(cachePath)) {
                    // "/.../cache/" plus "zhyhCache/" gives "/.../cache/zhyhCache/".
                    // getDefaultCachePath returns an empty string when no directory resolves.
                    cachePath = getDefaultCachePath(context) + DEFAULT_CACHE_DIR;
                }
            } catch (Exception e) {
            }
            // An empty path turns disk caching off, matching getCacheDir, which returns null for
            // it.
            if(TextUtils.isEmpty(cachePath)){
                this.cacheOnDisk = false;
                GnntLog.w(TAG, "获得文件缓存路径失败");
            }
        }
    }

    public ImageOptions(Context context) {
        this(context,-1,true,null);
    }

    public static ImageOptions create(Context context){
        return new ImageOptions(context);
    }

    /**
     * 获取缓存路径
     * @return
     */
    public String getCachePath() {
        return cachePath;
    }

    /**
     * 设置缓存路径
     * @param cachePath
     */
    public void setCachePath(String cachePath) {
        // Changes only the path; cacheOnDisk keeps its value.
        this.cachePath = cachePath;
    }

    /**
     * 是否使用文件缓存
     * @return
     */
    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    /**
     * 设置是否使用文件缓存
     * @param cacheOnDisk
     */
    public void setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
    }

    /**
     * 得到缓存目录
     * @return
     */
    public File getCacheDir() {
        // ImageTask checks for this null before using the folder.
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }
        return new File(cachePath);
    }

    /**
     * 得到默认显示的图片
     * @return
     */
    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    /**
     * 设置默认显示的图片
     * @param defaultImageRes
     */
    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }


    /**
     * 得到默认缓存路径，优先SD卡cache路径，否则为手机内存cache路径
     * @return
     */
    public static final String getDefaultCachePath(Context context) {
        String cacheDir = "";
        try {
            // getExternalCacheDir returns null when shared storage is unavailable, hence the
            // fallback to the internal cache.
            File cacheDirFile = context.getExternalCacheDir();
            if(cacheDirFile==null){
                cacheDirFile=context.getCacheDir();
            }
            if (cacheDirFile != null) {
                // Ends with a separator so a subfolder name can be appended directly.
                cacheDir = cacheDirFile.getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
            GnntLog.w(TAG, e.getMessage());
        }
        return cacheDir;
    }
}
