/*
 * Opens screens directly by intent and checks them: the search screen with its hot names, typed
 * search, history and links to adviser homes, and the teacher home page. It also covers the
 * hot-events web page, back-key handling inside that page, and the folder where search history is
 * stored. The static cell helper reads one text view from a freshly built row of a list's adapter.
 * Adviser data comes from the apistub server through the app's requests.
 */
package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.syveria.syveria.fragment.AdviserListsTest.title;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.MainActivity;
import cn.syveria.syveria.R;
import cn.syveria.syveria.cache.MyCache;
import cn.syveria.syveria.cache.SearchHistoryCache;
import cn.syveria.syveria.net.RequestData;

/** Screens nothing starts, started by intent. */
public class AdviserScreensTest extends AppTestBase {

	static CharSequence cell(ListView list, int row, int id) {
		// getView with a null convertView builds a new row, so the text is read from the adapter's
		// current data.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText();
	}

	@Test
	public void searchShowsHotNamesFindsAdvisersAsTypedAndOpensThem() {
		tourist();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView hot = (ListView) search.findViewById(R.id.gv_tuijian), found = (ListView) search.findViewById(R.id.gaoshou_list);
		waitFor(() -> hot.getAdapter() != null);
		// The count, name and line of row 1 are joined, so three checks fit one assertion.
		assertEquals("3李明远价值投资", hot.getAdapter().getCount() + "" + cell(hot, 1, R.id.hot_tv_name) + cell(hot, 1, R.id.hot_tv_txt));
		// typing searches at once, keeps the word in the history and marks it in the names
		EditText box = (EditText) search.findViewById(R.id.search_text);
		// setText fires the box's watcher, so the search starts without any submit.
		box.setText("王");
		waitFor(() -> search.findViewById(R.id.result).getVisibility() == View.VISIBLE);
		assertTrue(SearchHistoryCache.getList(search).contains("王"));
		assertEquals(1, found.getAdapter().getCount());
		Spanned name = (Spanned) cell(found, 0, R.id.gaoshou_name);
		ForegroundColorSpan red = name.getSpans(0, 1, ForegroundColorSpan.class)[0];
		// OR-ing with 0xFF000000 forces full alpha, so a red set without alpha still equals
		// Color.RED; span end 1 is the length of the one-character word typed, so only that
		// character is marked.
		assertEquals("王振华" + Color.RED + 1, name.toString() + (red.getForegroundColor() | 0xFF000000) + name.getSpanEnd(red));
		// a result opens the adviser's home
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		HighterUpHome home = next(search, HighterUpHome.class);
		waitFor(() -> "王振华".equals(title(home)));
		// an empty box shows the hot names again; one opens its adviser
		box.setText("");
		assertTrue(search.findViewById(R.id.ll_tuijian).isShown() && !search.findViewById(R.id.result).isShown());
		// Row 2 of the hot names.
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
		HighterUpHome other = next(search, HighterUpHome.class);
		waitFor(() -> "陈静".equals(title(other)));
		// nobody found: the hot names stay
		box.setText("无此人");
		// The hot names hide as soon as a search starts and return once it finds nobody.
		assertTrue(!search.findViewById(R.id.ll_tuijian).isShown());
		waitFor(() -> search.findViewById(R.id.ll_tuijian).isShown());
		assertTrue(!search.findViewById(R.id.result).isShown());
		// all advisers
		click(search, R.id.all_teacher);
		assertEquals("我的讲师", title(next(search, MyHighterUp.class)));
		click(search, R.id.quxiao);
		assertTrue(search.isFinishing());
	}

	@Test
	public void teacherPageAndHotPageOpenWhenStartedByIntent() {
		tourist();
		TeacherHomePage teacher = Robolectric.buildActivity(TeacherHomePage.class, new Intent().putExtra("id", 2)).setup().get();
		// The id extra is copied into a static field.
		assertEquals(2, TeacherHomePage.id);
		// The pull view's first child is its header, whose text shows a refresh already running on
		// open.
		assertTrue(((TextView) ((ViewGroup) teacher.findViewById(R.id.pullToRefreshView)).getChildAt(0)).getText().toString().startsWith("正在刷新..."));
		HotActivity hot = Robolectric.buildActivity(HotActivity.class,
				new Intent().putExtra("url", RequestData.HOST + "hot").putExtra("tuisong", true)).setup().get();
		assertEquals("热门活动", title(hot));
		assertEquals(RequestData.HOST + "hot", shadowOf((WebView) hot.findViewById(R.id.help_wb_main)).getLastLoadedUrl());
		// opened from a push, back leads to the main screen
		click(hot, R.id.back_btn);
		assertTrue(hot.isFinishing());
		next(hot, MainActivity.class);
	}

	@Test
	public void backKeyOnTheHotPageGoesBackInsideThePageFirst() {
		tourist();
		HotActivity hot = Robolectric.buildActivity(HotActivity.class, new Intent().putExtra("url", RequestData.HOST + "hot")).setup().get();
		WebView web = (WebView) hot.findViewById(R.id.help_wb_main);
		// Follows a link inside the page through the page's own client.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, RequestData.HOST + "hot/2");
		// The page history as the browser records it.
		shadowOf(web).pushEntryToHistory(RequestData.HOST + "hot");
		shadowOf(web).pushEntryToHistory(RequestData.HOST + "hot/2");
		// With an earlier page in the history, back goes back in the web view once and keeps the
		// screen open.
		hot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(hot.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		hot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back closes the screen.
		assertTrue(hot.isFinishing());
	}

	@Test
	public void searchHistoryIsKeptInTheAppsOwnFolder() {
		// External storage is reported as mounted, yet the file is expected in the app's private
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		SearchHistoryCache.add(app, "赵海涛");
		// The file name is cache followed by MyCache.STOCK_SEARCH, inside the private cache
		// directory.
		assertTrue(new File(app.getDir("cache", Context.MODE_PRIVATE), "cache" + MyCache.STOCK_SEARCH).isFile());
	}
}
