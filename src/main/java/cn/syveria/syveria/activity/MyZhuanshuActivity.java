/*
 * Lists the user's exclusive lecturers and loads them one page at a time. Each page is requested
 * with GET_ZHUANSHU and lastId, the id of the last lecturer received, which is 0 for the first
 * page. requestSuccess appends the parsed beans to mDateList, the list the adapter displays, and
 * updates lastId and responseLength. The scroll listener uses these values to request the next
 * page or to show the footer's done text. Errors and empty results hide the list and show the
 * noneTv placeholder.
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

import cn.syveria.syveria.AppContext;
import cn.syveria.syveria.R;
import cn.syveria.syveria.adapter.MyZhuanshuAdapter;
import cn.syveria.syveria.bean.MyZhuanshuBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:我的专属讲师界面
 */
public class MyZhuanshuActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.zhuanshu_listview)
	ListView zhuanshuListview;
	@InjectView(R.id.none)
	TextView noneTv;

	/**
	 * Shared with the adapter: items are appended here and notifyDataSetChanged makes them
	 * visible.
	 */
	private List<MyZhuanshuBean> mDateList = new ArrayList<MyZhuanshuBean>();
	private MyZhuanshuAdapter mAdapter;
	private int lastId = 0;
	/**
	 * Adapter position of the last visible row, updated on every scroll.
	 */
	private int listLastItem = 0;
	private int iPageSize = 10;
	/**
	 * Stays true until the footer has been added, so addFooterView runs only once.
	 */
	private boolean flag = true;
	/**
	 * Item count of the latest response; a count below the page size means no further page exists.
	 */
	private int responseLength = 0;
	private LinearLayout more;
	private TextView doneTv;
	private View footerView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_zhuanshu;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		titleBar.setTitle("我的专属讲师");
	}

	@Override
	protected void initData() {
		noneTv.setVisibility(View.INVISIBLE);
		zhuanshuListview.setVisibility(View.VISIBLE);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.list_load_more, null);
		more = (LinearLayout) footerView.findViewById(R.id.more);
		doneTv = (TextView) footerView.findViewById(R.id.done_tv);

		zhuanshuListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, 8 visible rows starting at position 3 give 3 + 8 - 1 = 10.
				listLastItem = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requires the list to have settled with its last visible position on a page
				// boundary. For example, 10 lecturers plus the footer at position 10 give
				// listLastItem 10, and 10 % 10 == 0 triggers the check.
				if ((listLastItem > 0)
						&& (listLastItem % iPageSize == 0)
						&& (scrollState == SCROLL_STATE_IDLE)
						&& (mDateList != null && mDateList.size() > 0)) {

					// The literal 10 matches iPageSize: a full previous page suggests more data,
					// so the next page is fetched after lastId.
					if (responseLength >= 10) {
						requestGet(RequestData.GET_ZHUANSHU,
								RequestData.getZhuanshuUrl(lastId));
					} else {
						// A short previous page means the end has been reached, so the footer
						// switches from its "more" row to the done text.
						more.setVisibility(View.INVISIBLE);
						doneTv.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		mAdapter = new MyZhuanshuAdapter(MyZhuanshuActivity.this, mDateList);
		zhuanshuListview.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		if (AppContext.LOGIN_SUCCESS) {
			// Both branches reset the list and cursor so the first request starts from id 0 with
			// an empty list.
			mDateList.clear();
			lastId = 0;
			requestGet(RequestData.GET_ZHUANSHU,
					RequestData.getZhuanshuUrl(lastId));
		} else {
			mDateList.clear();
			lastId = 0;
			requestGet(RequestData.GET_ZHUANSHU,
					RequestData.getZhuanshuUrl(lastId));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		// 专属讲师
		if (requestType == RequestData.GET_ZHUANSHU) {
			if (response.getResult() == 200) {
				JSONArray ja = response.getMessage().optJSONArray("lecturers");
				// A missing "lecturers" array counts as zero items, which stops further paging.
				responseLength = ja != null ? ja.length() : 0;
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						MyZhuanshuBean bean = new MyZhuanshuBean();
						bean.setName(ja.optJSONObject(i).optString("name"));
						bean.setPhotoUrl(ja.optJSONObject(i).optString(
								"full_avatar_url"));
						bean.setTime(ja.optJSONObject(i).optString("rest_time"));
						bean.setId(ja.optJSONObject(i).optInt("id"));
						// lastId becomes the id of the final element, which serves as the cursor
						// for the next page.
						if (i == (ja.length() - 1)) {
							lastId = ja.optJSONObject(i).optInt("id");
						}
						mDateList.add(bean);
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

					// The footer is added only once at least a full page is shown, so a first page
					// of fewer than 10 lecturers never gets one.
					if (flag && mDateList.size() >= iPageSize) {
						zhuanshuListview.addFooterView(footerView);
						flag = false;
					}

					// For example, after 10 items a response of 4 gives a total of 14 and 4 < 10,
					// so the footer shows the done text.
					if (mDateList.size() >= iPageSize
							&& responseLength < iPageSize) {
						footerView.setVisibility(View.VISIBLE);
						more.setVisibility(View.INVISIBLE);
						doneTv.setVisibility(View.VISIBLE);
					}

				} else if (mDateList == null || mDateList.size() <= 0) {
					// Shows the placeholder only when nothing has been loaded; an empty later page
					// leaves the existing rows visible.
					noneTv.setVisibility(View.VISIBLE);
					zhuanshuListview.setVisibility(View.INVISIBLE);
				}
			} else {
				// A non-200 result hides the list even if earlier pages were loaded.
				noneTv.setVisibility(View.VISIBLE);
				zhuanshuListview.setVisibility(View.INVISIBLE);
				JSONObject mess = response.getMessage().optJSONObject("message");
				if (mess != null) {
					Toast.makeText(MyZhuanshuActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}
			}
		}
		super.requestSuccess(requestType, response);
	}

	@Override
	public void requestError(int requestType, ResponseData response) {
		// Unlike requestSuccess, this does not pass the call on to the base class.
		noneTv.setVisibility(View.VISIBLE);
		zhuanshuListview.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
