package cn.syveria.syveria.home;

import static cn.syveria.syveria.home.HomeFeedTest.home;
import static cn.syveria.syveria.home.HomeFeedTest.row;
import static cn.syveria.syveria.home.HomeFeedTest.summary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.ContactusActivity;
import cn.syveria.syveria.activity.ExchangeActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.view.SlideView;

public class HomeDetailTest extends AppTestBase {

	/** The home row whose summary starts so (adapter row). */
	static int rowOf(HomeFragment home, String start) {
		for (int r = 1; r < home.homeAdapter.getCount(); r++) {
			if (summary(home, r).startsWith(start)) return r;
		}
		throw new AssertionError("no row " + start);
	}

	static String likes(HomeFragment home, int r) {
		return ((TextView) row(home, r).findViewById(R.id.id_listpraise_num)).getText().toString();
	}

	/** Opens a home row's detail and waits until it shows the feed. */
	static ZhiboDetailsActivity open(MainActivity main, HomeFragment home, int r) {
		HomeFragment.idXlistview.performItemClick(row(home, r), r + 1, r + 1);
		ZhiboDetailsActivity detail = next(main, ZhiboDetailsActivity.class);
		waitFor(() -> text(detail, R.id.detile_tv_zannum).endsWith("个赞"));
		return detail;
	}

	@Test
	public void aLikeInTheDetailCountsOnceAndTheRowShowsIt() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		waitFor(() -> home.homeAdapter.getCount() > 1);
		int r = rowOf(home, "技术面");
		int before = Integer.parseInt(likes(home, r));
		ZhiboDetailsActivity detail = open(main, home, r);
		assertEquals(before + "个赞", text(detail, R.id.detile_tv_zannum));
		click(detail, R.id.detile_iv_zan);
		waitFor(() -> text(detail, R.id.detile_tv_zannum).equals((before + 1) + "个赞"));
		assertEquals(String.valueOf(before + 1), likes(home, r));
		// A second tap shows who liked it and counts nothing.
		click(detail, R.id.detile_iv_zan);
		PopupWindow likers = shadowOf(detail.getApplication()).getLatestPopupWindow();
		assertTrue(((TextView) likers.getContentView().findViewById(R.id.tv_zan)).getText().toString().contains("测试用户"));
		detail.finish();
		ZhiboDetailsActivity again = open(main, home, r);
		assertEquals((before + 1) + "个赞", text(again, R.id.detile_tv_zannum));
		assertEquals(String.valueOf(before + 1), likes(home, r));
	}

	static String page(ZhiboDetailsActivity detail) {
		WebView wv = (WebView) ((ViewGroup) detail.findViewById(R.id.detile_lin_web)).getChildAt(0);
		return wv == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	static int background(ZhiboDetailsActivity detail, int id) {
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Steps to the previous and back, so the detail reloads from the stand-in. */
	static void reload(ZhiboDetailsActivity detail, String older, String newer) {
		long t = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > t + 500);
		click(detail, R.id.detail_rl_shang);
		waitFor(() -> page(detail).contains(older));
		click(detail, R.id.detail_rl_xia);
		waitFor(() -> page(detail).contains(newer));
	}

	@Test
	public void detailShowsTheFeedStepsCollectsAndOffersMenuShareContactAndBuying() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		waitFor(() -> home.homeAdapter.getCount() > 1);
		ZhiboDetailsActivity detail = open(main, home, rowOf(home, "盘中提示"));
		assertEquals("王振华", text(detail, R.id.cat_title));
		assertTrue(page(detail).contains("资金回流科技板块"));
		// Previous (older) and next (newer) feeds of the adviser; a paid VIP feed reads in full.
		click(detail, R.id.detail_rl_xia);
		waitFor(() -> page(detail).contains("回踩五日线低吸"));
		assertEquals(View.GONE, detail.findViewById(R.id.unlocked_btn).getVisibility());
		// A collected feed: uncollect, then collect again; the stand-in keeps each.
		assertEquals(R.drawable.yishoucang, background(detail, R.id.shoucang));
		click(detail, R.id.shoucang);
		reload(detail, "资金回流科技板块", "回踩五日线低吸");
		assertEquals(R.drawable.weishoucang, background(detail, R.id.shoucang));
		click(detail, R.id.shoucang);
		reload(detail, "资金回流科技板块", "回踩五日线低吸");
		assertEquals(R.drawable.yishoucang, background(detail, R.id.shoucang));
		// The bottom menu from the stand-in (its second entry left out); share reports not done, so no points.
		LinearLayout menu = ((SlideView) detail.findViewById(R.id.slide_view)).getContentView();
		waitFor(() -> menu.getChildCount() > 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) names.add(((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString());
		assertEquals(Arrays.asList("提问", "送礼", "分享", "订阅"), names);
		menu.getChildAt(2).performClick();
		((ViewGroup) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		for (Intent sent : shadowOf(detail.getApplication()).getBroadcastIntents()) assertFalse("FENXIANGJIFEN".equals(sent.getAction()));
		// Risk notice: the contact-us page.
		click(detail, R.id.detile_tv_pppp);
		assertEquals("风险提示及免责声明", HomeFeedTest.started(detail, ContactusActivity.class).getStringExtra("title"));
		// A locked feed of an adviser not paid for: unlock leads to buying.
		detail.finish();
		ZhiboDetailsActivity locked = open(main, home, rowOf(home, "VIP专享"));
		assertTrue(page(locked).contains("订阅该高手的服务后即可查看全文"));
		assertEquals(View.VISIBLE, locked.findViewById(R.id.unlocked_btn).getVisibility());
		click(locked, R.id.unlocked_btn);
		assertEquals(2, HomeFeedTest.started(locked, ExchangeActivity.class).getIntExtra("lecturerId", 0));
	}
}
