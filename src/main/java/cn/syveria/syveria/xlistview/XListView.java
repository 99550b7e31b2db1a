package cn.syveria.syveria.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (one header row) and a load-more footer row.
 * Pulling the header past a threshold and releasing calls onRefresh; pulling up at the end, or a
 * click on the footer, calls onLoadMore. stopRefresh/stopLoadMore end the states.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String FOOTER_NORMAL = "查看更多", FOOTER_READY = "松开载入更多", FOOTER_LOADING = "正在加载...";

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHeaderText, mFooterText;
	private String mRefreshTime;
	private boolean mEnableRefresh = true, mEnableLoad, mRefreshing, mLoading, mFootFixed;
	private float mLastY = -1;
	private int mThreshold, mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		int pad = mThreshold / 5;
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.BOTTOM);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(0, pad, 0, pad);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderText.setVisibility(GONE);
		addHeaderView(mHeader, null, false);
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, pad, 0, pad);
		mFooterText.setText(FOOTER_NORMAL);
		mFooterText.setVisibility(GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnableRefresh = enable;
	}

	/** Shows the footer and allows loading more; when disabled the footer hides unless it shows a text set by setFootViewText. */
	public void setPullLoadEnable(boolean enable) {
		mEnableLoad = enable;
		if (enable) {
			mFootFixed = false;
			mFooterText.setText(FOOTER_NORMAL);
		}
		mFooterText.setVisibility(enable || mFootFixed ? VISIBLE : GONE);
	}

	public void setFootViewText(String text) {
		mFootFixed = true;
		mFooterText.setText(text);
		mFooterText.setVisibility(VISIBLE);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	/** Shows the refreshing header and calls onRefresh, as a pull would. */
	public void autoPullRefrch() {
		mRefreshing = true;
		setHeader("正在刷新...", LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeader("", 0);
	}

	public void stopLoadMore() {
		mLoading = false;
		if (!mFootFixed) {
			mFooterText.setText(FOOTER_NORMAL);
		}
	}

	private void setHeader(String label, int height) {
		mHeaderText.setText(mRefreshTime == null ? label : label + "\n最近更新: " + mRefreshTime);
		mHeader.getLayoutParams().height = height;
		// ListView measures a header of height 0 as unspecified: hide the text so that it is 0 high
		mHeaderText.setVisibility(height == 0 ? GONE : VISIBLE);
		mHeader.requestLayout();
	}

	private void startLoadMore() {
		if (!mEnableLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText(FOOTER_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** The header row counts as scrolled off while its height is 0, so the first item may be at position 1. */
	private boolean atTop() {
		View first = getChildAt(0);
		return first == null || (getFirstVisiblePosition() <= 1 && first.getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1 || ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int pulled = mHeader.getLayoutParams().height;
				if (mEnableRefresh && !mRefreshing && atTop() && (pulled > 0 || dy > 0)) {
					pulled = Math.max(0, pulled + (int) (dy / 1.8f));
					setHeader(pulled > mThreshold ? "松开刷新数据" : "下拉刷新", pulled);
					setSelection(0);
					return true;
				}
				if (mEnableLoad && !mLoading && getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || dy < 0)) {
					mFooterPull = Math.max(0, mFooterPull - (int) (dy / 1.8f));
					mFooterText.setText(mFooterPull > mThreshold ? FOOTER_READY : FOOTER_NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
					if (mHeader.getLayoutParams().height > mThreshold) {
						autoPullRefrch();
					} else {
						setHeader("", 0);
					}
				}
				if (mFooterPull > mThreshold) {
					mFooterPull = 0;
					startLoadMore();
				} else if (mFooterPull > 0) {
					mFooterPull = 0;
					mFooterText.setText(FOOTER_NORMAL);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
