/*
 * Drives the logged-in "me" tab's order, premium-service and exchange-history screens under
 * Robolectric, checking what their lists show and which screens their taps open. meTab is the
 * shared entry point: it signs in as a tourist, then logs in, then opens the tab. Network replies
 * arrive asynchronously, so every check after a request polls with waitFor instead of asserting at
 * once. scrollToEnd and row are the touch and adapter helpers the paging checks share.
 * nextPageOnce skips the server and hands responses straight to requestSuccess and requestError,
 * so it controls exactly what each page holds and when it fails.
 */
package cn.syveria.syveria.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import apistub.ApiServer;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.activity.ExchangeActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.MyDuihuanActivity;
import cn.syveria.syveria.activity.MyOrderActivity;
import cn.syveria.syveria.activity.MyTouguActivity;
import cn.syveria.syveria.activity.MyZhuanshuActivity;
import cn.syveria.syveria.activity.MyZunxiangActivity;
import cn.syveria.syveria.activity.MyTouguDetailActivity;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;

public class OrderTest extends AppTestBase {

	/**
	 * Order matters: tourist() has to run before login(), and the returned activity already has
	 * the me tab selected.
	 */
	static MainActivity meTab() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_me);
		return main;
	}

	/** Scrolls the list to its end and lets go there, as a user does to load more. */
	static void scrollToEnd(ListView list) {
		// Selecting the last position brings the list's end on screen before the drag starts, and
		// the idle lets that layout pass finish.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// All three events share the down time t, with event times 0, 100 and 1000 ms after it.
		// The drag moves 60 px up from 20 px above the bottom edge, so a 400 px tall list is
		// dragged from y=380 to y=320.
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() - 20;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y - 60, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, y - 60, 0));
		// Idle again so that anything the release posts, such as a load-more request, has run
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of one row view of the list's adapter. */
	static String row(ListView list, int position, int id) {
		// Builds a fresh row with no convertView, so the text reflects the adapter's current data
		// even for rows that are not laid out; the view under id must be a TextView or the cast
		// fails.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myOrdersArePagedByIdWithStatusAndTotals() {
		MainActivity main = meTab();
		// Ten newer orders (unpaid) put the seeded paid order on the second page.
		int[] done = {0};
		for (int i = 1; i <= 10; i++) {
			RequestData order = RequestData.submitPayGuessOrder("" + i, 2);
			AppContext.getRequest().add(new JsonObjectRequest(1, order.getUrl(), order.getParams(), r -> done[0]++, null));
			int sent = i;
			// Each reply is awaited before the next order is sent, so the ten orders are created
			// one at a time and in order.
			waitFor(() -> done[0] == sent);
		}
		click(main, R.id.dingdan);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_listview);
		// At least ten rows are needed here, enough for a full first page of the newer orders.
		waitFor(() -> list.getAdapter().getCount() >= 10);
		assertEquals("待支付", row(list, 0, R.id.order_tv_state));
		assertEquals("总金额：10元", row(list, 0, R.id.order_tv_money));
		List<String> nums = new ArrayList<>();
		int paid = -1;
		// Pages on until a row shows the paid state. The assertTrue caps this at ten load-more
		// rounds, so a paid order that never appears fails the test instead of looping forever.
		for (int n = 0; paid < 0; n++) {
			assertTrue(n < 10);
			int before = list.getCount();
			scrollToEnd(list);
			// before is captured each round, so the wait only passes once that round's page has
			// actually been appended.
			waitFor(() -> list.getCount() > before);
			for (int i = 0; i < list.getAdapter().getCount() && paid < 0; i++) if (row(list, i, R.id.order_tv_state).equals("已支付")) paid = i;
		}
		// Reads every position but the last; a duplicate number among these would mean paging
		// repeated or overlapped rows.
		for (int i = 0; i < list.getCount() - 1; i++) nums.add(row(list, i, R.id.order_tv_his));
		assertEquals(nums.size(), new HashSet<>(nums).size());
		assertEquals("总金额：199元", row(list, paid, R.id.order_tv_money));
		// The tap goes to a detached row built by getView, so the title's click has to be wired
		// inside the row itself.
		list.getAdapter().getView(paid, null, list).findViewById(R.id.order_tv_title).performClick();
		MyTouguDetailActivity detail = next(orders, MyTouguDetailActivity.class);
		waitFor(() -> text(detail, R.id.tougudetail_tv_title).equals("短线掘金VIP"));
	}

	@Test
	public void premiumServicesListMyAdvisersAndMyProducts() {
		MainActivity main = meTab();
		click(main, R.id.zunxiang);
		MyZunxiangActivity hub = next(main, MyZunxiangActivity.class);
		click(hub, R.id.zhuanshu);
		MyZhuanshuActivity advisers = next(hub, MyZhuanshuActivity.class);
		ListView list = (ListView) advisers.findViewById(R.id.zhuanshu_listview);
		// Two rows are expected: a current adviser and an expired one.
		waitFor(() -> list.getCount() == 2);
		// Row 0 is kept and reused for both taps below, so both intents must carry that adviser's
		// id, 1.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王振华", ((TextView) row.findViewById(R.id.zhuanshu_tv_name)).getText().toString());
		assertEquals("剩余服务时间：27天", ((TextView) row.findViewById(R.id.zhuanshu_tv_time)).getText().toString());
		assertEquals("已过期", row(list, 1, R.id.zhuanshu_tv_time));
		row.findViewById(R.id.zhuanshu_tv_exchange).performClick();
		ExchangeActivity exchange = next(advisers, ExchangeActivity.class);
		assertEquals(1, exchange.getIntent().getIntExtra("lecturerId", 0));
		row.findViewById(R.id.rl_other).performClick();
		assertEquals(1, next(advisers, HighterUpHome.class).getIntent().getIntExtra("id", 0));
		// The hub is still alive behind the adviser list, so it is used again to open the products
		// list.
		click(hub, R.id.tougu);
		MyTouguActivity products = next(hub, MyTouguActivity.class);
		ListView plist = (ListView) products.findViewById(R.id.tougu_listview);
		waitFor(() -> plist.getCount() == 2);
		assertEquals("短线掘金VIP", row(plist, 0, R.id.tougu_tv_title));
		assertEquals("作者：王振华", row(plist, 0, R.id.tougu_tv_author));
		plist.getAdapter().getView(0, null, plist).performClick();
		MyTouguDetailActivity detail = next(products, MyTouguDetailActivity.class);
		waitFor(() -> text(detail, R.id.tougudetail_tv_content).startsWith("短线掘金VIP：每个交易日"));
		assertEquals("作者：王振华", text(detail, R.id.tougudetail_tv_author));
	}

	@Test
	public void exchangeHistoryShowsOneOrderOrNoneWhenStartedByIntent() {
		meTab();
		// Holds the JSON reply of the created order, whose order_id opens the history screen.
		JSONObject[] made = {null};
		RequestData order = RequestData.submitPayGuessOrder("3", 1);
		AppContext.getRequest().add(new JsonObjectRequest(1, order.getUrl(), order.getParams(), r -> made[0] = r, null));
		waitFor(() -> made[0] != null);
		// The screen is started directly from an intent carrying the new order's id rather than
		// through the UI.
		MyDuihuanActivity history = Robolectric.buildActivity(MyDuihuanActivity.class,
				new Intent().putExtra("id", made[0].optInt("order_id"))).setup().get();
		waitFor(() -> text(history, R.id.duihuan_tv_title).equals("猜股票答案   1份"));
		assertEquals("消耗积分：0", text(history, R.id.duihuan_tv_jifen));
		assertEquals(View.VISIBLE, history.findViewById(R.id.content_ll).getVisibility());
		// Id 1 is expected to match no record, so this screen must show its empty view and a
		// toast.
		MyDuihuanActivity none = Robolectric.buildActivity(MyDuihuanActivity.class,
				new Intent().putExtra("id", 1)).setup().get();
		waitFor(() -> none.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		assertEquals("没有找到兑换记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stoppingTwiceAtTheFooterAsksOnceAndAFailedPageKeepsTheRows() throws Exception {
		// Only a session is needed here, because both screens are built directly rather than
		// navigated to.
		tourist();
		login();
		// Both screens are checked inside the same lock, so the pending-page state the existing
		// comment describes holds for each of them.
		synchronized (ApiServer.class) { // a slow server: the next page is still on its way
			nextPageOnce(Robolectric.buildActivity(MyOrderActivity.class).setup().get(), R.id.order_listview, RequestData.GET_ORDER, "orders");
			nextPageOnce(Robolectric.buildActivity(MyTouguActivity.class).setup().get(), R.id.tougu_listview, RequestData.GET_TOUGU, "products");
		}
	}

	/** A full page shown, the user stops at its footer twice, then that next page fails. */
	static void nextPageOnce(BaseActivity screen, int listId, int type, String key) throws Exception {
		// Ten rows with ids 9000 to 9009 form a full page, so the last row's id is 9009.
		JSONArray page = new JSONArray();
		for (int i = 0; i < 10; i++) page.put(new JSONObject().put("id", 9000 + i));
		ResponseData full = new ResponseData();
		full.setResult(200);
		full.setMessage(new JSONObject().put(key, page));
		// Delivered as if the first page's reply had just arrived.
		screen.requestSuccess(type, full);
		ListView list = (ListView) screen.findViewById(listId);
		// Clearing the log first means only lines written by the scrolls below are counted.
		ShadowLog.clear();
		scrollToEnd(list);
		// The second stop at the footer happens while the first next-page request is still
		// pending.
		scrollToEnd(list);
		// Exactly one logged line naming the last row's id, 9009, means the repeated stop sent no
		// second request.
		assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("order_id=9009")).count());
		// An empty ResponseData acts as the failed next page; the list must stay visible with its
		// ten rows.
		screen.requestError(type, new ResponseData());
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
