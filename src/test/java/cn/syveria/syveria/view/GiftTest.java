/*
 * Drives the gift popup of ZhiboDetailsActivity as a user would, through four static helpers:
 * picker taps the send-gift button and returns the popup's grid, pick taps a cell and lets the
 * count's pulse end, cell reads a cell's price label, and send presses the popup's bottom button
 * and idles. The tests check three things. A points gift is capped by what the user's points buy,
 * broadcasts its own effect and spends the points. Paid gifts open GiftsPayActivity with count
 * times price. A tap on another gift restarts the count.
 */
package cn.syveria.syveria.view;

import static cn.syveria.syveria.activity.PayTest.NEW_USER;
import static cn.syveria.syveria.activity.PayTest.loginAs;
import static cn.syveria.syveria.activity.PayTest.open;
import static cn.syveria.syveria.activity.PayTest.refusedTwice;
import static cn.syveria.syveria.activity.PayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.GiftsPayActivity;
import cn.syveria.syveria.activity.MyIntegralActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.bean.GiftsBean;
import cn.syveria.syveria.bean.GiftsPayBean;
import cn.syveria.syveria.net.RequestData;

/** The seeded new user holds 20 points: a flower (gift 1) costs 10, applause (gift 2) 5; gift 3 is paid, 6 yuan. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest extends AppTestBase {

	/** Opens a feed's gift picker as a user does; returns its grid once its cells are laid out. */
	static GridView picker(ZhiboDetailsActivity feed) {
		tap(feed, "送礼");
		// The popup is taken from Robolectric's record of the most recently shown PopupWindow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.grid);
		// The child count reaches 4 only once the cells are laid out, so it is polled rather than
		// read at once.
		waitFor(() -> grid.getChildCount() == 4);
		return grid;
	}

	/** Taps a cell; a tap while the count's 500 ms pulse still runs adds nothing, so the pulse is let run out. */
	static void pick(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		// idleFor moves the paused main looper's clock on by 600 ms, past the 500 ms pulse, and
		// runs the delayed tasks that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static String cell(GridView grid, int position) {
		// Reads a cell's price label, e.g. "2个" for the flower when the user holds 20 points and a
		// flower costs 10.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.price)).getText().toString();
	}

	static void send(GridView grid) {
		((View) grid.getParent()).findViewById(R.id.bottom).performClick();
		// Runs what the click posted to the main looper before the caller checks broadcasts or the
		// next activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pointsGiftIsCappedBySentWithItsOwnEffectAndSpendsThePoints() throws Exception {
		loginAs(NEW_USER);
		ZhiboDetailsActivity feed = open(ZhiboDetailsActivity.class, new Intent().putExtra("id", 2));
		GridView grid = picker(feed);
		// Counts follow from the 20 seeded points: 20 / 10 = 2 flowers and 20 / 5 = 4 applause,
		// while the paid gift shows its price instead.
		assertEquals("2个", cell(grid, 0));
		assertEquals("4个", cell(grid, 1));
		assertEquals("6元", cell(grid, 2));
		// Five taps on applause: the first four raise the count to its cap of 4, and the fifth is
		// refused with a toast and leaves the label at 4.
		for (int i = 0; i < 5; i++) pick(grid, 1);
		assertEquals("已超出您拥有的礼物数", ShadowToast.getTextOfLatestToast());
		assertEquals("4", ((TextView) grid.getChildAt(1).findViewById(R.id.tab_mes)).getText().toString());
		GiftsPopwindow pop = (GiftsPopwindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Waits until the popup holds the effect bitmap (read by reflection), because the
		// broadcast checked below carries that bitmap.
		waitFor(() -> ReflectionHelpers.getField(pop, "bitMBitmap") != null);
		send(grid);
		// The effect that the feed plays shows the gift that was sent.
		Intent played = null;
		// Keeps the last PLAYGIFT broadcast; if none was sent, played stays null and the next line
		// fails.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if ("PLAYGIFT".equals(i.getAction())) played = i;
		assertEquals(2, played.getIntExtra("giftid", 0));
		assertEquals(4, played.getIntExtra("amount", 0));
		// Compares one pixel of the image at img/gift_clap_big.png on RequestData.HOST with the
		// broadcast bitmap; the NATIVE graphics mode makes decoding and getPixel give real pixel
		// values.
		try (InputStream in = new URL(RequestData.HOST + "img/gift_clap_big.png").openStream()) {
			assertEquals(BitmapFactory.decodeStream(in).getPixel(1, 1), ((Bitmap) played.getParcelableExtra("bitMBitmap")).getPixel(1, 1));
		}

		MyIntegralActivity points = open(MyIntegralActivity.class, new Intent());
		// Four applause at 5 points each spend all 20 points, so the balance reads 0; waitFor
		// polls until the label shows it.
		waitFor(() -> "0积分".equals(text(points, R.id.jifen_value)));
		GridView again = picker(open(ZhiboDetailsActivity.class, new Intent().putExtra("id", 2)));
		// With 0 points the flower count is 0 / 10 = 0, and a tap on it gives a toast instead of a
		// count.
		assertEquals("0个", cell(again, 0));
		pick(again, 0);
		assertEquals("您还没有神秘礼物，可以通过积分抽奖获取", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidGiftOpensItsPaymentWhichAnswersUnpaid() {
		loginAs(NEW_USER);
		ZhiboDetailsActivity feed = open(ZhiboDetailsActivity.class, new Intent().putExtra("id", 2));
		GridView grid = picker(feed);
		// Two taps on the 6 yuan gift make the 12 yuan asserted on the payment screen.
		pick(grid, 2);
		pick(grid, 2);
		send(grid);
		GiftsPayActivity pay = next(feed, GiftsPayActivity.class);
		assertEquals("12元", text(pay, R.id.pay_count));
		click(pay, R.id.checkbox_btn);
		click(pay, R.id.pay_btn);
		// The failure toast is polled for, not read once.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRefusedGiftOrderLetsPayBeTappedAgain() {
		loginAs(NEW_USER);
		GiftsPayBean gift = new GiftsPayBean();
		// refusedTwice is given the refusal message expected for an order of gift 99.
		gift.setGift_id(99);
		gift.setAmount(1);
		gift.setLecturer_id(1);
		GiftsPayActivity pay = open(GiftsPayActivity.class, new Intent().putExtra("gpb", gift).putExtra("num", 1));
		refusedTwice(pay, "没有这个礼物");
	}

	@Test
	public void aTapOnAnotherGiftCountsFromOneAndTapsInALongGridWork() {
		loginAs(NEW_USER);
		ZhiboDetailsActivity feed = open(ZhiboDetailsActivity.class, new Intent().putExtra("id", 2));
		GridView grid = picker(feed);
		// This tap on applause is not idled, so its pulse is still running when gift 3 is tapped;
		// a total of 6 yuan (1 × 6) then shows that the count restarted at one for the new gift.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		pick(grid, 2);
		send(grid);
		assertEquals("6元", text(next(feed, GiftsPayActivity.class), R.id.pay_count));

		List<GiftsBean> gifts = new ArrayList<>();
		// Twelve gifts make a grid longer than the feed's four cells; with type_id 1 the send
		// opens GiftsPayActivity, as the assertion below shows.
		for (int i = 1; i <= 12; i++) {
			GiftsBean gift = new GiftsBean();
			gift.setId(i);
			gift.setPrice("1");
			gift.setMax_num(9);
			gift.setType_id(1);
			gifts.add(gift);
		}
		// The popup is built directly with this list and shown below the window's decor view,
		// bypassing the feed's button.
		new GiftsPopwindow(feed, gifts, 2).showAsDropDown(feed.getWindow().getDecorView());
		GridView many = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid);
		// A GridView has children only for the cells it lays out, so the test waits for any child
		// rather than for all twelve.
		waitFor(() -> many.getChildCount() > 0);
		pick(many, 0);
		send(many);
		// One tap on a 1 yuan gift gives 1 × 1 = 1 yuan.
		assertEquals("1元", text(next(feed, GiftsPayActivity.class), R.id.pay_count));
	}
}
