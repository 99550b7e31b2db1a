/*
 * Callback reporting new and old left and top scroll offsets.
 */
package cn.syveria.syveria.view;

public interface OnScrollViewScrollListener {
	void onScrollChanged(int l,int t,int oldl,int oldt);
}
