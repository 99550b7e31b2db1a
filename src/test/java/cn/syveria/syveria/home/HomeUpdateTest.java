/*
 * Robolectric tests of the update check that runs when a guest enters the main screen before
 * holding any tourist token. They cover the offered-update dialog, the download through
 * UpdateService ending in the installer intent, and a forced update that cannot be dismissed. The
 * second test changes the announced release with ApiServer.release and restores it in a finally
 * block, so the change does not reach other tests.
 */
package cn.syveria.syveria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.UnLoginActivity;
import cn.syveria.syveria.service.UpdateService;

public class HomeUpdateTest extends AppTestBase {

	/** The guest enters the main screen before any tourist token was had (the start's own request failed). */
	static MainActivity enterWithoutToken() {
		UnLoginActivity unLogin = Robolectric.buildActivity(UnLoginActivity.class).setup().get();
		click(unLogin, R.id.tv_in);
		MainActivity main = next(unLogin, MainActivity.class);
		// Waiting for a non-empty token shows the entry's token request came back; home() then
		// waits until the first page is listed.
		waitFor(() -> !AppContext.TOKEN.isEmpty());
		HomeFeedTest.home(main);
		return main;
	}

	@Test
	public void aNewerVersionIsOfferedAndUpdateDownloadsItFromTheStandInAndOpensTheInstaller() throws Exception {
		MainActivity main = enterWithoutToken();
		// The update dialog appears asynchronously after entry.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本V1.1.0是否更新版本", ((TextView) offer.findViewById(R.id.title01)).getText().toString());
		assertTrue(((TextView) offer.findViewById(R.id.update_content)).getText().toString().contains("优化直播列表"));
		// A non-forced offer can be cancelled, and its OK button closes it.
		assertTrue(shadowOf(offer).isCancelable());
		offer.findViewById(R.id.button_ok).performClick();
		assertFalse(offer.isShowing());
		Intent start;
		// Takes started-service intents in order, skipping others, until it reaches the
		// UpdateService one.
		do start = shadowOf(main).getNextStartedService(); while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage is there
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
		// started without idling the main looper, so the download's end can't take the notice away before it is seen
		service.get().onStartCommand(start, 0, 1);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download notification with id 0 is present while the download runs.
		assertNotNull(shadowOf(nm).getNotification(0));
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda store the installer intent it finds while waitFor
		// polls.
		waitFor(() -> (install[0] = shadowOf(service.get()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The installer intent opens the downloaded file as an APK; the file's bytes match what
		// the server sent.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("syveria 1.1.0 update package (stand-in)\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Once the download ends, the notification is removed and the service stops itself.
		assertEquals(null, shadowOf(nm).getNotification(0));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aForcedUpdateCannotBeDismissedAndAVersionNotToldOfShowsNothing() {
		try {
			ApiServer.release(2, 1, true);
			MainActivity main = enterWithoutToken();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog forced = ShadowDialog.getLatestDialog();
			// Back does not dismiss a forced update, and its cancel button finishes the main
			// screen.
			forced.onBackPressed();
			assertTrue(forced.isShowing());
			forced.findViewById(R.id.button_quxiao).performClick();
			assertTrue(main.isFinishing());
			// The stand-in tells only versions up to notice_version of the newer one.
			ApiServer.release(2, 0, false);
			// Clearing the token makes enterWithoutToken wait for a fresh one on this second
			// entry.
			AppContext.TOKEN = "";
			enterWithoutToken();
			HomeFeedTest.pause();
			// The latest dialog is still the forced one, so no new update dialog was shown.
			assertEquals(forced, ShadowDialog.getLatestDialog());
		} finally {
			ApiServer.release(2, 1, false);
		}
	}
}
