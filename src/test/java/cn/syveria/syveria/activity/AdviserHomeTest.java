/*
 * Checks the adviser home screen: header, intro, the feed list with its pinned feed, and the ask,
 * service, share and subscribe entries of the slide menu. It also covers following, paging, the
 * alarm-driven poll for new feeds and reloads. The helpers open a home for an adviser id and wait
 * for the first rows, read rows through the list's adapter, click menu entries by their shown
 * name, and drive paging and layout by hand. Feed data comes from the apistub server; the test
 * that publishes a feed withdraws it in a finally block.
 */
package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.syveria.syveria.fragment.AdviserListsTest.*;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.service.HightHomeService;
import cn.syveria.syveria.view.SlideView;
import cn.syveria.syveria.xlistview.PullToRefreshView;

public class AdviserHomeTest extends AppTestBase {

	static ActivityController<HighterUpHome> open(int id) {
		ActivityController<HighterUpHome> c = Robolectric.buildActivity(HighterUpHome.class, new Intent().putExtra("id", id)).setup();
		// Returns only once the first page has filled the adapter.
		waitFor(() -> list(c.get()).getAdapter().getCount() > 0);
		return c;
	}

	static ListView list(HighterUpHome home) {
		return (ListView) home.findViewById(R.id.listview_gaoshou_home);
	}

	static View row(HighterUpHome home, int i) {
		// A null convertView makes the adapter build a new row on each call, so the row reflects
		// the adapter's data at that moment.
		return list(home).getAdapter().getView(i, null, list(home));
	}

	/** Clicks the entry of the adviser's menu that shows the name. */
	static void menu(HighterUpHome home, String name) {
		ViewGroup items = ((SlideView) home.findViewById(R.id.slide_view)).getContentView();
		// The entries may not exist yet when the screen opens, so wait for at least one.
		waitFor(() -> items.getChildCount() > 0);
		int i = 0;
		while (!name.equals(((TextView) items.getChildAt(i).findViewById(R.id.name)).getText().toString())) i++;
		items.getChildAt(i).performClick();
		// Runs the work the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Loads the next page as a pull past the end does, and waits for it. */
	static void pullUp(HighterUpHome home) {
		PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.gaoshouhome_lin_refrch);
		// The footer is taken as the last child of the pull view.
		TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
		// Sets the loading text as the pull gesture would; the text being cleared below is the
		// sign that the page has been handled.
		footer.setText("正在加载...");
		home.onFooterRefresh(pull);
		waitFor(() -> footer.getText().length() == 0);
	}

	@Test
	public void adviserHomeShowsHeaderFeedsMenuAndFollows() throws Exception {
		newUser();
		HighterUpHome home = open(1).get();
		// Title, rank, follower count and live count, joined with spaces into one string.
		assertEquals("王振华 资深投资顾问 关注：1.3万人 直播：3条/天",
				title(home) + " " + text(home, R.id.zhicheng) + " " + text(home, R.id.fans) + " " + text(home, R.id.zhibo));
		// the intro folds open
		click(home, R.id.ll_down);
		assertTrue(home.findViewById(R.id.ll_info).isShown());
		assertEquals("十五年A股实战经验，擅长短线趋势与题材挖掘。", text(home, R.id.tv_info));
		// six feeds, the pinned one first and marked
		assertEquals(6, list(home).getAdapter().getCount());
		// Row 0 carries the pinned mark visibly; the other rows keep its space but hide it
		// (INVISIBLE).
		assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		assertEquals(View.INVISIBLE, row(home, 1).findViewById(R.id.gaoshou_top).getVisibility());
		// asking needs a follow first
		menu(home, "提问");
		assertEquals("您还未关注该牛人！", ShadowToast.getTextOfLatestToast());
		click(home, R.id.guanzhu);
		// The follow label hides once the follow is confirmed.
		waitFor(() -> !home.findViewById(R.id.guanzhu_text).isShown());
		// The main screen's flag to reload follows is now set.
		assertTrue(MainActivity.REFRCH_FOLLOW);
		menu(home, "提问");
		assertEquals("王振华", started(home, LiuyanDetileActivity.class).getStringExtra("name"));
		menu(home, "客服");
		started(home, KefuLiuyanDetileActivity.class);
		menu(home, "分享");
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		// unfollow
		click(home, R.id.guanzhu);
		waitFor(() -> home.findViewById(R.id.guanzhu_text).isShown());
		menu(home, "提问");
		assertEquals("您还未关注该牛人！", ShadowToast.getTextOfLatestToast());
		// buying opens the exchange and follows
		menu(home, "订阅");
		Intent buy = started(home, ExchangeActivity.class);
		// The id and name are concatenated: id 1 followed by the adviser's name gives the expected
		// text.
		assertEquals("1王振华", buy.getIntExtra("lecturerId", 0) + buy.getStringExtra("lecturerName"));
		// Subscribing also follows, so the label hides again.
		waitFor(() -> !home.findViewById(R.id.guanzhu_text).isShown());
	}

