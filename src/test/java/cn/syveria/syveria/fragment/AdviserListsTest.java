/*
 * Tests the adviser lists: following advisers from the more-advisers page, pinning, asking and
 * unfollowing on the followed page, and replies that come after the screen is gone. newUser uses
 * api to register a fresh account on the local server (tourist token, captcha, sign-up, follows),
 * then logs in through the guest landing screen. fragment, listIn, names, row and pop find the
 * pages, their rows and a row's menu items. waitForNames keeps idling after the rows match, so a
 * late answer that changes them fails the test.
 */
package cn.syveria.syveria.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.LiuyanDetileActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.net.RequestData;

public class AdviserListsTest extends AppTestBase {

	static JSONObject api(String path, Object... kv) throws Exception {
		// Sends kv as a JSON body by POST and parses the reply as JSON; kv alternates name and
		// value, so an odd length throws.
		HttpURLConnection c = (HttpURLConnection) new URL(RequestData.HOST + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		JSONObject body = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A fresh account (the seeded one keeps its follows) following the given advisers, logged in as a user does. */
	public static MainActivity newUser(int... follow) throws Exception {
		tourist();
		// The phone is 139 plus eight digits, the current nanoTime in microseconds mod 10^8 padded
		// by %08d; for example 1234567890123 µs gives 13967890123.
		String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000), t = api("tourists").getString("token");
		// Asking for a captcha first lets ApiServer.lastCaptcha give the code for this phone to
		// the sign-up call.
		api("users/captcha_for_new", "token", t, "mobile", phone);
		String token = api("users", "token", t, "mobile", phone, "password", PASSWORD, "nickname", "u" + phone,
				"captcha", ApiServer.lastCaptcha(phone)).getString("token");
		// Follows are made over the API with the new account's token, in the order given.
		for (int id : follow) api("lecturers/follow", "token", token, "lecturer_id", id);
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		((EditText) unLogin.findViewById(R.id.et_mobileoruser)).setText(phone);
		((EditText) unLogin.findViewById(R.id.unlogin_password)).setText(PASSWORD);
		click(unLogin, R.id.login_btn);
		return next(unLogin, MainActivity.class);
	}

	static <T> T fragment(FragmentActivity activity, Class<T> type) {
		// Returns the first fragment of the type, or null when none is attached.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
		return null;
	}

	static ListView listIn(Fragment page) {
		// The ListView is the second child of the pull-to-refresh layout.
		return (ListView) ((ViewGroup) page.getView().findViewById(R.id.pullToRefreshView)).getChildAt(1);
	}

	static List<String> names(ListView list) {
		List<String> n = new ArrayList<>();
		// Position 0 is skipped, so only adviser rows are read.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			n.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.gaoshou_title)).getText().toString());
		return n;
	}

	/** Waits for the rows, then lets late answers arrive: the rows must stay as they are. */
	static void waitForNames(ListView list, String... expected) throws Exception {
		waitFor(() -> names(list).equals(Arrays.asList(expected)));
		// Ten rounds of 50 ms of real sleep and 100 ms of looper time give answers still in flight
		// a chance to land.
		for (int i = 0; i < 10; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList(expected), names(list));
	}

	public static String title(Activity activity) {
		// The title text is the second child of the title bar.
		return ((TextView) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString();
	}

	/** The row on screen that shows the adviser. */
	static View row(ListView list, String name) {
		// The adviser's index plus one for position 0, minus the first visible position, gives the
		// on-screen child; for example, the third adviser with nothing scrolled is child 2 + 1 − 0
		// = 3.
		return list.getChildAt(names(list).indexOf(name) + 1 - list.getFirstVisiblePosition());
	}

	/** Opens the menu of the adviser's row (the arrow) and gives its item. */
	static View pop(ConcernedFragment page, String name, int item) {
		row(listIn(page), name).findViewById(R.id.image_xiangxia).performClick();
		// popwindow is read from the fragment after the arrow click has shown it.
		return page.popwindow.getContentView().findViewById(item);
	}

	public static Intent started(Activity from, Class<?> type) {
		Intent i;
		// Skips started intents until one is for type, and returns null when none is left.
		while ((i = shadowOf(from).getNextStartedActivity()) != null && !type.getName().equals(i.getComponent().getClassName())) { }
		return i;
	}

	@Test
	public void otherAdvisersAreFollowedOneByOneAndShowOnTheFollowedTab() throws Exception {
		// With no follows, the feed page shows its empty text and a button to go and follow.
		MainActivity main = newUser();
		click(main, R.id.tab_follow);
		View feeds = MyFollowFragment.mFl_zhibo.getView();
		waitFor(() -> "您现在还没有关注讲师".equals(((TextView) feeds.findViewById(R.id.tv_text)).getText().toString()));
		feeds.findViewById(R.id.btn_goguanzhu).performClick();
		MyHighterUp more = next(main, MyHighterUp.class);
		assertEquals("更多讲师", title(more));
		ListView others = listIn(fragment(more, NotconcernedFragment.class));
		waitForNames(others, "王振华", "李明远", "陈静", "赵海涛");
		row(others, "陈静").findViewById(R.id.no_lin_guanzhu).performClick();
		// Waiting between the taps gives the first follow time to be answered before the second
		// row is looked up.
		Thread.sleep(500);
		row(others, "王振华").findViewById(R.id.no_lin_guanzhu).performClick();
		waitForNames(others, "李明远", "赵海涛");
		click(more, R.id.tab_1);
		// tab_1 shows the followed page, which now holds the two advisers just followed.
		waitForNames(listIn(fragment(more, ConcernedFragment.class)), "王振华", "陈静");
		// the follow tab picks the change up when shown again: their feeds (6 + 2)
		click(main, R.id.tab_home);
		click(main, R.id.tab_follow);
		ListView list = (ListView) feeds.findViewById(R.id.id_xlistview_follow);
		waitFor(() -> FollowTabTest.rows(list).getCount() == 8);
	}

	@Test
	public void followedAdvisersArePinnedAskedAndUnfollowed() throws Exception {
		// Follows advisers 1, 3 and 4, in that order.
		MainActivity main = newUser(1, 3, 4);
		main.startActivity(new Intent(main, MyHighterUp.class));
		MyHighterUp mine = next(main, MyHighterUp.class);
		ConcernedFragment page = fragment(mine, ConcernedFragment.class);
		ListView list = listIn(page);
		// in follow order, newest first; pin to top
		waitForNames(list, "赵海涛", "陈静", "王振华");
		// Pinning moves that adviser to the top, ahead of the follow order.
		pop(page, "王振华", R.id.tv_zhiding).performClick();
		waitForNames(list, "王振华", "赵海涛", "陈静");
		// 赵海涛 takes no messages: no ask; unfollow
		assertEquals(View.GONE, pop(page, "赵海涛", R.id.tv_tiwen).getVisibility());
		// The cancel item of the same menu unfollows that adviser.
		page.popwindow.getContentView().findViewById(R.id.pop_tv_quxiao).performClick();
		waitForNames(list, "王振华", "陈静");
		pop(page, "陈静", R.id.tv_tiwen).performClick();
		// Ask starts LiuyanDetileActivity with the adviser's name in the name extra.
		assertEquals("陈静", started(mine, LiuyanDetileActivity.class).getStringExtra("name"));
	}

	@Test
	public void theFollowedListTakesAnswersThatComeAfterTheScreenIsLeft() throws Exception {
		newUser();
		ActivityController<MyHighterUp> c = Robolectric.buildActivity(MyHighterUp.class).setup();
		ConcernedFragment page = fragment(c.get(), ConcernedFragment.class);
		// The new account follows nobody, so the empty view appears.
		waitFor(() -> page.ll_empty.isShown());
		// the empty full list and the empty next page answer after the screen is gone
		page.requestGet(RequestData.MORE_HIGHTERUP, RequestData.getMoreHighter());
		page.requestUrl(-1);
		c.pause().stop().destroy();
		// Idling after destroy lets the pending replies arrive; the test passes as long as
		// handling them throws nothing.
		for (int i = 0; i < 10; i++, Thread.sleep(50)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
