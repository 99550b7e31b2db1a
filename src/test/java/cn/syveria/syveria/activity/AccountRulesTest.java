/*
 * Drives the registration, password, nickname and forgotten-password screens through their failing
 * inputs under Robolectric. After each failure it checks the toast, dialog text or view state that
 * the failure leaves. Input goes in through AccountTest's type helper, and answers come from the
 * apistub server, whose issued captchas are read back with lastCaptcha. Each asynchronous answer
 * is awaited with waitFor or waitToast before the next step. Where a wrong code is needed, it is
 * derived from the issued one so the two can never match.
 */
package cn.syveria.syveria.activity;

import static cn.syveria.syveria.activity.AccountTest.toast;
import static cn.syveria.syveria.activity.AccountTest.type;
import static cn.syveria.syveria.activity.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.bean.UserRegistBean;

/** The rules the account jobs rest on: phone and captcha checks, password rules, the nickname check. */
public class AccountRulesTest extends AppTestBase {

	@Test
	public void registerChecksThePhoneTheCaptchaAndTheInviteCode() {
		tourist();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.tv_yzm_time);
		assertEquals("请输入手机号！", toast());
		// Ten digits, one short of a mobile number; the toast is read at once without waiting, so
		// the format check happens before any answer is awaited.
		type(reg, R.id.et_mobile, "2390000000");
		click(reg, R.id.tv_yzm_time);
		assertEquals("手机号格式不正确，请重新输入！", toast());
		type(reg, R.id.et_mobile, PHONE);
		click(reg, R.id.tv_yzm_time);
		waitToast("已注册");
		type(reg, R.id.et_yqm, "8802");
		waitFor(() -> text(reg, R.id.tv_msg).equals("您将关注：李明远"));
		type(reg, R.id.et_yqm, "9999");
		waitFor(() -> text(reg, R.id.tv_msg).equals("未找到对应高手"));
		// A phone not yet registered, so the code request further down is accepted.
		type(reg, R.id.et_mobile, "13900000003");
		click(reg, R.id.submit_btn);
		assertEquals("请输入验证码！", toast());
		click(reg, R.id.tv_yzm_time);
		// The countdown text containing the seconds mark shows the code request went through, so a
		// captcha now exists to read back.
		waitFor(() -> text(reg, R.id.tv_yzm_time).contains("秒"));
		String code = ApiServer.lastCaptcha("13900000003");
		// Any code but the issued one: if the issued code is 0000 the test types 1111, otherwise
		// it types 0000.
		type(reg, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
		click(reg, R.id.submit_btn);
		TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title01);
		assertEquals("没有与此邀请码对应的高手，是否要继续注册？", ask.getText().toString());
		// Confirming the unmatched-invite prompt lets registration go on to the captcha check,
		// which then refuses the wrong code.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitToast("验证码错误");
		type(reg, R.id.et_yzm, code);
		click(reg, R.id.submit_btn);
		// The invite code 9999 still matches nobody, so the same prompt appears on this submit too
		// and is confirmed again.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		SetMimaActivity mima = next(reg, SetMimaActivity.class);
		UserRegistBean bean = mima.getIntent().getParcelableExtra("UserRegistInfo");
		assertEquals("13900000003", bean.getMobile());
		assertEquals(code, bean.getCaptcha());
		// The unmatched invite code is carried on to the password step rather than dropped.
		assertEquals("9999", bean.getInvite_code());
	}

	@Test
	public void passwordRulesOfTheSecondStep() {
		// Each row holds the first password, the repeat and the toast expected for that pair.
		String[][] cases = {
				{"ab!c12", "ab!c12", "密码内禁止输入特殊字符！"},
				{"", "", "请完善密码！"},
				{"abc12", "abc12", "密码不能少于6位！"},
				{"abcdefghij123456789", "abcdefghij123456789", "密码不能多于18位！"},
				{"abc123", "", "请再次输入密码！"},
				{"abc123", "abc124", "密码输入不一致！"}};
		SetMimaActivity mima = Robolectric.buildActivity(SetMimaActivity.class,
				new Intent().putExtra("UserRegistInfo", new UserRegistBean())).setup().get();
		for (String[] c : cases) {
			type(mima, R.id.et_mima_one, c[0]);
			type(mima, R.id.et_mima_two, c[1]);
			click(mima, R.id.next);
			assertEquals(c[2], toast());
		}
		// No row of the table got past the checks far enough to start the next screen.
		assertNull(shadowOf(mima).getNextStartedActivity());
		// The first field still holds abc123 from the last row, so only the repeat needs retyping
		// to pass.
		type(mima, R.id.et_mima_two, "abc123");
		click(mima, R.id.next);
		SetNicknameActivity nick = next(mima, SetNicknameActivity.class);
		assertEquals("abc123", ((UserRegistBean) nick.getIntent().getParcelableExtra("UserRegistInfo")).getPassword());
	}

	@Test
	public void nicknameMustBeGivenAndFreeAndTheCaptchaMustHaveBeenIssued() {
		tourist();
		UserRegistBean bean = new UserRegistBean();
		bean.setMobile("13900000004");
		bean.setPassword("abc123");
		// No code was requested for this phone, so this captcha is refused once the nickname check
		// has passed.
		bean.setCaptcha("0000");
		bean.setInvite_code("");
		SetNicknameActivity nick = Robolectric.buildActivity(SetNicknameActivity.class,
				new Intent().putExtra("UserRegistInfo", bean)).setup().get();
		click(nick, R.id.submit_btn);
		assertEquals("请输入昵称", toast());
		type(nick, R.id.et_nickname, "测试用户");
		click(nick, R.id.submit_btn);
		waitToast("该昵称已被使用");
		// The submit button is enabled again after the taken-nickname refusal, so the user can try
		// another name.
		assertTrue(nick.findViewById(R.id.submit_btn).isEnabled());
		type(nick, R.id.et_nickname, "新用户丙");
		click(nick, R.id.submit_btn);
		waitToast("验证码错误");
		// The refused captcha leaves no user stored.
		assertNull(UserInfo.getCurUserInfo(nick));
	}

	@Test
	public void forgottenPasswordCaptchaIsForRegisteredPhonesAndChecksOnce() {
		tourist();
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		// A phone that is not registered, so the reset code request is refused.
		type(forget, R.id.et_mobile, "13900000005");
		click(forget, R.id.ll_getYzm);
		waitToast("该手机号码尚未注册，无法找回密码！");
		type(forget, R.id.et_mobile, PHONE);
		click(forget, R.id.ll_getYzm);
		waitFor(() -> text(forget, R.id.ll_getYzm).contains("秒"));
		String code = ApiServer.lastCaptcha(PHONE);
		type(forget, R.id.et_yzm, code.equals("0000") ? "1111" : "0000");
		click(forget, R.id.submit_btn);
		waitToast("验证码错误！");
		type(forget, R.id.et_yzm, code);
		click(forget, R.id.submit_btn);
		waitFor(() -> forget.findViewById(R.id.ll_findmima_one).isShown());
		// Clearing the toasts means the wait below can only be met by a new toast, not by the
		// identical earlier one.
		ShadowToast.reset();
		// Submitting the same, already accepted code a second time is refused.
		click(forget, R.id.submit_btn);
		waitToast("验证码错误！");
	}

	@Test
	public void theBindScreenShowsTheErrorTextOfARefusedCodeRequest() {
		tourist();
		// The openid extra turns the registration screen into the bind screen.
		RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("openid", "openid-1")).setup().get();
		type(bind, R.id.et_mobile, "13900000007");
		click(bind, R.id.tv_yzm_time);
		// Wait on a fragment of the text, then compare the whole message.
		waitToast("微信");
		assertEquals("暂不支持微信登录，请使用手机号", toast());
	}
}
