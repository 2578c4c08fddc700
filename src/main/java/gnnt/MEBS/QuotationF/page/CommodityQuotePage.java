/*
 * Renders a compact quotation panel for one commodity onto a Canvas. It has a best ask/bid block
 * followed by the latest trades, placed beside or below a block of current, change, open, high,
 * low and previous settlement values. draw lays out the two rectangles and strokes their borders.
 * It then hands one rectangle to drawBuySell, which passes its leftover space to drawBillList, and
 * the other to drawQuoteInfo. All helpers share one Paint whose color and style they overwrite in
 * turn, plus lineHeight and fontMetrics, which draw recomputes before any helper runs. Quote data
 * and the color theme are read from the QuotationManager singleton on each draw.
 */
package gnnt.MEBS.QuotationF.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import gnnt.MEBS.QuotationF.Activitys.MainActivity;
import gnnt.MEBS.QuotationF.ColorTheme;
import gnnt.MEBS.QuotationF.QuotationConfig;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.VO.CommodityInfo;
import gnnt.MEBS.QuotationF.VO.QuotationData;
import gnnt.MEBS.QuotationF.responseVO.BillDataResponseVO.BillData;
import gnnt.MEBS.QuotationF.responseVO.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.responseVO.QuotetResponseVO.Quote;
import gnnt.MEBS.QuotationF.util.PriceFormatter;
import gnnt.MEBS.QuotationF.view.MainView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;


/**
 * Implements MeasuredPage so a container can ask its size through getHeight and getWidth before
 * passing a rectangle to draw.
 */
public class CommodityQuotePage implements MeasuredPage {
  private String logTag = getClass().getName();
  public static final int ASK_UP = 0;
  public static final int ASK_NEUTRAL = 2;
  protected MainActivity activity;
  private MainView mainView;
  private Paint paint = null;
  /**
   * Height of one text row in pixels, bottom minus top of the font metrics; every row advance and
   * the row count of the trade list use it.
   */
  private int lineHeight;
  private String[] circledNumbers = {"①", "②", "③", "④", "⑤"};
  /**
   * Shown in place of any value that is missing or not positive, and its width also reserves the
   * right-hand arrow column in the trade list.
   */
  private String placeholder = "--";
  private CommodityInfo commodityInfo;
  /**
   * Looked up from the manager's property map and may be null, in which case draw keeps retrying
   * the lookup instead of drawing.
   */
  private CommodityProperty commodityProperty;
  private ColorTheme theme;
  private Typeface typeface;
  private Paint.FontMetrics fontMetrics;

  /**
   * Throws IllegalArgumentException when either argument is null. The Paint is sized to 10sp here
   * so getHeight and getWidth give usable values before the first draw.
   */
  public CommodityQuotePage(MainView mainView, CommodityInfo commodityInfo) {
    this.paint = new Paint();
    if ((mainView == null) || (commodityInfo == null)) {
      throw new IllegalArgumentException("mainView or commodityInfo is null ");
    }
    this.mainView = mainView;
    this.commodityInfo = commodityInfo;
    this.activity = this.mainView.getActivity();
    this.commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(commodityInfo);
    this.typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
    this.paint.setTypeface(this.typeface);
    this.paint.setTextSize(DisplayUtil.sp2px(this.activity, 10.0F));

    this.fontMetrics = this.paint.getFontMetrics();
    this.lineHeight = ((int)(this.fontMetrics.bottom - this.fontMetrics.top));
  }

  @Override
  public int getHeight()
  {
    // Four text rows plus two border pixels; with a lineHeight of 14 this gives 14*4+2 = 58, which
    // in the horizontal layout is the height of the quote block.
    return (this.lineHeight + 0) * 4 + 2;
  }

  @Override
  public int getWidth()
  {
    // Room for four CJK-width glyphs and fifteen Latin-width glyphs plus two pixels; if "中"
    // measures 13 and "a" 6, the width is 52+90+2 = 144.
    return (int)this.paint.measureText("中") * 4 + (int)this.paint.measureText("a") * 15 + 2;
  }

