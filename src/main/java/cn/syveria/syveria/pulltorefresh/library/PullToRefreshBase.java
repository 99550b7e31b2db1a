/*
 * A LinearLayout stacking header text, the subclass's view and footer text. Touch interception
 * starts a drag only when the subclass reports it is at the matching edge and the mode allows that
 * direction. onTouchEvent then grows the header or footer with the drag and switches between pull
 * and release labels. On release past the threshold the view enters REFRESHING and calls the
 * listener once. It stays there, ignoring touches, until onRefreshComplete or the next reset.
 * mCurrentMode picks which label bar setState changes and which listener method runs.
 */
package cn.syveria.syveria.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical bar of header text, the refreshable view and footer text. Dragging down at the top
 * (or up at the bottom) past a threshold and releasing starts a refresh and calls the listener;
 * the header/footer text shows the state until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	protected T mRefreshableView;
	private Labels mHeader, mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * The end of the current or last pull; it decides header versus footer in setState and which
	 * listener method callRefreshListener invokes.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener2<T> mListener;
	/**
	 * Y of the ACTION_DOWN; every later distance is measured from here, slop included.
	 */
	private float mInitY;
	private boolean mBeingDragged;
	/**
	 * mThreshold is 60dp in pixels, e.g. 120 px on a density 2.0 screen.
	 */
	private int mTouchSlop, mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new Labels(context, "下拉刷新", "松开刷新", "正在刷新...");
		mFooter = new Labels(context, "上拉加载更多", "松开加载更多", "正在加载...");
		mRefreshableView = createRefreshableView(context, attrs);
		// Header and footer start at height 0, so they stay hidden until setState gives them a
		// height. The weight of 1 lets the refreshable view fill whatever they leave.
		addView(mHeader.text, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter.text, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/** Labels of the header (start) or else of the footer. */
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// includeEnd is ignored: true for includeStart gives the header, and false gives the
		// footer whatever includeEnd is.
		return includeStart ? mHeader : mFooter;
	}

	/** Shows the header as refreshing and calls onPullDownToRefresh (after a post when doScroll). */
	public void setRefreshing(boolean doScroll) {
		// A second call while refreshing does nothing, so the listener is not called twice.
		if (mState == State.REFRESHING) {
			return;
		}
		// BOTH is treated as a pull from the start, so a programmatic refresh in that mode uses
		// the header and onPullDownToRefresh.
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		setState(State.REFRESHING, LayoutParams.WRAP_CONTENT);
		if (!doScroll) {
			callRefreshListener();
		} else {
			// Posting runs the listener on a later pass of the UI thread's message loop, after the
			// current layout request has been handled.
			post(new Runnable() {
				@Override
				public void run() {
					callRefreshListener();
				}
			});
		}
	}

	public void onRefreshComplete() {
		// Only a running refresh is ended; calling this mid-drag or when idle leaves the state
		// unchanged.
		if (mState == State.REFRESHING) {
			setState(State.RESET, 0);
		}
	}

	private void callRefreshListener() {
		if (mListener == null) {
			return;
		}
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}

	private void setState(State state, int height) {
		mState = state;
		Labels labels = mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter;
		labels.show(state);
		View v = labels.text;
		// Height is changed in place on the existing layout params; without requestLayout the new
		// height would not be applied.
		v.getLayoutParams().height = height;
		v.requestLayout();
	}

	private boolean allows(Mode mode) {
		return mMode == Mode.BOTH || mMode == mode;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches are never intercepted, so the child view scrolls normally and
		// no new pull can begin.
		if (mState == State.REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitY = ev.getY();
				mBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mInitY;
				// The direction is chosen once per gesture, after slop. With an 8 px slop, a move
				// of dy = +12 at the top with the start allowed begins a start pull. If neither
				// branch matches, nothing is set and later moves test again against the same
				// mInitY.
				if (!mBeingDragged && Math.abs(dy) > mTouchSlop) {
					if (dy > 0 && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
						mCurrentMode = Mode.PULL_FROM_START;
						mBeingDragged = true;
					} else if (dy < 0 && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
						mCurrentMode = Mode.PULL_FROM_END;
						mBeingDragged = true;
					}
				}
				break;
		}
		// Returning true steals the rest of the gesture from the child, so later events reach
		// onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mBeingDragged) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Distance is signed toward the active end; moving back past the start point gives
				// a negative value, clamped to 0 below.
				float dist = mCurrentMode == Mode.PULL_FROM_START ? ev.getY() - mInitY : mInitY - ev.getY();
				// Halving adds resistance: with a 120 px threshold, the finger must travel 240 px
				// from the down point before RELEASE_TO_REFRESH.
				int pull = (int) Math.max(0, dist / 2);
				setState(pull >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, pull);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mBeingDragged = false;
				// Only a gesture whose last move left the state at RELEASE_TO_REFRESH starts a
				// refresh; ACTION_CANCEL is handled the same way as ACTION_UP.
				if (mState == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING, LayoutParams.WRAP_CONTENT);
					callRefreshListener();
				} else {
					setState(State.RESET, 0);
				}
				return true;
		}
		// Other actions, such as extra pointers, are consumed while dragging and change nothing.
		return true;
	}

	/** Header or footer text with its labels. */
	private static class Labels implements ILoadingLayout {
		TextView text;
		CharSequence pull, release, refreshing, lastUpdated;

		Labels(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			text.setPadding(0, pad, 0, pad);
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
		}

		void show(State state) {
			// RESET and PULL_TO_REFRESH both show the pull label.
			CharSequence label = state == State.REFRESHING ? refreshing : state == State.RELEASE_TO_REFRESH ? release : pull;
			// A set last-updated label goes on a second line under the state label.
			text.setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			// Like the label setters below, this only stores the value; the text changes at the
			// next show call made by setState.
			lastUpdated = label;
		}

		@Override
		public void setLoadingDrawable(Drawable mLoadingImg) {
			// The drawable is placed left of the text at its intrinsic size.
			text.setCompoundDrawablesWithIntrinsicBounds(mLoadingImg, null, null, null);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			pull = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			refreshing = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			release = releaseLabel;
		}

		@Override
		public void setTextTypeface(Typeface mFont) {
			text.setTypeface(mFont);
		}
	}
}
