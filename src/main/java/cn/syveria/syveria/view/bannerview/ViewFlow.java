/*
 * Pages horizontally through an adapter's views, keeping only the current position and its
 * immediate neighbours as side-by-side children and scrolling to the current child's slot. Drags
 * and the repeating timer both end in snapTo(), whose animation makes the target current and
 * rebuilds the children with fill(). Given the real banner count through setmSideBuffer, positions
 * are taken modulo it for the indicator.
 */
package cn.syveria.syveria.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: shows one adapter view at a time, pages horizontally by drag or on a timer, and keeps a
 * CircleFlowIndicator on the current page. Only the current page and its neighbours are built.
 */
public class ViewFlow extends ViewGroup {

	private BaseAdapter mAdapter;
	private int mCurrent;
	private int mFirst;
	private int mNext = -1;
	private int mSideBuffer = 1;
	private int mHeight;
	private long mTimeSpan = 3000;
	private CircleFlowIndicator mIndicator;
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownX, mLastX;
	private boolean mDragging;

	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			// The timer only advances while no drag is in progress and a next position exists, but
			// it always reposts itself, so the cycle keeps running.
			if (!mDragging && mAdapter != null && mCurrent + 1 < mAdapter.getCount()) {
				snapTo(mCurrent + 1);
			}
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHeight(int height) {
		mHeight = height;
		requestLayout();
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		fill();
	}

	/** The real number of banners: the indicator shows that many dots, and a looping adapter starts in its middle. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mAdapter != null && sideBuffer > 0 && mAdapter.getCount() > sideBuffer) {
			// Starts at half the int range rounded down to a multiple of the count, so the first
			// banner is current: with 4 banners that is 1073741820, and 1073741820 % 4 is 0.
			mCurrent = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % sideBuffer;
		}
		fill();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		removeCallbacks(mAutoFlow);
		postDelayed(mAutoFlow, mTimeSpan);
	}

	/** Builds the current page and its neighbours, reusing the old views. */
	private void fill() {
		// Old children are collected before removal so the adapter can reuse them as convert
		// views, in their previous order.
		List<View> old = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mFirst = Math.max(0, mCurrent - 1);
		// Long arithmetic keeps mCurrent + 1 from overflowing when the position is near
		// Integer.MAX_VALUE.
		int last = (int) Math.min(mAdapter.getCount() - 1L, mCurrent + 1L);
		for (int p = mFirst; p <= last; p++) {
			addView(mAdapter.getView(p, old.isEmpty() ? null : old.remove(0), this));
		}
		// The current child is the first slot at position 0 and the second otherwise, so the
		// scroll is 0 or one width.
		scrollTo((mCurrent - mFirst) * getWidth(), 0);
		updateIndicator();
	}

	private void updateIndicator() {
		if (mIndicator != null && mSideBuffer > 0) {
			mIndicator.setCurrent(mSideBuffer, mCurrent % mSideBuffer);
		}
	}

	private void snapTo(int position) {
		mNext = position;
		// Distance from the present scroll to the target's slot in the current window; callers
		// pass only mCurrent or a neighbour, so that slot exists.
		int dx = (position - mFirst) * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
		removeCallbacks(mScroll);
		postOnAnimation(mScroll);
	}

	/** Steps the snap animation once a frame; at its end the target becomes the current page. */
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mNext >= 0) {
				// Once the scroller finishes, the target becomes current and fill() rebuilds the
				// window around it, which resets the scroll to that page's slot.
				scrollTo(mScroller.getFinalX(), 0);
				mCurrent = mNext;
				mNext = -1;
				fill();
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// A height set by setHeight overrides the parent's, and each child is forced to exactly
		// the view's width and this height.
		int h = mHeight > 0 ? mHeight : MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		}
		// Skips the reset while an animation or drag owns the scroll, so a relayout does not jump
		// back mid-move.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrent - mFirst) * w, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
					// Past the touch slop this view takes the gesture and stops ancestors such as
					// a scroll view from intercepting it.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || getChildCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					mDragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (mDragging) {
					scrollBy((int) (mLastX - ev.getX()), 0);
				}
				mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					int offset = getScrollX() - (mCurrent - mFirst) * getWidth();
					int target = mCurrent;
					// Passing a quarter of the width turns the page: at 1080 px wide, dragging 300
					// px left gives offset 300 > 270 and the next page; smaller drags snap back.
					if (offset > getWidth() / 4 && mCurrent + 1 < mAdapter.getCount()) {
						target = mCurrent + 1;
					} else if (offset < -getWidth() / 4 && mCurrent > 0) {
						target = mCurrent - 1;
					}
					snapTo(target);
				}
				return true;
		}
		return true;
	}
}
