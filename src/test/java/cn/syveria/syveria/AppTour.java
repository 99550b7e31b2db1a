package cn.syveria.syveria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.syveria.syveria.activity.LoadingActivity;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.activity.WelcomeActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.home.HomeFeedTest;

/**
 * The start command (see README): the API stand-in, then the app as Android starts it (the manifest's
 * Application, then the launcher activity). It follows each screen the app opens, prints the text it shows and
 * saves a screenshot of it under target/screens/. Where a screen waits for the user it taps the way on
 * (the first-run screen's button, the guest landing's "enter", then each tab of the main screen), then logs the
 * second seeded account in, opens a feed's detail and follows its adviser.
 * Not run by `mvn test`: run it with -Dtest=AppTour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppTestBase {

	@Test
	public void tour() throws Exception {
		System.out.println("API stand-in at " + System.getProperty("syveria.host"));
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		show(welcome, "1-welcome");
		Activity loading = next(welcome, LoadingActivity.class);
		show(loading, "2-loading");
		click(loading, R.id.btn_start);
		Activity unLogin = next(loading, UnLoginActivity.class);
		show(unLogin, "3-unlogin");
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		int[] tabs = {R.id.tab_home, R.id.tab_follow, R.id.tab_found, R.id.tab_me};
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			show(main, "4-main-tab" + (i + 1));
		}
		// A user logs in from the Me tab, opens a feed's detail and follows its adviser there.
		click(main, R.id.my_bind);
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_mobileoruser)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		show(login, "5-login");
		click(login, R.id.login_btn);
		waitFor(login::isFinishing);
		click(main, R.id.tab_home);
		HomeFragment.idXlistview.performItemClick(HomeFeedTest.row(HomeFeedTest.home(main), 3), 4, 4);
		ZhiboDetailsActivity detail = next(main, ZhiboDetailsActivity.class);
		waitFor(() -> detail.findViewById(R.id.guanzhu).getTag() != null);
		show(detail, "6-feed-detail");
		click(detail, R.id.guanzhu);
		waitFor(() -> detail.findViewById(R.id.guanzhu_text).getVisibility() != View.VISIBLE);
		show(detail, "7-feed-detail-followed");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
