/*
 * Exercises the settings screens that change the password and the bound phone, along with their
 * local input checks. Each flow that changes data registers its own account with newAccount() and
 * logs in with loginAs(), which leaves the seeded PHONE account as it was. Server refusals arrive
 * as toasts and successes as confirm dialogs, so every request is followed by waitForToast() or
 * confirm() before the next step. The last step of each change logs in again with the new
 * credentials.
 */
package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.SetActivity;
import cn.syveria.syveria.activity.UpdateMMActivity;
import cn.syveria.syveria.activity.UpdatePhoneNum1Activity;
import cn.syveria.syveria.activity.UpdatePhoneNumActivity;
import cn.syveria.syveria.bean.UserInfo;

public class SettingsAccountTest extends MeTestBase {

	@Test
	public void passwordIsChangedAndTheNewOneLogsIn() throws Exception {
		String phone = newAccount();
		SetActivity set = openSettings(loginAs(phone, PASSWORD));
		// ll_xgmm is the settings row that leads to the password change screen.
		click(set, R.id.ll_xgmm);
		UpdateMMActivity screen = next(set, UpdateMMActivity.class);
		type(screen, R.id.password, "000000");
		type(screen, R.id.newpassword, "abc789");
		type(screen, R.id.newrepassword, "abc789");
		click(screen, R.id.updatemm_ok);
		// A wrong current password is refused by the server, and the screen stays open for another
		// try.
		waitForToast("原密码错误");
		type(screen, R.id.password, PASSWORD);
		click(screen, R.id.updatemm_ok);
		confirm("您的密码修改成功！");
		assertTrue(screen.isFinishing());
		// The login with the new password is the proof that the server stored it.
		loginAs(phone, "abc789");
	}

	@Test
	public void boundPhoneIsChangedAfterThePasswordAndTheNewNumbersCaptchaAreChecked() throws Exception {
		// mobile comes from newPhone(), so no account holds it yet and the server lets it be
		// bound.
		String phone = newAccount(), mobile = newPhone();
		SetActivity set = openSettings(loginAs(phone, PASSWORD));
		click(set, R.id.ll_ghsj);
		UpdatePhoneNum1Activity first = next(set, UpdatePhoneNum1Activity.class);
		type(first, R.id.password, "999999");
		click(first, R.id.submit_btn);
		// The first step checks the current password before the screen for the new number is
		// reached.
		waitForToast("密码错误！");
		type(first, R.id.password, PASSWORD);
		click(first, R.id.submit_btn);
		UpdatePhoneNumActivity second = next(first, UpdatePhoneNumActivity.class);
		type(second, R.id.et_mobile, mobile);
		click(second, R.id.ll_getYzm);
		// The code request runs asynchronously, so the test waits until the server has recorded a
		// captcha for the new number.
		waitFor(() -> ApiServer.lastCaptcha(mobile) != null);
		String code = ApiServer.lastCaptcha(mobile);
		// The wrong code is picked so that it can never equal the real one: a real "0000" gets
		// "1111", and any other code gets "0000".
		type(second, R.id.et_yanzm, code.equals("0000") ? "1111" : "0000");
		click(second, R.id.submit_btn);
		waitForToast("验证码错误");
		type(second, R.id.et_yanzm, code);
		click(second, R.id.submit_btn);
		confirm("您的手机号成功重新绑定");
		assertTrue(second.isFinishing());
		// Logging in with the new number brings back the old account's nickname, so the account
		// itself moved to that number.
		assertEquals("me" + phone.substring(3), UserInfo.getCurUserInfo(loginAs(mobile, PASSWORD)).getUserName());
	}

	@Test
	public void passwordRulesAndPhoneChecksRefuseBadInput() {
		// The screen is built without any login, because these checks are refused locally before a
		// request is sent.
		UpdateMMActivity mm = Robolectric.buildActivity(UpdateMMActivity.class).setup().get();
		// Each case is {new password, repeat, expected toast}; the length cases sit on either side
		// of the 6–18 rule, with 5 characters in one and 19 in the other.
		String[][] cases = {{"abc!23", "abc!23", "密码内禁止输入特殊字符！"}, {"", "", "请输入新密码！"}, {"abc123", "", "请再次输入新密码！"},
				{"abc12", "abc12", "密码长度必须在6-18个字符！"}, {"abcdefghij123456789", "abcdefghij123456789", "密码长度必须在6-18个字符！"},
				{"abc123", "abc124", "两次输入密码不一致，请重新输入！"}};
		for (String[] c : cases) {
			type(mm, R.id.newpassword, c[0]);
			type(mm, R.id.newrepassword, c[1]);
			click(mm, R.id.updatemm_ok);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}

		tourist();
		UpdatePhoneNumActivity second = Robolectric.buildActivity(UpdatePhoneNumActivity.class).setup().get();
		// An empty number and a 7-digit number are both refused before any code is requested.
		String[][] phones = {{"", "请输入手机号！"}, {"1380000", "手机号格式不正确，请重新输入！"}};
		for (String[] c : phones) {
			type(second, R.id.et_mobile, c[0]);
			click(second, R.id.ll_getYzm);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		type(second, R.id.et_mobile, PHONE);
		click(second, R.id.submit_btn);
		// A valid number with no code typed is refused on submit.
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		click(second, R.id.ll_getYzm);
		// PHONE already has an account, so the server refuses to send it a code; only the start of
		// that message is fixed.
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("您要更换的手机号码已注册"));
	}

	@Test
	public void aMistypedCurrentPasswordIsRefusedWhole() throws Exception {
		SetActivity set = openSettings(loginAs(newAccount(), PASSWORD));
		click(set, R.id.ll_ghsj);
		UpdatePhoneNum1Activity first = next(set, UpdatePhoneNum1Activity.class);
		// The typed value is PASSWORD with one extra character; the refusal shows the whole input
		// is checked, not a trimmed or shortened form.
		type(first, R.id.password, PASSWORD + "#");
		click(first, R.id.submit_btn);
		waitForToast("密码错误！");
	}
}
