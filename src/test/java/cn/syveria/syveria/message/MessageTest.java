/*
 * Tests the "my messages" list, the adviser chat and the customer-service chat against ApiServer.
 * otherDevice() posts as the same user with AppContext.TOKEN, so the tests can plant talk the app
 * did not send. alarm() and polled() advance the main looper's clock to catch each
 * NewMessageService start and then run that service by hand. The other helpers read rows from the
 * list adapters, past XListView's header wrapper. Each test first calls tourist() and then
 * login(), so the token exists before any screen or helper uses it.
 */
package cn.syveria.syveria.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.MyLiuyanActivity;
import cn.syveria.syveria.bean.LiuyanDetileBean;
import cn.syveria.syveria.bean.MyLiuyanBean;
import cn.syveria.syveria.fragment.MeFragment;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.service.NewMessageService;
import cn.syveria.syveria.xlistview.XListView;

/** My messages, the adviser chat and the customer-service chat, against the API stand-in. */
public class MessageTest extends AppTestBase {

	/** The adviser the seeded user follows and who takes messages, with no seeded talk. */
	private static final int LI = 2;
	/**
	 * The list ids of the adviser chat (L) and the customer-service chat (K), passed to msgs(),
	 * last() and draw().
	 */
	private static final int L = R.id.liuyandetile_listview, K = R.id.kefuliuyandetile_listview;

