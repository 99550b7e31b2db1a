/*
 * Drives a whole purchase from an adviser's home screen through checkout to the finish screen,
 * with PayTask shadowed by PaidAlipay so the payment comes back as paid. The paid path checks the
 * finish screen's prompt, answers the questionnaire dialog it shows, and then follows the look and
 * OK buttons. A second test opens the finish screen with no product. Both tests use PayTest's open
 * and tap helpers together with AppTestBase's tourist, login, next, click, text and waitFor.
 */
package cn.syveria.syveria.activity;

import static cn.syveria.syveria.activity.PayTest.open;
import static cn.syveria.syveria.activity.PayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;

/** Payment answered as paid: only this test's shadow of the Alipay stand-in does that. */
@Config(shadows = PayFinishTest.PaidAlipay.class)
public class PayFinishTest extends AppTestBase {

	@Implements(PayTask.class)
	public static class PaidAlipay {
		@Implementation
		public String pay(String orderInfo) {
			// With this fixed reply, pay_btn leads on to PayfinshActivity, as the test checks.
			return "resultStatus={9000};memo={};result={success=\"true\"}";
		}
	}

	@Test
	public void paidOrderShowsTheConfirmationAndQuestionnaireThenGoesBackWhereItBegan() {
		tourist();
		login();
		HighterUpHome home = open(HighterUpHome.class, new Intent().putExtra("id", 1));
		tap(home, "订阅");
		ExchangeActivity buy = next(home, ExchangeActivity.class);
		// Waits until the single product row is shown and isEvaluation reads true, so buy_btn goes
		// straight to checkout without the evaluation dialog that PayTest meets.
		waitFor(() -> ((LinearLayout) buy.findViewById(R.id.product_group)).getChildCount() == 1
				&& (boolean) ReflectionHelpers.getField(buy, "isEvaluation"));
		((CheckBox) buy.findViewById(R.id.checkbox_agree)).setChecked(true);
		click(buy, R.id.buy_btn);
		PayActivity pay = next(buy, PayActivity.class);
		click(pay, R.id.checkbox_btn);
		click(pay, R.id.pay_btn);
		PayfinshActivity done = next(pay, PayfinshActivity.class);
		// The static REFRCH_FOLLOW flag is already set by the time the finish screen has started.
		assertTrue(MainActivity.REFRCH_FOLLOW);
		assertEquals("星河财经讲师王振华的VIP包月权限将自动开通", text(done, R.id.prompt_pay_finsh2));

		// The questionnaire dialog appears only after the finish screen is up, so the test waits
		// until the latest dialog is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog paper = ShadowDialog.getLatestDialog();
		assertEquals("尊敬的测试用户，您好！", ((TextView) paper.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) paper.findViewById(R.id.tv_q2)).getText().toString().contains("A0120610100001"));
		paper.findViewById(R.id.tv_b2).performClick();
		paper.findViewById(R.id.bt_queding).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		click(done, R.id.look_btn);
		// look_btn starts MyTouguDetailActivity with id 101 for this purchase.
		assertEquals(101, next(done, MyTouguDetailActivity.class).getIntent().getIntExtra("id", 0));
		click(done, R.id.button_ok);
		// button_ok starts the screen the purchase began from, HighterUpHome with the same id 1,
		// and finishes the finish screen.
		Intent back = shadowOf(done).getNextStartedActivity();
		assertEquals(HighterUpHome.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("id", 0));
		assertTrue(done.isFinishing());
	}

	@Test
	public void lookWithoutAProductOpensNothing() {
		tourist();
		// With no extras there is no product, so look_btn starts nothing.
		PayfinshActivity done = open(PayfinshActivity.class, new Intent());
		click(done, R.id.look_btn);
		assertNull(shadowOf(done).getNextStartedActivity());
	}
}
