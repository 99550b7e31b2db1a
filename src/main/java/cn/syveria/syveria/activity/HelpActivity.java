/*
 * Asks the server for the help list once and shows each entry's title above its content.
 */
package cn.syveria.syveria.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.syveria.syveria.R;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;

/**
 * 帮助：服务器给出的问题与解答列表
 */
public class HelpActivity extends BaseActivity {

	private ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_help;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.help_list);
	}

	@Override
	protected void initTitle() {
		setTitleBar("帮助");
	}

	@Override
	protected void initData() {
		// The loading flag is on, so the request shows the loading dialog. The answer arrives in
		// requestSuccess under type HELPLIST.
		requestPost(RequestData.HELPLIST, RequestData.helpList(), true);
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		// Other request types and non-200 results leave the list untouched.
		if (requestType != RequestData.HELPLIST || response.getResult() != 200) {
			return;
		}
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		JSONArray helps = response.getMessage().optJSONArray("helps");
		// A missing "helps" array gives an empty list, and the adapter is still set.
		for (int i = 0; helps != null && i < helps.length(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", helps.optJSONObject(i).optString("title"));
			item.put("content", helps.optJSONObject(i).optString("content"));
			data.add(item);
		}
		// simple_list_item_2 puts the title in text1 and the content in text2.
		listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
	}
}
