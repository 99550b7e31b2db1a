package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.AmendMessageActivity;
import cn.syveria.syveria.activity.CollectActivity;
import cn.syveria.syveria.activity.HelpActivity;
import cn.syveria.syveria.activity.KefuLiuyanDetileActivity;
import cn.syveria.syveria.activity.LoginActivity;
import cn.syveria.syveria.activity.MyHighterUp;
import cn.syveria.syveria.activity.MyIntegralActivity;
import cn.syveria.syveria.activity.MyLiuyanActivity;
import cn.syveria.syveria.activity.MyOrderActivity;
import cn.syveria.syveria.activity.MyZunxiangActivity;
import cn.syveria.syveria.activity.SetActivity;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.bean.UserInfo;
import cn.syveria.syveria.view.MyPopWindow;

public class MeTabTest extends MeTestBase {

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
		assertEquals("您还没有登录", ((TextView) me.findViewById(R.id.my_name)).getText().toString());
		assertEquals(View.GONE, me.findViewById(R.id.bianji).getVisibility());
		assertEquals(View.VISIBLE, me.findViewById(R.id.my_bind).getVisibility());
		opens(main, me.findViewById(R.id.my_bind), LoginActivity.class);
		// Logged out, points (and the other own entries) ask to log in first.
		me.findViewById(R.id.ll_jifen).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) { }
		clickInDialog(R.id.button_ok);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		opens(main, me.findViewById(R.id.liuyan), MyLiuyanActivity.class);
		opens(main, me.findViewById(R.id.kefu), KefuLiuyanDetileActivity.class);
		opens(main, me.findViewById(R.id.help), HelpActivity.class);
		opens(main, me.findViewById(R.id.shezhi), SetActivity.class);

		// A new account has no avatar: its empty head shows the default picture.
		String phone = newAccount();
		main = loginAs(phone, PASSWORD);
		me = meTab(main);
		assertEquals("me" + phone.substring(3), ((TextView) me.findViewById(R.id.my_name)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.bianji).getVisibility());
		assertTrue(me.findViewById(R.id.my_bind).getVisibility() != View.VISIBLE);
		int[] entries = {R.id.ll_jifen, R.id.ll_shoucang, R.id.zunxiang, R.id.dingdan, R.id.gaoshou, R.id.bianji};
		Class<?>[] screens = {MyIntegralActivity.class, CollectActivity.class, MyZunxiangActivity.class, MyOrderActivity.class,
				MyHighterUp.class, AmendMessageActivity.class};
		for (int i = 0; i < entries.length; i++) opens(main, me.findViewById(entries[i]), screens[i]);

		// The new-message dot follows the "xiaochuhonghuan" broadcast.
		main.sendBroadcast(new Intent("xiaochuhonghuan").putExtra("reshsh", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, me.findViewById(R.id.has_news).getVisibility());
		main.sendBroadcast(new Intent("xiaochuhonghuan").putExtra("reshsh", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, me.findViewById(R.id.has_news).getVisibility());
	}

	/** The device's media provider, which the system asks to scan the camera's file:// target (test host only). */
	public static class Media extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static byte[] jpeg(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private static PopupWindow avatarPopup(View me) {
		me.findViewById(R.id.my_head).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop;
	}

	@Test
	public void avatarFromGalleryOrCameraIsUploadedShownAndShownAgainOnTheNextStart() throws Exception {
		String phone = newAccount();
		MainActivity main = loginAs(phone, PASSWORD);
		View me = meTab(main);
		avatarPopup(me).getContentView().findViewById(R.id.tv_xiangce).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		// The gallery answers with a content Uri of its own.
		Uri picked = Uri.parse("content://gallery/picked/1");
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(30)));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> UserInfo.getCurUserInfo(main).getUserHead().startsWith("http"));
		String first = UserInfo.getCurUserInfo(main).getUserHead();
		assertTrue(((ImageView) me.findViewById(R.id.my_head)).getDrawable() instanceof BitmapDrawable);

		Robolectric.setupContentProvider(Media.class, "media");
		avatarPopup(me).getContentView().findViewById(R.id.tv_paizhao).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The camera app writes its picture where it was asked to.
		File shot = new File(MyPopWindow.backPath);
		shot.getParentFile().mkdirs();
		java.nio.file.Files.write(shot.toPath(), jpeg(40));
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(() -> !UserInfo.getCurUserInfo(main).getUserHead().equals(first));

		// The stand-in keeps it: a new login gets the same picture, and the Me tab loads it.
		String head = UserInfo.getCurUserInfo(main).getUserHead();
		MainActivity next = loginAs(phone, PASSWORD);
		assertEquals(head, UserInfo.getCurUserInfo(next).getUserHead());
		ImageView shown = (ImageView) meTab(next).findViewById(R.id.my_head);
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void helpListsTheStandInEntriesWithTheirAnswers() {
		MainActivity main = guestMain();
		meTab(main).findViewById(R.id.help).performClick();
		HelpActivity help = next(main, HelpActivity.class);
		ListView list = (ListView) help.findViewById(R.id.help_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("如何关注高手？", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
		assertTrue(((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("content").toString().contains("关注"));
	}
}
