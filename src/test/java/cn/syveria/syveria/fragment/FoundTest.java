/*
 * Robolectric tests of the discover tab's web view on the main screen and of FoundPlayActivity,
 * the in-app web page. Each test builds the screens and hands "tnb::" links straight to the
 * WebView's client, as if the page had followed them. It then checks the URL the view last loaded
 * or the next activity started. The helpers url, link and started are shared across the tests.
 * Each started call takes one record off the activity's queue of started intents, so successive
 * calls must match the order in which the app started activities.
 */
package cn.syveria.syveria.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.activity.MyIntegralActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;

public class FoundTest extends AppTestBase {

	/**
	 * Reads the last URL the Robolectric shadow recorded for this view; each later load replaces
	 * it, so assertions only ever see the most recent page.
	 */
	static String url(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The page follows a link, as the WebView hands it to the app. */
	static void link(WebView web, String url) {
		// The return value of shouldOverrideUrlLoading is dropped, so callers observe only its
		// effects: a started intent, a dialog or a reload.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static Intent started(Activity from, Class<?> type) {
		// Removes the next started intent from the queue and fails unless its component class is
		// the given type; the intent is returned so callers can check its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Logs the seeded account in on the login screen, which tells the open pages by broadcast. */
	static void logIn(LoginActivity login) {
		((EditText) login.findViewById(R.id.et_mobileoruser)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		// The click only starts the login; waiting until the screen finishes makes sure the new
		// AppContext.TOKEN is in place before callers read it.
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
	}

	/**
	 * A guest enters the discover tab, logs in through the page's login link and sees the token
	 * appear in the tab's URL, loses it on the logout broadcast, and has it restored by
	 * pull-to-refresh; each app link then starts its screen.
	 */
	@Test
	public void discoverTabLoadsWithTokenAfterLoginAndOpensAppLinks() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		click(main, R.id.tab_found);
		WebView web = (WebView) main.findViewById(R.id.wb_main);
		// Before login the discover URL carries only the refresh parameter, with no token.
		assertTrue(url(web).startsWith("https://pub.discover-host.example/app/discovers?refresh="));

		// The login link first shows a dialog; its OK button starts LoginActivity from the main
		// screen, which next() picks up.
		link(web, "tnb::Login");
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		logIn(next(main, LoginActivity.class));
		// The reload after login happens asynchronously, so the test waits; the token now comes
		// before the refresh parameter.
		waitFor(() -> url(web).startsWith("https://pub.discover-host.example/app/discovers?token=" + AppContext.TOKEN + "&refresh="));

		// After this broadcast the tab reloads without any token in its URL.
		main.sendBroadcast(new Intent("QuitLoginReceiver"));
		waitFor(() -> !url(web).contains("token"));
		// SwipeRefreshLayout keeps its listener in the private field mListener, so the test reads
		// it by reflection and calls onRefresh as a pull would; the refreshed URL carries
		// AppContext.TOKEN again.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertTrue(url(web).contains("?token=" + AppContext.TOKEN));

		// Clears starts left over from the login flow, so each started() below matches the start
		// its own link caused.
		shadowOf(main).clearNextStartedActivities();
		link(web, "tnb::GoFollower");
		// GoFollower carries no number, yet the started intent has index 1.
		assertEquals(1, started(main, MyHighterUp.class).getIntExtra("index", 0));
		// The number after the second "::" becomes the id extra: 2 for the adviser's home screen,
		// 8 for the feed detail.
		link(web, "tnb::GoLecturer::2");
		assertEquals(2, started(main, HighterUpHome.class).getIntExtra("id", 0));
		link(web, "tnb::GoFeed::8");
		assertEquals(8, started(main, ZhiboDetailsActivity.class).getIntExtra("id", 0));
		// StockLink treats the rest of the link, colons included, as the URL and gives the page a
		// fixed title.
		link(web, "tnb::StockLink::http://pub.example/stock");
		Intent play = started(main, FoundPlayActivity.class);
		assertEquals("玩一玩", play.getStringExtra("title"));
		assertEquals("http://pub.example/stock", play.getStringExtra("url"));
		// open_page carries a title and then a URL; the percent-encoded title arrives decoded in
		// the title extra.
		link(web, "tnb::open_page::%E6%B4%BB%E5%8A%A8::http://pub.example/act");
		assertEquals("活动", started(main, FoundPlayActivity.class).getStringExtra("title"));
		// open_external_page sends its URL to an ACTION_VIEW intent instead of an in-app page, so
		// this intent is checked by action and data rather than by component.
		link(web, "tnb::open_external_page::x::http://pub.example/out");
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://pub.example/out", view.getDataString());
	}

	/**
	 * FoundPlayActivity appends the token and a refresh parameter to its URL, reloads when a login
	 * changes the token, and returns to MainActivity when it was opened from an ad; a URL that
	 * already has a token loads unchanged.
	 */
	@Test
	public void inAppPageAddsTheTokenReloadsOnNewTokenAndReturnsToMainFromAnAd() {
		tourist();
		String first = AppContext.TOKEN;
		Intent intent = new Intent().putExtra("title", "活动").putExtra("url", "http://pub.example/game?a=1").putExtra("guanggao", 1);
		// setClassName gives the bare intent a component, so Robolectric can build the activity
		// from it.
		FoundPlayActivity page = Robolectric.buildActivity(FoundPlayActivity.class, intent.setClassName("cn.syveria.syveria",
				FoundPlayActivity.class.getName())).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wb_main);
		// The URL already has a query ("?a=1"), so the token is joined with '&' after the existing
		// parameters.
		assertTrue(url(web).startsWith("http://pub.example/game?a=1&token=" + first + "&refresh="));

		// Logging in on a separate LoginActivity changes AppContext.TOKEN, and the open page
		// reloads with the new token without any other action.
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		assertFalse(first.equals(AppContext.TOKEN));
		waitFor(() -> url(web).contains("&token=" + AppContext.TOKEN + "&refresh="));

		link(web, "tnb::open_credit_page");
		started(page, MyIntegralActivity.class);
		// With guanggao set to 1, back starts MainActivity carrying the same extra and finishes
		// the page.
		click(page, R.id.back_btn);
		assertEquals(1, started(page, MainActivity.class).getIntExtra("guanggao", 0));
		assertTrue(page.isFinishing());

		// A URL that already contains token= loads exactly as given, with neither a token nor
		// refresh appended.
		FoundPlayActivity signed = Robolectric.buildActivity(FoundPlayActivity.class, new Intent(page, FoundPlayActivity.class)
				.putExtra("title", "详情").putExtra("url", "http://pub.example/x?token=abc")).setup().get();
		assertEquals("http://pub.example/x?token=abc", url((WebView) signed.findViewById(R.id.wb_main)));
	}

	/**
	 * GoLecturer and GoFeed links with nothing after the last "::" start no activity, both in the
	 * main tab's web view and in the in-app page; both views share the id wb_main.
	 */
	@Test
	public void linksWithAnEmptyIdOpenNothing() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_found);
		FoundPlayActivity page = Robolectric.buildActivity(FoundPlayActivity.class, new Intent(main, FoundPlayActivity.class)
				.putExtra("title", "活动").putExtra("url", "http://pub.example/act")).setup().get();
		for (Activity a : new Activity[]{main, page}) {
			WebView web = (WebView) a.findViewById(R.id.wb_main);
			shadowOf(a).clearNextStartedActivities();
			link(web, "tnb::GoLecturer::");
			link(web, "tnb::GoFeed::");
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	/**
	 * An open_page link to the current page's own host opens another in-app page, while one to a
	 * different host goes to ACTION_VIEW.
	 */
	@Test
	public void aPageOpensAnotherSitesPageOutsideTheApp() {
		tourist();
		FoundPlayActivity page = Robolectric.buildActivity(FoundPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), FoundPlayActivity.class)
				.putExtra("title", "活动").putExtra("url", "http://pub.example/act")).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wb_main);
		link(web, "tnb::open_page::x::http://pub.example/next");
		assertEquals("http://pub.example/next", started(page, FoundPlayActivity.class).getStringExtra("url"));
		link(web, "tnb::open_page::x::http://other.example/page");
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://other.example/page", view.getDataString());
	}
}
