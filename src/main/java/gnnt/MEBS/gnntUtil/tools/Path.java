/*
 * Builds storage folder paths from Android's Environment and a Context, returning null when the
 * platform provides no directory.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.os.Environment;

public class Path {

    /**
     * 返回SDCard路径
     *
     * @return SDCard路径
     */
    public static String getExternalStorageDirectory() {
        // Uses a fixed package folder; the result ends in a separator, so callers append names
        // directly, as GnntLog does with Log.
        return (Environment.getExternalStorageDirectory() == null || Environment.getExternalStorageDirectory().getPath() == null) ?
                null : Environment.getExternalStorageDirectory().getPath() + "/Android/data/cn.com.gnnt.MEBS/files/";
    }

    /**
     * 返回当前程序可以存储空间
     *
     * @param context 当前程序上下文
     * @return 程序可以存储空间（和上面的sdcard目录不同）
     */
    public static String getExternalStorageDirectory(Context context) {
        // Same layout as above, but with the running app's package name; a null context throws
        // here.
        return (Environment.getExternalStorageDirectory() == null || Environment.getExternalStorageDirectory().getPath() == null) ?
                null : Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/";
    }


    /**
     * 返回当前程序的缓存目录
     *
     * @param context 当前程序上下文
     * @return 程序的缓存目录
     */
    public static String getCacheStorageDirectory(Context context) {
        // Absolute path without a trailing separator; returns null for a null context or a missing
        // cache directory.
        return (context == null || context.getCacheDir() == null) ? null : context.getCacheDir().getAbsolutePath();

    }
}
