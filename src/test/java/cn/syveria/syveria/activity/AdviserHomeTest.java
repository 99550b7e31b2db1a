package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import cn.syveria.syveria.fragment.AdviserListsTest;
import cn.syveria.syveria.service.HightHomeService;
import cn.syveria.syveria.view.SlideView;
import cn.syveria.syveria.xlistview.PullToRefreshView;

public class AdviserHomeTest extends AppTestBase {

	static ActivityController<HighterUpHome> open(MainActivity main, int id) {
		ActivityController<HighterUpHome> c = Robolectric.buildActivity(HighterUpHome.class,
				new Intent(main, HighterUpHome.class).putExtra("id", id)).setup();
		ListView list = (ListView) c.get().findViewById(R.id.listview_gaoshou_home);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return c;
	}

	static int rows(HighterUpHome home) {
		return ((ListView) home.findViewById(R.id.listview_gaoshou_home)).getAdapter().getCount();
	}

	static View row(HighterUpHome home, int i) {
		ListView list = (ListView) home.findViewById(R.id.listview_gaoshou_home);
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks the entry of the adviser's menu that shows the name. */
	static void menu(HighterUpHome home, String name) {
		ViewGroup items = ((SlideView) home.findViewById(R.id.slide_view)).getContentView();
		waitFor(() -> items.getChildCount() > 0);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (name.equals(((TextView) items.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
				items.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name);
	}

	static Intent started(HighterUpHome home, Class<?> type) {
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Loads the next page as a pull past the end does (the view shows "正在加载..." and calls the screen), and waits for it. */
	static void pullUp(HighterUpHome home) {
		PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.gaoshouhome_lin_refrch);
		TextView footer = (TextView) pull.getChildAt(pull.getChildCount() - 1);
		footer.setText("正在加载...");
		home.onFooterRefresh(pull);
		waitFor(() -> footer.getText().length() == 0);
	}

	@Test
	public void adviserHomeShowsHeaderFeedsMenuAndFollows() throws Exception {
		MainActivity main = AdviserListsTest.newUser();
		HighterUpHome home = open(main, 1).get();
		assertEquals("王振华", AdviserListsTest.title(home));
		assertEquals("资深投资顾问", text(home, R.id.zhicheng));
		assertEquals("关注：1.3万人", text(home, R.id.fans));
		assertEquals("直播：3条/天", text(home, R.id.zhibo));
		// the intro folds open
		click(home, R.id.ll_down);
		assertTrue(home.findViewById(R.id.ll_info).isShown());
		assertEquals("十五年A股实战经验，擅长短线趋势与题材挖掘。", text(home, R.id.tv_info));
		// six feeds, the pinned one first and marked
		assertEquals(6, rows(home));
		assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		assertEquals(View.INVISIBLE, row(home, 1).findViewById(R.id.gaoshou_top).getVisibility());
		// asking needs a follow first
		menu(home, "提问");
		assertEquals("您还未关注该牛人！", ShadowToast.getTextOfLatestToast());
		click(home, R.id.guanzhu);
		waitFor(() -> home.findViewById(R.id.guanzhu_text).getVisibility() == View.GONE);
		assertTrue(MainActivity.REFRCH_FOLLOW);
		menu(home, "提问");
		assertEquals("王振华", started(home, LiuyanDetileActivity.class).getStringExtra("name"));
		menu(home, "客服");
		started(home, KefuLiuyanDetileActivity.class);
		menu(home, "分享");
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) share.getContentView()).getChildAt(0).performClick();
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		// unfollow
		click(home, R.id.guanzhu);
		waitFor(() -> home.findViewById(R.id.guanzhu_text).getVisibility() == View.VISIBLE);
		menu(home, "提问");
		assertEquals("您还未关注该牛人！", ShadowToast.getTextOfLatestToast());
		// buying opens the exchange and follows
		menu(home, "订阅");
		Intent buy = started(home, ExchangeActivity.class);
		assertEquals(1, buy.getIntExtra("lecturerId", 0));
		assertEquals("王振华", buy.getStringExtra("lecturerName"));
		waitFor(() -> home.findViewById(R.id.guanzhu_text).getVisibility() == View.GONE);
	}

	@Test
	public void newFeedsArriveWhileTheHomeIsOpenAndPagingKeepsThePin() throws Exception {
		tourist();
		MainActivity main = login();
		ActivityController<HighterUpHome> c = open(main, 2);
		HighterUpHome home = c.get();
		assertEquals(4, rows(home));
		// paging on past the last feed keeps the pinned mark
		pullUp(home);
		assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		// the poll that the screen's alarm starts brings a new feed in under the pinned one
		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		Intent poll = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(2, poll.getIntExtra("id", 0));
		int feed = ApiServer.publish(2, "新动态");
		try {
			Robolectric.buildService(HightHomeService.class, poll).create().startCommand(0, 1);
			waitFor(() -> rows(home) == 5);
			assertEquals("新动态", ((TextView) row(home, 1).findViewById(R.id.id_listcontent)).getText().toString());
			assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.gaoshou_top).getVisibility());
		} finally {
			ApiServer.withdraw(feed);
		}
		c.pause();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void followOnAFeedDetailKeepsTheAdviserHomeInStep() throws Exception {
		MainActivity main = AdviserListsTest.newUser();
		HighterUpHome home = open(main, 3).get();
		ListView list = (ListView) home.findViewById(R.id.listview_gaoshou_home);
		list.performItemClick(row(home, 0), 0, 0);
		ZhiboDetailsActivity detail = next(home, ZhiboDetailsActivity.class);
		waitFor(() -> detail.findViewById(R.id.guanzhu).getTag() != null);
		click(detail, R.id.guanzhu);
		assertEquals(View.GONE, home.findViewById(R.id.guanzhu_text).getVisibility());
		// the home now counts the adviser as followed: asking opens the chat
		menu(home, "提问");
		assertEquals(3, started(home, LiuyanDetileActivity.class).getIntExtra("id", 0));
		// and leaving it tells the detail the same
		click(home, R.id.back_btn);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.guanzhu_text).getVisibility());
	}
}
