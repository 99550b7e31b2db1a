/*
 * Searches lecturers by name as the user types or presses the search key, and shows a list of hot
 * recommendations while the box is empty. onCreate builds the result adapter, raises the keyboard
 * and requests the hot list. initData wires the cancel button, the editor and text listeners, and
 * both list click handlers. Each non-blank keyword goes through req, which records it in the
 * search history and sends a SEARCH request. requestSuccess turns SEARCH replies into GaoShou rows
 * and SEARCH_HOT replies into SearchHotBean rows, and tapping a row in either list opens
 * HighterUpHome with that row's id.
 */
package cn.syveria.syveria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.SearchHotAdapter;
import cn.syveria.syveria.bean.GaoShou;
import cn.syveria.syveria.bean.SearchHotBean;
import cn.syveria.syveria.cache.SearchHistoryCache;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.quxiao)
	LinearLayout QuxiaohBtn;
	@InjectView(R.id.search_text)
	EditText searchText;
	@InjectView(R.id.result)
	LinearLayout resultList;
	@InjectView(R.id.gaoshou_list)
	ListView gaoshouList;
	@InjectView(R.id.ll_tuijian)
	LinearLayout llTuijian;
	@InjectView(R.id.gv_tuijian)
	ListView gvTuijian;
	@InjectView(R.id.all_teacher)
	RelativeLayout all_teacher;

	private SearchAdapter adapter;
	/**
	 * Replaced by a fresh list on every successful SEARCH reply with results, and the adapter is
	 * rebuilt around it. Item clicks index into this list.
	 */
	private ArrayList<GaoShou> dateList;
	/**
	 * Only ever grows, because each SEARCH_HOT reply appends to it. Row clicks index into it by
	 * position.
	 */
	private ArrayList<SearchHotBean> hotList = new ArrayList<SearchHotBean>();
	private SearchHotAdapter hotAdapter;
	/**
	 * Holds the latest text in the box. SearchAdapter also reads it to highlight matches, so the
	 * highlight follows the current text rather than the query that produced the shown rows.
	 */
	public String keyWord;

	@Override
	public int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initView() {
		resultList.setVisibility(View.GONE);
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		QuxiaohBtn.setOnClickListener(this);
		gaoshouList.setAdapter(adapter);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action starts a query. true is returned for every action, so the
				// editor consumes all of them.
				if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
					keyWord = searchText.getText().toString();
					if(!Util.isBlank(keyWord)){
						llTuijian.setVisibility(View.GONE);
						req(keyWord);
					}else {
						Toast.makeText(SearchActivity.this, "请输入牛人名称", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
		gaoshouList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchActivity.this,HighterUpHome.class);
				Bundle b = new Bundle();
				// The position matches dateList because requestSuccess builds the adapter from
				// that same list.
				b.putSerializable("id", dateList.get(position).getId());
				intent.putExtras(b);
				startActivity(intent);

				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
				}

			}
		});

		gvTuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchActivity.this,HighterUpHome.class);
				Bundle b = new Bundle();
				// The position matches hotList, which backs hotAdapter.
				b.putSerializable("id", hotList.get(position).getId());
				intent.putExtras(b);
				startActivity(intent);

				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken() , 0);
				}

			}
		});
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the results and shows the recommendations. Any non-blank text
				// then sends a request on every change; for example, typing "ab" sends one request
				// for "a" and another for "ab".
				if(s.length() == 0){
					resultList.setVisibility(View.GONE);
					llTuijian.setVisibility(View.VISIBLE);
				}
				keyWord = searchText.getText().toString();
				if(!Util.isBlank(keyWord)){
					llTuijian.setVisibility(View.GONE);
					req(keyWord);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Repeats the empty check once the edit is applied, so clearing the box always
				// brings the recommendations back.
				if(s.length() == 0){
					resultList.setVisibility(View.GONE);
					llTuijian.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new SearchAdapter(this, dateList);
		searchText.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchText,InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The hot list is requested once for each creation, and its reply fills hotList in
		// requestSuccess.
		requestGet(RequestData.SEARCH_HOT, RequestData.searchHot(), false);
		
		all_teacher.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SearchActivity.this,MyHighterUp.class);
				// The same intent is first broadcast with action YIGUANZHU and then used to start
				// MyHighterUp.
				it.setAction("YIGUANZHU");
				sendBroadcast(it);
				startActivity(it);
				
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.quxiao:

			// finish only schedules the close, so the view's window token can still be used
			// afterwards to hide the keyboard.
			finish();

			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
			}

			break;
		}

	}


	public void req(String key) {
		String url = null;
	 	// Each keyword is saved to the search history before the URL is built.
	 	SearchHistoryCache.add(this, key);
		try {
			// The keyword is URL-encoded as UTF-8 and appended after the token as the name
			// parameter.
			url = RequestData.SEARCH_URL + AppContext.TOKEN + "&name="
					+ URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestGet(RequestData.SEARCH, url);
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		super.requestSuccess(requestType, response);
		if (requestType == RequestData.SEARCH) {
			if (response.getResult() == 200) {
				dateList = new ArrayList<GaoShou>();
				Util.debug(response.getMessage().toString());
				try {
					JSONArray lecturers = response.getMessage().getJSONArray(
							"lecturers");
					// An empty lecturers array hides the results and brings the recommendations
					// back.
					if (lecturers.length() == 0) {
						resultList.setVisibility(View.GONE);
						llTuijian.setVisibility(View.VISIBLE);
					} else {
						resultList.setVisibility(View.VISIBLE);
						gaoshouList.setVisibility(View.VISIBLE);

						for (int i = 0; i < lecturers.length(); i++) {
							GaoShou bean = new GaoShou();
							// getInt throws when id is missing. Parsing then ends in the catch
							// below, before the new adapter is set.
							bean.setId(lecturers.getJSONObject(i).getInt("id"));
							bean.setName(lecturers.getJSONObject(i).optString(
									"name"));
							bean.setFull_avatar_url(lecturers.getJSONObject(i).optString(
									"full_avatar_url"));
							// When flag is present it becomes the lecturer level; otherwise the
							// level is 0.
							if(lecturers.getJSONObject(i).has("flag"))
							{
								bean.setLecturer_level(lecturers.getJSONObject(i).getInt("flag"));
							}else{
								bean.setLecturer_level(0);
							}
							
							dateList.add(bean);
						}
						adapter = new SearchAdapter(this, dateList);
						gaoshouList.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (response.getResult() == 422) {
				try {
					Toast.
							makeText(
									this,
									response.getMessage().getJSONObject(
											"message").optString("error"), Toast.LENGTH_LONG)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestType == RequestData.SEARCH_HOT) {
			if (response.getResult() == 200) {
				try {
					JSONArray hotArray = response.getMessage().getJSONArray(
							"hot_names");
					// An empty hot_names array leaves the current list and adapter as they are.
					if (hotArray.length() != 0) {
						for (int i = 0; i < hotArray.length(); i++) {
							JSONObject hotObject = (JSONObject) hotArray.get(i);
							SearchHotBean bean = new SearchHotBean();
							bean.setContent(hotObject.optString("name"));
							bean.setTxt(hotObject.optString("info"));
							bean.setTxtColor(hotObject.optString("color"));
							bean.setId(hotObject.optInt("id"));
							hotList.add(bean);
						}
						// The adapter is created once, and later replies only notify it about the
						// grown list.
						if (hotAdapter == null) {
							hotAdapter = new SearchHotAdapter(this, hotList);
							gvTuijian.setAdapter(hotAdapter);
						} else {
							hotAdapter.notifyDataSetChanged();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	// 搜索结果列表，关键字标红显示
	class SearchAdapter extends BaseAdapter {
		/**
		 * Renders the search result rows and marks the current keyword in red inside each name.
		 */
		private LayoutInflater inflater;
		private ArrayList<GaoShou> adalist;

		public SearchAdapter(Context context, ArrayList<GaoShou> adalist) {
			this.adalist = adalist;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return adalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the GaoShou at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vv = inflater.inflate(R.layout.search_item, null);
			TextView gaoshou_name = (TextView) vv
					.findViewById(R.id.gaoshou_name);
			String s = adalist.get(position).getName();
			// Every literal, case-sensitive occurrence of keyWord is wrapped in a red font tag
			// before Html.fromHtml renders the name. For example, the name "teacher" with keyWord
			// "each" becomes t<font color="red">each</font>er.
			gaoshou_name.setText(Html.fromHtml(s.replace(keyWord,"<font color=\"red\">" + keyWord + "</font>")));
			return vv;
		}
	}

}
