/*
 * Serializable holder for one cached value plus an optional checkDate string. Each constructor
 * hands the new object to CacheUtil.putMyCache, so constructing one stores it in memory and on
 * disk under the given id.
 */
package cn.syveria.syveria.cache;

import android.content.Context;

import java.io.Serializable;

/**
 * 自定义缓存
 */

@SuppressWarnings("serial")
public class MyCache<E> implements Serializable {
	
	private static final long serialVersionUID = -1547030990875501801L;
	
	public static final int STOCK_SEARCH = 1;
	
	private String checkDate;

	protected E data;

	public MyCache(Context context, int id, E data) {
		this.data = data;
		CacheUtil.putMyCache(context, id, this);
	}
	
	public MyCache(Context context, int id,E data,String checkDate){
		this.data = data;
		this.checkDate = checkDate;
		CacheUtil.putMyCache(context,id,this);
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public E getData() {
		return data;
	}
}
