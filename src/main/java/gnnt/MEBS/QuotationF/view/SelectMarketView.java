/*
 * Builds a row of clickable market labels from the market IDs stored as displayable in
 * QuotationPreferences. populateMarkets filters those IDs against QuotationManager's HQ market string
 * and market map. It then creates one TextView per remaining market, tagged with its TradeInfo,
 * and highlights the current market. A click moves the highlight and asks the main activity to
 * change market, and refresh rebuilds the row. selectedView is the shared state that links
 * highlighting, clicks and getCurMarketDataVO.
 */
package gnnt.MEBS.QuotationF.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.VO.TradeInfo;
import gnnt.MEBS.QuotationF.QuotationManager;
import gnnt.MEBS.QuotationF.ResourceIds;
import gnnt.MEBS.QuotationF.util.QuotationPreferences;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class SelectMarketView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView selectedView;
    private LayoutInflater inflater;

    public SelectMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(ResourceIds.Layout2.q_select_market_view, this, true);
        populateMarkets();
    }

    private void seedMarkets() {
        Hashtable<String, TradeInfo> htMarket = QuotationManager.getInstance().getMarketDataMap();
        ArrayList<String> displayMarket = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            TradeInfo marketDataVO = new TradeInfo();
            marketDataVO.name = i + "";
            marketDataVO.code = "marketID" + i;
            htMarket.put(marketDataVO.name, marketDataVO);
            displayMarket.add(marketDataVO.name);
        }
        new QuotationPreferences(context).setDisplayMarkets(displayMarket);
    }

    private void populateMarkets() {
        Hashtable<String, TradeInfo> htMarket = QuotationManager.getInstance().getMarketDataMap();
        // Without a market map no labels are added.
        if (htMarket == null) {
            return;
        }
        QuotationPreferences marketSelector = new QuotationPreferences(context);
        ArrayList<String> displayMarket = marketSelector.getDisplayMarkets();
        // A null or empty preference list adds no labels either.
        if (displayMarket != null && displayMarket.size() > 0) {
            TradeInfo marketDataVO;
            TextView textView;
            for (String marketID : displayMarket) {
                // When the HQ market string is non-empty, an ID is shown only if it occurs in it
                // as a substring; for example, with "12", both "1" and "2" pass. A null or empty
                // string disables this filter.
                if (QuotationManager.getInstance().getHqMarketId() != null
                        && QuotationManager.getInstance().getHqMarketId().length() > 0
                        && QuotationManager.getInstance().getHqMarketId().indexOf(marketID) == -1) {
                    continue;
                }
                marketDataVO = htMarket.get(marketID);
                // IDs stored in preferences that have no entry in the market map are skipped.
                if (marketDataVO == null) {
                    continue;
                }
                textView = new TextView(context);
                // The tag carries the TradeInfo that onClick and getCurMarketDataVO read back. The
                // label shows its code, while onClick passes its name to changeMarket.
                textView.setTag(marketDataVO);
                textView.setText(marketDataVO.code);
                // The size is given in pixels from a dimension resource, so it is not scaled a
                // second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.Dimen.titleTextSize));
                // The null check highlights only the first label matching the current market, even
                // if the preferences list that ID twice.
                if (selectedView == null && marketID.equals(QuotationManager.getInstance().getCurMarketId())) {
                    textView.setTextColor(getResources().getColor(ResourceIds.Color2.selected_market));
                    selectedView = textView;
                } else {
                    textView.setTextColor(getResources().getColor(ResourceIds.Color2.un_selected_market));
                }
                textView.setSingleLine(true);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setPadding(DisplayUtil.dip2px(context, 5),
                        DisplayUtil.dip2px(context, 2),
                        DisplayUtil.dip2px(context, 3),
                        DisplayUtil.dip2px(context, 5));
                textView.setBackgroundResource(ResourceIds.Drawable2.select_market_statelist);
                textView.setLayoutParams(layoutParams);
                textView.setOnClickListener(this);
                addView(textView);
            }
        }
    }

    public void refresh() {
        removeAllViews();
        // selectedView is cleared before rebuilding so the current-market check can highlight one
        // of the new labels.
        selectedView = null;
        populateMarkets();
    }

    public TradeInfo getCurMarketDataVO() {
        // Returns null when no label matched the current market and none has been clicked since
        // the last rebuild.
        return selectedView != null ? (TradeInfo) selectedView.getTag() : null;
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored; every label that populateMarkets creates carries one.
        if (view.getTag() != null) {
            TextView textView = (TextView) view;
            TradeInfo marketDataVO = (TradeInfo) textView.getTag();
            if (selectedView != null) {
                selectedView.setTextColor(getResources().getColor(ResourceIds.Color2.un_selected_market));
            }
            textView.setTextColor(getResources().getColor(ResourceIds.Color2.selected_market));
            selectedView = textView;
            // The highlight is updated before the activity is told to switch, so the row already
            // reflects the choice.
            QuotationManager.getInstance().getMainActivity().changeMarket(
                    marketDataVO.name);
        }
    }
}
