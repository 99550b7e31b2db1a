/*
 * Robolectric tests of the feed detail screen opened from a home-list row. They cover likes,
 * collecting, stepping between an adviser's feeds, the bottom menu, sharing, the disclaimer,
 * unlocking paid content, guest login prompts, and the image viewer reached from links in the
 * content WebView. The helpers build on HomeFeedTest's row lookup: open clicks a row and waits
 * until the like count shows. content and page read the WebView added to detile_lin_web and the
 * HTML last passed to loadDataWithBaseURL. reload steps to the older feed and back so the screen
 * fetches its state again.
 */
package cn.syveria.syveria.home;

import static cn.syveria.syveria.home.HomeFeedTest.home;
import static cn.syveria.syveria.home.HomeFeedTest.idle;
import static cn.syveria.syveria.home.HomeFeedTest.row;
import static cn.syveria.syveria.home.HomeFeedTest.rowOf;
import static cn.syveria.syveria.home.HomeFeedTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.ContactusActivity;
import cn.syveria.syveria.activity.ExchangeActivity;
import cn.syveria.syveria.activity.ImgDetailActivity;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.view.PhotoViewPager;
import cn.syveria.syveria.view.SlideView;

public class HomeDetailTest extends AppTestBase {

	/**
	 * Builds row r afresh through the adapter, so the text reflects the adapter's current data
	 * rather than any view on screen.
	 */
	static String likes(HomeFragment home, int r) {
		return ((TextView) row(home, r).findViewById(R.id.id_listpraise_num)).getText().toString();
	}

	/** Opens a home row's detail and waits until it shows the feed. */
	static ZhiboDetailsActivity open(MainActivity main, HomeFragment home, String start) {
		int r = rowOf(home, start);
		// The item click passes r + 1 as both position and id, one ahead of adapter row r.
		HomeFragment.idXlistview.performItemClick(row(home, r), r + 1, r + 1);
		ZhiboDetailsActivity detail = next(main, ZhiboDetailsActivity.class);
		// The like-count text ends in "个赞" only once the feed has loaded, so this marks the detail
		// as ready.
		waitFor(() -> text(detail, R.id.detile_tv_zannum).endsWith("个赞"));
		return detail;
	}

	static WebView content(ZhiboDetailsActivity detail) {
		// getChildAt(0) gives null while the container has no child yet; page relies on that.
		return (WebView) ((ViewGroup) detail.findViewById(R.id.detile_lin_web)).getChildAt(0);
	}

	static String page(ZhiboDetailsActivity detail) {
		// Returns "" while no content view exists, so waitFor conditions can poll page() before
		// the WebView is added.
		return content(detail) == null ? "" : shadowOf(content(detail)).getLastLoadDataWithBaseURL().data;
	}

	static int background(ZhiboDetailsActivity detail, int id) {
		// Identifies a background by the drawable resource it was created from, which is how these
		// tests tell collected from uncollected.
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Steps to the previous feed and back, so the detail reloads from the stand-in. */
	static void reload(ZhiboDetailsActivity detail, String older, String newer) {
		// Waiting first lets the server answer the earlier collect request before the screen moves
		// away.
		HomeFeedTest.pause();
		// detail_rl_shang shows the older feed and detail_rl_xia the newer one; waiting for each
		// page's text makes sure each load finished, and the second load fetches fresh collect
		// state.
		click(detail, R.id.detail_rl_shang);
		waitFor(() -> page(detail).contains(older));
		click(detail, R.id.detail_rl_xia);
		waitFor(() -> page(detail).contains(newer));
	}

	/**
	 * A like in the detail raises the count by one both there and in the home row. A second tap
	 * opens the likers popup and counts nothing, and reopening shows the same count, so the like
	 * was stored.
	 */
	@Test
	public void aLikeInTheDetailCountsOnceAndTheRowShowsIt() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		int r = rowOf(home, "技术面"), before = Integer.parseInt(likes(home, r));
		ZhiboDetailsActivity detail = open(main, home, "技术面");
		assertEquals(before + "个赞", text(detail, R.id.detile_tv_zannum));
		click(detail, R.id.detile_iv_zan);
		waitFor(() -> text(detail, R.id.detile_tv_zannum).equals((before + 1) + "个赞"));
		// The home row shows the new count without the list being refreshed.
		assertEquals(String.valueOf(before + 1), likes(home, r));
		// A second tap shows who liked it and counts nothing.
		click(detail, R.id.detile_iv_zan);
		// The popup is read from the application shadow, which records the last PopupWindow shown.
		View likers = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(((TextView) likers.findViewById(R.id.tv_zan)).getText().toString().contains("测试用户"));
		detail.finish();
		// Opening the row again loads the detail anew, and the count is still before + 1.
		assertEquals((before + 1) + "个赞", text(open(main, home, "技术面"), R.id.detile_tv_zannum));
		assertEquals(String.valueOf(before + 1), likes(home, r));
	}

