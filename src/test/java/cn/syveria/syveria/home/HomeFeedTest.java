package cn.syveria.syveria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.xlistview.XListView;

public class HomeFeedTest extends AppTestBase {

	static HomeFragment home(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) return (HomeFragment) f;
		}
		throw new AssertionError("no home tab");
	}

	/** Adapter row r as the list builds it. */
	static View row(HomeFragment home, int r) {
		return home.homeAdapter.getView(r, null, HomeFragment.idXlistview);
	}

	static String summary(HomeFragment home, int r) {
		return ((TextView) row(home, r).findViewById(R.id.id_listcontent)).getText().toString().trim();
	}

	static Intent started(Activity from, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getSimpleName(), intent != null);
		return intent;
	}

	/** A finger drags the list down by 600 px and lets go. */
	static void pullDown(XListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int y = 160; y <= 700; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 700, 0));
	}

	/** The footer ("查看更多") as the list shows it, clicked. */
	static void clickFooter(XListView list) {
		ListAdapter a = list.getAdapter();
		ViewGroup footer = (ViewGroup) a.getView(a.getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
	}

	@Test
	public void feedListLoadsPagesMarksPinnedAndReadRowsAndOpensAdviserAndDetail() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		XListView list = HomeFragment.idXlistview;
		waitFor(() -> home.homeAdapter.getCount() > 1);
		// Page one: the 2 pinned feeds, then the 10 newest; each has a row below the banner row.
		assertEquals(13, home.homeAdapter.getCount());
		assertEquals("收盘点评：两市成交缩量，明日关注缺口回补情况。", summary(home, 12));
		assertEquals(View.VISIBLE, row(home, 2).findViewById(R.id.main_top).getVisibility());
		assertEquals(View.INVISIBLE, row(home, 3).findViewById(R.id.main_top).getVisibility());
		// Pull-up pages by time: the feeds older than the last one shown.
		clickFooter(list);
		waitFor(() -> home.homeAdapter.getCount() == 15);
		assertEquals("MACD金叉信号的正确用法。", summary(home, 14));
		// Pull-down brings page one back.
		pullDown(list);
		waitFor(() -> home.homeAdapter.getCount() == 13);
		// Avatar: the adviser's home.
		row(home, 4).findViewById(R.id.iv_listphoto).performClick();
		assertEquals(2, started(main, HighterUpHome.class).getIntExtra("id", 0));
		// Row: the feed's detail, and the row greys as read.
		int grey = main.getResources().getColor(R.color.hui_text6);
		assertTrue(((TextView) row(home, 3).findViewById(R.id.id_listcontent)).getCurrentTextColor() != grey);
		list.performItemClick(row(home, 3), 4, 4);
		assertEquals(2, started(main, ZhiboDetailsActivity.class).getIntExtra("id", 0));
		assertEquals(grey, ((TextView) row(home, 3).findViewById(R.id.id_listcontent)).getCurrentTextColor());
	}
}
