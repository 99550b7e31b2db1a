/*
 * Turns a vertical drag into the height of the header or footer text. onInterceptTouchEvent
 * records the down position. Once the finger passes the touch slop toward an edge the content has
 * reached, it claims the gesture by setting mPulling. onTouchEvent then resizes that text and, on
 * release, either fires the listener or collapses it. mPulling is the state the two methods share,
 * and it is cleared on each down and each release.
 */
package cn.syveria.syveria.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling child (from XML) with a header and a footer text.
 * Dragging down while the child is at its top, or up while it is at its bottom, past a threshold
 * and releasing calls onHeaderRefresh / onFooterRefresh; the *RefreshComplete calls hide the text.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private TextView mHeader, mFooter, mPulling;
	private View mContent;
	private float mInitY;
	private int mTouchSlop, mThreshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 60 dp in pixels, so density 2 gives 120 px; since pull is half the finger
		// travel, the finger must move 240 px.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = text(context);
		mFooter = text(context);
	}

	private TextView text(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// mHeader and mFooter are built only after mThreshold is set, otherwise this padding would
		// be 0; at density 2 it is 24 px.
		tv.setPadding(0, mThreshold / 5, 0, mThreshold / 5);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first XML child becomes the content; height 0 with weight 1 makes it fill whatever
		// space the header and footer leave.
		mContent = getChildAt(0);
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.height = 0;
		lp.weight = 1;
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void onHeaderRefreshComplete() {
		show(mHeader, "", 0);
	}

	public void onFooterRefreshComplete() {
		show(mFooter, "", 0);
	}

	private void show(TextView tv, String text, int height) {
		tv.setText(text);
		tv.getLayoutParams().height = height;
		tv.requestLayout();
	}

	private boolean atTop() {
		return mContent.getScrollY() <= 0;
	}

	private boolean atBottom() {
		// The content is treated as a ViewGroup whose first child is the scrolled view; an empty
		// content counts as being at the bottom.
		View inner = ((ViewGroup) mContent).getChildAt(0);
		return inner == null || mContent.getScrollY() + mContent.getHeight() >= inner.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitY = ev.getY();
				mPulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mInitY;
				// The direction is chosen once per gesture, so after mPulling is set, later moves
				// never switch between header and footer.
				if (mPulling == null && Math.abs(dy) > mTouchSlop) {
					if (dy > 0 && atTop() && mHeaderListener != null) {
						mPulling = mHeader;
					} else if (dy < 0 && atBottom() && mFooterListener != null) {
						mPulling = mFooter;
					}
				}
				break;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == null) {
			return false;
		}
		boolean head = mPulling == mHeader;
		// Half the finger distance, clamped at 0; for example, 300 px down from mInitY gives a
		// pull of 150, which passes a 120 px threshold.
		int pull = (int) Math.max(0, (head ? ev.getY() - mInitY : mInitY - ev.getY()) / 2);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				show(mPulling, pull >= mThreshold ? (head ? "松开刷新" : "松开加载更多") : (head ? "下拉刷新" : "上拉加载更多"), pull);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel or a short pull collapses the text; only an UP at or past the threshold
				// keeps it shown at wrap height until the matching *RefreshComplete call.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull >= mThreshold) {
					show(mPulling, head ? "正在刷新..." : "正在加载...", LayoutParams.WRAP_CONTENT);
					if (head) {
						mHeaderListener.onHeaderRefresh(this);
					} else {
						mFooterListener.onFooterRefresh(this);
					}
				} else {
					show(mPulling, "", 0);
				}
				mPulling = null;
				break;
		}
		return true;
	}
}
