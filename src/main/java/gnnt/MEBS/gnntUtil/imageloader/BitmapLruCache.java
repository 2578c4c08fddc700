/*
 * Bounds a String-keyed bitmap cache by bytes: each entry counts row bytes times height, so the
 * constructor size is a byte budget.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int size){
        super(size);
    }

    protected int bitmapSize(String key, Bitmap bitmap){

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmapSize(s, bitmap);
    }
}
