/*
 * Builds one fixed palette of Android colour ints for a numbered display style, so callers can
 * read a named colour from public fields instead of hard-coding values. The constructor is the
 * only logic: it switches on the style number and fills every colour field and all six series
 * slots for that style. Any number outside 1 to 4 gives the palette for style 0. Nothing is
 * computed later, so the colours in a theme stay as the constructor set them unless a caller
 * writes to the public fields.
 */
package gnnt.MEBS.QuotationF;

import android.graphics.Color;

public class ColorTheme
{
  /**
   * These constants carry the same numbers as the constructor's case labels, so passing STYLE_2
   * selects case 2.
   */
  public static final int STYLE_DEFAULT = 0;
  public static final int STYLE_1 = 1;
  public static final int STYLE_2 = 2;
  public static final int STYLE_3 = 3;
  public static final int STYLE_4 = 4;
  /**
   * Each colour field holds a packed ARGB int from Color.rgb, which sets alpha to 255. For
   * example, Color.rgb(255,0,0) packs to 0xFFFF0000.
   */
  public int alertColor;
  public int averageLineColor;
  public int axisColor;
  public int backgroundColor;
  public int borderColor;
  public int crossLineColor;
  public int cursorColor;
  public int downColor;
  public int foregroundColor;
  public int gridColor;
  public int headerTextColor;
  public int highlightColor;
  public int labelColor;
  public int lineColor;
  public int midLineColor;
  public int secondaryGridColor;
  /**
   * Every style fills exactly indices 0 to 5. Slot 5 is rgb(128,128,16) in all five styles, so
   * only slots 0 to 4 tell the styles apart.
   */
  public int[] seriesColors = new int[6];
  /**
   * This records the style the constructor actually used, which is not always the argument. A call
   * with 9 falls to the default branch and stores 0 here.
   */
  public int styleId;
  public int titleBackgroundColor;
  public int titleColor;
  public int upColor;
  public int volumeColor;
  /**
   * Every style sets this to the same value as selectionColor. Changing one of these fields later
   * does not change the other, because each holds its own int.
   */
  public int focusColor;
  public int selectionColor;
  