	@Test
	public void newFeedsArriveWhileTheHomeIsOpenAndPagingKeepsThePin() throws Exception {
		tourist();
		login();
		ActivityController<HighterUpHome> c = open(2);
		HighterUpHome home = c.get();
		assertEquals(4, list(home).getAdapter().getCount());
		// paging on past the last feed keeps the pinned mark
		pullUp(home);
		assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		// the poll that the screen's alarm starts brings a new feed in under the pinned one
		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		// The poll intent is taken from the alarm the screen scheduled, so the service starts with
		// what the alarm would deliver.
		Intent poll = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		// A new feed for adviser 2, withdrawn in finally so later tests see the usual four.
		int feed = ApiServer.publish(2, "新动态");
		try {
			Robolectric.buildService(HightHomeService.class, poll).create().startCommand(0, 1);
			// The four feeds plus the new one make five.
			waitFor(() -> list(home).getAdapter().getCount() == 5);
			assertEquals("新动态", ((TextView) row(home, 1).findViewById(R.id.id_listcontent)).getText().toString());
			assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		} finally {
			ApiServer.withdraw(feed);
		}
		c.pause();
		// Pausing the screen cancels its poll alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void followOnAFeedDetailKeepsTheAdviserHomeInStep() throws Exception {
		newUser();
		HighterUpHome home = open(3).get();
		list(home).performItemClick(row(home, 0), 0, 0);
		ZhiboDetailsActivity detail = next(home, ZhiboDetailsActivity.class);
		// A tag on the follow button marks the detail's follow state as loaded.
		waitFor(() -> detail.findViewById(R.id.guanzhu).getTag() != null);
		click(detail, R.id.guanzhu);
		// The home's label hides at once, without a wait, after the follow on the detail.
		assertEquals(View.GONE, home.findViewById(R.id.guanzhu_text).getVisibility());
		// the home now counts the adviser as followed: asking opens the chat
		menu(home, "提问");
		assertEquals(3, started(home, LiuyanDetileActivity.class).getIntExtra("id", 0));
		// and leaving it tells the detail the same
		click(home, R.id.back_btn);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.guanzhu_text).getVisibility());
	}

	/** The next frame lays out the list's holder; the list itself only when it was told of a change. Gives the rows it then shows. */
	static int frame(ListView list) {
		View p = (View) list.getParent();
		// Re-measures the holder at exactly its current size, so the pass changes no sizes.
		p.measure(View.MeasureSpec.makeMeasureSpec(p.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(p.getHeight(), View.MeasureSpec.EXACTLY));
		p.layout(p.getLeft(), p.getTop(), p.getRight(), p.getBottom());
		// Header views count as children, so they are taken off; for example, 1 header and 4
		// laid-out rows give 4.
		return list.getChildCount() - list.getHeaderViewsCount();
	}

	@Test
	public void pullDownAndPaymentReloadsEmptyTheShownFeeds() {
		tourist();
		login();
		ActivityController<HighterUpHome> c = open(2);
		HighterUpHome home = c.get();
		// A pull-down empties the shown feeds at once, so the next frame shows no rows while the
		// reload runs.
		home.onHeaderRefresh((PullToRefreshView) home.findViewById(R.id.gaoshouhome_lin_refrch));
		assertEquals(0, frame(list(home)));
		waitFor(() -> list(home).getAdapter().getCount() == 4);
		// The finished-payment flag makes the resume reload the feeds the same way.
		PayfinshActivity.isPay = true;
		c.pause().resume();
		assertEquals(0, frame(list(home)));
		waitFor(() -> list(home).getAdapter().getCount() == 4);
	}
}
