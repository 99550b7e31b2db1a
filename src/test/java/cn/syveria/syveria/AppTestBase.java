package cn.syveria.syveria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiServer;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.activity.WelcomeActivity;

/**
 * Runs the app under Robolectric against the API server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The seeded account of the stand-in. */
	public static final String PHONE = "13800000000";
	public static final String PASSWORD = "123456";

	static {
		ApiServer.startOnce();
	}

	/** Each test is a fresh install: static state that a new process would not have is cleared. */
	@Before
	public void freshProcess() {
		AppContext.TOKEN = "";
	}

	/** Answers still on their way from the stand-in reach the screens of the test that asked for them. */
	@After
	public void deliverLateAnswers() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the main looper run, 50 ms of app time a step, until the condition holds (at most 15 s of real time). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the screen that the activity starts next, and creates it as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		final Activity source = from;
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(source).getNextStartedActivity();
			while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
				intent = shadowOf(source).getNextStartedActivity();
			}
			started[0] = intent;
			return intent != null;
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Logs the seeded account in on the guest landing (GET users), as a user does; returns the main screen. */
	public static MainActivity login() {
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		((EditText) unLogin.findViewById(R.id.et_mobileoruser)).setText(PHONE);
		((EditText) unLogin.findViewById(R.id.unlogin_password)).setText(PASSWORD);
		click(unLogin, R.id.login_btn);
		return next(unLogin, MainActivity.class);
	}

	/** A tourist token from the stand-in, as WelcomeActivity obtains it on a first start. */
	public static void tourist() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> !AppContext.TOKEN.equals(""));
		welcome.finish();
	}

	/** Clicks a view and lets the main looper run (ButterKnife ignores a second click in the same frame). */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}
}
