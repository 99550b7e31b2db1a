/*
 * Sends push broadcasts the way the JPush and Getui services would, reads the notification that
 * results, and checks which screen its content intent names and how that screen behaves. jpush and
 * getui build the broadcasts; deliver clears old notifications, broadcasts, idles the main looper
 * and returns the first notification or null. target checks the component of the notification's
 * saved intent, and open fires that intent and builds the named activity from it. Two kinds of
 * static state are shared across tests: BaseActivity.isRunning, set by hand to say whether an app
 * screen is in front, and each pushed screen's tuisong flag, reset before every test.
 */
package cn.syveria.syveria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.BaseActivity;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity1;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.view.SlideView;

/** The push receivers as the push services reach them, and the screens their notifications open. */
public class PushTest extends AppTestBase {

	/** A push arrives at a fresh process: no screen has been opened from a push yet. */
	@Before
	public void noPushScreenYet() {
		// These flags are static and outlive a test, so each test starts with every pushed screen
		// cleared.
		LiuyanDetileActivity.tuisong = false;
		KefuLiuyanDetileActivity.tuisong = false;
		ZhiboDetailsActivity1.tuisong = false;
		HighterUpHome.tuisong = false;
	}

	@Test
	public void jpushCustomMessageNotifiesAndItsTapOpensWhatTheTypeNames() {
		tourist();
		login();
		BaseActivity.isRunning = false; // the user has left the app
		// Type 1 names a feed: the id 6 is passed through and the tuisong extra is set.
		Intent feed = target(jpush(1, 6), ZhiboDetailsActivity1.class);
		assertEquals(6, feed.getIntExtra("id", 0));
		assertTrue(feed.getBooleanExtra("tuisong", false));
		// Type 2 opens a chat, type 3 opens the customer-service chat, type 5 opens a web page
		// with the pushed url and a fixed title, type 6 opens an adviser home, and type 9 falls
		// back to MainActivity.
		assertEquals(2, target(jpush(2, 2), LiuyanDetileActivity.class).getIntExtra("id", 0));
		assertTrue(target(jpush(3, null), KefuLiuyanDetileActivity.class).getBooleanExtra("tuisong", false));
		Intent web = target(jpush(5, "http://pub.example/app/event"), FoundPlayActivity.class);
		assertEquals("http://pub.example/app/event", web.getStringExtra("url"));
		assertEquals("活动", web.getStringExtra("title"));
		assertEquals(1, target(jpush(6, 1), HighterUpHome.class).getIntExtra("id", 0));
		target(jpush(9, null), MainActivity.class);

		// The title comes from EXTRA_TITLE and the text from EXTRA_MESSAGE, which jpush sets to
		// "消息" plus the type.
		Notification n = jpush(2, 2);
		assertEquals("消息2", shadowOf(n).getContentText());
		assertEquals("标题", shadowOf(n).getContentTitle());

		// While a screen is in front, feed, chat and adviser pushes are dropped; others still notify.
		BaseActivity.isRunning = true;
		// deliver returns null when no notification was posted.
		assertNull(jpush(2, 2));
		target(jpush(5, "http://pub.example/app/event"), FoundPlayActivity.class);
	}

	@Test
	public void getuiPayloadNotifiesAndItsClientIdIsKept() {
		tourist();
		login();
		BaseActivity.isRunning = false;
		// A Getui payload of type 3 opens the customer-service chat.
		Notification n = getui("{\"title\":\"客服回复\",\"content\":\"您的问题已回复\",\"t\":3}");
		assertEquals("您的问题已回复", shadowOf(n).getContentText());
		KefuLiuyanDetileActivity kefu = open(n, KefuLiuyanDetileActivity.class);
		// Back from a pushed screen leads to MainActivity.
		kefu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(kefu, MainActivity.class);
		// Set to false again after the screens above ran, so that the next push is not dropped.
		BaseActivity.isRunning = false;
		assertEquals(8, target(getui("{\"title\":\"新直播\",\"content\":\"李明远发布了新直播\",\"t\":1,\"i\":8}"),
				ZhiboDetailsActivity1.class).getIntExtra("id", 0));

		Context app = RuntimeEnvironment.getApplication();
		// Action 10002 carries the client id; it must land both in AppContext.PUSH_TOKEN and in
		// the "syveria" preferences under push_token.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.syveria").putExtra("action", 10002).putExtra("clientid", "cid-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cid-42", AppContext.PUSH_TOKEN);
		assertEquals("cid-42", new SharedPreferencesHelper(app, "syveria").getValue("push_token"));
	}

