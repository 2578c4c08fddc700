/*
 * Keeps, per trade model ID as a string key, the markets the user has bound (signed) and those not
 * yet bound, and moves entries between the two lists. bindMarket finds or builds the item for a
 * market, files it under the signed lists and removes it from the unsigned ones; unbindMarket does
 * the reverse. Both write through the shared singleton, and selectedMarketItem carries the item
 * from a method's search step to its move step. clearAll empties and drops everything, including
 * the singleton, so the next getInstance starts with new empty maps.
 */
package gnnt.MEBS.FrameWork;

import android.content.Context;
import android.graphics.drawable.Drawable;

import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.adapter.BindMarketAdapter.BindMarketItem;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MarketBindManager {

    /**
     * Working item for the current bind or unbind call; each of those calls resets it before
     * searching.
     */
    private BindMarketItem selectedMarketItem;

    /**
     * Keys are trade model IDs turned into strings, so ID 3 is stored under "3".
     */
    private HashMap<String,List<BindMarketItem>> signedMarketMap = new HashMap<String, List<BindMarketItem>>();
    private HashMap<String,List<BindMarketItem>> noSignedMarketMap = new HashMap<String, List<BindMarketItem>>();
    private HashMap<String,Boolean> marketEnabledMap = new HashMap<String, Boolean>();

    /**
     * Volatile together with the double check in getInstance, so a thread reading outside the lock
     * sees a fully built instance.
     */
    private static volatile MarketBindManager instance;

    public static MarketBindManager getInstance() {
        if (instance == null) {
            synchronized (MarketBindManager.class) {
                if (instance == null) {
                    instance = new MarketBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定某个市场，在列表中将该市场放到已绑定集合
     */
    public void bindMarket(int tradeModeId,BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
        HashMap<String, List<BindMarketItem>> noSignedMarketInfoMap = MarketBindManager.getInstance().getNoSignedMarketMap();
        if(noSignedMarketInfoMap == null){
            return;
        }
        selectedMarketItem = null;
        // The unsigned list for the given trade model is searched first; a match is reused with
        // its market info replaced by the new one, and its existing logo is kept.
        List<BindMarketItem> noSignedMarketInfoItemList = noSignedMarketInfoMap.get(tradeModeId + "");
        if(noSignedMarketInfoItemList != null){
	        for(BindMarketItem marketInfoItems : noSignedMarketInfoItemList){
	            if(marketInfoItems.getMarketInfo().getMarketID()==marketInfo.getMarketID()){
	                selectedMarketItem = marketInfoItems;
	                selectedMarketItem.setMarketInfo(marketInfo);
	                break;
	            }
	        }
        }else{
        	// With no unsigned list under that trade model, another trade model's unsigned list is
        	// searched instead.
        	if(noSignedMarketInfoMap.size()>0){
        		Set<String> noSignedMarketKeys = noSignedMarketInfoMap.keySet();
        		// only the first trade model's list is searched
        		for(String key:noSignedMarketKeys){
        			noSignedMarketInfoItemList = noSignedMarketInfoMap.get(key);
        			if(noSignedMarketInfoItemList!=null){
	        			for(BindMarketItem marketInfoItems : noSignedMarketInfoItemList){
	        	            if(marketInfoItems.getMarketInfo().getMarketID()==marketInfo.getMarketID()){
	        	                selectedMarketItem = marketInfoItems;
	        	                selectedMarketItem.setMarketInfo(marketInfo);
	        	                break;
	        	            }
	        	        }
        			}
        			break;
        		}
        	}
        }
        // selectedMarketItem is reset at the start of each call, so a new item is built only when
        // no unbound entry matched.
        if(selectedMarketItem==null){
            // A new item loads its logo from the file service URL, a "/", and the market's logo
            // path, using the top activity on ActivityStack as context; when the stack is null the
            // item has no logo.
            selectedMarketItem = new BindMarketItem();
            if(ActivityStack.getActivities()!=null){
	        	Context context = (Context)ActivityStack.getActivities().lastElement();
	        	if(context!=null){
	            	Drawable logoDrawable = NetWorkFile.getDrawable(context, SessionManager.getInstance().getFileServiceUrl()+"/"+marketInfo.getLogo());
		            selectedMarketItem.setLogo(logoDrawable);
	        	}
            }
            selectedMarketItem.setMarketInfo(marketInfo);
        }
        
        HashMap<String, List<BindMarketItem>> marketInfoMap = MarketBindManager.getInstance().getSignedMarketMap();
        
        HashMap<String, List<BindMarketItem>> noSignMarketInfoMap = MarketBindManager.getInstance().getNoSignedMarketMap();
        Set<String> tradeModelIds;
        // Keys come from the unsigned map when it holds any, otherwise from the signed map; under
        // a key with an unsigned list the item moves only where that market appears, and under a
        // key without one it is appended to the signed list outright.
        if(noSignMarketInfoMap!=null&&noSignMarketInfoMap.size()>0){
        	tradeModelIds = noSignMarketInfoMap.keySet();
        }else{
        	tradeModelIds = marketInfoMap.keySet();        	
        }
        for(String tempTradeModelId:tradeModelIds){
            List<BindMarketItem> marketInfoItemList = marketInfoMap.get(tempTradeModelId);
            List<BindMarketItem> marketInfoItems = noSignMarketInfoMap.get(tempTradeModelId);
            if(marketInfoItems!=null){
	            // The index is stepped back after a removal, so the element that follows a match is
	            // still checked.
	            for(int i=0;i<marketInfoItems.size();i++) {
	            	BindMarketItem marketInfoItem = marketInfoItems.get(i);
	                if(marketInfoItem.getMarketInfo().getMarketID()==selectedMarketItem.getMarketInfo().getMarketID()){
	                    if(marketInfoItemList == null){
	                        marketInfoItemList = new ArrayList<BindMarketItem>();
	                    }
	                    // Example: unsigned "1" holds markets 7 and 9; binding 7 appends the item
	                    // to signed "1" and leaves unsigned "1" holding only 9.
	                    marketInfoItemList.add(selectedMarketItem);
	                    // This put re-stores the same list object and only adds something new when
	                    // the list was created just above.
	                    MarketBindManager.getInstance().getSignedMarketMap().put(tempTradeModelId,marketInfoItemList);
	                    marketInfoItems.remove(marketInfoItem);
	                    i--;
	                 	MarketBindManager.getInstance().getNoSignedMarketMap().put(tempTradeModelId,marketInfoItems);                  
	                }
	            }
            }else{
            	if(marketInfoItemList == null){
                    marketInfoItemList = new ArrayList<BindMarketItem>();
                }
            	marketInfoItemList.add(selectedMarketItem);
                MarketBindManager.getInstance().getSignedMarketMap().put(tempTradeModelId,marketInfoItemList);
            }
        }
    }

    /**
     * 将某个已绑定的市场加入到未绑定的列表中
     */
    public void unbindMarket(int tradeModeId,BindMarketInfoResponseVO.BindMarketInfo marketInfo) {
        // The search covers only tradeModeId's signed list, but the move below runs over every
        // signed trade model key.
        List<BindMarketItem> signedMarketInfoItemList = MarketBindManager.getInstance().getSignedMarketMap().get(tradeModeId + "");
        selectedMarketItem = null;
        for(BindMarketItem marketInfoItems : signedMarketInfoItemList){
            if(marketInfoItems.getMarketInfo().getMarketID()==marketInfo.getMarketID() && marketInfoItems.getMarketInfo().getTraderID().equals(marketInfo.getTraderID())){
                // Matching needs the same market ID and the same trader ID. Without a match
                // nothing is moved.
                selectedMarketItem = marketInfoItems;
                break;
            }
        }
        if(selectedMarketItem == null){
            return;
        }
        HashMap<String, List<BindMarketItem>> signedMarketInfoMap = MarketBindManager.getInstance().getSignedMarketMap();
        HashMap<String, List<BindMarketItem>> noSignMarketInfoMap = MarketBindManager.getInstance().getNoSignedMarketMap();
        Set<String> keys = signedMarketInfoMap.keySet();
        for(String key:keys){
            List<BindMarketItem> marketInfoItemsSigned = signedMarketInfoMap.get(key);
            List<BindMarketItem> marketInfoItemsNoSigned = noSignMarketInfoMap.get(key);
            // Removal matches on market ID alone, so the market leaves every signed list holding
            // it, and the selected item is added to that key's unsigned list once per entry
            // removed; market 7 signed under "1" and "2" ends up unsigned under both.
            for(int i=0;i<marketInfoItemsSigned.size();i++){
            	BindMarketItem marketInfoItem = marketInfoItemsSigned.get(i);
                if(marketInfoItem.getMarketInfo().getMarketID()==selectedMarketItem.getMarketInfo().getMarketID()){
                	marketInfoItemsSigned.remove(marketInfoItem);
                	i--;
                	MarketBindManager.getInstance().getSignedMarketMap().put(key,marketInfoItemsSigned); 
                	if(marketInfoItemsNoSigned==null){
                		marketInfoItemsNoSigned = new ArrayList<BindMarketItem>();
                	}
                	marketInfoItemsNoSigned.add(selectedMarketItem);
                	MarketBindManager.getInstance().getNoSignedMarketMap().put(key,marketInfoItemsNoSigned);
                }
            }
        }
    }

    /**
     * 返回已绑定市场集合
     */
    public HashMap<String,List<BindMarketItem>> getSignedMarketMap() {
        // The live map is returned rather than a copy, so changes by callers alter the manager's
        // state directly.
        return signedMarketMap;
    }

    /**
     * 返回未绑定市场集合
     */
    public HashMap<String,List<BindMarketItem>> getNoSignedMarketMap() {
        return noSignedMarketMap;
    }

    public HashMap<String,Boolean> getMarketEnabledMap() {
        return marketEnabledMap;
    }
    
    /**
     * After this the getters of this object return null; only a new getInstance call, which builds
     * a fresh object because instance is null, gives usable maps.
     */
    public void clearAll(){
    	if(signedMarketMap!=null){
    		signedMarketMap.clear();
        	signedMarketMap = null;
    	}
    	if(noSignedMarketMap!=null){
    		noSignedMarketMap.clear();
    		noSignedMarketMap = null;
    	}
    	if(marketEnabledMap!=null){
    		marketEnabledMap.clear();
    		marketEnabledMap = null;
    	}
    	if(selectedMarketItem!=null){
    		selectedMarketItem = null;
    	}
    	instance = null;
    }
}
