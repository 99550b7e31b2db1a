/*
 * Tests the settings screen: font size kept across restarts, cache size shown and cleared, the
 * About and contact screens, logging out, the per-adviser do-not-disturb list and feedback. Server
 * state is read back with api(), and the app's request log (ShadowLog) is counted to show when the
 * do-not-disturb screen posts. The posted feedback is read from ApiServer's private list by
 * reflection. Several checks rebuild SetActivity, because its labels are filled only when it is
 * created.
 */
package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.*;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.util.SharePreferenceHelp;

public class SettingsTest extends MeTestBase {

	@Test
	public void fontSizeIsKeptCacheIsShownAndClearedAndTheInfoScreensOpen() throws Exception {
		// The external cache directory is used only while storage reports as mounted, so the state
		// is set before any screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This first instance is used only to find the cache directory; the file is written next,
		// and a second instance then measures it.
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		File cache = set.getExternalCacheDir();
		new File(cache, "img").mkdirs();
		Files.write(new File(cache, "img/a").toPath(), new byte[2048]);
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// 2048 bytes / 1024 gives the "2.00 K" label.
		assertEquals("2.00 K", text(set, R.id.tv_qchc));
		assertEquals("标准", text(set, R.id.tv_zihao));
		// No one is logged in here, so the logout button is GONE.
		assertEquals(View.GONE, set.findViewById(R.id.quitlogin_btn).getVisibility());

		click(set, R.id.ll_szzh);
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(0);
		clickInDialog(R.id.button_ok);
		// Progress 0 on the seek bar is the smallest setting, shown as " 小" with its leading
		// space.
		assertEquals(" 小", text(set, R.id.tv_zihao));
		// A fresh SetActivity still shows the small size, so the choice is stored and not only
		// drawn.
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(" 小", text(set, R.id.tv_zihao));

		click(set, R.id.ll_qlhc);
		clickInDialog(R.id.button_ok);
		assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
		// After clearing, the size reads "0.00 B" and the file itself is gone.
		assertEquals("0.00 B", text(set, R.id.tv_qchc));
		assertFalse(new File(cache, "img/a").exists());

		// The intent that opens() captured is used to build AboutMeActivity, so it starts with the
		// same extras the settings row gave it.
		AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class, opens(set, set.findViewById(R.id.ll_gywm),
				AboutMeActivity.class)).setup().get();
		assertTrue(text(about, R.id.tv_version).contains(" V"));
		assertEquals("联系我们", opens(set, set.findViewById(R.id.ll_lianxi), ContactusActivity.class).getStringExtra("title"));
	}

	@Test
	public void logOutGivesATouristTokenAndTheLoggedOutLook() {
		MainActivity main = loginAs(PHONE, PASSWORD);
		SetActivity set = openSettings(main);
		// The token from before logout is kept so the test can check that it is replaced.
		String token = AppContext.TOKEN;
		click(set, R.id.quitlogin_btn);
		clickInDialog(R.id.button_ok);
		// Logout counts as done when no user is current and a different, non-empty token is held,
		// the tourist token from the server.
		waitFor(() -> UserInfo.getCurUserInfo(set) == null && !AppContext.TOKEN.equals(token) && !AppContext.TOKEN.isEmpty());
		assertEquals("成功退出登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, set.findViewById(R.id.quitlogin_btn).getVisibility());
		// The phone number stays in the preferences after logout.
		assertEquals(PHONE, SharePreferenceHelp.getInstance(set).getStringValue("phone"));
		// Back on the main screen the Me tab shows the logged-out look.
		set.finish();
		// The Me tab refreshes only on resume, so main is taken through pause and resume by hand
		// after the settings screen closes.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		assertEquals("您还没有登录", shown(meTab(main).findViewById(R.id.my_name)));
	}

	/**
	 * Done when exactly two rows are on screen, matching the two advisers the test follows.
	 */
	private static NoDisturbActivity openNoDisturb(MainActivity main) {
		SetActivity set = openSettings(main);
		click(set, R.id.ll_mdrms);
		NoDisturbActivity screen = next(set, NoDisturbActivity.class);
		ListView rows = (ListView) screen.findViewById(R.id.lv_gaoshou_set);
		waitFor(() -> rows.getChildCount() == 2);
		return screen;
	}

	private static RadioGroup row(NoDisturbActivity screen, int i) {
		// i is a child index, not an adapter position; that matches here only because both rows
		// fit on screen.
		return (RadioGroup) ((ListView) screen.findViewById(R.id.lv_gaoshou_set)).getChildAt(i).findViewById(R.id.radioGroup);
	}

	private static long posts() {
		// Counts how many times the change endpoint appears in the logged request lines, to tell
		// if the screen posted.
		return ShadowLog.getLogs().stream().filter(l -> l.msg.contains("users/change_lecturer_bother")).count();
	}

	@Test
	public void doNotDisturbLoadsAndSavesWithoutPostingTheRowsItShows() throws Exception {
		MainActivity main = loginAs(newAccount(), PASSWORD);
		// Lecturer 1 sells a service (this account has none of it), lecturer 3 sells none; the newest follow comes first.
		for (int id : new int[]{1, 3}) api("POST", "lecturers/follow", "token=" + AppContext.TOKEN + "&lecturer_id=" + id);
		NoDisturbActivity screen = openNoDisturb(main);
		assertTrue(((RadioButton) screen.findViewById(R.id.rb_all)).isChecked());
		assertFalse(row(screen, 0).findViewById(R.id.rb_two).isEnabled());
		assertTrue(((RadioButton) row(screen, 0).getChildAt(0)).isChecked());
		// The rows are only loaded and shown here: nothing is posted yet.
		assertEquals(0, posts());

		// "Partial" without the lecturer's service: back to the first choice and the offer to buy it.
		row(screen, 1).findViewById(R.id.rb_two).performClick();
		idle();
		// Row 1 asks for the middle choice without owning the service, so the first choice is
		// checked again and a dialog offers the service.
		assertTrue(((RadioButton) row(screen, 1).getChildAt(0)).isChecked());
		clickInDialog(R.id.button_confrim);

		row(screen, 0).findViewById(R.id.rb_three).performClick();
		click(screen, R.id.rb_not_all);
		// The saved setting is polled from the server until "all" and the first lecturer's
		// "bother" both read 2, the third choice.
		waitFor(() -> {
			JSONObject saved = api("GET", "users/bother_setting?token=" + AppContext.TOKEN, "");
			return saved.getInt("all") == 2 && saved.getJSONArray("lecturers").getJSONObject(0).getInt("bother") == 2;
		});
		long sent = posts();
		NoDisturbActivity again = openNoDisturb(main);
		assertTrue(((RadioButton) again.findViewById(R.id.rb_not_all)).isChecked());
		assertTrue(((RadioButton) row(again, 0).getChildAt(2)).isChecked());
		// Reopening shows the saved choices, and the unchanged count shows that showing them
		// posted nothing.
		assertEquals(sent, posts());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void feedbackRefusesAnEmptyTextAndPostsAText() throws Exception {
		SetActivity set = openSettings(loginAs(PHONE, PASSWORD));
		click(set, R.id.ll_yhfk);
		FeedBackActivity feedback = next(set, FeedBackActivity.class);
		// A blank text is refused locally, and the screen stays open.
		type(feedback, R.id.help_feedback, "   ");
		click(feedback, R.id.tj_btn);
		assertEquals("请您输入反馈意见,再提交!", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.help_feedback, " 希望增加夜间模式 ");
		click(feedback, R.id.tj_btn);
		assertTrue(feedback.isFinishing());
		waitForToast("提交成功，感谢您的反馈。");
		// ApiServer keeps received feedback in a private static field, read here by reflection.
		Field kept = ApiServer.class.getDeclaredField("feedbacks");
		kept.setAccessible(true);
		List<JSONObject> all = (List<JSONObject>) kept.get(null);
		// The stored text has lost its leading and trailing spaces.
		assertEquals("希望增加夜间模式", all.get(all.size() - 1).getString("content"));
	}
}
