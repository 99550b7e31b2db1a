package cn.syveria.syveria.home;

import static cn.syveria.syveria.home.HomeFeedTest.home;
import static cn.syveria.syveria.home.HomeFeedTest.pullDown;
import static cn.syveria.syveria.home.HomeFeedTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.time.Duration;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.FoundPlayActivity;
import cn.syveria.syveria.activity.HighterUpHome;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.fragment.HomeFragment;

public class HomeBannerTest extends AppTestBase {

	@Test
	public void bannersTurnByThemselvesAndATapOpensWhatTheLinkTypeNames() {
		tourist();
		MainActivity main = login();
		HomeFragment home = home(main);
		waitFor(() -> HomeFragment.iv_listphoto.getVisibility() == View.VISIBLE
				&& ((ViewGroup) main.findViewById(R.id.viewflow)).getChildCount() > 0);
		// The floating banner (adviser home).
		HomeFragment.iv_listphoto.performClick();
		assertEquals(2, started(main, HighterUpHome.class).getIntExtra("id", 0));
		// The strip: a tap opens the banner shown, and every 5 s the next one shows.
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
		View dots = main.findViewById(R.id.viewflowindic);
		assertEquals(View.VISIBLE, dots.getVisibility());
		flow.getChildAt(1).performClick();
		assertEquals(1, started(main, HighterUpHome.class).getIntExtra("id", 0));
		turn();
		flow.getChildAt(1).performClick();
		assertEquals(8, started(main, ZhiboDetailsActivity.class).getIntExtra("id", 0));
		turn();
		flow.getChildAt(1).performClick();
		Intent web = started(main, FoundPlayActivity.class);
		assertEquals("http://pub.example/app/focus", web.getStringExtra("url"));
		turn();
		flow.getChildAt(1).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://pub.example/app/news", browser.getDataString());
		// A refused token: the fragment logs in again as a tourist and reloads; the strip keeps one dot per banner.
		dots.measure(0, 0);
		int width = dots.getMeasuredWidth();
		AppContext.TOKEN = "expired";
		pullDown(HomeFragment.idXlistview);
		waitFor(() -> !AppContext.TOKEN.equals("expired") && home.homeAdapter.getCount() > 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View dotsNow = main.findViewById(R.id.viewflowindic);
		dotsNow.measure(0, 0);
		assertEquals(width, dotsNow.getMeasuredWidth());
	}

	static void turn() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
	}
}