	@Test
	public void detailShowsTheFeedStepsCollectsAndOffersMenuShareContactAndBuying() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		ZhiboDetailsActivity detail = open(main, home, "盘中提示");
		assertEquals("王振华", text(detail, R.id.cat_title));
		assertTrue(page(detail).contains("资金回流科技板块"));
		// The adviser's next (newer) feed: VIP, paid for, so read in full.
		click(detail, R.id.detail_rl_xia);
		waitFor(() -> page(detail).contains("回踩五日线低吸"));
		// The unlock button is hidden on a feed whose adviser was paid for.
		assertEquals(View.GONE, detail.findViewById(R.id.unlocked_btn).getVisibility());
		// Collect and uncollect (other tests may have changed the seeded state): the stand-in keeps each.
		int collected = background(detail, R.id.shoucang);
		int other = collected == R.drawable.yishoucang ? R.drawable.weishoucang : R.drawable.yishoucang;
		click(detail, R.id.shoucang);
		// Reloading makes the screen fetch the state again, so the check shows the server kept the
		// change and not merely the button.
		reload(detail, "资金回流科技板块", "回踩五日线低吸");
		assertEquals(other, background(detail, R.id.shoucang));
		click(detail, R.id.shoucang);
		reload(detail, "资金回流科技板块", "回踩五日线低吸");
		assertEquals(collected, background(detail, R.id.shoucang));
		// The bottom menu from the stand-in (its second entry left out); share reports not done, so no points.
		LinearLayout menu = ((SlideView) detail.findViewById(R.id.slide_view)).getContentView();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) names.add(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString());
		assertEquals(Arrays.asList("提问", "送礼", "分享", "订阅"), names);
		// Child 2 is the share entry; the first item of its popup is clicked, and idle(0) runs the
		// pending main-looper work so the failure toast appears.
		menu.getChildAt(2).performClick();
		((ViewGroup) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		idle(0);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// No FENXIANGJIFEN broadcast was sent, so the failed share awarded no points.
		for (Intent sent : shadowOf(detail.getApplication()).getBroadcastIntents()) assertFalse("FENXIANGJIFEN".equals(sent.getAction()));
		click(detail, R.id.detile_tv_pppp);
		assertEquals("风险提示及免责声明", started(detail, ContactusActivity.class).getStringExtra("title"));
		// A locked feed of an adviser not paid for: unlock leads to buying.
		detail.finish();
		ZhiboDetailsActivity locked = open(main, home, "VIP专享");
		assertTrue(page(locked).contains("订阅该高手的服务后即可查看全文"));
		click(locked, R.id.unlocked_btn);
		// Unlock starts ExchangeActivity with the feed's adviser id, 2 here, as lecturerId.
		assertEquals(2, started(locked, ExchangeActivity.class).getIntExtra("lecturerId", 0));
	}

	/**
	 * A guest tapping like or collect gets the login dialog, and its OK button opens
	 * LoginActivity. Reopening the detail shows the like count and the uncollected icon unchanged.
	 */
	@Test
	public void aGuestIsAskedToLogInForLikeAndCollectAndNothingIsSent() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		HomeFragment home = home(main);
		String before = likes(home, rowOf(home, "宏观周报"));
		ZhiboDetailsActivity detail = open(main, home, "宏观周报");
		for (int id : new int[] {R.id.detile_iv_zan, R.id.shoucang}) {
			click(detail, id);
			ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
			started(detail, LoginActivity.class);
		}
		detail.finish();
		ZhiboDetailsActivity again = open(main, home, "宏观周报");
		assertEquals(before + "个赞", text(again, R.id.detile_tv_zannum));
		assertEquals(R.drawable.weishoucang, background(again, R.id.shoucang));
	}

	/** A finger touches the view and lifts after the given time. */
	static void touch(View v, long holdMs) {
		// Both events share down time t, and the up event's time is read after idling, so the gap
		// between them is holdMs of looper time. That gap lets the view tell an 800 ms long press
		// from a 50 ms tap, and idle(400) then runs any delayed press callbacks.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		idle(holdMs);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
		idle(400);
	}

	@Test
	public void aTapOnADetailImageOpensTheViewerThatSwipesSavesAndCloses() {
		tourist();
		MainActivity main = login();
		ZhiboDetailsActivity detail = open(main, home(main), "早盘策略");
		// The second picture's link, as the content page has it, followed by the page's web view.
		WebView wv = content(detail);
		// Takes the first href whose value ends in "=2", the link to the second picture.
		Matcher link = Pattern.compile("href=\"([^\"]*=2)\"").matcher(page(detail));
		assertTrue(link.find());
		// A true return means the app handled the link itself and opened the viewer instead of
		// letting the WebView load it.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link.group(1)));
		ImgDetailActivity viewer = next(detail, ImgDetailActivity.class);
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.view_pager);
		// The viewer holds two pictures and starts at the tapped one, index 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Dragging by half the width to the right moves back to page 0; idle(1000) lets the
		// settling scroll finish.
		pager.beginFakeDrag();
		pager.fakeDragBy(pager.getWidth() / 2f);
		pager.endFakeDrag();
		idle(1000);
		assertEquals(0, pager.getCurrentItem());
		ImageView shown = null;
		// The pager's children are searched for the page labelled "1/2", the one now shown.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if ("1/2".equals(((TextView) p.findViewById(R.id.page)).getText().toString())) shown = (ImageView) p.findViewById(R.id.image);
		}
		// Copied into an effectively final local so the lambda can use it.
		ImageView image = shown;
		waitFor(() -> image.getDrawable() != null);
		// Long press: save, which downloads the picture from the stand-in to storage.
		touch(image, 800);
		shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_downphone).performClick();
		// Saving finishes asynchronously; the result dialog's message holds the saved file's path
		// after the fixed prefix.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog said = ShadowDialog.getLatestDialog();
		String message = ((TextView) said.findViewById(android.R.id.message)).getText().toString();
		assertTrue(message, message.startsWith("图片已保存至："));
		File saved = new File(message.substring("图片已保存至：".length()));
		assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
		said.dismiss();
		// A tap closes the viewer.
		touch(image, 50);
		assertTrue(viewer.isFinishing());
	}

	/**
	 * Ordinary page links return false, so the WebView loads them itself inside the detail.
	 */
	@Test
	public void anOrdinaryLinkInTheDetailLoadsInItsPage() {
		tourist();
		MainActivity main = login();
		WebView wv = content(open(main, home(main), "早盘策略"));
		for (String link : new String[] {"http://pub.example/app/news", "http://pub.example/app/news?id=3"})
			assertFalse(link, shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
	}
}
