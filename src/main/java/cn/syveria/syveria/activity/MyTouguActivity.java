/*
 * Pages the user's tougu products into a list, ten rows at a time. onCreate requests the first
 * page with id 0. Each successful response appends the products entries to mDateList and keeps the
 * last entry's id in orderId as the cursor for the next page. The scroll listener asks for that
 * page when the list comes to rest on the footer after a full page, and loading keeps it to one
 * request at a time. The footer is added once at ten rows and shows its done text after a short
 * page; the none view replaces the list while nothing is loaded.
 */
package cn.syveria.syveria.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.MyTouguAdapter;
import cn.syveria.syveria.bean.MyTouguBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTouguActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.none)
	TextView noneTv;
	@InjectView(R.id.tougu_listview)
	ListView touguListview;// 我的投顾

	private View footerView;
	private TextView doneTv;
	private LinearLayout more;

	private MyTouguAdapter mAdapter;
	private List<MyTouguBean> mDateList = new ArrayList<MyTouguBean>();
	/**
	 * 0 asks for the first page; after each page it holds the id of that page's last entry.
	 */
	private int orderId = 0;// 最后的id

	private int listLastItem = 0;
	private int iPageSize = 10;

	/**
	 * True until the footer is added, so addFooterView runs at most once.
	 */
	private boolean flag = true;
	private int responseLength = 0;
	/** True while a next page is asked for, so stopping at the footer again asks for it once. */
	private boolean loading;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_tougu;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		titleBar.setTitle("我的投顾产品");
	}

	@Override
	protected void initData() {
		noneTv.setVisibility(View.INVISIBLE);
		touguListview.setVisibility(View.VISIBLE);

		// Inflated here but added to the list only in requestSuccess, once ten rows are present.
		footerView = LayoutInflater.from(MyTouguActivity.this).inflate(
				R.layout.list_load_more, null);
		more = (LinearLayout) footerView.findViewById(R.id.more);
		doneTv = (TextView) footerView.findViewById(R.id.done_tv);
		touguListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible position, footer included; e.g. first 12 with 9
				// visible gives 20.
				listLastItem = firstVisibleItem + visibleItemCount - 1;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With full pages of ten, the footer sits at index 10, 20 and so on, so this fires
				// when scrolling stops with the footer as the last visible row.
				if (listLastItem > 0 && listLastItem % iPageSize == 0
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mDateList != null && mDateList.size() > 0) {
						// A page of fewer than ten entries means the server has no more, so the
						// footer shows its done text instead.
						if (responseLength >= 10) {
							if (!loading) {
								loading = true;
								requestGet(RequestData.GET_TOUGU,
										RequestData.getTouguUrl(orderId));
							}
						} else {
							more.setVisibility(View.INVISIBLE);
							doneTv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		mAdapter = new MyTouguAdapter(MyTouguActivity.this, mDateList);
		touguListview.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		mDateList.clear();
		// Starts from an empty list and cursor 0, so the first request fetches the first page.
		orderId = 0;
		requestGet(RequestData.GET_TOUGU, RequestData.getTouguUrl(orderId));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		if (requestType == RequestData.GET_TOUGU) {
			// Cleared for any GET_TOUGU reply, so the next stop at the footer can request again.
			loading = false;
			if (response.getResult() == 200) {
				JSONArray jsonArray = response.getMessage().optJSONArray(
						"products");
				responseLength = jsonArray != null ? jsonArray.length() : 0;
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						MyTouguBean bean = new MyTouguBean();
						bean.setId(jsonArray.optJSONObject(i).optInt("id"));
						bean.setTitle(jsonArray.optJSONObject(i).optString(
								"name"));
						bean.setAuthor(jsonArray.optJSONObject(i).optString(
								"author"));
						bean.setTime(jsonArray.optJSONObject(i).optString(
								"created_at"));
						// The last entry's id becomes the cursor; e.g. if it is 31, the next page
						// is requested with getTouguUrl(31).
						if (i == jsonArray.length() - 1) {
							orderId = jsonArray.optJSONObject(i).optInt("id");
						}
						mDateList.add(bean);
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

					if (flag && mDateList.size() >= 10) {
						touguListview.addFooterView(footerView);
						flag = false;
					}

					// E.g. 20 rows and then a page of 7 give 27 rows with responseLength 7, so the
					// done text is shown.
					if (mDateList.size() >= 10 && responseLength < 10) {
						footerView.setVisibility(View.VISIBLE);
						more.setVisibility(View.INVISIBLE);
						doneTv.setVisibility(View.VISIBLE);
					}

				} else {
					// An empty later page keeps the loaded rows, and its responseLength of 0 makes
					// the scroll listener show the done text.
					if (mDateList == null || mDateList.size() <= 0) {
						noneTv.setVisibility(View.VISIBLE);
						touguListview.setVisibility(View.INVISIBLE);
					}
				}

			} else {
				// A non-200 result shows the empty view only when nothing was loaded before.
				if (mDateList.size() == 0) {
					noneTv.setVisibility(View.VISIBLE);
					touguListview.setVisibility(View.INVISIBLE);
				}
				// Shows message.error from the reply as a long toast, if present.
				JSONObject mess = response.getMessage().optJSONObject(
						"message");
				if (mess != null) {
					Toast.makeText(MyTouguActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}

			}
		}
		super.requestSuccess(requestType, response);
	}

	@Override
	public void requestError(int requestType, ResponseData response) {
		// Only with no rows loaded; a later page may be asked for again.
		loading = false;
		if (mDateList.size() == 0) {
			noneTv.setVisibility(View.VISIBLE);
			touguListview.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

}
