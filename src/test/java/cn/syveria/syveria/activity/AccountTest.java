/*
 * Runs the account flows end to end against the apistub server: login from the Me tab, three-step
 * registration, password reset and the WeChat paths. It also covers error routing in the shared
 * request callbacks, the notice service and what remains stored after a logout. The static helpers
 * type, toast, waitToast and register are shared with AccountRulesTest; register walks the phone,
 * password and nickname screens in order, each reached through next from the one before.
 * WholeService keeps its state in static fields, so freshService restores them before every test.
 * Probe subclasses LoginActivity to record each callback it receives, so tests can check which
 * path a response took.
 */
package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.dialog.AuthDialog;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.service.WholeService;
import cn.syveria.syveria.util.SharePreferenceHelp;

/** The account jobs: log in, register, forgotten password, WeChat, a refused token, the notice service. */
public class AccountTest extends AppTestBase {

	/** A new process: the notice service has its start-up state. */
	@Before
	public void freshService() {
		// Building a new service does not reset these static fields, so values left by an earlier
		// test, such as the time or queue set in the notice-service test, would otherwise carry
		// over.
		WholeService.showDialog = true;
		WholeService.requestState = true;
		WholeService.time = 0L;
		WholeService.rQueue = null;
	}

	/**
	 * setText fires the field's text watchers, so screens that react to typing behave as if the
	 * user had typed.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text null, so callers can use contains and
		// equals without a null check.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static void waitToast(String s) {
		// Matches only part of the text, so a caller need give only the stable part of a message.
		waitFor(() -> toast().contains(s));
	}

	/** Registers through the three screens as a user does; returns the screen shown at the end. */
	static RegisterFinshActivity register(String phone, String pass, String nickname) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_mobile, phone);
		click(reg, R.id.tv_yzm_time);
		// Reading the captcha only after the countdown starts means the code request has been
		// answered and a code issued.
		waitFor(() -> text(reg, R.id.tv_yzm_time).contains("秒"));
		type(reg, R.id.et_yzm, ApiServer.lastCaptcha(phone));
		click(reg, R.id.submit_btn);
		SetMimaActivity mima = next(reg, SetMimaActivity.class);
		type(mima, R.id.et_mima_one, pass);
		type(mima, R.id.et_mima_two, pass);
		click(mima, R.id.next);
		SetNicknameActivity nick = next(mima, SetNicknameActivity.class);
		type(nick, R.id.et_nickname, nickname);
		click(nick, R.id.submit_btn);
		return next(nick, RegisterFinshActivity.class);
	}

	@Test
	public void logInFromTheMeTabWithTheSavedPhoneAndPassword() {
		tourist();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		SharePreferenceHelp sp = SharePreferenceHelp.getInstance(main);
		sp.setStringValue("phone", PHONE);
		// A wrong saved password, so the first attempt with the prefilled fields fails.
		sp.setStringValue("pass", "wrong1");
		click(main, R.id.tab_me);
		click(main, R.id.my_bind);
		LoginActivity login = next(main, LoginActivity.class);
		// Both login fields come prefilled from the saved phone and password.
		assertEquals(PHONE, text(login, R.id.et_mobileoruser));
		assertEquals("wrong1", text(login, R.id.login_password));
		click(login, R.id.login_btn);
		waitToast("用户名或密码错误");
		type(login, R.id.login_password, "");
		click(login, R.id.login_btn);
		assertEquals("请输入密码！", toast());
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// Pause and resume the main screen, as returning from the login screen does, before
		// reading the name on the Me tab.
		c.pause().resume();
		assertEquals("测试用户", text(main, R.id.my_name));
		assertEquals(AppContext.TOKEN, UserInfo.getCurUserInfo(main).getUserToken());
	}

	@Test
	public void registerInThreeStepsThenTheAccountLogsIn() {
		tourist();
		RegisterFinshActivity done = register("13900000001", "abc123", "新用户甲");
		UserInfo user = UserInfo.getCurUserInfo(done);
		assertEquals("新用户甲", user.getUserName());
		assertEquals(AppContext.TOKEN, user.getUserToken());
		click(done, R.id.go_home);
		next(done, MainActivity.class);
		// Clearing the stored user means the login below has to set it afresh.
		UserInfo.setCurUserInfo(done, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("phone", "新用户甲").putExtra("pass", "abc123")).setup().get();
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		assertEquals(user.getUserId(), UserInfo.getCurUserInfo(login).getUserId());
	}

	@Test
	public void forgottenPasswordSetsANewOneAndTheOldOneNoLongerLogsIn() {
		tourist();
		// A fresh account is registered for the reset.
		register("13900000002", "old123", "新用户乙");
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		type(forget, R.id.et_mobile, "13900000002");
		click(forget, R.id.ll_getYzm);
		waitFor(() -> text(forget, R.id.ll_getYzm).contains("秒"));
		type(forget, R.id.et_yzm, ApiServer.lastCaptcha("13900000002"));
		click(forget, R.id.submit_btn);
		// The second part of the screen shows only once the code is accepted; the new password
		// then leads to the third part.
		waitFor(() -> forget.findViewById(R.id.ll_findmima_one).isShown());
		type(forget, R.id.one_password, "new456");
		type(forget, R.id.two_password, "new456");
		click(forget, R.id.submit_btn1);
		waitFor(() -> forget.findViewById(R.id.ll_findmima_two).isShown());
		click(forget, R.id.submit_btn2);
		LoginActivity login = next(forget, LoginActivity.class);
		type(login, R.id.et_mobileoruser, "13900000002");
		type(login, R.id.login_password, "old123");
		click(login, R.id.login_btn);
		waitToast("用户名或密码错误");
		type(login, R.id.login_password, "new456");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		assertEquals("新用户乙", UserInfo.getCurUserInfo(login).getUserName());
	}

	@Test
	public void weChatSignInAndBindReportNotDone() {
		tourist();
		String tourist = AppContext.TOKEN;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.weixin_login);
		// WeChat sign-in fails at once with error -1 and changes neither the tourist token nor the
		// stored user.
		assertEquals("发生错误：-1", toast());
		assertTrue(login.findViewById(R.id.weixin_login).isEnabled());
		assertEquals(tourist, AppContext.TOKEN);
		assertNull(UserInfo.getCurUserInfo(login));
		login();
		RegisterFinshActivity done = Robolectric.buildActivity(RegisterFinshActivity.class).setup().get();
		click(done, R.id.bind_weixin);
		assertTrue(done.findViewById(R.id.bind_weixin).isEnabled());
		assertFalse(done.isFinishing());
		// The default given here is true, so this passes only if false was written under bindWX.
		assertFalse(done.getSharedPreferences("syveria_user", 0).getBoolean("bindWX", true));
	}

	/** A login screen that records what BaseActivity hands it. */
	public static class Probe extends LoginActivity {
		/**
		 * ok and err keep every response in arrival order; okTypes holds the request type of each
		 * ok entry at the same index.
		 */
		final List<ResponseData> ok = new ArrayList<>(), err = new ArrayList<>();
		final List<Integer> okTypes = new ArrayList<>();

		@Override
		public void requestSuccess(int type, ResponseData r) {
			ok.add(r);
			okTypes.add(type);
			// The response is recorded before the screen's own handling runs.
			super.requestSuccess(type, r);
		}

		@Override
		public void requestError(int type, ResponseData r) {
			err.add(r);
			super.requestError(type, r);
		}
	}

	@Test
	public void errorsAreRoutedAndARefusedTokenBringsTheAuthPromptAndATouristToken() {
		tourist();
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		probe.requestGet(RequestData.LOGIN, RequestData.getLogin(PHONE, "wrong1"));
		waitFor(() -> probe.ok.size() == 1);
		// A wrong password comes back as result 422 yet reaches requestSuccess, with the error
		// text nested under message.error.
		assertEquals(422, probe.ok.get(0).getResult());
		assertEquals(422, probe.ok.get(0).getMessage().optInt("result"));
		assertEquals("用户名或密码错误", probe.ok.get(0).getMessage().optJSONObject("message").optString("error"));
		// A tourist may not log out: 402 goes to requestError and opens the "log in first" prompt.
		probe.requestPost(RequestData.EXIT_LOGIN, RequestData.getExitLogin());
		waitFor(() -> probe.err.size() == 1);
		assertEquals(402, probe.err.get(0).getResult());
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.button_ok).performClick();
		// Confirming the prompt opens the login screen.
		next(probe, LoginActivity.class);
		// A refused token: the auth prompt shows and a new tourist token replaces it; no callback.
		SharePreferenceHelp.getInstance(probe).setStringValue("phone", PHONE);
		SharePreferenceHelp.getInstance(probe).setStringValue("pass", PASSWORD);
		// A token the server refuses, so the login request below is turned down.
		AppContext.TOKEN = "refused";
		type(probe, R.id.et_mobileoruser, PHONE);
		type(probe, R.id.login_password, PASSWORD);
		click(probe, R.id.login_btn);
		waitFor(() -> !AppContext.TOKEN.equals("refused"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
		// okTypes now holds the earlier 422 login and the tourist login; err still holds only the
		// 402, so the refused login reached neither callback.
		waitFor(() -> probe.okTypes.size() == 2);
		assertEquals(RequestData.TOURIST_LOGIN, (int) probe.okTypes.get(1));
		assertEquals(1, probe.err.size());
		assertNull(UserInfo.getCurUserInfo(probe));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		LoginActivity login = next(probe, LoginActivity.class);
		// The password field is filled from the saved value.
		assertEquals(PASSWORD, text(login, R.id.login_password));
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		assertEquals("测试用户", UserInfo.getCurUserInfo(login).getUserName());
	}

	@Test
	public void noticeServiceBroadcastsTheNoticesAndRenewsARefusedToken() {
		tourist();
		Robolectric.buildActivity(LoginActivity.class).setup();
		List<String> notices = new ArrayList<>();
		// Collects the notice extra of each broadcast sent with the action result.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notices.add(intent.getStringExtra("notice"));
			}
		}, new IntentFilter("result"));
		// Each start of the service uses a new start id: 1, 2, then 3.
		Robolectric.buildService(WholeService.class).create().startCommand(0, 1);
		waitFor(() -> notices.size() == 1);
		assertTrue(notices.get(0).contains("\"service_message\":0"));
		// Within 3 s of the last new token a refusal is let pass; later it brings a new tourist token.
		AppContext.TOKEN = "refused";
		// Marks a token renewal as having just happened.
		WholeService.time = System.currentTimeMillis();
		Robolectric.buildService(WholeService.class).create().startCommand(0, 2);
		// requestState back at true marks the request as done, so the unchanged token checked next
		// is not a timing accident.
		waitFor(() -> WholeService.requestState);
		assertEquals("refused", AppContext.TOKEN);
		// Moves the last renewal 3000 ms into the past, so the same refusal now falls outside the
		// grace window.
		WholeService.time -= 3000;
		Robolectric.buildService(WholeService.class).create().startCommand(0, 3);
		waitFor(() -> notices.size() == 2);
		// The refusal is broadcast as userauthexception in place of a notice body.
		assertEquals("userauthexception", notices.get(1));
		assertNotEquals("refused", AppContext.TOKEN);
	}

	@Test
	public void theTypedPasswordIsNotKeptAndTheGuestLandingOffersThePhone() {
		tourist();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_mobileoruser, PHONE);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		// Neither the login preferences nor the user preferences keep the typed password.
		assertFalse(login.getSharedPreferences("login", 0).contains("pass"));
		assertFalse(login.getSharedPreferences("syveria_user", 0).contains("password"));
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.quitlogin_btn);
		// Confirms the logout prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		waitFor(() -> UserInfo.getCurUserInfo(set) == null);
		// After logout the saved password is empty.
		assertEquals("", SharePreferenceHelp.getInstance(set).getStringValue("pass"));
		UnLoginActivity landing = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		// The guest landing shows the phone kept from the login, but no password.
		assertEquals(PHONE, text(landing, R.id.et_mobileoruser));
		assertEquals("", text(landing, R.id.unlogin_password));
	}

	@Test
	public void answersReachingAScreenAlreadyGoneAreDropped() throws Exception {
		tourist();
		ActivityController<Probe> c = Robolectric.buildActivity(Probe.class).setup();
		// A body that is not JSON, a 402 for a tourist's logout and a new tourist token.
		String token = AppContext.TOKEN;
		// A download path whose body is not JSON.
		c.get().requestGet(RequestData.GUANGGAO, RequestData.HOST + "download/app.apk?token=" + AppContext.TOKEN);
		c.get().requestPost(RequestData.EXIT_LOGIN, RequestData.getExitLogin());
		c.get().requestPost(RequestData.TOURIST_LOGIN, RequestData.getTouristLogin());
		// The screen is destroyed before any of the three answers has been handled.
		c.pause().stop().destroy();
		// About one second (40 × 25 ms) of real time, idling the main looper each step so any
		// answer that arrives gets run.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No callback reached the destroyed screen.
		assertTrue(c.get().ok.isEmpty() && c.get().err.isEmpty());
		// The tourist token is still replaced, although the screen that asked for it is gone.
		assertNotEquals(token, AppContext.TOKEN);
	}
}
