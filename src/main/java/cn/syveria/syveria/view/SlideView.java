/*
 * Lays menu item views into an inner LinearLayout, tracks one selected view, and scrolls itself so
 * that view is fully visible. initMenu tags each item with its index and gives all items one
 * shared click listener. A click moves the selection and reports the index to the
 * OnMenuChangeListener, while setCurrentItem moves the selection without reporting it.
 */
package cn.syveria.syveria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 滑动标题条
 */
public class SlideView extends LinearLayout {
	private OnMenuChangeListener mOnMenuChangeListener;
	private SlideMenu slideMenu;
	private LinearLayout mSlideContent;

	// container holding the menu item views
	public LinearLayout getContentView() {
		return mSlideContent;
	}

	// 点击事件
	private View.OnClickListener menuOnClickLister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The tag is the index set in initMenu, so only views added there may use this
			// listener.
			int pos = (Integer) v.getTag();
			curView.setSelected(false);
			curView = v;
			curView.setSelected(true);
			if (mOnMenuChangeListener != null) {
				mOnMenuChangeListener.onMenuSelected(pos);
			}
		}
	};
	private View curView;

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSlideContent = new LinearLayout(getContext());
		// The inner container wraps its width and may be wider than this view, which scrolls over
		// it.
		addView(mSlideContent, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView(Context context) {
		this(context, null, 0);
	}

	public void setSlideMenu(SlideMenu slideMenu) {
		this.slideMenu = slideMenu;
	}

	/**
	 * Old items are cleared, so calling this again replaces the whole menu, and the first item
	 * becomes selected.
	 */
	public void initMenu(View[] menu) {
		if (mSlideContent.getChildCount() > 0) {
			mSlideContent.removeAllViews();
		}

		for (int i = 0; i < menu.length; i++) {
			menu[i].setTag(i);
			menu[i].setOnClickListener(menuOnClickLister);
			mSlideContent.addView(menu[i]);
			if (i == 0) {
				curView = menu[i];
				curView.setSelected(true);
			}
		}
	}

	/**
	 * 滚动到选中状态
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (curView != null) {
			// If the item starts left of the visible area, this scrolls to its left edge;
			// otherwise it scrolls just enough to show its right edge. For example, with width
			// 300, an item spanning 400–500 and scroll 0: 500−300=200>0, so scrollTo(200).
			if (getScrollX() > curView.getLeft()) {
				scrollTo(curView.getLeft(), 0);
			} else if (curView.getRight() - getWidth() > getScrollX()) {
				scrollTo(curView.getRight() - getWidth(), 0);
			}
		}
	}

	/**
	 * The old selection is read first, so initMenu must already have added at least one item.
	 */
	public void setCurrentItem(int item) {
		curView.setSelected(false);
		curView = mSlideContent.getChildAt(item);
		// scroll
		if (getScrollX() > curView.getLeft()) {
			scrollTo(curView.getLeft(), 0);
		} else if (curView.getRight() - getWidth() > getScrollX()) {
			scrollTo(curView.getRight() - getWidth(), 0);
		}
		curView.setSelected(true);
	}

	public void showPrevious() {
		// Shifts the view left by a quarter of its width, and showNext shifts right by the same
		// amount.
		scrollTo(getScrollX() - getWidth() / 4, 0);
	}

	public void showNext() {
		scrollTo(getScrollX() + getWidth() / 4, 0);
	}

	public void setOnMenuChangeListener(OnMenuChangeListener listener) {
		mOnMenuChangeListener = listener;
	}
	
	

	/**
	 * 点击响应
	 */
	public interface OnMenuChangeListener {
		public void onMenuSelected(int item);
		
	}
	
}
