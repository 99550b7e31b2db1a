package cn.syveria.syveria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.service.HomeService;
import cn.syveria.syveria.xlistview.XListView;

public class HomeFeedTest extends AppTestBase {

	/** The home tab of the main screen, once its first page is shown. */
	public static HomeFragment home(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				HomeFragment home = (HomeFragment) f;
				waitFor(() -> home.homeAdapter.getCount() > 1);
				return home;
			}
		}
		throw new AssertionError("no home tab");
	}

	/** Adapter row r as the list builds it (row 0 is the banner). */
	public static View row(HomeFragment home, int r) {
		return home.homeAdapter.getView(r, null, HomeFragment.idXlistview);
	}

	static String summary(HomeFragment home, int r) {
		return ((TextView) row(home, r).findViewById(R.id.id_listcontent)).getText().toString().trim();
	}

	static int rowOf(HomeFragment home, String start) {
		for (int r = 1; r < home.homeAdapter.getCount(); r++) {
			if (summary(home, r).startsWith(start)) return r;
		}
		throw new AssertionError("no row " + start);
	}

	static Intent started(Activity from, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
		assertTrue("not started: " + type.getSimpleName(), intent != null);
		return intent;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the stand-in answer a request whose answer the app ignores. */
	static void pause() {
		long t = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > t + 1000);
	}

	/** A finger drags the list down and lets go. */
	static void pullDown(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		for (int y = 160; y <= 700; y += 60) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 700, 0));
	}

	/** The footer ("查看更多") as the list shows it, clicked. */
	static void clickFooter(XListView list) {
		ListAdapter a = list.getAdapter();
		((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void feedListLoadsPagesMarksPinnedAndReadRowsAndOpensAdviserAndDetail() {
		tourist();
		login();
		// A later start: a new process with the stored token and user opens the main screen.
		MainActivity.REFRCH_HOME = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = home(main);
		XListView list = HomeFragment.idXlistview;
		// Page one: the 2 pinned feeds, then the 10 newest; each has a row below the banner row.
		assertEquals(13, home.homeAdapter.getCount());
		assertEquals(View.VISIBLE, row(home, 2).findViewById(R.id.main_top).getVisibility());
		assertEquals(View.INVISIBLE, row(home, 3).findViewById(R.id.main_top).getVisibility());
		// Pull-up pages by time: the feeds older than the last one shown; past the oldest nothing more.
		clickFooter(list);
		waitFor(() -> home.homeAdapter.getCount() > 13);
		int all = home.homeAdapter.getCount();
		assertEquals("MACD金叉信号的正确用法。", summary(home, all - 1));
		clickFooter(list);
		pause();
		assertEquals(all, home.homeAdapter.getCount());
		// Pull-down brings page one back.
		pullDown(list);
		waitFor(() -> home.homeAdapter.getCount() == 13);
		int r = rowOf(home, "消费板块");
		row(home, r).findViewById(R.id.iv_listphoto).performClick();
		assertEquals(2, started(main, HighterUpHome.class).getIntExtra("id", 0));
		// Row: the feed's detail, and the row greys as read.
		int grey = main.getResources().getColor(R.color.hui_text6);
		assertTrue(((TextView) row(home, r).findViewById(R.id.id_listcontent)).getCurrentTextColor() != grey);
		list.performItemClick(row(home, r), r + 1, r + 1);
		assertEquals(8, started(main, ZhiboDetailsActivity.class).getIntExtra("id", 0));
		assertEquals(grey, ((TextView) row(home, r).findViewById(R.id.id_listcontent)).getCurrentTextColor());
	}

	@Test
	public void bannersTurnByThemselvesAndATapOpensWhatTheLinkTypeNames() {
		HomeFragment.isFrist = false; // as in a new process: earlier tests' home tabs are never destroyed
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
		waitFor(() -> HomeFragment.iv_listphoto.getVisibility() == View.VISIBLE && flow.getChildCount() > 0);
		HomeFragment.iv_listphoto.performClick();
		assertEquals(2, started(main, HighterUpHome.class).getIntExtra("id", 0));
		// The strip: a tap opens the banner shown; every 5 s the next one shows.
		View dots = main.findViewById(R.id.viewflowindic);
		assertEquals(View.VISIBLE, dots.getVisibility());
		flow.getChildAt(1).performClick();
		assertEquals(1, started(main, HighterUpHome.class).getIntExtra("id", 0));
		idle(5500);
		flow.getChildAt(1).performClick();
		assertEquals(8, started(main, ZhiboDetailsActivity.class).getIntExtra("id", 0));
		idle(5500);
		flow.getChildAt(1).performClick();
		assertEquals("http://pub.example/app/focus", started(main, FoundPlayActivity.class).getStringExtra("url"));
		idle(5500);
		flow.getChildAt(1).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://pub.example/app/news", browser.getDataString());
		// A refused token: a new tourist token and a reload; still one dot per banner.
		dots.measure(0, 0);
		int width = dots.getMeasuredWidth();
		AppContext.TOKEN = "expired";
		pullDown(HomeFragment.idXlistview);
		waitFor(() -> !AppContext.TOKEN.equals("expired") && home.homeAdapter.getCount() > 1);
		idle(2000);
		View dotsNow = main.findViewById(R.id.viewflowindic);
		dotsNow.measure(0, 0);
		assertEquals(width, dotsNow.getMeasuredWidth());
	}

	/** The main screen's poll comes round: Android runs the home feed service it starts. */
	static void poll(MainActivity main) {
		idle(10000);
		boolean ran = false;
		for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
			if (HomeService.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("type", -1) == 0) {
				Robolectric.buildService(HomeService.class, i).create().startCommand(0, 1);
				ran = true;
			}
		}
		assertTrue(ran);
	}

	@Test
	public void newFeedsGoInUnderThePinnedAtTheTopAndAreAnnouncedWhenScrolledDown() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		int count = home.homeAdapter.getCount();
		ApiServer.publish(4, "新直播一：午盘前关注券商板块异动。");
		poll(main);
		waitFor(() -> home.homeAdapter.getCount() == count + 1);
		assertEquals("新直播一：午盘前关注券商板块异动。", summary(home, 3));
		// Scrolled down: only the notice; tapping it merges the feed in.
		HomeFragment.idXlistview.setSelection(8);
		idle(0);
		ApiServer.publish(4, "新直播二：尾盘资金回流白马股。");
		poll(main);
		waitFor(() -> main.findViewById(R.id.tv_news).getVisibility() == View.VISIBLE);
		assertEquals("有1条新消息", text(main, R.id.tv_news));
		assertEquals(count + 1, home.homeAdapter.getCount());
		click(main, R.id.tv_news);
		assertEquals(count + 2, home.homeAdapter.getCount());
		assertEquals("新直播二：尾盘资金回流白马股。", summary(home, 3));
		assertEquals("新直播一：午盘前关注券商板块异动。", summary(home, 4));
		// Nothing new: no notice, no change.
		poll(main);
		idle(1000);
		assertEquals(View.GONE, main.findViewById(R.id.tv_news).getVisibility());
		assertEquals(count + 2, home.homeAdapter.getCount());
	}

	@Test
	public void aFeedPublishedWhileAnotherTabIsInFrontIsAnnouncedOnlyBackOnTheFeedTab() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		int count = home.homeAdapter.getCount();
		HomeFragment.idXlistview.setSelection(8);
		idle(0);
		click(main, R.id.tab_me);
		ApiServer.publish(4, "新直播三：周线级别的支撑位。");
		poll(main);
		pause();
		assertEquals(View.GONE, main.findViewById(R.id.tv_news).getVisibility());
		click(main, R.id.tab_home);
		poll(main);
		waitFor(() -> main.findViewById(R.id.tv_news).getVisibility() == View.VISIBLE);
		assertEquals("有1条新消息", text(main, R.id.tv_news));
		click(main, R.id.tv_news);
		assertEquals(count + 1, home.homeAdapter.getCount());
		assertEquals("新直播三：周线级别的支撑位。", summary(home, 3));
	}
}
