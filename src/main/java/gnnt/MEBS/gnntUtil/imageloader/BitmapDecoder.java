package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 按最大宽高缩小采样解码图片
 */
public class BitmapDecoder {

	/**
	 * 先读出图片尺寸，按不超过maxWidth×maxHeight算出采样率，再解码
	 */
	public static Bitmap decodeFileDescriptor(FileDescriptor fd, int maxWidth, int maxHeight, BitmapFactory.Options options) {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int inSampleSize = 1;
		while (options.outWidth / inSampleSize > maxWidth || options.outHeight / inSampleSize > maxHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
