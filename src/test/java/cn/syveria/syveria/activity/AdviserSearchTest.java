package cn.syveria.syveria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.syveria.syveria.AppTestBase;
import cn.syveria.syveria.R;
import cn.syveria.syveria.cache.SearchHistoryCache;
import cn.syveria.syveria.fragment.AdviserListsTest;

public class AdviserSearchTest extends AppTestBase {

	static CharSequence cell(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText();
	}

	@Test
	public void searchShowsHotNamesFindsAdvisersAsTypedAndOpensThem() {
		tourist();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView hot = (ListView) search.findViewById(R.id.gv_tuijian), found = (ListView) search.findViewById(R.id.gaoshou_list);
		waitFor(() -> hot.getAdapter() != null);
		assertEquals(3, hot.getAdapter().getCount());
		assertEquals("李明远", cell(hot, 1, R.id.hot_tv_name).toString());
		assertEquals("价值投资", cell(hot, 1, R.id.hot_tv_txt).toString());
		// typing searches at once, keeps the word in the history and marks it in the names
		EditText box = (EditText) search.findViewById(R.id.search_text);
		box.setText("王");
		waitFor(() -> search.findViewById(R.id.result).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.ll_tuijian).getVisibility());
		assertTrue(SearchHistoryCache.getList(search).contains("王"));
		assertEquals(1, found.getAdapter().getCount());
		Spanned name = (Spanned) cell(found, 0, R.id.gaoshou_name);
		assertEquals("王振华", name.toString());
		ForegroundColorSpan red = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor() | 0xFF000000);
		assertEquals(0, name.getSpanStart(red));
		assertEquals(1, name.getSpanEnd(red));
		// a result opens the adviser's home
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		HighterUpHome home = next(search, HighterUpHome.class);
		waitFor(() -> "王振华".equals(AdviserListsTest.title(home)));
		// an empty box shows the hot names again; one opens its adviser
		box.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_tuijian).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.result).getVisibility());
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
		HighterUpHome other = next(search, HighterUpHome.class);
		waitFor(() -> "陈静".equals(AdviserListsTest.title(other)));
		// nobody found: the hot names stay
		box.setText("无此人");
		assertEquals(View.GONE, search.findViewById(R.id.ll_tuijian).getVisibility());
		waitFor(() -> search.findViewById(R.id.ll_tuijian).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.result).getVisibility());
		// all advisers
		click(search, R.id.all_teacher);
		MyHighterUp all = next(search, MyHighterUp.class);
		assertEquals("我的讲师", AdviserListsTest.title(all));
		click(search, R.id.quxiao);
		assertTrue(search.isFinishing());
	}
}