  @Override
  public void draw(Canvas canvas, Rect rc, int showBuySellNum, boolean isH)
  {
    // While no property is known, each call retries the lookup and returns without drawing
    // anything, so frames stay blank until the property map holds this commodity.
    if (this.commodityProperty == null) {
      this.commodityProperty = QuotationManager.getInstance().getCommodityPropertyMap().get(this.commodityInfo);
      return;
    }
    if (rc == null) {
      throw new IllegalArgumentException(" rc is null! ");
    }
    // Font and metrics are reset on every draw so the lineHeight and fontMetrics used by all
    // helpers agree with the Paint they draw with.
    this.typeface = Typeface.create(QuotationConfig.DEFAULT_FONT_FAMILY, Typeface.NORMAL);
    this.paint.setTypeface(this.typeface);
    this.paint.setTextSize(DisplayUtil.sp2px(this.activity, 10.0F));

    this.fontMetrics = this.paint.getFontMetrics();
    this.lineHeight = ((int)(this.fontMetrics.bottom - this.fontMetrics.top));

    long startTime = System.currentTimeMillis();
    Quote quote = null;
    // quote stays null when the manager has no data for the commodity; the helpers then draw
    // titles with placeholders.
    if (QuotationManager.getInstance().getCommodityData(this.commodityInfo) != null) {
      quote = QuotationManager.getInstance().getCommodityData(this.commodityInfo).quote;
    }
    this.theme = QuotationManager.getInstance().getRhColor();
    int precision = 0;
    if (this.commodityProperty != null) {
      precision = this.commodityProperty.getPrecision();
    }
    Rect bsRect;
    Rect quoteRect;
    // With isH the quote block takes the top getHeight() pixels and the ask/bid block the rest,
    // one pixel lower; rc from top 0 to 200 with height 58 gives quote 0..58 and ask/bid 59..200.
    // Otherwise the area splits into a left ask/bid half and a right quote half.
    if (isH)
    {
      quoteRect = new Rect(rc.left, rc.top, rc.right, rc.top + getHeight());
      bsRect = new Rect(rc.left, quoteRect.bottom + 1, rc.right, rc.bottom);
    }
    else
    {
      bsRect = new Rect(rc.left, rc.top, rc.left + (rc.right - rc.left) / 2, rc.bottom);
      quoteRect = new Rect(bsRect.right, rc.top, rc.right, rc.bottom);
    }
    this.paint.setColor(this.theme.borderColor);
    this.paint.setStyle(Paint.Style.STROKE);
    // Each border is stroked one pixel inside the right and bottom edges so it stays within its
    // rectangle.
    canvas.drawRect(bsRect.left, bsRect.top, bsRect.right - 1, bsRect.bottom - 1, this.paint);
    canvas.drawRect(quoteRect.left, quoteRect.top, quoteRect.right - 1, quoteRect.bottom - 1, this.paint);
    // The helpers draw text with FILL, so the style is restored here after the border strokes.
    this.paint.setStyle(Paint.Style.FILL);

    drawBuySell(canvas, quote, bsRect, precision, showBuySellNum,isH);
    drawQuoteInfo(canvas, quote, quoteRect, precision);
    long endTime = System.currentTimeMillis();
    // Draws taking longer than 500 ms are logged with their duration.
    if (endTime - startTime > 500L)
      GnntLog.e(this.logTag, "costTime=" + (endTime - startTime));
  }

