/*
 * Covers app start-up and the main screen. The first start stores a tourist token and shows the
 * first-run screen, and a later start shows the ad with its countdown. The tests also check the
 * guest landing screen's login checks and its refusal of bad input, and that the four tabs of
 * MainActivity show one page at a time. Tests that need an earlier start's token call tourist()
 * first.
 */
package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.cache.SharedPreferencesHelper;
import cn.syveria.syveria.fragment.FoundFragment;
import cn.syveria.syveria.fragment.HomeFragment;
import cn.syveria.syveria.fragment.MeFragment;
import cn.syveria.syveria.fragment.MyFollowFragment;
import cn.syveria.syveria.util.SharePreferenceHelp;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartGetsTouristTokenThenFirstRunScreenThenGuestLanding() {
		// With no token yet, the welcome screen gets one and goes on to LoadingActivity.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		LoadingActivity loading = next(welcome, LoadingActivity.class);
		assertFalse(AppContext.TOKEN.isEmpty());
		// The token is held both in AppContext.TOKEN and in the preferences file named syveria.
		assertEquals(AppContext.TOKEN, new SharedPreferencesHelper(loading, "syveria").getValue("token"));
		click(loading, R.id.btn_start);
		next(loading, UnLoginActivity.class);
	}

	@Test
	public void laterStartShowsTheAdWithItsCountdownThenGuestLanding() {
		tourist();
		// The tourist token lets the next start fetch the ad setting.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		SharePreferenceHelp sp = SharePreferenceHelp.getInstance(welcome);
		// The ad screen follows only once the display preference has been stored as true.
		waitFor(() -> sp.getBooleanValue("display"));
		GuanggaoActivity ad = next(welcome, GuanggaoActivity.class);
		assertTrue(text(ad, R.id.tv_time).startsWith("跳过"));
		// When its countdown ends, the ad goes on to the guest landing screen.
		next(ad, UnLoginActivity.class);
	}

	@Test
	public void guestLandingLogsInKeepsTheUserAndRefusesBadInput() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		// Empty input is refused before any request is sent.
		click(unLogin, R.id.login_btn);
		assertEquals("请输入手机号或用户名！", ShadowToast.getTextOfLatestToast());
		((EditText) unLogin.findViewById(R.id.et_mobileoruser)).setText(PHONE);
		((EditText) unLogin.findViewById(R.id.unlogin_password)).setText("wrong1");
		click(unLogin, R.id.login_btn);
		// The wrong password comes back as a toast that mentions the password, and no user is
		// stored.
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("密码"));
		assertNull(UserInfo.getCurUserInfo(unLogin));
		MainActivity main = login();
		assertEquals("测试用户", UserInfo.getCurUserInfo(main).getUserName());
	}

	@Test
	public void mainScreenShowsOneTabAtATime() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		// tv_in enters the main screen as a guest.
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		int[] tabs = {R.id.tab_home, R.id.tab_follow, R.id.tab_found, R.id.tab_me};
		Class<?>[] shown = {HomeFragment.class, MyFollowFragment.class, FoundFragment.class, MeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			// Only the chosen tab's fragment is visible; fragments not in the shown list are
			// skipped.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (java.util.Arrays.asList(shown).contains(f.getClass())) {
					assertEquals(f.getClass() == shown[i], f.isVisible());
				}
			}
		}
		// showNewsPop(3, 0) puts the count 3 into the banner text.
		main.showNewsPop(3, 0);
		assertEquals("有3条新消息", text(main, R.id.tv_news));
	}
}
