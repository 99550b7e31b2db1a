/*
 * Search history: a list of strings persisted through CacheUtil's Cache layer under key
 * MyCache.STOCK_SEARCH. Each static helper loads the list with getCache, changes it in place and
 * writes the whole object back with putCache.
 */
package cn.syveria.syveria.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史
 *
 */
@SuppressWarnings("serial")
public class SearchHistoryCache extends Cache<List<String>>{

	private static final long serialVersionUID = -8198401411990832248L;

	public SearchHistoryCache(Context context, int id, List<String> data) {
		super(context, id, data);
	}
	
	/**
	 * 添加
	 */
	public static void add(Context context,String bean){	
		SearchHistoryCache historyCache = (SearchHistoryCache)CacheUtil.getCache(context, MyCache.STOCK_SEARCH);
		if(historyCache != null){
			// Duplicates are ignored and new terms are appended, so the list keeps first-search
			// order.
			if(historyCache.getData().contains(bean)){
				return;
			}
			historyCache.getData().add(bean);
		}
		else{
			List<String> list = new ArrayList<String>();
			list.add(bean);
			historyCache = new SearchHistoryCache(context,MyCache.STOCK_SEARCH,list);
		}
		CacheUtil.putCache(context, MyCache.STOCK_SEARCH, historyCache);
	}
	
	/**
	 * 删除
	 */
	public static void delete(Context context,String key){
		SearchHistoryCache historyCache = (SearchHistoryCache)CacheUtil.getCache(context, MyCache.STOCK_SEARCH);
		if(historyCache != null){
			// Only the first equal entry is removed, and the object is written back even when
			// nothing matched.
			for(int i = 0; i < historyCache.getData().size(); i++){
				if(historyCache.getData().get(i).equals(key)){
					historyCache.getData().remove(i);
					break;
				}
			}
			CacheUtil.putCache(context, MyCache.STOCK_SEARCH, historyCache);
		}
	}
	
	/**
	 * 获取历史搜索list
	 */
	public static List<String> getList(Context context){
		SearchHistoryCache historyCache = (SearchHistoryCache)CacheUtil.getCache(context, MyCache.STOCK_SEARCH);
		// Returns the cached list itself, so a caller's edits change memory but reach the file
		// only on a later putCache.
		return historyCache != null ? historyCache.getData() : null;
	}
	
	/**
	 * 全部删除清空
	 */
	public static void deleteAll(Context context){
		SearchHistoryCache historyCache = (SearchHistoryCache)CacheUtil.getCache(context, MyCache.STOCK_SEARCH);
		if(historyCache != null){
			// Empties the list but keeps the object, so later reads get an empty list rather than
			// null.
			historyCache.data.clear();
			CacheUtil.putCache(context, MyCache.STOCK_SEARCH, historyCache);
		}
	}
}
