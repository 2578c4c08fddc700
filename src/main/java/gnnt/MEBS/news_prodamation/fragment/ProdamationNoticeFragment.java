/*
 * Lets the user choose which notice types and which markets receive push notices, and keeps each
 * choice as a JSON string on the hosting ProdamationSetActivity. onCreateView wires two grids to
 * their adapters. loadNoticeTypes then builds the type list at once from stored preferences, while
 * loadMarkets builds the market list on a background thread and posts message 1 to updateHandler
 * so the grid refreshes on the UI thread. Typing in the search box swaps the market adapter to a
 * filtered list from SearchMarkets, whose index is built from allMarketItems after loading. Every
 * toggle re-serialises the checked items into activity.typeJson or activity.marketJson.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.SessionManager;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.fragment.BaseFragment;
import gnnt.MEBS.FrameWork87.R;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.SearchMarkets;
import gnnt.MEBS.news_prodamation.NewsDataHolder;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.adapter.MarketCheckAdapter;
import gnnt.MEBS.news_prodamation.adapter.NoticeTypeAdapter;
import gnnt.MEBS.news_prodamation.utils.AppPrefs;
import gnnt.MEBS.news_prodamation.view.PushMarketGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak silences the lint warning for the anonymous Handler subclass below, and NewApi
 * silences the one for the layout-change listener, which is guarded by an SDK check.
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class ProdamationNoticeFragment extends BaseFragment {
    private View rootView;
    private AppPrefs prefs;
    private Context context;
    private MarketCheckAdapter marketAdapter;
    private NoticeTypeAdapter typeAdapter;
    // Full market list in display order: saved, checked markets first, then the remaining
    // unchecked ones. Positions in this list are the srcPos values stored in the search index.
    private ArrayList<MarketCheckAdapter.MarketCheckItem> allMarketItems = new ArrayList<>();
    // Markets matching the current search text, in the order inputMatch returns them. It holds the
    // same item objects as allMarketItems, so a check toggled on one is seen through the other.
    private ArrayList<MarketCheckAdapter.MarketCheckItem> filteredMarketItems = new ArrayList<>();
    private ArrayList<NoticeTypeAdapter.NoticeTypeItem> typeItems = new ArrayList<>();
    // Saved type selections parsed from preferences, trimmed to the types still offered; read only
    // inside loadNoticeTypes.
    private ArrayList<NoticeTypeResponseVO.NoticeTypeInfo> selectedTypes = new ArrayList<>();
    // Saved market selections, each replaced by the current MarketInfo with the same market ID and
    // dropped if that ID is no longer offered.
    private ArrayList<MarketResponseVO.MarketInfo> selectedMarkets = new ArrayList<>();
    private ProdamationSetActivity activity;
    private ScrollView scrollView;
    private RelativeLayout marketLayout;
    private PushMarketGridView typeGridView, marketGridView;
    private EditText searchEditText;
    private LinearLayout searchFailLayout;
    private SearchMarkets searchMarkets;
    // Latest result of searchMarkets.inputMatch; the filter loop reads it by keys 0 to size minus
    // one.
    SparseArray<SearchMarkets.SimpleMarket> matchedMarkets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.np_prodamation_tuisong_layout, container, false);
        prefs = new AppPrefs(getActivity());
        activity = (ProdamationSetActivity) getActivity();

        context = getActivity();
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        marketLayout = (RelativeLayout) rootView.findViewById(R.id.layout_market);
        typeGridView = (PushMarketGridView) rootView.findViewById(R.id.gv_tuisong_type);
        marketGridView = (PushMarketGridView) rootView.findViewById(R.id.gv_tuisong_market);
        // Both adapters start on the fragment's own lists, which the loaders then fill in place.
        typeAdapter = new NoticeTypeAdapter(context, typeItems);
        marketAdapter = new MarketCheckAdapter(context, allMarketItems);
        marketGridView.setAdapter(marketAdapter);
        typeGridView.setAdapter(typeAdapter);
        marketGridView.setOnItemClickListener(marketClickListener);
        typeGridView.setOnItemClickListener(typeClickListener);
        // loadNoticeTypes runs on this thread and sets activity.typeJson before returning, while
        // loadMarkets returns at once and fills allMarketItems later through updateHandler.
        loadNoticeTypes();
        loadMarkets();
        matchedMarkets = new SparseArray<SearchMarkets.SimpleMarket>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // keep the market area visible when the soft keyboard shrinks the layout
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    // A smaller bottom means the visible area shrank, as when the keyboard opens;
                    // growth is ignored so closing the keyboard does not scroll.
                    if (bottom < oldBottom) {
                        scrollView.smoothScrollTo(0, marketLayout.getTop());
                    }
                }
            });
        }
        searchEditText = (EditText) rootView.findViewById(R.id.etSearch);
        searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Filtering runs after every edit, on the full text, so each keystroke rebuilds
            // filteredMarketItems from scratch.
            public void afterTextChanged(Editable s) {
                if (s.length() != 0 && searchMarkets != null) {
                    matchedMarkets = searchMarkets.inputMatch(s.toString());
                    int length = matchedMarkets.size();
                    filteredMarketItems.clear();
                    for (int cnt = 0; cnt < length; cnt++) {
                        SearchMarkets.SimpleMarket curSpMarket = matchedMarkets.get(cnt);
                        // srcPos is the item's index in allMarketItems, as set by
                        // buildSearchIndex. For example, if the text matches the markets at
                        // positions 2 and 5, the filtered list holds those two items in match
                        // order.
                        filteredMarketItems.add(allMarketItems.get(curSpMarket.getSrcPos()));
                    }
                    // No match hides the grid and shows the search-failed layout instead.
                    if (filteredMarketItems == null || filteredMarketItems.size() == 0) {
                        marketGridView.setVisibility(View.GONE);
                        searchFailLayout.setVisibility(View.VISIBLE);
                    } else {
                        marketGridView.setVisibility(View.VISIBLE);
                        searchFailLayout.setVisibility(View.GONE);
                    }
                    marketAdapter.setItemList(filteredMarketItems);
                    marketAdapter.notifyDataSetChanged();
                } else {
                    searchFailLayout.setVisibility(View.GONE);
                    marketGridView.setVisibility(View.VISIBLE);
                    marketAdapter.setItemList(allMarketItems);
                    marketAdapter.notifyDataSetChanged();
                }
            }
        });
        searchFailLayout = (LinearLayout) rootView.findViewById(R.id.llSearchFail);
        return rootView;
    }

    // Builds the search index with one entry per market, keyed by and pointing back to its
    // position in allMarketItems, with the market name as the text to match. It must run only
    // after allMarketItems is complete and in its final order, because the filter maps matches
    // back through these positions.
    private void buildSearchIndex() {
        SparseArray<SearchMarkets.SimpleMarket> data = new SparseArray<SearchMarkets.SimpleMarket>();
        int length = allMarketItems.size();
        for (int cnt = 0; cnt < length; cnt++) {
            SearchMarkets.SimpleMarket curMarket = new SearchMarkets.SimpleMarket();
            curMarket.setMarketName(allMarketItems.get(cnt).getMarketInfo().getName());
            curMarket.setSrcPos(cnt);
            data.append(cnt, curMarket);
        }
        searchMarkets.setData(data);
    }

    // A Handler built with the no-argument constructor binds to the looper of the thread that
    // creates the fragment, so handleMessage runs there and may touch views.
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by loadMarkets with the loaded items, which are added to allMarketItems here.
                case 1:
                    allMarketItems.addAll((ArrayList<MarketCheckAdapter.MarketCheckItem>) msg.obj);
                    // The search index is built only after allMarketItems is complete, so every
                    // srcPos points at a filled position.
                    searchMarkets = new SearchMarkets();
                    buildSearchIndex();
                    marketAdapter.setItemList(allMarketItems);
                    marketAdapter.notifyDataSetChanged();
                    if (searchEditText.length() != 0) {
                        searchEditText.setText(searchEditText.getText().toString());
                        searchEditText.setSelection(searchEditText.length());
                    }
                    // Sets the market JSON from the items pre-checked from saved preferences, so
                    // the activity has a value before any click.
                    activity.marketJson = getSelectedMarketsJson();
                    // Dropping the grid's focus and jumping to the top keeps the refreshed grid
                    // from scrolling the page down to itself.
                    scrollView.clearChildFocus(marketGridView);
                    scrollView.scrollTo(0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener marketClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The adapter is put back on the full list first, so the index passed to toggleItem
            // always refers to allMarketItems.
            marketAdapter.setItemList(allMarketItems);
            if (!searchEditText.getText().toString().equals("")) {
                // map the position in the filtered list back to the full list
                int marketId = filteredMarketItems.get(position).getMarketInfo().getMarketID();
                int cnt = 0;
                int length = allMarketItems.size();
                for (; cnt < length; cnt++) {
                    if (allMarketItems.get(cnt).getMarketInfo().getMarketID() == marketId) {
                        break;
                    }
                }
                marketAdapter.toggleItem(cnt);
            } else {
                marketAdapter.toggleItem(position);
            }
            marketAdapter.notifyDataSetChanged();
            activity.marketJson = getSelectedMarketsJson();
            // Clearing the text fires afterTextChanged with empty text, which restores the full
            // list after each pick.
            searchEditText.setText("");
            // peekDecorView returns null when the window has no decor view yet; the keyboard is
            // then left as it is.
            View mView = getActivity().getWindow().peekDecorView();
            if (mView != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(mView.getWindowToken(),
                        0);
            }
        }
    };

    private AdapterView.OnItemClickListener typeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Toggling, then re-serialising, keeps activity.typeJson in step with every click.
            typeAdapter.toggleType(position);
            activity.typeJson = getSelectedTypesJson();
        }
    };

    // Builds one item per offered type, in the order of the stored offered list, checking those
    // whose type appears in the stored selection. Both preferences hold JSON arrays of
    // NoticeTypeInfo.
    private void loadNoticeTypes() {
        String selectType = prefs.getSelectType();
        String allType = prefs.getProdamationType();
        Gson gson = new Gson();
        List<NoticeTypeResponseVO.NoticeTypeInfo> allList = gson.fromJson(allType,
                new com.google.gson.reflect.TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                }.getType());
        if (allList == null) {
            allList = new ArrayList<>();
        }
        // With no saved selection every offered type starts unchecked.
        if (TextUtils.isEmpty(selectType)) {
            for (int i = 0; i < allList.size(); i++) {
                NoticeTypeAdapter.NoticeTypeItem item = new NoticeTypeAdapter.NoticeTypeItem();
                item.setTypeInfo(allList.get(i));
                item.setChecked(false);
                typeItems.add(item);
            }
        } else {
            selectedTypes = gson.fromJson(selectType,
                    new com.google.gson.reflect.TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
                    }.getType());
            // drop saved types that are no longer offered
            for (int i = (selectedTypes.size() - 1); i >= 0; i--) {
                boolean flag = false;
                for (int j = 0; j < allList.size(); j++) {
                    if (selectedTypes.get(i).getType() == allList.get(j).getType()) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    selectedTypes.remove(i);
                }
            }
            for (int i = 0; i < allList.size(); i++) {
                NoticeTypeAdapter.NoticeTypeItem item = new NoticeTypeAdapter.NoticeTypeItem();
                item.setTypeInfo(allList.get(i));
                for (int j = 0; j < selectedTypes.size(); j++) {
                    if (selectedTypes.get(j).getType() == allList.get(i).getType()) {
                        item.setChecked(true);
                        break;
                    }
                }
                typeItems.add(item);
            }
        }
        typeAdapter.setTypeList(typeItems);
        typeAdapter.notifyDataSetChanged();
        // Stores the initial selection so the activity holds the restored types before any click.
        activity.typeJson = getSelectedTypesJson();
    }

    // Runs on a worker thread because each item's logo is fetched with NetWorkFile.getDrawable
    // from the file service URL plus the market's logo path. The list then goes to the UI through
    // updateHandler.
    private void loadMarkets() {
        final String fileServiceUrl = SessionManager.getInstance().getFileServiceUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String selectMarketJson = prefs.getSelectPushMarket();
                Gson gson = new Gson();
                // Copies the holder's list so the removals below leave the shared list untouched.
                List<MarketResponseVO.MarketInfo> allMarket = new ArrayList<MarketResponseVO.MarketInfo>(NewsDataHolder.getInstance().getSupportNoticeMarketList());
                final ArrayList<MarketCheckAdapter.MarketCheckItem> loadedItems = new ArrayList<>();
                // With no saved selection every market starts unchecked, in the holder's order.
                if (TextUtils.isEmpty(selectMarketJson)) {
                    for (int i = 0; i < allMarket.size(); i++) {
                        MarketCheckAdapter.MarketCheckItem item = new MarketCheckAdapter.MarketCheckItem();
                        item.setChecked(false);
                        item.setLogo(NetWorkFile.getDrawable(activity, fileServiceUrl + allMarket.get(i).getLogo()));
                        item.setMarketInfo(allMarket.get(i));
                        loadedItems.add(item);
                    }
                    updateHandler.obtainMessage(1, loadedItems).sendToTarget();
                } else {
                    selectedMarkets = gson.fromJson(selectMarketJson,
                            new com.google.gson.reflect.TypeToken<List<MarketResponseVO.MarketInfo>>() {
                            }.getType());
                    // replace saved markets with current data, drop the ones no longer offered
                    for (int i = (selectedMarkets.size() - 1); i >= 0; i--) {
                        boolean flag = false;
                        for (int j = 0; j < allMarket.size(); j++) {
                            if (selectedMarkets.get(i).getMarketID() == allMarket.get(j).getMarketID()) {
                                selectedMarkets.set(i, allMarket.get(j));
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            selectedMarkets.remove(i);
                        }
                    }
                    // Saved markets go first, checked, in their saved order.
                    for (int i = 0; i < selectedMarkets.size(); i++) {
                        MarketCheckAdapter.MarketCheckItem item = new MarketCheckAdapter.MarketCheckItem();
                        item.setChecked(true);
                        item.setLogo(NetWorkFile.getDrawable(activity, fileServiceUrl + selectedMarkets.get(i).getLogo()));
                        item.setMarketInfo(selectedMarkets.get(i));
                        loadedItems.add(item);
                    }
                    // Removes the already-added markets from the copy so no market appears twice;
                    // iterating backwards keeps indexes valid after remove.
                    for (int i = (allMarket.size() - 1); i >= 0; i--) {
                        for (int j = 0; j < selectedMarkets.size(); j++) {
                            if (selectedMarkets.get(j).getMarketID() == allMarket.get(i).getMarketID()) {
                                allMarket.remove(i);
                                break;
                            }
                        }
                    }
                    // Remaining markets follow unchecked. For example, with A, B and C offered and
                    // C saved, the grid shows C checked, then A and B.
                    for (int i = 0; i < allMarket.size(); i++) {
                        MarketCheckAdapter.MarketCheckItem item = new MarketCheckAdapter.MarketCheckItem();
                        item.setChecked(false);
                        item.setLogo(NetWorkFile.getDrawable(activity, fileServiceUrl + allMarket.get(i).getLogo()));
                        item.setMarketInfo(allMarket.get(i));
                        loadedItems.add(item);
                    }
                    updateHandler.obtainMessage(1, loadedItems).sendToTarget();
                }
            }
        }).start();
    }

    // Returns an empty string, not "[]", when no market is checked; otherwise a JSON array of the
    // checked MarketInfo objects in adapter order.
    public String getSelectedMarketsJson() {
        Gson gson = new Gson();
        List<MarketCheckAdapter.MarketCheckItem> list = marketAdapter.getSelectedItems();
        List<MarketResponseVO.MarketInfo> marketList = new ArrayList<>();
        String market = "";
        if (list == null || list.size() == 0) {
            return market;
        }
        for (int i = 0; i < list.size(); i++) {
            marketList.add(list.get(i).getMarketInfo());
        }
        market = gson.toJson(marketList);
        return market;
    }

    // Returns an empty string when no type is checked; otherwise a JSON array of the checked
    // NoticeTypeInfo objects, the same shape loadNoticeTypes reads back from preferences.
    public String getSelectedTypesJson() {
        Gson gson = new Gson();
        List<NoticeTypeAdapter.NoticeTypeItem> list = typeAdapter.getSelectedTypes();
        List<NoticeTypeResponseVO.NoticeTypeInfo> typeList = new ArrayList<>();
        String type = "";
        if (list == null || list.size() == 0) {
            return type;
        }
        for (int i = 0; i < list.size(); i++) {
            typeList.add(list.get(i).getTypeInfo());
        }
        type = gson.toJson(typeList);
        return type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
