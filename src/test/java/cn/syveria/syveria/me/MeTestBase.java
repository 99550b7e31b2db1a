package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.SetActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.fragment.MeFragment;
import cn.syveria.syveria.net.RequestData;

/** Helpers for the Me tab, profile and settings tests. */
public abstract class MeTestBase extends AppTestBase {

	private static int accounts;

	/** A request to the stand-in as another client sends it (test setup and checks). */
	static JSONObject api(String verb, String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(RequestData.HOST + path).openConnection();
		c.setRequestMethod(verb);
		if (!verb.equals("GET")) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
	}

	/** A phone number no account has yet. */
	static String newPhone() {
		return String.format("139%08d", (System.currentTimeMillis() * 10 + accounts++) % 100000000);
	}

	/** Registers an account of the test's own (password PASSWORD, nickname "me" + its last 8 digits); returns its phone. */
	static String newAccount() throws Exception {
		String token = api("POST", "tourists", "").getString("token"), phone = newPhone();
		api("POST", "users/captcha", "token=" + token + "&mobile=" + phone);
		api("POST", "users", "token=" + token + "&mobile=" + phone + "&password=" + PASSWORD + "&nickname=me"
				+ phone.substring(3) + "&captcha=" + ApiServer.lastCaptcha(phone));
		return phone;
	}

	/** Logs an account in on the guest landing, as AppTestBase.login() does for the seeded one. */
	static MainActivity loginAs(String phone, String password) {
		if (AppContext.TOKEN.isEmpty()) tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		type(unLogin, R.id.et_mobileoruser, phone);
		type(unLogin, R.id.unlogin_password, password);
		click(unLogin, R.id.login_btn);
		return next(unLogin, MainActivity.class);
	}

	/** Shows the 我的 tab and returns its view. */
	static View meTab(MainActivity main) {
		click(main, R.id.tab_me);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) return f.getView();
		throw new AssertionError("no Me tab");
	}

	static SetActivity openSettings(MainActivity main) {
		meTab(main).findViewById(R.id.shezhi).performClick();
		return next(main, SetActivity.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view and returns the intent of the screen it starts, asserting its class. */
	static Intent opens(Activity from, View view, Class<?> type) {
		while (shadowOf(from).getNextStartedActivity() != null) { }
		view.performClick();
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Waits for a dialog saying the text, and confirms it. */
	static void confirm(String text) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && text.equals(shown(d.findViewById(R.id.title01)));
		});
		clickInDialog(R.id.button_ok);
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String shown(View view) {
		return ((TextView) view).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
