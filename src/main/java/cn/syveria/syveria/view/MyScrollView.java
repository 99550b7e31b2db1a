package cn.syveria.syveria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to an OnScrollViewScrollListener.
 */
public class MyScrollView extends ScrollView {

	private OnScrollViewScrollListener mListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewScrollListener(OnScrollViewScrollListener listener) {
		mListener = listener;
	}

	/** Measures and lays out again after the content changed size. */
	public void resetHight() {
		requestLayout();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