  /**
   * Draws one ask row and one bid row from the first bsList entry, each followed by a separator
   * line, then gives the remaining height to drawBillList. showBuySellNum is not read here. Titles
   * are left aligned, prices end at x2 and amounts end at the right edge.
   */
  private void drawBuySell(Canvas canvas, Quote quote, Rect bsRect, int precision,int showBuySellNum, boolean isH)
  {
    this.paint.setColor(this.theme.titleColor);

    float y = bsRect.top + this.lineHeight;

    float x2=0;
    if(isH)
    {
      // In the horizontal layout prices end at 60% of the width, so a rect from 0 to 200 puts x2
      // at 120; otherwise they end at the midpoint.
      x2=bsRect.left+(float)(bsRect.right-bsRect.left)/100*60;
    }else{

      x2=(bsRect.left+bsRect.right)/2;
    }

    String title = "";

    // A row is drawn only if its baseline fits in the rect; subtracting fontMetrics.bottom places
    // the text so its descent ends at y.
    if (y < bsRect.bottom) {
      title = this.activity.getString(ResourceIds.String.Sell) + this.circledNumbers[0];

      this.paint.setColor(this.theme.titleColor);
      canvas.drawText(title, bsRect.left + 2, y - this.fontMetrics.bottom, this.paint);
      String price = this.placeholder;
      String amount = this.placeholder;
      // A sell price of zero or less counts as no ask and is shown as placeholders in labelColor.
      if ((quote != null) && (quote.bsList != null) && (quote.bsList.size() > 0) && (quote.bsList.get(0).sellPrice > 0.0F))
      {
        price = PriceFormatter.formatDecimal(quote.bsList.get(0).sellPrice, precision);
        amount = String.valueOf(quote.bsList.get(0).sellAmount);
        this.paint.setColor(trendColor(quote.bsList.get(0).sellPrice, quote.yesterBalancePrice));

        canvas.drawText(price, x2 - this.paint.measureText(price) - 2.0F, y - this.fontMetrics.bottom, this.paint);

        this.paint.setColor(this.theme.labelColor);

        canvas.drawText(amount, bsRect.right - this.paint.measureText(amount) - 2.0F, y - this.fontMetrics.bottom, this.paint);
      }
      else
      {
        this.paint.setColor(this.theme.labelColor);

        canvas.drawText(price, x2 - this.paint.measureText(price) - 2.0F, y - this.fontMetrics.bottom, this.paint);

        canvas.drawText(amount, bsRect.right - this.paint.measureText(amount) - 2.0F, y - this.fontMetrics.bottom, this.paint);
      }
    }

    // The separator sits one pixel below the row, and the next row ends one lineHeight further
    // down.
    y += 1.0F;
    this.paint.setColor(this.theme.borderColor);
    canvas.drawLine(bsRect.left, y, bsRect.right, y, this.paint);
    y += this.lineHeight + 0;
    if (y < bsRect.bottom) {
      title = this.activity.getString(ResourceIds.String.Buy) + this.circledNumbers[0];
      this.paint.setColor(this.theme.titleColor);
      canvas.drawText(title, bsRect.left + 2, y - this.fontMetrics.bottom, this.paint);

      String price = this.placeholder;
      String amount = this.placeholder;
      if ((quote != null) && (quote.bsList != null) && (quote.bsList.size() > 0) && (quote.bsList.get(0).buyPrice > 0.0F))
      {
        price = PriceFormatter.formatDecimal(quote.bsList.get(0).buyPrice, precision);
        amount = String.valueOf(quote.bsList.get(0).buyAmount);
        this.paint.setColor(trendColor(quote.bsList.get(0).buyPrice, 
          quote.yesterBalancePrice));

        canvas.drawText(price, x2 - this.paint.measureText(price) - 2.0F, y - this.fontMetrics.bottom, this.paint);

        this.paint.setColor(this.theme.labelColor);

        canvas.drawText(amount, bsRect.right - this.paint.measureText(amount) - 2.0F, y - this.fontMetrics.bottom, this.paint);
      }
      else
      {
        this.paint.setColor(this.theme.labelColor);

        canvas.drawText(price, x2 - this.paint.measureText(price) - 2.0F, y - this.fontMetrics.bottom, this.paint);

        canvas.drawText(amount, bsRect.right - this.paint.measureText(amount) - 2.0F, y - this.fontMetrics.bottom, this.paint);
      }

    }

    y += 1.0F;
    this.paint.setColor(this.theme.borderColor);
    canvas.drawLine(bsRect.left, y, bsRect.right, y, this.paint);

    // The trade list starts right below the second separator and is skipped when no height is
    // left.
    if (y < bsRect.bottom) {
      Rect lastBillRect = new Rect(bsRect.left, (int)y, bsRect.right, bsRect.bottom);

      QuotationData commodityData = QuotationManager.getInstance().getCommodityData(this.commodityInfo);
      drawBillList(canvas, commodityData, this.commodityProperty, lastBillRect, precision);
    }
  }

