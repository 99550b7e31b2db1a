/*
 * ListView whose adapter is wrapped so each item view sits in a Row with a menu laid out past its
 * right edge. dispatchTouchEvent classifies each gesture after the touch slop. A vertical move is
 * a normal scroll. A horizontal move on a Row is a swipe: it scrolls that Row to reveal the menu
 * and hides the gesture from the ListView. On release the row snaps fully open or closed. At most
 * one row is tracked as open; it closes when another row is touched, when its view is recycled or
 * when one of its menu items is clicked.
 */
package cn.syveria.syveria.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to reveal the menu made by the SwipeMenuCreator; a click on a
 * menu item calls OnMenuItemClickListener with the row position, the menu and the item index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mCreator;
	private OnMenuItemClickListener mMenuListener;
	private OnSwipeListener mSwipeListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private int mStartScroll;
	private boolean mSwiping, mScrolling;
	/**
	 * mTouchRow is the Row under the current gesture; mOpenRow is the one left open by the last
	 * swipe, or null.
	 */
	private Row mTouchRow, mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mSwiping = mScrolling = false;
				// Off any row, pointToPosition gives INVALID_POSITION, and getChildAt returns null
				// for an out-of-range index. Header or footer views are not Rows, so in both cases
				// no swipe can start.
				int pos = pointToPosition((int) mDownX, (int) mDownY);
				View v = getChildAt(pos - getFirstVisiblePosition());
				mTouchRow = v instanceof Row ? (Row) v : null;
				// Touching the open row itself keeps it open so it can be dragged closed from its
				// current offset.
				if (mOpenRow != null && mOpenRow != mTouchRow) {
					mOpenRow.scrollTo(0, 0);
					mOpenRow = null;
				}
				// The swipe continues from the row's current scroll, so an open row starts from
				// the menu width.
				mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
				if (!mSwiping && !mScrolling && mTouchRow != null) {
					// Vertical movement is tested first; once a gesture is a scroll, it can never
					// become a swipe.
					if (Math.abs(dy) > mTouchSlop) {
						mScrolling = true;
					} else if (Math.abs(dx) > mTouchSlop) {
						mSwiping = true;
						// A copied ACTION_CANCEL lets the ListView drop its pressed state and
						// pending click before the swipe takes over the gesture.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
						if (mSwipeListener != null) {
							mSwipeListener.onSwipeStart(mTouchRow.position);
						}
					}
				}
				if (mSwiping) {
					// Dragging left makes dx negative and raises the scroll. With a 200 px menu
					// and a start of 0, dx = -150 gives 150 and dx = -300 is clamped to 200.
					int x = (int) (mStartScroll - dx);
					mTouchRow.scrollTo(Math.max(0, Math.min(x, mTouchRow.menu.getWidth())), 0);
					// Returning without calling super keeps swipe moves away from the ListView, so
					// it does not scroll.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// Snaps at half the menu width: with a 200 px menu, scroll 120 opens to 200
					// and scroll 90 closes to 0.
					boolean open = mTouchRow.getScrollX() > mTouchRow.menu.getWidth() / 2;
					mTouchRow.scrollTo(open ? mTouchRow.menu.getWidth() : 0, 0);
					mOpenRow = open ? mTouchRow : null;
					if (mSwipeListener != null) {
						mSwipeListener.onSwipeEnd(mTouchRow.position);
					}
					// The ending event is consumed, so releasing a swipe never counts as an item
					// click.
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** A row: the adapter's view, with the menu laid out just right of it. */
	private static class Row extends ViewGroup {
		View content;
		LinearLayout menu;
		int position;

		Row(Context context, View content, LinearLayout menu) {
			super(context);
			this.content = content;
			this.menu = menu;
			addView(content);
			addView(menu);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// The content fills the row's width; its height comes from its own fixed layout height
			// if positive, otherwise from its natural height.
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = content.getMeasuredHeight();
			// The menu takes its natural width (the sum of its item widths) but exactly the
			// content's height.
			menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			// Only the content width is reported, so the menu lies outside the row's bounds and
			// shows only when the row is scrolled.
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			content.layout(0, 0, w, b - t);
			// The menu is placed starting at x = w, directly right of the content.
			menu.layout(w, 0, w + menu.getMeasuredWidth(), b - t);
		}
	}

	/** Wraps the caller's adapter, putting each of its views in a Row with a fresh menu. */
	private class MenuAdapter implements ListAdapter {
		private ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast relies on every recycled view having been made by this adapter, so each one
			// is a Row.
			Row row = (Row) convertView;
			if (row == null) {
				// The menu is built once per Row view and kept through recycling; click listeners
				// read r.position, which is updated below, so they report the row's current
				// position.
				final SwipeMenu menu = new SwipeMenu();
				if (mCreator != null) {
					mCreator.create(menu);
				}
				LinearLayout menuView = new LinearLayout(getContext());
				row = new Row(getContext(), mAdapter.getView(position, null, parent), menuView);
				final Row r = row;
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					SwipeMenuItem item = menu.getMenuItems().get(i);
					TextView tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundDrawable(item.background);
					tv.setText(item.title);
					// A single-argument setTextSize is in sp, which matches SwipeMenuItem's title
					// size.
					tv.setTextSize(item.titleSize);
					tv.setTextColor(item.titleColor);
					final int index = i;
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							r.scrollTo(0, 0);
							mOpenRow = null;
							if (mMenuListener != null) {
								mMenuListener.onMenuItemClick(r.position, menu, index);
							}
						}
					});
					// item.width is used as a pixel width for each button.
					menuView.addView(tv, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			} else {
				// The old content is offered for reuse; if the adapter returns a different view,
				// it replaces the old one at index 0, so the content stays first and the menu
				// second.
				View content = mAdapter.getView(position, row.content, parent);
				if (content != row.content) {
					row.removeView(row.content);
					row.content = content;
					row.addView(content, 0);
				}
				// A recycled row is shown closed, and it stops being the open row if it was.
				row.scrollTo(0, 0);
				if (mOpenRow == row) {
					mOpenRow = null;
				}
			}
			row.position = position;
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
