/*
 * Drives the Me tab under Robolectric, both as a guest and as a fresh account. It checks the
 * labels, which entries show, and which screen each entry opens. It also covers the news dot set
 * by a broadcast, the avatar uploaded from the gallery and loaded again after a new login, the
 * help list, and the photo Uri handed to the camera. Each test starts from the shared helpers:
 * tourist() or loginAs() set the token and landing, meTab() gives the tab's view, and opens(),
 * idle() and waitFor() settle the main looper and async replies before each assertion.
 */
package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.*;
import cn.syveria.syveria.bean.UserInfo;

public class MeTabTest extends MeTestBase {

	/**
	 * Enters the app without an account: the guest landing is built after tourist() runs, and its
	 * tv_in button starts the MainActivity that is returned.
	 */
	private static MainActivity guestMain() {
		tourist();
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		click(unLogin, R.id.tv_in);
		return next(unLogin, MainActivity.class);
	}

	@Test
	public void meTabShowsTheUserOrTheLoggedOutLookAndOpensEachEntry() throws Exception {
		MainActivity main = guestMain();
		View me = meTab(main);
		// Logged out, the name slot shows the not-logged-in text and the edit entry (bianji) is
		// GONE rather than merely hidden.
		assertEquals("您还没有登录", shown(me.findViewById(R.id.my_name)));
		assertEquals(View.GONE, me.findViewById(R.id.bianji).getVisibility());
		opens(main, me.findViewById(R.id.my_bind), LoginActivity.class);
		// Logged out, the own entries (points here) ask to log in first.
		me.findViewById(R.id.ll_jifen).performClick();
		idle();
		// idle() has to run first so the login prompt dialog exists before its OK button is looked
		// up.
		opens(main, ShadowDialog.getLatestDialog().findViewById(R.id.button_ok), LoginActivity.class);
		// The two arrays are read in parallel: open[i] must start screens[i], and the loop runs to
		// open.length.
		int[] open = {R.id.liuyan, R.id.kefu, R.id.help, R.id.shezhi};
		Class<?>[] screens = {MyLiuyanActivity.class, KefuLiuyanDetileActivity.class, HelpActivity.class, SetActivity.class};
		for (int i = 0; i < open.length; i++) opens(main, me.findViewById(open[i]), screens[i]);
		// opens() hands back the started intent, so the contact entry's "title" extra can be
		// checked on the same call.
		assertEquals("联系我们", opens(main, me.findViewById(R.id.ll_lxwm), ContactusActivity.class).getStringExtra("title"));

		// A new account has an empty avatar address: the default picture shows.
		String phone = newAccount();
		// main and me are replaced, because the guest activity's views stay logged out.
		main = loginAs(phone, PASSWORD);
		me = meTab(main);
		// newAccount() sets the nickname to "me" plus the phone without its first three digits;
		// phone 13912345678 gives "me12345678".
		assertEquals("me" + phone.substring(3), shown(me.findViewById(R.id.my_name)));
		// Either GONE or INVISIBLE passes; the bind entry just must not show once logged in.
		assertTrue(me.findViewById(R.id.my_bind).getVisibility() != View.VISIBLE);
		int[] own = {R.id.ll_jifen, R.id.ll_shoucang, R.id.zunxiang, R.id.dingdan, R.id.gaoshou, R.id.bianji};
		screens = new Class<?>[]{MyIntegralActivity.class, CollectActivity.class, MyZunxiangActivity.class, MyOrderActivity.class,
				MyHighterUp.class, AmendMessageActivity.class};
		for (int i = 0; i < own.length; i++) opens(main, me.findViewById(own[i]), screens[i]);

		// true runs first so the false pass shows the dot being turned off, not merely left off;
		// the broadcast reaches the tab only after idle() drains the main looper.
		for (boolean news : new boolean[]{true, false}) {
			main.sendBroadcast(new Intent("xiaochuhonghuan").putExtra("reshsh", news));
			idle();
			assertEquals(news ? View.VISIBLE : View.INVISIBLE, me.findViewById(R.id.has_news).getVisibility());
		}
	}

	@Test
	public void avatarFromTheGalleryIsUploadedShownAndShownAgainOnTheNextStart() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 40x40 black JPEG is made on the JVM with ImageIO, to be served as the gallery's pick.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		String phone = newAccount();
		MainActivity main = loginAs(phone, PASSWORD);
		View me = meTab(main);
		// Tapping the head opens a PopupWindow; its gallery choice (tv_xiangce) starts the pick
		// intent read next.
		me.findViewById(R.id.my_head).performClick();
		idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.tv_xiangce).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// The gallery answers with a content Uri of its own.
		Uri picked = Uri.parse("content://gallery/picked/1");
		// Without this registration the app's ContentResolver could not open the returned Uri.
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		// receiveResult matches the pick intent to its request, so the app's result handler sees
		// RESULT_OK with the Uri as data.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The upload is finished once the current user's head address holds "/avatars/", the path
		// the server gives stored avatars.
		waitFor(() -> UserInfo.getCurUserInfo(main).getUserHead().contains("/avatars/"));
		assertTrue(((ImageView) me.findViewById(R.id.my_head)).getDrawable() instanceof BitmapDrawable);

		// The stand-in keeps it: a new login gets the same address, and the Me tab loads the picture.
		String head = UserInfo.getCurUserInfo(main).getUserHead();
		MainActivity next = loginAs(phone, PASSWORD);
		// A fresh login must return the same address, so the server, not the app, holds the
		// picture.
		assertEquals(head, UserInfo.getCurUserInfo(next).getUserHead());
		ImageView shown = (ImageView) meTab(next).findViewById(R.id.my_head);
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void helpListsTheStandInEntriesWithTheirAnswers() {
		MainActivity main = guestMain();
		meTab(main).findViewById(R.id.help).performClick();
		ListView list = (ListView) next(main, HelpActivity.class).findViewById(R.id.help_list);
		// The help list fills asynchronously; it counts as loaded when the adapter holds exactly 4
		// entries.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// Each item is a Map keyed by "title" and "content".
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("如何关注高手？", first.get("title"));
		assertTrue(first.get("content").toString().contains("关注"));
	}

	@Test
	public void theCameraIsHandedAContentUriForThePhoto() throws Exception {
		MainActivity main = loginAs(newAccount(), PASSWORD);
		meTab(main).findViewById(R.id.my_head).performClick();
		idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.tv_paizhao).performClick();
		// "output" is the MediaStore.EXTRA_OUTPUT key, so this is where the camera is told to
		// write the photo.
		Uri output = shadowOf(main).getNextStartedActivity().getParcelableExtra("output");
		assertEquals("content", output.getScheme());
	}
}