  /**
   * The array field has already been allocated with six slots by its initializer before this body
   * runs, so each case only writes into it.
   */
  public ColorTheme(int style)
  {
    switch (style)
    {
    // Placing default directly above case 0 with no statements between them makes every unknown
    // style, including negatives, run the style 0 assignments and then break.
    default: 
    case 0: 
    	this.styleId = 0;
      this.backgroundColor = Color.rgb(230,230,230);
      this.borderColor = Color.rgb(59,57,58);
      this.foregroundColor = Color.rgb(0,0,0);
      this.downColor = Color.rgb(255,0,0);
      this.upColor = Color.rgb(0,255,0);
      this.labelColor = Color.rgb(255,255,255);
      this.gridColor = Color.rgb(192,0,0);
      this.headerTextColor = Color.rgb(255,255,255);
      this.highlightColor = Color.rgb(192,192,192);
      this.titleColor = Color.rgb(0,255,255);
      this.titleBackgroundColor = Color.rgb(128,128,128);
      this.crossLineColor = Color.rgb(255,255,0);
      this.selectionColor = Color.rgb(0,0,128);
      // The copy has to follow the selectionColor assignment. If it came first, focusColor would
      // keep its earlier value of 0, which is fully transparent.
      this.focusColor = this.selectionColor;

      this.volumeColor = Color.rgb(255,255,0);
      this.averageLineColor = Color.rgb(0,255,0);
      this.axisColor = Color.rgb(192,192,192);
      this.alertColor = Color.rgb(255,0,0);
      this.midLineColor = Color.rgb(0,255,255);
      this.secondaryGridColor = Color.rgb(255,255,255);
      // lineColor and cursorColor are rgb(0,255,255) in every style, and alertColor is
      // rgb(255,0,0) in every style, so a theme switch never changes these three.
      this.lineColor = Color.rgb(0,255,255);
      this.cursorColor = Color.rgb(0,255,255);
      
      // The six series entries are filled in order, and the same order is used in each style.
      this.seriesColors[0] = Color.rgb(255,255,255);
      this.seriesColors[1] = Color.rgb(255,255,0);
      this.seriesColors[2] = Color.rgb(255,0,255);
      this.seriesColors[3] = Color.rgb(0,255,0);
      this.seriesColors[4] = Color.rgb(255,128,0);
      this.seriesColors[5] = Color.rgb(128,128,16);
      break;
    // Style 1 sets the same fields as style 0, only in a different order. The order does not
    // matter here, apart from the focusColor copy, which has to come after selectionColor.
    case 1: 
      this.styleId = 1;
      this.backgroundColor = Color.rgb(128,109,2);
      this.borderColor = Color.rgb(131,131,131);
      this.foregroundColor = Color.rgb(255,255,255);
      this.downColor = Color.rgb(240,0,0);
      this.upColor = Color.rgb(0,128,0);
      this.labelColor = Color.rgb(68,68,68);
      this.gridColor = Color.rgb(160,160,160);
      this.headerTextColor = Color.rgb(0,0,160);
      this.highlightColor = Color.rgb(255,128,0);
      
      this.selectionColor = Color.rgb(112,219,255);
      this.focusColor = this.selectionColor;

      this.titleColor = Color.rgb(0,0,128);
      this.titleBackgroundColor = Color.rgb(192,192,192);
      this.crossLineColor = Color.rgb(0,0,128);
      this.volumeColor = Color.rgb(0,0,192);
      this.averageLineColor = Color.rgb(64,128,128);
      this.axisColor = Color.rgb(0,0,128);
      this.alertColor = Color.rgb(255,0,0);
      this.midLineColor = Color.rgb(0,128,0);
      this.secondaryGridColor = Color.rgb(128,128,128);
      this.lineColor = Color.rgb(0,255,255);
      this.cursorColor = Color.rgb(0,255,255);

      this.seriesColors[0] = Color.rgb(0,0,64);
      this.seriesColors[1] = Color.rgb(255,0,128);
      this.seriesColors[2] = Color.rgb(255,128,0);
      this.seriesColors[3] = Color.rgb(128,0,0);
      this.seriesColors[4] = Color.rgb(255,0,255);
      this.seriesColors[5] = Color.rgb(128,128,16);
      break;
    // Style 2 sets upColor to rgb(0,255,255) rather than a green. Anything that compares up and
    // down colours sees cyan against red here.
    case 2: 
      this.styleId = 2;
      this.backgroundColor = Color.rgb(0,217,202);
      this.borderColor = Color.rgb(92,92,206);
      this.foregroundColor = Color.rgb(0,0,128);
      this.downColor = Color.rgb(255,0,0);
      this.upColor = Color.rgb(0,255,255);
      this.labelColor = Color.rgb(255,255,255);
      this.gridColor = Color.rgb(128,128,128);
      this.headerTextColor = Color.rgb(255,255,255);
      this.highlightColor = Color.rgb(192,192,192);
      
      this.selectionColor = Color.rgb(255,255,128);
      this.focusColor = this.selectionColor;

      this.titleColor = Color.rgb(255,255,255);
      this.titleBackgroundColor = Color.rgb(0,0,176);
      this.crossLineColor = Color.rgb(255,255,0);
      this.volumeColor = Color.rgb(224,224,0);
      this.averageLineColor = Color.rgb(64,128,128);
      this.axisColor = Color.rgb(192,192,192);
      this.alertColor = Color.rgb(255,0,0);
      this.midLineColor = Color.rgb(128,255,255);
      this.secondaryGridColor = Color.rgb(255,255,255);
      this.lineColor = Color.rgb(0,255,255);
      this.cursorColor = Color.rgb(0,255,255);

      this.seriesColors[0] = Color.rgb(255,255,0);
      this.seriesColors[1] = Color.rgb(255,255,255);
      this.seriesColors[2] = Color.rgb(0,0,255);
      this.seriesColors[3] = Color.rgb(255,128,64);
      this.seriesColors[4] = Color.rgb(255,0,255);
      this.seriesColors[5] = Color.rgb(128,128,16);
      break;
    // averageLineColor is rgb(64,128,128) in styles 1 to 4. It differs only in style 0, which uses
    // rgb(0,255,0).
    case 3: 
      this.styleId = 3;
      this.backgroundColor = Color.rgb(181,154,4);
      this.borderColor = Color.rgb(171,171,171);
      this.foregroundColor = Color.rgb(248,248,240);
      this.downColor = Color.rgb(255,0,0);
      this.upColor = Color.rgb(0,160,0);
      this.labelColor = Color.rgb(0,0,0);
      this.gridColor = Color.rgb(192,192,192);
      this.headerTextColor = Color.rgb(0,0,0);
      this.highlightColor = Color.rgb(64,64,64);
      this.titleColor = Color.rgb(0,0,0);
      this.titleBackgroundColor = Color.rgb(232,232,224);
      this.crossLineColor = Color.rgb(0,0,255);
      
      this.selectionColor = Color.rgb(112,219,255);
      this.focusColor = this.selectionColor;

      this.averageLineColor = Color.rgb(64,128,128);
      this.volumeColor = Color.rgb(96,96,0);
      this.axisColor = Color.rgb(64,64,64);
      this.alertColor = Color.rgb(255,0,0);
      this.midLineColor = Color.rgb(0,0,255);
      this.secondaryGridColor = Color.rgb(128,128,128);
      this.lineColor = Color.rgb(0,255,255);
      this.cursorColor = Color.rgb(0,255,255);

      this.seriesColors[0] = Color.rgb(64,64,64);
      this.seriesColors[1] = Color.rgb(192,0,64);
      this.seriesColors[2] = Color.rgb(32,128,32);
      this.seriesColors[3] = Color.rgb(128,0,0);
      this.seriesColors[4] = Color.rgb(255,0,255);
      this.seriesColors[5] = Color.rgb(128,128,16);
      break;
    // As the last case, style 4 needs no break, because control leaves the switch after its final
    // assignment.
    case 4: 
      this.styleId = 4;
      this.backgroundColor = Color.rgb(145,123,1);
      this.borderColor = Color.rgb(171,171,171);
      this.foregroundColor = Color.rgb(245,252,253);
      this.downColor = Color.rgb(255,128,128);
      this.upColor = Color.rgb(0,255,0);
      this.labelColor = Color.rgb(160,160,160);
      this.gridColor = Color.rgb(128,128,128);
      this.headerTextColor = Color.rgb(160,160,160);
      this.highlightColor  = Color.rgb(32,32,32);
      
      this.selectionColor = Color.rgb(128,128,255);
      this.focusColor = this.selectionColor;

      this.titleColor = Color.rgb(0,0,255);
      this.titleBackgroundColor = Color.rgb(160,240,160);
      this.crossLineColor = Color.rgb(64,64,255);
      this.volumeColor = Color.rgb(128,128,0);
      this.averageLineColor = Color.rgb(64,128,128);
      this.axisColor = Color.rgb(32,32,32);
      this.alertColor = Color.rgb(255,0,0);
      this.midLineColor = Color.rgb(0,255,0);
      this.secondaryGridColor = Color.rgb(64,64,64);
      this.lineColor = Color.rgb(0,255,255);
      this.cursorColor = Color.rgb(0,255,255);

      this.seriesColors[0] = Color.rgb(160,160,0);
      this.seriesColors[1] = Color.rgb(175,175,175);
      this.seriesColors[2] = Color.rgb(0,0,255);
      this.seriesColors[3] = Color.rgb(255,128,64);
      this.seriesColors[4] = Color.rgb(255,0,255);
      // This last assignment completes the palette for style 4. Every branch sets every field, so
      // no field keeps the default value of 0.
      this.seriesColors[5] = Color.rgb(128,128,16);
    }
  }
}
