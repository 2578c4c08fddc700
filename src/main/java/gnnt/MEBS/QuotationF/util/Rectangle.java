/*
 * Holds a mutable integer rectangle given by its left and top position, width and height, and
 * derives its area and perimeter from these values.
 */
package gnnt.MEBS.QuotationF.util;

/**
 * Rectangle对象
 */
public class Rectangle
{
  public int left;
  public int top;
  public int width;
  public int height;

  public Rectangle(int $left, int $top, int $width, int $height)
  {
    this.left = $left;
    this.top = $top;
    this.width = $width;
    this.height = $height;
  }

  /**
   * 获得面积
   */
  public int getArea()
  {
    // E.g. width 3 and height 4 give 12.
    return this.width * this.height;
  }

  /**
   * 获取周长
   */
  public int getPerimeter()
  {
    // E.g. width 3 and height 4 give (3 + 4) * 2 = 14.
    return (this.width + this.height) * 2;
  }

  /**
   * 设置Left
   */
  public void setLeft(int left)
  {
    this.left = left;
  }

  /**
   * 设置Top
   */
  public void setTop(int top)
  {
    this.top = top;
  }

  /**
   * 设置宽
   */
  public void setWidth(int width)
  {
    this.width = width;
  }

  /**
   * 设置高
   */
  public void setHeight(int height)
  {
    this.height = height;
  }
}
