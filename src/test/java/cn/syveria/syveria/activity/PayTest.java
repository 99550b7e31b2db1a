/*
 * Tests buying from the subscription screen (ExchangeActivity), through the evaluation
 * questionnaire and the risk warning, to PayActivity. It also covers the product count limits,
 * both payment ways on PayActivity and FoundPayActivity, and an order refused twice in a row. The
 * public static helpers loginAs, open, tap and refusedTwice are shared with other tests such as
 * PayFinishTest. find and clickIn serve tap and the row buttons, and post sends a form to the
 * local server the way a browser would.
 */
package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.wxapi.WXPayEntryActivity;
import cn.syveria.syveria.bean.ProductBean;
import cn.syveria.syveria.net.RequestData;

public class PayTest extends AppTestBase {

	/** A seeded account with no evaluation, no orders and 20 points (the stand-in keeps the first account as it is). */
	public static final String NEW_USER = "13800000002";

	/**
	 * Logs in through the guest landing screen with the given phone and the shared PASSWORD, and
	 * returns once MainActivity has been started; tourist comes first so the app already holds a
	 * token.
	 */
	public static void loginAs(String phone) {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		((EditText) unLogin.findViewById(R.id.et_mobileoruser)).setText(phone);
		((EditText) unLogin.findViewById(R.id.unlogin_password)).setText(PASSWORD);
		click(unLogin, R.id.login_btn);
		next(unLogin, MainActivity.class);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass points the caller's intent at type, so callers pass only extras; the activity
		// is built, set up and returned.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Clicks the entry that shows the text (a menu item), once it has arrived. */
	public static void tap(Activity activity, String text) {
		// A one-element array lets the lambda hand out the view it found, because a lambda can
		// capture only effectively final locals.
		View[] found = new View[1];
		// The text may arrive with a later reply, so the search is repeated until some TextView
		// shows exactly that text.
		waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
		// The match is often a label inside a clickable item, so the loop climbs parents until one
		// is clickable; idling the main looper then runs what the click posted.
		View v = found[0];
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose whole text equals
	 * text, or null when none does.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Clicks the view with that id inside one list row, then runs what the click posted to the
	 * main looper.
	 */
	static void clickIn(View row, int id) {
		row.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends form as a UTF-8 body and reads the whole reply; with setDoOutput the request is a
	 * POST, and the \A delimiter makes next() return everything up to the end of input.
	 */
	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) { return in.useDelimiter("\\A").next(); }
	}

	/** Pays by Alipay twice: each tap sends the order again and shows the server's refusal. */
	public static void refusedTwice(Activity pay, String error) {
		// The payment way is chosen once, before the two taps.
		click(pay, R.id.checkbox_btn);
		// Counting from the toasts already shown, the i-th tap must raise the count to shown + i,
		// so each refusal is checked as a toast of its own and not the earlier one seen again.
		int shown = ShadowToast.shownToastCount();
		for (int i = 1; i <= 2; i++) {
			int n = shown + i;
			click(pay, R.id.pay_btn);
			waitFor(() -> ShadowToast.shownToastCount() == n);
			assertEquals(error, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void buyingAsksForTheEvaluationFirstThenWarnsAndOpensPay() throws Exception {
		// NEW_USER has no evaluation yet, so the first buy asks for one.
		loginAs(NEW_USER);
		HighterUpHome home = open(HighterUpHome.class, new Intent().putExtra("id", 1));
		tap(home, "订阅");
		ExchangeActivity buy = next(home, ExchangeActivity.class);
		// Opening ExchangeActivity from HighterUpHome records that screen's name in the static
		// BACK_CLASS; PayFinishTest's OK button later returns to it.
		assertEquals("HighterUpHome", PayfinshActivity.BACK_CLASS);
		LinearLayout rows = (LinearLayout) buy.findViewById(R.id.product_group);
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("199元/月", ((TextView) rows.getChildAt(0).findViewById(R.id.unit)).getText().toString());
		assertEquals("王振华（资深投资顾问）", text(buy, R.id.tv5));

		click(buy, R.id.tv_xieyi2);
		ContactusActivity terms = next(buy, ContactusActivity.class);
		assertEquals("http://pub.vendor.example/app/sub/fxjss", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());

		// Buy is tapped only after the Url field has been filled from a reply.
		waitFor(() -> !"".equals(ReflectionHelpers.getField(buy, "Url")));
		click(buy, R.id.buy_btn);
		// Without an evaluation, buy shows a dialog whose OK starts EvaluationActivity for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Intent ask = shadowOf(buy).getNextStartedActivityForResult().intent;
		// Robolectric records the started intent but does not launch it, so the activity is built
		// from that intent here.
		EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, ask).setup().get();
		WebView page = (WebView) evaluation.findViewById(R.id.web_view);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL carries the user's token as a query parameter.
		assertTrue(url.startsWith(RequestData.HOST + "app/evaluation?token="));
		// The questionnaire page is answered and sent as the browser would; its answer leaves by the app link.
		assertTrue(post(url, "q0=1&q1=1&q2=2").contains("tnb::EvaluationDone"));
		// Handing the app link to the WebViewClient makes EvaluationActivity finish with result
		// code 20.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tnb::EvaluationDone");
		assertEquals(20, shadowOf(evaluation).getResultCode());
		assertTrue(evaluation.isFinishing());
		// After result 20 is delivered back to the buy screen, isEvaluation becomes true.
		shadowOf(buy).receiveResult(ask, 20, null);
		waitFor(() -> ReflectionHelpers.getField(buy, "isEvaluation"));

		click(buy, R.id.buy_btn);
		// Buying without ticking the agreement box only shows a toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您勾选同意"));
		((CheckBox) buy.findViewById(R.id.checkbox_agree)).setChecked(true);
		// One tap on addBtn raises the count from 1 to 2, so pay_count shows 2 × 199 = 398.
		clickIn(rows.getChildAt(0), R.id.addBtn);
		click(buy, R.id.buy_btn);
		Dialog warn = ShadowDialog.getLatestDialog();
		// With these answers, the warning names a conservative risk type and must be confirmed
		// before checkout opens.
		assertTrue(((TextView) warn.findViewById(R.id.tv_content)).getText().toString().contains("保守型"));
		warn.findViewById(R.id.button_ok).performClick();
		PayActivity pay = next(buy, PayActivity.class);
		assertEquals("398元", text(pay, R.id.pay_count));
	}

	@Test
	public void productCountStaysWithinItsLimitsAndErrorsAreShown() {
		// A tourist token is enough to load lecturer 2's products.
		tourist();
		ExchangeActivity buy = open(ExchangeActivity.class, new Intent().putExtra("lecturerId", 2).putExtra("lecturerName", "李明远"));
		LinearLayout rows = (LinearLayout) buy.findViewById(R.id.product_group);
		waitFor(() -> rows.getChildCount() == 1);
		View row = rows.getChildAt(0);
		// The count starts at 1, and minus does not take it below that.
		clickIn(row, R.id.jian_btn);
		assertEquals("1", ((TextView) row.findViewById(R.id.number)).getText().toString());
		// Six taps from 1 would reach 7, but the count stops at 6 with a toast; the value then
		// shows 6 × 99 = 594.
		for (int i = 0; i < 6; i++) clickIn(row, R.id.addBtn);
		assertEquals("6", ((TextView) row.findViewById(R.id.number)).getText().toString());
		assertEquals("594元", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
		assertEquals("最多购买6份该产品", ShadowToast.getTextOfLatestToast());

		// An unknown lecturer id brings back the server's error as a toast.
		open(ExchangeActivity.class, new Intent().putExtra("lecturerId", 99));
		waitFor(() -> "没有找到该高手".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void payNeedsAWayThenPostsTheOrderAndSaysItIsUnpaid() {
		loginAs(NEW_USER);
		// Product 2 at 99 with count 2 shows 2 × 99 = 198 on pay_count.
		ProductBean product = new ProductBean();
		product.setId(2);
		product.setPoint(99);
		product.setNumber(2);
		PayActivity pay = open(PayActivity.class, new Intent().putExtra("product", product).putExtra("result", 2));
		assertEquals("198元", text(pay, R.id.pay_count));
		waitFor(() -> text(pay, R.id.tv_content).startsWith("订阅后可查看李明远"));
		// Tapping pay with no way chosen is refused on the screen, before any request.
		click(pay, R.id.pay_btn);
		assertEquals("请选中支付方式", ShadowToast.getTextOfLatestToast());

		// The two payment checkboxes exclude each other: ticking checkbox_btn clears
		// checkbox_btn_wx.
		click(pay, R.id.checkbox_btn_wx);
		click(pay, R.id.checkbox_btn);
		assertFalse(((CheckBox) pay.findViewById(R.id.checkbox_btn_wx)).isChecked());
		// The order is posted, and the unpaid answer from PayTask ends in the failure toast.
		click(pay, R.id.pay_btn);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		click(pay, R.id.checkbox_btn_wx);
		click(pay, R.id.pay_btn);
		// WeChat answers through the app's WXPayEntryActivity: not paid.
		next(pay, WXPayEntryActivity.class);
		waitFor(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guessOrderIsPostedAndAnswersUnpaidOrTheServersError() {
		loginAs(NEW_USER);
		// The money extra is shown on pay_count exactly as given.
		FoundPayActivity guess = open(FoundPayActivity.class, new Intent().putExtra("money", "2").putExtra("url", ""));
		assertEquals("2", text(guess, R.id.pay_count));
		click(guess, R.id.pay_btn);
		assertEquals("请选中支付方式", ShadowToast.getTextOfLatestToast());
		click(guess, R.id.checkbox_btn);
		click(guess, R.id.pay_btn);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		// An order of 0 is sent, and the server's refusal comes back as a toast.
		FoundPayActivity free = open(FoundPayActivity.class, new Intent().putExtra("money", "0"));
		click(free, R.id.checkbox_btn);
		click(free, R.id.pay_btn);
		waitFor(() -> "金额不对".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRefusedOrderLetsPayBeTappedAgain() {
		loginAs(NEW_USER);
		ProductBean product = new ProductBean();
		product.setId(2);
		product.setPoint(99);
		// A count of 7 is over the limit of 6, so the server refuses the order; refusedTwice
		// checks that pay still works when tapped again after the first refusal.
		product.setNumber(7);
		PayActivity pay = open(PayActivity.class, new Intent().putExtra("product", product).putExtra("result", 2));
		refusedTwice(pay, "最多购买6份该产品");
	}
}
