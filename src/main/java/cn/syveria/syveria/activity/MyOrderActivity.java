/*
 * Pages the user's orders into a list, ten rows at a time. onCreate requests the first page with
 * id 0. Each successful response appends its rows to mDateList, stores the last row's id in
 * orderId as the cursor for the next request, and records the page size in responseLength. The
 * scroll listener asks for the next page when the list stops with the footer as the last visible
 * row and the previous page was full; loading keeps it to one request at a time. The footer is
 * added once at ten rows and switches to its done text after a short page, and the none view
 * replaces the list while nothing is loaded.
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
import cn.syveria.syveria.adapter.MyOrderAdapter;
import cn.syveria.syveria.bean.MyOrderBean;
import cn.syveria.syveria.net.RequestData;
import cn.syveria.syveria.net.ResponseData;
import cn.syveria.syveria.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.back_btn)
	LinearLayout backBtn;
	@InjectView(R.id.title_bar)
	TitleBarView titleBar;
	@InjectView(R.id.order_listview)
	ListView orderListview;
	@InjectView(R.id.none)
	TextView noneTv;

	private View footerView;
	private TextView doneTv;
	private LinearLayout more;

	private MyOrderAdapter mAdapter;
	private List<MyOrderBean> mDateList = new ArrayList<MyOrderBean>();
	/**
	 * 0 asks for the first page; after each page it holds the id of that page's last entry.
	 */
	private int orderId;// 每次加载的lastID

	private int listLastItem = 0;
	private int iPageSize = 10;
	/**
	 * True until the footer is added, so addFooterView runs at most once.
	 */
	private boolean flag = true;
	private int responseLength = 0;// 判断是否到底部
	/** True while a next page is asked for, so stopping at the footer again asks for it once. */
	private boolean loading;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_order;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initTitle() {
		backBtn.setOnClickListener(this);
		titleBar.setTitle("我的订单");
	}

	@Override
	protected void initData() {
		// Starts with the list shown; the responses switch to the none view when nothing loads.
		noneTv.setVisibility(View.INVISIBLE);
		orderListview.setVisibility(View.VISIBLE);

		// Inflated here but added to the list only in requestSuccess, once ten rows are present.
		footerView = LayoutInflater.from(MyOrderActivity.this).inflate(
				R.layout.list_load_more, null);
		more = (LinearLayout) footerView.findViewById(R.id.more);
		doneTv = (TextView) footerView.findViewById(R.id.done_tv);
		orderListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible position, footer included; e.g. first 5 with 6 visible
				// gives 10.
				listLastItem = firstVisibleItem + visibleItemCount - 1;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With full pages of ten, the footer sits at index 10, 20 and so on, so this fires
				// when scrolling comes to rest with the footer as the last visible row.
				if (listLastItem > 0 && listLastItem % iPageSize == 0
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mDateList != null && mDateList.size() > 0) {
						// A page of fewer than ten entries means the server has no more.
						if (responseLength >= 10) {
							if (!loading) {
								loading = true;
								requestGet(RequestData.GET_ORDER,
										RequestData.getOrderUrl(orderId));
							}
						} else {
							more.setVisibility(View.INVISIBLE);
							doneTv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		mAdapter = new MyOrderAdapter(MyOrderActivity.this, mDateList);
		orderListview.setAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		// Starts from an empty list and cursor 0, so the first request fetches the first page.
		mDateList.clear();
		orderId = 0;
		requestGet(RequestData.GET_ORDER, RequestData.getOrderUrl(orderId));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void requestSuccess(int requestType, ResponseData response) {
		if (requestType == RequestData.GET_ORDER) {
			// Cleared for any GET_ORDER reply, success or not, so the next stop at the footer can
			// request again.
			loading = false;
			if (response.getResult() == 200) {

				JSONArray jsonArray = response.getMessage().optJSONArray(
						"orders");
				responseLength = jsonArray != null ? jsonArray.length() : 0;
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						MyOrderBean bean = new MyOrderBean();
						bean.setTitle(jsonArray.optJSONObject(i).optString(
								"invest_product_name"));
						bean.setCount(jsonArray.optJSONObject(i).optInt(
								"count"));
						bean.setTime(jsonArray.optJSONObject(i).optString(
								"created_at"));
						bean.setJifen(jsonArray.optJSONObject(i).optInt(
								"total_point"));
						bean.setMoney(jsonArray.optJSONObject(i).optInt(
								"total_price"));
						bean.setState(jsonArray.optJSONObject(i).optString(
								"status"));
						bean.setPointOrderId(jsonArray.optJSONObject(i).optInt(
								"point_order_id"));
						bean.setProductId(jsonArray.optJSONObject(i).optInt(
								"invest_product_id"));
                        bean.setId(jsonArray.optJSONObject(i).optInt("id"));
                        bean.setNum(jsonArray.optJSONObject(i).optString("num"));
						// The last entry's id becomes the cursor; e.g. if it is 49, the next page
						// is requested with getOrderUrl(49).
						if (i == jsonArray.length() - 1) {
							orderId = jsonArray.optJSONObject(i).optInt("id");
						}
						mDateList.add(bean);
					}

					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}

					if (flag && mDateList.size() >= 10) {
						orderListview.addFooterView(footerView);
						flag = false;
					}

					// E.g. 10 rows and then a page of 4 give 14 rows with responseLength 4, so the
					// footer shows the done text.
					if (mDateList.size() >= 10 && responseLength < 10) {
						footerView.setVisibility(View.VISIBLE);
						more.setVisibility(View.INVISIBLE);
						doneTv.setVisibility(View.VISIBLE);
					}

				} else {
					// An empty later page keeps the loaded rows. responseLength is now 0, so the
					// next stop at the footer shows the done text through the scroll listener.
					if (mDateList == null || mDateList.size() <= 0) {
						noneTv.setVisibility(View.VISIBLE);
						orderListview.setVisibility(View.INVISIBLE);
					}
				}

			} else {
				// A non-200 result shows the empty view only when nothing was loaded before.
				if (mDateList.size() == 0) {
					noneTv.setVisibility(View.VISIBLE);
					orderListview.setVisibility(View.INVISIBLE);
				}
				// Shows message.error from the reply as a long toast, if present.
				JSONObject mess = response.getMessage().optJSONObject(
						"message");
				if (mess != null) {
					Toast.makeText(MyOrderActivity.this,
							mess.optString("error"), Toast.LENGTH_LONG).show();
				}

			}
		}
		super.requestSuccess(requestType, response);
	}

	@Override
	public void requestError(int requestType, ResponseData response) {
		// A request error shows the empty view only when no rows were loaded; a later page may
		// be asked for again.
		loading = false;
		if (mDateList.size() == 0) {
			noneTv.setVisibility(View.VISIBLE);
			orderListview.setVisibility(View.INVISIBLE);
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