	@Test
	public void myMessagesListsTalksOpensThemClearsTheDotAndReadingClearsUnread() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_me);
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// refresh(true) is called directly to turn on the unread dot before the list is
			// opened.
			if (f instanceof MeFragment) ((MeFragment) f).refresh(true); // the notice poll found unread messages
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.has_news).getVisibility());
		click(main, R.id.liuyan);
		MyLiuyanActivity my = next(main, MyLiuyanActivity.class);
		ListView lv = (ListView) my.findViewById(R.id.liuyan_listview);
		// The list is taken as loaded once the customer-service row appears.
		waitFor(() -> row(lv, "客服小星") >= 0);
		int wang = row(lv, "王振华");
		assertTrue("newest talk first", wang >= 0 && wang < row(lv, "客服小星"));
		// The row is drawn through the adapter so its labels can be read, and the same view is
		// given to performItemClick.
		View drawn = lv.getAdapter().getView(wang, null, lv);
		lv.performItemClick(drawn, wang, wang);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening a talk clears the Me tab's dot to INVISIBLE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.has_news).getVisibility());
		LiuyanDetileActivity chat = next(my, LiuyanDetileActivity.class);
		assertEquals("王振华", title(chat));
		waitFor(() -> msgs(chat, L).size() >= 3);
		List<LiuyanDetileBean> talk = msgs(chat, L);
		LiuyanDetileBean last = talk.get(talk.size() - 1);
		// The row shows the last message, who wrote it and its time (today: "今天 HH:mm").
		assertEquals(last.getContent(), text(drawn, R.id.liuyan_tv_content));
		assertEquals(last.isMtype() ? "[回]" : "[我]", text(drawn, R.id.liuyan_tv_type));
		String at = last.getCreated_at(), today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// created_at has the form yyyy-MM-dd HH:mm:ss, so substring(11, 16) is HH:mm and
		// substring(5, 16) is MM-dd HH:mm; today's messages get the "今天 " prefix.
		assertEquals(at.startsWith(today) ? "今天 " + at.substring(11, 16) : at.substring(5, 16), text(drawn, R.id.liuyan_tv_time));
		// The seeded answer came minutes after the question: it has its time label, on the adviser's side.
		for (int i = 0; i < talk.size(); i++) if (talk.get(i).getContent().contains("二十日线"))
			assertEquals(View.VISIBLE, draw(chat, L, i).findViewById(R.id.liuyandetile_tv_othertime).getVisibility());

		// A freshly built list shows that the talk opened above is now read: its unread badge is
		// INVISIBLE.
		MyLiuyanActivity again = Robolectric.buildActivity(MyLiuyanActivity.class).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.liuyan_listview);
		waitFor(() -> row(lv2, "王振华") >= 0);
		View read = lv2.getAdapter().getView(row(lv2, "王振华"), null, lv2);
		assertEquals("read: no unread badge", View.INVISIBLE, read.findViewById(R.id.tab_mes).getVisibility());
		int sys = row(lv2, "客服小星");
		lv2.performItemClick(lv2.getAdapter().getView(sys, null, lv2), sys, sys);
		// The customer-service row opens its own chat screen, whose title is "客服留言".
		assertEquals("客服留言", title(next(again, KefuLiuyanDetileActivity.class)));
	}

	@Test
	public void swipeDeleteRemovesTheTalkForGoodButNotCustomerService() throws Exception {
		tourist();
		login();
		// Posting to LI creates a talk with the adviser whose row title is 李明远.
		otherDevice("lecturer_messages/send", "lecturer_id", LI, "content", "要删除的留言");
		MyLiuyanActivity my = Robolectric.buildActivity(MyLiuyanActivity.class).setup().get();
		ListView lv = (ListView) my.findViewById(R.id.liuyan_listview);
		waitFor(() -> row(lv, "李明远") >= 0 && row(lv, "客服小星") >= 0);
		delete(lv, row(lv, "客服小星"));
		delete(lv, row(lv, "李明远"));
		assertEquals(-1, row(lv, "李明远"));
		// Deleting the customer-service row leaves it in place, while the adviser's talk goes.
		assertTrue(row(lv, "客服小星") >= 0);
		// The pause gives the server time to take the delete before the list is loaded again.
		Thread.sleep(300);
		MyLiuyanActivity again = Robolectric.buildActivity(MyLiuyanActivity.class).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.liuyan_listview);
		waitFor(() -> row(lv2, "客服小星") >= 0);
		// The deleted talk stays away after a reload, so it was removed on the server and not just
		// hidden.
		assertEquals(-1, row(lv2, "李明远"));
	}

	@Test
	public void adviserChatSendsKeepsTheTextAndPollsOnlyNewerMessagesWhileOpen() throws Exception {
		tourist();
		login();
		otherDevice("lecturer_messages/send", "lecturer_id", LI, "content", "之前的留言");
		// The controller is kept so the chat can be paused later.
		ActivityController<LiuyanDetileActivity> c = openChat(LI);
		LiuyanDetileActivity chat = c.get();
		waitFor(() -> last(chat, L).equals("之前的留言"));
		((EditText) chat.findViewById(R.id.liuyandetile_et_main)).setText("请问消费板块怎么看？");
		click(chat, R.id.liuyandetile_btn_send);
		waitFor(() -> last(chat, L).equals("请问消费板块怎么看？"));
		int n = msgs(chat, L).size();
		// Own messages are drawn with the liuyandetile_tv_me view.
		assertNotNull(draw(chat, L, n - 1).findViewById(R.id.liuyandetile_tv_me));
		assertEquals("", ((EditText) chat.findViewById(R.id.liuyandetile_et_main)).getText().toString());
		// The adviser's talk polls from the newest message shown: another device's message arrives once.
		otherDevice("lecturer_messages/send", "lecturer_id", LI, "content", "另一台手机发的");
		// The 5 s poll starts NewMessageService with type 2 and the adviser's id, and alarm() runs
		// it.
		assertEquals(LI, alarm(2).getIntExtra("id", 0));
		waitFor(() -> last(chat, L).equals("另一台手机发的"));
		// Every "liuyanmessage" broadcast is addressed to the app's own package.
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) // the talk stays in the app
			if (b.getAction().equals("liuyanmessage")) assertEquals(chat.getPackageName(), b.getPackage());
		// NEW_TIME now holds the created_at of the message that just arrived; the next poll starts
		// from it.
		assertEquals(msgs(chat, L).get(n).getCreated_at(), LiuyanDetileActivity.NEW_TIME);
		// A second poll with nothing new behind NEW_TIME must not add the same message again.
		alarm(2);
		long end = System.currentTimeMillis() + 500;
		// Waits half a second of wall time before counting, so any late reply has had time to
		// land.
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(n + 1, msgs(chat, L).size());
		c.pause();
		// Once paused, 10 s of app time start no poll.
		assertEquals(null, polled(10000));
		LiuyanDetileActivity reopened = openChat(LI).get();
		waitFor(() -> last(reopened, L).equals("另一台手机发的"));
		List<LiuyanDetileBean> kept = msgs(reopened, L);
		// After reopening, the sent message sits just before the other device's message.
		assertEquals("请问消费板块怎么看？", kept.get(kept.size() - 2).getContent());
	}

	@Test
	public void sendingIsRefusedUnlessFollowedAndTheAdviserTakesMessages() throws Exception {
		tourist();
		login();
		// Lecturer 4 is neither followed nor taking messages, so the follow check answers first.
		LiuyanDetileActivity chat = loadedUntalkable(4); // 赵海涛 takes no messages
		click(chat, R.id.liuyandetile_btn_send);
		assertEquals("您还未关注该牛人！", ShadowToast.getTextOfLatestToast());
		otherDevice("lecturers/follow", "lecturer_id", 4);
		// The finally block unfollows lecturer 4 again, so this test leaves the follow list as it
		// found it.
		try {
			LiuyanDetileActivity followed = loadedUntalkable(4);
			click(followed, R.id.liuyandetile_btn_send);
			assertEquals("抱歉，此讲师还未开通留言功能", ShadowToast.getTextOfLatestToast());
			assertTrue(msgs(followed, L).isEmpty());
			// Pulling an empty talk ends the refresh at once.
			XListView lv = (XListView) followed.findViewById(L);
			lv.autoPullRefrch();
			// With no messages, a pull ends at once and the header row's height returns to 0.
			assertEquals(0, lv.getAdapter().getView(0, null, lv).getLayoutParams().height);
		} finally {
			otherDevice("lecturers/unfollow", "lecturer_id", 4);
		}
	}

	@Test
	public void olderPagesComeByTimeAndTimeLabelsOnlyAtGaps() throws Exception {
		tourist();
		login();
		// Eleven messages are sent, 页0 to 页10, oldest first.
		for (int i = 0; i <= 10; i++) otherDevice("lecturer_messages/send", "lecturer_id", LI, "content", "页" + i);
		LiuyanDetileActivity chat = openChat(LI).get();
		waitFor(() -> last(chat, L).equals("页10"));
		List<LiuyanDetileBean> first = msgs(chat, L);
		// The first page holds the newest ten, 页1 to 页10; 页0 is left for the next page.
		assertEquals(10, first.size());
		assertEquals("页1", first.get(0).getContent());
		assertEquals(View.VISIBLE, draw(chat, L, 0).findViewById(R.id.liuyandetile_tv_time).getVisibility());
		// The messages arrive close together, so only the first row has a time label and row 5 has
		// none.
		assertEquals(View.GONE, draw(chat, L, 5).findViewById(R.id.liuyandetile_tv_time).getVisibility());
		((XListView) chat.findViewById(L)).autoPullRefrch();
		waitFor(() -> msgs(chat, L).size() > 10);
		List<LiuyanDetileBean> all = msgs(chat, L);
		// The pull puts 页0 just before the ten already shown, at index size − 11.
		assertEquals("页0", all.get(all.size() - 11).getContent());
		for (int i = 1; i < all.size(); i++) {
			// created_at strings in this form sort by time, and a strict < also rules out
			// duplicates.
			assertTrue("oldest first, no repeats", all.get(i - 1).getCreated_at().compareTo(all.get(i).getCreated_at()) < 0);
		}
	}

	@Test
	public void customerServiceChatFromMeTabSendsAndPollsItsOwnTalk() throws Exception {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_me);
		click(main, R.id.kefu);
		KefuLiuyanDetileActivity kefu = next(main, KefuLiuyanDetileActivity.class);
		assertEquals("客服留言", title(kefu));
		waitFor(() -> !msgs(kefu, K).isEmpty());
		((EditText) kefu.findViewById(R.id.kefuliuyandetile_et_main)).setText("怎么订阅VIP？");
		click(kefu, R.id.kefuliuyandetile_btn_send);
		waitFor(() -> last(kefu, K).equals("怎么订阅VIP？"));
		int n = msgs(kefu, K).size();
		assertNotNull(draw(kefu, K, n - 1).findViewById(R.id.liuyandetile_tv_me));
		otherDevice("service_messages/send", "content", "在电脑上补充一句");
		alarm(1);
		// alarm(1) is the customer-service poll; the other device's message must arrive exactly
		// once.
		waitFor(() -> last(kefu, K).equals("在电脑上补充一句"));
		assertEquals(n + 1, msgs(kefu, K).size());
	}

	// ---------------------------------------------------------------- helpers

	/** The chat screen for an adviser, as a followed adviser's page or my messages opens it. */
	private static ActivityController<LiuyanDetileActivity> openChat(int lecturer) {
		// The adviser's id travels in the "id" extra.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LiuyanDetileActivity.class).putExtra("id", lecturer);
		return Robolectric.buildActivity(LiuyanDetileActivity.class, it).setup();
	}

	/** Opens the adviser's chat and waits until it is loaded: then typed text leaves the send button off. */
	private static LiuyanDetileActivity loadedUntalkable(int lecturer) {
		LiuyanDetileActivity chat = openChat(lecturer).get();
		// The text is set again on every poll, and the chat counts as loaded once the send button
		// stays disabled even with text typed.
		waitFor(() -> {
			((EditText) chat.findViewById(R.id.liuyandetile_et_main)).setText("你好");
			return !chat.findViewById(R.id.liuyandetile_btn_send).isEnabled();
		});
		return chat;
	}

	/** The same user on another device posts to the stand-in. */
	private static void otherDevice(String path, Object... kv) throws Exception {
		JSONObject body = new JSONObject().put("token", AppContext.TOKEN);
		// kv holds key/value pairs in turn, so its length must be even; values go in as strings,
		// so ("lecturer_id", 2) becomes "lecturer_id":"2".
		for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], String.valueOf(kv[i + 1]));
		HttpURLConnection c = (HttpURLConnection) new URL(RequestData.HOST + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** The chat's 5 s poll comes round and Android starts NewMessageService with its intent. */
	private static Intent alarm(int type) throws Exception {
		// Waits for the next poll within 5 s, checks its type, then runs the service with that
		// intent through create and startCommand.
		Intent it = polled(5000);
		assertEquals(type, it.getIntExtra("type", 0));
		Robolectric.buildService(NewMessageService.class, it).create().startCommand(0, 1);
		return it;
	}

	/** The NewMessageService start that the next ms of app time bring, or null. */
	private static Intent polled(long ms) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) ;
		// idleFor moves the main looper's clock forward by ms and runs whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Intent it;
		do {
			it = shadowOf(app).getNextStartedService();
		} while (it != null && !NewMessageService.class.getName().equals(it.getComponent().getClassName()));
		return it;
	}

	/** Swipes the row left and taps the delete button it uncovers. */
	private static void delete(ListView lv, int pos) {
		// The list gets a 480x800 size and layout so its rows have real positions to touch.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Child views start at the first visible position, so the adapter position is shifted by
		// it.
		ViewGroup row = (ViewGroup) lv.getChildAt(pos - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 460 and moves left to 100, 360 px in steps 50 ms apart, then
		// lifts.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 460}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
		for (int[] m : moves) lv.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, m[0], m[1], y, 0));
		assertTrue("menu uncovered", row.getScrollX() > 0);
		// The delete button is the first child of the row's second child, the menu the swipe
		// uncovers.
		View button = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("删除", ((TextView) button).getText().toString());
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int row(ListView lv, String name) {
		ListAdapter a = lv.getAdapter();
		// Returns the first position whose title matches, or -1 when none does or the adapter is
		// still null.
		for (int i = 0; a != null && i < a.getCount(); i++) if (name.equals(((MyLiuyanBean) a.getItem(i)).getTitle())) return i;
		return -1;
	}

	/** The chat's messages, oldest first, as its adapter holds them. */
	private static List<LiuyanDetileBean> msgs(Activity chat, int listId) {
		// XListView wraps its adapter in a HeaderViewListAdapter, so positions here skip the
		// header.
		ListAdapter a = ((HeaderViewListAdapter) ((ListView) chat.findViewById(listId)).getAdapter()).getWrappedAdapter();
		List<LiuyanDetileBean> l = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) l.add((LiuyanDetileBean) a.getItem(i));
		return l;
	}

	private static String last(Activity chat, int listId) {
		List<LiuyanDetileBean> l = msgs(chat, listId);
		// Returns "" for an empty chat, so the waits above can compare without a null check.
		return l.isEmpty() ? "" : l.get(l.size() - 1).getContent();
	}

	/** Row i of the chat as its adapter draws it. */
	private static View draw(Activity chat, int listId, int i) {
		ListView lv = (ListView) chat.findViewById(listId);
		// i indexes the wrapped adapter, so header rows do not shift it.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
	}

	private static String title(Activity a) {
		// The title text is the second child of the title bar.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
