/*
 * Contract for a panel that reports its pixel size and draws itself into a given rectangle.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract interface MeasuredPage
{
  public abstract void draw(Canvas paramCanvas, Rect paramRect,int  showBuySellNum,boolean isH);

  public abstract int getHeight();

  public abstract int getWidth();
}
