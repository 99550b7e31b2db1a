/*
 * Tests MainActivity's follow tab: the followed feeds list with its two filters and paging, new
 * feeds brought in by the HomeService poll, the tourist prompt, the item behind each row, and
 * rebuilding the tab's view. rows unwraps the header adapter so counts and positions leave out
 * headers and footers, and footer reads the last item of the full adapter. poll replays the
 * service start that MainActivity asks for. Feeds published through ApiServer are withdrawn in a
 * finally block, so other tests see the seeded data.
 */
package cn.syveria.syveria.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import apistub.ApiServer;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.bean.ConcernedBean;
import cn.syveria.syveria.service.HomeService;

public class FollowTabTest extends AppTestBase {

	static ListAdapter rows(ListView list) {
		// Unwrapping the HeaderViewListAdapter gives counts and positions without the header and
		// footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String cell(ListView list, int row, int id) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
	}

	static TextView footer(ListView list) {
		// The footer is the last item of the full adapter, and its first child holds the text.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** Clicks the footer ("查看更多") and waits for the last page. */
	static void loadMore(ListView list) {
		footer(list).performClick();
		// A click asks for the next page; the footer text changes once nothing more is left.
		waitFor(() -> footer(list).getText().toString().equals("已全部加载完毕"));
	}

	@Test
	public void followTabListsFollowedFeedsWithBothFiltersPagedByTime() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_follow);
		assertEquals("关注直播", text(main, R.id.tab_1));
		assertEquals("关注讲师", text(main, R.id.tab_2));
		ListView list = (ListView) main.findViewById(R.id.id_xlistview_follow);
		// the seeded account follows 王振华 and 李明远: their ten feeds, one page of ten
		waitFor(() -> rows(list).getCount() == 10);
		for (int i = 0; i < 10; i++) assertTrue(cell(list, i, R.id.id_listtitle).matches("王振华|李明远"));
		loadMore(list);
		// The ten seeded feeds are all there is, so loading more adds nothing.
		assertEquals(10, rows(list).getCount());
		// the second filter: only the advisers whose paid service the user holds (王振华)
		click(main, R.id.follow_tv_free);
		waitFor(() -> rows(list).getCount() == 6);
		for (int i = 0; i < 6; i++) assertEquals("王振华", cell(list, i, R.id.id_listtitle));
		click(main, R.id.follow_tv_all);
		waitFor(() -> rows(list).getCount() == 10);
	}

	/** Runs the follow poll that MainActivity starts every 10 s, as Android would run the service. */
	static void poll(MainActivity main) {
		// Ten seconds of looper time lets MainActivity's periodic start of HomeService come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent intent;
		// Started services are taken in order, skipping other services and HomeService starts of
		// any other type, until one with type 1 is found.
		do {
			intent = shadowOf(main).getNextStartedService();
		} while (!HomeService.class.getName().equals(intent.getComponent().getClassName()) || intent.getIntExtra("type", 0) != 1);
		// The service is built and its start command run directly on that intent, as the system
		// would do.
		Robolectric.buildService(HomeService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void newFollowedFeedsArriveByPollingAndPagingStaysInStep() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_follow);
		ListView list = (ListView) main.findViewById(R.id.id_xlistview_follow);
		waitFor(() -> rows(list).getCount() == 10);
		// Publishes a feed for lecturer 2 and keeps its id for withdrawal; b stays 0 until the
		// second publish.
		int a = ApiServer.publish(2, "新直播一"), b = 0;
		try {
			// at the top of the list the new feed goes straight in first
			poll(main);
			waitFor(() -> rows(list).getCount() == 11);
			assertEquals("新直播一", cell(list, 0, R.id.id_listcontent));
			// scrolled down, it waits behind the "N new" banner
			list.setSelection(6);
			waitFor(() -> list.getFirstVisiblePosition() > 0);
			b = ApiServer.publish(1, "新直播二");
			poll(main);
			waitFor(() -> main.findViewById(R.id.tv_news).isShown());
			// One new feed is announced while the list still has 11 rows.
			assertEquals("有1条新消息 11", text(main, R.id.tv_news) + " " + rows(list).getCount());
			click(main, R.id.tv_news);
			// Clicking the banner puts the waiting feed at the top, giving 12 rows.
			assertEquals("新直播二 12", cell(list, 0, R.id.id_listcontent) + " " + rows(list).getCount());
			// paging goes on from the oldest row shown, so nothing comes twice
			loadMore(list);
			assertEquals(12, rows(list).getCount());
		} finally {
			ApiServer.withdraw(a);
			ApiServer.withdraw(b);
		}
	}

	@Test
	public void touristGetsTheLoginPromptOnBothPages() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		click(main, R.id.tab_follow);
		// Waits until both static page fragments have built their views.
		waitFor(() -> MyFollowFragment.mFl_zhibo.getView() != null && MyFollowFragment.mFl_gaoshou.getView() != null);
		View feeds = MyFollowFragment.mFl_zhibo.getView(), advisers = MyFollowFragment.mFl_gaoshou.getView();
		waitFor(() -> feeds.findViewById(R.id.empty).isShown());
		assertEquals("您只有登录后才能享受该服务哦 马上登录 您只有登录后才能享受该服务哦", ((TextView) feeds.findViewById(R.id.tv_text)).getText() + " "
				+ ((TextView) feeds.findViewById(R.id.btn_goguanzhu)).getText() + " " + ((TextView) advisers.findViewById(R.id.guanzhulist_tv_empty)).getText());
		// The prompt's button leads to LoginActivity.
		feeds.findViewById(R.id.btn_goguanzhu).performClick();
		next(main, LoginActivity.class);
	}

	@Test
	public void theFollowListGivesEachRowsOwnFeed() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_follow);
		ListView list = (ListView) main.findViewById(R.id.id_xlistview_follow);
		waitFor(() -> rows(list).getCount() == 10);
		for (int r = 0; r < 2; r++) {
			// getItemAtPosition counts header views, so the header count is added to reach row r.
			ConcernedBean.LecturerFeedsEntity feed = (ConcernedBean.LecturerFeedsEntity) list.getItemAtPosition(list.getHeaderViewsCount() + r);
			// The cell may end in a trailing ellipsis, so only its text without the ellipsis has
			// to begin the summary.
			assertTrue(feed.getSummary().startsWith(cell(list, r, R.id.id_listcontent).trim().replace("...", "")));
		}
	}

	@Test
	public void theFollowTabShowsItsFeedsAgainWhenItsViewIsBuiltAnew() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_follow);
		Fragment tab = AdviserListsTest.fragment(main, MyFollowFragment.class);
		waitFor(() -> rows((ListView) main.findViewById(R.id.id_xlistview_follow)).getCount() == 10);
		// Detaching and attaching tears down and rebuilds the fragment's view, which must then
		// show the ten feeds again.
		main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
		// Waits for the rebuilt view's list before counting its rows.
		waitFor(() -> tab.getView().findViewById(R.id.id_xlistview_follow) != null);
		waitFor(() -> rows((ListView) tab.getView().findViewById(R.id.id_xlistview_follow)).getCount() == 10);
	}
}
