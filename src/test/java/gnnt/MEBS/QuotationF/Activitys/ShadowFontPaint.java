package gnnt.MEBS.QuotationF.Activitys;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Text measures in proportion to the text size, near those of the device font, under
 * Robolectric's default (LEGACY) graphics, whose Paint gives font metrics of 0 and one pixel a
 * character at any size. The charts divide by text heights and shrink labels until they fit.
 */
@Implements(Paint.class)
public class ShadowFontPaint extends ShadowPaint {

	@Implementation
	protected float getFontMetrics(Paint.FontMetrics metrics) {
		float size = getTextSize();
		if (metrics != null) {
			metrics.top = -1.06f * size;
			metrics.ascent = -0.93f * size;
			metrics.descent = 0.24f * size;
			metrics.bottom = 0.27f * size;
			metrics.leading = 0;
		}
		return 1.17f * size;
	}

	@Implementation
	protected float measureText(String text) {
		return width(text, 0, text.length());
	}

	@Implementation
	protected float measureText(String text, int start, int end) {
		return width(text, start, end);
	}

	@Implementation
	protected float measureText(CharSequence text, int start, int end) {
		return width(text, start, end);
	}

	@Implementation
	protected float measureText(char[] text, int index, int count) {
		return width(new String(text, index, count), 0, count);
	}

	/** Chinese characters a full em wide, others a little over half. */
	private float width(CharSequence text, int start, int end) {
		float ems = 0;
		for (int i = start; i < end; i++) {
			ems += text.charAt(i) >= 0x2E80 ? 1f : 0.55f;
		}
		return ems * getTextSize() * getTextScaleX();
	}
}
