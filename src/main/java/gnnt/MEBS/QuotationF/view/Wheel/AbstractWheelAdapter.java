package gnnt.MEBS.QuotationF.view.Wheel;

import android.content.Context;

/**
 * Items of a WheelView: a count and the text of each item, drawn in one text size (sp).
 */
public abstract class AbstractWheelAdapter {
	protected Context context;
	private int textSize = 18;

	public AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	/** Text of the item, or null when index is outside the items. */
	public abstract CharSequence getItemText(int index);

	public abstract int getItemCount();

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}
}