  /**
   * Lays out four rows in two columns. The left column ends its value at the midpoint, and the
   * right column starts its title at the midpoint and ends its value at the right edge. Values not
   * greater than zero show the placeholder.
   */
  private void drawQuoteInfo(Canvas canvas, Quote quote, Rect quoteRect, int precision)
  {
    this.paint.setColor(this.theme.titleColor);

    float y = quoteRect.top + this.lineHeight + 0;
    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.CurPrice), quoteRect.left + 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    String price;
    if ((quote != null) && (quote.curPrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.curPrice, quote.yesterBalancePrice));
      price = PriceFormatter.formatDecimal(quote.curPrice, precision);
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, (quoteRect.left + quoteRect.right) / 2 - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    y += this.lineHeight + 0;

    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.UpValue), quoteRect.left + 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    if ((quote != null) && (quote.curPrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.curPrice, quote.yesterBalancePrice));

      // Change is current minus previous settlement at the commodity precision; 105 and 100 give 5
      // at precision 0.
      price = PriceFormatter.formatDecimal(quote.curPrice - quote.yesterBalancePrice, precision);
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, (quoteRect.left + quoteRect.right) / 2 - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.OpenPrice), (quoteRect.left + quoteRect.right) / 2, y - 0.0F - this.fontMetrics.bottom, this.paint);

    if ((quote != null) && (quote.openPrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.openPrice, quote.yesterBalancePrice));

      price = PriceFormatter.formatDecimal(quote.openPrice, precision);
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, quoteRect.right - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    y += this.lineHeight + 0;
    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.UpRate), quoteRect.left + 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    // The rate needs a positive base so the division is defined; 105 over 100 gives (5/100)*100 =
    // 5.00%, always with two decimals.
    if ((quote != null) && (quote.curPrice > 0.0F) && (quote.yesterBalancePrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.curPrice, quote.yesterBalancePrice));

      price = PriceFormatter.formatDecimal((quote.curPrice - quote.yesterBalancePrice) / quote.yesterBalancePrice * 100.0F, 2) + "%";
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, (quoteRect.left + quoteRect.right) / 2 - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.HighPrice), (quoteRect.left + quoteRect.right) / 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    if ((quote != null) && (quote.highPrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.highPrice, quote.yesterBalancePrice));

      price = PriceFormatter.formatDecimal(quote.highPrice, precision);
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, quoteRect.right - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    y += this.lineHeight + 0;

    this.paint.setColor(this.theme.titleColor);
    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.YesterdayLast), quoteRect.left + 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    // Previous settlement is shown whenever a quote exists, even when zero, in labelColor.
    if (quote != null) {
      this.paint.setColor(this.theme.labelColor);

      price = PriceFormatter.formatDecimal(quote.yesterBalancePrice, precision);
    }
    else {
      price = this.placeholder;
    }
    canvas.drawText(price, (quoteRect.left + quoteRect.right) / 2 - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

    this.paint.setColor(this.theme.titleColor);
    canvas.drawText(this.activity.getString(ResourceIds.String.LowPrice), (quoteRect.left + quoteRect.right) / 2, y - 0.0F - this.fontMetrics.bottom, this.paint);
    if ((quote != null) && (quote.lowPrice > 0.0F)) {
      this.paint.setColor(trendColor(quote.lowPrice, quote.yesterBalancePrice));

      price = PriceFormatter.formatDecimal(quote.lowPrice, precision);
    }
    else {
      this.paint.setColor(this.theme.labelColor);
      price = this.placeholder;
    }
    canvas.drawText(price, quoteRect.right - this.paint.measureText(price) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);
  }

  /**
   * Shows the most recent trades that fit, oldest at top, each row with time, price, volume and,
   * when the status allows, a tick-direction arrow. Nothing is drawn when the data, its quote or
   * its bills are missing, or when the bill list is empty.
   */
  private void drawBillList(Canvas canvas, QuotationData commodityData, CommodityProperty commodityProperty, Rect lastBillRect, int precision)
  {
    if (lastBillRect.bottom <= 0) {
      return;
    }
    if ((commodityData == null) || (commodityData.quote == null) || (commodityData.bills == null))
    {
      return;
    }
    // Row count is the number of whole lines that fit, capped by the number of bills; 100 pixels
    // at lineHeight 14 gives 7 rows, so with 20 bills indices 13 to 19 are drawn.
    int RowNum = (lastBillRect.bottom - lastBillRect.top) / this.lineHeight;

    int billSize = commodityData.bills.size();
    if (billSize <= 0) {
      return;
    }
    if (billSize < RowNum) {
      RowNum = billSize;
    }
    float y = lastBillRect.top;

    float x = lastBillRect.left + 1;

    for (int i = billSize - RowNum; i < billSize; i++) {
      x = lastBillRect.left + 1;

      y += this.lineHeight + 0;
      if (i > commodityData.bills.size()) {
        return;
      }

      // The previous bill feeds both the volume difference and the tick direction; index 0 has
      // none.
      BillData billPre = null;
      if (i > 0) {
        billPre = commodityData.bills.elementAt(i - 1);
      }
      BillData bill = commodityData.bills.elementAt(i);
      // groups the trade time in pairs of digits, e.g. 93015 -> 09:30:15
      String text = PriceFormatter.formatHhmmss(bill.tradeTime);

      this.paint.setColor(this.theme.axisColor);
      canvas.drawText(text, 2.0F + x, y - 0.0F - this.fontMetrics.bottom, this.paint);

      x += this.paint.measureText(text);

      text = PriceFormatter.formatDecimal(bill.curPrice, precision);
      this.paint.setColor(trendColor(bill.curPrice, commodityData.quote.yesterBalancePrice));

      // The price starts 10 pixels after the end of the time text.
      x += 10.0F;

      canvas.drawText(text, 2.0F + x, y - 0.0F - this.fontMetrics.bottom, this.paint);

      // Volume is the difference of totalAmount between consecutive bills; bill 0 shows its
      // totalAmount as is.
      if (billPre == null)
        text = String.valueOf(bill.totalAmount);
      else {
        text = String.valueOf((int)(bill.totalAmount - billPre.totalAmount));
      }

      this.paint.setColor(this.theme.volumeColor);
      // Volume ends one placeholder width before the right edge, leaving that space for the arrow.
      canvas.drawText(text, lastBillRect.right - this.paint.measureText(this.placeholder) - this.paint.measureText(text) - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);

      // Arrows are drawn only when a property is known and its status is neither 2 nor 3.
      if ((commodityProperty != null) && (commodityProperty.status != 3) && (commodityProperty.status != 2)) {
        // 0: trade nearer the previous ask, 1: nearer the previous bid, 2: undecided
        int isUp = 2;
        // At or above the previous ask gives 0, and at or below the previous bid gives 1. A
        // previous bid at or below 0.001 also gives 1. Between the two, the nearer side wins.
        if (billPre == null)
          isUp = 2;
        else if (billPre.buyPrice <= 0.001F)
          isUp = 1;
        else if (bill.curPrice >= billPre.sellPrice)
          isUp = 0;
        else if (bill.curPrice <= billPre.buyPrice)
          isUp = 1;
        else {
          // Gaps are scaled by 1000 and truncated before comparing. With ask 10.5, bid 10.0 and
          // price 10.125, vup is 375 and vdown 125, so isUp is 1.
          int vup = (int)((billPre.sellPrice - bill.curPrice) * 1000.0F);
          float vdown = (int)((bill.curPrice - billPre.buyPrice) * 1000.0F);

          if (vup < vdown)
            isUp = 0;
          else if (vup > vdown) {
            isUp = 1;
          }
          else
          {
            isUp = 2;
          }

        }

        // Code 0 is drawn in downColor and 1 in upColor, the same pairing trendColor uses for
        // prices above and below the base.
        if (isUp == 0) {
          text = "↑";
          this.paint.setColor(this.theme.downColor);
        } else if (isUp == 1) {
          text = "↓";
          this.paint.setColor(this.theme.upColor);
        }
        else {
          text = this.placeholder;
          this.paint.setColor(this.theme.labelColor);
        }
        canvas.drawText(text, lastBillRect.right - this.paint.measureText(text) - 1.0F - 2.0F, y - 0.0F - this.fontMetrics.bottom, this.paint);
      }
    }
  }

  /**
   * Returns downColor when price is above basePrice, upColor when below and labelColor when equal,
   * reading the theme from the manager on each call.
   */
  private int trendColor(float price, float basePrice)
  {
    return price > basePrice ? QuotationManager.getInstance().getRhColor().downColor : price < basePrice ? QuotationManager.getInstance().getRhColor().upColor : QuotationManager.getInstance().getRhColor().labelColor;
  }
}
