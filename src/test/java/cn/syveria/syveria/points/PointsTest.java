/*
 * Checks the points screens: the balance, the ways to earn, the banner and rules links, and the
 * paged history, plus how sharing a feed and sending a gift move the balance. openPoints logs in,
 * opens the points screen and waits for the balance text to load; balance parses that text.
 * openDetail opens the history, which history reads from the adapter, skipping its first two
 * positions. pull fakes drags on the pull-to-refresh view, and reload asks for the balance again.
 * The error test hands a 500 reply straight to both screens through requestSuccess.
 */
package cn.syveria.syveria.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import apistub.ApiServer;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.ContactusActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.IntegralDetailActivity;
import cn.syveria.syveria.activity.MyIntegralActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.collect.CollectTest;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.pulltorefresh.library.PullToRefreshBase;
import cn.syveria.syveria.view.bannerview.ViewFlow;

public class PointsTest extends AppTestBase {

	static MyIntegralActivity openPoints() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_me);
		click(main, R.id.ll_jifen);
		MyIntegralActivity points = next(main, MyIntegralActivity.class);
		// The balance is filled in asynchronously, so waiting for the suffix shows the reply has
		// been applied.
		waitFor(() -> text(points, R.id.jifen_value).endsWith("积分"));
		return points;
	}

	static int balance(MyIntegralActivity points) {
		// Strips the suffix and parses the rest, so "1200积分" gives 1200; any other text makes
		// parseInt throw.
		return Integer.parseInt(text(points, R.id.jifen_value).replace("积分", ""));
	}

	/** Drags a pull-to-refresh list down (reload) or, scrolled to its end, up (next page). */
	public static void pull(View ptr, boolean up) {
		// Child 1 of the pull-to-refresh view is taken as the ListView; the cast fails if the
		// layout differs.
		ListView list = (ListView) ((ViewGroup) ptr).getChildAt(1);
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// For a pull up, the drag runs from 80% to 10% of the height; for a pull down, from 20% to
		// 90%. A 1000 px view pulled up gets y = 800, 450, 100, 100.
		float h = ptr.getHeight(), from = up ? h * 0.8f : h * 0.2f, to = up ? h * 0.1f : h * 0.9f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {from, (from + to) / 2, to, to};
		// All four events carry the same time t.
		for (int i = 0; i < 4; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0));
	}

	/** The history rows of the points detail (credit, name), below the balance header. */
	static List<String> history(IntegralDetailActivity detail) {
		ListView list = (ListView) ((ViewGroup) detail.findViewById(R.id.integarl_pulltorefresh)).getChildAt(1);
		List<String> rows = new ArrayList<>();
		// Starts at position 2: positions 0 and 1 are not history rows, and position 1 holds the
		// balance header.
		for (int i = 2; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each entry is "credit name time" joined by spaces; the sum check parses the first
			// field.
			rows.add(((TextView) row.findViewById(R.id.detailitem_tv_jifen)).getText() + " "
					+ ((TextView) row.findViewById(R.id.detailitem_tv_value)).getText() + " "
					+ ((TextView) row.findViewById(R.id.detailitem_tv_time)).getText());
		}
		return rows;
	}

	static IntegralDetailActivity openDetail(MyIntegralActivity points) {
		click(points, R.id.jifenmingxi);
		IntegralDetailActivity detail = next(points, IntegralDetailActivity.class);
		// Waits until at least one history row has loaded.
		waitFor(() -> history(detail).size() > 0);
		return detail;
	}

	@Test
	public void myPointsShowsBalanceWaysToEarnBannerRulesAndDetail() {
		MyIntegralActivity points = openPoints();
		ListView ways = (ListView) points.findViewById(R.id.integarl_listview);
		assertEquals(4, ways.getAdapter().getCount());
		((ViewFlow) points.findViewById(R.id.viewflow)).getChildAt(0).performClick();
		next(points, HighterUpHome.class);
		click(points, R.id.jifenguize);
		ContactusActivity rules = next(points, ContactusActivity.class);
		assertEquals("积分规则", rules.getIntent().getStringExtra("title"));
		IntegralDetailActivity detail = openDetail(points);
		// The detail screen gets the balance through its "credit" extra.
		assertEquals(balance(points), detail.getIntent().getIntExtra("credit", 0));
	}

	@Test
	public void pointsDetailPagesTheHistoryWithTheBalanceOnTop() {
		MyIntegralActivity points = openPoints();
		IntegralDetailActivity detail = openDetail(points);
		ListView list = (ListView) ((ViewGroup) detail.findViewById(R.id.integarl_pulltorefresh)).getChildAt(1);
		View top = list.getAdapter().getView(1, null, list);
		assertEquals("" + balance(points), ((TextView) top.findViewById(R.id.tv_credit)).getText().toString());
		// One page holds 15 rows.
		assertEquals(15, history(detail).size());
		pull(detail.findViewById(R.id.integarl_pulltorefresh), true);
		waitFor(() -> history(detail).size() > 15);
		List<String> all = history(detail);
		assertEquals(all.size(), new HashSet<>(all).size());
		int sum = 0;
		// Credits look like "+5" or "-10". The plus sign is stripped and parseInt keeps the minus,
		// so the sum over both pages must equal the balance.
		for (String row : all) sum += Integer.parseInt(row.split(" ")[0].replace("+", ""));
		assertEquals(balance(points), sum);
		// Advances the main looper 2 seconds so delayed work from the load-more runs out before
		// the opposite pull.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		pull(detail.findViewById(R.id.integarl_pulltorefresh), false);
		// Pulling down reloads from the start, so the list drops back to a single page of 15.
		waitFor(() -> history(detail).size() == 15);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The reloaded page must match the first 15 rows from before, in the same order.
		assertEquals(all.subList(0, 15), history(detail));
	}

	/** Asks for the balance again, as the screen does on each resume. */
	static int reload(MyIntegralActivity points) {
		((TextView) points.findViewById(R.id.jifen_value)).setText("");
		// The text was cleared just above, so the wait below only passes once this new reply has
		// written it.
		points.requestPost(RequestData.MYINTEGAL, RequestData.MyIntegal());
		waitFor(() -> text(points, R.id.jifen_value).endsWith("积分"));
		return balance(points);
	}

	@Test
	public void sharingAFeedEarnsAndAGiftSpendsPoints() {
		MyIntegralActivity points = openPoints();
		int before = balance(points);
		ZhiboDetailsActivity feed = Robolectric.buildActivity(ZhiboDetailsActivity.class,
				new Intent().putExtra("id", 2)).setup().get();
		// The share broadcast must earn 5 points; reload is re-run on every poll until the balance
		// shows it.
		feed.sendBroadcast(new Intent("FENXIANGJIFEN"));
		waitFor(() -> reload(points) == before + 5);
		// The gift costs 10, so after earning 5 the balance ends at before - 5.
		feed.sendBroadcast(new Intent("PLAYGIFT").putExtra("giftid", 1).putExtra("feedid", 1).putExtra("amount", 1)
				.putExtra("bitMBitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		waitFor(() -> reload(points) == before - 5);
		// Newest rows come first: the gift row, then the share row.
		List<String> rows = history(openDetail(points));
		assertTrue(rows.get(0).startsWith("-10 送礼物：鲜花×1"));
		assertTrue(rows.get(1).startsWith("+5 分享直播"));
	}

	@Test
	public void aServerErrorLeavesThePointsScreensAsTheyWere() throws Exception {
		MyIntegralActivity points = openPoints();
		int before = balance(points);
		IntegralDetailActivity detail = openDetail(points);
		int rows = history(detail).size();
		ResponseData error = new ResponseData();
		error.setResult(500);
		error.setMessage(new JSONObject("{\"result\":500,\"message\":{\"error\":\"服务器错误\"}}"));
		// The 500 result is passed through requestSuccess, so each screen has to check the result
		// code itself and leave its data alone.
		points.requestSuccess(RequestData.MYINTEGAL, error);
		detail.requestSuccess(RequestData.JIFENMINGXI, error);
		assertEquals(before, balance(points));
		assertEquals(rows, history(detail).size());
	}

	@Test
	public void pullingTheDetailDownTellsTheListItEmptied() {
		IntegralDetailActivity detail = openDetail(openPoints());
		View ptr = detail.findViewById(R.id.integarl_pulltorefresh);
		// Inside the ApiServer lock, as in the order paging test, the refresh starts and the list
		// is laid out before any reply is handled; once the lock is released, the list must reload
		// to one page of 15.
		synchronized (ApiServer.class) {
			((PullToRefreshBase<?>) ptr).setRefreshing(true); // as a pull down lets go
			shadowOf(Looper.getMainLooper()).idle();
			CollectTest.layout(((ViewGroup) ptr).getChildAt(1));
		}
		waitFor(() -> history(detail).size() == 15);
	}
}