	@Test
	public void pushedFeedShowsItPagesLikesSharesAndGoesBackToMain() {
		tourist();
		login();
		BaseActivity.isRunning = false;
		ZhiboDetailsActivity1 d = open(jpush(1, 6), ZhiboDetailsActivity1.class);
		// content reads the HTML last loaded into the feed's WebView.
		waitFor(() -> content(d).contains("两市成交缩量"));
		assertEquals("王振华", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("the oldest feed has no previous", View.INVISIBLE, d.findViewById(R.id.detail_rl_shang).getVisibility());
		// Going forward to the next feed and then back must show the first feed again.
		click(d, R.id.detail_rl_xia);
		waitFor(() -> content(d).contains("直播间规则"));
		click(d, R.id.detail_rl_shang);
		waitFor(() -> content(d).contains("两市成交缩量"));

		TextView likes = (TextView) d.findViewById(R.id.detile_tv_zannum);
		// The like count is parsed from its label, so one tap must raise it by exactly 1.
		int before = Integer.parseInt(likes.getText().toString().replace("个赞", ""));
		click(d, R.id.detile_iv_zan);
		waitFor(() -> likes.getText().toString().equals((before + 1) + "个赞"));

		ViewGroup menu = ((SlideView) d.findViewById(R.id.slide_view)).getContentView();
		waitFor(() -> menu.getChildCount() > 0);
		// Finds the share entry among the slide menu's items by its label.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if ("分享".equals(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
				menu.getChildAt(i).performClick();
			}
		}
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share != null && share.isShowing());
		((ViewGroup) share.getContentView()).getChildAt(0).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the Umeng stand-in shares nothing

		// Back on a pushed feed leads to MainActivity.
		click(d, R.id.back_btn);
		next(d, MainActivity.class);
	}

	@Test
	public void aPushedScreenLeadsBackToMainOnceAndTheNextPushAgain() {
		tourist();
		login();
		// Each case is a push type, its id and the screen it must open.
		Object[][] cases = {{2, 2, LiuyanDetileActivity.class}, {1, 6, ZhiboDetailsActivity1.class}};
		for (Object[] c : cases) {
			BaseActivity.isRunning = false;
			// The cast is unchecked because the class comes from an Object array.
			@SuppressWarnings("unchecked")
			Activity a = open(jpush((Integer) c[0], c[1]), (Class<Activity>) c[2]);
			BaseActivity.isRunning = false; // home key: the pushed screen stays open behind
			// While the pushed screen is still open behind, a repeat push does not set tuisong,
			// because that screen already leads back. Once back has gone to MainActivity, the next
			// push sets it again.
			assertFalse("already leads back", saved(jpush((Integer) c[0], c[1])).hasExtra("tuisong"));
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			next(a, MainActivity.class);
			BaseActivity.isRunning = false;
			assertTrue(saved(jpush((Integer) c[0], c[1])).getBooleanExtra("tuisong", false));
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Broadcasts a JPush custom message as the JPush service does; returns the notification posted, if any. */
	private static Notification jpush(int type, Object i) {
		Context app = RuntimeEnvironment.getApplication();
		// Both fields are sent as JSON strings: jpush(1, 6) gives {"t":"1","i":"6"}, and a null i
		// leaves "i" out.
		String extra = "{\"t\":\"" + type + "\"" + (i == null ? "" : ",\"i\":\"" + i + "\"") + "}";
		// The category is set to the app's package name, as JPush sends it.
		return deliver(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "标题").putExtra(JPushInterface.EXTRA_MESSAGE, "消息" + type)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	/** Broadcasts a Getui payload (action 10001) as the Getui service does. */
	private static Notification getui(String payload) {
		// Action 10001 carries the payload as bytes; getBytes uses the platform's default charset.
		return deliver(new Intent("com.igexin.sdk.action.syveria").putExtra("action", 10001)
				.putExtra("taskid", "task1").putExtra("messageid", "msg1").putExtra("payload", payload.getBytes()));
	}

	private static Notification deliver(Intent push) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first means the list below holds only what this push posted.
		nm.cancelAll();
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> all = shadowOf(nm).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	private static Intent saved(Notification n) {
		// The intent that the notification's PendingIntent would start.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private static Intent target(Notification n, Class<?> type) {
		Intent it = saved(n);
		assertEquals(type.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Taps the notification: its content intent starts the screen, which Android then creates. */
	private static <T extends Activity> T open(Notification n, Class<T> type) {
		try {
			// send throws a checked exception, so it is wrapped to fail the test.
			n.contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		Intent it;
		// Skips any other started activities until it reaches the one of the requested type.
		do {
			it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!type.getName().equals(it.getComponent().getClassName()));
		// Robolectric records the start but does not create the activity, so the activity is built
		// from that intent.
		return Robolectric.buildActivity(type, it).setup().get();
	}

	private static String content(ZhiboDetailsActivity1 d) {
		ViewGroup web = (ViewGroup) d.findViewById(R.id.detile_lin_web);
		// Returns an empty string until the WebView exists, so waitFor can keep polling without
		// failing.
		if (web.getChildCount() == 0) return "";
		return shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anOrdinaryLinkInAPushedFeedLoadsInItsPage() {
		tourist();
		login();
		BaseActivity.isRunning = false;
		ZhiboDetailsActivity1 d = open(jpush(1, 6), ZhiboDetailsActivity1.class);
		waitFor(() -> content(d).contains("两市成交缩量"));
		WebView wv = (WebView) ((ViewGroup) d.findViewById(R.id.detile_lin_web)).getChildAt(0);
		for (String link : new String[] {"http://pub.example/app/news", "http://pub.example/app/news?id=3"})
			assertFalse(link, shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
	}

	@Test
	public void getuiPayloadWithoutContentStillNotifiesItsTitleAndTarget() {
		// There is no login here, and the payload has no content field; the title and target must
		// still come through.
		BaseActivity.isRunning = false;
		Notification n = getui("{\"title\":\"新直播\",\"t\":1,\"i\":8}");
		assertEquals("新直播", shadowOf(n).getContentTitle());
		assertEquals(8, target(n, ZhiboDetailsActivity1.class).getIntExtra("id", 0));
	}
}
