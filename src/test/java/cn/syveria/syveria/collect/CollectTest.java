/*
 * Tests the collected-feeds screen reached from the me tab, the favourites screen, and how a
 * refresh keeps the collected list consistent. rows reads the feed summaries from the ListView
 * inside the pull-to-refresh layout and skips position 0. Some steps run inside a lock on
 * ApiServer.class so that the screen acts before any reply has arrived.
 */
package cn.syveria.syveria.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import apistub.ApiServer;
import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.activity.CollectActivity;
import cn.syveria.syveria.activity.MyFavoriteActivity;
import cn.syveria.syveria.activity.ZhiboDetailsActivity;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.volley.toolbox.JsonObjectRequest;

public class CollectTest extends AppTestBase {

	static ListView list(CollectActivity collect) {
		// The ListView is the second child of the pull-to-refresh layout.
		return (ListView) ((ViewGroup) collect.findViewById(R.id.pulltorefresh)).getChildAt(1);
	}

	/** The summaries of the collected feeds shown, once a reply has come (rows, or the empty text). */
	static List<String> rows(CollectActivity collect) {
		ListView list = list(collect);
		// A count above 1 means at least one feed row besides position 0, and a visible none view
		// means an empty reply.
		waitFor(() -> list.getAdapter().getCount() > 1 || collect.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		// The extra idle time lets a late reply or refresh settle before the rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		List<String> rows = new ArrayList<>();
		// Position 0 is skipped, so the result holds only the feed rows.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.id_listcontent)).getText().toString());
		return rows;
	}

	@Test
	public void myCollectionsShowEachFeedOnceOpenItAndDropItOnceUncollected() {
		tourist();
		MainActivity main = login();
		click(main, R.id.tab_me);
		click(main, R.id.ll_shoucang);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CollectActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<CollectActivity> controller;
		// A slow server: the screen is up and refreshing before any reply arrives.
		synchronized (ApiServer.class) {
			controller = Robolectric.buildActivity(CollectActivity.class, started).setup();
			// A short idle while the lock is held lets the screen start refreshing before the
			// reply arrives.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		CollectActivity collect = controller.get();
		List<String> shown = rows(collect);
		// No summary appears twice, even though the refresh began before the first reply.
		assertEquals(shown.size(), new HashSet<>(shown).size());
		ListView list = list(collect);
		// Position 1 is the first feed row, the one whose summary is shown.get(0).
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		ZhiboDetailsActivity feed = next(collect, ZhiboDetailsActivity.class);
		waitFor(() -> !text(feed, R.id.title).isEmpty());
		// Tapping shoucang on a collected feed takes it out of the collection.
		click(feed, R.id.shoucang);
		feed.finish();
		waitFor(() -> {
			// Each pause and resume makes the screen load again, and this repeats until the list
			// has one row fewer.
			controller.pause().resume();
			return rows(collect).size() == shown.size() - 1;
		});
		assertFalse(rows(collect).contains(shown.get(0)));
		// When that was the only row, the none view takes its place.
		if (shown.size() == 1) assertEquals(View.VISIBLE, collect.findViewById(R.id.none).getVisibility());
	}

	@Test
	public void myFavouritesShowWhenStartedByIntent() {
		// Started without extras, the favourites screen lists 8 items.
		MyFavoriteActivity favourites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.listview_favorite);
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5", ((TextView) row.findViewById(R.id.id_listpraise_num)).getText().toString());
		click(favourites, R.id.back_btn);
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void refreshingTellsTheListItEmptiedBeforeTheReplyComes() {
		tourist();
		login();
		boolean[] kept = {false};
		RequestData collect = RequestData.YiShouCang(2);
		// Sends the YiShouCang(2) request straight through the app's queue and waits for its reply
		// before the screen opens.
		AppContext.getRequest().add(new JsonObjectRequest(1, collect.getUrl(), collect.getParams(), r -> kept[0] = true, null));
		waitFor(() -> kept[0]);
		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class).setup();
		// The first load shows at least one row.
		assertFalse(rows(controller.get()).isEmpty());
		ListView list = list(controller.get());
		synchronized (ApiServer.class) {
			// Inside the lock the reload has started but its reply cannot have arrived yet.
			controller.pause().resume();
			shadowOf(Looper.getMainLooper()).idle();
			layout(list); // a count the list was not told of throws here
		}
		assertFalse(rows(controller.get()).isEmpty());
	}

	/** Lays the list out again without measuring it, as a scroll or a new size does. */
	public static void layout(View list) {
		// One extra pixel each way changes the bounds, so the list lays out again without a
		// measure pass.
		list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
	}
}
