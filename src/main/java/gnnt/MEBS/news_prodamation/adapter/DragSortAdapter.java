package gnnt.MEBS.news_prodamation.adapter;

import android.widget.BaseAdapter;

/**
 * Base for adapters whose list can be reordered by dragging; subclasses reorder their own data in
 * onItemMove.
 */
public abstract class DragSortAdapter extends BaseAdapter {
  /**
   * 拖动项释放后触发此方法
   *
   * @param dragPosition 拖动项之前位置
   * @param dropPosition 拖动项放下位置
   */
  public abstract void onItemMove(int dragPosition, int dropPosition);
}
