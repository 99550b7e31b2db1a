package cn.syveria.syveria.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.AmendMessageActivity;

public class ProfileTest extends MeTestBase {

	private static AmendMessageActivity openProfile(MainActivity main) {
		meTab(main).findViewById(R.id.bianji).performClick();
		return next(main, AmendMessageActivity.class);
	}

	/** Opens a picker row, sets its wheels (in order) and confirms it. */
	private static void pick(AmendMessageActivity screen, int row, int... values) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(screen, row);
		// The address picker opens once its data task is done.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != before && d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
		for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void profileIsPickedSavedAndShownOnReopening() throws Exception {
		MainActivity main = loginAs(newAccount(), PASSWORD);
		AmendMessageActivity profile = openProfile(main);
		pick(profile, R.id.sex, 1);
		pick(profile, R.id.birthday, 1988, 8, 8);
		// 江苏省, whose first city is 南京市.
		pick(profile, R.id.city, 3);
		assertEquals("女", text(profile, R.id.tv_sex));
		assertEquals("1988-08-08", text(profile, R.id.tv_birthday));
		assertEquals("江苏省-南京市", text(profile, R.id.tv_city));
		click(profile, R.id.but_ok);
		waitForToast("保存成功！");

		AmendMessageActivity again = openProfile(main);
		waitFor(() -> text(again, R.id.tv_city).equals("江苏省-南京市"));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("1988-08-08", text(again, R.id.tv_birthday));
	}

	@Test
	public void incompleteProfileIsRefusedAndAMunicipalityShowsItsNameAlone() throws Exception {
		AmendMessageActivity profile = openProfile(loginAs(newAccount(), PASSWORD));
		pick(profile, R.id.sex, 0);
		click(profile, R.id.but_ok);
		assertEquals("选择不完善，请继续选择！", ShadowToast.getTextOfLatestToast());
		assertEquals(false, profile.isFinishing());
		// 天津市 has the one city 市辖区 (id 1): the label is the province alone.
		pick(profile, R.id.city, 1);
		assertEquals("天津市", text(profile, R.id.tv_city));

		// The seeded account's saved profile (男, 1990-01-01, 北京市 / 市辖区) loads into the form.
		AmendMessageActivity seeded = openProfile(login());
		waitFor(() -> text(seeded, R.id.tv_city).equals("北京市"));
		assertEquals("男", text(seeded, R.id.tv_sex));
		assertEquals("1990-01-01", text(seeded, R.id.tv_birthday));
	}

	@Test
	public void aProfileWithNoGenderYetOpens() throws Exception {
		// The second seeded account has set no profile: its reply carries no gender.
		AmendMessageActivity profile = openProfile(loginAs("13800000002", PASSWORD));
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
		assertEquals(false, profile.isFinishing());
	}
}
