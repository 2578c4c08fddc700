package gnnt.MEBS.AutoLayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度换算尺寸
 */
public class AutoLayoutUtils {
	/** 设计稿宽度（像素） */
	public static final int DESIGN_WIDTH = 720;

	/** 设计稿上的像素值换算为当前屏幕的像素值 */
	public static int getScaledSize(int designSize) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		return Math.round((float) designSize * width / DESIGN_WIDTH);
	}

	/** dp换算为像素 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
