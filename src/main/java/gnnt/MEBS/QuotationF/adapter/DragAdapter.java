package gnnt.MEBS.QuotationF.adapter;

import android.widget.BaseAdapter;

/**
 * Base for the adapters of DragGridView: the grid moves the dragged item in the data through
 * moveItem once it is dropped.
 */
public abstract class DragAdapter extends BaseAdapter {
	/**
	 * 拖动项释放后移动数据
	 *
	 * @param dragPosition 拖动项之前位置
	 * @param dropPosition 拖动项放下位置
	 */
	public abstract void moveItem(int dragPosition, int dropPosition);
}
