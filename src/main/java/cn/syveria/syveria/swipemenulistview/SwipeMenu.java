package cn.syveria.syveria.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row of a SwipeMenuListView is swiped left.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
